/*
 * Wraps the fragment_dealer_accounting_logs_widget layout, whose root is a FrameLayout. The
 * binding resolves no child views, so it holds only the root, and bind can fail only on a null
 * view or a root of another type.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevio.regulator.R;

public final class FragmentDealerAccountingLogsWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Takes only the root, because this binding declares no child fields.
   */
  private FragmentDealerAccountingLogsWidgetBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerAccountingLogsWidgetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerAccountingLogsWidgetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dealer_accounting_logs_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealerAccountingLogsWidgetBinding bind(@NonNull View rootView) {
    // With no children to look up, this explicit check is the only way bind reports bad input
    // before the cast; it guards against null even though the parameter is marked @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a FrameLayout.
    return new FragmentDealerAccountingLogsWidgetBinding((FrameLayout) rootView);
  }
}
