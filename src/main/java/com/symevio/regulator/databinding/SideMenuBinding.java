/*
 * Binds the side_menu layout: a FrameLayout root, exposed both through getRoot and as backFrame,
 * plus the menu_frame container, a LoadingWheel spinner and an AutoResizeTextView for loading
 * text. inflate builds the tree and passes it to bind. bind resolves each child by ID or throws,
 * naming the first one it did not find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class SideMenuBinding implements ViewBinding {
  /**
   * backFrame refers to this same FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout backFrame;

  @NonNull
  public final FrameLayout menuFrame;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final AutoResizeTextView txtLoadingText;

  private SideMenuBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout backFrame,
      @NonNull FrameLayout menuFrame, @NonNull LoadingWheel spinner,
      @NonNull AutoResizeTextView txtLoadingText) {
    this.rootView = rootView;
    this.backFrame = backFrame;
    this.menuFrame = menuFrame;
    this.spinner = spinner;
    this.txtLoadingText = txtLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SideMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.side_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SideMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root doubles as backFrame, so a root that is not a FrameLayout throws
      // ClassCastException before any lookup.
      FrameLayout backFrame = (FrameLayout) rootView;

      // Lookups run menu_frame, spinner, txtLoadingText; the first null stops the search, and only
      // that ID is reported.
      id = R.id.menu_frame;
      FrameLayout menuFrame = ViewBindings.findChildViewById(rootView, id);
      if (menuFrame == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtLoadingText;
      AutoResizeTextView txtLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadingText == null) {
        break missingId;
      }

      return new SideMenuBinding((FrameLayout) rootView, backFrame, menuFrame, spinner,
          txtLoadingText);
    }
    // Reached only by a break, with id set to the failed lookup; the resource name, not the raw
    // integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
