/*
 * Binds the modal list layout: a content frame, a list view, an empty-result text view and the
 * root row. inflate builds the tree and hands it to bind. bind looks up the three children in
 * order, so a returned binding always has every field set, and any absent child produces a
 * NullPointerException naming it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityListviewModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityListviewModalBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout linearLayout,
      @NonNull ListView listView, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityListviewModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListviewModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; with attachToParent true it must be non-null,
    // because it receives the addView call.
    View root = inflater.inflate(R.layout.activity_listview_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListviewModalBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor and lands on the error path with id still set to the view
    // that was not found.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // The root doubles as linearLayout, so a non-LinearLayout root throws a ClassCastException
      // here, not the missing-view exception.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityListviewModalBinding((LinearLayout) rootView, contentArea, linearLayout,
          listView, txtNothingFound);
    }
    // For example, if contentArea is found but listView is absent, id is listView and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
