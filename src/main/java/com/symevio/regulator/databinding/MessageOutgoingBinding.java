/*
 * Holds the views of one outgoing message row, with the same set of fields as the incoming row
 * binding but bound to its own layout resource. Each inflate overload creates the row and passes
 * it to bind, which resolves nine children by id in a fixed order and treats the LinearLayout root
 * as llLayout. The private constructor runs only when every child is found, so callers can
 * dereference any field without null checks.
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

public final class MessageOutgoingBinding implements ViewBinding {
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
   * The same object as getRoot(); no lookup is done for it.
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

  private MessageOutgoingBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameAvatar,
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
  public static MessageOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience overload with a null parent and no attach, so the caller decides where the row
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters at this step; adding to it happens on the next
    // line, and only when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.message_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageOutgoingBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    // Each step first stores the id it is about to look up, so when a lookup returns null, the
    // value of id at the break is the one reported below.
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

      // Casting the root mid-sequence means the cast runs only once frameAvatar through imgFile
      // are found; an unsuitable root then throws ClassCastException rather than the missing-view
      // error.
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

      return new MessageOutgoingBinding((LinearLayout) rootView, frameAvatar, frameFile, imgAuthor,
          imgDownload, imgFile, llLayout, spinner, spinnerFile, txtAbout, txtInfo);
    }
    // Example: if txtAbout and txtInfo are both absent, id still holds R.id.txtAbout at the break,
    // so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
