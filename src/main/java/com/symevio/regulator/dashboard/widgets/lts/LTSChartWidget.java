/*
 * Fetches a user's budget overview from the "accounting/budget-info/basic-overview" endpoint and
 * shows it two ways: as a line chart of up to six series, and as a swipeable pager with one card
 * per period listing six values. onCreateView sets up the chart and calls loadData. The response
 * handler parses the JSON into mBudgetObject with Gson, flattens the period names with
 * makePeriodArrays, wires the year and month buttons and the pager, and then draws through
 * setChartValues. switchYear repeats the same request with a period code and rebinds the existing
 * pager and chart. The six flags in mSelectedTypes are shared by both views: tapping a row on a
 * card toggles one series, redraws the chart and rebuilds the cards so their icons match.
 */
package com.symevio.regulator.dashboard.widgets.lts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.BudgetObject;
import com.symevio.regulator.objects.MyMarkerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

import static com.symevio.regulator.extra.Settings.getThemeAlphaColor;
import static com.symevio.regulator.extra.Settings.getThemeColor;
import static com.symevio.regulator.extra.Settings.loginResult;
import static com.symevio.regulator.extra.utils.TextFormatting.formatNumber;
import static com.symevio.regulator.extra.utils.TextFormatting.fromHtml;

/**
 * Registers itself as the chart's value selection listener in onCreateView, so the two callbacks
 * below run when the user taps a point or clears the selection.
 */
public class LTSChartWidget extends Fragment implements OnChartValueSelectedListener {

    private View mView;
    private Context mContext;
    private LoadingWheel mSpinner;
    private LineChart mChart;
    private ImageView mBtnPreviousYear, mBtnNextYear;
    private TextView mTxtYear;
    private LinearLayout mLinearLayout;
    /**
     * Set by the previous or next year button just before switchYear runs, and sent as
     * "period_code" in that request.
     */
    private String mYearToSwitch;
    /**
     * Read once from the fragment arguments. When it is absent it stays null and the
     * "showCalculations" key is left out of both requests.
     */
    private String mShowCalculations;
    /**
     * Created once in loadData and reassigned to the pager after every toggle or year switch,
     * which forces the pager to rebuild its pages from the current mBudgetObject and flags.
     */
    private MonthlyBudgetListAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Index i switches series i on or off. It pairs with objectGraphs.get(i), with mColors[i], and
     * with the i-th row and icon on each pager card. All six start selected.
     */
    private final boolean[] mSelectedTypes = new boolean[]{true, true, true, true, true, true};
    /**
     * Colours are picked by type index in setChartValues, so a series keeps its colour when other
     * series are hidden.
     */
    private final int[] mColors = new int[]{
            Color.rgb(24, 105, 230),
            Color.rgb(236, 86, 89),
            Color.rgb(9, 180, 17),
            Color.rgb(0, 0, 0),
            Color.rgb(178, 0, 204),
            Color.rgb(255, 248, 46)
    };

