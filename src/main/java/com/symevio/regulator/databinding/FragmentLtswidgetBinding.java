/*
 * Puts the ten child views of the fragment_ltswidget layout behind final fields of one object.
 * These include the month and year arrow buttons, a LineChart and a ViewPager. Both inflate
 * overloads build the root view and pass it to bind, which a caller may also use directly on a
 * root it inflated itself. bind resolves the ids in a fixed order and either returns a fully
 * filled object or throws with the first id it could not find, so a returned binding never holds a
 * null field. The root has to be a LinearLayout.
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
import androidx.viewpager.widget.ViewPager;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.github.mikephil.charting.charts.LineChart;

public final class FragmentLtswidgetBinding implements ViewBinding {
  /**
   * Top view of the layout. getRoot returns it, and every lookup in bind searches beneath it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNextMonth;

  @NonNull
  public final ImageView btnNextYear;

  @NonNull
  public final ImageView btnPreviousMonth;

  @NonNull
  public final ImageView btnPreviousYear;

  /**
   * Chart view from the MPAndroidChart library. bind checks it only by id and type and does no
   * chart setup.
   */
  @NonNull
  public final LineChart chart1;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtYear;

  @NonNull
  public final ViewPager viewPager;

  private FragmentLtswidgetBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnNextMonth,
      @NonNull ImageView btnNextYear, @NonNull ImageView btnPreviousMonth,
      @NonNull ImageView btnPreviousYear, @NonNull LineChart chart1,
      @NonNull FrameLayout frameWidget, @NonNull LinearLayout linearLayout,
      @NonNull LoadingWheel spinner, @NonNull TextView txtYear, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnNextMonth = btnNextMonth;
    this.btnNextYear = btnNextYear;
    this.btnPreviousMonth = btnPreviousMonth;
    this.btnPreviousYear = btnPreviousYear;
    this.chart1 = chart1;
    this.frameWidget = frameWidget;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.txtYear = txtYear;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLtswidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no container: the root stays detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLtswidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout root and not the
    // parent. That root is the view bind must receive.
    View root = inflater.inflate(R.layout.fragment_ltswidget, parent, false);
    // Attaching needs a real parent; with attachToParent true and parent null, addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLtswidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order. If several views are missing, only the first one in this order
      // is reported. For example, if chart1 and viewPager are both absent, the message names
      // chart1.
      id = R.id.btnNextMonth;
      ImageView btnNextMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMonth == null) {
        break missingId;
      }

      id = R.id.btnNextYear;
      ImageView btnNextYear = ViewBindings.findChildViewById(rootView, id);
      if (btnNextYear == null) {
        break missingId;
      }

      id = R.id.btnPreviousMonth;
      ImageView btnPreviousMonth = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousMonth == null) {
        break missingId;
      }

      id = R.id.btnPreviousYear;
      ImageView btnPreviousYear = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousYear == null) {
        break missingId;
      }

      id = R.id.chart1;
      LineChart chart1 = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Only reached after all ten views were found. If the root is not a LinearLayout, the cast
      // throws ClassCastException.
      return new FragmentLtswidgetBinding((LinearLayout) rootView, btnNextMonth, btnNextYear,
          btnPreviousMonth, btnPreviousYear, chart1, frameWidget, linearLayout, spinner, txtYear,
          viewPager);
    }
    // getResourceName turns the int id into a readable package:id/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
