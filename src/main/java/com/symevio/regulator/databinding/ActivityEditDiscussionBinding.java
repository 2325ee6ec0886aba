/*
 * Binds the views of the activity_edit_discussion layout to typed final fields: two EditTextV2
 * inputs, three SwitchButton toggles, table rows, labels and a plain View. The inflate overloads
 * build the tree and give its root to bind. bind fetches each required view by id under that root
 * and leaves at the first missing one, keeping its id; otherwise it hands all of them to the
 * private constructor. The root RelativeLayout is held privately, returned by getRoot, and also
 * stored as relativeLayout. Every field is final, so a binding stays tied to the one tree it was
 * built from.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.EditTextV2;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Implements ViewBinding so code typed against the interface can get the root through getRoot.
 */
public final class ActivityEditDiscussionBinding implements ViewBinding {
@NonNull
private final RelativeLayout rootView;

@NonNull
public final EditTextV2 editBody;

@NonNull
public final EditTextV2 editSubject;

/**
 * Same object as rootView; bind takes it from the root by a cast, not from a lookup.
 */
@NonNull
public final RelativeLayout relativeLayout;

@NonNull
public final TableRow rowDatePicker;

@NonNull
public final TableRow rowParentSelect;

@NonNull
public final ScrollView scrollView;

/**
 * SwitchButton comes from an external library; bind only checks that a view with this id exists
 * and can be cast to this type.
 */
@NonNull
public final SwitchButton switchAllowComments;

@NonNull
public final SwitchButton switchPinPostToTop;

@NonNull
public final SwitchButton switchPinToTop;

@NonNull
public final TableLayout tableAttachments;

@NonNull
public final TextView txtAllowComments;

@NonNull
public final TextView txtAttachments;

@NonNull
public final TextView txtBody;

@NonNull
public final TextView txtDate;

@NonNull
public final TextView txtDateValue;

@NonNull
public final TextView txtParent;

@NonNull
public final TextView txtParentValue;

@NonNull
public final TextView txtPinPostToTop;

@NonNull
public final TextView txtPinToTop;

@NonNull
public final TextView txtSelectAttachment;

@NonNull
public final TextView txtSubject;

/**
 * Declared as a plain View, so a widget of any class with the viewDatePicker id satisfies the
 * lookup.
 */
@NonNull
public final View viewDatePicker;

private ActivityEditDiscussionBinding(@NonNull RelativeLayout rootView,
    @NonNull EditTextV2 editBody, @NonNull EditTextV2 editSubject,
    @NonNull RelativeLayout relativeLayout, @NonNull TableRow rowDatePicker,
    @NonNull TableRow rowParentSelect, @NonNull ScrollView scrollView,
    @NonNull SwitchButton switchAllowComments, @NonNull SwitchButton switchPinPostToTop,
    @NonNull SwitchButton switchPinToTop, @NonNull TableLayout tableAttachments,
    @NonNull TextView txtAllowComments, @NonNull TextView txtAttachments, @NonNull TextView txtBody,
    @NonNull TextView txtDate, @NonNull TextView txtDateValue, @NonNull TextView txtParent,
    @NonNull TextView txtParentValue, @NonNull TextView txtPinPostToTop,
    @NonNull TextView txtPinToTop, @NonNull TextView txtSelectAttachment,
    @NonNull TextView txtSubject, @NonNull View viewDatePicker) {
  this.rootView = rootView;
  this.editBody = editBody;
  this.editSubject = editSubject;
  this.relativeLayout = relativeLayout;
  this.rowDatePicker = rowDatePicker;
  this.rowParentSelect = rowParentSelect;
  this.scrollView = scrollView;
  this.switchAllowComments = switchAllowComments;
  this.switchPinPostToTop = switchPinPostToTop;
  this.switchPinToTop = switchPinToTop;
  this.tableAttachments = tableAttachments;
  this.txtAllowComments = txtAllowComments;
  this.txtAttachments = txtAttachments;
  this.txtBody = txtBody;
  this.txtDate = txtDate;
  this.txtDateValue = txtDateValue;
  this.txtParent = txtParent;
  this.txtParentValue = txtParentValue;
  this.txtPinPostToTop = txtPinPostToTop;
  this.txtPinToTop = txtPinToTop;
  this.txtSelectAttachment = txtSelectAttachment;
  this.txtSubject = txtSubject;
  this.viewDatePicker = viewDatePicker;
}

@Override
@NonNull
public RelativeLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityEditDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
  // Null parent and no attaching: the root's layout_* attributes get no layout params from a
  // parent.
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityEditDiscussionBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The third argument is fixed at false so the call returns the layout root, which bind casts to
  // RelativeLayout; with true the inflater would return parent, not the root that bind expects.
  View root = inflater.inflate(R.layout.activity_edit_discussion, parent, false);
  if (attachToParent) {
    // A true attachToParent with a null parent throws NullPointerException here.
    parent.addView(root);
  }
  return bind(root);
}

