/*
 * Shows a searchable list of dealers for the contact group passed in the "contactGroup" argument,
 * and records the tapped dealer in CustomOrderedArtSingleton before opening CreativesSizes.
 * mSelectedType picks one of three modes: 1 closest by location, 2 last viewed, 3 text search
 * within a group. The mode decides the body that loadData posts to the dealer search endpoint.
 * Only mode 3 pages further through loadMore, and loadMore drops any reply that arrives after
 * mLoadGeneration has moved on. onCreateView wires the controls, then calls loadFilter for the
 * group dropdown and getLocation; the radio listener, reacting to the first location fix or the
 * permission fallback, issues the first loadData. Dealers with a fields array render as expandable
 * rows whose nested dealers come from loadWrappedDealers.
 */
package com.symevio.regulator.orders.creatives.recipients

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Looper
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
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.ListViewV2
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.SlidingFragmentInterface
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Country
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.orders.creatives.CreativesSizes
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import java.io.Serializable
import java.util.ArrayList
import org.json.JSONObject

/**
 * Implements SlidingFragmentInterface, but its fragmentBecameVisible hook has an empty body here.
 * List loading is driven only by onCreateView, the mode buttons, search and location results.
 */
class DealersTab : Fragment(), SlidingFragmentInterface {

    private var mContext: Context? = null
    private var requestManager: NetworkRequestManager? = null
    /**
     * Offset for the next loadMore page, kept as text because it is sent as the "skip" value.
     * loadData and every loadMore copy it from the reply's nextSkip, and a search resets it to "0"
     * first.
     */
    private var mNextSkip: String = "0"

    private lateinit var mEditSearch: EditText
    private var mBtnClosest: RadioButton? = null
    private var mBtnLastViewed: RadioButton? = null
    private var mBtnAll: RadioButton? = null

    private var mTxtDropdown: TextView? = null

    private var mSpinner: LoadingWheel? = null
    private var mLvDealersList: LoadMoreListView? = null
    private var mTxtNoDealers: TextView? = null
    private var mImgDropdown: ImageView? = null

    private var mAdapter: DealersListAdapter? = null
    /**
     * Backing list read by DealersListAdapter and changed by the paging code. loadData replaces
     * its contents and loadMore appends, so the adapter keeps reading this one list instance.
     */
    private val mDealersList: MutableList<Dealer?> = ArrayList()
    /**
     * Group choices for the dropdown, null until loadFilter succeeds. Once set, entry 0 is the
     * local no-group item with ID "0".
     */
    private var mFilters: MutableList<FilterGroup>? = null

    /**
     * Menu item read from the "contactGroup" argument. Its itemID is placed in every endpoint path
     * this class calls.
     */
    private var mContactGroup: MenuItem? = null

    /**
     * Current list mode: 1 closest by location, 2 last viewed, 3 text search within
     * mSelectedFilter. loadData, the load-more listener and the distance label in rows all read
     * it.
     */
    private var mSelectedType: Int = 1
    /**
     * Group ID sent as "groupId" in search requests. "0" matches the no-group entry that
     * loadFilter adds.
     */
    private var mSelectedFilter: String = "0"
    /**
     * Name written back into the dropdown label whenever All is checked, since the Closest and
     * Last viewed branches overwrite that label with the no-group text.
     */
    private var mSelectedFilterName: String = ""
    /**
     * Bumped by every loadData. loadMore captures it when sending and drops its reply if it
     * changed: a page requested at generation 4 that arrives after a new search moved the counter
     * to 5 is ignored.
     */
    private var mLoadGeneration = 0

    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mLocationRequest: LocationRequest? = null
    /**
     * Latest fix as decimal text. Both stay null until the location callback fires, and mode 1
     * needs both to build its request.
     */
    private var lat: String? = null
    private var lon: String? = null
    /**
     * True until the first location fix. It limits the automatic switch to Closest to one time, so
     * later fixes only refresh lat and lon without reloading the list.
     */
    private var mInitialLoad: Boolean = true
    private var mLastLocation: Location? = null
    /**
     * Callback registered with the fused client. onStart, onPause and onDestroy pass it to
     * removeLocationUpdates, and each getLocation call replaces it.
     */
    private var mLocationCallback: LocationCallback? = null

    private lateinit var segmentedGroup: RadioGroup
    private lateinit var permissionHelper: PermissionHelper

