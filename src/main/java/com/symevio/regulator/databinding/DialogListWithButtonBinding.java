/*
 * Inflates the dialog_list_with_button layout and binds its button, list view, title frame and
 * title text to final fields beside the LinearLayout root. Both inflate overloads call bind, which
 * stops at the first of the four ids it does not find and throws a NullPointerException naming it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogListWithButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOption;

  @NonNull
  public final ListView lvOptions;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtTitle;

  private DialogListWithButtonBinding(@NonNull LinearLayout rootView, @NonNull Button btnOption,
      @NonNull ListView lvOptions, @NonNull FrameLayout titleFrame, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOption = btnOption;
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
  public static DialogListWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment: the root is returned detached, with no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false yields layout params without attaching;
    // attachment is the addView step, which throws NullPointerException for a null parent.
    View root = inflater.inflate(R.layout.dialog_list_with_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListWithButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search so the handler after the block knows which view was absent;
    // e.g. a missing lvOptions leaves id as R.id.lvOptions, and titleFrame and txtTitle are not
    // searched.
    missingId: {
      id = R.id.btnOption;
      Button btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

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

      // The root is cast here rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new DialogListWithButtonBinding((LinearLayout) rootView, btnOption, lvOptions,
          titleFrame, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
