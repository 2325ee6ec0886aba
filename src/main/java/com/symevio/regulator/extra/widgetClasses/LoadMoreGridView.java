package com.symevio.regulator.extra.widgetClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that asks for the next page when the user scrolls to its end, by the rule of
 * LoadMoreListView (see LoadMorePaging); a null listener stops it.
 */
public class LoadMoreGridView extends GridView {
    private final LoadMorePaging mPaging = new LoadMorePaging(null);

    public LoadMoreGridView(Context context) {
        this(context, null);
    }

    public LoadMoreGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mPaging);
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener onLoadMoreListener) {
        mPaging.mOnLoadMoreListener = onLoadMoreListener;
    }

    public void onLoadMoreComplete() {
        mPaging.mLoadingMore = false;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mPaging.mOnScrollListener = listener;
    }
}
