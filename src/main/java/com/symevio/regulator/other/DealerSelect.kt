/*
 * Lets the user pick dealers from a server-backed list and returns them to the caller when the
 * header back button is pressed. Tabs, search and the two group pickers in onCreate update shared
 * state (mSelectedType, mSearch, the group IDs, mContactGroup) and then call loadData, either
 * directly or through loadFilter, which first rebuilds mFilters. loadData replaces mAllDealers and
 * installs a new DealerListAdapter. Only in the all tab does reaching the end call loadMore to
 * append the page at mNextSkip. getLocation keeps lat and lon current for the closest tab, and
 * tapping rows toggles membership in mSelectedDealers.
 */
package com.symevio.regulator.other

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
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

import androidx.appcompat.widget.PopupMenu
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
import com.symevio.regulator.objects.Country
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.FilterGroup
import com.daimajia.swipe.SwipeLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.gson.GsonBuilder
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener

import info.hoang8f.android.segmented.SegmentedGroup

import java.io.Serializable
import java.util.ArrayList

import org.json.JSONObject

/**
 * Keeps all list, filter and location state on the activity itself; the inner adapter reads
 * mAllDealers and mSelectedDealers directly and holds no list of its own.
 */
class DealerSelect : FragmentActivity() {
    private lateinit var mSideMenu: SideMenu
    private lateinit var loaderView: RelativeLayout
    private lateinit var mDealerList: LoadMoreListView
    private lateinit var mTxtDropdown: TextView
    /**
     * Caption above the list that names the current tab and, where one is chosen, the dealer
     * group; every mode switch rewrites it.
     */
    var mTxtMessage: TextView? = null

    /**
     * Rows currently shown. loadData replaces its contents and loadMore appends to it, and the
     * adapter indexes it by list position.
     */
    val mAllDealers: MutableList<Dealer> = ArrayList()
    /**
     * Dealers the user has picked. Only the row click handlers add or remove entries, so picks
     * survive reloads, searches and tab switches; the back action copies this list into the
     * result.
     */
    private val mSelectedDealers: MutableList<Dealer> = ArrayList()
    private var mAdapter: DealerListAdapter? = null

    /**
     * Offset for the next page, taken from the server's nextSkip on each response and sent as skip
     * by loadMore.
     */
    private var mNextSkip: Int? = 0
    private var mSearch: String = ""
    /**
     * Incremented by every loadData call; loadMore captures the value when it starts so it can
     * recognise and drop a page that arrives after a newer load began.
     */
    private var mLoadGeneration = 0
    /**
     * Dealer group ID chosen in the group dialog, where "0" means no group. Every assignment in
     * this class sets it together with mDealerGroupID; this one preselects the dialog entry and
     * picks the caption, while mDealerGroupID is the value sent to the server.
     */
    private var mSelectedFilter: String = "0"
    private var mDealerGroupID: String = "0"
    private var mDealerObject: DealerMappingObject? = null
    /**
     * Contact groups built from the login result. mContactGroup is the selected one, and its item
     * ID forms both the search URL and the filter URL.
     */
    private var mContactGroups: MutableList<FilterGroup>? = null
    /**
     * Dealer groups for the chosen contact group. loadFilter rebuilds this list with a leading
     * no-group entry whose groupID is "0"; it stays null until the first successful filter
     * response.
     */
    private var mFilters: MutableList<FilterGroup>? = null
    private var mContactGroup: FilterGroup? = null

    private var mLocationRequest: LocationRequest? = null
    private var mLocationCallback: LocationCallback? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    var mLastLocation: Location? = null
    /**
     * Latitude and longitude as strings, null until the first fix arrives. While either is null
     * the closest tab refuses to load and loadData leaves out the nearest parameters.
     */
    var lat: String? = null
    var lon: String? = null

    private var mBtnAll: RadioButton? = null
    private var mBtnLastViewed: RadioButton? = null
    var mBtnClosest: RadioButton? = null
    var mInitialLoad = true


    /**
     * Only type 3 fetches further pages; in types 1 and 2 the load-more callback just ends the
     * footer.
     */
    var mSelectedType = 1 // 1 = nearest, 2 = access, 3 = All


