/*
 * Inflates the layout resource activity_dealer_neighbours and exposes its root LinearLayout and
 * six child views as final typed fields, so callers reach them without casting. Both inflate
 * overloads end in bind, which looks up each required id in a fixed order. If all six are found,
 * bind builds the holder through the private constructor; otherwise it throws, naming the first id
 * it could not find. No state is shared between instances, and each call yields a new holder over
 * the tree it was given.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityDealerNeighboursBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnHybrid;

  @NonNull
  public final RadioButton btnSatellite;

  @NonNull
  public final RadioButton btnStandard;

  @NonNull
  public final TableRow rowSeekBar;

  @NonNull
  public final SegmentedGroup segmentedGroup;

  @NonNull
  public final TextView txtDistance;

  private ActivityDealerNeighboursBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnHybrid, @NonNull RadioButton btnSatellite,
      @NonNull RadioButton btnStandard, @NonNull TableRow rowSeekBar,
      @NonNull SegmentedGroup segmentedGroup, @NonNull TextView txtDistance) {
    this.rootView = rootView;
    this.btnHybrid = btnHybrid;
    this.btnSatellite = btnSatellite;
    this.btnStandard = btnStandard;
    this.rowSeekBar = rowSeekBar;
    this.segmentedGroup = segmentedGroup;
    this.txtDistance = txtDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealerNeighboursBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes produce no LayoutParams, so the returned
    // tree is detached and carries only default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealerNeighboursBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build LayoutParams for the root; attaching is
    // done by the explicit addView below, so attachToParent true with a null parent fails there
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_dealer_neighbours, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealerNeighboursBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so a break leaves id holding the first
    // absent view; e.g. if btnHybrid and btnSatellite resolve but btnStandard does not, the
    // exception names btnStandard's resource.
    missingId: {
      id = R.id.btnHybrid;
      RadioButton btnHybrid = ViewBindings.findChildViewById(rootView, id);
      if (btnHybrid == null) {
        break missingId;
      }

      id = R.id.btnSatellite;
      RadioButton btnSatellite = ViewBindings.findChildViewById(rootView, id);
      if (btnSatellite == null) {
        break missingId;
      }

      id = R.id.btnStandard;
      RadioButton btnStandard = ViewBindings.findChildViewById(rootView, id);
      if (btnStandard == null) {
        break missingId;
      }

      id = R.id.rowSeekBar;
      TableRow rowSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (rowSeekBar == null) {
        break missingId;
      }

      id = R.id.segmentedGroup;
      SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityDealerNeighboursBinding((LinearLayout) rootView, btnHybrid, btnSatellite,
          btnStandard, rowSeekBar, segmentedGroup, txtDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
