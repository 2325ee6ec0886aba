/*
 * Shows the current task's comments as a scrolling list. Each top-level comment can expand its
 * replies inline, and every row has swipe buttons to edit, quote or delete it plus a nested list
 * of image attachments. The task comes from Settings. processData copies its top-level comments
 * into mCommentItems and formats every comment and reply once, and the adapter renders that flat
 * list, with expanded replies placed directly below their parent. Deleting posts to the comments
 * endpoint, and on success removeComment prunes the task's files, its comment tree and the display
 * list in turn. New, quoted and edited comments come back through onActivityResult, which applies
 * the same kind of updates and then notifies the hosting TaskTabs.
 */
package com.symevio.regulator.production.tabs.comments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Task;
import com.symevio.regulator.objects.TopicComment;
import com.symevio.regulator.production.TaskTabs;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Tab fragment that owns both the display list and the edits made to the shared task object, so
 * every change must be applied to mTask and to mCommentItems together.
 */
public class TaskCommentsTab extends Fragment implements SlidingFragmentInterface {
    /**
     * Overlay made visible while a delete request is in flight and hidden again on every response
     * path.
     */
    private RelativeLayout loaderView;
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Flat display list: top-level comments in task order, with the replies of an expanded comment
     * inserted right after it. A null entry stands for the load-more footer row.
     */
    private List<TopicComment> mCommentItems;
    /**
     * Stays null when the task has no comments at creation; onActivityResult creates it when the
     * first comment is added.
     */
    private DataAdapter mAdapter;
    private TextView mTxtNoComments;
    /**
     * Task read from Settings at view creation; its comments, files and allFiles counter are
     * changed in place by deletions and activity results.
     */
    private Task mTask;
    /**
     * Id picked in the delete dialog, then read later by deleteComment for the request and by
     * removeComment when the response arrives.
     */
    private String mDeleteID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // processData must run before the emptiness check below, since it is what builds
        // mCommentItems from the task.
        View view = inflater.inflate(R.layout.fragment_recycler_view, container, false);
        mContext = getActivity();
        loaderView = view.findViewById(R.id.loaderView);
        mTask = Settings.getProjectTask();
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mTxtNoComments = view.findViewById(R.id.txtNothingFound);
        mTxtNoComments.setText(getString(R.string.there_are_no_comments_yet));
        processData();
        // With no comments only the empty-state text is shown and no adapter is attached; the
        // adapter is created later in onActivityResult if a comment is added.
        if (mCommentItems.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mTxtNoComments.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtNoComments.setVisibility(View.GONE);
            mAdapter = new DataAdapter(mRecyclerView);
            mRecyclerView.setAdapter(mAdapter);
            // Appends a null placeholder, which getItemViewType maps to the footer layout, and
            // then calls loadMore. loadMore removes the placeholder straight away and clears the
            // loading flag, so no further comments are fetched here.
            mAdapter.setOnLoadMoreListener(() -> {
                mCommentItems.add(null);
                mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                loadMore();
            });
        }
        return view;
    }

    @Override
    public void fragmentBecameVisible(Context context) {
        if (context instanceof TaskTabs) {
            TaskTabs tabs = (TaskTabs) context;
            tabs.mCustomActionBar.setOptionBtnVisible();
            tabs.mCustomActionBar.setOptionBtnTitle(context.getString(R.string.new_comment));
            tabs.mCustomActionBar.setOptionAction(view -> {
                Intent intent = new Intent(mContext, ProjectCommentsNew.class);
                intent.putExtra("type", "task");
                intent.putExtra("task", mTask);
                startActivityForResult(intent, 1);
                ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
            });
        }
    }

    private void loadMore() {
        // Removes the last entry, which is the null placeholder just appended. After removal the
        // new size equals its old index, so that is the position passed to notifyItemRemoved.
        mCommentItems.remove(mCommentItems.size() - 1);
        mAdapter.notifyItemRemoved(mCommentItems.size());
        // Clears the adapter's loading flag so a later scroll to the bottom can fire the listener
        // again.
        mAdapter.setLoaded();
    }

    private void deleteComment() {
        // Builds the delete request from mDeleteID and the task's project and task ids, with the
        // task id used as both reference and target. Any JSON error is only printed and the
        // request still goes out. The error dialog is shown in three cases: a null response, an
        // unparsable body, or success other than "true". Only success "true" goes on to
        // removeComment.
        loaderView.setVisibility(View.VISIBLE);
        JSONObject params = new JSONObject();
        try {
            params.put("commentId", mDeleteID);
            params.put("projectId", mTask.projectID);
            params.put("referenceId", mTask.taskID);
            params.put("section", "production");
            params.put("targetId", mTask.taskID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "global/comments/delete", params, response -> {
            // A null response gives the error dialog, hides the loader and returns early, before
            // any parsing.
            if (response == null) {
                // isAdded guards getString and the dialog, because the response can arrive after
                // the fragment has been detached.
                if (isAdded()) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            Result result = new Gson().fromJson(response.toString(), Result.class);
            if (result == null) {
                if (isAdded()) {
                    CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            } else {
                // The server's success flag is compared as the string "true", not as a boolean.
                if (result.success.equals("true")) {
                    removeComment();
                } else {
                    if (isAdded()) {
                        CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                }
            }
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    private void processData() {
        // A new list is made so that inserting and removing reply rows for display does not change
        // mTask.comments. The comment objects themselves are shared, so a parent's replies list
        // stays the same object in both lists. Every reply is formatted here so that toggleGroup
        // can later insert it ready to bind.
        mCommentItems = new ArrayList<>(mTask.comments);
        for (TopicComment topicComment : mCommentItems) {
            formatComment(topicComment);
            for (TopicComment reply : topicComment.replies) {
                formatComment(reply);
            }
        }
    }

    private void removeComment() {
        // First pass: drops the task files attached to the deleted comment. It walks backwards so
        // that each removal does not shift entries that have not been checked yet. allFiles is a
        // numeric string, so removing two files turns "5" into "3".
        if (mTask.files != null && !mTask.files.isEmpty()) {
            for (int i = mTask.files.size() - 1; i >= 0; i--) {
                if (mTask.files.get(i).commentID != null && mTask.files.get(i).commentID.equals(mDeleteID)) {
                    mTask.files.remove(i);
                    mTask.allFiles = String.valueOf(Integer.parseInt(mTask.allFiles) - 1);
                }
            }
        }
        // Second pass: removes the comment from the task tree. A top-level match removes it and
        // stops the loop. Otherwise each comment's replies are searched, and the inner break ends
        // only that reply search.
        for (int i = 0; i < mTask.comments.size(); i++) {
            if (mTask.comments.get(i).commentID.equals(mDeleteID)) {
                mTask.comments.remove(i);
                break;
            } else {
                if (mTask.comments.get(i).replies != null && !mTask.comments.get(i).replies.isEmpty()) {
                    for (int x = 0; x < mTask.comments.get(i).replies.size(); x++) {
                        if (mTask.comments.get(i).replies.get(x).commentID.equals(mDeleteID)) {
                            mTask.comments.get(i).replies.remove(x);
                            break;
                        }
                    }
                }
            }
        }
        // Third pass: removes the matching row from the display list and notifies the adapter at
        // that index.
        for (int i = 0; i < mCommentItems.size(); i++) {
            if (mCommentItems.get(i).commentID.equals(mDeleteID)) {
                // An expanded comment is collapsed first. toggleGroup still sees expanded as true
                // and removes the reply rows directly below index i, so the remove that follows
                // takes only the parent row.
                if (mCommentItems.get(i).expanded) {
                    mAdapter.toggleGroup(mCommentItems.get(i), i);
                }
                // A reply row is removed once its parent row x is found. Item x is then rebound so
                // its "replies (n)" label shows the count from the shared replies list, which the
                // second pass has already shortened.
                if (mCommentItems.get(i).replyTo != null && !mCommentItems.get(i).replyTo.equals("") && !mCommentItems.get(i).replyTo.equals("0")) {
                    for (int x = 0; x < mCommentItems.size(); x++) {
                        if (mCommentItems.get(x).commentID.equals(mCommentItems.get(i).replyTo)) {
                            mCommentItems.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            mAdapter.notifyItemChanged(x);
                            break;
                        }
                    }
                } else {
                    mCommentItems.remove(i);
                    mAdapter.notifyItemRemoved(i);
                }
            }
        }
        ((TaskTabs) mContext).commentRemoved();
        // Switches to the empty-state text when the last row is gone, and back to the list
        // otherwise.
        if (mCommentItems.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mTxtNoComments.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mTxtNoComments.setVisibility(View.GONE);
        }
    }

    /**
     * Measures every attachment row with unspecified width and height, then adds the dividers
     * between rows. The result lets the ListView nested in a RecyclerView cell be given a height
     * that shows all rows. Example: three rows of 120 px with 2 px dividers give 360 + 2 × 2 =
     * 364. Callers use it only when there is at least one file, so the divider count is never
     * negative.
     */
    private static int getItemHeightOfListView(ListView listView) {
        listView.requestLayout();
        ListAdapter listAdapter = listView.getAdapter();
        int totalItemsHeight = 0;
        for (int itemPos = 0, itemCount = listAdapter.getCount(); itemPos < itemCount; itemPos++) {
            View listItem = listAdapter.getView(itemPos, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalItemsHeight += listItem.getMeasuredHeight();
        }
        return totalItemsHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    }

    /**
     * Adapter over mCommentItems. Type 1 is a top-level comment, type 2 is a reply, and type 0 (a
     * null entry or an unknown cellType) is the progress footer.
     */
    private class DataAdapter extends RecyclerView.Adapter {
        private final int VIEW_COMMENT = 1, VIEW_COMMENT_REPLY = 2;
        private OnLoadMoreListener onLoadMoreListener;
        private boolean loading;
        /**
         * Scroll state refreshed on every scroll event and read only by the load-more check.
         */
        private int lastVisibleItem, totalItemCount;


        @Override
        public int getItemViewType(int position) {
            // A null entry is the load-more placeholder, so it gets type 0 and a footer view.
            if (mCommentItems.get(position) == null) {
                return 0;
            } else if (mCommentItems.get(position).cellType.equals("comment")) {
                return VIEW_COMMENT;
            } else if (mCommentItems.get(position).cellType.equals("reply")) {
                return VIEW_COMMENT_REPLY;
            }
            return 0;
        }

        private DataAdapter(RecyclerView recyclerView) {
            // The load-more scroll listener is attached only when the RecyclerView uses a
            // LinearLayoutManager, which onCreateView always sets.
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = linearLayoutManager.getItemCount();
                        // Adds one to the last visible index so it can be compared with the item
                        // count.
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
                        // Fires once the last row is visible and the list has more than 10 items,
                        // while not already loading. Example: with 12 items and last visible index
                        // 11, 11 + 1 == 12 triggers it. The loading flag is set even when no
                        // listener is registered, and stays set until setLoaded is called.
                        if (!loading && (totalItemCount > 10) && (totalItemCount == lastVisibleItem)) {
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener.onLoadMore();
                            }
                            loading = true;
                        }
                    }
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            if (viewType == VIEW_COMMENT) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_comment, parent, false);
                viewHolder = new CellHolders.CommentViewHolder(v);
            } else if (viewType == VIEW_COMMENT_REPLY) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_reply, parent, false);
                viewHolder = new CellHolders.CommentReplyViewHolder(v);
            } else {
                // Any type other than comment or reply, including 0, inflates the load-more
                // footer.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
                viewHolder = new CellHolders.ProgressViewHolder(v);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binds a top-level comment: border, swipe colours, avatar, header, quote, text,
            // attachments, replies button and swipe actions.
            if (holder instanceof CellHolders.CommentViewHolder) {
                TopicComment topicComment = mCommentItems.get(position);
                // The border is 5 px in the theme colour when showBorder is set, and zero width
                // otherwise.
                GradientDrawable border = new GradientDrawable();
                if (topicComment.showBorder) {
                    border.setStroke(5, Settings.getThemeColor(mContext));
                } else {
                    border.setStroke(0, Settings.getThemeColor(mContext));
                }
                final CellHolders.CommentViewHolder commentViewHolder = (CellHolders.CommentViewHolder) holder;
                commentViewHolder.linearLayout.setBackground(border);
                commentViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                commentViewHolder.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));
                commentViewHolder.spinner.setBarColor(Settings.getThemeColor(mContext));
                commentViewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                // The spinner is started here, and the image loaders below are handed it together
                // with the target view.
                commentViewHolder.spinner.setVisibility(View.VISIBLE);
                commentViewHolder.spinner.spin();
                // stockAvatar is parsed as an int: a value above zero loads the stock avatar URL
                // through Glide, otherwise the S3 avatar key is used. A non-numeric value throws
                // here.
                if (Integer.parseInt(topicComment.author.stockAvatar) > 0) {
                    GlideLoader.setImage(mContext, commentViewHolder.spinner, topicComment.author.stockAvatarUrlString(), commentViewHolder.imgAvatar);
                } else {
                    S3FileDownloader.setImage(topicComment.author.avatarKey(), mContext, commentViewHolder.spinner, commentViewHolder.imgAvatar);
                }
                // Shows the comment's sequence number with a leading "#", for example "#7".
                String commentID = "#" + topicComment.commentIndex;
                commentViewHolder.txtID.setText(commentID);
                String fullName = topicComment.author.firstName + " " + topicComment.author.lastName;
                commentViewHolder.txtFullName.setText(fullName);
                commentViewHolder.txtDate.setText(topicComment.formattedDate);
                // A quoted comment fills the quote frame with its own number, author, date and
                // linked text. Without a quote the frame is hidden so a recycled view does not
                // keep an old quote.
                if (topicComment.quote != null) {
                    commentID = "#" + topicComment.quote.commentIndex;
                    commentViewHolder.frameQuote.setVisibility(View.VISIBLE);
                    commentViewHolder.txtQuoteID.setText(commentID);
                    fullName = topicComment.quote.author.firstName + " " + topicComment.quote.author.lastName;
                    commentViewHolder.txtQuoteAuthor.setText(fullName);
                    commentViewHolder.txtQuoteDate.setText(topicComment.quote.formattedDate);
                    commentViewHolder.txtQuoteText.setText(topicComment.quote.spannedCommentText);
                    commentViewHolder.txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    commentViewHolder.frameQuote.setVisibility(View.GONE);
                }
                commentViewHolder.txtText.setText(topicComment.spannedCommentText);
                // LinkMovementMethod makes the clickable spans built by LinkSpanHtml respond to
                // taps.
                commentViewHolder.txtText.setMovementMethod(LinkMovementMethod.getInstance());
                // Each bind creates a new attachment adapter and sets the ListView height to the
                // summed row height, because the nested list does not scroll on its own.
                if (topicComment.files != null && !topicComment.files.isEmpty()) {
                    commentViewHolder.lvCommentAttachments.setVisibility(View.VISIBLE);
                    commentViewHolder.lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(topicComment.files));
                    commentViewHolder.lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(commentViewHolder.lvCommentAttachments);
                } else {
                    commentViewHolder.lvCommentAttachments.setVisibility(View.GONE);
                }
                // The replies button label is the show or hide string followed by the count, for
                // example the show string plus " (3)". It is hidden when there are no replies.
                if (topicComment.replies != null && !topicComment.replies.isEmpty()) {
                    commentViewHolder.btnReplies.setVisibility(View.VISIBLE);
                    commentViewHolder.btnReplies.setTextColor(Settings.getThemeColor(mContext));
                    if (!topicComment.expanded) {
                        commentViewHolder.btnReplies.setText(getString(R.string.show_replies) + " (" + topicComment.replies.size() + ")");
                    } else {
                        commentViewHolder.btnReplies.setText(getString(R.string.hide_replies) + " (" + topicComment.replies.size() + ")");
                    }
                } else {
                    commentViewHolder.btnReplies.setVisibility(View.GONE);
                }
                // Clicks use getLayoutPosition instead of the bound position because rows above
                // may have been inserted or removed since binding. toggleGroup runs before
                // expanded is flipped, since it reads the flag to decide between removing and
                // inserting rows.
                commentViewHolder.btnReplies.setOnClickListener(view -> {
                    if (topicComment.expanded) {
                        toggleGroup(topicComment, holder.getLayoutPosition());
                        topicComment.expanded = !topicComment.expanded;
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.show_replies) + " (" + topicComment.replies.size() + ")");
                    } else {
                        toggleGroup(topicComment, holder.getLayoutPosition());
                        topicComment.expanded = !topicComment.expanded;
                        ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.hide_replies) + " (" + topicComment.replies.size() + ")");
                    }
                });
                // Top-level comments hide the set-solution and reply swipe buttons; reply rows
                // below hide only set-solution.
                commentViewHolder.swipeBtnSetSolution.setVisibility(View.GONE);
                commentViewHolder.swipeBtnReply.setVisibility(View.GONE);
                commentViewHolder.swipeBtnEdit.setColorFilter(Color.WHITE);
                // Edit opens the actions screen with request code 2, which onActivityResult
                // handles by replacing the comment in place.
                commentViewHolder.swipeBtnEdit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ProjectCommentsActions.class);
                    intent.putExtra("comment", mCommentItems.get(holder.getLayoutPosition()));
                    intent.putExtra("actionType", "edit");
                    intent.putExtra("type", "task");
                    intent.putExtra("task", mTask);
                    startActivityForResult(intent, 2);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
                commentViewHolder.swipeBtnQuote.setColorFilter(Color.WHITE);
                // Quote opens the same screen with request code 1, so the resulting comment is
                // handled like a new one and added at the top.
                commentViewHolder.swipeBtnQuote.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ProjectCommentsActions.class);
                    intent.putExtra("comment", mCommentItems.get(holder.getLayoutPosition()));
                    intent.putExtra("actionType", "quote");
                    intent.putExtra("type", "task");
                    intent.putExtra("task", mTask);
                    startActivityForResult(intent, 1);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
                commentViewHolder.swipeBtnDelete.setColorFilter(Color.WHITE);
                commentViewHolder.swipeBtnDelete.setOnClickListener(view -> {
                    // The dialog text is the delete prompt, a colon and the quoted comment text.
                    // If it is longer than 111 characters it is cut to its first 110 and ends with
                    // an ellipsis and a closing quote; shorter text just gets the closing quote.
                    // Example: a 150-character string becomes 110 characters plus "...\"?\n".
                    String dialogText = getString(R.string.delete_comment) + ": \"" + mCommentItems.get(holder.getLayoutPosition()).commentText;
                    if (dialogText.length() > 111) {
                        dialogText = dialogText.substring(0, 110) + "...\"?\n";
                    } else {
                        dialogText += "\"?\n";
                    }
                    if (isAdded()) {
                        CustomDialog customDialog = new CustomDialog(mContext, 0, getString(R.string.delete_comment), dialogText);
                        customDialog.setBtnTitle1(getString(R.string.yes));
                        customDialog.setBtnOption1(v -> {
                            customDialog.dismissDialog();
                            // The id is read again at confirmation time, from the row's current
                            // position, and stored for deleteComment and removeComment.
                            mDeleteID = mCommentItems.get(holder.getLayoutPosition()).commentID;
                            deleteComment();
                        });
                        customDialog.setBtnTitle2(getString(R.string.no));
                        customDialog.setBtnOption2(customDialog.simpleDismiss());
                    }
                });
            } else if (holder instanceof CellHolders.CommentReplyViewHolder) {
                // Binds a reply row the same way as a comment, except that it has no replies
                // button and keeps the reply swipe button.
                TopicComment topicComment = mCommentItems.get(position);
                GradientDrawable border = new GradientDrawable();
                if (topicComment.showBorder) {
                    border.setStroke(5, Settings.getThemeColor(mContext));
                } else {
                    border.setStroke(0, Settings.getThemeColor(mContext));
                }
                final CellHolders.CommentReplyViewHolder commentReplyViewHolder = (CellHolders.CommentReplyViewHolder) holder;
                commentReplyViewHolder.linearLayout.setBackground(border);
                commentReplyViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                commentReplyViewHolder.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));
                commentReplyViewHolder.spinner.setBarColor(Settings.getThemeColor(mContext));
                commentReplyViewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                commentReplyViewHolder.spinner.setVisibility(View.VISIBLE);
                commentReplyViewHolder.spinner.spin();
                // The avatar test here is a string comparison: "0" loads the S3 avatar key, and
                // any other value uses the stock avatar URL.
                if (topicComment.author.stockAvatar.equals("0")) {
                    S3FileDownloader.setImage(topicComment.author.avatarKey(), mContext, commentReplyViewHolder.spinner, commentReplyViewHolder.imgAvatar);
                } else {
                    GlideLoader.setImage(mContext, commentReplyViewHolder.spinner, topicComment.author.stockAvatarUrlString(), commentReplyViewHolder.imgAvatar);
                }
                String commentID = "#" + topicComment.commentIndex;
                commentReplyViewHolder.txtID.setText(commentID);
                String fullName = topicComment.author.firstName + " " + topicComment.author.lastName;
                commentReplyViewHolder.txtFullName.setText(fullName);
                commentReplyViewHolder.txtDate.setText(topicComment.formattedDate);
                if (topicComment.quote != null) {
                    commentID = "#" + topicComment.quote.commentIndex;
                    commentReplyViewHolder.frameQuote.setVisibility(View.VISIBLE);
                    commentReplyViewHolder.txtQuoteID.setText(commentID);
                    fullName = topicComment.quote.author.firstName + " " + topicComment.quote.author.lastName;
                    commentReplyViewHolder.txtQuoteAuthor.setText(fullName);
                    commentReplyViewHolder.txtQuoteDate.setText(topicComment.quote.formattedDate);
                    commentReplyViewHolder.txtQuoteText.setText(topicComment.quote.spannedCommentText);
                    commentReplyViewHolder.txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    commentReplyViewHolder.frameQuote.setVisibility(View.GONE);
                }
                commentReplyViewHolder.txtText.setText(topicComment.spannedCommentText);
                commentReplyViewHolder.txtText.setMovementMethod(LinkMovementMethod.getInstance());
                if (topicComment.files != null && !topicComment.files.isEmpty()) {
                    commentReplyViewHolder.lvCommentAttachments.setVisibility(View.VISIBLE);
                    commentReplyViewHolder.lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(topicComment.files));
                    commentReplyViewHolder.lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(commentReplyViewHolder.lvCommentAttachments);
                } else {
                    commentReplyViewHolder.lvCommentAttachments.setVisibility(View.GONE);
                }
                commentReplyViewHolder.swipeBtnSetSolution.setVisibility(View.GONE);
                commentReplyViewHolder.swipeBtnEdit.setColorFilter(Color.WHITE);
                commentReplyViewHolder.swipeBtnEdit.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ProjectCommentsActions.class);
                    intent.putExtra("comment", mCommentItems.get(holder.getLayoutPosition()));
                    intent.putExtra("actionType", "edit");
                    intent.putExtra("type", "task");
                    intent.putExtra("task", mTask);
                    startActivityForResult(intent, 2);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
                commentReplyViewHolder.swipeBtnQuote.setColorFilter(Color.WHITE);
                commentReplyViewHolder.swipeBtnQuote.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, ProjectCommentsActions.class);
                    intent.putExtra("comment", mCommentItems.get(holder.getLayoutPosition()));
                    intent.putExtra("actionType", "quote");
                    intent.putExtra("type", "task");
                    intent.putExtra("task", mTask);
                    startActivityForResult(intent, 1);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_up, R.anim.stay_still);
                });
                commentReplyViewHolder.swipeBtnDelete.setColorFilter(Color.WHITE);
                commentReplyViewHolder.swipeBtnDelete.setOnClickListener(view -> {
                    String dialogText = getString(R.string.delete_comment) + ": \"" + mCommentItems.get(holder.getLayoutPosition()).commentText;
                    if (dialogText.length() > 111) {
                        dialogText = dialogText.substring(0, 110) + "...\"?\n";
                    } else {
                        dialogText += "\"?\n";
                    }
                    if (isAdded()) {
                        CustomDialog customDialog = new CustomDialog(mContext, 0, getString(R.string.delete_comment), dialogText);
                        customDialog.setBtnTitle1(getString(R.string.yes));
                        customDialog.setBtnOption1(v -> {
                            customDialog.dismissDialog();
                            mDeleteID = mCommentItems.get(holder.getLayoutPosition()).commentID;
                            deleteComment();
                        });
                        customDialog.setBtnTitle2(getString(R.string.no));
                        customDialog.setBtnOption2(customDialog.simpleDismiss());
                    }
                });
            } else {
                // Footer row: an indeterminate progress bar in the theme colour with a stroke
                // width of 15.
                CellHolders.ProgressViewHolder progressViewHolder = (CellHolders.ProgressViewHolder) holder;
                progressViewHolder.progressBar.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
                progressViewHolder.progressBar.setSmoothProgressDrawableStrokeWidth(15);
                progressViewHolder.progressBar.setIndeterminate(true);
            }
        }

        /**
         * Reopens load-more triggering after a load finishes.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            return mCommentItems.size();
        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        /**
         * Expands or collapses a comment's replies in the display list. It must be called before
         * the caller flips expanded. It assumes an expanded comment's replies sit contiguously
         * right after layoutPosition, exactly as this method inserts them.
         */
        private void toggleGroup(TopicComment mainComment, int layoutPosition) {
            List<TopicComment> replies = new ArrayList<>();
            if (mainComment.replies != null && !mainComment.replies.isEmpty()) {
                for (TopicComment reply : mainComment.replies) {
                    // Marks each reply as a "reply" cell so getItemViewType picks the reply layout
                    // after insertion.
                    reply.cellType = "reply";
                    replies.add(reply);
                }
            }
            if (mainComment.expanded) {
                // Collapsing removes replies.size() rows, always at index layoutPosition + 1, so
                // each removal pulls the next reply up into that slot.
                for (int i = 0; i < replies.size(); i++) {
                    mCommentItems.remove(layoutPosition + 1);
                    mAdapter.notifyItemRemoved(layoutPosition + 1);
                }
            } else {
                // Expanding inserts in reverse at the same index, so the replies end up in their
                // original order. Example: A, B, C are inserted as C, then B, then A at p+1,
                // leaving A, B, C at p+1, p+2, p+3.
                for (int i = replies.size() - 1; i > -1; i--) {
                    mCommentItems.add(layoutPosition + 1, replies.get(i));
                    mAdapter.notifyItemInserted(layoutPosition + 1);
                }
            }
        }
    }

    /**
     * ListView adapter over one comment's documents. Each row shows a thumbnail and "name (size)",
     * and tapping the thumbnail opens the image slider.
     */
    private class CommentAttachmentListAdapter extends BaseAdapter {
        private final LayoutInflater mInflater;
        private final List<Document> commentAttachments;

        private CommentAttachmentListAdapter(List<Document> attachments) {
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.commentAttachments = attachments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return commentAttachments.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the position itself rather than the document; getView reads
            // commentAttachments directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are reused through the view tag, so the views are looked up only when a row is
            // first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.cell_topic_comments_comment_attachment, parent, false);
                holder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.frameContent = convertView.findViewById(R.id.frameContent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Document attachmentItem = commentAttachments.get(position);
            // The spinner is looked up on every call instead of being cached in the holder, then
            // styled and started before the image request.
            LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(mContext));
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            spinner.spin();
            String imageKey = attachmentItem.tKey();
            // An empty thumbnail key shows the bundled placeholder image and hides the spinner
            // instead of downloading anything.
            if (imageKey.equals("")) {
                holder.imgAttachment.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.INVISIBLE);
            } else {
                S3FileDownloader.setImage(imageKey, mContext, spinner, holder.imgAttachment);
            }
            // The slider gets the tapped document and a new list holding all of this comment's
            // documents.
            holder.imgAttachment.setOnClickListener(view -> CustomFileHandler.openImageSlider(attachmentItem, new ArrayList<Document>(commentAttachments), mContext));
            // size is parsed as a long before formatting, so a missing or non-numeric size throws
            // here.
            String fileName = attachmentItem.name + " (" + Formatter.formatFileSize(Long.parseLong(attachmentItem.size)) + ")";
            holder.txtTitle.setText(fileName);
            return convertView;
        }
    }

    /**
     * Holds the attachment row's views; stored as the row's tag so they can be reused.
     */
    private static class ViewHolder {
        ImageView imgAttachment;
        TextView txtTitle;
        LinearLayout frameContent;
    }

    /**
     * Prepares a comment for display once; the formatted flag makes repeat calls do nothing, and a
     * null comment is skipped. It resets expanded, normalises and links the text, computes the
     * date label, does the same for any quote, chooses the cell type from replyTo, and sets
     * attachment paths.
     */
    private void formatComment(TopicComment topicComment) {
        if (topicComment != null && !topicComment.formatted) {
            topicComment.expanded = false;
            // When text is set it replaces commentText, so both the display and the delete dialog
            // use it.
            if (Validator.stringIsSet(topicComment.text)) {
                topicComment.commentText = topicComment.text;
            }
            topicComment.commentText = TextFormatting.clearText(topicComment.commentText);
            topicComment.spannedCommentText = LinkSpanHtml(topicComment.commentText, topicComment.mentionLinks);
            // Timestamps are in seconds and are turned into milliseconds. A comment from 2 hours
            // ago gives a difference of 7,200,000, which is within 86,400,000 (one day), so a
            // relative time-ago label is used. Timestamps in the future give a negative difference
            // and also get the relative label.
            Long timestamp = Long.parseLong(topicComment.timestamp) * 1000L;
            if ((System.currentTimeMillis() - timestamp) <= 86400000) {
                topicComment.formattedDate = CustomDateFormat.getTimeAgo(timestamp, mContext);
            } else {
                // Older comments get an absolute label; "kk" is the 1–24 hour field, for example
                // "14:05  03/02/2021"-style output.
                topicComment.formattedDate = DateFormat.format("kk:mm  dd/MM/yyyy", timestamp).toString();
            }
            if (topicComment.quote != null) {
                topicComment.quote.commentText = TextFormatting.clearText(topicComment.quote.commentText);
                topicComment.quote.spannedCommentText = LinkSpanHtml(topicComment.quote.commentText, topicComment.quote.mentionLinks);
                timestamp = Long.parseLong(topicComment.quote.timestamp) * 1000L;
                if ((System.currentTimeMillis() - timestamp) <= 86400000) {
                    topicComment.quote.formattedDate = CustomDateFormat.getTimeAgo(timestamp, mContext);
                } else {
                    topicComment.quote.formattedDate = DateFormat.format("kk:mm  dd/MM/yyyy", timestamp).toString();
                }
            }
            // A comment is a reply only when replyTo is non-null, non-empty and not "0";
            // everything else is a top-level comment.
            if (topicComment.replyTo != null && !topicComment.replyTo.equals("") && !topicComment.replyTo.equals("0")) {
                topicComment.cellType = "reply";
            } else {
                topicComment.cellType = "comment";
            }
            // Every attachment gets a storage path built from the task's project and task ids.
            for (Document document : (topicComment.files != null) ? topicComment.files : new ArrayList<Document>()) {
                document.path = "production/project/" + mTask.projectID + "/tasks/" + mTask.taskID + "/comments";
            }
            // Set last, so a comment whose parsing throws above is not marked as done.
            topicComment.formatted = true;
        }
    }

    /**
     * Sorts links by descending name length, so "Project Plan" (12 characters) is handled before
     * "Plan" (4). The subtraction cannot overflow because string lengths are non-negative.
     */
    private static class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link m1, Link m2) {
            return m2.linkName.length() - m1.linkName.length();
        }
    }

    /**
     * Turns HTML comment text into spanned text with clickable spans. Every literal occurrence of
     * each mention name gets a span carrying that link's type and id, and every web address found
     * by Patterns.WEB_URL gets a "web" span with id "0". The matching runs on a fresh fromHtml
     * conversion of the same text, so match offsets line up with the characters of spannedContent.
     */
    private SpannableString LinkSpanHtml(String text, List<Link> links) {
        SpannableString spannedContent = new SpannableString(TextFormatting.fromHtml(text));
        if (!links.isEmpty()) {
            // Collections.sort reorders the caller's list in place, so the comment's mentionLinks
            // keep the longest-first order afterwards.
            Collections.sort(links, new CustomComparator());
            for (int i = 0; i < links.size(); i++) {
                // Pattern.quote makes a name with regex symbols, such as "C++", match literally.
                Pattern pattern = Pattern.compile(Pattern.quote(links.get(i).linkName));
                Matcher matcher = pattern.matcher(TextFormatting.fromHtml(text));
                while (matcher.find()) {
                    spannedContent.setSpan(new LinkClickableSpan(matcher.group(), links.get(i).linkTypeFull, links.get(i).linkID, mContext), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // URL spans are added after the mention spans, and both can end up on the same characters.
        Matcher matcher = Patterns.WEB_URL.matcher(TextFormatting.fromHtml(text));
        while (matcher.find()) {
            spannedContent.setSpan(new LinkClickableSpan(matcher.group(), "web", "0", mContext), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannedContent;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        TopicComment topicComment = (TopicComment) data.getSerializableExtra("result");
                        // The returned comment is a deserialised copy, so it is formatted here
                        // before being shown.
                        formatComment(topicComment);
                        if (topicComment.files != null && !topicComment.files.isEmpty()) {
                            // The reverse loop with add(0) keeps the new files in their original
                            // order ahead of the older ones. Example: X, Y are added as Y then X,
                            // giving X, Y, …. allFiles goes up by one per file.
                            for (int i = topicComment.files.size() - 1; i >= 0; i--) {
                                mTask.files.add(0, topicComment.files.get(i));
                                mTask.allFiles = String.valueOf(Integer.parseInt(mTask.allFiles) + 1);
                            }
                        }
                        if (mTask.comments == null) {
                            mTask.comments = new ArrayList<>();
                        }
                        mTask.comments.add(0, topicComment);
                        if (mCommentItems == null) {
                            mCommentItems = new ArrayList<>();
                        }
                        mCommentItems.add(0, topicComment);
                        // If the list was empty at creation there is no adapter yet. It is created
                        // here with the same load-more listener used in onCreateView.
                        if (mAdapter == null) {
                            mAdapter = new DataAdapter(mRecyclerView);
                            mRecyclerView.setAdapter(mAdapter);
                            mAdapter.setOnLoadMoreListener(() -> {
                                mCommentItems.add(null);
                                mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                                loadMore();
                            });
                        }
                        if (!mCommentItems.isEmpty()) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mTxtNoComments.setVisibility(View.GONE);
                        }
                        // The new row is announced at index 0 and the list scrolls there so the
                        // new comment is visible.
                        mAdapter.notifyItemInserted(0);
                        ((TaskTabs) mContext).commentAdded();
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
                break;
            case 2:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        TopicComment topicComment = (TopicComment) data.getSerializableExtra("result");
                        formatComment(topicComment);
                        // Edit: first removes every task file linked to this comment id, walking
                        // backwards, and then prepends the edited comment's files, so the task's
                        // file list and allFiles counter match the new version.
                        if (mTask.files != null && !mTask.files.isEmpty()) {
                            for (int i = mTask.files.size() - 1; i >= 0; i--) {
                                if (mTask.files.get(i).commentID != null && mTask.files.get(i).commentID.equals(topicComment.commentID)) {
                                    mTask.files.remove(i);
                                    mTask.allFiles = String.valueOf(Integer.parseInt(mTask.allFiles) - 1);
                                }
                            }
                        }
                        if (topicComment.files != null && !topicComment.files.isEmpty()) {
                            for (int i = topicComment.files.size() - 1; i >= 0; i--) {
                                mTask.files.add(0, topicComment.files.get(i));
                                mTask.allFiles = String.valueOf(Integer.parseInt(mTask.allFiles) + 1);
                            }
                        }
                        // Replaces the comment in the task tree. A top-level match takes over the
                        // old replies list, because the returned copy is treated as not carrying
                        // them. A reply match is replaced inside its parent's replies list at the
                        // same index.
                        for (int i = 0; i < mTask.comments.size(); i++) {
                            if (mTask.comments.get(i).commentID.equals(topicComment.commentID)) {
                                topicComment.replies = mTask.comments.get(i).replies;
                                mTask.comments.remove(i);
                                mTask.comments.add(i, topicComment);
                            } else {
                                if (mTask.comments.get(i).replies != null && !mTask.comments.get(i).replies.isEmpty()) {
                                    for (int x = 0; x < mTask.comments.get(i).replies.size(); x++) {
                                        if (mTask.comments.get(i).replies.get(x).commentID.equals(topicComment.commentID)) {
                                            mTask.comments.get(i).replies.remove(x);
                                            mTask.comments.get(i).replies.add(x, topicComment);
                                        }
                                    }
                                }
                            }
                        }
                        // Replaces the display row. expanded is carried over because formatComment
                        // reset it to false, and the reply rows below the parent are still
                        // present.
                        for (int i = 0; i < mCommentItems.size(); i++) {
                            if (mCommentItems.get(i).commentID.equals(topicComment.commentID)) {
                                if (mCommentItems.get(i).expanded) {
                                    topicComment.expanded = true;
                                }
                                mCommentItems.set(i, topicComment);
                                // Only the changed row is rebound; the host's refresh call after
                                // the loop updates the rest of the task screen.
                                mAdapter.notifyItemChanged(i);
                            }
                        }
                        ((TaskTabs) mContext).refresh();
                    }
                }
                break;
        }
    }
}
