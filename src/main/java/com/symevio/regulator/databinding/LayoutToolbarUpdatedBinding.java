/*
 * Gives typed access to the full toolbar layout: back, menu and two extra image buttons, cancel
 * and option text buttons, an auto-resizing title and the header frame. bind resolves the six
 * buttons and the title by id in a fixed order and treats the root itself as the header. It
 * constructs the binding only when all seven lookups succeed. The two inflate overloads differ
 * only in whether a parent supplies layout parameters and receives the new view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;

public final class LayoutToolbarUpdatedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnExtra;

  @NonNull
  public final ImageView btnExtra2;

  @NonNull
  public final ImageView btnMenu;

  @NonNull
  public final TextView btnOption;

  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final AutoResizeTextView txtLayoutName;

  private LayoutToolbarUpdatedBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnCancel, @NonNull ImageView btnExtra, @NonNull ImageView btnExtra2,
      @NonNull ImageView btnMenu, @NonNull TextView btnOption, @NonNull FrameLayout frameHeader,
      @NonNull AutoResizeTextView txtLayoutName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnCancel = btnCancel;
    this.btnExtra = btnExtra;
    this.btnExtra2 = btnExtra2;
    this.btnMenu = btnMenu;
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
  public static LayoutToolbarUpdatedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the view is created without layout parameters from any parent and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarUpdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout parameters only; adding to it happens next and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_updated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarUpdatedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Lookups run btnBack, btnCancel, btnExtra, btnExtra2, btnMenu, btnOption, then txtLayoutName;
    // when several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnExtra;
      ImageView btnExtra = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra == null) {
        break missingId;
      }

      id = R.id.btnExtra2;
      ImageView btnExtra2 = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra2 == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      ImageView btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnOption;
      TextView btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      // The header is the root itself, so there is no id lookup or null check; the cast throws
      // ClassCastException if the root is not a FrameLayout.
      FrameLayout frameHeader = (FrameLayout) rootView;

      id = R.id.txtLayoutName;
      // The lookup is generic, so a view with this id but of another type fails with
      // ClassCastException at this assignment, not with the missing-view error.
      AutoResizeTextView txtLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutName == null) {
        break missingId;
      }

      return new LayoutToolbarUpdatedBinding((FrameLayout) rootView, btnBack, btnCancel, btnExtra,
          btnExtra2, btnMenu, btnOption, frameHeader, txtLayoutName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
