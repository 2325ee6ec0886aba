/*
 * Gives typed access to three image views and three text views of the cell_forecast layout, under
 * a LinearLayout root. inflate builds the layout and delegates to bind. bind resolves every child
 * by id in field order and calls the private constructor only after all six are found. A missing
 * child stops bind with a NullPointerException that names the first id not found.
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

public final class CellForecastBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgHumidity;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgWind;

  @NonNull
  public final TextView txtHumidity;

  @NonNull
  public final TextView txtTemp;

  @NonNull
  public final TextView txtWind;

  private CellForecastBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgHumidity,
      @NonNull ImageView imgIcon, @NonNull ImageView imgWind, @NonNull TextView txtHumidity,
      @NonNull TextView txtTemp, @NonNull TextView txtWind) {
    this.rootView = rootView;
    this.imgHumidity = imgHumidity;
    this.imgIcon = imgIcon;
    this.imgWind = imgWind;
    this.txtHumidity = txtHumidity;
    this.txtTemp = txtTemp;
    this.txtWind = txtWind;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is passed, so the root is inflated without container layout parameters and is not
   * attached anywhere.
   */
  @NonNull
  public static CellForecastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellForecastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_forecast, parent, false);
    // Attaching happens only on request; a null parent with attachToParent true fails here on
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellForecastBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets every failed lookup share one exit below instead of repeating the
    // error code six times.
    missingId: {
      id = R.id.imgHumidity;
      ImageView imgHumidity = ViewBindings.findChildViewById(rootView, id);
      if (imgHumidity == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgWind;
      ImageView imgWind = ViewBindings.findChildViewById(rootView, id);
      if (imgWind == null) {
        break missingId;
      }

      id = R.id.txtHumidity;
      TextView txtHumidity = ViewBindings.findChildViewById(rootView, id);
      if (txtHumidity == null) {
        break missingId;
      }

      id = R.id.txtTemp;
      TextView txtTemp = ViewBindings.findChildViewById(rootView, id);
      if (txtTemp == null) {
        break missingId;
      }

      id = R.id.txtWind;
      TextView txtWind = ViewBindings.findChildViewById(rootView, id);
      if (txtWind == null) {
        break missingId;
      }

      // All six lookups have succeeded by this point, so every field of the new binding is
      // non-null as annotated.
      return new CellForecastBinding((LinearLayout) rootView, imgHumidity, imgIcon, imgWind,
          txtHumidity, txtTemp, txtWind);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The cause is a layout mismatch, yet the exception type is NullPointerException; the appended
    // resource name identifies which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
