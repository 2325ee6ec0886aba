/*
 * Stand-in for QuadFlask's colorpicker, which no registry serves. Written from the app's calls: a
 * wheel of colour dots (hue round it, saturation outwards, in `density` rings) and, when asked
 * for, a lightness slider under it; a touch picks the colour.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    /**
     * Only FLOWER exists in this stub, whereas the library's wheel type also offers CIRCLE.
     */
    public enum WHEEL_TYPE { FLOWER }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorSelectedListener> mListeners = new ArrayList<>();
    private int mDensity = 10;
    private boolean mLightnessSlider;
    /** The chosen dot's hue (degrees) and saturation (0..1), and the slider's lightness (0..1). */
    private float mHue, mSaturation, mLightness = 1f;
    private boolean mOnSlider;

    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        mDensity = Math.max(2, density);
        invalidate();
    }

    public void setLightnessSlider(boolean shown) {
        mLightnessSlider = shown;
        requestLayout();
    }

    /** Starts on the colour as it is; the dot nearest to it is marked and the slider set to its lightness. */
    public void setInitialColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        mHue = hsv[0];
        mSaturation = hsv[1];
        mLightness = mLightnessSlider ? hsv[2] : 1f;
        invalidate();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        mListeners.add(listener);
    }

    public int getSelectedColor() {
        return Color.HSVToColor(new float[]{mHue, mSaturation, mLightness});
    }

    /** The side of the square that the wheel fills, inside the padding. */
    private float size() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float sliderHeight() {
        return mLightnessSlider ? 36 * getResources().getDisplayMetrics().density : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) width = (int) (280 * getResources().getDisplayMetrics().density);
        int size = width - getPaddingLeft() - getPaddingRight();
        setMeasuredDimension(width, size + (int) (sliderHeight() * 1.5f) + getPaddingTop() + getPaddingBottom());
    }

    private float ringStep() {
        return size() / 2f / (mDensity - 0.5f);
    }

    /** How many dots lie on ring i (ring 0 is the centre dot). */
    private int dotsOnRing(int ring) {
        return ring == 0 ? 1 : (int) Math.max(6, Math.round(2 * Math.PI * ring));
    }

    private int selectedRing() {
        return Math.round(mSaturation * (mDensity - 1));
    }

    private int selectedDot(int ring) {
        int dots = dotsOnRing(ring);
        return Math.round(mHue * dots / 360f) % dots;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.translate(getPaddingLeft(), getPaddingTop());
        float cx = size() / 2f;
        float step = ringStep();
        float[] hsv = new float[3];
        mPaint.setShader(null);
        for (int ring = 0; ring < mDensity; ring++) {
            int dots = dotsOnRing(ring);
            float saturation = ring / (float) (mDensity - 1);
            // Flower: the dots grow towards the rim.
            float dotRadius = step * (0.25f + 0.2f * saturation);
            for (int i = 0; i < dots; i++) {
                float hue = 360f * i / dots;
                double angle = Math.toRadians(hue);
                float x = cx + (float) (Math.cos(angle) * ring * step);
                float y = cx - (float) (Math.sin(angle) * ring * step);
                hsv[0] = hue;
                hsv[1] = saturation;
                hsv[2] = mLightness;
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.HSVToColor(hsv));
                canvas.drawCircle(x, y, dotRadius, mPaint);
                if (ring == selectedRing() && i == selectedDot(ring)) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dotRadius / 3f);
                    mPaint.setColor(mLightness > 0.5f ? Color.BLACK : Color.WHITE);
                    canvas.drawCircle(x, y, dotRadius * 1.2f, mPaint);
                }
            }
        }
        if (mLightnessSlider) {
            float top = size() + sliderHeight() / 2f;
            float bottom = top + sliderHeight();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setShader(new LinearGradient(0, 0, size(), 0, Color.BLACK,
                    Color.HSVToColor(new float[]{mHue, mSaturation, 1f}), Shader.TileMode.CLAMP));
            canvas.drawRect(0, top, size(), bottom, mPaint);
            mPaint.setShader(null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4f);
            mPaint.setColor(mLightness > 0.5f ? Color.BLACK : Color.WHITE);
            float x = mLightness * size();
            canvas.drawRect(x - 6, top, x + 6, bottom, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - getPaddingLeft();
        float y = event.getY() - getPaddingTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mOnSlider = mLightnessSlider && y > size();
                pick(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(x, y);
                return true;
            case MotionEvent.ACTION_UP:
                pick(x, y);
                int color = getSelectedColor();
                for (OnColorSelectedListener listener : mListeners) listener.onColorSelected(color);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void pick(float x, float y) {
        if (mOnSlider) {
            mLightness = Math.max(0f, Math.min(1f, x / size()));
        } else {
            float cx = size() / 2f;
            double distance = Math.hypot(x - cx, y - cx);
            int ring = (int) Math.min(mDensity - 1, Math.round(distance / ringStep()));
            int dots = dotsOnRing(ring);
            double hue = (Math.toDegrees(Math.atan2(cx - y, x - cx)) + 360) % 360;
            mHue = ring == 0 ? 0 : (float) (Math.round(hue * dots / 360) % dots * 360.0 / dots);
            mSaturation = ring / (float) (mDensity - 1);
        }
        invalidate();
    }
}
