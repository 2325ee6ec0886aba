/*
 * Holds typed references to the three child views of the fragment_loadmore_listview layout under
 * its FrameLayout root. Both inflate overloads end in bind, which looks up each view by id in a
 * fixed order and builds the object only when all are found; otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentLoadmoreListviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Private, so instances only come from bind, which has already checked each argument for null.
   */
  private FragmentLoadmoreListviewBinding(@NonNull FrameLayout rootView,
      @NonNull LoadMoreListView listView, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.listView = listView;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoadmoreListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadmoreListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done next, and a null parent
    // with attachToParent true throws a NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_loadmore_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadmoreListviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout, else ClassCastException.
      return new FragmentLoadmoreListviewBinding((FrameLayout) rootView, listView, spinner,
          txtNothingFound);
    }
    // id still holds the failed lookup: a layout without the spinner leaves R.id.spinner, so the
    // message ends in :id/spinner.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
