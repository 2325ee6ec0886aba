/*
 * Holds references to five views of the cell_main_menu_expandable_list_header layout: a
 * LinearLayout body, a CheckBox, an indicator image and two text views. inflate turns the layout
 * into views and hands the root to bind. bind resolves the five children in order and constructs
 * the binding only when none is missing; otherwise a NullPointerException names the first absent
 * id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellMainMenuExpandableListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Here cellBody is a child found by lookup; in the list item binding it is the root itself.
   */
  @NonNull
  public final LinearLayout cellBody;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtType;

  private CellMainMenuExpandableListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBody, @NonNull CheckBox checkBox, @NonNull ImageView imgIndicator,
      @NonNull TextView txtName, @NonNull TextView txtType) {
    this.rootView = rootView;
    this.cellBody = cellBody;
    this.checkBox = checkBox;
    this.imgIndicator = imgIndicator;
    this.txtName = txtName;
    this.txtType = txtType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root gets no layout parameters from a container and is returned
   * detached.
   */
  @NonNull
  public static CellMainMenuExpandableListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainMenuExpandableListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_main_menu_expandable_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainMenuExpandableListHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cellBody;
      // findChildViewById searches below rootView, so if the root itself carried the cellBody id
      // and no child did, it would be reported as missing.
      LinearLayout cellBody = ViewBindings.findChildViewById(rootView, id);
      if (cellBody == null) {
        break missingId;
      }

      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.imgIndicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtType;
      TextView txtType = ViewBindings.findChildViewById(rootView, id);
      if (txtType == null) {
        break missingId;
      }

      return new CellMainMenuExpandableListHeaderBinding((LinearLayout) rootView, cellBody,
          checkBox, imgIndicator, txtName, txtType);
    }
    // getResourceName yields a name such as package:id/checkBox for the first failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
