/*
 * Shows a dealer's production projects as a swipeable pager of pages, each holding four project
 * cards. onCreateView reads the fragment arguments, sizes the pager to four card heights, starts
 * the spinner and calls loadData. loadData fetches the first batch and builds one empty ListView
 * page for each group of four projects in the server's total. It then fills page 0 and listens for
 * page changes. When the user selects a page whose list is still empty, loadMore fetches the next
 * batch into that page. The three methods share mNextSkip, mViewPagerPages and
 * mViewPagerCurrentItem.
 */
package com.symevio.regulator.dealers.widgets.production;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.MenuItem;
import com.symevio.regulator.objects.Production;
import com.symevio.regulator.production.ProjectTabs;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import kotlin.Unit;

import org.json.JSONObject;

public class ProductionTabWidget extends Fragment {

    private Context                           mContext;
    /**
     * Offset sent as the "skip" query parameter. It starts at "0", and each parsed response
     * replaces it with the server's next_skip, so the next request continues from where the last
     * one stopped.
     */
    private String                            mNextSkip         = "0";
    private TextView                          mTxtNothingFound;
    private CustomViewPager                   mViewPager;
    private UnderlinePageIndicator            mIndicator;
    private LoadingWheel                      mSpinner;
    private String                            mDealerID;
    private MenuItem                          mContactGroup;
    /**
     * Holds only the first batch from loadData. It is cleared and refilled there, and page 0
     * receives a copy of it.
     */
    private final List<Production>            mProductionList     = new ArrayList<>();
    /**
     * One entry per pager page. The same Vector is handed to CustomPagerAdapter, so the adapter's
     * count and views always match this list.
     */
    private final Vector<PagerView>           mViewPagerPages     = new Vector<>();
    /**
     * Index of the page that loadMore fills. onPageSelected sets it before calling loadMore, so
     * the response lands on the page that was selected when the request started.
     */
    private       int                         mViewPagerCurrentItem= 0;

