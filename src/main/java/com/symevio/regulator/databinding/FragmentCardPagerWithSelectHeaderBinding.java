/*
 * Keeps direct references to the views of one inflated layout. It has the same card, frame, menu
 * image, indicator, header, pager container, loading wheel, texts and view pager as the plain
 * header binding, plus a dropdown row made of an image and a text. inflate creates the view tree
 * and passes its root to bind. bind may also be called on a root that already exists. bind checks
 * each required view in turn and builds the holder only when all of them are present, so a changed
 * layout fails at bind time rather than later at first use. All fields are final and are assigned
 * once.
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

public final class FragmentCardPagerWithSelectHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot. The root must be a LinearLayout, because bind casts it during the lookups
   * and again when constructing the holder.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameWidget;

  /**
   * This view and txtDropdown sit in the dropdown row but are looked up from the root
   * independently. Each one is required, so a layout that drops any single one of them fails in
   * bind.
   */
  @NonNull
  public final ImageView imgDropdown;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final UnderlinePageIndicator indicator;

  /**
   * Refers to the root itself, assigned by cast in bind. It adds no lookup and can never be the
   * reported missing view.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LinearLayout pager;

  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtWidgetTitle;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private, so bind is the only way to get an instance. bind reaches this call only after all
   * fourteen lookups have succeeded.
   */
  private FragmentCardPagerWithSelectHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull FrameLayout frameWidget, @NonNull ImageView imgDropdown,
      @NonNull ImageView imgMenu, @NonNull UnderlinePageIndicator indicator,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout pager, @NonNull LinearLayout rowDropdown,
      @NonNull LoadingWheel spinner, @NonNull TextView txtDropdown,
      @NonNull TextView txtNothingFound, @NonNull TextView txtWidgetTitle,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameWidget = frameWidget;
    this.imgDropdown = imgDropdown;
    this.imgMenu = imgMenu;
    this.indicator = indicator;
    this.linearLayout = linearLayout;
    this.llHeader = llHeader;
    this.pager = pager;
    this.rowDropdown = rowDropdown;
    this.spinner = spinner;
    this.txtDropdown = txtDropdown;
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
  public static FragmentCardPagerWithSelectHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes get no layout parameters until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPagerWithSelectHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching happens through addView below, so a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_card_pager_with_select_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPagerWithSelectHeaderBinding bind(@NonNull View rootView) {
    int id;
    // All lookups share one error exit. id is updated before every lookup, so whatever value it
    // holds at the break names the view that was not found.
    missingId: {
      id = R.id.card_view;
      // Lookups run in declaration order: card_view, frameWidget, imgDropdown, imgMenu, indicator,
      // llHeader, pager, rowDropdown, spinner, txtDropdown, txtNothingFound, txtWidgetTitle,
      // viewPager. The first absent one ends the search, so a later absent view is not reported
      // until the earlier one is restored.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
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

      id = R.id.rowDropdown;
      LinearLayout rowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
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

      return new FragmentCardPagerWithSelectHeaderBinding((LinearLayout) rootView, cardView,
          frameWidget, imgDropdown, imgMenu, indicator, linearLayout, llHeader, pager, rowDropdown,
          spinner, txtDropdown, txtNothingFound, txtWidgetTitle, viewPager);
    }
    // Example: if rowDropdown is missing, id equals its id here. getResourceName returns a name of
    // the form package:id/rowDropdown, and the message becomes "Missing required view with ID:
    // package:id/rowDropdown".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
