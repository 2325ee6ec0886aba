/*
 * Keeps direct references to the views of one inflated layout: a card, a frame, a menu image, a
 * page indicator, a header row, a pager container, a loading wheel, two text views and a view
 * pager. Callers reach these through the fields instead of searching the tree. Either the layout
 * is inflated through inflate, which passes the new root to bind, or an existing root goes
 * straight to bind. bind looks up each required view in a fixed order and then builds the holder,
 * or throws if any view is absent. Every field is final and is set once in the private
 * constructor.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.viewpagerindicator.UnderlinePageIndicator;

public final class FragmentCardPagerWithHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given view to LinearLayout while collecting the lookups,
   * so a root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final UnderlinePageIndicator indicator;

  /**
   * This is the same object as rootView. bind takes it from the root by cast rather than by
   * lookup, so it can never be the missing view.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout pager;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtWidgetTitle;

  @NonNull
  public final CustomViewPager viewPager;

  private FragmentCardPagerWithHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull FrameLayout frameWidget, @NonNull ImageView imgMenu,
      @NonNull UnderlinePageIndicator indicator, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout llHeader, @NonNull LinearLayout pager, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound, @NonNull TextView txtWidgetTitle,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameWidget = frameWidget;
    this.imgMenu = imgMenu;
    this.indicator = indicator;
    this.linearLayout = linearLayout;
    this.llHeader = llHeader;
    this.pager = pager;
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
  public static FragmentCardPagerWithHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's own layout attributes are not applied until a parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPagerWithHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters that suit that container.
    // Attaching is left to addView below, so parent must be non-null whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_card_pager_with_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPagerWithHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks to one shared error path. Because id is set just before each
    // lookup, it holds the id of the first view that was not found.
    missingId: {
      id = R.id.card_view;
      // The checks run in this order: card_view, frameWidget, imgMenu, indicator, llHeader, pager,
      // spinner, txtNothingFound, txtWidgetTitle, viewPager. If several views are missing, only
      // the earliest one in this order is reported.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.imgMenu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.indicator;
      UnderlinePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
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

      id = R.id.txtWidgetTitle;
      TextView txtWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWidgetTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new FragmentCardPagerWithHeaderBinding((LinearLayout) rootView, cardView, frameWidget,
          imgMenu, indicator, linearLayout, llHeader, pager, spinner, txtNothingFound,
          txtWidgetTitle, viewPager);
    }
    // Example: if imgMenu is absent, id still holds its id when the break happens. getResourceName
    // then yields a name of the form package:id/imgMenu, and the exception reads "Missing required
    // view with ID: package:id/imgMenu".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
