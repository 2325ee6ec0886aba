/*
 * Lets the user write a new comment, quote an existing one or edit one, with @ and # tag
 * suggestions and file attachments, then posts it and hands the server's comment data back as the
 * activity result. onCreate reads the launch extras, builds the action bar, asks the server for
 * the taggable names (loadLinks into mLinks) and attaches a TextWatcher that suggests tags, marks
 * tags and URLs with spans and rebuilds mMetaLinks as "type:id|" pairs. The comment text lives in
 * mBody[0] and is copied from the editor only when the editor loses focus, so hideKeyboard, which
 * clears focus, runs before every cancel or save check. Saving uploads any attachments through
 * S3FileUploader first and calls actionSave from the upload completion handler; without
 * attachments actionSave runs at once.
 */
package com.symevio.regulator.universal

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.databinding.ActivityOrderCommentNewBinding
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
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.other.helpers.FileHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONObject

class BRCommentEdit : FragmentActivity() {

    /**
     * View binding for the layout; created first in onCreate, and every other method reaches views
     * through it.
     */
    private lateinit var binding: ActivityOrderCommentNewBinding
    /**
     * Progress bar inside the upload dialog; assigned by createFileUploadDialog and advanced by
     * the uploader's progress handler.
     */
    private var statusBar: ProgressBar? = null
    /**
     * Upload progress dialog; null until createFileUploadDialog runs at the end of onCreate, and
     * the save path dereferences it with !!.
     */
    private var mDialog: Dialog? = null
    /**
     * Value of the "section" extra, sent as "section"; when it equals "checkin" the request also
     * carries referenceType, referenceId and targetId.
     */
    private var commentSectionType: String? = null
    /**
     * "quote", "edit" or "reply" select behaviour below; any other value, including null, is
     * handled as a new comment.
     */
    private var mActionType: String? = null
    private var mReferenceType: String? = null
    private var mPageID: String? = null
    /**
     * Sent as both referenceId and targetId, only for the "checkin" section.
     */
    private var mTargetId: String? = null
    /**
     * Taggable names from loadLinks, user tags prefixed "@" and the rest "#"; empty until that
     * request succeeds, so suggestions, tag spans and getMeta do nothing before then.
     */
    private val mLinks = mutableListOf<Link>()
    /**
     * Single-slot holder for the comment text; set in onCreate, refreshed by the editor's focus
     * listener, and read with !! by cancel, save and back, so it must never be null by then.
     */
    private val mBody = arrayOfNulls<String>(1)
    /**
     * Absolute path of the file the camera writes into; set by newImage, read by the mTakePicture
     * callback, and "" after a failed file creation so that callback ignores the result.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Attachments shown in tableAttachments; aws true marks a stored file (from the edited
     * comment), aws false a local file added here. The table is rebuilt from this list after each
     * change.
     */
    private var mAttachments = mutableListOf<Document>()
    /**
     * Null until the first text change; afterwards a "type:id|" list of tags found in the text,
     * e.g. two tags give "u:7|t:3|". actionSave strips the trailing pipe.
     */
    private var mMetaLinks: String? = null
    /**
     * Starts as an empty comment and is replaced by the "comment" extra in quote and edit mode.
     */
    private var mComment: TopicComment? = TopicComment()
    /**
     * Permission request launcher; assigned in the init block during construction, because
     * activity result launchers have to be registered before the activity is started.
     */
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderCommentNewBinding.inflate(layoutInflater)
        setContentView((binding.root))

        val context: Context = this
        SideMenu(context)
        val extras = intent.extras
        if (extras != null) {
            mActionType = extras.getString("action_type")
            commentSectionType = extras.getString("section")

            if (extras.containsKey("reference_type")) {
                mReferenceType = extras.getString("reference_type")
            }
            if (extras.containsKey("page_id")) {
                mPageID = extras.getString("page_id")
            }
            if (extras.containsKey("target_id")) {
                mTargetId = extras.getString("target_id")
            }

            // Quote mode shows the quoted comment in a header card; makeHeaderCell dereferences
            // mComment with !!, so a quote launch needs a "comment" extra.
            if (mActionType == "quote") {
                mComment = extras.getSerializable("comment") as TopicComment?
                makeHeaderCell()

            } else if (mActionType == "edit") {
                mComment = extras.getSerializable("comment") as TopicComment?
            }

        }

