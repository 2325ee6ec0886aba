/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<ILineDataSet> mDataSets;
    private List<String> mXVals;

    public LineData(List<ILineDataSet> dataSets) {
        mDataSets = dataSets;
    }

    /** The data sets with the labels of their x indices. */
    public LineData(List<String> xVals, List<? extends ILineDataSet> dataSets) {
        this(new ArrayList<>(dataSets));
        mXVals = xVals;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }
}
