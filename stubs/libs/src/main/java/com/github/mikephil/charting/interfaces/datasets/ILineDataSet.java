/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

/** What a line chart reads of a data set, and the value-label switch that callers turn. */
public interface ILineDataSet {
    List<Entry> getEntries();

    String getLabel();

    int getColor();

    int getHighLightColor();

    float getLineWidth();

    float getCircleRadius();

    int getCircleColor();

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();
}
