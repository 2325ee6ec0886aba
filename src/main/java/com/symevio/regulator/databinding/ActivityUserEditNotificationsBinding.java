/*
 * Binds the activity_user_edit_notifications layout, a content frame and a RecyclerView for the
 * notification list, under a LinearLayout root. The inflate overloads build the tree and call
 * bind, which finds both children by id and fails fast if either is absent.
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

public final class ActivityUserEditNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final RecyclerView lvNotificationList;

  private ActivityUserEditNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull RecyclerView lvNotificationList) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.lvNotificationList = lvNotificationList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserEditNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserEditNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so a parent is needed only when attachToParent is true;
    // otherwise it only provides layout params.
    View root = inflater.inflate(R.layout.activity_user_edit_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserEditNotificationsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // contentArea is searched first. If both views are missing, the exception names contentArea.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.lvNotificationList;
      RecyclerView lvNotificationList = ViewBindings.findChildViewById(rootView, id);
      if (lvNotificationList == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type throws
      // here.
      return new ActivityUserEditNotificationsBinding((LinearLayout) rootView, contentArea,
          lvNotificationList);
    }
    // getResourceName resolves the failing id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
