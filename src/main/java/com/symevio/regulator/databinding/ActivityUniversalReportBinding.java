/*
 * Binds the universal report layout: a LinearLayout root with a content frame, a comment EditText
 * and two TextViews. bind finds the four children by ID and casts the root for getRoot. It returns
 * a binding with all fields set, or throws a NullPointerException naming the first missing view.
 * Both inflate overloads pass through bind, so inflating and binding an existing view are checked
 * the same way.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityUniversalReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editComment;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtReport;

  private ActivityUniversalReportBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull EditText editComment, @NonNull TextView txtComment,
      @NonNull TextView txtReport) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.editComment = editComment;
    this.txtComment = txtComment;
    this.txtReport = txtReport;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUniversalReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUniversalReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is not left to the inflater; the addView below does it and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_universal_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUniversalReportBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // id is overwritten before each search, so after a break it names the view that returned null,
    // and the views after it are not searched.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editComment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.txtComment;
      TextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
        break missingId;
      }

      id = R.id.txtReport;
      TextView txtReport = ViewBindings.findChildViewById(rootView, id);
      if (txtReport == null) {
        break missingId;
      }

      // This cast is unchecked; a root that is not a LinearLayout throws ClassCastException at
      // this point.
      return new ActivityUniversalReportBinding((LinearLayout) rootView, contentArea, editComment,
          txtComment, txtReport);
    }
    // Gives a message ending in ":id/editComment" when the comment field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
