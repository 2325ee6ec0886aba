/*
 * Shows a grid whose row -1 and column -1 stay in place while the body scrolls under them. Drags
 * and flings only change mScrollX and mScrollY and then request a layout. Each onLayout clears out
 * every child, clamps the offsets and asks the adapter for just the cells that cross the view at
 * those offsets. drawChild then clips each cell to its band, so body cells sliding under the fixed
 * row and column never paint over them. With no adapter the view measures as zero-sized content
 * and lays out no cells.
 */
package com.symevio.regulator.extra.widgetClasses.slidingTable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

import com.symevio.regulator.extra.widgetClasses.slidingTable.adapters.BaseTableAdapter;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Table whose header row stays on top and whose label column stays on the left while the body
 * scrolls both ways under them. Only the cells in view are made, and cells scrolled out are
 * reused through the Recycler.
 */
public class TableFixHeaders extends ViewGroup {
    /**
     * Each child is tagged with one of these regions in mRegions, and drawChild uses the tag to
     * choose its clip rectangle.
     */
    private static final int BODY = 0, HEADER_ROW = 1, LABEL_COLUMN = 2, CORNER = 3;

    /**
     * Both maps are keyed by view identity and cleared in recycleAll. mTypes keeps each view's
     * type so the view goes back into the matching recycler bin.
     */
    private final Map<View, Integer> mRegions = new IdentityHashMap<>();
    private final Map<View, Integer> mTypes = new IdentityHashMap<>();
    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling, mMaxFling;
    private BaseTableAdapter mAdapter;
    private Recycler mRecycler;
    /**
     * Content offsets in pixels, where 0 puts column 0 right against the label column. A drag can
     * push them out of range until the next onLayout clamps them to 0..maxScroll.
     */
    private int mScrollX, mScrollY;
    private float mLastX, mLastY;
    private boolean mDragging;
    private VelocityTracker mVelocity;

    /**
     * A data change only requests a layout, which measures the new totals again and rebuilds every
     * visible cell.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }
    };

    public TableFixHeaders(Context context) {
        this(context, null);
    }

    public TableFixHeaders(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFling = configuration.getScaledMinimumFlingVelocity();
        mMaxFling = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    /**
     * Order matters: recycleAll still uses the old recycler, so old cells are dropped with it and
     * never handed to the new adapter, whose recycler is sized by its own view type count.
     */
    public void setAdapter(BaseTableAdapter adapter) {
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
        recycleAll();
        mAdapter = adapter;
        mRecycler = adapter == null ? null : new Recycler(adapter.getViewTypeCount());
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        mScrollX = mScrollY = 0;
        requestLayout();
    }

    /**
     * Adds up every body column width, leaving out column -1; for widths 100, 120 and 80 it gives
     * 300. Each call walks all columns.
     */
    private int bodyWidth() {
        int width = 0;
        for (int c = 0; c < mAdapter.getColumnCount(); c++) width += mAdapter.getWidth(c);
        return width;
    }

    private int bodyHeight() {
        int height = 0;
        for (int r = 0; r < mAdapter.getRowCount(); r++) height += mAdapter.getHeight(r);
        return height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        if (mAdapter != null) {
            width = mAdapter.getWidth(-1) + bodyWidth();
            height = mAdapter.getHeight(-1) + bodyHeight();
        }
        // Content size is the label width or header height plus the body total.
        setMeasuredDimension(fit(width, widthMeasureSpec), fit(height, heightMeasureSpec));
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST caps the content size (content 900 with AT_MOST 600
     * gives 600), and UNSPECIFIED keeps the full content size.
     */
    private static int fit(int size, int spec) {
        switch (MeasureSpec.getMode(spec)) {
            case MeasureSpec.EXACTLY: return MeasureSpec.getSize(spec);
            case MeasureSpec.AT_MOST: return Math.min(size, MeasureSpec.getSize(spec));
            default: return size;
        }
    }

    /**
     * removeAllViewsInLayout drops the children without asking for another layout, which matters
     * because onLayout calls this.
     */
    private void recycleAll() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Integer type = mTypes.get(child);
            if (mRecycler != null && type != null) mRecycler.addRecycledView(child, type);
        }
        removeAllViewsInLayout();
        mRegions.clear();
        mTypes.clear();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        recycleAll();
        if (mAdapter == null) return;
        // Clamping here catches drags past the edges as well as a view size that changed since the
        // last pass.
        clampScroll();
        int labelWidth = mAdapter.getWidth(-1), headerHeight = mAdapter.getHeight(-1);
        int width = r - l, height = b - t;

        // Skips whole columns that are fully hidden behind the label column. With label width 80,
        // mScrollX 150 and widths of 100, columnLeft starts at -70, column 0 ends at 30 and is
        // skipped, and column 1 starts at 30, partly under the label column where drawChild clips
        // it. The count minus one bound leaves the last column as the first column when every
        // earlier one is skipped.
        int firstColumn = 0, columnLeft = labelWidth - mScrollX;
        while (firstColumn < mAdapter.getColumnCount() - 1 && columnLeft + mAdapter.getWidth(firstColumn) <= labelWidth) {
            columnLeft += mAdapter.getWidth(firstColumn++);
        }
        int firstRow = 0, rowTop = headerHeight - mScrollY;
        while (firstRow < mAdapter.getRowCount() - 1 && rowTop + mAdapter.getHeight(firstRow) <= headerHeight) {
            rowTop += mAdapter.getHeight(firstRow++);
        }

