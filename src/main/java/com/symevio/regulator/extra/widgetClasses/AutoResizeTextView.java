/*
 * Keeps the size the caller last set as a ceiling. On each measure pass it lowers the drawn size
 * one pixel at a time until one-line text fits the width left after compound padding, stopping at
 * the floor. Changing the text requests layout so the fit is redone.
 */
package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that shrinks its text, down to the minimum size, while a single-line text is wider
 * than the room it has. Multi-line text wraps at the size it was given.
 */
public class AutoResizeTextView extends AppCompatTextView {
    /**
     * Pixel size that each fit starts from; only the public setTextSize changes it.
     */
    private float mMaxTextSize;
    private float mMinTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = getTextSize();
        // Default floor is 8 sp, converted to pixels for this display.
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    /**
     * The smallest size, in pixels, the text may shrink to.
     */
    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // fitText calls super.setTextSize directly, so this override does not run and shrinking
        // never lowers the ceiling.
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int room = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // An unspecified width gives no limit, and room of zero or less means the padding fills
        // the view; in both cases the current size is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && room > 0) {
            fitText(room);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitText(int room) {
        float size = mMaxTextSize;
        if (getMaxLines() == 1 && getText() != null) {
            TextPaint paint = new TextPaint(getPaint());
            String text = getText().toString();
            paint.setTextSize(size);
            // With a 40 px ceiling and a 12 px floor in 200 px of room, the loop tries 39, 38 and
            // so on until measureText is at most 200 or the size reaches 12.
            while (size > mMinTextSize && paint.measureText(text) > room) {
                size = Math.max(mMinTextSize, size - 1);
                paint.setTextSize(size);
            }
        }
        // Multi-line text skips the loop, so a size shrunk earlier returns to the ceiling here.
        if (size != getTextSize()) super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
