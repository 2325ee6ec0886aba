/*
 * Shows the comments on one order section, letting the user add, quote, edit and delete comments
 * and share comment attachments. onCreate reads the order and reference identifiers from the
 * launching intent and calls loadData, which fetches "global/comments" and parses it into
 * mComments. DataAdapter renders each comment, and a CommentAttachmentListAdapter fills each
 * comment's attachment list. New, quote and edit go to OrderCommentActions under request code 1,
 * and deleteComment posts a delete; each of these reloads the list when it succeeds. Attachments
 * the user marks are gathered in shareAttachments and handed to FileShare under request code 3,
 * which clears the selection when it returns.
 */
package com.symevio.regulator.orders.OrderDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomActionBar;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.TopicComment;
import com.symevio.regulator.other.FileShare;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by the network callbacks and both adapters: the intent identifiers, the
 * last parsed response in mComments and the attachment share selection.
 */
public class OrderDiscussionComments extends FragmentActivity {

    public CustomActionBar mCustomActionBar;
    private String mTitle;
    private String mType;
    /**
     * Filled from the "order_group_id" extra; loadData sends it as orderId and deleteComment as
     * orderId.
     */
    private String mGroupID;
    /**
     * Filled from the "order_id" extra; loadData sends it as orderGroupId, and the action screens
     * receive it back as "order_id".
     */
    private String mGroupOrderID;
    private String mOrderUserID;
    private String mReferenceType;
    private String mReferenceId;
    /**
     * Filled from the "id" extra and used only as targetId in the delete request; new, quote and
     * edit pass the target id from the loaded payload instead.
     */
    private String mTargetId;
    /**
     * Carries the chosen comment's ID from the delete dialog's confirm button into deleteComment,
     * which reads it when it builds the request body.
     */
    private String mDeleteID;
    private TextView txtNothingFound;
    private RelativeLayout loaderView;
    private RecyclerView mRecyclerView;
    /**
     * Replaced on every successful parse in loadData; stays null until the first response, which
     * is why the option button and both adapters must not run before data arrives.
     */
    private Comments mComments;
    private DataAdapter mAdapter;

