/*
 * Binds the dialog_modal_close_loading layout, a FrameLayout holding a close button, a header
 * frame and row, a LoadingWheel and two AutoResizeTextView labels. inflate builds the tree from
 * that layout and passes it to bind. bind resolves each child by id, and on the first missing one
 * throws a NullPointerException naming it. The dialogLayout field is not looked up at all: it is
 * the root view itself. Callers keep the binding to update the loading text or react to the close
 * button.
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
import com.symevio.regulator.extra.widgetClasses.AutoResizeTextView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class DialogModalCloseLoadingBinding implements ViewBinding {
  /**
   * Root of the bound tree; the same object is also exposed publicly as dialogLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnClose;

  /**
   * Never searched for; bind fills it with the root, so dialogLayout == getRoot() always holds.
   */
  @NonNull
  public final FrameLayout dialogLayout;

  @NonNull
  public final FrameLayout frameHeader;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final AutoResizeTextView txtLayoutName;

  @NonNull
  public final AutoResizeTextView txtLoadingText;

  private DialogModalCloseLoadingBinding(@NonNull FrameLayout rootView, @NonNull TextView btnClose,
      @NonNull FrameLayout dialogLayout, @NonNull FrameLayout frameHeader,
      @NonNull LinearLayout llHeader, @NonNull LoadingWheel spinner,
      @NonNull AutoResizeTextView txtLayoutName, @NonNull AutoResizeTextView txtLoadingText) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.dialogLayout = dialogLayout;
    this.frameHeader = frameHeader;
    this.llHeader = llHeader;
    this.spinner = spinner;
    this.txtLayoutName = txtLayoutName;
    this.txtLoadingText = txtLoadingText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogModalCloseLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attach step.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModalCloseLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout params here; attaching is a separate step that
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_modal_close_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModalCloseLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup so that a break leaves it on the view that was not found;
    // the exception below depends on this.
    missingId: {
      id = R.id.btnClose;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // The root is cast rather than searched for. This cast runs only after btnClose was found. A
      // root that is not a FrameLayout and has no btnClose reports the missing id. One that does
      // have btnClose fails here with ClassCastException.
      FrameLayout dialogLayout = (FrameLayout) rootView;

      id = R.id.frameHeader;
      FrameLayout frameHeader = ViewBindings.findChildViewById(rootView, id);
      if (frameHeader == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = ViewBindings.findChildViewById(rootView, id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtLayoutName;
      AutoResizeTextView txtLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (txtLayoutName == null) {
        break missingId;
      }

      id = R.id.txtLoadingText;
      AutoResizeTextView txtLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (txtLoadingText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; rootView is passed twice, once as the private
      // root and once as dialogLayout.
      return new DialogModalCloseLoadingBinding((FrameLayout) rootView, btnClose, dialogLayout,
          frameHeader, llHeader, spinner, txtLayoutName, txtLoadingText);
    }
    // Turns the id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
