/*
 * Shows a count as white, bold, centred text on a rounded red GradientDrawable that the view owns.
 * Sizes are given in dp and scaled by display density. Callers can recolour that drawable or move
 * the badge inside its parent. Moving works by rewriting the gravity in the view's current layout
 * params, so it takes effect only after the badge has been added to a FrameLayout or a
 * LinearLayout.
 */
package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Small counter shown as white bold text on a rounded, coloured badge.
 */
public class BadgeView extends AppCompatTextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    /**
     * Kept as a field so setBadgeBackgroundColor recolours the same drawable that is set as the
     * background.
     */
    private final GradientDrawable mBackground = new GradientDrawable();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius, minimum width and side padding are dp values multiplied by density; 10 dp at
        // density 2 gives a 20 px radius.
        mBackground.setCornerRadius(10 * density);
        mBackground.setColor(Color.RED);
        setBackground(mBackground);
        setTextColor(Color.WHITE);
        setTypeface(getTypeface(), android.graphics.Typeface.BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (20 * density));
        setPadding((int) (5 * density), 0, (int) (5 * density), 0);
    }

    public void setBadgeBackgroundColor(int color) {
        mBackground.setColor(color);
        invalidate();
    }

    /**
     * Places the badge in its parent: one of the POSITION_ constants.
     */
    public void setBadgePosition(int position) {
        // Any value other than the constants falls to the default branch, top-end, the same as
        // POSITION_TOP_RIGHT.
        int gravity;
        switch (position) {
            case POSITION_TOP_LEFT: gravity = Gravity.TOP | Gravity.START; break;
            case POSITION_BOTTOM_LEFT: gravity = Gravity.BOTTOM | Gravity.START; break;
            case POSITION_BOTTOM_RIGHT: gravity = Gravity.BOTTOM | Gravity.END; break;
            case POSITION_CENTER: gravity = Gravity.CENTER; break;
            default: gravity = Gravity.TOP | Gravity.END;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only these two param types have a gravity field. Other params are set back unchanged,
        // and a badge with no params yet is left alone.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) params).gravity = gravity;
        }
        // Setting the params back makes the parent lay the badge out again with the new gravity.
        if (params != null) setLayoutParams(params);
    }
}
