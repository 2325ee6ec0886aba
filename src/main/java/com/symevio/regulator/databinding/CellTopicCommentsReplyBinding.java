/*
 * Holds typed references to the views of the cell_topic_comments_reply layout, whose root is a
 * LinearLayout. It also covers a CardView and a SwipeLayout from the daimajia swipe library. The
 * two inflate overloads inflate the layout and then call bind. A caller that already has the
 * inflated view calls bind directly. bind resolves twenty-four children by id in a fixed order and
 * builds the binding only when every one is present. Otherwise it throws, naming the first id that
 * was missing.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class CellTopicCommentsReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final ImageView btnQuote;

  @NonNull
  public final ImageView btnTick;

  /**
   * Looked up with the id card_view, so the field name and the layout id differ in spelling.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout frameQuote;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgQuote;

  @NonNull
  public final ImageView imgTopicActions;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ListView lvCommentAttachments;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  /**
   * Typed as the library SwipeLayout, so the view with this id in the layout must be that class or
   * a subclass.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtID;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtQuoteAuthor;

  @NonNull
  public final TextView txtQuoteDate;

  @NonNull
  public final TextView txtQuoteID;

  @NonNull
  public final TextView txtQuoteText;

  @NonNull
  public final TextView txtText;

  /**
   * Private so that only bind creates instances, after confirming every argument is non-null.
   */
  private CellTopicCommentsReplyBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull ImageView btnQuote, @NonNull ImageView btnTick,
      @NonNull CardView cardView, @NonNull LinearLayout frameQuote, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgQuote, @NonNull ImageView imgTopicActions,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull ListView lvCommentAttachments, @NonNull LoadingWheel spinner,
      @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout, @NonNull TableRow tableRow,
      @NonNull TextView txtDate, @NonNull TextView txtID, @NonNull TextView txtName,
      @NonNull TextView txtQuoteAuthor, @NonNull TextView txtQuoteDate,
      @NonNull TextView txtQuoteID, @NonNull TextView txtQuoteText, @NonNull TextView txtText) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnQuote = btnQuote;
    this.btnTick = btnTick;
    this.cardView = cardView;
    this.frameQuote = frameQuote;
    this.imgAvatar = imgAvatar;
    this.imgQuote = imgQuote;
    this.imgTopicActions = imgTopicActions;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.lvCommentAttachments = lvCommentAttachments;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.tableRow = tableRow;
    this.txtDate = txtDate;
    this.txtID = txtID;
    this.txtName = txtName;
    this.txtQuoteAuthor = txtQuoteAuthor;
    this.txtQuoteDate = txtQuoteDate;
    this.txtQuoteID = txtQuoteID;
    this.txtQuoteText = txtQuoteText;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTopicCommentsReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTopicCommentsReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is this layout's root. When
    // requested, attaching happens in the next step.
    View root = inflater.inflate(R.layout.cell_topic_comments_reply, parent, false);
    // A null parent with attachToParent true fails here with a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTopicCommentsReplyBinding bind(@NonNull View rootView) {
    // Records the id being resolved, so the error after the block names the exact view that
    // failed.
    int id;
    // The first null lookup leaves this block early. Later ids are not tried, so only one missing
    // view is ever reported.
    missingId: {
      id = R.id.btnDelete;
      // Searches only the descendants of rootView. A match of the wrong class throws
      // ClassCastException at this assignment.
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnQuote;
      ImageView btnQuote = ViewBindings.findChildViewById(rootView, id);
      if (btnQuote == null) {
        break missingId;
      }

      id = R.id.btnTick;
      ImageView btnTick = ViewBindings.findChildViewById(rootView, id);
      if (btnTick == null) {
        break missingId;
      }

      // The only lookup here whose resource id is in snake case; renaming it in the layout changes
      // this R constant.
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameQuote;
      LinearLayout frameQuote = ViewBindings.findChildViewById(rootView, id);
      if (frameQuote == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgQuote;
      ImageView imgQuote = ViewBindings.findChildViewById(rootView, id);
      if (imgQuote == null) {
        break missingId;
      }

      id = R.id.imgTopicActions;
      ImageView imgTopicActions = ViewBindings.findChildViewById(rootView, id);
      if (imgTopicActions == null) {
        break missingId;
      }

      // Unlike the main-with-reply binding, this linearLayout is a child found by id, so a layout
      // without it fails bind.
      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.lvCommentAttachments;
      ListView lvCommentAttachments = ViewBindings.findChildViewById(rootView, id);
      if (lvCommentAttachments == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipeFrame;
      FrameLayout swipeFrame = ViewBindings.findChildViewById(rootView, id);
      if (swipeFrame == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tableRow;
      TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtID;
      TextView txtID = ViewBindings.findChildViewById(rootView, id);
      if (txtID == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtQuoteAuthor;
      TextView txtQuoteAuthor = ViewBindings.findChildViewById(rootView, id);
      if (txtQuoteAuthor == null) {
        break missingId;
      }

      id = R.id.txtQuoteDate;
      TextView txtQuoteDate = ViewBindings.findChildViewById(rootView, id);
      if (txtQuoteDate == null) {
        break missingId;
      }

      id = R.id.txtQuoteID;
      TextView txtQuoteID = ViewBindings.findChildViewById(rootView, id);
      if (txtQuoteID == null) {
        break missingId;
      }

      id = R.id.txtQuoteText;
      TextView txtQuoteText = ViewBindings.findChildViewById(rootView, id);
      if (txtQuoteText == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      // Direct cast of the root; a root that is not a LinearLayout throws ClassCastException here,
      // after all lookups have succeeded.
      return new CellTopicCommentsReplyBinding((LinearLayout) rootView, btnDelete, btnEdit,
          btnQuote, btnTick, cardView, frameQuote, imgAvatar, imgQuote, imgTopicActions,
          linearLayout, linearLayout2, lvCommentAttachments, spinner, swipeFrame, swipeLayout,
          tableRow, txtDate, txtID, txtName, txtQuoteAuthor, txtQuoteDate, txtQuoteID, txtQuoteText,
          txtText);
    }
    // Runs only after a break. getResourceName converts the numeric id into a readable
    // package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
