/*
 * Inflates one calendar list cell and binds twelve views to final fields for a caller to fill in;
 * one of those views is the root itself. Both inflate overloads end in bind. bind first takes the
 * root as baseLayout, then finds the other eleven views by id in a fixed order. The first view not
 * found stops the lookup and is named in a NullPointerException. Each field is set once, by the
 * private constructor, so a built binding holds every view non-null.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class SectionCellCalendarItemBinding implements ViewBinding {
  /**
   * This is the same object as baseLayout; it is kept private and exposed through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final LinearLayout dateCustom;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtDateCustom;

  @NonNull
  public final TextView txtDateCustomMonth;

  @NonNull
  public final TextView txtOption1;

  @NonNull
  public final TextView txtOption2;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView unseen;

  /**
   * The constructor is private, so bind is the only caller, and every looked-up argument has
   * already passed its null check.
   */
  private SectionCellCalendarItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull LinearLayout dateCustom,
      @NonNull FrameLayout frameLayout, @NonNull ImageView imgAvatar,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner,
      @NonNull TextView txtDateCustom, @NonNull TextView txtDateCustomMonth,
      @NonNull TextView txtOption1, @NonNull TextView txtOption2, @NonNull TextView txtTitle,
      @NonNull TextView unseen) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.dateCustom = dateCustom;
    this.frameLayout = frameLayout;
    this.imgAvatar = imgAvatar;
    this.linearLayout = linearLayout;
    this.spinner = spinner;
    this.txtDateCustom = txtDateCustom;
    this.txtDateCustomMonth = txtDateCustomMonth;
    this.txtOption1 = txtOption1;
    this.txtOption2 = txtOption2;
    this.txtTitle = txtTitle;
    this.unseen = unseen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionCellCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionCellCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other bindings, the parent only supplies layout params here; addView below
    // attaches the root when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.section_cell_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionCellCalendarItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is cast before any id is assigned, so a root of the wrong type throws a
      // ClassCastException at once. id is read only after a break, and every break comes after an
      // assignment, so it is always set when read.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.dateCustom;
      LinearLayout dateCustom = ViewBindings.findChildViewById(rootView, id);
      if (dateCustom == null) {
        break missingId;
      }

      id = R.id.frameLayout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      // The generic lookup takes its type from this assignment. A view with this id that is not a
      // LoadingWheel throws a ClassCastException here, not the missing-view error.
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtDateCustom;
      TextView txtDateCustom = ViewBindings.findChildViewById(rootView, id);
      if (txtDateCustom == null) {
        break missingId;
      }

      id = R.id.txtDateCustomMonth;
      TextView txtDateCustomMonth = ViewBindings.findChildViewById(rootView, id);
      if (txtDateCustomMonth == null) {
        break missingId;
      }

      id = R.id.txtOption1;
      TextView txtOption1 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption1 == null) {
        break missingId;
      }

      id = R.id.txtOption2;
      TextView txtOption2 = ViewBindings.findChildViewById(rootView, id);
      if (txtOption2 == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.unseen;
      TextView unseen = ViewBindings.findChildViewById(rootView, id);
      if (unseen == null) {
        break missingId;
      }

      return new SectionCellCalendarItemBinding((LinearLayout) rootView, baseLayout, dateCustom,
          frameLayout, imgAvatar, linearLayout, spinner, txtDateCustom, txtDateCustomMonth,
          txtOption1, txtOption2, txtTitle, unseen);
    }
    // Example: in a layout lacking both txtOption2 and unseen, id is left at txtOption2, because
    // the break fires at that check and unseen is never tried. Only txtOption2 is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
