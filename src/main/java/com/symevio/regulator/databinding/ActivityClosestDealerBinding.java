/*
 * Binds the closest-dealer layout: a root LinearLayout holding a FrameLayout and a RecyclerView.
 * The inflate overloads inflate the layout resource, optionally attach it to a parent, and then
 * call bind. bind looks up the two children in order and returns a binding only when both exist,
 * and otherwise throws an exception that names the id that was not found.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityClosestDealerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout linearLoader;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Only stores the three views; bind guarantees they are non-null.
   */
  private ActivityClosestDealerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout linearLoader, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.linearLoader = linearLoader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClosestDealerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClosestDealerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root its layout params from the parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.activity_closest_dealer, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClosestDealerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break skips to the throw below, with id holding the id whose lookup returned null.
    missingId: {
      id = R.id.linearLoader;
      FrameLayout linearLoader = ViewBindings.findChildViewById(rootView, id);
      if (linearLoader == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws a ClassCastException.
      return new ActivityClosestDealerBinding((LinearLayout) rootView, linearLoader, recyclerView);
    }
    // If linearLoader is found but recyclerView is not, id equals R.id.recyclerView, and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
