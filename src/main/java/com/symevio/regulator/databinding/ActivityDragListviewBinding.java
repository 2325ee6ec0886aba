/*
 * Inflates activity_drag_listview and holds its root LinearLayout and three child views (a
 * DragListView, a TextView and a FrameLayout) as final typed fields. inflate delegates to bind,
 * which resolves the three ids in order and returns a new holder only when all are present.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.dragListView.DragListView;

public final class ActivityDragListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragListView dragListView;

  @NonNull
  public final TextView textView5;

  /**
   * Despite its name, txtNotFound is typed as a FrameLayout, so the element with this id must be a
   * FrameLayout or its assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout txtNotFound;

  private ActivityDragListviewBinding(@NonNull LinearLayout rootView,
      @NonNull DragListView dragListView, @NonNull TextView textView5,
      @NonNull FrameLayout txtNotFound) {
    this.rootView = rootView;
    this.dragListView = dragListView;
    this.textView5 = textView5;
    this.txtNotFound = txtNotFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDragListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDragListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams; attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_drag_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDragListviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first absent view ends the block with id still set to it; e.g. if dragListView resolves
    // but textView5 does not, txtNotFound is never searched and the message names textView5.
    missingId: {
      id = R.id.dragListView;
      DragListView dragListView = ViewBindings.findChildViewById(rootView, id);
      if (dragListView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.txtNotFound;
      FrameLayout txtNotFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNotFound == null) {
        break missingId;
      }

      return new ActivityDragListviewBinding((LinearLayout) rootView, dragListView, textView5,
          txtNotFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
