/*
 * Gives typed access to the three views of the activity_events layout: a collapsible calendar, an
 * event list and a content frame. The inflate overloads create that tree and pass its root to
 * bind, which finds each view by id and throws if one is absent; getRoot returns the root
 * LinearLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.github.gfranks.collapsible.calendar.CollapsibleCalendarView;

public final class ActivityEventsBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final CollapsibleCalendarView calendar;

@NonNull
public final ListView calendarEventList;

@NonNull
public final FrameLayout contentArea;

private ActivityEventsBinding(@NonNull LinearLayout rootView,
    @NonNull CollapsibleCalendarView calendar, @NonNull ListView calendarEventList,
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
public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityEventsBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Inflates with attachToRoot false so the layout root, not parent, reaches bind; attaching, if
  // asked for, happens on the next line.
  View root = inflater.inflate(R.layout.activity_events, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static ActivityEventsBinding bind(@NonNull View rootView) {
  // Breaks out with the id of the first missing view.
  int id;
  missingId: {
    // Lookups run in field order, so when several views are absent the message names calendar
    // before the others.
    id = R.id.calendar;
    CollapsibleCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
    if (calendar == null) {
      break missingId;
    }

    id = R.id.calendar_event_list;
    ListView calendarEventList = ViewBindings.findChildViewById(rootView, id);
    if (calendarEventList == null) {
      break missingId;
    }

    id = R.id.contentArea;
    FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
    if (contentArea == null) {
      break missingId;
    }

    return new ActivityEventsBinding((LinearLayout) rootView, calendar, calendarEventList,
        contentArea);
  }
  // Example: a layout that has the calendar and the list but no contentArea breaks at the third
  // lookup, leaving id as R.id.contentArea for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
