/*
 * Binds the grid screen layout: a content frame, a load-more grid, an empty-result text view and
 * the root row. Instances come from inflate, which builds the tree and defers to bind, or from
 * bind on an existing tree. Either way the binding exists only if every required child was found;
 * otherwise a NullPointerException naming the missing ID is thrown.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;

public final class ActivityGridviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadMoreGridView loadMoreGridView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityGridviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout linearLayout,
      @NonNull LoadMoreGridView loadMoreGridView, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.linearLayout = linearLayout;
    this.loadMoreGridView = loadMoreGridView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout parameters; with attachToParent true, parent must
    // be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGridviewBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the constructor to the error path, with id still holding the ID that
    // was being searched at that moment.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // linearLayout is the root view cast, not a separate child, so it and getRoot return the
      // same object.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.loadMoreGridView;
      LoadMoreGridView loadMoreGridView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreGridView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityGridviewBinding((LinearLayout) rootView, contentArea, linearLayout,
          loadMoreGridView, txtNothingFound);
    }
    // For example, a tree with contentArea and loadMoreGridView but no txtNothingFound reaches
    // here with id set to txtNothingFound, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
