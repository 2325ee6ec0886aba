/*
 * Binds the item layout that adds an included action bar above the content frame and item list.
 * The action bar is exposed as its own nested binding rather than a plain view. inflate builds the
 * tree and defers to bind, which resolves the action bar, the frame and the list in that order and
 * throws naming the first missing ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityItemNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomActionBarBinding actionbar;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView lvItemInfo;

  private ActivityItemNewBinding(@NonNull LinearLayout rootView,
      @NonNull CustomActionBarBinding actionbar, @NonNull FrameLayout contentArea,
      @NonNull LinearLayout linearLayout, @NonNull ListView lvItemInfo) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.contentArea = contentArea;
    this.linearLayout = linearLayout;
    this.lvItemInfo = lvItemInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters only; the manual addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_item_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionbar;
      // The action bar is fetched as a plain View because it is wrapped by its own binding class
      // rather than used directly.
      View actionbar = ViewBindings.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }
      // The nested bind runs before contentArea or lvItemInfo are looked up, so any failure it
      // raises comes ahead of checks on those views.
      CustomActionBarBinding binding_actionbar = CustomActionBarBinding.bind(actionbar);

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // linearLayout is the root cast again, so it refers to the same object as getRoot.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.lvItemInfo;
      ListView lvItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvItemInfo == null) {
        break missingId;
      }

      return new ActivityItemNewBinding((LinearLayout) rootView, binding_actionbar, contentArea,
          linearLayout, lvItemInfo);
    }
    // Only a null from this file's own lookups reaches here, and id names that view. For example,
    // a missing contentArea reports contentArea.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
