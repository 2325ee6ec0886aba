/*
 * Binds the fragment_twitter_widget resource, giving typed access to a profile-style group of
 * avatar, name and description views along with two loading wheels and empty-state text. inflate
 * creates the tree and passes it to bind. bind resolves each required child by id in a fixed
 * order, fails on the first one absent, and casts the root only at the end. Nothing is held beyond
 * the views found and the root.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentTwitterWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A descendant found by its own id, unlike bindings that cast the root into a frameLayout field.
   * findChildViewById looks only among the root's children and their subtrees, never at the root
   * itself.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  /**
   * A second LoadingWheel under its own id, resolved separately from spinner, so the two can be
   * shown or hidden independently.
   */
  @NonNull
  public final LoadingWheel spinnerGlobal;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtScreenName;

  /**
   * Private, so every instance comes from bind with all nine child views already confirmed
   * non-null.
   */
  private FragmentTwitterWidgetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgAvatar,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner,
      @NonNull LoadingWheel spinnerGlobal, @NonNull TextView txtDescription,
      @NonNull TextView txtName, @NonNull TextView txtNothingFound,
      @NonNull TextView txtScreenName) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.imgAvatar = imgAvatar;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.spinnerGlobal = spinnerGlobal;
    this.txtDescription = txtDescription;
    this.txtName = txtName;
    this.txtNothingFound = txtNothingFound;
    this.txtScreenName = txtScreenName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTwitterWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no parent layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTwitterWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's top view rather than the parent. The branch
    // below attaches manually and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_twitter_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTwitterWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, then breaks out on null, so id always identifies the view
    // that stopped binding.
    missingId: {
      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinnerGlobal;
      // Both wheels must be present; a layout with only one of them fails here or at the previous
      // step.
      LoadingWheel spinnerGlobal = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGlobal == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the constructor means every required view was found.
      id = R.id.txtScreenName;
      TextView txtScreenName = ViewBindings.findChildViewById(rootView, id);
      if (txtScreenName == null) {
        break missingId;
      }

      // The root must be a FrameLayout. A different root class throws ClassCastException here,
      // after all children have been checked.
      return new FragmentTwitterWidgetBinding((FrameLayout) rootView, frameLayout, imgAvatar,
          linearLayout, spinner, spinnerGlobal, txtDescription, txtName, txtNothingFound,
          txtScreenName);
    }
    // For example, if txtName is absent, id still equals R.id.txtName, and the message carries its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
