/*
 * Binds the activity_project_comments_new layout to final fields: a root RelativeLayout with ten
 * views found by id, plus the root itself exposed again as linearLayout. inflate builds the view
 * tree and passes its root to bind. bind looks up the views in a fixed order, stops at the first
 * missing one and reports it by resource name in a NullPointerException. When all are found, bind
 * calls the private constructor; every field holds a plain View subtype, and no nested binding
 * classes are built.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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

public final class ActivityProjectCommentsNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final EditText editBody;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPrevious;

  /**
   * Holds the root RelativeLayout itself; bind casts the root into this field rather than finding
   * a child by id.
   */
  @NonNull
  public final RelativeLayout linearLayout;

  @NonNull
  public final TableRow rowSuggestions;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TableLayout tableAttachments;

  /**
   * Declared as a plain TextView; bind casts whatever view has the textSwitcher id to TextView.
   */
  @NonNull
  public final TextView textSwitcher;

  @NonNull
  public final TextView txtAttachments;

  @NonNull
  public final TextView txtSelectAttachment;

  /**
   * Takes the root and the found views in the order that bind collects them; code outside this
   * class must go through bind or inflate.
   */
  private ActivityProjectCommentsNewBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull EditText editBody, @NonNull ImageView imgNext,
      @NonNull ImageView imgPrevious, @NonNull RelativeLayout linearLayout,
      @NonNull TableRow rowSuggestions, @NonNull ScrollView scrollView,
      @NonNull TableLayout tableAttachments, @NonNull TextView textSwitcher,
      @NonNull TextView txtAttachments, @NonNull TextView txtSelectAttachment) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.editBody = editBody;
    this.imgNext = imgNext;
    this.imgPrevious = imgPrevious;
    this.linearLayout = linearLayout;
    this.rowSuggestions = rowSuggestions;
    this.scrollView = scrollView;
    this.tableAttachments = tableAttachments;
    this.textSwitcher = textSwitcher;
    this.txtAttachments = txtAttachments;
    this.txtSelectAttachment = txtSelectAttachment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectCommentsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, which leaves the root without a
    // container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectCommentsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; with attachToParent true the root is added
    // below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_project_comments_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectCommentsNewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Any break jumps past the return to the throw after the block, with id holding the id whose
    // lookup failed.
    missingId: {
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

      id = R.id.imgNext;
      // imgNext and imgPrevious are looked up separately, and if either is missing the whole bind
      // fails.
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgPrevious;
      ImageView imgPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevious == null) {
        break missingId;
      }

      // The cast uses no id, so id still holds R.id.imgPrevious at this point; a root that is not
      // a RelativeLayout throws ClassCastException instead of the missing-view error.
      RelativeLayout linearLayout = (RelativeLayout) rootView;

      id = R.id.rowSuggestions;
      TableRow rowSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rowSuggestions == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tableAttachments;
      TableLayout tableAttachments = ViewBindings.findChildViewById(rootView, id);
      if (tableAttachments == null) {
        break missingId;
      }

      id = R.id.textSwitcher;
      // A view under this id that is not a TextView fails the cast on assignment with
      // ClassCastException.
      TextView textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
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

      // rootView and linearLayout receive the same object, because both come from casting the
      // given root.
      return new ActivityProjectCommentsNewBinding((RelativeLayout) rootView, contentArea, editBody,
          imgNext, imgPrevious, linearLayout, rowSuggestions, scrollView, tableAttachments,
          textSwitcher, txtAttachments, txtSelectAttachment);
    }
    // getResourceName gives the full name for the message, e.g.
    // "com.symevio.regulator:id/editBody".
    String missingId = rootView.getResources().getResourceName(id);
    // e.g. if only txtAttachments is missing, the eight earlier lookups pass and the message ends
    // with id/txtAttachments.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
