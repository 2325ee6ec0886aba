/*
 * Shows a fragment with a bar chart of budget series per period, fetched for optional subuser
 * filters passed as string arguments. onCreateView sets up the chart and sizes it to half the
 * screen height, then calls loadData. loadData sends a GET request, maps the JSON with Gson into
 * mBudgetMappingObject and styles the axes and legend. It then calls setChartValues, which reads
 * that shared object to build the x labels and one coloured data set per series. setChartValues
 * therefore depends on loadData having stored a non-null mapped object first.
 */
package com.symevio.regulator.dashboard.widgets.lts;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.MyMarkerView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.LargeValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Registered as the chart's selection listener, but both callbacks do nothing, so tapping a bar
 * only triggers the chart's own highlight and marker.
 */
public class LTSBudgetChartWidget extends Fragment implements OnChartValueSelectedListener {

    private Context mContext;
    private BarChart mChart;
    /**
     * Each is sent as a query parameter only when its argument was present in the bundle.
     */
    private String mSubUser, mSubUsers, mSubUsersGroup;
    private LoadingWheel mSpinner;
    /**
     * Written by the request callback and read by setChartValues; it holds the last successfully
     * parsed reply.
     */
    private LTSBudgetMappingObject mBudgetMappingObject;
    private View mView;
    private LinearLayout mLinearLayout;
    private ImageView mBtnNextYear, mBtnPreviousYear;
    private TextView mTxtYear;