    /**
     * Attachments marked for sharing, possibly from several comments; the row adapter toggles
     * entries in it and onActivityResult empties it after the share screen returns.
     */
    private final ArrayList<Document> shareAttachments = new ArrayList<>();
    /**
     * Share bar, visible only while shareAttachments has at least one entry.
     */
    private FrameLayout fileShare;
    private TextView fileShareCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_file_share);

        loaderView = findViewById(R.id.loaderView);

        // Extras may be absent, and then every identifier stays null and is sent as-is in the
        // query and request bodies.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getString("type");
            mTitle = extras.getString("title");
            mGroupID = extras.getString("order_group_id");
            mGroupOrderID = extras.getString("order_id");
            mOrderUserID = extras.getString("author_id");
            mReferenceType = extras.getString("reference_type"); //group
            mReferenceId = extras.getString("reference_id"); //id
            mTargetId = extras.getString("id");
        }

        // Starts the first load after all views exist, because loadData and its callback touch
        // loaderView, txtNothingFound and mRecyclerView.
        mCustomActionBar = new CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra);
        mCustomActionBar.setValues(mTitle, "+ " + getString(R.string.comment));

        // Back always reports RESULT_OK so the calling screen can treat this one as finished
        // normally, then plays the reverse slide animation.
        mCustomActionBar.setBackAction(v -> {
            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left);
        });

        // The "+ Comment" button needs the target id from the loaded payload, so it does nothing
        // until loadData has parsed a response.
        mCustomActionBar.setOptionAction(v -> {
            if (mComments == null) {
                return;
            }
            Intent intent = new Intent(OrderDiscussionComments.this, OrderCommentActions.class);
            intent.putExtra("type", mType);
            intent.putExtra("order_group_id", mGroupID);
            intent.putExtra("order_id", mGroupOrderID);
            intent.putExtra("author_id", mOrderUserID);
            intent.putExtra("reference_type", mReferenceType);
            intent.putExtra("reference_id", mReferenceId);
            intent.putExtra("target_id", mComments.payload.target.id);
            intent.putExtra("action_type", "new");
            // Request code 1 is the one onActivityResult reloads on, so a posted comment shows up
            // once the action screen returns RESULT_OK.
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });


        // The empty-state text starts visible; loadData hides it only once the response has at
        // least one comment.
        txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.VISIBLE);
        txtNothingFound.setText(getString(R.string.there_are_no_comments_yet));


        // Hidden until the first attachment is marked for sharing.
        fileShare = findViewById(R.id.fileShare);
        fileShare.setVisibility(View.GONE);
        fileShareCount = findViewById(R.id.fileShareCount);
        Button btnShare = findViewById(R.id.btnShare);


        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.mega_light_grey));
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);


        // Passes the whole selection to FileShare; request code 3 makes onActivityResult clear the
        // selection when FileShare returns, whatever its result.
        btnShare.setOnClickListener(v -> {
            Intent intent = new Intent(OrderDiscussionComments.this, FileShare.class);
            intent.putExtra("documents", shareAttachments);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });

        loadData();
    }

    /**
     * Fetches the comment list for this section and rebuilds the RecyclerView adapter from it;
     * every reload after an add, edit or delete also goes through here.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // Relative path; NetworkRequestManager turns it into the full request URL. readOnlyMode
        // and appComments are sent as fixed flags set to "1".
        builder.path("global/comments");
        builder.appendQueryParameter("section", mType);
        builder.appendQueryParameter("referenceId", mReferenceId);
        builder.appendQueryParameter("referenceType", mReferenceType);
        builder.appendQueryParameter("orderId", mGroupID);
        builder.appendQueryParameter("orderUserId", mOrderUserID);
        builder.appendQueryParameter("orderGroupId", mGroupOrderID);
        builder.appendQueryParameter("readOnlyMode", "1");
        builder.appendQueryParameter("appComments", "1");

        NetworkRequestManager.Companion.getInstance(this).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {

            // On a null response the loader hides and the earlier mComments and views stay as they
            // were.
            if (response == null) {
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            // The response is re-serialised to text so Gson can map it onto the nested Comments
            // classes; fields missing from the JSON come out null.
            mComments = gson.fromJson(response.toString(), OrderDiscussionComments.Comments.class);

            if (mComments != null) {
                // A non-empty list gets a fresh DataAdapter, so positions always match the newly
                // parsed list. An empty list shows the empty-state text and leaves mAdapter as it
                // was.
                if (Validator.listHasItems(mComments.payload.target.comments)) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    txtNothingFound.setVisibility(View.GONE);

                    mAdapter = new DataAdapter();
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mRecyclerView.setVisibility(View.GONE);
                    txtNothingFound.setVisibility(View.VISIBLE);
                }
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }


    /**
     * Mirrors the response shape payload.target.{id, comments}; only these fields are read, and
     * Gson skips any other keys.
     */
    public static class Comments implements Serializable {
        public Payload payload;

        public static class Payload implements Serializable {
            public Target target;

            public static class Target implements Serializable {
                public String id;
                public List<TopicComment> comments;
            }
        }
    }

    /**
     * Returns the full height a ListView needs to show every row without scrolling, so it can sit
     * inside a RecyclerView cell. Each row is built and measured with no size limit, and the
     * heights are added up with the dividers between rows. For example, three 40px rows with a 2px
     * divider give 120 + 2 × 2 = 124.
     */
    private static int getItemHeightOfListView(ListView lv) {
        lv.requestLayout();
        ListAdapter la = lv.getAdapter();
        int concatenatedHeight = 0;
        for (int i = 0, end = la.getCount(); i < end; i++) {
            View view = la.getView(i, null, lv);
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            concatenatedHeight += view.getMeasuredHeight();
        }
        concatenatedHeight += (lv.getDividerHeight() * (la.getCount() - 1));
        return concatenatedHeight;
    }

    /**
     * Caches an attachment row's views on the row via setTag, so a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder {
        ImageView imgAttachment;
        TextView txtTitle;
        LoadingWheel spinner;
        ImageView btnShare;
        FrameLayout btnShareFrame;
    }

    /**
     * Builds the clickable comment text in two passes. First, every literal occurrence of each
     * named link gets a span pointing at that link's type and ID. Then every web URL gets a span
     * of type "web" with ID "0". Spans from the two passes can overlap on the same characters.
     */
    private SpannableString LinkSpan(String spannableString, List<Link> linksList) {
        SpannableString ss = new SpannableString(spannableString);

        if (!linksList.isEmpty()) {
            // Sorts the caller's list in place with the longest names first, so a name such as
            // "Order 12" is spanned before a shorter name like "Order 1" that sits inside it.
            linksList.sort(new CustomComparator());

            for (int i = 0; i < linksList.size(); i++) {

                // Pattern.quote makes the name match literally, so characters like "." or "(" in a
                // link name are not read as regex syntax.
                Pattern idPattern = Pattern.compile(Pattern.quote(linksList.get(i).linkName));
                Matcher matcher = idPattern.matcher(spannableString);

                while (matcher.find()) {
                    ss.setSpan(new LinkClickableSpan(matcher.group(), linksList.get(i).linkTypeFull, linksList.get(i).linkID, OrderDiscussionComments.this), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // Searches the same original string again, so a URL that lies inside a named link is
        // spanned a second time.
        Pattern idPattern = Patterns.WEB_URL;
        Matcher matcher = idPattern.matcher(spannableString);
        while (matcher.find()) {
            ss.setSpan(new LinkClickableSpan(matcher.group(), "web", "0", OrderDiscussionComments.this), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    // longest link names first
    private static class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link o1, Link o2) {
            return o2.linkName.length() - o1.linkName.length();
        }
    }

    // recycler view
    private class DataAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mComments.payload.target.comments.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_order_comments_comment, parent, false);
            return new CellHolders.CommentViewHolder(v1);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only CommentViewHolder rows are created, so this check always passes and guards the
            // casts below.
            if (holder instanceof CellHolders.CommentViewHolder) {
                TopicComment item = mComments.payload.target.comments.get(position);

                // showBorder comments get the theme's alpha colour as their background; every
                // other row is reset to white, because recycled holders keep the previous row's
                // colour.
                if (item.showBorder) {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(OrderDiscussionComments.this));
                } else {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
                }


                ((CellHolders.CommentViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(OrderDiscussionComments.this));
                ((CellHolders.CommentViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(OrderDiscussionComments.this));
                ((CellHolders.CommentViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                ((CellHolders.CommentViewHolder) holder).spinner.spin();
                // A stockAvatar of "0" loads the author's own avatar by key through
                // S3FileDownloader; any other value loads the stock avatar URL through Glide. Both
                // loaders get the spinner started just above.
                if (item.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(item.author.avatarKey(), OrderDiscussionComments.this, ((CellHolders.CommentViewHolder) holder).spinner, ((CellHolders.CommentViewHolder) holder).imgAvatar);
                } else {
                    GlideLoader.setImage(OrderDiscussionComments.this, ((CellHolders.CommentViewHolder) holder).spinner, item.author.stockAvatarUrlString(), ((CellHolders.CommentViewHolder) holder).imgAvatar);
                }

                // Renders the comment number as a small "#" followed by a large index, in the
                // theme colour.
                String htmlID = "<font color=" + Settings.getThemeColor(OrderDiscussionComments.this) + "><small>#</small><big>" + item.commentIndex + "</big></font>";
                ((CellHolders.CommentViewHolder) holder).txtID.setText(TextFormatting.fromHtml(htmlID));


                String htmlFullName = "Posted by <font color=" + Settings.getThemeColor(OrderDiscussionComments.this) + ">" + item.author.firstName + " " + item.author.lastName + "</font>";
                ((CellHolders.CommentViewHolder) holder).txtFullName.setText(TextFormatting.fromHtml(htmlFullName));

                // A set timestamp is in seconds and is multiplied by 1000 to get milliseconds
                // (e.g. "1500" becomes 1500000); otherwise the createdAt string is formatted
                // instead.
                if (Validator.stringIsSet(item.timestamp)) {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(CustomDateFormat.formatAgoTimeStamp(OrderDiscussionComments.this, Long.parseLong(item.timestamp) * 1000));
                } else {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(CustomDateFormat.formatTimeZoneStringToDateAgo(OrderDiscussionComments.this, item.createdAt));
                }

                ((CellHolders.CommentViewHolder) holder).txtText.setText(LinkSpan(TextFormatting.clearText(item.commentText).trim(), item.links));
                ((CellHolders.CommentViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());


                // The quote block is shown with the quoted comment's author, text, date and
                // number, and is hidden for comments without a quote so recycled rows don't keep
                // an old quote.
                if (item.quote != null) {
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);

                    // Same author and number formatting as the comment itself, and the same
                    // seconds-or-createdAt date choice, applied to the quoted comment.
                    String htmlQuoteFullName = "Posted by <font color=" + Settings.getThemeColor(OrderDiscussionComments.this) + ">" + item.quote.author.firstName + " " + item.quote.author.lastName + "</font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteAuthor.setText(TextFormatting.fromHtml(htmlQuoteFullName));

                    ((CellHolders.CommentViewHolder) holder).txtQuoteText.setText(LinkSpan(TextFormatting.clearText(item.quote.commentText).trim(), item.quote.links));

                    // The same seconds-or-createdAt choice as the comment date: a set timestamp is
                    // multiplied by 1000, and otherwise the createdAt string is formatted.
                    if (Validator.stringIsSet(item.quote.timestamp)) {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(CustomDateFormat.formatAgoTimeStamp(OrderDiscussionComments.this, Long.parseLong(item.quote.timestamp) * 1000));
                    } else {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(CustomDateFormat.formatTimeZoneStringToDateAgo(OrderDiscussionComments.this, item.quote.createdAt));
                    }

                    // Renders the quoted comment's number as a small "#" followed by a large
                    // index, in the theme colour.
                    String htmlQuoteID = "<font color=" + Settings.getThemeColor(OrderDiscussionComments.this) + "><small>#</small><big>" + item.quote.commentIndex + "</big></font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteID.setText(TextFormatting.fromHtml(htmlQuoteID));

                } else {
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.GONE);
                }

                // hide this!
                ((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.GONE);


                //================================================
                // Comment Attachments
                //================================================
                if (item.files != null && !item.files.isEmpty()) {
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(item.files));
                    // The nested ListView gets the height of all its rows so every attachment
                    // shows inside the cell without its own scrolling; the adapter must be set
                    // first because the measurement reads it.
                    ViewGroup.LayoutParams params = ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.getLayoutParams();
                    params.height = getItemHeightOfListView(((CellHolders.CommentViewHolder) holder).lvCommentAttachments);
                } else {
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);
                }
                //================================================


                ((CellHolders.CommentViewHolder) holder).swipeLayout.setSwipeEnabled(false);

                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setImageDrawable(ContextCompat.getDrawable(OrderDiscussionComments.this, R.drawable.zzz_dots_horizontal));
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setColorFilter(ContextCompat.getColor(OrderDiscussionComments.this, R.color.dark_grey));
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setOnClickListener(view -> {
                    // Quote is always offered. Edit and Delete are added only when the comment's
                    // userId equals the logged-in user's ID. Menu item IDs 1, 2 and 3 are the
                    // cases in the switch below.
                    PopupMenu popup = new PopupMenu(OrderDiscussionComments.this, view);
                    popup.getMenu().add(1, 1, 1, "Quote");
                    if (item.userId.equals(Settings.loginResult.user.userID)) {
                        popup.getMenu().add(1, 2, 2, "Edit");
                        popup.getMenu().add(1, 3, 3, "Delete");
                    }

                    popup.setOnMenuItemClickListener(menuItem -> {
                        switch (menuItem.getItemId()) {
                            // Quote and edit send the same extras and differ only in action_type.
                            // Both pass the comment's ID as quote_id and the whole comment as
                            // "comment", and both use request code 1 so the list reloads on
                            // RESULT_OK.
                            case 1: { // quote
                                Intent intent = new Intent(OrderDiscussionComments.this, OrderCommentActions.class);
                                intent.putExtra("type", mType);
                                intent.putExtra("order_group_id", mGroupID);
                                intent.putExtra("order_id", mGroupOrderID);
                                intent.putExtra("author_id", mOrderUserID);
                                intent.putExtra("reference_type", mReferenceType);
                                intent.putExtra("reference_id", mReferenceId);
                                // The target id comes from the loaded payload, which exists here
                                // because rows are only bound after a successful load.
                                intent.putExtra("target_id", mComments.payload.target.id);
                                intent.putExtra("quote_id", item.commentID);
                                intent.putExtra("action_type", "quote");
                                intent.putExtra("comment", item);
                                startActivityForResult(intent, 1);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);

                                break;
                            }
                            // Opens the same action screen with action_type "edit", carrying the
                            // comment's ID in quote_id and the whole comment, under request code 1
                            // so the list reloads on RESULT_OK.
                            case 2: { // edit
                                Intent intent = new Intent(OrderDiscussionComments.this, OrderCommentActions.class);
                                intent.putExtra("type", mType);
                                intent.putExtra("order_group_id", mGroupID);
                                intent.putExtra("order_id", mGroupOrderID);
                                intent.putExtra("author_id", mOrderUserID);
                                intent.putExtra("reference_type", mReferenceType);
                                intent.putExtra("reference_id", mReferenceId);
                                intent.putExtra("target_id", mComments.payload.target.id);
                                intent.putExtra("quote_id", item.commentID);
                                intent.putExtra("action_type", "edit");
                                intent.putExtra("comment", item);
                                startActivityForResult(intent, 1);
                                overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                                break;
                            }
                            // Asks for confirmation before deleting; the request is sent only from
                            // the dialog's Delete button.
                            case 3: { // Delete
                                String title = getString(R.string.delete_comment) + " :\"" + TextFormatting.clearText(item.commentText);
                                // Prompts longer than 111 characters are cut to their first 110
                                // and end in ..."?, while shorter ones are closed with "?. A
                                // 150-character prompt keeps characters 0 to 109; a 111-character
                                // prompt is kept whole.
                                String message = title.length() > 111 ? title.substring(0, 110) + "...\"?\n" : title + "\"?\n";
                                CustomDialog customDialog = new CustomDialog(OrderDiscussionComments.this, 0, getString(R.string.delete), message);
                                customDialog.setBtnTitle1(getString(R.string.delete));
                                customDialog.setBtnOption1(v -> {
                                    customDialog.dismissDialog();
                                    // The ID is stored in the field before the call because
                                    // deleteComment takes no argument and reads mDeleteID.
                                    mDeleteID = item.commentID;
                                    deleteComment();
                                });
                                customDialog.setBtnTitle2(getString(R.string.cancel));
                                customDialog.setBtnOption2(customDialog.simpleDismiss());
                                break;
                            }
                        }
                        return true;
                    });

                    popup.show();

                });
            }
        }
    }

    /**
     * Posts a delete for the comment in mDeleteID together with the order and reference
     * identifiers, then reloads the list when a Result parses.
     */
    private void deleteComment() {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject jsonBody = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever fields were
        // added before the failure.
        try {
            jsonBody.put("commentId", mDeleteID);
            jsonBody.put("referenceId", mReferenceId);
            jsonBody.put("referenceType", mReferenceType);
            jsonBody.put("orderId", mGroupID);
            jsonBody.put("orderUserId", mOrderUserID);
            jsonBody.put("orderGroupId", mGroupOrderID);
            jsonBody.put("targetId", mTargetId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(OrderDiscussionComments.this).jsonObjectRequest(Request.Method.POST, "global/comments/delete", jsonBody, response -> {

            // A null response shows the generic error dialog and leaves the list untouched.
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(OrderDiscussionComments.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());

                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            Result mResult = gson.fromJson(response.toString(), Result.class);
            // Any Result that parses counts as success here; its fields are not checked before the
            // reload.
            if (mResult == null) {
                CustomDialog customDialog = new CustomDialog(OrderDiscussionComments.this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
            } else {
                loadData();
            }

            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    /**
     * Handles both launched screens: code 1 is new, quote or edit, and code 3 is file sharing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // new / quote / edit comment
        if (requestCode == 1) {
            // Only RESULT_OK reloads the list, so a cancelled comment screen leaves it as it was.
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        } else if (requestCode == 3) { // share files
            // Sharing clears the selection whatever result FileShare returns, and rebinds every
            // row so that recycled attachment rows redraw their share icons in the unselected
            // colour.
            shareAttachments.clear();
            fileShare.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills one comment's nested attachment ListView from that comment's file list, showing a
     * thumbnail, name and size, plus a share toggle backed by shareAttachments.
     */
    private class CommentAttachmentListAdapter extends BaseAdapter {

        private final List<Document> commentAttachments;
        private final LayoutInflater mInflater;

        /**
         * Keeps the given list itself, so Document.path values set in getView land on the
         * comment's own attachments.
         */
        private CommentAttachmentListAdapter(List<Document> documents) {
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            this.commentAttachments = documents;

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return commentAttachments.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;

            // A new row is inflated and its views are cached in the tag, while a recycled row
            // reuses the cached holder.
            if (view == null) {

                viewHolder = new ViewHolder();

                view = mInflater.inflate(R.layout.cell_topic_comments_comment_attachment, parent, false);

                viewHolder.imgAttachment = view.findViewById(R.id.imgAttachment);
                viewHolder.txtTitle = view.findViewById(R.id.txtTitle);
                viewHolder.spinner = view.findViewById(R.id.spinner);
                viewHolder.btnShare = view.findViewById(R.id.btnShare);
                viewHolder.btnShareFrame = view.findViewById(R.id.btnShareFrame);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.spinner.setBarColor(Settings.getThemeColor(OrderDiscussionComments.this));
            viewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(OrderDiscussionComments.this));
            viewHolder.spinner.setVisibility(View.VISIBLE);
            viewHolder.spinner.spin();

            Document item = commentAttachments.get(position);

            // The path is set on the Document before tKey() is read. Group references use the
            // attachment's topicID folder, and any other reference uses the loaded target id's
            // project comments folder.
            if (mReferenceType.equals("group")) {
                item.path = "discussion_comment_files/" + item.topicID;
            } else {
                item.path = "production/project/" + mComments.payload.target.id + "/comments";
            }

            String key = item.tKey();

            // An empty key shows the no_image placeholder and hides the spinner, since no download
            // is started.
            if (key.equals("")) {
                viewHolder.imgAttachment.setImageResource(R.drawable.no_image);
                viewHolder.spinner.setVisibility(View.INVISIBLE);
            } else {
                S3FileDownloader.setImage(key, OrderDiscussionComments.this, viewHolder.spinner, viewHolder.imgAttachment);
            }

            viewHolder.imgAttachment.setOnClickListener(view1 -> {
                // Every attachment in the list gets its path, not just the tapped one, because the
                // image slider receives the whole list.
                for (Document mTopicComment : commentAttachments) {
                    if (mReferenceType.equals("group")) {
                        mTopicComment.path = "discussion_comment_files/" + mTopicComment.topicID;
                    } else {
                        mTopicComment.path = "production/project/" + mComments.payload.target.id + "/comments";
                    }
                }

                CustomFileHandler.openImageSlider(item, ((ArrayList<Document>) commentAttachments), OrderDiscussionComments.this);

            });


            // The size arrives as text; a missing or empty size is shown as 0.
            long docSize;
            if (Validator.stringIsSet(item.size)) {
                docSize = Long.parseLong(item.size);
            } else {
                docSize = 0;
            }

            String docText = item.name + " (" + Formatter.formatFileSize(docSize) + ")";
            viewHolder.txtTitle.setText(docText);


            viewHolder.btnShare.setVisibility(View.VISIBLE);

            // A marked attachment's share icon uses the theme colour and an unmarked one uses
            // black; both cases are set because rows are recycled.
            if (shareAttachments.contains(item)) {
                viewHolder.btnShare.setColorFilter(Settings.getThemeColor(OrderDiscussionComments.this));
            } else {
                viewHolder.btnShare.setColorFilter(ContextCompat.getColor(OrderDiscussionComments.this, R.color.black));
            }


            // Toggles the attachment in the shared selection. contains and remove go by
            // Document.equals, and the count label and the share bar are updated after every tap.
            viewHolder.btnShareFrame.setOnClickListener(v -> {
                if (shareAttachments.contains(item)) {
                    shareAttachments.remove(item);
                    viewHolder.btnShare.setColorFilter(ContextCompat.getColor(OrderDiscussionComments.this, R.color.black));
                } else {
                    shareAttachments.add(item);
                    viewHolder.btnShare.setColorFilter(Settings.getThemeColor(OrderDiscussionComments.this));
                }
                fileShareCount.setText(getString(R.string.share_count, shareAttachments.size()));

                if (Validator.listHasItems(shareAttachments)) {
                    fileShare.setVisibility(View.VISIBLE);
                } else {
                    fileShare.setVisibility(View.GONE);
                }
            });

            return view;
        }

    }
}
