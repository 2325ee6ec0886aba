/*
 * Holds typed references to the views of the cell_topic_comments_main_solution layout: a delete
 * icon, a CardView, two swipe containers, two text views and the root LinearLayout. Both inflate
 * methods end in bind, which requires every child by id and throws a NullPointerException naming
 * the first one missing. Otherwise bind builds the binding through the private constructor. The
 * linearLayout field and getRoot return the same root view.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.daimajia.swipe.SwipeLayout;

/**
 * Binding for the cell_topic_comments_main_solution layout.
 */
public final class CellTopicCommentsMainSolutionBinding implements ViewBinding {
    /**
     * Private root, the same object bind stores in linearLayout; callers reach it through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final FrameLayout swipeFrame;

    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView txtSolution;

    private CellTopicCommentsMainSolutionBinding(@NonNull LinearLayout rootView,
                                                 @NonNull ImageView btnDelete,
                                                 @NonNull CardView cardView,
                                                 @NonNull LinearLayout linearLayout,
                                                 @NonNull FrameLayout swipeFrame,
                                                 @NonNull SwipeLayout swipeLayout,
                                                 @NonNull TextView textView7,
                                                 @NonNull TextView txtSolution) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.cardView = cardView;
        this.linearLayout = linearLayout;
        this.swipeFrame = swipeFrame;
        this.swipeLayout = swipeLayout;
        this.textView7 = textView7;
        this.txtSolution = txtSolution;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellTopicCommentsMainSolutionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is always false here, so the returned view is the new root and bind searches it
     * rather than the parent. The root is added to parent only when attachToParent is true, and
     * that case requires a non-null parent.
     */
    @NonNull
    public static CellTopicCommentsMainSolutionBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent,
                                                               boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_topic_comments_main_solution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is btnDelete, card_view, swipeFrame, swipeLayout, textView7, txtSolution, and
     * the first absent child is the one reported. Example: with textView7 and txtSolution both
     * missing, id stops at R.id.textView7.
     */
    @NonNull
    public static CellTopicCommentsMainSolutionBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnDelete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            // The layout id card_view is stored in the field cardView.
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            // The root fills linearLayout directly, since findChildViewById only looks below
            // rootView. This cast also means a root that is not a LinearLayout fails here with a
            // ClassCastException before swipeFrame and the later children are checked.
            LinearLayout linearLayout = (LinearLayout) rootView;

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

            id = R.id.textView7;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.txtSolution;
            TextView txtSolution = ViewBindings.findChildViewById(rootView, id);
            if (txtSolution == null) {
                break missingId;
            }

            return new CellTopicCommentsMainSolutionBinding((LinearLayout) rootView, btnDelete,
                    cardView, linearLayout, swipeFrame, swipeLayout, textView7, txtSolution);
        }
        // Runs only after a break, with id left at the failed lookup; the exception carries the
        // resource name, not the raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
