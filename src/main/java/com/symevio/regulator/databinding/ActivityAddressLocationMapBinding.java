/*
 * Wraps the address location map screen's layout. No child views are bound by id, so the binding
 * carries only the linear root. inflate builds the tree, and bind wraps whatever root it is given
 * without doing any lookups.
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

public final class ActivityAddressLocationMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAddressLocationMapBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddressLocationMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressLocationMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params, so the inflated view itself is returned. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_address_location_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressLocationMapBinding bind(@NonNull View rootView) {
    // Casting null would succeed and store a null root, so a null root is rejected here instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityAddressLocationMapBinding((LinearLayout) rootView);
  }
}
