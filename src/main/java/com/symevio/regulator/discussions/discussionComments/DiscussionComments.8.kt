package com.symevio.regulator.discussions.discussionComments

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.MenuItem
import android.view.View
import android.view.View.OnFocusChangeListener
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TableLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.symevio.regulator.R
import com.symevio.regulator.discussions.EditDiscussion
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated
import com.symevio.regulator.extra.globalClasses.CustomDateFormat
import com.symevio.regulator.extra.globalClasses.CustomDateFormatter
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.CellHolders
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.other.FullCommentInput
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Subject Comments activity
 */
class DiscussionComments : FragmentActivity() {

    companion object {
        /**
         * Returns the full height needed to show every row of the list, so the list can be sized
         * to its content instead of scrolling inside a row. Each row is measured with UNSPECIFIED
         * specs and the heights are summed, plus one divider between each pair of rows. Example: 3
         * rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124.
         */
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()
            val listAdapter = listView.adapter
            var totalHeight = 0


            for (i in 0 until listAdapter.count) {
                // A null convertView makes the adapter build a fresh view for each row, so
                // measuring never disturbs views the list is showing.
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                totalHeight += listItem.measuredHeight
            }
            // Dividers sit only between rows, hence count - 1. Both callers in this file pass
            // lists with at least one file, so the count is never zero here.
            totalHeight += listView.dividerHeight * (listAdapter.count - 1)
            return totalHeight
        }
    }

    /**
     * The three launchers are lateinit and must be assigned before any row action launches them.
     * Reading one earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fullCommentResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var discussionEditResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var commentEditResultLauncher: ActivityResultLauncher<Intent>

    private var customActionBar: CustomActionBarUpdated? = null

    /**
     * One map per row, keyed "topic", "comment", "reply" or "commentsAvailable" by row kind. Row 0
     * holds the topic.
     */
    private var mCommentItems: ArrayList<HashMap<String, Any>>? = null
    private var mTopicId: String? = null
    private var inUnsubscribes: String? = null
    internal var mMetaLinks: String? = null
    private var mTopic: DiscussionTopic? = null
    private var mDeleteID: String? = null
    /**
     * Forms the per-category permission key. With the default this key is "BR.discussions.0".
     */
    private var mCategoryTypeId = "0"
    private var mCommentID = ""
    /**
     * The bind code dereferences this with !!, so it must be set before any row is bound.
     */
    internal var mContext: Context? = null

    internal var mLinks: List<Link> = ArrayList() // list of links


    /**
     * Holds the draft comment text in a one-slot array. The inline editor, the focus listener, the
     * text watcher, the full-screen editor and the save check all share this one value.
     */
    private val mBody = arrayOfNulls<String>(1)
    private var mAttachments: List<Document> = ArrayList() // list of files
    /**
     * Index of the row being deleted, set just before deleteComment runs.
     */
    private var mDelete = 0



    private var mCanEdit = false

    // attachments
    private var mTableAttachments: TableLayout? = null
    private var parent: LinearLayout? = null

    // sort / filters
    private var mSortFilter: FilterGroup? = null
    /**
     * Needs at least two entries, because the topic menu reads indexes 0 and 1 directly.
     */
    private var mSortFilters: List<FilterGroup>? = null

    /**
     * Discussion adapter
     */
    inner class DataAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Picks the layout to fill from the holder type. Every visibility is set in both
         * directions because holders are reused across rows.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // topic view
            if (holder is CellHolders.MainWithReplyViewHolder) {
                val viewMainViewHolder = holder

                val map: HashMap<String, Any> = mCommentItems!![position]
                val topic = map["topic"] as DiscussionTopic?

                if (topic != null) {

                    // Unique ID
                    val idString =
                        "<big><font color=" + Settings.getThemeColor(mContext) + ">#" + topic.topicID + "</font></big>"
                    viewMainViewHolder.txtTopicID.text = TextFormatting.fromHtml(idString)

                    // Title
                    viewMainViewHolder.txtTopicTitle.text =
                        TextFormatting.fromHtml(
                            "<big>" + TextUtils.trim(
                                TextFormatting.clearText(topic.name)
                            ) + "</big>"
                        )

                    // Author
                    val formatter = CustomDateFormatter()
                    val infoString =
                        "Created by <font color=" + Settings.getThemeColor(mContext) + ">" + topic.author.firstName + " " + topic.author.lastName + "</font> " + formatter.formatDate(
                            topic.updatedAt
                        )

                    viewMainViewHolder.txtTopicInfo.text = TextFormatting.fromHtml(infoString)

                    // Categories
                    if (topic.categories != null && !topic.categories.isEmpty()) {
                        val catMerged = StringBuilder()
                        for (category in topic.categories) {
                            // A separator goes only between names, giving "A, B, C".
                            if (catMerged.isNotEmpty()) {
                                catMerged.append(", ")
                            }

                            catMerged.append(category.name)
                        }

                        viewMainViewHolder.txtPostedIn.visibility = View.VISIBLE
                        viewMainViewHolder.txtPostedIn.text = getString(
                            R.string.posted_in_categories,
                            TextFormatting.clearText(catMerged.toString())
                        )
                    } else {
                        viewMainViewHolder.txtPostedIn.visibility = View.GONE
                    }


                    // The header row never shows the topic text or topic attachments.
                    viewMainViewHolder.txtTopicText.visibility = View.GONE

                    viewMainViewHolder.lvTopicAttachments.visibility = View.GONE


                    // Solution
                    if (topic.topicSolution != null && topic.topicSolution != "") {
                        // The solution box shows only for a non-null, non-empty solution. The
                        // solution is turned from HTML to plain text, cleaned and trimmed before
                        // links are applied.
                        viewMainViewHolder.frameSolution.visibility = View.VISIBLE
                        viewMainViewHolder.txtSolution.text =
                            LinkSpan(
                                TextUtils.trim(
                                    TextFormatting.clearText(
                                        TextFormatting.fromHtml(
                                            topic.topicSolution
                                        ).toString()
                                    )
                                ).toString()
                            )

                        // The icon beside the solution depends only on mCanEdit. The topic menu
                        // also offers removal to users with level 2 access.
                        if (mCanEdit) {

                            // implement menu
                            viewMainViewHolder.imgSolutionActions.visibility = View.VISIBLE
                            viewMainViewHolder.imgSolutionActions.setColorFilter(
                                ContextCompat.getColor(
                                    mContext!!,
                                    R.color.dark_grey
                                )
                            )
                            viewMainViewHolder.imgSolutionActions.setOnClickListener { v: View? ->
                                val popup = PopupMenu(mContext, v)
                                popup.menu.add(
                                    1,
                                    1,
                                    1,
                                    TextFormatting.fromHtml("<font color=\"red\">Remove solution</font>")
                                )
                                popup.setOnMenuItemClickListener { item: MenuItem ->
                                    when (item.itemId) {
                                        1 -> {
                                            val dialog = CustomDialog(
                                                mContext,
                                                0,
                                                getString(R.string.delete),
                                                getString(R.string.do_you_want_to_remove_solution)
                                            )
                                            dialog.setBtnTitle1(getString(R.string.delete))
                                            dialog.setBtnOption1 { v: View? ->
                                                dialog.dismissDialog()
                                                removeSolution()
                                            }
                                            dialog.setBtnTitle2(getString(R.string.cancel))
                                            dialog.setBtnOption2(dialog.simpleDismiss())
                                        }

                                        else -> {}
                                    }
                                    // Returning true marks the menu click as handled.
                                    true
                                }
                                popup.show()
                            }
                        } else {
                            viewMainViewHolder.imgSolutionActions.visibility = View.GONE
                        }
                    } else {
                        viewMainViewHolder.frameSolution.visibility = View.GONE
                    }

                    // Menu
                    viewMainViewHolder.imgTopicActions.setImageDrawable(
                        ContextCompat.getDrawable(
                            mContext!!,
                            R.drawable.zzz_dots_horizontal
                        )
                    )
                    viewMainViewHolder.imgTopicActions.setColorFilter(
                        ContextCompat.getColor(
                            mContext!!,
                            R.color.dark_grey
                        )
                    )
                    viewMainViewHolder.imgTopicActions.setOnClickListener { v: View ->

                        val popupMenu = PopupMenu(mContext, v)

                        // "0" or "false" means not subscribed, so the item offers Subscribe. Any
                        // other value, including null, shows Unsubscribe.
                        when (inUnsubscribes) {
                            "0", "false" -> {
                                popupMenu.menu.add(1, 1, 1, "Subscribe")
                            }

                            else -> {
                                popupMenu.menu.add(1, 1, 1, "Unsubscribe")
                            }
                        }

                        // Edit-level items appear for users who can edit the topic, or who get
                        // level 2 from either the general edit key or the key for this category
                        // type.
                        if (mCanEdit || Settings.hasAccess("BR.discussions.edit") == 2 || Settings.hasAccess(
                                "BR.discussions.$mCategoryTypeId"
                            ) == 2
                        ) {

                            popupMenu.menu.add(1, 3, 2, "Edit")

                            if (topic.topicSolution != null && topic.topicSolution != "") {
                                popupMenu.menu.add(
                                    1,
                                    4,
                                    4,
                                    TextFormatting.fromHtml("<font color=\"red\">Remove solution</font>")
                                )
                            }

                            popupMenu.menu.add(
                                1,
                                5,
                                6,
                                TextFormatting.fromHtml("<font color=\"red\">Delete</font>")
                            )

                            // archived "0" means active. Any other value offers Unarchive.
                            if (mTopic!!.archived == "0") {
                                popupMenu.menu.add(1, 2, 2, "Archive")
                            } else {
                                popupMenu.menu.add(1, 2, 2, "Unarchive")
                            }
                        }

                        // The sort item is labelled with the filter it will switch to: index 1
                        // when the current groupID is "1", otherwise index 0. mSortFilters must
                        // hold at least two entries.
                        if (mSortFilter!!.groupID == "1") {
                            popupMenu.menu.add(
                                1,
                                6,
                                5,
                                TextFormatting.fromHtml("Sort ${mSortFilters!![1].name}")
                            )
                        } else {
                            popupMenu.menu.add(
                                1,
                                6,
                                5,
                                TextFormatting.fromHtml("Sort ${mSortFilters!![0].name}")
                            )
                        }

                        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                            when (item.itemId) {
                                1 -> {
                                    // Passes true when the user is currently not subscribed. The
                                    // same test decides the menu label, so the label and the
                                    // action agree.
                                    unSubscribe(inUnsubscribes == "0" || inUnsubscribes == "false")
                                    return@setOnMenuItemClickListener true
                                }

                                2 -> {
                                    val message: String
                                    val action: String
                                    // Re-reads the archived flag at tap time, so the dialog text
                                    // and title match the current state, not the state when the
                                    // menu was built.
                                    if (mTopic!!.archived == "0") {
                                        action = "Archive"
                                        message =
                                            "Are you sure you want to archive this Discussion?"
                                    } else {
                                        action = "Unarchive"
                                        message =
                                            "Are you sure you want to unarchive this Discussion?"
                                    }

                                    val dialog = CustomDialog(
                                        mContext,
                                        0,
                                        "$action discussion",
                                        message
                                    )
                                    dialog.setBtnTitle1(action)
                                    // The same unArchive call serves both directions, since no
                                    // direction is passed to it. It runs before the dialog is
                                    // dismissed.
                                    dialog.setBtnOption1 { v: View ->
                                        unArchive()
                                        dialog.dismissDialog()
                                    }
                                    dialog.setBtnTitle2(getString(R.string.cancel))
                                    dialog.setBtnOption2(dialog.simpleDismiss())
                                    return@setOnMenuItemClickListener true
                                }

                                3 -> {
                                    val intent = Intent(mContext, EditDiscussion::class.java)
                                    // The topic is passed as a Serializable extra. The edited
                                    // result comes back through discussionEditResultLauncher.
                                    intent.putExtra("discussion", topic as Serializable)
                                    discussionEditResultLauncher.launch(intent)

                                    // Replaces the default activity transition with the push-up
                                    // animation for the editor that was just launched.
                                    overridePendingTransition(
                                        R.anim.push_up, R.anim.stay_still
                                    )
                                    return@setOnMenuItemClickListener true
                                }

                                4 -> {
                                    val dialog = CustomDialog(
                                        mContext,
                                        0,
                                        getString(R.string.delete),
                                        getString(R.string.do_you_want_to_remove_solution)
                                    )
                                    dialog.setBtnTitle1(getString(R.string.delete))
                                    dialog.setBtnOption1 { v: View? ->
                                        dialog.dismissDialog()
                                        removeSolution()
                                    }
                                    dialog.setBtnTitle2(getString(R.string.cancel))
                                    dialog.setBtnOption2(dialog.simpleDismiss())
                                    return@setOnMenuItemClickListener true
                                }

                                5 -> {
                                    // delete
                                    val message =
                                        (getString(R.string.delete_discussion) + " :\"" + TextFormatting.clearText(
                                            topic.topicID
                                        ))
                                            .let {
                                                // Only messages longer than 111 characters are cut,
                                                // to the first 110 plus an ellipsis. Example: a
                                                // 150-character message becomes 110 characters +
                                                // ..."? followed by a newline. A message of exactly
                                                // 111 characters is kept whole.
                                                if (it.length > 111) it.substring(
                                                    0, 110
                                                ) + "...\"?\n" else "$it\"?\n"
                                            }

                                    val dialog = CustomDialog(
                                        mContext,
                                        0,
                                        getString(R.string.delete_discussion),
                                        message
                                    )
                                    dialog.setBtnTitle1(getString(R.string.delete))
                                    dialog.setBtnOption1 { v: View? ->
                                        dialog.dismissDialog()
                                        // deleteTopic takes no argument, so the id to delete goes
                                        // through mDeleteID.
                                        mDeleteID = topic.topicID
                                        deleteTopic()
                                    }
                                    dialog.setBtnTitle2(getString(R.string.cancel))
                                    dialog.setBtnOption2(dialog.simpleDismiss())
                                    return@setOnMenuItemClickListener true
                                }

                                6 -> {
                                    // reverse sort order
                                    mSortFilter =
                                        if (mSortFilter!!.groupID == "1") mSortFilters!![1] else mSortFilters!![0]
                                    sortFilterChanged()
                                    return@setOnMenuItemClickListener true
                                }
                            }
                            true
                        }

                        popupMenu.show()
                    }

                    // Reply
                    holder.fullScreen.setOnClickListener {
                        hideKeyboard()
                        val intent = Intent(mContext, FullCommentInput::class.java)
                        intent.putExtra("text", mBody[0])
                        intent.putExtra("documents", mAttachments as Serializable)
                        intent.putExtra("links", mLinks as Serializable)
                        intent.putExtra("metalinks", mMetaLinks as Serializable?)

                        fullCommentResultLauncher.launch(intent)
                        overridePendingTransition(
                            R.anim.push_up, R.anim.stay_still
                        )
                    }

                    // when allowed to reply
                    if (mTopic!!.commentsAllowed == "0" || mTopic!!.archived == "1") {

                        // comments not allowed
                        viewMainViewHolder.linearAddReply.visibility = View.GONE

                        // disable write for non commented
                        customActionBar!!.showExtraBtn(false)

                    } else {

                        viewMainViewHolder.linearAddReply.visibility = View.VISIBLE

                        // enable add comment and attachment button
                        customActionBar!!.showExtraBtn(true)

                        // get text edit
                        viewMainViewHolder.editCommentText.onFocusChangeListener =
                            OnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    val editText =
                                        (holder as CellHolders.MainWithReplyViewHolder).editCommentText.text
                                    // Saves the draft when the field loses focus. A null Editable
                                    // is stored as "".
                                    mBody[0] = editText?.toString() ?: ""
                                }
                            }
                        // Both this watcher and the focus listener write into mBody[0].
                        viewMainViewHolder.editCommentText.addTextChangedListener(
                            object : TextWatcher {
                                override fun beforeTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    count: Int,
                                    after: Int
                                ) {
                                }

                                override fun onTextChanged(
                                    s: CharSequence?,
                                    start: Int,
                                    before: Int,
                                    count: Int
                                ) {
                                }

                                // Reads the holder's field, which holds the same text as s, so
                                // mBody[0] always matches what is on screen.
                                override fun afterTextChanged(s: Editable?) {
                                    // keep the typed text in sync
                                    mBody[0] = holder.editCommentText.text?.toString() ?: ""
                                }
                            }
                        )


                        // Text
                        viewMainViewHolder.editCommentText.setText(mBody[0])

                        // Attachments
                        mTableAttachments = (holder).tableCommentAttachments
                        // Rows are removed before the table is rebuilt, so rebinding the header
                        // does not add the attachment rows twice.
                        mTableAttachments?.removeAllViews()

                        makeAttachmentsTable()

                        viewMainViewHolder.imgAttachmentAdd.setColorFilter(Settings.getThemeColor(mContext))
                        viewMainViewHolder.imgAttachmentAdd.setOnClickListener {

                            hideKeyboard()

                            // attachment
                            val alertDialog = AlertDialog.Builder(mContext)

                            // You can customize alert view using a layout.xml file
                            val inflater = layoutInflater
                            val alertLayout =
                                inflater.inflate(R.layout.dialog_file_upload, parent, false)
                            // parent is used only as the root for layout params, with attachToRoot
                            // false. The layout is never added to it.
                            alertDialog.setView(alertLayout)

                            // More Options
                            val dialog = alertDialog.create()

                            val btnNewPhoto = alertLayout.findViewById<Button>(R.id.btnNewPhoto)
                            // The camera option is wired only when an app can handle
                            // ACTION_IMAGE_CAPTURE. Otherwise the button stays visible but does
                            // nothing.
                            if (GalleryHelper.isIntentAvailable(
                                    mContext,
                                    MediaStore.ACTION_IMAGE_CAPTURE
                                )
                            ) {

                                //set on click
                                btnNewPhoto.setOnClickListener { v ->
                                    takePhotoFrom(dialog, this@DiscussionComments, v)
                                }

                            } else {
                                btnNewPhoto.isClickable = false
                            }


                            //set on click
                            alertLayout.findViewById<Button>(R.id.btnBrowsePhoto)
                                .setOnClickListener { v ->
                                    browsePhotoFrom(dialog, this@DiscussionComments, v)

                                }

                            //set on click
                            alertLayout.findViewById<Button>(R.id.btnBrowseFile)
                                .setOnClickListener { v ->
                                    browseFileFrom(dialog, this@DiscussionComments, v)

                                }

                            //set on click
                            alertLayout.findViewById<Button>(R.id.btnCancel)
                                .setOnClickListener { v: View? -> dialog.dismiss() }

                            dialog.show()
                        }

                        // save text or file
                        viewMainViewHolder.txtSave.setOnClickListener {

                            hideKeyboard()

                            var message = ""


                            // A body made only of whitespace counts as empty.
                            if (TextUtils.trim(mBody[0]) == "") {
                                message += getString(R.string.comment_text) + "\n"
                            }

                            for (doc in mAttachments) {
                                // replace removes every occurrence of the extension text, not just
                                // the trailing one. With extension ".pdf", "report.pdf" leaves
                                // "report", while ".pdf" leaves "" and fails the check.
                                val name = doc.name.replace(doc.extension, "")
                                if (TextUtils.trim(name) == "") {
                                    message += getString(R.string.no_attachment_name) + "\n"
                                    // One missing name is enough. The message line is added once,
                                    // however many attachments lack a name.
                                    break
                                }
                            }

                            // Problems are collected one per line, so every missing field shows in
                            // a single dialog. The upload starts only when nothing was collected.
                            if (message != "") {
                                val dialog = CustomDialog(
                                    mContext,
                                    -1,
                                    getString(R.string.fields_required),
                                    message
                                )
                                // Type -1 is used for this message-only dialog, and just button 1
                                // is wired to dismiss it.
                                dialog.setBtnOption1(dialog.simpleDismiss())
                            } else {
                                actionUploadFiles()
                            }
                        }

                    }
                }
            } else if (holder is CellHolders.CommentViewHolder) {

                // has to be set
                val mapParent = mCommentItems!![position]

                // get comments
                val comment = mapParent["comment"] as TopicComment? ?: return

                // Both branches set a background because holders are reused, so the color from a
                // previous row must always be replaced.
                if (comment.showBorder) {
                    (holder).linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
                } else {
                    (holder).linearLayout2.setBackgroundColor(Color.WHITE)
                }

                val commentViewHolder = holder

                // no swipe
                commentViewHolder.swipeLayout.isSwipeEnabled = false

                // initialize spinner styling
                commentViewHolder.spinner.setBarColor(Settings.getThemeColor(mContext))
                commentViewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
                // The spinner shows while the avatar loads and is handed to the loader together
                // with the image view.
                commentViewHolder.spinner.visibility = View.VISIBLE
                commentViewHolder.spinner.spin()
                commentViewHolder.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext))

                // stockAvatar "0" means the author uploaded an avatar, which is loaded from S3 by
                // key. Otherwise the stock avatar URL is loaded with Glide.
                if (comment.author.stockAvatar == "0") {
                    // set image
                    S3FileDownloader.setImage(
                        comment.author.avatarKey(),
                        mContext, commentViewHolder.spinner, commentViewHolder.imgAvatar
                    )
                } else {
                    GlideLoader.setImage(
                        mContext,
                        commentViewHolder.spinner,
                        comment.author.stockAvatarUrlString(),
                        commentViewHolder.imgAvatar
                    )
                }

                // set ID
                commentViewHolder.txtID.text =
                    TextFormatting.fromHtml(
                        "<font color=" + Settings.getThemeColor(mContext) + "><small>#</small><big>" + comment.commentIndex + "</big></font>"
                    )

                commentViewHolder.txtFullName.text = TextFormatting.fromHtml(
                    "Posted by <font color=" + Settings.getThemeColor(mContext) + ">" + comment.author.firstName + " " + comment.author.lastName + "</font>"
                )


                // Clears the date when updatedAt is not set, so a reused holder does not show the
                // previous row's date.
                if (Validator.stringIsSet(comment.updatedAt)) {
                    val formatter = CustomDateFormatter()

                    commentViewHolder.txtDate.text = formatter.formatDate(comment.updatedAt)
                } else {
                    commentViewHolder.txtDate.text = ""
                }

                // set quote if set
                if (comment.quote != null) {

                    commentViewHolder.frameQuote.visibility = View.VISIBLE

                    // set ID
                    commentViewHolder.txtQuoteID.text =
                        TextFormatting.fromHtml(
                            "<font color=" + Settings.getThemeColor(
                                mContext
                            ) + "><small>#</small><big>" + comment.quote.commentIndex + "</big></font>"
                        )

                    // first name, last name
                    commentViewHolder.txtQuoteAuthor.text =
                        getString(
                            R.string.first_name_last_name,
                            comment.quote.author.firstName,
                            comment.quote.author.lastName
                        )

                    // created at
                    if (Validator.stringIsSet(comment.quote.createdAt)) {
                        commentViewHolder.txtQuoteDate.text =
                            CustomDateFormat.formatStringToDate(
                                mContext,
                                comment.quote.createdAt
                            )
                    } else {
                        commentViewHolder.txtQuoteDate.text = ""
                    }

                    commentViewHolder.txtQuoteText.text =
                        LinkSpan(TextUtils.trim(TextFormatting.clearText(comment.quote.commentText)).toString())

                    // handle links in text
                    commentViewHolder.txtQuoteText.movementMethod = LinkMovementMethod.getInstance()

                } else {
                    commentViewHolder.frameQuote.visibility = View.GONE
                }

                // Process auto detection of links
                val spannable: Spannable = SpannableString(
                    TextFormatting.clearText(
                        comment.commentText
                    )
                )
                Linkify.addLinks(spannable, Linkify.WEB_URLS)
                commentViewHolder.txtText.text =
                    LinkSpan(TextUtils.trim(TextFormatting.clearText(comment.commentText)).toString())
                commentViewHolder.txtText.movementMethod = LinkMovementMethod.getInstance()

                // attachments
                if (comment.files != null && !comment.files.isEmpty()) {
                    commentViewHolder.lvCommentAttachments.visibility = View.VISIBLE

                    commentViewHolder.lvCommentAttachments.adapter =
                        CommentAttachmentListAdapter(comment.files)

                    // change height of listview
                    val layoutParams =
                        commentViewHolder.lvCommentAttachments.layoutParams
                    // The list is given its full content height so that every attachment shows
                    // inside the row without the list scrolling on its own.
                    layoutParams.height =
                        getItemHeightOfListView(commentViewHolder.lvCommentAttachments)

                } else {
                    commentViewHolder.lvCommentAttachments.visibility = View.GONE
                }


                if (comment.replies != null && !comment.replies.isEmpty()) {

                    commentViewHolder.btnReplies.visibility = View.VISIBLE

                    commentViewHolder.btnReplies.setTextColor(Settings.getThemeColor(mContext))

                    // The label follows the expanded flag on every bind, so it survives recycling.
                    if (!comment.expanded) {
                        commentViewHolder.btnReplies.text =
                            getString(R.string.show_replies_count, comment.replies.size)
                    } else {
                        commentViewHolder.btnReplies.text =
                            getString(R.string.hide_replies_count, comment.replies.size)
                    }
                } else {
                    commentViewHolder.btnReplies.visibility = View.GONE
                }

                // toggleGroup runs before expanded is flipped, so it sees the state as it was
                // before the tap. The button label is then set to match the new state.
                // getLayoutPosition is read at tap time because rows may have been inserted or
                // removed since this bind.
                commentViewHolder.btnReplies.setOnClickListener {
                    if (comment.expanded) {
                        toggleGroup(comment, holder.getLayoutPosition())
                        comment.expanded = !comment.expanded
                        (holder).btnReplies.text =
                            getString(R.string.show_replies_count, comment.replies.size)
                    } else {
                        toggleGroup(comment, holder.getLayoutPosition())
                        comment.expanded = !comment.expanded
                        holder.btnReplies.text =
                            getString(R.string.hide_replies_count, comment.replies.size)
                    }

                }

                // Menu
                commentViewHolder.imgTopicActions.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.zzz_dots_horizontal
                    )
                )
                commentViewHolder.imgTopicActions.setColorFilter(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.dark_grey
                    )
                )
                commentViewHolder.imgTopicActions.setOnClickListener { v: View ->

                    val popupMenu = PopupMenu(mContext, v)

                    // Users with level 2 on the comments key, or the comment's own author, get Set
                    // as solution, Edit and Delete.
                    if (Settings.hasAccess("BR.discussions.comments") == 2 || comment.userId == Settings.loginResult.user.userID) {
                        popupMenu.menu.add(1, 1, 4, "Set as solution")
                        popupMenu.menu.add(1, 2, 3, "Edit")
                        popupMenu.menu.add(
                            1,
                            5,
                            5,
                            TextFormatting.fromHtml("<font color=\"red\">Delete</font>")
                        )
                    }

                    // Reply and Quote depend only on commentsAllowed here; the archived flag is
                    // not checked.
                    if (mTopic!!.commentsAllowed != "0") {
                        popupMenu.menu.add(1, 3, 1, "Reply")
                        popupMenu.menu.add(1, 4, 2, "Quote")
                    }

                    popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            1 -> {
                                // solution
                                val message =
                                    (getString(R.string.set) + " :\"" + TextFormatting.clearText(
                                        comment.commentText
                                    ))
                                        .let {
                                            // Same cut as the delete messages but with 101/100. A
                                            // 130-character message keeps 100 characters, then an
                                            // ellipsis and the "as solution" text.
                                            if (it.length > 101) it.substring(
                                                0,
                                                100
                                            ) + "...\" " + getString(R.string.as_solution) + "? \n" else "" + it + "\" " + getString(
                                                R.string.as_solution
                                            ) + "? \n"
                                        }

                                val dialog = CustomDialog(
                                    mContext,
                                    3,
                                    getString(R.string.solution),
                                    message
                                )
                                dialog.setBtnTitle1(getString(R.string.set))
                                dialog.setBtnOption1 { v: View? ->
                                    dialog.dismissDialog()
                                    // setSolution takes no argument, so the chosen comment id is
                                    // stored in mCommentID first.
                                    mCommentID = comment.commentID
                                    setSolution()
                                }
                                dialog.setBtnTitle2(getString(R.string.cancel))
                                dialog.setBtnOption2(dialog.simpleDismiss())
                            }

                            2 -> {

                                // edit comment
                                val intent = Intent(
                                    mContext,
                                    EditDiscussionComment::class.java
                                )
                                intent.putExtra(
                                    "comment",
                                    comment as Serializable
                                )
                                // Row 0 of mCommentItems is expected to hold the topic. A
                                // different first row yields a null topic extra.
                                intent.putExtra(
                                    "topic",
                                    mCommentItems!![0]["topic"] as DiscussionTopic? as Serializable?
                                )
                                intent.putExtra("topicID", mTopicId)
                                // actionType tells EditDiscussionComment which mode to open in:
                                // "edit", "reply" or "quote".
                                intent.putExtra("actionType", "edit")

                                commentEditResultLauncher.launch(intent)
                                overridePendingTransition(
                                    R.anim.push_up, R.anim.stay_still
                                )
                            }

                            3 -> {
                                val intent2 = Intent(
                                    mContext,
                                    EditDiscussionComment::class.java
                                )
                                intent2.putExtra(
                                    "comment",
                                    comment as Serializable
                                )
                                intent2.putExtra(
                                    "topic",
                                    mCommentItems!![0]["topic"] as DiscussionTopic? as Serializable?
                                )
                                intent2.putExtra("topicID", mTopicId)
                                intent2.putExtra("actionType", "reply")
                                commentEditResultLauncher.launch(intent2)
                                overridePendingTransition(
                                    R.anim.push_up, R.anim.stay_still
                                )
                            }

                            4 -> {
                                val intent2 = Intent(
                                    mContext,
                                    EditDiscussionComment::class.java
                                )
                                intent2.putExtra(
                                    "comment",
                                    comment as Serializable
                                )
                                intent2.putExtra(
                                    "topic",
                                    mCommentItems!![0]["topic"] as DiscussionTopic? as Serializable?
                                )
                                intent2.putExtra("topicID", mTopicId)
                                intent2.putExtra("actionType", "quote")
                                commentEditResultLauncher.launch(intent2)
                                overridePendingTransition(
                                    R.anim.push_up, R.anim.stay_still
                                )
                            }

                            5 -> {
                                val message =
                                    (getString(R.string.delete_comment) + " :\"" + TextFormatting.clearText(
                                        comment.commentText
                                    ))
                                        .let {
                                            if (it.length > 111) it.substring(
                                                0,
                                                110
                                            ) + "...\"?\n" else "$it\"?\n"
                                        }

                                val dialog = CustomDialog(
                                    mContext,
                                    0,
                                    getString(R.string.delete_comment),
                                    message
                                )
                                dialog.setBtnTitle1(getString(R.string.delete))
                                dialog.setBtnOption1 { v: View? ->
                                    dialog.dismissDialog()
                                    // deleteComment takes no arguments. The id and the row index
                                    // are stored in fields before it is called. position is the
                                    // index this row had when it was bound.
                                    mDeleteID = comment.commentID
                                    mDelete = position
                                    deleteComment()
                                }
                                dialog.setBtnTitle2(getString(R.string.cancel))
                                dialog.setBtnOption2(dialog.simpleDismiss())
                            }
                        }
                        true
                    }

                    popupMenu.show()
                }
            } else if (holder is CellHolders.CommentReplyViewHolder) {


                // has to be set
                val mapParent = mCommentItems!![position]

                // get comments
                val comment = mapParent["reply"] as TopicComment? ?: return

                if (comment.showBorder) {
                    holder.linearLayout2.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
                } else {
                    holder.linearLayout2.setBackgroundColor(Color.WHITE)
                }


                val replyViewHolder = holder

                // no swipe
                holder.swipeLayout.isSwipeEnabled = false

                // initialize spinner styling
                holder.spinner.setBarColor(Settings.getThemeColor(mContext))
                holder.spinner.setRimColor(Settings.getThemeAlphaColor(mContext))
                holder.spinner.visibility = View.VISIBLE
                holder.spinner.spin()

                if (comment.author.stockAvatar == "0") {
                    // set image
                    S3FileDownloader.setImage(
                        comment.author.avatarKey(),
                        mContext,
                        holder.spinner,
                        holder.imgAvatar
                    )
                } else {
                    GlideLoader.setImage(
                        mContext,
                        replyViewHolder.spinner,
                        comment.author.stockAvatarUrlString(),
                        replyViewHolder.imgAvatar
                    )
                }

                // set ID
                replyViewHolder.txtID.text =
                    TextFormatting.fromHtml(
                        "<font color=" + Settings.getThemeColor(mContext) + "><small>#</small><big>" + comment.commentIndex + "</big></font>"
                    )

                replyViewHolder.txtFullName.text = TextFormatting.fromHtml(
                    "Posted by <font color=" + Settings.getThemeColor(mContext) + ">" + comment.author.firstName + " " + comment.author.lastName + "</font>"
                )
                // Reply rows show a relative time from createdAt, while comment rows format
                // updatedAt.
                replyViewHolder.txtDate.text =
                    CustomDateFormat.formatDateAgo(mContext, comment.createdAt)

                // set quote if set
                if (comment.quote != null) {
                    replyViewHolder.frameQuote.visibility = View.VISIBLE

                    // set ID
                    replyViewHolder.txtQuoteID.text =
                        TextFormatting.fromHtml(
                            "<font color=" + Settings.getThemeColor(
                                mContext
                            ) + "><small>#</small><big>" + comment.quote.commentIndex + "</big></font>"
                        )

                    // first name, last name
                    replyViewHolder.txtQuoteAuthor.text =
                        getString(
                            R.string.first_name_last_name,
                            comment.quote.author.firstName,
                            comment.quote.author.lastName
                        )

                    // created at
                    if (Validator.stringIsSet(comment.quote.createdAt)) {
                        replyViewHolder.txtQuoteDate.text =
                            CustomDateFormat.formatStringToDate(
                                mContext, comment.quote.createdAt
                            )
                    } else {
                        replyViewHolder.txtQuoteDate.text = ""
                    }

                    replyViewHolder.txtQuoteText.text =
                        LinkSpan(TextUtils.trim(TextFormatting.clearText(comment.quote.commentText)).toString())

                    // handle links in text
                    replyViewHolder.txtQuoteText.movementMethod = LinkMovementMethod.getInstance()

                } else {
                    replyViewHolder.frameQuote.visibility = View.GONE
                }


                // text
                replyViewHolder.txtText.text =
                    LinkSpan(TextUtils.trim(TextFormatting.clearText(comment.commentText)).toString())

                // handle links in text
                replyViewHolder.txtText.movementMethod = LinkMovementMethod.getInstance()

                // attachments
                if (comment.files != null && !comment.files.isEmpty()) {
                    replyViewHolder.lvCommentAttachments.visibility = View.VISIBLE

                    replyViewHolder.lvCommentAttachments.adapter =
                        CommentAttachmentListAdapter(comment.files)

                    // change height of listview
                    val layoutParams =
                        replyViewHolder.lvCommentAttachments.layoutParams
                    layoutParams.height =
                        getItemHeightOfListView(replyViewHolder.lvCommentAttachments)

                } else {
                    replyViewHolder.lvCommentAttachments.visibility = View.GONE
                }


                // reply
                replyViewHolder.imgTopicActions.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext!!,
                        R.drawable.zzz_dots_horizontal
                    )
                )
                replyViewHolder.imgTopicActions.setColorFilter(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.dark_grey
                    )
                )
                replyViewHolder.imgTopicActions.setOnClickListener { v: View ->

                    val popupMenu = PopupMenu(mContext, v)

                    // On reply rows "Set as solution" is added for every user. Only Edit and
                    // Delete depend on permission or ownership.
                    popupMenu.menu.add(1, 1, 3, "Set as solution")

                    if (Settings.hasAccess("BR.discussions.comments") == 2 || comment.userId == Settings.loginResult.user.userID) {
                        popupMenu.menu.add(1, 2, 2, "Edit")
                        popupMenu.menu.add(
                            1, 4, 4,
                            TextFormatting.fromHtml("<font color=\"red\">Delete</font>")
                        )
                    }

                    // Reply rows offer Quote but not Reply.
                    if (mTopic!!.commentsAllowed != "0") {
                        popupMenu.menu.add(1, 3, 1, "Quote")
                    }

                    popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                        when (item.itemId) {
                            1 -> {
                                // solution
                                val message =
                                    (getString(R.string.set) + " :\"" + TextFormatting.clearText(
                                        comment.commentText
                                    ))
                                        .let {
                                            if (it.length > 101) it.substring(
                                                0,
                                                100
                                            ) + "...\" " + getString(R.string.as_solution) + "? \n" else "" + it + "\" " + getString(
                                                R.string.as_solution
                                            ) + "? \n"
                                        }

                                // In this dialog "Set" is on button 2 and "Cancel" on button 1,
                                // the reverse of the comment row's solution dialog. The actions
                                // are wired to match.
                                val dialog = CustomDialog(
                                    mContext, 3,
                                    getString(R.string.set_solution), message
                                )
                                dialog.setBtnTitle2(getString(R.string.set))
                                dialog.setBtnOption2 { v: View? ->
                                    dialog.dismissDialog()
                                    mCommentID = comment.commentID
                                    setSolution()
                                }
                                dialog.setBtnTitle1(getString(R.string.cancel))
                                dialog.setBtnOption1(dialog.simpleDismiss())
                            }

                            2 -> {
                                // edit comment
                                val intent = Intent(
                                    mContext,
                                    EditDiscussionComment::class.java
                                )
                                intent.putExtra(
                                    "comment",
                                    comment as Serializable
                                )
                                intent.putExtra(
                                    "topic",
                                    mCommentItems!![0]["topic"] as DiscussionTopic? as Serializable?
                                )
                                intent.putExtra("topicID", mTopicId)
                                intent.putExtra("actionType", "edit")

                                commentEditResultLauncher.launch(intent)
                                overridePendingTransition(
                                    R.anim.push_up, R.anim.stay_still
                                )
                            }

                            3 -> {
                                // quote comment
                                val intent2 = Intent(
                                    mContext,
                                    EditDiscussionComment::class.java
                                )
                                intent2.putExtra(
                                    "comment",
                                    comment as Serializable
                                )
                                intent2.putExtra(
                                    "topic",
                                    mCommentItems!![0]["topic"] as DiscussionTopic? as Serializable?
                                )
                                intent2.putExtra("topicID", mTopicId)
                                intent2.putExtra("actionType", "quote")
                                commentEditResultLauncher.launch(intent2)
                                overridePendingTransition(
                                    R.anim.push_up, R.anim.stay_still
                                )
                            }

                            4 -> {
                                val message =
                                    (getString(R.string.delete_comment_reply) + " :\"" + TextFormatting.clearText(
                                        comment.commentText
                                    ))
                                        .let {
                                            if (it.length > 111) it.substring(
                                                0,
                                                110
                                            ) + "...\"?\n" else "$it\"?\n"
                                        }

                                val dialog = CustomDialog(
                                    mContext, 0,
                                    getString(R.string.delete), message
                                )
                                dialog.setBtnTitle1(getString(R.string.delete))
                                dialog.setBtnOption1 { v: View? ->
                                    dialog.dismissDialog()
                                    mDeleteID = comment.commentID
                                    mDelete = position
                                    deleteComment()
                                }
                                dialog.setBtnTitle2(getString(R.string.cancel))
                                dialog.setBtnOption2(dialog.simpleDismiss())
                            }
                        }
                        true
                    }

                    popupMenu.show()
                }
            } else if (holder is CellHolders.MessageViewHolder) {

                // has to be set
                val mapParent = mCommentItems!![position]

                // set message
                if (mapParent["commentsAvailable"] == "0") {
                    holder.txtTitle.text =
                        getString(R.string.comments_are_disabled_for_this_topic)

                    // disable write for non commented
                    customActionBar!!.showExtraBtn(false)

                } else {
                    holder.txtTitle.text =
                        getString(R.string.there_are_no_comments_yet)

                    // enable add comment and attachment button
                    customActionBar!!.showExtraBtn(true)

                }

                // styling
                holder.txtTitle.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.grey
                    )
                )
                holder.txtTitle.setBackgroundColor(Color.WHITE)
                // setPadding takes pixels, so the 25 px vertical padding is not scaled for screen
                // density.
                holder.txtTitle.setPadding(0, 25, 0, 25)
            } else {

                // styling
                val progressViewHolder = holder as CellHolders.ProgressViewHolder
                progressViewHolder.progressBar.setSmoothProgressDrawableColor(
                    Settings.getThemeColor(
                        mContext
                    )
                )
                // Stroke width in pixels for the indeterminate progress bar.
                progressViewHolder.progressBar.setSmoothProgressDrawableStrokeWidth(15f)
                progressViewHolder.progressBar.isIndeterminate = true
            }
        }

    }


}
