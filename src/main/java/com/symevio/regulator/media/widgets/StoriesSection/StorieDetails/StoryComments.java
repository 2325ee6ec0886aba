/*
 * Shows the comments on one story of a media page as a RecyclerView list, loads them from the
 * server, and lets the user quote, edit or delete them. onCreateView reads the page and target IDs
 * from the fragment arguments and calls loadData. loadData fetches the list with a GET, parses it
 * with Gson into CommentsResponse, and switches between the list and the empty message.
 * DataAdapter binds each TopicComment, turning link names and web URLs into clickable spans
 * through LinkSpan. Its popup menu either starts CommentActions with request code 1 or 2, or,
 * after confirmation, stores mDeleteID and calls deleteComment, which posts the removal and drops
 * the matching comment from the local list without reloading.
 */
package com.symevio.regulator.media.widgets.StoriesSection.StorieDetails;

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
import android.view.Menu;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Fragment that owns the comment list, the loader overlay and the empty message; all of them are
 * wired up in onCreateView, so the network callbacks assume that method has already run.
 */
public class StoryComments extends Fragment implements SlidingFragmentInterface {

    private Context mContext;
    /**
     * Backing list for DataAdapter; loadData replaces it with the server's list, and deleteComment
     * removes entries from it in place.
     */
    private ArrayList<TopicComment> mComments;
    private DataAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private TextView txtNothingFound;
    private RelativeLayout loaderView;
    /**
     * Story ID read from the "target_id" argument; it is sent as referenceId when loading and as
     * both referenceId and targetId when deleting.
     */
    private String mTargetId;
    /**
     * Media page ID read from the "page_id" argument and sent as mediaPageId with every request
     * and intent.
     */
    private String mPageID;
    /**
     * ID of the comment awaiting deletion; the Delete confirmation sets it just before calling
     * deleteComment, which reads it both for the request body and to find the comment to remove
     * afterwards.
     */
    private String mDeleteID;
    /**
     * Last parsed load response, kept so its nested target can be null-checked before the comments
     * are taken from it.
     */
    private CommentsResponse mPayload;


    /**
     * Gson maps the JSON keys onto these fields by name, so the response is expected to nest the
     * list as payload.target.comments; any key without a matching field is ignored.
     */
    private static class CommentsResponse implements Serializable {
        private static class Payload implements Serializable {
            private static class Target implements Serializable {
                public String            id;
                public String            name;
                public String            media_page_section_id;
                public ArrayList<TopicComment> comments;
            }
            public Target target;
        }
        public String  hasMore;
        public Payload payload;
    }



    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs arrive through the arguments bundle instead.
     */
    public StoryComments() {
    }


