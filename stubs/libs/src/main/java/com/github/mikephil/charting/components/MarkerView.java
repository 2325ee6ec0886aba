/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * A layout drawn over the chart at the selected point: refreshContent fills it for the entry,
 * getOffset places it from the point.
 */
public class MarkerView extends RelativeLayout {
    private final MPPointF mNoOffset = new MPPointF(0, 0);

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    public MPPointF getOffset() {
        return mNoOffset;
    }

    private void measureAndLayout() {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /** Draws the marker for the entry at (x, y), moved by its offset but kept inside the chart. */
    public void draw(Canvas canvas, Entry e, Highlight highlight, float x, float y, int chartWidth, int chartHeight) {
        refreshContent(e, highlight);
        measureAndLayout();
        MPPointF offset = getOffset();
        float left = Math.max(0, Math.min(x + offset.x, chartWidth - getWidth()));
        float top = Math.max(0, Math.min(y + offset.y, chartHeight - getHeight()));
        int save = canvas.save();
        canvas.translate(left, top);
        draw(canvas);
        canvas.restoreToCount(save);
    }
}
