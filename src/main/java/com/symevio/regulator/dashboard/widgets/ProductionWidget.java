/*
 * Shows a dashboard card that pages through production projects of one selected type, fetched in
 * batches from the widget/production/data endpoint. onCreateView reads the type from the fragment
 * arguments and calls loadData. loadData fetches the first batch, creates one ListView page per
 * expected batch and fills only page 0. Selecting a still-empty page calls loadMore, which fetches
 * the batch at mNextSkip and fills the page recorded in mViewPagerCurrentItem. Picking another
 * type in the dropdown dialog resets the offset and page and runs loadData again, and each row
 * opens ProjectTabs for its project when tapped.
 */
package com.symevio.regulator.dashboard.widgets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.FilterGroup;
import com.symevio.regulator.objects.Production;
import com.symevio.regulator.production.ProjectTabs;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Fragment whose paging state lives in the fields below; mContext is the hosting activity, set in
 * onCreateView and used by every request, dialog and adapter.
 */
public class ProductionWidget extends Fragment {
    private Context mContext;
    /**
     * Type key sent as data[type] and used to choose the dropdown label; either the "type"
     * argument or one of the four groupIDs offered in showSelectDialog.
     */
    private String mSelectedType;
    /**
     * Offset sent as data[skip]. loadData sets it to the first batch's count and loadMore adds
     * each later count, so with batches of 4 it reads 4, 8, 12 as pages are opened in order.
     */
    private int mNextSkip = 0;

    /**
     * Holds only the first batch, which loadData copies into page 0.
     */
    private final List<Production> mProductionList = new ArrayList<>();

    private LoadingWheel mSpinner;
    private CustomViewPager mViewPager;
    /**
     * One entry per pager page, shared by reference with CustomPagerAdapter; a page's project list
     * stays empty until its batch has been loaded.
     */
    private final Vector<PagerView> mViewPagerPages = new Vector<>();
    /**
     * Page that the pending loadMore result is written to; onPageSelected sets it before the
     * request is sent.
     */
    private int mViewPagerCurrentItem = 0;

