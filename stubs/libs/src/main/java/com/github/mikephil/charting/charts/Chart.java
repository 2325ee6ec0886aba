/*
 * Stand-in for PhilJay's MPAndroidChart, which no registry serves. Written from the app's calls:
 * the chart view that LineChart and BarChart share. It draws the axes (labels, grid and axis
 * lines, limit lines), the data sets' lines with their points and values, or their bars side by
 * side at each x index, the legend and the description; a tap selects the point nearest in x
 * (marker, listener), pinch zooms along x and a drag then pans, and animateY grows the values
 * from zero.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Chart extends View {
    private static final int LABEL_COUNT = 6;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private OnChartValueSelectedListener mListener;
    private MarkerView mMarker;
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    private float mPhaseY = 1f;
    private ValueAnimator mAnimator;
    private Entry mSelected;
    private Highlight mHighlight;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final RectF mContent = new RectF();
    /** The data's ranges (y padded and rounded to the label step), and the x range now shown. */
    private float mXMin, mXMax, mYMin, mYMax, mYStep;
    private float mViewMin = Float.NaN, mViewMax = Float.NaN;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only the x range zooms in this stub, and the y range is recomputed from the data
                // on every draw, unlike MPAndroidChart, where a pinch can also scale the y axis.
                float span = mPinchZoom ? detector.getPreviousSpan() : detector.getPreviousSpanX();
                if (span <= 0) return false;
                float factor = (mPinchZoom ? detector.getCurrentSpan() : detector.getCurrentSpanX()) / span;
                zoomX(factor, detector.getFocusX());
                return true;
            }
        });
        // No double-tap or fling handling is set here, so a double tap does not zoom and a drag
        // stops as soon as the finger lifts, unlike MPAndroidChart, where double-tap zoom and drag
        // deceleration are on by default.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                selectNearest(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning moves only along x in this stub, whereas MPAndroidChart also pans along
                // y once the chart is zoomed in y.
                if (!mDragEnabled || !isZoomed() || mScaleDetector.isInProgress()) return false;
                float perPixel = (mViewMax - mViewMin) / mContent.width();
                float shift = Math.max(mXMin - mViewMin, Math.min(mXMax - mViewMax, distanceX * perPixel));
                mViewMin += shift;
                mViewMax += shift;
                invalidate();
                return true;
            }
        });
    }

    /** The data sets drawn as lines: none while the chart has no data. */
    protected abstract List<ILineDataSet> getDataSetsToDraw();

    /** The data sets drawn as bars: none but in a bar chart with data. */
    protected List<BarDataSet> getBarDataSets() {
        return Collections.emptyList();
    }

    /** Whether a bar's value stands above the bar, or inside its top. */
    protected boolean isDrawValueAboveBar() {
        return true;
    }

    /** The data's own label for an x value, or null to let the x axis format it. */
    protected String getXLabel(float x) {
        return null;
    }

    /** Called with new data: the zoom and the selection start afresh. */
    protected void onDataChanged() {
        mViewMin = mViewMax = Float.NaN;
        mSelected = null;
        mHighlight = null;
        invalidate();
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mListener = listener;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setMarkerView(MarkerView marker) {
        setMarker(marker);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundColor = color;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Off, a pinch scales along x by the fingers' x distance alone; on, by their whole distance. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    /** Drops the selected point and its marker. */
    public void resetTracking() {
        mSelected = null;
        mHighlight = null;
        invalidate();
    }

    /** Grows every value from zero to its height over the given time. */
    public void animateY(int durationMillis) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.addUpdateListener(animation -> {
            mPhaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    private float dp(float value) {
        return value * mDensity;
    }

    private boolean isZoomed() {
        return !Float.isNaN(mViewMin) && (mViewMin > mXMin || mViewMax < mXMax);
    }

    private float px(float x) {
        float min = Float.isNaN(mViewMin) ? mXMin : mViewMin;
        float max = Float.isNaN(mViewMax) ? mXMax : mViewMax;
        if (max <= min) return mContent.centerX();
        return mContent.left + (x - min) / (max - min) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    /** A round step that splits the range into about `count` parts: 1, 2 or 5 times a power of ten. */
    private static float niceStep(float range, int count) {
        if (range <= 0) return 1f;
        double rough = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(rough)));
        double normal = rough / magnitude;
        double nice = normal > 5 ? 10 : normal > 2 ? 5 : normal > 1 ? 2 : 1;
        return (float) (nice * magnitude);
    }

    private boolean computeRanges(List<ILineDataSet> sets, List<BarDataSet> bars) {
        boolean any = false;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        List<List<? extends Entry>> entryLists = new ArrayList<>();
        for (ILineDataSet set : sets) entryLists.add(set.getEntries());
        for (BarDataSet set : bars) entryLists.add(set.getEntries());
        for (List<? extends Entry> entries : entryLists) {
            for (Entry e : entries) {
                any = true;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (!any) return false;
        if (!bars.isEmpty()) {
            // Bars grow from zero, and half an x step is left on each side of the outer ones.
            yMin = Math.min(yMin, 0);
            yMax = Math.max(yMax, 0);
            xMin -= 0.5f;
            xMax += 0.5f;
        }
        // Only the left axis's limit lines widen the range here, and those of the right axis are
        // ignored, unlike MPAndroidChart, which keeps limit lines for each axis.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            yMin = Math.min(yMin, line.getLimit());
            yMax = Math.max(yMax, line.getLimit());
        }
        if (yMax == yMin) {
            yMin -= 1;
            yMax += 1;
        }
        float space = (yMax - yMin) * 0.1f;
        mYStep = niceStep(yMax - yMin + 2 * space, LABEL_COUNT);
        // Both y axes share this one range in this stub, whereas MPAndroidChart gives the left and
        // right axes separate ranges from the data sets bound to each.
        mYMin = (float) Math.floor((yMin - space) / mYStep) * mYStep;
        mYMax = (float) Math.ceil((yMax + space) / mYStep) * mYStep;
        mXMin = xMin;
        mXMax = xMax;
        if (!Float.isNaN(mViewMin)) {
            mViewMin = Math.max(mXMin, mViewMin);
            mViewMax = Math.min(mXMax, mViewMax);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<ILineDataSet> sets = getDataSetsToDraw();
        List<BarDataSet> bars = getBarDataSets();
        mPaint.setTextSize(dp(10));
        if (!computeRanges(sets, bars)) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mPaint);
            drawDescription(canvas);
            return;
        }
        float viewMin = Float.isNaN(mViewMin) ? mXMin : mViewMin;
        float viewMax = Float.isNaN(mViewMax) ? mXMax : mViewMax;
        float xStep = Math.max(1f, niceStep(viewMax - viewMin, LABEL_COUNT));

        // The content area: room for the y labels on the sides, the x labels below, the legend above.
        float labelHeight = mPaint.getTextSize();
        float leftRoom = dp(8), rightRoom = dp(8);
        for (float y = mYMin; y <= mYMax + mYStep / 2; y += mYStep) {
            if (showsLabels(mAxisLeft)) leftRoom = Math.max(leftRoom, mPaint.measureText(mAxisLeft.getFormattedLabel(y, mYStep)) + dp(12));
            if (showsLabels(mAxisRight)) rightRoom = Math.max(rightRoom, mPaint.measureText(mAxisRight.getFormattedLabel(y, mYStep)) + dp(12));
        }
        float top = getPaddingTop() + dp(8) + (mLegend.isEnabled() ? dp(11) + dp(8) : 0);
        float bottom = getHeight() - getPaddingBottom() - dp(8) - (showsLabels(mXAxis) ? labelHeight + dp(6) : 0);
        mContent.set(getPaddingLeft() + leftRoom, top, getWidth() - getPaddingRight() - rightRoom, bottom);

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(mContent, mPaint);
        }
        drawYAxes(canvas);
        drawXAxis(canvas, viewMin, viewMax, xStep);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1));
            mPaint.setColor(Color.BLACK);
            canvas.drawRect(mContent, mPaint);
        }
        drawLimitLines(canvas);

        int save = canvas.save();
        canvas.clipRect(mContent.left - dp(4), mContent.top - dp(16), mContent.right + dp(4), mContent.bottom + dp(4));
        for (ILineDataSet set : sets) drawDataSet(canvas, set);
        drawBars(canvas, bars);
        canvas.restoreToCount(save);

        drawHighlight(canvas, sets);
        // The legend always goes above the chart on the right here, whereas MPAndroidChart places
        // it below the chart on the left by default.
        if (mLegend.isEnabled()) drawLegend(canvas, sets, bars);
        drawDescription(canvas);
    }

    private static boolean showsLabels(com.github.mikephil.charting.components.AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private void drawYAxes(Canvas canvas) {
        mPaint.setStrokeWidth(dp(0.75f));
        for (float y = mYMin; y <= mYMax + mYStep / 2; y += mYStep) {
            float yPx = py(y);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(mContent.left, yPx, mContent.right, yPx, mPaint);
            }
            mPaint.setColor(Color.DKGRAY);
            mPaint.setStyle(Paint.Style.FILL);
            if (showsLabels(mAxisLeft)) {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getFormattedLabel(y, mYStep), mContent.left - dp(6), yPx + mPaint.getTextSize() / 3, mPaint);
            }
            if (showsLabels(mAxisRight)) {
                mPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mAxisRight.getFormattedLabel(y, mYStep), mContent.right + dp(6), yPx + mPaint.getTextSize() / 3, mPaint);
            }
        }
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mPaint);
    }

    private void drawXAxis(Canvas canvas, float viewMin, float viewMax, float step) {
        if (!mXAxis.isEnabled()) return;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStrokeWidth(dp(0.75f));
        // Labels only at values inside the range shown, so a formatter never sees one outside the data.
        for (float x = (float) Math.ceil(viewMin / step) * step; x <= viewMax; x += step) {
            float xPx = px(x);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.rgb(220, 220, 220));
                canvas.drawLine(xPx, mContent.top, xPx, mContent.bottom, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                mPaint.setColor(Color.DKGRAY);
                String label = getXLabel(x);
                canvas.drawText(label != null ? label : mXAxis.getFormattedLabel(x, step), xPx, mContent.bottom + dp(4) + mPaint.getTextSize(), mPaint);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            mPaint.setStrokeWidth(dp(1));
            canvas.drawLine(mContent.left, mContent.bottom, mContent.right, mContent.bottom, mPaint);
        }
    }

    private void drawLimitLines(Canvas canvas) {
        // Only the left axis's limit lines are drawn in this stub, while MPAndroidChart draws
        // those of both axes.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = py(line.getLimit());
            mPaint.setColor(line.getLineColor());
            mPaint.setStrokeWidth(dp(line.getLineWidth()));
            canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                mPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), mContent.right - dp(4), y - dp(4), mPaint);
            }
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            float x = px(entries.get(i).getX());
            float y = py(entries.get(i).getY() * mPhaseY);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (Entry e : entries) {
            float x = px(e.getX());
            float y = py(e.getY() * mPhaseY);
            mPaint.setColor(set.getCircleColor());
            canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
            if (set.isDrawValuesEnabled()) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(Utils.formatNumber(e.getY(), 1, true), x, y - dp(set.getCircleRadius()) - dp(4), mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** Each x index holds one bar a set, side by side in the sets' order, in 0.8 of the x step. */
    private void drawBars(Canvas canvas, List<BarDataSet> bars) {
        float width = (px(1) - px(0)) * 0.8f / Math.max(1, bars.size());
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < bars.size(); s++) {
            BarDataSet set = bars.get(s);
            for (Entry e : set.getEntries()) {
                float left = px(e.getX()) - width * bars.size() / 2 + s * width;
                float top = py(e.getY() * mPhaseY);
                float zero = py(0);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor());
                canvas.drawRect(left, Math.min(top, zero), left + width, Math.max(top, zero), mPaint);
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(Color.DKGRAY);
                    float y = isDrawValueAboveBar() ? top - dp(4) : top + dp(4) + mPaint.getTextSize();
                    canvas.drawText(Utils.formatNumber(e.getY(), 1, true), left + width / 2, y, mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    private void drawHighlight(Canvas canvas, List<ILineDataSet> sets) {
        // Crosshair lines and the marker appear only for line data sets here, so a bar chart shows
        // no highlight, unlike MPAndroidChart, which marks a tapped bar.
        if (mSelected == null || mHighlight == null || mHighlight.getDataSetIndex() >= sets.size()) return;
        float x = px(mSelected.getX());
        float y = py(mSelected.getY() * mPhaseY);
        if (x < mContent.left - 1 || x > mContent.right + 1) return;
        mPaint.setColor(sets.get(mHighlight.getDataSetIndex()).getHighLightColor());
        mPaint.setStrokeWidth(dp(1));
        canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
        canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
        if (mMarker != null) mMarker.draw(canvas, mSelected, mHighlight, x, y, getWidth(), getHeight());
    }

    private void drawLegend(Canvas canvas, List<ILineDataSet> sets, List<BarDataSet> bars) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (ILineDataSet set : sets) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
        for (BarDataSet set : bars) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
        float size = dp(8);
        float x = getWidth() - getPaddingRight() - dp(8);
        float y = getPaddingTop() + dp(8) + dp(11) / 2;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(11));
        mPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = labels.size() - 1; i >= 0; i--) {
            String label = labels.get(i) != null ? labels.get(i) : "";
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(label, x, y + mPaint.getTextSize() / 3, mPaint);
            x -= mPaint.measureText(label) + dp(4);
            mPaint.setColor(colors.get(i));
            canvas.drawRect(x - size, y - size / 2, x, y + size / 2, mPaint);
            x -= size + dp(12);
        }
        mPaint.setTextSize(dp(10));
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || mDescription.getText() == null || mDescription.getText().isEmpty()) return;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(8), getHeight() - getPaddingBottom() - dp(8), mPaint);
    }

    private void zoomX(float factor, float focusX) {
        if (!mScaleEnabled || mXMax <= mXMin || factor <= 0) return;
        float min = Float.isNaN(mViewMin) ? mXMin : mViewMin;
        float max = Float.isNaN(mViewMax) ? mXMax : mViewMax;
        float focus = min + (focusX - mContent.left) / mContent.width() * (max - min);
        float width = Math.max((mXMax - mXMin) / 20f, Math.min(mXMax - mXMin, (max - min) / factor));
        float newMin = Math.max(mXMin, Math.min(mXMax - width, focus - (focus - min) * width / (max - min)));
        mViewMin = newMin;
        mViewMax = newMin + width;
        invalidate();
    }

    /**
     * A tap inside the chart selects the point whose x is nearest, of the data set nearest in y
     * there; a tap on the point already selected, or outside the chart, deselects.
     */
    private void selectNearest(float touchX, float touchY) {
        List<ILineDataSet> sets = getDataSetsToDraw();
        Entry nearest = null;
        int nearestSet = -1;
        float bestX = Float.MAX_VALUE, bestY = Float.MAX_VALUE;
        if (mContent.contains(touchX, touchY)) {
            // Only line data sets are searched, so tapping a bar never selects it in this stub,
            // unlike MPAndroidChart, where tapping a bar highlights it.
            for (int s = 0; s < sets.size(); s++) {
                for (Entry e : sets.get(s).getEntries()) {
                    float dx = Math.abs(px(e.getX()) - touchX);
                    float dy = Math.abs(py(e.getY()) - touchY);
                    if (dx < bestX - 0.5f || (Math.abs(dx - bestX) <= 0.5f && dy < bestY)) {
                        bestX = dx;
                        bestY = dy;
                        nearest = e;
                        nearestSet = s;
                    }
                }
            }
        }
        if (nearest == null || nearest == mSelected) {
            boolean had = mSelected != null;
            resetTracking();
            if (had && mListener != null) mListener.onNothingSelected();
            return;
        }
        mSelected = nearest;
        mHighlight = new Highlight(nearestSet);
        invalidate();
        if (mListener != null) mListener.onValueSelected(nearest, mHighlight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return super.onTouchEvent(event);
        if (mScaleEnabled) mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // While zoomed, or with two fingers down, the gesture is the chart's and not its scrolling parent's.
        ViewParent parent = getParent();
        if (parent != null && (isZoomed() || event.getPointerCount() > 1)) parent.requestDisallowInterceptTouchEvent(true);
        return true;
    }
}
