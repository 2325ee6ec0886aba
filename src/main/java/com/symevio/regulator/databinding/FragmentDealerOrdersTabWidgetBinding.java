/*
 * Gives typed access to the fragment_dealer_orders_tab_widget layout, rooted at a LinearLayout,
 * which holds a card, a header, a LoadingWheel, a table row of text views and a ViewPager paired
 * with an UnderlinePageIndicator. The inflate methods create the tree and call bind. bind resolves
 * fourteen children in a fixed order and builds the binding through the private constructor, or
 * throws with the resource name of the first child it could not find. The binding only stores
 * views; it attaches no adapter to the pager and does not connect the indicator to it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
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

/**
 * Instances exist only through bind, so every public field is non-null once a caller holds one.
 */
public final class FragmentDealerOrdersTabWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameWidget;

  /**
   * UnderlinePageIndicator comes from the ViewPagerIndicator library; the layout must declare that
   * class under this id.
   */
  @NonNull
  public final UnderlinePageIndicator indicator;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RelativeLayout pagerList;

  @NonNull
  public final LoadingWheel spinner;

  /**
   * Typed as TableRow, so the table row's own layout behaviour is available without a cast.
   */
  @NonNull
  public final TableRow tRow;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtID;

  @NonNull
  public final TextView txtNoOrders;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtWidgetTitle;

  /**
   * The pager is exposed as a plain ViewPager; any adapter or indicator link has to be set up by
   * the caller.
   */
  @NonNull
  public final ViewPager viewPager;

  /**
   * Six TextView parameters run in sequence; the call in bind must keep this exact order, because
   * a swap would compile and silently bind the wrong text views.
   */
  private FragmentDealerOrdersTabWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull FrameLayout frameWidget,
      @NonNull UnderlinePageIndicator indicator, @NonNull LinearLayout llHeader,
      @NonNull RelativeLayout pagerList, @NonNull LoadingWheel spinner, @NonNull TableRow tRow,
      @NonNull TextView txtCount, @NonNull TextView txtDate, @NonNull TextView txtID,
      @NonNull TextView txtNoOrders, @NonNull TextView txtPrice, @NonNull TextView txtWidgetTitle,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.frameWidget = frameWidget;
    this.indicator = indicator;
    this.llHeader = llHeader;
    this.pagerList = pagerList;
    this.spinner = spinner;
    this.tRow = tRow;
    this.txtCount = txtCount;
    this.txtDate = txtDate;
    this.txtID = txtID;
    this.txtNoOrders = txtNoOrders;
    this.txtPrice = txtPrice;
    this.txtWidgetTitle = txtWidgetTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerOrdersTabWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerOrdersTabWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's LinearLayout root, which bind
    // then casts, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_dealer_orders_tab_widget, parent, false);
    // When this is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealerOrdersTabWidgetBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // Every lookup sets id first, so a break leaves id naming the view that failed. Later lookups
    // never run; for example, if txtDate were absent, txtID through viewPager would not be
    // searched.
    missingId: {
      // The layout id is card_view while the field is cardView, so the id constant keeps the
      // layout's underscore name.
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
      // The inferred generic type makes a view of another class under this id throw
      // ClassCastException instead of taking the null path.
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

      id = R.id.tRow;
      TableRow tRow = ViewBindings.findChildViewById(rootView, id);
      if (tRow == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtID;
      TextView txtID = ViewBindings.findChildViewById(rootView, id);
      if (txtID == null) {
        break missingId;
      }

      id = R.id.txtNoOrders;
      TextView txtNoOrders = ViewBindings.findChildViewById(rootView, id);
      if (txtNoOrders == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtWidgetTitle;
      TextView txtWidgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtWidgetTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // This is the last required view; passing this check means the constructor call below always
      // receives fourteen non-null children.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout and runs only after every child lookup has
      // succeeded.
      return new FragmentDealerOrdersTabWidgetBinding((LinearLayout) rootView, cardView, frameWidget,
          indicator, llHeader, pagerList, spinner, tRow, txtCount, txtDate, txtID, txtNoOrders,
          txtPrice, txtWidgetTitle, viewPager);
    }
    // getResourceName turns the numeric id left by the failed step into a readable
    // package:type/name string, and this happens only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException here enforces the @NonNull contract on the fields: no binding with an
    // absent view is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
