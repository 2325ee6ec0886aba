/*
 * Lists dealers of one contact group and returns the one the user taps to the hosting activity as
 * a Recipient result. Each time the fragment becomes visible it fetches the group filter list and
 * the first page of dealers. The search field, the search button and the group dialog all choose
 * between two modes: a last-accessed list, or a paged search by text and group. Dealers that carry
 * fields are wrappers; tapping one fetches the dealers it wraps into a nested list. All three
 * fetch paths share the same mutable list, paging offset, mode and generation counter, so they
 * must run on the thread that delivers the network callbacks.
 */
package com.symevio.regulator.other.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import android.widget.ListView
import android.widget.TableRow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.ListViewV2
import com.symevio.regulator.extra.utils.SlidingFragmentInterface
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout
import com.symevio.regulator.objects.Country
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.objects.Recipient
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

/**
 * Builds its views in onCreateView, then loads data when fragmentBecameVisible is called. Every
 * field that is lateinit is set in onCreateView, so the load methods must not run before it.
 */
class DealersTabFragment : Fragment(), SlidingFragmentInterface {
    private lateinit var mContext: Context
    private lateinit var mContactGroup: MenuItem
    private lateinit var mLvDealersList: LoadMoreListView
    private lateinit var mTxtNoDealers: TextView
    private lateinit var mSpinner: LoadingWheel
    /**
     * Offset text sent as "skip" by loadMore. Each response's nextSkip replaces it, and every new
     * search, group choice or first load resets it to "0".
     */
    private var mNextSkip: String = "0"
    /**
     * Backing list for DealersListAdapter. It is refilled in place and never replaced, so the
     * adapter reads the current contents on each notifyDataSetChanged.
     */
    private val mDealersList: MutableList<Dealer> = mutableListOf()
    private var mAdapter: DealersListAdapter? = null
    private lateinit var mEditSearch: EditText
    private var mSearch: String = ""
    /**
     * Raised by every loadData call. loadMore records the value when it sends a request and drops
     * the response if a newer loadData has run since.
     */
    private var mLoadGeneration = 0
    /**
     * Group filter sent as "groupId". "0" is the no-group entry that loadFilter puts first in
     * mFilters.
     */
    private var mDealerGroupID: String = "0"
    /**
     * Stays null until loadFilter succeeds, and showGroupSelectDialog does nothing until then.
     */
    private var mFilters: MutableList<FilterGroup>? = null
    private lateinit var mTxtDropdown: TextView
    private lateinit var mImgDropdown: ImageView
    /**
     * 1 asks for the last-accessed dealers, with no paging. 2 runs a search by text and group that
     * can page. Mode 1 is used only when the search text is empty and the group is "0".
     */
    private var mSelectedType: Int = 1
    /**
     * Comes from the "locationId" argument and may be null. The outer adapter tints the row whose
     * dealerId equals it.
     */
    private var mSelectedId: String? = ""
    private lateinit var mTxtMessage: TextView
    /**
     * Comes from the "dealerId" argument. Dealers with an equal dealerId are dropped from every
     * page. When it is null, dealers whose dealerId is null are dropped instead.
     */
    private var mDealerId: String? = ""

