/*
 * Binds the story detail layout. Its LinearLayout root holds a content frame and a WebView, icon
 * images and row layouts for comments, likes, share and views, and count texts for comments, likes
 * and views. inflate builds the layout and delegates to bind. bind casts the root, searches
 * thirteen children by id and throws on the first one absent, so every field of a built binding is
 * non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class SectionStoriesDetailStoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgLikes;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final ImageView imgViews;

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

  /**
   * Held as a WebView, unlike the TextView count fields.
   */
  @NonNull
  public final WebView txtContent;

  @NonNull
  public final TextView txtLikesCount;

  @NonNull
  public final TextView txtViewsCount;

  /**
   * Takes fifteen parameters: the root, baseLayout and thirteen looked-up children. Only bind
   * calls it.
   */
  private SectionStoriesDetailStoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull FrameLayout contentArea,
      @NonNull ImageView imgComments, @NonNull ImageView imgLikes, @NonNull ImageView imgShare,
      @NonNull ImageView imgViews, @NonNull LinearLayout linearComments,
      @NonNull LinearLayout linearLikes, @NonNull LinearLayout linearShare,
      @NonNull LinearLayout linearViews, @NonNull TextView txtCommentsCount,
      @NonNull WebView txtContent, @NonNull TextView txtLikesCount,
      @NonNull TextView txtViewsCount) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.contentArea = contentArea;
    this.imgComments = imgComments;
    this.imgLikes = imgLikes;
    this.imgShare = imgShare;
    this.imgViews = imgViews;
    this.linearComments = linearComments;
    this.linearLikes = linearLikes;
    this.linearShare = linearShare;
    this.linearViews = linearViews;
    this.txtCommentsCount = txtCommentsCount;
    this.txtContent = txtContent;
    this.txtLikesCount = txtLikesCount;
    this.txtViewsCount = txtViewsCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionStoriesDetailStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionStoriesDetailStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters only. When attachToParent is true, parent must
    // be non-null for addView.
    View root = inflater.inflate(R.layout.section_stories_detail_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionStoriesDetailStoryBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout throws ClassCastException at
      // once.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // Each id is set before its search so that a break leaves it naming the view that was not
      // found.
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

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

      id = R.id.txtCommentsCount;
      TextView txtCommentsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentsCount == null) {
        break missingId;
      }

      // The result is assigned to a WebView local, which casts it. A view of another class under
      // this id would fail with ClassCastException rather than take the missing-view path.
      id = R.id.txtContent;
      WebView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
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

      // Reached only after all thirteen lookups returned non-null.
      return new SectionStoriesDetailStoryBinding((LinearLayout) rootView, baseLayout, contentArea,
          imgComments, imgLikes, imgShare, imgViews, linearComments, linearLikes, linearShare,
          linearViews, txtCommentsCount, txtContent, txtLikesCount, txtViewsCount);
    }
    // For example, if only linearShare is absent, the seven lookups before it pass and the block
    // breaks with id set to R.id.linearShare, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported; no lookups run after the break.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
