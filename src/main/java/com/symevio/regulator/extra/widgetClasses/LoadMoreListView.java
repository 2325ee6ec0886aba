package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * ListView that asks for the next page when the user scrolls to its end (see LoadMorePaging); a
 * spinner shows below the rows until onLoadMoreComplete(). Removing the listener stops the paging.
 */
public class LoadMoreListView extends ListView {
    private final ProgressBar mProgress;
    private final LoadMorePaging mPaging;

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
        mPaging = new LoadMorePaging(() -> mProgress.setVisibility(View.VISIBLE));
        super.setOnScrollListener(mPaging);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mPaging.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void removeOnLoadMoreListener() {
        mPaging.mOnLoadMoreListener = null;
        onLoadMoreComplete();
    }

    public void removeOnLoadMore() {
        removeOnLoadMoreListener();
    }

    /**
     * The page asked for has arrived (or failed): the end of the list may ask again.
     */
    public void onLoadMoreComplete() {
        mPaging.mLoadingMore = false;
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mPaging.mOnScrollListener = listener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
