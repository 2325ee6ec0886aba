/*
 * Holds typed references to the activity_market_check_viewpager layout: an action bar wrapped in
 * its own binding, a FrameLayout container, two image and text pairs, and the linearDiscussion and
 * linearMarkedCheck layouts. inflate inflates the layout and calls bind. bind looks up the
 * children in a fixed order: it first finds the action bar as a plain View and builds a
 * CustomActionBarBinding from it, then finds the rest. The first missing id ends bind with a
 * NullPointerException naming that id. The root must be a LinearLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityMarketCheckViewpagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a nested binding object rather than a view, built from the child whose id is
   * actionbar.
   */
  @NonNull
  public final CustomActionBarBinding actionbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgOne;

  @NonNull
  public final ImageView imgTwo;

  @NonNull
  public final LinearLayout linearDiscussion;

  @NonNull
  public final LinearLayout linearMarkedCheck;

  @NonNull
  public final TextView txtOne;

  @NonNull
  public final TextView txtTwo;

  private ActivityMarketCheckViewpagerBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActionBarBinding actionbar, @NonNull FrameLayout container,
      @NonNull ImageView imgOne, @NonNull ImageView imgTwo,
      @NonNull LinearLayout linearDiscussion, @NonNull LinearLayout linearMarkedCheck,
      @NonNull TextView txtOne, @NonNull TextView txtTwo) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.container = container;
    this.imgOne = imgOne;
    this.imgTwo = imgTwo;
    this.linearDiscussion = linearDiscussion;
    this.linearMarkedCheck = linearMarkedCheck;
    this.txtOne = txtOne;
    this.txtTwo = txtTwo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarketCheckViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMarketCheckViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it; the
    // inflater uses parent only for the root's layout params.
    View root = inflater.inflate(R.layout.activity_market_check_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMarketCheckViewpagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.actionbar;
      // The action bar is looked up as a plain View because its own views are reached through the
      // nested binding built below.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // The nested binding is built before the container lookup. If a later lookup then fails,
      // bind throws and this object is dropped.
      CustomActionBarBinding binding_actionbar = CustomActionBarBinding.bind(actionbar);

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.imgOne;
      ImageView imgOne = ViewBindings.findChildViewById(rootView, id);
      if (imgOne == null) {
        break missingId;
      }

      id = R.id.imgTwo;
      ImageView imgTwo = ViewBindings.findChildViewById(rootView, id);
      if (imgTwo == null) {
        break missingId;
      }

      id = R.id.linearDiscussion;
      LinearLayout linearDiscussion = ViewBindings.findChildViewById(rootView, id);
      if (linearDiscussion == null) {
        break missingId;
      }

      id = R.id.linearMarkedCheck;
      LinearLayout linearMarkedCheck = ViewBindings.findChildViewById(rootView, id);
      if (linearMarkedCheck == null) {
        break missingId;
      }

      id = R.id.txtOne;
      TextView txtOne = ViewBindings.findChildViewById(rootView, id);
      if (txtOne == null) {
        break missingId;
      }

      id = R.id.txtTwo;
      TextView txtTwo = ViewBindings.findChildViewById(rootView, id);
      if (txtTwo == null) {
        break missingId;
      }

      // Casting the root here throws a ClassCastException if the layout root is not a
      // LinearLayout, after all the lookups have passed.
      return new ActivityMarketCheckViewpagerBinding((LinearLayout) rootView, binding_actionbar,
          container, imgOne, imgTwo, linearDiscussion, linearMarkedCheck, txtOne, txtTwo);
    }
    // For example, a missing txtTwo yields "Missing required view with ID:
    // com.symevio.regulator:id/txtTwo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
