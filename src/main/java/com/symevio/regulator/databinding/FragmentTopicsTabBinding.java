/*
 * Binds the fragment_topics_tab resource, exposing a segmented group of filter radio buttons, a
 * search field with its trigger, a load-more list and empty-state text. inflate produces the view
 * tree and passes it to bind. bind resolves every required child by id in a fixed order, stops at
 * the first absent one, and only then casts the root. The binding holds the found views and the
 * root and nothing else.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class FragmentTopicsTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RadioButton btnAll;

  /**
   * Typed as ImageView, not RadioButton, so it has no checked state; code treating it as one of
   * the filter buttons would not compile.
   */
  @NonNull
  public final ImageView btnSearch;

  @NonNull
  public final RadioButton btnSolved;

  @NonNull
  public final RadioButton btnToday;

  @NonNull
  public final RadioButton btnUnread;

  @NonNull
  public final RadioButton btnUnsolved;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LoadMoreListView listView;

  /**
   * Comes from the android-segmented library; bind checks only that a view of this class exists
   * under the id, not which radio buttons it contains.
   */
  @NonNull
  public final SegmentedGroup segmentedGroup;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Private; bind is the only caller and supplies every view already checked for null.
   */
  private FragmentTopicsTabBinding(@NonNull FrameLayout rootView, @NonNull RadioButton btnAll,
      @NonNull ImageView btnSearch, @NonNull RadioButton btnSolved, @NonNull RadioButton btnToday,
      @NonNull RadioButton btnUnread, @NonNull RadioButton btnUnsolved,
      @NonNull EditText editSearch, @NonNull LoadMoreListView listView,
      @NonNull SegmentedGroup segmentedGroup, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnSearch = btnSearch;
    this.btnSolved = btnSolved;
    this.btnToday = btnToday;
    this.btnUnread = btnUnread;
    this.btnUnsolved = btnUnsolved;
    this.editSearch = editSearch;
    this.listView = listView;
    this.segmentedGroup = segmentedGroup;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicsTabBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false keeps root as the layout's top view even when parent is given.
    // Attachment is manual below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_topics_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicsTabBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for a chain of early returns. Any null breaks out with id set to
    // the failing view's id, skipping the remaining lookups and the constructor call.
    missingId: {
      // Lookups follow a fixed order, so when several views are absent, only the first in this
      // sequence is named in the exception.
      id = R.id.btnAll;
      RadioButton btnAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAll == null) {
        break missingId;
      }

      id = R.id.btnSearch;
      ImageView btnSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnSearch == null) {
        break missingId;
      }

      id = R.id.btnSolved;
      RadioButton btnSolved = ViewBindings.findChildViewById(rootView, id);
      if (btnSolved == null) {
        break missingId;
      }

      id = R.id.btnToday;
      RadioButton btnToday = ViewBindings.findChildViewById(rootView, id);
      if (btnToday == null) {
        break missingId;
      }

      id = R.id.btnUnread;
      RadioButton btnUnread = ViewBindings.findChildViewById(rootView, id);
      if (btnUnread == null) {
        break missingId;
      }

      id = R.id.btnUnsolved;
      RadioButton btnUnsolved = ViewBindings.findChildViewById(rootView, id);
      if (btnUnsolved == null) {
        break missingId;
      }

      id = R.id.editSearch;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.listView;
      // The custom list class is resolved like any platform view. A view of another class under
      // this id fails the generic cast with ClassCastException.
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.segmentedGroup;
      SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The cast runs only after all ten lookups succeed, so
      // absent children are reported first.
      return new FragmentTopicsTabBinding((FrameLayout) rootView, btnAll, btnSearch, btnSolved,
          btnToday, btnUnread, btnUnsolved, editSearch, listView, segmentedGroup, txtNothingFound);
    }
    // For example, if editSearch is absent, id equals R.id.editSearch here, and the message ends
    // with that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
