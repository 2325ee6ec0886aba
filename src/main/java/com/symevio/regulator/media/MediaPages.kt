package com.symevio.regulator.media

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Media
import com.symevio.regulator.objects.Result
import com.google.gson.Gson

import java.io.Serializable

import org.json.JSONObject

class MediaPages : FragmentActivity() {
    private var mTitle: String? = null
    private var mMenuOpen = false
    private var mLvPages: ListView? = null
    private var mLoadingWheel: RelativeLayout? = null
    private var mTxtNothingFound: TextView? = null
    private var mAdapter: MediaPagesListAdapter? = null
    private var mMediaPages: List<Media?> = ArrayList()
    private var mTypeId: String? = "0"
    private var pageOpenId: String? = null
    private var mSideMenu: SideMenu? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listview)
        mSideMenu = SideMenu(this)

        //Extras
        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("typeId")) {
                mTypeId = extras.getString("typeId")
            }
            if (extras.containsKey("id")) {
                pageOpenId = extras.getString("id")
            }
            if (extras.containsKey("initial")) {
                mMenuOpen = extras.getBoolean("initial")
                if (mMenuOpen) {
                    mSideMenu?.showSlidingMenu()
                }
            }
        }

        //Header
        val customActionBar = CustomActionBar(
            this,
            R.id.frameHeader,
            0,
            R.id.btnBack,
            R.id.txtLayoutName,
            R.id.btnOption,
            R.id.btnExtra
        )
        customActionBar.setValues(mTitle, "")
        customActionBar.setBackAction { view: View? -> mSideMenu?.showSlidingMenu() }

        //Views
        mLvPages = findViewById(R.id.listView)
        mLoadingWheel = findViewById(R.id.loaderView)
        mTxtNothingFound = findViewById(R.id.txtNothingFound)

        if (mTypeId == "0") //Top level page
        {
            if (Settings.loginResult != null && Settings.loginResult.media != null) {
                mMediaPages = Settings.loginResult.media
            }
            loadPages()
        } else //Other pages
        {
            loadData()
        }
    }

    fun loadData() {
        //Show wheel
        mLoadingWheel?.visibility = View.VISIBLE

        //Add parameters
        val builder = Uri.Builder()
        builder.path("media-and-news/data")
        builder.appendQueryParameter("typeId", mTypeId)

        //Send request
        NetworkRequestManager.getInstance(applicationContext).jsonObjectRequest(
            Request.Method.GET,
            builder.toString(),
            null
        ) { response: JSONObject? ->
            //Validate result
            if (response == null) {
                val customDialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                loadPages()

                //Hide wheel
                mLoadingWheel?.visibility = View.GONE
            } else {
                //Map JSON to object
                val mappingObject = Gson().fromJson(
                    response.toString(),
                    MediaPagesMappingObject::class.java
                )

                //Assign data
                mMediaPages = mappingObject.pages
                loadPages()

                //Hide wheel
                mLoadingWheel?.visibility = View.GONE
            }
        }
    }

    private fun loadPages() {
        if (Validator.listHasItems(mMediaPages)) {
            mLvPages?.visibility = View.VISIBLE
            mTxtNothingFound?.visibility = View.GONE

            //List
            mAdapter = MediaPagesListAdapter()
            mLvPages?.adapter = mAdapter

            //Automatically open page?
            if (Validator.stringIsSet(pageOpenId)) {
                val mediaPage = Intent(this@MediaPages, MediaPage::class.java)
                mediaPage.putExtra("id", pageOpenId)
                startActivity(mediaPage)
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            }
        } else {
            mLvPages?.visibility = View.GONE
            mTxtNothingFound?.visibility = View.VISIBLE
        }
    }

    inner class MediaPagesListAdapter : BaseAdapter() {
        private val mInflater: LayoutInflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mMediaPages.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var view = convertView
            val holder: ViewHolder
            if (view == null) {
                holder = ViewHolder()

                //Inflate
                view = mInflater.inflate(
                    R.layout.cell_media_page_item,
                    parent,
                    false
                )

                //Assign vars
                holder.linearLayout = view.findViewById(R.id.linearLayout)
                holder.imgAvatar = view.findViewById(R.id.imgAvatar)
                holder.spinner = view.findViewById(R.id.spinner)
                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.txtCount = view.findViewById(R.id.txtCount)
                holder.frameCount = view.findViewById(R.id.frameCount)

                //Tag
                view.tag = holder
            } else {
                holder = convertView!!.tag as ViewHolder
            }

            //Clear in case of recycling
            holder.imgAvatar?.setImageDrawable(null)

            //Get item
            val page = mMediaPages[position]
            if (page != null) {
                //Colour background?
                if (position % 2 == 0) {
                    holder.linearLayout?.setBackgroundColor(Color.WHITE)
                } else {
                    holder.linearLayout?.setBackgroundColor(
                        resources.getColor(
                            R.color.mega_light_grey,
                            theme
                        )
                    )
                }

                //Image
                if (page.image != null) {
                    //Set path
                    page.image!!.path = "media_and_news/pages"
                    val key = page.image!!.tKey()
                    if (key == "") {
                        holder.imgAvatar?.setImageResource(R.drawable.no_image)
                        holder.spinner?.visibility = View.INVISIBLE
                    } else {
                        S3FileDownloader.setImage(
                            key,
                            this@MediaPages,
                            holder.spinner,
                            holder.imgAvatar
                        )
                    }
                } else {
                    holder.imgAvatar?.setImageResource(R.drawable.no_image)
                    holder.spinner?.visibility = View.INVISIBLE
                }

                //Title
                holder.txtTitle!!.text = page.name

                //New count
                if (page.newCountInternal == "0") {
                    holder.txtCount!!.visibility = View.GONE
                    holder.frameCount?.setOnClickListener(null)
                } else {
                    //Set label
                    holder.txtCount!!.text =
                        getString(R.string.x, page.newCountInternal)
                    holder.txtCount!!.visibility = View.VISIBLE
                    //Set background highlight colour
                    val drawable = holder.txtCount!!.background as GradientDrawable
                    drawable.setColor(Settings.getThemeColor(this@MediaPages))

                    //Mark as read
                    holder.frameCount!!.setOnClickListener {
                        val message = getString(R.string.mark_as_read)
                        val customDialog = CustomDialog(
                            this@MediaPages,
                            0,
                            page.name,
                            message
                        )
                        customDialog.setBtnTitle1(getString(R.string.ok))
                        customDialog.setBtnOption1 {
                            customDialog.dismissDialog()
                            //Web service
                            markAsRead(page, holder.txtCount!!)
                            //Hide label
                            holder.txtCount!!.visibility = View.GONE
                        }
                        customDialog.setBtnTitle2(getString(R.string.cancel))
                        customDialog.setBtnOption2(customDialog.simpleDismiss())
                    }
                }


                //Listener
                holder.linearLayout!!.setOnClickListener {
                    val mediaPage = Intent(this@MediaPages, MediaPage::class.java)
                    mediaPage.putExtra("id", page.id)
                    startActivity(mediaPage)
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                }
            }
            return view
        }
    }

    fun markAsRead(page: Media, txtNotifications: TextView) {
        //Mark As Read
        NetworkRequestManager.getInstance(applicationContext)
            .jsonObjectRequest(
                Request.Method.PUT,
                "media-and-news/read/" + page.id,
                null
            ) { response: JSONObject? ->
                //Check response
                if (response == null) {
                    txtNotifications.visibility = View.VISIBLE
                    val customDialog = CustomDialog(
                        this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                } else {
                    val result = Gson().fromJson(response.toString(), Result::class.java)
                    if (result != null && result.status == "ok") //All good
                    {
                        txtNotifications.visibility = View.GONE
                        page.newCountInternal = "0"
                    } else {
                        txtNotifications.visibility = View.VISIBLE
                        val customDialog = CustomDialog(
                            this,
                            -1,
                            getString(R.string.error),
                            getString(R.string.functional_error)
                        )
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                    }
                }
            }
    }

    override fun onBackPressed() {
        mSideMenu?.showSlidingMenu()
    }

    inner class ViewHolder {
        var linearLayout: LinearLayout? = null
        var imgAvatar: ImageView? = null
        var spinner: LoadingWheel? = null
        var txtTitle: TextView? = null
        var txtCount: TextView? = null
        var frameCount: FrameLayout? = null
    }

    private class MediaPagesMappingObject : Serializable {
        var pages: List<Media> = ArrayList()
    }
}
