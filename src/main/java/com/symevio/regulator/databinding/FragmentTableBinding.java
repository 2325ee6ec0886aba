/*
 * Binds the fragment_table resource and exposes its fixed-header table widget, loading wheel and
 * empty-state text. Callers inflate it, or wrap an existing tree through bind, which resolves the
 * three children by id and stops at the first absent one.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.slidingTable.TableFixHeaders;

public final class FragmentTableBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TableFixHeaders table;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every field.
   */
  private FragmentTableBinding(@NonNull FrameLayout rootView, @NonNull LoadingWheel spinner,
      @NonNull TableFixHeaders table, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.spinner = spinner;
    this.table = table;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the layout's own top view. Attaching happens
    // in the branch below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is recorded before each lookup so that a failed lookup leaves the failing id in
      // place for the error message.
      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.table;
      TableFixHeaders table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so an absent child is reported
      // before a wrong root type would raise ClassCastException.
      return new FragmentTableBinding((FrameLayout) rootView, spinner, table, txtNothingFound);
    }
    // Turns the failing id into its package:type/entry resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
