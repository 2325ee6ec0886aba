package com.symevio.regulator.extra.widgetClasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The paging rule of the load-more list: a page is asked for when the user scrolls to the end,
 * once, until the screen says the page came; without a listener nothing is asked.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {
    private LoadMoreListView mList;
    private ArrayAdapter<String> mAdapter;
    private int mLoads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new LoadMoreListView(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) rows.add("Row " + i);
        mAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows);
        mList.setAdapter(mAdapter);
        activity.setContentView(mList);
        shadowOf(Looper.getMainLooper()).idle();
        mList.setOnLoadMoreListener(() -> mLoads++);
    }

    /** Drags a finger up the list by the given distance, in small slow steps. */
    private void drag(int distance) {
        int x = mList.getWidth() / 2, y = mList.getHeight() - 10;
        long down = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            mList.dispatchTouchEvent(MotionEvent.obtain(down, down + 100L * i, MotionEvent.ACTION_MOVE,
                    x, y - distance * i / steps, 0));
        }
        mList.dispatchTouchEvent(MotionEvent.obtain(down, down + 100L * steps + 100, MotionEvent.ACTION_UP,
                x, y - distance, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        for (int i = 0; i < 10 && mList.getLastVisiblePosition() < mList.getCount() - 2; i++) {
            drag(mList.getHeight() / 2);
        }
    }

    @Test
    public void reachingTheEndAsksOnceUntilThePageCame() {
        drag(20);
        assertEquals("not at the end yet", 0, mLoads);
        scrollToEnd();
        assertEquals(1, mLoads);
        drag(50);
        assertEquals("still loading", 1, mLoads);

        mList.onLoadMoreComplete();
        mAdapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a page with no new rows laid out again asks nothing", 1, mLoads);
        drag(50);
        assertEquals(2, mLoads);
    }

    @Test
    public void removedListenerAsksNoMore() {
        mList.removeOnLoadMoreListener();
        scrollToEnd();
        drag(50);
        assertEquals(0, mLoads);

        mList.setOnLoadMoreListener(() -> mLoads++);
        mList.removeOnLoadMore();
        drag(50);
        assertEquals(0, mLoads);
    }

    @Test
    public void screensOwnScrollListenerKeepsThePaging() {
        int[] scrolls = new int[1];
        mList.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                scrolls[0]++;
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
            }
        });
        scrollToEnd();
        assertEquals(1, mLoads);
        assertTrue(scrolls[0] > 0);
    }
}
