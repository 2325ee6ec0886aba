/*
 * Holds typed references to the page-control layout, a row of five frames, four images and a text
 * view. Either inflate overload inflates the layout and hands the root to bind, which may also be
 * called directly on a view already inflated from it. bind searches for ten children by id in a
 * fixed order, then builds the binding only if every one was found; the first absent id aborts the
 * search and is reported in a NullPointerException. The root row itself fills rowButtons, so that
 * field and getRoot() return the same TableRow.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class LayoutPageControlBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as rowButtons.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final FrameLayout frameCurrent;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameLast;

  @NonNull
  public final FrameLayout frameNext;

  @NonNull
  public final FrameLayout framePrevious;

  @NonNull
  public final ImageView imgFirst;

  @NonNull
  public final ImageView imgLast;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPrevious;

  /**
   * Never looked up by id; bind assigns the root view here.
   */
  @NonNull
  public final TableRow rowButtons;

  @NonNull
  public final TextView txtCurrent;

  /**
   * Private, so every binding comes from bind, which guarantees all eleven references are non-null
   * before this runs.
   */
  private LayoutPageControlBinding(@NonNull TableRow rootView, @NonNull FrameLayout frameCurrent,
      @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameLast,
      @NonNull FrameLayout frameNext, @NonNull FrameLayout framePrevious,
      @NonNull ImageView imgFirst, @NonNull ImageView imgLast, @NonNull ImageView imgNext,
      @NonNull ImageView imgPrevious, @NonNull TableRow rowButtons, @NonNull TextView txtCurrent) {
    this.rootView = rootView;
    this.frameCurrent = frameCurrent;
    this.frameFirst = frameFirst;
    this.frameLast = frameLast;
    this.frameNext = frameNext;
    this.framePrevious = framePrevious;
    this.imgFirst = imgFirst;
    this.imgLast = imgLast;
    this.imgNext = imgNext;
    this.imgPrevious = imgPrevious;
    this.rowButtons = rowButtons;
    this.txtCurrent = txtCurrent;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPageControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root has no layout params from a parent until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPageControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to derive the root's layout params, and false defers attaching to the
    // next step; attachToParent true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.layout_page_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPageControlBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several are missing: with
      // both imgLast and txtCurrent absent, the search stops at imgLast and txtCurrent is never
      // checked.
      id = R.id.frameCurrent;
      FrameLayout frameCurrent = ViewBindings.findChildViewById(rootView, id);
      if (frameCurrent == null) {
        break missingId;
      }

      id = R.id.frameFirst;
      FrameLayout frameFirst = ViewBindings.findChildViewById(rootView, id);
      if (frameFirst == null) {
        break missingId;
      }

      id = R.id.frameLast;
      FrameLayout frameLast = ViewBindings.findChildViewById(rootView, id);
      if (frameLast == null) {
        break missingId;
      }

      id = R.id.frameNext;
      FrameLayout frameNext = ViewBindings.findChildViewById(rootView, id);
      if (frameNext == null) {
        break missingId;
      }

      id = R.id.framePrevious;
      FrameLayout framePrevious = ViewBindings.findChildViewById(rootView, id);
      if (framePrevious == null) {
        break missingId;
      }

      id = R.id.imgFirst;
      ImageView imgFirst = ViewBindings.findChildViewById(rootView, id);
      if (imgFirst == null) {
        break missingId;
      }

      id = R.id.imgLast;
      ImageView imgLast = ViewBindings.findChildViewById(rootView, id);
      if (imgLast == null) {
        break missingId;
      }

      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgPrevious;
      ImageView imgPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevious == null) {
        break missingId;
      }

      // Placed between lookups but needs no search; it throws ClassCastException if the root is
      // not a TableRow, and only once all earlier lookups have succeeded.
      TableRow rowButtons = (TableRow) rootView;

      id = R.id.txtCurrent;
      TextView txtCurrent = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrent == null) {
        break missingId;
      }

      return new LayoutPageControlBinding((TableRow) rootView, frameCurrent, frameFirst, frameLast,
          frameNext, framePrevious, imgFirst, imgLast, imgNext, imgPrevious, rowButtons,
          txtCurrent);
    }
    // Only reachable through a break, so id is the first failed lookup rather than the last one
    // assigned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
