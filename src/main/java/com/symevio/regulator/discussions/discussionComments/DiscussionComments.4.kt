package com.symevio.regulator.discussions.discussionComments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Result
import com.symevio.regulator.objects.TopicComment
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONException
import org.json.JSONObject

class DiscussionComments : FragmentActivity() {

    lateinit var mContext: Context

    private val requestManager: NetworkRequestManager = NetworkRequestManager.getInstance(this)

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * Each row is a map keyed by "type", with its payload under "comment" or "reply" depending on
     * that type.
     */
    private var mCommentItems: ArrayList<HashMap<String, Any>>? = null

    private var mTopicId: String? = null

    private var inUnsubscribes: String? = null

    private var mAdapter: DataAdapter? = null

    private var loaderView: RelativeLayout? = null

    private var mTopic: DiscussionTopic? = null

    private var mDeleteId: String? = null
    /**
     * Row position in mCommentItems of the item being deleted, paired with mDeleteId.
     */
    private var mDelete: Int = 0

    private var mCommentID: String? = ""

    private var noComments = false

    private var fileShare: FrameLayout? = null
    private val shareAttachments = ArrayList<Document>()

    /**
     * isRefreshing is cleared as soon as loadData returns. Pending share attachments are discarded
     * and their panel is hidden.
     */
    private fun refresh() {
        loadData()
        shareAttachments.clear()
        fileShare!!.visibility = View.GONE
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    // Sets noComments from the first "comment" or "message" item in the list
    private fun getCommentStartIndex() {
        // An empty or null list leaves noComments unchanged. Rows with a null or other type set it
        // to true and the scan goes on, so a list with no "comment" or "message" row ends with
        // true.
        if (mCommentItems!=null) {
            for (i in 0 until mCommentItems!!.size) {
                val section = mCommentItems!![i]["type"] as String?
                if (section!=null) {
                    if (section=="comment") {
                        noComments = false
                        break
                    } else if (section=="message") {
                        noComments = true
                        break
                    }
                }
                noComments = true
            }
        }
    }

    private fun unSubscribe(subscribe: Boolean) {
        val params = JSONObject()
        try {
            params.put("topicId", mTopicId)
            // The server flag is sent as "0" when subscribing and "1" when unsubscribing.
            params.put("inUnsubscribes", if (subscribe) "0" else "1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "discussions/unsubscribe",
            params,
        )
        { response ->
            val gson = Gson()
            try {
                val result = gson.fromJson(response.toString(), Result::class.java)
                // Local state only changes on an explicit "true" success. Any other reply leaves
                // inUnsubscribes as it was.
                if (result != null && result.success == "true") {
                    inUnsubscribes = if (subscribe) {
                        "true"
                    } else {
                        "false"
                    }
                    // Only adapter position 1 is redrawn after a subscription change.
                    mAdapter!!.notifyItemChanged(1)
                }
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
    }


    private fun unArchive() {
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            "discussions/topic/archive?id=$mTopicId",
            null
        ) { response ->
            val gson = Gson()
            val unarchiveResult = gson.fromJson(response.toString(), Result::class.java)
            // A null parse result shows the functional error dialog. The topic and the list stay
            // untouched.
            if (unarchiveResult == null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else {
                // The archived flag is taken from the server reply rather than toggled locally,
                // and the whole list is redrawn.
                mTopic!!.archived = unarchiveResult.archived
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }
    

    private fun deleteComment() {
        loaderView!!.visibility = View.VISIBLE
        val params = JSONObject()
        try {
            params.put("section", "discussions")
            // The same id is sent as targetId, referenceId and commentId.
            params.put("targetId", mDeleteId)
            params.put("referenceId", mDeleteId)
            params.put("commentId", mDeleteId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "global/comments/delete",
            params
        )
        { response ->
            val gson = Gson()
            val deleteResult = gson.fromJson(response.toString(), Result::class.java)
            // On a null result the loader is not hidden here, so it stays visible behind the error
            // dialog.
            if (deleteResult==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else {
                // Check the row's type before it is removed below; a deleted reply must also be
                // dropped from its parent comment's replies list, or the parent keeps showing it.
                if (mCommentItems!![mDelete]["type"] as String? =="comment_reply") {
                    val deletedComment: TopicComment? = mCommentItems!![mDelete]["reply"] as TopicComment?
                    if (deletedComment!=null) {
                        for (i in 0 until mCommentItems!!.size) {
                            val section = mCommentItems!![i]["type"] as String?
                            if (section!=null) {
                                if (section=="comment") {
                                    val parentComment: TopicComment? = mCommentItems!![i]["comment"] as TopicComment?
                                    if (parentComment!=null && parentComment.commentID==deletedComment.replyTo) {
                                        parentComment.replies.remove(deletedComment)
                                    }
                                }
                            }
                        }
                    }
                }
                // Removal must come after the parent lookup above, since that lookup reads the row
                // at mDelete.
                mCommentItems!!.removeAt(mDelete)
                // Collect replies to the deleted comment first and remove them all afterwards,
                // because removing rows while iterating mCommentItems would throw a
                // ConcurrentModificationException.
                val replies = ArrayList<HashMap<String, Any>>()
                for (comment in mCommentItems!!) {
                    if (comment["type"] as String? =="comment_reply") {
                        val `object`: TopicComment? = comment["reply"] as TopicComment?
                        if (`object`!=null && `object`.replyTo==mDeleteId) {
                            replies.add(comment)
                        }
                    }
                }
                mCommentItems!!.removeAll(replies)
                // When only one row is left, nothing from the thread remains in the list, so the
                // data is reloaded.
                if (mCommentItems!!.size==1) {
                    loadData()
                }
                mAdapter!!.notifyDataSetChanged()
                loaderView!!.visibility = View.GONE
            }
        }
    }

    private fun deleteTopic() {
        loaderView!!.visibility = View.VISIBLE
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            "discussions/admin/discussions/delete/$mDeleteId",
            null
        ) { response ->
            val gson = Gson()
            val deleteResult = gson.fromJson(response.toString(), DiscussionTopic::class.java)
            // The loader is hidden before branching so it is cleared on every outcome.
            loaderView!!.visibility = View.GONE
            if (deleteResult==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else if (deleteResult.success=="true") {
                val intent = Intent()
                // RESULT_OK tells the calling screen that the topic is gone.
                setResult(Activity.RESULT_OK, intent)
                finish()
                // Applied right after finish() so this screen leaves with the push-up animation.
                overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            } else {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            }
        }
    }


    private fun setSolution() {
        loaderView!!.visibility = View.VISIBLE
        // Uri.Builder URL-encodes the query values, so ids with special characters stay intact.
        val url = Uri.Builder()
        url.path("discussions/set-solution")
        url.appendQueryParameter("topicID", mTopicId)
        url.appendQueryParameter("commentID", mCommentID)
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            url.build().toString(),
            null
        )
        { response ->
            val gson = Gson()
            val result = gson.fromJson(response.toString(), Result::class.java)
            if (result==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else if (result.success=="true") {
                // On success the comments are reloaded so the solution marker reflects the server.
                refresh()
            } else {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            }
            loaderView!!.visibility = View.GONE
        }
    }

    private fun removeSolution() {
        loaderView!!.visibility = View.VISIBLE
        val url = Uri.Builder()
        url.path("discussions/remove-solution")
        // The topic id is what is sent as solution_id.
        url.appendQueryParameter("solution_id", mTopicId)
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            url.build().toString(),
            null
        )
        { response ->
            val gson = Gson()
            val result = gson.fromJson(response.toString(), Result::class.java)
            if (result==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else if (result.success=="true") {
                refresh()
            } else {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            }
            // Runs after every branch, including after refresh(), so the loader never stays up.
            loaderView!!.visibility = View.GONE
        }
    }

}
