/*
 * Gives typed access to the views of the fragment_market_check_edit layout, whose root is a
 * LinearLayout. Both inflate overloads create the layout detached, add it to the given parent if
 * asked, and hand the root to bind. bind finds each child by ID in a fixed order and stops at the
 * first one that is missing, throwing a NullPointerException that names it, so an instance exists
 * only when every view was found. The view with ID loader is wrapped in its own LoaderViewBinding,
 * and the private constructor sets every field once.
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

public final class FragmentMarketCheckEditBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given, so it is the same object
   * as linearLayout.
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
   * Not found by ID: bind assigns the root view here, so this field and getRoot() return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Holds a nested binding built by LoaderViewBinding.bind over the view with ID loader, not the
   * raw view.
   */
  @NonNull
  public final LoaderViewBinding loader;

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

  /**
   * SwitchButton comes from the imported com.kyleduo library rather than from the framework
   * widgets.
   */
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

  /**
   * The four view-prefixed fields are typed as plain View, so callers must cast to use anything
   * beyond View methods.
   */
  @NonNull
  public final View viewDatePicker;

  @NonNull
  public final View viewFollow;

  @NonNull
  public final View viewFollowMessage;

  @NonNull
  public final View viewReminder;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument it
   * looked up by ID.
   */
  private FragmentMarketCheckEditBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
      @NonNull RecyclerView checkinCustomFields, @NonNull FrameLayout contentArea,
      @NonNull EditText editFollowUpNotes, @NonNull LinearLayout linearLayout,
      @NonNull LoaderViewBinding loader, @NonNull TableRow rowDatePicker,
      @NonNull TableRow rowFollow, @NonNull LinearLayout rowFollowMessage,
      @NonNull TableRow rowReminder, @NonNull NestedScrollView scrollView,
      @NonNull SwitchButton switchFollow, @NonNull SwitchButton switchReminder,
      @NonNull TableLayout tableAttachments, @NonNull TextView txtAttachments,
      @NonNull TextView txtDate, @NonNull TextView txtDateValue, @NonNull TextView txtFollow,
      @NonNull TextView txtFollowNote, @NonNull TextView txtMessage, @NonNull TextView txtReminder,
      @NonNull TextView txtSelectAttachment, @NonNull View viewDatePicker,
      @NonNull View viewFollow, @NonNull View viewFollowMessage, @NonNull View viewReminder) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.checkinCustomFields = checkinCustomFields;
    this.contentArea = contentArea;
    this.editFollowUpNotes = editFollowUpNotes;
    this.linearLayout = linearLayout;
    this.loader = loader;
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): the result is not attached anywhere, and the
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentMarketCheckEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketCheckEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root rather than parent;
    // passing parent still lets it create layout params suited to that parent.
    View root = inflater.inflate(R.layout.fragment_market_check_edit, parent, false);
    // Attaching is done by hand instead; if attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * ViewBindings.findChildViewById searches the children of rootView, and the casts require
   * rootView to be a LinearLayout; any other type ends in ClassCastException.
   */
  @NonNull
  public static FragmentMarketCheckEditBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // id is set before every lookup so that after a break it holds exactly the failed ID; for
    // example, if btnDelete is found but checkinCustomFields is not, the exception names
    // checkinCustomFields and no later lookups run.
    missingId: {
      id = R.id.btnDelete;
      // findChildViewById is generic, so the view is cast to the variable's type at assignment; a
      // view of another class under this ID fails with ClassCastException rather than being
      // treated as missing.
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

      // The root itself is used here with no lookup or null check, and id still holds the
      // editFollowUpNotes value, which is never reported because this step cannot break.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The loader view is found as a plain View first and then wrapped; any exception from
      // LoaderViewBinding.bind propagates from here unchanged.
      LoaderViewBinding binding_loader = LoaderViewBinding.bind(loader);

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

      // Reached only when every lookup succeeded; the root is cast again for the rootView
      // parameter, so rootView and linearLayout hold the same object.
      return new FragmentMarketCheckEditBinding((LinearLayout) rootView, btnDelete,
          checkinCustomFields, contentArea, editFollowUpNotes, linearLayout, binding_loader,
          rowDatePicker, rowFollow, rowFollowMessage, rowReminder, scrollView, switchFollow,
          switchReminder, tableAttachments, txtAttachments, txtDate, txtDateValue, txtFollow,
          txtFollowNote, txtMessage, txtReminder, txtSelectAttachment, viewDatePicker, viewFollow,
          viewFollowMessage, viewReminder);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract of bind; callers must treat a
    // layout that lacks any of these IDs as an error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
