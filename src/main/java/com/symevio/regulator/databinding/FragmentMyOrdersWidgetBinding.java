/*
 * Gives typed access to the views of the fragment_my_orders_widget layout, whose root is a
 * FrameLayout. The inflate overloads create the layout detached, add it to a parent if asked, and
 * pass the root to bind, which finds each of the eight child views by ID in order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class FragmentMyOrdersWidgetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDate;

  /**
   * This linearLayout is a separate child found by ID, not an alias of the root, which is the
   * FrameLayout.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ListView lvItems;

  /**
   * LoadingWheel is the app's own widget class, looked up and cast the same way as the framework
   * views.
   */
  @NonNull
  public final LoadingWheel spinnerGlobal;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNothingFound;

  @NonNull
  public final TextView txtShowMore;

  /**
   * Private; only bind calls it, after all eight lookups have returned non-null views.
   */
  private FragmentMyOrdersWidgetBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgDate,
      @NonNull LinearLayout linearLayout, @NonNull ListView lvItems,
      @NonNull LoadingWheel spinnerGlobal, @NonNull TextView txtDate, @NonNull TextView txtName,
      @NonNull TextView txtNothingFound, @NonNull TextView txtShowMore) {
    this.rootView = rootView;
    this.imgDate = imgDate;
    this.linearLayout = linearLayout;
    this.lvItems = lvItems;
    this.spinnerGlobal = spinnerGlobal;
    this.txtDate = txtDate;
    this.txtName = txtName;
    this.txtNothingFound = txtNothingFound;
    this.txtShowMore = txtShowMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMyOrdersWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMyOrdersWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout root; attaching, if
    // asked, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_my_orders_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMyOrdersWidgetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Lookups run in field order; if imgDate and linearLayout are found but lvItems is not, id
    // still holds R.id.lvItems and the exception names it.
    missingId: {
      id = R.id.imgDate;
      ImageView imgDate = ViewBindings.findChildViewById(rootView, id);
      if (imgDate == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.lvItems;
      ListView lvItems = ViewBindings.findChildViewById(rootView, id);
      if (lvItems == null) {
        break missingId;
      }

      id = R.id.spinnerGlobal;
      LoadingWheel spinnerGlobal = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGlobal == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtNothingFound;
      TextView txtNothingFound = ViewBindings.findChildViewById(rootView, id);
      if (txtNothingFound == null) {
        break missingId;
      }

      id = R.id.txtShowMore;
      TextView txtShowMore = ViewBindings.findChildViewById(rootView, id);
      if (txtShowMore == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so binding a view of any other type throws
      // ClassCastException even when every child was found.
      return new FragmentMyOrdersWidgetBinding((FrameLayout) rootView, imgDate, linearLayout,
          lvItems, spinnerGlobal, txtDate, txtName, txtNothingFound, txtShowMore);
    }
    // Converts the failed ID to its resource name for the message; an ID with no name makes
    // getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
