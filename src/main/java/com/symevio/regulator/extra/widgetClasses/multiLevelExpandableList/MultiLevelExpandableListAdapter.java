package com.symevio.regulator.extra.widgetClasses.multiLevelExpandableList;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over the rows on show of a tree of ExpandableListItems. toggleGroup folds
 * an item's descendants away, or brings its children back with whatever of theirs was open.
 */
public abstract class MultiLevelExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ExpandableListItem> mItems = new ArrayList<>();

    /**
     * Adds rows as they are to be shown: a parent is followed by its open descendants.
     */
    public void addAll(List<? extends ExpandableListItem> items) {
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public ExpandableListItem getItemAt(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public void toggleGroup(int position) {
        if (position < 0 || position >= mItems.size()) return;
        ExpandableListItem item = mItems.get(position);
        if (item.getChildren().isEmpty()) return;
        if (item.mCollapsed) {
            List<ExpandableListItem> shown = new ArrayList<>();
            addShown(item, shown);
            mItems.addAll(position + 1, shown);
            item.mCollapsed = false;
            notifyItemRangeInserted(position + 1, shown.size());
        } else {
            int depth = item.getIndentation(), end = position + 1;
            while (end < mItems.size() && mItems.get(end).getIndentation() > depth) end++;
            mItems.subList(position + 1, end).clear();
            item.mCollapsed = true;
            notifyItemRangeRemoved(position + 1, end - position - 1);
        }
        notifyItemChanged(position);
    }

    private static void addShown(ExpandableListItem item, List<ExpandableListItem> shown) {
        for (ExpandableListItem child : item.getChildren()) {
            shown.add(child);
            if (!child.mCollapsed) addShown(child, shown);
        }
    }
}
