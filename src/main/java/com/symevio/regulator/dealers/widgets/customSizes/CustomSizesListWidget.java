/*
 * Shows one dealer's custom sizes in a grid of one or two columns, fetched from the server ten at
 * a time. onCreateView reads the dealer ID, sets up the loaders, builds the filter list and calls
 * loadData, which fetches the first page and rebuilds the adapter. Scrolling to the end calls
 * loadMore, whose response onLoadMoreResponse appends to mCustomSizeList. Both fetches read the
 * search text and type from fixed positions of mFilterList. showFilter edits a copy and swaps in a
 * new list on apply, which also lets loadMore drop late pages. setMenu gives the host a click
 * handler for a popup with add, filter and layout entries, and the layout setting stored through
 * Settings picks both the column count and the cell layout.
 */
package com.symevio.regulator.dealers.widgets.customSizes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.customSizes.EditCustomSize;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Size;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The fragment must be created with arguments holding "dealerID" and a serializable
 * "contactGroup", since onCreateView dereferences getArguments() directly.
 */
public class CustomSizesListWidget extends Fragment {
    /**
     * Page number the server last reported as current; loadMore asks for mPage + 1, so after page
     * 2 has arrived the next request is for page 3.
     */
    private Integer mPage = 0;
    private Context mContext;
    /**
     * Cleared by the first successful parse in loadData; only that parse may clear mEmptyList.
     */
    private boolean mFirstTimeLoading = true;
    /**
     * Stays true unless the first loaded page had rows; setMenu then offers only the add entry,
     * and later reloads never change it.
     */
    private boolean mEmptyList = true;
    /**
     * Filter state at fixed positions built by makeFilterList: position 1 holds the search text, 4
     * and 5 the digital and printable flags. Applying a filter replaces the whole list rather than
     * editing it in place.
     */
    private ArrayList<HashMap<String, Object>> mFilterList;
    /**
     * Working copy edited inside the filter dialog; it is discarded if the dialog is cancelled.
     */
    private ArrayList<HashMap<String, Object>> mTmpFilterList;
    /**
     * Rows backing the adapter; loadData replaces it and onLoadMoreResponse appends to it.
     */
    private List<Size> mCustomSizeList;
    private LoadMoreGridView mGridDealerCustomSizes;
    private CustomSizeGridAdapter mGridAdapter;
    private SmoothProgressBar mBottomLoader;
    private TextView mTxtNothingFound;
    private LoadingWheel mSpinner;
    private String mDealerID;
    private MenuItem mContactGroup;
    private FilterPinnedSectionListViewAdapter mFilterAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_gridview, container, false);
        // mContext is the host Activity, and later code casts it to Activity for the keyboard, the
        // inflater and transitions.
        mContext = getActivity();

        // The dealer ID is concatenated into the request path of both fetches.
        mDealerID = getArguments().getString("dealerID");
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");

        mTxtNothingFound = v.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_custom_sizes_found));
        mTxtNothingFound.setVisibility(View.GONE);
        mGridDealerCustomSizes = v.findViewById(R.id.loadMoreGridView);
        mGridDealerCustomSizes.setVisibility(View.GONE);
        mSpinner = v.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        // The wheel is started once here; afterwards the fetches only toggle its visibility.
        mSpinner.setVisibility(View.GONE);
        mBottomLoader = v.findViewById(R.id.loader);
        // Indeterminate bar at the bottom, visible only while loadMore waits for a page.
        SmoothProgressDrawable smoothProgressDrawable = new SmoothProgressDrawable.Builder(mContext)
                .interpolator(new AccelerateInterpolator())
                .build();
        mBottomLoader.setIndeterminateDrawable(smoothProgressDrawable);
        mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
        mBottomLoader.setSmoothProgressDrawableStrokeWidth(15);
        mBottomLoader.setVisibility(View.GONE);

        // makeFilterList must run before loadData, which reads positions 1, 4 and 5 of
        // mFilterList.
        makeFilterList();
        loadData();

        return v;
    }

    /**
     * Fetches the first page for the current filter and rebuilds the grid from it, replacing any
     * rows loaded before; the spinner stays up until the response arrives.
     */
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        mGridDealerCustomSizes.setVisibility(View.GONE);
        mTxtNothingFound.setVisibility(View.GONE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("custom-sizes/custom-sizes/" + mDealerID + "/dealer");
        // Ten rows per page and no page parameter, so the server's first page comes back; the
        // search text is sent even when it is empty.
        uriBuilder.appendQueryParameter("pagination", "10");
        uriBuilder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
        // Only one checkbox is set at a time, so at most one type is sent: Digital adds
        // type=digital, Printable adds type=printable, and All adds no type parameter.
        if (mFilterList.get(4).get("value").equals("1")) {
            uriBuilder.appendQueryParameter("type", "digital");
        } else if (mFilterList.get(5).get("value").equals("1")) {
            uriBuilder.appendQueryParameter("type", "printable");
        }

        // The callback receives the parsed response or null and returns Unit because the request
        // manager takes a Kotlin function.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, response -> {
            mSpinner.setVisibility(View.GONE);

            // A null response leads to the error dialog instead of any grid change.
            if (response != null) {
                Gson gson = new Gson();
                CustomSizeMappingObject mappingObject;
                boolean jsonException = false;
                try {
                    mappingObject = gson.fromJson(response.toString(), CustomSizeMappingObject.class);
                } catch (JsonSyntaxException e) {
                    mappingObject = null;
                    jsonException = true;
                }
                // Malformed JSON is shown as the nothing-found message rather than as an error
                // dialog.
                if (jsonException) {
                    //hiding grid
                    mGridDealerCustomSizes.setVisibility(View.GONE);
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                } else if (mappingObject != null) {
                    //set page
                    mPage = mappingObject.customSizes.current_page;
                    //get custom sizes
                    mCustomSizeList = new ArrayList<>(mappingObject.customSizes.data);
                    //if the adapter was empty in the beginning
                    if (mFirstTimeLoading) {
                        // Only the first successful response decides mEmptyList; an empty first
                        // page leaves it true.
                        mFirstTimeLoading = false;
                        if (!mCustomSizeList.isEmpty()) {
                            mEmptyList = false;
                        }
                    }

                    // Checks the parsed data rather than the copy; both hold the same rows at this
                    // point.
                    if (mappingObject.customSizes.data.isEmpty()) {
                        //hiding grid
                        mGridDealerCustomSizes.setVisibility(View.GONE);
                        mTxtNothingFound.setVisibility(View.VISIBLE);
                    } else {
                        mGridDealerCustomSizes.setVisibility(View.VISIBLE);
                        mTxtNothingFound.setVisibility(View.GONE);

                        // A fresh adapter is created per load; it reads mCustomSizeList directly,
                        // so rows appended by loadMore appear after a notify.
                        mGridAdapter = new CustomSizeGridAdapter();
                        mGridDealerCustomSizes.setAdapter(mGridAdapter);

                        // Setting "1" means list layout with one column; any other value gives two
                        // columns.
                        if (Settings.getDealerCustomSizeWidgetType(mContext).equals("1")) {
                            mGridDealerCustomSizes.setNumColumns(1);
                        } else {
                            mGridDealerCustomSizes.setNumColumns(2);
                        }

                        //if it's not the last page then listen for automatic loading
                        if (mappingObject.customSizes.lastPage > mappingObject.customSizes.current_page) {
                            // Example: last_page 3 with current_page 1 registers loadMore; once
                            // current_page reaches 3 the listener is removed and reaching the end
                            // fetches nothing.
                            mGridDealerCustomSizes.setOnLoadMoreListener(this::loadMore);
                        } else {
                            mGridDealerCustomSizes.setOnLoadMoreListener(null);
                        }
                    }
                } else {
                    // A null parse result gets the same error dialog as a failed request.
                    CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            } else {
                //pop up with error
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the page after mPage with the same search and type parameters as loadData, showing
     * the bottom bar while it waits.
     */
    private void loadMore() {
        mBottomLoader.setVisibility(View.VISIBLE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("custom-sizes/custom-sizes/" + mDealerID + "/dealer");
        uriBuilder.appendQueryParameter("pagination", "10");
        // Example: with mPage 2 this asks for page 3.
        uriBuilder.appendQueryParameter("page", String.valueOf(mPage + 1));
        uriBuilder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
        if (mFilterList.get(4).get("value").equals("1")) {
            uriBuilder.appendQueryParameter("type", "digital");
        } else if (mFilterList.get(5).get("value").equals("1")) {
            uriBuilder.appendQueryParameter("type", "printable");
        }

        // Keeps the filter list object in use when the request leaves. Applying or clearing a
        // filter swaps mFilterList for a new list, so a reference mismatch in the callback marks
        // the page as belonging to an older filter.
        final ArrayList<HashMap<String, Object>> requestFilterList = mFilterList;
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, response -> {
            // A page requested under an earlier filter is dropped.
            if (requestFilterList != mFilterList) {
                mBottomLoader.setVisibility(View.GONE);
                mGridDealerCustomSizes.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            return onLoadMoreResponse(response);
        });
    }

    /**
     * Appends a later page to the rows already shown, keeps mPage in step and re-arms or removes
     * the load-more listener; every path ends by calling onLoadMoreComplete on the grid.
     */
    private Unit onLoadMoreResponse(JSONObject response) {
        mBottomLoader.setVisibility(View.GONE);
        if (response == null) {
            CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
            dialog.setBtnOption1(dialog.simpleDismiss());
            mGridDealerCustomSizes.onLoadMoreComplete();

            return Unit.INSTANCE;
        }

        Gson gson = new Gson();
        // Unlike loadData, this method does not catch JsonSyntaxException from malformed JSON.
        CustomSizeMappingObject mappingObject = gson.fromJson(response.toString(), CustomSizeMappingObject.class);

        if (mappingObject != null) {
            // True when the last row is on screen. Example: 20 rows with position 19 last visible
            // gives 20 == 20, so after the append the grid scrolls 200 px to bring new rows into
            // view; otherwise rows are added without moving the view.
            if ((mGridDealerCustomSizes.getLastVisiblePosition() + 1) == mCustomSizeList.size()) {
                mCustomSizeList.addAll(mappingObject.customSizes.data);
                mPage = mappingObject.customSizes.current_page;

                mGridAdapter.notifyDataSetChanged();
                mGridDealerCustomSizes.onLoadMoreComplete();
                mGridDealerCustomSizes.smoothScrollBy(200, 1500); //scroll 200 px over 1500 ms
            } else {
                mCustomSizeList.addAll(mappingObject.customSizes.data);
                mPage = mappingObject.customSizes.current_page;

                mGridAdapter.notifyDataSetChanged();
                mGridDealerCustomSizes.onLoadMoreComplete();
            }

            //if it's not the last page then listen for loading
            if (mappingObject.customSizes.lastPage > mappingObject.customSizes.current_page) {
                // Same rule as in loadData: the listener stays only while last_page exceeds
                // current_page.
                mGridDealerCustomSizes.setOnLoadMoreListener(this::loadMore);
            } else {
                mGridDealerCustomSizes.setOnLoadMoreListener(null);
            }
        } else {
            CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
            dialog.setBtnOption1(dialog.simpleDismiss());
            mGridDealerCustomSizes.onLoadMoreComplete();
        }

        return Unit.INSTANCE;
    }

    /**
     * Builds the default filter with an empty search and All checked. Order matters because the
     * fetches read entries by position: 0 search header, 1 search text, 2 type header, 3 All, 4
     * Digital, 5 Printable.
     */
    private void makeFilterList() {
        //adding data into our objects
        mFilterList = new ArrayList<>();
        //Search
        HashMap<String, Object> hmSearch = new HashMap<>();
        hmSearch.put("title", mContext.getString(R.string.search));
        hmSearch.put("type", "header");
        mFilterList.add(hmSearch);

        HashMap<String, Object> hmSearchValue = new HashMap<>();
        hmSearchValue.put("value", "");
        hmSearchValue.put("type", "textInput");
        mFilterList.add(hmSearchValue);

        //type
        HashMap<String, Object> hmType = new HashMap<>();
        hmType.put("title", mContext.getString(R.string.type));
        hmType.put("type", "header");
        mFilterList.add(hmType);

        HashMap<String, Object> hmAll = new HashMap<>();
        hmAll.put("title", mContext.getString(R.string.all));
        // Checkbox values are the strings "1" and "0", and the fetches compare them as strings.
        hmAll.put("value", "1");
        hmAll.put("type", "checkBox");
        mFilterList.add(hmAll);

        HashMap<String, Object> hmDigital = new HashMap<>();
        hmDigital.put("title", mContext.getString(R.string.digital));
        hmDigital.put("value", "0");
        hmDigital.put("type", "checkBox");
        mFilterList.add(hmDigital);

        HashMap<String, Object> hmPrintable = new HashMap<>();
        hmPrintable.put("title", mContext.getString(R.string.printable));
        hmPrintable.put("value", "0");
        hmPrintable.put("type", "checkBox");
        mFilterList.add(hmPrintable);
    }

    /**
     * Hides the soft keyboard for whichever view holds focus in the host Activity and drops that
     * focus; nothing happens when no view is focused.
     */
    private void hideKeyboard() {
        View view = ((Activity) mContext).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            view.clearFocus();
        }
    }

    /**
     * Returns a listener for the host to attach to its own button; the popup is built fresh on
     * each click, and nothing happens once the fragment is no longer added.
     */
    public View.OnClickListener setMenu() {
        return v -> {
            if (isAdded()) {
                PopupMenu popup = new PopupMenu(mContext, v);

                //Adding into popUP
                popup.getMenu().add(Menu.FIRST, 1, Menu.FIRST, mContext.getString(R.string.add_size));
                // Filter and layout entries appear only when the first load found rows, leaving
                // just Add Size otherwise. Item IDs 0 to 3 are matched in the switch below, and
                // the layout entry offered is the opposite of the current setting.
                if (!mEmptyList) {
                    popup.getMenu().add(Menu.FIRST, 0, Menu.FIRST, mContext.getString(R.string.filter));
                    if (Settings.getDealerCustomSizeWidgetType(mContext).equals("1")) {
                        popup.getMenu().add(Menu.FIRST, 2, Menu.FIRST, mContext.getString(R.string.grid_view));
                    } else {
                        popup.getMenu().add(Menu.FIRST, 3, Menu.FIRST, mContext.getString(R.string.list_view));
                    }
                }

                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case 0:
                            //Filter
                            showFilter();
                            break;
                        case 1:
                            //Add Size
                            showCustomSize();
                            break;
                        case 2:
                            //Grid View
                            Settings.setDealerCustomSizeWidgetType(mContext, "0");
                            mGridDealerCustomSizes.setNumColumns(2);
                            // The column count changes here without a reload. The adapter notify
                            // rebinds the rows, and getItemViewType then gives them the layout
                            // matching the new setting.
                            mGridAdapter.notifyDataSetChanged();
                            break;
                        case 3:
                            //List View
                            Settings.setDealerCustomSizeWidgetType(mContext, "1");
                            // List layout: setting "1", one column, and getItemViewType then
                            // returns 1 for the horizontal cell.
                            mGridDealerCustomSizes.setNumColumns(1);
                            mGridAdapter.notifyDataSetChanged();
                            break;
                        default:
                            break;
                    }
                    // Returning true marks every click as handled.
                    return true;
                });
                popup.show();
            }
        };
    }

    /**
     * Opens the filter dialog over a working copy of mFilterList, so edits are kept only when
     * Filter or Clear is pressed; cancelling discards them.
     */
    private void showFilter() {
        //adding data into our objects
        mTmpFilterList = new ArrayList<>();
        //cloning current filter list into tmp
        for (int i = 0; i < mFilterList.size(); i++) {
            // Each map is cloned shallowly; its values are Strings, and put on a copy never
            // touches the maps in mFilterList.
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
        }

        View mTmpView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.dialog_list_with_buttons, null);
        Dialog mDialog = new Dialog(mContext, R.style.DialogSlideAnim);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mTmpView);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView txtTitle = mTmpView.findViewById(R.id.txtTitle);
        txtTitle.setText(R.string.set_filter);
        FrameLayout titleFrame = mTmpView.findViewById(R.id.titleFrame);
        titleFrame.setBackgroundColor(Settings.getThemeColor(mContext));
        ListView list = mTmpView.findViewById(R.id.lvOptions);
        // The adapter is given the working copy, not mFilterList.
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(mContext, mTmpFilterList);
        list.setAdapter(mFilterAdapter);
        //click on list
        list.setOnItemClickListener((adapterView, view, i, l) -> {
            // The checkboxes act as one choice: all are set to "0", then the tapped one to "1".
            // Example: tapping Digital at position 4 leaves All 0, Digital 1, Printable 0, and the
            // next fetch sends type=digital. Headers and the text row are ignored.
            if (mTmpFilterList.get(i).get("type").equals("checkBox")) {
                hideKeyboard();
                for (int j = 0; j < mTmpFilterList.size(); j++) {
                    if (mTmpFilterList.get(j).get("type").equals("checkBox")) {
                        mTmpFilterList.get(j).put("value", "0");
                    }
                }
                mTmpFilterList.get(i).put("value", "1");
                mFilterAdapter.notifyDataSetChanged();
            }
        });

        Button btnClear = mTmpView.findViewById(R.id.btnClear);
        btnClear.setBackgroundColor(ContextCompat.getColor(mContext, R.color.light_grey));
        btnClear.setOnClickListener(v -> {
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                hideKeyboard();
                // Resets the working copy to defaults: empty search, All on and the other
                // checkboxes off. All is recognized by comparing its title with the localized
                // string, since no other key marks it.
                if (mTmpFilterList.get(i).get("type").equals("textInput")) {
                    mTmpFilterList.get(i).put("value", "");
                }
                if ((mTmpFilterList.get(i).get("type").equals("checkBox") && mTmpFilterList.get(i).get("title").equals(mContext.getString(R.string.all)))) {
                    mTmpFilterList.get(i).put("value", "1");
                } else if (mTmpFilterList.get(i).get("type").equals("checkBox") && !mTmpFilterList.get(i).get("title").equals(mContext.getString(R.string.all))) {
                    mTmpFilterList.get(i).put("value", "0");
                }
            }
            //clearing original filter
            mFilterList = new ArrayList<>();
            //cloning tmp filter list to original
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                // Copying into a new list gives mFilterList a new identity, which is what lets
                // loadMore drop a page fetched under the old filter.
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            mDialog.dismiss();
            //reloading data
            loadData();
        });
        Button btnFilter = mTmpView.findViewById(R.id.btnFilter);
        btnFilter.setBackgroundColor(Settings.getThemeColor(mContext));
        btnFilter.setOnClickListener(v -> {
            list.clearFocus();
            hideKeyboard();
            //clearing original filter
            mFilterList = new ArrayList<>();
            //cloning tmp filter list to original
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                // Same copy as Clear, but keeps whatever the user chose in the dialog.
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }

            mDialog.dismiss();
            //reloading data
            loadData();
        });

        mDialog.show();
        // Cleared after show so views inside the dialog, such as the search row, can take focus
        // and raise the keyboard; SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the dialog
        // opens.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Cancelling by back or an outside touch only hides the keyboard; mFilterList stays as it
        // was.
        mDialog.setOnCancelListener(dialog -> hideKeyboard());
    }

    /**
     * Opens EditCustomSize to add a size for this dealer under request code 1; onActivityResult
     * reloads when it returns RESULT_OK.
     */
    private void showCustomSize() {
        Intent intent = new Intent(getActivity(), EditCustomSize.class);
        Bundle extras = new Bundle();
        extras.putString("dealer_id", mDealerID);

        intent.putExtras(extras);
        startActivityForResult(intent, 1);
        getActivity().overridePendingTransition(R.anim.push_up, R.anim.stay_still);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 covers both adding a size and editing one from a row tap; any other code or
        // result is ignored.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }

    /**
     * Caches a cell's child views in its tag so recycled cells skip the findViewById lookups; both
     * cell layouts fill the same fields.
     */
    private static final class viewHolder {
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageView imgAvatar;
        LoadingWheel spinner;
        TextView txtTitle;
        TextView txtOption1;
        TextView txtOption2;
        TextView txtOption3;
    }

    /**
     * Binds mCustomSizeList to the grid; every cell uses the layout chosen by the stored widget
     * type.
     */
    private class CustomSizeGridAdapter extends BaseAdapter {
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @Override
        public int getCount() {
            return mCustomSizeList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the Size; getView reads the Size from mCustomSizeList
            // itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean hasStableIds() {
            // IDs are positions, which hold because rows are only appended or the whole adapter is
            // replaced.
            return true;
        }

        @Override
        public int getViewTypeCount() {
            // Two cell layouts, so the grid keeps separate recycle pools and a vertical cell is
            // never handed to the horizontal branch.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Depends on the setting, not the position, so all cells share one type: "0" gives the
            // vertical cell, any other value the horizontal one.
            if (Settings.getDealerCustomSizeWidgetType(mContext).equals("0")) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            switch (getItemViewType(position)) {
                case 0:
                    viewHolder holder;
                    if (vi == null) {
                        //Creating a View to hold the row xml
                        vi = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);

                        holder = new viewHolder();
                        holder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                        holder.linearLayout = vi.findViewById(R.id.linearLayout);
                        //getting the views
                        holder.imgAvatar = vi.findViewById(R.id.imgAvatar);
                        holder.spinner = vi.findViewById(R.id.spinner);
                        holder.txtTitle = vi.findViewById(R.id.txtTitle);
                        holder.txtOption1 = vi.findViewById(R.id.txtOption1);
                        holder.txtOption2 = vi.findViewById(R.id.txtOption2);
                        holder.txtOption3 = vi.findViewById(R.id.txtOption3);

                        //saving the holder
                        vi.setTag(holder);
                    } else {
                        //recovering holder
                        holder = (viewHolder) vi.getTag();
                    }

                    //getting size object
                    final Size size = mCustomSizeList.get(position);
                    //disabling pull out menu
                    holder.swipeLayout.setSwipeEnabled(false);
                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));

                    // The spinner is shown on every bind and hidden here only on the no-image
                    // paths; otherwise it is passed to S3FileDownloader along with the image view.
                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.spinner.spin();

                    //image
                    if (size.image != null) {
                        // Falls back to the no_image drawable when there is no image or tKey()
                        // returns null.
                        String tmpResizedImage = size.image.tKey();
                        if (tmpResizedImage != null) {
                            S3FileDownloader.setImage(tmpResizedImage, mContext, holder.spinner, holder.imgAvatar);
                        } else {
                            holder.spinner.setVisibility(View.INVISIBLE);
                            holder.imgAvatar.setImageResource(R.drawable.no_image);
                        }
                    } else {
                        holder.spinner.setVisibility(View.INVISIBLE);
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                    }

                    holder.txtTitle.setText(size.name);

                    // Only the types "printable" and "digital" write this line.
                    if (size.type.equals("printable")) {
                        // The theme color is masked to its RGB bits for the HTML font tag.
                        // Example: 0xFF3366CC becomes #3366CC.
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.printable)));
                    } else if (size.type.equals("digital")) {
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.digital)));
                    }

                    // The area count is appended as plain text after the bold, themed label.
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.areas_available) + ": </font></b>" + size.areaCount));

                    holder.txtOption3.setVisibility(View.GONE);

                    // Tapping a cell opens EditCustomSize with the size ID under request code 1,
                    // so a successful edit reloads the grid.
                    holder.linearLayout.setOnClickListener(view -> {
                        Intent intent = new Intent(mContext, EditCustomSize.class);
                        intent.putExtra("size_id", size.sizeID);
                        startActivityForResult(intent, 1);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
                    break;
                // Same binding as the vertical case; only the inflated layout differs.
                case 1:
                    if (vi == null) {
                        //Creating a View to hold the row xml
                        vi = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);

                        holder = new viewHolder();
                        holder.swipeLayout = vi.findViewById(R.id.swipeLayout);
                        holder.linearLayout = vi.findViewById(R.id.linearLayout);
                        //getting the views
                        holder.imgAvatar = vi.findViewById(R.id.imgAvatar);
                        holder.spinner = vi.findViewById(R.id.spinner);
                        holder.txtTitle = vi.findViewById(R.id.txtTitle);
                        holder.txtOption1 = vi.findViewById(R.id.txtOption1);
                        holder.txtOption2 = vi.findViewById(R.id.txtOption2);
                        holder.txtOption3 = vi.findViewById(R.id.txtOption3);

                        //saving the holder
                        vi.setTag(holder);
                    } else {
                        //recovering holder
                        holder = (viewHolder) vi.getTag();
                    }

                    //getting size object
                    final Size size2 = mCustomSizeList.get(position);

                    holder.spinner.setBarColor(Settings.getThemeColor(mContext));
                    holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));

                    holder.spinner.setVisibility(View.VISIBLE);
                    holder.spinner.spin();

                    holder.swipeLayout.setSwipeEnabled(false);
                    //image
                    if (size2.image != null) {
                        String tmpResizedImage = size2.image.tKey();
                        if (tmpResizedImage != null) {
                            S3FileDownloader.setImage(tmpResizedImage, mContext, holder.spinner, holder.imgAvatar);
                        } else {
                            holder.spinner.setVisibility(View.INVISIBLE);
                            holder.imgAvatar.setImageResource(R.drawable.no_image);
                        }
                    } else {
                        holder.spinner.setVisibility(View.INVISIBLE);
                        holder.imgAvatar.setImageResource(R.drawable.no_image);
                    }

                    holder.txtTitle.setText(size2.name);

                    if (size2.type.equals("printable")) {
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.printable)));
                    } else if (size2.type.equals("digital")) {
                        holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.type) + ": </font></b>" + mContext.getString(R.string.digital)));
                    }

                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext))) + ">" + mContext.getString(R.string.areas_available) + ": </font></b>" + size2.areaCount));

                    holder.txtOption3.setVisibility(View.GONE);

                    holder.linearLayout.setOnClickListener(view -> {
                        Intent intent = new Intent(mContext, EditCustomSize.class);
                        intent.putExtra("size_id", size2.sizeID);
                        startActivityForResult(intent, 1);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    });
            }

            return vi;
        }
    }

    /**
     * Gson target for the response: an object whose customSizes key holds data, last_page and
     * current_page. Keys missing inside customSizes leave the defaults, an empty list and page 0.
     */
    private static class CustomSizeMappingObject implements Serializable {
        public Data customSizes;

        private static class Data implements Serializable {
            List<Size> data = new ArrayList<>();
            @SerializedName("last_page")
            Integer lastPage = 0;
            @SerializedName("current_page")
            Integer current_page = 0;
        }
    }
}
