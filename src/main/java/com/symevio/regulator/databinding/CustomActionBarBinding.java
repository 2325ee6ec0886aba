/*
 * Inflates custom_action_bar or wraps an already inflated copy of it. bind looks up the four
 * required child views once and keeps them with the root for typed access. Both inflate overloads
 * end in bind, which either returns a complete binding or throws.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;

/**
 * Typed handles to the views of custom_action_bar. Every field is non-null once bind returns.
 */
public final class CustomActionBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOption;

  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final AutoResizeTextView txtLayoutName;

  /**
   * Private, so instances come only from bind.
   */
  private CustomActionBarBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnOption, @NonNull FrameLayout frameHeader,
      @NonNull AutoResizeTextView txtLayoutName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOption = btnOption;
    this.frameHeader = frameHeader;
    this.txtLayoutName = txtLayoutName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomActionBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the root by hand, so bind receives the layout's own root rather
    // than the parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_action_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomActionBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // findChildViewById searches below rootView and skips the root itself.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOption;
      TextView btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      id = R.id.frameHeader;
      FrameLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameHeader == null) {
        break missingId;
      }

      id = R.id.txtLayoutName;
      AutoResizeTextView txtLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutName == null) {
        break missingId;
      }

      // The root is the layout's outer FrameLayout; frameHeader is its child.
      return new CustomActionBarBinding((FrameLayout) rootView, btnCancel, btnOption, frameHeader,
          txtLayoutName);
    }
    // Turns the first missing id into its resource name for the message, for example
    // com.symevio.regulator:id/btnOption.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
