/*
 * Shows a read-only, paged list of comments for one referenced item, fetched from the server and
 * drawn in a RecyclerView. The fragment reads a section type and a reference ID from its arguments
 * and loads the first page when its view is created. When the list is scrolled to its bottom,
 * loadMore appends further pages, each keyed by the date and ID of the last loaded comment.
 * CommentsAdapter binds each comment with its avatar, quote, linkified text and attachments, and
 * its popup menu either starts the quote or edit screen or calls back into deleteComment. A
 * successful delete, reload or setReferenceId reloads the first page, which replaces the adapter
 * and its scroll listener.
 */
package com.symevio.regulator.universal

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.databinding.FragmentCommentsBinding
import com.symevio.regulator.dealers.widgets.checkIn.MarketCheckActivity
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDateFormat
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.utils.CellHolders
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.Result
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.objects.comments.CommentsResponse
import com.google.gson.Gson

import java.io.Serializable
import java.util.regex.Pattern

import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 * Use the [BRComments.newInstance] factory method to
 * create an instance of this fragment.
 */
class BRComments : Fragment() {
    /**
     * Read from the arguments in onCreate; loadComments, loadMore and deleteComment add the
     * reference parameters only when this equals "checkin".
     */
    private var commentSectionType: String? = null
    /**
     * Holds the ID of the item whose comments are shown; "0" stops the first load in init, and
     * setReferenceId replaces it.
     */
    private var referenceID: String? = null
    /**
     * Assigned in onCreateView, so every method that touches the views needs onCreateView to have
     * run first.
     */
    private lateinit var binding: FragmentCommentsBinding
    /**
     * Created only by a first-page response with at least one comment; loadMore reads its last
     * comment, so it runs only after that.
     */
    private lateinit var mAdapter: CommentsAdapter
    /**
     * Set while a loadMore request is in flight, so repeated scroll callbacks at the bottom do not
     * send duplicate page requests.
     */
    private var isLoadingMore = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are absent unless the fragment was built through newInstance; both fields then
        // stay null.
        arguments?.let {
            commentSectionType = it.getString(ARG_SECTION_TYPE)
            referenceID = it.getString(ARG_REFERENCE_ID)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = FragmentCommentsBinding.inflate(inflater, container, false)
        val view: View = binding.root
        // init needs the binding, so it runs only after the inflate above.
        init()
        return view
    }

    fun init() {
        // Stays hidden until a response with comments arrives, so an empty list never flashes
        // before the nothing-found text.
        binding.recyclerView.visibility = View.GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // A null ID also passes this check, because only the exact string "0" counts as no
        // reference.
        if (referenceID != "0") {
            loadComments()
        }
    }

