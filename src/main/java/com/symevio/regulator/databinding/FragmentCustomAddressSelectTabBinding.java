/*
 * Gives typed access to the views of the fragment_custom_address_select_tab layout, whose root is
 * a ScrollView, so callers read fields instead of calling findViewById. Both inflate methods
 * create the view tree and end in bind. bind looks up each required child in a fixed order and
 * then either calls the private constructor or throws, naming the first id it could not find.
 * Every field is final and set once, so a binding always describes the tree it was built from. A
 * new tree needs a new bind call.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Instances come only from bind, so once a caller holds one, every public view field is non-null.
 */
public final class FragmentCustomAddressSelectTabBinding implements ViewBinding {
  /**
   * The root is private and exposed through getRoot, which narrows the return type to ScrollView
   * so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButton btnCommercial;

  @NonNull
  public final RadioButton btnResidential;

  /**
   * AutoCompleteTextView is a subclass of EditText, so this field supports every EditText call
   * plus the dropdown suggestion API.
   */
  @NonNull
  public final AutoCompleteTextView editAddress;

  @NonNull
  public final EditText editApartmentNo;

  @NonNull
  public final EditText editCity;

  @NonNull
  public final EditText editCompanyName;

  @NonNull
  public final EditText editCountry;

  @NonNull
  public final EditText editEmail;

  @NonNull
  public final EditText editFirstName;

  @NonNull
  public final EditText editLastName;

  @NonNull
  public final EditText editPhone;

  @NonNull
  public final EditText editState;

  @NonNull
  public final EditText editStreetNo;

  @NonNull
  public final EditText editZip;

  /**
   * SegmentedGroup comes from an external widget library, so the layout must declare that exact
   * class under this id for the typed lookup to succeed.
   */
  @NonNull
  public final SegmentedGroup segmentedGroup2;

  /**
   * Typed only as View, so without a cast only generic View calls such as setVisibility are
   * available on it.
   */
  @NonNull
  public final View separatorCompanyName;

  /**
   * The TextView fields are resolved exactly like the inputs; the binding sets no text, state or
   * listeners on any view.
   */
  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtApartmentNumber;

  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtLastName;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtState;

  @NonNull
  public final TextView txtStreetNumber;

  @NonNull
  public final TextView txtZip;

