/*
 * Shows one orderable item (a product, fixture, fixture part or POP item, chosen by the "type"
 * extra) as a scrolling list of rows, and sends the user's chosen configuration to the cart
 * endpoint. onCreate reads the intent extras and calls loadData, which fetches the item JSON,
 * parses it into mProduct and has processData turn it into mProductList. mProductList is a list of
 * string-keyed maps whose "type" entry picks each row's layout in ProductInfoAdapter. The activity
 * fields mPrice, mSKU, mAvailableQuantity, mQuantity and useAllocated are shared state: selection
 * dialogs and quantity buttons change them, updateInfo recomputes them from the chosen option
 * values and combinations, and the adapter reads them again on each bind. The add-to-cart button
 * checks the required fields and calls addToCart, which posts the item, may chain a second post,
 * and then opens the checkout screen.
 */
package com.symevio.regulator.orders;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.NumberPickerPopWin;
import com.symevio.regulator.menu.checkout.CartCheckout;
import com.symevio.regulator.objects.Combination;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.objects.Product;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Value;
import com.symevio.regulator.other.FullImage;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Owns the row model and the shared pricing state. The inner adapters read its fields directly, so
 * they only work once loadData's response has set mProduct and mProductList.
 */
public class ProductInfo extends FragmentActivity {
    private LinearLayout parent;
    private RelativeLayout loaderView;
    /**
     * Row model for the recycler, rebuilt by processData. Each map has a "type" key. Option rows
     * and the allocation select row also carry "title", "value", "valueId" and a "values" list of
     * maps with string id, value, quantity and "available" entries. Row indexes are passed around
     * as positions by showSelectDialog, the click listeners and addToCart, so the order built in
     * processData matters.
     */
    private ArrayList<HashMap<String, Object>> mProductList;
    private RecyclerView mRecyclerView;
    private ProductInfoAdapter mAdapter;
    /**
     * Parsed response of loadData. It is null until that response arrives, and every adapter bind
     * reads it.
     */
    private Product mProduct;

    /**
     * Quantities and price are kept as strings and parsed with Integer.parseInt or
     * Double.parseDouble wherever they are compared or multiplied, so they must hold plain
     * numbers. mAvailableQuantity is the upper bound the quantity controls apply to mQuantity.
     * mQuantity starts at "0", so the save check reports the quantity as required until the user
     * picks one.
     */
    private String mAvailableQuantity = "0";
    private String mQuantity = "0";
    private String mSKU = "";
    private String mPrice = "";

    /**
     * True when the allocation select row holds an entry other than the budget one. It makes the
     * total show zero, turns on the not-enough-allocations check, and makes fixtures go to the
     * cart with allocated set to 1.
     */
    private Boolean useAllocated = false;
    /**
     * Cleared by processData when today falls outside the start/end window. In that case a warning
     * row is added and the save row is left out.
     */
    private boolean addToCard = true;
    /**
     * Taken from the start_date and end_date extras and parsed as yyyy-MM-dd. Either one may be
     * absent, and then that side of the window is open.
     */
    private String mStartDate;
    private String mEndDate;

    /**
     * mType selects the endpoint in loadData and decides whether allocation data goes into the
     * cart item. mOrderGroup is sent as item_group_id. mCategoryTitle is upper-cased for the
     * action bar.
     */
    private String mType;
    private String mOrderGroup;
    private String mProductID;
    private String mCategoryTitle;

    /**
     * Sets up the layout, side menu, action bar and recycler, then starts the load. The adapter is
     * only attached when the response arrives, so the list stays empty behind the loader until
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);

        /****  Create side menu   *****/
        new SideMenu(this);

        parent = findViewById(R.id.linearLayout);
        loaderView = findViewById(R.id.loaderView);

