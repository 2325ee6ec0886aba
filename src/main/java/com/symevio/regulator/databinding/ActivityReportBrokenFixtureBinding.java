/*
 * Binds the activity_report_broken_fixture layout, exposing its LinearLayout root twice, through
 * getRoot and as linearLayout, along with one child RecyclerView. inflate funnels into bind, which
 * needs only that RecyclerView and throws a NullPointerException naming it when it is absent.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityReportBrokenFixtureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityReportBrokenFixtureBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportBrokenFixtureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReportBrokenFixtureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view returned here is the layout root because attachToRoot is false. With attachToParent
    // true it is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_report_broken_fixture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportBrokenFixtureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup and reused as linearLayout because findChildViewById
      // searches only descendants. A root that is not a LinearLayout throws ClassCastException
      // before the missing-view check.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ActivityReportBrokenFixtureBinding((LinearLayout) rootView, linearLayout,
          recyclerView);
    }
    // id can only hold R.id.recyclerView here, since that is the one lookup in the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
