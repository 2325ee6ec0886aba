/*
 * Runs a screen for writing a new comment on a project or a task, with @ and # tag suggestions,
 * link highlighting and file or photo attachments. On start, loadLinks fills mTags from the
 * server. Each edit of the text field then filters mTags into the suggestion row and re-marks tag
 * names and web URLs with spans, and getMeta rebuilds mMetaLinks from the tags found. Saving first
 * uploads mAttachments through S3FileUploader; its completion handler then calls actionSave, which
 * posts the text, meta string and file list. On success the last returned comment goes back to the
 * caller as the "result" extra. The cancel button and the back key share the same rule: leave at
 * once when nothing was typed or attached, otherwise confirm first.
 */
package com.symevio.regulator.production.tabs.comments

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.KeyListener
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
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
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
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

/**
 * All state lives in instance fields shared by the UI callbacks. The three activity-result
 * launchers are registered while the object is constructed, because registerForActivityResult must
 * be called before the activity reaches the STARTED state.
 */
class ProjectCommentsNew : FragmentActivity() {


    /**
     * Read from the "type" extra. "project" and "task" are the only values that set mProject or
     * mTask and that pick a destination path and request fields; any other value leaves both null.
     */
    private var mType: String? = null
    /**
     * Taken from the shared Settings.project rather than from the intent, and only when mType is
     * "project".
     */
    private var mProject: Project? = null
    private var mTask: Task? = null
    private var mEditBody: EditText? = null
    /**
     * Server tags after loadLinks. User tags have names prefixed with "@" and the others with "#",
     * so these names can be matched directly against the typed text.
     */
    private val mTags = ArrayList<Link>()
    /**
     * Pipe-terminated list of "type:id|" pairs for the tags found in the text. actionSave strips
     * the final pipe before sending.
     */
    private var mMetaLinks = ""
    /**
     * Single slot holding the committed comment text. It is only updated when the edit field loses
     * focus, which hideKeyboard forces before the cancel and save checks read it.
     */
    private val mBody = arrayOf("")
    private lateinit var mSuggestionRow: TableRow
    private val mAttachments = ArrayList<Document>()
    private lateinit var mTableAttachments: TableLayout
    /**
     * Scratch Document filled by the camera and file-picker callbacks before it is appended to
     * mAttachments.
     */
    private var tmpAttachment: Document? = null
    private var mResult: ResultMappingObject? = null

