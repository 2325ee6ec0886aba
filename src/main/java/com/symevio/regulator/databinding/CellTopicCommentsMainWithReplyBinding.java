/*
 * Holds typed references to the views of the cell_topic_comments_main_with_reply layout, whose
 * root is a LinearLayout. Callers either inflate the layout through one of the two inflate
 * overloads or pass an already inflated view to bind. Both paths end in bind, which looks up each
 * required child by id and hands them all to the private constructor. The fields are final, so a
 * binding stays tied to the one view tree it was built from. If any required child is absent, bind
 * throws instead of returning a partial binding.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.EditTextV2;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellTopicCommentsMainWithReplyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditTextV2 editCommentText;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final FrameLayout frameSolution;

  @NonNull
  public final ImageView fullScreen;

  @NonNull
  public final ImageView imgAttachmentAdd;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgSolutionActions;

  @NonNull
  public final ImageView imgTopicActions;

  @NonNull
  public final LinearLayout linearAddReply;

  /**
   * Not found by id: bind assigns the root view itself here, so this field and getRoot() return
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView lvTopicAttachments;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  @NonNull
  public final TableLayout tableCommentAttachments;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView txtPostedIn;

  @NonNull
  public final TextView txtSave;

  @NonNull
  public final TextView txtSolution;

  @NonNull
  public final TextView txtTopicId;

  @NonNull
  public final TextView txtTopicInfo;

  @NonNull
  public final TextView txtTopicText;

  @NonNull
  public final TextView txtTopicTitle;

  /**
   * Private so that instances come only from bind, which has already checked every view argument
   * for null.
   */
  private CellTopicCommentsMainWithReplyBinding(@NonNull LinearLayout rootView,
      @NonNull EditTextV2 editCommentText, @NonNull FrameLayout frame,
      @NonNull FrameLayout frameSolution, @NonNull ImageView fullScreen,
      @NonNull ImageView imgAttachmentAdd, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgSolutionActions, @NonNull ImageView imgTopicActions,
      @NonNull LinearLayout linearAddReply, @NonNull LinearLayout linearLayout,
      @NonNull ListView lvTopicAttachments, @NonNull LoadingWheel spinner,
      @NonNull FrameLayout swipeFrame, @NonNull TableLayout tableCommentAttachments,
      @NonNull TextView textView7, @NonNull TextView txtPostedIn, @NonNull TextView txtSave,
      @NonNull TextView txtSolution, @NonNull TextView txtTopicId, @NonNull TextView txtTopicInfo,
      @NonNull TextView txtTopicText, @NonNull TextView txtTopicTitle) {
    this.rootView = rootView;
    this.editCommentText = editCommentText;
    this.frame = frame;
    this.frameSolution = frameSolution;
    this.fullScreen = fullScreen;
    this.imgAttachmentAdd = imgAttachmentAdd;
    this.imgAvatar = imgAvatar;
    this.imgSolutionActions = imgSolutionActions;
    this.imgTopicActions = imgTopicActions;
    this.linearAddReply = linearAddReply;
    this.linearLayout = linearLayout;
    this.lvTopicAttachments = lvTopicAttachments;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.tableCommentAttachments = tableCommentAttachments;
    this.textView7 = textView7;
    this.txtPostedIn = txtPostedIn;
    this.txtSave = txtSave;
    this.txtSolution = txtSolution;
    this.txtTopicId = txtTopicId;
    this.txtTopicInfo = txtTopicInfo;
    this.txtTopicText = txtTopicText;
    this.txtTopicTitle = txtTopicTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellTopicCommentsMainWithReplyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellTopicCommentsMainWithReplyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params suited to it. Attaching is
    // always false here and done by hand below, so bind receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.cell_topic_comments_main_with_reply, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellTopicCommentsMainWithReplyBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the view that was
    // not found.
    int id;
    // Each lookup breaks out of this labeled block on its first null result. Reaching the return
    // at the end means all twenty-one lookups found their view.
    missingId: {
      id = R.id.editCommentText;
      // findChildViewById searches below rootView, not rootView itself. The result takes the
      // declared type through the generic return, so a view with this id but a different class
      // fails with ClassCastException rather than the missing-view error.
      EditTextV2 editCommentText = ViewBindings.findChildViewById(rootView, id);
      if (editCommentText == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.frameSolution;
      FrameLayout frameSolution = ViewBindings.findChildViewById(rootView, id);
      if (frameSolution == null) {
        break missingId;
      }

      id = R.id.fullScreen;
      ImageView fullScreen = ViewBindings.findChildViewById(rootView, id);
      if (fullScreen == null) {
        break missingId;
      }

      id = R.id.imgAttachmentAdd;
      ImageView imgAttachmentAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachmentAdd == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgSolutionActions;
      ImageView imgSolutionActions = ViewBindings.findChildViewById(rootView, id);
      if (imgSolutionActions == null) {
        break missingId;
      }

      id = R.id.imgTopicActions;
      ImageView imgTopicActions = ViewBindings.findChildViewById(rootView, id);
      if (imgTopicActions == null) {
        break missingId;
      }

      id = R.id.linearAddReply;
      LinearLayout linearAddReply = ViewBindings.findChildViewById(rootView, id);
      if (linearAddReply == null) {
        break missingId;
      }

      // A direct cast with no null check: if the inflated root is not a LinearLayout, this throws
      // ClassCastException before the remaining lookups run.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.lvTopicAttachments;
      ListView lvTopicAttachments = ViewBindings.findChildViewById(rootView, id);
      if (lvTopicAttachments == null) {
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

      id = R.id.tableCommentAttachments;
      TableLayout tableCommentAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableCommentAttachments == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.txtPostedIn;
      TextView txtPostedIn = ViewBindings.findChildViewById(rootView, id);
      if (txtPostedIn == null) {
        break missingId;
      }

      id = R.id.txtSave;
      TextView txtSave = ViewBindings.findChildViewById(rootView, id);
      if (txtSave == null) {
        break missingId;
      }

      id = R.id.txtSolution;
      TextView txtSolution = ViewBindings.findChildViewById(rootView, id);
      if (txtSolution == null) {
        break missingId;
      }

      id = R.id.txtTopicId;
      TextView txtTopicId = ViewBindings.findChildViewById(rootView, id);
      if (txtTopicId == null) {
        break missingId;
      }

      id = R.id.txtTopicInfo;
      TextView txtTopicInfo = ViewBindings.findChildViewById(rootView, id);
      if (txtTopicInfo == null) {
        break missingId;
      }

      id = R.id.txtTopicText;
      TextView txtTopicText = ViewBindings.findChildViewById(rootView, id);
      if (txtTopicText == null) {
        break missingId;
      }

      id = R.id.txtTopicTitle;
      TextView txtTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTopicTitle == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so one object fills both rootView and
      // linearLayout.
      return new CellTopicCommentsMainWithReplyBinding((LinearLayout) rootView, editCommentText,
          frame, frameSolution, fullScreen, imgAttachmentAdd, imgAvatar, imgSolutionActions,
          imgTopicActions, linearAddReply, linearLayout, lvTopicAttachments, spinner, swipeFrame,
          tableCommentAttachments, textView7, txtPostedIn, txtSave, txtSolution, txtTopicId,
          txtTopicInfo, txtTopicText, txtTopicTitle);
    }
    // Reached only through a break. getResourceName turns the failing numeric id into its full
    // resource name, in the form package:id/txtSave, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent view surfaces as the same NullPointerException type, whether the caller went
    // through inflate or bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
