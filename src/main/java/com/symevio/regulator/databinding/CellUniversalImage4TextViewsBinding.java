/*
 * Binds the five children of one cell_universal_image_4_text_views view tree, one image view and
 * four text views, to final fields of a single object. inflate builds the tree from the layout
 * resource and passes it to bind. bind looks up each child by ID, throws on the first one that is
 * absent, and otherwise builds the object through the private constructor.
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

public final class CellUniversalImage4TextViewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final TextView txtEndDate;

  @NonNull
  public final TextView txtEndTime;

  @NonNull
  public final TextView txtStartDate;

  @NonNull
  public final TextView txtStartTime;

  private CellUniversalImage4TextViewsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgImage, @NonNull TextView txtEndDate, @NonNull TextView txtEndTime,
      @NonNull TextView txtStartDate, @NonNull TextView txtStartTime) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.txtEndDate = txtEndDate;
    this.txtEndTime = txtEndTime;
    this.txtStartDate = txtStartDate;
    this.txtStartTime = txtStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalImage4TextViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, nothing is attached and the root's XML layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalImage4TextViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout parameters; any attaching is done by addView, so the
    // value returned is always the layout's own root.
    View root = inflater.inflate(R.layout.cell_universal_image_4_text_views, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. It is cast only after all five lookups succeed, so a missing
   * child is reported before a wrong root type.
   */
  @NonNull
  public static CellUniversalImage4TextViewsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its ID, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.txtEndDate;
      TextView txtEndDate = ViewBindings.findChildViewById(rootView, id);
      if (txtEndDate == null) {
        break missingId;
      }

      id = R.id.txtEndTime;
      TextView txtEndTime = ViewBindings.findChildViewById(rootView, id);
      if (txtEndTime == null) {
        break missingId;
      }

      id = R.id.txtStartDate;
      TextView txtStartDate = ViewBindings.findChildViewById(rootView, id);
      if (txtStartDate == null) {
        break missingId;
      }

      id = R.id.txtStartTime;
      TextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      return new CellUniversalImage4TextViewsBinding((LinearLayout) rootView, imgImage, txtEndDate,
          txtEndTime, txtStartDate, txtStartTime);
    }
    // Example: a tree lacking both txtEndTime and txtStartDate stops at txtEndTime, the earlier of
    // the two in lookup order, and only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
