/*
 * Shows one discussion topic and its comments in a single RecyclerView, and lets the user page
 * through comments, refresh, edit or delete items, subscribe, archive, mark a solution and pick
 * attachments to share. Each network callback parses JSON with Gson into
 * DiscussionTopicMappingObject. It then rebuilds or extends mCommentItems, a flat list of HashMap
 * rows tagged by "type" that DataAdapter maps to view types. loadData builds the first page and
 * the adapter, loadMore appends a page when the scroll listener fires, and refreshData, posted
 * through a Handler, refetches every loaded page at once. Reply rows exist only while their parent
 * comment is expanded.
 */
package com.symevio.regulator.media.widgets.CommunicationsSection;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.discussions.EditDiscussion;
import com.symevio.regulator.discussions.discussionComments.EditDiscussionComment;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.globalClasses.SideMenu;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener;
import com.symevio.regulator.objects.DiscussionTopic;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.TopicComment;
import com.symevio.regulator.other.FileShare;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Reads topicId and categoryTypeId from the launch extras. Optional moveTo, commentID and
 * commentIndex extras pick a comment or reply to highlight and scroll to. The screen finishes with
 * RESULT_OK; on back press the result intent also carries the current topic under "topic".
 */
public class CommunicationsComments extends FragmentActivity {
    /**
     * Topic currently shown. loadData and refresh replace it from each response, the bound rows
     * read its subscribed and archived flags, and onBackPressed returns it.
     */
    private DiscussionTopic mTopic;
    /**
     * Last parsed response. loadMore overwrites it with the page response before appending, so
     * after paging it holds the newest page rather than the first.
     */
    private DiscussionTopicMappingObject mTopicObject;
    /**
     * Topic id from the extras. It is sent as discussionId on every list request, shown as "#id"
     * in the header, and used as the folder in each comment attachment path.
     */
    private String mTopicId;
    /**
     * Comment chosen in a set-solution dialog; written right before setSolution reads it.
     */
    private String mCommentID = "";
    /**
     * Copied from the topic's editAccess on each initial load. It enables swiping on the main and
     * solution rows and shows every swipe button on comment and reply rows.
     */
    private boolean mCanEdit = false;
    /**
     * Flat row model for the RecyclerView. Each entry is a HashMap whose "type" is main or
     * solution (with "topic"), document (with "document"), message (with "commentsAvailable" and
     * "commentsCount"), comment (with "comment") or comment_reply (with "reply"). A null entry is
     * the load-more footer. processData always puts the main row first, and the code that needs
     * the topic reads index 0.
     */
    private ArrayList<HashMap<String, Object>> mCommentItems;
    private TextView fileShareCount;
    private RelativeLayout loaderView;
    private FrameLayout fileShare;
    private CustomModalActionBar customModalActionBar;

    /**
     * Documents picked for sharing, from both the topic attachment rows and the per-comment
     * attachment lists. contains and remove go through Document.equals. The list is passed to
     * FileShare and cleared when that screen returns.
     */
    private final ArrayList<Document> shareAttachments = new ArrayList<>();

    /**
     * Must hold an integer string, since every list request parses it. A value above zero is sent
     * as categoryTypeId; anything else adds noType=true instead.
     */
    private String mCategoryTypeId = "0";

    /**
     * Id sent by the next delete: a comment id for deleteComment or a topic id for deleteTopic,
     * set by the confirming dialog right before the call.
     */
    private String mDeleteID;
    /**
     * Adapter position of the comment or reply row chosen for deletion.
     */
    private int mDelete;

    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;

    /**
     * Page number the next loadMore requests. loadData fetches the first page without a page
     * parameter, so this starts at 2 and rises by one after each appended page. refreshData turns
     * it into a take count: (2 - 1) * 10 = 10 after the first load, and 30 after two more pages.
     */
    private Integer mNextPage = 2;

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper.
     */
    private final Handler handler = new Handler();
    /**
     * Only used as a Runnable: postDelayed runs its run method, and so refreshData, on the main
     * thread. Each post triggers exactly one refresh.
     */
    private final Thread runnable = new Thread(this::refreshData);

    /**
     * Written by getCommentStartIndex: the position where its scan stopped, and whether no comment
     * row came before it. loadMore reads noComments to decide whether to add a message row.
     */
    private int startIndex = 0;
    private boolean noComments = false;

