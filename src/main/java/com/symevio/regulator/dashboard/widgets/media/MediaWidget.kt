package com.symevio.regulator.dashboard.widgets.media

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.BadgeView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.media.MediaPage
import com.google.gson.Gson

import java.io.Serializable

class MediaWidget : Fragment() {

    private var loaderView: RelativeLayout? = null
    private var mView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: ListAdapter? = null
    private var mMediaResult: MappingObject? = null
    private var txtNothingFound: TextView? = null

    class MappingObject : Serializable {

        var status: String? = ""
        var data: Pages? = Pages()

        class Pages {

            var pages: ArrayList<Page?>? = ArrayList()

            class Page {

                var id: String? = ""
                var name: String? = ""
                var new_count: String? = ""
                var image: Image = Image()

                class Image {

                    var name: String? = ""
                    var hash: String? = ""
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        mView = inflater.inflate(R.layout.fragment_recycler_view, container, false)

        loaderView = mView!!.findViewById(R.id.loaderView)
        loaderView!!.visibility = View.VISIBLE

        txtNothingFound = mView!!.findViewById(R.id.txtNothingFound)
        txtNothingFound!!.text = getText(R.string.no_media_pages_found)
        txtNothingFound!!.visibility = View.GONE

        loadData()

        mRecyclerView = mView!!.findViewById(R.id.recyclerView)
        val gridLayoutManager = StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL)
        mRecyclerView!!.layoutManager = gridLayoutManager

        return mView!!
    }

    private fun loadData() {

        val context = context ?: return
        loaderView!!.visibility = View.VISIBLE

        val requestManager = NetworkRequestManager.getInstance(context)
        requestManager.jsonObjectRequest(Request.Method.GET, "widget/media-page-logos", null) { response ->
                    val gson = Gson()
                    mMediaResult = gson.fromJson<MappingObject>(response.toString(), MappingObject::class.java)
                    loaderView!!.visibility = View.GONE
                    if (mMediaResult != null) {

                        if (Validator.listHasItems(mMediaResult!!.data!!.pages)) {

                            mAdapter = ListAdapter()
                            mRecyclerView!!.adapter = mAdapter
                            txtNothingFound!!.visibility = View.GONE

                        } else {
                            txtNothingFound!!.visibility = View.VISIBLE
                        }
                    } else {

                        val dialog = CustomDialog(getContext(), -1,
                                context.getString(R.string.error), context.getString(R.string.functional_error))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    }
                }
    }

    inner class ListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.grid_image_cell_fixed, parent, false)
            return GridItemHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            val cellHolder = holder as GridItemHolder

            if (mMediaResult!!.data!!.pages!![position]?.image != null) {

                val brand = Settings.getUser().selectedBrand
                val country = Settings.getUser().selectedCountry
                val hash = mMediaResult!!.data!!.pages!![position]?.image!!.hash
                val photo = mMediaResult!!.data!!.pages!![position]?.image!!.name

                S3FileDownloader.setImage(brand + "/" + country + "/media_and_news/pages/" + hash + "/t/" + photo, context, cellHolder.spinner, cellHolder.imgAttachment)
            } else {

                cellHolder.spinner.visibility = View.INVISIBLE
                cellHolder.imgAttachment.setImageResource(R.drawable.no_image)
            }

            cellHolder.frameContent.setOnClickListener {

                val intent = Intent(context, MediaPage::class.java)
                intent.putExtra("id", mMediaResult!!.data!!.pages!![position]?.id)
                intent.putExtra("history", true)
                startActivity(intent)
                (context as Activity).overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            }

            if (mMediaResult!!.data!!.pages!![position]?.new_count == "0") {

                cellHolder.badgeUnread.visibility = View.GONE
            } else {
                cellHolder.badgeUnread.visibility = View.VISIBLE
                cellHolder.badgeUnread.setBadgeBackgroundColor(Settings.getThemeColor(context))
                cellHolder.badgeUnread.text = mMediaResult!!.data!!.pages!![position]?.new_count
            }
        }

        override fun getItemCount(): Int {
            return mMediaResult!!.data!!.pages!!.size
        }

        private inner class GridItemHolder(v: View) : RecyclerView.ViewHolder(v) {
            val imgAttachment: ImageView = v.findViewById(R.id.imgAttachment)
            val spinner: LoadingWheel = v.findViewById(R.id.spinner)
            val frameContent: LinearLayout = v.findViewById(R.id.frameContent)
            val badgeUnread: BadgeView = v.findViewById(R.id.badgeUnread)
        }
    }
}
