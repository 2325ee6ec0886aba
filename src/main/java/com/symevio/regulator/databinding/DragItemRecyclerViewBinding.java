/*
 * Wraps a layout whose root is itself a DragItemRecyclerView, so the holder has no child fields
 * and getRoot returns that view with its own type. bind does no lookups; it only checks for null
 * and casts.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragItemRecyclerView;

public final class DragItemRecyclerViewBinding implements ViewBinding {
  @NonNull
  private final DragItemRecyclerView rootView;

  private DragItemRecyclerViewBinding(@NonNull DragItemRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DragItemRecyclerView getRoot() {
    return this.rootView;
  }

  @NonNull
  public static DragItemRecyclerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DragItemRecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drag_item_recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DragItemRecyclerViewBinding bind(@NonNull View rootView) {
    // The parameter is annotated non-null, but Java callers can still pass null. This check turns
    // that into a NullPointerException naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root element is any other view class.
    return new DragItemRecyclerViewBinding((DragItemRecyclerView) rootView);
  }
}