    /**
     * Used only as the layout parent when inflating the attachment-source dialog.
     */
    private lateinit var parent: RelativeLayout
    /**
     * Overlay shown while a network request or an upload runs; each response handler hides it
     * again.
     */
    private lateinit var loaderView: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_comments_new)

        val context = this

        SideMenu(context)

        parent = findViewById(R.id.linearLayout)
        loaderView = findViewById(R.id.loaderView)


        // Without extras, mType, mProject and mTask all stay null.
        val bundle = intent.extras
        if (bundle != null) {
            mType = bundle.getString("type")

            when (mType) {
                "project" -> {
                    mProject = Settings.project
                }

                "task" -> {
                    // The task object arrives as a Serializable extra under "task".
                    mTask = bundle.getSerializable("task") as Task?
                }

            }
        }

        val modalActionBar = CustomModalActionBar(
            context, R.id.frameHeader, 1,
            R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption
        )
        modalActionBar.setValues(
            getString(R.string.new_comment).uppercase(
                Locale.getDefault()
            ),
            getString(R.string.cancel),
            getString(R.string.save)
        )
        // Collects one line per kind of unsaved change. Non-empty text and any attachment each add
        // a line; if the list is empty the screen closes straight away with the slide-down
        // animation.
        modalActionBar.setCancelAction {
            hideKeyboard()
            var canClose = ""
            // The trim predicate drops every character up to and including the space code, which
            // covers control characters such as tabs and newlines, so whitespace-only text counts
            // as unchanged.
            if (mBody[0].trim { it <= ' ' } != "") {
                canClose += getString(R.string.comment_text_edited) + "\n"
            }
            if (mAttachments.isNotEmpty()) {
                canClose += getString(R.string.attachments_added) + "\n"
            }
            if (canClose != "") {
                val dialog = CustomDialog(
                    context, 0, getString(R.string.cancel_changes),
                    canClose
                )
                dialog.setBtnTitle1(getString(R.string.do_not_save))
                dialog.setBtnOption1(dialog.returnableDismiss(context))
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())
            } else {
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
        }
        // Validation for save. The text must not be blank, and each attachment's name with its
        // extension text removed must not be blank. The attachment message is added at most once
        // because of the break.
        modalActionBar.setOptionAction {
            hideKeyboard()
            var alertMessage = ""
            if (mBody[0].trim { it <= ' ' } == "") {
                alertMessage += getString(R.string.comment_text) + "\n"
            }
            for (attachment in mAttachments) {
                // replace removes every occurrence of the extension string from the name, not just
                // the trailing one.
                if (attachment.name.replace(attachment.extension, "").trim { it <= ' ' } == "") {
                    alertMessage += getString(R.string.no_attachment_name) + "\n"
                    break
                }
            }
            if (alertMessage != "") {
                val dialog = CustomDialog(
                    context, -1, getString(R.string.fields_required),
                    alertMessage
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                // Hiding the save button before the upload starts prevents a second upload from
                // being started while the first is running.
                modalActionBar.setOptionBtnGone()
                actionUploadFiles()
            }
        }
        mSuggestionRow = findViewById(R.id.rowSuggestions)
        // The suggestion row stays invisible until a typed word matches at least one tag.
        hideLinkHints()
        loadLinks()
        // Starts with an empty body, so the cancel check sees no edit until text is entered and
        // focus leaves the field.
        mBody[0] = ""
        mEditBody = findViewById(R.id.editBody)
        if (mEditBody != null) {
            mEditBody!!.requestFocus()
        }
        if (mEditBody != null) {
            mEditBody!!.setText(mBody[0])
        }
        if (mEditBody != null) {
            mEditBody!!.hint = getString(R.string.comment_text)
        }
        if (mEditBody != null) {
            // Copies the field into mBody[0] whenever it loses focus; hideKeyboard's clearFocus
            // triggers this.
            mEditBody!!.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        mBody[0] = mEditBody?.text.toString()
                    }
                }
        }
        if (mEditBody != null) {
            mEditBody!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Takes the text up to the caret and treats whatever follows the later of the
                    // last space or last newline as the word being typed. For example, "hi @jo"
                    // with the caret at the end gives "@jo". If there is neither a space nor a
                    // newline, both indexes are -1, the else branch runs and the whole prefix is
                    // the word.
                    val beginningLink = mEditBody?.selectionEnd
                    var resultString = mEditBody?.text.toString()
                    if (beginningLink!! >= 0) {
                        resultString = resultString.substring(0, beginningLink)
                    }
                    val result = resultString
                    var lastWord = resultString
                    if (result.lastIndexOf("\n") > result.lastIndexOf(" ")) {
                        val index = result.lastIndexOf("\n")
                        if (index != -1) {
                            lastWord = resultString.substring(index + 1)
                        }
                    } else {
                        val index = result.lastIndexOf(" ")
                        if (index != -1) {
                            lastWord = resultString.substring(index + 1)
                        }
                    }
                    // An "@" word with at least one more character suggests only tags of type "u"
                    // or "ug" whose name contains the rest of the word, ignoring case. For
                    // example, "@jo" matches "@John".
                    if (lastWord.startsWith("@") && lastWord.length > 1) {
                        val userTagsHints = ArrayList<Map<String, Any?>>()
                        for (i in mTags.indices) {
                            if (mTags[i].linkName.lowercase(Locale.getDefault()).contains(
                                    lastWord.lowercase(
                                        Locale.getDefault()
                                    ).replace("@", "")
                                ) && (mTags[i].linkType == "u" || mTags[i].linkType == "ug")
                            ) {
                                val mapObject: MutableMap<String, Any?> = HashMap()
                                mapObject["linkId"] = mTags[i].linkID
                                mapObject["linkName"] = mTags[i].linkName
                                mapObject["linkType"] = mTags[i].linkType
                                mapObject["linkTypeFull"] = mTags[i].linkTypeFull
                                userTagsHints.add(mapObject)
                            }
                        }
                        // Each hint map carries linkId, linkName, linkType and linkTypeFull, the
                        // keys that showLinkHints reads.
                        showLinkHints(userTagsHints, lastWord.replace("@", ""), mEditBody!!, lastWord)
                    } else if (lastWord.startsWith("#") && lastWord.length > 1) {
                        val hashTagsHints = ArrayList<Map<String, Any?>>()
                        for (i in mTags.indices) {
                            if (mTags[i].linkName.lowercase(Locale.getDefault()).contains(
                                    lastWord.lowercase(
                                        Locale.getDefault()
                                    ).replace("#", "")
                                ) && mTags[i].linkType != "u" && mTags[i].linkType != "ug" && mTags[i].linkTypeFull != "pop" && mTags[i].linkTypeFull != "product"
                            ) {
                                val mapObject: MutableMap<String, Any?> = HashMap()
                                mapObject["linkId"] = mTags[i].linkID
                                mapObject["linkName"] = mTags[i].linkName
                                mapObject["linkType"] = mTags[i].linkType
                                mapObject["linkTypeFull"] = mTags[i].linkTypeFull
                                hashTagsHints.add(mapObject)
                            }
                        }
                        showLinkHints(hashTagsHints, lastWord.replace("#", ""), mEditBody!!, lastWord)
                    } else {
                        hideLinkHints()
                    }
                    if (mEditBody != null) {
                        // Puts the caret back at the position read at the start of this callback.
                        mEditBody!!.setSelection(beginningLink)
                    }
                }

                // Rebuilds all highlighting on every edit. It first removes the old
                // LinkClickableSpans, then marks each literal occurrence (Pattern.quote) of every
                // tag name except "pop" and "product", and finally marks web URLs with type "web"
                // and id "0".
                override fun afterTextChanged(s: Editable) {
                    val spans = s.getSpans(0, s.length, LinkClickableSpan::class.java)
                    for (span in spans) {
                        s.removeSpan(span)
                    }
                    // Reset here so that when mTags is empty no stale meta survives; getMeta only
                    // runs when there are tags.
                    mMetaLinks = ""
                    if (mTags.isNotEmpty()) {
                        for (i in mTags.indices) {
                            if (mTags[i].linkTypeFull != "pop" && mTags[i].linkTypeFull != "product") {
                                val matcher = Pattern.compile(
                                    Pattern.quote(
                                        mTags[i].linkName
                                    )
                                )
                                    .matcher(s)
                                while (matcher.find()) {
                                    s.setSpan(
                                        LinkClickableSpan(
                                            matcher.group(), "notClickable", mTags[i].linkID,
                                            this@ProjectCommentsNew
                                        ),
                                        matcher.start(),
                                        matcher.end(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }
                        getMeta(s.toString())
                    }
                    val matcher = Patterns.WEB_URL.matcher(s)
                    while (matcher.find()) {
                        s.setSpan(
                            LinkClickableSpan(
                                matcher.group(), "web", "0",
                                this@ProjectCommentsNew
                            ),
                            matcher.start(),
                            matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            })
        }

        // Attachment section. The picker dialog offers camera, image browsing and any-file
        // browsing.
        val txtAttachments = findViewById<TextView>(R.id.txtAttachments)
        txtAttachments.text = getString(R.string.attachments)
        val selectAttachment = findViewById<TextView>(R.id.txtSelectAttachment)
        selectAttachment.text = getString(R.string.add_files)
        selectAttachment.setTextColor(Settings.getThemeColor(context))
        selectAttachment.setOnClickListener {
            hideKeyboard()
            val builder = AlertDialog.Builder(context)
            val inflater = layoutInflater
            val photoChoice = inflater.inflate(
                R.layout.dialog_file_upload, parent, false
            )
            builder.setView(photoChoice)
            val alertDialog = builder.create()
            val btnNewPhoto = photoChoice.findViewById<Button>(R.id.btnNewPhoto)
            // The camera button is wired only when some app can handle ACTION_IMAGE_CAPTURE;
            // otherwise it is made non-clickable.
            if (GalleryHelper.isIntentAvailable(
                    context,
                    MediaStore.ACTION_IMAGE_CAPTURE
                )
            ) {
                btnNewPhoto.setOnClickListener {
                    alertDialog.dismiss()
                    // From API 33 (TIRAMISU) only CAMERA is checked; older versions also check the
                    // legacy external storage permissions.
                    val permissionsArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        arrayOf(Manifest.permission.CAMERA)
                    } else {
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }
                    val permissions = PermissionHelper(
                        this,
                        permissionsArray,
                        requestPermissionsLauncher
                    )
                    // newImage runs only when checkAll reports every permission as granted. The
                    // launcher passed in handles the result of the permission request.
                    if (permissions.checkAll()) {
                        newImage()
                    }
                }
            } else {
                btnNewPhoto.isClickable = false
            }
            val btnBrowsePhoto = photoChoice.findViewById<Button>(R.id.btnBrowsePhoto)
            btnBrowsePhoto.setOnClickListener {
                alertDialog.dismiss()
                val permissionsArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                val permissions = PermissionHelper(
                    this,
                    permissionsArray,
                    requestPermissionsLauncher
                )
                if (permissions.checkAll()) {
                    mBrowseFile.launch("image/*")
                }
            }
            val btnBrowseFile = photoChoice.findViewById<Button>(R.id.btnBrowseFile)
            btnBrowseFile.setOnClickListener {
                alertDialog.dismiss()
                val permissionsArray = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO
                    )
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                val permissions = PermissionHelper(
                    this,
                    permissionsArray,
                    requestPermissionsLauncher
                )
                if (permissions.checkAll()) {
                    mBrowseFile.launch("*/*")
                }
            }
            val btnFileUploadCancel = photoChoice.findViewById<Button>(R.id.btnCancel)
            btnFileUploadCancel.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
        }
        // Must be bound before makeAttachmentsTable runs, since every picker callback rebuilds
        // this table.
        mTableAttachments = findViewById(R.id.tableAttachments)
    }

    /**
     * Fetches the taggable users and items for this project or task. It sends a GET with
     * section=production plus projectId for a project or referenceId set to the task ID for a
     * task.
     */
    private fun loadLinks() {
        loaderView.visibility = View.VISIBLE
        val endPoint = Uri.Builder()
        endPoint.path("global/comments/add")
        endPoint.appendQueryParameter("section", "production")
        if (mProject != null) {
            endPoint.appendQueryParameter("projectId", mProject!!.projectID)
        }
        if (mTask != null) {
            endPoint.appendQueryParameter("referenceId", mTask!!.taskID)
        }
        NetworkRequestManager.getInstance(this).jsonObjectRequest(
            Request.Method.GET, endPoint.build().toString(),
            null
        ) { result ->
            if (result != null) {
                // Gson maps the "userTags" and "miscTags" keys of the response onto
                // LinkMappingObject.
                val linksObject = Gson().fromJson(
                    result.toString(),
                    LinkMappingObject::class.java
                )
                if (linksObject != null) {
                    val userTags = linksObject.userTags!!
                    for (tag in userTags) {
                        // The "@" or "#" prefix is added before TextFormatting.clearText and
                        // before the tags enter mTags. The suggestion filter and the span matcher
                        // both rely on names that already carry this prefix.
                        tag.linkName = TextFormatting.clearText(
                            "@" + tag.linkName
                        )
                    }
                    val miscTags = linksObject.miscTags!!
                    for (tag in miscTags) {
                        tag.linkName = TextFormatting.clearText(
                            "#" + tag.linkName
                        )
                    }
                    mTags.addAll(linksObject.userTags!!)
                    mTags.addAll(linksObject.miscTags!!)
                } else {
                    val dialog = CustomDialog(
                        this@ProjectCommentsNew, -1, getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            } else {
                val dialog = CustomDialog(
                    this@ProjectCommentsNew, -1, getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            }
            // Runs after both the success and the error branches, so the overlay never stays up
            // after a response.
            loaderView.visibility = View.GONE
        }
    }

    /**
     * Builds the upload folder. A project with ID 42 gives "production/project/42/comments", a
     * task adds "/tasks/<taskID>", and any other type gives an empty suffix. The result is then
     * prefixed with the logged-in user's selected brand and country.
     */
    private fun actionUploadFiles() {
        loaderView.visibility = View.VISIBLE
        val destinationPath: String
        if (mType == "project") {
            destinationPath = "production/project/" + mProject!!.projectID + "/comments"
        } else if (mType == "task") {
            destinationPath = "production/project/" + mTask!!.projectID + "/tasks/" + mTask!!.taskID + "/comments"
        } else {
            destinationPath = ""
        }
        val fileUploader = S3FileUploader(this)
        fileUploader.destinationPath =
            Settings.loginResult!!.user!!.selectedBrand + "/" +
                    Settings.loginResult!!.user!!.selectedCountry + "/" + destinationPath
        fileUploader.setProgressHandler { progress ->
            Log.d("Uploaded complete", ": $progress")
        }
        // The comment is posted only from this completion handler, so the request always follows
        // the upload.
        fileUploader.setCompletionHandler { actionSave() }
        fileUploader.uploadFiles(mAttachments)
    }

    /**
     * Builds the comment request body. Example: mMetaLinks "u:5|t:9|" is sent as "u:5|t:9", and
     * newlines in the text become "<br>".
     */
    private fun actionSave() {
        loaderView.visibility = View.VISIBLE
        val requestBody = JSONObject()
        try {
            requestBody.put("section", "production")
            if (mMetaLinks.length > 1) {
                requestBody.put("meta", mMetaLinks.substring(0, mMetaLinks.length - 1))
            } else {
                requestBody.put("meta", "")
            }
            // For a task, projectId and referenceId both hold the task's project ID, while
            // targetId holds the task ID.
            if (mType == "project") {
                requestBody.put("projectId", mProject!!.projectID)
                requestBody.put("referenceId", mProject!!.projectID)
                requestBody.put("targetId", mProject!!.projectID)
                requestBody.put("targetType", "project")
            } else if (mType == "task") {
                requestBody.put("projectId", mTask!!.projectID)
                requestBody.put("referenceId", mTask!!.projectID)
                requestBody.put("targetId", mTask!!.taskID)
                requestBody.put("targetType", "task")
            }
            requestBody.put("text", mBody[0].replace("\n", "<br>"))
            val attachmentsArray = JSONArray()
            // Each file is sent with id "0", its possibly renamed name, the random hash assigned
            // when it was attached, and its size string.
            for (attachment in mAttachments) {
                val tempMap = JSONObject()
                tempMap.put("id", "0")
                tempMap.put("name", attachment.name)
                tempMap.put("hash", attachment.hash)
                tempMap.put("size", attachment.size)
                attachmentsArray.put(tempMap)
            }
            requestBody.put("files", attachmentsArray)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This POST goes to the same path that loadLinks reads with GET.
        NetworkRequestManager.getInstance(this).jsonObjectRequest(
            Request.Method.POST, "global/comments/add",
            requestBody
        ) { result ->
            if (result != null) {
                val g = Gson()
                try {
                    mResult = g.fromJson(
                        result.toString(),
                        ResultMappingObject::class.java
                    )
                    if (mResult != null) {
                        // success is compared as the string "true". On success the last comment in
                        // payload.comments is handed back as the "result" extra with RESULT_OK.
                        if (mResult!!.success == "true") {
                            val returnIntent = Intent()
                            returnIntent.putExtra(
                                "result",
                                mResult!!.payload!!.comments!![mResult!!.payload!!.comments!!.size - 1]
                            )
                            setResult(Activity.RESULT_OK, returnIntent)
                            finish()
                            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                        } else {
                            val dialog = CustomDialog(
                                this@ProjectCommentsNew, -1,
                                getString(R.string.error),
                                getString(R.string.functional_error)
                            )
                            dialog.setBtnOption1(dialog.simpleDismiss())
                        }
                    } else {
                        val dialog = CustomDialog(
                            this@ProjectCommentsNew, -1, getString(R.string.error),
                            getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            } else {
                val dialog = CustomDialog(
                    this@ProjectCommentsNew, -1, getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            }
            loaderView.visibility = View.GONE
        }
    }

    /**
     * Same unsaved-change check as the cancel button. With nothing entered, it calls the default
     * back handling and finishes with the slide-down animation.
     */
    override fun onBackPressed() {
        hideKeyboard()
        var canClose = ""
        if (mBody[0].trim { it <= ' ' } != "") {
            canClose += getString(R.string.comment_text_edited) + "\n"
        }
        if (mAttachments.isNotEmpty()) {
            canClose += getString(R.string.attachments_added) + "\n"
        }
        if (canClose != "") {
            val dialog = CustomDialog(
                this, 0, getString(R.string.cancel_changes),
                canClose
            )
            dialog.setBtnTitle1(getString(R.string.do_not_save))
            dialog.setBtnOption1(dialog.returnableDismiss(this))
            dialog.setBtnTitle2(getString(R.string.cancel))
            dialog.setBtnOption2(dialog.simpleDismiss())
        } else {
            super.onBackPressed()
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
    }

    /**
     * Shows the first match in the suggestion row, and lets the arrows cycle through the matches
     * while a tap on the text inserts the shown tag. The click listeners are replaced on every
     * call, and each call starts its own current index at 0, so they always act on the latest
     * match list.
     */
    private fun showLinkHints(
        topicLinks: ArrayList<Map<String, Any?>>,
        subString: String, editComment: EditText, lastWord: String
    ) {
        if (topicLinks.isNotEmpty()) {
            mSuggestionRow.visibility = View.VISIBLE
            val textSwitcher = findViewById<TextView>(R.id.textSwitcher)
            val imgNext = findViewById<ImageView>(R.id.imgNext)
            imgNext.setColorFilter(Settings.getThemeColor(this))
            val imgPrevious = findViewById<ImageView>(R.id.imgPrevious)
            imgPrevious.setColorFilter(Settings.getThemeColor(this))
            val resultsCount = topicLinks.size
            var current = 0
            // The caret position is captured now; the insert below uses it even if the caret moves
            // before the tap.
            val tagPosition = editComment.selectionEnd
            val linkType = topicLinks[current]["linkTypeFull"]
            val linkName = topicLinks[current]["linkName"]
            if (linkType != null && linkName != null) {
                // Shows the type in grey bold capitals, then the name with its first
                // case-insensitive match of subString in bold theme colour. Masking with 0xFFFFFF
                // drops alpha, so 0xFF3366CC formats as "#3366CC".
                textSwitcher.text = TextFormatting
                    .fromHtml(
                        "<font color='#808080'><b>" + linkType.toString().uppercase(Locale.getDefault()) + ": </b></font>" +
                                linkName.toString().replaceFirst(
                                    ("(?i)(" + Regex.escape(subString) + ")").toRegex(),
                                    "<font color='" + String.format(
                                        "#%06X",
                                        0xFFFFFF and Settings.getThemeColor(this)
                                    ) +
                                            "'><b>$1</b></font>"
                                )
                    )
            }
            // Wraps forward: with 3 matches, next from index 2 goes back to 0.
            imgNext.setOnClickListener {
                current++
                if (current == resultsCount) {
                    current = 0
                }
                val linkTypeLocal = topicLinks[current]["linkTypeFull"]
                val linkNameLocal = topicLinks[current]["linkName"]
                if (linkTypeLocal != null && linkNameLocal != null) {
                    textSwitcher.text = TextFormatting
                        .fromHtml(
                            "<font color='#808080'><b>" + linkTypeLocal.toString()
                                .uppercase(Locale.getDefault()) + ": </b></font>" + linkNameLocal.toString()
                                .replaceFirst(
                                    ("(?i)(" + Regex.escape(subString) + ")").toRegex(),
                                    "<font color='" + String.format(
                                        "#%06X",
                                        0xFFFFFF and Settings.getThemeColor(this)
                                    ) +
                                            "'><b>$1</b></font>"
                                )
                        )
                }
            }
            // Wraps backward: with 3 matches, previous from index 0 goes to 2.
            imgPrevious.setOnClickListener {
                current--
                if (current == -1) {
                    current = resultsCount - 1
                }
                val linkTypeLocal = topicLinks[current]["linkTypeFull"]
                val linkNameLocal = topicLinks[current]["linkName"]
                if (linkTypeLocal != null && linkNameLocal != null) {
                    textSwitcher.text = TextFormatting
                        .fromHtml(
                            "<font color='#808080'><b>" + linkTypeLocal.toString()
                                .uppercase(Locale.getDefault()) + ": </b></font>" + linkNameLocal.toString()
                                .replaceFirst(
                                    ("(?i)(" + Regex.escape(subString) + ")").toRegex(),
                                    "<font color='" + String.format(
                                        "#%06X",
                                        0xFFFFFF and Settings.getThemeColor(this)
                                    ) +
                                            "'><b>$1</b></font>"
                                )
                        )
                }
            }
            // Deletes exactly lastWord.length characters ending at the captured caret, then
            // inserts the tag name at that spot. Example: "hi @jo" with caret 6 deletes indexes 5,
            // 4 and 3, leaving "hi ", then inserts "@John" at 3. setText fires the text watcher
            // again, so spans and meta are rebuilt.
            textSwitcher.setOnClickListener {
                val tmpString = StringBuilder(editComment.text)
                val start = tagPosition - lastWord.length + 1
                if (start <= tagPosition) {
                    for (i in tagPosition downTo start) {
                        tmpString.deleteCharAt(i - 1)
                    }
                }
                tmpString.insert(
                    tagPosition - lastWord.length,
                    topicLinks[current]["linkName"]
                )
                editComment.setText(tmpString.toString())
                // The caret moves to the end of the whole text, not to the end of the inserted
                // name.
                editComment.setSelection(editComment.text.length)
            }
        } else {
            hideLinkHints()
        }
    }

    private fun hideLinkHints() {
        // INVISIBLE keeps the row's space in the layout, so the screen does not shift when hints
        // appear.
        mSuggestionRow.visibility = View.INVISIBLE
    }

    /**
     * Gson target for the loadLinks response; both lists stay null if their keys are absent.
     */
    private class LinkMappingObject : Serializable {
        var userTags: List<Link>? = null
        var miscTags: List<Link>? = null
    }

    /**
     * Orders tags by name length, longest first; getMeta depends on this order.
     */
    private class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link, o2: Link): Int {
            return o2.linkName.length - o1.linkName.length
        }
    }

    /**
     * Gson target for the save response; success stays "" when the key is missing.
     */
    private class ResultMappingObject : Serializable {
        var success = ""
        var payload: Payload? = null

        class Payload : Serializable {
            var comments: List<TopicComment>? = null
        }
    }

    /**
     * Records each tag found in the text once, checking longer names first. Each match is replaced
     * by a space, so a shorter name inside it is not counted again. Example: with "#Plan B" and
     * "#Plan", the text "see #Plan B" yields only the "#Plan B" entry. Unlike the span marking, no
     * link types are skipped here.
     */
    private fun getMeta(string: String) {
        val sortedTags = ArrayList(mTags)
        sortedTags.sortWith(CustomComparator())
        mMetaLinks = ""
        var remaining = string
        for (i in sortedTags.indices) {
            if (remaining.contains(sortedTags[i].linkName)) {
                remaining = remaining.replace(sortedTags[i].linkName, " ")
                mMetaLinks += sortedTags[i].linkType + ":" + sortedTags[i].linkID + "|"
            }
        }
    }

    /**
     * Clearing focus also fires mEditBody's focus listener, which commits the text to mBody[0].
     * With no focused view, nothing happens.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Appends one row per attachment without clearing the table, so every caller empties
     * mTableAttachments first to avoid duplicate rows.
     */
    private fun makeAttachmentsTable() {
        for (i in 0 until mAttachments.size) {
            val view = View.inflate(this, R.layout.cell_universal_attachment, null)
            val document = mAttachments[i]
            view.findViewById<SwipeLayout>(R.id.swipeLayout).setShowMode(SwipeLayout.ShowMode.LayDown)
            val imgAttachment = view.findViewById<ImageView>(R.id.imgAttachment)
            view.findViewById<LoadingWheel>(R.id.spinner).visibility = View.INVISIBLE
            CustomFileHandler.setFileImageFromUri(
                this, document,
                imgAttachment
            )
            imgAttachment.setOnClickListener {
                CustomFileHandler.openFileFromUri(document, this)
            }
            // The title field shows the name with the extension text removed.
            val editTitle = view.findViewById<EditText>(R.id.editTitle)
            editTitle.setText(
                document.name.replace(
                    document.extension,
                    ""
                )
            )
            editTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                    // The edited title keeps the attachment's extension
                    document.name = s.toString() + document.extension
                }
            })
            // Reports plain-text input and handles no key events itself; every handler returns
            // false.
            editTitle.keyListener = object : KeyListener {
                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_TEXT
                }

                override fun onKeyDown(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean {
                    return false
                }

                override fun onKeyUp(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean {
                    return false
                }

                override fun onKeyOther(view: View, text: Editable, event: KeyEvent): Boolean {
                    return false
                }

                override fun clearMetaKeyState(view: View, content: Editable, states: Int) {
                }
            }
            val btnDelete = view.findViewById<ImageView>(R.id.btnDelete)
            // The row index is captured for deletion. This stays valid because each deletion
            // rebuilds the whole table from the updated list.
            val finalI = i
            btnDelete.setOnClickListener {
                val dialog = CustomDialog(
                    this, 0, getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) +
                            " \"" + document.name + "\"?" + "\n"
                )
                dialog.setBtnTitle1(getString(R.string.yes))
                dialog.setBtnOption1 {
                    // After removing the item, the table is cleared and redrawn so the remaining
                    // rows get indexes that match their new list positions.
                    mAttachments.removeAt(finalI)
                    dialog.dismissDialog()
                    mTableAttachments.removeAllViews()
                    makeAttachmentsTable()
                }
                dialog.setBtnTitle2(getString(R.string.no))
                dialog.setBtnOption2(dialog.simpleDismiss())
            }
            view.tag = i
            mTableAttachments.addView(view)
        }
    }

    /**
     * Path of the file the camera is writing to; it is set before the launch and cleared after use
     * or when file creation fails.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * Creates an empty image file and passes its content Uri to the TakePicture launcher. The
     * FileProvider authority must match the provider declared for this package.
     */
    fun newImage() {
        val photoFile: File?
        try {
            photoFile = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = photoFile.absolutePath
            val photoURI = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".regulator.provider", photoFile
            )
            mGetContent.launch(photoURI)
        } catch (ex: IOException) {
            mCurrentPhotoPath = null
            ex.printStackTrace()
        }
    }

    // Request multiple permissions
    var requestPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        if (permissions.containsValue(false)) {
            for (permission in permissions.entries) {
                val key = permission.key
                System.out.println("$key/${permission.value}")
                if (!permission.value && !shouldShowRequestPermissionRationale(key)) {
                    val additional = getString(R.string.permissions_denied_permanently) + " :$key"
                    val dialog = CustomDialog(
                        this, 0,
                        getString(R.string.permissions_required), additional
                    )
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1 {
                        dialog.dismissDialog()
                        val intent = Intent()
                        // This literal is the platform's application-details settings action; the
                        // Settings name imported in this file refers to the app's own class.
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts(
                            "package",
                            packageName, null
                        )
                        startActivity(intent)
                    }
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                    break
                }
            }
        }
    }

    /**
     * Assigned in the init block below, which runs during construction, before onCreate.
     */
    private lateinit var mBrowseFile: ActivityResultLauncher<String>
    /**
     * On a successful capture, turns the file at mCurrentPhotoPath into a local Document, appends
     * it and redraws the table.
     */
    var mGetContent: ActivityResultLauncher<Uri> =
        registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { result ->
            if (result != null) {
                if (result && mCurrentPhotoPath != null) {
                    val image = File(mCurrentPhotoPath!!)
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = image.path
                    tmpAttachment!!.path = image.path
                    tmpAttachment!!.name = image.name
                    tmpAttachment!!.extension = Validator.extension(
                        tmpAttachment!!.name
                    )
                    tmpAttachment!!.originalName = image.name
                    tmpAttachment!!.size = image.length().toString()
                    val rn = Random()
                    // The hash is 32 random characters followed by a five-digit number, because
                    // nextInt(90000) + 10000 falls in the range 10000 to 99999.
                    tmpAttachment!!.hash = Formatter.randomString(32) + (rn.nextInt(90000) + 10000)
                    mAttachments.add(tmpAttachment!!)
                    mTableAttachments.removeAllViews()
                    makeAttachmentsTable()
                    mCurrentPhotoPath = null
                }
            }
        }

    init {
        // GetContent returns null when the user cancels, and then nothing is added.
        mBrowseFile = registerForActivityResult<String, Uri>(
            ActivityResultContracts.GetContent()
        ) { uri: Uri? ->
            if (uri != null) {
                val path = FileHelper.getPath(this@ProjectCommentsNew, uri)
                if (FileHelper.isLocal(path)) {
                    // The path is local, so the file is used in place
                    val file = File(path.toString())
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file.path
                    tmpAttachment!!.path = file.path
                    tmpAttachment!!.name = file.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    tmpAttachment!!.size = file.length().toString()
                    val rn = Random()
                    tmpAttachment!!.hash =
                        Formatter.randomString(32) + (rn.nextInt(90000) + 10000)
                    mAttachments.add(tmpAttachment!!)
                    mTableAttachments.removeAllViews()
                    makeAttachmentsTable()
                } else {
                    // Non-local content is first copied into external storage through FileHelper;
                    // any failure is only logged and no attachment is added.
                    try {
                        val file: File? =
                            FileHelper.saveFileIntoExternalStorageByUri(this@ProjectCommentsNew, uri)
                        tmpAttachment = Document()
                        tmpAttachment!!.aws = false
                        tmpAttachment!!.thumb = file!!.path
                        tmpAttachment!!.path = file.path
                        tmpAttachment!!.name = file.name
                        tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                        tmpAttachment!!.size = file.length().toString()
                        val rn = Random()
                        tmpAttachment!!.hash =
                            Formatter.randomString(32) + (rn.nextInt(90000) + 10000)
                        mAttachments.add(tmpAttachment!!)
                        mTableAttachments.removeAllViews()
                        makeAttachmentsTable()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
