/*
 * Gives typed access to a cell_universal_title_radio tree: an info image, a radio image, a message
 * text and a title text, plus the LinearLayout root. The one-argument inflate delegates with no
 * parent. The three-argument inflate creates the tree and calls bind, which also accepts a tree
 * inflated elsewhere. Every instance comes from bind, so no field is null.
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

public final class CellUniversalTitleRadioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView imgRadio;

  /**
   * Refers to the root LinearLayout itself; bind fills it with the same object as rootView.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalTitleRadioBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgInfo,
      @NonNull ImageView imgRadio, @NonNull LinearLayout linearLayout,
      @NonNull TextView txtMessage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgInfo = imgInfo;
    this.imgRadio = imgRadio;
    this.linearLayout = linearLayout;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalTitleRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalTitleRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the return value the cell root. parent, if given, only
    // shapes the root's layout parameters until addView below attaches it.
    View root = inflater.inflate(R.layout.cell_universal_title_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalTitleRadioBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgInfo;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.imgRadio;
      ImageView imgRadio = ViewBindings.findChildViewById(rootView, id);
      if (imgRadio == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this cast throws ClassCastException rather than the
      // missing-ID NullPointerException.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalTitleRadioBinding((LinearLayout) rootView, imgInfo, imgRadio,
          linearLayout, txtMessage, txtTitle);
    }
    // id holds the last ID tried, which is the one whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
