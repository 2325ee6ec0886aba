/*
 * Inflates the dialog_info layout and exposes its title frame and six text views as final fields
 * next to the LinearLayout root. The inflate overloads hand the inflated view to bind, which must
 * find all seven ids before the private constructor runs. The first id it cannot find ends binding
 * with a NullPointerException naming that id.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class DialogInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout titleFrame;

  @NonNull
  public final TextView txtCost;

  @NonNull
  public final TextView txtEstimatedCost;

  @NonNull
  public final TextView txtMaxHeight;

  @NonNull
  public final TextView txtMaxWidth;

  @NonNull
  public final TextView txtSetupCost;

  @NonNull
  public final TextView txtTitle;

  private DialogInfoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout titleFrame,
      @NonNull TextView txtCost, @NonNull TextView txtEstimatedCost, @NonNull TextView txtMaxHeight,
      @NonNull TextView txtMaxWidth, @NonNull TextView txtSetupCost, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.titleFrame = titleFrame;
    this.txtCost = txtCost;
    this.txtEstimatedCost = txtEstimatedCost;
    this.txtMaxHeight = txtMaxHeight;
    this.txtMaxWidth = txtMaxWidth;
    this.txtSetupCost = txtSetupCost;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToRoot stays false so bind receives the
    // layout root, not the parent.
    View root = inflater.inflate(R.layout.dialog_info, parent, false);
    // Attaching requires a non-null parent; passing true with a null parent throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, titleFrame first and txtTitle last, and id is set before each
    // one. So when only txtMaxWidth is absent, the break leaves id equal to R.id.txtMaxWidth and
    // the remaining lookups are skipped.
    missingId: {
      id = R.id.titleFrame;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.txtCost;
      TextView txtCost = ViewBindings.findChildViewById(rootView, id);
      if (txtCost == null) {
        break missingId;
      }

      id = R.id.txtEstimatedCost;
      TextView txtEstimatedCost = ViewBindings.findChildViewById(rootView, id);
      if (txtEstimatedCost == null) {
        break missingId;
      }

      id = R.id.txtMaxHeight;
      TextView txtMaxHeight = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxHeight == null) {
        break missingId;
      }

      id = R.id.txtMaxWidth;
      TextView txtMaxWidth = ViewBindings.findChildViewById(rootView, id);
      if (txtMaxWidth == null) {
        break missingId;
      }

      id = R.id.txtSetupCost;
      TextView txtSetupCost = ViewBindings.findChildViewById(rootView, id);
      if (txtSetupCost == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout, even after
      // every child was found.
      return new DialogInfoBinding((LinearLayout) rootView, titleFrame, txtCost, txtEstimatedCost,
          txtMaxHeight, txtMaxWidth, txtSetupCost, txtTitle);
    }
    // Only reachable by a break out of the block above; the resource name turns the failing id
    // into readable text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
