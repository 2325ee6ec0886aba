/*
 * The scroll position is one float in pixels, with each item in a slot two text sizes high. Both
 * drawing and selection are worked out from that position. A GestureDetector moves the position
 * during drags and starts an OverScroller for flings. The mSettle runnable follows the scroller on
 * each animation frame; when the scroller stops, snap scrolls to the nearest slot and only then
 * reports a changed index. When looping, the position has no bounds and indices wrap with
 * floorMod; otherwise the position is clamped between the first and last items.
 */
package com.symevio.regulator.extra.widgetClasses.dateTimePicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Wheel of text items: dragged or flung up and down, it settles with one item on its centre line
 * and tells its LoopListener that item's index. It wraps around from the last item to the first
 * unless setNotLoop() has been called.
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller mScroller;
    private final GestureDetector mGestures;
    private ArrayList<String> mItems = new ArrayList<>();
    private LoopListener mListener;
    private boolean mLoop = true;
    private float mTextSize;
    private float mOffset; // scroll position in pixels; item i sits on the centre line at i * itemHeight
    /**
     * -1 means nothing has been shown yet, so the first settle reports; after that only a
     * different index is reported.
     */
    private int mSelected = -1;

    /**
     * Reposts itself on every frame while the scroller runs. When the scroller stops it calls
     * snap(), which may start a short scroll that comes back here once more.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                mOffset = mScroller.getCurrY();
                invalidate();
                postOnAnimation(this);
            } else {
                snap();
            }
        }
    };

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        mTextSize = 18 * getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or snap in progress and drops its pending frame.
                mScroller.forceFinished(true);
                removeCallbacks(mSettle);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so dragging up raises
                // the offset and brings later items to the centre.
                mOffset = clamp(mOffset + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Looping flings are practically unbounded; otherwise they stop between the first
                // and last item offsets. The velocity is negated because a downward fling must
                // lower the offset.
                int min = mLoop ? Integer.MIN_VALUE : 0;
                int max = mLoop ? Integer.MAX_VALUE : (int) maxOffset();
                mScroller.fling(0, (int) mOffset, 0, (int) -velocityY, 0, 0, min, max);
                postOnAnimation(mSettle);
                return true;
            }
        });
    }

    /**
     * Text size in dp.
     */
    public void setTextSize(float size) {
        mTextSize = size * getResources().getDisplayMetrics().density;
        // The offset was in slots of the old height, so it is rebuilt from the selected index at
        // the new height; with nothing selected it goes to 0.
        mOffset = Math.max(0, mSelected) * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setNotLoop() {
        mLoop = false;
    }

    public void setListener(LoopListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the items; the wheel stays on the index it shows, or the last one if the list got
     * shorter.
     */
    public void setArrayList(ArrayList<String> items) {
        mItems = items;
        // With 7 selected and a new list of 5 items, the wheel moves to index 4 without calling
        // the listener; an empty list gives -1 and offset 0.
        if (mSelected >= items.size()) {
            mSelected = items.size() - 1;
            mOffset = Math.max(0, mSelected) * itemHeight();
        }
        invalidate();
    }

    /**
     * The index the wheel shows before it is first turned.
     */
    public void setInitPosition(int position) {
        mSelected = position;
        // The listener is not called, and because mSelected already matches, settling on this same
        // item later reports nothing.
        mOffset = position * itemHeight();
        invalidate();
    }

    private float itemHeight() {
        // 18 dp text at density 2 is 36 px, which gives 72 px slots.
        return mTextSize * 2;
    }

    private float maxOffset() {
        return Math.max(0, mItems.size() - 1) * itemHeight();
    }

    private float clamp(float offset) {
        return mLoop ? offset : Math.max(0, Math.min(maxOffset(), offset));
    }

    private int indexAt(float offset) {
        int size = mItems.size();
        if (size == 0) return -1;
        int index = Math.round(offset / itemHeight());
        // With 12 items and 72 px slots, offset -72 rounds to -1, which wraps to 11 when looping
        // and is clamped to 0 otherwise.
        return mLoop ? Math.floorMod(index, size) : Math.max(0, Math.min(size - 1, index));
    }

    /**
     * Lines the nearest item up on the centre line, then reports it.
     */
    private void snap() {
        // Nearest slot: offset 100 with 72 px slots rounds to 1, so the target is 72.
        float target = Math.round(mOffset / itemHeight()) * itemHeight();
        if (!mLoop) target = clamp(target);
        // A gap of a pixel or more is closed by a 200 ms scroll whose end calls snap again; a
        // smaller gap is set directly, which ends the cycle.
        if (Math.abs(target - mOffset) >= 1) {
            mScroller.startScroll(0, (int) mOffset, 0, (int) (target - mOffset), 200);
            postOnAnimation(mSettle);
            return;
        }
        mOffset = target;
        invalidate();
        int index = indexAt(mOffset);
        if (index >= 0 && index != mSelected) {
            mSelected = index;
            if (mListener != null) mListener.onItemSelect(index);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release after a plain drag leaves the scroller idle, so it settles here; after a fling
        // the scroller is running and mSettle snaps when it stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            snap();
        }
        // Keeps a scrolling parent from taking the gesture once the wheel is touched.
        if (action == MotionEvent.ACTION_DOWN) getParent().requestDisallowInterceptTouchEvent(true);
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five slots plus padding; with 72 px slots that is 360 px.
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = mItems.size();
        if (size == 0) return;
        float itemHeight = itemHeight();
        float centre = getHeight() / 2f;
        mPaint.setTextSize(mTextSize);
        float baseline = -(mPaint.ascent() + mPaint.descent()) / 2;
        // Starts three slots above the slot at or just above the centre and draws eight slots, so
        // rows partly showing at the top and bottom are drawn as well.
        int first = (int) Math.floor(mOffset / itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            if (!mLoop && (i < 0 || i >= size)) continue;
            // Item i sits i slots below the centre, minus the offset; with offset 144 and 72 px
            // slots, item 2 is exactly on the centre.
            float y = centre + i * itemHeight - mOffset;
            boolean onLine = Math.abs(y - centre) < itemHeight / 2;
            mPaint.setColor(onLine ? Color.BLACK : Color.GRAY);
            // floorMod wraps negative and overflowing slots when looping; without looping those
            // slots were skipped above.
            canvas.drawText(mItems.get(Math.floorMod(i, size)), getWidth() / 2f, y + baseline, mPaint);
        }
        mPaint.setColor(Color.LTGRAY);
        // The two lines bound the centre slot, half a slot above and below it.
        canvas.drawLine(0, centre - itemHeight / 2, getWidth(), centre - itemHeight / 2, mPaint);
        canvas.drawLine(0, centre + itemHeight / 2, getWidth(), centre + itemHeight / 2, mPaint);
    }
}
