/*
 * Binds the cell_universal_three_segments layout to typed references. The inflate methods create
 * the view tree from that layout. bind then looks up three RadioButtons and a SegmentedGroup under
 * the root and stores them, with the root, in one instance whose fields cannot change. bind is the
 * only path to an instance, so a returned binding always holds every view; if any view is missing
 * from the layout, bind throws instead.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class CellUniversalThreeSegmentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnOne;

  @NonNull
  public final RadioButton btnThree;

  @NonNull
  public final RadioButton btnTwo;

  @NonNull
  public final SegmentedGroup segmentedGroup;

  private CellUniversalThreeSegmentsBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnOne, @NonNull RadioButton btnThree, @NonNull RadioButton btnTwo,
      @NonNull SegmentedGroup segmentedGroup) {
    this.rootView = rootView;
    this.btnOne = btnOne;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.segmentedGroup = segmentedGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalThreeSegmentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalThreeSegmentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the new root rather than the
    // parent, while parent still supplies layout parameters. The root is added by hand below, and
    // with attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.cell_universal_three_segments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalThreeSegmentsBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the ID before its lookup, so breaking out of this block leaves id naming
    // the first view not found. For example, with btnOne and btnThree present but btnTwo absent,
    // id is R.id.btnTwo when control reaches the throw.
    missingId: {
      id = R.id.btnOne;
      RadioButton btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnThree;
      RadioButton btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      RadioButton btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
        break missingId;
      }

      id = R.id.segmentedGroup;
      SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      return new CellUniversalThreeSegmentsBinding((LinearLayout) rootView, btnOne, btnThree,
          btnTwo, segmentedGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
