package com.symevio.regulator.discussions.discussionComments

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.TopicComment
import com.google.gson.Gson

/**
 * Activity that lists a discussion topic's comments and fetches further pages from the server as
 * the list is scrolled.
 */
class DiscussionComments : FragmentActivity() {
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: DataAdapter? = null
    private var mCommentItems: ArrayList<HashMap<String, Any?>?>? = null

    private var loader = false
    private var noComments = false

    private var mTopicId: String? = null

    private var mFirstCommentId: String? = null

    private var mTopicCommentMain: TopicCommentMappingObject? = null

    private var mTopic: DiscussionTopic? = null
    private var mSortFilter: FilterGroup? = null

    private lateinit var mContext: Context

    private val requestManager = NetworkRequestManager.getInstance(this)

    /**
     * Shows a progress row, then requests the comments posted after the last one held, sorted by
     * mSortFilter. Each new comment is added as a "comment" row, and a matching comment or reply
     * is marked for highlighting.
     */
    private fun loadMore() {
        // For showing the progress bar
        if (!loader) {
            // A null entry is the progress-bar row. The loader flag keeps only one in the list
            // while a page is loading.
            mCommentItems!!.add(null)
            mAdapter!!.notifyItemInserted(mCommentItems!!.size - 1)
            loader = true
        }

        val url: String

        val uriBuilder = Uri.Builder()
        uriBuilder.path("global/more-comments")
        uriBuilder.appendQueryParameter("appComments", "1")
        // The last comment already held in mTopic is the paging cursor, so mTopic.comments must be
        // non-empty here or this index is -1 and throws.
        uriBuilder.appendQueryParameter("lastCommentDate", mTopic!!.comments[mTopic!!.comments.size-1].createdAt)
        uriBuilder.appendQueryParameter("order", mSortFilter!!.value)
        uriBuilder.appendQueryParameter("readOnlyMode", "1")
        uriBuilder.appendQueryParameter("referenceId", mTopicId)
        uriBuilder.appendQueryParameter("section", "discussions")
        uriBuilder.appendQueryParameter("targetId", mTopicId)
        // Uri.Builder encodes each query value, so dates and sort values with spaces or symbols
        // are sent intact.
        url = uriBuilder.build().toString()

        requestManager.jsonObjectRequest(Request.Method.GET, url, null) { response ->
                    val gson = Gson()
                    mTopicCommentMain = gson.fromJson(response.toString(), TopicCommentMappingObject::class.java)

                    // On a null parse this returns early, so the progress placeholder stays in the
                    // list and loader stays true.
                    if (mTopicCommentMain == null) {
                        val customDialog = CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error))
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                        return@jsonObjectRequest
                    }

                    // Only the exact text "false" takes this branch; any other value, or null,
                    // leaves the listener as it was.
                    if (mTopicCommentMain!!.hasMore == "false") {
                        mAdapter!!.setOnLoadMoreListener { loadMore() }
                    }


                    // New comments are appended to mTopic so the next call's lastCommentDate comes
                    // from the last comment of this page.
                    mTopic!!.comments.addAll(mTopicCommentMain!!.payload!!.comments)


                    val lastVisibleItem = mAdapter!!.lastVisibleItem
                    // Both values are read before the placeholder row is removed, so the size
                    // compared here still counts that row.
                    val isLastItem = (mAdapter!!.lastVisibleItem == mCommentItems!!.size)

                    if (loader) {
                        // Once the placeholder is removed, size equals its old position. With 10
                        // comments plus the placeholder, it is removed at 10 and size drops back
                        // to 10.
                        mCommentItems!!.removeAt(mCommentItems!!.size - 1)
                        mAdapter!!.notifyItemRemoved(mCommentItems!!.size)
                        loader = false
                    }


