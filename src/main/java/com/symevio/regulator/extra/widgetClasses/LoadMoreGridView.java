package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that asks for the next page when the user scrolls to its end, with the same rule as
 * LoadMoreListView: one call, then none until onLoadMoreComplete(); a null listener stops it.
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {
    private LoadMoreListView.OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    private boolean mLoadingMore;
    private int mScrollState = SCROLL_STATE_IDLE;

    public LoadMoreGridView(Context context) {
        this(context, null);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        mLoadingMore = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mOnScrollListener != null) mOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (mOnLoadMoreListener != null && !mLoadingMore && mScrollState != SCROLL_STATE_IDLE
                && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }
}
