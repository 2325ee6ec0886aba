package com.symevio.regulator.discussions.discussionComments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.other.FileShare
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Shows one discussion topic and its comments. The topic is loaded first, then its comments, and
 * the "moveTo" extras can scroll to or expand a given comment or reply.
 */
class DiscussionComments : FragmentActivity() {

    private lateinit var mContext: Context
    private var mSideMenu: SideMenu? = null
    private var mSortFilter: FilterGroup? = null
    private var mRecyclerView: RecyclerView? = null
    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
    private var mTopicId: String? = null
    private var mCategoryTypeId: String? = "0"
    private var mAdapter: DataAdapter? = null
    private var mCommentItems: ArrayList<HashMap<String, Any>>? = null
    private var mSuggestionRow: TableRow? = null
    private val mBody = arrayOfNulls<String?>(1)
    private var mCanEdit: Boolean = false
    private var mFirstCommentId: String? = null
    private var fileShare: FrameLayout? = null
    private var fileShareCount: TextView? = null
    private var loaderView: RelativeLayout? = null
    private var inUnsubscribes: String? = null
    private var parent: LinearLayout? = null
    private val requestManager = NetworkRequestManager.getInstance(this)
    private var mTopicMain: TopicMappingObject? = null
    private var mTopicCommentMain: TopicCommentMappingObject? = null
    private var mTopic: DiscussionTopic? = null
    private var customActionBar: CustomActionBarUpdated? = null
    private val shareActivityResultLauncher: ActivityResultLauncher<Intent>
    private val shareAttachments = ArrayList<Document>()
    private val commentEditResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {

        Log.d("LOG", "DEBUG DISCUSSION COMMENTS RUN")

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_topic_comments)

        val mActivity = this
        mContext = this

        SideMenu(mContext)

        parent = findViewById(R.id.linearLayout)
        loaderView = findViewById(R.id.loaderView)

        val bundle = intent.extras

        if (bundle != null) {
            mTopicId = bundle.getString("topicId")

            if (bundle.containsKey("categoryTypeId")) {
                mCategoryTypeId = bundle.getString("categoryTypeId")
            }
        }

        mSideMenu = SideMenu(this)
        customActionBar = CustomActionBarUpdated(
            this, R.id.frameHeader, 2,
            R.id.btnCancel, R.id.btnMenu, R.id.btnBack,
            R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra, R.id.btnExtra2
        )
        // The title is the topic id after "#". With no "topicId" extra, Kotlin string
        // concatenation makes this "#null".
        customActionBar!!.setValues("#" + mTopicId, "", "")
        customActionBar!!.setMenuAction {
            hideKeyboard()
            mSideMenu!!.showSlidingMenu()
        }
        customActionBar!!.setBackAction {
            hideKeyboard()
            mActivity.setResult(RESULT_OK, Intent())
            mActivity.finish()
        }
        customActionBar!!.setExtraAction {

            // New comments can only be started once comments have loaded. The topic is read from
            // the first list row, so that row must carry a "topic" entry.
            if (mCommentItems != null && mCommentItems!!.size > 0) {
                val newComment = Intent(mContext, EditDiscussionComment::class.java)
                newComment.putExtra("actionType", "new")
                val topic = mCommentItems!![0]["topic"] as DiscussionTopic?
                newComment.putExtra("topic", topic)
                commentEditResultLauncher.launch(newComment)
                overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            }
        }

        mSuggestionRow = findViewById(R.id.rowSuggestions)

        hideLinkHints()

        mBody[0] = ""

        mRecyclerView = findViewById(R.id.recyclerView)

