/*
 * Binds the cell_custom_field_slider layout, a LinearLayout root holding a Material Components
 * Slider and two TextViews. inflate builds the view tree without attaching, optionally adds it to
 * the given parent, and passes the root to bind. bind finds slider, txtTitle and txtValue in that
 * order and throws NullPointerException naming the first absent one, so a returned binding always
 * holds all three.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.google.android.material.slider.Slider;

public final class CellCustomFieldSliderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as the Material Slider; the view under this id must be that class, or the assignment
   * in bind throws ClassCastException.
   */
  @NonNull
  public final Slider slider;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  /**
   * Private, so only bind creates instances, once all three children are known.
   */
  private CellCustomFieldSliderBinding(@NonNull LinearLayout rootView, @NonNull Slider slider,
      @NonNull TextView txtTitle, @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.slider = slider;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFieldSliderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the returned root is detached and gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the result is the layout root; an attaching inflate would return
    // parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.cell_custom_field_slider, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldSliderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.slider;
      Slider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, only after all three
      // lookups succeeded.
      return new CellCustomFieldSliderBinding((LinearLayout) rootView, slider, txtTitle, txtValue);
    }
    // For example, "com.symevio.regulator:id/slider" when the slider is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
