/*
 * Shows the comments attached to one document in a modal list and lets the user add, quote, edit
 * or delete them. onCreate reads the Document from the launching intent, wires the header buttons
 * and calls loadData. loadData fetches the comments, parses them with Gson into the nested Object,
 * Payload and Target classes, and attaches DataAdapter only when the list is non-empty. New,
 * quoted and edited comments are written in CommentActions, and a RESULT_OK back in
 * onActivityResult triggers a reload. Deletion posts from here and updates mComments in place.
 * mDocument.commentsCount follows the list size, and the document is returned to the caller on
 * close or back.
 */
package com.symevio.regulator.media.widgets.DocumentsSection;

import android.app.Activity;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.media.widgets.Universal.CommentActions;
import com.symevio.regulator.objects.Document;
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
 * The activity is launched with a Serializable "document" extra and returns that same object, with
 * its comment count refreshed, as the "document" extra of a RESULT_OK intent.
 */
public class DocumentComments extends AppCompatActivity {

    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;
    /**
     * The document whose comments are shown. Its id and mediaPageId feed every request and
     * CommentActions launch, and its commentsCount is rewritten after each load or delete.
     */
    public com.symevio.regulator.objects.Document mDocument;
    private TextView txtNothingFound;
    private RelativeLayout loaderView;

