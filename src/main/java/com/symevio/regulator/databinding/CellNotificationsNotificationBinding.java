/*
 * Binds the views of the cell_notifications_notification layout to typed public fields. inflate
 * creates the view tree and then hands it to bind. bind resolves the eleven required children in
 * declaration order and keeps them only if all exist. If any child is absent, bind throws
 * NullPointerException, naming only the first missing id, before any instance is built. The root
 * LinearLayout is kept separately and returned by getRoot.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

public final class CellNotificationsNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCross;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameImg;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final LinearLayout llLayout;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDeferred;

  @NonNull
  public final TextView txtIntro;

  @NonNull
  public final TextView txtTitle;

  /**
   * Reached only from bind, once all eleven children are non-null. Four TextView and three
   * ImageView parameters sit side by side, so their order must match the field assignments
   * exactly; a swap would compile.
   */
  private CellNotificationsNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnCross, @NonNull CardView cardView, @NonNull FrameLayout frameImg,
      @NonNull ImageView imageView2, @NonNull ImageView imgImage, @NonNull LinearLayout llLayout,
      @NonNull LoadingWheel spinner, @NonNull TextView txtDate, @NonNull TextView txtDeferred,
      @NonNull TextView txtIntro, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnCross = btnCross;
    this.cardView = cardView;
    this.frameImg = frameImg;
    this.imageView2 = imageView2;
    this.imgImage = imgImage;
    this.llLayout = llLayout;
    this.spinner = spinner;
    this.txtDate = txtDate;
    this.txtDeferred = txtDeferred;
    this.txtIntro = txtIntro;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellNotificationsNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that calls the overload below with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellNotificationsNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot set to false, so `root` is the layout root, and parent
    // serves only to size its layout params. Passing attachToParent true with a null parent fails
    // at the addView call below.
    View root = inflater.inflate(R.layout.cell_notifications_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CellNotificationsNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup assigns `id` before searching. That way, the code after this labelled block
    // knows which view failed whenever a break leaves it.
    missingId: {
      id = R.id.btnCross;
      ImageView btnCross = ViewBindings.findChildViewById(rootView, id);
      if (btnCross == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameImg;
      FrameLayout frameImg = ViewBindings.findChildViewById(rootView, id);
      if (frameImg == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      // Here llLayout is searched for as a descendant, not cast from the root. In this layout,
      // llLayout is therefore a separate view from getRoot().
      id = R.id.llLayout;
      LinearLayout llLayout = ViewBindings.findChildViewById(rootView, id);
      if (llLayout == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = ViewBindings.findChildViewById(rootView, id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDeferred;
      TextView txtDeferred = ViewBindings.findChildViewById(rootView, id);
      if (txtDeferred == null) {
        break missingId;
      }

      id = R.id.txtIntro;
      TextView txtIntro = ViewBindings.findChildViewById(rootView, id);
      if (txtIntro == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point. A non-LinearLayout root passes every
      // lookup and then fails here with ClassCastException rather than NullPointerException.
      return new CellNotificationsNotificationBinding((LinearLayout) rootView, btnCross, cardView,
          frameImg, imageView2, imgImage, llLayout, spinner, txtDate, txtDeferred, txtIntro,
          txtTitle);
    }
    // Turns the numeric id of the failed lookup into its resource name for the message. For
    // example, a missing txtIntro is reported after btnCross through txtDeferred were found, and
    // txtTitle is not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