    @Override
    public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.fragment_card_pager_with_header, container, false);

        mContext      = getActivity();
        // dealerID and contactGroup are both used to build the request path, so loadData needs
        // them. dealerWidget only supplies the title and may be absent.
        mDealerID     = getArguments().getString("dealerID");
        DealerWidget dealerWidget = (DealerWidget) getArguments().getSerializable("dealerWidget");
        mContactGroup = (MenuItem) getArguments().getSerializable("contactGroup");

        mTxtNothingFound     = view.findViewById(R.id.txtNothingFound);
        mTxtNothingFound.setText(mContext.getString(R.string.no_projects_found));
        mViewPager           = view.findViewById(R.id.viewPager);
        mIndicator           = view.findViewById(R.id.indicator);

        // Measures one unattached project cell with unspecified specs to get its natural height.
        // The pager is then made four times that tall so a full page of four rows fits; for
        // example, a 120 px cell gives a 480 px pager.
        @SuppressLint("InflateParams") View inflatedView = inflater.inflate(R.layout.cell_production_project, null);
        inflatedView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mViewPager.getLayoutParams().height = inflatedView.getMeasuredHeight() * 4;

        mSpinner          = view.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        // The spinner keeps turning until a response replaces it with the pager or the "nothing
        // found" text.
        mSpinner.spin();
        TextView title = view.findViewById(R.id.txtWidgetTitle);
        if (dealerWidget != null) {
            title.setText(dealerWidget.name);
        }
        ImageView imgMenu = view.findViewById(R.id.imgMenu);
        imgMenu.setVisibility(View.GONE);

        loadData();

        return view;
    }


    /**
     * Hides all content and shows the spinner, then requests the first batch and rebuilds every
     * page from it.
     */
    private void loadData() {
        mTxtNothingFound.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mIndicator.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder urlBuilder = new Uri.Builder();
        // The path combines the contact group's itemID and the dealer ID. "take" is 4 to match the
        // four rows each page holds.
        urlBuilder.path("contacts/pages/production/" + mContactGroup.itemID + "/projects/" + mDealerID);
        urlBuilder.appendQueryParameter("skip", mNextSkip);
        urlBuilder.appendQueryParameter("take", "4");

        final NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(mContext);
        networkRequestManager.jsonObjectRequest(Request.Method.GET, urlBuilder.build().toString(), null, (@Nullable JSONObject jsonObject) -> {
            // On a null response the method returns without touching the views, so the spinner
            // stays visible.
            if (jsonObject == null) {
                return Unit.INSTANCE;
            }
            // Gson maps the "projects" array and the "data" object. A null result shows an error
            // dialog and leaves the views unchanged.
            final ProductionMappingObject result = new Gson().fromJson(jsonObject.toString(), ProductionMappingObject.class);
            if (result == null) {
                CustomDialog cd = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                cd.setBtnOption1(cd.simpleDismiss());
            } else {
                mNextSkip = result.data.nextSkip;
                mProductionList.clear();
                mProductionList.addAll(result.projects);
                // No projects: show only the "nothing found" text.
                if (result.projects.isEmpty()) {
                    mSpinner.setVisibility(View.GONE);
                    mViewPager.setVisibility(View.GONE);
                    mIndicator.setVisibility(View.GONE);
                    mTxtNothingFound.setVisibility(View.VISIBLE);
                } else {
                    mViewPager.setVisibility(View.VISIBLE);
                    mIndicator.setVisibility(View.VISIBLE);
                    mSpinner.setVisibility(View.GONE);
                    mTxtNothingFound.setVisibility(View.GONE);
                    mViewPagerPages.clear();
                    // The page count comes from the server's total, not from this batch. Dividing
                    // as a double before rounding up turns a total of "10" into 10 / 4 = 2.5,
                    // which gives 3 pages; integer division would give 2.
                    int viewPagerCount = (int) Math.ceil(Double.parseDouble(result.data.total) / 4);
                    // With a single page the underline indicator has nothing to show, so it is
                    // hidden.
                    mIndicator.setVisibility(viewPagerCount > 1 ? View.VISIBLE : View.GONE);
                    // Each page gets its own ListView with an empty list. Pages other than 0 stay
                    // empty until selected, and onPageSelected treats an empty list as the signal
                    // to fetch.
                    for (int i = 0; i < viewPagerCount; i++) {
                        ListView view = new ListView(mContext);
                        view.setDivider(null);
                        ArrayList<Production> arrayList = new ArrayList<>();
                        PagerView pagerView = new PagerView();
                        pagerView.view = view;
                        pagerView.projects = arrayList;
                        mViewPagerPages.add(pagerView);
                    }
                    CustomPagerAdapter pagerAdapter = new CustomPagerAdapter(mViewPagerPages);
                    mViewPager.setAdapter(pagerAdapter);

                    /*Page 1*/
                    mViewPager.setCurrentItem(0);
                    // Page 0 gets a copy, so a later clear of mProductionList does not change the
                    // rows it shows. setAdapter must follow the assignment, because the ListView
                    // adapter keeps the list it was built with.
                    mViewPagerPages.get(mViewPager.getCurrentItem()).projects = new ArrayList<>(mProductionList);
                    mViewPagerPages.get(mViewPager.getCurrentItem()).setAdapter();

                    mIndicator.setViewPager(mViewPager, 0);
                    mIndicator.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                    mIndicator.setSelectedColor(Settings.getThemeColor(mContext));
                    mIndicator.setFades(false);
                    // The listener is registered on the indicator, which is bound to the pager
                    // just above and reports page changes through this listener.
                    mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int ignorePosition, float ignorePositionOffset, int ignorePositionOffsetPixels) {
                            /*Empty*/
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Both branches record the current page, but only an empty page starts
                            // a request. Pages that already have rows are never fetched again.
                            if (mViewPagerPages.get(position).projects.isEmpty()) {
                                mViewPagerCurrentItem = mViewPager.getCurrentItem();
                                loadMore();
                            } else {
                                mViewPagerCurrentItem = mViewPager.getCurrentItem();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int ignoreState) {
                            /*Empty*/
                        }
                    });
                }
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Turns paging off on the custom pager and shows the spinner while a request is in flight.
     * Every path through the callback turns paging back on.
     */
    private void loadMore() {
        mViewPager.setPagingEnabled(false);
        mTxtNothingFound.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder urlBuilder = new Uri.Builder();
        urlBuilder.path("contacts/pages/production/" + mContactGroup.itemID + "/projects/" + mDealerID);
        urlBuilder.appendQueryParameter("skip", mNextSkip);
        urlBuilder.appendQueryParameter("take", "4");

        final NetworkRequestManager networkRequestManager = NetworkRequestManager.Companion.getInstance(mContext);
        networkRequestManager.jsonObjectRequest(Request.Method.GET, urlBuilder.build().toString(), null, (@Nullable JSONObject jsonObject) -> {
            // On a null response the page keeps its empty list, so selecting that page again later
            // starts another request.
            if (jsonObject == null) {
                mViewPager.setPagingEnabled(true);
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            final ProductionMappingObject result = new Gson().fromJson(jsonObject.toString(), ProductionMappingObject.class);
            mViewPager.setPagingEnabled(true);
            mSpinner.setVisibility(View.GONE);
            mTxtNothingFound.setVisibility(View.GONE);
            if (result == null) {
                CustomDialog cd = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                cd.setBtnOption1(cd.simpleDismiss());
            } else {
                mNextSkip = result.data.nextSkip;
                // The new batch replaces the remembered page's list as a fresh copy. setAdapter
                // then rebuilds that page's ListView adapter so the rows appear.
                mViewPagerPages.get(mViewPagerCurrentItem).projects = new ArrayList<>(result.projects);
                mViewPagerPages.get(mViewPagerCurrentItem).setAdapter();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Gson target for the response: a "projects" array plus a "data" object whose total and
     * next_skip arrive as strings. loadData parses the total as a double, and both methods pass
     * next_skip back as the skip parameter.
     */
    private static class ProductionMappingObject implements Serializable {

        public List<Production> projects;
        public Data data;

        private static class Data implements Serializable {
            public String total;
            @SerializedName("next_skip")
            public String nextSkip;
        }
    }

    /**
     * Pairs a page's ListView with the projects it shows. After "projects" is reassigned,
     * setAdapter must be called, because the existing adapter still holds the old list.
     */
    private class PagerView implements Serializable {
        public View view;
        public List<Production> projects;

        public void setAdapter() {
            ((ListView) view).setAdapter(new ViewPagerProductionWidgetListAdapter(projects));
        }
    }

    /**
     * Serves the pre-built page views instead of creating them. instantiateItem adds the stored
     * view and returns that same view as the page key, isViewFromObject compares the two with
     * equals, and destroyItem detaches the view. A page that comes back into range reuses its same
     * ListView and rows.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        private final Vector<PagerView> pages;

        public CustomPagerAdapter(Vector<PagerView> pages) {
            this.pages = pages;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            View v = pages.get(position).view;
            collection.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
            return arg0.equals(arg1);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Binds Production objects to project cards inside one page's ListView. Its inflater comes
     * from the fragment's mContext, so it can only be created after onCreateView has set that
     * field.
     */
    public class ViewPagerProductionWidgetListAdapter extends BaseAdapter {

        private final List<Production> projects;
        final         LayoutInflater   mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public ViewPagerProductionWidgetListAdapter(List<Production> projects) {
            this.projects = projects;
        }

        @Override
        public int getCount() {
            return projects.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // The first inflation of a row looks up every child once and stores the lookups in the
            // row's tag. Recycled rows read the holder back and skip findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.cell_production_project, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.cardView = convertView.findViewById(R.id.cardView);
                viewHolder.txtID = convertView.findViewById(R.id.txtID);
                viewHolder.frameBox = convertView.findViewById(R.id.frameBox);
                viewHolder.txtTitle = convertView.findViewById(R.id.txtTitle);
                viewHolder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                viewHolder.txtAttachmentsCount = convertView.findViewById(R.id.txtAttachmentsCount);
                viewHolder.imgMessages = convertView.findViewById(R.id.imgMessages);
                viewHolder.txtMessagesCount = convertView.findViewById(R.id.txtMessagesCount);
                viewHolder.txtName = convertView.findViewById(R.id.txtName);
                viewHolder.txtStatus = convertView.findViewById(R.id.txtStatus);
                viewHolder.txtPriority = convertView.findViewById(R.id.txtPriority);
                viewHolder.progressBar = convertView.findViewById(R.id.progressBar);
                viewHolder.txtDate = convertView.findViewById(R.id.txtDate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final Production project = projects.get(position);
            viewHolder.txtID.setText("#" + project.productionID);
            GradientDrawable shape = new GradientDrawable();
            // A colorCode of "0" or empty means no color, and the badge falls back to black. Any
            // other value goes to Color.parseColor, for example "#FF8800".
            if (!project.colorCode.equals("0") && !project.colorCode.equals("")) {
                shape.setColor(Color.parseColor(project.colorCode));
            } else {
                shape.setColor(ContextCompat.getColor(mContext, R.color.black));
            }
            // Rounds the badge's corners with a radius of 10 pixels.
            shape.setCornerRadius(10);
            viewHolder.frameBox.setBackground(shape);
            viewHolder.txtTitle.setText(project.name);
            viewHolder.txtName.setText(project.recipient);
            // The status line is written only when the project's statusId equals the embedded
            // status's id. The label is grey via the HTML font tag, while the value keeps the
            // default text color.
            if (project.statusId.equals(project.status.id)) {
                viewHolder.txtStatus.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.status) + ": </font>" + project.status.name));
            }
            // The same rule as the status line: the priority text is written only when priorityId
            // matches the embedded priority's id.
            if (project.priorityId.equals(project.priority.id)) {
                viewHolder.txtPriority.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.priority) + ": </font>" + project.priority.name));
            }
            // "completed" arrives as a string and is parsed as an integer to set the progress
            // value.
            viewHolder.progressBar.setProgress(Integer.parseInt(project.completed));
            // The progress bar is tinted with the same colorCode rule as the badge, using SRC_IN
            // so the color replaces the drawable's own.
            if (!project.colorCode.equals("0") && !project.colorCode.equals("")) {
                viewHolder.progressBar.getProgressDrawable().setColorFilter(Color.parseColor(project.colorCode), PorterDuff.Mode.SRC_IN);
            } else {
                viewHolder.progressBar.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            }
            viewHolder.txtDate.setText(TextFormatting.fromHtml("<font color=#808080>" + mContext.getString(R.string.added_in) + ": </font>" + project.created));

            // Tapping a card opens ProjectTabs with the project's id and name as extras. The cast
            // to FragmentActivity for the slide transition relies on mContext coming from
            // getActivity().
            viewHolder.cardView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, ProjectTabs.class);
                intent.putExtra("project_id", project.productionID);
                intent.putExtra("project_name", project.name);
                startActivity(intent);
                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
            });
            // This widget always hides the message and attachment indicators, whatever the project
            // holds.
            viewHolder.imgMessages.setVisibility(View.GONE);
            viewHolder.txtMessagesCount.setVisibility(View.GONE);
            viewHolder.imgAttachment.setVisibility(View.GONE);
            viewHolder.txtAttachmentsCount.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Caches a card's child views so getView binds data without repeated lookups.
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
