/*
 * Binds R.layout.framgent_map but exposes only its root View; no child lookup or cast happens, so
 * a root of any view type is accepted.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevio.regulator.R;

public final class FramgentMapBinding implements ViewBinding {
@NonNull
private final View rootView;

private FramgentMapBinding(@NonNull View rootView) {
    this.rootView = rootView;
}

@Override
@NonNull
public View getRoot() {
    return rootView;
}

@NonNull
public static FramgentMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static FramgentMapBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.framgent_map, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static FramgentMapBinding bind(@NonNull View rootView) {
    // Without child lookups nothing else here would touch rootView, so this explicit check makes a
    // null root fail at once with the message "rootView".
    if (rootView == null) {
        throw new NullPointerException("rootView");
    }

    return new FramgentMapBinding(rootView);
}
}
