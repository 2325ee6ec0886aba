/*
 * Shows a paged list of one dealer's check-ins within a contact group, and starts new check-ins or
 * reopens existing ones. onCreateView reads the arguments, starts location updates and loads the
 * first page. LoadMoreListView then calls loadMore, which appends further pages using the skip
 * value the server returned. Location fixes are kept in lat and lon. Starting a check-in through
 * setOption or setMenu compares that fix with the dealer's coordinates, then opens
 * MarketCheckActivity either directly or after an out-of-radius dialog. Any activity started with
 * request code 1 that returns RESULT_OK reloads the list, and the adapter renders the shared
 * mCheckIns list.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.CheckIn
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.universal.PermissionHelper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.gson.Gson

import java.io.Serializable

class CheckInListWidget : Fragment() {
    /**
     * Its itemID is used in three places: the contact-group segment of both list URLs, and the
     * contact_group_id and contact_item_id extras.
     */
    private var mContactGroup:MenuItem? = null
    private var mDealer:Dealer? = null
    private var mLvDealerCheckInList:LoadMoreListView? = null
    private var mSpinner:LoadingWheel? = null
    private var mContext: Context? = null
    private var mAdapter: CheckInListAdapter? = null
    /**
     * Paging offset that the server returns with each page and that loadMore sends back as the
     * skip query parameter; it starts at "0" and is overwritten after every successful response.
     */
    private var mNextSkip:String? = "0"
    /**
     * Single backing list for the adapter: loadData replaces its contents and loadMore appends to
     * them, so the adapter must be notified after each change.
     */
    private val mCheckIns = mutableListOf<CheckIn>()
    private var mDealerID:String? = null
    private var mandatoryPhoto:String? = null
    private var mTxtNoCheckIns:TextView? = null
    private var mFusedLocationClient: FusedLocationProviderClient? = null
    private var mLocationRequest: LocationRequest? = null
    private var mLocationCallback: LocationCallback? = null
    private var mLastLocation: Location? = null
    /**
     * Latest fix as strings, written by the location callback on every update; both stay null
     * until the first update arrives, and findDealerRadius treats null as having no location.
     */
    private var lat: String? = null
    private var lon: String? = null
    /**
     * Copies of lat and lon taken when findDealerRadius accepts a fix, and sent as extras for new,
     * existing and draft check-ins; they stay null until a check-in has been started once.
     */
    private var mLatitude: String? = null
    private var mLongitude: String? = null

    companion object {
        /**
         * Short alias used throughout the distance formula in findDealerRadius.
         */
        private const val PI = Math.PI
    }

    /**
     * The launcher is registered at construction because registerForActivityResult must be called
     * before the fragment is created. Location starts if any requested permission was granted.
     */
    private val requestPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val granted = permissions.entries.any { it.value }
        // any rather than all, so a coarse-only grant is enough, which matches the either-or check
        // in startLocation.
        if (granted) {
            startLocation()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_loadmore_listview, container, false)
        // mContext has to be set before getLocation, because getLocation and PermissionHelper
        // dereference it with !!.
        mContext = activity
        getLocation()
        val args = arguments
        if (args != null) {
            mDealerID = args.getString("dealerID")
            // When arguments exist, both dealer and contactGroup must be present, because the next
            // line dereferences both; the group id is copied onto the dealer, which is later
            // serialized to CheckinLocationReport.
            mDealer = args.getSerializable("dealer") as Dealer?
            mContactGroup = args.getSerializable("contactGroup") as MenuItem?
            mDealer!!.contactGroupId = mContactGroup!!.itemID
            mandatoryPhoto = args.getString("mandatory_photo")
        }
        mTxtNoCheckIns = v.findViewById(R.id.txtNothingFound)
        mTxtNoCheckIns?.visibility = View.GONE
        mLvDealerCheckInList = v.findViewById(R.id.listView)
        mLvDealerCheckInList?.visibility = View.GONE
        mSpinner = v.findViewById(R.id.spinner)
        mSpinner?.setBarColor(Settings.getThemeColor(mContext))
        mSpinner?.setRimColor(Settings.getThemeAlphaColor(mContext))
        mSpinner?.spin()
        // The spinner is configured and then hidden here; loadData makes it visible again straight
        // away.
        mSpinner?.visibility = View.GONE
        loadData()
        return v
    }

    private fun loadData() {
        // Only the spinner shows while the request runs; afterwards the list or the empty-state
        // text is shown, or neither if the request fails.
        mSpinner!!.visibility = View.VISIBLE
        mLvDealerCheckInList!!.visibility = View.GONE
        mTxtNoCheckIns!!.visibility = View.GONE
        // volley request
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(
            Request.Method.GET, "contacts/pages/checkins/" + mContactGroup!!.itemID + "/list/" + mDealerID + "/20", null
        ) { response ->
            if (response == null) {
                // A null response is treated as a failed request: the spinner is hidden, an error
                // dialog with a single dismiss button is shown, and both the list and the empty
                // text stay hidden.
                mSpinner!!.visibility = View.GONE
                val dialog = CustomDialog(
                    mContext,
                    -1,
                    mContext!!.getString(R.string.error),
                    mContext!!.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                return@jsonObjectRequest
            }
            // get response object
            val gson = Gson()
            // Gson maps the JSON object onto CheckInMappingObject by field name; a null mapping
            // gets the same error dialog as a failed request.
            val responseObject =
                gson.fromJson(response.toString(), CheckInMappingObject::class.java)
            mSpinner!!.visibility = View.GONE
            // failure
            if (responseObject == null) {
                val dialog = CustomDialog(
                    mContext,
                    -1,
                    mContext!!.getString(R.string.error),
                    mContext!!.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                return@jsonObjectRequest
            }
            // A successful response must contain both data and checkins, since both are
            // dereferenced with !!; the nextSkip of this first page becomes the offset for the
            // first loadMore.
            mNextSkip = responseObject.data!!.nextSkip
            // Clearing first means a reload after onActivityResult replaces the list instead of
            // duplicating rows.
            mCheckIns.clear()
            mCheckIns.addAll(responseObject.checkins!!)
            // no records found
            if (mCheckIns.isEmpty()) {
                mLvDealerCheckInList!!.visibility = View.GONE
                mTxtNoCheckIns!!.visibility = View.VISIBLE
            } else {
                // load list
                mLvDealerCheckInList!!.visibility = View.VISIBLE
                mTxtNoCheckIns!!.visibility = View.GONE
                // A fresh adapter is attached on every successful load, and the load-more listener
                // is attached only when at least one check-in came back.
                mAdapter = CheckInListAdapter()
                mLvDealerCheckInList!!.adapter = mAdapter
                mLvDealerCheckInList!!.setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener { loadMore() })
            }
        }
    }

    private fun loadMore() {
        // Same path as loadData with skip appended; for example, with mNextSkip "20" the request
        // becomes "contacts/pages/checkins/<group>/list/<dealer>/20?skip=20".
        val uri: Uri.Builder = Uri.Builder()
        uri.path("contacts/pages/checkins/" + mContactGroup!!.itemID + "/list/" + mDealerID + "/20")
        uri.appendQueryParameter("skip", mNextSkip)

        // volley request
        NetworkRequestManager.getInstance(mContext!!)
            .jsonObjectRequest(Request.Method.GET, uri.build().toString(), null) { response ->
                // failure
                if (response == null) {
                    // Every exit from this callback, including both failure paths, calls
                    // onLoadMoreComplete on the list, so the list is told that the load has ended.
                    val dialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mLvDealerCheckInList!!.onLoadMoreComplete()
                    return@jsonObjectRequest
                }
                // get response object
                val gson = Gson()
                val responseObject =
                    gson.fromJson(response.toString(), CheckInMappingObject::class.java)
                if (responseObject == null) {
                    val dialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mLvDealerCheckInList!!.onLoadMoreComplete()
                    return@jsonObjectRequest
                }
                // load more records
                if (mLvDealerCheckInList!!.lastVisiblePosition == mCheckIns.size) {
                    mCheckIns.addAll(responseObject.checkins!!)
                    mNextSkip = responseObject.data!!.nextSkip
                    mAdapter!!.notifyDataSetChanged()
                    mLvDealerCheckInList!!.onLoadMoreComplete()
                    mLvDealerCheckInList!!.smoothScrollBy(200, 1500)
                } else {
                    mCheckIns.addAll(responseObject.checkins!!)
                    mNextSkip = responseObject.data!!.nextSkip
                    mAdapter!!.notifyDataSetChanged()
                    mLvDealerCheckInList!!.onLoadMoreComplete()
                }
            }
    }

    /**
     * lat and lon are read when the click happens, not when the listener is created, so the newest
     * fix is the one used.
     */
    fun setOption(): View.OnClickListener {
        return View.OnClickListener { findDealerRadius(lat, lon) }
    }

    /**
     * The isAdded guard keeps the popup from being built with mContext when the fragment is
     * detached; the menu has a single item, with id 1, which starts a new check-in.
     */
    fun setMenu(): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            if (isAdded) {
                val menu = PopupMenu(mContext!!, v!!)
                menu.menu.add(1, 1, 1, mContext!!.getString(R.string.new_check_in))
                menu.setOnMenuItemClickListener {menuItem ->
                    when (menuItem.itemId) {
                        1 -> findDealerRadius(lat, lon)
                    }
                    true
                }
                menu.show()
            }
        }
    }

    /**
     * forced is true only when the user picks the forced check-in button in the out-of-radius
     * dialog. Type "1" with subtype "0" and checkin_id "0" marks a new check-in, while drafts use
     * subtype "1".
     */
    private fun showCheckInDialog(forced: Boolean) {
        val i = Intent(activity, MarketCheckActivity::class.java)
        val bundle = Bundle()
        bundle.putString("type", "1")
        bundle.putBoolean("forced", forced)
        bundle.putString("subtype", "0")
        bundle.putString("dealer_id", mDealerID)
        bundle.putString("dealer_name", mDealer!!.name)
        bundle.putString("latitude", mLatitude)
        bundle.putString("longitude", mLongitude)
        bundle.putString("contact_group_id", mContactGroup!!.itemID)
        bundle.putString("checkin_id", "0")
        bundle.putString("contact_item_id", mContactGroup!!.itemID)
        i.putExtras(bundle)
        // Request code 1 is shared by all three launches in this class, so onActivityResult
        // reloads the list after any of them returns RESULT_OK.
        startActivityForResult(i, 1)
        if (activity != null) {
            // The transition is applied only while the fragment is attached to an activity.
            requireActivity().overridePendingTransition(R.anim.push_up, R.anim.stay_still)
        }
    }

    private fun findDealerRadius(lat: String?, lon: String?) {
        var latitude1 = 0.0
        val longitude1: Double
        // With no fix yet, the dialog below is shown and the check-in stops there.
        if (lat != null && lon != null) {
            latitude1 = lat.toDouble()
            longitude1 = lon.toDouble()
        } else {
            longitude1 = 0.0
            val dialog = CustomDialog(
                mContext, -1,
                mContext!!.getString(R.string.location_services_required),
                mContext!!.getString(R.string.turn_on_location_services)
            )
            dialog.setBtnOption1(dialog.simpleDismiss())
            return
        }
        // lat and lon are set here, and these strings are what gets passed on to
        // MarketCheckActivity.
        mLatitude = lat.toString()
        mLongitude = lon.toString()
        // Missing dealer coordinates are written as "0" onto the dealer object itself, so the
        // distance is then measured to latitude 0, longitude 0, and the change stays on mDealer.
        if (mDealer!!.latitude == null) {
            mDealer!!.latitude = "0"
        }
        if (mDealer!!.longitude == null) {
            mDealer!!.longitude = "0"
        }
        // great-circle distance in kilometres
        val dist = (60
                * 1.1515
                * 1.60934721869
                * (180
                / PI
                ) * Math.acos(
            Math.sin(latitude1 * PI / 180) * Math.sin(
                mDealer!!.latitude!!
                    .toDouble() * PI / 180
            ) + Math.cos(latitude1 * PI / 180) * Math.cos(
                mDealer!!.latitude!!
                    .toDouble() * PI / 180
            ) * Math.cos(longitude1 * PI / 180 - mDealer!!.longitude!!.toDouble() * PI / 180)
        ))
        // acos gives the central angle in radians, 180/PI turns it into degrees, and 60 × 1.1515 ×
        // 1.609 ≈ 111.19 km per degree. For example, a fix 0.01° north of the dealer gives about
        // 1.11 km, which is above 0.5 and shows the dialog, while 0.004° gives about 0.44 km and
        // checks in directly.
        if (dist > .5) {
            // dialog
            val dialogBuilder = AlertDialog.Builder(mContext)
            val inflater = (mContext as FragmentActivity?)!!.layoutInflater
            // The file-upload dialog layout is reused here: its two photo buttons are relabelled
            // as forced check-in and report location error, and its file button is hidden.
            val dialogView = inflater.inflate(R.layout.dialog_file_upload, null)
            dialogBuilder.setView(dialogView)
            val dialog = dialogBuilder.create()
            (dialogView.findViewById<View>(R.id.txtTitle) as TextView).text =
                mContext!!.getString(R.string.out_of_radius)
            (dialogView.findViewById<View>(R.id.txtDescription) as TextView).text =
                mContext!!.getString(R.string.according_to_our_info_part_1) + " " +
                        Formatter.formatDistance((dist * 1000).toString()) +
                        " " + mContext!!.getString(R.string.according_to_our_info_part_2)
            val btnNewPhoto = dialogView.findViewById<View>(R.id.btnNewPhoto) as Button
            btnNewPhoto.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.red))
            btnNewPhoto.text = mContext!!.getString(R.string.forced_check_in)
            btnNewPhoto.setOnClickListener {
                dialog.dismiss()
                showCheckInDialog(true)
            }
            val btnBrowsePhoto = dialogView.findViewById<View>(R.id.btnBrowsePhoto) as Button
            btnBrowsePhoto.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.red))
            btnBrowsePhoto.text = mContext!!.getString(R.string.report_location_error)
            btnBrowsePhoto.setOnClickListener {
                dialog.dismiss()
                // The report screen receives the dealer object, including any "0" coordinates
                // written above.
                val i = Intent(activity, CheckinLocationReport::class.java)
                val bundle = Bundle()
                bundle.putSerializable("dealer", mDealer)
                i.putExtras(bundle)
                startActivityForResult(i, 1)
                if (activity != null) {
                    requireActivity().overridePendingTransition(R.anim.push_up, R.anim.stay_still)
                }
            }
            val btnBrowseFile = dialogView.findViewById<View>(R.id.btnBrowseFile) as Button
            btnBrowseFile.visibility = View.GONE
            val btnCancel = dialogView.findViewById<View>(R.id.btnCancel) as Button
            btnCancel.text = mContext!!.getString(R.string.cancel)
            btnCancel.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.light_grey))
            btnCancel.setOnClickListener { v: View? ->
                dialog.dismiss()
            }
            dialog.show()
        } else showCheckInDialog(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Resetting the offset clears any stale paging value before loadData replaces it with the
        // first page's nextSkip.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // reset offset and reload check-ins
            mNextSkip = "0"
            loadData()
        }
    }

    //============================================== list adapter
    @SuppressLint("InflateParams")
    private inner class CheckInListAdapter() : BaseAdapter() {
        /**
         * Built once per adapter from mContext, so mContext must be non-null when loadData
         * attaches a new adapter.
         */
        val mInflater: LayoutInflater =
            mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        override fun getCount(): Int {
            return mCheckIns.size
        }

        /**
         * The position itself is returned as the item, not the check-in; getView reads mCheckIns
         * directly.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Ids equal positions, and mCheckIns only grows or is fully replaced together with a new
         * adapter.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            var convertView = convertView
            // View lookups run once per inflated row, and recycled rows reuse the holder stored in
            // the view's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(
                    R.layout.cell_dealer_tab_check_in,  // layout
                    parent,  // root
                    false
                )
                holder = ViewHolder()
                holder.txtDate =
                    convertView.findViewById(R.id.txtDate) // short date
                holder.txtNotes =
                    convertView.findViewById(R.id.txtNotes) // short description
                holder.linearLayout =
                    convertView.findViewById(R.id.linearLayout) // root layout
                holder.imgAttachment =
                    convertView.findViewById(R.id.imgAttachment) // image icon
                holder.txtAttachment =
                    convertView.findViewById(R.id.txtAttachment) // no of images etc
                holder.txtDraft =
                    convertView.findViewById(R.id.draft) // draft txt
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // load data
            val checkIn = mCheckIns[position]
            // if the item is draft mode
            if (checkIn.draft != null && checkIn.draft == 1) holder.txtDraft!!.visibility =
                View.VISIBLE else holder.txtDraft!!.visibility = View.GONE


            // id and formatted date
            holder.txtDate!!.text = checkIn.checkInID + " - " + checkIn.createdAtFormated

            // short desc
            if (Validator.stringIsSet(checkIn.shortNotes)) {
                holder.txtNotes!!.visibility = View.VISIBLE
                holder.txtNotes!!.text = checkIn.shortNotes
            } else {
                holder.txtNotes!!.visibility = View.GONE
            }

            // images etc
            if (Validator.listHasItems(checkIn.images)) {
                holder.txtAttachment!!.text = checkIn.images.size.toString()
                holder.imgAttachment!!.visibility = View.VISIBLE
                holder.txtAttachment!!.visibility = View.VISIBLE
            } else {
                holder.imgAttachment!!.visibility = View.GONE
                holder.txtAttachment!!.visibility = View.GONE
            }

            // main layout onclick
            holder.linearLayout!!.setOnClickListener { v: View? ->
                if (checkIn.draft == null || checkIn.draft != 1) {
                    val i = Intent(activity, MarketCheckActivity::class.java)
                    val bundle = Bundle()
                    bundle.putString("dealer_id", mDealerID)
                    bundle.putString("dealer_name", mDealer!!.name)
                    bundle.putString("latitude", mLatitude)
                    bundle.putString("longitude", mLongitude)
                    bundle.putString("contact_group_id", mContactGroup!!.itemID)
                    bundle.putString("checkin_id", checkIn.checkInID)
                    bundle.putString("contact_item_id", mContactGroup!!.itemID)
                    i.putExtras(bundle)
                    startActivityForResult(i, 1)
                    if (activity != null) {
                        requireActivity().overridePendingTransition(
                            R.anim.push_up,
                            R.anim.stay_still
                        )
                    }
                } else {
                    val i = Intent(activity, MarketCheckActivity::class.java)
                    val bundle: Bundle = Bundle()
                    bundle.putString("type", "1")
                    bundle.putString("subtype", "1")
                    bundle.putString("dealer_id", mDealerID)
                    bundle.putString("dealer_name", mDealer!!.name)
                    bundle.putString("latitude", mLatitude)
                    bundle.putString("longitude", mLongitude)
                    bundle.putString("contact_group_id", mContactGroup!!.itemID)
                    bundle.putString("checkin_id", checkIn.checkInID)
                    bundle.putSerializable("checkin", checkIn)
                    bundle.putString("contact_item_id", mContactGroup!!.itemID)
                    i.putExtras(bundle)
                    startActivityForResult(i, 1)
                    if (activity != null) {
                        requireActivity().overridePendingTransition(
                            R.anim.push_up,
                            R.anim.stay_still
                        )
                    }
                }
            }

            // return view object
            return convertView!!
        }


    }

    private fun getLocation() {
        // The permission prompt's result comes back through requestPermissionsLauncher, which
        // calls startLocation once a permission is granted.
        PermissionHelper(
            mContext!!,
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            ),
            requestPermissionsLauncher
        ).checkAll()
        // High-accuracy updates every 60000 ms, with granularity limited to the granted permission
        // level and without waiting for an accurate first fix.
        mLocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 60000)
            .apply {
                setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
                setWaitForAccurateLocation(false)
            }
            .build()

        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // For a batch of locations, only the last one remains in mLastLocation, lat and
                // lon.
                for (location in locationResult.locations) {
                    mLastLocation = location
                    lat = mLastLocation!!.latitude.toString()
                    lon = mLastLocation!!.longitude.toString()
                    println("Location received - $lat : $lon")
                }
            }
        }

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)
        // Called at once, so if a permission is already granted updates start now; otherwise
        // startLocation does nothing until the launcher calls it again.
        startLocation()
    }

    @SuppressLint("MissingPermission")
    private fun startLocation() {
        // Fine or coarse must be granted. Otherwise no updates are requested until the
        // permission launcher reports that a permission was granted.
        if (ActivityCompat.checkSelfPermission(
                mContext!!, Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                mContext!!, Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Callbacks run on the main looper, so lat and lon are written on the same thread as
            // the click handlers that read them.
            mFusedLocationClient!!.requestLocationUpdates(
                mLocationRequest!!,
                mLocationCallback!!,
                Looper.getMainLooper()
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // onCreateView runs before onStart, so this also runs on the first start. The old callback
        // is removed before getLocation replaces mLocationCallback with a new object and registers
        // it.
        if (mFusedLocationClient != null) {
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
            getLocation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mFusedLocationClient != null)
            // Updates are finally removed here; they keep arriving while the fragment is stopped.
            mFusedLocationClient!!.removeLocationUpdates(mLocationCallback!!)
    }

    //============================================== view holder class
    private class ViewHolder {
        /**
         * One holder per inflated row, filled once when the row is inflated and reused through the
         * view's tag.
         */
        var txtDate: TextView? = null
        var txtNotes: TextView? = null
        var linearLayout: LinearLayout? = null
        var imgAttachment: ImageView? = null
        var txtAttachment: TextView? = null
        var txtDraft: TextView? = null
    }
    //============================================== check in mapping class
    private class CheckInMappingObject : Serializable {
        /**
         * Gson fills these fields by name from the response. data carries the paging values, and
         * checkins carries the rows of the current page.
         */
        var data: Data? = null
        var checkins: List<CheckIn>? = null

        class Data : Serializable {
            var total: String? = null
            /**
             * The server's offset for the next page, copied into mNextSkip; total is not read in
             * this file.
             */
            var nextSkip: String? = null
        }
    }
}
