/*
 * Binds the cell_dealer_widget_special_edit layout, whose LinearLayout root must contain an
 * ImageView with id editButton, and fails on construction if it does not.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellDealerWidgetSpecialEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView editButton;

    private CellDealerWidgetSpecialEditBinding(@NonNull LinearLayout rootView, @NonNull ImageView editButton) {
        this.rootView = rootView;
        this.editButton = editButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDealerWidgetSpecialEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDealerWidgetSpecialEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching happens separately through addView,
        // which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.cell_dealer_widget_special_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDealerWidgetSpecialEditBinding bind(@NonNull View rootView) {
        int id;
        // Only one id is looked up, so editButton is the only name the exception below can report.
        missingId: {
            id = R.id.editButton;
            ImageView editButton = ViewBindings.findChildViewById(rootView, id);
            if (editButton == null) {
                break missingId;
            }

            // The root is cast only after editButton is found. A non-LinearLayout root throws
            // ClassCastException here.
            return new CellDealerWidgetSpecialEditBinding((LinearLayout) rootView, editButton);
        }
        // Builds the message from the package-qualified resource name of editButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
