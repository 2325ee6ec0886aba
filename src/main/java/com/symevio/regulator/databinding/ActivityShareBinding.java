/*
 * Binds the activity_share layout, whose root is a LinearLayout, to sixteen typed view fields:
 * three EditTexts, two ListViews, a ListViewV2, two Buttons, an ImageView, a FrameLayout, two
 * LinearLayouts (one of them the root) and four TextViews. inflate builds the root and hands it to
 * bind. bind resolves each child in field-name order, reuses the root as llLayout, and throws a
 * NullPointerException for the first child it cannot find. Every reference is final and set once,
 * so a binding stays tied to the view tree it was built from.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.ListViewV2;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListViewV2 attachmentList;

  @NonNull
  public final Button btnAddRecipient;

  /**
   * btnRemove is declared as an ImageView, not as a Button like the other btn fields, matching the
   * type bind looks up. Casting it to Button throws ClassCastException.
   */
  @NonNull
  public final ImageView btnRemove;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editBody;

  @NonNull
  public final EditText editRecipient;

  @NonNull
  public final EditText editSubject;

  /**
   * llLayout is the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ListView lvPreviousRecipients;

  @NonNull
  public final ListView lvRecipients;

  @NonNull
  public final LinearLayout moreRecioients;

  @NonNull
  public final TextView txtBody;

  @NonNull
  public final TextView txtPrevious;

  @NonNull
  public final TextView txtRecipients;

  @NonNull
  public final TextView txtSubject;

  /**
   * The arguments are positional and many share a type: three EditTexts, four TextViews, two
   * ListViews and two LinearLayouts. Reordering parameters here, or in the call at the end of
   * bind, still compiles but wires views to the wrong fields.
   */
  private ActivityShareBinding(@NonNull LinearLayout rootView,
      @NonNull ListViewV2 attachmentList, @NonNull Button btnAddRecipient,
      @NonNull ImageView btnRemove, @NonNull Button btnShare, @NonNull FrameLayout contentArea,
      @NonNull EditText editBody, @NonNull EditText editRecipient, @NonNull EditText editSubject,
      @NonNull LinearLayout llLayout, @NonNull ListView lvPreviousRecipients,
      @NonNull ListView lvRecipients, @NonNull LinearLayout moreRecioients,
      @NonNull TextView txtBody, @NonNull TextView txtPrevious, @NonNull TextView txtRecipients,
      @NonNull TextView txtSubject) {
    this.rootView = rootView;
    this.attachmentList = attachmentList;
    this.btnAddRecipient = btnAddRecipient;
    this.btnRemove = btnRemove;
    this.btnShare = btnShare;
    this.contentArea = contentArea;
    this.editBody = editBody;
    this.editRecipient = editRecipient;
    this.editSubject = editSubject;
    this.llLayout = llLayout;
    this.lvPreviousRecipients = lvPreviousRecipients;
    this.lvRecipients = lvRecipients;
    this.moreRecioients = moreRecioients;
    this.txtBody = txtBody;
    this.txtPrevious = txtPrevious;
    this.txtRecipients = txtRecipients;
    this.txtSubject = txtSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the LinearLayout root that bind casts. If
    // attachToParent is true, the root is added on the next line, so a null parent throws there.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    int id;
    // Each of the fifteen child lookups sets id first. For example, if only lvRecipients is
    // missing, the checks from attachmentList through lvPreviousRecipients pass, the break fires
    // at lvRecipients, and the message names that id.
    missingId: {
      id = R.id.attachmentList;
      ListViewV2 attachmentList = ViewBindings.findChildViewById(rootView, id);
      if (attachmentList == null) {
        break missingId;
      }

      id = R.id.btnAddRecipient;
      Button btnAddRecipient = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRecipient == null) {
        break missingId;
      }

      id = R.id.btnRemove;
      ImageView btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.btnShare;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editBody;
      EditText editBody = ViewBindings.findChildViewById(rootView, id);
      if (editBody == null) {
        break missingId;
      }

      id = R.id.editRecipient;
      EditText editRecipient = ViewBindings.findChildViewById(rootView, id);
      if (editRecipient == null) {
        break missingId;
      }

      id = R.id.editSubject;
      EditText editSubject = ViewBindings.findChildViewById(rootView, id);
      if (editSubject == null) {
        break missingId;
      }

      // llLayout needs no lookup because findChildViewById only visits descendants, so the root
      // itself is cast instead. A root that is not a LinearLayout throws ClassCastException here,
      // after the first eight lookups have succeeded.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.lvPreviousRecipients;
      ListView lvPreviousRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lvPreviousRecipients == null) {
        break missingId;
      }

      id = R.id.lvRecipients;
      ListView lvRecipients = ViewBindings.findChildViewById(rootView, id);
      if (lvRecipients == null) {
        break missingId;
      }

      id = R.id.moreRecioients;
      LinearLayout moreRecioients = ViewBindings.findChildViewById(rootView, id);
      if (moreRecioients == null) {
        break missingId;
      }

      id = R.id.txtBody;
      TextView txtBody = ViewBindings.findChildViewById(rootView, id);
      if (txtBody == null) {
        break missingId;
      }

      id = R.id.txtPrevious;
      TextView txtPrevious = ViewBindings.findChildViewById(rootView, id);
      if (txtPrevious == null) {
        break missingId;
      }

      id = R.id.txtRecipients;
      TextView txtRecipients = ViewBindings.findChildViewById(rootView, id);
      if (txtRecipients == null) {
        break missingId;
      }

      id = R.id.txtSubject;
      TextView txtSubject = ViewBindings.findChildViewById(rootView, id);
      if (txtSubject == null) {
        break missingId;
      }

      return new ActivityShareBinding((LinearLayout) rootView, attachmentList, btnAddRecipient,
          btnRemove, btnShare, contentArea, editBody, editRecipient, editSubject, llLayout,
          lvPreviousRecipients, lvRecipients, moreRecioients, txtBody, txtPrevious, txtRecipients,
          txtSubject);
    }
    // This code is reached only through a break, so id always holds the id whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
