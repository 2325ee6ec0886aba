/*
 * Holds typed references to the views of the forms list item layout, built by inflate or by bind
 * on an existing view. inflate creates the layout and delegates to bind, which casts the root,
 * finds each required child by id and throws as soon as one is absent. The result exposes the root
 * twice, through getRoot and through baseLayout.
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

public final class SectionFormsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView popupMenu;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtCount;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView unseen;

  /**
   * Reached only from bind, after every looked-up child has passed its null check.
   */
  private SectionFormsItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull CardView cardView,
      @NonNull LinearLayout linearLayout, @NonNull ImageView popupMenu,
      @NonNull TextView txtAuthor, @NonNull TextView txtCount, @NonNull TextView txtDescription,
      @NonNull TextView txtTitle, @NonNull TextView unseen) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.cardView = cardView;
    this.linearLayout = linearLayout;
    this.popupMenu = popupMenu;
    this.txtAuthor = txtAuthor;
    this.txtCount = txtCount;
    this.txtDescription = txtDescription;
    this.txtTitle = txtTitle;
    this.unseen = unseen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionFormsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating with no parent and no attach. The returned root is detached and has
    // no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionFormsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attaching is left to the
    // explicit addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.section_forms_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionFormsItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // The root is the base layout itself, so it is cast, not searched. A root that is not a
      // LinearLayout throws ClassCastException before any lookup.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // Setting id before the lookup keeps it pointing at the failed view when the block is left.
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.popupMenu;
      ImageView popupMenu = ViewBindings.findChildViewById(rootView, id);
      if (popupMenu == null) {
        break missingId;
      }

      id = R.id.txtAuthor;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
        break missingId;
      }

      id = R.id.txtCount;
      TextView txtCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCount == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.unseen;
      TextView unseen = ViewBindings.findChildViewById(rootView, id);
      if (unseen == null) {
        break missingId;
      }

      // Eight children were found; together with the root passed twice, as rootView and
      // baseLayout, they fill all ten constructor arguments.
      return new SectionFormsItemBinding((LinearLayout) rootView, baseLayout, cardView,
          linearLayout, popupMenu, txtAuthor, txtCount, txtDescription, txtTitle, unseen);
    }
    // Converts the id into its resource name so the exception names the view. For example, a
    // layout lacking popupMenu fails after cardView and linearLayout were found and reports
    // popupMenu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
