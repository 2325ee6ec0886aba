/*
 * Binds the notifications info layout, whose only referenced view is its RelativeLayout root. bind
 * does no child lookups, so it can fail in only two ways: a null rootView raises
 * NullPointerException with message "rootView", and a root of another type raises
 * ClassCastException.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevio.regulator.R;

public final class ActivityNotificationsInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relative;

  private ActivityNotificationsInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relative) {
    this.rootView = rootView;
    this.relative = relative;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached with the parent supplied for layout params; a true attachToParent needs
    // a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_notifications_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup is done here: relative and rootView are the same view, which getRoot() also
    // returns.
    RelativeLayout relative = (RelativeLayout) rootView;

    return new ActivityNotificationsInfoBinding((RelativeLayout) rootView, relative);
  }
}
