/*
 * Binds the grid_image_cell layout, whose root must be a LinearLayout, to typed fields for a
 * BadgeView, a CardView, an ImageView and a LoadingWheel, and exposes the root under a second
 * name. inflate builds the view tree and passes its root to bind. bind checks each child by id in
 * a fixed order and throws, naming the first absent id, before any binding exists.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class GridImageCellBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final BadgeView badgeUnread;

@NonNull
public final CardView cardView;

/**
 * The same object as rootView, since bind assigns the cast root here instead of searching by id;
 * changing one field's view changes the other's.
 */
@NonNull
public final LinearLayout frameContent;

@NonNull
public final ImageView imgAttachment;

@NonNull
public final LoadingWheel spinner;

private GridImageCellBinding(@NonNull LinearLayout rootView, @NonNull BadgeView badgeUnread,
        @NonNull CardView cardView, @NonNull LinearLayout frameContent,
        @NonNull ImageView imgAttachment, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.badgeUnread = badgeUnread;
    this.cardView = cardView;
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
public static GridImageCellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static GridImageCellBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here even when attachToParent is true; the add below keeps bind working on the
    // layout's root, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.grid_image_cell, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static GridImageCellBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
        id = R.id.badgeUnread;
        BadgeView badgeUnread = ViewBindings.findChildViewById(rootView, id);
        if (badgeUnread == null) {
            break missingId;
        }

        id = R.id.cardView;
        CardView cardView = ViewBindings.findChildViewById(rootView, id);
        if (cardView == null) {
            break missingId;
        }

        // This cannot break out of the block, but if the root is not a LinearLayout it throws
        // ClassCastException here, after badgeUnread and cardView were found and before
        // imgAttachment is searched.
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

        return new GridImageCellBinding((LinearLayout) rootView, badgeUnread, cardView,
                frameContent, imgAttachment, spinner);
    }
    // id still holds the failed lookup's value because no later assignment ran; a missing
    // cardView, for example, leaves R.id.cardView, and the message names cardView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
