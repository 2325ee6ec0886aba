/*
 * Inflates the dialog_info_discussion layout and keeps typed references to its title frame,
 * message text, title text and two title/value text pairs as final fields next to the LinearLayout
 * root. Callers either inflate through one of the two overloads or hand an existing view to bind.
 * Every path ends in bind, which either returns an instance with each field set to a found view or
 * throws.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogInfoDiscussionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtInfo2Title;

  @NonNull
  public final TextView txtInfo2Value;

  @NonNull
  public final TextView txtInfoTitle;

  @NonNull
  public final TextView txtInfoValue;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private DialogInfoDiscussionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout titleFrame, @NonNull TextView txtInfo2Title,
      @NonNull TextView txtInfo2Value, @NonNull TextView txtInfoTitle,
      @NonNull TextView txtInfoValue, @NonNull TextView txtMessage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.titleFrame = titleFrame;
    this.txtInfo2Title = txtInfo2Title;
    this.txtInfo2Value = txtInfo2Value;
    this.txtInfoTitle = txtInfoTitle;
    this.txtInfoValue = txtInfoValue;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false here; the flag only controls the explicit addView below, and
    // bind still starts from the layout root.
    View root = inflater.inflate(R.layout.dialog_info_discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoDiscussionBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup lets a single handler after the block report whichever view
    // failed. With txtInfoValue absent, id is R.id.txtInfoValue at the break, and txtMessage and
    // txtTitle are not searched.
    missingId: {
      id = R.id.titleFrame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.txtInfo2Title;
      TextView txtInfo2Title = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo2Title == null) {
        break missingId;
      }

      id = R.id.txtInfo2Value;
      TextView txtInfo2Value = ViewBindings.findChildViewById(rootView, id);
      if (txtInfo2Value == null) {
        break missingId;
      }

      id = R.id.txtInfoTitle;
      TextView txtInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoTitle == null) {
        break missingId;
      }

      id = R.id.txtInfoValue;
      TextView txtInfoValue = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoValue == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the root is cast, not searched, so it must
      // itself be a LinearLayout.
      return new DialogInfoDiscussionBinding((LinearLayout) rootView, titleFrame, txtInfo2Title,
          txtInfo2Value, txtInfoTitle, txtInfoValue, txtMessage, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
