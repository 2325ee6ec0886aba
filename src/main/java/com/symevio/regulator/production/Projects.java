/*
 * Shows a paged list of production projects fetched over HTTP, with a filter dialog that narrows
 * and sorts that list. onCreate starts two requests: loadFilter fetches categories and builds
 * mFilterList, and loadData fetches the first page. mFilterList is a flat list of row maps
 * (headers, one text input, grouped checkboxes) and is the state the other methods share. loadData
 * and loadMore turn the selected row of each group into query parameters, makeFilterCell
 * summarises the selection above the list, and showFilter edits a cloned copy that replaces
 * mFilterList only when the filter button is pressed. Further pages are appended by loadMore using
 * the server's nextSkip value, and tapping a row opens ProjectTabs, whose result updates that
 * project's progress and colour in place.
 */
package com.symevio.regulator.production;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.FilterPinnedSectionListViewAdapter;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.PinnedSectionListView;
import com.symevio.regulator.objects.Category;
import com.symevio.regulator.objects.Production;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Back navigation never finishes this activity, because both the action bar's back button and the
 * system back key open the side menu.
 */
public class Projects extends FragmentActivity {

    private SideMenu mSideMenu;
    private RelativeLayout loaderView;
    private LoadMoreListView mLvProjects;
    private ProjectsListAdapter mAdapter;
    private FrameLayout mTxtNoProjects;
    private LinearLayout mFilterRow, parent;
    private FilterPinnedSectionListViewAdapter mFilterAdapter;
    /**
     * mFilterList is the applied filter and mTmpFilterList is the dialog's working copy. Each
     * element is a map with a "type" key; checkbox rows also carry "title", "id", "group" and
     * "value", where "1" marks the single selected row of its group and "0" every other row.
     */
    private ArrayList<HashMap<String, Object>> mFilterList, mTmpFilterList;
    /**
     * Holds every page loaded so far, in display order; the adapter, the row click listener and
     * onActivityResult all index into it by list position.
     */
    private List<Production> mProjects;
    /**
     * The skip value sent by the next loadMore. It is reset to "0" whenever a filter is applied or
     * cleared, and replaced by data.nextSkip from each successful page response.
     */
    private String mNextSkip = "0";

