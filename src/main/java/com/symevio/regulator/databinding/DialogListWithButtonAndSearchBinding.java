/*
 * Inflates the dialog_list_with_button_and_search layout and binds its seven child views to final
 * fields next to the LinearLayout root; these include a search row that holds an edit field and an
 * image view. Inflation and binding are split: the inflate overloads build the view tree and
 * always pass it to bind, and bind may also be called directly on a view inflated elsewhere.
 * Binding succeeds only if every id is found under the root.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogListWithButtonAndSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOption;

  /**
   * Typed as ImageView, not Button; the layout view with this id must be an ImageView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ListView lvOptions;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtTitle;

  private DialogListWithButtonAndSearchBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnOption, @NonNull ImageView btnSearch, @NonNull EditText editSearch,
      @NonNull ListView lvOptions, @NonNull LinearLayout rowSearch,
      @NonNull FrameLayout titleFrame, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOption = btnOption;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.lvOptions = lvOptions;
    this.rowSearch = rowSearch;
    this.titleFrame = titleFrame;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListWithButtonAndSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListWithButtonAndSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; the flag is honoured by addView below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_list_with_button_and_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListWithButtonAndSearchBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the message: id is overwritten before every search, so with both
    // editSearch and txtTitle absent, the exception names editSearch, the earlier check.
    missingId: {
      id = R.id.btnOption;
      Button btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.lvOptions;
      ListView lvOptions = ViewBindings.findChildViewById(rootView, id);
      if (lvOptions == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      // rowSearch is a child found by id, unlike the root, which is cast in the constructor call
      // instead.
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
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

      return new DialogListWithButtonAndSearchBinding((LinearLayout) rootView, btnOption, btnSearch,
          editSearch, lvOptions, rowSearch, titleFrame, txtTitle);
    }
    // Runs only after a break, with id still holding the value of the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
