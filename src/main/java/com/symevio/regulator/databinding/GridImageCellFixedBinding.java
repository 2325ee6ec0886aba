/*
 * Binds grid_image_cell_fixed the same way as the plain grid cell, minus the card view: a
 * BadgeView, an ImageView and a LoadingWheel are looked up by id, and the LinearLayout root
 * doubles as frameContent. inflate hands its root to bind, which throws naming the first missing
 * id.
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
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class GridImageCellFixedBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final BadgeView badgeUnread;

/**
 * Holds the root itself, not a separate child, so it is the same view that getRoot returns.
 */
@NonNull
public final LinearLayout frameContent;

@NonNull
public final ImageView imgAttachment;

@NonNull
public final LoadingWheel spinner;

private GridImageCellFixedBinding(@NonNull LinearLayout rootView,
        @NonNull BadgeView badgeUnread, @NonNull LinearLayout frameContent,
        @NonNull ImageView imgAttachment, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.badgeUnread = badgeUnread;
    this.frameContent = frameContent;
    this.imgAttachment = imgAttachment;
    this.spinner = spinner;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static GridImageCellFixedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static GridImageCellFixedBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the add happens afterwards through
    // parent.addView.
    View root = inflater.inflate(R.layout.grid_image_cell_fixed, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static GridImageCellFixedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.badgeUnread;
        BadgeView badgeUnread = ViewBindings.findChildViewById(rootView, id);
        if (badgeUnread == null) {
            break missingId;
        }

        // The cast sits between two lookups. A non-LinearLayout root therefore throws
        // ClassCastException after badgeUnread was found but before imgAttachment and spinner are
        // checked.
        LinearLayout frameContent = (LinearLayout) rootView;

        id = R.id.imgAttachment;
        ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
        if (imgAttachment == null) {
            break missingId;
        }

        id = R.id.spinner;
        LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
        if (spinner == null) {
            break missingId;
        }

        return new GridImageCellFixedBinding((LinearLayout) rootView, badgeUnread, frameContent,
                imgAttachment, spinner);
    }
    // Reached only after a break, with id still set to the absent child; a missing spinner gives a
    // message naming spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
