/*
 * Holds typed references to the child views of the cell_topic_comments_comment layout so callers
 * can reach them without repeated lookups. A caller either inflates the layout with one of the two
 * inflate methods or passes an already inflated tree to bind. Both paths end in bind, which looks
 * up each child view by id in a fixed order and calls the private constructor only when none is
 * missing. A missing child makes bind throw a NullPointerException naming the first absent id, so
 * a returned binding has every field set. The root must be a LinearLayout, because bind casts it
 * when building the binding.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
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
 * Binding for the cell_topic_comments_comment layout.
 */
public final class CellTopicCommentsCommentBinding implements ViewBinding {
    /**
     * Top-level view of the layout, kept private and handed out through getRoot; bind casts the
     * view it was given to LinearLayout before storing it here.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * One of five action icons, btnDelete through btnSetSolution; bind fills each from a child id
     * of the same name and fails if any is absent.
     */
    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView btnEdit;

    @NonNull
    public final ImageView btnQuote;

    @NonNull
    public final ImageView btnReply;

    @NonNull
    public final ImageView btnSetSolution;

    /**
     * Found under the id card_view, not cardView, so searching the layout for an id named cardView
     * would find nothing.
     */
    @NonNull
    public final CardView cardView;

    /**
     * frameQuote is a LinearLayout and holds no reference to imgQuote or the txtQuote fields; bind
     * looks each of them up from the root separately.
     */
    @NonNull
    public final LinearLayout frameQuote;

    @NonNull
    public final ImageView imgAvatar;

    @NonNull
    public final ImageView imgQuote;

    /**
     * linearLayout, linearLayout1, linearLayout2 and linearLayout21 are separate child containers,
     * each looked up by its own id; none of them is the root, unlike the linearLayout field of
     * CellTopicCommentsMainBinding.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout21;

    /**
     * The binding only holds this ListView; filling it with items is left to callers.
     */
    @NonNull
    public final ListView lvCommentAttachments;

    /**
     * rowReplies and tableRow are two separate TableRow children; bind checks rowReplies first, so
     * if both are missing the error names rowReplies.
     */
    @NonNull
    public final TableRow rowReplies;

    /**
     * LoadingWheel comes from the app's widgetClasses package; bind needs a child with id spinner
     * that can be assigned to this type.
     */
    @NonNull
    public final LoadingWheel spinner;

    @NonNull
    public final FrameLayout swipeFrame;

    /**
     * SwipeLayout from the com.daimajia.swipe library, found under id swipeLayout; bind requires
     * it and the swipeFrame FrameLayout as separate children.
     */
    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final TableRow tableRow;

    @NonNull
    public final TextView txtDate;

    @NonNull
    public final TextView txtID;

    @NonNull
    public final TextView txtName;

    @NonNull
    public final TextView txtQuoteAuthor;

    @NonNull
    public final TextView txtQuoteDate;

    @NonNull
    public final TextView txtQuoteID;

    @NonNull
    public final TextView txtQuoteText;

    @NonNull
    public final TextView txtReplies;

    @NonNull
    public final TextView txtText;

    /**
     * Private, so instances come only from bind after every reference has been checked for null;
     * it just stores each argument in the field of the same name.
     */
    private CellTopicCommentsCommentBinding(@NonNull LinearLayout rootView,
                                            @NonNull ImageView btnDelete, @NonNull ImageView btnEdit,
                                            @NonNull ImageView btnQuote, @NonNull ImageView btnReply,
                                            @NonNull ImageView btnSetSolution, @NonNull CardView cardView,
                                            @NonNull LinearLayout frameQuote, @NonNull ImageView imgAvatar,
                                            @NonNull ImageView imgQuote, @NonNull LinearLayout linearLayout,
                                            @NonNull LinearLayout linearLayout1,
                                            @NonNull LinearLayout linearLayout2,
                                            @NonNull LinearLayout linearLayout21,
                                            @NonNull ListView lvCommentAttachments,
                                            @NonNull TableRow rowReplies, @NonNull LoadingWheel spinner,
                                            @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout,
                                            @NonNull TableRow tableRow, @NonNull TextView txtDate,
                                            @NonNull TextView txtID, @NonNull TextView txtName,
                                            @NonNull TextView txtQuoteAuthor, @NonNull TextView txtQuoteDate,
                                            @NonNull TextView txtQuoteID, @NonNull TextView txtQuoteText,
                                            @NonNull TextView txtReplies, @NonNull TextView txtText) {
        this.rootView = rootView;
        this.btnDelete = btnDelete;
        this.btnEdit = btnEdit;
        this.btnQuote = btnQuote;
        this.btnReply = btnReply;
        this.btnSetSolution = btnSetSolution;
        this.cardView = cardView;
        this.frameQuote = frameQuote;
        this.imgAvatar = imgAvatar;
        this.imgQuote = imgQuote;
        this.linearLayout = linearLayout;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout21 = linearLayout21;
        this.lvCommentAttachments = lvCommentAttachments;
        this.rowReplies = rowReplies;
        this.spinner = spinner;
        this.swipeFrame = swipeFrame;
        this.swipeLayout = swipeLayout;
        this.tableRow = tableRow;
        this.txtDate = txtDate;
        this.txtID = txtID;
        this.txtName = txtName;
        this.txtQuoteAuthor = txtQuoteAuthor;
        this.txtQuoteDate = txtQuoteDate;
        this.txtQuoteID = txtQuoteID;
        this.txtQuoteText = txtQuoteText;
        this.txtReplies = txtReplies;
        this.txtText = txtText;
    }

