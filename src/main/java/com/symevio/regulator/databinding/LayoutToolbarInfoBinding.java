/*
 * Holds typed references to the info toolbar layout: a text cancel button, an image info button, a
 * text option button and a title of the project's AutoResizeTextView type. Either inflate overload
 * inflates the layout and hands the root to bind, which can also be called directly on an already
 * inflated view. bind looks up the four children in a fixed order and creates the binding only if
 * all are present, otherwise it throws a NullPointerException naming the first id not found. The
 * root FrameLayout also fills frameHeader.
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

public final class LayoutToolbarInfoBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as frameHeader.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnInfo;

  @NonNull
  public final TextView btnOption;

  /**
   * Not looked up by id; bind stores the root view here.
   */
  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final AutoResizeTextView txtLayoutName;

  /**
   * Private, so every binding comes from bind with all views already checked for null.
   */
  private LayoutToolbarInfoBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnInfo, @NonNull TextView btnOption, @NonNull FrameLayout frameHeader,
      @NonNull AutoResizeTextView txtLayoutName) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnInfo = btnInfo;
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
  public static LayoutToolbarInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root has no layout params from a parent until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params for the root; attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageView btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.btnOption;
      TextView btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, after btnCancel, btnInfo and
      // btnOption have been found.
      FrameLayout frameHeader = (FrameLayout) rootView;

      id = R.id.txtLayoutName;
      // Used as an AutoResizeTextView, so a view with this id of any other type fails with a
      // ClassCastException.
      AutoResizeTextView txtLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutName == null) {
        break missingId;
      }

      return new LayoutToolbarInfoBinding((FrameLayout) rootView, btnCancel, btnInfo, btnOption,
          frameHeader, txtLayoutName);
    }
    // id is the first lookup that returned null; with btnInfo missing, the message names btnInfo
    // and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