    /**
     * Fetched once when the activity is constructed. Each response callback returns Unit.INSTANCE
     * because the listener is a Kotlin function type.
     */
    private final NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projects);
        mSideMenu = new SideMenu(this);
        parent = findViewById(R.id.linearLayout);
        loaderView = findViewById(R.id.loaderView);

        // The action bar's back button opens the side menu and its option button, labelled with
        // the filter string, opens the filter dialog.
        CustomActionBar customActionBar = new CustomActionBar(this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        customActionBar.setValues(getString(R.string.projects).toUpperCase(), getString(R.string.filter));
        customActionBar.setBackAction(view -> mSideMenu.showSlidingMenu());
        customActionBar.setOptionAction(view -> showFilter());

        mTxtNoProjects = findViewById(R.id.txtNoProjects);
        // Both the empty-list placeholder and the filter summary row stay hidden until a response
        // decides whether they apply.
        mTxtNoProjects.setVisibility(View.GONE);
        mFilterRow = findViewById(R.id.filterRow);
        mFilterRow.setVisibility(View.GONE);
        // The two requests run at the same time, and either may finish first. If the first page
        // arrives before the filters, the summary row stays hidden until loadFilter shows it.
        loadFilter();
        loadData();
    }

    /**
     * Always requests the first page (skip=0) and rebuilds the adapter, so each call replaces the
     * list rather than appending to it.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);
        Uri.Builder builderUri = new Uri.Builder();
        builderUri.path("app/production/project/list");
        builderUri.appendQueryParameter("skip", "0");

        // Row 1 is always the text input in the layout built by makeFilterList, and its value is
        // the search text. Only a null value is skipped, so an empty string still adds
        // project-search with no text.
        if (Validator.listHasItems(mFilterList)) {
            if (mFilterList.size() > 1) {
                String value1 = (String) mFilterList.get(1).get("value");
                if (value1 != null) {
                    builderUri.appendQueryParameter("project-search", value1);
                }
            }

            // Header and subHeader rows have no group and are skipped. With the default rows the
            // query becomes
            // skip=0&project-search=&project-search-input=0&project-search-category=0&project-search-order=0&project-search-due=0,
            // one parameter for each group's selected id.
            for (int i = 0; i < mFilterList.size(); i++) {
                String group = (String) mFilterList.get(i).get("group");
                if (group != null) {
                    String groupValue = (String) mFilterList.get(i).get("value");
                    if (groupValue != null) {
                        Object id = mFilterList.get(i).get("id");
                        if (id != null) {
                            if (group.equals("0") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-input", id.toString());
                            if (group.equals("1") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-category", id.toString());
                            if (group.equals("2") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-order", id.toString());
                            if (group.equals("3") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-due", id.toString());
                        }
                    }
                }
            }
        }

        // A null response is handled as a failed request: the loader is hidden and a one-button
        // error dialog is shown.
        requestManager.jsonObjectRequest(Request.Method.GET, builderUri.build().toString(), null, response -> {
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(Projects.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());

                return Unit.INSTANCE;
            }

            // Only the top-level projects array and data.nextSkip are read from the parsed object.
            ProductionMappingObject mappingObject = new Gson().fromJson(response.toString(), Projects.ProductionMappingObject.class);

            // The list view is looked up here rather than in onCreate. Its click and load-more
            // listeners are only attached once a non-empty page has arrived.
            mLvProjects = findViewById(R.id.lvProjects);
            if (mappingObject == null) {
                CustomDialog customDialog = new CustomDialog(Projects.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());

            } else if (mappingObject.projects.isEmpty()) {
                mTxtNoProjects.setVisibility(View.VISIBLE);
                mLvProjects.setVisibility(View.GONE);

            } else {
                // A separate mutable list is made because loadMore appends later pages to it.
                mProjects = new ArrayList<>(mappingObject.projects);
                mNextSkip = mappingObject.data.nextSkip;
                mTxtNoProjects.setVisibility(View.GONE);
                mLvProjects.setVisibility(View.VISIBLE);

                // A new adapter is set on each non-empty first page, which replaces the previous
                // one.
                mAdapter = new ProjectsListAdapter();
                mLvProjects.setAdapter(mAdapter);
                // The request code 1 used here is the one onActivityResult checks before it
                // updates the tapped project.
                mLvProjects.setOnItemClickListener((adapterView, view, position, l) -> {
                    Intent intent = new Intent(Projects.this, ProjectTabs.class);
                    intent.putExtra("project_id", mProjects.get(position).productionID);
                    intent.putExtra("project_name", mProjects.get(position).name);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);

                });

                mLvProjects.setOnLoadMoreListener(Projects.this::loadMore);
            }

            // The summary row is refreshed after every load so that it matches the filter the page
            // was requested with.
            if (Validator.listHasItems(mFilterList)) {
                makeFilterCell();
                mFilterRow.setVisibility(View.VISIBLE);
            }

            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Builds the same filter parameters as loadData, but skip comes from the last response. For
     * example, if the previous page returned nextSkip "20", this request asks for skip=20.
     */
    private void loadMore() {
        Uri.Builder builderUri = new Uri.Builder();
        builderUri.path("app/production/project/list");

        builderUri.appendQueryParameter("skip", mNextSkip);
        if (Validator.listHasItems(mFilterList)) {
            if (mFilterList.size() > 1) {
                String value1 = (String) mFilterList.get(1).get("value");
                if (value1 != null) {
                    builderUri.appendQueryParameter("project-search", value1);
                }
            }

            for (int i = 0; i < mFilterList.size(); i++) {
                String group = (String) mFilterList.get(i).get("group");
                if (group != null) {
                    String groupValue = (String) mFilterList.get(i).get("value");
                    if (groupValue != null) {
                        Object id = mFilterList.get(i).get("id");
                        if (id != null) {
                            if (group.equals("0") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-input", id.toString());
                            if (group.equals("1") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-category", id.toString());
                            if (group.equals("2") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-order", id.toString());
                            if (group.equals("3") && groupValue.equals("1"))
                                builderUri.appendQueryParameter("project-search-due", id.toString());
                        }
                    }
                }
            }
        }
        // The check below compares references. Applying or clearing a filter always assigns a new
        // list to mFilterList, so any filter change makes the captured reference differ.
        final ArrayList<HashMap<String, Object>> requestFilterList = mFilterList;
        requestManager.jsonObjectRequest(Request.Method.GET, builderUri.build().toString(), null, response -> {
            // A page requested under an earlier filter is dropped.
            if (requestFilterList != mFilterList) {
                // onLoadMoreComplete is still called on every early exit so the list leaves its
                // loading state and can ask for more again.
                mLvProjects.onLoadMoreComplete();
                return Unit.INSTANCE;
            }
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(Projects.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLvProjects.onLoadMoreComplete();

                return Unit.INSTANCE;
            }

            ProductionMappingObject mappingObject = new Gson().fromJson(response.toString(), ProductionMappingObject.class);

            if (mappingObject == null) {
                CustomDialog customDialog = new CustomDialog(Projects.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                mLvProjects.onLoadMoreComplete();

            } else if (mLvProjects.getLastVisiblePosition() == mProjects.size()) {
                mProjects.addAll(mappingObject.projects);
                mNextSkip = mappingObject.data.nextSkip;
                mAdapter.notifyDataSetChanged();
                mLvProjects.onLoadMoreComplete();
                mLvProjects.smoothScrollBy(200, 1500);

            } else {
                // When the user is not at the end, the new rows are only appended and shown
                // without scrolling.
                mProjects.addAll(mappingObject.projects);
                mNextSkip = mappingObject.data.nextSkip;
                mAdapter.notifyDataSetChanged();
                mLvProjects.onLoadMoreComplete();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the category list that the filter rows are built from. A null response is ignored
     * silently, which leaves mFilterList null so the filter button does nothing.
     */
    private void loadFilter() {
        requestManager.jsonObjectRequest(Request.Method.GET, "app/production/filters", null, response -> {

            if (response == null) {
                return Unit.INSTANCE;
            }

            // Kept in a field because the Clear button rebuilds the default rows from these same
            // categories.
            mCategoryMappingObject = new Gson().fromJson(response.toString(), CategoryMappingObject.class);
            if (mCategoryMappingObject != null) {
                // The default rows select "all" or "newest" in every group and leave the search
                // text empty, so makeFilterCell hides each summary line at this point.
                makeFilterList();
                makeFilterCell();
                mFilterRow.setVisibility(View.VISIBLE);

            } else {
                CustomDialog customDialog = new CustomDialog(Projects.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());

            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Set only by loadFilter. makeFilterList reads its categories, so it can run only after a
     * non-null filter response, and showFilter's null check on mFilterList ensures that.
     */
    private CategoryMappingObject mCategoryMappingObject;

    /**
     * Nothing happens until the filter rows exist, which means until loadFilter has succeeded.
     */
    private void showFilter() {
        if (mFilterList == null) {
            return;
        }
        // Each row map is cloned. The clone is shallow, but the values are strings and edits
        // replace entries with put, so changes in the dialog never reach mFilterList.
        mTmpFilterList = new ArrayList<>();
        for (int i = 0; i < mFilterList.size(); i++) {
            mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
        }
        // Inflating against parent without attaching gives the view proper layout params before
        // the dialog takes it.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_list_with_buttons, parent, false);
        final Dialog dialog = new Dialog(this, R.style.DialogSlideAnim);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        ((TextView) dialogView.findViewById(R.id.txtTitle)).setText(R.string.set_filter);
        ((FrameLayout) dialogView.findViewById(R.id.titleFrame)).setBackgroundColor(Settings.getThemeColor(this));


        PinnedSectionListView lvOptions = (PinnedSectionListView) dialogView.findViewById(R.id.lvOptions);
        mFilterAdapter = new FilterPinnedSectionListViewAdapter(Projects.this, mTmpFilterList);
        lvOptions.setAdapter(mFilterAdapter);
        // Checkboxes behave like radio buttons within a group. For example, tapping "Title" (group
        // 2, id 1) sets Newest and every other group-2 row to "0", then sets Title to "1". Clicks
        // on header, subHeader and text-input rows change nothing.
        lvOptions.setOnItemClickListener((parent, view, i, d) -> {
            if (mTmpFilterList.get(i).get("type").equals("checkBox")) {
                hideKeyboard();
                for (int j = 0; j < mTmpFilterList.size(); j++) {
                    if (mTmpFilterList.get(j).get("group") != null && mTmpFilterList.get(j).get("group").equals(mTmpFilterList.get(i).get("group")))

                        mTmpFilterList.get(j).put("value", "0");
                }


                mTmpFilterList.get(i).put("value", "1");
                mFilterAdapter.notifyDataSetChanged();
            }

        });

        // Clear discards the dialog's edits and rebuilds the default rows straight into
        // mFilterList. Because that is a new list, any loadMore response still in flight is
        // dropped.
        Button btnClear = (Button) dialogView.findViewById(R.id.btnClear);
        btnClear.setBackgroundColor(ContextCompat.getColor(Projects.this, R.color.lightest_grey));
        btnClear.setOnClickListener(v -> {
            makeFilterList();
            hideKeyboard();
            dialog.dismiss();
            mNextSkip = "0";
            loadData();


        });
        Button btnOptions = (Button) dialogView.findViewById(R.id.btnFilter);
        btnOptions.setBackgroundColor(Settings.getThemeColor(Projects.this));
        // Apply copies the edited rows into a new mFilterList, so pages requested under the old
        // filter are dropped. It then restarts paging from skip 0.
        btnOptions.setOnClickListener(v -> {
            lvOptions.clearFocus();
            hideKeyboard();
            mFilterList = new ArrayList<>();
            for (int i = 0; i < mTmpFilterList.size(); i++) {
                mFilterList.add((HashMap<String, Object>) mTmpFilterList.get(i).clone());
            }
            dialog.dismiss();
            mNextSkip = "0";
            loadData();

        });
        dialog.show();

        // Allow the search field in the dialog to take focus and bring up the keyboard
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Cancelling by back or an outside touch resets the working copy from the applied filter.
        // Dismissing through the two buttons does not trigger this listener.
        dialog.setOnCancelListener(dialog1 -> {
            hideKeyboard();
            mTmpFilterList = new ArrayList<>();
            for (int i = 0; i < mFilterList.size(); i++) {
                mTmpFilterList.add((HashMap<String, Object>) mFilterList.get(i).clone());
            }
        });

    }

    /**
     * Does nothing when no view in the activity has focus. Otherwise it hides the soft keyboard
     * for that view's window and removes its focus.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            view.clearFocus();
        }
    }

    /**
     * Builds the default filter as a new list in display order. Index 0 is the search header and
     * index 1 is the text input, a fixed position that loadData, loadMore and makeFilterCell read
     * directly. Groups 0 to 3 follow, each starting with exactly one row set to "1".
     */
    private void makeFilterList() {
        mFilterList = new ArrayList<>();
        HashMap<String, Object> item = new HashMap<>();
        item.put("title", getString(R.string.search));
        item.put("type", "header");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("value", "");
        item.put("type", "textInput");
        mFilterList.add(item);

        // Group 0 chooses which project field the search text is matched against, with project
        // name selected by default.
        item = new HashMap<>();
        item.put("title", getString(R.string.project_name));
        item.put("id", "0");
        item.put("group", "0");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.project_identifier));
        item.put("id", "1");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.project_description));
        item.put("id", "2");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.recipient_name));
        item.put("id", "3");
        item.put("group", "0");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);


        item = new HashMap<>();
        item.put("title", getString(R.string.category));
        item.put("type", "header");
        mFilterList.add(item);

        // Group 1 starts on "all categories" (id "0"), followed by the fetched categories and an
        // archived row.
        item = new HashMap<>();
        item.put("title", getString(R.string.all_categories));
        item.put("id", "0");
        item.put("group", "1");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        // One row per fetched category, in the server's order, using its categoryId as the id sent
        // in project-search-category.
        for (Category category1 : mCategoryMappingObject.categories) {
            item = new HashMap<>();
            item.put("title", category1.name);
            item.put("id", category1.categoryId);
            item.put("group", "1");
            item.put("value", "0");
            item.put("type", "checkBox");
            mFilterList.add(item);
        }

        // The archived option sits in the category group, so choosing it deselects any category,
        // and the reverse holds too.
        item = new HashMap<>();
        item.put("title", getString(R.string.archived));
        item.put("id", "archived");
        item.put("group", "1");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.sort_by));
        item.put("type", "header");
        mFilterList.add(item);

        // Group 2 is the sort order, with Newest (id "0") selected by default.
        item = new HashMap<>();
        item.put("title", getString(R.string.newest));
        item.put("id", "0");
        item.put("group", "2");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.title));
        item.put("id", "1");
        item.put("group", "2");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.status));
        item.put("id", "2");
        item.put("group", "2");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.date_added));
        item.put("id", "3");
        item.put("group", "2");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.recipient));
        item.put("id", "4");
        item.put("group", "2");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.most_completed));
        item.put("id", "5");
        item.put("group", "2");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.least_completed));
        item.put("id", "6");
        item.put("group", "2");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.due_by));
        item.put("type", "header");
        mFilterList.add(item);

        // Group 3 is the due filter. Its ids run from 0 to 7 across all its rows, so each choice
        // sends a distinct project-search-due value.
        item = new HashMap<>();
        item.put("title", getString(R.string.all));
        item.put("id", "0");
        item.put("group", "3");
        item.put("value", "1");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.finished));
        item.put("id", "7");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        // SubHeader rows have only a title and a type, so every loop that checks "group" skips
        // them. The rows under "all" and "my involvement" share titles but differ in id (today is
        // 1 or 4, this week is 2 or 5).
        item = new HashMap<>();
        item.put("title", getString(R.string.all));
        item.put("type", "subHeader");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.today));
        item.put("id", "1");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.this_week));
        item.put("id", "2");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.past_due));
        item.put("id", "3");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.my_involvement));
        item.put("type", "subHeader");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.today));
        item.put("id", "4");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.this_week));
        item.put("id", "5");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

        item = new HashMap<>();
        item.put("title", getString(R.string.anytime));
        item.put("id", "6");
        item.put("group", "3");
        item.put("value", "0");
        item.put("type", "checkBox");
        mFilterList.add(item);

    }

    /**
     * Fills the summary above the list from mFilterList. For each group it keeps the title of the
     * row whose value is "1", then hides any line whose selection is that group's default.
     */
    private void makeFilterCell() {
        TextView txtSearch = (TextView) findViewById(R.id.txtSearch);
        TextView txtSearchBy = (TextView) findViewById(R.id.txtSearchBy);
        TextView txtCategory = (TextView) findViewById(R.id.txtCategory);
        TextView txtSortBy = (TextView) findViewById(R.id.txtSortBy);
        TextView txtDueBy = (TextView) findViewById(R.id.txtDueBy);

        String searchBy = "";
        String category = "";
        String sortBy = "";
        String due = "";

        // Each group has exactly one selected row, so each variable ends up holding that row's
        // title. A group with no selected row leaves its variable empty.
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("0") && mFilterList.get(i).get("value").equals("1")) {
                searchBy = mFilterList.get(i).get("title").toString();
            }
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("1") && mFilterList.get(i).get("value").equals("1")) {
                category = mFilterList.get(i).get("title").toString();
            }
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("2") && mFilterList.get(i).get("value").equals("1")) {
                sortBy = mFilterList.get(i).get("title").toString();
            }
            if (mFilterList.get(i).get("group") != null && mFilterList.get(i).get("group").equals("3") && mFilterList.get(i).get("value").equals("1")) {
                due = mFilterList.get(i).get("title").toString();
            }
        }

        // The search text and the searched field are shown together, and only when row 1 holds
        // non-empty text.
        if (mFilterList.get(1).get("value").equals("")) {
            txtSearch.setVisibility(View.GONE);
            txtSearchBy.setVisibility(View.GONE);
        } else {
            txtSearch.setVisibility(View.VISIBLE);
            txtSearch.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(Projects.this, getString(R.string.search_phrase)) + "\"" + mFilterList.get(1).get("value") + "\""));
            txtSearchBy.setVisibility(View.VISIBLE);
            txtSearchBy.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(Projects.this, getString(R.string.search_by)) + searchBy));
        }

        // Defaults are detected by comparing titles with the default strings. For example, a
        // category of "all categories" hides the line, while any fetched category name shows it
        // with a themed "category" prefix.
        if (category.equals(getString(R.string.all_categories))) {
            txtCategory.setVisibility(View.GONE);
        } else {
            txtCategory.setVisibility(View.VISIBLE);
            txtCategory.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(Projects.this, getString(R.string.category)) + category));

        }

        // A sort other than Newest, such as Title, shows a line made of the themed "sort by" label
        // followed by "Title".
        if (sortBy.equals(getString(R.string.newest))) {
            txtSortBy.setVisibility(View.GONE);
        } else {
            txtSortBy.setVisibility(View.VISIBLE);
            txtSortBy.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(Projects.this, getString(R.string.sort_by)) + sortBy));

        }

        // The "all" subHeader row has the same title but no group, so only the group-3 "all"
        // checkbox can hide the due line.
        if (due.equals(getString(R.string.all))) {
            txtDueBy.setVisibility(View.GONE);
        } else {
            txtDueBy.setVisibility(View.VISIBLE);
            txtDueBy.setText(TextFormatting.fromHtml(TextFormatting.themeColorTitleHtml(Projects.this, getString(R.string.due_by)) + due));

        }
    }

    /**
     * ProjectTabs returns the project's id together with its new completed value and colour code.
     * Only the first project with a matching id is updated, and the list is redrawn in place
     * without reloading.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String projectID = data.getStringExtra("projectID");
            String completed = data.getStringExtra("completed");
            String colorCode = data.getStringExtra("colorCode");

            for (Production production : mProjects) {
                if (production.productionID.equals(projectID)) {
                    production.completed = completed;
                    production.colorCode = colorCode;
                    break;
                }
            }

            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The back key opens the side menu instead of leaving the activity.
     */
    @Override
    public void onBackPressed() {
        mSideMenu.showSlidingMenu();
    }


    /**
     * The Gson target for a project page. Only projects and data.nextSkip are used by this
     * activity.
     */
    private static class ProductionMappingObject implements Serializable {
        public List<Production> projects;
        public Data data;

        private static class Data implements Serializable {
            public List<Production> projects;
            public String nextSkip;
            public String total;
            public String type;
            public String title;
        }

    }

    /**
     * The Gson target for the filters response, where only the category list is read.
     */
    public static class CategoryMappingObject implements Serializable {
        public List<Category> categories;
    }

    /**
     * Reads mProjects directly, so each change to that list must be followed by
     * notifyDataSetChanged. getItem and getItemId both return the position.
     */
    private class ProjectsListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;

        private ProjectsListAdapter() {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            return mProjects.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row layout only when no recycled view is given. The ViewHolder stored in the
         * view's tag avoids repeating the findViewById lookups.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            Projects.ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new Projects.ViewHolder();
                view = mInflater.inflate(R.layout.cell_production_project, parent, false);

                viewHolder.txtID = (TextView) view.findViewById(R.id.txtID);

                viewHolder.frameBox = (FrameLayout) view.findViewById(R.id.frameBox);
                viewHolder.txtTitle = (TextView) view.findViewById(R.id.txtTitle);
                viewHolder.imgAttachment = (ImageView) view.findViewById(R.id.imgAttachment);
                viewHolder.txtAttachmentsCount = (TextView) view.findViewById(R.id.txtAttachmentsCount);
                viewHolder.imgMessages = (ImageView) view.findViewById(R.id.imgMessages);
                viewHolder.txtMessagesCount = (TextView) view.findViewById(R.id.txtMessagesCount);

                viewHolder.txtName = (TextView) view.findViewById(R.id.txtName);
                viewHolder.txtStatus = (TextView) view.findViewById(R.id.txtStatus);
                viewHolder.txtPriority = (TextView) view.findViewById(R.id.txtPriority);
                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

                viewHolder.txtDate = (TextView) view.findViewById(R.id.txtDate);
                viewHolder.imgPin = (ImageView) view.findViewById(R.id.imgPin);
                viewHolder.archived = (TextView) view.findViewById(R.id.archived);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (Projects.ViewHolder) view.getTag();
            }

            String tmp = "#" + mProjects.get(position).productionID;
            viewHolder.txtID.setText(tmp);

            // The archived label appears only when archivedAt is set.
            if (Validator.stringIsSet(mProjects.get(position).archivedAt)) {
                viewHolder.archived.setVisibility(View.VISIBLE);
            } else {
                viewHolder.archived.setVisibility(View.GONE);
            }

            if (mProjects.get(position).pinned) {
                viewHolder.imgPin.setVisibility(View.VISIBLE);
                viewHolder.imgPin.setColorFilter(Settings.getThemeColor(Projects.this));

            } else {
                viewHolder.imgPin.setVisibility(View.GONE);
            }

            // The box uses the project's colour unless it is unset or exactly "#ffffff". A string
            // that Color.parseColor rejects, such as "#zz", falls back to the same light grey used
            // for unset colours.
            GradientDrawable shape = new GradientDrawable();
            if (Validator.stringIsSet(mProjects.get(position).colorCode) && !mProjects.get(position).colorCode.equals("#ffffff")) {
                try {
                    shape.setColor(Color.parseColor(mProjects.get(position).colorCode));
                } catch (IllegalArgumentException colorSyntaxError) {
                    shape.setColor(ContextCompat.getColor(Projects.this, R.color.ultra_light_grey));

                }
            } else {
                shape.setColor(ContextCompat.getColor(Projects.this, R.color.ultra_light_grey));

            }
            shape.setCornerRadius(10f);
            viewHolder.frameBox.setBackground(shape);
            viewHolder.txtTitle.setText(TextFormatting.clearText(mProjects.get(position).name));

            viewHolder.imgAttachment.setColorFilter(Settings.getThemeColor(Projects.this));
            viewHolder.txtAttachmentsCount.setText(mProjects.get(position).filesCount);

            viewHolder.imgMessages.setColorFilter(Settings.getThemeColor(Projects.this));
            viewHolder.txtMessagesCount.setText(mProjects.get(position).commentsCount);

            viewHolder.txtName.setText(mProjects.get(position).recipient);

            // The status line is shown only when statusId matches the embedded status object's id;
            // otherwise the text is cleared so a recycled row shows no stale status.
            if (mProjects.get(position).statusId.equals(mProjects.get(position).status.id)) {

                viewHolder.txtStatus.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.status)) + mProjects.get(position).status.name));
            } else {
                viewHolder.txtStatus.setText("");
            }
            // The priority line follows the same rule as status: it is shown only when the ids
            // match and is cleared otherwise.
            if (mProjects.get(position).priorityId.equals(mProjects.get(position).priority.id)) {

                viewHolder.txtPriority.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.priority)) + mProjects.get(position).priority.name));


            } else {
                viewHolder.txtPriority.setText("");
            }


            // completed is parsed as a whole number, so "45" sets a progress of 45.
            viewHolder.progressBar.setProgress(Integer.parseInt(mProjects.get(position).completed));
            // The progress tint excludes "0" rather than "#ffffff", so a white project gets a
            // white bar. An unset or unparsable colour gives black.
            if (Validator.stringIsSet(mProjects.get(position).colorCode) && !mProjects.get(position).colorCode.equals("0")) {
                try {
                    viewHolder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor(mProjects.get(position).colorCode), android.graphics.PorterDuff.Mode.SRC_IN);
                } catch (IllegalArgumentException colorSyntaxError) {
                    viewHolder.progressBar.getProgressDrawable().setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);
                }


            } else {
                viewHolder.progressBar.getProgressDrawable().setColorFilter(Color.BLACK, android.graphics.PorterDuff.Mode.SRC_IN);

            }

            viewHolder.txtDate.setText(TextFormatting.fromHtml(TextFormatting.grayTitleHtml(getString(R.string.added_in)) + mProjects.get(position).created));


            return view;
        }


    }

    /**
     * Caches the views of one inflated row so that getView only rebinds data when a row is
     * recycled.
     */
    static class ViewHolder {
        TextView txtID, txtTitle, txtName,
                txtStatus, txtPriority, txtAttachmentsCount, txtMessagesCount,
                txtDate, archived;
        ImageView imgAttachment, imgMessages, imgPin;
        ProgressBar progressBar;
        FrameLayout frameBox;
    }

}
