/*
 * Wraps the full-video layout so callers reach its player view, loading wheel and root row through
 * typed fields instead of repeated lookups. Callers get an instance from an inflate method, which
 * builds the tree and hands it to bind, or they call bind on a tree inflated elsewhere. bind
 * checks that each required child exists and throws before construction if one is absent.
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

public final class ActivityFullVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final PlayerView videoView;

  private ActivityFullVideoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLayout,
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
  public static ActivityFullVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters from it, while attaching is done
    // separately below; when attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_full_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullVideoBinding bind(@NonNull View rootView) {
    // Both llLayout and the stored root are the same view cast twice, so a root that is not a
    // LinearLayout throws a ClassCastException before any lookup runs.
    LinearLayout llLayout = (LinearLayout) rootView;
    LinearLayout rootView_ = (LinearLayout) rootView;

    int id;
    missingId: {
      // id is assigned before each lookup so that after a break it still holds the ID whose search
      // returned null.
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

      return new ActivityFullVideoBinding(rootView_, llLayout, spinner, videoView);
    }
    // The last assigned ID becomes the message. For example, a tree that has a spinner but no
    // video_view reports video_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
