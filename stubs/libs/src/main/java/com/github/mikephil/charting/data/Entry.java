/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.data;

/** A point: x, y and the caller's own object. */
public class Entry {
    private final float mX;
    private final float mY;
    private final Object mData;

    public Entry(float x, float y, Object data) {
        mX = x;
        mY = y;
        mData = data;
    }

    /** A value (y) at an x index, as the app's older calls give it. */
    public Entry(float value, int xIndex, Object data) {
        this((float) xIndex, value, data);
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public Object getData() {
        return mData;
    }
}
