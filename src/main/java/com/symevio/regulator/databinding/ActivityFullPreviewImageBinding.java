/*
 * Gives typed access to the activity_full_preview_image layout: a plain ImageView, a LoadingWheel
 * spinner, and the LinearLayout root as llLayout. bind finds both children by id and builds the
 * binding only if both exist.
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

public final class ActivityFullPreviewImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as ImageView, so any ImageView subclass under this id binds without error.
   */
  @NonNull
  public final ImageView imgFullImage;

  /**
   * The root itself, not found by id; the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  private ActivityFullPreviewImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgFullImage, @NonNull LinearLayout llLayout,
      @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.imgFullImage = imgFullImage;
    this.llLayout = llLayout;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullPreviewImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater returns the new root because attachToRoot is false; when attachToParent is true,
   * parent must be non-null for addView.
   */
  @NonNull
  public static ActivityFullPreviewImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_preview_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * imgFullImage is checked before spinner, so it is named when both are absent. The root cast
   * between them sets no id and fails with ClassCastException on a wrong root type.
   */
  @NonNull
  public static ActivityFullPreviewImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.imgFullImage;
      ImageView imgFullImage = ViewBindings.findChildViewById(rootView, id);
      if (imgFullImage == null) {
        break missingId;
      }

      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityFullPreviewImageBinding((LinearLayout) rootView, imgFullImage, llLayout,
          spinner);
    }
    // Reached only by a break, with id holding the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
