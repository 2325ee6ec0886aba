/*
 * Binds the views of the video/photo grid cell layout to typed fields so callers reach them
 * without repeated lookups. A caller gets an instance from inflate, which builds the layout and
 * hands its root to bind, or calls bind directly on a view inflated elsewhere. bind looks up each
 * required child by id in a fixed order and fails on the first one that is absent, so a
 * constructed binding holds every view non-null. Beyond these final references the instance keeps
 * no state.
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

public final class SectionCellVideoPhotoGridItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final FrameLayout btnShareFrame;

  @NonNull
  public final CardView cardView;

  /**
   * This is the root itself, not a separate child: bind stores the cast root here, so this field
   * and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout frameContent;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView unseen;

  /**
   * Private, so instances come only from bind, which has already null-checked each child argument.
   */
  private SectionCellVideoPhotoGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRemove, @NonNull FrameLayout btnShareFrame,
      @NonNull CardView cardView, @NonNull LinearLayout frameContent,
      @NonNull ImageView imgAttachment, @NonNull ImageView imgShare,
      @NonNull LinearLayout linearLayout, @NonNull ImageView playButton,
      @NonNull LoadingWheel spinner, @NonNull FrameLayout swipeFrame,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtTitle, @NonNull TextView unseen) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.btnShareFrame = btnShareFrame;
    this.cardView = cardView;
    this.frameContent = frameContent;
    this.imgAttachment = imgAttachment;
    this.imgShare = imgShare;
    this.linearLayout = linearLayout;
    this.playButton = playButton;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.txtTitle = txtTitle;
    this.unseen = unseen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionCellVideoPhotoGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached. The caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionCellVideoPhotoGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout parameters from the parent without
    // attaching; the next step attaches if asked. When attachToParent is true, parent must be
    // non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.section_cell_video_photo_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing and bind throws, the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static SectionCellVideoPhotoGridItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that, when the lookup yields null, id still names
      // that view for the error message below.
      id = R.id.btnRemove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnShareFrame;
      FrameLayout btnShareFrame = ViewBindings.findChildViewById(rootView, id);
      if (btnShareFrame == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Cast rather than looked up, so it has no missing-id check; the cast throws
      // ClassCastException if rootView is not a LinearLayout.
      LinearLayout frameContent = (LinearLayout) rootView;

      id = R.id.imgAttachment;
      ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.imgShare;
      ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipeFrame;
      FrameLayout swipeFrame = ViewBindings.findChildViewById(rootView, id);
      if (swipeFrame == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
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

      // Reached only when all twelve lookups succeeded. rootView is cast again here for the root
      // field.
      return new SectionCellVideoPhotoGridItemBinding((LinearLayout) rootView, btnRemove,
          btnShareFrame, cardView, frameContent, imgAttachment, imgShare, linearLayout, playButton,
          spinner, swipeFrame, swipeLayout, txtTitle, unseen);
    }
    // getResourceName turns the numeric id into its full resource name. For example, a layout that
    // has every earlier view but lacks txtTitle reports the txtTitle name.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first absent view is reported, because no later lookup runs once the block is left.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
