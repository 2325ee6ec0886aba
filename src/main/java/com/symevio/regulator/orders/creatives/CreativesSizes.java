/*
 * Lets the user pick the size for a custom art order from fixed, custom or fixture sizes, or ask
 * for a survey instead, narrowed by channel (digital, printable or all) and, for fixed sizes, by
 * category. onCreate works out the recipient from CustomOrderedArtSingleton, wires the type and
 * channel dropdowns and calls setSizeType, which starts the load for the chosen type. Each loader
 * splits the server's sizes into per-channel lists and calls setChannel, which binds the matching
 * adapter and a click handler. A tap writes the choice into the singleton and opens either the
 * areas screen or the creatives list. The int selectors, the per-channel lists and the singleton
 * are shared by all of these, and setChannel reads lists that only the loaders fill.
 */
package com.symevio.regulator.orders.creatives;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.customSizes.EditCustomSize;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Area;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.Recipient;
import com.symevio.regulator.objects.Size;
import com.symevio.regulator.objects.SizeCategory;
import com.symevio.regulator.objects.User;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;

public class CreativesSizes extends FragmentActivity {

    /**
     * Gson model for the response of loadCreativeStore. default_sizes may switch the starting size
     * type, and estimatedCostModule is copied to the singleton. It stays 0 when the key is absent,
     * because Gson builds this class through its no-arg constructor and so keeps the field
     * initializer.
     */
    private static class MappingObject implements Serializable {
        public String status;
        public String default_sizes;
        @SerializedName("estimated_cost_module")
        public int estimatedCostModule = 0;
    }

    /**
     * Gson model for the get-sizes responses. No field has SerializedName, so the JSON keys must
     * equal these field names, and a list missing from the response stays null. Each loader reads
     * its own list; loadCustomSizes also reads fixtureSizes to decide whether the fixture entry
     * stays in the type dialog.
     */
    private static class SizeMappingObject implements Serializable {
        public List<Size> fixedSizes;
        public List<Size> customSizes;
        public List<Category> fixedSizesCategories;
        public List<Size> fixtureSizes;
    }

    /**
     * Caches the row views of cell_universal_horizontal_grid_item for custom and fixture size
     * rows, so findViewById runs only when a row is first inflated. txtNote is filled only by the
     * fixture adapter.
     */
    private static class CustomSizeViewHolder {
        TextView txtTitle;
        TextView txtType;
        TextView txtWidth;
        TextView txtHeight;
        TextView txtDepth;
        TextView txtNote;
        ImageView imgAvatar;
        FrameLayout frameLayout;
        SwipeLayout swipeLayout;
        LinearLayout baseLayout;
        LinearLayout linearLayout;
        ImageView imgIcon;
    }

    /**
     * Row view cache for fixed size rows. The description goes into txtWidth, txtHeight holds the
     * area size line and txtDescription the list of areas.
     */
    private static class FixedSizeViewHolder {
        TextView txtTitle;
        TextView txtType;
        TextView txtWidth;
        TextView txtHeight;
        TextView txtDescription;
        FrameLayout frameLayout;
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageView imgIcon;
    }

    /**
     * Row view cache for the single recipient cell of the survey layout. The phone, address and
     * email rows are reused for other fields depending on whether the recipient is an event, a
     * user or a dealer.
     */
    private static class RecipientViewHolder {
        TextView txtTitle;
        TextView txtPhone;
        ImageView imgPhone;
        TextView txtAddress;
        TextView txtEmail;
        ImageView imgAddress;
        ImageView imgEmail;
        ImageView imgImage;
        FrameLayout swipeFrame;
        ImageView swipeBtnCall;
        ImageView swipeBtnMail;
        ImageView swipeBtnMessage;
        SwipeLayout swipeLayout;
        TableRow rowPhone;
        TableRow rowAddress;
        TableRow rowEmail;
        LinearLayout linearLayout;
        TextView txtSurvey;
        EditText editSurvey;
        TextView titleSurvey;
        Button btn1;
        Button btn2;

    }

    /**
     * Row view cache for the category filter dialog: a title and a tick shown on the category
     * currently applied.
     */
    private final static class ColorCellHolder {
        TextView txtTitle;
        ImageView imgTick;
    }

