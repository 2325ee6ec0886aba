package com.symevio.regulator.discussions.discussionComments

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.util.Patterns
import androidx.fragment.app.FragmentActivity
import com.symevio.regulator.R
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.TopicComment
import java.io.Serializable
import java.util.Collections
import java.util.regex.Pattern

class DiscussionComments : FragmentActivity() {

    private var mTopic: DiscussionTopic? = null
    lateinit var mContext: Context
    var mLinks: MutableList<Link> = ArrayList()
    private var mCommentItems: ArrayList<HashMap<String, Any?>>? = null
    private var mTopicCommentMain: TopicCommentMappingObject? = null
    private var mFirstCommentId: String? = null

    /**
     * Orders links by descending name length, so "shout out" (9 characters) sorts before "shout"
     * (5 characters); names of equal length compare as 0.
     */
    class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link?, o2: Link?): Int {
            val o1Length = o1!!.linkName.length
            val o2Length = o2!!.linkName.length
            return o2Length - o1Length
        }
    }

    private fun processData() {
        var moveTo = ""
        var commentID = ""
        var commentIndex = ""
        val bundle = intent.extras
        if (bundle != null) {
            // Without a bundle, the three values stay empty. A missing key gives null, and
            // toString turns that into the text "null".
            moveTo = bundle.getString("moveTo").toString()
            commentID = bundle.getString("commentID").toString()
            commentIndex = bundle.getString("commentIndex").toString()
        }
        // The list is rebuilt from scratch on each call, and its first row is always the "main"
        // topic row.
        if (mCommentItems == null) {
            mCommentItems = ArrayList()
        } else {
            mCommentItems!!.clear()
        }
        val map: HashMap<String, Any?> = HashMap()
        map["topic"] = mTopic
        map["type"] = "main"
        mCommentItems!!.add(map)

        // Message row when comments are disabled, or when there are no comments at all
        if (mTopic!!.commentsAllowed == "0" || mTopic!!.comments.size == 0 && mTopicCommentMain!!.payload!!.firstComment == null) {
            val mapTwo: HashMap<String, Any?> = HashMap()
            mapTwo["commentsAvailable"] = mTopic!!.commentsAllowed
            mapTwo["commentsCount"] = mTopic!!.comments.size
            mapTwo["type"] = "message"
            mCommentItems!!.add(mapTwo)
        }

        if (mTopicCommentMain != null) {
            if (mTopicCommentMain!!.payload!!.firstComment != null) {
                // The pinned first comment is added right after the header and message rows, ahead
                // of every other comment.
                if (mTopicCommentMain!!.payload!!.target!!.firstCommentOnTop == "1") {
                    processComment(mTopicCommentMain!!.payload!!.firstComment)
                    val mapTwo: HashMap<String, Any?> = HashMap()
                    mapTwo["comment"] = mTopicCommentMain!!.payload!!.firstComment
                    mapTwo["type"] = "comment"
                    mCommentItems!!.add(mapTwo)
                }
            }
        }

        //FETCH ALL COMMENTS
        if (mTopic!!.comments.isNotEmpty()) {
            for (x in mTopic!!.comments.indices) {
                processComment(mTopic!!.comments[x])
                when (moveTo) {
                    "discussionCommentReply" -> {

                        //MY COMMENT REPLY
                        if (mTopic!!.comments[x].replies != null) {
                            if (mTopic!!.comments[x].replies.isNotEmpty()) {
                                for (y in mTopic!!.comments[x].replies.indices) {
                                    if (mTopic!!.comments[x].replies[y].commentIndex == commentIndex) {
                                        mTopic!!.comments[x].replies[y].showBorder = true
                                    }
                                }
                            }
                        }

                        //REPLY OF OTHER
                        if (commentIndex.contains(".")) {
                            if (mTopic!!.comments[x].replies != null) {
                                if (mTopic!!.comments[x].replies.isNotEmpty()) {
                                    for (y in mTopic!!.comments[x].replies.indices) {
                                        if (mTopic!!.comments[x].replies[y].commentIndex == commentIndex) {
                                            mTopic!!.comments[x].replies[y].showBorder = true
                                        }
                                    }
                                }
                            }
                        } else {
                            //COMMENT OF OTHER
                            if (mTopic!!.comments[x].commentIndex == commentIndex) {
                                mTopic!!.comments[x].showBorder = true
                            }
                        }
                    }
                    "discussionComment" -> {

                        //MY COMMENT
                        if (mTopic!!.comments[x].commentID == commentID) {
                            mTopic!!.comments[x].showBorder = true
                        }

                        //MY COMMENT REPLY
                        if (mTopic!!.comments[x].replies != null) {
                            if (mTopic!!.comments[x].replies.isNotEmpty()) {
                                for (y in mTopic!!.comments[x].replies.indices) {
                                    if (mTopic!!.comments[x].replies[y].commentIndex == commentIndex) {
                                        mTopic!!.comments[x].replies[y].showBorder = true
                                    }
                                }
                            }
                        }

                        //REPLY OF OTHER
                        if (commentIndex.contains(".")) {
                            if (mTopic!!.comments[x].replies != null) {
                                if (mTopic!!.comments[x].replies.isNotEmpty()) {
                                    for (y in mTopic!!.comments[x].replies.indices) {
                                        if (mTopic!!.comments[x].replies[y].commentIndex == commentIndex) {
                                            mTopic!!.comments[x].replies[y].showBorder = true
                                        }
                                    }
                                }
                            }
                        } else {
                            //COMMENT OF OTHER
                            if (mTopic!!.comments[x].commentIndex == commentIndex) {
                                mTopic!!.comments[x].showBorder = true
                            }
                        }
                    }
                    "discussionMention" -> {
                        //REPLY OF OTHER
                        if (commentIndex.contains(".")) {
                            if (mTopic!!.comments[x].replies != null) {
                                if (mTopic!!.comments[x].replies.isNotEmpty()) {
                                    for (y in mTopic!!.comments[x].replies.indices) {
                                        if (mTopic!!.comments[x].replies[y].commentIndex == commentIndex) {
                                            mTopic!!.comments[x].replies[y].showBorder = true
                                        }
                                    }
                                }
                            }
                        } else {
                            //COMMENT OF OTHER
                            if (mTopic!!.comments[x].commentIndex == commentIndex) {
                                mTopic!!.comments[x].showBorder = true
                            }
                        }
                    }
                }
                // With this flag at "1", the comment whose id equals mFirstCommentId is left out
                // here. This flag is the topic's own, separate from the payload target flag used
                // for the pinned row above.
                if (mTopic!!.firstCommentOnTop == "1") {
                    if (mTopic!!.comments[x].commentID != mFirstCommentId) {
                        val mapThree: HashMap<String, Any?> = HashMap()
                        mapThree["comment"] = mTopic!!.comments[x]
                        mapThree["type"] = "comment"
                        mCommentItems!!.add(mapThree)
                    }
                } else {
                    val mapThree: HashMap<String, Any?> = HashMap()
                    mapThree["comment"] = mTopic!!.comments[x]
                    mapThree["type"] = "comment"
                    mCommentItems!!.add(mapThree)
                }
            }
        }
    }

    /**
     * Gives every file on the comment and on its direct replies the same storage path and the
     * topic id. The comment must not be null.
     */
    fun processComment(comment: TopicComment?) {
        for (file in comment!!.files) {
            file.path = "discussion_comment_files"
            file.pathItemId = mTopic!!.topicID
        }
        for (reply in comment.replies) {
            for (file in reply.files) {
                file.path = "discussion_comment_files"
                file.pathItemId = mTopic!!.topicID
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent()
        intent.putExtra("topic", mTopic as Serializable?)
        // -1 is Activity.RESULT_OK. The returned topic carries any showBorder flags set in
        // processData.
        setResult(-1, intent)
        finish()
    }

    /**
     * Span offsets come from matches in the raw text. Each link name is quoted, so characters like
     * "+" or "." in a tag match literally rather than as regex syntax.
     */
    private fun LinkSpan(text: String): SpannableString {
        val rawText = text
        var str = SpannableString(rawText)

        //START - SPAN FOR LINKS/TAGS
        if (mLinks.isNotEmpty()) {

            //sort with longest first. So shout out will come first then shout before out
            //this will in view replace shout out then shout
            Collections.sort(mLinks, CustomComparator())
            for (x in mLinks.indices) {
                val linkPattern = Pattern.compile(
                    Pattern.quote(mLinks[x].linkName)
                )
                val matcher = linkPattern.matcher(rawText)
                while (matcher.find()) {
                    val newSpan = LinkClickableSpan(
                        matcher.group(), mLinks[x].linkTypeFull, mLinks[x].linkID, mContext
                    )
                    str.setSpan(newSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        //END - SPAN FOR LINKS/TAGS

        //START - SPAN FOR URL
        val matcher = Patterns.WEB_URL.matcher(TextFormatting.fromHtml(rawText))
        // Plain web addresses get spans with the type "web" and the id "0" rather than an id from
        // mLinks.
        while (matcher.find()) {
            val newSpan = LinkClickableSpan(
                matcher.group(), "web", "0", mContext
            )
            str.setSpan(newSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //END - SPAN FOR URL
        return str
    }

    private fun loadedLinks(linkObj: TopicMappingObject?) {
        when {
            // On a null result, only the error dialog is built, and mLinks keeps its earlier
            // contents.
            linkObj == null -> {                 //FUNCTIONAL ERROR
                val error = CustomDialog(
                    mContext, -1,
                    getString(R.string.error), getString(
                        R.string.functional_error
                    )
                )
                error.setBtnOption1(error.simpleDismiss())
            }
            else -> {
                // The old list is replaced rather than appended to. The prefixes "@" for user tags
                // and "#" for misc tags are written back into the tag objects themselves.
                mLinks = ArrayList()
                for (link in linkObj.tags!!.userTags!!) {
                    link.linkName = TextFormatting.clearText("@" + link.linkName)
                }
                for (link in linkObj.tags!!.miscTags!!) {
                    link.linkName = TextFormatting.clearText("#" + link.linkName)
                }
                mLinks.addAll(linkObj.tags!!.userTags!!)
                mLinks.addAll(linkObj.tags!!.miscTags!!)
            }
        }
    }
}
