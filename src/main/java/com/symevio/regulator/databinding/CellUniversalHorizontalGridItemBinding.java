/*
 * Binds the views of the cell_universal_horizontal_grid_item layout to typed final fields. An
 * inflate overload inflates the layout and passes the tree to bind, or callers pass an already
 * inflated tree to bind. bind finds each required child by id and hands them to the private
 * constructor, which stores them unchanged. Any missing child aborts with an exception naming its
 * id. The root LinearLayout serves both as rootView for getRoot and as the public baseLayout.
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

/**
 * One final reference per bound view, set once at construction; the instance stays tied to the
 * view tree passed to bind.
 */
public final class CellUniversalHorizontalGridItemBinding implements ViewBinding {
  /**
   * Same instance as baseLayout; reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  /**
   * Field name is camel case, but bind looks the view up under the id bottom_wrapper.
   */
  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Bound as a TextView, so the view with id imageCount must be a TextView or bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final TextView imageCount;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCheckBox;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final LinearLayout linearIcons;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtOption1;

  @NonNull
  public final TextView txtOption2;

  @NonNull
  public final TextView txtOption3;

  @NonNull
  public final TextView txtOption4;

  @NonNull
  public final TextView txtOption5;

  @NonNull
  public final TextView txtTitle;

  /**
   * Reached only through bind, after every lookup has proved non-null. Arguments are stored by
   * position, and several share a type (ImageView, TextView, LinearLayout), so a reordered call
   * would compile and mix up fields.
   */
  private CellUniversalHorizontalGridItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull FrameLayout bottomWrapper,
      @NonNull ImageView btnDelete, @NonNull CardView cardView, @NonNull FrameLayout frameLayout,
      @NonNull TextView imageCount, @NonNull ImageView imgAvatar, @NonNull ImageView imgCheckBox,
      @NonNull ImageView imgEmail, @NonNull ImageView imgIcon, @NonNull ImageView imgInfo,
      @NonNull LinearLayout linearIcons, @NonNull LinearLayout linearLayout,
      @NonNull ImageView playButton, @NonNull LoadingWheel spinner,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtOption1, @NonNull TextView txtOption2,
      @NonNull TextView txtOption3, @NonNull TextView txtOption4, @NonNull TextView txtOption5,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.cardView = cardView;
    this.frameLayout = frameLayout;
    this.imageCount = imageCount;
    this.imgAvatar = imgAvatar;
    this.imgCheckBox = imgCheckBox;
    this.imgEmail = imgEmail;
    this.imgIcon = imgIcon;
    this.imgInfo = imgInfo;
    this.linearIcons = linearIcons;
    this.linearLayout = linearLayout;
    this.playButton = playButton;
    this.spinner = spinner;
    this.swipeLayout = swipeLayout;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
    this.txtOption3 = txtOption3;
    this.txtOption4 = txtOption4;
    this.txtOption5 = txtOption5;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top-level LinearLayout, identical to baseLayout.
    return rootView;
  }

  @NonNull
  public static CellUniversalHorizontalGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the XML root's layout_ attributes are not applied as
    // LayoutParams, and the caller must attach the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalHorizontalGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root; a non-null parent still
    // supplies LayoutParams, and attachment happens below.
    View root = inflater.inflate(R.layout.cell_universal_horizontal_grid_item, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // A failing bind happens after addView, leaving the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static CellUniversalHorizontalGridItemBinding bind(@NonNull View rootView) {
    // The root view itself serves as baseLayout.
    LinearLayout baseLayout = (LinearLayout) rootView;
    // Keeps the id of the current lookup so the failure path below can name it.
    int id;
    // Any null lookup breaks out of this block and falls through to the throw; a complete run
    // returns from inside.
    missingId: {
      // Checks run in alphabetical order of id name, which decides which view is named when
      // several are missing.
      id = R.id.bottom_wrapper;
      // findChildViewById returns null when no descendant has this id; a match of another class
      // fails the cast instead.
      FrameLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imageCount;
      TextView imageCount = ViewBindings.findChildViewById(rootView, id);
      if (imageCount == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCheckBox;
      ImageView imgCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (imgCheckBox == null) {
        break missingId;
      }

      id = R.id.imgEmail;
      ImageView imgEmail = ViewBindings.findChildViewById(rootView, id);
      if (imgEmail == null) {
        break missingId;
      }

      id = R.id.imgIcon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.linearIcons;
      LinearLayout linearIcons = ViewBindings.findChildViewById(rootView, id);
      if (linearIcons == null) {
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

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.txtOption1;
      TextView txtOption1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption1 == null) {
        break missingId;
      }

      id = R.id.txtOption2;
      TextView txtOption2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption2 == null) {
        break missingId;
      }

      id = R.id.txtOption3;
      TextView txtOption3 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption3 == null) {
        break missingId;
      }

      id = R.id.txtOption4;
      TextView txtOption4 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption4 == null) {
        break missingId;
      }

      id = R.id.txtOption5;
      TextView txtOption5 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption5 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is passed twice, filling rootView and baseLayout with the same object.
      return new CellUniversalHorizontalGridItemBinding(baseLayout, baseLayout,
          bottomWrapper, btnDelete, cardView, frameLayout, imageCount, imgAvatar, imgCheckBox,
          imgEmail, imgIcon, imgInfo, linearIcons, linearLayout, playButton, spinner, swipeLayout,
          txtOption1, txtOption2, txtOption3, txtOption4, txtOption5, txtTitle);
    }
    // Converts the failing numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Names only the first missing view in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
