/*
 * Binds the seven child views of the fragment_ltsbudget_chart_widget layout, under a LinearLayout
 * root and including a BarChart from the charting library, to public final fields. inflate feeds
 * the new tree to bind, which looks up each id in field order and either returns a fully populated
 * instance or throws a NullPointerException naming the first missing id.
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
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.github.mikephil.charting.charts.BarChart;

public final class FragmentLtsbudgetChartWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNextYear;

  @NonNull
  public final ImageView btnPreviousYear;

  /**
   * The view with this id must be a BarChart or subclass, or the lookup fails with
   * ClassCastException.
   */
  @NonNull
  public final BarChart chart1;

  /**
   * frameWidget and linearLayout are containers found like any leaf view; bind does not check how
   * they nest.
   */
  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtYear;

  private FragmentLtsbudgetChartWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnNextYear, @NonNull ImageView btnPreviousYear,
      @NonNull BarChart chart1, @NonNull FrameLayout frameWidget,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner,
      @NonNull TextView txtYear) {
    this.rootView = rootView;
    this.btnNextYear = btnNextYear;
    this.btnPreviousYear = btnPreviousYear;
    this.chart1 = chart1;
    this.frameWidget = frameWidget;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.txtYear = txtYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLtsbudgetChartWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so no container layout parameters are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLtsbudgetChartWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters; attaching happens next, where a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ltsbudget_chart_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLtsbudgetChartWidgetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnNextYear;
      ImageView btnNextYear = ViewBindings.findChildViewById(rootView, id);
      if (btnNextYear == null) {
        break missingId;
      }

      id = R.id.btnPreviousYear;
      ImageView btnPreviousYear = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousYear == null) {
        break missingId;
      }

      id = R.id.chart1;
      // If chart1 is missing, bind stops here and the two image views already found are discarded
      // with the locals.
      BarChart chart1 = ViewBindings.findChildViewById(rootView, id);
      if (chart1 == null) {
        break missingId;
      }

      id = R.id.frameWidget;
      FrameLayout frameWidget = ViewBindings.findChildViewById(rootView, id);
      if (frameWidget == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtYear;
      TextView txtYear = ViewBindings.findChildViewById(rootView, id);
      if (txtYear == null) {
        break missingId;
      }

      // All seven lookups succeeded; the cast requires the root to be a LinearLayout.
      return new FragmentLtsbudgetChartWidgetBinding((LinearLayout) rootView, btnNextYear,
          btnPreviousYear, chart1, frameWidget, linearLayout, spinner, txtYear);
    }
    // For example, a missing txtYear leaves id at R.id.txtYear, so the message ends in
    // :id/txtYear.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
