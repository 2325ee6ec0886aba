/*
 * Binds the dialog_recipient_payments layout: a title frame and label, two option labels, a
 * RecyclerView, a row holding an add-payment control, and cancel and save buttons. inflate builds
 * the tree from that layout and passes it to bind. bind looks up eight children by id and throws a
 * NullPointerException naming the first missing one. llLayout is the LinearLayout root itself, not
 * a searched child. Callers fill recyclerView through an adapter and wire the buttons, then show
 * getRoot().
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogRecipientPaymentsBinding implements ViewBinding {
  /**
   * Root of the tree, also exposed as llLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, not Button, so it is bound as a plain TextView whatever the layout declares
   * beyond that.
   */
  @NonNull
  public final TextView btnAddPayment;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  /**
   * Set by bind to the root itself, so llLayout and getRoot() are one object.
   */
  @NonNull
  public final LinearLayout llLayout;

  /**
   * Found by id like the others; the binding does not set an adapter or layout manager, so that is
   * left to the caller.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TableRow rowAddPayment;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtOption1;

  @NonNull
  public final TextView txtOption2;

  @NonNull
  public final TextView txtTitle;

  private DialogRecipientPaymentsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddPayment, @NonNull Button btnCancel, @NonNull Button btnSave,
      @NonNull LinearLayout llLayout, @NonNull RecyclerView recyclerView,
      @NonNull TableRow rowAddPayment, @NonNull FrameLayout titleFrame,
      @NonNull TextView txtOption1, @NonNull TextView txtOption2, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnAddPayment = btnAddPayment;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.llLayout = llLayout;
    this.recyclerView = recyclerView;
    this.rowAddPayment = rowAddPayment;
    this.titleFrame = titleFrame;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecipientPaymentsBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone form: null parent, not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecipientPaymentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params during inflation; a separate addView attaches it, and that
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_recipient_payments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecipientPaymentsBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so a break leaves it on the missing view. With
    // btnAddPayment, btnCancel and btnSave present but recyclerView absent, the error names
    // recyclerView and the last four lookups are skipped.
    missingId: {
      id = R.id.btnAddPayment;
      TextView btnAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPayment == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The root is cast, not looked up. This runs after btnSave is found, so a root that is not a
      // LinearLayout throws ClassCastException here rather than a missing-id error.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rowAddPayment;
      TableRow rowAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (rowAddPayment == null) {
        break missingId;
      }

      id = R.id.titleFrame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.txtOption1;
      TextView txtOption1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption1 == null) {
        break missingId;
      }

      id = R.id.txtOption2;
      TextView txtOption2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption2 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached with all eight lookups non-null; rootView is passed both as the private root and
      // as llLayout.
      return new DialogRecipientPaymentsBinding((LinearLayout) rootView, btnAddPayment, btnCancel,
          btnSave, llLayout, recyclerView, rowAddPayment, titleFrame, txtOption1, txtOption2,
          txtTitle);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
