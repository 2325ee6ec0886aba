/*
 * Wraps the views of the activity_edit_category layout so callers reach them through typed fields
 * instead of repeated lookups. Either inflate overload builds the view tree and passes its root to
 * bind. bind finds each required child by id and then calls the private constructor. bind can also
 * be called directly on a tree that is already inflated. Once built, every field is final and
 * points into the tree whose root getRoot returns.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class ActivityEditCategoryBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;
@NonNull
public final EditText editName;
@NonNull
public final TableRow rowParentSelect;
@NonNull
public final ScrollView scrollView2;
@NonNull
public final TextView txtName;
@NonNull
public final TextView txtParent;
@NonNull
public final TextView txtParentValue;

private ActivityEditCategoryBinding(@NonNull LinearLayout rootView, @NonNull EditText editName,
        @NonNull TableRow rowParentSelect, @NonNull ScrollView scrollView2, @NonNull TextView txtName,
        @NonNull TextView txtParent, @NonNull TextView txtParentValue) {
    this.rootView = rootView;
    this.editName = editName;
    this.rowParentSelect = rowParentSelect;
    this.scrollView2 = scrollView2;
    this.txtName = txtName;
    this.txtParent = txtParent;
    this.txtParentValue = txtParentValue;
}

@NonNull
@Override
public LinearLayout getRoot() {
    return rootView;
}

@NonNull
public static ActivityEditCategoryBinding inflate(@NonNull LayoutInflater inflater) {
     // No parent is given, so the new root is left detached for the caller to place, for example
     // with setContentView(getRoot()).
     return inflate(inflater, null, false);
}

@NonNull
public static ActivityEditCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches the root. The parent is passed only so the root gets layout
    // params suited to it, and the attaching is done below. When attachToParent is true the parent
    // must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_edit_category, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static ActivityEditCategoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break out of this block leaves it holding the id of the
    // first view not found. Views after that one are never checked, so only one missing view is
    // reported even when several are absent.
    missingId: {
        id = R.id.editName;
        EditText editName = ViewBindings.findChildViewById(rootView, id);
        if (editName == null) {
            break missingId;
        }

        id = R.id.rowParentSelect;
        TableRow rowParentSelect = ViewBindings.findChildViewById(rootView, id);
        if (rowParentSelect == null) {
            break missingId;
        }

        id = R.id.scrollView2;
        ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
        if (scrollView2 == null) {
            break missingId;
        }

        id = R.id.txtName;
        TextView txtName = ViewBindings.findChildViewById(rootView, id);
        if (txtName == null) {
            break missingId;
        }

        id = R.id.txtParent;
        TextView txtParent = ViewBindings.findChildViewById(rootView, id);
        if (txtParent == null) {
            break missingId;
        }

        id = R.id.txtParentValue;
        TextView txtParentValue = ViewBindings.findChildViewById(rootView, id);
        if (txtParentValue == null) {
            break missingId;
        }

        return new ActivityEditCategoryBinding((LinearLayout) rootView, editName, rowParentSelect,
                scrollView2, txtName, txtParent, txtParentValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the exception
    // message names the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
