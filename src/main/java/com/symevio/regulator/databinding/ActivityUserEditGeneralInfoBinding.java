/*
 * Binds the activity_user_edit_general_info layout, a form of paired labels and edit fields for
 * names, mail, three phone numbers and an about text, inside a scroll view and a content frame.
 * inflate creates the tree without attaching it and hands it to bind. bind looks up each of the
 * sixteen child views in a fixed order and builds an instance only when all of them exist. Callers
 * then read and write the form through the public final fields and reach the LinearLayout root
 * through getRoot.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityUserEditGeneralInfoBinding implements ViewBinding {
  /**
   * This field is the same object passed to bind, narrowed to LinearLayout; it is returned
   * unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  /**
   * The EditText fields hold the user's input. Each one has a TextView label with the same suffix
   * declared further down, and the two are looked up separately.
   */
  @NonNull
  public final EditText editAbout;

  @NonNull
  public final EditText editFirstName;

  @NonNull
  public final EditText editLastName;

  @NonNull
  public final EditText editMail;

  @NonNull
  public final EditText editPhoneHome;

  @NonNull
  public final EditText editPhoneOffice;

  @NonNull
  public final EditText editPhonePersonal;

  /**
   * Both contentArea and scrollView are searched below the root, not taken from the root, so
   * either may be nested anywhere in the layout.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView txtAbout;

  @NonNull
  public final TextView txtFirstName;

  @NonNull
  public final TextView txtLastName;

  @NonNull
  public final TextView txtMail;

  @NonNull
  public final TextView txtPhoneHome;

  @NonNull
  public final TextView txtPhoneOffice;

  @NonNull
  public final TextView txtPhonePersonal;

  /**
   * The constructor is private, so bind is the only way to get an instance. That is how every
   * field is known to be non-null.
   */
  private ActivityUserEditGeneralInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull EditText editAbout,
      @NonNull EditText editFirstName, @NonNull EditText editLastName, @NonNull EditText editMail,
      @NonNull EditText editPhoneHome, @NonNull EditText editPhoneOffice,
      @NonNull EditText editPhonePersonal, @NonNull ScrollView scrollView,
      @NonNull TextView txtAbout, @NonNull TextView txtFirstName, @NonNull TextView txtLastName,
      @NonNull TextView txtMail, @NonNull TextView txtPhoneHome, @NonNull TextView txtPhoneOffice,
      @NonNull TextView txtPhonePersonal) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.editAbout = editAbout;
    this.editFirstName = editFirstName;
    this.editLastName = editLastName;
    this.editMail = editMail;
    this.editPhoneHome = editPhoneHome;
    this.editPhoneOffice = editPhoneOffice;
    this.editPhonePersonal = editPhonePersonal;
    this.scrollView = scrollView;
    this.txtAbout = txtAbout;
    this.txtFirstName = txtFirstName;
    this.txtLastName = txtLastName;
    this.txtMail = txtMail;
    this.txtPhoneHome = txtPhoneHome;
    this.txtPhoneOffice = txtPhoneOffice;
    this.txtPhonePersonal = txtPhonePersonal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserEditGeneralInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and no attaching, so the root gets no parent layout
    // params until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserEditGeneralInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false. When attachToParent is true, the view is added by addView
    // instead, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.activity_user_edit_general_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserEditGeneralInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order follows the constructor's parameter order. If several views are missing,
    // only the first one in this order is reported.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editAbout;
      // The result type is inferred from the local variable. A view with this id but another class
      // fails with ClassCastException, not with the missing-view error.
      EditText editAbout = ViewBindings.findChildViewById(rootView, id);
      if (editAbout == null) {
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

      id = R.id.editMail;
      EditText editMail = ViewBindings.findChildViewById(rootView, id);
      if (editMail == null) {
        break missingId;
      }

      id = R.id.editPhoneHome;
      EditText editPhoneHome = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneHome == null) {
        break missingId;
      }

      id = R.id.editPhoneOffice;
      EditText editPhoneOffice = ViewBindings.findChildViewById(rootView, id);
      if (editPhoneOffice == null) {
        break missingId;
      }

      id = R.id.editPhonePersonal;
      EditText editPhonePersonal = ViewBindings.findChildViewById(rootView, id);
      if (editPhonePersonal == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtAbout;
      TextView txtAbout = ViewBindings.findChildViewById(rootView, id);
      if (txtAbout == null) {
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

      id = R.id.txtMail;
      TextView txtMail = ViewBindings.findChildViewById(rootView, id);
      if (txtMail == null) {
        break missingId;
      }

      id = R.id.txtPhoneHome;
      TextView txtPhoneHome = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneHome == null) {
        break missingId;
      }

      id = R.id.txtPhoneOffice;
      TextView txtPhoneOffice = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneOffice == null) {
        break missingId;
      }

      id = R.id.txtPhonePersonal;
      TextView txtPhonePersonal = ViewBindings.findChildViewById(rootView, id);
      if (txtPhonePersonal == null) {
        break missingId;
      }

      // Passing a root that is not a LinearLayout throws ClassCastException here, after all
      // lookups have already succeeded.
      return new ActivityUserEditGeneralInfoBinding((LinearLayout) rootView, contentArea, editAbout,
          editFirstName, editLastName, editMail, editPhoneHome, editPhoneOffice, editPhonePersonal,
          scrollView, txtAbout, txtFirstName, txtLastName, txtMail, txtPhoneHome, txtPhoneOffice,
          txtPhonePersonal);
    }
    // Control reaches this point only through a break, and id then holds the id of the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
