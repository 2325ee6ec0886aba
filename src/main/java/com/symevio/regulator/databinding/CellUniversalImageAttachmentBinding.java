/*
 * Holds typed references to the seven children of one cell_universal_image_attachment view tree
 * under a LinearLayout root: three image views, a frame, a LoadingWheel and two text views. The
 * static inflate methods create the tree from the layout resource and delegate to bind. bind looks
 * up each child by ID in a fixed order and builds the object only when all seven are present. All
 * fields are final, so a binding stays tied to the tree it was built from.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalImageAttachmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCheck;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtSize;

  private CellUniversalImageAttachmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCheck, @NonNull ImageView btnDelete,
      @NonNull FrameLayout frameLayout, @NonNull ImageView image, @NonNull LoadingWheel spinner,
      @NonNull TextView txtName, @NonNull TextView txtSize) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnDelete = btnDelete;
    this.frameLayout = frameLayout;
    this.image = image;
    this.spinner = spinner;
    this.txtName = txtName;
    this.txtSize = txtSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalImageAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the root's XML layout_ attributes are not turned
    // into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalImageAttachmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns the layout root; the parent still
    // decides which LayoutParams type the root gets.
    View root = inflater.inflate(R.layout.cell_universal_image_attachment, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalImageAttachmentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its ID, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnCheck;
      ImageView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The LoadingWheel type is enforced by the cast at this assignment: a view of another class
      // under this ID throws ClassCastException, not the missing-view exception.
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
        break missingId;
      }

      // The root cast comes last, after every child lookup, so a root that is not a LinearLayout
      // throws ClassCastException only once all seven children exist.
      return new CellUniversalImageAttachmentBinding((LinearLayout) rootView, btnCheck, btnDelete,
          frameLayout, image, spinner, txtName, txtSize);
    }
    // id still holds the ID that failed. Example: a tree without image and txtSize stops at image,
    // the fourth lookup, and names only that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
