/*
 * Shows a paged, searchable list of discussion topics for one group, with a type filter and a
 * channel filter that the user sets from a popup and clears with removable tokens. onCreate wires
 * the views, then loadCategories fetches the channel tree, flattens it into mCategoryFilters and
 * only then calls loadData for the first page. loadData builds a new adapter over mTopics,
 * reloadData refreshes the same adapter in place, and loadMore appends later pages while mNextPage
 * and mTotalPages track paging. Each first-page load bumps mLoadGeneration so that a loadMore
 * reply sent before it is thrown away. Every request rebuilds the same query from the shared
 * filter and search fields.
 */
package com.symevio.regulator.discussions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.discussionComments.DiscussionComments;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated;
import com.symevio.regulator.extra.globalClasses.CustomDateFormatter;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DiscussionCategory;
import com.symevio.regulator.objects.DiscussionTopic;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.MenuItem;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Expects a MenuItem under the "group" extra: onCreate reads mGroup.name at once, and loadData
 * uses its namePlural for the filtered empty message.
 */
public class Discussions extends FragmentActivity {
    private LoadMoreListView mLvTopics;
    private TopicsListAdapter mAdapter;
    private SideMenu mSideMenu;
    private TextView mTxtNoTopics;
    /**
     * Backing list of the adapter. getCount and getView read this field on each call, so replacing
     * it and notifying shows the new list. Null until the first non-empty first page arrives.
     */
    private List<DiscussionTopic> mTopics;
    private RelativeLayout loaderView;
    /**
     * Page number the next loadMore asks for. The first page is fetched without a page parameter,
     * so paging continues at 2 and is reset to 2 after each first-page load.
     */
    private Integer mNextPage = 2;
    /**
     * Last page number taken from the reply's last_page; loadMore stops appending once mNextPage
     * passes it.
     */
    private Integer mTotalPages = 0;
    /**
     * Empty means no search parameter is sent. Set from the search box on enter or by the search
     * button.
     */
    private String mSearch = "";
    private EditText mEditSearch;
    private MenuItem mGroup;
    /**
     * Type filter id from mTypeFilters; "all" means no filter parameter is sent and the type token
     * is hidden.
     */
    private String mTypeFilter = "all";
    /**
     * updateFilterTokens hides the type token when mTypeFilter is "all". Names picked
     * from the dialogs come from R.string.all.
     */
    private String mTypeFilterName = "All";
    /**
     * Channel id sent as the category parameter on every topic request; "0" is the All entry and
     * hides the channel token.
     */
    private String mCategoryFilter = "0";
    private String mCategoryFilterName = "All";
    /**
     * Counts first-page loads, so a page asked for before the latest one is dropped.
     */
    private int mLoadGeneration = 0;
    /**
     * Numeric string. Each request sends it as categoryTypeId when above zero, otherwise sends
     * noType=true; a non-numeric value would make Integer.parseInt throw.
     */
    private String mCategoryTypeId = "0";
    /**
     * Optional channel preselected by the caller; onCreate copies its id and name into the channel
     * filter.
     */
    private DiscussionCategory categoryFilter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * linearCategory is bound to the display token and carries the type filter; linearChannel
     * carries the channel filter.
     */
    private LinearLayout linearCategory, linearChannel;
    private TextView txtCategory, txtChannel;
    /**
     * Built lazily: mCategoryFilters after the categories load, mTypeFilters each time the options
     * popup opens. Index 0 of each is the All entry that the token cancel buttons reset to.
     */
    private List<FilterGroup> mCategoryFilters, mTypeFilters;

