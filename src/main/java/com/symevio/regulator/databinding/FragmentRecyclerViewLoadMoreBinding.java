/*
 * Inflates or wraps the view tree of the fragment_recycler_view_load_more resource and hands
 * callers direct, typed references to the child views they drive. Both inflate overloads end in
 * bind, which resolves each required view in a fixed order and throws on the first one it cannot
 * find. The binding keeps no state beyond the views it was built from, and every field is set once
 * in the private constructor.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class FragmentRecyclerViewLoadMoreBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnLoadMore;

  /**
   * Holds the root view itself: bind fills it by casting the root rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final SmoothProgressBar loaderLoadMore;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentRecyclerViewLoadMoreBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnLoadMore, @NonNull FrameLayout frameLayout,
      @NonNull SmoothProgressBar loaderLoadMore, @NonNull RecyclerView recyclerView,
      @NonNull LoadingWheel spinner, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnLoadMore = btnLoadMore;
    this.frameLayout = frameLayout;
    this.loaderLoadMore = loaderLoadMore;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecyclerViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root gets no layout params from a parent and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecyclerViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own top view rather than
    // the parent, and the parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.fragment_recycler_view_load_more, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecyclerViewLoadMoreBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, so the message below names the first absent view; for example, a layout lacking
    // recyclerView stops at that step and later lookups never run.
    missingId: {
      id = R.id.btnLoadMore;
      Button btnLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadMore == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, which happens only
      // after btnLoadMore has been found.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.loaderLoadMore;
      SmoothProgressBar loaderLoadMore = ViewBindings.findChildViewById(rootView, id);
      if (loaderLoadMore == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      return new FragmentRecyclerViewLoadMoreBinding((FrameLayout) rootView, btnLoadMore,
          frameLayout, loaderLoadMore, recyclerView, spinner, txtNothingFound);
    }
    // getResourceName gives a package:type/entry string. The NullPointerException signals an
    // absent required view, not a null argument.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