    /**
     * Builds the screen, then starts location updates and loads data in a fixed order. The tab is
     * set to last accessed before loadFilter runs, so the first dealer list comes from the
     * last-accessed query.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recipient_select)
        val activity = this

        mSideMenu = SideMenu(activity)
        loaderView = findViewById<RelativeLayout>(R.id.loaderView)

        val globalActionBar = CustomActionBar(activity, R.id.frameHeader, 10, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra)
        globalActionBar.setValues(activity.getString(R.string.choose_recipients), "")
        // Back in the header returns the picks with RESULT_OK: an ArrayList<Dealer> under key
        // "values" inside a Bundle stored as the "extras" extra. The list is copied into a new
        // ArrayList before it goes into the bundle.
        globalActionBar.setBackAction(View.OnClickListener {
            val intent = Intent()
            val bundle = Bundle()
            val values = ArrayList<Dealer>(mSelectedDealers)
            bundle.putSerializable("values", values)
            intent.putExtra("extras", bundle)
            setResult(Activity.RESULT_OK, intent)
            activity.finish()
        })

        // Creates one FilterGroup per login contact and keeps the contact item so its itemID can
        // build URLs. The first group becomes mContactGroup: with contacts A and B, A is selected
        // and shown until the user picks B.
        mContactGroups = ArrayList()
        for (item in Settings.loginResult.contacts) {
            val filterGroup = FilterGroup()
            filterGroup.name = item.name
            filterGroup.groupID = item.itemID
            filterGroup.item = item
            mContactGroups?.add(filterGroup)
            if (mContactGroup == null) {
                mContactGroup = filterGroup
            }
        }

        mTxtDropdown = findViewById<TextView>(R.id.txtDropdown)
        // Shows the first contact group's name, which matches the mContactGroup chosen in the loop
        // above.
        mTxtDropdown.text = mContactGroups?.get(0)?.name

        // The header extra button opens the dealer-group picker over mFilters, which loadFilter
        // fills; mSelectedFilter marks the current entry.
        globalActionBar.setExtraAction(View.OnClickListener { v ->
            val dialog = SingleItemSelectDialog(activity,
                    activity.getString(R.string.select_group),
                    mFilters,
                    mSelectedFilter)
            // Picking a group stores its ID in both group fields, switches to the all tab and
            // reloads. RadioButton.toggle only ever checks a radio button, so All ends up checked
            // whichever tab was active.
            dialog.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                mSelectedFilter = mFilters!![position].groupID
                mDealerGroupID = mFilters!![position].groupID
                mTxtDropdown.text = mFilters!![position].name
                mBtnAll?.toggle()
                mSelectedType = 3

                // The entry with ID "0" that loadFilter adds gets the no-group caption instead of
                // its own name.
                if (mFilters!![position].groupID == "0") {
                    mTxtMessage!!.text = activity.getString(R.string.no_dealer_group)
                } else {
                    mTxtMessage!!.text = mFilters!![position].name
                }
                loadData()
                dialog.dialogDismiss()
            })
        })


        val editSearch = findViewById<EditText>(R.id.editSearch)
        editSearch.clearFocus()

        mBtnClosest = findViewById<RadioButton>(R.id.btnClosest)
        mBtnLastViewed = findViewById<RadioButton>(R.id.btnLastViewed)
        mBtnAll = findViewById<RadioButton>(R.id.btnAll)
        val segmentedGroup = findViewById<SegmentedGroup>(R.id.segmentedGroup)
        segmentedGroup.setTintColor(Settings.getThemeColor(activity))
        // Tab changes treat group and search differently: closest and last accessed clear both,
        // while all keeps them.
        segmentedGroup.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                // Closest needs a location fix. Without lat and lon only a toast is shown, and
                // mSelectedType and the list stay as they were.
                R.id.btnClosest -> {
                    if (lat != null && lon != null) {
                        println(mSelectedFilter)
                        if (mSelectedFilter != "0") {
                            val filterGroup = mFilters!!.firstOrNull { filterGroup -> mSelectedFilter == filterGroup.groupID }
                            if (filterGroup != null) {
                                mTxtMessage!!.text = activity.getString(R.string.closest_dealers) + " (" + filterGroup.name + ")"
                            }
                        } else {
                            mTxtMessage!!.text = activity.getString(R.string.closest_dealers)
                        }
                        // Switching to closest drops the search text and any dealer group, so the
                        // nearest query goes out with groupId "0" and an empty search.
                        mSelectedType = 1
                        editSearch.setText("")
                        mSearch = ""
                        mSelectedFilter = "0"
                        mDealerGroupID = "0"
                        mTxtDropdown.setText(R.string.no_dealer_group)
                        mTxtMessage!!.text = activity.getString(R.string.closest_dealers)
                        loadData()
                    } else {
                        Toast.makeText(activity, "Location data not available", Toast.LENGTH_LONG).show()
                    }
                }
                // Last accessed clears search and group. For type 2, loadData sends only a
                // last_accessed search token, so neither value would reach the request.
                R.id.btnLastViewed -> {
                    editSearch.setText("")
                    mSearch = ""
                    mSelectedFilter = "0"
                    mDealerGroupID = "0"
                    mTxtDropdown.setText(R.string.no_dealer_group)
                    mSelectedType = 2
                    mTxtMessage!!.text = activity.getString(R.string.last_ten_accessed_dealers)
                    loadData()
                }
                // All keeps mSearch and the current group, so a search typed earlier still applies
                // after switching to this tab.
                R.id.btnAll -> {
                    if (mSelectedFilter != "0") {
                        val selectedGroup = mFilters!!.firstOrNull { filterGroup -> mSelectedFilter == filterGroup.groupID }
                        if (selectedGroup != null) {
                            mTxtMessage!!.text = selectedGroup.name
                        }
                    } else {
                        mTxtMessage!!.text = activity.getString(R.string.no_dealer_group)
                    }
                    mSelectedType = 3
                    loadData()

                }
            }
        })

        val rowDropdown = findViewById<LinearLayout>(R.id.rowDropdown)
        // The row dropdown changes the contact group. Dealer groups belong to a contact group, so
        // the group selection resets to "0" and loadFilter fetches the new groups before it loads
        // dealers.
        rowDropdown.setOnClickListener {
            val dialog = SingleItemSelectDialog(activity,
                    activity.getString(R.string.select_group),
                    mContactGroups,
                    mContactGroup?.groupID)
            dialog.setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
                mTxtDropdown.text = mContactGroups!![position].name
                mContactGroup = mContactGroups!![position]
                mSelectedFilter = "0"
                mDealerGroupID = "0"
                mBtnAll?.toggle()
                mSelectedType = 3

                if (mContactGroups!![position].groupID == "0") {
                    mTxtMessage!!.text = activity.getString(R.string.no_dealer_group)
                } else {
                    mTxtMessage!!.text = mContactGroups!![position].name
                }
                loadFilter()
                dialog.dialogDismiss()
            })
        }
        val imgDropdown = findViewById<ImageView>(R.id.imgDropdown)
        imgDropdown.setColorFilter(Settings.getThemeColor(activity))


        // Enter starts a search on key-down, and the listener returns false so the key event still
        // reaches the EditText. From last accessed the search runs by checking All, whose tab
        // branch calls loadData, because type 2 requests carry no search text. In other modes the
        // visible list is emptied and reloaded in the same mode.
        editSearch.setOnKeyListener(View.OnKeyListener { view, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> if (event.action == KeyEvent.ACTION_DOWN) {
                    hideKeyboard()
                    mSearch = editSearch.text.toString()
                    if (mSelectedType == 2) {
                        mBtnAll?.toggle()
                    } else {
                        mAllDealers.clear()
                        mAdapter?.notifyDataSetChanged()
                        loadData()
                    }
                }
            }
            false
        })

        val imgSearch = findViewById<ImageView>(R.id.btnSearch)
        imgSearch.setColorFilter(Settings.getThemeColor(activity))
        // The search icon behaves exactly like Enter in the search box.
        imgSearch.setOnClickListener {
            hideKeyboard()
            mSearch = editSearch.text.toString()
            if (mSelectedType == 2) {
                mBtnAll?.toggle()
            } else {
                mAllDealers.clear()
                mAdapter?.notifyDataSetChanged()
                loadData()
            }
        }
        mDealerList = findViewById<LoadMoreListView>(R.id.listView)
        mTxtMessage = findViewById<TextView>(R.id.txtMessage)
        mTxtMessage?.text = ""

        // Location updates are registered here but delivered later on the main looper, so lat and
        // lon are still null when onCreate returns.
        getLocation()

        mSelectedFilter = "0"
        mDealerGroupID = "0"
        mSelectedType = 2
        mTxtMessage?.text = activity.getString(R.string.last_ten_accessed_dealers)
        mTxtMessage?.visibility = View.VISIBLE
        mBtnLastViewed?.toggle()
        // loadFilter ends by calling loadData, so this one request fills the group list and then
        // the dealer list.
        loadFilter()
    }


    /**
     * Requests the first page for the current mode and replaces the list. Type 1 with a fix sends
     * the nearest query: take 10, with lat, lon, group and search. Type 2 sends only the
     * last_accessed token. Any other case, including type 1 without a fix, sends skip "0" with
     * search and group. A successful result replaces mAllDealers and the adapter.
     */
    private fun loadData() {
        // Invalidates any loadMore still in flight; loadMore compares its captured value against
        // this counter.
        mLoadGeneration++
        loaderView.visibility = RelativeLayout.VISIBLE

        val params = JSONObject()
        try {
            if (mSelectedType == 1 && lat != null && lon != null) {
                params.put("dashboard", "available")
                params.put("groupId", mDealerGroupID)
                params.put("latitude", lat)
                params.put("longitude", lon)
                params.put("take", "10")
                params.put("search", mSearch)
            } else if (mSelectedType == 2) {
                // The token list goes out as a JSON array written into a string value, not as a
                // nested JSON array.
                params.put("searchTokens", "[\n" + "  {\n" + "    \"type\" : \"last_accessed\"\n" + "  }\n" + "]")
            } else {
                params.put("skip", "0")
                params.put("search", mSearch)
                params.put("groupId", mDealerGroupID)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Every mode posts to the search endpoint of the selected contact item, so mContactGroup
        // and its item must be set before any load.
        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup!!.item!!.itemID + "/search", params) { jsonObject ->
            if (jsonObject == null) {
                val dialog = CustomDialog(this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error))

                dialog.setBtnOption1(dialog.simpleDismiss())

            } else {
                // Dealers are parsed with their own deserializer, while the wrapper fields map by
                // name onto DealerMappingObject.
                val gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
                mDealerObject = gson.fromJson(jsonObject.toString(), DealerMappingObject::class.java)

                if (mDealerObject != null) {
                    val txtNoGroups = findViewById<TextView>(R.id.txtNothingFound)
                    // A server message, when present, becomes the nothing-found text. It is also
                    // set when data is non-empty, in which case that view is then hidden.
                    if (mDealerObject!!.message != null) {
                        txtNoGroups.text = mDealerObject!!.message
                    }

                    // A missing or empty data list counts as nothing found: the list view is
                    // hidden, and mAllDealers keeps its previous rows while it is hidden.
                    if (mDealerObject!!.data != null && mDealerObject!!.data!!.size > 0) {
                        txtNoGroups.visibility = TextView.GONE
                        mDealerList.visibility = View.VISIBLE

                        mNextSkip = mDealerObject!!.nextSkip

                        mAllDealers.clear()
                        mAllDealers.addAll(mDealerObject!!.data!!)

                        // Every successful load installs a new adapter and a new load-more
                        // listener; that listener reads mSelectedType when it fires, not when it
                        // was set.
                        mAdapter = DealerListAdapter()
                        mDealerList.adapter = mAdapter

                        // Only type 3 fetches pages. For types 1 and 2, reaching the end just ends
                        // the footer, because those requests carry no skip parameter.
                        mDealerList.setOnLoadMoreListener {
                            if (mSelectedType == 1) {
                                mDealerList.onLoadMoreComplete()
                            } else if (mSelectedType == 2) {
                                mDealerList.onLoadMoreComplete()
                            } else {
                                loadMore()
                            }
                        }
                    } else {
                        txtNoGroups.visibility = TextView.VISIBLE
                        mDealerList.visibility = View.GONE
                    }
                    loaderView.visibility = RelativeLayout.GONE
                } else {
                    val dialog = CustomDialog(this,
                            -1,
                            getString(R.string.error),
                            getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }

            // Hides the loader on every path, including the error dialogs, which the branches
            // above leave with the loader still showing.
            loaderView.visibility = RelativeLayout.GONE
        }
    }

    /**
     * Fetches the next page of the all-tab query using mNextSkip and the current search and group.
     * It appends the page to mAllDealers and notifies the existing adapter instead of replacing
     * it. Each response stores its own nextSkip, so pages chain: if loadData's response reported
     * 20, this call sends skip "20" and keeps whatever the next response reports.
     */
    private fun loadMore() {

        val params = JSONObject()
        try {
            params.put("skip", mNextSkip.toString())
            params.put("search", mSearch)
            params.put("groupId", mDealerGroupID)
        } catch (e: Exception) {
            e.printStackTrace()
        }


        val generation = mLoadGeneration
        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup!!.item!!.itemID + "/search", params) { jsonObject ->
            // A page requested before a new search, group or tab loaded is dropped.
            if (generation != mLoadGeneration) {
                mDealerList.onLoadMoreComplete()
                return@jsonObjectRequest
            }
            if (jsonObject == null) {
                val dialog = CustomDialog(this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error))

                dialog.setBtnOption1(dialog.simpleDismiss())
                mDealerList.onLoadMoreComplete()

            } else {
                val gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
                mDealerObject = gson.fromJson(jsonObject.toString(), DealerMappingObject::class.java)
                mNextSkip = mDealerObject?.nextSkip

                // If the last visible position equals the old row count, the view just past the
                // last dealer is on screen. After appending, the list is nudged down so the new
                // rows come into view. For example, with 20 dealers and position 20 visible, the
                // new page starts at row 20.
                val position = mDealerList.lastVisiblePosition

                if (position == mAllDealers.size) {
                    mAllDealers.addAll(mDealerObject?.data!!)
                    mAdapter!!.notifyDataSetChanged()
                    mDealerList.onLoadMoreComplete()
                    // mVelocity is passed as smoothScrollBy's duration in milliseconds, and
                    // mDistance as the scroll distance in pixels.
                    val mVelocity = 1500
                    val mDistance = 200
                    mDealerList.smoothScrollBy(mDistance, mVelocity)
                } else {
                    mAllDealers.addAll(mDealerObject?.data!!)
                    mAdapter!!.notifyDataSetChanged()
                    mDealerList.onLoadMoreComplete()
                }
            }
        }
    }