    /**
     * Binds the views and wires the listeners but sends no request; the first load waits for
     * fragmentBecameVisible. The list, nothing-found text and spinner all start hidden, and
     * loadData decides which one to show.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false)
        // Needs the fragment to be attached. The casts to Activity and FragmentActivity used later
        // on this value rely on that activity.
        mContext = activity as Context
        // The "contactGroup" argument is required. requireArguments throws when no arguments were
        // set, and the cast fails when the value is absent. Its itemID forms every request path.
        mContactGroup = requireArguments().getSerializable("contactGroup") as MenuItem
        // getString returns null when the key is absent, so both ids may stay null.
        mSelectedId = requireArguments().getString("locationId")
        mDealerId = requireArguments().getString("dealerId")

        //3 Nothing found (TextView)
        mTxtNoDealers = rootView.findViewById(R.id.txtNothingFound)
        mTxtNoDealers.visibility = View.GONE

        //4 ListView
        mLvDealersList = rootView.findViewById(R.id.listView)
        mLvDealersList.visibility = View.GONE

        //5 Spinner
        mSpinner = rootView.findViewById(R.id.spinner)
        mSpinner.setBarColor(Settings.getThemeColor(mContext))
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext))
        // The wheel spins while hidden, so loadData and loadWrappedDealers only need to switch its
        // visibility.
        mSpinner.spin()
        mSpinner.visibility = View.GONE

        //6 Sliding panel with filter
        val imgDragDrop: ImageView = rootView.findViewById(R.id.imgArrowDown)
        // The chevron starts pointing down, and the panel listener below swaps it to match the
        // open or closed state.
        imgDragDrop.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_chevron_down))
        imgDragDrop.setColorFilter(Settings.getThemeColor(mContext))
        val dragView = rootView.findViewById<SlidingDownPanelLayout>(R.id.sliding_layout)
        dragView.setDragView(imgDragDrop)
        dragView.setPanelSlideListener(object : SlidingDownPanelLayout.PanelSlideListener {
            override fun onPanelClosed(panel: View) {
                imgDragDrop.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_chevron_down))
            }

            override fun onPanelOpened(panel: View) {
                imgDragDrop.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_chevron_up))
            }

            override fun onPanelSlide(panel: View, slideOffset: Float) {}
        })

        //6.5 Message txt
        mSelectedType = 1
        // The fragment starts in mode 1, so the last-accessed notice is shown until a search or
        // group choice switches to mode 2.
        mTxtMessage = rootView.findViewById(R.id.txtMessage)
        mTxtMessage.visibility = View.VISIBLE
        mTxtMessage.text = getString(R.string.last_ten_accessed_dealers)

        //7 edittext search
        mEditSearch = rootView.findViewById(R.id.editSearch)
        // Dropping focus keeps the keyboard from claiming the screen when the fragment first
        // shows.
        mEditSearch.clearFocus()
        // Runs only on the key-down half of Enter, so one press starts one search rather than two.
        mEditSearch.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // Clearing the list and resetting the offset starts paging from the first page.
                // The mode is then picked from the text and the current group. For example, text
                // "" with group "12" gives mode 2, and text "" with group "0" gives mode 1.
                hideKeyboard()
                mSearch = mEditSearch.text.toString()
                mDealersList.clear()
                mNextSkip = "0"
                if (mSearch == "" && mDealerGroupID == "0"){
                    mSelectedType = 1
                    mTxtMessage.visibility = View.VISIBLE
                } else {
                    mSelectedType = 2
                    mTxtMessage.visibility = View.GONE
                }
                loadData()
            }
            // Returning false leaves the key event unconsumed, so the EditText still gets its own
            // handling of Enter.
            false
        })

        //7.5 search button
        val btnSearch: ImageView = rootView.findViewById(R.id.btnSearch)
        btnSearch.setColorFilter(Settings.getThemeColor(mContext))
        // Does the same work as the Enter key in the search field.
        btnSearch.setOnClickListener {
            hideKeyboard()
            mSearch = mEditSearch.text.toString()
            mDealersList.clear()
            mNextSkip = "0"
            if (mSearch == "" && mDealerGroupID == "0"){
                mSelectedType = 1
                mTxtMessage.visibility = View.VISIBLE
            } else {
                mSelectedType = 2
                mTxtMessage.visibility = View.GONE
            }
            loadData()
        }

        //8 group dropdown
        val rowDropdown: LinearLayout = rootView.findViewById(R.id.rowDropdown)
        // The row is clickable at once, but showGroupSelectDialog opens nothing until loadFilter
        // has filled mFilters.
        rowDropdown.setOnClickListener { showGroupSelectDialog() }
        mTxtDropdown = rootView.findViewById(R.id.txtDropdown)
        mTxtDropdown.text = mContext.getString(R.string.no_dealer_group)
        mImgDropdown = rootView.findViewById(R.id.imgDropdown)
        mImgDropdown.setColorFilter(Settings.getThemeColor(mContext))
        // Stays hidden until loadFilter has a group list to offer.
        mImgDropdown.visibility = View.GONE

        return rootView
    }

    /**
     * Starts both fetches at once with no ordering between them. The dealer load does not wait for
     * the filters, because it uses only mDealerGroupID, whose default is "0".
     */
    override fun fragmentBecameVisible(context: Context) {
        loadFilter()
        loadData()
    }

