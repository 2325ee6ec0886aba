/*
 * Binds the cell_widget_fixture_details layout to typed fields. Its LinearLayout root holds a
 * CardView, an address image and three text views for address, sum and user. Each inflate overload
 * inflates the layout and passes its root to bind. bind checks five ids in order and either builds
 * the instance or throws naming the first absent view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellWidgetFixtureDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtSum;

  @NonNull
  public final TextView txtUser;

  /**
   * Private so an instance exists only once bind has found all five views.
   */
  private CellWidgetFixtureDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imgAddress, @NonNull TextView txtAddress,
      @NonNull TextView txtSum, @NonNull TextView txtUser) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgAddress = imgAddress;
    this.txtAddress = txtAddress;
    this.txtSum = txtSum;
    this.txtUser = txtUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellWidgetFixtureDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; it supplies LayoutParams during
   * inflation and, when attaching, is the target of addView afterwards.
   */
  @NonNull
  public static CellWidgetFixtureDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_widget_fixture_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellWidgetFixtureDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The order here decides which id is reported: with txtSum and txtUser both absent, the break
    // happens at txtSum and txtUser is never looked up.
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgAddress;
      ImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgAddress == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtSum;
      TextView txtSum = ViewBindings.findChildViewById(rootView, id);
      if (txtSum == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      // The cast is deferred until every lookup has passed, so a missing view is reported before a
      // wrong root type.
      return new CellWidgetFixtureDetailsBinding((LinearLayout) rootView, cardView, imgAddress,
          txtAddress, txtSum, txtUser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
