/*
 * Binds the cell_universal_title_checkbox_editable layout: an EditText, two ImageViews, two
 * TextViews and the LinearLayout root. inflate creates the tree without attaching it, optionally
 * adds it to the parent, then passes it to bind. bind resolves each child by ID in field order and
 * either returns a fully populated instance or throws, naming the first child it could not find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalTitleCheckboxEditableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editCost;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView imgRadio;

  /**
   * Same object as rootView: bind assigns the cast root here rather than looking up a child.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView txtMessage;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalTitleCheckboxEditableBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editCost, @NonNull ImageView imgInfo, @NonNull ImageView imgRadio,
      @NonNull LinearLayout linearLayout, @NonNull TextView txtMessage, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.editCost = editCost;
    this.imgInfo = imgInfo;
    this.imgRadio = imgRadio;
    this.linearLayout = linearLayout;
    this.txtMessage = txtMessage;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalTitleCheckboxEditableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalTitleCheckboxEditableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed as false here, so inflate returns the cell root, not parent.
    // When the caller asked to attach, the root is added to parent afterwards, which needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.cell_universal_title_checkbox_editable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalTitleCheckboxEditableBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order editCost, imgInfo, imgRadio, txtMessage, txtTitle. Because id is
    // set before each search, the exception names whichever missing view comes first; for example,
    // it names editCost if both editCost and txtTitle are absent.
    missingId: {
      id = R.id.editCost;
      EditText editCost = ViewBindings.findChildViewById(rootView, id);
      if (editCost == null) {
        break missingId;
      }

      id = R.id.imgInfo;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.imgRadio;
      ImageView imgRadio = ViewBindings.findChildViewById(rootView, id);
      if (imgRadio == null) {
        break missingId;
      }

      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CellUniversalTitleCheckboxEditableBinding((LinearLayout) rootView, editCost,
          imgInfo, imgRadio, linearLayout, txtMessage, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
