/*
 * Holds the four named views of the fragment_calendar_widget layout, whose root is a FrameLayout:
 * a CollapsibleCalendarView, an inner FrameLayout, a LoadingWheel and a text view. inflate creates
 * the tree from the layout, and bind resolves each child by id, throwing on the first absent one.
 * Any instance therefore holds non-null references throughout. getRoot returns the outer
 * FrameLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.github.gfranks.collapsible.calendar.CollapsibleCalendarView;

public final class FragmentCalendarWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CollapsibleCalendarView calendar;

  /**
   * A descendant found by R.id.frameLayout. It is not the root returned by getRoot, even though
   * both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadingWheel spinnerGlobal;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentCalendarWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull CollapsibleCalendarView calendar, @NonNull FrameLayout frameLayout,
      @NonNull LoadingWheel spinnerGlobal, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.frameLayout = frameLayout;
    this.spinnerGlobal = spinnerGlobal;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static FragmentCalendarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalendarWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView does the attaching, and only when
    // asked.
    View root = inflater.inflate(R.layout.fragment_calendar_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalendarWidgetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.calendar;
      // The calendar view comes from an external library. The lookup's generic result is cast on
      // assignment, so a different view class at this id fails here with ClassCastException.
      CollapsibleCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.spinnerGlobal;
      LoadingWheel spinnerGlobal = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGlobal == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a FrameLayout.
      return new FragmentCalendarWidgetBinding((FrameLayout) rootView, calendar, frameLayout,
          spinnerGlobal, txtNothingFound);
    }
    // Example: a layout without txtNothingFound passes the first three lookups, then reaches here
    // with id equal to R.id.txtNothingFound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
