/*
 * Shows a project's comments as a scrolling list, where each top-level comment can expand to list
 * its replies as rows directly beneath it. On view creation, processData copies the project's
 * comments from Settings and formatComment fills in their display fields. DataAdapter then renders
 * the shared mCommentItems list, and toggleGroup splices reply rows in and out of it. Results from
 * the comment screens come back through onActivityResult, keyed by request code, and are merged
 * into both mProject and mCommentItems. Deletion is confirmed in a dialog and sent to the server
 * by deleteComment, and only a successful reply lets removeComment update the local lists.
 */
package com.symevio.regulator.production.tabs.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.symevio.regulator.R;
import com.symevio.regulator.extra.Settings;
import com.symevio.regulator.extra.globalClasses.CustomDateFormat;
import com.symevio.regulator.extra.globalClasses.CustomDialog;
import com.symevio.regulator.extra.globalClasses.CustomFileHandler;
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan;
import com.symevio.regulator.extra.utils.CellHolders;
import com.symevio.regulator.extra.utils.Formatter;
import com.symevio.regulator.extra.utils.S3FileDownloader;
import com.symevio.regulator.extra.utils.SlidingFragmentInterface;
import com.symevio.regulator.extra.utils.TextFormatting;
import com.symevio.regulator.extra.utils.Validator;
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.TopicComment;
import com.symevio.regulator.production.ProjectTabs;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Runs as one sliding tab inside ProjectTabs: mContext is cast to ProjectTabs and to
 * FragmentActivity in several places, so the host activity must be a ProjectTabs.
 */
