/*
 * Binds the activity_project_option_select layout: a root LinearLayout with 21 required views,
 * made up of seven CardViews, seven ImageViews and seven TextViews, one of each for Comments,
 * Files, Jobs, Personnel, Summary, TimeTracker and Timeline. inflate creates the tree and hands
 * its root to bind. bind finds all the cards first, then all the images, then all the texts, and
 * builds the binding only after every lookup succeeds. The first absent view ends bind with a
 * NullPointerException that names its id, and getRoot gives back the LinearLayout root.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

/**
 * Fields are public and final and are set once by the private constructor, so the view references
 * cannot be swapped after bind.
 */
public final class ActivityProjectOptionSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the seven options has a CardView, an ImageView and a TextView held in separate fields;
   * this class keeps them apart and does not group them.
   */
  @NonNull
  public final CardView boxComments;

  @NonNull
  public final CardView boxFiles;

  @NonNull
  public final CardView boxJobs;

  @NonNull
  public final CardView boxPersonnel;

  @NonNull
  public final CardView boxSummary;

  @NonNull
  public final CardView boxTimeTracker;

  @NonNull
  public final CardView boxTimeline;

  /**
   * The image fields follow the same seven-suffix order as the cards.
   */
  @NonNull
  public final ImageView imgComments;

  @NonNull
  public final ImageView imgFiles;

  @NonNull
  public final ImageView imgJobs;

  @NonNull
  public final ImageView imgPersonnel;

  @NonNull
  public final ImageView imgSummary;

  @NonNull
  public final ImageView imgTimeTracker;

  @NonNull
  public final ImageView imgTimeline;

  /**
   * The text fields complete the set; in any instance, all twenty-one fields are non-null.
   */
  @NonNull
  public final TextView txtComments;

  @NonNull
  public final TextView txtFiles;

  @NonNull
  public final TextView txtJobs;

  @NonNull
  public final TextView txtPersonnel;

  @NonNull
  public final TextView txtSummary;

  @NonNull
  public final TextView txtTimeTracker;

  @NonNull
  public final TextView txtTimeline;

  /**
   * Parameter order matches field order (cards, then images, then texts); bind must pass the
   * arguments the same way, because same-typed arguments given in the wrong order would still
   * compile.
   */
  private ActivityProjectOptionSelectBinding(@NonNull LinearLayout rootView,
      @NonNull CardView boxComments, @NonNull CardView boxFiles, @NonNull CardView boxJobs,
      @NonNull CardView boxPersonnel, @NonNull CardView boxSummary, @NonNull CardView boxTimeTracker,
      @NonNull CardView boxTimeline, @NonNull ImageView imgComments, @NonNull ImageView imgFiles,
      @NonNull ImageView imgJobs, @NonNull ImageView imgPersonnel, @NonNull ImageView imgSummary,
      @NonNull ImageView imgTimeTracker, @NonNull ImageView imgTimeline,
      @NonNull TextView txtComments, @NonNull TextView txtFiles, @NonNull TextView txtJobs,
      @NonNull TextView txtPersonnel, @NonNull TextView txtSummary, @NonNull TextView txtTimeTracker,
      @NonNull TextView txtTimeline) {
    this.rootView = rootView;
    this.boxComments = boxComments;
    this.boxFiles = boxFiles;
    this.boxJobs = boxJobs;
    this.boxPersonnel = boxPersonnel;
    this.boxSummary = boxSummary;
    this.boxTimeTracker = boxTimeTracker;
    this.boxTimeline = boxTimeline;
    this.imgComments = imgComments;
    this.imgFiles = imgFiles;
    this.imgJobs = imgJobs;
    this.imgPersonnel = imgPersonnel;
    this.imgSummary = imgSummary;
    this.imgTimeTracker = imgTimeTracker;
    this.imgTimeline = imgTimeline;
    this.txtComments = txtComments;
    this.txtFiles = txtFiles;
    this.txtJobs = txtJobs;
    this.txtPersonnel = txtPersonnel;
    this.txtSummary = txtSummary;
    this.txtTimeTracker = txtTimeTracker;
    this.txtTimeline = txtTimeline;
  }

  /**
   * Returns the LinearLayout passed to bind, which is the top of the inflated tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProjectOptionSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProjectOptionSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the addView below is the one place where the root
    // joins parent; a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_project_option_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProjectOptionSelectBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups run in field order, and a missing view ends the block at once, so later views are
    // never searched for.
    missingId: {
      id = R.id.boxComments;
      CardView boxComments = ViewBindings.findChildViewById(rootView, id);
      if (boxComments == null) {
        break missingId;
      }

      id = R.id.boxFiles;
      CardView boxFiles = ViewBindings.findChildViewById(rootView, id);
      if (boxFiles == null) {
        break missingId;
      }

      id = R.id.boxJobs;
      CardView boxJobs = ViewBindings.findChildViewById(rootView, id);
      if (boxJobs == null) {
        break missingId;
      }

      id = R.id.boxPersonnel;
      CardView boxPersonnel = ViewBindings.findChildViewById(rootView, id);
      if (boxPersonnel == null) {
        break missingId;
      }

      id = R.id.boxSummary;
      CardView boxSummary = ViewBindings.findChildViewById(rootView, id);
      if (boxSummary == null) {
        break missingId;
      }

      id = R.id.boxTimeTracker;
      CardView boxTimeTracker = ViewBindings.findChildViewById(rootView, id);
      if (boxTimeTracker == null) {
        break missingId;
      }

      id = R.id.boxTimeline;
      CardView boxTimeline = ViewBindings.findChildViewById(rootView, id);
      if (boxTimeline == null) {
        break missingId;
      }

      // Reached only when all seven cards exist; e.g. if imgJobs is missing, the seven cards plus
      // imgComments and imgFiles succeed, and then the break fires with id set to R.id.imgJobs.
      id = R.id.imgComments;
      ImageView imgComments = ViewBindings.findChildViewById(rootView, id);
      if (imgComments == null) {
        break missingId;
      }

      id = R.id.imgFiles;
      ImageView imgFiles = ViewBindings.findChildViewById(rootView, id);
      if (imgFiles == null) {
        break missingId;
      }

      id = R.id.imgJobs;
      ImageView imgJobs = ViewBindings.findChildViewById(rootView, id);
      if (imgJobs == null) {
        break missingId;
      }

      id = R.id.imgPersonnel;
      ImageView imgPersonnel = ViewBindings.findChildViewById(rootView, id);
      if (imgPersonnel == null) {
        break missingId;
      }

      id = R.id.imgSummary;
      ImageView imgSummary = ViewBindings.findChildViewById(rootView, id);
      if (imgSummary == null) {
        break missingId;
      }

      id = R.id.imgTimeTracker;
      ImageView imgTimeTracker = ViewBindings.findChildViewById(rootView, id);
      if (imgTimeTracker == null) {
        break missingId;
      }

      id = R.id.imgTimeline;
      ImageView imgTimeline = ViewBindings.findChildViewById(rootView, id);
      if (imgTimeline == null) {
        break missingId;
      }

      // By this point fourteen views have been found, and each text lookup below can still abort
      // the whole bind.
      id = R.id.txtComments;
      TextView txtComments = ViewBindings.findChildViewById(rootView, id);
      if (txtComments == null) {
        break missingId;
      }

      id = R.id.txtFiles;
      TextView txtFiles = ViewBindings.findChildViewById(rootView, id);
      if (txtFiles == null) {
        break missingId;
      }

      id = R.id.txtJobs;
      TextView txtJobs = ViewBindings.findChildViewById(rootView, id);
      if (txtJobs == null) {
        break missingId;
      }

      id = R.id.txtPersonnel;
      TextView txtPersonnel = ViewBindings.findChildViewById(rootView, id);
      if (txtPersonnel == null) {
        break missingId;
      }

      id = R.id.txtSummary;
      TextView txtSummary = ViewBindings.findChildViewById(rootView, id);
      if (txtSummary == null) {
        break missingId;
      }

      id = R.id.txtTimeTracker;
      TextView txtTimeTracker = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeTracker == null) {
        break missingId;
      }

      id = R.id.txtTimeline;
      TextView txtTimeline = ViewBindings.findChildViewById(rootView, id);
      if (txtTimeline == null) {
        break missingId;
      }

      // Arguments are passed in constructor order; the root is cast to LinearLayout without a
      // check, so a root of another type throws ClassCastException here.
      return new ActivityProjectOptionSelectBinding((LinearLayout) rootView, boxComments, boxFiles,
          boxJobs, boxPersonnel, boxSummary, boxTimeTracker, boxTimeline, imgComments, imgFiles,
          imgJobs, imgPersonnel, imgSummary, imgTimeTracker, imgTimeline, txtComments, txtFiles,
          txtJobs, txtPersonnel, txtSummary, txtTimeTracker, txtTimeline);
    }
    // getResourceName gives the full name for the message, e.g.
    // "com.symevio.regulator:id/boxJobs".
    String missingId = rootView.getResources().getResourceName(id);
    // Each failure reports only one id, so once the named view is added to the layout, the next
    // absent view, if any, is reported on a later call.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
