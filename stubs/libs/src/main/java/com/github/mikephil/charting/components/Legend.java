/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.components;

/** The key of the data sets' colours and labels, drawn above the chart on the right. */
public class Legend {
    public enum LegendPosition { ABOVE_CHART_RIGHT }

    private boolean mEnabled = true;
    private LegendPosition mPosition = LegendPosition.ABOVE_CHART_RIGHT;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setPosition(LegendPosition position) {
        mPosition = position;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }
}
