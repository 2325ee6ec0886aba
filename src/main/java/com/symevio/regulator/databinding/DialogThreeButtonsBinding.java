/*
 * Binds the dialog_three_buttons layout to three buttons and a title. inflate builds the view tree
 * from that layout and passes its root to bind. bind resolves each view by id and throws a
 * NullPointerException naming the first one it cannot find. Callers set labels and click handlers
 * on btnOne, btnTwo and btnThree, then show getRoot().
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogThreeButtonsBinding implements ViewBinding {
  /**
   * Root of the tree; it must be a LinearLayout, because bind casts to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnThree;

  @NonNull
  public final Button btnTwo;

  @NonNull
  public final TextView txtTitle;

  private DialogThreeButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button btnOne,
      @NonNull Button btnThree, @NonNull Button btnTwo, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogThreeButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogThreeButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params during inflation; attaching is separate and fails on a
    // null parent.
    View root = inflater.inflate(R.layout.dialog_three_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogThreeButtonsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnOne, btnThree, btnTwo, txtTitle, so btnThree is searched before btnTwo. If
    // both are missing, the error names btnThree. id is set before each search so a break leaves
    // it on the failing view.
    missingId: {
      id = R.id.btnOne;
      Button btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnThree;
      Button btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      Button btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Only reached with all four views found; the argument order btnOne, btnThree, btnTwo
      // matches the constructor, so swapping names here would swap the fields.
      return new DialogThreeButtonsBinding((LinearLayout) rootView, btnOne, btnThree, btnTwo,
          txtTitle);
    }
    // Names the missing view by its resource name, using the id left by the failed step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