    /**
     * The declared type is the nested Object class at the bottom of this file, not
     * java.lang.Object, which is why payload can be read from it without a cast.
     */
    private Object mPayload;
    /**
     * The list the adapter reads from. It is replaced on each load and shrunk in place by
     * deleteComment, so getItemCount always reflects its current size.
     */
    private ArrayList<TopicComment> mComments;
    /**
     * Written by the delete confirmation button just before deleteComment runs, and read there
     * both for the request body and to find the comment to remove afterwards.
     */
    private String mDeleteID;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_modal);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getSerializable gives back the object sent by the caller. The rest of onCreate
            // dereferences mDocument, so it relies on this extra being present.
            mDocument = (com.symevio.regulator.objects.Document) bundle.getSerializable("document");
        }

        // - - - - - ACTION BAR
        CustomModalActionBar modalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        // The header title is the document id prefixed with "#". The right-hand button is labelled
        // "+ " followed by the comment string and opens the new-comment screen.
        modalActionBar.setValues("#"+ mDocument.id, getString(R.string.close), "+ " + getString(R.string.comment));
        // Closing via the header returns the same result as onBackPressed, so the caller gets the
        // updated commentsCount either way.
        modalActionBar.setCancelAction(v -> {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("document", mDocument);
            setResult(Activity.RESULT_OK, returnIntent);
            finish();

            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });


        // Opens CommentActions in "new" mode with request code 1. onActivityResult reloads the
        // list when it comes back with RESULT_OK.
        modalActionBar.setOptionAction(view -> {
            Intent intent = new Intent(DocumentComments.this, CommentActions.class);
            intent.putExtra("action_type", "new");
            intent.putExtra("reference_type", "document");
            intent.putExtra("section", "media");
            intent.putExtra("page_id", mDocument.mediaPageId);
            intent.putExtra("target_id", mDocument.id);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });


        // The empty-state text starts hidden and is only shown by loadData or deleteComment once a
        // response says there are no comments.
        txtNothingFound = (TextView) findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);
        txtNothingFound.setText(R.string.there_are_no_comments_yet);

        loaderView = (RelativeLayout) findViewById(R.id.loaderView);
        loaderView.setVisibility(View.GONE);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(DocumentComments.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is created here but not attached. loadData attaches it only after mComments
        // has been filled, because getItemCount would otherwise read a null list.
        mAdapter = new DataAdapter();

        // The first load happens immediately, and the same method is reused for every refresh
        // after a comment is added, quoted or edited.
        loadData();
    }



    // - - - - - LOAD COMMENTS

    private void loadData() {
        // The loader covers the screen until the response callback hides it in each of its
        // branches.
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder builder = new Uri.Builder();
        // The request is a GET on a relative path whose query carries the section, the document as
        // referenceId with type "document", and its media page. The remaining three parameters are
        // sent as fixed literal strings.
        builder.path("global/comments");
        builder.appendQueryParameter("section", "media");
        builder.appendQueryParameter("referenceId", mDocument.id);
        builder.appendQueryParameter("referenceType", "document");
        builder.appendQueryParameter("mediaPageId", mDocument.mediaPageId);
        builder.appendQueryParameter("commentId", "0");
        builder.appendQueryParameter("appComments", "1");
        builder.appendQueryParameter("readOnlyMode", "1");

        // The response lambda returns Unit.INSTANCE because the callback is a Kotlin function
        // type. It runs once per request with the parsed JSON object or null.
        NetworkRequestManager.Companion.getInstance(DocumentComments.this)
                .jsonObjectRequest(Request.Method.GET, builder.build().toString(), null, response -> {
                    if (response != null) {
                        Gson gson = new Gson();
                        try {
                            // Gson maps the JSON onto the nested parser classes by field name, so
                            // the body is expected to look like
                            // {"payload":{"target":{"comments":[...]}}}. Only target.comments is
                            // used.
                            mPayload = gson.fromJson(response.toString(), Object.class);
                            if (mPayload != null) {
                                mComments = mPayload.payload.target.comments;
                                // keep the document's comment count in sync
                                if (mComments.size() > 0) {
                                    // The count is stored as a string, for example "3" when three
                                    // comments come back, and is what the caller receives when
                                    // this screen closes.
                                    mDocument.commentsCount = String.valueOf(mComments.size());
                                    // - - - - -
                                    txtNothingFound.setVisibility(View.GONE);
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    // Setting the adapter again on every non-empty reload makes
                                    // the RecyclerView rebind all rows from the new mComments
                                    // list.
                                    mRecyclerView.setAdapter(mAdapter);
                                } else {
                                    // An empty list resets the count to "0" and swaps the list for
                                    // the empty-state text. The adapter is left as it was.
                                    mDocument.commentsCount = "0";
                                    txtNothingFound.setVisibility(View.VISIBLE);
                                    mRecyclerView.setVisibility(View.GONE);
                                }
                            }  else {
                                CustomDialog customDialog = new CustomDialog(DocumentComments.this, -1, getString(R.string.error), getString(R.string.functional_error));
                                customDialog.setBtnOption1(customDialog.simpleDismiss());
                            }
                        } catch (JsonSyntaxException e) {
                            // A malformed body is reported with the exception text in an error
                            // dialog rather than crashing the callback.
                            CustomDialog customDialog = new CustomDialog(DocumentComments.this, -1, getString(R.string.error), e.toString());
                            customDialog.setBtnOption1(customDialog.simpleDismiss());
                            e.printStackTrace();
                        }
                        // The loader is hidden here. The null-response branch shows a dialog and
                        // hides it as well.
                        loaderView.setVisibility(View.GONE);
                    } else {
                        // A null response gets the generic functional error dialog, and the loader
                        // is hidden here separately because this branch skips the shared hide
                        // above.
                        CustomDialog customDialog = new CustomDialog(DocumentComments.this, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                        loaderView.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                });
    }


    // - - - - - LINKABLE

    private SpannableString LinkSpan(String string, List<Link> linksArray) {

        // Builds clickable spans over the given text. First it marks every occurrence of each
        // named link from linksArray, then every web URL found by the platform pattern.
        SpannableString spannable = new SpannableString(string);
        if (!linksArray.isEmpty()) {
            // List.sort reorders the caller's list in place, so the comment's own links list keeps
            // this longest-first order afterwards.
            linksArray.sort(new CustomComparator());

            for (int i = 0; i < linksArray.size(); i++) {
                // Pattern.quote makes the link name match literally, so a name such as "A.B" only
                // matches that exact text and not "AxB".
                Pattern pattern = Pattern.compile(Pattern.quote(linksArray.get(i).linkName));
                Matcher matcher = pattern.matcher(string);
                // Every occurrence is spanned, not just the first. For the text "Report and
                // Report" with a link named "Report", two spans are set at 0 to 6 and 11 to 17.
                while (matcher.find()) {
                    // Each span carries the matched text, the link's full type and its id, and
                    // this activity as the context used when it is clicked.
                    spannable.setSpan(new LinkClickableSpan(matcher.group(), linksArray.get(i).linkTypeFull, linksArray.get(i).linkID, DocumentComments.this), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }

        // URLs are matched in the original string whether or not linksArray was empty, and each
        // gets a "web" span with id "0".
        Matcher m = Patterns.WEB_URL.matcher(string);
        while (m.find()) {
            spannable.setSpan(new LinkClickableSpan(m.group(), "web", "0", DocumentComments.this), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    // Longest link names first
    private static class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link object1, Link object2) {
            // Returns the length difference with object2 first. For example, compare("Report",
            // "Annual Report") gives 13 - 6 = 7, so the longer name sorts ahead.
            return object2.linkName.length() - object1.linkName.length();
        }
    }



    // - - - - - LIST

    private class DataAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same comment cell layout, matching the single view type returned
            // below.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_order_comments_comment, parent, false);
            return new CellHolders.CommentViewHolder(v);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The instanceof check always passes here, because onCreateViewHolder only creates
            // CommentViewHolder instances.
            if (holder instanceof CellHolders.CommentViewHolder) {
                TopicComment comment = mComments.get(position);

                // BG
                if (comment.showBorder) {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(DocumentComments.this));
                } else {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
                }

                // Avatar
                ((CellHolders.CommentViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(DocumentComments.this));
                ((CellHolders.CommentViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(DocumentComments.this));
                ((CellHolders.CommentViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                ((CellHolders.CommentViewHolder) holder).spinner.spin();

                // A stockAvatar of "0" means the avatar is fetched from S3 by its key. Any other
                // value loads a stock avatar URL through Glide.
                if (comment.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(comment.author.avatarKey(), DocumentComments.this, ((CellHolders.CommentViewHolder) holder).spinner, ((CellHolders.CommentViewHolder) holder).imgAvatar);
                } else {
                    GlideLoader.setImage(DocumentComments.this, ((CellHolders.CommentViewHolder) holder).spinner, comment.author.stockAvatarUrlString(), ((CellHolders.CommentViewHolder) holder).imgAvatar);
                }

                // # ID
                String idString = "<font color=" + Settings.getThemeColor(DocumentComments.this) + "><small>#</small><big>" + comment.commentIndex + "</big></font>";
                ((CellHolders.CommentViewHolder) holder).txtID.setText(TextFormatting.fromHtml(idString));


                // Title
                String postedByString = "Posted by <font color=" + Settings.getThemeColor(DocumentComments.this) + ">" + comment.author.firstName + " " + comment.author.lastName + "</font>";
                ((CellHolders.CommentViewHolder) holder).txtFullName.setText(TextFormatting.fromHtml(postedByString));

                // timestamp holds seconds and is multiplied by 1000 for the relative-time
                // formatter, so "120" becomes 120000 ms. When it is not set, the createdAt string
                // is formatted instead.
                if (Validator.stringIsSet(comment.timestamp)) {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(CustomDateFormat.formatAgoTimeStamp(DocumentComments.this, Long.parseLong(comment.timestamp) * 1000));
                } else {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(CustomDateFormat.formatStringToDate(DocumentComments.this, comment.createdAt));
                }

                // Text
                ((CellHolders.CommentViewHolder) holder).txtText.setText(LinkSpan(TextFormatting.clearText(comment.commentText).trim(), comment.links));
                ((CellHolders.CommentViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());

                // The quote frame is shown only for comments that quote another. The else branch
                // hides it so a recycled row does not keep an earlier quote.
                if (comment.quote != null) {
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);
                    // The quoted comment's author, text, date and index are rendered the same way
                    // as the main comment, including the seconds-to-milliseconds date conversion.
                    String quotePostedByString = "Posted by <font color=" + Settings.getThemeColor(DocumentComments.this) + ">" + comment.quote.author.firstName + " " + comment.quote.author.lastName + "</font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteAuthor.setText(TextFormatting.fromHtml(quotePostedByString));
                    ((CellHolders.CommentViewHolder) holder).txtQuoteText.setText(LinkSpan(TextFormatting.clearText(comment.quote.commentText).trim(), comment.quote.links));

                    if (Validator.stringIsSet(comment.quote.timestamp)) {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(CustomDateFormat.formatAgoTimeStamp(DocumentComments.this, Long.parseLong(comment.quote.timestamp) * 1000));
                    } else {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(CustomDateFormat.formatStringToDate(DocumentComments.this, comment.quote.createdAt));
                    }


                    // # ID
                    String quoteIDString = "<font color=" + Settings.getThemeColor(DocumentComments.this) + "><small>#</small><big>" + comment.quote.commentIndex + "</big></font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteID.setText(TextFormatting.fromHtml(quoteIDString));
                } else {
                    // Empty Quote
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.GONE);
                }

                // No Replies Here
                ((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.GONE);
                ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);
                ((CellHolders.CommentViewHolder) holder).swipeLayout.setSwipeEnabled(false);

                // Image Actions
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setImageDrawable(ContextCompat.getDrawable(DocumentComments.this, R.drawable.zzz_dots_horizontal));
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setColorFilter(ContextCompat.getColor(DocumentComments.this, R.color.dark_grey));
                ((CellHolders.CommentViewHolder) holder).imgTopicActions.setOnClickListener(v -> {
                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(DocumentComments.this, v);
                    // Menu item ids 1, 2 and 3 are the keys the click listener switches on: Quote,
                    // Edit and Delete.
                    popup.getMenu().add(1, 1, 1, "Quote");
                    // Only the author may edit or delete
                    if (comment.userId.equals(Settings.loginResult.user.userID)) {
                        popup.getMenu().add(1, 2, 2, "Edit");
                        popup.getMenu().add(1, 3, 3, "Delete");
                    }

                    popup.setOnMenuItemClickListener(item -> {
                        switch (item.getItemId()) {
                            case 1: {
                                // Quote reuses request code 1, the same as a new comment, and
                                // passes the quoted comment along so CommentActions can show it.
                                Intent intent = new Intent(DocumentComments.this, CommentActions.class);
                                intent.putExtra("action_type", "quote");
                                intent.putExtra("reference_type", "document");
                                intent.putExtra("section", "media");
                                intent.putExtra("page_id", mDocument.mediaPageId);
                                intent.putExtra("target_id", mDocument.id);
                                intent.putExtra("comment", comment);
                                startActivityForResult(intent, 1);
                                return true;
                            }
                            case 2: {
                                // Edit uses request code 2 and sends the comment's own id as
                                // "quote_id" together with the full comment.
                                Intent intent = new Intent(DocumentComments.this, CommentActions.class);
                                intent.putExtra("action_type", "edit");
                                intent.putExtra("reference_type", "document");
                                intent.putExtra("section", "media");
                                intent.putExtra("page_id", mDocument.mediaPageId);
                                intent.putExtra("target_id", mDocument.id);
                                intent.putExtra("quote_id", comment.commentID);
                                intent.putExtra("comment", comment);
                                startActivityForResult(intent, 2);
                                //EDIT
                                return true;
                            }
                            case 3: {
                                // The prompt is the delete string followed by :" and the cleaned
                                // comment text.
                                String body = getString(R.string.delete_comment) + " :\"" + TextFormatting.clearText(comment.text);
                                // Long prompts are cut: a 150-character body keeps its first 110
                                // characters plus ..."?, so the cut body is 116 characters before
                                // the final newline. Shorter bodies just get the closing quote and
                                // question mark.
                                if (body.length() > 111) {
                                    body = body.substring(0, 110) + "...\"?\n";
                                } else {
                                    body += "\"?\n";
                                }

                                String title = getString(R.string.delete);
                                CustomDialog customDialog = new CustomDialog(DocumentComments.this, 0, title, body);
                                customDialog.setBtnTitle1(getString(R.string.delete));
                                // Nothing is sent until the user confirms. mDeleteID must be set
                                // before deleteComment runs, because that method reads it both for
                                // the request and to find the row to drop.
                                customDialog.setBtnOption1(v1 -> {
                                    customDialog.dismissDialog();
                                    mDeleteID = comment.commentID;
                                    deleteComment();

                                });
                                customDialog.setBtnTitle2(getString(R.string.cancel));
                                customDialog.setBtnOption2(customDialog.simpleDismiss());
                                return true;
                            }
                            // Unknown ids are consumed without action, and true is returned so the
                            // menu treats the click as handled.
                            default:
                                return true;

                        }
                    });
                    popup.show();//showing popup menu
                });
            }
        }


        @Override
        public int getItemCount() {
            // Only called after loadData has attached the adapter, by which point mComments is
            // set.
            return mComments.size();
        }

    }


    /**
     * Posts the delete for mDeleteID, then removes the matching comment from mComments and
     * refreshes the count and list without reloading from the server.
     */
    public void deleteComment() {
        loaderView.setVisibility(View.VISIBLE);

        JSONObject params = new JSONObject();
        try {

            // The body names the comment, the media page, and the document as both referenceId and
            // targetId, with the fixed "document" type and "media" section.
            params.put("commentId", mDeleteID);

            params.put("mediaPageId", mDocument.mediaPageId);
            params.put("referenceId", mDocument.id);
            params.put("referenceType", "document");
            params.put("section", "media");
            params.put("targetId", mDocument.id);

        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequestManager.Companion.getInstance(DocumentComments.this).jsonObjectRequest(Request.Method.POST, "global/comments/delete", params, response -> {
            loaderView.setVisibility(View.VISIBLE);
            Gson gson = new Gson();

            try {
                // Any body that parses into a non-null Result leads to the local removal below. No
                // field of the Result is inspected.
                Result result = response != null ? gson.fromJson(response.toString(), Result.class) : null;
                if (result != null) {
                    TopicComment mComment = null;
                    // Finds the first comment whose id equals mDeleteID. If none matches, the list
                    // and count stay as they were.
                    for (TopicComment comment : mComments) {
                        if (comment.commentID.equals(mDeleteID)) {
                            mComment = comment;
                            break;
                        }
                    }

                    if (mComment != null) {
                        mComments.remove(mComment);
                        // The count is recomputed from the remaining list, so deleting one of
                        // three comments stores "2".
                        mDocument.commentsCount = String.valueOf(mComments.size());
                        // Nothing to show
                        if (mComments.isEmpty()) {
                            // When the last comment is removed, the list is hidden rather than
                            // notified. A later non-empty load shows it again.
                            txtNothingFound.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            // notifyDataSetChanged rebinds every row because the removed position
                            // is not tracked.
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    CustomDialog customDialog = new CustomDialog(DocumentComments.this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(DocumentComments.this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }
            // Runs after every branch, including parse errors, so the loader shown at the start of
            // the callback is always hidden again.
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }



    /**
     * Returns the document with its current comment count instead of just popping the activity,
     * mirroring the header's close button.
     */
    @Override
    public void onBackPressed() {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("document", mDocument);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.push_down);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Request code 1 covers both new comments and quotes, and code 2 covers edits. Each
        // reloads the whole list on RESULT_OK, and any other result leaves the list untouched.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }

        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                loadData();
            }
        }

    }


    // - - - - - for parser
    public static class Object implements Serializable {
        public Payload payload;

        public static class Payload implements Serializable {
            public Target target;

            public static class Target implements Serializable {
                public String id;
                public String name;
                /**
                 * Gson fills this with TopicComment items, and loadData takes it as the whole
                 * mComments list.
                 */
                public ArrayList<TopicComment> comments;
            }
        }
    }

}