        val modalActionBar = CustomModalActionBar(context, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
        // Title is the localized "new comment" for new and reply mode, and "#" plus the comment id
        // for quote and edit.
        if (mActionType != "quote" && mActionType != "edit") {
            modalActionBar.setValues(getString(R.string.new_comment).uppercase(Locale.getDefault()), getString(R.string.cancel), getString(R.string.save))
        } else {
            modalActionBar.setValues("#" + mComment!!.commentID, getString(R.string.cancel), getString(R.string.save))
        }
        modalActionBar.setCancelAction {
            // Clearing focus first makes the focus listener copy the editor text into mBody[0]
            // before it is checked below.
            hideKeyboard()
            var stringToShow = ""
            // Edit mode never warns here: stringToShow stays "" and the screen closes at once with
            // RESULT_CANCELED.
            if (mActionType != "edit") {
                // The trim drops spaces and control characters, so a body of only whitespace
                // counts as untouched.
                stringToShow =
                    if (mBody[0]!!.trim { it <= ' ' } != "") {
                        """
                    ${getString(R.string.comment_text_edited)}
                    
                    """.trimIndent()
                    } else {
                        ""
                    }
                // The attachment note is appended after the text note, so both can appear in one
                // warning.
                if (!mAttachments.isEmpty()) {
                    stringToShow = """
                    $stringToShow${getString(R.string.attachments_added)}
                    
                    """.trimIndent()
                }
            }
            // A non-empty note asks for confirmation; otherwise the screen closes as cancelled
            // with the slide-back animation.
            if (stringToShow != "") {
                val customDialog = CustomDialog(this, 0, getString(R.string.cancel_changes), stringToShow)
                customDialog.setBtnTitle1(getString(R.string.do_not_save))
                customDialog.setBtnOption1(customDialog.returnableDismiss(this))
                customDialog.setBtnTitle2(getString(R.string.cancel))
                customDialog.setBtnOption2(customDialog.simpleDismiss())
            } else {
                setResult(RESULT_CANCELED, Intent())
                finish()
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
            }
        }
        modalActionBar.setOptionAction {
            // Clearing focus here stores the latest editor text in mBody[0] before validation
            // reads it.
            hideKeyboard()
            var nullValues = ""
            // A blank body blocks quote, reply and edit with a mode-specific message; for a new
            // comment nullValues stays "" and a blank body passes this check.
            if (mBody[0]!!.trim { it <= ' ' } == "") {
                val mActionType = mActionType
                if (mActionType != null) {
                    when (mActionType) {
                        "quote" -> nullValues = (""" ${getString(R.string.quote_text)} """).trimIndent()
                        "reply" -> nullValues = (""" ${getString(R.string.reply_text)} """).trimIndent()
                        "edit" -> nullValues = (""" ${getString(R.string.comment_text)} """).trimIndent()
                    }
                }
            }
            // An attachment whose name is empty once its extension text is removed blocks the
            // save; the break reports the problem once however many such files exist.
            for (document in mAttachments) {
                val name = document.name.replace(document.extension, "")
                if (name.trim { it <= ' ' } == "") {
                    nullValues = """ $nullValues${getString(R.string.no_attachment_name)} """.trimIndent()
                    break
                }
            }
            // Any message means a required field is missing: a dialog lists it and nothing is
            // sent.
            if (nullValues != "") {
                val customDialog = CustomDialog(this@BRCommentEdit, -1, getString(R.string.fields_required), nullValues)
                customDialog.setBtnOption1(customDialog.simpleDismiss())
            } else {
                // The save button stays hidden while this save runs, so the option action cannot
                // start a second one; a failed request shows it again.
                modalActionBar.setOptionBtnGone()
                binding.loader.loaderView.visibility = View.VISIBLE
                // With attachments, the files are uploaded first and the comment is saved only
                // afterwards, so the request can reference the stored files.
                if (Validator.listHasItems(mAttachments)) {
                    mDialog!!.show()
                    val fileUploader = S3FileUploader(this)
                    // Upload folder is built from the logged-in user's selected brand and country,
                    // ending in "checkin_comment_files".
                    val awSPath = "${Settings.loginResult.user.selectedBrand}/${Settings.loginResult.user.selectedCountry}/checkin_comment_files"
                    fileUploader.destinationPath = awSPath
                    fileUploader.setProgressHandler { progress: Float ->
                        Log.d("Uploaded complete", ": $progress")
                        // The float progress is truncated into the bar, so 42.9 shows as 42.
                        statusBar!!.progress = progress.toInt()
                    }
                    // The save request is sent only after the upload completion handler fires, once
                    // every file's transfer has ended, stored or failed.
                    fileUploader.setCompletionHandler {
                        Log.d("File upload", "completed")
                        mDialog!!.dismiss()
                        actionSave()
                    }

                    // The no-argument Handler posts to the current thread's looper, here the main
                    // thread; the upload starts 500 ms after the progress dialog is shown.
                    val handler = Handler()
                    handler.postDelayed({ fileUploader.uploadFiles(mAttachments) }, 500)
                } else {
                    actionSave()
                }
            }
        }

        // The quoted-comment card is visible only in quote mode.
        if (mActionType == "quote") {
            binding.comment.cardView.visibility = View.VISIBLE
        } else {
            binding.comment.cardView.visibility = View.GONE
        }
        hideLinkHints()
        // Tags are requested with the topicID of a newly constructed DiscussionTopic, so the path
        // ends with whatever id that object holds by default.
        loadLinks(DiscussionTopic().topicID)
        // Edit mode prefills the body from text, falling back to commentText when text is empty;
        // the !! on the length throws if text is null.
        if (mActionType == "edit") {
            mBody[0] = if (mComment?.text?.length!! > 0) {
                mComment?.text
            } else {
                mComment?.commentText
            }
            // Markup is cleared and the edited comment's tags and URLs are turned into spans; its
            // links list must not be null.
            binding.editBody.setText(linkSpan(TextFormatting.clearText(mBody[0]), mComment!!.links!!.toMutableList()))
        } else {
            mBody[0] = ""
            binding.editBody.setText(mBody[0])
        }
        binding.editBody.setHint(R.string.comment_text)
        // The only listener that copies edits into mBody[0]; it fires when focus leaves the
        // editor, not on each keystroke.
        binding.editBody.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (!hasFocus) {
                mBody[0] = binding.editBody.text.toString()
            }
        }
        // Runs on every edit: beforeTextChanged snapshots the old state, onTextChanged shows tag
        // suggestions, afterTextChanged re-marks spans, rebuilds mMetaLinks and removes a whole
        // tag when a backspace breaks it.
        binding.editBody.addTextChangedListener(object : TextWatcher {
            // Text before the current edit; used to rebuild the text when a broken tag is removed.
            var tmpEditTextValue = ""
            private var backSpace = false
            private var previousLength = 0
            // Tags present before the current edit, in the same "type:id|" form as mMetaLinks.
            var oldLinks: String = ""
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                // afterTextChanged always sets mMetaLinks to at least "", so the fallback to the
                // edited comment's links below applies only before the first change.
                if (mMetaLinks != null) {
                    oldLinks = mMetaLinks!!
                } else {
                    if (Validator.listHasItems(mComment!!.links)) {
                        for (link in mComment!!.links) {
                            oldLinks = oldLinks + link.linkType + ":" + link?.linkID + "|"
                        }
                    }
                }
                previousLength = s.length
                tmpEditTextValue = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A shrinking length is treated as a deletion; the tag removal in afterTextChanged
                // acts only on such edits.
                backSpace = previousLength > s.length
                val cursorPos = binding.editBody.selectionEnd
                // The word under the cursor is the text up to the cursor after its last space or
                // newline; for "hi @an" with the cursor at the end it is "@an".
                var lastWord = binding.editBody.text.toString()
                if (cursorPos >= 0) {
                    lastWord = lastWord.substring(0, cursorPos)
                }
                lastWord = if (lastWord.lastIndexOf("\n") > lastWord.lastIndexOf(" ")) {
                    if (lastWord.lastIndexOf("\n") != -1) {
                        lastWord.substring(lastWord.lastIndexOf("\n") + 1)
                    } else {
                        lastWord
                    }
                } else {
                    if (lastWord.lastIndexOf(" ") != -1) {
                        lastWord.substring(lastWord.lastIndexOf(" ") + 1)
                    } else {
                        lastWord
                    }
                }
                // "@" words are matched case-insensitively against names of links whose type is
                // "u" or "ug"; a lone "@" shows nothing.
                if (lastWord.startsWith("@") && lastWord.length > 1) {
                    val subLinks = mLinks
                    val topicLinks: ArrayList<Map<String, Any?>> = arrayListOf()
                    for (i in subLinks.indices) {
                        val linkName = mLinks[i].linkName.lowercase(Locale.getDefault())
                        // Every "@" is removed, so "@an" searches for "an" and matches "@Ann Lee"
                        // because that name contains it.
                        val word = lastWord.lowercase(Locale.getDefault()).replace("@", "")
                        if (linkName.contains(word)) {
                            if (mLinks[i].linkType.equals("u") ||
                                mLinks[i].linkType.equals("ug")
                            ) {
                                val linkHashMap: MutableMap<String, Any?> = HashMap()
                                linkHashMap["linkId"] = mLinks[i].linkID
                                linkHashMap["linkName"] = mLinks[i].linkName
                                linkHashMap["linkType"] = mLinks[i].linkType
                                linkHashMap["linkTypeFull"] = mLinks[i].linkTypeFull
                                topicLinks.add(linkHashMap)
                            }
                        }
                    }
                    val subString = lastWord.replace("@", "")
                    showLinkHints(topicLinks, subString, binding.editBody, lastWord)
                } else if (lastWord.startsWith("#") && lastWord.length > 1) {
                    val subLinks = mLinks
                    val topicLinks: ArrayList<Map<String, Any?>> = arrayListOf()
                    for (i in subLinks.indices) {
                        val linkName = mLinks[i].linkName.lowercase(Locale.getDefault())
                        val word = lastWord.lowercase(Locale.getDefault()).replace("#", "")
                        if (linkName.contains(word)) {
                            if (!mLinks[i].linkType.equals("u") &&
                                !mLinks[i].linkType.equals("ug")
                            ) {
                                val linkHashMap: MutableMap<String, Any?> = HashMap()
                                linkHashMap["linkId"] = mLinks[i].linkID
                                linkHashMap["linkName"] = mLinks[i].linkName
                                linkHashMap["linkType"] = mLinks[i].linkType
                                linkHashMap["linkTypeFull"] = mLinks[i].linkTypeFull
                                topicLinks.add(linkHashMap)
                            }
                        }
                    }

                    val subString = lastWord.replace("#", "")
                    showLinkHints(topicLinks, subString, binding.editBody, lastWord)
                } else {
                    // Any other word hides the suggestion row.
                    hideLinkHints()
                }
                // Puts the cursor back where the edit left it.
                binding.editBody.setSelection(cursorPos)
            }

            // Every LinkClickableSpan is removed and rebuilt from scratch, so spans always reflect
            // the current text rather than shifted old ranges.
            override fun afterTextChanged(s: Editable) {
                for (span in s.getSpans(0, s.length, LinkClickableSpan::class.java)) {
                    s.removeSpan(span)
                }
                mMetaLinks = ""
                if (!mLinks.isEmpty()) {
                    for (i in mLinks.indices) {
                        // Pattern.quote makes each tag name match literally, even when it contains
                        // regex characters.
                        val linkMatcher = Pattern.compile(Pattern.quote(mLinks[i].linkName)).matcher(s)
                        while (linkMatcher.find()) {
                            val linkClickableSpan = LinkClickableSpan(linkMatcher.group(), "notClickable", mLinks[i].linkID, this@BRCommentEdit)
                            s.setSpan(linkClickableSpan, linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                    // mMetaLinks is rebuilt only when tags are loaded; with no tags it stays ""
                    // after the reset above.
                    getMeta(s.toString())
                }
                // URLs get their own "web" spans, independently of the tags.
                val webMatcher = Patterns.WEB_URL.matcher(s)
                while (webMatcher.find()) {
                    val linkClickableSpan = LinkClickableSpan(webMatcher.group(), "web", "0", this@BRCommentEdit)
                    s.setSpan(linkClickableSpan, webMatcher.start(), webMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // A tag lost characters on backspace: drop the whole tag name from the text
                if (backSpace && oldLinks.length > mMetaLinks!!.length) {
                    // The trailing pipe is dropped and the pairs split, so "u:7|t:3|" becomes u:7
                    // and t:3.
                    val removedOldLink = oldLinks.substring(0, oldLinks.length - 1)
                    val oldLinkElements = removedOldLink.replace("|", ",").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val currentLinkArray = if (Validator.stringIsSet(mMetaLinks)) {
                        mMetaLinks!!.substring(0, mMetaLinks!!.length - 1)
                    } else {
                        ""
                    }
                    val currentLinkElements = currentLinkArray.replace("|", ",").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    val currentLinks = currentLinkElements.toList()

                    // Pairs that were present before the edit but are gone now; e.g. old
                    // "u:7|t:3|" against new "t:3|" leaves u:7.
                    val removedLinks: MutableList<String> = mutableListOf()
                    for (string in oldLinkElements) {
                        if (!currentLinks.contains(string) && !removedLinks.contains(string)) {
                            removedLinks.add(string)
                        }
                    }
                    for (removedLink in removedLinks) {
                        for (link in mLinks) {
                            // Worked case: with "hi @Ann Lee" stored as u:7, deleting its last
                            // character removes every occurrence of "@Ann Lee" from the pre-edit
                            // text, leaving "hi ", and puts the cursor at 3, where the tag began.
                            // This setText runs the watcher again for the new text.
                            if ("${link.linkType}:${link.linkID}" == removedLink) {
                                val newText = tmpEditTextValue.replace(link.linkName, "")
                                val location = tmpEditTextValue.indexOf(link.linkName)
                                binding.editBody.setText(newText)
                                binding.editBody.setSelection(location)
                            }
                        }
                    }
                }
            }
        })

        binding.txtAttachments.text = getString(R.string.attachments)
        binding.txtSelectAttachment.text = getString(R.string.add_files)
        binding.txtSelectAttachment.setTextColor(Settings.getThemeColor(context))


        binding.txtSelectAttachment.setOnClickListener {
            hideKeyboard()

            val builder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogView: View = inflater.inflate(R.layout.dialog_file_upload, binding.relativeLayout, false)

            builder.setView(dialogView)
            val dialog = builder.create()
            val newPhoto: Button = dialogView.findViewById(R.id.btnNewPhoto)
            newPhoto.setOnClickListener {
                dialog.dismiss()
                val permissions = arrayOf(
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val permissionUtility = PermissionHelper(this, permissions, requestPermissionsLauncher)
                if (permissionUtility.checkAll()) {
                    newImage()
                }
            }
            val browsePhoto: Button = dialogView.findViewById(R.id.btnBrowsePhoto)
            browsePhoto.setOnClickListener {
                dialog.dismiss()
                val permissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_MEDIA_IMAGES
                    )
                } else {
                    arrayOf(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                val permissionUtility = PermissionHelper(this, permissions, requestPermissionsLauncher)
                if (permissionUtility.checkAll()) {
                    mBrowseFile.launch("image/*")
                }
            }
            val browseFile: Button = dialogView.findViewById(R.id.btnBrowseFile)
            browseFile.setOnClickListener {
                val permissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_MEDIA_IMAGES,
                        android.Manifest.permission.READ_MEDIA_AUDIO,
                        android.Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(
                        android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                val permissionUtility = PermissionHelper(this, permissions, requestPermissionsLauncher)
                if (permissionUtility.checkAll()) {
                    dialog.dismiss()
                    mBrowseFile.launch("*/*")
                }
            }
            val cancel: Button = dialogView.findViewById(R.id.btnCancel)
            cancel.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }
        if (mActionType == "edit") {
            mAttachments = mComment!!.files.toMutableList()
            makeAttachmentsTable()
        }
        binding.editBody.requestFocus()
        binding.editBody.setSelection(binding.editBody.text.toString().length)
        createFileUploadDialog()
    }

    /**
     * Sends the comment and its file list to the add or edit endpoint and, on a parsed reply,
     * finishes with RESULT_OK and the returned comment data.
     */
    private fun actionSave() {
        binding.loader.loaderView.visibility = View.VISIBLE
        val builder = Uri.Builder()
        if (mActionType == "edit") {
            builder.path("global/comments/edit")
        } else {
            builder.path("global/comments/add")
        }
        val postParams = JSONObject().apply {
            put("section", commentSectionType)
            if (commentSectionType == "checkin") {
                put("referenceType", commentSectionType)
                put("referenceId", mTargetId)
                put("targetId", mTargetId)
            }
            // Line breaks are sent as "<br>".
            put("text", mBody[0]!!.replace("\n", "<br>" ))
            // The trailing pipe is cut from mMetaLinks; an empty or one-character value, or null,
            // is sent as "".
            if (mMetaLinks != null) {
                if (mMetaLinks!!.length > 1) {
                    put("meta", mMetaLinks!!.substring(0, mMetaLinks!!.length - 1))
                } else {
                    put("meta", "")
                }
            } else {
                put("meta", "")
            }
            // Quote mode sends the quoted comment's id; edit mode sends the edited id, plus
            // quotedCommentID only when the comment has a quote.
            if (mActionType == "quote") {
                put("quoteId", mComment!!.commentID)
            } else if (mActionType == "edit") {
                put("commentId", mComment!!.commentID)
                if (mComment!!.quote != null) {
                    put("quoteId", mComment!!.quotedCommentID)
                }
            }
        }
        val files = JSONArray()
        for (document in mAttachments) {
            val file = JSONObject().apply {
                // Files already stored (aws) keep their id; local ones are sent with id "0"
                // together with their name, hash and size.
                put("id", if (document.aws) document.id else "0")
                put("name", document.name)
                put("hash", document.hash)
                put("size", document.size)
            }
            files.put(file)
        }
        postParams.put("files", files)
        val jsonRequestObject = NetworkRequestManager.getInstance(this)
        jsonRequestObject.jsonObjectRequest(Request.Method.POST, builder.build().toString(), postParams) { response ->
            if (response == null) {
                val dialog = CustomDialog(this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                findViewById<View>(R.id.btnOption)?.visibility = View.VISIBLE
                binding.loader.loaderView.visibility = View.GONE
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                // The body is parsed into Response; edit mode returns the single "comment", the
                // other modes return the "comments" list, and payload must be present in both.
                val responseObject = gson.fromJson(response.toString(), Response::class.java)
                if (responseObject == null) {
                    val dialog = CustomDialog(this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    val returnIntent = Intent()
                    if (mActionType == "edit") {
                        returnIntent.putExtra("comment", responseObject.payload!!.comment as Serializable?)
                    } else {
                        returnIntent.putExtra("comments", responseObject.payload!!.comments as Serializable?)
                    }
                    setResult(RESULT_OK, returnIntent)
                    finish()
                    overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
                }
            } catch (e: JsonSyntaxException) {
                val dialog = CustomDialog(this,
                    -1,
                    getString(R.string.error),
                    e.toString())
                dialog.setBtnOption1(dialog.simpleDismiss())
                e.printStackTrace()
            }
            binding.loader.loaderView.visibility = View.GONE
        }
    }

    /**
     * Shows the first matching tag in the suggestion row with next and previous arrows, and
     * inserts the shown tag when the row is tapped; an empty match list hides the row.
     */
    private fun showLinkHints(topicLinks: ArrayList<Map<String, Any?>>, subString: String, editComment: EditText, lastWord: String) {
        if (!topicLinks.isEmpty()) {
            binding.suggestions.rowSuggestions.visibility = View.VISIBLE
            binding.suggestions.imgNext.setColorFilter(Settings.getThemeColor(this))
            binding.suggestions.imgPrevious.setColorFilter(Settings.getThemeColor(this))

            val count = topicLinks.size
            // One-element array shared by the three click listeners so they all see the current
            // position.
            val currentIndex = intArrayOf(0)
            val cursorPos = editComment.selectionEnd
            // The label is the link's full type in grey bold caps, then its name with the first
            // case-insensitive match of the typed text in bold theme colour; Regex.escape keeps
            // typed characters literal and $1 keeps the name's own casing.
            binding.suggestions.textSwitcher.setText(
                TextFormatting.fromHtml(
                    "<font color='#808080'><b>${topicLinks[currentIndex[0]]["linkTypeFull"].toString().uppercase(Locale.getDefault())}: </b></font>" +
                        topicLinks[currentIndex[0]]["linkName"].toString()
                            .replaceFirst(Regex("(?i)(" + Regex.escape(subString) + ")"), "<font color='${String.format("#%06X", Settings.getThemeColor(this) and 0xFFFFFF)}'><b>$1</b></font>")))

            // Next wraps to the start: with 3 matches, index 2 becomes 0.
            binding.suggestions.imgNext.setOnClickListener {
                (currentIndex[0]) += 1
                if (currentIndex[0] == count) {
                    currentIndex[0] = 0
                }
                binding.suggestions.textSwitcher.setText(
                    TextFormatting.fromHtml(
                        "<font color='#808080'><b>${topicLinks[currentIndex[0]]["linkTypeFull"].toString().uppercase(Locale.getDefault())}: </b></font>" +
                            topicLinks[currentIndex[0]]["linkName"].toString()
                                .replaceFirst(Regex("(?i)(" + Regex.escape(subString) + ")"), "<font color='${String.format("#%06X", Settings.getThemeColor(this) and 0xFFFFFF)}'><b>$1</b></font>")))
            }

            // Previous wraps to the end: with 3 matches, index 0 becomes 2.
            binding.suggestions.imgPrevious.setOnClickListener {
                (currentIndex[0]) -= 1
                if (currentIndex[0] == -1) {
                    currentIndex[0] = count - 1
                }
                binding.suggestions.textSwitcher.setText(
                    TextFormatting.fromHtml(
                        "<font color='#808080'><b>${topicLinks[currentIndex[0]]["linkTypeFull"].toString().uppercase(Locale.getDefault())}: </b></font>" +
                            topicLinks[currentIndex[0]]["linkName"].toString()
                                .replaceFirst(Regex("(?i)(" + Regex.escape(subString) + ")"), "<font color='${String.format("#%06X", Settings.getThemeColor(this) and 0xFFFFFF)}'><b>$1</b></font>")))
            }

            // The typed word before the cursor is replaced with the shown tag name, using the
            // cursor position from when the row was shown.
            binding.suggestions.textSwitcher.setOnClickListener {
                val sb = StringBuilder(editComment.text)
                // For "hi @an" with the cursor at 6 and word length 3, indices 5, 4 and 3 are
                // deleted, giving "hi "; the name is then inserted at index 3.
                for (i in cursorPos downTo cursorPos - lastWord.length + 1) {
                    sb.deleteCharAt(i - 1)
                }
                sb.insert(cursorPos - lastWord.length, topicLinks[currentIndex[0]]["linkName"])
                editComment.setText(sb.toString())
                // The cursor goes to the end of the whole text, not to the end of the inserted
                // tag.
                editComment.setSelection(editComment.text.length)
            }

        } else {
            hideLinkHints()
        }
    }

    private fun hideLinkHints() {
        // INVISIBLE keeps the row's space in the layout, so the editor does not jump when hints
        // appear.
        binding.suggestions.rowSuggestions.visibility = View.INVISIBLE
    }

    /**
     * Turns tags and URLs in a stored comment text into LinkClickableSpan ranges; tags carry their
     * full type, URLs the "web" type.
     */
    private fun linkSpan(string: String, links: MutableList<Link>): SpannableString {
        val ss = SpannableString(string)
        if (!links.isEmpty()) {
            // The passed list is sorted in place, longest name first; both callers pass a fresh
            // copy.
            Collections.sort(links, CustomComparator())
            for (i in links.indices) {
                val linkMatcher = Pattern.compile(Pattern.quote(links[i].linkName)).matcher(string)
                while (linkMatcher.find()) {
                    val linkClickableSpan = LinkClickableSpan(linkMatcher.group(), links[i].linkTypeFull, links[i].linkID, this)
                    ss.setSpan(linkClickableSpan, linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        val matcher = Patterns.WEB_URL.matcher(string)
        while (matcher.find()) {
            val linkClickableSpan = LinkClickableSpan(matcher.group(), "web", "0", this)
            ss.setSpan(linkClickableSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return ss
    }

    private class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link, o2: Link): Int {
            return o2.linkName.length - o1.linkName.length
        }
    }

    /**
     * Rebuilds mMetaLinks from the tags found in the text, each tag at most once however often it
     * appears.
     */
    private fun getMeta(string: String) {
        var tempString = string
        val linkList = mLinks.toMutableList()
        linkList.sortWith(CustomComparator())
        mMetaLinks = ""
        for (i in linkList.indices) {
            if (tempString.contains(linkList[i].linkName)) {
                // A found name is blanked out of the working copy, so a shorter name that appears
                // only inside a longer one is not counted: "hi @Ann Lee" with "@Ann Lee" (u:7) and
                // "@Ann" (u:9) yields "u:7|" only.
                tempString = tempString.replace(linkList[i].linkName, " ")
                mMetaLinks = mMetaLinks + linkList[i].linkType + ":" + linkList[i].linkID + "|"
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        hideKeyboard()
        var stringToShow = ""
        stringToShow = if (mBody[0]!!.trim { it <= ' ' } != "") {
            """
                ${getString(R.string.comment_text_edited)}
                
                """.trimIndent()
        } else {
            ""
        }
        if (!mAttachments.isEmpty()) {
            stringToShow = """
                $stringToShow${getString(R.string.attachments_added)}
                
                """.trimIndent()
        }
        if (stringToShow != "") {
            val customDialog = CustomDialog(this, 0, getString(R.string.cancel_changes), stringToShow)
            customDialog.setBtnTitle1(getString(R.string.do_not_save))
            customDialog.setBtnOption1(customDialog.returnableDismiss(this))
            customDialog.setBtnTitle2(getString(R.string.cancel))
            customDialog.setBtnOption2(customDialog.simpleDismiss())
        } else {
            setResult(RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }
    }

    private fun hideKeyboard() {
        // Does nothing when no view has focus; clearing focus from the editor also fires its focus
        // listener and so updates mBody[0].
        var view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val keyboard = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            keyboard.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Fills the quoted-comment card: index, author, age, text with tag spans and avatar; swiping
     * is disabled and attachments, nested quote and replies are hidden.
     */
    private fun makeHeaderCell() {
        binding.comment.swipeLayout.isSwipeEnabled = false
        val context: Context = this
        val userPrefix = """<font color=${Settings.getThemeColor(context)}><small>#</small><big>${mComment!!.commentIndex}</big></font>"""
            .trimIndent()
        binding.comment.txtID.text = TextFormatting.fromHtml(userPrefix)
        binding.comment.txtName.text = TextFormatting.fromHtml("""Posted by <font color=${Settings.getThemeColor(context)}>${mComment!!.author.firstName} ${mComment!!.author.lastName}</font>""")
        // A set timestamp is taken as seconds and multiplied by 1000 into milliseconds; otherwise
        // the createdAt string is formatted.
        if (Validator.stringIsSet(mComment!!.timestamp)) {
            binding.comment.txtDate.text = CustomDateFormat.formatAgoTimeStamp(context, mComment!!.timestamp.toLong() * 1000)
        } else {
            binding.comment.txtDate.text = CustomDateFormat.formatTimeZoneStringToDateAgo(context, mComment!!.createdAt)
        }
        binding.comment.txtText.text = linkSpan(TextFormatting.clearText(mComment!!.text).trim { it <= ' ' }, mComment!!.links!!.toMutableList())
        binding.comment.txtText.movementMethod = LinkMovementMethod.getInstance()
        // stockAvatar "0" loads the author's own avatar from S3 by key; any other value loads the
        // stock avatar URL through Glide.
        if (mComment!!.author.stockAvatar == "0") {
            val authorAvatar = mComment!!.author.avatarKey()
            S3FileDownloader.setImage(authorAvatar, context, binding.comment.spinner, binding.comment.imgAvatar)
        } else {
            GlideLoader.setImage(context, binding.comment.spinner, mComment!!.author.stockAvatarUrlString(), binding.comment.imgAvatar)
        }

        binding.comment.lvCommentAttachments.visibility = View.GONE
        binding.comment.frameQuote.visibility = View.GONE
        binding.comment.txtReplies.visibility = View.GONE
    }

    /**
     * Appends one row per attachment to tableAttachments; every caller clears the table first,
     * otherwise rows would be duplicated.
     */
    private fun makeAttachmentsTable() {
        for (i in mAttachments.indices) {
            val context: Context = this
            val layoutView = View.inflate(context, R.layout.cell_universal_attachment, null)
            val document = mAttachments[i]
            val swipeLayout: SwipeLayout = layoutView.findViewById(R.id.swipeLayout)
            swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
            val imgAttachment: ImageView = layoutView.findViewById(R.id.imgAttachment)
            val spinner: LoadingWheel = layoutView.findViewById(R.id.spinner)
            spinner.setBarColor(Settings.getThemeColor(context))
            spinner.setRimColor(Settings.getThemeAlphaColor(context))
            spinner.spin()
            // Stored files load their preview from S3 by key; local files get an image from their
            // URI and hide the spinner.
            if (document.aws) {
                S3FileDownloader.setImage(document.tKey(), context, spinner, imgAttachment)
            } else {
                spinner.visibility = (View.GONE)
                CustomFileHandler.setFileImageFromUri(context, document, imgAttachment)
            }
            imgAttachment.setOnClickListener {
                CustomFileHandler.openImageSlider(document, mAttachments as ArrayList<Document>, this)
            }
            val txtSize: TextView = layoutView.findViewById(R.id.txtSize)
            txtSize.visibility = View.VISIBLE
            // An unset size shows as 0 bytes.
            val size = if (Validator.stringIsSet(document.size)) {
                document.size.toLong()
            } else {
                0.toLong()
            }
            txtSize.text = """(${Formatter.formatFileSize(size)})"""
            val editTitle: EditText = layoutView.findViewById(R.id.editTitle)
            // The title is read-only, so attachment names cannot be changed in this screen.
            editTitle.setEnabled(false)
            editTitle.setFocusable(false)
            editTitle.setText(document.name)
            val btnDelete: ImageView = layoutView.findViewById(R.id.btnDelete)
            btnDelete.setOnClickListener {
                val customDialog = CustomDialog(this@BRCommentEdit,
                    0,
                    getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) + """ "${document.name}"?""")
                customDialog.setBtnTitle1(getString(R.string.yes))
                customDialog.setBtnOption1 {
                    // Removal uses the index captured when this row was built, then the whole
                    // table is rebuilt so row indices match the list again.
                    mAttachments.removeAt(i)
                    customDialog.dismissDialog()
                    binding.tableAttachments.removeAllViews()
                    makeAttachmentsTable()
                }
                customDialog.setBtnTitle2(getString(R.string.no))
                customDialog.setBtnOption2(customDialog.simpleDismiss())
            }
            layoutView.tag = i
            binding.tableAttachments.addView(layoutView)
        }
    }

    /**
     * Fetches the taggable users and other tags for the given topic and passes the parsed result
     * to loadedLinks; failures show an error dialog.
     */
    private fun loadLinks(topicID: String) {
        binding.loader.loaderView.visibility = View.VISIBLE
        val builder = Uri.Builder()
        builder.path("discussions/discussions/tags/" + topicID)
        val stringRequestObject = NetworkRequestManager.getInstance(this@BRCommentEdit)
        stringRequestObject.jsonObjectRequest(Request.Method.GET, builder.build().toString(), null) { response ->
            if (response == null) {
                val customDialog = CustomDialog(this@BRCommentEdit,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error))
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                val linkObject = gson.fromJson(response.toString(), LinkMappingObject::class.java)
                if (linkObject == null) {
                    val customDialog = CustomDialog(this@BRCommentEdit,
                            -1,
                            getString(R.string.error),
                            getString(R.string.functional_error))
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                } else {
                    loadedLinks(linkObject)
                }
            } catch (e: JsonSyntaxException) {
                val customDialog = CustomDialog(this@BRCommentEdit,
                        -1,
                        getString(R.string.error),
                        e.toString())
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
            binding.loader.loaderView.visibility = View.GONE
        }
    }

    /**
     * Adds the loaded tags to mLinks, then shows the content area and asks for the keyboard on the
     * editor.
     */
    private fun loadedLinks(linkObj: LinkMappingObject?) {
        if (linkObj == null) {
            val customDialog = CustomDialog(this@BRCommentEdit,
                -1,
                getString(R.string.error),
                getString(R.string.functional_error))
            customDialog.setBtnOption1(customDialog.simpleDismiss())
        } else {
            // Names are prefixed here, so "@" and "#" become part of every tag name that is
            // matched, inserted and blanked out elsewhere.
            for (link in linkObj.userTags!!) {
                link.linkName = TextFormatting.clearText("@" + link.linkName)
            }
            for (link in linkObj.miscTags!!) {
                link.linkName = TextFormatting.clearText("#" + link.linkName)
            }
            // Tags are appended, not replaced, so a second load would list each tag twice.
            mLinks.addAll(linkObj.userTags!!)
            mLinks.addAll(linkObj.miscTags!!)
            binding.llContent.visibility = View.VISIBLE
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.editBody, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Gson target for the tag request; loadedLinks requires both userTags and miscTags to be
     * present.
     */
    private class LinkMappingObject : Serializable {
        var categories: List<DiscussionCategory>? = null
        var miscTags: List<Link>? = null
        var userTags: List<Link>? = null
    }

    /**
     * Gson target for the save reply: payload.comment is read in edit mode and payload.comments
     * otherwise.
     */
    class Response : Serializable {
        var payload: Payload? = null

        class Payload : Serializable {
            var comment: TopicComment? = null
            var comments: ArrayList<TopicComment>? = null
        }
    }

    /**
     * Builds the upload progress dialog without showing it; it has to exist before the first save
     * because the upload path uses mDialog and statusBar with !!.
     */
    private fun createFileUploadDialog() {
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_loading, null)
        val context: Context = this
        mDialog = Dialog(context)
        mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog!!.setContentView(dialogView!!)
        // Touches outside the dialog do not close it while files upload.
        mDialog!!.setCanceledOnTouchOutside(false)
        mDialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val txtTitle: TextView = dialogView.findViewById(R.id.txtTitle)
        txtTitle.setText(R.string.upload_progress)
        statusBar = dialogView.findViewById(R.id.statusBar)
        statusBar!!
            .progressDrawable
            .setColorFilter(Settings.getThemeColor(context), PorterDuff.Mode.SRC_IN)
        statusBar!!.progress = 0
    }

    /**
     * Creates an image file and opens the camera on it through a FileProvider URI; the authority
     * string has to match the provider declared in the app manifest.
     */
    fun newImage() {
        try {
            val file = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = file.absolutePath
            val photoURI = FileProvider.getUriForFile(this,
                applicationContext.packageName + ".regulator.provider",
                file)
            mTakePicture.launch(photoURI)
        } catch (e: IOException) {
            e.printStackTrace()
            mCurrentPhotoPath = ""
        }
    }

    /**
     * Registered during construction; a true result with a stored path turns the photo into a
     * local attachment.
     */
    private var mTakePicture = registerForActivityResult<Uri, Boolean>(ActivityResultContracts.TakePicture()) { result ->
        if (result == true && Validator.stringIsSet(mCurrentPhotoPath) && mCurrentPhotoPath != null) {
            val file = File(mCurrentPhotoPath.toString())
            val newFile = FileHelper.changeFileExtensionToLowerCase(file.name)
            val fileDocument = Document()
            fileDocument.aws = false
            fileDocument.thumb = file.path
            fileDocument.path = file.path
            fileDocument.name = newFile
            fileDocument.extension = Validator.extension(fileDocument.name)
            fileDocument.size = file.length().toString()
            // Hash is 32 random characters plus a number from 10000 to 99999, since nextInt(90000)
            // returns 0 to 89999.
            fileDocument.hash = Formatter.randomString(32) + (10000 + Random().nextInt(90000))
            mAttachments.add(fileDocument)
            binding.tableAttachments.removeAllViews()
            makeAttachmentsTable()
        }
    }

    /**
     * Runs during construction, next to the property initializers that register the other
     * launchers.
     */
    init {
        // This callback only reports denials; it does not start the camera or picker after a
        // grant.
        requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            if (permissions.containsValue(false)) {
                // Only the first permanently denied permission is reported
                for ((key, _) in permissions.filterValues { !it }) {
                    val value = permissions[key]
                    println("$key/$value")
                    // No rationale for a denied permission is taken as permanent denial, and the
                    // dialog offers the app's system settings page.
                    if (!shouldShowRequestPermissionRationale(key)) {
                        val message = getString(R.string.permissions_denied_permanently) + " :" + key
                        val customDialog = CustomDialog(this,
                            0,
                            getString(R.string.permissions_required),
                            message)
                        customDialog.setBtnTitle1(getString(R.string.settings))
                        customDialog.setBtnOption1 {
                            customDialog.dismissDialog()
                            val intent = Intent()
                            intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            val uri: Uri = Uri.fromParts("package", packageName, null)
                            intent.setData(uri)
                            startActivity(intent)
                        }
                        customDialog.setBtnTitle2(getString(R.string.cancel))
                        customDialog.setBtnOption2(customDialog.simpleDismiss())
                        break
                    }
                }
            }
        }
    }

    /**
     * Turns a picked file into a local attachment; a path the helper reports as local is used in
     * place, anything else is first copied to storage.
     */
    private var mBrowseFile = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            val path = FileHelper.getPath(this, uri)
            if (FileHelper.isLocal(path)) {
                val file = File(path.toString())
                val newFileDocument = Document()
                newFileDocument.aws = false
                newFileDocument.thumb = file.path
                newFileDocument.path = file.path
                newFileDocument.name = FileHelper.changeFileExtensionToLowerCase(file.name)
                newFileDocument.extension = Validator.extension(newFileDocument.name)
                newFileDocument.size = file.length().toString()
                newFileDocument.hash = Formatter.randomString(32) + (10000 + Random().nextInt(90000))
                mAttachments.add(newFileDocument)
                binding.tableAttachments.removeAllViews()
                makeAttachmentsTable()
            } else {
                try {
                    // The copied file keeps its name as returned, while the local branch
                    // lowercases the extension through FileHelper.
                    val file = uri.let { FileHelper.saveFileIntoExternalStorageByUri(this, it)}
                    val newDocument = Document()
                    newDocument.aws = false
                    newDocument.thumb = file!!.path
                    newDocument.path = file!!.path
                    newDocument.name = file!!.name
                    newDocument.extension = Validator.extension(newDocument.name)
                    newDocument.size = file!!.length().toString()
                    newDocument.hash = Formatter.randomString(32) + (10000 + Random().nextInt(90000))
                    mAttachments.add(newDocument)
                    binding.tableAttachments.removeAllViews()
                    makeAttachmentsTable()
                } catch (e: Exception) {
                    e.printStackTrace()
                    val customDialog = CustomDialog(this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error))
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }
            }
        }
    }

}
