/*
 * Binds the views of the cell_discussion_topic_item layout to typed fields, so callers reach each
 * child without their own findViewById calls. Either inflate overload loads the layout and passes
 * its root to bind. bind looks up every required child by ID and builds the binding only once all
 * lookups have succeeded. The finished object holds the root LinearLayout and twenty child views,
 * all fixed at construction. A missing child stops binding with an exception that names the first
 * absent ID.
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
import com.daimajia.swipe.SwipeLayout;

public final class CellDiscussionTopicItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind fills it with the view it was given, cast to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once by the constructor, which only bind calls, and only
   * after every lookup returned non-null, so no field is null on a built binding.
   */
  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final CardView cardView;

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
  public final TextView txtIntro;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTopicId;

  @NonNull
  public final TextView unseen;

  /**
   * Private, so instances come only from bind, which has already checked every view passed here.
   */
  private CellDiscussionTopicItemBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomWrapper, @NonNull ImageView btnDelete, @NonNull CardView cardView,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgComments, @NonNull ImageView imgFiles,
      @NonNull ImageView imgPin, @NonNull ImageView imgTick, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout4, @NonNull LoadingWheel spinner,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtCommentCount,
      @NonNull TextView txtDate, @NonNull TextView txtFileCount, @NonNull TextView txtFullName,
      @NonNull TextView txtIntro, @NonNull TextView txtTitle, @NonNull TextView txtTopicId,
      @NonNull TextView unseen) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.cardView = cardView;
    this.imgAvatar = imgAvatar;
    this.imgComments = imgComments;
    this.imgFiles = imgFiles;
    this.imgPin = imgPin;
    this.imgTick = imgTick;
    this.linearLayout = linearLayout;
    this.linearLayout4 = linearLayout4;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
    this.txtCommentCount = txtCommentCount;
    this.txtDate = txtDate;
    this.txtFileCount = txtFileCount;
    this.txtFullName = txtFullName;
    this.txtIntro = txtIntro;
    this.txtTitle = txtTitle;
    this.txtTopicId = txtTopicId;
    this.unseen = unseen;
  }

  /**
   * Returns the same view that was handed to bind, so its parent and layout params are whatever
   * inflate or the caller set up.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_* attributes get no container to resolve
   * against; use the three-argument form when the cell goes into a ViewGroup.
   */
  @NonNull
  public static CellDiscussionTopicItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellDiscussionTopicItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false on purpose: the parent only supplies layout params here, and
    // attaching is done by hand below, so bind receives the inflated root rather than the parent
    // that LayoutInflater would return when attaching.
    View root = inflater.inflate(R.layout.cell_discussion_topic_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere from this layout; its root must be a LinearLayout, or
   * the final cast throws ClassCastException.
   */
  @NonNull
  public static CellDiscussionTopicItemBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after leaving the block it still names the lookup that failed.
    int id;
    // A failed lookup breaks out of this labeled block, skips the return and falls through to the
    // error path. Lookups run in field order, so if both imgAvatar and txtTitle are absent, id
    // still holds R.id.imgAvatar when the break happens, and only imgAvatar is reported.
    missingId: {
      id = R.id.bottom_wrapper;
      // findChildViewById searches the views below rootView, not rootView itself, and yields null
      // when nothing has this ID.
      FrameLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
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

      id = R.id.txtIntro;
      TextView txtIntro = ViewBindings.findChildViewById(rootView, id);
      if (txtIntro == null) {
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

      // Reached only when all twenty lookups found a view.
      return new CellDiscussionTopicItemBinding((LinearLayout) rootView, bottomWrapper, btnDelete,
          cardView, imgAvatar, imgComments, imgFiles, imgPin, imgTick, linearLayout, linearLayout4,
          spinner, swipeLayout, txtCommentCount, txtDate, txtFileCount, txtFullName, txtIntro,
          txtTitle, txtTopicId, unseen);
    }
    // Converts the numeric ID to its resource name for a readable message; no partial binding is
    // ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
