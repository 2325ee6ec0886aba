/*
 * The fragment lists a dealer's check-ins five to a page in a swipeable pager, loading them from
 * the server one page at a time, and lets the user start a new check-in from the device's current
 * location. onCreateView starts location updates, reads the dealer and contact group from the
 * arguments, builds the views and calls loadData. loadData creates one empty ListView page for
 * every five check-ins in the reported total and fills only the first page. Selecting a page that
 * has not been loaded calls loadMore, which fetches from the current skip value and fills that
 * page. A new check-in compares the last location with the dealer's coordinates before opening the
 * check-in screen, and any screen started with request code 1 that returns RESULT_OK resets skip
 * to "0" and reloads.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.Manifest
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
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.CustomViewPager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.CheckIn
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.DealerWidget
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
import com.viewpagerindicator.UnderlinePageIndicator

import java.io.Serializable
import java.util.ArrayList
import java.util.Vector

/**
 * When arguments are present, "dealer" and "contactGroup" must both be set, because onCreateView
 * dereferences them with !!. loadData, loadMore and the check-in flow also require mContactGroup.
 */
class CheckInWidget : Fragment() {

    /**
     * Holds the host activity from onCreateView on. Most methods use it with !!, so they only work
     * after onCreateView has run.
     */
    private var mContext: Context? = null
    private var mDealerID: String? = null
    private var mDealer: Dealer? = null
    private var dealerWidget: DealerWidget? = null
    private var mContactGroup: MenuItem? = null

    private var mTxtNothingFound: TextView? = null
    /**
     * Sent as the "skip" query parameter. It starts at "0", is replaced by the server's nextSkip
     * after each parsed response, and is reset to "0" before a full reload in onActivityResult.
     */
    private var mNextSkip: String? = "0"
    /**
     * Holds the non-draft check-ins of the latest loadData response. A copy of this list becomes
     * the first page's data.
     */
    private val mCheckIns: MutableList<CheckIn> = ArrayList()
    internal var mViewPager: CustomViewPager? = null
    /**
     * Holds one PagerView per pager page, and the index equals the pager position. loadData clears
     * and rebuilds it, and CustomPagerAdapter holds the same Vector.
     */
    internal val mViewPagerPages = Vector<PagerView>()
    /**
     * The page that the pending loadMore response fills. It is set just before loadMore is called.
     */
    internal var mViewPagerCurrentItem = 0

