/*
 * Shows a searchable, group-filterable list of users, fetched page by page from "users/load", and
 * returns the tapped user to the host activity as a Recipient result. Each time the tab becomes
 * visible, the group filters and the first page are requested. A new search, a group choice or a
 * tab visit resets the skip offset to "0" and calls loadData, which replaces the list. The list's
 * load-more callback calls loadMore, which appends the page at mNextSkip. The adapter reads
 * mUsersList directly, and the loaders call notifyDataSetChanged after they change it.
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
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.SlidingFragmentInterface
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.Recipient
import com.symevio.regulator.objects.User
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson

import java.io.Serializable

/**
 * Tab fragment driven by its host through SlidingFragmentInterface; fragmentBecameVisible, not
 * onCreateView, starts the network loading, so views must already be inflated when the host calls
 * it.
 */
class UsersTabFragment : Fragment(), SlidingFragmentInterface {
    var mContext: Context? = null
    private var mSpinner: LoadingWheel? = null
    private var mLvUsersList: LoadMoreListView? = null
    private var mEditSearch: EditText? = null
    private var mImgDropdown: ImageView? = null
    private var mTxtDropdown: TextView? = null
    private var mTxtNoUsers: TextView? = null
    private var mAdapter: UsersListAdapter? = null
    /**
     * Offset sent as the "skip" query value; it holds the nextSkip from the server's last page and
     * is reset to "0" before any reload from the start.
     */
    private var mNextSkip = "0"
    private val mUsersList: MutableList<User> = ArrayList()
    /**
     * Search text sent with every page request; it changes only when the user presses Enter or the
     * search button, not while typing.
     */
    private var mSearch = ""
    /**
     * Incremented by each loadData call; loadMore captures it so a page that arrives after a newer
     * query began can be recognised and dropped.
     */
    private var mLoadGeneration = 0
    /**
     * Group choices for the dropdown, built by loadFilter with an "all groups" entry (groupID "0")
     * in front of the server's groups; it stays null until that request succeeds.
     */
    private var mFilters: MutableList<FilterGroup>? = null
    /**
     * Group sent as the "group" query value; "0" matches the "all groups" entry that loadFilter
     * puts first.
     */
    private var mUserGroupID = "0"
    /**
     * Id from the "locationId" argument, compared with each user's userID to highlight the
     * matching row.
     */
    private var mSelectedId: String? = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, container, false)
        // Kept as the context for every later call; the casts to Activity and FragmentActivity
        // below rely on the host being a FragmentActivity.
        mContext = activity
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        mSelectedId = requireArguments().getString("locationId")
        mTxtNoUsers = v.findViewById<View>(R.id.txtNothingFound) as TextView
        mTxtNoUsers!!.visibility = View.GONE
        mLvUsersList = v.findViewById<View>(R.id.listView) as LoadMoreListView
        mLvUsersList!!.visibility = View.GONE
        mSpinner = v.findViewById<View>(R.id.spinner) as LoadingWheel
        mSpinner!!.setBarColor(Settings.getThemeColor(mContext))
        mSpinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
        // The wheel is started once and then only shown or hidden by loadData, so it is already
        // spinning whenever it appears.
        mSpinner!!.spin()
        mSpinner!!.visibility = View.GONE
        val imgArrowDown = v.findViewById<View>(R.id.imgArrowDown) as ImageView
        imgArrowDown.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_chevron_down))
        imgArrowDown.setColorFilter(Settings.getThemeColor(mContext))
        val slidingLayout = v.findViewById<View>(R.id.sliding_layout) as SlidingDownPanelLayout
        slidingLayout.setDragView(imgArrowDown)
        // Only the open and closed states matter here: the drag handle's chevron points up while
        // the panel is open and down while it is closed.
        slidingLayout.setPanelSlideListener(object : SlidingDownPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View, slideOffset: Float) {}
            override fun onPanelOpened(panel: View) {
                imgArrowDown.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_chevron_up))
            }

            override fun onPanelClosed(panel: View) {
                imgArrowDown.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_chevron_down))
            }
        })
        mEditSearch = v.findViewById<View>(R.id.editSearch) as EditText
        mEditSearch!!.clearFocus()
        // Enter triggers a fresh search. The listener returns false, so the key event still
        // reaches the EditText's own handling.
        mEditSearch!!.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
                hideKeyboard()
                mSearch = mEditSearch!!.text.toString()
                // Clearing and notifying first empties the visible rows before the new first page
                // arrives.
                mUsersList.clear()
                mAdapter?.notifyDataSetChanged()
                mNextSkip = "0"
                loadData()
            }
            false
        }
        val btnSearch = v.findViewById<View>(R.id.btnSearch) as ImageView
        btnSearch.setColorFilter(Settings.getThemeColor(mContext))
        btnSearch.setOnClickListener {
            hideKeyboard()
            mSearch = mEditSearch!!.text.toString()
            mUsersList.clear()
            mNextSkip = "0"
            loadData()
        }
        val rowDropdown = v.findViewById<View>(R.id.rowDropdown) as LinearLayout
        rowDropdown.setOnClickListener { showGroupSelectDialog() }
        mTxtDropdown = v.findViewById<View>(R.id.txtDropdown) as TextView
        mTxtDropdown!!.text = mContext!!.getString(R.string.all_user_groups)
        mImgDropdown = v.findViewById<View>(R.id.imgDropdown) as ImageView
        mImgDropdown!!.setColorFilter(Settings.getThemeColor(mContext))
        mImgDropdown!!.visibility = View.GONE
        return v
    }

    /**
     * Runs each time the tab becomes visible, reloading both the group filters and the first
     * page; the two requests are independent and may answer in either order.
     */
    override fun fragmentBecameVisible(context: Context) {
        // loadFilter and loadData run in parallel; neither waits for the other.
        loadFilter()
        mNextSkip = "0"
        loadData()
    }

    private fun loadData() {
        // Bumping the generation here makes any loadMore already in flight discard its page when
        // it answers.
        mLoadGeneration++
        mSpinner!!.visibility = View.VISIBLE
        mLvUsersList!!.visibility = View.GONE
        mTxtNoUsers!!.visibility = View.GONE
        val b = Uri.Builder()
        // The relative path and query become the request URL, e.g.
        // "users/load?skip=0&search=ann&group=0"; NetworkRequestManager is left to resolve it
        // against its server.
        b.path("users/load")
        b.appendQueryParameter("skip", mNextSkip)
        b.appendQueryParameter("search", mSearch)
        b.appendQueryParameter("group", mUserGroupID)
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, b.build().toString(), null
        ) { jsonObject ->
            mSpinner!!.visibility = View.GONE
            if (jsonObject == null) {
                // A null response means the request failed; only a dialog is shown, so the list
                // and the no-users text both stay hidden.
                CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error)).apply { setBtnOption1(simpleDismiss()) }
            } else {
                val gson = Gson()
                try {
                    val usersList = gson.fromJson(jsonObject.toString(), UserMappingObject::class.java)
                    mSpinner!!.visibility = View.GONE
                    if (usersList == null) {
                        CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error)).apply { setBtnOption1(simpleDismiss()) }
                    } else {
                        // Stores the server's offset for the next page as a string, e.g. nextSkip
                        // 20 becomes "20", which loadMore sends next.
                        mNextSkip = "" + usersList.nextSkip
                        mUsersList.clear()
                        // Replaces rather than appends, because this is always the first page of a
                        // new query.
                        mUsersList.addAll(usersList.data!!)
                        // An empty first page shows the "nothing found" text instead of the list.
                        if (usersList.data!!.isEmpty()) {
                            mLvUsersList!!.visibility = View.GONE
                            mTxtNoUsers!!.visibility = View.VISIBLE
                        } else {
                            mLvUsersList!!.visibility = View.VISIBLE
                            mTxtNoUsers!!.visibility = View.GONE
                            // A new adapter is attached for each non-empty first page, and the
                            // load-more listener is registered again with it.
                            mAdapter = UsersListAdapter()
                            mLvUsersList!!.adapter = mAdapter
                            mLvUsersList!!.setOnLoadMoreListener { loadMore() }
                            mAdapter!!.notifyDataSetChanged()
                        }
                    }
                } catch (e: Exception) {
                    // A parse failure shows the exception text itself in the dialog.
                    CustomDialog(mContext, -1, mContext!!.getString(R.string.error), e.toString()).apply { setBtnOption1(simpleDismiss()) }
                    e.printStackTrace()
                }
            }
        }
    }

    private fun loadMore() {
        val b = Uri.Builder()
        b.path("users/load")
        b.appendQueryParameter("skip", mNextSkip)
        b.appendQueryParameter("search", mSearch)
        b.appendQueryParameter("group", mUserGroupID)
        // Snapshot of the generation at request time, checked against the current one when the
        // response comes back.
        val generation = mLoadGeneration
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, b.build().toString(), null
        ) { jsonObject ->
            // A page requested before a new search, group or tab visit loaded is dropped.
            if (generation != mLoadGeneration) {
                // onLoadMoreComplete is called on every exit path, including stale and failed
                // responses, so the list can trigger its next load-more.
                mLvUsersList!!.onLoadMoreComplete()
                return@jsonObjectRequest
            }
            if (jsonObject == null) {
                CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error)).apply { setBtnOption1(simpleDismiss()) }
                mLvUsersList!!.onLoadMoreComplete()
            } else {
                val gson = Gson()
                try {
                    val usersList = gson.fromJson(jsonObject.toString(), UserMappingObject::class.java)
                    if (usersList == null) {
                        CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error)).apply { setBtnOption1(simpleDismiss()) }
                        mLvUsersList!!.onLoadMoreComplete()
                    } else {
                        // Checks whether the position just past the last user row is the last one
                        // visible. For example, with 20 users loaded and position 20 in view, the
                        // new rows are appended and the list then scrolls 200 px over 1500 ms to
                        // bring them into sight. Otherwise the page is appended without scrolling.
                        if (mLvUsersList!!.lastVisiblePosition == mUsersList.size) {
                            mUsersList.addAll(usersList.data!!)
                            mNextSkip = "" + usersList.nextSkip
                            mAdapter!!.notifyDataSetChanged()
                            mLvUsersList!!.onLoadMoreComplete()
                            mLvUsersList!!.smoothScrollBy(200, 1500)
                        } else {
                            mUsersList.addAll(usersList.data!!)
                            mNextSkip = "" + usersList.nextSkip
                            mAdapter!!.notifyDataSetChanged()
                            mLvUsersList!!.onLoadMoreComplete()
                        }
                    }
                } catch (e: Exception) {
                    CustomDialog(mContext, -1, mContext!!.getString(R.string.error), e.toString()).apply { setBtnOption1(simpleDismiss()) }
                    mLvUsersList!!.onLoadMoreComplete()
                    e.printStackTrace()
                }
            }
        }
    }

    private fun loadFilter() {
        // The group filter list is read from the "userGroups" field of this endpoint's JSON.
        NetworkRequestManager.getInstance(mContext!!).jsonObjectRequest(Request.Method.GET, "accounting/budget", null
        ) { jsonObject ->
            if (jsonObject == null) {
                CustomDialog(mContext, -1, mContext!!.getString(R.string.error), mContext!!.getString(R.string.functional_error)).apply { setBtnOption1(simpleDismiss()) }
            } else {
                val gson = Gson()
                try {
                    val filterList = gson.fromJson(jsonObject.toString(), FilterMappingObject::class.java)
                    if (filterList == null) {
                        CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error)).apply { setBtnOption1(simpleDismiss()) }
                    } else {
                        // The list is rebuilt from scratch on each visit, so groups are not
                        // duplicated across reloads.
                        mFilters = ArrayList()
                        val all = FilterGroup()
                        all.name = mContext!!.getString(R.string.all_user_groups)
                        all.groupID = "0"
                        mFilters!!.add(all)
                        // A response without userGroups throws here, inside the try, and ends in
                        // the exception dialog with mFilters already reassigned.
                        mFilters!!.addAll(filterList.userGroups!!)
                        // The dropdown arrow stays hidden until a filter response has been
                        // processed.
                        if (!mFilters!!.isEmpty()) {
                            mImgDropdown!!.visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    CustomDialog(mContext, -1, mContext!!.getString(R.string.error), e.toString()).apply { setBtnOption1(simpleDismiss()) }
                    e.printStackTrace()
                }
            }
        }
    }

    private fun hideKeyboard() {
        // Get the view that currently has focus, if any
        val view = (mContext as FragmentActivity?)!!.currentFocus
        if (view != null) {
            view.clearFocus()
            val inputManager = mContext!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS hides the keyboard unless it was opened explicitly by the user with
            // SHOW_FORCED.
            inputManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun showGroupSelectDialog() {
        // Does nothing until loadFilter has filled mFilters, so taps on the dropdown before then
        // are ignored.
        if (mFilters != null && !mFilters!!.isEmpty()) {
            // The current mUserGroupID is passed so the dialog can mark the active group.
            val myDialog = SingleItemSelectDialog(mContext, getString(R.string.select_group), mFilters, mUserGroupID)
            myDialog.setOnItemClickListener { _, _, position, _ ->
                mUserGroupID = mFilters!![position].groupID
                mTxtDropdown!!.text = mFilters!![position].name
                myDialog.dialogDismiss()
                mNextSkip = "0"
                // Choosing a group restarts paging from the first page, using the current search
                // text.
                loadData()
            }
        }
    }

    /**
     * Inner class, so it reads mUsersList, mContext and mSelectedId from the fragment; rows
     * reflect the shared list at the time of the last notifyDataSetChanged.
     */
    private inner class UsersListAdapter : BaseAdapter() {
        val mInflater: LayoutInflater = mContext!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        override fun getCount(): Int {
            return mUsersList.size
        }

        override fun getItem(position: Int): Any {
            // Returns the position rather than the User; ids are positions too, so they stay
            // stable only while rows are appended, not when the list is replaced.
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val holder: ViewHolder
            // Standard view-holder reuse: the lookups are done once per inflated row and stored in
            // the tag, and recycled rows read them back.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false)
                holder = ViewHolder()
                holder.swipeLayout = convertView.findViewById<View>(R.id.swipeLayout) as SwipeLayout
                holder.txtTitle = convertView.findViewById<View>(R.id.txtTitle) as TextView
                holder.txtPhone = convertView.findViewById<View>(R.id.txtPhone) as TextView
                holder.imgPhone = convertView.findViewById<View>(R.id.imgPhone) as ImageView
                holder.txtAddress = convertView.findViewById<View>(R.id.txtAddress) as TextView
                holder.imgAddress = convertView.findViewById<View>(R.id.imgAddress) as ImageView
                holder.txtEmail = convertView.findViewById<View>(R.id.txtEmail) as TextView
                holder.imgEmail = convertView.findViewById<View>(R.id.imgEmail) as ImageView
                holder.imgImage = convertView.findViewById<View>(R.id.imgImage) as ImageView
                holder.swipeBtnCall = convertView.findViewById<View>(R.id.btnCall) as ImageView
                holder.swipeBtnMail = convertView.findViewById<View>(R.id.btnMail) as ImageView
                holder.swipeBtnMessage = convertView.findViewById<View>(R.id.btnMessage) as ImageView
                holder.swipeFrame = convertView.findViewById<View>(R.id.swipeFrame) as FrameLayout
                holder.linearLayout = convertView.findViewById<View>(R.id.linearLayout) as LinearLayout
                holder.rowPhone = convertView.findViewById<View>(R.id.rowPhone) as TableRow
                holder.rowAddress = convertView.findViewById<View>(R.id.rowAddress) as TableRow
                holder.rowEmail = convertView.findViewById<View>(R.id.rowEmail) as TableRow
                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }
            val user = mUsersList[position]
            val swipeLayout = holder.swipeLayout
            swipeLayout!!.isSwipeEnabled = false
            // The row's own loading wheel is looked up on each bind and restarted, then handed to
            // the image loader for the avatar.
            val spinner = convertView!!.findViewById<View>(R.id.spinner) as LoadingWheel
            spinner.setBarColor(Settings.getThemeColor(mContext))
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
            spinner.visibility = View.VISIBLE
            spinner.spin()
            // A stockAvatar of "0" means the avatar is loaded by key through S3FileDownloader; any
            // other value loads the stock avatar URL through Glide.
            if (user.stockAvatar == "0") {
                S3FileDownloader.setImage(user.avatarKey(), mContext, spinner, holder.imgImage)
            } else {
                GlideLoader.setImage(mContext, spinner, user.stockAvatarUrlString(), holder.imgImage)
            }
            holder.txtTitle!!.text = user.name
            // A phone that is null, empty or the literal text "false" counts as absent and hides
            // its row; email and address use the same test.
            if (user.phone != null && user.phone != "" && user.phone != "false") {
                holder.rowPhone!!.visibility = View.VISIBLE
                holder.txtPhone!!.text = user.phone
                holder.imgPhone!!.setColorFilter(Settings.getThemeColor(mContext))
            } else {
                holder.rowPhone!!.visibility = View.GONE
            }
            if (user.email != null && user.email != "" && user.email != "false") {
                // The email is shown in the row whose views are named for the address, with the
                // telegram icon.
                holder.rowAddress!!.visibility = View.VISIBLE
                holder.txtAddress!!.text = user.email
                holder.imgAddress!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_telegram))
                holder.imgAddress!!.setColorFilter(Settings.getThemeColor(mContext))
            } else {
                holder.rowAddress!!.visibility = View.GONE
            }
            if (user.address != null && user.address != "" && user.address != "false") {
                // The postal address is shown in the row whose views are named for the email, with
                // the map-marker icon.
                holder.rowEmail!!.visibility = View.VISIBLE
                holder.txtEmail!!.text = user.address
                holder.imgEmail!!.setImageDrawable(ContextCompat.getDrawable(mContext!!, R.drawable.zzz_map_marker_radius))
                holder.imgEmail!!.setColorFilter(Settings.getThemeColor(mContext))
            } else {
                holder.rowEmail!!.visibility = View.GONE
            }
            // Only the call button of the swipe actions stays visible, and swiping itself is
            // disabled above.
            holder.swipeBtnMail!!.visibility = View.GONE
            holder.swipeBtnMessage!!.visibility = View.GONE
            // Because rows are reused, the background is set in both branches; otherwise a
            // recycled highlighted row would keep its colour.
            if (mSelectedId != null && mSelectedId == user.userID) {
                holder.linearLayout!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
            } else {
                // Rows that are not the selected one turn white again, losing any highlight left
                // from reuse.
                holder.linearLayout!!.setBackgroundColor(Color.WHITE)
            }
            // Tapping a row builds a Recipient of type "user", returns it to the host activity
            // with RESULT_OK under the "recipient" extra, and closes the activity with a
            // slide-right transition.
            holder.linearLayout!!.setOnClickListener {
                val recipient = Recipient()
                recipient.user = user
                recipient.name = user.name
                recipient.targetId = user.userID
                recipient.type = "user"
                recipient.custom = "0"
                // Takes the first entry of the user's addresses; a user with an empty address list
                // leaves the address fields unset.
                if (user.addresses.isNotEmpty()) {
                    recipient.address = user.addresses[0].address
                    recipient.addressId = user.addresses[0].addressID
                    recipient.lat = user.addresses[0].lat
                    recipient.lng = user.addresses[0].lng
                }
                recipient.firstName = user.firstName
                recipient.lastName = user.lastName
                recipient.phone = user.phone
                recipient.email = user.email
                val returnIntent = Intent()
                returnIntent.putExtra("recipient", recipient)
                (mContext as Activity?)!!.setResult(Activity.RESULT_OK, returnIntent)
                (mContext as Activity?)!!.finish()
                (mContext as Activity?)!!.overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
            }
            // convertView is non-null here because the branch above either inflated it or received
            // it.
            return convertView!!
        }
    }

    /**
     * Holds the row's views after the first lookup; the fields are nullable only because they are
     * filled after construction.
     */
    private class ViewHolder {
        var imgImage: ImageView? = null
        var swipeLayout: SwipeLayout? = null
        var txtTitle: TextView? = null
        var txtPhone: TextView? = null
        var imgPhone: ImageView? = null
        var txtAddress: TextView? = null
        var imgAddress: ImageView? = null
        var txtEmail: TextView? = null
        var imgEmail: ImageView? = null
        var swipeBtnCall: ImageView? = null
        var swipeBtnMail: ImageView? = null
        var swipeBtnMessage: ImageView? = null
        var swipeFrame: FrameLayout? = null
        var linearLayout: LinearLayout? = null
        var rowPhone: TableRow? = null
        var rowAddress: TableRow? = null
        var rowEmail: TableRow? = null
    }

    /**
     * Gson target for a "users/load" response; the field names nextSkip and data must match the
     * JSON keys.
     */
    private class UserMappingObject : Serializable {
        var nextSkip: Int? = null
        var data: List<User>? = null
    }

    /**
     * Gson target for the filter response; only the userGroups key is read, and other keys in the
     * JSON are ignored.
     */
    private class FilterMappingObject : Serializable {
        var userGroups: List<FilterGroup>? = null
    }
}
