/*
 * Gives callers one object holding the twenty required children of the
 * fragment_market_check_details layout. These include a delete button, a RecyclerView, an
 * attachments table, pairs of label and value texts, and a nested LoaderViewBinding for an
 * included layout. Both inflate overloads build the root and end in bind, and bind can also be
 * called on a root inflated elsewhere. bind walks the ids in a fixed order and binds the included
 * layout as soon as its root is found. It returns only when every view is present, and otherwise
 * throws naming the first missing id. The layout root must be a FrameLayout rather than a
 * LinearLayout.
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

public final class FragmentMarketCheckDetailsBinding implements ViewBinding {
  /**
   * Top view of this layout, a FrameLayout. getRoot returns it with that type, and bind searches
   * for every field beneath it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final RecyclerView checkinCustomFields;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ImageView imgMap;

  /**
   * Not a single view but the binding object of the layout included under the loader id. Its own
   * views are reached through this field's members.
   */
  @NonNull
  public final LoaderViewBinding loader;

  /**
   * Declared as a plain View, so bind only checks that something with this id exists and places no
   * type requirement on it.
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
   * Also a plain View found by the id named view; as with rowReminder, any view type is accepted.
   */
  @NonNull
  public final View view;

  private FragmentMarketCheckDetailsBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnDelete, @NonNull RecyclerView checkinCustomFields,
      @NonNull LinearLayout content, @NonNull ImageView imgMap, @NonNull LoaderViewBinding loader,
      @NonNull View rowReminder, @NonNull NestedScrollView scrollView,
      @NonNull LoadingWheel spinner, @NonNull TableLayout tableAttachments,
      @NonNull TextView txtDate, @NonNull TextView txtDateValue, @NonNull TextView txtForced,
      @NonNull TextView txtImages, @NonNull TextView txtNotes, @NonNull TextView txtNotesValue,
      @NonNull TextView txtReminder, @NonNull TextView txtReminderValue,
      @NonNull TextView txtUser, @NonNull TextView txtUserValue, @NonNull View view) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.checkinCustomFields = checkinCustomFields;
    this.content = content;
    this.imgMap = imgMap;
    this.loader = loader;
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
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketCheckDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflate: with no parent there are no container layout params and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketCheckDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater must not attach here, because with attachToRoot true it would return the parent
    // instead of this layout's root, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.fragment_market_check_details, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true makes addView throw a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketCheckDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id the exception reports. If both btnDelete and txtUser are
      // missing, the message names btnDelete, because it is checked first.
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

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.imgMap;
      ImageView imgMap = ViewBindings.findChildViewById(rootView, id);
      if (imgMap == null) {
        break missingId;
      }

      id = R.id.loader;
      // Looks up the included layout's root as a plain View. If it is absent, the search stops
      // here like any other missing view.
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      // The included layout is bound right away, before the remaining ids are checked. Anything
      // this call throws therefore surfaces ahead of a missing rowReminder or a later view.
      LoaderViewBinding binding_loader = LoaderViewBinding.bind(loader);

      id = R.id.rowReminder;
      // Only existence is checked, because the field type is plain View.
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
      // Last required view. Passing this check means all twenty lookups succeeded.
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Passes the nested LoaderViewBinding, not the raw loader view, into the loader field. If
      // the layout root is not a FrameLayout, the cast throws ClassCastException.
      return new FragmentMarketCheckDetailsBinding((FrameLayout) rootView, btnDelete,
          checkinCustomFields, content, imgMap, binding_loader, rowReminder, scrollView, spinner,
          tableAttachments, txtDate, txtDateValue, txtForced, txtImages, txtNotes, txtNotesValue,
          txtReminder, txtReminderValue, txtUser, txtUserValue, view);
    }
    // Maps the id saved at the failing step to its package:id/entry resource name so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
