/*
 * Binds the fragment_recycler_view_with_bottom_icons resource, whose FrameLayout root holds a list
 * plus paired image, count and container views. inflate builds the tree and passes it to bind.
 * bind checks the root type first, then resolves each child by id in a fixed order, and fails fast
 * on the first absent one. The resulting object keeps only the views it found and the root, so
 * every public field is non-null once construction succeeds.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class FragmentRecyclerViewWithBottomIconsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The root view itself rather than a descendant, so it and getRoot() return the same object.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgLikes;

  @NonNull
  public final LinearLayout linearComments;

  @NonNull
  public final LinearLayout linearLikes;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtCommentsCount;

  @NonNull
  public final TextView txtLikesCount;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentRecyclerViewWithBottomIconsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgComments,
      @NonNull ImageView imgLikes, @NonNull LinearLayout linearComments,
      @NonNull LinearLayout linearLikes, @NonNull RecyclerView recyclerView,
      @NonNull TextView txtCommentsCount, @NonNull TextView txtLikesCount,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imgComments = imgComments;
    this.imgLikes = imgLikes;
    this.linearComments = linearComments;
    this.linearLikes = linearLikes;
    this.recyclerView = recyclerView;
    this.txtCommentsCount = txtCommentsCount;
    this.txtLikesCount = txtLikesCount;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewWithBottomIconsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params are not resolved against any container, and the
    // view is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewWithBottomIconsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps root pointing at the layout's top view. The
    // attachToParent branch below adds it by hand, and that branch needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recycler_view_with_bottom_icons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewWithBottomIconsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any child id is checked.
      FrameLayout frameLayout = (FrameLayout) rootView;

      // ViewBindings.findChildViewById searches below the root and returns null when the id is
      // absent. A view of another class under this id fails the generic cast with
      // ClassCastException instead of reaching the null check.
      id = R.id.imgComments;
      ImageView imgComments = ViewBindings.findChildViewById(rootView, id);
      if (imgComments == null) {
        break missingId;
      }

      id = R.id.imgLikes;
      ImageView imgLikes = ViewBindings.findChildViewById(rootView, id);
      if (imgLikes == null) {
        break missingId;
      }

      id = R.id.linearComments;
      LinearLayout linearComments = ViewBindings.findChildViewById(rootView, id);
      if (linearComments == null) {
        break missingId;
      }

      id = R.id.linearLikes;
      LinearLayout linearLikes = ViewBindings.findChildViewById(rootView, id);
      if (linearLikes == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtCommentsCount;
      TextView txtCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentsCount == null) {
        break missingId;
      }

      id = R.id.txtLikesCount;
      TextView txtLikesCount = ViewBindings.findChildViewById(rootView, id);
      if (txtLikesCount == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and frameLayout end up as the
      // same FrameLayout.
      return new FragmentRecyclerViewWithBottomIconsBinding((FrameLayout) rootView, frameLayout,
          imgComments, imgLikes, linearComments, linearLikes, recyclerView, txtCommentsCount,
          txtLikesCount, txtNothingFound);
    }
    // Reached only through a break. For example, if imgLikes is absent, id still equals
    // R.id.imgLikes, the message ends in that entry name, and the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
