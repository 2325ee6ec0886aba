/*
 * Gives typed access to the views of the cell_dealer_order_tab layout: an inner LinearLayout and
 * four TextViews for count, date, ID and price. Both inflate overloads build the view tree and
 * pass it to bind. bind looks up each child by id and fails with a NullPointerException naming the
 * first one that is missing. The object it returns holds only final references, so it stays tied
 * to that one view tree.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;

public final class CellDealerOrderTabBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. bind casts the view it is given to
     * LinearLayout, so the layout's outermost element must be one.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView txtCount;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtID;

    @NonNull
    public final TextView txtPrice;

    private CellDealerOrderTabBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout linearLayout,
            @NonNull TextView txtCount, @NonNull TextView txtDate, @NonNull TextView txtID,
            @NonNull TextView txtPrice) {
        this.rootView = rootView;
        this.linearLayout = linearLayout;
        this.txtCount = txtCount;
        this.txtDate = txtDate;
        this.txtID = txtID;
        this.txtPrice = txtPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDealerOrderTabBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDealerOrderTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build layout params for that parent without
        // adding the view. The view is then added by hand, so bind always receives the layout's
        // own root rather than the parent. A true attachToParent needs a non-null parent, because
        // addView is called on it.
        View root = inflater.inflate(R.layout.cell_dealer_order_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDealerOrderTabBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.txtCount;
            TextView txtCount = ViewBindings.findChildViewById(rootView, id);
            if (txtCount == null) {
                break missingId;
            }

            // Each lookup stores its id before searching, so a null result breaks out with id
            // naming exactly that view. For example, a tree lacking txtDate passes txtCount, stops
            // here and reports txtDate.
            id = R.id.txtDate;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }

            id = R.id.txtID;
            TextView txtID = ViewBindings.findChildViewById(rootView, id);
            if (txtID == null) {
                break missingId;
            }

            id = R.id.txtPrice;
            TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
            if (txtPrice == null) {
                break missingId;
            }

            // The cast runs only after all five children are found. A root of another type throws
            // ClassCastException here, not the missing-view error.
            return new CellDealerOrderTabBinding((LinearLayout) rootView, linearLayout, txtCount, txtDate, txtID,
                    txtPrice);
        }
        // getResourceName returns the qualified form package:id/entry, for example ending in
        // id/txtPrice, and the message carries it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