    private LinearLayout mPager;
    private LinearLayout mRowDropdown;
    private TextView mTxtDropdown;
    private UnderlinePageIndicator mIndicator;
    private TextView mTxtNoProduction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_pager_with_dropdown, container, false);
        mContext = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mSelectedType = bundle.getString("type");
        }

        mTxtNoProduction = view.findViewById(R.id.txtNothingFound);
        mTxtNoProduction.setVisibility(View.GONE);

        mPager = view.findViewById(R.id.pager);
        mViewPager = view.findViewById(R.id.viewPager);
        mIndicator = view.findViewById(R.id.indicator);

        // Size the pager to fit four project rows
        View viewTempRowBuilder = inflater.inflate(R.layout.cell_production_project, null);
        // UNSPECIFIED specs let the unattached row report its natural height; multiplying by 4
        // matches the batch size requested as data[take], so a full page fits without scrolling
        // inside its list.
        viewTempRowBuilder.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = viewTempRowBuilder.getMeasuredHeight();
        mViewPager.getLayoutParams().height = height * 4;

        mSpinner = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The spinner keeps turning until the first response arrives.
        mSpinner.spin();

        mRowDropdown = view.findViewById(R.id.rowDropdown);
        // The dropdown stays hidden until a response comes back, so the type dialog cannot be
        // opened during the first load.
        mRowDropdown.setVisibility(View.GONE);

        mRowDropdown.setOnClickListener((myView) -> showSelectDialog());

        mTxtDropdown = view.findViewById(R.id.txtDropdown);

        // Labels match the groupIDs in showSelectDialog; any other type shows the "none" string.
        switch (mSelectedType) {
            case "myProjects":
                mTxtDropdown.setText(getString(R.string.my_projects));
                break;
            case "myInvolvement":
                mTxtDropdown.setText(getString(R.string.my_involvement_projects));
                break;
            case "latestProjects":
                mTxtDropdown.setText(getString(R.string.latest_projects));
                break;
            case "myActiveProjects":
                mTxtDropdown.setText(getString(R.string.my_active_projects));
                break;
            default:
                mTxtDropdown.setText(getString(R.string.none));
                break;
        }

        ImageView imgDropdown = view.findViewById(R.id.imgDropdown);
        imgDropdown.setColorFilter(Settings.getThemeColor(mContext));

        loadData();

        return view;
    }

    /**
     * Shows only the spinner while the first batch of the current type is fetched, then rebuilds
     * the pager from scratch. The field starts at 0 and showSelectDialog resets mNextSkip to 0
     * before calling this, so data[skip] asks for the first batch in both cases.
     */
    private void loadData() {
        mTxtNoProduction.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mRowDropdown.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("widget/production/data");
        builder.appendQueryParameter("data[skip]", String.valueOf(mNextSkip));
        // Fixed at 4, the same count used to size the pager height.
        builder.appendQueryParameter("data[take]", "4");
        builder.appendQueryParameter("data[type]", mSelectedType);
        // The callback is a Kotlin function type, so each path returns Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, (JSONObject response) -> {
            // A null response leaves the pager hidden but brings back the dropdown so another type
            // can be chosen.
            if (response == null) {
                mSpinner.setVisibility(View.GONE);
                mRowDropdown.setVisibility(View.VISIBLE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                ProductionMappingObject productions = gson.fromJson(response.toString(), ProductionMappingObject.class);
                if (productions == null) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    return Unit.INSTANCE;
                }

                // taked is the number of projects the server returned, so the next loadMore starts
                // right after this batch.
                mNextSkip = Integer.parseInt(productions.data.taked);
                mProductionList.clear();
                mProductionList.addAll(productions.data.projects);

                // An empty first batch shows the "nothing found" text instead of the pager.
                if (productions.data.projects.isEmpty()) {
                    mSpinner.setVisibility(View.GONE);
                    mPager.setVisibility(View.GONE);
                    mRowDropdown.setVisibility(View.VISIBLE);
                    mTxtNoProduction.setVisibility(View.VISIBLE);
                } else {
                    mRowDropdown.setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.VISIBLE);
                    mSpinner.setVisibility(View.GONE);
                    mTxtNoProduction.setVisibility(View.GONE);

                    // The loop below creates ceil(total / taked) pages: total 10 and taked 4 give
                    // ceil(2.5) = 3 pages, each with its own ListView and an empty list.
                    mViewPagerPages.clear();

                    // One empty page per batch; pages are filled when first selected
                    for (int i = 0; i < Math.ceil(Double.parseDouble(productions.data.total) / Double.parseDouble(productions.data.taked)); i++) {
                        ListView listView = new ListView(mContext);
                        listView.setDivider(null);
                        List<Production> projectsForPages = new ArrayList<>();
                        PagerView view1 = new PagerView();
                        view1.view = listView;
                        view1.projects = projectsForPages;
                        mViewPagerPages.add(view1);
                    }

                    // A new adapter is set on every load so the pager picks up the rebuilt page
                    // list.
                    CustomPagerAdapter customPagerAdapter = new CustomPagerAdapter(mViewPagerPages);
                    mViewPager.setAdapter(customPagerAdapter);
                    mViewPager.setCurrentItem(0);

                    // Only page 0 gets data here; copying the list keeps the page apart from
                    // mProductionList, which is cleared on the next load.
                    mViewPagerPages.get(mViewPager.getCurrentItem()).projects = new ArrayList<>(mProductionList);
                    mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                    mIndicator.setViewPager(mViewPager, 0);
                    mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                    mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                    mIndicator.setFades(false);

                    // The listener is set on the indicator, which receives the pager's page
                    // changes; selecting a page with no projects yet triggers loadMore, while a
                    // filled page is shown as it is.
                    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            if (mViewPagerPages.get(position).projects.isEmpty()) {
                                mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                loadMore();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });
                }
            } catch (JsonSyntaxException e) {
                // Malformed JSON brings back the dropdown so the user can switch type; the pager
                // stays hidden.
                mSpinner.setVisibility(View.GONE);
                mRowDropdown.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches the batch at mNextSkip for the page saved in mViewPagerCurrentItem. Swiping is
     * turned off until the response is handled so the target page cannot change during the
     * request, and every branch of the callback turns it back on.
     */
    private void loadMore() {
        mViewPager.setPagingEnabled(false);
        mTxtNoProduction.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        builder.path("widget/production/data");
        builder.appendQueryParameter("data[skip]", String.valueOf(mNextSkip));
        builder.appendQueryParameter("data[take]", "4");
        builder.appendQueryParameter("data[type]", mSelectedType);
        // Captured so the callback can compare it with mSelectedType once the response arrives.
        final String requestType = mSelectedType;
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, (JSONObject response) -> {
            // A batch requested under an earlier type is dropped.
            if (!requestType.equals(mSelectedType)) {
                mViewPager.setPagingEnabled(true);
                return Unit.INSTANCE;
            }
            if (response == null) {
                mViewPager.setPagingEnabled(true);
                mSpinner.setVisibility(View.GONE);
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();

            try {
                ProductionMappingObject productions = gson.fromJson(response.toString(), ProductionMappingObject.class);
                mViewPager.setPagingEnabled(true);
                mSpinner.setVisibility(View.GONE);
                mTxtNoProduction.setVisibility(View.GONE);

                if (productions != null) {
                    // Adds this batch's count: after a first batch of 4, opening page 1 requests
                    // skip 4 and moves the offset to 8.
                    mNextSkip = mNextSkip + Integer.parseInt(productions.data.taked);

                    // A new list replaces the page's empty one, and setAdapter attaches a fresh
                    // adapter over it.
                    mViewPagerPages.get(mViewPagerCurrentItem).projects = new ArrayList<>(productions.data.projects);
                    mViewPagerPages.get(mViewPagerCurrentItem).setAdapter();
                } else {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }

            } catch (JsonSyntaxException e) {
                mViewPager.setPagingEnabled(true);
                mSpinner.setVisibility(View.GONE);
                // This dialog shows the parse exception's text rather than the generic error
                // message.
                CustomDialog customDialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Pairs a page's ListView with the projects it shows; projects must be assigned before
     * setAdapter, because the adapter keeps the list it is given.
     */
    private class PagerView implements Serializable {
        public View view;
        public List<Production> projects;

        public void setAdapter() {
            ListView listView = (ListView) view;
            listView.setAdapter(new ViewPagerProductionWidgetListAdapter(projects));
        }
    }

    /**
     * Serves page views that loadData builds once per load: each view is added to the container
     * when the pager asks for it and removed when it goes out of range, and the view itself is the
     * key compared in isViewFromObject.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private final Vector<PagerView> pages;

        /**
         * Keeps the fragment's own vector, so count and pages follow whatever loadData put there.
         */
        public CustomPagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = this.pages.get(position).view;
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Offers four fixed groups whose groupIDs are the keys handled by the label switch in
     * onCreateView, and passes mSelectedType to the dialog along with them.
     */
    private void showSelectDialog() {
        List<FilterGroup> items = new ArrayList<>();
        FilterGroup groupMyProjects = new FilterGroup();
        groupMyProjects.name = getString(R.string.my_projects);
        groupMyProjects.groupID = "myProjects";
        items.add(groupMyProjects);

        FilterGroup groupMyInvolvement = new FilterGroup();
        groupMyInvolvement.name = getString(R.string.my_involvement_projects);
        groupMyInvolvement.groupID = "myInvolvement";
        items.add(groupMyInvolvement);

        FilterGroup groupLatestProjects = new FilterGroup();
        groupLatestProjects.name = getString(R.string.latest_projects);
        groupLatestProjects.groupID = "latestProjects";
        items.add(groupLatestProjects);

        FilterGroup groupMyActiveProjects = new FilterGroup();
        groupMyActiveProjects.name = getString(R.string.my_active_projects);
        groupMyActiveProjects.groupID = "myActiveProjects";
        items.add(groupMyActiveProjects);

        SingleItemSelectDialog selectDialog = new SingleItemSelectDialog(
                mContext,
                getString(R.string.select_group),
                items,
                mSelectedType
        );

        // Choosing a group resets the offset and target page before reloading, so the new type
        // starts at skip 0 and its results land on page 0.
        selectDialog.setOnItemClickListener((adapterView, view, i, l) -> {
            mSelectedType = items.get(i).groupID;
            mTxtDropdown.setText(items.get(i).name);
            selectDialog.dialogDismiss();

            mNextSkip = 0;
            mViewPagerCurrentItem = 0;
            loadData();
        });
    }

    /**
     * Gson target for the response body; the code reads only data.total, data.taked and
     * data.projects. Counts arrive as strings and are parsed with Integer.parseInt or
     * Double.parseDouble where used.
     */
    private static class ProductionMappingObject implements Serializable {
        public Data data;
        public List<Production> projects;

        private static class Data implements Serializable {
            public String title;
            public String type;
            public String total;
            public String taked;
            public String nextSkip;
            public List<Production> projects;
        }
    }

    /**
     * Renders one project per row of a page's ListView; each page gets its own instance over that
     * page's list.
     */
    public class ViewPagerProductionWidgetListAdapter extends BaseAdapter {
        private final List<Production> projects;
        /**
         * Taken from mContext when the adapter is created, which happens only after onCreateView
         * has set it.
         */
        final LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ViewPagerProductionWidgetListAdapter(List<Production> projectList) {
            projects = projectList;
        }

        @Override
        public int getCount() {
            return projects.size();
        }

        /**
         * getItem and getItemId both return the position, so the stable ids are the row positions.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to reuse; otherwise the cached
            // holder from the tag saves the lookups.
            if (view == null) {
                view = mInflater.inflate(R.layout.cell_production_project, viewGroup, false);
                holder = new ViewHolder();
                holder.cardView = view.findViewById(R.id.cardView);
                holder.txtID = view.findViewById(R.id.txtID);
                holder.frameBox = view.findViewById(R.id.frameBox);
                holder.txtTitle = view.findViewById(R.id.txtTitle);
                holder.imgAttachment = view.findViewById(R.id.imgAttachment);
                holder.txtAttachmentsCount = view.findViewById(R.id.txtAttachmentsCount);
                holder.imgMessages = view.findViewById(R.id.imgMessages);
                holder.txtMessagesCount = view.findViewById(R.id.txtMessagesCount);
                holder.txtName = view.findViewById(R.id.txtName);
                holder.txtStatus = view.findViewById(R.id.txtStatus);
                holder.txtPriority = view.findViewById(R.id.txtPriority);
                holder.progressBar = view.findViewById(R.id.progressBar);
                holder.txtDate = view.findViewById(R.id.txtDate);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Production project = projects.get(i);

            holder.txtID.setText("#" + project.productionID);

            // A colorCode of "0" means black; any other set value goes to Color.parseColor, which
            // accepts forms such as #RRGGBB or #AARRGGBB.
            if (Validator.stringIsSet(project.colorCode)) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                if (project.colorCode.equals("0")) {
                    gradientDrawable.setColor(ContextCompat.getColor(mContext, R.color.black));
                } else {
                    gradientDrawable.setColor(Color.parseColor(project.colorCode));
                }
                gradientDrawable.setCornerRadius(10);
                holder.frameBox.setBackground(gradientDrawable);
            }

            holder.txtTitle.setText(TextFormatting.clearText(project.name));
            holder.txtName.setText(project.recipient);

            // The status line is filled only when statusId equals the embedded status object's id;
            // the priority line below follows the same rule.
            if (project.statusId.equals(project.status.id)) {
                holder.txtStatus.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.status) + ": </font>" + project.status.name));
            }

            if (project.priorityId.equals(project.priority.id)) {
                holder.txtPriority.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.priority) + ": </font>" + project.priority.name));
            }

            // completed is a numeric string parsed into the bar's progress value.
            holder.progressBar.setProgress(Integer.parseInt(project.completed));
            // The bar is tinted with the same rule as the color box: black when no code is set or
            // it is "0", otherwise the parsed color.
            if (!Validator.stringIsSet(project.colorCode) || project.colorCode.equals("0")) {
                holder.progressBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            } else {
                holder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor(project.colorCode), PorterDuff.Mode.SRC_IN);
            }

            holder.txtDate.setText(
                    TextFormatting.fromHtml(
                            "<font color=#808080>" + mContext.getString(R.string.added_in) + ": </font>" + project.created
                    )
            );

            // Tapping the card opens ProjectTabs with the project's id and name as extras;
            // mContext is cast to FragmentActivity to apply the slide animation.
            holder.cardView.setOnClickListener((myView) -> {
                Intent intent = new Intent(mContext, ProjectTabs.class);
                intent.putExtra("project_id", project.productionID);
                intent.putExtra("project_name", project.name);
                startActivity(intent);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });

            // Message and attachment indicators are hidden on every row.
            holder.imgMessages.setVisibility(View.GONE);
            holder.txtMessagesCount.setVisibility(View.GONE);
            holder.imgAttachment.setVisibility(View.GONE);
            holder.txtAttachmentsCount.setVisibility(View.GONE);

            return view;
        }
    }

    /**
     * Cached subviews of one row, kept as the row view's tag so recycled rows skip findViewById.
     */
    private static final class ViewHolder {
        CardView cardView;
        TextView txtID;
        FrameLayout frameBox;
        TextView txtTitle;
        ImageView imgAttachment;
        TextView txtAttachmentsCount;
        ImageView imgMessages;
        TextView txtMessagesCount;
        TextView txtName;
        TextView txtStatus;
        TextView txtPriority;
        ProgressBar progressBar;
        TextView txtDate;
    }
}
