/*
 * Inflates the dialog_list_view_with_buttons layout and holds its two buttons, list view, title
 * frame and title text as final fields beside the LinearLayout root. The inflate overloads create
 * the view tree and pass it to bind. bind looks up the five ids in declaration order and
 * constructs the binding only when all are present, so a returned binding has every one of them
 * found.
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

public final class DialogListViewWithButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClear;

  @NonNull
  public final Button btnFilter;

  @NonNull
  public final ListView lvOptions;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtTitle;

  private DialogListViewWithButtonsBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnClear, @NonNull Button btnFilter, @NonNull ListView lvOptions,
      @NonNull FrameLayout titleFrame, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.btnFilter = btnFilter;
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
  public static DialogListViewWithButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params are applied to the root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListViewWithButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, so the view
    // handed to bind is the inflated root.
    View root = inflater.inflate(R.layout.dialog_list_view_with_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListViewWithButtonsBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If btnFilter is absent, the break leaves id at
    // R.id.btnFilter and the error names that entry, skipping lvOptions, titleFrame and txtTitle.
    missingId: {
      id = R.id.btnClear;
      Button btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnFilter;
      Button btnFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnFilter == null) {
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

      return new DialogListViewWithButtonsBinding((LinearLayout) rootView, btnClear, btnFilter,
          lvOptions, titleFrame, txtTitle);
    }
    // getResourceName maps the failing id back to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
