/*
 * Holds references to a list, an empty-state text and a nested binding for an embedded loader
 * section, all inside one FrameLayout root. inflate creates the tree and hands the root to bind.
 * bind finds each required view and throws with the resource name of the first one that is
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class FragmentCommentsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a nested binding rather than a view, built by LoaderViewBinding.bind from the view
   * found under the loader id.
   */
  @NonNull
  public final LoaderViewBinding loader;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentCommentsBinding(@NonNull FrameLayout rootView, @NonNull LoaderViewBinding loader,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.loader = loader;
    this.recyclerView = recyclerView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, never by the inflater. When attachToParent is true,
    // parent must therefore be non-null.
    View root = inflater.inflate(R.layout.fragment_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The nested binding is built before recyclerView and txtNothingFound are checked, so any
      // failure inside LoaderViewBinding.bind surfaces before those lookups happen.
      LoaderViewBinding binding_loader = LoaderViewBinding.bind(loader);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new FragmentCommentsBinding((FrameLayout) rootView, binding_loader, recyclerView,
          txtNothingFound);
    }
    // id holds whichever of loader, recyclerView or txtNothingFound was tried last. For example,
    // if recyclerView is absent, the message ends in package:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
