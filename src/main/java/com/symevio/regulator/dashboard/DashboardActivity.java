/*
 * Shows a dashboard screen that fetches a dashboard layout from the server, picks one dashboard
 * and stacks a framed fragment for each supported widget in it. loadData parses the response with
 * Gson into a DashboardMappingObject and selects the default dashboard. It then calls addDropDown
 * and then processData, which filters the selected dashboard's widgets and hands them to
 * makeWidgetList to build the frames and add the fragments. The fields mMappingObject,
 * mSelectedDashboard and mWidgetList carry state between these steps and the dropdown's click
 * handler, which removes the current fragments and rebuilds the whole list when a dashboard is
 * picked. The side menu opens from the header button, from the back key, and on start when the
 * intent asks for it.
 */
package com.symevio.regulator.dashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.widgets.ProductionWidget;
import com.symevio.regulator.dashboard.widgets.WeatherWidget;
import com.symevio.regulator.dashboard.widgets.calendar.CalendarListWidget;
import com.symevio.regulator.dashboard.widgets.calendar.CalendarWidget;
import com.symevio.regulator.dashboard.widgets.dealers.DealersCountWidget;
import com.symevio.regulator.dashboard.widgets.fixtures.FixtureWidget;
import com.symevio.regulator.dashboard.widgets.lts.LTSAvailableWidget;
import com.symevio.regulator.dashboard.widgets.lts.LTSBudgetChartWidget;
import com.symevio.regulator.dashboard.widgets.lts.LTSChartWidget;
import com.symevio.regulator.dashboard.widgets.lts.LTSTableWidget;
import com.symevio.regulator.dashboard.widgets.media.MediaWidget;
import com.symevio.regulator.dashboard.widgets.orders.OrdersWidget;
import com.symevio.regulator.dashboard.widgets.twitter.TwitterWidget;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.objects.Dashboard;
import com.symevio.regulator.objects.FilterGroup;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class DashboardActivity extends FragmentActivity {

    public ScrollView mScrollView;
    private TextView mTxtNothingFound;
    private LinearLayout mLinearLayout;
    private SideMenu mSideMenu;
    /**
     * Parsed server response; it stays null until the request callback runs, and every later
     * method reads the dashboards from it.
     */
    private DashboardMappingObject mMappingObject;
    /**
     * Widgets of the selected dashboard that passed processData's type filter; the dropdown
     * handler uses this list to find the old fragments by tag before processData replaces it.
     */
    private List<Dashboard.Data> mWidgetList;
    /**
     * dashboardID of the dashboard being shown; null until a dashboard matches defaultDashboardId
     * or the user picks one from the dropdown.
     */
    private String mSelectedDashboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_universal_widget);

        mSideMenu = new SideMenu(DashboardActivity.this);

        CustomActionBar actionBar = new CustomActionBar(
                DashboardActivity.this,
                R.id.frameHeader,
                0,
                R.id.btnBack,
                R.id.txtLayoutName,
                R.id.btnOption,
                R.id.btnExtra
        );
        actionBar.setValues(getString(R.string.dashboard).toUpperCase(), "");
        // The header's back button opens the side menu rather than leaving the screen, the same as
        // onBackPressed.
        actionBar.setBackAction(v -> {
            mSideMenu.showSlidingMenu();
        });

        // An "initial" extra set to true opens the side menu as soon as the screen is created; a
        // missing bundle or key leaves it closed.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("initial")) {
                boolean initial = bundle.getBoolean("initial");
                if (initial) mSideMenu.showSlidingMenu();
            }
        }

        // The empty-state text starts hidden and is shown later only when there are no dashboards
        // or no widgets to show.
        mTxtNothingFound = findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(getString(R.string.no_widgets_found));
        mTxtNothingFound.setVisibility(View.GONE);

        mLinearLayout = findViewById(R.id.lvDealerWidgets);
        mScrollView = findViewById(R.id.scrollView);
        mScrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.ultra_light_grey));

        // Widgets are built only after the asynchronous response arrives, so the screen shows just
        // the header and background until then.
        loadData();
    }

    /**
     * Requests the dashboard layout with a GET to the relative path "dash" and does all parsing
     * and view building inside the response callback.
     */
    private void loadData() {
        String aURL = "dash";
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this);
        networkRequestManager.jsonObjectRequest(Request.Method.GET, aURL, null, jsonObject -> {

            // Parser that accepts either a single string or a list of strings for List<String> fields
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // The adapter is keyed to the exact List<String> type, so Gson uses it for any
            // List<String> field it meets anywhere in the parsed object graph.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(type, new ListFromStringTypeAdapter())
                    .create();

            // A null parse result is treated as a functional error and shows an error dialog with
            // a dismiss button instead of an empty screen.
            mMappingObject = gson.fromJson(jsonObject.toString(), DashboardMappingObject.class);
            if (mMappingObject == null) {
                CustomDialog dialog = new CustomDialog(
                        DashboardActivity.this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                );
                dialog.setBtnOption1(dialog.simpleDismiss());
            } else {
                // With no dashboards at all, only the empty-state text is shown and no dropdown is
                // added.
                if (mMappingObject.dashboards == null || mMappingObject.dashboards.isEmpty()) mTxtNothingFound.setVisibility(View.VISIBLE);
                else {
                    //get default dashboard
                    for (int i = 0; i < mMappingObject.dashboards.size(); i++) {
                        if (mMappingObject.dashboards.get(i).dashboardID.equals(mMappingObject.defaultDashboardId)) {
                            mSelectedDashboard = mMappingObject.dashboards.get(i).dashboardID;
                        }
                    }

                    // The dropdown is added before processData so it sits first in mLinearLayout,
                    // above the widget frames.
                    addDropDown();

                    processData();
                }
            }
            // The callback is a Kotlin function type, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds mWidgetList from the dashboard whose dashboardID equals mSelectedDashboard, keeping
     * only the widget types listed in the switch, then renders them.
     */
    private void processData() {
        // A new list on each call drops the widgets of the previously shown dashboard; the
        // dropdown handler has already used the old list to remove their fragments.
        mWidgetList = new ArrayList<>();

        for (int i = 0; i < mMappingObject.dashboards.size(); i++) {
            if (mMappingObject.dashboards.get(i).dashboardID.equals(mSelectedDashboard)) {
                for (int j = 0; j < mMappingObject.dashboards.get(i).data.size(); j++) {
                    // Types not listed are dropped. Type "18" is kept here, but widgetValid
                    // rejects it, so makeWidgetList gives it no frame.
                    switch (mMappingObject.dashboards.get(i).data.get(j).widgetType) {
                        case "2":
                        case "3":
                        case "18":
                        case "21":
                        case "23":
                        case "24":
                        case "25":
                        case "27":
                        case "28":
                        case "37":
                        case "44":
                            mWidgetList.add(mMappingObject.dashboards.get(i).data.get(j));
                    }
                }
                // Only the first dashboard with a matching ID is read.
                break;
            }
        }

        // Runs even when no dashboard matched; in that case the empty list turns on the
        // empty-state text.
        makeWidgetList();
    }

    /**
     * Inflates one framed cell per widget that passes widgetValid, fills its header, and adds the
     * widget's fragment into the cell's FrameLayout; an empty list shows the empty-state text
     * instead.
     */
    private void makeWidgetList() {
        if (!mWidgetList.isEmpty()) {
            mTxtNothingFound.setVisibility(View.GONE);

            for (Dashboard.Data data : mWidgetList) {
                if (widgetValid(data.widgetType)) {
                    // Inflated with a null parent, so the cell joins the screen only through the
                    // addView call at the end of this iteration.
                    View view = getLayoutInflater().inflate(R.layout.cell_widget_frame, null);
                    TextView txtTitle = view.findViewById(R.id.txtTitle);
                    txtTitle.setText(data.settings.name);

                    FrameLayout frameLayout = view.findViewById(R.id.frameLayout);
                    LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
                    linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ultra_light_grey));

                    TableRow tableRow = view.findViewById(R.id.tableRow);
                    tableRow.setBackgroundColor(ContextCompat.getColor(this, R.color.mega_light_grey));

                    ImageView imgImage = view.findViewById(R.id.imgImage);
                    // The header icon is tinted with the theme colour; the cases below swap its
                    // drawable, while types "28", "37" and "44" keep the layout's own image.
                    imgImage.setColorFilter(Settings.getThemeColor(this));

                    // One transaction per widget, committed inside its case.
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    switch (data.widgetType) {
                        case "2": //weather
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_weather_partlycloudy));
                            WeatherWidget weatherWidget = new WeatherWidget();
                            Bundle bundleWeather = new Bundle();
                            bundleWeather.putString("locationID", data.settings.locationID);
                            bundleWeather.putString("countryCode", data.settings.countryCode);
                            bundleWeather.putString("timeFormat", data.settings.clockFormat);
                            bundleWeather.putString("dateFormat", data.settings.dateFormat);
                            bundleWeather.putString("units", data.settings.units);
                            weatherWidget.setArguments(bundleWeather);
                            // widgetID must parse as a decimal int or parseInt throws. The same
                            // value becomes the FrameLayout's view ID and, as a string, the
                            // fragment tag, which is what addDropDown later passes to
                            // findFragmentByTag; for example widgetID "412" gives container ID 412
                            // and tag "412".
                            int weatherID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(weatherID);
                            transaction.add(frameLayout.getId(), weatherWidget, data.widgetID);
                            // commitAllowingStateLoss only schedules the transaction, so the frame
                            // is attached by mLinearLayout.addView below before the fragment
                            // manager looks up the container by ID. It also avoids the exception a
                            // plain commit throws if the response arrives after the state is
                            // saved.
                            transaction.commitAllowingStateLoss();
                            break;
                        case "3": // twitter
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_twitter));
                            TwitterWidget twitterWidget = new TwitterWidget();
                            Bundle bundleTwitter = new Bundle();
                            bundleTwitter.putString("account", data.settings.account);
                            bundleTwitter.putString("title", data.settings.name);
                            twitterWidget.setArguments(bundleTwitter);
                            int twitterID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(twitterID);
                            transaction.add(frameLayout.getId(), twitterWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();

                            break;
                        case "21": //production
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.menu_production));
                            ProductionWidget productionWidget = new ProductionWidget();
                            Bundle bundleProduction = new Bundle();
                            bundleProduction.putString("type", data.settings.type);
                            productionWidget.setArguments(bundleProduction);
                            int productionID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(productionID);
                            transaction.add(frameLayout.getId(), productionWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "22": // LTS table or chart
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_cash_multiple));
                            if (data.settings.tableView) {
                                LTSTableWidget ltsTableWidget = new LTSTableWidget();
                                Bundle bundleTableWidget = new Bundle();
                                bundleTableWidget.putString("showCalculations", data.settings.showCalculations);
                                ltsTableWidget.setArguments(bundleTableWidget);
                                int tableID = Integer.parseInt(data.widgetID);
                                frameLayout.setId(tableID);
                                transaction.add(frameLayout.getId(), ltsTableWidget, data.widgetID);
                            } else {
                                LTSChartWidget ltsChartWidget = new LTSChartWidget();
                                Bundle bundleChartWidget = new Bundle();
                                bundleChartWidget.putString("showCalculations", data.settings.showCalculations);
                                ltsChartWidget.setArguments(bundleChartWidget);
                                int chartID = Integer.parseInt(data.widgetID);
                                frameLayout.setId(chartID);
                                transaction.add(frameLayout.getId(), ltsChartWidget, data.widgetID);
                            }
                            transaction.commitAllowingStateLoss();
                            break;
                        case "23": // my orders
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_cart));
                            // Both order cases use OrdersWidget with the title from settings; the
                            // fixed "type" argument, "myOrders" here and "waitingMe" below, is the
                            // only argument that differs between them.
                            OrdersWidget allOrders = new OrdersWidget();
                            Bundle bundleAllOrders = new Bundle();
                            bundleAllOrders.putString("title", data.settings.name);
                            bundleAllOrders.putString("type", "myOrders");
                            allOrders.setArguments(bundleAllOrders);
                            int allOrdersID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(allOrdersID);
                            transaction.add(frameLayout.getId(), allOrders, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "24": // waiting for me
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_cart));
                            OrdersWidget waitingForMe = new OrdersWidget();
                            Bundle bundleWaitingForMe = new Bundle();
                            bundleWaitingForMe.putString("title", data.settings.name);
                            bundleWaitingForMe.putString("type", "waitingMe");
                            waitingForMe.setArguments(bundleWaitingForMe);
                            int waitingForMeID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(waitingForMeID);
                            transaction.add(frameLayout.getId(), waitingForMe, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "25": //calendar
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_calendar));
                            // settings.view must be non-null. The value "calendar" selects
                            // CalendarWidget and any other value selects CalendarListWidget; both
                            // receive the whole settings object through putSerializable.
                            if (data.settings.view.equals("calendar")) {
                                CalendarWidget calendarWidget = new CalendarWidget();
                                Bundle bundleCalendar = new Bundle();
                                bundleCalendar.putSerializable("settings", data.settings);
                                calendarWidget.setArguments(bundleCalendar);
                                int calendarID = Integer.parseInt(data.widgetID);
                                frameLayout.setId(calendarID);
                                transaction.add(frameLayout.getId(), calendarWidget, data.widgetID);
                            } else {
                                CalendarListWidget listWidget = new CalendarListWidget();
                                Bundle bundleList = new Bundle();
                                bundleList.putSerializable("settings", data.settings);
                                listWidget.setArguments(bundleList);
                                int listID = Integer.parseInt(data.widgetID);
                                frameLayout.setId(listID);
                                transaction.add(frameLayout.getId(), listWidget, data.widgetID);
                            }
                            transaction.commitAllowingStateLoss();
                            break;
                        case "26": // LTS budget
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_cash_multiple));
                            LTSBudgetChartWidget ltsBudgetChartWidget = new LTSBudgetChartWidget();
                            Bundle bundleBudget = new Bundle();
                            bundleBudget.putString("subuser", data.settings.subuser);
                            bundleBudget.putString("subusers", data.settings.subusers);
                            bundleBudget.putString("subusersGroup", data.settings.subusersGroup);
                            ltsBudgetChartWidget.setArguments(bundleBudget);
                            int budgetID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(budgetID);
                            transaction.add(frameLayout.getId(), ltsBudgetChartWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "27": //dealer count
                            imgImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.menu_dealers));
                            DealersCountWidget dealersCountWidget = new DealersCountWidget();
                            Bundle bundleDealerCount = new Bundle();
                            bundleDealerCount.putString("type", data.settings.selectedType);
                            dealersCountWidget.setArguments(bundleDealerCount);
                            int dealerCountID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(dealerCountID);
                            transaction.add(frameLayout.getId(), dealersCountWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "28": // LTS available
                            LTSAvailableWidget ltsAvailableWidget = new LTSAvailableWidget();
                            Bundle bundleLTSAvailableWidget = new Bundle();
                            // The "type" argument comes from settings.subusers, and the whole
                            // settings object is passed alongside it.
                            bundleLTSAvailableWidget.putString("type", data.settings.subusers);
                            bundleLTSAvailableWidget.putSerializable("settings", data.settings);
                            ltsAvailableWidget.setArguments(bundleLTSAvailableWidget);
                            int ltsAvailableID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(ltsAvailableID);
                            transaction.add(frameLayout.getId(), ltsAvailableWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "37": //fixture
                            FixtureWidget fixtureWidget = new FixtureWidget();
                            Bundle bundleFixture = new Bundle();
                            // The fixture widget gets four string arguments from settings, with
                            // the cell's title repeated as "title".
                            bundleFixture.putString("type", data.settings.type);
                            bundleFixture.putString("item_type", data.settings.itemType);
                            bundleFixture.putString("title", data.settings.name);
                            bundleFixture.putString("kind", data.settings.kind);
                            fixtureWidget.setArguments(bundleFixture);
                            int fixtureID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(fixtureID);
                            transaction.add(frameLayout.getId(), fixtureWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                        case "44": // media
                            // The media widget gets no arguments; only its container ID and tag
                            // are set.
                            MediaWidget mediaWidget = new MediaWidget();
                            int mediaWidgetID = Integer.parseInt(data.widgetID);
                            frameLayout.setId(mediaWidgetID);
                            transaction.add(frameLayout.getId(), mediaWidget, data.widgetID);
                            transaction.commitAllowingStateLoss();
                            break;
                    }

                    // Cells are added in the order of mWidgetList, so they appear in the server's
                    // order below the dropdown.
                    mLinearLayout.addView(view);
                }
            }

        } else {
            mTxtNothingFound.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Adds a row at the top of mLinearLayout that names the shown dashboard and, on tap, lets the
     * user switch to another dashboard.
     */
    private void addDropDown() {
        View dropdown = getLayoutInflater().inflate(R.layout.cell_universal_dropdown, null);
        List<FilterGroup> list = new ArrayList<>();

        // A dashboard enters the list once, at its first widget that passes widgetValid, and
        // dashboards with no valid widget are left out. For example, three dashboards of which one
        // holds only type "18" widgets give two entries.
        for (int i = 0; i < mMappingObject.dashboards.size(); i++) {
            for (Dashboard.Data data : mMappingObject.dashboards.get(i).data) {
                if(widgetValid(data.widgetType)) {
                    FilterGroup group = new FilterGroup();
                    group.name = mMappingObject.dashboards.get(i).name;
                    group.groupID = mMappingObject.dashboards.get(i).dashboardID;
                    list.add(group);
                    break;
                }
            }
        }

        TextView txtDropdown = dropdown.findViewById(R.id.txtDropdown);
        // The label shows the selected dashboard's name; if no dashboard matches, the layout's own
        // text stays.
        for (int i = 0; i < mMappingObject.dashboards.size(); i++) {
            if (mMappingObject.dashboards.get(i).dashboardID.equals(mSelectedDashboard)) {
                txtDropdown.setText(mMappingObject.dashboards.get(i).name);
            }
        }

        LinearLayout row = dropdown.findViewById(R.id.rowDropdown);
        // With fewer than two selectable dashboards the row is hidden, since there is nothing to
        // switch to; the listener is still set.
        if (list.size() < 2) row.setVisibility(View.GONE);
        row.setOnClickListener(v -> {
            SingleItemSelectDialog dialog = new SingleItemSelectDialog(
                    DashboardActivity.this,
                    getString(R.string.select_dashboard),
                    list,
                    mSelectedDashboard
            );
            // Any pick, including the dashboard already shown, rebuilds the screen.
            dialog.setOnItemClickListener((parent, view, position, id) -> {
                mSelectedDashboard = list.get(position).groupID;

                dialog.dialogDismiss();

                FragmentManager fragmentManager = getSupportFragmentManager();
                // Fragments of the old list are removed by their widgetID tags before processData
                // replaces mWidgetList. commitNowAllowingStateLoss runs the removal synchronously,
                // so it finishes before removeAllViews drops their container frames.
                FragmentTransaction removal = fragmentManager.beginTransaction();
                for (Dashboard.Data data : mWidgetList) {
                    Fragment fragment = fragmentManager.findFragmentByTag(data.widgetID);
                    if (fragment != null) removal.remove(fragment);
                }
                removal.commitNowAllowingStateLoss();

                // Clearing all views also drops the old dropdown, so addDropDown runs again to put
                // a fresh one first, with the new label, before processData adds the widgets.
                mLinearLayout.removeAllViews();
                addDropDown();
                processData();
            });
        });

        LinearLayout linearLayout = dropdown.findViewById(R.id.linearLayout);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.ultra_light_grey));
        ImageView imgDropdown = dropdown.findViewById(R.id.imgDropdown);
        imgDropdown.setColorFilter(Settings.getThemeColor(this));
        mLinearLayout.addView(dropdown);
    }

    /**
     * Returns true only for the widget types that makeWidgetList renders and addDropDown counts; a
     * null type throws, because a switch on a String calls hashCode.
     */
    public boolean widgetValid(String type) {
        switch (type) {
            case "2":
            case "3":
            case "21":
            case "23":
            case "24":
            case "25":
            case "27":
            case "28":
            case "37":
            case "44":
                return true;
            default:
                return false;
        }
    }

    /**
     * Back opens the side menu and does not call super, so the back key never closes this screen
     * through this method.
     */
    @Override
    public void onBackPressed() {
        mSideMenu.showSlidingMenu();
    }

    /**
     * Gson target for the "dash" response; the field names serve as the JSON keys, since the
     * builder sets no naming policy.
     */
    private static class DashboardMappingObject implements Serializable {
        public List<Dashboard> dashboards;
        public String defaultDashboardId;
    }

    /**
     * Lets a List<String> field arrive either as a JSON array of strings or as a single string.
     */
    public static class ListFromStringTypeAdapter extends TypeAdapter<List<String>> {

        @Override
        public void write(JsonWriter out, List<String> value) throws IOException {
            if (value == null) {
                out.nullValue();
                return;
            }
            out.beginArray();
            for (String str : value) {
                out.value(str);
            }
            out.endArray();
        }

        @Override
        public List<String> read(JsonReader in) throws IOException {
            // JSON null yields a null list, not an empty one.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            // A lone string becomes a one-element list; for example "abc" gives ["abc"].
            if (in.peek() == JsonToken.STRING) {
                List<String> list = new ArrayList<>();
                list.add(in.nextString());
                return list;
            }

            // Anything else must be an array, or beginArray throws. nextString also accepts
            // numbers and returns their text, but a null or nested element inside the array
            // throws.
            List<String> list = new ArrayList<>();
            in.beginArray();
            while (in.hasNext()) {
                list.add(in.nextString());
            }
            in.endArray();
            return list;
        }
    }
}
