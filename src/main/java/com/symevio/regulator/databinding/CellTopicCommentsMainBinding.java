/*
 * Holds typed references to the views of the cell_topic_comments_main layout, built either by
 * inflating the layout or by binding an existing tree. Both inflate methods lead to bind, which
 * looks up each child by id in a fixed order, casts the root itself for the linearLayout field,
 * and calls the private constructor only when nothing is missing. A missing child produces a
 * NullPointerException naming the first absent id, so a returned binding has every field non-null.
 * Because linearLayout and rootView hold the same LinearLayout, a change made through one is seen
 * through the other.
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
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

/**
 * Unlike the comment cell binding, this class's linearLayout field is the root itself rather than
 * a child container.
 */
public final class CellTopicCommentsMainBinding implements ViewBinding {
    /**
     * Root of the inflated layout and the same object as linearLayout; it stays private and is
     * exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * One of four action icons, btnArchive, btnDelete, btnEdit and btnSubscribe, each required by
     * bind under an id of the same name.
     */
    @NonNull
    public final ImageView btnArchive;

    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView btnEdit;

    @NonNull
    public final ImageView btnSubscribe;

    /**
     * Looked up under the id card_view, which is spelled differently from the field name.
     */
    @NonNull
    public final CardView cardView;

    /**
     * frame and swipeFrame are two distinct FrameLayouts with separate ids, and bind requires
     * both.
     */
    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final ImageView imgAvatar;

    /**
     * Not a child: bind fills this with the root view itself, so it is the same view that getRoot
     * returns.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LoadingWheel spinner;

    @NonNull
    public final FrameLayout swipeFrame;

    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtName;

    @NonNull
    public final TextView txtPostedIn;

    @NonNull
    public final TextView txtTitle;

    @NonNull
    public final TextView txtTopicText;

    private CellTopicCommentsMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnArchive,
                                         @NonNull ImageView btnDelete, @NonNull ImageView btnEdit,
                                         @NonNull ImageView btnSubscribe, @NonNull CardView cardView,
                                         @NonNull FrameLayout frame, @NonNull ImageView imgAvatar,
                                         @NonNull LinearLayout linearLayout, @NonNull LoadingWheel spinner,
                                         @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout,
                                         @NonNull TextView textView8, @NonNull TextView txtDate,
                                         @NonNull TextView txtName, @NonNull TextView txtPostedIn,
                                         @NonNull TextView txtTitle, @NonNull TextView txtTopicText) {
        this.rootView = rootView;
        this.btnArchive = btnArchive;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.btnSubscribe = btnSubscribe;
        this.cardView = cardView;
        this.frame = frame;
        this.imgAvatar = imgAvatar;
        this.linearLayout = linearLayout;
        this.spinner = spinner;
        this.swipeFrame = swipeFrame;
        this.swipeLayout = swipeLayout;
        this.textView8 = textView8;
        this.txtDate = txtDate;
        this.txtName = txtName;
        this.txtPostedIn = txtPostedIn;
        this.txtTitle = txtTitle;
        this.txtTopicText = txtTopicText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellTopicCommentsMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation passes attachToRoot as false, so inflate returns the new root and not parent;
     * attaching afterwards still lets the parent supply the root's layout params. With
     * attachToParent true and a null parent, addView throws a NullPointerException.
     */
    @NonNull
    public static CellTopicCommentsMainBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_topic_comments_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks children in declaration order and stops at the first null one. Example: with spinner
     * absent, the lookups through imgAvatar succeed and the root cast runs. id is then set to
     * R.id.spinner, and the break reports that name.
     */
    @NonNull
    public static CellTopicCommentsMainBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnArchive;
            ImageView btnArchive = ViewBindings.findChildViewById(rootView, id);
            if (btnArchive == null) {
                break missingId;
            }

            id = R.id.btnDelete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btnSubscribe;
            ImageView btnSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnSubscribe == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }

            id = R.id.imgAvatar;
            ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            // Cast rather than looked up, since findChildViewById searches only descendants and
            // would not find the root's own id. A root of another type throws a ClassCastException
            // here, before the remaining lookups run.
            LinearLayout linearLayout = (LinearLayout) rootView;

            id = R.id.spinner;
            LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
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

            id = R.id.textView8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.txtDate;
            TextView txtDate = ViewBindings.findChildViewById(rootView, id);
            if (txtDate == null) {
                break missingId;
            }

            id = R.id.txtName;
            TextView txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.txtPostedIn;
            TextView txtPostedIn = ViewBindings.findChildViewById(rootView, id);
            if (txtPostedIn == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            id = R.id.txtTopicText;
            TextView txtTopicText = ViewBindings.findChildViewById(rootView, id);
            if (txtTopicText == null) {
                break missingId;
            }

            // The root is cast a second time here; the earlier cast has already succeeded by this
            // point, so this one cannot fail.
            return new CellTopicCommentsMainBinding((LinearLayout) rootView, btnArchive, btnDelete,
                    btnEdit, btnSubscribe, cardView, frame, imgAvatar, linearLayout, spinner,
                    swipeFrame, swipeLayout, textView8, txtDate, txtName, txtPostedIn, txtTitle,
                    txtTopicText);
        }
        // Reached only through a break. id still holds the failed lookup, and getResourceName
        // turns it into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
