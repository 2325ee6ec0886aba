package com.symevio.regulator.extra.widgetClasses.multiLevelExpandableList;

import android.content.Context;

/** Helpers of the multi-level expandable list: a length in dp as pixels, for the indent of a nested row. */
public class Utils {
    /**
     * The pixels of a length in dp on this screen.
     */
    public static int getPaddingPixels(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
