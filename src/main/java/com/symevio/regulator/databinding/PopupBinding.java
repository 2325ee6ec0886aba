/*
 * Inflates the popup layout and binds its two arrow images and its text view to final fields,
 * keeping the inflated root for getRoot. Both inflate overloads end in bind. bind looks up each
 * required child by id in a fixed order and then either builds the binding or throws a
 * NullPointerException naming the first id it could not find. The binding holds no other state.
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

public final class PopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowDown;

  @NonNull
  public final ImageView arrowUp;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView text;

  private PopupBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowDown,
      @NonNull ImageView arrowUp, @NonNull LinearLayout linearLayout, @NonNull TextView text) {
    this.rootView = rootView;
    this.arrowDown = arrowDown;
    this.arrowUp = arrowUp;
    this.linearLayout = linearLayout;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens separately below, so calling with attachToParent true and a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.arrow_down;
      ImageView arrowDown = ViewBindings.findChildViewById(rootView, id);
      if (arrowDown == null) {
        break missingId;
      }

      id = R.id.arrow_up;
      ImageView arrowUp = ViewBindings.findChildViewById(rootView, id);
      if (arrowUp == null) {
        break missingId;
      }

      // linearLayout is the root itself, cast rather than looked up. A root that is not a
      // LinearLayout therefore fails here with a ClassCastException instead of the missing-view
      // error.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new PopupBinding((LinearLayout) rootView, arrowDown, arrowUp, linearLayout, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
