/*
 * Binds the activity_recyclerview_modal layout, whose root is a LinearLayout, to three typed child
 * fields: contentArea, recyclerView and txtNothingFound. Either inflate overload funnels into
 * bind, which checks the children in that order and throws on the first one missing. The root is
 * exposed only through getRoot, with no separate linearLayout field.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityRecyclerviewModalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityRecyclerviewModalBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull RecyclerView recyclerView,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.recyclerView = recyclerView;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecyclerviewModalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecyclerviewModalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root, which bind needs.
    // parent, if given, still shapes the layout params.
    View root = inflater.inflate(R.layout.activity_recyclerview_modal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecyclerviewModalBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error. If both contentArea and recyclerView are absent, the break
    // after the first check fires and only contentArea is reported.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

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

      // The root is cast only here, after all three lookups succeed, so a root of another type
      // surfaces as ClassCastException rather than as the missing-view error.
      return new ActivityRecyclerviewModalBinding((LinearLayout) rootView, contentArea,
          recyclerView, txtNothingFound);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