    /**
     * Builds the header, list and share bar, then starts the first load and queues a single
     * refresh 15 seconds later. The RecyclerView gets its LinearLayoutManager here, before
     * loadData creates DataAdapter. The adapter's constructor attaches the paging scroll listener
     * only when that manager is already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview_file_share_modal);

        // Constructed only for its effect on this activity; the instance is not kept.
        new SideMenu(this);

        loaderView = findViewById(R.id.loaderView);

        // Only the topic and category ids are taken here. loadData, loadMore and processData read
        // the same extras again for moveTo, commentID and commentIndex.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mTopicId = extras.getString("topicId");
            mCategoryTypeId = extras.getString("categoryTypeId");
        }

        customModalActionBar = new CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption);
        customModalActionBar.setValues("#" + mTopicId, getString(R.string.close), "+ " + getString(R.string.comment));
        // Close drops any queued refresh so refreshData cannot run after finish. It then returns
        // RESULT_OK with an empty intent, unlike back press, which returns the topic.
        customModalActionBar.setCancelAction((v) -> {
            handler.removeCallbacks(runnable);
            runnable.interrupt();

            setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.stay_still, R.anim.push_down);
        });
        // New comment: the queued refresh is dropped because onActivityResult for request 1 posts
        // a fresh one 100 ms after the editor returns. The size check skips launching while the
        // row list is empty. The topic passed comes from row 0, the main row.
        customModalActionBar.setOptionAction((v) -> {
            handler.removeCallbacks(runnable);
            runnable.interrupt();
            if (mCommentItems.size() > 0) {
                Intent intent = new Intent(this, EditDiscussionComment.class);
                intent.putExtra("actionType", "new");
                intent.putExtra("topic", (DiscussionTopic) mCommentItems.get(0).get("topic"));
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            }
        });


        // setHasFixedSize tells the RecyclerView that item changes do not resize the RecyclerView
        // itself.
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The empty state is shown as a message row inside the list instead, so this view stays
        // hidden.
        TextView txtNothingFound = findViewById(R.id.txtNothingFound);
        txtNothingFound.setVisibility(View.GONE);

        ImageView imgShare = findViewById(R.id.imgShare);
        imgShare.setColorFilter(Settings.getThemeColor(this));
        imgShare.setImageAlpha(255);

        // The share bar appears only once at least one attachment is selected; the toggle handlers
        // show and hide it.
        fileShare = findViewById(R.id.fileShare);
        fileShare.setVisibility(View.GONE);

        fileShareCount = findViewById(R.id.fileShareCount);

        // Hands the selected documents to FileShare as a serializable list. Request code 3 clears
        // the selection when that screen returns, whatever its result.
        Button btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener((v) -> {
            Intent intent = new Intent(this, FileShare.class);
            intent.putExtra("documents", shareAttachments);
            startActivityForResult(intent, 3);
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
        });

        // The refresh is posted once and does not repost itself. Later refreshes come only from
        // the posts in setSolution, removeSolution and onActivityResult.
        loadData();
        handler.postDelayed(runnable, 15000);
    }

    /**
     * Fetches the topic with its first page of comments, then builds the row list and a new
     * DataAdapter from it. It also reruns after the topic is edited, which replaces the adapter.
     * After the rows exist it applies the moveTo extra: it scrolls to a comment, or expands the
     * parent of a reply and scrolls to that reply.
     */
    private void loadData() {
        loaderView.setVisibility(View.VISIBLE);

        // No page parameter is sent here, unlike loadMore, so the response holds the first page of
        // comments.
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("app/discussion");
        if (Integer.parseInt(mCategoryTypeId) > 0) {
            uriBuilder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            uriBuilder.appendQueryParameter("noType", "true");
        }
        uriBuilder.appendQueryParameter("discussionId", mTopicId);
        uriBuilder.appendQueryParameter("appDiscussions", "1");
        uriBuilder.appendQueryParameter("appComments", "1");

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        // The callback is a Kotlin function, so every path returns Unit.INSTANCE. A null response
        // is handled as a failed request: an error dialog is shown and the loader is hidden before
        // returning.
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                // Gson fills DiscussionTopicMappingObject. A body whose JSON does not fit its
                // field types raises JsonSyntaxException, which is caught below.
                mTopicObject = gson.fromJson(response.toString(), DiscussionTopicMappingObject.class);
                if (mTopicObject == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    // A response without a discussion is reported as a deleted topic. The refresh
                    // is cancelled first, and the dialog's button is built with
                    // returnableDismiss(this).
                    if (mTopicObject.discussion == null) {
                        handler.removeCallbacks(runnable);
                        runnable.interrupt();

                        CustomDialog customDialog = new CustomDialog(this, -2, "", getString(R.string.topic_has_been_deleted));
                        customDialog.setBtnOption1(customDialog.returnableDismiss(this));
                    } else {
                        mTopic = mTopicObject.discussion;
                        // processData reads mTopic.comments, so the page's comment list is moved
                        // onto the topic before the rows are built.
                        mTopicObject.discussion.comments = mTopicObject.comments.data;
                        mCanEdit = mTopic.editAccess;
                        processData();
                        // The adapter is created only after the rows exist, since getItemCount
                        // reads mCommentItems, which is null until processData first runs.
                        mAdapter = new DataAdapter(mRecyclerView);
                        mRecyclerView.setAdapter(mAdapter);

                        // When the scroll listener fires, a null footer row is appended so
                        // getItemViewType shows the progress cell. loadMore or dropLoadingFooter
                        // removes it again.
                        mAdapter.setOnLoadMoreListener(() -> {
                            mCommentItems.add(null);
                            mAdapter.notifyItemInserted(mCommentItems.size() - 1);

                            loadMore();
                        });

                        Bundle extras = getIntent().getExtras();
                        if (extras != null) {
                            String moveTo = extras.getString("moveTo");
                            if (moveTo != null && moveTo.equals("discussionComment")) {
                                // Scrolls to the first comment row whose commentID matches. Reply
                                // rows are not in the list yet, so only top-level comments can
                                // match.
                                for (int i = 0; i < mCommentItems.size(); i++) {
                                    if (mCommentItems.get(i).get("type").equals("comment")) {
                                        if (((TopicComment) mCommentItems.get(i).get("comment")).commentID.equals(extras.getString("commentID"))) {
                                            mRecyclerView.scrollToPosition(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        if (extras != null) {
                            String moveTo = extras.getString("moveTo");
                            if (moveTo != null && moveTo.equals("discussionCommentReply")) {
                                // For a reply target, finds the parent comment whose replies
                                // contain the commentIndex. toggleGroup runs while expanded is
                                // still false, so it inserts the reply rows directly under row i,
                                // and the flag is flipped afterwards. Reply j (counted from 1)
                                // then sits at row i + j. Example: a parent at row 5 whose second
                                // reply matches gets replies inserted at rows 6 and 7, and the
                                // list scrolls to row 7. The inserted rows have type
                                // comment_reply, so the outer loop skips them.
                                for (int i = 0; i < mCommentItems.size(); i++) {
                                    if (mCommentItems.get(i).get("type").equals("comment")) {
                                        if (((TopicComment) mCommentItems.get(i).get("comment")).replies != null) {
                                            for (int j = 1; j <= ((TopicComment) mCommentItems.get(i).get("comment")).replies.size(); j++) {
                                                if (((TopicComment) mCommentItems.get(i).get("comment")).replies.get(j - 1).commentIndex.equals(extras.getString("commentIndex"))) {
                                                    mAdapter.toggleGroup((TopicComment) mCommentItems.get(i).get("comment"), i);
                                                    ((TopicComment) mCommentItems.get(i).get("comment")).expanded = !((TopicComment) mCommentItems.get(i).get("comment")).expanded;
                                                    mRecyclerView.scrollToPosition(i + j);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (extras != null) {
                            String moveTo = extras.getString("moveTo");
                            if (moveTo != null && moveTo.equals("discussionMention")) {
                                String commentIndex = extras.getString("commentIndex");
                                // A commentIndex containing a dot is looked up among replies, the
                                // same way as the reply branch above. Any other value is matched
                                // against top-level comment rows; a null value matches none of
                                // them, so nothing scrolls.
                                if (commentIndex != null && commentIndex.contains(".")) {
                                    for (int i = 0; i < mCommentItems.size(); i++) {
                                        if (mCommentItems.get(i).get("type").equals("comment")) {
                                            if (((TopicComment) mCommentItems.get(i).get("comment")).replies != null) {
                                                for (int j = 1; j <= ((TopicComment) mCommentItems.get(i).get("comment")).replies.size(); j++) {
                                                    if (((TopicComment) mCommentItems.get(i).get("comment")).replies.get(j - 1).commentIndex.equals(commentIndex)) {
                                                        mAdapter.toggleGroup((TopicComment) mCommentItems.get(i).get("comment"), i);
                                                        ((TopicComment) mCommentItems.get(i).get("comment")).expanded = !((TopicComment) mCommentItems.get(i).get("comment")).expanded;
                                                        mRecyclerView.scrollToPosition(i + j);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    for (int i = 0; i < mCommentItems.size(); i++) {
                                        if (mCommentItems.get(i).get("type").equals("comment")) {
                                            if (((TopicComment) mCommentItems.get(i).get("comment")).commentIndex.equals(commentIndex)) {
                                                mRecyclerView.scrollToPosition(i);
                                                break;
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // Parse failures show the exception text itself as the dialog message.
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            // Reached after a non-null response whichever branch ran, so the loader is hidden
            // after error dialogs too.
            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Fetches page mNextPage and appends its comments as rows, after removing the footer row that
     * the load-more listener added. It marks highlighted comments the same way processData does.
     * It turns paging off once the requested page passes last_page, and it adds a no-comments
     * message row when the list still has no comment.
     */
    private void loadMore() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("app/discussion");
        if (Integer.parseInt(mCategoryTypeId) > 0) {
            uriBuilder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            uriBuilder.appendQueryParameter("noType", "true");
        }
        uriBuilder.appendQueryParameter("page", String.valueOf(mNextPage));
        uriBuilder.appendQueryParameter("discussionId", mTopicId);
        uriBuilder.appendQueryParameter("appDiscussions", "1");
        uriBuilder.appendQueryParameter("appComments", "1");

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            // On a failure the footer row has to come out and the loading latch has to clear;
            // otherwise the spinner stays and the scroll listener never requests another page.
            // dropLoadingFooter does both.
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                dropLoadingFooter();
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                DiscussionTopicMappingObject topicObject = gson.fromJson(response.toString(), DiscussionTopicMappingObject.class);
                // The page response replaces the stored one, so mTopicObject.discussion below is
                // this response's discussion, not the object held in mTopic.
                mTopicObject = topicObject;
                if (mTopicObject == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                    dropLoadingFooter();
                } else {
                    // last_page arrives as a string. Paging is switched off by installing an empty
                    // listener once the requested page exceeds it. Example: with last_page "3",
                    // the request for page 3 leaves the listener in place, and the following
                    // request, for page 4, clears it.
                    if (Integer.parseInt(mTopicObject.comments.last_page) < mNextPage) {
                        mAdapter.setOnLoadMoreListener(() -> {
                        });
                    }

                    // This page's comments are added to the discussion object of the same
                    // response. The rows appended below are built from that combined list, not
                    // from data alone.
                    mTopicObject.discussion.comments.addAll(mTopicObject.comments.data);
                    mNextPage = mNextPage + 1;

                    // Captured before the footer is removed. lastVisibleItem counts from one, so
                    // it equals the row count only when the footer, the last row, was on screen.
                    // In that case the list scrolls to the first new row once comments have
                    // arrived.
                    int lastItem = mAdapter.lastVisibleItem;
                    boolean scrollToItem = mAdapter.lastVisibleItem == mCommentItems.size();

                    // Relies on the last row being the footer appended by the load-more listener.
                    // notifyItemRemoved gets the new size, which is the footer's old index.
                    mCommentItems.remove(mCommentItems.size() - 1);
                    mAdapter.notifyItemRemoved(mCommentItems.size());

                    Bundle extras = getIntent().getExtras();
                    String moveTo = "";
                    String commentID = "";
                    String commentIndex = "";
                    if (extras != null) {
                        moveTo = extras.getString("moveTo");
                        commentID = extras.getString("commentID");
                        commentIndex = extras.getString("commentIndex");
                    }

                    // Each comment gets its showBorder flag from the moveTo extras, as in
                    // processData. One notification per appended row lets the RecyclerView animate
                    // the additions.
                    if (!mTopicObject.discussion.comments.isEmpty()) {
                        for (int i = 0; i < mTopicObject.discussion.comments.size(); i++) {

                            if (moveTo != null && moveTo.equals("discussionComment")) {
                                if (commentID != null && mTopicObject.discussion.comments.get(i).commentID.equals(commentID)) {
                                    mTopicObject.discussion.comments.get(i).showBorder = true;
                                }
                            }
                            if (moveTo != null && moveTo.equals("discussionCommentReply")) {
                                if (mTopicObject.discussion.comments.get(i).replies != null && !mTopicObject.discussion.comments.get(i).replies.isEmpty()) {
                                    for (int j = 0; j < mTopicObject.discussion.comments.get(i).replies.size(); j++) {
                                        if (commentIndex != null && mTopicObject.discussion.comments.get(i).replies.get(j).commentIndex.equals(commentIndex)) {
                                            mTopicObject.discussion.comments.get(i).replies.get(j).showBorder = true;
                                        }
                                    }
                                }
                            }
                            if (moveTo != null && moveTo.equals("discussionMention")) {
                                if (commentIndex != null && commentIndex.contains(".")) {
                                    if (mTopicObject.discussion.comments.get(i).replies != null && !mTopicObject.discussion.comments.get(i).replies.isEmpty()) {
                                        for (int j = 0; j < mTopicObject.discussion.comments.get(i).replies.size(); j++) {
                                            if (mTopicObject.discussion.comments.get(i).replies.get(j).commentIndex.equals(commentIndex)) {
                                                mTopicObject.discussion.comments.get(i).replies.get(j).showBorder = true;
                                            }
                                        }
                                    }
                                } else {
                                    if (mTopicObject.discussion.comments.get(i).commentIndex.equals(commentIndex)) {
                                        mTopicObject.discussion.comments.get(i).showBorder = true;
                                    }
                                }
                            }
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("comment", mTopicObject.discussion.comments.get(i));
                            item.put("type", "comment");
                            mCommentItems.add(item);

                            mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                        }
                    }

                    // Clears the latch so the scroll listener can request the next page.
                    mAdapter.setLoaded();

                    // lastItem - 1 is the zero-based position that was last visible, the old
                    // footer slot, which now holds the first appended row. Example: with 15 rows
                    // including the footer and position 14 visible, lastItem is 15 and the list
                    // scrolls to 14.
                    if (!mTopicObject.discussion.comments.isEmpty() && scrollToItem) {
                        mRecyclerView.smoothScrollToPosition(lastItem - 1);
                    }

                    // When the scan finds no comment before a message row or the end of the list,
                    // a no-comments message row is added unless one already exists. The loop
                    // breaks on an existing message row. Otherwise, at the last index it appends
                    // one, and the next pass lands on that new row and breaks.
                    getCommentStartIndex();
                    if (noComments) {
                        for (int j = 0; j < mCommentItems.size(); j++) {
                            if (mCommentItems.get(j).get("type").equals("message")) {
                                break;
                            } else if (j == mCommentItems.size() - 1) {
                                HashMap<String, Object> item = new HashMap<>();
                                item.put("commentsAvailable", mTopic.commentsAllowed);
                                item.put("commentsCount", "0");
                                item.put("type", "message");
                                mCommentItems.add(item);

                                mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                            }
                        }
                    }
                }
            } catch (JsonSyntaxException e) {
                // Parse failures also release the footer and the latch, so paging can be retried
                // by scrolling.
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
                dropLoadingFooter();
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Removes the null load-more footer row, if it is the last row, and lets paging resume.
     */
    private void dropLoadingFooter() {
        // A null entry only ever represents the footer, so checking the last row for null keeps
        // real rows from being removed.
        if (!mCommentItems.isEmpty() && mCommentItems.get(mCommentItems.size() - 1) == null) {
            mCommentItems.remove(mCommentItems.size() - 1);
            mAdapter.notifyItemRemoved(mCommentItems.size());
        }
        mAdapter.setLoaded();
    }

    /**
     * Refetches the topic in a single request with every comment loaded so far, asking for take =
     * (mNextPage - 1) * 10 comments instead of a page, and rebuilds all rows from the result. It
     * runs from the handler after the initial delay, and after comment edits or solution changes.
     */
    private void refreshData() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("app/discussion");
        if (Integer.parseInt(mCategoryTypeId) > 0) {
            uriBuilder.appendQueryParameter("categoryTypeId", mCategoryTypeId);
        } else {
            uriBuilder.appendQueryParameter("noType", "true");
        }
        uriBuilder.appendQueryParameter("take", String.valueOf((mNextPage - 1) * 10));
        uriBuilder.appendQueryParameter("discussionId", mTopicId);
        uriBuilder.appendQueryParameter("appDiscussions", "1");
        uriBuilder.appendQueryParameter("appComments", "1");

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                mTopicObject = gson.fromJson(response.toString(), DiscussionTopicMappingObject.class);
                // A missing discussion is ignored here and the current rows stay as they are,
                // while loadData reports the same case as a deleted topic.
                if (mTopicObject != null && mTopicObject.discussion != null) {
                    refresh(mTopicObject.comments.data);
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds every row from the refreshed topic and redraws the whole list. Because processData
     * clears the list and emits only main, solution, document, message and comment rows, expanded
     * reply rows and any footer row are dropped. mNextPage and the load-more listener are left
     * unchanged.
     */
    private void refresh(List<TopicComment> data) {
        mTopic = mTopicObject.discussion;
        mTopicObject.discussion.comments = data;
        processData();

        mAdapter.notifyDataSetChanged();

        loaderView.setVisibility(View.GONE);
    }

    /**
     * Scans from the top until the first comment or message row. Rows of any other type set
     * noComments to true and move startIndex on. So [main, document, comment] gives startIndex 2
     * and noComments false, while [main, document] gives 1 and true. An empty or null list leaves
     * both fields as they were.
     */
    private void getCommentStartIndex() {
        if (mCommentItems != null) {
            for (int i = 0; i < mCommentItems.size(); i++) {
                if (mCommentItems.get(i).get("type").equals("comment")) {
                    noComments = false;
                    startIndex = i;
                    break;
                } else if (mCommentItems.get(i).get("type").equals("message")) {
                    noComments = true;
                    startIndex = i;
                    break;
                } else {
                    noComments = true;
                    startIndex = i;
                }
            }
        }
    }

    /**
     * Posts the topic id with inUnsubscribes set from the subscribed flag as it stands at the time
     * of the call. The swipe button calls this before flipping the flag, so a subscribed topic
     * sends "1" and an unsubscribed one sends "0". Only a null response or a parse error produces
     * a dialog.
     */
    public void unSubscribe() {
        JSONObject body = new JSONObject();
        try {
            body.put("topicId", mTopicId);
            if (mTopic.subscribed) {
                body.put("inUnsubscribes", "1");
            } else {
                body.put("inUnsubscribes", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.POST, "discussions/unsubscribe", body, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                Result result = gson.fromJson(response.toString(), Result.class);
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Sends the archive request for the topic id. The archive button flips mTopic.archived and its
     * icon before calling this, and only a null response produces a dialog.
     */
    private void unArchive() {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("discussions/topic/archive");
        uriBuilder.appendQueryParameter("id", mTopicId);

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Deletes the comment or reply whose id is in mDeleteID, sending that id as targetId,
     * referenceId and commentId. After a non-null result it updates the rows locally instead of
     * reloading. A deleted reply is also removed from its parent's replies list, and the visible
     * reply rows of a deleted comment go with it.
     */
    public void deleteComment() {
        JSONObject body = new JSONObject();
        try {
            body.put("section", "discussions");
            body.put("targetId", mDeleteID);
            body.put("referenceId", mDeleteID);
            body.put("commentId", mDeleteID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.POST, "global/comments/delete", body, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            loaderView.setVisibility(View.VISIBLE);

            Gson gson = new Gson();
            try {
                Result result = gson.fromJson(response.toString(), Result.class);
                if (result == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    // A reply row's parent is found by matching the reply's replyTo against each
                    // comment row's commentID. Taking the reply out of replies keeps toggleGroup,
                    // which removes one row per reply, in step with the rows on the next collapse.
                    if (mCommentItems.get(mDelete).get("type").equals("comment_reply")) {
                        TopicComment tpc = (TopicComment) mCommentItems.get(mDelete).get("reply");
                        for (int i = 0; i < mCommentItems.size(); i++) {
                            if (mCommentItems.get(i).get("type").equals("comment")) {
                                TopicComment t = (TopicComment) mCommentItems.get(i).get("comment");
                                if (t.commentID.equals(tpc.replyTo)) {
                                    t.replies.remove(tpc);
                                }
                            }
                        }
                    }
                    // mDelete is the row position captured when the delete was confirmed. The row
                    // at that index is removed.
                    mCommentItems.remove(mDelete);
                    // After the row itself goes, any visible reply rows whose replyTo is the
                    // deleted id are collected and removed together; this covers deleting an
                    // expanded comment. removeAll matches by HashMap equality, meaning equal keys
                    // and values.
                    List<HashMap<String, Object>> cItems = new ArrayList<>();
                    for (HashMap<String, Object> items : mCommentItems) {
                        if (items.get("type").equals("comment_reply")) {
                            TopicComment t = (TopicComment) items.get("reply");
                            if (t.replyTo.equals(mDeleteID)) {
                                cItems.add(items);
                            }
                        }
                    }
                    mCommentItems.removeAll(cItems);
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Requests deletion of the topic in mDeleteID through a GET path ending in that id. The
     * response is read as a DiscussionTopic only for its success field. "true" cancels the refresh
     * and closes the screen with RESULT_OK; anything else shows an error.
     */
    private void deleteTopic() {
        loaderView.setVisibility(View.VISIBLE);

        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("discussions/admin/discussions/delete/" + mDeleteID);

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                DiscussionTopic t = gson.fromJson(response.toString(), DiscussionTopic.class);
                if (t == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    if (t.success.equals("true")) {
                        handler.removeCallbacks(runnable);
                        runnable.interrupt();

                        setResult(RESULT_OK, new Intent());
                        finish();
                        overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                    } else {
                        CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Marks mCommentID as the topic's solution. On success it replaces any queued refresh with one
     * 100 ms out, so the rebuilt rows pick up the topic's solution text. processData adds the
     * solution row only when topicSolution is non-empty.
     */
    private void setSolution() {
        loaderView.setVisibility(View.VISIBLE);
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("discussions/set-solution");
        uriBuilder.appendQueryParameter("topicID", mTopicId);
        uriBuilder.appendQueryParameter("commentID", mCommentID);

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                Result r = gson.fromJson(response.toString(), Result.class);
                if (r == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    if (r.success.equals("true")) {
                        handler.removeCallbacks(runnable);
                        runnable.interrupt();
                        handler.postDelayed(runnable, 100);
                    } else {
                        CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Requests removal of the topic's solution; the solution_id query parameter carries mTopicId.
     * On success it schedules the same 100 ms refresh as setSolution, after which processData
     * omits the solution row if topicSolution comes back empty.
     */
    private void removeSolution() {
        loaderView.setVisibility(View.VISIBLE);
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.path("discussions/remove-solution");
        uriBuilder.appendQueryParameter("solution_id", mTopicId);

        NetworkRequestManager requestManager = NetworkRequestManager.Companion.getInstance(this);
        requestManager.jsonObjectRequest(Request.Method.GET, uriBuilder.build().toString(), null, (JSONObject response) -> {
            if (response == null) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                return Unit.INSTANCE;
            }

            Gson gson = new Gson();
            try {
                Result r = gson.fromJson(response.toString(), Result.class);
                if (r == null) {
                    CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                } else {
                    if (r.success.equals("true")) {
                        handler.removeCallbacks(runnable);
                        runnable.interrupt();
                        handler.postDelayed(runnable, 100);
                    } else {
                        CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                }
            } catch (JsonSyntaxException e) {
                CustomDialog customDialog = new CustomDialog(this, -1, getString(R.string.error), e.toString());
                customDialog.setBtnOption1(customDialog.simpleDismiss());
                e.printStackTrace();
            }

            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Rebuilds mCommentItems from mTopic in a fixed order: the main row, a solution row when
     * topicSolution is non-empty, one document row per topic file, a message row when comments are
     * disabled ("0") or there are none, then one row per top-level comment. Replies get no rows
     * here; toggleGroup adds them on expand. Example: a topic with a solution, two files and no
     * comments yields [main, solution, document, document, message].
     */
    private void processData() {
        String moveTo = "";
        String commentID = "";
        String commentIndex = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            moveTo = extras.getString("moveTo");
            commentID = extras.getString("commentID");
            commentIndex = extras.getString("commentIndex");
        }
        // The list is cleared in place rather than replaced, so the same ArrayList instance stays
        // in use across refreshes.
        if (mCommentItems == null) {
            mCommentItems = new ArrayList<>();
        } else {
            mCommentItems.clear();
        }

        HashMap<String, Object> tpcItem = new HashMap<>();
        tpcItem.put("topic", mTopic);
        tpcItem.put("type", "main");
        mCommentItems.add(tpcItem);

        if (mTopic.topicSolution != null && !mTopic.topicSolution.equals("")) {
            HashMap<String, Object> solutionItem = new HashMap<>();
            solutionItem.put("topic", mTopic);
            solutionItem.put("type", "solution");
            mCommentItems.add(solutionItem);
        }

        if (mTopic.discussions_files != null && !mTopic.discussions_files.isEmpty()) {
            for (int i = 0; i < mTopic.discussions_files.size(); i++) {
                HashMap<String, Object> fileItem = new HashMap<>();
                fileItem.put("document", mTopic.discussions_files.get(i));
                fileItem.put("type", "document");
                mCommentItems.add(fileItem);
            }
        }

        // Comments can be disabled while comments exist. In that case the message row comes before
        // the comment rows. Binding the message row also hides or shows the header's add-comment
        // button.
        if (mTopic.commentsAllowed.equals("0") || mTopic.comments.size() == 0) {
            HashMap<String, Object> messageItem = new HashMap<>();
            messageItem.put("commentsAvailable", mTopic.commentsAllowed);
            messageItem.put("commentsCount", mTopic.comments.size());
            messageItem.put("type", "message");
            mCommentItems.add(messageItem);
        }

        if (!mTopic.comments.isEmpty()) {
            for (int i = 0; i < mTopic.comments.size(); i++) {

                // The moveTo extras select what to highlight: a commentID marks a comment, a reply
                // commentIndex marks a reply, and a mention's commentIndex marks a reply when it
                // contains a dot and a top-level comment otherwise. Matching items get showBorder,
                // which the binders turn into a tinted background.
                if (moveTo != null && moveTo.equals("discussionComment")) {
                    if (commentID != null && mTopic.comments.get(i).commentID.equals(commentID)) {
                        mTopic.comments.get(i).showBorder = true;
                    }
                }
                if (moveTo != null && moveTo.equals("discussionCommentReply")) {
                    if (mTopic.comments.get(i).replies != null && !mTopic.comments.get(i).replies.isEmpty()) {
                        for (int j = 0; j < mTopic.comments.get(i).replies.size(); j++) {
                            if (commentIndex != null && mTopic.comments.get(i).replies.get(j).commentIndex.equals(commentIndex)) {
                                mTopic.comments.get(i).replies.get(j).showBorder = true;
                            }
                        }
                    }
                }
                if (moveTo != null && moveTo.equals("discussionMention")) {
                    if (commentIndex != null && commentIndex.contains(".")) {
                        if (mTopic.comments.get(i).replies != null && !mTopic.comments.get(i).replies.isEmpty()) {
                            for (int j = 0; j < mTopic.comments.get(i).replies.size(); j++) {
                                if (mTopic.comments.get(i).replies.get(j).commentIndex.equals(commentIndex)) {
                                    mTopic.comments.get(i).replies.get(j).showBorder = true;
                                }
                            }
                        }
                    } else {
                        if (mTopic.comments.get(i).commentIndex.equals(commentIndex)) {
                            mTopic.comments.get(i).showBorder = true;
                        }
                    }
                }

                HashMap<String, Object> item = new HashMap<>();
                item.put("comment", mTopic.comments.get(i));
                item.put("type", "comment");
                mCommentItems.add(item);
            }
        }
    }

    /**
     * Cancels the refresh and returns RESULT_OK with the current topic under "topic". Any local
     * subscribed or archived changes made on this screen go back to the caller with it.
     */
    @Override
    public void onBackPressed() {
        handler.removeCallbacks(runnable);
        runnable.interrupt();

        Intent intent = new Intent();
        intent.putExtra("topic", mTopic);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_up, R.anim.stay_still);
    }

    /**
     * Binds mCommentItems rows, one view type per row type, and drives paging. Its scroll listener
     * calls the load-more listener when the last row comes into view, and a loading latch keeps it
     * from firing again until setLoaded. Its buttons open the edit screens and the confirmation
     * dialogs that lead to the activity's network calls.
     */
    private class DataAdapter extends RecyclerView.Adapter {

        private final int VIEW_MAIN = 1;
        private final int VIEW_COMMENT = 2;
        private final int VIEW_COMMENT_REPLY = 3;
        private final int VIEW_SOLUTION = 4;
        private final int VIEW_ATTACHMENT = 5;
        private final int VIEW_MESSAGE = 6;
        /**
         * Zero is shared by the null footer row and any unrecognised type string.
         */
        private final int VIEW_LOADING = 0;


        /**
         * lastVisibleItem is the last visible position plus one, so it compares directly with the
         * item count. loadMore also reads it.
         */
        private int lastVisibleItem, totalItemCount;
        /**
         * Set whenever the trigger condition is met, whether or not the load-more listener does
         * anything; only setLoaded clears it.
         */
        private boolean loading;
        private OnLoadMoreListener onLoadMoreListener;

        /**
         * Attaches the paging scroll listener only when the RecyclerView already has a
         * LinearLayoutManager. With any other layout manager this adapter never pages.
         */
        private DataAdapter(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;

                        // Fires only when there are more than 10 rows and the final row is
                        // visible. Example: with 14 rows and position 13 last visible,
                        // lastVisibleItem is 14 and equals the count. Lists of 10 rows or fewer
                        // never trigger paging.
                        if (!loading && totalItemCount > 10 && (totalItemCount == lastVisibleItem)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    }
                });
            }
        }

        /**
         * Maps each row's "type" string to a view type constant; a null row is the footer.
         */
        @Override
        public int getItemViewType(int position) {
            if (mCommentItems.get(position) == null) {
                return VIEW_LOADING;
            }
            final String type = (mCommentItems.get(position)).get("type").toString();
            if (type.equals("main")) {
                return VIEW_MAIN;
            } else if (type.equals("comment")) {
                return VIEW_COMMENT;
            } else if (type.equals("comment_reply")) {
                return VIEW_COMMENT_REPLY;
            } else if (type.equals("solution")) {
                return VIEW_SOLUTION;
            } else if (type.equals("document")) {
                return VIEW_ATTACHMENT;
            } else if (type.equals("message")) {
                return VIEW_MESSAGE;
            }

            return VIEW_LOADING;
        }

        /**
         * Inflates a separate cell for each view type and wraps it in the matching CellHolders
         * holder. onBindViewHolder dispatches on that holder class, so the two mappings must stay
         * in step.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder vh;
            if (viewType == VIEW_MAIN) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_main, parent, false);
                vh = new CellHolders.MainViewHolder(view);
            } else if (viewType == VIEW_COMMENT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_order_comments_comment, parent, false);
                vh = new CellHolders.CommentViewHolder(view);
            } else if (viewType == VIEW_COMMENT_REPLY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_reply, parent, false);
                vh = new CellHolders.CommentReplyViewHolder(view);
            } else if (viewType == VIEW_SOLUTION) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_main_solution, parent, false);
                vh = new CellHolders.CommentSolutionViewHolder(view);
            } else if (viewType == VIEW_ATTACHMENT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_main_attachment, parent, false);
                vh = new CellHolders.AttachmentViewHolder(view);
            } else if (viewType == VIEW_MESSAGE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_item_title_2, parent, false);
                vh = new CellHolders.MessageViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
                vh = new CellHolders.ProgressViewHolder(view);
            }
            return vh;
        }

        /**
         * Binds one row according to its holder class: the main topic, a comment, a reply, the
         * solution, a topic attachment, the message, or the footer. Every bind sets colours,
         * visibility and click listeners again, because holders are recycled between rows of the
         * same type. Button visibility on comment and reply rows depends on the edit permission
         * check, on mCanEdit, and on whether the logged-in user wrote the item.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof CellHolders.MainViewHolder) {
                final DiscussionTopic t = (DiscussionTopic) mCommentItems.get(position).get("topic");
                if (t == null) {
                    return;
                }
                // Only users with edit access on the topic can swipe the main row open to reach
                // edit, delete, subscribe and archive.
                if (mCanEdit) {
                    ((CellHolders.MainViewHolder) holder).swipeLayout.setSwipeEnabled(true);
                    ((CellHolders.MainViewHolder) holder).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                } else {
                    ((CellHolders.MainViewHolder) holder).swipeLayout.setSwipeEnabled(false);
                }

                ((CellHolders.MainViewHolder) holder).swipeFrame.setBackgroundColor(Settings.getThemeColor(CommunicationsComments.this));

                // An author whose stockAvatar is "0" gets the uploaded avatar through
                // S3FileDownloader. Any other value loads the stock avatar URL through
                // GlideLoader.
                if (t.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(t.author.avatarKey(), CommunicationsComments.this, ((CellHolders.MainViewHolder) holder).spinner, ((CellHolders.MainViewHolder) holder).imgAvatar);
                } else {
                    GlideLoader.setImage(CommunicationsComments.this, ((CellHolders.MainViewHolder) holder).spinner, t.author.stockAvatarUrlString(), ((CellHolders.MainViewHolder) holder).imgAvatar);
                }

                ((CellHolders.MainViewHolder) holder).txtFullName.setText(getString(R.string.first_name_last_name, t.author.firstName, t.author.lastName));
                ((CellHolders.MainViewHolder) holder).txtFullName.setTextColor(Settings.getThemeColor(CommunicationsComments.this));

                if (Validator.stringIsSet(t.updatedAt)) {
                    ((CellHolders.MainViewHolder) holder).txtDate.setText(CustomDateFormat.formatStringToDate(CommunicationsComments.this, t.updatedAt));
                } else {
                    ((CellHolders.MainViewHolder) holder).txtDate.setText("");
                }

                ((CellHolders.MainViewHolder) holder).txtTitle.setText(TextFormatting.clearText(t.name).trim());

                // Category names are joined with a comma and a space, so categories A and B become
                // "A, B".
                if (t.categories != null && !t.categories.isEmpty()) {
                    String postedIn = "";
                    for (int i = 0; i < t.categories.size(); i++) {
                        if (postedIn.equals("")) {
                            postedIn = t.categories.get(i).name;
                        } else {
                            postedIn = postedIn + ", " + t.categories.get(i).name;
                        }
                    }
                    ((CellHolders.MainViewHolder) holder).txtPostedIn.setVisibility(View.VISIBLE);
                    ((CellHolders.MainViewHolder) holder).txtPostedIn.setText(getString(R.string.posted_in) + " " + TextFormatting.clearText(postedIn));
                } else {
                    ((CellHolders.MainViewHolder) holder).txtPostedIn.setVisibility(View.GONE);
                }

                // Main detail
                ((CellHolders.MainViewHolder) holder).txtTopicText.setText(LinkSpan(TextFormatting.clearText(t.topicText).trim(), t.links));
                ((CellHolders.MainViewHolder) holder).txtTopicText.setMovementMethod(LinkMovementMethod.getInstance());

                // SWIPE OPTIONS
                ((CellHolders.MainViewHolder) holder).swipeBtnEdit.setColorFilter(-1);
                ((CellHolders.MainViewHolder) holder).swipeBtnEdit.setOnClickListener((v) -> {
                    // Editing the topic returns under request code 2. On RESULT_OK that code
                    // disables paging on this adapter and reruns loadData.
                    handler.removeCallbacks(runnable);
                    runnable.interrupt();

                    Intent intent = new Intent(CommunicationsComments.this, EditDiscussion.class);
                    intent.putExtra("discussion", t);
                    intent.putExtra("group_id", mCategoryTypeId);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.MainViewHolder) holder).swipeBtnDelete.setColorFilter(-1);
                ((CellHolders.MainViewHolder) holder).swipeBtnDelete.setOnClickListener((v) -> {
                    // The prompt is cut to its first 110 characters plus an ellipsis when the
                    // built text is longer than 111 characters; shorter text just gets the closing
                    // quote and question mark. Example: a 150-character text keeps characters 0 to
                    // 109 and then ends with ...\"?\n.
                    String messageText = getString(R.string.delete_discussion) + " :\"" + TextFormatting.clearText(t.topicID);
                    if (messageText.length() > 111) {
                        messageText = messageText.substring(0, 110) + "...\"?\n";
                    } else {
                        messageText = messageText + "\"?\n";
                    }

                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 0, getString(R.string.delete_discussion), messageText);
                    customDialog.setBtnTitle1(getString(R.string.delete));
                    customDialog.setBtnOption1((View w) -> {
                        customDialog.dismissDialog();
                        // deleteTopic reads mDeleteID, so the id is stored before the call.
                        mDeleteID = t.topicID;
                        deleteTopic();

                    });
                    customDialog.setBtnTitle2(getString(R.string.cancel));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });

                ((CellHolders.MainViewHolder) holder).swipeBtnSubscribe.setColorFilter(-1);
                // Subscription state comes from mTopic, not from this row's topic. The icon shows
                // a marked radio box while the topic is subscribed.
                if (mTopic.subscribed) {
                    ((CellHolders.MainViewHolder) holder).swipeBtnSubscribe.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.zzz_radiobox_marked));
                } else {
                    ((CellHolders.MainViewHolder) holder).swipeBtnSubscribe.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.zzz_radiobox_blank));
                }
                ((CellHolders.MainViewHolder) holder).swipeBtnSubscribe.setOnClickListener((v) -> {
                    // unSubscribe reads mTopic.subscribed when it builds its body, so it has to
                    // run before the flag is flipped. The icon and toast then show the new state
                    // without waiting for the response.
                    if (mTopic.subscribed) {
                        unSubscribe();
                        mTopic.subscribed = false;
                        ((CellHolders.MainViewHolder) holder).swipeBtnSubscribe.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.zzz_radiobox_blank));
                        Toast.makeText(CommunicationsComments.this, "Unsubscribed", Toast.LENGTH_SHORT).show();
                    } else {
                        unSubscribe();
                        mTopic.subscribed = true;
                        ((CellHolders.MainViewHolder) holder).swipeBtnSubscribe.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.zzz_radiobox_marked));
                        Toast.makeText(CommunicationsComments.this, "Subscribed", Toast.LENGTH_SHORT).show();
                    }
                });

                ((CellHolders.MainViewHolder) holder).swipeBtnArchive.setColorFilter(-1);
                // archived holds "0" when the topic is not archived; any other value shows the
                // filled star.
                if (mTopic.archived.equals("0")) {
                    ((CellHolders.MainViewHolder) holder).swipeBtnArchive.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.star_empty));
                } else {
                    ((CellHolders.MainViewHolder) holder).swipeBtnArchive.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.star));
                }
                ((CellHolders.MainViewHolder) holder).swipeBtnArchive.setOnClickListener((v) -> {
                    // The dialog title comes out as "Archive discussion" or "Unarchive
                    // discussion", and the confirm button uses the bare word.
                    String title;
                    String message;
                    if (mTopic.archived.equals("0")) {
                        title = "Archive";
                        message = "Are you sure you want to archive this Discussion?";
                    } else {
                        title = "Unarchive";
                        message = "Are you sure you want to unarchive this Discussion?";
                    }

                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 0, title.concat(" discussion"), message);
                    customDialog.setBtnTitle1(title);
                    // The flag and icon change before unArchive is sent. Both branches send the
                    // same request; only the local value differs.
                    customDialog.setBtnOption1((View w) -> {
                        if (mTopic.archived.equals("0")) {
                            mTopic.archived = "1";
                            ((CellHolders.MainViewHolder) holder).swipeBtnArchive.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.star));
                        } else {
                            mTopic.archived = "0";
                            ((CellHolders.MainViewHolder) holder).swipeBtnArchive.setImageDrawable(ContextCompat.getDrawable(CommunicationsComments.this, R.drawable.star_empty));
                        }
                        unArchive();

                        customDialog.dismissDialog();

                    });
                    customDialog.setBtnTitle2(getString(R.string.cancel));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });
            } else if (holder instanceof CellHolders.CommentViewHolder) {

                TopicComment comment = (TopicComment) mCommentItems.get(position).get("comment");
                if (comment == null) {
                    return;
                }
                // showBorder, set from the moveTo extras, tints the highlighted comment. -1 is
                // opaque white as an ARGB int; it restores the plain background on recycled
                // holders.
                if (comment.showBorder) {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(CommunicationsComments.this));
                } else {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(-1);
                }
                ((CellHolders.CommentViewHolder) holder).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                ((CellHolders.CommentViewHolder) holder).swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

                ((CellHolders.CommentViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(CommunicationsComments.this));
                ((CellHolders.CommentViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(CommunicationsComments.this));
                ((CellHolders.CommentViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                ((CellHolders.CommentViewHolder) holder).spinner.spin();

                ((CellHolders.CommentViewHolder) holder).swipeFrame.setBackgroundColor(Settings.getThemeColor(CommunicationsComments.this));

                if (comment.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(comment.author.avatarKey(), CommunicationsComments.this, ((CellHolders.CommentViewHolder) holder).spinner, ((CellHolders.CommentViewHolder) holder).imgAvatar);
                } else {
                    GlideLoader.setImage(CommunicationsComments.this, ((CellHolders.CommentViewHolder) holder).spinner, comment.author.stockAvatarUrlString(), ((CellHolders.CommentViewHolder) holder).imgAvatar);
                }

                // The index is rendered from HTML as a small # followed by the larger index
                // number, both in the theme colour.
                String s = "<font color=" + Settings.getThemeColor(CommunicationsComments.this) + ">" + "<small>#</small><big>" + comment.commentIndex + "</big></font>";
                ((CellHolders.CommentViewHolder) holder).txtID.setText(TextFormatting.fromHtml(s));
                ((CellHolders.CommentViewHolder) holder).txtFullName.setText(TextFormatting.fromHtml("Posted by <font color=" + Settings.getThemeColor(CommunicationsComments.this) + ">" + comment.author.firstName + " " + comment.author.lastName + "</font>"));

                // Comments show updatedAt as a date, while replies show createdAt as a relative
                // time.
                if (Validator.stringIsSet(comment.updatedAt)) {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(CustomDateFormat.formatStringToDate(CommunicationsComments.this, comment.updatedAt));
                } else {
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText("");
                }

                // A quoted comment shows in its own frame with its index, author, createdAt date
                // and linked text. Without a quote the frame is hidden, so recycled rows do not
                // keep an old quote.
                if (comment.quote != null) {
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);
                    String ss = "<font color=" + Settings.getThemeColor(CommunicationsComments.this) + ">" + "<small>#</small><big>" + comment.quote.commentIndex + "</big></font>";
                    ((CellHolders.CommentViewHolder) holder).txtQuoteID.setText(TextFormatting.fromHtml(ss));
                    ((CellHolders.CommentViewHolder) holder).txtQuoteAuthor.setText(getString(R.string.first_name_last_name, comment.quote.author.firstName, comment.quote.author.lastName));

                    if (Validator.stringIsSet(comment.quote.createdAt)) {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(CustomDateFormat.formatStringToDate(CommunicationsComments.this, comment.quote.createdAt));
                    } else {
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText("");
                    }
                    ((CellHolders.CommentViewHolder) holder).txtQuoteText.setText(LinkSpan(TextFormatting.clearText(comment.quote.commentText).trim(), comment.quote.links));
                    ((CellHolders.CommentViewHolder) holder).txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.GONE);
                }

                SpannableString spanText = new SpannableString(TextFormatting.clearText(comment.commentText));
                Linkify.addLinks(spanText, Linkify.WEB_URLS);

                ((CellHolders.CommentViewHolder) holder).txtText.setText(LinkSpan(TextFormatting.clearText(comment.commentText).trim(), comment.links));
                ((CellHolders.CommentViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());

                // Each bind creates a fresh attachment adapter for the inner ListView. The
                // ListView's height is then set to the summed item heights, so every attachment
                // shows within the row.
                if (comment.files != null && !comment.files.isEmpty()) {
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.VISIBLE);

                    CommentAttachmentListAdapter cmtAdapter = new CommentAttachmentListAdapter(comment.files);
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setAdapter(cmtAdapter);

                    // Set Height
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(((CellHolders.CommentViewHolder) holder).lvCommentAttachments);
                } else {
                    ((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);
                }

                // The replies button shows only when replies exist. Its label reads show or hide
                // with the reply count, following the expanded flag.
                if (comment.replies != null && !comment.replies.isEmpty()) {
                    ((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).btnReplies.setTextColor(Settings.getThemeColor(CommunicationsComments.this));
                    if (!comment.expanded) {
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.show_replies_count, comment.replies.size()));
                    } else {
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.hide_replies_count, comment.replies.size()));
                    }
                } else {
                    ((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.GONE);
                }

                ((CellHolders.CommentViewHolder) holder).btnReplies.setOnClickListener(v -> {
                    // toggleGroup decides between inserting and removing from expanded as it is
                    // before the flip, so the call has to come first. The holder's current layout
                    // position is used because expanding rows above can move this row after it was
                    // bound.
                    if (comment.expanded) {
                        toggleGroup(comment, holder.getLayoutPosition());
                        comment.expanded = !comment.expanded;
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.show_replies_count, comment.replies.size()));
                    } else {
                        toggleGroup(comment, holder.getLayoutPosition());
                        comment.expanded = !comment.expanded;
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.hide_replies_count, comment.replies.size()));
                    }
                });

                ((CellHolders.CommentViewHolder) holder).swipeBtnSetSolution.setColorFilter(-1);
                ((CellHolders.CommentViewHolder) holder).swipeBtnSetSolution.setOnClickListener((v) -> {
                    // Capped like the delete prompt, but the cut is at 100 characters when the
                    // text is longer than 101, and the "as solution" suffix follows.
                    String messageText = getString(R.string.set) + " :\"" + TextFormatting.clearText(comment.commentText);
                    if (messageText.length() > 101) {
                        messageText = messageText.substring(0, 100) + "...\" " + getString(R.string.as_solution) + "? \n";
                    } else {
                        messageText = messageText + "\" " + getString(R.string.as_solution) + "? \n";
                    }

                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 1, getString(R.string.solution), messageText);
                    customDialog.setBtnTitle1(getString(R.string.set));
                    customDialog.setBtnOption1((View w) -> {
                        customDialog.dismissDialog();

                        // setSolution reads mCommentID, so the field is set first.
                        mCommentID = comment.commentID;
                        setSolution();

                    });
                    customDialog.setBtnTitle2(getString(R.string.cancel));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });

                ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setColorFilter(-1);
                ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setOnClickListener((v) -> {
                    // Edit, reply and quote all open EditDiscussionComment under request code 1.
                    // They pass the comment, the topic from row 0 and the topic id, with
                    // actionType naming the action. On return the list refreshes after 100 ms.
                    handler.removeCallbacks(runnable);
                    runnable.interrupt();

                    Intent intent = new Intent(CommunicationsComments.this, EditDiscussionComment.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("topic", (DiscussionTopic) mCommentItems.get(0).get("topic"));
                    intent.putExtra("topicID", mTopicId);
                    intent.putExtra("actionType", "edit");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentViewHolder) holder).swipeBtnReply.setColorFilter(-1);
                ((CellHolders.CommentViewHolder) holder).swipeBtnReply.setOnClickListener((v) -> {
                    handler.removeCallbacks(runnable);
                    runnable.interrupt();

                    Intent intent = new Intent(CommunicationsComments.this, EditDiscussionComment.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("topic", (DiscussionTopic) mCommentItems.get(0).get("topic"));
                    intent.putExtra("topicID", mTopicId);
                    intent.putExtra("actionType", "reply");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentViewHolder) holder).swipeBtnQuote.setColorFilter(-1);
                ((CellHolders.CommentViewHolder) holder).swipeBtnQuote.setOnClickListener((v) -> {
                    handler.removeCallbacks(runnable);
                    runnable.interrupt();

                    Intent intent = new Intent(CommunicationsComments.this, EditDiscussionComment.class);
                    intent.putExtra("comment", comment);
                    intent.putExtra("topic", (DiscussionTopic) mCommentItems.get(0).get("topic"));
                    intent.putExtra("topicID", mTopicId);
                    intent.putExtra("actionType", "quote");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setColorFilter(-1);
                ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setOnClickListener((v) -> {
                    // Uses the same 110-character cap as the topic delete prompt, built from the
                    // comment text.
                    String messageText = getString(R.string.delete_comment) + " :\"" + TextFormatting.clearText(comment.commentText);
                    if (messageText.length() > 111) {
                        messageText = messageText.substring(0, 110) + "...\"?\n";
                    } else {
                        messageText = messageText + "\"?\n";
                    }
                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 0, getString(R.string.delete_comment), messageText);
                    customDialog.setBtnTitle1(getString(R.string.delete));
                    customDialog.setBtnOption1((View w) -> {
                        customDialog.dismissDialog();
                        mDeleteID = comment.commentID;
                        // The row's current position. deleteComment removes whatever row
                        // sits at that index.
                        mDelete = holder.getLayoutPosition();
                        deleteComment();

                    });
                    customDialog.setBtnTitle2(getString(R.string.cancel));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });

                // Check user access
                if (Settings.hasAccess("BR.discussions.edit") == 2) {
                    ((CellHolders.CommentViewHolder) holder).swipeBtnSetSolution.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnReply.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setVisibility(View.VISIBLE);
                } else if (mCanEdit) {
                    ((CellHolders.CommentViewHolder) holder).swipeBtnSetSolution.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnReply.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setVisibility(View.VISIBLE);
                } else {
                    // Without a hasAccess result of 2 for the edit permission and without topic
                    // edit access, the author of a comment may edit and delete it but not set it
                    // as the solution. Anyone else may only reply and quote.
                    if (comment.userId.equals(Settings.loginResult.user.userID)) {
                        ((CellHolders.CommentViewHolder) holder).swipeBtnSetSolution.setVisibility(View.GONE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnReply.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setVisibility(View.VISIBLE);
                    } else {
                        ((CellHolders.CommentViewHolder) holder).swipeBtnSetSolution.setVisibility(View.GONE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setVisibility(View.GONE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnReply.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof CellHolders.CommentReplyViewHolder) {
                // Reply rows mirror comment rows but have no reply button and no replies of their
                // own. The reply object comes from the row's "reply" key, set by toggleGroup.
                final TopicComment reply = (TopicComment) mCommentItems.get(position).get("reply");
                if (reply.showBorder) {
                    ((CellHolders.CommentReplyViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(CommunicationsComments.this));
                } else {
                    ((CellHolders.CommentReplyViewHolder) holder).linearLayout2.setBackgroundColor(-1);
                }
                ((CellHolders.CommentReplyViewHolder) holder).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                ((CellHolders.CommentReplyViewHolder) holder).swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);

                ((CellHolders.CommentReplyViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(CommunicationsComments.this));
                ((CellHolders.CommentReplyViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(CommunicationsComments.this));
                ((CellHolders.CommentReplyViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                ((CellHolders.CommentReplyViewHolder) holder).spinner.spin();

                ((CellHolders.CommentReplyViewHolder) holder).swipeFrame.setBackgroundColor(Settings.getThemeColor(CommunicationsComments.this));

                if (reply.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(reply.author.avatarKey(), CommunicationsComments.this, ((CellHolders.CommentReplyViewHolder) holder).spinner, ((CellHolders.CommentReplyViewHolder) holder).imgAvatar);
                } else {
                    GlideLoader.setImage(CommunicationsComments.this, ((CellHolders.CommentReplyViewHolder) holder).spinner, reply.author.stockAvatarUrlString(), ((CellHolders.CommentReplyViewHolder) holder).imgAvatar);
                }

                String s = "<font color=" + Settings.getThemeColor(CommunicationsComments.this) + ">" + "<small>#</small><big>" + reply.commentIndex + "</big></font>";
                ((CellHolders.CommentReplyViewHolder) holder).txtID.setText(TextFormatting.fromHtml(s));
                ((CellHolders.CommentReplyViewHolder) holder).txtFullName.setText(TextFormatting.fromHtml("Posted by <font color=" + Settings.getThemeColor(CommunicationsComments.this) + ">" + reply.author.firstName + " " + reply.author.lastName + "</font>"));

                ((CellHolders.CommentReplyViewHolder) holder).txtDate.setText(CustomDateFormat.formatDateAgo(CommunicationsComments.this, reply.createdAt));

                if (reply.quote != null) {
                    ((CellHolders.CommentReplyViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);

                    String ss = "<font color=" + Settings.getThemeColor(CommunicationsComments.this) + ">" + "<small>#</small><big>" + reply.quote.commentIndex + "</big></font>";
                    ((CellHolders.CommentReplyViewHolder) holder).txtQuoteID.setText(TextFormatting.fromHtml(ss));
                    ((CellHolders.CommentReplyViewHolder) holder).txtQuoteAuthor.setText(getString(R.string.first_name_last_name, reply.quote.author.firstName, reply.quote.author.lastName));

                    if (Validator.stringIsSet(reply.quote.createdAt)) {
                        ((CellHolders.CommentReplyViewHolder) holder).txtQuoteDate.setText(CustomDateFormat.formatStringToDate(CommunicationsComments.this, reply.quote.createdAt));
                    } else {
                        ((CellHolders.CommentReplyViewHolder) holder).txtQuoteDate.setText("");
                    }
                    ((CellHolders.CommentReplyViewHolder) holder).txtQuoteText.setText(LinkSpan(TextFormatting.clearText(reply.quote.commentText).trim(), reply.quote.links));
                    ((CellHolders.CommentReplyViewHolder) holder).txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    ((CellHolders.CommentReplyViewHolder) holder).frameQuote.setVisibility(View.GONE);
                }
                ((CellHolders.CommentReplyViewHolder) holder).txtText.setText(LinkSpan(TextFormatting.clearText(reply.commentText).trim(), reply.links));
                ((CellHolders.CommentReplyViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());

                if (reply.files != null && !reply.files.isEmpty()) {
                    ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.setVisibility(View.VISIBLE);

                    CommentAttachmentListAdapter cmtAdapter = new CommentAttachmentListAdapter(reply.files);
                    ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.setAdapter(cmtAdapter);

                    // Set Height
                    ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments);
                } else {
                    ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);
                }

                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setColorFilter(-1);
                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setOnClickListener((v) -> {
                    String messageText = getString(R.string.set) + " :\"" + TextFormatting.clearText(reply.commentText);
                    if (messageText.length() > 101) {
                        messageText = messageText.substring(0, 100) + "...\" " + getString(R.string.as_solution) + "? \n";
                    } else {
                        messageText = messageText + "\" " + getString(R.string.as_solution) + "? \n";
                    }

                    // The buttons are swapped compared with the comment version of this dialog:
                    // button 2 sets the solution and button 1 cancels.
                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 1, getString(R.string.set_solution), messageText);
                    customDialog.setBtnTitle2(getString(R.string.set));
                    customDialog.setBtnOption2((View w) -> {
                        customDialog.dismissDialog();

                        mCommentID = reply.commentID;
                        setSolution();

                    });
                    customDialog.setBtnTitle1(getString(R.string.cancel));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                });

                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setColorFilter(-1);
                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setOnClickListener((v) -> {
                    // Replies open the same editor under request code 1, with the reply itself as
                    // the comment extra.
                    handler.removeCallbacks(runnable);
                    runnable.interrupt();

                    Intent intent = new Intent(CommunicationsComments.this, EditDiscussionComment.class);
                    intent.putExtra("comment", reply);
                    intent.putExtra("topic", (DiscussionTopic) mCommentItems.get(0).get("topic"));
                    intent.putExtra("topicID", mTopicId);
                    intent.putExtra("actionType", "edit");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setColorFilter(-1);
                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setOnClickListener((v) -> {
                    handler.removeCallbacks(runnable);
                    runnable.interrupt();

                    Intent intent = new Intent(CommunicationsComments.this, EditDiscussionComment.class);
                    intent.putExtra("comment", reply);
                    intent.putExtra("topic", (DiscussionTopic) mCommentItems.get(0).get("topic"));
                    intent.putExtra("topicID", mTopicId);
                    intent.putExtra("actionType", "quote");
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setColorFilter(-1);
                ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setOnClickListener((v) -> {
                    String messageText = getString(R.string.delete_comment_reply) + " :\"" + TextFormatting.clearText(reply.commentText);
                    if (messageText.length() > 111) {
                        messageText = messageText.substring(0, 110) + "...\"?\n";
                    } else {
                        messageText = messageText + "\"?\n";
                    }
                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 0, getString(R.string.delete), messageText);
                    customDialog.setBtnTitle1(getString(R.string.delete));
                    customDialog.setBtnOption1((View w) -> {
                        customDialog.dismissDialog();
                        mDeleteID = reply.commentID;
                        // mDelete marks this reply's row. deleteComment sees the comment_reply
                        // type there and also removes the reply from its parent's list.
                        mDelete = holder.getLayoutPosition();
                        deleteComment();

                    });
                    customDialog.setBtnTitle2(getString(R.string.cancel));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });
                if (Settings.hasAccess("BR.discussions.edit") == 2) {
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setVisibility(View.VISIBLE);

                } else if (mCanEdit) {
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setVisibility(View.VISIBLE);
                } else {
                    // Same access rules as comment rows, minus the reply button: the author keeps
                    // edit, quote and delete, and others may only quote.
                    if (reply.userId.equals(Settings.loginResult.user.userID)) {
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setVisibility(View.GONE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setVisibility(View.VISIBLE);
                    } else {
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setVisibility(View.GONE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setVisibility(View.GONE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setVisibility(View.GONE);
                    }
                }
            } else if (holder instanceof CellHolders.CommentSolutionViewHolder) {
                // The solution row binds the topic's solution text with its own solutionLinks
                // list.
                DiscussionTopic t = (DiscussionTopic) mCommentItems.get(position).get("topic");

                ((CellHolders.CommentSolutionViewHolder) holder).txtSolution.setText(LinkSpan(TextFormatting.clearText(t.topicSolution).trim(), t.solutionLinks));
                ((CellHolders.CommentSolutionViewHolder) holder).txtSolution.setMovementMethod(LinkMovementMethod.getInstance());

                // Swiping, and with it the remove-solution button, is available only with topic
                // edit access.
                if (mCanEdit) {
                    ((CellHolders.CommentSolutionViewHolder) holder).swipeLayout.setSwipeEnabled(true);
                    ((CellHolders.CommentSolutionViewHolder) holder).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                    ((CellHolders.CommentSolutionViewHolder) holder).swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                } else {
                    ((CellHolders.CommentSolutionViewHolder) holder).swipeLayout.setSwipeEnabled(false);
                }

                ((CellHolders.CommentSolutionViewHolder) holder).swipeFrame.setBackgroundColor(Settings.getThemeColor(CommunicationsComments.this));

                ((CellHolders.CommentSolutionViewHolder) holder).swipeBtnDelete.setColorFilter(-1);
                ((CellHolders.CommentSolutionViewHolder) holder).swipeBtnDelete.setOnClickListener((v) -> {
                    CustomDialog customDialog = new CustomDialog(CommunicationsComments.this, 0, getString(R.string.delete), getString(R.string.do_you_want_to_remove_solution));
                    customDialog.setBtnTitle1(getString(R.string.delete));
                    customDialog.setBtnOption1((View w) -> {
                        customDialog.dismissDialog();
                        removeSolution();
                    });
                    customDialog.setBtnTitle2(getString(R.string.cancel));
                    customDialog.setBtnOption2(customDialog.simpleDismiss());
                });
            } else if (holder instanceof CellHolders.AttachmentViewHolder) {
                // Topic attachment rows hold the Document objects from mTopic.discussions_files,
                // so changes made here persist on those objects.
                final Document e = (Document) mCommentItems.get(position).get("document");

                ((CellHolders.AttachmentViewHolder) holder).spinner.setVisibility(View.VISIBLE);

                // A name without a dot is taken to be the stored hash: it moves into hash, and
                // originalName becomes the displayed name. The Document is changed in place, so
                // once name holds a dotted originalName, later binds skip this step.
                if (!e.name.contains(".")) {
                    String tempHash = e.name;
                    e.name = String.valueOf(e.originalName);
                    e.hash = tempHash;
                }

                // An empty tKey() result leaves nothing to fetch, so the placeholder image is
                // shown and the spinner hidden.
                String s3Key = e.tKey();
                if (s3Key.equals("")) {
                    ((CellHolders.AttachmentViewHolder) holder).imgAttachment.setImageResource(R.drawable.no_image);
                    ((CellHolders.AttachmentViewHolder) holder).spinner.setVisibility(View.INVISIBLE);
                } else {
                    S3FileDownloader.setImage(s3Key, CommunicationsComments.this, ((CellHolders.AttachmentViewHolder) holder).spinner, ((CellHolders.AttachmentViewHolder) holder).imgAttachment);
                }

                // size arrives as a string and counts as 0 when not set; otherwise it has to parse
                // as a long.
                long size = Validator.stringIsSet(e.size) ? Long.parseLong(e.size) : 0;
                String title = e.name + " (" + Formatter.formatFileSize(size) + ")";

                ((CellHolders.AttachmentViewHolder) holder).txtTitle.setText(title);

                ((CellHolders.AttachmentViewHolder) holder).imgAttachment.setOnClickListener((v) -> {
                    // The slider receives the tapped document and every topic attachment,
                    // collected in row order.
                    ArrayList<Document> documents = new ArrayList<>();
                    for (int i = 0; i < mCommentItems.size(); i++) {
                        if (mCommentItems.get(i).get("type").equals("document")) {
                            documents.add((Document) mCommentItems.get(i).get("document"));
                        }
                    }
                    CustomFileHandler.openImageSlider(e, new ArrayList<>(documents), CommunicationsComments.this);
                });

                // The share icon tint shows whether this document is in the shared selection, so
                // recycled holders display the right state.
                if (shareAttachments.contains(e)) {
                    ((CellHolders.AttachmentViewHolder) holder).btnShare.setColorFilter(Settings.getThemeColor(CommunicationsComments.this));
                } else {
                    ((CellHolders.AttachmentViewHolder) holder).btnShare.setColorFilter(ContextCompat.getColor(CommunicationsComments.this, R.color.black));
                }

                ((CellHolders.AttachmentViewHolder) holder).btnShareFrame.setOnClickListener((v) -> {
                    // Tapping toggles membership, updates the counter, and shows the share bar
                    // only while the selection is non-empty. The per-comment attachment lists run
                    // the same logic.
                    if (shareAttachments.contains(e)) {
                        shareAttachments.remove(e);
                        ((CellHolders.AttachmentViewHolder) holder).btnShare.setColorFilter(ContextCompat.getColor(CommunicationsComments.this, R.color.black));
                    } else {
                        shareAttachments.add(e);
                        ((CellHolders.AttachmentViewHolder) holder).btnShare.setColorFilter(Settings.getThemeColor(CommunicationsComments.this));
                    }

                    fileShareCount.setText(getString(R.string.share_count, shareAttachments.size()));

                    if (Validator.listHasItems(shareAttachments)) {
                        fileShare.setVisibility(View.VISIBLE);
                    } else {
                        fileShare.setVisibility(View.GONE);
                    }
                });
            } else if (holder instanceof CellHolders.MessageViewHolder) {
                // Binding the message row also toggles the header's add-comment button: hidden
                // when comments are disabled ("0"), visible otherwise.
                if (mCommentItems.get(position).get("commentsAvailable").equals("0")) {
                    ((CellHolders.MessageViewHolder) holder).txtTitle.setText(getString(R.string.comments_are_disabled_for_this_topic));
                    customModalActionBar.setOptionBtnGone();
                } else {
                    ((CellHolders.MessageViewHolder) holder).txtTitle.setText(getString(R.string.there_are_no_comments_yet));
                    customModalActionBar.setOptionBtnVisible();
                }

                ((CellHolders.MessageViewHolder) holder).txtTitle.setTextColor(ContextCompat.getColor(CommunicationsComments.this, R.color.grey));
                ((CellHolders.MessageViewHolder) holder).txtTitle.setBackgroundColor(-1);
                ((CellHolders.MessageViewHolder) holder).txtTitle.setPadding(0, 25, 0, 25);
            } else {
                ((CellHolders.ProgressViewHolder) holder).progressBar.setSmoothProgressDrawableColor(Settings.getThemeColor(CommunicationsComments.this));
                ((CellHolders.ProgressViewHolder) holder).progressBar.setSmoothProgressDrawableStrokeWidth(15);
                ((CellHolders.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called after each loadMore outcome, so the scroll listener can fire again.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return mCommentItems.size();
        }

        /**
         * An empty lambda is installed here to stop paging after the last page and before a
         * reload.
         */
        public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
            this.onLoadMoreListener = loadMoreListener;
        }

        /**
         * Expands or collapses a comment's replies directly below its row at position, choosing by
         * comment.expanded before the caller flips it. Collapsing removes one row per current
         * reply at position + 1, which relies on those reply rows still sitting together under the
         * comment. Expanding inserts new reply rows in reverse at position + 1 so they end up in
         * order. Example: replies A, B, C under row 4 go in as C, then B, then A, leaving A, B, C
         * at rows 5, 6, 7.
         */
        private void toggleGroup(TopicComment comment, int position) {

            List<HashMap<String, Object>> cItem = new ArrayList<>();
            if (comment.replies != null && !comment.replies.isEmpty()) {
                for (TopicComment t : comment.replies) {
                    HashMap<String, Object> item = new HashMap<>();
                    item.put("reply", t);
                    item.put("type", "comment_reply");
                    cItem.add(item);
                }
            }
            if (comment.expanded) {
                for (int i = 0; i < cItem.size(); i++) {
                    mCommentItems.remove(position + 1);
                    mAdapter.notifyItemRemoved(position + 1);
                }
            } else {
                for (int i = cItem.size() - 1; i > -1; i--) {
                    mCommentItems.add(position + 1, cItem.get(i));
                    mAdapter.notifyItemInserted(position + 1);
                }
            }
        }
    }


    /**
     * Backs the attachment ListView inside each comment and reply row. Each view it returns
     * toggles membership in the activity's shared selection, tints its share icon to match, and
     * opens the image slider over that comment's attachments.
     */
    private class CommentAttachmentListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private List<Document> cmtAttachments;

        private CommentAttachmentListAdapter(List<Document> cmtAttachments) {
            mInflater = (LayoutInflater) CommunicationsComments.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.cmtAttachments = cmtAttachments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cmtAttachments.size();
        }

        /**
         * Returns the position, not the Document.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the cell and its ViewHolder through the view tag when convertView is given. It
         * then rebinds the document at position, including its share state and click listeners.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_topic_comments_comment_attachment, parent, false);
                holder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.spinner = convertView.findViewById(R.id.spinner);
                holder.btnShare = convertView.findViewById(R.id.btnShare);
                holder.btnShareFrame = convertView.findViewById(R.id.btnShareFrame);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Document a = cmtAttachments.get(position);

            holder.spinner.setBarColor(Settings.getThemeColor(CommunicationsComments.this));
            holder.spinner.setRimColor(Settings.getThemeAlphaColor(CommunicationsComments.this));
            holder.spinner.setVisibility(View.VISIBLE);
            holder.spinner.spin();

            // Each document gets this topic's comment-file folder as its path before tKey() is
            // called below.
            a.path = "discussion_comment_files/" + mTopicId;

            // S3 Save
            String s3Key = a.tKey();
            if (s3Key.equals("")) {
                holder.spinner.setVisibility(View.INVISIBLE);
                holder.imgAttachment.setImageResource(R.drawable.no_image);
            } else {
                S3FileDownloader.setImage(s3Key, CommunicationsComments.this, holder.spinner, holder.imgAttachment);
            }

            // The cast holds as long as the list is an ArrayList, which is what Gson creates for a
            // List field by default.
            holder.imgAttachment.setOnClickListener((v) -> CustomFileHandler.openImageSlider(a, (ArrayList<Document>) cmtAttachments, CommunicationsComments.this));

            long size = Validator.stringIsSet(a.size) ? Long.parseLong(a.size) : 0;
            String title = a.name + " (" + Formatter.formatFileSize(size) + ")";

            holder.txtTitle.setText(title);

            // Share
            if (shareAttachments.contains(a)) {
                holder.btnShare.setColorFilter(Settings.getThemeColor(CommunicationsComments.this));
            } else {
                holder.btnShare.setColorFilter(ContextCompat.getColor(CommunicationsComments.this, R.color.black));
            }

            holder.btnShareFrame.setOnClickListener((v) -> {
                if (shareAttachments.contains(a)) {
                    shareAttachments.remove(a);
                    holder.btnShare.setColorFilter(ContextCompat.getColor(CommunicationsComments.this, R.color.black));
                } else {
                    shareAttachments.add(a);
                    holder.btnShare.setColorFilter(Settings.getThemeColor(CommunicationsComments.this));
                }

                fileShareCount.setText(getString(R.string.share_count, shareAttachments.size()));

                if (Validator.listHasItems(shareAttachments)) {
                    fileShare.setVisibility(View.VISIBLE);
                } else {
                    fileShare.setVisibility(View.GONE);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches the views of one attachment cell, so getView skips findViewById when a cell is
     * reused.
     */
    public static class ViewHolder {
        ImageView imgAttachment;
        TextView txtTitle;
        LoadingWheel spinner;
        ImageView btnShare;
        FrameLayout btnShareFrame;
    }

    /**
     * Measures each item with unconstrained specs and adds one divider between each pair. Example:
     * three 120 px items with a 2 px divider give 360 + 2 * 2 = 364. Items come from fresh getView
     * calls, so each measured item is bound, image request included, like a displayed one. Callers
     * use it only on non-empty lists; with no items the divider term would be negative.
     */
    private static int getItemHeightOfListView(ListView listViewItem) {
        int totalItemsHeight = 0;
        listViewItem.requestLayout();
        ListAdapter listViewItemAdapter = listViewItem.getAdapter();
        for (int itemPos = 0, itemCount = listViewItemAdapter.getCount(); itemPos < itemCount; itemPos++) {
            View item = listViewItemAdapter.getView(itemPos, null, listViewItem);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalItemsHeight += item.getMeasuredHeight();
        }

        return totalItemsHeight + (listViewItem.getDividerHeight() * (listViewItemAdapter.getCount() - 1));
    }

    /**
     * Makes every occurrence of each named link clickable, then every web URL that
     * Patterns.WEB_URL finds, and returns the spanned text. Links are sorted longest name first,
     * in place on the caller's list, so a longer name is spanned before a shorter name inside it;
     * both spans stay on overlapping text. Names are quoted, so characters such as . or ( match
     * literally. URLs are given type "web" and id "0".
     */
    private SpannableString LinkSpan(String text, List<Link> links) {
        final SpannableString linkSpan = new SpannableString(text);

        if (!links.isEmpty()) {
            Collections.sort(links, new CustomComparator());
            for (int i = 0; i < links.size(); i++) {
                Pattern pattern = Pattern.compile(Pattern.quote(links.get(i).linkName));
                Matcher matcher = pattern.matcher(text);
                while (matcher.find()) {
                    linkSpan.setSpan(new LinkClickableSpan(matcher.group(), links.get(i).linkTypeFull, links.get(i).linkID, CommunicationsComments.this), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        Pattern pattern = Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            linkSpan.setSpan(new LinkClickableSpan(matcher.group(), "web", "0", CommunicationsComments.this), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return linkSpan;
    }

    /**
     * Orders links by descending name length. For a of length 4 and b of length 6 it returns 6 - 4
     * = 2, placing a after b.
     */
    private class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link a, Link b) {
            return b.linkName.length() - a.linkName.length();
        }
    }

    /**
     * Request 1, from the comment editor, always schedules a refresh after 100 ms. Request 2, from
     * the topic editor, reloads from scratch on RESULT_OK after disabling paging on the old
     * adapter, and in every case schedules a refresh after 15 seconds. Request 3, from FileShare,
     * clears the selection, hides the share bar and rebinds every row to reset the share tints.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) { // Comments
            handler.removeCallbacks(runnable);
            runnable.interrupt();
            handler.postDelayed(runnable, 100);
        } else if (requestCode == 2) { // Topic
            if (resultCode == RESULT_OK) {
                handler.removeCallbacks(runnable);
                runnable.interrupt();
                mAdapter.setOnLoadMoreListener(() -> {
                });

                loadData();
            }

            handler.postDelayed(runnable, 15000);
        } else if (requestCode == 3) {
            shareAttachments.clear();
            fileShare.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the queued refresh so it does not run after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.out.println("DESTROY");
        handler.removeCallbacks(runnable);
        runnable.interrupt();
    }

    /**
     * Gson target for the list responses. discussion holds the topic, and comments holds the
     * requested page, with last_page as a string that loadMore parses. Gson runs the implicit
     * no-argument constructor, so comments is non-null even when its key is missing, though its
     * data list is then null.
     */
    private static class DiscussionTopicMappingObject implements Serializable {
        public DiscussionTopic discussion;
        public DiscussionTopic topic;
        public Comments comments = new Comments();
        public String nextSkip;
        public List<DiscussionTopic> data;

        private static class Comments implements Serializable {
            public Integer total;
            public List<TopicComment> data;
            public String last_page;
        }
    }
}
