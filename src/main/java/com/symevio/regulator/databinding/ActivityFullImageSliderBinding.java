/*
 * Gives typed access to the activity_full_image_slider layout: its LinearLayout root, exposed as
 * llLayout, and a ViewPagerV2 found by id. bind requires that pager before building the binding.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.ViewPagerV2;

public final class ActivityFullImageSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, cast in bind rather than found by id; the same object as getRoot.
   */
  @NonNull
  public final LinearLayout llLayout;

  /**
   * Bound from the view_pager id; the field name is that id in camel case.
   */
  @NonNull
  public final ViewPagerV2 viewPager;

  private ActivityFullImageSliderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLayout, @NonNull ViewPagerV2 viewPager) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullImageSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullImageSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_image_slider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast runs before any id is set, so a wrong root type gives ClassCastException rather
   * than the missing-view error.
   */
  @NonNull
  public static ActivityFullImageSliderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.view_pager;
      ViewPagerV2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityFullImageSliderBinding((LinearLayout) rootView, llLayout, viewPager);
    }
    // Reached only when no view_pager child exists; the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
