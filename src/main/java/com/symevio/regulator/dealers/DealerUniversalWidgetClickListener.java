/*
 * Holds one DealerWidget together with the edit field, two layouts and text view built for it, and
 * on every click hands all of them plus the clicked view to the owning
 * DealerUniversalWidgetActivity's onClick. That lets one activity method serve any number of
 * widgets, while each listener only remembers which views belong to which widget.
 */
package com.symevio.regulator.dealers;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symevio.regulator.objects.DealerWidget;

/*
 * Objects of this class listen to clicks. Upon processing, we leave
 * this to the DealerUniversalWidgetActivity. This class houses all
 * the information to mutate the view.
 */
public final class DealerUniversalWidgetClickListener implements View.OnClickListener {

    private final DealerUniversalWidgetActivity activity;

    private final DealerWidget widget;

    private final EditText editText;

    private final LinearLayout layout;

    private final LinearLayout secondLayout;

    private final TextView textView;

    /**
     * All six references are stored as given and stay fixed for the listener's life. None of them
     * is checked for null here.
     */
    public DealerUniversalWidgetClickListener(final DealerUniversalWidgetActivity activity,
                                              final DealerWidget widget,
                                              final EditText editText,
                                              final LinearLayout layout,
                                              final LinearLayout secondLayout,
                                              final TextView textView) {
        this.activity = activity;
        this.widget = widget;
        this.editText = editText;
        this.layout = layout;
        this.secondLayout = secondLayout;
        this.textView = textView;
    }

    @Override
    public void onClick(final View v) {
        activity.onClick(widget, editText, layout, secondLayout, textView, v);
    }
}
