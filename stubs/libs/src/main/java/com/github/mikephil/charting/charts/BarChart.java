/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls:
 * a chart of bars, the data sets' bars side by side at each x index, each set in its colour, the
 * x indices labelled by the data's x labels (see Chart for the axes, legend and touch).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

public class BarChart extends Chart {
    private BarData mData;
    private boolean mValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        mData = data;
        onDataChanged();
    }

    /** The bars are drawn without a shadow, whatever is asked. */
    public void setDrawBarShadow(boolean enabled) {
    }

    /** Off, a bar's value is drawn inside the bar's top; on, above it. */
    public void setDrawValueAboveBar(boolean enabled) {
        mValueAboveBar = enabled;
    }

    @Override
    protected List<ILineDataSet> getDataSetsToDraw() {
        return Collections.emptyList();
    }

    @Override
    protected List<BarDataSet> getBarDataSets() {
        return mData != null && mData.getDataSets() != null ? mData.getDataSets() : Collections.emptyList();
    }

    @Override
    protected boolean isDrawValueAboveBar() {
        return mValueAboveBar;
    }

    @Override
    protected String getXLabel(float x) {
        List<String> labels = mData != null ? mData.getXVals() : null;
        int index = Math.round(x);
        return labels != null && index == x && index >= 0 && index < labels.size() ? labels.get(index) : null;
    }
}
