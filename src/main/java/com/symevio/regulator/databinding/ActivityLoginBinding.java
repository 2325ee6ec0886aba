/*
 * Holds typed references to the activity_login layout: email and password fields, a login button,
 * a forgot text, an image, a message text and an inner LinearLayout. inflate inflates the layout
 * and calls bind, which finds each child in a fixed order and throws a NullPointerException naming
 * the first missing id. The root must be a FrameLayout. It is stored twice, in the private
 * rootView_ returned by getRoot() and in the public rootView field, and both hold the same object.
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

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * The trailing underscore keeps this field apart from the public rootView field below; both are
   * set from the same cast of the root.
   */
  @NonNull
  private final FrameLayout rootView_;

  /**
   * Typed as TextView, so the view under this id may be any TextView subclass, Button included;
   * any other class fails in bind with a ClassCastException.
   */
  @NonNull
  public final TextView btnForgot;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editPassword;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView message;

  /**
   * Reading this field or calling getRoot() yields one and the same FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  private ActivityLoginBinding(@NonNull FrameLayout rootView_, @NonNull TextView btnForgot,
      @NonNull Button btnLogin, @NonNull EditText editEmail, @NonNull EditText editPassword,
      @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull TextView message,
      @NonNull FrameLayout rootView) {
    this.rootView_ = rootView_;
    this.btnForgot = btnForgot;
    this.btnLogin = btnLogin;
    this.editEmail = editEmail;
    this.editPassword = editPassword;
    this.imageView = imageView;
    this.linearLayout = linearLayout;
    this.message = message;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView. Passing parent to inflate
    // only supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in field order, so if both editEmail and editPassword are absent, the message
    // names editEmail.
    missingId: {
      id = R.id.btnForgot;
      TextView btnForgot = ViewBindings.findChildViewById(rootView, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.editEmail;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editPassword;
      EditText editPassword = ViewBindings.findChildViewById(rootView, id);
      if (editPassword == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      // This is a second cast of the same root, feeding the public rootView field; a root that is
      // not a FrameLayout throws a ClassCastException here.
      FrameLayout rootView1 = (FrameLayout) rootView;

      return new ActivityLoginBinding((FrameLayout) rootView, btnForgot, btnLogin, editEmail,
          editPassword, imageView, linearLayout, message, rootView1);
    }
    // For example, a missing message view produces "Missing required view with ID:
    // com.symevio.regulator:id/message".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