    /**
     * Fetches the first page and builds a new adapter each time, so it doubles as a full refresh
     * after a delete or an ID change.
     */
    private fun loadComments() {
        binding.loader.loaderView.visibility = View.VISIBLE
        val uri = Uri.Builder()
        uri.path("global/comments")
        uri.appendQueryParameter("readOnlyMode", "1")
        uri.appendQueryParameter("appComments", "1")
        // The section is always sent as "checkin" here, while loadMore sends commentSectionType.
        uri.appendQueryParameter("section", "checkin")
        // Kotlin's equals on a nullable String gives false for null, so a missing section type
        // sends no reference parameters.
        if (commentSectionType.equals("checkin")) {
            uri.appendQueryParameter("referenceId", referenceID)
            uri.appendQueryParameter("referenceType", "checkin")
            uri.appendQueryParameter("commentId", "0")
        }
        NetworkRequestManager.getInstance(requireContext()).jsonObjectRequest(
            Request.Method.GET,
            uri.build().toString(),
            null,
            {
                // A null response shows a generic error dialog, and the loader below is still
                // hidden afterwards.
                if (it == null) {
                    val customDialog = CustomDialog(
                        context, -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                } else {
                    val commentsResponse: CommentsResponse =
                        Gson().fromJson(it.toString(), CommentsResponse::class.java)
                    // The !! throws if payload, target or the comments list is null, so only an
                    // empty list reaches the nothing-found branch.
                    if (Validator.listHasItems(commentsResponse.payload?.target?.comments!!)) {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.txtNothingFound.visibility = View.GONE
                        // Building a fresh adapter drops every page loaded before, so paging
                        // always restarts from the first page.
                        mAdapter = CommentsAdapter(
                            requireContext(),
                            referenceID,
                            commentsResponse.payload?.target?.comments!!,
                            this
                        )
                        binding.recyclerView.adapter = mAdapter
                        // Loads the next page once the list is scrolled to the bottom
                        binding.recyclerView.clearOnScrollListeners()
                        // The old listeners are cleared first, so each reload leaves exactly one
                        // paging listener and no stacked ones.
                        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                super.onScrolled(recyclerView, dx, dy)
                                // canScrollVertically(1) is false once the list cannot move
                                // further down, which means its last row is on screen.
                                if (!recyclerView.canScrollVertically(1) && !isLoadingMore) {
                                    loadMore()
                                }
                            }
                        })
                    } else {
                        binding.recyclerView.visibility = View.GONE
                        binding.txtNothingFound.visibility = View.VISIBLE
                    }
                }
                binding.loader.loaderView.visibility = View.GONE
            }
        )
    }

    /**
     * Sends keyset paging parameters taken from the current last comment and appends the result,
     * so the adapter's list must be non-empty and in the server's order.
     */
    fun loadMore() {
        isLoadingMore = true
        binding.loader.loaderView.visibility = View.VISIBLE
        val uri = Uri.Builder()
        uri.path("global/more-comments")
        uri.appendQueryParameter("appComments", "1")
        uri.appendQueryParameter("readOnlyMode", "1")
        // Unlike the first page, the section here is the fragment's own section type, which may be
        // null.
        uri.appendQueryParameter("section", commentSectionType)
        if (commentSectionType.equals("checkin")) {
            uri.appendQueryParameter("referenceId", referenceID)
            uri.appendQueryParameter("referenceType", "checkin")
            uri.appendQueryParameter("targetId", referenceID)
            uri.appendQueryParameter("commentId", "0")
        }
        // These two values mark where the next page starts; if the last comment lacks them, the
        // server gets empty cursor values.
        uri.appendQueryParameter("lastCommentDate", mAdapter.comments.last().createdAt)
        uri.appendQueryParameter("lastCommentId", mAdapter.comments.last().commentID)
        NetworkRequestManager.getInstance(requireContext())
            .jsonObjectRequest(Request.Method.GET, uri.build().toString(), null, {
                if (it == null) {
                    val customDialog = CustomDialog(
                        context, -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                } else {
                    val commentsResponse: CommentsResponse =
                        Gson().fromJson(it.toString(), CommentsResponse::class.java)
                    // The more-comments response keeps its list directly under payload, not under
                    // payload.target as the first page does.
                    if (Validator.listHasItems(commentsResponse.payload?.comments!!)) {
                        binding.recyclerView.visibility = View.VISIBLE
                        binding.txtNothingFound.visibility = View.GONE
                        mAdapter.addComments(commentsResponse.payload?.comments!!)
                        // When the server reports no more pages, the listener is removed, so
                        // further scrolling sends no requests until the next loadComments attaches
                        // a new one.
                        if (!commentsResponse.payload?.hasMore!!) {
                            binding.recyclerView.clearOnScrollListeners()
                        }
                    }
                }
                // Reset in every response path, so one failed page does not block paging for good.
                isLoadingMore = false
                binding.loader.loaderView.visibility = View.GONE
            })
    }

    /**
     * Posts the delete and, on any non-null result, reloads the first page; the result's content
     * is not checked.
     */
    fun deleteComment(commentID: String?) {
        binding.loader.loaderView.visibility = View.VISIBLE
        val body = JSONObject()
        body.put("section", commentSectionType)
        // Uses == where the loads use equals; both are false for a null section type, so the body
        // then holds only the section.
        if (commentSectionType == "checkin") {
            body.put("referenceType", commentSectionType)
            body.put("referenceId", referenceID)
            body.put("targetId", referenceID)
            body.put("commentId", commentID)
        }
        NetworkRequestManager.getInstance(requireContext())
            .jsonObjectRequest(Request.Method.POST, "global/comments/delete", body, {
                val result: Result? = Gson().fromJson(it.toString(), Result::class.java)
                if (result == null) {
                    val customDialog = CustomDialog(
                        context, -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                } else {
                    // Reloading rebuilds the list from the first page, so comments from later
                    // pages disappear until they are scrolled in again.
                    loadComments()
                }
                binding.loader.loaderView.visibility = View.GONE
            })
    }

    /**
     * An inner class, so it can reach the fragment's members; mFragment is the fragment it calls
     * deleteComment on.
     */
    inner class CommentsAdapter(
        var mContext: Context,
        var referenceID: String?,
        var mCommentList: ArrayList<TopicComment>,
        var mFragment: BRComments
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.cell_order_comments_comment,
                parent,
                false
            )
            // Every row uses the same cell layout, so no view types are set.
            return CellHolders.CommentViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val commentHolder = holder as CellHolders.CommentViewHolder
            val comment = mCommentList[position]
            // The alpha theme colour marks flagged comments; the white branch is needed so that a
            // recycled row does not keep a highlight.
            if (comment.showBorder) {
                commentHolder.linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
            } else {
                commentHolder.linearLayout2.setBackgroundColor(Color.WHITE)
            }
            commentHolder.spinner.setBarColor(Settings.getThemeColor(mContext))
            commentHolder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
            commentHolder.spinner.visibility = View.VISIBLE
            // The spinner is started on every bind and is passed to the image loaders below along
            // with the image view.
            commentHolder.spinner.spin()

            // A stockAvatar of "0" means an uploaded avatar fetched by its S3 key; any other value
            // loads a stock avatar URL through Glide.
            if (comment.author.stockAvatar == "0") {
                S3FileDownloader.setImage(
                    comment.author.avatarKey(),
                    mContext,
                    commentHolder.spinner,
                    commentHolder.imgAvatar
                )
            } else {
                GlideLoader.setImage(
                    mContext,
                    commentHolder.spinner,
                    comment.author.stockAvatarUrlString(),
                    commentHolder.imgAvatar
                )
            }
            // The index is shown in the theme colour as a small "#" before a large number, for
            // example a commentIndex of 7 shows #7.
            val id = "<font color=" + Settings.getThemeColor(mContext) + "><small>#</small><big>" + comment.commentIndex + "</big></font>"
            commentHolder.txtID.text = TextFormatting.fromHtml(id)
            commentHolder.txtFullName.text = TextFormatting.fromHtml(
                "Posted by <font color="
                        + Settings.getThemeColor(mContext)
                        + ">" + comment.author.firstName
                        + " " + comment.author.lastName
                        + "</font>"
            )
            // The timestamp is read as seconds and scaled to milliseconds, for example 90 becomes
            // 90000; without a timestamp the createdAt string is formatted instead.
            if (Validator.stringIsSet(comment.timestamp)) {
                commentHolder.txtDate.text = CustomDateFormat.formatAgoTimeStamp(
                    mContext,
                    comment.timestamp.toLong() * 1000
                )
            } else {
                commentHolder.txtDate.text =
                    CustomDateFormat.formatStringToDate(mContext, comment.createdAt)
            }
            // The trim removes all leading and trailing characters at or below a space, so control
            // characters go as well as blanks.
            commentHolder.txtText.text = linkSpan(
                TextFormatting.clearText(comment.commentText).trim { it <= ' ' }, comment.links
            )
            // Without this movement method the ClickableSpans added by linkSpan would not respond
            // to taps.
            commentHolder.txtText.movementMethod = LinkMovementMethod.getInstance()
            val quote = comment.quote
            // The quote block is hidden in the else branch, so a recycled row never shows the
            // quote of another comment.
            if (quote != null) {
                commentHolder.frameQuote.visibility = View.VISIBLE
                commentHolder.txtQuoteAuthor.text = TextFormatting.fromHtml(
                    "Posted by <font color="
                            + Settings.getThemeColor(mContext)
                            + ">" + quote.author.firstName
                            + " " + quote.author.lastName
                            + "</font>"
                )
                commentHolder.txtQuoteText.text = linkSpan(
                    TextFormatting.clearText(quote.commentText).trim { it <= ' ' },
                    quote.links
                )
                if (Validator.stringIsSet(quote.timestamp)) {
                    commentHolder.txtQuoteDate.text = CustomDateFormat.formatAgoTimeStamp(
                        mContext,
                        quote.timestamp.toLong() * 1000
                    )
                } else {
                    commentHolder.txtQuoteDate.text =
                        CustomDateFormat.formatStringToDate(mContext, quote.createdAt)
                }
                val qID =
                    "<font color=" + Settings.getThemeColor(mContext) + "><small>#</small><big>" + quote.commentIndex + "</big></font>"
                commentHolder.txtQuoteID.text = TextFormatting.fromHtml(qID)
            } else {
                commentHolder.frameQuote.visibility = View.GONE
            }
            // Replies and swiping are switched off in every row because this list is read-only.
            commentHolder.btnReplies.visibility = View.GONE
            commentHolder.swipeLayout.isSwipeEnabled = false
            commentHolder.imgTopicActions.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.zzz_dots_horizontal
                )
            )
            commentHolder.imgTopicActions.setColorFilter(
                ContextCompat.getColor(mContext, R.color.dark_grey)
            )
            commentHolder.imgTopicActions.visibility = View.VISIBLE
            commentHolder.imgTopicActions.setOnClickListener { view: View? ->
                val menu = PopupMenu(mContext, view)
                menu.menu.add(1, 1, 1, "Quote")
                // Quote is offered for every comment, while Edit and Delete appear only when the
                // comment's author is the logged-in user.
                if (comment.userId == Settings.loginResult.user.userID) {
                    menu.menu.add(1, 2, 2, "Edit")
                    menu.menu.add(1, 3, 3, "Delete")
                }
                menu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // The item IDs 1, 2 and 3 set in the menu above are what this when
                        // dispatches on.
                        1 -> {
                            // The host context is cast to MarketCheckActivity, so showing this
                            // list in another activity throws here; the result comes back to that
                            // activity with request code 1.
                            val intent = Intent(mContext, BRCommentEdit::class.java)
                            intent.putExtra("action_type", "quote")
                            intent.putExtra("section", "checkin")
                            intent.putExtra("target_id", referenceID)
                            intent.putExtra("comment", comment as Serializable)
                            (mContext as MarketCheckActivity).startActivityForResult(intent, 1)
                        }

                        2 -> {
                            val intent = Intent(mContext, BRCommentEdit::class.java)
                            intent.putExtra("action_type", "edit")
                            intent.putExtra("section", "checkin")
                            intent.putExtra("target_id", referenceID)
                            intent.putExtra("comment", comment as Serializable)
                            (mContext as MarketCheckActivity).startActivityForResult(intent, 1)
                        }

                        // Builds the confirmation text and deletes only after the user confirms.
                        3 -> {
                            var txtComment = mContext.getString(R.string.delete_comment) + " :\""
                            txtComment += TextFormatting.clearText(comment.text)
                            // Long prompts are cut: a 150-character prompt keeps its first 110
                            // characters and ends with ..."?, while a 100-character prompt is kept
                            // whole and ends with "? and a newline.
                            txtComment = if ((txtComment.length > 111)) {
                                (txtComment.substring(0, 110) + "...\"?").trimIndent()
                            } else {
                                "$txtComment\"?\n"
                            }
                            val customDialog = CustomDialog(
                                mContext,
                                0,
                                mContext.getString(R.string.delete),
                                txtComment
                            )
                            customDialog.setBtnTitle1(mContext.getString(R.string.delete))
                            customDialog.setBtnOption1 {
                                // The dialog is dismissed before the delete starts, so it does not
                                // stay open while the loader spins.
                                customDialog.dismissDialog()
                                mFragment.deleteComment(comment.commentID)
                            }
                            customDialog.setBtnTitle2(mContext.getString(R.string.cancel))
                            customDialog.setBtnOption2(customDialog.simpleDismiss())
                        }
                    }
                    // Returning true marks every menu click as handled.
                    true
                }
                menu.show()
            }
            commentHolder.lvCommentAttachments.visibility = View.GONE
            // A null or empty file list hides the attachment list.
            if (comment.files?.isNotEmpty() == true) {
                commentHolder.lvCommentAttachments.visibility = View.VISIBLE
                commentHolder.lvCommentAttachments.adapter =
                    CommentAttachmentListAdapter(comment.files)
                val layoutParams = commentHolder.lvCommentAttachments.layoutParams
                // The ListView is sized to the measured height of all its rows, so every
                // attachment shows at once.
                layoutParams.height = getItemHeightOfListView(commentHolder.lvCommentAttachments)
            } else {
                commentHolder.lvCommentAttachments.visibility = View.GONE
            }
        }

        /**
         * Lists the attachments of one comment; getItem returns the position, not the document.
         */
        private inner class CommentAttachmentListAdapter(private val commentAttachments: List<Document>) :
            BaseAdapter() {
            private val mInflater: LayoutInflater =
                mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            init {
                notifyDataSetChanged()
            }

            override fun getCount(): Int {
                return commentAttachments.size
            }

            override fun getItem(position: Int): Any {
                return position
            }

            override fun getItemId(position: Int): Long {
                return position.toLong()
            }

            override fun getView(
                position: Int,
                convertview: View?,
                parent: ViewGroup
            ): View {
                var convertView: View? = convertview
                val holder: ViewHolder
                // A new row caches its child views in a ViewHolder stored as the tag, and recycled
                // rows read them back.
                if (convertView == null) {
                    holder = ViewHolder()
                    convertView = mInflater.inflate(
                        R.layout.cell_topic_comments_comment_attachment,
                        parent,
                        false
                    )
                    holder.imgAttachment = convertView.findViewById(R.id.imgAttachment)
                    holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                    holder.spinner = convertView.findViewById(R.id.spinner)
                    holder.btnShare = convertView.findViewById(R.id.btnShare)
                    holder.btnShareFrame = convertView.findViewById(R.id.btnShareFrame)
                    convertView.tag = holder
                } else {
                    holder = convertView.tag as ViewHolder
                }
                holder.spinner!!.setBarColor(Settings.getThemeColor(mContext))
                holder.spinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
                holder.spinner!!.visibility = View.VISIBLE
                holder.spinner!!.spin()
                val document = commentAttachments[position]
                // The path is set on the document before its key is read and before the same
                // object is handed to the image slider.
                document.path = "/checkin_comment_files/"
                S3FileDownloader.setImage(
                    document.tKey(),
                    mContext,
                    holder.spinner,
                    holder.imgAttachment
                )
                holder.imgAttachment!!.setOnClickListener {
                    // The slider gets a copy of the attachment list with the tapped document, so
                    // it can page through all the comment's files.
                    CustomFileHandler.openImageSlider(
                        document,
                        ArrayList(commentAttachments),
                        mContext
                    )
                }
                val size: Long
                // A missing size is shown as 0 in the title.
                if (Validator.stringIsSet(document.size)) {
                    size = document.size.toLong()
                } else {
                    size = 0L
                }
                // The title is the file name followed by its formatted size in parentheses.
                val title = document.name + " (" + Formatter.formatFileSize(size) + ")"
                holder.txtTitle!!.text = title
                // Sharing is switched off for every attachment row.
                holder.btnShare!!.visibility = View.GONE
                return convertView!!
            }
        }

        /**
         * Appends a page and refreshes the whole list; the last item of this list is the cursor
         * for the next loadMore.
         */
        fun addComments(comments: ArrayList<TopicComment>) {
            mCommentList.addAll(comments)
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return mCommentList.size
        }

        /**
         * Adds clickable spans for named links first and then for web URLs, matching against the
         * same string the span is built from, so the offsets line up.
         */
        private fun linkSpan(string: String, links: List<Link>): SpannableString {
            val spannableString = SpannableString(string)
            if (links.isNotEmpty()) {
                // Links are matched longest name first, so a short name that sits inside a longer
                // one is spanned after the longer name.
                val sortedLinks = links.sortedWith(CustomComparator())
                for (i in sortedLinks.indices) {
                    // Pattern.quote makes the name match literally, so characters such as a dot or
                    // a bracket in a name are not treated as regex syntax.
                    val pattern = Pattern.compile(Pattern.quote(sortedLinks[i].linkName))
                    val matcher = pattern.matcher(string)
                    while (matcher.find()) {
                        spannableString.setSpan(
                            LinkClickableSpan(
                                matcher.group(),
                                sortedLinks[i].linkTypeFull,
                                sortedLinks[i].linkID,
                                mContext
                            ),
                            matcher.start(),
                            matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            // URL spans are added on top of any named-link spans and always use type "web" with ID
            // "0".
            val matcher = Patterns.WEB_URL.matcher(string)
            while (matcher.find()) {
                spannableString.setSpan(
                    LinkClickableSpan(matcher.group(), "web", "0", mContext),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableString
        }

        /**
         * Returns the adapter's own list rather than a copy, so loadMore sees every page added so
         * far.
         */
        val comments: ArrayList<TopicComment>
            get() = mCommentList

        private inner class CustomComparator : Comparator<Link> {
            override fun compare(o1: Link?, o2: Link?): Int {
                // Subtracting the lengths the other way round gives a descending order, for
                // example names of lengths 4 and 11 compare as 11 - 4 = 7, so the 11-character
                // name sorts first.
                return o2!!.linkName.length - o1!!.linkName.length
            }
        }
    }

    // Returns the total height of all items in the list, including the dividers
    private fun getItemHeightOfListView(listView: ListView): Int {
        // Get the total height of all items in the list
        var totalHeight = 0
        (listView.requestLayout())
        // Each row is inflated fresh through getView with no convertView, so measuring costs one
        // new view per attachment.
        val adapter = listView.adapter
        val itemCount = adapter.count
        for (i in 0 until itemCount) {
            val listItem = adapter.getView(i, null, listView)
            // UNSPECIFIED specs let every row take its natural height, with no limit from the
            // parent.
            listItem.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            // Dividers only sit between rows, so three 60 px rows with a 2 px divider give 180 + 2
            // × 2 = 184.
            totalHeight += listItem.measuredHeight
        }

        // Return the total height of all items in the list
        return totalHeight + (listView.dividerHeight * (itemCount - 1))
    }

    /**
     * Caches the child views of one attachment row; an instance is stored as the row's tag.
     */
    class ViewHolder() {
        var imgAttachment: ImageView? = null
        var txtTitle: TextView? = null
        var spinner: LoadingWheel? = null
        var btnShare: ImageView? = null
        var btnShareFrame: FrameLayout? = null
    }

    /**
     * Fetches the first page again, which replaces the adapter and its scroll listener.
     */
    fun reload() {
        loadComments()
    }

    /**
     * Loads at once even for "0", unlike init, and needs onCreateView to have run because
     * loadComments uses the binding.
     */
    fun setReferenceId(id: String) {
        referenceID = id
        loadComments()
    }

    companion object {
        /**
         * These keys link newInstance to onCreate, which reads the same two values back.
         */
        private const val ARG_SECTION_TYPE = "param1"
        private const val ARG_REFERENCE_ID = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param sectionType The comment section type.
         * @param referenceId The id of the item the comments belong to.
         * @return A new instance of fragment BRComments.
         */
        @JvmStatic
        fun newInstance(sectionType: String, referenceId: String) =
            BRComments().apply {
                // The values travel in the argument bundle, which the framework keeps when it
                // recreates the fragment.
                arguments = Bundle().apply {
                    putString(ARG_SECTION_TYPE, sectionType)
                    putString(ARG_REFERENCE_ID, referenceId)
                }
            }
    }
}
