/*
 * Inflates one document list cell and binds thirteen views to final fields. It uses the same set
 * of controls as the grid cell but has no CardView. Both inflate overloads finish in bind. bind
 * takes the root as frameContent, finds the other twelve views by id in a fixed order, and throws
 * a NullPointerException with the resource name of the first one missing.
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
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class SectionCellDocumentListItemBinding implements ViewBinding {
  /**
   * This is the same object as frameContent; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final FrameLayout btnShareFrame;

  @NonNull
  public final LinearLayout frameContent;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtSize;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView unseen;

  /**
   * Reached only from bind, after each looked-up view has passed its null check, so every public
   * field is non-null.
   */
  private SectionCellDocumentListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnRemove, @NonNull FrameLayout btnShareFrame,
      @NonNull LinearLayout frameContent, @NonNull ImageView imgAttachment,
      @NonNull ImageView imgShare, @NonNull LinearLayout linearLayout,
      @NonNull LoadingWheel spinner, @NonNull FrameLayout swipeFrame,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtDate, @NonNull TextView txtSize,
      @NonNull TextView txtTitle, @NonNull TextView unseen) {
    this.rootView = rootView;
    this.btnRemove = btnRemove;
    this.btnShareFrame = btnShareFrame;
    this.frameContent = frameContent;
    this.imgAttachment = imgAttachment;
    this.imgShare = imgShare;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.txtDate = txtDate;
    this.txtSize = txtSize;
    this.txtTitle = txtTitle;
    this.unseen = unseen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionCellDocumentListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionCellDocumentListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. addView below does the attaching,
    // and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.section_cell_document_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionCellDocumentListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out of this block with id naming the view just tried, so the error
    // path below can report it.
    missingId: {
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

      // The root is cast after btnRemove and btnShareFrame are found. Unlike the grid cell, there
      // is no cardView check before it, so a wrong root type surfaces one lookup earlier.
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

      id = R.id.spinner;
      // The lookup is typed by this assignment. A view with the spinner id that is not a
      // LoadingWheel throws a ClassCastException here instead of reaching the missing-view error.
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

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtSize;
      TextView txtSize = ViewBindings.findChildViewById(rootView, id);
      if (txtSize == null) {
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

      // The root is passed both as rootView and as frameContent, so both fields hold the same
      // LinearLayout.
      return new SectionCellDocumentListItemBinding((LinearLayout) rootView, btnRemove,
          btnShareFrame, frameContent, imgAttachment, imgShare, linearLayout, spinner, swipeFrame,
          swipeLayout, txtDate, txtSize, txtTitle, unseen);
    }
    // Example: if txtDate, txtSize and txtTitle are all missing, id was last set to txtDate when
    // its check broke out, so the message names txtDate alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
