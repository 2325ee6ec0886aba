/*
 * A full-screen comment editor that takes text, attachments, a list of links and a metalinks
 * string from its intent extras, and hands the edited text, the documents and the metalinks back
 * to the caller through setResult. A single TextWatcher drives most of the behaviour. It shows @
 * and # suggestions, marks known link names and web URLs with spans, rebuilds mMetaLinks through
 * getMeta, and deletes the rest of a link name that a backspace has cut. Attachments come from the
 * camera, the image picker or any file. Each one is appended to mAttachments, and then the whole
 * table is redrawn. The three result launchers are registered in init, before onCreate runs, and
 * the click handlers in onCreate use them.
 */
package com.symevio.regulator.other

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Spannable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.EditTextV2
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Link
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

class FullCommentInput : FragmentActivity() {
    /**
     * The main text field. The watcher added in onCreate reads and rewrites this same view.
     */
    private var editCommentText: EditTextV2? = null
    private var parent: LinearLayout? = null
    private var mSuggestionRow: TableRow? = null
    /**
     * Holds the Document being built by the most recent camera or picker callback, just before it
     * is appended to mAttachments.
     */
    private var tmpAttachment: Document? = null
    private var loaderView: RelativeLayout? = null
    private var mTableAttachments: TableLayout? = null
    /**
     * Set by newImage before the camera is launched, read by the TakePicture callback and reset to
     * null afterwards. Null means no capture is pending or the file could not be created.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Entries of the form linkType:linkID, each followed by "|" (for example "u:3|t:7|").
     * afterTextChanged resets this to "" on every edit and getMeta refills it. It is returned to
     * the caller as the "metalinks" extra.
     */
    private var mMetaLinks: String? = null

    /**
     * Replaced by the "documents" extra whenever extras exist. makeAttachmentsTable and the done
     * button dereference it with !!, so it must be non-null by the time they run.
     */
    private var mAttachments: MutableList<Document>? = ArrayList()
    /**
     * Candidate links for suggestions, span marking and getMeta, taken from the "links" extra.
     * Every use dereferences it with !!.
     */
    private var mLinks: List<Link>? = ArrayList()
    /**
     * A one-element holder for the comment text. It is filled from the extras at start and re-read
     * from the editor on done, on the small-screen button and on back.
     */
    private val mBody = arrayOfNulls<String>(1)

    /**
     * Both launchers are assigned in the init block, so they are set before any click handler can
     * use them.
     */
    lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    lateinit var mGetContent: ActivityResultLauncher<Uri>
    private lateinit var mBrowseFile: ActivityResultLauncher<String>