    public LTSBudgetChartWidget() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_ltsbudget_chart_widget, container, false);
        mContext = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            mSubUser = bundle.getString("subuser");
            mSubUsers = bundle.getString("subusers");
            mSubUsersGroup = bundle.getString("subusersGroup");
        }

        mLinearLayout = mView.findViewById(R.id.linearLayout);
        mLinearLayout.setVisibility(View.GONE);

        mSpinner = mView.findViewById(R.id.spinner);
        mSpinner.setBarColor(Settings.getThemeColor(mContext));
        mSpinner.setRimColor(Settings.getThemeAlphaColor(mContext));
        mSpinner.spin();
        mSpinner.setVisibility(View.GONE);

        // The display height in pixels is used only to size the chart; the context must be a
        // FragmentActivity for this cast.
        Display display = ((FragmentActivity) mContext).getWindowManager().getDefaultDisplay();
        double height = display.getHeight();

        mChart = mView.findViewById(R.id.chart1);
        mChart.setOnChartValueSelectedListener(this);
        mChart.setPinchZoom(false);
        mChart.setDrawBarShadow(false);
        mChart.setGridBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        ViewGroup.LayoutParams params = mChart.getLayoutParams();
        // The chart's existing layout params are changed in place to half the screen height, for
        // example 1920 px gives 960 px, before the view is attached.
        params.height = (int) (height * 0.5);

        mChart.setDrawValueAboveBar(false);

        loadData();

        return mView;
    }

    private void loadData() {
        mSpinner.setVisibility(View.VISIBLE);

        Uri.Builder uri = new Uri.Builder();
        uri.path("widget/lts-budget");
        // Settings whose arguments were missing are left out of the query instead of being sent
        // empty.
        if (mSubUser != null) {
            uri.appendQueryParameter("settings[subuser]", mSubUser);
        }
        if (mSubUsers != null) {
            uri.appendQueryParameter("settings[subusers]", mSubUsers);
        }
        if (mSubUsersGroup != null) {
            uri.appendQueryParameter("settings[subusersGroup]", mSubUsersGroup);
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET,
                uri.build().toString(), null,
                response -> {

                    // A failed request only hides the spinner; the chart area stays hidden.
                    if (response == null) {
                        mSpinner.setVisibility(View.GONE);
                        return Unit.INSTANCE;
                    }

                    Gson gson = new Gson();
                    JsonSyntaxException exception = null;

                    // Malformed JSON is caught and stored so that the branch below can tell a
                    // parse failure from a null result.
                    try {
                        mBudgetMappingObject = gson.fromJson(response.toString(), LTSBudgetMappingObject.class);
                    } catch (JsonSyntaxException e) {
                        exception = e;
                    }

                    // On a parse error the spinner is hidden and nothing else is shown, with no
                    // dialog.
                    if (exception != null) {
                        mSpinner.setVisibility(View.GONE);
                    } else {
                        // When Gson yields null, an error dialog is built with a dismiss button
                        // and the spinner is left as it was.
                        if (mBudgetMappingObject == null) {
                            CustomDialog dialog = new CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error));
                            dialog.setBtnOption1(dialog.simpleDismiss());
                        } else {
                            mLinearLayout.setVisibility(View.VISIBLE);
                            mSpinner.setVisibility(View.GONE);

                            mBtnPreviousYear = mView.findViewById(R.id.btnPreviousYear);
                            mBtnNextYear = mView.findViewById(R.id.btnNextYear);

                            mTxtYear = mView.findViewById(R.id.txtYear);
                            // The year label is the first four characters of the period code, so
                            // periodCode must hold at least four characters.
                            mTxtYear.setText(mBudgetMappingObject.state.periodCode.substring(0, 4));

                            mBtnPreviousYear.setColorFilter(Settings.getThemeColor(mContext));
                            mBtnNextYear.setColorFilter(Settings.getThemeColor(mContext));

                            // The year buttons are tinted but kept invisible, and no click
                            // handlers are attached to them here.
                            mBtnPreviousYear.setVisibility(View.INVISIBLE);
                            mBtnNextYear.setVisibility(View.INVISIBLE);

                            MyMarkerView markerView = new MyMarkerView(mContext, R.layout.custom_marker_view);

                            mChart.setMarkerView(markerView);

                            Legend l = mChart.getLegend();
                            l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

                            YAxis leftYAxis = mChart.getAxisLeft();
                            leftYAxis.setValueFormatter(new LargeValueFormatter());
                            leftYAxis.setDrawGridLines(false);

                            mChart.getAxisRight().setEnabled(false);

                            // Axis and legend styling is applied first; setChartValues then
                            // replaces the chart data, and the chart is redrawn.
                            setChartValues();

                            mChart.invalidate();
                        }
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Requires mBudgetMappingObject with at least one graph series, since the first series decides
     * which labels are used.
     */
    private void setChartValues() {
        mChart.resetTracking();

        ArrayList<String> xVals = new ArrayList<>();

        // If the first series has more points than there are period names, the fixed custom_months
        // resource array supplies the labels instead.
        if (mBudgetMappingObject.data.graph.get(0).data.size() > mBudgetMappingObject.data.periodNames.size()) {
            Collections.addAll(xVals, mContext.getResources().getStringArray(R.array.custom_months));
        } else {
            String[] xValsArr = new String[mBudgetMappingObject.data.periodNames.size()];

            for (int i = 0; i < mBudgetMappingObject.data.periodNames.size(); i++) {
                // Each period name is a list whose second element is the display label; sup tags
                // are stripped, so "Q<sup>1</sup>" becomes "Q1".
                xValsArr[i] = mBudgetMappingObject.data.periodNames.get(i).get(1).replace("<sup>", "").replace("</sup>", "");
            }
            Collections.addAll(xVals, xValsArr);
        }

        //SET DATASET
        ArrayList<BarDataSet> dataSets = new ArrayList<>();

        for (int j = 0; j < mBudgetMappingObject.data.graph.size(); j++) {
            ArrayList<BarEntry> yVals = new ArrayList<>();

            for (int i = 0; i < mBudgetMappingObject.data.graph.get(j).data.size(); i++) {
                // Each point is a list whose second element is the value string; its position i in
                // the series becomes the bar's x index, matching label i in xVals.
                yVals.add(new BarEntry(Float.parseFloat(mBudgetMappingObject.data.graph.get(j).data.get(i).get(1)), i, -1));
            }

            BarDataSet set = new BarDataSet(yVals, mBudgetMappingObject.data.graph.get(j).label);

            // Series are coloured by id: budget uses the theme colour, four known ids get fixed
            // greys, and any other id falls back to the lightest grey.
            switch (mBudgetMappingObject.data.graph.get(j).id) {
                case "budget":
                    set.setColor(Settings.getThemeColor(mContext));
                    break;
                case "continuity":
                    set.setColor(ContextCompat.getColor(mContext, R.color.mega_light_grey));
                    break;
                case "order":
                    set.setColor(ContextCompat.getColor(mContext, R.color.mega_dark_grey));
                    break;
                case "expense":
                    set.setColor(ContextCompat.getColor(mContext, R.color.light_grey));
                    break;
                case "transfer":
                    set.setColor(ContextCompat.getColor(mContext, R.color.dark_grey));
                    break;
                default:
                    set.setColor(ContextCompat.getColor(mContext, R.color.lightest_grey));
                    break;
            }
            dataSets.add(set);
        }

        // All series share one label list, so bars with the same index are grouped under the same
        // period label.
        mChart.setData(new BarData(xVals, dataSets));
        mChart.invalidate();
    }

    /**
     * Gson target for the reply: data holds the series and labels, state holds the period code.
     * budget and status are mapped but not read.
     */
    private static class LTSBudgetMappingObject implements Serializable {
        @SuppressWarnings("unused")
        public String status;
        public Data data;
        public State state;

        @SuppressWarnings("unused")
        private static class Data implements Serializable {
            public List<Graph> graph;
            public String budget;
            /**
             * Each inner list is one period, and only its element at index 1, the label, is read.
             */
            public List<List<String>> periodNames;
        }

        @SuppressWarnings("unused")
        private static class Graph implements Serializable {
            public String id;
            public String label;
            /**
             * Each inner list is one point; only index 1, the numeric value as a string, is read.
             */
            public List<List<String>> data;
        }

        @SuppressWarnings("unused")
        private static class State implements Serializable {
            public String periodCode;
        }
    }

    /**
     * Left empty: selecting a bar has no effect beyond the chart's built-in highlight and marker
     * view.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

}
