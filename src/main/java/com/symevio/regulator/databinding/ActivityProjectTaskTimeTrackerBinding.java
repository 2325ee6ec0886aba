/*
 * Wraps the view tree of the activity_project_task_time_tracker layout and exposes fourteen of its
 * views as typed final fields, so callers reach them without their own id lookups. Both inflate
 * overloads end in bind. The short one passes no parent and no attach. The long one inflates the
 * layout, adds it to the parent when asked, then binds the result. bind resolves every required id
 * below the root before construction, so a returned binding never holds a null view, and one
 * absent view aborts with a NullPointerException naming its id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class ActivityProjectTaskTimeTrackerBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is the same object as frameLayout, since bind
   * fills both from one cast of its argument.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnTaskApprove;

  @NonNull
  public final Button btnTaskUniversal;

  @NonNull
  public final LinearLayout denyMessageLayout;

  @NonNull
  public final EditText editDenyMessage;

  /**
   * Not found by id: it aliases the root view itself, so it always equals what getRoot returns.
   */
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final LoadMoreListView listView;

  @NonNull
  public final LinearLayout llFooter;

  @NonNull
  public final TableRow rowActions;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final LinearLayout taskApprovalsLayout;

  @NonNull
  public final TextView txtDenyMessage;

  @NonNull
  public final TextView txtNoTimeTracker;

  @NonNull
  public final TextView txtTotal;

  @NonNull
  public final TextView txtTotalValue;

  /**
   * Private, so every instance comes through bind, which has already checked each child argument
   * for null; the constructor only stores the references.
   */
  private ActivityProjectTaskTimeTrackerBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnTaskApprove, @NonNull Button btnTaskUniversal,
      @NonNull LinearLayout denyMessageLayout, @NonNull EditText editDenyMessage,
      @NonNull FrameLayout frameLayout, @NonNull LoadMoreListView listView,
      @NonNull LinearLayout llFooter, @NonNull TableRow rowActions, @NonNull LoadingWheel spinner,
      @NonNull LinearLayout taskApprovalsLayout, @NonNull TextView txtDenyMessage,
      @NonNull TextView txtNoTimeTracker, @NonNull TextView txtTotal,
      @NonNull TextView txtTotalValue) {
    this.rootView = rootView;
    this.btnTaskApprove = btnTaskApprove;
    this.btnTaskUniversal = btnTaskUniversal;
    this.denyMessageLayout = denyMessageLayout;
    this.editDenyMessage = editDenyMessage;
    this.frameLayout = frameLayout;
    this.listView = listView;
    this.llFooter = llFooter;
    this.rowActions = rowActions;
    this.spinner = spinner;
    this.taskApprovalsLayout = taskApprovalsLayout;
    this.txtDenyMessage = txtDenyMessage;
    this.txtNoTimeTracker = txtNoTimeTracker;
    this.txtTotal = txtTotal;
    this.txtTotalValue = txtTotalValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the returned root has no parent and nothing is
   * attached.
   */
  @NonNull
  public static ActivityProjectTaskTimeTrackerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent is honoured by addView after inflation rather than by the inflater, so bind
   * always receives the layout's own root. When attachToParent is true, parent must be non-null or
   * addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityProjectTaskTimeTrackerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for the root from
    // that parent without adding it yet.
    View root = inflater.inflate(R.layout.activity_project_task_time_tracker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a FrameLayout root carrying all thirteen looked-up ids. Lookups run in field order and
   * the first null stops the rest, so only that id is reported even when several are absent.
   */
  @NonNull
  public static ActivityProjectTaskTimeTrackerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A break from this labelled block skips the return and lands on the throw, with id still
    // holding the value set for the lookup that failed.
    missingId: {
      id = R.id.btnTaskApprove;
      Button btnTaskApprove = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskApprove == null) {
        break missingId;
      }

      id = R.id.btnTaskUniversal;
      Button btnTaskUniversal = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskUniversal == null) {
        break missingId;
      }

      id = R.id.denyMessageLayout;
      LinearLayout denyMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (denyMessageLayout == null) {
        break missingId;
      }

      id = R.id.editDenyMessage;
      EditText editDenyMessage = ViewBindings.findChildViewById(rootView, id);
      if (editDenyMessage == null) {
        break missingId;
      }

      // The root gets no lookup. This cast throws ClassCastException if rootView is not a
      // FrameLayout, though only after the four lookups above have succeeded.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.listView;
      LoadMoreListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.llFooter;
      LinearLayout llFooter = ViewBindings.findChildViewById(rootView, id);
      if (llFooter == null) {
        break missingId;
      }

      id = R.id.rowActions;
      TableRow rowActions = ViewBindings.findChildViewById(rootView, id);
      if (rowActions == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.taskApprovalsLayout;
      LinearLayout taskApprovalsLayout = ViewBindings.findChildViewById(rootView, id);
      if (taskApprovalsLayout == null) {
        break missingId;
      }

      id = R.id.txtDenyMessage;
      TextView txtDenyMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtDenyMessage == null) {
        break missingId;
      }

      id = R.id.txtNoTimeTracker;
      TextView txtNoTimeTracker = ViewBindings.findChildViewById(rootView, id);
      if (txtNoTimeTracker == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      id = R.id.txtTotalValue;
      TextView txtTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalValue == null) {
        break missingId;
      }

      return new ActivityProjectTaskTimeTrackerBinding((FrameLayout) rootView, btnTaskApprove,
          btnTaskUniversal, denyMessageLayout, editDenyMessage, frameLayout, listView, llFooter,
          rowActions, spinner, taskApprovalsLayout, txtDenyMessage, txtNoTimeTracker, txtTotal,
          txtTotalValue);
    }
    // Example: if txtTotal is absent, id equals R.id.txtTotal and getResourceName yields a name of
    // the form package:id/txtTotal, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
