/*
 * Binds the cell_dealer_widget_special_text_editable layout, which holds a read-only display and
 * an edit area side by side. The read-only display is a TableRow with title and value texts. The
 * edit area is a RelativeLayout with an EditText, an edit title and a save ImageView. bind looks
 * up all seven children and fails on the first one missing. It sets no visibility, text or
 * listener on any of them, so the object only groups references to one inflated tree.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellDealerWidgetSpecialTextEditableBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as EditText. The generic lookup in bind casts to this type, so a different view class
     * under the editText id throws ClassCastException rather than the missing-view error.
     */
    @NonNull
    public final EditText editText;

    /**
     * Container of the edit controls. bind looks it up as a child of the root like any other view,
     * not as a parent of editText.
     */
    @NonNull
    public final RelativeLayout editView;

    @NonNull
    public final TableRow readOnly;

    @NonNull
    public final ImageView saveButton;

    /**
     * Distinct from txtTitle. Both are required, and each is looked up by its own id.
     */
    @NonNull
    public final TextView txtEditTitle;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtValue;

    private CellDealerWidgetSpecialTextEditableBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
            @NonNull RelativeLayout editView, @NonNull TableRow readOnly, @NonNull ImageView saveButton,
            @NonNull TextView txtEditTitle, @NonNull TextView txtTitle, @NonNull TextView txtValue) {
        this.rootView = rootView;
        this.editText = editText;
        this.editView = editView;
        this.readOnly = readOnly;
        this.saveButton = saveButton;
        this.txtEditTitle = txtEditTitle;
        this.txtTitle = txtTitle;
        this.txtValue = txtValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDealerWidgetSpecialTextEditableBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDealerWidgetSpecialTextEditableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root, the view bind expects. When
        // attachToParent is true, addView is called on parent, which must then be non-null.
        View root = inflater.inflate(R.layout.cell_dealer_widget_special_text_editable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDealerWidgetSpecialTextEditableBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // The seven lookups run in alphabetical order of field name. For example, with saveButton
        // and txtValue both absent, the loop passes editText, editView and readOnly, stops at
        // saveButton and reports it.
        missingId: {
            id = R.id.editText;
            // findChildViewById searches only views below rootView, so none of these ids may sit
            // on the root itself.
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.editView;
            RelativeLayout editView = ViewBindings.findChildViewById(rootView, id);
            if (editView == null) {
                break missingId;
            }

            id = R.id.readOnly;
            TableRow readOnly = ViewBindings.findChildViewById(rootView, id);
            if (readOnly == null) {
                break missingId;
            }

            id = R.id.saveButton;
            ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.txtEditTitle;
            TextView txtEditTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtEditTitle == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txtValue;
            TextView txtValue = ViewBindings.findChildViewById(rootView, id);
            if (txtValue == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The root is cast to LinearLayout here, so
            // a root of another type throws ClassCastException after all children were found.
            return new CellDealerWidgetSpecialTextEditableBinding((LinearLayout) rootView, editText, editView,
                    readOnly, saveButton, txtEditTitle, txtTitle, txtValue);
        }
        // Turns the id left by the failing lookup into its package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
