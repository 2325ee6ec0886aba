/*
 * Gives typed access to one cell_universal_image view tree, whose root is a FrameLayout, and to
 * its six children: two frames, three image views and a LoadingWheel. inflate creates the tree,
 * adds it to a parent if asked and passes it to bind. bind fetches the six children by ID and
 * stops at the first absent one with a NullPointerException naming it. Otherwise it casts the root
 * and runs the private constructor.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalImageBinding implements ViewBinding {
  /**
   * Typed as FrameLayout, so bind requires the layout's root to be a FrameLayout, unlike the
   * LinearLayout roots of the other cell bindings here.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameEdit;

  @NonNull
  public final FrameLayout frameMenu;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgImg;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final LoadingWheel spinner;

  private CellUniversalImageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameEdit,
      @NonNull FrameLayout frameMenu, @NonNull ImageView imgEdit, @NonNull ImageView imgImg,
      @NonNull ImageView imgMenu, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.frameEdit = frameEdit;
    this.frameMenu = frameMenu;
    this.imgEdit = imgEdit;
    this.imgImg = imgImg;
    this.imgMenu = imgMenu;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the inflater returns the layout root, while the parent still
    // supplies the LayoutParams type for it.
    View root = inflater.inflate(R.layout.cell_universal_image, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalImageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its ID, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.frameEdit;
      FrameLayout frameEdit = ViewBindings.findChildViewById(rootView, id);
      if (frameEdit == null) {
        break missingId;
      }

      id = R.id.frameMenu;
      FrameLayout frameMenu = ViewBindings.findChildViewById(rootView, id);
      if (frameMenu == null) {
        break missingId;
      }

      id = R.id.imgEdit;
      ImageView imgEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.imgImg;
      ImageView imgImg = ViewBindings.findChildViewById(rootView, id);
      if (imgImg == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all six lookups succeed, so a root of another
      // type is detected only when no child is missing.
      return new CellUniversalImageBinding((FrameLayout) rootView, frameEdit, frameMenu, imgEdit,
          imgImg, imgMenu, spinner);
    }
    // Example: if frameMenu and spinner are both missing, the lookups stop at frameMenu, the
    // second one, and the message names it alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
