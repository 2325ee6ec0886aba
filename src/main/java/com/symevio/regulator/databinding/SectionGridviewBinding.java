/*
 * Binds the grid section layout: a FrameLayout root holding a RecyclerView, a LoadingWheel and a
 * TextView. inflate creates the layout and delegates to bind, which checks each child by id and
 * throws on the first one missing, so a built binding has all four views non-null.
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
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class SectionGridviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView GridView;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtNothingFound;

  private SectionGridviewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView GridView,
      @NonNull FrameLayout frameLayout, @NonNull LoadingWheel spinner,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.GridView = GridView;
    this.frameLayout = frameLayout;
    this.spinner = spinner;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionGridviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller must add the returned root to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionGridviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, addView fails with NullPointerException.
    View root = inflater.inflate(R.layout.section_gridview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionGridviewBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked first, so a layout lacking both GridView and spinner reports GridView.
      id = R.id.GridView;
      RecyclerView GridView = ViewBindings.findChildViewById(rootView, id);
      if (GridView == null) {
        break missingId;
      }

      // frameLayout is the root itself, cast without a lookup and without a null check.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // Three searched children plus the root, used twice as rootView and as frameLayout.
      return new SectionGridviewBinding((FrameLayout) rootView, GridView, frameLayout, spinner,
          txtNothingFound);
    }
    // Names the view the block broke on, and the NullPointerException carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
