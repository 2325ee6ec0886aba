package com.symevio.regulator.extra.globalClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable pages: a pinch that ends while the pager intercepts leaves it with a
 * pointer index it no longer has, which ViewPager reports by throwing; that touch is dropped.
 */
public class ViewPagerV2 extends ViewPager {
    public ViewPagerV2(Context context) {
        super(context);
    }

    public ViewPagerV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
