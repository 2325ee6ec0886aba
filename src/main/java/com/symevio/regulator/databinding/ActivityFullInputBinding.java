/*
 * Gives typed access to the views of the activity_full_input layout. The inflate overloads build
 * the tree and hand its root to bind. bind finds six child views by id, reuses the root as
 * llLayout, and constructs the binding only when every lookup succeeds, so each field is set once
 * and is non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.EditTextV2;

public final class ActivityFullInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as EditTextV2, so the view under this id must be that class or a subclass, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final EditTextV2 editCommentText;

  @NonNull
  public final ImageView imgAttachmentAdd;

  @NonNull
  public final LinearLayout linearAddReply;

  /**
   * The root itself, not a lookup; the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ImageView smallScreen;

  @NonNull
  public final TableLayout tableCommentAttachments;

  @NonNull
  public final TextView txtDone;

  private ActivityFullInputBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextV2 editCommentText, @NonNull ImageView imgAttachmentAdd,
      @NonNull LinearLayout linearAddReply, @NonNull LinearLayout llLayout,
      @NonNull ImageView smallScreen, @NonNull TableLayout tableCommentAttachments,
      @NonNull TextView txtDone) {
    this.rootView = rootView;
    this.editCommentText = editCommentText;
    this.imgAttachmentAdd = imgAttachmentAdd;
    this.linearAddReply = linearAddReply;
    this.llLayout = llLayout;
    this.smallScreen = smallScreen;
    this.tableCommentAttachments = tableCommentAttachments;
    this.txtDone = txtDone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so it returns the new root instead of parent; parent still
   * supplies layout params. A true attachToParent needs a non-null parent.
   */
  @NonNull
  public static ActivityFullInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups follow field order and stop at the first miss, so if linearAddReply and txtDone are
   * both absent, only linearAddReply is named.
   */
  @NonNull
  public static ActivityFullInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.editCommentText;
      EditTextV2 editCommentText = ViewBindings.findChildViewById(rootView, id);
      if (editCommentText == null) {
        break missingId;
      }

      id = R.id.imgAttachmentAdd;
      ImageView imgAttachmentAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentAdd == null) {
        break missingId;
      }

      id = R.id.linearAddReply;
      LinearLayout linearAddReply = ViewBindings.findChildViewById(rootView, id);
      if (linearAddReply == null) {
        break missingId;
      }

      // Sets no id, so a root that is not a LinearLayout raises ClassCastException here, not the
      // missing-view error.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.smallScreen;
      ImageView smallScreen = ViewBindings.findChildViewById(rootView, id);
      if (smallScreen == null) {
        break missingId;
      }

      id = R.id.tableCommentAttachments;
      TableLayout tableCommentAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableCommentAttachments == null) {
        break missingId;
      }

      id = R.id.txtDone;
      TextView txtDone = ViewBindings.findChildViewById(rootView, id);
      if (txtDone == null) {
        break missingId;
      }

      return new ActivityFullInputBinding((LinearLayout) rootView, editCommentText,
          imgAttachmentAdd, linearAddReply, llLayout, smallScreen, tableCommentAttachments,
          txtDone);
    }
    // Reached only by a break; getResourceName turns the failing id into a readable
    // package:id/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
