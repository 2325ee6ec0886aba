/*
 * Shows one dealer's accounting overview for a single year as a line chart plus a swipeable row of
 * per-period value tables. Data comes from a POST to accounting/budget-info/basic-overview, which
 * Gson parses into mAccountingObject; the chart, the pager pages, the axis formatter and the
 * marker all read that shared object. Tapping a row on a page flips that graph's selected flag,
 * recolours the icons on every live page and rebuilds the chart from the selected graphs. The year
 * arrows store a period code in mYearToSwitch and call switchYear, which fetches again and rebinds
 * the views that setupWidget created on the first successful load, so setupWidget must run before
 * any year switch.
 */
package com.symevio.regulator.dealers.widgets.accounting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.DealerWidget;
import com.symevio.regulator.objects.accounting.AccountingObject;
import com.symevio.regulator.objects.accounting.ObjectGraph;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

public class LTSWidget extends Fragment implements OnChartValueSelectedListener {

    /**
     * Read from the "dealerID" argument and sent as object_id in both requests; it stays null when
     * the fragment has no arguments.
     */
    private String mDealerID;

    private Context mContext;

    private View mView;
    private LoadingWheel mSpinner;
    private LinearLayout widgetContent;
    /**
     * Parent passed to onCreateView, reused in setupWidget as the parent when a page layout is
     * inflated only to measure it.
     */
    private ViewGroup mContainer;

    private TextView mTxtYear;
    private ImageView mBtnNextYear;
    private ImageView mBtnPreviousYear;

    private LineChart mChart;

    private ViewPager mViewPager;
    /**
     * Created once in setupWidget and attached to the pager again in switchYear, so it always
     * reads whichever mAccountingObject is current.
     */
    private MonthlyBudgetListAdapter mAdapter;

    /**
     * Replaced on every non-null parsed response, which also replaces the selected flags the user
     * toggled; everything below reads through this field rather than holding its own copy.
     */
    private AccountingObject mAccountingObject;
    /**
     * Period code sent as period_code by switchYear; the year buttons assign it just before
     * calling switchYear.
     */
    private String mYearToSwitch;

    /**
     * Positions in objectGraphs used by the adapter to colour icons and read page values, so the
     * response needs at least six graphs in this order. The chart colours come from each graph's
     * own color string instead.
     */
    private static final int LTS = 0;
    private static final int BUDGET = 1;
    private static final int TRANSFERS = 2;
    private static final int ORDERS = 3;
    private static final int RESERVED = 4;
    private static final int EXPENSE = 5;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so setupWidget can measure a page layout against the same parent later.
        mContainer = container;
        mView = inflater.inflate(R.layout.fragment_lts_widget, container, false);
        // The hosting activity serves as context for dialogs, inflation, resources and the request
        // manager inside later callbacks.
        mContext = getActivity();

        DealerWidget widget = null;

        Bundle bundle = getArguments();

        if (bundle != null) {
            mDealerID = bundle.getString("dealerID");
            widget = (DealerWidget) bundle.getSerializable("dealerWidget");
        }

        TextView txtWidgetTitle = mView.findViewById(R.id.txtWidgetTitle);

        LinearLayout llHeader = mView.findViewById(R.id.llHeader);

        // With no widget argument the header row is removed entirely instead of showing an empty
        // title.
        if (widget != null) {
            llHeader.setVisibility(View.VISIBLE);
            txtWidgetTitle.setText(widget.name);
        } else {
            llHeader.setVisibility(View.GONE);
        }

        mSpinner = mView.findViewById(R.id.spinner);

        widgetContent = mView.findViewById(R.id.widgetContent);

        mChart = mView.findViewById(R.id.chart1);
        // The fragment registers itself, but both selection callbacks below are empty; value
        // display is handled by the marker view.
        mChart.setOnChartValueSelectedListener(this);

        mChart.setDrawGridBackground(false);
        mChart.setGridBackgroundColor(Color.WHITE);
        mChart.setDrawBorders(false);

