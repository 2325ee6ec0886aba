/*
 * Holds typed references to the activity_media_tabs layout: a FrameLayout content area, a
 * PagerSlidingTabStrip and a ViewPager. inflate inflates the layout and calls bind. bind finds the
 * three children in order and throws a NullPointerException naming the first missing id. The root
 * must be a LinearLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.symevio.regulator.R;

public final class ActivityMediaTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  /**
   * This type comes from the com.astuetz library; a view of any other class under this id makes
   * bind fail with a ClassCastException.
   */
  @NonNull
  public final PagerSlidingTabStrip slidingTabStrip;

  @NonNull
  public final ViewPager viewPager;

  private ActivityMediaTabsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull PagerSlidingTabStrip slidingTabStrip,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.slidingTabStrip = slidingTabStrip;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_media_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If both the tab strip and the pager are absent, the message names slidingTabStrip, because
    // it is looked up first.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.slidingTabStrip;
      PagerSlidingTabStrip slidingTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabStrip == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after all three
      // lookups have succeeded.
      return new ActivityMediaTabsBinding((LinearLayout) rootView, contentArea, slidingTabStrip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
