/*
 * Pools views for reuse, one last-in-first-out stack per view type index, so a view type must lie
 * between zero and viewTypeCount minus one.
 */
package com.symevio.regulator.extra.widgetClasses.slidingTable;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
    
    @SuppressWarnings("all")
    private Stack<View>[] views;
    
    @SuppressWarnings("all")
    public Recycler(int viewTypeCount) {
        views = new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; ++i)
            views[i] = new Stack<>();
    }
    
    public void addRecycledView(View view, int viewType) {
        views[viewType].push(view);
    }
    
    public View getRecycledView(int viewType) {
        try {
            return views[viewType].pop();
        } catch (EmptyStackException e) {
            // An empty pool gives null, meaning there is no view to reuse.
            return null;
        }
    }
}
