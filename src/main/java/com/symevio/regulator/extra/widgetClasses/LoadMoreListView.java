package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that asks for the next page when the user scrolls to its end. The listener is called
 * once, and not again until onLoadMoreComplete(); a spinner shows below the rows meanwhile.
 * Removing the listener stops the paging.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOnScrollListener;
    private boolean mLoadingMore;
    private int mScrollState = SCROLL_STATE_IDLE;
    private final ProgressBar mProgress;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout footer = new FrameLayout(context);
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(View.GONE);
        footer.addView(mProgress, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addFooterView(footer, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void removeOnLoadMoreListener() {
        mOnLoadMoreListener = null;
        onLoadMoreComplete();
    }

    public void removeOnLoadMore() {
        removeOnLoadMoreListener();
    }

    /**
     * The page asked for has arrived (or failed): the end of the list may ask again.
     */
    public void onLoadMoreComplete() {
        mLoadingMore = false;
        mProgress.setVisibility(View.GONE);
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
        // Only a scroll by the user reaches the end: layout passes come with the idle state.
        if (mOnLoadMoreListener != null && !mLoadingMore && mScrollState != SCROLL_STATE_IDLE
                && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount - getFooterViewsCount()) {
            mLoadingMore = true;
            mProgress.setVisibility(View.VISIBLE);
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
