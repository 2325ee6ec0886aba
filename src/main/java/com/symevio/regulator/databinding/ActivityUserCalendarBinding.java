/*
 * Gives typed access to the views of the activity_user_calendar layout, so callers do not repeat
 * id lookups. Either inflate overload builds the view tree and passes it to bind, which finds the
 * calendar, content frame, load-more list and empty-result text by id and stores them in a new
 * instance. bind can also be called on a tree that is already inflated. The root must be a
 * LinearLayout, and bind throws at the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.github.gfranks.collapsible.calendar.CollapsibleCalendarView;

public final class ActivityUserCalendarBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot, so its declared type matches the cast
   * made in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CollapsibleCalendarView calendar;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityUserCalendarBinding(@NonNull LinearLayout rootView,
      @NonNull CollapsibleCalendarView calendar, @NonNull FrameLayout contentArea,
      @NonNull LoadMoreListView listView, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.calendar = calendar;
    this.contentArea = contentArea;
    this.listView = listView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach the view. The parent only supplies layout params, and
    // attaching happens below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserCalendarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first missing
    // view. The calendar is checked first.
    missingId: {
      id = R.id.calendar;
      CollapsibleCalendarView calendar = ViewBindings.findChildViewById(rootView, id);
      if (calendar == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityUserCalendarBinding((LinearLayout) rootView, calendar, contentArea,
          listView, txtNothingFound);
    }
    // getResourceName turns the integer id into its package:type/name form, so the message names
    // the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
