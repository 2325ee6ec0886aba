/*
 * Binds the cell_main_menu_item layout to typed fields with the same inflate-then-bind flow as the
 * other bindings in this package: the inflate overloads create the view tree and hand it to bind,
 * which resolves every child before the private constructor stores them. Unlike the other fields,
 * llContent is not looked up by id; it is the root view itself, so llContent and getRoot() return
 * the same LinearLayout.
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

public final class CellMainMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cellBody;

  @NonNull
  public final CheckBox checkBox3;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final ImageView imgLogo;

  /**
   * Holds the same object as rootView, because bind assigns the cast root here rather than
   * searching for a child.
   */
  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtTitle;

  private CellMainMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cellBody, @NonNull CheckBox checkBox3,
      @NonNull ImageView imgIndicator, @NonNull ImageView imgLogo,
      @NonNull LinearLayout llContent, @NonNull TextView txtCount, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cellBody = cellBody;
    this.checkBox3 = checkBox3;
    this.imgIndicator = imgIndicator;
    this.imgLogo = imgLogo;
    this.llContent = llContent;
    this.txtCount = txtCount;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMainMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false even when a parent is given, so inflate returns the layout's root
    // rather than the parent; a null parent combined with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.cell_main_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainMenuItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Six of the seven views are found with findChildViewById; a null result at any step skips the
    // constructor and jumps to the throw after the block.
    missingId: {
      id = R.id.cellBody;
      LinearLayout cellBody = ViewBindings.findChildViewById(rootView, id);
      if (cellBody == null) {
        break missingId;
      }

      id = R.id.checkBox3;
      CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
      if (checkBox3 == null) {
        break missingId;
      }

      id = R.id.imgIndicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      // No lookup and no id assignment happen here: the root itself fills llContent, so a wrong
      // root type surfaces as a ClassCastException rather than the missing-view exception, and id
      // still holds R.id.imgLogo at this point.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellMainMenuItemBinding((LinearLayout) rootView, cellBody, checkBox3, imgIndicator,
          imgLogo, llContent, txtCount, txtTitle);
    }
    // Reached only through a break; id then holds the last id assigned, for example R.id.txtCount
    // when txtCount alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