        // Every field read here may be null when its extra is absent. mType and mCategoryTitle are
        // dereferenced later without a null check.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getString("type");
            mOrderGroup= extras.getString("group");
            mProductID = extras.getString("id");
            mCategoryTitle = extras.getString("title");
            mStartDate = extras.getString("start_date");
            mEndDate = extras.getString("end_date");
        }

        /****  Action bar   *****/
        CustomActionBar customActionBar = new CustomActionBar(
                this, R.id.frameHeader, 1,
                R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra
        );
        customActionBar.setValues(mCategoryTitle.toUpperCase(), "");
        // The action-bar back button and the system back button (onBackPressed) both finish with
        // the same reverse slide animation.
        customActionBar.setBackAction(view -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        /****  Create recycler   *****/
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The shared recycler layout includes an empty-state label that this screen does not use.
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        loadData();
    }

    /**
     * Fetches the item selected by mType and mProductID and builds the screen from the response.
     * The callback returns Unit.INSTANCE because NetworkRequestManager is a Kotlin class with a
     * companion-object singleton and takes a Kotlin function type.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        /****  Get API link   *****/
        String URL = "";
        // Only the four listed types get a path. Any other value leaves URL as an empty string.
        switch (mType) {
            case "products":
                URL = "app/products/product/" + mProductID;
                break;
            case "fixtures":
                URL = "app/fixtures/fixture/" + mProductID;
                break;
            case "fixtures_parts":
                URL = "app/fixtures/parts/part/" + mProductID;
                break;
            case "pop":
                URL = "app/pop/pop/" + mProductID;
                break;
        }

        /****  Load data from backend   *****/
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this);
        networkRequestManager.jsonObjectRequest(Request.Method.GET, URL, null, response -> {
            if (response != null) {
                Gson gson = new Gson();
                mProduct = gson.fromJson(response.toString(), Product.class);
                // maxAllocationQty starts at the item's total available quantity. Each pick in
                // showSelectDialog later replaces it with the quantity of the chosen entry.
                mProduct.maxAllocationQty = mProduct.totalAvailableQuantity;
                mAvailableQuantity = mProduct.quantity;

                // When the item has combinations, its overall stock is not shown. Availability
                // stays "0" until updateInfo finds a combination that matches the chosen options,
                // although processData may still replace it with the allocation row's quantity.
                if (Validator.listHasItems(mProduct.combinations)) {
                    mAvailableQuantity = "0";
                }
                // processData must run before the adapter is created, because the adapter's item
                // count and every bind read mProductList.
                processData();
                mAdapter = new ProductInfoAdapter();
                mRecyclerView.setAdapter(mAdapter);

                loaderView.setVisibility(View.GONE);
            } else {
                // On a null response only the error dialog appears. The loader stays visible and
                // no adapter is attached.
                CustomDialog errorDialog = new CustomDialog(
                        this, -1, getString(R.string.error), getString(R.string.functional_error)
                );
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Posts one cart line and, on success, either chains another post or opens checkout. allocated
     * is sent as the fixture "allocated" flag. A positive quantity overrides mQuantity. A positive
     * allocatedQuantity makes the success handler post another line of that size with the flag
     * flipped. postion is the index of the allocation select row, where 0 means no group.
     */
    private void addToCart(Integer allocated, Integer quantity, Integer allocatedQuantity, Integer postion) {
        loaderView.setVisibility(View.VISIBLE);
        String allocatedGroupId = "";
        String allocatedGroupName = "";

        // Index 0 is always the title row, because processData adds that row first, so 0 doubles
        // as "no allocation group". A positive index reads the chosen group's id and label from
        // the select row at that index.
        if (postion > 0) {
            allocatedGroupId = mProductList.get(postion).get("valueId").toString();
            allocatedGroupName = mProductList.get(postion).get("value").toString();
        }

        JSONObject jsonResponse = new JSONObject();
        try {
            jsonResponse.put("item_id", mProduct.productID);

            if (quantity > 0) {
                jsonResponse.put("item_quantity", Integer.toString(quantity));
            } else {
                jsonResponse.put("item_quantity", mQuantity);
            }
            jsonResponse.put("item_group_id", mOrderGroup);

            JSONObject jsonElement = new JSONObject();

            // Only fixtures carry allocation data. The group id and name are added only when a row
            // index was passed and that row's label is not the private entry.
            if (mType.equals("fixtures")) {
                /*Check if this fixtures or another item type*/
                jsonElement.put("allocated", Integer.toString(allocated));
                /*Check if user use allocations*/
                if (postion > 0 && !allocatedGroupName.equals("Private allocations")) {
                    jsonElement.put("allocatedGroupId", allocatedGroupId);
                    jsonElement.put("allocatedGroupName", allocatedGroupName);
                }
            }

            /**** Process options *****/
            JSONObject options = new JSONObject();
            // options maps each option's title to its chosen label, and selected_options maps
            // option id to chosen value id. Options the user left unset are included too, with
            // label "N/A" and id "0" as set up in processData.
            JSONObject option_values = new JSONObject();
            /*Go throw all product fields*/
            for (int i = 0; i < mProductList.size(); i++) {
                /*If it's option type field*/
                if (mProductList.get(i).get("type").equals("option")) {
                    option_values.put(mProductList.get(i).get("id").toString(), mProductList.get(i).get("valueId").toString());
                    options.put(mProductList.get(i).get("title").toString(), mProductList.get(i).get("value").toString());
                }
            }

            if (options.length() > 0) {
                /*If product has options add them to the cart item*/
                jsonElement.put("options", options);
                jsonElement.put("selected_options", option_values);
            }
            /**** End process options *****/
            /**** Detect combination *****/
            List<Value> userValues = new ArrayList<>();

            /*Go throw all product fields*/
            for (int i = 0; i < mProductList.size(); i++) {
                /*If it's option type field and user selected value*/
                if (mProductList.get(i).get("type").equals("option") && !mProductList.get(i).get("valueId").equals("0")) {
                    // Only options with a chosen value (a valueId other than "0") take part in
                    // combination matching.
                    Value value = new Value();
                    value.option = mProductList.get(i).get("id").toString();
                    value.value = mProductList.get(i).get("valueId").toString();
                    userValues.add(value);
                }
            }
            // A combination matches when each of its values is found among the user's choices.
            // Extra choices outside the combination do not prevent a match, and the first match in
            // list order wins. Example: a combination {size=2, color=5} matches the choices
            // size=2, color=5, finish=9, but not size=2 alone.
            Combination mCurrentCombination = new Combination();
            boolean combinationExist = false;
            if (mProduct.combinations != null && !mProduct.combinations.isEmpty()) {
                for (Combination combination : mProduct.combinations) {
                    /*set for all false*/
                    for (Value value : combination.values) {
                        // The found flags live on the combination objects held by mProduct and are
                        // shared with updateInfo, so they are reset before every check.
                        value.found = false;
                    }
                    for (Value combinationValue : combination.values) {
                        for (Value value : userValues) {
                            if (combinationValue.option.equals(value.option) && combinationValue.value.equals(value.value)) {
                                combinationValue.found = true;
                                break;
                            }
                        }
                    }
                    boolean found = true;
                    for (Value value : combination.values) {
                        if (!value.found) {
                            found = false;
                            break;
                        }
                    }
                    if (found) {
                        combinationExist = true;
                        mCurrentCombination = combination;
                        break;
                    }
                }
                // When combinations exist but none matches, no combination_id is sent. When there
                // are no combinations at all, 0 is sent.
                if (combinationExist) {
                    jsonElement.put("combination_id", mCurrentCombination.combinationID);
                }
            } else {
                jsonElement.put("combination_id",0);
            }
            /**** End detect combination *****/
            jsonResponse.put("item_data", jsonElement);

        } catch (Exception e) {
            // A JSON error is only logged. The request below still goes out with whatever fields
            // were added before the error.
            e.printStackTrace();
        }

        /**** API link   *****/
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(this);
        // The request body is the jsonResponse object built above. The callback runs with the
        // parsed response, or null on failure, and always returns Unit.INSTANCE.
        networkRequestManager.jsonObjectRequest(Request.Method.POST, "orders/cart/add", jsonResponse, response -> {
            if (response != null) {
                Gson gson = new Gson();
                Result result = gson.fromJson(response.toString(), Result.class);
                // A body that Gson parses to null is shown as the generic functional error.
                if (result == null) {
                    loaderView.setVisibility(View.GONE);
                    CustomDialog errorDialog = new CustomDialog(
                            this, -1, getString(R.string.error), getString(R.string.functional_error)
                    );
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                } else if (result.success.equals("true")) {
                    // A positive allocatedQuantity posts a second line of that quantity with the
                    // allocated flag flipped, and passes allocatedQuantity 0 so the chain stops
                    // after two posts. The same postion is reused, so the group data is sent again
                    // if the flipped flag is 1.
                    if (allocatedQuantity > 0) {
                        if (allocated == 1) {
                            addToCart(0, allocatedQuantity, 0, postion);
                        }else{
                            addToCart(1, allocatedQuantity, 0, postion);
                        }
                    } else {
                        // Only a final successful post leaves this screen. It finishes the
                        // activity, marks checkout as the selected side-menu item and opens
                        // CartCheckout.
                        loaderView.setVisibility(View.GONE);
                        finish();
                        Settings.menuSelected = "checkout";
                        startActivity(new Intent(this, CartCheckout.class));
                        overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    }
                } else {
                    loaderView.setVisibility(View.GONE);
                    // The server's own message is shown when success is anything other than
                    // "true".
                    CustomDialog errorDialog = new CustomDialog(
                            this, -1, getString(R.string.error),
                            result.message + "\n"
                    );
                    errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                }

            } else {
                loaderView.setVisibility(View.GONE);
                CustomDialog errorDialog = new CustomDialog(
                        this, -1, getString(R.string.error), getString(R.string.functional_error)
                );
                errorDialog.setBtnOption1(errorDialog.simpleDismiss());
            }
            return Unit.INSTANCE;
        });
    }

    /****  Fill recycler with data  ****/
    private void processData() {
        // Rebuilds the rows from mProduct in display order. The order is: title, images,
        // description, price, SKU, the availability warning, one row per option, the private and
        // group allocation rows, the max-quantity row, the allocation select row, available,
        // quantity, total and save. It also sets mPrice, mSKU, addToCard, useAllocated and
        // mAvailableQuantity as it goes, so it must run before any bind.
        mProductList = new ArrayList<>();

        /**** Title (holder №0)  *****/
        HashMap<String, Object> title = new HashMap<>();
        // The title row carries only its type. getItemViewType sends "title" to its default
        // branch, VIEW_TITLE.
        title.put("type", "title");
        mProductList.add(title);

        /**** Images (holder №1)  ****/
        if (mProduct.images != null && !mProduct.images.isEmpty()) {
            // Added only for a non-empty image list, so ImagePagerAdapter never receives a null or
            // empty list.
            HashMap<String, Object> images = new HashMap<>();
            images.put("images", mProduct.images);
            images.put("type", "images");
            mProductList.add(images);
        }

        /**** Description (holder №2)  ****/
        HashMap<String, Object> description = new HashMap<>();
        description.put("type", "description");
        mProductList.add(description);

        /**** Price (holder №3)  *****/
        HashMap<String, Object> price = new HashMap<>();
        // Price and SKU start from the item itself. updateInfo replaces them once options are
        // chosen.
        mPrice = mProduct.price;
        price.put("type", "price");
        mProductList.add(price);

        /**** SKU (holder №4)  *****/
        HashMap<String, Object> sku = new HashMap<>();
        mSKU = mProduct.sku;
        sku.put("type", "sku");
        mProductList.add(sku);

        // Uses the default locale and time zone, so each date parses to midnight at the start of
        // that day. A date that fails to parse is logged and treated as absent.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        Date d1 = null, d2 = null;
        if (Validator.stringIsSet(mStartDate)) {
            try {
                d1 = formatter.parse(mStartDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (Validator.stringIsSet(mEndDate)) {
            try {
                d2 = formatter.parse(mEndDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        StringBuilder warningText = new StringBuilder();
        // Before the start day begins, ordering is closed and the warning shows the window.
        // Because the end date parses to its own midnight, new Date().after(d2) is already true
        // during the end day, so ordering closes as that day starts.
        if (d1 != null && new Date().before(d1)) {
            addToCard = false;
            warningText.append(getString(R.string.available_to_order_from)).append(" ").append(mStartDate);
            if (Validator.stringIsSet(mEndDate)) {
                warningText.append(" to ").append(mEndDate);
            }
        } else if (d2 != null && new Date().after(d2)) {
            addToCard = false;
            warningText.append(getString(R.string.available_to_order_until)).append(" ").append(mEndDate);
        }

        /**** Warning about availability (holder №14)  ****/
        if (!addToCard) {
            HashMap<String, Object> warning = new HashMap<>();
            warning.put("type", "warning");
            warning.put("text", warningText.toString());
            mProductList.add(warning);
        }

        // Each option row starts unset, with value "N/A" and valueId "0". Its value list begins
        // with a matching unset entry that carries the item's own quantity, price and SKU, so the
        // user can clear a choice in the dialog.
        if (mProduct.options != null && !mProduct.options.isEmpty()) {
            for (int i = 0; i < mProduct.options.size(); i++) {
                /**** Options (holder №5)  ****/
                HashMap<String, Object> option = new HashMap<>();
                option.put("id", mProduct.options.get(i).optionID);
                option.put("title", mProduct.options.get(i).name);
                option.put("value", "N/A");
                option.put("valueId", "0");
                option.put("required", mProduct.options.get(i).required);
                option.put("type", "option");

                List<Map<String, String>> values = new ArrayList<>();
                Map<String, String> emptyValue = new HashMap<>();
                emptyValue.put("id", "0");
                emptyValue.put("value", "N/A");
                emptyValue.put("quantity", mProduct.quantity);
                emptyValue.put("price", mProduct.price);
                emptyValue.put("sku", mProduct.sku);
                emptyValue.put("available", "1");
                values.add(emptyValue);
                // One entry per server value. Each entry keeps its quantity, price and SKU as
                // strings for the dialog and for maxAllocationQty.
                for (int j = 0; j < mProduct.options.get(i).values.size(); j++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", mProduct.options.get(i).values.get(j).valueID);
                    map.put("value", mProduct.options.get(i).values.get(j).name);
                    map.put("quantity", mProduct.options.get(i).values.get(j).quantity);
                    map.put("price", mProduct.options.get(i).values.get(j).price);
                    map.put("sku", mProduct.options.get(i).values.get(j).sku);
                    map.put("available", "1");
                    values.add(map);
                }
                option.put("values", values);
                mProductList.add(option);
            }
        }

        /**** Allocated fixtures (holder №6)  ****/
        if (mProduct.availableAllocatedQuantity > 0) {
            HashMap<String, Object> allocated = new HashMap<>();
            allocated.put("name", "Private");
            allocated.put("type", "allocatedFixtures");
            mProductList.add(allocated);
        }

        /**** Group allocated fixtures (holder №11)  ****/
        if (mProduct.groupAllocationQuantities.size() >= 0) {
            // One green info row per group allocation, each showing the group's name and quantity.
            for (int i = 0; i < mProduct.groupAllocationQuantities.size(); i++) {
                HashMap<String, Object> groupAllocated = new HashMap<>();
                groupAllocated.put("id", mProduct.groupAllocationQuantities.get(i).id);
                groupAllocated.put("name", mProduct.groupAllocationQuantities.get(i).name);
                groupAllocated.put("quantity", mProduct.groupAllocationQuantities.get(i).quantity);
                groupAllocated.put("type", "allocatedGroupFixtures");
                mProductList.add(groupAllocated);
            }
        }

        /**** Max quantity field (holder 13)  ****/
        HashMap<String, Object> maxAvailable = new HashMap<>();
        // Always added. The adapter shows it as a red message only while the quantity exceeds
        // availability, and otherwise sizes it to zero.
        maxAvailable.put("type", "maxAvailableQuantity");
        mProductList.add(maxAvailable);

        /**** Select fixture for ordering (holder №12)  ****/
        if (mProduct.availableAllocatedQuantity > 0 ||
                mProduct.groupAllocationQuantities.size() > 0 ||
                mProduct.maxNotAllocationQty > 0) {
            // The select row appears when there is a private, group or budget quantity. Its
            // entries come in this order: a budget entry (id "0") if maxNotAllocationQty is above
            // 0, then each group under its own id, then the private entry. The private entry's id
            // is one more than the group count.
            HashMap<String, Object> select = new HashMap<>();
            select.put("title", "Use allocations");
            select.put("type", "selectFromAllocated");

            List<Map<String, String>> values = new ArrayList<>();

            Map<String, String> emptyValue = new HashMap<>();

            if (mProduct.maxNotAllocationQty > 0) {
                emptyValue.put("id", "0");
                emptyValue.put("value", "Order from budget");
                emptyValue.put("quantity", String.valueOf(mProduct.maxNotAllocationQty));
                emptyValue.put("price", "1");
                emptyValue.put("sku", "2");
                emptyValue.put("available", "1");
                values.add(emptyValue);
            }

            for (int i = 0; i < mProduct.groupAllocationQuantities.size(); i++) {
                Map<String, String> groupAllocation = new HashMap<>();
                groupAllocation.put("id", String.valueOf(mProduct.groupAllocationQuantities.get(i).id));
                groupAllocation.put("value", String.valueOf(mProduct.groupAllocationQuantities.get(i).name));
                groupAllocation.put("quantity", String.valueOf(mProduct.groupAllocationQuantities.get(i).quantity));
                groupAllocation.put("available", "1");
                values.add(groupAllocation);
            }

            if (mProduct.userAllocationQuantity > 0) {
                emptyValue = new HashMap<>();
                emptyValue.put("id", String.valueOf( mProduct.groupAllocationQuantities.size() + 1));
                emptyValue.put("value", "Private allocations");
                emptyValue.put("quantity", String.valueOf(mProduct.userAllocationQuantity));
                emptyValue.put("price", "1");
                emptyValue.put("sku", "2");
                emptyValue.put("available", "1");
                values.add(emptyValue);
            }

            // The first entry is preselected. If its id is above 0, meaning it is not the budget
            // entry, allocations are on from the start. Example: with no budget and two groups,
            // the first group is preselected and useAllocated becomes true; with a budget entry
            // present, useAllocated stays false. Group ids must therefore parse as integers.
            if (values.size() > 0) {
                if(Integer.parseInt(values.get(0).get("id")) > 0){
                    useAllocated = true;
                }

                select.put("value", values.get(0).get("value"));
                select.put("valueId", values.get(0).get("id"));
                // maxQuantity holds the preselected entry's quantity. The loop below copies it
                // into mAvailableQuantity.
                select.put("maxQuantity", values.get(0).get("quantity"));
            }

            select.put("values", values);

            mProductList.add(select);
        }

        /**** Available quantity (holder №7)  ****/
        HashMap<String, Object> available = new HashMap<>();
        // The allocation select row's preselected quantity becomes the available quantity,
        // replacing the value set in loadData. Without that row, the earlier value stays.
        for (HashMap<String, Object> map : mProductList){
            if (map.get("type").equals("selectFromAllocated")){
                mAvailableQuantity = map.get("maxQuantity").toString();
            }
        }

        available.put("type", "available");
        mProductList.add(available);

        /**** Quantity (holder №8)  ****/
        HashMap<String, Object> quantity = new HashMap<>();
        quantity.put("type", "quantity");
        mProductList.add(quantity);

        /**** Total (holder №9)  ****/
        HashMap<String, Object> total = new HashMap<>();
        total.put("type", "total");
        mProductList.add(total);

        /**** Save button (holder №10)  ****/
        if (addToCard) {
            HashMap<String, Object> save = new HashMap<>();
            save.put("type", "save");
            mProductList.add(save);
        }
    }

    /****  Custom dialog for selecting a value   *****/
    private void showSelectDialog(int position) {
        /****  Create custom dialog   *****/
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
        // Shows the values of the option or allocation row at position in a list dialog and writes
        // the picked entry back into that row. position must index a row with "title", "values"
        // and "valueId", and the current valueId decides which entry is ticked.
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        //noinspection ConstantConditions
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);


        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the dialog layout draw its own shape.
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        TextView dialogHeader = dialogView.findViewById(R.id.txtTitle);
        dialogHeader.setText(mProductList.get(position).get("title").toString());

        FrameLayout frameColor = dialogView.findViewById(R.id.titleFrame);
        frameColor.setBackgroundColor(Settings.getThemeColor(this));

        ListView lvOptions = dialogView.findViewById(R.id.lvOptions);
        // The adapter gets the row's own values list, the same one the click handler indexes by
        // myPosition.
        DialogListAdapter adapter = new DialogListAdapter((ArrayList<Map<String, String>>) mProductList.get(position).get("values"),
                mProductList.get(position).get("valueId").toString());
        lvOptions.setAdapter(adapter);

        dialog.show();

        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View v,
                                    int myPosition, long id) {
                // The picked entry's label and id are written into the row. These are the fields
                // addToCart, updateInfo and the save check read.
                mProductList.get(position).put("value", ((ArrayList<Map<String, String>>) mProductList.get(position).get("values"))
                        .get(myPosition).get("value"));
                mProductList.get(position).put("valueId", ((ArrayList<Map<String, String>>) mProductList.get(position).get("values"))
                        .get(myPosition).get("id"));

                // Every pick, whether an option or an allocation entry, sets maxAllocationQty from
                // the entry's quantity. Without combinations that number also becomes the
                // available amount. Example: picking a group whose quantity is 12 makes 12
                // available and caps the quantity stepper at 12.
                mProduct.maxAllocationQty = Integer.valueOf(((ArrayList<Map<String, String>>) mProductList.get(position).get("values"))
                        .get(myPosition).get("quantity"));

                if (!Validator.listHasItems(mProduct.combinations)) {
                    mAvailableQuantity = mProduct.maxAllocationQty.toString();
                }

                dialog.dismiss();

                // Only the allocation row decides whether allocations are used. The budget entry is
                // recognised by its label, so this text must match the label built in processData.
                if (mProductList.get(position).get("type").equals("selectFromAllocated")) {
                    useAllocated = !mProductList.get(position).get("value").toString().equals("Order from budget");
                }

                // Refreshes the picked row and the rows one above and three below it. updateInfo
                // then refreshes the price, SKU, available, quantity and total rows by their type.
                mAdapter.notifyItemChanged(position);
                mAdapter.notifyItemChanged(position - 1);
                mAdapter.notifyItemChanged(position + 3);
                updateInfo();
            }
        });
    }

    /**
     * Uses the same finish and reverse slide as the action-bar back button.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Rounds to two decimals, half up, through BigDecimal. new BigDecimal(double) keeps the exact
     * binary value, so 2.675, which is stored just below that, rounds to 2.67 rather than 2.68.
     */
    private static double round(double value) {
        BigDecimal bigDecimal = new BigDecimal(value);
        bigDecimal = bigDecimal.setScale(2, RoundingMode.HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Recomputes mSKU, mPrice and, for items with combinations, mAvailableQuantity from the chosen
     * option values, then refreshes the rows that show them. Because each bind reads these fields,
     * the refresh is all the views need.
     */
    private void updateInfo() {
        // With combinations, availability goes back to "0" and only an exactly matching
        // combination restores it.
        if (Validator.listHasItems(mProduct.combinations)) {
            mAvailableQuantity = "0";
        }

        // Gathers the chosen option values the same way addToCart does, skipping rows still at
        // valueId "0".
        List<Value> userValues = new ArrayList<>();

        /*Go throw all product fields*/
        for (int i = 0; i < mProductList.size(); i++) {
            /*If it's option type field and user selected value*/
            if (mProductList.get(i).get("type").equals("option") && !mProductList.get(i).get("valueId").equals("0")) {
                Value value = new Value();
                value.option = mProductList.get(i).get("id").toString();
                value.value = mProductList.get(i).get("valueId").toString();
                userValues.add(value);
            }
        }

        // Uses the same first-match rule as addToCart: every value of the combination must be
        // among the user's choices.
        Combination mCurrentCombination = new Combination();
        boolean combinationExist = false;
        for (Combination combination : mProduct.combinations) {

            /*set for all false*/
            for (Value value : combination.values) {
                value.found = false;
            }

            for (Value combinationValue : combination.values) {
                for (Value value : userValues) {
                    if (combinationValue.option.equals(value.option) && combinationValue.value.equals(value.value)) {
                        combinationValue.found = true;
                        break;
                    }
                }
            }
            boolean found = true;
            for (Value value : combination.values) {
                if (!value.found) {
                    found = false;
                    break;
                }
            }
            if (found) {
                combinationExist = true;
                mCurrentCombination = combination;
                break;
            }
        }

        if (combinationExist) {
            // A combination that covers exactly the chosen options supplies the SKU, the price and
            // the available quantity.
            if (userValues.size() == mCurrentCombination.values.size()) {
                mSKU = mCurrentCombination.sku;
                mPrice = mCurrentCombination.price;
                mAvailableQuantity = mCurrentCombination.quantity;
            } else {
                // When the user chose more options than the combination covers, the combination
                // gives the base SKU and price, and each extra option appends its value's SKU. A
                // value's price is added only when mAvailableQuantity is greater than that value's
                // quantity. Example: combination SKU A1 plus an extra value with SKU F2 gives "A1,
                // F2".
                mSKU = mCurrentCombination.sku;
                mPrice = mCurrentCombination.price;
                // The label lets the inner loop jump to the next user value as soon as the option
                // turns out to be covered by the combination.
                userValuesLoop:
                for (Value value : userValues) {
                    /*Skip options already covered by the combination*/
                    for (Value v : mCurrentCombination.values) {
                        if (value.option.equals(v.option)) {
                            continue userValuesLoop;
                        }
                    }

                    for (Option option : mProduct.options) {
                        if (option.optionID.equals(value.option)) {
                            for (Value v : option.values) {
                                if (v.valueID.equals(value.value)) {
                                    mSKU = mSKU + ", " + v.sku;
                                    if (Integer.parseInt(mAvailableQuantity) > Integer.parseInt(v.quantity)) {
                                        mPrice = String.valueOf(Double.parseDouble(mPrice) + Double.parseDouble(v.price));
                                        break;
                                    }
                                }
                            }
                            // Only the first option with a matching id is searched for the value.
                            break;
                        }
                    }
                }
            }
        } else {
            // Without a matching combination, the SKU is rebuilt from the chosen values alone,
            // starting from the item's price. A value's price is added only when the current
            // available quantity exceeds that value's quantity. Example: choosing values with SKUs
            // B2 and C7 gives "B2, C7".
            mSKU = "";
            mPrice = mProduct.price;
            for (Value value : userValues) {
                for (Option option : mProduct.options) {
                    if (option.optionID.equals(value.option)) {
                        for (Value v : option.values) {
                            if (v.valueID.equals(value.value)) {
                                if (mSKU.equals("")) {
                                    mSKU = v.sku;
                                } else {
                                    mSKU = mSKU + ", " + v.sku;
                                }
                                if (Integer.parseInt(mAvailableQuantity) > Integer.parseInt(v.quantity)) {
                                    mPrice = String.valueOf(Double.parseDouble(mPrice) + Double.parseDouble(v.price));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            // With no chosen values the SKU stays empty, so the item's own SKU and price are
            // restored.
            if (mSKU.equals("")) {
                mSKU = mProduct.sku;
                mPrice = mProduct.price;
            }
        }

        // Only the rows that display recomputed state are refreshed. Other rows keep their bound
        // views.
        for (int i = 0; i < mProductList.size(); i++) {
            switch (mProductList.get(i).get("type").toString()) {
                case "quantity":
                    mAdapter.notifyItemChanged(i);
                    continue;
                case "available":
                    mAdapter.notifyItemChanged(i);
                    continue;
                case "sku":
                    mAdapter.notifyItemChanged(i);
                    continue;
                case "price":
                    mAdapter.notifyItemChanged(i);
                    continue;
                case "total":
                    mAdapter.notifyItemChanged(i);
            }
        }
    }

    /****  Recycler adapter   *****/
    private class ProductInfoAdapter extends RecyclerView.Adapter {
        /****    Define  view type   *****/
        private final int VIEW_TITLE = 0;
        /**
         * These ids link row types to views. getItemViewType maps each row's "type" string to one
         * of them, and onCreateViewHolder maps each id to a holder class and layout. Four ids
         * share the single-text-view holder.
         */
        private final int IMAGES = 1;
        private final int DESCRIPTION = 2;
        private final int PRICE = 3;
        private final int SKU = 4;
        private final int VIEW_SELECT = 5;
        private final int VIEW_ALLOCATED_FIXTURES = 6;
        private final int VIEW_AVAILABLE_QUANTITY = 7;
        private final int VIEW_QUANTITY = 8;
        private final int TOTAL = 9;
        private final int VIEW_SAVE = 10;
        private final int VIEW_GROUP_ALLOCATED_FIXTURES = 11;
        private final int SELECT_FROM_ALLOCATED = 12;
        private final int MAX_QUANTITY = 13;
        private final int WARNING = 14;

        /**
         * The adapter holds no data of its own. Every count and bind reads the activity's
         * mProductList and fields.
         */
        private ProductInfoAdapter() {
            notifyDataSetChanged();
        }

        /**
         * A null type, an unknown type or the title row's own "title" all fall back to VIEW_TITLE.
         */
        @Override
        public int getItemViewType(int position) {
            String type = (String) mProductList.get(position).get("type");
            if (type == null) {
                return VIEW_TITLE;
            }
            switch (type) {
                case "images":
                    return IMAGES;
                case "description":
                    return DESCRIPTION;
                case "price":
                    return PRICE;
                case "sku":
                    return SKU;
                case "option":
                    return VIEW_SELECT;
                case "allocatedFixtures":
                    return VIEW_ALLOCATED_FIXTURES;
                case "allocatedGroupFixtures":
                    return VIEW_GROUP_ALLOCATED_FIXTURES;
                case "available":
                    return VIEW_AVAILABLE_QUANTITY;
                case "quantity":
                    return VIEW_QUANTITY;
                case "total":
                    return TOTAL;
                case "save":
                    return VIEW_SAVE;
                case "selectFromAllocated":
                    return SELECT_FROM_ALLOCATED;
                case "maxAvailableQuantity":
                    return MAX_QUANTITY;
                case "warning":
                    return WARNING;
                default:
                    return VIEW_TITLE;
            }
        }

        @Override
        public int getItemCount() {
            return mProductList.size();
        }

        /**
         * Invoked when RecyclerView needs a new {@link RecyclerView.ViewHolder }
         * of the given type to represent
         * an item.
         * <p>
         * This new ViewHolder should be constructed with a new View that can represent the items
         * of the given type. You can either create a new View manually or inflate it from an XML
         * layout file.
         * <p>
         * The new ViewHolder will be used to display items of the adapter using
         * onBindViewHolder(ViewHolder, int, List). Since it will be reused to display
         * different items in the data set, it is a good idea to cache references to sub views of
         * the View to avoid unnecessary {@link View#findViewById(int)} calls.
         *
         * @param parent   The ViewGroup into which the new View will be added after it is bound to
         *                 an adapter position.
         * @param viewType The view type of the new View.
         * @return A new ViewHolder that holds a View of the given view type.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            // Price, SKU, available and total rows share the two-text-view layout but use
            // different holder classes, and the switch below casts each holder to the class
            // created here.
            switch (viewType) {
                case IMAGES:
                    holder = new CellHolders.ImagePager(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_image_pager, parent, false));
                    break;
                case DESCRIPTION:
                case VIEW_ALLOCATED_FIXTURES:
                case VIEW_GROUP_ALLOCATED_FIXTURES:
                case MAX_QUANTITY:
                    holder = new CellHolders.SimpleTextView(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_text_view, parent, false));
                    break;
                case PRICE:
                    holder = new CellHolders.PriceView(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_two_text_views, parent, false));
                    break;
                case SKU:
                    holder = new CellHolders.SKUView(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_two_text_views, parent, false));
                    break;
                case VIEW_SELECT:
                    holder = new CellHolders.SelectHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_select, parent, false));
                    break;
                case VIEW_QUANTITY:
                    holder = new CellHolders.QuantityHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_number_switcher, parent, false));
                    break;
                case VIEW_AVAILABLE_QUANTITY:
                    holder = new CellHolders.AvailableQuantityHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_two_text_views, parent, false));
                    break;
                case TOTAL:
                    holder = new CellHolders.TotalView(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_two_text_views, parent, false));
                    break;
                case VIEW_SAVE:
                    holder = new CellHolders.SaveHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_large_button, parent, false));
                    break;
                case SELECT_FROM_ALLOCATED:
                    holder = new CellHolders.SimpleSelectView(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_custom_field_select, parent, false));
                    break;
                case WARNING:
                    holder = new CellHolders.WarningHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_custom_warning, parent, false));
                    break;
                default:
                    holder = new CellHolders.TitleHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.cell_universal_item_title, parent, false));
                    break;
            }
            return holder;
        }

        /**
         * Called by RecyclerView to display the data at the specified position. This method
         * should update the contents of the {@link RecyclerView.ViewHolder#itemView} to
         * reflect the item at the given position.
         * <p>
         * Note that unlike {@link android.widget.ListView}, RecyclerView will not call this
         * method again if the position of the item changes in the data set unless the item itself
         * is invalidated or the new position cannot be determined. For this reason, you should only
         * use the <code>position</code> parameter while acquiring the related data item inside
         * this method and should not keep a copy of it. If you need the position of an item later
         * on (e.g. in a click listener), use {@link RecyclerView.ViewHolder#getAdapterPosition()} which
         * will have the updated adapter position.
         * <p>
         * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
         * handle efficient partial bind
         * @param holder   The ViewHolder which should be updated to represent the contents of the
         *                 item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each bind reads the current activity state, so notifyItemChanged is enough to show a
            // new price, SKU, quantity or total. Some branches also write state back, such as the
            // price default and the quantity clamp.
            switch (getItemViewType(position)) {
                case VIEW_TITLE:
                    ((CellHolders.TitleHolder) holder).txtTitle.setText(mProduct.name);
                    break;
                case IMAGES:
                    CellHolders.ImagePager imagePager = (CellHolders.ImagePager) holder;

                    // The spinner is themed and started before the pager loads. ImagePagerAdapter
                    // hides it or passes it to S3FileDownloader.
                    imagePager.spinner.setBarColor(Settings.getThemeColor(ProductInfo.this));
                    imagePager.spinner.setRimColor(Settings.getThemeAlphaColor(ProductInfo.this));

                    imagePager.spinner.spin();
                    imagePager.spinner.setVisibility(View.VISIBLE);

                    List<Document> images = (List<Document>) mProductList.get(position).get("images");
                    // A new pager adapter is built on each bind of this row, and the indicator is
                    // reset to page 0.
                    imagePager.viewPager.setAdapter(new ImagePagerAdapter(images, imagePager.spinner));

                    imagePager.underlinePageIndicator.setViewPager(imagePager.viewPager, 0);
                    imagePager.underlinePageIndicator.setBackgroundColor(Settings.getThemeAlphaColor(ProductInfo.this));
                    imagePager.underlinePageIndicator.setSelectedColor(Settings.getThemeColor(ProductInfo.this));
                    imagePager.underlinePageIndicator.setFades(false);
                    // The page indicator is hidden when there is one image or none.
                    if (images == null || images.size() <= 1) {
                        imagePager.underlinePageIndicator.setVisibility(View.GONE);
                    } else {
                        imagePager.underlinePageIndicator.setVisibility(View.VISIBLE);
                    }
                    break;
                case DESCRIPTION:
                    ((CellHolders.SimpleTextView) holder).txtAbout.setText(
                            TextFormatting.fromHtml(TextFormatting.clearText(mProduct.description))
                    );
                    break;
                case PRICE:
                    CellHolders.PriceView priceHolder = (CellHolders.PriceView) holder;
                    priceHolder.txtTitle.setText(getString(R.string.product_price));
                    // An unset price is stored back as "0", so the total row and updateInfo can
                    // parse it later.
                    if (!Validator.stringIsSet(mPrice)) {
                        mPrice = "0";
                    }
                    // Example: mPrice "12.5" is shown as $12.50, formatted with a US locale so the
                    // decimal separator is always a dot.
                    String priceText = "$" + String.format(Locale.US, "%.2f",
                            round(Double.parseDouble(mPrice)));
                    priceHolder.txtValue.setText(priceText);
                    priceHolder.txtValue.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.light_grey));
                    break;
                case SKU:
                    CellHolders.SKUView skuView = (CellHolders.SKUView) holder;
                    skuView.txtTitle.setText(getString(R.string.product_sku));
                    skuView.txtValue.setText(mSKU);
                    skuView.txtValue.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.light_grey));
                    break;
                // Option rows show a red asterisk when "required" equals "1". They open the dialog
                // for the holder's layout position at click time, not the position bound here, so
                // the index stays right if rows move.
                case VIEW_SELECT:
                    if (mProductList.get(position).get("required").equals("1")) {
                        ((CellHolders.SelectHolder) holder).txtTitle
                                .setText(TextFormatting.fromHtml(mProductList.get(position).get("title") + "<font color=\"#FF0505\">*</font>:"));
                    } else {
                        String text = mProductList.get(position).get("title") + ":";
                        ((CellHolders.SelectHolder) holder).txtTitle.setText(text);
                    }
                    ((CellHolders.SelectHolder) holder).txtValue.setText(mProductList.get(position).get("value").toString());
                    ((CellHolders.SelectHolder) holder).txtValue.setTextColor(Settings.getThemeColor(ProductInfo.this));
                    ((CellHolders.SelectHolder) holder).imgMore.setColorFilter(Settings.getThemeColor(ProductInfo.this));
                    ((CellHolders.SelectHolder) holder).linearLayout.setOnClickListener(v -> showSelectDialog(holder.getLayoutPosition()));

                    break;
                case VIEW_ALLOCATED_FIXTURES:
                    // Shows the private allocation amount taken straight from mProduct, with the
                    // row's "name" as the prefix.
                    CellHolders.SimpleTextView allocatedFixtures = (CellHolders.SimpleTextView) holder;
                    allocatedFixtures.linearLayout.setBackgroundColor(ContextCompat.getColor(ProductInfo.this, R.color.green));
                    allocatedFixtures.txtAbout.setText(mProductList.get(position).get("name") + " " +
                            getString(R.string.allocations) + ": " + mProduct.availableAllocatedQuantity);
                    allocatedFixtures.txtAbout.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.white));
                    break;
                case VIEW_AVAILABLE_QUANTITY:
                    // Shows mAvailableQuantity as it stands, so it is refreshed after picks and
                    // updateInfo.
                    String availableTitle = getString(R.string.available) + ":";
                    ((CellHolders.AvailableQuantityHolder) holder).txtTitle.setText(availableTitle);
                    ((CellHolders.AvailableQuantityHolder) holder).txtValue.setText(mAvailableQuantity);
                    ((CellHolders.AvailableQuantityHolder) holder).txtValue.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.light_grey));
                    break;
                case VIEW_QUANTITY:
                    String quantityTitle = getString(R.string.quantity) + ":";
                    ((CellHolders.QuantityHolder) holder).txtTitle.setText(quantityTitle);
                    // Binding clamps the stored quantity down to availability, so lower
                    // availability after a new pick also lowers mQuantity. Example: with quantity
                    // 8, availability dropping to 5 stores and shows 5.
                    if (Integer.parseInt(mAvailableQuantity) < Integer.parseInt(mQuantity)) {
                        mQuantity = mAvailableQuantity;
                    }
                    ((CellHolders.QuantityHolder) holder).txtValue.setText(String.valueOf(mQuantity));
                    GradientDrawable border = new GradientDrawable();
                    border.setStroke(2, Settings.getThemeColor(ProductInfo.this)); //border in theme color
                    ((CellHolders.QuantityHolder) holder).txtValue.setBackground(border);
                    ((CellHolders.QuantityHolder) holder).txtValue.setTextColor(Settings.getThemeColor(ProductInfo.this));

                    // The number picker opens only when something is available. It ranges from 1
                    // to availability and starts at the current quantity, and the callback stores
                    // its value plus one, so s = 2 stores "3".
                    if (Integer.parseInt(mAvailableQuantity) > 0) {
                        ((CellHolders.QuantityHolder) holder).txtValue.setOnClickListener(v -> {
                            NumberPickerPopWin popWin = new NumberPickerPopWin(
                                    ProductInfo.this,
                                    1,
                                    Integer.parseInt(mAvailableQuantity),
                                    Integer.parseInt(mQuantity),
                                    s -> {
                                        mQuantity = String.valueOf(s + 1);
                                        // notifyDataSetChanged already rebinds every row. The
                                        // extra call targets the total row below.
                                        notifyDataSetChanged();
                                        notifyItemChanged(holder.getBindingAdapterPosition() + 1);
                                    }
                            );
                            popWin.showPopWin(ProductInfo.this);
                            popWin.setCancelBtnTitle(getString(R.string.cancel).toUpperCase());
                            popWin.setCancelBtnAction(view -> popWin.dismissPopWin());
                        });
                    }

                    ((CellHolders.QuantityHolder) holder).btnMore.setColorFilter(Settings.getThemeColor(ProductInfo.this));
                    ((CellHolders.QuantityHolder) holder).btnMore.setOnClickListener(v -> {
                        // The + button caps at availability and the - button floors at 0. Example:
                        // quantity 5 with availability 5 stays at 5. Unlike the picker, - can
                        // reach 0, which the save check then rejects. Both buttons refresh this
                        // row, the total row below and the row three above.
                        Integer value = Integer.parseInt(mQuantity);
                        value = value + 1;
                        if (value > Integer.parseInt(mAvailableQuantity)) {
                            value = Integer.parseInt(mAvailableQuantity);
                        }
                        mQuantity = value.toString();
                        int currentPosition = holder.getBindingAdapterPosition();
                        notifyItemChanged(currentPosition);
                        notifyItemChanged(currentPosition + 1); //update total
                        notifyItemChanged(currentPosition - 3);
                    });
                    ((CellHolders.QuantityHolder) holder).btnLess.setColorFilter(Settings.getThemeColor(ProductInfo.this));
                    ((CellHolders.QuantityHolder) holder).btnLess.setOnClickListener(v -> {
                        int value = Integer.parseInt(mQuantity);
                        value = value - 1;
                        if (value < 0) {
                            value = 0;
                        }
                        mQuantity = String.valueOf(value);
                        int currentPosition = holder.getBindingAdapterPosition();
                        notifyItemChanged(currentPosition);
                        notifyItemChanged(currentPosition + 1); //update total
                        notifyItemChanged(currentPosition - 3);
                    });

                    break;
                case TOTAL:
                    String totalTitle = getString(R.string.total) + ":";
                    ((CellHolders.TotalView) holder).txtTitle.setText(totalTitle);
                    String mTotal;
                    // With allocations the total is shown as $0.00 whatever the quantity.
                    // Otherwise it is price times quantity, rounded: 12.5 × 3 gives $37.50.
                    if (useAllocated) {
                        mTotal = "$" + String.format(Locale.US, "%.2f",
                                round(Double.parseDouble(String.valueOf(0)) * Double.parseDouble(mQuantity)));
                    } else {
                        mTotal = "$" + String.format(Locale.US, "%.2f",
                                round(Double.parseDouble(mPrice) * Double.parseDouble(mQuantity)));
                    }
                    ((CellHolders.TotalView) holder).txtValue.setText(mTotal);
                    ((CellHolders.TotalView) holder).txtValue.setTextColor(Settings.getThemeColor(ProductInfo.this));
                    break;
                case VIEW_SAVE:
                    ((CellHolders.SaveHolder) holder).btnSave.setText(getString(R.string.add_to_cart));
                    ((CellHolders.SaveHolder) holder).btnSave.setBackgroundColor(Settings.getThemeColor(ProductInfo.this));

                    ((CellHolders.SaveHolder) holder).btnSave.setOnClickListener(view -> {
                        // Collects the label of every unmet condition into one comma-separated
                        // message. These are required options still at "0", a quantity of "0",
                        // and, only with allocations, a quantity above availability.
                        String missingFields = "";
                        for (int i = 0; i < mProductList.size(); i++) {
                            if (mProductList.get(i).get("type").equals("option") &&
                                    mProductList.get(i).get("required").equals("1") &&
                                    mProductList.get(i).get("valueId").equals("0")) {
                                if (missingFields.equals("")) {
                                    missingFields = missingFields + mProductList.get(i).get("title");
                                } else {
                                    missingFields = missingFields + ", " + mProductList.get(i).get("title");
                                }
                            }
                        }
                        if (mQuantity.equals("0")) {
                            if (missingFields.equals("")) {
                                missingFields = missingFields + getString(R.string.quantity);
                            } else {
                                missingFields = missingFields + ", " + getString(R.string.quantity);
                            }
                        }
                        if (Integer.parseInt(mQuantity) > Integer.parseInt(mAvailableQuantity) && useAllocated) {
                            if (missingFields.equals("")) {
                                missingFields = missingFields + getString(R.string.not_enough_allocated_fixtures);
                            } else {
                                missingFields = missingFields + ", " + getString(R.string.not_enough_allocated_fixtures);
                            }
                        }

                        // Any unmet condition shows a dialog and nothing is posted.
                        if (!missingFields.equals("")) {
                            CustomDialog errorDialog = new CustomDialog(
                                    ProductInfo.this, -1, getString(R.string.fields_required),
                                    missingFields + "\n"
                            );
                            errorDialog.setBtnOption1(errorDialog.simpleDismiss());
                        } else {
                            // Fixtures using allocations post once for each allocation select row.
                            // The private entry goes with position 0 so no group is attached, and
                            // any other entry goes with that row's index so addToCart reads its
                            // group id and name. Budget orders and every other item type post with
                            // allocated 0.
                            if (mType.equals("fixtures")) {
                                if (useAllocated) {
                                    for (int i = 0; i < mProductList.size(); i++) {
                                        if (mProductList.get(i).get("type").equals("selectFromAllocated")) {
                                            if (mProductList.get(i).get("value").equals("Private allocations")) {
                                                addToCart(1, 0, 0, 0);
                                            } else {
                                                addToCart(1, 0, 0, i);
                                            }
                                        }
                                    }
                                } else {
                                    addToCart(0, 0, 0, 0);
                                }
                            } else {
                                addToCart(0, 0, 0, 0);
                            }
                        }
                    });
                    break;
                case VIEW_GROUP_ALLOCATED_FIXTURES:
                    // Group rows show their own stored quantity, unlike the private row, which
                    // reads mProduct.
                    CellHolders.SimpleTextView groupAllocatedFixtures = (CellHolders.SimpleTextView) holder;
                    groupAllocatedFixtures.linearLayout.setBackgroundColor(ContextCompat.getColor(ProductInfo.this, R.color.green));
                    groupAllocatedFixtures.txtAbout.setText(mProductList.get(position).get("name") + " " +
                            getString(R.string.allocations) + ": " + mProductList.get(position).get("quantity"));
                    groupAllocatedFixtures.txtAbout.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.white));
                    break;
                case SELECT_FROM_ALLOCATED:
                    CellHolders.SimpleSelectView simpleSelectView = (CellHolders.SimpleSelectView) holder;
                    simpleSelectView.txtTitle.setText(mProductList.get(position).get("title").toString());
                    simpleSelectView.txtValue.setText(mProductList.get(position).get("value").toString());

                    // An unset value is shown in grey and a chosen one in the theme colour. The
                    // click opens the same select dialog used by option rows.
                    if (mProductList.get(position).get("value").toString().equals("N/A")) {
                        simpleSelectView.txtValue.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.light_grey));
                    } else {
                        simpleSelectView.txtValue.setTextColor(Settings.getThemeColor(ProductInfo.this));
                    }
                    simpleSelectView.linearLayout.setOnClickListener(v ->
                            showSelectDialog(holder.getLayoutPosition()));
                    break;
                case MAX_QUANTITY:
                    // Shown as a red notice only while the quantity exceeds availability.
                    // Otherwise its layout is sized 0 by 0, which hides the row without removing
                    // it from mProductList.
                    if (Integer.parseInt(mAvailableQuantity) < Integer.parseInt(mQuantity)) {
                        CellHolders.SimpleTextView warning = (CellHolders.SimpleTextView) holder;
                        warning.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                        warning.linearLayout.setBackgroundColor(ContextCompat.getColor(ProductInfo.this, R.color.red));
                        String text = getText(R.string.max_available_quantity_is) + " " + mAvailableQuantity;
                        warning.txtAbout.setText(text);
                        warning.txtAbout.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.white));
                    } else {
                        ((CellHolders.SimpleTextView) holder).linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                0, 0
                        ));
                    }
                    break;
                case WARNING:
                    CellHolders.WarningHolder warningHolder = (CellHolders.WarningHolder) holder;
                    // Shows the window text that processData built.
                    warningHolder.txtWarning.setText(mProductList.get(position).get("text").toString());
                    break;
            }
        }
    }
    /****  End recycler adapter   *****/

    /****  For Image pager   *****/
    private class ImagePagerAdapter extends PagerAdapter {
        /**
         * Pages one ImageView per document. Each view is also its page key, which is why
         * isViewFromObject compares by identity and destroyItem removes the object as a view.
         */
        private final List<Document> documents;
        private final LoadingWheel spinner;

        private ImagePagerAdapter(List<Document> documents, LoadingWheel spinner) {
            this.documents = documents;
            this.spinner = spinner;
        }

        @Override
        public int getCount() {
            // processData adds the images row only for a non-empty list, so documents is never
            // null here.
            return documents.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(ProductInfo.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // A tap opens the document full screen. Passing it through putExtra means Document is
            // Serializable or Parcelable.
            imageView.setOnClickListener(v -> {
                Intent intent = new Intent(ProductInfo.this, FullImage.class);
                intent.putExtra("document", documents.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });
            container.addView(imageView);

            String lKey = documents.get(position).lKey();
            // With no key, the spinner is hidden and a placeholder is shown. Otherwise the key,
            // spinner and view are handed to S3FileDownloader to load the image.
            if (lKey.equals("")) {
                spinner.setVisibility(View.INVISIBLE);
                imageView.setImageResource(R.drawable.no_image);
            } else {
                S3FileDownloader.setImage(lKey, ProductInfo.this, spinner, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /****  Dialog list adapter   *****/
    private static final class ColorCellHolder {
        /**
         * Cached views for one dialog list row, kept as the convertView tag so recycled rows skip
         * findViewById.
         */
        ImageView imgTick;
        TextView txtTitle;
    }

    /**
     * Lists a row's value maps in the select dialog and ticks the entry whose id equals oldValue,
     * the row's valueId when the dialog opened.
     */
    public class DialogListAdapter extends BaseAdapter {
        final ArrayList<Map<String, String>> list;
        final LayoutInflater mInflater;
        final String oldValue;

        public DialogListAdapter(ArrayList<Map<String, String>> list, String oldValue) {
            this.list = list;
            this.oldValue = oldValue;

            mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            // Returns the position itself. The dialog's click listener reads the entry from the
            // row's values list directly.
            return position;
        }

        /**
         * Entries whose "available" is not "1" are disabled. processData sets "1" on every entry
         * it builds, so each one can be picked.
         */
        public boolean isEnabled(int position) {
            return list.get(position).get("available").equals("1");
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ColorCellHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                holder = new ColorCellHolder();
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.imgTick = convertView.findViewById(R.id.imgTick);
                convertView.setTag(holder);
            } else {
                holder = (ColorCellHolder) convertView.getTag();
            }

            // Text is grey for an entry marked unavailable and black otherwise.
            if (list.get(position).get("available").equals("0")) {
                holder.txtTitle.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.grey));
            } else {
                holder.txtTitle.setTextColor(ContextCompat.getColor(ProductInfo.this, R.color.black));
            }

            holder.txtTitle.setText(list.get(position).get("value"));
            holder.imgTick.setColorFilter(Settings.getThemeColor(ProductInfo.this));
            // Ids are compared as strings. Example: an unset row with valueId "0" ticks its "N/A"
            // entry, or the budget entry in the allocation select.
            if (list.get(position).get("id").equals(oldValue)) {
                holder.imgTick.setVisibility(View.VISIBLE);
            } else {
                holder.imgTick.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
