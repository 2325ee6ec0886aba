/*
 * Binds info_popup and exposes only its root, which must be a LinearLayout; bind does no child
 * lookups.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevio.regulator.R;

public final class InfoPopupBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

private InfoPopupBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
}

@Override
@NonNull
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static InfoPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static InfoPopupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.info_popup, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static InfoPopupBinding bind(@NonNull View rootView) {
    // An explicit null check, since nothing else dereferences rootView; after it, the cast below
    // throws ClassCastException if the root is not a LinearLayout.
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    return new InfoPopupBinding((LinearLayout) rootView);
}
}
