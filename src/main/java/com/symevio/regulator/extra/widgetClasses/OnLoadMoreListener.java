package com.symevio.regulator.extra.widgetClasses;

/**
 * Called by a paged list adapter when its last row comes into view.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
