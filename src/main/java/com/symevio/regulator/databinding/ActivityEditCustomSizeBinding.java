/*
 * Wraps the views of the activity_edit_custom_size layout in typed, final fields: a size name
 * input, two image areas with buttons, an areas table with an add button, a digital/printable
 * radio choice, a list and a delete button. The inflate overloads build the tree and pass its root
 * to bind. bind resolves each required child by id before calling the private constructor, and
 * throws if any is absent. A returned binding therefore never has a null field. The root must be a
 * LinearLayout, and it is stored twice, as rootView and as linearLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityEditCustomSizeBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;
@NonNull
public final RelativeLayout addImageView;
@NonNull
public final RelativeLayout addImageView2;
@NonNull
public final LinearLayout addSapce;
@NonNull
public final Button btnAddArea;
@NonNull
public final Button btnAddImage;
@NonNull
public final Button btnAddImage2;
@NonNull
public final Button btnDelete;
@NonNull
public final FrameLayout contentArea;
@NonNull
public final EditText editSizeName;
@NonNull
public final LinearLayout linearContent;
@NonNull
public final LinearLayout linearLayout;
@NonNull
public final TableLayout mTableAreas;
@NonNull
public final TableRow mTableImage;
@NonNull
public final RadioButton radioDigital;
@NonNull
public final RadioGroup radioGroup;
@NonNull
public final RadioButton radioPrintable;
@NonNull
public final ScrollView scrollView;
@NonNull
public final RecyclerView sizeCustomFields;
@NonNull
public final TextView textSizeName;

/**
 * Private, so instances come only from bind. Every argument is stored as is. The order must match
 * bind's call, because several parameters share a type (three Buttons after the two
 * RelativeLayouts, for example) and a swap would still compile.
 */
private ActivityEditCustomSizeBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout addImageView,
        @NonNull RelativeLayout addImageView2, @NonNull LinearLayout addSapce, @NonNull Button btnAddArea,
        @NonNull Button btnAddImage, @NonNull Button btnAddImage2, @NonNull Button btnDelete,
        @NonNull FrameLayout contentArea, @NonNull EditText editSizeName, @NonNull LinearLayout linearContent,
        @NonNull LinearLayout linearLayout, @NonNull TableLayout mTableAreas, @NonNull TableRow mTableImage,
        @NonNull RadioButton radioDigital, @NonNull RadioGroup radioGroup, @NonNull RadioButton radioPrintable,
        @NonNull ScrollView scrollView, @NonNull RecyclerView sizeCustomFields, @NonNull TextView textSizeName) {
    this.rootView = rootView;
    this.addImageView = addImageView;
    this.addImageView2 = addImageView2;
    this.addSapce = addSapce;
    this.btnAddArea = btnAddArea;
    this.btnAddImage = btnAddImage;
    this.btnAddImage2 = btnAddImage2;
    this.btnDelete = btnDelete;
    this.contentArea = contentArea;
    this.editSizeName = editSizeName;
    this.linearContent = linearContent;
    this.linearLayout = linearLayout;
    this.mTableAreas = mTableAreas;
    this.mTableImage = mTableImage;
    this.radioDigital = radioDigital;
    this.radioGroup = radioGroup;
    this.radioPrintable = radioPrintable;
    this.scrollView = scrollView;
    this.sizeCustomFields = sizeCustomFields;
    this.textSizeName = textSizeName;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityEditCustomSizeBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent is given, so the root is returned detached for the caller to attach or pass to
     // setContentView.
     return inflate(inflater, null, false);
}

@NonNull
public static ActivityEditCustomSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. The parent is passed only so suitable layout params are
    // built, and the attaching is done below. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_edit_custom_size, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityEditCustomSizeBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so a break leaves id holding the first id not found.
    // For example, if btnAddImage2 and mTableAreas are both absent, the message names btnAddImage2
    // only, because the later lookups never run.
    missingId: {
        id = R.id.addImageView;
        RelativeLayout addImageView = ViewBindings.findChildViewById(rootView, id);
        if (addImageView == null) {
            break missingId;
        }

        id = R.id.addImageView2;
        RelativeLayout addImageView2 = ViewBindings.findChildViewById(rootView, id);
        if (addImageView2 == null) {
            break missingId;
        }

        id = R.id.addSapce;
        LinearLayout addSapce = ViewBindings.findChildViewById(rootView, id);
        if (addSapce == null) {
            break missingId;
        }

        id = R.id.btnAddArea;
        Button btnAddArea = ViewBindings.findChildViewById(rootView, id);
        if (btnAddArea == null) {
            break missingId;
        }

        id = R.id.btnAddImage;
        Button btnAddImage = ViewBindings.findChildViewById(rootView, id);
        if (btnAddImage == null) {
            break missingId;
        }

        id = R.id.btnAddImage2;
        Button btnAddImage2 = ViewBindings.findChildViewById(rootView, id);
        if (btnAddImage2 == null) {
            break missingId;
        }

        id = R.id.btnDelete;
        Button btnDelete = ViewBindings.findChildViewById(rootView, id);
        if (btnDelete == null) {
            break missingId;
        }

        id = R.id.contentArea;
        FrameLayout contentArea = ViewBindings.findChildViewById(rootView, id);
        if (contentArea == null) {
            break missingId;
        }

        id = R.id.editSizeName;
        EditText editSizeName = ViewBindings.findChildViewById(rootView, id);
        if (editSizeName == null) {
            break missingId;
        }

        id = R.id.linearContent;
        LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
        if (linearContent == null) {
            break missingId;
        }

        // Taken from the root itself, not by lookup. The cast has no null check or break, so a
        // root of another type throws ClassCastException here.
        LinearLayout linearLayout = (LinearLayout) rootView;

        id = R.id.mTableAreas;
        TableLayout mTableAreas = ViewBindings.findChildViewById(rootView, id);
        if (mTableAreas == null) {
            break missingId;
        }

        id = R.id.mTableImage;
        TableRow mTableImage = ViewBindings.findChildViewById(rootView, id);
        if (mTableImage == null) {
            break missingId;
        }

        id = R.id.radioDigital;
        RadioButton radioDigital = ViewBindings.findChildViewById(rootView, id);
        if (radioDigital == null) {
            break missingId;
        }

        id = R.id.radioGroup;
        RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
        if (radioGroup == null) {
            break missingId;
        }

        id = R.id.radioPrintable;
        RadioButton radioPrintable = ViewBindings.findChildViewById(rootView, id);
        if (radioPrintable == null) {
            break missingId;
        }

        id = R.id.scrollView;
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            break missingId;
        }

        id = R.id.sizeCustomFields;
        RecyclerView sizeCustomFields = ViewBindings.findChildViewById(rootView, id);
        if (sizeCustomFields == null) {
            break missingId;
        }

        id = R.id.textSizeName;
        TextView textSizeName = ViewBindings.findChildViewById(rootView, id);
        if (textSizeName == null) {
            break missingId;
        }

        // rootView is cast once more, giving the same object as linearLayout; both reach the
        // constructor.
        return new ActivityEditCustomSizeBinding((LinearLayout) rootView, addImageView,
                addImageView2, addSapce, btnAddArea, btnAddImage, btnAddImage2, btnDelete,
                contentArea, editSizeName, linearContent, linearLayout, mTableAreas, mTableImage,
                radioDigital, radioGroup, radioPrintable, scrollView, sizeCustomFields,
                textSizeName);
    }
    // getResourceName converts the numeric id into its package:type/entry name so the
    // NullPointerException message names the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
