package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list of the comment layouts; no screen pages it yet, so it adds nothing to
 * ExpandableListView.
 */
public class LoadMoreExpandableListView extends ExpandableListView {
    public LoadMoreExpandableListView(Context context) {
        super(context);
    }

    public LoadMoreExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
