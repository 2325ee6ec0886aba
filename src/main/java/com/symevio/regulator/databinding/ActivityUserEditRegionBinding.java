/*
 * Binds the activity_user_edit_region layout, which is built from selectable table rows for city,
 * country, DF1 to DF3 and TF1 to TF2. Each row pairs TextViews with an ImageView, and the group
 * headings are txtDateFormat and txtTimeFormat. inflate builds the tree and calls bind. bind
 * resolves all twenty-seven child views in turn, stops at the first absent one and then throws
 * with its resource name. A successful bind returns an instance whose public final fields point
 * straight at those views for the caller to fill and wire up.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityUserEditRegionBinding implements ViewBinding {
  /**
   * The root of the tree. Like the other fields, it is assigned once in the constructor and never
   * changes.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  /**
   * There is one ImageView per selectable row: city, country, DF1 to DF3, TF1 and TF2, making
   * seven images for seven rows.
   */
  @NonNull
  public final ImageView imgCity;

  @NonNull
  public final ImageView imgCountry;

  @NonNull
  public final ImageView imgDF1;

  @NonNull
  public final ImageView imgDF2;

  @NonNull
  public final ImageView imgDF3;

  @NonNull
  public final ImageView imgTF1;

  @NonNull
  public final ImageView imgTF2;

  /**
   * llContent is a LinearLayout nested below the root, separate from rootView, although both share
   * a type.
   */
  @NonNull
  public final LinearLayout llContent;

  /**
   * The TableRow fields are the rows themselves, separate from the TextViews and ImageViews inside
   * them, so a row can be handled as one unit.
   */
  @NonNull
  public final TableRow rowCitySelect;

  @NonNull
  public final TableRow rowCountrySelect;

  @NonNull
  public final TableRow rowDF1;

  @NonNull
  public final TableRow rowDF2;

  @NonNull
  public final TableRow rowDF3;

  @NonNull
  public final TableRow rowTF1;

  @NonNull
  public final TableRow rowTF2;

  /**
   * txtCity and txtCountry are paired with txtCityValue and txtCountryValue, so each of these rows
   * has two TextViews. The DF and TF rows have one each.
   */
  @NonNull
  public final TextView txtCity;

  @NonNull
  public final TextView txtCityValue;

  @NonNull
  public final TextView txtCountry;

  @NonNull
  public final TextView txtCountryValue;

  @NonNull
  public final TextView txtDF1;

  @NonNull
  public final TextView txtDF2;

  @NonNull
  public final TextView txtDF3;

  @NonNull
  public final TextView txtDateFormat;

  @NonNull
  public final TextView txtTF1;

  @NonNull
  public final TextView txtTF2;

  @NonNull
  public final TextView txtTimeFormat;

  /**
   * The constructor is private and only stores the references. bind has already checked that none
   * is null, which is what the NonNull annotations rely on.
   */
  private ActivityUserEditRegionBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull ImageView imgCity, @NonNull ImageView imgCountry,
      @NonNull ImageView imgDF1, @NonNull ImageView imgDF2, @NonNull ImageView imgDF3,
      @NonNull ImageView imgTF1, @NonNull ImageView imgTF2, @NonNull LinearLayout llContent,
      @NonNull TableRow rowCitySelect, @NonNull TableRow rowCountrySelect, @NonNull TableRow rowDF1,
      @NonNull TableRow rowDF2, @NonNull TableRow rowDF3, @NonNull TableRow rowTF1,
      @NonNull TableRow rowTF2, @NonNull TextView txtCity, @NonNull TextView txtCityValue,
      @NonNull TextView txtCountry, @NonNull TextView txtCountryValue, @NonNull TextView txtDF1,
      @NonNull TextView txtDF2, @NonNull TextView txtDF3, @NonNull TextView txtDateFormat,
      @NonNull TextView txtTF1, @NonNull TextView txtTF2, @NonNull TextView txtTimeFormat) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.imgCity = imgCity;
    this.imgCountry = imgCountry;
    this.imgDF1 = imgDF1;
    this.imgDF2 = imgDF2;
    this.imgDF3 = imgDF3;
    this.imgTF1 = imgTF1;
    this.imgTF2 = imgTF2;
    this.llContent = llContent;
    this.rowCitySelect = rowCitySelect;
    this.rowCountrySelect = rowCountrySelect;
    this.rowDF1 = rowDF1;
    this.rowDF2 = rowDF2;
    this.rowDF3 = rowDF3;
    this.rowTF1 = rowTF1;
    this.rowTF2 = rowTF2;
    this.txtCity = txtCity;
    this.txtCityValue = txtCityValue;
    this.txtCountry = txtCountry;
    this.txtCountryValue = txtCountryValue;
    this.txtDF1 = txtDF1;
    this.txtDF2 = txtDF2;
    this.txtDF3 = txtDF3;
    this.txtDateFormat = txtDateFormat;
    this.txtTF1 = txtTF1;
    this.txtTF2 = txtTF2;
    this.txtTimeFormat = txtTimeFormat;
  }

  /**
   * Returns the LinearLayout that bind received, not a copy or a new lookup.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserEditRegionBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as calling the three-argument form with no parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserEditRegionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. Adding the view happens in the next step, so a true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_user_edit_region, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserEditRegionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in constructor-argument order: the content frame, then the images,
    // llContent, the rows and the texts. Each one sets id before searching, so the label's break
    // leaves id on the view that failed.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.imgCity;
      // findChildViewById searches the root's descendants. A view with the right id but another
      // class makes the assignment throw ClassCastException instead of breaking out.
      ImageView imgCity = ViewBindings.findChildViewById(rootView, id);
      if (imgCity == null) {
        break missingId;
      }

      id = R.id.imgCountry;
      ImageView imgCountry = ViewBindings.findChildViewById(rootView, id);
      if (imgCountry == null) {
        break missingId;
      }

      id = R.id.imgDF1;
      ImageView imgDF1 = ViewBindings.findChildViewById(rootView, id);
      if (imgDF1 == null) {
        break missingId;
      }

      id = R.id.imgDF2;
      ImageView imgDF2 = ViewBindings.findChildViewById(rootView, id);
      if (imgDF2 == null) {
        break missingId;
      }

      id = R.id.imgDF3;
      ImageView imgDF3 = ViewBindings.findChildViewById(rootView, id);
      if (imgDF3 == null) {
        break missingId;
      }

      id = R.id.imgTF1;
      ImageView imgTF1 = ViewBindings.findChildViewById(rootView, id);
      if (imgTF1 == null) {
        break missingId;
      }

      id = R.id.imgTF2;
      ImageView imgTF2 = ViewBindings.findChildViewById(rootView, id);
      if (imgTF2 == null) {
        break missingId;
      }

      // llContent is looked up like any other child. Its type match with the root does not let the
      // root itself stand in for it.
      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rowCitySelect;
      TableRow rowCitySelect = ViewBindings.findChildViewById(rootView, id);
      if (rowCitySelect == null) {
        break missingId;
      }

      id = R.id.rowCountrySelect;
      TableRow rowCountrySelect = ViewBindings.findChildViewById(rootView, id);
      if (rowCountrySelect == null) {
        break missingId;
      }

      id = R.id.rowDF1;
      TableRow rowDF1 = ViewBindings.findChildViewById(rootView, id);
      if (rowDF1 == null) {
        break missingId;
      }

      id = R.id.rowDF2;
      TableRow rowDF2 = ViewBindings.findChildViewById(rootView, id);
      if (rowDF2 == null) {
        break missingId;
      }

      id = R.id.rowDF3;
      TableRow rowDF3 = ViewBindings.findChildViewById(rootView, id);
      if (rowDF3 == null) {
        break missingId;
      }

      id = R.id.rowTF1;
      TableRow rowTF1 = ViewBindings.findChildViewById(rootView, id);
      if (rowTF1 == null) {
        break missingId;
      }

      id = R.id.rowTF2;
      TableRow rowTF2 = ViewBindings.findChildViewById(rootView, id);
      if (rowTF2 == null) {
        break missingId;
      }

      id = R.id.txtCity;
      TextView txtCity = ViewBindings.findChildViewById(rootView, id);
      if (txtCity == null) {
        break missingId;
      }

      id = R.id.txtCityValue;
      TextView txtCityValue = ViewBindings.findChildViewById(rootView, id);
      if (txtCityValue == null) {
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

      id = R.id.txtDF1;
      TextView txtDF1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDF1 == null) {
        break missingId;
      }

      id = R.id.txtDF2;
      TextView txtDF2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDF2 == null) {
        break missingId;
      }

      id = R.id.txtDF3;
      TextView txtDF3 = ViewBindings.findChildViewById(rootView, id);
      if (txtDF3 == null) {
        break missingId;
      }

      id = R.id.txtDateFormat;
      TextView txtDateFormat = ViewBindings.findChildViewById(rootView, id);
      if (txtDateFormat == null) {
        break missingId;
      }

      id = R.id.txtTF1;
      TextView txtTF1 = ViewBindings.findChildViewById(rootView, id);
      if (txtTF1 == null) {
        break missingId;
      }

      id = R.id.txtTF2;
      TextView txtTF2 = ViewBindings.findChildViewById(rootView, id);
      if (txtTF2 == null) {
        break missingId;
      }

      id = R.id.txtTimeFormat;
      TextView txtTimeFormat = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeFormat == null) {
        break missingId;
      }

      // The same root is cast and stored. If all lookups pass but the root is not a LinearLayout,
      // the cast throws here.
      return new ActivityUserEditRegionBinding((LinearLayout) rootView, contentArea, imgCity,
          imgCountry, imgDF1, imgDF2, imgDF3, imgTF1, imgTF2, llContent, rowCitySelect,
          rowCountrySelect, rowDF1, rowDF2, rowDF3, rowTF1, rowTF2, txtCity, txtCityValue,
          txtCountry, txtCountryValue, txtDF1, txtDF2, txtDF3, txtDateFormat, txtTF1, txtTF2,
          txtTimeFormat);
    }
    // For example, if rowDF2 is absent, id still holds R.id.rowDF2, and the message ends in that
    // view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
