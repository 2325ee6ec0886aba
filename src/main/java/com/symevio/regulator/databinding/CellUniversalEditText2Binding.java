/*
 * Binds the cell_universal_edit_text_2 layout, a LinearLayout root with one EditText, to a typed
 * field. inflate creates the view and passes it to bind. bind finds editInput by ID and throws a
 * NullPointerException naming that ID if it is absent.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalEditText2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editInput;

  private CellUniversalEditText2Binding(@NonNull LinearLayout rootView,
      @NonNull EditText editInput) {
    this.rootView = rootView;
    this.editInput = editInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalEditText2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalEditText2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters. Attaching is done separately, so the value passed to
    // bind is the cell root, not the parent.
    View root = inflater.inflate(R.layout.cell_universal_edit_text_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalEditText2Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The block's single lookup. Its failure is the only way to reach the error path.
      id = R.id.editInput;
      EditText editInput = ViewBindings.findChildViewById(rootView, id);
      if (editInput == null) {
        break missingId;
      }

      return new CellUniversalEditText2Binding((LinearLayout) rootView, editInput);
    }
    // Resolves the missing ID to its resource name for the message. Here that can only be
    // editInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
