/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls:
 * a bar chart's view, its axes, legend and marker set up as the callers do. No caller hands it
 * data, so it shows that it has none.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

public class BarChart extends Chart {
    private boolean mDrawBarShadow;
    private boolean mDrawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected List<ILineDataSet> getDataSetsToDraw() {
        return Collections.emptyList();
    }
}
