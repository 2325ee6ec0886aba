/*
 * Binds the cell_universal_web_view layout, a LinearLayout root holding a WebView, to typed
 * fields. inflate inflates the layout and passes its root to bind. bind casts the root and finds
 * the WebView by id before building the instance.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellUniversalWebViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, since bind assigns the cast root to both.
   */
  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final WebView webAbout;

  private CellUniversalWebViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llLayout, @NonNull WebView webAbout) {
    this.rootView = rootView;
    this.llLayout = llLayout;
    this.webAbout = webAbout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below so the inflater returns this layout's root, not parent;
    // parent, when given, only supplies LayoutParams, and must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.cell_universal_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellUniversalWebViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      // The root itself serves as llLayout, so it is taken by a cast rather than a lookup. This
      // cast runs before the WebView search, so a root that is not a LinearLayout throws
      // ClassCastException before any missing-view check.
      LinearLayout llLayout = (LinearLayout) rootView;
      id = R.id.webAbout;
      WebView webAbout = ViewBindings.findChildViewById(rootView, id);
      if (webAbout == null) {
        break missingId;
      }

      return new CellUniversalWebViewBinding((LinearLayout) rootView, llLayout, webAbout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
