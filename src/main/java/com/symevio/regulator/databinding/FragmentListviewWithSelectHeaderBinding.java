/*
 * Binds the fragment_listview_with_select_header layout: a dropdown row with an icon and text
 * above a list, plus a loading wheel and a nothing-found label, all under a LinearLayout root.
 * Inflation always goes through bind. bind looks up the six children by id in alphabetical field
 * order and either returns a complete holder or throws, naming the first id it could not find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentListviewWithSelectHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgDropdown;

  @NonNull
  public final ListView listView;

  /**
   * rowDropdown is a layout of its own found by id, separate from the root LinearLayout returned
   * by getRoot().
   */
  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentListviewWithSelectHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDropdown, @NonNull ListView listView,
      @NonNull LinearLayout rowDropdown, @NonNull LoadingWheel spinner,
      @NonNull TextView txtDropdown, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.imgDropdown = imgDropdown;
    this.listView = listView;
    this.rowDropdown = rowDropdown;
    this.spinner = spinner;
    this.txtDropdown = txtDropdown;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListviewWithSelectHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This passes a null parent and false, so the root is neither attached nor given layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListviewWithSelectHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params, never to attach; the conditional
    // addView handles attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_listview_with_select_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListviewWithSelectHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before calling findChildViewById, so the labelled break carries out the
    // id of the view that was missing. Because lookups stop at the first miss, a layout lacking
    // imgDropdown and listView reports only imgDropdown.
    missingId: {
      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rowDropdown;
      LinearLayout rowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The instance is built only after all six lookups returned non-null values. The cast still
      // requires the root element to be a LinearLayout, or this throws ClassCastException.
      return new FragmentListviewWithSelectHeaderBinding((LinearLayout) rootView, imgDropdown,
          listView, rowDropdown, spinner, txtDropdown, txtNothingFound);
    }
    // Reached only by a break, so id is the missing view; getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
