/*
 * Binds the check-in location report layout: a root LinearLayout with a message TextView and two
 * included sub-layouts. Each included sub-layout is wrapped in its own binding object. The inflate
 * methods pass to bind, and bind finds the views in the order action bar, loader, message. It
 * returns a binding only when all three are present, and otherwise throws with the first missing
 * id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityCheckinLocationReportBinding implements ViewBinding {
    /**
     * Both hold the binding objects made from included layouts rather than raw views, so their
     * inner views are reached through these objects.
     */
    public final CustomActionBarBinding actionbar;
    public final LoaderViewBinding loader;
    private final LinearLayout rootView;
    public final TextView txtMessage;

    private ActivityCheckinLocationReportBinding(LinearLayout rootView, CustomActionBarBinding actionbar, LoaderViewBinding loader, TextView txtMessage) {
        this.rootView = rootView;
        this.actionbar = actionbar;
        this.loader = loader;
        this.txtMessage = txtMessage;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCheckinLocationReportBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityCheckinLocationReportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_checkin_location_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCheckinLocationReportBinding bind(View rootView) {
        // The id of the first missing view is reported in the exception.
        int id = R.id.actionbar;
        // The lookup uses the constant directly; id and the other local ids are kept only so the
        // error message can name whichever view was missing.
        View actionbarView = ViewBindings.findChildViewById(rootView, R.id.actionbar);
        if (actionbarView != null) {
            // The action bar is bound before the loader is looked up, so any exception thrown by
            // this call leaves this method before the later lookups run.
            CustomActionBarBinding actionbar = CustomActionBarBinding.bind(actionbarView);
            int loaderId = R.id.loader;
            View loaderView = ViewBindings.findChildViewById(rootView, R.id.loader);
            if (loaderView != null) {
                LoaderViewBinding loader = LoaderViewBinding.bind(loaderView);
                int txtMessageId = R.id.txtMessage;
                TextView txtMessage = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtMessage);
                if (txtMessage != null) {
                    return new ActivityCheckinLocationReportBinding((LinearLayout) rootView, actionbar, loader, txtMessage);
                }
                // Reached when the action bar and the loader were found but txtMessage was not.
                id = txtMessageId;
            } else {
                // Reached when the loader was not found; if the action bar was the missing view,
                // id keeps its first value, R.id.actionbar.
                id = loaderId;
            }
        }
        // If the loader is missing, id equals R.id.loader, and the message ends with the name of
        // the form package:id/loader.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
