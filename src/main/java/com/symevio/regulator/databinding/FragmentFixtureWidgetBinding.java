/*
 * Binds the fragment_fixture_widget layout to five required child views under a LinearLayout root.
 * Inflation always ends in bind, which looks the children up by id in declaration order. bind
 * returns a filled holder only when all five are found, and otherwise throws an exception that
 * names the first missing id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentFixtureWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView locations;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView units;

  /**
   * Reached only from bind, after every argument has been checked for null.
   */
  private FragmentFixtureWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameWidget, @NonNull LinearLayout linearLayout,
      @NonNull TextView locations, @NonNull LoadingWheel spinner, @NonNull TextView units) {
    this.rootView = rootView;
    this.frameWidget = frameWidget;
    this.linearLayout = linearLayout;
    this.locations = locations;
    this.spinner = spinner;
    this.units = units;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFixtureWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFixtureWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches to the parent directly; the parent only shapes the root's layout
    // params, and the optional addView below does the attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_fixture_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFixtureWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each lookup keeps the failing id available after the labelled break.
    // Every break path therefore has id set, which the exception message below depends on.
    missingId: {
      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.locations;
      TextView locations = ViewBindings.findChildViewById(rootView, id);
      if (locations == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.units;
      TextView units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      // The root is cast without a check, so the layout must start with a LinearLayout or this
      // line throws ClassCastException.
      return new FragmentFixtureWidgetBinding((LinearLayout) rootView, frameWidget, linearLayout,
          locations, spinner, units);
    }
    // This point is reached only through a break, so id is the first view, in lookup order, that
    // findChildViewById could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
