/*
 * Gives callers the eight named child views of the fragment_ltstable_widget layout through final
 * fields of one object, so no caller looks them up one by one. Both inflate overloads create the
 * root view and end in bind, and a caller that inflated the root some other way can call bind
 * directly. bind finds each id in a fixed order and builds the object only when all of them are
 * present; otherwise it throws and names the first id it could not find. The root must be a
 * LinearLayout, because bind casts it to one.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.slidingTable.TableFixHeaders;

public final class FragmentLtstableWidgetBinding implements ViewBinding {
  /**
   * Top view of the inflated layout, returned by getRoot; bind finds each public field by
   * searching beneath this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnNextYear;

  @NonNull
  public final ImageView btnPreviousYear;

  @NonNull
  public final FrameLayout frameWidget;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TableRow rowControl;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TableFixHeaders table;

  @NonNull
  public final TextView txtYear;

  private FragmentLtstableWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnNextYear, @NonNull ImageView btnPreviousYear,
      @NonNull FrameLayout frameWidget, @NonNull LinearLayout linearLayout,
      @NonNull TableRow rowControl, @NonNull LoadingWheel spinner, @NonNull TableFixHeaders table,
      @NonNull TextView txtYear) {
    this.rootView = rootView;
    this.btnNextYear = btnNextYear;
    this.btnPreviousYear = btnPreviousYear;
    this.frameWidget = frameWidget;
    this.linearLayout = linearLayout;
    this.rowControl = rowControl;
    this.spinner = spinner;
    this.table = table;
    this.txtYear = txtYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLtstableWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLtstableWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the layout's own root and not the parent, which is what
    // bind needs. When parent is non-null it still supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_ltstable_widget, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLtstableWidgetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // A missing view stops the search at once. If both spinner and table are missing, the
      // message names spinner, because spinner is checked first.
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

      id = R.id.rowControl;
      TableRow rowControl = ViewBindings.findChildViewById(rootView, id);
      if (rowControl == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.table;
      TableFixHeaders table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.txtYear;
      TextView txtYear = ViewBindings.findChildViewById(rootView, id);
      if (txtYear == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views. If the layout root is not a
      // LinearLayout, the cast throws ClassCastException.
      return new FragmentLtstableWidgetBinding((LinearLayout) rootView, btnNextYear,
          btnPreviousYear, frameWidget, linearLayout, rowControl, spinner, table, txtYear);
    }
    // Turns the numeric id of the missing view into its full resource name, in the form
    // package:id/entry, so the message can say which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