    /**
     * Fetches the first page for the current mode and rebuilds the list from it. The spinner shows
     * while the request is pending. Success shows either the list or the nothing-found text. A
     * null or unparseable response builds an error dialog and hides the spinner.
     */
    private fun loadData() {
        // Bumping the generation here makes any loadMore reply that is still in flight stale.
        mLoadGeneration++
        mSpinner.visibility = View.VISIBLE
        mLvDealersList.visibility = View.GONE
        mTxtNoDealers.visibility = View.GONE
        val requestData = JSONObject()
        try {
            // Mode 1 sends only a token list asking for last-accessed dealers. Mode 2 always asks
            // for skip "0", because later pages come through loadMore.
            if (mSelectedType == 1){
                // The token list goes in as one string holding JSON text, so under org.json the
                // request carries a quoted string for searchTokens rather than a nested array.
                requestData.put("searchTokens", "[\n" +
                        "  {\n" +
                        "    \"type\" : \"last_accessed\"\n" +
                        "  }\n" +
                        "]")
            } else {
                requestData.put("skip", "0")
                requestData.put("search", mSearch)
                requestData.put("groupId", mDealerGroupID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        val networkRequest = NetworkRequestManager.getInstance(mContext)
        // Both modes post to the same search path for this contact group. Only the body differs.
        networkRequest.jsonObjectRequest(Request.Method.POST, "contacts/dealer/${mContactGroup.itemID}/search", requestData,
                { response ->
                    if (response == null) {
                        // A null response builds an error dialog with its first button set to
                        // dismiss. It hides only the spinner, so the list and the nothing-found
                        // text both stay hidden.
                        val title = mContext.getString(R.string.error)
                        val message = mContext.getString(R.string.functional_error)
                        val customDialog = CustomDialog(mContext, -1, title, message)
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                        mSpinner.visibility = View.GONE
                    } else {
                        // The registered deserializer turns each Dealer element of data into a
                        // Dealer.
                        val gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
                        try {
                            // Gson returns null for empty JSON input. That case, and a response
                            // whose data is null (the !! below throws), both end in the error
                            // branches.
                            val responseObj = gson.fromJson(response.toString(), DealerMappingObject::class.java)
                            mSpinner.visibility = View.GONE
                            if (responseObj == null) {
                                val title = mContext.getString(R.string.error)
                                val message = mContext.getString(R.string.functional_error)
                                val customDialog = CustomDialog(mContext, -1, title, message)
                                customDialog.setBtnOption1(customDialog.simpleDismiss())
                            } else {
                                // Stores the offset the server returned for the next page, as
                                // text.
                                mNextSkip = responseObj.nextSkip.toString() + ""
                                mDealersList.clear()
                                // Leave out the dealer passed in the arguments
                                for (contact: Dealer in responseObj.data!!){
                                    if (contact.dealerId != mDealerId) {
                                        mDealersList.add(contact)
                                    }
                                }

                                // Emptiness is judged after the dealer with mDealerId is dropped.
                                if (mDealersList.isEmpty()) {
                                    // When the server sent a message it replaces the nothing-found
                                    // text. Otherwise the text already in the view stays.
                                    mLvDealersList.visibility = View.GONE
                                    mTxtNoDealers.visibility = View.VISIBLE
                                    if (responseObj.message != null) {
                                        mTxtNoDealers.text = responseObj.message
                                    }
                                } else {
                                    mLvDealersList.visibility = View.VISIBLE
                                    mTxtNoDealers.visibility = View.GONE
                                    // A new adapter is set on every successful load, so the list
                                    // view rebinds from mDealersList.
                                    mAdapter = DealersListAdapter()
                                    mLvDealersList.adapter = mAdapter
                                    // The listener reads mSelectedType when a load-more fires, not
                                    // when it is set. A last-accessed list just ends the load-more
                                    // at once, so it never pages.
                                    mLvDealersList.setOnLoadMoreListener {
                                        if (mSelectedType == 1) {
                                            mLvDealersList.onLoadMoreComplete()
                                        } else {
                                            loadMore()
                                        }
                                    }
                                    mAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } catch (e: Exception) {
                            // Any parse or mapping exception builds a dialog whose message is the
                            // exception text, and hides the spinner.
                            val title = mContext.getString(R.string.error)
                            val message = e.toString()
                            val customDialog = CustomDialog(mContext, -1, title, message)
                            customDialog.setBtnOption1(customDialog.simpleDismiss())
                            mSpinner.visibility = View.GONE
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Appends the next page of the current search to mDealersList, starting at mNextSkip. Every
     * path through the callback, stale reply included, calls onLoadMoreComplete so the list can
     * ask again. A failure to build the body is only logged, and the request is still sent.
     */
    private fun loadMore() {
        val requestData = JSONObject()
        try {
            requestData.put("skip", mNextSkip)
            requestData.put("search", mSearch)
            requestData.put("groupId", mDealerGroupID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Captured before sending and compared when the reply arrives. For example, if the user
        // starts a new search while page two is pending, mLoadGeneration has moved on and that
        // page is not appended.
        val generation = mLoadGeneration
        val networkRequest = NetworkRequestManager.getInstance(mContext)
        // Uses the same search path as loadData, so paging follows the same text and group, with
        // the stored offset.
        networkRequest.jsonObjectRequest(Request.Method.POST, "contacts/dealer/${mContactGroup.itemID}/search", requestData,
                { response ->
                    // A page requested before a new search, group or tab visit loaded is dropped.
                    if (generation != mLoadGeneration) {
                        mLvDealersList.onLoadMoreComplete()
                        return@jsonObjectRequest
                    }
                    // A null reply builds an error dialog and ends the load-more. The list and
                    // mNextSkip keep their earlier values.
                    if (response == null) {
                        val title = mContext.getString(R.string.error)
                        val message = mContext.getString(R.string.functional_error)
                        val customDialog = CustomDialog(mContext, -1, title, message)
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                        mLvDealersList.onLoadMoreComplete()
                    } else {
                        val gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
                        try {
                            val responseObj = gson.fromJson(response.toString(), DealerMappingObject::class.java)
                            if (responseObj == null) {
                                val title = mContext.getString(R.string.error)
                                val message = mContext.getString(R.string.functional_error)
                                val customDialog = CustomDialog(mContext, -1, title, message)
                                customDialog.setBtnOption1(customDialog.simpleDismiss())
                                mLvDealersList.onLoadMoreComplete()
                            } else {
                                // The check uses positions from before the append. When the last
                                // visible position equals the dealer count, the row past the last
                                // dealer is on screen. For example, with 10 dealers that row is at
                                // index 10.
                                if (mLvDealersList.lastVisiblePosition == mDealersList.size){
                                    for (contact: Dealer in responseObj.data!!){
                                        if (contact.dealerId != mDealerId) {
                                            mDealersList.add(contact)
                                        }
                                    }
                                    mNextSkip = responseObj.nextSkip.toString() + ""
                                    mAdapter!!.notifyDataSetChanged()
                                    mLvDealersList.onLoadMoreComplete()
                                    // In that case the list scrolls 200 pixels over 1500
                                    // milliseconds so the rows just added come into view. The
                                    // branch below appends the same way without scrolling.
                                    mLvDealersList.smoothScrollBy(200, 1500)
                                } else {
                                    for (contact: Dealer in responseObj.data!!){
                                        if (contact.dealerId != mDealerId) {
                                            mDealersList.add(contact)
                                        }
                                    }
                                    mNextSkip = responseObj.nextSkip.toString() + ""
                                    mAdapter!!.notifyDataSetChanged()
                                    mLvDealersList.onLoadMoreComplete()
                                }
                            }
                        } catch (e: Exception) {
                            val title = mContext.getString(R.string.error)
                            val message = e.toString()
                            val customDialog = CustomDialog(mContext, -1, title, message)
                            customDialog.setBtnOption1(customDialog.simpleDismiss())
                            mLvDealersList.onLoadMoreComplete()
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Fetches the groups of this contact group for the group dialog. Success replaces mFilters
     * with a list that starts with a no-group entry whose id is "0".
     */
    private fun loadFilter() {
        val networkRequest = NetworkRequestManager.getInstance(mContext)
        networkRequest.jsonObjectRequest(Request.Method.GET, "contacts/index/" + mContactGroup.itemID, null,
                { response ->
                    if (response == null) {
                        val title = mContext.getString(R.string.error)
                        val message = mContext.getString(R.string.functional_error)
                        val customDialog = CustomDialog(mContext, -1, title, message)
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                    } else {
                        // A plain Gson is used because FilterMappingObject holds no Dealer and
                        // needs no custom deserializer.
                        val gson = Gson()
                        try {
                            val responseObj = gson.fromJson(response.toString(), FilterMappingObject::class.java)
                            if (responseObj == null) {
                                val title = mContext.getString(R.string.error)
                                val message = mContext.getString(R.string.functional_error)
                                val customDialog = CustomDialog(mContext, -1, title, message)
                                customDialog.setBtnOption1(customDialog.simpleDismiss())
                            } else {
                                // mFilters is reassigned before groups is read. If groups is null,
                                // the !! throws into the catch, which builds the error dialog and
                                // leaves mFilters with only the no-group entry.
                                mFilters = ArrayList()
                                val filterNoGroup = FilterGroup()
                                filterNoGroup.name = mContext.getString(R.string.no_dealer_group)
                                filterNoGroup.groupID = "0"
                                mFilters!!.add(filterNoGroup)
                                // For example, server groups A and B give [no group "0", A, B].
                                mFilters!!.addAll(responseObj.groups!!)
                                // Once the no-group entry has been added this list is never empty,
                                // so a successful load always shows the dropdown arrow.
                                if (mFilters!!.isNotEmpty()) mImgDropdown.visibility = View.VISIBLE
                            }
                        } catch (e: Exception) {
                            val title = mContext.getString(R.string.error)
                            val message = mContext.getString(R.string.functional_error)
                            val customDialog = CustomDialog(mContext, -1, title, message)
                            customDialog.setBtnOption1(customDialog.simpleDismiss())
                            e.printStackTrace()
                        }
                    }
                })
    }

    /**
     * Fetches the dealers behind one wrapper row and stores them on that wrapper. The expandable
     * cell then shows them as a nested list when the adapter rebinds. If the data list is empty or
     * missing, the spinner hides and nothing else changes, so a later tap on the same wrapper
     * sends the request again.
     */
    private fun loadWrappedDealers(contact: Dealer) {
        hideKeyboard()
        mSpinner.visibility = View.VISIBLE
        val requestData = JSONObject()
        try {
            requestData.put("skip", "0")
            requestData.put("search", mSearch)
            requestData.put("groupId", mDealerGroupID)
            // The wrapper's fieldsArray and dealerIds go with the current search text and group,
            // so the server knows which wrapped dealers to return.
            requestData.put("fields", contact.fieldsArray)
            requestData.put("dealerIds", contact.dealerIds)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val networkRequest = NetworkRequestManager.getInstance(mContext)
        // Posts to a path separate from the search path. This reply carries no paging, so
        // mNextSkip is left alone.
        networkRequest.jsonObjectRequest(Request.Method.POST, "contacts/dealer/${mContactGroup.itemID}/wrapper-items", requestData,
                { response ->
                    if (response == null) {
                        val title = mContext.getString(R.string.error)
                        val message = mContext.getString(R.string.functional_error)
                        val customDialog = CustomDialog(mContext, -1, title, message)
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                        mSpinner.visibility = View.GONE
                    } else {
                        // This response is parsed with the same Dealer deserializer that
                        // loadData and loadMore register.
                        val gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
                        try {
                            val responseObj = gson.fromJson(response.toString(), DealerMappingObject::class.java)
                            mSpinner.visibility = View.GONE
                            if (responseObj == null) {
                                val title = getString(R.string.error)
                                val message = getString(R.string.functional_error)
                                val customDialog = CustomDialog(mContext, -1, title, message)
                                customDialog.setBtnOption1(customDialog.simpleDismiss())
                            } else {
                                // The wrapper is expanded and rebound only when something came
                                // back, so an empty reply never opens an empty nested list.
                                if (responseObj.data != null && responseObj.data!!.isNotEmpty()) {
                                    // Changes the Dealer object in mDealersList itself. The rebind
                                    // triggered by notifyDataSetChanged then builds the inner
                                    // adapter and shows the nested list.
                                    contact.wrappedDealers = responseObj.data!!
                                    contact.expanded = true
                                    mAdapter!!.notifyDataSetChanged()
                                }
                            }
                        } catch (e: Exception) {
                            // A parse failure hides the spinner and shows an error dialog; the
                            // wrapper is left unchanged.
                            mSpinner.visibility = View.GONE
                            val customDialog = CustomDialog(mContext, -1, getString(R.string.error), e.toString())
                            customDialog.setBtnOption1(customDialog.simpleDismiss())
                            e.printStackTrace()
                        }
                    }
                })
    }

    ////// ListViews //////
    private class ViewHolder {
        /**
         * One holder type serves both cell layouts and the inner adapter. Each cell fills only the
         * views its layout has, so fields that layout lacks stay null.
         */
        var swipeLayout: SwipeLayout? = null
        var spinner: LoadingWheel? = null
        var txtTitle: TextView? = null
        var txtPhone: TextView? = null
        var imgPhone: ImageView? = null
        var txtAddress: TextView? = null
        var imgAddress: ImageView? = null
        var imgImage: ImageView? = null
        var swipeBtnCall: ImageView? = null
        var swipeBtnMail: ImageView? = null
        var swipeBtnMessage: ImageView? = null
        var swipeFrame: FrameLayout? = null
        var linearLayout: LinearLayout? = null
        var linearLayout2: LinearLayout? = null
        var rowPhone: TableRow? = null
        var rowAddress: TableRow? = null
        var lvExpandingListView: ListViewV2? = null
    }

    /**
     * Binds mDealersList to the outer list with two cell layouts: a plain dealer row and an
     * expandable wrapper row. Ids and items are the row positions.
     */
    private inner class DealersListAdapter : BaseAdapter() {
        val mInflater: LayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        /**
         * Stable ids here are the positions, so an id names a row slot and not a particular
         * dealer.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getCount(): Int {
            return mDealersList.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Two view types let the ListView recycle each layout only into rows of the same type.
         * That keeps the holder casts in getView matching the layout.
         */
        override fun getViewTypeCount(): Int {
            return 2
        }

        // Dealers with fields are wrappers and use the expandable cell
        override fun getItemViewType(position: Int): Int {
            return if (mDealersList[position].fieldsArray != null) {
                1
            } else {
                0
            }
        }

        /**
         * Fills a plain row or a wrapper row depending on the type, reusing the holder stored in
         * the view's tag when a recycled view is passed in.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView: View? = convertView
            val viewType = getItemViewType(position)
            return when (viewType) {
                0 -> {
                    val holder: ViewHolder
                    if (convertView == null) {
                        // Only a new view is inflated and scanned for child views. A recycled view
                        // brings its holder from the tag.
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false)
                        holder = ViewHolder()
                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        holder.txtPhone = convertView.findViewById(R.id.txtPhone)
                        holder.imgPhone = convertView.findViewById(R.id.imgPhone)
                        holder.txtAddress = convertView.findViewById(R.id.txtAddress)
                        holder.imgAddress = convertView.findViewById(R.id.imgAddress)
                        holder.imgImage = convertView.findViewById(R.id.imgImage)
                        holder.swipeBtnCall = convertView.findViewById(R.id.btnCall)
                        holder.swipeBtnMail = convertView.findViewById(R.id.btnMail)
                        holder.swipeBtnMessage = convertView.findViewById(R.id.btnMessage)
                        holder.swipeFrame = convertView.findViewById(R.id.swipeFrame)
                        holder.linearLayout = convertView.findViewById(R.id.linearLayout)
                        holder.rowPhone = convertView.findViewById(R.id.rowPhone)
                        holder.rowAddress = convertView.findViewById(R.id.rowAddress)
                        convertView.setTag(holder)
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    val dealer = mDealersList[position]
                    // Swiping is switched off on every bind, so the swipe buttons in this layout
                    // are never revealed.
                    holder.swipeLayout!!.isSwipeEnabled = false
                    // The image spinner is looked up on every bind instead of being kept in the
                    // holder. It spins until setImage is done with it.
                    val spinner: LoadingWheel = convertView!!.findViewById(R.id.spinner)
                    spinner.setBarColor(Settings.getThemeColor(mContext))
                    spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
                    spinner.visibility = View.VISIBLE
                    spinner.spin()

                    // The dealer loads its own picture into the image view and is handed the
                    // spinner that shows while it loads.
                    dealer.setImage(mContext, holder.imgImage, spinner)
                    holder.txtTitle!!.text = dealer.name

                    // A phone row shows only for a value that is not null, not empty and not the
                    // literal text "false". The address row below uses the same test.
                    if (dealer.phone != null && dealer.phone != "" && dealer.phone != "false" ) {
                        holder.rowPhone!!.visibility = View.VISIBLE
                        holder.txtPhone!!.text = dealer.phone
                        holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
                    } else {
                        holder.rowPhone!!.visibility = View.GONE
                    }

                    if (dealer.address != null && dealer.address != "" && dealer.address != "false" ) {
                        holder.rowAddress!!.visibility = View.VISIBLE
                        holder.txtAddress!!.text = dealer.address
                        holder.imgAddress!!.setColorFilter(Settings.getThemeColor(mContext))
                    } else {
                        holder.rowAddress!!.visibility = View.GONE
                    }

                    // Every row sets its background on each bind. Without the white branch, a
                    // recycled view that was tinted would keep its tint on another dealer.
                    if (mSelectedId != null && mSelectedId == dealer.dealerId) {
                        holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
                    } else {
                        holder.linearLayout!!.setBackgroundColor(Color.WHITE)
                    }

                    // A tap turns the dealer into a "dealer" recipient and returns it as the
                    // activity result. That closes the activity, so the choice ends this screen.
                    holder.linearLayout!!.setOnClickListener {
                        val recipient = Recipient()
                        recipient.dealer = dealer
                        recipient.name = dealer.name
                        recipient.targetId = dealer.dealerId
                        recipient.type = "dealer"
                        recipient.custom = "0"
                        // Only the first address is used; a dealer with no addresses leaves the
                        // address fields unset.
                        if (dealer.addresses.isNotEmpty()) {
                            recipient.address = dealer.addresses.get(0).address
                            recipient.addressId = dealer.addresses.get(0).addressID
                            recipient.lat = dealer.addresses.get(0).lat
                            recipient.lng = dealer.addresses.get(0).lng
                        }
                        recipient.phone = dealer.phone
                        recipient.email = dealer.email

                        // The recipient goes as a Serializable extra under "recipient", with
                        // RESULT_OK, for the activity that started this one.
                        val returnIntent = Intent()
                        returnIntent.putExtra("recipient", recipient as Serializable)
                        (mContext as Activity).setResult(Activity.RESULT_OK, returnIntent)
                        (mContext as Activity).finish()
                        (mContext as Activity).overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                    }

                    convertView!!
                }
                1 -> {
                    lateinit var holder: ViewHolder
                    if (convertView == null) {
                        // The wrapper layout also has the nested list, its own spinner and a
                        // second linear layout. All of them are stored in the holder.
                        convertView = mInflater.inflate(R.layout.cell_dealers_dealer_expandable, parent, false)
                        holder = ViewHolder()
                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        holder.txtPhone = convertView.findViewById(R.id.txtPhone)
                        holder.imgPhone = convertView.findViewById(R.id.imgPhone)
                        holder.txtAddress = convertView.findViewById(R.id.txtAddress)
                        holder.imgAddress = convertView.findViewById(R.id.imgAddress)
                        holder.imgImage = convertView.findViewById(R.id.imgImage)
                        holder.swipeBtnCall = convertView.findViewById(R.id.btnCall)
                        holder.swipeBtnMail = convertView.findViewById(R.id.btnMail)
                        holder.swipeBtnMessage = convertView.findViewById(R.id.btnMessage)
                        holder.swipeFrame = convertView.findViewById(R.id.swipeFrame)
                        holder.linearLayout2 = convertView.findViewById(R.id.linearLayout2)
                        holder.rowPhone = convertView.findViewById(R.id.rowPhone)
                        holder.rowAddress = convertView.findViewById(R.id.rowAddress)
                        holder.lvExpandingListView = convertView.findViewById(R.id.lvExpandingListView)
                        holder.linearLayout = convertView.findViewById(R.id.linearLayout)
                        holder.spinner = convertView.findViewById(R.id.spinner)
                        convertView.setTag(holder)
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    val contact = mDealersList[position]
                    // Swiping and all three swipe buttons are turned off, so a wrapper row acts
                    // only as an expand toggle.
                    holder.swipeLayout!!.isSwipeEnabled = false
                    holder.swipeBtnCall!!.visibility = View.GONE
                    holder.swipeBtnMail!!.visibility = View.GONE
                    holder.swipeBtnMessage!!.visibility = View.GONE
                    holder.swipeFrame!!.setBackgroundColor(Settings.getThemeColor(mContext))
                    holder.spinner!!.setBarColor(Settings.getThemeColor(mContext))
                    holder.spinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
                    holder.spinner!!.setVisibility(View.VISIBLE)
                    holder.spinner!!.spin()

                    contact.setImage(mContext, holder.imgImage, holder.spinner)
                    // Wrapper titles join the name and the group through a format resource. Phone
                    // and address rows are always hidden for wrappers.
                    holder.txtTitle!!.text = getString(R.string.dealer_name_group_name, contact.name, contact.group)

                    holder.rowPhone!!.visibility = View.GONE
                    holder.rowAddress!!.visibility = View.GONE

                    // The inner adapter is built only once wrapped dealers exist. Before then the
                    // nested list keeps whatever adapter a recycled view had, but it stays hidden
                    // while expanded is false.
                    if (contact.wrappedDealers != null && contact.wrappedDealers!!.isNotEmpty()) {
                        val innerAdapter = InnerDealersListAdapter(contact.wrappedDealers!!)
                        holder.lvExpandingListView!!.adapter = innerAdapter
                        // The nested list sits inside a row of the outer list, so its height is
                        // set to the sum of its measured rows to lay out every wrapped dealer at
                        // once.
                        holder.lvExpandingListView!!.layoutParams.height = getItemHeightOfListView(holder.lvExpandingListView!!)
                    }

                    // Shows the nested list to match the wrapper's stored expanded flag, so a
                    // recycled view takes on this wrapper's state.
                    if (contact.expanded) {
                        holder.lvExpandingListView!!.visibility = View.VISIBLE
                        contact.expanded = true
                    } else {
                        holder.lvExpandingListView!!.visibility = View.GONE
                        contact.expanded = false
                    }

                    // The first tap on an empty wrapper fetches its dealers. Later taps only
                    // toggle the nested list and the flag, with no request and no
                    // notifyDataSetChanged.
                    holder.linearLayout!!.setOnClickListener {
                        if (contact.wrappedDealers == null || contact.wrappedDealers!!.isEmpty()) {
                            loadWrappedDealers(contact)
                        } else {
                            if (contact.expanded) {
                                holder.lvExpandingListView!!.visibility = View.GONE
                                contact.expanded = false
                            } else {
                                holder.lvExpandingListView!!.visibility = View.VISIBLE
                                contact.expanded = true
                            }
                        }
                    }
                    convertView!!
                }
                else -> convertView!!
            }
        }
    }

    /**
     * Binds the dealers of one wrapper into the nested list, with the plain row layout and the
     * same show rules as the outer plain rows. Ids and items are positions.
     */
    private inner class InnerDealersListAdapter(val dealersList: List<Dealer>) : BaseAdapter() {
        val mInflater: LayoutInflater
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getCount(): Int {
            return dealersList.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false)
                holder = ViewHolder()
                holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                holder.txtPhone = convertView.findViewById(R.id.txtPhone)
                holder.imgPhone = convertView.findViewById(R.id.imgPhone)
                holder.txtAddress = convertView.findViewById(R.id.txtAddress)
                holder.imgAddress = convertView.findViewById(R.id.imgAddress)
                holder.imgImage = convertView.findViewById(R.id.imgImage)
                holder.swipeBtnCall = convertView.findViewById(R.id.btnCall)
                holder.swipeBtnMail = convertView.findViewById(R.id.btnMail)
                holder.swipeBtnMessage = convertView.findViewById(R.id.btnMessage)
                holder.swipeFrame = convertView.findViewById(R.id.swipeFrame)
                holder.linearLayout = convertView.findViewById(R.id.linearLayout)
                holder.rowPhone = convertView.findViewById(R.id.rowPhone)
                holder.rowAddress = convertView.findViewById(R.id.rowAddress)
                convertView.setTag(holder)
            } else {
                holder = convertView.tag as ViewHolder
            }
            val dealer = dealersList[position]
            holder.swipeLayout!!.isSwipeEnabled = false
            // The spinner is found on every bind, as in the outer plain row.
            val spinner: LoadingWheel = convertView!!.findViewById(R.id.spinner)
            spinner.setBarColor(Settings.getThemeColor(mContext))
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
            spinner.visibility = View.VISIBLE
            spinner.spin()
            dealer.setImage(mContext, holder.imgImage, spinner)
            holder.txtTitle!!.text = dealer.name
            if (dealer.phone != null && dealer.phone != "" && dealer.phone != "false") {
                holder.rowPhone!!.visibility = View.VISIBLE
                holder.txtPhone!!.text = dealer.phone
                holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
            } else {
                holder.rowPhone!!.visibility = View.GONE
            }
            if (dealer.address != null && dealer.address != "" && dealer.address != "false") {
                holder.rowAddress!!.visibility = View.VISIBLE
                holder.txtAddress!!.text = dealer.address
                holder.imgAddress!!.setColorFilter(Settings.getThemeColor(mContext))
            } else {
                holder.rowAddress!!.visibility = View.GONE
            }
            // The tint here follows the dealer stored in CustomOrderedArtSingleton, not
            // mSelectedId as in the outer list.
            if (CustomOrderedArtSingleton.selectedDealer != null && CustomOrderedArtSingleton.selectedDealer?.dealerId == dealer.dealerId) {
                holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
            } else {
                holder.linearLayout!!.setBackgroundColor(Color.WHITE)
            }
            // A tap builds the same "dealer" recipient as the outer list, also sets empty first
            // and last names, and finishes with a different pair of transition animations.
            holder.linearLayout!!.setOnClickListener {
                val recipient = Recipient()
                recipient.dealer = dealer
                recipient.name = dealer.name
                recipient.targetId = dealer.dealerId
                recipient.type = "dealer"
                recipient.custom = "0"
                if (dealer.addresses.isNotEmpty()) {
                    recipient.address = dealer.addresses.get(0).address
                    recipient.addressId = dealer.addresses.get(0).addressID
                    recipient.lat = dealer.addresses.get(0).lat
                    recipient.lng = dealer.addresses.get(0).lng
                }
                recipient.firstName = ""
                recipient.lastName = ""
                recipient.phone = dealer.phone
                recipient.email = dealer.email

                val returnIntent = Intent()
                returnIntent.putExtra("recipient", recipient as Serializable)
                (mContext as Activity).setResult(Activity.RESULT_OK, returnIntent)
                (mContext as Activity).finish()
                (mContext as Activity).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            }
            return convertView
        }

        /**
         * The inflater is read when the adapter is built, so mContext must already be set. getView
         * creates its adapters only after onCreateView.
         */
        init {
            mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
    }

    //////////////// Group selector ////////////////
    private fun showGroupSelectDialog() {
        // Does nothing until loadFilter has filled mFilters. The current group id is passed to the
        // dialog along with the list.
        if (mFilters != null && mFilters!!.isNotEmpty()) {
            val singleItemSelectDialog = SingleItemSelectDialog(mContext, getString(R.string.select_group), mFilters, mDealerGroupID)
            singleItemSelectDialog.setOnItemClickListener { parent, view, position, id ->
                mDealerGroupID = mFilters!![position].groupID
                mTxtDropdown.text = mFilters!![position].name
                singleItemSelectDialog.dialogDismiss()
                // Uses the same mode rule as the search field: mode 1 only for empty text with
                // group "0".
                if (mSearch == "" && mDealerGroupID == "0"){
                    mSelectedType = 1
                    mTxtMessage.visibility = View.VISIBLE
                } else {
                    mSelectedType = 2
                    mTxtMessage.visibility = View.GONE
                }
                // The offset resets so paging starts from the first page. loadData clears the list
                // itself once the reply is parsed.
                mNextSkip = "0"
                loadData()
            }
        }
    }

    //////////////// Mapping objects ////////////////
    inner class FilterMappingObject : Serializable {
        /**
         * Gson target for the filter reply. loadFilter reads only groups.
         */
        var country: Country? = null
        var groups: List<FilterGroup>? = null
    }

    inner class DealerMappingObject : Serializable {
        /**
         * Gson target for the search and wrapper replies. The list code reads nextSkip, data and
         * message; data goes through the Dealer deserializer that the callers register.
         */
        var total: String? = null
        var nextSkip: Int? = null
        var data: List<Dealer>? = null
        var message: String? = null
        var dealer: Dealer? = null
    }

    /**
     * Clears focus from whichever view holds it and hides the soft keyboard for that view's
     * window. It does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        // Reads focus from the activity, not from the search field, so the keyboard closes
        // whichever view opened it.
        val view = (mContext as FragmentActivity).currentFocus
        if (view != null) {
            view.clearFocus()
            val inputManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {
        /**
         * Sums the heights of every row the adapter gives, measured with no size limit, plus one
         * divider per row. The adapter must be set first. Each call inflates a new view for every
         * row, because getView is passed a null convertView.
         */
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()
            val adapter = listView.adapter
            val count = adapter.count
            var h = 0
            // For example, three rows of 120 px each with a 2 px divider give 360 + 3 × 2 = 366.
            for (i in 0 until count) {
                val view = adapter.getView(i, null, listView)
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                h += view.measuredHeight
            }
            // One divider is counted per row, so the total is one divider taller than the gaps
            // strictly need.
            return h + listView.dividerHeight * count
        }
    }
}
