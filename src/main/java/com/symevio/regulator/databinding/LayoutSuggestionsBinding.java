/*
 * Holds typed references to the suggestions layout, a row with two images and a text view. Either
 * inflate overload inflates the layout and passes the root to bind, which may also be called on a
 * view already inflated from that layout. bind looks up the three children in a fixed order and
 * constructs the binding only when all are present; the first missing one is named in a
 * NullPointerException. The root row itself fills rowSuggestions.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class LayoutSuggestionsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as rowSuggestions.
   */
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final ImageView imgNext;

  @NonNull
  public final ImageView imgPrevious;

  /**
   * Not found by id: bind stores the root view here.
   */
  @NonNull
  public final TableRow rowSuggestions;

  @NonNull
  public final TextView textSwitcher;

  private LayoutSuggestionsBinding(@NonNull TableRow rootView, @NonNull ImageView imgNext,
      @NonNull ImageView imgPrevious, @NonNull TableRow rowSuggestions,
      @NonNull TextView textSwitcher) {
    this.rootView = rootView;
    this.imgNext = imgNext;
    this.imgPrevious = imgPrevious;
    this.rowSuggestions = rowSuggestions;
    this.textSwitcher = textSwitcher;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from one and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the root's layout params only; attaching is done separately below and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_suggestions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSuggestionsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.imgNext;
      ImageView imgNext = ViewBindings.findChildViewById(rootView, id);
      if (imgNext == null) {
        break missingId;
      }

      id = R.id.imgPrevious;
      ImageView imgPrevious = ViewBindings.findChildViewById(rootView, id);
      if (imgPrevious == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a TableRow, but only after imgNext and
      // imgPrevious have been found.
      TableRow rowSuggestions = (TableRow) rootView;

      id = R.id.textSwitcher;
      TextView textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      // All three lookups succeeded here, so every constructor argument is non-null.
      return new LayoutSuggestionsBinding((TableRow) rootView, imgNext, imgPrevious, rowSuggestions,
          textSwitcher);
    }
    // id holds the lookup that failed first; if imgNext is missing, imgPrevious and textSwitcher
    // are not checked at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