/**
 * rootView must be this layout's root RelativeLayout, since it is cast itself and only its
 * descendants are searched.
 */
@NonNull
public static ActivityEditDiscussionBinding bind(@NonNull View rootView) {
  // Breaks out with the id of the first missing view.
  int id;
  // The return sits inside the block, so falling out of it means a break has left id naming the
  // missing view.
  missingId: {
    // Setting id before the lookup keeps it accurate for the error path below.
    id = R.id.editBody;
    EditTextV2 editBody = ViewBindings.findChildViewById(rootView, id);
    if (editBody == null) {
      break missingId;
    }

    id = R.id.editSubject;
    EditTextV2 editSubject = ViewBindings.findChildViewById(rootView, id);
    if (editSubject == null) {
      break missingId;
    }

    // The root is cast rather than looked up because findChildViewById skips rootView itself; a
    // root of another class throws ClassCastException here, once editBody and editSubject have
    // been found.
    RelativeLayout relativeLayout = (RelativeLayout) rootView;

    id = R.id.rowDatePicker;
    TableRow rowDatePicker = ViewBindings.findChildViewById(rootView, id);
    if (rowDatePicker == null) {
      break missingId;
    }

    id = R.id.rowParentSelect;
    TableRow rowParentSelect = ViewBindings.findChildViewById(rootView, id);
    if (rowParentSelect == null) {
      break missingId;
    }

    id = R.id.scrollView;
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
    if (scrollView == null) {
      break missingId;
    }

    id = R.id.switchAllowComments;
    // Each lookup's result is cast to the type of its local, so a view with this id but of another
    // class throws ClassCastException rather than breaking.
    SwitchButton switchAllowComments = ViewBindings.findChildViewById(rootView, id);
    if (switchAllowComments == null) {
      break missingId;
    }

    id = R.id.switchPinPostToTop;
    SwitchButton switchPinPostToTop = ViewBindings.findChildViewById(rootView, id);
    if (switchPinPostToTop == null) {
      break missingId;
    }

    id = R.id.switchPinToTop;
    SwitchButton switchPinToTop = ViewBindings.findChildViewById(rootView, id);
    if (switchPinToTop == null) {
      break missingId;
    }

    id = R.id.tableAttachments;
    TableLayout tableAttachments = ViewBindings.findChildViewById(rootView, id);
    if (tableAttachments == null) {
      break missingId;
    }

    id = R.id.txtAllowComments;
    TextView txtAllowComments = ViewBindings.findChildViewById(rootView, id);
    if (txtAllowComments == null) {
      break missingId;
    }

    id = R.id.txtAttachments;
    TextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
    if (txtAttachments == null) {
      break missingId;
    }

    id = R.id.txtBody;
    TextView txtBody = ViewBindings.findChildViewById(rootView, id);
    if (txtBody == null) {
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

    id = R.id.txtParent;
    TextView txtParent = ViewBindings.findChildViewById(rootView, id);
    if (txtParent == null) {
      break missingId;
    }

    id = R.id.txtParentValue;
    TextView txtParentValue = ViewBindings.findChildViewById(rootView, id);
    if (txtParentValue == null) {
      break missingId;
    }

    id = R.id.txtPinPostToTop;
    TextView txtPinPostToTop = ViewBindings.findChildViewById(rootView, id);
    if (txtPinPostToTop == null) {
      break missingId;
    }

    id = R.id.txtPinToTop;
    TextView txtPinToTop = ViewBindings.findChildViewById(rootView, id);
    if (txtPinToTop == null) {
      break missingId;
    }

    id = R.id.txtSelectAttachment;
    TextView txtSelectAttachment = ViewBindings.findChildViewById(rootView, id);
    if (txtSelectAttachment == null) {
      break missingId;
    }

    id = R.id.txtSubject;
    TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
    if (txtSubject == null) {
      break missingId;
    }

    id = R.id.viewDatePicker;
    View viewDatePicker = ViewBindings.findChildViewById(rootView, id);
    if (viewDatePicker == null) {
      break missingId;
    }

    // rootView is passed both as the root and, through relativeLayout, as a public field, so the
    // two references are one object.
    return new ActivityEditDiscussionBinding((RelativeLayout) rootView, editBody, editSubject,
        relativeLayout, rowDatePicker, rowParentSelect, scrollView, switchAllowComments,
        switchPinPostToTop, switchPinToTop, tableAttachments, txtAllowComments, txtAttachments,
        txtBody, txtDate, txtDateValue, txtParent, txtParentValue, txtPinPostToTop, txtPinToTop,
        txtSelectAttachment, txtSubject, viewDatePicker);
  }
  // Example: with switchPinToTop absent, the break leaves id at R.id.switchPinToTop and the
  // message ends with a name like id/switchPinToTop; views found before it are discarded.
  String missingId = rootView.getResources().getResourceName(id);
  // Failing here keeps a missing view from surfacing later as a null field.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
