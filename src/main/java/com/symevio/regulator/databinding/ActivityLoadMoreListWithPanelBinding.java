/*
 * Holds the eleven views of the activity_load_more_list_with_panel layout as public final fields.
 * inflate produces the layout tree and passes its root to bind. bind, also usable on its own with
 * an existing tree, finds each view by ID and builds the object only if all are found. If any is
 * missing, bind throws, naming the first missing ID. This layout has no contentArea view, unlike
 * the panel_2 layout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityLoadMoreListWithPanelBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout, so a root of another type throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imgArrowDown;

  @NonNull
  public final ImageView imgDropdown;

  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LinearLayout rowSearch;

  /**
   * Filled from the ID sliding_layout, whose spelling differs from this field name.
   */
  @NonNull
  public final SlidingDownPanelLayout slidingLayout;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityLoadMoreListWithPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnSearch, @NonNull EditText editSearch, @NonNull ImageView imgArrowDown,
      @NonNull ImageView imgDropdown, @NonNull LoadMoreListView listView,
      @NonNull LinearLayout rowDropdown, @NonNull LinearLayout rowSearch,
      @NonNull SlidingDownPanelLayout slidingLayout, @NonNull TextView txtDropdown,
      @NonNull TextView txtMessage, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.imgArrowDown = imgArrowDown;
    this.imgDropdown = imgDropdown;
    this.listView = listView;
    this.rowDropdown = rowDropdown;
    this.rowSearch = rowSearch;
    this.slidingLayout = slidingLayout;
    this.txtDropdown = txtDropdown;
    this.txtMessage = txtMessage;
    this.txtNothingFound = txtNothingFound;
  }

  /**
   * Returns the LinearLayout given to bind, the container of all bound views.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach; the caller places the returned root.
   */
  @NonNull
  public static ActivityLoadMoreListWithPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only sizes the root's layout params during inflation; the add happens afterward through
   * addView when attachToParent is true, and a null parent then throws NullPointerException.
   */
  @NonNull
  public static ActivityLoadMoreListWithPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_load_more_list_with_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after addView, so a missing view throws while the root is already in parent.
    return bind(root);
  }

  /**
   * id is updated before every lookup, so after a break it names the view that was not found.
   * Lookups run in field order, so with editSearch and listView both missing, editSearch is
   * reported.
   */
  @NonNull
  public static ActivityLoadMoreListWithPanelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Label only for break; the success path returns inside the block.
    missingId: {
      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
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

      id = R.id.imgDropdown;
      ImageView imgDropdown = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown == null) {
        break missingId;
      }

      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rowDropdown;
      LinearLayout rowDropdown = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown == null) {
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

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // All eleven views were found, so none of these arguments is null.
      return new ActivityLoadMoreListWithPanelBinding((LinearLayout) rootView, btnSearch, editSearch,
          imgArrowDown, imgDropdown, listView, rowDropdown, rowSearch, slidingLayout, txtDropdown,
          txtMessage, txtNothingFound);
    }
    // getResourceName gives the readable package:type/entry form of the ID, or throws
    // Resources.NotFoundException for an unnamed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