    /**
     * The size list. Three header views sit ahead of the sizes, so positions in its click handlers
     * are offset by 3.
     */
    private ListView mLvSizes;
    private CustomActionBar mCustomActionBar;
    /**
     * Measurement unit popup built in initPopupWindow and shown from the unit icon of printable
     * rows. The back action, scrolling and row taps dismiss it first.
     */
    private PopupWindow mPop;
    private TextView mTxtDropdown1;
    private TextView mTxtDropdown2;
    private LinearLayout mRowDropdown2;
    /**
     * The last adapter built for each list type, kept so onResume and the unit popup can redraw
     * rows. setChannel replaces it with a new one rather than updating it.
     */
    private CustomSizesListAdapter mCustomSizesAdapter;
    private FixedSizesListAdapter mFixedSizesAdapter;
    private FixtureSizesListAdapter mFixtureSizesAdapter;
    /**
     * Entries of the type and channel dialogs. loadCustomSizes may remove the fixture entry from
     * mTypeFilters.
     */
    private List<FilterGroup> mTypeFilters;
    private List<FilterGroup> mChannelFilters;
    /**
     * Category choices for the filter dialog. loadFixedSizes and loadFixtureSizes rebuild it with
     * a not-selected entry of ID "0" first.
     */
    private List<Category> mFilterCategories;
    /**
     * Per-channel size lists, filled only by the load methods and null until the first response
     * for that type arrives. mAllFixedSizes and mAllFixtureSizes are the server lists as received,
     * while mAllCustomSizes holds only custom sizes typed printable or digital.
     */
    private List<Size> mAllCustomSizes;
    private List<Size> mDigitalCustomSizes;
    private List<Size> mAllFixedSizes;
    private List<Size> mDigitalFixedSizes;
    private List<Size> mPrintableCustomSizes;
    private List<Size> mPrintableFixedSizes;
    private List<Size> mAllFixtureSizes;
    private List<Size> mDigitalFixtureSizes;
    private List<Size> mPrintableFixtureSizes;
    /**
     * Category-filtered lists, rebuilt when a category is picked in the filter dialog. setChannel
     * uses them instead of the unfiltered lists whenever mSelectedFilter is not "0".
     */
    private List<Size> mFilteredPrintableFixedSizes;
    private List<Size> mFilteredPrintableFixtureSizes;
    private List<Size> mFilteredDigitalFixedSizes;
    private List<Size> mFilteredDigitalFixtureSizes;
    private List<Size> mFilteredAllFixedSizes;
    private List<Size> mFilteredAllFixtureSizes;
    /**
     * Category ID of the applied filter. "0" means no filter and matches the not-selected entry of
     * mFilterCategories.
     */
    private String mSelectedFilter = "0";
    /**
     * Size type in use: 0 fixed, 1 custom, 2 survey request, 3 fixture. The same codes are stored
     * in CustomOrderedArtSingleton.selectedSizeType.
     */
    private int mSelectedType = -1;
    /**
     * Channel in use: 0 digital, 1 printable, 2 all. The same codes are stored in
     * CustomOrderedArtSingleton.selectedSizeSubType.
     */
    private int mSelectedSubType = -1;
    /**
     * groupIDs of the current dialog choices, passed to SingleItemSelectDialog so it can mark
     * them.
     */
    private String mChannelFilter = "all";
    private String mTypeFilter = "all";
    /**
     * Recipient kind "dealer", "event" or "user", or null when there is no single recipient.
     * mTypeID holds that recipient's ID; both feed the custom and fixture size requests and the
     * EditCustomSize launch.
     */
    private String mType;
    private String mTypeID;
    /**
     * Text of the second list header, which explains the current size type.
     */
    private TextView menuCustom;
    /**
     * Text of the third list header, shown only when a custom size list comes up empty.
     */
    private TextView txtEmpty;
    private LinearLayout survey;
    private TextView surveyMessage;
    private String surveyDescription;
    /**
     * Overlay shown while a request runs. Each response handler hides it, on the null path too.
     */
    private RelativeLayout loaderView;
    /**
     * Used only as the parent when inflating the popup and dialog layouts, so their layout params
     * resolve. Nothing is attached to it.
     */
    private ViewGroup parent;
    private Integer surveySubType = 2;
    /**
     * The fixture entry of mTypeFilters, kept so loadCustomSizes can remove this exact object.
     */
    private FilterGroup fixtureSizes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatives_sizes);
        parent = findViewById(R.id.linearLayout);
        loaderView = findViewById(R.id.loaderView);
        survey = findViewById(R.id.survey);
        surveyMessage = findViewById(R.id.surveyMessage);
        // The survey card stays hidden until setSizeType picks the survey type.
        survey.setVisibility(View.GONE);
        // Must run before anything calls mPop.isShowing: the back action, the row icons and the
        // scroll listeners all read mPop.
        initPopupWindow();

        mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 3, R.id.btnBack, R.id.txtLayoutName,
                R.id.btnOption, R.id.btnExtra);
        mCustomActionBar.setValues(getString(R.string.sizes).toUpperCase(), getString(R.string.filter));
        // Back dismisses the popup first so it does not outlive the screen. It then starts
        // Creatives, finishes this activity and plays the leftward transition.
        mCustomActionBar.setBackAction(pView -> {
            if (mPop.isShowing()) {
                mPop.dismiss();
            }
            startActivity(new Intent(CreativesSizes.this, Creatives.class));
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        mLvSizes = findViewById(R.id.lvSizes);
        LayoutInflater inflater = getLayoutInflater();
        // Three headers are added in a fixed order. Every click handler subtracts 3 from the
        // position because of them, so adding or removing a header shifts every lookup.
        ViewGroup headerView1 = (ViewGroup) inflater.inflate(R.layout.cell_custom_field_header, mLvSizes, false);
        TextView txtTitle1 = headerView1.findViewById(R.id.txtTitle);

        ViewGroup headerView2 = (ViewGroup) inflater.inflate(R.layout.cell_custom_field_header, mLvSizes, false);
        menuCustom = headerView2.findViewById(R.id.txtTitle);

        ViewGroup headerEmpty = (ViewGroup) inflater.inflate(R.layout.cell_custom_field_header, mLvSizes, false);
        txtEmpty = headerEmpty.findViewById(R.id.txtTitle);

        // Headers are added as not selectable, so taps on them do not reach the item click
        // handlers.
        mLvSizes.addHeaderView(headerView1, null, false);
        mLvSizes.addHeaderView(headerView2, null, false);
        mLvSizes.addHeaderView(headerEmpty, null, false);

        txtTitle1.setText(getText(R.string.please_select_one_of_the_above));
        txtEmpty.setText(getText(R.string.no_custom_sizes_found_to_add));
        txtEmpty.setVisibility(View.GONE);
        setupTypeFilterList();
        setupChannelFilterList();

        // Starts at custom sizes with all channels. The recipient checks below fall back to fixed
        // sizes (0) when there is no single recipient, because the custom size request and
        // EditCustomSize need mType and mTypeID.
        mSelectedType = 1;
        mSelectedSubType = 2;

        // Recipient type 0 is a dealer, 1 events and 2 users. Only a dealer, exactly one event or
        // exactly one user gives mType and mTypeID. Example: two selected events leave mType null
        // and select fixed sizes.
        if (CustomOrderedArtSingleton.getRecipientType() == 0) {
            mType = "dealer";
            mTypeID = CustomOrderedArtSingleton.selectedDealer.dealerId;
        } else if (CustomOrderedArtSingleton.getRecipientType() == 1) {
            if (CustomOrderedArtSingleton.selectedEvents.size() == 1) {
                mType = "event";
                mTypeID = CustomOrderedArtSingleton.selectedEvents.get(0).eventID;
            } else {
                mSelectedType = 0;
                mType = null;
            }
        } else if (CustomOrderedArtSingleton.getRecipientType() == 2) {
            if (CustomOrderedArtSingleton.selectedUsers.size() == 1) {
                mType = "user";
                mTypeID = CustomOrderedArtSingleton.selectedUsers.get(0).userID;
            } else {
                mSelectedType = 0;
                mType = null;
            }
        } else {
            mType = null;
            mSelectedType = 0;
        }

        mTxtDropdown1 = findViewById(R.id.txtDropdown1);
        LinearLayout row1 = findViewById(R.id.rowDropdown1);
        // Without a single recipient the type dropdown is hidden, so the user cannot switch away
        // from the type chosen here.
        if (mType == null) {
            row1.setVisibility(View.GONE);
        } else {
            row1.setVisibility(View.VISIBLE);
        }
        row1.setOnClickListener(pView -> {
            // Picking a type writes the same code to the singleton and to mSelectedType.
            // setSizeType then rebuilds the screen and starts the load for that type.
            final SingleItemSelectDialog pDialog = new SingleItemSelectDialog(
                    CreativesSizes.this,
                    getString(R.string.select_type),
                    mTypeFilters,
                    mTypeFilter
            );
            pDialog.setOnItemClickListener((pAdapterView, pView1, pI, pL) -> {
                mTypeFilter = mTypeFilters.get(pI).groupID;
                mTxtDropdown1.setText(mTypeFilters.get(pI).name);
                pDialog.dialogDismiss();

                switch (mTypeFilter) {
                    case "custom_sizes":
                        CustomOrderedArtSingleton.selectedSizeType = 1;
                        mSelectedType = 1;
                        break;
                    case "survey_sizes":
                        CustomOrderedArtSingleton.selectedSizeType = 2;
                        mSelectedType = 2;
                        // Empties the description of the earlier chosen size. RecipientListAdapter
                        // would otherwise put that text into the survey box.
                        if (CustomOrderedArtSingleton.selectedSize != null) {
                            CustomOrderedArtSingleton.selectedSize.description = "";
                        }
                        break;
                    case "fixed_sizes":
                        CustomOrderedArtSingleton.selectedSizeType = 0;
                        mSelectedType = 0;
                        break;
                    case "fixture_sizes":
                        CustomOrderedArtSingleton.selectedSizeType = 3;
                        mSelectedType = 3;
                        break;
                }
                // Each type has its own categories: a filter of the last type would empty the list.
                mSelectedFilter = "0";
                setSizeType();
            });
        });

        ImageView imgDropdown1 = findViewById(R.id.imgDropdown1);
        imgDropdown1.setColorFilter(Settings.getThemeColor(this));

        mTxtDropdown2 = findViewById(R.id.txtDropdown2);
        mRowDropdown2 = findViewById(R.id.rowDropdown2);
        // Channel dropdown. "digital" maps to 0, "printable" to 1 and anything else, including
        // "all", to 2; the code goes to both the singleton and mSelectedSubType. setChannel then
        // rebinds from the lists already loaded, with no new request.
        mRowDropdown2.setOnClickListener(pView -> {
            final SingleItemSelectDialog pDialog = new SingleItemSelectDialog(
                    CreativesSizes.this,
                    getString(R.string.select_channel),
                    mChannelFilters,
                    mChannelFilter
            );
            pDialog.setOnItemClickListener((pAdapterView, pView1, pI, pL) -> {
                mChannelFilter = mChannelFilters.get(pI).groupID;
                mTxtDropdown2.setText(mChannelFilters.get(pI).name);
                pDialog.dialogDismiss();

                switch (mChannelFilter) {
                    case "digital":
                        CustomOrderedArtSingleton.selectedSizeSubType = 0;
                        mSelectedSubType = 0;
                        break;
                    case "printable":
                        CustomOrderedArtSingleton.selectedSizeSubType = 1;
                        mSelectedSubType = 1;
                        break;
                    default:
                        CustomOrderedArtSingleton.selectedSizeSubType = 2;
                        mSelectedSubType = 2;
                        break;
                }
                setChannel();
            });
        });

        ImageView imgDropdown2 = findViewById(R.id.imgDropdown2);
        imgDropdown2.setColorFilter(Settings.getThemeColor(this));

        // With a size already chosen, as when coming back to this screen, the earlier type and
        // channel are restored and the server default is not fetched. Otherwise loadCreativeStore
        // may change the type when its response arrives and call setSizeType again.
        if (CustomOrderedArtSingleton.selectedSize != null) {
            mSelectedType = CustomOrderedArtSingleton.selectedSizeType;
            mSelectedSubType = CustomOrderedArtSingleton.selectedSizeSubType;
        } else {
            loadCreativeStore();
        }
        // setSizeType only sets the type label, so the channel label is set here from the subtype.
        if (mSelectedSubType == 0) {
            mTxtDropdown2.setText(getString(R.string.digital));
        } else if (mSelectedSubType == 1) {
            mTxtDropdown2.setText(getString(R.string.printable));
        } else {
            mTxtDropdown2.setText(getString(R.string.all));
        }

        // Runs at once with the current type. When loadCreativeStore is pending, its response
        // calls setSizeType again and may replace this first load.
        setSizeType();
    }

    /**
     * Builds the type dialog entries. Their groupIDs are the keys switched on in onCreate and set
     * again in setSizeType, so renaming one here means the type no longer changes when it is
     * picked.
     */
    private void setupTypeFilterList() {
        mTypeFilters = new ArrayList<>();

        FilterGroup fixed = new FilterGroup();
        fixed.groupID = "fixed_sizes";
        fixed.name = getString(R.string.fixed_sizes);
        mTypeFilters.add(fixed);

        FilterGroup custom = new FilterGroup();
        custom.groupID = "custom_sizes";
        custom.name = getString(R.string.custom_sizes);
        mTypeFilters.add(custom);
        // Held in a field so loadCustomSizes can remove this entry when the recipient has no
        // fixture sizes.
        fixtureSizes = new FilterGroup();
        fixtureSizes.groupID = "fixture_sizes";
        fixtureSizes.name = "Fixture Sizes";

        mTypeFilters.add(fixtureSizes);


        FilterGroup survey = new FilterGroup();
        survey.groupID = "survey_sizes";
        survey.name = "Survey Request";
        mTypeFilters.add(survey);
    }

    /**
     * Builds the channel dialog entries in the order all, digital, printable. Their groupIDs are
     * switched on in onCreate, where "all" falls to the default case, code 2.
     */
    private void setupChannelFilterList() {
        mChannelFilters = new ArrayList<>();

        FilterGroup all = new FilterGroup();
        all.groupID = "all";
        all.name = getString(R.string.all);
        mChannelFilters.add(all);

        FilterGroup digital = new FilterGroup();
        digital.groupID = "digital";
        digital.name = getString(R.string.digital);
        mChannelFilters.add(digital);

        FilterGroup printable = new FilterGroup();
        printable.groupID = "printable";
        printable.name = getString(R.string.printable);
        mChannelFilters.add(printable);
    }

    /**
     * Rebuilds the screen for mSelectedType. It hides the list and messages, sets the type label
     * and the action bar buttons, and starts the load for that type; the load's response makes the
     * list visible again. The survey type shows the survey card and makes no request. A value
     * outside 0 to 3 only hides the views.
     */
    private void setSizeType() {
        txtEmpty.setVisibility(View.GONE);
        mLvSizes.setVisibility(View.GONE);
        surveyMessage.setVisibility(View.GONE);
        switch (mSelectedType) {

            // Survey request. The channel row is hidden, and the channel is picked with the two
            // buttons on the card instead.
            case 2:
                mRowDropdown2.setVisibility(View.GONE);
                mTxtDropdown1.setText(getText(R.string.survey_request));
                mTypeFilter = "survey_sizes";
                mCustomActionBar.showOptionBtn(true);
                mCustomActionBar.setOptionBtnTitle("Next");
                // The card shows the single recipient, taken from the same singleton lists
                // onCreate used to set mType.
                Recipient recipient = new Recipient();
                recipient.type = mType;
                if (mType.equals("user")) {
                    recipient.user = CustomOrderedArtSingleton.selectedUsers.get(0);
                } else if (mType.equals("event")) {
                    recipient.event = CustomOrderedArtSingleton.selectedEvents.get(0);
                } else {
                    recipient.dealer = CustomOrderedArtSingleton.selectedDealer;
                }
                // Next runs validate, which needs a channel and a description. It then stores as
                // the selection a size with ID "0", width and height "0" and the survey text as
                // its description, and opens the creatives list.
                mCustomActionBar.setOptionAction(pView -> {

                    if (validate()) {
                        // onSizeEdit runs before the new size is written, so it still sees the
                        // earlier selection.
                        CustomOrderedArtSingleton.onSizeEdit();
                        Size size = new Size();
                        size.sizeID = "0";
                        size.name = "Survey will be requested in approvals";
                        size.description = CustomOrderedArtSingleton.surveyDescription;
                        size.width = "0";
                        size.height = "0";
                        // validate has already refused subtype 2, so only printable (1) or digital
                        // (0) reach here.
                        if (mSelectedSubType == 1) {
                            size.type = getText(R.string.printable).toString();
                        } else {
                            size.type = getText(R.string.digital).toString();
                        }
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 2;
                        CustomOrderedArtSingleton.selectedSizeSubType = mSelectedSubType;

                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        // finish comes before the creatives list starts, so going back from there
                        // does not return here.
                        finish();
                        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
                        startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    }

                });

                RecipientListAdapter recipientListAdapter = new RecipientListAdapter(recipient);
                mLvSizes.setAdapter(recipientListAdapter);
                // The card views are looked up in the activity layout and filled directly, by the
                // same field rules RecipientListAdapter.getView uses.
                LoadingWheel spinner = findViewById(R.id.ImageSpinner);
                ImageView imgImage = findViewById(R.id.imgImage);
                TextView txtTitle = findViewById(R.id.txtTitleDealer);
                TableRow rowPhone = findViewById(R.id.rowPhone);
                TextView txtPhone = findViewById(R.id.txtPhone);
                ImageView imgPhone = findViewById(R.id.imgPhone);
                TableRow rowAddress = findViewById(R.id.rowAddress);
                TextView txtAddress = findViewById(R.id.txtAddress);
                ImageView imgAddress = findViewById(R.id.imgAddress);
                TableRow rowEmail = findViewById(R.id.rowEmail);
                TextView txtEmail = findViewById(R.id.txtEmail);
                ImageView imgEmail = findViewById(R.id.imgEmail);
                ImageView swipeBtnMail = findViewById(R.id.btnMail);
                ImageView swipeBtnMessage = findViewById(R.id.btnMessage);
                SwipeLayout swipeLayout = findViewById(R.id.swipeLayout);
                Button btn1 = findViewById(R.id.btn1);
                Button btn2 = findViewById(R.id.btn2);
                TextView txtSurvey = findViewById(R.id.txtSurvey);
                EditText editSurvey = findViewById(R.id.editSurvey);
                TextView titleSurvey = findViewById(R.id.titleSurvey);
                // Swiping is turned off, so the swipe actions of the card cannot be reached.
                swipeLayout.setSwipeEnabled(false);
                spinner.setBarColor(Settings.getThemeColor(this));
                spinner.setRimColor(Settings.getThemeAlphaColor(this));
                spinner.setVisibility(View.VISIBLE);
                spinner.spin();
                survey.setBackgroundColor(Color.WHITE);
                // For an event, the phone row shows the full description, the address row the
                // address and the email row the start date, each with its own icon. A null, "" or
                // "false" value hides its row.
                if (recipient.type.equals("event")) {
                    Event event = recipient.event;
                    if (Validator.stringIsSet(event.thumb)) {
                        // A thumbnail URL is tried first, then a stored image fetched by key, and
                        // otherwise no_image is shown.
                        GlideLoader.setImage(this, spinner, event.thumb, imgImage);
                    } else if (event.image != null) {
                        S3FileDownloader.setImage(event.image.tKey(), this, spinner, imgImage);
                    } else {
                        imgImage.setImageResource(R.drawable.no_image);
                    }
                    txtTitle.setText(event.name);
                    if (event.fullDescription != null && !event.fullDescription.equals("") && !event.fullDescription.equals("false")) {
                        rowPhone.setVisibility(View.VISIBLE);
                        txtPhone.setText(event.fullDescription);
                        imgPhone.setColorFilter(Settings.getThemeColor(this));
                        imgPhone.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_clipboard_outline));
                    } else {
                        rowPhone.setVisibility(View.GONE);
                    }
                    if (event.address != null && !event.address.equals("") && !event.address.equals("false")) {
                        rowAddress.setVisibility(View.VISIBLE);
                        txtAddress.setText(event.address);
                        imgAddress.setColorFilter(Settings.getThemeColor(this));
                        imgAddress.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_calendar));
                    } else {
                        rowAddress.setVisibility(View.GONE);
                    }
                    if (event.startDate != null && !event.startDate.equals("") && !event.startDate.equals("false")) {
                        rowEmail.setVisibility(View.VISIBLE);
                        txtEmail.setText(event.startDate);
                        imgEmail.setColorFilter(Settings.getThemeColor(this));
                        imgEmail.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_map_marker_radius));
                    } else {
                        rowEmail.setVisibility(View.GONE);
                    }
                } else if (recipient.type.equals("user")) {
                    User user = recipient.user;
                    // With stockAvatar "0" the avatar is fetched by key through S3FileDownloader;
                    // any other value loads the URL from stockAvatarUrlString.
                    if (user.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(user.avatarKey(), this, spinner, imgImage);
                    } else {
                        GlideLoader.setImage(this, spinner, user.stockAvatarUrlString(), imgImage);
                    }
                    txtTitle.setText(user.name);
                    if (user.phone != null && !user.phone.equals("") && !user.phone.equals("false")) {
                        rowPhone.setVisibility(View.VISIBLE);
                        txtPhone.setText(user.phone);
                        imgPhone.setColorFilter(Settings.getThemeColor(this));
                    } else {
                        rowPhone.setVisibility(View.GONE);
                    }
                    // The user's email goes into the address row and the user's address into the
                    // email row, with their icons set to match.
                    if (user.email != null && !user.email.equals("") && !user.email.equals("false")) {
                        rowAddress.setVisibility(View.VISIBLE);
                        txtAddress.setText(user.email);
                        imgAddress.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_telegram));
                        imgAddress.setColorFilter(Settings.getThemeColor(this));
                    } else {
                        rowAddress.setVisibility(View.GONE);
                    }
                    if (user.address != null && !user.address.equals("") && !user.address.equals("false")) {
                        rowEmail.setVisibility(View.VISIBLE);
                        txtEmail.setText(user.address);
                        imgEmail.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.zzz_map_marker_radius));
                        imgEmail.setColorFilter(Settings.getThemeColor(this));
                    } else {
                        rowEmail.setVisibility(View.GONE);
                    }
                    swipeBtnMail.setVisibility(View.GONE);
                    swipeBtnMessage.setVisibility(View.GONE);

                } else {
                    // Dealer.setImage loads the dealer image. Only the first of the dealer's
                    // addresses is shown, and only when its text is set.
                    Dealer dealer = recipient.dealer;
                    dealer.setImage(this, imgImage, spinner);
                    txtTitle.setText(dealer.name);
                    if (dealer.email != null && !dealer.email.equals("") && !dealer.email.equals("false")) {
                        rowEmail.setVisibility(View.VISIBLE);
                        txtEmail.setText(dealer.email);
                        imgEmail.setColorFilter(Settings.getThemeColor(this));
                    } else {
                        rowEmail.setVisibility(View.GONE);
                    }
                    if (Validator.stringIsSet(dealer.phone)) {
                        rowPhone.setVisibility(View.VISIBLE);
                        txtPhone.setText(dealer.phone);
                        imgPhone.setColorFilter(Settings.getThemeColor(this));
                    } else {
                        rowPhone.setVisibility(View.GONE);
                    }
                    if (Validator.listHasItems(dealer.addresses)) {
                        if (Validator.stringIsSet(dealer.addresses.get(0).address)) {
                            rowAddress.setVisibility(View.VISIBLE);
                            txtAddress.setText(dealer.addresses.get(0).address);
                            imgAddress.setColorFilter(Settings.getThemeColor(this));
                        } else {
                            rowAddress.setVisibility(View.GONE);
                        }
                    } else {
                        rowAddress.setVisibility(View.GONE);
                    }
                }
                // Button colours show the channel: btn1 stands for printable and btn2 for digital.
                // With "all" (2) both stay grey, and validate refuses to go on until one is
                // tapped.
                if (mSelectedSubType == 2) {
                    btn1.setBackgroundColor(Color.GRAY);
                    btn2.setBackgroundColor(Color.GRAY);
                } else if (mSelectedSubType == 0) {
                    btn1.setBackgroundColor(Color.GRAY);
                    btn2.setBackgroundColor(Settings.getThemeColor(this));
                } else {
                    btn1.setBackgroundColor(Settings.getThemeColor(this));
                    btn2.setBackgroundColor(Color.GRAY);
                }

                // A tap changes only mSelectedSubType and the dropdown label. Nothing reaches the
                // singleton until Next stores the size.
                btn1.setOnClickListener(pView -> {
                    btn1.setBackgroundColor(Settings.getThemeColor(CreativesSizes.this));
                    btn2.setBackgroundColor(Color.GRAY);
                    mSelectedSubType = 1;
                    mTxtDropdown2.setText(getText(R.string.printable));
                });
                btn2.setOnClickListener(pView -> {
                    btn2.setBackgroundColor(Settings.getThemeColor(CreativesSizes.this));
                    btn1.setBackgroundColor(Color.GRAY);
                    mSelectedSubType = 0;
                    mTxtDropdown2.setText(getText(R.string.digital));
                });
                // Restores the text typed earlier when coming back with a selection already made.
                if (CustomOrderedArtSingleton.selectedSize != null) {
                    editSurvey.setText(CustomOrderedArtSingleton.surveyDescription);
                }
                txtSurvey.setText(TextFormatting.fromHtml(getText(R.string.describe_in_detail) + "<font color=\"#FF0505\">*</font>"));
                titleSurvey.setVisibility(View.GONE);
                // Each edit copies the text into the singleton, where validate and the Next action
                // read it.
                editSurvey.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {

                    }

                    @Override
                    public void afterTextChanged(Editable pEditable) {

                        CustomOrderedArtSingleton.surveyDescription = editSurvey.getText().toString();
                    }

                });
                // The extra button, which adds custom sizes, is hidden for surveys.
                mCustomActionBar.showExtraBtn(false);
                survey.setVisibility(View.VISIBLE);
                mLvSizes.setAdapter(null);
                surveyMessage.setText(getText(R.string.survey_request_can_be_selected) + "\n\n Survey will be requested in approvals");
                surveyMessage.setVisibility(View.VISIBLE);
                break;
            // Custom sizes. The extra button opens EditCustomSize for the current recipient, and
            // an OK result reloads this list through onActivityResult.
            case 1:
                mRowDropdown2.setVisibility(View.VISIBLE);
                mTxtDropdown1.setText(R.string.custom_sizes);
                mTypeFilter = "custom_sizes";
                mCustomActionBar.showOptionBtn(false);
                mCustomActionBar.showExtraBtn(true);
                survey.setVisibility(View.GONE);
                menuCustom.setText(getText(R.string.custom_sizes_are_dimensions));

                mCustomActionBar.setExtraAction(pView -> {
                    Intent intent = new Intent(CreativesSizes.this, EditCustomSize.class);
                    Bundle bundle = new Bundle();
                    // EditCustomSize gets the recipient kind, and the recipient's ID under
                    // "dealer_id" whatever the kind.
                    bundle.putString("type", mType);
                    if (mType.equals("user")) {
                        bundle.putString("dealer_id", CustomOrderedArtSingleton.selectedUsers.get(0).userID);
                    } else if (mType.equals("event")) {
                        bundle.putString("dealer_id", CustomOrderedArtSingleton.selectedEvents.get(0).eventID);
                    } else {
                        bundle.putString("dealer_id", CustomOrderedArtSingleton.selectedDealer.dealerId);
                    }
                    intent.putExtras(bundle);
                    // Request code 1 is the code onActivityResult checks before reloading custom
                    // sizes.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                loadCustomSizes();
                break;
            // Fixed sizes. The option button becomes Filter and opens a category dialog. This load
            // sends no recipient details.
            case 0:
                mRowDropdown2.setVisibility(View.VISIBLE);
                mTxtDropdown1.setText(R.string.fixed_sizes);
                mTypeFilter = "fixed_sizes";

                mCustomActionBar.setOptionBtnTitle("Filter");
                mCustomActionBar.showOptionBtn(true);
                mCustomActionBar.showExtraBtn(false);

                survey.setVisibility(View.GONE);
                menuCustom.setText(getText(R.string.fixed_size_are_predetermined));

                // Fills mFilterCategories, the list the filter dialog below shows.
                loadFixedSizes();

                mCustomActionBar.setOptionAction(pView -> {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialog = inflater.inflate(R.layout.dialog_list, parent, false);
                    final Dialog pop = new Dialog(CreativesSizes.this, R.style.DialogSlideAnim);
                    pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    pop.setContentView(dialog);
                    pop.setCanceledOnTouchOutside(true);
                    Window window = pop.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    TextView txtTitle1 = dialog.findViewById(R.id.txtTitle);
                    txtTitle1.setText(getString(R.string.select_filer));

                    FrameLayout titleFrame = dialog.findViewById(R.id.titleFrame);
                    titleFrame.setBackgroundColor(Settings.getThemeColor(this));
                    ListView lvOptions = dialog.findViewById(R.id.lvOptions);
                    // The dialog ticks the category applied when it opens.
                    DialogListAdapter adapter = new DialogListAdapter(mFilterCategories, mSelectedFilter);
                    lvOptions.setAdapter(adapter);
                    pop.show();
                    lvOptions.setOnItemClickListener((pAdapterView, pView12, pI, pL) -> {
                        // Picking a category rebuilds the three filtered fixed lists from
                        // mAllFixedSizes. Example: size A with categories 5 and 7 and size B with
                        // category 7 give both for filter "7", but only A for "5". Picking the
                        // not-selected entry sets the filter back to "0", and setChannel then uses
                        // the unfiltered lists.
                        mSelectedFilter = mFilterCategories.get(pI).categoryId;

                        mFilteredAllFixedSizes = new ArrayList<>();
                        mFilteredDigitalFixedSizes = new ArrayList<>();
                        mFilteredPrintableFixedSizes = new ArrayList<>();

                        for (Size size : mAllFixedSizes) {
                            for (SizeCategory category : size.categories) {
                                // A matching size enters the all list even when its type is
                                // neither printable nor digital. A size that lists the same
                                // category twice is added twice.
                                if (category.categoryID.equals(mSelectedFilter)) {

                                    if (size.type.equalsIgnoreCase("printable")) {
                                        mFilteredPrintableFixedSizes.add(size);
                                    } else if (size.type.equalsIgnoreCase("digital")) {
                                        mFilteredDigitalFixedSizes.add(size);
                                    }
                                    mFilteredAllFixedSizes.add(size);
                                }
                            }
                        }

                        pop.dismiss();
                        // Rebinds the current channel with the new filter.
                        setChannel();
                    });
                });

                break;
            // Fixture sizes. The option button is hidden here; the filter action set below works
            // like the fixed-size one, over mAllFixtureSizes. loadFixtureSizes sends the
            // recipient's details.
            case 3:
                mRowDropdown2.setVisibility(View.VISIBLE);
                mTxtDropdown1.setText(R.string.fixture_sizes);
                mTypeFilter = "fixture_sizes";

                mCustomActionBar.setOptionBtnTitle("Filter");
                mCustomActionBar.showOptionBtn(false);
                mCustomActionBar.showExtraBtn(false);

                survey.setVisibility(View.GONE);
                menuCustom.setText(getText(R.string.fixed_size_are_predetermined));

                loadFixtureSizes();

                mCustomActionBar.setOptionAction(pView -> {
                    LayoutInflater inflater = getLayoutInflater();
                    View dialog = inflater.inflate(R.layout.dialog_list, parent, false);
                    final Dialog pop = new Dialog(CreativesSizes.this, R.style.DialogSlideAnim);
                    pop.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    pop.setContentView(dialog);
                    pop.setCanceledOnTouchOutside(true);
                    Window window = pop.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    TextView txtTitle1 = dialog.findViewById(R.id.txtTitle);
                    txtTitle1.setText(getString(R.string.select_filer));

                    FrameLayout titleFrame = dialog.findViewById(R.id.titleFrame);
                    titleFrame.setBackgroundColor(Settings.getThemeColor(this));
                    ListView lvOptions = dialog.findViewById(R.id.lvOptions);
                    DialogListAdapter adapter = new DialogListAdapter(mFilterCategories, mSelectedFilter);
                    lvOptions.setAdapter(adapter);
                    pop.show();
                    lvOptions.setOnItemClickListener((pAdapterView, pView12, pI, pL) -> {

                        mSelectedFilter = mFilterCategories.get(pI).categoryId;

                        mFilteredAllFixtureSizes = new ArrayList<>();
                        mFilteredDigitalFixtureSizes = new ArrayList<>();
                        mFilteredPrintableFixtureSizes = new ArrayList<>();

                        for (Size size : mAllFixtureSizes) {
                            for (SizeCategory category : size.categories) {
                                if (category.categoryID.equals(mSelectedFilter)) {

                                    if (size.type.equalsIgnoreCase("printable")) {
                                        mFilteredPrintableFixtureSizes.add(size);
                                    } else if (size.type.equalsIgnoreCase("digital")) {
                                        mFilteredDigitalFixtureSizes.add(size);
                                    }
                                    mFilteredAllFixtureSizes.add(size);
                                }
                            }
                        }

                        pop.dismiss();
                        setChannel();
                    });
                });

                break;
        }
    }

    /**
     * Only the survey type is checked. It needs a chosen channel (not 2) and a description that
     * Validator.stringIsSet accepts; each failure shows a dialog and returns false. Every other
     * type passes.
     */
    private boolean validate() {
        if (mSelectedType == 2) {
            if (mSelectedSubType == 2) {
                CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.fields_required), "Please select print type");
                dialog.setBtnOption1(dialog.simpleDismiss());
                return false;
            }
            if (!Validator.stringIsSet(CustomOrderedArtSingleton.surveyDescription)) {
                CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.fields_required), "Description required");
                dialog.setBtnOption1(dialog.simpleDismiss());
                return false;
            }
        }
        return true;
    }


    /**
     * Binds the list for mSelectedSubType and mSelectedType, using the filtered fixed or fixture
     * lists when mSelectedFilter is not "0". It also installs the scroll and click listeners for
     * that channel. Each click reads the same list the adapter shows, so the list choice and the
     * click lookup must stay in step. For the survey type no adapter is set.
     */
    private void setChannel() {
        switch (mSelectedSubType) {

            // Digital channel. For custom sizes the empty header explains that no size matches
            // this channel.
            case 0:
                mChannelFilter = "digital";
                switch (mSelectedType) {
                    case 1:

                        if (mDigitalCustomSizes.size() == 0) {
                            txtEmpty.setVisibility(View.VISIBLE);
                            txtEmpty.setText(getText(R.string.no_custom_sizes_available_for_this_filter));
                        } else {
                            txtEmpty.setVisibility(View.GONE);
                        }
                        mCustomSizesAdapter = new CustomSizesListAdapter(mDigitalCustomSizes);
                        mLvSizes.setAdapter(mCustomSizesAdapter);
                        break;
                    case 0:

                        if (mSelectedFilter.equals("0")) {
                            mFixedSizesAdapter = new FixedSizesListAdapter(mDigitalFixedSizes);
                        } else {
                            mFixedSizesAdapter = new FixedSizesListAdapter(mFilteredDigitalFixedSizes);
                        }
                        mLvSizes.setAdapter(mFixedSizesAdapter);
                        break;
                    case 3:

                        if (mSelectedFilter.equals("0")) {
                            mFixtureSizesAdapter = new FixtureSizesListAdapter(mDigitalFixtureSizes);
                        } else {
                            mFixtureSizesAdapter = new FixtureSizesListAdapter(mFilteredDigitalFixtureSizes);
                        }
                        mLvSizes.setAdapter(mFixtureSizesAdapter);
                        break;
                }

                // Wake any thread waiting on the list view
                synchronized (mLvSizes) {
                    mLvSizes.notifyAll();
                }
                // Scrolling dismisses the unit popup, which would otherwise stay where the row
                // that opened it used to be.
                mLvSizes.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }

                    }
                });
                // Positions include the three headers: a tap on the first size gives pI 3 and
                // index 0.
                mLvSizes.setOnItemClickListener((pAdapterView, pView, pI, pL) -> {
                    if (mSelectedType == 1) {
                        Size size = mDigitalCustomSizes.get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 1;
                        CustomOrderedArtSingleton.selectedSizeSubType = 0;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        // With more than one area the areas screen opens next and this one
                        // finishes. Otherwise the creatives list opens and this screen stays
                        // underneath it.
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            // Custom pricing reads these areas alone, so a single area is set here.
                            if (size.areas.size() == 1) {
                                CustomOrderedArtSingleton.areas = size.areas;
                            }
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    } else if (mSelectedType == 0) {
                        // The ternary picks the same list setChannel gave the adapter, so the
                        // index matches the tapped row.
                        Size size = (mSelectedFilter.equals("0") ? mDigitalFixedSizes : mFilteredDigitalFixedSizes).get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 0;
                        CustomOrderedArtSingleton.selectedSizeSubType = 0;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    } else if (mSelectedType == 3) {
                        // Fixture taps follow the fixed-size path, storing type 3 with the digital
                        // subtype.
                        Size size = (mSelectedFilter.equals("0") ? mDigitalFixtureSizes : mFilteredDigitalFixtureSizes).get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 3;
                        CustomOrderedArtSingleton.selectedSizeSubType = 0;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    }
                });
                break;
            // Printable channel, bound the same way as digital but from the printable lists.
            case 1:
                mChannelFilter = "printable";
                switch (mSelectedType) {
                    case 1:

                        if (mPrintableCustomSizes.size() == 0) {
                            txtEmpty.setVisibility(View.VISIBLE);
                            txtEmpty.setText(getText(R.string.no_custom_sizes_available_for_this_filter));
                        } else {
                            txtEmpty.setVisibility(View.GONE);
                        }
                        mCustomSizesAdapter = new CustomSizesListAdapter(mPrintableCustomSizes);
                        mLvSizes.setAdapter(mCustomSizesAdapter);
                        break;
                    case 0:

                        if (mSelectedFilter.equals("0")) {
                            mFixedSizesAdapter = new FixedSizesListAdapter(mPrintableFixedSizes);
                        } else {
                            mFixedSizesAdapter = new FixedSizesListAdapter(mFilteredPrintableFixedSizes);
                        }
                        mLvSizes.setAdapter(mFixedSizesAdapter);
                        break;
                    case 3:

                        if (mSelectedFilter.equals("0")) {
                            mFixtureSizesAdapter = new FixtureSizesListAdapter(mPrintableFixtureSizes);
                        } else {
                            mFixtureSizesAdapter = new FixtureSizesListAdapter(mFilteredPrintableFixtureSizes);
                        }
                        mLvSizes.setAdapter(mFixtureSizesAdapter);
                        break;
                }

                mLvSizes.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }

                    }
                });

                // Same routing as the digital handler, storing subtype 1 and indexing the
                // printable lists.
                mLvSizes.setOnItemClickListener((pAdapterView, pView, pI, pL) -> {
                    if (mSelectedType == 1) {
                        Size size = mPrintableCustomSizes.get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 1;
                        CustomOrderedArtSingleton.selectedSizeSubType = 1;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            // Custom pricing reads these areas alone, so a single area is set here.
                            if (size.areas.size() == 1) {
                                CustomOrderedArtSingleton.areas = size.areas;
                            }
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    } else if (mSelectedType == 0) {
                        Size size = (mSelectedFilter.equals("0") ? mPrintableFixedSizes : mFilteredPrintableFixedSizes).get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 0;
                        CustomOrderedArtSingleton.selectedSizeSubType = 1;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    } else if (mSelectedType == 3) {
                        Size size = (mSelectedFilter.equals("0") ? mPrintableFixtureSizes : mFilteredPrintableFixtureSizes).get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 3;
                        CustomOrderedArtSingleton.selectedSizeSubType = 1;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    }
                });

                break;
            // All channels. The empty custom message here says no sizes were found at all, not
            // that none match a channel.
            case 2:
                mChannelFilter = "all";
                switch (mSelectedType) {
                    case 1:

                        if (mAllCustomSizes.size() == 0) {
                            txtEmpty.setVisibility(View.VISIBLE);
                            txtEmpty.setText(getText(R.string.no_custom_sizes_found_to_add));
                        } else {
                            txtEmpty.setVisibility(View.GONE);
                        }
                        mCustomSizesAdapter = new CustomSizesListAdapter(mAllCustomSizes);
                        mLvSizes.setAdapter(mCustomSizesAdapter);
                        break;
                    case 0:

                        if (mSelectedFilter.equals("0")) {
                            mFixedSizesAdapter = new FixedSizesListAdapter(mAllFixedSizes);
                        } else {
                            mFixedSizesAdapter = new FixedSizesListAdapter(mFilteredAllFixedSizes);
                        }
                        // The fixed list is null until loadFixedSizes answers, and this adapter's
                        // getCount reads the list without a null check, so the adapter is attached
                        // only when it holds a list.
                        if (mFixedSizesAdapter.sizes != null) {
                            mLvSizes.setAdapter(mFixedSizesAdapter);
                        }
                        break;
                    case 3:

                        if (mSelectedFilter.equals("0")) {
                            mFixtureSizesAdapter = new FixtureSizesListAdapter(mAllFixtureSizes);
                        } else {
                            mFixtureSizesAdapter = new FixtureSizesListAdapter(mFilteredAllFixtureSizes);
                        }
                        // Same guard for fixtures, although their adapter already counts a null
                        // list as empty.
                        if (mFixtureSizesAdapter.sizes != null) {
                            mLvSizes.setAdapter(mFixtureSizesAdapter);
                        }
                        break;
                }

                mLvSizes.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {

                    }

                    @Override
                    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }

                    }
                });

                // Same routing as the other channels, storing subtype 2 and indexing the all
                // lists.
                mLvSizes.setOnItemClickListener((pAdapterView, pView, pI, pL) -> {
                    if (mSelectedType == 1) {
                        Size size = mAllCustomSizes.get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 1;
                        CustomOrderedArtSingleton.selectedSizeSubType = 2;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            // Custom pricing reads these areas alone, so a single area is set here.
                            if (size.areas.size() == 1) {
                                CustomOrderedArtSingleton.areas = size.areas;
                            }
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    } else if (mSelectedType == 0) {
                        Size size = (mSelectedFilter.equals("0") ? mAllFixedSizes : mFilteredAllFixedSizes).get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 0;
                        CustomOrderedArtSingleton.selectedSizeSubType = 2;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    } else if (mSelectedType == 3) {
                        Size size = (mSelectedFilter.equals("0") ? mAllFixtureSizes : mFilteredAllFixtureSizes).get(pI - 3);
                        CustomOrderedArtSingleton.onSizeEdit();
                        CustomOrderedArtSingleton.selectedSize = size;
                        CustomOrderedArtSingleton.selectedSizeType = 3;
                        CustomOrderedArtSingleton.selectedSizeSubType = 2;
                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        }
                        if (size.areas.size() > 1) {
                            CustomOrderedArtSingleton.areas = size.areas;
                            startActivity(new Intent(CreativesSizes.this, CreativesSizesAreas.class));
                            finish();
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            startActivity(new Intent(CreativesSizes.this, CreativesCreativesList.class));
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    }
                });

                break;
        }
    }

    /**
     * Fetches the order app settings for orderGroupID. It copies the estimated cost module to the
     * singleton, empties the cost amount and note, and may switch the starting type from
     * default_sizes before calling setSizeType.
     */
    private void loadCreativeStore() {

        loaderView.setVisibility(View.VISIBLE);

        String requestEndpoint = "cdm/order/add-app/" + CustomOrderedArtSingleton.orderGroupID;

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.GET,
                requestEndpoint,
                null,
                pJSONResponse -> {
                    // A null response only hides the loader; the screen keeps the type already
                    // shown.
                    if (pJSONResponse == null) {
                        loaderView.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Setup Gson
                    Gson gson = new Gson();

                    // De-serialize raw JSON to object model
                    MappingObject object = gson.fromJson(pJSONResponse.toString(), MappingObject.class);
                    if (object == null) {
                        // Something went wrong
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {
                        CustomOrderedArtSingleton.estimatedCostModule = object.estimatedCostModule;
                        CustomOrderedArtSingleton.estimatedCostAmount = "";
                        CustomOrderedArtSingleton.estimatedCostNote = "";
                        // Only "fixed" and "custom" change the type, and "custom" only when a
                        // recipient type is set. Any other default, or none, keeps the current one.
                        if (object.default_sizes != null) {
                            if (object.default_sizes.equals("fixed")) {
                                mSelectedType = 0;
                            } else if (object.default_sizes.equals("custom") && mType != null) {
                                mSelectedType = 1;
                            }
                        }
                    }

                    // All done - hide loader
                    loaderView.setVisibility(View.GONE);
                    // Also runs after the error dialog for a null object, loading the type already
                    // in use once more.
                    setSizeType();
                    return Unit.INSTANCE;
                }
        );

    }

    /**
     * Requests custom sizes for the current recipient, splits them by channel and binds them
     * through setChannel. An empty result shows the empty headers and clears the adapter. Every
     * non-null response, a parse error included, ends with the loader hidden and the list shown.
     */
    private void loadCustomSizes() {

        loaderView.setVisibility(View.VISIBLE);

        // A builder with only a path builds a relative string such as
        // cdm/order/get-sizes?customSizes=true&fixtureSizes=true&order_type_id=..., which is the
        // endpoint passed on.
        Uri.Builder builder = new Uri.Builder();
        builder.path("cdm/order/get-sizes");
        builder.appendQueryParameter("customSizes", "true");
        // Fixture sizes are asked for as well, so the response tells whether the fixture entry
        // belongs in the type dialog.
        builder.appendQueryParameter("fixtureSizes", "true");
        builder.appendQueryParameter("order_type_id", CustomOrderedArtSingleton.orderGroupID);
        builder.appendQueryParameter("order", "desc");
        // Each recipient kind sends its type and id. A dealer also sends its ID as contact_ids[0].
        if (mType.equalsIgnoreCase("dealer")) {
            builder.appendQueryParameter("type", "dealer");
            builder.appendQueryParameter("id", mTypeID);
            JSONArray array = new JSONArray();
            array.put(mTypeID);
            builder.appendQueryParameter("contact_ids[0]", mTypeID);
        } else if (mType.equalsIgnoreCase("user")) {
            builder.appendQueryParameter("type", "user");
            builder.appendQueryParameter("id", mTypeID);
        } else if (mType.equalsIgnoreCase("event")) {
            builder.appendQueryParameter("type", "event");
            builder.appendQueryParameter("id", mTypeID);
        }
        String requestEndpoint = builder.build().toString();

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.GET,
                requestEndpoint,
                null,
                pJSONResponse -> {
                    if (pJSONResponse == null) {
                        loaderView.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Setup Gson
                    Gson gson = new Gson();

                    try {
                        // De-serialize raw JSON to object model
                        SizeMappingObject object = gson.fromJson(pJSONResponse.toString(), SizeMappingObject.class);
                        if (object == null) {
                            // Something went wrong
                            CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else {

                            mAllCustomSizes = new ArrayList<>();
                            mDigitalCustomSizes = new ArrayList<>();
                            mPrintableCustomSizes = new ArrayList<>();

                            // Removal is by reference to the field, so later loads change nothing
                            // once it is gone. The entry does not come back during this activity,
                            // since the list is built only in onCreate.
                            if (!Validator.listHasItems(object.fixtureSizes)) {
                                mTypeFilters.remove(fixtureSizes);
                            }
                            if (object.customSizes.size() > 0) {
                                txtEmpty.setVisibility(View.GONE);
                                for (Size size : object.customSizes) {

                                    // The type is rewritten to "Printable" or "Digital", the
                                    // spelling CustomSizesListAdapter compares case-sensitively.
                                    // Sizes of any other type are left out of all three lists.
                                    if (size.type.equalsIgnoreCase("printable")) {
                                        size.type = "Printable";
                                        mPrintableCustomSizes.add(size);
                                        mAllCustomSizes.add(size);
                                    } else if (size.type.equalsIgnoreCase("digital")) {
                                        size.type = "Digital";
                                        mDigitalCustomSizes.add(size);
                                        mAllCustomSizes.add(size);
                                    }

                                }

                                setChannel();

                            } else {
                                txtEmpty.setVisibility(View.VISIBLE);
                                txtEmpty.setText(getText(R.string.no_custom_sizes_found_to_add));
                                menuCustom.setText(getText(R.string.no_custom_sizes_are_dimensions));
                                // With no sizes the adapter is cleared, so rows from an earlier
                                // type or channel do not stay on screen.
                                mLvSizes.setAdapter(null);

                            }

                        }

                    } catch (JsonSyntaxException e) {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }

                    // All done - hide loader
                    loaderView.setVisibility(View.GONE);
                    // The list is shown after an error or an empty result too, so its headers stay
                    // visible.
                    mLvSizes.setVisibility(View.VISIBLE);

                    return Unit.INSTANCE;
                }
        );

    }

    /**
     * Loads fixture sizes and splits them by channel. The request is sent with the chosen
     * recipient's type and ID, and a dealer's ID also as contact. No categories come with fixture
     * sizes, so the filter holds only the not-selected entry.
     */
    private void loadFixtureSizes() {

        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("cdm/order/get-sizes");
        builder.appendQueryParameter("fixtureSizes", "true");
        builder.appendQueryParameter("order_type_id", CustomOrderedArtSingleton.orderGroupID);
        builder.appendQueryParameter("order", "desc");
        // The recipient kind and ID are sent as type and id; publishing_id is always "0".
        builder.appendQueryParameter("type", mType);
        builder.appendQueryParameter("publishing_id", "0");

        builder.appendQueryParameter("id", mTypeID);
        // The literal comes first, so a null mType compares as false instead of being
        // dereferenced.
        if ("dealer".equalsIgnoreCase(mType)) {
            builder.appendQueryParameter("contact_ids[]", mTypeID);
        }
        String requestEndpoint = builder.build().toString();

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.GET,
                requestEndpoint,
                null,
                pJSONResponse -> {
                    if (pJSONResponse == null) {
                        loaderView.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Setup Gson
                    Gson gson = new Gson();

                    // De-serialize raw JSON to object model
                    SizeMappingObject object = gson.fromJson(pJSONResponse.toString(), SizeMappingObject.class);
                    if (object == null) {
                        // Something went wrong
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {

                        mAllFixtureSizes = new ArrayList<>();
                        mDigitalFixtureSizes = new ArrayList<>();
                        mPrintableFixtureSizes = new ArrayList<>();
                        // The response list replaces the fresh empty list, so mAllFixtureSizes
                        // holds every fixture size of any type, while the digital and printable
                        // lists take only matching types, ignoring case.
                        mAllFixtureSizes = object.fixtureSizes;

                        for (Size size : object.fixtureSizes) {

                            if (size.type.equalsIgnoreCase("printable")) {
                                mPrintableFixtureSizes.add(size);
                            } else if (size.type.equalsIgnoreCase("digital")) {
                                mDigitalFixtureSizes.add(size);
                            }
                        }

                        mFilterCategories = new ArrayList<>();
                        Category category = new Category();
                        category.name = getString(R.string.not_selected);
                        category.categoryId = "0";
                        mFilterCategories.add(category);

                        setChannel();
                    }

                    // All done - hide loader
                    loaderView.setVisibility(View.GONE);
                    mLvSizes.setVisibility(View.VISIBLE);

                    return Unit.INSTANCE;
                }
        );

    }

    /**
     * Requests every fixed size of the order type, with no recipient details. It splits them by
     * channel, rebuilds the category filter list from fixedSizesCategories and binds through
     * setChannel.
     */
    private void loadFixedSizes() {

        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("cdm/order/get-sizes");
        builder.appendQueryParameter("fixedSizes", "true");
        builder.appendQueryParameter("order_type_id", CustomOrderedArtSingleton.orderGroupID);
        builder.appendQueryParameter("order", "desc");
        String requestEndpoint = builder.build().toString();

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
                Request.Method.GET,
                requestEndpoint,
                null,
                pJSONResponse -> {
                    if (pJSONResponse == null) {
                        loaderView.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    // Setup Gson
                    Gson gson = new Gson();

                    // De-serialize raw JSON to object model
                    SizeMappingObject object = gson.fromJson(pJSONResponse.toString(), SizeMappingObject.class);
                    if (object == null) {
                        // Something went wrong
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {

                        mAllFixedSizes = new ArrayList<>();
                        mDigitalFixedSizes = new ArrayList<>();
                        mPrintableFixedSizes = new ArrayList<>();
                        // As with fixtures, the all list is the server list itself, types of any
                        // spelling included.
                        mAllFixedSizes = object.fixedSizes;

                        for (Size size : object.fixedSizes) {

                            if (size.type.equalsIgnoreCase("printable")) {
                                mPrintableFixedSizes.add(size);
                            } else if (size.type.equalsIgnoreCase("digital")) {
                                mDigitalFixedSizes.add(size);
                            }
                        }

                        // The not-selected entry comes first with ID "0", the value setChannel
                        // treats as no filter, so picking it in the dialog clears a filter.
                        mFilterCategories = new ArrayList<>();
                        Category category = new Category();
                        category.name = getString(R.string.not_selected);
                        category.categoryId = "0";
                        mFilterCategories.add(category);
                        mFilterCategories.addAll(object.fixedSizesCategories);

                        setChannel();
                    }

                    // All done - hide loader
                    loaderView.setVisibility(View.GONE);
                    mLvSizes.setVisibility(View.VISIBLE);

                    return Unit.INSTANCE;
                }
        );

    }

    @Override
    public void onBackPressed() {
        // super finishes this activity. Creatives is then started anew, matching the action bar's
        // back action.
        super.onBackPressed();
        startActivity(new Intent(this, Creatives.class));
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the EditCustomSize launch (code 1) reloads custom sizes;
        // cancelling leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            loadCustomSizes();
        }
    }

    /**
     * Rows compare each size with the singleton's selected size, so redrawing on resume updates
     * the highlight after another screen changed the selection. An adapter that was never built is
     * skipped.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mCustomSizesAdapter != null) {
            mCustomSizesAdapter.notifyDataSetChanged();
        }
        if (mFixedSizesAdapter != null) {
            mFixedSizesAdapter.notifyDataSetChanged();
        }
        if (mFixtureSizesAdapter != null) {
            mFixtureSizesAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows custom sizes; a null list counts as empty. getItem returns the position itself, and
     * clicks look sizes up in the activity's lists, not through the adapter.
     */
    private class CustomSizesListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        final List<Size> sizes;

        private CustomSizesListAdapter(List<Size> sizes) {

            this.sizes = sizes;
            this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.sizes != null ? this.sizes.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rebinds a row for the size at i, reusing a recycled view through its holder. Each
         * visibility is set again on every bind, because a recycled row keeps the state of the
         * size it showed before.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View vi = view;
            CustomSizeViewHolder holder;
            if (null == view) {

                holder = new CustomSizeViewHolder();
                vi = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, viewGroup, false);

                holder.txtTitle = vi.findViewById(R.id.txtTitle);
                holder.txtType = vi.findViewById(R.id.txtOption1);
                holder.txtWidth = vi.findViewById(R.id.txtOption2);
                holder.txtHeight = vi.findViewById(R.id.txtOption3);
                holder.txtDepth = vi.findViewById(R.id.txtOption4);
                holder.imgAvatar = vi.findViewById(R.id.imgAvatar);
                holder.frameLayout = vi.findViewById(R.id.frameLayout);
                holder.baseLayout = vi.findViewById(R.id.baseLayout);
                holder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                holder.linearLayout = vi.findViewById(R.id.linearLayout);
                holder.imgIcon = vi.findViewById(R.id.imgIcon);

                vi.setTag(holder);
            } else {
                holder = (CustomSizeViewHolder) view.getTag();
            }

            // Set on every bind, so no recycled row can be swiped.
            holder.swipeLayout.setSwipeEnabled(false);

            // The spinner is looked up on each bind rather than kept in the holder. It spins until
            // an image loads and is hidden at once when there is no image.
            LoadingWheel spinner = vi.findViewById(R.id.spinner);

            spinner.setBarColor(Settings.getThemeColor(CreativesSizes.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(CreativesSizes.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            Size size = sizes.get(i);
            // Rows are matched to the selection by sizeID, and a match gets the theme's alpha
            // colour.
            if ((CustomOrderedArtSingleton.selectedSize != null) && (CustomOrderedArtSingleton.selectedSize.sizeID.equals(size.sizeID))) {
                holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(CreativesSizes.this));
            } else {
                holder.linearLayout.setBackgroundColor(Color.WHITE);
            }

            // A null image or an empty key shows no_image. Otherwise the image is fetched by its
            // key.
            if (size.image == null) {
                spinner.setVisibility(View.INVISIBLE);
                holder.imgAvatar.setImageResource(R.drawable.no_image);
            } else {
                String key = size.image.tKey();
                if (key.equals("")) {
                    spinner.setVisibility(View.INVISIBLE);
                    holder.imgAvatar.setImageResource(R.drawable.no_image);
                } else {
                    S3FileDownloader.setImage(key, CreativesSizes.this, spinner, holder.imgAvatar);
                }
            }

            holder.txtTitle.setText(size.name);

            if (Validator.stringIsSet(size.type)) {
                holder.txtType.setVisibility(View.VISIBLE);
                holder.txtType.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                        getString(R.string.type)) + size.type.toUpperCase()));
                holder.txtType.setTypeface(null, Typeface.BOLD);
            } else {
                holder.txtType.setVisibility(View.GONE);
            }

            // Exactly one area shows width and height. Printable values go through
            // Formatter.formattedMeasurement and digital ones get "px"; example: a digital area
            // 300 by 250 reads 300px and 250px. Any other count shows the number of areas and the
            // description instead.
            if (size.areas != null && size.areas.size() == 1) {
                holder.txtWidth.setVisibility(View.VISIBLE);
                holder.txtHeight.setVisibility(View.VISIBLE);
                holder.txtDepth.setVisibility(View.VISIBLE);

                // The case-sensitive "Printable" matches because loadCustomSizes rewrites the type
                // to this spelling.
                if (size.type.equals("Printable")) {

                    holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.width)) + Formatter.formattedMeasurement(size.areas.get(0).width)));
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.height)) + Formatter.formattedMeasurement(size.areas.get(0).height)));

                    holder.txtDepth.setVisibility(View.VISIBLE);
                    holder.txtDepth.setVisibility(View.GONE);

                    holder.imgIcon.setVisibility(View.VISIBLE);
                    // The icon toggles the unit popup below itself. Picking a unit there redraws
                    // the rows.
                    holder.imgIcon.setOnClickListener(pView -> {

                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {

                            mPop.showAsDropDown(pView);

                        }

                    });

                } else {

                    holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.width)) + size.areas.get(0).width + "px"));
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.height)) + size.areas.get(0).height + "px"));

                    holder.txtDepth.setVisibility(View.VISIBLE);
                    holder.txtDepth.setVisibility(View.GONE);

                    holder.imgIcon.setVisibility(View.GONE);

                }

            } else {
                if (size.areas != null && !size.areas.isEmpty()) {
                    holder.txtWidth.setVisibility(View.VISIBLE);

                    holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.areas_available)) + size.areas.size()));

                } else {
                    holder.txtWidth.setVisibility(View.GONE);
                }

                if (Validator.stringIsSet(size.description)) {
                    holder.txtHeight.setVisibility(View.VISIBLE);
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.description)) + size.description));

                } else {
                    holder.txtHeight.setVisibility(View.GONE);
                }

                holder.txtDepth.setVisibility(View.GONE);
            }

            return vi;
        }
    }

    /**
     * Shows fixed sizes, each titled with its category names ahead of the size name. getCount
     * reads the list directly, so the list must not be null when the adapter is attached; the
     * all-channel branch of setChannel checks for this.
     */
    private class FixedSizesListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        final List<Size> sizes;

        private FixedSizesListAdapter(List<Size> sizes) {

            this.sizes = sizes;
            this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.sizes.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View vi = view;
            FixedSizeViewHolder holder;
            if (null == view) {

                holder = new FixedSizeViewHolder();
                vi = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, viewGroup, false);

                holder.txtTitle = vi.findViewById(R.id.txtTitle);
                holder.txtType = vi.findViewById(R.id.txtOption1);
                holder.txtWidth = vi.findViewById(R.id.txtOption2);
                holder.txtHeight = vi.findViewById(R.id.txtOption3);
                holder.txtDescription = vi.findViewById(R.id.txtOption4);
                holder.frameLayout = vi.findViewById(R.id.frameLayout);
                holder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                holder.linearLayout = vi.findViewById(R.id.linearLayout);
                holder.imgIcon = vi.findViewById(R.id.imgIcon);

                vi.setTag(holder);
            } else {
                holder = (FixedSizeViewHolder) view.getTag();
            }

            holder.swipeLayout.setSwipeEnabled(false);
            // The frame part of the shared row layout is hidden for fixed sizes.
            holder.frameLayout.setVisibility(View.GONE);

            Size size = sizes.get(i);
            if ((CustomOrderedArtSingleton.selectedSize != null) && (CustomOrderedArtSingleton.selectedSize.sizeID.equals(size.sizeID))) {
                holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(CreativesSizes.this));
            } else {
                holder.linearLayout.setBackgroundColor(Color.WHITE);
            }

            // Joins category names with ", " and ends with a space before the grey size name.
            // Example: categories Poster and Window with name A1 give "Poster, Window <font
            // color=#808080>A1</font>".
            String categories = "";
            for (int j = 0; j < size.categories.size(); j++) {
                if (j < size.categories.size() - 1) {
                    categories += size.categories.get(j).name + ", ";
                } else {
                    categories += size.categories.get(j).name + " ";
                }
            }

            holder.txtTitle.setText(TextFormatting.fromHtml(categories + "<font color=#808080>" + size.name + "</font>"));

            if (Validator.stringIsSet(size.type)) {
                holder.txtType.setVisibility(View.VISIBLE);
                holder.txtType.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                        getString(R.string.type)) + size.type));
            } else {
                holder.txtType.setVisibility(View.GONE);
            }

            // Matches lowercase "printable" exactly. Fixed sizes keep the server's spelling, so
            // any other case takes the pixel branch.
            if (size.type.equals("printable")) {

                // Several areas are listed one "W x H" line each, every line ending in a newline.
                // A single area goes on the area size line itself.
                if (size.areas.size() > 1) {
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.area_size))));

                    StringBuilder areasString = new StringBuilder();
                    for (Area area : size.areas) {
                        areasString.append(Formatter.formattedMeasurement(area.width)).append(" x ").append(Formatter.formattedMeasurement(area.height)).append("\n");
                    }

                    holder.txtDescription.setVisibility(View.VISIBLE);
                    holder.txtDescription.setText(areasString);
                } else {
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.area_size)) + " " + Formatter.formattedMeasurement(size.areas.get(0).width) + " x " + Formatter.formattedMeasurement(size.areas.get(0).height)));
                    holder.txtDescription.setVisibility(View.GONE);
                }

                holder.imgIcon.setVisibility(View.VISIBLE);
                holder.imgIcon.setOnClickListener(pView -> {

                    if (mPop.isShowing()) {
                        mPop.dismiss();
                    } else {

                        mPop.showAsDropDown(pView);
                    }

                });

            } else {

                // Pixel areas are joined with newlines between lines only. Example: areas 300x250
                // and 728x90 give "300px x 250px" and "728px x 90px" on two lines.
                if (size.areas.size() > 1) {
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.area_size))));

                    StringBuilder areasString = new StringBuilder();
                    boolean isFirst = true;
                    for (Area area : size.areas) {
                        if (!isFirst) {
                            areasString.append("\n");
                        }
                        areasString.append(area.width).append("px x ").append(area.height).append("px");
                        isFirst = false;
                    }

                    holder.txtDescription.setVisibility(View.VISIBLE);
                    holder.txtDescription.setText(areasString);
                } else {
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.area_size)) + " " + size.areas.get(0).width + "px x " + size.areas.get(0).height + "px"));
                    holder.txtDescription.setVisibility(View.GONE);
                }
                holder.imgIcon.setVisibility(View.GONE);
            }

            // The description goes into txtWidth, the second option line of the shared layout.
            if (Validator.stringIsSet(size.description)) {
                holder.txtWidth.setVisibility(View.VISIBLE);
                holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                        getString(R.string.description)) + size.description));
            } else {
                holder.txtWidth.setVisibility(View.GONE);
            }

            return vi;
        }
    }

    /**
     * Works like the custom size adapter, but for fixture sizes. It reuses CustomSizeViewHolder
     * and adds a note line, and its printable check ignores case because fixture types keep the
     * server's spelling.
     */
    private class FixtureSizesListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        final List<Size> sizes;

        private FixtureSizesListAdapter(List<Size> sizes) {

            this.sizes = sizes;
            this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.sizes != null ? this.sizes.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            View vi = view;
            CustomSizeViewHolder holder;
            if (null == view) {

                holder = new CustomSizeViewHolder();
                vi = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, viewGroup, false);

                holder.txtTitle = vi.findViewById(R.id.txtTitle);
                holder.txtType = vi.findViewById(R.id.txtOption1);
                holder.txtWidth = vi.findViewById(R.id.txtOption2);
                holder.txtHeight = vi.findViewById(R.id.txtOption3);
                holder.txtDepth = vi.findViewById(R.id.txtOption4);
                holder.txtNote = vi.findViewById(R.id.txtOption5);
                holder.imgAvatar = vi.findViewById(R.id.imgAvatar);
                holder.frameLayout = vi.findViewById(R.id.frameLayout);
                holder.baseLayout = vi.findViewById(R.id.baseLayout);
                holder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                holder.linearLayout = vi.findViewById(R.id.linearLayout);
                holder.imgIcon = vi.findViewById(R.id.imgIcon);

                vi.setTag(holder);
            } else {
                holder = (CustomSizeViewHolder) view.getTag();
            }

            holder.swipeLayout.setSwipeEnabled(false);

            LoadingWheel spinner = vi.findViewById(R.id.spinner);

            spinner.setBarColor(Settings.getThemeColor(CreativesSizes.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(CreativesSizes.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            Size size = sizes.get(i);
            if ((CustomOrderedArtSingleton.selectedSize != null) && (CustomOrderedArtSingleton.selectedSize.sizeID.equals(size.sizeID))) {
                holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(CreativesSizes.this));
            } else {
                holder.linearLayout.setBackgroundColor(Color.WHITE);
            }

            if (size.image == null) {
                spinner.setVisibility(View.INVISIBLE);
                holder.imgAvatar.setImageResource(R.drawable.no_image);
            } else {
                String key = size.image.tKey();
                if (key.equals("")) {
                    spinner.setVisibility(View.INVISIBLE);
                    holder.imgAvatar.setImageResource(R.drawable.no_image);
                } else {
                    S3FileDownloader.setImage(key, CreativesSizes.this, spinner, holder.imgAvatar);
                }
            }

            holder.txtTitle.setText(size.name);

            if (Validator.stringIsSet(size.type)) {
                holder.txtType.setVisibility(View.VISIBLE);
                holder.txtType.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                        getString(R.string.type)) + size.type.toUpperCase()));
                holder.txtType.setTypeface(null, Typeface.BOLD);
            } else {
                holder.txtType.setVisibility(View.GONE);
            }

            // The fixture note goes in the fifth option line, shown only when set.
            if (Validator.stringIsSet(size.fixtureNote)) {
                holder.txtNote.setVisibility(View.VISIBLE);
                holder.txtNote.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                        getString(R.string.note)) + size.fixtureNote));
            } else {
                holder.txtNote.setVisibility(View.GONE);
            }

            if (size.areas != null && size.areas.size() == 1) {
                holder.txtWidth.setVisibility(View.VISIBLE);
                holder.txtHeight.setVisibility(View.VISIBLE);
                holder.txtDepth.setVisibility(View.VISIBLE);

                if (size.type.equalsIgnoreCase("Printable")) {

                    holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.width)) + Formatter.formattedMeasurement(size.areas.get(0).width)));
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.height)) + Formatter.formattedMeasurement(size.areas.get(0).height)));

                    holder.txtDepth.setVisibility(View.VISIBLE);
                    holder.imgIcon.setVisibility(View.VISIBLE);
                    holder.imgIcon.setOnClickListener(pView -> {

                        if (mPop.isShowing()) {
                            mPop.dismiss();
                        } else {

                            mPop.showAsDropDown(pView);
                        }

                    });

                } else {

                    holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.width)) + size.areas.get(0).width + "px"));
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.height)) + size.areas.get(0).height + "px"));

                    holder.txtDepth.setVisibility(View.GONE);
                    holder.imgIcon.setVisibility(View.GONE);

                }

            } else {
                if (size.areas != null && !size.areas.isEmpty()) {
                    holder.txtWidth.setVisibility(View.VISIBLE);

                    holder.txtWidth.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.areas_available)) + size.areas.size()));

                } else {
                    holder.txtWidth.setVisibility(View.GONE);
                }

                if (Validator.stringIsSet(size.description)) {
                    holder.txtHeight.setVisibility(View.VISIBLE);
                    holder.txtHeight.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesSizes.this,
                            getString(R.string.description)) + size.description));

                } else {
                    holder.txtHeight.setVisibility(View.GONE);
                }

                holder.txtDepth.setVisibility(View.GONE);
            }

            return vi;
        }
    }

    /**
     * Holds one row for the recipient, or none when it is null. getView fills the cell as
     * setSizeType fills the survey card and wires its channel buttons and survey box to
     * mSelectedSubType and the singleton.
     */
    private class RecipientListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        final Recipient recipient;

        private RecipientListAdapter(Recipient recipient) {

            this.recipient = recipient;
            this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.recipient != null ? 1 : 0;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            View vi = view;
            RecipientViewHolder holder;
            if (null == view) {

                holder = new RecipientViewHolder();
                vi = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_sizes, viewGroup, false);

                holder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                holder.txtTitle = vi.findViewById(R.id.txtTitle);
                holder.txtPhone = vi.findViewById(R.id.txtPhone);
                holder.imgPhone = vi.findViewById(R.id.imgPhone);
                holder.txtAddress = vi.findViewById(R.id.txtAddress);
                holder.imgAddress = vi.findViewById(R.id.imgAddress);
                holder.imgImage = vi.findViewById(R.id.imgImage);
                holder.swipeBtnCall = vi.findViewById(R.id.btnCall);
                holder.swipeBtnMail = vi.findViewById(R.id.btnMail);
                holder.swipeBtnMessage = vi.findViewById(R.id.btnMessage);
                holder.swipeFrame = vi.findViewById(R.id.swipeFrame);
                holder.rowPhone = vi.findViewById(R.id.rowPhone);
                holder.rowAddress = vi.findViewById(R.id.rowAddress);
                holder.rowEmail = vi.findViewById(R.id.rowEmail);
                holder.linearLayout = vi.findViewById(R.id.linearLayout);
                holder.txtEmail = vi.findViewById(R.id.txtEmail);
                holder.imgEmail = vi.findViewById(R.id.imgEmail);
                holder.txtSurvey = vi.findViewById(R.id.txtSurvey);
                holder.editSurvey = vi.findViewById(R.id.editSurvey);
                holder.titleSurvey = vi.findViewById(R.id.titleSurvey);
                holder.btn1 = vi.findViewById(R.id.btn1);
                holder.btn2 = vi.findViewById(R.id.btn2);

                vi.setTag(holder);
            } else {
                holder = (RecipientViewHolder) view.getTag();
            }

            holder.swipeLayout.setSwipeEnabled(false);

            LoadingWheel spinner = vi.findViewById(R.id.spinner);

            spinner.setBarColor(Settings.getThemeColor(CreativesSizes.this));
            spinner.setRimColor(Settings.getThemeAlphaColor(CreativesSizes.this));
            spinner.setVisibility(View.VISIBLE);
            spinner.spin();

            holder.linearLayout.setBackgroundColor(Color.WHITE);

            // Same field-to-row mapping as the survey card: for an event the description, address
            // and start date go in the phone, address and email rows.
            if (recipient.type.equals("event")) {
                Event event = recipient.event;
                if (Validator.stringIsSet(event.thumb)) {
                    GlideLoader.setImage(CreativesSizes.this, spinner, event.thumb, holder.imgImage);
                } else if (event.image != null) {
                    S3FileDownloader.setImage(event.image.tKey(), CreativesSizes.this, spinner, holder.imgImage);
                } else {
                    holder.imgImage.setImageResource(R.drawable.no_image);
                }
                holder.txtTitle.setText(event.name);
                if (event.fullDescription != null && !event.fullDescription.equals("") && !event.fullDescription.equals("false")) {
                    holder.rowPhone.setVisibility(View.VISIBLE);
                    holder.txtPhone.setText(event.fullDescription);
                    holder.imgPhone.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                    holder.imgPhone.setImageDrawable(ContextCompat.getDrawable(CreativesSizes.this, R.drawable.zzz_clipboard_outline));
                } else {
                    holder.rowPhone.setVisibility(View.GONE);
                }
                if (event.address != null && !event.address.equals("") && !event.address.equals("false")) {
                    holder.rowAddress.setVisibility(View.VISIBLE);
                    holder.txtAddress.setText(event.address);
                    holder.imgAddress.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                    holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(CreativesSizes.this, R.drawable.zzz_calendar));
                } else {
                    holder.rowAddress.setVisibility(View.GONE);
                }
                if (event.startDate != null && !event.startDate.equals("") && !event.startDate.equals("false")) {
                    holder.rowEmail.setVisibility(View.VISIBLE);
                    holder.txtEmail.setText(event.startDate);
                    holder.imgEmail.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                    holder.imgEmail.setImageDrawable(ContextCompat.getDrawable(CreativesSizes.this, R.drawable.zzz_map_marker_radius));
                } else {
                    holder.rowEmail.setVisibility(View.GONE);
                }
            } else if (recipient.type.equals("user")) {
                User user = recipient.user;
                if (user.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(user.avatarKey(), CreativesSizes.this, spinner, holder.imgImage);
                } else {
                    GlideLoader.setImage(CreativesSizes.this, spinner, user.stockAvatarUrlString(), holder.imgImage);
                }
                holder.txtTitle.setText(user.name);
                if (user.phone != null && !user.phone.equals("") && !user.phone.equals("false")) {
                    holder.rowPhone.setVisibility(View.VISIBLE);
                    holder.txtPhone.setText(user.phone);
                    holder.imgPhone.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                } else {
                    holder.rowPhone.setVisibility(View.GONE);
                }
                if (user.email != null && !user.email.equals("") && !user.email.equals("false")) {
                    holder.rowAddress.setVisibility(View.VISIBLE);
                    holder.txtAddress.setText(user.email);
                    holder.imgAddress.setImageDrawable(ContextCompat.getDrawable(CreativesSizes.this, R.drawable.zzz_telegram));
                    holder.imgAddress.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                } else {
                    holder.rowAddress.setVisibility(View.GONE);
                }
                if (user.address != null && !user.address.equals("") && !user.address.equals("false")) {
                    holder.rowEmail.setVisibility(View.VISIBLE);
                    holder.txtEmail.setText(user.address);
                    holder.imgEmail.setImageDrawable(ContextCompat.getDrawable(CreativesSizes.this, R.drawable.zzz_map_marker_radius));
                    holder.imgEmail.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                } else {
                    holder.rowEmail.setVisibility(View.GONE);
                }
                holder.swipeBtnMail.setVisibility(View.GONE);
                holder.swipeBtnMessage.setVisibility(View.GONE);
            } else {
                Dealer dealer = recipient.dealer;
                dealer.setImage(CreativesSizes.this, holder.imgImage, spinner);
                holder.txtTitle.setText(dealer.name);
                if (dealer.email != null && !dealer.email.equals("") && !dealer.email.equals("false")) {
                    holder.rowEmail.setVisibility(View.VISIBLE);
                    holder.txtEmail.setText(dealer.email);
                    holder.imgEmail.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                } else {
                    holder.rowEmail.setVisibility(View.GONE);
                }
                if (Validator.stringIsSet(dealer.phone)) {
                    holder.rowPhone.setVisibility(View.VISIBLE);
                    holder.txtPhone.setText(dealer.phone);
                    holder.imgPhone.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                } else {
                    holder.rowPhone.setVisibility(View.GONE);
                }
                if (Validator.listHasItems(dealer.addresses)) {
                    if (Validator.stringIsSet(dealer.addresses.get(0).address)) {
                        holder.rowAddress.setVisibility(View.VISIBLE);
                        holder.txtAddress.setText(dealer.addresses.get(0).address);
                        holder.imgAddress.setColorFilter(Settings.getThemeColor(CreativesSizes.this));
                    } else {
                        holder.rowAddress.setVisibility(View.GONE);
                    }
                } else {
                    holder.rowAddress.setVisibility(View.GONE);
                }
            }

            // btn1 is printable and btn2 digital; with "all" both stay grey.
            if (mSelectedSubType == 2) {
                holder.btn1.setBackgroundColor(Color.GRAY);
                holder.btn2.setBackgroundColor(Color.GRAY);
            } else if (mSelectedSubType == 0) {
                holder.btn1.setBackgroundColor(Color.GRAY);
                holder.btn2.setBackgroundColor(Settings.getThemeColor(CreativesSizes.this));
            } else {
                holder.btn1.setBackgroundColor(Settings.getThemeColor(CreativesSizes.this));
                holder.btn2.setBackgroundColor(Color.GRAY);
            }

            // The buttons change the activity's subtype and label, just as the card buttons in
            // setSizeType do.
            holder.btn1.setOnClickListener(pView -> {
                holder.btn1.setBackgroundColor(Settings.getThemeColor(CreativesSizes.this));
                holder.btn2.setBackgroundColor(Color.GRAY);
                mSelectedSubType = 1;
                mTxtDropdown2.setText(getText(R.string.printable));
            });
            holder.btn2.setOnClickListener(pView -> {
                holder.btn2.setBackgroundColor(Settings.getThemeColor(CreativesSizes.this));
                holder.btn1.setBackgroundColor(Color.GRAY);
                mSelectedSubType = 0;
                mTxtDropdown2.setText(getText(R.string.digital));

            });
            // The box starts with the stored size's description, which the type dialog empties
            // when switching to survey.
            if (CustomOrderedArtSingleton.selectedSize != null) {
                holder.editSurvey.setText(CustomOrderedArtSingleton.selectedSize.description);
            }
            holder.txtSurvey.setText(getText(R.string.describe_in_detail));
            holder.titleSurvey.setText(TextFormatting.fromHtml("Describe, in detail, the area of... <font color=\"#FF0505\">*</font>"));
            // Every edit copies the box text into surveyDescription, which validate and the Next
            // action read.
            holder.editSurvey.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {

                }

                @Override
                public void onTextChanged(CharSequence pCharSequence, int pI, int pI1, int pI2) {

                }

                @Override
                public void afterTextChanged(Editable pEditable) {

                    CustomOrderedArtSingleton.surveyDescription = holder.editSurvey.getText().toString();
                }

            });
            return vi;
        }

    }

    /**
     * Lists the filter categories and ticks the one whose categoryId equals oldValue, the filter
     * applied when the dialog opened.
     */
    public class DialogListAdapter extends BaseAdapter {

        final LayoutInflater mInflater;

        final String oldValue;
        final List<Category> list;

        public DialogListAdapter(List<Category> list, String oldValue) {

            this.list = list;
            this.oldValue = oldValue;
            this.mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, final View view, ViewGroup viewGroup) {

            View vi = view;
            ColorCellHolder holder;
            if (null == view) {

                vi = mInflater.inflate(R.layout.cell_universal_item_with_image, viewGroup, false);

                holder = new ColorCellHolder();
                holder.txtTitle = vi.findViewById(R.id.txtTitle);
                holder.imgTick = vi.findViewById(R.id.imgTick);

                vi.setTag(holder);
            } else {
                holder = (ColorCellHolder) view.getTag();
            }

            holder.txtTitle.setText(list.get(i).name);
            holder.imgTick.setColorFilter(Settings.getThemeColor(CreativesSizes.this));

            if (list.get(i).categoryId.equals(oldValue)) {
                holder.imgTick.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the tick's space, so titles line up whether ticked or not.
                holder.imgTick.setVisibility(View.INVISIBLE);
            }

            return vi;
        }
    }

    /**
     * Builds the unit popup shown from printable rows. Each of the five choices stores a length
     * unit in Settings, closes the popup and redraws the adapter of the current type; the survey
     * type has none to redraw. Being focusable and touchable outside, the popup closes on a tap
     * elsewhere, and its background is transparent.
     */
    private void initPopupWindow() {
        LayoutInflater inflater = getLayoutInflater();
        View dialog = inflater.inflate(R.layout.dialog_metrics, parent, false);
        mPop = new PopupWindow(dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The width wraps its content, while the height is fixed from the metric_dialog_height
        // dimension.
        mPop.setHeight(getResources().getDimensionPixelSize(R.dimen.metric_dialog_height));
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0));
        TextView txtTitle1 = dialog.findViewById(R.id.txtMM);
        txtTitle1.setOnClickListener(pView -> {
            Settings.setLengthMeasureSystem(getString(R.string.mm));
            mPop.dismiss();
            // Only the adapter of the type on screen is notified. The popup opens from a row icon,
            // so that adapter exists by then.
            if (mSelectedType == 0) {
                mFixedSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 1) {
                mCustomSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 3) {
                mFixtureSizesAdapter.notifyDataSetChanged();
            }

        });
        TextView txtTitle2 = dialog.findViewById(R.id.txtCM);
        txtTitle2.setOnClickListener(pView -> {
            Settings.setLengthMeasureSystem(getString(R.string.cm));
            mPop.dismiss();
            if (mSelectedType == 0) {
                mFixedSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 1) {
                mCustomSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 3) {
                mFixtureSizesAdapter.notifyDataSetChanged();
            }
        });
        TextView txtTitle3 = dialog.findViewById(R.id.txtM);
        txtTitle3.setOnClickListener(pView -> {
            Settings.setLengthMeasureSystem(getString(R.string.m));
            mPop.dismiss();
            if (mSelectedType == 0) {
                mFixedSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 1) {
                mCustomSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 3) {
                mFixtureSizesAdapter.notifyDataSetChanged();
            }
        });
        TextView txtTitle4 = dialog.findViewById(R.id.txtFeet);
        txtTitle4.setOnClickListener(pView -> {
            // Feet and inches are stored as the ' and " marks, not as string resources like the
            // metric units.
            Settings.setLengthMeasureSystem("'");
            mPop.dismiss();
            if (mSelectedType == 0) {
                mFixedSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 1) {
                mCustomSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 3) {
                mFixtureSizesAdapter.notifyDataSetChanged();
            }
        });
        TextView txtTitle5 = dialog.findViewById(R.id.txtInch);
        txtTitle5.setOnClickListener(pView -> {
            Settings.setLengthMeasureSystem("\"");
            mPop.dismiss();
            if (mSelectedType == 0) {
                mFixedSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 1) {
                mCustomSizesAdapter.notifyDataSetChanged();
            } else if (mSelectedType == 3) {
                mFixtureSizesAdapter.notifyDataSetChanged();
            }

        });
    }
}
