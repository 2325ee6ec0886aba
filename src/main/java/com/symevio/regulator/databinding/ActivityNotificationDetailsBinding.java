/*
 * Wraps the notification details layout. inflate builds R.layout.activity_notification_details,
 * and bind collects the list, the two text views and the toolbar, throwing a NullPointerException
 * that names the first absent id. The toolbar view is passed on to LayoutToolbarBinding.bind, and
 * the toolbar field holds that nested binding rather than a plain view. The root must be a
 * RelativeLayout and also serves as the linearLayout field.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityNotificationDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtRemindMeLater;

  /**
   * Only stores views that bind has already checked for null.
   */
  private ActivityNotificationDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout linearLayout, @NonNull ListView listView,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView txtNothingFound,
      @NonNull TextView txtRemindMeLater) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.listView = listView;
    this.toolbar = toolbar;
    this.txtNothingFound = txtNothingFound;
    this.txtRemindMeLater = txtRemindMeLater;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached but with the parent supplied, so the root still gets layout params from
    // the parent. Attaching is done by hand afterwards, and a null parent with attachToParent true
    // throws at addView.
    View root = inflater.inflate(R.layout.activity_notification_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a RelativeLayout throws ClassCastException
      // before any id is checked.
      RelativeLayout linearLayout = (RelativeLayout) rootView;

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs before the two text views are checked, so any exception from the nested bind
      // propagates ahead of a missing-view report for txtNothingFound or txtRemindMeLater.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txtRemindMeLater;
      TextView txtRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (txtRemindMeLater == null) {
        break missingId;
      }

      // rootView and linearLayout end up as the same object.
      return new ActivityNotificationDetailsBinding((RelativeLayout) rootView, linearLayout,
          listView, binding_toolbar, txtNothingFound, txtRemindMeLater);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
