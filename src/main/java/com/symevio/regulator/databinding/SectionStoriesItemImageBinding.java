/*
 * Binds the section_stories_item_image layout, whose LinearLayout root holds a FrameLayout, an
 * ImageView and a LoadingWheel. Both inflate methods hand the new tree to bind, which looks up the
 * three children by ID. It returns a binding with final fields, or throws NullPointerException
 * naming the first child it did not find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class SectionStoriesItemImageBinding implements ViewBinding {
  /**
   * Same object as baseLayout, since bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final LoadingWheel imgSpinner;

  private SectionStoriesItemImageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull FrameLayout frameLayout,
      @NonNull ImageView imgImage, @NonNull LoadingWheel imgSpinner) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.frameLayout = frameLayout;
    this.imgImage = imgImage;
    this.imgSpinner = imgSpinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionStoriesItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionStoriesItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the addView below does it; a null parent combined with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.section_stories_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionStoriesItemImageBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The root needs no lookup, but a root of any other type throws ClassCastException before
      // any ID is checked.
      LinearLayout baseLayout = (LinearLayout) rootView;

      // Checks run frameLayout, then imgImage, then imgSpinner, so with imgImage and imgSpinner
      // both absent the message names imgImage.
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.imgSpinner;
      LoadingWheel imgSpinner = ViewBindings.findChildViewById(rootView, id);
      if (imgSpinner == null) {
        break missingId;
      }

      return new SectionStoriesItemImageBinding((LinearLayout) rootView, baseLayout, frameLayout,
          imgImage, imgSpinner);
    }
    // id still holds the ID whose lookup returned null when the break jumped here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
