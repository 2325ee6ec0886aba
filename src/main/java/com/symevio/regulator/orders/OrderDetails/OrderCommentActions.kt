/*
 * Drives a screen for writing a new comment on an order, quoting an existing comment, or editing
 * one, then submitting it. onCreate reads the launch extras, fetches the taggable names through
 * loadLinks, and wires a TextWatcher that suggests @ and # tags, highlights them, and keeps
 * mMetaLinks as a "type:id|" list of the tags present in the text. Picked or photographed files
 * collect in mAttachments, and makeAttachmentsTable rebuilds their rows after every change. Saving
 * runs in a fixed order: validate, upload every attachment through actionUploadFiles, then post
 * the JSON from actionSave in the upload's completion handler and close with RESULT_OK.
 */
package com.symevio.regulator.orders.OrderDetails

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.BaseKeyListener
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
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
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

/**
 * Which mode the screen runs in is chosen only by the "action_type" extra: "quote", "edit", or
 * anything else for a new comment.
 */
class OrderCommentActions : FragmentActivity() {
    /**
     * Sent to the server as "section".
     */
    private var mType: String? = null
    private var mReferenceId: String? = null
    /**
     * When this equals "group", attachments use discussion_comment_files paths; any other value
     * uses production/project paths.
     */
    private var mReferenceType: String? = null
    /**
     * Filled from the "author_id" extra and sent as "orderUserId".
     */
    private var mOrderUserID: String? = null
    /**
     * Filled from the "order_id" extra but sent as "orderGroupId", while mGroupID comes from
     * "order_group_id" and is sent as "orderId".
     */
    private var mGroupOrderID: String? = null
    private var mGroupID: String? = null
    /**
     * Used both in the S3 destination path and as "targetId" in the save request.
     */
    private var mTargetId: String? = null
    private var mActionType: String? = null
    /**
     * newImage sets this before the camera opens, and mGetContent reads it and then sets it back
     * to null.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * Read from the extras only for "quote" and "edit". Every `mComment!!` in the quote and edit
     * branches relies on this.
     */
    private var mComment: TopicComment? = null
    private var parent: RelativeLayout? = null
    /**
     * Shown while links load, while files upload and while the save request runs.
     */
    private var loaderView: RelativeLayout? = null
    private var mSuggestionRow: TableRow? = null
    /**
     * Holds one row per attachment. Rows are only appended, so callers clear it before each
     * rebuild.
     */
    private var mTableAttachments: TableLayout? = null
    /**
     * loadLinks sets this to VISIBLE once the link list has arrived.
     */
    private var mContent: LinearLayout? = null
    private var mEditBody: EditText? = null

