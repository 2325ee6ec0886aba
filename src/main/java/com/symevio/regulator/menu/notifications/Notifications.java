/*
 * Shows a paged, filterable and searchable list of notifications fetched from the server, with a
 * filter dialog whose choices are saved in Prefs. On create, loadFilter fetches the categories,
 * builds the filter rows in mFilterList and restores the saved choices. Only then does it call
 * loadData, which turns the selected rows and the search text into query parameters and replaces
 * mAllNotifications with the reply's rows. loadMore is hooked to the list's load-more callback: it
 * asks for currentPage + 1 with the same parameters, appends the rows to the same list, and drops
 * replies that arrive after a reload. UserNotificationListAdapter reads mAllNotifications
 * directly, so the load paths call notifyDataSetChanged after changing it.
 */
package com.symevio.regulator.menu.notifications;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.EditTextV2;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.PinnedSectionListView;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.UserNotification;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import es.dmoral.prefs.Prefs;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONObject;

/*
		Get notifications
*/

public class Notifications extends FragmentActivity {
    /**
     * Root layout, used only as the parent passed when inflating the filter dialog's view so its
     * layout params resolve; the view is not attached to it.
     */
    private LinearLayout parent;
    /**
     * Side menu opened by both the action-bar back button and the system back key.
     */
    private SideMenu mSideMenu;

    /**
     * Loading overlay made visible at the start of loadFilter and loadData. loadData's reply hides
     * it whether or not parsing succeeds. loadFilter hides it only on failure, because its success
     * path hands over to loadData.
     */
    private RelativeLayout loaderView;
    /**
     * Main content, hidden until a loadData reply is parsed; a null reply returns before it is
     * shown.
     */
    private LinearLayout linearContent;

    /**
     * Every row shown so far, across pages. loadData replaces it with a new list object and
     * loadMore appends to it, and loadMore compares the identity of this object to reject stale
     * pages.
     */
    private List<UserNotification> mAllNotifications;
    /**
     * Recreated on each non-empty loadData reply and null until the first one, hence the null
     * checks where it is notified.
     */
    private UserNotificationListAdapter mAdapter;
    /**
     * Looked up again in each loadData reply rather than in onCreate, and loadMore relies on that
     * lookup having happened.
     */
    private LoadMoreListView mLvNotifications;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Placeholder shown instead of the list when a loadData reply has no rows.
     */
    private FrameLayout mTxtNoNotifications;

    /**
     * Most recently parsed reply page. loadMore reads its currentPage to ask for the next page. It
     * is set to null before a refresh or a new filter, so a loadMore fired before the reply
     * arrives sends no page parameter.
     */
    private NotificationsMappingObject notificationsMappingObject;
    /**
     * Search text sent with every request once it is set. It is copied from the search box on the
     * search button, on Enter, or when the box loses focus, and stays empty until then.
     */
    private String mSearch = "";

    // Filter
    private ArrayList<HashMap<String, Object>> mFilterList;
    /**
     * Working copy of the applied list declared above, edited only by the filter dialog; its rows
     * reach mFilterList only when the Filter button is pressed.
     */
    private ArrayList<HashMap<String, Object>> mTmpFilterList;
    /**
     * Adapter for the dialog's list, bound to mTmpFilterList and recreated each time the dialog
     * opens.
     */
    private FilterPinnedSectionListViewAdapter mFilterAdapter;
    /**
     * Strip above the list showing the applied date, status and category; it stays hidden until
     * the filter rows exist.
     */
    private LinearLayout mFilterRow;
    /**
     * Categories from the filter request. makeFilterList reads it, so it must be set before that
     * method runs, including when Clear rebuilds the rows.
     */
    private CategoryMappingObject mCategoryMappingObject;

