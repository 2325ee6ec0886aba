/*
 * Collects twenty-two child views of the fragment_ltsavailable_widget layout, under a FrameLayout
 * root, into public final fields: three LinearLayouts, four ImageViews, a LoadingWheel, thirteen
 * TextViews and a ProgressBar. The entry points chain from the one-argument inflate to the
 * three-argument inflate to bind. bind checks each id in turn and either returns a complete
 * instance or throws a NullPointerException naming the first id it could not find. No state is
 * shared between instances: each bind call performs all twenty-two lookups afresh on the tree it
 * is given.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentLtsavailableWidgetBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed FrameLayout because bind casts the root it receives, so a layout
   * whose root is another type fails in bind with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayoutData;

  @NonNull
  public final LinearLayout linearLayoutMonth;

  @NonNull
  public final ImageView nextCostCenter;

  @NonNull
  public final ImageView nextMonth;

  @NonNull
  public final ImageView previousCostCenter;

  @NonNull
  public final ImageView previousMonth;

  @NonNull
  public final LoadingWheel spinnerGlobal;

  @NonNull
  public final TextView txtAvarage;

  @NonNull
  public final TextView txtBudget;

  @NonNull
  public final TextView txtBudgetName;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtDataAvailable;

  @NonNull
  public final TextView txtLeftToSpend;

  @NonNull
  public final TextView txtMonth;

  @NonNull
  public final TextView txtNextYear;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtPreviousYear;

  @NonNull
  public final TextView txtRollover;

  @NonNull
  public final TextView txtSpent;

  @NonNull
  public final TextView txtYear;

  @NonNull
  public final ProgressBar wheelIndicator;

  /**
   * Private and only called from bind after all twenty-two views were found, so no field is ever
   * null.
   */
  private FragmentLtsavailableWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayoutData,
      @NonNull LinearLayout linearLayoutMonth, @NonNull ImageView nextCostCenter,
      @NonNull ImageView nextMonth, @NonNull ImageView previousCostCenter,
      @NonNull ImageView previousMonth, @NonNull LoadingWheel spinnerGlobal,
      @NonNull TextView txtAvarage, @NonNull TextView txtBudget, @NonNull TextView txtBudgetName,
      @NonNull TextView txtCount, @NonNull TextView txtDataAvailable,
      @NonNull TextView txtLeftToSpend, @NonNull TextView txtMonth, @NonNull TextView txtNextYear,
      @NonNull TextView txtNothingFound, @NonNull TextView txtPreviousYear,
      @NonNull TextView txtRollover, @NonNull TextView txtSpent, @NonNull TextView txtYear,
      @NonNull ProgressBar wheelIndicator) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.linearLayoutData = linearLayoutData;
    this.linearLayoutMonth = linearLayoutMonth;
    this.nextCostCenter = nextCostCenter;
    this.nextMonth = nextMonth;
    this.previousCostCenter = previousCostCenter;
    this.previousMonth = previousMonth;
    this.spinnerGlobal = spinnerGlobal;
    this.txtAvarage = txtAvarage;
    this.txtBudget = txtBudget;
    this.txtBudgetName = txtBudgetName;
    this.txtCount = txtCount;
    this.txtDataAvailable = txtDataAvailable;
    this.txtLeftToSpend = txtLeftToSpend;
    this.txtMonth = txtMonth;
    this.txtNextYear = txtNextYear;
    this.txtNothingFound = txtNothingFound;
    this.txtPreviousYear = txtPreviousYear;
    this.txtRollover = txtRollover;
    this.txtSpent = txtSpent;
    this.txtYear = txtYear;
    this.wheelIndicator = wheelIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, which contains every view held in the other fields.
    return rootView;
  }

  @NonNull
  public static FragmentLtsavailableWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root takes no layout parameters from any container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLtsavailableWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attachment is decided
    // separately below so that bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_ltsavailable_widget, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException at addView.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLtsavailableWidgetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.linearLayout;
      // Lookups run in field order, so a layout missing both linearLayout and wheelIndicator
      // reports only linearLayout.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayoutData;
      LinearLayout linearLayoutData = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutData == null) {
        break missingId;
      }

      id = R.id.linearLayoutMonth;
      LinearLayout linearLayoutMonth = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutMonth == null) {
        break missingId;
      }

      id = R.id.nextCostCenter;
      ImageView nextCostCenter = ViewBindings.findChildViewById(rootView, id);
      if (nextCostCenter == null) {
        break missingId;
      }

      id = R.id.nextMonth;
      ImageView nextMonth = ViewBindings.findChildViewById(rootView, id);
      if (nextMonth == null) {
        break missingId;
      }

      id = R.id.previousCostCenter;
      ImageView previousCostCenter = ViewBindings.findChildViewById(rootView, id);
      if (previousCostCenter == null) {
        break missingId;
      }

      id = R.id.previousMonth;
      ImageView previousMonth = ViewBindings.findChildViewById(rootView, id);
      if (previousMonth == null) {
        break missingId;
      }

      id = R.id.spinnerGlobal;
      // The view under this id must be a LoadingWheel or a subclass; a view of another class
      // throws ClassCastException here rather than being reported as missing.
      LoadingWheel spinnerGlobal = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGlobal == null) {
        break missingId;
      }

      id = R.id.txtAvarage;
      TextView txtAvarage = ViewBindings.findChildViewById(rootView, id);
      if (txtAvarage == null) {
        break missingId;
      }

      id = R.id.txtBudget;
      TextView txtBudget = ViewBindings.findChildViewById(rootView, id);
      if (txtBudget == null) {
        break missingId;
      }

      id = R.id.txtBudgetName;
      TextView txtBudgetName = ViewBindings.findChildViewById(rootView, id);
      if (txtBudgetName == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtDataAvailable;
      TextView txtDataAvailable = ViewBindings.findChildViewById(rootView, id);
      if (txtDataAvailable == null) {
        break missingId;
      }

      id = R.id.txtLeftToSpend;
      TextView txtLeftToSpend = ViewBindings.findChildViewById(rootView, id);
      if (txtLeftToSpend == null) {
        break missingId;
      }

      id = R.id.txtMonth;
      TextView txtMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtMonth == null) {
        break missingId;
      }

      id = R.id.txtNextYear;
      TextView txtNextYear = ViewBindings.findChildViewById(rootView, id);
      if (txtNextYear == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txtPreviousYear;
      TextView txtPreviousYear = ViewBindings.findChildViewById(rootView, id);
      if (txtPreviousYear == null) {
        break missingId;
      }

      id = R.id.txtRollover;
      TextView txtRollover = ViewBindings.findChildViewById(rootView, id);
      if (txtRollover == null) {
        break missingId;
      }

      id = R.id.txtSpent;
      TextView txtSpent = ViewBindings.findChildViewById(rootView, id);
      if (txtSpent == null) {
        break missingId;
      }

      id = R.id.txtYear;
      TextView txtYear = ViewBindings.findChildViewById(rootView, id);
      if (txtYear == null) {
        break missingId;
      }

      id = R.id.wheelIndicator;
      // A ProgressBar lookup, separate from the LoadingWheel above; exchanging the two views' ids
      // in the layout would break both casts.
      ProgressBar wheelIndicator = ViewBindings.findChildViewById(rootView, id);
      if (wheelIndicator == null) {
        break missingId;
      }

      // Reached only once every lookup returned a view; the cast then requires the layout root
      // itself to be a FrameLayout.
      return new FragmentLtsavailableWidgetBinding((FrameLayout) rootView, linearLayout,
          linearLayoutData, linearLayoutMonth, nextCostCenter, nextMonth, previousCostCenter,
          previousMonth, spinnerGlobal, txtAvarage, txtBudget, txtBudgetName, txtCount,
          txtDataAvailable, txtLeftToSpend, txtMonth, txtNextYear, txtNothingFound, txtPreviousYear,
          txtRollover, txtSpent, txtYear, wheelIndicator);
    }
    // Only ids that failed a lookup reach here; for example, a layout without txtRollover leaves
    // id at R.id.txtRollover, and the message ends in :id/txtRollover after the seventeen earlier
    // views were found and discarded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
