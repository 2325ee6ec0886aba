/*
 * Runs a screen where the user writes a new comment, quotes an existing one or edits one, then
 * posts it to the server and hands the result back to the calling screen. onCreate reads the
 * intent extras, sets up the action bar, starts the tag download that fills mLinks, and installs a
 * text watcher. The watcher turns tag names in the text into spans and rebuilds the mMetaLinks
 * string of "type:id|" entries. Typing "@" or "#" words shows a suggestion row through
 * showLinkHints, and choosing a suggestion replaces the word with the full tag name. Saving sends
 * the text, the meta string and the quote or comment ids through actionSave, which returns the
 * server's comment data with RESULT_OK.
 */
package com.symevio.regulator.media.widgets.Universal

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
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
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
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
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Collections
import java.util.Comparator
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import org.json.JSONObject

/**
 * The typed text lives in two places: the EditText and mBody[0]. mBody[0] is copied from the field
 * only when the field loses focus. That is why the save, cancel and back handlers call
 * hideKeyboard, which clears focus, before they read it.
 */
class CommentActions : FragmentActivity() {
    /**
     * Describes the file most recently picked or photographed; each picker or camera callback
     * replaces it with a new Document.
     */
    private var tmpAttachment: Document? = null
    private var mEditBody: EditText? = null
    /**
     * Tags from the server, with names already prefixed with "@" for user tags and "#" for the
     * others; empty until loadedLinks appends to it.
     */
    private var mLinks: MutableList<Link> = ArrayList()
    private var mSuggestionRow: TableRow? = null
    private var mContent: LinearLayout? = null
    /**
     * One-slot array holding the committed comment text. onCreate sets it to "" or to the edited
     * comment's text, so the save and back checks can read it with !!.
     */
    private var mBody = arrayOfNulls<String>(1)
    /**
     * Selects the mode: "quote" and "edit" need a serialized comment extra, and any other value,
     * or none, writes a new comment.
     */
    private var mActionType: String? = null
    private var mSection: String? = null
    private var mTargetId: String? = null
    private var mReferenceType: String? = null
    private var mPageID: String? = null
    private var mAttachments = ArrayList<Document>()
    private var mComment: TopicComment? = null
    private var mTableAttachments: TableLayout? = null
    private var parent: RelativeLayout? = null
    private var loaderView: RelativeLayout? = null
    /**
     * Absolute path of the file the camera should write. newImage sets it just before launching,
     * and it is cleared once the photo is read or file creation fails.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Tags found in the text as "type:id|" entries, e.g. "u:12|ug:3|". In edit mode it stays null
     * until the watcher first runs, and both the watcher and actionSave treat null as "use the
     * edited comment's own links".
     */
    private var mMetaLinks: String? = null
    /**
     * All three launchers are registered in the init block, which runs while the activity is
     * constructed; the Activity Result API requires registration before the activity is started.
     */
    lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private var mBrowseFile: ActivityResultLauncher<String>
    lateinit var mGetContent: ActivityResultLauncher<Uri>

    init {
        // Handles the answer to any permission request made through PermissionHelper. Grants need
        // no action here: the picker buttons only proceed when checkAll returns true, so the user
        // taps again after granting.
        requestPermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.containsValue(false)) {
                // The loop stops at the first denied entry whose request can no longer be shown.
                for ((permission, value1) in permissions) {
                    // Prints each permission with its granted flag.
                    println("$permission/$value1")
                    // A denied permission for which shouldShowRequestPermissionRationale is false
                    // cannot be asked for again in-app, so the dialog sends the user to this app's
                    // system settings page instead.
                    if (!value1 && !shouldShowRequestPermissionRationale(permission)) {
                        val message =
                            getString(R.string.permissions_denied_permanently) + " :" + permission
                        val dialog = CustomDialog(
                            this, 0, getString(R.string.permissions_required), message
                        )
                        dialog.setBtnTitle1(getString(R.string.settings))
                        dialog.setBtnOption1 {
                            dialog.dismissDialog()
                            val intent = Intent()
                            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            // A "package" URI carrying this app's package name opens the details
                            // page of this app rather than the general settings list.
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                        dialog.setBtnTitle2(getString(R.string.cancel))
                        dialog.setBtnOption2(dialog.simpleDismiss())
                        // Leaves the callback after the first such permission, so only one dialog
                        // appears.
                        return@registerForActivityResult
                    }
                }
            }
        }

