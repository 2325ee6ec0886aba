/*
 * Binds the cell_main_menu_notifications layout, whose children are three FrameLayouts, three
 * ImageViews, three BadgeViews and two RelativeLayouts under a LinearLayout root. The inflate
 * overloads build the tree and pass it to bind, and bind must find all eleven child views before
 * the private constructor runs, so a caller never sees a half-filled binding. The root is only
 * reachable through getRoot and is cast to LinearLayout during bind.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.BadgeView;

public final class CellMainMenuNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout cartNotificationsSeparator;

  @NonNull
  public final FrameLayout frameCart;

  @NonNull
  public final FrameLayout frameMessages;

  @NonNull
  public final FrameLayout frameNotifications;

  @NonNull
  public final ImageView imgCart;

  @NonNull
  public final ImageView imgMessages;

  @NonNull
  public final ImageView imgNotifications;

  @NonNull
  public final RelativeLayout notificationsMessagesSeparator;

  /**
   * Typed as BadgeView, so the layout must hold that widget class at this id; a plain TextView
   * there would fail the assignment inside bind with a ClassCastException instead of the
   * missing-view message.
   */
  @NonNull
  public final BadgeView txtCart;

  @NonNull
  public final BadgeView txtMessages;

  @NonNull
  public final BadgeView txtNotifications;

  private CellMainMenuNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout cartNotificationsSeparator, @NonNull FrameLayout frameCart,
      @NonNull FrameLayout frameMessages, @NonNull FrameLayout frameNotifications,
      @NonNull ImageView imgCart, @NonNull ImageView imgMessages,
      @NonNull ImageView imgNotifications, @NonNull RelativeLayout notificationsMessagesSeparator,
      @NonNull BadgeView txtCart, @NonNull BadgeView txtMessages,
      @NonNull BadgeView txtNotifications) {
    this.rootView = rootView;
    this.cartNotificationsSeparator = cartNotificationsSeparator;
    this.frameCart = frameCart;
    this.frameMessages = frameMessages;
    this.frameNotifications = frameNotifications;
    this.imgCart = imgCart;
    this.imgMessages = imgMessages;
    this.imgNotifications = imgNotifications;
    this.notificationsMessagesSeparator = notificationsMessagesSeparator;
    this.txtCart = txtCart;
    this.txtMessages = txtMessages;
    this.txtNotifications = txtNotifications;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellMainMenuNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree with no parent and no attachment; the caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellMainMenuNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attach false, so it returns the layout root; with attachToParent
    // true the root is added to parent afterwards, which throws a NullPointerException if parent
    // is null.
    View root = inflater.inflate(R.layout.cell_main_menu_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellMainMenuNotificationsBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // Lookups run in field order, alphabetical by id name, and the first null ends the block; if
    // both txtCart and txtNotifications are missing, only R.id.txtCart is reported.
    missingId: {
      id = R.id.cartNotificationsSeparator;
      RelativeLayout cartNotificationsSeparator = ViewBindings.findChildViewById(rootView, id);
      if (cartNotificationsSeparator == null) {
        break missingId;
      }

      id = R.id.frameCart;
      FrameLayout frameCart = ViewBindings.findChildViewById(rootView, id);
      if (frameCart == null) {
        break missingId;
      }

      id = R.id.frameMessages;
      FrameLayout frameMessages = ViewBindings.findChildViewById(rootView, id);
      if (frameMessages == null) {
        break missingId;
      }

      id = R.id.frameNotifications;
      FrameLayout frameNotifications = ViewBindings.findChildViewById(rootView, id);
      if (frameNotifications == null) {
        break missingId;
      }

      id = R.id.imgCart;
      ImageView imgCart = ViewBindings.findChildViewById(rootView, id);
      if (imgCart == null) {
        break missingId;
      }

      id = R.id.imgMessages;
      ImageView imgMessages = ViewBindings.findChildViewById(rootView, id);
      if (imgMessages == null) {
        break missingId;
      }

      id = R.id.imgNotifications;
      ImageView imgNotifications = ViewBindings.findChildViewById(rootView, id);
      if (imgNotifications == null) {
        break missingId;
      }

      id = R.id.notificationsMessagesSeparator;
      RelativeLayout notificationsMessagesSeparator = ViewBindings.findChildViewById(rootView, id);
      if (notificationsMessagesSeparator == null) {
        break missingId;
      }

      id = R.id.txtCart;
      BadgeView txtCart = ViewBindings.findChildViewById(rootView, id);
      if (txtCart == null) {
        break missingId;
      }

      id = R.id.txtMessages;
      BadgeView txtMessages = ViewBindings.findChildViewById(rootView, id);
      if (txtMessages == null) {
        break missingId;
      }

      id = R.id.txtNotifications;
      BadgeView txtNotifications = ViewBindings.findChildViewById(rootView, id);
      if (txtNotifications == null) {
        break missingId;
      }

      // All eleven children are known to be non-null here; the cast of the root throws
      // ClassCastException if the layout root is not a LinearLayout.
      return new CellMainMenuNotificationsBinding((LinearLayout) rootView,
          cartNotificationsSeparator, frameCart, frameMessages, frameNotifications, imgCart,
          imgMessages, imgNotifications, notificationsMessagesSeparator, txtCart, txtMessages,
          txtNotifications);
    }
    // getResourceName gives the id's full resource name, so the exception text points to the
    // layout entry to check instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
