/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.data;

/** A bar: its value (y) at an x index. */
public class BarEntry extends Entry {
    public BarEntry(float value, int xIndex, Object data) {
        super(xIndex, value, data);
    }
}
