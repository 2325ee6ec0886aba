/*
 * Holds typed references to the activity_new_category layout: a name edit field with its label,
 * two TableRows for country and parent selection each with a label and a value text, and a scroll
 * view. inflate inflates the layout and hands its root to bind. bind looks up the nine children in
 * a fixed order and creates the binding only when every one is found; otherwise it throws a
 * NullPointerException naming the first missing id. The root must be a LinearLayout, because bind
 * casts it.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityNewCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editName;

  /**
   * The view under this id must be a TableRow or a subclass; otherwise the cast on assignment in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final TableRow rowCountrySelect;

  @NonNull
  public final TableRow rowParentSelect;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtCountryValue;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtParent;

  @NonNull
  public final TextView txtParentValue;

  /**
   * The constructor is private, so every instance comes from bind with all nine children already
   * found.
   */
  private ActivityNewCategoryBinding(@NonNull LinearLayout rootView, @NonNull EditText editName,
      @NonNull TableRow rowCountrySelect, @NonNull TableRow rowParentSelect,
      @NonNull ScrollView scrollView2, @NonNull TextView txtCountry,
      @NonNull TextView txtCountryValue, @NonNull TextView txtName, @NonNull TextView txtParent,
      @NonNull TextView txtParentValue) {
    this.rootView = rootView;
    this.editName = editName;
    this.rowCountrySelect = rowCountrySelect;
    this.rowParentSelect = rowParentSelect;
    this.scrollView2 = scrollView2;
    this.txtCountry = txtCountry;
    this.txtCountryValue = txtCountryValue;
    this.txtName = txtName;
    this.txtParent = txtParent;
    this.txtParentValue = txtParentValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_new_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNewCategoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The first missing view in this order is the one reported: if both editName and txtName are
    // absent, the message names editName.
    missingId: {
      id = R.id.editName;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.rowCountrySelect;
      TableRow rowCountrySelect = ViewBindings.findChildViewById(rootView, id);
      if (rowCountrySelect == null) {
        break missingId;
      }

      id = R.id.rowParentSelect;
      TableRow rowParentSelect = ViewBindings.findChildViewById(rootView, id);
      if (rowParentSelect == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.txtCountry;
      TextView txtCountry = ViewBindings.findChildViewById(rootView, id);
      if (txtCountry == null) {
        break missingId;
      }

      id = R.id.txtCountryValue;
      TextView txtCountryValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCountryValue == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtParent;
      TextView txtParent = ViewBindings.findChildViewById(rootView, id);
      if (txtParent == null) {
        break missingId;
      }

      id = R.id.txtParentValue;
      TextView txtParentValue = ViewBindings.findChildViewById(rootView, id);
      if (txtParentValue == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed; a root of another class throws a
      // ClassCastException here.
      return new ActivityNewCategoryBinding((LinearLayout) rootView, editName, rowCountrySelect,
          rowParentSelect, scrollView2, txtCountry, txtCountryValue, txtName, txtParent,
          txtParentValue);
    }
    // For example, a missing txtParentValue yields "Missing required view with ID:
    // com.symevio.regulator:id/txtParentValue".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
