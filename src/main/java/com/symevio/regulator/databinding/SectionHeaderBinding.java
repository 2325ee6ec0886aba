/*
 * Binds the section header layout: a LinearLayout root with two frames, a header image, a header
 * text and two LoadingWheel widgets. inflate creates the layout and hands the root to bind. bind
 * searches all six children by id in field order and throws on the first one absent. No field here
 * aliases the root, so every child field comes from a lookup.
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

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final ImageView imgHeader;

  /**
   * imgSpinner and spinner share a type but use separate ids, so each must exist on its own.
   */
  @NonNull
  public final LoadingWheel imgSpinner;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtHeader;

  private SectionHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameWidget,
      @NonNull ImageView imgHeader, @NonNull LoadingWheel imgSpinner,
      @NonNull LoadingWheel spinner, @NonNull TextView txtHeader) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.frameWidget = frameWidget;
    this.imgHeader = imgHeader;
    this.imgSpinner = imgSpinner;
    this.spinner = spinner;
    this.txtHeader = txtHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.section_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // id is stored before each search so that a break leaves it naming the absent view.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.imgHeader;
      ImageView imgHeader = ViewBindings.findChildViewById(rootView, id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.imgSpinner;
      LoadingWheel imgSpinner = ViewBindings.findChildViewById(rootView, id);
      if (imgSpinner == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtHeader;
      TextView txtHeader = ViewBindings.findChildViewById(rootView, id);
      if (txtHeader == null) {
        break missingId;
      }

      // The root cast happens here, after every lookup has passed.
      return new SectionHeaderBinding((LinearLayout) rootView, frameLayout, frameWidget, imgHeader,
          imgSpinner, spinner, txtHeader);
    }
    // For example, if frameWidget is missing, frameLayout passes and the block breaks at
    // frameWidget, so the message names frameWidget and imgHeader and later views are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
