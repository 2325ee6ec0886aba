/*
 * Binds the cell_user_notifications_cities layout, a LinearLayout root with a flag image, a
 * SwitchButton and a title text, to typed fields. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up imgFlag, switchState and txtTitle in that order and builds
 * the instance only when all three exist.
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

public final class CellUserNotificationsCitiesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFlag;

  @NonNull
  public final SwitchButton switchState;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private; the only caller is bind, after the three lookups have returned non-null views.
   */
  private CellUserNotificationsCitiesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFlag, @NonNull SwitchButton switchState, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgFlag = imgFlag;
    this.switchState = switchState;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUserNotificationsCitiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUserNotificationsCitiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the inflater returns this layout's root; parent supplies LayoutParams
    // and must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.cell_user_notifications_cities, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUserNotificationsCitiesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.imgFlag;
      ImageView imgFlag = ViewBindings.findChildViewById(rootView, id);
      if (imgFlag == null) {
        break missingId;
      }

      id = R.id.switchState;
      SwitchButton switchState = ViewBindings.findChildViewById(rootView, id);
      if (switchState == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only here, after the lookups, so a missing child is reported before a
      // wrong root type would be.
      return new CellUserNotificationsCitiesBinding((LinearLayout) rootView, imgFlag, switchState,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
