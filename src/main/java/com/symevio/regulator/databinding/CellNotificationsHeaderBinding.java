/*
 * Gives typed access to the views of the cell_notifications_header layout. Both inflate overloads
 * funnel into bind, which looks up each required child by id, in a fixed order. bind stops at the
 * first child it can't find and throws, so a binding exists only when all nine views are present.
 * The root LinearLayout is stored twice: privately as rootView for getRoot, and publicly as
 * llLayout.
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

public final class CellNotificationsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameImg;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgType;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so callers get an instance only through bind, after every argument has been found.
   * Several arguments share a type (three ImageViews, three TextViews), so swapping two of them in
   * the call would still compile and would bind the wrong views.
   */
  private CellNotificationsHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameImg, @NonNull ImageView imageView2, @NonNull ImageView imgImage,
      @NonNull ImageView imgType, @NonNull LinearLayout llLayout, @NonNull LoadingWheel spinner,
      @NonNull TextView txtCategory, @NonNull TextView txtDate, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.frameImg = frameImg;
    this.imageView2 = imageView2;
    this.imgImage = imgImage;
    this.imgType = imgType;
    this.llLayout = llLayout;
    this.spinner = spinner;
    this.txtCategory = txtCategory;
    this.txtDate = txtDate;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same LinearLayout object that llLayout holds, because bind casts the root for
    // both.
    return rootView;
  }

  @NonNull
  public static CellNotificationsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNotificationsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root, not the
    // parent. The parent, when given, still supplies the layout params. Attaching is then done by
    // hand on the next lines.
    View root = inflater.inflate(R.layout.cell_notifications_header, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must not be null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNotificationsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // `id` always holds the id of the lookup in progress. When a lookup returns null, the break
    // jumps out of this block, and the code after it reports that id.
    missingId: {
      id = R.id.frameImg;
      FrameLayout frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.imgType;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      // The root is cast instead of searched. findChildViewById only looks below rootView, so it
      // would never match the root's own id. The cast throws ClassCastException if the inflated
      // root is not a LinearLayout.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellNotificationsHeaderBinding((LinearLayout) rootView, frameImg, imageView2,
          imgImage, imgType, llLayout, spinner, txtCategory, txtDate, txtTitle);
    }
    // getResourceName gives the id in package:type/entry form. For example, if txtDate is missing,
    // the six lookups before it succeed and the message ends in "id/txtDate". txtTitle is never
    // checked, so it goes unreported even if it is also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
