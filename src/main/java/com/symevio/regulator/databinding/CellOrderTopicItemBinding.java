/*
 * Holds typed references to the views of the cell_order_topic_item layout, so callers reach a
 * card, two icon and count pairs, an actions icon and a title without repeated lookups. Either
 * inflate overload creates the view tree and hands it to bind, which resolves every child by id
 * and builds the one instance through the private constructor. bind can also be called directly on
 * a view inflated elsewhere. The root must be a LinearLayout, and getRoot returns that same view
 * for attaching to a list or parent.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellOrderTopicItemBinding implements ViewBinding {
  /**
   * The top of the bound tree, kept private so it is reached through getRoot, which narrows the
   * return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgFiles;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView openActions;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtFileCount;

  @NonNull
  public final TextView txtTitle;

  private CellOrderTopicItemBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull ImageView imgComments, @NonNull ImageView imgFiles,
      @NonNull LinearLayout linearLayout4, @NonNull ImageView openActions,
      @NonNull TextView txtCommentCount, @NonNull TextView txtFileCount,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgComments = imgComments;
    this.imgFiles = imgFiles;
    this.linearLayout4 = linearLayout4;
    this.openActions = openActions;
    this.txtCommentCount = txtCommentCount;
    this.txtFileCount = txtFileCount;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellOrderTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to resolve the root's layout parameters
    // against and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOrderTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters suited to it, while false defers
    // attaching so the view is added at most once, below; attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.cell_order_topic_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOrderTopicItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    // Each step stores the id before searching, so when a lookup returns null the break leaves id
    // naming that view; for example, if card_view and imgComments are found but imgFiles is not,
    // the message names imgFiles and later ids are never searched.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imgComments;
      ImageView imgComments = ViewBindings.findChildViewById(rootView, id);
      if (imgComments == null) {
        break missingId;
      }

      id = R.id.imgFiles;
      ImageView imgFiles = ViewBindings.findChildViewById(rootView, id);
      if (imgFiles == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.openActions;
      ImageView openActions = ViewBindings.findChildViewById(rootView, id);
      if (openActions == null) {
        break missingId;
      }

      id = R.id.txtCommentCount;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txtFileCount;
      TextView txtFileCount = ViewBindings.findChildViewById(rootView, id);
      if (txtFileCount == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the named exception, if the bound root is not a
      // LinearLayout.
      return new CellOrderTopicItemBinding((LinearLayout) rootView, cardView, imgComments, imgFiles,
          linearLayout4, openActions, txtCommentCount, txtFileCount, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
