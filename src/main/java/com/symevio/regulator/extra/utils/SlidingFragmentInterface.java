/*
 * Declares one callback, taking a Context, to run when an implementer becomes visible.
 */
package com.symevio.regulator.extra.utils;

import android.content.Context;

public interface SlidingFragmentInterface {
    void fragmentBecameVisible(Context context);
}
