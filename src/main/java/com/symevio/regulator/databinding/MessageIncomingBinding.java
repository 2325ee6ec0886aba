/*
 * Holds the views of one incoming message row: avatar and file frames, author, download and file
 * images, two LoadingWheel spinners and two text views, with the LinearLayout root also exposed as
 * llLayout. bind looks up nine children by id and checks each for null in declaration order. It
 * builds the binding only after every check passes. inflate always funnels through bind, so a
 * constructed instance never carries a null reference.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class MessageIncomingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameAvatar;

  @NonNull
  public final FrameLayout frameFile;

  @NonNull
  public final ImageView imgAuthor;

  @NonNull
  public final ImageView imgDownload;

  @NonNull
  public final ImageView imgFile;

  /**
   * An alias of the root rather than a child: it and rootView are two names for one view.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final LoadingWheel spinnerFile;

  @NonNull
  public final TextView txtAbout;

  @NonNull
  public final TextView txtInfo;

  private MessageIncomingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameAvatar,
      @NonNull FrameLayout frameFile, @NonNull ImageView imgAuthor, @NonNull ImageView imgDownload,
      @NonNull ImageView imgFile, @NonNull LinearLayout llLayout, @NonNull LoadingWheel spinner,
      @NonNull LoadingWheel spinnerFile, @NonNull TextView txtAbout, @NonNull TextView txtInfo) {
    this.rootView = rootView;
    this.frameAvatar = frameAvatar;
    this.frameFile = frameFile;
    this.imgAuthor = imgAuthor;
    this.imgDownload = imgDownload;
    this.imgFile = imgFile;
    this.llLayout = llLayout;
    this.spinner = spinner;
    this.spinnerFile = spinnerFile;
    this.txtAbout = txtAbout;
    this.txtInfo = txtInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Rows still get the container's layout parameters because parent is supplied here even though
    // attachToRoot is false; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.message_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageIncomingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Lookup order is frameAvatar, frameFile, imgAuthor, imgDownload, imgFile, spinner,
    // spinnerFile, txtAbout, txtInfo; the error names only the first missing one, so fixing it may
    // reveal the next.
    missingId: {
      id = R.id.frameAvatar;
      FrameLayout frameAvatar = ViewBindings.findChildViewById(rootView, id);
      if (frameAvatar == null) {
        break missingId;
      }

      id = R.id.frameFile;
      FrameLayout frameFile = ViewBindings.findChildViewById(rootView, id);
      if (frameFile == null) {
        break missingId;
      }

      id = R.id.imgAuthor;
      ImageView imgAuthor = ViewBindings.findChildViewById(rootView, id);
      if (imgAuthor == null) {
        break missingId;
      }

      id = R.id.imgDownload;
      ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.imgFile;
      ImageView imgFile = ViewBindings.findChildViewById(rootView, id);
      if (imgFile == null) {
        break missingId;
      }

      // The cast sits between the imgFile and spinner lookups, so a non-LinearLayout root throws
      // ClassCastException only after the first five children were found.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerFile;
      LoadingWheel spinnerFile = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFile == null) {
        break missingId;
      }

      id = R.id.txtAbout;
      TextView txtAbout = ViewBindings.findChildViewById(rootView, id);
      if (txtAbout == null) {
        break missingId;
      }

      id = R.id.txtInfo;
      TextView txtInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo == null) {
        break missingId;
      }

      return new MessageIncomingBinding((LinearLayout) rootView, frameAvatar, frameFile, imgAuthor,
          imgDownload, imgFile, llLayout, spinner, spinnerFile, txtAbout, txtInfo);
    }
    // getResourceName turns the integer id into a package:type/name string for the message; it
    // needs the id to exist in the app's resources, which holds for ids taken from R.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
