/*
 * Holds typed references to the eight required child views of the cell_twitter layout, whose root
 * is a FrameLayout. inflate creates the layout and, when asked, adds it to a parent, then passes
 * the root to bind. bind finds each child by id and either builds the binding or throws, naming
 * the first missing id.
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

public final class CellTwitterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout cellBody;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtScreenName;

  private CellTwitterBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull LinearLayout cellBody, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imgAvatar, @NonNull LoadingWheel spinner,
      @NonNull TextView txtDescription, @NonNull TextView txtName,
      @NonNull TextView txtScreenName) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.cellBody = cellBody;
    this.frameLayout = frameLayout;
    this.imgAvatar = imgAvatar;
    this.spinner = spinner;
    this.txtDescription = txtDescription;
    this.txtName = txtName;
    this.txtScreenName = txtScreenName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTwitterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTwitterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step so bind always gets the cell root; the parent, if any,
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.cell_twitter, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTwitterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so the error can name the view that was not found.
    int id;
    // Any null lookup breaks out at once; the constructor runs only when all eight views were
    // found.
    missingId: {
      id = R.id.cardView;
      // Searches the descendants of rootView. A view with this id but another class throws
      // ClassCastException here.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cellBody;
      LinearLayout cellBody = ViewBindings.findChildViewById(rootView, id);
      if (cellBody == null) {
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

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtScreenName;
      TextView txtScreenName = ViewBindings.findChildViewById(rootView, id);
      if (txtScreenName == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, after all lookups have passed; another root type
      // throws ClassCastException.
      return new CellTwitterBinding((FrameLayout) rootView, cardView, cellBody, frameLayout,
          imgAvatar, spinner, txtDescription, txtName, txtScreenName);
    }
    // getResourceName gives the full resource name of the failing id, for example
    // package:id/txtScreenName, which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
