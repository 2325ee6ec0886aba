/*
 * Binds the activity_two_fa layout, whose root is a FrameLayout holding yes and no containers with
 * their images, a LinearLayout, and four text views for device, email, time and title. bind looks
 * up all nine children by ID in a fixed order. It either builds the binding with every field
 * non-null or throws a NullPointerException naming the first missing one. Here linearLayout is a
 * separate child found by ID, not the root, and the root stays a FrameLayout.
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

public final class ActivityTwoFaBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonNo;

  @NonNull
  public final LinearLayout buttonYes;

  @NonNull
  public final ImageView imageNo;

  @NonNull
  public final ImageView imageYes;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtDevice;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtTime;

  @NonNull
  public final TextView txtTitle;

  /**
   * Reached only from bind, after all nine child references were checked.
   */
  private ActivityTwoFaBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonNo,
      @NonNull LinearLayout buttonYes, @NonNull ImageView imageNo, @NonNull ImageView imageYes,
      @NonNull LinearLayout linearLayout, @NonNull TextView txtDevice, @NonNull TextView txtEmail,
      @NonNull TextView txtTime, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.buttonNo = buttonNo;
    this.buttonYes = buttonYes;
    this.imageNo = imageNo;
    this.imageYes = imageYes;
    this.linearLayout = linearLayout;
    this.txtDevice = txtDevice;
    this.txtEmail = txtEmail;
    this.txtTime = txtTime;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTwoFaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTwoFaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the addView below instead of by the inflater; a true flag with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.activity_two_fa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTwoFaBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // The nine lookups run in declaration order, each setting id first. The first null breaks out
    // with id naming that view, so if both imageNo and txtTime are missing, only imageNo is
    // reported.
    missingId: {
      id = R.id.buttonNo;
      LinearLayout buttonNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonNo == null) {
        break missingId;
      }

      id = R.id.buttonYes;
      LinearLayout buttonYes = ViewBindings.findChildViewById(rootView, id);
      if (buttonYes == null) {
        break missingId;
      }

      id = R.id.imageNo;
      ImageView imageNo = ViewBindings.findChildViewById(rootView, id);
      if (imageNo == null) {
        break missingId;
      }

      id = R.id.imageYes;
      ImageView imageYes = ViewBindings.findChildViewById(rootView, id);
      if (imageYes == null) {
        break missingId;
      }

      // Searched like the others, because in this layout the root is a FrameLayout rather than
      // this view.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.txtDevice;
      TextView txtDevice = ViewBindings.findChildViewById(rootView, id);
      if (txtDevice == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtTime;
      TextView txtTime = ViewBindings.findChildViewById(rootView, id);
      if (txtTime == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // This cast is unchecked and throws ClassCastException if the root is not a FrameLayout,
      // even though all children were found.
      return new ActivityTwoFaBinding((FrameLayout) rootView, buttonNo, buttonYes, imageNo,
          imageYes, linearLayout, txtDevice, txtEmail, txtTime, txtTitle);
    }
    // The resource name makes the message readable; it ends in ":id/buttonYes" when that container
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
