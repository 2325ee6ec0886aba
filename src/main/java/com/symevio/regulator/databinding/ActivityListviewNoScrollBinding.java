/*
 * Binds a list layout whose list is a CustomListView, together with a content frame, an
 * empty-result text view and the root row. inflate builds the tree and passes it to bind. bind
 * resolves the children in order and either builds the binding or throws a NullPointerException
 * naming the first missing ID.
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
import com.symevio.regulator.extra.globalClasses.CustomListView;

public final class ActivityListviewNoScrollBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final CustomListView listView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityListviewNoScrollBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout linearLayout,
      @NonNull CustomListView listView, @NonNull TextView txtNothingFound) {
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
  public static ActivityListviewNoScrollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListviewNoScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The manual addView below means parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_listview_no_scroll, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListviewNoScrollBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // linearLayout is the root itself, cast once more, so it equals getRoot.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.listView;
      // The listView ID must resolve to a CustomListView. A plain ListView under that ID is found
      // but fails with a ClassCastException at this assignment rather than taking the missing-view
      // path.
      CustomListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityListviewNoScrollBinding((LinearLayout) rootView, contentArea, linearLayout,
          listView, txtNothingFound);
    }
    // For example, a tree missing txtNothingFound after the other two are found reports
    // txtNothingFound, the last ID assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
