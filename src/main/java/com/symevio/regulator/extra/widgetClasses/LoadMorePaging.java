package com.symevio.regulator.extra.widgetClasses;

import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The paging rule of LoadMoreListView and LoadMoreGridView. When the user scrolls to the end the
 * listener is asked for the next page, once, and not again until the page has come; layout
 * passes alone ask nothing. The screen's own scroll listener is told everything as well.
 */
class LoadMorePaging implements AbsListView.OnScrollListener {
    LoadMoreListView.OnLoadMoreListener mOnLoadMoreListener;
    AbsListView.OnScrollListener mOnScrollListener;
    boolean mLoadingMore;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final Runnable mOnLoadStarted;

    LoadMorePaging(Runnable onLoadStarted) {
        mOnLoadStarted = onLoadStarted;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(view, scrollState);
        // A scroll started at the end asks again, as the list can't move to report it.
        loadMoreAtEnd(view, view.getFirstVisiblePosition(), view.getChildCount(), view.getCount());
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        loadMoreAtEnd(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void loadMoreAtEnd(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int footers = view instanceof ListView ? ((ListView) view).getFooterViewsCount() : 0;
        if (mOnLoadMoreListener != null && !mLoadingMore && mScrollState != SCROLL_STATE_IDLE
                && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - footers) {
            mLoadingMore = true;
            if (mOnLoadStarted != null) mOnLoadStarted.run();
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
