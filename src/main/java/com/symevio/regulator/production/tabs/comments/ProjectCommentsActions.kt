/*
 * Lets the user write a quote, a reply or an edit for an existing comment on a project or task,
 * attach photos or files, and post the result. onCreate reads the intent extras, wires the modal
 * toolbar, the body editor and the attachment picker, then calls loadLinks; its reply fills mTags
 * with "@" user tags and "#" other tags and draws the header cell of the comment being answered.
 * While the user types, a TextWatcher offers matching tags in the suggestion row and rebuilds link
 * spans and the meta string in mMetaLinks. Picked or shot files go into mAttachments and are drawn
 * by makeAttachmentsTable. The option button uploads them through S3FileUploader, and only its
 * completion handler calls actionSave, which posts the JSON and hands the new comment back with
 * RESULT_OK.
 */
package com.symevio.regulator.production.tabs.comments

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
import android.text.SpannableString
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.method.KeyListener
import android.text.method.TextKeyListener
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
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
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.Project
import com.symevio.regulator.objects.Task
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ProjectCommentsActions : FragmentActivity() {

    /**
     * Either "project" or "task", from the "type" extra; it decides whether mProject (from
     * Settings) or mTask (from the "task" extra) is filled, and which IDs go into the upload path
     * and the save payload.
     */
    private var mType: String? = null
    /**
     * One of "quote", "reply" or "edit"; it picks the toolbar title, the editor hint, the API
     * path, whether commentId or quoteId is sent, and how unsaved changes are detected.
     */
    private var mActionType: String? = null
    /**
     * The comment being quoted, replied to or edited; it is shown in the header cell, and in edit
     * mode its text and files seed the editor and the attachment list.
     */
    private var mTopicComment: TopicComment? = null
    /**
     * Link targets returned by loadLinks, with names already prefixed by "@" (users) or "#"
     * (everything else), so they can be matched literally against typed text for hints, spans and
     * meta.
     */
    private var mTags: ArrayList<Link> = ArrayList()
    private var mContent: LinearLayout? = null
    private var mEditBody: EditText? = null
    /**
     * One-slot holder of the body text: set in onCreate, refreshed only when the editor loses
     * focus, and read by the save, cancel and back checks.
     */
    private val mBody = arrayOfNulls<String>(1)
    private var mTableAttachments: TableLayout? = null
    /**
     * The Document most recently built from a picked or shot file, just before it is appended to
     * mAttachments.
     */
    private var tmpAttachment: Document? = null
    /**
     * Files on the comment being written; in edit mode it starts with the comment's existing files
     * flagged aws = true, and new files are added with aws = false. A row's position here is the
     * index its delete button removes.
     */
    private var mAttachments: ArrayList<Document> = ArrayList()
    private var mSuggestionRow: TableRow? = null
    /**
     * Pipe-joined "type:id|" entries built by getMeta; actionSave drops the last character, so
     * "u:12|ug:4|" is sent as "u:12|ug:4".
     */
    private var mMetaLinks: String? = null
    /**
     * Absolute path of the file created by newImage for the camera; cleared after a stored shot or
     * a failed file creation.
     */
    private var mCurrentPhotoPath: String? = null
    private var mProject: Project? = null
    private var mTask: Task? = null
    /**
     * Parsed reply of the last save request.
     */
    private var mResult: ResultMappingObject? = null
    private var parent: RelativeLayout? = null
    private var loaderViewBackground: View? = null
    private var loadingWheel: LoadingWheel? = null
    private var swipeLayout: SwipeLayout? = null
    private var imgAvatar: ImageView? = null
    private var frameQuote: LinearLayout? = null
    private var lvCommentAttachments: ListView? = null
    private var txtFullName: TextView? = null
    private var txtID: TextView? = null
    private var txtDate: TextView? = null
    private var txtText: TextView? = null
    private var txtQuoteID: TextView? = null
    private var txtQuoteAuthor: TextView? = null
    private var txtQuoteDate: TextView? = null
    private var txtQuoteText: TextView? = null
    private var btnReplies: TextView? = null

    /**
     * Runs after a multiple-permission request; it acts only when at least one permission was
     * refused, and then offers a dialog that opens this app's system settings page. Granting alone
     * does not start the camera or picker; the user taps the button again.
     */
    var requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        if (permissions.containsValue(false)) {
            //only the first permanently denied entry is reported
            for (entry in permissions.entries) {
                // Each entry is printed as "<permission>/<true|false>" to standard output.
                var permission = entry.key + "/" + entry.value
                println(permission)
                // After a denial, shouldShowRequestPermissionRationale returns false when the
                // system will no longer show the prompt, so this pair is treated as a permanent
                // refusal that only the settings page can undo.
                if (!entry.value && !shouldShowRequestPermissionRationale(entry.key)) {
                    permission = getString(R.string.permissions_denied_permanently) + " :" + entry.key
                    val dialog = CustomDialog(
                            this@ProjectCommentsActions,
                            0,
                            getString(R.string.permissions_required),
                            permission
                    )
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1(View.OnClickListener { v: View? ->
                        dialog.dismissDialog()
                        val intent = Intent()
                        // Opens the app's details screen in system settings, identified by a
                        // "package:" Uri built from packageName.
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    })
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                    break
                }
            }
        }
    }

    //BROWSE PICTURES
    private val mBrowseFile = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // GetContent hands back a content Uri; if the path FileHelper resolves counts as
            // local, the file is attached in place, otherwise a copy is saved through
            // saveFileIntoExternalStorageByUri and the copy is attached.
            val filePath = FileHelper.getPath(this@ProjectCommentsActions, uri)
            if (FileHelper.isLocal(filePath)) {
                val file = File(filePath.toString())
                tmpAttachment = Document()
                tmpAttachment!!.aws = false
                tmpAttachment!!.thumb = file.path
                tmpAttachment!!.path = file.path
                tmpAttachment!!.name = file.name
                tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment!!.size = file.length().toString()
                // The hash is 32 random characters followed by a five-digit number, since
                // nextInt(90000) gives 0..89999 and adding 10000 gives 10000..99999; it is sent
                // with the file in actionSave.
                tmpAttachment!!.hash = Formatter.randomString(32) + (Random().nextInt(90000) + 10000)
                mAttachments.add(tmpAttachment!!)
                // makeAttachmentsTable appends one row per entry of mAttachments, so the table is
                // emptied first; without this every existing row would be drawn a second time.
                mTableAttachments!!.removeAllViews()
                //Build inputs in add/edit spaces
                makeAttachmentsTable()
            } else {
                try {
                    val file = FileHelper.saveFileIntoExternalStorageByUri(this@ProjectCommentsActions, uri)
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file?.path
                    tmpAttachment!!.path = file?.path
                    tmpAttachment!!.name = file?.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    // If the copy came back null, file!! throws here before the add, the catch
                    // below takes the exception, and mAttachments stays unchanged.
                    tmpAttachment!!.size = file!!.length().toString()
                    tmpAttachment!!.hash = Formatter.randomString(32) + (Random().nextInt(90000) + 10000)
                    mAttachments.add(tmpAttachment!!)
                    mTableAttachments!!.removeAllViews()
                    //Build inputs in add/edit spaces
                    makeAttachmentsTable()
                } catch (e: Exception) {
                    // Any failure while copying or reading the file is only printed; no dialog is
                    // shown and nothing is attached.
                    e.printStackTrace()
                }
            }
        }
    }

    //NEW PHOTO
    var mGetContent =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { result: Boolean ->
            if (result && mCurrentPhotoPath != null) {
                // TakePicture writes into the Uri passed in newImage; a true result means an image
                // was stored, so the file at mCurrentPhotoPath is attached. Unlike the browse
                // path, originalName is also set here.
                val file = File(mCurrentPhotoPath.toString())
                tmpAttachment = Document()
                tmpAttachment!!.aws = false
                tmpAttachment!!.thumb = file.path
                tmpAttachment!!.path = file.path
                tmpAttachment!!.name = file.name
                tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment!!.originalName = file.name
                tmpAttachment!!.size = file.length().toString()
                tmpAttachment!!.hash = Formatter.randomString(32) + (Random().nextInt(90000) + 10000)
                mAttachments.add(tmpAttachment!!)
                mTableAttachments!!.removeAllViews()
                //Build inputs in add/edit spaces
                makeAttachmentsTable()
                // Cleared so a later cancelled shot cannot attach the same file again.
                mCurrentPhotoPath = null
            }
        }

    /**
     * Builds the whole screen in order: view lookups, extras, toolbar actions, link hints, body
     * editor with its watchers, attachment picker, and in edit mode the existing files. loadLinks
     * runs in the middle and finishes asynchronously.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_comment_action)
        SideMenu(this@ProjectCommentsActions) //prepare side menu
        //RELATIONS
        parent = findViewById(R.id.relativeLayout)
        loaderViewBackground = findViewById(R.id.loaderViewBackground)
        loadingWheel = findViewById(R.id.loadingWheel)
        swipeLayout = findViewById(R.id.swipeLayout)
        //HEADER CELL ELEMENTS
        imgAvatar = findViewById(R.id.imgAvatar)
        frameQuote = findViewById(R.id.frameQuote)
        lvCommentAttachments = findViewById(R.id.lvCommentAttachments)
        txtFullName = findViewById(R.id.txtName)
        txtID = findViewById(R.id.txtID)
        txtDate = findViewById(R.id.txtDate)
        txtText = findViewById(R.id.txtText)
        txtQuoteID = findViewById(R.id.txtQuoteID)
        txtQuoteAuthor = findViewById(R.id.txtQuoteAuthor)
        txtQuoteDate = findViewById(R.id.txtQuoteDate)
        txtQuoteText = findViewById(R.id.txtQuoteText)
        btnReplies = findViewById(R.id.txtReplies)
        // Expected extras are "type", "actionType", "comment" (a serialized TopicComment) and, for
        // tasks, "task"; the project itself comes from Settings.getProject rather than from the
        // intent.
        val extras = intent.extras
        if (extras != null) {
            mType = extras.getString("type")
            mActionType = extras.getString("actionType")
            mTopicComment = extras.getSerializable("comment") as TopicComment?
            if (mType != null) {
                if (mType == "project") {
                    mProject = Settings.getProject()
                } else if (mType == "task") {
                    mTask = extras.getSerializable("task") as Task?
                }
            }
        }
        // Toolbar title: "#" plus the project ID, for tasks too, since the task branch also reads
        // projectID; projectID "42" gives "#42", shown upper-cased.
        var number = ""
        if (mType != null && mType == "project") {
            number = "#" + mProject!!.projectID
        } else if (mType != null && mType == "task") {
            number = "#" + mTask!!.projectID
        }
        // Title of the option button: quote, reply or save text for edit; any other action type
        // leaves it blank.
        var name = ""
        if (mActionType != null) {
            when (mActionType) {
                "quote" -> name = getString(R.string.quote)
                "reply" -> name = getString(R.string.reply)
                "edit" -> name = getString(R.string.save)
            }
        }

        //MODAL TOOLBAR
        val modalActionBar = CustomModalActionBar(this@ProjectCommentsActions, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
        modalActionBar.setValues(number.uppercase(Locale.getDefault()), getString(R.string.cancel), name)
        // hideKeyboard runs first because clearing focus fires the editor's focus listener, which
        // copies the current text into mBody[0] before the comparisons below read it.
        modalActionBar.setCancelAction(View.OnClickListener { v: View? ->
            hideKeyboard()
            //all came from comment is;
            /*
            - Comment text was edited
            - Comment text was added
            - Comment files was edited
            - Comment files was added
            */
            var message = ""
            if (mActionType == "edit") {
                // In edit mode the trimmed text is compared with the original commentText, and
                // attachments only by count: two original files, one deleted and one added, still
                // give 2 and add no line.
                if (mBody[0]!!.trim { it <= ' ' } != mTopicComment!!.commentText) {
                    message += getString(R.string.comment_text_edited) + "\n"
                }
                if (mAttachments.size != mTopicComment!!.files.size) {
                    message += getString(R.string.attachments_edited) + "\n"
                }
            } else {
                // For quote and reply any non-blank text or any attachment counts as unsaved work.
                if (mBody[0]!!.trim { it <= ' ' } != "") {
                    if (mActionType == "quote") {
                        message += getString(R.string.quote_text_edited) + "\n"
                    } else if (mActionType == "reply") {
                        message += getString(R.string.reply_text_edited) + "\n"
                    }
                }
                if (!mAttachments.isEmpty()) {
                    message += getString(R.string.attachments_added) + "\n"
                }
            }
            // A non-empty message opens a confirmation dialog whose first button uses
            // returnableDismiss and whose second just closes it; with nothing changed the screen
            // closes at once.
            if (message != "") {
                val dialog = CustomDialog(
                        this@ProjectCommentsActions,
                        0,
                        getString(R.string.cancel_changes),
                        message)
                dialog.setBtnTitle1(getString(R.string.do_not_save))
                dialog.setBtnOption1(dialog.returnableDismiss(this@ProjectCommentsActions))
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())
            } else {
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
        })
        // Validates before posting: the body must not be blank, and every attachment name with its
        // extension removed must not be blank; each failing rule adds one line to the message.
        modalActionBar.setOptionAction(View.OnClickListener { v: View? ->
            hideKeyboard()
            var message = ""
            //COMMENT NEED TO HAS NOT EMPTY TEXT
            if (mBody[0]!!.trim { it <= ' ' } == "") {
                if (mActionType != null) {
                    when (mActionType) {
                        "edit" -> message += getString(R.string.comment_text) + "\n"
                        "reply" -> message += getString(R.string.reply_text) + "\n"
                        "quote" -> message += getString(R.string.quote_text) + "\n"
                    }
                }
            }
            //ALL NEW FILES NEED TO HAS NOT EMPTY TITLES
            for (item in mAttachments) {
                // replace removes every occurrence of the extension string, not only the ending;
                // with extension ".png" and name ".png", filename becomes "" and the check fails.
                val filename = item.name.replace(item.extension, "")
                if (filename.trim { it <= ' ' } == "") {
                    message += getString(R.string.no_attachment_name) + "\n"
                    // break keeps the no-name line to one entry however many attachments have
                    // blank titles.
                    break
                }
            }
            if (message != "") {
                val dialog = CustomDialog(
                        this@ProjectCommentsActions,
                        -1,
                        getString(R.string.fields_required),
                        message
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                // Hiding the option button stops further taps from starting another upload and
                // save while this one runs.
                modalActionBar.setOptionBtnGone()
                actionUploadFiles()
            }
        })


        //LINK SUGGESTION
        mContent = findViewById(R.id.llContent)
        if (mContent != null) {
            // The content area stays hidden until loadLinks succeeds and shows it again.
            mContent!!.visibility = LinearLayout.GONE
        }
        mSuggestionRow = findViewById(R.id.rowSuggestions)
        // The suggestion row starts invisible; the TextWatcher shows it only when a typed tag word
        // has matches.
        hideLinkHints()

        //LOAD LINKS TO AUTOTEXT
        loadLinks()

        //MANAGED EDIT TEXT
        if (mActionType == "edit") {
            // Edit mode starts from the comment's existing text; quote and reply start empty.
            mBody[0] = mTopicComment!!.commentText
        } else {
            mBody[0] = ""
        }
        mEditBody = findViewById(R.id.editBody)
        if (mEditBody != null) {
            mEditBody!!.requestFocus()
        }
        if (mEditBody != null) {
            mEditBody!!.setText(mBody[0])
        }
        if (mActionType != null) {
            when (mActionType) {
                "edit" -> if (mEditBody != null) {
                    mEditBody!!.hint = getString(R.string.comment_text)
                }
                "reply" -> if (mEditBody != null) {
                    mEditBody!!.hint = getString(R.string.reply_text)
                }
                "quote" -> if (mEditBody != null) {
                    mEditBody!!.hint = getString(R.string.quote_text)
                }
            }
        }

        //ON CHANGE
        if (mEditBody != null) {
            // mBody[0] is refreshed only here, when focus leaves the editor, which is why every
            // reader calls hideKeyboard first.
            mEditBody!!.onFocusChangeListener = View.OnFocusChangeListener { view: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    mBody[0] = mEditBody?.text.toString()
                }
            }
        }
        //ON TEXT CHANGE
        if (mEditBody != null) {
            mEditBody!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                    // selectionEnd is the cursor; only the text before it is examined, or the
                    // whole text when selectionEnd is negative.
                    val positionInEditText = mEditBody?.selectionEnd
                    val editText = if (positionInEditText!! >= 0) mEditBody!!.text.toString().substring(0, positionInEditText) else mEditBody!!.text.toString()
                    var text: String
                    //BUILD
                    text = if (editText.lastIndexOf("\n") > editText.lastIndexOf(" ")) {
                        val lastString = editText.lastIndexOf("\n")
                        if (lastString != -1) {
                            editText.substring(lastString + 1)
                        } else {
                            editText
                        }
                    } else {
                        val lastString = editText.lastIndexOf(" ")
                        if (lastString != -1) {
                            editText.substring(lastString + 1)
                        } else {
                            editText
                        }
                    }

                    // Words starting with "@" and longer than the sign are matched against user
                    // tags ("u" or "ug") by case-insensitive containment with every "@" removed;
                    // "@jo" becomes "jo", which is contained in "@john".
                    if (text.startsWith("@") && text.length > 1) {
                        val topicArray = ArrayList<Map<String, Any>>()
                        for (i in 0 until mTags.size) {
                            if (mTags[i].linkName.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()).replace("@", "")) && (mTags[i].linkType == "u" || mTags[i].linkType == "ug")) {
                                val hints = HashMap<String, Any>()
                                hints["linkId"] = mTags[i].linkID
                                hints["linkName"] = mTags[i].linkName
                                hints["linkType"] = mTags[i].linkType
                                hints["linkTypeFull"] = mTags[i].linkTypeFull
                                topicArray.add(hints)
                            }
                        }
                        showLinkHints(topicArray, text.replace("@", ""), mEditBody, text)
                    } else if (text.startsWith("#") && text.length > 1) {
                        val topicArray = ArrayList<Map<String, Any>>()
                        for (i in 0 until mTags.size) {
                            if (mTags[i].linkName.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()).replace("#", "")) && mTags[i].linkType != "u" && mTags[i].linkType != "ug" && mTags[i].linkTypeFull != "pop" && mTags[i].linkTypeFull != "product") {
                                val hints = HashMap<String, Any>()
                                hints["linkId"] = mTags[i].linkID
                                hints["linkName"] = mTags[i].linkName
                                hints["linkType"] = mTags[i].linkType
                                hints["linkTypeFull"] = mTags[i].linkTypeFull
                                topicArray.add(hints)
                            }
                        }
                        showLinkHints(topicArray, text.replace("#", ""), mEditBody, text)
                    } else {
                        hideLinkHints()
                    }
                    // Puts the cursor back where it was read at the start of this callback.
                    mEditBody?.setSelection(positionInEditText)
                }
                // Spans are rebuilt from scratch on each change: old LinkClickableSpan objects are
                // removed, then each tag name found literally (Pattern.quote) gets a non-clickable
                // span carrying its linkID, and every web URL gets a "web" span.
                override fun afterTextChanged(editable: Editable) {
                    //REMOVE SPANS
                    val recognizedLinks = editable.getSpans(0, editable.length, LinkClickableSpan::class.java)
                    for (s in recognizedLinks) {
                        editable.removeSpan(s)
                    }

                    //ADD LINKS TO EDITABLE
                    mMetaLinks = ""
                    if (!mTags.isEmpty()) {
                        for (i in 0 until mTags.size) {
                            // Tags whose linkTypeFull is "pop" or "product" get no span here,
                            // though getMeta still counts them.
                            if (mTags[i].linkTypeFull != "pop" && mTags[i].linkTypeFull != "product") {
                                val pattern = Pattern.compile(Pattern.quote(mTags[i].linkName))
                                val matcher = pattern.matcher(editable)
                                while (matcher.find()) {
                                    editable.setSpan(LinkClickableSpan(matcher.group(), "notClickable", mTags[i].linkID, this@ProjectCommentsActions), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                        }
                        //GET ALL META DATA
                        getMeta(editable.toString())
                    }
                    val pattern = Patterns.WEB_URL
                    val matcher = pattern.matcher(editable)
                    while (matcher.find()) {
                        editable.setSpan(LinkClickableSpan(matcher.group(), "web", "0", this@ProjectCommentsActions), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            })
        }
        //LINK SPAN
        if (mEditBody != null) {
            // Applies tag and web spans to the initial text; since the TextWatcher is already
            // attached, this setText also runs it, which sets mMetaLinks to a non-null value
            // before any save.
            mEditBody!!.setText(LinkSpan(mEditBody!!.text.toString()))
        }
        //SELECTION TO END
        if (mEditBody != null) {
            // Moves the cursor to the end so typing continues after the seeded text.
            mEditBody!!.setSelection(mEditBody!!.text.length)
        }
        val attachmentsText = findViewById<TextView>(R.id.txtAttachments)
        attachmentsText.text = getString(R.string.attachments)
        val selectAttachments = findViewById<TextView>(R.id.txtSelectAttachment)
        selectAttachments.text = getString(R.string.add_files)
        selectAttachments.setTextColor(Settings.getThemeColor(this@ProjectCommentsActions))
        // Opens a dialog with four choices: new photo, browse images, browse any file, cancel.
        // Each choice dismisses the dialog first.
        selectAttachments.setOnClickListener { v: View? ->
            hideKeyboard()
            val builder = AlertDialog.Builder(this@ProjectCommentsActions)
            val view = this@ProjectCommentsActions.layoutInflater.inflate(R.layout.dialog_file_upload, parent, false)
            builder.setView(view)
            val alertDialog = builder.create()
            val btnNewPhoto = view.findViewById<Button>(R.id.btnNewPhoto)
            // The camera button is wired only if some app handles ACTION_IMAGE_CAPTURE; otherwise
            // it is left unclickable.
            if (GalleryHelper.isIntentAvailable(this@ProjectCommentsActions, MediaStore.ACTION_IMAGE_CAPTURE)) {
                btnNewPhoto.setOnClickListener { v1: View? ->
                    alertDialog.dismiss()
                    val permissionHelper = PermissionHelper(this@ProjectCommentsActions, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), requestPermissionsLauncher)
                    // newImage runs only when checkAll returns true for camera and storage
                    // permissions.
                    if (permissionHelper.checkAll()) {
                        newImage()
                    }
                }
            } else {
                btnNewPhoto.isClickable = false
            }
            val btnBrowsePhoto = view.findViewById<Button>(R.id.btnBrowsePhoto)
            btnBrowsePhoto.setOnClickListener { v12: View? ->
                alertDialog.dismiss()
                // From API 33 (TIRAMISU) the helper asks for the per-media read permissions plus
                // MANAGE_EXTERNAL_STORAGE; older versions ask only for READ_EXTERNAL_STORAGE.
                val permissionHelper: PermissionHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper(this@ProjectCommentsActions, arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO), requestPermissionsLauncher)
                } else {
                    PermissionHelper(this@ProjectCommentsActions, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), requestPermissionsLauncher)
                }
                if (permissionHelper.checkAll()) {
                    mBrowseFile.launch("image/*")
                }
            }
            val btnBrowseFile = view.findViewById<Button>(R.id.btnBrowseFile)
            btnBrowseFile.setOnClickListener { v13: View? ->
                alertDialog.dismiss()
                val permissionHelper: PermissionHelper = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PermissionHelper(this@ProjectCommentsActions, arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO), requestPermissionsLauncher)
                } else {
                    PermissionHelper(this@ProjectCommentsActions, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), requestPermissionsLauncher)
                }
                if (permissionHelper.checkAll()) {
                    mBrowseFile.launch("*/*")
                }
            }
            val btnCancel = view.findViewById<Button>(R.id.btnCancel)
            btnCancel.setOnClickListener { v14: View? -> alertDialog.dismiss() }
            alertDialog.show()
        }
        mTableAttachments = findViewById(R.id.tableAttachments)
        if (mActionType == "edit") {
            // Existing files are flagged aws = true so their rows load through S3FileDownloader,
            // keep a locked title, and are sent with their own id instead of "Android".
            for (i in mTopicComment!!.files.indices) {
                mTopicComment!!.files[i].aws = true
                mAttachments.add(mTopicComment!!.files[i])
            }
            makeAttachmentsTable()
        }
    }

    //LINK CLASSES
    class ResultMappingObject : Serializable {
        var success = ""
        var payload: Payload? = null

        class Payload : Serializable {
            /**
             * actionSave prefers comment and falls back to the last element of comments.
             */
            var comments: List<TopicComment>? = null
            var comment: TopicComment? = null
        }
    }

    /**
     * Gson shape of the loadLinks reply: user tags and other tags, merged into mTags after their
     * names are prefixed.
     */
    private class LinkMappingObject : Serializable {
        var userTags: List<Link>? = null
        var miscTags: List<Link>? = null
    }

    //LOAD LINKS FUNCTION
    private fun loadLinks() {
        // Shows the screen-wide spinner, then sends a GET such as
        // "global/comments/add?section=production&projectId=42"; a task adds referenceId with its
        // task ID.
        loaderViewBackground!!.visibility = View.VISIBLE
        loadingWheel!!.visibility = View.VISIBLE
        val uri = Uri.Builder()
        uri.path("global/comments/add")
        uri.appendQueryParameter("section", "production")
        if (mProject != null) uri.appendQueryParameter("projectId", mProject!!.projectID)
        if (mTask != null) uri.appendQueryParameter("referenceId", mTask!!.taskID)
        NetworkRequestManager.getInstance(this@ProjectCommentsActions).jsonObjectRequest(
            Request.Method.GET,
            uri.build().toString(),
            null
        ) { response: JSONObject? ->
            if (response != null) {
                // A null parse result shows a generic error dialog and leaves mTags empty and the
                // content hidden.
                val result = Gson().fromJson(response.toString(), LinkMappingObject::class.java)
                if (result == null) {
                    val dialog = CustomDialog(
                            this@ProjectCommentsActions,
                            -1,
                            getString(R.string.error),
                            getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    // User names get "@" and other names get "#" before clearText, so stored names
                    // match exactly what the user types after the sign.
                    for (link in result.userTags!!.indices) {
                        result.userTags!![link].linkName = TextFormatting.clearText("@" + result.userTags!![link].linkName)
                    }
                    for (link in result.miscTags!!.indices) {
                        result.miscTags!![link].linkName = TextFormatting.clearText("#" + result.miscTags!![link].linkName)
                    }
                    mTags.addAll(result.userTags!!)
                    mTags.addAll(result.miscTags!!)
                    // Content and header cell appear only after tags are loaded, so the header
                    // text gets tag spans through LinkSpan.
                    mContent!!.visibility = LinearLayout.VISIBLE
                    makeHeaderCell()
                }
            }
            // The spinner is hidden after every reply, including a null one.
            loadingWheel!!.visibility = View.GONE
            loaderViewBackground!!.visibility = View.GONE
        }
    }

    //UPLOAD FILES FUNCTION
    private fun actionUploadFiles() {
        // Uploads every entry of mAttachments to a path such as
        // "<selectedBrand>/<selectedCountry>/production/project/42/comments", or
        // ".../project/42/tasks/7/comments" for a task, then saves.
        loaderViewBackground!!.visibility = View.VISIBLE
        loadingWheel!!.visibility = View.VISIBLE
        var destinationPath = ""
        if (mType == "project") {
            destinationPath = "production/project/" + mProject!!.projectID + "/comments"
        } else if (mType == "task") {
            destinationPath = "production/project/" + mTask!!.projectID + "/tasks/" + mTask!!.taskID + "/comments"
        }
        val fileUploader = S3FileUploader(this@ProjectCommentsActions)
        fileUploader.destinationPath = Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/" + destinationPath
        // Progress is only written to the log; the screen shows the spinner alone.
        fileUploader.setProgressHandler { progress: Float -> Log.d("Uploaded complete", ": $progress") }
        // Saving only starts after the uploader reports completion, so the comment is posted once
        // every file's transfer has ended, stored or failed.
        fileUploader.setCompletionHandler {
            actionSave()
        }
        fileUploader.uploadFiles(mAttachments)
    }

    //SAVE MAIN FUNCTION
    private fun actionSave() {
        loaderViewBackground!!.visibility = View.VISIBLE
        loadingWheel!!.visibility = View.VISIBLE
        var api = ""
        if (mActionType != null) {
            api = when (mActionType) {
                "edit" -> "global/comments/edit"
                "quote" -> "global/comments/add"
                "reply" -> "global/comments/add"
                else -> ""
            }
        }
        val data = JSONObject()
        try {
            data.put("appComments", "1")
            data.put("section", "production")
            if (mActionType == "edit") {
                data.put("commentId", mTopicComment!!.commentID)
            }
            // The trailing "|" is cut off: "u:12|" is sent as "u:12", while an empty meta is sent
            // as "".
            if (mMetaLinks!!.length > 1) {
                data.put("meta", mMetaLinks!!.substring(0, mMetaLinks!!.length - 1))
            } else {
                data.put("meta", "")
            }
            // For a project all three IDs are the project ID; for a task projectId is the task's
            // project and both referenceId and targetId are the task ID.
            if (mType == "project") {
                data.put("projectId", mProject!!.projectID)
                data.put("referenceId", mProject!!.projectID)
                data.put("targetId", mProject!!.projectID)
            } else if (mType == "task") {
                data.put("projectId", mTask!!.projectID)
                data.put("referenceId", mTask!!.taskID)
                data.put("targetId", mTask!!.taskID)
            }
            //COMMENT AS QUOTE
            if (mActionType == "quote") {
                data.put("quoteId", mTopicComment!!.commentID)
            } else {
                data.put("quoteId", "0")
            }
            // Newlines become HTML breaks, so "a\nb" is sent as "a<br>b"; the text comes from
            // mBody[0], refreshed by hideKeyboard when the option button was tapped.
            data.put("text", mBody[0]!!.replace("\n".toRegex(), "<br>"))
            val attachments = JSONArray()
            for (i in 0 until mAttachments.size) {
                val attachment = JSONObject()
                // Existing files send their stored id, new files send the literal "Android"; name
                // holds any title the user typed in the attachment row.
                attachment.put("id", if (mAttachments[i].aws) mAttachments[i].id else "Android")
                attachment.put("name", mAttachments[i].name)
                attachment.put("hash", mAttachments[i].hash)
                attachment.put("size", mAttachments[i].size)
                attachments.put(attachment)
            }
            data.put("files", attachments)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(this@ProjectCommentsActions).jsonObjectRequest(
            Request.Method.POST,
            api,
            data
        ) { response: JSONObject? ->
            if (response != null) {
                val gson = Gson()
                try {
                    // A malformed reply raises JsonSyntaxException, whose text is shown in the
                    // error dialog below.
                    mResult = gson.fromJson(response.toString(), ResultMappingObject::class.java)
                    if (mResult == null) {
                        val dialog = CustomDialog(
                                this@ProjectCommentsActions,
                                -1,
                                getString(R.string.error),
                                getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    } else if (mResult!!.success == "true") {
                        val intent = Intent()
                        // The caller gets the new or edited comment under "result"; for tasks
                        // "taskID" is added so it knows which task it belongs to.
                        if (mResult!!.payload!!.comment != null) {
                            intent.putExtra("result", mResult!!.payload!!.comment as Serializable?)
                        } else if (mResult!!.payload!!.comments!!.size > 0) {
                            intent.putExtra("result", mResult!!.payload!!.comments!![mResult!!.payload!!.comments!!.size - 1])
                        }
                        if (mType == "task") {
                            intent.putExtra("taskID", mTask!!.taskID)
                        }
                        // RESULT_OK goes back together with the extras, then the screen closes
                        // with the same transition as cancel.
                        setResult(RESULT_OK, intent)
                        finish()
                        overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                    } else {
                        val dialog = CustomDialog(
                                this@ProjectCommentsActions,
                                -1,
                                getString(R.string.error),
                                getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    }
                } catch (e: JsonSyntaxException) {
                    val dialog = CustomDialog(
                            this@ProjectCommentsActions,
                            -1,
                            getString(R.string.error),
                            e.toString())
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            } else {
                val dialog = CustomDialog(
                        this@ProjectCommentsActions,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            }
            // The spinner is hidden after every branch, including the success branch where the
            // activity is already finishing.
            loadingWheel!!.visibility = View.GONE
            loaderViewBackground!!.visibility = View.GONE
        }
    }

    //ON BACK PRESSED FUNCTION
    public override fun onBackPressed() {
        // Clearing focus first makes the focus listener copy the editor text into mBody[0] before
        // it is compared.
        this@ProjectCommentsActions.hideKeyboard()
//        all came from comment is;
//        - Comment text was edited
//        - Comment text was added
//        - Comment files was edited
//        - Comment files was added
        var message = ""
        if (mActionType == "edit") {
            if (mBody[0]!!.trim { it <= ' ' } != mTopicComment!!.commentText) {
                message += getString(R.string.comment_text_edited) + "\n"
            }
            if (mAttachments.size != mTopicComment!!.files.size) {
                message += getString(R.string.attachments_edited) + "\n"
            }
        } else {
            if (mBody[0]!!.trim { it <= ' ' } != "") {
                if (mActionType == "quote") {
                    message += getString(R.string.quote_text_edited) + "\n"
                } else if (mActionType == "reply") {
                    message += getString(R.string.reply_text_edited) + "\n"
                }
            }
            if (!mAttachments.isEmpty()) {
                message += getString(R.string.attachments_added) + "\n"
            }
        }
        if (message != "") {
            val dialog = CustomDialog(
                    this@ProjectCommentsActions,
                    0,
                    getString(R.string.cancel_changes),
                    message
            )
            dialog.setBtnTitle1(getString(R.string.do_not_save))
            dialog.setBtnOption1(dialog.returnableDismiss(this@ProjectCommentsActions))
            dialog.setBtnTitle2(getString(R.string.cancel))
            dialog.setBtnOption2(dialog.simpleDismiss())
        } else {
            super.onBackPressed()
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
    }

    //FUNCTION LINKS HINTS
    private fun showLinkHints(topicLinks: ArrayList<Map<String, Any>>, subString: String, editComment: EditText?, lastWord: String) {
        if (!topicLinks.isEmpty()) {
            mSuggestionRow!!.visibility = TableRow.VISIBLE
            val textSwitcher = findViewById<TextView>(R.id.textSwitcher)
            val imgNext = findViewById<ImageView>(R.id.imgNext)
            imgNext.setColorFilter(Settings.getThemeColor(this@ProjectCommentsActions))
            val imgPrevious = findViewById<ImageView>(R.id.imgPrevious)
            imgPrevious.setColorFilter(Settings.getThemeColor(this@ProjectCommentsActions))
            val topicSize = topicLinks.size
            // One-element array holding the candidate index that the three click listeners below
            // read and change.
            val position = intArrayOf(0)
            // The cursor is captured now and used later when the suggestion is tapped, so the
            // replacement targets the word as it was when the hints were built.
            val positionInEditText = editComment!!.selectionEnd
            val linkType = topicLinks[position[0]]["linkTypeFull"]
            val linkName = topicLinks[position[0]]["linkName"]
            if (linkType != null && linkName != null) {
                // Renders "TYPE: " in grey, then the name with the first case-insensitive match of
                // subString in bold theme color; Regex.escape makes typed symbols literal and "$1"
                // keeps the name's own casing. Masking with 0xFFFFFF drops alpha, so theme color
                // 0xFF2196F3 prints as "2196F3".
                textSwitcher.text = TextFormatting.fromHtml("<font color='#808080'><b>" + linkType.toString().uppercase(Locale.getDefault()) + ": </b></font>" + ("(?i)(" + Regex.escape(subString) + ")").toRegex().replaceFirst(linkName.toString(), "<font color='#" + String.format("%06X", 0xFFFFFF and Settings.getThemeColor(this@ProjectCommentsActions)) + "'><b>$1</b></font>"))
            }
            imgNext.setOnClickListener { v: View? ->
                position[0]++
                if (position[0] == topicSize) {
                    position[0] = 0
                }
                val nextLinkType = topicLinks[position[0]]["linkTypeFull"]
                val nextLinkName = topicLinks[position[0]]["linkName"]
                if (nextLinkType != null && nextLinkName != null) {
                    textSwitcher.text = TextFormatting.fromHtml("<font color='#808080'><b>" + nextLinkType.toString().uppercase(Locale.getDefault()) + ": </b></font>" + ("(?i)(" + Regex.escape(subString) + ")").toRegex().replaceFirst(nextLinkName.toString(), "<font color='#" + String.format("%06X", 0xFFFFFF and Settings.getThemeColor(this@ProjectCommentsActions)) + "'><b>$1</b></font>"))
                }
            }
            imgPrevious.setOnClickListener { v: View? ->
                position[0]--
                if (position[0] == -1) {
                    // Wraps backward: from 0 the index goes to the last candidate, topicSize - 1.
                    position[0] = topicSize - 1
                }
                val previousLinkType = topicLinks[position[0]]["linkTypeFull"]
                val previousLinkName = topicLinks[position[0]]["linkName"]
                if (previousLinkType != null && previousLinkName != null) {
                    textSwitcher.text = TextFormatting.fromHtml("<font color='#808080'><b>" + previousLinkType.toString().uppercase(Locale.getDefault()) + ": </b></font>" + ("(?i)(" + Regex.escape(subString) + ")").toRegex().replaceFirst(previousLinkName.toString(), "<font color='#" + String.format("%06X", 0xFFFFFF and Settings.getThemeColor(this@ProjectCommentsActions)) + "'><b>$1</b></font>"))
                }
            }
            // Deletes the lastWord.length characters ending at the cursor and inserts the name
            // where the word began: for "hi @jo", cursor 6 and word "@jo", characters 5, 4 and 3
            // go and "@John" is inserted at 3. setText fires the TextWatcher again, and the cursor
            // moves to the end of the whole text.
            textSwitcher.setOnClickListener {
                val editable = StringBuilder(editComment.text)
                for (i in positionInEditText downTo positionInEditText - lastWord.length + 1) {
                    editable.deleteCharAt(i - 1)
                }
                editable.insert(positionInEditText - lastWord.length, topicLinks[position[0]]["linkName"])
                editComment.setText(editable.toString())
                editComment.setSelection(editComment.text.length)
            }
        } else {
            hideLinkHints()
        }
    }

    //HIDE LINK HINTS
    private fun hideLinkHints() {
        // INVISIBLE keeps the row's space in the layout, so the editor does not shift when hints
        // appear.
        mSuggestionRow!!.visibility = TableRow.INVISIBLE
    }

    //STRING TO SPANNED (link to web link)
    private fun LinkSpan(string: String): SpannableString {
        val editable = SpannableString(string)
        //ADD LINKS TO EDITABLE
        mMetaLinks = ""
        if (!mTags.isEmpty()) {
            for (i in 0 until mTags.size) {
                val pattern = Pattern.compile(Pattern.quote(mTags[i].linkName))
                val matcher = pattern.matcher(string)
                while (matcher.find()) {
                    editable.setSpan(LinkClickableSpan(matcher.group(), "notClickable", mTags[i].linkID, this@ProjectCommentsActions), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            //GET ALL META DATA
            getMeta(string)
        }
        val pattern = Patterns.WEB_URL
        val matcher = pattern.matcher(string)
        while (matcher.find()) {
            editable.setSpan(LinkClickableSpan(matcher.group(), "web", "0", this@ProjectCommentsActions), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return editable
    }

    //META DATA
    private fun getMeta(string: String) {
        val tmpTags = ArrayList(mTags)
        //longest names first, so shorter names inside them are not matched first
        tmpTags.sortWith(CustomComparator())
        mMetaLinks = ""
        var value = string
        for (i in tmpTags.indices) {
            if (value.contains(tmpTags[i].linkName)) {
                value = value.replace(tmpTags[i].linkName, " ")
                // Each tag is added at most once, however many times its name appears in the text.
                mMetaLinks += tmpTags[i].linkType + ":" + tmpTags[i].linkID + "|"
            }
        }
    }

    //CUSTOM COMPARATOR
    private class CustomComparator : Comparator<Link> {
        /**
         * Returns the second length minus the first, so longer names sort first: lengths 4 and 5
         * give 1, placing the 5-character name ahead.
         */
        override fun compare(o1: Link, o2: Link): Int {
            return o2.linkName.length - o1.linkName.length
        }
    }

    //HIDE KEYBOARD
    private fun hideKeyboard() {
        // Works only when some view has focus; clearing it is what triggers the body editor's
        // focus listener.
        val view: View? = currentFocus
        if (view != null) {
            view.clearFocus()
            val inputMethodManager = this@ProjectCommentsActions.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    //MAKE ATTACHMENTS TABLE
    private fun makeAttachmentsTable() {
        //CREATE SELECTED FILES LIST
        for (a in mAttachments.indices) {
            val convertView = View.inflate(this@ProjectCommentsActions, R.layout.cell_universal_attachment, null)
            val file = mAttachments[a]

            //LAYOUT
            val swipeLayout = convertView.findViewById<SwipeLayout>(R.id.swipeLayout)
            val bottomWrapper = convertView.findViewById<FrameLayout>(R.id.bottom_wrapper)
            // Swiping a row from the right reveals bottom_wrapper, which holds the delete button.
            swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, bottomWrapper)

            //IMAGE
            val imgAttachment = convertView.findViewById<ImageView>(R.id.imgAttachment)
            val loadingWheel: LoadingWheel = convertView.findViewById(R.id.spinner)
            loadingWheel.barColor = Settings.getThemeColor(this@ProjectCommentsActions)
            // The row's spinner starts immediately and is hidden again for local files and blank
            // keys; for stored files it goes to S3FileDownloader with the image view.
            loadingWheel.spin()

            //SET IMAGES
            if (file.aws) {
                val key = file.tKey()
                // A stored file without a key shows the no-image placeholder instead of a
                // download.
                if (key == "") {
                    loadingWheel.visibility = View.GONE
                    imgAttachment.setImageResource(R.drawable.no_image)
                } else {
                    S3FileDownloader.setImage(key, this@ProjectCommentsActions, loadingWheel, imgAttachment)
                }
            } else {
                loadingWheel.visibility = View.GONE
                CustomFileHandler.setFileImageFromUri(this@ProjectCommentsActions, file, imgAttachment)
            }

            //OPEN IMAGE IN SLIDER
            imgAttachment.setOnClickListener { view: View? -> CustomFileHandler.openImageSlider(file, mAttachments, this@ProjectCommentsActions) }

            //TITLE
            val title = convertView.findViewById<EditText>(R.id.editTitle)
            // New files get an editable title without the extension, and each edit rewrites
            // file.name as title plus extension; stored files show their full name, disabled.
            if (!file.aws) {
                title.isEnabled = true
                title.setText(file.name.replace(file.extension, ""))
                title.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        //keep the file name in sync with the typed title
                        file.name = s.toString() + file.extension
                    }
                })
                // Passes every key call through to the shared TextKeyListener instance, so the
                // title accepts ordinary typed text.
                title.keyListener = object : KeyListener {
                    private val textKeyListener = TextKeyListener.getInstance()
                    override fun getInputType(): Int = textKeyListener.inputType
                    override fun onKeyDown(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean =
                        textKeyListener.onKeyDown(view, text, keyCode, event)
                    override fun onKeyUp(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean =
                        textKeyListener.onKeyUp(view, text, keyCode, event)
                    override fun onKeyOther(view: View, text: Editable, event: KeyEvent): Boolean =
                        textKeyListener.onKeyOther(view, text, event)
                    override fun clearMetaKeyState(view: View, content: Editable, states: Int) =
                        textKeyListener.clearMetaKeyState(view, content, states)
                }
            } else {
                title.isEnabled = false
                title.setText(file.name)
            }

            //ELEMENTS CONTROL
            val btnDelete = convertView.findViewById<ImageView>(R.id.btnDelete)
            // Confirms by name, then removes index a and redraws the table, which gives the
            // remaining rows fresh indices.
            btnDelete.setOnClickListener { v: View? ->
                val dialog = CustomDialog(
                        this@ProjectCommentsActions,
                        0,
                        getString(R.string.delete),
                        getString(R.string.do_you_want_to_delete) + " \"" + file.name + "\"?\n"
                )
                dialog.setBtnTitle1(getString(R.string.yes))
                dialog.setBtnOption1(View.OnClickListener { view1 ->
                    mAttachments.removeAt(a)
                    dialog.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                })
                dialog.setBtnTitle2(getString(R.string.no))
                dialog.setBtnOption2(dialog.simpleDismiss())
            }
            convertView.tag = a
            mTableAttachments!!.addView(convertView)
        }
    }

    //MAKE HEADER CELL
    private fun makeHeaderCell() {
        swipeLayout!!.isSwipeEnabled = false
        btnReplies!!.visibility = View.GONE
        lvCommentAttachments!!.visibility = View.GONE
        val loadingWheel = findViewById<LoadingWheel>(R.id.spinner)
        loadingWheel.barColor = Settings.getThemeColor(this@ProjectCommentsActions)
        loadingWheel.rimColor = Settings.getThemeAlphaColor(this@ProjectCommentsActions)
        loadingWheel.visibility = View.VISIBLE
        loadingWheel.spin()

        //COMMENT PARAMS
        val com = mTopicComment
        // A stockAvatar of "0" loads the author's own avatar through S3; any other value loads the
        // stock avatar URL through Glide.
        if (com!!.author.stockAvatar == "0") {
            S3FileDownloader.setImage(com.author.avatarKey(), this@ProjectCommentsActions, loadingWheel, imgAvatar)
        } else {
            GlideLoader.setImage(this@ProjectCommentsActions, loadingWheel, com.author.stockAvatarUrlString(), imgAvatar)
        }
        txtID!!.text = "#" + com.commentIndex
        txtFullName!!.text = com.author.firstName + " " + com.author.lastName
        // timestamp is in seconds and is multiplied by 1000 for milliseconds; "kk" gives hours 1
        // to 24, so midnight shows as 24.
        val time = DateFormat.format("kk:mm  dd/MM/yyyy", com.timestamp.toLong() * 1000).toString()
        txtDate!!.text = time
        println(mTags.size)
        // Text is cleaned and then spanned; since LinkSpan recomputes mMetaLinks, after this call
        // it reflects the header text until the editor text changes again.
        txtText!!.text = LinkSpan(TextFormatting.clearText(com.commentText))
        // An empty comment text hides its view instead of leaving a blank line.
        if (txtText!!.text.isEmpty()) {
            txtText!!.visibility = View.GONE
        }
        //Quote comment
        if (com.quote != null) {
            frameQuote!!.visibility = View.VISIBLE
            txtQuoteID!!.text = "#" + com.quote!!.commentIndex
            txtQuoteAuthor!!.text = com.quote!!.author.firstName + " " + com.quote!!.author.lastName
            val quoteTime = DateFormat.format("kk:mm  dd/MM/yyyy", com.quote!!.timestamp.toLong() * 1000).toString()
            txtQuoteDate!!.text = quoteTime
            txtQuoteText!!.text = LinkSpan(TextFormatting.clearText(com.quote!!.commentText))
        } else {
            frameQuote!!.visibility = View.GONE
        }
    }

    /**
     * Creates an empty image file, keeps its path for the TakePicture callback, and passes a
     * FileProvider Uri to the camera. The authority is the package name plus ".regulator.provider"
     * and must match a FileProvider declared for it. A failure creating the file is printed and
     * leaves no pending path.
     */
    fun newImage() {
        try {
            val photoFile = GalleryHelper.createImageFile(this@ProjectCommentsActions)
            mCurrentPhotoPath = photoFile.absolutePath
            val photoURI = FileProvider.getUriForFile(
                    this@ProjectCommentsActions,
                    this@ProjectCommentsActions.applicationContext.packageName + ".regulator.provider",
                    photoFile)
            mGetContent.launch(photoURI)
        } catch (e: IOException) {
            e.printStackTrace()
            mCurrentPhotoPath = null
        }
    }
}
