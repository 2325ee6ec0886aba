/*
 * Binds the list screen layout: a content frame, a list view, an empty-result text view and the
 * root row. The inflate methods build the tree and pass it to bind. bind resolves the three
 * children in order and either constructs the binding with all fields set or throws a
 * NullPointerException naming the first missing ID.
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

public final class ActivityListviewBinding implements ViewBinding {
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

  private ActivityListviewBinding(@NonNull LinearLayout rootView,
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
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to the addView below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityListviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null and break out of the block, carrying the ID being searched
    // into the error path.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // linearLayout aliases the root rather than a child, so both fields point at one
      // LinearLayout.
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

      return new ActivityListviewBinding((LinearLayout) rootView, contentArea, linearLayout,
          listView, txtNothingFound);
    }
    // For example, a tree with contentArea and listView but no txtNothingFound reports
    // txtNothingFound, because that was the last ID assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
