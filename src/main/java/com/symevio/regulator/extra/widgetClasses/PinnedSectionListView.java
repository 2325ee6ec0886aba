/*
 * After the list has drawn its rows, dispatchDraw finds the nearest header at or above the first
 * visible row. It builds a detached copy of that header through the adapter and paints it at the
 * top padding, moved up by as much as the next visible header has entered its space. The copy and
 * its position are cached between frames. A DataSetObserver drops them whenever the adapter's data
 * changes or the adapter is replaced.
 */
package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header row of the section being scrolled drawn at its top; the next
 * header pushes it up and out. Rows are headers where the adapter's isItemViewTypePinned says so.
 */
public class PinnedSectionListView extends ListView {
    /**
     * Never added as a child, so it has to be measured, laid out and drawn by hand.
     */
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private ListAdapter mObserved;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedView = null;
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter keeps its later changes from clearing this list's
        // cache.
        if (mObserved != null) mObserved.unregisterDataSetObserver(mObserver);
        mObserved = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mObserver);
        // Clears the cache so a header from the old adapter is never drawn for the new one.
        mObserver.onChanged();
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!(mObserved instanceof PinnedSectionListAdapter) || getChildCount() == 0) return;
        PinnedSectionListAdapter adapter = (PinnedSectionListAdapter) mObserved;
        // Header views added to the ListView are not adapter items, so subtracting them gives an
        // adapter position; a header view at the top makes this negative and nothing is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // When only footer rows remain on screen, first can pass the item count; clamping starts
        // the search from the last adapter item.
        int section = Math.min(first, mObserved.getCount() - 1);
        while (section >= 0 && !adapter.isItemViewTypePinned(section)) section--;
        if (section < 0) return;
        // The header still in its own place needs no copy.
        if (section == first && getChildAt(0).getTop() >= getPaddingTop()) return;

        // The adapter is asked for a new view, with nothing to recycle, only when the section
        // changes or the cache was cleared.
        if (section != mPinnedPosition || mPinnedView == null) {
            mPinnedView = mObserved.getView(section, null, this);
            mPinnedPosition = section;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // The copy gets exactly the list's inner width and as much height as it asks for.
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());

        int shift = 0;
        // Only the first header below the top row matters. If its top is 30 px under the padding
        // and the copy is 48 px tall, shift is -18 and the copy is drawn 18 px higher.
        for (int i = 1; i < getChildCount(); i++) {
            int position = first + i;
            if (position >= mObserved.getCount()) break;
            if (adapter.isItemViewTypePinned(position)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < mPinnedView.getMeasuredHeight()) shift = top - mPinnedView.getMeasuredHeight();
                break;
            }
        }
        canvas.save();
        // The copy was laid out at 0,0, so the canvas is moved to the padding corner plus the
        // push-up.
        canvas.translate(getPaddingLeft(), getPaddingTop() + shift);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int position);
    }
}
