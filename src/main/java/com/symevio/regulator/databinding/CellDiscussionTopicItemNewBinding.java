/*
 * Binds the cell_discussion_topic_item_new layout using the same inflate-then-bind flow as
 * CellDiscussionTopicItemBinding above, with a LinearLayout root and twenty required children.
 * Compared with that class, it adds badgeUnreadComments as a BadgeView and openArrow as an
 * ImageView, and drops cardView and txtIntro. The other fields share their names, types and IDs,
 * so code that fills either cell can treat those children alike. bind either returns a binding
 * with every child present or throws, naming the first missing ID.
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
import com.symevio.regulator.extra.widgetClasses.BadgeView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class CellDiscussionTopicItemNewBinding implements ViewBinding {
  /**
   * Private root, reached only through getRoot; it is the exact view bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Every public field is assigned only by the private constructor, after bind has found a
   * non-null view for it, so all twenty are non-null and never reassigned.
   */
  @NonNull
  public final BadgeView badgeUnreadComments;

  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgFiles;

  @NonNull
  public final ImageView imgPin;

  @NonNull
  public final ImageView imgTick;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final ImageView openArrow;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtCommentCount;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtFileCount;

  @NonNull
  public final TextView txtFullName;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTopicId;

  @NonNull
  public final TextView unseen;

  /**
   * Callable only from bind, which passes views it has already null-checked.
   */
  private CellDiscussionTopicItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull BadgeView badgeUnreadComments, @NonNull FrameLayout bottomWrapper,
      @NonNull ImageView btnDelete, @NonNull ImageView imgAvatar, @NonNull ImageView imgComments,
      @NonNull ImageView imgFiles, @NonNull ImageView imgPin, @NonNull ImageView imgTick,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout4,
      @NonNull ImageView openArrow, @NonNull LoadingWheel spinner, @NonNull SwipeLayout swipeLayout,
      @NonNull TextView txtCommentCount, @NonNull TextView txtDate, @NonNull TextView txtFileCount,
      @NonNull TextView txtFullName, @NonNull TextView txtTitle, @NonNull TextView txtTopicId,
      @NonNull TextView unseen) {
    this.rootView = rootView;
    this.badgeUnreadComments = badgeUnreadComments;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.imgAvatar = imgAvatar;
    this.imgComments = imgComments;
    this.imgFiles = imgFiles;
    this.imgPin = imgPin;
    this.imgTick = imgTick;
    this.linearLayout = linearLayout;
    this.linearLayout4 = linearLayout4;
    this.openArrow = openArrow;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
    this.txtCommentCount = txtCommentCount;
    this.txtDate = txtDate;
    this.txtFileCount = txtFileCount;
    this.txtFullName = txtFullName;
    this.txtTitle = txtTitle;
    this.txtTopicId = txtTopicId;
    this.unseen = unseen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellDiscussionTopicItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDiscussionTopicItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the root view, not the
    // parent, comes back for bind. The parent still supplies layout params, and the optional
    // attach happens next.
    View root = inflater.inflate(R.layout.cell_discussion_topic_item_new, parent, false);
    // With attachToParent true, parent must not be null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellDiscussionTopicItemNewBinding bind(@NonNull View rootView) {
    // Always holds the ID of the most recent lookup, which is the failing one once the block is
    // exited early.
    int id;
    // Each null result breaks out of this block and skips the return. Because badgeUnreadComments
    // is looked up first, a layout lacking both it and unseen reports only badgeUnreadComments.
    missingId: {
      id = R.id.badgeUnreadComments;
      // Searches the descendants of rootView for this ID and returns null if none matches;
      // rootView itself is not a candidate.
      BadgeView badgeUnreadComments = ViewBindings.findChildViewById(rootView, id);
      if (badgeUnreadComments == null) {
        break missingId;
      }

      id = R.id.bottom_wrapper;
      FrameLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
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

      id = R.id.imgPin;
      ImageView imgPin = ViewBindings.findChildViewById(rootView, id);
      if (imgPin == null) {
        break missingId;
      }

      id = R.id.imgTick;
      ImageView imgTick = ViewBindings.findChildViewById(rootView, id);
      if (imgTick == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      // openArrow is required here just like the other children; a layout without it fails
      // binding.
      id = R.id.openArrow;
      ImageView openArrow = ViewBindings.findChildViewById(rootView, id);
      if (openArrow == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.txtCommentCount;
      TextView txtCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (txtCommentCount == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtFileCount;
      TextView txtFileCount = ViewBindings.findChildViewById(rootView, id);
      if (txtFileCount == null) {
        break missingId;
      }

      id = R.id.txtFullName;
      TextView txtFullName = ViewBindings.findChildViewById(rootView, id);
      if (txtFullName == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTopicId;
      TextView txtTopicId = ViewBindings.findChildViewById(rootView, id);
      if (txtTopicId == null) {
        break missingId;
      }

      id = R.id.unseen;
      TextView unseen = ViewBindings.findChildViewById(rootView, id);
      if (unseen == null) {
        break missingId;
      }

      // Only reached after all twenty lookups succeeded.
      return new CellDiscussionTopicItemNewBinding((LinearLayout) rootView, badgeUnreadComments,
          bottomWrapper, btnDelete, imgAvatar, imgComments, imgFiles, imgPin, imgTick, linearLayout,
          linearLayout4, openArrow, spinner, swipeLayout, txtCommentCount, txtDate, txtFileCount,
          txtFullName, txtTitle, txtTopicId, unseen);
    }
    // Looks up the resource name of the failing ID so the NullPointerException message identifies
    // the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
