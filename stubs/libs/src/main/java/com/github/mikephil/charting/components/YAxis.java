/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** A y axis (left or right) and the limit lines drawn across the chart at its values. */
public class YAxis extends AxisBase {
    private final List<LimitLine> mLimitLines = new ArrayList<>();

    public void addLimitLine(LimitLine line) {
        mLimitLines.add(line);
    }

    public List<LimitLine> getLimitLines() {
        return mLimitLines;
    }
}
