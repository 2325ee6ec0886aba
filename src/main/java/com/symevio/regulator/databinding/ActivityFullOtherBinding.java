/*
 * Gives typed access to the activity_full_other layout: a LinearLayout and an ImageView found by
 * id, a LoadingWheel spinner, and the LinearLayout root exposed as llLayout. bind finds the three
 * children and builds the binding only when all are present, so each field is non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class ActivityFullOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A child LinearLayout found by id, distinct from the root held in llLayout.
   */
  @NonNull
  public final LinearLayout fileOpen;

  @NonNull
  public final ImageView imgType;

  /**
   * The root itself, cast in bind; the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  private ActivityFullOtherBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout fileOpen,
      @NonNull ImageView imgType, @NonNull LinearLayout llLayout, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.fileOpen = fileOpen;
    this.imgType = imgType;
    this.llLayout = llLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false, so the new root comes back and parent only supplies layout params; a
   * true attachToParent then requires a non-null parent.
   */
  @NonNull
  public static ActivityFullOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is fileOpen, imgType, spinner, and the first absent one is reported. The root cast
   * between them sets no id and throws ClassCastException on a root that is not a LinearLayout.
   */
  @NonNull
  public static ActivityFullOtherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.fileOpen;
      LinearLayout fileOpen = ViewBindings.findChildViewById(rootView, id);
      if (fileOpen == null) {
        break missingId;
      }

      id = R.id.imgType;
      ImageView imgType = ViewBindings.findChildViewById(rootView, id);
      if (imgType == null) {
        break missingId;
      }

      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityFullOtherBinding((LinearLayout) rootView, fileOpen, imgType, llLayout,
          spinner);
    }
    // Reached only by a break; the message names the failing id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
