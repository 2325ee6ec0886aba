/*
 * Binds the cell_dealer_widget_special_text layout: a LinearLayout root with a TableRow with id
 * readOnly and two TextViews for a title and a value. inflate builds the tree and passes it to
 * bind. bind looks up each child in turn and fails on the first one missing. It sets no text or
 * visibility itself and only returns the references.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellDealerWidgetSpecialTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as TableRow, so a view of another class under the readOnly id throws
     * ClassCastException in bind.
     */
    @NonNull
    public final TableRow readOnly;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtValue;

    private CellDealerWidgetSpecialTextBinding(@NonNull LinearLayout rootView, @NonNull TableRow readOnly,
            @NonNull TextView txtTitle, @NonNull TextView txtValue) {
        this.rootView = rootView;
        this.readOnly = readOnly;
        this.txtTitle = txtTitle;
        this.txtValue = txtValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDealerWidgetSpecialTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root has no container layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDealerWidgetSpecialTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is kept false so inflate returns this layout's root for bind. Adding to
        // parent is done separately and needs parent to be non-null.
        View root = inflater.inflate(R.layout.cell_dealer_widget_special_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDealerWidgetSpecialTextBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Order of lookup is readOnly, then txtTitle, then txtValue. If both text views are
        // missing, the error names txtTitle.
        missingId: {
            id = R.id.readOnly;
            TableRow readOnly = ViewBindings.findChildViewById(rootView, id);
            if (readOnly == null) {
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

            // The cast of the root happens only after all three children are found.
            return new CellDealerWidgetSpecialTextBinding((LinearLayout) rootView, readOnly, txtTitle, txtValue);
        }
        // id holds the id of the lookup that failed and becomes its package:id/entry name in the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
