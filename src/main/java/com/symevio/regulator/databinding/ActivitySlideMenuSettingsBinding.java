/*
 * Binds the slide-menu settings layout, a LinearLayout root holding two Material sliders and a
 * shadow SwitchButton. inflate always goes through bind, which checks the children in the order
 * slider, slider2, switchShadow and throws on the first absent one. Every public field of a
 * returned binding is therefore non-null. No child is taken from the root itself; all three are
 * found by ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.google.android.material.slider.Slider;
import com.kyleduo.switchbutton.SwitchButton;

public final class ActivitySlideMenuSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Slider slider;

  @NonNull
  public final Slider slider2;

  @NonNull
  public final SwitchButton switchShadow;

  private ActivitySlideMenuSettingsBinding(@NonNull LinearLayout rootView, @NonNull Slider slider,
      @NonNull Slider slider2, @NonNull SwitchButton switchShadow) {
    this.rootView = rootView;
    this.slider = slider;
    this.slider2 = slider2;
    this.switchShadow = switchShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlideMenuSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlideMenuSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the addView below rather than by the inflater, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_slide_menu_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlideMenuSettingsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // id is written before each search, so a break leaves it holding the ID of the first missing
    // view. If slider and switchShadow were both absent, only slider is reported.
    missingId: {
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.slider2;
      Slider slider2 = ViewBindings.findChildViewById(rootView, id);
      if (slider2 == null) {
        break missingId;
      }

      id = R.id.switchShadow;
      SwitchButton switchShadow = ViewBindings.findChildViewById(rootView, id);
      if (switchShadow == null) {
        break missingId;
      }

      // The root is cast without a check. A layout whose root is not a LinearLayout fails here
      // with ClassCastException, after all three children were already found.
      return new ActivitySlideMenuSettingsBinding((LinearLayout) rootView, slider, slider2,
          switchShadow);
    }
    // Converts the ID to its resource-name string for the message, which ends in
    // ":id/switchShadow" when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
