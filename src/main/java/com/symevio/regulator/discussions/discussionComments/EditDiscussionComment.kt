/*
 * Screen for writing a discussion comment: a new comment on a topic, a reply, a quote, or an edit
 * of an existing comment, chosen by the "actionType" extra. onCreate reads the topic and comment
 * from the intent, wires the cancel and save buttons, and requests the topic's tags; when the tags
 * arrive, loadLinks fills mLinks, draws the header cell and computes mMetaLinks. While the user
 * types, a TextWatcher suggests "@" user tags and "#" other tags, re-spans tag names and web URLs,
 * and removes a whole tag when a deletion breaks it. Saving first uploads any attachments, then
 * actionSave posts the text, the meta string and the file list. mBody, mAttachments and mMetaLinks
 * are the shared state that both the save path and the discard check read.
 */
package com.symevio.regulator.discussions.discussionComments

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.TextKeyListener
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDateFormat
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.DiscussionCategory
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.Result
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Expects the extras "actionType" and "topic", plus "comment" for every type except "new". The
 * topic is dereferenced with !! throughout onCreate, so it must be present.
 */
class EditDiscussionComment : FragmentActivity() {

    private var parent: RelativeLayout? = null
    private var loaderView: RelativeLayout? = null
    private var mDiscussionTopic: DiscussionTopic? = null
    private var mTopicComment: TopicComment? = null
    private var mActionType: String? = null
    private var mSuggestionRow: TableRow? = null
    private var mContent: LinearLayout? = null
    private var mEditBody: EditText? = null
    /**
     * Tags for the current topic, filled once by loadLinks. User tag names get an "@" prefix and
     * other tag names a "#" prefix. Matching, meta building and suggestions all search this list
     * by linkName.
     */
    private val mLinks: MutableList<Link> = ArrayList()
    /**
     * One-element holder for the cleaned comment text. It is set in onCreate and refreshed only
     * when the editor loses focus. The save and discard checks read it after hideKeyboard has
     * cleared that focus.
     */
    private val mBody: Array<String?> = arrayOfNulls(1)
    /**
     * Files shown in the attachment table. Entries with aws=false are local files picked or shot
     * in this screen. In edit mode it starts as a copy of the comment's own file list.
     */
    private var mAttachments: MutableList<Document> = ArrayList()
    /**
     * Obtained during construction with this activity as the context.
     */
    private val requestManager: NetworkRequestManager = NetworkRequestManager.getInstance(this)
    /**
     * Upload progress dialog, built by createFileUploadDialog at the end of onCreate. It is shown
     * only while attachments upload, and the save path dereferences it with !!.
     */
    private var mDialog: Dialog? = null
    /**
     * Path of the camera output file, held between newImage and the TakePicture result, then reset
     * to null.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Progress bar inside mDialog. The upload progress handler sets it to the uploader's Float
     * progress truncated to an Int.
     */
    private var statusBar: ProgressBar? = null
    private var mTableAttachments: TableLayout? = null
    /**
     * One "type:id|" entry per tag found in the text, for example "u:3|t:7|". getMeta rebuilds it,
     * and actionSave sends it without the trailing "|". It is null only until the first LinkSpan
     * call in onCreate sets it to "".
     */
    private var mMetaLinks: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_comment_action)

        val context: Context = this
        SideMenu(context)
        parent = findViewById(R.id.relativeLayout)
        loaderView = findViewById(R.id.loaderView)

        val intent = intent
        val data = intent.extras

        if (data != null) {
            // Any value other than "reply", "quote", "edit" or "new" matches no branch in
            // actionSave and leaves its URL empty.
            mActionType = data.getString("actionType")
            mDiscussionTopic = data.getSerializable("topic") as DiscussionTopic?

            if (mActionType != "new") {
                // For "new" the comment stays null, so every later dereference of mTopicComment
                // sits behind a check of mActionType.
                mTopicComment = data.getSerializable("comment") as TopicComment?
            }
        }

        // "reply" and "quote" get their own button labels; "new", "edit" and anything else show
        // the save label.
        val actionTitle: String = getString(
            when (mActionType) {
                "reply" -> R.string.reply
                "quote" -> R.string.quote
                else -> R.string.save
            }
        )

        val actionBar = CustomModalActionBar(
            context,
            R.id.frameHeader,
            1,
            R.id.btnCancel,
            R.id.txtLayoutName,
            R.id.btnOption
        )

        // The header title is "#" followed by the topic ID.
        actionBar.setValues("#${mDiscussionTopic!!.topicID}", getString(R.string.cancel), actionTitle)

        // Builds a list of unsaved changes with the same rules as onBackPressed. hideKeyboard runs
        // first because clearing focus fires the editor's focus listener, which copies the current
        // text into mBody[0].
        actionBar.setCancelAction { view: View? ->
            hideKeyboard()

            var dialogMSG: String = ""

            // Edit mode compares the trimmed text with the cleaned, trimmed original comment text.
            if (mActionType == "edit") {
                if (mBody[0]!!.trim { it <= ' ' } != TextFormatting.clearText(mTopicComment!!.commentText.trim { it <= ' ' })) {
                    dialogMSG += getString(R.string.comment_text_edited) + "\n"
                }

                // Only the attachment counts are compared, so a list of the same size counts as
                // unchanged.
                if (mAttachments.size != mTopicComment!!.files.size) {
                    dialogMSG += getString(R.string.attachments_edited) + "\n"
                }
            } else {
                // In the other modes, non-blank text adds a message only for "quote" and "reply";
                // for "new", only added attachments trigger the dialog.
                if (mBody[0]!!.trim { it <= ' ' } != "") {
                    if (mActionType == "quote") {
                        dialogMSG += getString(R.string.quote_text_edited) + "\n"
                    } else if (mActionType == "reply") {
                        dialogMSG += getString(R.string.reply_text_edited) + "\n"
                    }
                }

                if (mAttachments.isNotEmpty()) {
                    dialogMSG += getString(R.string.attachments_added) + "\n"
                }
            }

            // If there are any changes, the user confirms in a two-button dialog before leaving.
            // With no changes the screen closes at once.
            if (dialogMSG != "") {
                val dialog = CustomDialog(
                    context,
                    0,
                    getString(R.string.cancel_changes),
                    dialogMSG
                )
                dialog.setBtnTitle1(getString(R.string.do_not_save))
                dialog.setBtnOption1(dialog.returnableDismiss(context))
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())
            } else {
                // RESULT_CANCELED with an empty intent, followed by the slide-down exit animation.
                setResult(RESULT_CANCELED, Intent())
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
        }

        actionBar.setOptionAction { view: View? ->
            hideKeyboard()
            var dialogMSG: String = ""

            // Blank text is rejected for reply, quote and edit, each with its own message. A blank
            // "new" comment adds no message.
            if (mBody[0]!!.trim { it <= ' ' } == "") {

                dialogMSG += when (mActionType) {
                    "reply"         -> "${getString(R.string.reply_text)}\n"
                    "quote"         -> "${getString(R.string.quote_text)}\n"
                    "edit"          -> "${getString(R.string.comment_text)}\n"
                    else            -> ""
                }
            }

            // Every attachment needs a name that is not blank once its extension text is removed.
            // replace drops every occurrence of the extension, so a name made only of the
            // extension and spaces fails. break reports the problem once, however many attachments
            // fail.
            for (attachment in mAttachments) {
                if (attachment.name.replace(attachment.extension, "").trim { it <= ' ' } == "") {
                    dialogMSG += "${getString(R.string.no_attachment_name)}\n"
                    break
                }
            }

            // The dialog lists every missing field, one per line.
            if (dialogMSG != "") {
                val dialog = CustomDialog(
                    context,
                    -1,
                    getString(R.string.fields_required),
                    dialogMSG
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                // The save button is hidden before the request starts, so it cannot be pressed
                // again while the save is in progress; a failed save shows it again.
                actionBar.setOptionBtnGone()

                if (loaderView != null) {
                    loaderView!!.visibility = View.VISIBLE
                }

                // With attachments, the upload runs first and the save runs from the upload's
                // completion handler. Without attachments, the save runs at once.
                if (Validator.listHasItems(mAttachments)) {
                    mDialog!!.show()

                    val uploader = S3FileUploader(context)
                    // Uploads go under the selected brand, the selected country and the topic ID
                    // of the logged-in user's settings.
                    uploader.destinationPath =
                        "${Settings.loginResult.user.selectedBrand}/${Settings.loginResult.user.selectedCountry}/discussion_comment_files/${mDiscussionTopic!!.topicID}"
                    uploader.setProgressHandler { progress: Float ->
                        Log.d("Uploaded complete", ": $progress")
                        statusBar!!.progress = progress.toInt()
                    }

                    // The progress dialog is dismissed before actionSave, which then builds its
                    // file list from mAttachments.
                    uploader.setCompletionHandler {
                        Log.d("File upload", "completed")
                        mDialog!!.dismiss()
                        actionSave()
                    }

                    // The upload starts 500 ms after the progress dialog is shown. The whole
                    // attachment list is passed to the uploader.
                    Handler().postDelayed({ uploader.uploadFiles(mAttachments) }, 500)

                } else {

                    actionSave()
                }
            }
        }

        // Content stays hidden until loadLinks receives the tags.
        mContent = findViewById(R.id.llContent)
        mContent?.visibility = View.GONE

        mSuggestionRow = findViewById(R.id.rowSuggestions)
        // The suggestion row starts invisible and appears only while a tag word is being typed.
        hideLinkHints()

        // Asynchronous; the tag-dependent setup happens in its response callback.
        loadLinks(mDiscussionTopic!!)

        if (mActionType == "edit") {

            // Edit starts from the cleaned existing text; new comments, replies and quotes start
            // empty.
            mBody[0] = TextFormatting.clearText(mTopicComment!!.commentText)
        } else {
            mBody[0] = ""
        }

        mEditBody = findViewById(R.id.editBody)
        mEditBody?.requestFocus()

        if(mEditBody != null) {
            // LinkSpan resets mMetaLinks to "" and adds tag spans only when mLinks already has
            // entries. Before the tags load, only web URLs get spans.
            mEditBody!!.setText(LinkSpan(TextFormatting.clearText(mBody[0])))
        }

        when (mActionType) {
            "reply"     -> mEditBody?.hint = getString(R.string.reply_text)
            "quote"     -> mEditBody?.hint = getString(R.string.quote_text)
            "edit"      -> mEditBody?.hint = getString(R.string.comment_text)
        }

        // Losing focus stores the cleaned editor text in mBody[0]. This is the only place that
        // updates mBody[0] after onCreate.
        mEditBody?.onFocusChangeListener =
            View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                mBody[0] = TextFormatting.clearText(mEditBody?.text.toString())
            }
        }

        if(mEditBody != null) {
            // Each edit passes through three steps: capture the old state, look for a tag word at
            // the cursor to show suggestions, then rebuild the spans and meta string and undo
            // half-deleted tags.
            mEditBody!!.addTextChangedListener(object : TextWatcher {
                // previousLength is compared in onTextChanged to tell whether the edit shortened
                // the text.
                private var previousLength = 0
                private var backSpace = false

                // Text before the change, used to rebuild the text when a deletion removes a tag.
                var tmpEditTextValue = ""

                // Meta string before the change, compared with the rebuilt mMetaLinks after it.
                var oldLinks = ""

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    // Uses the current meta string when it is set. Otherwise it builds the same
                    // "type:id|" format from the stored links of the comment.
                    if (mMetaLinks != null) {
                        oldLinks = mMetaLinks!!
                    } else if (mTopicComment != null) {
                        if (Validator.listHasItems(mTopicComment!!.links)) {

                            val sb = StringBuilder()

                            for (link in mTopicComment!!.links) {
                                sb.append(link.linkType).append(":").append(link.linkID).append("|")
                            }

                            oldLinks = sb.toString()
                        }
                    }

                    previousLength = s.length
                    tmpEditTextValue = s.toString()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // True for any edit that shortens the text, including deleting a selection,
                    // not only a single backspace.
                    backSpace = previousLength > s.length

                    // Cursor end, used both to cut the current word and to restore the cursor
                    // afterwards.
                    val editCommentCursorPosition: Int = mEditBody?.selectionEnd!!
                    var editCommentWord = mEditBody?.text.toString()

                    if (editCommentCursorPosition >= 0) {
                        // Only the text before the cursor counts toward the current word.
                        editCommentWord = editCommentWord.substring(0, editCommentCursorPosition)
                    }

                    // The current word starts after the last newline or the last space, whichever
                    // comes later. For example, "hi @jo" with the cursor at the end gives "@jo".
                    // With neither character present, the whole prefix is the word.
                    if (editCommentWord.lastIndexOf("\n") > editCommentWord.lastIndexOf(" ")) {
                        val lastBreak: Int = editCommentWord.lastIndexOf("\n")
                        if (lastBreak != -1) {
                            editCommentWord = editCommentWord.substring(lastBreak + 1)
                        }
                    } else {
                        val lastSpace: Int = editCommentWord.lastIndexOf(" ")
                        if (lastSpace != -1) {
                            editCommentWord = editCommentWord.substring(lastSpace + 1)
                        }
                    }

                    // "@" plus at least one character lists the user tags (types "u" and "ug")
                    // whose names contain the typed text, case-insensitively. Every "@" is
                    // stripped from the typed word before matching, so "@Jo" matches a name such
                    // as "@John Doe".
                    if (editCommentWord.startsWith("@") && editCommentWord.length > 1) {
                        val topicLinks = ArrayList<Map<String, Any>>()

                        for(i in mLinks.indices) {
                            if (mLinks[i].linkName.lowercase(Locale.getDefault()).contains(editCommentWord.lowercase(Locale.getDefault()).replace("@", ""))) {
                                if(mLinks[i].linkType == "u" || mLinks[i].linkType == "ug") {

                                    val map = HashMap<String, Any>()
                                    map["linkId"] = mLinks[i].linkID
                                    map["linkName"] = mLinks[i].linkName
                                    map["linkType"] = mLinks[i].linkType
                                    map["linkTypeFull"] = mLinks[i].linkTypeFull

                                    topicLinks.add(map)
                                }
                            }
                        }

                        showLinkHints(topicLinks, editCommentWord.replace("@", ""), mEditBody!!, editCommentWord)
                    } else if (editCommentWord.startsWith("#") && editCommentWord.length > 1) {

                        // "#" plus at least one character lists every tag whose type is neither
                        // "u" nor "ug", matched the same way.
                        val commentLinks = ArrayList<Map<String, Any>>()

                        for(i in mLinks.indices) {
                            if (mLinks[i].linkName.lowercase(Locale.getDefault()).contains(editCommentWord.lowercase(Locale.getDefault()).replace("#", ""))) {
                                if(mLinks[i].linkType != "u" && mLinks[i].linkType != "ug") {

                                    val map = HashMap<String, Any>()
                                    map["linkId"] = mLinks[i].linkID
                                    map["linkName"] = mLinks[i].linkName
                                    map["linkType"] = mLinks[i].linkType
                                    map["linkTypeFull"] = mLinks[i].linkTypeFull

                                    commentLinks.add(map)
                                }
                            }
                        }

                        showLinkHints(commentLinks, editCommentWord.replace("#", ""), mEditBody!!, editCommentWord)
                    } else {
                        hideLinkHints()
                    }

                    // Restores the cursor position read at the start of this step.
                    mEditBody?.setSelection(editCommentCursorPosition)
                }

                override fun afterTextChanged(s: Editable) {

                    // All LinkClickableSpans are removed first, so the spans always reflect the
                    // current text, not earlier edits.
                    val spans = s.getSpans(0, s.length, LinkClickableSpan::class.java)

                    for (span in spans) s.removeSpan(span)

                    // Stays "" when no tags are loaded, because getMeta is only called inside the
                    // branch below.
                    mMetaLinks = ""

                    if (mLinks.isNotEmpty()) {
                        for (i in mLinks.indices) {
                            val matcher = Pattern.compile(Pattern.quote(mLinks[i].linkName)).matcher(s)

                            while (matcher.find()) {
                                s.setSpan(LinkClickableSpan(matcher.group(), "notClickable", mLinks[i].linkID, this@EditDiscussionComment), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }

                        getMeta(s.toString())

                    }

                    // Web URLs get "web" spans with ID "0", whether or not any tags are loaded.
                    val matcher = Patterns.WEB_URL.matcher(s)

                    while (matcher.find()) {
                            s.setSpan(LinkClickableSpan(matcher.group(), "web", "0", this@EditDiscussionComment), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    }

                    // On deletion, remove the whole text of any tag whose meta entry disappeared
                    if(backSpace) {
                        // A shorter meta string means a tag that was present before the edit is
                        // gone. For example, old "u:3|t:7|" and new "u:3|" give toDelete ["u:3",
                        // "t:7"], newArray ["u:3"] and results ["t:7"]. Every occurrence of that
                        // tag's name is then removed from the pre-edit text.
                        if(oldLinks.length > mMetaLinks!!.length) {

                            // Drops the trailing "|" and splits the remaining "type:id" entries on
                            // the separators.
                            val toDelete = oldLinks.substring(0, oldLinks.length - 1).replace("|", ",").split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                            // Empty when Validator.stringIsSet rejects the new meta string, so
                            // every old entry counts as removed.
                            val newArray = if(Validator.stringIsSet(mMetaLinks)) mMetaLinks!!.substring(0, mMetaLinks!!.length - 1).replace("|", ",").split(",").dropLastWhile { it.isEmpty() }.toTypedArray().toList() else emptyList()
                            val results: MutableList<String> = ArrayList()

                            for (i in toDelete) {
                                if (!newArray.contains(i)) {
                                    if (!results.contains(i)) {
                                        results.add(i)
                                    }
                                }
                            }

                            for (deleteString in results) {

                                for (element in mLinks) {

                                    val tempId = element.linkType + ":" + element.linkID

                                    if(tempId == deleteString) {
                                        // Removes every occurrence of the tag name from the text
                                        // as it was before the edit, not just the broken one.
                                        val tempString3 = tmpEditTextValue.replace(element.linkName, "")

                                        // The cursor goes to where the first occurrence of the
                                        // removed name began. setText runs this watcher again on
                                        // the shortened text.
                                        val spanCursorPosition = tmpEditTextValue.indexOf(element.linkName)
                                        mEditBody?.setText(tempString3)
                                        mEditBody?.setSelection(spanCursorPosition)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        }

        if(mEditBody != null) {
            // Setting the text again now routes it through the watcher above, which rebuilds the
            // spans and mMetaLinks.
            mEditBody!!.setText(LinkSpan(mEditBody!!.text.toString()))

        }

        val txtAttachments: TextView = findViewById(R.id.txtAttachments)
        txtAttachments.text = getString(R.string.attachments)

        val txtSelectAttachment: TextView = findViewById(R.id.txtSelectAttachment)
        txtSelectAttachment.text = getString(R.string.add_files)
        txtSelectAttachment.setTextColor(Settings.getThemeColor(context))
        // Opens a dialog with three sources: camera, image gallery and any file. Each closes the
        // dialog before checking permissions.
        txtSelectAttachment.setOnClickListener {
            hideKeyboard()

            val dialog = AlertDialog.Builder(context)
            val inflater = this@EditDiscussionComment.layoutInflater
            val dialog_view = inflater.inflate(R.layout.dialog_file_upload, parent, false)
            dialog.setView(dialog_view)
            val create = dialog.create()

            val btnNewPhoto: Button = dialog_view.findViewById(R.id.btnNewPhoto)

            // The camera button works only when some app can handle the image-capture intent;
            // otherwise it is made non-clickable.
            if (GalleryHelper.isIntentAvailable(context, MediaStore.ACTION_IMAGE_CAPTURE)) {

                btnNewPhoto.setOnClickListener {
                    create.dismiss()

                    val permissionHelper = PermissionHelper(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        requestPermissionsLauncher
                    )

                    // newImage runs only when checkAll returns true. The launcher passed in
                    // receives the permission result, and its callback only reports denials; it
                    // never starts the camera.
                    if (permissionHelper.checkAll()) {
                        newImage()
                    }
                }
            } else {
                btnNewPhoto.isClickable = false
            }

            dialog_view.findViewById<Button>(R.id.btnBrowsePhoto).setOnClickListener {
                create.dismiss()
                // API 33 and above ask for the media permissions and MANAGE_EXTERNAL_STORAGE;
                // older versions ask only for READ_EXTERNAL_STORAGE.
                val permissionsList: Array<String> = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

                val permissionHelper = PermissionHelper(
                    this,
                    permissionsList,
                    requestPermissionsLauncher
                )

                if (permissionHelper.checkAll()) {
                    // Restricts the picker to images.
                    mBrowseFile.launch("image/*")
                }
            }

            dialog_view.findViewById<Button>(R.id.btnBrowseFile).setOnClickListener {
                create.dismiss()

                val permissionsList: Array<String> = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                ) else arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )

                val permissionHelper = PermissionHelper(
                    this,
                    permissionsList,
                    requestPermissionsLauncher
                )

                if (permissionHelper.checkAll()) {
                    // Accepts any MIME type.
                    mBrowseFile.launch("*/*")
                }
            }

            dialog_view.findViewById<Button>(R.id.btnCancel).setOnClickListener { create.dismiss() }
            create.show()
        }

        mTableAttachments = findViewById(R.id.tableAttachments)

        // A new list holding the same Document objects as the comment. Removing rows does not
        // change the comment's own list, and the count comparison on cancel depends on that.
        if (mActionType == "edit") {
            mAttachments = ArrayList(mTopicComment!!.files)
            makeAttachmentsTable()
        }

        // Must run before any save with attachments, because the save path shows mDialog with !!.
        createFileUploadDialog()
    }

    /**
     * GETs the topic's tags and parses them into LinkMappingObject. The names are prefixed and
     * cleaned, then the user tags and the other tags are appended to mLinks, in that order. After
     * that it reveals the content, fills the header, computes the meta string and opens the
     * keyboard.
     */
    private fun loadLinks(topic: DiscussionTopic) {

        // The loader covers the screen until the response arrives, whether the result parses or
        // not.
        loaderView!!.visibility = View.VISIBLE

        requestManager.jsonObjectRequest(
            Request.Method.GET,
            "discussions/discussions/tags/" + topic.topicID,
            null
        ) { `object`: JSONObject? ->

            val gson = Gson()
            val result: LinkMappingObject? = gson.fromJson(
                `object`.toString(),
                LinkMappingObject::class.java
            )

            // A response that Gson cannot map to an object shows an error. The content then stays
            // hidden, because it is revealed only in the else branch.
            if (result == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())

            } else {
                // Both tag lists are dereferenced with !!, so the response must contain userTags
                // and miscTags.
                for(link in result.userTags!!) {
                    link.linkName = TextFormatting.clearText("@${link.linkName}")

                }

                for(link in result.miscTags!!) {
                    link.linkName = TextFormatting.clearText("#${link.linkName}")

                }

                // mLinks is appended to, not replaced, so calling this twice would list every tag
                // twice.
                mLinks.addAll(result.userTags!!)
                mLinks.addAll(result.miscTags!!)

                mContent!!.visibility = View.VISIBLE
                // makeHeaderCell calls LinkSpan on the header text, which overwrites mMetaLinks
                // with that text's tags. getMeta on the editor text must therefore run after it to
                // restore the comment's own meta.
                makeHeaderCell()
                // Computes the meta string from the editor text now that tag names are known.
                getMeta(mEditBody!!.text.toString())

                mEditBody!!.requestFocus()
                mEditBody!!.setSelection(mEditBody!!.text.length)

                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this.mEditBody, InputMethodManager.SHOW_IMPLICIT)
            }
            // Hidden on success and on failure alike.
            loaderView!!.visibility = View.GONE
            if (mActionType == "edit") {
                // In edit mode the loaded text is re-spanned now that the tag names are known.
                // setText also runs the editor's watcher.
                mEditBody!!.setText(LinkSpan(TextFormatting.clearText(mEditBody!!.text.toString())))

            }
        }
    }

    /**
     * Builds the payload for the action type and posts it. On a result whose success is "true"
     * the activity finishes with RESULT_OK and no extras. Otherwise an error dialog is shown, the
     * save button comes back and the activity stays open.
     */
    private fun actionSave() {
        // Stays empty if the action type matches no branch below.
        var url = ""
        val requestPayload = JSONObject()
        try {
            // Strips the trailing "|", so "u:3|t:7|" is sent as "u:3|t:7". A string of one
            // character or less is sent as "".
            if (mMetaLinks!!.length > 1) {
                val metaTags = mMetaLinks!!.substring(0, mMetaLinks!!.length - 1)
                requestPayload.put("meta", metaTags)
            } else {
                requestPayload.put("meta", "")
            }

            requestPayload.put("topic_country_id", mDiscussionTopic!!.brandCountryID)

            when (mActionType) {
                "new" -> {
                    url = "global/comments/add"
                    requestPayload.put("section", "discussions")
                    requestPayload.put("targetId", mDiscussionTopic!!.topicID)
                    requestPayload.put("referenceId", mDiscussionTopic!!.topicID)
                    requestPayload.put("article", mDiscussionTopic!!.topicID)

                    // Newlines are sent as "<br>" in every mode.
                    val commentBody = mBody[0]!!.replace("\n", "<br>")
                    requestPayload.put("text", commentBody)
                }
                "quote" -> {
                    url = "global/comments/add"
                    requestPayload.put("section", "discussions")
                    requestPayload.put("targetId", mDiscussionTopic!!.topicID)
                    requestPayload.put("referenceId", mDiscussionTopic!!.topicID)
                    // quoteId is the quoted comment's ID. The quoted comment's replyTo is passed
                    // on as parentId only when it is set and parses to a value above zero.
                    requestPayload.put("quoteId", mTopicComment!!.commentID)

                    // replyTo.toInt() throws on non-numeric text, and only JSONException is caught
                    // below.
                    if(Validator.stringIsSet(mTopicComment!!.replyTo) && mTopicComment!!.replyTo.toInt() > 0) {
                        requestPayload.put("parentId", mTopicComment!!.replyTo)
                    }

                    val commentBody = mBody[0]!!.replace("\n", "<br>")
                    requestPayload.put("text", commentBody)
                }
                "reply" -> {
                    url = "global/comments/add"
                    // Marks the reply with hasQuote "1" when the comment being replied to carries
                    // a quote. parentId is that comment's ID.
                    if (mTopicComment!!.quote != null) {
                        requestPayload.put("hasQuote", "1")
                    }

                    requestPayload.put("section", "discussions")
                    requestPayload.put("targetId", mDiscussionTopic!!.topicID)
                    requestPayload.put("referenceId", mDiscussionTopic!!.topicID)

                    val commentBody = mBody[0]!!.replace("\n", "<br>")
                    requestPayload.put("text", commentBody)
                    requestPayload.put("parentId", mTopicComment!!.commentID)
                    url = "global/comments/add"

                }
                "edit" -> {
                    url = "global/comments/edit"

                    // An edit keeps an existing quote by sending hasQuote and the quoted comment's
                    // ID. commentId below identifies the comment being changed.
                    if(mTopicComment!!.quote != null) {
                        requestPayload.put("hasQuote", "1")
                        requestPayload.put("quoteId", mTopicComment!!.quotedCommentID)

                    }

                    requestPayload.put("section", "discussions")
                    requestPayload.put("targetId", mDiscussionTopic!!.topicID)
                    requestPayload.put("referenceId", mDiscussionTopic!!.topicID)
                    requestPayload.put("commentId", mTopicComment!!.commentID)

                    val commentBody = mBody[0]!!.replace("\n", "<br>")
                    requestPayload.put("text", commentBody)
                    url = "global/comments/edit"
                }
            }

            // Files already on S3 keep their ID; local files are sent with ID "0" and their
            // generated hash.
            val fileArray = JSONArray()
            for (a in mAttachments) {
                val fileObject = JSONObject()
                fileObject.put("id", if (a.aws) a.id else "0")
                fileObject.put("name", a.name)
                fileObject.put("hash", a.hash)
                fileObject.put("size", a.size)
                fileArray.put(fileObject)
            }

            requestPayload.put("files", fileArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        requestManager.jsonObjectRequest(
            Request.Method.POST,
            url,
            requestPayload
        ) { `object`: JSONObject? ->
            val gson = Gson()
            val result: Result? = gson.fromJson(`object`.toString(), Result::class.java)

            // Anything other than success "true", including an unparsable response, counts as a
            // failure.
            if (result == null || result.success != "true") {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                // Brings back the save button hidden when the save began, looked up by its view
                // ID.
                findViewById<View>(R.id.btnOption)?.visibility = View.VISIBLE
            } else {
                val resultIntent = Intent()

                setResult(RESULT_OK, resultIntent)
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
            // Runs after both outcomes, including after finish().
            loaderView!!.visibility = View.GONE
        }
    }

    /**
     * Applies the same unsaved-change checks as the cancel button and never calls super, so the
     * back key always goes through this check.
     */
    override fun onBackPressed() {
        hideKeyboard()
        val context: Context = this

        var dialogMSG = ""

        if (mActionType == "edit") {
            if (mBody[0]!!.trim { it <= ' ' } != TextFormatting.clearText(mTopicComment!!.commentText.trim { it <= ' ' })) {
                dialogMSG += getString(R.string.comment_text_edited) + "\n"

            }

            if (mAttachments.size != mTopicComment!!.files.size) {
                dialogMSG += getString(R.string.attachments_edited) + "\n"

            }
        } else {
            if (mBody[0]!!.trim { it <= ' ' } != "") {
                dialogMSG += when (mActionType) {
                    "quote" -> getString(R.string.quote_text_edited) + "\n"
                    "reply" -> getString(R.string.reply_text_edited) + "\n"
                    else    -> ""
                }
            }

            if(mAttachments.isNotEmpty()) {
                dialogMSG += getString(R.string.attachments_added) + "\n"

            }
        }

        if (dialogMSG != "") {
            val dialog = CustomDialog(context, 0, getString(R.string.cancel_changes), dialogMSG)
            dialog.setBtnTitle1(getString(R.string.do_not_save))
            dialog.setBtnOption1(dialog.returnableDismiss(context))
            dialog.setBtnTitle2(getString(R.string.cancel))
            dialog.setBtnOption2(dialog.simpleDismiss())

        } else {
            setResult(RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)

        }
    }

    /**
     * Shows one suggestion at a time, as "TYPE: name" with the first case-insensitive match of the
     * typed text highlighted. The arrows cycle through the matches, and tapping the suggestion
     * replaces the typed word with the tag name. An empty list hides the row.
     */
    private fun showLinkHints(topicLinks: ArrayList<Map<String, Any>>, subString: String, editComment: EditText, lastWord: String) {
        if(topicLinks.isNotEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE
            val eachSuggestion: TextView = findViewById(R.id.textSwitcher)
            val imgNext: ImageView = findViewById(R.id.imgNext)
            imgNext.setColorFilter(Settings.getThemeColor(this))
            val imgPrevious: ImageView = findViewById(R.id.imgPrevious)
            imgPrevious.setColorFilter(Settings.getThemeColor(this))
            val suggestionAmount = topicLinks.size
            // A one-element array holds the current index shared by the three click listeners.
            var suggestionCurrentIndex = intArrayOf(0)
            // Cursor end captured when the hints are shown. A tap uses this stored value even if
            // the cursor has moved since.
            val markerText = editComment.selectionEnd

            if(topicLinks[suggestionCurrentIndex[0]]["linkTypeFull"] != null && topicLinks[suggestionCurrentIndex[0]]["linkName"] != null) {
                val linkTypeText = topicLinks[suggestionCurrentIndex[0]]["linkTypeFull"].toString().uppercase(Locale.getDefault())
                val linkText = topicLinks[suggestionCurrentIndex[0]]["linkName"].toString()
                // Escaping makes regex characters in the typed text match literally, and "(?i)"
                // makes the match case-insensitive.
                val regexp = "(?i)(${Regex.escape(subString)})".toRegex()
                // Masks off the alpha and formats the theme color as "#RRGGBB". For example,
                // 0xFF3366CC gives "#3366CC".
                val linkTextHighlighted = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))

                eachSuggestion.text = TextFormatting.fromHtml("<font color='#808080'><b>$linkTypeText: </b></font>${regexp.replaceFirst(linkText, "<font color='${linkTextHighlighted}'><b>$1</b></font>")}")

            }

            imgNext.setOnClickListener {
                // Wraps to the first suggestion after the last one.
                suggestionCurrentIndex[0]++
                if (suggestionCurrentIndex[0] == suggestionAmount) suggestionCurrentIndex[0] = 0

                if(topicLinks[suggestionCurrentIndex[0]]["linkTypeFull"] != null && topicLinks[suggestionCurrentIndex[0]]["linkName"] != null) {
                    val linkTypeText = topicLinks[suggestionCurrentIndex[0]]["linkTypeFull"].toString().uppercase(
                        Locale.getDefault()
                    )
                    val linkText = topicLinks[suggestionCurrentIndex[0]]["linkName"].toString()
                    val regexp = "(?i)(${Regex.escape(subString)})".toRegex()
                    val linkTextHighlighted = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))

                    eachSuggestion.text = TextFormatting.fromHtml("<font color='#808080'><b>$linkTypeText: </b></font>${regexp.replaceFirst(linkText, "<font color='${linkTextHighlighted}'><b>$1</b></font>")}")

                }
            }
            imgPrevious.setOnClickListener {
                // Wraps to the last suggestion before the first one.
                suggestionCurrentIndex[0]--
                if (suggestionCurrentIndex[0] == -1) suggestionCurrentIndex[0] = suggestionAmount - 1

                if(topicLinks[suggestionCurrentIndex[0]]["linkTypeFull"] != null && topicLinks[suggestionCurrentIndex[0]]["linkName"] != null) {
                    val linkTypeText = topicLinks[suggestionCurrentIndex[0]]["linkTypeFull"].toString().uppercase(
                        Locale.getDefault()
                    )
                    val linkText = topicLinks[suggestionCurrentIndex[0]]["linkName"].toString()
                    val regexp = "(?i)(${Regex.escape(subString)})".toRegex()
                    val linkTextHighlighted = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))

                    eachSuggestion.text = TextFormatting.fromHtml("<font color='#808080'><b>$linkTypeText: </b></font>${regexp.replaceFirst(linkText, "<font color='${linkTextHighlighted}'><b>$1</b></font>")}")

                }
            }
            eachSuggestion.setOnClickListener {

                // For example, "hi @jo" with markerText 6 and lastWord "@jo" deletes indices 5, 4
                // and 3, leaving "hi ". The chosen name is then inserted at index 3.
                val newText = StringBuilder(editComment.text)

                // Replace the word typed before the cursor with the chosen link name
                for (i in markerText downTo markerText - lastWord.length + 1) {
                    newText.deleteCharAt(i - 1)

                }

                // Inserts the full tag name, including its "@" or "#" prefix.
                newText.insert(markerText - lastWord.length, topicLinks[suggestionCurrentIndex[0]]["linkName"])
                // setText runs the editor's watcher, which rebuilds the spans and the meta string.
                // The cursor then goes to the end of the whole text.
                editComment.setText(newText.toString())
                editComment.setSelection(editComment.text.length)

            }
        } else {
            hideLinkHints()
        }
    }

    private fun hideLinkHints() {
        // INVISIBLE keeps the row's space in the layout, so the editor does not jump when hints
        // appear.
        mSuggestionRow!!.visibility = View.INVISIBLE
    }

    /**
     * Builds the same spans as the editor's afterTextChanged for a plain string. It also resets
     * mMetaLinks to "" and recomputes it from this string when tags exist, so calling it on header
     * text replaces the editor's meta.
     */
    private fun LinkSpan(string: String): SpannableString {
        val ss = SpannableString(string)
        mMetaLinks = ""

        if (mLinks.isNotEmpty()) {
            for (i in mLinks.indices) {
                val matcher = Pattern.compile(Pattern.quote(mLinks[i].linkName)).matcher(string)

                while (matcher.find()) {
                    ss.setSpan(LinkClickableSpan(matcher.group(), "notClickable", mLinks[i].linkID, this), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // Recomputes mMetaLinks from this string, not from the editor text.
            getMeta(string)
        }

        val matcher = Patterns.WEB_URL.matcher(string)

        while (matcher.find()) {
            ss.setSpan(LinkClickableSpan(matcher.group(), "web", "0", this), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return ss
    }

    private fun getMeta(string: String) {

        val comparator = CustomComparator()
        val sortedList = ArrayList(mLinks)

        // Longest names first, so a name contained in a longer one is not matched first
        sortedList.sortWith(comparator)

        var baseString = string

        mMetaLinks = ""
        for (i in sortedList.indices) {
            if (baseString.contains(sortedList[i].linkName)) {
                // Replacing with a space, not removing, keeps the text on either side from joining
                // into a new name.
                baseString = baseString.replace(sortedList[i].linkName, " ")
                mMetaLinks += sortedList[i].linkType + ":" + sortedList[i].linkID + "|"
            }
        }
    }

    /**
     * Clearing focus also fires the editor's focus listener, which syncs mBody[0]. Nothing happens
     * when no view has focus.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            view.clearFocus()
            val service = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            service.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Appends one row per attachment without clearing the table, so each caller runs
     * removeAllViews first to avoid duplicate rows.
     */
    private fun makeAttachmentsTable() {
        for (i in mAttachments.indices) {
            val context: Context = this
            val child = View.inflate(context, R.layout.cell_universal_attachment, null)
            val attachment = mAttachments[i]

            child.findViewById<SwipeLayout>(R.id.swipeLayout).showMode = SwipeLayout.ShowMode.LayDown

            val imgAttachment = child.findViewById<ImageView>(R.id.imgAttachment)

            val spinner = child.findViewById<LoadingWheel>(R.id.spinner)
            spinner.setBarColor(Settings.getThemeColor(context))
            spinner.setRimColor(Settings.getThemeAlphaColor(context))
            spinner.spin()

            // S3 files load their thumbnail by key while the spinner runs. Local files show an
            // image from their URI at once, with the spinner hidden.
            if (attachment.aws) {

                S3FileDownloader.setImage(attachment.tKey(), context, spinner, imgAttachment)
            } else {
                spinner.visibility = View.GONE

                CustomFileHandler.setFileImageFromUri(context, attachment, imgAttachment)
            }

            imgAttachment.setOnClickListener {
                CustomFileHandler.openImageSlider(attachment, mAttachments as ArrayList<Document?>?, this@EditDiscussionComment)
            }

            val txtSize = child.findViewById<TextView>(R.id.txtSize)
            txtSize.visibility = View.VISIBLE

            // An unset size is shown as 0.
            val sizeNumber = if(Validator.stringIsSet(attachment.size))  attachment.size.toLong() else 0L

            val sizeString = "(${Formatter.formatFileSize(sizeNumber)})"

            txtSize.text = sizeString


            val editTitle = child.findViewById<EditText>(R.id.editTitle)

            // S3 file names are read-only. For local files the title shows the name with the
            // extension text removed, and the watcher below stores title plus extension back into
            // the name.
            if (attachment.aws) {
                editTitle.isEnabled = false
                editTitle.setText(attachment.name)
            } else {
                editTitle.isEnabled = true
                editTitle.setText(attachment.name.replace(attachment.extension, ""))
                // Keep the attachment name in sync with the edited title
                editTitle.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

                    override fun afterTextChanged(s: Editable) {
                        // Changes the shared Document directly, so the save path sends the renamed
                        // file.
                        attachment.name = s.toString() + attachment.extension
                    }
                })
                // A key listener with no auto-capitalisation and no auto-text.
                editTitle.keyListener = object : TextKeyListener(TextKeyListener.Capitalize.NONE, false) {}
            }

            val btnDelete = child.findViewById<ImageView>(R.id.btnDelete)
            btnDelete.setOnClickListener {
                val dialog = CustomDialog(
                    this,
                    0,
                    getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) + " \"" + attachment.name + "\"?\n"
                )
                dialog.setBtnTitle1(getString(R.string.yes))
                dialog.setBtnOption1 {
                    // Removes by the index captured when this row was built. Rebuilding the table
                    // right after renumbers the indices for the remaining rows.
                    mAttachments.removeAt(i)
                    dialog.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
                dialog.setBtnTitle2(getString(R.string.no))
                dialog.setBtnOption2(dialog.simpleDismiss())
            }

            // Tags the row with its index in mAttachments.
            child.tag = i
            mTableAttachments!!.addView(child)
        }
    }

    /**
     * Fills the comment cell shown above the editor with the topic, for "new", or with the comment
     * being replied to, quoted or edited. Swiping, the action buttons, the reply count and the
     * attachment list are all hidden in this cell.
     */
    private fun makeHeaderCell() {
        val forum = findViewById<LinearLayout>(R.id.linearLayout)
        val swipe = forum.findViewById<SwipeLayout>(R.id.swipeLayout)

        val txtDate = forum.findViewById<TextView>(R.id.txtDate)

        val imgAvatar = forum.findViewById<ImageView>(R.id.imgAvatar)
        val txtName = forum.findViewById<TextView>(R.id.txtName)
        val txtID = findViewById<TextView>(R.id.txtID)
        val txtText = findViewById<TextView>(R.id.txtText)

        val frameQuote = findViewById<LinearLayout>(R.id.frameQuote)
        val txtQuoteID = findViewById<TextView>(R.id.txtQuoteID)
        val txtQuoteAuthor = findViewById<TextView>(R.id.txtQuoteAuthor)
        val txtQuoteDate = findViewById<TextView>(R.id.txtQuoteDate)
        val txtQuoteText = findViewById<TextView>(R.id.txtQuoteText)

        val txtReplies = findViewById<TextView>(R.id.txtReplies)
        val lvCommentAttachments = findViewById<ListView>(R.id.lvCommentAttachments)

        val btnSetSolution = findViewById<ImageView>(R.id.btnSetSolution)
        val btnReply = findViewById<ImageView>(R.id.btnReply)
        val btnQuote = findViewById<ImageView>(R.id.btnQuote)
        val btnEdit = findViewById<ImageView>(R.id.btnEdit)
        val btnDelete = findViewById<ImageView>(R.id.btnDelete)

        // The cell is display-only here, so swiping is disabled.
        swipe.isSwipeEnabled = false
        btnSetSolution.visibility = View.GONE
        btnReply.visibility = View.GONE
        btnQuote.visibility = View.GONE
        btnEdit.visibility = View.GONE
        btnDelete.visibility = View.GONE
        txtReplies.visibility = View.GONE
        lvCommentAttachments.visibility = View.GONE

        val spinner = forum.findViewById<LoadingWheel>(R.id.spinner)
        spinner.setBarColor(Settings.getThemeColor(this))
        spinner.setRimColor(Settings.getThemeAlphaColor(this))
        spinner.visibility = View.GONE
        spinner.spin()

        if (mActionType == "new") {

            // A stockAvatar of "0" loads the avatar from S3 by key; any other value loads the
            // stock avatar URL through Glide.
            if (mDiscussionTopic!!.author.stockAvatar == "0") {
                S3FileDownloader.setImage(mDiscussionTopic!!.author.avatarKey(), this, spinner, imgAvatar)
            } else {
                GlideLoader.setImage(this, spinner, mDiscussionTopic!!.author.stockAvatarUrlString(), imgAvatar)
            }

            // The topic is labelled by topicID, while comments below are labelled by commentIndex.
            txtID.text = "#" + mDiscussionTopic!!.topicID
            txtName.text = mDiscussionTopic!!.author.firstName + " " + mDiscussionTopic!!.author.lastName
            txtDate.text = mDiscussionTopic!!.updatedAt

            txtText.text = LinkSpan(TextFormatting.clearText(mDiscussionTopic!!.topicText))
            // Empty text hides the view, so no blank line is left in the cell.
            if (txtText.text.toString() == "") txtText.visibility = View.GONE
            frameQuote.visibility = View.GONE
        } else {

            if (mTopicComment!!.author.stockAvatar == "0") {
                S3FileDownloader.setImage(mTopicComment!!.author.avatarKey(), this, spinner, imgAvatar)
            } else {
                GlideLoader.setImage(this, spinner, mTopicComment!!.author.stockAvatarUrlString(), imgAvatar)
            }

            txtID.text = "#" + mTopicComment!!.commentIndex
            txtName.text = mTopicComment!!.author.firstName + " " + mTopicComment!!.author.lastName
            txtDate.text = CustomDateFormat.formatStringToDate(this, mTopicComment!!.updatedAt)

            txtText.text = LinkSpan(TextFormatting.clearText(mTopicComment!!.commentText))

            if (txtText.text.toString() == "") txtText.visibility = View.GONE

            // The quote frame appears only when the comment carries a quote, with its index,
            // author, date and text.
            if (mTopicComment!!.quote != null) {
                frameQuote.visibility = View.VISIBLE
                txtQuoteID.text = "#" + mTopicComment!!.quote.commentIndex
                txtQuoteAuthor.text = mTopicComment!!.quote.author.firstName + " " + mTopicComment!!.quote.author.lastName

                // A missing created date shows an empty date, not a formatted placeholder.
                if (Validator.stringIsSet(mTopicComment!!.quote.createdDate)) {
                    txtQuoteDate.text = CustomDateFormat.formatStringToDate(this, mTopicComment!!.quote.createdDate)
                } else {
                    txtQuoteDate.text = ""
                }

                txtQuoteText.text = LinkSpan(TextFormatting.clearText(mTopicComment!!.quote.commentText))
            } else {
                frameQuote.visibility = View.GONE
            }
        }
    }

    /**
     * Builds the upload dialog without showing it. The save path shows it and the upload
     * completion handler dismisses it.
     */
    private fun createFileUploadDialog() {
        val inflater = layoutInflater
        val container = inflater.inflate(R.layout.dialog_loading, null)

        val context: Context = this

        mDialog = Dialog(context)
        mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog!!.setContentView(container)
        // A touch outside does not close it; only this flag is changed, so other cancel behaviour
        // keeps its defaults.
        mDialog!!.setCanceledOnTouchOutside(false)
        if (mDialog!!.window != null) {
            mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        }
        val textTitle: TextView = container.findViewById(R.id.txtTitle)
        textTitle.setText(R.string.upload_progress)

        statusBar = container.findViewById(R.id.statusBar)
        if (statusBar != null) {
            // Tints the progress drawable with the theme color, then resets the progress to 0.
            statusBar!!.progressDrawable?.setColorFilter(
                Settings.getThemeColor(context),
                PorterDuff.Mode.SRC_IN
            )
        }

        if (statusBar != null) {
            statusBar!!.progress = 0

        }
    }

    /**
     * Creates an image file and asks the camera to write into it through a FileProvider URI. The
     * authority packageName + ".regulator.provider" must match the provider declared for the app.
     */
    fun newImage() {
        try {
            val photoFile = GalleryHelper.createImageFile(this)

            mCurrentPhotoPath = photoFile.absolutePath

            // The camera app writes to this content URI, not to the raw file path.
            val photoUri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".regulator.provider",
                photoFile
            )

            mGetContent.launch(photoUri)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // When no file can be created, nothing is launched and the path stays null.
            mCurrentPhotoPath = null
        }
    }

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed. When any permission is denied, only the first denied entry is examined. A
     * dialog offering the app's settings page appears when no rationale should be shown for it.
     */
    var requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted: Map<String, Boolean> ->

        if (isGranted.containsValue(false)) {
            // Only the first denied permission is reported
            for (entry in isGranted.entries) {
                println(entry.key.toString() + "/" + entry.value)
                if (entry.value) continue

                // shouldShowRequestPermissionRationale returns false here, which is when the
                // dialog with the settings link is shown.
                if (!shouldShowRequestPermissionRationale(entry.key)) {
                    var msg = getString(R.string.permissions_denied_permanently)
                    msg += " :" + entry.key
                    val dialog = CustomDialog(this, 0, getString(R.string.permissions_required), msg)
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1 { v2: View? ->
                        dialog.dismissDialog()
                        val intent = Intent()
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }

                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }
                // Stops after the first denied entry, whether or not a dialog was shown.
                break
            }
        }
    }

    /**
     * TakePicture reports true when the photo was saved to the URI from newImage. The file at
     * mCurrentPhotoPath then becomes a local Document and is added to the table.
     */
    var mGetContent: ActivityResultLauncher<Uri> = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { result: Boolean? ->
        if (result == true && mCurrentPhotoPath != null) {

            val file = File(mCurrentPhotoPath.toString())

            val document = Document()
            document.aws = false
            document.thumb = file.path
            document.path = file.path
            document.name = file.name
            document.extension = Validator.extension(document.name)
            document.originalName = file.name
            document.size = file.length().toString()

            val r = Random()
            // A 32-character random string followed by 10000 + nextInt(90000), which always gives
            // five digits from 10000 to 99999.
            document.hash = Formatter.randomString(32) + (10000 + r.nextInt(90000))

            mAttachments.add(document)

            mTableAttachments!!.removeAllViews()
            makeAttachmentsTable()

            // Cleared so an older path is not reused by a later result.
            mCurrentPhotoPath = null
        }
    }

    /**
     * A picked file with a local path is used directly. Otherwise it is first copied into external
     * storage. If the copy fails, an error dialog is shown and nothing is added.
     */
    private var mBrowseFile: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {

            // Files with a local path are used as they are. Other URIs are copied to external
            // storage first.
            val path = FileHelper.getPath(this@EditDiscussionComment, uri)
            if (FileHelper.isLocal(path)) {
                val file = File(path.toString())


                val document = Document()
                document.aws = false
                document.thumb = file.path
                document.path = file.path
                document.name = file.name
                document.extension = Validator.extension(document.name)
                document.size = file.length().toString()

                val r = Random()
                document.hash = Formatter.randomString(32) + (10000 + r.nextInt(90000))

                mAttachments.add(document)

                mTableAttachments!!.removeAllViews()
                makeAttachmentsTable()


                mCurrentPhotoPath = null
            } else {
                try {
                    // A null result makes file!! throw, and the catch below turns that into the
                    // error dialog.
                    val file = FileHelper.saveFileIntoExternalStorageByUri(this@EditDiscussionComment, uri)

                    val document = Document()
                    document.aws = false
                    document.thumb = file?.path
                    document.path = file?.path
                    document.name = file?.name
                    document.extension = Validator.extension(document.name)
                    document.size = file!!.length().toString()

                    val r = Random()
                    document.hash = Formatter.randomString(32) + (10000 + r.nextInt(90000))

                    mAttachments.add(document)

                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()

                    mCurrentPhotoPath = null
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Shows the error dialog and adds no attachment.
                    val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }
        }
    }

    /**
     * Gson target for the tag response; each list is null when its key is missing from the JSON.
     */
    private class LinkMappingObject : Serializable {
        var categories: List<DiscussionCategory>? = null
        var userTags: List<Link>? = null
        var miscTags: List<Link>? = null

    }

    /**
     * Orders links by name length, longest first, which the longest-first matching in getMeta
     * relies on.
     */
    private class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link, o2: Link): Int {
            // For example, lengths 8 and 4 give 4 - 8 = -4, so the 8-character name sorts first;
            // equal lengths give 0.
            return o2.linkName.length - o1.linkName.length

        }
    }
}
