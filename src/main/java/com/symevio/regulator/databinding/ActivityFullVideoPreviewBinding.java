/*
 * Binds the video preview layout, exposing a thumbnail image, a play button, a loading wheel and a
 * frame for the video alongside the root row. The inflate methods build the tree from the preview
 * layout and pass it to bind. bind looks up each required child in a fixed order and constructs
 * the binding only when all four are found.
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

public final class ActivityFullVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgThumb;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout video;

  private ActivityFullVideoPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgThumb, @NonNull LinearLayout llLayout, @NonNull ImageView playButton,
      @NonNull LoadingWheel spinner, @NonNull FrameLayout video) {
    this.rootView = rootView;
    this.imgThumb = imgThumb;
    this.llLayout = llLayout;
    this.playButton = playButton;
    this.spinner = spinner;
    this.video = video;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout parameters here; attaching happens on the next line, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_full_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullVideoPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order thumbnail, play button, spinner, video. The first null breaks out
    // of the labeled block, so later views are never searched once one is missing.
    missingId: {
      id = R.id.imgThumb;
      ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
      if (imgThumb == null) {
        break missingId;
      }

      // llLayout is the root itself, so this needs no lookup and fails only with a
      // ClassCastException if the root is not a LinearLayout.
      LinearLayout llLayout = (LinearLayout) rootView;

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

      id = R.id.video;
      FrameLayout video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      return new ActivityFullVideoPreviewBinding((LinearLayout) rootView, imgThumb, llLayout,
          playButton, spinner, video);
    }
    // getResourceName turns the last assigned id into a full resource name for the message. For
    // example, a tree with a thumbnail but no play button reports playButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