    /**
     * Returns the same LinearLayout that was passed to bind, not a copy or a wrapper.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params from a
     * container; use the three-argument form when the root will go into a known parent.
     */
    @NonNull
    public static CellTopicCommentsCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot always false and attaches by hand afterwards. The parent still
     * supplies layout params to the root, and the local variable holds the inflated root rather
     * than the parent that inflate returns when attaching. With attachToParent true and a null
     * parent, addView throws a NullPointerException.
     */
    @NonNull
    public static CellTopicCommentsCommentBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_topic_comments_comment, parent, false);
        if (attachToParent) {
            // The root is added before bind runs, so if a child is missing the root stays attached
            // to parent even though bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in a fixed order and stops at the first one that is null; the order
     * decides which id appears in the error when several are missing. Example: if txtDate and
     * txtName are both absent, the block breaks at txtDate, id stays R.id.txtDate, and the message
     * names that resource.
     */
    @NonNull
    public static CellTopicCommentsCommentBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        // Labeled block: a break skips the return and lands on the throw below, with id still
        // holding the lookup that failed.
        missingId: {
            id = R.id.btnDelete;
            // findChildViewById searches the children of rootView, not rootView itself. A view
            // with the right id but an incompatible class fails with a ClassCastException on
            // assignment rather than reaching the null check.
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btnQuote;
            ImageView btnQuote = ViewBindings.findChildViewById(rootView, id);
            if (btnQuote == null) {
                break missingId;
            }

            id = R.id.btnReply;
            ImageView btnReply = ViewBindings.findChildViewById(rootView, id);
            if (btnReply == null) {
                break missingId;
            }

            id = R.id.btnSetSolution;
            ImageView btnSetSolution = ViewBindings.findChildViewById(rootView, id);
            if (btnSetSolution == null) {
                break missingId;
            }

            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.frameQuote;
            LinearLayout frameQuote = ViewBindings.findChildViewById(rootView, id);
            if (frameQuote == null) {
                break missingId;
            }

            id = R.id.imgAvatar;
            ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
            if (imgAvatar == null) {
                break missingId;
            }

            id = R.id.imgQuote;
            ImageView imgQuote = ViewBindings.findChildViewById(rootView, id);
            if (imgQuote == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.linearLayout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.linearLayout21;
            LinearLayout linearLayout21 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout21 == null) {
                break missingId;
            }

            id = R.id.lvCommentAttachments;
            ListView lvCommentAttachments = ViewBindings.findChildViewById(rootView, id);
            if (lvCommentAttachments == null) {
                break missingId;
            }

            id = R.id.rowReplies;
            TableRow rowReplies = ViewBindings.findChildViewById(rootView, id);
            if (rowReplies == null) {
                break missingId;
            }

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

            id = R.id.tableRow;
            TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
            if (tableRow == null) {
                break missingId;
            }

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

            id = R.id.txtName;
            TextView txtName = ViewBindings.findChildViewById(rootView, id);
            if (txtName == null) {
                break missingId;
            }

            id = R.id.txtQuoteAuthor;
            TextView txtQuoteAuthor = ViewBindings.findChildViewById(rootView, id);
            if (txtQuoteAuthor == null) {
                break missingId;
            }

            id = R.id.txtQuoteDate;
            TextView txtQuoteDate = ViewBindings.findChildViewById(rootView, id);
            if (txtQuoteDate == null) {
                break missingId;
            }

            id = R.id.txtQuoteID;
            TextView txtQuoteID = ViewBindings.findChildViewById(rootView, id);
            if (txtQuoteID == null) {
                break missingId;
            }

            id = R.id.txtQuoteText;
            TextView txtQuoteText = ViewBindings.findChildViewById(rootView, id);
            if (txtQuoteText == null) {
                break missingId;
            }

            id = R.id.txtReplies;
            TextView txtReplies = ViewBindings.findChildViewById(rootView, id);
            if (txtReplies == null) {
                break missingId;
            }

            id = R.id.txtText;
            TextView txtText = ViewBindings.findChildViewById(rootView, id);
            if (txtText == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout only after every lookup, so a root of another type
            // fails here with a ClassCastException even when all children were found.
            return new CellTopicCommentsCommentBinding((LinearLayout) rootView, btnDelete, btnEdit,
                    btnQuote, btnReply, btnSetSolution, cardView, frameQuote, imgAvatar, imgQuote,
                    linearLayout, linearLayout1, linearLayout2, linearLayout21, lvCommentAttachments,
                    rowReplies, spinner, swipeFrame, swipeLayout, tableRow, txtDate, txtID, txtName,
                    txtQuoteAuthor, txtQuoteDate, txtQuoteID, txtQuoteText, txtReplies, txtText);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message, and throws Resources.NotFoundException if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
