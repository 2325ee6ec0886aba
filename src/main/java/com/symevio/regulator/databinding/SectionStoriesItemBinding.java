/*
 * Holds typed references to the views of the section_stories_item layout: a LinearLayout root
 * containing a RecyclerView, a CardView, an inner LinearLayout and four TextViews. Both inflate
 * methods end in bind, and bind can also be called on a view that is already inflated. bind looks
 * up every child by ID and either returns an instance with all fields filled or throws, naming the
 * first view it could not find. Fields are final and set only in the private constructor, so a
 * binding keeps pointing at the one view tree it was built from.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class SectionStoriesItemBinding implements ViewBinding {
  /**
   * getRoot returns this field, and it is the same object as baseLayout, because bind passes the
   * root view for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView ImageGridView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtAuthor;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView unseen;

  private SectionStoriesItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView ImageGridView, @NonNull LinearLayout baseLayout,
      @NonNull CardView cardView, @NonNull LinearLayout linearLayout, @NonNull TextView txtAuthor,
      @NonNull TextView txtDescription, @NonNull TextView txtTitle, @NonNull TextView unseen) {
    this.rootView = rootView;
    this.ImageGridView = ImageGridView;
    this.baseLayout = baseLayout;
    this.cardView = cardView;
    this.linearLayout = linearLayout;
    this.txtAuthor = txtAuthor;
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
  public static SectionStoriesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionStoriesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the parent only supplies
    // layout params and the addView below does the attaching; attachToParent true therefore needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.section_stories_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionStoriesItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ImageGridView;
      // Lookup order decides which ID is reported: if cardView and txtTitle were both absent, id
      // would still hold R.id.cardView when the break leaves the block.
      RecyclerView ImageGridView = ViewBindings.findChildViewById(rootView, id);
      if (ImageGridView == null) {
        break missingId;
      }

      // The root itself serves as baseLayout, so a root that is not a LinearLayout fails with
      // ClassCastException here rather than with the missing-view exception.
      LinearLayout baseLayout = (LinearLayout) rootView;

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

      id = R.id.txtAuthor;
      TextView txtAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtAuthor == null) {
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

      return new SectionStoriesItemBinding((LinearLayout) rootView, ImageGridView, baseLayout,
          cardView, linearLayout, txtAuthor, txtDescription, txtTitle, unseen);
    }
    // Only reached through a break, with id holding the lookup that failed; getResourceName turns
    // it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
