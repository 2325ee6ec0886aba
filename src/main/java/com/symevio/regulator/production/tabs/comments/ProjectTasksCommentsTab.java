/*
 * Shows the current project's task comments in a RecyclerView, as one flat list in which a
 * synthetic title row comes before each task's comments. processData walks jobs, then tasks, then
 * comments, taken from Settings.getProject(), and formatComment prepares each comment's spans,
 * date text and cell type once. Replies stay out of the list until their parent is expanded, and
 * toggleGroup then inserts or removes them directly below the parent row. Edits come back through
 * onActivityResult with request code 2 and replace the comment in both the project model and
 * mCommentItems. A confirmed delete stores mDeleteTopic and mDeleteTaskID, then deleteComment
 * posts to the server, and on success removeComment updates the model, the list, the task's count
 * and the host ProjectTabs.
 */
package com.symevio.regulator.production.tabs.comments;

import android.annotation.SuppressLint;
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

import androidx.core.content.ContextCompat;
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
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader;
import com.symevio.regulator.extra.volley.NetworkRequestManager;
import com.symevio.regulator.extra.widgetClasses.LoadingWheel;
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener;
import com.symevio.regulator.objects.Document;
import com.symevio.regulator.objects.Job;
import com.symevio.regulator.objects.Link;
import com.symevio.regulator.objects.Project;
import com.symevio.regulator.objects.Result;
import com.symevio.regulator.objects.Task;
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

public class ProjectTasksCommentsTab extends Fragment implements SlidingFragmentInterface {
    private Context mContext;
    private RecyclerView mRecyclerView;
    /**
     * Created only when the list has rows at view creation, so it stays null when the empty-state
     * text is shown instead.
     */
    private DataAdapter mAdapter;
    private RelativeLayout loaderView;
    private Project mProject;
    /**
     * Flat row list. Title rows have cellType "title" and a null commentID, reply rows are present
     * only while their parent is expanded, and a null entry is the load-more footer placeholder.
     */
    private List<TopicComment> mCommentItems;
    /**
     * Comment ID from the fragment arguments. It picks the row to scroll to and, through
     * formatComment, the row to highlight.
     */
    private String mCommentID;
    /**
     * Either "projectTaskComments" or "projectTaskCommentReply", telling whether mCommentID names
     * a top-level comment or a reply.
     */
    private String mMoveTo;
    /**
     * Task ID of the comment awaiting deletion. It is set in the confirm handler before
     * deleteComment runs, and removeComment matches on it in the model.
     */
    private String mDeleteTaskID;
    /**
     * Comment awaiting deletion. deleteComment reads its IDs for the request, and removeComment
     * matches rows by its commentID.
     */
    private TopicComment mDeleteTopic;
    private TextView mTxtNoComments;
    
