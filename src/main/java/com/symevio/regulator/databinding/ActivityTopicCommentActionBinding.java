/*
 * Binds the layout for acting on a topic comment: a RelativeLayout root containing a content
 * frame, a scroll view, a content LinearLayout, a body EditText, and an attachments table with two
 * labels. The inflate overloads inflate activity_topic_comment_action and pass the root to bind.
 * bind fetches seven children in declaration order and casts the root for the relativeLayout
 * field. It either returns a binding whose fields are all non-null or throws naming the first
 * missing ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityTopicCommentActionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editBody;

  @NonNull
  public final LinearLayout llContent;

  /**
   * Not looked up by ID: this is the root view cast to RelativeLayout, so it aliases rootView.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TableLayout tableAttachments;

  @NonNull
  public final TextView txtAttachments;

  @NonNull
  public final TextView txtSelectAttachment;

  private ActivityTopicCommentActionBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull EditText editBody,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout relativeLayout,
      @NonNull ScrollView scrollView, @NonNull TableLayout tableAttachments,
      @NonNull TextView txtAttachments, @NonNull TextView txtSelectAttachment) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.editBody = editBody;
    this.llContent = llContent;
    this.relativeLayout = relativeLayout;
    this.scrollView = scrollView;
    this.tableAttachments = tableAttachments;
    this.txtAttachments = txtAttachments;
    this.txtSelectAttachment = txtSelectAttachment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicCommentActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates an unattached hierarchy; the caller must place getRoot() in a container or window.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicCommentActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only informs layout params. Attachment happens in
    // the addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_topic_comment_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicCommentActionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Each step assigns id first and breaks out on a null result, so the statements after the
    // block always see the ID that failed. Once an earlier view is missing, later views are not
    // checked.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editBody;
      EditText editBody = ViewBindings.findChildViewById(rootView, id);
      if (editBody == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      // This cast sits between lookups and runs only after contentArea, editBody and llContent
      // were found. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tableAttachments;
      TableLayout tableAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableAttachments == null) {
        break missingId;
      }

      id = R.id.txtAttachments;
      TextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachments == null) {
        break missingId;
      }

      id = R.id.txtSelectAttachment;
      TextView txtSelectAttachment = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAttachment == null) {
        break missingId;
      }

      return new ActivityTopicCommentActionBinding((RelativeLayout) rootView, contentArea, editBody,
          llContent, relativeLayout, scrollView, tableAttachments, txtAttachments,
          txtSelectAttachment);
    }
    // The numeric ID becomes a readable resource name, so a missing editBody gives a message
    // ending in ":id/editBody".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