  /**
   * Stores views that bind has already resolved. Many parameters share the EditText or TextView
   * type, so the argument order in bind must match this list exactly; a swapped pair would still
   * compile but bind the wrong views.
   */
  private FragmentCustomAddressSelectTabBinding(@NonNull ScrollView rootView,
      @NonNull RadioButton btnCommercial, @NonNull RadioButton btnResidential,
      @NonNull AutoCompleteTextView editAddress, @NonNull EditText editApartmentNo,
      @NonNull EditText editCity, @NonNull EditText editCompanyName, @NonNull EditText editCountry,
      @NonNull EditText editEmail, @NonNull EditText editFirstName, @NonNull EditText editLastName,
      @NonNull EditText editPhone, @NonNull EditText editState, @NonNull EditText editStreetNo,
      @NonNull EditText editZip, @NonNull SegmentedGroup segmentedGroup2,
      @NonNull View separatorCompanyName, @NonNull TextView txtAddress,
      @NonNull TextView txtApartmentNumber, @NonNull TextView txtCity, @NonNull TextView txtCompanyName,
      @NonNull TextView txtCountry, @NonNull TextView txtEmail, @NonNull TextView txtFirstName,
      @NonNull TextView txtLastName, @NonNull TextView txtPhone, @NonNull TextView txtState,
      @NonNull TextView txtStreetNumber, @NonNull TextView txtZip) {
    this.rootView = rootView;
    this.btnCommercial = btnCommercial;
    this.btnResidential = btnResidential;
    this.editAddress = editAddress;
    this.editApartmentNo = editApartmentNo;
    this.editCity = editCity;
    this.editCompanyName = editCompanyName;
    this.editCountry = editCountry;
    this.editEmail = editEmail;
    this.editFirstName = editFirstName;
    this.editLastName = editLastName;
    this.editPhone = editPhone;
    this.editState = editState;
    this.editStreetNo = editStreetNo;
    this.editZip = editZip;
    this.segmentedGroup2 = segmentedGroup2;
    this.separatorCompanyName = separatorCompanyName;
    this.txtAddress = txtAddress;
    this.txtApartmentNumber = txtApartmentNumber;
    this.txtCity = txtCity;
    this.txtCompanyName = txtCompanyName;
    this.txtCountry = txtCountry;
    this.txtEmail = txtEmail;
    this.txtFirstName = txtFirstName;
    this.txtLastName = txtLastName;
    this.txtPhone = txtPhone;
    this.txtState = txtState;
    this.txtStreetNumber = txtStreetNumber;
    this.txtZip = txtZip;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container, and the caller
   * must attach it.
   */
  @NonNull
  public static FragmentCustomAddressSelectTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the true branch calls addView on
   * it.
   */
  @NonNull
  public static FragmentCustomAddressSelectTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot set to false lets the parent build layout params for
    // the root's layout_ attributes. The inflater then returns the layout's own root rather than
    // the parent, which the ScrollView cast in bind depends on.
    View root = inflater.inflate(R.layout.fragment_custom_address_select_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind's checks, and callers that already hold an inflated view can
    // call bind directly.
    return bind(root);
  }

  /**
   * Fails fast. It checks the views one at a time in this order and stops at the first absent one,
   * so only that id is reported even if several are absent. For example, if editCity were absent,
   * id would hold R.id.editCity at the break, and the message would carry that id's resource name.
   */
  @NonNull
  public static FragmentCustomAddressSelectTabBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // Each break missingId skips the return and falls through to the throw after the block;
    // reaching the return means every lookup succeeded.
    missingId: {
      // id is assigned before each lookup so that, on any break, it names the view that was just
      // searched for.
      id = R.id.btnCommercial;
      // findChildViewById infers its return type from this variable, so a view that has this id
      // but a different class fails with ClassCastException here rather than taking the null path.
      RadioButton btnCommercial = ViewBindings.findChildViewById(rootView, id);
      if (btnCommercial == null) {
        break missingId;
      }

      id = R.id.btnResidential;
      RadioButton btnResidential = ViewBindings.findChildViewById(rootView, id);
      if (btnResidential == null) {
        break missingId;
      }

      id = R.id.editAddress;
      AutoCompleteTextView editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.editApartmentNo;
      EditText editApartmentNo = ViewBindings.findChildViewById(rootView, id);
      if (editApartmentNo == null) {
        break missingId;
      }

      id = R.id.editCity;
      EditText editCity = ViewBindings.findChildViewById(rootView, id);
      if (editCity == null) {
        break missingId;
      }

      id = R.id.editCompanyName;
      EditText editCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (editCompanyName == null) {
        break missingId;
      }

      id = R.id.editCountry;
      EditText editCountry = ViewBindings.findChildViewById(rootView, id);
      if (editCountry == null) {
        break missingId;
      }

      id = R.id.editEmail;
      EditText editEmail = ViewBindings.findChildViewById(rootView, id);
      if (editEmail == null) {
        break missingId;
      }

      id = R.id.editFirstName;
      EditText editFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.editLastName;
      EditText editLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLastName == null) {
        break missingId;
      }

      id = R.id.editPhone;
      EditText editPhone = ViewBindings.findChildViewById(rootView, id);
      if (editPhone == null) {
        break missingId;
      }

      id = R.id.editState;
      EditText editState = ViewBindings.findChildViewById(rootView, id);
      if (editState == null) {
        break missingId;
      }

      id = R.id.editStreetNo;
      EditText editStreetNo = ViewBindings.findChildViewById(rootView, id);
      if (editStreetNo == null) {
        break missingId;
      }

      id = R.id.editZip;
      EditText editZip = ViewBindings.findChildViewById(rootView, id);
      if (editZip == null) {
        break missingId;
      }

      id = R.id.segmentedGroup2;
      // Same pattern as the views above; only the expected class differs.
      SegmentedGroup segmentedGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup2 == null) {
        break missingId;
      }

      id = R.id.separatorCompanyName;
      View separatorCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (separatorCompanyName == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtApartmentNumber;
      TextView txtApartmentNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtApartmentNumber == null) {
        break missingId;
      }

      id = R.id.txtCity;
      TextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      TextView txtCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txtCountry;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtFirstName;
      TextView txtFirstName = ViewBindings.findChildViewById(rootView, id);
      if (txtFirstName == null) {
        break missingId;
      }

      id = R.id.txtLastName;
      TextView txtLastName = ViewBindings.findChildViewById(rootView, id);
      if (txtLastName == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txtState;
      TextView txtState = ViewBindings.findChildViewById(rootView, id);
      if (txtState == null) {
        break missingId;
      }

      id = R.id.txtStreetNumber;
      TextView txtStreetNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtStreetNumber == null) {
        break missingId;
      }

      id = R.id.txtZip;
      TextView txtZip = ViewBindings.findChildViewById(rootView, id);
      if (txtZip == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; any other root type throws ClassCastException
      // here, after every child lookup has already succeeded.
      return new FragmentCustomAddressSelectTabBinding((ScrollView) rootView, btnCommercial,
          btnResidential, editAddress, editApartmentNo, editCity, editCompanyName, editCountry,
          editEmail, editFirstName, editLastName, editPhone, editState, editStreetNo, editZip,
          segmentedGroup2, separatorCompanyName, txtAddress, txtApartmentNumber, txtCity,
          txtCompanyName, txtCountry, txtEmail, txtFirstName, txtLastName, txtPhone, txtState,
          txtStreetNumber, txtZip);
    }
    // getResourceName turns the numeric id into its readable package:type/name form; it runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException matches the @NonNull contract on every field: this method never
    // returns a binding with an absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
