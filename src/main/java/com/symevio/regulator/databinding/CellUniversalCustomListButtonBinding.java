/*
 * Binds the cell_universal_custom_list_button layout, a LinearLayout root holding a button and a
 * LoadingWheel, to typed fields. inflate builds and optionally attaches the view, then bind
 * resolves the children. bind looks up btn first, takes the root itself as linearLayout, then
 * looks up loadingWheel. Any missing child ends in a NullPointerException naming its ID.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellUniversalCustomListButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btn;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadingWheel loadingWheel;

  private CellUniversalCustomListButtonBinding(@NonNull LinearLayout rootView, @NonNull Button btn,
      @NonNull LinearLayout linearLayout, @NonNull LoadingWheel loadingWheel) {
    this.rootView = rootView;
    this.btn = btn;
    this.linearLayout = linearLayout;
    this.loadingWheel = loadingWheel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalCustomListButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalCustomListButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters only. The manual addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cell_universal_custom_list_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalCustomListButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn;
      Button btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      // Cast from the root rather than looked up, so it cannot trigger the missing-ID error. It
      // fails with ClassCastException if the root is another type.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // Checked after btn, so a layout missing both reports btn, because the first failed lookup
      // breaks out.
      id = R.id.loadingWheel;
      LoadingWheel loadingWheel = ViewBindings.findChildViewById(rootView, id);
      if (loadingWheel == null) {
        break missingId;
      }

      return new CellUniversalCustomListButtonBinding((LinearLayout) rootView, btn, linearLayout,
          loadingWheel);
    }
    // Converts the stored ID to its resource name for the exception text, for example
    // R.id.loadingWheel's name when only the wheel is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
