/*
 * Binds the cell_universal_field_files layout to seven typed references under its LinearLayout
 * root: two ImageViews, a ListViewV2, a LinearLayout and three TextViews. The inflate overloads
 * create the view tree and pass its root to bind. bind resolves the children in the order the
 * fields are declared and stops with an exception at the first absent one. Fields are final and
 * set once in the private constructor, so a holder stays tied to the views found at bind time.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.ListViewV2;

public final class CellUniversalFieldFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgUpload;

  @NonNull
  public final ListViewV2 listFiles;

  @NonNull
  public final ImageView templateDownload;

  @NonNull
  public final LinearLayout templateLinear;

  @NonNull
  public final TextView templateName;

  @NonNull
  public final TextView txtNoFile;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalFieldFilesBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgUpload, @NonNull ListViewV2 listFiles,
      @NonNull ImageView templateDownload, @NonNull LinearLayout templateLinear,
      @NonNull TextView templateName, @NonNull TextView txtNoFile, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgUpload = imgUpload;
    this.listFiles = listFiles;
    this.templateDownload = templateDownload;
    this.templateLinear = templateLinear;
    this.templateName = templateName;
    this.txtNoFile = txtNoFile;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalFieldFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the detached case: no parent, no layout params from a container,
    // and nothing added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalFieldFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself; when attaching is wanted, it is
    // done just below with addView.
    View root = inflater.inflate(R.layout.cell_universal_field_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalFieldFilesBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.imgUpload;
      ImageView imgUpload = ViewBindings.findChildViewById(rootView, id);
      if (imgUpload == null) {
        break missingId;
      }

      id = R.id.listFiles;
      // The found view is assigned to ListViewV2 through the generic return type, so the view with
      // this id must be that class or a subclass, else a ClassCastException is thrown.
      ListViewV2 listFiles = ViewBindings.findChildViewById(rootView, id);
      if (listFiles == null) {
        break missingId;
      }

      id = R.id.templateDownload;
      ImageView templateDownload = ViewBindings.findChildViewById(rootView, id);
      if (templateDownload == null) {
        break missingId;
      }

      id = R.id.templateLinear;
      LinearLayout templateLinear = ViewBindings.findChildViewById(rootView, id);
      if (templateLinear == null) {
        break missingId;
      }

      id = R.id.templateName;
      TextView templateName = ViewBindings.findChildViewById(rootView, id);
      if (templateName == null) {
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

      // Built only after all seven lookups succeed; the root cast requires a LinearLayout root.
      return new CellUniversalFieldFilesBinding((LinearLayout) rootView, imgUpload, listFiles,
          templateDownload, templateLinear, templateName, txtNoFile, txtTitle);
    }
    // getResourceName turns the failed id into its full resource name, so the message ends in
    // id/listFiles rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
