/*
 * Holds typed references to the views of the activity_creatives_recipients layout. The inflate
 * overloads build the layout and give its root to bind. bind looks up each of the seven children
 * by id in a fixed order and passes them to the private constructor. The first child that is
 * missing stops the lookup and causes a NullPointerException that names its id, so a binding that
 * is returned has all fields set.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityCreativesRecipientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnDealers;

  @NonNull
  public final RadioButton btnInfieldActivation;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final RadioButton btnUsers;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LoadMoreListView lvRecipients;

  /**
   * This type comes from the info.hoang8f segmented library; bind requires it like every other
   * view here.
   */
  @NonNull
  public final SegmentedGroup segmentedGroup;

  /**
   * Private, so only bind creates instances, and only once all seven lookups have succeeded.
   */
  private ActivityCreativesRecipientsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnDealers, @NonNull RadioButton btnInfieldActivation,
      @NonNull ImageView btnSearch, @NonNull RadioButton btnUsers, @NonNull EditText editSearch,
      @NonNull LoadMoreListView lvRecipients, @NonNull SegmentedGroup segmentedGroup) {
    this.rootView = rootView;
    this.btnDealers = btnDealers;
    this.btnInfieldActivation = btnInfieldActivation;
    this.btnSearch = btnSearch;
    this.btnUsers = btnUsers;
    this.editSearch = editSearch;
    this.lvRecipients = lvRecipients;
    this.segmentedGroup = segmentedGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreativesRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreativesRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root, then attaches it
    // by hand. Passing attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_creatives_recipients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreativesRecipientsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Lookups run in the order the fields are declared; when several ids are absent, the first
      // one here is the one reported.
      id = R.id.btnDealers;
      RadioButton btnDealers = ViewBindings.findChildViewById(rootView, id);
      if (btnDealers == null) {
        break missingId;
      }

      id = R.id.btnInfieldActivation;
      RadioButton btnInfieldActivation = ViewBindings.findChildViewById(rootView, id);
      if (btnInfieldActivation == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnUsers;
      RadioButton btnUsers = ViewBindings.findChildViewById(rootView, id);
      if (btnUsers == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.lvRecipients;
      LoadMoreListView lvRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lvRecipients == null) {
        break missingId;
      }

      id = R.id.segmentedGroup;
      SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, even though every child was found.
      return new ActivityCreativesRecipientsBinding((LinearLayout) rootView, btnDealers,
          btnInfieldActivation, btnSearch, btnUsers, editSearch, lvRecipients, segmentedGroup);
    }
    // Turns the failing id into its resource name, so the exception message identifies which view
    // in the layout is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