        mChart.getAxisLeft().setDrawAxisLine(true);
        mChart.getAxisLeft().setDrawGridLines(true);

        mChart.getAxisRight().setDrawAxisLine(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getAxisRight().setDrawLabels(false);

        // The existing layout params object is changed in place to 40 percent of the full display
        // height, for example 2000 px gives 800 px.
        ViewGroup.LayoutParams params = mChart.getLayoutParams();
        params.height = (int) ((Resources.getSystem().getDisplayMetrics().heightPixels) * 0.4);

        // Runs last because loadData and its callback use mSpinner, widgetContent and mChart,
        // which are assigned above.
        loadData();

        return mView;
    }

    /**
     * Left empty; tapping a point shows the LTSMarkerView set in setupWidget.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * First fetch, with no period_code, so the server picks the year. Content is hidden while
     * loading and stays hidden if the response is null or parses to null; on success the views are
     * built once through setupWidget.
     */
    private void loadData() {
        widgetContent.setVisibility(View.GONE);
        mSpinner.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();

        // A failed put is only logged, and the request is still sent with whatever fields were
        // added.
        try {
            jsonObject.put("object_id", mDealerID);
            jsonObject.put("object_type", "dealer");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "accounting/budget-info/basic-overview", jsonObject,

                response -> {
                    // The dialog is shown with a single dismiss button, and the spinner is hidden
                    // here because this branch returns early.
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    mAccountingObject = new Gson().fromJson(response.toString(), AccountingObject.class);

                    if (mAccountingObject == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    } else {
                        // Content is made visible before setupWidget measures and sizes the pager.
                        // updateChartValues then supplies the data that animateY animates.
                        widgetContent.setVisibility(View.VISIBLE);
                        setupWidget();
                        updateChartValues();
                        mChart.animateY(1000);
                    }

                    mSpinner.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * Wires the year header, the month pager with its arrows, the chart axes and the marker. Only
     * the first successful load calls it; switchYear updates these same views without calling it
     * again.
     */
    private void setupWidget() {
        mTxtYear = mView.findViewById(R.id.txtYear);
        mTxtYear.setText(mAccountingObject.thisYear);

        mBtnNextYear = mView.findViewById(R.id.btnNextYear);
        // The literal string "false" marks a missing adjacent year and hides the arrow; any other
        // value is used as the period code to fetch.
        mBtnNextYear.setVisibility("false".equals(mAccountingObject.nextYear) ? View.GONE : View.VISIBLE);
        mBtnNextYear.setColorFilter(Settings.getThemeColor(mContext));
        // The lambda reads nextYear when clicked, so after a switch it uses the newly loaded
        // object's value.
        mBtnNextYear.setOnClickListener(view -> {
            mYearToSwitch = mAccountingObject.nextYear;
            switchYear();
        });

        mBtnPreviousYear = mView.findViewById(R.id.btnPreviousYear);
        mBtnPreviousYear.setVisibility("false".equals(mAccountingObject.previousYear) ? View.GONE : View.VISIBLE);
        mBtnPreviousYear.setColorFilter(Settings.getThemeColor(mContext));
        mBtnPreviousYear.setOnClickListener(view -> {
            mYearToSwitch = mAccountingObject.previousYear;
            switchYear();
        });

        mViewPager = mView.findViewById(R.id.viewPager);

        // One page layout is inflated and measured unconstrained, and its height becomes the pager
        // height, so the pager is exactly one page tall.
        View row = LayoutInflater.from(mContext).inflate(R.layout.cell_budget_year, mContainer, false);
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        params.height = row.getMeasuredHeight();

        mAdapter = new MonthlyBudgetListAdapter();
        mViewPager.setAdapter(mAdapter);

        ImageView btnNextMonth = mView.findViewById(R.id.btnNextMonth);
        btnNextMonth.setColorFilter(Settings.getThemeColor(mContext));
        btnNextMonth.setOnClickListener(view -> {
            // Stops at the last index, periodNames.size() - 1; the previous-month arrow below
            // likewise stops at index 0.
            if (mViewPager.getCurrentItem() != mAccountingObject.periodNames.size() - 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
        });

        ImageView btnPreviousMonth = mView.findViewById(R.id.btnPreviousMonth);
        btnPreviousMonth.setColorFilter(Settings.getThemeColor(mContext));
        btnPreviousMonth.setOnClickListener(view -> {
            if (mViewPager.getCurrentItem() != 0) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The first page hides the previous arrow, the last page hides the next arrow, and
                // any page in between shows both.
                if (position == 0) {
                    btnPreviousMonth.setVisibility(View.INVISIBLE);
                }
                else if (position == mAccountingObject.periodNames.size() - 1) {
                    btnNextMonth.setVisibility(View.INVISIBLE);
                }
                else {
                    btnPreviousMonth.setVisibility(View.VISIBLE);
                    btnNextMonth.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // currentPeriod is a 1-based numeric string, so "3" opens page index 2; a non-numeric
        // value makes parseInt throw.
        mViewPager.setCurrentItem(Integer.parseInt(mAccountingObject.currentPeriod) - 1);

        // Sets the arrows directly for the starting page, so the initial state does not depend on
        // the page listener firing.
        if (mViewPager.getCurrentItem() == 0) {
            btnPreviousMonth.setVisibility(View.INVISIBLE);
        }
        else if (mViewPager.getCurrentItem() == mAccountingObject.periodNames.size() - 1) {
            btnNextMonth.setVisibility(View.INVISIBLE);
        }
        else {
            btnPreviousMonth.setVisibility(View.VISIBLE);
            btnNextMonth.setVisibility(View.VISIBLE);
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // The axis value is used directly as an index. Since updateChartValues places points at
        // data x + 1, a point with data x 0 is labelled from periodNamesShort index 1.
        xAxis.setValueFormatter((value, axis) -> mAccountingObject.periodNamesShort.get((int) value));

        // Left-axis labels come from Formatter.formatWithSuffix followed by " $"; the right axis
        // was hidden in onCreateView.
        mChart.getAxisLeft().setValueFormatter((value, axis) -> Formatter.formatWithSuffix(value) + " $");

        // An empty description replaces the chart's default description text.
        Description description = new Description();
        description.setText("");
        mChart.setDescription(description);

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(false);

        mChart.getLegend().setEnabled(false);

        LTSMarkerView mv = new LTSMarkerView(mContext, R.layout.custom_marker_view);

        // The marker reads each entry's ObjectGraph, which updateChartValues attaches to every
        // point.
        mChart.setMarker(mv);
    }

    /**
     * Refetches for mYearToSwitch and updates the views built by setupWidget in place. Content is
     * made INVISIBLE rather than GONE, so it keeps its space while the spinner shows; on success
     * every graph is marked selected and the chart is rebuilt.
     */
    private void switchYear() {
        widgetContent.setVisibility(View.INVISIBLE);
        mSpinner.setVisibility(View.VISIBLE);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("object_id", mDealerID);
            jsonObject.put("object_type", "dealer");
            // period_code is the only field that differs from the request sent by loadData.
            jsonObject.put("period_code", mYearToSwitch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "accounting/budget-info/basic-overview", jsonObject,

                response -> {
                    if (response == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    mAccountingObject = new Gson().fromJson(response.toString(), AccountingObject.class);

                    if (mAccountingObject == null) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));

                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    } else {
                        widgetContent.setVisibility(View.VISIBLE);
                        mTxtYear.setText(mAccountingObject.thisYear);

                        // Same "false" sentinel as in setupWidget, applied to the existing
                        // buttons.
                        if (mAccountingObject.previousYear.equals("false")) {
                            mBtnPreviousYear.setVisibility(View.GONE);
                        } else {
                            mBtnPreviousYear.setVisibility(View.VISIBLE);
                        }

                        if (mAccountingObject.nextYear.equals("false")) {
                            mBtnNextYear.setVisibility(View.GONE);
                        } else {
                            mBtnNextYear.setVisibility(View.VISIBLE);
                        }

                        // Setting the same adapter again makes the pager discard its pages and
                        // build new ones from the new object, and it resets the current item, so
                        // the index is saved first. For example, being on page 5 returns to page 5
                        // when the new year has at least six periods.
                        int previousPosition = mViewPager.getCurrentItem();

                        mViewPager.setAdapter(mAdapter);
                        mViewPager.setCurrentItem(previousPosition);

                        // Marks every graph selected before drawing, so the chart and icons start
                        // with all graphs shown regardless of the flags in the response.
                        showAllGraphs();
                        updateChartValues();

                        // Each set was just created by updateChartValues, so this flips every set
                        // to the opposite of a new set's draw-values default; the first load does
                        // not do this.
                        for (ILineDataSet set : mChart.getData().getDataSets()) {
                            set.setDrawValues(!set.isDrawValuesEnabled());
                        }

                        mChart.invalidate();
                        mChart.animateY(1000);
                    }

                    mSpinner.setVisibility(View.GONE);
                    return Unit.INSTANCE;
                });
    }

    /**
     * One page per entry in periodNames. Each page shows the six graph values for its position and
     * holds the toggle rows. The pages are plain views, and the view itself is the key object.
     */
    private class MonthlyBudgetListAdapter extends PagerAdapter {

        final LayoutInflater mInflater;

        private MonthlyBudgetListAdapter() {
            // Notifying here is harmless because no pages exist yet.
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            notifyDataSetChanged();
        }

        /**
         * The pager calls this for each live page on notifyDataSetChanged, so recolouring here
         * updates icons on pages other than the one tapped. Returning the default result leaves
         * the pages in place instead of rebuilding them.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every object the pager holds is the View returned by instantiateItem, so this check
            // passes for real pages.
            if (object instanceof View) {
                View view = (View) object;

                ImageView imgLTS = view.findViewById(R.id.imgLTS);
                imgLTS.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(LTS).selected ? R.color.blue : R.color.mega_light_grey));

                ImageView imgBudget = view.findViewById(R.id.imgBudget);
                imgBudget.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(BUDGET).selected ? R.color.red : R.color.mega_light_grey));

                ImageView imgTransfers = view.findViewById(R.id.imgTransfers);
                imgTransfers.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(TRANSFERS).selected ? R.color.green : R.color.mega_light_grey));

                ImageView imgOrders = view.findViewById(R.id.imgOrders);
                imgOrders.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(ORDERS).selected ? R.color.black : R.color.mega_light_grey));

                ImageView imgReserved = view.findViewById(R.id.imgReserved);
                imgReserved.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(RESERVED).selected ? R.color.purple : R.color.mega_light_grey));

                ImageView imgExpense = view.findViewById(R.id.imgExpense);
                imgExpense.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(EXPENSE).selected ? R.color.yellow : R.color.mega_light_grey));
            }

            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            // Page count follows the current object, which is why switchYear attaches the adapter
            // again after replacing it.
            return mAccountingObject.periodNames.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are identified by the view itself, matching what instantiateItem returns.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Inflated without attaching to the container, then added once at the end after every
            // field is filled.
            View view = mInflater.inflate(R.layout.cell_budget_year, container, false);

            TextView txtMonth = view.findViewById(R.id.txtMonth);

            TextView txtLTS = view.findViewById(R.id.txtLTS);
            TextView txtLSTValue = view.findViewById(R.id.txtLSTValue);
            TextView txtBudget = view.findViewById(R.id.txtBudget);
            TextView txtBudgetValue = view.findViewById(R.id.txtBudgetValue);
            TextView txtTransfers = view.findViewById(R.id.txtTransfers);
            TextView txtTransfersValue = view.findViewById(R.id.txtTransfersValue);
            TextView txtOrders = view.findViewById(R.id.txtOrders);
            TextView txtOrdersValue = view.findViewById(R.id.txtOrdersValue);
            TextView txtReserved = view.findViewById(R.id.txtReserved);
            TextView txtReservedValue = view.findViewById(R.id.txtReservedValue);
            TextView txtExpense = view.findViewById(R.id.txtExpense);
            TextView txtExpenseValue = view.findViewById(R.id.txtExpenseValue);

            ImageView imgLTS = view.findViewById(R.id.imgLTS);
            // Initial icon colours follow the shared selected flags, so a new page matches
            // existing ones: coloured when selected, light grey when not.
            imgLTS.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(LTS).selected ? R.color.blue : R.color.mega_light_grey));

            ImageView imgBudget = view.findViewById(R.id.imgBudget);
            imgBudget.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(BUDGET).selected ? R.color.red : R.color.mega_light_grey));

            ImageView imgTransfers = view.findViewById(R.id.imgTransfers);
            imgTransfers.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(TRANSFERS).selected ? R.color.green : R.color.mega_light_grey));

            ImageView imgOrders = view.findViewById(R.id.imgOrders);
            imgOrders.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(ORDERS).selected ? R.color.black : R.color.mega_light_grey));

            ImageView imgReserved = view.findViewById(R.id.imgReserved);
            imgReserved.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(RESERVED).selected ? R.color.purple : R.color.mega_light_grey));

            ImageView imgExpense = view.findViewById(R.id.imgExpense);
            imgExpense.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(EXPENSE).selected ? R.color.yellow : R.color.mega_light_grey));

            TableRow rowLTS = view.findViewById(R.id.rowLTS);
            TableRow rowBudget = view.findViewById(R.id.rowBudget);
            TableRow rowTransfers = view.findViewById(R.id.rowTransfers);
            TableRow rowOrders = view.findViewById(R.id.rowOrders);
            TableRow rowReserved = view.findViewById(R.id.rowReserved);
            TableRow rowExpense = view.findViewById(R.id.rowExpense);

            // Each row toggles one graph in the shared object. It recolours its own icon at once,
            // notifies so getItemPosition recolours the other live pages, then rebuilds and
            // animates the chart. The other five rows follow the same four steps.
            rowLTS.setOnClickListener(v -> {
                mAccountingObject.objectGraphs.get(LTS).selected = !mAccountingObject.objectGraphs.get(LTS).selected;
                imgLTS.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(LTS).selected ? R.color.blue : R.color.mega_light_grey));
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            rowBudget.setOnClickListener(v -> {
                mAccountingObject.objectGraphs.get(BUDGET).selected = !mAccountingObject.objectGraphs.get(BUDGET).selected;
                imgBudget.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(BUDGET).selected ? R.color.red : R.color.mega_light_grey));
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            rowTransfers.setOnClickListener(v -> {
                mAccountingObject.objectGraphs.get(TRANSFERS).selected = !mAccountingObject.objectGraphs.get(TRANSFERS).selected;
                imgTransfers.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(TRANSFERS).selected ? R.color.green : R.color.mega_light_grey));
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            rowOrders.setOnClickListener(v -> {
                mAccountingObject.objectGraphs.get(ORDERS).selected = !mAccountingObject.objectGraphs.get(ORDERS).selected;
                imgOrders.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(ORDERS).selected ? R.color.black : R.color.mega_light_grey));
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            rowReserved.setOnClickListener(v -> {
                mAccountingObject.objectGraphs.get(RESERVED).selected = !mAccountingObject.objectGraphs.get(RESERVED).selected;
                imgReserved.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(RESERVED).selected ? R.color.purple : R.color.mega_light_grey));
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            rowExpense.setOnClickListener(v -> {
                mAccountingObject.objectGraphs.get(EXPENSE).selected = !mAccountingObject.objectGraphs.get(EXPENSE).selected;
                imgExpense.setColorFilter(ContextCompat.getColor(mContext, mAccountingObject.objectGraphs.get(EXPENSE).selected ? R.color.yellow : R.color.mega_light_grey));
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            // Page position p shows the name stored at index p + 1, matching the +1 shift used for
            // chart x values.
            txtMonth.setText(TextFormatting.fromHtml(mAccountingObject.periodNames.get(position + 1)));
            // Tapping the month title re-enables every graph, then refreshes the page icons and
            // the chart in the same order as a row toggle.
            txtMonth.setOnClickListener(view1 -> {
                showAllGraphs();
                mAdapter.notifyDataSetChanged();
                updateChartValues();
                mChart.animateY(700);
            });

            // Labels are built from string resources with a colon appended; the budget row uses
            // the cost_center string.
            txtLTS.setText(mContext.getString(R.string.lts) + ":");
            txtBudget.setText(mContext.getString(R.string.cost_center) + ":");
            txtTransfers.setText(mContext.getString(R.string.transfers) + ":");
            txtOrders.setText(mContext.getString(R.string.orders) + ":");
            txtReserved.setText(mContext.getString(R.string.reserved) + ":");
            txtExpense.setText(mContext.getString(R.string.expense) + ":");

            // Each value is the second element of the graph's data point at this page position,
            // formatted with two decimals. A negative amount is wrapped in a red font tag and
            // rendered as HTML, while zero and positive amounts stay plain text.
            String ltsValue = "$ " + Utils.formatNumber(mAccountingObject.objectGraphs.get(LTS).data.get(position).get(1), 2, true);

            if ((float) mAccountingObject.objectGraphs.get(LTS).data.get(position).get(1) >= 0) {
                txtLSTValue.setText(ltsValue);
            } else {
                txtLSTValue.setText(TextFormatting.fromHtml("<font color='#EC5659'>" + ltsValue + "</font>"));
            }

            String budgetValue = "$ " + Utils.formatNumber(mAccountingObject.objectGraphs.get(BUDGET).data.get(position).get(1), 2, true);

            if ((float) mAccountingObject.objectGraphs.get(BUDGET).data.get(position).get(1) >= 0) {
                txtBudgetValue.setText(budgetValue);
            } else {
                txtBudgetValue.setText(TextFormatting.fromHtml("<font color='#EC5659'>" + budgetValue + "</font>"));
            }

            String transfersValue = "$ " + Utils.formatNumber(mAccountingObject.objectGraphs.get(TRANSFERS).data.get(position).get(1), 2, true);

            if ((float) mAccountingObject.objectGraphs.get(TRANSFERS).data.get(position).get(1) >= 0) {
                txtTransfersValue.setText(transfersValue);
            } else {
                txtTransfersValue.setText(TextFormatting.fromHtml("<font color='#EC5659'>" + transfersValue + "</font>"));
            }

            String ordersValue = "$ " + Utils.formatNumber(mAccountingObject.objectGraphs.get(ORDERS).data.get(position).get(1), 2, true);

            if ((float) mAccountingObject.objectGraphs.get(ORDERS).data.get(position).get(1) >= 0) {
                txtOrdersValue.setText(ordersValue);
            } else {
                txtOrdersValue.setText(TextFormatting.fromHtml("<font color='#EC5659'>" + ordersValue + "</font>"));
            }

            String reservedValue = "$ " + Utils.formatNumber(mAccountingObject.objectGraphs.get(RESERVED).data.get(position).get(1), 2, true);

            if ((float) mAccountingObject.objectGraphs.get(RESERVED).data.get(position).get(1) >= 0) {
                txtReservedValue.setText(reservedValue);
            } else {
                txtReservedValue.setText(TextFormatting.fromHtml("<font color='#EC5659'>" + reservedValue + "</font>"));
            }

            String expenseValue = "$ " + Utils.formatNumber(mAccountingObject.objectGraphs.get(EXPENSE).data.get(position).get(1), 2, true);

            if ((float) mAccountingObject.objectGraphs.get(EXPENSE).data.get(position).get(1) >= 0) {
                txtExpenseValue.setText(expenseValue);
            } else {
                txtExpenseValue.setText(TextFormatting.fromHtml("<font color='#EC5659'>" + expenseValue + "</font>"));
            }

            // The pager expects instantiateItem to add the view to the container itself.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
            // Removes exactly the view that instantiateItem added for this position.
            container.removeView((View) view);
        }
    }

    /**
     * Only sets the flags; callers must then rebuild the chart and notify the adapter themselves.
     */
    private void showAllGraphs() {
        for (ObjectGraph objectGraph : mAccountingObject.objectGraphs) {
            objectGraph.selected = true;
        }
    }

    /**
     * Rebuilds the chart data from scratch on every call, with one line per selected graph. An
     * unselected graph is left out instead of hidden, so toggling a row takes a full rebuild.
     */
    private void updateChartValues() {
        mChart.resetTracking();

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();

        for (ObjectGraph objectGraph : mAccountingObject.objectGraphs) {
            if (objectGraph.selected) {
                List<Entry> entries = new ArrayList<>();

                // A graph with null data still adds an empty set, so it gets no points but keeps
                // its slot in the list.
                if (objectGraph.data != null) {
                    for (List<Float> data : objectGraph.data) {
                        // The first element is rounded and shifted by one, and the second is the
                        // value. For example, [2.0, 150.0] becomes x 3, y 150. Attaching the
                        // ObjectGraph lets the marker show the graph label.
                        int x = Math.round(data.get(0)) + 1;
                        float y = data.get(1);

                        entries.add(new Entry(x, y, objectGraph));
                    }
                }

                LineDataSet set1 = new LineDataSet(entries, objectGraph.label);

                set1.setLineWidth(1.5f);
                set1.setCircleRadius(3f);

                int color;

                // Maps the server's colour name to an RGB value; any unrecognised name falls
                // through to the blue of the default case.
                switch (objectGraph.color) {
                    case "blue":
                    default:
                        color = Color.rgb(24, 105, 230);
                        break;
                    case "red":
                        color = Color.rgb(236, 86, 89);
                        break;
                    case "green":
                        color = Color.rgb(9, 180, 17);
                        break;
                    case "black":
                        color = Color.rgb(0, 0, 0);
                        break;
                    case "purple":
                        color = Color.rgb(178, 0, 204);
                        break;
                    case "yellow":
                        color = Color.rgb(255, 248, 46);
                        break;
                }

                set1.setColor(color);
                set1.setCircleColor(color);
                set1.setHighLightColor(color);

                dataSets.add(set1);
            }
        }

        // With no graph selected the list is empty, and the chart gets data with zero sets.
        LineData data = new LineData(dataSets);

        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Static, so it holds no reference to the fragment; it reads the label only from the
     * ObjectGraph attached to each entry.
     */
    private static class LTSMarkerView extends MarkerView {

        /**
         * This initializer runs after the MarkerView constructor has inflated the layout, so the
         * view lookup finds tvContent in it.
         */
        public TextView tvContent = findViewById(R.id.tvContent);

        private MPPointF mOffset;

        private LTSMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override
        public void refreshContent(Entry e, Highlight highlight) {
            // The cast relies on updateChartValues storing the ObjectGraph as every entry's data.
            ObjectGraph objectGraph = (ObjectGraph) e.getData();

            StringBuilder text = new StringBuilder(objectGraph.label);

            // The text is the graph label, then ": $", then the y value formatted with two
            // decimals.
            text.append(": $").append(Utils.formatNumber(e.getY(), 2, true));

            tvContent.setText(text.toString());

            // The superclass call comes after the text is set, so the marker is measured with the
            // new content.
            super.refreshContent(e, highlight);
        }

        @Override
        public MPPointF getOffset() {
            // The offset is computed on the first call and then cached, so later size changes are
            // not reflected. It centres the marker horizontally above the point using integer
            // division: a width of 121 gives an x offset of -60.
            if (mOffset == null) {
                mOffset = new MPPointF(-getWidth() / 2, -getHeight());
            }

            return mOffset;
        }
    }
}