                    // // region get the tag for scroll to comment ids
                    var moveTo = ""
                    var commentID = ""
                    var commentIndex = ""
                    if (intent.extras != null) {
                        // A missing key gives null, and toString() turns it into the text "null",
                        // so when extras lack these keys no branch below matches.
                        moveTo      = intent.extras!!.getString("moveTo").toString()
                        commentID   = intent.extras!!.getString("commentID").toString()
                        commentIndex= intent.extras!!.getString("commentIndex").toString()
                    }
                    // // endregion

                    if (!mTopicCommentMain!!.payload!!.comments.isEmpty()) {
                        for (i in 0 until mTopicCommentMain!!.payload!!.comments.size) {

                            // Processing runs before the highlight flags and the first-comment
                            // skip, on every comment in the page.
                            processComment(mTopicCommentMain!!.payload!!.comments[i] as TopicComment)

                            // // region check if it is the message to mention
                            when(moveTo) {
                                "discussionComment" -> {
                                    if (mTopicCommentMain!!.payload!!.comments[i].commentID == commentID) {
                                        mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                    }

                                    if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                        if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                            for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                    mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                }
                                            }
                                        }
                                    }

                                    // An index containing a dot is matched only against replies;
                                    // otherwise only the top-level comment's own index is
                                    // compared.
                                    if (commentIndex.contains(".")) {
                                        if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                            if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                                for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                    if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                        mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mTopicCommentMain!!.payload!!.comments[i].commentIndex == commentIndex) {
                                            mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                        }
                                    }
                                }

                                "discussionCommentReply" -> {
                                    if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                        if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                            for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                    mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                }
                                            }
                                        }
                                    }

                                    if (commentIndex.contains(".")) {
                                        if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                            if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                                for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                    if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                        mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mTopicCommentMain!!.payload!!.comments[i].commentIndex == commentIndex) {
                                            mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                        }
                                    }
                                }

                                "discussionMention" -> {
                                    if (commentIndex.contains(".")) {
                                        if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                            if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                                for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                    if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                        mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mTopicCommentMain!!.payload!!.comments[i].commentIndex == commentIndex) {
                                            mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                        }
                                    }
                                }
                            }
                            // // endregion

                            if (mTopic!!.firstCommentOnTop == "1") {
                                // This skip comes after the highlighting, so the comment with
                                // mFirstCommentId can still get showBorder set but is never added
                                // as a row here.
                                if (mTopicCommentMain!!.payload!!.comments[i].commentID == mFirstCommentId) continue
                            }

                            val map1 : HashMap<String, Any?> = HashMap()
                            map1["comment"] = mTopicCommentMain!!.payload!!.comments[i]
                            map1["type"] = "comment"

                            mCommentItems!!.add(map1)

                            mAdapter!!.notifyItemInserted(mCommentItems!!.size)
                        }
                    }
                    // This runs even when the page is empty, so a fetch that returns nothing still
                    // ends the loading state.
                    mAdapter!!.setLoaded()
                    if (!mTopicCommentMain!!.payload!!.comments.isEmpty()) {
                        // The list only scrolls when the page brought comments and the last
                        // visible item was at the end before the placeholder was removed.
                        if (isLastItem) mRecyclerView!!.smoothScrollToPosition(lastVisibleItem-1)
                    }

                    getCommentStartIndex()

                    if (noComments) {
                        // The message row is added at most once. If any row already has type
                        // "message", nothing more is added.
                        for (i in 0 until mCommentItems!!.size) {
                            val messageItem = mCommentItems!![i]!!["type"]
                            if (messageItem != null) {
                                if (messageItem as String== "message")  return@jsonObjectRequest// if message is already added stop here
                            }
                        }

                        val mapMessage: HashMap<String, Any?> = HashMap()
                        mapMessage["commentsAvailable"] = mTopic!!.commentsAllowed
                        // The count is stored as text, matching the other string values in these
                        // row maps.
                        mapMessage["commentsCount"] = "0"
                        mapMessage["type"] = "message"

                        mCommentItems!!.add(mapMessage)

                        mAdapter!!.notifyItemInserted(mCommentItems!!.size)
                    }
                }
    }

}
