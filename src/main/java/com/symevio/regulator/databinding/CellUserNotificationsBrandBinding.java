/*
 * Binds the cell_user_notifications_brand layout, a LinearLayout root holding an indicator image,
 * a SwitchButton and a title text, to typed fields. inflate routes to bind, which finds the three
 * child views in order and reuses the root as llLayout. bind builds the instance only when all
 * three are present; otherwise it throws with the name of the first absent id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class CellUserNotificationsBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgIndicator;

  /**
   * Same object as rootView; bind takes it from the cast root rather than by id.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final SwitchButton switchState;

  @NonNull
  public final TextView txtItemTitle;

  private CellUserNotificationsBrandBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgIndicator, @NonNull LinearLayout llLayout,
      @NonNull SwitchButton switchState, @NonNull TextView txtItemTitle) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.llLayout = llLayout;
    this.switchState = switchState;
    this.txtItemTitle = txtItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserNotificationsBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserNotificationsBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so bind receives this layout's root; a true attachToParent with a
    // null parent makes the addView below throw.
    View root = inflater.inflate(R.layout.cell_user_notifications_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserNotificationsBrandBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imgIndicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      // The cast sits between the imgIndicator and switchState lookups. With a root that is not a
      // LinearLayout, a missing imgIndicator is still reported as a missing view, while any later
      // case surfaces first as ClassCastException.
      LinearLayout llLayout = (LinearLayout) rootView;
      id = R.id.switchState;
      SwitchButton switchState = ViewBindings.findChildViewById(rootView, id);
      if (switchState == null) {
        break missingId;
      }

      id = R.id.txtItemTitle;
      TextView txtItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtItemTitle == null) {
        break missingId;
      }

      return new CellUserNotificationsBrandBinding((LinearLayout) rootView, imgIndicator, llLayout,
          switchState, txtItemTitle);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
