/*
 * Keeps one open fraction and turns it into an upward translation of the last child; at 0 the
 * panel sits a full height above its place and is hidden. While a drag lasts, the drag view's
 * touch listener sets the fraction directly. On release it hands the fraction to a ValueAnimator,
 * which goes through the same setOffset path on every frame. The final state is set only if the
 * animation is not cancelled. Each offset change calls onPanelSlide, and each state change calls
 * onPanelStateChanged and then the opened or closed callback. onLayout applies the fraction again
 * so a new panel height still gives the right position.
 */
package com.symevio.regulator.extra.widgetClasses;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Layout whose last child, when it has two or more, is a panel that slides down from its top edge
 * over the others. The drag view opens and closes it: a tap toggles it, a drag moves it and it
 * settles open or closed when let go. Without a panel child the open and closed states and their
 * listener calls still follow the drag view.
 */
public class SlidingDownPanelLayout extends FrameLayout {
    private PanelSlideListener mListener;
    private PanelState mState = PanelState.COLLAPSED;
    private float mOffset; // 0 closed, 1 open
    /**
     * At most one slide runs at a time; a new touch or a new slide cancels it, so two never write
     * the offset at once.
     */
    private ValueAnimator mAnimator;

    public SlidingDownPanelLayout(Context context) {
        super(context);
    }

    public SlidingDownPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setDragView(View dragView) {
        // Movement within this platform distance still counts as a tap, so small finger jitter
        // does not start a drag.
        final int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        dragView.setOnTouchListener(new OnTouchListener() {
            private float mDownY;
            private float mDownOffset;
            private boolean mDragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen Y, compared with the Y saved on ACTION_DOWN; on DOWN itself this
                // value is stale and unused.
                float dy = event.getRawY() - mDownY;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touching the panel mid-slide stops the animation, and the drag continues
                        // from the fraction it had reached.
                        if (mAnimator != null) mAnimator.cancel();
                        mDownY = event.getRawY();
                        mDownOffset = mOffset;
                        mDragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!mDragging && Math.abs(dy) > slop) {
                            mDragging = true;
                            setState(PanelState.DRAGGING);
                        }
                        // Dragging down 150 px on a 300 px panel from closed gives 0 + 150 / 300 =
                        // 0.5; the result is clamped to 0..1.
                        if (mDragging) setOffset(Math.max(0, Math.min(1, mDownOffset + dy / range())));
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (mDragging) {
                            // Past halfway settles open, otherwise closed; exactly 0.5 closes.
                            slideTo(mOffset > 0.5f ? 1 : 0);
                        } else {
                            v.performClick();
                            // Any state other than EXPANDED opens the panel, including DRAGGING
                            // left behind by a cancelled slide.
                            slideTo(mState == PanelState.EXPANDED ? 0 : 1);
                        }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture settles like a release after a drag, even if it
                        // never passed the slop.
                        slideTo(mOffset > 0.5f ? 1 : 0);
                        return true;
                }
                return false;
            }
        });
    }

    private View panel() {
        // With fewer than two children there is no panel, and callers fall back to the layout
        // itself.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    private float range() {
        View panel = panel();
        // Used as the divisor during drags, so it is never zero: the panel height, else the layout
        // height, else 1.
        return panel != null && panel.getHeight() > 0 ? panel.getHeight() : Math.max(1, getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyOffset();
    }

    private void applyOffset() {
        View panel = panel();
        if (panel != null) {
            // At 0.25 a 400 px panel is moved up 300 px; at 0 it is moved up its full height and
            // made invisible.
            panel.setTranslationY(-(1 - mOffset) * panel.getHeight());
            panel.setVisibility(mOffset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        applyOffset();
        if (mListener != null) mListener.onPanelSlide(panel() != null ? panel() : this, offset);
    }

    private void slideTo(final float target) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        // Duration grows with distance: going from 0.4 to 1 takes 150 ms, and a slide to where the
        // panel already is takes 0 ms.
        mAnimator.setDuration((long) (250 * Math.abs(target - mOffset)));
        mAnimator.addUpdateListener(animation -> setOffset((float) animation.getAnimatedValue()));
        mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            // A cancelled slide must not report a final state, because the touch or the new slide
            // that cancelled it now controls the panel; onAnimationEnd still runs after a cancel.
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!mCancelled) setState(target >= 1 ? PanelState.EXPANDED : PanelState.COLLAPSED);
            }
        });
        mAnimator.start();
    }

    private void setState(PanelState state) {
        PanelState previous = mState;
        // Repeated states are ignored, so listeners hear each change once.
        if (previous == state) return;
        mState = state;
        if (mListener == null) return;
        // Listeners get the panel, or the layout when there is no panel child.
        View panel = panel() != null ? panel() : this;
        mListener.onPanelStateChanged(panel, previous, state);
        if (state == PanelState.EXPANDED) mListener.onPanelOpened(panel);
        if (state == PanelState.COLLAPSED) mListener.onPanelClosed(panel);
    }

    public enum PanelState {
        EXPANDED, COLLAPSED, DRAGGING
    }

    /**
     * Screens listen either to the open/closed calls or to the state changes; the one they leave
     * out does nothing.
     */
    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        default void onPanelOpened(View panel) {
        }

        default void onPanelClosed(View panel) {
        }

        default void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
        }
    }
}