    /**
     * Returning from a topic's comments with RESULT_OK refreshes the first page in place; the
     * adapter already exists because a topic row was tapped to get there.
     */
    private final ActivityResultLauncher<Intent> discussionCommentsResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            reloadData();
        }
    });

    /**
     * After an edit screen returns OK, the list is emptied and redrawn before loadData fetches
     * page one, so stale rows don't stay on screen while the request runs.
     */
    private final ActivityResultLauncher<Intent> discussionEditResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if(mTopics != null) {
                mTopics.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            loadData();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_load_more_discussions_list);

        loaderView = findViewById(R.id.loaderView);

        mSideMenu = new SideMenu(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGroup = (MenuItem) extras.getSerializable("group");
            // getString keeps the default "0" when the key is absent; the containsKey block below
            // reads the same key again through getSerializable.
            mCategoryTypeId = extras.getString("categoryTypeId", mCategoryTypeId);
            if (extras.containsKey("categoryFilter")) {
                categoryFilter = (DiscussionCategory) extras.getSerializable("categoryFilter");
            }

            if (extras.containsKey("categoryTypeId")) {
                mCategoryTypeId = (String) extras.getSerializable("categoryTypeId");
            }

            if (extras.containsKey("categoryFilter")) {
                categoryFilter = (DiscussionCategory) extras.getSerializable("categoryFilter");
            }

            // When opened with initial set to true, the side menu slides out at once.
            if (extras.containsKey("initial")) {
                boolean initial = extras.getBoolean("initial");
                if (initial) {
                    mSideMenu.showSlidingMenu();
                }
            }
        }

        // A preselected channel becomes the active channel filter, so the first topic request is
        // already filtered and updateFilterTokens shows its token.
        if (categoryFilter != null) {
            mCategoryFilter = categoryFilter.categoryID;
            mCategoryFilterName = categoryFilter.name;
        }

        CustomActionBarUpdated mCAB = new CustomActionBarUpdated(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.btnMenu, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra, R.id.btnExtra2);
        mCAB.setValues(mGroup.name.toUpperCase(), "", "");

        mCAB.setMenuAction(v -> mSideMenu.showSlidingMenu());

        // The extra button opens EditDiscussion for this group's category type; an OK result
        // reloads the list through discussionEditResultLauncher.
        mCAB.setExtraAction(v -> {
            Intent intent = new Intent(Discussions.this, EditDiscussion.class);
            intent.putExtra("group_id", mCategoryTypeId);
            discussionEditResultLauncher.launch(intent);

            this.overridePendingTransition(R.anim.push_up, R.anim.stay_still);
        });

        // The second extra button opens a popup with two entries, type (id 1) and channel (id 2),
        // whose labels show the current selection.
        mCAB.setExtra2Action((v) -> {
            PopupMenu popup = new PopupMenu(this, v);
            String typemenuText = getString(R.string.display) + ": " + mTypeFilterName;
            popup.getMenu().add(1, 1, 1, typemenuText);
            // Rebuilds mTypeFilters on each open, so case 1 always has a list to pass to its
            // dialog.
            addTypeFilterList();

            String categorymenuText = getString(R.string.channel) + ": " + mCategoryFilterName;
            popup.getMenu().add(1, 2, 1, categorymenuText);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case 1: {
                        // Picking a type stores its id and name, refreshes the tokens and reloads
                        // page one; mTopics is not cleared first, so old rows stay until the reply
                        // replaces or hides them.
                        SingleItemSelectDialog typeFilterDialog = new SingleItemSelectDialog(this, getString(R.string.select_type), mTypeFilters, mTypeFilter);
                        typeFilterDialog.setOnItemClickListener((a, vv, position, id) -> {
                            mTypeFilter = mTypeFilters.get(position).groupID;
                            mTypeFilterName = mTypeFilters.get(position).name;
                            typeFilterDialog.dialogDismiss();

                            updateFilterTokens();
                            loadData();
                        });

                        return true;
                    }
                    case 2: {
                        // Needs mCategoryFilters, which is only built after the categories request
                        // parses successfully.
                        SingleItemSelectDialog categoryFilterDialog = new SingleItemSelectDialog(this, getString(R.string.select_channels), mCategoryFilters, mCategoryFilter);
                        categoryFilterDialog.setOnItemClickListener((a, vv, position, id) -> {
                            mCategoryFilter = mCategoryFilters.get(position).groupID;
                            mCategoryFilterName = mCategoryFilters.get(position).name;
                            categoryFilterDialog.dialogDismiss();

                            updateFilterTokens();
                            loadData();
                        });

                        return true;
                    }
                    default:
                        return true;
                }
            });

            popup.show();
        });

        mEditSearch = findViewById(R.id.editSearch);
        mEditSearch.clearFocus();
        // Enter is handled on key down only, so one press triggers one search; returning false
        // still lets the EditText handle the key.
        mEditSearch.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideKeyboard();
                // The list is emptied before the request so old results vanish while the new
                // search runs; an empty box drops the search parameter.
                mSearch = mEditSearch.getText().toString();
                if (mTopics != null) {
                    mTopics.clear();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                loadData();
            }
            return false;
        });


        ImageView imgSearch = findViewById(R.id.btnSearch);

        imgSearch.setColorFilter(Settings.getThemeColor(this));
        // Does the same as pressing enter in the search box.
        imgSearch.setOnClickListener(v -> {
            hideKeyboard();
            mSearch = mEditSearch.getText().toString();
            if (mTopics != null) {
                mTopics.clear();
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            loadData();
        });

        mTxtNoTopics = findViewById(R.id.txtNothingFound);
        mLvTopics = findViewById(R.id.listView);
        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Pull to refresh keeps the adapter through reloadData, whose reply stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(this::reloadData);

        linearCategory = findViewById(R.id.linearDisplay);
        // The layout must give these tokens a GradientDrawable background, or the cast throws; the
        // fill takes the theme color.
        GradientDrawable categoryBackground = (GradientDrawable) linearCategory.getBackground();
        categoryBackground.setColor(Settings.getThemeColor(this));

        txtCategory = findViewById(R.id.txtDisplay);

        ImageView image2 = findViewById(R.id.imgDisplayCancel);
        image2.setColorFilter(ContextCompat.getColor(this, R.color.mega_dark_grey));
        // Clearing the type token resets to index 0 of mTypeFilters, the "all" entry. The token is
        // only visible after a type was picked through the popup, which built that list first.
        image2.setOnClickListener(v -> {
            mTypeFilter = mTypeFilters.get(0).groupID;
            mTypeFilterName = mTypeFilters.get(0).name;

            updateFilterTokens();

            loadData();
        });

        linearChannel = findViewById(R.id.linearChannel);
        GradientDrawable channelBackground = (GradientDrawable) linearChannel.getBackground();
        channelBackground.setColor(Settings.getThemeColor(this));

        txtChannel = findViewById(R.id.txtChannel);

        ImageView img = findViewById(R.id.imgChannelCancel);
        img.setColorFilter(ContextCompat.getColor(this, R.color.mega_dark_grey));
        // Clearing the channel token resets to index 0 of mCategoryFilters, the "0" All entry, and
        // reloads page one.
        img.setOnClickListener(v -> {
            mCategoryFilter = mCategoryFilters.get(0).groupID;
            mCategoryFilterName = mCategoryFilters.get(0).name;

            updateFilterTokens();

            loadData();
        });

        // Shows a preselected channel's token before any data arrives.
        updateFilterTokens();

        // Topics are not requested here; loadCategories starts the first topic load once channels
        // are known.
        loadCategories();
    }

    /**
     * Requests the channel tree using the same categoryTypeId or noType rule as the topic
     * requests, e.g. type "3" gives app/discussions/categories?categoryTypeId=3. The loader shown
     * here is hidden by loadData's reply or by the parse failure branch.
     */
    private void loadCategories() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("app/discussions/categories");

        if (Integer.parseInt(mCategoryTypeId) > 0) {
            builder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            builder.appendQueryParameter("noType", "true");
        }

        String url = builder.build().toString();

        // Topics are loaded only from this callback, so the first list waits for the categories. A
        // null response still loads topics, just without a channel list. On a JsonSyntaxException
        // neither step runs and the loader view is hidden.
        NetworkRequestManager.Companion.getInstance(this).jsonArrayRequest(Request.Method.GET, url, null, response -> {
            if (response == null) {
                loadData();
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            Type responseType;

            try {
                // Gson needs the TypeToken to keep the List element type; the parsed tree is
                // flattened into mCategoryFilters before topics load.
                responseType = new TypeToken<List<DiscussionCategory>>() {
                }.getType();
                List<DiscussionCategory> categories = gson.fromJson(response.toString(), responseType);
                addCategoryFilterList(categories);

                loadData();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                loaderView.setVisibility(View.GONE);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the first page for the current filters and search and rebuilds the list from it. For
     * channel "5", no search, type "unread" and category type "3" the URL is
     * app/discussions?category=5&appDiscussions=1&filter=unread&categoryTypeId=3.
     */
    private void loadData() {
        // Bumping the generation before sending makes any loadMore still in flight drop its reply.
        mLoadGeneration++;
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("app/discussions");
        builder.appendQueryParameter("category", mCategoryFilter);
        builder.appendQueryParameter("appDiscussions", "1");

        if (Validator.stringIsSet(mSearch))
            builder.appendQueryParameter("search", mSearch);

        if (!mTypeFilter.equals("all"))
            builder.appendQueryParameter("filter", mTypeFilter);

        if (Integer.parseInt(mCategoryTypeId) > 0) {
            builder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            builder.appendQueryParameter("noType", "true");
        }

        String url = builder.build().toString();

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, url, null, response -> {
            Gson gson = new Gson();

            // A null reply only hides the loader; the current list and paging state stay as they
            // were.
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            DiscussionTopicMappingObject mappingObject = gson.fromJson(response.toString(), DiscussionTopicMappingObject.class);

            loaderView.setVisibility(View.GONE);
            if (mappingObject == null) {
                CustomDialog mDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mDialog.setBtnOption1(mDialog.simpleDismiss());
            } else {
                // An empty page swaps the list for the message but leaves mTopics, mAdapter and
                // paging untouched.
                if (mappingObject.data.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mTxtNoTopics.setVisibility(View.VISIBLE);
                    // With both filters at their defaults the plain nothing-found text is shown,
                    // otherwise a filter message naming the group's plural.
                    if ((mTypeFilter.equals("all")) && mCategoryFilter.equals("0")) {
                       mTxtNoTopics.setText(R.string.nothing_found);
                    } else {
                        String text = getResources().getString(R.string.no_discussion_matches_filter, mGroup.namePlural);
                        mTxtNoTopics.setText(text);
                    }
                } else {
                    // The list Gson produced becomes the backing list directly; loadMore later
                    // appends to it.
                    mTopics = mappingObject.data;
                    // last_page arrives as a string; a non-numeric value would throw here.
                    mTotalPages = Integer.parseInt(mappingObject.last_page);
                    // A fresh first page was loaded, so paging starts over
                    mNextPage = 2;

                    mTxtNoTopics.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    // A new adapter is attached on each load, and the load-more listener is
                    // attached again in case loadMore removed it after the last page.
                    mAdapter = new TopicsListAdapter();
                    mLvTopics.setAdapter(mAdapter);
                    mLvTopics.setOnLoadMoreListener(this::loadMore);
                    mLvTopics.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // Any change of scroll state hides the keyboard opened from the search
                            // box.
                            InputMethodManager inp = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (inp != null)
                                inp.hideSoftInputFromWindow(mEditSearch.getWindowToken(), 0);
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                        }
                    });
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Re-fetches the first page with the current filters but keeps the existing adapter. Paging
     * starts over after the first page. mAdapter is notified, so this relies on an adapter
     * created by an earlier non-empty loadData.
     */
    private void reloadData() {
        // Since an ignored loadMore reply ends with onLoadMoreComplete only, this bump also keeps
        // an old page from being appended to the refreshed list.
        mLoadGeneration++;
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("app/discussions");
        builder.appendQueryParameter("category", mCategoryFilter);
        builder.appendQueryParameter("appDiscussions", "1");

        if (Validator.stringIsSet(mSearch))
            builder.appendQueryParameter("search", mSearch);

        if (!mTypeFilter.equals("all"))
            builder.appendQueryParameter("filter", mTypeFilter);

        if (Integer.parseInt(mCategoryTypeId) > 0) {
            builder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            builder.appendQueryParameter("noType", "true");
        }

        String url = builder.build().toString();

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, url, null, response -> {
            Gson gson = new Gson();

            // Every exit path stops the pull-to-refresh spinner, which otherwise keeps turning.
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                return Unit.INSTANCE;
            }

            DiscussionTopicMappingObject mappingObject = gson.fromJson(response.toString(), DiscussionTopicMappingObject.class);

            loaderView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setRefreshing(false);
            if (mappingObject == null) {
                CustomDialog mDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mDialog.setBtnOption1(mDialog.simpleDismiss());
            } else {
                // On an empty reply the message keeps whatever text loadData last set, and mTopics
                // keeps the old rows behind the hidden list.
                if (mappingObject.data.isEmpty()) {
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mTxtNoTopics.setVisibility(View.VISIBLE);
                } else {
                    // The reply is copied into a new ArrayList, and the existing adapter picks it
                    // up through the mTopics field on notify.
                    mTopics = new ArrayList<>(mappingObject.data);
                    mTotalPages = Integer.parseInt(mappingObject.last_page);
                    mNextPage = 2;
                    // Re-attaching the listener undoes a removal made when loadMore ran past the
                    // last page.
                    mLvTopics.setOnLoadMoreListener(this::loadMore);
                    mTxtNoTopics.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Requests page mNextPage with the same filters, search and type rule as loadData and appends
     * it. The list calls this through its load-more listener; every reply path calls
     * onLoadMoreComplete so the list can ask again.
     */
    private void loadMore() {
        // Captured at send time and compared in the reply, so a page asked for before a newer
        // first page is dropped.
        final int generation = mLoadGeneration;
        Uri.Builder builder = new Uri.Builder();
        builder.path("app/discussions");
        builder.appendQueryParameter("category", mCategoryFilter);
        builder.appendQueryParameter("page", String.valueOf(mNextPage));
        builder.appendQueryParameter("appDiscussions", "1");

        if (Validator.stringIsSet(mSearch))
            builder.appendQueryParameter("search", mSearch);

        if (!mTypeFilter.equals("all"))
            builder.appendQueryParameter("filter", mTypeFilter);

        if (Integer.parseInt(mCategoryTypeId) > 0) {
            builder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            builder.appendQueryParameter("noType", "true");
        }

        String url = builder.build().toString();

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, url, null, response -> {
            Gson gson = new Gson();

            if (generation != mLoadGeneration) {
                mLvTopics.onLoadMoreComplete();
                return Unit.INSTANCE;
            }

            if (response == null) {
                mLvTopics.onLoadMoreComplete();
                CustomDialog mDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mDialog.setBtnOption1(mDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            DiscussionTopicMappingObject mappingObject = gson.fromJson(response.toString(), DiscussionTopicMappingObject.class);

            if (mappingObject == null) {
                mLvTopics.onLoadMoreComplete();
                CustomDialog mDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                mDialog.setBtnOption1(mDialog.simpleDismiss());
            } else if (mTotalPages >= mNextPage) {
                // When the last visible position equals the topic count before appending, the row
                // just past the last topic is on screen, so after appending the list also scrolls
                // 200 pixels over 1500 ms toward the new rows.
                if (mLvTopics.getLastVisiblePosition() == mTopics.size()) {
                    mTopics.addAll(mappingObject.data);
                    // current_page from the reply, not mNextPage, decides the next page; a missing
                    // current_page would throw on unboxing.
                    mNextPage = mappingObject.current_page + 1;
                    mAdapter.notifyDataSetChanged();
                    mLvTopics.onLoadMoreComplete();
                    mLvTopics.smoothScrollBy(200, 1500);
                } else {
                    mTopics.addAll(mappingObject.data);
                    mNextPage = mappingObject.current_page + 1;
                    mAdapter.notifyDataSetChanged();
                    mLvTopics.onLoadMoreComplete();
                }
            } else {
                // No further load-more requests are sent after this. Only loadData or reloadData
                // attaches the listener again.
                mLvTopics.removeOnLoadMoreListener();
                mLvTopics.onLoadMoreComplete();
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Back opens the side menu rather than closing the activity.
     */
    @Override
    public void onBackPressed() {
        mSideMenu.showSlidingMenu();
    }

    /**
     * Acts only when a view has focus: that view loses focus and the keyboard is hidden with
     * HIDE_NOT_ALWAYS.
     */
    private void hideKeyboard() {
        View view = Discussions.this.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Shows a removable channel token when the channel filter is not "0", and a type token when
     * the type filter is not "all".
     */
    private void updateFilterTokens() {
        if (mCategoryFilter.equals("0")) {
            linearChannel.setVisibility(View.GONE);
        } else {
            linearChannel.setVisibility(View.VISIBLE);
            txtChannel.setText(mCategoryFilterName);
        }

        if (mTypeFilter.equals("all")) {
            linearCategory.setVisibility(View.GONE);
        } else {
            linearCategory.setVisibility(View.VISIBLE);
            txtCategory.setText(mTypeFilterName);
        }
    }

    /**
     * Builds the ten type choices in a fixed order. Each groupID is sent as the filter parameter,
     * and index 0 must stay "all" because the type token's cancel button resets to it.
     */
    private void addTypeFilterList() {
        mTypeFilters = new ArrayList<>();

        FilterGroup allGroup = new FilterGroup();
        allGroup.groupID = "all";
        allGroup.name = getString(R.string.all);
        mTypeFilters.add(allGroup);

        FilterGroup unreadGroup = new FilterGroup();
        unreadGroup.groupID = "unread";
        unreadGroup.name = getString(R.string.unread);
        mTypeFilters.add(unreadGroup);

        FilterGroup todayGroup = new FilterGroup();
        todayGroup.groupID = "today";
        todayGroup.name = getString(R.string.todays_discussions);
        mTypeFilters.add(todayGroup);

        FilterGroup solvedGroup = new FilterGroup();
        solvedGroup.groupID = "solved";
        solvedGroup.name = getString(R.string.solved);
        mTypeFilters.add(solvedGroup);

        FilterGroup unsolvedGroup = new FilterGroup();
        unsolvedGroup.groupID = "unsolved";
        unsolvedGroup.name = getString(R.string.unsolved);
        mTypeFilters.add(unsolvedGroup);

        FilterGroup archivedGroup = new FilterGroup();
        archivedGroup.groupID = "archived";
        archivedGroup.name = getString(R.string.archived);
        mTypeFilters.add(archivedGroup);

        FilterGroup createdGroup = new FilterGroup();
        createdGroup.groupID = "created";
        createdGroup.name = getString(R.string.discussions_I_created);
        mTypeFilters.add(createdGroup);

        FilterGroup includedGroup = new FilterGroup();
        includedGroup.groupID = "included";
        includedGroup.name = getString(R.string.discussions_Im_included_in);
        mTypeFilters.add(includedGroup);

        FilterGroup commentedGroup = new FilterGroup();
        commentedGroup.groupID = "commented";
        commentedGroup.name = getString(R.string.discussions_I_commented_in);
        mTypeFilters.add(commentedGroup);

        FilterGroup indexGroup = new FilterGroup();
        indexGroup.groupID = "index";
        indexGroup.name = getString(R.string.by_index_number);
        mTypeFilters.add(indexGroup);
    }

    /**
     * Flattens the channel tree into mCategoryFilters in depth-first order after a leading All
     * entry with id "0", each entry carrying its depth in level. Example: channel A with child B
     * and grandchild C gives All, A, B, C with levels 0, 0, 1, 2.
     */
    private void addCategoryFilterList(List<DiscussionCategory> categories) {
        mCategoryFilters = new ArrayList<>();

        FilterGroup allGroup = new FilterGroup();
        allGroup.groupID = "0";
        allGroup.name = getString(R.string.all);
        allGroup.level = 0;
        mCategoryFilters.add(allGroup);

        if (categories != null && !categories.isEmpty()) {
            for (DiscussionCategory category: categories) {
                FilterGroup categoryGroup = new FilterGroup();
                categoryGroup.groupID = category.categoryID;
                categoryGroup.name = TextFormatting.clearText(category.name);
                categoryGroup.level = 0;
                // The entry is already in the list, so the id fix-up below still changes what the
                // list holds.
                mCategoryFilters.add(categoryGroup);

                // Channels with an empty categoryID use staticId instead; categoryID must be
                // non-null, since isEmpty is called on it.
                categoryGroup.groupID = category.categoryID.isEmpty() ? category.staticId : category.categoryID;

                if (category.childs != null && !category.childs.isEmpty()) {
                    addSubcategories(category.childs, 0);
                }
            }
        }
    }

    /**
     * Recursive step for child channels: each gets its parent's level plus one, and its own
     * children follow it directly.
     */
    private void addSubcategories(List<DiscussionCategory> categories, int previousLevel) {
        for (DiscussionCategory category: categories) {
            FilterGroup categoryGroup = new FilterGroup();
            categoryGroup.groupID = category.categoryID;
            categoryGroup.name = TextFormatting.clearText(category.name);
            categoryGroup.level = previousLevel + 1;
            mCategoryFilters.add(categoryGroup);

            categoryGroup.groupID = category.categoryID.isEmpty() ? category.staticId : category.categoryID;

            if (category.childs != null && !category.childs.isEmpty()) {
                addSubcategories(category.childs, categoryGroup.level);
            }
        }
    }

    /**
     * Adapter over the mTopics field. It holds no copy, so any change to mTopics, or to the field
     * itself, shows on the next notifyDataSetChanged.
     */
    private class TopicsListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;

        private TopicsListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            notifyDataSetChanged();
        }

        /**
         * Reads mTopics on each call; the adapter is only created once mTopics holds a non-empty
         * page.
         */
        public int getCount() {
            return mTopics.size();
        }

        /**
         * Returns the position, not the topic; rows reach their topic through mTopics.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one topic row, reusing the ViewHolder kept in a recycled view's tag so child views
         * are looked up once per row view.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_discussion_topic_item_new, parent, false);
                holder.linearLayout = convertView.findViewById(R.id.linearLayout);
                holder.swipeLayout = convertView.findViewById(R.id.swipeLayout);
                holder.bottomWrapper = convertView.findViewById(R.id.bottom_wrapper);
                holder.btnDelete = convertView.findViewById(R.id.btnDelete);
                holder.txtTopicId = convertView.findViewById(R.id.txtTopicId);
                holder.imgAvatar = convertView.findViewById(R.id.imgAvatar);
                holder.txtFullName = convertView.findViewById(R.id.txtFullName);
                holder.txtDate = convertView.findViewById(R.id.txtDate);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.txtCommentCount = convertView.findViewById(R.id.txtCommentCount);
                holder.imgTick = convertView.findViewById(R.id.imgTick);
                holder.imgMessages = convertView.findViewById(R.id.imgComments);
                holder.imgPin = convertView.findViewById(R.id.imgPin);
                holder.imgFiles = convertView.findViewById(R.id.imgFiles);
                holder.txtFileCount = convertView.findViewById(R.id.txtFileCount);
                holder.openArrow = convertView.findViewById(R.id.openArrow);
                holder.badgeUnreadComments = convertView.findViewById(R.id.badgeUnreadComments);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DiscussionTopic entry = mTopics.get(position);

            // Even rows are white and odd rows light grey, giving striped rows.
            if (position % 2 == 0) {
                holder.linearLayout.setBackgroundColor(Color.WHITE);
            } else {
                holder.linearLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.ultra_light_grey));
            }

            holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.bottomWrapper);

            // Rows can be swiped open only when the topic grants edit access; the delete button
            // inside stays hidden either way.
            holder.swipeLayout.setSwipeEnabled(entry.editAccess);

            holder.btnDelete.setVisibility(View.GONE);
            holder.txtTopicId.setText(getString(R.string.topic_id, entry.topicID));
            holder.txtTopicId.setTextColor(Settings.getThemeColor(Discussions.this));

            // The spinner is found on each bind rather than kept in the holder.
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            // A stockAvatar of "0" means the avatar is fetched from storage by key; any other
            // value loads the stock avatar URL through Glide.
            if (entry.author.stockAvatar.equals("0")) {
                S3FileDownloader.setImage(entry.author.avatarKey(), Discussions.this, spinner, holder.imgAvatar);
            } else {
                GlideLoader.setImage(Discussions.this, spinner, entry.author.stockAvatarUrlString(), holder.imgAvatar);
            }

            if (entry.completed) {
                holder.imgTick.setVisibility(View.VISIBLE);
                holder.imgTick.setColorFilter(Settings.getThemeColor(Discussions.this));
            } else {
                holder.imgTick.setVisibility(View.GONE);
            }

            holder.txtTitle.setTypeface(null, Typeface.BOLD);

            // Pinned topics (showOnTop "1" or "true") and topics whose viewed flag is not "true"
            // get the theme color for the title; others are black.
            if (entry.showOnTop.equals("1") || entry.showOnTop.equals("true") || !entry.viewed.equals("true")) {
                holder.txtTitle.setTextColor(Settings.getThemeColor(Discussions.this));
            } else {
                holder.txtTitle.setTextColor(Color.BLACK);
            }

            if (entry.filesCount > 0) {
                holder.imgFiles.setVisibility(View.VISIBLE);
                holder.imgFiles.setColorFilter(Settings.getThemeColor(Discussions.this));
                holder.txtFileCount.setVisibility(View.VISIBLE);
                holder.txtFileCount.setText(String.valueOf(entry.filesCount));
                holder.txtFileCount.setTextColor(Settings.getThemeColor(Discussions.this));
            } else {
                holder.imgFiles.setVisibility(View.GONE);
                holder.txtFileCount.setVisibility(View.GONE);
            }

            holder.openArrow.setColorFilter(Settings.getThemeColor(Discussions.this));

            if (entry.commentsCount > 0) {
                holder.imgMessages.setVisibility(View.VISIBLE);
                holder.imgMessages.setColorFilter(Settings.getThemeColor(Discussions.this));
                holder.txtCommentCount.setVisibility(View.VISIBLE);
                holder.txtCommentCount.setText(String.valueOf(entry.commentsCount));
                holder.txtCommentCount.setTextColor(Settings.getThemeColor(Discussions.this));
            } else {
                holder.imgMessages.setVisibility(View.GONE);
                holder.txtCommentCount.setVisibility(View.GONE);
            }

            holder.txtFullName.setText(getString(R.string.first_name_last_name, entry.author.firstName, entry.author.lastName));

            String date;
            // updatedAt is formatted only when set; otherwise the date is blanked so a recycled
            // row doesn't keep the previous topic's date.
            if (Validator.stringIsSet(entry.updatedAt)) {
                CustomDateFormatter dateFormatter = new CustomDateFormatter();
                date = dateFormatter.formatDate(entry.updatedAt);
                holder.txtDate.setText(date);
            } else {
                holder.txtDate.setText("");
            }

            if ((entry.showOnTop.equals("true")) || (entry.showOnTop.equals("1"))) {
                holder.imgPin.setVisibility(View.VISIBLE);
                holder.imgPin.setColorFilter(Settings.getThemeColor(Discussions.this));
            } else {
                holder.imgPin.setVisibility(View.GONE);
            }

            holder.txtTitle.setText(TextFormatting.clearText(entry.name.trim()));

            // Tapping marks the topic viewed locally and redraws, so its title loses the unread
            // color, then opens the comments screen with the topic id and category type.
            holder.linearLayout.setOnClickListener(v -> {
                entry.viewed = "true";
                mAdapter.notifyDataSetChanged();

                Intent intent = new Intent(Discussions.this, DiscussionComments.class);
                intent.putExtra("topicId", entry.topicID);
                intent.putExtra("categoryTypeId", mCategoryTypeId);
                discussionCommentsResultLauncher.launch(intent);

            });

            // The unread badge shows only for a set, non-"0" count; for example "4" shows a badge
            // reading 4.
            if (Validator.stringIsSet(entry.newCount) && !entry.newCount.equals("0")) {
                holder.badgeUnreadComments.setVisibility(View.VISIBLE);
                holder.badgeUnreadComments.setBadgeBackgroundColor(Settings.getThemeColor(Discussions.this));
                holder.badgeUnreadComments.setText(entry.newCount);
            } else {
                holder.badgeUnreadComments.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Gson target for topic list replies: data holds the page's topics, last_page the page count
     * as a string, and current_page the number of the page returned.
     */
    private static class DiscussionTopicMappingObject implements Serializable {
        public List<DiscussionTopic> data;
        public DiscussionTopic topic;
        public String last_page;
        public String nextSkip;
        public Integer current_page;
    }

    /**
     * Caches one row's views in the row's tag so getView skips findViewById on reuse.
     */
    static class ViewHolder {
        LinearLayout linearLayout;
        SwipeLayout swipeLayout;
        FrameLayout bottomWrapper;
        ImageView btnDelete;
        TextView txtTopicId;
        ImageView imgAvatar;
        TextView txtFullName;
        TextView txtDate;
        ImageView imgTick;
        TextView txtTitle;
        TextView txtCommentCount;
        ImageView imgMessages;
        ImageView imgPin;
        ImageView imgFiles;
        TextView txtFileCount;
        ImageView openArrow;
        BadgeView badgeUnreadComments;
    }
}