    /**
     * Taggable names from loadLinks. User tags get an "@" prefix and all other tags a "#" prefix,
     * so each linkName here matches what is typed in the text.
     */
    private val mLinks = arrayListOf<Link>()
    /**
     * Single slot for the comment body. It is refreshed only when the editor loses focus, and it
     * is the text that actionSave sends.
     */
    private val mBody: Array<String?> = arrayOfNulls(1)
    /**
     * Tags found in the body, as "type:id|" entries such as "u:12|". It stays null in edit mode
     * until some code path resets it.
     */
    private var mMetaLinks: String? = null
    /**
     * Existing files (aws true) and newly picked local files (aws false). Order matches the table
     * rows, and each row's delete button removes by index.
     */
    private val mAttachments = mutableListOf<Document>()
    /**
     * Scratch reference to the Document being built in a picker callback, just before it is added
     * to mAttachments.
     */
    private var tmpAttachment: Document? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_comment_new)

        SideMenu(this)

        parent = findViewById(R.id.relativeLayout)
        loaderView = findViewById<RelativeLayout>(R.id.loaderView)

        /** Extract passed variables.  */
        intent.extras?.let {
            // Extras are copied one to one into fields. None of them is checked for null here.
            mType = it.getString("type")
            mGroupID = it.getString("order_group_id")
            mGroupOrderID = it.getString("order_id")
            mOrderUserID = it.getString("author_id")
            mReferenceType = it.getString("reference_type")
            mReferenceId = it.getString("reference_id")
            mTargetId = it.getString("target_id")
            mActionType = it.getString("action_type")
            // The quote card is filled immediately, because makeHeaderCell reads mComment, which
            // must already be set.
            if (mActionType != null && mActionType == "quote") {
                mComment = it.getSerializable("comment") as TopicComment?
                makeHeaderCell() //act on comment
            } else if (mActionType != null && mActionType == "edit") {
                mComment = it.getSerializable("comment") as TopicComment?
            }
        }

        /** CustomModalActionBar  */
        val bar = CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
        if (mActionType != "quote" && mActionType != "edit") {
            bar.setValues(getString(R.string.new_comment).uppercase(Locale.getDefault()), getString(R.string.cancel), getString(R.string.save))
        } else {
            bar.setValues("#" + mComment!!.commentID, getString(R.string.cancel), getString(R.string.save))
        }
        // hideKeyboard clears focus, which fires the editor's focus listener and copies the
        // current text into mBody[0] before that text is checked.
        bar.setCancelAction {
            hideKeyboard()
            var msg = ""
            // In edit mode msg stays empty, so cancelling an edit closes at once without a prompt.
            // New and quote modes warn if there is non-blank text or any attachment.
            if (mActionType != "edit") {
                if (mBody[0]!!.trim { it <= ' ' } != "") {
                    msg += getString(R.string.comment_text_edited) + "\n"
                }
                if (!mAttachments.isEmpty()) {
                    msg += getString(R.string.attachments_added) + "\n"
                }
            }

            if (msg != "") {
                val dialog = CustomDialog(this, 0, getString(R.string.cancel_changes), msg)
                dialog.setBtnTitle1(getString(R.string.do_not_save))
                dialog.setBtnOption1(dialog.returnableDismiss(this))
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())
            } else {
                // Closing with RESULT_CANCELED and an empty Intent tells the caller that nothing
                // was saved.
                setResult(RESULT_CANCELED, Intent())
                finish()
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
            }
        }
        // Save handler: it collects every validation message into one dialog, and it uploads only
        // when there are none.
        bar.setOptionAction {
            hideKeyboard()
            var msg = ""
            //Valid comment text required.
            val commentText = mBody[0]!!.trim { it <= ' ' }
            if (commentText == "") {
                msg += getString(R.string.comment_text) + "\n"
            }

            //Valid attachment names required
            for (a in mAttachments) {
                // AttachmentTextWatcher stores the name as typed title plus extension. A cleared
                // title field therefore leaves only the extension, and stripping it gives a blank
                // string.
                if (a.name.replace(a.extension, "").trim { it <= ' ' } == "") {
                    msg += getString(R.string.no_attachment_name) + "\n"
                    // One message covers any number of unnamed attachments.
                    break
                }
            }
            //If error trigger modal, else trigger actionSave.
            if (msg != "") {
                val d = CustomDialog(this, -1, getString(R.string.fields_required), msg)
                d.setBtnOption1(d.simpleDismiss())
            } else {
                // The save button is hidden so it cannot be tapped twice. actionSave makes the
                // btnOption view visible again only when the network response is null.
                bar.setOptionBtnGone()
                // Saving does not happen here. actionUploadFiles calls actionSave from the
                // uploader's completion handler.
                actionUploadFiles()
            }
        }

        /** LAYOUT INFLATION  */
        mContent = findViewById(R.id.llContent)
        // The quoted-comment card appears only in quote mode.
        val card: CardView = findViewById(R.id.card_view)
        if (mActionType != "quote") {
            card.visibility = View.GONE
        }
        mSuggestionRow = findViewById(R.id.suggestions)
        hideLinkHints()
        // The link list is fetched using the topicID of a freshly built DiscussionTopic.
        // Suggestions and tag spans have nothing to match until the response fills mLinks.
        loadLinks(DiscussionTopic())
        mEditBody = findViewById(R.id.editBody)
        if (mActionType == "edit") {
            // The edit pre-fill uses the comment's own links. This LinkSpan overload leaves
            // mMetaLinks null, so the watcher later rebuilds the old tag list from mComment.links.
            mBody[0] = mComment!!.commentText
            // The TextWatcher is added further down, so this setText does not run it.
            mEditBody?.setText(LinkSpan(TextFormatting.clearText(mBody[0]), mComment!!.links))
        } else {
            mBody[0] = ""
            // The one-argument LinkSpan resets mMetaLinks to "", so new and quote modes start with
            // non-null tag metadata.
            mEditBody?.setText(LinkSpan(TextFormatting.clearText("")))
        }
        mEditBody?.setHint(getString(R.string.comment_text))
        if (mEditBody != null) {
            // This focus listener is the only place where typed text reaches mBody[0].
            mEditBody!!.onFocusChangeListener = View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    mBody[0] = mEditBody!!.text.toString()
                }
            }
        }
        if (mEditBody != null) {
            // The handler returns false for every key, so key events are never consumed. The
            // delete key is only logged.
            mEditBody!!.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent? ->
                if (keyCode != KeyEvent.KEYCODE_DEL) {
                    false
                } else {
                    Log.d("DEBUG ", "Text Removed")
                    false
                }
            }
        }

        /** SEARCH LINKS  */
        val editText = mEditBody
        if (editText != null) {
            // Tag handling runs in three steps per edit: beforeTextChanged saves the old text and
            // tags, onTextChanged shows suggestions for the word at the caret, and
            // afterTextChanged re-spans the text and removes a whole tag once a deletion breaks
            // it.
            editText.addTextChangedListener(object : TextWatcher {
                // Length before the edit. onTextChanged compares it with the new length to tell
                // whether characters were removed.
                private var previousLength = 0
                private var backSpace = false
                // Text as it was before the edit. It is the base used to rebuild the text when a
                // partly deleted tag is removed.
                var tmpEditTextValue = ""
                // Tag metadata before the edit, in the same "type:id|" form as mMetaLinks.
                var oldLinks = ""
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                    // While mMetaLinks is still null (edit mode before any re-span), the old list
                    // is rebuilt from the comment's links. For example, links u/7 and t/3 give
                    // "u:7|t:3|".
                    if (mMetaLinks != null) {
                        oldLinks = mMetaLinks!!
                    } else if (Validator.listHasItems(mComment!!.links)) {
                        val tmpSB = StringBuilder()
                        for (l in mComment!!.links) {
                            tmpSB.append(l.linkType).append(":").append(l.linkID).append("|")
                        }
                        oldLinks = tmpSB.toString()
                    }
                    previousLength = s.length
                    tmpEditTextValue = s.toString()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Deletion shows as a shorter text. For example, "@Ann" going to "@An" turns
                    // the flag on.
                    backSpace = previousLength > s.length
                    // selectionEnd is -1 when there is no selection. The text is then used whole;
                    // otherwise it is cut at the caret.
                    val startPos = mEditBody!!.selectionEnd
                    var contents = mEditBody!!.text.toString()
                    if (startPos >= 0) {
                        contents = contents.substring(0, startPos)
                    }
                    var currentWord = ""
                    // The current word is whatever follows the last space or newline before the
                    // caret. In "Hi\n@jo" the newline is later, so "@jo" is taken. With neither
                    // present, both indexes are -1 and the whole text is the word.
                    if (contents.lastIndexOf("\n") > contents.lastIndexOf(" ")) {
                        val tmpIdx = contents.lastIndexOf("\n")
                        currentWord = if (tmpIdx != -1) {
                            contents.substring(tmpIdx + 1)
                        } else {
                            contents
                        }
                    } else {
                        val tmpIdx = contents.lastIndexOf(" ")
                        currentWord = if (tmpIdx != -1) {
                            contents.substring(tmpIdx + 1)
                        } else {
                            contents
                        }
                    }
                    //Show username
                    if (currentWord.startsWith("@") && currentWord.length > 1) {
                        val arrayList = ArrayList<Map<String, Any>>()
                        for (i in 0 until mLinks.size) {
                            if ((mLinks[i].linkName.lowercase(Locale.getDefault()).contains(currentWord.lowercase(Locale.getDefault()).replace("@", "")))
                                && (mLinks[i].linkType == "u" || mLinks[i].linkType == "ug")
                            ) {
                                val linkMap: MutableMap<String, Any> = HashMap()
                                linkMap["linkId"] = mLinks[i].linkID
                                linkMap["linkName"] = mLinks[i].linkName
                                linkMap["linkType"] = mLinks[i].linkType
                                linkMap["linkTypeFull"] = mLinks[i].linkTypeFull
                                arrayList.add(linkMap)
                            }
                        }
                        showLinkHints(arrayList, currentWord.replace("@", ""), mEditBody, currentWord)
                    } else if (currentWord.startsWith("#") && currentWord.length > 1) {
                        val arrayList = ArrayList<Map<String, Any>>()
                        for (i in 0 until mLinks.size) {
                            if ((mLinks[i].linkName.lowercase(Locale.getDefault()).contains(currentWord.lowercase(Locale.getDefault()).replace("#", "")))
                                && mLinks[i].linkType != "u" && mLinks[i].linkType != "ug"
                            ) {
                                val linkMap: MutableMap<String, Any> = HashMap()
                                linkMap["linkId"] = mLinks[i].linkID
                                linkMap["linkName"] = mLinks[i].linkName
                                linkMap["linkType"] = mLinks[i].linkType
                                linkMap["linkTypeFull"] = mLinks[i].linkTypeFull
                                arrayList.add(linkMap)
                            }
                        }
                        showLinkHints(arrayList, currentWord.replace("#", ""), mEditBody, currentWord)
                    } else {
                        hideLinkHints()
                    }
                    // The caret is put back where it was before the suggestion row changed.
                    editText.setSelection(startPos)
                }

                // Every tag span is rebuilt from scratch on each change. Old spans are removed
                // first so that shifted text does not keep stale ranges.
                override fun afterTextChanged(s: Editable) {
                    val spans = s.getSpans(0, s.length, LinkClickableSpan::class.java)
                    for (i in spans.indices) {
                        s.removeSpan(spans[i])
                    }

                    /** Create Link Spans.  */
                    mMetaLinks = ""
                    if (!mLinks.isEmpty()) {

                        /** Add Spans to selected Links.  */
                        val p = mLinks.size
                        for (i in 0 until p) {
                            val matcher = Pattern.compile(Pattern.quote(mLinks[i].linkName)).matcher(s)
                            while (matcher.find()) {
                                // In the editor, tag spans are created as "notClickable", so they
                                // only mark the text. Every occurrence of every known name is
                                // marked.
                                s.setSpan(
                                    LinkClickableSpan(matcher.group(), "notClickable", mLinks[i].linkID, this@OrderCommentActions),
                                    matcher.start(),
                                    matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }

                        /** Create list of links & body Meta.  */
                        getMeta(s.toString())
                    }

                    /** Add Spans to URLs.  */
                    val matcher = Patterns.WEB_URL.matcher(s)
                    // URLs found by the platform WEB_URL pattern get "web" spans in the editor as
                    // well.
                    while (matcher.find()) {
                        s.setSpan(
                            LinkClickableSpan(matcher.group(), "web", "0", this@OrderCommentActions),
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    /** Manual Deletion of links */
                    if (backSpace && oldLinks.length > mMetaLinks!!.length) {
                        // The trailing "|" is dropped, and then the entries are split. For
                        // "u:7|t:3|" this gives ["u:7","t:3"].
                        val arry1 = oldLinks.substring(0, oldLinks.length - 1).replace("|", ",").split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
                        // When mMetaLinks is blank, splitting "" and dropping the empty tail gives
                        // an empty list, so every old tag counts as removed.
                        val arry2 = (if (Validator.stringIsSet(mMetaLinks)) mMetaLinks!!.substring(0, mMetaLinks!!.length - 1) else "").replace("|", ",").split(",").dropLastWhile { it.isEmpty() }
                            .toTypedArray().toList()
                        // Holds each lost tag once, even if the old list repeated it.
                        val arry3: MutableList<String> = ArrayList()
                        for (n in arry1) {
                            if (!arry2.contains(n) && !arry3.contains(n)) {
                                arry3.add(n)
                            }
                        }
                        for (i in arry3) {
                            for (l in mLinks) {
                                if (l.linkType + ":" + l.linkID == i) {
                                    // The pre-edit text is used, so the whole tag name disappears,
                                    // not just the one character that was deleted. replace removes
                                    // every occurrence.
                                    val contents = tmpEditTextValue.replace(l.linkName, "")
                                    // The first occurrence in the old text is where the name was
                                    // cut out, so the caret lands at the gap.
                                    val nextIdx = tmpEditTextValue.indexOf(l.linkName)
                                    // setText runs this watcher again on the shortened text, and
                                    // that second pass re-spans the text and recomputes
                                    // mMetaLinks.
                                    mEditBody?.setText(contents)
                                    mEditBody?.setSelection(nextIdx)
                                }
                            }
                        }
                    }
                }
            })
        }

        findViewById<TextView>(R.id.txtAttachments).text = getString(R.string.attachments)

        /** BROWSE PHOTOS  */
        val mSelectAttachment = findViewById<TextView>(R.id.txtSelectAttachment)
        mSelectAttachment.setText(getString(R.string.add_files))
        mSelectAttachment.setTextColor(Settings.getThemeColor(this))
        mSelectAttachment.setOnClickListener(View.OnClickListener { v: View ->
            hideKeyboard()
            //Start chooser dialog
            val dialog = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val view = inflater.inflate(R.layout.dialog_file_upload, parent, false)
            dialog.setView(view)
            val alert = dialog.create()
            val btnNewPhoto = view.findViewById<Button>(R.id.btnNewPhoto)

            //Handle New Photo Option
            if (GalleryHelper.isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
                btnNewPhoto.setOnClickListener { btn: View? ->
                    alert.dismiss()
                    // newImage runs only when checkAll returns true. The helper is given
                    // requestPermissionsLauncher, whose callback handles denied permissions.
                    if (PermissionHelper(
                            this, arrayOf(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            requestPermissionsLauncher
                        ).checkAll()
                    ) {
                        newImage()
                    }
                }
            } else {
                btnNewPhoto.isClickable = false
            }
            val btnBrowsePhoto = view.findViewById<Button>(R.id.btnBrowsePhoto)
            btnBrowsePhoto.setOnClickListener { btn: View? ->
                alert.dismiss()
                var permissions: Array<String>
                // From API 33 (TIRAMISU) the per-media read permissions are requested. Older
                // versions ask only for READ_EXTERNAL_STORAGE.
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                if (PermissionHelper(
                        this, permissions,
                        requestPermissionsLauncher
                    ).checkAll()
                ) {
                    mBrowseFile.launch("image/*")
                }
            }

            val btnBrowseFile = view.findViewById<Button>(R.id.btnBrowseFile)
            btnBrowseFile.setOnClickListener { v1: View? ->
                alert.dismiss()
                var permissions: Array<String>
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                }
                if (PermissionHelper(
                        this, permissions,
                        requestPermissionsLauncher
                    ).checkAll()
                ) {
                    mBrowseFile.launch("*/*")
                }
            }
            val btnCancel = view.findViewById<Button>(R.id.btnCancel)
            btnCancel.setOnClickListener { btn1: View? -> alert.dismiss() }
            alert.show()
        })

        /** ADD ATTACHMENTS TABLE CELLS  */
        mTableAttachments = findViewById(R.id.tableAttachments)
        // In edit mode, existing files are given a path by reference type,
        // "discussion_comment_files/<topicID>" for groups and otherwise
        // "production/project/<targetId>/comments", and then listed.
        if (mActionType == "edit") { //Add existing mAttachments
            for (a in mComment!!.files) {
                if (mReferenceType == "group") {
                    a.path = "discussion_comment_files/" + a.topicID
                } else {
                    a.path = "production/project/$mTargetId/comments"
                }
                mAttachments.add(a)
            }
            makeAttachmentsTable()
        }
        // Focus goes to the editor with the caret at the end of any pre-filled text.
        if (mEditBody != null) {
            mEditBody!!.requestFocus()
        }
        if (mEditBody != null) {
            mEditBody!!.setSelection(mEditBody!!.text.toString().length)
        }
    }

    /**
     * Runs the same unsaved-changes prompt as the bar's cancel action, but without the edit
     * exemption. An edit whose text is non-blank therefore always prompts.
     */
    override fun onBackPressed() {
        hideKeyboard()
        var msg = ""
        // mBody[0] here is current only because hideKeyboard first cleared focus, which ran the
        // editor's focus listener.
        if (mBody[0]!!.trim { it <= ' ' } != "") {
            msg += getString(R.string.comment_text_edited) + "\n"
        }
        if (!mAttachments.isEmpty()) {
            msg += getString(R.string.attachments_added) + "\n"
        }
        //Make Dialog if applicable (any content updated or attachments added)
        if (msg != "") {
            val d = CustomDialog(this, 0, getString(R.string.cancel_changes), msg)
            d.setBtnTitle1(getString(R.string.do_not_save))
            d.setBtnOption1(d.returnableDismiss(this))
            d.setBtnTitle2(getString(R.string.cancel))
            d.setBtnOption2(d.simpleDismiss())
        } else {
            setResult(RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }
    }

    /** Comparator for sorting links by name length, longest first.  */
    private class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link, o2: Link): Int {
            return o2.linkName.length - o1.linkName.length
        }
    }

    /** POST RESULTS from ActivityResultContract.  */
    var requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted: Map<String, Boolean> ->
        if (isGranted.containsValue(false)) {
            // Only the first denied entry of the result map is examined before the loop breaks.
            for ((key, value) in isGranted.filterValues { !it }) {
                System.out.println("$key/$value")
                // shouldShowRequestPermissionRationale returns false after a denial when the
                // system will not ask again. Only then does the dialog point the user to settings.
                if (!shouldShowRequestPermissionRationale(key)) {
                    val msg = getString(R.string.permissions_denied_permanently) + " :" + key
                    val dialog = CustomDialog(this, 0, getString(R.string.permissions_required), msg)
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1 { btn: View? ->
                        dialog.dismissDialog()
                        val intent = Intent()
                        // Opens this app's details page in system settings, where permissions can
                        // be granted by hand.
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", this.packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }
                break
            }
        }
    }

    /**
     * NEW IMAGE UPLOAD
     */
    var mGetContent = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { uri: Boolean ->
        if (uri && mCurrentPhotoPath != null) {
            // The attachment is local (aws false), and the photo file on disk serves as both
            // thumbnail and path.
            val f = File(mCurrentPhotoPath.toString())
            tmpAttachment = Document()
            tmpAttachment!!.aws = false
            tmpAttachment!!.thumb = f.path
            tmpAttachment!!.path = f.path
            tmpAttachment!!.name = f.name
            tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
            tmpAttachment!!.originalName = f.name
            tmpAttachment!!.size = f.length().toString()
            val rnd = Random()
            // nextInt(90000) returns 0–89999, so n falls in 10000–99999. Appended to a random
            // 32-character string, it forms the hash that AttachmentTextWatcher uses to find this
            // entry.
            val n = 10000 + rnd.nextInt(90000)
            tmpAttachment!!.hash = Formatter.randomString(32) + n
            //Add to list and make cell
            mAttachments.add(tmpAttachment!!)
            // makeAttachmentsTable only appends rows, so the table is emptied first to avoid
            // duplicates.
            mTableAttachments!!.removeAllViews()
            makeAttachmentsTable()
            // The path is cleared so that a later result cannot attach the same photo again.
            mCurrentPhotoPath = null
        }
    }

    /**
     * Creates the target file first and records its path for mGetContent. FileProvider then
     * exposes the file to the camera app, using an authority made of the package name plus
     * ".regulator.provider". That authority must match a provider declared for the app.
     */
    fun newImage() {
        try {
            val photoFile: File = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = photoFile.absolutePath
            val photoUri: Uri = FileProvider.getUriForFile(
                this,
                this.applicationContext.packageName + ".regulator.provider",
                photoFile
            )
            mGetContent.launch(photoUri)
        } catch (e: IOException) {
            e.printStackTrace()
            // If the file cannot be created, the camera is not launched and no stale path remains.
            mCurrentPhotoPath = null
        }
    }

    /**
     * BROWSE FILES
     */
    private var mBrowseFile = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // A content URI is first turned into a file path. A local path is used as it is;
            // otherwise the content is copied to external storage and the copy is attached.
            val pathImage: String? = FileHelper.getPath(this, uri)
            if (FileHelper.isLocal(pathImage)) {
                val f = File(pathImage.toString())
                tmpAttachment = Document()
                tmpAttachment!!.aws = false
                tmpAttachment!!.thumb = f.path
                tmpAttachment!!.path = f.path
                tmpAttachment!!.name = f.name
                tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment!!.size = f.length().toString()
                val rnd = Random()
                val n = 10000 + rnd.nextInt(90000)
                // The hash has the same form as for camera photos: a random 32-character string
                // followed by 10000–99999.
                tmpAttachment!!.hash = Formatter.randomString(32) + n
                //Add to list and make cell
                mAttachments.add(tmpAttachment!!)
                mTableAttachments!!.removeAllViews()
                makeAttachmentsTable()
            } else {
                try {
                    // If the copy throws, the exception is only printed and no attachment is
                    // added.
                    val f = FileHelper.saveFileIntoExternalStorageByUri(this, uri)
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = f!!.path
                    tmpAttachment!!.path = f.path
                    tmpAttachment!!.name = f.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    tmpAttachment!!.size = f.length().toString()
                    val rnd = Random()
                    val n = 10000 + rnd.nextInt(90000)
                    tmpAttachment!!.hash = Formatter.randomString(32) + n
                    //Add to list and make cell
                    mAttachments.add(tmpAttachment!!)
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Dynamically adds Project attachments into the table.
     */
    private fun makeAttachmentsTable() {
        // Builds one swipeable row per attachment. Each row's listeners capture the loop index i
        // and the Document a.
        for (i in mAttachments.indices) {
            val cell = View.inflate(this, R.layout.cell_universal_attachment, null)
            val a = mAttachments[i]
            val swipeLayout = cell.findViewById<SwipeLayout>(R.id.swipeLayout)
            swipeLayout.showMode = SwipeLayout.ShowMode.LayDown

            //Set image preview
            val image = cell.findViewById<ImageView>(R.id.imgAttachment)
            val loader = cell.findViewById<LoadingWheel>(R.id.spinner)
            // For uploaded files, tKey supplies the S3 key of the preview. A blank key shows a
            // placeholder image and hides the spinner.
            if (a.aws) {
                val key = a.tKey()
                if (key == "") {
                    loader.visibility = View.INVISIBLE
                    image.setImageResource(R.drawable.no_image)
                } else {
                    S3FileDownloader.setImage(key, this, loader, image)
                }
            } else {
                /** Hide loading wheel - otherwise it will continue spinning over image  */
                loader.visibility = View.GONE
                /** Handle standard image/file vs universal attachments  */
                CustomFileHandler.setFileImageFromUri(this, a, image)
            }
            // Tapping a preview opens a slider over the whole attachment list, starting at this
            // attachment.
            image.setOnClickListener { v: View? ->
                val images: ArrayList<Document> = mAttachments as ArrayList<Document>
                CustomFileHandler.openImageSlider(a, images, this)
            }

            //Set file name
            val editTitle = cell.findViewById<EditText>(R.id.editTitle)
            // Uploaded files keep their full name and cannot be renamed. Local files show the name
            // without its extension and keep it in sync through AttachmentTextWatcher.
            if (a.aws) {
                editTitle.isEnabled = false
                editTitle.setText(a.name)
            } else {
                editTitle.isEnabled = true
                editTitle.setText(a.name.replace(a.extension, ""))
                editTitle.addTextChangedListener(AttachmentTextWatcher(a))
                editTitle.keyListener = AttachmentKeyListener()
            }

            //Delete cell
            val delete = cell.findViewById<ImageView>(R.id.btnDelete)
            delete.setOnClickListener { v: View? ->
                val dialog = CustomDialog(
                    this,
                    0,
                    getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) + " \"" + a.name + "\"?\n"
                )
                dialog.setBtnTitle1(getString(R.string.delete))
                dialog.setBtnOption1 {
                    // Removing by the captured index works because every change rebuilds the
                    // table, so each row's i always matches its position in mAttachments.
                    mAttachments.removeAt(i)
                    dialog.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())
            }
            // Each row is tagged with its index in mAttachments.
            cell.tag = i
            mTableAttachments!!.addView(cell)
        }
    }

    /** Builds the Header Cell data from TopicComment object being acted upon.  */
    private fun makeHeaderCell() {
        // Fills the quote card with the quoted comment. The header shows commentIndex, while the
        // bar title uses commentID.
        val cell = findViewById<RelativeLayout>(R.id.relativeLayout)
        val swipeLayout = cell.findViewById<SwipeLayout>(R.id.swipeLayout)
        val index = cell.findViewById<TextView>(R.id.txtID)
        val name = cell.findViewById<TextView>(R.id.txtName)
        val date = cell.findViewById<TextView>(R.id.txtDate)
        val text = cell.findViewById<TextView>(R.id.txtText)
        val image = cell.findViewById<ImageView>(R.id.imgAvatar)
        val loader = cell.findViewById<LoadingWheel>(R.id.spinner)
        val replies = cell.findViewById<TextView>(R.id.txtReplies)
        val quoteAttachments = cell.findViewById<ListView>(R.id.lvCommentAttachments)
        val quoteText = cell.findViewById<LinearLayout>(R.id.frameQuote)
        // Swiping is turned off, so the quoted comment offers no row actions.
        swipeLayout.isSwipeEnabled = false
        //Id
        index.text = TextFormatting.fromHtml("<font color=" + Settings.getThemeColor(this) + "><small>#</small><big>" + mComment!!.commentIndex + "</big></font>")

        //Author name
        name.text = TextFormatting.fromHtml("Posted by <font color=" + Settings.getThemeColor(this) + ">" + mComment!!.author.firstName
                                            + " " + mComment!!.author.lastName + "</font>")

        //Date
        if (Validator.stringIsSet(mComment!!.timestamp)) {
            // The timestamp string is taken as seconds and multiplied by 1000 for milliseconds.
            // For example, "1700000000" becomes 1700000000000. Without a timestamp, createdAt is
            // formatted instead.
            date.text = CustomDateFormat.formatAgoTimeStamp(this, mComment!!.timestamp.toLong() * 1000)
        } else {
            date.text = CustomDateFormat.formatTimeZoneStringToDateAgo(this, mComment!!.createdAt)
        }

        //Text Content
        val commentText = TextFormatting.clearText(mComment!!.commentText).trim { it <= ' ' }
        // Unlike the editor, the quote text gets clickable spans that use each link's
        // linkTypeFull, and LinkMovementMethod makes them respond to taps.
        text.text = LinkSpan(commentText, mComment!!.links)
        text.movementMethod = LinkMovementMethod.getInstance()
        // A stockAvatar of "0" means the avatar comes from S3 by key; any other value loads a
        // stock avatar URL through Glide.
        if (mComment!!.author.stockAvatar == "0") {
            S3FileDownloader.setImage(mComment!!.author.avatarKey(), this, loader, image)
        } else {
            GlideLoader.setImage(this, loader, mComment!!.author.stockAvatarUrlString(), image)
        }

        //Attachments
        quoteAttachments.visibility = View.GONE
        quoteText.visibility = View.GONE
        replies.visibility = View.GONE
    }

    /** Span link names on given string, output as SpannableString.  */
    private fun LinkSpan(input: String, links: List<Link>): SpannableString {
        // Spans every occurrence of each given link name with its linkTypeFull, and then spans
        // URLs. Unlike the one-argument overload, it does not touch mMetaLinks.
        val spannable = SpannableString(input)
        if (!links.isEmpty()) {

            /** Sort links by string length descending.  */
            links.sortedWith(CustomComparator())

            /** Add Spans to links.  */
            val p = links.size
            for (i in 0 until p) {
                // Pattern.quote makes the name match literally, so characters such as "." or "+"
                // in a name are not read as regex syntax.
                val matcher = Pattern.compile(Pattern.quote(links[i].linkName)).matcher(input)
                while (matcher.find()) {
                    spannable.setSpan(
                        LinkClickableSpan(matcher.group(), links[i].linkTypeFull, links[i].linkID, this),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        /** Add Spans to URLs.  */
        val matcher = Patterns.WEB_URL.matcher(input)
        while (matcher.find()) {
            spannable.setSpan(
                LinkClickableSpan(matcher.group(), "web", "0", this),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /** Span link names on given string, output as SpannableString.  */
    private fun LinkSpan(input: String): SpannableString {
        // Editor version: it marks names from mLinks as "notClickable" and, when any links are
        // loaded, rebuilds mMetaLinks from the input.
        val spannable = SpannableString(input)
        // Reset even when mLinks is empty, so mMetaLinks is "" rather than null afterwards.
        mMetaLinks = ""
        if (!mLinks.isEmpty()) {
            /** Add Spans to selected Links.  */
            val p = mLinks.size
            for (i in 0 until p) {
                val matcher = Pattern.compile(Pattern.quote(mLinks[i].linkName)).matcher(input)
                while (matcher.find()) {
                    spannable.setSpan(
                        LinkClickableSpan(matcher.group(), "notClickable", mLinks[i].linkID, this),
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            /** Create list of links & body Meta.  */
            getMeta(input)
        }

        /** Add Spans to URLs.  */
        val matcher = Patterns.WEB_URL.matcher(input)
        while (matcher.find()) {
            spannable.setSpan(
                LinkClickableSpan(matcher.group(), "web", "0", this),
                matcher.start(),
                matcher.end(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return spannable
    }

    /** Function for getting list of meta.  */
    private fun getMeta(input: String) {
        // Works on a sorted copy, so the order of mLinks itself is never changed.
        val linkResult = mLinks.toMutableList()
        linkResult.sortWith(CustomComparator()) //sort by length

        /** Add non-duplicated links  */
        var body = input
        mMetaLinks = ""
        val p = linkResult.size
        for (i in 0 until p) {
            if (body.contains(linkResult[i].linkName)) {
                body = body.replace(linkResult[i].linkName, " ")
                // Each link is added at most once, however many times its name appears.
                mMetaLinks += linkResult[i].linkType + ":" + linkResult[i].linkID + "|"
            }
        }
    }

    /** Hides the keyboard from the currently focused view.  */
    private fun hideKeyboard() {
        // Clearing focus also fires the editor's focus listener, which saves its text into
        // mBody[0]. Nothing happens when no view has focus.
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /** Retrieves valid links on comment end.  */
    private fun loadLinks(topic: DiscussionTopic) {
        // The loader stays visible until the response callback hides it on every path.
        loaderView?.visibility = View.VISIBLE
        NetworkRequestManager.getInstance(this).jsonObjectRequest(
            Request.Method.GET, "discussions/discussions/tags/" + topic.topicID, null
        ) { response ->
            if (response == null) {
                val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView?.visibility = View.GONE
                return@jsonObjectRequest
            } else {
                // The response is parsed into LinkMappingObject. Only userTags and miscTags are
                // used.
                val linkMapping = Gson().fromJson(response.toString(), LinkMappingObject::class.java)
                if (linkMapping == null) {
                    val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    for (l in linkMapping.userTags!!) {
                        // Names get the "@" or "#" prefix before clearText, so they match exactly
                        // what the user types and what getMeta searches for.
                        l.linkName = TextFormatting.clearText("@" + l.linkName)
                    }
                    for (l in linkMapping.miscTags!!) {
                        l.linkName = TextFormatting.clearText("#" + l.linkName)
                    }
                    // Links are appended, never replaced. onCreate calls this once.
                    mLinks.addAll(linkMapping.userTags!!)
                    mLinks.addAll(linkMapping.miscTags!!)

                    /** After loading links, enable input field for editing  */
                    mContent!!.visibility = View.VISIBLE

                    /** Show keyboard  */
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(mEditBody, InputMethodManager.SHOW_IMPLICIT)
                }
            }
            loaderView?.visibility = View.GONE
        }
    }

    /** Show link parameters
     * @param topicLinks ArrayList of Map with keys: "linkId", "linkName", "linkType" and "linkTypeFull"
     * @param subString partial searchable link name
     * @param mEditComment EditText containing the link to be filtered
     * @param lastWord Containing the word being filtered
     */
    private fun showLinkHints(
        topicLinks: ArrayList<Map<String, Any>>,
        subString: String,
        mEditComment: EditText?,
        lastWord: String
    ) {
        // Shows one suggestion at a time, starting with the first match, with arrows to cycle
        // through the rest. Each call replaces all three click listeners, so they always act on
        // the latest match list.
        if (!topicLinks.isEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE

            /** ACTION SELECTION  */
            val txt = findViewById<TextView>(R.id.textSwitcher)
            val btnNext = findViewById<ImageView>(R.id.imgNext)
            btnNext.setColorFilter(Settings.getThemeColor(this))
            val btnPrevious = findViewById<ImageView>(R.id.imgPrevious)
            btnPrevious.setColorFilter(Settings.getThemeColor(this))
            /** Variable selections  */
            var position = 0
            val items = topicLinks.size
            // The caret position is fixed when the hints are built. The select action later cuts
            // the typed word relative to it.
            val ds = mEditComment!!.selectionEnd
            val type = topicLinks[position]["linkTypeFull"]
            val name = topicLinks[position]["linkName"]
            if (type != null && name != null) {
                // Masking with 0xFFFFFF drops the alpha byte, so a theme color 0xFF3366CC becomes
                // "#3366CC" for the HTML font tag.
                val colorHex = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))
                // The typed part is escaped for regex and matched case-insensitively, and its
                // first occurrence in the name is wrapped in bold theme color. For "jo" in
                // "@John", "Jo" is highlighted.
                txt.text = TextFormatting.fromHtml("<font color='#808080'><b>" + type.toString().uppercase(Locale.getDefault()) + ": </b></font>" + ("(?i)(" + Regex.escape(subString) + ")").toRegex().replaceFirst(name.toString(), "<font color='$colorHex'><b>$1</b></font>"))
            }

            /** ACTION NEXT  */
            btnNext.setOnClickListener {
                position++
                if (position == items) {
                    position = 0
                }
                val type = topicLinks[position]["linkTypeFull"]
                val name = topicLinks[position]["linkName"]
                if (type != null && name != null) {
                    val colorHex = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))
                    txt.text = TextFormatting.fromHtml("<font color='#808080'><b>" + type.toString().uppercase(Locale.getDefault()) + ": </b></font>" + ("(?i)(" + Regex.escape(subString) + ")").toRegex().replaceFirst(name.toString(), "<font color='$colorHex'><b>$1</b></font>"))
                }
            }

            /** ACTION PREVIOUS  */
            btnPrevious.setOnClickListener {
                position--
                if (position == -1) {
                    position = items - 1
                }
                val type = topicLinks[position]["linkTypeFull"]
                val name = topicLinks[position]["linkName"]
                if (type != null && name != null) {
                    val colorHex = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))
                    txt.text = TextFormatting.fromHtml("<font color='#808080'><b>" + type.toString().uppercase(Locale.getDefault()) + ": </b></font>" + ("(?i)(" + Regex.escape(subString) + ")").toRegex().replaceFirst(name.toString(), "<font color='$colorHex'><b>$1</b></font>"))
                }
            }

            /** ACTION SUGGESTION SELECTED  */
            txt.setOnClickListener {
                // Swaps the typed word for the chosen name. For "Hi @jo" with ds 6 and lastWord
                // "@jo" (length 3), idx is 4, so the characters at 5, 4 and 3 are deleted, leaving
                // "Hi ". "@John" is then inserted at index 3.
                val builder = StringBuilder(mEditComment.text)
                val start = lastWord.length
                val idx = ds - start + 1

                /** Delete currently written link.  */
                if (idx <= ds) {
                    var ctr = ds
                    do {
                        builder.deleteCharAt(ctr - 1)
                        ctr--
                    } while (ctr >= idx)
                }

                /** Insert selected link.  */
                builder.insert(ds - start, topicLinks[position]["linkName"])
                // setText runs the editor's TextWatcher, which re-spans the new name and
                // recomputes mMetaLinks. The caret then moves to the end of the text.
                mEditComment.setText(builder.toString())
                mEditComment.setSelection(mEditComment.text.length)
            }
        } else {
            hideLinkHints()
        }
    }

    private fun hideLinkHints() {
        // INVISIBLE rather than GONE, so the row keeps its space and the layout does not jump when
        // hints appear.
        if (mSuggestionRow != null) {
            mSuggestionRow!!.visibility = View.INVISIBLE
        }
    }

    /**
     * ATTACHMENT CLASSES
     */
    /** Keylistener for handling text content changes in attachments.  */
    private class AttachmentKeyListener : BaseKeyListener() {
        override fun getInputType(): Int {
            return InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
    }

    /** TextWatcher for keeping track of title changes  */
    private inner class AttachmentTextWatcher(val attachment: Document) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            for (i in mAttachments.indices) {
                if ((mAttachments[i].hash == attachment.hash)
                    && !mAttachments[i].aws) {
                    mAttachments[i].name = s.toString() + mAttachments[i].extension
                    break
                }
            }
        }
    }


    /**-------------------------------------------------------
     * Upload All Files to AWS.
     */
    /** Upload all mAttachments  */
    private fun actionUploadFiles() {
        loaderView?.visibility = View.VISIBLE
        val uploader = S3FileUploader(this)
        if (mReferenceType == "group") {
            uploader.destinationPath = Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/discussion_comment_files/" + mTargetId
        } else {
            uploader.destinationPath = Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/production/project/" + mTargetId + "/comments"
        }
        // Progress is only logged. The screen moves on only through the completion handler.
        uploader.setProgressHandler { processed ->
            Log.d("Uploaded complete", "" + ": " + processed)
        }
        uploader.setCompletionHandler { actionSave() }
        // The whole mAttachments list goes to the uploader, including entries with aws true.
        uploader.uploadFiles(mAttachments)
    }

    /**-------------------------------------------------------
     * Save Discussion Comment via API.
     */
    private fun actionSave() {
        // Builds the request body from the launch extras, the synced body text, the tag metadata
        // and the attachments. If a put throws, the exception is printed and the request is sent
        // with what was built so far.
        val parameters = JSONObject()
        try {
            parameters.put("appComments", "1")
            parameters.put("section", mType)
            parameters.put("referenceId", mReferenceId)
            parameters.put("referenceType", mReferenceType)
            parameters.put("orderId", mGroupID)
            parameters.put("orderUserId", mOrderUserID)
            parameters.put("orderGroupId", mGroupOrderID)
            // Newlines become "<br>", so "a\nb" is sent as "a<br>b".
            parameters.put("text", mBody[0]!!.replace("\n".toRegex(), "<br>")) //body
            parameters.put("targetId", mTargetId)
            if (mMetaLinks != null) {
                // The trailing "|" is dropped, so "u:2|t:5|" is sent as "u:2|t:5". A null or empty
                // mMetaLinks sends "".
                if (mMetaLinks!!.length > 1) {
                    parameters.put("meta", mMetaLinks!!.substring(0, mMetaLinks!!.length - 1))
                } else {
                    parameters.put("meta", "")
                }
            } else {
                parameters.put("meta", "")
            }

            //Quote action add in quote, edit action add in quote if exists
            if (mActionType == "quote") {
                parameters.put("quoteId", mComment!!.commentID)
            } else if (mActionType == "edit") {
                parameters.put("commentId", mComment!!.commentID)
                if (mComment!!.quote != null
                ) {
                    parameters.put("quoteId", mComment!!.quotedCommentID)
                }
            }

            //Add Attachments
            val files = JSONArray()
            // Each attachment is described by id, name, hash and size, with no file path.
            for (a in mAttachments) {
                val jsonFile = JSONObject()
                jsonFile.put("id", a.id)
                jsonFile.put("name", a.name)
                jsonFile.put("hash", a.hash)
                jsonFile.put("size", a.size)
                files.put(jsonFile)
            }
            parameters.put("files", files)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        //POST values will differ for edit / add new
        val url: String
        // Edits and new comments or quotes go to different endpoints, but both use this same body.
        if (mActionType == "edit") {
            url = "global/comments/edit"
        } else {
            url = "global/comments/add"
        }
        // A null response shows an error and brings the save button back. An unparseable response
        // shows an error but leaves the button hidden. Success closes with RESULT_OK.
        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, url, parameters) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                findViewById<View>(R.id.btnOption)?.visibility = View.VISIBLE
                loaderView?.visibility = View.GONE
            } else {
                val result = Gson().fromJson(response.toString(), Result::class.java)
                if (result == null) {
                    val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    val intent = Intent()
                    setResult(RESULT_OK, intent)
                    finish()
                    overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
                }
                loaderView?.visibility = View.GONE
            }
        }
    }

    /**
     * Custom GSON for Link, format JSON to object.
     */
    private class LinkMappingObject : Serializable {
        var userTags: List<Link>? = null
        var miscTags: List<Link>? = null
        var categories: List<DiscussionCategory>? = null
    }
}
