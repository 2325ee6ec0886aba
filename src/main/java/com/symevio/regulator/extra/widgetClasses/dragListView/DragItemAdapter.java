/*
 * Ties rows to the DragListView that setAdapter stores in mDragListView. A holder's handle calls
 * back into startDrag, the list marks the dragged id in mDraggingId, and as the finger passes rows
 * it calls moveItem, which moves the entry within mItemList. Subclasses bind their rows and must
 * call super.onBindViewHolder so the dragged row stays hidden.
 */
package com.symevio.regulator.extra.widgetClasses.dragListView;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter of a DragListView over the caller's own list, which dragging reorders in place. A row's
 * grab handle starts the drag when touched, or when long-pressed with dragOnLongPress.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mItemList;
    private final boolean mDragOnLongPress;
    DragListView mDragListView;
    /**
     * Id of the row being dragged, NO_ID when none; DragListView sets and clears it.
     */
    long mDraggingId = RecyclerView.NO_ID;

    public DragItemAdapter(boolean dragOnLongPress) {
        mDragOnLongPress = dragOnLongPress;
    }

    public void setItemList(List<T> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * The row being dragged stays in the list as an empty slot while the drag view stands for it.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The match uses getItemId, so a rebound slot is hidden only when the subclass gives ids
        // other than NO_ID.
        holder.itemView.setVisibility(mDraggingId != RecyclerView.NO_ID && getItemId(position) == mDraggingId
                ? View.INVISIBLE : View.VISIBLE);
    }

    void moveItem(int from, int to) {
        // Remove, then insert: moving 0 to 2 in [A, B, C, D] gives [B, C, A, D], the same move
        // that notifyItemMoved reports.
        mItemList.add(to, mItemList.remove(from));
        notifyItemMoved(from, to);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @SuppressLint("ClickableViewAccessibility")
        public ViewHolder(View itemView, int handleResId) {
            super(itemView);
            View handle = itemView.findViewById(handleResId);
            if (handle != null) {
                if (mDragOnLongPress) {
                    handle.setOnLongClickListener(v -> startDrag());
                } else {
                    // Only an ACTION_DOWN that starts a drag is consumed; later events and refused
                    // drags pass on.
                    handle.setOnTouchListener((v, event) ->
                            event.getActionMasked() == MotionEvent.ACTION_DOWN && startDrag());
                }
            }
            // Click hooks for subclasses; by default a click does nothing and a long click isn't
            // consumed.
            itemView.setOnClickListener(this::onItemClicked);
            itemView.setOnLongClickListener(this::onItemLongClicked);
        }

        private boolean startDrag() {
            // No drag can start until the adapter is set on a DragListView.
            return mDragListView != null && mDragListView.startDrag(itemView, getItemId());
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