    @Override
	public void onActivityResult(int requestCode, int resultcode, Intent intent) {
		// Request code 2 matches the startActivityForResult calls from the edit buttons. Cancelled
		// edits are ignored.
		if (requestCode == 2 && intent != null && resultcode == Activity.RESULT_OK) {
			// The returned comment's targetID holds its task ID, which picks the task to search.
			// The labelled break ends every loop at the first comment or reply with the same
			// commentID.
			TopicComment comment = (TopicComment) intent.getSerializableExtra("result");
			jobs:
			for (Job job : mProject.jobs) {
				for (int i = 0; (job.tasks != null) && (i < job.tasks.size()); i++) {
					if (job.tasks.get(i).taskID.equals(comment.targetID)) {
						// Each top-level comment is checked first; if it does not match, its
						// replies list is searched for the edited reply.
						for (int j = 0; j < job.tasks.get(i).comments.size(); j++) {
							if (job.tasks.get(i).comments.get(j).commentID.equals(comment.commentID)) {
								// Replacing the object in the project model keeps the edit in
								// place when processData rebuilds the list later.
								job.tasks.get(i).comments.set(j, comment);
								break jobs;
							}
							else {
								if ((job.tasks.get(i).comments.get(j).replies != null) && (!job.tasks.get(i).comments.get(j).replies.isEmpty())) {
									for (int k = 0; k < job.tasks.get(i).comments.get(j).replies.size(); k++) {
										if (job.tasks.get(i).comments.get(j).replies.get(k).commentID.equals(comment.commentID)) {
											job.tasks.get(i).comments.get(j).replies.set(k, comment);
											break jobs;
										}
									}
								}
							}
						}
					}
				}
			}
			// formatComment resets expanded to false and builds the spans and date text, unless
			// the returned object already has formatted set.
			formatComment(comment);
			// The loop does not stop at the first hit and replaces every row with this commentID.
			// Title rows are skipped because their commentID is null.
			for (int i = 0; i < mCommentItems.size(); i++) {
				if ((mCommentItems.get(i).commentID != null) && (mCommentItems.get(i).commentID.equals(comment.commentID))) {
					// The old row's expanded flag is carried over, because formatComment cleared
					// it on the new object while the reply rows are still shown below.
					if (mCommentItems.get(i).expanded) {
						comment.expanded = true;
					}
					mCommentItems.set(i, comment);
					mAdapter.notifyItemChanged(i);
				}
			}
		}
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_recycler_view, container, false);
		// The host activity is kept as the context. removeComment later casts it to ProjectTabs,
		// and the edit buttons cast it to FragmentActivity.
		mContext = getActivity();
		loaderView = rootView.findViewById(R.id.loaderView);
		mProject = Settings.getProject();
		// Arguments are optional. Without them no row is scrolled to or highlighted.
		Bundle bundle = getArguments();
		if (bundle != null) {
			mCommentID = bundle.getString("commentID");
			mMoveTo = bundle.getString("moveTo");
		}
		mRecyclerView = rootView.findViewById(R.id.recyclerView);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		mTxtNoComments = rootView.findViewById(R.id.txtNothingFound);
		mTxtNoComments.setText(getString(R.string.there_are_no_comments_yet));
		if (mProject != null) {
			// mMoveTo and mCommentID must be read before this call, because formatComment uses
			// them to set showBorder while the rows are built.
			processData();
			if (mCommentItems.isEmpty()) {
				mRecyclerView.setVisibility(View.GONE);
				mTxtNoComments.setVisibility(View.VISIBLE);
			}
			else {
				mRecyclerView.setVisibility(View.VISIBLE);
				mTxtNoComments.setVisibility(View.GONE);
				// The adapter is built after the layout manager is set, because its constructor
				// adds the scroll listener only when a LinearLayoutManager is present.
				mAdapter = new DataAdapter(mRecyclerView);
				mRecyclerView.setAdapter(mAdapter);
				// The listener appends a null placeholder that shows as the footer, then loadMore
				// removes it again in the same call and clears the loading flag.
				mAdapter.setOnLoadMoreListener(() -> {
                    mCommentItems.add(null);
                    mAdapter.notifyItemInserted(mCommentItems.size() - 1);
                    loadMore();
                });
				if (mMoveTo != null) {
					if (mMoveTo.equals("projectTaskComments")) {
						// Top-level target: the first row whose commentID matches is scrolled to.
						// Title rows have a null ID and are skipped.
						for (int i = 0; i < mCommentItems.size(); i++) {
							if ((mCommentItems.get(i).commentID != null) && (mCommentItems.get(i).commentID.equals(mCommentID))) {
								mRecyclerView.scrollToPosition(i);
								break;
							}
						}
					}
					else {
						// Reply target: replies are not rows yet, so each comment's replies list
						// is searched instead.
						if (mMoveTo.equals("projectTaskCommentReply")) {
							for (int i = 0; i < mCommentItems.size(); i++) {
								if ((mCommentItems.get(i).replies != null) && (!mCommentItems.get(i).replies.isEmpty())) {
									// j starts at 1 so that i + j is the row the reply takes once
									// it is expanded. For example, with the parent at row 4, the
									// reply at index 1 (j = 2) lands at row 6.
									for (int j = 1; j <= mCommentItems.get(i).replies.size(); j++) {
										if (mCommentItems.get(i).replies.get(j - 1).commentID.equals(mCommentID)) {
											// toggleGroup reads expanded before it is flipped.
											// Because formatComment left it false, the replies are
											// inserted; flipping first would make toggleGroup
											// remove rows instead.
											mAdapter.toggleGroup(mCommentItems.get(i), i);
											mCommentItems.get(i).expanded = !mCommentItems.get(i).expanded;
											mRecyclerView.scrollToPosition(i + j);
											// Setting i past the end stops the outer loop once the
											// inner break has run.
											i = mCommentItems.size();
											break;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		else {
			// With no project available, the empty-state text is shown and no adapter is created.
			mRecyclerView.setVisibility(View.GONE);
			mTxtNoComments.setVisibility(View.VISIBLE);
		}
		return rootView;
	}
    
    @Override
	public void fragmentBecameVisible(Context context) {
		// Hides the option button on the host action bar each time this tab becomes visible, but
		// only when the host is ProjectTabs.
		if (context instanceof ProjectTabs) {
			((ProjectTabs) context).mCustomActionBar.setOptionBtnGone();
		}
	}
    
    /**
     * Rebuilds mCommentItems from scratch. Only tasks with a non-empty comments list get a title
     * row, and their comments follow it in model order.
     */
    private void processData() {
		mCommentItems = new ArrayList<TopicComment>();
		for (Job job : mProject.jobs) {
			if ((job.tasks != null) && (!job.tasks.isEmpty())) {
				for (Task task : job.tasks) {
					if ((task.comments != null) && (!task.comments.isEmpty())) {
						// Title rows are plain TopicComment objects that carry only cellType and
						// the task, which holds the name and the allComments count shown in the
						// header.
						TopicComment title_comment = new TopicComment();
						title_comment.cellType = "title";
						title_comment.commentTask = task;
						mCommentItems.add(title_comment);
						for (TopicComment comment : task.comments) {
							// The task link is what the title count update, the edit intent and
							// the delete request parameters read later.
							comment.commentTask = task;
							// A null files list is treated as empty. Each attachment gets a path
							// built from the task's projectID and taskID.
							for (Document file : (comment.files != null) ? comment.files : new ArrayList<Document>()) {
								file.path = "production/project/" + task.projectID + "/" + "tasks" + '/' + task.taskID + '/' + "comments";
							}
							// formatComment replaces a null replies list with an empty one, which
							// the reply loop below relies on.
							formatComment(comment);
							for (TopicComment reply : comment.replies) {
								reply.commentTask = task;
								formatComment(reply);
							}
							// Only the top-level comment is added. Its replies are formatted now
							// but enter the list only when toggleGroup expands them.
							mCommentItems.add(comment);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Removes the trailing null placeholder. After the removal the new size equals the removed
	 * row's old index, e.g. 12 rows with the placeholder at 11 leave size 11, and row 11 is
	 * reported as removed.
	 */
	private void loadMore() {
		mCommentItems.remove(mCommentItems.size() - 1);
		mAdapter.notifyItemRemoved(mCommentItems.size());
		// Clearing the adapter's loading flag lets the scroll listener fire again.
		mAdapter.setLoaded();
	}
	
	/**
	 * Posts the delete for mDeleteTopic, which must already be set and carry its commentTask. The
	 * loader stays visible until the callback runs.
	 */
	private void deleteComment() {
		loaderView.setVisibility(View.VISIBLE);
		JSONObject params = new JSONObject();
		try {
			params.put("commentId", mDeleteTopic.commentID);
			params.put("projectId", mProject.projectID);
			// referenceId and targetId are both sent as the task ID.
			params.put("referenceId", mDeleteTopic.commentTask.taskID);
			params.put("section", "production");
			params.put("targetId", mDeleteTopic.commentTask.taskID);
		}
		catch (Exception e) {
			// A failed put is only logged, and the request is still sent with the fields added so
			// far.
			e.printStackTrace();
		}
		// The callback returns Unit.INSTANCE because the Kotlin request manager expects a function
		// returning Unit.
		NetworkRequestManager.Companion.getInstance(mContext).jsonObjectRequest(Request.Method.POST, "global/comments/delete", params, response -> {
            // A null response shows the error dialog, but only while the fragment is attached,
            // since getString and the dialog need it.
            if (response == null) {
                if (isAdded()) {
                    final CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
                loaderView.setVisibility(View.GONE);
                return Unit.INSTANCE;
            }
            // Gson maps the body to Result, whose success field is a string compared with "true".
            Result result = new Gson().fromJson(response.toString(), Result.class);
            if (result != null) {
                if (result.success.equals("true")) {
                    // The local model and list change only after the server reports success.
                    removeComment();
                }
                else {
                    if (isAdded()) {
                        final CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                        customDialog.setBtnOption1(customDialog.simpleDismiss());
                    }
                }
            }
            else {
                if (isAdded()) {
                    final CustomDialog customDialog = new CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error));
                    customDialog.setBtnOption1(customDialog.simpleDismiss());
                }
            }
            // The loader is hidden on every path through the callback.
            loaderView.setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
	}
	
	/**
	 * Removes the deleted comment first from the project model, matched by mDeleteTaskID and
	 * mDeleteTopic's commentID, and then from the visible rows.
	 */
	private void removeComment() {
		jobs:
		for (Job job : mProject.jobs) {
			for (int i = 0; (job.tasks != null) && (i < job.tasks.size()); i++) {
				if (job.tasks.get(i).taskID.equals(mDeleteTaskID)) {
					// The labelled break leaves both for-each loops right after remove, so the
					// iterator is never advanced over the changed list.
					for (TopicComment comment : job.tasks.get(i).comments) {
						if (comment.commentID.equals(mDeleteTopic.commentID)) {
							job.tasks.get(i).comments.remove(comment);
							break jobs;
						}
						else {
							if ((comment.replies != null) && (!comment.replies.isEmpty())) {
								for (TopicComment reply : comment.replies) {
									if (reply.commentID.equals(mDeleteTopic.commentID)) {
										comment.replies.remove(reply);
										break jobs;
									}
								}
							}
						}
					}
				}
			}
		}
		// The removed comment is located in the visible rows by commentID. Title rows have a null
		// ID and are skipped.
		for (int i = 0; i < mCommentItems.size(); i++) {
			if ((mCommentItems.get(i).commentID != null) && (mCommentItems.get(i).commentID.equals(mDeleteTopic.commentID))) {
				// An expanded comment is collapsed first, which removes its reply rows below i so
				// that i still points at the comment itself.
				if (mCommentItems.get(i).expanded) {
					mAdapter.toggleGroup(mCommentItems.get(i), i);
				}
				// For a reply, the parent row with commentID equal to replyTo is refreshed,
				// because it shares its replies list with the model entry edited above and its
				// reply count has dropped.
				if ((mCommentItems.get(i).replyTo != null) && (!mCommentItems.get(i).replyTo.equals("")) && (!mCommentItems.get(i).replyTo.equals("0"))) {
					for (int j = 0; j < mCommentItems.size(); j++) {
						if (mCommentItems.get(j).commentID.equals(mCommentItems.get(i).replyTo)) {
							mCommentItems.remove(i);
							mAdapter.notifyItemRemoved(i);
							mAdapter.notifyItemChanged(j);
							break;
						}
					}
				}
				else {
					mCommentItems.remove(i);
					mAdapter.notifyItemRemoved(i);
				}
				// update the comment count of the task title above the removed comment
				int startIndex = i - 1;
				// Walks upward from the removed row to the nearest title row, which is the header
				// of the same task.
				while (startIndex >= 0) {
					if ((mCommentItems.get(startIndex).cellType != null) && (mCommentItems.get(startIndex).cellType.equals("title"))) {
						// allComments is kept as a string and decremented, e.g. "3" becomes "2".
						// When it reaches "0" the title row is removed; otherwise it is rebound to
						// show the new count.
						mCommentItems.get(startIndex).commentTask.allComments = String.valueOf(Integer.parseInt(mCommentItems.get(startIndex).commentTask.allComments) - 1);
						if (mCommentItems.get(startIndex).commentTask.allComments.equals("0")) {
							mCommentItems.remove(startIndex);
							mAdapter.notifyItemRemoved(startIndex);
						}
						else {
							mAdapter.notifyItemChanged(startIndex);
						}
						break;
					}
					startIndex--;
				}
			}
		}
		((ProjectTabs) mContext).commentRemoved();
		((ProjectTabs) mContext).taskCommentRemoved();
		// Before this check the host is told of the removal through commentRemoved and
		// taskCommentRemoved, which needs mContext to be a ProjectTabs. The list or the empty text
		// is then shown depending on whether any rows remain.
		if (mCommentItems.isEmpty()) {
			mRecyclerView.setVisibility(View.GONE);
			mTxtNoComments.setVisibility(View.VISIBLE);
		}
		else {
			mRecyclerView.setVisibility(View.VISIBLE);
			mTxtNoComments.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Converts the HTML text once into a SpannableString, then adds a LinkClickableSpan over each
	 * mention name and each web URL. mentionLinks must be non-null, and sorting it changes the
	 * caller's list.
	 */
	private SpannableString LinkSpanHtml(String text, List<Link> mentionLinks) {
        final SpannableString spannableString = new SpannableString(TextFormatting.fromHtml(text));
        if (!mentionLinks.isEmpty()) {
            // CustomComparator orders mentions longest name first, so longer names get their spans
            // before any shorter name they contain.
            mentionLinks.sort(new CustomComparator());
            for (int i = 0; i < mentionLinks.size(); i++) {
                // Pattern.quote makes the mention name match literally, so regex characters in a
                // name are treated as plain text.
                final Pattern pattern = Pattern.compile(Pattern.quote(mentionLinks.get(i).linkName));
                // Matching runs on the same fromHtml output as the spannable, so match offsets
                // line up with the spanned text.
                final Matcher finder = pattern.matcher(TextFormatting.fromHtml(text));
                while (finder.find()) {
                    spannableString.setSpan(new LinkClickableSpan(finder.group(), mentionLinks.get(i).linkTypeFull, mentionLinks.get(i).linkID, mContext), finder.start(), finder.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // URLs found by the platform WEB_URL pattern get link type "web" and ID "0".
        final java.util.regex.Matcher m = Patterns.WEB_URL.matcher(TextFormatting.fromHtml(text));
        while (m.find()) {
            spannableString.setSpan(new LinkClickableSpan(m.group(), "web", "0", mContext), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
	
	/**
	 * Runs once per object, guarded by formatted. It resets expanded, builds spans and date text,
	 * and picks cellType; the quote is prepared too, without a guard of its own.
	 */
	private void formatComment(TopicComment comment) {
        if (!comment.formatted) {
            comment.expanded = false;
            comment.commentText = TextFormatting.clearText(comment.commentText);
            comment.spannedCommentText = LinkSpanHtml(comment.commentText, comment.mentionLinks);
            if (comment.replies == null) {
                comment.replies = new ArrayList<>();
            }
            // The timestamp is in seconds and is scaled to milliseconds. A comment 3 hours old
            // gets relative text from getTimeAgo, while one 2 days old gets "kk:mm  dd/MM/yyyy",
            // where kk is the hour from 1 to 24.
            long comment_time = Long.parseLong(comment.timestamp) * 1000L;
            if ((System.currentTimeMillis() - comment_time) <= DateUtils.DAY_IN_MILLIS) {
                comment.formattedDate = CustomDateFormat.getTimeAgo(comment_time, mContext);
            }
            else {
                comment.formattedDate = DateFormat.format("kk:mm  dd/MM/yyyy", comment_time).toString();
            }
            // The quoted comment gets the same text cleanup, link spans and date rule as the
            // comment.
            if (comment.quote != null) {
                comment.quote.commentText = TextFormatting.clearText(comment.quote.commentText);
                comment.quote.spannedCommentText = LinkSpanHtml(comment.quote.commentText, comment.quote.mentionLinks);
                long quote_time = Long.parseLong(comment.quote.timestamp) * 1000L;
                if ((System.currentTimeMillis() - quote_time) <= DateUtils.DAY_IN_MILLIS) {
                    comment.quote.formattedDate = CustomDateFormat.getTimeAgo(quote_time, mContext);
                }
                else {
                    comment.quote.formattedDate = DateFormat.format("kk:mm  dd/MM/yyyy", quote_time).toString();
                }
            }
            // A replyTo that is null, empty or "0" marks a top-level comment; any other value
            // makes the row a reply.
            if ((comment.replyTo != null) && (!comment.replyTo.equals("")) && (!comment.replyTo.equals("0"))) {
                comment.cellType = "reply";
                // showBorder is set only when mMoveTo names the same kind of row, so a reply with
                // a matching ID is not highlighted for "projectTaskComments".
                if (mMoveTo != null) {
                    if (mMoveTo.equals("projectTaskCommentReply")) {
                        if (comment.commentID.equals(mCommentID)) { comment.showBorder = true; }
                    }
                }
            }
            else {
            	comment.cellType = "comment";
            	if (mMoveTo != null) {
            		if (mMoveTo.equals("projectTaskComments")) {
                		if (comment.commentID.equals(mCommentID)) { comment.showBorder = true; }
                	}
            	}
            }
            comment.formatted = true;
        }
    }
	
	/**
	 * Sums the measured height of every row plus the dividers between them, so a nested ListView
	 * can show all of its rows inside a recycler cell. For example, 3 rows of 80 px with a 2 px
	 * divider give 240 + 4 = 244. It is called only for non-empty lists.
	 */
	private static int getItemHeightOfListView(ListView listView) {
    	listView.requestLayout();
        ListAdapter adapter = listView.getAdapter();
        int item_count = adapter.getCount();
        int totalHeight = 0;

        for (int i = 0; i < item_count; i++) {
            // Passing a null convertView makes the adapter inflate a fresh row for each
            // measurement.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        return totalHeight + (listView.getDividerHeight() * (item_count - 1));
    }
	
	private static class CustomComparator implements Comparator<Link> {
        @Override
        public int compare(Link mention1, Link mention2) {
            // Sorts by descending name length. For example, a 7-character name comes before a
            // 3-character one, and equal lengths compare as 0.
            return mention2.linkName.length() - mention1.linkName.length();
        }
    }
    
    /**
     * Caches the views of one attachment row in its tag, so recycled rows skip the findViewById
     * lookups.
     */
    private static class ViewHolder {
    	ImageView imgAttachment;
    	TextView txtTitle;
    	LinearLayout frameContent;
    }
	
	/**
	 * Lists one row per attachment Document, with a thumbnail, the name and the formatted size. It
	 * reads the list it was given and does not copy it.
	 */
	private class CommentAttachmentListAdapter extends BaseAdapter {
        private final List<Document> commentAttachments;
        private final LayoutInflater mInflater;

        private CommentAttachmentListAdapter(List<Document> comment_attachments) {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.commentAttachments = comment_attachments;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return commentAttachments.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Document. getView reads commentAttachments
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.cell_topic_comments_comment_attachment, parent, false);
                holder.imgAttachment = convertView.findViewById(R.id.imgAttachment);
                holder.txtTitle = convertView.findViewById(R.id.txtTitle);
                holder.frameContent = convertView.findViewById(R.id.frameContent);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Document file = commentAttachments.get(position);
            // The spinner is looked up on every bind because ViewHolder does not cache it, and it
            // restarts spinning each time.
            final LoadingWheel spinner = convertView.findViewById(R.id.spinner);
            spinner.setBarColor(Settings.getThemeColor(mContext));
            spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
            spinner.spin();
            // An empty tKey shows the no_image drawable and hides the spinner. Otherwise
            // S3FileDownloader loads the image and is given the spinner.
            final String key = file.tKey();
            if (key.equals("")) {
                holder.imgAttachment.setImageResource(R.drawable.no_image);
                spinner.setVisibility(View.INVISIBLE);
            }
            else {
                S3FileDownloader.setImage(key, mContext, spinner, holder.imgAttachment);
            }
            // Tapping a thumbnail opens the image slider on this file, with a new ArrayList copy
            // of the attachment list.
            holder.imgAttachment.setOnClickListener(v -> CustomFileHandler.openImageSlider(file, new ArrayList<Document>(commentAttachments), mContext));
            // size must be a numeric string. It goes through Formatter.formatFileSize into a title
            // such as "name (size)".
            String attachment_title = file.name + " (" + Formatter.formatFileSize(Long.parseLong(file.size)) + ')';
            holder.txtTitle.setText(attachment_title);
            return convertView;
        }
    }
	
	/**
	 * Binds four row kinds: comment, reply, task title, and type 0 for the null load-more
	 * placeholder. Its scroll listener triggers load-more near the end of the list.
	 */
	private class DataAdapter extends RecyclerView.Adapter {
        private OnLoadMoreListener onLoadMoreListener;
        /**
         * Blocks further load-more triggers until setLoaded clears it.
         */
        private boolean loading;
        private int totalItemCount, lastVisibleItem;
        /**
         * Row types 1 to 3 follow cellType. Type 0, from getItemViewType, marks the null footer
         * row.
         */
        private final int VIEW_COMMENT = 1;
        private final int VIEW_COMMENT_REPLY = 2;
        private final int VIEW_TITLE = 3;

        private DataAdapter(RecyclerView recyclerView) {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = linearLayoutManager.getItemCount();
                        // The +1 turns the last visible index into a count. With 15 rows and index
                        // 14 visible, both are 15 and the trigger fires; lists of 10 rows or fewer
                        // never trigger.
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition() + 1;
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
        
        @Override
        public int getItemViewType(int position) {
            int viewType = 0;
            // Non-null rows must have cellType set, which processData, formatComment and
            // toggleGroup do. A null row yields 0.
            if (mCommentItems.get(position) == null) {
                viewType = 0;
            }
            else if (mCommentItems.get(position).cellType.equals("comment")) {
                viewType = VIEW_COMMENT;
            }
            else if (mCommentItems.get(position).cellType.equals("reply")) {
                viewType = VIEW_COMMENT_REPLY;
            }
            else if (mCommentItems.get(position).cellType.equals("title")) {
                viewType = VIEW_TITLE;
            }
            return viewType;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            View view;
            // Each type inflates its own layout and holder. Any other value, including 0, gets the
            // load-more footer.
            if (viewType == VIEW_COMMENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_comment, parent, false);
                holder = new CellHolders.CommentViewHolder(view);
            }
            else {
            	if (viewType == VIEW_COMMENT_REPLY) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_topic_comments_reply, parent, false);
                    holder = new CellHolders.CommentReplyViewHolder(view);
                }
                else {
                	if (viewType == VIEW_TITLE) {
                		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_universal_item_title_6, parent, false);
                		holder = new CellHolders.CommentTitleViewHolder(view);
                	}
                	else {
                		// The footer holder's progress bar is themed and set indeterminate in
                		// onBindViewHolder.
                		view = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_more_footer, parent, false);
                		holder = new CellHolders.ProgressViewHolder(view);
                	}
                }
            }
            return holder;
        }
        
        @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        	if (holder instanceof CellHolders.CommentTitleViewHolder) {
                // The title reads "Task: <name> (<allComments>)", with the name passed through
                // fromHtml and the theme color as background.
                final TopicComment group = mCommentItems.get(position);
                ((CellHolders.CommentTitleViewHolder) holder).txtTitle.setText(getString(R.string.task) + ": " + TextFormatting.fromHtml(group.commentTask.name) + " (" + group.commentTask.allComments + ")");
                ((CellHolders.CommentTitleViewHolder) holder).txtTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                ((CellHolders.CommentTitleViewHolder) holder).txtTitle.setBackgroundColor(Settings.getThemeColor(mContext));
            }
        	else {
        		if (holder instanceof CellHolders.CommentViewHolder) {
            		final TopicComment item = mCommentItems.get(position);
            		// The background is set on both branches because holders are recycled, so a
            		// highlight would otherwise carry over to other rows.
            		if (item.showBorder) {
            			((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
            		}
            		else {
            			((CellHolders.CommentViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
            		}
                    ((CellHolders.CommentViewHolder) holder).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                    ((CellHolders.CommentViewHolder) holder).swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));
                    ((CellHolders.CommentViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(mContext));
                    ((CellHolders.CommentViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                    ((CellHolders.CommentViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                    ((CellHolders.CommentViewHolder) holder).spinner.spin();
                    // When stockAvatar is "0", the avatar comes through S3FileDownloader with
                    // avatarKey. Otherwise GlideLoader loads stockAvatarUrlString, and both are
                    // given the spinner.
                    if (item.author.stockAvatar.equals("0")) {
                        S3FileDownloader.setImage(item.author.avatarKey(),  mContext, ((CellHolders.CommentViewHolder) holder).spinner, ((CellHolders.CommentViewHolder) holder).imgAvatar);
                    }
                    else {
                    	GlideLoader.setImage(mContext, ((CellHolders.CommentViewHolder) holder).spinner, item.author.stockAvatarUrlString(), ((CellHolders.CommentViewHolder) holder).imgAvatar);
                    }
                    String comment_index = "#" + item.commentIndex;
                    ((CellHolders.CommentViewHolder) holder).txtID.setText(comment_index);
                    ((CellHolders.CommentViewHolder) holder).txtFullName.setText(item.author.firstName + ' ' + item.author.lastName);
                    ((CellHolders.CommentViewHolder) holder).txtDate.setText(item.formattedDate);
                    // The quote frame is shown only when a quote exists and is hidden otherwise,
                    // so recycled rows do not keep an old quote.
                    if (item.quote != null) {
                    	String quote_comment_index = "#" + item.quote.commentIndex;
                        ((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentViewHolder) holder).txtQuoteID.setText(quote_comment_index);
                        ((CellHolders.CommentViewHolder) holder).txtQuoteAuthor.setText(item.quote.author.firstName + ' ' + item.quote.author.lastName);
                        ((CellHolders.CommentViewHolder) holder).txtQuoteDate.setText(item.quote.formattedDate);
                        ((CellHolders.CommentViewHolder) holder).txtQuoteText.setText(item.quote.spannedCommentText);
                        ((CellHolders.CommentViewHolder) holder).txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    else {
                    	((CellHolders.CommentViewHolder) holder).frameQuote.setVisibility(View.GONE);
                    }
                    ((CellHolders.CommentViewHolder) holder).txtText.setText(item.spannedCommentText);
                    ((CellHolders.CommentViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());
                    // Attachments use a nested ListView whose height is set to the summed row
                    // height, so every attachment shows without inner scrolling.
                    if ((item.files != null) && (!item.files.isEmpty())) {
                    	((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.VISIBLE);
                    	((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(item.files));
                    	((CellHolders.CommentViewHolder) holder).lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(((CellHolders.CommentViewHolder) holder).lvCommentAttachments);
                    }
                    else {
                    	((CellHolders.CommentViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);
                    }
                    // The replies button shows the reply count, and its label follows expanded. It
                    // is hidden when there are no replies.
                    if ((item.replies != null) && (!item.replies.isEmpty())) {
                    	((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.VISIBLE);
                    	((CellHolders.CommentViewHolder) holder).btnReplies.setTextColor(Settings.getThemeColor(mContext));
                        // Label choice: a collapsed comment offers show_replies, an expanded one
                        // hide_replies.
                        if (!item.expanded) {
                        	((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.show_replies) + " (" + item.replies.size() + ')');
                        }
                        else {
                        	((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.hide_replies) + " (" + item.replies.size() + ')');
                        }
                    }
                    else {
                    	((CellHolders.CommentViewHolder) holder).btnReplies.setVisibility(View.GONE);
                    }
                    ((CellHolders.CommentViewHolder) holder).btnReplies.setOnClickListener(v -> {
                        // getLayoutPosition is read at click time because rows above may have
                        // shifted since binding. toggleGroup runs before expanded flips, since it
                        // decides from the old value.
                        if (item.expanded) {
                            toggleGroup(item, holder.getLayoutPosition());
                            item.expanded = !item.expanded;
                            ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.show_replies) + " (" + item.replies.size() + ')');
                        }
                        else {
                            toggleGroup(item, holder.getLayoutPosition());
                            item.expanded = !item.expanded;
                            ((CellHolders.CommentViewHolder) holder).btnReplies.setText(getString(R.string.hide_replies) + " (" + item.replies.size() + ')');
                        }
                    });
                    ((CellHolders.CommentViewHolder) holder).tableRow.setVisibility(View.GONE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setColorFilter(Color.WHITE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnEdit.setOnClickListener(v -> {
                        // Opens ProjectCommentsActions to edit this comment as a task comment.
                        // Request code 2 routes the result to onActivityResult.
                        final Intent intent = new Intent(mContext, ProjectCommentsActions.class);
                        intent.putExtra("comment", item);
                        intent.putExtra("actionType", "edit");
                        intent.putExtra("type", "task");
                        // The task is read from the row at click time, which is the same comment
                        // object bound here.
                        intent.putExtra("task", mCommentItems.get(holder.getLayoutPosition()).commentTask);
                        startActivityForResult(intent, 2);
                        ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                    });
                    ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setColorFilter(Color.WHITE);
                    ((CellHolders.CommentViewHolder) holder).swipeBtnDelete.setOnClickListener(v -> {
                        // The prompt quotes the comment text. Anything over 111 characters is cut
                        // to its first 110 plus ..."?, so a 150-character string keeps 110;
                        // shorter strings just get a closing "?.
                        String delete_string = getString(R.string.delete_comment) + ": \"" + item.commentText;
                        if (delete_string.length() > 111) {
                            delete_string = delete_string.substring(0, 110) + "...\"?\n";
                        }
                        else {
                            delete_string = delete_string + "\"?\n";
                        }
                        if (isAdded()) {
                            final CustomDialog customDialog = new CustomDialog(mContext, 0, getString(R.string.delete_comment), delete_string);
                            customDialog.setBtnTitle1(getString(R.string.yes));
                            customDialog.setBtnOption1(v1 -> {
                                customDialog.dismissDialog();
                                // Both fields must be set before deleteComment. The request reads
                                // mDeleteTopic, and removeComment later matches on mDeleteTaskID.
                                mDeleteTopic = item;
                                mDeleteTaskID = mCommentItems.get(holder.getLayoutPosition()).commentTask.taskID;
                                deleteComment();
                            });
                            customDialog.setBtnTitle2(getString(R.string.no));
                            customDialog.setBtnOption2(customDialog.simpleDismiss());
                        }
                    });
            	}
            	else {
            		// Reply rows bind like comment rows, but they drag from the right edge, have
            		// no replies button, and hide the solution and quote swipe buttons.
            		if (holder instanceof CellHolders.CommentReplyViewHolder) {
                		final TopicComment item = mCommentItems.get(position);
                		// The background is set on both branches so the highlight of a recycled
                		// row does not carry over.
                		if (item.showBorder) {
                			((CellHolders.CommentReplyViewHolder) holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext));
                		}
                		else {
                			((CellHolders.CommentReplyViewHolder) holder).linearLayout2.setBackgroundColor(Color.WHITE);
                		}
                		((CellHolders.CommentReplyViewHolder) holder).swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext));
                        ((CellHolders.CommentReplyViewHolder) holder).spinner.setBarColor(Settings.getThemeColor(mContext));
                        ((CellHolders.CommentReplyViewHolder) holder).spinner.setRimColor(Settings.getThemeAlphaColor(mContext));
                        ((CellHolders.CommentReplyViewHolder) holder).spinner.setVisibility(View.VISIBLE);
                        ((CellHolders.CommentReplyViewHolder) holder).spinner.spin();
                        // Same avatar choice as comment rows: S3 key when stockAvatar is "0",
                        // otherwise the stock URL through Glide.
                        if (item.author.stockAvatar.equals("0")) {
                        	S3FileDownloader.setImage(item.author.avatarKey(),  mContext, ((CellHolders.CommentReplyViewHolder) holder).spinner, ((CellHolders.CommentReplyViewHolder) holder).imgAvatar);
                        }
                        else {
                        	GlideLoader.setImage(mContext, ((CellHolders.CommentReplyViewHolder) holder).spinner, item.author.stockAvatarUrlString(), ((CellHolders.CommentReplyViewHolder) holder).imgAvatar);
                        }
                        final String comment_index = "#" + item.commentIndex;
                        ((CellHolders.CommentReplyViewHolder) holder).txtID.setText(comment_index);
                        ((CellHolders.CommentReplyViewHolder) holder).txtFullName.setText(item.author.firstName + ' ' + item.author.lastName);
                        ((CellHolders.CommentReplyViewHolder) holder).txtDate.setText(item.formattedDate);
                        // The quote frame is shown only when the reply quotes a comment.
                        if (item.quote != null) {
                        	final String quote_comment_index = "#" + item.quote.commentIndex;
                        	((CellHolders.CommentReplyViewHolder) holder).frameQuote.setVisibility(View.VISIBLE);
                        	((CellHolders.CommentReplyViewHolder) holder).txtQuoteID.setText(quote_comment_index);
                        	((CellHolders.CommentReplyViewHolder) holder).txtQuoteAuthor.setText(item.quote.author.firstName + ' ' + item.quote.author.lastName);
                        	((CellHolders.CommentReplyViewHolder) holder).txtQuoteDate.setText(item.quote.formattedDate);
                        	((CellHolders.CommentReplyViewHolder) holder).txtQuoteText.setText(item.quote.spannedCommentText);
                        	((CellHolders.CommentReplyViewHolder) holder).txtQuoteText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                        else {
                        	((CellHolders.CommentReplyViewHolder) holder).frameQuote.setVisibility(View.GONE);
                        }
                        ((CellHolders.CommentReplyViewHolder) holder).txtText.setText(item.spannedCommentText);
                        ((CellHolders.CommentReplyViewHolder) holder).txtText.setMovementMethod(LinkMovementMethod.getInstance());
                        // Reply attachments use the same nested ListView sizing as comment rows.
                        if ((item.files != null) && (!item.files.isEmpty())) {
                            ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.setVisibility(View.VISIBLE);
                            ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.setAdapter(new CommentAttachmentListAdapter(item.files));
                            ((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.getLayoutParams().height = getItemHeightOfListView(((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments);
                        }
                        else {
                        	((CellHolders.CommentReplyViewHolder) holder).lvCommentAttachments.setVisibility(View.GONE);
                        }
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnSetSolution.setVisibility(View.GONE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setColorFilter(Color.WHITE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnEdit.setOnClickListener(new View.OnClickListener() {
                            // Same edit flow as the comment row. The reply goes to
                            // ProjectCommentsActions, and request code 2 routes the result back to
                            // onActivityResult.
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, ProjectCommentsActions.class);
                                intent.putExtra("comment", item);
                                intent.putExtra("actionType", "edit");
                                intent.putExtra("type", "task");
                                // The task is taken from the reply's current row. toggleGroup
                                // inserted the same object, so its commentTask was set in
                                // processData.
                                intent.putExtra("task", mCommentItems.get(holder.getLayoutPosition()).commentTask);
                                startActivityForResult(intent, 2);
                                ((FragmentActivity) mContext).overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right);
                            }
                        });
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnQuote.setVisibility(View.GONE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setColorFilter(Color.WHITE);
                        ((CellHolders.CommentReplyViewHolder) holder).swipeBtnDelete.setOnClickListener(v -> {
                            // Same truncation rule as comment rows: over 111 characters keeps the
                            // first 110 plus ..."?.
                            String delete_string = getString(R.string.delete_comment) + ": \"" + item.commentText;
                            if (delete_string.length() > 111) {
                                delete_string = delete_string.substring(0, 110) + "...\"?\n";
                            }
                            else {
                                delete_string = delete_string + "\"?\n";
                            }
                            if (isAdded()) {
                                final CustomDialog customDialog = new CustomDialog(mContext, 0, getString(R.string.delete_comment), delete_string);
                                customDialog.setBtnTitle1(getString(R.string.yes));
                                customDialog.setBtnOption1(v1 -> {
                                    customDialog.dismissDialog();
                                    mDeleteTopic = item;
                                    mDeleteTaskID = mCommentItems.get(holder.getLayoutPosition()).commentTask.taskID;
                                    deleteComment();
                                });
                                customDialog.setBtnTitle2(getString(R.string.no));
                                customDialog.setBtnOption2(customDialog.simpleDismiss());
                            }
                        });
                	}
                	else {
                		((CellHolders.ProgressViewHolder) holder).progressBar.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext));
                        ((CellHolders.ProgressViewHolder) holder).progressBar.setSmoothProgressDrawableStrokeWidth(15);
                        ((CellHolders.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                	}
                }
        	}
        }
        
        /**
         * Called from loadMore so the scroll listener can fire again.
         */
        private void setLoaded() {
            loading = false;
        }

        @Override
        public int getItemCount() {
            // The count covers title rows, expanded reply rows and any footer placeholder, not
            // only comments.
            return mCommentItems.size();
        }
        
        /**
         * The fragment sets the listener right after creating the adapter. A null listener still
         * lets the loading flag be set.
         */
        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }
        
        // inserts or removes the replies of a comment directly below its position
        private void toggleGroup(TopicComment comment, int position) {
            // Collects the replies and forces cellType to "reply" so getItemViewType picks the
            // reply layout even for unformatted objects.
            List<TopicComment> children = new ArrayList<>();
            if ((comment.replies != null) && (!comment.replies.isEmpty())) {
                for (TopicComment reply : comment.replies) {
                    reply.cellType = "reply";
                    children.add(reply);
                }
            }
            // The caller flips expanded only after this call, so true here means the replies are
            // visible and must be removed.
            if (comment.expanded) {
                for (int i = 0; i < children.size(); i++) {
                    // Removing at position + 1 once per reply works because each removal shifts
                    // the next reply up. With the parent at 4 and replies at 5 to 7, row 5 is
                    // removed three times.
                    mCommentItems.remove(position + 1);
                    mAdapter.notifyItemRemoved(position + 1);
                }
            }
            else {
                // Inserting in reverse at position + 1 keeps the model order. Replies A, B and C
                // are inserted as C, then B, then A, ending at rows 5, 6 and 7.
                for (int i = children.size() - 1; i > -1; i--) {
                    mCommentItems.add(position + 1, children.get(i));
                    mAdapter.notifyItemInserted(position + 1);
                }
            }
        }
    }

}
