/*
 * Inflates activity_dealers and wraps its root LinearLayout with four child views (a search image,
 * a content FrameLayout, a LoadMoreListView and an EditText) as final typed fields. inflate passes
 * the new tree to bind, which resolves the four ids in order and returns a holder only if all are
 * present.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

public final class ActivityDealersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LoadMoreListView dealerList;

  @NonNull
  public final EditText editSearch;

  private ActivityDealersBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSearch,
      @NonNull FrameLayout contentArea, @NonNull LoadMoreListView dealerList,
      @NonNull EditText editSearch) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.dealerList = dealerList;
    this.editSearch = editSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealersBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree whose root has default LayoutParams, because there is no parent to
    // derive them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that bind sees the inflated root itself; attaching is
    // done afterwards and requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_dealers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks to the throw with id still naming it; e.g. if btnSearch and
    // contentArea resolve but dealerList does not, the message names dealerList.
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.dealerList;
      LoadMoreListView dealerList = ViewBindings.findChildViewById(rootView, id);
      if (dealerList == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      // The unchecked cast means the root must be a LinearLayout, or this line throws
      // ClassCastException.
      return new ActivityDealersBinding((LinearLayout) rootView, btnSearch, contentArea, dealerList,
          editSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
