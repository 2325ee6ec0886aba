/*
 * Shows a searchable, paged list of dealers for the contact group passed in the intent, in three
 * modes: closest to the device, last accessed, and all dealers filtered by an optional group. A
 * segmented radio group, a group dropdown and a search field all set shared fields (mSelectedType,
 * mDealerGroupID, mSearch) and then call loadData, which posts a search request and replaces the
 * list with the parsed result. In "all" mode, scrolling to the end calls loadMore, which appends
 * the next page. The fused location client fills lat/lon, and its first fix switches the screen to
 * the closest mode. DealerListAdapter draws two row layouts from mAllDealers and starts call,
 * mail, SMS, navigation and detail screens from each row.
 */
package com.symevio.regulator.dealers

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout
import com.symevio.regulator.objects.Country
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.Field
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.GsonBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener

import info.hoang8f.android.segmented.SegmentedGroup

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state is kept in fields that the listeners, the network callbacks and the location
 * callback all read and write, so each handler first resets the fields it depends on and then
 * calls loadData. All callbacks are delivered on the main looper, or on whatever thread the
 * request manager uses for responses.
 */
class Dealers : FragmentActivity() {
    /**
     * Backing list for DealerListAdapter: loadData replaces its contents on a non-empty result,
     * loadMore appends to it, and a search outside mode 2 clears it before reloading. getCount and
     * every row read it by position, so it must change only together with notifyDataSetChanged or
     * a new adapter.
     */
    val mAllDealers: MutableList<Dealer> = ArrayList()
    private var mContactGroup: MenuItem? = null
    private lateinit var mRequestManager: NetworkRequestManager
    /**
     * Offset returned by the server as nextSkip, sent as "skip" by loadMore. It is set from each
     * non-empty loadData result and from every loadMore response, and becomes null when that
     * response cannot be parsed.
     */
    private var mNextSkip: Int? = 0
    private var mDealerList: LoadMoreListView? = null
    private var mAdapter: DealerListAdapter? = null
    /**
     * Last parsed search response, overwritten by both loadData and loadMore, so it only ever
     * holds the most recent page.
     */
    private var mDealerObject: DealerMappingObject? =
        null
    /**
     * Search text sent with modes 1 and 3. It is set from the field when Enter or the search
     * button is pressed, and reset to empty by the closest and last-viewed buttons.
     */
    private var mSearch = ""
    private lateinit var mSideMenu: SideMenu
    /**
     * Group chosen in the dropdown, with "0" meaning no group. It drives the labels in
     * mTxtMessage, the preselected row of the dialog, and the groupID extra passed to
     * DealerWrapper.
     */
    private var mSelectedFilter = "0"
    /**
     * Group id sent as "groupId" in modes 1 and 3. It is always assigned together with
     * mSelectedFilter, so both hold the same value.
     */
    private var mDealerGroupID = "0"
    /**
     * Latitude and longitude as strings, null until the location callback receives its first fix.
     * The closest button refuses to load while either is null.
     */
    private var lat: String? = null
    private var lon: String? = null
    private var mTxtDropdown: TextView? = null
    /**
     * Group list for the dropdown, null until loadFilter succeeds. Its entry at index 0 is always
     * the "no dealer group" item with groupID "0".
     */
    private var mFilters: MutableList<FilterGroup>? = null
    private var loaderView: RelativeLayout? = null
    private var mTxtMessage: TextView? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private lateinit var mLastLocation: Location
    private lateinit var mLocationCallback: LocationCallback
    private lateinit var mLocationRequest: LocationRequest
    /**
     * True only until the first location result arrives. That result switches the screen to the
     * closest mode once, and later fixes only update lat/lon.
     */
    private var mInitialLoad = true
    /**
     * Current list mode: 1 is closest (ten nearest, no paging), 2 is last accessed (no paging),
     * and 3 is all (paged through loadMore). loadData picks its request body from this value, and
     * the load-more listener checks it too.
     */
    private var mSelectedType = 1
    private var mBtnClosest: RadioButton? = null
    private var mBtnLastViewed: RadioButton? = null
    private var mBtnAll: RadioButton? = null

