package com.symevio.regulator.extra.widgetClasses.multiLevelExpandableList;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a MultiLevelExpandableListAdapter: a title and id, with the rows nested under it.
 */
public class ExpandableListItem {
    public final String title;
    public final String id;
    private final List<ExpandableListItem> mChildren = new ArrayList<>();
    private ExpandableListItem mParent;
    boolean mCollapsed;

    public ExpandableListItem(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public void addChild(ExpandableListItem child) {
        child.mParent = this;
        mChildren.add(child);
    }

    public List<ExpandableListItem> getChildren() {
        return mChildren;
    }

    /**
     * True while the item is folded, its children hidden under it.
     */
    public boolean isGroup() {
        return mCollapsed;
    }

    /**
     * How deep the item is nested: 0 for a top-level item.
     */
    public int getIndentation() {
        return mParent == null ? 0 : mParent.getIndentation() + 1;
    }
}
