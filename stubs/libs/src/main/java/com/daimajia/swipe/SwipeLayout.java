/*
 * Stand-in for daimajia's AndroidSwipeLayout (com.daimajia.swipe.SwipeLayout), which no registry
 * serves. Written from the app's calls only: a row whose top child (the surface) is dragged
 * towards the left to reveal the drag view behind it on the right.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child is the surface, the drag view is the one given to addDrag (or else the first
 * child). With LayDown the drag view waits under the surface; with PullOut it slides in beside it.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Right }

    public enum ShowMode { LayDown, PullOut }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private enum Status { Closed, Middle, Open }

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private final int mTouchSlop;
    private DragEdge mDragEdge = DragEdge.Right;
    private ShowMode mShowMode = ShowMode.PullOut;
    private View mDragView;
    private boolean mSwipeEnabled = true;
    /** How far the surface is moved to the left: 0 closed, the drag view's width open. */
    private int mOffset;
    private Status mStatus = Status.Closed;
    private float mDownX, mDownY;
    private boolean mMoved;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return mSwipeEnabled && child == getSurfaceView() && getDragView() != null;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getDragDistance();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getDragDistance(), Math.min(left, getPaddingLeft()));
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return child.getTop();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Once the row really moves sideways, the list around it must not take the gesture.
                ViewParent parent = getParent();
                if (dx != 0 && parent != null) parent.requestDisallowInterceptTouchEvent(true);
                setOffset(getPaddingLeft() - left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener listener : new ArrayList<>(mListeners)) listener.onHandRelease(SwipeLayout.this, xvel, yvel);
                float minVelocity = mDragHelper.getMinVelocity();
                boolean open = xvel < -minVelocity || (xvel <= minVelocity && mOffset > getDragDistance() / 2);
                mDragHelper.settleCapturedViewAt(getPaddingLeft() - (open ? getDragDistance() : 0), releasedChild.getTop());
                invalidate();
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        mShowMode = mode;
        requestLayout();
    }

    public ShowMode getShowMode() {
        return mShowMode;
    }

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return mSwipeEnabled;
    }

    public void setDragEdge(DragEdge edge) {
        mDragEdge = edge;
        requestLayout();
    }

    public DragEdge getDragEdge() {
        return mDragEdge;
    }

    /** The view revealed from the given edge; it must be one of this layout's children. */
    public void addDrag(DragEdge edge, View child) {
        mDragEdge = edge;
        mDragView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        mListeners.clear();
    }

    public void open(boolean smooth) {
        slideTo(getDragDistance(), smooth);
    }

    public void close(boolean smooth) {
        slideTo(0, smooth);
    }

    private void slideTo(int offset, boolean smooth) {
        View surface = getSurfaceView();
        if (surface == null || getDragView() == null) return;
        if (smooth && mDragHelper.smoothSlideViewTo(surface, getPaddingLeft() - offset, surface.getTop())) {
            postInvalidateOnAnimation();
        } else {
            mDragHelper.abort();
            setOffset(offset);
            requestLayout();
        }
    }

    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mDragView) return getChildAt(i);
        }
        return null;
    }

    private View getDragView() {
        if (mDragView != null && mDragView.getParent() == this) return mDragView;
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int getDragDistance() {
        View drag = getDragView();
        return drag == null ? 0 : drag.getMeasuredWidth();
    }

    private void setOffset(int offset) {
        if (offset == mOffset) return;
        Status before = mStatus;
        mOffset = offset;
        mStatus = offset <= 0 ? Status.Closed : offset >= getDragDistance() ? Status.Open : Status.Middle;
        placeChildren();
        List<SwipeListener> listeners = new ArrayList<>(mListeners);
        if (before == Status.Closed && mStatus != Status.Closed) {
            for (SwipeListener listener : listeners) listener.onStartOpen(this);
        } else if (before == Status.Open && mStatus != Status.Open) {
            for (SwipeListener listener : listeners) listener.onStartClose(this);
        }
        for (SwipeListener listener : listeners) listener.onUpdate(this, -mOffset, 0);
        if (mStatus != before && mStatus == Status.Open) {
            for (SwipeListener listener : listeners) listener.onOpen(this);
        } else if (mStatus != before && mStatus == Status.Closed) {
            for (SwipeListener listener : listeners) listener.onClose(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With its surface gone the row has nothing to swipe: its actions take no room either.
        View surface = getSurfaceView();
        if (surface != null && surface.getVisibility() == GONE && getDragView() != null) {
            setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mOffset = Math.min(mOffset, getDragDistance());
        placeChildren();
    }

    /** Moves the surface by the offset and puts the drag view where the show mode wants it. */
    private void placeChildren() {
        View surface = getSurfaceView();
        View drag = getDragView();
        if (surface == null || drag == null) return;
        int surfaceLeft = getPaddingLeft() - mOffset;
        surface.offsetLeftAndRight(surfaceLeft - surface.getLeft());
        int dragLeft;
        if (mShowMode == ShowMode.PullOut) {
            // Beside the surface's place, which is outside the row while closed (a gone surface
            // is never laid out, so its own right edge can't be used).
            dragLeft = getWidth() - getPaddingRight() - mOffset;
        } else {
            // Closed, it is kept out of the way so that it takes no touches under the surface.
            dragLeft = mOffset > 0 ? getWidth() - getPaddingRight() - drag.getMeasuredWidth() : getWidth();
        }
        drag.offsetLeftAndRight(dragLeft - drag.getLeft());
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || getDragView() == null) return super.onInterceptTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mMoved = false;
        }
        boolean intercept = mDragHelper.shouldInterceptTouchEvent(ev);
        if (intercept && ev.getActionMasked() != MotionEvent.ACTION_DOWN) mMoved = true;
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled || getDragView() == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) mMoved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    mDragHelper.processTouchEvent(ev);
                    onTap();
                    return true;
                }
                break;
            default:
                break;
        }
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    /** A tap on an open row closes it; on a closed row it is the row's (or list item's) click. */
    private void onTap() {
        if (mStatus != Status.Closed) {
            close(true);
            return;
        }
        ViewParent parent = getParent();
        if (parent instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                list.performItemClick(this, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        performClick();
    }
}
