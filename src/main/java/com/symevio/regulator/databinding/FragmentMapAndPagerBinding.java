/*
 * Binds the six required child views of the fragment_map_and_pager layout: a frame, a page
 * indicator, a pager container, a loading wheel, a "nothing found" text and a CustomViewPager.
 * They become final fields of one object. The inflate overloads create the root and call bind, and
 * bind can also take a root inflated elsewhere. bind checks the ids in a fixed order and throws
 * for the first one it cannot find, so a binding that is returned has every field set. The root
 * must be a LinearLayout.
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
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.viewpagerindicator.UnderlinePageIndicator;

public final class FragmentMapAndPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final UnderlinePageIndicator indicator;

  /**
   * Typed as a LinearLayout, not as a pager; the actual pager widget is viewPager below.
   */
  @NonNull
  public final LinearLayout pager;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final CustomViewPager viewPager;

  private FragmentMapAndPagerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameWidget, @NonNull UnderlinePageIndicator indicator,
      @NonNull LinearLayout pager, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound, @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.frameWidget = frameWidget;
    this.indicator = indicator;
    this.pager = pager;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapAndPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached: with no parent there are no container layout params and nothing to attach
    // to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapAndPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout's own root rather than the parent, so
    // bind receives the right view.
    View root = inflater.inflate(R.layout.fragment_map_and_pager, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapAndPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // If more than one view is missing, the exception names whichever comes first here. For
      // example, with indicator and viewPager both absent, it reports indicator.
      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.indicator;
      UnderlinePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      LinearLayout pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only once all six views exist. If the root is not a LinearLayout, the cast throws
      // ClassCastException.
      return new FragmentMapAndPagerBinding((LinearLayout) rootView, frameWidget, indicator, pager,
          spinner, txtNothingFound, viewPager);
    }
    // Converts the failing int id into its package:id/entry resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
