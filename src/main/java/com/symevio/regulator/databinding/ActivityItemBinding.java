/*
 * Binds the item layout, giving typed access to a content frame and a list view for item
 * information on a LinearLayout root. inflate builds the tree and passes it to bind. bind finds
 * both children in order and throws naming the first one absent, so a returned binding always
 * holds non-null fields.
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

public final class ActivityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView lvItemInfo;

  private ActivityItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentArea,
      @NonNull LinearLayout linearLayout, @NonNull ListView lvItemInfo) {
    this.rootView = rootView;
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
  public static ActivityItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually after inflation, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // linearLayout is the root itself; a root of another type throws a ClassCastException here
      // rather than the missing-view exception.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.lvItemInfo;
      ListView lvItemInfo = ViewBindings.findChildViewById(rootView, id);
      if (lvItemInfo == null) {
        break missingId;
      }

      return new ActivityItemBinding((LinearLayout) rootView, contentArea, linearLayout,
          lvItemInfo);
    }
    // id is the one assigned last. For example, a present contentArea with a missing lvItemInfo
    // yields a message naming lvItemInfo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
