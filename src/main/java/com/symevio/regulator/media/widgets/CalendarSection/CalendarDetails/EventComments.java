/*
 * Shows the comments attached to one calendar event in a list, and lets the user quote, edit or
 * delete them. onCreateView reads the page and target ids from the fragment arguments, then
 * loadData fetches the comments with a GET, parses them through the nested Object, Payload and
 * Target classes, and either attaches DataAdapter or shows the empty-state text. Each row's action
 * menu either starts the CommentActions activity to quote or edit, or asks to confirm a delete. A
 * confirmed delete stores the id in mDeleteID and calls deleteComment, which removes the matching
 * comment from the local list once the server answers. onActivityResult reloads the list after a
 * quote or edit returns RESULT_OK, and LinkSpan turns known link names and web URLs in comment
 * text into clickable spans.
 */
package com.symevio.regulator.media.widgets.CalendarSection.CalendarDetails;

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
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.media.widgets.Universal.CommentActions;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.TopicComment;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * The fields below are shared between onCreateView, the network callbacks and the adapter, so each
 * callback reads whatever values they hold when it runs, not when its request was sent.
 */
public class EventComments extends Fragment implements SlidingFragmentInterface {

    /**
     * The hosting activity, captured in onCreateView; it is used for the network manager, dialogs,
     * theme colors and resources.
     */
    private Context mContext;

    private RelativeLayout loaderView;
    private TextView txtNothingFound;

    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;

