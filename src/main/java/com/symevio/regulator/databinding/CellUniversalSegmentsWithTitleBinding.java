/*
 * Holds typed references to the cell_universal_segments_with_title layout: two radio buttons, a
 * SegmentedGroup and a title text under a LinearLayout root. The inflate overloads inflate that
 * layout and end in bind, which resolves btnOne, btnTwo, segmentedGroup and txtTitle in that order
 * and throws NullPointerException naming the first missing id. No check listener or selection is
 * set here; callers work with the exposed fields.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class CellUniversalSegmentsWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnOne;

  @NonNull
  public final RadioButton btnTwo;

  @NonNull
  public final SegmentedGroup segmentedGroup;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalSegmentsWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnOne, @NonNull RadioButton btnTwo,
      @NonNull SegmentedGroup segmentedGroup, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnTwo = btnTwo;
    this.segmentedGroup = segmentedGroup;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalSegmentsWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the caller adds getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalSegmentsWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent but attachToRoot false keeps parent-derived layout params while returning
    // the inflated root for bind.
    View root = inflater.inflate(R.layout.cell_universal_segments_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalSegmentsWithTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnOne;
      RadioButton btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      RadioButton btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.segmentedGroup;
      // Looked up by id like the buttons, with no check that btnOne and btnTwo sit inside it.
      SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalSegmentsWithTitleBinding((LinearLayout) rootView, btnOne, btnTwo,
          segmentedGroup, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is thrown at inflate or bind time, so a layout missing a view fails at once
    // rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
