/*
 * Binds the cell_universal_file layout to typed references for two ImageViews, a FrameLayout, a
 * LoadingWheel and a TextView. It also holds frameContent, which is the LinearLayout root itself.
 * The inflate overloads hand the inflated root to bind, which resolves the five children by id,
 * reuses the root for frameContent, and throws for the first child not found.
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

public final class CellUniversalFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final FrameLayout btnShareFrame;

  /**
   * This is always the same object as rootView, so changes made through it, such as padding or
   * visibility, apply to the whole cell.
   */
  @NonNull
  public final LinearLayout frameContent;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalFileBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnShare,
      @NonNull FrameLayout btnShareFrame, @NonNull LinearLayout frameContent,
      @NonNull ImageView imgAttachment, @NonNull LoadingWheel spinner, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.btnShareFrame = btnShareFrame;
    this.frameContent = frameContent;
    this.imgAttachment = imgAttachment;
    this.spinner = spinner;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_file, parent, false);
    // A true attachToParent needs a non-null parent; the view is added after inflation so that
    // bind still receives the cell root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalFileBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnShareFrame;
      FrameLayout btnShareFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnShareFrame == null) {
        break missingId;
      }

      // This field has no lookup, because child lookups search below the root. The root view
      // itself is taken and cast instead, with no id recorded for the error message.
      LinearLayout frameContent = (LinearLayout) rootView;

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

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView is passed twice, as the root and as frameContent. A root that is not a
      // LinearLayout already fails at the cast above, once btnShare and btnShareFrame have been
      // found.
      return new CellUniversalFileBinding((LinearLayout) rootView, btnShare, btnShareFrame,
          frameContent, imgAttachment, spinner, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
