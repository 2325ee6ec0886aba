/*
 * Binds the fragment_card_pager_with_dropdown layout. Besides the pager children, it carries
 * rowDropdown, imgDropdown and txtDropdown. The inflate overloads build the LinearLayout-rooted
 * tree and pass it to bind, which checks nine child ids in alphabetical order and throws on the
 * first missing one. A holder is therefore either complete or not created at all, and its fields
 * never change after construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.CustomViewPager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.viewpagerindicator.UnderlinePageIndicator;

public final class FragmentCardPagerWithDropdownBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final ImageView imgDropdown;

  @NonNull
  public final UnderlinePageIndicator indicator;

  @NonNull
  public final LinearLayout pager;

  /**
   * rowDropdown, imgDropdown and txtDropdown are each resolved independently by id; bind does not
   * check how they nest in the layout.
   */
  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final CustomViewPager viewPager;

  /**
   * Private so that every instance passes through bind's lookups first.
   */
  private FragmentCardPagerWithDropdownBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameWidget, @NonNull ImageView imgDropdown,
      @NonNull UnderlinePageIndicator indicator, @NonNull LinearLayout pager,
      @NonNull LinearLayout rowDropdown, @NonNull LoadingWheel spinner,
      @NonNull TextView txtDropdown, @NonNull TextView txtNothingFound,
      @NonNull CustomViewPager viewPager) {
    this.rootView = rootView;
    this.frameWidget = frameWidget;
    this.imgDropdown = imgDropdown;
    this.indicator = indicator;
    this.pager = pager;
    this.rowDropdown = rowDropdown;
    this.spinner = spinner;
    this.txtDropdown = txtDropdown;
    this.txtNothingFound = txtNothingFound;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static FragmentCardPagerWithDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCardPagerWithDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only lends layout params, and the explicit addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.fragment_card_pager_with_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCardPagerWithDropdownBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks to the throw, leaving id at the value it had for that lookup.
    missingId: {
      id = R.id.frameWidget;
      // findChildViewById returns null rather than throwing when no view below rootView has the
      // id.
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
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

      id = R.id.viewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. The cast fails if the layout root is not a
      // LinearLayout.
      return new FragmentCardPagerWithDropdownBinding((LinearLayout) rootView, frameWidget,
          imgDropdown, indicator, pager, rowDropdown, spinner, txtDropdown, txtNothingFound,
          viewPager);
    }
    // Example: with rowDropdown absent, the four lookups before it succeed and id is
    // R.id.rowDropdown. spinner, txtDropdown, txtNothingFound and viewPager are never searched
    // for.
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from rootView's Resources, so the message shows the entry name rather than
    // the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
