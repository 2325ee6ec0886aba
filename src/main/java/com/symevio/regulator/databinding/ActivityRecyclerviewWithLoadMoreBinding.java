/*
 * Holds typed references to the activity_recyclerview_with_load_more layout: a LinearLayout root
 * reached through getRoot, plus the contentArea, recyclerView and txtNothingFound children.
 * Callers get an instance from inflate, which inflates and optionally attaches before calling
 * bind, or from bind on an existing root. The fields are final and are set once by the private
 * constructor.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityRecyclerviewWithLoadMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityRecyclerviewWithLoadMoreBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull RecyclerView recyclerView,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.recyclerView = recyclerView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecyclerviewWithLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecyclerviewWithLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's own root, and adding it to parent
    // separately keeps that root for bind. Calling with attachToParent true and no parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activity_recyclerview_with_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecyclerviewWithLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each null check breaks out with id still set to the view it was looking for, so the message
    // after the block names exactly that view.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityRecyclerviewWithLoadMoreBinding((LinearLayout) rootView, contentArea,
          recyclerView, txtNothingFound);
    }
    // getResourceName turns the int id into its package:type/name form so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
