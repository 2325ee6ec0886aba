/*
 * Binds the views of the activity_edit_custom_size_image layout to typed final fields, so callers
 * reach each widget without repeated lookups. Both inflate overloads build the view tree and hand
 * its root to bind. bind looks up each required view by id under that root and stops at the first
 * one that is absent; if all are found, it passes them to the private constructor. The root
 * LinearLayout is held privately and returned by getRoot, and the linearLayout field holds that
 * same object. Every field is final, so a binding stays tied to the one tree it was built from.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

/**
 * Implementing ViewBinding lets code that only knows the interface still reach the inflated root
 * through getRoot.
 */
public final class ActivityEditCustomSizeImageBinding implements ViewBinding {
/**
 * Private, but the same LinearLayout object is also published as linearLayout, since bind passes
 * rootView for both.
 */
@NonNull
private final LinearLayout rootView;

@NonNull
public final Button btnDelete;

@NonNull
public final EditText editName;

@NonNull
public final EditText editNotes;

@NonNull
public final FrameLayout frameLayout;

@NonNull
public final ImageView imageView;

@NonNull
public final ImageView imgCheck1;

@NonNull
public final ImageView imgCheck2;

@NonNull
public final ImageView imgCheck3;

@NonNull
public final ImageView imgCheck4;

@NonNull
public final RelativeLayout lSelect1;

@NonNull
public final RelativeLayout lSelect2;

@NonNull
public final RelativeLayout lSelect3;

@NonNull
public final RelativeLayout lSelect4;

/**
 * Not looked up by id: bind gets it by casting the root view, so it always equals getRoot().
 */
@NonNull
public final LinearLayout linearLayout;

@NonNull
public final LinearLayout linearLayout2;

@NonNull
public final ScrollView scrollView;

@NonNull
public final LoadingWheel spinner;

@NonNull
public final TextView txtName;

@NonNull
public final TextView txtNotes;

@NonNull
public final TextView txtSelect;

@NonNull
public final TextView txtSelect1;

@NonNull
public final TextView txtSelect2;

@NonNull
public final TextView txtSelect3;

@NonNull
public final TextView txtSelect4;

private ActivityEditCustomSizeImageBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
    @NonNull EditText editName, @NonNull EditText editNotes, @NonNull FrameLayout frameLayout,
    @NonNull ImageView imageView, @NonNull ImageView imgCheck1, @NonNull ImageView imgCheck2,
    @NonNull ImageView imgCheck3, @NonNull ImageView imgCheck4, @NonNull RelativeLayout lSelect1,
    @NonNull RelativeLayout lSelect2, @NonNull RelativeLayout lSelect3,
    @NonNull RelativeLayout lSelect4, @NonNull LinearLayout linearLayout,
    @NonNull LinearLayout linearLayout2,
    @NonNull ScrollView scrollView, @NonNull LoadingWheel spinner, @NonNull TextView txtName,
    @NonNull TextView txtNotes, @NonNull TextView txtSelect, @NonNull TextView txtSelect1,
    @NonNull TextView txtSelect2, @NonNull TextView txtSelect3, @NonNull TextView txtSelect4) {
  this.rootView = rootView;
  this.btnDelete = btnDelete;
  this.editName = editName;
  this.editNotes = editNotes;
  this.frameLayout = frameLayout;
  this.imageView = imageView;
  this.imgCheck1 = imgCheck1;
  this.imgCheck2 = imgCheck2;
  this.imgCheck3 = imgCheck3;
  this.imgCheck4 = imgCheck4;
  this.lSelect1 = lSelect1;
  this.lSelect2 = lSelect2;
  this.lSelect3 = lSelect3;
  this.lSelect4 = lSelect4;
  this.linearLayout = linearLayout;
  this.linearLayout2 = linearLayout2;
  this.scrollView = scrollView;
  this.spinner = spinner;
  this.txtName = txtName;
  this.txtNotes = txtNotes;
  this.txtSelect = txtSelect;
  this.txtSelect1 = txtSelect1;
  this.txtSelect2 = txtSelect2;
  this.txtSelect3 = txtSelect3;
  this.txtSelect4 = txtSelect4;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static ActivityEditCustomSizeImageBinding inflate(@NonNull LayoutInflater inflater) {
  // With a null parent the inflater builds no layout params for the root, so the layout_*
  // attributes on the root element are not applied.
  return inflate(inflater, null, false);
}

@NonNull
public static ActivityEditCustomSizeImageBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // attachToRoot is always false so the inflater returns the layout root rather than parent; bind
  // needs that root to cast it to LinearLayout. A non-null parent is still used to build matching
  // layout params.
  View root = inflater.inflate(R.layout.activity_edit_custom_size_image, parent, false);
  if (attachToParent) {
    // The caller's attachToParent takes effect here instead; passing true with a null parent
    // throws NullPointerException at this call.
    parent.addView(root);
  }
  return bind(root);
}

/**
 * rootView must be the root of this layout: it is cast to LinearLayout and only its descendants
 * are searched, so passing an inner view ends in a missing-view error or a ClassCastException.
 */
