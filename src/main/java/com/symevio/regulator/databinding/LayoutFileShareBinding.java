/*
 * Holds typed references to the file-share layout's button, count text and image so callers can
 * reach them without their own id lookups. An instance is made by either inflate overload, which
 * inflates the layout and passes the new root to bind, or by calling bind on a view already
 * inflated from that layout. bind resolves every required child before the private constructor
 * runs, so a returned binding never holds a null view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class LayoutFileShareBinding implements ViewBinding {
  /**
   * Returned by getRoot, and the very same object as fileShare.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnShare;

  /**
   * Filled with the root itself, cast rather than searched for, so changes to it apply to
   * getRoot() too.
   */
  @NonNull
  public final FrameLayout fileShare;

  @NonNull
  public final TextView fileShareCount;

  @NonNull
  public final ImageView imgShare;

  private LayoutFileShareBinding(@NonNull FrameLayout rootView, @NonNull Button btnShare,
      @NonNull FrameLayout fileShare, @NonNull TextView fileShareCount,
      @NonNull ImageView imgShare) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.fileShare = fileShare;
    this.fileShareCount = fileShareCount;
    this.imgShare = imgShare;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFileShareBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root gets no layout params from a parent until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFileShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false keeps
    // the root detached so attaching happens only below; attachToParent true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_file_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFileShareBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, before the remaining
      // lookups run.
      FrameLayout fileShare = (FrameLayout) rootView;

      id = R.id.fileShareCount;
      TextView fileShareCount = ViewBindings.findChildViewById(rootView, id);
      if (fileShareCount == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      return new LayoutFileShareBinding((FrameLayout) rootView, btnShare, fileShare, fileShareCount,
          imgShare);
    }
    // Reached only by a break, so id holds the first missing view in lookup order; if
    // fileShareCount and imgShare are both absent, only fileShareCount is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
