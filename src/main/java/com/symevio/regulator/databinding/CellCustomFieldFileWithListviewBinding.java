/*
 * Binds the cell_custom_field_file_with_listview layout, whose root is a LinearLayout, to final
 * fields for a ListView, two TextViews and the root itself. Both inflate overloads inflate the
 * layout without attaching, optionally add it to the parent, and hand the root to bind. bind finds
 * each child by id and throws NullPointerException naming the first absent one. llLayout is not
 * looked up; it is the root view cast, so llLayout and getRoot() return the same object.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellCustomFieldFileWithListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  private CellCustomFieldFileWithListviewBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listView, @NonNull LinearLayout llLayout, @NonNull TextView txtTitle,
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
  public static CellCustomFieldFileWithListviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root has no parent until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldFileWithListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so the inflater returns the layout's root; an attaching inflate
    // would return parent instead, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.cell_custom_field_file_with_listview, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldFileWithListviewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Taken from the root rather than from a child lookup, so no id check guards it; a root that
      // is not a LinearLayout throws ClassCastException here, after listView was already found.
      LinearLayout llLayout = (LinearLayout) rootView;

      // If listView is present but both TextViews are missing, id holds R.id.txtTitle when the
      // block is left, and that name goes into the message.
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

      return new CellCustomFieldFileWithListviewBinding((LinearLayout) rootView, listView, llLayout,
          txtTitle, txtValue);
    }
    // For example, "com.symevio.regulator:id/txtValue" when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
