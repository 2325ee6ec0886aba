/*
 * Binds the cell_universal_field_file layout to typed references for its nine child views under a
 * LinearLayout root: a FrameLayout, two ImageViews, a TableRow, four TextViews and a LoadingWheel.
 * Callers obtain a holder from the inflate overloads, which inflate the layout and then call bind.
 * They can also call bind directly on a view already inflated from this layout. bind checks the
 * children one at a time in declaration order, and the private constructor runs only after all
 * nine are found, so every public field of a returned holder is non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class CellUniversalFieldFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout bottomWrapper;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final TableRow fileRow;

  /**
   * This field is a TextView, as is imgTitle below, so both are set with text rather than images.
   */
  @NonNull
  public final TextView imgSize;

  @NonNull
  public final TextView imgTitle;

  @NonNull
  public final ImageView imgView;

  @NonNull
  public final LoadingWheel loadingWheel;

  @NonNull
  public final TextView txtNoFile;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalFieldFileBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout bottomWrapper, @NonNull ImageView btnDelete, @NonNull TableRow fileRow,
      @NonNull TextView imgSize, @NonNull TextView imgTitle, @NonNull ImageView imgView,
      @NonNull LoadingWheel loadingWheel, @NonNull TextView txtNoFile, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.bottomWrapper = bottomWrapper;
    this.btnDelete = btnDelete;
    this.fileRow = fileRow;
    this.imgSize = imgSize;
    this.imgTitle = imgTitle;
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
  public static CellUniversalFieldFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached and carries
    // no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalFieldFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cell_universal_field_file, parent, false);
    // Adding the view here, instead of passing true to inflate, keeps root pointing at the
    // inflated layout. The parent must be non-null when this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalFieldFileBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The id resource is bottom_wrapper while the field is bottomWrapper, so renaming the field
      // does not change what this lookup finds.
      id = R.id.bottom_wrapper;
      FrameLayout bottomWrapper = ViewBindings.findChildViewById(rootView, id);
      if (bottomWrapper == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.fileRow;
      TableRow fileRow = ViewBindings.findChildViewById(rootView, id);
      if (fileRow == null) {
        break missingId;
      }

      id = R.id.imgSize;
      TextView imgSize = ViewBindings.findChildViewById(rootView, id);
      if (imgSize == null) {
        break missingId;
      }

      id = R.id.imgTitle;
      TextView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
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

      return new CellUniversalFieldFileBinding((LinearLayout) rootView, bottomWrapper, btnDelete,
          fileRow, imgSize, imgTitle, imgView, loadingWheel, txtNoFile, txtTitle);
    }
    // id still holds the failed lookup. If fileRow and txtNoFile were both absent, only fileRow,
    // which is checked first, is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
