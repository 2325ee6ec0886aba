/*
 * Binds the cell_user_settings_main layout, a LinearLayout root holding a frame, an avatar image,
 * a LoadingWheel and a full-name text, to typed fields. inflate produces the root, and bind
 * resolves the four children by id in a fixed order. bind throws with the resource name of the
 * first missing view. Fields are final, so a binding stays tied to the views it was built from.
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

public final class CellUserSettingsMainBinding implements ViewBinding {
  /**
   * Private and returned by getRoot, whose return type narrows View to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtUserFullName;

  private CellUserSettingsMainBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frame,
      @NonNull ImageView imgAvatar, @NonNull LoadingWheel spinner,
      @NonNull TextView txtUserFullName) {
    this.rootView = rootView;
    this.frame = frame;
    this.imgAvatar = imgAvatar;
    this.spinner = spinner;
    this.txtUserFullName = txtUserFullName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so layout params declared on the root that need a container are not
   * applied, and the view is left unattached.
   */
  @NonNull
  public static CellUserSettingsMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserSettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so bind gets this layout's root rather than parent; attaching
    // happens through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_user_settings_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserSettingsMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Example: when frame and imgAvatar exist but spinner does not, id is R.id.spinner at the
    // break and txtUserFullName is not searched.
    missingId: {
      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtUserFullName;
      TextView txtUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFullName == null) {
        break missingId;
      }

      return new CellUserSettingsMainBinding((LinearLayout) rootView, frame, imgAvatar, spinner,
          txtUserFullName);
    }
    // getResourceName converts the int id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
