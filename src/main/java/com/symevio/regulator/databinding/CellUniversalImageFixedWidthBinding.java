/*
 * Wraps one cell_universal_image_fixed_width view tree, made of a LinearLayout root and three
 * children: a CardView, an image view and a LoadingWheel. The inflate methods build the tree and
 * call bind. bind finds the children by ID and throws, naming the first one that is missing.
 * Otherwise it builds the object, whose final fields keep pointing at that tree.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalImageFixedWidthBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgImg;

  @NonNull
  public final LoadingWheel spinner;

  private CellUniversalImageFixedWidthBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardView, @NonNull ImageView imgImg, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgImg = imgImg;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalImageFixedWidthBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the root's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalImageFixedWidthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so inflate returns the layout's root whether or not it
    // ends up in the parent.
    View root = inflater.inflate(R.layout.cell_universal_image_fixed_width, parent, false);
    // A true flag requires the parent to be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalImageFixedWidthBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its ID, which is reported in the exception below.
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

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed, and the root's LinearLayout cast is checked
      // here.
      return new CellUniversalImageFixedWidthBinding((LinearLayout) rootView, cardView, imgImg,
          spinner);
    }
    // Example: a tree without cardView breaks at the first lookup, so imgImg and spinner are never
    // checked in that call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
