/*
 * Binds the topic comments list layout: a LinearLayout root containing a content frame, a
 * SwipeRefreshLayout, a RecyclerView and a "nothing found" TextView. bind finds those four by ID,
 * uses the root as linearLayout, and returns a binding with every field set. If an ID cannot be
 * found, it throws a NullPointerException naming the first one. Both inflate overloads finish in
 * bind, so the same check covers inflating a new layout and binding an existing view.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityTopicCommentsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  /**
   * Alias of rootView; bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityTopicCommentsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout linearLayout,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTopicCommentsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the layout is created on its own and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTopicCommentsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the optional attachment is the addView below, which uses parent and so
    // needs it non-null.
    View root = inflater.inflate(R.layout.activity_topic_comments, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTopicCommentsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Setting id before each search lets the code after the block report the exact view that was
    // missing. For example, if recyclerView is absent, the swipe and empty-state views are never
    // searched.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // The root itself is linearLayout, hence a cast rather than a lookup. contentArea is checked
      // first, so its absence is reported before a wrong root type could cause a
      // ClassCastException.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityTopicCommentsBinding((LinearLayout) rootView, contentArea, linearLayout,
          recyclerView, swipeRefreshLayout, txtNothingFound);
    }
    // The message ends in, for example, ":id/swipeRefreshLayout" when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
