/*
 * Holds typed references to the views of the new check-in layout, so callers read fields instead
 * of repeating id lookups. Either inflate overload inflates R.layout.activity_new_checkin and
 * passes its root to bind. bind looks up each id in a fixed order and builds an instance only when
 * every lookup succeeds; otherwise it throws a NullPointerException naming the first absent id.
 * The root must be a LinearLayout, and it is exposed both through getRoot() and as the
 * linearLayout field.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Instances come only from bind, because the constructor is private. Every field is final and set
 * once there, so a binding always refers to the views of the single root it was built from.
 */
public final class ActivityNewCheckinBinding implements ViewBinding {
  /**
   * Same object as the linearLayout field; returned by getRoot().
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
  public final EditText editFollowUpNotes;

  /**
   * Not found by id: bind sets this to the root view cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TableRow rowDatePicker;

  @NonNull
  public final TableRow rowFollow;

  @NonNull
  public final LinearLayout rowFollowMessage;

  @NonNull
  public final TableRow rowReminder;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SwitchButton switchFollow;

  @NonNull
  public final SwitchButton switchReminder;

  @NonNull
  public final TableLayout tableAttachments;

  @NonNull
  public final TextView txtAttachments;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDateValue;

  @NonNull
  public final TextView txtFollow;

  @NonNull
  public final TextView txtFollowNote;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtReminder;

  @NonNull
  public final TextView txtSelectAttachment;

  @NonNull
  public final View viewDatePicker;

  @NonNull
  public final View viewFollow;

  @NonNull
  public final View viewFollowMessage;

  @NonNull
  public final View viewReminder;

  /**
   * Receives views that bind has already checked to be non-null, in the same order as the fields,
   * and only stores them.
   */
  private ActivityNewCheckinBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull RecyclerView checkinCustomFields, @NonNull FrameLayout contentArea,
      @NonNull EditText editFollowUpNotes, @NonNull LinearLayout linearLayout,
      @NonNull TableRow rowDatePicker, @NonNull TableRow rowFollow,
      @NonNull LinearLayout rowFollowMessage, @NonNull TableRow rowReminder,
      @NonNull NestedScrollView scrollView, @NonNull SwitchButton switchFollow,
      @NonNull SwitchButton switchReminder, @NonNull TableLayout tableAttachments,
      @NonNull TextView txtAttachments, @NonNull TextView txtDate, @NonNull TextView txtDateValue,
      @NonNull TextView txtFollow, @NonNull TextView txtFollowNote, @NonNull TextView txtMessage,
      @NonNull TextView txtReminder, @NonNull TextView txtSelectAttachment,
      @NonNull View viewDatePicker, @NonNull View viewFollow, @NonNull View viewFollowMessage,
      @NonNull View viewReminder) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.checkinCustomFields = checkinCustomFields;
    this.contentArea = contentArea;
    this.editFollowUpNotes = editFollowUpNotes;
    this.linearLayout = linearLayout;
    this.rowDatePicker = rowDatePicker;
    this.rowFollow = rowFollow;
    this.rowFollowMessage = rowFollowMessage;
    this.rowReminder = rowReminder;
    this.scrollView = scrollView;
    this.switchFollow = switchFollow;
    this.switchReminder = switchReminder;
    this.tableAttachments = tableAttachments;
    this.txtAttachments = txtAttachments;
    this.txtDate = txtDate;
    this.txtDateValue = txtDateValue;
    this.txtFollow = txtFollow;
    this.txtFollowNote = txtFollowNote;
    this.txtMessage = txtMessage;
    this.txtReminder = txtReminder;
    this.txtSelectAttachment = txtSelectAttachment;
    this.viewDatePicker = viewDatePicker;
    this.viewFollow = viewFollow;
    this.viewFollowMessage = viewFollowMessage;
    this.viewReminder = viewReminder;
  }

  /**
   * Returns the view passed to bind, not a looked-up child.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNewCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because inflating with true would return the
    // parent instead of the layout root. The parent, when given, is still used to build the root's
    // layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_new_checkin, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if an id is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityNewCheckinBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids are checked in this order. For example, if btnDelete and txtDate are both absent, the
      // exception names only btnDelete.
      id = R.id.btnDelete;
      // The id is looked up under rootView. A view of the wrong type under this id fails the
      // assignment with ClassCastException, not with the missing-view message.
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

      id = R.id.editFollowUpNotes;
      EditText editFollowUpNotes = ViewBindings.findChildViewById(rootView, id);
      if (editFollowUpNotes == null) {
        break missingId;
      }

      // Uses the root itself with no lookup. If rootView is not a LinearLayout this throws
      // ClassCastException, but only after the four lookups above have succeeded.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.rowDatePicker;
      TableRow rowDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (rowDatePicker == null) {
        break missingId;
      }

      id = R.id.rowFollow;
      TableRow rowFollow = ViewBindings.findChildViewById(rootView, id);
      if (rowFollow == null) {
        break missingId;
      }

      id = R.id.rowFollowMessage;
      LinearLayout rowFollowMessage = ViewBindings.findChildViewById(rootView, id);
      if (rowFollowMessage == null) {
        break missingId;
      }

      id = R.id.rowReminder;
      TableRow rowReminder = ViewBindings.findChildViewById(rootView, id);
      if (rowReminder == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.switchFollow;
      SwitchButton switchFollow = ViewBindings.findChildViewById(rootView, id);
      if (switchFollow == null) {
        break missingId;
      }

      id = R.id.switchReminder;
      SwitchButton switchReminder = ViewBindings.findChildViewById(rootView, id);
      if (switchReminder == null) {
        break missingId;
      }

      id = R.id.tableAttachments;
      TableLayout tableAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableAttachments == null) {
        break missingId;
      }

      id = R.id.txtAttachments;
      TextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachments == null) {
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

      id = R.id.txtFollow;
      TextView txtFollow = ViewBindings.findChildViewById(rootView, id);
      if (txtFollow == null) {
        break missingId;
      }

      id = R.id.txtFollowNote;
      TextView txtFollowNote = ViewBindings.findChildViewById(rootView, id);
      if (txtFollowNote == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtReminder;
      TextView txtReminder = ViewBindings.findChildViewById(rootView, id);
      if (txtReminder == null) {
        break missingId;
      }

      id = R.id.txtSelectAttachment;
      TextView txtSelectAttachment = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAttachment == null) {
        break missingId;
      }

      id = R.id.viewDatePicker;
      View viewDatePicker = ViewBindings.findChildViewById(rootView, id);
      if (viewDatePicker == null) {
        break missingId;
      }

      id = R.id.viewFollow;
      View viewFollow = ViewBindings.findChildViewById(rootView, id);
      if (viewFollow == null) {
        break missingId;
      }

      id = R.id.viewFollowMessage;
      View viewFollowMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewFollowMessage == null) {
        break missingId;
      }

      id = R.id.viewReminder;
      View viewReminder = ViewBindings.findChildViewById(rootView, id);
      if (viewReminder == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, so rootView and linearLayout refer to the
      // same view.
      return new ActivityNewCheckinBinding((LinearLayout) rootView, btnDelete, checkinCustomFields,
          contentArea, editFollowUpNotes, linearLayout, rowDatePicker, rowFollow, rowFollowMessage,
          rowReminder, scrollView, switchFollow, switchReminder, tableAttachments, txtAttachments,
          txtDate, txtDateValue, txtFollow, txtFollowNote, txtMessage, txtReminder,
          txtSelectAttachment, viewDatePicker, viewFollow, viewFollowMessage, viewReminder);
    }
    // getResourceName returns the full form, e.g. "com.symevio.regulator:id/txtDate" when
    // txtDate is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so a caller never receives a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
