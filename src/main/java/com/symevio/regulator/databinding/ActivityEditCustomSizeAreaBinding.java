/*
 * Wraps the views of the activity_edit_custom_size_area layout (name, width, height and depth
 * inputs with their unit labels, notes, a list and a delete button) in typed, final fields. Either
 * inflate overload builds the tree and hands its root to bind. bind looks up every required child
 * by id, in a fixed order, before calling the private constructor. If a lookup fails, bind throws
 * instead of returning a partly filled object, so a returned binding has all its fields set. bind
 * also accepts a tree inflated elsewhere, as long as its root is a LinearLayout.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityEditCustomSizeAreaBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;
@NonNull
public final Button btnDelete;
@NonNull
public final RecyclerView customAreaFields;
@NonNull
public final TextView depthUnit;
@NonNull
public final EditText editAreaName;
@NonNull
public final EditText editDepth;
@NonNull
public final EditText editHeight;
@NonNull
public final EditText editNotes;
@NonNull
public final EditText editWidth;
@NonNull
public final TextView heightUnit;
@NonNull
public final LinearLayout linearLayout;
@NonNull
public final LinearLayout linearLayout2;
@NonNull
public final TableRow rowDepth;
@NonNull
public final TableRow rowHeight;
@NonNull
public final TableRow rowWidth;
@NonNull
public final ScrollView scrollView;
@NonNull
public final TextView txtAdditionalQuestionaires;
@NonNull
public final TextView txtAreaName;
@NonNull
public final TextView txtDepth;
@NonNull
public final TextView txtDimensions;
@NonNull
public final TextView txtHeight;
@NonNull
public final TextView txtNotes;
@NonNull
public final TextView txtWidth;
@NonNull
public final TextView widthUnit;

/**
 * Private, so bind is the only way to obtain an instance. Arguments are stored as given, in the
 * order bind passes them. Swapping two arguments of the same type, such as two of the many
 * TextViews, would still compile but would bind the wrong views.
 */
private ActivityEditCustomSizeAreaBinding(@NonNull LinearLayout rootView, @NonNull Button btnDelete,
        @NonNull RecyclerView customAreaFields, @NonNull TextView depthUnit, @NonNull EditText editAreaName,
        @NonNull EditText editDepth, @NonNull EditText editHeight, @NonNull EditText editNotes,
        @NonNull EditText editWidth, @NonNull TextView heightUnit, @NonNull LinearLayout linearLayout,
        @NonNull LinearLayout linearLayout2, @NonNull TableRow rowDepth, @NonNull TableRow rowHeight,
        @NonNull TableRow rowWidth, @NonNull ScrollView scrollView, @NonNull TextView txtAdditionalQuestionaires,
        @NonNull TextView txtAreaName, @NonNull TextView txtDepth, @NonNull TextView txtDimensions,
        @NonNull TextView txtHeight, @NonNull TextView txtNotes, @NonNull TextView txtWidth,
        @NonNull TextView widthUnit) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.customAreaFields = customAreaFields;
    this.depthUnit = depthUnit;
    this.editAreaName = editAreaName;
    this.editDepth = editDepth;
    this.editHeight = editHeight;
    this.editNotes = editNotes;
    this.editWidth = editWidth;
    this.heightUnit = heightUnit;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.rowDepth = rowDepth;
    this.rowHeight = rowHeight;
    this.rowWidth = rowWidth;
    this.scrollView = scrollView;
    this.txtAdditionalQuestionaires = txtAdditionalQuestionaires;
    this.txtAreaName = txtAreaName;
    this.txtDepth = txtDepth;
    this.txtDimensions = txtDimensions;
    this.txtHeight = txtHeight;
    this.txtNotes = txtNotes;
    this.txtWidth = txtWidth;
    this.widthUnit = widthUnit;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityEditCustomSizeAreaBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent is given, so the root comes back detached, and the caller must attach it or pass
     // it to setContentView.
     return inflate(inflater, null, false);
}