        mBrowseFile =
            registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
                if (uri != null) {
                    // The content URI is resolved to a path. When FileHelper treats that path as
                    // local, the file is described where it lies; otherwise its content is copied
                    // first and the copy is described.
                    val path = FileHelper.getPath(this, uri)
                    if (FileHelper.isLocal(path)) {
                        val file = File(path.toString())
                        tmpAttachment = Document()
                        tmpAttachment!!.aws = false
                        tmpAttachment!!.thumb = file.path
                        tmpAttachment!!.path = file.path
                        tmpAttachment!!.name = file.name
                        tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                        tmpAttachment!!.size = file.length().toString()
                        val rand = Random()
                        // The hash is the result of Formatter.randomString(32) followed by a
                        // number from 10000 to 99999, because nextInt(90000) yields 0 to 89999
                        // before 10000 is added.
                        tmpAttachment!!.hash =
                            Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                    } else {
                        try {
                            // Failures while copying are printed and end the callback without
                            // rethrowing.
                            val file =
                                FileHelper.saveFileIntoExternalStorageByUri(this, uri)
                            tmpAttachment = Document()
                            tmpAttachment!!.aws = false
                            tmpAttachment!!.thumb = file?.path
                            tmpAttachment!!.path = file?.path
                            tmpAttachment!!.name = file?.name
                            tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                            tmpAttachment!!.size = file!!.length().toString()
                            val rand = Random()
                            tmpAttachment!!.hash =
                                Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        // TakePicture writes the photo to the URI given in newImage and reports true on success;
        // only then is the file at mCurrentPhotoPath described.
        mGetContent =
            registerForActivityResult(ActivityResultContracts.TakePicture()) { result: Boolean? ->
                if (result == true && mCurrentPhotoPath != null) {
                    val file = File(mCurrentPhotoPath.toString())
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file.path
                    tmpAttachment!!.path = file.path
                    tmpAttachment!!.name = file.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    // Only the camera path records originalName, taken from the generated file
                    // name.
                    tmpAttachment!!.originalName = file.name
                    tmpAttachment!!.size = file.length().toString()
                    val rand = Random()
                    tmpAttachment!!.hash = Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                    // Clearing the path keeps a later callback from describing the same photo
                    // again.
                    mCurrentPhotoPath = null
                }
            }
    }

    /**
     * Order matters here. The extras must set mComment before the header and the action bar read
     * it. The initial text is set before the text watcher is added, so loading an edited comment
     * does not run the tag logic.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_comment_new)
        SideMenu(this)
        parent = findViewById(R.id.relativeLayout)
        loaderView = findViewById(R.id.loader)


        // Without extras every mode field stays null, which behaves as a new comment with no
        // section or target.
        val bundle = intent.extras
        if (bundle != null) {
            mActionType = bundle.getString("action_type")
            mSection = bundle.getString("section")

            // These keys are optional, and an absent key leaves its field null. actionSave then
            // puts null for it, and JSONObject.put with a null value leaves that name out of the
            // body.
            if (bundle.containsKey("reference_type")) {
                mReferenceType = bundle.getString("reference_type")
            }
            if (bundle.containsKey("page_id")) {
                mPageID = bundle.getString("page_id")

            }
            if (bundle.containsKey("target_id")) {
                mTargetId = bundle.getString("target_id")

            }

            // In quote mode the quoted comment is shown above the editor, so makeHeaderCell needs
            // mComment assigned first.
            if (mActionType == "quote") {
                mComment = bundle.getSerializable("comment") as TopicComment?
                makeHeaderCell()
            } else if (mActionType == "edit") {
                mComment = bundle.getSerializable("comment") as TopicComment?
            }
        }

        val actionBar = CustomModalActionBar(
            this,
            R.id.frameHeader,
            1,
            R.id.btnCancel,
            R.id.txtLayoutName,
            R.id.btnOption
        )

        // Both quote and edit mode title the bar with "#" and the comment id, which requires the
        // comment extra; without it mComment!! throws.
        if (mActionType == "quote" || mActionType == "edit") {
            actionBar.setValues(
                "#" + mComment!!.commentID,
                getString(R.string.cancel),
                getString(R.string.save)
            )
        } else {
            actionBar.setValues(
                getString(R.string.new_comment).uppercase(Locale.getDefault()),
                getString(R.string.cancel),
                getString(R.string.save)
            )
        }

        // hideKeyboard clears focus first, so the focus listener copies the latest text into
        // mBody[0] before it is checked.
        actionBar.setCancelAction { hideKeyboard()

            var stringFields = ""


            // Only new comments and quotes are checked for unsaved work; in edit mode stringFields
            // stays empty and cancel closes at once.
            if (mActionType != "edit"){
                val myBody = mBody[0]
                if (myBody!!.trim { it <= ' ' } != "") {
                    stringFields += getString(R.string.comment_text_edited) + "\n"
                }

                if (mAttachments.isNotEmpty()) {
                    stringFields += getString(R.string.attachments_added) + "\n"
                }
            } else {
                stringFields += ""
            }



            // When there are changes, a dialog lists them. Its do-not-save button uses
            // dialog.returnableDismiss(this), and the second button only dismisses.
            if (stringFields != "") {
                val dialog = CustomDialog(
                    this, 0, getString(R.string.cancel_changes), stringFields
                )
                dialog.setBtnOption1(dialog.returnableDismiss(this))
                dialog.setBtnTitle1(getString(R.string.do_not_save))
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())

            } else {

                // With no changes, the caller gets RESULT_CANCELED with an empty intent and the
                // slide-back animation plays.
                setResult(Activity.RESULT_CANCELED, Intent())
                finish()
                overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
            }


        }

        actionBar.setOptionAction { hideKeyboard()

            var stringFields = ""

            // Comment
            val myBody = mBody[0]
            // The text is the only required field. trim with it <= ' ' strips spaces and control
            // characters, so "  \n" counts as empty and the dialog lists the comment text field.
            if (myBody!!.trim { it <= ' ' } == "") {
                stringFields += getString(R.string.comment_text) + "\n"
            }

            if (stringFields != "") {
                val dialog = CustomDialog(
                    this, -1, getString(R.string.fields_required), stringFields
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                // actionSave runs only when nothing is missing.
                actionSave()
            }

        }

        // Sections for attachments
        val tableSelectAttachment = findViewById<TableRow>(R.id.tableSelectAttachment)
        // The attachment selection row starts hidden.
        tableSelectAttachment.visibility = View.GONE

        //Get body from layout
        mContent = findViewById(R.id.llContent)

        val cardView = findViewById<CardView>(R.id.card_view)
        // The card holding the quoted comment header is shown only in quote mode.
        if (mActionType != "quote") {
            cardView.visibility = View.GONE
        }

        mSuggestionRow = findViewById(R.id.suggestions)

        // Hints start hidden. The tag request uses the topicID of a newly constructed
        // DiscussionTopic, not a value from the extras.
        hideLinkHints()
        val topic = DiscussionTopic()
        val topicId: String = topic.topicID
        loadLinks(topicId)


        // Content
        mEditBody = findViewById<EditText>(R.id.editBody)

        if (mActionType == "edit") {
            // Edit mode prefills the field with the comment text, with spans over the comment's
            // own links and over any web URLs.
            mBody[0] = mComment!!.commentText
            if (mEditBody != null) {

                mEditBody?.setText(
                    LinkSpan(
                        TextFormatting.clearText(mBody[0]),
                        mComment!!.links as List<Link>
                    )
                )
            }
        } else {
            // Besides clearing the field, LinkSpan(string) sets mMetaLinks to "". The watcher's
            // beforeTextChanged then reads that string and never reaches mComment, which is null
            // for new comments.
            mBody[0] = ""
            if (mEditBody != null) {
                mEditBody?.setText(LinkSpan(TextFormatting.clearText("")))
            }
        }
        if (mEditBody != null) {
            mEditBody?.hint = getString(R.string.comment_text)
        }


        if (mEditBody != null) {
            // Copying on focus loss is the only place the typed text reaches mBody[0] after setup.
            mEditBody?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    val myBody = mEditBody?.text.toString()
                    mBody[0] = myBody
                }
            }
        }


        if (mEditBody != null) {
            // Logs deletions only; returning false lets the key event continue to the field.
            mEditBody?.setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    Log.d("DEBUG ", "Text Removed")
                }
                false
            }
        }


        // MENTIONS AND HASHTAGS
        if (mEditBody != null) {
            // Tag handling runs in three steps. beforeTextChanged saves the old text and tags, and
            // onTextChanged drives the suggestion row. afterTextChanged rebuilds spans and
            // mMetaLinks and, after a deletion that lost a tag, removes that tag's whole name.
            mEditBody?.addTextChangedListener(object : TextWatcher {
                // Text and tag string as they were before the current change, used to remove a
                // partly deleted tag.
                var tmpEditTextValue: String = ""
                var oldLinks: String = ""
                private var previousLength = 0
                private var backSpace = false
                override fun beforeTextChanged(
                    s: CharSequence, start: Int, count: Int, after: Int
                ) {

                    // Snapshot of the tags before the change: the current mMetaLinks or, in edit
                    // mode before any rebuild, the comment's links in the same "type:id|" form.
                    if (mMetaLinks != null) {
                        oldLinks = mMetaLinks!!
                    } else if (Validator.listHasItems(mComment!!.links)) {
                        for (link in mComment!!.links as List<Link>) {
                            oldLinks += link.linkType + ":" + link.linkID + "|"
                        }
                    }
                    previousLength = s.length
                    tmpEditTextValue = s.toString()
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // A change counts as a deletion when the text is shorter than the length saved
                    // before it.
                    backSpace = previousLength > s.length
                    val selectionPosition = mEditBody?.selectionEnd
                    // Only the text up to the cursor is searched. selectionEnd is -1 when there is
                    // no selection, and then the whole text is used.
                    var subString = mEditBody?.text.toString()
                    if (selectionPosition!! >= 0) {
                        subString = subString.substring(0, selectionPosition)
                    }

                    // The word being typed is whatever follows the later of the last space or the
                    // last newline. For example, "hi\n@jo" gives "@jo", and text with neither
                    // gives the whole string.
                    val lastWord = if (subString.lastIndexOf("\n") > subString.lastIndexOf(" ")) {
                        val lastIndex = subString.lastIndexOf("\n")
                        if (lastIndex != -1) {
                            subString.substring(lastIndex + 1)
                        } else {
                            subString
                        }
                    } else {
                        val lastIndex = subString.lastIndexOf(" ")
                        if (lastIndex != -1) {
                            subString.substring(lastIndex + 1)
                        } else {
                            subString
                        }
                    }



                    when {
                        // An "@" word with at least one more character lists tags of type "u" or
                        // "ug" whose name contains the rest, ignoring case. For example, "@jo"
                        // matches "@John Doe", because the stored names keep their "@" while the
                        // query drops it.
                        lastWord.startsWith("@") && lastWord.length > 1 -> {
                            val topicLinks = java.util.ArrayList<Map<String, Any>>()
                            for (i in mLinks.indices) {
                                if (mLinks[i].linkName.lowercase(Locale.getDefault())
                                        .contains(lastWord.lowercase(Locale.getDefault())
                                            .replace("@", ""))
                                ) {
                                    if (mLinks[i].linkType == "u" || mLinks[i].linkType == "ug") {
                                        val linkHashMap = HashMap<String, Any>()
                                        linkHashMap["linkId"] = mLinks[i].linkID
                                        linkHashMap["linkName"] = mLinks[i].linkName
                                        linkHashMap["linkType"] = mLinks[i].linkType
                                        linkHashMap["linkTypeFull"] = mLinks[i].linkTypeFull
                                        topicLinks.add(linkHashMap)
                                    }
                                }
                            }
                            showLinkHints(topicLinks, lastWord.replace("@", ""), mEditBody, lastWord)
                        }
                        // A "#" word does the same for every tag whose type is neither "u" nor
                        // "ug".
                        lastWord.startsWith("#") && lastWord.length > 1 -> {
                            val topicLinks = java.util.ArrayList<Map<String, Any>>()
                            for (i in mLinks.indices) {
                                if (mLinks[i].linkName.lowercase(Locale.getDefault())
                                        .contains(lastWord.lowercase(Locale.getDefault())
                                            .replace("#", ""))
                                ) {
                                    if (mLinks[i].linkType != "u" && mLinks[i].linkType != "ug") {
                                        val linkHashMap = HashMap<String, Any>()
                                        linkHashMap["linkId"] = mLinks[i].linkID
                                        linkHashMap["linkName"] = mLinks[i].linkName
                                        linkHashMap["linkType"] = mLinks[i].linkType
                                        linkHashMap["linkTypeFull"] = mLinks[i].linkTypeFull
                                        topicLinks.add(linkHashMap)
                                    }

                                }
                            }
                            showLinkHints(topicLinks, lastWord.replace("#", ""), mEditBody, lastWord)
                        }
                        else -> {
                            // Any other word hides the suggestion row.
                            hideLinkHints()
                        }
                    }



                    // Puts the cursor back at the position read before the lookup.
                    mEditBody?.setSelection(selectionPosition)

                }

                // Spans are cleared and rebuilt on every change, so they always match the current
                // text.
                override fun afterTextChanged(s: Editable) {
                    val length = s.length

                    //Active Links
                    val spans = s.getSpans(0, length, LinkClickableSpan::class.java)
                    for (span in spans) {
                        s.removeSpan(span)
                    }


                    //LINKS
                    mMetaLinks = ""
                    // Each occurrence of each loaded tag name gets a non-clickable span, then
                    // getMeta rebuilds mMetaLinks from the new text. With no tags loaded,
                    // mMetaLinks is left as "".
                    if (mLinks.isNotEmpty()) {

                        // add links
                        for (i in mLinks.indices) {
                            // Pattern.quote matches the tag name literally, so characters such as
                            // "." or "(" in a name are not read as regex syntax.
                            val pattern2 = Pattern.compile(Pattern.quote(mLinks[i].linkName))
                            val matcher2 = pattern2.matcher(s)
                            while (matcher2.find()) {
                                s.setSpan(
                                    LinkClickableSpan(
                                        matcher2.group(),
                                        "notClickable",
                                        mLinks[i].linkID,
                                        this@CommentActions
                                    ), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                        //adds tags to comment meta on change
                        getMeta(s.toString())
                    }


                    // Web URLs found by Patterns.WEB_URL get spans of type "web" with id "0".
                    val matcher = Patterns.WEB_URL.matcher(s)
                    while (matcher.find()) {
                        s.setSpan(
                            LinkClickableSpan(
                                matcher.group(), "web", "0", this@CommentActions
                            ), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }



                    // A deletion that also made the tag string shorter means part of a tag name
                    // was removed. For example, old "u:12|ug:3|" and new "u:12|" give removed
                    // entries ["u:12","ug:3"] and kept entries ["u:12"], so only "ug:3" is
                    // handled.
                    if (backSpace && oldLinks.length > mMetaLinks!!.length) {
                        // REMOVE LINKS
                        // Need to remove tag
                        val removedLinksString = oldLinks.substring(0, oldLinks.length - 1)

                        val removedItems = removedLinksString.replace("|", ",").split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                        var newLinks = ""

                        // An empty new meta string leaves newLinks empty, so every old entry
                        // counts as removed.
                        if (Validator.stringIsSet(mMetaLinks)) {
                            newLinks = mMetaLinks!!.substring(0, mMetaLinks!!.length - 1)
                        }

                        val newItems = newLinks.replace("|", ",").split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                        val readonlyItems = listOf(*newItems)

                        // Duplicates are skipped, so each lost tag is handled once.
                        val removeItems = ArrayList<String>()
                        for (removedItem in removedItems) {
                            if (!readonlyItems.contains(removedItem) && !removeItems.contains(
                                    removedItem
                                )
                            ) {
                                removeItems.add(removedItem)
                            }
                        }

                        for (removeItem in removeItems) {
                            for (removeLink in mLinks) {
                                val removeLinkDb = removeLink.linkType + ":" + removeLink.linkID
                                if (removeLinkDb == removeItem) {
                                    // The tag's name is cut from the text as it was before the
                                    // deletion, removing every occurrence, and the cursor goes
                                    // where the first occurrence started. setText runs this
                                    // watcher again on the new text.
                                    val fixedS = tmpEditTextValue.replace(removeLink.linkName, "")
                                    val pos = tmpEditTextValue.indexOf(removeLink.linkName)
                                    mEditBody?.setText(fixedS)
                                    mEditBody?.setSelection(pos)
                                }
                            }
                        }
                    }
                }
            })
        }





        // ATTACHMENTS
        val attachReferenceLabel = findViewById<TextView>(R.id.txtAttachments)
        attachReferenceLabel.text = getString(R.string.attachments)
        val txtAttach = findViewById<TextView>(R.id.txtSelectAttachment)
        txtAttach.text = getString(R.string.add_files)
        txtAttach.setTextColor(
            Settings.getThemeColor(
                this
            )
        )
        // Opens a chooser dialog with camera, image, file and cancel buttons; each button
        // dismisses the dialog before acting.
        txtAttach.setOnClickListener { hideKeyboard()

            val dialogBuilder = AlertDialog.Builder(
                this@CommentActions
            )
            val inflater = layoutInflater
            val dialogView: View = inflater.inflate(
                R.layout.dialog_file_upload, parent as ViewGroup?, false
            )
            dialogBuilder.setView(dialogView)
            val alertDialog = dialogBuilder.create()
            val fotoButton = dialogView.findViewById<Button>(R.id.btnNewPhoto)

            // Only offer the camera when an image capture intent is available
            if (GalleryHelper.isIntentAvailable(this@CommentActions, MediaStore.ACTION_IMAGE_CAPTURE)) {
                fotoButton.setOnClickListener {
                    alertDialog.dismiss()
                    // The camera path needs camera and storage permissions. newImage runs only
                    // when all are already granted; otherwise PermissionHelper is handed
                    // requestPermissionsLauncher, whose callback is in the init block.
                    val permissionHelper = PermissionHelper(
                        this@CommentActions,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        requestPermissionsLauncher
                    )

                    val allGranted = permissionHelper.checkAll()

                    if (allGranted) {
                        newImage()
                    }
                }
            } else {
                // Without a camera app the button stays visible but no longer takes clicks.
                fotoButton.isClickable = false
            }

            val imgButton = dialogView.findViewById<Button>(R.id.btnBrowsePhoto)

            imgButton.setOnClickListener {
                alertDialog.dismiss()
                // From API level 33 (TIRAMISU) the request lists MANAGE_EXTERNAL_STORAGE and the
                // three media permissions; older versions ask only for READ_EXTERNAL_STORAGE.
                val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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

                val permissionHelper = PermissionHelper(
                    this@CommentActions, permissions, requestPermissionsLauncher
                )

                val allGranted = permissionHelper.checkAll()

                if (allGranted) {
                    mBrowseFile.launch("image/*")
                }
            }

            val fileButton = dialogView.findViewById<Button>(R.id.btnBrowseFile)

            fileButton.setOnClickListener {
                alertDialog.dismiss()
                val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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

                val permissionHelper = PermissionHelper(
                    this@CommentActions, permissions, requestPermissionsLauncher
                )

                val allGranted = permissionHelper.checkAll()

                if (allGranted) {
                    mBrowseFile.launch("*/*")
                }
            }

