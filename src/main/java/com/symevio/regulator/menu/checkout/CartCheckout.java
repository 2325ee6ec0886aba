/*
 * Runs a cart checkout screen. It loads groups, items, payers and budgets from the server,
 * flattens them into header, group and item rows, and lets the user choose a recipient and a payer
 * and budget per group, change quantities, remove items, answer questionnaires and place the
 * order. Choices are written into the parsed model in mCheckoutMappingObject, sent to the server
 * by POST calls and redrawn by notifying the adapter. Picker screens report back through
 * onActivityResult under request codes 1 to 4, and tmpSelectedGroup names the group a payer or
 * budget choice applies to. setBudgetForCartNew derives default payers and budgets from each
 * group's priority lists.
 */
package com.symevio.regulator.menu.checkout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.menu.checkout.address.CartRecipientAddressSelect;
import com.symevio.regulator.menu.checkout.payer.CheckoutPayerSelect;
import com.symevio.regulator.menu.checkout.recipient.CartRecipientSelect;
import com.symevio.regulator.objects.Address;
import com.symevio.regulator.objects.Budget;
import com.symevio.regulator.objects.Carrier;
import com.symevio.regulator.objects.CartGroup;
import com.symevio.regulator.objects.CartItem;
import com.symevio.regulator.objects.Country;
import com.symevio.regulator.objects.Dealer;
import com.symevio.regulator.objects.Event;
import com.symevio.regulator.objects.Field;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.Option;
import com.symevio.regulator.objects.Receiver;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Token;
import com.symevio.regulator.objects.User;
import com.symevio.regulator.objects.UserGroup;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most methods here read mCheckoutMappingObject and mCheckoutList without checking them. This
 * holds because the adapter, and with it every row button that calls them, is only attached inside
 * loadData's callback after both are built. Network callbacks change the model first and then
 * notify mAdapter.
 */
public class CartCheckout extends FragmentActivity
{
    /**
     * Opened both by the action bar's back button and by onBackPressed, so going back on this
     * screen shows the side menu instead of finishing the activity.
     */
    private SideMenu sideMenu;
    private RecyclerView rV;
    /**
     * Loading overlay. Each request shows it before sending, and its callback hides it on every
     * return path, including the null-response one, so a failed call does not leave the screen
     * covered.
     */
    private RelativeLayout mLoaderParent;
    /**
     * Used only as the parent when inflating dialog layouts with attachToRoot false, so their root
     * layout params are resolved against it.
     */
    private LinearLayout parent;
    /**
     * Adapter over mCheckoutList. It is null until loadData's callback creates it, which is why
     * setBudgetForCartNew checks it before notifying while processData's first passes run.
     */
    private CheckoutListAdapter mAdapter;
    /**
     * Rows backing the adapter, each a map whose "type" is "header", "cartGroup" or "cartItem".
     * When the cart is not empty, position 0 is the recipient header, and each group row is
     * followed by its item rows while the group is expanded. removeItem, refreshParents and
     * toggleItemGroup edit this list by position, so that order must be kept.
     */
    private ArrayList<HashMap<String, Object>> mCheckoutList;
    private TextView mTxtNothingFound;
    /**
     * Parsed checkout response. Its CartGroup and CartItem objects are the same instances stored
     * in the rows, so writing a payer or an answer into them changes what the next bind shows
     * without rebuilding mCheckoutList.
     */
    private CheckoutMappingObject mCheckoutMappingObject;
    /**
     * Recipient shown in the header row; null means none is chosen yet. processData,
     * checkCreativeRecipients and the reply of setCheckoutRecipient set it, and the payer action
     * refuses to open while it is null.
     */
    private Receiver mCheckoutRecipient;
    private CustomActionBar customActionBar;
    /**
     * groupID of the group whose option dialog was used last. The budget dialog and the payer
     * result under request code 3 apply their choice only to cart groups with this id.
     */
    private String tmpSelectedGroup;
    /**
     * Kept as a field so validateData can see whether its recipient prompt is already showing, and
     * does not open a second one when several taps fail validation.
     */
    private CustomDialog customDialog;
    /**
     * Budget last chosen in the budget dialog, copied into every group sharing tmpSelectedGroup. A
     * payer result from the picker resets it to null.
     */
    private Budget mCheckoutBudget;
    /**
     * Scratch value shared by showCartGroupOptionDialog and setBudgetForCartNew. Both reset it
     * before computing it, so nothing carries from one call into the next.
     */
    private UserGroup defaultPayer;
    /**
     * False when creative items in the cart point at different recipients. The header then turns
     * red and gets no new tap handler, the checkout button is hidden, and validateData refuses
     * every action that calls it.
     */
    private Boolean showRecipient = true;
    /**
     * True when at least one item has type "creatives", as found by the last
     * checkCreativeRecipients run. It limits the header to address edits and makes the payer
     * action seed a default payer group.
     */
    private Boolean creativeRecipient = false;
    /**
     * Receiver of the first creative item seen by checkCreativeRecipients, used to compare the
     * others against. That method sets it back to null before each of its returns.
     */
    private Receiver tmpCheckoutRecipient;

