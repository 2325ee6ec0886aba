/*
 * Binds the conversations list layout into an object holding its root LinearLayout and six named
 * views, one of which is the root itself. The inflate overloads inflate the resource, attach it to
 * a parent if asked, and call bind. bind looks up the children in a fixed order. It takes the root
 * as the linearLayout view instead of searching for it. It returns the binding only when every
 * lookup succeeds, and otherwise throws an exception that names the first id that was missing.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadMoreListView;

public final class ActivityConversationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  /**
   * Refers to the same object as rootView, so changes made through either reference affect one
   * view.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LoadMoreListView lvConversations;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final FrameLayout txtNoConversations;

  /**
   * Stores each argument unchanged; rootView and linearLayout receive the same object from bind.
   */
  private ActivityConversationsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout linearLayout,
      @NonNull LoadMoreListView lvConversations, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView textView, @NonNull FrameLayout txtNoConversations) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.linearLayout = linearLayout;
    this.lvConversations = lvConversations;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.textView = textView;
    this.txtNoConversations = txtNoConversations;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root its layout params without adding
    // it.
    View root = inflater.inflate(R.layout.activity_conversations, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConversationsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break jumps to the throw, with id left at the id whose lookup returned null.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // The root view itself is the layout's linearLayout.
      LinearLayout linearLayout = (LinearLayout) rootView;

      // The root cast comes just before this lookup, so a root that is not a LinearLayout throws a
      // ClassCastException once contentArea has been found, before any of the following lookups
      // run.
      id = R.id.lvConversations;
      LoadMoreListView lvConversations = ViewBindings.findChildViewById(rootView, id);
      if (lvConversations == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.txtNoConversations;
      FrameLayout txtNoConversations = ViewBindings.findChildViewById(rootView, id);
      if (txtNoConversations == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as linearLayout.
      return new ActivityConversationsBinding((LinearLayout) rootView, contentArea, linearLayout,
          lvConversations, swipeRefreshLayout, textView, txtNoConversations);
    }
    // If swipeRefreshLayout is missing, id equals R.id.swipeRefreshLayout, and its name of the
    // form package:id/swipeRefreshLayout is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
