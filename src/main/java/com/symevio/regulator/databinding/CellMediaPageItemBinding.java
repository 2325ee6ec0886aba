/*
 * Binds the cell_media_page_item layout to typed fields for two FrameLayouts, two ImageViews, a
 * nested LinearLayout, a LoadingWheel and two TextViews. The two inflate overloads produce the
 * view tree and always finish in bind, which resolves the children in a fixed order and throws on
 * the first one missing. baseLayout is not a child lookup but the root itself, so baseLayout and
 * getRoot() return the same LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellMediaPageItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind fills it from the cast root rather than by id.
   */
  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final FrameLayout frameCount;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView openActions;

  /**
   * bind only requires that the view at R.id.spinner is of the project's LoadingWheel class; any
   * other class there fails the assignment.
   */
  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtTitle;

  private CellMediaPageItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull FrameLayout frameCount,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgAvatar,
      @NonNull LinearLayout linearLayout, @NonNull ImageView openActions,
      @NonNull LoadingWheel spinner, @NonNull TextView txtCount, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.frameCount = frameCount;
    this.frameLayout = frameLayout;
    this.imgAvatar = imgAvatar;
    this.linearLayout = linearLayout;
    this.openActions = openActions;
    this.spinner = spinner;
    this.txtCount = txtCount;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMediaPageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMediaPageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false for the inflater, so root is the layout's own root; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_media_page_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMediaPageItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // No break may be placed before the first id assignment below, because the throw after the
      // block reads id and Java requires it to be definitely assigned there; a non-LinearLayout
      // root fails at this cast with ClassCastException.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.frameCount;
      FrameLayout frameCount = ViewBindings.findChildViewById(rootView, id);
      if (frameCount == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      // This id is searched among the root's descendants, so it refers to a nested LinearLayout
      // distinct from the root already held as baseLayout.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.openActions;
      ImageView openActions = ViewBindings.findChildViewById(rootView, id);
      if (openActions == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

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

      return new CellMediaPageItemBinding((LinearLayout) rootView, baseLayout, frameCount,
          frameLayout, imgAvatar, linearLayout, openActions, spinner, txtCount, txtTitle);
    }
    // For example, if every view through openActions is found but the LoadingWheel is absent, id
    // holds R.id.spinner and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
