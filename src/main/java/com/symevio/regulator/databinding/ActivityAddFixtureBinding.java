/*
 * Binds the add-fixture screen's layout. Its linear root holds a search row, a category dropdown
 * row, a sliding panel, a content frame, a fixture list and a nothing-found text. inflate builds
 * the view tree and passes its root to bind. bind resolves every required child by id in a fixed
 * order, then either returns a binding with all twelve public references set or throws with the
 * name of the first id it could not find. The root is reachable both through getRoot and through
 * the public linearLayout field, and both are the same view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout;

public final class ActivityAddFixtureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imgArrowDown;

  @NonNull
  public final ImageView imgCategoryDropdown;

  /**
   * Same object as rootView. It is set from the root in bind, not found by a child lookup.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadMoreListView lvFixtures;

  @NonNull
  public final LinearLayout rowCategoryDropdown;

  @NonNull
  public final LinearLayout rowSearch;

  /**
   * Bound from the layout id sliding_layout, which is written differently from this field's name.
   */
  @NonNull
  public final SlidingDownPanelLayout slidingLayout;

  @NonNull
  public final TextView txtCategoryDropdown;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityAddFixtureBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSearch,
      @NonNull FrameLayout contentArea, @NonNull EditText editSearch,
      @NonNull ImageView imgArrowDown, @NonNull ImageView imgCategoryDropdown,
      @NonNull LinearLayout linearLayout, @NonNull LoadMoreListView lvFixtures,
      @NonNull LinearLayout rowCategoryDropdown, @NonNull LinearLayout rowSearch,
      @NonNull SlidingDownPanelLayout slidingLayout, @NonNull TextView txtCategoryDropdown,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.imgArrowDown = imgArrowDown;
    this.imgCategoryDropdown = imgCategoryDropdown;
    this.linearLayout = linearLayout;
    this.lvFixtures = lvFixtures;
    this.rowCategoryDropdown = rowCategoryDropdown;
    this.rowSearch = rowSearch;
    this.slidingLayout = slidingLayout;
    this.txtCategoryDropdown = txtCategoryDropdown;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the returned root is detached and has no container layout
   * params.
   */
  @NonNull
  public static ActivityAddFixtureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddFixtureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent but attach false makes the inflater return the inflated view, not the
    // parent, while still using the parent for layout params. Attaching follows by hand.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_add_fixture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddFixtureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.imgArrowDown;
      ImageView imgArrowDown = ViewBindings.findChildViewById(rootView, id);
      if (imgArrowDown == null) {
        break missingId;
      }

      id = R.id.imgCategoryDropdown;
      ImageView imgCategoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgCategoryDropdown == null) {
        break missingId;
      }

      // The root itself is used here rather than a lookup, because findChildViewById searches only
      // the views below the root. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.lvFixtures;
      // The view under this id must be a LoadMoreListView or a subclass of it. Any other type
      // makes this assignment throw ClassCastException.
      LoadMoreListView lvFixtures = ViewBindings.findChildViewById(rootView, id);
      if (lvFixtures == null) {
        break missingId;
      }

      id = R.id.rowCategoryDropdown;
      LinearLayout rowCategoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rowCategoryDropdown == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
        break missingId;
      }

      id = R.id.sliding_layout;
      SlidingDownPanelLayout slidingLayout = ViewBindings.findChildViewById(rootView, id);
      if (slidingLayout == null) {
        break missingId;
      }

      id = R.id.txtCategoryDropdown;
      TextView txtCategoryDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtCategoryDropdown == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // Reached only when every lookup above succeeded, so every argument passed here is non-null.
      return new ActivityAddFixtureBinding((LinearLayout) rootView, btnSearch, contentArea,
          editSearch, imgArrowDown, imgCategoryDropdown, linearLayout, lvFixtures,
          rowCategoryDropdown, rowSearch, slidingLayout, txtCategoryDropdown, txtNothingFound);
    }
    // getResourceName returns the full package:type/entry name. If lvFixtures were the first
    // missing view, the message would end in id/lvFixtures. An id with no resource name makes this
    // call throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