    /**
     * Shared request manager. Each callback below treats a null response as a failed call, and
     * returns Unit.INSTANCE because the callback is a Kotlin function returning Unit.
     */
    private final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);

    /**
     * Builds the static parts of the screen (action bar, empty-cart label and list), then starts
     * loadData. The checkout and clear buttons stay hidden here and are shown only once loadData
     * finds at least one cart group.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recyclerview);

        sideMenu = new SideMenu(this);
        parent = findViewById(R.id.linearLayout);
        mLoaderParent = findViewById(R.id.loaderView);
        customActionBar = new CustomActionBar(this, R.id.frameHeader, 2, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);

        //button setup
        customActionBar.setValues(getString(R.string.checkout).toUpperCase(), "");
        // Back opens the side menu, the same as the system back key in onBackPressed.
        customActionBar.setBackAction((View v) -> sideMenu.showSlidingMenu());
        customActionBar.showExtraBtn(false);

        // The clear button asks for confirmation first. Only the confirming button runs clearCart,
        // after dismissing the dialog.
        customActionBar.setExtraAction((View v) ->
        {
            CustomDialog customDialog = new CustomDialog(this, 1, "Clear cart", "Are you sure you wanna clear cart?");
            customDialog.setBtnTitle1(getString(R.string.cancel));
            customDialog.setBtnOption1((View view) -> customDialog.dismissDialog());
            customDialog.setBtnTitle2(getString(R.string.clear));
            customDialog.changeBtnOption2Color(R.color.red);
            customDialog.setBtnOption2((View view) ->
            {
                customDialog.dismissDialog();
                //clear cart
                clearCart();
            });
        });

        //set up rV
        rV = findViewById(R.id.recyclerView);
        // The list's size does not depend on its contents, so row inserts and removals need not
        // remeasure the RecyclerView itself.
        rV.setHasFixedSize(true);
        rV.setBackgroundColor(ContextCompat.getColor(this, R.color.mega_light_grey));

        mTxtNothingFound = findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(R.string.cart_is_empty);
        // Shown only once a load, removal, clear or order leaves no rows; the list is hidden at
        // the same time.
        mTxtNothingFound.setVisibility(View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rV.setLayoutManager(linearLayoutManager);

        //set adapter
        loadData();
    }

    /**
     * Fetches the checkout data and builds the screen from it. It parses the reply, builds rows
     * with processData, wires the checkout button, attaches the adapter, copies saved
     * questionnaire answers into each item's custom fields, then runs checkCreativeRecipients.
     * That last step can start setCheckoutRecipient, which posts again and shows the loader once
     * more.
     */
    private void loadData()
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        requestManager.jsonObjectRequest(Request.Method.GET, "orders/checkout", null, response ->
        {
            // A failed request leaves mCheckoutMappingObject and the rows unset and no adapter
            // attached, so the screen stays blank behind an error dialog.
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            // CartItem and User are read with their own registered deserializers here, unlike the
            // plain Gson used for the smaller replies elsewhere in this class.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(CartItem.class, new CartItem.CustomCartItemDeserializer())
                    .registerTypeAdapter(User.class, new User.BudgetDeserializer())
                    .create();
            mCheckoutMappingObject = gson.fromJson(response.toString(), CheckoutMappingObject.class);
            // A response that parses to null is treated like a failed request, and no adapter is
            // attached.
            if (mCheckoutMappingObject == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            else
            {
                // processData must run before the adapter is created, because getItemCount and
                // binding read mCheckoutList, which processData creates.
                processData();

                if (mCheckoutMappingObject.cart.size() > 0)
                {
                    customActionBar.setOptionBtnTitle(getString(R.string.checkout));
                    customActionBar.showExtraBtn(true);
                    customActionBar.setOptionBtnVisible();
                    // Checkout needs every item to have a recipient (validateData), then every
                    // group to have a payer, a budget category and completed questionnaires
                    // (validatePayerCostCenter). Both buttons are hidden before checkoutCart, so a
                    // second tap cannot send another order while it runs. checkoutCart shows them
                    // again if ordering fails.
                    customActionBar.setOptionAction((View v) ->
                    {
                        if(validateData() && validatePayerCostCenter())
                        {
                            customActionBar.setOptionBtnGone();
                            customActionBar.showExtraBtn(false);
                            checkoutCart();
                        }
                    });
                }
                else
                {
                    // An empty cart still gets an adapter below, over the empty list that
                    // processData left.
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                    rV.setVisibility(View.GONE);
                }
                mAdapter = new CheckoutListAdapter();
                rV.setAdapter(mAdapter);
            }

            // Restores answers saved on the server. For each item whose first receiver has saved
            // custom field values, each saved entry is matched to the item's custom field with the
            // same id and written according to that field's type. Items without a receiver, or
            // with no saved values, keep the answers they were parsed with.
            if (mCheckoutMappingObject != null)
            {
                for (CartGroup cartGroup : mCheckoutMappingObject.cart)
                {
                    for (CartItem cartItem : cartGroup.items)
                    {
                        if (cartItem.receivers.size() > 0 && cartItem.receivers.get(0).customFieldValues != null)
                        {
                            if (cartItem.receivers.get(0).customFieldValues.size() > 0)
                            {
                                //restore the saved custom field values into the item's custom fields
                                for (Field fetchedCustomField : cartItem.receivers.get(0).customFieldValues)
                                {
                                    for (Field customfield : cartItem.customFields)
                                    {
                                        if (fetchedCustomField.order_custom_field_id.equals(customfield.id))
                                        {
                                            // Text-like types copy the raw value, choice types
                                            // look the value up as an option id, and file types
                                            // take the saved file object. Types outside these
                                            // lists are left untouched.
                                            switch (customfield.type)
                                            {
                                                case "text":
                                                case "datetime":
                                                case "date":
                                                case "textarea":
                                                    customfield.value = fetchedCustomField.value;
                                                    break;
                                                case "radio":
                                                case "select":
                                                    // The option whose id equals the saved value becomes
                                                    // the selection. With options 5 and 7 and saved
                                                    // value "7", option 7 is selected.
                                                    for (Option option : customfield.options)
                                                    {
                                                        if (option.optionID.equals(fetchedCustomField.value))
                                                        {
                                                            customfield.selectedValue = option;
                                                        }
                                                    }
                                                    break;
                                                case "checkbox":
                                                case "multiselect":
                                                    // Each saved entry adds at most one option. A field
                                                    // with two saved entries, values 2 and 4, ends with
                                                    // both options 2 and 4 selected.
                                                    for (Option option : customfield.options)
                                                    {
                                                        if (option.optionID.equals(fetchedCustomField.value))
                                                        {
                                                            customfield.selectedValues.add(option);
                                                        }
                                                    }
                                                    break;
                                                // Each saved entry of a file field appends its file
                                                // to selectedFiles.
                                                case "file":
                                                    customfield.selectedFiles.add(fetchedCustomField.file);
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The loader is hidden before checkCreativeRecipients, which may show it again by
            // starting setCheckoutRecipient.
            mLoaderParent.setVisibility(View.GONE);
            checkCreativeRecipients();
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the item's chosenQty, already set by the tap handler, as its new quantity. On success
     * the local CartItem is not reparsed; the adapter is just redrawn from it. Known failure
     * messages from the server are shown as fixed texts.
     */
    private void updateQuantity(final CartItem mCartItem)
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        // Building the body can only fail on a put. Such a failure is printed, and the request is
        // still sent with the keys added so far.
        JSONObject data = new JSONObject();
        try
        {
            data.put("item_id", mCartItem.id);
            data.put("chosen_qty", mCartItem.chosenQty);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "orders/checkout/set-item-quantity", data, response ->
        {
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);
            // success arrives as the string "true" or "false", not as a boolean, so it is compared
            // as text.
            if (result != null && result.success.equals("true"))
            {
                mAdapter.notifyDataSetChanged();
            }
            else if (result != null && result.success.equals("false") && Validator.stringIsSet(result.message))
            {
                String error = "";
                // Maps the server's message codes to readable texts. Any other code shows the
                // generic functional error.
                switch (result.message)
                {
                    case "no_payment":
                        error = "Some cart stores have payment problems";
                        break;
                    case "no_receiver":
                        error = "Some cart stores have receiver problems";
                        break;
                    case "no_item":
                        error = "Some cart items don't have payments";
                        break;
                    default:
                        error = getString(R.string.functional_error);
                        break;
                }
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), error);
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            else
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            mLoaderParent.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Lists the payer's budgets for a group and applies the one the user taps. A budget is drawn
     * grey when the payer kind disallows negative budget orders and its raw total is below the
     * group's total price. A tap rechecks that rule, then copies the budget to every group with
     * tmpSelectedGroup's id and saves payments for all groups.
     */
    private void showBudgetSelectDialog(final List<Budget> mBudget, CartGroup cartGroup)
    {
        final List<FilterGroup> categories = new ArrayList<>();

        for (Budget budget : mBudget)
        {
            FilterGroup category = new FilterGroup();

            category.categoryID = budget.categoryId;
            // Only cart groups whose id equals tmpSelectedGroup decide the rule. A "user" payer
            // checks the users' setting; any other payer checks the general one.
            for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
            {
                if(mCheckoutMappingObject.cart.get(i).groupID.equals(tmpSelectedGroup))
                {
                    if(mCheckoutMappingObject.cart.get(i).payerType.equals("user"))
                    {
                        if(budget.settings.allowNegativeBudgetOrdersUsers.equals("false"))
                        {
                            // Example: raw total "150.00", group total 200 and negative orders off
                            // give 150 < 200, so the row is greyed.
                            if(Double.parseDouble(budget.totalRaw) < cartGroup.totalPrice())
                            {
                                category.isSelectable = false;
                            }
                        }
                    }
                    else
                    {
                        if(budget.settings.allowNegativeBudgetOrders.equals("false"))
                        {
                            if(Double.parseDouble(budget.totalRaw) < cartGroup.totalPrice())
                            {
                                category.isSelectable = false;
                            }
                        }
                    }
                }
            }

            // The label shows the formatted total inside a font tag whose color differs for a
            // negative raw total and a non-negative one. BudgetListAdapter renders it as HTML.
            if (Double.parseDouble(budget.totalRaw) < 0)
            {
                category.name = budget.categoryName + " (<font color=#e72812>" + budget.total + "</font>)";
            }
            else
            {
                category.name = budget.categoryName + " (<font color=#66AE33>" + budget.total + "</font>)";
            }

            categories.add(category);
        }

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
        final Dialog avatarDialog = new Dialog(this, R.style.DialogSlideAnim);
        avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        avatarDialog.setContentView(dialogView);
        avatarDialog.setCanceledOnTouchOutside(true);
        // Dialog.getWindow may return null, so the transparent background is set only when a
        // window exists.
        if (avatarDialog.getWindow() != null)
        {
            avatarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.select_budget));
        FrameLayout titleFrame = dialogView.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(this));
        ListView lvOptions = dialogView.findViewById(R.id.lvOptions);
        // The adapter ticks the row whose category id equals the group's current categoryId. It
        // gets an empty string when the group has no category.
        BudgetListAdapter mAdapter = new BudgetListAdapter(categories, Validator.stringIsSet(cartGroup.categoryId)? cartGroup.categoryId : "");
        lvOptions.setAdapter(mAdapter);
        // index addresses mBudget directly because categories was built from mBudget one to one,
        // in the same order.
        lvOptions.setOnItemClickListener((AdapterView<?> adapterView, View view, int index, long id) ->
        {
            for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
            {
                if(mCheckoutMappingObject.cart.get(i).groupID.equals(tmpSelectedGroup))
                {
                    if(mCheckoutMappingObject.cart.get(i).payerType.equals("user"))
                    {
                        if(mBudget.get(index).settings.allowNegativeBudgetOrdersUsers.equals("true"))
                        {
                            //ok change
                        }
                        else
                        {
                            // With negative orders disallowed, the budget must cover the whole
                            // group: a raw total of 500.00 against a group total of 200 is
                            // accepted, and 150.00 is refused.
                            if(Double.parseDouble(mBudget.get(index).totalRaw) >= cartGroup.totalPrice())
                            {
                                //ok change
                            }
                            else
                            {
                                Toast.makeText(this, R.string.insufficient_funds_in_budget, Toast.LENGTH_SHORT).show();
                                // continue skips applying the budget for this cart group and
                                // leaves the dialog open, so the user can pick another row.
                                continue;
                            }
                        }
                    }
                    else
                    {
                        if(mBudget.get(index).settings.allowNegativeBudgetOrders.equals("true"))
                        {
                            //ok change
                        }
                        else
                        {
                            if(Double.parseDouble(mBudget.get(index).totalRaw) >= cartGroup.totalPrice())
                            {
                                //ok change
                            }
                            else
                            {
                                Toast.makeText(this, R.string.insufficient_funds_in_budget, Toast.LENGTH_SHORT).show();
                                continue;
                            }
                        }
                    }

                    // The chosen budget's id, name and formatted total are written into every
                    // group with the selected id, which the group row shows on its next bind.
                    mCheckoutBudget = mBudget.get(index);
                    for(int j = 0; j < mCheckoutMappingObject.cart.size(); j++)
                    {
                        if(mCheckoutMappingObject.cart.get(j).groupID.equals(tmpSelectedGroup))
                        {
                            mCheckoutMappingObject.cart.get(j).categoryId = mCheckoutBudget.categoryId;
                            mCheckoutMappingObject.cart.get(j).costCenter = mCheckoutBudget.categoryName;
                            mCheckoutMappingObject.cart.get(j).costCenterTotal = mCheckoutBudget.total;
                        }
                    }

                    // The dialog closes only after a budget is accepted.
                    avatarDialog.dismiss();

                    // Payments are saved for every cart group, not just the edited one, so each
                    // accepted choice sends one POST per group.
                    for(int n = 0; n < mCheckoutMappingObject.cart.size(); n++)
                    {
                        setCheckoutBudget(mCheckoutMappingObject.cart.get(n));
                    }
                }
            }
        });
        avatarDialog.show();
    }

    /**
     * Shows a group's options in a dialog built from the file-upload layout with its buttons
     * relabelled. The options are: set payer (only with checkout access), set cost center, set
     * shipping questionnaire (only for groups with more than one item where some item has custom
     * fields), and cancel. Each action closes the dialog first.
     */
    private void showCartGroupOptionDialog(final Integer position, final CartGroup mCartGroup)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_file_upload, parent, false);
        builder.setView(dialogView);

        final AlertDialog alert = builder.create();

        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText(mCartGroup.title);

        TextView txtDescription = dialogView.findViewById(R.id.txtDescription);
        txtDescription.setVisibility(View.GONE);

        Button btnNewPhoto = dialogView.findViewById(R.id.btnNewPhoto);

        //default value
        if (Settings.hasAccess("BR.orders.checkout") != 0)
        {
            btnNewPhoto.setText("Set payer");
            btnNewPhoto.setBackgroundColor(Settings.getThemeColor(this));
            btnNewPhoto.setOnClickListener((View v) ->
            {
                alert.dismiss();
                // A payer can be chosen only after a recipient is set. The picker's result is
                // later applied to the groups matching tmpSelectedGroup.
                if (mCheckoutRecipient != null)
                {
                    tmpSelectedGroup = mCartGroup.groupID;
                    // For a creative group, the items' default payer groups decide which payer the
                    // picker flags as default. A group shared by every item that has one is marked
                    // isDefault in the payer list, and is added at the front of that list when
                    // absent. A group found only by the fallback match is not marked.
                    if(creativeRecipient)
                    {
                        if(mCartGroup.orderType.equals("creatives"))
                        {
                            defaultPayer = null;
                            //check if all creatives items has the same defaultPayer, only case to save defaultPayer
                            for (CartItem item : mCartGroup.items)
                            {
                                if (item.defaultPayerGroup != null)
                                {
                                    if(defaultPayer == null)
                                    {
                                        defaultPayer = item.defaultPayerGroup;
                                    }
                                    else
                                    {
                                        if(defaultPayer.id.equals(item.defaultPayerGroup.id))
                                        {

                                        }
                                        else
                                        {
                                            defaultPayer = null;
                                            break;
                                        }
                                    }
                                }
                            }
                            //otherwise match the items' default payer groups against the available payers
                            if (defaultPayer == null)
                            {
                                // The fallback keeps the last match. With items pointing at groups
                                // 4 and 9, both present among the payers, defaultPayer ends as
                                // group 9.
                                for (CartItem item : mCartGroup.items)
                                {
                                    if (item.defaultPayerGroup != null)
                                    {
                                        for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                                        {
                                            if (item.defaultPayerGroup.id.equals(userGroup.id))
                                            {
                                                defaultPayer = userGroup;
                                            }
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // flag records whether the default group was already in the payer
                                // list. The isDefault mark and any inserted entry stay in
                                // mCheckoutMappingObject.payers, so they persist into later
                                // dialogs.
                                int flag = 0;
                                for (int i = 0; i < mCheckoutMappingObject.payers.userGroups.size(); i++)
                                {
                                    if (mCheckoutMappingObject.payers.userGroups.get(i).id.equals(defaultPayer.id))
                                    {
                                        mCheckoutMappingObject.payers.userGroups.get(i).isDefault = "true";
                                        flag = 1;
                                        break;
                                    }
                                }

                                if(flag == 0)
                                {
                                    defaultPayer.isDefault = "true";
                                    mCheckoutMappingObject.payers.userGroups.add(0, defaultPayer);
                                }
                            }
                        }
                        Intent intent = new Intent(this, CheckoutPayerSelect.class);
                        // A group with a payer passes its type and id. A group without one passes
                        // the first entry of payerPriority, so "user_group,user" passes
                        // "user_group".
                        if (Validator.stringIsSet(mCartGroup.payerType))
                        {
                            intent.putExtra("payers_type", mCartGroup.payerType);
                            intent.putExtra("payers_id", mCartGroup.payerId);
                        }
                        else
                        {
                            String[] array = mCartGroup.payerPriority.split(",");
                            intent.putExtra("payers_type", array[0]);
                        }
                        // The whole payer list, with its budgets, travels to the picker as a
                        // serializable extra.
                        intent.putExtra("payers", mCheckoutMappingObject.payers);

                        // defaultPayer is cleared once the intent is built. Its only lasting
                        // effect is the isDefault mark on the payer list.
                        if(defaultPayer != null)
                        {
                            defaultPayer = null;
                        }

                        // The picked payer comes back under request code 3.
                        startActivityForResult(intent, 3);
                        overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    }
                    else
                    {
                        // Non-creative carts open the same picker without marking a default payer.
                        Intent intent = new Intent(this, CheckoutPayerSelect.class);
                        if (Validator.stringIsSet(mCartGroup.payerType))
                        {
                            intent.putExtra("payers_type", mCartGroup.payerType);
                            intent.putExtra("payers_id", mCartGroup.payerId);
                        }
                        else
                        {
                            String[] array = mCartGroup.payerPriority.split(",");
                            intent.putExtra("payers_type", array[0]);
                        }
                        intent.putExtra("payers", mCheckoutMappingObject.payers);
                        startActivityForResult(intent, 3);
                        overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    }
                }
                else
                {
                    // Without a recipient, the payer picker is replaced by a prompt to pick a
                    // recipient first.
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.who_s_budget), getString(R.string.please_select_recipient_first));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            });
        }
        else
        {
            btnNewPhoto.setVisibility(View.GONE);
        }

        Button btnBrowsePhoto = dialogView.findViewById(R.id.btnBrowsePhoto);
        btnBrowsePhoto.setText("Set cost center");
        btnBrowsePhoto.setBackgroundColor(Settings.getThemeColor(this));
        // The cost center needs a fully set payer: name not "Not Set", and both id and type
        // present. All budgets in the group's categories are listed, including ones marked
        // inactive, because the dialog greys and rechecks them itself.
        btnBrowsePhoto.setOnClickListener((View v) ->
        {
            alert.dismiss();
            tmpSelectedGroup = mCartGroup.groupID;
            if (!mCartGroup.payer.equals("Not Set") && Validator.stringIsSet(mCartGroup.payerId) && Validator.stringIsSet(mCartGroup.payerType))
            {
                List<Budget> budgets = getActiveBudgets(mCartGroup.payerType, mCartGroup.payerId, mCartGroup);
                if (budgets.size() > 0)
                {
                    showBudgetSelectDialog(budgets, mCartGroup);
                }
                else
                {
                    CustomDialog customDialog = new CustomDialog(this, -1, getPayerName(mCartGroup.payerId, mCartGroup.payerType), getString(R.string.no_budgets_available));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            }
            else if (mCheckoutList.get(position).get("mCheckoutPayer").equals("Not Set") || (mCheckoutRecipient != null && "Not Selected".equals(mCartGroup.payer)))
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.budget_category), getString(R.string.please_select_who_s_budget_first));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            else
            {
                // Reached, for example, when no recipient is chosen and the group's payer is "Not
                // Selected", so the user is sent to the recipient step.
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.budget_category), getString(R.string.please_select_recipient_first));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
        });

        // The group questionnaire action opens the screen with the group's first item and the
        // group itself. The result comes back under request code 4 with setFor "cartGroup" and is
        // copied into every item of the group.
        Button btnBrowseFile = dialogView.findViewById(R.id.btnBrowseFile);
        boolean set = false;

        if (mCartGroup.items.size() > 1)
        {
            for (CartItem item : mCartGroup.items)
            {
                if(item.customFields.size() > 0)
                {
                    btnBrowseFile.setText("Set shipping questionnaire");
                    btnBrowseFile.setBackgroundColor(Settings.getThemeColor(this));
                    btnBrowseFile.setOnClickListener((View v) ->
                    {
                        alert.dismiss();
                        if(validateData())
                        {
                            // The current recipient is put into the first item's receivers when it
                            // has none, which changes the model, not just the extra.
                            if(mCartGroup.items.get(0).receivers.size() < 1)
                            {
                                mCartGroup.items.get(0).receivers.add(0, mCheckoutRecipient);
                            }
                            Intent intent = new Intent(this, ShippingQuestionnaire.class);
                            intent.putExtra("cartItem", mCartGroup.items.get(0));
                            intent.putExtra("cartGroup", mCartGroup);
                            intent.putExtra("setFor", "cartGroup");
                            startActivityForResult(intent, 4);
                            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                        }
                    });
                    set = true;
                    break;
                }
            }
        }
        // Groups with one item, or with no custom fields on any item, get no group questionnaire
        // action; their items open it from their own row.
        if(!set)
        {
            btnBrowseFile.setVisibility(View.GONE);
        }
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnCancel.setText(getString(R.string.cancel));
        btnCancel.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
        btnCancel.setOnClickListener((View v) -> alert.dismiss());

        alert.show();
    }

    /**
     * Rebuilds mCheckoutList from the parsed cart in three passes. It decides the recipient from
     * the items' receivers, derives each group's payer and budget from saved payments or from
     * setBudgetForCartNew, then adds a group row followed by item rows for every group. The first
     * two passes may start server calls.
     */
    private void processData()
    {
        mCheckoutList = new ArrayList<>();
        // An empty cart gives an empty row list with no header, which the adapter shows as
        // nothing.
        if (mCheckoutMappingObject.cart.isEmpty())
        {
            return;
        }
        //Recipient Header Cell
        HashMap<String, Object> headerCell = new HashMap<>();
        headerCell.put("title", getString(R.string.recipient));
        headerCell.put("type", "header");
        headerCell.put("subtype", "recipient");
        mCheckoutList.add(headerCell);
        //check if all group item have same receiver
        boolean isSame = true;
        // isSame is declared outside this loop, so once one group has a disagreement it stays
        // false for later groups. Within a group, fetchedRec is the first single receiver, and an
        // item with zero or several receivers counts as a disagreement.
        for (CartGroup cartGroup : mCheckoutMappingObject.cart)
        {
            Receiver fetchedRec = null;
            for (CartItem cartItem : cartGroup.items)
            {
                if (cartItem.receivers.size() == 1)
                {
                    Receiver receiver = cartItem.receivers.get(0);
                    if (fetchedRec == null)
                    {
                        fetchedRec = receiver;
                    }
                    else
                    {
                        if (!fetchedRec.targetID.equals(receiver.targetID) || !fetchedRec.type.equals(receiver.type))
                        {
                            //oh no this two are not same
                            isSame = false;
                        }
                    }
                }
                else
                {
                    isSame = false;
                }
            }

            // A group whose items disagree but have some receiver sends that first receiver to the
            // server for every item, and the scan stops. Example: two items with target ids 10 and
            // 12 send target 10.
            if (!isSame && fetchedRec != null)
            {
                setCheckoutRecipient(fetchedRec);
                break;
            }
            else if (fetchedRec == null)
            {
                // A group where no item has exactly one receiver leaves the cart without a
                // recipient and stops the scan.
                mCheckoutRecipient = null;
                break;
            }
            else
            {
                // Agreeing groups set the recipient and the scan goes on, so the last agreeing
                // group's receiver wins.
                mCheckoutRecipient = fetchedRec;
            }
        }

        // A saved payment on an item's first receiver restores the group's payer, and also its
        // budget category if that category is among the payer's listed budgets. Items without a
        // receiver are skipped, so a group with none keeps the payer fields it was parsed with.
        for (int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
        {
            for (int k = 0; k < mCheckoutMappingObject.cart.get(i).items.size(); k++)
            {
                if (mCheckoutMappingObject.cart.get(i).items.get(k).receivers.size() > 0)
                {
                    //if there's no payments, so we have to default
                    if (mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).payments.size() > 0)
                    {
                        //typically here should be only one payment, but since it's list have to be careful
                        if (Validator.stringIsSet(mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).payments.get(0).payerId))
                        {
                            // Every item with a payment overwrites the group's payer, so the group
                            // ends with the last such item's payer.
                            mCheckoutMappingObject.cart.get(i).payerId = mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).payments.get(0).payerId;
                            mCheckoutMappingObject.cart.get(i).payerType = mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).payments.get(0).payerType;
                            mCheckoutMappingObject.cart.get(i).payer = getPayerName(mCheckoutMappingObject.cart.get(i).payerId, mCheckoutMappingObject.cart.get(i).payerType);

                            // Only budgets in the group's categories are searched, so a saved
                            // category outside them leaves costCenter and categoryId as parsed.
                            List<Budget> budgets = getActiveBudgets(mCheckoutMappingObject.cart.get(i).payerType, mCheckoutMappingObject.cart.get(i).payerId, mCheckoutMappingObject.cart.get(i));
                            if (Validator.stringIsSet(mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).payments.get(0).budgetCategoryId))
                            {
                                for (Budget budget : budgets)
                                {
                                    if (budget.categoryId.equals(mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).payments.get(0).budgetCategoryId))
                                    {
                                        mCheckoutMappingObject.cart.get(i).costCenter = budget.categoryName;
                                        mCheckoutMappingObject.cart.get(i).costCenterTotal = budget.total;
                                        mCheckoutMappingObject.cart.get(i).categoryId = budget.categoryId;
                                    }
                                }
                            }
                        }
                    }
                    else
                    {
                        //here we need to calculate everything
                        setBudgetForCartNew(mCheckoutMappingObject.cart.get(i));

                        // When setBudgetForCartNew set no payer, the group is marked "Not
                        // Selected" with an empty id and type.
                        if (!Validator.stringIsSet(mCheckoutMappingObject.cart.get(i).payerId))
                        {
                            mCheckoutMappingObject.cart.get(i).payerId = "";
                            mCheckoutMappingObject.cart.get(i).payerType = "";
                            mCheckoutMappingObject.cart.get(i).payer = "Not Selected";
                        }
                        // Defaults are computed once per group; the break leaves this group's item
                        // loop after the first item without payments.
                        break;
                    }
                }
            }
        }

        for (CartGroup cartGroup : mCheckoutMappingObject.cart)
        {
            //Cart Group Cell
            HashMap<String, Object> cartGroupCell = new HashMap<>();
            cartGroupCell.put("cartGroup", cartGroup);
            cartGroupCell.put("type", "cartGroup");
            // These keys are a snapshot taken now. Binding reads payer and cost center from the
            // CartGroup itself, and only the cost-center action reads "mCheckoutPayer" from here.
            cartGroupCell.put("mCheckoutPayerId", cartGroup.payerId);
            cartGroupCell.put("mCheckoutPayerType", cartGroup.payerType);
            cartGroupCell.put("mCheckoutPayer", cartGroup.payer);
            cartGroupCell.put("mCheckoutCostCenter", cartGroup.costCenter);
            cartGroupCell.put("mCheckoutCostCenterTotal", cartGroup.costCenterTotal);
            cartGroupCell.put("mCheckoutCategoryId", cartGroup.categoryId);
            cartGroupCell.put("mCheckoutGroupId", cartGroup.groupID);
            mCheckoutList.add(cartGroupCell);

            // Every group starts expanded, matching its item rows being added right after it.
            // toggleItemGroup relies on that pairing.
            cartGroup.isExpanded = true;

            for (int j = 0; j < cartGroup.items.size(); j++)
            {
                //Cart Item Cell
                HashMap<String, Object> cartItemCell = new HashMap<>();
                cartItemCell.put("cartItem", cartGroup.items.get(j));
                cartItemCell.put("cartGroup", cartGroup);
                cartItemCell.put("type", "cartItem");
                mCheckoutList.add(cartItemCell);
            }
        }
    }

    /**
     * Checks whether all creative items share one recipient. If they disagree, the checkout button
     * is hidden and showRecipient is set false. If they agree, that receiver becomes the recipient
     * and is sent to the server when other non-custom items differ from it; otherwise groups
     * without a budget category get defaults. Runs after loading and after each removal.
     */
    private void checkCreativeRecipients()
    {
        creativeRecipient = false;
        // If the previous run hid the checkout button for a mismatch and rows remain, the button
        // is shown again before the scan. The scan hides it again if creatives still disagree, for
        // example after a removal that left two differing ones.
        if (!showRecipient && mCheckoutList != null && !mCheckoutList.isEmpty())
        {
            customActionBar.setOptionBtnVisible();
        }
        showRecipient = true;
        if (mCheckoutMappingObject != null)
        {
            //check if there is creative order types
            for (int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
            {
                for (int k = 0; k < mCheckoutMappingObject.cart.get(i).items.size(); k++)
                {
                    // Creative items are expected to carry at least one receiver, since
                    // receivers.get(0) is read.
                    if (mCheckoutMappingObject.cart.get(i).items.get(k).type.equals("creatives"))
                    {
                        //check if receiver for all creatives is same
                        if (tmpCheckoutRecipient != null)
                        {
                            // Only targetID is compared, so two receivers with the same target id
                            // but different types count as the same.
                            if (mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).targetID.equals(tmpCheckoutRecipient.targetID))
                            {
                                //if passed, move forward like nothing hapenned
                            }
                            else
                            {
                                //if not show error message and don't even respond to touch
                                showRecipient = false;
                                // The break leaves only this group's item loop, so later groups
                                // are still scanned. showRecipient stays false because it is set
                                // back to true only for the first creative item.
                                customActionBar.setOptionBtnGone();
                                break;
                            }
                        }
                        else
                        {
                            //first one of the creative items
                            tmpCheckoutRecipient = mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0);
                            showRecipient = true;
                        }
                        // Set for every creative item met, including a mismatching one, so a
                        // mismatch still counts as a creative cart.
                        creativeRecipient = true;
                    }
                }
            }
        }

        // Runs only when the creatives agreed: the checkout button is shown and their receiver
        // becomes the recipient.
        if (tmpCheckoutRecipient != null && showRecipient)
        {
            customActionBar.setOptionBtnVisible();
            mCheckoutRecipient = tmpCheckoutRecipient;

            //check if item's with different recipient exists
            boolean differentRecipientItemFound = false;
            for (int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
            {
                for (int k = 0; k < mCheckoutMappingObject.cart.get(i).items.size(); k++)
                {
                    // Creative and custom items are exempt. Any other item with no receiver, or
                    // with a different target id, causes the shared creative receiver to be sent
                    // to the server for all items.
                    if (!mCheckoutMappingObject.cart.get(i).items.get(k).type.equals("creatives") && !mCheckoutMappingObject.cart.get(i).items.get(k).type.equals("custom"))
                    {
                        if (mCheckoutMappingObject.cart.get(i).items.get(k).receivers.size() == 0 || !mCheckoutMappingObject.cart.get(i).items.get(k).receivers.get(0).targetID.equals(mCheckoutRecipient.targetID))
                        {
                            differentRecipientItemFound = true;
                        }
                    }
                }
            }
            if (differentRecipientItemFound)
            {
                // setCheckoutRecipient replaces the items' receivers and then recomputes payers
                // and budgets for all groups, so the budget step below is not needed on this path.
                setCheckoutRecipient(mCheckoutRecipient);
                tmpCheckoutRecipient = null;
                return;
            }
        }

        // A consistent creative cart with no differing items gets default budgets for the groups
        // still lacking a category.
        if (creativeRecipient && showRecipient)
        {
            for (CartGroup cartGroup : mCheckoutMappingObject.cart)
            {
                if (!Validator.stringIsSet(cartGroup.categoryId))
                {
                    // This runs once per group without a category, and each run covers every
                    // group, so two such groups mean two passes over the whole cart.
                    setInitialPrimaryBudget();
                }
            }
        }

        tmpCheckoutRecipient = null;
    }

    /**
     * Redraws the rows above a removed item row: the nearest item row above pos, and the nearest
     * group row above it, whose totals changed. With rows header, group, item, item and the item
     * at 3 removed, rows 2 and 1 are notified.
     */
    private void refreshParents(int pos)
    {
        for (int i = pos - 1; i >= 0; i--)
        {
            if (mCheckoutList.get(i).get("type").equals("cartItem"))
            {
                mAdapter.notifyItemChanged(i);
                break;
            }
        }

        // The group search starts again from pos - 1, so it finds the group even when the removed
        // row was the group's first item.
        for (int i = pos - 1; i >= 0; i--)
        {
            if (mCheckoutList.get(i).get("type").equals("cartGroup"))
            {
                mAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Applies results from the four picker screens. Each branch acts only on RESULT_OK, so a
     * cancelled picker changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A new recipient first blanks every custom field answer of every item. Then the returned
        // dealer, event, user or custom receiver is sent to the server through
        // setCheckoutRecipient.
        if (requestCode == 1)
        {
            if (resultCode == RESULT_OK)
            {
                for (CartGroup cartGroup : mCheckoutMappingObject.cart)
                {
                    for (CartItem cartItem : cartGroup.items)
                    {
                        for (Field customField : cartItem.customFields)
                        {
                            switch (customField.type)
                            {
                                case "text":
                                case "datetime":
                                case "date":
                                case "textarea":
                                    customField.value = "";
                                    break;
                                case "radio":
                                case "select":
                                    customField.selectedValue = new Option();
                                    break;
                                case "checkbox":
                                case "multiselect":
                                    customField.selectedValues.clear();
                                    break;
                                case "file":
                                    // The file case blanks file.name and leaves selectedFiles as
                                    // they are.
                                    customField.file.name = "";
                                    break;
                            }
                        }
                    }
                }

                // The recipient picker is expected to always set "type", since a switch on a null
                // string throws NullPointerException. Types other than the four below are ignored.
                String type = data.getStringExtra("type");

                switch (type)
                {
                    // A dealer result becomes a receiver of type "dealers" with the dealer's own
                    // address.
                    case "dealer":
                        {
                            Dealer mResultDealer = (Dealer) data.getSerializableExtra("dealer");
                            if (mResultDealer != null)
                            {
                                Receiver receiver = createReceiver(mResultDealer, null, null);
                                if (receiver != null)
                                {
                                    setCheckoutRecipient(receiver);
                                }
                            }
                        }
                        break;
                    case "event":
                        {
                            Event mResultEvent = (Event) data.getSerializableExtra("event");
                            if (mResultEvent != null)
                            {
                                Receiver receiver = createReceiver(null, mResultEvent, null);
                                if (receiver != null)
                                {
                                    setCheckoutRecipient(receiver);
                                }
                            }
                        }
                        break;
                    // For a user, createReceiver may open the address picker instead and return
                    // null. That receiver then arrives later under request code 2.
                    case "user":
                        {
                            User mResultUser = (User) data.getSerializableExtra("user");
                            if (mResultUser != null)
                            {
                                Receiver receiver = createReceiver(null, null, mResultUser);
                                if (receiver != null)
                                {
                                    setCheckoutRecipient(receiver);
                                }
                            }
                        }
                        break;
                    // A custom receiver comes back already built and is sent as it is.
                    case "custom":
                        Receiver customReceiver = (Receiver) data.getSerializableExtra("receiver");
                        if(customReceiver != null)
                        {
                            setCheckoutRecipient(customReceiver);
                        }
                        break;
                }
            }
        }
        else if (requestCode == 2)
        {
            if (resultCode == RESULT_OK)
            {
                // Request code 2: the address picker returns a complete receiver, which is sent to
                // the server as the recipient.
                Receiver receiver = (Receiver) data.getSerializableExtra("receiver");
                if (receiver != null)
                {
                    setCheckoutRecipient(receiver);
                }
            }
        }
        else if (requestCode == 3)
        {
            if (resultCode == RESULT_OK)
            {
                // Request code 3: a picked group, country or user payer is written to every cart
                // group with tmpSelectedGroup's id. The first budget that covers the group, or
                // allows negative orders, becomes its cost center and is saved. With none, the
                // cost center shows "Not set" and categoryId is cleared.
                String mResultPayerType = data.getStringExtra("type");

                switch (mResultPayerType)
                {
                    case "group":
                        UserGroup resultGroup = (UserGroup) data.getSerializableExtra("payer");
                        if (resultGroup != null)
                        {
                            for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
                            {
                                if(mCheckoutMappingObject.cart.get(i).groupID.equals(tmpSelectedGroup))
                                {
                                    mCheckoutMappingObject.cart.get(i).payerType = "group";
                                    mCheckoutMappingObject.cart.get(i).payerId = resultGroup.id;
                                    mCheckoutMappingObject.cart.get(i).payer = resultGroup.name;

                                    List<Budget> budgets = getActiveBudgets(mCheckoutMappingObject.cart.get(i).payerType, mCheckoutMappingObject.cart.get(i).payerId, mCheckoutMappingObject.cart.get(i));
                                    if(budgets.size() > 0)
                                    {
                                        //we need to find if theres any budget that covers order total,
                                        int idx = -1;
                                        // Budgets are tried in the payer's own order. Example:
                                        // total 200, budget 3 at 150 and budget 5 at 500, negative
                                        // orders off. Budget 3 fails and budget 5 covers, so idx
                                        // is 1.
                                        for(int j = 0; j < budgets.size(); j++)
                                        {
                                            if(Double.parseDouble(budgets.get(j).totalRaw) >= mCheckoutMappingObject.cart.get(i).totalPrice() ||
                                                    (budgets.get(j).settings.allowNegativeBudgetOrders.equals("true")))
                                            {
                                                //ok this one covers the group
                                                idx = j;
                                                break;
                                            }
                                        }
                                        if(idx == -1)
                                        {
                                            mCheckoutMappingObject.cart.get(i).categoryId = "";
                                            mCheckoutMappingObject.cart.get(i).costCenter = "Not set";
                                            mCheckoutMappingObject.cart.get(i).costCenterTotal = "";
                                        }
                                        else
                                        {
                                            mCheckoutMappingObject.cart.get(i).categoryId = budgets.get(idx).categoryId;
                                            mCheckoutMappingObject.cart.get(i).costCenter = budgets.get(idx).categoryName;
                                            mCheckoutMappingObject.cart.get(i).costCenterTotal = budgets.get(idx).total;
                                            // Only a found budget is saved to the server; "Not
                                            // set" stays local.
                                            setCheckoutBudget(mCheckoutMappingObject.cart.get(i));
                                        }
                                    }
                                    else
                                    {
                                        mCheckoutMappingObject.cart.get(i).categoryId = "";
                                        mCheckoutMappingObject.cart.get(i).costCenter = "Not set";
                                        mCheckoutMappingObject.cart.get(i).costCenterTotal = "";
                                    }
                                }
                            }
                        }
                        break;
                    // A country payer uses the same negative-order setting as a group payer.
                    case "country":
                        Country resultCountry = (Country) data.getSerializableExtra("payer");
                        if (resultCountry != null)
                        {
                            for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
                            {
                                if(mCheckoutMappingObject.cart.get(i).groupID.equals(tmpSelectedGroup))
                                {
                                    mCheckoutMappingObject.cart.get(i).payerType = "country";
                                    mCheckoutMappingObject.cart.get(i).payerId = resultCountry.id;
                                    mCheckoutMappingObject.cart.get(i).payer = resultCountry.name;

                                    List<Budget> budgets = getActiveBudgets(mCheckoutMappingObject.cart.get(i).payerType, mCheckoutMappingObject.cart.get(i).payerId, mCheckoutMappingObject.cart.get(i));
                                    if(budgets.size() > 0)
                                    {
                                        //we need to find if theres any budget that covers order total,
                                        int idx = -1;
                                        for(int j = 0; j < budgets.size(); j++)
                                        {
                                            if(Double.parseDouble(budgets.get(j).totalRaw) >= mCheckoutMappingObject.cart.get(i).totalPrice() ||
                                                    (budgets.get(j).settings.allowNegativeBudgetOrders.equals("true")))
                                            {
                                                //ok this one covers the group
                                                idx = j;
                                                break;
                                            }
                                        }

                                        if(idx == -1)
                                        {
                                            mCheckoutMappingObject.cart.get(i).categoryId = "";
                                            mCheckoutMappingObject.cart.get(i).costCenter = "Not set";
                                            mCheckoutMappingObject.cart.get(i).costCenterTotal = "";
                                        }
                                        else
                                        {
                                            mCheckoutMappingObject.cart.get(i).categoryId = budgets.get(idx).categoryId;
                                            mCheckoutMappingObject.cart.get(i).costCenter = budgets.get(idx).categoryName;
                                            mCheckoutMappingObject.cart.get(i).costCenterTotal = budgets.get(idx).total;
                                            setCheckoutBudget(mCheckoutMappingObject.cart.get(i));
                                        }
                                    }
                                    else
                                    {
                                        mCheckoutMappingObject.cart.get(i).categoryId = "";
                                        mCheckoutMappingObject.cart.get(i).costCenter = "Not set";
                                        mCheckoutMappingObject.cart.get(i).costCenterTotal = "";
                                    }
                                }
                            }
                        }
                        break;
                    // A user payer differs only in reading the users' negative-order setting and
                    // the user's userID.
                    case "user":
                        User resultUser = (User) data.getSerializableExtra("payer");
                        if (resultUser != null)
                        {
                            for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
                            {
                                if(mCheckoutMappingObject.cart.get(i).groupID.equals(tmpSelectedGroup))
                                {
                                    mCheckoutMappingObject.cart.get(i).payerType = "user";
                                    mCheckoutMappingObject.cart.get(i).payerId = resultUser.userID;
                                    mCheckoutMappingObject.cart.get(i).payer = resultUser.name;

                                    List<Budget> budgets = getActiveBudgets(mCheckoutMappingObject.cart.get(i).payerType, mCheckoutMappingObject.cart.get(i).payerId, mCheckoutMappingObject.cart.get(i));
                                    if(budgets.size() > 0)
                                    {
                                        //we need to find if theres any budget that covers order total,
                                        int idx = -1;
                                        for(int j = 0; j < budgets.size(); j++)
                                        {
                                            if(Double.parseDouble(budgets.get(j).totalRaw) >= mCheckoutMappingObject.cart.get(i).totalPrice() ||
                                                    (budgets.get(j).settings.allowNegativeBudgetOrdersUsers.equals("true")))
                                            {
                                                //ok this one covers the group
                                                idx = j;
                                                break;
                                            }
                                        }

                                        if(idx == -1)
                                        {
                                            mCheckoutMappingObject.cart.get(i).categoryId = "";
                                            mCheckoutMappingObject.cart.get(i).costCenter = "Not set";
                                            mCheckoutMappingObject.cart.get(i).costCenterTotal = "";
                                        }
                                        else
                                        {
                                            mCheckoutMappingObject.cart.get(i).categoryId = budgets.get(idx).categoryId;
                                            mCheckoutMappingObject.cart.get(i).costCenter = budgets.get(idx).categoryName;
                                            mCheckoutMappingObject.cart.get(i).costCenterTotal = budgets.get(idx).total;
                                            setCheckoutBudget(mCheckoutMappingObject.cart.get(i));
                                        }
                                    }
                                    else
                                    {
                                        mCheckoutMappingObject.cart.get(i).categoryId = "";
                                        mCheckoutMappingObject.cart.get(i).costCenter = "Not set";
                                        mCheckoutMappingObject.cart.get(i).costCenterTotal = "";
                                    }
                                }
                            }
                        }
                        break;
                }
                // The last budget chosen in the budget dialog is forgotten, and all rows are
                // redrawn with the new payer.
                mCheckoutBudget = null;
                mAdapter.notifyDataSetChanged();
            }
        }
        else if (requestCode == 4)
        {
            if (resultCode == RESULT_OK)
            {
                // Request code 4: questionnaire answers come back on a copy of the item or group
                // and are copied into the live model. setFor, set when the screen was opened, says
                // whether one item or a whole group was edited.
                String setFor = (String) data.getSerializableExtra("setFor");
                if(setFor.equals("cartItem"))
                {
                    CartItem cartItem = (CartItem) data.getSerializableExtra("cartItem");
                    for(CartGroup group : mCheckoutMappingObject.cart)
                    {
                        for(CartItem item : group.items)
                        {
                            // Items are matched by id across all groups.
                            if(item.id.equals(cartItem.id))
                            {
                                for(Field f1 : item.customFields)
                                {
                                    for(Field f2 : cartItem.customFields)
                                    {
                                        // Fields match on id and on identifier; Objects.equals
                                        // makes two null identifiers match.
                                        if(f1.id.equals(f2.id) && java.util.Objects.equals(f1.identifier, f2.identifier))
                                        {
                                            switch (f1.type)
                                            {
                                                case "text":
                                                case "datetime":
                                                case "date":
                                                case "textarea":
                                                    f1.value = f2.value;
                                                    break;
                                                case "radio":
                                                case "select":
                                                    f1.selectedValue = f2.selectedValue;
                                                    break;
                                                case "checkbox":
                                                case "multiselect":
                                                    // Selections and files are assigned by reference, so
                                                    // the field now holds the lists that came back in
                                                    // the result.
                                                    f1.selectedValues = f2.selectedValues;
                                                    break;
                                                case "file":
                                                    f1.selectedFiles = f2.selectedFiles;
                                                    break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else
                {
                    // Group results match the group by groupID, then each item by id, and copy
                    // fields the same way.
                    CartGroup cartGroup = (CartGroup) data.getSerializableExtra("cartGroup");
                    for(CartGroup group : mCheckoutMappingObject.cart)
                    {
                        if(group.groupID.equals(cartGroup.groupID))
                        {
                            for(CartItem item : group.items)
                            {
                                for(CartItem item2 : cartGroup.items)
                                {
                                    if(item.id.equals(item2.id))
                                    {
                                        for(Field f1 : item.customFields)
                                        {
                                            for(Field f2 : item2.customFields)
                                            {
                                                if(f1.id.equals(f2.id) && java.util.Objects.equals(f1.identifier, f2.identifier))
                                                {
                                                    switch (f1.type)
                                                    {
                                                        case "text":
                                                        case "datetime":
                                                        case "date":
                                                        case "textarea":
                                                            f1.value = f2.value;
                                                            break;
                                                        case "radio":
                                                        case "select":
                                                            f1.selectedValue = f2.selectedValue;
                                                            break;
                                                        case "checkbox":
                                                        case "multiselect":
                                                            f1.selectedValues = f2.selectedValues;
                                                            break;
                                                        case "file":
                                                            f1.selectedFiles = f2.selectedFiles;
                                                            break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // All rows are redrawn, which also recomputes each item's questionnaire status
                // during binding.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * System back shows the side menu instead of leaving the screen.
     */
    @Override
    public void onBackPressed()
    {
        sideMenu.showSlidingMenu();
    }

    /**
     * Removes an item on the server, then from its group and from the rows. pos is the row's
     * layout position when the removal was confirmed. The emptied CartGroup stays in
     * mCheckoutMappingObject.cart with no items. Afterwards checkCreativeRecipients re-evaluates
     * the creative recipient, which can show the checkout button again.
     */
    private void removeItem(CartGroup cartGroup, CartItem cartItem, int pos)
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        requestManager.jsonObjectRequest(Request.Method.POST, "orders/cart/remove/" + cartItem.id, null, response ->
        {
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);
            // A null parse, a success and a refusal all fall through to the recipient check and
            // redraw after this chain.
            if (result == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            else if (result.success.equals("true"))
            {
                // The loop breaks right after removing, so the for-each never continues over the
                // changed list.
                for (CartItem item : cartGroup.items)
                {
                    if (item.id.equals(cartItem.id))
                    {
                        cartGroup.items.remove(item);
                        break;
                    }
                }
                // When the removed item was the group's last, the group row sits just above it, so
                // both rows go. Example: rows header, groupA, itemA1, groupB, itemB1; removing
                // itemB1 at 4 removes rows 4 and 3.
                if (cartGroup.items.isEmpty())
                {
                    //if removed element is last one, remove both cartItem && cartGroup
                    mCheckoutList.remove(pos);
                    mCheckoutList.remove(pos - 1);
                    mAdapter.notifyItemRangeRemoved(pos - 1, 2);
                }
                else
                {
                    // Otherwise only the item row goes, and the rows above it are redrawn for
                    // their new totals.
                    mCheckoutList.remove(pos);
                    mAdapter.notifyItemRemoved(pos);
                    refreshParents(pos);
                }

                // When only the recipient header is left, the cart is empty, so the header is
                // cleared too and the empty label is shown.
                if (mCheckoutList.size() == 1)
                {
                    mCheckoutList.clear();
                    customActionBar.setOptionBtnGone();
                    customActionBar.showExtraBtn(false);
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                    rV.setVisibility(View.GONE);
                }
            }
            else
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), result.message);
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            checkCreativeRecipients();
            mAdapter.notifyDataSetChanged();
            mLoaderParent.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Clears the cart on the server. On success the rows are emptied and the buttons hidden, while
     * mCheckoutMappingObject keeps its parsed groups.
     */
    private void clearCart()
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        requestManager.jsonObjectRequest(Request.Method.GET, "orders/cart/clear", null, response ->
        {
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);
            if (result == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            else if (result.success.equals("true"))
            {
                mCheckoutList.clear();
                customActionBar.setOptionBtnGone();
                customActionBar.showExtraBtn(false);
                mTxtNothingFound.setVisibility(View.VISIBLE);
                rV.setVisibility(View.GONE);
            }
            else
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), result.message);
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            mAdapter.notifyDataSetChanged();
            mLoaderParent.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Sends a recipient for all items and stores the receivers the server returns. Each returned
     * receiver names its item by itemID and becomes that item's first receiver, replacing or being
     * added. mCheckoutRecipient ends as the last one matched, and a non-null recipient then
     * triggers setInitialPrimaryBudget for every group.
     */
    private void setCheckoutRecipient(Receiver receiver)
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        // Android's JSONObject.put removes the key for a null value, so receiver fields that are
        // null are left out of the body rather than sent as null.
        JSONObject data = new JSONObject();
        try
        {
            data.put("target_id", receiver.targetID);
            data.put("type", receiver.type);
            data.put("address", receiver.address);
            data.put("address_id", receiver.addressID);
            data.put("lat", receiver.lat);
            data.put("lng", receiver.lng);
            data.put("first_name", receiver.firstName);
            data.put("last_name", receiver.lastName);
            data.put("comercial", receiver.comercial);
            data.put("company_name", receiver.companyName);
            data.put("phone", receiver.phone);
            data.put("email", receiver.email);
            data.put("apartment_no", receiver.apartmentNo);
            data.put("locality", receiver.locality);
            data.put("country", receiver.country);
            data.put("state", receiver.state);
            data.put("postal_code", receiver.postalCode);
            data.put("custom_phone", receiver.customPhone);
            data.put("street_number", receiver.streetNumber);
            data.put("account_number", receiver.accountNumber);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        requestManager.jsonObjectRequest(Request.Method.POST, "orders/checkout/set-checkout-recipient", data, response ->
        {
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            CheckoutMappingObject checkoutMappingObject = new Gson().fromJson(response.toString(), CheckoutMappingObject.class);
            // On failure the model is left as it was, and mCheckoutRecipient is unchanged.
            if (checkoutMappingObject != null && checkoutMappingObject.success.equals("true"))
            {
                for (int i = 0; i < checkoutMappingObject.data.size(); i++)
                {
                    for (CartGroup cartGroup : mCheckoutMappingObject.cart)
                    {
                        for (int k = 0; k < cartGroup.items.size(); k++)
                        {
                            if (checkoutMappingObject.data.get(i).itemID.equals(cartGroup.items.get(k).id))
                            {
                                mCheckoutRecipient = checkoutMappingObject.data.get(i);
                                if (cartGroup.items.get(k).receivers.size() > 0)
                                {
                                    cartGroup.items.get(k).receivers.set(0, checkoutMappingObject.data.get(i));
                                }
                                else
                                {
                                    cartGroup.items.get(k).receivers.add(checkoutMappingObject.data.get(i));
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                // When no returned receiver matched any item, mCheckoutRecipient keeps its earlier
                // value. That value may still be non-null and trigger the budget step.
                if (mCheckoutRecipient != null)
                {
                    setInitialPrimaryBudget();
                }
            }
            else
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            mLoaderParent.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Re-derives payer and budget for every group with one setBudgetForCartNew call each, which
     * can mean one payments POST per group.
     */
    private void setInitialPrimaryBudget()
    {
        for (int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
        {
            setBudgetForCartNew(mCheckoutMappingObject.cart.get(i));
        }
    }

    /**
     * Picks a default payer and budget category for a group and saves them. A creative group first
     * tries its items' default payer group. Otherwise the search depends on the group total: a
     * free group prefers any payer with a positive budget, and a priced group walks the payer and
     * budget priority lists for an active budget. Both fall back to the largest budget, and a
     * priced group still without a payer gets the first payer of the preferred kind.
     */
    private void setBudgetForCartNew(CartGroup group)
    {
        boolean flag = false;
        // flag marks a free group, with total price 0, for which coverage of the total does not
        // matter.
        if (group.totalPrice() == 0)
        {
            flag = true;
        }

        boolean ok = false;

        // Both lists are comma separated: "user_group,user" gives payer kinds in order, and "3,5"
        // gives budget category ids in order.
        String[] payerPriority = group.payerPriority.split(",");
        String[] budgetPriority = group.budgetPriority.split(",");

        //check if defaultPayer exists
        if(group.orderType.equals("creatives"))
        {
            defaultPayer = null;
            //check if all creatives items has the same defaultPayer
            for(CartItem item : group.items)
            {
                // defaultPayer is an activity field and is cleared on entry, so a value left
                // by an earlier call does not carry into this comparison. Items without a
                // default group are skipped. The first mismatch clears defaultPayer and stops the
                // scan.
                if (item.defaultPayerGroup != null)
                {
                    if(defaultPayer == null)
                    {
                        defaultPayer = item.defaultPayerGroup;
                    }
                    else
                    {
                        if(defaultPayer.id.equals(item.defaultPayerGroup.id))
                        {

                        }
                        else
                        {
                            defaultPayer = null;
                            break;
                        }
                    }
                }
            }
            //otherwise match the items' default payer groups against the available payers
            if(defaultPayer == null)
            {
                for(CartItem item : group.items)
                {
                    if(item.defaultPayerGroup != null)
                    {
                        for(UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                        {
                            if(item.defaultPayerGroup.id.equals(userGroup.id))
                            {
                                defaultPayer = userGroup;
                            }
                        }
                    }
                }
            }

            // The default group is used only if it has a budget in the group's categories, active
            // or not.
            if(defaultPayer != null)
            {
                List<Budget> budgets = getActiveBudgets("group", defaultPayer.id, group);
                if(budgets.size() > 0)
                {
                    group.payerType = "group";
                    group.payerId = defaultPayer.id;
                    group.payer = defaultPayer.name;

                    // The first active budget in budgetPriority order becomes the cost center. If
                    // none is active, the payer is still set and ok is true, and the category
                    // stays as it was.
                    budgetLoop:
                    for(String budgetID : budgetPriority)
                    {
                        for(Budget budget : budgets)
                        {
                            if(budget.categoryId.equals(budgetID) && budget.active)
                            {
                                group.categoryId = budget.categoryId;
                                group.costCenter = budget.categoryName;
                                group.costCenterTotal = budget.total;
                                setCheckoutBudget(group);
                                break budgetLoop;
                            }
                        }
                    }

                    // Position 1 is the first group row. Other groups are redrawn when
                    // setCheckoutBudget's reply notifies the whole list.
                    if(mAdapter != null)
                        mAdapter.notifyItemRangeChanged(1, 1);

                    ok = true;
                }
            }
        }

        if (!ok)
        {
            // Free group: the first attempts look only for a payer with a positive budget, without
            // checking the order of the budget priority list.
            if (flag)
            {
                // For each payer kind in priority order, only one candidate is examined: the first
                // qualifying user group, or the first user. Its budgets are scanned from last to
                // first for a positive raw total. A candidate without one ends the whole priority
                // walk through break payerLoop.
                payerLoop:
                for (String aPayerPriority : payerPriority)
                {
                    if (aPayerPriority.equals("user_group"))
                    {
                        for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                        {
                            // The list's first group always passes the second test, so it is the
                            // group examined.
                            if (userGroup.isMain.equals("true") || mCheckoutMappingObject.payers.userGroups.get(0).id.equals(userGroup.id))
                            {
                                List<Budget> budgets = getActiveBudgets("group", userGroup.id, group);
                                int flag2 = 0;
                                // Scanning backwards takes the last positive budget in the payer's
                                // order: budgets 3 at 0.00 and 5 at 40.00 give budget 5.
                                for (int j = budgets.size() - 1; j >= 0; j--)
                                {
                                    if (Double.parseDouble(budgets.get(j).totalRaw) > 0)
                                    {
                                        flag2 = 1;
                                        group.payerType = "group";
                                        group.payerId = userGroup.id;
                                        group.payer = userGroup.name;
                                        group.categoryId = budgets.get(j).categoryId;
                                        group.costCenter = budgets.get(j).categoryName;
                                        group.costCenterTotal = budgets.get(j).total;
                                        if(mAdapter != null)
                                            mAdapter.notifyItemRangeChanged(1, 1);
                                        ok = true;
                                        break;
                                    }
                                }

                                // flag2 signals that a positive budget was taken. The break leaves
                                // the group loop, then ok leaves the priority loop.
                                if (flag2 == 1)
                                {
                                    //payer is set, budget is set, everything is set
                                    setCheckoutBudget(group);
                                    break;
                                }
                                //not good enough payer
                                break payerLoop;
                            }
                        }
                        //if ok exit payerPriority cycle
                        if (ok)
                            break;
                    }
                    else
                    {
                        for (User user : mCheckoutMappingObject.payers.users)
                        {
                            List<Budget> budgets = getActiveBudgets("user", user.userID, group);
                            int flag2 = 0;
                            for (int j = budgets.size() - 1; j >= 0; j--)
                            {
                                if (Double.parseDouble(budgets.get(j).totalRaw) > 0)
                                {
                                    flag2 = 1;

                                    group.payerType = "user";
                                    group.payerId = user.userID;
                                    group.payer = user.name;
                                    group.categoryId = budgets.get(j).categoryId;
                                    group.costCenter = budgets.get(j).categoryName;
                                    group.costCenterTotal = budgets.get(j).total;
                                    if(mAdapter != null)
                                        mAdapter.notifyItemRangeChanged(1, 1);
                                    ok = true;
                                    break;
                                }
                            }

                            if (flag2 == 1)
                            {
                                //payer is set, budget is set, everything is set
                                setCheckoutBudget(group);
                                break;
                            }
                            //not good enough payer
                            break payerLoop;
                        }
                        if (ok)
                            break;
                    }
                }

                //search thoroughly all of them, and choose the one with highest budget
                if (!ok)
                {
                    // Second try: the budget with the largest raw total across all users, then all
                    // groups. The comparison is strict, so on a tie the first one met, users
                    // before groups, is kept. The winner's payer fields are written onto the
                    // shared Budget object itself.
                    Budget max = null;

                    for (User user : mCheckoutMappingObject.payers.users)
                    {
                        List<Budget> budgets = getActiveBudgets("user", user.userID, group);
                        for (Budget budget : budgets)
                        {
                            if (max == null)
                            {
                                max = budget;
                                max.payerType = "user";
                                max.payerId = user.userID;
                                max.payer = user.name;
                            }
                            else
                            {
                                if (Double.parseDouble(max.totalRaw) < Double.parseDouble(budget.totalRaw))
                                {
                                    max = budget;
                                    max.payerType = "user";
                                    max.payerId = user.userID;
                                    max.payer = user.name;
                                }
                            }
                        }
                    }

                    for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                    {
                        List<Budget> budgets = getActiveBudgets("group", userGroup.id, group);
                        for (Budget budget : budgets)
                        {
                            if (max == null)
                            {
                                max = budget;
                                max.payerType = "group";
                                max.payerId = userGroup.id;
                                max.payer = userGroup.name;
                            }
                            else
                            {
                                if (Double.parseDouble(max.totalRaw) < Double.parseDouble(budget.totalRaw))
                                {
                                    max = budget;
                                    max.payerType = "group";
                                    max.payerId = userGroup.id;
                                    max.payer = userGroup.name;
                                }
                            }
                        }
                    }

                    // The largest budget is taken only when its total is positive. A largest total
                    // of 0 or below falls through to the priority walk.
                    if (max != null)
                    {
                        if (Double.parseDouble(max.totalRaw) > 0)
                        {
                            group.payerType = max.payerType;
                            group.payerId = max.payerId;
                            group.payer = max.payer;
                            group.categoryId = max.categoryId;
                            group.costCenter = max.categoryName;
                            group.costCenterTotal = max.total;
                            if(mAdapter != null)
                                mAdapter.notifyItemRangeChanged(1, 1);

                            //payer is set, budget is set, everything is set
                            setCheckoutBudget(group);
                            ok = true;
                        }
                    }
                }

                //fall back to the first payer that has a budget from the budget priority list
                if (!ok)
                {
                    // Last try for a free group, walking payer kind, budget priority and payer
                    // order. The first payer with a budget in a priority category becomes the
                    // payer even if that budget is inactive, and its category is applied only when
                    // active. The method returns right there.
                    for (String aPayerPriority : payerPriority)
                    {
                        if (aPayerPriority.equals("user_group"))
                        {
                            for (String aBudgetPriority : budgetPriority)
                            {
                                for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                                {
                                    List<Budget> budgets = getActiveBudgets("group", userGroup.id, group);
                                    for (int j = budgets.size() - 1; j >= 0; j--)
                                    {
                                        if (budgets.get(j).categoryId.equals(aBudgetPriority))
                                        {
                                            group.payerType = "group";
                                            group.payerId = userGroup.id;
                                            group.payer = userGroup.name;

                                            // An inactive budget sets the payer but leaves the
                                            // group's category unchanged.
                                            if(budgets.get(j).active)
                                            {
                                                group.categoryId = budgets.get(j).categoryId;
                                                group.costCenter = budgets.get(j).categoryName;
                                                group.costCenterTotal = budgets.get(j).total;

                                                //payer is set, budget is set, everything is set
                                                setCheckoutBudget(group);
                                            }

                                            if(mAdapter != null)
                                                mAdapter.notifyItemRangeChanged(1, 1);

                                            ok = true;
                                            //main return point
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        else
                        {
                            for (String aBudgetPriority : budgetPriority)
                            {
                                for (User user : mCheckoutMappingObject.payers.users)
                                {
                                    List<Budget> budgets = getActiveBudgets("user", user.userID, group);
                                    for (int j = budgets.size() - 1; j >= 0; j--)
                                    {
                                        if (budgets.get(j).categoryId.equals(aBudgetPriority))
                                        {
                                            group.payerType = "user";
                                            group.payerId = user.userID;
                                            group.payer = user.name;

                                            if(budgets.get(j).active)
                                            {
                                                group.categoryId = budgets.get(j).categoryId;
                                                group.costCenter = budgets.get(j).categoryName;
                                                group.costCenterTotal = budgets.get(j).total;
                                                //payer is set, budget is set, everything is set
                                                setCheckoutBudget(group);
                                            }

                                            if(mAdapter != null)
                                                mAdapter.notifyItemRangeChanged(1, 1);

                                            ok = true;
                                            //main return point
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // A free group never reaches the first-payer fallback at the end of the method.
                return;
            }
            else
            {
                // Priced group: for each payer kind, each budget category in priority order is
                // tried against every payer of that kind, and the first active budget found wins.
                // Example: budget priority "3,5", group G1 holds an active 5 and G2 an active 3.
                // Category 3 is tried first across all groups, so G2 wins.
                for (String aPayerPriority : payerPriority)
                {
                    if (aPayerPriority.equals("user_group"))
                    {
                        for (String aBudgetPriority : budgetPriority)
                        {
                            for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                            {
                                List<Budget> budgets = getActiveBudgets("group", userGroup.id, group);
                                for (int j = budgets.size() - 1; j >= 0; j--)
                                {
                                    // Only budgets marked active by getActiveBudgets qualify,
                                    // meaning they cover the total or allow negative orders.
                                    if (budgets.get(j).categoryId.equals(aBudgetPriority) && budgets.get(j).active)
                                    {
                                        group.payerType = "group";
                                        group.payerId = userGroup.id;
                                        group.payer = userGroup.name;
                                        group.categoryId = budgets.get(j).categoryId;
                                        group.costCenter = budgets.get(j).categoryName;
                                        group.costCenterTotal = budgets.get(j).total;

                                        if(mAdapter != null)
                                            mAdapter.notifyItemRangeChanged(1, 1);

                                        //payer is set, budget is set, everything is set
                                        setCheckoutBudget(group);

                                        ok = true;
                                        //and now break from main loop
                                        break;
                                    }
                                }
                                if (ok)
                                    break;
                            }
                            if (ok)
                                break;
                        }
                        if (ok)
                            break;
                    }
                    else
                    {
                        for (String aBudgetPriority : budgetPriority)
                        {
                            for (User user : mCheckoutMappingObject.payers.users)
                            {
                                List<Budget> budgets = getActiveBudgets("user", user.userID, group);
                                for (int j = budgets.size() - 1; j >= 0; j--)
                                {
                                    if (budgets.get(j).categoryId.equals(aBudgetPriority) && budgets.get(j).active)
                                    {
                                        group.payerType = "user";
                                        group.payerId = user.userID;
                                        group.payer = user.name;
                                        group.categoryId = budgets.get(j).categoryId;
                                        group.costCenter = budgets.get(j).categoryName;
                                        group.costCenterTotal = budgets.get(j).total;

                                        if(mAdapter != null)
                                            mAdapter.notifyItemRangeChanged(1, 1);

                                        //payer is set, budget is set, everything is set
                                        setCheckoutBudget(group);

                                        ok = true;
                                        //and now break from main loop
                                        break;
                                    }
                                }
                                if (ok)
                                    break;
                            }
                            if (ok)
                                break;
                        }
                        if (ok)
                            break;
                    }
                }

                //fall back to the budget with the highest value
                if (!ok)
                {
                    // Fallback: the largest raw total across users, then groups, with a strict
                    // comparison that keeps the first on ties. A positive winner sets the payer,
                    // and its category is applied and saved only when it is active.
                    Budget max = null;

                    for (User user : mCheckoutMappingObject.payers.users)
                    {
                        List<Budget> budgets = getActiveBudgets("user", user.userID, group);
                        for (Budget budget : budgets)
                        {
                            if (max == null)
                            {
                                max = budget;
                                max.payerType = "user";
                                max.payerId = user.userID;
                                max.payer = user.name;
                            }
                            else
                            {
                                if (Double.parseDouble(max.totalRaw) < Double.parseDouble(budget.totalRaw))
                                {
                                    max = budget;
                                    max.payerType = "user";
                                    max.payerId = user.userID;
                                    max.payer = user.name;
                                }
                            }
                        }
                    }

                    for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                    {
                        List<Budget> budgets = getActiveBudgets("group", userGroup.id, group);
                        for (Budget budget : budgets)
                        {
                            if (max == null)
                            {
                                max = budget;
                                max.payerType = "group";
                                max.payerId = userGroup.id;
                                max.payer = userGroup.name;
                            }
                            else
                            {
                                if (Double.parseDouble(max.totalRaw) < Double.parseDouble(budget.totalRaw))
                                {
                                    max = budget;
                                    max.payerType = "group";
                                    max.payerId = userGroup.id;
                                    max.payer = userGroup.name;
                                }
                            }
                        }
                    }

                    if (max != null)
                    {
                        if (Double.parseDouble(max.totalRaw) > 0)
                        {
                            group.payerType = max.payerType;
                            group.payerId = max.payerId;
                            group.payer = max.payer;
                            if(max.active)
                            {
                                group.categoryId = max.categoryId;
                                group.costCenter = max.categoryName;
                                group.costCenterTotal = max.total;
                                setCheckoutBudget(group);
                            }

                            if(mAdapter != null)
                                mAdapter.notifyItemRangeChanged(1, 1);
                            ok = true;
                        }
                    }
                }
            }
        }

        // Last resort when nothing matched: the first user group if the priority list starts with
        // "user_group" and groups exist, otherwise the first user. No budget is set and nothing is
        // saved.
        if (!ok && payerPriority.length > 0)
        {
            if (payerPriority[0].equals("user_group") && Validator.listHasItems(mCheckoutMappingObject.payers.userGroups))
            {
                group.payerType = "group";
                group.payerId = mCheckoutMappingObject.payers.userGroups.get(0).id;
                group.payer = mCheckoutMappingObject.payers.userGroups.get(0).name;
            }
            else
            {
                // This branch reads users.get(0), so it expects at least one user.
                group.payerType = "user";
                group.payerId = mCheckoutMappingObject.payers.users.get(0).userID;
                group.payer = mCheckoutMappingObject.payers.users.get(0).name;
            }

            if(mAdapter != null)
                mAdapter.notifyItemRangeChanged(1, 1);
        }
    }

    /**
     * Saves the group's payer and budget category as one payment row per item, with the item's
     * total as the amount. Each item needs a first receiver. Reading an absent one throws inside
     * the try and is caught, and the request then goes out with only group_id, because payments is
     * added after the loop.
     */
    private void setCheckoutBudget(CartGroup cartGroup)
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("group_id", cartGroup.groupID);
            JSONArray array = new JSONArray();
            for (int i = 0; i < cartGroup.items.size(); i++)
            {
                JSONObject obj = new JSONObject();

                // An existing payment's id is sent; an item with no payments yet sends "0".
                if (Validator.listHasItems(cartGroup.items.get(i).receivers.get(0).payments))
                {
                    obj.put("id", cartGroup.items.get(i).receivers.get(0).payments.get(0).paymentID);
                }
                else
                {
                    obj.put("id", "0");
                }

                obj.put("item_id", cartGroup.items.get(i).id);
                obj.put("payer_id", cartGroup.payerId);
                obj.put("payer_type", cartGroup.payerType);
                obj.put("receiver_id", cartGroup.items.get(i).receivers.get(0).receiverID);
                obj.put("target_id", cartGroup.items.get(i).receivers.get(0).targetID);
                obj.put("receiver_type", cartGroup.items.get(i).receivers.get(0).type);
                obj.put("data_type", "budget");
                obj.put("budget_category_id", cartGroup.categoryId);
                // The amount is per item, so a group of two items totalling 30 and 70 sends two
                // rows, 30 and 70, under the same category.
                obj.put("amount", cartGroup.items.get(i).totalPrice());
                array.put(obj);
            }
            jsonObject.put("payments", array);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "orders/checkout/save-payments-row", jsonObject, response ->
        {
            if (response == null)
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);
            // Success only redraws, since the group's fields were already set locally before the
            // call.
            if (result != null && result.success.equals("true"))
            {
                mAdapter.notifyDataSetChanged();
            }
            else
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            mLoaderParent.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns true when creative recipients agree and every item has at least one receiver. On the
     * first item without one, it opens a prompt leading to the recipient picker under request code
     * 1, unless that prompt is already showing. The group row, quantity arrows, questionnaire
     * actions and checkout call this first.
     */
    private boolean validateData()
    {
        // A recipient mismatch among creative items blocks every action that validates.
        if (!showRecipient)
        {
            Toast.makeText(this, "Recipient error", Toast.LENGTH_SHORT).show();
            return false;
        }

        boolean showAlert = false;
        for (int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
        {
            for (int k = 0; k < mCheckoutMappingObject.cart.get(i).items.size(); k++)
            {
                if (mCheckoutMappingObject.cart.get(i).items.get(k).receivers.size() < 1)
                {
                    showAlert = true;
                    if(customDialog == null || !customDialog.isShowing())
                    {
                        customDialog = new CustomDialog(this, 1, getString(R.string.recipient_not_set), getString(R.string.please_select_recipient_first));
                        customDialog.setBtnTitle1("Cancel");
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        customDialog.setBtnTitle2("Select Recipient");
                        // The prompt's second button opens the recipient picker with the contact
                        // types all items share, the items' contact tokens and the current
                        // recipient.
                        View.OnClickListener onClickListener = (View v) ->
                        {
                            customDialog.dismissDialog();
                            Intent intent = new Intent(this, CartRecipientSelect.class);
                            ArrayList<Token> tokens = availableTokens();
                            intent.putExtra("availableContacts", availableContacts());
                            intent.putExtra("tokens", tokens);
                            intent.putExtra("receiver", mCheckoutRecipient);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                        };
                        customDialog.setBtnOption2(onClickListener);
                    }
                    // Stops at the first item without a receiver; the outer break below then
                    // leaves the group loop.
                    break;
                }
            }
            if(showAlert)
            {
                break;
            }
        }
        return !showAlert;
    }

    /**
     * Checks, in this order, that every group has a payer, that every group has a budget category,
     * and that every item's questionnaire is complete. It shows a dialog for the first failure,
     * and checks all groups for one rule before starting the next rule.
     */
    private boolean validatePayerCostCenter()
    {
        for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
        {
            // A payer counts as absent only when neither its id nor its type passes stringIsSet.
            if(!Validator.stringIsSet(mCheckoutMappingObject.cart.get(i).payerId) && !Validator.stringIsSet(mCheckoutMappingObject.cart.get(i).payerType))
            {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.payer_not_set), getString(R.string.please_select_who_s_budget_first));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return false;
            }
        }

        for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
        {
            if(!Validator.stringIsSet(mCheckoutMappingObject.cart.get(i).categoryId))
            {
                CustomDialog customDialog = new CustomDialog(this, -1, mCheckoutMappingObject.cart.get(i).title + " " + getString(R.string.budget_not_set), getString(R.string.please_select_budget_category_first));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return false;
            }
        }

        for(int i = 0; i < mCheckoutMappingObject.cart.size(); i++)
        {
            for(int j = 0; j < mCheckoutMappingObject.cart.get(i).items.size(); j++)
            {
                // shippingQuestionnaire is computed while the item's row is bound, so this reads
                // the value from the item's last bind, or whatever value it held before if the row
                // was never bound.
                if(!mCheckoutMappingObject.cart.get(i).items.get(j).shippingQuestionnaire)
                {
                    CustomDialog customDialog = new CustomDialog(this, -1, mCheckoutMappingObject.cart.get(i).title + " " + mCheckoutMappingObject.cart.get(i).items.get(j).name, getString(R.string.please_complete_shipping_questinaires));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Places the order with a fixed body. Success is signalled by validation "successful", after
     * which the rows are cleared and the returned order number is shown. Any other reply shows
     * again the buttons that the checkout action hid.
     */
    private void checkoutCart()
    {
        mLoaderParent.setVisibility(View.VISIBLE);
        JSONObject data = new JSONObject();
        try
        {
            data.put("msg", "Order created");
            data.put("status", true);
            data.put("tab", 1);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        requestManager.jsonObjectRequest(Request.Method.POST, "orders/cart/create-order-test", data, response ->
        {
            // A failed call brings back the checkout and clear buttons so the user can try again.
            if (response == null)
            {
                customActionBar.setOptionBtnVisible();
                customActionBar.showExtraBtn(true);
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLoaderParent.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            CheckoutMappingObject checkoutMappingObject = new Gson().fromJson(response.toString(), CheckoutMappingObject.class);
            if (checkoutMappingObject != null && checkoutMappingObject.validation.equals("successful"))
            {
                mCheckoutList.clear();
                customActionBar.setOptionBtnGone();
                customActionBar.showExtraBtn(false);
                mTxtNothingFound.setVisibility(View.VISIBLE);
                rV.setVisibility(View.GONE);
                // The order number shown is read from orderCreatSuccessMsg.
                CustomDialog customDialog = new CustomDialog(this, 2, getString(R.string.order_placed_successfully), getString(R.string.your_order_number_is) + " #" + checkoutMappingObject.orderCreatSuccessMsg);
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            else
            {
                customActionBar.setOptionBtnVisible();
                customActionBar.showExtraBtn(true);
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            }
            mLoaderParent.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Returns a payer's display name, or "Not Selected" when either argument is null or no list
     * holds the id.
     */
    private String getPayerName(String payerID, String payerType)
    {
        String name = "Not Selected";
        if (payerID != null && payerType != null)
        {
            //a payer not found in its own list is looked up in the following lists
            switch (payerType)
            {
                case "user":
                    for (User user : mCheckoutMappingObject.payers.users)
                    {
                        // Ids are compared as integers, so "07" matches "7", and a non-numeric id
                        // throws NumberFormatException.
                        if (Integer.valueOf(user.userID).equals(Integer.valueOf(payerID)))
                        {
                            return user.name;
                        }
                    }
                // Example: type "user" with id 5, no user 5 but a group 5, returns the group's
                // name.
                case "group":
                    for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                    {
                        if (Integer.valueOf(userGroup.id).equals(Integer.valueOf(payerID)))
                        {
                            return userGroup.name;
                        }
                    }
                case "country":
                    for (Country country : mCheckoutMappingObject.payers.countries)
                    {
                        if (Integer.valueOf(country.id).equals(Integer.valueOf(payerID)))
                        {
                            return country.name;
                        }
                    }
                    break;
            }
        }
        return name;
    }

    /**
     * Returns the payer's budgets whose category is listed in the group's budgetCategories, in the
     * payer's own order, including those that do not cover the total. Budgets that cover the total
     * or allow negative orders get active set to true, and the others get it set to false.
     * Example: categories "3,5",
     * total 200, budget 3 at 150.00 and budget 5 at 500.00, negative orders off. Both are returned
     * and only budget 5 is marked active. An unknown payerType or an unmatched id gives an empty
     * list.
     */
    private List<Budget> getActiveBudgets(String payerType, String payerID, CartGroup cartGroup)
    {
        // The group's category list, for example "3,5", is turned into a set for membership tests.
        // The result keeps the payer's own budget order.
        List<String> priorities = new ArrayList<>(Arrays.asList(cartGroup.budgetCategories.split(",")));
        Set<String> mPriorities = new HashSet<>(priorities);
        List<Budget> activeBudgets = new ArrayList<>();
        switch (payerType)
        {
            case "group":
                for (UserGroup userGroup : mCheckoutMappingObject.payers.userGroups)
                {
                    // Ids are compared as integers, so a non-numeric id throws
                    // NumberFormatException.
                    if (Integer.valueOf(userGroup.id).equals(Integer.valueOf(payerID)))
                    {
                        for (Budget budget : userGroup.budgets)
                        {
                            if(mPriorities.contains(budget.categoryId))
                            {
                                // active is written onto the shared Budget objects in the payer
                                // lists. A later reader therefore sees the flag from the most
                                // recent call, which may have been made for another group.
                                budget.active = false;
                                if(Double.parseDouble(budget.totalRaw) >= cartGroup.totalPrice() || budget.settings.allowNegativeBudgetOrders.equals("true"))
                                {
                                    budget.active = true;
                                }
                                activeBudgets.add(budget);
                            }
                        }
                    }
                }
                break;
            case "user":
                for (User user : mCheckoutMappingObject.payers.users)
                {
                    if (Integer.valueOf(user.userID).equals(Integer.valueOf(payerID)))
                    {
                        for (Budget budget : user.budgets)
                        {
                            if(mPriorities.contains(budget.categoryId))
                            {
                                budget.active = false;
                                if(Double.parseDouble(budget.totalRaw) >= cartGroup.totalPrice() || budget.settings.allowNegativeBudgetOrdersUsers.equals("true"))
                                {
                                    budget.active = true;
                                }
                                activeBudgets.add(budget);
                            }
                        }
                    }
                }
                break;
            case "country":
                for (Country country : mCheckoutMappingObject.payers.countries)
                {
                    if (Integer.valueOf(country.id).equals(Integer.valueOf(payerID)))
                    {
                        for (Budget budget : country.budgets)
                        {
                            if(mPriorities.contains(budget.categoryId))
                            {
                                budget.active = false;
                                if(Double.parseDouble(budget.totalRaw) >= cartGroup.totalPrice() || budget.settings.allowNegativeBudgetOrders.equals("true"))
                                {
                                    budget.active = true;
                                }
                                activeBudgets.add(budget);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
        return activeBudgets;
    }

    /**
     * Builds a receiver from the first non-null argument, in the order dealer, event, user, with
     * comercial "0". A user receiver needs an address: when the user's first address has id 0, the
     * address picker opens and null is returned. All-null arguments also give null.
     */
    private Receiver createReceiver(Dealer dealer, Event event, User user)
    {
        if (dealer != null)
        {
            Receiver recipient = new Receiver();
            recipient.targetID = dealer.dealerId;
            recipient.type = "dealers";
            recipient.name = dealer.name;
            recipient.comercial = "0";

            recipient.address = dealer.address;
            recipient.addressID = dealer.addressID;
            recipient.lat = dealer.latitude;
            recipient.lng = dealer.longitude;

            recipient.addresses = dealer.addresses;
            return recipient;
        }
        else if (event != null)
        {
            Receiver recipient = new Receiver();
            // The event's address id is found by matching its address text among its addresses;
            // with no match it stays empty.
            String event_addressID = "";
            for (Address address : event.addresses)
            {
                if (address.address.equals(event.address))
                {
                    event_addressID = address.addressID;
                    break;
                }
            }
            recipient.targetID = event.eventID;
            recipient.type = "events";
            recipient.name = event.name;
            recipient.comercial = "0";

            recipient.address = event.address;
            recipient.addressID = event_addressID;
            recipient.lat = event.latitude;
            recipient.lng = event.longitude;

            recipient.addresses = event.addresses;
            return recipient;
        }
        else if (user != null)
        {
            Receiver recipient = new Receiver();
            recipient.targetID = user.userID;
            recipient.type = "users";
            recipient.comercial = "0";
            recipient.email = user.email;
            recipient.phone = user.phone;

            //format the name first
            String[] parts = user.name.split(" ");
            // The name splits on single spaces. "A" gives only a first name, "A B" gives both, and
            // "A B C" gives first name "A" and last name "B C". A name made only of spaces splits
            // into no parts, and both names stay empty.
            if (parts.length == 0)
            {
                recipient.firstName = "";
                recipient.lastName = "";
            }
            else if (parts.length == 1)
            {
                recipient.firstName = parts[0];
                recipient.lastName = "";
            }
            else if (parts.length == 2)
            {
                recipient.firstName = parts[0];
                recipient.lastName = parts[1];
            }
            else
            {
                recipient.firstName = parts[0];
                String lastName = "";
                for (int i = 1; i < parts.length; i++)
                {
                    if (i == 1)
                    {
                        lastName = parts[i];
                    }
                    else
                    {
                        lastName += " " + parts[i];
                    }
                }
                recipient.lastName = lastName;
            }

            //get address
            Address address = user.addresses.get(0);
            // Only the first address is read, so a user is expected to have at least one. Its id
            // is parsed as an integer.
            if (Integer.valueOf(address.addressID).equals(0))
            {
                Intent intent = new Intent(this, CartRecipientAddressSelect.class);
                intent.putExtra("receiver", recipient);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                // null tells the caller not to post yet; the picker's receiver arrives later under
                // request code 2.
                return null;
            }
            else
            {
                recipient.address = address.address;
                recipient.addressID = address.addressID;
                recipient.lat = address.lat;
                recipient.lng = address.lng;
            }
            return recipient;
        }
        return null;
    }

    /**
     * Gathers the contact types supported by every item that lists any, in first-seen order. Items
     * with no listed types are ignored.
     */
    public ArrayList<String> availableContacts()
    {
        ArrayList<String> availableContacts = new ArrayList<>();
        for(CartGroup group : mCheckoutMappingObject.cart)
        {
            for(CartItem item : group.items)
            {
                if (Validator.stringIsSet(item.available_contact_types))
                {
                    List<String> remoteContacts = new ArrayList<>(Arrays.asList(item.available_contact_types.split(",")));
                    for(String available : remoteContacts)
                    {
                        if(!availableContacts.contains(available))
                        {
                            availableContacts.add(available);
                        }
                    }
                }
            }
        }

        //keep only contact types shared by every item that lists contact types
        List<String> commonContacts = new ArrayList<>();
        for(CartGroup group : mCheckoutMappingObject.cart)
        {
            for(CartItem item : group.items)
            {
                if (Validator.stringIsSet(item.available_contact_types))
                {
                    List<String> remoteContacts = new ArrayList<>(Arrays.asList(item.available_contact_types.split(",")));
                    for(String available : availableContacts)
                    {
                        if(!remoteContacts.contains(available))
                        {
                            commonContacts.add(available);
                        }
                    }
                }
            }
        }
        // Example: item one lists "email,sms" and item two lists "email". The union is email and
        // sms, item two lacks sms, so only email remains.
        availableContacts.removeAll(commonContacts);
        return availableContacts;
    }

    public ArrayList<Token> availableTokens()
    {
        //collect the contact tokens of all items, tagged with the item's derived id
        ArrayList<Token> availableTokens = new ArrayList<>();
        for(CartGroup group : mCheckoutMappingObject.cart)
        {
            for(CartItem item : group.items)
            {
                if(item.contactTokens != null)
                {
                    for(Token token : item.contactTokens)
                    {
                        // Each token is tagged in place with its item's derivedID, so the Token
                        // objects held by the items change too.
                        token.tiering_id = item.derivedID;
                        availableTokens.add(token);
                    }
                }
            }
        }
        return availableTokens;
    }

    /**
     * Renders mCheckoutList. The header row handles recipient selection; group rows show totals,
     * payer and cost center and open the option dialog; item rows handle quantity, removal and the
     * questionnaire. Items of a collapsed group are not drawn because toggleItemGroup takes their
     * rows out of the list.
     */
    private class CheckoutListAdapter extends RecyclerView.Adapter
    {
        /**
         * View type 2, used for item rows and for any row without a type, has no named constant.
         */
        private final int VIEW_HEADER = 0, VIEW_CART_GROUP = 1;

        /**
         * Maps the row's "type" to a view type: header 0, cartGroup 1, and 2 for items or for rows
         * without a type.
         */
        @Override
        public int getItemViewType(int position)
        {
            String type = (String) mCheckoutList.get(position).get("type");

            if (type == null)
            {
                return 2;
            }
            if (type.equals("header"))
            {
                return VIEW_HEADER;
            }
            else if (type.equals("cartGroup"))
            {
                return VIEW_CART_GROUP;
            }
            else
            {
                //VIEW_CART_ITEM
                return 2;
            }
        }

        /**
         * Inflates per type; anything that is neither a header nor a group gets the item layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder holder;

            if (viewType == VIEW_HEADER)
            {
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_checkout_header, parent, false);
                holder = new CartHeaderHolder(v1);
            }
            else if (viewType == VIEW_CART_GROUP)
            {
                View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_checkout_group, parent, false);
                holder = new CartGroupHolder(v2);
            }
            else
            {
                View v3 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_checkout_item, parent, false);
                holder = new ItemHolder(v3);
            }
            return holder;
        }

        /**
         * Binds by holder class. Listeners are attached again on every bind and capture this
         * bind's objects.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            if (holder instanceof CartHeaderHolder)
            {
                // The header's look depends on showRecipient. It uses normal colors with a tap
                // hint, or red with a fixed message and no hint when creative recipients disagree.
                if ("recipient".equals(mCheckoutList.get(position).get("subtype").toString()))
                {
                    if(showRecipient)
                    {
                        ((CartHeaderHolder) holder).linearLayout.setBackgroundColor(ContextCompat.getColor(CartCheckout.this, R.color.white));
                        ((CartHeaderHolder) holder).txtTitle.setTextColor(ContextCompat.getColor(CartCheckout.this, R.color.grey));
                        ((CartHeaderHolder) holder).txtTap.setVisibility(View.VISIBLE);
                        // Creative carts can only edit the address, so the hint says so.
                        if(creativeRecipient)
                        {
                            ((CartHeaderHolder) holder).txtTap.setText(getText(R.string.tap_to_edit_address));
                        }
                        else
                        {
                            ((CartHeaderHolder) holder).txtTap.setText(getText(R.string.tap_to_select_recipient));
                        }
                        if (mCheckoutRecipient != null)
                        {
                            ((CartHeaderHolder) holder).txtTitle.setText(mCheckoutList.get(position).get("title").toString() + ": " + mCheckoutRecipient.getName());
                        }
                        else
                        {
                            ((CartHeaderHolder) holder).txtTitle.setText(mCheckoutList.get(position).get("title").toString());
                        }
                    }
                    else
                    {
                        ((CartHeaderHolder) holder).linearLayout.setBackgroundColor(ContextCompat.getColor(CartCheckout.this, R.color.red));
                        ((CartHeaderHolder) holder).txtTitle.setTextColor(ContextCompat.getColor(CartCheckout.this, R.color.white));
                        ((CartHeaderHolder) holder).txtTap.setVisibility(View.GONE);
                        ((CartHeaderHolder) holder).txtTitle.setText(getText(R.string.cart_contains_items));
                    }
                }

                // Click handlers are attached only while recipients agree.
                if ("recipient".equals(mCheckoutList.get(position).get("subtype").toString()) && showRecipient)
                {
                    if (mCheckoutRecipient != null)
                    {
                        //recipient is set for order
                        ((CartHeaderHolder) holder).linearLayout.setOnClickListener((View v) ->
                        {
                            // With creative items only the address can change, so the dialog
                            // offers just the address picker, under request code 2.
                            if(creativeRecipient)
                            {
                                //creative orders only allow editing the address
                                CustomDialog customDialog = new CustomDialog(CartCheckout.this, 2, mCheckoutRecipient.getName(), "");
                                customDialog.setBtnTitle1(getString(R.string.edit_address));
                                customDialog.setBtnOption1((View view) ->
                                {
                                    customDialog.dismissDialog();
                                    Intent intent = new Intent(CartCheckout.this, CartRecipientAddressSelect.class);
                                    intent.putExtra("receiver", mCheckoutRecipient);
                                    startActivityForResult(intent, 2);
                                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                                });
                            }
                            else
                            {
                                // Otherwise the dialog offers changing the recipient, under
                                // request code 1, or editing its address, under request code 2.
                                CustomDialog customDialog = new CustomDialog(CartCheckout.this, 1, mCheckoutRecipient.getName(), "");
                                customDialog.setBtnTitle1(getString(R.string.change_recipient));
                                customDialog.setBtnTitle2(getString(R.string.edit_address));
                                customDialog.setBtnOption1((View view) ->
                                {
                                    customDialog.dismissDialog();
                                    Intent intent = new Intent(CartCheckout.this, CartRecipientSelect.class);
                                    ArrayList<Token> tokens = availableTokens();
                                    intent.putExtra("availableContacts", availableContacts());
                                    intent.putExtra("tokens", tokens);
                                    intent.putExtra("receiver", mCheckoutRecipient);
                                    startActivityForResult(intent, 1);
                                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                                });
                                customDialog.setBtnOption2((View view) ->
                                {
                                    customDialog.dismissDialog();
                                    Intent intent = new Intent(CartCheckout.this, CartRecipientAddressSelect.class);
                                    intent.putExtra("receiver", mCheckoutRecipient);
                                    startActivityForResult(intent, 2);
                                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                                });
                            }
                        });
                    }
                    else
                    {
                        //recipient is not set for order
                        ((CartHeaderHolder) holder).linearLayout.setOnClickListener((View v) ->
                        {
                            // With no recipient yet, a tap opens the recipient picker directly,
                            // without passing a current receiver.
                            Intent intent = new Intent(CartCheckout.this, CartRecipientSelect.class);
                            ArrayList<Token> tokens = availableTokens();
                            intent.putExtra("availableContacts", availableContacts());
                            intent.putExtra("tokens", tokens);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                        });
                    }
                }
            }
            else if (holder instanceof CartGroupHolder)
            {
                // Totals come from the group's items at bind time, so quantity changes and
                // removals show once the row is notified.
                final CartGroup cartGroup = (CartGroup) mCheckoutList.get(position).get("cartGroup");
                ((CartGroupHolder) holder).txtTitle.setText(cartGroup.title);
                ((CartGroupHolder) holder).txtQuantity.setText(getString(R.string.total_quantity).toUpperCase() + ": " + cartGroup.totalQuantity());
                ((CartGroupHolder) holder).txtTotal.setText(getString(R.string.total).toUpperCase() + ": $ " + TextFormatting.convertToDouble(String.valueOf(cartGroup.totalPrice())));

                // The arrow reflects isExpanded. Tapping it toggles the group's item rows using
                // the row's current layout position.
                if (cartGroup.isExpanded)
                {
                    ((CartGroupHolder) holder).imgArrow.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_up));
                }
                else
                {
                    ((CartGroupHolder) holder).imgArrow.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_down));
                }

                ((CartGroupHolder) holder).imgArrow.setColorFilter(Settings.getThemeColor(CartCheckout.this));

                ((CartGroupHolder) holder).imgArrowFrame.setOnClickListener((View v) -> toggleItemGroup(cartGroup, holder.getLayoutPosition()));
                ((CartGroupHolder) holder).linearLayout.setOnClickListener((View v) ->
                {
                    // The option dialog opens only after validateData, so when an item has no
                    // recipient the tap leads to recipient selection instead.
                    if (validateData())
                    {
                        showCartGroupOptionDialog(position, cartGroup);
                    }
                });

                ((CartGroupHolder) holder).txtPayer.setText(getText(R.string.payer) + ": " + cartGroup.payer);

                // The formatted budget total is appended in parentheses only when it is set, so a
                // "Not set" cost center shows no total.
                if(Validator.stringIsSet(cartGroup.costCenterTotal))
                {
                    ((CartGroupHolder) holder).txtCostCenter.setText(getText(R.string.cost_center) + ": " + cartGroup.costCenter +  " (" + cartGroup.costCenterTotal + ")");
                }
                else
                {
                    ((CartGroupHolder) holder).txtCostCenter.setText(getText(R.string.cost_center) + ": " + cartGroup.costCenter);
                }
                // The hint mentions the payer only when the access check allows setting it,
                // matching the option dialog.
                if (Settings.hasAccess("BR.orders.checkout") != 0)
                {
                    ((CartGroupHolder) holder).txtTap.setText(getString(R.string.tap_to_edit_payer_or_cost_center_for_group));
                }
                else
                {
                    ((CartGroupHolder) holder).txtTap.setText(getString(R.string.tap_to_edit_cost_center_for_group));
                }

                //cart message
                if(Validator.stringIsSet(cartGroup.cartMessage))
                {
                    ((CartGroupHolder) holder).txtMessage.setText(TextFormatting.fromHtml(cartGroup.cartMessage));
                    ((CartGroupHolder) holder).txtMessage.setVisibility(View.VISIBLE);
                }
                else
                {
                    ((CartGroupHolder) holder).txtMessage.setVisibility(View.GONE);
                }
            }
            else if (holder instanceof ItemHolder)
            {
                final CartItem cartItem = (CartItem) (mCheckoutList.get(position).get("cartItem"));
                final CartGroup cartGroup = (CartGroup) mCheckoutList.get(position).get("cartGroup");

                // Rows missing either object are left unbound.
                if (cartItem == null || cartGroup == null)
                {
                    return;
                }

                ((ItemHolder) holder).openActions.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_left));
                ((ItemHolder) holder).collapse = false;
                ((ItemHolder) holder).openActions.setOnClickListener((View button) ->
                {
                    // collapse tracks whether the swipe actions are open, and the arrow toggles
                    // them. Listeners from an earlier bind of this recycled holder are removed
                    // first. The listener below keeps collapse and the icon in step when the user
                    // swipes by hand.
                    if (((ItemHolder) holder).collapse)
                    {
                        ((ItemHolder) holder).swipeLayout.close(true);
                        ((ItemHolder) holder).openActions.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_left));
                        ((ItemHolder) holder).collapse = false;
                    }
                    else
                    {
                        ((ItemHolder) holder).swipeLayout.open(true);
                        ((ItemHolder) holder).openActions.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_right));
                        ((ItemHolder) holder).collapse = true;
                    }
                });

                ((ItemHolder) holder).swipeLayout.removeAllSwipeListener();
                ((ItemHolder) holder).swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener()
                {
                    @Override
                    public void onStartOpen(SwipeLayout layout)
                    {

                    }

                    @Override
                    public void onOpen(SwipeLayout layout)
                    {
                        ((ItemHolder) holder).openActions.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_right));
                        ((ItemHolder) holder).collapse = true;
                    }

                    @Override
                    public void onStartClose(SwipeLayout layout)
                    {

                    }

                    @Override
                    public void onClose(SwipeLayout layout)
                    {
                        ((ItemHolder) holder).openActions.setImageDrawable(ContextCompat.getDrawable(CartCheckout.this, R.drawable.zzz_chevron_left));
                        ((ItemHolder) holder).collapse = false;
                    }

                    // During a drag collapse is set false, so a tap on the arrow right after a
                    // drag opens the actions. onOpen sets it back to true once the swipe settles
                    // open.
                    @Override
                    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset)
                    {
                        ((ItemHolder) holder).collapse = false;
                    }

                    @Override
                    public void onHandRelease(SwipeLayout layout, float xvel, float yvel)
                    {

                    }
                });

                //set quantity arrows
                if (cartItem.type.equals("creatives") || cartItem.type.equals("custom"))
                {
                    ((ItemHolder) holder).imgArrowIncreaseQuantity.setColorFilter(Settings.getThemeColor(CartCheckout.this));
                }
                else
                {
                    // Creative and custom items have no quantity cap; other items compare the
                    // quantity with maxQty parsed as a number. Example: quantity 4 and maxQty "5"
                    // keep the arrow active. A tap sends 5, and the next bind greys the arrow
                    // because 5 < 5 is false.
                    if ((double) cartItem.quantity() < Double.parseDouble(cartItem.maxQty))
                    {
                        ((ItemHolder) holder).imgArrowIncreaseQuantity.setColorFilter(Settings.getThemeColor(CartCheckout.this));
                    }
                    else
                    {
                        ((ItemHolder) holder).imgArrowIncreaseQuantity.setColorFilter(ContextCompat.getColor(CartCheckout.this, R.color.mega_light_grey));
                    }
                }

                ((ItemHolder) holder).imgArrowIncreaseQuantity.setOnClickListener((View v) ->
                {
                    // Quantity changes also require validateData to pass. A greyed arrow still
                    // receives taps, which the same limit check then ignores.
                    if (validateData())
                    {
                        if ((cartItem.type.equals("creatives") || cartItem.type.equals("custom")))
                        {
                            cartItem.chosenQty = Integer.toString(cartItem.quantity() + 1);
                            updateQuantity(cartItem);
                        }
                        else
                        {
                            if ((double) cartItem.quantity() < Double.parseDouble(cartItem.maxQty))
                            {
                                cartItem.chosenQty = Integer.toString(cartItem.quantity() + 1);
                                updateQuantity(cartItem);
                            }
                        }
                    }
                });


                ((ItemHolder) holder).txtAdjustQuantity.setText(String.format(Locale.getDefault(), "%d", cartItem.quantity()));

                // Decrease is allowed only above 1, so getting rid of an item needs the delete
                // action.
                if (cartItem.quantity() > 1)
                {
                    ((ItemHolder) holder).imgArrowDecreaseQuantity.setColorFilter(Settings.getThemeColor(CartCheckout.this));
                }
                else
                {
                    ((ItemHolder) holder).imgArrowDecreaseQuantity.setColorFilter(ContextCompat.getColor(CartCheckout.this, R.color.mega_light_grey));
                }

                ((ItemHolder) holder).imgArrowDecreaseQuantity.setOnClickListener((View v) ->
                {
                    if (validateData())
                    {
                        if (cartItem.quantity() > 1)
                        {
                            cartItem.chosenQty = Integer.toString(cartItem.quantity() - 1);
                            updateQuantity(cartItem);
                        }
                    }
                });

                //delete item
                ((ItemHolder) holder).btnDelete.setOnClickListener((View v) ->
                {
                    CustomDialog customDialog = new CustomDialog(CartCheckout.this, 0, getString(R.string.remove_item), getString(R.string.do_you_really_want_to_remove) + " " + cartItem.name.trim() + "?\n");
                    customDialog.setBtnTitle1(getString(R.string.yes));
                    customDialog.setBtnOption1((View view) ->
                    {
                        customDialog.dismissDialog();
                        // The layout position is read when the removal is confirmed, not at bind
                        // time, since rows above may have been removed or collapsed in between.
                        removeItem(cartGroup, cartItem, holder.getLayoutPosition());
                    });
                    customDialog.setBtnTitle2(getString(R.string.no));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });

                //item avatar
                ((ItemHolder) holder).spinner.setBarColor(Settings.getThemeColor(CartCheckout.this));
                ((ItemHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(CartCheckout.this));
                ((ItemHolder) holder).spinner.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).spinner.spin();
                // The spinner is started before loading, and S3FileDownloader receives both the
                // spinner and the image view.
                S3FileDownloader.setImage(cartItem.mainImage.tKey(), CartCheckout.this, ((ItemHolder) holder).spinner, ((ItemHolder) holder).imgAvatar);
                ((ItemHolder) holder).txtTitle.setText(cartItem.name.trim());

                // An allocated value of 1 shows the allocation label, named after the allocation
                // group when it has a name.
                if (cartItem.allocated == 1)
                {
                    //there are allocations for this item
                    ((ItemHolder) holder).txtAllocated.setVisibility(View.VISIBLE);
                    if (Validator.stringIsSet(cartItem.allocationData.allocatedGroupName))
                    {
                        ((ItemHolder) holder).txtAllocated.setText(cartItem.allocationData.allocatedGroupName + " " + getText(R.string.allocations));
                    }
                    else
                    {
                        ((ItemHolder) holder).txtAllocated.setText(getText(R.string.private_allocations));
                    }
                }
                else
                {
                    ((ItemHolder) holder).txtAllocated.setVisibility(View.GONE);
                }

                if (Validator.stringIsSet(cartItem.sku))
                {
                    ((ItemHolder) holder).txtSKU.setText(TextFormatting.fromHtml("<b>SKU: </b>" + cartItem.sku.trim()));
                    ((ItemHolder) holder).txtSKU.setVisibility(View.VISIBLE);
                }
                else
                {
                    ((ItemHolder) holder).txtSKU.setVisibility(View.GONE);
                }

                ((ItemHolder) holder).txtPrice.setText(TextFormatting.fromHtml("<b>" + "Price: " + "</b>" + "$ " + cartItem.itemPrice()));
                ((ItemHolder) holder).txtQuantity.setText(TextFormatting.fromHtml("<b>" + "Quantity: " + "</b>" + cartItem.quantity()));

                // Works out whether the item's questionnaire is complete. Each field sets the flag
                // to true, and a required, unanswered field sets it false. The breaks inside the
                // switch leave only the switch; the check after it stops the loop. An item with no
                // custom fields keeps the flag it already had.
                for (Field customField : cartItem.customFields)
                {
                    cartItem.shippingQuestionnaire = true;
                    switch (customField.type)
                    {
                        case "text":
                        case "textarea":
                            if (customField.required.equals("1"))
                            {
                                // A required text field with id "0" is checked only when the item
                                // has receivers and the first is not a dealer. It is skipped for
                                // dealer recipients and for items without receivers.
                                if (customField.id.equals("0"))
                                {
                                    if (Validator.listHasItems(cartItem.receivers))
                                    {
                                        if (!cartItem.receivers.get(0).type.equals("dealers"))
                                        {
                                            if (!Validator.stringIsSet(customField.value))
                                            {
                                                cartItem.shippingQuestionnaire = false;
                                                break;
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (!Validator.stringIsSet(customField.value))
                                    {
                                        cartItem.shippingQuestionnaire = false;
                                        break;
                                    }
                                }
                            }
                            break;
                        case "select":
                        case "radio":
                            if (customField.required.equals("1"))
                            {
                                // A required choice field with id "0" is checked only when the
                                // item has receivers. It is satisfied when its first option is
                                // marked forced, even with nothing chosen.
                                if (customField.id.equals("0"))
                                {
                                    if (Validator.listHasItems(cartItem.receivers))
                                    {
                                        if (!Validator.stringIsSet(customField.selectedValue.optionID))
                                        {
                                            if (Validator.listHasItems(customField.options))
                                            {
                                                if (!customField.options.get(0).forced)
                                                {
                                                    cartItem.shippingQuestionnaire = false;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                else
                                {
                                    if (!Validator.stringIsSet(customField.selectedValue.optionID))
                                    {
                                        cartItem.shippingQuestionnaire = false;
                                        break;
                                    }
                                }
                            }
                            break;
                        // Date fields need only a non-empty value; "file" fields are not checked
                        // here at all.
                        case "datetime":
                        case "date":
                            if (customField.required.equals("1"))
                            {
                                if (!Validator.stringIsSet(customField.value))
                                {
                                    cartItem.shippingQuestionnaire = false;
                                    break;
                                }
                            }
                            break;
                        // Multi-choice fields need at least one selected option.
                        case "checkbox":
                        case "multiselect":
                            if (customField.required.equals("1"))
                            {
                                if (customField.selectedValues.size() == 0)
                                {
                                    cartItem.shippingQuestionnaire = false;
                                    break;
                                }
                            }
                            break;
                    }
                    //if one check fails, don't advance further with loop
                    if(!cartItem.shippingQuestionnaire)
                    {
                        break;
                    }
                }

                // Only items with custom fields show the questionnaire line and make the row
                // tappable. Other items clear any listener left from an earlier bind of this
                // recycled holder.
                if(cartItem.customFields.size() > 0)
                {
                    ((ItemHolder) holder).shippingQuestionnaire.setVisibility(View.VISIBLE);
                    if (cartItem.shippingQuestionnaire)
                    {
                        ((ItemHolder) holder).shippingQuestionnaire.setText(TextFormatting.fromHtml("<b>" + "Shipping Questionnaire: " + "</b>" + " Completed"));
                    }
                    else
                    {
                        ((ItemHolder) holder).shippingQuestionnaire.setText(TextFormatting.fromHtml("<b>" + "<font color=#e72812>" + " Shipping Questionnaire: " + "</font>" + "</b>" + " Not Completed. Tap to complete"));
                    }

                    ((ItemHolder) holder).itemRow.setOnClickListener((View v) ->
                    {
                        if(validateData())
                        {
                            // As in the group action, the current recipient is added to an item
                            // without receivers. The screen then opens under request code 4 with
                            // setFor "cartItem".
                            if(cartItem.receivers.size() < 1)
                            {
                                cartItem.receivers.add(0, mCheckoutRecipient);
                            }
                            Intent intent = new Intent(CartCheckout.this, ShippingQuestionnaire.class);
                            intent.putExtra("cartItem", cartItem);
                            intent.putExtra("cartGroup", cartGroup);
                            intent.putExtra("setFor", "cartItem");
                            startActivityForResult(intent, 4);
                            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                        }
                    });
                }
                else
                {
                    ((ItemHolder) holder).shippingQuestionnaire.setVisibility(View.GONE);
                    ((ItemHolder) holder).itemRow.setOnClickListener(null);
                }

                ((ItemHolder) holder).txtTotalPrice.setText(TextFormatting.fromHtml("<b>" + "Total: " + "</b>" + "$ " + TextFormatting.convertToDouble(String.valueOf(cartItem.totalPrice()))));

                final int background = Settings.getThemeAlphaColor(CartCheckout.this);
                ((ItemHolder) holder).swipeLayout.setBackgroundColor(background);
            }
        }

        @Override
        public int getItemCount()
        {
            return mCheckoutList.size();
        }

        /**
         * Views of the recipient header row.
         */
        private class CartHeaderHolder extends RecyclerView.ViewHolder
        {
            public TextView txtTitle;
            public LinearLayout linearLayout;
            public TextView txtTap;

            public CartHeaderHolder(View layout)
            {
                super(layout);
                txtTitle = layout.findViewById(R.id.txtTitle);
                linearLayout = layout.findViewById(R.id.linearLayout);
                txtTap = layout.findViewById(R.id.txtTapTo);
            }
        }

        /**
         * Views of a group row: title, totals, payer, cost center, tap hint, message and the
         * expand arrow with its frame.
         */
        private class CartGroupHolder extends RecyclerView.ViewHolder
        {
            public TextView txtTitle, txtQuantity, txtTotal, txtPayer, txtCostCenter, txtTap, txtMessage;
            public ImageView imgArrow;
            public FrameLayout imgArrowFrame;
            public LinearLayout linearLayout;

            public CartGroupHolder(View layout)
            {
                super(layout);
                txtTitle = layout.findViewById(R.id.txtTitle);
                txtQuantity = layout.findViewById(R.id.txtQuantity);
                txtTotal = layout.findViewById(R.id.txtTotal);
                imgArrow = layout.findViewById(R.id.imgArrow);
                imgArrowFrame = layout.findViewById(R.id.imgArrowFrame);
                linearLayout = layout.findViewById(R.id.linearLayout);
                txtPayer = layout.findViewById(R.id.txtPayer);
                txtCostCenter = layout.findViewById(R.id.txtCostCenter);
                txtTap = layout.findViewById(R.id.txtTapTo);
                txtMessage = layout.findViewById(R.id.txtMessage);
            }
        }

        /**
         * Views of an item row, including the swipe layout that hides the delete action, and
         * collapse, which tracks whether that action is showing.
         */
        private class ItemHolder extends RecyclerView.ViewHolder
        {
            public boolean collapse = false;

            public ImageView openActions, imgArrowIncreaseQuantity, imgArrowDecreaseQuantity, btnDelete, imgAvatar;
            public LinearLayout itemRow;
            public TextView txtAdjustQuantity, txtTitle, txtAllocated, txtSKU, txtPrice, txtQuantity, shippingQuestionnaire, txtTotalPrice;
            public SwipeLayout swipeLayout;
            public LoadingWheel spinner;

            public ItemHolder(View layout)
            {
                super(layout);

                openActions = layout.findViewById(R.id.openActions);
                imgArrowIncreaseQuantity = layout.findViewById(R.id.imgArrowIncreaseQuantity);
                txtAdjustQuantity = layout.findViewById(R.id.txtAdjustQuantity);
                imgArrowDecreaseQuantity = layout.findViewById(R.id.imgArrowDecreaseQuantity);
                btnDelete = layout.findViewById(R.id.btnDelete);

                itemRow = layout.findViewById(R.id.itemRow);
                spinner = layout.findViewById(R.id.spinner);
                imgAvatar = layout.findViewById(R.id.imgAvatar);
                txtTitle = layout.findViewById(R.id.txtTitle);
                txtAllocated = layout.findViewById(R.id.txtAllocated);
                txtSKU = layout.findViewById(R.id.txtSKU);
                txtPrice = layout.findViewById(R.id.txtPrice);
                txtQuantity = layout.findViewById(R.id.txtQuantity);
                shippingQuestionnaire = layout.findViewById(R.id.txtQuestionnaire);
                txtTotalPrice = layout.findViewById(R.id.txtTotalPrice);
                swipeLayout = layout.findViewById(R.id.swipeLayout);
            }
        }

        /**
         * Expands or collapses a group's item rows. Walking from the bottom, it removes this
         * group's item rows and any row typed other than item, group, button or header, clears
         * every item's isExpanded, and collapses the group if it was expanded, which ends the
         * call. Otherwise the group is expanded and its items are inserted below it. id is the
         * group row's position, and counter counts removed rows at or above it, which gives its
         * new position.
         */
        private void toggleItemGroup(CartGroup cartGroup, int id)
        {
            boolean itmsExpanded = false;
            int counter = 0;

            // Iterating from the end keeps the indexes of rows not yet visited valid while rows
            // are removed.
            for (int i = mCheckoutList.size() - 1; i >= 0; i--)
            {
                if (mCheckoutList.get(i).get("type").equals("cartGroup"))
                {
                    // Group rows are matched with equals on the CartGroup.
                    if (mCheckoutList.get(i).get("cartGroup").equals(cartGroup))
                    {
                        CartGroup element = (CartGroup) mCheckoutList.get(i).get("cartGroup");
                        if (element.isExpanded)
                        {
                            element.isExpanded = false;
                            itmsExpanded = true;
                            mAdapter.notifyItemChanged(i);
                        }
                    }
                }
                else if (mCheckoutList.get(i).get("type").equals("cartItem"))
                {
                    CartItem element = (CartItem) mCheckoutList.get(i).get("cartItem");
                    element.isExpanded = false;

                    if (mCheckoutList.get(i).get("cartGroup").equals(cartGroup))
                    {
                        mCheckoutList.remove(i);
                        mAdapter.notifyItemRemoved(i);
                        // Each removed row at or above the group's position shifts it up by one.
                        // This group's own items lie below it and do not count.
                        if (id >= i)
                        {
                            counter++;
                        }
                    }
                }
                else if (!mCheckoutList.get(i).get("type").equals("button") && !mCheckoutList.get(i).get("type").equals("header"))
                {
                    mCheckoutList.remove(i);
                    mAdapter.notifyItemRemoved(i);

                    if (id >= i)
                    {
                        counter++;
                    }
                }
            }

            if (cartGroup.isExpanded || itmsExpanded)
            {
                return;
            }

            // Example: a group at id 5 with two removed rows above it ends at position 3.
            counter = id - counter;

            cartGroup.isExpanded = true;
            mAdapter.notifyItemChanged(counter);

            // Inserting at the same index from the last item to the first keeps the items in their
            // original order. For items a and b, b goes in first, then a before it.
            for (int i = cartGroup.items.size() - 1; i >= 0; i--)
            {
                HashMap<String, Object> map = new HashMap<>();
                map.put("cartItem", cartGroup.items.get(i));
                map.put("cartGroup", cartGroup);
                map.put("type", "cartItem");
                mCheckoutList.add(counter + 1, map);
                mAdapter.notifyItemInserted(counter + 1);
            }
        }
    }

    /**
     * Views of one budget row, stored as the row view's tag so a recycled row skips findViewById.
     */
    private static final class BudgetCellHolder
    {
        TextView txtTitle;
        ImageView imgTick;
    }

    /**
     * Lists budget rows in the budget dialog. isSelectable only sets the text color; taps are
     * handled by the dialog's listener, which rechecks the funds itself.
     */
    private class BudgetListAdapter extends BaseAdapter
    {
        private final List<FilterGroup> list;
        /**
         * Category id of the group's current budget; its row gets the tick.
         */
        private final String oldValue;
        final LayoutInflater mInflater;

        private BudgetListAdapter(List<FilterGroup> l, String v)
        {
            this.list = l;
            oldValue = v;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position, not the row, because the dialog's listener reads budgets by
            // index.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            BudgetCellHolder holder;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                holder = new BudgetCellHolder();
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.imgTick = convertView.findViewById(R.id.imgTick);

                convertView.setTag(holder);
            }
            else
            {
                holder = (BudgetCellHolder) convertView.getTag();
            }

            // Grey text marks a budget that cannot cover the group under its negative-order
            // setting.
            if(list.get(position).isSelectable)
            {
                holder.txtTitle.setTextColor(ContextCompat.getColor(CartCheckout.this, R.color.black));
            }
            else
            {
                holder.txtTitle.setTextColor(ContextCompat.getColor(CartCheckout.this, R.color.light_grey));
            }
            // The name is HTML built by showBudgetSelectDialog; the non-breaking spaces indent it.
            holder.txtTitle.setText(TextFormatting.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;" + list.get(position).name));
            holder.imgTick.setColorFilter(Settings.getThemeColor(CartCheckout.this));

            if (list.get(position).categoryID.equals(oldValue))
            {
                holder.imgTick.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.imgTick.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Gson target for three replies. Loading checkout fills cart and payers, setting a recipient
     * fills success and data, and placing an order fills validation and orderCreatSuccessMsg.
     * Fields a reply lacks stay null, except defaultCarriers, which starts empty. It is
     * Serializable so payers can travel in an Intent extra.
     */
    public static class CheckoutMappingObject implements Serializable
    {
        public String success;
        public String validation;
        public List<Carrier> defaultCarriers = new ArrayList<>();
        public List<CartGroup> cart;
        public Payer payers;
        public String orderCreatSuccessMsg;
        /**
         * Receivers returned by set-checkout-recipient, each naming its item by itemID.
         */
        public List<Receiver> data;

        /**
         * Payer candidates for the payer picker and the budget searches. Each entry carries its
         * own budgets.
         */
        public static class Payer implements Serializable
        {
            public List<UserGroup> userGroups;
            public List<User> users;
            public List<Country> countries;
        }
    }
}
