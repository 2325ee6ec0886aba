/*
 * Inflates the dialog_image_with_fields layout and keeps typed references to its LinearLayout root
 * and its child views in final fields, so callers reach them without repeated lookups. Both
 * inflate overloads pass the inflated view to bind. bind looks up every required id in a fixed
 * order and either builds the instance through the private constructor or throws if a view is
 * absent. llLayout and getRoot() return the same root object.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class DialogImageWithFieldsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOption;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgImg;

  /**
   * Same object as rootView: bind casts the root instead of looking it up, so changes to llLayout
   * act on the dialog's root.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtOption1;

  @NonNull
  public final TextView txtOption2;

  @NonNull
  public final TextView txtTitle;

  private DialogImageWithFieldsBinding(@NonNull LinearLayout rootView, @NonNull Button btnOption,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgImg, @NonNull LinearLayout llLayout,
      @NonNull LoadingWheel spinner, @NonNull FrameLayout titleFrame, @NonNull TextView txtOption1,
      @NonNull TextView txtOption2, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOption = btnOption;
    this.frameLayout = frameLayout;
    this.imgImg = imgImg;
    this.llLayout = llLayout;
    this.spinner = spinner;
    this.titleFrame = titleFrame;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImageWithFieldsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImageWithFieldsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root,
    // while a non-null parent still supplies layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.dialog_image_with_fields, parent, false);
    // With attachToParent true and a null parent, addView throws NullPointerException, so callers
    // that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImageWithFieldsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so a break leaves id naming the first absent
    // view in check order; e.g. if btnOption is present but frameLayout is not, the message names
    // frameLayout and the later views are never searched.
    missingId: {
      id = R.id.btnOption;
      Button btnOption = ViewBindings.findChildViewById(rootView, id);
      if (btnOption == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgImg;
      ImageView imgImg = ViewBindings.findChildViewById(rootView, id);
      if (imgImg == null) {
        break missingId;
      }

      // No lookup here: the root itself is llLayout, and a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.titleFrame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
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

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DialogImageWithFieldsBinding((LinearLayout) rootView, btnOption, frameLayout,
          imgImg, llLayout, spinner, titleFrame, txtOption1, txtOption2, txtTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