        // Cells are added from the first partly visible row and column until the top or left edge
        // passes the view's height or width. The header row and label column reuse the same
        // positions, so they stay lined up with the body.
        for (int row = firstRow, top = rowTop; row < mAdapter.getRowCount() && top < height; top += mAdapter.getHeight(row++)) {
            for (int column = firstColumn, left = columnLeft; column < mAdapter.getColumnCount() && left < width; left += mAdapter.getWidth(column++)) {
                addCell(row, column, left, top, BODY);
            }
        }
        for (int column = firstColumn, left = columnLeft; column < mAdapter.getColumnCount() && left < width; left += mAdapter.getWidth(column++)) {
            addCell(-1, column, left, 0, HEADER_ROW);
        }
        for (int row = firstRow, top = rowTop; row < mAdapter.getRowCount() && top < height; top += mAdapter.getHeight(row++)) {
            addCell(row, -1, 0, top, LABEL_COLUMN);
        }
        // Added last so it draws after the other children. Because it is left unclipped, it covers
        // the corner where the header row and label column cross.
        addCell(-1, -1, 0, 0, CORNER);
    }

    private void addCell(int row, int column, int left, int top, int region) {
        int type = mAdapter.getItemViewType(row, column);
        // convertView comes from the bin for this cell's type. Column -1 takes the label width and
        // row -1 the header height.
        View view = mAdapter.getView(row, column, mRecycler.getRecycledView(type), this);
        int cellWidth = mAdapter.getWidth(column), cellHeight = mAdapter.getHeight(row);
        // Adding with layout requests blocked lets onLayout build children without starting
        // another layout. Each cell is then measured at exactly the adapter's size.
        addViewInLayout(view, -1, new LayoutParams(cellWidth, cellHeight), true);
        view.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        view.layout(left, top, left + cellWidth, top + cellHeight);
        mRegions.put(view, region);
        mTypes.put(view, type);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        Integer region = mRegions.get(child);
        // A child with no region tag is drawn the normal way.
        if (region == null || region == CORNER) return super.drawChild(canvas, child, drawingTime);
        int labelWidth = mAdapter.getWidth(-1), headerHeight = mAdapter.getHeight(-1);
        canvas.save();
        // Body cells are clipped to (labelWidth, headerHeight, width, height), header cells to
        // (labelWidth, 0, width, headerHeight) and label cells to (0, headerHeight, labelWidth,
        // height).
        canvas.clipRect(region == LABEL_COLUMN ? 0 : labelWidth, region == HEADER_ROW ? 0 : headerHeight,
                region == LABEL_COLUMN ? labelWidth : getWidth(), region == HEADER_ROW ? headerHeight : getHeight());
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    /**
     * Content width minus view width, never below 0: label 80 plus body 1000 in a 600-wide view
     * gives 480.
     */
    private int maxScrollX() {
        return Math.max(0, mAdapter.getWidth(-1) + bodyWidth() - getWidth());
    }

    private int maxScrollY() {
        return Math.max(0, mAdapter.getHeight(-1) + bodyHeight() - getHeight());
    }

    private void clampScroll() {
        mScrollX = Math.max(0, Math.min(maxScrollX(), mScrollX));
        mScrollY = Math.max(0, Math.min(maxScrollY(), mScrollY));
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each animation frame copies its position, lays out again and asks
        // for the next frame.
        if (mScroller.computeScrollOffset()) {
            mScrollX = mScroller.getCurrX();
            mScrollY = mScroller.getCurrY();
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = event.getX();
                mLastY = event.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                mDragging = Math.abs(event.getX() - mLastX) > mTouchSlop || Math.abs(event.getY() - mLastY) > mTouchSlop;
                return mDragging;
            default:
                return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) return false;
        if (mVelocity == null) mVelocity = VelocityTracker.obtain();
        mVelocity.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger 10 px left adds 10 to mScrollX. The int cast drops fractions,
                // and no clamping happens until onLayout.
                mScrollX += (int) (mLastX - event.getX());
                mScrollY += (int) (mLastY - event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at mMaxFling. It is negated because
                // content scrolls against the finger, and the fling is held to 0..max on both
                // axes.
                mVelocity.computeCurrentVelocity(1000, mMaxFling);
                int vx = (int) mVelocity.getXVelocity(), vy = (int) mVelocity.getYVelocity();
                if (Math.abs(vx) > mMinFling || Math.abs(vy) > mMinFling) {
                    mScroller.fling(mScrollX, mScrollY, -vx, -vy, 0, maxScrollX(), 0, maxScrollY());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here, so the tracker is released after every gesture and a
                // fresh one is obtained on the next event.
                mVelocity.recycle();
                mVelocity = null;
                return true;
        }
        return false;
    }
}
