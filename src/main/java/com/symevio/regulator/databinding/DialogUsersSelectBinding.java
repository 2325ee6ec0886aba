/*
 * Holds typed references to the views of the dialog_users_select layout, so callers reach its
 * seventeen child views without repeated lookups. The inflate overloads build the view tree from
 * the layout and hand its root to bind. bind looks up each required child by id in a fixed order,
 * and either builds the holder or throws on the first one absent. Every field is final and set
 * once in the private constructor, so a holder only exists once all lookups have succeeded.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class DialogUsersSelectBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout. bind casts whatever root it receives to this type, so a root of another class
   * fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnOpt1;

  @NonNull
  public final TextView btnOpt2;

  @NonNull
  public final TextView btnOpt3;

  @NonNull
  public final TextView btnOpt4;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final FrameLayout frameNothingFound;

  @NonNull
  public final ImageView imgDropdown;

  /**
   * Typed as the app's own LoadMoreListView, so the lookup in bind hands back that subclass
   * directly. A layout element of another class at this id fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private so instances come only from bind, which has already checked that none of the arguments
   * is null. It stores references and does no lookup of its own.
   */
  private DialogUsersSelectBinding(@NonNull LinearLayout rootView, @NonNull TextView btnOpt1,
      @NonNull TextView btnOpt2, @NonNull TextView btnOpt3, @NonNull TextView btnOpt4,
      @NonNull ImageView btnSearch, @NonNull EditText editSearch,
      @NonNull FrameLayout frameNothingFound, @NonNull ImageView imgDropdown,
      @NonNull LoadMoreListView listView, @NonNull LinearLayout rowDropdown,
      @NonNull LinearLayout rowSearch, @NonNull LoadingWheel spinner,
      @NonNull FrameLayout titleFrame, @NonNull View topSeparator, @NonNull TextView txtDropdown,
      @NonNull TextView txtNothingFound, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOpt1 = btnOpt1;
    this.btnOpt2 = btnOpt2;
    this.btnOpt3 = btnOpt3;
    this.btnOpt4 = btnOpt4;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.frameNothingFound = frameNothingFound;
    this.imgDropdown = imgDropdown;
    this.listView = listView;
    this.rowDropdown = rowDropdown;
    this.rowSearch = rowSearch;
    this.spinner = spinner;
    this.titleFrame = titleFrame;
    this.topSeparator = topSeparator;
    this.txtDropdown = txtDropdown;
    this.txtNothingFound = txtNothingFound;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  /**
   * Inflates with no parent, so the root gets layout params only from the layout itself. Use the
   * three-argument form when the view will sit in a known ViewGroup.
   */
  @NonNull
  public static DialogUsersSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while the inflater's attach flag is false lets LayoutInflater derive the root's
   * layout params from parent without adding it. Attachment is then done by addView, so both paths
   * bind the same root. With attachToParent true, parent must be non-null or addView throws
   * NullPointerException.
   */
  @NonNull
  public static DialogUsersSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_users_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUsersSelectBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup just attempted, so after a break it names the first
    // missing view.
    int id;
    // Labelled block: each failed lookup breaks out past the return to the throw below, skipping
    // every remaining lookup.
    missingId: {
      id = R.id.btnOpt1;
      // findChildViewById searches the views below rootView for the id and returns null when none
      // matches.
      TextView btnOpt1 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt1 == null) {
        break missingId;
      }

      id = R.id.btnOpt2;
      TextView btnOpt2 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt2 == null) {
        break missingId;
      }

      id = R.id.btnOpt3;
      TextView btnOpt3 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt3 == null) {
        break missingId;
      }

      id = R.id.btnOpt4;
      TextView btnOpt4 = ViewBindings.findChildViewById(rootView, id);
      if (btnOpt4 == null) {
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

      id = R.id.frameNothingFound;
      FrameLayout frameNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (frameNothingFound == null) {
        break missingId;
      }

      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
        break missingId;
      }

      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rowDropdown;
      LinearLayout rowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.titleFrame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups found a view. The cast throws ClassCastException
      // if the layout's root is not a LinearLayout.
      return new DialogUsersSelectBinding((LinearLayout) rootView, btnOpt1, btnOpt2, btnOpt3,
          btnOpt4, btnSearch, editSearch, frameNothingFound, imgDropdown, listView, rowDropdown,
          rowSearch, spinner, titleFrame, topSeparator, txtDropdown, txtNothingFound, txtTitle);
    }
    // Example: if btnOpt1 through btnSearch are found but editSearch is absent, id is
    // R.id.editSearch here. The message then ends with its full resource name, of the form
    // package:id/editSearch.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