    /**
     * Wires the views and listeners and starts loadFilter. The list itself is fetched only after
     * the filter request succeeds, because loadData reads the filter rows.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        // Global
        mSideMenu = new SideMenu(this);
        parent = (LinearLayout) findViewById(R.id.linearLayout);

        loaderView = (RelativeLayout) findViewById(R.id.loaderView);
        linearContent = (LinearLayout) findViewById(R.id.linearContent);
        // Hidden here; the first parsed loadData reply makes it visible.
        linearContent.setVisibility(View.GONE);

        // Action bar
        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 9, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(getString(R.string.notifications).toUpperCase(), "");
        // The action-bar back button opens the side menu, the same as onBackPressed.
        customActionBar.setBackAction(v -> mSideMenu.showSlidingMenu());
        // The extra button opens the filter dialog, which returns at once until loadFilter has
        // built mFilterList.
        customActionBar.setExtraAction(v -> showFilter());

        mTxtNoNotifications = (FrameLayout) findViewById(R.id.txtNoNotifications);
        mTxtNoNotifications.setVisibility(View.GONE);

        // Filter
        mFilterRow = (LinearLayout) findViewById(R.id.filterRow);
        // Stays hidden until loadFilter has built the rows the strip summarizes.
        mFilterRow.setVisibility(View.GONE);

        // Starts the category request. Its success path builds the filters and then calls
        // loadData, so no list request is sent if it fails.
        loadFilter();

        // Pull to refresh
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh drops the page state and reloads with the current filters and search
        // text; loadData's reply stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            notificationsMappingObject = null;
            loadData();
        });

        // Search
        final EditTextV2 search = (EditTextV2) findViewById(R.id.editSearch);
        ImageView btnSearch = findViewById(R.id.btnSearch);
        btnSearch.setColorFilter(Settings.getThemeColor(this));
        // The search button hides the keyboard, takes the box's current text and reloads the list
        // from its first request.
        btnSearch.setOnClickListener(view -> {
            hideKeyboard();
            mSearch = search.getText().toString();
            loadData();
        });

        // Enter is handled only on ACTION_UP, so the down and up events of one press do not both
        // trigger a load. Returning false lets the key event continue to the view's other
        // handlers.
        search.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                mSearch = search.getText().toString();
                loadData();
            }
            return false;
        });

        // Leaving the box also applies its text, so moving focus elsewhere reloads the list even
        // when search was never pressed.
        search.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                mSearch = search.getText().toString();
                loadData();
            }
        });
    }

    /**
     * Sends the list request for the applied filters and search text, then rebuilds the list from
     * the reply. No page parameter is added here, unlike loadMore. Header rows carry no group, so
     * only option rows whose value is "1" add parameters.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("notifications/load");


        // When each group has one selected row, this adds at most one date range, one group
        // parameter and one category parameter.
        if (mFilterList != null && !mFilterList.isEmpty()) {
            for (int i = 0; i < mFilterList.size(); i++) {
                // A selected date row maps its id to a start_date and end_date pair in MM/dd/yyyy,
                // built from the device's current date. Id "0" (All) has no case, so it adds no
                // dates.
                if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("0") && mFilterList.get(i).get("value").equals("1")) {
                    Calendar calendar = Calendar.getInstance();
                    Object id = mFilterList.get(i).get("id");
                    switch (id.toString()) {
                        case "1":
                            // Today: start and end are the same day, for example 03/15/2024 for
                            // both.
                            builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            break;
                        case "2":
                            // Yesterday: the calendar steps back one day first, so on 03/01/2024
                            // both dates become 02/29/2024.
                            calendar.add(Calendar.DAY_OF_YEAR, -1);
                            builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            break;
                        case "3":
                            // Last seven days: the end is written before the calendar moves. Going
                            // 6 days back then gives an inclusive seven-day span, for example
                            // 03/09/2024 to 03/15/2024.
                            builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            calendar.add(Calendar.DAY_OF_YEAR, -6);
                            builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            break;
                        case "4":
                            builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            // Going 29 days back gives 30 days inclusive; from 03/15/2024 in a
                            // leap year the start is 02/15/2024.
                            calendar.add(Calendar.DAY_OF_YEAR, -29);
                            builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            break;
                        case "5":
                            // This month: the first and last day of the current month, for example
                            // 03/01/2024 to 03/31/2024, even though the end lies ahead of today.
                            builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            break;
                        case "6":
                            // Last month: subtracting the day of the month lands on the last day
                            // of the previous month. For example, 03/15/2024 minus 15 days is
                            // 02/29/2024, and the bounds become 02/01/2024 to 02/29/2024. On
                            // 01/10/2024 it lands on 12/31/2023, and because the year is read
                            // after the move it comes out right.
                            calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_MONTH));
                            builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                            break;
                        case "7":
                            // Custom range: the row stores its dates as dd/MM/yyyy, and they are
                            // re-formatted to MM/dd/yyyy, so 15/03/2024 becomes 03/15/2024. A
                            // value that does not parse is rethrown as a RuntimeException, and no
                            // request is sent.
                            if (mFilterList.get(i).get("type").equals("date")) {
                                String startDate;
                                String endDate;
                                SimpleDateFormat weekdayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                try {
                                    startDate = DateFormat.format("MM/dd/yyyy", weekdayFormat.parse(mFilterList.get(i).get("startDate").toString()).getTime()).toString();
                                    endDate = DateFormat.format("MM/dd/yyyy", weekdayFormat.parse(mFilterList.get(i).get("endDate").toString()).getTime()).toString();
                                } catch (ParseException e) {
                                    throw new RuntimeException(e);
                                }
                                builder.appendQueryParameter("end_date", endDate);
                                builder.appendQueryParameter("start_date", startDate);
                            }
                            break;
                    }
                }
                // Status rows send their id as the group parameter, so the All row sends group=0.
                if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("1") && mFilterList.get(i).get("value").equals("1")) {
                    builder.appendQueryParameter("group", mFilterList.get(i).get("id").toString());
                }
                // Category rows send their id, which for server categories is the category's
                // rawCategory; the All categories row sends category=0.
                if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("2") && mFilterList.get(i).get("value").equals("1")) {
                    builder.appendQueryParameter("category", mFilterList.get(i).get("id").toString());
                }

            }
        }
        // The search text is added once, whether or not the filter list is set.
        if (Validator.stringIsSet(mSearch)) {
            builder.appendQueryParameter("search", mSearch);
        }
        // The callback receives the reply as a JSONObject or null, and null is treated as failure.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, jsonObject -> {

            // Both loading indicators are cleared first, so every exit path below leaves them off.
            loaderView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);

            // A null reply shows an error and returns before linearContent is made visible, so the
            // content stays hidden after a first-load failure.
            if (jsonObject == null) {
                CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }
            // UserNotification needs its own deserializer, registered on a new Gson for each
            // reply.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UserNotification.class, new UserNotification.CustomNotificationDeserializer())
                    .create();
            try {
                notificationsMappingObject = gson.fromJson(jsonObject.toString(), NotificationsMappingObject.class);
                mSwipeRefreshLayout.setRefreshing(false);
                if (notificationsMappingObject == null) {
                    CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    // A new list object rather than a cleared one, so loadMore replies started
                    // against the previous list are recognized and dropped.
                    mAllNotifications = new ArrayList<>();
                    processData();

                    // View
                    mLvNotifications = (LoadMoreListView) findViewById(R.id.lvNotifications);

                    // An empty page hides the list container and shows the placeholder; otherwise
                    // the list is shown and gets a new adapter and listeners.
                    if (notificationsMappingObject.notifications.data.isEmpty()) {
                        mSwipeRefreshLayout.setVisibility(View.GONE);
                        mTxtNoNotifications.setVisibility(View.VISIBLE);
                    } else {
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        mTxtNoNotifications.setVisibility(View.GONE);

                        mAdapter = new UserNotificationListAdapter();

                        mLvNotifications.setAdapter(mAdapter);

                        // Load-more is hooked to loadMore each time the list is rebuilt.
                        mLvNotifications.setOnLoadMoreListener(this::loadMore);

                        // Tapping a row marks it read on the device only and opens
                        // NotificationDetails with its notificationID. The adapter is not notified
                        // here; onRestart redraws the row when the user comes back.
                        mLvNotifications.setOnItemClickListener((parent, view, position, id) -> {
                            mAllNotifications.get(position).read = "1";

                            Intent intent = new Intent(Notifications.this, NotificationDetails.class);
                            intent.putExtra("notificationID", mAllNotifications.get(position).notificationID);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        });
                    }
                    // Refreshes the summary strip so it matches the filters just used for this
                    // request.
                    if (mFilterList != null && !mFilterList.isEmpty()) {
                        makeFilterCell();
                        mFilterRow.setVisibility(View.VISIBLE);
                    }
                    // In the empty case this is the previous adapter, if any, which now reads the
                    // new empty list.
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JsonSyntaxException e) {
                // A malformed reply shows the parser's message in the error dialog.
                CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            // Reached after any parsed reply, success or not, so the screen appears even when
            // parsing failed.
            linearContent.setVisibility(View.VISIBLE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the next page with the same filters and search text as loadData and appends its
     * rows. The parameter loop mirrors loadData's, except that a date row without an id is skipped
     * here. The two must stay in step so that later pages match the first.
     */
    private void loadMore() {
        Uri.Builder builder = new Uri.Builder();
        builder.path("notifications/load");

        if (notificationsMappingObject != null) {
            // The Integer and the int are added before the string join, so a currentPage of 2
            // yields "3".
            builder.appendQueryParameter("page", notificationsMappingObject.notifications.currentPage + 1 + "");
        }

        if (mFilterList != null && !mFilterList.isEmpty()) {
            for (int i = 0; i < mFilterList.size(); i++) {
                if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("0") && mFilterList.get(i).get("value").equals("1")) {
                    Calendar calendar = Calendar.getInstance();
                    Object id = mFilterList.get(i).get("id");
                    // A selected date row with no id adds no date range here.
                    if (id != null) {
                        switch (id.toString()) {
                            case "1":
                                builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                break;
                            case "2":
                                calendar.add(Calendar.DAY_OF_YEAR, -1);
                                builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                break;
                            case "3":
                                builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                calendar.add(Calendar.DAY_OF_YEAR, -6);
                                builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                break;
                            case "4":
                                builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                calendar.add(Calendar.DAY_OF_YEAR, -29);
                                builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                break;
                            case "5":
                                builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                break;
                            case "6":
                                calendar.add(Calendar.DAY_OF_YEAR, -calendar.get(Calendar.DAY_OF_MONTH));
                                builder.appendQueryParameter("end_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                builder.appendQueryParameter("start_date", formatToDouble(calendar.get(Calendar.MONTH) + 1) + "/" + formatToDouble(calendar.getActualMinimum(Calendar.DAY_OF_MONTH)) + "/" + calendar.get(Calendar.YEAR));
                                break;
                            case "7":
                                if (mFilterList.get(i).get("type").equals("date")) {
                                    String startDate;
                                    String endDate;
                                    SimpleDateFormat weekdayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                                    try {
                                        startDate = DateFormat.format("MM/dd/yyyy", weekdayFormat.parse(mFilterList.get(i).get("startDate").toString()).getTime()).toString();
                                        endDate = DateFormat.format("MM/dd/yyyy", weekdayFormat.parse(mFilterList.get(i).get("endDate").toString()).getTime()).toString();
                                    } catch (ParseException e) {
                                        throw new RuntimeException(e);
                                    }
                                    builder.appendQueryParameter("end_date", endDate);
                                    builder.appendQueryParameter("start_date", startDate);
                                }
                                break;
                        }
                    }
                }
                if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("1") && mFilterList.get(i).get("value").equals("1")) {
                    builder.appendQueryParameter("group", mFilterList.get(i).get("id").toString());
                }
                if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("2") && mFilterList.get(i).get("value").equals("1")) {
                    builder.appendQueryParameter("category", mFilterList.get(i).get("id").toString());
                }

            }
        }
        if (Validator.stringIsSet(mSearch)) {
            builder.appendQueryParameter("search", mSearch);
        }
        // Captures the list this page belongs to, because loadData swaps in a new list object on
        // every reload.
        final List<UserNotification> requestList = mAllNotifications;
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, jsonObject -> {

            // A page requested before the list was reloaded, as under an earlier filter or
            // search, is dropped.
            if (requestList != mAllNotifications) {
                // The pending load-more is still marked complete before the stale page is dropped.
                mLvNotifications.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            // A null reply shows an error and ends the pending load-more without touching the
            // list.
            if (jsonObject == null) {
                CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLvNotifications.onLoadMoreComplete();
                return Unit.INSTANCE;
            }

            // Parse the notifications with the custom deserializer
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(UserNotification.class, new UserNotification.CustomNotificationDeserializer())
                    .create();
            try {
                // Overwrites the page state, so the next loadMore asks for the page after this
                // one.
                notificationsMappingObject = gson.fromJson(jsonObject.toString(), NotificationsMappingObject.class);
                if (notificationsMappingObject != null) {
                    // Compares the last visible position with the row count before appending.
                    // Equal means the position just past the last notification is on screen. In
                    // that case, after the new rows are appended, the list scrolls 200 pixels over
                    // 1500 milliseconds to bring them into view.
                    if (mLvNotifications.getLastVisiblePosition() == mAllNotifications.size()) {
                        processData();
                        mAdapter.notifyDataSetChanged();

                        mLvNotifications.onLoadMoreComplete();
                        mLvNotifications.smoothScrollBy(200, 1500);
                    } else {
                        processData();
                        mAdapter.notifyDataSetChanged();
                        mLvNotifications.onLoadMoreComplete();
                    }
                } else {
                    CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLvNotifications.onLoadMoreComplete();
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the categories for the filter, then builds mFilterList, applies the saved
     * selections, fills the summary strip and calls loadData. Each failure path hides the loader
     * and shows an error, and no list request follows.
     */
    private void loadFilter() {
        loaderView.setVisibility(View.VISIBLE);
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, "notifications", null, jsonObject -> {
            if (jsonObject == null) {
                loaderView.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            // A plain Gson is used, since the category reply needs no custom deserializer.
            Gson gson = new Gson();
            try {
                mCategoryMappingObject = gson.fromJson(jsonObject.toString(), CategoryMappingObject.class);
                if (mCategoryMappingObject != null) {
                    // Must run before setPreviousFilter, because it rebuilds every row with
                    // default values that the saved choices then override.
                    makeFilterList();

                    // Get previous selection
                    setPreviousFilter();

                    // Create filter cell
                    makeFilterCell();

                    mFilterRow.setVisibility(View.VISIBLE);
                    loadData();
                } else {
                    loaderView.setVisibility(View.GONE);
                    CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } catch (JsonSyntaxException e) {
                loaderView.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(Notifications.this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Posts {"notification": id} to notifications/readed and ignores the reply; the caller updates
     * the row locally without waiting for it.
     */
    private void markAsRead(String notificationID) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("notification", notificationID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "notifications/readed", jsonObject, jsonObject1 -> Unit.INSTANCE);
    }

    /*
        Filter
    */
    private void showFilter() {
        // Opens the filter dialog on copies of the applied rows. Nothing happens before loadFilter
        // has built mFilterList.
        if (mFilterList == null) {
            return;
        }
        // HashMap.clone is shallow, but every value here is a String replaced through put rather
        // than changed in place, so editing the copies leaves mFilterList unchanged.
        mTmpFilterList = new ArrayList<>();

        for (int i = 0; i < mFilterList.size(); i++) {
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
        }

        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.dialog_list_with_buttons, parent, false);

        final Dialog dialogFilter = new Dialog(this, R.style.DialogSlideAnim);
        dialogFilter.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFilter.setContentView(view);
        // Touching outside cancels the dialog, which runs the cancel listener set below.
        dialogFilter.setCanceledOnTouchOutside(true);
        Window window = dialogFilter.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView title = (TextView) view.findViewById(R.id.txtTitle);
        title.setText(R.string.set_filter);
        FrameLayout titleFrame = (FrameLayout) view.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(this));

        PinnedSectionListView lvFilter = (PinnedSectionListView) view.findViewById(R.id.lvOptions);

        // List view
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(this, mTmpFilterList);
        lvFilter.setAdapter(mFilterAdapter);

        // Header rows are ignored. Any other row acts like a radio button in its group: every row
        // sharing its group is set to "0", then the tapped row to "1". For example, tapping
        // Yesterday (group 0, id 2) clears All and any other date choice.
        lvFilter.setOnItemClickListener((parent, view1, position, id) -> {
            if (mTmpFilterList.get(position).get("type").equals("checkBox") || mTmpFilterList.get(position).get("type").equals("date")) {
                // Reset group
                for (int i = 0; i < mTmpFilterList.size(); i++) {
                    if (mTmpFilterList.get(i).get("group") != null && mTmpFilterList.get(i).get("group").equals(mTmpFilterList.get(position).get("group"))) {
                        mTmpFilterList.get(i).put("value", "0");
                    }
                }
                mTmpFilterList.get(position).put("value", "1");

                mFilterAdapter.notifyDataSetChanged();
            }
        });

        Button btnClear = (Button) view.findViewById(R.id.btnClear);
        btnClear.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
        // Resets the three saved choices to "0" and rebuilds the default rows, which select the id
        // 0 row in each group, then closes the dialog and reloads from the first request.
        btnClear.setOnClickListener(btnClearView -> {
            Prefs.with(Notifications.this).write("selectedNotificationFilterDateID", "0");
            Prefs.with(Notifications.this).write("selectedNotificationFilterStatusID", "0");
            Prefs.with(Notifications.this).write("selectedNotificationFilterCategoryID", "0");

            makeFilterList();
            dialogFilter.dismiss();
            notificationsMappingObject = null;
            loadData();
        });

        Button btnFilter = (Button) view.findViewById(R.id.btnFilter);
        btnFilter.setBackgroundColor(Settings.getThemeColor(this));
        // Applies the working copy. mFilterList becomes new clones, so later edits in the dialog
        // cannot reach it, and the selection of each group is saved before the list reloads.
        btnFilter.setOnClickListener(btnFilterView -> {
            mFilterList = new ArrayList<>();

            for (int i = 0; i < mTmpFilterList.size(); i++) {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
                // These pref keys are the ones setPreviousFilter reads when the screen is next
                // built. The write happens only when Filter is pressed.
                Object group = mTmpFilterList.get(i).get("group");
                if (group != null && mTmpFilterList.get(i).get("value").equals("1")) {
                    // Any group other than 0 or 1 is saved as the category choice. For example,
                    // selecting Unread (group 1, id 2) writes "2" under the status key.
                    String key = group.equals("0") ? "selectedNotificationFilterDateID" : group.equals("1") ? "selectedNotificationFilterStatusID" : "selectedNotificationFilterCategoryID";
                    Prefs.with(Notifications.this).write(key, mTmpFilterList.get(i).get("id").toString());
                }
            }
            dialogFilter.dismiss();
            notificationsMappingObject = null;
            loadData();
        });
        dialogFilter.show();
        // Clearing these window flags lets the dialog's views take focus and keyboard input, and
        // the soft input mode asks for the keyboard to be shown with the dialog.
        dialogFilter.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogFilter.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Cancelling by back or an outside touch restores the working copy from mFilterList and
        // discards edits. Clear and Filter dismiss the dialog instead, which does not run this
        // listener.
        dialogFilter.setOnCancelListener(dialog -> {
            mTmpFilterList = new ArrayList<>();

            for (int i = 0; i < mFilterList.size(); i++) {
                mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
            }
        });
    }

    /**
     * Rebuilds mFilterList with default selections. A header row holds only a title and the type
     * "header". An option row also holds an id; a group ("0" date, "1" status, "2" category); a
     * value ("1" selected, "0" not); and the type "checkBox", or "date" for the custom range. Each
     * group starts with an id "0" row selected by default. Row ids are what loadData sends and
     * what Prefs stores, so renumbering them changes both.
     */
    private void makeFilterList() {
        mFilterList = new ArrayList<>();

        HashMap<String, Object> item = new HashMap<>();
        item.put("title", getString(R.string.date));
        item.put("type", "header");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.all));
        item.put("id", "0");
        item.put("group", "0");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.today));
        item.put("id", "1");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.yesterday));
        item.put("id", "2");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.last_7_days));
        item.put("id", "3");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.last_30_days));
        item.put("id", "4");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.this_month));
        item.put("id", "5");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.last_month));
        item.put("id", "6");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.custom_range));
        item.put("id", "7");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "date");
        // The custom range defaults to today back to the same day two months earlier, stored as
        // dd/MM/yyyy, for example 15/01/2024 to 15/03/2024.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        String date = myFormat.format(calendar.getTime());
        item.put("endDate", date);
        calendar.add(Calendar.MONTH, -2);
        date = myFormat.format(calendar.getTime());
        item.put("startDate", date);
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.status));
        item.put("type", "header");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.all));
        item.put("id", "0");
        item.put("group", "1");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.read));
        item.put("id", "1");
        item.put("group", "1");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.unread));
        item.put("id", "2");
        item.put("group", "1");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.past_deferred));
        item.put("id", "3");
        item.put("group", "1");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.currently_deferred));
        item.put("id", "4");
        item.put("group", "1");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.category));
        item.put("type", "header");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.all_categories));
        item.put("id", "0");
        item.put("group", "2");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        // Server categories are added starting at index 1. Each row's id is the category's
        // rawCategory and its title is the category's name.
        for (int i = 1; i < mCategoryMappingObject.categories.size(); i++) {
            item = new HashMap<>();
            item.put("title", mCategoryMappingObject.categories.get(i).name);
            item.put("id", mCategoryMappingObject.categories.get(i).rawCategory);
            item.put("group", "2");
            item.put("value", "0");
            item.put("type", "checkBox");
            mFilterList.add(item);
        }
    }

    /**
     * Applies the choices saved by the dialog's Filter button, with "0" as the fallback. Date and
     * status rows are set directly, so a saved id that matches no row leaves that group with
     * nothing selected. The category group is rewritten only when the saved id is found, so a
     * category that no longer exists leaves makeFilterList's default in place.
     */
    private void setPreviousFilter() {
        String selectedNotificationFilterDateID = Prefs.with(this).read("selectedNotificationFilterDateID", "0");
        String selectedNotificationFilterStatusID = Prefs.with(this).read("selectedNotificationFilterStatusID", "0");
        String selectedNotificationFilterCategoryID = Prefs.with(this).read("selectedNotificationFilterCategoryID", "0");

        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("0")) {
                if (mFilterList.get(i).get("id").equals(selectedNotificationFilterDateID)) {
                    mFilterList.get(i).put("value", "1");
                } else {
                    mFilterList.get(i).put("value", "0");
                }
            }
        }

        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("1")) {
                if (mFilterList.get(i).get("id").equals(selectedNotificationFilterStatusID)) {
                    mFilterList.get(i).put("value", "1");
                } else {
                    mFilterList.get(i).put("value", "0");
                }
            }
        }

        // Only apply the stored category if it still exists in the list
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("2")) {
                if (mFilterList.get(i).get("id").equals(selectedNotificationFilterCategoryID)) {
                    // Once a match is found, the whole category group is rewritten in one pass and
                    // the outer loop stops.
                    for (int x = 0; x < mFilterList.size(); x++) {
                        if (mFilterList.get(x).get("group") != null && mFilterList.get(x).get("group").equals("2")) {
                            if (mFilterList.get(x).get("id").equals(selectedNotificationFilterCategoryID)) {
                                mFilterList.get(x).put("value", "1");
                            } else {
                                mFilterList.get(x).put("value", "0");
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Fills the summary strip from mFilterList, using the title of the last selected row in each
     * group. The custom range also shows its dates, as its title followed by " : 01/15/2024 -
     * 03/15/2024". A group with no selected row keeps an empty string, which never equals All, so
     * its label shows with only the heading.
     */
    private void makeFilterCell() {

        TextView txtDate = (TextView) findViewById(R.id.txtDate);
        TextView txtStatus = (TextView) findViewById(R.id.txtStatus);
        TextView txtCategory = (TextView) findViewById(R.id.txtCategory);
        String selectedDate = "";
        String selectedStatus = "";
        String selectedCategory = "";

        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("0") && mFilterList.get(i).get("value").equals("1")) {

                if (mFilterList.get(i).get("type").equals("date")) {
                    String startDate, endDate;
                    SimpleDateFormat weekdayFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    try {
                        startDate = DateFormat.format("MM/dd/yyyy", weekdayFormat.parse(mFilterList.get(i).get("startDate").toString()).getTime()).toString();
                        endDate = DateFormat.format("MM/dd/yyyy", weekdayFormat.parse(mFilterList.get(i).get("endDate").toString()).getTime()).toString();
                    } catch (ParseException e) {
                        throw new RuntimeException(e);
                    }
                    selectedDate = mFilterList.get(i).get("title").toString() + " : " + startDate + " - " + endDate;
                } else {
                    selectedDate = mFilterList.get(i).get("title").toString();
                }
            }

            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("1") && mFilterList.get(i).get("value").equals("1")) {
                selectedStatus = mFilterList.get(i).get("title").toString();
            }

            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("2") && mFilterList.get(i).get("value").equals("1")) {
                selectedCategory = mFilterList.get(i).get("title").toString();
            }
        }
        // The comparison is by displayed title, so a group's label is hidden only while its All
        // row, which uses these same string resources, is selected.
        if (selectedDate.equals(getString(R.string.all))) {
            txtDate.setVisibility(View.GONE);
        } else {
            txtDate.setVisibility(View.VISIBLE);
            txtDate.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(this, getString(R.string.date)) + selectedDate));
        }
        if (selectedStatus.equals(getString(R.string.all))) {
            txtStatus.setVisibility(View.GONE);
        } else {
            txtStatus.setVisibility(View.VISIBLE);
            txtStatus.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(this, getString(R.string.status)) + selectedStatus));
        }
        if (selectedCategory.equals(getString(R.string.all_categories))) {
            txtCategory.setVisibility(View.GONE);
        } else {
            txtCategory.setVisibility(View.VISIBLE);
            txtCategory.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(this, getString(R.string.category)) + selectedCategory));
        }
    }

    /**
     * Appends the current page's rows; loadData calls it on a new list and loadMore on the
     * existing one.
     */
    private void processData() {
        mAllNotifications.addAll(notificationsMappingObject.notifications.data);
    }

    /**
     * Coming back from NotificationDetails redraws the rows, so one tapped there shows as read,
     * because the tap set read to "1" without notifying the adapter.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each time the screen comes to the front, it stores its key in the static
     * Settings.menuSelected.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Assign menu position
        Settings.menuSelected = "notifications";
    }

    /**
     * Back opens the side menu instead of closing the activity.
     */
    @Override
    public void onBackPressed() {
        mSideMenu.showSlidingMenu();
    }

    /**
     * Pads a value to two digits for the date strings, so 3 gives "03" and 12 stays "12". Callers
     * pass only month numbers 1 to 12 and days of the month.
     */
    private String formatToDouble(int number) {
        String tempString;
        if (number < 10) {
            tempString = "0" + number;
        } else {
            tempString = "" + number;
        }
        return tempString;
    }

    /**
     * Hides the soft keyboard using whichever view has focus; with no focused view nothing
     * happens.
     */
    private void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /*
        Get all notifications
    */

    private static final class NotificationViewHolder {
        /**
         * Child views of one row, stored as the row's tag so recycled rows skip the findViewById
         * lookups. The spinner is not held here and is looked up on each bind.
         */
        TextView txtTitle;
        TextView txtDate;
        ImageView imgImage;
        FrameLayout frameImg;
        TextView txtIntro;
        ImageView btnCross;
        TextView txtDeferred;
    }

    /**
     * Binds mAllNotifications to rows. It keeps no list of its own: getCount and getView read the
     * activity's field directly, so a replaced list is picked up on the next notifyDataSetChanged.
     */
    private class UserNotificationListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        UserNotificationListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mAllNotifications.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the notification; callers index mAllNotifications instead,
            // as the row click handler does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, which stay with the same rows because pages are only appended at
            // the end and reloads replace the whole list.
            return true;
        }

        /**
         * A recycled row arrives with the previous item's state, so each property is set on every
         * call, and visibility is set in both branches to clear what the last row left.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            NotificationViewHolder notificationViewHolder;
            if (view == null) {
                view = mInflater.inflate(R.layout.cell_notifications_notification, viewGroup, false);
                notificationViewHolder = new NotificationViewHolder();
                notificationViewHolder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                notificationViewHolder.txtDate = (TextView) view.findViewById(R.id.txtDate);
                notificationViewHolder.imgImage = (ImageView) view.findViewById(R.id.imgImage);
                notificationViewHolder.frameImg = (FrameLayout) view.findViewById(R.id.frameImg);
                notificationViewHolder.txtIntro = (TextView) view.findViewById(R.id.txtIntro);
                notificationViewHolder.btnCross = (ImageView) view.findViewById(R.id.btnCross);
                notificationViewHolder.txtDeferred = (TextView) view.findViewById(R.id.txtDeferred);
                view.setTag(notificationViewHolder);
            } else {
                notificationViewHolder = (NotificationViewHolder) view.getTag();
            }

            final UserNotification userNotification = mAllNotifications.get(position);

            notificationViewHolder.txtDate.setText(userNotification.formatedCreatedAt);

            String titleStr = "";
            // Two different fields drive the deferred display: a non-null delayData adds the
            // deferred prefix to the title, while a delay greater than 0 shows the separate
            // deferred label below.
            if (userNotification.delayData != null) {
                titleStr += getString(R.string.deferred) + ": ";
            }
            titleStr += userNotification.title;
            notificationViewHolder.txtTitle.setText(TextFormatting.clearText(titleStr));

            // Read rows are grey and have no cross. Unread rows use the theme color and get a
            // cross that marks the notification read on the server, sets it read locally and
            // redraws the list.
            if (userNotification.read.equals("1")) {
                notificationViewHolder.txtTitle.setTextColor(ContextCompat.getColor(Notifications.this, R.color.grey));
                notificationViewHolder.btnCross.setVisibility(View.GONE);
            } else {
                notificationViewHolder.txtTitle.setTextColor(Settings.getThemeColor(Notifications.this));
                notificationViewHolder.btnCross.setVisibility(View.VISIBLE);
                // The listener is set on every bind, so a recycled cross always refers to the
                // notification now in this row.
                notificationViewHolder.btnCross.setOnClickListener(v -> {
                    markAsRead(userNotification.notificationID);
                    userNotification.read = "1";
                    notifyDataSetChanged();
                });
            }

            notificationViewHolder.txtIntro.setText(TextFormatting.removeBreaksAndWhitespaces(TextFormatting.clearText(userNotification.text)));

            // Chooses the image. An image URL that is set and is not the placeholder file is
            // loaded with Glide. Otherwise a row with a user shows that user's avatar: from an S3
            // key when stockAvatar is "0", or else from a stock avatar URL. With neither, the
            // image frame is hidden.
            if (Validator.stringIsSet(userNotification.image) && !userNotification.image.contains("s_no-image.png")) {
                notificationViewHolder.frameImg.setVisibility(View.VISIBLE);
                LoadingWheel loadingWheel = (LoadingWheel) view.findViewById(R.id.spinner);
                loadingWheel.setBarColor(Settings.getThemeColor(Notifications.this));
                loadingWheel.setRimColor(Settings.getThemeAlphaColor(Notifications.this));
                loadingWheel.setVisibility(View.VISIBLE);
                GlideLoader.setImage(Notifications.this, loadingWheel, userNotification.image, notificationViewHolder.imgImage);
            } else if (userNotification.user != null) {
                notificationViewHolder.frameImg.setVisibility(View.VISIBLE);
                LoadingWheel loadingWheel = (LoadingWheel) view.findViewById(R.id.spinner);
                loadingWheel.setBarColor(Settings.getThemeColor(Notifications.this));
                loadingWheel.setRimColor(Settings.getThemeAlphaColor(Notifications.this));
                loadingWheel.setVisibility(View.VISIBLE);
                if (userNotification.user.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(userNotification.user.avatarKey(), Notifications.this, loadingWheel, notificationViewHolder.imgImage);
                } else {
                    GlideLoader.setImage(Notifications.this, loadingWheel, userNotification.user.stockAvatarUrlString(), notificationViewHolder.imgImage);
                }
            } else {
                notificationViewHolder.frameImg.setVisibility(View.GONE);
            }

            // Deferred?
            if (userNotification.delay > 0) {
                notificationViewHolder.txtDeferred.setVisibility(View.VISIBLE);
            } else {
                notificationViewHolder.txtDeferred.setVisibility(View.GONE);
            }
            return view;
        }
    }


    /**
     * Outer class to hold the list of notifications and pagination info.
     */
    private static class NotificationsMappingObject implements Serializable {
        /**
         * Gson maps the list reply into this object: a top-level status, and a notifications
         * object holding the page's rows along with current_page, total and last_page.
         */
        public String status;
        /**
         * Inner class for the list of notifications and pagination details.
         */
        private static class Info implements Serializable {
            /**
             * One page of results: data is what processData appends, and currentPage is what
             * loadMore adds one to. Gson fills each field by its name or by the SerializedName
             * given.
             */
            public List<UserNotification> data;
            @SerializedName("current_page")
            public Integer currentPage = 0;
            public Integer total;
            @SerializedName("last_page")
            public Integer lastPage;
        }

        /**
         * Mapped by Gson from the "notifications" object of the response.
         */
        public Info notifications;
    }



    /*
        Get categories for filter
    */

    private static class CategoryMappingObject implements Serializable {
        /**
         * Holds the categories array of the filter reply, parsed with a plain Gson; makeFilterList
         * turns the entries from index 1 on into category rows.
         */
        public List<Category> categories;
    }


}
