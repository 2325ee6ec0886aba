package com.symevio.regulator.menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.dashboard.DashboardActivity;
import com.symevio.regulator.dealers.Dealers;
import com.symevio.regulator.discussions.Discussions;
import com.symevio.regulator.downloads.Downloads;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.AnimatedExpandableListView;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.media.MediaPage;
import com.symevio.regulator.media.MediaPages;
import com.symevio.regulator.menu.checkout.CartCheckout;
import com.symevio.regulator.menu.directMessages.DMConversations;
import com.symevio.regulator.menu.notifications.Notifications;
import com.symevio.regulator.objects.Brand;
import com.symevio.regulator.objects.Country;
import com.symevio.regulator.objects.DiscussionCategory;
import com.symevio.regulator.objects.MediaTypes;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.MenuSection;
import com.symevio.regulator.objects.ObjectArray;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.orders.CustomOrder;
import com.symevio.regulator.orders.FixtureHistory;
import com.symevio.regulator.orders.OrderHistory;
import com.symevio.regulator.orders.OrdersList;
import com.symevio.regulator.orders.creatives.CustomOrderedArtSingleton;
import com.symevio.regulator.orders.creatives.recipients.CreativeRecipients;
import com.symevio.regulator.production.Projects;
import com.symevio.regulator.userProfile.UserProfileMenu;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class MainMenu extends Fragment {

    private String mSelectedCountry;
    private Context mContext;
    private MenuListAdapter mAdapter;
    /**
     * Brands other than the selected one, offered as brand switch targets. Cleared and refilled in
     * place by processData.
     */
    private List<Brand> mBrands = new ArrayList<>();
    /**
     * Countries of the selected brand other than the selected one, offered as country switch
     * targets.
     */
    private final List<Country> mCountries = new ArrayList<>();
    private final List<MenuItem> mMenuCommunications = new ArrayList<>();
    private final List<MenuItem> mMenuOrders = new ArrayList<>();
    private final List<MenuItem> mMenuContacts = new ArrayList<>();
    /**
     * Each entry describes one group row. "type" picks its view, and "name" picks its children,
     * child views and tap routing. The optional keys are title, id, childs, discussion and nested.
     */
    private ArrayList<HashMap<String, Object>> mMenuItems;
    private AnimatedExpandableListView mExpMenuList;

    private String mSelectedBrand;
    /**
     * Counters and the dashboard flag from "app/menu-info". This stays null until the first
     * response parses, so every reader checks it first.
     */
    private MenuInfo mMenuUnseenCount;

    private View mView;
    /**
     * The switch target is handed from checkIfCanPerformAction to switchCountry through this
     * field. It must be set before switchCountry runs.
     */
    private String mCountryToSwitch;
    private String mBrandToSwitch;

    /**
     * Layouts of the selected country, captured in processData. A communication layout of "1"
     * enables standalone discussion-type sections.
     */
    private String mCommunicationLayout;
    private String mMediaLayout;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_main_menu, container, false);

        mContext = getActivity();
        if (mContext != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 (TIRAMISU), a receiver registered at runtime can be marked as
                // not exported, so "updatedNotificationCount" is taken only from this app. Older
                // releases lack the flag and use the two-argument overload.
                mContext.registerReceiver(broadCastUpdatedNotificationCount, new IntentFilter("updatedNotificationCount"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(broadCastUpdatedNotificationCount, new IntentFilter("updatedNotificationCount"));
            }
        }

        // The menu info is requested before the menu is built, but the reply arrives
        // asynchronously and usually lands after setupMenu. Its callback then only asks the
        // adapter to redraw.
        loadMenuInfo();

        // Without a login result there is no user, brand or section data. Neither the item list
        // nor the adapter is created, and refreshAdapter stays inert because mAdapter remains
        // null.
        if (Settings.loginResult != null) {

            // processData must run before setupMenu. The adapter constructor calls
            // notifyDataSetChanged, and getGroupCount reads mMenuItems, which stays null until
            // processData fills it.
            processData();
            setupMenu();
        }

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in onCreateView on the same activity. If the fragment is
        // already detached, getActivity is null and unregistering is skipped.
        if (getActivity() != null)
            getActivity().unregisterReceiver(broadCastUpdatedNotificationCount);
    }

    /**
     * Binds the adapter and routes child taps. Only child rows without a click listener of their
     * own reach this listener: contact types, order entries, discussion types without an inline
     * category list, and flat categories of a "separated" group. Brand, country and media-type
     * children handle taps on their own views.
     */
    private void setupMenu() {
        mExpMenuList = mView.findViewById(R.id.lvMenu);
        mAdapter = new MenuListAdapter();
        mExpMenuList.setAdapter(mAdapter);
        mExpMenuList.setGroupIndicator(null);

        mExpMenuList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {

            // Contact and order groups are recognised by "name", but discussion groups by "type",
            // so the single "discussions" group and every "separated" group reach the same branch.
            // childPosition indexes mMenuContacts, mMenuCommunications, mMenuOrders or the group's
            // own "childs" list, matching what getRealChildrenCount reported for that group.
            if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "contact_types")) {
                Intent intent = new Intent(mContext, Dealers.class);
                intent.putExtra("contactGroup", mMenuContacts.get(childPosition));
                checkIfCanStartActivity(intent, mMenuContacts.get(childPosition).name);
            } else if (Objects.equals(mMenuItems.get(groupPosition).get("type"), "discussion_type")) {

                if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "discussions")) {
                    Intent intent = new Intent(mContext, Discussions.class);
                    intent.putExtra("categoryTypeId", mMenuCommunications.get(childPosition).itemID);
                    intent.putExtra("group", mMenuCommunications.get(childPosition));
                    intent.putExtra("categories", (Serializable) mMenuCommunications.get(childPosition).categories);
                    checkIfCanStartActivity(intent, mMenuCommunications.get(childPosition).name.toLowerCase());
                } else {

                    MenuItem menuItem = (MenuItem) mMenuItems.get(groupPosition).get("discussion");

                    Intent intent = new Intent(mContext, Discussions.class);
                    intent.putExtra("group", menuItem);

                    if (menuItem != null) {
                        intent.putExtra("categoryTypeId", menuItem.itemID);
                        intent.putExtra("categories", (Serializable) menuItem.categories);
                    }

                    // "childs" holds only the categories whose parent_id is "0", built in
                    // processData, so childPosition maps onto that filtered list rather than onto
                    // the full categories list.
                    List<DiscussionCategory> childs = (List<DiscussionCategory>) mMenuItems.get(groupPosition).get("childs");

                    intent.putExtra("categoryFilter", (Serializable) childs.get(childPosition));
                    checkIfCanStartActivity(intent, childs.get(childPosition).name.toLowerCase());

                }

            } else if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "orders")) {

                switch (mMenuOrders.get(childPosition).itemType) {

                    case "products":
                    case "fixtures":
                    case "fixtures_parts":
                    case "pop":
                        Intent intentOL = new Intent(mContext, OrdersList.class);
                        intentOL.putExtra("type", mMenuOrders.get(childPosition).itemType);
                        intentOL.putExtra("title", mMenuOrders.get(childPosition).title);
                        intentOL.putExtra("group_id", mMenuOrders.get(childPosition).itemID);
                        checkIfCanStartActivity(intentOL, mMenuOrders.get(childPosition).title);
                        break;
                    case "fixture_service_history":
                    case "fixture_history":
                        Intent intentFW = new Intent(mContext, FixtureHistory.class);
                        checkIfCanStartActivity(intentFW, mMenuOrders.get(childPosition).title);
                        break;
                    case "order_history":
                        Intent intentOH = new Intent(mContext, OrderHistory.class);
                        checkIfCanStartActivity(intentOH, mMenuOrders.get(childPosition).title);
                        break;
                    case "custom":
                        Intent intentCO = new Intent(mContext, CustomOrder.class);
                        intentCO.putExtra("custom_order", mMenuOrders.get(childPosition));
                        checkIfCanStartActivity(intentCO, mMenuOrders.get(childPosition).title);
                        break;
                    case "creatives":
                        Intent intentCR = new Intent(mContext, CreativeRecipients.class);
                        // The creative flow reads its order group from the static
                        // CustomOrderedArtSingleton rather than from intent extras, so these
                        // fields are set before the activity starts. Setting them does not trigger
                        // the leave dialog, because checkIfCanStartActivity only looks at the
                        // recipient type and selectedCreative.
                        CustomOrderedArtSingleton.orderGroupID = mMenuOrders.get(childPosition).itemID;
                        CustomOrderedArtSingleton.orderGroupName = mMenuOrders.get(childPosition).title;
                        Settings.initialDealerSelect = true;
                        checkIfCanStartActivity(intentCR, mMenuOrders.get(childPosition).title);
                        break;
                }
            }

            return false;
        });
    }

    /**
     * Fetches unseen counters and the dashboard flag. The ObjectArray deserializer is registered
     * because MenuInfo holds the discussion counters in ObjectArray fields.
     */
    private void loadMenuInfo() {

        // Without an activity there is no context for the request manager, so nothing is fetched.
        if (getActivity() == null) return;

        NetworkRequestManager.Companion.getInstance(getActivity()).jsonObjectRequest(Request.Method.GET, "app/menu-info", null, newResponse -> {

            Gson gson = new GsonBuilder().registerTypeAdapter(ObjectArray.class, new ObjectArray.Deserializer()).create();

            if (newResponse != null) {
                try {
                    mMenuUnseenCount = gson.fromJson(newResponse.toString(), MenuInfo.class);
                } catch (JsonSyntaxException jse) {
                    // A malformed body is dropped silently and the previous mMenuUnseenCount stays
                    // in place.
                    return Unit.INSTANCE;
                }

                // A body that parses to null shows an error dialog instead of being dropped
                // silently.
                if (mMenuUnseenCount == null) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    // The dashboard flag is written into the shared user object.
                    // notifyDataSetChanged only redraws rows, so the dashboard section itself
                    // appears or disappears the next time processData rebuilds mMenuItems.
                    if (Settings.loginResult != null)
                        Settings.loginResult.user.dashboard = mMenuUnseenCount.show_dashboard;
                    // mAdapter is null until setupMenu runs, and it stays null when there was no
                    // login result.
                    if (mAdapter != null) mAdapter.notifyDataSetChanged();
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Switches brand through Settings, then rebuilds the menu data and opens Notifications.
     * mBrandToSwitch must be set first, which checkIfCanPerformAction does.
     */
    private void switchBrand() {
        if (getActivity() == null) return;

        Settings.switchBrand(mContext, mBrandToSwitch, null, s -> {

            // processData reads the selected brand back from Settings.loginResult, not from
            // mBrandToSwitch.
            processData();
            Intent intent = new Intent(mContext, Notifications.class);
            intent.putExtra("userFullName", Settings.loginResult.user.firstName + " " + Settings.loginResult.user.lastName);
            startActivity(intent);
        });
    }

    /**
     * Switches country through Settings, then rebuilds the menu data and opens Notifications.
     * mCountryToSwitch must be set first.
     */
    private void switchCountry() {
        if (getActivity() == null) return;

        Settings.switchCountry(mContext, mCountryToSwitch, s -> {
            mSelectedCountry = mCountryToSwitch;
            processData();
            Intent intent = new Intent(mContext, Notifications.class);
            intent.putExtra("userFullName", Settings.loginResult.user.firstName + " " + Settings.loginResult.user.lastName);
            startActivity(intent);
        });
    }

    /**
     * Rebuilds mMenuItems from Settings.loginResult. The order of entries is the order on screen:
     * header, badge bar, brand picker, a country picker when other countries exist, server
     * sections in menuSections order, and Downloads last. Requires a non-null loginResult and
     * mContext.
     */
    private void processData() {

        for (Brand brand : Settings.loginResult.user.brands) {
            if (brand.countries != null) {
                for (Country country : brand.countries) {
                    if (country.unreadNotifications != null && !country.unreadNotifications.isEmpty()) {
                        Integer.parseInt(country.unreadNotifications);
                    }
                }
            }
        }

        mMenuItems = new ArrayList<>();

        HashMap<String, Object> item = new HashMap<>();
        // "main" matches no case in getGroupType, so it falls through to group type 0, the user
        // header row.
        item.put("type", "main");

        mMenuItems.add(item);

        item = new HashMap<>();
        item.put("notifications", Settings.loginResult.unreadNotificationCount);
        item.put("checkout", Settings.loginResult.cartQuantity);
        // Type "notifications" maps to group type 1, the bar holding the cart, notification and
        // message badges.
        item.put("type", "notifications");
        mMenuItems.add(item);

        item = new HashMap<>();
        item.put("name", "brands");
        item.put("type", "brands");
        mMenuItems.add(item);

        if (mBrands == null)
            mBrands = new ArrayList<>();

        // The list is reset in place because the brand child rows index into it by position.
        mBrands.clear();

        mSelectedBrand = Settings.loginResult.user.selectedBrand;

        // The selected brand is left out, so a user with a single brand gets an empty mBrands and
        // the brand row hides its chevron.
        for (Brand brand : Settings.loginResult.user.brands) {
            if (!brand.brandID.equals(mSelectedBrand))
                mBrands.add(brand);
        }

        // Countries come only from the selected brand. The selected country is left out of the
        // switch list and instead supplies the communication and media layouts. Those layouts are
        // read further down in this method, so this loop must stay ahead of the sections loop.
        mCountries.clear();

        mSelectedCountry = Settings.loginResult.user.selectedCountry;

        for (Brand brand : Settings.loginResult.user.brands) {
            if (brand.brandID.equals(mSelectedBrand)) {
                for (Country country : brand.countries) {
                    if (!country.countryID.equals(mSelectedCountry)) {
                        mCountries.add(country);
                    } else {
                        mCommunicationLayout = country.communication_layout;
                        mMediaLayout = country.media_layout;
                    }
                }
            }
        }

        // The country picker is added only when the selected brand has at least one other country.
        if (mCountries.size() > 0) {

            item = new HashMap<>();
            item.put("name", "countries");
            item.put("type", "countries");
            mMenuItems.add(item);
        }

        // Named sections are built from lists on loginResult. Unnamed sections carry their own
        // payload in section.data.
        for (MenuSection section : Settings.loginResult.menuSections) {
            if (Validator.stringIsSet(section.name)) {
                if (section.name.equals("contact_types")) {
                    if (Validator.listHasItems(Settings.loginResult.contacts)) {
                        for (MenuItem item3 : Settings.loginResult.contacts) {
                            // One accessible contact type is enough. On the first match, the whole
                            // contacts list is copied into mMenuContacts and the loop stops, so
                            // the entries copied are not filtered by access one by one.
                            if (Settings.hasAccess("BR.dealers." + item3.itemID) != 0) {
                                mMenuContacts.clear();

                                if (Validator.listHasItems(Settings.loginResult.contacts))
                                    mMenuContacts.addAll(Settings.loginResult.contacts);
                                if (Validator.listHasItems(mMenuContacts)) {
                                    HashMap<String, Object> item4 = new HashMap<>();
                                    item4.put("name", section.name);
                                    item4.put("title", section.title);
                                    item4.put("type", section.type);

                                    mMenuItems.add(item4);
                                }
                                break;
                            }
                        }
                    }
                } else if (section.name.equals("orders")) {
                    // Order entries are filtered per type with the key "BR.orders." plus the item
                    // type. Creatives use "BR.orders.creative" instead, and custom orders use
                    // their item ID.
                    if (Settings.hasAccess("BR.orders") != 0) {
                        mMenuOrders.clear();

                        if (Validator.listHasItems(Settings.loginResult.menu)) {
                            for (MenuItem item2 : Settings.loginResult.menu) {
                                switch (item2.itemType) {
                                    case "order_history":
                                    case "pop":
                                    case "products":
                                    case "fixtures_parts":
                                    case "fixture_service_history":
                                    case "fixtures":
                                        if (Settings.hasAccess("BR.orders." + item2.itemType) != 0) {
                                            mMenuOrders.add(item2);
                                        }
                                        break;
                                    case "creatives":
                                        if (Settings.hasAccess("BR.orders.creative") != 0) {
                                            mMenuOrders.add(item2);
                                        }
                                        break;
                                    case "custom":
                                        if (Settings.hasAccess("BR.orders." + item2.itemID) != 0) {
                                            mMenuOrders.add(item2);
                                        }
                                        break;
                                }
                            }
                        }

                        // Order history and fixture history are appended after the server entries
                        // for every user with "BR.orders" access. The list is therefore never
                        // empty here, and the orders group is always added once that access is
                        // granted.
                        MenuItem oi = new MenuItem();
                        oi.title = "Order History";
                        oi.itemType = "order_history";
                        mMenuOrders.add(oi);

                        MenuItem ci = new MenuItem();

                        // The fixture history title depends on the selected brand ID: these three
                        // IDs get "Fixture Repair History" and every other brand gets "Fixture
                        // Service History". The title also serves as the selection key the order
                        // child row highlights.
                        if (Settings.loginResult.user.selectedBrand.equals("124") || Settings.loginResult.user.selectedBrand.equals("125") || Settings.loginResult.user.selectedBrand.equals("126")) {
                            ci.title = "Fixture Repair History";
                        } else {
                            ci.title = "Fixture Service History";
                        }

                        ci.itemType = "fixture_history";
                        mMenuOrders.add(ci);

                        if (Validator.listHasItems(mMenuOrders)) {
                            HashMap<String, Object> item6 = new HashMap<>();
                            item6.put("name", section.name);
                            item6.put("title", section.title);
                            item6.put("type", section.type);

                            mMenuItems.add(item6);
                        }
                    }
                } else {

                    switch (section.name) {
                        case "media_page":
                            // The media drop-down appears only when media exists. Its children are
                            // loginResult.mediaTypes, read back as MediaTypes in child type 7, and
                            // its id "0" gives the selection key "media_page0".
                            if (Validator.listHasItems(Settings.loginResult.media)) {

                                HashMap<String, Object> item4 = new HashMap<>();
                                item4.put("name", section.name);
                                item4.put("title", section.title);
                                item4.put("id", "0");
                                item4.put("childs", Settings.loginResult.mediaTypes);
                                item4.put("type", "mediaDropDown");

                                mMenuItems.add(item4);
                            }
                            break;
                        case "dashboard":
                            // Depends on the dashboard flag that loadMenuInfo copies into the
                            // user, so before that response the value is whatever the login result
                            // held.
                            if (Settings.loginResult.user.dashboard) {
                                HashMap<String, Object> item4 = new HashMap<>();
                                item4.put("name", section.name);
                                item4.put("title", section.title);
                                item4.put("type", section.type);

                                mMenuItems.add(item4);
                            }
                            break;
                        // Production is added with no access check.
                        case "production": {
                            HashMap<String, Object> item4 = new HashMap<>();
                            item4.put("name", section.name);
                            item4.put("title", section.title);
                            item4.put("type", section.type);

                            mMenuItems.add(item4);
                            break;
                        }
                        case "discussions":
                            // Discussions are gated by hasBrandAccess, not hasAccess.
                            if (Settings.hasBrandAccess("BR.discussions") != 0) {
                                if (Validator.listHasItems(Settings.loginResult.discussions)) {

                                    // With more than one discussion type, a single "discussions"
                                    // group lists every type as a child. With exactly one, that
                                    // type becomes a "separated" group whose children are its
                                    // top-level categories (parent_id "0"). For example, two types
                                    // give one group with two children. One type with categories A
                                    // and B (parent "0") and C (parent A) gives a group whose
                                    // children are A and B.
                                    if (Settings.loginResult.discussions.size() > 1) {
                                        mMenuCommunications.clear();
                                        if (Validator.listHasItems(Settings.loginResult.discussions))
                                            mMenuCommunications.addAll(Settings.loginResult.discussions);

                                        HashMap<String, Object> item4 = new HashMap<>();
                                        item4.put("type", "discussion_type");
                                        item4.put("title", "Communication");
                                        item4.put("name", section.name);

                                        mMenuItems.add(item4);
                                    } else {

                                        List<DiscussionCategory> categoriesSortedDesc = new ArrayList<>();

                                        for (DiscussionCategory category : Settings.loginResult.discussions.get(0).categories) {
                                            if (category.parent_id.equals("0"))
                                                categoriesSortedDesc.add(category);
                                        }

                                        HashMap<String, Object> item4 = new HashMap<>();
                                        item4.put("type", "discussion_type");
                                        item4.put("title", Settings.loginResult.discussions.get(0).name);
                                        item4.put("discussion", Settings.loginResult.discussions.get(0));
                                        item4.put("nested", Settings.loginResult.discussions.get(0).nestedLevel);
                                        // The name "separated" drives child counting, child types
                                        // and taps. "nested" decides whether the group row expands
                                        // and whether categories show their own subcategories.
                                        item4.put("name", "separated");
                                        item4.put("childs", categoriesSortedDesc);
                                        item4.put("id", Settings.loginResult.discussions.get(0).itemID);

                                        mMenuItems.add(item4);
                                    }
                                }
                            }
                            break;
                    }
                }
            } else {
                // Unnamed media_type sections become plain "section" rows named "media_page". The
                // main media type gets id "0" and shares the drop-down's selection key, while
                // others use their item ID, so an ID of 17 gives "media_page17".
                if (section.type.equals("media_type")) {
                    HashMap<String, Object> item4 = new HashMap<>();
                    item4.put("name", "media_page");
                    item4.put("title", section.data.name);

                    if (section.data.main.equals("1"))
                        item4.put("id", "0");
                    else
                        item4.put("id", section.data.itemID);

                    item4.put("type", "section");
                    mMenuItems.add(item4);
                } else if (section.type.equals("discussion_type")) {
                    // Standalone discussion-type sections appear only when the selected country's
                    // communication layout is "1", as captured by the country loop above.
                    if (mCommunicationLayout.equals("1")) {
                        if (Settings.hasBrandAccess("BR.discussions") != 0) {
                            if (Validator.listHasItems(section.data.categories)) {

                                List<DiscussionCategory> categoriesSortedDesc = new ArrayList<>();

                                for (DiscussionCategory category : section.data.categories) {
                                    if (category.parent_id.equals("0"))
                                        categoriesSortedDesc.add(category);
                                }

                                HashMap<String, Object> item4 = new HashMap<>();
                                item4.put("type", section.type);
                                item4.put("title", section.data.name);
                                item4.put("discussion", section.data);
                                item4.put("nested", section.data.nestedLevel);
                                item4.put("name", "separated");
                                item4.put("childs", categoriesSortedDesc);
                                item4.put("id", section.data.itemID);

                                mMenuItems.add(item4);
                            }
                        }
                    }
                }
            }
        }

        // Downloads is always the last group and has no access check.
        HashMap<String, Object> item6 = new HashMap<>();
        item6.put("name", "downloads");
        item6.put("title", mContext.getString(R.string.downloads));
        item6.put("type", "section");
        mMenuItems.add(item6);
    }

    /**
     * Every "updatedNotificationCount" broadcast rebuilds the menu data and redraws all rows.
     */
    BroadcastReceiver broadCastUpdatedNotificationCount = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshAdapter();
        }
    };

    /**
     * Does nothing until setupMenu has created the list and adapter, or when there is no login
     * result. Unlike the menu-info callback, it rebuilds mMenuItems before notifying.
     */
    public void refreshAdapter() {
        if (mExpMenuList != null && mAdapter != null) {
            if (Settings.loginResult != null) {
                processData();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Opens a menu destination. A creative order counts as in progress when a recipient type is
     * set (anything but -1) or a creative is selected. In that case the user must confirm, and
     * leaving clears all CustomOrderedArtSingleton state. The hosting activity is finished right
     * after the start, so destinations replace one another rather than piling up. mContext must be
     * a FragmentActivity.
     */
    private void checkIfCanStartActivity(Intent intent, String menuSelected) {

        if (CustomOrderedArtSingleton.getRecipientType() == -1 && CustomOrderedArtSingleton.selectedCreative == null) {
            // menuSelected is set before the new screen starts, so the menu drawn there highlights
            // this entry. Child rows compare it with trim and equalsIgnoreCase, while section rows
            // compare it exactly.
            Settings.menuSelected = menuSelected;
            startActivity(intent);
            ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            ((FragmentActivity) mContext).finish();
        } else {

            CustomDialog customDialog = new CustomDialog(
                    mContext,
                    0,
                    getString(R.string.fields_edited),
                    getString(R.string.are_you_sure_you_wana_leave)
            );

            // Option 1 leaves and clears the creative order state. Option 2 only closes the
            // dialog, and nothing else changes.
            customDialog.setBtnTitle1(getString(R.string.leave));
            customDialog.setBtnOption1((v) -> {

                CustomOrderedArtSingleton.clearAll();

                customDialog.dismissDialog();

                Settings.menuSelected = menuSelected;

                startActivity(intent);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                ((FragmentActivity) mContext).finish();
            });
            customDialog.setBtnTitle2(getString(R.string.cancel));
            customDialog.setBtnOption2((v) -> customDialog.dismissDialog());
        }
    }

    /**
     * Type 1 switches brand and type 2 switches country, while any other value does nothing. It
     * uses the same in-progress test as checkIfCanStartActivity. On leave, the creative-order
     * fields listed below are reset one by one, with selectedSizeType going back to -1, before the
     * switch runs.
     */
    private void checkIfCanPerformAction(int type, String id) {

        if (CustomOrderedArtSingleton.getRecipientType() == -1 && CustomOrderedArtSingleton.selectedCreative == null) {

            switch (type) {
                case 1:
                    mBrandToSwitch = id;
                    switchBrand();
                    break;
                case 2:
                    mCountryToSwitch = id;
                    switchCountry();
                    break;
            }
        } else {

            CustomDialog customDialog = new CustomDialog(
                    mContext,
                    0,
                    getString(R.string.fields_edited),
                    getString(R.string.are_you_sure_you_wana_leave)
            );

            customDialog.setBtnTitle1(getString(R.string.leave));
            customDialog.setBtnOption1((v) -> {

                CustomOrderedArtSingleton.selectedDealer = null;
                CustomOrderedArtSingleton.selectedEvents = null;
                CustomOrderedArtSingleton.selectedUsers = null;
                CustomOrderedArtSingleton.selectedSize = null;
                CustomOrderedArtSingleton.selectedSizeType = -1;
                CustomOrderedArtSingleton.areas = null;
                CustomOrderedArtSingleton.selectedCreative = null;
                CustomOrderedArtSingleton.selectedPublishingOptions = null;
                CustomOrderedArtSingleton.selectedExtraCosts = null;
                CustomOrderedArtSingleton.alarmList = null;

                customDialog.dismissDialog();

                switch (type) {
                    case 1:
                        mBrandToSwitch = id;
                        switchBrand();
                        break;
                    case 2:
                        mCountryToSwitch = id;
                        switchCountry();
                        break;
                }
            });
            customDialog.setBtnTitle2(getString(R.string.cancel));
            customDialog.setBtnOption2((v) -> customDialog.dismissDialog());
        }
    }

    /**
     * Adapter over mMenuItems for AnimatedExpandableListView. Rows read the fragment's lists
     * directly, so processData must update them before notifyDataSetChanged. Group types are 0
     * header, 1 badge bar, 2 brands, 3 countries, 4 plain section, 5 discussion and 6 media
     * drop-down. Child types are 0 brand, 1 country, 2 contact, 3 order, 4 discussion type, 5 flat
     * category, 6 category with subcategories, 7 media type and 8 fallback.
     */
    private class MenuListAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

        private final LayoutInflater mInflater;

        private MenuListAdapter() {
            // Uses mContext, which onCreateView sets before setupMenu creates this adapter.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return mMenuItems.size();
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {

            Object name = mMenuItems.get(groupPosition).get("name");

            if (name != null) {
                List<DiscussionCategory> childs;
                switch (name.toString()) {
                    case "discussions":
                        return mMenuCommunications.size();
                    case "contact_types":
                        // A single contact type is shown as a direct link on the group row, so its
                        // group reports no children. For example, one contact type gives 0
                        // children and three give 3.
                        if (mMenuContacts.size() == 1) {
                            return 0;
                        } else {
                            return mMenuContacts.size();
                        }
                    case "orders":
                        return mMenuOrders.size();
                    case "media_page":
                        childs = (List<DiscussionCategory>) mMenuItems.get(groupPosition).get("childs");

                        if (childs != null)
                            return childs.size();
                        else
                            // Without children the count falls back to the communications list
                            return mMenuCommunications.size();
                    case "countries":
                        return mCountries.size();
                    case "brands":
                        return mBrands.size();
                    case "separated":
                        childs = (List<DiscussionCategory>) mMenuItems.get(groupPosition).get("childs");

                        if (childs != null)
                            return childs.size();
                        else
                            return mMenuCommunications.size();
                }
            }
            return 0;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Groups and children are identified by position only, and row content is looked up
            // from the fragment's lists at bind time.
            return childPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        /**
         * Picks the group view from "type". The result must stay between 0 and getGroupTypeCount()
         * - 1, because recycled views are handed back per type.
         */
        @Override
        public int getGroupType(int groupPosition) {

            Object type = mMenuItems.get(groupPosition).get("type");

            if (type != null) {
                switch (type.toString()) {
                    case "notifications":
                        return 1;
                    case "brands":
                        return 2;
                    case "countries":
                        return 3;
                    case "section":
                        return 4;
                    case "discussion_type":
                        return 5;
                    case "mediaDropDown":
                        return 6;
                    default:
                        return 0;
                }
            }
            return 0;
        }

        /**
         * Picks the child view from "name". The result must stay below getRealChildTypeCount(),
         * and a group without a name gets 8.
         */
        @Override
        public int getRealChildType(int groupPosition, int childPosition) {

            Object name = mMenuItems.get(groupPosition).get("name");

            if (name == null) {
                return 8;
            }

            switch (name.toString()) {
                case "brands":
                    return 0;
                case "countries":
                    return 1;
                case "contact_types":
                    return 2;
                case "orders":
                    return 3;
                case "discussions":
                    return 4;
                case "separated":
                    // A top-level category gets the nested layout (type 6) only when it has
                    // subcategories and the type's "nested" level is above 1. "nested" must parse
                    // as an integer. For example, nested "2" with subcategories gives type 6,
                    // while nested "1" gives type 5 even when subcategories exist.
                    if (Validator.listHasItems(((DiscussionCategory) ((List) mMenuItems.get(groupPosition).get("childs")).get(childPosition)).childs) && Integer.parseInt(mMenuItems.get(groupPosition).get("nested").toString()) > 1) {
                        return 6;
                    } else {
                        return 5;
                    }
                case "media_page":
                    if (Validator.listHasItems((List) mMenuItems.get(groupPosition).get("childs")))
                        return 7;
                    else
                        return 8;
            }

            return 8;
        }

        @Override
        public int getGroupTypeCount() {
            // Covers the seven group types 0 to 6 returned by getGroupType. A new group type needs
            // this raised.
            return 7;
        }

        @Override
        public int getRealChildTypeCount() {
            // Covers the nine child types 0 to 8 returned by getRealChildType.
            return 9;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Each case inflates its layout only for a fresh view, and a recycled view of the same
         * type brings its ViewHolder in the tag. State set on one bind stays on a recycled row, so
         * each case sets its visibility, colours and listeners explicitly.
         */
        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, final ViewGroup parent) {

            View v = convertView;

            int type = getGroupType(groupPosition);

            ViewHolder holder = null;

            switch (type) {

                case 0:

                    if (v == null) {
                        holder = new ViewHolder();

                        v = mInflater.inflate(R.layout.cell_main_menu_header, parent, false);

                        holder.txtFullName = v.findViewById(R.id.txtUserFullName);
                        holder.txtUsername = v.findViewById(R.id.txtUsername);
                        holder.imgAvatar = v.findViewById(R.id.imgAvatar);
                        holder.rowContent = v.findViewById(R.id.rowContent);
                        holder.spinner = v.findViewById(R.id.spinner);
                        v.setTag(holder);

                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    User user = Settings.loginResult.user;

                    String fullName = user.firstName + " " + user.lastName;

                    holder.txtFullName.setText(fullName);
                    holder.txtFullName.setTextColor(Settings.getSideMenuTextColor(mContext));

                    holder.txtUsername.setText(user.username);
                    holder.txtUsername.setTextColor(Settings.getSideMenuTextColor(mContext));

                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.spin();

                    // When stockAvatar is "0", the avatar is fetched by key through
                    // S3FileDownloader. Any other value loads the stock avatar URL through
                    // GlideLoader. Both loaders get the spinner.
                    if (user.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(user.avatarKey(), mContext, holder.spinner, holder.imgAvatar, true);
                    } else {
                        GlideLoader.setImage(mContext, holder.spinner, user.stockAvatarUrlString(), holder.imgAvatar);
                    }

                    holder.rowContent.setOnClickListener((view) -> {
                        Intent intent = new Intent(mContext, UserProfileMenu.class);
                        intent.putExtra("userFullName", Settings.loginResult.user.firstName + " " + Settings.loginResult.user.lastName);
                        checkIfCanStartActivity(intent, "userSettings");
                    });

                    break;
                case 1:

                    if (v == null) {
                        holder = new ViewHolder();

                        v = mInflater.inflate(R.layout.cell_main_menu_notifications, parent, false);

                        holder.frameCart = v.findViewById(R.id.frameCart);
                        holder.txtCart = v.findViewById(R.id.txtCart);
                        holder.imgCart = v.findViewById(R.id.imgCart);
                        holder.separator = v.findViewById(R.id.cartNotificationsSeparator);
                        holder.frameNotifications = v.findViewById(R.id.frameNotifications);
                        holder.txtNotifications = v.findViewById(R.id.txtNotifications);
                        holder.imgNotifications = v.findViewById(R.id.imgNotifications);
                        holder.separator2 = v.findViewById(R.id.notificationsMessagesSeparator);
                        holder.frameMessages = v.findViewById(R.id.frameMessages);
                        holder.txtMessages = v.findViewById(R.id.txtMessages);
                        holder.imgMessages = v.findViewById(R.id.imgMessages);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    holder.txtNotifications.setTextColor(Settings.getSideMenuTextColor(mContext));

                    holder.imgNotifications.setColorFilter(Settings.getSideMenuIconColor(mContext));

                    // The notification badge shows the unread count of the selected brand and
                    // country only. A null or "0" count, or a brand without countries, hides the
                    // badge but keeps its space (INVISIBLE).
                    if (Settings.loginResult.user != null) {
                        if (Settings.loginResult.user.brands != null && !Settings.loginResult.user.brands.isEmpty()) {
                            for (Brand brand : Settings.loginResult.user.brands) {
                                if (brand.brandID.equals(Settings.loginResult.user.selectedBrand)) {
                                    if (brand.countries != null && !brand.countries.isEmpty()) {
                                        for (Country country : brand.countries) {
                                            if (country.countryID.equals(Settings.loginResult.user.selectedCountry)) {
                                                if (country.unreadNotifications != null && !country.unreadNotifications.equals("0")) {
                                                    holder.txtNotifications.setVisibility(View.VISIBLE);
                                                    holder.txtNotifications.setText(country.unreadNotifications);
                                                    holder.txtNotifications.setBadgePosition(5);
                                                    holder.txtNotifications.setBadgeBackgroundColor(Settings.getThemeColor(mContext));
                                                } else {
                                                    holder.txtNotifications.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        }
                                    } else {
                                        holder.txtNotifications.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                        } else {
                            holder.txtNotifications.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.txtNotifications.setVisibility(View.INVISIBLE);
                    }

                    holder.frameNotifications.setOnClickListener((view) -> {
                        Intent intent = new Intent(mContext, Notifications.class);
                        checkIfCanStartActivity(intent, "notifications");
                    });

                    // The cart frame is shown only with "BR.orders" access. Its count comes from
                    // the menu info, so the badge stays hidden until that response arrives, and
                    // cart_quantity must then parse as an integer.
                    if (Settings.hasAccess("BR.orders") != 0) {

                        if (mMenuUnseenCount != null && Integer.parseInt(mMenuUnseenCount.cart_quantity) > 0) {
                            holder.txtCart.setVisibility(View.VISIBLE);
                            holder.txtCart.setText(mMenuUnseenCount.cart_quantity);
                            holder.txtCart.setBadgePosition(5);
                            holder.txtCart.setBadgeBackgroundColor(Settings.getThemeColor(mContext));
                            holder.txtCart.setTextColor(Settings.getSideMenuTextColor(mContext));
                        } else {
                            holder.txtCart.setVisibility(View.GONE);
                        }

                        holder.imgCart.setColorFilter(Settings.getSideMenuIconColor(mContext));

                        holder.separator.setVisibility(View.VISIBLE);
                        holder.frameCart.setVisibility(View.VISIBLE);

                        holder.frameCart.setOnClickListener((view) -> {
                            Intent intent = new Intent(mContext, CartCheckout.class);
                            checkIfCanStartActivity(intent, "checkout");
                        });
                    } else {

                        holder.separator.setVisibility(View.GONE);
                        holder.frameCart.setVisibility(View.GONE);
                    }

                    // Direct messages are hidden only when the user lacks "BR.app.dm.android"
                    // access and isDeveloper is not 1. The unread count comes from loginResult,
                    // not from the menu info.
                    if (Settings.hasAccess("BR.app.dm.android") == 0 && Settings.getUser().isDeveloper != 1) {
                        holder.separator2.setVisibility(View.GONE);
                        holder.frameMessages.setVisibility(View.GONE);
                    } else {

                        if (Settings.loginResult != null && !Settings.loginResult.unreadDirectMessagesCount.equals("0")) {

                            holder.txtMessages.setBadgePosition(5);
                            holder.txtMessages.setBadgeBackgroundColor(Settings.getThemeColor(mContext));
                            holder.txtMessages.setTextColor(Settings.getSideMenuTextColor(mContext));
                            holder.txtMessages.setText(Settings.loginResult.unreadDirectMessagesCount);
                            holder.txtMessages.setVisibility(View.VISIBLE);

                        } else {
                            holder.txtMessages.setVisibility(View.INVISIBLE);
                        }

                        holder.imgMessages.setColorFilter(Settings.getSideMenuIconColor(mContext));
                        
                        holder.separator2.setVisibility(View.VISIBLE);
                        holder.frameMessages.setVisibility(View.VISIBLE);

                        holder.frameMessages.setOnClickListener((view) -> {
                            Intent intent = new Intent(mContext, DMConversations.class);
                            checkIfCanStartActivity(intent, "direct_messages");
                        });
                    }

                    break;
                case 2:

                    if (v == null) {

                        v = mInflater.inflate(R.layout.cell_main_menu_expandable_list_header, parent, false);

                        holder = new ViewHolder();

                        holder.txtType = v.findViewById(R.id.txtType);
                        holder.txtBrand = v.findViewById(R.id.txtName);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.cellBody = v.findViewById(R.id.cellBody);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    String brandTitle = "   " + mContext.getString(R.string.brand).toUpperCase() + ": ";

                    holder.txtType.setText(brandTitle);
                    holder.txtType.setTextColor(Settings.getThemeColor(mContext));

                    holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                    if (isExpanded)
                        holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                    else
                        holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);


                    String brandName = "";

                    for (Brand brand : Settings.loginResult.user.brands) {
                        if (brand.brandID.equals(mSelectedBrand)) {
                            brandName = brand.brandName;
                        }
                    }

                    holder.txtBrand.setText(brandName);
                    holder.txtBrand.setTextColor(Settings.getSideMenuTextColor(mContext));

                    ViewHolder finalHolder = holder;
                    // The tap acts on the isExpanded value captured when this row was bound.
                    holder.cellBody.setOnClickListener((view) -> {
                        if (isExpanded) {
                            ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                            finalHolder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                        } else {
                            ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                            finalHolder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                        }
                    });

                    // With no other brand to switch to, the chevron is hidden, but the tap
                    // listener stays.
                    if (mBrands.size() < 1) {
                        holder.imgIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imgIndicator.setVisibility(View.VISIBLE);
                        holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));
                    }
                    break;
                case 3:

                    if (v == null) {

                        v = mInflater.inflate(R.layout.cell_main_menu_expandable_list_header, parent, false);

                        holder = new ViewHolder();

                        holder.txtType = v.findViewById(R.id.txtType);
                        holder.txtCountry = v.findViewById(R.id.txtName);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.cellBody = v.findViewById(R.id.cellBody);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    String countryTitle = "   " + mContext.getString(R.string.country).toUpperCase() + ": ";

                    holder.txtType.setText(countryTitle);
                    holder.txtType.setTextColor(Settings.getThemeColor(mContext));

                    holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                    if (isExpanded)
                        holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                    else
                        holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);


                    ViewHolder finalHolder1 = holder;
                    holder.cellBody.setOnClickListener((view) -> {

                        // Unlike the brand row, a tap does nothing when there is no other country.
                        if (mCountries.size() > 0) {
                            if (isExpanded) {
                                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                                finalHolder1.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                            } else {
                                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                                finalHolder1.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            }
                        }
                    });

                    String countryName = "";

                    for (Brand brand : Settings.loginResult.user.brands) {
                        if (brand.brandID.equals(mSelectedBrand)) {
                            for (Country country : brand.countries) {
                                if (country.countryID.equals(mSelectedCountry)) {
                                    countryName = country.name;
                                }
                            }
                        }
                    }

                    holder.txtCountry.setText(countryName);
                    holder.txtCountry.setTextColor(Settings.getSideMenuTextColor(mContext));

                    if (mCountries.size() < 1) {
                        holder.imgIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        holder.imgIndicator.setVisibility(View.VISIBLE);
                        holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));
                    }
                    break;
                case 4:
                    if (v == null) {

                        v = mInflater.inflate(R.layout.cell_main_menu_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtTitle = v.findViewById(R.id.txtTitle);
                        holder.imgImage = v.findViewById(R.id.imgLogo);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    holder.txtTitle.setTextColor(Settings.getSideMenuTextColor(mContext));

                    holder.txtTitle.setText(Objects.requireNonNull(mMenuItems.get(groupPosition).get("title")).toString());
                    holder.txtCount.setVisibility(View.GONE);
                    holder.imgIndicator.setVisibility(View.GONE);

                    // Plain section rows are told apart by "name". Each branch sets its own icon,
                    // highlight and tap target.
                    if (Objects.requireNonNull(mMenuItems.get(groupPosition).get("name")).toString().equals("dashboard")) {

                        holder.imgImage.setImageResource(R.drawable.menu_dashboard);

                        if (Settings.menuSelected.equals("dashboard")) {
                            holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                            holder.imgImage.setColorFilter(Settings.getSideMenuTextColor(mContext));
                        } else {
                            holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                            holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));
                        }

                        holder.cellBody.setOnClickListener((view) -> {
                            Intent intent = new Intent(mContext, DashboardActivity.class);
                            checkIfCanStartActivity(intent, "dashboard");
                        });
                    } else if (Objects.equals(Objects.requireNonNull(mMenuItems.get(groupPosition).get("name")).toString(), "media_page")) {

                        holder.imgImage.setImageResource(R.drawable.menu_share_direct);

                        if (mMenuUnseenCount != null && Validator.stringIsSet(mMenuUnseenCount.unseen_media_count) && !mMenuUnseenCount.unseen_media_count.equals("0")) {
                            holder.txtCount.setVisibility(View.VISIBLE);
                            holder.txtCount.setText(mMenuUnseenCount.unseen_media_count);
                            GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                            // The badge turns dark grey when this row is the selected one
                            // ("media_page" plus the group's id), and uses the theme colour
                            // otherwise.
                            if (Settings.menuSelected.equals("media_page" + mMenuItems.get(groupPosition).get("id"))) {
                                bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                            } else {
                                bgShape.setColor(Settings.getThemeColor(mContext));
                            }

                        } else {
                            holder.txtCount.setVisibility(View.GONE);
                        }

                        if (Objects.equals(Settings.menuSelected, "media_page" + mMenuItems.get(groupPosition).get("id"))) {
                            holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                            holder.imgImage.setColorFilter(Settings.getSideMenuTextColor(mContext));
                        } else {
                            holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                            holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));
                        }

                        holder.cellBody.setOnClickListener((view) -> {

                            // With several media entries, the row opens the list for this type id.
                            // With exactly one, it opens that media page directly by its id.
                            if (Settings.loginResult.media.size() > 1) {
                                Intent intent = new Intent(mContext, MediaPages.class);
                                intent.putExtra("typeId", (String) mMenuItems.get(groupPosition).get("id"));
                                checkIfCanStartActivity(intent, "media_page" + mMenuItems.get(groupPosition).get("id"));
                            } else {
                                Intent intent = new Intent(mContext, MediaPage.class);
                                intent.putExtra("id", Settings.loginResult.media.get(0).id);
                                checkIfCanStartActivity(intent, "media_page" + mMenuItems.get(groupPosition).get("id"));
                            }
                        });
                    } else if (Objects.requireNonNull(mMenuItems.get(groupPosition).get("name")).equals("contact_types")) {

                        holder.imgImage.setImageResource(R.drawable.menu_dealers);

                        // A single contact type makes the section row itself open Dealers with
                        // "contact_types" as the selection key, matching getRealChildrenCount
                        // returning 0. With several, the row expands to list them.
                        if (mMenuContacts.size() == 1) {
                            holder.imgIndicator.setVisibility(View.GONE);
                            holder.txtTitle.setText(mMenuContacts.get(0).name);

                            if (Settings.menuSelected.equals("contact_types")) {
                                holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                                holder.imgImage.setColorFilter(Settings.getSideMenuTextColor(mContext));
                            } else {
                                holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                                holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));
                            }

                            holder.cellBody.setOnClickListener((view) -> {
                                Intent intent = new Intent(mContext, Dealers.class);
                                intent.putExtra("contactGroup", mMenuContacts.get(0));
                                checkIfCanStartActivity(intent, "contact_types");
                            });
                        } else {
                            holder.imgIndicator.setVisibility(View.VISIBLE);

                            holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                            holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                            holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));

                            if (isExpanded)
                                holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            else
                                holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);

                            ViewHolder finalHolder2 = holder;
                            holder.cellBody.setOnClickListener((view) -> {
                                if (isExpanded) {
                                    ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                                    finalHolder2.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                                } else {
                                    ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                                    finalHolder2.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                                }
                            });
                        }

                    } else if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "orders")) {

                        holder.imgIndicator.setVisibility(View.VISIBLE);
                        holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                        holder.imgImage.setImageResource(R.drawable.menu_order);
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));


                        if (isExpanded)
                            holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                        else
                            holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);


                        ViewHolder finalHolder3 = holder;
                        holder.cellBody.setOnClickListener((view) -> {
                            if (isExpanded) {
                                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                                finalHolder3.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                            } else {
                                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                                finalHolder3.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            }
                        });

                    } else if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "approvals")) {

                        holder.imgIndicator.setVisibility(View.VISIBLE);
                        holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                        holder.imgImage.setImageResource(R.drawable.menu_approval);
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));


                        if (isExpanded)
                            holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                        else
                            holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);

                        ViewHolder finalHolder31 = holder;
                        holder.cellBody.setOnClickListener((view) -> {
                            if (isExpanded) {
                                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                                finalHolder31.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                            } else {
                                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                                finalHolder31.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            }
                        });

                    } else if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "production")) {

                        holder.imgImage.setImageResource(R.drawable.menu_production);

                        if (Settings.menuSelected.equals("production")) {
                            holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                            holder.imgImage.setColorFilter(Settings.getSideMenuTextColor(mContext));
                        } else {
                            holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                            holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));
                        }

                        holder.cellBody.setOnClickListener((view) -> {
                            Intent intent = new Intent(mContext, Projects.class);
                            checkIfCanStartActivity(intent, "production");
                        });

                    } else if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "downloads")) {

                        if (Settings.menuSelected.equals("downloads")) {
                            holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                            holder.imgImage.setColorFilter(Settings.getSideMenuTextColor(mContext));
                        } else {
                            holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                            holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));
                        }

                        holder.imgIndicator.setVisibility(View.GONE);
                        holder.txtTitle.setText(mContext.getString(R.string.downloads));
                        holder.imgImage.setImageResource(R.drawable.menu_downloads);
                        holder.cellBody.setOnClickListener((view) -> {
                            Intent intent = new Intent(mContext, Downloads.class);
                            checkIfCanStartActivity(intent, "downloads");
                        });
                    }
                    break;
                case 5:

                    if (v == null) {

                        v = mInflater.inflate(R.layout.cell_main_menu_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtTitle = v.findViewById(R.id.txtTitle);
                        holder.imgImage = v.findViewById(R.id.imgLogo);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    holder.txtTitle.setTextColor(Settings.getSideMenuTextColor(mContext));

                    holder.txtCount.setVisibility(View.GONE);

                    if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "separated")) {

                        // Nesting level "0" turns the discussion group into a direct link to its
                        // type, with no expansion. nestedLevel is held as a string and compared
                        // with "0".
                        if (Objects.equals(mMenuItems.get(groupPosition).get("nested"), "0")) {

                            holder.imgIndicator.setVisibility(View.GONE);

                            holder.txtTitle.setText(Objects.requireNonNull(mMenuItems.get(groupPosition).get("title")).toString());
                            holder.imgImage.setImageResource(R.drawable.menu_embedded_discussions);

                            // The selection key is the lowercase title, which for these groups is
                            // the discussion type's name. This matches the key set on tap,
                            // discussion.name.toLowerCase().
                            if (Settings.menuSelected.equals(Objects.requireNonNull(mMenuItems.get(groupPosition).get("title")).toString().toLowerCase())) {
                                holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                                holder.imgImage.setColorFilter(Settings.getSideMenuTextColor(mContext));
                            } else {
                                holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                                holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));
                            }

                            final MenuItem discussion = (MenuItem) mMenuItems.get(groupPosition).get("discussion");

                            holder.cellBody.setOnClickListener((view) -> {

                                if (discussion != null) {
                                    Intent intent = new Intent(mContext, Discussions.class);
                                    intent.putExtra("group", discussion);
                                    intent.putExtra("categoryTypeId", discussion.itemID);
                                    intent.putExtra("categories", (Serializable) discussion.categories);

                                    checkIfCanStartActivity(intent, discussion.name.toLowerCase());
                                }
                            });

                        } else {

                            holder.imgIndicator.setVisibility(View.VISIBLE);

                            holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                            holder.txtTitle.setText(Objects.requireNonNull(mMenuItems.get(groupPosition).get("title")).toString());
                            holder.imgImage.setImageResource(R.drawable.menu_embedded_discussions);

                            if (mMenuUnseenCount != null) {
                                // The badge for a discussion type comes from
                                // discussionsCounters.types, keyed by the group's id. Each
                                // non-matching entry hides the badge, and the first entry with a
                                // matching key decides and ends the loop, so a match anywhere in
                                // the data wins. For example, entries ("5","0") and ("7","3") with
                                // id "7" show 3, and with id "9" the badge stays hidden.
                                for (ObjectArray.DataObject dataObject : mMenuUnseenCount.discussionsCounters.types.data) {
                                    if (Objects.equals(Objects.requireNonNull(mMenuItems.get(groupPosition).get("id")).toString(), dataObject.key)) {
                                        if (!dataObject.value.equals("0")) {
                                            holder.txtCount.setVisibility(View.VISIBLE);
                                            holder.txtCount.setText(dataObject.value);
                                            GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                                            if (Settings.menuSelected.equals("media_page")) {
                                                bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                                            } else {
                                                bgShape.setColor(Settings.getThemeColor(mContext));
                                            }
                                            break;
                                        } else {
                                            holder.txtCount.setVisibility(View.GONE);
                                            break;
                                        }
                                    } else {
                                        holder.txtCount.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                holder.txtCount.setVisibility(View.GONE);
                            }

                            holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                            holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));

                            if (isExpanded)
                                holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            else
                                holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);


                            ViewHolder finalHolder4 = holder;
                            holder.cellBody.setOnClickListener((view) -> {
                                if (isExpanded) {
                                    ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                                    finalHolder4.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                                } else {
                                    ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                                    finalHolder4.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                                }
                            });

                        }
                    } else if (Objects.equals(mMenuItems.get(groupPosition).get("name"), "discussions")) {

                        holder.imgIndicator.setVisibility(View.VISIBLE);

                        holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                        holder.txtTitle.setText(Objects.requireNonNull(mMenuItems.get(groupPosition).get("title")).toString());
                        holder.imgImage.setImageResource(R.drawable.menu_embedded_discussions);
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));

                        if (isExpanded)
                            holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                        else
                            holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);

                        if (mMenuUnseenCount != null) {
                            // The "discussions" group shows the total count across all discussion
                            // types.
                            if (!mMenuUnseenCount.discussionsCounters.total.equals("0")) {
                                holder.txtCount.setVisibility(View.VISIBLE);
                                holder.txtCount.setText(mMenuUnseenCount.discussionsCounters.total);
                                GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                                if (Settings.menuSelected.equals("media_page")) {
                                    bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                                } else {
                                    bgShape.setColor(Settings.getThemeColor(mContext));
                                }
                            } else {
                                holder.txtCount.setVisibility(View.GONE);
                            }
                        } else {
                            holder.txtCount.setVisibility(View.GONE);
                        }

                        ViewHolder finalHolder5 = holder;
                        holder.cellBody.setOnClickListener((view) -> {
                            if (isExpanded) {
                                ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                                finalHolder5.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                            } else {
                                ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                                finalHolder5.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            }
                        });
                    }
                    break;
                case 6:

                    if (v == null) {

                        v = mInflater.inflate(R.layout.cell_main_menu_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtTitle = v.findViewById(R.id.txtTitle);
                        holder.imgImage = v.findViewById(R.id.imgLogo);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    holder.txtTitle.setTextColor(Settings.getSideMenuTextColor(mContext));

                    holder.txtCount.setVisibility(View.GONE);

                    holder.imgIndicator.setVisibility(View.VISIBLE);

                    holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                    holder.txtTitle.setText(Objects.requireNonNull(mMenuItems.get(groupPosition).get("title")).toString());
                    holder.imgImage.setImageResource(R.drawable.menu_share_direct);
                    holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                    holder.imgImage.setColorFilter(Settings.getSideMenuIconColor(mContext));

                    if (isExpanded)
                        holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                    else
                        holder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);

                    // Same badge rule as the media section row, with the selection key
                    // "media_page" plus the group's id.
                    if (mMenuUnseenCount != null && Validator.stringIsSet(mMenuUnseenCount.unseen_media_count) && !mMenuUnseenCount.unseen_media_count.equals("0")) {
                        holder.txtCount.setVisibility(View.VISIBLE);
                        holder.txtCount.setText(mMenuUnseenCount.unseen_media_count);
                        GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                        if (Settings.menuSelected.equals("media_page" + mMenuItems.get(groupPosition).get("id"))) {
                            bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                        } else {
                            bgShape.setColor(Settings.getThemeColor(mContext));
                        }

                    } else {
                        holder.txtCount.setVisibility(View.GONE);
                    }

                    ViewHolder finalHolder6 = holder;
                    holder.cellBody.setOnClickListener((view) -> {
                        if (isExpanded) {
                            ((AnimatedExpandableListView) parent).collapseGroupWithAnimation(groupPosition);
                            finalHolder6.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                        } else {
                            ((AnimatedExpandableListView) parent).expandGroupWithAnimation(groupPosition);
                            finalHolder6.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                        }
                    });
                    break;
            }
            return v;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View v = convertView;

            int type = getRealChildType(groupPosition, childPosition);

            ViewHolder holder = null;

            switch (type) {

                case 0:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_expandable_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtBrandItem = v.findViewById(R.id.txtBrand);
                        holder.txtCount = v.findViewById(R.id.txtCount);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    holder.txtBrandItem.setText(mBrands.get(childPosition).brandName);
                    holder.txtBrandItem.setTextColor(Settings.getSideMenuTextColor(mContext));

                    // A brand child's count sums unread notifications over all of that brand's
                    // countries, and each value must parse as an integer. For example, countries
                    // with "2", "0" and "5" give 7, and a total of 0 hides the badge.
                    int countrySpecificUnreadNotificationsCount = 0;

                    if (Settings.loginResult != null && Settings.loginResult.user != null && Settings.loginResult.user.brands != null) {
                        for (Brand brand : Settings.loginResult.user.brands) {
                            if (brand.brandID.equals(mBrands.get(childPosition).brandID)) {
                                if (brand.countries != null && !brand.countries.isEmpty()) {
                                    for (Country country : brand.countries) {
                                        if (country.unreadNotifications != null && !country.unreadNotifications.isEmpty()) {
                                            countrySpecificUnreadNotificationsCount += Integer.parseInt(country.unreadNotifications);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (countrySpecificUnreadNotificationsCount == 0) {
                        holder.txtCount.setVisibility(View.GONE);
                    } else {
                        holder.txtCount.setVisibility(View.VISIBLE);

                        GradientDrawable bgShape = new GradientDrawable();
                        bgShape.setColor(Settings.getThemeColor(mContext));
                        bgShape.setCornerRadius(5);

                        holder.txtCount.setBackground(bgShape);
                        holder.txtCount.setTextColor(Settings.getSideMenuTextColor(mContext));
                        holder.txtCount.setText(String.valueOf(countrySpecificUnreadNotificationsCount));
                    }

                    // The row's own listener takes the tap, so brand switching goes through
                    // checkIfCanPerformAction rather than the list's child click listener.
                    v.setOnClickListener((view) -> {
                        checkIfCanPerformAction(1, mBrands.get(childPosition).brandID);
                    });
                    break;
                case 1:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_expandable_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtCountryItem = v.findViewById(R.id.txtBrand);
                        holder.txtCount = v.findViewById(R.id.txtCount);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    holder.txtCountryItem.setText(mCountries.get(childPosition).name);
                    holder.txtCountryItem.setTextColor(Settings.getSideMenuTextColor(mContext));

                    // The text is reset to "0" so a recycled row does not keep another country's
                    // count. Visibility is then decided by comparing the displayed text with "0",
                    // so a country with a null or "0" count stays hidden.
                    holder.txtCount.setText("0");

                    if (Settings.loginResult != null && Settings.loginResult.user != null && Settings.loginResult.user.brands != null) {
                        for (Brand brand : Settings.loginResult.user.brands) {
                            if (brand.brandID.equals(mSelectedBrand)) {
                                if (brand.countries != null && !brand.countries.isEmpty()) {
                                    for (Country country : brand.countries) {
                                        if (country.countryID.equals(mCountries.get(childPosition).countryID)) {
                                            if (country.unreadNotifications != null) {
                                                GradientDrawable bgShape = new GradientDrawable();
                                                bgShape.setColor(Settings.getThemeColor(mContext));
                                                bgShape.setCornerRadius(5);

                                                holder.txtCount.setBackground(bgShape);
                                                holder.txtCount.setTextColor(Settings.getSideMenuTextColor(mContext));
                                                holder.txtCount.setText(country.unreadNotifications);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    holder.txtCount.setVisibility(holder.txtCount.getText().equals("0") ? View.GONE : View.VISIBLE);

                    v.setOnClickListener((view) -> checkIfCanPerformAction(2, mCountries.get(childPosition).countryID));
                    break;
                case 2:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_expandable_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtOrderItem = v.findViewById(R.id.txtBrand);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.separator = v.findViewById(R.id.separator);
                        holder.txtCount = v.findViewById(R.id.txtCount);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    // This row sets no listener, so taps reach setupMenu's child click listener,
                    // which opens Dealers for this contact type.
                    if (mMenuContacts.get(childPosition).name.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                        holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                    }

                    holder.txtCount.setVisibility(View.GONE);
                    holder.txtOrderItem.setText(mMenuContacts.get(childPosition).name);
                    holder.txtOrderItem.setTextColor(Settings.getSideMenuTextColor(mContext));
                    break;
                case 3:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_expandable_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtOrderItem = v.findViewById(R.id.txtBrand);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.separator = v.findViewById(R.id.separator);
                        holder.txtCount = v.findViewById(R.id.txtCount);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    // This row sets no listener, so taps reach setupMenu's child click listener,
                    // which dispatches on the entry's itemType.
                    if (mMenuOrders.get(childPosition).title.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                        holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                    }

                    holder.txtCount.setVisibility(View.GONE);

                    holder.txtOrderItem.setText(mMenuOrders.get(childPosition).title);
                    holder.txtOrderItem.setTextColor(Settings.getSideMenuTextColor(mContext));
                    break;
                case 4:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtOrderItem = v.findViewById(R.id.txtBrand);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.separator = v.findViewById(R.id.separator);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.recyclerView = v.findViewById(R.id.recyclerView);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    if (mMenuCommunications.get(childPosition).name.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                        holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                    }

                    if (mMenuUnseenCount != null) {
                        for (ObjectArray.DataObject dataObject : mMenuUnseenCount.discussionsCounters.types.data) {
                            if (mMenuCommunications.get(childPosition).itemID.equals(dataObject.key)) {
                                if (!dataObject.value.equals("0")) {
                                    holder.txtCount.setVisibility(View.VISIBLE);
                                    holder.txtCount.setText(dataObject.value);
                                    GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                                    if (Settings.menuSelected.equals("discussion")) {
                                        bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                                    } else {
                                        bgShape.setColor(Settings.getThemeColor(mContext));
                                    }
                                    break;
                                } else {
                                    holder.txtCount.setVisibility(View.GONE);
                                    break;
                                }
                            } else {
                                holder.txtCount.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.txtCount.setVisibility(View.GONE);
                    }

                    holder.txtOrderItem.setText(mMenuCommunications.get(childPosition).name);

                    holder.txtOrderItem.setTextColor(Settings.getSideMenuTextColor(mContext));

                    List<DiscussionCategory> categoriesSortedDesc = new ArrayList<>();

                    for (DiscussionCategory category : mMenuCommunications.get(childPosition).categories) {
                        if (category.parent_id.equals("0"))
                            categoriesSortedDesc.add(category);
                    }

                    if (Validator.listHasItems(categoriesSortedDesc)) {

                        // A discussion type with top-level categories and a nesting level above 0
                        // gets an inline list of those categories, toggled by tapping the row. The
                        // expanded flag is stored on the MenuItem itself. Without that list, the
                        // tap reaches setupMenu and opens the type.
                        if (Integer.parseInt(mMenuCommunications.get(childPosition).nestedLevel) > 0) {

                            holder.imgIndicator.setVisibility(View.VISIBLE);

                            holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                            ViewHolder finalHolder = holder;
                            v.setOnClickListener((view) -> {
                                if (mMenuCommunications.get(childPosition).expanded) {
                                    finalHolder.recyclerView.setVisibility(View.GONE);
                                    finalHolder.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                                    mMenuCommunications.get(childPosition).expanded = false;
                                } else {
                                    finalHolder.recyclerView.setVisibility(View.VISIBLE);
                                    finalHolder.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                                    mMenuCommunications.get(childPosition).expanded = true;
                                }
                            });

                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                            holder.recyclerView.setLayoutManager(mLayoutManager);


                            // A new ChildListAdapter is built on every bind, and this local
                            // mAdapter shadows the fragment's field of the same name.
                            ChildListAdapter mAdapter = new ChildListAdapter(categoriesSortedDesc, mMenuCommunications.get(childPosition));
                            holder.recyclerView.setAdapter(mAdapter);

                        } else {
                            holder.imgIndicator.setVisibility(View.GONE);
                            v.setOnClickListener(null);
                            v.setClickable(false);
                        }

                    } else {
                        holder.imgIndicator.setVisibility(View.GONE);
                        v.setOnClickListener(null);
                        v.setClickable(false);
                    }
                    break;
                case 5:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtOrderItem = v.findViewById(R.id.txtBrand);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.separator = v.findViewById(R.id.separator);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.recyclerView = v.findViewById(R.id.recyclerView);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    // The child comes from the group's own "childs" list, the top-level categories
                    // of that discussion type.
                    final DiscussionCategory discussionCategory = (DiscussionCategory) ((List) mMenuItems.get(groupPosition).get("childs")).get(childPosition);

                    if (discussionCategory.name.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                        holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                    }

                    if (mMenuUnseenCount != null) {
                        // Flat categories look up their count in discussionsCounters.categories by
                        // category ID. Subcategories in ChildListAdapter use
                        // categories_with_childs instead.
                        for (ObjectArray.DataObject dataObject : mMenuUnseenCount.discussionsCounters.categories.data) {
                            if (discussionCategory.categoryID.equals(dataObject.key)) {
                                if (!dataObject.value.equals("0")) {
                                    holder.txtCount.setVisibility(View.VISIBLE);
                                    holder.txtCount.setText(dataObject.value);
                                    GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                                    if (Settings.menuSelected.equals("media_page")) {
                                        bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                                    } else {
                                        bgShape.setColor(Settings.getThemeColor(mContext));
                                    }
                                    break;
                                } else {
                                    holder.txtCount.setVisibility(View.GONE);
                                    break;
                                }
                            } else {
                                holder.txtCount.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.txtCount.setVisibility(View.GONE);
                    }

                    holder.txtOrderItem.setText(discussionCategory.name);

                    holder.txtOrderItem.setTextColor(Settings.getSideMenuTextColor(mContext));

                    // This row sets no listener, so taps go through setupMenu's discussion branch,
                    // which opens the type filtered to this category.
                    holder.imgIndicator.setVisibility(View.GONE);

                    break;
                case 6:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtOrderItem = v.findViewById(R.id.txtBrand);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.separator = v.findViewById(R.id.separator);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.recyclerView = v.findViewById(R.id.recyclerView);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    final DiscussionCategory discussionCategoryNested = (DiscussionCategory) ((List) mMenuItems.get(groupPosition).get("childs")).get(childPosition);

                    if (discussionCategoryNested.name.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                        holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                    }

                    if (mMenuUnseenCount != null) {
                        for (ObjectArray.DataObject dataObject : mMenuUnseenCount.discussionsCounters.categories.data) {
                            if (discussionCategoryNested.categoryID.equals(dataObject.key)) {
                                if (!dataObject.value.equals("0")) {
                                    holder.txtCount.setVisibility(View.VISIBLE);
                                    holder.txtCount.setText(dataObject.value);
                                    GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                                    if (Settings.menuSelected.equals("media_page")) {
                                        bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                                    } else {
                                        bgShape.setColor(Settings.getThemeColor(mContext));
                                    }
                                    break;
                                } else {
                                    holder.txtCount.setVisibility(View.GONE);
                                    break;
                                }
                            } else {
                                holder.txtCount.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        holder.txtCount.setVisibility(View.GONE);
                    }

                    holder.txtOrderItem.setText(discussionCategoryNested.name);
                    holder.txtOrderItem.setTextColor(Settings.getSideMenuTextColor(mContext));
                    holder.imgIndicator.setVisibility(View.VISIBLE);
                    holder.imgIndicator.setColorFilter(Settings.getThemeColor(mContext));

                    ViewHolder finalHolder1 = holder;
                    // Toggling stores the state on the category object. The inline list shows this
                    // category's subcategories, with the group's "discussion" entry supplying the
                    // intent extras.
                    v.setOnClickListener((view) -> {
                        if (discussionCategoryNested.expanded) {
                            finalHolder1.recyclerView.setVisibility(View.GONE);
                            finalHolder1.imgIndicator.setImageResource(R.drawable.zzz_chevron_down);
                            discussionCategoryNested.expanded = false;
                        } else {
                            finalHolder1.recyclerView.setVisibility(View.VISIBLE);
                            finalHolder1.imgIndicator.setImageResource(R.drawable.zzz_chevron_up);
                            discussionCategoryNested.expanded = true;
                        }
                    });

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
                    holder.recyclerView.setLayoutManager(mLayoutManager);

                    ChildListAdapter mAdapter = new ChildListAdapter(discussionCategoryNested.childs, (MenuItem) mMenuItems.get(groupPosition).get("discussion"));

                    holder.recyclerView.setAdapter(mAdapter);
                    break;
                case 7:

                    if (v == null) {
                        v = mInflater.inflate(R.layout.cell_main_menu_list_item, parent, false);

                        holder = new ViewHolder();

                        holder.txtOrderItem = v.findViewById(R.id.txtBrand);
                        holder.cellBody = v.findViewById(R.id.cellBody);
                        holder.separator = v.findViewById(R.id.separator);
                        holder.txtCount = v.findViewById(R.id.txtCount);
                        holder.imgIndicator = v.findViewById(R.id.imgIndicator);
                        holder.recyclerView = v.findViewById(R.id.recyclerView);

                        v.setTag(holder);
                    } else {
                        holder = (ViewHolder) v.getTag();
                    }

                    // Elements of this group's "childs" list are MediaTypes, stored from
                    // loginResult.mediaTypes in processData.
                    final MediaTypes mediaType = (MediaTypes) ((List) mMenuItems.get(groupPosition).get("childs")).get(childPosition);

                    if (mediaType.name.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                        holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                        holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                    }

                    holder.txtOrderItem.setText(mediaType.name);

                    holder.txtCount.setVisibility(View.GONE);

                    holder.imgIndicator.setVisibility(View.GONE);

                    // The key "media_page" plus the media type id overrides the name-based body
                    // highlight above. The separator colour still follows the name match.
                    if (Objects.equals(Settings.menuSelected, "media_page" + mediaType.id)) {
                        holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                    } else {
                        holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                    }

                    holder.cellBody.setOnClickListener((view) -> {
                        Intent intent = new Intent(mContext, MediaPages.class);
                        intent.putExtra("typeId", mediaType.id);
                        checkIfCanStartActivity(intent, "media_page" + mediaType.id);
                    });

                    break;
            }
            return v;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions, and these shift whenever processData rebuilds the list.
            return false;
        }
    }

    /**
     * Lists categories inside a child row. group supplies the intent extras, so it must be
     * non-null when a row is tapped. Each tap opens Discussions filtered to the tapped category,
     * with its lowercase name as the selection key.
     */
    private class ChildListAdapter extends RecyclerView.Adapter {

        List<DiscussionCategory> childs;
        MenuItem group;

        public ChildListAdapter(List<DiscussionCategory> childs, MenuItem group) {
            this.childs = childs;
            this.group = group;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_main_menu_list_item, parent, false);
            return new Holder(view);

        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

            if (viewHolder instanceof Holder) {

                Holder holder = (Holder) viewHolder;

                holder.imgIndicator.setVisibility(View.GONE);

                holder.cellBody.setOnClickListener((view) -> {
                    Intent intent = new Intent(mContext, Discussions.class);
                    intent.putExtra("group", group);
                    intent.putExtra("categoryTypeId", group.itemID);
                    intent.putExtra("categories", (Serializable) group.categories);
                    intent.putExtra("categoryFilter", (Serializable) childs.get(position));

                    checkIfCanStartActivity(intent, childs.get(position).name.toLowerCase());
                });

                if (childs.get(position).name.trim().equalsIgnoreCase(Settings.menuSelected.trim())) {
                    holder.cellBody.setBackgroundColor(Settings.getThemeColor(mContext));
                    holder.separator.setBackgroundColor(Settings.getThemeColor(mContext));
                } else {
                    holder.cellBody.setBackgroundColor(getResources().getColor(R.color.float_transparent, mContext.getTheme()));
                    holder.separator.setBackgroundColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                }

                if (mMenuUnseenCount != null) {
                    // Counts for these inline categories come from categories_with_childs, keyed
                    // by category ID, using the same first-match rule as the other badges.
                    for (ObjectArray.DataObject dataObject : mMenuUnseenCount.discussionsCounters.categories_with_childs.data) {
                        if (childs.get(position).categoryID.equals(dataObject.key)) {
                            if (!dataObject.value.equals("0")) {
                                holder.txtCount.setVisibility(View.VISIBLE);
                                holder.txtCount.setText(dataObject.value);
                                GradientDrawable bgShape = (GradientDrawable) holder.txtCount.getBackground();
                                if (Settings.menuSelected.equals("media_page")) {
                                    bgShape.setColor(getResources().getColor(R.color.mega_dark_grey, mContext.getTheme()));
                                } else {
                                    bgShape.setColor(Settings.getThemeColor(mContext));
                                }
                                break;
                            } else {
                                holder.txtCount.setVisibility(View.GONE);
                                break;
                            }
                        } else {
                            holder.txtCount.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.txtCount.setVisibility(View.GONE);
                }

                holder.txtTitle.setText(childs.get(position).name);
            }
        }

        @Override
        public int getItemCount() {
            return childs.size();
        }
    }

    /**
     * One holder type is shared by every group and child layout. Each case fills only the fields
     * its layout has, and recycled views come back only for the same type, so each case reads only
     * what it set.
     */
    public static class ViewHolder {

        ImageView imgAvatar, imgIndicator, imgImage, imgCart, imgNotifications, imgMessages;
        TextView txtFullName, txtUsername, txtType, txtBrand, txtCountry, txtOrderItem, txtCount, txtTitle, txtCountryItem, txtBrandItem;
        BadgeView txtCart, txtNotifications, txtMessages;
        LinearLayout cellBody;
        LoadingWheel spinner;
        TableRow rowContent;
        FrameLayout frameCart, frameNotifications, frameMessages;
        RelativeLayout separator, separator2;
        RecyclerView recyclerView;
    }

    /**
     * Uses the cell_main_menu_list_item layout, whose title view is txtBrand.
     */
    private static class Holder extends RecyclerView.ViewHolder {

        private final TextView txtTitle;
        private final ImageView imgIndicator;
        private final LinearLayout cellBody;
        private final TextView txtCount;
        private final View separator;

        private Holder(View itemView) {
            super(itemView);

            txtTitle = itemView.findViewById(R.id.txtBrand);
            imgIndicator = itemView.findViewById(R.id.imgIndicator);
            cellBody = itemView.findViewById(R.id.cellBody);
            txtCount = itemView.findViewById(R.id.txtCount);
            separator = itemView.findViewById(R.id.separator);
        }
    }

    /**
     * Filled by Gson with no naming policy, so field names must equal the JSON keys exactly.
     * Counts are strings, and the empty defaults remain when a key is absent.
     */
    public static class MenuInfo implements Serializable {

        public String cart_quantity = "";
        public String unread_direct_messages_count = "";
        public String unseen_media_count = "";
        public boolean show_dashboard;
        public DiscussionsCounters discussionsCounters;

        /**
         * The ObjectArray fields hold key/value entries read by ObjectArray.Deserializer. types is
         * keyed by discussion type id, and categories and categories_with_childs are keyed by
         * category ID.
         */
        public static class DiscussionsCounters implements Serializable {

            public String total = "";
            public ObjectArray categories;
            public ObjectArray categories_with_childs;
            public ObjectArray types;
        }
    }
}
