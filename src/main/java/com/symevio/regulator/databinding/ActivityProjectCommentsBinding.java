/*
 * Binds the activity_project_comments layout, whose LinearLayout root holds a
 * LoadMoreExpandableListView and a TextView, to final fields. inflate creates the tree, and bind
 * resolves both views by id in order. bind returns the binding only when both views exist;
 * otherwise it throws a NullPointerException that names the first absent id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreExpandableListView;

public final class ActivityProjectCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as LoadMoreExpandableListView, so the layout must use that class under lvComments, or
   * the cast in the lookup fails with ClassCastException.
   */
  @NonNull
  public final LoadMoreExpandableListView lvComments;

  @NonNull
  public final TextView txtNoComments;

  private ActivityProjectCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull LoadMoreExpandableListView lvComments, @NonNull TextView txtNoComments) {
    this.rootView = rootView;
    this.lvComments = lvComments;
    this.txtNoComments = txtNoComments;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_project_comments, parent, false);
    // parent must be non-null when attachToParent is true; the inflation itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectCommentsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.lvComments;
      LoadMoreExpandableListView lvComments = ViewBindings.findChildViewById(rootView, id);
      if (lvComments == null) {
        // If lvComments is missing, txtNoComments is never searched for, even when it is absent
        // too.
        break missingId;
      }

      id = R.id.txtNoComments;
      TextView txtNoComments = ViewBindings.findChildViewById(rootView, id);
      if (txtNoComments == null) {
        break missingId;
      }

      // Both fields are set only here, after both null checks pass, so a returned binding never
      // holds a null view.
      return new ActivityProjectCommentsBinding((LinearLayout) rootView, lvComments, txtNoComments);
    }
    // Gives a name such as "com.symevio.regulator:id/txtNoComments" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
