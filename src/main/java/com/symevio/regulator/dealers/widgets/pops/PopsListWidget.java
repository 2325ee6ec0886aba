/*
 * Pages a dealer's POP products from the server into a grid or list, with an optional search and
 * category filter. onCreateView starts two requests at once: loadData fetches a page into mPops,
 * and loadFilter builds mFilterList from the categories. Further pages load through the grid's
 * load-more listener, each one appended while more rows remain. The menu from setMenu opens
 * showFilter, which edits a copy of mFilterList. applyFilter then installs that copy, resets
 * paging, bumps mFilterGeneration and reloads from skip "0". The generation counter stops a page
 * that was already in flight from mixing into the new result.
 */
package com.symevio.regulator.dealers.widgets.pops;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Product;
import com.symevio.regulator.other.ItemInfo;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * The POP inventory of a dealer when it is the module's only widget (type 15): the full-screen
 * counterpart of PopsTabWidget, paged by skip 20 at a time, shown as a grid or a list
 * (Settings.getDealerPopWidgetType) and filtered by search and categories as in PopsTabWidget;
 * a row opens ItemInfo.
 */
public class PopsListWidget extends Fragment {
    private Context mContext;
    private String mDealerID;
    private MenuItem mContactGroup;
    private LoadingWheel mSpinner;
    private LoadMoreGridView mGridView;
    private TextView mTxtNothingFound;
    /**
     * Skip value for the next page request, taken from the server's next_skip after each page. "0"
     * marks a fresh query, so the next response replaces the rows rather than appending.
     */
    private String mNextSkip = "0";
    /**
     * Bumped by applyFilter. loadData captures it so that a response to a request started under an
     * earlier filter can be recognised and dropped.
     */
    private int mFilterGeneration;
    /**
     * Every row loaded so far, across pages. PopsAdapter reads this list directly.
     */
    private final List<Product> mPops = new ArrayList<>();
    private final PopsAdapter mAdapter = new PopsAdapter();
    /** As in PopsTabWidget: 0 search header, 1 search text, 2 categories header, then a checkBox per category. */
    private ArrayList<HashMap<String, Object>> mFilterList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gridview, container, false);
        mContext = getActivity();
        mDealerID = requireArguments().getString("dealerID");
        mContactGroup = (MenuItem) requireArguments().getSerializable("contactGroup");
        mSpinner = rootView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mTxtNothingFound = rootView.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_pop));
        mTxtNothingFound.setVisibility(View.GONE);
        rootView.findViewById(R.id.loader).setVisibility(View.GONE);
        mGridView = rootView.findViewById(R.id.loadMoreGridView);
        mGridView.setAdapter(mAdapter);
        setColumns();
        // Runs alongside loadFilter. While the categories have not arrived, mFilterList is null,
        // so this first page goes out without search or categories parameters.
        loadData();
        loadFilter();
        return rootView;
    }

    private void setColumns() {
        // "1" gives a single column; any other stored value gives two.
        mGridView.setNumColumns(Settings.getDealerPopWidgetType(mContext).equals("1") ? 1 : 2);
    }

    private void loadData() {
        // The generation captured when the request starts, compared again when its response
        // arrives.
        final int generation = mFilterGeneration;
        Uri.Builder builder = new Uri.Builder();
        // The path carries the contact group's itemID and the dealer ID, and the trailing 20
        // matches the page size.
        builder.path("contacts/pages/pops/" + mContactGroup.itemID + "/pop-inventory/" + mDealerID + "/large-pop/20");
        builder.appendQueryParameter("skip", mNextSkip);
        if (mFilterList != null) {
            // Index 1 is the textInput entry placed by loadFilter. Its value is sent even when it
            // is an empty string.
            builder.appendQueryParameter("search", mFilterList.get(1).get("value").toString());
            String categoriesIDs = "";
            for (HashMap<String, Object> entry : mFilterList) {
                if (entry.get("type").equals("checkBox") && entry.get("value").equals("1")) {
                    // Ids of ticked checkBox entries are joined with ", "; for example, ticking
                    // ids 4 and 9 gives "4, 9". When none are ticked, the categories parameter is
                    // omitted.
                    categoriesIDs = categoriesIDs.equals("") ? entry.get("id").toString() : categoriesIDs + ", " + entry.get("id");
                }
            }
            if (!categoriesIDs.equals("")) {
                builder.appendQueryParameter("categories", categoriesIDs);
            }
        }
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
            // Example: a page request leaves with generation 0, then the user applies a filter,
            // moving it to 1. The old response is ignored, so it neither adds stale rows nor
            // overwrites mNextSkip.
            if (generation != mFilterGeneration) {
                return Unit.INSTANCE;
            }
            mSpinner.setVisibility(View.GONE);
            PopsMappingObject pops = response == null ? null : new Gson().fromJson(response.toString(), PopsMappingObject.class);
            // A missing or unparsable body leaves mPops and mNextSkip unchanged and only ends the
            // grid's load-more state.
            if (pops == null || pops.pops == null) {
                CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                mGridView.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            // mNextSkip still holds the skip of this request at this point, so "0" means the first
            // page of a query and clears rows from any earlier query.
            if (mNextSkip.equals("0")) {
                mPops.clear();
            }
            mPops.addAll(pops.pops);
            mNextSkip = pops.data.nextSkip;
            mAdapter.notifyDataSetChanged();
            mGridView.onLoadMoreComplete();
            mTxtNothingFound.setVisibility(mPops.isEmpty() ? View.VISIBLE : View.GONE);
            // Load-more stays armed only while fewer rows are held than the server's total. With
            // total "45", it is still armed after 20 and after 40 rows, and is removed at 45.
            mGridView.setOnLoadMoreListener(mPops.size() < Integer.parseInt(pops.data.total) ? this::loadData : null);
            return Unit.INSTANCE;
        });
    }

    /**
     * The action-bar option: filter (once the categories are in) and a switch between grid and list.
     */
    public View.OnClickListener setMenu() {
        // The popup is rebuilt on every tap, so the Filter item (id 1) appears once loadFilter has
        // filled mFilterList. Id 0 toggles the view type.
        return v -> {
            androidx.appcompat.widget.PopupMenu popupMenu = new androidx.appcompat.widget.PopupMenu(mContext, v);
            boolean list = Settings.getDealerPopWidgetType(mContext).equals("1");
            if (mFilterList != null) {
                popupMenu.getMenu().add(1, 1, 1, mContext.getString(R.string.filter));
            }
            popupMenu.getMenu().add(1, 0, 1, mContext.getString(list ? R.string.grid_view : R.string.list_view));
            popupMenu.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == 1) {
                    showFilter();
                    return true;
                }
                // Flips the stored view type. getItemViewType reads the same setting, so the
                // refreshed rows inflate the other cell layout.
                Settings.setDealerPopWidgetType(mContext, list ? "0" : "1");
                setColumns();
                mAdapter.notifyDataSetChanged();
                return true;
            });
            popupMenu.show();
        };
    }

    private void loadFilter() {
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET,
                "contacts/pages/pops/" + mContactGroup.itemID + "/load-categories", null, response -> {
            // If the categories fail to arrive, mFilterList stays null. The menu then offers no
            // filter and loadData sends no filter parameters.
            CategoryMappingObject categories = response == null ? null : new Gson().fromJson(response.toString(), CategoryMappingObject.class);
            if (categories == null || categories.categories == null) {
                return Unit.INSTANCE;
            }
            // The order here matters, because loadData reads index 1 as the search text.
            mFilterList = new ArrayList<>();
            mFilterList.add(entry(mContext.getString(R.string.search), "header", null, null));
            mFilterList.add(entry(null, "textInput", null, ""));
            mFilterList.add(entry(mContext.getString(R.string.categories), "header", null, null));
            for (Category category : categories.categories) {
                mFilterList.add(entry(category.name, "checkBox", category.categoryId, "0"));
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds one filter row, leaving out any field that is null. Headers get no id or value, and
     * the text input gets no title.
     */
    private static HashMap<String, Object> entry(String title, String type, String id, String value) {
        HashMap<String, Object> entry = new HashMap<>();
        if (title != null) entry.put("title", title);
        entry.put("type", type);
        if (id != null) entry.put("id", id);
        if (value != null) entry.put("value", value);
        return entry;
    }

    /** The filter dialog: Done applies the edited copy, Clear empties it; either reloads from the first page. */
    @SuppressWarnings("unchecked")
    private void showFilter() {
        // Each map is cloned, so toggles made in the dialog do not reach mFilterList unless Done
        // or Clear installs the copy. Closing by a touch outside discards them.
        ArrayList<HashMap<String, Object>> edited = new ArrayList<>();
        for (HashMap<String, Object> entry : mFilterList) {
            edited.add((HashMap<String, Object>) entry.clone());
        }
        @SuppressLint("InflateParams")
        View dialogLayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_list_with_buttons, null);
        Dialog dialog = new Dialog(mContext, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogLayout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialogLayout.findViewById(R.id.txtTitle)).setText(R.string.set_filter);
        dialogLayout.findViewById(R.id.titleFrame).setBackgroundColor(Settings.getThemeColor(mContext));
        ListView listView = dialogLayout.findViewById(R.id.lvOptions);
        FilterPinnedSectionListViewAdapter adapter = new FilterPinnedSectionListViewAdapter(mContext, edited);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (edited.get(position).get("type").equals("checkBox")) {
                // Only checkBox rows react to a tap, flipping their value between "0" and "1".
                // Headers and the text input are left alone.
                edited.get(position).put("value", edited.get(position).get("value").equals("0") ? "1" : "0");
                adapter.notifyDataSetChanged();
            }
        });
        dialogLayout.findViewById(R.id.btnClear).setOnClickListener(v -> {
            for (HashMap<String, Object> entry : edited) {
                // Resets the search text to "" and every checkbox to "0", then applies
                // immediately. The reload then sends an empty search and no categories.
                if (entry.get("type").equals("textInput")) entry.put("value", "");
                if (entry.get("type").equals("checkBox")) entry.put("value", "0");
            }
            applyFilter(dialog, edited);
        });
        dialogLayout.findViewById(R.id.btnFilter).setBackgroundColor(Settings.getThemeColor(mContext));
        dialogLayout.findViewById(R.id.btnFilter).setOnClickListener(v -> {
            listView.clearFocus();
            applyFilter(dialog, edited);
        });
        dialog.show();
    }

    private void applyFilter(Dialog dialog, ArrayList<HashMap<String, Object>> edited) {
        // The edited copy becomes the live filter. Skip returns to "0" so the first response
        // replaces the rows. The generation bump makes any page already in flight be discarded.
        // The spinner stays visible until loadData hides it on the first valid response.
        mFilterList = edited;
        dialog.dismiss();
        mNextSkip = "0";
        mFilterGeneration++;
        mSpinner.setVisibility(View.VISIBLE);
        loadData();
    }

    /**
     * Gson target for the load-categories response, which holds a top-level categories array.
     */
    private static class CategoryMappingObject {
        List<Category> categories;
    }

    /**
     * Serves mPops in order. Its cell layout depends on the stored view type rather than on the
     * row.
     */
    private class PopsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPops.size();
        }

        @Override
        public Object getItem(int position) {
            return mPops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep recycled cells of the grid layout apart from those of the list
            // layout after a switch.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, decided by the current stored setting.
            return Settings.getDealerPopWidgetType(mContext).equals("1") ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when none is recycled. A recycled one already has the layout
            // of this view type.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(getItemViewType(position) == 1
                        ? R.layout.cell_universal_horizontal_grid_item : R.layout.cell_universal_vertical_grid_item, parent, false);
            }
            Product product = mPops.get(position);
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            ImageView imgAvatar = convertView.findViewById(R.id.imgAvatar);
            // An empty image key shows the no_image placeholder and hides the cell's spinner.
            // Otherwise S3FileDownloader fetches the image into imgAvatar.
            String key = product.mainImage.tKey();
            if (key.equals("")) {
                imgAvatar.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.INVISIBLE);
            } else {
                S3FileDownloader.setImage(key, mContext, spinner, imgAvatar);
            }
            ((TextView) convertView.findViewById(R.id.txtTitle)).setText(product.name);
            // The mask drops the alpha byte before formatting. For example, the default theme
            // colour 0xFF1565C0 becomes "#1565C0" for the HTML font tag.
            @SuppressLint("DefaultLocale") String color = String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(mContext)));
            ((TextView) convertView.findViewById(R.id.txtOption1)).setText(TextFormatting.fromHtml("<b><font color=" + color + ">" + mContext.getString(R.string.quantity) + ": </font></b>" + product.quantity));
            ((TextView) convertView.findViewById(R.id.txtOption2)).setText(TextFormatting.fromHtml("<b><font color=" + color + ">" + mContext.getString(R.string.price) + ": </font></b>$" + product.price));
            // This cell shows only quantity and price, so the third option line is hidden.
            convertView.findViewById(R.id.txtOption3).setVisibility(View.GONE);
            // Opens ItemInfo for this product with item type "pop", then applies the push-up
            // transition. The cast assumes the context is a FragmentActivity.
            convertView.findViewById(R.id.linearLayout).setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ItemInfo.class);
                intent.putExtra("itemID", product.productID);
                intent.putExtra("itemType", "pop");
                startActivity(intent);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });
            return convertView;
        }
    }

    /**
     * Gson target for a page: data.next_skip and data.total arrive as strings, and pops holds the
     * rows.
     */
    private static class PopsMappingObject {
        private static class Data {
            @SerializedName("next_skip")
            String nextSkip;
            String total;
        }

        Data data;
        List<Product> pops;
    }
}