    /**
     * Starts as the "comments" argument, is replaced by every successful load and shrinks in place
     * when deleteComment succeeds; the adapter reads it directly for its count and rows.
     */
    private ArrayList<TopicComment> mComments;
    /**
     * Set by the delete confirmation just before deleteComment runs; both the request body and the
     * local removal in the response read it.
     */
    private String mDeleteID;
    private String mTargetId;
    private String mPageID;
    /**
     * Holds the last parsed list response; its type is the nested Object class declared below, not
     * java.lang.Object.
     */
    private Object mPayload;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);

        mContext = getActivity();

        loaderView = view.findViewById(R.id.loaderView);
        // Hidden at first; loadData shows it again until its response arrives.
        loaderView.setVisibility(View.GONE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // This list is not displayed as is: the adapter is attached only after loadData
            // succeeds, and that replaces mComments with the server's list.
            mComments = (ArrayList<TopicComment>) bundle.getSerializable("comments");
            mPageID = bundle.getString("page_id");
            mTargetId = bundle.getString("target_id");
        }

        txtNothingFound = view.findViewById(R.id.txtNothingFound);
        txtNothingFound.setText(getText(R.string.there_are_no_comments_yet));
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Stays hidden until loadData decides between the list and the empty-state text.
        mRecyclerView.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);

        // Created here but not attached; loadData attaches it only when the fetched list is
        // non-empty.
        mAdapter = new DataAdapter();

        // Runs after every view field is assigned, because its callback shows and hides
        // loaderView, txtNothingFound and mRecyclerView.
        loadData();

        return view;
    }

    /**
     * Fetches this event's comments and rebuilds the screen from them; it is called once from
     * onCreateView and again after a successful quote or edit.
     */
    private void loadData() {

        loaderView.setVisibility(View.VISIBLE);

        String urlString;

        Uri.Builder url = new Uri.Builder();
        // With no scheme or host, Uri.Builder yields a relative string such as
        // "global/comments?section=media&referenceId=...", with each query value percent-encoded.
        url.path("global/comments");
        // Adding url query parameters
        url.appendQueryParameter("section", "media");
        url.appendQueryParameter("referenceId", mTargetId);
        url.appendQueryParameter("referenceType", "reminder");
        url.appendQueryParameter("mediaPageId", mPageID);
        url.appendQueryParameter("commentId", "0");
        url.appendQueryParameter("appComments", "1");
        urlString = url.build().toString();

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.GET, urlString, null,
                response -> {
                    if (response != null) {
                        Gson gson = new Gson();
                        try {

                            // Because the nested Object class shadows java.lang.Object here, Gson
                            // maps the JSON by field name into payload, then target, then
                            // comments; any key absent from the JSON leaves its field null.
                            mPayload = gson.fromJson(response.toString(), Object.class);
                            if (mPayload != null) {

                                mComments = mPayload.payload.target.comments;

                                // The adapter is attached again on every non-empty load, so the
                                // RecyclerView binds its rows from the newly assigned mComments.
                                if (mComments.size() > 0) {
                                    txtNothingFound.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    txtNothingFound.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            } else {
                                // The dialog's first button only dismisses it; the loader is still
                                // hidden below.
                                CustomDialog mDialog = new CustomDialog(mContext, -1,
                                    mContext.getString(R.string.error),
                                    mContext.getString(R.string.functional_error));
                                mDialog.setBtnOption1(mDialog.simpleDismiss());
                            }
                            // Every branch hides the loader on its own, so it cannot stay visible
                            // after any response.
                            loaderView.setVisibility(View.GONE);
                        } catch (JsonSyntaxException e) {
                            // A malformed body shows the exception text itself as the dialog
                            // message.
                            CustomDialog mDialog = new CustomDialog(mContext, -1,
                                    mContext.getString(R.string.error),
                                    e.toString());
                            mDialog.setBtnOption1(mDialog.simpleDismiss());

                            loaderView.setVisibility(View.GONE);
                            e.printStackTrace();
                        }

                    } else {
                        CustomDialog mDialog = new CustomDialog(mContext, -1,
                                mContext.getString(R.string.error),
                                mContext.getString(R.string.functional_error));
                        mDialog.setBtnOption1(mDialog.simpleDismiss());
                        loaderView.setVisibility(View.GONE);
                    }

                    // The manager takes a Kotlin function type, so the Java lambda has to return
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    /**
     * Does nothing here: the list loads in onCreateView and reloads only from onActivityResult.
     */
    @Override
    public void fragmentBecameVisible(Context context) {

    }


    /**
     * Posts a delete for the comment whose id is in mDeleteID, then removes that comment from the
     * local list if the server returns a parsable result.
     */
    private void deleteComment() {

        loaderView.setVisibility(View.VISIBLE);

        JSONObject request = new JSONObject();
        try {
            // The keys repeat loadData's query values, plus the comment id; targetId carries the
            // same value as referenceId.
            request.put("commentId", mDeleteID);
            request.put("mediaPageId", mPageID);
            request.put("referenceId", mTargetId);
            request.put("referenceType", "reminder");
            request.put("section", "media");
            request.put("targetId", mTargetId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "global/comments/delete", request,
                response -> {
                    if (response != null) {

                        Gson gson = new Gson();
                        try {
                            // The result is parsed only to check that it is not null; none of its
                            // fields are read.
                            Result result = gson.fromJson(response.toString(), Result.class);

                            if (result != null) {
                                // Matches on mDeleteID as it stands when the response arrives; if
                                // no comment in the list has that id, the list and the views are
                                // left unchanged.
                                Optional<TopicComment> target = mComments.stream().filter(comment -> comment.commentID.equals(mDeleteID)).findFirst();

                                if (target.isPresent()){
                                    mComments.remove(target.get());

                                    // Removing the last comment switches to the empty-state text
                                    // instead of rebinding an empty list.
                                    if (mComments.isEmpty()) {
                                        txtNothingFound.setVisibility(View.VISIBLE);
                                        mRecyclerView.setVisibility(View.GONE);
                                    } else {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                CustomDialog mDialog = new CustomDialog(mContext, -1,
                                    getString(R.string.error),
                                    getString(R.string.functional_error));
                                mDialog.setBtnOption1(mDialog.simpleDismiss());
                            }
                            loaderView.setVisibility(View.GONE);
                        } catch (JsonSyntaxException e) {
                            CustomDialog mDialog = new CustomDialog(mContext, -1,
                                    getString(R.string.error),
                                    e.toString());
                            mDialog.setBtnOption1(mDialog.simpleDismiss());
                            e.printStackTrace();
                            loaderView.setVisibility(View.GONE);
                        }

                    } else {
                        CustomDialog mDialog = new CustomDialog(mContext, -1,
                                getString(R.string.error),
                                getString(R.string.functional_error));
                        mDialog.setBtnOption1(mDialog.simpleDismiss());
                        loaderView.setVisibility(View.GONE);
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * Raw adapter with a single view type; it reads mComments directly, so any change to that list
     * needs a notify call or a fresh setAdapter.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return mComments.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Every row is inflated from cell_order_comments_comment and wrapped in a
            // CommentViewHolder.
            return new CellHolders.CommentViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_order_comments_comment, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // onCreateViewHolder creates only CommentViewHolder, so this check passes for every
            // row and makes the casts below valid.
            if (holder instanceof CellHolders.CommentViewHolder) {

                TopicComment comment = mComments.get(position);

                // Both branches set the background because holders are recycled; otherwise a row
                // would keep the highlight of the comment it showed before.
                if (comment.showBorder) {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                } else {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
                }

                //spinner
                ((CellHolders.CommentViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(mContext));
                ((CellHolders.CommentViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                ((CellHolders.CommentViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                ((CellHolders.CommentViewHolder) holder).spinner.spin();

                //avatar
                if (comment.author.stockAvatar.equals("0")) {
                    // When stockAvatar is "0", the image is fetched by the author's avatar key
                    // through S3FileDownloader; any other value loads the stock avatar URL with
                    // Glide. Both calls receive the spinner that was just started.
                    S3FileDownloader.setImage(comment.author.avatarKey(), mContext, ((CellHolders.CommentViewHolder) holder).spinner,
                            ((CellHolders.CommentViewHolder) holder).imgAvatar);
                } else {
                    GlideLoader.setImage(mContext,
                            ((CellHolders.CommentViewHolder) holder).spinner,
                            comment.author.stockAvatarUrlString(),
                            ((CellHolders.CommentViewHolder) holder).imgAvatar);
                }

                // The theme color is concatenated into an HTML font tag, so a commentIndex of 7
                // renders as a small "#" followed by a large "7" in that color.
                String strID = "<font color="+ Settings.getThemeColor(mContext) +"><small>#</small><big>"+comment.commentIndex+"</big></font>";
                ((CellHolders.CommentViewHolder) holder).txtID.setText(TextFormatting.fromHtml(strID));
                // For the date below, a set timestamp is taken as seconds and multiplied by 1000
                // before formatting as elapsed time; for example, "90" becomes 90000 ms. Without a
                // timestamp, createdAt is formatted as a date string instead.
                String strName = "Posted by <font color="+Settings.getThemeColor(mContext)+">"+comment.author.firstName+" "+comment.author.lastName+"</font>";
                ((CellHolders.CommentViewHolder) holder).txtFullName.setText(TextFormatting.fromHtml(strName));

                //date
                if (Validator.stringIsSet(comment.timestamp)) {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(
                            CustomDateFormat.formatAgoTimeStamp(mContext, Long.parseLong(comment.timestamp) * 1000));
                } else {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(
                            CustomDateFormat.formatStringToDate(mContext, comment.createdAt));
                }

                ((CellHolders.CommentViewHolder) holder).txtText.setText(LinkSpan(TextFormatting.clearText(comment.commentText).trim(), comment.links));
                ((CellHolders.CommentViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());

                // The quote frame is set visible or gone in every bind, so a recycled holder never
                // keeps the previous row's quote.
                if (comment.quote != null) {

                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);
                    // The quoted author, text and date are formatted the same way as the main
                    // comment's.
                    String strQuoteName = "Posted by <font color="+Settings.getThemeColor(mContext)+">"+comment.quote.author.firstName+" "+comment.quote.author.lastName+"</font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteAuthor.setText(TextFormatting.fromHtml(strQuoteName));
                    ((CellHolders.CommentViewHolder) holder).txtQuoteText.setText(LinkSpan(TextFormatting.clearText(comment.quote.commentText).trim(), comment.quote.links));

                    //quote date
                    if (Validator.stringIsSet(comment.quote.timestamp)) {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(
                                CustomDateFormat.formatAgoTimeStamp(mContext, Long.parseLong(comment.quote.timestamp) * 1000));
                    } else {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(
                                CustomDateFormat.formatStringToDate(mContext, comment.quote.createdAt));
                    }

                    // Same "#" and index markup as the main comment id, using the quoted comment's
                    // index.
                    String strQuoteID = "<font color="+ Settings.getThemeColor(mContext) +"><small>#</small><big>"+comment.quote.commentIndex+"</big></font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteID.setText(TextFormatting.fromHtml(strQuoteID));
                } else {
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.GONE);
                }

                //replies
                ((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.GONE);

                //attachments
                ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);

                //swiping
                ((CellHolders.CommentViewHolder) holder).swipeLayout.setSwipeEnabled(false);

                //actions
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.zzz_dots_horizontal));
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setColorFilter(ContextCompat.getColor(mContext, R.color.dark_grey));
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setOnClickListener(view -> {
                    // A new menu is built on each tap. Item ids 1 to 3 are the switch cases below,
                    // and ids 1 and 2 are also used as the request codes.
                    PopupMenu mPopupMenu = new PopupMenu(mContext, view);
                    mPopupMenu.getMenu().add(1, 1, 1, "Quote");
                    // Edit and Delete are added only when the comment's userId equals the
                    // logged-in user's id; everyone else sees only Quote.
                    if (comment.userId.equals(Settings.loginResult.user.userID)) {
                        mPopupMenu.getMenu().add(1, 2, 2, "Edit");
                        mPopupMenu.getMenu().add(1, 3, 3, "Delete");
                    }
                    mPopupMenu.setOnMenuItemClickListener(item -> {

                        switch (item.getItemId()) {
                            case 1: {// Quote comment
                                Intent intent = new Intent(mContext, CommentActions.class);

                                intent.putExtra("action_type", "quote");
                                intent.putExtra("reference_type", "reminder");
                                intent.putExtra("section", "media");
                                intent.putExtra("page_id", mPageID);
                                intent.putExtra("target_id", mTargetId);
                                intent.putExtra("comment", comment);

                                // Started from the hosting activity with request code 1, the same
                                // code that onActivityResult checks to reload after a quote.
                                getActivity().startActivityForResult(intent, 1);
                                break;
                            }
                            case 2: {//Edit comment

                                Intent intent = new Intent(mContext, CommentActions.class);

                                intent.putExtra("action_type", "edit");
                                intent.putExtra("reference_type", "reminder");
                                intent.putExtra("section", "media");
                                intent.putExtra("page_id", mPageID);
                                intent.putExtra("target_id", mTargetId);
                                // The edit passes the comment's own id under "quote_id" alongside
                                // the full comment.
                                intent.putExtra("quote_id", comment.commentID);
                                intent.putExtra("comment", comment);

                                getActivity().startActivityForResult(intent, 2);
                                break;
                            }
                            case 3: {// Delete comment
                                String sep = getString(R.string.delete_comment) + " :\"";
                                String strMessage = sep + TextFormatting.clearText(comment.text);
                                // The message is capped at 111 characters. A 150-character message
                                // keeps its first 110 characters and ends with ..." then a
                                // question mark, while a 50-character one is kept whole and only
                                // gets the closing quote and question mark.
                                if (strMessage.length() > 37 + 74) {
                                    strMessage = strMessage.substring(0, 37 + 74 - 1) + "...\"?\n";
                                } else {
                                    strMessage = strMessage + "\"?\n";
                                }

                                CustomDialog mDialog = new CustomDialog(mContext,
                                        0,
                                        getString(R.string.delete),
                                        strMessage);
                                mDialog.setBtnTitle1(getString(R.string.delete));
                                // The order matters: the dialog is dismissed, then mDeleteID is
                                // set, and only then does deleteComment read that field.
                                mDialog.setBtnOption1(view1 -> {
                                    mDialog.dismissDialog();
                                    mDeleteID = comment.commentID;
                                    deleteComment();

                                });
                                mDialog.setBtnTitle2(getString(R.string.cancel));
                                mDialog.setBtnOption2(mDialog.simpleDismiss());
                                break;
                            }
                        }
                        // Returning true consumes the click for every item id, including ids that
                        // no case handles.
                        return true;
                    });
                    mPopupMenu.show();
                });
            }
        }
    }

    /**
     * Builds clickable text in two passes. Each known link name is marked everywhere it occurs,
     * then every web URL is marked. Overlapping matches each keep their own span.
     */
    private SpannableString LinkSpan(String strText, List<Link> links) {

        SpannableString linkSpan = new SpannableString(strText);

        // links must not be null; an empty list skips straight to the URL pass.
        if (!links.isEmpty()) {

            // Sorts the caller's list in place, longest name first, so longer names are matched
            // before the shorter names they contain.
            links.sort(new CustomComparator());

            for (int i = 0; i < links.size(); i++) {//check each link
                // Pattern.quote makes the name match literally, so characters such as "." or "("
                // in it are not treated as regex syntax.
                Pattern link = Pattern.compile(Pattern.quote(links.get(i).linkName));
                Matcher linkMatcher = link.matcher(strText);

                // Every occurrence of the name gets its own span carrying that link's type and id.
                while (linkMatcher.find()) {
                    linkSpan.setSpan(
                            new LinkClickableSpan(linkMatcher.group(), links.get(i).linkTypeFull, links.get(i).linkID, mContext),
                            linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }

        // URLs are searched in the same plain text after the named links and get the type "web"
        // and the id "0".
        Matcher regUrlMatcher = Patterns.WEB_URL.matcher(strText);
        while (regUrlMatcher.find()) {
            linkSpan.setSpan(
                    new LinkClickableSpan(regUrlMatcher.group(), "web", "0", mContext),
                    regUrlMatcher.start(), regUrlMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return linkSpan;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 (quote) and 2 (edit) both reload on RESULT_OK; a cancelled result or any
        // other code leaves the list as it is.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }
    }

    /**
     * Because it is named Object, this class shadows java.lang.Object everywhere inside
     * EventComments; its nesting mirrors the JSON path payload.target.comments.
     */
    private static class Object implements Serializable {

        public Object.Payload payload;

        private static class Payload implements Serializable {

            public Object.Payload.Target target;

            private static class Target implements Serializable {

                public String id;
                public String name;
                /**
                 * Only comments is read here; id and name are filled by Gson but not used.
                 */
                public ArrayList<TopicComment> comments;

            }
        }

    }

    /**
     * Orders links by descending name length. For example, compare("Ann", "Annabel") returns 7 - 3
     * = 4, which is positive, so "Annabel" sorts first. Names of equal length compare as 0.
     */
    private static class CustomComparator implements Comparator<Link> {

        @Override
        public int compare(Link link1, Link link2) {
            return link2.linkName.length() - link1.linkName.length();
        }
    }
}
