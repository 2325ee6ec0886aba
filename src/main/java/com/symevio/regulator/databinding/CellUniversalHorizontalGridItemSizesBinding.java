/*
 * Gives typed access to the views of one cell_universal_horizontal_grid_item_sizes view tree.
 * Callers either call inflate, which builds the tree from the layout resource, adds it to a parent
 * if asked and passes it to bind, or call bind directly on a tree they already hold. bind resolves
 * 27 child views by resource ID and throws as soon as one is missing. Only after every lookup
 * succeeds does it run the private constructor, so each public field of a returned object is
 * non-null. The fields are final and set once, so the object stays tied to that one tree, and
 * baseLayout is the root itself rather than a child.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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

public final class CellUniversalHorizontalGridItemSizesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout baseLayout;

  @NonNull
  public final Button btn1;

  @NonNull
  public final Button btn2;

  @NonNull
  public final ImageView btnCall;

  @NonNull
  public final ImageView btnMail;

  @NonNull
  public final ImageView btnMessage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final EditText editSurvey;

  @NonNull
  public final FrameLayout frameLayout3;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgPhone;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TableRow rowAddress;

  @NonNull
  public final TableRow rowEmail;

  @NonNull
  public final TableRow rowPhone;

  @NonNull
  public final LoadingWheel spinner;

  @NonNull
  public final FrameLayout swipeFrame;

  @NonNull
  public final SwipeLayout swipeLayout;

  @NonNull
  public final TableRow tableRow;

  @NonNull
  public final TextView titleSurvey;

  @NonNull
  public final TextView txtAddress;

  @NonNull
  public final TextView txtDistance;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtSurvey;

  @NonNull
  public final TextView txtTitle;

  private CellUniversalHorizontalGridItemSizesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout baseLayout, @NonNull Button btn1, @NonNull Button btn2,
      @NonNull ImageView btnCall, @NonNull ImageView btnMail, @NonNull ImageView btnMessage,
      @NonNull CardView cardView, @NonNull EditText editSurvey, @NonNull FrameLayout frameLayout3,
      @NonNull ImageView imgAddress, @NonNull ImageView imgEmail, @NonNull ImageView imgImage,
      @NonNull ImageView imgPhone, @NonNull LinearLayout linearLayout,
      @NonNull TableRow rowAddress, @NonNull TableRow rowEmail, @NonNull TableRow rowPhone,
      @NonNull LoadingWheel spinner, @NonNull FrameLayout swipeFrame,
      @NonNull SwipeLayout swipeLayout, @NonNull TableRow tableRow,
      @NonNull TextView titleSurvey, @NonNull TextView txtAddress, @NonNull TextView txtDistance,
      @NonNull TextView txtEmail, @NonNull TextView txtPhone, @NonNull TextView txtSurvey,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btnCall = btnCall;
    this.btnMail = btnMail;
    this.btnMessage = btnMessage;
    this.cardView = cardView;
    this.editSurvey = editSurvey;
    this.frameLayout3 = frameLayout3;
    this.imgAddress = imgAddress;
    this.imgEmail = imgEmail;
    this.imgImage = imgImage;
    this.imgPhone = imgPhone;
    this.linearLayout = linearLayout;
    this.rowAddress = rowAddress;
    this.rowEmail = rowEmail;
    this.rowPhone = rowPhone;
    this.spinner = spinner;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.tableRow = tableRow;
    this.titleSurvey = titleSurvey;
    this.txtAddress = txtAddress;
    this.txtDistance = txtDistance;
    this.txtEmail = txtEmail;
    this.txtPhone = txtPhone;
    this.txtSurvey = txtSurvey;
    this.txtTitle = txtTitle;
  }

  /**
   * Returns the outermost view of the bound tree, the same view inflate may have added to the
   * parent, with its type narrowed from View to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, nothing is attached and the root's layout_ attributes from the XML have no
   * container to be turned into LayoutParams.
   */
  @NonNull
  public static CellUniversalHorizontalGridItemSizesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CellUniversalHorizontalGridItemSizesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout_ attributes become matching LayoutParams, but
    // attach is always false so the inflater returns the layout's own root instead of the parent.
    View root = inflater.inflate(R.layout.cell_universal_horizontal_grid_item_sizes, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly and a null
    // parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a child ID is missing the exception is thrown with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * Accepts any view whose tree matches the layout, such as one inflated elsewhere, but its root
   * must be a LinearLayout.
   */
  @NonNull
  public static CellUniversalHorizontalGridItemSizesBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its ID, which is reported in the exception below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type fails with
      // ClassCastException rather than the missing-view message.
      LinearLayout baseLayout = (LinearLayout) rootView;

      id = R.id.btn1;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // ID. The result is cast to the declared type at this assignment, so a view of a different
      // class under this ID throws ClassCastException instead of being reported as missing.
      Button btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      Button btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btnCall;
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

      id = R.id.editSurvey;
      EditText editSurvey = ViewBindings.findChildViewById(rootView, id);
      if (editSurvey == null) {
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

      id = R.id.titleSurvey;
      TextView titleSurvey = ViewBindings.findChildViewById(rootView, id);
      if (titleSurvey == null) {
        break missingId;
      }

      id = R.id.txtAddress;
      TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
      if (txtAddress == null) {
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

      id = R.id.txtPhone;
      TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
      if (txtPhone == null) {
        break missingId;
      }

      id = R.id.txtSurvey;
      TextView txtSurvey = ViewBindings.findChildViewById(rootView, id);
      if (txtSurvey == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all 27 lookups found a view. The root is passed twice, once as the
      // private root and once as baseLayout.
      return new CellUniversalHorizontalGridItemSizesBinding((LinearLayout) rootView, baseLayout,
          btn1, btn2, btnCall, btnMail, btnMessage, cardView, editSurvey, frameLayout3, imgAddress,
          imgEmail, imgImage, imgPhone, linearLayout, rowAddress, rowEmail, rowPhone, spinner,
          swipeFrame, swipeLayout, tableRow, titleSurvey, txtAddress, txtDistance, txtEmail,
          txtPhone, txtSurvey, txtTitle);
    }
    // Reached only through a break, with id still holding the lookup that failed; getResourceName
    // turns it into a readable resource name for the message. Example: if both txtPhone and
    // txtTitle are absent, the chain stops at txtPhone, so only that name is reported, and
    // txtTitle surfaces only once txtPhone exists.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means a caller never gets a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
