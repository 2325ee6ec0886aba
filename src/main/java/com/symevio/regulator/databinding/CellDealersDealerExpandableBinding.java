/*
 * Binds the cell_dealers_dealer_expandable layout. Its LinearLayout root carries the linearLayout
 * id and holds a SwipeLayout, a CardView, call, mail and message buttons, address and phone rows,
 * two LoadingWheel views and a ListViewV2. inflate builds the tree and passes it to bind. bind
 * looks up 23 children by id and stops at the first one missing. The root itself is taken as
 * linearLayout instead of being searched for, so that field and getRoot return the same view. The
 * constructor is private and only bind calls it, so every instance has all 24 fields set.
 */
package com.symevio.regulator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.globalClasses.ListViewV2;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.daimajia.swipe.SwipeLayout;

public final class CellDealersDealerExpandableBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the same object as the public linearLayout field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnCall;

    @NonNull
    public final ImageView btnMail;

    @NonNull
    public final ImageView btnMessage;

    @NonNull
    public final CardView cardView;

    /**
     * One of two LoadingWheel fields, the other being spinner. Each is looked up under its own id,
     * and both are required.
     */
    @NonNull
    public final LoadingWheel expandSpinner;

    @NonNull
    public final FrameLayout frameExpand;

    @NonNull
    public final FrameLayout frameLayout3;

    @NonNull
    public final ImageView imgAddress;

    @NonNull
    public final ImageView imgExpand;

    @NonNull
    public final ImageView imgImage;

    @NonNull
    public final ImageView imgPhone;

    /**
     * Aliases rootView. bind assigns the cast root here rather than searching for a child, so
     * changes made through either reference act on one view.
     */
    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final LinearLayout linearLayout2;

    /**
     * Typed as ListViewV2. The lookup casts to this class, so a plain list view under the
     * lvExpandingListView id would throw ClassCastException in bind.
     */
    @NonNull
    public final ListViewV2 lvExpandingListView;

    @NonNull
    public final TableRow rowAddress;

    @NonNull
    public final TableRow rowPhone;

    @NonNull
    public final LoadingWheel spinner;

    @NonNull
    public final FrameLayout swipeFrame;

    /**
     * Typed with SwipeLayout from the com.daimajia.swipe library. The layout must declare that
     * exact class, or a subclass, under this id.
     */
    @NonNull
    public final SwipeLayout swipeLayout;

    @NonNull
    public final TableRow tableItem;

    @NonNull
    public final TableRow tableRow;

    @NonNull
    public final TextView txtAddress;

    @NonNull
    public final TextView txtPhone;

    @NonNull
    public final TextView txtTitle;

    /**
     * Takes 25 views, rootView followed by the 24 fields in alphabetical order. bind passes the
     * root in both the first and the linearLayout positions.
     */
    private CellDealersDealerExpandableBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCall,
            @NonNull ImageView btnMail, @NonNull ImageView btnMessage, @NonNull CardView cardView,
            @NonNull LoadingWheel expandSpinner, @NonNull FrameLayout frameExpand, @NonNull FrameLayout frameLayout3,
            @NonNull ImageView imgAddress, @NonNull ImageView imgExpand, @NonNull ImageView imgImage,
            @NonNull ImageView imgPhone, @NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2,
            @NonNull ListViewV2 lvExpandingListView, @NonNull TableRow rowAddress, @NonNull TableRow rowPhone,
            @NonNull LoadingWheel spinner, @NonNull FrameLayout swipeFrame, @NonNull SwipeLayout swipeLayout,
            @NonNull TableRow tableItem, @NonNull TableRow tableRow, @NonNull TextView txtAddress,
            @NonNull TextView txtPhone, @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnCall = btnCall;
        this.btnMail = btnMail;
        this.btnMessage = btnMessage;
        this.cardView = cardView;
        this.expandSpinner = expandSpinner;
        this.frameExpand = frameExpand;
        this.frameLayout3 = frameLayout3;
        this.imgAddress = imgAddress;
        this.imgExpand = imgExpand;
        this.imgImage = imgImage;
        this.imgPhone = imgPhone;
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.lvExpandingListView = lvExpandingListView;
        this.rowAddress = rowAddress;
        this.rowPhone = rowPhone;
        this.spinner = spinner;
        this.swipeFrame = swipeFrame;
        this.swipeLayout = swipeLayout;
        this.tableItem = tableItem;
        this.tableRow = tableRow;
        this.txtAddress = txtAddress;
        this.txtPhone = txtPhone;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellDealersDealerExpandableBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container layout params apply and the root stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CellDealersDealerExpandableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root, which bind casts. A
        // true attachToParent calls addView on parent, which must be non-null then.
        View root = inflater.inflate(R.layout.cell_dealers_dealer_expandable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellDealersDealerExpandableBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // Declared before the lookups because it is filled from the root between imgPhone and
            // linearLayout2, not from a findChildViewById result.
            LinearLayout linearLayout;
            id = R.id.btnCall;
            ImageView btnCall = ViewBindings.findChildViewById(rootView, id);
            if (btnCall == null) {
                break missingId;
            }

            id = R.id.btnMail;
            ImageView btnMail = ViewBindings.findChildViewById(rootView, id);
            if (btnMail == null) {
                break missingId;
            }

            id = R.id.btnMessage;
            ImageView btnMessage = ViewBindings.findChildViewById(rootView, id);
            if (btnMessage == null) {
                break missingId;
            }

            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.expandSpinner;
            // findChildViewById is generic, so this assignment casts the found view to
            // LoadingWheel. A view of another class under this id throws ClassCastException
            // instead of the missing-view error.
            LoadingWheel expandSpinner = ViewBindings.findChildViewById(rootView, id);
            if (expandSpinner == null) {
                break missingId;
            }

            id = R.id.frameExpand;
            FrameLayout frameExpand = ViewBindings.findChildViewById(rootView, id);
            if (frameExpand == null) {
                break missingId;
            }

            id = R.id.frameLayout3;
            FrameLayout frameLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout3 == null) {
                break missingId;
            }

            id = R.id.imgAddress;
            ImageView imgAddress = ViewBindings.findChildViewById(rootView, id);
            if (imgAddress == null) {
                break missingId;
            }

            id = R.id.imgExpand;
            ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
            if (imgExpand == null) {
                break missingId;
            }

            id = R.id.imgImage;
            ImageView imgImage = ViewBindings.findChildViewById(rootView, id);
            if (imgImage == null) {
                break missingId;
            }

            id = R.id.imgPhone;
            ImageView imgPhone = ViewBindings.findChildViewById(rootView, id);
            if (imgPhone == null) {
                break missingId;
            }

            // findChildViewById searches only below the view it is given, so an id carried by the
            // root could never be found that way. The root is therefore used directly. Because the
            // cast runs here, a non-LinearLayout root fails with ClassCastException before
            // linearLayout2 is checked. A missing btnCall through imgPhone is still reported
            // first.
            linearLayout = (LinearLayout) rootView;

            // id was last set to imgPhone. It is reset here before the next possible break, so a
            // failure reports linearLayout2 and not an earlier view.
            id = R.id.linearLayout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.lvExpandingListView;
            ListViewV2 lvExpandingListView = ViewBindings.findChildViewById(rootView, id);
            if (lvExpandingListView == null) {
                break missingId;
            }

            id = R.id.rowAddress;
            TableRow rowAddress = ViewBindings.findChildViewById(rootView, id);
            if (rowAddress == null) {
                break missingId;
            }

            id = R.id.rowPhone;
            TableRow rowPhone = ViewBindings.findChildViewById(rootView, id);
            if (rowPhone == null) {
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

            id = R.id.tableItem;
            TableRow tableItem = ViewBindings.findChildViewById(rootView, id);
            if (tableItem == null) {
                break missingId;
            }

            id = R.id.tableRow;
            TableRow tableRow = ViewBindings.findChildViewById(rootView, id);
            if (tableRow == null) {
                break missingId;
            }

            id = R.id.txtAddress;
            TextView txtAddress = ViewBindings.findChildViewById(rootView, id);
            if (txtAddress == null) {
                break missingId;
            }

            id = R.id.txtPhone;
            TextView txtPhone = ViewBindings.findChildViewById(rootView, id);
            if (txtPhone == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            // Reached only after all 23 lookups succeeded. The root is cast again and passed both
            // as rootView and through linearLayout, so the two fields always hold the same
            // reference.
            return new CellDealersDealerExpandableBinding((LinearLayout) rootView, btnCall, btnMail, btnMessage,
                    cardView, expandSpinner, frameExpand, frameLayout3, imgAddress, imgExpand, imgImage, imgPhone,
                    linearLayout, linearLayout2, lvExpandingListView, rowAddress, rowPhone, spinner, swipeFrame,
                    swipeLayout, tableItem, tableRow, txtAddress, txtPhone, txtTitle);
        }
        // id holds the lookup that broke out. For example, a tree without rowPhone passes
        // rowAddress, stops there and reports a name ending in id/rowPhone.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
