/*
 * Binds the cell_custom_field_video layout, a LinearLayout root with three required children: a
 * ListViewV2 and two TextViews. Both inflate overloads inflate the layout unattached, add it to a
 * parent only on request, and pass the root to bind. bind looks up fileList, txtAddVideo and
 * txtTitle in that order and throws NullPointerException naming the first absent view, so a
 * returned binding never holds a null field.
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

public final class CellCustomFieldVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ListViewV2; a view of another class under the fileList id makes bind throw
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final ListViewV2 fileList;

  @NonNull
  public final TextView txtAddVideo;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances exist only after bind has found every child.
   */
  private CellCustomFieldVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ListViewV2 fileList, @NonNull TextView txtAddVideo,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.fileList = fileList;
    this.txtAddVideo = txtAddVideo;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellCustomFieldVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies no parent, so the root is returned detached, without layout parameters derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellCustomFieldVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the return value the layout root; an attaching inflate would return parent, and
    // bind would search that instead.
    View root = inflater.inflate(R.layout.cell_custom_field_video, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellCustomFieldVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If fileList and txtTitle are both absent, the break happens with id equal to
      // R.id.fileList, because fileList is checked first.
      id = R.id.fileList;
      ListViewV2 fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.txtAddVideo;
      TextView txtAddVideo = ViewBindings.findChildViewById(rootView, id);
      if (txtAddVideo == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast runs last, so a root that is not a LinearLayout throws ClassCastException only
      // when all three children were found.
      return new CellCustomFieldVideoBinding((LinearLayout) rootView, fileList, txtAddVideo,
          txtTitle);
    }
    // For example, "com.symevio.regulator:id/txtAddVideo" when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
