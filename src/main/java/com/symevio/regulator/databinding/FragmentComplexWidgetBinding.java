/*
 * Keeps direct references to the views of one inflated layout: a more button, a frame, an
 * indicator, a horizontal list, a header row, a relative container, a loading wheel, two texts and
 * a standard ViewPager. inflate builds the tree and passes the root to bind, and bind may also be
 * used on an existing root. bind looks up each required view in order and either constructs the
 * holder or throws naming the first absent view. Unlike the card bindings, the root is not also
 * exposed as a separate field, and it is cast to LinearLayout only at construction.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.HorizontalListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.viewpagerindicator.UnderlinePageIndicator;

public final class FragmentComplexWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so the layout must supply a TextView or a subclass under this id.
   */
  @NonNull
  public final TextView btnMore;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final UnderlinePageIndicator indicator;

  @NonNull
  public final HorizontalListView listView;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout pagerList;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtWidgetTitle;

  /**
   * This is the plain ViewPager type, so the layout may provide any ViewPager under this id.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Only bind calls this constructor, after all ten lookups have succeeded, so every field is
   * non-null.
   */
  private FragmentComplexWidgetBinding(@NonNull LinearLayout rootView, @NonNull TextView btnMore,
      @NonNull FrameLayout frameWidget, @NonNull UnderlinePageIndicator indicator,
      @NonNull HorizontalListView listView, @NonNull LinearLayout llHeader,
      @NonNull RelativeLayout pagerList, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound, @NonNull TextView txtWidgetTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.frameWidget = frameWidget;
    this.indicator = indicator;
    this.listView = listView;
    this.llHeader = llHeader;
    this.pagerList = pagerList;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
    this.txtWidgetTitle = txtWidgetTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComplexWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container until it is added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComplexWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root get matching layout parameters, while attachment waits for
    // addView below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_complex_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComplexWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks to the shared throw. id is set before each lookup, so it names the
    // first view that was not found.
    missingId: {
      id = R.id.btnMore;
      // The order is btnMore, frameWidget, indicator, listView, llHeader, pagerList, spinner,
      // txtNothingFound, txtWidgetTitle, viewPager. This order decides which id is reported when
      // more than one view is missing.
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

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

      id = R.id.listView;
      HorizontalListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.pagerList;
      RelativeLayout pagerList = ViewBindings.findChildViewById(rootView, id);
      if (pagerList == null) {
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

      id = R.id.txtWidgetTitle;
      TextView txtWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWidgetTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup has passed. A root that is not a
      // LinearLayout but has all ten children therefore fails with a ClassCastException rather
      // than the missing-view error.
      return new FragmentComplexWidgetBinding((LinearLayout) rootView, btnMore, frameWidget,
          indicator, listView, llHeader, pagerList, spinner, txtNothingFound, txtWidgetTitle,
          viewPager);
    }
    // Example: if pagerList is absent, getResourceName turns its id into a name of the form
    // package:id/pagerList, and that name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
