/*
 * Binds the cell_instagram layout to a card, an image, an inner LinearLayout, a LoadingWheel
 * spinner and a text view; its root is a FrameLayout rather than a LinearLayout. inflate delegates
 * to bind, which finds each of the five children by id and builds the binding once all are
 * present. The first missing child aborts bind with a NullPointerException carrying its resource
 * name.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellInstagramBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgImg;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * bind assigns whatever view has the spinner id to the app's LoadingWheel type, so a different
   * view class there fails with a ClassCastException.
   */
  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtText;

  private CellInstagramBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imgImg, @NonNull LinearLayout linearLayout,
      @NonNull LoadingWheel spinner, @NonNull TextView txtText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgImg = imgImg;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.txtText = txtText;
  }

  /**
   * The return type is narrowed to FrameLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellInstagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellInstagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_instagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellInstagramBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgImg;
      ImageView imgImg = ViewBindings.findChildViewById(rootView, id);
      if (imgImg == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // In the history bindings linearLayout is the root, but here it is a child found by lookup
      // and can be the reported missing view.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      // The root cast is to FrameLayout; a layout whose root is another type fails here.
      return new CellInstagramBinding((FrameLayout) rootView, cardView, imgImg, linearLayout,
          spinner, txtText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
