/*
 * Gives typed access to sixteen child views of the fragment_loadmore_listview_with_header layout,
 * whose root is a LinearLayout. Callers get an instance from either inflate overload or from bind
 * on an already inflated view. Every path ends in bind, which resolves each id in the order the
 * fields are declared and calls the private constructor only when every view exists. A layout that
 * lacks any of them makes bind throw a NullPointerException naming the first absent id, so a
 * partly filled binding is never returned.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentLoadmoreListviewWithHeaderBinding implements ViewBinding {
  /**
   * Returned by getRoot; its static type is LinearLayout because bind casts the root it receives
   * to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton btnAll;

  @NonNull
  public final RadioButton btnClosest;

  @NonNull
  public final RadioButton btnLastViewed;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final ImageView imgDropdown;

  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final RadioGroup segmentedGroup;

  @NonNull
  public final TextView soldTo;

  @NonNull
  public final LoadingWheel spinner;

  /**
   * Typed as plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View topSeparator;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNothingFound;

  private FragmentLoadmoreListviewWithHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton btnAll, @NonNull RadioButton btnClosest,
      @NonNull RadioButton btnLastViewed, @NonNull ImageView btnSearch,
      @NonNull EditText editSearch, @NonNull ImageView imgDropdown,
      @NonNull LoadMoreListView listView, @NonNull LinearLayout rowDropdown,
      @NonNull LinearLayout rowSearch, @NonNull RadioGroup segmentedGroup,
      @NonNull TextView soldTo, @NonNull LoadingWheel spinner, @NonNull View topSeparator,
      @NonNull TextView txtDropdown, @NonNull TextView txtMessage,
      @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnClosest = btnClosest;
    this.btnLastViewed = btnLastViewed;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.imgDropdown = imgDropdown;
    this.listView = listView;
    this.rowDropdown = rowDropdown;
    this.rowSearch = rowSearch;
    this.segmentedGroup = segmentedGroup;
    this.soldTo = soldTo;
    this.spinner = spinner;
    this.topSeparator = topSeparator;
    this.txtDropdown = txtDropdown;
    this.txtMessage = txtMessage;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout given to the constructor, the root of the whole bound tree.
    return rootView;
  }

  @NonNull
  public static FragmentLoadmoreListviewWithHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoadmoreListviewWithHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from it
    // while leaving the attach decision to the next lines.
    View root = inflater.inflate(R.layout.fragment_loadmore_listview_with_header, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoadmoreListviewWithHeaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnAll;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing has this id; a view with this id but another class fails the assignment
      // with ClassCastException instead of a null result.
      RadioButton btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btnClosest;
      RadioButton btnClosest = ViewBindings.findChildViewById(rootView, id);
      if (btnClosest == null) {
        break missingId;
      }

      id = R.id.btnLastViewed;
      RadioButton btnLastViewed = ViewBindings.findChildViewById(rootView, id);
      if (btnLastViewed == null) {
        break missingId;
      }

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

      id = R.id.segmentedGroup;
      // Looked up as its own view; bind does not check which buttons sit inside this group.
      RadioGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      id = R.id.soldTo;
      TextView soldTo = ViewBindings.findChildViewById(rootView, id);
      if (soldTo == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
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

      // Reached only after all sixteen lookups succeed; the cast needs the layout root to be a
      // LinearLayout.
      return new FragmentLoadmoreListviewWithHeaderBinding((LinearLayout) rootView, btnAll,
          btnClosest, btnLastViewed, btnSearch, editSearch, imgDropdown, listView, rowDropdown,
          rowSearch, segmentedGroup, soldTo, spinner, topSeparator, txtDropdown, txtMessage,
          txtNothingFound);
    }
    // getResourceName turns the last id tried into package:type/entry text; for example, a missing
    // txtMessage gives a message ending in :id/txtMessage, and txtNothingFound is then never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
