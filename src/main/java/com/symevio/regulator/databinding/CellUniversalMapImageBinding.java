/*
 * Holds typed references to the cell_universal_map_image layout, a FrameLayout root containing an
 * image view and a LoadingWheel. Each inflate overload inflates the layout and passes its root to
 * bind, which looks up imgImg and then spinner; both must exist for a binding to be returned.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalMapImageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgImg;

  @NonNull
  public final LoadingWheel spinner;

  private CellUniversalMapImageBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgImg,
      @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.imgImg = imgImg;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalMapImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes are dropped and the caller must
    // attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalMapImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_map_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalMapImageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imgImg, spinner; when imgImg is absent the spinner is never
    // searched and imgImg is the id named in the exception.
    missingId: {
      id = R.id.imgImg;
      ImageView imgImg = ViewBindings.findChildViewById(rootView, id);
      if (imgImg == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout, even after both
      // children were found.
      return new CellUniversalMapImageBinding((FrameLayout) rootView, imgImg, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
