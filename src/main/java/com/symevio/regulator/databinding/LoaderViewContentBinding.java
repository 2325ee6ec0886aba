/*
 * Binds content that is inflated straight into an existing container: a background view and a
 * LoadingWheel. The binding's root is the caller's parent, not a newly created view, so getRoot()
 * returns whatever container was passed in.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class LoaderViewContentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View loaderViewBackground;

  @NonNull
  public final LoadingWheel loadingWheel;

  private LoaderViewContentBinding(@NonNull View rootView, @NonNull View loaderViewBackground,
      @NonNull LoadingWheel loadingWheel) {
    this.rootView = rootView;
    this.loaderViewBackground = loaderViewBackground;
    this.loadingWheel = loadingWheel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LoaderViewContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated children go into it and bind then searches it; there
    // is no overload without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, and its return value is ignored since the
    // lookups start from parent.
    inflater.inflate(R.layout.loader_view_content, parent);
    return bind(parent);
  }

  @NonNull
  public static LoaderViewContentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.loaderViewBackground;
      View loaderViewBackground = ViewBindings.findChildViewById(rootView, id);
      if (loaderViewBackground == null) {
        break missingId;
      }

      id = R.id.loadingWheel;
      LoadingWheel loadingWheel = ViewBindings.findChildViewById(rootView, id);
      if (loadingWheel == null) {
        break missingId;
      }

      // rootView is stored as given with no cast, so any View type is accepted as the root.
      return new LoaderViewContentBinding(rootView, loaderViewBackground, loadingWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
