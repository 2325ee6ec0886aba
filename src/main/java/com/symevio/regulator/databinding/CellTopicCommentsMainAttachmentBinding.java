/*
 * Holds typed references to the views of the cell_topic_comments_main_attachment layout, reached
 * either by inflating that layout or by binding an already inflated tree. Both inflate methods end
 * in bind, which checks each required child by id and throws a NullPointerException naming the
 * first one missing. The frameContent field is the root LinearLayout itself, so it and getRoot
 * return the same view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;

/**
 * Binding for the cell_topic_comments_main_attachment layout.
 */
public final class CellTopicCommentsMainAttachmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final FrameLayout btnShareFrame;

    @NonNull
    public final LinearLayout frameContent;

    @NonNull
    public final ImageView imgAttachment;

    @NonNull
    public final LoadingWheel spinner;

    @NonNull
    public final TextView txtTitle;

    private CellTopicCommentsMainAttachmentBinding(@NonNull LinearLayout rootView,
                                                   @NonNull ImageView btnShare,
                                                   @NonNull FrameLayout btnShareFrame,
                                                   @NonNull LinearLayout frameContent,
                                                   @NonNull ImageView imgAttachment,
                                                   @NonNull LoadingWheel spinner,
                                                   @NonNull TextView txtTitle) {
        this.rootView = rootView;
        this.btnShare = btnShare;
        this.btnShareFrame = btnShareFrame;
        this.frameContent = frameContent;
        this.imgAttachment = imgAttachment;
        this.spinner = spinner;
        this.txtTitle = txtTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CellTopicCommentsMainAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is passed as false and the root is added by hand, so bind receives the inflated
     * root rather than the parent. If attachToParent is true, parent must not be null, or addView
     * throws.
     */
    @NonNull
    public static CellTopicCommentsMainAttachmentBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.cell_topic_comments_main_attachment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CellTopicCommentsMainAttachmentBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.btnShare;
            ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnShareFrame;
            FrameLayout btnShareFrame = ViewBindings.findChildViewById(rootView, id);
            if (btnShareFrame == null) {
                break missingId;
            }

            // frameContent is not looked up; the root is cast directly because findChildViewById
            // only searches descendants and would not match the root's own id. The cast runs
            // before the later lookups, so a root that is not a LinearLayout fails here with a
            // ClassCastException before imgAttachment, spinner or txtTitle are checked.
            LinearLayout frameContent = (LinearLayout) rootView;

            id = R.id.imgAttachment;
            ImageView imgAttachment = ViewBindings.findChildViewById(rootView, id);
            if (imgAttachment == null) {
                break missingId;
            }

            id = R.id.spinner;
            LoadingWheel spinner = ViewBindings.findChildViewById(rootView, id);
            if (spinner == null) {
                break missingId;
            }

            id = R.id.txtTitle;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }

            return new CellTopicCommentsMainAttachmentBinding((LinearLayout) rootView, btnShare,
                    btnShareFrame, frameContent, imgAttachment, spinner, txtTitle);
        }
        // Reached only through a break, with id holding the failed lookup. Example: if only
        // txtTitle is missing, the earlier checks pass, the break leaves id as R.id.txtTitle, and
        // the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