    /**
     * Wires the views, loads the extras, installs the text watcher and then sets the initial text.
     * That order matters: the setText call runs through the watcher, so spans and mMetaLinks are
     * computed from the incoming text, replacing the "metalinks" extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Log.d("LOG", "DEBUG FULL COMMENT INPUT")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_input)
        parent = findViewById(R.id.linearLayout)
        editCommentText = findViewById(R.id.editCommentText)
        mTableAttachments = findViewById(R.id.tableCommentAttachments)
        val localAttachment = findViewById<ImageView>(R.id.imgAttachmentAdd)
        val small = findViewById<ImageView>(R.id.smallScreen)
        val done = findViewById<TextView>(R.id.txtDone)
        mSuggestionRow = findViewById(R.id.rowSuggestions)
        loaderView = findViewById(R.id.loaderView)

        val extras = intent.extras
        if (extras != null) {
            mBody[0] = extras.getString("text")
            // Unchecked casts. If an extra is missing, the field becomes null rather than keeping
            // its empty default.
            mAttachments = extras.getSerializable("documents") as MutableList<Document>?
            mLinks = extras.getSerializable("links") as List<Link>?
            mMetaLinks = extras.getSerializable("metalinks") as String?
        }

        editCommentText?.addTextChangedListener(object : TextWatcher {
            // A snapshot of the text before the current edit. The backspace branch rebuilds the
            // text from it.
            var tmpEditTextValue = ""
            // The value of mMetaLinks before this edit. afterTextChanged compares it with the
            // freshly computed value to detect a link that has disappeared.
            var oldLinks = ""
            private var backSpace = false
            private var previousLength = 0
            // Runs before each change and records the old length, the old text and the old
            // metalinks for the later callbacks.
            override fun beforeTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                if (mMetaLinks != null) oldLinks = mMetaLinks!!
                previousLength = arg0.length
                tmpEditTextValue = arg0.toString()
            }

            // Finds the word under the cursor. It takes the text up to selectionEnd and keeps what
            // follows the later of the last space and the last newline. For example, "hi @jo" with
            // the cursor at 6 gives "@jo", because the space is at 2 and there is no newline. The
            // word's first character then picks the suggestion mode.
            override fun onTextChanged(arg0: CharSequence, arg1: Int, arg2: Int, arg3: Int) {
                val currentLength = arg0.length
                backSpace = previousLength > currentLength
                val selectionIndex: Int? = editCommentText?.selectionEnd
                var lastWord: String = editCommentText?.text.toString()
                // A negative selection end leaves the whole text as the source of the word.
                if (selectionIndex!! >= 0) lastWord = lastWord.substring(0, selectionIndex)
                // When neither a space nor a newline is present, both indices are -1. The else
                // branch then finds no space and keeps the whole prefix.
                if (lastWord.lastIndexOf("\n") > lastWord.lastIndexOf(" ")) {
                    if (lastWord.lastIndexOf("\n") != -1) lastWord =
                        lastWord.substring(lastWord.lastIndexOf("\n") + 1)
                } else {
                    if (lastWord.lastIndexOf(" ") != -1) lastWord =
                        lastWord.substring(lastWord.lastIndexOf(" ") + 1)
                }
                when {
                    // "@" suggestions only offer links whose linkType is "u" or "ug". Matching is
                    // a case-insensitive substring test, so "@jo" matches "John Doe". The replace
                    // call strips every "@", not just the leading one.
                    lastWord.startsWith("@") && lastWord.length > 1 -> {
                        val notAnnounceOnly: ArrayList<Map<String, Any>> = ArrayList()
                        for (i in mLinks!!.indices) {
                            val linkName = mLinks!![i].linkName
                            val linkNameCase = linkName.lowercase(Locale.getDefault())
                            val wordCase = lastWord.lowercase(Locale.getDefault()).replace("@", "")
                            if (linkNameCase.contains(wordCase) && (mLinks!![i].linkType == "u" || mLinks!![i].linkType == "ug")) {
                                val map: MutableMap<String, Any> = HashMap()
                                map["linkId"] = mLinks!![i].linkID
                                map["linkName"] = mLinks!![i].linkName
                                map["linkType"] = mLinks!![i].linkType
                                map["linkTypeFull"] = mLinks!![i].linkTypeFull
                                notAnnounceOnly.add(map)
                            }
                        }
                        // Each match is passed on as a map with the keys linkId, linkName,
                        // linkType and linkTypeFull. An empty list makes showLinkHints hide the
                        // row.
                        showLinkHints(
                            notAnnounceOnly, lastWord.replace("@", ""),
                            editCommentText, lastWord
                        )
                    }
                    // "#" suggestions offer every link whose linkType is neither "u" nor "ug",
                    // again by case-insensitive substring.
                    lastWord.startsWith("#") && lastWord.length > 1 -> {
                        val notAnnounceOnly: ArrayList<Map<String, Any>> = ArrayList()
                        for (i in mLinks!!.indices) {
                            val linkName = mLinks!![i].linkName
                            val linkNameCase = linkName.lowercase(Locale.getDefault())
                            val wordCase = lastWord.lowercase(Locale.getDefault())
                            if (linkNameCase.contains(wordCase.replace("#", ""))
                                && mLinks!![i].linkType != "u" && mLinks!![i].linkType != "ug") {
                                val map: MutableMap<String, Any> = HashMap()
                                map["linkId"] = mLinks!![i].linkID
                                map["linkName"] = mLinks!![i].linkName
                                map["linkType"] = mLinks!![i].linkType
                                map["linkTypeFull"] = mLinks!![i].linkTypeFull
                                notAnnounceOnly.add(map)
                            }
                        }
                        showLinkHints(
                            notAnnounceOnly, lastWord.replace("#", ""),
                            editCommentText, lastWord
                        )
                    }
                    else -> hideLinkHints()
                }
                // Puts the cursor back at the position read at the start of this callback.
                editCommentText?.setSelection(selectionIndex)
            }

            // Rebuilds all spans from scratch on every edit. It first removes the existing
            // LinkClickableSpan objects, then marks each occurrence of each link name, then each
            // web URL. Because mMetaLinks is set to "" first, an empty link list leaves it empty.
            override fun afterTextChanged(arg0: Editable) {
                val spans = arg0.getSpans(
                    0, arg0.length,
                    LinkClickableSpan::class.java
                )
                for (span in spans) arg0.removeSpan(span)
                mMetaLinks = ""
                if (mLinks!!.isNotEmpty()) {
                    for (i in mLinks!!.indices) {
                        // Pattern.quote makes the name match literally, even if it contains regex
                        // characters. Flag 0 keeps the match case-sensitive, so "john" does not
                        // mark "John".
                        val p = Pattern.compile(
                            Pattern.quote(mLinks!![i].linkName),
                            0
                        )
                        val m = p.matcher(arg0)
                        while (m.find()) {
                            val text = m.group()
                            // Link names get a span of kind "notClickable" that carries the link's
                            // ID.
                            arg0.setSpan(
                                LinkClickableSpan(
                                    text,
                                    "notClickable",
                                    mLinks!![i].linkID,
                                    this@FullCommentInput
                                ),
                                m.start(),
                                m.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    // Recomputes mMetaLinks from the whole text. This only happens when at least
                    // one link exists.
                    getMeta(arg0.toString())
                }
                // Web addresses found by the platform WEB_URL pattern get a span of kind "web"
                // with the ID "0".
                val p = Patterns.WEB_URL
                val m = p.matcher(arg0)
                while (m.find()) {
                    val text = m.group()
                    arg0.setSpan(
                        LinkClickableSpan(
                            text,
                            "web",
                            "0",
                            this@FullCommentInput
                        ),
                        m.start(),
                        m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // A link was cut by backspace: remove the rest of its name from the text
                if (backSpace && oldLinks.length > mMetaLinks!!.length) {
                    // Runs only when the edit shortened the text and the new metalinks string is
                    // shorter than the old one.
                    var item: String
                    // Drops the trailing "|" and splits on it. For example, "u:3|t:7|" becomes
                    // ["u:3", "t:7"]. Any commas inside an entry would also split it, because "|"
                    // is first turned into ",".
                    val subLast =
                        oldLinks.substring(0, oldLinks.length - 1).replace("|", ",")
                            .split(",".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Splits the new metalinks the same way. An unset value gives no entries.
                    val subNext =
                        (if (Validator.stringIsSet(mMetaLinks)) mMetaLinks!!.substring(
                            0,
                            mMetaLinks!!.length - 1
                        ) else "")
                            .replace("|", ",").split(",".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                    val nextInfo = subNext.toList()
                    val result = ArrayList<String>()
                    // Keeps each old entry that is no longer present, once. For example, old
                    // "u:3|t:7|" and new "t:7|" give ["u:3"].
                    for (s in subLast) {
                        if (!nextInfo.contains(s) && !result.contains(s)) result.add(
                            s
                        )
                    }
                    // For each vanished entry, finds the link whose "type:id" equals it. Every
                    // occurrence of that name is removed from the pre-edit snapshot, and the
                    // cursor is placed where the first occurrence began. For example, a backspace
                    // on "Hi John" yields "Hi " with the cursor at 3. The setText call re-enters
                    // this watcher.
                    for (value in result) {
                        item = value
                        for (fml in mLinks!!) {
                            if (fml.linkType + ":" + fml.linkID == item) {
                                val removed = tmpEditTextValue.replace(fml.linkName, "")
                                val i = tmpEditTextValue.indexOf(fml.linkName)
                                editCommentText?.setText(removed)
                                editCommentText?.setSelection(i)
                            }
                        }
                    }
                }
            }
        })
        // A null body yields an empty field. This call also runs all three watcher callbacks once,
        // with backSpace false.
        editCommentText?.setText(mBody[0])
        makeAttachmentsTable()
        // Puts the cursor at the end of the initial text.
        editCommentText?.setSelection(
            editCommentText?.text?.length!!
        )
        // Opens a dialog with four buttons: take a photo, pick an image, pick any file, or cancel.
        // Every button dismisses the dialog first.
        localAttachment.setOnClickListener {
            val dialogBuilder = AlertDialog.Builder(this)
            val inflater = layoutInflater
            val dialogView: View =
                inflater.inflate(R.layout.dialog_file_upload, parent, false)
            dialogBuilder.setView(dialogView)
            val dialog: AlertDialog = dialogBuilder.create()
            val btnPhoto = dialogView.findViewById<Button>(R.id.btnNewPhoto)
            // The photo button only gets a handler when some app can handle ACTION_IMAGE_CAPTURE.
            // Otherwise it is made unclickable.
            if (GalleryHelper.isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
                btnPhoto.setOnClickListener {
                    dialog.dismiss()
                    val permissionHelper = PermissionHelper(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        requestPermissionsLauncher
                    )
                    // The camera opens only when checkAll() returns true. The permission callback
                    // never relaunches it, so the user has to tap again.
                    if (permissionHelper.checkAll()) newImage()
                }
            } else btnPhoto.isClickable = false
            dialogView.findViewById<View>(R.id.btnBrowsePhoto)
                .setOnClickListener {
                    dialog.dismiss()
                    // On Android 13 (TIRAMISU) and later, the media permissions are requested.
                    // Earlier versions only ask for READ_EXTERNAL_STORAGE.
                    val permissionHelper =
                        PermissionHelper(
                            this,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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
                            },
                            requestPermissionsLauncher
                        )
                    if (permissionHelper.checkAll()) mBrowseFile.launch("image/*")
                }
            dialogView.findViewById<View>(R.id.btnBrowseFile)
                .setOnClickListener {
                    dialog.dismiss()
                    val permissionHelper =
                        PermissionHelper(
                            this,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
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
                            },
                            requestPermissionsLauncher
                        )
                    if (permissionHelper.checkAll()) mBrowseFile.launch("*/*")
                }
            dialogView.findViewById<View>(R.id.btnCancel)
                .setOnClickListener { dialog.dismiss() }
            dialog.show()
        }
        // Validates and returns the comment with save set to true. The loader is shown and hidden
        // within this same synchronous handler.
        done.setOnClickListener {
            loaderView?.setVisibility(View.VISIBLE)
            var errors: String? = ""
            mBody[0] = editCommentText?.text.toString()
            hideKeyboard()
            // Text made only of whitespace or control characters (anything up to ' ') counts as
            // empty.
            if (mBody[0]!!.trim { it <= ' ' } == "") errors =
                """$errors${getString(R.string.comment_text)}
"""
            // Adds the no_attachment_name message at most once, for the first attachment whose
            // name becomes blank once the extension text is removed. Note that replace removes
            // every occurrence of the extension, not only a trailing one.
            for (d in mAttachments!!) {
                val noExtensionFilesize = d.name
                    .replace(d.extension, "")
                if (noExtensionFilesize.trim { it <= ' ' } == "") {
                    errors = "$errors${getString(R.string.no_attachment_name)}\n"
                    break
                }
            }
            // Any error keeps the activity open and lists the messages, one per line, in a dialog.
            if (errors != "") {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.fields_required), errors!!
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                val result = Intent()
                result.putExtra("text", mBody[0])
                result.putExtra("documents", mAttachments as Serializable?)
                result.putExtra("metalinks", mMetaLinks)
                result.putExtra("save", true)
                setResult(RESULT_OK, result)
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
            loaderView?.setVisibility(View.GONE)
        }

        // Leaves without validation and returns the current state with save set to false.
        small.setOnClickListener {
            val result = Intent()
            mBody[0] = editCommentText?.text.toString()
            result.putExtra("text", mBody[0])
            result.putExtra("documents", mAttachments as Serializable?)
            result.putExtra("metalinks", mMetaLinks)
            result.putExtra("save", false)
            setResult(RESULT_OK, result)
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
    }

    /**
     * Appends one cell per attachment to mTableAttachments. Every caller that changes the list
     * calls removeAllViews first, so rows do not repeat.
     */
    private fun makeAttachmentsTable() {
        for (i in mAttachments!!.indices) {
            val cell = View.inflate(
                this, R.layout.cell_universal_attachment_small,
                null
            )
            var imgAttachment: ImageView
            val attachment = mAttachments!![i]
            imgAttachment = cell.findViewById(R.id.imgAttachment)
            val spinner: LoadingWheel = cell.findViewById(R.id.spinner)
            spinner.visibility = View.INVISIBLE
            // Remote (aws) files load their image through S3FileDownloader, with the spinner
            // passed along. Local files hide the spinner and draw directly from the file.
            if (attachment.aws) S3FileDownloader.setImage(
                attachment.tKey(),
                this,
                spinner, imgAttachment
            ) else {
                spinner.visibility = View.GONE
                CustomFileHandler.setFileImageFromUri(
                    this, attachment,
                    imgAttachment
                )
            }
            imgAttachment.setOnClickListener {
                CustomFileHandler.openFileFromUri(attachment, this)
            }
            val editTitle = cell.findViewById<EditText>(R.id.editTitle)
            // The title strips the extension once as written and once in lower case. For example,
            // with name "a.PDF" and extension "PDF", the first replace gives "a." and the second
            // finds no "pdf".
            val noExtensionFileName = attachment.name
                .replace(attachment.extension, "")
            editTitle.setText(
                noExtensionFileName.replace(
                    attachment.extension
                        .lowercase(Locale.getDefault()), ""
                )
            )
            editTitle.addTextChangedListener(AttachmentTitleWatcher(attachment))
            editTitle.keyListener = AttachmentTitleKeyListener()
            val btnDelete = cell.findViewById<ImageView>(R.id.btnDelete)
            btnDelete.setColorFilter(ContextCompat.getColor(this, R.color.red))
            // Asks for confirmation. "Yes" removes the attachment at the index captured when this
            // row was built, then rebuilds the whole table so that indices match positions again.
            btnDelete.setOnClickListener {
                val simpleAlert = CustomDialog(
                    this@FullCommentInput,
                    0,
                    getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) + " \"" + attachment.name + "\"?\n"
                )
                simpleAlert.setBtnTitle1(getString(R.string.yes))
                simpleAlert.setBtnOption1 {
                    mAttachments!!.removeAt(i)
                    simpleAlert.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
                simpleAlert.setBtnTitle2(getString(R.string.no))
                simpleAlert.setBtnOption2(simpleAlert.simpleDismiss())
            }
            cell.tag = i
            mTableAttachments!!.addView(cell)
        }
    }

    /**
     * Shows the suggestion row with the first match and lets the user cycle through the matches.
     * Tapping the text replaces the typed word with the shown name. The index i is shared by all
     * three click handlers, and each call replaces the previous handlers.
     */
    private fun showLinkHints(topicLinks: ArrayList<Map<String, Any>>, subString: String, editComment: EditText?, lastWord: String) {
        if (topicLinks.isNotEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE
            val txtSwitcher = findViewById<TextView>(R.id.textSwitcher)
            val imgNext = findViewById<ImageView>(R.id.imgNext)
            imgNext.setColorFilter(Settings.getThemeColor(this))
            val imgPrevious = findViewById<ImageView>(R.id.imgPrevious)
            imgPrevious.setColorFilter(Settings.getThemeColor(this))
            var i = 0
            val maxIndex = topicLinks.size
            // Captured now, so a tap inserts relative to the cursor position at the time the hints
            // were built.
            val selectionEnd: Int = editComment!!.getSelectionEnd()
            // Renders the link type in grey, in upper case, followed by the name. The first
            // case-insensitive occurrence of the typed text is highlighted in the theme colour.
            // Regex.escape keeps typed characters literal. Masking with 0xFFFFFF drops the alpha
            // channel, so the colour prints as six hex digits.
            txtSwitcher.text = TextFormatting.fromHtml(
                "<font color='#808080'><b>" +
                        topicLinks[i]["linkTypeFull"].toString().uppercase(Locale.getDefault()) + ": </b></font>" +
                        topicLinks[i]["linkName"].toString().replaceFirst("""(?i)(${Regex.escape(subString)})""".toRegex(), "<font color='" +
                                String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this)) + "'><b>$1</b></font>")
            )
            imgNext.setOnClickListener {
                ++i
                // Wraps from the last match back to the first. The previous button does the
                // reverse.
                if (i == maxIndex) i = 0
                txtSwitcher.text = TextFormatting.fromHtml(
                    "<font color='#808080'><b>" +
                            topicLinks[i]["linkTypeFull"].toString().uppercase(Locale.getDefault()) + ": </b></font>" +
                            topicLinks[i]["linkName"].toString().replaceFirst("""(?i)(${Regex.escape(subString)})""".toRegex(), "<font color='" +
                                    String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this)) + "'><b>$1</b></font>")
                )
            }
            imgPrevious.setOnClickListener {
                --i
                if (i == -1) i = maxIndex - 1
                txtSwitcher.text = TextFormatting.fromHtml(
                    "<font color='#808080'><b>" +
                            topicLinks[i]["linkTypeFull"].toString().uppercase(Locale.getDefault()) + ": </b></font>" +
                            topicLinks[i]["linkName"].toString().replaceFirst("""(?i)(${Regex.escape(subString)})""".toRegex(), "<font color='" +
                                    String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this)) + "'><b>$1</b></font>")
                )
            }
            // Deletes the lastWord.length characters before selectionEnd and inserts the name
            // there. For example, with "hi @jo", selectionEnd 6 and lastWord "@jo", the characters
            // at indices 5, 4 and 3 are deleted, giving "hi John Doe". The prefix character is
            // removed along with the word.
            txtSwitcher.setOnClickListener {
                val builder = StringBuilder(editComment.text)
                var index: Int = selectionEnd
                while (index >= selectionEnd - lastWord.length + 1) {
                    builder.deleteCharAt(index - 1)
                    index--
                }
                builder.insert(selectionEnd - lastWord.length, topicLinks[i]["linkName"])
                editComment.setText(builder.toString())
                // setText re-runs the watcher, which marks the inserted name and updates
                // mMetaLinks. The cursor then moves to the end of the text.
                editComment.setSelection(editComment.getText().length)
            }
        } else hideLinkHints()
    }

    /**
     * Rebuilds mMetaLinks from the names present in the text. Longer names are checked first, and
     * each found name is replaced by a space in a working copy. For example, with links "Ann Lee"
     * and "Ann", the text "hi Ann Lee" records only "Ann Lee". Each link is listed at most once,
     * however often it appears.
     */
    private fun getMeta(string: String) {
        var mString = string
        val linksTmp = ArrayList(mLinks!!)
        linksTmp.sortWith(CustomComparator())
        mMetaLinks = ""
        for (i in linksTmp.indices) {
            if (mString.contains(linksTmp[i].linkName)) {
                mString = mString.replace(linksTmp[i].linkName, " ")
                mMetaLinks += linksTmp[i].linkType + ":" + linksTmp[i].linkID + "|"
            }
        }
    }

    private fun hideLinkHints() {
        mSuggestionRow!!.visibility = View.GONE
    }

    /**
     * Returns the current state with save set to false, like the small-screen button.
     */
    override fun onBackPressed() {
        val result = Intent()
        mBody[0] = editCommentText!!.text.toString()
        result.putExtra("text", mBody[0])
        result.putExtra("documents", mAttachments as Serializable?)
        result.putExtra("metalinks", mMetaLinks)
        result.putExtra("save", false)
        setResult(RESULT_OK, result)
        super.onBackPressed()
        finish()
        overridePendingTransition(R.anim.stay_still, R.anim.push_down)
    }

    /**
     * Does nothing when no view has focus.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Orders links by name length, longest first. The stable list sort keeps the original order
     * for names of equal length.
     */
    private class CustomComparator : Comparator<Link> {
        override fun compare(s1: Link, s2: Link): Int {
            return s2.linkName.length - s1.linkName.length
        }
    }

    /**
     * Creates the target image file and stores its path for the TakePicture callback. It then
     * passes a FileProvider URI to the camera. The authority must match a provider declared with
     * packageName + ".regulator.provider". If creating the file throws an IOException, nothing is
     * launched and the path is cleared.
     */
    fun newImage() {
        try {
            val photoFile = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = photoFile.absolutePath
            val photoURI = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".regulator.provider",
                photoFile
            )
            mGetContent.launch(photoURI)
        } catch (ex: IOException) {
            ex.printStackTrace()
            mCurrentPhotoPath = null
        }
    }

    /**
     * Registration runs at construction time, which satisfies the Activity Result API requirement
     * that launchers be registered before the activity is started.
     */
    init {
        requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (result.containsValue(false)) {
                // Only the first denied permission is printed and examined.
                val iterator: Iterator<Map.Entry<String, Boolean>> = result.entries.filter { !it.value }.iterator()
                if (iterator.hasNext()) {
                    val x = iterator.next()
                    val perm = x.key
                    val status = perm + "/" + x.value
                    println(status)
                    // After a denial, a false rationale result is treated as permanently denied,
                    // so the dialog offers the app's settings page. Only the first denied entry of
                    // the result map is inspected.
                    if (!shouldShowRequestPermissionRationale(perm)) {
                        val errors = getString(R.string.permissions_denied_permanently) + " :$perm"
                        val dialog: CustomDialog = CustomDialog(
                            this,
                            0,
                            getString(R.string.permissions_required), errors
                        )
                        dialog.setBtnTitle1(getString(R.string.settings))
                        dialog.setBtnOption1 {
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
                }
            }
        }

        // The callback gets a null URI when the user backs out. For a non-local path, the content
        // is first copied into external storage and the copy is attached. A failed copy is printed
        // and nothing is added.
        mBrowseFile = registerForActivityResult(ActivityResultContracts.GetContent()) { result: Uri? ->
            if (result != null) {
                val path = FileHelper.getPath(this, result)
                if (!FileHelper.isLocal(path)) {
                    var file: File? = null
                    try {
                        file = FileHelper.saveFileIntoExternalStorageByUri(this, result)
                        tmpAttachment = Document()
                        tmpAttachment?.aws = false
                        tmpAttachment?.thumb = file?.path
                        tmpAttachment?.path = file?.path
                        tmpAttachment?.name = file?.name
                        tmpAttachment?.extension = Validator.extension(tmpAttachment!!.name)
                        tmpAttachment?.size = file!!.length().toString()
                        // The hash is 32 characters from Formatter.randomString followed by a
                        // five-digit number from 10000 to 99999, since nextInt(90000) gives 0 to
                        // 89999.
                        tmpAttachment?.hash = Formatter.randomString(32) + (Random().nextInt(90000) + 10000)
                        if (mAttachments != null) {
                            mAttachments!!.add(tmpAttachment!!)
                        }
                        mTableAttachments!!.removeAllViews()
                        makeAttachmentsTable()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // For a local path, the file itself is attached without copying.
                    val file = File(path.toString())
                    tmpAttachment = Document()
                    tmpAttachment?.aws = false
                    tmpAttachment?.thumb = file.path
                    tmpAttachment?.path = file.path
                    tmpAttachment?.name = file.name
                    tmpAttachment?.extension = Validator.extension(tmpAttachment?.name.toString())
                    tmpAttachment?.size = file.length().toString()
                    tmpAttachment?.hash = Formatter.randomString(32) + (Random().nextInt(90000) + 10000)
                    if (mAttachments != null) {
                        mAttachments!!.add(tmpAttachment!!)
                    }
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
            }
        }

        // The camera result is true only when a picture was saved to the URI from newImage. Only
        // this path also sets originalName, and it clears mCurrentPhotoPath once the attachment
        // has been added.
        mGetContent = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { result: Boolean? ->
            if (result == true && mCurrentPhotoPath != null) {
                val f = File(mCurrentPhotoPath.toString())
                tmpAttachment = Document()
                tmpAttachment?.aws = false
                tmpAttachment?.thumb = f.path
                tmpAttachment?.path = f.path
                tmpAttachment?.name = f.name
                tmpAttachment?.extension = Validator.extension(tmpAttachment?.name.toString())
                tmpAttachment?.originalName = f.name
                tmpAttachment?.size = f.length().toString()
                tmpAttachment?.hash = Formatter.randomString(32) + (Random().nextInt(90000) + 10000)
                if (mAttachments != null) {
                    mAttachments!!.add(tmpAttachment!!)
                }
                mTableAttachments!!.removeAllViews()
                makeAttachmentsTable()
                mCurrentPhotoPath = null
            }
        }
    }

}
