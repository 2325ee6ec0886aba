/*
 * Binds the views of the cell_universal_horizontal_grid_item_2 layout to typed final fields, so
 * callers reach each child without repeated lookups. An inflate overload builds the view tree and
 * hands it to bind; callers that already hold an inflated tree call bind directly. bind looks up
 * every required child by resource id and passes all of them to the private constructor, which
 * only stores them. If any child is absent, no binding is returned and an exception names the
 * first missing id. The root LinearLayout is stored twice: as rootView, returned by getRoot, and
 * as the public baseLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

/**
 * Holds one reference per bound view, each final and set once, so an instance always describes the
 * single view tree it was built from; inflating the layout again needs a new binding.
 */
public final class CellUniversalHorizontalGridItem2Binding implements ViewBinding {
  /**
   * Same instance as baseLayout; kept private and exposed only through getRoot, as the ViewBinding
   * interface requires.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final ImageView btnMail;

  @NonNull
  public final ImageView btnMessage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgIndex;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TableRow rowAddress;

  @NonNull
  public final TableRow rowEmail;

  @NonNull
  public final TableRow rowIndex;

  @NonNull
  public final TableRow rowPhone;

  /**
   * Typed as the app's LoadingWheel class, so the view with id spinner must be of that class or
   * the assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  /**
   * Uses the SwipeLayout class from the com.daimajia.swipe library; the view under id swipeLayout
   * must be that class for bind to succeed.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtDealerType;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtIndex;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView unseen;

  /**
   * Private, so instances come only from bind, which has already rejected null lookups. It does no
   * checks and stores arguments by position, and several parameters share a type (many ImageView,
   * TableRow and TextView). Reordering arguments at the call in bind would therefore compile and
   * silently put views in the wrong fields.
   */
  private CellUniversalHorizontalGridItem2Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull ImageView btnCall, @NonNull ImageView btnMail,
      @NonNull ImageView btnMessage, @NonNull CardView cardView,
      @NonNull FrameLayout frameLayout3, @NonNull ImageView imgAddress, @NonNull ImageView imgEmail,
      @NonNull ImageView imgImage, @NonNull ImageView imgIndex, @NonNull ImageView imgPhone,
      @NonNull LinearLayout linearLayout, @NonNull TableRow rowAddress, @NonNull TableRow rowEmail,
      @NonNull TableRow rowIndex, @NonNull TableRow rowPhone, @NonNull LoadingWheel spinner,
      @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout, @NonNull TableRow tableRow,
      @NonNull TextView txtAddress, @NonNull TextView txtDealerType, @NonNull TextView txtDistance,
      @NonNull TextView txtEmail, @NonNull TextView txtIndex, @NonNull TextView txtPhone,
      @NonNull TextView txtTitle, @NonNull TextView unseen) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.btnCall = btnCall;
    this.btnMail = btnMail;
    this.btnMessage = btnMessage;
    this.cardView = cardView;
    this.frameLayout3 = frameLayout3;
    this.imgAddress = imgAddress;
    this.imgEmail = imgEmail;
    this.imgImage = imgImage;
    this.imgIndex = imgIndex;
    this.imgPhone = imgPhone;
    this.linearLayout = linearLayout;
    this.rowAddress = rowAddress;
    this.rowEmail = rowEmail;
    this.rowIndex = rowIndex;
    this.rowPhone = rowPhone;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.tableRow = tableRow;
    this.txtAddress = txtAddress;
    this.txtDealerType = txtDealerType;
    this.txtDistance = txtDistance;
    this.txtEmail = txtEmail;
    this.txtIndex = txtIndex;
    this.txtPhone = txtPhone;
    this.txtTitle = txtTitle;
    this.unseen = unseen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CellUniversalHorizontalGridItem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalHorizontalGridItem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below. The returned view is
    // therefore the layout's own root rather than the parent, while a non-null parent still
    // supplies matching LayoutParams.
    View root = inflater.inflate(R.layout.cell_universal_horizontal_grid_item_2, parent, false);
    // With attachToParent true, parent must be non-null or addView throws a NullPointerException;
    // with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required view is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static CellUniversalHorizontalGridItem2Binding bind(@NonNull View rootView) {
    // The root view itself serves as baseLayout.
    LinearLayout baseLayout = (LinearLayout) rootView;
    // Holds the id being looked up. When a lookup fails the break leaves this set to the failing
    // id, so the code after the block can report it.
    int id;
    // The labeled block gives a single failure exit: any null lookup breaks out, skips the
    // constructor and falls through to the throw. Only a run where every lookup succeeds returns
    // from inside the block.
    missingId: {
      // Lookups run in alphabetical order of id name, and that order decides which view is
      // reported when several are missing.
      id = R.id.btnCall;
      // findChildViewById searches the descendants of rootView by id and returns null if none
      // matches. A match of a different class fails the implicit cast with ClassCastException
      // before the null check is reached.
      ImageView btnCall = ViewBindings.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btnMail;
      ImageView btnMail = ViewBindings.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      ImageView btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.frameLayout3;
      FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout3 == null) {
        break missingId;
      }

      id = R.id.imgAddress;
      ImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
      if (imgAddress == null) {
        break missingId;
      }

      id = R.id.imgEmail;
      ImageView imgEmail = ViewBindings.findChildViewById(rootView, id);
      if (imgEmail == null) {
        break missingId;
      }

      id = R.id.imgImage;
      ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.imgIndex;
      ImageView imgIndex = ViewBindings.findChildViewById(rootView, id);
      if (imgIndex == null) {
        break missingId;
      }

      id = R.id.imgPhone;
      ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
      if (imgPhone == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.rowAddress;
      TableRow rowAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowAddress == null) {
        break missingId;
      }

      id = R.id.rowEmail;
      TableRow rowEmail = ViewBindings.findChildViewById(rootView, id);
      if (rowEmail == null) {
        break missingId;
      }

      id = R.id.rowIndex;
      TableRow rowIndex = ViewBindings.findChildViewById(rootView, id);
      if (rowIndex == null) {
        break missingId;
      }

      id = R.id.rowPhone;
      TableRow rowPhone = ViewBindings.findChildViewById(rootView, id);
      if (rowPhone == null) {
        break missingId;
      }

      id = R.id.spinner;
      LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.swipeFrame;
      FrameLayout swipeFrame = ViewBindings.findChildViewById(rootView, id);
      if (swipeFrame == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      SwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.tableRow;
      TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
      if (tableRow == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
        break missingId;
      }

      id = R.id.txtDealerType;
      TextView txtDealerType = ViewBindings.findChildViewById(rootView, id);
      if (txtDealerType == null) {
        break missingId;
      }

      id = R.id.txtDistance;
      TextView txtDistance = ViewBindings.findChildViewById(rootView, id);
      if (txtDistance == null) {
        break missingId;
      }

      id = R.id.txtEmail;
      TextView txtEmail = ViewBindings.findChildViewById(rootView, id);
      if (txtEmail == null) {
        break missingId;
      }

      id = R.id.txtIndex;
      TextView txtIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtIndex == null) {
        break missingId;
      }

      id = R.id.txtPhone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.unseen;
      TextView unseen = ViewBindings.findChildViewById(rootView, id);
      if (unseen == null) {
        break missingId;
      }

      // The cast root is passed twice, filling both the private rootView and the public
      // baseLayout.
      return new CellUniversalHorizontalGridItem2Binding(baseLayout, baseLayout,
          btnCall, btnMail, btnMessage, cardView, frameLayout3, imgAddress, imgEmail, imgImage,
          imgIndex, imgPhone, linearLayout, rowAddress, rowEmail, rowIndex, rowPhone, spinner,
          swipeFrame, swipeLayout, tableRow, txtAddress, txtDealerType, txtDistance, txtEmail,
          txtIndex, txtPhone, txtTitle, unseen);
    }
    // getResourceName turns the numeric id left by the failed lookup into its package:type/entry
    // name, so the message shows a readable id name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
