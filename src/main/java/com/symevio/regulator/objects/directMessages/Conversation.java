/*
 * Model of one chat conversation, filled by Gson, that derives the display text and avatar image
 * for a conversation row. conversationTitle, lastMessageAuthorName and lastMessage turn raw fields
 * into the title, the "name:" prefix and the emoji-rendered preview. loadGroupImages takes up to
 * four participant avatars from avatarUrls and either hands a single one to GlideLoader or fetches
 * several as bitmaps in parallel. Once the last one arrives, getCombinedBitmap merges them, using
 * aspectRect to centre-crop each into its slot. The bitmaps list is the state shared by the Glide
 * callbacks and is guarded by its own lock.
 */
package com.symevio.regulator.objects.directMessages;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.ThisApplication;
import com.symevio.regulator.extra.utils.Emojione;
import com.symevio.regulator.extra.utils.GlideApp;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Conversation implements Serializable {

    /**
     * Picks the title and author-prefix rules: "single", "support" and "group" are tested, and any
     * other value falls through to title or subTitle.
     */
    public String type = "";

    public Integer id;

    public String time;

    public String took;

    public Integer unread;

    @SerializedName("last_user_id")
    public Integer lastUserId;

    @SerializedName("author_id")
    public Integer authorId;

    /**
     * Source of the avatars and of the last author's name; list order decides which four avatars
     * are combined.
     */
    @SerializedName("formatted_participants")
    public List<Participant> participants = new ArrayList<>();

    @SerializedName("participant_ids")
    public String participantIds;

    @SerializedName("last_message_at")
    public String lastMessageAt;

    public String title;

    @SerializedName("sub_title")
    private String subTitle;

    @SerializedName("last_user_full_name")
    private String lastUserFullName;

    @SerializedName("last_user_avatar")
    public String lastUserAvatar;

    @SerializedName("is_online")
    public boolean isOnline;

    @SerializedName("trimmed_last_message")
    private String trimmedLastMessage;

    @SerializedName("last_message_author_id")
    private Integer lastMessageAuthorId;

    /**
     * Searched by id in containsMessage.
     */
    public List<ConversationMessage> messages = new ArrayList<>();

    /**
     * "single" shows the other user's full name, "support" a fixed label, and anything else title
     * when set, otherwise subTitle.
     */
    public String conversationTitle() {
        if (type.equals("single"))
            return lastUserFullName;

        if (type.equals("support"))
            return "Regulator Support";

        return Validator.stringIsSet(title) ? title : subTitle;
    }

    public String lastMessageAuthorName() {
        // Only group rows get an author prefix, because in other types the author is evident from
        // the title.
        if (!type.equals("group")) return "";

        for (Participant member : participants) {
            // Integer.equals compares values, so large boxed ids still match; a null
            // lastMessageAuthorId matches no participant and the method returns "".
            if (member.userId.equals(lastMessageAuthorId)) {
                // The participant matching Settings.getUser() is shown with the localized "you"
                // string, anyone else by full name, and either gets a trailing colon.
                return (member.userId.equals(Integer.valueOf(Settings.getUser().userID))
                        ? ThisApplication.getContext().getResources().getString(R.string.you)
                        : member.fullName) + ":";
            }
        }

        return "";
    }

    public String lastMessage() {
        return Emojione.shortnameToUnicode(trimmedLastMessage, false);
    }

    public boolean containsMessage(ConversationMessage needle) {
        for (ConversationMessage message : this.messages) {
            // Matches by id only, so a copy of an already stored message with other fields changed
            // still counts as contained.
            if (message.id.equals(needle.id)) return true;
        }

        return false;
    }

    private List<String> avatarUrls() {
        List<String> avatars = new ArrayList<>();
        for (int i = 0; i < participants.size(); i++) {
            // Capped at four because the combined image has at most four slots; with six
            // participants, indices 0 to 3 are kept.
            if (i == 4) break;

            avatars.add(participants.get(i).avatar);
        }

        return avatars;
    }

    public void loadGroupImages(Context context, ImageView imageView, LoadingWheel loadingWheel) {
        List<String> urls = avatarUrls();
        List<Bitmap> bitmaps = new ArrayList<>();

        // A single avatar goes straight to GlideLoader; with no participants the else branch loops
        // over nothing and the view is left unchanged.
        if (urls.size() == 1) {
            GlideLoader.setImage(context, loadingWheel, urls.get(0), imageView);
        } else {
            // Load every avatar and combine them once all have arrived
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.no_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .priority(Priority.HIGH);

            // Each request is submitted without a view target, and its listener adds exactly one
            // bitmap whether loading succeeds or fails, so the count reaches urls.size() only
            // after every URL has finished.
            for (String url : urls) {
                GlideApp.with(context)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // A failed load adds the no_image drawable, so each participant
                                // still fills a slot and completion is still reached.
                                Bitmap placeholder = BitmapFactory.decodeResource(ThisApplication.getContext().getResources(), R.drawable.no_image);
                                boolean complete;
                                // Adding and checking the size under one lock means exactly one
                                // callback sees the full count and posts the drawing; bitmaps end
                                // up in arrival order, not URL order.
                                synchronized (bitmaps) {
                                    bitmaps.add(placeholder);
                                    complete = bitmaps.size() == urls.size();
                                }
                                if (complete)
                                    ((Activity) context).runOnUiThread(() -> {
                                        loadingWheel.setVisibility(View.GONE);
                                        // If the view has not been laid out, the measured size is
                                        // 0 and getCombinedBitmap falls back to the first bitmap's
                                        // size.
                                        imageView.setImageBitmap(getCombinedBitmap(bitmaps, imageView.getMeasuredWidth(), imageView.getMeasuredHeight()));
                                    });

                                // Returning false lets Glide carry on with its normal handling of
                                // the request.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                boolean complete;
                                synchronized (bitmaps) {
                                    bitmaps.add(resource);
                                    complete = bitmaps.size() == urls.size();
                                }
                                if (complete)
                                    ((Activity) context).runOnUiThread(() -> {
                                        loadingWheel.setVisibility(View.GONE);
                                        imageView.setImageBitmap(getCombinedBitmap(bitmaps, imageView.getMeasuredWidth(), imageView.getMeasuredHeight()));
                                    });

                                return false;
                            }
                        })
                        .submit();
            }
        }
    }

    /**
     * Expects 2 to 4 bitmaps; fewer than two throws at get(1), which is outside the try block.
     */
    private static Bitmap getCombinedBitmap(List<Bitmap> bitmapList, Integer intendedWidth, Integer intendedHeight) {
        Bitmap firstBitmap = bitmapList.get(0);
        Bitmap secondBitmap = bitmapList.get(1);

        // For example, an unmeasured view with a 120 by 120 first avatar produces a 120 by 120
        // result.
        if (intendedWidth == 0)
            intendedWidth = firstBitmap.getWidth();

        if (intendedHeight == 0)
            intendedHeight = firstBitmap.getHeight();

        // Frame of a slot taking half of the image
        Rect halfImgRect = new Rect(0, 0, (intendedWidth - 4) / 2, intendedHeight);
        // Frame of a slot taking a quarter of the image
        Rect quarterImgRect = new Rect(0, 0, (intendedWidth - 4) / 2, (intendedHeight - 4) / 2);

        // A new ARGB_8888 bitmap starts fully transparent, so the 4-pixel gaps between slots stay
        // see-through.
        Bitmap combinedBitmap = Bitmap.createBitmap(intendedWidth, intendedHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBitmap);

        try {
            // With a width of 200, the left slot spans 0 to 98 and the right slot 102 to 200,
            // leaving a 4-pixel gap in the middle.
            if (bitmapList.size() == 2) {
                canvas.drawBitmap(firstBitmap, aspectRect(halfImgRect, firstBitmap), new Rect(0, 0, intendedWidth / 2 - 2, intendedHeight), null);
                canvas.drawBitmap(secondBitmap, aspectRect(halfImgRect, secondBitmap), new Rect(intendedWidth / 2 + 2, 0, intendedWidth, intendedHeight), null);
            } else if (bitmapList.size() == 3) {
                Bitmap thirdBitmap = bitmapList.get(2);
                canvas.drawBitmap(firstBitmap, aspectRect(quarterImgRect, firstBitmap), new Rect(0, 0, intendedWidth / 2 - 2, intendedHeight / 2 - 2), null);
                canvas.drawBitmap(secondBitmap, aspectRect(quarterImgRect, secondBitmap), new Rect(0, intendedHeight / 2 + 2, intendedWidth / 2 - 2, intendedHeight), null);
                canvas.drawBitmap(thirdBitmap, aspectRect(halfImgRect, thirdBitmap), new Rect(intendedWidth / 2 + 2, 0, intendedWidth, intendedHeight), null);
            } else {
                Bitmap thirdBitmap = bitmapList.get(2);
                Bitmap fourthBitmap = bitmapList.get(3);
                canvas.drawBitmap(firstBitmap, aspectRect(quarterImgRect, firstBitmap), new Rect(0, 0, intendedWidth / 2 - 2, intendedHeight / 2 - 2), null);
                canvas.drawBitmap(secondBitmap, aspectRect(quarterImgRect, secondBitmap), new Rect(0, intendedHeight / 2 + 2, intendedWidth / 2 - 2, intendedHeight), null);
                canvas.drawBitmap(thirdBitmap, aspectRect(quarterImgRect, thirdBitmap), new Rect(intendedWidth / 2 + 2, 0, intendedWidth, intendedHeight / 2 - 2), null);
                canvas.drawBitmap(fourthBitmap, aspectRect(quarterImgRect, fourthBitmap), new Rect(intendedWidth / 2 + 2, intendedHeight / 2 + 2, intendedWidth, intendedHeight), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return combinedBitmap;
    }

    /**
     * Returns the centred source region of the bitmap that has the frame's aspect ratio, so
     * drawBitmap crops rather than stretches. For a 98x200 frame and a 100x100 image, scale =
     * min(1.02, 0.5) = 0.5, the crop is 49x100, and left = round(25.5) = 26, giving (26, 0, 75,
     * 100).
     */
    private static Rect aspectRect(Rect paintedFrame, Bitmap objectPainted) {
        int width = paintedFrame.width(), height = paintedFrame.height();
        int imageWidth = objectPainted.getWidth();
        int imageHeight = objectPainted.getHeight();
        // The smaller ratio belongs to the axis that limits the crop, so the region never extends
        // past the image.
        float scale = Math.min((float) imageWidth / width, (float) imageHeight / height);
        float targetWidth = width * scale;
        float targetHeight = height * scale;

        int left = Math.round((imageWidth - targetWidth) / 2);
        int top = Math.round((imageHeight - targetHeight) / 2);
        int right = Math.round(left + targetWidth);
        int bottom = Math.round(top + targetHeight);

        return new Rect(left, top, right, bottom);
    }
}
