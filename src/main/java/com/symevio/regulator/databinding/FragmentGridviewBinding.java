/*
 * Binds the fragment_gridview layout, whose FrameLayout root holds a load-more grid, a loading
 * wheel and a nothing-found label. Inflation passes the root to bind, which reuses the root as
 * frameLayout and looks up the other three views by id. bind throws if any of the three is
 * missing.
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
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentGridviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * frameLayout and the root are one object, because bind takes the root itself for this field.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadMoreGridView loadMoreGridView;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentGridviewBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull LoadMoreGridView loadMoreGridView,
      @NonNull LoadingWheel spinner, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.loadMoreGridView = loadMoreGridView;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only determines the root's layout params here; attaching is done afterwards by
    // addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGridviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast comes before any id is assigned, which works because no break can occur until
      // the first lookup sets id. If the root is not a FrameLayout, this throws ClassCastException
      // rather than reporting a missing view.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.loadMoreGridView;
      LoadMoreGridView loadMoreGridView = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreGridView == null) {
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

      // The root is passed twice, as rootView and as frameLayout, so both fields hold the same
      // FrameLayout.
      return new FragmentGridviewBinding((FrameLayout) rootView, frameLayout, loadMoreGridView,
          spinner, txtNothingFound);
    }
    // Only break paths reach here, and each one follows an assignment to id, so id always names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
