/*
 * Holds a DragItemRecyclerView with a drag view laid over it. A drag begins when an adapter's
 * ViewHolder calls startDrag; from then on onInterceptTouchEvent takes every event, and
 * onTouchEvent moves the drag view, has the adapter move the item under the finger, scrolls near
 * the edges and ends the drag on up or cancel. mPosition follows the dragged item's current place,
 * and mFromPosition keeps where it began.
 */
package com.symevio.regulator.extra.widgetClasses.dragListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.symevio.regulator.R;

/**
 * List whose rows can be dragged to a new place: the row is lifted into a drag view that follows
 * the finger, the rows under it make way, and the listener hears where it started and ended.
 */
public class DragListView extends FrameLayout {
    private final DragItemRecyclerView mRecyclerView;
    private DragItemAdapter<?, ?> mAdapter;
    private DragListListener mListener;
    private DragItem mDragItem;
    private boolean mCanDragHorizontally = true;
    private boolean mDragging;
    private int mFromPosition, mPosition;
    private float mTouchOffsetX, mTouchOffsetY;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as parent so its layout parameters are read, then added by hand.
        mRecyclerView = (DragItemRecyclerView) LayoutInflater.from(context)
                .inflate(R.layout.drag_item_recycler_view, this, false);
        addView(mRecyclerView);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setDragListListener(DragListListener listener) {
        mListener = listener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(DragItemAdapter<?, ?> adapter, boolean hasFixedItemSize) {
        mAdapter = adapter;
        adapter.mDragListView = this;
        mRecyclerView.setHasFixedSize(hasFixedItemSize);
        mRecyclerView.setAdapter(adapter);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        mCanDragHorizontally = canDragHorizontally;
    }

    public void setCustomDragItem(DragItem dragItem) {
        if (mDragItem != null) removeView(mDragItem.mDragView);
        mDragItem = dragItem;
    }

    boolean startDrag(View itemView, long itemId) {
        int position = mRecyclerView.getChildAdapterPosition(itemView);
        // One drag at a time, and a view no longer bound to a position can't start one.
        if (mDragging || position == RecyclerView.NO_POSITION) return false;
        // Without a custom DragItem a plain view is made, which onBindDragView fills with a
        // picture of the row.
        if (mDragItem == null) mDragItem = new DragItem(getContext());
        View dragView = mDragItem.mDragView;
        // Added once and reused; coming after the list, it is drawn over it.
        if (dragView.getParent() == null) addView(dragView);
        dragView.setLayoutParams(new LayoutParams(itemView.getWidth(), itemView.getHeight()));
        mDragItem.onBindDragView(itemView, dragView);
        // Row offsets are inside the list, so the list's own offset is added to put the drag view
        // over the row in this view's coordinates.
        dragView.setTranslationX(itemView.getLeft() + mRecyclerView.getLeft());
        dragView.setTranslationY(itemView.getTop() + mRecyclerView.getTop());
        dragView.setVisibility(VISIBLE);
        // NaN marks the grab point as unknown; the first touch event below measures it, so the
        // view keeps the same spot under the finger.
        mTouchOffsetX = mTouchOffsetY = Float.NaN;
        mDragging = true;
        mFromPosition = mPosition = position;
        mAdapter.mDraggingId = itemId;
        itemView.setVisibility(INVISIBLE);
        // Stops parents such as a scroll container from taking the gesture mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (mListener != null) mListener.onItemDragStarted(position);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While dragging, every event comes here rather than to the rows.
        return mDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDragging) return super.onTouchEvent(event);
        View dragView = mDragItem.mDragView;
        if (Float.isNaN(mTouchOffsetY)) {
            mTouchOffsetX = event.getX() - dragView.getTranslationX();
            mTouchOffsetY = event.getY() - dragView.getTranslationY();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mCanDragHorizontally) dragView.setTranslationX(event.getX() - mTouchOffsetX);
                dragView.setTranslationY(event.getY() - mTouchOffsetY);
                // The finger's position is turned into list coordinates to find the row below.
                View under = mRecyclerView.findChildViewUnder(event.getX() - mRecyclerView.getLeft(),
                        event.getY() - mRecyclerView.getTop());
                int target = under == null ? RecyclerView.NO_POSITION : mRecyclerView.getChildAdapterPosition(under);
                // Each new row under the finger moves the item one step: dragging from 1 over row
                // 3 calls moveItem(1, 3), and mPosition becomes 3.
                if (target != RecyclerView.NO_POSITION && target != mPosition) {
                    mAdapter.moveItem(mPosition, target);
                    mPosition = target;
                }
                // Near the top or bottom edge the list scrolls on towards the rest of the rows.
                int edge = dragView.getHeight() / 2;
                // A row 120 px high gives a 60 px band at each edge and a 15 px scroll for each
                // move event within it.
                if (event.getY() < mRecyclerView.getTop() + edge) mRecyclerView.scrollBy(0, -edge / 4);
                else if (event.getY() > mRecyclerView.getBottom() - edge) mRecyclerView.scrollBy(0, edge / 4);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                dragView.setVisibility(GONE);
                mAdapter.mDraggingId = RecyclerView.NO_ID;
                // mDraggingId is cleared first, so this rebind shows the row again at its new
                // place.
                mAdapter.notifyItemChanged(mPosition);
                // Both positions are equal when the row is dropped where it started.
                if (mListener != null) mListener.onItemDragEnded(mFromPosition, mPosition);
                return true;
        }
        // Other actions, such as a second pointer, are consumed without effect.
        return true;
    }

    public interface DragListListener {
        void onItemDragStarted(int position);

        void onItemDragEnded(int fromPosition, int toPosition);
    }
}