    /**
     * Inflates the header and list and wires every control, then starts the filter and location
     * requests. The page spinner stays visible, with list and empty text hidden, until the first
     * loadData reply. requireArguments throws when the fragment has no arguments bundle.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false)
        mContext = activity
        // The request manager is obtained for the host activity; every request in this class goes
        // through it.
        if (mContext != null) requestManager = NetworkRequestManager.getInstance(mContext as FragmentActivity)
        mContactGroup = requireArguments().getSerializable("contactGroup") as MenuItem?

        mTxtNoDealers = view.findViewById(R.id.txtNothingFound)
        if (mTxtNoDealers != null) mTxtNoDealers!!.visibility = View.GONE
        mLvDealersList = view.findViewById(R.id.listView)
        if (mLvDealersList != null) mLvDealersList!!.visibility = View.GONE
        mSpinner = view.findViewById(R.id.spinner)
        if (mSpinner != null) mSpinner!!.setBarColor(Settings.getThemeColor(mContext))
        if (mSpinner != null) mSpinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
        // The page spinner is started once here and afterwards only shown or hidden.
        if (mSpinner != null) mSpinner!!.spin()
        if (mSpinner != null) mSpinner!!.visibility = View.GONE

        mEditSearch = view.findViewById(R.id.editSearch)
        mBtnClosest = view.findViewById(R.id.btnClosest)
        mBtnLastViewed = view.findViewById(R.id.btnLastViewed)
        mBtnAll = view.findViewById(R.id.btnAll)

        segmentedGroup = view.findViewById(R.id.segmentedGroup)
        segmentedGroup.visibility = View.VISIBLE
        // Fires only when the checked button changes, whether by a tap or by a toggle() call
        // elsewhere in this class. Each branch sets the mode, recolours the three buttons and
        // calls loadData.
        segmentedGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.btnClosest -> {
                    // Closest cannot be served without a fix, so this branch returns before
                    // changing the mode or loading; the previous mode value stays in effect.
                    if (lat == null || lon == null) {
                        Toast.makeText(mContext, "Location data not available", Toast.LENGTH_LONG).show()
                        return@setOnCheckedChangeListener
                    }
                    mSelectedType = 1
                    // Clearing the search box and the group label keeps modes 1 and 2 from looking
                    // filtered, because their requests carry no search text or group.
                    mEditSearch.setText("")
                    mTxtDropdown!!.setText(R.string.no_dealer_group)
                    // The mode buttons are coloured by hand: the checked one gets the theme colour
                    // and the other two light grey.
                    mBtnClosest?.setBackgroundColor(Settings.getThemeColor(mContext))
                    mBtnLastViewed?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.mega_light_grey))
                    mBtnAll?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.mega_light_grey))
                    loadData()
                }

                R.id.btnLastViewed -> {
                    mEditSearch.setText("")
                    mTxtDropdown!!.setText(R.string.no_dealer_group)
                    mSelectedType = 2
                    mBtnLastViewed?.setBackgroundColor(Settings.getThemeColor(mContext))
                    mBtnClosest?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.mega_light_grey))
                    mBtnAll?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.mega_light_grey))
                    loadData()
                }

                R.id.btnAll -> {
                    // Restores the chosen group's name, which the other two branches replaced. The
                    // search text is kept for the next request.
                    mTxtDropdown?.text = mSelectedFilterName
                    mSelectedType = 3
                    mBtnAll?.setBackgroundColor(Settings.getThemeColor(mContext))
                    mBtnLastViewed?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.mega_light_grey))
                    mBtnClosest?.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.mega_light_grey))
                    loadData()
                }
            }
        }
        // Mode 1 is the default until the location callback or the permission fallback checks a
        // button.
        mSelectedType = 1

        mEditSearch.clearFocus()
        // Enter, on key release, runs a fresh mode 3 search. RadioButton.toggle() only checks an
        // unchecked button, so when All was not yet checked the radio listener also runs loadData
        // before the list is cleared here. Returning false leaves the key event unconsumed.
        mEditSearch.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                hideKeyboard()
                mSelectedType = 3
                mBtnAll?.toggle()
                mDealersList.clear()
                mNextSkip = "0"
                loadData()
            }
            false
        }

        val btnSearch = view.findViewById<ImageView>(R.id.btnSearch)
        btnSearch.setColorFilter(Settings.getThemeColor(mContext))
        // The search icon does the same as Enter. Skip is reset to "0" so that no old offset
        // remains if the new search fails before loadData stores a fresh one.
        btnSearch.setOnClickListener {
            hideKeyboard()
            mSelectedType = 3
            mBtnAll?.toggle()
            mDealersList.clear()
            mNextSkip = "0"
            loadData()
        }

        val rowDropdown: LinearLayout = view.findViewById(R.id.rowDropdown)
        // Opens the group picker over mFilters, with the current ID marked.
        rowDropdown.setOnClickListener {
            val dialog = SingleItemSelectDialog(mContext, getString(R.string.select_group), mFilters, mSelectedFilter)
            dialog.setOnItemClickListener { parent, itemView, position, id ->
                mSelectedFilter = mFilters!![position].groupID!!
                mSelectedFilterName = mFilters!![position].name!!
                mTxtDropdown!!.text = mFilters!![position].name
                // The name is stored before the toggle because the radio listener copies
                // mSelectedFilterName into the label. When All is already checked no listener
                // runs, so the mode and loadData are set directly afterwards.
                mBtnAll?.toggle()
                mSelectedType = 3
                loadData()
                dialog.dialogDismiss()
            }
        }
        // The group name defaults to the no-group text, so checking All before any group is picked
        // shows that label.
        mSelectedFilterName = getString(R.string.no_dealer_group)
        mTxtDropdown = view.findViewById(R.id.txtDropdown)
        if (mTxtDropdown != null) mTxtDropdown!!.text = mContext!!.getString(R.string.no_dealer_group)
        mImgDropdown = view.findViewById(R.id.imgDropdown)
        if (mImgDropdown != null) mImgDropdown!!.setColorFilter(Settings.getThemeColor(mContext))
        // The dropdown chevron stays hidden until loadFilter has built the group list.
        if (mImgDropdown != null) mImgDropdown!!.visibility = View.GONE

        mSpinner!!.visibility = View.VISIBLE
        mLvDealersList!!.visibility = View.GONE
        mTxtNoDealers!!.visibility = View.GONE

        // The filter request runs alongside the location setup. A late group list only affects the
        // dropdown, not the dealer list.
        loadFilter()

        // Must run after mTxtDropdown is bound. A missing permission toggles Last viewed
        // synchronously, and that radio branch writes to mTxtDropdown with a non-null assertion.
        getLocation()


        // These reset the group after getLocation, so whatever radio branch it ran, the default
        // group ID and label are in place afterwards.
        mSelectedFilter = "0"
        mTxtDropdown?.setText(R.string.no_dealer_group)

        return view
    }


    /**
     * Replaces the list with the first page for the current mode. Mode 1 with a fix sends
     * coordinates and take 10. Mode 2 sends take 10 and a last-accessed search token. Every other
     * case, including mode 1 while lat or lon is null, sends a skip-0 search with the box text and
     * mSelectedFilter.
     */
    private fun loadData() {
        // Bumping the generation first makes any loadMore still in flight discard its reply.
        mLoadGeneration++
        mSpinner!!.visibility = View.VISIBLE
        mLvDealersList!!.visibility = View.GONE
        mTxtNoDealers!!.visibility = View.GONE

        val params = JSONObject()
        try {
            if (mSelectedType == 1 && lat != null && lon != null) {
                params.put("dashboard", "available")
                params.put("latitude", lat)
                params.put("longitude", lon)
                params.put("take", "10")
            } else if (mSelectedType == 2) {
                params.put("take", "10")
                // searchTokens is sent as a string that contains a JSON array, not as a nested
                // JSON array.
                params.put("searchTokens", "[\n  {\n    \"type\" : \"last_accessed\"\n  }\n]")
            } else {
                params.put("skip", "0")
                params.put("search", mEditSearch.text)
                params.put("groupId", mSelectedFilter)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The callback gets null for a failed request. All three failure outcomes hide the page
        // spinner, but only a parsed reply shows the list or the empty text.
        requestManager!!.jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup!!.itemID + "/search", params) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    mContext,  // Context
                    -1,  // Icon
                    mContext!!.getString(R.string.error),  // Title
                    mContext!!.getString(R.string.functional_error) // Content
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mSpinner!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            // Search replies are parsed with the custom deserializer registered for the Dealer
            // type.
            val gson: Gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
            try {
                val dealerObject = gson.fromJson(response.toString(), DealerMappingObject::class.java)
                mSpinner!!.visibility = View.GONE
                if (dealerObject == null) {
                    val dialog = CustomDialog(
                        mContext,  // Context
                        -1,  // Icon
                        mContext!!.getString(R.string.error),  // Title
                        mContext!!.getString(R.string.functional_error) // Content
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    // nextSkip is stored as text; a reply without nextSkip stores the text "null".
                    mNextSkip = dealerObject.nextSkip.toString() + ""
                    // The list is cleared only after a successful parse, so a failed reload keeps
                    // the old rows in memory while the list view stays hidden.
                    mDealersList.clear()
                    mDealersList.addAll(dealerObject.data!!)
                    if (dealerObject.data!!.isEmpty()) {
                        mLvDealersList!!.visibility = View.GONE
                        mTxtNoDealers!!.visibility = View.VISIBLE
                        // A server message, when present, replaces the empty-state text; otherwise
                        // the layout's text or an earlier message stays.
                        if (dealerObject.message != null) mTxtNoDealers!!.text = dealerObject.message
                    } else {
                        mLvDealersList!!.visibility = View.VISIBLE
                        mTxtNoDealers!!.visibility = View.GONE
                        // A new adapter on each load sends the list back to the top and rebinds
                        // every row from mDealersList.
                        mAdapter = DealersListAdapter()
                        mLvDealersList!!.adapter = mAdapter
                        // Modes 1 and 2 show only their first page, so for them the listener just
                        // ends the load-more state; only mode 3 asks for another page. The mode is
                        // read when the user reaches the end of the list, not when the listener is
                        // set.
                        mLvDealersList!!.setOnLoadMoreListener {
                            if (mSelectedType == 1) mLvDealersList!!.onLoadMoreComplete() else if (mSelectedType == 2) mLvDealersList!!.onLoadMoreComplete() else loadMore()
                        }
                    }
                }
            } catch (e: JsonSyntaxException) {
                val dialog = CustomDialog(
                    mContext,  // Context
                    -1,  // Icon
                    getString(R.string.error),  // Title
                    e.toString() // Content
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mSpinner!!.visibility = View.GONE
                e.printStackTrace()
            }
        }
    }

    /**
     * Appends the next mode 3 page, starting at mNextSkip, with the current search text and group.
     * Every path ends with onLoadMoreComplete so the list leaves its loading state, including when
     * the reply is stale or fails.
     */
    private fun loadMore() {
        val params = JSONObject()
        try {
            params.put("skip", mNextSkip)
            params.put("search", mEditSearch.text.toString())
            params.put("groupId", mSelectedFilter)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val generation = mLoadGeneration
        requestManager!!.jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup!!.itemID + "/search", params) { response: JSONObject? ->
            // A page requested before a new search, group or mode loaded is dropped.
            if (generation != mLoadGeneration) {
                // A stale page still ends the loading state, so the list can ask again from the
                // new first page.
                mLvDealersList!!.onLoadMoreComplete()
                return@jsonObjectRequest
            }
            if (response == null) {
                val dialog = CustomDialog(
                    mContext,  // Context
                    -1,  // Icon
                    mContext!!.getString(R.string.error),  // Title
                    mContext!!.getString(R.string.functional_error) // Content
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mLvDealersList!!.onLoadMoreComplete()
                return@jsonObjectRequest
            }
            val gson: Gson = GsonBuilder().registerTypeAdapter(Dealer::class.java, Dealer.CustomDeserializer()).create()
            try {
                val dealerObject = gson.fromJson(response.toString(), DealerMappingObject::class.java)
                if (dealerObject != null) {
                    // When the position just past the last item is visible, for example
                    // lastVisiblePosition 20 with 20 items, the list scrolls 200 pixels over 1500
                    // ms to bring the new rows into view. Otherwise it only refreshes.
                    if (mLvDealersList!!.lastVisiblePosition == mDealersList.size) {
                        mDealersList.addAll(dealerObject.data!!)
                        mNextSkip = dealerObject.nextSkip.toString() + ""
                        mAdapter!!.notifyDataSetChanged()
                        mLvDealersList!!.onLoadMoreComplete()
                        mLvDealersList!!.smoothScrollBy(200, 1500)
                    } else {
                        mDealersList.addAll(dealerObject.data!!)
                        mNextSkip = dealerObject.nextSkip.toString() + ""
                        mAdapter!!.notifyDataSetChanged()
                        mLvDealersList!!.onLoadMoreComplete()
                    }
                } else {
                    val dialog = CustomDialog(
                        mContext,  // Context
                        -1,  // Icon
                        mContext!!.getString(R.string.error),  // Title
                        mContext!!.getString(R.string.functional_error) // Content
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mLvDealersList!!.onLoadMoreComplete()
                }
            } catch (e: JsonSyntaxException) {
                val dialog = CustomDialog(
                    mContext,  // Context
                    -1,  // Icon
                    getString(R.string.error),  // Title
                    e.toString() // Content
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mLvDealersList!!.onLoadMoreComplete()
                e.printStackTrace()
            }
        }

    }

    /**
     * Fetches the group list for the contact group and puts a local no-group entry with ID "0" in
     * front, which the picker shows first. A null reply is ignored without any dialog, leaving
     * mFilters null and the chevron hidden.
     */
    private fun loadFilter() {
        requestManager!!.jsonObjectRequest(Request.Method.GET, "contacts/index/" + mContactGroup!!.itemID, null) { response: JSONObject? ->
            if (response == null) {
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                val filterObject = gson.fromJson(response.toString(), FilterMappingObject::class.java)
                if (filterObject == null) {
                    val dialog = CustomDialog(
                        mContext,  // Context
                        -1,  // Icon
                        mContext!!.getString(R.string.error),  // Title
                        mContext!!.getString(R.string.functional_error) // Content
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    // A fresh list on each call, so calling again does not duplicate groups.
                    mFilters = ArrayList()
                    val noDealerGroup = FilterGroup()
                    noDealerGroup.name = mContext!!.getString(R.string.no_dealer_group)
                    noDealerGroup.groupID = "0"
                    mFilters?.add(noDealerGroup)
                    mFilters?.addAll(filterObject.groups!!)

                    // Check if there are filter groups to display in dropdown
                    if (mFilters!!.isNotEmpty()) {
                        // The no-group entry was added just above, so this branch runs on every
                        // successful parse.
                        mImgDropdown!!.visibility = View.VISIBLE
                    }
                }
            } catch (e: JsonSyntaxException) {
                val dialog = CustomDialog(
                    mContext,  // Context
                    -1,  // Icon
                    getString(R.string.error),  // Title
                    e.toString() // Content
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }

    /**
     * Fetches the dealers nested under an expandable dealer. It sends the current search and group
     * plus the dealer's fields and identifiers, and parses with a plain Gson, without the Dealer
     * deserializer used for search. Each outcome calls notifyDataSetChanged, so the row rebinds
     * whether or not nested dealers arrived.
     */
    private fun loadWrappedDealers(dealer: Dealer) {
        hideKeyboard()
        val params = JSONObject()
        try {
            params.put("skip", "0")
            params.put("search", mEditSearch.text.toString())
            params.put("groupId", mSelectedFilter)
            // These two values carry the tapped dealer into the request; the search text and group
            // match the list currently shown.
            params.put("fields", dealer.fieldsString)
            params.put("dealerIds", dealer.dealerIdentifiers)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        requestManager!!.jsonObjectRequest(Request.Method.POST, "contacts/dealer/" + mContactGroup!!.itemID + "/wrapper-items", params) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    mContext,  // Context
                    -1,  // Icon
                    getString(R.string.error),  // Title
                    getString(R.string.functional_error) // Content
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mAdapter!!.notifyDataSetChanged()
            } else {
                val gson = Gson()
                try {
                    val dealerObject = gson.fromJson(response.toString(), DealerMappingObject::class.java)
                    if (dealerObject == null) {
                        val dialog = CustomDialog(
                            mContext,  // Context
                            -1,  // Icon
                            getString(R.string.error),  // Title
                            getString(R.string.functional_error) // Content
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                        mAdapter!!.notifyDataSetChanged()
                    } else {
                        // Only a non-empty result is stored and marks the dealer expanded. The
                        // rebind triggered by notifyDataSetChanged then shows the nested list and
                        // the up chevron; on every outcome it hides the expand spinner.
                        if (dealerObject.data != null && dealerObject.data!!.isNotEmpty()) {
                            mLvDealersList!!.visibility = View.VISIBLE
                            dealer.wrappedDealers = dealerObject.data
                            dealer.expanded = true
                        }
                        mAdapter!!.notifyDataSetChanged()
                    }
                } catch (e: JsonSyntaxException) {
                    val dialog = CustomDialog(
                        mContext,  // Context
                        -1,  // Icon
                        getString(R.string.error),  // Title
                        e.toString() // Content
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mAdapter!!.notifyDataSetChanged()
                    e.printStackTrace()
                }
            }
        }
    }

    override fun fragmentBecameVisible(context: Context) {

    }

    /**
     * On the first start the client already exists from onCreateView, so location setup runs a
     * second time. The old callback is removed before getLocation replaces mLocationCallback,
     * because after that the old one could no longer be unregistered.
     */
    override fun onStart() {
        super.onStart()
        if (mFusedLocationClient != null) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
            getLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mFusedLocationClient != null) mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
    }

    /**
     * With updates stopped here, they start again only in onStart; onResume does not request them.
     */
    override fun onPause() {
        super.onPause()
        if (mFusedLocationClient != null) mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
    }

    /**
     * Rebinds the rows so the highlight follows CustomOrderedArtSingleton.selectedDealer, which a
     * row tap sets before opening CreativesSizes.
     */
    override fun onResume() {
        super.onResume()
        if (mAdapter != null) mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Builds a permission helper, a location request, a callback and a fused client, then calls
     * startLocation. startLocation runs right after checkAll, so while permission is not yet
     * granted it takes the fallback path. requestPermissionsLauncher calls startLocation again if
     * a later result grants every requested permission.
     */
    private fun getLocation() {
        // 1. Initialise the permission helper
        permissionHelper = PermissionHelper(
            mContext!!,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
            requestPermissionsLauncher
        )

// 2. Check all permissions (will request if needed)
        permissionHelper.checkAll()

        // High accuracy with a 60000 ms interval, about one fix per minute. Permission-level
        // granularity keeps fixes coarse when only coarse access is granted, and not waiting for
        // accuracy lets the first, possibly rough, fix through.
        mLocationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            60000
        ).apply {
            setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            setWaitForAccurateLocation(false)
        }.build()

// Create a LocationCallback to handle incoming location updates
        mLocationCallback = object : LocationCallback() {
            override
            fun onLocationResult(locationResult: LocationResult) {
                // A batch is applied in order, so the last location in it wins.
                for (location in locationResult.locations) {
                    mLastLocation = location
                    lat = mLastLocation!!.latitude.toString()
                    lon = mLastLocation!!.longitude.toString()
                    println("Location received - $lat : $lon")
                    // The first fix checks Closest; the radio listener then finds lat and lon set
                    // and loads the nearest dealers. This happens once per fragment, as nothing
                    // sets mInitialLoad back to true.
                    if (mInitialLoad) {
                        mSelectedType = 1
                        mBtnClosest?.toggle()
                        mInitialLoad = false
                    }
                }
            }
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)
        startLocation()
    }

    /**
     * Both location permissions must be granted, so a coarse-only grant also takes the fallback.
     * The fallback switches to Last viewed and hides Closest instead of requesting updates.
     */
    @SuppressLint("MissingPermission")
    private fun startLocation() {
        if (ActivityCompat.checkSelfPermission(
                mContext!!, Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(mContext!!, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {
            // Toggling Last viewed runs the radio listener when that button was unchecked, and the
            // listener loads the last viewed dealers.
            mSelectedType = 2
            mBtnLastViewed?.toggle()
            mBtnClosest?.visibility = View.GONE
            return
        }

        if (!permissionHelper.isLocationEnabled(mContext!!)!!) {
            mSelectedType = 2
            mBtnLastViewed?.toggle()
            mBtnClosest?.visibility = View.GONE
            return
        }

        // Results are delivered on the main looper, where the callback toggles a radio button.
        mFusedLocationClient!!.requestLocationUpdates(mLocationRequest!!, mLocationCallback!!, Looper.getMainLooper())
    }

    /**
     * Adapter over mDealersList with two row layouts. getItem returns the position rather than the
     * dealer; binding reads mDealersList directly. Rows are recycled, so binding sets visibility,
     * text, background and click listeners for the current dealer instead of relying on the
     * recycled view.
     */
    private inner class DealersListAdapter : BaseAdapter() {
        val mInflater: LayoutInflater

        init {
            mInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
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

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getViewTypeCount(): Int {
            // Must match the two values getItemViewType returns. ListView then passes back only a
            // convertView of the same type, so the holder cast matches the layout.
            return 2
        }

        override fun getItemViewType(position: Int): Int {
            // A non-null fieldsArray selects the expandable layout; any other dealer uses the
            // plain layout.
            return if (mDealersList[position]!!.fieldsArray !== null) TYPE_EXPANDABLE else TYPE_DEFAULT
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @SuppressLint("ClickableViewAccessibility")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: ViewHolder
            val viewType = getItemViewType(position)
            when (viewType) {

                TYPE_DEFAULT -> {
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
                        holder.rowEmail = convertView.findViewById(R.id.rowEmail)
                        holder.txtEmail = convertView.findViewById(R.id.txtEmail)
                        holder.imgEmail = convertView.findViewById(R.id.imgEmail)
                        holder.txtDistance = convertView.findViewById(R.id.txtDistance)
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }

                    val dealer = mDealersList[position]
                    holder.swipeLayout!!.setSwipeEnabled(false)

                    // The image spinner is looked up on each bind rather than held in the holder.
                    // It is started, then passed to setImage together with the image view.
                    val spinner: LoadingWheel? = convertView!!.findViewById(R.id.spinner)
                    spinner?.setBarColor(Settings.getThemeColor(mContext))
                    spinner?.setRimColor(Settings.getThemeAlphaColor(mContext))
                    spinner?.visibility = View.VISIBLE
                    spinner?.spin()
                    // Distance appears only in Closest mode, the only request that sends
                    // coordinates.
                    if (Validator.stringIsSet(dealer!!.distance) && mSelectedType == 1) {
                        holder.txtDistance?.visibility = View.VISIBLE
                        holder.txtDistance?.text = Formatter.formatDistance(dealer.distance)
                    } else {
                        holder.txtDistance?.visibility = View.GONE
                    }
                    dealer.setImage(mContext, holder.imgImage, spinner)

                    if (Validator.stringIsSet(dealer.name)) {
                        holder.txtTitle!!.visibility = View.VISIBLE
                        holder.txtTitle!!.text = dealer.name
                    } else holder.txtTitle!!.visibility = View.GONE

                    // A set dealerIndex takes the phone row and is shown with a star icon; the
                    // phone number appears only when there is no dealerIndex.
                    if (Validator.stringIsSet(dealer.dealerIndex)) {
                        holder.rowPhone!!.visibility = View.VISIBLE
                        holder.txtPhone!!.text = dealer.dealerIndex
                        holder.imgPhone!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.star_empty))
                        holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
                    } else if (Validator.stringIsSet(dealer.phone)) {
                        holder.rowPhone!!.visibility = View.VISIBLE
                        holder.txtPhone!!.text = dealer.phone
                        holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
                    } else holder.rowPhone!!.visibility = View.GONE

                    // Only the first address is shown, and only when its text is set.
                    if (Validator.listHasItems(dealer.addresses) && Validator.stringIsSet(dealer.addresses[0].address)) {
                        holder.rowAddress!!.visibility = View.VISIBLE
                        holder.txtAddress!!.text = dealer.addresses[0].address
                        holder.imgAddress!!.setColorFilter(Settings.getThemeColor(mContext))
                    } else holder.rowAddress!!.visibility = View.GONE

                    if (dealer.email == null || dealer.email == "") holder.rowEmail!!.visibility = View.GONE else {
                        holder.rowEmail!!.visibility = View.VISIBLE
                        holder.txtEmail!!.text = dealer.email
                        holder.imgEmail!!.setColorFilter(Settings.getThemeColor(mContext))
                    }

                    // The highlight compares dealerId with the dealer picked earlier. The white
                    // background is set explicitly because a recycled row may still carry the
                    // highlight.
                    if (CustomOrderedArtSingleton.selectedDealer != null && CustomOrderedArtSingleton.selectedDealer!!.dealerId == dealer.dealerId) holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext)) else holder.linearLayout!!.setBackgroundColor(Color.WHITE)

                    // onRecipientDealerEdit runs before selectedDealer is replaced. CreativesSizes
                    // then opens with a slide transition, and the host activity is not finished
                    // here, unlike in nested rows.
                    holder.linearLayout!!.setOnClickListener {
                        CustomOrderedArtSingleton.onRecipientDealerEdit()
                        CustomOrderedArtSingleton.selectedDealer = dealer
                        startActivity(Intent(mContext, CreativesSizes::class.java))
                        (mContext as Activity?)!!.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                    }
                }

                TYPE_EXPANDABLE -> {
                    if (convertView == null) {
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
                        holder.frameExpand = convertView.findViewById(R.id.frameExpand)
                        holder.imgExpand = convertView.findViewById(R.id.imgExpand)
                        holder.tableItem = convertView.findViewById(R.id.tableItem)
                        holder.expandSpinner = convertView.findViewById(R.id.expandSpinner)
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }

                    val dealer = mDealersList[position]
                    holder.swipeLayout!!.setSwipeEnabled(false)

                    // Expandable rows show no swipe actions, but their swipe frame still takes the
                    // theme colour.
                    holder.swipeBtnCall!!.visibility = View.GONE
                    holder.swipeBtnMail!!.visibility = View.GONE
                    holder.swipeBtnMessage!!.visibility = View.GONE
                    holder.swipeFrame!!.setBackgroundColor(Settings.getThemeColor(mContext))

                    val spinner: LoadingWheel? = convertView!!.findViewById(R.id.spinner)
                    spinner?.setBarColor(Settings.getThemeColor(mContext))
                    spinner?.setRimColor(Settings.getThemeAlphaColor(mContext))
                    spinner?.visibility = View.VISIBLE
                    spinner?.spin()

                    dealer!!.setImage(mContext, holder.imgImage, spinner)

                    // The title joins the dealer name and group through a format string; the phone
                    // and address rows are hidden in this layout.
                    holder.txtTitle!!.text = getString(R.string.dealer_name_group_name, dealer.name, dealer.group)

                    holder.rowPhone!!.visibility = View.GONE
                    holder.rowAddress!!.visibility = View.GONE

                    // The nested ListView's height is fixed to the summed height of its rows, so
                    // all wrapped dealers fit inside this outer row without scrolling of their
                    // own.
                    if (dealer.wrappedDealers != null && dealer.wrappedDealers!!.isNotEmpty()) {
                        holder.lvExpandingListView!!.adapter = InnerDealersListAdapter(dealer.wrappedDealers)
                        holder.lvExpandingListView!!.layoutParams.height =
                            getItemHeightOfListView(holder.lvExpandingListView)
                    }

                    // expanded is compared with true, so a null flag counts as collapsed and is
                    // then written back as false.
                    if (dealer.expanded == true) {
                        holder.lvExpandingListView!!.visibility = View.VISIBLE
                        holder.imgExpand!!.setImageResource(R.drawable.zzz_chevron_up)
                        dealer.expanded = true
                    } else {
                        holder.lvExpandingListView!!.visibility = View.GONE
                        holder.imgExpand!!.setImageResource(R.drawable.zzz_chevron_down)
                        dealer.expanded = false
                    }

                    // The table row selects this dealer itself, leaving frameExpand free for
                    // expanding and collapsing.
                    holder.tableItem!!.setOnClickListener { v ->
                        CustomOrderedArtSingleton.onRecipientDealerEdit()
                        CustomOrderedArtSingleton.selectedDealer = dealer
                        startActivity(Intent(mContext, CreativesSizes::class.java))
                        (mContext as Activity?)!!.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
                    }

                    holder.frameExpand!!.visibility = View.VISIBLE
                    holder.imgExpand!!.visibility = View.VISIBLE
                    holder.expandSpinner!!.visibility = View.GONE
                    // The expand click swaps the chevron for the spinner. If nothing has been
                    // fetched yet, it calls loadWrappedDealers and the spinner stays until that
                    // reply rebinds the row; otherwise it flips expanded locally and restores the
                    // chevron at once. The listener captures this bind's dealer and holder and is
                    // replaced on each rebind.
                    holder.frameExpand!!.setOnClickListener { v ->
                        holder.imgExpand!!.visibility = View.GONE
                        holder.expandSpinner!!.visibility = View.VISIBLE

                        if (dealer.wrappedDealers == null || dealer.wrappedDealers!!.isEmpty()) loadWrappedDealers(dealer) else {
                            if (dealer.expanded == true) {
                                holder.lvExpandingListView!!.visibility = View.GONE
                                holder.imgExpand!!.setImageResource(R.drawable.zzz_chevron_down)
                                dealer.expanded = false
                            } else {
                                holder.lvExpandingListView!!.visibility = View.VISIBLE
                                holder.imgExpand!!.setImageResource(R.drawable.zzz_chevron_up)
                                dealer.expanded = true
                            }
                            holder.imgExpand!!.visibility = View.VISIBLE
                            holder.expandSpinner!!.visibility = View.GONE
                        }
                    }
                }
            }
            return convertView
        }
    }

    /**
     * Binds the nested dealers of one expandable row with the plain layout, like TYPE_DEFAULT but
     * without a distance label. getItemHeightOfListView calls its getView with a null convertView
     * for each position to measure rows.
     */
    private inner class InnerDealersListAdapter(val dealersList: List<Dealer>) : BaseAdapter() {
        val mInflater: LayoutInflater

        init {
            mInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getCount(): Int {
            return dealersList.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @SuppressLint("ClickableViewAccessibility")
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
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
                holder.rowEmail = convertView.findViewById(R.id.rowEmail)
                holder.txtEmail = convertView.findViewById(R.id.txtEmail)
                holder.imgEmail = convertView.findViewById(R.id.imgEmail)
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            val dealer: Dealer = dealersList[position]
            holder.swipeLayout!!.setSwipeEnabled(false)

            val spinner: LoadingWheel? = convertView?.findViewById(R.id.spinner)
            spinner?.setBarColor(Settings.getThemeColor(mContext))
            spinner?.setRimColor(Settings.getThemeAlphaColor(mContext))
            spinner?.visibility = View.VISIBLE
            spinner?.spin()
            dealer.setImage(mContext, holder.imgImage, spinner)

            holder.txtTitle!!.text = dealer.name

            if (Validator.stringIsSet(dealer.dealerIndex)) {
                holder.rowPhone!!.visibility = View.VISIBLE
                holder.txtPhone!!.text = dealer.dealerIndex
                holder.imgPhone!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.star_empty))
                holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
            } else if (Validator.stringIsSet(dealer.phone)) {
                holder.rowPhone!!.visibility = View.VISIBLE
                holder.txtPhone!!.text = dealer.phone
                holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
            } else holder.rowPhone!!.visibility = View.GONE

            if (Validator.listHasItems(dealer.addresses) && Validator.stringIsSet(dealer.addresses[0].address)) {
                holder.rowAddress!!.visibility = View.VISIBLE
                holder.txtAddress!!.text = dealer.addresses[0].address
                holder.imgAddress!!.setColorFilter(Settings.getThemeColor(mContext))
            } else holder.rowAddress!!.visibility = View.GONE

            if (dealer.email == null || dealer.email == "") holder.rowEmail!!.visibility = View.GONE else {
                holder.rowEmail!!.visibility = View.VISIBLE
                holder.txtEmail!!.text = dealer.email
                holder.imgEmail!!.setColorFilter(Settings.getThemeColor(mContext))
            }

            if (CustomOrderedArtSingleton.selectedDealer != null && CustomOrderedArtSingleton.selectedDealer!!.dealerId == dealer.dealerId) holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext)) else holder.linearLayout!!.setBackgroundColor(Color.WHITE)

            // Unlike outer rows, picking a nested dealer also finishes the host activity after
            // starting CreativesSizes.
            holder.linearLayout!!.setOnClickListener { v ->
                CustomOrderedArtSingleton.onRecipientDealerEdit()
                CustomOrderedArtSingleton.selectedDealer = dealer
                startActivity(Intent(mContext, CreativesSizes::class.java))
                (mContext as Activity?)!!.finish()
                (mContext as Activity?)!!.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            }

            return convertView
        }
    }

    private fun hideKeyboard() {
        // Clear focus from the focused view and hide the soft keyboard
        val view = (mContext as FragmentActivity?)!!.currentFocus
        // Nothing happens when no view in the activity has focus, since the window token comes
        // from the focused view.
        if (view != null) {
            view.clearFocus()
            val inputManager = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Gson target for search and wrapper-items replies: data holds the dealers, nextSkip the next
     * page offset, and message an optional empty-state text.
     */
    class DealerMappingObject : Serializable {
        var data: List<Dealer>? = null
        var nextSkip: Int? = null
        var total: String? = null
        var dealer: Dealer? = null
        var message: String? = null
    }

    /**
     * Gson target for the contact index reply; groups fills the dropdown after the local no-group
     * entry.
     */
    class FilterMappingObject : Serializable {
        var country: Country? = null
        var groups: List<FilterGroup>? = null
    }

    /**
     * One holder type serves both row layouts. Fields for views that a layout lacks, or that its
     * branch does not look up, stay null.
     */
    private class ViewHolder {
        var imgImage: ImageView? = null
        var txtTitle: TextView? = null
        var txtPhone: TextView? = null
        var imgPhone: ImageView? = null
        var txtAddress: TextView? = null
        var imgAddress: ImageView? = null
        var imgEmail: ImageView? = null
        var txtEmail: TextView? = null
        var txtDistance: TextView? = null

        var swipeLayout: SwipeLayout? = null
        var swipeBtnCall: ImageView? = null
        var swipeBtnMail: ImageView? = null
        var swipeBtnMessage: ImageView? = null
        var swipeFrame: FrameLayout? = null
        var linearLayout: LinearLayout? = null
        var linearLayout2: LinearLayout? = null
        var rowPhone: TableRow? = null
        var rowAddress: TableRow? = null
        var rowEmail: TableRow? = null

        var lvExpandingListView: ListViewV2? = null
        var tableItem: TableRow? = null
        var frameExpand: FrameLayout? = null
        var imgExpand: ImageView? = null
        var expandSpinner: LoadingWheel? = null
    }

    /**
     * Registered in a property initialiser so it exists before the fragment is created, as
     * registerForActivityResult requires. startLocation runs only when every requested permission
     * is granted; a denial leaves the earlier fallback to Last viewed in place.
     */
    private val requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        val allGranted = results.all { it.value }
        if (allGranted) {
            startLocation()
        }
    }


    companion object {
        /**
         * Returns the measured height of every row plus one divider per row. Each row is built
         * with a null convertView and measured with no limit in either direction. For example,
         * three rows of 120 px with a 2 px divider give 360 + 6 = 366; an empty adapter gives 0.
         */
        private fun getItemHeightOfListView(listView: ListView?): Int {
            listView!!.requestLayout()

            var totalItemsHeight = 0
            val adapter = listView.adapter

            for (i in 0 until adapter.count) {
                val listItem = adapter.getView(i, null, listView)
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                totalItemsHeight += listItem.measuredHeight
            }

            val totalDividerHeight = listView.dividerHeight * adapter.count
            return totalItemsHeight + totalDividerHeight
        }

        /**
         * View type values must stay between 0 and getViewTypeCount() minus one, because ListView
         * uses them to index its recycled views.
         */
        private const val TYPE_DEFAULT = 0

        private const val TYPE_EXPANDABLE = 1
    }
}
