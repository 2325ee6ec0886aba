/*
 * Inflates one list-cell layout and keeps typed references to its LinearLayout root, two
 * ImageViews and one TextView, so callers do not repeat ID lookups. Both inflate overloads end in
 * bind. bind looks up each child by ID in a fixed order and builds the holder only once all three
 * are found; otherwise it throws, naming the first ID it could not find.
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

public final class CellUniversalItemTitle7Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgExpande;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalItemTitle7Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgExpande, @NonNull ImageView imgIcon, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgExpande = imgExpande;
    this.imgIcon = imgIcon;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalItemTitle7Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalItemTitle7Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that parent only supplies layout params and the view is not
    // attached yet; attaching is left to the addView below. With attachToParent true and parent
    // null, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.cell_universal_item_title_7, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalItemTitle7Binding bind(@NonNull View rootView) {
    // Each missing child breaks out with its ID for the error message.
    int id;
    // Lookups run imgExpande, then imgIcon, then txtTitle. If imgIcon is absent, id still holds
    // R.id.imgIcon at the break, so the message names imgIcon and txtTitle is never searched.
    missingId: {
      id = R.id.imgExpande;
      ImageView imgExpande = ViewBindings.findChildViewById(rootView, id);
      if (imgExpande == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The LinearLayout cast comes only after every lookup has succeeded, so a root of another
      // type fails here with ClassCastException, not with a missing-ID error.
      return new CellUniversalItemTitle7Binding((LinearLayout) rootView, imgExpande, imgIcon,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
