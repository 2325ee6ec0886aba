/*
 * Inflates the dialog_list layout and binds its list view, title frame and title text to final
 * fields. Both inflate overloads end in bind, which checks three child ids in order and throws a
 * NullPointerException naming the first one missing.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the root itself, the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ListView lvOptions;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtTitle;

  private DialogListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLayout,
      @NonNull ListView lvOptions, @NonNull FrameLayout titleFrame, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.lvOptions = lvOptions;
    this.titleFrame = titleFrame;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true; a null parent with true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any id is set, so a non-LinearLayout root fails here with
      // ClassCastException rather than the missing-view message.
      LinearLayout llLayout = (LinearLayout) rootView;

      // id is assigned before each search so that after a break it names the absent view; e.g. a
      // missing titleFrame leaves id equal to R.id.titleFrame.
      id = R.id.lvOptions;
      ListView lvOptions = ViewBindings.findChildViewById(rootView, id);
      if (lvOptions == null) {
        break missingId;
      }

      id = R.id.titleFrame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DialogListBinding((LinearLayout) rootView, llLayout, lvOptions, titleFrame,
          txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
