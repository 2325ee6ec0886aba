/*
 * Shows a paged catalog for one category as a grid or a list, covering products, fixtures, fixture
 * parts or POP items depending on the "type" extra. onCreate reads the intent extras and sets up
 * the action bar, whose option popup switches between one column and two columns and stores the
 * choice in Settings as "1" or "0"; it then calls loadData. loadData fetches the first page,
 * replaces mProductsList, creates the adapter and registers loadMore as the grid's load-more
 * listener. loadMore appends later pages, using the mSkip offset taken from the previous response.
 * The adapter reads mProductsList directly, picks the cell layout from the stored view mode, and
 * opens ProductInfo when a cell is tapped.
 */
package com.symevio.regulator.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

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
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Control;
import com.symevio.regulator.objects.Product;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class ProductsList extends FragmentActivity {
    private String mCategoryID;
    /**
     * One of "products", "fixtures", "fixtures_parts" or "pop". It chooses the empty-state text,
     * the endpoint path, and which list of the parsed response is read.
     */
    private String mType;
    /**
     * Offset of the next page, copied from data.nextSkip of the latest response and sent as skip=
     * by loadMore. A response without data leaves the previous value in place.
     */
    private String mSkip;
    private SmoothProgressBar mBottomLoader;
    private TextView mTxtNoProducts;
    /**
     * Backing list that the adapter reads by position. loadData swaps in the parsed list object,
     * and loadMore appends to it.
     */
    private List<Product> mProductsList = new ArrayList<Product>();
    private ProductsListAdapter mAdapter;
    private String mGroupID;
    private LoadMoreGridView mLvProducts;
    /**
     * Most recently parsed server response, overwritten by every successful request.
     */
    private ProductMappingObject mProductObject;
    private String mCategoryTitle;
    private RelativeLayout loaderView;
    private CustomActionBar customActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridview);
        new SideMenu(ProductsList.this);

        loaderView = findViewById(R.id.loaderView);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getString("type");
            mCategoryID = extras.getString("id");
            mCategoryTitle = extras.getString("title");
            mGroupID = extras.getString("group_id");
        }

        customActionBar = new CustomActionBar(ProductsList.this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(mCategoryTitle.toUpperCase(),getString(R.string.more));
        // The view-mode option stays hidden until the first page comes back non-empty.
        customActionBar.showOptionBtn(false);
        customActionBar.setBackAction((View v) -> {
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });
        // The popup offers only the switch away from the current mode. When the stored mode is "1"
        // (one column), it adds "grid view" with id 1; otherwise it adds "list view" with id 2.
        customActionBar.setOptionAction((View v) -> {
            PopupMenu popupMenu = new PopupMenu(this,v);
            if(Settings.getUserProductsType(this).equals("1")){
                popupMenu.getMenu().add(1,1,1,getString(R.string.grid_view));
            } else {
                popupMenu.getMenu().add(1,2,1,getString(R.string.list_view));
            }
            popupMenu.setOnMenuItemClickListener((MenuItem item) -> {
                switch (item.getItemId()) {
                    // Id 1 stores "0" and sets two columns. notifyDataSetChanged makes the adapter
                    // ask getItemViewType again, so every cell is rebuilt with the grid layout.
                    case 1:
                        Settings.setUserProductsType(this, "0");
                        mLvProducts.setNumColumns(2);
                        mAdapter.notifyDataSetChanged();
                        return true;
                    case 2:
                        Settings.setUserProductsType(this, "1");
                        mLvProducts.setNumColumns(1);
                        mAdapter.notifyDataSetChanged();
                        return true;
                    default:
                        return true;
                }
            });
            popupMenu.show();
        });

        mLvProducts = findViewById(R.id.loadMoreGridView);
        mTxtNoProducts = findViewById(R.id.txtNothingFound);
        mTxtNoProducts.setVisibility(View.GONE);

        // Only the four known types set an empty-state message; any other value leaves the
        // layout's text unchanged.
        switch (mType) {
            case "products":
                mTxtNoProducts.setText(getString(R.string.no_products));
                break;
            case "fixtures":
                mTxtNoProducts.setText(getString(R.string.no_fixtures));
                break;
            case "fixtures_parts":
                mTxtNoProducts.setText(getString(R.string.no_fixture_parts));
                break;
            case "pop":
                mTxtNoProducts.setText(getString(R.string.no_pop));
                break;
        }

        mBottomLoader = findViewById(R.id.loader);
        // The thin bottom loader signals page appends in loadMore; the full-screen loaderView
        // covers the first load.
        mBottomLoader.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(ProductsList.this).interpolator(new AccelerateInterpolator()).build());
        mBottomLoader.setSmoothProgressDrawableColor(Settings.getThemeColor(ProductsList.this));
        mBottomLoader.setSmoothProgressDrawableStrokeWidth(15);
        mBottomLoader.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Fetches the first page, with no skip parameter, and rebuilds the adapter. The full-screen
     * loader stays visible until the callback runs.
     */
    private void loadData() {
        Log.d("DEBUG", "LOAD DATA RUN " + mType);
        loaderView.setVisibility(View.VISIBLE);
        // Page size sent as take=: 10 items on phones and 20 on tablets. It is kept as a string
        // because it is only concatenated into the query.
        String take = "10";
        if (Validator.isTablet(this)) {
            take = "20";
        }
        String URL_STR = "";
        switch (mType) {
            case "products":
                URL_STR = "app/products/categories/products?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&take=" + take;
                break;
            case "fixtures":
                URL_STR = "app/fixtures/categories/fixtures?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&take=" + take;
                break;
            case "pop":
                URL_STR = "app/pop/categories/pop?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&take=" + take;
                break;
            case "fixtures_parts":
                URL_STR = "app/fixtures/parts/categories/parts?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&take=" + take;
                break;
        }

        // Send request
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(ProductsList.this);
        // The callback gets null on failure. It must return Unit.INSTANCE because the request
        // manager takes a Kotlin function type.
        networkRequestManager.jsonObjectRequest(Request.Method.GET, URL_STR, null, jsonObject -> {
            // On failure the dialog is shown, the loader is hidden, and the list stays as it was.
            if (jsonObject == null) {
                CustomDialog dialog = new CustomDialog(ProductsList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            // Gson maps the response's JSON keys onto the public fields of ProductMappingObject.
            // Only the list field that matches mType is used below.
            mProductObject = gson.fromJson(jsonObject.toString(), ProductMappingObject.class);
            if (mProductObject != null) {
                // The old list object is emptied first, and then mProductsList is pointed at the
                // newly parsed list for this type.
                mProductsList.clear();
                switch (mType) {
                    case "products":
                        mProductsList = mProductObject.products;
                        break;
                    case "fixtures":
                        mProductsList = mProductObject.fixtures;
                        break;
                    case "pop":
                        mProductsList = mProductObject.pop;
                        break;
                    case "fixtures_parts":
                        mProductsList = mProductObject.parts;
                        break;
                }
                if (mProductObject.data != null) mSkip = mProductObject.data.nextSkip;

                // An empty first page hides the grid and shows the type-specific message. No
                // load-more listener is registered, so paging never starts.
                if (mProductsList.isEmpty()) {
                    mLvProducts.setVisibility(View.GONE);
                    mTxtNoProducts.setVisibility(View.VISIBLE);
                } else {
                    customActionBar.showOptionBtn(true);
                    mLvProducts.setVisibility(View.VISIBLE);
                    mTxtNoProducts.setVisibility(View.GONE);
                    // A new adapter is built on each successful first load. The column count
                    // follows the stored mode: "1" gives one column and anything else gives two,
                    // which matches getItemViewType.
                    mAdapter = new ProductsListAdapter();
                    mLvProducts.setAdapter(mAdapter);
                    if(Settings.getUserProductsType(this).equals("1")){
                        mLvProducts.setNumColumns(1);
                    } else {
                        mLvProducts.setNumColumns(2);
                    }

                    // The listener is registered only after a non-empty first page, so loadMore
                    // always has mAdapter available.
                    mLvProducts.setOnLoadMoreListener(() -> {
                        loadMore();
                    });
                }
            } else {
                CustomDialog dialog = new CustomDialog(ProductsList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            }
            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Requests the next page from the same endpoint as loadData, adding skip=mSkip. For example,
     * on a phone, after a response whose nextSkip is "10", the query ends in "&skip=10&take=10".
     */
    private void loadMore() {
        mBottomLoader.setVisibility(View.VISIBLE);
        String take = "10";
        if (Validator.isTablet(this)) {
            take = "20";
        }
        String URL_STR = "";
        switch (mType) {
            case "products":
                URL_STR = "app/products/categories/products?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&skip=" + mSkip + "&take=" + take;
                break;
            case "fixtures":
                URL_STR = "app/fixtures/categories/fixtures?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&skip=" + mSkip + "&take=" + take;
                break;
            case "pop":
                URL_STR = "app/pop/categories/pop?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&skip=" + mSkip + "&take=" + take;
                break;
            case "fixtures_parts":
                URL_STR = "app/fixtures/parts/categories/parts?category_id=" + mCategoryID + "&category_group=" + mGroupID + "&skip=" + mSkip + "&take=" + take;
                break;
        }

        // Send request
        NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(ProductsList.this);
        networkRequestManager.jsonObjectRequest(Request.Method.GET, URL_STR, null, jsonObject -> {
            if (jsonObject == null) {
                CustomDialog dialog = new CustomDialog(ProductsList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
                // Both the bottom loader and the grid's loading state are reset on failure, so
                // scrolling can trigger another attempt.
                mBottomLoader.setVisibility(View.GONE);
                mLvProducts.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            mProductObject = gson.fromJson(jsonObject.toString(), ProductMappingObject.class);
            mBottomLoader.setVisibility(View.GONE);
            if (mProductObject != null) {
                // mSkip advances before the items are appended, so the next loadMore call asks for
                // the following page.
                if (mProductObject.data != null) mSkip = mProductObject.data.nextSkip;
                switch (mType) {
                    case "products":
                        mProductsList.addAll(mProductObject.products);
                        break;
                    case "fixtures":
                        mProductsList.addAll(mProductObject.fixtures);
                        break;
                    case "pop":
                        mProductsList.addAll(mProductObject.pop);
                        break;
                    case "fixtures_parts":
                        mProductsList.addAll(mProductObject.parts);
                        break;
                }
                // The adapter is refreshed before onLoadMoreComplete, so the grid already holds
                // the appended rows when it is allowed to request again.
                mAdapter.notifyDataSetChanged();
                mLvProducts.onLoadMoreComplete();

                // The condition holds when the last item of the list is in view. In that case the
                // grid scrolls 200 pixels over 1500 milliseconds to move the user toward the newly
                // appended rows.
                if (mLvProducts.getLastVisiblePosition() + 1 == mProductsList.size()) {
                    mLvProducts.smoothScrollBy(200, 1500);
                }
            } else {
                CustomDialog dialog = new CustomDialog(ProductsList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                dialog.setBtnOption1(dialog.simpleDismiss());
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Uses the same slide-out animation as the action bar's back button, so both exits look the
     * same.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
    }

    /**
     * Adapter over the outer mProductsList with two cell layouts. One is a vertical grid cell
     * without a description; the other is a horizontal list cell with an optional description.
     */
    public class ProductsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private ProductsListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        /**
         * Two view types keep recycled grid cells and list cells separate, so a convertView always
         * matches the layout its type expects.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getCount() {
            return mProductsList.size();
        }

        @Override
        public int getItemViewType(int position) {
            if(Settings.getUserProductsType(ProductsList.this).equals("0")){
                return 0;
            }
            else {
                return 1;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            ViewHolder holder;

            if (getItemViewType(position) == 0) {
                if (rowView == null) {
                    rowView = mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false);
                    holder = new ViewHolder();
                    holder.swipeLayout = rowView.findViewById(R.id.swipeLayout);
                    holder.linearLayout = rowView.findViewById(R.id.linearLayout);
                    holder.imgAvatar = rowView.findViewById(R.id.imgAvatar);
                    holder.spinner = rowView.findViewById(R.id.spinner);
                    holder.frameLayout = rowView.findViewById(R.id.frameLayout);
                    holder.txtTitle = rowView.findViewById(R.id.txtTitle);
                    holder.txtOption1 = rowView.findViewById(R.id.txtOption1);
                    holder.txtOption2 = rowView.findViewById(R.id.txtOption2);
                    holder.txtOption3 = rowView.findViewById(R.id.txtOption3);

                    rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) rowView.getTag();
                }
                Product object = mProductsList.get(position);
                //Swipe
                holder.swipeLayout.setSwipeEnabled(false);
                //Photo
                holder.spinner.setBarColor(Settings.getThemeColor(ProductsList.this));
                // The loading wheel is recoloured to the current theme on each bind and started
                // before the image request. The request receives both the wheel and the image
                // view.
                holder.spinner.setRimColor(Settings.getThemeAlphaColor(ProductsList.this));
                holder.spinner.spin();
                S3FileDownloader.setImage(mProductsList.get(position).mainImage.tKey(),ProductsList.this,holder.spinner,holder.imgAvatar);

                // Leading and trailing whitespace in the name is trimmed before display.
                holder.txtTitle.setText(object.name.trim());

                // The grid cell shows only the title and price; both option rows are hidden.
                holder.txtOption1.setVisibility(View.GONE);

                // A set price is shown after a dollar sign. Otherwise the label is followed by
                // "not indicated" in red, so the price row is always visible.
                if (Validator.stringIsSet(object.price)) {
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=#696969>" + getString(R.string.price) + ": </font></b>$ " + object.price));
                } else {
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=#696969>" + getString(R.string.price) + ": </font></b>$ <font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                }

                holder.txtOption3.setVisibility(View.GONE);

                // The listener is replaced on every bind, so a recycled view opens the item now
                // shown in it and not the item it first displayed.
                holder.linearLayout.setOnClickListener(v -> {
                    Intent productInfo = new Intent(ProductsList.this, ProductInfo.class);
                    // ProductInfo receives the item's id, name and dates, together with the
                    // category title, type and group of this screen.
                    productInfo.putExtra("id", object.productID);
                    productInfo.putExtra("productTitle", object.name);
                    productInfo.putExtra("title", mCategoryTitle);
                    //This is for pop, fixture, and fixture part.
                    productInfo.putExtra("type", mType);
                    productInfo.putExtra("group", mGroupID);
                    productInfo.putExtra("start_date", object.startDate);
                    productInfo.putExtra("end_date", object.endDate);
                    startActivity(productInfo);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                });

            } else if (getItemViewType(position) == 1) {
                if (rowView == null) {
                    rowView = mInflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
                    holder = new ViewHolder();
                    holder.swipeLayout = rowView.findViewById(R.id.swipeLayout);
                    holder.linearLayout = rowView.findViewById(R.id.linearLayout);
                    holder.imgAvatar = rowView.findViewById(R.id.imgAvatar);
                    holder.spinner = rowView.findViewById(R.id.spinner);
                    holder.frameLayout = rowView.findViewById(R.id.frameLayout);
                    holder.txtTitle = rowView.findViewById(R.id.txtTitle);
                    holder.txtOption1 = rowView.findViewById(R.id.txtOption1);
                    holder.txtOption2 = rowView.findViewById(R.id.txtOption2);
                    holder.txtOption3 = rowView.findViewById(R.id.txtOption3);

                    rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) rowView.getTag();
                }
                Product object = mProductsList.get(position);
                //Swipe
                holder.swipeLayout.setSwipeEnabled(false);
                //Photo
                holder.spinner.setBarColor(Settings.getThemeColor(ProductsList.this));
                holder.spinner.setRimColor(Settings.getThemeAlphaColor(ProductsList.this));
                holder.spinner.spin();
                S3FileDownloader.setImage(mProductsList.get(position).mainImage.tKey(),ProductsList.this,holder.spinner,holder.imgAvatar);

                holder.txtTitle.setText(object.name.trim());

                // The list cell adds a description row, shown only when shortDescription is set
                // and hidden otherwise. This matters because recycled cells may have shown a
                // description before.
                if (Validator.stringIsSet(object.shortDescription)) {
                    holder.txtOption1.setVisibility(View.VISIBLE);
                    holder.txtOption1.setText(TextFormatting.fromHtml("<b><font color=#696969>" + getString(R.string.description) + ": </font></b>" + object.shortDescription));
                } else {
                    holder.txtOption1.setVisibility(View.GONE);
                }

                if (Validator.stringIsSet(object.price)) {
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=#696969>" + getString(R.string.price) + ": </font></b>$ " + object.price));
                } else {
                    holder.txtOption2.setText(TextFormatting.fromHtml("<b><font color=#696969>" + getString(R.string.price) + ": </font></b>$ <font color=#EC5659>" + getString(R.string.not_indicated) + "</font>"));
                }

                holder.txtOption3.setVisibility(View.GONE);

                holder.linearLayout.setOnClickListener(v -> {
                    Intent productInfo = new Intent(ProductsList.this, ProductInfo.class);
                    productInfo.putExtra("id", object.productID);
                    productInfo.putExtra("productTitle", object.name);
                    productInfo.putExtra("title", mCategoryTitle);
                    //This is for pop, fixture, and fixture part.
                    productInfo.putExtra("type", mType);
                    productInfo.putExtra("group", mGroupID);
                    productInfo.putExtra("start_date", object.startDate);
                    productInfo.putExtra("end_date", object.endDate);
                    startActivity(productInfo);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                });
            }

            return rowView;
        }
    }

    /**
     * View lookups for one cell, cached in the row's tag. The same fields serve both cell layouts,
     * since each layout uses the same view ids.
     */
    static class ViewHolder {
        SwipeLayout swipeLayout;
        LinearLayout linearLayout;
        ImageView imgAvatar;
        FrameLayout frameLayout;
        LoadingWheel spinner;
        TextView txtTitle, txtOption1, txtOption2, txtOption3;
    }

    /**
     * Gson target for every page response. The products, fixtures, pop or parts list is read
     * according to mType, and data supplies nextSkip for paging.
     */
    public static class ProductMappingObject implements Serializable {
        public String id,result,sku,success;
        public Control data;
        public List<Product> products, fixtures, pop, parts;
    }
}
