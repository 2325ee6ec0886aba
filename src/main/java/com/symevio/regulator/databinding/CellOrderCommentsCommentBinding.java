/*
 * Gives typed access to every view in the cell_order_comments_comment layout, including the
 * attachment ListView, the SwipeLayout, the reply row and the quote views. Calls to inflate build
 * the tree and pass it to bind. bind runs 26 child lookups in a fixed order and aborts on the
 * first miss with a NullPointerException naming that id. Only when all lookups succeed does it
 * call the private constructor, which copies each view into a public final field. The root
 * LinearLayout serves both getRoot and the public linearLayout field.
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

/**
 * All fields are final and assigned once in the constructor, so an instance keeps pointing at the
 * views it was built from. It does not re-query the tree if views are later added or removed.
 */
public final class CellOrderCommentsCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final ImageView btnQuote;

  @NonNull
  public final ImageView btnReply;

  @NonNull
  public final ImageView btnSetSolution;

  /**
   * Found under the resource id card_view, not cardView. Renaming either the id or the field
   * leaves the other name unchanged.
   */
  @NonNull
  public final CardView cardView;

  /**
   * Typed as LinearLayout, so the view with id frameQuote in the layout must be a LinearLayout.
   * Otherwise the typed lookup in bind fails when the result is assigned.
   */
  @NonNull
  public final LinearLayout frameQuote;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgQuote;

  @NonNull
  public final ImageView imgTopicActions;

  /**
   * Not a separate child: this is the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  /**
   * A distinct view from linearLayout2. Both are looked up by their own ids in bind.
   */
  @NonNull
  public final LinearLayout linearLayout21;

  @NonNull
  public final ListView lvCommentAttachments;

  @NonNull
  public final TableRow rowReplies;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  /**
   * This comes from the swipe library imported above, so the view with id swipeLayout in the
   * layout must be that class or a subclass.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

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
  public final TextView txtReplies;

  @NonNull
  public final TextView txtText;

  /**
   * Takes 28 arguments: the root plus 27 views. Many of them share a type: eleven TextViews, seven
   * ImageViews and four LinearLayouts. An argument passed in the wrong position compiles but
   * wires, for example, txtQuoteID where txtQuoteDate belongs. Keep this parameter list, the field
   * assignments and the call in bind in the same order.
   */
  private CellOrderCommentsCommentBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnDelete,
      @NonNull ImageView btnEdit, @NonNull ImageView btnQuote, @NonNull ImageView btnReply,
      @NonNull ImageView btnSetSolution, @NonNull CardView cardView, @NonNull LinearLayout frameQuote,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgQuote, @NonNull ImageView imgTopicActions,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
      @NonNull LinearLayout linearLayout21, @NonNull ListView lvCommentAttachments,
      @NonNull TableRow rowReplies, @NonNull LoadingWheel spinner, @NonNull FrameLayout swipeFrame,
      @NonNull SwipeLayout swipeLayout, @NonNull TextView txtDate, @NonNull TextView txtID,
      @NonNull TextView txtName, @NonNull TextView txtQuoteAuthor, @NonNull TextView txtQuoteDate,
      @NonNull TextView txtQuoteID, @NonNull TextView txtQuoteText, @NonNull TextView txtReplies,
      @NonNull TextView txtText) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnQuote = btnQuote;
    this.btnReply = btnReply;
    this.btnSetSolution = btnSetSolution;
    this.cardView = cardView;
    this.frameQuote = frameQuote;
    this.imgAvatar = imgAvatar;
    this.imgQuote = imgQuote;
    this.imgTopicActions = imgTopicActions;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout21 = linearLayout21;
    this.lvCommentAttachments = lvCommentAttachments;
    this.rowReplies = rowReplies;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.txtDate = txtDate;
    this.txtID = txtID;
    this.txtName = txtName;
    this.txtQuoteAuthor = txtQuoteAuthor;
    this.txtQuoteDate = txtQuoteDate;
    this.txtQuoteID = txtQuoteID;
    this.txtQuoteText = txtQuoteText;
    this.txtReplies = txtReplies;
    this.txtText = txtText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout object as the public linearLayout field.
    return rootView;
  }

  @NonNull
  public static CellOrderCommentsCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellOrderCommentsCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so that `root` is the layout's own root. Attaching, when
    // asked for, happens in the next step. If attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.cell_order_comments_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellOrderCommentsCommentBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each lookup records its id in `id` first, and a null result breaks out to
    // the error path below with that id still set.
    missingId: {
      id = R.id.btnDelete;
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

      id = R.id.btnReply;
      ImageView btnReply = ViewBindings.findChildViewById(rootView, id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.btnSetSolution;
      ImageView btnSetSolution = ViewBindings.findChildViewById(rootView, id);
      if (btnSetSolution == null) {
        break missingId;
      }

      // The id here is card_view, while the field and local variable are named cardView.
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

      // The root is cast directly, because findChildViewById searches only descendants and would
      // not find the root's own id. The cast needs no null check, but it throws ClassCastException
      // if the root is not a LinearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout21;
      LinearLayout linearLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout21 == null) {
        break missingId;
      }

      id = R.id.lvCommentAttachments;
      ListView lvCommentAttachments = ViewBindings.findChildViewById(rootView, id);
      if (lvCommentAttachments == null) {
        break missingId;
      }

      id = R.id.rowReplies;
      TableRow rowReplies = ViewBindings.findChildViewById(rootView, id);
      if (rowReplies == null) {
        break missingId;
      }

      // The id is R.id.spinner, a name the other cell bindings in this package also look up inside
      // their own layouts.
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

      id = R.id.txtReplies;
      TextView txtReplies = ViewBindings.findChildViewById(rootView, id);
      if (txtReplies == null) {
        break missingId;
      }

      id = R.id.txtText;
      TextView txtText = ViewBindings.findChildViewById(rootView, id);
      if (txtText == null) {
        break missingId;
      }

      // Only reached after all 26 lookups returned non-null. rootView and linearLayout are passed
      // as the same object.
      return new CellOrderCommentsCommentBinding((LinearLayout) rootView, btnDelete, btnEdit,
          btnQuote, btnReply, btnSetSolution, cardView, frameQuote, imgAvatar, imgQuote,
          imgTopicActions, linearLayout, linearLayout2, linearLayout21, lvCommentAttachments,
          rowReplies, spinner, swipeFrame, swipeLayout, txtDate, txtID, txtName, txtQuoteAuthor,
          txtQuoteDate, txtQuoteID, txtQuoteText, txtReplies, txtText);
    }
    // Resolves the failing numeric id to a readable name for the message. For example, if
    // txtQuoteID and txtText were both missing, the 22 lookups before txtQuoteID would succeed.
    // The message would then end in "id/txtQuoteID", and txtText would never be looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
