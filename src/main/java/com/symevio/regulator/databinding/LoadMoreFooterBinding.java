/*
 * Binds the list footer shown while more items load: a RelativeLayout root that doubles as
 * loadMoreFooter and holds a SmoothProgressBar with id loader. inflate creates the view and defers
 * to bind, which requires that progress bar to exist.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public final class LoadMoreFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout loadMoreFooter;

  @NonNull
  public final SmoothProgressBar loader;

  private LoadMoreFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout loadMoreFooter, @NonNull SmoothProgressBar loader) {
    this.rootView = rootView;
    this.loadMoreFooter = loadMoreFooter;
    this.loader = loader;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadMoreFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters; attachToParent true then needs it non-null.
    View root = inflater.inflate(R.layout.load_more_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadMoreFooterBinding bind(@NonNull View rootView) {
    // Cast before the labelled block, so a root of the wrong type fails with ClassCastException
    // before the loader lookup runs; the field is the same object as getRoot().
    RelativeLayout loadMoreFooter = (RelativeLayout) rootView;

    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.loader;
      SmoothProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      // The root is cast again here; both casts refer to the instance already checked above, so
      // this one cannot fail.
      return new LoadMoreFooterBinding((RelativeLayout) rootView, loadMoreFooter, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
