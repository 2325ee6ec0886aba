/*
 * Binds the activity_reset_password_change layout, whose root is a FrameLayout, to seven typed
 * children: two Buttons, two EditTexts, an ImageView, an inner LinearLayout and a TextView.
 * inflate creates the root without attaching it, optionally adds it to a parent, and passes it to
 * bind. bind resolves the children in alphabetical order of their field names and stops at the
 * first one that is null, so the thrown message names only that view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityResetPasswordChangeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnChangePassword;

  @NonNull
  public final EditText editNewPassword;

  @NonNull
  public final EditText editNewPasswordConfirm;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtInfo;

  private ActivityResetPasswordChangeBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCancel, @NonNull Button btnChangePassword,
      @NonNull EditText editNewPassword, @NonNull EditText editNewPasswordConfirm,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView txtInfo) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnChangePassword = btnChangePassword;
    this.editNewPassword = editNewPassword;
    this.editNewPasswordConfirm = editNewPasswordConfirm;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.txtInfo = txtInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetPasswordChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetPasswordChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the FrameLayout root itself. Passing parent only
    // lets it provide layout params.
    View root = inflater.inflate(R.layout.activity_reset_password_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityResetPasswordChangeBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If editNewPassword and txtInfo were both absent, the break at
    // the editNewPassword check fires first and the error names editNewPassword.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnChangePassword;
      Button btnChangePassword = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePassword == null) {
        break missingId;
      }

      id = R.id.editNewPassword;
      EditText editNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (editNewPassword == null) {
        break missingId;
      }

      id = R.id.editNewPasswordConfirm;
      EditText editNewPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (editNewPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Here linearLayout is a descendant of the FrameLayout root and must be found like any other
      // child. It cannot be the root, because findChildViewById searches only below it.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      // The two EditText arguments share a type, so swapping editNewPassword and
      // editNewPasswordConfirm here would compile yet bind the wrong fields; the same holds for
      // the two Buttons.
      return new ActivityResetPasswordChangeBinding((FrameLayout) rootView, btnCancel,
          btnChangePassword, editNewPassword, editNewPasswordConfirm, imageView, linearLayout,
          txtInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
