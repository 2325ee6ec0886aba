/*
 * Holds typed references into a cell_universal_title_checkbox tree: two ImageViews, two TextViews
 * and the root LinearLayout. bind checks each child in field order and creates the instance only
 * once all four are found. inflate creates the tree from the layout before calling bind. getRoot
 * returns the same LinearLayout that the linearLayout field holds.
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

public final class CellUniversalTitleCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView imgRadio;

  /**
   * Not a separate child: bind sets this to the root itself, so changes made through it apply to
   * the whole cell.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalTitleCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgInfo, @NonNull ImageView imgRadio, @NonNull LinearLayout linearLayout,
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
  public static CellUniversalTitleCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalTitleCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_title_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalTitleCheckboxBinding bind(@NonNull View rootView) {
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

      // There is no lookup and no null check here because the root is cast directly, so this step
      // cannot break out. id still holds R.id.imgRadio until the next assignment.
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

      return new CellUniversalTitleCheckboxBinding((LinearLayout) rootView, imgInfo, imgRadio,
          linearLayout, txtMessage, txtTitle);
    }
    // Reached only by break, with id naming the first missing child. For example, it is
    // R.id.txtMessage when both images were found but that TextView was not, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
