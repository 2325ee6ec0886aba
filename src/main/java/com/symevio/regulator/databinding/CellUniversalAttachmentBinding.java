/*
 * Connects the views of the cell_universal_attachment layout to typed fields, so callers can use
 * them without looking up IDs themselves. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up each required child by ID in a fixed order and creates the holder
 * only when every one is present. The root must be a SwipeLayout, reachable through getRoot and
 * also through the swipeLayout field. A missing child makes bind throw a NullPointerException that
 * names the resource of the first absent ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class CellUniversalAttachmentBinding implements ViewBinding {
  /**
   * The inflated top-level view. getRoot returns it, and swipeLayout refers to this same object,
   * because bind passes the one rootView cast twice.
   */
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final FrameLayout bottomWrapper;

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

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtSize;

  private CellUniversalAttachmentBinding(@NonNull SwipeLayout rootView,
      @NonNull FrameLayout bottomWrapper, @NonNull ImageView btnDelete,
      @NonNull EditText editTitle, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imgAttachment, @NonNull LoadingWheel spinner,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.editTitle = editTitle;
    this.frameLayout = frameLayout;
    this.imgAttachment = imgAttachment;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters. Attaching
    // happens below by hand, because letting the inflater attach would make it return the parent
    // instead of the new root that bind needs.
    View root = inflater.inflate(R.layout.cell_universal_attachment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalAttachmentBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Any failed lookup breaks out of this block to the error path below. Reaching the return
    // means all seven child lookups succeeded.
    missingId: {
      id = R.id.bottom_wrapper;
      FrameLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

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

      // Not a lookup: the root itself fills this field. A root that is not a SwipeLayout therefore
      // fails with ClassCastException, not with the missing-ID message.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      return new CellUniversalAttachmentBinding((SwipeLayout) rootView, bottomWrapper, btnDelete,
          editTitle, frameLayout, imgAttachment, spinner, swipeLayout, txtSize);
    }
    // Example: if editTitle is absent, id still equals R.id.editTitle, so the message ends with
    // that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
