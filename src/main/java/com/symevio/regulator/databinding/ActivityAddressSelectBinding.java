/*
 * Binds the address entry screen's layout, a linear root holding an auto-complete field, six edit
 * fields and seven text views. inflate builds the tree and passes its root to bind. bind looks up
 * all fourteen children by id in a fixed order and returns them as public final fields, or throws
 * with the name of the first missing id. Callers read and change the views through these fields
 * and use getRoot for the tree to show on screen.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityAddressSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only field typed as AutoCompleteTextView. A view of any other type under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView autoCompleteEditText;

  @NonNull
  public final EditText editCity;

  @NonNull
  public final EditText editCountry;

  @NonNull
  public final EditText editPostalCode;

  @NonNull
  public final EditText editState;

  @NonNull
  public final EditText editStreetName;

  @NonNull
  public final EditText editStreetNo;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtPostalCode;

  @NonNull
  public final TextView txtState;

  @NonNull
  public final TextView txtStreetName;

  @NonNull
  public final TextView txtStreetNumber;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityAddressSelectBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteEditText, @NonNull EditText editCity,
      @NonNull EditText editCountry, @NonNull EditText editPostalCode, @NonNull EditText editState,
      @NonNull EditText editStreetName, @NonNull EditText editStreetNo, @NonNull TextView txtAddress,
      @NonNull TextView txtCity, @NonNull TextView txtCountry, @NonNull TextView txtPostalCode,
      @NonNull TextView txtState, @NonNull TextView txtStreetName,
      @NonNull TextView txtStreetNumber) {
    this.rootView = rootView;
    this.autoCompleteEditText = autoCompleteEditText;
    this.editCity = editCity;
    this.editCountry = editCountry;
    this.editPostalCode = editPostalCode;
    this.editState = editState;
    this.editStreetName = editStreetName;
    this.editStreetNo = editStreetNo;
    this.txtAddress = txtAddress;
    this.txtCity = txtCity;
    this.txtCountry = txtCountry;
    this.txtPostalCode = txtPostalCode;
    this.txtState = txtState;
    this.txtStreetName = txtStreetName;
    this.txtStreetNumber = txtStreetNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent and so no container layout params on the root.
   */
  @NonNull
  public static ActivityAddressSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddressSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the inflater returns the inflated view, which bind needs,
    // rather than the parent. The parent still supplies layout params. attachToParent true
    // requires a non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_address_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddressSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The block exits at the first missing view, so only one id is reported at a time. For
    // example, if editState and txtCity are both missing, the search stops at editState, the fifth
    // lookup, and names only it. A later bind reports txtCity once editState is present.
    missingId: {
      id = R.id.autoCompleteEditText;
      // findChildViewById returns the type the variable asks for, so a view of the wrong type
      // under an id fails at the assignment rather than at the null check.
      AutoCompleteTextView autoCompleteEditText = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteEditText == null) {
        break missingId;
      }

      id = R.id.editCity;
      EditText editCity = ViewBindings.findChildViewById(rootView, id);
      if (editCity == null) {
        break missingId;
      }

      id = R.id.editCountry;
      EditText editCountry = ViewBindings.findChildViewById(rootView, id);
      if (editCountry == null) {
        break missingId;
      }

      id = R.id.editPostalCode;
      EditText editPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (editPostalCode == null) {
        break missingId;
      }

      id = R.id.editState;
      EditText editState = ViewBindings.findChildViewById(rootView, id);
      if (editState == null) {
        break missingId;
      }

      id = R.id.editStreetName;
      EditText editStreetName = ViewBindings.findChildViewById(rootView, id);
      if (editStreetName == null) {
        break missingId;
      }

      id = R.id.editStreetNo;
      EditText editStreetNo = ViewBindings.findChildViewById(rootView, id);
      if (editStreetNo == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtCity;
      TextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtCountry;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txtPostalCode;
      TextView txtPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (txtPostalCode == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      id = R.id.txtStreetName;
      TextView txtStreetName = ViewBindings.findChildViewById(rootView, id);
      if (txtStreetName == null) {
        break missingId;
      }

      id = R.id.txtStreetNumber;
      TextView txtStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtStreetNumber == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityAddressSelectBinding((LinearLayout) rootView, autoCompleteEditText,
          editCity, editCountry, editPostalCode, editState, editStreetName, editStreetNo,
          txtAddress, txtCity, txtCountry, txtPostalCode, txtState, txtStreetName, txtStreetNumber);
    }
    // Turns the id left by the break into its full resource name, such as one ending in
    // id/editState, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
