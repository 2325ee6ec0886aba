/*
 * Binds an editable image cell: a LinearLayout root with an inner body, an edit row holding an
 * EditText and two ImageViews, plus a display image and a title TextView. inflate passes the new
 * tree to bind. bind resolves six IDs in a fixed order and builds the holder only when every one
 * is found. content is the root cast to LinearLayout rather than a looked-up child, so it and
 * getRoot() return the same object.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalItemWithImage2EditableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellBody;

  /**
   * Shares its object with rootView; bind fills both from the same cast root.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView editImage;

  @NonNull
  public final LinearLayout editRow;

  /**
   * Unlike txtTitle, this field is typed EditText, so a view with this ID that is not an EditText
   * would fail when it is assigned in bind.
   */
  @NonNull
  public final EditText editTitle;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalItemWithImage2EditableBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBody, @NonNull LinearLayout content, @NonNull ImageView editImage,
      @NonNull LinearLayout editRow, @NonNull EditText editTitle, @NonNull ImageView imgImage,
      @NonNull ImageView saveButton, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cellBody = cellBody;
    this.content = content;
    this.editImage = editImage;
    this.editRow = editRow;
    this.editTitle = editTitle;
    this.imgImage = imgImage;
    this.saveButton = saveButton;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalItemWithImage2EditableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalItemWithImage2EditableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. With attachToParent true and parent null, the
    // addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_universal_item_with_image_2_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalItemWithImage2EditableBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      // cellBody is the only child checked before the root cast below, so its absence is reported
      // even for a root of the wrong type.
      id = R.id.cellBody;
      LinearLayout cellBody = ViewBindings.findChildViewById(rootView, id);
      if (cellBody == null) {
        break missingId;
      }

      // A non-LinearLayout root throws ClassCastException here, before the five remaining lookups.
      LinearLayout content = (LinearLayout) rootView;

      // The remaining order is editImage, editRow, editTitle, imgImage, saveButton, txtTitle. With
      // editRow and saveButton both missing, the break happens at editRow and only editRow is
      // named.
      id = R.id.editImage;
      ImageView editImage = ViewBindings.findChildViewById(rootView, id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.editRow;
      LinearLayout editRow = ViewBindings.findChildViewById(rootView, id);
      if (editRow == null) {
        break missingId;
      }

      id = R.id.editTitle;
      EditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.saveButton;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. Since cellBody, editRow and
      // content all share the LinearLayout type, and editImage, imgImage and saveButton all share
      // ImageView, a swap among them would still compile.
      return new CellUniversalItemWithImage2EditableBinding((LinearLayout) rootView, cellBody,
          content, editImage, editRow, editTitle, imgImage, saveButton, txtTitle);
    }
    // The message names only the ID in id at the break, never several.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