    /**
     * Fetches the dealer groups of mContactGroup and rebuilds mFilters as a "no dealer group"
     * entry with ID "0" followed by the server's groups. loadData runs after every response,
     * including failures; on failure mFilters keeps its previous value.
     */
    private fun loadFilter() {
        hideKeyboard()
        loaderView.visibility = RelativeLayout.VISIBLE


        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.GET, "contacts/index/" + mContactGroup!!.item!!.itemID, null) { jsonObject ->
            if (jsonObject == null) {
                val dialog = CustomDialog(this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                val gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
                val filterObject: FilterMappingObject? = gson.fromJson(jsonObject.toString(), FilterMappingObject::class.java)

                if (filterObject == null) {
                    val dialog = CustomDialog(this,
                            -1,
                            getString(R.string.error),
                            getString(R.string.functional_error))

                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    mFilters = ArrayList()
                    val group = FilterGroup()
                    group.name = (getString(R.string.no_dealer_group))
                    group.groupID = "0"
                    // The added entry is always index 0, so position 0 in the filter dialog maps
                    // to group ID "0".
                    mFilters!!.add(group)
                    mFilters!!.addAll(filterObject.groups!!)

                }
            }
            loadData()
        }

    }

    /**
     * On a restart the registered callback is removed and getLocation registers a fresh request.
     * mFusedLocationClient is set only after getLocation finds a permission granted, so until then
     * this does nothing.
     */
    override fun onStart() {
        super.onStart()
        if (mFusedLocationClient != null) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
            getLocation()
        }
    }

    /**
     * Updates are delivered on the main looper, so unregistering here stops callbacks into this
     * activity once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mFusedLocationClient != null) {
            // onStart removes the earlier callback before each new getLocation, so this is the only one.
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
        }
    }

    /**
     * Asks for fine and coarse location through Dexter. If either is granted, it requests
     * high-accuracy updates on the main looper, and their callback writes mLastLocation, lat and
     * lon. Each call creates a new LocationCallback in mLocationCallback, and onStart and
     * onDestroy use that field to unregister.
     */
    @Synchronized
    fun getLocation() {

        Dexter.withContext(this)
                .withPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                .withListener(object : MultiplePermissionsListener {
                    // Goes straight on to the system permission request without showing any
                    // rationale.
                    override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }

                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // One granted permission is enough: with only coarse location granted,
                        // updates still start, using the priority set here.
                        if (report.grantedPermissionResponses.isNotEmpty()) {

                            mLocationRequest = LocationRequest.create()
                            mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                            mLocationRequest!!.interval = 1000L * 60 // 1 minute, in milliseconds
                            mLocationCallback = object : LocationCallback() {
                                override fun onLocationResult(locationResult: LocationResult) {
                                    // A result without a last location is ignored, so the previous
                                    // lat and lon stay in place.
                                    val location = locationResult.lastLocation ?: return
                                    mLastLocation = location
                                    // Kept as strings, and loadData puts these strings directly
                                    // into the request.
                                    lat = location.latitude.toString()
                                    lon = location.longitude.toString()
                                }
                            }

                            if (ContextCompat.checkSelfPermission(this@DealerSelect, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(this@DealerSelect, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this@DealerSelect)
                                mFusedLocationClient!!.requestLocationUpdates(mLocationRequest!!,
                                        mLocationCallback!!,
                                        Looper.getMainLooper())
                            }
                        }
                    }
                }).check()
    }


    /**
     * Hides the soft keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Places a direct call with the number cleaned by TextFormatting.clearPhone, once CALL_PHONE
     * is granted. If Validator.stringIsSet rejects the number, permission is refused or the
     * recheck fails, nothing happens and no message is shown.
     */
    private fun call(phone: String) {

        if (Validator.stringIsSet(phone)) {
            Dexter.withContext(this)
                    .withPermission(android.Manifest.permission.CALL_PHONE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                            token.continuePermissionRequest()
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                        }

                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            if (ContextCompat.checkSelfPermission(this@DealerSelect, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                val callIntent = Intent(Intent.ACTION_CALL)
                                callIntent.data = Uri.parse("tel:" + TextFormatting.clearPhone(phone))
                                startActivity(callIntent)
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                            }
                        }
                    }).check()
        }
    }

    /**
     * Opens a composer for an email message addressed to the given address. If no activity can
     * handle the intent, the ActivityNotFoundException is caught and a toast is shown instead.
     */
    private fun sendEmail(address: String) {
        if (Validator.stringIsSet(address)) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "message/rfc822"
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(address))
            try {
                startActivity(intent)
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(this, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show()
            }

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        mSideMenu.showSlidingMenu()
    }

    /**
     * A RESULT_OK for request code 1 only redraws the rows, which re-read selection and dealer
     * fields from the shared lists; all other codes are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (mAdapter != null) {
                        mAdapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    /**
     * Adapter over mAllDealers with two row styles that share one layout. Views and holders are
     * recycled between positions, so each bind reattaches every listener. Selection lives in
     * mSelectedDealers, so a recycled row's highlight is recomputed on every bind.
     */
    inner class DealerListAdapter : BaseAdapter() {
        val mInflater: LayoutInflater

        init {
            mInflater = this@DealerSelect.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * getItemViewType yields 0 or 1, and ListView recycles each type separately. A view whose
         * holder was filled for type 0, without txtDistance, is therefore only reused for type-0
         * rows.
         */
        override fun getViewTypeCount(): Int {
            return 3
        }

        // 0: dealers with a fields array, shown as a plain selectable row; 1: full dealer cell
        override fun getItemViewType(position: Int): Int {
            if (mAllDealers[position].fieldsArray != null) {
                return 0
            } else {
                return 1
            }
        }

        /**
         * Inflates or reuses a row, then binds it by type. Type 0 is a compact selectable row with
         * swiping and contact lines off. Type 1 shows an image or map, distance, index or phone,
         * address, swipe actions and a long-press menu. Both types share the tap-to-select logic.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            lateinit var holder: ViewHolder
            var returnView: View? = null

            when (getItemViewType(position)) {
                0 -> {
                    val cell = convertView
                    // A new view gets a holder stored as its tag, and a recycled one returns that
                    // holder, so the findViewById lookups run once per inflated row.
                    if (cell == null) {
                        holder = ViewHolder()
                        returnView = mInflater.inflate(// Layout
                                R.layout.cell_universal_horizontal_grid_item_2, parent, false)

                        // Views
                        holder.swipeLayout = returnView!!.findViewById<SwipeLayout>(R.id.swipeLayout)
                        holder.txtTitle = returnView.findViewById<TextView>(R.id.txtTitle)
                        holder.txtPhone = returnView.findViewById<TextView>(R.id.txtPhone)
                        holder.imgPhone = returnView.findViewById<ImageView>(R.id.imgPhone)
                        holder.txtAddress = returnView.findViewById<TextView>(R.id.txtAddress)
                        holder.imgAddress = returnView.findViewById<ImageView>(R.id.imgAddress)
                        holder.imgImage = returnView.findViewById<ImageView>(R.id.imgImage)
                        holder.swipeBtnCall = returnView.findViewById<ImageView>(R.id.btnCall)
                        holder.swipeBtnMail = returnView.findViewById<ImageView>(R.id.btnMail)
                        holder.swipeBtnMessage = returnView.findViewById<ImageView>(R.id.btnMessage)
                        holder.swipeFrame = returnView.findViewById<FrameLayout>(R.id.swipeFrame)
                        holder.rowPhone = returnView.findViewById<TableRow>(R.id.rowPhone)
                        holder.rowAddress = returnView.findViewById<TableRow>(R.id.rowAddress)
                        holder.linearLayout = returnView.findViewById<LinearLayout>(R.id.linearLayout)
                        // Views

                        returnView.setTag(holder)
                    } else {
                        returnView = cell
                        holder = cell.getTag() as ViewHolder
                    }


                    val swipeLayout = holder.swipeLayout!!
                    // The swipe layout is configured on every bind and then swiping is turned off
                    // for this row type, so the hidden buttons cannot be reached.
                    swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeFrame)
                    swipeLayout.setSwipeEnabled(false)

                    holder.swipeBtnCall!!.visibility = ImageView.GONE
                    holder.swipeBtnMail!!.visibility = ImageView.GONE
                    holder.swipeBtnMessage!!.visibility = ImageView.GONE

                    holder.swipeFrame!!.setBackgroundColor(Settings.getThemeColor(this@DealerSelect))


                    // Image
                    val spinner = returnView?.findViewById<LoadingWheel>(R.id.spinner)
                    // The loading wheel is themed and started before the download;
                    // S3FileDownloader receives it along with the target image view.
                    spinner?.setBarColor(Settings.getThemeColor(this@DealerSelect))
                    spinner?.setRimColor(Settings.getThemeAlphaColor(this@DealerSelect))
                    spinner?.visibility = View.VISIBLE
                    spinner?.spin()
                    S3FileDownloader.setImage(mAllDealers[position].mainImage.tKey(), (this@DealerSelect), spinner, holder.imgImage)
                    // Image

                    holder.txtTitle!!.text = mAllDealers[position].name + " (" + mAllDealers[position].group + ")"

                    // This type hides the phone and address rows and shows only the image and a
                    // title with the group in brackets: dealer A in group B reads "A (B)".
                    holder.rowPhone!!.visibility = TableRow.GONE
                    holder.rowAddress!!.visibility = TableRow.GONE

                    // Selection is matched on dealerId, so a dealer object from an earlier load
                    // with the same ID is highlighted too.
                    var alreadySelected: Boolean = false
                    for (dealer in mSelectedDealers) {
                        if (dealer.dealerId.equals(mAllDealers[position].dealerId)) {
                            alreadySelected = true
                            break
                        }
                    }
                    if (alreadySelected) {
                        holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(this@DealerSelect))
                    } else {
                        holder.linearLayout!!.setBackgroundColor(Color.WHITE)
                    }
                    // The click handler rechecks membership at tap time because the selection can
                    // change after the row was bound. Tapping an unselected row adds it and gives
                    // it the theme background; tapping again removes it and turns it white.
                    holder.linearLayout!!.setOnClickListener(View.OnClickListener {
                        alreadySelected = false
                        for (dealer in mSelectedDealers) {
                            if (dealer.dealerId.equals(mAllDealers[position].dealerId)) {
                                alreadySelected = true
                                break
                            }
                        }
                        if (alreadySelected) {
                            mSelectedDealers.remove(mAllDealers[position])
                            holder.linearLayout!!.setBackgroundColor(Color.WHITE)
                        } else {
                            mSelectedDealers.add(mAllDealers[position])
                            holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(this@DealerSelect))
                        }
                    })
                }

                1 -> {
                    val cell = convertView
                    if (cell == null) {
                        holder = ViewHolder()
                        returnView = mInflater.inflate(// Layout
                                R.layout.cell_universal_horizontal_grid_item_2, parent, false)

                        // Views
                        holder.swipeLayout = returnView!!.findViewById<SwipeLayout>(R.id.swipeLayout)
                        holder.txtTitle = returnView.findViewById<TextView>(R.id.txtTitle)
                        holder.txtDistance = returnView.findViewById<TextView>(R.id.txtDistance)
                        holder.txtPhone = returnView.findViewById<TextView>(R.id.txtPhone)
                        holder.imgPhone = returnView.findViewById<ImageView>(R.id.imgPhone)
                        holder.txtAddress = returnView.findViewById<TextView>(R.id.txtAddress)
                        holder.imgAddress = returnView.findViewById<ImageView>(R.id.imgAddress)
                        holder.imgImage = returnView.findViewById<ImageView>(R.id.imgImage)
                        holder.swipeBtnCall = returnView.findViewById<ImageView>(R.id.btnCall)
                        holder.swipeBtnMail = returnView.findViewById<ImageView>(R.id.btnMail)
                        holder.swipeBtnMessage = returnView.findViewById<ImageView>(R.id.btnMessage)
                        holder.swipeFrame = returnView.findViewById<FrameLayout>(R.id.swipeFrame)
                        holder.linearLayout = returnView.findViewById<LinearLayout>(R.id.linearLayout)
                        // Views

                        returnView.setTag(holder)
                    } else {
                        returnView = cell
                        holder = cell.getTag() as ViewHolder
                    }


                    // Swiping is first enabled and then set from the contact check below, so the
                    // later call decides.
                    val swipeLayout = holder.swipeLayout!!
                    swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)
                    swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.swipeFrame)
                    swipeLayout.setSwipeEnabled(true)

                    // phone is true when either the phone or the email is usable, meaning
                    // non-null, non-empty and not the string "false". For example, phone "false"
                    // with email "" gives false, so the row cannot be swiped.
                    val phone = (mAllDealers[position].phone != null && mAllDealers[position].phone != "" && mAllDealers[position].phone != "false")
                            || (mAllDealers[position].email != null && mAllDealers[position].email != "" && mAllDealers[position].email != "false")

                    swipeLayout.setSwipeEnabled(phone)

                    holder.swipeFrame!!.setBackgroundColor(Settings.getThemeColor(this@DealerSelect))


                    // Image
                    val spinner = returnView?.findViewById<LoadingWheel>(R.id.spinner)
                    spinner?.setBarColor(Settings.getThemeColor(this@DealerSelect))
                    spinner?.setRimColor(Settings.getThemeAlphaColor(this@DealerSelect))
                    spinner?.visibility = View.VISIBLE
                    spinner?.spin()
                    // A named main image is fetched through S3FileDownloader. Without one,
                    // GlideLoader loads a static map image centred on the dealer's latitude and
                    // longitude, with a marker at that point.
                    if (Validator.stringIsSet(mAllDealers[position].mainImage.name)) {
                        S3FileDownloader.setImage(mAllDealers[position].mainImage.tKey(), (this@DealerSelect), spinner, holder.imgImage)
                    } else {
                        val staticImage = "https://maps.googleapis.com/maps/api/staticmap?center=" + mAllDealers[position].latitude + "," + mAllDealers[position].longitude + "&scale=1&zoom=14&markers=color:gray%7Clabel:%7C" + mAllDealers[position].latitude + "," + mAllDealers[position].longitude + "&size=320x320&key=" + Settings.GOOGLE_API_KEY
                        GlideLoader.setImage((this@DealerSelect), spinner, staticImage, holder.imgImage)
                    }
                    // Image

                    holder.txtTitle!!.text = mAllDealers[position].name

                    // Distance is hidden when it is missing or exactly "0"; any other value goes
                    // through Formatter.formatDistance.
                    if (mAllDealers[position].distance != null && mAllDealers[position].distance != "0") {
                        holder.txtDistance!!.visibility = TextView.VISIBLE
                        holder.txtDistance!!.text = Formatter.formatDistance(mAllDealers[position].distance)
                    } else {
                        holder.txtDistance!!.visibility = TextView.GONE
                    }

                    // The phone line prefers dealerIndex with a star icon. It falls back to the
                    // phone number with a phone icon only when dealerIndex is unset or "false",
                    // and with neither it is hidden.
                    if (Validator.stringIsSet(mAllDealers[position].dealerIndex) && mAllDealers[position].dealerIndex != "false") {
                        holder.txtPhone!!.visibility = TextView.VISIBLE
                        holder.imgPhone!!.visibility = ImageView.VISIBLE
                        holder.txtPhone!!.text = mAllDealers[position].dealerIndex
                        holder.imgPhone!!.setImageDrawable(ContextCompat.getDrawable(this@DealerSelect, R.drawable.star))
                        holder.imgPhone!!.setColorFilter(Settings.getThemeColor(this@DealerSelect))
                    } else if (Validator.stringIsSet(mAllDealers[position].phone) && mAllDealers[position].phone != "false") {
                        holder.txtPhone!!.visibility = TextView.VISIBLE
                        holder.imgPhone!!.visibility = ImageView.VISIBLE
                        holder.txtPhone!!.text = mAllDealers[position].phone
                        holder.imgPhone!!.setImageDrawable(ContextCompat.getDrawable(this@DealerSelect, R.drawable.zzz_phone))
                        holder.imgPhone!!.setColorFilter(Settings.getThemeColor(this@DealerSelect))
                    } else {
                        holder.txtPhone!!.visibility = TextView.GONE
                        holder.imgPhone!!.visibility = ImageView.GONE
                    }

                    // The address line needs a non-null address field and a first addresses entry
                    // that is neither empty nor "false". The text shown comes from addresses[0],
                    // not from address.
                    if (mAllDealers[position].address != null && Validator.listHasItems(mAllDealers[position].addresses) && mAllDealers[position].addresses[0].address != "" && mAllDealers[position].addresses[0].address != "false") {
                        holder.txtAddress!!.visibility = TextView.VISIBLE
                        holder.imgAddress!!.visibility = ImageView.VISIBLE
                        holder.txtAddress!!.text = mAllDealers[position].addresses[0].address
                        holder.imgAddress!!.setColorFilter(Settings.getThemeColor(this@DealerSelect))
                    } else {
                        holder.txtAddress!!.visibility = TextView.GONE
                        holder.imgAddress!!.visibility = ImageView.GONE
                    }


                    // Call and message buttons follow the phone number, and the mail button
                    // follows email. The swipe check above uses the same conditions.
                    if (mAllDealers[position].phone != null && mAllDealers[position].phone != "" && mAllDealers[position].phone != "false") {
                        holder.swipeBtnMessage!!.visibility = ImageView.VISIBLE
                        holder.swipeBtnCall!!.visibility = ImageView.VISIBLE
                    } else {
                        holder.swipeBtnMessage!!.visibility = ImageView.GONE
                        holder.swipeBtnCall!!.visibility = ImageView.GONE
                    }

                    if (mAllDealers[position].email != null && mAllDealers[position].email != "" && mAllDealers[position].email != "false") {
                        holder.swipeBtnMail!!.visibility = ImageView.VISIBLE
                    } else {
                        holder.swipeBtnMail!!.visibility = ImageView.GONE
                    }

                    // Call asks for confirmation first. Only the dialog's second button requests
                    // CALL_PHONE, places the call with the cleaned number and then dismisses the
                    // dialog; on refusal the dialog stays open.
                    holder.swipeBtnCall!!.setBackgroundColor(Settings.getThemeColor(this@DealerSelect))
                    holder.swipeBtnCall!!.setOnClickListener(View.OnClickListener {
                        val dialog = CustomDialog(this@DealerSelect,
                                1,
                                getString(R.string.call),
                                getString(R.string.do_you_want_to_call) + " " + mAllDealers[position].phone + "?" + "\n")
                        dialog.setBtnTitle1(getString(R.string.cancel))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                        dialog.setBtnTitle2(getString(R.string.call))
                        dialog.setBtnOption2(View.OnClickListener {
                            Dexter.withContext(this@DealerSelect)
                                    .withPermission(android.Manifest.permission.CALL_PHONE)
                                    .withListener(object : PermissionListener {
                                        override fun onPermissionDenied(response: PermissionDeniedResponse) {
                                        }

                                        override fun onPermissionRationaleShouldBeShown(permission: PermissionRequest, token: PermissionToken) {
                                            token.continuePermissionRequest()
                                        }

                                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                                            if (ContextCompat.checkSelfPermission(this@DealerSelect, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                val intent = Intent(Intent.ACTION_CALL)
                                                intent.setData(Uri.parse("tel:" + TextFormatting.clearPhone(mAllDealers[position].phone!!)))
                                                startActivity(intent)
                                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                                            }
                                            dialog.dismissDialog()
                                        }

                                    }).check()

                        })
                    })

                    holder.swipeBtnMail!!.setBackgroundColor(Settings.getThemeColor(this@DealerSelect))
                    // Mail composes a message to the dealer's email, and a toast replaces the
                    // exception when no mail app can take the intent.
                    holder.swipeBtnMail!!.setOnClickListener(View.OnClickListener {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "message/rfc822"
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(mAllDealers[position].email))
                        try {
                            startActivity(intent)
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(this@DealerSelect, getString(R.string.there_are_no_email_clients_installed), Toast.LENGTH_SHORT).show()
                        }

                    })

                    holder.swipeBtnMessage!!.setBackgroundColor(Settings.getThemeColor(this@DealerSelect))
                    // Message opens a messaging activity with the cleaned phone number in the
                    // "address" extra, and a toast covers the case where none handles the intent.
                    holder.swipeBtnMessage!!.setOnClickListener(View.OnClickListener {
                        val iSMS = Intent(Intent.ACTION_VIEW)
                        iSMS.setType("vnd.android-dir/mms-sms")
                        iSMS.putExtra("address", TextFormatting.clearPhone(mAllDealers[position].phone))
                        try {
                            startActivity(iSMS)
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)

                        } catch (ex: ActivityNotFoundException) {
                            Toast.makeText(this@DealerSelect, getString(R.string.there_are_no_sms_clients_installed), Toast.LENGTH_SHORT).show()
                        }
                    })

                    // Uses the same dealerId-based highlight and tap toggle as the compact row
                    // type.
                    var alreadySelected: Boolean = false
                    for (dealer in mSelectedDealers) {
                        if (dealer.dealerId.equals(mAllDealers[position].dealerId)) {
                            alreadySelected = true
                            break
                        }
                    }
                    if (alreadySelected) {
                        holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(this@DealerSelect))
                    } else {
                        holder.linearLayout!!.setBackgroundColor(Color.WHITE)
                    }
                    holder.linearLayout!!.setOnClickListener(View.OnClickListener {
                        alreadySelected = false
                        for (dealer in mSelectedDealers) {
                            if (dealer.dealerId.equals(mAllDealers[position].dealerId)) {
                                alreadySelected = true
                                break
                            }
                        }
                        if (alreadySelected) {
                            mSelectedDealers.remove(mAllDealers[position])
                            holder.linearLayout!!.setBackgroundColor(Color.WHITE)
                        } else {
                            mSelectedDealers.add(mAllDealers[position])
                            holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(this@DealerSelect))
                        }
                    })


                    // Long press opens a menu. Navigation is always offered, while call and email
                    // are offered only when Validator.stringIsSet accepts the phone or the email.
                    // Item IDs 1, 2 and 3 select the branches below, and returning true consumes
                    // the long press so it does not also trigger a tap.
                    holder.linearLayout!!.setOnLongClickListener(View.OnLongClickListener {
                        val popup = PopupMenu(this@DealerSelect, it)
                        popup.menu.add(Menu.FIRST, 1, 1, getString(R.string.navigation))
                        if (Validator.stringIsSet(mAllDealers[position].phone)) {
                            popup.menu.add(Menu.FIRST + 1, 2, 2, getString(R.string.call_dealer))
                        }
                        if (Validator.stringIsSet(mAllDealers[position].email)) {
                            popup.menu.add(Menu.FIRST + 2, 3, 3, getString(R.string.send_email))
                        }
                        popup.setOnMenuItemClickListener { item ->
                            when (item.itemId) {

                                1 -> {
                                    // Navigation passes the dealer's coordinates in a navigation
                                    // URI as "latitude,longitude".
                                    val gmmIntentUri = Uri.parse("google.navigation:q=" + mAllDealers[position].latitude + "," + mAllDealers[position].longitude)
                                    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                                    startActivity(mapIntent)
                                    true
                                }
                                2 -> {
                                    val dialog = CustomDialog(this@DealerSelect,
                                            1,
                                            getString(R.string.call),
                                            getString(R.string.do_you_want_to_call) + " " + mAllDealers[position].phone + "?" + "\n")
                                    dialog.setBtnTitle1(getString(R.string.cancel))
                                    dialog.setBtnOption1(dialog.simpleDismiss())
                                    dialog.setBtnTitle2(getString(R.string.call))
                                    // Confirming dismisses the dialog and passes the number to
                                    // call, which asks for CALL_PHONE itself.
                                    dialog.setBtnOption2(View.OnClickListener {
                                        dialog.dismissDialog()
                                        val phone = mAllDealers[position].phone
                                        call(phone)
                                    })
                                    true
                                }
                                3 -> {
                                    val address = mAllDealers[position].email
                                    sendEmail(address)
                                    true
                                }
                                else -> true
                            }
                        }
                        popup.show()
                        true
                    })

                }

                else -> {
                    // getItemViewType never returns another value, so this path returns the
                    // recycled view without binding it.
                    returnView = convertView
                }
            }

            return returnView
        }

        /**
         * Item IDs are positions, and getItem returns the position itself, not a Dealer.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * The row count comes straight from mAllDealers, so the adapter must be notified after
         * each change to that list, as the search handlers and loadMore do.
         */
        override fun getCount(): Int {
            return mAllDealers.size
        }

        override fun getItem(position: Int): Any? {
            return position
        }

        override fun hasStableIds(): Boolean {
            return true
        }

    }

    /**
     * Caches the views of one row as its tag. The compact type fills rowPhone and rowAddress but
     * not txtDistance; the full type fills txtDistance but not the two rows.
     */
    private class ViewHolder {
        var swipeLayout: SwipeLayout? = null
        var txtTitle: TextView? = null
        var txtDistance: TextView? = null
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
        var rowPhone: TableRow? = null
        var rowAddress: TableRow? = null
    }

    /**
     * Gson target for the contacts/index response; loadFilter reads groups and requires it to be
     * non-null.
     */
    class FilterMappingObject : Serializable {
        var groups: List<FilterGroup>? = null
        var country: Country? = null
    }

    /**
     * Gson target for both search responses: data holds the page of dealers, nextSkip the offset
     * for the next page, and message the text shown when nothing is found.
     */
    private class DealerMappingObject : Serializable {
        var dealer: Dealer? = null
        var message: String? = null
        var total: String? = null
        var nextSkip: Int? = null
        var data: List<Dealer>? = null
    }

}
