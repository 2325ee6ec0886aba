/*
 * Inflates activity_dealers_2 and exposes its root LinearLayout and sixteen child views as final
 * typed fields. These include radio buttons inside a SegmentedGroup, search and dropdown rows, a
 * LoadMoreListView, a SlidingDownPanelLayout and message text views. Both inflate overloads hand
 * the new tree to bind, which resolves every id in declaration order. If every lookup succeeds,
 * bind passes the views to the private constructor; otherwise it throws for the first missing id.
 * Each holder refers only to the tree it was bound to.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.SlidingDownPanelLayout;

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityDealers2Binding implements ViewBinding {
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
  public final FrameLayout contentArea;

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

  @NonNull
  public final SegmentedGroup segmentedGroup;

  @NonNull
  public final SlidingDownPanelLayout slidingLayout;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNothingFound;

  private ActivityDealers2Binding(@NonNull LinearLayout rootView, @NonNull RadioButton btnAll,
      @NonNull RadioButton btnClosest, @NonNull RadioButton btnLastViewed,
      @NonNull ImageView btnSearch, @NonNull FrameLayout contentArea, @NonNull EditText editSearch,
      @NonNull ImageView imgArrowDown, @NonNull ImageView imgDropdown,
      @NonNull LoadMoreListView listView, @NonNull LinearLayout rowDropdown,
      @NonNull LinearLayout rowSearch, @NonNull SegmentedGroup segmentedGroup,
      @NonNull SlidingDownPanelLayout slidingLayout, @NonNull TextView txtDropdown,
      @NonNull TextView txtMessage, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnClosest = btnClosest;
    this.btnLastViewed = btnLastViewed;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.imgArrowDown = imgArrowDown;
    this.imgDropdown = imgDropdown;
    this.listView = listView;
    this.rowDropdown = rowDropdown;
    this.rowSearch = rowSearch;
    this.segmentedGroup = segmentedGroup;
    this.slidingLayout = slidingLayout;
    this.txtDropdown = txtDropdown;
    this.txtMessage = txtMessage;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDealers2Binding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree without parent-derived LayoutParams; the caller attaches it, for
    // example by passing getRoot() to setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDealers2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for building LayoutParams and never for attaching, because
    // attaching is left to the addView below; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_dealers_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDealers2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Sixteen lookups run in declaration order, and the first null one breaks out with id still
    // set to it; e.g. if the three radio buttons resolve but btnSearch does not, the later lookups
    // never run and the message names btnSearch. A view found under an id but of the wrong type
    // fails earlier, with ClassCastException on the assignment.
    missingId: {
      id = R.id.btnAll;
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
      SegmentedGroup segmentedGroup = ViewBindings.findChildViewById(rootView, id);
      if (segmentedGroup == null) {
        break missingId;
      }

      // The field is named slidingLayout, but the resource id is sliding_layout, so renaming the
      // id in the layout must be matched here rather than in the field name.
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

      // The root is cast without a check, so bind accepts only a tree whose root is a
      // LinearLayout; any other root type fails with ClassCastException.
      return new ActivityDealers2Binding((LinearLayout) rootView, btnAll, btnClosest, btnLastViewed,
          btnSearch, contentArea, editSearch, imgArrowDown, imgDropdown, listView, rowDropdown,
          rowSearch, segmentedGroup, slidingLayout, txtDropdown, txtMessage, txtNothingFound);
    }
    // getResourceName gives the package:type/name form of id, which identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
