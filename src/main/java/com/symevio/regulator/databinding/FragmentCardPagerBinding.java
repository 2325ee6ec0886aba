/*
 * Binds the fragment_card_pager layout: a LinearLayout root holding a CustomViewPager, an
 * UnderlinePageIndicator from a third-party library, a LoadingWheel, a frame, an inner
 * LinearLayout and a text view. inflate builds the tree and passes its root to bind. bind resolves
 * the six children in alphabetical field order, stops at the first missing one and throws, so a
 * returned holder never has a null field. The fields are public and final; the root is reachable
 * only through getRoot.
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

public final class FragmentCardPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final UnderlinePageIndicator indicator;

  /**
   * Despite its name, pager is typed as a LinearLayout. The paging view is the separate viewPager
   * field.
   */
  @NonNull
  public final LinearLayout pager;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private so that bind's null checks always run before an instance exists.
   */
  private FragmentCardPagerBinding(@NonNull LinearLayout rootView,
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
    return this.rootView;
  }

  @NonNull
  public static FragmentCardPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true a null parent makes addView throw. With false, parent may be null and
   * the root is returned unattached.
   */
  @NonNull
  public static FragmentCardPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_card_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPagerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first null ends the block, so only the first absent id
    // is ever reported.
    missingId: {
      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The indicator type comes from an outside library; a view of any other class at this id
      // fails the assignment with ClassCastException.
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

      // The cast requires the layout's root to be a LinearLayout.
      return new FragmentCardPagerBinding((LinearLayout) rootView, frameWidget, indicator, pager,
          spinner, txtNothingFound, viewPager);
    }
    // Example: if only viewPager is missing, all five earlier lookups succeed and the message
    // names R.id.viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
