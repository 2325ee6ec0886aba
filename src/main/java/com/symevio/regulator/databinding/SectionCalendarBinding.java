/*
 * Inflates the calendar section layout and binds its three required children (a
 * CollapsibleCalendarView, a RecyclerView and a FrameLayout) to final fields. Both inflate
 * overloads go through bind, which finds the three children by id in a fixed order. If one is
 * absent, bind throws a NullPointerException with the resource name of the first one missing. The
 * root is kept only for getRoot.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.github.gfranks.collapsible.calendar.CollapsibleCalendarView;

public final class SectionCalendarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollapsibleCalendarView calendar;

  @NonNull
  public final RecyclerView calendarEventList;

  @NonNull
  public final FrameLayout contentArea;

  private SectionCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull CollapsibleCalendarView calendar, @NonNull RecyclerView calendarEventList,
      @NonNull FrameLayout contentArea) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.calendarEventList = calendarEventList;
    this.contentArea = contentArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root layout params from that parent without attaching
    // it. The explicit addView then attaches only when asked, and in that case the parent must not
    // be null.
    View root = inflater.inflate(R.layout.section_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionCalendarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order decides which id is reported. If both calendar_event_list and contentArea are
    // missing, the error names calendar_event_list, because the block breaks out before
    // contentArea is tried.
    missingId: {
      id = R.id.calendar;
      CollapsibleCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.calendar_event_list;
      RecyclerView calendarEventList = ViewBindings.findChildViewById(rootView, id);
      if (calendarEventList == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a LinearLayout
      // is therefore reported as a ClassCastException, not as a missing view.
      return new SectionCalendarBinding((LinearLayout) rootView, calendar, calendarEventList,
          contentArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
