/*
 * Binds the dialog_photo_upload layout to three buttons (browse, cancel, new photo) and a title.
 * inflate builds the view tree from that layout and passes its root to bind. bind searches for
 * each view by id and throws a NullPointerException naming the first one missing. Callers attach
 * click handlers to the buttons and show getRoot().
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogPhotoUploadBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts to LinearLayout, so a different root type cannot be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBrowsePhoto;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnNewPhoto;

  @NonNull
  public final TextView txtTitle;

  private DialogPhotoUploadBinding(@NonNull LinearLayout rootView, @NonNull Button btnBrowsePhoto,
      @NonNull Button btnCancel, @NonNull Button btnNewPhoto, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBrowsePhoto = btnBrowsePhoto;
    this.btnCancel = btnCancel;
    this.btnNewPhoto = btnNewPhoto;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoUploadBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using parent only for layout params; attachToParent true then calls
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_photo_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoUploadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go btnBrowsePhoto, btnCancel, btnNewPhoto, txtTitle, with id set first each time. If
    // btnCancel is the only view missing, the error names btnCancel and the last two are never
    // searched.
    missingId: {
      id = R.id.btnBrowsePhoto;
      Button btnBrowsePhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowsePhoto == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnNewPhoto;
      Button btnNewPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnNewPhoto == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // All four views were found; a root that is not a LinearLayout throws ClassCastException at
      // this cast.
      return new DialogPhotoUploadBinding((LinearLayout) rootView, btnBrowsePhoto, btnCancel,
          btnNewPhoto, txtTitle);
    }
    // Reports the missing view by resource name, taken from the last id assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
