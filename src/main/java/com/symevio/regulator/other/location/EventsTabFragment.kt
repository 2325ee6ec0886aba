/*
 * Shows a searchable, paged list of events from the events/search endpoint and returns the event
 * the user taps to the calling activity as a Recipient result. loadData fetches the first page on
 * each tab visit, search-button press or Enter key. loadMore fetches later pages when the list
 * asks for more. Both read the shared skip cursor and search text and write into one event list,
 * which the inner adapter renders directly. Every loadData call bumps a generation counter, so
 * late page responses can be discarded.
 */
package com.symevio.regulator.other.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.SlidingFragmentInterface
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout
import com.symevio.regulator.objects.Event
import com.symevio.regulator.objects.Recipient
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson

import java.io.Serializable

class EventsTabFragment : Fragment(), SlidingFragmentInterface {

    private lateinit var  mLvEventsList: LoadMoreListView
    private lateinit var  mTxtNoEvents: TextView
    private lateinit var  mAdapter: EventListAdapter
    private lateinit var  mSpinner: LoadingWheel
    /**
     * Offset sent as the skip query parameter. It is reset to "0" before each first-page load and
     * replaced by the server's nextSkip after every successful page, so loadMore continues where
     * the last response ended.
     */
    private var mNextSkip = "0"
    /**
     * Backing list that the adapter reads directly in getCount and getView. loadData replaces its
     * contents and loadMore appends to it, so the adapter must be notified after either change.
     */
    private val mEventsList = mutableListOf<Event>()

