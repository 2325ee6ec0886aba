/*
 * Binds the cart screen's layout, a linear root holding a message frame, a message text and a
 * PinnedSectionListView of cart items. inflate creates the tree and passes it to bind. bind
 * resolves the three children by id in order and throws with the resource name of the first
 * missing one.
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
import com.symevio.regulator.extra.widgetClasses.PinnedSectionListView;

public final class ActivityCartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameMessage;

  /**
   * The layout view under this id must be a PinnedSectionListView or a subclass of it. A plain
   * ListView would make the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final PinnedSectionListView lvCartItems;

  @NonNull
  public final TextView txtMessage;

  private ActivityCartBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameMessage,
      @NonNull PinnedSectionListView lvCartItems, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.frameMessage = frameMessage;
    this.lvCartItems = lvCartItems;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the parent only for layout params, so the inflated view itself is returned for bind.
    // Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // As a trace, suppose frameMessage is found and lvCartItems is absent. Then id holds
    // R.id.lvCartItems at the break, txtMessage is never looked up, and the message names
    // lvCartItems.
    missingId: {
      id = R.id.frameMessage;
      FrameLayout frameMessage = ViewBindings.findChildViewById(rootView, id);
      if (frameMessage == null) {
        break missingId;
      }

      id = R.id.lvCartItems;
      PinnedSectionListView lvCartItems = ViewBindings.findChildViewById(rootView, id);
      if (lvCartItems == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityCartBinding((LinearLayout) rootView, frameMessage, lvCartItems,
          txtMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
