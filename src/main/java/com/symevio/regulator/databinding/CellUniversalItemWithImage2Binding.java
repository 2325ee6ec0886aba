/*
 * Holds typed references into an image cell: a LinearLayout root, an inner cellBody layout, an
 * ImageView and a title TextView. inflate passes the new view to bind, which resolves cellBody,
 * imgImage and txtTitle by ID in that order. content is not looked up; bind takes it from the
 * root, so content and getRoot() are the same object. Any missing ID ends in NullPointerException
 * naming that ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalItemWithImage2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellBody;

  /**
   * Always the root view itself, because bind casts the root into it and does no ID lookup.
   */
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalItemWithImage2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBody, @NonNull LinearLayout content, @NonNull ImageView imgImage,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cellBody = cellBody;
    this.content = content;
    this.imgImage = imgImage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalItemWithImage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalItemWithImage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then optionally calling addView means parent can be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.cell_universal_item_with_image_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalItemWithImage2Binding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      // cellBody is checked before the root is cast. A missing cellBody is therefore reported even
      // when the root has the wrong type.
      id = R.id.cellBody;
      LinearLayout cellBody = ViewBindings.findChildViewById(rootView, id);
      if (cellBody == null) {
        break missingId;
      }

      // From here on, a root that is not a LinearLayout throws ClassCastException, before imgImage
      // or txtTitle is checked.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalItemWithImage2Binding((LinearLayout) rootView, cellBody, content,
          imgImage, txtTitle);
    }
    // If imgImage and txtTitle are both absent, id is R.id.imgImage at the break, and only that
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
