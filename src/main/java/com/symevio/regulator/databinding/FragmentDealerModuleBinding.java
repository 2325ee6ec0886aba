/*
 * Gives typed access to the fragment_dealer_module layout, rooted at a FrameLayout, exposing a
 * ScrollView and a LinearLayout named for dealer widgets. inflate creates the tree and hands it to
 * bind, which resolves both children in order and either builds the binding or throws, naming the
 * first id it could not find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

/**
 * Both public fields are final and set only through bind, so neither is null on an instance.
 */
public final class FragmentDealerModuleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout lvDealerWidgets;

  @NonNull
  public final ScrollView scrollView3;

  private FragmentDealerModuleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout lvDealerWidgets, @NonNull ScrollView scrollView3) {
    this.rootView = rootView;
    this.lvDealerWidgets = lvDealerWidgets;
    this.scrollView3 = scrollView3;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerModuleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerModuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToRoot is false so the FrameLayout root, not
    // the parent, is returned and cast in bind.
    View root = inflater.inflate(R.layout.fragment_dealer_module, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealerModuleBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // Two lookups in order. If lvDealerWidgets is absent, the break leaves id at
    // R.id.lvDealerWidgets, and scrollView3 is never searched.
    missingId: {
      id = R.id.lvDealerWidgets;
      LinearLayout lvDealerWidgets = ViewBindings.findChildViewById(rootView, id);
      if (lvDealerWidgets == null) {
        break missingId;
      }

      id = R.id.scrollView3;
      ScrollView scrollView3 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView3 == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout and is reached only after both children are
      // found.
      return new FragmentDealerModuleBinding((FrameLayout) rootView, lvDealerWidgets, scrollView3);
    }
    // Converts the id kept from the failing step into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
