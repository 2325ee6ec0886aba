/*
 * Turns the check-in screen's layout into a typed object that holds one reference to each of its
 * named child views. The first inflate overload passes to the second, which inflates the layout
 * resource, attaches the result to a parent if asked, and then calls bind. bind looks up every
 * child by id in a fixed order. It builds the object only when all of them are found, and
 * otherwise throws an exception that names the first id it could not find. After construction
 * nothing in the object changes, and callers reach the whole tree through getRoot.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

/**
 * Each instance comes from bind, because the constructor is private, so by the time a caller holds
 * one, every field has been set once to a view found under the same root.
 */
public final class ActivityCheckinBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, typed as the LinearLayout that bind casts the
   * root to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final RecyclerView checkinCustomFields;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final ImageView imgMap;

  /**
   * Typed as a plain View, so callers get only View methods on it unless they cast it themselves.
   */
  @NonNull
  public final View rowReminder;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TableLayout tableAttachments;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDateValue;

  @NonNull
  public final TextView txtForced;

  @NonNull
  public final TextView txtImages;

  @NonNull
  public final TextView txtNotes;

  @NonNull
  public final TextView txtNotesValue;

  @NonNull
  public final TextView txtReminder;

  @NonNull
  public final TextView txtReminderValue;

  @NonNull
  public final TextView txtUser;

  @NonNull
  public final TextView txtUserValue;

  /**
   * bind fills this from its local view_; the field and the local point to the same view.
   */
  @NonNull
  public final View view;

  /**
   * Only stores its arguments and does no lookup or check, so bind alone guarantees they are
   * non-null and in this parameter order.
   */
  private ActivityCheckinBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull RecyclerView checkinCustomFields, @NonNull FrameLayout contentArea,
      @NonNull ImageView imgMap, @NonNull View rowReminder, @NonNull NestedScrollView scrollView,
      @NonNull LoadingWheel spinner, @NonNull TableLayout tableAttachments,
      @NonNull TextView txtDate, @NonNull TextView txtDateValue, @NonNull TextView txtForced,
      @NonNull TextView txtImages, @NonNull TextView txtNotes, @NonNull TextView txtNotesValue,
      @NonNull TextView txtReminder, @NonNull TextView txtReminderValue,
      @NonNull TextView txtUser, @NonNull TextView txtUserValue, @NonNull View view) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.checkinCustomFields = checkinCustomFields;
    this.contentArea = contentArea;
    this.imgMap = imgMap;
    this.rowReminder = rowReminder;
    this.scrollView = scrollView;
    this.spinner = spinner;
    this.tableAttachments = tableAttachments;
    this.txtDate = txtDate;
    this.txtDateValue = txtDateValue;
    this.txtForced = txtForced;
    this.txtImages = txtImages;
    this.txtNotes = txtNotes;
    this.txtNotesValue = txtNotesValue;
    this.txtReminder = txtReminder;
    this.txtReminderValue = txtReminderValue;
    this.txtUser = txtUser;
    this.txtUserValue = txtUserValue;
    this.view = view;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, so the whole bound tree can be shown or
    // attached through it.
    return rootView;
  }

  @NonNull
  public static ActivityCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed in with attachToRoot false so that the inflater can build the root's
    // layout params from it without adding the root yet; the add happens explicitly below.
    View root = inflater.inflate(R.layout.activity_checkin, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckinBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break from this block skips the construction and lands on the throw, with id still holding
    // the id of the view that was not found.
    missingId: {
      // Lookups run in this order, so if several views are absent, only the first of them in this
      // order is reported.
      id = R.id.btnDelete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.checkinCustomFields;
      RecyclerView checkinCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (checkinCustomFields == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.imgMap;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.rowReminder;
      View rowReminder = ViewBindings.findChildViewById(rootView, id);
      if (rowReminder == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.tableAttachments;
      TableLayout tableAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableAttachments == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDateValue;
      TextView txtDateValue = ViewBindings.findChildViewById(rootView, id);
      if (txtDateValue == null) {
        break missingId;
      }

      id = R.id.txtForced;
      TextView txtForced = ViewBindings.findChildViewById(rootView, id);
      if (txtForced == null) {
        break missingId;
      }

      id = R.id.txtImages;
      TextView txtImages = ViewBindings.findChildViewById(rootView, id);
      if (txtImages == null) {
        break missingId;
      }

      id = R.id.txtNotes;
      TextView txtNotes = ViewBindings.findChildViewById(rootView, id);
      if (txtNotes == null) {
        break missingId;
      }

      id = R.id.txtNotesValue;
      TextView txtNotesValue = ViewBindings.findChildViewById(rootView, id);
      if (txtNotesValue == null) {
        break missingId;
      }

      id = R.id.txtReminder;
      TextView txtReminder = ViewBindings.findChildViewById(rootView, id);
      if (txtReminder == null) {
        break missingId;
      }

      id = R.id.txtReminderValue;
      TextView txtReminderValue = ViewBindings.findChildViewById(rootView, id);
      if (txtReminderValue == null) {
        break missingId;
      }

      id = R.id.txtUser;
      TextView txtUser = ViewBindings.findChildViewById(rootView, id);
      if (txtUser == null) {
        break missingId;
      }

      id = R.id.txtUserValue;
      TextView txtUserValue = ViewBindings.findChildViewById(rootView, id);
      if (txtUserValue == null) {
        break missingId;
      }

      id = R.id.view;
      // Named view_ so that it does not clash with the view field.
      View view_ = ViewBindings.findChildViewById(rootView, id);
      if (view_ == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the root must itself be a LinearLayout,
      // or this cast throws a ClassCastException.
      return new ActivityCheckinBinding((LinearLayout) rootView, btnDelete, checkinCustomFields,
          contentArea, imgMap, rowReminder, scrollView, spinner, tableAttachments, txtDate,
          txtDateValue, txtForced, txtImages, txtNotes, txtNotesValue, txtReminder,
          txtReminderValue, txtUser, txtUserValue, view_);
    }
    // If btnDelete is found but checkinCustomFields is not, id still equals
    // R.id.checkinCustomFields, and the name of the form package:id/checkinCustomFields goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning a partly filled binding, so no caller ever sees a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
