/*
 * Gives typed access to the views of the cell_universal_attachment_small layout, whose root is a
 * plain FrameLayout with no swipe container. inflate creates the layout, optionally adds it to a
 * parent, and delegates to bind. bind checks five child IDs in order and fails on the first one it
 * cannot find. The root doubles as the swipeLayout field, so code written for the larger
 * attachment cell can keep using that field name against this layout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalAttachmentSmallBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object held in swipeLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final LoadingWheel spinner;

  /**
   * Holds the root FrameLayout itself, not a child view, and is typed FrameLayout rather than
   * SwipeLayout.
   */
  @NonNull
  public final FrameLayout swipeLayout;

  private CellUniversalAttachmentSmallBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView btnDelete, @NonNull EditText editTitle, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imgAttachment, @NonNull LoadingWheel spinner,
      @NonNull FrameLayout swipeLayout) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.editTitle = editTitle;
    this.frameLayout = frameLayout;
    this.imgAttachment = imgAttachment;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalAttachmentSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalAttachmentSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root correct layout parameters. Attaching is left to the next
    // step so that the inflater returns the cell root rather than the parent.
    View root = inflater.inflate(R.layout.cell_universal_attachment_small, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalAttachmentSmallBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so breaking out leaves it pointing at the missing view
    // for the error message.
    missingId: {
      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.editTitle;
      EditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgAttachment;
      ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast without a lookup. A root of another type throws ClassCastException here.
      FrameLayout swipeLayout = (FrameLayout) rootView;

      return new CellUniversalAttachmentSmallBinding((FrameLayout) rootView, btnDelete, editTitle,
          frameLayout, imgAttachment, spinner, swipeLayout);
    }
    // Reached only after a break. For example, a layout lacking spinner yields a message naming
    // R.id.spinner's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
