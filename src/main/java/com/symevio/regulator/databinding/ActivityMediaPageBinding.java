/*
 * Holds typed references to the activity_media_page layout: a search row with an edit field and
 * button, a scroll view with a sections layout, a search background view, a ListViewV2 search list
 * and a LoadingWheel spinner. inflate inflates the layout and hands its root to bind. bind looks
 * up each child in a fixed order and builds the binding only when all are found; otherwise it
 * throws a NullPointerException naming the first missing id. The llLayout field is the root
 * itself, not a child.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.ListViewV2;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class ActivityMediaPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final EditText editSearch;

  /**
   * bind assigns the cast root here, so this field and getRoot() return the same object.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LinearLayout llSections;

  @NonNull
  public final LinearLayout rowSearch;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final View searchBackground;

  /**
   * Assigning to ListViewV2 casts the found view, so a view of another class under searchList
   * fails bind with a ClassCastException.
   */
  @NonNull
  public final ListViewV2 searchList;

  @NonNull
  public final LoadingWheel spinner;

  private ActivityMediaPageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSearch,
      @NonNull EditText editSearch, @NonNull LinearLayout llLayout,
      @NonNull LinearLayout llSections, @NonNull LinearLayout rowSearch,
      @NonNull ScrollView scrollView, @NonNull View searchBackground,
      @NonNull ListViewV2 searchList, @NonNull LoadingWheel spinner) {
    this.rootView = rootView;
    this.btnSearch = btnSearch;
    this.editSearch = editSearch;
    this.llLayout = llLayout;
    this.llSections = llSections;
    this.rowSearch = rowSearch;
    this.scrollView = scrollView;
    this.searchBackground = searchBackground;
    this.searchList = searchList;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMediaPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMediaPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView. When it is false, the root
    // is only given layout params from parent.
    View root = inflater.inflate(R.layout.activity_media_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMediaPageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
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

      // The root is cast rather than looked up, because findChildViewById searches descendants
      // only. This cast comes after the btnSearch and editSearch lookups, so a missing one of
      // those is reported before a wrong root class.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.llSections;
      LinearLayout llSections = ViewBindings.findChildViewById(rootView, id);
      if (llSections == null) {
        break missingId;
      }

      id = R.id.rowSearch;
      LinearLayout rowSearch = ViewBindings.findChildViewById(rootView, id);
      if (rowSearch == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.searchBackground;
      View searchBackground = ViewBindings.findChildViewById(rootView, id);
      if (searchBackground == null) {
        break missingId;
      }

      id = R.id.searchList;
      ListViewV2 searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.spinner;
      // Like searchList, the spinner's type is enforced by the cast on assignment; a view with
      // this id that is not a LoadingWheel throws a ClassCastException rather than being treated
      // as missing.
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      return new ActivityMediaPageBinding((LinearLayout) rootView, btnSearch, editSearch, llLayout,
          llSections, rowSearch, scrollView, searchBackground, searchList, spinner);
    }
    // For example, a missing spinner produces "Missing required view with ID:
    // com.symevio.regulator:id/spinner".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
