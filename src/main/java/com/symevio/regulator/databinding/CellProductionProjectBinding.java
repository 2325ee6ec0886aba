/*
 * Binds the cell_production_project layout, a project card of texts, icons with counts and a
 * progress bar under a LinearLayout root, so an adapter can fill a row through fields instead of
 * lookups. inflate creates the tree and passes it to bind, which resolves fifteen children by id
 * beneath the root and builds the single instance. The linearLayout field is the root itself
 * rather than a child, so it and getRoot return the same view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellProductionProjectBinding implements ViewBinding {
  /**
   * Private top of the tree; getRoot exposes it, and the public linearLayout field refers to this
   * same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView archived;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameBox;

  @NonNull
  public final ImageView imgAttachment;

  @NonNull
  public final ImageView imgMessages;

  @NonNull
  public final ImageView imgPin;

  /**
   * Not a separate child: bind fills this with the root cast to LinearLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtAttachmentsCount;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtID;

  @NonNull
  public final TextView txtMessagesCount;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtPriority;

  @NonNull
  public final TextView txtStatus;

  @NonNull
  public final TextView txtTitle;

  private CellProductionProjectBinding(@NonNull LinearLayout rootView, @NonNull TextView archived,
      @NonNull CardView cardView, @NonNull FrameLayout frameBox, @NonNull ImageView imgAttachment,
      @NonNull ImageView imgMessages, @NonNull ImageView imgPin, @NonNull LinearLayout linearLayout,
      @NonNull ProgressBar progressBar, @NonNull TextView txtAttachmentsCount,
      @NonNull TextView txtDate, @NonNull TextView txtID, @NonNull TextView txtMessagesCount,
      @NonNull TextView txtName, @NonNull TextView txtPriority, @NonNull TextView txtStatus,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.archived = archived;
    this.cardView = cardView;
    this.frameBox = frameBox;
    this.imgAttachment = imgAttachment;
    this.imgMessages = imgMessages;
    this.imgPin = imgPin;
    this.linearLayout = linearLayout;
    this.progressBar = progressBar;
    this.txtAttachmentsCount = txtAttachmentsCount;
    this.txtDate = txtDate;
    this.txtID = txtID;
    this.txtMessagesCount = txtMessagesCount;
    this.txtName = txtName;
    this.txtPriority = txtPriority;
    this.txtStatus = txtStatus;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellProductionProjectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot resolve the root's layout parameters, so this form suits
    // callers that attach the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellProductionProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the addView below is the only attach, so a
    // true flag requires a non-null parent.
    View root = inflater.inflate(R.layout.cell_production_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellProductionProjectBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // id is reassigned before every search so the code after the labeled block can name the view
      // that broke out; if archived through imgPin are found but progressBar is absent, the
      // message names progressBar.
      id = R.id.archived;
      TextView archived = ViewBindings.findChildViewById(rootView, id);
      if (archived == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameBox;
      FrameLayout frameBox = ViewBindings.findChildViewById(rootView, id);
      if (frameBox == null) {
        break missingId;
      }

      id = R.id.imgAttachment;
      ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
      if (imgAttachment == null) {
        break missingId;
      }

      id = R.id.imgMessages;
      ImageView imgMessages = ViewBindings.findChildViewById(rootView, id);
      if (imgMessages == null) {
        break missingId;
      }

      id = R.id.imgPin;
      ImageView imgPin = ViewBindings.findChildViewById(rootView, id);
      if (imgPin == null) {
        break missingId;
      }

      // The root is taken for linearLayout instead of being searched for, since the lookups only
      // search beneath the root; a root of another type throws ClassCastException here, after six
      // lookups have already run.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtAttachmentsCount;
      TextView txtAttachmentsCount = ViewBindings.findChildViewById(rootView, id);
      if (txtAttachmentsCount == null) {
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

      id = R.id.txtMessagesCount;
      TextView txtMessagesCount = ViewBindings.findChildViewById(rootView, id);
      if (txtMessagesCount == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtPriority;
      TextView txtPriority = ViewBindings.findChildViewById(rootView, id);
      if (txtPriority == null) {
        break missingId;
      }

      id = R.id.txtStatus;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The constructor receives the root twice, as rootView and as linearLayout.
      return new CellProductionProjectBinding((LinearLayout) rootView, archived, cardView, frameBox,
          imgAttachment, imgMessages, imgPin, linearLayout, progressBar, txtAttachmentsCount,
          txtDate, txtID, txtMessagesCount, txtName, txtPriority, txtStatus, txtTitle);
    }
    // Reached only through a break, when id holds the first child that was not found;
    // getResourceName renders it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
