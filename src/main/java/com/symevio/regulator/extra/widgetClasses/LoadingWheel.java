package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Spinning progress wheel: a full rim circle with a bar arc that turns around it once spin() has
 * been called. It is small (at most 32 dp across, centred in its bounds) and, unless its layout
 * sets android:visibility, starts hidden: it shows only while the code makes it visible (the
 * screens and GlideLoader/S3FileDownloader do so while an image loads).
 */
public class LoadingWheel extends View {
    private static final int BAR_SWEEP = 100;
    private static final long TURN_MILLIS = 1000;
    private static final int SIZE_DP = 32;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private int mBarColor = Color.DKGRAY;
    private int mRimColor = Color.LTGRAY;
    private boolean mSpinning;
    private long mStartTime;

    public LoadingWheel(Context context) {
        this(context, null);
    }

    public LoadingWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mBarPaint, mRimPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
        }
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(mBarColor);
        mRimPaint.setColor(mRimColor);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "visibility") == null) {
            setVisibility(GONE);
        }
    }

    public int getBarColor() {
        return mBarColor;
    }

    public void setBarColor(int barColor) {
        mBarColor = barColor;
        mBarPaint.setColor(barColor);
        invalidate();
    }

    public int getRimColor() {
        return mRimColor;
    }

    public void setRimColor(int rimColor) {
        mRimColor = rimColor;
        mRimPaint.setColor(rimColor);
        invalidate();
    }

    /**
     * Starts turning the bar; it keeps turning while the wheel is drawn.
     */
    public void spin() {
        if (!mSpinning) {
            mSpinning = true;
            mStartTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mBarPaint.getStrokeWidth();
        float diameter = Math.min(SIZE_DP * getResources().getDisplayMetrics().density,
                Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                        getHeight() - getPaddingTop() - getPaddingBottom())) - 2 * inset;
        if (diameter <= 0) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        mBounds.set(left, top, left + diameter, top + diameter);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        if (mSpinning) {
            float angle = 360f * ((SystemClock.uptimeMillis() - mStartTime) % TURN_MILLIS) / TURN_MILLIS;
            canvas.drawArc(mBounds, angle - 90, BAR_SWEEP, false, mBarPaint);
            postInvalidateOnAnimation();
        }
    }
}
