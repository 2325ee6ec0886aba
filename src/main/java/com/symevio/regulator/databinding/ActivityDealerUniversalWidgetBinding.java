/*
 * Inflates activity_dealer_universal_widget and holds its root LinearLayout and four child views
 * as final typed fields. inflate delegates to bind, which resolves contentArea, lvDealerWidgets,
 * scrollView and txtNothingFound in that order. A new holder is returned only when all four are
 * present; otherwise an exception names the missing one.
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

public final class ActivityDealerUniversalWidgetBinding implements ViewBinding {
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

  private ActivityDealerUniversalWidgetBinding(@NonNull LinearLayout rootView,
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
  public static ActivityDealerUniversalWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealerUniversalWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive LayoutParams from the root's layout attributes; attaching
    // happens in the addView below, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dealer_universal_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealerUniversalWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this labeled block skips the return and falls through to the throw, with id
    // still holding the lookup that failed; e.g. if contentArea resolves but lvDealerWidgets does
    // not, the message names lvDealerWidgets.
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

      return new ActivityDealerUniversalWidgetBinding((LinearLayout) rootView, contentArea,
          lvDealerWidgets, scrollView, txtNothingFound);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message
    // identifies the missing element rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
