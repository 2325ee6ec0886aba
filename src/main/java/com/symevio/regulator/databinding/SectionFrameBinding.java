/*
 * Binds the views of the section frame layout, whose root is a FrameLayout, to typed fields.
 * inflate builds the layout and passes its root to bind. bind finds each required child by id and
 * throws on the first one absent, so a built binding holds no null views.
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

public final class SectionFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Private, so construction always goes through bind and its null checks.
   */
  private SectionFrameBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout frameContent,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgImage, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.frameContent = frameContent;
    this.frameLayout = frameLayout;
    this.imgImage = imgImage;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionFrameBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root takes the parent's layout parameters.
    // addView then attaches it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.section_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionFrameBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.frameContent;
      FrameLayout frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      // The root serves as frameLayout, so it is cast rather than searched and has no missing-id
      // check. A root that is not a FrameLayout throws ClassCastException.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // All four searched children are present here; they were checked in the order frameContent,
      // imgImage, spinner, txtNothingFound.
      return new SectionFrameBinding((FrameLayout) rootView, frameContent, frameLayout, imgImage,
          spinner, txtNothingFound);
    }
    // id still holds the lookup that failed, and is converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