    /**
     * Null until the first response parses, and replaced as a whole by each switchYear response.
     * The adapter's getCount and setChartValues both dereference it, so they may only run after a
     * successful parse.
     */
    private BudgetObject mBudgetObject;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_ltswidget, container, false);
        // The later casts to FragmentActivity rely on this fragment being hosted by one.
        mContext = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mShowCalculations = bundle.getString("showCalculations");
        }
        mLinearLayout = mView.findViewById(R.id.linearLayout);
        // The content area stays hidden until a response parses into a non-null object, so the
        // user never sees empty controls.
        mLinearLayout.setVisibility(View.GONE);
        mSpinner = mView.findViewById(R.id.spinner);
        mSpinner.setBarColor(getThemeColor(mContext));
        mSpinner.setRimColor(getThemeAlphaColor(mContext));
        // The wheel is set spinning but hidden. loadData and switchYear only toggle its
        // visibility, so it keeps turning whenever it is shown.
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        Display display = ((FragmentActivity) mContext).getWindowManager().getDefaultDisplay();

        mChart = mView.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setDrawGridBackground(false);
        mChart.setGridBackgroundColor(Color.WHITE);
        mChart.setDrawBorders(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        // The chart height is fixed to 40% of the display height before data arrives. For example,
        // a display 2000 px tall gives a chart 800 px tall.
        mChart.getLayoutParams().height = (int)(display.getHeight() * 0.4);

        // Called last because its response handler writes into mChart and the views found above.
        loadData();
        return mView;
    }

    /**
     * Posts the first overview request and, on success, builds the whole UI: year navigation,
     * month navigation, the pager and the chart. The views for year navigation are looked up only
     * here, so switchYear must not run before one response has succeeded.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);
        JSONObject body = new JSONObject();
        try {
            // The user id comes from the global login result, so this assumes a user is logged in
            // when the fragment is created.
            body.put("object_id", loginResult.user.userID);
            body.put("object_type", "user");
            if (mShowCalculations != null) {
                body.put("showCalculations", mShowCalculations);
            }
        } catch (JSONException e) {
            mSpinner.setVisibility(View.GONE);
            e.printStackTrace();
            return;
        }
        // The request runs asynchronously and the UI work happens in the callback. The lambda
        // returns Unit.INSTANCE because the manager takes a Kotlin function type.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                Request.Method.POST,
                "accounting/budget-info/basic-overview",
                body,
                (@Nullable JSONObject response) -> {
            // A null response hides the spinner only, so the content area stays hidden and no
            // dialog is shown.
            if (response == null) {
                mSpinner.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();

            try {
                mBudgetObject = gson.fromJson(response.toString(), BudgetObject.class);
                mSpinner.setVisibility(View.GONE);
                // A null parse result shows the generic functional error dialog, and the content
                // area is not revealed.
                if (mBudgetObject == null) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    mLinearLayout.setVisibility(View.VISIBLE);
                    // Must run before anything reads periodNamesArray or periodNamesShortArray:
                    // the next-month bound, the adapter count and the chart labels all depend on
                    // these lists.
                    makePeriodArrays();
                    mBtnPreviousYear = mView.findViewById(R.id.btnPreviousYear);
                    mBtnNextYear = mView.findViewById(R.id.btnNextYear);
                    mTxtYear = mView.findViewById(R.id.txtYear);
                    mTxtYear.setText(mBudgetObject.thisYear);
                    // The server marks a missing neighbouring year with the literal string
                    // "false". Any other value is used as the period code that switchYear sends.
                    mBtnPreviousYear.setVisibility("false".equals(mBudgetObject.previousYear) ? View.GONE : View.VISIBLE);
                    mBtnNextYear.setVisibility("false".equals(mBudgetObject.nextYear) ? View.GONE : View.VISIBLE);
                    mBtnPreviousYear.setColorFilter(getThemeColor(mContext));
                    mBtnNextYear.setColorFilter(getThemeColor(mContext));

                    // mBudgetObject is read at click time, so after a year switch these handlers
                    // use the neighbouring years from the newest response.
                    mBtnPreviousYear.setOnClickListener(view -> {
                        mYearToSwitch = mBudgetObject.previousYear;
                        switchYear();
                    });

                    mBtnNextYear.setOnClickListener(view -> {
                        mYearToSwitch = mBudgetObject.nextYear;
                        switchYear();
                    });

                    ImageView btnPreviousMonth = mView.findViewById(R.id.btnPreviousMonth);
                    ImageView btnNextMonth = mView.findViewById(R.id.btnNextMonth);
                    btnPreviousMonth.setColorFilter(getThemeColor(mContext));
                    btnNextMonth.setColorFilter(getThemeColor(mContext));

                    // mViewPager is assigned a few lines further down in this same callback. A
                    // click can only be handled after the callback returns, so the field is set by
                    // then.
                    btnPreviousMonth.setOnClickListener(view -> {
                        if (mViewPager.getCurrentItem() != 0) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                        }
                    });
                    btnNextMonth.setOnClickListener(view -> {
                        // Stops at the last page. The bound is the number of full period names,
                        // which is also the page count.
                        if (mViewPager.getCurrentItem() != mBudgetObject.periodNamesArray.size() - 1) {
                            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                        }
                    });
                    
                    mViewPager = mView.findViewById(R.id.viewPager);
                    // A spare card is inflated and measured with UNSPECIFIED specs to get its
                    // natural height. The pager's height is then fixed to that value so each page
                    // fits.
                    View parentView = LayoutInflater.from(mContext).inflate(R.layout.cell_budget_year, null);
                    parentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    mViewPager.getLayoutParams().height = parentView.getMeasuredHeight();
                    mAdapter = new MonthlyBudgetListAdapter();
                    mViewPager.setAdapter(mAdapter);
                    mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {
                        }

                        @Override
                        public void onPageSelected(int i) {
                            // Hides the previous arrow on the first page and the next arrow on the
                            // last page, and shows both on any other page. At either end, only the
                            // arrow for that end is changed.
                            if (i == 0) {
                                btnPreviousMonth.setVisibility(View.INVISIBLE);
                            } else if (i == mBudgetObject.periodNamesArray.size() - 1) {
                                btnNextMonth.setVisibility(View.INVISIBLE);
                            } else {
                                btnPreviousMonth.setVisibility(View.VISIBLE);
                                btnNextMonth.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                    // currentPeriod is a 1-based number sent as text, so "3" opens the page at
                    // index 2.
                    mViewPager.setCurrentItem(Integer.parseInt(mBudgetObject.currentPeriod) - 1);
                    // Sets the arrows for the starting page directly, using the same rule as
                    // onPageSelected.
                    if (mViewPager.getCurrentItem() == 0) {
                        btnPreviousMonth.setVisibility(View.INVISIBLE);
                    } else if (mViewPager.getCurrentItem() == mBudgetObject.periodNamesArray.size() - 1) {
                        btnNextMonth.setVisibility(View.INVISIBLE);
                    } else {
                        btnPreviousMonth.setVisibility(View.VISIBLE);
                        btnNextMonth.setVisibility(View.VISIBLE);
                    }

                    XAxis xAxis = mChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setDrawAxisLine(true);

                    // baseline at zero
                    YAxis leftAxis = mChart.getAxisLeft();
                    // A dark line at y = 0 makes it easy to see which values fall below zero.
                    LimitLine zeroLine = new LimitLine(0f, "");
                    zeroLine.setLineColor(Color.argb(200, 0, 0, 0));
                    zeroLine.setLineWidth(1f);
                    leftAxis.addLimitLine(zeroLine);

                    mChart.setTouchEnabled(true);
                    mChart.setDragEnabled(true);
                    mChart.setScaleEnabled(true);
                    mChart.setPinchZoom(false);
                    mChart.getLegend().setEnabled(false);

                    // The marker view is drawn at the point the user taps.
                    MyMarkerView markerView = new MyMarkerView(mContext, R.layout.custom_marker_view);
                    mChart.setMarkerView(markerView);

                    setChartValues();
                    mChart.invalidate();
                    // The chart has already been invalidated by setChartValues. This call plays a
                    // rise animation of 1000 ms on the new data.
                    mChart.animateY(1000);
                }
            } catch (com.google.gson.JsonSyntaxException ex) {
                mSpinner.setVisibility(View.GONE);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Requests the overview for the period code in mYearToSwitch and rebinds the existing views.
     * It reuses the year views and the adapter that loadData set up, rather than looking them up
     * again.
     */
    private void switchYear() {
        mSpinner.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the content's layout space during loading. Every failure path below
        // switches it to GONE.
        mLinearLayout.setVisibility(View.INVISIBLE);
        JSONObject body = new JSONObject();
        try {
            body.put("object_id", loginResult.user.userID);
            body.put("object_type", "user");
            body.put("period_code", mYearToSwitch);
            if (mShowCalculations != null) {
                body.put("showCalculations", mShowCalculations);
            }
        } catch (Exception e) {
            mSpinner.setVisibility(View.GONE);
            mLinearLayout.setVisibility(View.GONE);
            e.printStackTrace();
            return;
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(
                Request.Method.POST,
                "accounting/budget-info/basic-overview",
                body,
                (@Nullable JSONObject response) -> {
                    if (response == null) {
                        mSpinner.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }
                    Gson gson = new Gson();
                    try {
                        mBudgetObject = gson.fromJson(response.toString(), BudgetObject.class);
                        mSpinner.setVisibility(View.GONE);
                        if (mBudgetObject == null) {
                            CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                        } else {
                            mLinearLayout.setVisibility(View.VISIBLE);
                            makePeriodArrays();
                            mTxtYear.setText(mBudgetObject.thisYear);
                            // Uses the same "false" marker as loadData to hide the year arrows.
                            if (mBudgetObject.previousYear.equals("false")) {
                                mBtnPreviousYear.setVisibility(View.GONE);
                            } else {
                                mBtnPreviousYear.setVisibility(View.VISIBLE);
                            }
                            if (mBudgetObject.nextYear.equals("false")) {
                                mBtnNextYear.setVisibility(View.GONE);
                            } else {
                                mBtnNextYear.setVisibility(View.VISIBLE);
                            }

                            // Reassigning the adapter makes the pager rebuild every page from the
                            // new data. The index is saved and restored so the same period
                            // position stays open. ViewPager clamps the index if the new year has
                            // fewer periods.
                            int current = mViewPager.getCurrentItem();
                            mViewPager.setAdapter(mAdapter);
                            mViewPager.setCurrentItem(current);

                            setChartValues();
                            mChart.invalidate();
                            mChart.animateY(1000);
                        }
                    } catch (com.google.gson.JsonSyntaxException ex) {
                        mSpinner.setVisibility(View.GONE);
                        mLinearLayout.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                    return Unit.INSTANCE;
                });

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Handler handler = new Handler();
        handler.post(() -> {
        });
    }

    /**
     * Part of the chart selection listener interface. It does nothing here.
     */
    @Override
    public void onNothingSelected() {

    }
    /**
     * Rebuilds the chart data from mBudgetObject and mSelectedTypes. The x labels are the short
     * period names in order. For each selected type i, one entry is added per label: its y value
     * is element 1 of point j in objectGraphs.get(i), parsed as a float, its x index is j, and its
     * data is i. For example, with flags {true, false, true, false, false, false}, two data sets
     * are built, for types 0 and 2, coloured mColors[0] and mColors[2]. Each graph needs at least
     * as many points as there are short names, and each of those points needs a numeric element 1.
     */
    private void setChartValues() {
        // Clears the chart's previous touch and highlight tracking before new data replaces the
        // old data.
        mChart.resetTracking();
        ArrayList<String> xAxisLabel = new ArrayList<>();
        for (int i = 0; i < mBudgetObject.periodNamesShortArray.size(); i ++) {
            // Because i is always below the size, the modulo leaves the index unchanged and the
            // labels are copied in order.
            xAxisLabel.add(mBudgetObject.periodNamesShortArray.get(i % mBudgetObject.periodNamesShortArray.size()));
        }

        ArrayList<LineDataSet> dataSets = new ArrayList<>();

        // The bound of six matches the length of mSelectedTypes and the six rows on each pager
        // card.
        for (int i = 0; i < 6; i ++) {
            if (mSelectedTypes[i]) {
                ArrayList<Entry> yVals = new ArrayList<>();
                for (int j = 0; j < mBudgetObject.periodNamesShortArray.size(); j ++) {
                    // The third argument stores the type index with the entry, so a selected point
                    // can be traced back to its series.
                    yVals.add(new Entry(Float.parseFloat(mBudgetObject.objectGraphs.get(i).data.get(j).get(1)), j, i));
                }
                LineDataSet set = new LineDataSet(yVals, "DataSet " + (i + 1));
                set.setLineWidth(1.5f);
                set.setCircleSize(3f);
                // i never reaches the length of mColors, so the modulo never wraps.
                int color = mColors[i % mColors.length];
                set.setColor(color);
                set.setCircleColor(color);
                set.setHighLightColor(color);
                dataSets.add(set);
            }
        }

        // The number of labels sets the x range. If every type is deselected, dataSets is empty
        // and the chart shows labels but no lines.
        LineData data = new LineData(xAxisLabel, dataSets);
        mChart.setData(data);
        mChart.invalidate();
    }

    /**
     * Turns the twelve named month fields of periodNamesShort and periodNames into ordered lists,
     * from january to december, and skips any field that is null. Fewer periods in the response
     * therefore give shorter lists and fewer pager pages. Short names have their sup tags removed
     * because chart labels are plain text: for example "A<sup>b</sup>" becomes "Ab". Full names
     * keep their markup and are rendered through fromHtml on the cards.
     */
    private void makePeriodArrays() {
        // Both lists are created fresh here on each new mBudgetObject, before any of the reading
        // code runs.
        mBudgetObject.periodNamesShortArray = new ArrayList<>();
        mBudgetObject.periodNamesArray = new ArrayList<>();
        if (mBudgetObject.periodNamesShort.january != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.january.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.february != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.february.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.march != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.march.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.april != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.april.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.may != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.may.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.june != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.june.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.july != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.july.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.august != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.august.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.september != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.september.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.october != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.october.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.november != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.november.replace("<sup>","").replace("</sup>",""));
        }
        if (mBudgetObject.periodNamesShort.december != null) {
            mBudgetObject.periodNamesShortArray.add(mBudgetObject.periodNamesShort.december.replace("<sup>","").replace("</sup>",""));
        }

        // The two lists are filled independently, so page i and chart label i refer to the same
        // month only if the same months are non-null in both objects.
        if (mBudgetObject.periodNames.january != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.january);
        }
        if (mBudgetObject.periodNames.february != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.february);
        }
        if (mBudgetObject.periodNames.march != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.march);
        }
        if (mBudgetObject.periodNames.april != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.april);
        }
        if (mBudgetObject.periodNames.may != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.may);
        }
        if (mBudgetObject.periodNames.june != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.june);
        }
        if (mBudgetObject.periodNames.july != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.july);
        }
        if (mBudgetObject.periodNames.august != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.august);
        }
        if (mBudgetObject.periodNames.september != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.september);
        }
        if (mBudgetObject.periodNames.october != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.october);
        }
        if (mBudgetObject.periodNames.november != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.november);
        }
        if (mBudgetObject.periodNames.december != null) {
            mBudgetObject.periodNamesArray.add(mBudgetObject.periodNames.december);
        }
    }

    /**
     * Supplies one card per full period name. Each card shows the six type values for its period,
     * an icon per type that reflects the selection flags, and tap handlers that change those
     * flags. getCount reads mBudgetObject live, so the adapter must only be attached after a
     * response has parsed.
     */
    private class MonthlyBudgetListAdapter extends PagerAdapter {

        private MonthlyBudgetListAdapter() {
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mBudgetObject.periodNamesArray.size();
        }

        @SuppressLint("RtlHardcoded")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A local holder that only groups the lookups for one card. Each call inflates a fresh
            // view, so holders are never reused.
            class ViewHolder {
                TextView txtMonth, txtLTS, txtBudget, txtTransfers, txtOrders, txtReserved, txtExpense;
                AutoResizeTextView txtLTSValue, txtBudgetValue, txtTransfersValue, txtOrdersValue, txtReservedValue, txtExpenseValue;
                TableRow rowLTS, rowBudget, rowTransfers, rowOrders, rowReserved, rowExpense;
                ImageView imgLTS, imgBudget, imgTransfers, imgOrders, imgReserved, imgExpense;
            }

            LayoutInflater inflater = ((FragmentActivity) mContext).getLayoutInflater();
            View view = inflater.inflate(R.layout.cell_budget_year, null);
            ViewHolder holder = new ViewHolder();
            holder.txtMonth = view.findViewById(R.id.txtMonth);

            holder.txtLTS = view.findViewById(R.id.txtLTS);
            // The value view for the first row is looked up under the id txtLSTValue, which
            // differs from the row's other names.
            holder.txtLTSValue = view.findViewById(R.id.txtLSTValue);
            holder.imgLTS = view.findViewById(R.id.imgLTS);

            holder.txtBudget = view.findViewById(R.id.txtBudget);
            holder.txtBudgetValue = view.findViewById(R.id.txtBudgetValue);
            holder.imgBudget = view.findViewById(R.id.imgBudget);

            holder.txtTransfers = view.findViewById(R.id.txtTransfers);
            holder.txtTransfersValue = view.findViewById(R.id.txtTransfersValue);
            holder.imgTransfers = view.findViewById(R.id.imgTransfers);

            holder.txtOrders = view.findViewById(R.id.txtOrders);
            holder.txtOrdersValue = view.findViewById(R.id.txtOrdersValue);
            holder.imgOrders = view.findViewById(R.id.imgOrders);

            holder.txtReserved = view.findViewById(R.id.txtReserved);
            holder.txtReservedValue = view.findViewById(R.id.txtReservedValue);
            holder.imgReserved = view.findViewById(R.id.imgReserved);

            holder.txtExpense = view.findViewById(R.id.txtExpense);
            holder.txtExpenseValue = view.findViewById(R.id.txtExpenseValue);
            holder.imgExpense = view.findViewById(R.id.imgExpense);

            holder.rowLTS = view.findViewById(R.id.rowLTS);
            holder.rowBudget = view.findViewById(R.id.rowBudget);
            holder.rowTransfers = view.findViewById(R.id.rowTransfers);
            holder.rowOrders = view.findViewById(R.id.rowOrders);
            holder.rowReserved = view.findViewById(R.id.rowReserved);
            holder.rowExpense = view.findViewById(R.id.rowExpense);

            // Each icon is shown when its type is selected and removed from the layout when it is
            // not, so the cards mirror which series the chart draws.
            if (mSelectedTypes[0]) {
                holder.imgLTS.setVisibility(View.VISIBLE);
            } else {
                holder.imgLTS.setVisibility(View.GONE);
            }
            if (mSelectedTypes[1]) {
                holder.imgBudget.setVisibility(View.VISIBLE);
            } else {
                holder.imgBudget.setVisibility(View.GONE);
            }
            if (mSelectedTypes[2]) {
                holder.imgTransfers.setVisibility(View.VISIBLE);
            } else {
                holder.imgTransfers.setVisibility(View.GONE);
            }
            if (mSelectedTypes[3]) {
                holder.imgOrders.setVisibility(View.VISIBLE);
            } else {
                holder.imgOrders.setVisibility(View.GONE);
            }
            if (mSelectedTypes[4]) {
                holder.imgReserved.setVisibility(View.VISIBLE);
            } else {
                holder.imgReserved.setVisibility(View.GONE);
            }
            if (mSelectedTypes[5]) {
                holder.imgExpense.setVisibility(View.VISIBLE);
            } else {
                holder.imgExpense.setVisibility(View.GONE);
            }
            // Tapping a row flips one type's flag, redraws the chart, and reassigns the adapter so
            // every card rebuilds with the new icons. The current page index is restored
            // afterwards. The shorter 700 ms animation plays after each toggle. The rows below
            // repeat this pattern for indices 1 through 5.
            holder.rowLTS.setOnClickListener(view1 -> {
                mSelectedTypes[0] = !mSelectedTypes[0];
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(700);
            });
            holder.rowBudget.setOnClickListener(view1 -> {
                mSelectedTypes[1] = !mSelectedTypes[1];
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(700);
            });
            holder.rowTransfers.setOnClickListener(view1 -> {
                mSelectedTypes[2] = !mSelectedTypes[2];
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(700);
            });
            holder.rowOrders.setOnClickListener(view1 -> {
                mSelectedTypes[3] = !mSelectedTypes[3];
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(700);
            });
            holder.rowReserved.setOnClickListener(view1 -> {
                mSelectedTypes[4] = !mSelectedTypes[4];
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(700);
            });
            holder.rowExpense.setOnClickListener(view1 -> {
                mSelectedTypes[5] = !mSelectedTypes[5];
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(700);
            });

            holder.txtMonth.setText(fromHtml(mBudgetObject.periodNamesArray.get(position)));
            // Tapping the period title selects all six types again, then redraws and rebuilds in
            // the same way as a row toggle, with the longer 1000 ms animation.
            holder.txtMonth.setOnClickListener(view1 -> {
                for (int i = 0; i < 6; i ++) {
                    mSelectedTypes[i] = true;
                }
                setChartValues();
                mChart.invalidate();
                int current = mViewPager.getCurrentItem();
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(current);
                mChart.animateY(1000);
            });
            holder.txtLTS.setText(getString(R.string.lts) + ":");
            holder.txtBudget.setText(getString(R.string.cost_center) + ":");
            holder.txtTransfers.setText(getString(R.string.transfers) + ":");
            holder.txtOrders.setText(getString(R.string.orders) + ":");
            holder.txtReserved.setText(getString(R.string.reserved) + ":");
            holder.txtExpense.setText(getString(R.string.expense) + ":");
            // For each type, element 1 of this period's point is checked for sign. A value of zero
            // or more is shown as "$ " followed by formatNumber(value, 2, true). A negative value
            // is wrapped in a font tag with colour #EC5659, the same colour as mColors[1], and
            // rendered through fromHtml. For example, "-12.5" fails the >= 0 test and is shown in
            // that colour. The sign is tested on the value parsed as a double, while the text is
            // built from the value parsed as a float.
            if (Double.parseDouble(mBudgetObject.objectGraphs.get(0).data.get(position).get(1)) >= 0) {
                holder.txtLTSValue.setText("$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(0).data.get(position).get(1))), 2, true));
            } else {
                holder.txtLTSValue.setText(fromHtml("<font color='#EC5659'>$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(0).data.get(position).get(1))), 2, true) + "</font>"));
            }
            if (Double.parseDouble(mBudgetObject.objectGraphs.get(1).data.get(position).get(1)) >= 0) {
                holder.txtBudgetValue.setText("$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(1).data.get(position).get(1))), 2, true));
            } else {
                holder.txtBudgetValue.setText(fromHtml("<font color='#EC5659'>$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(1).data.get(position).get(1))), 2, true) + "</font>"));
            }
            if (Double.parseDouble(mBudgetObject.objectGraphs.get(2).data.get(position).get(1)) >= 0) {
                holder.txtTransfersValue.setText("$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(2).data.get(position).get(1))), 2, true));
            } else {
                holder.txtTransfersValue.setText(fromHtml("<font color='#EC5659'>$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(2).data.get(position).get(1))), 2, true) + "</font>"));
            }
            if (Double.parseDouble(mBudgetObject.objectGraphs.get(3).data.get(position).get(1)) >= 0) {
                holder.txtOrdersValue.setText("$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(3).data.get(position).get(1))), 2, true));
            } else {
                holder.txtOrdersValue.setText(fromHtml("<font color='#EC5659'>$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(3).data.get(position).get(1))), 2, true) + "</font>"));
            }
            if (Double.parseDouble(mBudgetObject.objectGraphs.get(4).data.get(position).get(1)) >= 0) {
                holder.txtReservedValue.setText("$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(4).data.get(position).get(1))), 2, true));
            } else {
                holder.txtReservedValue.setText(fromHtml("<font color='#EC5659'>$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(4).data.get(position).get(1))), 2, true) + "</font>"));
            }
            if (Double.parseDouble(mBudgetObject.objectGraphs.get(5).data.get(position).get(1)) >= 0) {
                holder.txtExpenseValue.setText("$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(5).data.get(position).get(1))), 2, true));
            } else {
                holder.txtExpenseValue.setText(fromHtml("<font color='#EC5659'>$ " + formatNumber(Float.parseFloat((mBudgetObject.objectGraphs.get(5).data.get(position).get(1))), 2, true) + "</font>"));
            }

            // The inflated card is added to the pager and also returned as its key.
            // isViewFromObject matches by identity, and destroyItem removes the same view when the
            // pager drops the page.
            container.addView(view);
            return view;
        }

        /**
         * Removes the card that instantiateItem added.
         */
        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Works because instantiateItem returns the page view itself as its key.
            return view == object;
        }
    }
}