            val cancelBtn = dialogView.findViewById<Button>(R.id.btnCancel)
            cancelBtn.setOnClickListener {
                alertDialog.dismiss()
            }

            alertDialog.show()
        }

        mTableAttachments = findViewById(R.id.tableAttachments)

        if (mEditBody != null) {
            // The editor takes focus with the cursor after any prefilled text.
            mEditBody?.requestFocus()
        }
        if (mEditBody != null) {
            mEditBody?.setSelection(mEditBody?.text.toString().length)
        }


    }

    /**
     * Builds the request body from the screen state and posts it. On a parsed answer the activity
     * finishes with RESULT_OK and the server's comment data. Otherwise an error dialog appears and
     * the screen stays open.
     */
    private fun actionSave() {
        //Show loading wheel
        val loader = loaderView
        // The loader shows until the response arrives, and the callback hides it on every path.
        loader!!.visibility = View.VISIBLE


        val builder = Uri.Builder()

        // Edit mode posts to the edit path and every other mode to add. The paths are relative and
        // are passed to NetworkRequestManager as they are.
        if (mActionType == "edit") {
            builder.path("global/comments/edit")
        } else {
            builder.path("global/comments/add")
        }

        val param = JSONObject()
        try {
            param.put("section", mSection)

            // The "checkins" section sends only the target id, as both referenceId and targetId.
            // Other sections also send referenceType and mediaPageId.
            if (mSection == "checkins") {
                param.put("referenceId", mTargetId)
                param.put("targetId", mTargetId)
            } else {
                param.put("referenceType", mReferenceType)
                param.put("mediaPageId", mPageID)
                param.put("referenceId", mTargetId)
                param.put("targetId", mTargetId)
            }

            // Newlines become <br>; for example, "a\nb" is sent as "a<br>b".
            param.put("text", mBody[0]!!.replace("\n".toRegex(), "<br>"))
            // If the watcher never ran in edit mode, mMetaLinks is still null, so the meta is
            // rebuilt from the comment's stored links.
            if (mMetaLinks == null && mActionType == "edit" && Validator.listHasItems(mComment!!.links)) {
                mMetaLinks = ""
                for (link in mComment!!.links as List<Link>) {
                    mMetaLinks += link.linkType + ":" + link.linkID + "|"
                }
            }
            // The trailing "|" is dropped, so "u:12|ug:3|" becomes "u:12|ug:3". A null, empty or
            // one-character string sends an empty meta.
            if (mMetaLinks?.isNotEmpty() == true) {
                if (mMetaLinks!!.length > 1) {
                    val output = mMetaLinks!!.substring(0, mMetaLinks!!.length - 1)
                    param.put("meta", output)
                } else {
                    param.put("meta", "")
                }
            } else {
                param.put("meta", "")
            }

            // A quote sends the quoted comment's id. An edit sends its own id and, when it quotes
            // another comment, that comment's id as quoteId.
            if (mActionType == "quote") {
                param.put("quoteId", mComment!!.commentID)
            } else if (mActionType == "edit") {
                param.put("commentId", mComment!!.commentID)
                if (mComment!!.quote != null) {
                    param.put("quoteId", mComment!!.quotedCommentID)
                }
            }

        } catch (e: Exception) {
            // A failure while filling the body is only printed; the request is still sent with the
            // fields put so far.
            e.printStackTrace()
        }

        NetworkRequestManager.getInstance(
            this
        ).jsonObjectRequest(
            Request.Method.POST,
            builder.build().toString(),
            param
        ) { `object` ->

            if (`object` == null) {
                // A null response shows a general error and keeps the screen open for another try.
                val dialog = CustomDialog(
                    this@CommentActions,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loader.visibility = View.GONE
                return@jsonObjectRequest
            } else {
                val gSon = Gson()

                try {
                    // Gson maps the JSON to Response. A null result or a JsonSyntaxException shows
                    // an error dialog instead of finishing.
                    val response: Response? =
                        gSon.fromJson(`object`.toString(), Response::class.java)
                    if (response == null) {
                        val dialog = CustomDialog(
                            this@CommentActions,
                            -1, getString(R.string.error), getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    } else {
                        val intent = Intent()
                        if (mActionType == "edit") {
                            // An edit returns the single updated comment under "comment", and
                            // other modes return the list under "comments". payload!! requires the
                            // server to send a payload.
                            intent.putExtra("comment", response.payload!!.comment as Serializable?)
                        } else {
                            intent.putExtra("comments", response.payload!!.comments as Serializable?)
                        }

                        setResult(Activity.RESULT_OK, intent)
                        finish()
                        // animation
                        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
                    }
                } catch (e: JsonSyntaxException) {
                    val dialog = CustomDialog(
                        this@CommentActions, -1, getString(R.string.error), e.toString()
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    e.printStackTrace()
                }
            }

            //Hide loading wheel
            loader.visibility = View.GONE
        }


    }

    /**
     * Unlike the cancel button, back checks the text in every mode, so an edit with any existing
     * text always asks before closing.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        hideKeyboard()

        // mBody[0] is never null after onCreate, so !! holds, and hideKeyboard has just synced it
        // from the field.
        val content = mBody[0]!!.trim { it <= ' ' } != ""

        var stringFields = ""
        if (content) {
            stringFields += getString(R.string.comment_text_edited) + "\n"
        }

        if (mAttachments.isNotEmpty()) {
            stringFields += getString(R.string.attachments_added) + "\n"
        }

        if (stringFields != "") {
            val dialog = CustomDialog(
                this, 0, getString(R.string.cancel_changes), stringFields
            )
            dialog.setBtnOption1(dialog.returnableDismiss(this))
            dialog.setBtnTitle1(getString(R.string.do_not_save))
            dialog.setBtnTitle2(getString(R.string.cancel))
            dialog.setBtnOption2(dialog.simpleDismiss())

        } else {

            setResult(
                Activity.RESULT_CANCELED, Intent()
            )
            super.onBackPressed()
            finish()
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }
    }

    /**
     * Shows the first matching tag in the suggestion row and lets the arrows cycle through the
     * matches. Tapping the title replaces the typed word with the chosen tag's name. It is called
     * on each text change and reassigns all listeners, so they always hold the latest matches and
     * cursor.
     */
    private fun showLinkHints(
        topicLinks: ArrayList<Map<String, Any>>,
        subString: String,
        editComment: EditText?,
        lastWord: String
    ) {
        if (topicLinks.isNotEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE
            val title = findViewById<TextView>(R.id.textSwitcher)
            val right = findViewById<ImageView>(R.id.imgNext)
            right.setColorFilter(
                Settings.getThemeColor(
                    this
                )
            )
            val left = findViewById<ImageView>(R.id.imgPrevious)
            left.setColorFilter(
                Settings.getThemeColor(
                    this
                )
            )

            val links = topicLinks.size
            // One-slot array, so the click lambdas can share and change the current index.
            val currentIndex = intArrayOf(0)
            // Cursor position at the time of the hint; the title click edits the text relative to
            // it.
            val selectionPosition = editComment!!.selectionEnd

            // The title shows the tag's full type in upper case, then the name with the first
            // case-insensitive match of the typed text in the theme color. "#%06X" with the alpha
            // bits masked off gives six digits, so 0xFF3366CC becomes "#3366CC". Regex.escape
            // keeps the typed text literal, and $1 keeps the name's own casing.
            title.text = TextFormatting.fromHtml(
                "<font color='" + Constants.TEXT_SECONDARY_COLOR + "'><b>" + topicLinks[currentIndex[0]]["linkTypeFull"].toString()
                    .uppercase(
                        Locale.getDefault()
                    ) + ": " + "</b></font>" + topicLinks[currentIndex[0]]["linkName"].toString().replaceFirst(
                    Regex("(?i)(" + Regex.escape(subString) + ")"),
                    "<font color='" + String.format(
                        "#%06X",
                        0xFFFFFF and Settings.getThemeColor(this)
                    ) + "'><b>$1</b></font>"
                )
            )


            // Next wraps past the end: with 3 matches the index goes from 2 to 3, which resets to
            // 0.
            right.setOnClickListener {
                currentIndex[0]++
                if (currentIndex[0] == links) {
                    currentIndex[0] = 0
                }

                title.text = TextFormatting.fromHtml(
                    "<font color='" + Constants.TEXT_SECONDARY_COLOR + "'><b>" + topicLinks[currentIndex[0]]["linkTypeFull"].toString()
                        .uppercase(
                            Locale.getDefault()
                        ) + ": " + "</b></font>" + topicLinks[currentIndex[0]]["linkName"].toString().replaceFirst(
                        Regex("(?i)(" + Regex.escape(subString) + ")"),
                        "<font color='" + String.format(
                            "#%06X",
                            0xFFFFFF and Settings.getThemeColor(this)
                        ) + "'><b>$1</b></font>"
                    )
                )
            }

            // Previous wraps the other way: from 0 to -1, which becomes the last index, 2 for 3
            // matches.
            left.setOnClickListener {
                currentIndex[0]--
                if (currentIndex[0] == -1) {
                    currentIndex[0] = links - 1
                }
                title.text = TextFormatting.fromHtml(
                    "<font color='" + Constants.TEXT_SECONDARY_COLOR + "'><b>" + topicLinks[currentIndex[0]]["linkTypeFull"].toString()
                        .uppercase(
                            Locale.getDefault()
                        ) + ": " + "</b></font>" + topicLinks[currentIndex[0]]["linkName"].toString().replaceFirst(
                        Regex("(?i)(" + Regex.escape(subString) + ")"),
                        "<font color='" + String.format(
                            "#%06X",
                            0xFFFFFF and Settings.getThemeColor(this)
                        ) + "'><b>$1</b></font>"
                    )
                )
            }


            // Removes the typed word before the cursor and inserts the full tag name. For example,
            // take "hi @jo" with the cursor at 6 and lastWord "@jo": the loop deletes indexes 5, 4
            // and 3, leaving "hi ", and the name goes in at 3, giving "hi @John Doe".
            title.setOnClickListener {
                val b = StringBuilder(editComment.text)
                for (i in selectionPosition downTo selectionPosition - lastWord.length + 1) {
                    b.deleteCharAt(i - 1)
                }
                b.insert(
                    selectionPosition - lastWord.length,
                    topicLinks[currentIndex[0]]["linkName"].toString()
                )
                // setText triggers the text watcher, which spans the inserted name and adds it to
                // mMetaLinks; the cursor then moves to the end of the whole text.
                editComment.setText(b.toString())
                editComment.setSelection(editComment.text.length)

            }
        } else {
            // With no matches, the row is hidden.
            hideLinkHints()
        }


    }

    /**
     * INVISIBLE rather than GONE keeps the row's space in the layout, so the editor does not shift
     * when hints appear.
     */
    private fun hideLinkHints() {
        if (mSuggestionRow != null) {
            mSuggestionRow!!.visibility = View.INVISIBLE
        }

    }

    /**
     * Builds display text for stored comments. Each occurrence of each given link name gets a span
     * carrying the link's full type and id, and web URLs get "web" spans. Collections.sort
     * reorders the given list in place, longest name first. It does not touch mMetaLinks.
     */
    private fun LinkSpan(string: String, links: List<Link>): SpannableString {
        val string1 = SpannableString(string)


        if (links.isNotEmpty()) {
            Collections.sort(links, CustomComparator())
            for (i in links.indices) {
                val pattern2 = Pattern.compile(Pattern.quote(links[i].linkName))
                val matcher2 = pattern2.matcher(string)
                while (matcher2.find()) {
                    string1.setSpan(
                        LinkClickableSpan(
                            matcher2.group(),
                            links[i].linkTypeFull,
                            links[i].linkID,
                            this
                        ), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        val matcher = Patterns.WEB_URL.matcher(string)
        while (matcher.find()) {
            string1.setSpan(
                LinkClickableSpan(
                    matcher.group(),
                    "web",
                    "0",
                    this
                ), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        return string1
    }

    /**
     * Variant for the editor: spans use the loaded tags with type "notClickable". Calling it
     * resets mMetaLinks to "", and getMeta refills it when tags are loaded.
     */
    private fun LinkSpan(string: String): SpannableString {
        val string1 = SpannableString(string)

        mMetaLinks = ""

        if (mLinks.isNotEmpty()) {
            // add link
            for (i in mLinks.indices) {
                val pattern2 = Pattern.compile(Pattern.quote(mLinks[i].linkName))
                val matcher2 = pattern2.matcher(string)
                while (matcher2.find()) {
                    string1.setSpan(
                        LinkClickableSpan(
                            matcher2.group(),
                            "notClickable",
                            mLinks[i].linkID,
                            this
                        ), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            //adds tags to comment meta on change
            getMeta(string)
        }

        val matcher = Patterns.WEB_URL.matcher(string)
        while (matcher.find()) {
            string1.setSpan(
                LinkClickableSpan(
                    matcher.group(),
                    "web",
                    "0",
                    this
                ), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }


        return string1
    }

    private fun getMeta(string: String) {
        // ADD LINKS
        var string = string
        val myLinks = ArrayList(mLinks)
        myLinks.sortWith(CustomComparator())

        mMetaLinks = ""
        for (i in myLinks.indices) {
            if (string.contains(myLinks[i].linkName)) {
                string = string.replace(myLinks[i].linkName, " ")

                mMetaLinks += myLinks[i].linkType + ":" + myLinks[i].linkID + "|"
            }
        }

    }

    /**
     * Clearing focus also fires the editor's focus listener, which stores the text in mBody[0].
     * Nothing happens if no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Orders links by name length, longest first. For names of 5 and 3 characters, compare returns
     * 3 - 5 = -2, so the 5-character name comes first.
     */
    private class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link, o2: Link): Int {
            return o2.linkName.length - o1.linkName.length
        }
    }

    /**
     * Fills the quoted comment's header, inside the card shown only in quote mode, from mComment:
     * index, author, time, text with link spans and avatar. Swiping, attachments, the quote frame
     * and replies are turned off there.
     */
    private fun makeHeaderCell() {
        //Get Layout
        val header = findViewById<RelativeLayout>(R.id.relativeLayout)

        val swipeLayout = header.findViewById<SwipeLayout>(R.id.swipeLayout)
        val txtId = header.findViewById<TextView>(R.id.txtID)
        val txtName = header.findViewById<TextView>(R.id.txtName)
        val txtDate = header.findViewById<TextView>(R.id.txtDate)
        val txtContent = header.findViewById<TextView>(R.id.txtText)
        val imgMember = header.findViewById<ImageView>(R.id.imgAvatar)
        val swirlSpinner = header.findViewById<LoadingWheel>(R.id.spinner)

        val txtReplies = header.findViewById<TextView>(R.id.txtReplies)

        val listAttachments = header.findViewById<ListView>(R.id.lvCommentAttachments)
        val frameQuote = header.findViewById<LinearLayout>(R.id.frameQuote)

        //Disable swipe menu
        swipeLayout.isSwipeEnabled = false

        // Set Values
        txtId.text = TextFormatting.fromHtml(
            "<font color=" + Settings.getThemeColor(
                this
            ) + "><small>#</small><big>" + mComment!!.commentIndex + "</big></font>"
        )

        txtName.text = TextFormatting.fromHtml(
            "Posted by <font color=" + Settings.getThemeColor(
                this
            ) + ">" + mComment!!.author.firstName + " " + mComment!!.author.lastName + "</font>"
        )
        // A set timestamp is read as seconds and multiplied by 1000 to get milliseconds, so
        // "1700000000" becomes 1700000000000. Otherwise the createdAt string is formatted.
        if (Validator.stringIsSet(mComment!!.timestamp)) {
            txtDate.text = CustomDateFormat.formatAgoTimeStamp(
                this, mComment!!.timestamp.toLong() * 1000
            )
        } else {
            txtDate.text = CustomDateFormat.formatTimeZoneStringToDateAgo(
                this, mComment!!.createdAt
            )
        }

        txtContent.text =
            LinkSpan(TextFormatting.clearText(mComment!!.commentText).trim { it <= ' ' }, mComment!!.links)
        // LinkMovementMethod lets the spans in the quoted text react to taps.
        txtContent.movementMethod = LinkMovementMethod.getInstance()

        // Download Avatar
        if (mComment!!.author.stockAvatar == "0") {
            // A stockAvatar of "0" loads the author's own image through S3FileDownloader using
            // avatarKey; any other value loads the stock avatar URL through GlideLoader.
            S3FileDownloader.setImage(
                mComment!!.author.avatarKey(),
                this,
                swirlSpinner,
                imgMember
            )
        } else {
            GlideLoader.setImage(
                this,
                swirlSpinner,
                mComment!!.author.stockAvatarUrlString(),
                imgMember
            )
        }

        listAttachments.visibility = View.GONE
        frameQuote.visibility = View.GONE
        txtReplies.visibility = View.GONE
    }

    /**
     * Downloads the tags for a topic and passes them to loadedLinks. A null response, a null parse
     * result or bad JSON shows an error dialog and leaves mLinks as it was. The loader is hidden
     * on every path.
     */
    private fun loadLinks(topicId: String) {
        if (loaderView != null) {
            loaderView!!.visibility = View.VISIBLE
        }
        val builder = Uri.Builder()

        builder.path("discussions/discussions/tags/$topicId")


        NetworkRequestManager.getInstance(
            this
        ).jsonObjectRequest(
            Request.Method.GET,
            builder.build().toString(),
            null
        ) { `object` ->
            if (`object` == null) {
                val dialog = CustomDialog(
                    this@CommentActions,
                    -1, getString(R.string.error), getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                if (loaderView != null) {
                    loaderView!!.visibility = View.GONE
                }
                return@jsonObjectRequest
            } else {
                val gSon = Gson()

                try {
                    val linkObj = gSon.fromJson(
                        `object`.toString(),
                        LinkMappingObject::class.java
                    )
                    if (linkObj == null) {
                        val dialog = CustomDialog(
                            this@CommentActions,
                            -1, getString(R.string.error), getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    } else {
                        loadedLinks(linkObj)
                        if (loaderView != null) {
                            loaderView!!.visibility = View.GONE
                        }
                    }
                } catch (e: JsonSyntaxException) {
                    val dialog = CustomDialog(
                        this@CommentActions, -1, getString(R.string.error), e.toString()
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    e.printStackTrace()
                }
            }
            if (loaderView != null) {
                loaderView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Prefixes user tags with "@" and the others with "#", cleans each name with
     * TextFormatting.clearText, then appends both lists to mLinks so the watcher and the
     * suggestions can match them. Both lists must be present in the response. Afterwards the
     * content area is shown and the keyboard is requested for the editor.
     */
    private fun loadedLinks(linkObj: LinkMappingObject?) {
        if (linkObj == null) {
            val dialog = CustomDialog(
                this, -1, getString(R.string.error), getString(R.string.functional_error)
            )
            dialog.setBtnOption1(dialog.simpleDismiss())
        } else {

            for (link in linkObj.userTags!!) {
                link.linkName = TextFormatting.clearText("@" + link.linkName)
            }
            for (link in linkObj.miscTags!!) {
                link.linkName = TextFormatting.clearText("#" + link.linkName)
            }
            mLinks.addAll(linkObj.userTags!!)
            mLinks.addAll(linkObj.miscTags!!)

            mContent!!.visibility = View.VISIBLE

            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.showSoftInput(mEditBody, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Creates the target file, records its path for the TakePicture callback and launches the
     * camera with a FileProvider URI. The authority is the package name plus ".regulator.provider"
     * and must match a provider declared for the app. An IOException clears the path, and nothing
     * is launched.
     */
    fun newImage() {
        try {
            val photoFile = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = photoFile.absolutePath
            val photoURI = FileProvider.getUriForFile(
                this, applicationContext.packageName + ".regulator.provider", photoFile
            )
            mGetContent.launch(photoURI)
        } catch (ex: IOException) {
            ex.printStackTrace()
            mCurrentPhotoPath = null
        }
    }

    /**
     * Gray used for the tag type label in the suggestion title.
     */
    private object Constants {
        const val TEXT_SECONDARY_COLOR = "#808080"
    }

    /**
     * Gson target for the tag response; only userTags and miscTags are read here.
     */
    private class LinkMappingObject : Serializable {
        var userTags: List<Link>? = null
        var miscTags: List<Link>? = null
        var categories: List<DiscussionCategory>? = null
    }

    /**
     * Gson target for the save response: edit mode reads payload.comment, and the other modes read
     * payload.comments.
     */
    class Response : Serializable {
        var payload: Payload? = null

        class Payload : Serializable {
            var comment: TopicComment? = null
            var comments: ArrayList<TopicComment>? = null
        }
    }
}
