/*
 * Binds the views of the activity_order_comment_new layout to typed final fields so callers can
 * reach them without repeated lookups. inflate builds the view tree from the layout and hands its
 * root to bind. bind finds each required child by id, wraps the comment, loader and suggestions
 * views in their own binding classes, and passes everything to the private constructor. A missing
 * view stops bind with a NullPointerException that names it, and getRoot returns the root
 * RelativeLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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

/**
 * Instances can only be created through bind, because the constructor is private; every field is
 * final and is set once there.
 */
public final class ActivityOrderCommentNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the binding built over the comment view rather than the View itself.
   */
  @NonNull
  public final CellOrderCommentsCommentBinding comment;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editBody;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LoaderViewBinding loader;

  /**
   * Holds the same object as the root; bind casts the root into this field instead of finding a
   * child by id.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LayoutSuggestionsBinding suggestions;

  @NonNull
  public final TableLayout tableAttachments;

  @NonNull
  public final TableRow tableSelectAttachment;

  @NonNull
  public final TextView txtAttachments;

  @NonNull
  public final TextView txtSelectAttachment;

  private ActivityOrderCommentNewBinding(@NonNull RelativeLayout rootView,
      @NonNull CellOrderCommentsCommentBinding comment, @NonNull FrameLayout contentArea,
      @NonNull EditText editBody, @NonNull LinearLayout llContent, @NonNull LoaderViewBinding loader,
      @NonNull RelativeLayout relativeLayout, @NonNull ScrollView scrollView,
      @NonNull LayoutSuggestionsBinding suggestions, @NonNull TableLayout tableAttachments,
      @NonNull TableRow tableSelectAttachment, @NonNull TextView txtAttachments,
      @NonNull TextView txtSelectAttachment) {
    this.rootView = rootView;
    this.comment = comment;
    this.contentArea = contentArea;
    this.editBody = editBody;
    this.llContent = llContent;
    this.loader = loader;
    this.relativeLayout = relativeLayout;
    this.scrollView = scrollView;
    this.suggestions = suggestions;
    this.tableAttachments = tableAttachments;
    this.tableSelectAttachment = tableSelectAttachment;
    this.txtAttachments = txtAttachments;
    this.txtSelectAttachment = txtSelectAttachment;
  }

  /**
   * Required by ViewBinding; returns the outermost view that bind received, typed as
   * RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root gets no layout params from a container.
   */
  @NonNull
  public static ActivityOrderCommentNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOrderCommentNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the root is always inflated against
    // parent's layout params but is attached only on request, by the addView below.
    View root = inflater.inflate(R.layout.activity_order_comment_new, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOrderCommentNewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below; only a run
    // where every lookup succeeds reaches the return inside it.
    missingId: {
      id = R.id.comment;
      View comment = ViewBindings.findChildViewById(rootView, id);
      // Lookups run in a fixed order and stop at the first null, so only the first missing view is
      // named; e.g. if contentArea and loader are both absent, the message names contentArea.
      if (comment == null) {
        break missingId;
      }
      // The found view is wrapped by its own binding class at once, before the next lookup runs.
      CellOrderCommentsCommentBinding binding_comment = CellOrderCommentsCommentBinding.bind(comment);

      id = R.id.contentArea;
      // findChildViewById is generic, so the declared type decides the cast; a view of another
      // type under this id throws ClassCastException here rather than the missing-view error.
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = R.id.editBody;
      EditText editBody = ViewBindings.findChildViewById(rootView, id);
      if (editBody == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.loader;
      View loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }
      LoaderViewBinding binding_loader = LoaderViewBinding.bind(loader);

      // The root is taken by a cast, not a lookup, so id is left unchanged; a root that is not a
      // RelativeLayout throws ClassCastException.
      RelativeLayout relativeLayout = (RelativeLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.suggestions;
      View suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }
      LayoutSuggestionsBinding binding_suggestions = LayoutSuggestionsBinding.bind(suggestions);

      id = R.id.tableAttachments;
      TableLayout tableAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableAttachments == null) {
        break missingId;
      }

      id = R.id.tableSelectAttachment;
      TableRow tableSelectAttachment = ViewBindings.findChildViewById(rootView, id);
      if (tableSelectAttachment == null) {
        break missingId;
      }

      id = R.id.txtAttachments;
      TextView txtAttachments = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachments == null) {
        break missingId;
      }

      id = R.id.txtSelectAttachment;
      TextView txtSelectAttachment = ViewBindings.findChildViewById(rootView, id);
      if (txtSelectAttachment == null) {
        break missingId;
      }

      // The root is cast again for the private rootView field, so rootView and relativeLayout end
      // up holding the same object.
      return new ActivityOrderCommentNewBinding((RelativeLayout) rootView, binding_comment,
          contentArea, editBody, llContent, binding_loader, relativeLayout, scrollView,
          binding_suggestions, tableAttachments, tableSelectAttachment, txtAttachments,
          txtSelectAttachment);
    }
    // getResourceName gives the full name for the message, e.g.
    // "com.symevio.regulator:id/editBody".
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined to the resource name, e.g. "Missing required view
    // with ID: com.symevio.regulator:id/loader".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
