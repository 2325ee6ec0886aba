/*
 * Shows a read-only summary of a creative order held in CustomOrderedArtSingleton and, once the
 * server confirms that a cost center can pay, submits it with two requests. onCreate calls the
 * add* builders, which append row maps to mCreativeItems in a fixed order. ReviewListAdapter turns
 * each map's "type" into one of eighteen view types and draws the row from the singleton's current
 * state. loadCostCenters then fetches budgets; only if the order may continue does it enable
 * checkout and append the button row. Checkout runs finishOrder, which posts the order, uploads
 * any custom-field files, then calls makeOrder to add the returned item to the cart, with the
 * saving flag blocking a second submission.
 */
package com.symevio.regulator.orders.creatives;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.globalClasses.ListViewV2;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileUploader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.menu.checkout.CartCheckout;
import com.symevio.regulator.objects.Advanced;
import com.symevio.regulator.objects.Alarm;
import com.symevio.regulator.objects.Area;
import com.symevio.regulator.objects.Budget;
import com.symevio.regulator.objects.Control;
import com.symevio.regulator.objects.Creative;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.ExtraCost;
import com.symevio.regulator.objects.ExtraCostValue;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.objects.Product;
import com.symevio.regulator.objects.Publishing;
import com.symevio.regulator.objects.Size;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.orders.creatives.recipients.CreativeRecipients;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreativeReview extends AppCompatActivity {

    /**
     * Rows of the review list, in display order. Every map carries a "type" key that
     * ReviewListAdapter.getItemViewType reads. Most rows also carry "title" and/or "value", and
     * file rows carry "files". Rows are only ever appended, never removed or reordered, so a row
     * keeps its position once added.
     */
    private final ArrayList<Map<String, Object>> mCreativeItems = new ArrayList<>();
    /**
     * Payload built by finishOrder and read again by makeOrder for the recipient ids and the
     * option objects. makeOrder must therefore only run after a finishOrder call that got past
     * building this object.
     */
    private JSONObject orderData;
    /**
     * Holds the Gson-mapped response of the finish request, whose id, sku and alarm ids feed
     * makeOrder. The parsed cart-add response then overwrites it.
     */
    private ProductMappingObject mFinishOrderMappingObject;
    /**
     * Alarm ids from the finish response; makeOrder sends them back as the cart item's "alarms".
     */
    private ArrayList<String> alarmIds = new ArrayList<>();
    private final List<Document> mAttachments = new ArrayList<>();
    /**
     * Used only as the parent when inflating the units popup, so that the popup's layout
     * parameters can be resolved; the popup is not attached to it.
     */
    private ViewGroup parent;
    private RelativeLayout loaderView;
    /**
     * One units popup shared by every measurement row. Tapping such a row shows it as a drop-down
     * under that row, or dismisses it if it is already showing.
     */
    private PopupWindow mPop;
    private ReviewListAdapter mAdapter;
    /**
     * Set to true when checkout starts and reset on every failure path. It stays true after a
     * successful cart add, so neither the header button nor the list button can submit the same
     * order again.
     */
    Boolean saving = false;
    private CustomActionBar customActionBar;
    /**
     * Budget answer from loadCostCenters, null until that request returns a mapping. The
     * extra-costs row reads it to choose the total-price colour and to list the cost centers.
     */
    private ReviewCostCenterMappingObject availableCostCenters;
    /**
     * Custom fields from the singleton that hold a value or attached files, built by
     * addCustomFields. It stays null when the singleton has no custom fields. The custom-field
     * rows and the file-upload step after the finish request both read it.
     */
    private ArrayList<HashMap<String, Object>> customFields;

    /**
     * Inflates the shared list layout, wires the action bar, builds the rows, then attaches the
     * adapter. The back button starts Creatives with a slide animation and finishes this screen.
     * The option button starts hidden; only loadCostCenters shows it, once budgets allow the
     * order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        parent = findViewById(R.id.linearLayout);
        loaderView = findViewById(R.id.loaderView);

        initPopupWindow();

        customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        // The title is the upper-cased review label; the option button carries the checkout label
        // but is hidden on the next step until budgets are checked.
        customActionBar.setValues(getString(R.string.review).toUpperCase(), getString(R.string.checkout));
        customActionBar.setBackAction(view -> {
            startActivity(new Intent(CreativeReview.this, Creatives.class));
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });
        customActionBar.setOptionBtnGone();

        // The empty-state text is never shown on this screen.
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        // Rows are built before the adapter exists; the adapter reads mCreativeItems directly, so
        // it sees them on its first layout. The cost-center callback later appends to the same
        // list and calls notifyDataSetChanged on the adapter created below.
        processData();

        var listView = (ListView) findViewById(R.id.listView);
        mAdapter = new ReviewListAdapter();
        listView.setAdapter(mAdapter);
    }

    /**
     * Builds the units popup once. Each entry stores a length unit through
     * Settings.setLengthMeasureSystem, closes the popup and redraws the whole list, so every row
     * formatted with measurements is bound again.
     */
    private void initPopupWindow() {
        // Inflated against parent without attaching, then wrapped in a popup that sizes itself to
        // its content.
        View popUpWindow = getLayoutInflater().inflate(R.layout.dialog_metrics, parent, false);
        mPop = new PopupWindow(popUpWindow, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Focusable and outside-touchable with a transparent background drawable, so a tap outside
        // the popup closes it instead of reaching the list below.
        mPop.setOutsideTouchable(true);
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtMM = popUpWindow.findViewById(R.id.txtMM);
        txtMM.setOnClickListener(v -> {
            // The metric entries store the localized unit string from resources; the feet and inch
            // entries further down store the ' and " symbols themselves.
            Settings.setLengthMeasureSystem(getString(R.string.mm));
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtCM = popUpWindow.findViewById(R.id.txtCM);
        txtCM.setOnClickListener(v -> {
            Settings.setLengthMeasureSystem(getString(R.string.cm));
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtM = popUpWindow.findViewById(R.id.txtM);
        txtM.setOnClickListener(v -> {
            Settings.setLengthMeasureSystem(getString(R.string.m));
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtFeet = popUpWindow.findViewById(R.id.txtFeet);
        txtFeet.setOnClickListener(v -> {
            Settings.setLengthMeasureSystem("'");
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
        TextView txtInch = popUpWindow.findViewById(R.id.txtInch);
        txtInch.setOnClickListener(v -> {
            Settings.setLengthMeasureSystem("\"");
            mPop.dismiss();
            mAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Appends rows in screen order: recipients, size, areas, creative, custom fields, alarms,
     * delivery date, publishing prices, extra costs and the estimated amount. Reordering these
     * calls reorders the list. addCreative also settles selectedPublishing, which the later rows
     * and loadCostCenters read. The checkout button row is added afterwards by loadCostCenters.
     */
    private void processData() {
        addRecipients();
        addSize();
        addAreas();
        addCreative();
        addCustomFields();
        addAlarms();
        addDateField();
        addPublishingOptions();
        addExtraCosts();
        addEstimatedAmount();

        // Budgets are requested only once the extra-cost step reports itself complete. Otherwise
        // no cost-center request is made, no button row is appended and the header option button
        // stays hidden, so checkout is not reachable.
        if (CustomOrderedArtSingleton.extraCostsCompleted())
        {
            loadCostCenters();
        }

    }

    /**
     * Adds a header plus one row per recipient, by recipient type: 0 a single dealer, 1 events, 2
     * users, 3 events followed by users. Any other type adds nothing. Header titles use the
     * singular form only when exactly one item is selected; zero or two items give the plural.
     */
    private void addRecipients() {
        // The dealer row is added even when selectedDealer is null; its view then returns its
        // layout with only the loading wheel set up.
        if (CustomOrderedArtSingleton.getRecipientType() == 0) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", getString(R.string.recipient));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);

            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", CustomOrderedArtSingleton.selectedDealer);
            mLooperItem2.put("type", "selectedDealer");
            mCreativeItems.add(mLooperItem2);
        }
        else if (CustomOrderedArtSingleton.getRecipientType() == 1) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", (CustomOrderedArtSingleton.selectedEvents.size() == 1) ? getString(R.string.selected_event) : getString(R.string.selected_events));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);
            for (Event e : CustomOrderedArtSingleton.selectedEvents) {
                var mLooperItem2 = new HashMap<String, Object>();
                mLooperItem2.put("value", e);
                mLooperItem2.put("type", "selectedEvent");
                mCreativeItems.add(mLooperItem2);
            }
        }
        else if (CustomOrderedArtSingleton.getRecipientType() == 2) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", (CustomOrderedArtSingleton.selectedUsers.size() == 1) ? getString(R.string.selected_user) : getString(R.string.selected_users));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);
            for (User u : CustomOrderedArtSingleton.selectedUsers) {
                var mLooperItem2 = new HashMap<String, Object>();
                mLooperItem2.put("value", u);
                mLooperItem2.put("type", "selectedUser");
                mCreativeItems.add(mLooperItem2);
            }
        }
        else if (CustomOrderedArtSingleton.getRecipientType() == 3) {
            // Type 3 builds the event block and then the user block, each under its own header, so
            // events always appear above users.
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", (CustomOrderedArtSingleton.selectedEvents.size() == 1) ? getString(R.string.selected_event) : getString(R.string.selected_events));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);
            for (Event e : CustomOrderedArtSingleton.selectedEvents) {
                var mLooperItem2 = new HashMap<String, Object>();
                mLooperItem2.put("value", e);
                mLooperItem2.put("type", "selectedEvent");
                mCreativeItems.add(mLooperItem2);
            }
            mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", (CustomOrderedArtSingleton.selectedUsers.size() == 1) ? getString(R.string.selected_user) : getString(R.string.selected_users));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);
            for (User u : CustomOrderedArtSingleton.selectedUsers) {
                var mLooperItem2 = new HashMap<String, Object>();
                mLooperItem2.put("value", u);
                mLooperItem2.put("type", "selectedUser");
                mCreativeItems.add(mLooperItem2);
            }
        }
    }

    /**
     * The size block appears only when a size is chosen. The header's value names the size type: 0
     * fixed, 1 custom, 2 survey. Any other type leaves "value" unset, and the header shows its
     * title alone.
     */
    private void addSize() {
        if (CustomOrderedArtSingleton.selectedSize != null) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", getString(R.string.size));
            if (CustomOrderedArtSingleton.selectedSizeType == 0) {
                mLooperItem.put("value", getString(R.string.fixed_size));
            }
            else if (CustomOrderedArtSingleton.selectedSizeType == 1) {
                mLooperItem.put("value", getString(R.string.custom_size));
            }
            else if (CustomOrderedArtSingleton.selectedSizeType == 2) {
                mLooperItem.put("value", getString(R.string.survey_request));
            }
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);
            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", CustomOrderedArtSingleton.selectedSize);
            // The view type of this row is chosen later from selectedSizeType, not from this map,
            // so the same "selectedSize" row is drawn as a fixed, custom or survey card.
            mLooperItem2.put("type", "selectedSize");
            mCreativeItems.add(mLooperItem2);
        }
    }

    /**
     * Adds a header and one row per area. A non-null but empty list still adds the header, titled
     * in the plural because its size is not 1, and no area rows.
     */
    private void addAreas() {
        if (CustomOrderedArtSingleton.areas != null) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", (CustomOrderedArtSingleton.areas.size() == 1) ? getString(R.string.selected_area) : getString(R.string.selected_areas));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);

            for (Area a : CustomOrderedArtSingleton.areas) {
                var mLooperItem2 = new HashMap<String, Object>();
                mLooperItem2.put("value", a);
                mLooperItem2.put("type", "selectedArea");
                mCreativeItems.add(mLooperItem2);
            }
        }
    }

    /**
     * Adds the creative rows and, for digital sizes, settles
     * CustomOrderedArtSingleton.selectedPublishing. It reads selectedSize.type, so it relies on a
     * size being set whenever a creative is set.
     */
    private void addCreative() {
        if (CustomOrderedArtSingleton.selectedCreative != null) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", getString(R.string.creative));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);
            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", CustomOrderedArtSingleton.selectedCreative);
            mLooperItem2.put("type", "selectedCreative");
            mCreativeItems.add(mLooperItem2);

            // Only publishings whose digitalDelivery is "1" take part. If none is selected yet,
            // the first match is taken. After that a match replaces the choice only when its
            // createdAt is strictly later, so on equal times the earlier one in list order stays.
            // A publishing already held in selectedPublishing before this loop also takes part in
            // the comparison.
            if (CustomOrderedArtSingleton.selectedSize.type.equalsIgnoreCase("digital")) {
                // pick the most recently created publishing with digital delivery
                for (Publishing p : CustomOrderedArtSingleton.selectedCreative.publishings) {
                    if (p.digitalDelivery.equals("1")) {
                        if (CustomOrderedArtSingleton.selectedPublishing == null) {
                            CustomOrderedArtSingleton.selectedPublishing = p;
                        }
                        else {
                            // Both timestamps are parsed with one fixed pattern and the US locale,
                            // so the device's locale settings cannot change how they are read.
                            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                            Date selectedDate;
                            Date filterDate;
                            try {
                                selectedDate = formatter.parse(CustomOrderedArtSingleton.selectedPublishing.createdAt);
                                filterDate = formatter.parse(p.createdAt);
                                // Compares epoch milliseconds, and only when both dates parsed to
                                // non-null values.
                                if (selectedDate != null && filterDate != null && selectedDate.getTime() < filterDate.getTime()) {
                                    CustomOrderedArtSingleton.selectedPublishing = p;
                                }
                            } catch (final ParseException e) {
                                // An unparsable timestamp is only logged; the current choice stays
                                // and the loop moves on to the next publishing.
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The delivery-date block and the price block below exist only when publishing options were
     * chosen. This header has no "value" key, so it shows its title alone. The date row reads the
     * datePicker entry of selectedExtraCosts each time it is drawn.
     */
    private void addDateField() {
        if (CustomOrderedArtSingleton.selectedPublishingOptions != null && !CustomOrderedArtSingleton.selectedPublishingOptions.isEmpty()) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", "Preferred delivery date");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);

            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", "");
            mLooperItem2.put("type", "selectedDateTime");
            mCreativeItems.add(mLooperItem2);
        }
    }

    /**
     * The price row carries no data of its own. Each time it is drawn, its view recomputes every
     * chosen option's price from the singleton.
     */
    private void addPublishingOptions() {
        if (CustomOrderedArtSingleton.selectedPublishingOptions != null && !CustomOrderedArtSingleton.selectedPublishingOptions.isEmpty()) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", getString(R.string.price));
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);

            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", "");
            mLooperItem2.put("type", "selectedPublishings");
            mCreativeItems.add(mLooperItem2);
        }
    }

    /**
     * Keeps a field only if its type is "customField" and it is either a file field with a
     * non-null files entry or has a non-empty valuesSelected. Then it adds one shared text row if
     * any kept field is not a file field, and one row per file field whose files list has items.
     */
    private void addCustomFields() {
        if (CustomOrderedArtSingleton.customFields != null && !CustomOrderedArtSingleton.customFields.isEmpty()) {
            // A fresh list is made only inside this check, so customFields stays null when the
            // singleton has no custom fields.
            customFields = new ArrayList<>();
            for (HashMap<String, Object> field : CustomOrderedArtSingleton.customFields) {
                Object objType = field.get("type");
                if (objType != null) {
                    if (objType.equals("customField")) {
                        Object objSubType = field.get("subtype");
                        Object objFiles = field.get("files");
                        // A file field with a non-null but empty files list is kept here, which is
                        // enough to add the header, yet it gets no row of its own below.
                        if (objSubType != null && objSubType.toString().equals("file") && objFiles != null)
                        {
                            customFields.add(field);
                        }
                        else {
                            // Any field that is not a file field with a files entry, including a
                            // file field whose files entry is null, is judged by the string form
                            // of valuesSelected.
                            Object objValues = field.get("valuesSelected");
                            if (objValues != null && Validator.stringIsSet(objValues.toString()))
                            {
                                customFields.add(field);
                            }
                        }
                    }
                }
            }
            // The "Custom Fields" header is added only when at least one field survived the filter
            // above.
            if (customFields.size() > 0) {
                var mLooperItem = new HashMap<String, Object>();
                mLooperItem.put("title", "Custom Fields");
                mLooperItem.put("type", "selectedHeader");
                mCreativeItems.add(mLooperItem);

                // One summary row is enough. The loop stops at the first non-file field because
                // the "selectedCustomFields" view lists all non-file fields itself.
                for (HashMap<String, Object> field : customFields) {
                    Object objSubType = field.get("subtype");
                    if (objSubType != null && !objSubType.toString().equals("file")) {
                        var mLooperItem2 = new HashMap<String, Object>();
                        mLooperItem2.put("value", "");
                        mLooperItem2.put("type", "selectedCustomFields");
                        mCreativeItems.add(mLooperItem2);
                        break;
                    }
                }

                // Each file field gets its own row, carrying its title and its files list, which
                // the file view shows through DocumentListAdapter.
                for (HashMap field : customFields) {
                    Object objSubType = field.get("subtype");
                    if (objSubType != null && objSubType.toString().equals("file")) {
                        // A file field needs a files list with items to get a row; a null or empty
                        // list adds nothing.
                        if (field.get("files") != null && Validator.listHasItems((ArrayList) field.get("files")))
                        {
                            var mLooperItem3 = new HashMap();
                            mLooperItem3.put("title", field.get("title"));
                            mLooperItem3.put("files", field.get("files"));
                            mLooperItem3.put("type", "selectedCustomFieldsFile");
                            mCreativeItems.add(mLooperItem3);
                        }
                    }
                }
            }
        }
    }

    /**
     * A single row with no data of its own. The extra-costs view reads selectedExtraCosts, the
     * quantity entry and the cost-center answer whenever it is drawn.
     */
    private void addExtraCosts() {
        if (CustomOrderedArtSingleton.selectedExtraCosts != null && !CustomOrderedArtSingleton.selectedExtraCosts.isEmpty()) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedExtraCosts");
            mCreativeItems.add(mLooperItem);
        }
    }

    /**
     * Shown only when the estimated-cost module is 1 and an amount is set, since the estimate view
     * parses that amount as a number.
     */
    private void addEstimatedAmount() {
        if (CustomOrderedArtSingleton.estimatedCostModule == 1 && Validator.stringIsSet(CustomOrderedArtSingleton.estimatedCostAmount)) {
            var mLooperItem = new HashMap<String, Object>();
            mLooperItem.put("title", getString(R.string.estimated_costs));
            mLooperItem.put("value", "");
            mLooperItem.put("type", "selectedHeader");
            mCreativeItems.add(mLooperItem);

            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", "");
            mLooperItem2.put("type", "estimatedCostModule");
            mCreativeItems.add(mLooperItem2);
        }
    }

    /**
     * The alarms row is added only when alarmList has items, so the nested list it later sizes
     * always has at least one row.
     */
    private void addAlarms() {
        if (Validator.listHasItems(CustomOrderedArtSingleton.alarmList)) {
            var mLooperItem2 = new HashMap<String, Object>();
            mLooperItem2.put("value", "");
            mLooperItem2.put("type", "selectedAlarms");
            mCreativeItems.add(mLooperItem2);
        }
    }

    /**
     * Returns one publishing option's price: a quantity derived from the size type and the
     * option's unit, times costPerUnit, plus setupCost. Advanced tiers can overwrite costPerUnit
     * on the shared Option object, so the review row and the posted payload both see that change.
     * Area sizes, tier bounds and costs are parsed with Double.parseDouble.
     */
    private static double calculatePriceForPublishingOption(final Option option) {
        // Starting at 1 means a "per item" option costs costPerUnit plus setupCost once, since
        // multiplying by 1 leaves the quantity unchanged.
        double value = 1;
        switch (CustomOrderedArtSingleton.getSizeTypeName()) {
            // Custom sizes are measured from the chosen areas. A null or empty area list gives a
            // quantity of 0, so only setupCost is charged.
            case "custom":
                if (option.unit.equals("per item")) {
                    value = value * 1;
                } else if (option.unit.equals("per linear foot")) {
                    if (CustomOrderedArtSingleton.areas == null || CustomOrderedArtSingleton.areas.isEmpty()) {
                        value = 0;
                    }
                    else {
                        // Linear units sum the longer side of each area. Areas 2 x 1.5 and 1 x 3
                        // give (2 + 3) x 3.28084 = 16.4042; at costPerUnit 4 and setupCost 10 the
                        // price is 16.4042 x 4 + 10 = 75.62.
                        double tempValue = 0;
                        for (final Area a : CustomOrderedArtSingleton.areas) {
                            // convert m to feet
                            tempValue = tempValue + ((Double.parseDouble(a.height) > Double.parseDouble(a.width)) ? Double.parseDouble(a.height) : Double.parseDouble(a.width)) * 3.28084;
                        }
                        value = value * tempValue;
                    }
                } else {
                    if (CustomOrderedArtSingleton.areas == null || CustomOrderedArtSingleton.areas.isEmpty()) {
                        value = 0;
                    }
                    else {
                        // Any unit other than per item or per linear foot is treated as area: each
                        // height times width is multiplied by 3.28084 squared, about 10.7639. One
                        // area of 2 x 1.5 gives 3 x 10.7639 = 32.29.
                        var tempValue = 0.0;
                        for (final Area a : CustomOrderedArtSingleton.areas) {
                            // convert m2 to feet2
                            tempValue = tempValue + Double.parseDouble(a.height) * Double.parseDouble(a.width) * 3.28084 * 3.28084;
                        }
                        value = value * tempValue;
                    }
                }
                break;
            // Fixed sizes take their measures from the singleton instead of the area list. Linear
            // units use the larger of getSizeHeight and getSizeWidth, scaled by 3.28084. Area
            // units use getSelectedAreaTotalSquereSize as it is, with no factor applied here.
            case "fixed":
                if (option.unit.equals("per item")) {
                    value = value * 1;
                }
                else if (option.unit.equals("per linear foot")) {
                    value = (CustomOrderedArtSingleton.getSizeHeight() > CustomOrderedArtSingleton.getSizeWidth()) ? CustomOrderedArtSingleton.getSizeHeight() : CustomOrderedArtSingleton.getSizeWidth();
                    value = value * 3.28084;
                }
                else {
                    value = CustomOrderedArtSingleton.getSelectedAreaTotalSquereSize();
                }
                break;
            // A survey has no measures, so only per-item options keep a quantity of 1; every other
            // unit gets 0, leaving only setupCost.
            case "survey":
                if (option.unit.equals("per item")) {
                    value = value * 1;
                }
                else {
                    value = 0;
                }
                break;
            // A size type name other than custom, fixed or survey prices the option at quantity 0,
            // so only setupCost is charged.
            default:
                value = 0;
                break;
        }
        // Each tier whose min..max range contains the quantity, both ends inclusive, writes its
        // cost into costPerUnit. With overlapping tiers the last match in list order wins. With no
        // match the earlier costPerUnit stays, which may be a value that a previous call wrote.
        // Tiers 0–10 at 5 and 10–50 at 4 give 4 for a quantity of 16.4, and also 4 for exactly 10.
        if (!option.advanced.isEmpty()) {
            for (final Advanced a : option.advanced) {
                if (value >= Double.parseDouble(a.min) && value <= Double.parseDouble(a.max)) {
                    option.costPerUnit = a.cost;
                }
            }
        }
        // setupCost is added once whatever the quantity, so a zero quantity still prices at
        // setupCost.
        return (value * Double.parseDouble(option.costPerUnit)) + Double.parseDouble(option.setupCost);
    }

    /**
     * First step of checkout. Builds the order JSON from the singleton, posts it to
     * "cdm/order/finish", then uploads any custom-field files and hands over to makeOrder. The
     * loader stays visible until an error, the upload completion or the direct makeOrder call
     * hides it. Both callers set saving to true before calling.
     */
    private void finishOrder() {
        loaderView.setVisibility(View.VISIBLE);

        // The whole payload is built inside this one try block. If any step throws, the error
        // is shown and no request is sent.
        JSONObject mData = new JSONObject();
        try {
            // Rounds the item price to two decimals with DecimalFormat, which uses the device
            // locale's separator, so commas are turned back into dots before parsing: 12.3456
            // becomes "12,35" under a comma locale, then 12.35.
            double value = Double.parseDouble(new DecimalFormat("0.00").format(CustomOrderedArtSingleton.getItemPrice()).replace(",", "."));
            orderData = new JSONObject();

            orderData.put("item_group", CustomOrderedArtSingleton.orderGroupID);

            final var ltsIds = new JSONObject();

            final var ids = new JSONObject();
            // A selected dealer takes priority: ids then hold only the dealer object {"0":
            // dealerId}. Without a dealer, events and users are each written as objects keyed by
            // position, so two events give {"0": firstId, "1": secondId}. An empty or null
            // selection leaves its key out.
            if (CustomOrderedArtSingleton.selectedDealer != null) {
                final var dealer = new JSONObject();
                dealer.put("0", CustomOrderedArtSingleton.selectedDealer.dealerId);
                ids.put("dealer", dealer);
            }
            else {
                var eventIds = new JSONObject();
                if (CustomOrderedArtSingleton.selectedEvents != null && !CustomOrderedArtSingleton.selectedEvents.isEmpty()) {
                    // The counter gives each id a string key counting up from "0", the same shape
                    // the dealer object uses.
                    int i = 0;
                    for (Event e : CustomOrderedArtSingleton.selectedEvents) {
                        eventIds.put(String.valueOf(i), e.eventID);
                        i = i + 1;
                    }
                    ids.put("event", eventIds);
                }
                var userIds = new JSONObject();
                if (CustomOrderedArtSingleton.selectedUsers != null && !CustomOrderedArtSingleton.selectedUsers.isEmpty()) {
                    int i = 0;
                    for (User u : CustomOrderedArtSingleton.selectedUsers) {
                        userIds.put(String.valueOf(i), u.userID);
                        i = i + 1;
                    }
                    ids.put("user", userIds);
                }
            }
            ltsIds.put("ids", ids);

            orderData.put("recipient", ltsIds);

            // Survey sizes also send the size description as "notes"; the other size types send
            // only id and type.
            final var size = new JSONObject();
            size.put("id", CustomOrderedArtSingleton.selectedSize.sizeID);
            size.put("type", CustomOrderedArtSingleton.getSizeTypeName());
            if (CustomOrderedArtSingleton.getSizeTypeName().equals("survey")) {
                size.put("notes", CustomOrderedArtSingleton.selectedSize.description);
            }

            orderData.put("size", size);

            // The order type is the size type in lower case, so "Printable" is sent as
            // "printable".
            orderData.put("type", CustomOrderedArtSingleton.selectedSize.type.toLowerCase());

            final var creative = new JSONObject();
            // selectedPublishing and selectedCreative are read directly; if either is null, the
            // exception is caught below and the error dialog is shown instead of sending.
            creative.put("publishing_id", CustomOrderedArtSingleton.selectedPublishing.publishingID);
            creative.put("id", CustomOrderedArtSingleton.selectedCreative.creativeID);

            orderData.put("creative", creative);

            final var options = new JSONObject();

            final var printable = new JSONObject();
            final var substrate = new JSONObject();
            final var finishing = new JSONObject();

            // Splits the chosen options by category into three position-keyed objects of option
            // ids; a category other than the three known ones is not sent. All three objects are
            // always present, and they stay empty when nothing was chosen.
            if (CustomOrderedArtSingleton.selectedPublishingOptions != null) {
                int printableMaterials = 0;
                int substrates = 0;
                int finishingOptions = 0;
                for (int i = 0; i < CustomOrderedArtSingleton.selectedPublishingOptions.size(); i++) {
                    switch (CustomOrderedArtSingleton.selectedPublishingOptions.get(i).category) {
                        case "printable_materials":
                            printable.put(String.valueOf(printableMaterials), CustomOrderedArtSingleton.selectedPublishingOptions.get(i).optionID);
                            printableMaterials = printableMaterials + 1;
                            break;
                        case "substrates":
                            substrate.put(String.valueOf(substrates), CustomOrderedArtSingleton.selectedPublishingOptions.get(i).optionID);
                            substrates = substrates + 1;
                            break;
                        case "finishing_options":
                            finishing.put(String.valueOf(finishingOptions), CustomOrderedArtSingleton.selectedPublishingOptions.get(i).optionID);
                            finishingOptions = finishingOptions + 1;
                            break;
                    }
                }
            }
            options.put("printable", printable);
            options.put("substrate", substrate);
            options.put("finishing", finishing);
            // Delivery type 1 is sent as digitalDelivery "1"; every other type is sent as "0".
            options.put("digitalDelivery", (CustomOrderedArtSingleton.getDeliveryType() == 1) ? "1" : "0");
            options.put("digitalDeliveryInfo", CustomOrderedArtSingleton.digitalDeliveryInfo);

            orderData.put("options", options);

            orderData.put("quantity", CustomOrderedArtSingleton.getQuantity());

            // parseDate turns a "dd/MM/yyyy" delivery date into "yyyy-MM-dd". If the date cannot
            // be parsed it returns null, and putting null into a JSONObject removes the key
            // instead of storing a value.
            orderData.put("delivery_date", parseDate(CustomOrderedArtSingleton.getDeliveryDate()));

            JSONArray jsonArray = new JSONArray();
            // Every alarm is sent with "0" ids and an empty art name. Slashes in its date become
            // dots, and alarmTypeId and reoccur are sent as integers. A non-numeric alarmTypeId or
            // reoccur throws and aborts the whole payload through the catch below.
            if (Validator.listHasItems(CustomOrderedArtSingleton.alarmList)) {
                for (Alarm a : CustomOrderedArtSingleton.alarmList) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("alarmTypeId", Integer.parseInt(a.alarmTypeId));
                    jsonObject.put("alarmTypeName", a.alarmTypeName);
                    jsonObject.put("date", a.date.replace("/","."));
                    jsonObject.put("reoccur", Integer.parseInt(a.reoccur));
                    jsonObject.put("reoccurPeriod", a.reoccurPeriod);
                    jsonObject.put("alarmId", "0");
                    jsonObject.put("customSizeId", "0");
                    jsonObject.put("orderItemId", "0");
                    jsonObject.put("artName", "");
                    jsonArray.put(jsonObject);
                }
            }
            orderData.put("alarms", jsonArray);

            orderData.put("item_group", CustomOrderedArtSingleton.orderGroupID);

            // The rush-job cost comes from the selected publishing only when the last datePicker
            // entry in selectedExtraCosts has rushJob "true"; otherwise "0" is sent.
            // selectedExtraCosts is read without a null check, so it must be set by this point.
            JSONObject price = new JSONObject();
            String rushJob = "";
            for (int i = 0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++)
            {
                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("datePicker"))
                {
                    rushJob = CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("rushJob").toString();
                }
            }
            // rushJob is compared as the string "true", after toString on whatever the map holds.
            if (!rushJob.equals("true")){
                price.put("rush_job_cost", "0");
            }
            else {
                price.put("rush_job_cost", CustomOrderedArtSingleton.selectedPublishing.rushJobCost);
            }
            // Non-survey orders send the rounded item price as a number for both total and
            // item_price, plus the checkout total as a two-decimal string. Survey orders send "0"
            // for these and put the checkout total under "estimated" instead.
            if (!CustomOrderedArtSingleton.getSizeTypeName().equals("survey")) {
                price.put("total", value);
                price.put("item_price", value);
                price.put("priceForReview", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getTotalCheckoutPrice()));
            }
            else {
                price.put("total", "0");
                price.put("item_price", "0");
                price.put("estimated", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getTotalCheckoutPrice()));
                price.put("priceForReview", "0");
            }
            // For delivery type 0, each chosen option's computed price is sent in its category's
            // object, keyed by option id and formatted with two decimals in the US locale. These
            // calls run calculatePriceForPublishingOption again, so tier costs are applied again
            // before sending.
            if (CustomOrderedArtSingleton.getDeliveryType() == 0 && CustomOrderedArtSingleton.selectedPublishingOptions != null) {
                JSONObject printablePrice = new JSONObject();
                for (Option o : CustomOrderedArtSingleton.selectedPublishingOptions) {
                    if (o.category.equals("printable_materials")) {
                        printablePrice.put(o.optionID, String.format(Locale.US, "%.2f", calculatePriceForPublishingOption(o)));
                    }
                }
                price.put("printable", printablePrice);
            }
            if (CustomOrderedArtSingleton.getDeliveryType() == 0 && CustomOrderedArtSingleton.selectedPublishingOptions != null) {
                JSONObject substrates = new JSONObject();
                for (Option o : CustomOrderedArtSingleton.selectedPublishingOptions) {
                    if (o.category.equals("substrates")) {
                        substrates.put(o.optionID, String.format(Locale.US, "%.2f", calculatePriceForPublishingOption(o)));
                    }
                }
                price.put("substrate", substrates);
            }
            if (CustomOrderedArtSingleton.getDeliveryType() == 0 && CustomOrderedArtSingleton.selectedPublishingOptions != null) {
                JSONObject finishings = new JSONObject();
                for (Option o : CustomOrderedArtSingleton.selectedPublishingOptions) {
                    if (o.category.equals("finishing_options")) {
                        finishings.put(o.optionID, String.format(Locale.US, "%.2f", calculatePriceForPublishingOption(o)));
                    }
                }
                price.put("finishingOptions", finishings);
            }
            // Extra costs with a null value or the value "0" are skipped. A "cost" entry is sent
            // only if it has at least one value: it uses the label of its first value, or the
            // cost's own label if that one is empty, and that value's costOriginal. An "option"
            // entry uses its selected value, with the entry's category as a fallback name. Both
            // kinds go to the required or optional array by their required flag.
            JSONObject extraCosts = new JSONObject();
            JSONArray requiredExtraCosts = new JSONArray();
            JSONArray optionalExtraCosts = new JSONArray();
            for (HashMap<String, Object> extraCost : CustomOrderedArtSingleton.selectedExtraCosts) {
                String valueExtra = (String) extraCost.get("value");
                if (valueExtra != null)
                {
                    if (!valueExtra.equals("0"))
                    {
                        String objType = (String) extraCost.get("type");
                        if (objType != null)
                        {
                            if (objType.equals("cost"))
                            {
                                ExtraCost c = (ExtraCost) extraCost.get("cost");
                                if (c != null)
                                {
                                    if (c.values.size() > 0)
                                    {
                                        var extra = new JSONObject();
                                        extra.put("id", c.extraCostID);
                                        if (c.values.size() > 0)
                                        {
                                            extra.put("name", (Validator.stringIsSet(c.values.get(0).label)) ? c.values.get(0).label : c.label);
                                        }
                                        else {
                                            extra.put("name", c.label);
                                        }
                                        extra.put("multipliable", c.multipliable);
                                        // The price sent is the first value's costOriginal, while
                                        // the review row shows that value's cost.
                                        extra.put("price", c.values.get(0).costOriginal);
                                        if (c.required.equals("1"))
                                        {
                                            requiredExtraCosts.put(extra);
                                        }
                                        else {
                                            optionalExtraCosts.put(extra);
                                        }
                                    }
                                }
                            }
                            else if (objType.equals("option"))
                            {
                                ExtraCostValue c = (ExtraCostValue) extraCost.get("optionValue");
                                if (c != null)
                                {
                                    var extra = new JSONObject();
                                    // Option entries take their id from the map's costId, not from
                                    // the selected value object.
                                    extra.put("id", extraCost.get("costId"));
                                    if (Validator.stringIsSet(c.label)) {
                                        extra.put("name", c.label);
                                    }
                                    else {
                                        extra.put("name", extraCost.get("category"));
                                    }
                                    extra.put("multipliable", c.multipliable);
                                    extra.put("price", c.costOriginal);

                                    // The required flag of an option entry is read from the map,
                                    // while a cost entry reads it from the ExtraCost object
                                    // itself.
                                    if (extraCost.get("required").equals("1"))
                                    {
                                        requiredExtraCosts.put(extra);
                                    }
                                    else {
                                        optionalExtraCosts.put(extra);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // An empty required or optional array is left out, while the perGroup and perItem
            // totals are always sent as two-decimal strings.
            if (requiredExtraCosts.length() > 0) {
                extraCosts.put("required", requiredExtraCosts);
            }
            if (optionalExtraCosts.length() > 0) {
                extraCosts.put("optional", optionalExtraCosts);
            }
            extraCosts.put("perGroup", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getExtraCostsPerGroup()));
            extraCosts.put("perItem", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getExtraCostsPerItem()));
            price.put("extraCosts", extraCosts);
            orderData.put("price", price);

            JSONObject cFields = new JSONObject();
            // Walks every custom field of the singleton, not the filtered customFields list, so a
            // text field with an empty value still sends [""]. Fields without a subtype or an id
            // are skipped. Every other field becomes an array under its id: text as one string,
            // select or radio as one option id, multi-choice as a list of option ids, and files as
            // objects with name, size and hash.
            for (HashMap<String, Object> field : (CustomOrderedArtSingleton.customFields != null) ? CustomOrderedArtSingleton.customFields : new ArrayList<HashMap<String, Object>>()) {
                String subType = (String) field.get("subtype");
                if (subType == null)
                {
                    continue;
                }
                String jsonId = (String) field.get("id");
                if (jsonId == null)
                {
                    continue;
                }
                switch (subType) {
                    case "text":
                    case "textarea":
                        String value2 = (String) field.get("valuesSelected");
                        if (value2 != null)
                        {
                            JSONArray jArray = new JSONArray();
                            jArray.put(value2);
                            cFields.put(jsonId, jArray);
                        }
                        break;
                    case "select":
                    case "radio":
                        // Single-choice fields read "selectedValue" and multi-choice fields read
                        // "selectedValues", while text fields read "valuesSelected".
                        Option value3 = (Option) field.get("selectedValue");
                        if (value3 != null)
                        {
                            JSONArray jArray = new JSONArray();
                            jArray.put(value3.optionID);
                            cFields.put(jsonId, jArray);
                        }
                        break;
                    case "multiselect":
                    case "checkbox":
                        // A null or empty multi-choice selection adds no key for that field.
                        ArrayList<Option> values = (ArrayList) field.get("selectedValues");
                        if (values != null && values.size() > 0)
                        {
                            JSONArray jArray = new JSONArray();
                            for (Option o : values)
                            {
                                jArray.put(o.optionID);
                            }
                            cFields.put(jsonId, jArray);
                        }
                        break;
                    case "file":
                        // Only file metadata goes into the order; the file contents are uploaded
                        // separately, and only after the finish response reports success.
                        ArrayList<Document> files = (ArrayList<Document>) field.get("files");
                        if (files != null)
                        {
                            JSONArray jArray = new JSONArray();
                            for (Document f : files)
                            {
                                var jObject = new JSONObject();
                                jObject.put("name", f.name);
                                jObject.put("size", f.size);
                                jObject.put("hash", f.hash);
                                jArray.put(jObject);
                            }
                            cFields.put(jsonId, jArray);
                        }
                        break;
                }
            }
            orderData.put("custom_fields", cFields);

            // The estimated amount is sent with a dot as its decimal separator, so "12,5" becomes
            // "12.5". The note is sent as it is.
            if (CustomOrderedArtSingleton.estimatedCostModule == 1) {
                final var obj = new JSONObject();
                obj.put("amount", CustomOrderedArtSingleton.estimatedCostAmount.replace(",","."));
                obj.put("note", CustomOrderedArtSingleton.estimatedCostNote);

                orderData.put("estimatedCostModule", obj);
            }

            // The whole order object is nested under "order_data" in the request body.
            mData.put("order_data", orderData);
        } catch (Exception e) {
            // Any failure while building, such as a null singleton field or a non-numeric value,
            // ends here. The loader is hidden, saving is cleared so checkout can be tried again,
            // and the exception text is shown.
            e.printStackTrace();
            loaderView.setVisibility(View.GONE);
            saving = false;
            final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), e.toString());
            customDialog.setBtnOption1(customDialog.simpleDismiss());
            return;
        }

        // A null response counts as a failure: the loader is hidden, a generic error is shown and
        // saving is cleared. Otherwise the body is mapped with Gson onto ProductMappingObject.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST,"cdm/order/finish",mData,it -> {
            if (it == null)
            {
                loaderView.setVisibility(View.GONE);
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                saving = false;
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                // Only result "success" continues. A null mapping or any other result shows the
                // generic error and clears saving, and nothing is uploaded.
                mFinishOrderMappingObject = gson.fromJson(it.toString(), ProductMappingObject.class);
                if (mFinishOrderMappingObject == null) {
                    loaderView.setVisibility(View.GONE);
                    saving = false;
                    final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else if (!mFinishOrderMappingObject.result.equals("success")) {
                    loaderView.setVisibility(View.GONE);
                    saving = false;
                    final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    // The alarm ids from this response are kept for makeOrder, which attaches them
                    // to the cart item.
                    alarmIds = mFinishOrderMappingObject.alarms;

                    /* Upload files */
                    List<Document> files = new ArrayList<>();
                    // Gathers the documents of every kept file field into one list; file fields
                    // without items add nothing.
                    if (Validator.listHasItems(customFields))
                    {
                        for (int i = 0; i < customFields.size(); i++) {
                            if (String.valueOf(customFields.get(i).get("subtype")).equals("file")) {
                                if (customFields.get(i).get("files") != null && Validator.listHasItems((ArrayList) customFields.get(i).get("files")))
                                {
                                    files.addAll((ArrayList) customFields.get(i).get("files"));
                                }
                            }
                        }
                    }

                    if (files.size() > 0)
                    {
                        S3FileUploader fileUploader = new S3FileUploader(this);
                        // Files are stored under the logged-in user's selected brand and country,
                        // then "creative_orders" and the creative id, so Settings.loginResult must
                        // be set at this point.
                        fileUploader.destinationPath = Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/" + "creative_orders" + "/" + CustomOrderedArtSingleton.selectedCreative.creativeID;
                        fileUploader.setProgressHandler( (progress) -> Log.d("File upload : Progress", ": " + progress));
                        // makeOrder runs only from the uploader's completion handler, and upload
                        // progress is only logged. Until then the loader stays visible and saving
                        // stays set.
                        fileUploader.setCompletionHandler(() -> {
                            loaderView.setVisibility(View.GONE);
                            Log.d("File upload : ", "completed");
                            makeOrder();
                        });
                        fileUploader.uploadFiles(files);
                    }
                    else {
                        // With no files to upload, the loader hides and the cart step starts
                        // straight away.
                        loaderView.setVisibility(View.GONE);
                        makeOrder();
                    }
                }
            } catch (final JsonSyntaxException error) {
                // A body that Gson cannot map ends the flow: the parse error is shown, the loader
                // hides and saving is cleared.
                error.printStackTrace();
                loaderView.setVisibility(View.GONE);
                saving = false;
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), error.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Second step of checkout: adds the item created by finishOrder to the cart through
     * "orders/cart/add". It copies recipient ids and options from orderData, prices and quantity
     * from the singleton, and id, sku and alarm ids from the finish response, so it must run after
     * finishOrder succeeded.
     */
    private void makeOrder() {
        JSONObject mData = new JSONObject();
        try {
            // The item price is rounded in the same way as in finishOrder, so the cart receives
            // the price the order was built with as long as the singleton has not changed in
            // between.
            double value = Double.parseDouble(new DecimalFormat("0.00").format(CustomOrderedArtSingleton.getItemPrice()).replace(",", "."));
            JSONObject itemData = new JSONObject();

            // Recipient ids are reused from orderData: a dealer order passes the dealer object,
            // the others pass their event and user objects.
            itemData.put("recipient_ids", orderData.getJSONObject("recipient").getJSONObject("ids"));
            itemData.put("size_id", CustomOrderedArtSingleton.selectedSize.sizeID);
            itemData.put("size_type", CustomOrderedArtSingleton.getSizeTypeName());
            itemData.put("publishing_id", CustomOrderedArtSingleton.selectedPublishing.publishingID);
            itemData.put("creative_id", CustomOrderedArtSingleton.selectedCreative.creativeID);

            // The option objects are copied under the cart's key names, printable as
            // printable_material and finishing as finishing_option. finishOrder always writes all
            // three objects, so each check passes, even when an object is empty.
            JSONObject options = orderData.getJSONObject("options");
            if (options.optJSONObject("printable") != null) {
                itemData.put("printable_material", options.getJSONObject("printable"));
            }
            if (options.optJSONObject("substrate") != null) {
                itemData.put("substrate", options.getJSONObject("substrate"));
            }
            if (options.optJSONObject("finishing") != null) {
                itemData.put("finishing_option", options.getJSONObject("finishing"));
            }

            // Survey items carry zero prices and zero extra costs as strings. Other items carry
            // the formatted per-group and per-item extra costs, and the rounded price for both
            // item_price and price.
            if (CustomOrderedArtSingleton.getSizeTypeName().equals("survey")) {
                itemData.put("extra_costs_per_group", "0");
                itemData.put("extra_costs_per_item", "0");
                itemData.put("item_price", "0");
                itemData.put("price", "0");
            }
            else {
                itemData.put("extra_costs_per_group", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getExtraCostsPerGroup()));
                itemData.put("extra_costs_per_item", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getExtraCostsPerItem()));
                itemData.put("item_price", value);
                itemData.put("price", value);
            }
            itemData.put("quantity", CustomOrderedArtSingleton.getQuantity());
            // The finish response's id is sent three times: as "id", inside "ids" under key "0",
            // and as the request's top-level item_id.
            itemData.put("id", mFinishOrderMappingObject.id);

            JSONObject ids = new JSONObject();
            ids.put("0", mFinishOrderMappingObject.id);
            itemData.put("ids", ids);
            itemData.put("sku", mFinishOrderMappingObject.sku);
            // The alarm id list comes back from the finish response unchanged.
            itemData.put("alarms", alarmIds);
            // Follows the same rule as the order payload: delivery type 1 is sent as "1", anything
            // else as "0".
            itemData.put("digital_delivery", (CustomOrderedArtSingleton.getDeliveryType() == 1) ? "1" : "0");
            itemData.put("digital_delivery_info", CustomOrderedArtSingleton.digitalDeliveryInfo);
            if (CustomOrderedArtSingleton.estimatedCostModule == 1) {
                itemData.put("estimated_amount", CustomOrderedArtSingleton.estimatedCostAmount);
            }

            // The top-level fields repeat the item id, the quantity and the order group id around
            // the nested item_data.
            mData.put("item_id", mFinishOrderMappingObject.id);
            mData.put("item_quantity", CustomOrderedArtSingleton.getQuantity());
            mData.put("item_group_id", CustomOrderedArtSingleton.orderGroupID);
            mData.put("item_data", itemData);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On a null response a generic error is shown, the loader hides and saving is cleared, and
        // the callback returns early.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "orders/cart/add", mData, response -> {
            if (response == null) {
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                saving = false;
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            // The cart response replaces the finish response in mFinishOrderMappingObject; only
            // success and message are read from it.
            mFinishOrderMappingObject = gson.fromJson(response.toString(), ProductMappingObject.class);

            // A missing mapping or success field shows the generic error, and a success value
            // other than "true" shows the server's message; both paths clear saving so checkout
            // can be tried again.
            if (mFinishOrderMappingObject == null || mFinishOrderMappingObject.success == null) {
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                saving = false;
            } else if (!mFinishOrderMappingObject.success.equals("true")) {
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), mFinishOrderMappingObject.message);
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                saving = false;
            } else {
                // On success saving stays set, so the order cannot be sent again, and touching
                // outside the dialog does not close it. Both buttons clear the singleton before
                // leaving, so the next order starts from empty state.
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, 1, getString(R.string.success), getString(R.string.order_added_to_cart) + "\n");
                customDialog.setCanceledOnTouchOutside(false);

                customDialog.setBtnTitle1(getString(R.string.another_order).toUpperCase());
                customDialog.setBtnOption1(v -> {
                    customDialog.dismissDialog();

                    // Clears the order state first, then restarts the flow at recipient selection
                    // and closes this screen.
                    CustomOrderedArtSingleton.clearAll();
                    startActivity(new Intent(CreativeReview.this, CreativeRecipients.class));
                    finish();
                    overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
                });

                customDialog.setBtnTitle2(getString(R.string.open_cart).toUpperCase());
                customDialog.setBtnOption2(v -> {
                    customDialog.dismissDialog();

                    CustomOrderedArtSingleton.clearAll();
                    // Marks the checkout menu as selected and opens the cart. finishAffinity then
                    // closes this activity and those below it in the task with the same affinity,
                    // so back does not lead into the order flow.
                    Settings.menuSelected = "checkout";
                    startActivity(new Intent(CreativeReview.this, CartCheckout.class));
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    finishAffinity();
                });
            }
            // The loader hides on every non-null response, whatever its outcome.
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * super.onBackPressed finishes this screen by default; Creatives is then started explicitly,
     * so the user lands on creative selection with the backward slide.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(CreativeReview.this, Creatives.class));
        overridePendingTransition(R.anim.push_to_left,R.anim.push_from_left);
    }

    /**
     * Asks the server whether budgets can pay the order total for this creative and publishing,
     * with store_id taken from orderGroupID. When canContinue is "true", it turns on both checkout
     * paths; otherwise a toast says that no cost center is available. A non-null mapping is kept
     * in either case for the extra-costs row, which lists the budgets and shows the total in red
     * when continuing is not allowed.
     */
    private void loadCostCenters() {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject mData = new JSONObject();
        try {
            // The total is sent as a two-decimal string with a dot separator, so 120.5 is sent as
            // "120.50".
            mData.put("price", String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getTotalPrice()));
            mData.put("creative_id", CustomOrderedArtSingleton.selectedCreative.creativeID);
            mData.put("publishing_id", CustomOrderedArtSingleton.selectedPublishing.publishingID);
            mData.put("store_id", CustomOrderedArtSingleton.orderGroupID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null response shows a generic error and hides the loader; no budgets are stored and
        // checkout stays off.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.POST, "cdm/order/price-against-lts", mData, response -> {
            if (response == null) {
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            // A mapping that Gson returns as null also shows the generic error; the loader is
            // hidden at the end on every non-null response.
            availableCostCenters = new Gson().fromJson(response.toString(), ReviewCostCenterMappingObject.class);
            if (availableCostCenters != null) {
                // canContinue is mapped as a String, so it is compared with the text "true".
                if (availableCostCenters.canContinue.equals("true")) {
                    customActionBar.setOptionBtnVisible();
                    // The header option button uses the same saving guard as the list button, so
                    // whichever is tapped first starts the only submission.
                    customActionBar.setOptionAction(v -> {
                        if (!saving) {
                            saving = true;
                            finishOrder();
                        }
                    });

                    // checkout button at the end of the list
                    var mLooperItem = new HashMap<String, Object>();
                    mLooperItem.put("title", "");
                    mLooperItem.put("type", "button");
                    mCreativeItems.add(mLooperItem);
                    // Appending the button row and notifying redraws the whole list, which also
                    // redraws the extra-costs row now that the cost centers are known.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // In this case no button row is added and the option button stays hidden, so
                    // the order cannot be checked out from this screen.
                    Toast.makeText(CreativeReview.this, "No available cost center found", Toast.LENGTH_LONG).show();
                }
            } else {
                final CustomDialog customDialog = new CustomDialog(CreativeReview.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Views of a file-field row. This screen only displays files, so the upload icon and the
     * no-file text are hidden when the row is bound.
     */
    private static final class FileHolder {
        private TextView txtTitle;
        private TextView txtNoFile;
        private ImageView imgUpload;
        private ImageView btnDelete;
        private LinearLayout templateLinear;
        private TextView templateName;
        private ImageView templateDownload;
        private ListViewV2 listFiles;
    }

    /**
     * One holder type for every list layout. Each case fills only the views its own layout has, so
     * a field set by one case may be null in another. ListView hands back recycled views only for
     * the same view type, so each case gets back the holder it created.
     */
    private static final class ViewHolder {
        TextView txtTitle;
        ImageView imgAvatar;
        FrameLayout frameLayout;
        LinearLayout linearLayout;
        ListView listView;
        SwipeLayout swipeLayout;
        FrameLayout swipeFrame;
        LinearLayout baseLayout;
        TextView txtAddress;
        TextView txtPhone;
        TextView txtEmail;
        TextView txtDistance;
        TextView txtOption1;
        TextView txtOption2;
        TextView txtOption3;
        TextView txtOption4;
        LinearLayout linearLayout2;
        TextView txtWidth;
        ImageView imgPhone;
        ImageView imgEmail;
        ImageView imgAddress;
        TableRow rowPhone;
        TableRow rowEmail;
        TableRow rowAddress;
        Button btnSave;
        ImageView imgImage;
    }

    /**
     * Views of one row in the nested alarm list.
     */
    private static class AlarmHolder {
        TextView txtTitle;
        TextView txtValue;
    }

    /**
     * Maps rows of mCreativeItems to views. Each view type owns one getView case, with its own
     * layout and holder; the inflater comes from the activity.
     */
    private class ReviewListAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private ReviewListAdapter() {
        }

        @Override
        public int getCount() {
            return mCreativeItems.size();
        }

        /**
         * Ids are positions, and rows are only ever appended, so an id keeps pointing at the same
         * row.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Must stay one above the highest value that getItemViewType returns, which is 17. A new
         * row type needs both a new case and a larger count.
         */
        @Override
        public int getViewTypeCount() {
            return 18;
        }

        /**
         * Picks a layout from the row's "type" key. Rows without a type, the "button" row and any
         * unknown type all get 0, which draws the checkout button. A "selectedSize" row becomes 6
         * or 7 for size types 0 and 1; any other size type is drawn as a survey, 8.
         */
        @Override
        public int getItemViewType(final int pos) {
            Object typeObject = mCreativeItems.get(pos).get("type");
            if (typeObject == null)
            {
                return 0;
            }
            String type = typeObject.toString();
            switch (type) {
                case "header":
                    return 1;
                case "selectedHeader":
                    return 2;
                case "selectedDealer":
                    return 3;
                case "selectedEvent":
                    return 4;
                case "selectedUser":
                    return 5;
                case "selectedSize":
                    if (CustomOrderedArtSingleton.selectedSizeType == 0) {
                        return 6;
                    }
                    else if (CustomOrderedArtSingleton.selectedSizeType == 1) {
                        return 7;
                    }
                    else {
                        return 8;
                    }
                case "selectedArea":
                    return 9;
                case "selectedCreative":
                    return 10;
                case "selectedPublishings":
                    return 11;
                case "selectedExtraCosts":
                    return 12;
                case "selectedCustomFields":
                    return 13;
                case "selectedCustomFieldsFile":
                    return 14;
                case "selectedDateTime":
                    return 15;
                case "selectedAlarms":
                    return 16;
                case "estimatedCostModule":
                    return 17;
            }

            return 0;
        }

        @Override
        public Object getItem(final int pos) {
            return pos;
        }

        @Override
        public long getItemId(final int pos) {
            return pos;
        }

        /**
         * Each case inflates its layout once per new view and keeps a holder in the view's tag,
         * then binds the row's data on every call. Visibility and text are set explicitly each
         * time, because a recycled view still shows whatever the previous row left in it.
         */
        @Override
        public View getView(final int pos, View convertView, final ViewGroup parent) {
            final int type = getItemViewType(pos);
            ViewHolder mViewHolder;
            switch (type) {
                case 1:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_3, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    Object title = mCreativeItems.get(pos).get("title");
                    if (title != null)
                    {
                        mViewHolder.txtTitle.setText(title.toString());
                    }

                    return convertView;
                // Section header with the theme colour behind white text. A non-empty "value" is
                // added in brackets, so title T with value V shows "T (V)".
                case 2:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_6, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.txtTitle.setBackgroundColor(Settings.getThemeColor(CreativeReview.this));
                    mViewHolder.txtTitle.setTextColor(ContextCompat.getColor(CreativeReview.this, R.color.white));

                    // The title variable from the case above is reused here; both cases read the
                    // row's "title" key.
                    title = mCreativeItems.get(pos).get("title");
                    var value = mCreativeItems.get(pos).get("value");
                    if (title != null)
                    {
                        String strTitle = title.toString();
                        if (value != null && Validator.stringIsSet(value.toString()))
                        {
                            strTitle = strTitle + " (" + value.toString() + ")";
                        }
                        mViewHolder.txtTitle.setText(strTitle);
                    }

                    return convertView;
                // Dealer card on the shared card layout. The loading wheel is themed and started,
                // then handed to the image loader together with the target image view.
                case 3:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtDistance = convertView.findViewById(R.id.txtDistance);
                        mViewHolder.txtPhone = convertView.findViewById(R.id.txtPhone);
                        mViewHolder.imgPhone = convertView.findViewById(R.id.imgPhone);
                        mViewHolder.rowPhone = convertView.findViewById(R.id.rowPhone);
                        mViewHolder.txtAddress = convertView.findViewById(R.id.txtAddress);
                        mViewHolder.imgAddress = convertView.findViewById(R.id.imgAddress);
                        mViewHolder.rowAddress = convertView.findViewById(R.id.rowAddress);
                        mViewHolder.txtEmail = convertView.findViewById(R.id.txtEmail);
                        mViewHolder.imgEmail = convertView.findViewById(R.id.imgEmail);
                        mViewHolder.rowEmail = convertView.findViewById(R.id.rowEmail);
                        mViewHolder.imgImage = convertView.findViewById(R.id.imgImage);
                        mViewHolder.swipeFrame = convertView.findViewById(R.id.swipeFrame);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    // Swiping is turned off, since these cards only display data, and both side
                    // paddings are set to the small margin.
                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    final LoadingWheel spinner = convertView.findViewById(R.id.spinner);
                    spinner.setBarColor(Settings.getThemeColor(CreativeReview.this));
                    spinner.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
                    spinner.setVisibility(View.VISIBLE);
                    spinner.spin();
                    final var dealer = (Dealer) mCreativeItems.get(pos).get("value");
                    // A null dealer returns the card with only the loading wheel set up.
                    if (dealer == null) {
                        return convertView;
                    }
                    // A dealer with a named main image loads it by its storage key. Otherwise the
                    // card shows a static map image centred on the dealer's latitude and
                    // longitude, requested with the configured maps key.
                    if (Validator.stringIsSet(dealer.mainImage.name)) {
                        com.symevio.regulator.extra.utils.S3FileDownloader.setImage(dealer.mainImage.tKey(),CreativeReview.this,spinner,mViewHolder.imgImage);
                    }
                    else {
                        final String staticMapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + dealer.latitude + "," + dealer.longitude + "&scale=1&zoom=14&markers=color:gray%7Clabel:%7C" + dealer.latitude + "," + dealer.longitude + "&size=320x320&key=" + Settings.GOOGLE_API_KEY;
                        GlideLoader.setImage(CreativeReview.this,spinner,staticMapUrl,mViewHolder.imgImage);
                    }

                    mViewHolder.txtTitle.setText(dealer.name);

                    mViewHolder.txtDistance.setVisibility(View.GONE);

                    // The phone row shows dealerIndex with a star icon when it is set, and falls
                    // back to the phone number; with neither, the row is hidden.
                    if (Validator.stringIsSet(dealer.dealerIndex)) {
                        mViewHolder.rowPhone.setVisibility(View.VISIBLE);
                        mViewHolder.txtPhone.setText(dealer.dealerIndex);
                        mViewHolder.imgPhone.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.star_empty));
                        mViewHolder.imgPhone.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    }
                    else if (Validator.stringIsSet(dealer.phone)) {
                        mViewHolder.rowPhone.setVisibility(View.VISIBLE);
                        mViewHolder.txtPhone.setText(dealer.phone);
                        mViewHolder.imgPhone.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.rowPhone.setVisibility(View.GONE);
                    }

                    // Only the first address is shown, and only when it has text.
                    if (Validator.listHasItems(dealer.addresses) && Validator.stringIsSet(dealer.addresses.get(0).address)) {
                        mViewHolder.rowAddress.setVisibility(View.VISIBLE);
                        mViewHolder.txtAddress.setText(dealer.addresses.get(0).address);
                        mViewHolder.imgAddress.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.rowAddress.setVisibility(View.GONE);
                    }

                    if (dealer.email != null && !dealer.email.equals("")) {
                        mViewHolder.rowEmail.setVisibility(View.VISIBLE);
                        mViewHolder.txtEmail.setText(dealer.email);
                        mViewHolder.imgEmail.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.rowEmail.setVisibility(View.GONE);
                    }
                    return convertView;
                // Event card on the same layout as the dealer card: the phone, address and email
                // rows show the description, the address and the start date, each with its own
                // icon.
                case 4:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtDistance = convertView.findViewById(R.id.txtDistance);
                        mViewHolder.txtPhone = convertView.findViewById(R.id.txtPhone);
                        mViewHolder.imgPhone = convertView.findViewById(R.id.imgPhone);
                        mViewHolder.rowPhone = convertView.findViewById(R.id.rowPhone);
                        mViewHolder.txtAddress = convertView.findViewById(R.id.txtAddress);
                        mViewHolder.imgAddress = convertView.findViewById(R.id.imgAddress);
                        mViewHolder.rowAddress = convertView.findViewById(R.id.rowAddress);
                        mViewHolder.txtEmail = convertView.findViewById(R.id.txtEmail);
                        mViewHolder.imgEmail = convertView.findViewById(R.id.imgEmail);
                        mViewHolder.rowEmail = convertView.findViewById(R.id.rowEmail);
                        mViewHolder.imgImage = convertView.findViewById(R.id.imgImage);
                        mViewHolder.swipeFrame = convertView.findViewById(R.id.swipeFrame);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    final LoadingWheel spinner3 = convertView.findViewById(R.id.spinner);
                    spinner3.setBarColor(Settings.getThemeColor(CreativeReview.this));
                    spinner3.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
                    spinner3.setVisibility(View.VISIBLE);
                    spinner3.spin();
                    // A null event returns the card with only the loading wheel running.
                    final var event = (Event) mCreativeItems.get(pos).get("value");
                    if (event == null) {
                        return convertView;
                    }
                    GlideLoader.setImage(CreativeReview.this,spinner3,event.thumb,mViewHolder.imgImage);

                    mViewHolder.txtTitle.setText(event.name);

                    mViewHolder.txtDistance.setVisibility(View.GONE);
                    // The string "false" counts as empty here, like null and "", so such a value
                    // hides its row.
                    if (event.fullDescription != null && !event.fullDescription.equals("") && !event.fullDescription.equals("false")) {
                        mViewHolder.txtPhone.setVisibility(View.VISIBLE);
                        mViewHolder.imgPhone.setVisibility(View.VISIBLE);
                        mViewHolder.rowPhone.setVisibility(View.VISIBLE);
                        mViewHolder.imgPhone.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.zzz_clipboard_outline));
                        mViewHolder.txtPhone.setText(event.fullDescription);
                        mViewHolder.imgPhone.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.txtPhone.setVisibility(View.GONE);
                        mViewHolder.imgPhone.setVisibility(View.GONE);
                        mViewHolder.rowPhone.setVisibility(View.GONE);
                    }
                    if (event.address != null && !event.address.equals("") && !event.address.equals("false")) {
                        mViewHolder.txtAddress.setVisibility(View.VISIBLE);
                        mViewHolder.imgAddress.setVisibility(View.VISIBLE);
                        mViewHolder.rowAddress.setVisibility(View.VISIBLE);
                        mViewHolder.imgAddress.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.zzz_map_marker_radius));
                        mViewHolder.txtAddress.setText(event.address);
                        mViewHolder.imgAddress.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.txtAddress.setVisibility(View.GONE);
                        mViewHolder.imgAddress.setVisibility(View.GONE);
                        mViewHolder.rowAddress.setVisibility(View.GONE);
                    }
                    if (event.startDate != null && !event.startDate.equals("") && !event.startDate.equals("false")) {
                        mViewHolder.txtEmail.setVisibility(View.VISIBLE);
                        mViewHolder.imgEmail.setVisibility(View.VISIBLE);
                        mViewHolder.rowEmail.setVisibility(View.VISIBLE);
                        mViewHolder.imgEmail.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.zzz_calendar));
                        mViewHolder.txtEmail.setText(event.startDate);
                        mViewHolder.imgEmail.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.txtEmail.setVisibility(View.GONE);
                        mViewHolder.imgEmail.setVisibility(View.GONE);
                        mViewHolder.rowEmail.setVisibility(View.GONE);
                    }

                    return convertView;
                // User card: the phone row shows the phone, the address row shows the email and
                // the email row shows the address, each with its own icon. Empty, null or "false"
                // values hide their row.
                case 5:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtDistance = convertView.findViewById(R.id.txtDistance);
                        mViewHolder.txtPhone = convertView.findViewById(R.id.txtPhone);
                        mViewHolder.imgPhone = convertView.findViewById(R.id.imgPhone);
                        mViewHolder.rowPhone = convertView.findViewById(R.id.rowPhone);
                        mViewHolder.txtAddress = convertView.findViewById(R.id.txtAddress);
                        mViewHolder.imgAddress = convertView.findViewById(R.id.imgAddress);
                        mViewHolder.rowAddress = convertView.findViewById(R.id.rowAddress);
                        mViewHolder.txtEmail = convertView.findViewById(R.id.txtEmail);
                        mViewHolder.imgEmail = convertView.findViewById(R.id.imgEmail);
                        mViewHolder.rowEmail = convertView.findViewById(R.id.rowEmail);
                        mViewHolder.imgImage = convertView.findViewById(R.id.imgImage);
                        mViewHolder.swipeFrame = convertView.findViewById(R.id.swipeFrame);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    final LoadingWheel spinner2 = convertView.findViewById(R.id.spinner);
                    spinner2.setBarColor(Settings.getThemeColor(CreativeReview.this));
                    spinner2.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
                    spinner2.setVisibility(View.VISIBLE);
                    spinner2.spin();
                    final var user = (User) mCreativeItems.get(pos).get("value");
                    if (user == null) {
                        return convertView;
                    }
                    // stockAvatar "0" loads the user's stored avatar by its key; any other value
                    // loads the stock avatar URL.
                    if (user.stockAvatar.equals("0")) {
                        com.symevio.regulator.extra.utils.S3FileDownloader.setImage(user.avatarKey(),CreativeReview.this,spinner2,mViewHolder.imgImage);
                    }
                    else {
                        GlideLoader.setImage(CreativeReview.this,spinner2,user.stockAvatarUrlString(),mViewHolder.imgImage);
                    }

                    mViewHolder.txtTitle.setText(user.name);
                    mViewHolder.txtDistance.setVisibility(View.GONE);

                    mViewHolder.txtTitle.setText(user.name);
                    if (user.phone != null && !user.phone.equals("") && !user.phone.equals("false")) {
                        mViewHolder.txtPhone.setVisibility(View.VISIBLE);
                        mViewHolder.imgPhone.setVisibility(View.VISIBLE);
                        mViewHolder.rowPhone.setVisibility(View.VISIBLE);
                        mViewHolder.imgPhone.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.zzz_phone));
                        mViewHolder.txtPhone.setText(user.phone);
                        mViewHolder.imgPhone.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.txtPhone.setVisibility(View.GONE);
                        mViewHolder.imgPhone.setVisibility(View.GONE);
                        mViewHolder.rowPhone.setVisibility(View.GONE);
                    }
                    if (user.email != null && !user.email.equals("") && !user.email.equals("false")) {
                        mViewHolder.txtAddress.setVisibility(View.VISIBLE);
                        mViewHolder.imgAddress.setVisibility(View.VISIBLE);
                        mViewHolder.rowAddress.setVisibility(View.VISIBLE);
                        mViewHolder.imgAddress.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.zzz_telegram));
                        mViewHolder.txtAddress.setText(user.email);
                        mViewHolder.imgAddress.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.txtAddress.setVisibility(View.GONE);
                        mViewHolder.imgAddress.setVisibility(View.GONE);
                        mViewHolder.rowAddress.setVisibility(View.GONE);
                    }
                    if (user.address != null && !user.address.equals("") && !user.address.equals("false")) {
                        mViewHolder.txtEmail.setVisibility(View.VISIBLE);
                        mViewHolder.imgEmail.setVisibility(View.VISIBLE);
                        mViewHolder.rowEmail.setVisibility(View.VISIBLE);
                        mViewHolder.imgEmail.setImageDrawable(ContextCompat.getDrawable(CreativeReview.this, R.drawable.zzz_map_marker_radius));
                        mViewHolder.txtEmail.setText(user.address);
                        mViewHolder.imgEmail.setColorFilter(Settings.getThemeColor(CreativeReview.this));
                    } else {
                        mViewHolder.txtEmail.setVisibility(View.GONE);
                        mViewHolder.imgEmail.setVisibility(View.GONE);
                        mViewHolder.rowEmail.setVisibility(View.GONE);
                    }

                    return convertView;
                // Fixed-size card. The title lists the size's category names joined by ", " with a
                // space after the last one, then the size name in grey: categories A and B with
                // name N give "A, B N", with N in grey. The image frame and the second and third
                // option lines stay hidden.
                case 6:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.frameLayout.setVisibility(View.GONE);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    Size calCategory = (Size) mCreativeItems.get(pos).get("value");
                    if (calCategory == null) {
                        return convertView;
                    }
                    // With no categories the title holds only the grey size name.
                    StringBuilder strCategory = new StringBuilder();
                    for (int i = 0; i < calCategory.categories.size(); i++) {
                        strCategory.append(calCategory.categories.get(i).name);
                        strCategory.append(i < calCategory.categories.size() - 1 ? ", " : " ");
                    }
                    strCategory.append("<font color=#808080>").append(calCategory.name).append("</font>");
                    mViewHolder.txtTitle.setText(TextFormatting.fromHtml(strCategory.toString()));

                    if (Validator.stringIsSet(calCategory.type)) {
                        mViewHolder.txtOption1.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption1.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.type)) + calCategory.type.toUpperCase()));
                    } else {
                        mViewHolder.txtOption1.setVisibility(View.GONE);
                    }

                    mViewHolder.txtOption2.setVisibility(View.GONE);
                    mViewHolder.txtOption3.setVisibility(View.GONE);

                    if (Validator.stringIsSet(calCategory.description)) {
                        mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.description)) + calCategory.description));
                    } else {
                        mViewHolder.txtOption4.setVisibility(View.GONE);
                    }

                    return convertView;
                // Custom-size card with the size's image, name, type and measures.
                case 7:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }
                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    final LoadingWheel spinner_2 = convertView.findViewById(R.id.spinner);
                    spinner_2.setBarColor(Settings.getThemeColor(CreativeReview.this));
                    spinner_2.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
                    spinner_2.setVisibility(View.VISIBLE);
                    spinner_2.spin();
                    final var size = (Size) mCreativeItems.get(pos).get("value");
                    if (size == null) {
                        return convertView;
                    }
                    // A missing image or an empty image key shows the no-image drawable and hides
                    // the loading wheel.
                    if (size.image == null) {
                        spinner_2.setVisibility(View.INVISIBLE);
                        mViewHolder.imgAvatar.setImageResource(R.drawable.no_image);
                    }
                    else {
                        final var photoKey = size.image.tKey();
                        if (photoKey.equals("")) {
                            spinner_2.setVisibility(View.INVISIBLE);
                            mViewHolder.imgAvatar.setImageResource(R.drawable.no_image);
                        }
                        else {
                            com.symevio.regulator.extra.utils.S3FileDownloader.setImage(photoKey, CreativeReview.this, spinner_2, mViewHolder.imgAvatar);
                        }
                    }

                    mViewHolder.txtTitle.setText(size.name);

                    if (Validator.stringIsSet(size.type)) {
                        mViewHolder.txtOption1.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption1.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.type)) + size.type.toUpperCase()));
                    } else {
                        mViewHolder.txtOption1.setVisibility(View.GONE);
                    }

                    // With exactly one area the card shows that area's measures. With several
                    // areas it shows the area count and the description instead, and hides the
                    // depth line.
                    if (size.areas != null && size.areas.size() == 1) {
                        mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                        // Only the exact type "Printable" gets measurement-formatted values that
                        // open the units popup on tap; other types show pixel sizes and the third
                        // value as dpi.
                        if (size.type.equals("Printable")) {
                            mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.width)) + Formatter.formattedMeasurement(size.areas.get(0).width)));
                            mViewHolder.txtOption2.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                            mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.height)) + Formatter.formattedMeasurement(size.areas.get(0).height)));
                            mViewHolder.txtOption3.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                            mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.depth)) + Formatter.formattedMeasurement(size.areas.get(0).depth)));
                            mViewHolder.txtOption4.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                        }
                        else {
                            mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.width)) + size.areas.get(0).width + "px"));
                            mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.height)) + size.areas.get(0).height + "px"));
                            mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.dpi)) + size.areas.get(0).depth));
                        }
                    }
                    else {
                        if (size.areas != null && !size.areas.isEmpty()) {
                            mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                            mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.areas_available)) + size.areas.size()));
                        } else {
                            mViewHolder.txtOption2.setVisibility(View.GONE);
                        }
                        if (Validator.stringIsSet(size.description)) {
                            mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                            mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.description)) + size.description));
                        } else {
                            mViewHolder.txtOption3.setVisibility(View.GONE);
                        }
                        mViewHolder.txtOption4.setVisibility(View.GONE);
                    }
                    return convertView;
                // Survey card: the same measures as the custom card but without an image, and
                // every field it reads is guarded against a null size.
                case 8:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    // The image frame and the avatar are hidden, since a survey card shows no
                    // image.
                    final FrameLayout frame = convertView.findViewById(R.id.frameLayout);
                    frame.setVisibility(View.GONE);
                    final var survey = (Size) mCreativeItems.get(pos).get("value");
                    mViewHolder.imgAvatar.setVisibility(View.GONE);
                    if (survey != null) {
                        mViewHolder.txtTitle.setText(survey.name);
                    }

                    if (survey != null && Validator.stringIsSet(survey.type)) {
                        mViewHolder.txtOption1.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption1.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.type)) + survey.type.toUpperCase()));
                    } else {
                        mViewHolder.txtOption1.setVisibility(View.GONE);
                    }

                    if (survey != null && survey.areas != null && survey.areas.size() == 1) {
                        mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                        if (survey.type.equals("Printable")) {
                            mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.width)) + Formatter.formattedMeasurement(survey.areas.get(0).width)));
                            mViewHolder.txtOption2.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                            mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.height)) + Formatter.formattedMeasurement(survey.areas.get(0).height)));
                            mViewHolder.txtOption3.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                            mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.depth)) + Formatter.formattedMeasurement(survey.areas.get(0).depth)));
                            mViewHolder.txtOption4.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                        }
                        else {
                            mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.width)) + survey.areas.get(0).width + "px"));
                            mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.height)) + survey.areas.get(0).height + "px"));
                            mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.dpi)) + survey.areas.get(0).depth));
                        }
                    }
                    else {
                        if (survey != null && survey.areas != null && !survey.areas.isEmpty()) {
                            mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                            mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.areas_available)) + survey.areas.size()));
                        } else {
                            mViewHolder.txtOption2.setVisibility(View.GONE);
                        }
                        if (survey != null && Validator.stringIsSet(survey.description)) {
                            mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                            mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.description)) + survey.description));
                        } else {
                            mViewHolder.txtOption3.setVisibility(View.GONE);
                        }

                        mViewHolder.txtOption4.setVisibility(View.GONE);
                    }
                    return convertView;
                // Area row: name, notes, then the size as width x height. Depth, or dpi for
                // non-printable sizes, appears only when it is set and not "0".
                case 9:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    LoadingWheel theSpinner = convertView.findViewById(R.id.spinner);
                    theSpinner.setBarColor(Settings.getThemeColor(CreativeReview.this));
                    theSpinner.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
                    theSpinner.setVisibility(View.VISIBLE);
                    theSpinner.spin();

                    // A null area returns the card with only the loading wheel running.
                    Area calArea = (Area) mCreativeItems.get(pos).get("value");

                    if (calArea == null) {
                        return convertView;
                    }

                    mViewHolder.frameLayout.setVisibility(View.GONE);

                    mViewHolder.txtTitle.setText(calArea.name);

                    mViewHolder.txtOption1.setVisibility(View.GONE);

                    if (Validator.stringIsSet(calArea.notes)) {
                        mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption2.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.notes)) + calArea.notes));

                    } else {
                        mViewHolder.txtOption2.setVisibility(View.GONE);
                    }

                    // The format follows the order's selected size type, matched as "printable"
                    // ignoring case; printable areas get unit-formatted values tied to the units
                    // popup, other areas get pixels.
                    if (CustomOrderedArtSingleton.selectedSize.type.equalsIgnoreCase("printable")) {
                        mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.size)) + Formatter.formattedMeasurement(calArea.width) + " x " + Formatter.formattedMeasurement(calArea.height)));
                        mViewHolder.txtOption3.setOnClickListener(view -> {
                            if (mPop.isShowing()) {
                                mPop.dismiss();
                            } else {
                                mPop.showAsDropDown(view);
                            }
                        });
                        if (Validator.stringIsSet(calArea.depth) && !calArea.depth.equals("0")) {
                            mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                            mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.depth)) + Formatter.formattedMeasurement(calArea.depth)));
                            mViewHolder.txtOption4.setOnClickListener(view -> {
                                if (mPop.isShowing()) {
                                    mPop.dismiss();
                                } else {
                                    mPop.showAsDropDown(view);
                                }
                            });
                        } else {
                            mViewHolder.txtOption4.setVisibility(View.GONE);
                        }
                    }
                    else {
                        mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.size)) + calArea.width + " x " + calArea.height + "px"));
                        if (Validator.stringIsSet(calArea.depth) && !calArea.depth.equals("0")) {
                            mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                            mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.dpi)) + calArea.depth));
                        } else {
                            mViewHolder.txtOption4.setVisibility(View.GONE);
                        }
                    }
                    return convertView;
                // Creative card with image, categories, type and creation text.
                case 10:
                    if (convertView == null) {
                        mViewHolder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);
                    // A null creative returns the card with only its padding and swipe setting
                    // applied.
                    Creative creative = (Creative) mCreativeItems.get(pos).get("value");
                    if (creative == null) {
                        return convertView;
                    }

                    final LoadingWheel sp = convertView.findViewById(R.id.spinner);
                    sp.setBarColor(Settings.getThemeColor(CreativeReview.this));
                    sp.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
                    sp.setVisibility(View.VISIBLE);
                    sp.spin();

                    // A missing image or an empty image key shows the no-image drawable and hides
                    // the loading wheel.
                    if (creative.image == null) {
                        mViewHolder.imgAvatar.setImageResource(R.drawable.no_image);
                        sp.setVisibility(View.INVISIBLE);
                    }
                    else {
                        final var imageKey = creative.image.tKey();
                        if (imageKey.equals("")) {
                            mViewHolder.imgAvatar.setImageResource(R.drawable.no_image);
                            sp.setVisibility(View.INVISIBLE);
                        } else {
                            com.symevio.regulator.extra.utils.S3FileDownloader.setImage(imageKey,CreativeReview.this,sp,mViewHolder.imgAvatar);
                        }
                    }

                    mViewHolder.txtTitle.setText(creative.name);

                    if (Validator.stringIsSet(creative.categories)) {
                        mViewHolder.txtOption1.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption1.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.categories)) + creative.categories));
                    } else {
                        mViewHolder.txtOption1.setVisibility(View.GONE);
                    }

                    mViewHolder.txtOption2.setVisibility(View.GONE);

                    String typeTxt = "";
                    // isDigital and isPrintable must be exactly "yes" or "no". Both "yes" list
                    // both type names, one "yes" lists that type, and any other pair leaves the
                    // type line hidden.
                    if (creative.isDigital.equals("yes") && creative.isPrintable.equals("yes")) {
                        typeTxt =  getString(R.string.digital) + ", " + getString(R.string.printable);
                    } else if (creative.isDigital.equals("yes") && creative.isPrintable.equals("no")) {
                        typeTxt =  getString(R.string.digital);
                    } else if (creative.isDigital.equals("no") && creative.isPrintable.equals("yes")) {
                        typeTxt =  getString(R.string.printable);
                    }

                    if (!typeTxt.equals("")) {
                        mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.type)) + typeTxt.toUpperCase()));
                    } else {
                        mViewHolder.txtOption3.setVisibility(View.GONE);
                    }

                    if (Validator.stringIsSet(creative.created)) {
                        mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativeReview.this, getString(R.string.created)) + creative.created));
                    } else {
                        mViewHolder.txtOption4.setVisibility(View.GONE);
                    }

                    return convertView;
                // Price row for the chosen publishing options. Each option is listed under its
                // category with a price computed at draw time by
                // calculatePriceForPublishingOption, so it follows the singleton's current state
                // on every redraw. The printable block is always shown; the substrate and
                // finishing blocks appear only when an option of that category was chosen.
                case 11:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);

                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    mViewHolder.frameLayout.setVisibility(View.GONE);
                    mViewHolder.txtTitle.setVisibility(View.GONE);

                    String pm = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.printable_materials) + ":");
                    String sublayer = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.substrates) + ":");
                    String fo = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.finishing_options) + ":");
                    // selectedPublishingOptions is non-empty here, since addPublishingOptions adds
                    // this row only in that case.
                    for (Option opt : CustomOrderedArtSingleton.selectedPublishingOptions) {
                        switch (opt.category) {
                            case "printable_materials":
                                pm = pm + TextFormatting.blackHtml("<br>" + "&nbsp;&nbsp;" +"<b>- " + opt.name + ": </b>") + "<font color=#808080>$ " + String.format(Locale.US, "%.2f", calculatePriceForPublishingOption(opt)) + "</font>";
                                break;
                            case "substrates":
                                // A substrate whose option id is "-1" is not listed and adds no
                                // price line.
                                if (opt.optionID.equals("-1")) {
                                    if (mViewHolder.txtWidth != null) {
                                        mViewHolder.txtWidth.setVisibility(View.GONE);
                                    }
                                } else {
                                    sublayer = sublayer + TextFormatting.blackHtml("<br>" + "&nbsp;&nbsp;" +"<b>- " + opt.name + ": </b>") + "<font color=#808080>$ " + String.format(Locale.US, "%.2f", calculatePriceForPublishingOption(opt)) + "</font>";
                                }
                                break;
                            case "finishing_options":
                                fo = fo + TextFormatting.blackHtml("<br>" + "&nbsp;&nbsp;" +"<b>- " + opt.name + ": </b>") + "<font color=#808080>$ " + String.format(Locale.US, "%.2f", calculatePriceForPublishingOption(opt)) + "</font>";
                                break;
                            default:
                                break;
                        }
                    }

                    // Option blocks are multi-line HTML with widened line spacing, and the first
                    // block's top margin is set to zero.
                    mViewHolder.txtOption1.setText(TextFormatting.fromHtml("<big>" + pm + "</big>"));
                    mViewHolder.txtOption1.setLineSpacing(1.5f, 1.5f);
                    mViewHolder.txtOption1.setSingleLine(false);
                    LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) mViewHolder.txtOption1.getLayoutParams();
                    params0.topMargin = 0;

                    boolean hasSubstrate = false;
                    for (Option o : CustomOrderedArtSingleton.selectedPublishingOptions) {
                        if (o.category.equals("substrates")) {
                            hasSubstrate = true;
                            break;
                        }
                    }
                    if (hasSubstrate) {
                        mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption2.setText(TextFormatting.fromHtml("<big>" + sublayer + "</big>"));
                        mViewHolder.txtOption2.setLineSpacing(1.5f, 1.5f);
                        mViewHolder.txtOption2.setSingleLine(false);
                    } else {
                        mViewHolder.txtOption2.setVisibility(View.GONE);
                    }
                    boolean hasFinishingOptions = false;
                    for (Option o : CustomOrderedArtSingleton.selectedPublishingOptions) {
                        if (o.category.equals("finishing_options")) {
                            hasFinishingOptions = true;
                            break;
                        }
                    }
                    if (hasFinishingOptions) {
                        mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption3.setText(TextFormatting.fromHtml("<big>" + fo + "</big>"));
                        mViewHolder.txtOption3.setLineSpacing(1.5f, 1.5f);
                        mViewHolder.txtOption3.setSingleLine(false);
                    } else {
                        mViewHolder.txtOption3.setVisibility(View.GONE);
                    }
                    return convertView;
                // Extra-cost and total row. The required and optional blocks list entries whose
                // value is "1", each with its display cost; "option" entries labelled "None" are
                // left out. Below them come the total quantity, the total price and, once known,
                // the cost centers.
                case 12:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);

                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    mViewHolder.frameLayout.setVisibility(View.GONE);
                    mViewHolder.txtTitle.setVisibility(View.GONE);

                    String required = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.required_extra_costs) + ":");
                    String optional = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.optional_extra_costs) + ":");
                    boolean hasRequired = false;
                    boolean hasOptional = false;
                    // "cost" entries show the ExtraCost label with the cost of its first value;
                    // "option" entries show the selected value's own label and cost.
                    for (int i = 0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++)
                    {
                        if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("cost"))
                        {
                            ExtraCost ec = (ExtraCost) CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("cost");
                            if (ec != null) {

                                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1"))
                                {
                                    if (ec.required.equals("1")) {
                                        hasRequired = true;
                                        required = required + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>- " + ec.label + ":</b></font>" + "<font color=#808080> " + ec.values.get(0).cost + "</font>";
                                    } else {
                                        hasOptional = true;
                                        optional = optional + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>- " + ec.label + ":</b></font>" + "<font color=#808080> " + ec.values.get(0).cost + "</font>";
                                    }
                                }
                            }
                        }
                        else if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("option"))
                        {
                            ExtraCostValue ec = (ExtraCostValue) CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("optionValue");
                            if (ec != null) {
                                // An option entry's required flag is read from the map, matching
                                // how finishOrder sorts it.
                                if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").equals("1") && !ec.label.equals("None"))
                                {
                                    if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("required").equals("1")) {
                                        hasRequired = true;
                                        required = required + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>- " + ec.label + ":</b></font>" + "<font color=#808080> " + ec.cost + "</font>";
                                    } else {
                                        hasOptional = true;
                                        optional = optional + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>- " + ec.label + ":</b></font>" + "<font color=#808080> " + ec.cost + "</font>";
                                    }
                                }
                            }
                        }
                    }
                    // The quantity comes from the last "quantity" entry of selectedExtraCosts. It
                    // is shown only when it is not 1, and 1 is also the result when no such entry
                    // exists.
                    String total_quantity = "";
                    int quantity = 1;
                    for (int i = 0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++)
                    {
                        if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("quantity"))
                        {
                            // The stored value is parsed as an integer, so "3" shows as a total
                            // quantity of 3.
                            quantity = Integer.parseInt(CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").toString());
                        }
                    }
                    if (quantity != 1) {
                        total_quantity = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.total_quantity) + ":") + " <font color=#000000><b> " + quantity + "</b></font><br><br>";
                    }
                    // The theme colour becomes an HTML colour by masking off its alpha byte, so
                    // 0xFF3366CC gives "#3366CC". The second string is the same text with the
                    // amount in red.
                    String total_price = "<u><b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(CreativeReview.this))) + "><big>"+ getString(R.string.total_price) + ":" + "</big></font></b></u> <font color='" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(CreativeReview.this))) + "'><b><big>$ " + String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getTotalCheckoutPrice()) + "</big></b></font>";
                    String total_price_red = "<u><b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(CreativeReview.this))) + "><big>"+ getString(R.string.total_price) + ":" + "</big></font></b></u> <font color=#e7301d><b><big>$ " + String.format(Locale.US, "%.2f", CustomOrderedArtSingleton.getTotalCheckoutPrice()) + "</big></b></font>";
                    if (hasRequired)
                    {
                        mViewHolder.txtOption1.setText(TextFormatting.fromHtml("<big>" + required + "</big>"));
                        mViewHolder.txtOption1.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption1.setLineSpacing(1.5f, 1.5f);
                        mViewHolder.txtOption1.setSingleLine(false);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.txtOption1.getLayoutParams();
                        params.topMargin = 0;
                    }
                    else {
                        mViewHolder.txtOption1.setVisibility(View.GONE);
                    }
                    if (hasOptional)
                    {
                        mViewHolder.txtOption2.setText(TextFormatting.fromHtml("<big>" + optional + "</big>"));
                        mViewHolder.txtOption2.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption2.setLineSpacing(1.5f, 1.5f);
                        mViewHolder.txtOption2.setSingleLine(false);
                    }
                    else {
                        mViewHolder.txtOption2.setVisibility(View.GONE);
                    }
                    // Before loadCostCenters has answered, the normal colour is used; afterwards
                    // canContinue chooses between the normal and the red total.
                    mViewHolder.txtOption3.setText(TextFormatting.fromHtml("<big>" + total_quantity + ((availableCostCenters != null) ? ((availableCostCenters.canContinue.equals("true") ? total_price : total_price_red)) : total_price) + "</big>"));
                    mViewHolder.txtOption3.setVisibility(View.VISIBLE);
                    mViewHolder.txtOption3.setLineSpacing(1.5f, 1.5f);
                    mViewHolder.txtOption3.setSingleLine(false);

                    // Cost centers appear only once loadCostCenters has stored an answer. When
                    // continuing is not allowed, the block heading is replaced by a red
                    // "Insufficient funds".
                    if (availableCostCenters != null)
                    {
                        String costCenters = TextFormatting.underlinedBoldThemeColorHtml(CreativeReview.this, getString(R.string.available_cost_centers) + ":");
                        if (!availableCostCenters.canContinue.equals("true"))
                        {
                            costCenters = "<font color=#e7301d>Insufficient funds</font>";
                        }
                        if (availableCostCenters.lts.user != null)
                        {
                            // A user budget is drawn in black when it allows negative orders or
                            // when totalRaw covers the total price, and in red otherwise: totalRaw
                            // "150" against a total of 120 is black, "100" is red.
                            for (Budget b : availableCostCenters.lts.user) {
                                if (b.settings.allowNegativeBudgetOrdersUsers.equals("true")) {
                                    costCenters = costCenters + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>" + b.name + " - " + b.categoryName + ":</b></font>" + "<font color=#808080> " + b.total + "</font>";
                                }
                                else {
                                    if (Double.parseDouble(b.totalRaw) >= CustomOrderedArtSingleton.getTotalPrice()) {
                                        costCenters = costCenters + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>" + b.name + " - " + b.categoryName + ":</b></font>" + "<font color=#808080> " + b.total + "</font>";
                                    }
                                    else {
                                        costCenters = costCenters + "<font color=#e7301d><br>" + "&nbsp;&nbsp;" +"<b>" + b.name + " - " + b.categoryName + ":</b></font>" + "<font color=#e7301d> " + b.total + "</font>";
                                    }
                                }
                            }
                        }
                        if (availableCostCenters.lts.user_group != null)
                        {
                            // Group budgets follow the same rule, using their own negative-order
                            // flag, and show their totals in brackets.
                            for (Budget b : availableCostCenters.lts.user_group) {
                                if (b.settings.allowNegativeBudgetOrders.equals("true")) {
                                    costCenters = costCenters + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>" + b.name + " - " + b.categoryName + ":</b></font>" + "<font color=#808080> (" + b.total + ")</font>";
                                }
                                else {
                                    if (Double.parseDouble(b.totalRaw) >= CustomOrderedArtSingleton.getTotalPrice()) {
                                        costCenters = costCenters + "<font color=#000000><br>" + "&nbsp;&nbsp;" +"<b>" + b.name + " - " + b.categoryName + ":</b></font>" + "<font color=#808080> (" + b.total + ")</font>";
                                    }
                                    else {
                                        costCenters = costCenters + "<font color=#e7301d><br>" + "&nbsp;&nbsp;" +"<b>" + b.name + " - " + b.categoryName + ":</b></font>" + "<font color=#e7301d> (" + b.total + ")</font>";
                                    }
                                }
                            }
                        }
                        mViewHolder.txtOption4.setText(TextFormatting.fromHtml("<big>" + costCenters + "</big>"));
                        mViewHolder.txtOption4.setVisibility(View.VISIBLE);
                        mViewHolder.txtOption4.setLineSpacing(1.5f, 1.5f);
                        mViewHolder.txtOption4.setSingleLine(false);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.txtOption4.getLayoutParams();
                        params.topMargin = 0;
                    }
                    else {
                        mViewHolder.txtOption4.setVisibility(View.GONE);
                    }
                    return convertView;
                // Custom-field summary row: one line per non-file field with a value, the title
                // followed by the value in grey, lines joined with <br>. Title "Colour" with value
                // "Blue" gives "Colour - Blue".
                case 13:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.frameLayout.setVisibility(View.GONE);
                    mViewHolder.txtOption1.setVisibility(View.GONE);
                    mViewHolder.txtOption2.setVisibility(View.GONE);
                    mViewHolder.txtOption3.setVisibility(View.GONE);
                    mViewHolder.swipeLayout.setSwipeEnabled(false);

                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    String customFieldsText = "";
                    // Reads customFields, which addCustomFields filled before it added this row.
                    for (int i = 0; i < customFields.size(); i++)
                    {
                        if (!customFields.get(i).get("subtype").toString().equals("file"))
                        {
                            if (Validator.stringIsSet(customFields.get(i).get("valuesSelected").toString()))
                            {
                                if (Validator.stringIsSet(customFieldsText))
                                {
                                    customFieldsText = customFieldsText + "<br>";
                                }
                                customFieldsText = customFieldsText + customFields.get(i).get("title");
                                if (Validator.stringIsSet(customFields.get(i).get("valuesSelected").toString()))
                                {
                                    customFieldsText = customFieldsText + "<font color=#808080> - " + customFields.get(i).get("valuesSelected") + "</font>";
                                }
                            }
                        }
                    }

                    mViewHolder.txtTitle.setText(TextFormatting.fromHtml(customFieldsText));
                    mViewHolder.txtTitle.setVisibility(View.VISIBLE);
                    mViewHolder.txtTitle.setLineSpacing(1.5f, 1.5f);
                    mViewHolder.txtTitle.setSingleLine(false);
                    LinearLayout.LayoutParams fieldsParams = (LinearLayout.LayoutParams) mViewHolder.txtTitle.getLayoutParams();
                    fieldsParams.topMargin = 0;
                    return convertView;
                // File-field row: the title in bold and the field's documents in a nested list,
                // with the upload and empty-state views hidden. A new DocumentListAdapter is made
                // on every bind, so a recycled row always shows this row's files.
                case 14:
                    FileHolder fHolder;
                    if (convertView == null) {
                        fHolder = new FileHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_field_files, parent, false);

                        fHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        fHolder.txtNoFile = convertView.findViewById(R.id.txtNoFile);

                        fHolder.imgUpload = convertView.findViewById(R.id.imgUpload);
                        fHolder.btnDelete = convertView.findViewById(R.id.btnDelete);

                        fHolder.templateLinear = convertView.findViewById(R.id.templateLinear);
                        fHolder.templateName = convertView.findViewById(R.id.templateName);
                        fHolder.templateDownload = convertView.findViewById(R.id.templateDownload);

                        fHolder.listFiles = convertView.findViewById(R.id.listFiles);

                        convertView.setTag(fHolder);
                    }
                    else {
                        fHolder = (FileHolder) convertView.getTag();
                    }

                    // The files list comes from the row map, where addCustomFields put the field's
                    // own list.
                    var docs = (List<Document>) mCreativeItems.get(pos).get("files");
                    fHolder.txtTitle.setText(mCreativeItems.get(pos).get("title").toString());
                    fHolder.txtTitle.setTypeface(fHolder.txtTitle.getTypeface(), Typeface.BOLD);
                    fHolder.imgUpload.setVisibility(View.GONE);
                    fHolder.txtNoFile.setVisibility(View.GONE);

                    var adapter = new DocumentListAdapter(docs);
                    fHolder.listFiles.setAdapter(adapter);

                    return convertView;
                // Delivery-date row: shows the value of the last datePicker entry in bold. When
                // that entry's rushJob is "true", the selected publishing's rush-job cost follows
                // on a new line.
                case 15:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.swipeLayout.setSwipeEnabled(false);
                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    mViewHolder.frameLayout.setVisibility(View.GONE);
                    mViewHolder.txtTitle.setVisibility(View.GONE);
                    mViewHolder.txtOption2.setVisibility(View.GONE);
                    mViewHolder.txtOption3.setVisibility(View.GONE);
                    mViewHolder.txtOption4.setVisibility(View.GONE);

                    String preferedDeliveryDate = "";
                    String rushJob = "";
                    // Both values come from the same last datePicker entry; with no such entry the
                    // row shows an empty bold date.
                    for (int i = 0; i < CustomOrderedArtSingleton.selectedExtraCosts.size(); i++)
                    {
                        if (CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("type").equals("datePicker"))
                        {
                            preferedDeliveryDate = CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("value").toString();
                            rushJob = CustomOrderedArtSingleton.selectedExtraCosts.get(i).get("rushJob").toString();
                        }
                    }

                    String wholeValue = "<font color=#000000><b>" + preferedDeliveryDate + "</b></font>";
                    if (rushJob.equals("true"))
                    {
                        wholeValue = wholeValue + "<br>" + "<font color=#000000><b>&nbsp;&nbsp;- Rush job cost: </b></font>" + "$ " + CustomOrderedArtSingleton.selectedPublishing.rushJobCost;
                    }

                    mViewHolder.txtOption1.setText(TextFormatting.fromHtml("<big>" + wholeValue + "</big>"));
                    mViewHolder.txtOption1.setVisibility(View.VISIBLE);
                    mViewHolder.txtOption1.setLineSpacing(1.5f, 1.5f);
                    mViewHolder.txtOption1.setSingleLine(false);

                    return convertView;
                // Alarm row: a themed header and a nested list of every alarm in the singleton,
                // rebuilt on each bind.
                case 16:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_8, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);

                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtAction);
                        mViewHolder.linearLayout2 = convertView.findViewById(R.id.linearLayout2);
                        mViewHolder.listView = convertView.findViewById(R.id.listView);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.linearLayout2.setBackgroundColor(Settings.getThemeColor(CreativeReview.this));

                    mViewHolder.txtTitle.setText(getString(R.string.art_alarms));

                    mViewHolder.txtOption1.setVisibility(View.GONE);

                    // A new adapter per bind keeps the nested list in step with alarmList whenever
                    // the outer list redraws.
                    AlarmListAdapter alarmsAdapter = new AlarmListAdapter(CustomOrderedArtSingleton.alarmList);
                    mViewHolder.listView.setAdapter(alarmsAdapter);

                    // The nested list is given the summed height of its rows, so every alarm is
                    // visible inside this row without scrolling on its own.
                    mViewHolder.listView.getLayoutParams().height = getItemHeightOfListView(mViewHolder.listView);

                    return convertView;
                // Estimated-cost row: the amount is shown under an "Amount" label and the notes,
                // when set, under a "Notes" label.
                case 17:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                        mViewHolder.txtOption1 = convertView.findViewById(R.id.txtOption1);
                        mViewHolder.txtOption2 = convertView.findViewById(R.id.txtOption2);
                        mViewHolder.txtOption3 = convertView.findViewById(R.id.txtOption3);
                        mViewHolder.txtOption4 = convertView.findViewById(R.id.txtOption4);
                        mViewHolder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                        mViewHolder.frameLayout = convertView.findViewById(R.id.frameLayout);
                        mViewHolder.baseLayout = convertView.findViewById(R.id.baseLayout);
                        mViewHolder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                        mViewHolder.linearLayout = convertView.findViewById(R.id.linearLayout);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.frameLayout.setVisibility(View.GONE);
                    mViewHolder.txtOption1.setVisibility(View.GONE);
                    mViewHolder.txtOption2.setVisibility(View.GONE);
                    mViewHolder.txtOption3.setVisibility(View.GONE);
                    mViewHolder.swipeLayout.setSwipeEnabled(false);

                    mViewHolder.baseLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0, getResources().getDimensionPixelSize(R.dimen.margin_smaller), 0);

                    DecimalFormat df = new DecimalFormat("0.00");
                    // The amount is parsed after commas are turned into dots, then formatted with
                    // two decimals by DecimalFormat, whose separator follows the device locale:
                    // "12,5" shows as 12.50 or 12,50.
                    String formate = df.format(Double.parseDouble(CustomOrderedArtSingleton.estimatedCostAmount.replace(",", ".")));

                    String estimated = "Amount<br><font color=#808080>" + formate + " $</font>";

                    if (Validator.stringIsSet(CustomOrderedArtSingleton.estimatedCostNote)) {
                        // Newlines in the note become <br> so that they survive the HTML
                        // conversion.
                        estimated = estimated + "<br>Notes<br><font color=#808080>" + CustomOrderedArtSingleton.estimatedCostNote.replaceAll("\\n", "<br>") + "</font>";
                    }
                    mViewHolder.txtTitle.setText(TextFormatting.fromHtml(estimated));
                    mViewHolder.txtTitle.setVisibility(View.VISIBLE);
                    mViewHolder.txtTitle.setLineSpacing(1.5f, 1.5f);
                    mViewHolder.txtTitle.setSingleLine(false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mViewHolder.txtTitle.getLayoutParams();
                    params.topMargin = 0;

                    return convertView;
                // Checkout button row, appended by loadCostCenters once budgets allow the order.
                case 0:
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_large_button, parent, false);
                        mViewHolder = new ViewHolder();
                        mViewHolder.btnSave = convertView.findViewById(R.id.btnSave);

                        convertView.setTag(mViewHolder);
                    }
                    else {
                        mViewHolder = (ViewHolder) convertView.getTag();
                    }

                    mViewHolder.btnSave.setText(getString(R.string.checkout));
                    mViewHolder.btnSave.setBackgroundColor(Settings.getThemeColor(CreativeReview.this));
                    // The saving flag lets only the first tap call finishOrder; a failure path
                    // clears it so that checkout can be tried again.
                    mViewHolder.btnSave.setOnClickListener(view -> {
                        if (!saving) {
                            saving = true;
                            finishOrder();
                        }
                    });

                    return convertView;
            }
            // Reached by no value that getItemViewType returns, since each of 0 to 17 has its own
            // case.
            return convertView;
        }
    }

    /**
     * Read-only list of one file field's documents: each row shows a preview loaded from the
     * document's local path, its name and its size. The delete button is hidden.
     */
    private class DocumentListAdapter extends BaseAdapter {
        private List<Document> documents;
        private final LayoutInflater mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        /**
         * Keeps the caller's list itself, so the rows reflect that list's current contents.
         */
        private DocumentListAdapter(final List<Document> documents) {
            this.documents = documents;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return documents.size();
        }

        @Override
        public Object getItem(final int pos) {
            return pos;
        }

        @Override
        public long getItemId(final int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View convertView, final ViewGroup parent) {
            DocumentHolder holder;
            if (convertView == null) {
                holder = new DocumentHolder();
                convertView = mInflator.inflate(R.layout.cell_universal_attachment, parent, false);
                holder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                holder.btnDelete = convertView.findViewById(R.id.btnDelete);
                holder.spinner = convertView.findViewById(R.id.spinner);
                holder.editTitle = convertView.findViewById(R.id.editTitle);
                convertView.setTag(holder);
            } else {
                holder = (DocumentHolder) convertView.getTag();
            }
            holder.spinner.setBarColor(Settings.getThemeColor(CreativeReview.this));
            holder.spinner.setRimColor(Settings.getThemeAlphaColor(CreativeReview.this));
            holder.spinner.setVisibility(View.VISIBLE);
            holder.spinner.spin();

            // Tapping the preview opens an image slider at this document, given a copy of the
            // row's list, so changes to that copy do not reach this adapter.
            final Document mDoc = documents.get(pos);
            final File f = new File(mDoc.path);
            GlideLoader.setImage(CreativeReview.this,holder.spinner,f,holder.imgAttachment);
            holder.imgAttachment.setOnClickListener(view -> CustomFileHandler.openImageSlider(mDoc,new ArrayList<>(documents),CreativeReview.this));
            holder.btnDelete.setVisibility(View.GONE);

            // An unset size counts as 0 bytes; a set size is read as a whole number of bytes
            // before formatting, so "2048" is formatted from 2048.
            long fileLength = 0;
            if (Validator.stringIsSet(mDoc.size)) {
                fileLength = Long.parseLong(mDoc.size);
            }
            final String sizeName = mDoc.name + " (" + Formatter.formatFileSize(fileLength) + ")";

            holder.editTitle.setText(sizeName);

            return convertView;
        }
    }

    /**
     * Views of one document row, filled once per new view and reused when the view is recycled.
     */
    public static class DocumentHolder {
        public ImageView imgAttachment;
        public ImageView btnDelete;
        public LoadingWheel spinner;
        public EditText editTitle;
    }

    /**
     * Lists the order's alarms, one line each, with the second text view hidden.
     */
    private class AlarmListAdapter extends BaseAdapter {
        private final ArrayList<Alarm> alarms;
        private final LayoutInflater mInflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        private AlarmListAdapter(final ArrayList<Alarm> alarms) {
            this.alarms = alarms;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return alarms.size();
        }

        @Override
        public Object getItem(final int pos) {
            return pos;
        }

        @Override
        public long getItemId(final int pos) {
            return pos;
        }

        @Override
        public View getView(final int pos, View convertView, final ViewGroup parent) {
            AlarmHolder holder;
            if (convertView == null) {
                holder = new AlarmHolder();
                convertView = mInflator.inflate(R.layout.cell_universal_two_text_views, parent, false);

                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.txtValue = convertView.findViewById(R.id.txtValue);

                convertView.setTag(holder);
            } else {
                holder = (AlarmHolder) convertView.getTag();
            }

            final Alarm l = alarms.get(pos);
            StringBuilder value = new StringBuilder();
            // Recurring alarms, whose reoccur is "1", add their period in brackets after the type
            // name and date; other alarms show only the type name and the date.
            if (l.reoccur.equals("1")) {
                value.append(l.alarmTypeName).append(" ").append(l.date).append(" (").append(l.reoccurPeriod).append(")");
            }
            else {
                value.append(l.alarmTypeName).append(" ").append(l.date);
            }

            holder.txtTitle.setText(value.toString());

            holder.txtValue.setVisibility(View.GONE);

            return convertView;
        }
    }

    /**
     * Gson target for the budget check. canContinue holds the string "true" when the order may
     * proceed; lts holds the user and user-group budget lists that the extra-costs row reads.
     */
    private static class ReviewCostCenterMappingObject implements Serializable
    {
        public String canContinue;
        public Payer lts;
        public String ltsTotal;

        /**
         * Field names match the response keys, so Gson fills user and user_group by name.
         */
        private static class Payer implements Serializable
        {
            public List<Budget> user;
            public List<Budget> user_group;
        }
    }

    /**
     * Gson target shared by both checkout requests: the finish response fills result, alarms, id
     * and sku, and the cart response fills success and message.
     */
    private static class ProductMappingObject implements Serializable
    {
        public String success;
        public String message;

        public String result;
        public ArrayList<String> alarms;

        public String id;
        public String sku;
        public Control data;

        public List<Product> products;
        public List<Product> fixtures;
        public List<Product> pop;
    }

    /**
     * Sums the measured heights of all rows plus the dividers between them: three rows of 40 px
     * with 1 px dividers give 120 + 2 = 122. Each row is built fresh from the adapter and measured
     * with no size limit, which costs one getView per row on every call.
     */
    private static int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter listAdapter = listView.getAdapter();

        int listItemCount = listAdapter.getCount();
        int totalDividerHeight = listView.getDividerHeight() * (listItemCount - 1);
        int totalItemsHeight = 0;

        for (int pos = 0; pos < listItemCount; pos++) {
            // Passing null as the convert view makes the adapter inflate a new row, so no visible
            // row is disturbed by the measuring.
            View listItem = listAdapter.getView(pos, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalItemsHeight += listItem.getMeasuredHeight();
        }

        return totalItemsHeight + totalDividerHeight;
    }

    /**
     * Reads a date written day/month/year with slashes and returns it year-month-day with dashes,
     * both with the device's default locale. An unparsable date is logged and null is returned.
     */
    public String parseDate(String time) {
        String outputPattern = "dd/MM/yyyy";
        String inputPattern = "yyyy-MM-dd";
        // Parsing uses the day/month/year pattern and formatting the year-month-day pattern,
        // whatever the variables are called.
        SimpleDateFormat inputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stays null when parsing failed, which leaves the delivery_date key out of the order
        // payload.
        return str;
    }
}
