/*
 * Shows a category tree for one order type and category group, and lets the user open the products
 * of any category in it. onCreate reads type, title and group id from the launching intent, sets
 * up the action bar and list, then calls loadData. loadData picks a relative path by type, sends a
 * GET request, and parses the JSON reply with Gson. getDummyComments and addCategories flatten the
 * reply into a list of ExpandableListItem rows whose parents hold their children, which
 * ProductsAdapter renders. Tapping a row starts ProductsList; back opens the side menu.
 */
package com.symevio.regulator.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.multiLevelExpandableList.ExpandableListItem;
import com.symevio.regulator.extra.widgetClasses.multiLevelExpandableList.MultiLevelExpandableListAdapter;
import com.symevio.regulator.extra.widgetClasses.multiLevelExpandableList.Utils;
import com.symevio.regulator.objects.Category;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class OrdersList
    extends FragmentActivity {

    // POJO to store value
    private List<Category> mProductCategoryList = new ArrayList<>();

    /**
     * Gson target for the whole reply; with a plain Gson instance the categories field is filled
     * from a "categories" key, and stays null if that key is absent.
     */
    public static class CategoryMappingObject implements Serializable {
        public List<Category> categories;
    }

    // Vars to hold client responses
    private List<ExpandableListItem> mCategories;

    // Vars to hold pass extras
    private String mType;
    private String mTitle;
    private String mGroupID;

    // Custom class objects
    private RelativeLayout loaderView;
    /**
     * Created in onCreate and shared by the action bar back button and onBackPressed.
     */
    private SideMenu mSideMenu;

    private RecyclerView mRecyclerView;
    /**
     * Replaced by a new adapter on each successful reply; onBindViewHolder also calls it to toggle
     * groups.
     */
    private ProductsAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);

        // Custom class initializations
        mSideMenu = new SideMenu(OrdersList.this);
        loaderView = findViewById(R.id.loaderView);

        // The intent must carry type and title, because the action bar title and the switch in
        // loadData call methods on them.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getString("type");
            mTitle = extras.getString("title");
            mGroupID = extras.getString("group_id");
        }

        System.out.println(mGroupID);

        // Custom action bar initializations
        CustomActionBar customActionBar = new CustomActionBar(OrdersList.this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);

        // Set custom action bar values
        customActionBar.setValues(mTitle.toUpperCase(), "");
        // The back button opens the side menu instead of finishing the activity.
        customActionBar.setBackAction(v -> mSideMenu.showSlidingMenu());

        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        // Reference views
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);

        // Hide empty widgets
        txtNothingFound.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // Called last because its callback needs loaderView, mRecyclerView and mType to be set
        // already.
        loadData();
    }

    /**
     * Rebuilds mCategories from scratch, depth-first: an "all" item, then each top-level category
     * followed by its descendants. For A (children A1, A2, where A1 has A1a) and B, the list is
     * all, A, A1, A1a, A2, B. A gets A1 and A2 as children, and A1 gets A1a.
     */
    private List<ExpandableListItem> getDummyComments() {
        mCategories = new ArrayList<>();

        // Adding main category
        mCategories.add(new ExpandableListItem(getString(R.string.all_categories), "all"));

        // A null list, as when the reply has no categories key, yields only the "all" item.
        if (mProductCategoryList != null) {
            for (int i = 0; i < mProductCategoryList.size(); i++) {

                mCategories.add(new ExpandableListItem(mProductCategoryList.get(i).name, mProductCategoryList.get(i).categoryId));

                // Each category's children list must be non-null; an empty list adds no rows.
                if (!mProductCategoryList.get(i).children.isEmpty()) {
                    addCategories(mProductCategoryList.get(i).children, (mCategories.size() - 1));
                }
            }
        }

        return mCategories;
    }

    /**
     * position is the index in mCategories of the parent item, so every appended child is both a
     * row in the flat list and a child of that parent.
     */
    private void addCategories(List<Category> subCategory, int position) {

        for (int n = 0; n < subCategory.size(); n++) {

            // Add subCategory into list
            mCategories.add(new ExpandableListItem(subCategory.get(n).name, subCategory.get(n).categoryId));
            // size() - 1 is the item appended on the line before, and it is taken before any
            // grandchildren are added.
            mCategories.get(position).addChild(mCategories.get(mCategories.size() - 1));

            if (!subCategory.get(n).children.isEmpty()) {
                // Passes the just-added child's index as the parent for its own children, giving
                // the depth-first order.
                addCategories(subCategory.get(n).children, (mCategories.size() - 1));
            }

        }

    }


    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        String addURL = "";

        // mType selects one of four relative paths, each filtered by mGroupID; type pop with group
        // 7 gives app/pop/categories?category_group=7. Any other type leaves the path empty.
        switch (mType) {
            case "fixtures":
                addURL = "app/fixtures/categories?category_group=" + mGroupID;
                break;
            case "fixtures_parts":
                addURL = "app/fixtures/parts/categories?category_group=" + mGroupID;
                break;
            case "pop":
                addURL = "app/pop/categories?category_group=" + mGroupID;
                break;
            case "products":
                addURL = "app/products/categories?category_group=" + mGroupID;
                break;
            default:
                break;
        }

        // The callback is a Kotlin function type, so every branch returns Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(OrdersList.this).jsonObjectRequest(Request.Method.GET, addURL, null, response -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(OrdersList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);

                return Unit.INSTANCE;
            }

            CategoryMappingObject responseObject = new Gson().fromJson(response.toString(), CategoryMappingObject.class);
            // On this error branch the loader is hidden at the end of the callback, as on success.
            if (responseObject == null) {
                CustomDialog customDialog = new CustomDialog(OrdersList.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                // The no-op listener is attached to each row's root view; navigation is handled by
                // the row listener in onBindViewHolder.
                mAdapter = new ProductsAdapter(OrdersList.this, v -> {
                    // Do nothing
                });

                mProductCategoryList = responseObject.categories;
                // getDummyComments must run before the loop below, because that loop reads the
                // mCategories it fills.
                mAdapter.addAll(getDummyComments());

                mRecyclerView.setAdapter(mAdapter);

                // toggleGroup is called on every item that has children, walking from the last
                // index to the first. Any rows toggleGroup adds or removes after index n therefore
                // cannot shift the indices still to be visited.
                for (int n = (mCategories.size() - 1); n >= 0; n--) {
                    if (!mCategories.get(n).getChildren().isEmpty()) {
                        mAdapter.toggleGroup(n);
                    }
                }
            }

            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });

    }

    /**
     * super is not called, so back never closes this screen; it only opens the side menu.
     */
    @Override
    public void onBackPressed() {
        mSideMenu.showSlidingMenu();
    }

    public class ProductsAdapter extends MultiLevelExpandableListAdapter {

        private final Context mContext;
        private final View.OnClickListener mListener;

        private ProductsAdapter(Context context, View.OnClickListener listener) {
            mContext = context;
            mListener = listener;
        }

        /**
         * Holds the title, the expand indicator and the clickable row of one inflated list cell.
         */
        public class CommentViewHolder extends RecyclerView.ViewHolder {
            private final View view;
            public final TextView authorTextView;
            public final ImageView imgMore;
            public final LinearLayout row;

            private CommentViewHolder(View view) {
                super(view);
                this.view = view;
                authorTextView = view.findViewById(R.id.txtTitle);
                imgMore = view.findViewById(R.id.imgIndicator);
                row = view.findViewById(R.id.row);
            }

            /**
             * Sets only the left padding and resets the other three sides to zero.
             */
            public void setPaddingLeft(int padding) {
                view.setPadding(padding, 0, 0, 0);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_recyclerview_list_item, parent, false);
            final CommentViewHolder commentViewHolder = new CommentViewHolder(view);
            view.setOnClickListener(mListener);
            return commentViewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final CommentViewHolder holder = (CommentViewHolder) viewHolder;
            ExpandableListItem comment;
            // Reads the item by the bound position argument.
            comment = getItemAt(position);

            holder.authorTextView.setText(comment.title);
            // The indicator shows the plus icon when isGroup is true and the minus icon otherwise,
            // tinted with the theme colour.
            holder.imgMore.setColorFilter(Settings.getThemeColor(OrdersList.this));
            holder.imgMore.setImageResource(comment.isGroup() ? R.drawable.zzz_plus : R.drawable.zzz_minus);

            if (!comment.getChildren().isEmpty()) {
                holder.imgMore.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the indicator's space, so titles of leaf and
                // parent rows line up.
                holder.imgMore.setVisibility(View.INVISIBLE);
            }

            // Reads the holder's adapter position at click time rather than the bound position.
            // Rows shift as groups expand and collapse, so the bound position can be stale by
            // then.
            holder.imgMore.setOnClickListener(v ->
                    mAdapter.toggleGroup(mRecyclerView.getChildAdapterPosition(holder.view)));

            // Opens ProductsList for this category, passing along this screen's type and group id.
            holder.row.setOnClickListener(view -> {
                Intent intent = new Intent(OrdersList.this, ProductsList.class);
                intent.putExtra("id", comment.id);
                intent.putExtra("title", comment.title);
                intent.putExtra("type", mType);
                intent.putExtra("group_id", mGroupID);
                startActivity(intent);
                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });

            if (comment.getIndentation() == 0) {
                holder.setPaddingLeft(0);
            } else {
                // Padding grows linearly with depth: if getPaddingPixels returns 50 for 25,
                // indentation 2 gives 100 pixels.
                int padding = (Utils.getPaddingPixels(mContext, 25) * comment.getIndentation());
                holder.setPaddingLeft(padding);
            }
        }


    }
}
