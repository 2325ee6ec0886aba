/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls:
 * a chart of lines, one a data set, the x indices labelled by the data's x labels where it has
 * them (see Chart for what it draws and how it is touched).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

public class LineChart extends Chart {
    private LineData mData;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        mData = data;
        onDataChanged();
    }

    public LineData getData() {
        return mData;
    }

    @Override
    protected List<ILineDataSet> getDataSetsToDraw() {
        return mData != null && mData.getDataSets() != null ? mData.getDataSets() : Collections.emptyList();
    }

    @Override
    protected String getXLabel(float x) {
        List<String> labels = mData != null ? mData.getXVals() : null;
        int index = Math.round(x);
        return labels != null && index == x && index >= 0 && index < labels.size() ? labels.get(index) : null;
    }
}
