/*
 * Binds the cell_budget_year layout by holding direct, final references to its image views, table
 * rows and text views, so callers never search by id again. Either inflate overload builds the
 * view tree and passes it to bind. bind can also be called on a tree that already exists. It looks
 * up each required child by id in a fixed order and throws a NullPointerException naming the first
 * id it cannot find, so any binding it returns has no null field. The object holds no state beyond
 * these view references.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellBudgetYearBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so bind's cast of the root throws ClassCastException if the layout's
   * root element is any other view class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once from bind's lookup, so it points at the same view
   * for the binding's whole lifetime; changing what a view shows never needs a new binding.
   */
  @NonNull
  public final ImageView imgBudget;

  @NonNull
  public final ImageView imgExpense;

  @NonNull
  public final ImageView imgLTS;

  @NonNull
  public final ImageView imgOrders;

  @NonNull
  public final ImageView imgReserved;

  @NonNull
  public final ImageView imgTransfers;

  @NonNull
  public final TableRow rowBudget;

  @NonNull
  public final TableRow rowExpense;

  @NonNull
  public final TableRow rowLTS;

  @NonNull
  public final TableRow rowOrders;

  @NonNull
  public final TableRow rowReserved;

  @NonNull
  public final TableRow rowTransfers;

  @NonNull
  public final TextView txtBudget;

  @NonNull
  public final TextView txtBudgetValue;

  @NonNull
  public final TextView txtExpense;

  @NonNull
  public final TextView txtExpenseValue;

  /**
   * Looked up by R.id.txtLSTValue, while the label beside it is looked up by R.id.txtLTS; renaming
   * either id in the layout means changing the matching lookup in bind, not this field name.
   */
  @NonNull
  public final TextView txtLSTValue;

  @NonNull
  public final TextView txtLTS;

  @NonNull
  public final TextView txtMonth;

  @NonNull
  public final TextView txtOrders;

  @NonNull
  public final TextView txtOrdersValue;

  @NonNull
  public final TextView txtReserved;

  @NonNull
  public final TextView txtReservedValue;

  @NonNull
  public final TextView txtTransfers;

  @NonNull
  public final TextView txtTransfersValue;

  /**
   * Private, so instances come only from bind, which passes only views it has already found and
   * checked for null.
   */
  private CellBudgetYearBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBudget,
      @NonNull ImageView imgExpense, @NonNull ImageView imgLTS, @NonNull ImageView imgOrders,
      @NonNull ImageView imgReserved, @NonNull ImageView imgTransfers, @NonNull TableRow rowBudget,
      @NonNull TableRow rowExpense, @NonNull TableRow rowLTS, @NonNull TableRow rowOrders,
      @NonNull TableRow rowReserved, @NonNull TableRow rowTransfers, @NonNull TextView txtBudget,
      @NonNull TextView txtBudgetValue, @NonNull TextView txtExpense,
      @NonNull TextView txtExpenseValue, @NonNull TextView txtLSTValue, @NonNull TextView txtLTS,
      @NonNull TextView txtMonth, @NonNull TextView txtOrders, @NonNull TextView txtOrdersValue,
      @NonNull TextView txtReserved, @NonNull TextView txtReservedValue,
      @NonNull TextView txtTransfers, @NonNull TextView txtTransfersValue) {
    // Plain assignments; no view is checked or changed here, because bind has already rejected any
    // missing one.
    this.rootView = rootView;
    this.imgBudget = imgBudget;
    this.imgExpense = imgExpense;
    this.imgLTS = imgLTS;
    this.imgOrders = imgOrders;
    this.imgReserved = imgReserved;
    this.imgTransfers = imgTransfers;
    this.rowBudget = rowBudget;
    this.rowExpense = rowExpense;
    this.rowLTS = rowLTS;
    this.rowOrders = rowOrders;
    this.rowReserved = rowReserved;
    this.rowTransfers = rowTransfers;
    this.txtBudget = txtBudget;
    this.txtBudgetValue = txtBudgetValue;
    this.txtExpense = txtExpense;
    this.txtExpenseValue = txtExpenseValue;
    this.txtLSTValue = txtLSTValue;
    this.txtLTS = txtLTS;
    this.txtMonth = txtMonth;
    this.txtOrders = txtOrders;
    this.txtOrdersValue = txtOrdersValue;
    this.txtReserved = txtReserved;
    this.txtReservedValue = txtReservedValue;
    this.txtTransfers = txtTransfers;
    this.txtTransfersValue = txtTransfersValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the exact view bind received, which for an inflated binding is the newly inflated
    // root.
    return rootView;
  }

  @NonNull
  public static CellBudgetYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attaching, so the root gets no
    // parent-derived layout parameters and the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellBudgetYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build layout parameters for the
    // root from the parent's type, while attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.cell_budget_year, parent, false);
    // With attachToParent true, parent must be non-null; a null parent here makes the addView call
    // throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout missing a required view is reported only after its
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static CellBudgetYearBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Labeled block: each failed lookup breaks past the return straight to the exception code, and
    // id still holds the id that was just searched.
    missingId: {
      // The lookup order decides which id is reported: if imgBudget is present but imgExpense and
      // rowLTS are both missing, id is R.id.imgExpense when the break runs, and only that name
      // appears in the message.
      id = R.id.imgBudget;
      // ViewBindings.findChildViewById searches the views below rootView at any depth and returns
      // null when none has the id; the result is cast to the declared type on assignment, so a
      // child of another class throws ClassCastException here.
      ImageView imgBudget = ViewBindings.findChildViewById(rootView, id);
      if (imgBudget == null) {
        break missingId;
      }

      id = R.id.imgExpense;
      ImageView imgExpense = ViewBindings.findChildViewById(rootView, id);
      if (imgExpense == null) {
        break missingId;
      }

      id = R.id.imgLTS;
      ImageView imgLTS = ViewBindings.findChildViewById(rootView, id);
      if (imgLTS == null) {
        break missingId;
      }

      id = R.id.imgOrders;
      ImageView imgOrders = ViewBindings.findChildViewById(rootView, id);
      if (imgOrders == null) {
        break missingId;
      }

      id = R.id.imgReserved;
      ImageView imgReserved = ViewBindings.findChildViewById(rootView, id);
      if (imgReserved == null) {
        break missingId;
      }

      id = R.id.imgTransfers;
      ImageView imgTransfers = ViewBindings.findChildViewById(rootView, id);
      if (imgTransfers == null) {
        break missingId;
      }

      id = R.id.rowBudget;
      TableRow rowBudget = ViewBindings.findChildViewById(rootView, id);
      if (rowBudget == null) {
        break missingId;
      }

      id = R.id.rowExpense;
      TableRow rowExpense = ViewBindings.findChildViewById(rootView, id);
      if (rowExpense == null) {
        break missingId;
      }

      id = R.id.rowLTS;
      TableRow rowLTS = ViewBindings.findChildViewById(rootView, id);
      if (rowLTS == null) {
        break missingId;
      }

      id = R.id.rowOrders;
      TableRow rowOrders = ViewBindings.findChildViewById(rootView, id);
      if (rowOrders == null) {
        break missingId;
      }

      id = R.id.rowReserved;
      TableRow rowReserved = ViewBindings.findChildViewById(rootView, id);
      if (rowReserved == null) {
        break missingId;
      }

      id = R.id.rowTransfers;
      TableRow rowTransfers = ViewBindings.findChildViewById(rootView, id);
      if (rowTransfers == null) {
        break missingId;
      }

      id = R.id.txtBudget;
      TextView txtBudget = ViewBindings.findChildViewById(rootView, id);
      if (txtBudget == null) {
        break missingId;
      }

      id = R.id.txtBudgetValue;
      TextView txtBudgetValue = ViewBindings.findChildViewById(rootView, id);
      if (txtBudgetValue == null) {
        break missingId;
      }

      id = R.id.txtExpense;
      TextView txtExpense = ViewBindings.findChildViewById(rootView, id);
      if (txtExpense == null) {
        break missingId;
      }

      id = R.id.txtExpenseValue;
      TextView txtExpenseValue = ViewBindings.findChildViewById(rootView, id);
      if (txtExpenseValue == null) {
        break missingId;
      }

      id = R.id.txtLSTValue;
      TextView txtLSTValue = ViewBindings.findChildViewById(rootView, id);
      if (txtLSTValue == null) {
        break missingId;
      }

      id = R.id.txtLTS;
      TextView txtLTS = ViewBindings.findChildViewById(rootView, id);
      if (txtLTS == null) {
        break missingId;
      }

      id = R.id.txtMonth;
      TextView txtMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtMonth == null) {
        break missingId;
      }

      id = R.id.txtOrders;
      TextView txtOrders = ViewBindings.findChildViewById(rootView, id);
      if (txtOrders == null) {
        break missingId;
      }

      id = R.id.txtOrdersValue;
      TextView txtOrdersValue = ViewBindings.findChildViewById(rootView, id);
      if (txtOrdersValue == null) {
        break missingId;
      }

      id = R.id.txtReserved;
      TextView txtReserved = ViewBindings.findChildViewById(rootView, id);
      if (txtReserved == null) {
        break missingId;
      }

      id = R.id.txtReservedValue;
      TextView txtReservedValue = ViewBindings.findChildViewById(rootView, id);
      if (txtReservedValue == null) {
        break missingId;
      }

      id = R.id.txtTransfers;
      TextView txtTransfers = ViewBindings.findChildViewById(rootView, id);
      if (txtTransfers == null) {
        break missingId;
      }

      id = R.id.txtTransfersValue;
      TextView txtTransfersValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTransfersValue == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null; the root is cast to LinearLayout
      // at this point, so a root of another type throws ClassCastException instead of the
      // NullPointerException below.
      return new CellBudgetYearBinding((LinearLayout) rootView, imgBudget, imgExpense, imgLTS,
          imgOrders, imgReserved, imgTransfers, rowBudget, rowExpense, rowLTS, rowOrders,
          rowReserved, rowTransfers, txtBudget, txtBudgetValue, txtExpense, txtExpenseValue,
          txtLSTValue, txtLTS, txtMonth, txtOrders, txtOrdersValue, txtReserved, txtReservedValue,
          txtTransfers, txtTransfersValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than a raw number; it throws Resources.NotFoundException if the id is not a
    // known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning a partly filled binding, so no caller ever receives a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
