/*
 * Holds typed references to the views of the activity_loadmore_table layout: a search row, a
 * dropdown row, a sliding panel, a fixed-header table and a "nothing found" text. Both inflate
 * overloads inflate the layout and hand its root to bind. bind looks up each required child in a
 * fixed order and passes them all to the private constructor. If any child is absent, bind stops
 * at that child and throws a NullPointerException naming its id, so a binding is either complete
 * or never created. The root must be a LinearLayout, because bind casts it.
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
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout;
import com.symevio.regulator.extra.widgetClasses.slidingTable.TableFixHeaders;

public final class ActivityLoadmoreTableBinding implements ViewBinding {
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

  /**
   * bind does not look this up by id; it assigns the root view itself, so this field and getRoot()
   * return the same object.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final SlidingDownPanelLayout slidingLayout;

  @NonNull
  public final TableFixHeaders table;

  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Only bind calls this, and only after every lookup has succeeded, which is what lets every
   * field be treated as non-null.
   */
  private ActivityLoadmoreTableBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSearch,
      @NonNull EditText editSearch, @NonNull ImageView imgArrowDown,
      @NonNull ImageView imgDropdown, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout rowDropdown, @NonNull LinearLayout rowSearch,
      @NonNull SlidingDownPanelLayout slidingLayout, @NonNull TableFixHeaders table,
      @NonNull View topSeparator, @NonNull TextView txtDropdown, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.imgArrowDown = imgArrowDown;
    this.imgDropdown = imgDropdown;
    this.linearLayout = linearLayout;
    this.rowDropdown = rowDropdown;
    this.rowSearch = rowSearch;
    this.slidingLayout = slidingLayout;
    this.table = table;
    this.topSeparator = topSeparator;
    this.txtDropdown = txtDropdown;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadmoreTableBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadmoreTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build the root's layout params from the
    // parent while attaching only on request. When attachToParent is true, parent must be
    // non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_loadmore_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadmoreTableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The order of lookups decides which id is reported: if both btnSearch and table are absent,
    // the exception names btnSearch, because it is checked first.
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

      // The root is cast rather than searched for, because findChildViewById searches only among
      // descendants of rootView. A root that is not a LinearLayout fails here with a
      // ClassCastException.
      LinearLayout linearLayout = (LinearLayout) rootView;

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

      id = R.id.table;
      // Assigning to TableFixHeaders casts the found view, so a view of another class under this
      // id fails with a ClassCastException rather than returning null.
      TableFixHeaders table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.topSeparator;
      View topSeparator = ViewBindings.findChildViewById(rootView, id);
      if (topSeparator == null) {
        break missingId;
      }

      id = R.id.txtDropdown;
      TextView txtDropdown = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      return new ActivityLoadmoreTableBinding((LinearLayout) rootView, btnSearch, editSearch,
          imgArrowDown, imgDropdown, linearLayout, rowDropdown, rowSearch, slidingLayout, table,
          topSeparator, txtDropdown, txtNothingFound);
    }
    // getResourceName turns the numeric id into its full package:type/entry name. A missing
    // sliding panel, for example, yields "Missing required view with ID:
    // com.symevio.regulator:id/sliding_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
