/*
 * Binds the split-payment checkout layout, a linear root with an add-payment text view, a
 * RecyclerView, a table row and two option texts. A binding comes from inflate, which inflates the
 * layout and passes its root on, or from bind on an existing root. bind checks the five children
 * in a fixed order and throws at the first one missing, naming its resource. Otherwise it returns
 * a binding whose public fields are all non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityCartCheckoutSplitPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView, so a Button in the layout under this id would also bind, since Button
   * extends TextView.
   */
  @NonNull
  public final TextView btnAddPayment;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * The layout view under this id must be a TableRow. Any other type makes the assignment in bind
   * throw ClassCastException.
   */
  @NonNull
  public final TableRow rowAddPayment;

  @NonNull
  public final TextView txtOption1;

  @NonNull
  public final TextView txtOption2;

  private ActivityCartCheckoutSplitPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnAddPayment, @NonNull RecyclerView recyclerView,
      @NonNull TableRow rowAddPayment, @NonNull TextView txtOption1, @NonNull TextView txtOption2) {
    this.rootView = rootView;
    this.btnAddPayment = btnAddPayment;
    this.recyclerView = recyclerView;
    this.rowAddPayment = rowAddPayment;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is detached and gets no container layout params.
   */
  @NonNull
  public static ActivityCartCheckoutSplitPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartCheckoutSplitPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the inflated view rather than the parent, while still
    // using the parent for layout params. Attaching is done by hand below. attachToParent true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_cart_checkout_split_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartCheckoutSplitPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // As a trace, suppose the first four views are found but txtOption2 is not. id then holds
    // R.id.txtOption2 at the break, and control falls to the throw below.
    missingId: {
      id = R.id.btnAddPayment;
      TextView btnAddPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnAddPayment == null) {
        break missingId;
      }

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

      // Reached only when all five lookups succeed. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityCartCheckoutSplitPaymentBinding((LinearLayout) rootView, btnAddPayment,
          recyclerView, rowAddPayment, txtOption1, txtOption2);
    }
    // getResourceName gives the package:type/entry form, so in the trace above the message ends in
    // id/txtOption2. An id with no name makes this call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