    /**
     * Wires the views and listeners, starts location, and finally selects the last-viewed mode and
     * loads it. The order matters: mTxtDropdown and mTxtMessage are looked up before the code that
     * uses them runs, and getLocation runs before the initial load so that a later fix can switch
     * modes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dealers_2)
        val mContext: Context = this
        mSideMenu = SideMenu(mContext)
        loaderView = findViewById(R.id.loaderView)

        val extras = intent.extras
        if (extras != null) {
            // The contact group comes from the "contactGroup" extra. Every request URL and the
            // action bar title dereference it with !!, so the activity cannot work without it.
            mContactGroup = extras.getSerializable("contactGroup") as MenuItem?
        }

        mRequestManager = NetworkRequestManager.getInstance(mContext)

        val mActionBar = CustomActionBar(
            mContext,
            R.id.frameHeader,
            0,
            R.id.btnBack,
            R.id.txtLayoutName,
            R.id.btnOption,
            R.id.btnExtra
        )
        mActionBar.setValues(mContactGroup!!.name, "")
        // The back arrow, like the system back key in onBackPressed, opens the side menu instead
        // of closing the screen.
        mActionBar.setBackAction {
            mSideMenu.showSlidingMenu()
        }

        val mImgArrowDown = findViewById<ImageView>(R.id.imgArrowDown)
        mImgArrowDown.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_chevron_down))
        mImgArrowDown.setColorFilter(Settings.getThemeColor(this))

        val slidingUpReference = findViewById<SlidingDownPanelLayout>(R.id.sliding_layout)
        slidingUpReference.setDragView(mImgArrowDown)
        slidingUpReference.setPanelSlideListener(object : SlidingDownPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {
                // Each slide event starts a fresh 300 ms flip of the arrow around the X axis, from
                // 180 to 0 degrees.
                val decayAnimation = ObjectAnimator.ofFloat(mImgArrowDown, "rotationX", 180f, 0f)
                decayAnimation.duration = 300
                decayAnimation.start()
            }

            override fun onPanelStateChanged(
                panel: View,
                previousState: SlidingDownPanelLayout.PanelState,
                newState: SlidingDownPanelLayout.PanelState
            ) {
            }
        })
        val mEditSearch =
            findViewById<EditText>(R.id.editSearch)
        mEditSearch.clearFocus()
        mBtnClosest =
            findViewById(R.id.btnClosest)
        mBtnLastViewed =
            findViewById(R.id.btnLastViewed)
        mBtnAll = findViewById(R.id.btnAll)

        // change the color of your buttons
        val mSegmentedGroup: SegmentedGroup =
            findViewById(R.id.segmentedGroup)
        mSegmentedGroup.setTintColor(Settings.getThemeColor(this))
        // Each branch here sets mSelectedType and the labels, then calls loadData. Calling
        // toggle() on one of these buttons from code also lands here when it checks a button that
        // was unchecked, which is how the location callback and the search field switch modes.
        mSegmentedGroup.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.btnClosest -> {

                    // Closest mode needs a location fix. Without one it only shows a toast, and
                    // mSelectedType keeps its previous value.
                    if (lat != null && lon != null) {
                        println(mSelectedFilter)
                        if (mSelectedFilter != "0") {
                            for (item in mFilters!!) {
                                if (item.groupID == mSelectedFilter) {
                                    mTxtMessage!!.text =
                                        getString(R.string.closest_dealers) + " (" + item.name + ")"
                                    break
                                }
                            }
                        } else {
                            mTxtMessage!!.text =
                                getString(R.string.closest_dealers)
                        }
                        // Closest mode always clears the search text and the group filter, so the
                        // ten nearest dealers are fetched without a group restriction; the message
                        // label ends up as the plain closest-dealers text.
                        mSelectedType = 1
                        mEditSearch.setText("")
                        mSearch = ""
                        mSelectedFilter = "0"
                        mDealerGroupID = "0"
                        mTxtDropdown!!.setText(R.string.no_dealer_group)
                        mTxtMessage!!.setText(
                            getString(R.string.closest_dealers)
                        )
                        loadData()
                    } else {
                        Toast.makeText(
                            this,
                            "Location data not available",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Last-viewed mode clears the search text and the group filter, because its
                // request body only carries the last_accessed token.
                R.id.btnLastViewed -> {
                    mEditSearch.setText("")
                    mSearch = ""
                    mSelectedFilter = "0"
                    mDealerGroupID = "0"
                    mTxtDropdown!!.setText(R.string.no_dealer_group)
                    mSelectedType = 2
                    mTxtMessage!!.text =
                        getString(R.string.last_ten_accessed_dealers)
                    loadData()
                }
                // All mode keeps the current search text and group. The label shows the group name
                // when a group is selected, for example "Group A" when mSelectedFilter matches
                // that item's groupID.
                R.id.btnAll -> {
                    if (mSelectedFilter != "0") {
                        for (item in mFilters!!) {
                            if (item.groupID == mSelectedFilter) {
                                mTxtMessage!!.text = item.name
                                break
                            }
                        }
                    } else {
                        mTxtMessage!!.text =
                            getString(R.string.no_dealer_group)
                    }
                    mSelectedType = 3
                    loadData()
                }
            }
        }
        // Dropdown
        val mRowDropdown =
            findViewById<LinearLayout>(R.id.rowDropdown)
        // Opens a single-choice dialog over mFilters with the current group preselected. Picking a
        // row stores its groupID and name, forces all mode, and reloads. Choosing the index-0
        // entry (groupID "0") removes the group filter.
        mRowDropdown.setOnClickListener(View.OnClickListener { view: View? ->
            val mDialog = SingleItemSelectDialog(
                this,
                getString(R.string.select_group),
                mFilters,
                mSelectedFilter
            )
            mDialog.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                mSelectedFilter = mFilters!![position].groupID
                mDealerGroupID = mFilters!![position].groupID
                mTxtDropdown!!.text = mFilters!![position].name
                // select the All button
                if (mBtnAll != null) {
                    // Checking the All button can also fire the segmented-group listener and its
                    // all branch, and that branch calls loadData as well.
                    mBtnAll!!.toggle()
                }
                mSelectedType = 3
                if (mFilters!![position].groupID == "0") {
                    mTxtMessage!!.text = getString(R.string.no_dealer_group)
                } else {
                    mTxtMessage!!.text = mFilters!![position].name
                }
                loadData()
                mDialog.dialogDismiss()
            })
        })
        mTxtDropdown =
            findViewById(R.id.txtDropdown)
        if (mTxtDropdown != null) {
            mTxtDropdown!!.setText(R.string.no_dealer_group)
        }
        val mImgDropdown = findViewById<ImageView>(R.id.imgDropdown)
        mImgDropdown.setColorFilter(Settings.getThemeColor(this))

        // Search
        mEditSearch.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                // The keyboard is hidden before the search text is read. The same steps are
                // repeated for the search button below.
                hideKeyboard()
                mSearch = mEditSearch.getText().toString()
                // In last-viewed mode the search text is not used, so the code switches to all
                // mode through the All button, whose listener then loads with mSearch. In any
                // other mode the list is emptied and reloaded in place.
                if (mSelectedType == 2) {
                    if (mBtnAll != null) {
                        mBtnAll!!.toggle()
                    }
                } else {
                    mAllDealers.clear()
                    mAdapter?.notifyDataSetChanged()
                    loadData()
                }
            }
            // Returning false lets the EditText still process the key itself.
            false
        })
        val mSearchButton = findViewById<ImageView>(R.id.btnSearch)
        mSearchButton.setColorFilter(Settings.getThemeColor(this))
        // The search button does the same as pressing Enter in the search field.
        mSearchButton.setOnClickListener {
            hideKeyboard()
            mSearch = mEditSearch.getText().toString()
            if (mSelectedType == 2) {
                if (mBtnAll != null) {
                    mBtnAll!!.toggle()
                }
            } else {
                mAllDealers.clear()
                mAdapter?.notifyDataSetChanged()
                loadData()
            }
        }

        // These views are looked up after the listeners are attached; the listeners only read them
        // later, when the user acts.
        mDealerList =
            findViewById(R.id.listView)
        mTxtMessage =
            findViewById(R.id.txtMessage)
        if (mTxtMessage != null) {
            mTxtMessage!!.text = ""
        }
        // Location
        getLocation()
        if (mTxtMessage != null) {
            mTxtMessage!!.visibility = View.INVISIBLE
        }
        // Initial state: no group filter and last-viewed mode. Toggling the button can fire the
        // group listener's last-viewed branch, which also calls loadData before the explicit call
        // below.
        mSelectedFilter = "0"
        mDealerGroupID = "0"
        if (mTxtDropdown != null) {
            mTxtDropdown!!.setText(R.string.no_dealer_group)
        }
        mSelectedType = 2
        if (mTxtMessage != null) {
            mTxtMessage!!.setText(getString(R.string.last_ten_accessed_dealers))
        }
        if (mBtnLastViewed != null) {
            mBtnLastViewed!!.toggle()
        }
        loadData()
    }

    /**
     * Shows the loader, builds the request body for mSelectedType, and posts it to
     * contacts/dealer/{itemID}/search. A non-empty result replaces mAllDealers and installs a new
     * adapter and load-more listener. An empty result shows the nothing-found text and hides the
     * list. A null response shows an error dialog. The group list is requested the first time this
     * runs.
     */
    private fun loadData() {
        loaderView!!.visibility = View.VISIBLE
        if (mTxtMessage != null) {
            mTxtMessage!!.visibility = View.INVISIBLE
        }
        val mData = JSONObject()
        // The URL is relative, for example "contacts/dealer/12/search" for a group with itemID 12.
        // NetworkRequestManager resolves it.
        var URL: String = "contacts/dealer/" + mContactGroup!!.itemID + "/search"
        try {
            // Mode 1 sends coordinates and take "10". When mode 1 has no coordinates, the request
            // falls through to the last branch, which sends skip "0" with the search text and
            // group.
            if (mSelectedType == 1 && lat != null && lon != null) {
                mData.put("dashboard", "available")
                mData.put("groupId", mDealerGroupID)
                mData.put("latitude", lat)
                mData.put("longitude", lon)
                mData.put("take", "10")
                mData.put("search", mSearch)
            } else if (mSelectedType == 2) {
                // The searchTokens value is a JSON array written as a string, holding one object
                // of type "last_accessed".
                mData.put("searchTokens", "[\n" + "  {\n" + "    \"type\" : \"last_accessed\"\n" + "  }\n" + "]")
            } else {
                // Mode 3 always starts from offset "0". Later pages come from loadMore using
                // mNextSkip.
                mData.put("skip", "0")
                mData.put("search", mSearch)
                mData.put("groupId", mDealerGroupID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val requestManager =
            NetworkRequestManager.getInstance(this)
        requestManager.cancelAll()
        // Until the groups arrive, mFilters stays null. The closest, all and dropdown code
        // dereference it with !!. cancelAll drops a pending group request, so it is sent again.
        if (mFilters == null) {
            loadFilter()
        }
        // The lambda runs with the parsed JSON, or with null when the request manager reports a
        // failure. Every path in it ends by hiding the loader, except the null path, which returns
        // early after hiding it.
        requestManager.jsonObjectRequest(
            Request.Method.POST, URL, mData
        ) { response: JSONObject? ->
            if (response == null) {
                // On a null response the loader is hidden, but mTxtMessage stays invisible from
                // the start of this method.
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    Dealer::class.java,
                    Dealer.CustomDeserializer()
                )
                .create()
            // Dealers inside the response are built by Dealer.CustomDeserializer, and Gson maps
            // the other fields of DealerMappingObject by name.
            mDealerObject = gson.fromJson(
                response.toString(),
                DealerMappingObject::class.java
            )
            if (mDealerObject == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                val txtMessage =
                    findViewById<TextView>(R.id.txtNothingFound)
                // txtNothingFound takes the server's message whenever one is present, even when
                // dealers are returned. It is only shown when the list is empty.
                if (mDealerObject!!.message != null) {
                    txtMessage.text = mDealerObject!!.message
                }
                // Load data to list or inform there is no data
                if (mDealerObject!!.data != null && !mDealerObject!!.data!!.isEmpty()) {
                    txtMessage.visibility = View.GONE
                    mDealerList!!.visibility = View.VISIBLE
                    // nextSkip from this first page is the starting offset for the first loadMore
                    // call.
                    mNextSkip = mDealerObject!!.nextSkip
                    // The list is cleared before adding, so a reload never keeps rows from the
                    // previous mode or search.
                    mAllDealers.clear()
                    mAllDealers.addAll(mDealerObject!!.data!!)
                    mAdapter = DealerListAdapter()
                    mDealerList!!.adapter = mAdapter
                    // Only mode 3 pages. In modes 1 and 2 the listener ends the load-more state at
                    // once, so the list does not wait forever for more rows.
                    mDealerList!!.setOnLoadMoreListener {
                        if (mSelectedType == 1) {
                            mDealerList!!.onLoadMoreComplete()
                        } else if (mSelectedType == 2) {
                            mDealerList!!.onLoadMoreComplete()
                        } else {
                            loadMore()
                        }
                    }
                } else {
                    // On an empty result the list view is hidden, but mAllDealers and the adapter
                    // keep their previous contents.
                    txtMessage.visibility = View.VISIBLE
                    mDealerList!!.visibility = View.GONE
                }
            }
            loaderView!!.visibility = View.GONE
            if (mTxtMessage != null) {
                mTxtMessage!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Fetches the next page for mode 3 using mNextSkip, mSearch and mDealerGroupID, appends it to
     * mAllDealers, and ends the list's load-more state on every path, including failures, so the
     * list can ask again.
     */
    private fun loadMore() {
        val URL = "contacts/dealer/" + mContactGroup!!.itemID + "/search"
        val mData = JSONObject()
        try {
            // The offset is sent as a string, for example "20" when the previous page returned
            // nextSkip 20.
            mData.put("skip", mNextSkip.toString())
            mData.put("search", mSearch)
            mData.put("groupId", mDealerGroupID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val requestManager =
            NetworkRequestManager.getInstance(this)
        requestManager.jsonObjectRequest(
            Request.Method.POST, URL, mData
        ) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mDealerList!!.onLoadMoreComplete()
                return@jsonObjectRequest
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    Dealer::class.java,
                    Dealer.CustomDeserializer()
                )
                .create()
            mDealerObject = gson.fromJson(
                response.toString(),
                DealerMappingObject::class.java
            )
            // A response that cannot be parsed sets mNextSkip to null, and nothing is appended.
            mNextSkip = if (mDealerObject != null) mDealerObject!!.nextSkip else null
            // When the end of the list is visible, scroll down to show the new rows
            if (mDealerList!!.lastVisiblePosition == mAllDealers.size) {
                // The list is scrolled when, before appending, the last visible position equals
                // the old dealer count: for example, 20 dealers and position 20 visible. After
                // appending and ending load-more, it scrolls down 200 pixels over 1500 ms to show
                // the new rows.
                mAllDealers.addAll(mDealerObject?.data.orEmpty())
                mAdapter!!.notifyDataSetChanged()
                mDealerList!!.onLoadMoreComplete()
                mDealerList!!.smoothScrollBy(200, 1500)
            } else {
                mAllDealers.addAll(mDealerObject?.data.orEmpty())
                mAdapter!!.notifyDataSetChanged()
                mDealerList!!.onLoadMoreComplete()
            }
        }
    }

    /**
     * Fetches the groups for the contact group with a GET to contacts/index/{itemID} and builds
     * mFilters. Only the failure paths hide the loader here. On success, mFilters is replaced by a
     * new list that starts with the "no dealer group" entry.
     */
    private fun loadFilter() {
        hideKeyboard()
        loaderView!!.visibility = View.VISIBLE
        val URL = "contacts/index/" + mContactGroup!!.itemID
        val requestManager =
            NetworkRequestManager.getInstance(this)
        requestManager.jsonObjectRequest(
            Request.Method.GET, URL, null
        ) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    Dealer::class.java,
                    Dealer.CustomDeserializer()
                )
                .create()
            // The group response is parsed into FilterMappingObject. Only its groups list is used.
            val filterMappingObject = gson.fromJson(
                response.toString(),
                FilterMappingObject::class.java
            )
            if (filterMappingObject == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.visibility = View.GONE
            } else {
                // The first entry is always "no dealer group" with id "0", so the dropdown can
                // remove the filter and the default "0" matches an entry. The server groups follow
                // in server order.
                mFilters = ArrayList()
                val item = FilterGroup()
                item.name = getString(R.string.no_dealer_group)
                item.groupID = "0"
                mFilters?.add(item)
                mFilters?.addAll(filterMappingObject.groups!!)
            }
        }
    }

    /**
     * The current callback's updates are removed, then getLocation builds a new request and
     * callback and asks for updates again. Updates are removed in onPause and onDestroy using
     * whichever callback is current.
     */
    override fun onStart() {
        super.onStart()
        if (mFusedLocationClient != null) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
            getLocation()
        }
    }

    /**
     * Stops location updates with the current callback when the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mFusedLocationClient != null) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
        }
    }

    /**
     * Location updates stop when the activity is paused. They are requested again in onStart.
     */
    override fun onPause() {
        super.onPause()
        if (mFusedLocationClient != null) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback)
        }
    }

    /**
     * Asks for fine and coarse location permission, builds a new request and callback, and calls
     * startLocation. Each call replaces mLocationCallback, so callers must remove updates for the
     * old callback first, as onStart does. MissingPermission is suppressed because startLocation
     * checks the permissions before it requests updates.
     */
    @SuppressLint("MissingPermission")
    private fun getLocation() {
        val permissionHelper =
            PermissionHelper(
                this,
                arrayOf(
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ),
                requestPermissionsLauncher
            )

        // PermissionHelper gets both location permissions and requestPermissionsLauncher. When a
        // request returns with a grant, the launcher calls startLocation again.
        permissionHelper.checkAll()

        // High accuracy with a 60,000 ms (60 × 1000) interval. Granularity follows the permission
        // level, so only coarse fixes arrive when only coarse access is granted. The first fix is
        // delivered without waiting for an accurate one.
        mLocationRequest = LocationRequest.Builder(
            LocationRequest
                .PRIORITY_HIGH_ACCURACY, (60 * 1000).toLong()
        )
            .setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            .setWaitForAccurateLocation(false)
            .build()
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Each delivered location overwrites lat/lon, so the last one in the batch wins.
                // The mode switch below runs for the first fix only.
                for (location in locationResult.locations) {
                    mLastLocation = location
                    lat = mLastLocation.latitude.toString()
                    lon = mLastLocation.longitude.toString()
                    println("Location received - " + lat + " : " + lon)
                    // Switch to the closest dealers only for the first location fix
                    if (mInitialLoad) {
                        mInitialLoad = false
                        mSelectedType = 1
                        if (mTxtMessage != null) {
                            mTxtMessage!!.setText(getString(R.string.ten_closest_dealers))
                        }
                        // Toggling the Closest button fires the group listener's closest branch.
                        // Now that lat/lon are set, that branch reloads the list with the ten
                        // nearest dealers.
                        if (mBtnClosest != null) {
                            mBtnClosest!!.toggle()
                        }
                    }
                }
            }
        }
        // The client is created after the callback, and startLocation needs both.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        startLocation()
    }

    /**
     * Registered in a property initializer so that it exists before the activity is started, as
     * registerForActivityResult requires. If at least one of the requested permissions is granted,
     * updates start.
     */
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val granted =
                permissions.entries.any { it.value == true }
            if (granted) { // Proceed with location updates
                startLocation()
            }
        }

    /**
     * Requests updates on the main looper, so onLocationResult runs on the UI thread and can touch
     * the views directly.
     */
    private fun startLocation() {
        // Fine or coarse location must be granted. With neither, no updates are requested.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            mFusedLocationClient!!.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback, Looper.getMainLooper()
            )
        }
    }

    /**
     * Hides the soft keyboard for the focused view. When nothing has focus, it does nothing.
     */
    private fun hideKeyboard() {
        val mView = currentFocus
        if (mView != null) {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Caches the views of one row in the view's tag. Type 1 rows set txtDistance but not rowPhone
     * or rowAddress, and type 0 rows do the reverse. Since these are lateinit, each row type must
     * read only the fields its branch assigned.
     */
    private class ViewHolder {
        lateinit var swipeLayout: SwipeLayout
        lateinit var swipeBtnCall: ImageView
        lateinit var swipeBtnMail: ImageView
        lateinit var swipeBtnMessage: ImageView
        lateinit var swipeFrame: FrameLayout
        lateinit var linearLayout: LinearLayout
        lateinit var txtTitle: TextView
        lateinit var txtDistance: TextView
        lateinit var txtPhone: TextView
        lateinit var imgPhone: ImageView
        lateinit var txtAddress: TextView
        lateinit var imgAddress: ImageView
        lateinit var imgImage: ImageView
        lateinit var rowPhone: TableRow
        lateinit var rowAddress: TableRow
    }

    /**
     * Adapter over mAllDealers. Rows whose dealer has a fieldsArray use type 0 and the others use
     * type 1. Both inflate the same layout but bind it differently. Each getView call sets every
     * listener again, so a recycled view acts on the dealer at its current position.
     */
    private inner class DealerListAdapter : BaseAdapter() {
        val mInflater: LayoutInflater =
            this@Dealers.getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        /**
         * A dealer with a non-null fieldsArray is type 0, which opens DealerWrapper. Every other
         * dealer is type 1, which has swipe actions and opens DealerInfo.
         */
        override fun getItemViewType(position: Int): Int {
            return if (mAllDealers[position].fieldsArray != null) 0 else 1
        }

        override fun getViewTypeCount(): Int {
            return 3
        }

        /**
         * The view type decides the branch. ListView only hands back a convertView that was built
         * for the same view type, so the tag can be cast to ViewHolder.
         */
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View? {
            var mConvertView = convertView
            val itemType = getItemViewType(position)
            val holder: ViewHolder?
            when (itemType) {
                1 -> {
                    // A new row is inflated and its views cached only when no recycled view is
                    // given. Otherwise the cached holder is reused.
                    if (mConvertView == null) {
                        holder = ViewHolder()
                        mConvertView = mInflater.inflate(
                            R.layout.cell_universal_horizontal_grid_item_2,
                            parent, false
                        )
                        holder.swipeLayout =
                            mConvertView.findViewById(R.id.swipeLayout)
                        holder.txtTitle = mConvertView.findViewById(R.id.txtTitle)
                        holder.txtDistance = mConvertView.findViewById(R.id.txtDistance)
                        holder.txtPhone = mConvertView.findViewById(R.id.txtPhone)
                        holder.imgPhone = mConvertView.findViewById(R.id.imgPhone)
                        holder.txtAddress = mConvertView.findViewById(R.id.txtAddress)
                        holder.imgAddress = mConvertView.findViewById(R.id.imgAddress)
                        holder.imgImage = mConvertView.findViewById(R.id.imgImage)
                        holder.swipeBtnCall =
                            mConvertView.findViewById(R.id.btnCall)
                        holder.swipeBtnMail =
                            mConvertView.findViewById(R.id.btnMail)
                        holder.swipeBtnMessage =
                            mConvertView.findViewById(R.id.btnMessage)
                        holder.swipeFrame =
                            mConvertView.findViewById(R.id.swipeFrame)
                        holder.linearLayout =
                            mConvertView.findViewById<LinearLayout>(R.id.linearLayout)
                        mConvertView.tag = holder
                    } else {
                        holder = mConvertView.tag as ViewHolder
                    }
                    holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
                    holder.swipeLayout.addDrag(
                        SwipeLayout.DragEdge.Right,
                        holder.swipeFrame
                    )
                    holder.swipeLayout.isSwipeEnabled = true
                    holder.swipeLayout.isSwipeEnabled =
                        (mAllDealers[position].phone != null && mAllDealers[position].phone != "" && mAllDealers[position].phone != "false") || (mAllDealers[position].email != null && mAllDealers[position].email != "" && mAllDealers[position].email != "false")
                    holder.swipeFrame.setBackgroundColor(Settings.getThemeColor(this@Dealers))
                    // The spinner is looked up on every bind. It spins until the image loader,
                    // which receives it, has a result.
                    val loader = mConvertView!!.findViewById<LoadingWheel>(R.id.spinner)
                    loader?.setBarColor(Settings.getThemeColor(this@Dealers))
                    loader?.setRimColor(Settings.getThemeAlphaColor(this@Dealers))
                    loader?.visibility = View.VISIBLE
                    loader?.spin()
                    // A dealer with a main image name loads that image by key. Otherwise the row
                    // shows a 320x320 static map at zoom 14 with a marker at the dealer's latitude
                    // and longitude.
                    if (Validator.stringIsSet(mAllDealers[position].mainImage.name)) {
                        S3FileDownloader.setImage(
                            mAllDealers[position].mainImage.tKey(),
                            this@Dealers,
                            loader,
                            holder.imgImage
                        )
                    } else {
                        val url =
                            "https://maps.googleapis.com/maps/api/staticmap?center=" + mAllDealers[position].latitude + "," + mAllDealers[position].longitude + "&scale=1&zoom=14&markers=color:gray%7Clabel:%7C" + mAllDealers[position].latitude + "," + mAllDealers[position].longitude + "&size=320x320&key=" + Settings.GOOGLE_API_KEY
                        GlideLoader.setImage(
                            this@Dealers,
                            loader,
                            url,
                            holder.imgImage
                        )
                    }
                    holder.txtTitle.text = mAllDealers[position].name
                    // The distance is hidden when it is null or the string "0". Otherwise
                    // Formatter.formatDistance formats the raw value.
                    if (mAllDealers[position].distance != null && mAllDealers[position].distance != "0") {
                        holder.txtDistance.visibility = View.VISIBLE
                        holder.txtDistance.text =
                            Formatter.formatDistance(mAllDealers[position].distance)
                    } else {
                        holder.txtDistance.visibility = View.GONE
                    }
                    // The first line shows dealerIndex with a star icon when it is set and not
                    // "false". Otherwise it shows the phone with a phone icon. With neither, the
                    // line is hidden.
                    if (Validator.stringIsSet(mAllDealers[position].dealerIndex) &&
                        mAllDealers[position].dealerIndex != "false"
                    ) {
                        holder.txtPhone.visibility = View.VISIBLE
                        holder.imgPhone.visibility = View.VISIBLE
                        holder.txtPhone.text = mAllDealers[position].dealerIndex
                        holder.imgPhone.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@Dealers,
                                R.drawable.star
                            )
                        )
                        holder.imgPhone.setColorFilter(Settings.getThemeColor(this@Dealers))
                    } else if (Validator.stringIsSet(mAllDealers[position].phone) &&
                        mAllDealers[position].phone != "false"
                    ) {
                        holder.txtPhone.visibility = View.VISIBLE
                        holder.imgPhone.visibility = View.VISIBLE
                        holder.txtPhone.text = mAllDealers[position].phone
                        holder.imgPhone.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@Dealers,
                                R.drawable.zzz_phone
                            )
                        )
                        holder.imgPhone.setColorFilter(Settings.getThemeColor(this@Dealers))
                    } else {
                        holder.txtPhone.visibility = View.GONE
                        holder.imgPhone.visibility = View.GONE
                    }
                    // The address line needs a non-null address, at least one entry in addresses,
                    // and a first entry that is neither empty nor "false". The text comes from
                    // addresses[0].
                    if (mAllDealers[position].address != null
                        && Validator.listHasItems(mAllDealers[position].addresses)
                        && mAllDealers[position].addresses[0].address != "" && mAllDealers[position].addresses[0].address != "false"
                    ) {
                        holder.txtAddress.visibility = View.VISIBLE
                        holder.imgAddress.visibility = View.VISIBLE
                        holder.txtAddress.text = mAllDealers[position].addresses[0].address
                        holder.imgAddress.setColorFilter(Settings.getThemeColor(this@Dealers))
                    } else {
                        holder.txtAddress.visibility = View.GONE
                        holder.imgAddress.visibility = View.GONE
                    }
                    // Call and message both need a usable phone, and mail needs a usable email,
                    // using the same rule as the swipe check above.
                    if (mAllDealers[position].phone != null && mAllDealers[position].phone != "" && mAllDealers[position].phone != "false") {
                        holder.swipeBtnMessage.visibility = View.VISIBLE
                        holder.swipeBtnCall.visibility = View.VISIBLE
                    } else {
                        holder.swipeBtnMessage.visibility = View.GONE
                        holder.swipeBtnCall.visibility = View.GONE
                    }
                    if (mAllDealers[position].email != null && mAllDealers[position].email != "" && mAllDealers[position].email != "false") {
                        holder.swipeBtnMail.visibility = View.VISIBLE
                    } else {
                        holder.swipeBtnMail.visibility = View.GONE
                    }
                    // Tapping call opens a confirmation dialog. Its second button asks for
                    // CALL_PHONE through Dexter, and the call starts only after the grant.
                    holder.swipeBtnCall.setBackgroundColor(Settings.getThemeColor(this@Dealers))
                    // Give Click event listener to Button
                    holder.swipeBtnCall.setOnClickListener { view: View? ->
                        val ad = CustomDialog(
                            this@Dealers,
                            1,
                            getString(R.string.call),
                            getString(R.string.do_you_want_to_call) + " " + mAllDealers[position].phone + "?\n"
                        )
                        ad.setBtnTitle1(getString(R.string.cancel))
                        ad.setBtnOption1(ad.simpleDismiss())
                        ad.setBtnTitle2(getString(R.string.call))
                        ad.setBtnOption2 {
                            Dexter.withContext(this@Dealers)
                                .withPermission(Manifest.permission.CALL_PHONE)
                                .withListener(object : PermissionListener {
                                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                                        ad.dismissDialog()
                                        // The permission is checked again before ACTION_CALL,
                                        // because that action needs CALL_PHONE at the moment the
                                        // activity is started.
                                        if (ContextCompat.checkSelfPermission(
                                                this@Dealers,
                                                Manifest.permission.CALL_PHONE
                                            ) == PackageManager.PERMISSION_GRANTED
                                        ) {
                                            val intent = Intent(
                                                Intent.ACTION_CALL,
                                                Uri.parse("tel:" + TextFormatting.clearPhone(mAllDealers[position].phone))
                                            )
                                            startActivity(intent)
                                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                                        }
                                    }

                                    override fun onPermissionDenied(response: PermissionDeniedResponse) {}
                                    override fun onPermissionRationaleShouldBeShown(
                                        permission: PermissionRequest,
                                        token: PermissionToken
                                    ) {
                                        // Continuing the request lets the system dialog appear
                                        // without first showing a rationale of our own.
                                        token.continuePermissionRequest()
                                    }
                                })
                                .check()
                        }
                    }
                    holder.swipeBtnMail.setBackgroundColor(Settings.getThemeColor(this@Dealers))
                    // Give Click event listener to Button
                    holder.swipeBtnMail.setOnClickListener { view: View? ->
                        val i = Intent(Intent.ACTION_SEND)
                        // The message/rfc822 type limits the chooser to email apps. When none is
                        // installed, the toast below is shown.
                        i.type = "message/rfc822"
                        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mAllDealers[position].email))
                        try {
                            startActivity(i)
                            this@Dealers.overridePendingTransition(
                                R.anim.push_from_right,
                                R.anim.push_to_right
                            )
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(
                                this@Dealers,
                                getString(R.string.there_are_no_email_clients_installed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                    holder.swipeBtnMessage.setBackgroundColor(Settings.getThemeColor(this@Dealers))
                    // Give Click event listener to Button
                    holder.swipeBtnMessage.setOnClickListener { view: View? ->
                        val sendIntent = Intent(Intent.ACTION_VIEW)
                        // SMS is opened through ACTION_VIEW with the SMS mime type, and the
                        // cleaned phone number goes in the "address" extra.
                        sendIntent.type = "vnd.android-dir/mms-sms"
                        sendIntent.putExtra(
                            "address",
                            TextFormatting.clearPhone(mAllDealers[position].phone)
                        )
                        try {
                            startActivity(sendIntent)
                            this@Dealers.overridePendingTransition(
                                R.anim.push_from_right,
                                R.anim.push_to_right
                            )
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(
                                this@Dealers,
                                getString(R.string.there_are_no_sms_clients_installed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Create the Default click listener
                    holder.linearLayout.setOnClickListener {
                        // The tapped dealer is stored in Settings.selectedDealer before DealerInfo
                        // starts, and is also passed by id and name. Request code 1 is matched in
                        // onActivityResult.
                        Settings.selectedDealer = mAllDealers[position]
                        val intent = Intent(this@Dealers, DealerInfo::class.java)
                        intent.putExtra("contactGroup", mContactGroup)
                        intent.putExtra("dealerID", mAllDealers[position].dealerId)
                        intent.putExtra("dealerName", mAllDealers[position].name)
                        startActivityForResult(intent, 1)
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                    }
                    // A long press shows a popup: navigation always, plus call and email when
                    // those values are set. Here the check is Validator.stringIsSet, without the
                    // "false" test used above. Menu item ids 1, 2 and 3 select the branch below.
                    holder.linearLayout.setOnLongClickListener { v ->
                        val popup = PopupMenu(this@Dealers, v)
                        popup.menu.add(
                            1,
                            1,
                            1,
                            getString(R.string.navigation)
                        )
                        if (Validator.stringIsSet(mAllDealers[position].phone)) {
                            popup.menu.add(
                                2,
                                2,
                                2,
                                getString(R.string.call_dealer)
                            )
                        }
                        if (Validator.stringIsSet(mAllDealers[position].email)) {
                            popup.menu.add(
                                3,
                                3,
                                3,
                                getString(R.string.send_email)
                            )
                        }
                        popup.setOnMenuItemClickListener { item ->
                            when (item.itemId) {
                                1 -> {
                                    // Starts turn-by-turn navigation with a navigation URI for the
                                    // dealer's latitude and longitude.
                                    val gmmIntentUri = Uri.parse(
                                        "google.navigation:q=" + mAllDealers[position].latitude + "," + mAllDealers[position].longitude
                                    )
                                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                    startActivity(mapIntent)
                                }
                                2 -> {
                                    val adb = CustomDialog(
                                        this@Dealers,
                                        1,
                                        getString(R.string.call),
                                        getString(R.string.do_you_want_to_call) + " " + mAllDealers[position].phone + "?\n"
                                    )
                                    adb.setBtnTitle1(getString(R.string.cancel))
                                    adb.setBtnOption1(adb.simpleDismiss())
                                    adb.setBtnTitle2(getString(R.string.call))
                                    // After confirmation, the call goes through call(), which runs
                                    // the same Dexter permission flow as the swipe button.
                                    adb.setBtnOption2 {
                                        adb.dismissDialog()
                                        call(mAllDealers[position].phone)
                                    }
                                }
                                3 -> {
                                    sendEmail(mAllDealers[position].email)
                                }
                            }
                            true
                        }
                        popup.show()
                        true
                    }
                }

                // Type 0 rows have no swipe actions or phone and address lines. They only show the
                // image, with the group in the title, and open DealerWrapper when tapped.
                0 -> {
                    if (mConvertView == null) {
                        holder = ViewHolder()
                        mConvertView = mInflater.inflate(
                            R.layout.cell_universal_horizontal_grid_item_2,
                            parent, false
                        )
                        holder.swipeLayout =
                            mConvertView.findViewById(R.id.swipeLayout)
                        holder.txtTitle = mConvertView.findViewById(R.id.txtTitle)
                        holder.txtPhone = mConvertView.findViewById(R.id.txtPhone)
                        holder.imgPhone = mConvertView.findViewById(R.id.imgPhone)
                        holder.txtAddress = mConvertView.findViewById(R.id.txtAddress)
                        holder.imgAddress = mConvertView.findViewById(R.id.imgAddress)
                        holder.imgImage = mConvertView.findViewById(R.id.imgImage)
                        holder.swipeBtnCall =
                            mConvertView.findViewById(R.id.btnCall)
                        holder.swipeBtnMail =
                            mConvertView.findViewById(R.id.btnMail)
                        holder.swipeBtnMessage =
                            mConvertView.findViewById(R.id.btnMessage)
                        holder.swipeFrame =
                            mConvertView.findViewById(R.id.swipeFrame)
                        holder.rowPhone = mConvertView.findViewById(R.id.rowPhone)
                        holder.rowAddress = mConvertView.findViewById(R.id.rowAddress)
                        holder.linearLayout =
                            mConvertView.findViewById<LinearLayout>(R.id.linearLayout)
                        mConvertView.tag = holder
                    } else {
                        holder = mConvertView.tag as ViewHolder
                    }
                    holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
                    holder.swipeLayout.addDrag(
                        SwipeLayout.DragEdge.Right,
                        holder.swipeFrame
                    )
                    // Swipe is disabled and all three action buttons hidden, because a recycled
                    // view may be reused for this row type.
                    holder.swipeLayout.isSwipeEnabled = false
                    holder.swipeBtnCall.visibility = View.GONE
                    holder.swipeBtnMail.visibility = View.GONE
                    holder.swipeBtnMessage.visibility = View.GONE
                    holder.swipeFrame.setBackgroundColor(Settings.getThemeColor(this@Dealers))
                    val loader = mConvertView!!.findViewById<LoadingWheel>(R.id.spinner)
                    loader?.setBarColor(Settings.getThemeColor(this@Dealers))
                    loader?.setRimColor(Settings.getThemeAlphaColor(this@Dealers))
                    loader?.visibility = View.VISIBLE
                    loader?.spin()
                    // Type 0 rows always load the main image by key, with no map fallback.
                    S3FileDownloader.setImage(
                        mAllDealers[position].mainImage.tKey(),
                        this@Dealers,
                        loader,
                        holder.imgImage
                    )
                    // The title joins name and group, for example "Main Store (North)".
                    holder.txtTitle.text =
                        mAllDealers[position].name + " (" + mAllDealers[position].group + ")"
                    holder.rowPhone.visibility = View.GONE
                    holder.rowAddress.visibility = View.GONE

                    // Create the Default click listener
                    holder.linearLayout.setOnClickListener {
                        val intent = Intent(this@Dealers, DealerWrapper::class.java)
                        val mFields = JSONObject()
                        // Each field becomes one JSON entry keyed by its id, for example fields
                        // ("city", "Oslo") and ("zip", "0150") give {"city":"Oslo","zip":"0150"}.
                        // A field that fails to go in is skipped after its stack trace is printed.
                        for (field in mAllDealers[position].fieldsArray) {
                            try {
                                mFields.put(field.id, field.value)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        intent.putExtra("fields", mFields.toString())
                        // The current dropdown group, the contact group and the whole dealer go to
                        // DealerWrapper along with the fields JSON.
                        intent.putExtra("groupID", mSelectedFilter)
                        intent.putExtra("contactGroup", mContactGroup)
                        intent.putExtra("dealer", mAllDealers[position])
                        startActivity(intent)
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                    }
                }

                else -> {}
            }
            // Returns the bound row. For a view type outside 0 and 1, the convertView given in is
            // returned unchanged.
            return mConvertView
        }

        /**
         * Rows are addressed by position only. getItem and getItemId both return the index rather
         * than the dealer.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getCount(): Int {
            return mAllDealers.size
        }
    }

    /**
     * Back opens the side menu instead of finishing the activity.
     */
    override fun onBackPressed() {
        mSideMenu.showSlidingMenu()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from DealerInfo (request code 1) redraws the current rows. No new
        // request is sent.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (mAdapter != null) {
                    mAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Places a call to the given number after CALL_PHONE is granted. Numbers that are not set are
     * ignored, and a denial does nothing.
     */
    private fun call(phone: String) {
        if (Validator.stringIsSet(phone)) {
            Dexter.withContext(this)
                .withPermission(Manifest.permission.CALL_PHONE)
                .withListener(object : PermissionListener {
                    override fun onPermissionGranted(response: PermissionGrantedResponse) {
                        if (ContextCompat.checkSelfPermission(
                                this@Dealers,
                                Manifest.permission.CALL_PHONE
                            ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            val intent = Intent(
                                Intent.ACTION_CALL,
                                Uri.parse("tel:" + TextFormatting.clearPhone(phone))
                            )
                            startActivity(intent)
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                        }
                    }

                    override fun onPermissionDenied(response: PermissionDeniedResponse) {}
                    override fun onPermissionRationaleShouldBeShown(
                        permission: PermissionRequest,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).check()
        }
    }

    /**
     * Opens an email app addressed to the given address, or shows a toast when no email app is
     * installed. Addresses that are not set are ignored.
     */
    private fun sendEmail(to: String) {
        if (Validator.stringIsSet(to)) {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "message/rfc822"
            i.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            try {
                startActivity(i)
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(
                    this,
                    getString(R.string.there_are_no_email_clients_installed),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Gson target for the dealer search response. data holds the page of dealers, nextSkip the
     * offset for the next page, and message the text shown when nothing is found.
     */
    private class DealerMappingObject : Serializable {
        var dealer: Dealer? = null
        var data: List<Dealer>? = null
        var nextSkip: Int? = null
        var message: String? = null
        var total: String? = null
    }

    /**
     * Gson target for the contact-group index response. Its groups list is appended after the "no
     * dealer group" entry in loadFilter.
     */
    class FilterMappingObject : Serializable {
        var country: Country? = null
        var groups: List<FilterGroup>? = null
    }
}
