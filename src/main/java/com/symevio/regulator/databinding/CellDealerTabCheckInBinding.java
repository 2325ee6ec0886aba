/*
 * Binds the cell_dealer_tab_check_in layout, a LinearLayout root holding a CardView, a draft
 * label, an attachment icon and text, a date, notes and an inner LinearLayout. inflate creates the
 * tree and hands it to bind. bind checks that all seven children exist before constructing the
 * object, so every public field is non-null once construction succeeds. A missing child ends in a
 * NullPointerException that carries that child's resource name.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellDealerTabCheckInBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot. It is the same view that was passed to bind, cast
     * to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView draft;

    @NonNull
    public final ImageView imgAttachment;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView txtAttachment;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtNotes;

    private CellDealerTabCheckInBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
            @NonNull TextView draft, @NonNull ImageView imgAttachment, @NonNull LinearLayout linearLayout,
            @NonNull TextView txtAttachment, @NonNull TextView txtDate, @NonNull TextView txtNotes) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.draft = draft;
        this.imgAttachment = imgAttachment;
        this.linearLayout = linearLayout;
        this.txtAttachment = txtAttachment;
        this.txtDate = txtDate;
        this.txtNotes = txtNotes;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDealerTabCheckInBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container layout params are applied and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDealerTabCheckInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false even when a parent is given, so inflate returns the layout root
        // and not the parent. attachToParent then decides whether addView runs, and that call
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.cell_dealer_tab_check_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDealerTabCheckInBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        // Lookups run in alphabetical order of field name, cardView through txtNotes. With both
        // imgAttachment and txtNotes absent, the error names imgAttachment, the first one reached.
        missingId: {
            id = R.id.cardView;
            // findChildViewById searches only below rootView. A cardView id placed on the root
            // itself would therefore not be found and would count as missing.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.draft;
            TextView draft = ViewBindings.findChildViewById(rootView, id);
            if (draft == null) {
                break missingId;
            }

            id = R.id.imgAttachment;
            ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
            if (imgAttachment == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.txtAttachment;
            TextView txtAttachment = ViewBindings.findChildViewById(rootView, id);
            if (txtAttachment == null) {
                break missingId;
            }

            id = R.id.txtDate;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }

            id = R.id.txtNotes;
            TextView txtNotes = ViewBindings.findChildViewById(rootView, id);
            if (txtNotes == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned views. The root is cast here, so a root
            // that is not a LinearLayout fails with ClassCastException at this point.
            return new CellDealerTabCheckInBinding((LinearLayout) rootView, cardView, draft, imgAttachment,
                    linearLayout, txtAttachment, txtDate, txtNotes);
        }
        // id still holds the value from the lookup that broke out. It resolves to a
        // package:id/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
