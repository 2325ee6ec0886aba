/*
 * Holds typed references to the 37 child views of the activity_creatives_sizes layout together
 * with its LinearLayout root. The inflate overloads build the layout and pass the root to bind,
 * and bind can also be called on an already inflated root. bind looks up every child by id in
 * declaration order and passes them to the private constructor. The first missing child stops the
 * lookup and causes a NullPointerException naming its id, so a returned binding has no null
 * fields.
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
import android.widget.ListView;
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
 * Instances cannot change: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class ActivityCreativesSizesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only field whose name starts with a capital letter; it matches the id R.id.ImageSpinner
   * exactly as written.
   */
  @NonNull
  public final LoadingWheel ImageSpinner;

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
  public final ImageView imgDropdown1;

  @NonNull
  public final ImageView imgDropdown2;

  @NonNull
  public final ImageView imgEmail;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgPhone;

  /**
   * Unlike the field with the same name in the creatives list binding, which holds the root
   * itself, this one is looked up by id, so it can be reported missing.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ListView lvSizes;

  /**
   * Here rowAddress, rowEmail, rowPhone and tableRow are TableRows, while rowDropdown1 and
   * rowDropdown2 are LinearLayouts. Each declared type must match the class of the view with that
   * id in the layout.
   */
  @NonNull
  public final TableRow rowAddress;

  @NonNull
  public final LinearLayout rowDropdown1;

  @NonNull
  public final LinearLayout rowDropdown2;

  @NonNull
  public final TableRow rowEmail;

  @NonNull
  public final TableRow rowPhone;

  @NonNull
  public final LinearLayout survey;

  @NonNull
  public final TextView surveyMessage;

  @NonNull
  public final FrameLayout swipeFrame;

  /**
   * This type comes from the daimajia swipe library; like the other views it is required, and bind
   * fails without it.
   */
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
  public final TextView txtDropdown1;

  @NonNull
  public final TextView txtDropdown2;

  @NonNull
  public final TextView txtEmail;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtSurvey;

  @NonNull
  public final TextView txtTitleDealer;

  /**
   * Takes the root plus 37 children in the same order that bind passes them. To add or remove a
   * view, change the field, this parameter list, the assignment and the call in bind together.
   */
  private ActivityCreativesSizesBinding(@NonNull LinearLayout rootView,
      @NonNull LoadingWheel ImageSpinner, @NonNull Button btn1, @NonNull Button btn2,
      @NonNull ImageView btnCall, @NonNull ImageView btnMail, @NonNull ImageView btnMessage,
      @NonNull CardView cardView, @NonNull EditText editSurvey, @NonNull FrameLayout frameLayout3,
      @NonNull ImageView imgAddress, @NonNull ImageView imgDropdown1,
      @NonNull ImageView imgDropdown2, @NonNull ImageView imgEmail, @NonNull ImageView imgImage,
      @NonNull ImageView imgPhone, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout linearLayout2, @NonNull ListView lvSizes,
      @NonNull TableRow rowAddress, @NonNull LinearLayout rowDropdown1,
      @NonNull LinearLayout rowDropdown2, @NonNull TableRow rowEmail, @NonNull TableRow rowPhone,
      @NonNull LinearLayout survey, @NonNull TextView surveyMessage,
      @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout,
      @NonNull TableRow tableRow, @NonNull TextView titleSurvey, @NonNull TextView txtAddress,
      @NonNull TextView txtDistance, @NonNull TextView txtDropdown1,
      @NonNull TextView txtDropdown2, @NonNull TextView txtEmail, @NonNull TextView txtPhone,
      @NonNull TextView txtSurvey, @NonNull TextView txtTitleDealer) {
    // Only copies the references; nothing is checked here, because bind has already checked that
    // each view exists.
    this.rootView = rootView;
    this.ImageSpinner = ImageSpinner;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btnCall = btnCall;
    this.btnMail = btnMail;
    this.btnMessage = btnMessage;
    this.cardView = cardView;
    this.editSurvey = editSurvey;
    this.frameLayout3 = frameLayout3;
    this.imgAddress = imgAddress;
    this.imgDropdown1 = imgDropdown1;
    this.imgDropdown2 = imgDropdown2;
    this.imgEmail = imgEmail;
    this.imgImage = imgImage;
    this.imgPhone = imgPhone;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.lvSizes = lvSizes;
    this.rowAddress = rowAddress;
    this.rowDropdown1 = rowDropdown1;
    this.rowDropdown2 = rowDropdown2;
    this.rowEmail = rowEmail;
    this.rowPhone = rowPhone;
    this.survey = survey;
    this.surveyMessage = surveyMessage;
    this.swipeFrame = swipeFrame;
    this.swipeLayout = swipeLayout;
    this.tableRow = tableRow;
    this.titleSurvey = titleSurvey;
    this.txtAddress = txtAddress;
    this.txtDistance = txtDistance;
    this.txtDropdown1 = txtDropdown1;
    this.txtDropdown2 = txtDropdown2;
    this.txtEmail = txtEmail;
    this.txtPhone = txtPhone;
    this.txtSurvey = txtSurvey;
    this.txtTitleDealer = txtTitleDealer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the view that bind received, cast to LinearLayout.
    return rootView;
  }

  @NonNull
  public static ActivityCreativesSizesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreativesSizesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root itself rather than parent; a
    // non-null parent only supplies the layout params. Passing attachToParent true requires a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_creatives_sizes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreativesSizesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's resource id.
    int id;
    missingId: {
      // Checks run in field order, so when several views are missing, the earliest one in this
      // sequence is the one named in the exception.
      id = R.id.ImageSpinner;
      LoadingWheel ImageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (ImageSpinner == null) {
        break missingId;
      }

      id = R.id.btn1;
      // findChildViewById is generic and its cast is unchecked, so if the view with this id has a
      // different class, this assignment throws ClassCastException instead of reporting a missing
      // view.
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

      id = R.id.imgDropdown1;
      ImageView imgDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown1 == null) {
        break missingId;
      }

      id = R.id.imgDropdown2;
      ImageView imgDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (imgDropdown2 == null) {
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
      // Unlike every other lookup here, a view of the root's own type, found by id as a child.
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.lvSizes;
      ListView lvSizes = ViewBindings.findChildViewById(rootView, id);
      if (lvSizes == null) {
        break missingId;
      }

      id = R.id.rowAddress;
      TableRow rowAddress = ViewBindings.findChildViewById(rootView, id);
      if (rowAddress == null) {
        break missingId;
      }

      id = R.id.rowDropdown1;
      LinearLayout rowDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown1 == null) {
        break missingId;
      }

      id = R.id.rowDropdown2;
      LinearLayout rowDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (rowDropdown2 == null) {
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

      id = R.id.survey;
      LinearLayout survey = ViewBindings.findChildViewById(rootView, id);
      if (survey == null) {
        break missingId;
      }

      id = R.id.surveyMessage;
      TextView surveyMessage = ViewBindings.findChildViewById(rootView, id);
      if (surveyMessage == null) {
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

      id = R.id.txtDropdown1;
      TextView txtDropdown1 = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown1 == null) {
        break missingId;
      }

      id = R.id.txtDropdown2;
      TextView txtDropdown2 = ViewBindings.findChildViewById(rootView, id);
      if (txtDropdown2 == null) {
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

      id = R.id.txtTitleDealer;
      TextView txtTitleDealer = ViewBindings.findChildViewById(rootView, id);
      if (txtTitleDealer == null) {
        break missingId;
      }

      // Reached only after all 37 lookups succeed. The arguments must line up with the
      // constructor's parameters. Several neighbours share a type, such as btn1 and btn2, or
      // txtDropdown1 and txtDropdown2, so swapping two would still compile and quietly bind the
      // wrong view.
      return new ActivityCreativesSizesBinding((LinearLayout) rootView, ImageSpinner, btn1, btn2,
          btnCall, btnMail, btnMessage, cardView, editSurvey, frameLayout3, imgAddress,
          imgDropdown1, imgDropdown2, imgEmail, imgImage, imgPhone, linearLayout, linearLayout2,
          lvSizes, rowAddress, rowDropdown1, rowDropdown2, rowEmail, rowPhone, survey, surveyMessage,
          swipeFrame, swipeLayout, tableRow, titleSurvey, txtAddress, txtDistance, txtDropdown1,
          txtDropdown2, txtEmail, txtPhone, txtSurvey, txtTitleDealer);
    }
    // If both txtEmail and txtPhone were absent, id would still hold R.id.txtEmail, because the
    // block exits at the first failure; only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
