/*
 * Gives typed access to the activity_full_music layout: its LinearLayout root as llLayout, a
 * LoadingWheel spinner, and an ExoPlayer PlayerView bound from the video_view id. bind requires
 * both children before it builds the binding.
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
import com.google.android.exoplayer2.ui.PlayerView;

public final class ActivityFullMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  /**
   * Bound from the video_view id; the field name is its camel-case form.
   */
  @NonNull
  public final PlayerView videoView;

  private ActivityFullMusicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLayout,
      @NonNull LoadingWheel spinner, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.spinner = spinner;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root rather than parent because attachToRoot is false; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_full_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast comes before any lookup, so a wrong root type fails with ClassCastException.
   * spinner is checked before video_view, so if both are missing, the error names spinner.
   */
  @NonNull
  public static ActivityFullMusicBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new ActivityFullMusicBinding((LinearLayout) rootView, llLayout, spinner, videoView);
    }
    // id is R.id.spinner or R.id.video_view, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
