/*
 * Gives typed access to the views of the activity_file_share layout. Both inflate overloads build
 * the view tree and pass its root to bind. bind finds thirteen child views by id, uses the root
 * itself as llLayout, and hands them all to the private constructor. Because bind is the only
 * caller of that constructor, every field is set once and is non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityFileShareBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts it to LinearLayout, so a layout with another root type fails
   * with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAddRecipient;

  @NonNull
  public final Button btnLink;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editComment;

  @NonNull
  public final EditText editRecipient;

  /**
   * Not looked up by id: bind assigns the root itself, so this is the same object that getRoot
   * returns.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final ListView lvAttachments;

  @NonNull
  public final ListView lvPreviousRecipients;

  @NonNull
  public final ListView lvRecipients;

  @NonNull
  public final TextView txtComment;

  @NonNull
  public final TextView txtPrevious;

  @NonNull
  public final TextView txtRecipients;

  @NonNull
  public final TextView txtTitle;

  private ActivityFileShareBinding(@NonNull LinearLayout rootView, @NonNull Button btnAddRecipient,
      @NonNull Button btnLink, @NonNull Button btnShare, @NonNull FrameLayout contentArea,
      @NonNull EditText editComment, @NonNull EditText editRecipient,
      @NonNull LinearLayout llLayout, @NonNull ListView lvAttachments,
      @NonNull ListView lvPreviousRecipients, @NonNull ListView lvRecipients,
      @NonNull TextView txtComment, @NonNull TextView txtPrevious, @NonNull TextView txtRecipients,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnAddRecipient = btnAddRecipient;
    this.btnLink = btnLink;
    this.btnShare = btnShare;
    this.contentArea = contentArea;
    this.editComment = editComment;
    this.editRecipient = editRecipient;
    this.llLayout = llLayout;
    this.lvAttachments = lvAttachments;
    this.lvPreviousRecipients = lvPreviousRecipients;
    this.lvRecipients = lvRecipients;
    this.txtComment = txtComment;
    this.txtPrevious = txtPrevious;
    this.txtRecipients = txtRecipients;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no container layout params and stays detached
   * until the caller adds getRoot somewhere.
   */
  @NonNull
  public static ActivityFileShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater so that the new root, not the parent, comes back; parent
   * is still given so the root's layout params fit that container. If attachToParent is true,
   * parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static ActivityFileShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_file_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks views up in a fixed order and stops at the first missing one, so that order decides
   * which id the error names: if btnLink and txtTitle are both absent, only btnLink is reported. A
   * view found under the right id but of another class throws ClassCastException at its
   * assignment, because the generic result is cast to the declared type.
   */
  @NonNull
  public static ActivityFileShareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break jumps past this labeled block to the error code below; the return at its end is the
    // only normal way out.
    missingId: {
      id = R.id.btnAddRecipient;
      Button btnAddRecipient = ViewBindings.findChildViewById(rootView, id);
      if (btnAddRecipient == null) {
        break missingId;
      }

      id = R.id.btnLink;
      Button btnLink = ViewBindings.findChildViewById(rootView, id);
      if (btnLink == null) {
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

      id = R.id.editComment;
      EditText editComment = ViewBindings.findChildViewById(rootView, id);
      if (editComment == null) {
        break missingId;
      }

      id = R.id.editRecipient;
      EditText editRecipient = ViewBindings.findChildViewById(rootView, id);
      if (editRecipient == null) {
        break missingId;
      }

      // No id is set for this step, so a root of the wrong type raises ClassCastException rather
      // than the missing-view error.
      LinearLayout llLayout = (LinearLayout) rootView;

      id = R.id.lvAttachments;
      ListView lvAttachments = ViewBindings.findChildViewById(rootView, id);
      if (lvAttachments == null) {
        break missingId;
      }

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

      id = R.id.txtComment;
      TextView txtComment = ViewBindings.findChildViewById(rootView, id);
      if (txtComment == null) {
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

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new ActivityFileShareBinding((LinearLayout) rootView, btnAddRecipient, btnLink,
          btnShare, contentArea, editComment, editRecipient, llLayout, lvAttachments,
          lvPreviousRecipients, lvRecipients, txtComment, txtPrevious, txtRecipients, txtTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
