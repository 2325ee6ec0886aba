/*
 * Wraps the inflated shipping-questionnaire layout, whose root is a LinearLayout, and keeps direct
 * references to its content frame, scroll view, custom-fields RecyclerView and warning text. Both
 * inflate overloads end in bind. bind looks up every child once and either returns a binding with
 * all fields set or throws, so callers never see a null field. The root LinearLayout is used
 * twice: it is what getRoot returns and it is also the public linearLayout field.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityShippingQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentArea;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final RecyclerView shippingQuestionnaireCustomFields;

  @NonNull
  public final TextView warning;

  private ActivityShippingQuestionnaireBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentArea, @NonNull LinearLayout linearLayout,
      @NonNull ScrollView scrollView, @NonNull RecyclerView shippingQuestionnaireCustomFields,
      @NonNull TextView warning) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.linearLayout = linearLayout;
    this.scrollView = scrollView;
    this.shippingQuestionnaireCustomFields = shippingQuestionnaireCustomFields;
    this.warning = warning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShippingQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShippingQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // is always false here and is done by the addView below, so when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_shipping_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShippingQuestionnaireBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing ID is reported.
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id naming exactly
    // the view that was absent, and the code after the block can report it.
    missingId: {
      id = R.id.contentArea;
      FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      // No lookup for this one: the root itself is the linearLayout view, so it is cast directly.
      // A root of another type throws ClassCastException instead of the missing-view error.
      LinearLayout linearLayout = (LinearLayout) rootView;

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.shippingQuestionnaireCustomFields;
      RecyclerView shippingQuestionnaireCustomFields = ViewBindings.findChildViewById(rootView, id);
      if (shippingQuestionnaireCustomFields == null) {
        break missingId;
      }

      id = R.id.warning;
      TextView warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      return new ActivityShippingQuestionnaireBinding((LinearLayout) rootView, contentArea,
          linearLayout, scrollView, shippingQuestionnaireCustomFields, warning);
    }
    // getResourceName turns the numeric ID into its package:type/name form, so a missing warning
    // view gives a message ending in ":id/warning".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
