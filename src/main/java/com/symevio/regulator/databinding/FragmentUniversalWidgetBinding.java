/*
 * Binds the fragment_universal_widget resource, whose root is a LinearLayout, and exposes a scroll
 * view, a content container, a widget list layout and empty-state text. inflate builds the tree
 * and hands it to bind. bind resolves the four children by id in order and throws on the first
 * absent one before the root is cast.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class FragmentUniversalWidgetBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, so getRoot() returns a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout lvDealerWidgets;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentUniversalWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout lvDealerWidgets,
      @NonNull ScrollView scrollView, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.lvDealerWidgets = lvDealerWidgets;
    this.scrollView = scrollView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUniversalWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching; the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUniversalWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's top view. Attaching is done below, and a null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_universal_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUniversalWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id holding the failing id, skipping every later lookup.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.lvDealerWidgets;
      LinearLayout lvDealerWidgets = ViewBindings.findChildViewById(rootView, id);
      if (lvDealerWidgets == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The cast to LinearLayout runs only after all four lookups succeed. A root of another class
      // then throws ClassCastException, never the missing-view exception.
      return new FragmentUniversalWidgetBinding((LinearLayout) rootView, contentArea,
          lvDealerWidgets, scrollView, txtNothingFound);
    }
    // For example, if scrollView is absent, id equals R.id.scrollView, and the message ends with
    // that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
