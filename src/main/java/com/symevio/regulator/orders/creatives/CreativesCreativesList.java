/*
 * Shows a paged, filterable list of creatives fetched by POST from cdm/order/load-publishings-app.
 * Each request is built from the chosen category, sort direction, sort field and search text, plus
 * the size and recipient held in CustomOrderedArtSingleton. loadData fetches the first page and
 * rebuilds the list and adapter, while loadMore appends later pages using the skip value the
 * server returned. loadValues flattens the creatives into header and item rows for
 * CreativeProductsListAdapter. Tapping a row stores that creative in the singleton and opens the
 * next ordering screen, and the envelope icon collects creatives to send through the Share screen.
 */
package com.symevio.regulator.orders.creatives;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.Creative;
import com.symevio.regulator.other.CreativeInfo;
import com.symevio.regulator.other.Share;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class CreativesCreativesList extends FragmentActivity {

    private ArrayList<HashMap<String, Object>> mFilterList;
    private LinearLayout parent;
    private TextView mTxtNoCreatives;
    private LoadMoreListView mLvCreatives;
    private CreativeProductsListAdapter mAdapter;
    /**
     * Current page data as returned by the server; loadData replaces this reference with a new
     * list and loadMore appends to it, and loadMore uses the reference identity to detect that a
     * reload happened while its request was in flight.
     */
    private List<Creative> mCreativesList;
    /**
     * Stays null until the first successful load, then holds a synthetic "All" entry followed by
     * the server's categories; it is built only once per activity, so later responses' categories
     * are ignored.
     */
    private List<Category> mCategories;
    /**
     * Offset of the next page as reported by the server in nextSkip; loadMore sends it as "skip",
     * while loadData sends no skip and simply overwrites it from the response.
     */
    private Integer mNextSkip = 0;
    private RelativeLayout loaderView;
    /**
     * Initialised in onCreate to category "all", order "desc" and order_by "created_at";
     * mFilterOrderByName is the display label the filter dialog compares against to place its
     * tick.
     */
    private String mCategoryID, mCategoryTitle, mFilterOrder, mFilterOrderBy, mFilterOrderByName, mSearch = "";
    /**
     * Creatives ticked for emailing, matched by creativeID rather than object identity, so a
     * creative stays ticked across reloads that return new objects; cleared whenever the Share
     * screen returns.
     */
    private ArrayList<Creative> mSelectedCreatives = new ArrayList<>();
    /**
     * Flat row model for the creatives list: each map has "title", "value" and "type", where type
     * "selectedHeader" marks a header row and an empty type marks a creative row whose value is a
     * Creative.
     */
    private final ArrayList<Map<String, Object>> mCreativeItems = new ArrayList<>();

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. On any return from Share the selection is emptied and the
     * share bar hidden; only RESULT_OK also shows the success dialog.
     */
    private ActivityResultLauncher<Intent> launchShare = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                mSelectedCreatives.clear();
                updateShare();

                if (result.getResultCode() == Activity.RESULT_OK) {
                    CustomDialog dialog = new CustomDialog(this, 2, getString(R.string.success), getString(R.string.email_sent));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            });

    /**
     * Gson target for the whole response: it fills categories, data and nextSkip from the JSON
     * keys of the same names, and leaves a field null if its key is absent.
     */
    private static class CreativesMappingObject implements Serializable {
        public List<Category> categories; public List<Creative> data; public Integer nextSkip;
    }

    /**
     * Wires the header, the search box and button, and the empty-state text, then starts the first
     * load. The category and sort controls are set up last, after the defaults they display have
     * been assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creatives_creatives_list);
        new SideMenu(this);

        parent = (LinearLayout) findViewById(R.id.linearLayout);

        loaderView = (RelativeLayout) findViewById(R.id.loaderView);

        // These defaults must be set before loadData and setCategory run, because both read them
        // to build the request and the initial labels.
        mCategoryID = "all";
        mCategoryTitle = "All";
        mFilterOrder = "desc";
        mFilterOrderBy = "created_at";
        mFilterOrderByName = "Date Added";

        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(getString(R.string.creative_select), "");
        // Back from the header goes explicitly to Creatives and finishes this screen, instead of
        // relying on the back stack.
        customActionBar.setBackAction(view -> {
            startActivity(new Intent(this, Creatives.class));
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        final EditText editSearch = (EditText) findViewById(R.id.editSearch);
        // Enter triggers a search only on ACTION_UP, so the down and up events of one key press do
        // not fire two requests.
        editSearch.setOnKeyListener((view1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                hideKeyboard();
                mNextSkip = 0;
                mSearch = editSearch.getText().toString();
                loadData();
            }

            // Returning false lets the EditText keep handling the key itself.
            return false;
        });

        ImageView btnSearch = (ImageView) findViewById(R.id.btnSearch);
        btnSearch.setColorFilter(Settings.getThemeColor(this));
        // The button searches without hiding the keyboard, unlike the Enter key path.
        btnSearch.setOnClickListener(view -> {
            mNextSkip = 0;
            mSearch = editSearch.getText().toString();
            loadData();
        });

        mTxtNoCreatives = (TextView) findViewById(R.id.txtNoCreatives);
        mTxtNoCreatives.setText(getString(R.string.no_creatives_available_for_this_category_and_filters));
        mTxtNoCreatives.setVisibility(View.GONE);

        // The category list is empty until this first response arrives, so opening the category
        // dialog before then shows no rows.
        loadData();
        setCategory();
    }

    /**
     * Sets up the category picker, the ascending/descending toggle and the sort-field picker; each
     * selection updates the matching field and calls loadData, which starts again from the first
     * page.
     */
    private void setCategory() {
        final TextView txtCategory = (TextView) findViewById(R.id.txtCategory);
        final LinearLayout linearCategory = (LinearLayout) findViewById(R.id.linearCategory);
        txtCategory.setTextColor(Settings.getThemeColor(this));

        txtCategory.setText(mCategoryTitle);
        // The dialog lists mCategories through CategoryListAdapter; list positions map directly to
        // mCategories indices, with index 0 being the "All" entry added in loadData.
        linearCategory.setOnClickListener(view -> {
            hideKeyboard();
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
            final Dialog dialog = new Dialog(CreativesCreativesList.this, R.style.DialogSlideAnim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            if(dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            txtTitle.setText(getString(R.string.categories));

            FrameLayout titleFrame = (FrameLayout) dialogView.findViewById(R.id.titleFrame);
            titleFrame.setBackgroundColor(Settings.getThemeColor(CreativesCreativesList.this));

            ListView lvOptions = (ListView) dialogView.findViewById(R.id.lvOptions);
            lvOptions.setAdapter(new CategoryListAdapter());
            lvOptions.setOnItemClickListener((parentView, view1, position, id) -> {
                // Only the title and ID change here; loadData reads mCategoryID when it builds the
                // request.
                mCategoryTitle = mCategories.get(position).name;
                mCategoryID = mCategories.get(position).categoryId;

                txtCategory.setText(mCategoryTitle);
                dialog.dismiss();
                loadData();
            });

            dialog.show();
        });

        final TextView txtFilter = (TextView) findViewById(R.id.txtFilter);
        txtFilter.setText(mFilterOrderBy);

        final TextView txtFilterValue = (TextView) findViewById(R.id.txtFilterValue);
        txtFilterValue.setText(mFilterOrder);

        // Display labels and request values are parallel arrays: index 0 is descending ("desc")
        // and index 1 is ascending ("asc").
        final String[] filterTypes = {getString(R.string.desc), getString(R.string.asc)};
        final String[] filterTypeValue = {"desc", "asc"};
        // Finds the label index matching mFilterOrder; with the default "desc" the loop leaves
        // index 0, and the result overwrites the raw value set just above.
        int filterIndex = 0;
        for (int i = 0; i < filterTypes.length; i++) {
            String filterValue = filterTypeValue[i];
            if (filterValue.equals(mFilterOrder)) filterIndex = i;
        }
        txtFilterValue.setTextColor(Settings.getThemeColor(this));
        txtFilterValue.setText(filterTypes[filterIndex]);
        // Toggles the sort direction: "asc" becomes "desc", and anything else, including "desc",
        // becomes "asc", so repeated taps alternate.
        txtFilterValue.setOnClickListener(view -> {
            if (mFilterOrder.equals("asc")) {
                mFilterOrder = filterTypeValue[0];
                txtFilterValue.setText(filterTypes[0]);
            } else {
                mFilterOrder = filterTypeValue[1];
                txtFilterValue.setText(filterTypes[1]);
            }

            loadData();
        });

        // The three sort-field labels pair by index with the request values; for example, picking
        // "Creative name" sends order_by "name".
        final String[] arrayFilterType = {getString(R.string.date_added), getString(R.string.creative_name), getString(R.string.date_modified)};
        final String[] arrayFilterTypeValues = {"created_at", "name", "updated_at"};

        int filterPosition = 0;
        // Looks up the label for mFilterOrderBy; the default "created_at" gives position 0, whose
        // label replaces the raw value written to txtFilter earlier.
        for(int i = 0; i < arrayFilterTypeValues.length; i++) if(arrayFilterTypeValues[i].equals(mFilterOrderBy)) filterPosition = i;
        txtFilter.setTextColor(Settings.getThemeColor(this));
        txtFilter.setText(arrayFilterType[filterPosition]);

        txtFilter.setOnClickListener(view -> {
            hideKeyboard();
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_list, parent, false);
            final Dialog dialog = new Dialog(CreativesCreativesList.this, R.style.DialogSlideAnim);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            if(dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
            txtTitle.setText(getString(R.string.filter));

            FrameLayout titleFrame = (FrameLayout) dialogView.findViewById(R.id.titleFrame);
            titleFrame.setBackgroundColor(Settings.getThemeColor(this));

            ListView lvOptions = (ListView) dialogView.findViewById(R.id.lvOptions);
            lvOptions.setAdapter(new FilterListAdapter(arrayFilterType));
            // The tapped position indexes both arrays, so the stored value and the stored label
            // always stay in step.
            lvOptions.setOnItemClickListener((parentView, view1, position, id) -> {
                mFilterOrderBy = arrayFilterTypeValues[position];
                mFilterOrderByName = arrayFilterType[position];
                txtFilter.setText(mFilterOrderByName);
                dialog.dismiss();
                loadData();
            });

            dialog.show();
        });
    }

    /**
     * Shows the share bar only while at least one creative is ticked, labels it with the count
     * (for example "Email:3" when three are ticked), and rebinds the email button each time it is
     * called.
     */
    private void updateShare() {
        LinearLayout linearShare = (LinearLayout) findViewById(R.id.linearShare);
        if (Validator.listHasItems(mSelectedCreatives)) {
            linearShare.setVisibility(View.VISIBLE);
        } else {
            linearShare.setVisibility(View.GONE);
            return;
        }

        TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
        txtEmail.setText(getString(R.string.email) + ":" + mSelectedCreatives.size());

        TextView buttonEmail = (TextView) findViewById(R.id.buttonEmail);
        buttonEmail.setBackgroundColor(Settings.getThemeColor(this));
        buttonEmail.setOnClickListener(view -> {
            Intent email = new Intent(CreativesCreativesList.this, Share.class);
            // The selected list is passed as a Serializable extra, so the Share screen receives
            // its own copy of the selection.
            email.putExtra("creatives", mSelectedCreatives);
            launchShare.launch(email);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });
    }

    /**
     * Requests the first page, 20 items, with categories included, then replaces the list data,
     * the row model and the adapter. The loader overlay stays up until the response has been
     * handled or has failed.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            // Recipient fields are sent only when a recipient type is set; -1 means none.
            params.put("order_type_id", CustomOrderedArtSingleton.orderGroupID);
            params.put("take", "20");

            if (CustomOrderedArtSingleton.getRecipientType() != -1) {
                params.put("recipient_id", CustomOrderedArtSingleton.getRecipientID());
                params.put("recipient_type", CustomOrderedArtSingleton.getRecipientTypeName());
            }

            // Categories are requested on every first-page load, but the response handler uses
            // them only while mCategories is still null.
            params.put("load_categories", 1);
            params.put("category", mCategoryID);
            params.put("order", mFilterOrder);
            params.put("order_by", mFilterOrderBy);
            params.put("search", mSearch);
            
            params.put("size", CustomOrderedArtSingleton.getSizeTypeName());
            params.put("size_id", CustomOrderedArtSingleton.selectedSize.sizeID);
            params.put("size_type", CustomOrderedArtSingleton.selectedSize.type);

            // Width and height are sent only for these size types: "fixed" uses the selected
            // size's own dimensions, "custom" and "fixture" use the largest area from the
            // singleton, and any other type sends none.
            if(CustomOrderedArtSingleton.getSizeTypeName().equals("fixed")) {
                params.put("size_width", CustomOrderedArtSingleton.selectedSize.width);
                params.put("size_height", CustomOrderedArtSingleton.selectedSize.height);
            } else if(CustomOrderedArtSingleton.getSizeTypeName().equals("custom") || CustomOrderedArtSingleton.getSizeTypeName().equals("fixture")) {
                params.put("size_width", CustomOrderedArtSingleton.getLargestAreaWidth());
                params.put("size_height", CustomOrderedArtSingleton.getLargestAreaHeight());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The callback runs with the parsed JSON, or with null when the request produced no usable
        // response; it returns Unit because the request manager is written in Kotlin.
        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
            Request.Method.POST, "cdm/order/load-publishings-app", params, response -> {
                if(response == null) {
                    CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                    loaderView.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                }

                Gson gson = new Gson();
                try {
                    // Parses the JSONObject through its string form into CreativesMappingObject;
                    // malformed content raises JsonSyntaxException, which is shown in the error
                    // dialog below.
                    CreativesMappingObject temp = gson.fromJson(response.toString(), CreativesMappingObject.class);
                    if (null == temp) {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    } else {
                        if (null == mCategories) {
                            mCategories = new ArrayList<>();
                            Category category = new Category();
                            category.name = "All";
                            category.categoryId = "all";
                            mCategories.add(category);
                            mCategories.addAll(temp.categories);
                        }
                        // nextSkip comes from the server, and the next loadMore sends it back
                        // unchanged as "skip".
                        mNextSkip = temp.nextSkip;
                        mCreativesList = new ArrayList<>();
                        mCreativesList = temp.data;

                        // The row model must be rebuilt before the new adapter is set, because the
                        // adapter reads mCreativeItems directly.
                        loadValues();

                        mLvCreatives = (LoadMoreListView) findViewById(R.id.lvCreatives);
                        if(!mCreativesList.isEmpty()) {
                            mLvCreatives.setVisibility(View.VISIBLE);
                            mTxtNoCreatives.setVisibility(View.GONE);
                        } else {
                            mLvCreatives.setVisibility(View.GONE);
                            mTxtNoCreatives.setVisibility(View.VISIBLE);
                        }

                        // A fresh adapter is created for every first-page load. onLoadMoreComplete
                        // runs before setAdapter so any pending load-more state from the previous
                        // list is cleared.
                        mAdapter = new CreativeProductsListAdapter();
                        mLvCreatives.onLoadMoreComplete();
                        mLvCreatives.setAdapter(mAdapter);

                        // Paging stays on while the returned count is at least nextSkip. For
                        // example, 20 items with nextSkip 20 keeps the listener, while 12 items
                        // with nextSkip 20 removes it.
                        if (mCreativesList.size() >= mNextSkip) {
                            mLvCreatives.setOnLoadMoreListener(this::loadMore);
                        } else {
                            mLvCreatives.removeOnLoadMoreListener();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }

                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the page that starts at mNextSkip and appends it to the current list. The request
     * carries the same filters as loadData but leaves out load_categories.
     */
    private void loadMore() {
        // Captures the list this request belongs to; if loadData replaces mCreativesList before
        // the response arrives, the response is dropped rather than appended to the new results.
        final List<Creative> pageList = mCreativesList;
        JSONObject params = new JSONObject();
        try {
            params.put("order_type_id", CustomOrderedArtSingleton.orderGroupID);
            params.put("take", "20");
            // The skip value is sent as a string, as is "take".
            params.put("skip", mNextSkip.toString());

            if (CustomOrderedArtSingleton.getRecipientType() != -1) {
                params.put("recipient_id", CustomOrderedArtSingleton.getRecipientID());
                params.put("recipient_type", CustomOrderedArtSingleton.getRecipientTypeName());
            }

            params.put("category", mCategoryID);
            params.put("order", mFilterOrder);
            params.put("order_by", mFilterOrderBy);
            params.put("search", mSearch);

            params.put("size", CustomOrderedArtSingleton.getSizeTypeName());
            params.put("size_id", CustomOrderedArtSingleton.selectedSize.sizeID);
            params.put("size_type", CustomOrderedArtSingleton.selectedSize.type);

            if(CustomOrderedArtSingleton.getSizeTypeName().equals("fixed")) {
                params.put("size_width", CustomOrderedArtSingleton.selectedSize.width);
                params.put("size_height", CustomOrderedArtSingleton.selectedSize.height);
            } else if(CustomOrderedArtSingleton.getSizeTypeName().equals("custom") || CustomOrderedArtSingleton.getSizeTypeName().equals("fixture")) {
                params.put("size_width", CustomOrderedArtSingleton.getLargestAreaWidth());
                params.put("size_height", CustomOrderedArtSingleton.getLargestAreaHeight());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(
            Request.Method.POST, "cdm/order/load-publishings-app", params, response -> {
                // Stale-response guard: a category, sort or search change that runs loadData swaps
                // the list reference, so a late page is ignored here.
                if (pageList != mCreativesList) return Unit.INSTANCE;
                if(response == null) {
                    CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                    mLvCreatives.onLoadMoreComplete();
                    return Unit.INSTANCE;
                }

                Gson gson = new Gson();
                try {
                    CreativesMappingObject temp = gson.fromJson(response.toString(), CreativesMappingObject.class);
                    if (temp != null) {
                        // An empty or missing page changes nothing and leaves mNextSkip at its old
                        // value.
                        if (Validator.listHasItems(temp.data)) {
                            mNextSkip = temp.nextSkip;
                            // When only the "Creatives" header precedes the creatives, rows 1..n
                            // hold the n creatives, so equality means the last creative row is
                            // visible; the list is then scrolled 200 pixels over 1500 ms to reveal
                            // the new rows.
                            if (mLvCreatives.getLastVisiblePosition() == mCreativesList.size()) {
                                mCreativesList.addAll(temp.data);
                                loadValues();

                                mAdapter.notifyDataSetChanged();
                                mLvCreatives.smoothScrollBy(200, 1500);
                            } else {
                                mCreativesList.addAll(temp.data);
                                loadValues();

                                mAdapter.notifyDataSetChanged();
                            }
                        }

                        // A page with fewer than 20 items, or none, is taken as the end, and
                        // paging stops. For example, a page of 7 removes the listener, while a
                        // full page of 20 keeps it.
                        if (!Validator.listHasItems(temp.data) || temp.data.size() < 20)
                            mLvCreatives.removeOnLoadMoreListener();
                    } else {
                        CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                    mLvCreatives.onLoadMoreComplete();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    CustomDialog dialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                    dialog.setBtnOption1(dialog.simpleDismiss());
                    mLvCreatives.onLoadMoreComplete();
                }

                return Unit.INSTANCE;
        });
    }

    /**
     * super.onBackPressed finishes this screen, and Creatives is then started explicitly so back
     * always lands there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this, Creatives.class));
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Does nothing if no view has focus; otherwise it hides the soft keyboard and clears focus so
     * the search box stops holding the cursor.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            view.clearFocus();
        }
    }

    /**
     * Rebuilds mCreativeItems from scratch. If a creative is already chosen, the rows are a
     * "Selected" header, that creative and then the "Creatives" header; otherwise only the
     * "Creatives" header comes first. One row per creative in mCreativesList follows.
     */
    private void loadValues() {
        mCreativeItems.clear();

        // The pinned row has title "selected", and the adapter uses that non-empty title to give
        // it a white background and hide its envelope and info icons.
        if (null != CustomOrderedArtSingleton.selectedCreative) {
            Map<String, Object> headerMap = new HashMap<>();
            headerMap.put("title", "Selected");
            headerMap.put("value", "");
            headerMap.put("type", "selectedHeader");
            mCreativeItems.add(headerMap);

            Map<String, Object> map = new HashMap<>();
            map.put("title", "selected");
            map.put("value", CustomOrderedArtSingleton.selectedCreative);
            map.put("type", "");
            mCreativeItems.add(map);
        }

        Map<String, Object> headerMap = new HashMap<>();
        headerMap.put("title", "Creatives");
        headerMap.put("value", "");
        headerMap.put("type", "selectedHeader");
        mCreativeItems.add(headerMap);

        for (Creative creative : mCreativesList) {
            Map<String, Object> map = new HashMap<>();
            map.put("title", "");
            map.put("value", creative);
            map.put("type", "");
            mCreativeItems.add(map);
        }
    }

    /**
     * Rebinds the visible rows on return from another screen so the highlight and tick colours
     * reflect the current selections; the row model itself is not rebuilt here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(null != mAdapter) mAdapter.notifyDataSetChanged();
    }

    /**
     * Holds the creative-row views so a recycled row skips its findViewById calls; header rows
     * reuse this holder with only txtTitle set.
     */
    private static class ViewHolder {
        TextView txtOption1, txtOption2, txtOption3, txtOption4, txtTitle, txtImgCount;
        ImageView imgAvatar, imgPlayButton, imgEmail, imgInfo;
        FrameLayout frameLayout;
        LinearLayout baseLayout, linearLayout, linearIcons;
        SwipeLayout swipeLayout;
    }

    /**
     * Row holder shared by the category and filter dialog lists: a title and a tick mark.
     */
    private static final class ColorCellHolder {
        TextView txtTitle;
        ImageView imgTick;
    }

    /**
     * Renders mCreativeItems as two row kinds: type 1 for header rows and type 0 for creative
     * rows. Positions index straight into mCreativeItems.
     */
    private class CreativeProductsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private CreativeProductsListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mCreativeItems.size();
        }

        @Override
        public Object getItem(int position) { return position; }

        @Override
        public long getItemId(int position) { return position; }

        @Override
        public int getViewTypeCount() { return 16; }

        /**
         * Any type other than "selectedHeader" maps to 0, so every row the adapter renders is type
         * 0 or 1.
         */
        @Override
        public int getItemViewType(int position) {
            String type = mCreativeItems.get(position).get("type").toString();
            if ("selectedHeader".equals(type)) return 1;
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are only handed back for the same view type, so the tag cast in each
            // branch matches the layout it inflated.
            int type = getItemViewType(position);

            switch (type) {
                case 0:
                    final ViewHolder holder;

                    if(convertView == null) {
                        holder = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                        holder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        holder.txtImgCount = (TextView) convertView.findViewById(R.id.imageCount);
                        holder.txtOption1 = (TextView) convertView.findViewById(R.id.txtOption1);
                        holder.txtOption2 = (TextView) convertView.findViewById(R.id.txtOption2);
                        holder.txtOption3 = (TextView) convertView.findViewById(R.id.txtOption3);
                        holder.txtOption4 = (TextView) convertView.findViewById(R.id.txtOption4);
                        holder.imgAvatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
                        holder.imgPlayButton = (ImageView) convertView.findViewById(R.id.playButton);
                        holder.frameLayout = (FrameLayout) convertView.findViewById(R.id.frameLayout);
                        holder.baseLayout = (LinearLayout) convertView.findViewById(R.id.baseLayout);
                        holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
                        holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
                        holder.linearIcons = (LinearLayout) convertView.findViewById(R.id.linearIcons);
                        holder.imgEmail = (ImageView) convertView.findViewById(R.id.imgEmail);
                        holder.imgInfo = (ImageView) convertView.findViewById(R.id.imgInfo);
                        convertView.setTag(holder);
                    } else {
                        holder = (ViewHolder) convertView.getTag();
                    }

                    // Swiping is turned off, so the row behaves as a plain tappable item.
                    holder.swipeLayout.setSwipeEnabled(false);

                    Creative creative = (Creative) mCreativeItems.get(position).get("value");
                    if (null == creative) return convertView;
                    holder.txtTitle.setText(creative.name);
                    // Choosing a different creative than the stored one first calls onCreativeEdit
                    // and then stores the new one; tapping the already-stored creative keeps it
                    // unchanged. The selected size's type then decides the next screen:
                    // "printable" (any case) opens print options, and any other type opens extra
                    // costs.
                    holder.linearLayout.setOnClickListener(v -> {
                        if (null == CustomOrderedArtSingleton.selectedCreative ||
                            !CustomOrderedArtSingleton.selectedCreative.creativeID.equals(creative.creativeID))
                        {
                            CustomOrderedArtSingleton.onCreativeEdit();
                            CustomOrderedArtSingleton.selectedCreative = creative;
                        }

                        if (CustomOrderedArtSingleton.selectedSize.type.equalsIgnoreCase("printable")) {
                            Intent printOptions = new Intent(CreativesCreativesList.this, CreativesPrintOptions.class);
                            startActivity(printOptions);
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        } else {
                            Intent extraCosts = new Intent(CreativesCreativesList.this, CreativesExtraCosts.class);
                            startActivity(extraCosts);
                            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                        }
                    });

                    // The spinner shows while the image loads; the branches below hide it when
                    // there is nothing to download.
                    LoadingWheel spinner = (LoadingWheel) convertView.findViewById(R.id.spinner);
                    spinner.setBarColor(Settings.getThemeColor(CreativesCreativesList.this));
                    spinner.setRimColor(Settings.getThemeAlphaColor(CreativesCreativesList.this));
                    spinner.setVisibility(View.VISIBLE);
                    spinner.spin();
                    // The image count shows only for two or more images. INVISIBLE keeps its space
                    // in the layout, and the view is reset each bind because rows are recycled.
                    if (creative.images.size() > 1) {
                        holder.txtImgCount.setText(String.valueOf(creative.images.size()));
                        holder.txtImgCount.setVisibility(View.VISIBLE);
                    } else holder.txtImgCount.setVisibility(View.INVISIBLE);
                    if(null == creative.image) {
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                        spinner.setVisibility(View.INVISIBLE);
                        holder.imgPlayButton.setVisibility(View.INVISIBLE);
                    } else {
                        // The play icon shows only when the file name is recognised as a video.
                        holder.imgPlayButton.setVisibility(Validator.isVideo(creative.image.name) ? View.VISIBLE : View.INVISIBLE);
                        String imageLocation = creative.image.tKey();
                        // An empty storage key is treated like a missing image, and no download is
                        // attempted.
                        if ("".equals(imageLocation)) {
                            holder.imgAvatar.setImageResource(R.drawable.no_image);
                            spinner.setVisibility(View.INVISIBLE);
                        } else {
                            S3FileDownloader.setImage(imageLocation, CreativesCreativesList.this, spinner, holder.imgAvatar);
                        }
                    }

                    // Opens the slider with the main image and the full image list of this
                    // creative.
                    holder.imgAvatar.setOnClickListener(view -> {
                        CustomFileHandler.openImageSlider(creative.image, creative.images, CreativesCreativesList.this);
                    });

                    if (Validator.stringIsSet(creative.categories)) {
                        holder.txtOption1.setVisibility(View.VISIBLE);
                        holder.txtOption1.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesCreativesList.this, getString(R.string.categories)) + creative.categories));
                    } else holder.txtOption1.setVisibility(View.GONE);
                    holder.txtOption2.setVisibility(View.GONE);

                    // Builds the type label from the "yes"/"no" flags: both yes gives "Digital,
                    // Printable", and only one yes gives that one. Both "no", or any other values,
                    // leave the string empty and hide the line.
                    String creativeType = "";
                    if (creative.isDigital.equals("yes") && creative.isPrintable.equals("yes")) {
                        creativeType = getString(R.string.digital) + ", " + getString(R.string.printable);
                    } else if (creative.isDigital.equals("yes") && creative.isPrintable.equals("no")) {
                        creativeType = getString(R.string.digital);
                    } else if (creative.isDigital.equals("no") && creative.isPrintable.equals("yes")) {
                        creativeType = getString(R.string.printable);
                    }

                    if (Validator.stringIsSet(creativeType)) {
                        holder.txtOption3.setVisibility(View.VISIBLE);
                        holder.txtOption3.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesCreativesList.this, getString(R.string.type)) + creativeType));
                    } else
                        holder.txtOption3.setVisibility(View.GONE);
                    if (Validator.stringIsSet(creative.created)) {
                        holder.txtOption4.setVisibility(View.VISIBLE);
                        holder.txtOption4.setText(TextFormatting.fromHtml(TextFormatting.boldThemeColorTitleHtml(CreativesCreativesList.this, getString(R.string.created)) + creative.created));
                    } else
                        holder.txtOption4.setVisibility(View.GONE);
                    // Only the list copy of the chosen creative is tinted; the pinned row above
                    // has a non-empty title and stays white.
                    if (!Validator.stringIsSet(mCreativeItems.get(position).get("title").toString()) && null != CustomOrderedArtSingleton.selectedCreative && CustomOrderedArtSingleton.selectedCreative.creativeID.equals(creative.creativeID)) {
                        holder.linearLayout.setBackgroundColor(Settings.getThemeAlphaColor(CreativesCreativesList.this));
                    } else {
                        holder.linearLayout.setBackgroundColor(Color.WHITE);
                    }

                    // The pinned selected row hides the envelope and info icons, so it can be
                    // neither emailed nor opened from there.
                    if (Validator.stringIsSet(mCreativeItems.get(position).get("title").toString())) {
                        holder.linearIcons.setVisibility(View.GONE);
                    } else {
                        holder.linearIcons.setVisibility(View.VISIBLE);
                        boolean has = false;
                        // Matches by creativeID so the tick survives reloads that return new
                        // Creative objects.
                        for (Creative currentCreative : mSelectedCreatives) {
                            if (currentCreative.creativeID.equals(creative.creativeID)) {
                                has = true;
                                holder.imgEmail.setColorFilter(ContextCompat.getColor(CreativesCreativesList.this, R.color.dark_green));
                                break;
                            }
                        }
                        if (!has)
                            holder.imgEmail.setColorFilter(ContextCompat.getColor(CreativesCreativesList.this, R.color.dark_grey));
                        // Toggles membership in mSelectedCreatives by creativeID, recolours the
                        // icon to match, and then refreshes the share bar count and visibility.
                        holder.imgEmail.setOnClickListener(view -> {
                            boolean has1 = false;
                            Creative removalCreative = null;
                            for (Creative currentCreative : mSelectedCreatives) {
                                if (currentCreative.creativeID.equals(creative.creativeID)) {
                                    has1 = true;
                                    removalCreative = currentCreative;
                                    break;
                                }
                            }

                            if (has1) {
                                mSelectedCreatives.remove(removalCreative);
                                holder.imgEmail.setColorFilter(ContextCompat.getColor(CreativesCreativesList.this, R.color.dark_grey));
                            } else {
                                mSelectedCreatives.add(creative);
                                holder.imgEmail.setColorFilter(ContextCompat.getColor(CreativesCreativesList.this, R.color.green));
                            }

                            updateShare();
                        });
                        // Passes this creative as an extra and opens the info screen with a
                        // slide-up animation.
                        holder.imgInfo.setOnClickListener(view -> {
                            Intent creativeInfo = new Intent(CreativesCreativesList.this, CreativeInfo.class);
                            creativeInfo.putExtra("creative", creative);
                            startActivity(creativeInfo);
                            overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                        });
                    }
                    break;
                // Header row: only the title is bound, for example "Selected" or "Creatives".
                case 1:
                    final ViewHolder holder1;

                    if(convertView == null) {
                        holder1 = new ViewHolder();
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_3, parent, false);
                        holder1.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
                        convertView.setTag(holder1);
                    } else {
                        holder1 = (ViewHolder) convertView.getTag();
                    }

                    holder1.txtTitle.setText(mCreativeItems.get(position).get("title").toString());
                    break;
            }

            return convertView;
        }
    }

    /**
     * Lists mCategories in the category dialog and ticks the row whose categoryId equals the
     * current mCategoryID.
     */
    private class CategoryListAdapter extends BaseAdapter {
        final LayoutInflater mInflater;

        private CategoryListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 while categories have not loaded yet, so the dialog opens empty instead of
            // reading a null list.
            return mCategories == null ? 0 : mCategories.size();
        }

        @Override
        public Object getItem(int i) { return i; }

        @Override
        public long getItemId(int i) { return i; }

        @Override
        public View getView(int position, View reuseView, ViewGroup parent) {
            ColorCellHolder holder;

            if(reuseView == null) {
                holder = new ColorCellHolder();
                reuseView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                holder.txtTitle = (TextView) reuseView.findViewById(R.id.txtTitle);
                holder.imgTick = (ImageView) reuseView.findViewById(R.id.imgTick);
                reuseView.setTag(holder);
            } else {
                holder = (ColorCellHolder) reuseView.getTag();
            }

            holder.txtTitle.setText(mCategories.get(position).name);

            holder.imgTick.setColorFilter(Settings.getThemeColor(CreativesCreativesList.this));
            if (mCategories.get(position).categoryId.equals(mCategoryID)) {
                holder.imgTick.setVisibility(View.VISIBLE);
            } else holder.imgTick.setVisibility(View.INVISIBLE);

          return reuseView;
        }
    }

    /**
     * Lists the sort-field labels passed in and ticks the row whose label equals
     * mFilterOrderByName, so the tick is matched by display text rather than by request value.
     */
    private class FilterListAdapter extends BaseAdapter {
        String[] list;
        final LayoutInflater mInflater;

        private FilterListAdapter(String[] list) {
            this.list = list;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.length;
        }

        @Override
        public Object getItem(int i) { return i; }

        @Override
        public long getItemId(int i) { return i; }

        @Override
        public View getView(int position, View reuseView, ViewGroup parent) {
            ColorCellHolder holder;

            if(reuseView == null) {
                holder = new ColorCellHolder();
                reuseView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false);
                holder.txtTitle = (TextView) reuseView.findViewById(R.id.txtTitle);
                holder.imgTick = (ImageView) reuseView.findViewById(R.id.imgTick);
                reuseView.setTag(holder);
            } else {
                holder = (ColorCellHolder) reuseView.getTag();
            }

            holder.txtTitle.setText(list[position]);

            holder.imgTick.setColorFilter(Settings.getThemeColor(CreativesCreativesList.this));
            if (mFilterOrderByName.equals(list[position])) {
                holder.imgTick.setVisibility(View.VISIBLE);
            } else holder.imgTick.setVisibility(View.INVISIBLE);

            return reuseView;
        }
    }
}
