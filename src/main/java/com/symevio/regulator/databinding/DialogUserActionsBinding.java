/*
 * Binds the dialog_user_actions layout to four title text views and the LinearLayout named
 * linearTitle3. inflate builds the tree from that layout and passes its root to bind. bind
 * searches for each view by id in a fixed order and throws a NullPointerException naming the first
 * one absent. Callers set text and listeners on the fields and show getRoot().
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogUserActionsBinding implements ViewBinding {
  /**
   * Root of the tree; bind casts it to LinearLayout, so that root type is required.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A separate lookup from txtTitle3; both must exist in the layout for bind to succeed.
   */
  @NonNull
  public final LinearLayout linearTitle3;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTitle2;

  @NonNull
  public final TextView txtTitle3;

  @NonNull
  public final TextView txtTitle4;

  private DialogUserActionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearTitle3, @NonNull TextView txtTitle, @NonNull TextView txtTitle2,
      @NonNull TextView txtTitle3, @NonNull TextView txtTitle4) {
    this.rootView = rootView;
    this.linearTitle3 = linearTitle3;
    this.txtTitle = txtTitle;
    this.txtTitle2 = txtTitle2;
    this.txtTitle3 = txtTitle3;
    this.txtTitle4 = txtTitle4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserActionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation: no parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent supplying layout params only; attachToParent true then needs
    // a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_user_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUserActionsBinding bind(@NonNull View rootView) {
    int id;
    // Order is linearTitle3, txtTitle, txtTitle2, txtTitle3, txtTitle4, with id set before each
    // search. If txtTitle2 is missing, the error names txtTitle2 and the two later titles are not
    // looked up.
    missingId: {
      id = R.id.linearTitle3;
      LinearLayout linearTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (linearTitle3 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTitle2;
      TextView txtTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle2 == null) {
        break missingId;
      }

      id = R.id.txtTitle3;
      TextView txtTitle3 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle3 == null) {
        break missingId;
      }

      id = R.id.txtTitle4;
      TextView txtTitle4 = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle4 == null) {
        break missingId;
      }

      // Reached with all five lookups non-null; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new DialogUserActionsBinding((LinearLayout) rootView, linearTitle3, txtTitle,
          txtTitle2, txtTitle3, txtTitle4);
    }
    // Gives the exception the resource name of the id left by the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