@NonNull
public static ActivityEditCustomSizeAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation itself. The parent only supplies layout params,
    // and the attaching happens below. attachToParent set to true with a null parent fails at
    // addView with NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_custom_size_area, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityEditCustomSizeAreaBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so when a break leaves this block, id names the first view
    // that was not found. For example, if heightUnit is absent, id still equals R.id.heightUnit
    // when the break runs, and the lookups from linearLayout2 onward never run.
    missingId: {
        id = R.id.btnDelete;
        Button btnDelete = ViewBindings.findChildViewById(rootView, id);
        if (btnDelete == null) {
            break missingId;
        }

        id = R.id.customAreaFields;
        RecyclerView customAreaFields = ViewBindings.findChildViewById(rootView, id);
        if (customAreaFields == null) {
            break missingId;
        }

        id = R.id.depthUnit;
        TextView depthUnit = ViewBindings.findChildViewById(rootView, id);
        if (depthUnit == null) {
            break missingId;
        }

        id = R.id.editAreaName;
        EditText editAreaName = ViewBindings.findChildViewById(rootView, id);
        if (editAreaName == null) {
            break missingId;
        }

        id = R.id.editDepth;
        EditText editDepth = ViewBindings.findChildViewById(rootView, id);
        if (editDepth == null) {
            break missingId;
        }

        id = R.id.editHeight;
        EditText editHeight = ViewBindings.findChildViewById(rootView, id);
        if (editHeight == null) {
            break missingId;
        }

        id = R.id.editNotes;
        EditText editNotes = ViewBindings.findChildViewById(rootView, id);
        if (editNotes == null) {
            break missingId;
        }

        id = R.id.editWidth;
        EditText editWidth = ViewBindings.findChildViewById(rootView, id);
        if (editWidth == null) {
            break missingId;
        }

        id = R.id.heightUnit;
        TextView heightUnit = ViewBindings.findChildViewById(rootView, id);
        if (heightUnit == null) {
            break missingId;
        }

        // The root is used directly rather than searched for by id. This cast is not guarded by a
        // break, so a root that is not a LinearLayout fails here with ClassCastException instead
        // of producing the missing-view message.
        LinearLayout linearLayout = (LinearLayout) rootView;

        id = R.id.linearLayout2;
        LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
        if (linearLayout2 == null) {
            break missingId;
        }

        id = R.id.rowDepth;
        TableRow rowDepth = ViewBindings.findChildViewById(rootView, id);
        if (rowDepth == null) {
            break missingId;
        }

        id = R.id.rowHeight;
        TableRow rowHeight = ViewBindings.findChildViewById(rootView, id);
        if (rowHeight == null) {
            break missingId;
        }

        id = R.id.rowWidth;
        TableRow rowWidth = ViewBindings.findChildViewById(rootView, id);
        if (rowWidth == null) {
            break missingId;
        }

        id = R.id.scrollView;
        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
        if (scrollView == null) {
            break missingId;
        }

        id = R.id.txtAdditionalQuestionaires;
        TextView txtAdditionalQuestionaires = ViewBindings.findChildViewById(rootView, id);
        if (txtAdditionalQuestionaires == null) {
            break missingId;
        }

        id = R.id.txtAreaName;
        TextView txtAreaName = ViewBindings.findChildViewById(rootView, id);
        if (txtAreaName == null) {
            break missingId;
        }

        id = R.id.txtDepth;
        TextView txtDepth = ViewBindings.findChildViewById(rootView, id);
        if (txtDepth == null) {
            break missingId;
        }

        id = R.id.txtDimensions;
        TextView txtDimensions = ViewBindings.findChildViewById(rootView, id);
        if (txtDimensions == null) {
            break missingId;
        }

        id = R.id.txtHeight;
        TextView txtHeight = ViewBindings.findChildViewById(rootView, id);
        if (txtHeight == null) {
            break missingId;
        }

        id = R.id.txtNotes;
        TextView txtNotes = ViewBindings.findChildViewById(rootView, id);
        if (txtNotes == null) {
            break missingId;
        }

        id = R.id.txtWidth;
        TextView txtWidth = ViewBindings.findChildViewById(rootView, id);
        if (txtWidth == null) {
            break missingId;
        }

        id = R.id.widthUnit;
        TextView widthUnit = ViewBindings.findChildViewById(rootView, id);
        if (widthUnit == null) {
            break missingId;
        }

        // rootView is cast again here; the result is the same object already held in linearLayout.
        return new ActivityEditCustomSizeAreaBinding((LinearLayout) rootView, btnDelete,
                customAreaFields, depthUnit, editAreaName, editDepth, editHeight, editNotes,
                editWidth, heightUnit, linearLayout, linearLayout2, rowDepth, rowHeight, rowWidth,
                scrollView, txtAdditionalQuestionaires, txtAreaName, txtDepth, txtDimensions,
                txtHeight, txtNotes, txtWidth, widthUnit);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the exception
    // message identifies the missing view. The exception type is NullPointerException even though
    // the cause is a layout that lacks the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
