/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.data;

/** A candle's point, whose y is its high. */
public class CandleEntry extends Entry {
    public CandleEntry(float x, float high, Object data) {
        super(x, high, data);
    }

    public float getHigh() {
        return getY();
    }
}