        if (mRecyclerView != null) {
            mRecyclerView!!.setHasFixedSize(true)
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.setLayoutManager(LinearLayoutManager(this))
        }

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout!!.setOnRefreshListener(OnRefreshListener { refresh() })
        }

        val txtNothingFound = findViewById<TextView>(R.id.txtNothingFound)
        txtNothingFound.setVisibility(View.GONE)

        val imgShare = findViewById<ImageView>(R.id.imgShare)

        imgShare.setColorFilter(Settings.getThemeColor(this))
        imgShare.setImageAlpha(255)

        fileShare = findViewById(R.id.fileShare)

        if (fileShare != null) {
            fileShare!!.setVisibility(View.GONE)
        }

        fileShareCount = findViewById(R.id.fileShareCount)

        val btnShare = findViewById<Button>(R.id.btnShare)

        btnShare.setOnClickListener {
            // Multiple shares
            val mIntent = Intent(mContext, FileShare::class.java)
            mIntent.putExtra("documents", shareAttachments)
            shareActivityResultLauncher.launch(mIntent)
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
        }

        // This must run before loadData(), because loadCommentData() reads mSortFilter!!.value and
        // throws if it is still null.
        addSortFilterList()

        loadData()

        createFileUploadDialog()
    }

    private fun loadData() {

        // The loader stays visible until comments load, or until one of the error branches below
        // hides it.
        val loadingLayout = loaderView!!
        loadingLayout.setVisibility(View.VISIBLE)
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "discussions/load/" + mTopicId,
            null
        ) { response: JSONObject? ->

            // Parse Topic
            val gson = Gson()

            // A null response becomes the text "null", which Gson parses to null, so it leads to
            // the error dialog below.
            mTopicMain = gson.fromJson(
                response.toString(),
                TopicMappingObject::class.java
            )

            if (mTopicMain == null) {
                val dialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.setVisibility(View.GONE)
                return@jsonObjectRequest
            } else if (mTopicMain!!.topic == null) {
                val dialog = CustomDialog(
                    mContext,
                    -2,
                    "",
                    getString(R.string.topic_has_been_deleted)
                )
                dialog.setBtnOption1(dialog.returnableDismiss(mContext))
                loaderView!!.setVisibility(View.GONE)
                return@jsonObjectRequest
            }

            // Comments are requested only after the topic parsed, since loadCommentData()
            // dereferences mTopicMain!!.topic.
            loadedLinks(mTopicMain!!)

            loadCommentData()

            inUnsubscribes = mTopicMain!!.inUnsubscribes

            if (mTopicMain!!.topic!!.authorID == Settings.getUser().userID) {
                mCanEdit = true
            }
        }
    }

    private fun loadCommentData() {

        val builder = Uri.Builder()

        builder.path("global/comments")
        builder.appendQueryParameter("appComments", "1")
        builder.appendQueryParameter("lastCommentDate", "")
        builder.appendQueryParameter("order", mSortFilter!!.value)
        builder.appendQueryParameter("readOnlyMode", "1")
        // The topic id is sent as both referenceId and targetId.
        builder.appendQueryParameter("referenceId", mTopicId)
        builder.appendQueryParameter("section", "discussions")
        builder.appendQueryParameter("targetId", mTopicId)

        requestManager.jsonObjectRequest(
            Request.Method.GET,
            builder.build().toString(), null
        ) { response: JSONObject? ->

            // Parse Comments
            val gson = Gson()

            mTopicCommentMain = gson.fromJson(
                response.toString(),
                TopicCommentMappingObject::class.java
            )

            // The loader is hidden before the payload is checked. A missing payload or target
            // makes the next lines throw.
            loaderView!!.setVisibility(View.GONE)

            mTopic = mTopicMain!!.topic

            mTopic!!.comments = mTopicCommentMain?.payload!!.target!!.comments

            // The first comment's id is kept only when the topic asks for it on top ("1") and the
            // server sent one.
            if (mTopic!!.firstCommentOnTop == "1") {
                if (mTopicCommentMain?.payload!!.firstComment != null) {
                    mFirstCommentId = mTopicCommentMain?.payload!!.firstComment!!.commentID
                }
            }

            // This runs before the adapter is built and before mCommentItems is scanned for the
            // jump targets below.
            processData()

            // Every load, including a swipe refresh, replaces the adapter with a new one.
            mAdapter = DataAdapter(mRecyclerView!!)
            mRecyclerView!!.setAdapter(mAdapter)

            // load more if needed
            if (mTopicCommentMain?.hasMore == "true") {
                mAdapter!!.setOnLoadMoreListener(OnLoadMoreListener { loadMore() })
            }


            // The "moveTo" extras stay on the intent, so each refresh repeats the same jump.
            val extras = intent.getExtras()

            // Scrolls to the first "comment" row whose commentID matches, then stops.
            if (extras != null && extras.getString("moveTo") != null && extras.getString("moveTo") == "discussionComment") {

                for (x in mCommentItems!!.indices) {

                    var mItem = mCommentItems!![x]
                    val type = mItem["type"] as String?
                    mItem = mCommentItems!![x]
                    val mSectionTopicComment = mItem["comment"] as TopicComment?

                    if (type != null && type == "comment" && mSectionTopicComment != null &&
                        mSectionTopicComment.commentID == extras.getString("commentID")) {

                        mRecyclerView!!.scrollToPosition(x)
                        break
                    }
                }
            }

            if (extras != null && extras.getString("moveTo") != null && extras.getString("moveTo") == "discussionCommentReply") {

                for (x in mCommentItems!!.indices) {
                    var mItem = mCommentItems!![x]
                    val type = mItem["type"] as String?
                    mItem = mCommentItems!![x]
                    val mSectionTopicComment = mItem["comment"] as TopicComment?

                    if (type != null && type == "comment" && mSectionTopicComment != null &&
                        mSectionTopicComment.replies != null) {

                        // Replies sit right after their parent once it is expanded, so reply y
                        // (counting from 1) is at row x + y. For example, with the parent at 4,
                        // the second reply is at 6.
                        for (y in 1..mSectionTopicComment.replies!!.size) {

                            if (mSectionTopicComment.replies!![y-1].commentIndex == extras.getString("commentIndex")) {

                                // The adapter toggle and the comment's expanded flag are flipped
                                // together so they stay in step. There is no break here, so every
                                // matching reply toggles and scrolls again.
                                mAdapter!!.toggleGroup(mSectionTopicComment, x)
                                mSectionTopicComment.expanded = !mSectionTopicComment.expanded
                                mRecyclerView!!.scrollToPosition(x + y)
                            }
                        }
                    }
                }
            }

            if (extras != null && extras.getString("moveTo") != null && extras.getString("moveTo") == "discussionMention") {

                val commentIndex = extras.getString("commentIndex")

                // An index containing "." is matched against replies. Any other index, including
                // null, is matched against top-level comments.
                if (commentIndex != null && commentIndex.contains(".")) {

                    for (x in mCommentItems!!.indices) {
                        var mItem = mCommentItems!![x]
                        val type = mItem["type"] as String?
                        mItem = mCommentItems!![x]
                        val mSectionTopicComment = mItem["comment"] as TopicComment?

                        if (type != null && type == "comment" && mSectionTopicComment != null &&
                            mSectionTopicComment.replies != null) {

                            for (y in 1..mSectionTopicComment.replies!!.size) {

                                if (mSectionTopicComment.replies!![y-1].commentIndex == commentIndex) {

                                    mAdapter!!.toggleGroup(mSectionTopicComment, x)
                                    mSectionTopicComment.expanded = !mSectionTopicComment.expanded
                                    mRecyclerView!!.scrollToPosition(x + y)
                                }

                            }
                        }
                    }
                } else {
                    // Scrolls to the first top-level comment whose commentIndex equals the extra.
                    for (x in mCommentItems!!.indices) {
                        var mItem = mCommentItems!![x]
                        val type = mItem["type"] as String?
                        mItem = mCommentItems!![x]
                        val mSectionTopicComment = mItem["comment"] as TopicComment?

                        if (type != null && type == "comment" && mSectionTopicComment != null &&
                            mSectionTopicComment.commentIndex == commentIndex) {

                            mRecyclerView!!.scrollToPosition(x)
                            break
                        }
                    }
                }
            }
        }
    }

}
