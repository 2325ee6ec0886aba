/*
 * Inflates activity_dealers_settings and exposes its root LinearLayout and ten child views as
 * final typed fields: four tick images, four table rows, a LinearLayout row and a SwitchButton.
 * Both inflate overloads end in bind, which resolves the ten ids in declaration order. bind
 * constructs the holder only when all ten resolve; otherwise it throws a NullPointerException
 * naming the first absent id. Each holder refers only to the tree it was bound to.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.kyleduo.switchbutton.SwitchButton;

public final class ActivityDealersSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgTick1;

  @NonNull
  public final ImageView imgTick2;

  @NonNull
  public final ImageView imgTick3;

  @NonNull
  public final ImageView imgTick4;

  @NonNull
  public final TableRow row1;

  @NonNull
  public final TableRow row2;

  @NonNull
  public final TableRow row3;

  @NonNull
  public final TableRow row4;

  @NonNull
  public final LinearLayout rowClosestDealerDistance;

  @NonNull
  public final SwitchButton switchClosestDealerPopUp;

  /**
   * Only bind calls this, and it does so after every lookup returned a view, so none of the ten
   * fields is null.
   */
  private ActivityDealersSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgTick1, @NonNull ImageView imgTick2, @NonNull ImageView imgTick3,
      @NonNull ImageView imgTick4, @NonNull TableRow row1, @NonNull TableRow row2,
      @NonNull TableRow row3, @NonNull TableRow row4,
      @NonNull LinearLayout rowClosestDealerDistance,
      @NonNull SwitchButton switchClosestDealerPopUp) {
    this.rootView = rootView;
    this.imgTick1 = imgTick1;
    this.imgTick2 = imgTick2;
    this.imgTick3 = imgTick3;
    this.imgTick4 = imgTick4;
    this.row1 = row1;
    this.row2 = row2;
    this.row3 = row3;
    this.row4 = row4;
    this.rowClosestDealerDistance = rowClosestDealerDistance;
    this.switchClosestDealerPopUp = switchClosestDealerPopUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealersSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealersSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the root but is not attached to here; attachToParent
    // true requires a non-null parent, or the addView below throws.
    View root = inflater.inflate(R.layout.activity_dealers_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealersSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, and the first missing view ends the block with id set to
    // it; e.g. if imgTick1 to imgTick4 and row1 resolve but row2 does not, rows three and four are
    // never searched and the exception names row2.
    missingId: {
      id = R.id.imgTick1;
      ImageView imgTick1 = ViewBindings.findChildViewById(rootView, id);
      if (imgTick1 == null) {
        break missingId;
      }

      id = R.id.imgTick2;
      ImageView imgTick2 = ViewBindings.findChildViewById(rootView, id);
      if (imgTick2 == null) {
        break missingId;
      }

      id = R.id.imgTick3;
      ImageView imgTick3 = ViewBindings.findChildViewById(rootView, id);
      if (imgTick3 == null) {
        break missingId;
      }

      id = R.id.imgTick4;
      ImageView imgTick4 = ViewBindings.findChildViewById(rootView, id);
      if (imgTick4 == null) {
        break missingId;
      }

      id = R.id.row1;
      TableRow row1 = ViewBindings.findChildViewById(rootView, id);
      if (row1 == null) {
        break missingId;
      }

      id = R.id.row2;
      TableRow row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.row3;
      TableRow row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.row4;
      TableRow row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      id = R.id.rowClosestDealerDistance;
      LinearLayout rowClosestDealerDistance = ViewBindings.findChildViewById(rootView, id);
      if (rowClosestDealerDistance == null) {
        break missingId;
      }

      // findChildViewById is generic, so the SwitchButton type is checked only on assignment; a
      // view of another type under this id throws ClassCastException rather than the missing-view
      // error.
      id = R.id.switchClosestDealerPopUp;
      SwitchButton switchClosestDealerPopUp = ViewBindings.findChildViewById(rootView, id);
      if (switchClosestDealerPopUp == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top element is a LinearLayout; any other type fails
      // here.
      return new ActivityDealersSettingsBinding((LinearLayout) rootView, imgTick1, imgTick2,
          imgTick3, imgTick4, row1, row2, row3, row4, rowClosestDealerDistance,
          switchClosestDealerPopUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
