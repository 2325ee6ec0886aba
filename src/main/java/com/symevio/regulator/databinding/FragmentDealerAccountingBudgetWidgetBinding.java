/*
 * Gives typed access to the fragment_dealer_accounting_budget_widget layout, rooted at a
 * LinearLayout, with fields for a card, a BarChart from the MPAndroidChart library, a container
 * frame, a header, a LoadingWheel and two text views. inflate creates the tree and passes it to
 * bind, which resolves each required child in order and either builds the binding or throws with
 * the first id it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.github.mikephil.charting.charts.BarChart;

/**
 * All fields are final and come from bind, so none is null on a live instance.
 */
public final class FragmentDealerAccountingBudgetWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final BarChart chart1;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final LinearLayout llHeader;

  /**
   * LoadingWheel is an app widget class; the layout must declare that class under this id, or the
   * typed lookup throws ClassCastException.
   */
  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtWidgetTitle;

  /**
   * The argument order must match the call in bind; two TextView parameters sit side by side, and
   * swapping them would still compile.
   */
  private FragmentDealerAccountingBudgetWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull BarChart chart1, @NonNull FrameLayout frameWidget,
      @NonNull LinearLayout llHeader, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound, @NonNull TextView txtWidgetTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.chart1 = chart1;
    this.frameWidget = frameWidget;
    this.llHeader = llHeader;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
    this.txtWidgetTitle = txtWidgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerAccountingBudgetWidgetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerAccountingBudgetWidgetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the returned view stays the
    // LinearLayout that bind casts.
    View root = inflater.inflate(R.layout.fragment_dealer_accounting_budget_widget, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks seven children in a fixed order and reports only the first one that is absent; id
   * always holds the value of the lookup that failed.
   */
  @NonNull
  public static FragmentDealerAccountingBudgetWidgetBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      // The resource id is card_view while the field is cardView; the lookup must use the layout's
      // own id name.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.chart1;
      BarChart chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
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

      // Reached only when all seven lookups succeed; the cast requires the root to be a
      // LinearLayout.
      return new FragmentDealerAccountingBudgetWidgetBinding((LinearLayout) rootView, cardView,
          chart1, frameWidget, llHeader, spinner, txtNothingFound, txtWidgetTitle);
    }
    // The id left over from the failed step becomes a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
