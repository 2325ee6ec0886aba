/*
 * Holds typed references to the views of the activity_creatives_creatives_list layout, so callers
 * do not have to look up ids themselves. Both inflate overloads build the layout and pass its root
 * to bind. bind can also be called on a root that is already inflated. It looks up each required
 * child by id in a fixed order and hands them to the private constructor. If a child is missing,
 * bind stops and throws a NullPointerException naming that id, so a binding it returns has every
 * field set.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

/**
 * Instances cannot change: every field is final and is set once by the constructor, which only
 * bind calls.
 */
public final class ActivityCreativesCreativesListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final TextView buttonEmail;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LinearLayout linearCategory;

  @NonNull
  public final LinearLayout linearFilter;

  /**
   * This is not a separate child: bind stores the root view itself here, so it is the same object
   * that getRoot() returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearShare;

  @NonNull
  public final LoadMoreListView lvCreatives;

  @NonNull
  public final TextView txtCategory;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtFilter;

  @NonNull
  public final TextView txtFilterValue;

  @NonNull
  public final TextView txtNoCreatives;

  /**
   * Private, so instances can only come from bind, after every lookup has succeeded.
   */
  private ActivityCreativesCreativesListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSearch, @NonNull TextView buttonEmail,
      @NonNull FrameLayout contentArea, @NonNull EditText editSearch,
      @NonNull LinearLayout linearCategory, @NonNull LinearLayout linearFilter,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearShare,
      @NonNull LoadMoreListView lvCreatives, @NonNull TextView txtCategory,
      @NonNull TextView txtEmail, @NonNull TextView txtFilter, @NonNull TextView txtFilterValue,
      @NonNull TextView txtNoCreatives) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.buttonEmail = buttonEmail;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.linearCategory = linearCategory;
    this.linearFilter = linearFilter;
    this.linearLayout = linearLayout;
    this.linearShare = linearShare;
    this.lvCreatives = lvCreatives;
    this.txtCategory = txtCategory;
    this.txtEmail = txtEmail;
    this.txtFilter = txtFilter;
    this.txtFilterValue = txtFilterValue;
    this.txtNoCreatives = txtNoCreatives;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind was given, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCreativesCreativesListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreativesCreativesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's own root rather than parent,
    // which is the view bind needs; a non-null parent still supplies the layout params. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_creatives_creatives_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreativesCreativesListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // The order of these checks decides which id is reported when several views are missing: the
      // first absent one in this sequence is the one named.
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.buttonEmail;
      TextView buttonEmail = ViewBindings.findChildViewById(rootView, id);
      if (buttonEmail == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.linearCategory;
      LinearLayout linearCategory = ViewBindings.findChildViewById(rootView, id);
      if (linearCategory == null) {
        break missingId;
      }

      id = R.id.linearFilter;
      LinearLayout linearFilter = ViewBindings.findChildViewById(rootView, id);
      if (linearFilter == null) {
        break missingId;
      }

      // No lookup here: the root itself fills this field, so it can never be reported missing.
      // This cast, like the one at the return, throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.linearShare;
      LinearLayout linearShare = ViewBindings.findChildViewById(rootView, id);
      if (linearShare == null) {
        break missingId;
      }

      id = R.id.lvCreatives;
      LoadMoreListView lvCreatives = ViewBindings.findChildViewById(rootView, id);
      if (lvCreatives == null) {
        break missingId;
      }

      id = R.id.txtCategory;
      TextView txtCategory = ViewBindings.findChildViewById(rootView, id);
      if (txtCategory == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtFilter;
      TextView txtFilter = ViewBindings.findChildViewById(rootView, id);
      if (txtFilter == null) {
        break missingId;
      }

      id = R.id.txtFilterValue;
      TextView txtFilterValue = ViewBindings.findChildViewById(rootView, id);
      if (txtFilterValue == null) {
        break missingId;
      }

      id = R.id.txtNoCreatives;
      TextView txtNoCreatives = ViewBindings.findChildViewById(rootView, id);
      if (txtNoCreatives == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups have found a view.
      return new ActivityCreativesCreativesListBinding((LinearLayout) rootView, btnSearch,
          buttonEmail, contentArea, editSearch, linearCategory, linearFilter, linearLayout,
          linearShare, lvCreatives, txtCategory, txtEmail, txtFilter, txtFilterValue,
          txtNoCreatives);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the missing view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
