/*
 * Holds typed references to the toolbar layout's two image buttons, a text option button and a
 * title of the project's AutoResizeTextView type. Either inflate overload inflates the layout and
 * hands the root to bind, which can also be called on a view already inflated from the layout.
 * bind searches for four children in a fixed order and builds the binding only if all are found,
 * otherwise it throws a NullPointerException naming the first missing id. The root FrameLayout
 * fills frameHeader as well.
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

public final class LayoutToolbarBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as frameHeader.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnExtra;

  @NonNull
  public final TextView btnOption;

  /**
   * Never looked up by id; bind assigns the root view itself.
   */
  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final AutoResizeTextView txtLayoutName;

  /**
   * Private, so instances are made only by bind once all of its lookups have returned non-null
   * views.
   */
  private LayoutToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull ImageView btnExtra, @NonNull TextView btnOption, @NonNull FrameLayout frameHeader,
      @NonNull AutoResizeTextView txtLayoutName) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnExtra = btnExtra;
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
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout params from a parent until it
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lets the inflater compute layout params for the root; attaching happens below,
    // where a null parent with attachToParent true throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnExtra;
      ImageView btnExtra = ViewBindings.findChildViewById(rootView, id);
      if (btnExtra == null) {
        break missingId;
      }

      id = R.id.btnOption;
      TextView btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout; reached only after btnBack,
      // btnExtra and btnOption were all found.
      FrameLayout frameHeader = (FrameLayout) rootView;

      id = R.id.txtLayoutName;
      // The found view is used as an AutoResizeTextView, so a view with this id of another type
      // fails with a ClassCastException.
      AutoResizeTextView txtLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutName == null) {
        break missingId;
      }

      return new LayoutToolbarBinding((FrameLayout) rootView, btnBack, btnExtra, btnOption,
          frameHeader, txtLayoutName);
    }
    // id is the first lookup that returned null; e.g. with btnExtra missing the message names
    // btnExtra, and btnOption and txtLayoutName are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
