/*
 * Binds the cell_prodution_expandable_comments layout, a title and a comments text inside a
 * LinearLayout root. inflate creates the tree and passes it to bind, which takes the root as
 * llContent and finds the two texts by id beneath it. llContent and getRoot therefore return the
 * same view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellProdutionExpandableCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView txtComments;

  @NonNull
  public final TextView txtTitle;

  private CellProdutionExpandableCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llContent, @NonNull TextView txtComments, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.txtComments = txtComments;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProdutionExpandableCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProdutionExpandableCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout parameters from that
    // parent; the addView below attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.cell_prodution_expandable_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProdutionExpandableCommentsBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // The root is used as llContent rather than searched for; this cast runs before any id is
      // set, so a non-LinearLayout root fails with ClassCastException before any lookup.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.txtComments;
      TextView txtComments = ViewBindings.findChildViewById(rootView, id);
      if (txtComments == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellProdutionExpandableCommentsBinding((LinearLayout) rootView, llContent,
          txtComments, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