public class ProjectCommentsTab extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    private RelativeLayout loaderView;
    private RecyclerView mRecyclerView;
    private DataAdapter mAdapter;
    /**
     * Shown instead of the list whenever mCommentItems is empty; onCreateView, the add-comment
     * result branch and removeComment each swap visibility between this text and mRecyclerView.
     */
    private TextView mTxtNoComments;

    // MOVE TO STUFF
    private String mCommentID, mMoveTo;

    // DATA STUFF
    private Project mProject;
    /**
     * Flat list behind the adapter: top-level comments in project order, the replies of any
     * expanded comment placed right after it, and a trailing null while the load-more footer is
     * showing. It holds the same TopicComment objects as mProject.comments, so flags such as
     * expanded or a reply added to a parent's replies list are seen through both.
     */
    private List<TopicComment> mCommentItems = new ArrayList<>();
    /**
     * Set by a delete dialog's yes button just before deleteComment runs; deleteComment and
     * removeComment both read it, so it must be assigned before either is called.
     */
    private TopicComment mCommentToDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        // The host activity serves as the context for every later step, including the casts to
        // ProjectTabs and FragmentActivity, so it is captured before anything else uses mContext.
        mContext = getActivity();
        loaderView = view.findViewById(R.id.loaderView);

        // get data from settings
        mProject = Settings.getProject();

        // check if arguments are passed
        Bundle bundle = getArguments();
        // Arguments are optional; commentID names the comment or reply to highlight and scroll to,
        // and moveTo says which kind it is. They are read before processData because formatComment
        // consults them to set showBorder.
        if (bundle != null) {
            mCommentID = bundle.getString("commentID");
            mMoveTo = bundle.getString("moveTo");
        }

        // ADD FIXED SIZE
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // Row size changes come from adapter notifications rather than from the RecyclerView's own
        // size, so the RecyclerView can skip relayout of itself on content changes.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        mTxtNoComments = view.findViewById(R.id.txtNothingFound);
        mTxtNoComments.setText(getString(R.string.there_are_no_comments_yet));

        // Must run before the empty check below, since it is what fills mCommentItems from the
        // project.
        processData();

        // With no comments, no adapter is created and mAdapter stays null until the add-comment
        // branch of onActivityResult builds one.
        if (mCommentItems.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mTxtNoComments.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtNoComments.setVisibility(View.GONE);
            mAdapter = new DataAdapter(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // The adapter's scroll trigger calls this when the last row comes into view; a null
            // entry renders the progress footer, and loadMore takes it out again straight away
            // because no further comments are fetched here.
            mAdapter.setOnLoadMoreListener(() -> {
                //add null , so the adapter will check view_type and show progress bar at bottom
                mCommentItems.add(null);
                mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                loadMore();
            });

            // CHECK IF WE SHOULD MOVE "moveTo"
            if (mMoveTo != null) {
                // Every comment starts collapsed after formatComment, so at this point the list
                // holds only top-level rows and index i is the comment's own row; the first match
                // is scrolled to and the method returns early.
                if (mMoveTo.equals("projectComments")) {
                    // LOOP COMMENTS
                    for (int i = 0; i < mCommentItems.size(); i++) {
                        // commentID is checked for null first because equals is called on it.
                        if (mCommentItems.get(i).commentID != null && mCommentItems.get(i).commentID.equals(mCommentID)) {
                            // YES, SCROLL TO COMMENT POSITION
                            mRecyclerView.scrollToPosition(i);
                            return view;
                        }
                    }
                } else if (mMoveTo.equals("projectCommentReply")) {
                    // LOOP COMMENTS
                    for (int i = 0; i < mCommentItems.size(); i++) {
                        // Each parent's replies are searched in turn; j counts from 1 so that i +
                        // j is the row reply j - 1 occupies once the parent's replies are inserted
                        // right after it. Example: parent at row 3 with the target as its second
                        // reply gives j = 2 and scroll position 5.
                        if (mCommentItems.get(i).replies != null && !mCommentItems.get(i).replies.isEmpty()) {
                            // ONLY CHECK WHEN NOT NULL OR EMPTY
                            // LOOP REPLIES
                            for (int j = 1; j <= mCommentItems.get(i).replies.size(); j++) {
                                if (mCommentItems.get(i).replies.get(j - 1).commentID.equals(mCommentID)) {
                                    // EXPAND REPLIES
                                    mAdapter.toggleGroup(mCommentItems.get(i), i);
                                    mCommentItems.get(i).expanded = !mCommentItems.get(i).expanded;
                                    // SCROLL TO THIS REPLY
                                    mRecyclerView.scrollToPosition(i + j);
                                    return view;
                                }
                            }
                        }
                    }
                }
            }
        }

        return view;
    }

    /**
     * Takes away the null footer row the load-more listener just added and resets the adapter's
     * loading flag; nothing is fetched, so the list never grows here. notifyItemRemoved uses the
     * size after removal, which is exactly the footer's former index.
     */
    private void loadMore() {

        //remove loading item
        mCommentItems.remove(mCommentItems.size() - 1);
        mAdapter.notifyItemRemoved(mCommentItems.size());

        mAdapter.setLoaded();
    }

    /**
     * Adapter over the shared mCommentItems with three row kinds: top-level comment, reply, and a
     * progress footer used for null entries or any unknown cell type. It also owns the load-more
     * scroll trigger and toggleGroup, which splices a comment's replies in or out below it.
     */
    private class DataAdapter extends RecyclerView.Adapter {

        /**
         * Type 0 is left to the progress footer; onCreateViewHolder builds a footer for any type
         * other than these two.
         */
        private final int VIEW_COMMENT = 1, VIEW_COMMENT_REPLY = 2;
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * Guards the load-more listener so further scroll events skip it while this is true.
         */
        private boolean loading;
        private int lastVisibleItem, totalItemCount;

        /**
         * The scroll trigger is installed only with a LinearLayoutManager, which onCreateView sets
         * before constructing the adapter.
         */
        private DataAdapter(RecyclerView recyclerView) {

            // FETCH MORE COMMENTS CODE
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        // lastVisibleItem adds 1 to the last visible index so it becomes a row
                        // count, equal to totalItemCount exactly when the final row is on screen.
                        // Example: 15 rows with index 14 visible gives 15 == 15; lists of 10 rows
                        // or fewer never fire the listener.
                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
                        if (!loading && totalItemCount > 10 && totalItemCount == lastVisibleItem) {

                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }

                            // Marks a load as pending so later scroll events do not call the
                            // listener again while loading stays true.
                            loading = true;
                        }
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // null means the load-more footer; cellType is "comment" or "reply" as set by
            // formatComment or toggleGroup, and any other value also falls back to the footer
            // type.
            if (mCommentItems.get(position) == null) {
                return 0;
            } else if (mCommentItems.get(position).cellType.equals("comment")) {
                return VIEW_COMMENT;
            } else if (mCommentItems.get(position).cellType.equals("reply")) {
                return VIEW_COMMENT_REPLY;
            } else {
                return 0;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder vh;

            // Comment and reply rows inflate different cell layouts but expose the same field
            // names through their CellHolders classes.
            if (viewType == VIEW_COMMENT) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_comment, parent, false);
                vh = new CellHolders.CommentViewHolder(view);
            } else if (viewType == VIEW_COMMENT_REPLY) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_reply, parent, false);
                vh = new CellHolders.CommentReplyViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
                vh = new CellHolders.ProgressViewHolder(view);
            }

            return vh;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Branches on the holder's class rather than the position's view type; comment and
            // reply rows bind almost the same way but differ in avatar source, name formatting,
            // the replies button, the reply action and the quote request code.
            if (holder instanceof CellHolders.CommentViewHolder) {

                final TopicComment curItem = mCommentItems.get(position);

                // showBorder marks the row picked by the moveTo argument, which gets the
                // translucent theme color; every other row is reset to white because holders are
                // reused across positions.
                if (curItem.showBorder) {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                } else {
                    ((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
                }

                // setup swipe layout
                CellHolders.CommentViewHolder tag = (CellHolders.CommentViewHolder)holder;

                // Action buttons lie underneath the row and are revealed by dragging it from the
                // right edge.
                tag.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                tag.swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                tag.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));

                // user
                // spinner color and put spinner in view
                tag.spinner.setBarColor(Settings.getThemeColor(mContext));
                tag.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                tag.spinner.setVisibility(View.VISIBLE);
                // The spinner is made visible and started before the avatar request, and is handed
                // to the loader together with the image view.
                tag.spinner.spin();

                // get image
                if (curItem.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(curItem.author.avatarKey(), mContext, tag.spinner, tag.imgAvatar);
                } else {
                    GlideLoader.setImage(mContext, tag.spinner, curItem.author.stockAvatarUrlString(), tag.imgAvatar);
                }

                // Rows show the comment's index behind a hash sign, so index 7 appears as "#7".
                String ID = "#" + curItem.commentIndex;
                tag.txtID.setText(ID);

                tag.txtFullName.setText(curItem.author.firstName + " " + curItem.author.lastName);
                tag.txtDate.setText(curItem.formattedDate);

                // quote
                if (curItem.quote != null) {
                    // A quoted comment fills its own frame with index, author, date and clickable
                    // text; the frame is hidden otherwise, which is needed because a recycled
                    // holder may still show a previous row's quote.
                    String quoteID = "#" + curItem.quote.commentIndex;
                    tag.frameQuote.setVisibility(View.VISIBLE);
                    tag.txtQuoteID.setText(quoteID);
                    tag.txtQuoteAuthor.setText(curItem.quote.author.firstName + " " + curItem.quote.author.lastName);
                    tag.txtQuoteDate.setText(curItem.quote.formattedDate);
                    tag.txtQuoteText.setText(curItem.quote.spannedCommentText);
                    // LinkMovementMethod is what routes taps to the ClickableSpans that LinkSpan
                    // attached to spannedCommentText.
                    tag.txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tag.frameQuote.setVisibility(View.GONE);
                }

                tag.txtText.setText(curItem.spannedCommentText);
                tag.txtText.setMovementMethod(LinkMovementMethod.getInstance());

                // final images
                if (curItem.files != null && !curItem.files.isEmpty()) {
                    // The nested ListView gets a fixed height equal to the sum of its rows so
                    // every attachment shows inside the scrolling comment row instead of the list
                    // scrolling on its own.
                    tag.lvCommentAttachments.setVisibility(View.VISIBLE);
                    tag.lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(curItem.files));
                    tag.lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(tag.lvCommentAttachments);
                } else {
                    tag.lvCommentAttachments.setVisibility(View.GONE);
                }

                // replies
                if (curItem.replies != null && !curItem.replies.isEmpty()) {
                    // The label carries the reply count, for example three replies show the
                    // show-replies text followed by " (3)", and switches to the hide-replies text
                    // while expanded.
                    tag.btnReplies.setVisibility(View.VISIBLE);
                    tag.btnReplies.setTextColor(Settings.getThemeColor(mContext));
                    if (!curItem.expanded) {
                        tag.btnReplies.setText(getString(R.string.show_replies) + " (" + curItem.replies.size() + ")");
                    } else {
                        tag.btnReplies.setText(getString(R.string.hide_replies) + " (" + curItem.replies.size() + ")");
                    }
                } else {
                    tag.btnReplies.setVisibility(View.GONE);
                }

                // holder.getLayoutPosition() is read at click time, not the bound position,
                // because rows above may have been inserted or removed since binding. toggleGroup
                // must see the old expanded value, so the flag is flipped only after it returns.
                tag.btnReplies.setOnClickListener(v -> {
                    if (curItem.expanded) {
                        // HIDE REPLIES
                        toggleGroup(curItem, holder.getLayoutPosition());
                        curItem.expanded = !curItem.expanded;
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.show_replies) + " (" + curItem.replies.size() + ")");
                    } else {
                        // SHOW REPLIES
                        toggleGroup(curItem, holder.getLayoutPosition());
                        curItem.expanded = !curItem.expanded;
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.hide_replies) + " (" + curItem.replies.size() + ")");
                    }
                });

                // status
                ((CellHolders.CommentViewHolder)holder).swipeBtnSetSolution.setVisibility(View.GONE);

                // EMPTY ON PROJECT TOPIC
                ((CellHolders.CommentViewHolder)holder).swipeBtnReply.setVisibility(View.GONE);

                ((CellHolders.CommentViewHolder)holder).swipeBtnEdit.setColorFilter(Color.WHITE);
                ((CellHolders.CommentViewHolder)holder).swipeBtnEdit.setOnClickListener(view -> {
                    // PUSH ACTIONS VIEW SHOWING EDIT VIEW
                    Intent actions = new Intent(mContext, ProjectCommentsActions.class);
                    // The actions screen receives the comment, the action kind, the type "project"
                    // and the project; the request code below decides which branch of
                    // onActivityResult applies the returned comment.
                    actions.putExtra("comment", curItem);
                    actions.putExtra("actionType", "edit");
                    actions.putExtra("type", "project");
                    actions.putExtra("project", mProject);
                    // Request code 2 sends the returned comment to the update branch, which
                    // replaces it in place in both lists.
                    startActivityForResult(actions, 2);
                    // PLAY CUSTOM ANIM WHEN ACTIONS VIEW GETS PUSHED
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentViewHolder)holder).swipeBtnQuote.setColorFilter(Color.WHITE);
                ((CellHolders.CommentViewHolder)holder).swipeBtnQuote.setOnClickListener(view -> {
                    // PUSH ACTIONS VIEW SHOWING QUOTE VIEW
                    Intent actions = new Intent(mContext, ProjectCommentsActions.class);
                    actions.putExtra("comment", curItem);
                    actions.putExtra("actionType", "quote");
                    actions.putExtra("type", "project");
                    actions.putExtra("project", mProject);
                    // Quoting a top-level comment uses code 1, so the returned comment is added at
                    // the top of the list as a new top-level comment.
                    startActivityForResult(actions, 1);
                    // PLAY CUSTOM ANIM WHEN ACTIONS VIEW GETS PUSHED
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentViewHolder)holder).swipeBtnDelete.setColorFilter(Color.WHITE);
                ((CellHolders.CommentViewHolder)holder).swipeBtnDelete.setOnClickListener(view -> {
                    // The prompt is the title, a colon and the quoted text; once the message
                    // passes 111 characters it is cut to its first 110 and closed with an ellipsis
                    // and a question mark. Example: a 150-character message keeps 110 characters
                    // plus the closing part.
                    String title = mContext.getString(R.string.delete_comment);
                    String message = title + ": \"" + curItem.commentText;

                    if (message.length() > 111) {
                        message = message.substring(0, 110) + "...\"?\n";
                    } else {
                        message = message + "\"?\n";
                    }

                    String btnYES = mContext.getString(R.string.yes);
                    String btnNO = mContext.getString(R.string.no);

                    // Skipped when the fragment is detached, since the Fragment getString call in
                    // the dialog title needs an attached context.
                    if (isAdded()) {
                        CustomDialog dialog = new CustomDialog(mContext, 0, getString(R.string.delete_comment), message);

                        dialog.setBtnTitle1(btnYES);
                        dialog.setBtnOption1(v -> {
                            dialog.dismissDialog();
                            // Stored before deleteComment runs, because both the request body and
                            // the later removeComment read the comment from this field.
                            mCommentToDelete = curItem;
                            deleteComment();
                        });

                        dialog.setBtnTitle2(btnNO);
                        dialog.setBtnOption2(dialog.simpleDismiss());
                    }
                });
            } else if (holder instanceof CellHolders.CommentReplyViewHolder) {

                // Reply rows bind like comment rows but have no replies button and keep the reply
                // action visible.
                final TopicComment curItem = mCommentItems.get(position);

                if (curItem.showBorder) {
                    ((CellHolders.CommentReplyViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                } else {
                    ((CellHolders.CommentReplyViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
                }

                CellHolders.CommentReplyViewHolder tag = (CellHolders.CommentReplyViewHolder)holder;

                tag.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                tag.swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                tag.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));

                // USER
                tag.spinner.setBarColor(Settings.getThemeColor(mContext));
                tag.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                tag.spinner.setVisibility(View.VISIBLE);
                tag.spinner.spin();

                // Reply avatars always load avatarThumb through Glide, without the stockAvatar
                // check used for top-level comments.
                GlideLoader.setImage(mContext, tag.spinner, curItem.author.avatarThumb, tag.imgAvatar);

                String ID = "#" + curItem.commentIndex;
                tag.txtID.setText(ID);

                // The name comes from a formatted string resource taking first and last name as
                // arguments, unlike the plain concatenation used for comment rows.
                tag.txtFullName.setText(getString(R.string.first_name_last_name, curItem.author.firstName, curItem.author.lastName));
                tag.txtDate.setText(curItem.formattedDate);

                // QUOTE
                if (curItem.quote != null) {
                    String quoteID = "#" + curItem.quote.commentIndex;

                    tag.frameQuote.setVisibility(View.VISIBLE);
                    tag.txtQuoteID.setText(quoteID);

                    tag.txtQuoteAuthor.setText(getString(R.string.first_name_last_name, curItem.quote.author.firstName, curItem.quote.author.lastName));

                    tag.txtQuoteDate.setText(curItem.quote.formattedDate);
                    tag.txtQuoteText.setText(curItem.quote.spannedCommentText);
                    tag.txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tag.frameQuote.setVisibility(View.GONE);
                }

                // FINAL STRING
                tag.txtText.setText(curItem.spannedCommentText);
                tag.txtText.setMovementMethod(LinkMovementMethod.getInstance());

                // IMAGES
                if (curItem.files != null && !curItem.files.isEmpty()) {
                    tag.lvCommentAttachments.setVisibility(View.VISIBLE);
                    tag.lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(curItem.files));
                    tag.lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(tag.lvCommentAttachments);
                } else {
                    tag.lvCommentAttachments.setVisibility(View.GONE);
                }

                // EMPTY ON PROJECT TOPIC
                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnSetSolution.setVisibility(View.GONE);

                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnEdit.setColorFilter(Color.WHITE);
                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnEdit.setOnClickListener(view -> {
                    // PUSH ACTIONS VIEW SHOWING EDIT VIEW
                    Intent actions = new Intent(mContext, ProjectCommentsActions.class);
                    actions.putExtra("comment", curItem);
                    actions.putExtra("actionType", "edit");
                    actions.putExtra("type", "project");
                    actions.putExtra("project", mProject);
                    // Editing a reply uses the same code 2 as editing a comment; the update branch
                    // searches both top-level comments and nested replies.
                    startActivityForResult(actions, 2);
                    // PLAY CUSTOM ANIM WHEN ACTIONS VIEW GETS PUSHED
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnQuote.setColorFilter(Color.WHITE);
                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnQuote.setOnClickListener(view -> {
                    // PUSH ACTIONS VIEW SHOWING QUOTE VIEW
                    Intent actions = new Intent(mContext, ProjectCommentsActions.class);
                    actions.putExtra("comment", curItem);
                    actions.putExtra("actionType", "quote");
                    actions.putExtra("type", "project");
                    actions.putExtra("project", mProject);
                    // Quoting a reply uses code 4, whose branch files the returned comment as a
                    // reply under its replyTo parent rather than as a new top-level comment.
                    startActivityForResult(actions, 4);
                    // PLAY CUSTOM ANIM WHEN ACTIONS VIEW GETS PUSHED
                    ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });

                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnDelete.setColorFilter(Color.WHITE);
                ((CellHolders.CommentReplyViewHolder)holder).swipeBtnDelete.setOnClickListener(view -> {
                    // Same prompt and 110-character cut as for top-level comments.
                    String title = mContext.getString(R.string.delete_comment);
                    String message = title + ": \"" + curItem.commentText;

                    if (message.length() > 111) {
                        message = message.substring(0, 110) + "...\"?\n";
                    } else {
                        message = message + "\"?\n";
                    }

                    String btnYES = mContext.getString(R.string.yes);
                    String btnNO = mContext.getString(R.string.no);

                    if (isAdded()) {
                        CustomDialog dialog = new CustomDialog(mContext, 0, getString(R.string.delete_comment), message);

                        dialog.setBtnTitle1(btnYES);
                        dialog.setBtnOption1(v -> {
                            dialog.dismissDialog();
                            mCommentToDelete = curItem;
                            deleteComment();
                        });

                        dialog.setBtnTitle2(btnNO);
                        dialog.setBtnOption2(dialog.simpleDismiss());
                    }
                });
            } else {

                // PROGRESS VIEW
                CellHolders.ProgressViewHolder tag = (CellHolders.ProgressViewHolder) holder;

                // The footer is an indeterminate bar in the theme color, bound for null entries
                // and unknown cell types in mCommentItems.
                tag.progressBar.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
                tag.progressBar.setSmoothProgressDrawableStrokeWidth(15);
                tag.progressBar.setIndeterminate(true);
            }
        }

        /**
         * Called by loadMore once the footer row has been removed.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            // Counts every row, including expanded replies and a pending null footer.
            return mCommentItems.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Splices group's replies in or out directly below clickedItemPos, choosing by
         * group.expanded as it stands before the caller flips it. Each reply is tagged with
         * cellType "reply" first so getItemViewType renders it as a reply row.
         */
        private void toggleGroup(TopicComment group, int clickedItemPos) {

            // MAKE TEMP REP LIST
            final List<TopicComment> repList = new ArrayList<>();

            if (group.replies != null && !group.replies.isEmpty()) {
                for (TopicComment c : group.replies) {
                    // ADD "reply" CELL TYPE
                    c.cellType = "reply";
                    repList.add(c);
                }
            }

            // Collapsing removes the row after the parent once per reply, relying on those rows
            // being exactly the group's replies. Example: a comment at row 2 with 3 replies
            // removes row 3 three times.
            if (group.expanded) {
                // REMOVE ALL COMMENTS
                for (int i=0; i< repList.size(); i++) {
                    mCommentItems.remove(clickedItemPos + 1);
                    mAdapter.notifyItemRemoved(clickedItemPos + 1);
                }
            } else {
                // ADD ALL REPLIES
                for (int i = repList.size()-1; i > -1; i--) {
                    mCommentItems.add(clickedItemPos + 1, repList.get(i));
                    mAdapter.notifyItemInserted(clickedItemPos + 1);
                }
            }
        }
    }

    /**
     * Feeds a comment's attachments to the nested ListView; each row shows a thumbnail and the
     * name with its formatted size, and tapping the thumbnail opens the image slider over the
     * whole attachment list.
     */
    private class CommentAttachmentListAdapter extends BaseAdapter {

        private final LayoutInflater mInflater;
        private final List<Document> commentAttachments;

        private CommentAttachmentListAdapter(List<Document> results) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            commentAttachments = results;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return commentAttachments.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; no caller in this class uses the item object.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Each row is inflated once and its views cached in a ViewHolder tag, so a recycled
            // row skips the findViewById lookups.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.cell_topic_comments_comment_attachment, parent, false);

                holder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Document item = commentAttachments.get(position);

            // SETUP SPINNER
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);

            // spinner color and put spinner in view
            spinner.setBarColor(Settings.getThemeColor(mContext));
            // The spinner is found on every call rather than cached in the holder, and is
            // restarted each time the row is bound.
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            spinner.spin();

            // Without a thumbnail key a placeholder image is shown and the spinner hidden;
            // otherwise the spinner stays visible and is handed to the downloader along with the
            // image view.
            if (item.tKey().equals("")) {
                holder.imgAttachment.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.INVISIBLE);
            } else {
                S3FileDownloader.setImage(item.tKey(), mContext, spinner, holder.imgAttachment);
            }

            // VIEW IMAGE
            holder.imgAttachment.setOnClickListener(view -> CustomFileHandler.openImageSlider(item, (ArrayList<Document>) commentAttachments, mContext));

            // size is held as a string and parsed to a long for Formatter.formatFileSize; a value
            // that is not a whole number throws NumberFormatException.
            String str = item.name + " (" + Formatter.formatFileSize(Long.parseLong(item.size)) + ")";

            holder.txtTitle.setText(str);

            return convertView;
        }

    }

    /**
     * Caches the two views of an attachment row so recycled rows can be rebound without lookups.
     */
    private static class ViewHolder {
        ImageView imgAttachment;
        TextView txtTitle;
    }

    /**
     * Applies a comment returned from the new-comment or actions screen, chosen by request code: 1
     * adds a top-level comment, 2 replaces an edited comment or reply, 3 and 4 add a reply under
     * its replyTo parent. Each branch updates mProject, including its files and the allFiles
     * count, as well as mCommentItems, then informs the ProjectTabs host.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // ADD COMMENT
        if (requestCode == 1 && data != null) {
            if (resultCode == Activity.RESULT_OK) {

                // The comment comes back as a Serializable extra, so it is a fresh object not yet
                // shared with any list until it is inserted below.
                final TopicComment result = (TopicComment)data.getSerializableExtra("result");

                // A new top-level comment starts with an empty replies list, since processData and
                // the reply branches iterate or add to it without a null check.
                result.replies = new ArrayList<>();

                // Created on demand when the project had no comments yet, so the insert below has
                // a list to go into.
                if (mProject.comments == null) {
                    mProject.comments = new ArrayList<>();
                }

                // Inserted at the front of the project's comments, matching the front insertion
                // into mCommentItems below; formatComment then fills display fields on this same
                // object.
                mProject.comments.add(0, result);
                formatComment(result);

                // ADD THEM AT FRONT IF ANY
                if (result.files != null && !result.files.isEmpty()) {
                    // Files go in at index 0 from last to first so they keep their order at the
                    // head of mProject.files; allFiles is a numeric string raised by one per file.
                    // Example: "5" with two new files becomes "7".
                    for (int i = result.files.size()-1; i >= 0; i--) {
                        mProject.files.add(0, result.files.get(i));
                        mProject.allFiles = String.valueOf(Integer.parseInt(mProject.allFiles) + 1);
                    }
                }

                if (mCommentItems == null) {
                    mCommentItems = new ArrayList<>();
                }

                mCommentItems.add(0, result);

                // Needed when the tab opened with no comments and onCreateView never built an
                // adapter.
                if (mAdapter == null) {
                    mAdapter = new DataAdapter(mRecyclerView);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnLoadMoreListener(() -> {
                        //add null , so the adapter will check view_type and show progress bar at bottom
                        mCommentItems.add(null);
                        mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                        loadMore();
                    });
                }

                // Swaps out the empty-state text, which is still showing if this is the first
                // comment.
                if (!mCommentItems.isEmpty()) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mTxtNoComments.setVisibility(View.GONE);
                }
                // The new row is announced at index 0, matching its front insertion in
                // mCommentItems.
                mAdapter.notifyItemInserted(0);
                ((ProjectTabs)mContext).commentAdded();
                ((ProjectTabs)mContext).projectCommentAdded();
                // SCROLL TO TOP
                mRecyclerView.smoothScrollToPosition(0);

            }
        } else if (requestCode == 2 && data != null) {
            // UPDATE COMMENT
            if (resultCode == Activity.RESULT_OK) {

                // An edited comment replaces the old one by commentID in the project, in nested
                // replies and in the visible rows.
                final TopicComment result = (TopicComment)data.getSerializableExtra("result");

                // REMOVE OLDER FILES IF ANY
                if (mProject.files != null && !mProject.files.isEmpty()) {
                    // Files that belonged to this comment are dropped from the project first,
                    // walking backwards so a removal does not shift indexes still to be checked;
                    // allFiles goes down by one each before the edited comment's files are added
                    // back.
                    for (int i = mProject.files.size()-1; i >= 0; i--) {
                        if (mProject.files.get(i).commentID != null && mProject.files.get(i).commentID.equals(result.commentID)) {
                            mProject.files.remove(i);
                            mProject.allFiles = String.valueOf(Integer.parseInt(mProject.allFiles) - 1);
                        }
                    }
                }

                // ADD FILES IF ANY
                if (result.files != null && !result.files.isEmpty()) {
                    for (int i = result.files.size()-1; i >= 0; i--) {
                        mProject.files.add(0, result.files.get(i));
                        mProject.allFiles = String.valueOf(Integer.parseInt(mProject.allFiles) + 1);
                    }
                }

                // REPLACE ITEM IN LIST
                for (int i = 0; i < mProject.comments.size(); i++) {
                    // A top-level match keeps its existing replies on the returned comment; a
                    // reply match is swapped in place inside its parent's replies list.
                    if (mProject.comments.get(i).commentID.equals(result.commentID)) {
                        result.replies = mProject.comments.get(i).replies;
                        mProject.comments.remove(i);
                        mProject.comments.add(i, result);
                    } else {
                        // CHECK FOR REPLIES
                        if (mProject.comments.get(i).replies != null && !mProject.comments.get(i).replies.isEmpty()) {
                            for (int j = 0; j < mProject.comments.get(i).replies.size(); j++) {
                                if (mProject.comments.get(i).replies.get(j).commentID.equals(result.commentID)) {
                                    mProject.comments.get(i).replies.remove(j);
                                    mProject.comments.get(i).replies.add(j, result);
                                }
                            }
                        }
                    }
                }

                // formatComment resets expanded to false, so the old row's expanded state is
                // copied back below.
                formatComment(result);

                // REPLACE ITEM IN LIST
                for (int i = 0; i < mCommentItems.size(); i++) {
                    // Carrying expanded over keeps the replies button label in line with the reply
                    // rows still shown under this comment.
                    if (mCommentItems.get(i).commentID.equals(result.commentID)){
                        if (mCommentItems.get(i).expanded) {
                            result.expanded = true;
                        }
                        mCommentItems.set(i, result);
                        mAdapter.notifyItemChanged(i);
                    }
                }

                // REFRESH
                ((ProjectTabs)mContext).refresh();
            }
        } else if (requestCode == 3 && data != null) {
            // ADD REPLY
            if (resultCode == Activity.RESULT_OK) {

                // A new reply is formatted, its files are put at the head of the project's files,
                // and it becomes the first entry of its parent's replies.
                final TopicComment result = (TopicComment)data.getSerializableExtra("result");

                formatComment(result);

                // ADD THEM AT FRONT IF ANY
                if (result.files != null && !result.files.isEmpty()) {
                    for (int i = result.files.size()-1; i >= 0; i--) {
                        mProject.files.add(0, result.files.get(i));
                        mProject.allFiles = String.valueOf(Integer.parseInt(mProject.allFiles) + 1);
                    }
                }
                // The parent is looked up by commentID among the visible rows; once found, i is
                // set to the list size to end the loop.
                for (int i = 0; i < mCommentItems.size(); i++) {
                    if (mCommentItems.get(i).commentID.equals(result.replyTo)) {
                        // ADD REPLY
                        if (mProject.comments.get(i).replies == null) {
                            mProject.comments.get(i).replies = new ArrayList<>();
                        }
                        mCommentItems.get(i).replies.add(0, result);

                        if (mCommentItems.get(i).expanded) {
                            // When the parent is expanded the reply also gets a row right after
                            // it, in first place among its replies to match its position in the
                            // list; the parent row is refreshed in both cases so its reply count
                            // updates.
                            mCommentItems.add(i + 1, result);
                            mAdapter.notifyItemChanged(i);
                            mAdapter.notifyItemInserted(i + 1);
                        } else {
                            mAdapter.notifyItemChanged(i);
                        }
                        // JUMP OUT OF FOR LOOP
                        i = mCommentItems.size();
                    }
                }

                ((ProjectTabs)mContext).commentAdded();
                ((ProjectTabs)mContext).projectCommentAdded();
            }
        } else if (requestCode == 4 && data != null) {
            // ADD REPLY QUOTE
            if (resultCode == Activity.RESULT_OK) {

                // Handles a reply that quotes another reply, in the same way as the plain reply
                // branch above.
                final TopicComment result = (TopicComment)data.getSerializableExtra("result");

                formatComment(result);

                // ADD THEM AT FRONT IF ANY
                if (result.files != null && !result.files.isEmpty()) {
                    for (int i = result.files.size()-1; i >= 0; i--) {
                        mProject.files.add(0, result.files.get(i));
                        mProject.allFiles = String.valueOf(Integer.parseInt(mProject.allFiles) + 1);
                    }
                }
                for (int i = 0; i < mCommentItems.size(); i++) {
                    // Matched by the reply's replyTo against visible rows; the parent's replies
                    // list is expected to exist, since it is added to without a null check.
                    if (mCommentItems.get(i).commentID.equals(result.replyTo)) {
                        // ADD REPLY
                        mCommentItems.get(i).replies.add(0, result);

                        if (mCommentItems.get(i).expanded) {
                            // Same as for plain replies: an extra row only when the parent is
                            // expanded, and the parent row is refreshed in either case.
                            mCommentItems.add(i + 1, result);
                            mAdapter.notifyItemChanged(i);
                            mAdapter.notifyItemInserted(i + 1);
                        } else {
                            mAdapter.notifyItemChanged(i);
                        }
                        // JUMP OUT OF FOR LOOP
                        i = mCommentItems.size();
                    }
                }

                ((ProjectTabs)mContext).commentAdded();
                ((ProjectTabs)mContext).projectCommentAdded();
            }
        }
    }

    /**
     * Copies the project's comment list into mCommentItems, keeping the same TopicComment objects,
     * then formats each comment and each of its replies. Every comment's replies must be non-null
     * here because it is iterated without a check; with no project or no comments, mCommentItems
     * keeps its current value.
     */
    private void processData() {
        if (mProject != null && Validator.listHasItems(mProject.comments)) {
            mCommentItems = new ArrayList<>(mProject.comments);
            for(TopicComment comment: mCommentItems) {
                formatComment(comment);

                for(TopicComment reply: comment.replies) {
                    formatComment(reply);
                }
            }
        }
    }

    /**
     * Prepares display fields in place: collapses the comment, cleans its text, builds clickable
     * spans, formats the date, repeats this for a quote, then sets cellType from replyTo (null,
     * empty or "0" means top-level) and showBorder when commentID and the moveTo kind match the
     * arguments.
     */
    private void formatComment(TopicComment comment) {

        // COLLAPSE REPLIES
        comment.expanded = false;
        // CLEAR CLONE
        comment.commentText = TextFormatting.clearText(comment.commentText);
        // SPAN TEXT AND TRY LINKIFY
        comment.spannedCommentText = LinkSpan(comment.commentText, comment.mentionLinks);
        // DATE (timestamp is in seconds)
        long time = Long.parseLong(comment.timestamp) * 1000;
        // timestamp is a string of seconds, so "60" becomes 60000 ms. Within one day of now, that
        // is at most 86,400,000 ms old, CustomDateFormat gives a relative time; older comments get
        // an absolute time and date.
        if (System.currentTimeMillis() - time <= DateUtils.DAY_IN_MILLIS) {
            comment.formattedDate = CustomDateFormat.getTimeAgo(time, mContext);
        } else {
            // The pattern concatenates to "kk:mm  dd/MM/yyyy", with two spaces between the time
            // and the date.
            comment.formattedDate = DateFormat.format("kk:mm " + " dd/MM/yyyy", time).toString();
        }

        // QUOTE
        if (comment.quote != null) {
            // CLEAR CLONE
            comment.quote.commentText = TextFormatting.clearText(comment.quote.commentText);
            // SPAN TEXT AND TRY LINKIFY
            comment.quote.spannedCommentText = LinkSpan(comment.quote.commentText, comment.quote.mentionLinks);
            // DATE
            long quoteTime = Long.parseLong(comment.quote.timestamp) * 1000;
            // The quoted comment's date follows the same one-day rule as the comment itself.
            if (System.currentTimeMillis() - quoteTime <= DateUtils.DAY_IN_MILLIS) {
                comment.quote.formattedDate = CustomDateFormat.getTimeAgo(quoteTime, mContext);
            } else {
                comment.quote.formattedDate = DateFormat.format("kk:mm " + " dd/MM/yyyy", quoteTime).toString();
            }
        }

        // TYPE - if has replyTo ID it's a "REPLY"
        if (comment.replyTo == null || comment.replyTo.equals("") || comment.replyTo.equals("0")) {
            // HAS NO replyTo ID, SO IT'S REGULAR COMMENT
            comment.cellType = "comment";
            // CHECK IF "movTo" IS HIGHLIGHTING THIS COMMENT
            if (mMoveTo != null && mMoveTo.equals("projectComments") && comment.commentID.equals(mCommentID)) {
                // SHOW BORDER
                comment.showBorder = true;
            }
        } else {
            // WE HAVE A replyTo ID, SO IT'S A REPLY
            comment.cellType = "reply";
            // CHECK IF "movTo" IS HIGHLIGHTING THIS REPLY
            if (mMoveTo != null && mMoveTo.equals("projectCommentReply") && comment.commentID.equals(mCommentID)) {
                // SHOW BORDER
                comment.showBorder = true;
            }
        }
    }

    // FIX WRAP CONTENT IN LISTVIEW
    private static int getItemHeightOfListView(ListView listView) {
        // Adds up each row's natural height, measured with no size constraint, plus one divider
        // between each pair of rows. Example: three rows of 120 px with 2 px dividers give 360 + 4
        // = 364. With no rows it returns minus one divider height, but both callers use it only
        // for non-empty attachment lists.
        int height = 0, size;
        listView.requestLayout();
        ListAdapter mAdapter = listView.getAdapter();

        size = mAdapter.getCount();

        for (int i = 0; i < size; i++) {
            // Passing null forces a new row view on every call, so measuring also runs that row's
            // binding, including its thumbnail request.
            View listItem = mAdapter.getView(i, null, listView);

            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            height = height + listItem.getMeasuredHeight();
        }

        return height + (listView.getDividerHeight() * (size - 1));
    }

    /**
     * Shows the loader and posts the comment id with the project and task ids to the delete
     * endpoint. On a parsed Result whose success is "true" it runs removeComment; a null response,
     * an unparsable body or any other success value shows an error dialog. The loader is hidden on
     * every path.
     */
    private void deleteComment() {

        // SHOW LOADER
        loaderView.setVisibility(View.VISIBLE);

        JSONObject post = new JSONObject();
        try {
            // The comment must carry a non-null commentTask, whose taskID is sent as both
            // referenceId and targetId.
            post.put("commentId", mCommentToDelete.commentID);
            post.put("projectId", mProject.projectID);
            post.put("referenceId", mCommentToDelete.commentTask.taskID);
            post.put("section", "production");
            post.put("targetId", mCommentToDelete.commentTask.taskID);

        } catch (Exception ex) {
            // A JSON error here is only logged, and the request is still sent with whatever fields
            // were already put.
            ex.printStackTrace();
        }

        // The callback is a Kotlin lambda, so each path returns Unit.INSTANCE.
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "global/comments/delete", post, response -> {
            if (response == null) {
                if (isAdded()) {
                    CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }

            // Gson maps the response into Result; success is compared as the string "true", so any
            // other text counts as failure.
            Result result = new Gson().fromJson(response.toString(), Result.class);

            if (result == null) {
                if (isAdded()) {
                    CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    dialog.setBtnOption1(dialog.simpleDismiss());
                }
            } else {
                if (result.success.equals("true")) {
                    removeComment();
                } else {
                    if (isAdded()) {
                        CustomDialog dialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                        dialog.setBtnOption1(dialog.simpleDismiss());
                    }
                }
            }
            loaderView.setVisibility(View.GONE);

            return Unit.INSTANCE;
        });
    }

    /**
     * Applies a confirmed deletion locally in three steps: drops the comment's files from the
     * project and its counts, removes it from mProject.comments or from its parent's replies, then
     * removes its row from mCommentItems, collapsing its replies first.
     */
    private void removeComment() {

        // PROJECT FILES
        // DELETE FILES BELONGING TO THE COMMENT
        if (mProject.files != null && !mProject.files.isEmpty()) {
            // Walks backwards so removals keep the remaining indexes valid; for each matching file
            // allFiles, a numeric string, and tasksFiles, an int, both drop by one.
            for (int i = mProject.files.size()-1; i >= 0; i--) {
                if (mProject.files.get(i).commentID != null && mProject.files.get(i).commentID.equals(mCommentToDelete.commentID)) {
                    mProject.files.remove(i);
                    mProject.allFiles = String.valueOf(Integer.parseInt(mProject.allFiles)-1);
                    mProject.tasksFiles -= 1;
                }
            }
        }

        // PROJECT DATA
        // LOOP THROUGH ALL PROJECT COMMENTS TO FIND COMMENT TO DELETE
        for (int i = 0; i < mProject.comments.size(); i++) {
            // For a top-level match, setting i to the list size after removal ends the loop;
            // otherwise each comment's replies are searched, and the inner loop stops at the first
            // match.
            if (mProject.comments.get(i).commentID.equals(mCommentToDelete.commentID)) {
                // IT'S A NORMAL COMMENT
                // REMOVE COMMENT
                mProject.comments.remove(i);
                // JUMP OUT FOR LOOP
                i = mProject.comments.size();
            } else {
                // CHECK FOR REPLIES COMMENTS TO COMMENT TO DELETE
                if (mProject.comments.get(i).replies != null && !mProject.comments.get(i).replies.isEmpty()) {
                    for (int j = 0; j < mProject.comments.get(i).replies.size(); j++) {
                        if (mProject.comments.get(i).replies.get(j).commentID.equals(mCommentToDelete.commentID)) {
                            // THIS COMMENT IS A "REPLY"
                            // REMOVE REPLY
                            mProject.comments.get(i).replies.remove(j);
                            break;
                        }
                    }
                }
            }
        }

        // ADAPTER DATA
        // LOOP THROUGH ALL DATA ADAPTER ITEMS TO FIND COMMENT TO DELETE
        for (int i = 0; i < mCommentItems.size(); i++) {
            if (mCommentItems.get(i).commentID.equals(mCommentToDelete.commentID)) {
                // REMOVE REPLIES FIRST!!!!
                if (mCommentItems.get(i).expanded) {
                    // Collapsing first takes the reply rows out of the list while the parent is
                    // still at row i, so none of them are left behind once the parent row is
                    // removed.
                    mAdapter.toggleGroup(mCommentItems.get(i), i);
                }
                // Rows are classed by replyTo the same way formatComment sets cellType; a reply
                // row also looks up its parent row j so that row is refreshed and its reply count
                // updates.
                if (mCommentItems.get(i).replyTo == null || mCommentItems.get(i).replyTo.equals("") || mCommentItems.get(i).replyTo.equals("0")) {
                    // IT'S A NORMAL COMMENT
                    // REMOVE COMMENT
                    mCommentItems.remove(i);
                    mAdapter.notifyItemRemoved(i);
                } else {
                    // IT'S A "REPLY"
                    // REMOVE REPLY
                    // LOOP THROUGH ALL DATA ADAPTER ITEMS TO FIND COMMENT
                    for (int j = 0; j < mCommentItems.size(); j++) {
                        if (mCommentItems.get(j).commentID.equals(mCommentItems.get(i).replyTo)) {
                            mCommentItems.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            mAdapter.notifyItemChanged(j);
                            break;
                        }
                    }
                }
            }
        }

        // REFRESH
        ((ProjectTabs)mContext).commentRemoved();
        ((ProjectTabs)mContext).projectCommentRemoved();

        // Deleting the last comment brings back the empty-state text.
        if (mCommentItems.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mTxtNoComments.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtNoComments.setVisibility(View.GONE);
        }
    }

    // MAKE CLICKABLE LINKS
    private SpannableString LinkSpan(String iStr, List<Link> mentions) {
        // Wraps every occurrence of each mention name, and every web URL found by
        // Patterns.WEB_URL, in a LinkClickableSpan over the given text. Mention spans carry the
        // link's type and id, URL spans carry "web" and "0". mentions must be non-null, and its
        // sort reorders the comment's own mentionLinks list in place.
        SpannableString spannableString = new SpannableString(iStr);

        // GET LINKS
        if (!mentions.isEmpty()) {
            // MAKE SURE SHORT LINKS ARE AFTER LONG LINKS WITH SAME NAME IN LINKS LIST!!
            mentions.sort(new CustomComparator());

            // SETUP MENTIONS/LINKS
            for (int i = 0; i < mentions.size(); i++) {
                // Pattern.quote makes a name match literally, so characters such as "." or "(" in
                // it are not treated as regex syntax; each occurrence gets its own span.
                Pattern pattern = Pattern.compile(Pattern.quote(mentions.get(i).linkName));
                Matcher matcher = pattern.matcher(iStr);
                while (matcher.find()) {
                    ClickableSpan clickableSpan = new LinkClickableSpan(matcher.group(), mentions.get(i).linkTypeFull, mentions.get(i).linkID, mContext);
                    spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // GET URL LINKS
        Matcher matcher = Patterns.WEB_URL.matcher(iStr);
        // URLs are searched in the original text, apart from the mentions, so a URL that contains
        // a mention name ends up with both spans.
        while (matcher.find()) {
            ClickableSpan clickableSpan = new LinkClickableSpan(matcher.group(), "web", "0", mContext);
            spannableString.setSpan(clickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // RETURN CLICKABLE STRING
        return spannableString;
    }

    /**
     * Orders links by name length, longest first: o2 minus o1 is negative when o1 is longer.
     * Example: names of 12 and 5 characters compare as 5 - 12 = -7, so the 12-character name sorts
     * ahead.
     */
    private static class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link o1, Link o2) {
            return (o2.linkName.length() - o1.linkName.length());
        }
    }

    /**
     * Called by the sliding-tab host when this tab is shown; only a ProjectTabs context gets its
     * action bar option button shown, titled and pointed at the new-comment screen.
     */
    @Override
    public void fragmentBecameVisible(Context context) {
        if (context instanceof ProjectTabs) {
            // The host's action button opens the new-comment screen with request code 1, which
            // onActivityResult adds as a new comment.
            ProjectTabs tabs = (ProjectTabs) context;
            tabs.mCustomActionBar.setOptionBtnVisible();
            tabs.mCustomActionBar.setOptionBtnTitle(context.getString(R.string.new_comment));
            tabs.mCustomActionBar.setOptionAction(view -> {
                // The new-comment screen is told the comment belongs to a project, matching the
                // type sent to the actions screen.
                Intent intent = new Intent(mContext, ProjectCommentsNew.class);
                intent.putExtra("type", "project");
                startActivityForResult(intent, 1);
                ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });
        }
    }
}
