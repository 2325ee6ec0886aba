/*
 * Holds typed references to the bottom-actions toolbar layout: four images, five linear layouts
 * including the root, and three count texts. Either inflate overload inflates the layout and
 * passes the root to bind, which can also be called on a view already inflated from that layout.
 * bind looks up eleven children one by one in a fixed order and builds the binding only once every
 * one is found; the first missing id stops the search and is reported in a NullPointerException.
 * The root itself fills linearActions, so that field and getRoot() return the same LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class LayoutToolbarBottomActionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as linearActions.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgLikes;

  /**
   * Unlike comments, likes and views, no share count text is looked up, so only an image and a
   * container stand for share.
   */
  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgViews;

  /**
   * Not searched for by id; bind assigns the root view here.
   */
  @NonNull
  public final LinearLayout linearActions;

  @NonNull
  public final LinearLayout linearComments;

  @NonNull
  public final LinearLayout linearLikes;

  @NonNull
  public final LinearLayout linearShare;

  @NonNull
  public final LinearLayout linearViews;

  @NonNull
  public final TextView txtCommentsCount;

  @NonNull
  public final TextView txtLikesCount;

  @NonNull
  public final TextView txtViewsCount;

  /**
   * Private, so instances come only from bind, which has checked all twelve view references for
   * null before calling this.
   */
  private LayoutToolbarBottomActionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgComments, @NonNull ImageView imgLikes, @NonNull ImageView imgShare,
      @NonNull ImageView imgViews, @NonNull LinearLayout linearActions,
      @NonNull LinearLayout linearComments, @NonNull LinearLayout linearLikes,
      @NonNull LinearLayout linearShare, @NonNull LinearLayout linearViews,
      @NonNull TextView txtCommentsCount, @NonNull TextView txtLikesCount,
      @NonNull TextView txtViewsCount) {
    this.rootView = rootView;
    this.imgComments = imgComments;
    this.imgLikes = imgLikes;
    this.imgShare = imgShare;
    this.imgViews = imgViews;
    this.linearActions = linearActions;
    this.linearComments = linearComments;
    this.linearLikes = linearLikes;
    this.linearShare = linearShare;
    this.linearViews = linearViews;
    this.txtCommentsCount = txtCommentsCount;
    this.txtLikesCount = txtLikesCount;
    this.txtViewsCount = txtViewsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarBottomActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no layout params from a parent until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarBottomActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can derive the root's layout params; false leaves
    // attaching to the step below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_bottom_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarBottomActionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // Lookup order sets which id is reported when several are missing: with linearShare and
      // txtViewsCount both absent, the search stops at linearShare and txtViewsCount is never
      // checked.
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

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.imgViews;
      ImageView imgViews = ViewBindings.findChildViewById(rootView, id);
      if (imgViews == null) {
        break missingId;
      }

      // Needs no search; throws ClassCastException if the root is not a LinearLayout, and only
      // after the four image lookups have succeeded.
      LinearLayout linearActions = (LinearLayout) rootView;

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

      id = R.id.linearShare;
      LinearLayout linearShare = ViewBindings.findChildViewById(rootView, id);
      if (linearShare == null) {
        break missingId;
      }

      id = R.id.linearViews;
      LinearLayout linearViews = ViewBindings.findChildViewById(rootView, id);
      if (linearViews == null) {
        break missingId;
      }

      // The three count texts come last, so a missing one is reported only when every image and
      // container was already found.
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

      id = R.id.txtViewsCount;
      TextView txtViewsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtViewsCount == null) {
        break missingId;
      }

      // Every reference here is non-null; linearActions and the first argument are the same root
      // object.
      return new LayoutToolbarBottomActionsBinding((LinearLayout) rootView, imgComments, imgLikes,
          imgShare, imgViews, linearActions, linearComments, linearLikes, linearShare, linearViews,
          txtCommentsCount, txtLikesCount, txtViewsCount);
    }
    // Reached only by a break, so id is the first failed lookup, never a later one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
