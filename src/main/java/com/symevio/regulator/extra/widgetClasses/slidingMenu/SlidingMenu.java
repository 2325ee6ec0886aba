/*
 * Holds two FrameLayouts: mBehind, the menu, added first and so drawn under mAbove, which holds
 * the activity's content. One value, mPercentOpen, from 0 (closed) to 1 (open), drives both:
 * applyPercent turns it into their x offsets, and it is changed either by slideTo's animation or
 * directly by a drag in onTouchEvent. onInterceptTouchEvent decides when a gesture belongs to the
 * menu, and mShowing holds the state being moved to, set as soon as a slide starts.
 * setBehindOffsetRes sets how wide the menu is and how far the content moves.
 */
package com.symevio.regulator.extra.widgetClasses.slidingMenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * Side menu that lies behind an activity's content on the left. Opening it slides the content
 * to the right, leaving the behind offset of the content in view; a tap on that strip, or a drag
 * to the left, closes it, and a drag from the left margin of the content opens it. The menu can
 * fade, follow the content by the behind scroll scale, and be drawn through a CanvasTransformer.
 */
public class SlidingMenu extends ViewGroup {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;
    /**
     * Time in ms for the full travel; shorter slides get a share of it.
     */
    private static final long DURATION = 250;

    private final FrameLayout mAbove;
    private final FrameLayout mBehind;
    private final int mTouchSlop;
    /**
     * 48 dp in pixels: 144 at density 3.
     */
    private final int mMargin;
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadow;
    private float mFadeDegree;
    private float mBehindScrollScale;
    private CanvasTransformer mTransformer;
    private OnOpenListener mOnOpenListener;
    private OnOpenedListener mOnOpenedListener;
    /**
     * 0 closed, 1 open, and in between while sliding or dragging.
     */
    private float mPercentOpen;
    private boolean mShowing;
    private ValueAnimator mAnimator;
    /**
     * Taken at ACTION_DOWN; a drag adds its movement to mDownPercent.
     */
    private float mDownX, mDownY, mDownPercent;
    private boolean mDragging, mTouchOnContent;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) (48 * getResources().getDisplayMetrics().density);
        mBehind = new FrameLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                canvas.save();
                // The transformer changes only the menu's children, since save and restore bracket
                // it.
                if (mTransformer != null) mTransformer.transformCanvas(canvas, mPercentOpen);
                super.dispatchDraw(canvas);
                canvas.restore();
                // The fade is drawn over the menu after restore: a degree of 0.35 gives alpha 89
                // closed, 44 half open and none fully open.
                int fade = (int) (mFadeDegree * (1 - mPercentOpen) * 255);
                if (fade > 0) canvas.drawColor(Color.argb(fade, 0, 0, 0));
            }
        };
        mAbove = new FrameLayout(context);
        addView(mBehind);
        addView(mAbove);
    }

    /**
     * The menu always sits on the left: LEFT is the one mode.
     */
    public void setMode(int mode) {
    }

    /**
     * Closed, the menu is opened by a drag from the content's left margin: TOUCHMODE_MARGIN is the
     * one mode.
     */
    public void setTouchModeAbove(int mode) {
    }

    public void setBehindOffsetRes(int resId) {
        // Width of the content strip left in view when open; the menu takes the rest.
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    /**
     * Moves the activity's content into this view and puts this view in its place.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        // Children are taken from the front until none remain, so their order is kept.
        while (contentParent.getChildCount() > 0) {
            View content = contentParent.getChildAt(0);
            contentParent.removeViewAt(0);
            mAbove.addView(content);
        }
        // The window background is painted on the content so the menu doesn't show through it;
        // white when the theme has none.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        Drawable background = a.getDrawable(0);
        a.recycle();
        mAbove.setBackground(background != null ? background : new android.graphics.drawable.ColorDrawable(Color.WHITE));
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
    }

    public boolean isMenuShowing() {
        return mShowing;
    }

    public void showMenu() {
        slideTo(1);
    }

    public void showContent() {
        slideTo(0);
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOnOpenedListener = listener;
    }

    /**
     * How dark the closed menu is drawn, from 0 to 1; it lightens as it opens.
     */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        mBehind.invalidate();
    }

    /**
     * How far the menu moves with the content, from 0 (it stays put) to 1 (it is pulled along).
     */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyPercent();
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth(getResources().getDimensionPixelSize(resId));
    }

    public void setShadowWidth(int width) {
        mShadowWidth = width;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        mShadow = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        mTransformer = transformer;
        mBehind.invalidate();
    }

    private int behindWidth() {
        // A view 1080 px wide with a 200 px offset gives 880, which is how far the content
        // travels.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slideTo(final float target) {
        // A new slide replaces one in progress and starts from the present percent.
        if (mAnimator != null) mAnimator.cancel();
        final boolean opening = target >= 1;
        mShowing = opening;
        // During a drag onOpen has already fired at drag start, and slideTo on release runs before
        // mDragging is cleared, so it isn't heard twice.
        if (opening && !mDragging && mOnOpenListener != null) mOnOpenListener.onOpen();
        mAnimator = ValueAnimator.ofFloat(mPercentOpen, target);
        // Duration scales with distance: a slide from 0.4 to 1 takes 150 ms.
        mAnimator.setDuration((long) (DURATION * Math.abs(target - mPercentOpen)));
        mAnimator.addUpdateListener(animation -> setPercentOpen((float) animation.getAnimatedValue()));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // A cancelled animation still gets onAnimationEnd, so this flag keeps an interrupted
            // opening from reporting onOpened.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && opening && mOnOpenedListener != null) mOnOpenedListener.onOpened();
            }
        });
        mAnimator.start();
    }

    private void setPercentOpen(float percent) {
        mPercentOpen = percent;
        applyPercent();
    }

    private void applyPercent() {
        int width = behindWidth();
        // The content moves right by the open share of behindWidth.
        mAbove.setTranslationX(mPercentOpen * width);
        // With scale 0.25 and width 880, the menu starts at -220, is at -110 half open and at 0
        // open; scale 0 keeps it still.
        mBehind.setTranslationX(-(1 - mPercentOpen) * width * mBehindScrollScale);
        // Closed, the menu isn't drawn at all.
        mBehind.setVisibility(mPercentOpen > 0 ? VISIBLE : INVISIBLE);
        mBehind.invalidate();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
        // The menu is measured narrower by the behind offset; both children get the exact height.
        mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY), exactHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        mAbove.layout(0, 0, r - l, b - t);
        mBehind.layout(0, 0, Math.max(0, r - l - mBehindOffset), b - t);
        // Translations depend on width, so they are set again after each layout.
        applyPercent();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mShadow != null && mShadowWidth > 0 && mPercentOpen > 0) {
            int left = (int) mAbove.getTranslationX();
            // The shadow sits just left of the content's edge: an edge at 440 and a width of 20
            // give 420 to 440.
            mShadow.setBounds(left - mShadowWidth, 0, left, getHeight());
            mShadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownPercent = mPercentOpen;
                mDragging = false;
                // True when the press is at or right of the content's left edge.
                mTouchOnContent = mDownX >= mAbove.getTranslationX();
                // Open, the content strip belongs to the menu: a tap there closes it.
                return mShowing && mTouchOnContent;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                // Closed, a drag must begin within mMargin of the content's edge, which is then at
                // 0.
                boolean fromMargin = !mShowing && mDownX - mAbove.getTranslationX() <= mMargin;
                // A drag must pass the touch slop and be more sideways than up or down, so
                // vertical scrolls stay with the content.
                if ((fromMargin || mShowing) && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    mDragging = true;
                    // The drag takes over from a running slide.
                    if (mAnimator != null) mAnimator.cancel();
                    if (!mShowing && mOnOpenListener != null) mOnOpenListener.onOpen();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Accepting the down keeps the rest of the gesture here, both when it was
                // intercepted and when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                boolean fromMargin = !mShowing && mDownX - mAbove.getTranslationX() <= mMargin;
                // A press intercepted at ACTION_DOWN on the open strip starts dragging here, with
                // no vertical test.
                if (!mDragging && (fromMargin || mShowing) && Math.abs(dx) > mTouchSlop) {
                    mDragging = true;
                    if (!mShowing && mOnOpenListener != null) mOnOpenListener.onOpen();
                }
                if (mDragging && behindWidth() > 0) {
                    // The movement counts as a share of behindWidth added to the start value and
                    // clamped to 0..1: open, with width 880, a dx of -220 gives 0.75.
                    setPercentOpen(Math.max(0, Math.min(1, mDownPercent + dx / behindWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Released past halfway the menu finishes opening; otherwise it closes.
                    slideTo(mPercentOpen > 0.5f ? 1 : 0);
                } else if (mShowing && mTouchOnContent) {
                    // A tap without a drag on the open content strip closes the menu.
                    showContent();
                }
                mDragging = false;
                return true;
        }
        return false;
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnOpenedListener {
        void onOpened();
    }
}
