/*
 * Binds the fragment_instagram_widget layout, a FrameLayout root with six required descendants,
 * among them an inner frameLayout, an image, text fields and two separate loading wheels. Both
 * inflate overloads feed the new root to bind. bind finds each view by id in order and throws on
 * the first one it cannot find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentInstagramWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a descendant found by id, not the root: findChildViewById searches only the root's
   * children, so it differs from getRoot() even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgImg;

  @NonNull
  public final LoadingWheel spinner;

  /**
   * This is a second LoadingWheel, looked up under its own id and separate from spinner, so each
   * wheel can be shown or hidden on its own.
   */
  @NonNull
  public final LoadingWheel spinnerGlobal;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtText;

  private FragmentInstagramWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgImg, @NonNull LoadingWheel spinner,
      @NonNull LoadingWheel spinnerGlobal, @NonNull TextView txtNothingFound,
      @NonNull TextView txtText) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imgImg = imgImg;
    this.spinner = spinner;
    this.spinnerGlobal = spinnerGlobal;
    this.txtNothingFound = txtNothingFound;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstagramWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstagramWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps build layout params but is never attached here; the addView below attaches
    // only when asked, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.fragment_instagram_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstagramWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup means any break carries the missing view's id out of this
    // block. The search covers descendants of rootView, and a root that is not a ViewGroup makes
    // the first lookup fail.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgImg;
      ImageView imgImg = ViewBindings.findChildViewById(rootView, id);
      if (imgImg == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // Looked up after spinner, so if both wheels are missing, only spinner is reported.
      id = R.id.spinnerGlobal;
      LoadingWheel spinnerGlobal = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGlobal == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      // The unchecked cast requires a FrameLayout root; any other root type throws
      // ClassCastException at this point.
      return new FragmentInstagramWidgetBinding((FrameLayout) rootView, frameLayout, imgImg, spinner,
          spinnerGlobal, txtNothingFound, txtText);
    }
    // id holds the last value assigned before the break, so the message names the first view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
