/*
 * Binds the activity_user_info layout, made of two FrameLayouts, a ListView of user info and a
 * last-seen TextView under a LinearLayout root. Both inflate overloads end in bind, which finds
 * the four children by id in declaration order and either builds the binding or throws for the
 * first one that is missing.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * contentArea and frame are both FrameLayouts. Only their ids tell them apart, so swapping those
   * ids in the layout would swap the fields without any error.
   */
  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ListView lvUserInfo;

  @NonNull
  public final TextView txtLastSeen;

  private ActivityUserInfoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentArea,
      @NonNull FrameLayout frame, @NonNull ListView lvUserInfo, @NonNull TextView txtLastSeen) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.frame = frame;
    this.lvUserInfo = lvUserInfo;
    this.txtLastSeen = txtLastSeen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The view is attached by the addView call below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is assigned before each search, so breaking out leaves the failing view's id for the
    // error message.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.lvUserInfo;
      ListView lvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvUserInfo == null) {
        break missingId;
      }

      id = R.id.txtLastSeen;
      TextView txtLastSeen = ViewBindings.findChildViewById(rootView, id);
      if (txtLastSeen == null) {
        break missingId;
      }

      // This succeeds only when the root is a LinearLayout. Otherwise the cast throws after all
      // lookups have passed.
      return new ActivityUserInfoBinding((LinearLayout) rootView, contentArea, frame, lvUserInfo,
          txtLastSeen);
    }
    // getResourceName maps the stored id to its resource name, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
