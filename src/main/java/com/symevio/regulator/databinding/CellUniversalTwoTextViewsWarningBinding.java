/*
 * Binds the cell_universal_two_text_views_warning layout: a message, title, value and warning
 * TextView under a LinearLayout root, which the linearLayout field also exposes. inflate creates
 * and optionally attaches the tree, then bind looks up the four texts in field order. An instance
 * exists only when all four are found; otherwise bind throws a NullPointerException naming the
 * first missing ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalTwoTextViewsWarningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView textMessage;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtValue;

  @NonNull
  public final TextView warning;

  private CellUniversalTwoTextViewsWarningBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout, @NonNull TextView textMessage,
      @NonNull TextView txtTitle, @NonNull TextView txtValue, @NonNull TextView warning) {
    this.rootView = rootView;
    this.linearLayout = linearLayout;
    this.textMessage = textMessage;
    this.txtTitle = txtTitle;
    this.txtValue = txtValue;
    this.warning = warning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalTwoTextViewsWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalTwoTextViewsWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, the cell root comes back rather than parent, so bind receives the
    // right tree. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_universal_two_text_views_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalTwoTextViewsWarningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Same object as rootView: no lookup is needed, so this step cannot trigger the missing-ID
      // path.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.textMessage;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtValue;
      TextView txtValue = ViewBindings.findChildViewById(rootView, id);
      if (txtValue == null) {
        break missingId;
      }

      // This is the last check. When the message, title and value views were all found but this
      // one is absent, id is R.id.warning at the break, and the exception names warning.
      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new CellUniversalTwoTextViewsWarningBinding((LinearLayout) rootView, linearLayout,
          textMessage, txtTitle, txtValue, warning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
