/*
 * Binds the three views of the activity_loadmore_listview layout: a frame, the list and an
 * empty-result text. inflate builds the tree and calls bind, which finds each view by ID and
 * either returns a complete binding or throws naming the first missing ID.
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
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

public final class ActivityLoadmoreListviewBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LoadMoreListView loadMoreListView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityLoadmoreListviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LoadMoreListView loadMoreListView,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.loadMoreListView = loadMoreListView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadmoreListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation. Attaching happens through addView when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static ActivityLoadmoreListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loadmore_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the add, so a missing view throws with the root already attached.
    return bind(root);
  }

  /**
   * id is set before each of the three lookups, so a break reports the first ID whose view was not
   * found under rootView.
   */
  @NonNull
  public static ActivityLoadmoreListviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.loadMoreListView;
      LoadMoreListView loadMoreListView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreListView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityLoadmoreListviewBinding((LinearLayout) rootView, contentArea,
          loadMoreListView, txtNothingFound);
    }
    // Turns the ID into its package:type/entry name, throwing Resources.NotFoundException if it
    // has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