@NonNull
public static ActivityEditCustomSizeImageBinding bind(@NonNull View rootView) {
  // Breaks out with the id of the first missing view.
  int id;
  // Every successful lookup falls through to the return inside the block, so control reaches the
  // code after it only by a break.
  missingId: {
    // id is set before each lookup so that, after a break, it still names the view that was not
    // found.
    id = R.id.btnDelete;
    // findChildViewById searches the descendants of rootView, and its result is cast to the
    // declared local type, so a view with this id but another class throws ClassCastException
    // instead of breaking.
    Button btnDelete = ViewBindings.findChildViewById(rootView, id);
    if (btnDelete == null) {
      break missingId;
    }

    id = R.id.editName;
    EditText editName = ViewBindings.findChildViewById(rootView, id);
    if (editName == null) {
      break missingId;
    }

    id = R.id.editNotes;
    EditText editNotes = ViewBindings.findChildViewById(rootView, id);
    if (editNotes == null) {
      break missingId;
    }

    id = R.id.frameLayout;
    FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
    if (frameLayout == null) {
      break missingId;
    }

    id = R.id.imageView;
    ImageView imageView = ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
      break missingId;
    }

    id = R.id.imgCheck1;
    ImageView imgCheck1 = ViewBindings.findChildViewById(rootView, id);
    if (imgCheck1 == null) {
      break missingId;
    }

    id = R.id.imgCheck2;
    ImageView imgCheck2 = ViewBindings.findChildViewById(rootView, id);
    if (imgCheck2 == null) {
      break missingId;
    }

    id = R.id.imgCheck3;
    ImageView imgCheck3 = ViewBindings.findChildViewById(rootView, id);
    if (imgCheck3 == null) {
      break missingId;
    }

    id = R.id.imgCheck4;
    ImageView imgCheck4 = ViewBindings.findChildViewById(rootView, id);
    if (imgCheck4 == null) {
      break missingId;
    }

    id = R.id.lSelect1;
    RelativeLayout lSelect1 = ViewBindings.findChildViewById(rootView, id);
    if (lSelect1 == null) {
      break missingId;
    }

    id = R.id.lSelect2;
    RelativeLayout lSelect2 = ViewBindings.findChildViewById(rootView, id);
    if (lSelect2 == null) {
      break missingId;
    }

    id = R.id.lSelect3;
    RelativeLayout lSelect3 = ViewBindings.findChildViewById(rootView, id);
    if (lSelect3 == null) {
      break missingId;
    }

    id = R.id.lSelect4;
    RelativeLayout lSelect4 = ViewBindings.findChildViewById(rootView, id);
    if (lSelect4 == null) {
      break missingId;
    }

    // The root is taken by cast rather than by id because the lookup only searches below rootView;
    // a root that is not a LinearLayout throws ClassCastException here, after the earlier lookups
    // have passed.
    LinearLayout linearLayout = (LinearLayout) rootView;

    id = R.id.linearLayout2;
    LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
    if (linearLayout2 == null) {
      break missingId;
    }

    id = R.id.scrollView;
    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
    if (scrollView == null) {
      break missingId;
    }

    id = R.id.spinner;
    LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
    if (spinner == null) {
      break missingId;
    }

    id = R.id.txtName;
    TextView txtName = ViewBindings.findChildViewById(rootView, id);
    if (txtName == null) {
      break missingId;
    }

    id = R.id.txtNotes;
    TextView txtNotes = ViewBindings.findChildViewById(rootView, id);
    if (txtNotes == null) {
      break missingId;
    }

    id = R.id.txtSelect;
    TextView txtSelect = ViewBindings.findChildViewById(rootView, id);
    if (txtSelect == null) {
      break missingId;
    }

    id = R.id.txtSelect1;
    TextView txtSelect1 = ViewBindings.findChildViewById(rootView, id);
    if (txtSelect1 == null) {
      break missingId;
    }

    id = R.id.txtSelect2;
    TextView txtSelect2 = ViewBindings.findChildViewById(rootView, id);
    if (txtSelect2 == null) {
      break missingId;
    }

    id = R.id.txtSelect3;
    TextView txtSelect3 = ViewBindings.findChildViewById(rootView, id);
    if (txtSelect3 == null) {
      break missingId;
    }

    id = R.id.txtSelect4;
    TextView txtSelect4 = ViewBindings.findChildViewById(rootView, id);
    if (txtSelect4 == null) {
      break missingId;
    }

    // Reached only when every lookup found its view; rootView goes in twice, once as the root and
    // once as linearLayout.
    return new ActivityEditCustomSizeImageBinding((LinearLayout) rootView, btnDelete, editName,
        editNotes, frameLayout, imageView, imgCheck1, imgCheck2, imgCheck3, imgCheck4, lSelect1,
        lSelect2, lSelect3, lSelect4, linearLayout, linearLayout2, scrollView, spinner, txtName,
        txtNotes, txtSelect, txtSelect1, txtSelect2, txtSelect3, txtSelect4);
  }
  // Example: if editNotes is absent, the first two lookups succeed, the break leaves id equal to
  // R.id.editNotes, and getResourceName yields a name ending in id/editNotes for the message; the
  // views already found are discarded.
  String missingId = rootView.getResources().getResourceName(id);
  // Thrown instead of returning null, so a layout that lacks a view fails at bind time rather than
  // at the first use of the field.
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