    private lateinit var  mEditSearch: EditText
    /**
     * Holds the hosting activity from onCreateView. The code casts it to Activity and
     * FragmentActivity and dereferences it with !!, so it is only usable while the fragment is
     * attached.
     */
    var mContext: Context? = null
    /**
     * Search text sent with every request, for the first page and later pages alike. It changes
     * only when a search is submitted, so loadMore keeps using the text that produced the current
     * list.
     */
    private var mSearch = ""
    /**
     * Incremented by every loadData call. loadMore captures it when sending a request and compares
     * it when the response arrives.
     */
    private var mLoadGeneration = 0
    /**
     * Compared with each event's eventID to highlight the matching row.
     */
    private var mSelectedId: String? = ""



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false)

        mContext = activity

        val fragment = this

        // requireArguments throws when the fragment has no arguments. A missing locationId only
        // leaves mSelectedId null, in which case no row is highlighted.
        mSelectedId = requireArguments().getString("locationId")

        mTxtNoEvents = view.findViewById<View>(R.id.txtNothingFound) as TextView
        // The list and the nothing-found text both start hidden, and the first response decides
        // which one appears.
        mTxtNoEvents.visibility = View.GONE

        mLvEventsList = view.findViewById<View>(R.id.listView) as LoadMoreListView
        mLvEventsList.visibility = View.GONE

        mSpinner = view.findViewById<View>(R.id.spinner) as LoadingWheel
        mSpinner.setBarColor(Settings.getThemeColor(mContext))
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext))
        // The wheel is started once here and afterwards only shown or hidden by visibility
        // changes.
        mSpinner.spin()
        mSpinner.visibility = View.GONE

        val imgArrowDown = view.findViewById<View>(R.id.imgArrowDown) as ImageView
        imgArrowDown.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_chevron_down))
        imgArrowDown.setColorFilter(Settings.getThemeColor(mContext))

        val slidingUpPanelLayout = view.findViewById<View>(R.id.sliding_layout) as SlidingDownPanelLayout
        slidingUpPanelLayout.setDragView(imgArrowDown)
        // Swaps the arrow between the up and down chevrons as the panel opens and closes; slide
        // progress is ignored.
        slidingUpPanelLayout.setPanelSlideListener(object : SlidingDownPanelLayout.PanelSlideListener {
            override fun onPanelOpened(panel: View) {
                imgArrowDown.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_chevron_up))
            }

            override fun onPanelClosed(panel: View) {
                imgArrowDown.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_chevron_down))
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {
            }
        })


        mEditSearch = view.findViewById<View>(R.id.editSearch) as EditText
        mEditSearch.clearFocus()
        // Acts only on the key-down half of Enter, so one press submits once. Returning false
        // leaves the event unconsumed, so the EditText still receives it.
        mEditSearch.setOnKeyListener { _, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.action == KeyEvent.ACTION_DOWN) {
                fragment.hideKeyboard()
                mSearch = mEditSearch.text.toString()
                // Old results are dropped from the backing list before the new search is sent, and
                // loadData hides the list view while the request runs.
                mEventsList.clear()
                // the adapter only exists once a search has returned results
                if (::mAdapter.isInitialized) mAdapter.notifyDataSetChanged()
                mNextSkip = "0"
                loadData()
            }
            false
        }

        val btnSearch = view.findViewById<View>(R.id.btnSearch) as ImageView
        btnSearch.setColorFilter(Settings.getThemeColor(mContext))
        // Submits the search the same way the Enter key does: store the text, empty the list,
        // reset the offset, then load.
        btnSearch.setOnClickListener {
            fragment.hideKeyboard()
            mSearch = mEditSearch.text.toString()
            mEventsList.clear()
            mNextSkip = "0"
            loadData()
        }

        val rowDropdown =  view.findViewById<View>(R.id.rowDropdown) as LinearLayout
        // The dropdown row of this layout is hidden in this tab.
        rowDropdown.visibility = View.GONE

        return view
    }



    /**
     * Reloads the first page with whatever search text is current each time the tab is shown.
     */
    override fun fragmentBecameVisible(context: Context) {
        // The list is not cleared here. A successful response replaces it, while a failed one
        // leaves the old events in the backing list behind the hidden list view.
        mNextSkip = "0"
        loadData()
    }

    private fun loadData() {
        // Example: a page request sent at generation 4 is discarded by loadMore if its response
        // arrives after this line has raised the counter to 5.
        mLoadGeneration++

        mSpinner.visibility = View.VISIBLE
        mLvEventsList.visibility = View.GONE
        mTxtNoEvents.visibility = View.GONE

        // Uri.Builder percent-encodes the search text, so spaces or ampersands stay inside the
        // search parameter. Example: skip 0 and search "a b" give
        // events/search?skip=0&search=a%20b.
        val builder = Uri.Builder()
        builder.path("events/search")
        builder.appendQueryParameter("skip", mNextSkip)
        builder.appendQueryParameter("search", mSearch)

        // The path is relative and goes to NetworkRequestManager as is. A null response is handled
        // as a failed request.
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null) { response ->

            if (response == null) {
                mSpinner.visibility = View.GONE
                val dialog = CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                val gson = Gson()
                try {
                    // Gson maps the response's data array and nextSkip number onto
                    // EventMappingObject. Malformed JSON, or a response without data (which makes
                    // data!! throw), ends in the catch below, which shows the exception text.
                    val mappingObject = gson.fromJson(response.toString(), EventMappingObject::class.java)
                    mSpinner.visibility = View.GONE
                    if (mappingObject == null) {
                        val dialog = CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    } else {
                        // nextSkip is turned into text by concatenation because the query builder
                        // takes strings; for example, 20 becomes "20".
                        mNextSkip = "" + mappingObject.nextSkip

                        // Replacing rather than appending means each first-page load shows only
                        // that page.
                        mEventsList.clear()
                        mEventsList.addAll(mappingObject.data!!)

                        if (mappingObject.data!!.isEmpty()) {
                            mLvEventsList.visibility = View.GONE
                            mTxtNoEvents.visibility = View.VISIBLE
                        } else {
                            mLvEventsList.visibility = View.VISIBLE
                            mTxtNoEvents.visibility = View.GONE
                            // A fresh adapter is attached for every non-empty first page. The
                            // load-more listener is registered only here, so loadMore can rely on
                            // mAdapter being initialized.
                            mAdapter = EventListAdapter()
                            mLvEventsList.adapter = mAdapter
                            mLvEventsList.setOnLoadMoreListener { loadMore() }
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                } catch (e: Exception) {
                    val dialog = CustomDialog(mContext, -1, mContext!!.getString(R.string.error), e.toString())
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mSpinner.visibility = View.GONE
                    e.printStackTrace()
                }
            }

        }
    }

    /**
     * Fetches the page after the current one with the same search text and appends it. Only the
     * list's load-more listener triggers it.
     */
    private fun loadMore() {
        val builder = Uri.Builder()
        builder.path("events/search")
        builder.appendQueryParameter("skip", mNextSkip)
        builder.appendQueryParameter("search", mSearch)

        // Captured before sending, so the callback can tell whether loadData ran in the meantime.
        val generation = mLoadGeneration
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null) { response ->
            // A page requested before a new search or tab visit loaded is dropped.
            if (generation != mLoadGeneration) {
                // onLoadMoreComplete is called on every path, this one included, so the list can
                // ask for a page again.
                mLvEventsList.onLoadMoreComplete()
                return@jsonObjectRequest
            }
            if (response == null) {
                val dialog = CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                mLvEventsList.onLoadMoreComplete()
            } else {
                val gson = Gson()
                try {
                    val mappingObject = gson.fromJson(response.toString(), EventMappingObject::class.java)
                    if (mappingObject != null) {
                        // Example: with 20 events, positions 0 to 19 are event rows, so a last
                        // visible position of 20 means the view shows the spot just past the last
                        // event. Only then is the list scrolled 200 pixels over 1500 ms to bring
                        // the new rows into view.
                        if (mLvEventsList.lastVisiblePosition == mEventsList.size) {
                            mEventsList.addAll(mappingObject.data!!)
                            mNextSkip = "" + mappingObject.nextSkip
                            mAdapter.notifyDataSetChanged()
                            mLvEventsList.onLoadMoreComplete()
                            mLvEventsList.smoothScrollBy(200, 1500)
                        } else {
                            // Otherwise the rows are appended without scrolling.
                            mEventsList.addAll(mappingObject.data!!)
                            mNextSkip = "" + mappingObject.nextSkip
                            mAdapter.notifyDataSetChanged()
                            mLvEventsList.onLoadMoreComplete()
                        }
                    } else {
                        val dialog = CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                        mLvEventsList.onLoadMoreComplete()
                    }

                } catch (e: Exception) {
                    val dialog = CustomDialog(mContext, -1, mContext!!.getString(R.string.error), e.toString())
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mLvEventsList.onLoadMoreComplete()
                    e.printStackTrace()
                }
            }
        }
    }



    /**
     * Clears focus from whichever view in the activity holds it and closes the soft keyboard for
     * its window; with nothing focused it does nothing. HIDE_NOT_ALWAYS keeps a keyboard open if
     * it was shown with SHOW_FORCED.
     */
    private fun hideKeyboard() {
        val view = (mContext as FragmentActivity).currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


    /**
     * Renders the enclosing fragment's mEventsList directly, so the row count is always the
     * fragment's current list size.
     */
    private inner class EventListAdapter internal constructor() : BaseAdapter() {
        private val mInflater: LayoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mEventsList.size
        }

        /**
         * Returns the position itself, not the Event; getView reads mEventsList by position
         * instead.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Reuses row views through a holder stored in the view's tag. A recycled row keeps
         * whatever the previous event set, so every row visibility and the background below are
         * set in both branches.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var locView = convertView
            val holder: EventViewHolder?
            if (convertView == null) {
                holder = EventViewHolder()
                locView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false)
                holder.swipeLayout = locView!!.findViewById<View>(R.id.swipeLayout) as SwipeLayout
                holder.txtTitle = locView.findViewById<View>(R.id.txtTitle) as TextView

                holder.txtPhone = locView.findViewById<View>(R.id.txtPhone) as TextView
                holder.imgPhone = locView.findViewById<View>(R.id.imgPhone) as ImageView

                holder.txtAddress = locView.findViewById<View>(R.id.txtAddress) as TextView
                holder.imgAddress = locView.findViewById<View>(R.id.imgAddress) as ImageView

                holder.txtEmail = locView.findViewById<View>(R.id.txtEmail) as TextView
                holder.imgEmail = locView.findViewById<View>(R.id.imgEmail) as ImageView

                holder.imgImage = locView.findViewById<View>(R.id.imgImage) as ImageView

                holder.swipeBtnCall = locView.findViewById<View>(R.id.btnCall) as ImageView
                holder.swipeBtnMail = locView.findViewById<View>(R.id.btnMail) as ImageView
                holder.swipeBtnMessage = locView.findViewById<View>(R.id.btnMessage) as ImageView
                holder.swipeFrame = locView.findViewById<View>(R.id.swipeFrame) as FrameLayout
                holder.linearLayout = locView.findViewById<View>(R.id.linearLayout) as LinearLayout

                holder.rowPhone = locView.findViewById<View>(R.id.rowPhone) as TableRow
                holder.rowAddress = locView.findViewById<View>(R.id.rowAddress) as TableRow
                holder.rowEmail = locView.findViewById<View>(R.id.rowEmail) as TableRow
                locView.tag = holder

            } else {
                // A recycled row carries the holder that was created when it was inflated.
                holder = convertView.tag as EventViewHolder
            }
            val event = mEventsList[position]


            // Swiping is switched off for every row.
            holder.swipeLayout.isSwipeEnabled = false

            // The per-row loading wheel is looked up on each call rather than kept in the holder,
            // and is restarted before the image source is decided.
            val spinner = locView!!.findViewById<View>(R.id.spinner) as LoadingWheel
            spinner.setBarColor(Settings.getThemeColor(mContext))
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
            spinner.visibility = View.VISIBLE
            spinner.spin()

            // An event without an image, or whose image has an empty tKey, shows the no_image
            // placeholder and hides the wheel.
            if (event.image == null)
            {
                spinner.visibility = View.INVISIBLE
                holder.imgImage?.setImageResource(R.drawable.no_image)
            }
            else
            {
                val s3FileName: String? = event.image.tKey()
                if (s3FileName == "")
                {
                    spinner.visibility = View.INVISIBLE
                    holder.imgImage?.setImageResource(R.drawable.no_image)
                }
                else
                {
                    // The downloader receives the wheel together with the image view it fills.
                    S3FileDownloader.setImage(s3FileName, mContext, spinner, holder.imgImage)
                }
            }

            holder.txtTitle.text = event.name

            // Treats null, empty and the literal text "false" alike as no value and hides the row.
            // Otherwise the description goes in the phone-named row with a clipboard icon.
            if (event.fullDescription === null || event.fullDescription == "" || event.fullDescription == "false") {
                holder.rowPhone.visibility = View.GONE
            } else {
                holder.rowPhone.visibility = View.VISIBLE
                holder.txtPhone.text = event.fullDescription
                holder.imgPhone.setColorFilter(Settings.getThemeColor(mContext))
                holder.imgPhone.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_clipboard_outline))
            }

            // Applies the same null, empty or "false" rule to the address row, which gets a map
            // marker icon.
            if (event.address === null || event.address == "" || event.address == "false") {
                holder.rowAddress.visibility = View.GONE
            } else {
                holder.rowAddress.visibility = View.VISIBLE
                holder.txtAddress.text = event.address
                holder.imgAddress.setColorFilter(Settings.getThemeColor(mContext))
                holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_map_marker_radius))
            }



            // Puts the start date in the email-named row with a calendar icon, under the same
            // null, empty or "false" rule.
            if (event.startDate === null || event.startDate == "" || event.startDate == "false") {
                holder.rowEmail.visibility = View.GONE
            } else {
                holder.rowEmail.visibility = View.VISIBLE
                holder.txtEmail.text = event.startDate
                holder.imgEmail.setColorFilter(Settings.getThemeColor(mContext))
                holder.imgEmail.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_calendar))
            }

            // The background is set in both branches so a recycled row does not keep the highlight
            // of the event it showed before.
            if (mSelectedId != null && mSelectedId == event.eventID)
                holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
            else
                holder.linearLayout.setBackgroundColor(Color.WHITE)

            // Each tap builds a Recipient of type event from this row's event; the name fields,
            // phone and email are left empty.
            holder.linearLayout.setOnClickListener {
                val recipient = Recipient()
                recipient.event = event
                recipient.name = event.name
                recipient.targetId = event.eventID
                recipient.type = "event"
                recipient.custom = "0"
                // Only the first address is used, and the event must have at least one; with an
                // empty addresses list the row does nothing.
                if (event.addresses.isEmpty()) return@setOnClickListener
                recipient.address = event.addresses[0].address
                recipient.addressId = event.addresses[0].addressID
                recipient.lat = event.addresses[0].lat
                recipient.lng = event.addresses[0].lng
                recipient.firstName = ""
                recipient.lastName = ""
                recipient.phone = ""
                recipient.email = ""
                // The Recipient goes into the intent as Serializable under the recipient key. The
                // result is set before finish so the caller receives RESULT_OK with this intent,
                // and the transition override right after finish sets the closing animation.
                val resultIntent = Intent()
                resultIntent.putExtra("recipient", recipient as Serializable)
                (mContext as Activity).setResult(Activity.RESULT_OK, resultIntent)
                (mContext as Activity).finish()
                (mContext as Activity).overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }

            return locView
        }

        ////////////////////////////////////////////
        // INNER CLASSES ///////////////////////////
        ////////////////////////////////////////////

        inner class EventViewHolder {
            /**
             * Filled once when a row is inflated and reused on recycling. The phone and email
             * views hold the description and the start date.
             */
            lateinit var  txtTitle: TextView
            lateinit var  txtPhone: TextView
            lateinit var  imgPhone: ImageView
            lateinit var  txtAddress: TextView
            lateinit var  imgAddress: ImageView
            lateinit var  txtEmail: TextView
            lateinit var  imgEmail: ImageView
            /**
             * Only imgImage is nullable, and it is touched only through safe calls.
             */
            var imgImage: ImageView? = null
            lateinit var  swipeBtnCall: ImageView
            lateinit var  swipeBtnMail: ImageView
            lateinit var  swipeBtnMessage: ImageView
            lateinit var  swipeFrame: FrameLayout
            lateinit var  linearLayout: LinearLayout
            lateinit var  rowPhone: TableRow
            lateinit var  rowAddress: TableRow
            lateinit var  rowEmail: TableRow
            lateinit var  swipeLayout: SwipeLayout
        }
    }

    /**
     * Gson target for one search page: data holds the events, and nextSkip holds the offset for
     * the following request.
     */
    private inner class EventMappingObject : Serializable {
        var data: List<Event>? = null
        var nextSkip: Int? = null
    }

}
