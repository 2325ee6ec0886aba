/*
 * Binds the dialog_modal_loading layout, a FrameLayout with a cancel button, a header frame and
 * row, a LoadingWheel spinner and two AutoResizeTextView labels. inflate creates the tree from
 * that layout and hands the root to bind. bind finds each child by id, in declaration order, and
 * throws a NullPointerException naming the first one absent. dialogLayout is the root itself
 * rather than a looked-up child. Callers hold the binding to change the loading text or handle
 * cancel.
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

public final class DialogModalLoadingBinding implements ViewBinding {
  /**
   * Root view, also published as dialogLayout; bind requires it to be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Filled with the root by bind, so it always refers to the same object as getRoot().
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

  private DialogModalLoadingBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull FrameLayout dialogLayout, @NonNull FrameLayout frameHeader,
      @NonNull LinearLayout llHeader, @NonNull LoadingWheel spinner,
      @NonNull AutoResizeTextView txtLayoutName, @NonNull AutoResizeTextView txtLoadingText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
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
  public static DialogModalLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: null parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogModalLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to derive layout params; the tree is added to parent below,
    // which then must not be null.
    View root = inflater.inflate(R.layout.dialog_modal_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogModalLoadingBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves the id of the view that failed; for
    // example, if spinner is missing, btnCancel, frameHeader and llHeader were found and the error
    // names spinner.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Taken from the root instead of searched. The cast comes after btnCancel is found, so a
      // wrong root type surfaces as ClassCastException only when btnCancel exists.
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

      // Only reached with every lookup non-null; rootView serves as both the private root and
      // dialogLayout.
      return new DialogModalLoadingBinding((FrameLayout) rootView, btnCancel, dialogLayout,
          frameHeader, llHeader, spinner, txtLayoutName, txtLoadingText);
    }
    // Builds a readable message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
