/*
 * Expanding marks the group in the adapter's mFadingInGroup, so getChildView fades in each row it
 * builds for that group, and a post clears the mark after 200 ms. Collapsing fades the group's
 * visible rows, then collapses after 200 ms and resets alpha on every visible view. The adapter's
 * final overrides route ExpandableListView's child calls to the getReal... methods. mFadingInGroup
 * is private to the nested adapter, but the outer class may still write it.
 */
package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView whose groups can open with their rows fading in and close with them fading
 * out. Its adapter is an AnimatedExpandableListAdapter, which gives the rows through the
 * getReal... methods.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long DURATION = 200;
    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Other adapters still work, but then expandGroupWithAnimation expands without any fade.
        mAdapter = adapter instanceof AnimatedExpandableListAdapter ? (AnimatedExpandableListAdapter) adapter : null;
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        if (mAdapter != null) {
            mAdapter.mFadingInGroup = groupPosition;
            // After DURATION, -1 marks no group, so rows built later show at full alpha. When a
            // second expand comes within 200 ms, the first posted reset clears the new mark early.
            postDelayed(() -> mAdapter.mFadingInGroup = -1, DURATION);
        }
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(final int groupPosition) {
        boolean faded = false;
        // Only rows on screen are faded: child view i sits at flat position
        // getFirstVisiblePosition() + i.
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(getFirstVisiblePosition() + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                getChildAt(i).animate().alpha(0).setDuration(DURATION);
                faded = true;
            }
        }
        // With no visible row of the group, for example when it is already collapsed or scrolled
        // off, it collapses at once and returns that result.
        if (!faded) return collapseGroup(groupPosition);
        postDelayed(() -> {
            collapseGroup(groupPosition);
            // Every visible view is reset, since recycled row views would otherwise keep alpha 0.
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).animate().cancel();
                getChildAt(i).setAlpha(1);
            }
        }, DURATION);
        // true is returned before the delayed collapse runs, and that collapseGroup result is
        // dropped.
        return true;
    }

    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * -1 means no group is fading in.
         */
        private int mFadingInGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // Cancelling first stops a fade still running on a recycled view from changing the
            // alpha set next.
            view.animate().cancel();
            if (groupPosition == mFadingInGroup) {
                view.setAlpha(0);
                view.animate().alpha(1).setDuration(DURATION);
            } else {
                view.setAlpha(1);
            }
            return view;
        }
    }
}