    /**
     * Inflates the shared recycler layout, reads the arguments, prepares the views in their hidden
     * state and starts the first load; the adapter is attached only later, once comments exist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // The hosting activity serves as the context for dialogs, network calls and image loading
        // throughout the fragment and its adapter.
        mContext = getActivity();


        this.loaderView = v.findViewById(R.id.loaderView);
        // Starts hidden; loadData makes it visible right away and hides it again when the response
        // arrives.
        this.loaderView.setVisibility(View.GONE);

        // Get the arguments passed to the fragment
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Any comments passed in are replaced as soon as loadData receives a response with a
            // target, so they only fill the gap before that.
            this.mComments = (ArrayList<TopicComment>) bundle.getSerializable("comments");

            // Get the page_id and target_id from the bundle
            this.mPageID   = bundle.getString( "page_id" );
            this.mTargetId = bundle.getString( "target_id" );
        }




        // Nothing Found message
        this.txtNothingFound = v.findViewById(R.id.txtNothingFound);
        this.txtNothingFound.setText(getText(R.string.there_are_no_comments_yet));

        // RecyclerView
        this.mRecyclerView = v.findViewById(R.id.recyclerView);
        // Kept hidden until loadData knows there is at least one comment to show.
        this.mRecyclerView.setVisibility(View.GONE);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.mContext);
        this.mRecyclerView.setLayoutManager(mLayoutManager);

        // Create the adapter
        this.mAdapter = new DataAdapter();

        // Get all the comments
        this.loadData();

        return v;
    }





    /**
     * This will load the comments into the comments list containers
     *
     */
    private void loadData() {

        // Show the loader view
        this.loaderView.setVisibility(View.VISIBLE);

        // Create the link with all the required parameters
        Uri.Builder builder = new Uri.Builder();

        // The URL is relative, so the full address depends on how NetworkRequestManager resolves
        // it.
        String url = "global/comments";

        // With only a path set, the builder produces
        // "global/comments?section=media&referenceId=…&referenceType=story&mediaPageId=…&commentId=0&appComments=1".
        builder.path(url);
        builder.appendQueryParameter("section", "media");
        builder.appendQueryParameter("referenceId", this.mTargetId);
        builder.appendQueryParameter("referenceType", "story");
        builder.appendQueryParameter("mediaPageId", this.mPageID);
        builder.appendQueryParameter("commentId", "0");
        builder.appendQueryParameter("appComments", "1");

        // The callback is a Kotlin lambda, so every path must return Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(this.mContext).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, jsonObject -> {
            // A null response counts as a failed request: an error dialog is shown and the loader
            // is hidden before returning.
            if (jsonObject == null) {
                CustomDialog customDialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                this.loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Gson gson = new Gson();
            try {
                // get the result back from the server
                CommentsResponse commentsResponse = gson.fromJson(jsonObject.toString(), CommentsResponse.class);
                // Stored before the null checks, so mPayload can hold a response that lacks a
                // payload or target.
                this.mPayload = commentsResponse;

                // Check the result for null
                if (this.mPayload != null && this.mPayload.payload != null && this.mPayload.payload.target != null) {

                    // Populate the comments array
                    this.mComments = commentsResponse.payload.target.comments;

                    // Check for my comments array count
                    if (this.mComments.size() > 0) {
                        // A non-empty list hides the empty message and (re)attaches the adapter,
                        // so a reload after a quote or edit rebinds the new list.
                        this.txtNothingFound.setVisibility(View.GONE);

                        // Attach the recyclerView
                        this.mRecyclerView.setVisibility(View.VISIBLE);
                        this.mRecyclerView.setAdapter(this.mAdapter);
                    } else {
                        // An empty comments array shows "there are no comments yet" in place of
                        // the list.
                        this.txtNothingFound.setVisibility(View.VISIBLE);
                        this.mRecyclerView.setVisibility(View.GONE);
                    }
                } else {

                    // A response without payload or target shows the generic functional error, and
                    // the previous list stays in place.
                    CustomDialog customDialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }


            } catch (JsonSyntaxException e) {
                // Parse failures show the exception text in the dialog; in every non-null case
                // execution falls through to hide the loader.
                CustomDialog customDialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());

                // Print the exception if unable to parse
                e.printStackTrace();
            }

            // Hide the loader view
            this.loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });

    }





    /**
     * Sends the deletion of the comment whose ID is in mDeleteID and, on a parsed reply, removes
     * it locally rather than fetching the list again.
     */
    private void deleteComment() {

        // Show the loader view
        this.loaderView.setVisibility(View.VISIBLE);

        // Create the json object and populate it with data
        JSONObject jsonObject = new JSONObject();

        try {
            // Add the data
            jsonObject.put("commentId", this.mDeleteID);
            // The body repeats the story ID as both referenceId and targetId, alongside the fixed
            // "story" and "media" values used by loadData.
            jsonObject.put("mediaPageId", this.mPageID);
            jsonObject.put("referenceId", this.mTargetId);
            jsonObject.put("referenceType", "story");
            jsonObject.put("section", "media");
            jsonObject.put("targetId", this.mTargetId);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // Unlike loadData, this POST sends a JSON body and uses a fixed path with no query
        // parameters.
        NetworkRequestManager.Companion.getInstance(this.mContext).jsonObjectRequest(Request.Method.POST, "global/comments/delete", jsonObject, jsonObject1 -> {
            // A null reply shows the error dialog and hides the loader, with nothing removed from
            // the list.
            if (jsonObject1 == null) {
                CustomDialog customDialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                this.loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }


            Gson gson = new Gson();
            try {
                // get the result back from the server
                Result result = gson.fromJson(jsonObject1.toString(), Result.class);

                // Check the result for null
                if (result != null) {


                    // Find the deleted comment in the list
                    TopicComment deletedComment = null;
                    // Linear search by commentID; only the first match is taken, and if none is
                    // found the list and views are left unchanged.
                    for (TopicComment topicComment : StoryComments.this.mComments) {
                        if (topicComment.commentID.equals(mDeleteID)) {
                            deletedComment = topicComment;
                            break;
                        }
                    }


                    // Removing the last comment swaps the list for the empty message instead of
                    // notifying the adapter; otherwise the whole data set is refreshed.
                    if (deletedComment != null) {
                        // Remove the comment from the list
                        StoryComments.this.mComments.remove(deletedComment);

                        // update the data
                        if (StoryComments.this.mComments.isEmpty()) {
                            StoryComments.this.txtNothingFound.setVisibility(View.VISIBLE);
                            StoryComments.this.mRecyclerView.setVisibility(View.GONE);
                        } else {
                            StoryComments.this.mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {

                    // Any non-null parsed Result counts as success above; only a null one reaches
                    // this dialog.
                    CustomDialog customDialog = new CustomDialog(this.mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }

                // Hide the loader view
                this.loaderView.setVisibility(View.GONE);

            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this.mContext, -1, this.mContext.getString(R.string.error), this.mContext.getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                this.loaderView.setVisibility(View.GONE);

                // Print the exception if unable to parse
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        });

    }







    /**
     * This will add Comment Link Spans
     */
    private SpannableString LinkSpan(String text , List<Link> links) {
        // Spans are set on a copy of the text, while matching runs on the original string, so
        // match offsets line up with span positions.
        SpannableString spanString = new SpannableString(text);


        //  ====== Insert Link Spans =======
        if (!links.isEmpty()) {
            // sort links longest first to insure correct spans will be applied
            links.sort(new CustomComparator());

            // Each link name is quoted, so it matches literally even if it contains regex
            // characters, and every occurrence in the text gets a span carrying that link's type
            // and ID; the list is sorted in place beforehand, so the caller's comment.links order
            // changes too.
            for (int j = 0; j < links.size(); j++) {
                Pattern pattern = Pattern.compile(Pattern.quote(links.get(j).linkName));
                Matcher matcher = pattern.matcher(text);
                // Spans from different link names can overlap because each name is searched across
                // the whole text independently.
                while (matcher.find()){
                    spanString.setSpan(new LinkClickableSpan(matcher.group() , links.get(j).linkTypeFull , links.get(j).linkID , mContext), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }




        //  ====== Insert Web Link Span =======
        Matcher matcher_web = Patterns.WEB_URL.matcher(text);
        // A second pass marks anything that Android's WEB_URL pattern recognises, with type "web"
        // and ID "0", whether or not a named link already covers it.
        while (matcher_web.find()){
            spanString.setSpan(new LinkClickableSpan(matcher_web.group() , "web" , "0"  , mContext), matcher_web.start(), matcher_web.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        return spanString;
    }






    // ------------------------------- Adapter Classes ---------------------------------
    private class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



        /**
         * Reads the outer fragment's list directly, so replacing or shrinking mComments needs a
         * notify or setAdapter call to stay consistent.
         */
        @Override
        public int getItemCount() {
            return StoryComments.this.mComments.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Only one view type exists, so every row uses the comment cell layout below.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_order_comments_comment, parent, false);

            // Since this is the only holder type created, the instanceof check in onBindViewHolder
            // always holds for rows of this adapter.
            return new CellHolders.CommentViewHolder(v);
        }



        /**
         * Fills one comment row: background, avatar, index, author, date, linked text, an optional
         * quote block and the actions menu.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {


            // Holder for Regular cell
            if (holder1 instanceof CellHolders.CommentViewHolder) {
                CellHolders.CommentViewHolder holder = (CellHolders.CommentViewHolder) holder1;
                // The lambdas below capture this comment, so the menu acts on the comment that was
                // bound when the row was filled.
                TopicComment comment = StoryComments.this.mComments.get(position);


                if ( comment.showBorder ) {
                    // Comments flagged showBorder get the translucent theme colour as background;
                    // all others are reset to white, which matters because recycled rows keep
                    // their previous colour.
                    holder.linearLayout2.setBackgroundColor( Settings.getThemeAlphaColor(mContext) );
                } else {
                    holder.linearLayout2.setBackgroundColor(Color.WHITE);
                }


                // ---------------- Avatar Section ---------------------

                // set the spinner colors
                holder.spinner.setBarColor( Settings.getThemeColor(mContext) );
                holder.spinner.setRimColor( Settings.getThemeAlphaColor(mContext) );
                holder.spinner.setVisibility(View.VISIBLE);
                // The spinner is started before the image load, which receives it along with the
                // target ImageView.
                holder.spinner.spin();


                // check for stock avatar
                if ( comment.author.stockAvatar.equals("0") ) {

                    // Set the avatar image
                    S3FileDownloader.setImage(comment.author.avatarKey(), mContext, holder.spinner, holder.imgAvatar);


                } else {
                    GlideLoader.setImage(mContext, holder.spinner,comment.author.stockAvatarUrlString() ,holder.imgAvatar);
                }




                // Set the tv id and color
                String theID = "<font color=" + Settings.getThemeColor(mContext) + "><small>#</small><big>" + comment.commentIndex + "</big></font>";
                // The theme colour is inserted into an HTML font tag and parsed, so index 7
                // renders as a small "#" followed by a large "7" in that colour.
                holder.txtID.setText(TextFormatting.fromHtml(theID));


                // Posted by
                String postedBy = "Posted by <font color=" + Settings.getThemeColor(mContext)  + ">" + comment.author.firstName + " " + comment.author.lastName + "</font>";
                holder.txtFullName.setText(TextFormatting.fromHtml(postedBy));


                // Set the date
                if (Validator.stringIsSet(comment.timestamp)) {
                    // long - To Date - Time Ago format
                    holder.txtDate.setText(CustomDateFormat.formatAgoTimeStamp(mContext , Long.parseLong(comment.timestamp) * 1000L));
                } else {
                    // string - To Date
                    holder.txtDate.setText(CustomDateFormat.formatStringToDate(mContext , comment.createdAt));
                }


                // Set the text
                holder.txtText.setText(LinkSpan(TextFormatting.clearText(comment.commentText).trim() , comment.links));
                // LinkMovementMethod is what makes the clickable spans from LinkSpan respond to
                // taps.
                holder.txtText.setMovementMethod(LinkMovementMethod.getInstance());



                // ---------------------------- Quote ---------------------------------------------
                if ( comment.quote != null) {
                    // The quote block is set visible or gone on every bind, because recycled rows
                    // may still show a previous comment's quote.
                    holder.frameQuote.setVisibility(View.VISIBLE);

                    // Posted by
                    final String postedBy1 = "Posted by <font color=" + Settings.getThemeColor(mContext) + ">" + comment.quote.author.firstName + " " + comment.quote.author.lastName + "</font>";
                    holder.txtQuoteAuthor.setText(TextFormatting.fromHtml(postedBy1));


                    // Set the text
                    holder.txtQuoteText.setText(LinkSpan(TextFormatting.clearText(comment.quote.commentText).trim() , comment.quote.links));

                    // Set the date
                    if (Validator.stringIsSet(comment.quote.timestamp)) {
                        // long - To Date - Time Ago format
                        holder.txtQuoteDate.setText(CustomDateFormat.formatAgoTimeStamp(mContext , Long.parseLong(comment.quote.timestamp) * 1000L));
                    } else {
                        // string - To Date
                        holder.txtQuoteDate.setText(CustomDateFormat.formatStringToDate(mContext , comment.quote.createdAt));
                    }


                    // Set the tv id and color
                    final String quoteId = "<font color=" + Settings.getThemeColor(mContext) + "><small>#</small><big>" + comment.quote.commentIndex + "</big></font>";
                    holder.txtQuoteID.setText(TextFormatting.fromHtml(quoteId));

                } else {
                    holder.frameQuote.setVisibility(View.GONE);
                }
                // ---------------------------- Quote ---------------------------------------------


                holder.btnReplies.setVisibility(View.GONE);
                // Replies, attachments and swiping are turned off for story comments, although the
                // shared cell layout provides them.
                holder.lvCommentAttachments.setVisibility(View.GONE);

                holder.swipeLayout.setSwipeEnabled(false);


                // ------------------- Actions -------------------------------
                holder.imgTopicActions.setImageDrawable(ContextCompat.getDrawable(mContext , R.drawable.zzz_dots_horizontal));
                // Each tap builds a fresh popup menu, so the ownership check runs against the
                // current login at that moment.
                holder.imgTopicActions.setColorFilter(ContextCompat.getColor(mContext , R.color.dark_grey));
                holder.imgTopicActions.setOnClickListener(view -> {
                    PopupMenu popupMenu = new PopupMenu(mContext, view);
                    // Quote (item 1) is always offered; Edit (2) and Delete (3) are added only
                    // when the comment's userId equals the logged-in user's ID.
                    popupMenu.getMenu().add(Menu.FIRST, 1, 1 , "Quote");

                    // check if this belongs to the user
                    if (comment.userId.equals(Settings.loginResult.user.userID)) {
                        // add the edit item
                        popupMenu.getMenu().add(Menu.FIRST, 2, 2, "Edit");

                        // add the delete item
                        popupMenu.getMenu().add(Menu.FIRST, 3, 3, "Delete");
                    }

                    popupMenu.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case 1:

                                // Start the activity to quote the comment
                                Intent intent = new Intent(mContext, CommentActions.class);
                                intent.putExtra("action_type", "quote");
                                intent.putExtra("reference_type", "story");
                                intent.putExtra("section", "media");
                                intent.putExtra("page_id", mPageID);
                                intent.putExtra("target_id", mTargetId);
                                intent.putExtra("comment", comment);

                                // The request is started from the hosting activity, not from the
                                // fragment.
                                getActivity().startActivityForResult(intent, 1);
                                break;
                            case 2:

                                // Start the activity to edit the comment
                                Intent intentEdit = new Intent(mContext, CommentActions.class);
                                intentEdit.putExtra("action_type", "edit");
                                intentEdit.putExtra("reference_type", "story");
                                intentEdit.putExtra("section", "media");
                                intentEdit.putExtra("page_id", mPageID);
                                intentEdit.putExtra("target_id", mTargetId);
                                // Edit also passes the comment's own ID under "quote_id".
                                intentEdit.putExtra("quote_id", comment.commentID);
                                intentEdit.putExtra("comment", comment);


                                getActivity().startActivityForResult(intentEdit, 2);
                                break;
                            case 3:

                                // Create the delete message
                                String deleteMessage = StoryComments.this.getString(R.string.delete_comment) + " :\"" + TextFormatting.clearText(comment.text);
                                String message;
                                // Messages over 111 characters are cut to their first 110 plus an
                                // ellipsis, so a 150-character message keeps 110 characters; one
                                // of exactly 111 is kept whole.
                                if (deleteMessage.length() > 111) {
                                    message = deleteMessage.substring(0, 110) + "...\"?\n";
                                } else {
                                    message = deleteMessage + "\"?\n";
                                }


                                // get the dialog options
                                final CustomDialog customDialog = new CustomDialog(mContext, 0, StoryComments.this.getString(R.string.delete), message);
                                customDialog.setBtnTitle1( StoryComments.this.getString(R.string.delete) );
                                customDialog.setBtnOption1(view1 -> {
                                    customDialog.dismissDialog();

                                    // Delete the comment
                                    StoryComments.this.mDeleteID = comment.commentID;
                                    StoryComments.this.deleteComment();

                                });

                                customDialog.setBtnTitle2( StoryComments.this.getString(R.string.cancel) );
                                customDialog.setBtnOption2(customDialog.simpleDismiss());
                                break;

                        }
                        // Returning true marks every menu click as handled, including ids that
                        // match no case.
                        return true;
                    });
                    popupMenu.show();

                });
                // ------------------- Actions -------------------------------
            }

        }
    }
    // ------------------------------- Adapter Classes ---------------------------------


    private class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link o1, Link o2) {
            // Sorts by descending length: comparing "abc" (3) with "abcdef" (6) returns 6 − 3 = 3,
            // so "abcdef" is ordered first.
            return (o2.linkName.length() - o1.linkName.length());
        }
    }



    @Override
    public void fragmentBecameVisible(Context mContext) {

    }

    /**
     * Reloads the full list after CommentActions reports success; request code 1 is a quote and 2
     * an edit, and cancelled results or other codes leave the list as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Quoted a comment
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Get all the comments
                this.loadData();
            }
        } else if (requestCode == 2) { // Edited a comment
            if (resultCode == Activity.RESULT_OK) {
                // Get all the comments
                this.loadData();
            }
        }
    }
}
