/*
 * Holds typed references to the ten required child views of the
 * fragment_field_marked_check_orders_list layout, so callers don't have to look them up one at a
 * time. Either inflate overload builds the view tree and passes its root to bind. bind finds each
 * child by id in a fixed order and builds the holder only when every lookup succeeds. If one is
 * missing, it throws an exception naming the first absent id instead. Fields never change after
 * construction, and getRoot gives back the LinearLayout that the layout starts with.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.viewpagerindicator.UnderlinePageIndicator;

public final class FragmentFieldMarkedCheckOrdersListBinding implements ViewBinding {
  /**
   * The root of the inflated tree is kept private and exposed only through getRoot, which returns
   * it typed as LinearLayout rather than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final UnderlinePageIndicator indicator;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout pagerList;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNoOrders;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already rejected any null child before calling here.
   */
  private FragmentFieldMarkedCheckOrdersListBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull FrameLayout frameWidget,
      @NonNull UnderlinePageIndicator indicator, @NonNull LinearLayout llHeader,
      @NonNull RelativeLayout pagerList, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNoOrders, @NonNull TextView txtTitle, @NonNull TextView txtValue,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameWidget = frameWidget;
    this.indicator = indicator;
    this.llHeader = llHeader;
    this.pagerList = pagerList;
    this.spinner = spinner;
    this.txtNoOrders = txtNoOrders;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFieldMarkedCheckOrdersListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from a container; use the
    // three-argument form when the root will be placed in one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFieldMarkedCheckOrdersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params match that container, while attaching
    // is always left to the addView below. Calling with attachToParent true and a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_field_marked_check_orders_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failed lookup still throws but leaves the new root
    // already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentFieldMarkedCheckOrdersListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before looking it up, so when a break leaves this block, id holds
    // exactly the view that was not found. The lookups run in field order and stop at the first
    // miss: if both spinner and txtTitle are absent, only spinner is reported.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.txtNoOrders;
      TextView txtNoOrders = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOrders == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here even when all ten children were found.
      return new FragmentFieldMarkedCheckOrdersListBinding((LinearLayout) rootView, cardView,
          frameWidget, indicator, llHeader, pagerList, spinner, txtNoOrders, txtTitle, txtValue,
          viewPager);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
