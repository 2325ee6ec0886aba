/*
 * Binds the close-variant modal toolbar layout: a close button, an option button, an auto-resizing
 * title and the header frame are resolved once and kept as final fields. Inflation always goes
 * through bind, so every instance holds all four non-null references. If any child is absent, bind
 * throws before constructing anything.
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

public final class LayoutToolbarModalCloseBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnOption;

  /**
   * Not a child lookup; it is the root view cast to FrameLayout, so it and getRoot() return the
   * same object.
   */
  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final AutoResizeTextView txtLayoutName;

  private LayoutToolbarModalCloseBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnOption, @NonNull FrameLayout frameHeader,
      @NonNull AutoResizeTextView txtLayoutName) {
    this.rootView = rootView;
    this.btnClose = btnClose;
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
  public static LayoutToolbarModalCloseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarModalCloseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so parent is only used for layout
    // parameters; addView then runs on it, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.layout_toolbar_modal_close, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarModalCloseBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnOption;
      TextView btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      FrameLayout frameHeader = (FrameLayout) rootView;

      id = R.id.txtLayoutName;
      AutoResizeTextView txtLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutName == null) {
        break missingId;
      }

      return new LayoutToolbarModalCloseBinding((FrameLayout) rootView, btnClose, btnOption,
          frameHeader, txtLayoutName);
    }
    // Turns the id of the first view whose lookup failed into its full resource name, for example
    // the btnClose entry when that view is absent, and reports it through NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
