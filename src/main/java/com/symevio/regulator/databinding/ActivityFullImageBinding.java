/*
 * Gives typed access to the activity_full_image layout: a PhotoView, a LoadingWheel spinner, and
 * the LinearLayout root exposed as llLayout. bind finds the two children by id and builds the
 * binding only if both are present.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityFullImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhotoView imgFullImage;

  /**
   * Not looked up: bind assigns the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  private ActivityFullImageBinding(@NonNull LinearLayout rootView, @NonNull PhotoView imgFullImage,
      @NonNull LinearLayout llLayout, @NonNull LoadingWheel spinner) {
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
  public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the new root is returned, then adds it by hand;
   * parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static ActivityFullImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_full_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * imgFullImage is checked first, so if it and spinner are both absent, the error names
   * imgFullImage. The root cast between the lookups sets no id and fails with ClassCastException
   * on a root that is not a LinearLayout.
   */
  @NonNull
  public static ActivityFullImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.imgFullImage;
      PhotoView imgFullImage = ViewBindings.findChildViewById(rootView, id);
      if (imgFullImage == null) {
        break missingId;
      }

      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityFullImageBinding((LinearLayout) rootView, imgFullImage, llLayout, spinner);
    }
    // id holds whichever lookup failed; getResourceName gives its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
