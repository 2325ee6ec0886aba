/*
 * Binds the three required views of the activity_order_details layout (a FrameLayout, a
 * PagerSlidingTabStrip and a ViewPager) to final fields under a root LinearLayout. inflate builds
 * the tree and passes its root to bind. bind looks up each view by id in order and builds the
 * binding only when all three are present; otherwise it throws a NullPointerException that names
 * the first missing id.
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

public final class ActivityOrderDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final PagerSlidingTabStrip slidingTabStrip;

  @NonNull
  public final ViewPager viewPager;

  private ActivityOrderDetailsBinding(@NonNull LinearLayout rootView,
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
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; attaching happens below only when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.activity_order_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderDetailsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups run contentArea, slidingTabStrip, viewPager; e.g. with only viewPager absent, the
    // first two succeed, id ends as R.id.viewPager, and the message names viewPager.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.slidingTabStrip;
      // A view of another type under this id fails with ClassCastException on assignment, not with
      // the missing-view error.
      PagerSlidingTabStrip slidingTabStrip = ViewBindings.findChildViewById(rootView, id);
      if (slidingTabStrip == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout without a check, so calling bind on a root of another
      // type throws ClassCastException after all the lookups pass.
      return new ActivityOrderDetailsBinding((LinearLayout) rootView, contentArea, slidingTabStrip,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
