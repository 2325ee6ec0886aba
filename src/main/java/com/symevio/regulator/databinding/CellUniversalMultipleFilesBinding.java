/*
 * Holds typed references to the cell_universal_multiple_files layout: a ListViewV2, a title text
 * and a value text under a LinearLayout root. The inflate overloads inflate that layout and end in
 * bind, which resolves listView, txtTitle and txtValue in that order and throws
 * NullPointerException naming the first missing id. The llLayout field is not looked up by id; it
 * is the root itself, so rootView and llLayout are the same object.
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
import com.symevio.regulator.extra.globalClasses.ListViewV2;

public final class CellUniversalMultipleFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListViewV2 listView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  private CellUniversalMultipleFilesBinding(@NonNull LinearLayout rootView,
      @NonNull ListViewV2 listView, @NonNull LinearLayout llLayout, @NonNull TextView txtTitle,
      @NonNull TextView txtValue) {
    this.rootView = rootView;
    this.listView = listView;
    this.llLayout = llLayout;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalMultipleFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater ignores the layout_ attributes on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalMultipleFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_multiple_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalMultipleFilesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.listView;
      ListViewV2 listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Cast here, between lookups, so a non-LinearLayout root fails with ClassCastException only
      // after listView has been found.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      // Reaching this break leaves id at R.id.txtValue, which the code after the block turns into
      // a name for the message.
      if (txtValue == null) {
        break missingId;
      }

      return new CellUniversalMultipleFilesBinding((LinearLayout) rootView, listView, llLayout,
          txtTitle, txtValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
