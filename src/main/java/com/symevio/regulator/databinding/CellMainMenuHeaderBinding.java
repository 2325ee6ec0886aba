/*
 * Wraps the views of the cell_main_menu_header layout so callers reach them as typed fields
 * instead of repeated id lookups. A caller either inflates the layout through one of the two
 * inflate methods, both of which end in bind, or passes an already inflated view straight to bind.
 * bind resolves each required child first, and the private constructor only runs once all six have
 * been found, so every public field is non-null after construction. The root must be a
 * LinearLayout, since bind casts it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellMainMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameAvatar;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final TableRow rowContent;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtUserFullName;

  @NonNull
  public final TextView txtUsername;

  private CellMainMenuHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameAvatar, @NonNull ImageView imgAvatar,
      @NonNull TableRow rowContent, @NonNull LoadingWheel spinner,
      @NonNull TextView txtUserFullName, @NonNull TextView txtUsername) {
    this.rootView = rootView;
    this.frameAvatar = frameAvatar;
    this.imgAvatar = imgAvatar;
    this.rowContent = rowContent;
    this.spinner = spinner;
    this.txtUserFullName = txtUserFullName;
    this.txtUsername = txtUsername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMainMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot build LayoutParams for the root, and nothing is
    // attached; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root gets layout params built by it, but always with attach false, so
    // the inflater returns the layout's own root rather than the parent, which is what bind needs.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.cell_main_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainMenuHeaderBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup, so at any break it names exactly the view that was not
    // found; the lookups run in the order written, which decides which id is reported when several
    // views are missing.
    missingId: {
      id = R.id.frameAvatar;
      FrameLayout frameAvatar = ViewBindings.findChildViewById(rootView, id);
      if (frameAvatar == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.rowContent;
      TableRow rowContent = ViewBindings.findChildViewById(rootView, id);
      if (rowContent == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtUserFullName;
      TextView txtUserFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtUserFullName == null) {
        break missingId;
      }

      id = R.id.txtUsername;
      TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
      if (txtUsername == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout, before any
      // binding is created.
      return new CellMainMenuHeaderBinding((LinearLayout) rootView, frameAvatar, imgAvatar,
          rowContent, spinner, txtUserFullName, txtUsername);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; for
    // example, a missing spinner reports the name of R.id.spinner rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
