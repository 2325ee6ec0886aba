/*
 * A ListView that measures itself tall enough for all its rows instead of the height its parent
 * offers.
 */
package com.symevio.regulator.extra.globalClasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewV2 extends ListView {
    public ListViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewV2(Context context) {
        super(context);
    }

    public ListViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // MAX_VALUE >> 2 is the largest size a measure spec can hold, so with AT_MOST the list
        // takes the full height of its rows and ignores the parent's height mode.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
