/*
 * Binds the cell_custom_field_file_edit_with_title layout, whose root must be a LinearLayout, to
 * six final fields for its required children: an EditText, a TableRow, an ImageView, a
 * LoadingWheel and two TextViews. Both inflate overloads inflate the layout unattached, add it to
 * a parent only on request, and pass the root to bind, which can also be called on a view inflated
 * elsewhere. bind looks up each child by id in a fixed order and throws NullPointerException
 * naming the first one it cannot find, so a returned binding never holds a null view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellCustomFieldFileEditWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final TableRow fileRow;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final LoadingWheel loadingWheel;

  @NonNull
  public final TextView txtNoFile;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so every instance comes from bind after all six lookups have succeeded.
   */
  private CellCustomFieldFileEditWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editTitle, @NonNull TableRow fileRow, @NonNull ImageView imgView,
      @NonNull LoadingWheel loadingWheel, @NonNull TextView txtNoFile,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.editTitle = editTitle;
    this.fileRow = fileRow;
    this.imgView = imgView;
    this.loadingWheel = loadingWheel;
    this.txtNoFile = txtNoFile;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFieldFileEditWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldFileEditWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false even when attachToParent is true, because an attaching inflate returns
    // the parent instead of the layout root, and bind must receive the root.
    View root = inflater.inflate(R.layout.cell_custom_field_file_edit_with_title, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldFileEditWithTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run in this order, so if both imgView and txtTitle are absent, the break leaves id
      // at R.id.imgView and only that name is reported.
      id = R.id.editTitle;
      EditText editTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.fileRow;
      TableRow fileRow = ViewBindings.findChildViewById(rootView, id);
      if (fileRow == null) {
        break missingId;
      }

      id = R.id.imgView;
      ImageView imgView = ViewBindings.findChildViewById(rootView, id);
      if (imgView == null) {
        break missingId;
      }

      id = R.id.loadingWheel;
      LoadingWheel loadingWheel = ViewBindings.findChildViewById(rootView, id);
      if (loadingWheel == null) {
        break missingId;
      }

      id = R.id.txtNoFile;
      TextView txtNoFile = ViewBindings.findChildViewById(rootView, id);
      if (txtNoFile == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after all six
      // children were found.
      return new CellCustomFieldFileEditWithTitleBinding((LinearLayout) rootView, editTitle,
          fileRow, imgView, loadingWheel, txtNoFile, txtTitle);
    }
    // Produces a name such as "com.symevio.regulator:id/imgView" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
