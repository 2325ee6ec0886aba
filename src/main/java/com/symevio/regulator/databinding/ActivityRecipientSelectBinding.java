/*
 * Binds the activity_recipient_select layout, exposing fourteen views found by id plus the
 * LinearLayout root. No public field aliases the root, so all fourteen ids must exist below it.
 * The inflate overloads create the tree and pass it to bind. bind checks the ids in field order
 * and throws a NullPointerException naming the first absent one; otherwise it constructs the
 * binding in one step.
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

import info.hoang8f.android.segmented.SegmentedGroup;

public final class ActivityRecipientSelectBinding implements ViewBinding {
  /**
   * Reached only through getRoot; bind takes it by casting its argument, with no id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * One of three RadioButton fields. Each must be a RadioButton in the layout, or the typed
   * assignment in bind throws ClassCastException.
   */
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
  public final ImageView imgDropdown;

  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout rowDropdown;

  @NonNull
  public final LinearLayout rowSearch;

  /**
   * Of type SegmentedGroup from the info.hoang8f segmented library. bind assigns the view with
   * this id to that type, so the layout must declare that widget or a subclass.
   */
  @NonNull
  public final SegmentedGroup segmentedGroup;

  @NonNull
  public final TextView txtDropdown;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtNothingFound;

  /**
   * Private; bind is the only caller and supplies fourteen non-null children plus the root.
   */
  private ActivityRecipientSelectBinding(@NonNull LinearLayout rootView, @NonNull RadioButton btnAll,
      @NonNull RadioButton btnClosest, @NonNull RadioButton btnLastViewed,
      @NonNull ImageView btnSearch, @NonNull FrameLayout contentArea, @NonNull EditText editSearch,
      @NonNull ImageView imgDropdown, @NonNull LoadMoreListView listView,
      @NonNull LinearLayout rowDropdown, @NonNull LinearLayout rowSearch,
      @NonNull SegmentedGroup segmentedGroup, @NonNull TextView txtDropdown,
      @NonNull TextView txtMessage, @NonNull TextView txtNothingFound) {
    this.rootView = rootView;
    this.btnAll = btnAll;
    this.btnClosest = btnClosest;
    this.btnLastViewed = btnLastViewed;
    this.btnSearch = btnSearch;
    this.contentArea = contentArea;
    this.editSearch = editSearch;
    this.imgDropdown = imgDropdown;
    this.listView = listView;
    this.rowDropdown = rowDropdown;
    this.rowSearch = rowSearch;
    this.segmentedGroup = segmentedGroup;
    this.txtDropdown = txtDropdown;
    this.txtMessage = txtMessage;
    this.txtNothingFound = txtNothingFound;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false): no parent, nothing attached.
   */
  @NonNull
  public static ActivityRecipientSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipientSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the layout's root as the returned view, which bind needs;
    // with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.activity_recipient_select, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException
      // before any binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecipientSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // Fourteen lookups, none of them optional; a break from any of them leaves id at that lookup's
    // value.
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

      // The root cast happens only here, after every lookup, so a root of the wrong type surfaces
      // as ClassCastException only when all children were found.
      return new ActivityRecipientSelectBinding((LinearLayout) rootView, btnAll, btnClosest,
          btnLastViewed, btnSearch, contentArea, editSearch, imgDropdown, listView, rowDropdown,
          rowSearch, segmentedGroup, txtDropdown, txtMessage, txtNothingFound);
    }
    // Example: if segmentedGroup is missing, the lookups for btnAll through rowSearch succeed, the
    // eleventh breaks, and the message names R.id.segmentedGroup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