    private var mIndicator: UnderlinePageIndicator? = null
    private var mSpinner: LoadingWheel? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_card_pager_with_header, container, false)
        // mContext must be set before getLocation, which dereferences it.
        mContext = activity

        //request location permissions and start receiving location updates
        getLocation()

        val bundle = this.arguments
        if (bundle != null) {
            // The dealer's contactGroupId is overwritten with the contact group's itemID. This
            // throws if either the dealer or the contactGroup extra is missing.
            mDealerID = bundle.getString("dealerID")
            mDealer = bundle.getSerializable("dealer") as Dealer?
            dealerWidget = bundle.getSerializable("dealerWidget") as DealerWidget?
            mContactGroup = bundle.getSerializable("contactGroup") as MenuItem?
            mDealer!!.contactGroupId = mContactGroup!!.itemID
        }

        mTxtNothingFound = v.findViewById(R.id.txtNothingFound)
        if (mTxtNothingFound != null) {
            mTxtNothingFound!!.text = mContext!!.getString(R.string.no_users_found)
        }

        mViewPager = v.findViewById(R.id.viewPager)
        mIndicator = v.findViewById(R.id.indicator)

        // A single row is measured without constraints so that the pager can be sized to hold
        // exactly five rows. For example, a 60 px row gives a 300 px pager.
        val sampleRow = inflater.inflate(R.layout.cell_dealer_tab_check_in, container, false)
        sampleRow.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

        if (mViewPager?.layoutParams != null) {
            mViewPager!!.layoutParams.height = sampleRow.measuredHeight * 5
        }

        mSpinner = v.findViewById(R.id.spinner)
        mSpinner?.setBarColor(Settings.getThemeColor(mContext))
        mSpinner?.setRimColor(Settings.getThemeAlphaColor(mContext))
        // The spinner keeps spinning until loadData's response arrives, and loadData shows it
        // again.
        mSpinner?.spin()

        val txtWidgetTitle: TextView = v.findViewById(R.id.txtWidgetTitle)
        if (dealerWidget != null)
            txtWidgetTitle.text = TextFormatting.clearText(dealerWidget!!.name)

        val imgMenu = v.findViewById<ImageView>(R.id.imgMenu)
        imgMenu.setColorFilter(Settings.getThemeColor(mContext))
        imgMenu.setOnClickListener {
            // The menu is only built while the fragment is attached to its activity.
            if (isAdded) {
                val menu = PopupMenu(mContext!!, imgMenu)
                // Item id 1 is the id matched in the click listener below.
                menu.menu.add(Menu.FIRST, 1, 1, mContext!!.getString(R.string.new_check_in))

                menu.setOnMenuItemClickListener { item ->
                    val itemId = item.itemId

                    when (itemId) {
                        // lat and lon stay null until the first location update arrives, so a
                        // check-in tapped before that shows the error dialog. Both are strings and
                        // are converted back to doubles here.
                        1 -> if (lat != null && lon != null)
                            findDealerRadius(lat!!.toDouble(), lon!!.toDouble())
                        else {
                            val dialog = CustomDialog(mContext!!, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                            dialog.btnOption1 = dialog.simpleDismiss()
                        }
                    }
                    // Returning true marks the click as handled.
                    true
                }

                menu.show()
            }
        }

        loadData()

        return v
    }

    private fun loadData() {
        // While the request runs, the pager, the indicator and the empty text are hidden and only
        // the spinner shows.
        mTxtNothingFound!!.visibility = View.GONE

        mViewPager!!.visibility = View.GONE
        mIndicator!!.visibility = View.GONE
        mSpinner!!.visibility = View.VISIBLE

        val url = Uri.Builder()
        // The trailing 5 is the page size. It matches the divisor in the page count and the
        // five-row pager height.
        url.path("contacts/pages/checkins/" + mContactGroup!!.itemID + "/list/" + mDealerID + "/5")
        url.appendQueryParameter("skip", mNextSkip)


        //http request
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, url.build().toString(), null) { response ->

            if (response == null) {
                // On a null response, an error dialog is shown and the spinner and pages are
                // hidden. The "nothing found" text stays hidden too, so the widget body is left
                // empty.
                val dialog = CustomDialog(mContext!!, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                dialog.btnOption1 = dialog.simpleDismiss()

                mSpinner!!.visibility = View.GONE

                mViewPager!!.visibility = View.GONE
                mIndicator!!.visibility = View.GONE

                return@jsonObjectRequest
            }

            val obj: CheckInMappingObject?
            val gson = Gson()
            // Gson fills CheckInMappingObject by field name, so the JSON keys must be "checkins"
            // and "data".
            obj = gson.fromJson(response.toString(), CheckInMappingObject::class.java)

            if (obj != null) {
                // data must be present in the response or the !! throws.
                mNextSkip = obj.data!!.nextSkip

                mCheckIns.clear()
                for (checkIn in obj.checkins!!) {
                    // Check-ins with draft equal to 1 are skipped, while a null draft counts as a
                    // normal check-in.
                    if (checkIn.draft == null || checkIn.draft != 1)
                        mCheckIns.add(checkIn)
                }

                // Emptiness is tested on the unfiltered list. A response containing only drafts
                // therefore still builds pages, and the first page shows an empty list.
                if (obj.checkins!!.isEmpty()) {
                    mSpinner!!.visibility = View.GONE

                    mViewPager!!.visibility = View.GONE
                    mIndicator!!.visibility = View.GONE

                    mTxtNothingFound!!.visibility = View.VISIBLE
                } else {
                    mViewPager!!.visibility = View.VISIBLE
                    mIndicator!!.visibility = View.VISIBLE

                    mSpinner!!.visibility = View.GONE
                    mTxtNothingFound!!.visibility = View.GONE

                    // Every PagerView created below starts with loaded false, so each page except
                    // the first is fetched the first time it is selected.
                    mViewPagerPages.clear()

                    val totalCheckIns = java.lang.Double.parseDouble(obj.data!!.total!!)
                    // The page count is the total divided by five, rounded up. For example, total
                    // "12" gives 12 / 5 = 2.4, which rounds up to 3 pages. total must be a numeric
                    // string or parseDouble throws.
                    val totalPages = Math.ceil(totalCheckIns / 5.0).toInt()
                    for (i in 0 until totalPages) {
                        val listView = ListView(mContext)
                        listView.divider = null

                        val viewPagerCheckIns = ArrayList<CheckIn>()
                        val pagerView = PagerView()
                        pagerView.view = listView
                        pagerView.checkIns = viewPagerCheckIns

                        mViewPagerPages.add(pagerView)
                    }
                    // The adapter shares the mViewPagerPages Vector, so filling a page later
                    // changes what that position shows without a new adapter.
                    val adapter = CustomPagerAdapter(mViewPagerPages)
                    mViewPager!!.adapter = adapter

                    mViewPager!!.setCurrentItem(0)

                    // Only page 0 is filled here, and setAdapter marks it loaded so that selecting
                    // it never triggers loadMore. The copy keeps the page's list separate from
                    // mCheckIns, which the next loadData clears.
                    val viewPagerFragment = mViewPagerPages[mViewPager!!.currentItem]
                    viewPagerFragment.checkIns = ArrayList(mCheckIns)
                    mViewPagerPages[mViewPager!!.currentItem].setAdapter()

                    // The indicator is hidden when everything fits on one page.
                    if (totalPages == 1)
                        mIndicator!!.visibility = View.GONE
                    else
                        mIndicator!!.visibility = View.VISIBLE

                    // Page changes are listened to through the indicator, which is attached to the
                    // pager here at position 0.
                    mIndicator!!.setViewPager(mViewPager, 0)
                    mIndicator!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
                    mIndicator!!.setSelectedColor(Settings.getThemeColor(mContext))
                    mIndicator!!.setFades(false)
                    mIndicator!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

                        override fun onPageSelected(position: Int) {
                            // A page is fetched only until it has been loaded, so going back to a
                            // page already loaded sends no new request.
                            if (!mViewPagerPages[position].loaded) {
                                // loadMore disables paging while it runs, so the position recorded
                                // here is still the selected page when the response arrives. The
                                // data comes from mNextSkip, not from the position, so a page's
                                // contents follow the order in which pages are first visited.
                                mViewPagerCurrentItem = mViewPager!!.currentItem
                                loadMore()
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {}

                    })
                }
            } else {
                // Here the spinner is left visible and the pager and indicator stay hidden from
                // the start of loadData.
                val dialog2 = CustomDialog(mContext!!, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                dialog2.btnOption1 = dialog2.simpleDismiss()
            }

        }
    }

    /**
     * Fills the page at mViewPagerCurrentItem with the next check-ins after mNextSkip. It must
     * only run after loadData has built mViewPagerPages.
     */
    internal fun loadMore() {
        // Swiping is off while the request runs. It is turned back on when the response
        // arrives.
        mViewPager!!.setPagingEnabled(false)
        // The spinner shows over the current page while the request runs.
        mTxtNothingFound!!.visibility = View.GONE

        mSpinner!!.visibility = View.VISIBLE


        val url = Uri.Builder()
        url.path("contacts/pages/checkins/" + mContactGroup!!.itemID + "/list/" + mDealerID + "/5")
        url.appendQueryParameter("skip", mNextSkip)


        //http request
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, url.build().toString(), null) { response ->

            if (response == null) {
                val dialog = CustomDialog(mContext!!, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                dialog.btnOption1 = dialog.simpleDismiss()

                mSpinner!!.visibility = View.GONE
                mTxtNothingFound!!.visibility = View.GONE
                // Paging is re-enabled on failure as well. The page stays unloaded, so selecting
                // it again sends a new request.
                mViewPager!!.setPagingEnabled(true)

                return@jsonObjectRequest
            }

            val obj: CheckInMappingObject?
            val gson = Gson()
            obj = gson.fromJson(response.toString(), CheckInMappingObject::class.java)

            // Paging is re-enabled as soon as a response is parsed, before the result is checked.
            mViewPager!!.setPagingEnabled(true)

            mSpinner!!.visibility = View.GONE
            mTxtNothingFound!!.visibility = View.GONE

            if (obj != null) {
                mNextSkip = obj.data!!.nextSkip


                // Drafts are filtered here as well, so a page can show fewer than five rows.
                var viewPagerCheckIns = ArrayList<CheckIn>()
                for (checkIn in obj.checkins!!) {
                    if (checkIn.draft == null || checkIn.draft != 1)
                        viewPagerCheckIns.add(checkIn)
                }
                // The page's list is replaced, and setAdapter marks the page loaded so that it is
                // not requested again.
                mViewPagerPages[mViewPagerCurrentItem].checkIns = viewPagerCheckIns
                mViewPagerPages[mViewPagerCurrentItem].setAdapter()

            } else {
                val dialog = CustomDialog(mContext!!, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error))
                dialog.btnOption1 = dialog.simpleDismiss()
            }

        }
    }

    /////////////////////////////////////check in

    private fun findDealerRadius(theLat: Double, theLon: Double) {
        // These strings are the coordinates passed on by showCheckInDialog. Unlike lat and lon,
        // they do not change with later location updates.
        mLatitude = theLat.toString()
        mLongitude = theLon.toString()

        //check if check in is valid (within 500m radius of the dealer address)
        if (mDealer!!.latitude == null)
            // A missing dealer coordinate is treated as 0. The distance is then measured to
            // latitude or longitude zero and is usually far above the radius.
            mDealer!!.latitude = "0"
        if (mDealer!!.longitude == null)
            mDealer!!.longitude = "0"

        // The spherical law of cosines gives the central angle. Converted to degrees, it is
        // multiplied by 60 nautical miles per degree and 1.1515 to get statute miles, then by
        // about 1.609 to get km. For example, two points on the equator 0.005° of longitude apart
        // give 0.3 nmi, which is 0.345 mi, or about 0.556 km.
        val theta = theLon - java.lang.Double.parseDouble(mDealer!!.longitude!!)
        var dist = Math.sin(theLat * PI / 180) * Math.sin(java.lang.Double.parseDouble(mDealer!!.latitude!!) * PI / 180) + Math.cos(theLat * PI / 180) * Math.cos(java.lang.Double.parseDouble(mDealer!!.latitude!!) * PI / 180) * Math.cos(theta * PI / 180)
        // If both points are identical, rounding can push the cosine just above 1. acos then gives
        // NaN, and NaN > 0.5 is false, so the check-in goes ahead as within range.
        dist = Math.acos(dist)
        dist = dist * 180 / PI
        dist = dist * 60 * 1.1515

        //convert to kilometers
        dist *= 1.60934721869

        // 0.5 km is the 500 m check-in radius.
        if (dist > 0.5) {

            //show dialog
            val builder = AlertDialog.Builder(mContext)
            val inflater = (mContext as FragmentActivity).layoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_file_upload, null)
            builder.setView(dialogView)
            val dialog = builder.create()

            val txtTitle = dialogView.findViewById<TextView>(R.id.txtTitle)
            txtTitle.text = mContext!!.getString(R.string.out_of_radius)

            val txtDescription = dialogView.findViewById<TextView>(R.id.txtDescription)
            val part1 = mContext!!.getString(R.string.according_to_our_info_part_1)
            // The distance is passed in metres as a string. For example, 0.556 km becomes "556.0…"
            // before Formatter turns it into display text.
            val formattedDistance = Formatter.formatDistance((dist * 1000).toString())
            val part2 = mContext!!.getString(R.string.according_to_our_info_part_2)
            txtDescription.text = "$part1 $formattedDistance $part2"

            // The file-upload dialog layout is reused here. Its two photo buttons become "forced
            // check-in" and "report location error", and the file button is hidden.
            val btnNewPhoto = dialogView.findViewById<Button>(R.id.btnNewPhoto)
            btnNewPhoto.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.red))
            btnNewPhoto.text = mContext!!.getString(R.string.forced_check_in)
            btnNewPhoto.setOnClickListener {
                dialog.dismiss()
                // Passes forced = true, so the check-in screen receives "forced" set to true.
                showCheckInDialog(true)

            }

            val btnBrowsePhoto = dialogView.findViewById<Button>(R.id.btnBrowsePhoto)
            btnBrowsePhoto.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.red))
            btnBrowsePhoto.text = mContext!!.getString(R.string.report_location_error)
            btnBrowsePhoto.setOnClickListener {
                dialog.dismiss()
                val intent = Intent(mContext, CheckinLocationReport::class.java)
                val bundle = Bundle()
                bundle.putSerializable("dealer", mDealer)
                intent.putExtras(bundle)
                // The report screen shares request code 1 with the check-in screens, so a
                // RESULT_OK from it also reloads the list.
                startActivityForResult(intent, 1)
                activity?.overridePendingTransition(R.anim.push_up, R.anim.stay_still)

            }

            val btnBrowseFile = dialogView.findViewById<Button>(R.id.btnBrowseFile)
            btnBrowseFile.visibility = View.GONE

            val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
            btnCancel.text = mContext!!.getString(R.string.cancel)
            btnCancel.setBackgroundColor(ContextCompat.getColor(mContext!!, R.color.light_grey))
            btnCancel.setOnClickListener { dialog.dismiss() }

            dialog.show()
        } else {
            // Within the radius, the check-in opens directly with forced set to false.
            showCheckInDialog(false)
        }
    }

    ///////////// open check in screen //////////////////
    private fun showCheckInDialog(forced:Boolean){
        // The extras describe a new check-in: checkin_id is "0", and both contact_group_id and
        // contact_item_id carry the contact group's itemID. latitude and longitude are the strings
        // saved by findDealerRadius.
        val intent = Intent(activity, MarketCheckActivity::class.java)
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
        intent.putExtras(bundle)
        // Request code 1 ties this screen to the reload in onActivityResult.
        startActivityForResult(intent, 1)
        activity?.overridePendingTransition(R.anim.push_up, R.anim.stay_still)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any screen started with code 1 that returns RESULT_OK triggers a reload from the first
        // page. Cancelled or failed results change nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            mNextSkip = "0"
            loadData()
        }
    }


    override fun onStart() {
        super.onStart()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Location updates stop with the view. Because getLocation runs in each onCreateView,
        // every new view registers the callback again.
        mFusedLocationClient?.removeLocationUpdates(mLocationCallback)
    }

    override fun onDestroy() {
        super.onDestroy()


    }

    ////////////// Custom List View Adapter //////////////////////
    private class ViewHolder {
        /**
         * Caches a row's child views in its tag so that recycled rows skip findViewById.
         */
        var linearLayout: LinearLayout? = null
        var txtDate: TextView? = null
        var txtNotes: TextView? = null
    }


    /**
     * An adapter over one page's check-ins, which must be non-null because getCount uses !!. Item
     * ids are simply positions.
     */
    private inner class ViewPagerCheckInWidgetListAdapter(private val checkIns: List<CheckIn>?) : BaseAdapter() {
        val mInflater: LayoutInflater

        init {
            // Uses mContext, so adapters can only be built after onCreateView.
            mInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getCount(): Int {
            return checkIns!!.size
        }

        /**
         * Returns the position rather than the CheckIn. Callers get the row data from checkIns
         * instead.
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

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: ViewHolder

            // A new row is inflated only when there is no view to recycle. Otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_dealer_tab_check_in, parent, false)
                holder = ViewHolder()

                holder.txtDate = convertView!!.findViewById(R.id.txtDate)
                holder.txtNotes = convertView.findViewById(R.id.txtNotes)

                holder.linearLayout = convertView.findViewById(R.id.linearLayout)

                convertView.tag = holder
            } else {
                // get holder back...much faster than inflate
                holder = convertView.tag as ViewHolder
            }

            val obj: CheckIn = checkIns!![position]
            holder.txtDate!!.text = obj.createdAtFormated
            holder.txtNotes!!.text = obj.notes

            // The listener is set again on every bind, so a recycled row opens the check-in that
            // is currently shown in it.
            holder.linearLayout!!.setOnClickListener {
                //to open in new intent
                val intent = Intent(activity, MarketCheckActivity::class.java)
                val bundle = Bundle()
                // An existing check-in is opened by its id under request code 1, so a RESULT_OK
                // reloads the list.
                bundle.putString("checkin_id", obj.checkInID)
                bundle.putString("contact_group_id", mContactGroup!!.itemID)
                intent.putExtras(bundle)
                startActivityForResult(intent, 1)
                activity?.overridePendingTransition(R.anim.push_up, R.anim.stay_still)

            }

            return convertView
        }
    }

    /////////////////////////// ViewPager /////////////////////////
    inner class PagerView : Serializable {
        /**
         * Always a ListView created in loadData, because setAdapter casts it to ListView.
         */
        var view: View? = null
        var checkIns: List<CheckIn>? = null
        /**
         * onPageSelected checks this flag to decide whether the page still needs loadMore.
         */
        var loaded = false

        /**
         * Builds a fresh adapter from the current checkIns each time and then marks the page
         * loaded.
         */
        fun setAdapter() {
            (view as ListView?)!!.adapter = ViewPagerCheckInWidgetListAdapter(checkIns)
            loaded = true
        }
    }

    inner class CustomPagerAdapter(private val pages: Vector<PagerView>) : androidx.viewpager.widget.PagerAdapter() {

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The page's own view serves as the key object, so isViewFromObject compares it with
            // ==.
            val item = pages[position].view
            container.addView(item)
            return item!!
        }

        override fun getCount(): Int {
            return pages.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The removed view stays in pages with its adapter, so instantiateItem adds the same
            // filled list back later.
            container.removeView(`object` as View)
        }
    }


    /////////////////////////// JSON Objects
    //http request check in list object
    private class CheckInMappingObject : Serializable {
        /**
         * The field names must match the JSON keys. nextSkip and total arrive as strings.
         */
        var checkins: List<CheckIn>? = null
        var data: Data? = null

        class Data : Serializable {
            var nextSkip: String? = null

            /**
             * loadData parses this as a double to count pages.
             */
            var total: String? = null

        }
    }

    /////////////////////////////////
    //location code

    private var mFusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Holds the last fix of the most recent batch, and lat and lon are derived from it.
     */
    private var mLastLocation: Location? = null
    /**
     * These stay null until the first location update. The new check-in menu item reads them.
     */
    private var lat: String? = null
    private var lon: String? = null

    companion object {
        private const val PI = Math.PI
    }

    private lateinit var mLocationRequest: LocationRequest
    private lateinit var mLocationCallback: LocationCallback

    /**
     * Set only in findDealerRadius and read by showCheckInDialog.
     */
    private var mLatitude: String? = null
    private var mLongitude: String? = null

    private fun getLocation() {
        val context = mContext!!
        val mPermissionList = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // PermissionHelper is handed the launcher declared below, whose callback starts updates
        // once a permission is granted.
        val helper = PermissionHelper(context, mPermissionList, requestPermissionsLauncher)
        helper.checkAll()
        // Requests high-accuracy updates every 60000 ms. The granularity follows whichever
        // permission is granted, and updates are delivered without waiting for an accurate fix.
        mLocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 60000).apply {
            this.setGranularity(Granularity.GRANULARITY_PERMISSION_LEVEL)
            this.setWaitForAccurateLocation(false)
        }.build()
        mLocationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // Each location in the batch overwrites the previous one, so lat and lon end up
                // with the last one.
                for (location in locationResult.locations) {
                    mLastLocation = location
                    lat = mLastLocation!!.latitude.toString()
                    lon = mLastLocation!!.longitude.toString()
                    println("Location received - $lat : $lon")
                }
            }
        }
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(mContext!!)

        // Starts updates immediately when a permission is already granted. Otherwise startLocation
        // does nothing and the launcher callback calls it later.
        startLocation()
    }

    private fun startLocation() {
        // Updates start when either fine or coarse permission is granted. The callback runs
        // on the main looper, so lat/lon are written on the UI thread.
        if (ActivityCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                mContext!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Callbacks run on the main looper, so the handler updates lat and lon on the UI
            // thread.
            mFusedLocationClient!!.requestLocationUpdates(
                mLocationRequest,
                mLocationCallback,
                Looper.getMainLooper()
            )
        }
    }

    /**
     * Registered in a property initializer, so it happens when the fragment is constructed, as
     * registerForActivityResult requires before the fragment is created.
     */
    private val requestPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            // One granted location permission is enough to start location updates.
            if (permissions.values.any { it }) startLocation()
        }
}
