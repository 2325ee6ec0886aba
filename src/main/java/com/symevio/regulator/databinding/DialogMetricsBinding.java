/*
 * Binds the dialog_metrics layout to five text views: txtCM, txtFeet, txtInch, txtM and txtMM.
 * inflate creates the tree from that layout and passes its root to bind. bind looks up each view
 * by id in a fixed order and builds the binding, or throws a NullPointerException that names the
 * first view missing. Callers set text on the fields and show getRoot() in a dialog.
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

public final class DialogMetricsBinding implements ViewBinding {
  /**
   * Root of the layout; it must be a LinearLayout because bind casts to that type when
   * constructing the binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtCM;

  @NonNull
  public final TextView txtFeet;

  @NonNull
  public final TextView txtInch;

  @NonNull
  public final TextView txtM;

  @NonNull
  public final TextView txtMM;

  private DialogMetricsBinding(@NonNull LinearLayout rootView, @NonNull TextView txtCM,
      @NonNull TextView txtFeet, @NonNull TextView txtInch, @NonNull TextView txtM,
      @NonNull TextView txtMM) {
    this.rootView = rootView;
    this.txtCM = txtCM;
    this.txtFeet = txtFeet;
    this.txtInch = txtInch;
    this.txtM = txtM;
    this.txtMM = txtMM;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMetricsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so nothing is attached and no parent layout params
    // are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMetricsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent supplies layout params only; addView runs only
    // when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_metrics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMetricsBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order txtCM, txtFeet, txtInch, txtM, txtMM, and id is updated before
    // each one. If txtFeet and txtM are both absent, the loop breaks at txtFeet, so that is the
    // only name reported.
    missingId: {
      id = R.id.txtCM;
      TextView txtCM = ViewBindings.findChildViewById(rootView, id);
      if (txtCM == null) {
        break missingId;
      }

      id = R.id.txtFeet;
      TextView txtFeet = ViewBindings.findChildViewById(rootView, id);
      if (txtFeet == null) {
        break missingId;
      }

      id = R.id.txtInch;
      TextView txtInch = ViewBindings.findChildViewById(rootView, id);
      if (txtInch == null) {
        break missingId;
      }

      id = R.id.txtM;
      TextView txtM = ViewBindings.findChildViewById(rootView, id);
      if (txtM == null) {
        break missingId;
      }

      id = R.id.txtMM;
      TextView txtMM = ViewBindings.findChildViewById(rootView, id);
      if (txtMM == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; a root that is not a LinearLayout fails here
      // with ClassCastException.
      return new DialogMetricsBinding((LinearLayout) rootView, txtCM, txtFeet, txtInch, txtM, txtMM
          );
    }
    // The exception carries the resource name rather than the raw integer, so a layout mismatch
    // can be read directly from the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
