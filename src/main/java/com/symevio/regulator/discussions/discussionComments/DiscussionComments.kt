/*
 * Shows one discussion topic with its comments and replies in a RecyclerView, and lets the user
 * draft a new comment, attach files to it and post it. onCreate reads the topic id, sets up the
 * action bar, the sort options and the upload dialog, and then calls loadData. loadData fetches
 * the topic and its tags, and then loadCommentData fetches the first comment page. processData
 * flattens the topic, a message row and the comments into mCommentItems, a list of HashMaps whose
 * "type" key picks the row layout in DataAdapter. Scrolling near the end calls loadMore for later
 * pages, and toggleGroup inserts or removes reply rows in place below their comment. The draft
 * lives in shared fields (mBody, mAttachments, mMetaLinks) that several sources write, and posting
 * runs actionUploadFiles, then actionSave, then refresh.
 */
package com.symevio.regulator.discussions.discussionComments

import android.Manifest
import android.app.Activity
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
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.method.NumberKeyListener
import android.text.util.Linkify
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
import com.android.volley.Request
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.symevio.regulator.R
import com.symevio.regulator.discussions.EditDiscussion
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated
import com.symevio.regulator.extra.globalClasses.CustomDateFormat
import com.symevio.regulator.extra.globalClasses.CustomDateFormatter
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.CellHolders
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.Result
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.other.FileShare
import com.symevio.regulator.other.FullCommentInput
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Every ActivityResult launcher below is registered in a property initializer. That means it is
 * registered during construction, before onCreate, which is in time for the androidx rule that
 * registration must happen before the activity is started.
 */
class DiscussionComments : FragmentActivity() {
    /**
     * Set to the activity itself in onCreate. It is lateinit, so any read before onCreate throws
     * instead of returning null.
     */
    internal lateinit var mContext: Context

    /**
     * newImage sets this to the absolute path of the file the camera is asked to write.
     * cameraResultLauncher reads it to build the attachment and then sets it back to null. Null
     * means no capture is pending.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * Built by getMeta as one "linkType:linkID|" entry per link name found in the draft. Two found
     * links give "A:1|B:2|", and actionSave drops the trailing pipe before sending. The
     * full-screen input can also replace it through its result.
     */
    internal var mMetaLinks: String? = null
    /**
     * Filled by loadedLinks with user tags (names prefixed "@") and misc tags (names prefixed
     * "#"). LinkSpan reads it to make tags clickable, getMeta reads it to build mMetaLinks, and
     * FullCommentInput receives it. LinkSpan sorts this list in place.
     */
    internal var mLinks: MutableList<Link> = ArrayList<Link>()

    /**
     * Replaced by a new DataAdapter on every loadCommentData response. It is null until the first
     * comment page arrives, and the result launchers and callbacks that use it with !! rely on
     * that page having arrived.
     */
    private var mAdapter: DataAdapter? = null
    /**
     * True while the progress placeholder row (an entry with no "type") sits at the end of
     * mCommentItems. loadMore adds the row only when this is false and removes it only when this
     * is true.
     */
    private var loader: Boolean = false
    /**
     * Set by getCommentStartIndex from the first "comment" or "message" row it meets. After a page
     * loads, a true value makes loadMore append a "message" row if the list has none yet.
     */
    private var noComments: Boolean = false

    /**
     * Read from the "topicId" extra. It goes into every request path and query, into the S3 upload
     * folder and into the action bar title. It stays null when the intent has no extras.
     */
    private var mTopicId: String? = null
    /**
     * Taken from the load response in loadCommentData. Its comments list grows with every page
     * that loadMore appends, and loadMore uses the createdAt of the last comment in that list as
     * its paging cursor.
     */
    private var mTopic: DiscussionTopic? = null
    /**
     * Set to true in loadData when the topic author's userID equals the logged-in user's, and
     * never set back to false in this class. It gates the solution action icon and, together with
     * access checks, the topic edit menu.
     */
    private var mCanEdit: Boolean = false
    /**
     * Holds the id of the comment to mark as solution. Each "Set as solution" confirmation sets it
     * right before calling setSolution, which reads it into the request.
     */
    private var mCommentID = ""
    private var customActionBar: CustomActionBarUpdated? = null
    private var loaderView: RelativeLayout? = null
    private var statusBar: ProgressBar? = null
    /**
     * Documents picked with the share toggle in any comment's attachment list. The list is passed
     * whole to FileShare, and it is cleared when FileShare returns OK or when refresh runs.
     */
    private val shareAttachments = arrayListOf<Document>()
    /**
     * The flat row model for DataAdapter. Each entry holds a "type" of "main", "message",
     * "comment" or "comment_reply", plus the object for that row under "topic", "comment" or
     * "reply". An entry without a type is the progress footer. processData always puts the "main"
     * row at index 0.
     */
    private var mCommentItems: ArrayList<HashMap<String, Any?>>? = null
    /**
     * Id of the comment the server pins on top. It is recorded only when the topic's
     * firstCommentOnTop is "1", so that the same comment is not listed a second time among the
     * ordinary comments.
     */
    private var mFirstCommentId: String? = null
    /**
     * Defaults to "0" and can be replaced by the "categoryTypeId" extra. It is built into the
     * access key "BR.discussions.<id>" for the topic menu and passed to EditDiscussion as
     * "group_id".
     */
    private var mCategoryTypeId = "0"

    /**
     * Points at the attachment table inside the main row's view holder. It is reassigned each time
     * that row is bound, and makeAttachmentsTable fills it with one row per draft attachment.
     */
    private var mTableAttachments: TableLayout? = null
    /**
     * A one-slot array that holds the draft comment text. Four sources write it: the editor's
     * watcher and focus listener, the full-screen input result, and actionSave after a successful
     * post. onCreate starts it as "", so later !! reads do not throw.
     */
    private val mBody = arrayOfNulls<String>(1)
    /**
     * Used as the parent when the loading dialog and the file-upload dialog layouts are inflated,
     * so their layout params resolve against it.
     */
    private var parent: LinearLayout? = null

    /**
     * Adapter position of the row to remove once a comment delete succeeds. The delete
     * confirmation reads it from holder.layoutPosition at tap time.
     */
    private var mDelete: Int = 0
    /**
     * Id sent by deleteComment or deleteTopic. The two delete flows share this one field and set
     * it right before their calls.
     */
    private var mDeleteID: String? = null
    /**
     * Comes from the topic load as text. After a successful unSubscribe it becomes "true" or
     * "false". The topic menu shows "Subscribe" only for "0" or "false" and shows "Unsubscribe"
     * for any other value, including null.
     */
    private var inUnsubscribes: String? = null
    /**
     * The upload progress dialog that createFileUploadDialog builds once in onCreate.
     * actionUploadFiles shows it and the upload completion handler dismisses it.
     */
    private var mDialog: Dialog? = null
    private var mRecyclerView: RecyclerView? = null

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    /**
     * The table row that holds the link hint text and its arrows. onCreate hides it and
     * showLinkHints shows it when there are matches.
     */
    private var mSuggestionRow: TableRow? = null
    /**
     * The share bar. It is visible only while shareAttachments holds at least one document, and
     * the share toggle, the share result and refresh all update it.
     */
    private var fileShare: FrameLayout? = null
    private var fileShareCount: TextView? = null
    /**
     * The current comment order, whose value ("asc" or "desc") is sent as the "order" query
     * parameter on every comment page. It must be set before loadCommentData or loadMore run,
     * which is why onCreate calls addSortFilterList before loadData.
     */
    private var mSortFilter: FilterGroup? = null
    /**
     * The two sort options in fixed order: index 0 is oldest first and index 1 is latest first.
     * The sort menu entry always offers the option that is not current.
     */
    private var mSortFilters: MutableList<FilterGroup>? = null

    /**
     * The draft attachments in display order. The three pickers add to it, the delete button in
     * the table removes from it, the full-screen result replaces it, and actionSave clears it
     * after a successful post.
     */
    private var mAttachments: MutableList<Document>? = ArrayList<Document>()

    /**
     * Parsed topic load response. loadCommentData later reads its topic into mTopic.
     */
    private var mTopicMain: TopicMappingObject? = null
    /**
     * The most recent parsed comment response. loadMore overwrites it with each page, and
     * processData reads its pinned first comment.
     */
    private var mTopicCommentMain: TopicCommentMappingObject? = null

    private var mSideMenu: SideMenu? = null
    /**
     * Obtained in a property initializer with this activity as its argument, so it exists before
     * onCreate.
     */
    private val requestManager: NetworkRequestManager = NetworkRequestManager.getInstance(this)

    /**
     * Public so that the adapter can hand it to PermissionHelper. When any permission in the
     * result was denied, the loop skips the granted entries and stops at the first denied one. If
     * the system says no rationale should be shown for it, a dialog offers to open the app's
     * settings. At most one dialog appears per result.
     */
    var requestPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.containsValue(false)) {
            for ((key, value) in permissions) {
                println("$key/$value")
                // A granted permission is skipped. The first denied permission reaches the break
                // below whether or not a dialog is shown.
                if (value) continue
                // shouldShowRequestPermissionRationale returns false after the user has chosen not
                // to be asked again. Only that case gets the settings dialog. When it returns
                // true, the loop just stops.
                if (!shouldShowRequestPermissionRationale(key)) {
                    val message: String = getString(R.string.permissions_denied_permanently) + " :" + key
                    val dialog =
                        CustomDialog(
                            this,
                            0,
                            getString(R.string.permissions_required),
                            message
                        )
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1 { v: View? ->
                        dialog.dismissDialog()
                        val i = Intent()
                        // This action, with a "package:<name>" data Uri, opens the system page for
                        // this app's details, where permissions can be granted by hand.
                        i.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        i.data = Uri.fromParts("package", packageName, null)
                        startActivity(i)
                    }
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }
                // Reached for the first denied permission, so the other denied permissions get no
                // dialog of their own.
                break
            }
        }
    }
    /**
     * Used for new comments, edits, replies and quotes in EditDiscussionComment. Only an OK result
     * reloads the screen, and a cancel leaves the current rows as they are.
     */
    private val commentEditResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                refresh()
            }
        }
    /**
     * On OK, the selection is cleared and the share bar hidden. notifyDataSetChanged rebinds every
     * row, so the share icons in the attachment lists, whose tint depends on shareAttachments, go
     * back to unselected.
     */
    private val shareActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                shareAttachments.clear()
                fileShare!!.visibility = View.GONE
                mAdapter!!.notifyDataSetChanged()
            }
        }
    /**
     * Both branches reload the screen after EditDiscussion closes. OK reattaches the load-more
     * listener on the current adapter and calls loadData directly, while any other result goes
     * through refresh, which also clears the share selection.
     */
    private val discussionEditResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                this.mAdapter!!.setOnLoadMoreListener(this@DiscussionComments::loadMore)
                loadData()
            } else {
                refresh()
            }
        }
    /**
     * FullCommentInput returns the draft text, attachments and meta links, plus a "save" flag.
     * Without the flag the draft is only copied back and the main row rebound, so the editor shows
     * the returned text. With the flag, the same checks as the inline save button run and then the
     * upload starts.
     */
    private val fullCommentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A result with no data Intent leaves the draft untouched.
                val intent = result.data ?: return@registerForActivityResult
                val extras = intent.extras
                // With no extras there is nothing to copy back, so only the main row is rebound.
                if (extras == null) {
                    mAdapter!!.notifyItemChanged(0)
                    return@registerForActivityResult
                }
                mBody[0] = extras.getString("text")
                // The returned list replaces the draft list object. Later attachment changes
                // therefore act on the list that came back from FullCommentInput.
                mAttachments = extras.getSerializable("documents") as MutableList<Document>?
                mMetaLinks = extras.getString("metalinks")
                val errMsg = StringBuilder()
                if (extras.getBoolean("save")) {
                    // Hiding the keyboard clears focus. When the main editor held the focus, its
                    // focus listener writes the editor's text into mBody.
                    hideKeyboard()
                    mAdapter!!.notifyItemChanged(0)
                    // The check treats every character at or below a space as blank, so a draft of
                    // only spaces or newlines counts as empty.
                    if (mBody[0]!!.trim { it <= ' ' } == "") {
                        errMsg.append(getString(R.string.comment_text)).append("\n")
                    }
                    for (document in mAttachments!!) {
                        // Every occurrence of the extension text is removed from the name. A name
                        // that is empty or blank once that is done counts as unnamed. A single
                        // error line is added however many attachments are unnamed.
                        val name = document.name.replace(document.extension, "")
                        if (name.trim { it <= ' ' } == "") {
                            errMsg.append(getString(R.string.no_attachment_name)).append("\n")
                            break
                        }
                    }

                    // All missing-field messages appear together in one dialog, and nothing is
                    // uploaded or saved.
                    if (errMsg.toString() != "") {
                        val dialog = CustomDialog(
                            mContext,
                            -1,
                            getString(R.string.fields_required),
                            errMsg.toString()
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                        return@registerForActivityResult

                    }

                    // Valid input goes on to the upload, which calls actionSave once the files are
                    // done, or calls it directly when there are none.
                    actionUploadFiles()
                } else {
                    mAdapter!!.notifyItemChanged(0)
                }
            }
        }

    private var mBrowseFile =
        registerForActivityResult(ActivityResultContracts.GetContent()) { result ->
            if (result != null) {
                val selectedUri = result
                val path = FileHelper.getPath(this, selectedUri)
                // A local path is used as it stands. Otherwise the Uri goes through FileHelper,
                // and any exception there drops the selection with an error dialog.
                if (FileHelper.isLocal(path)) {
                    val originalFile = File(path.toString())
                    // Builds a local, not-yet-uploaded Document. Thumb and path both point at the
                    // picked file, the name gets a lower-case extension, and size is the byte
                    // length as text.
                    val tempDocument = Document()
                    tempDocument.aws = false
                    tempDocument.thumb = originalFile.path
                    tempDocument.path = originalFile.path
                    val name = FileHelper.changeFileExtensionToLowerCase(originalFile.name)
                    tempDocument.name = name
                    tempDocument.extension = Validator.extension(name)
                    tempDocument.size = originalFile.length().toString()
                    val r = Random()
                    // nextInt(90000) returns 0 to 89999, and adding 10000 gives 10000 to 99999.
                    // The hash is therefore 32 random characters followed by exactly five digits,
                    // for example a draw of 0 gives a suffix of 10000. actionSave sends it with
                    // each file.
                    tempDocument.hash =
                        Formatter.randomString(32) + (r.nextInt(90000) + 10000)
                    mAttachments!!.add(tempDocument)

                    // The table is rebuilt from scratch and not appended to. Each row's tag and
                    // the index captured by its delete button then match the list again.
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                } else {
                    try {
                        // A Uri without a usable local path is copied into a file first, and the
                        // Document then describes that copy.
                        val file = FileHelper.saveFileIntoExternalStorageByUri(
                            this,
                            selectedUri
                        )
                        val tempDocument = Document()
                        tempDocument.aws = false
                        tempDocument.thumb = file?.path
                        tempDocument.path = file?.path
                        tempDocument.name = file?.name
                        // A null file throws at this !!. The throw is caught below, and the user
                        // sees the generic error dialog instead of a new attachment.
                        tempDocument.extension = Validator.extension(file!!.name)
                        tempDocument.size = file.length().toString()
                        val r = Random()
                        tempDocument.hash =
                            Formatter.randomString(32) + (r.nextInt(90000) + 10000)
                        mAttachments!!.add(tempDocument)

                        mTableAttachments!!.removeAllViews()
                        makeAttachmentsTable()
                    } catch (e: Exception) {
                        // Any failure while copying or reading the file drops this selection. The
                        // existing attachments stay as they were.
                        e.printStackTrace()
                        val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    }
                }
            }
        }

    /**
     * TakePicture writes the photo to the Uri that newImage passed in. Success adds that file as a
     * draft attachment. On failure the path is kept, and the next newImage call overwrites it.
     */
    private val cameraResultLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess == true && mCurrentPhotoPath != null) {
                // The file at mCurrentPhotoPath is the one the camera app just wrote, so its
                // current length is the size of the photo.
                val original = File(mCurrentPhotoPath!!)
                val tempDocument = Document()
                tempDocument.aws = false
                tempDocument.thumb = original.path
                tempDocument.path = original.path
                tempDocument.name = original.name
                tempDocument.extension = Validator.extension(original.name)
                tempDocument.size = original.length().toString()
                val r = Random()
                tempDocument.hash =
                    Formatter.randomString(32) + (r.nextInt(90000) + 10000)
                mAttachments!!.add(tempDocument)
                mTableAttachments!!.removeAllViews()
                makeAttachmentsTable()

                // Clearing the path stops a later result from adding the same photo a second time.
                mCurrentPhotoPath = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        Log.d("LOG", "DEBUG DISCUSSION COMMENTS RUN")

        super.onCreate(savedInstanceState)

        // Every findViewById call below depends on this layout, so it must come first.
        setContentView(R.layout.activity_topic_comments)

        val mActivity = this
        // mContext is set here, before anything that builds dialogs or reads mContext runs.
        mContext = this

        SideMenu(mContext)

        parent = findViewById(R.id.linearLayout)
        loaderView = findViewById(R.id.loaderView)

        val bundle = intent.extras

        if (bundle != null) {
            // A missing key leaves mTopicId null, and the "#" title and the request paths then
            // contain the text "null".
            mTopicId = bundle.getString("topicId")

            if (bundle.containsKey("categoryTypeId")) {
                // A null string under the key keeps the default "0".
                mCategoryTypeId = bundle.getString("categoryTypeId") ?: mCategoryTypeId
            }
        }

        mSideMenu = SideMenu(this)
        // The view ids map the layout's header buttons to the actions set below.
        customActionBar = CustomActionBarUpdated(
            this, R.id.frameHeader, 2,
            R.id.btnCancel, R.id.btnMenu, R.id.btnBack,
            R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra, R.id.btnExtra2
        )
        // The title is "#" followed by the topic id, for example "#42".
        customActionBar!!.setValues("#" + mTopicId, "", "")
        customActionBar!!.setMenuAction {
            hideKeyboard()
            mSideMenu!!.showSlidingMenu()
        }
        // The header back button returns OK with an empty Intent. The system back key goes through
        // onBackPressed, which also returns the topic.
        customActionBar!!.setBackAction {
            hideKeyboard()
            mActivity.setResult(RESULT_OK, Intent())
            mActivity.finish()
        }
        // Opens EditDiscussionComment in "new" mode with the topic held in row 0. Before the first
        // comment page has been processed, mCommentItems is null or empty and the button does
        // nothing.
        customActionBar!!.setExtraAction {

            if (mCommentItems != null && mCommentItems!!.size > 0) {
                val newComment = Intent(mContext, EditDiscussionComment::class.java)
                newComment.putExtra("actionType", "new")
                val topic = mCommentItems!![0]["topic"] as DiscussionTopic?
                newComment.putExtra("topic", topic)
                commentEditResultLauncher.launch(newComment)
                overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            }
        }

        mSuggestionRow = findViewById(R.id.rowSuggestions)

        // Needs mSuggestionRow, so it has to follow the findViewById call above.
        hideLinkHints()

        // The draft starts empty, so the later !! reads of mBody[0] have a string to work with.
        mBody[0] = ""

        mRecyclerView = findViewById(R.id.recyclerView)

        if (mRecyclerView != null) {
            mRecyclerView!!.setHasFixedSize(true)
        }
        if (mRecyclerView != null) {
            mRecyclerView!!.setLayoutManager(LinearLayoutManager(this))
        }

        mSwipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        if (mSwipeRefreshLayout != null) {
            // A pull gesture goes through refresh, which reloads and also stops the pull spinner.
            mSwipeRefreshLayout!!.setOnRefreshListener(OnRefreshListener { refresh() })
        }

        val txtNothingFound = findViewById<TextView>(R.id.txtNothingFound)
        txtNothingFound.setVisibility(View.GONE)

        val imgShare = findViewById<ImageView>(R.id.imgShare)

        // The share icon gets the theme color at full opacity.
        imgShare.setColorFilter(Settings.getThemeColor(this))
        imgShare.setImageAlpha(255)

        fileShare = findViewById(R.id.fileShare)

        if (fileShare != null) {
            // The share bar stays hidden until a file is selected for sharing.
            fileShare!!.setVisibility(View.GONE)
        }

        fileShareCount = findViewById(R.id.fileShareCount)

        val btnShare = findViewById<Button>(R.id.btnShare)

        btnShare.setOnClickListener {
            // Multiple shares
            val mIntent = Intent(mContext, FileShare::class.java)
            // The whole current selection is sent, and shareActivityResultLauncher clears it if
            // FileShare returns OK.
            mIntent.putExtra("documents", shareAttachments)
            shareActivityResultLauncher.launch(mIntent)
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
        }

        // addSortFilterList sets mSortFilter, and loadCommentData reads mSortFilter!!.value, so
        // this call must come before loadData.
        addSortFilterList()

        loadData()

        // Builds mDialog and statusBar, which actionUploadFiles and its progress handler use with
        // !!.
        createFileUploadDialog()
    }

    /**
     * Shows the full-screen loader and POSTs to "discussions/load/<topicId>". The response is
     * parsed into TopicMappingObject. A failed parse shows an error, and a missing topic shows the
     * deleted message. Otherwise the tag links and subscription state are stored and the comment
     * request is chained. The loader stays up until loadCommentData's response hides it.
     */
    private fun loadData() {

        val loadingLayout = loaderView!!
        loadingLayout.setVisibility(View.VISIBLE)
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "discussions/load/" + mTopicId,
            null
        ) { response: JSONObject? ->

            // Parse Topic
            val gson = Gson()

            // A null response object turns into the text "null" here, which Gson parses to null,
            // so it takes the error branch below.
            mTopicMain = gson.fromJson(
                response.toString(),
                TopicMappingObject::class.java
            )

            // Both early returns hide the loader, because loadCommentData, which would normally
            // hide it, is never called.
            if (mTopicMain == null) {
                val dialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.setVisibility(View.GONE)
                return@jsonObjectRequest
            } else if (mTopicMain!!.topic == null) {
                val dialog = CustomDialog(
                    mContext,
                    -2,
                    "",
                    getString(R.string.topic_has_been_deleted)
                )
                dialog.setBtnOption1(dialog.returnableDismiss(mContext))
                loaderView!!.setVisibility(View.GONE)
                return@jsonObjectRequest
            }

            // The links are stored before the comments load, so LinkSpan has them when the rows
            // are first bound.
            loadedLinks(mTopicMain!!)

            // The comment request is sent only after the topic exists. Its handler reads
            // mTopicMain!!.topic.
            loadCommentData()

            inUnsubscribes = mTopicMain!!.inUnsubscribes

            // Only the topic's own author gains mCanEdit. A failed or deleted-topic load leaves
            // the earlier value in place.
            if (mTopicMain!!.topic!!.authorID == Settings.getUser().userID) {
                mCanEdit = true
            }
        }
    }

    /**
     * Sends a GET for the first comment page, sorted by mSortFilter. The handler hides the loader,
     * copies the comments into mTopic, builds the row list, creates a new adapter, turns on paging
     * when more pages exist, and scrolls to a comment or reply named by the launching Intent.
     */
    private fun loadCommentData() {

        // Uri.Builder writes the query in the order appended. With topic 42 and the default sort,
        // the path is
        // "global/comments?appComments=1&lastCommentDate=&order=desc&readOnlyMode=1&referenceId=42&section=discussions&targetId=42".
        val builder = Uri.Builder()

        builder.path("global/comments")
        builder.appendQueryParameter("appComments", "1")
        // An empty cursor asks for the first page. loadMore sends the createdAt of the last held
        // comment instead.
        builder.appendQueryParameter("lastCommentDate", "")
        builder.appendQueryParameter("order", mSortFilter!!.value)
        builder.appendQueryParameter("readOnlyMode", "1")
        builder.appendQueryParameter("referenceId", mTopicId)
        builder.appendQueryParameter("section", "discussions")
        builder.appendQueryParameter("targetId", mTopicId)

        requestManager.jsonObjectRequest(
            Request.Method.GET,
            builder.build().toString(), null
        ) { response: JSONObject? ->

            // Parse Comments
            val gson = Gson()

            mTopicCommentMain = gson.fromJson(
                response.toString(),
                TopicCommentMappingObject::class.java
            )

            loaderView!!.setVisibility(View.GONE)

            // mTopic is replaced by a new object on every load. loadMore compares topic references
            // to drop page responses that belong to an earlier load.
            mTopic = mTopicMain!!.topic

            // The first page arrives inside payload.target.comments, unlike later pages, which
            // loadMore reads from payload.comments.
            mTopic!!.comments = mTopicCommentMain?.payload!!.target!!.comments

            // A pinned comment id is recorded only when the topic asks for the first comment on
            // top. Otherwise mFirstCommentId keeps its previous value.
            if (mTopic!!.firstCommentOnTop == "1") {
                if (mTopicCommentMain?.payload!!.firstComment != null) {
                    mFirstCommentId = mTopicCommentMain?.payload!!.firstComment!!.commentID
                }
            }

            // The row list must be complete before the adapter is created, because the adapter
            // reads mCommentItems for its count.
            processData()

            // The new adapter's constructor adds its scroll listener to this RecyclerView.
            mAdapter = DataAdapter(mRecyclerView!!)
            mRecyclerView!!.setAdapter(mAdapter)

            // load more if needed
            if (mTopicCommentMain?.hasMore == "true") {
                // Paging is enabled only when hasMore is exactly "true". Otherwise the scroll
                // listener finds no listener and loadMore is never called.
                mAdapter!!.setOnLoadMoreListener(OnLoadMoreListener { loadMore() })
            }


            val extras = intent.getExtras()

            // Scrolls to the first "comment" row whose commentID equals the "commentID" extra.
            if (extras != null && extras.getString("moveTo") != null && extras.getString("moveTo") == "discussionComment") {

                for (x in mCommentItems!!.indices) {

                    var mItem = mCommentItems!![x]
                    val type = mItem["type"] as String?
                    mItem = mCommentItems!![x]
                    val mSectionTopicComment = mItem["comment"] as TopicComment?

                    if (type != null && type == "comment" && mSectionTopicComment != null &&
                        mSectionTopicComment.commentID == extras.getString("commentID")) {

                        mRecyclerView!!.scrollToPosition(x)
                        break
                    }
                }
            }

            // Opens the replies of every comment that holds a reply with the given commentIndex.
            // The view then scrolls to that reply's row.
            if (extras != null && extras.getString("moveTo") != null && extras.getString("moveTo") == "discussionCommentReply") {

                for (x in mCommentItems!!.indices) {
                    var mItem = mCommentItems!![x]
                    val type = mItem["type"] as String?
                    mItem = mCommentItems!![x]
                    val mSectionTopicComment = mItem["comment"] as TopicComment?

                    if (type != null && type == "comment" && mSectionTopicComment != null &&
                        mSectionTopicComment.replies != null) {

                        // y runs from 1 to size, so replies[y-1] is the reply and x+y is the row
                        // it occupies once its comment's replies are inserted right after row x. A
                        // match at y=2 under a comment at row 3 scrolls to row 5.
                        for (y in 1..mSectionTopicComment.replies!!.size) {

                            if (mSectionTopicComment.replies!![y-1].commentIndex == extras.getString("commentIndex")) {

                                // toggleGroup reads expanded before the next line flips it. A
                                // collapsed comment therefore has its replies inserted and is then
                                // marked expanded.
                                mAdapter!!.toggleGroup(mSectionTopicComment, x)
                                mSectionTopicComment.expanded = !mSectionTopicComment.expanded
                                mRecyclerView!!.scrollToPosition(x + y)
                            }
                        }
                    }
                }
            }

            // A commentIndex that contains "." is looked up among the replies, and any other value
            // among the top-level comments.
            if (extras != null && extras.getString("moveTo") != null && extras.getString("moveTo") == "discussionMention") {

                val commentIndex = extras.getString("commentIndex")

                if (commentIndex != null && commentIndex.contains(".")) {

                    for (x in mCommentItems!!.indices) {
                        var mItem = mCommentItems!![x]
                        val type = mItem["type"] as String?
                        mItem = mCommentItems!![x]
                        val mSectionTopicComment = mItem["comment"] as TopicComment?

                        if (type != null && type == "comment" && mSectionTopicComment != null &&
                            mSectionTopicComment.replies != null) {

                            for (y in 1..mSectionTopicComment.replies!!.size) {

                                if (mSectionTopicComment.replies!![y-1].commentIndex == commentIndex) {

                                    mAdapter!!.toggleGroup(mSectionTopicComment, x)
                                    mSectionTopicComment.expanded = !mSectionTopicComment.expanded
                                    mRecyclerView!!.scrollToPosition(x + y)
                                }

                            }
                        }
                    }
                } else {
                    // Without a "." the index is matched against top-level comments, and the first
                    // hit is scrolled to.
                    for (x in mCommentItems!!.indices) {
                        var mItem = mCommentItems!![x]
                        val type = mItem["type"] as String?
                        mItem = mCommentItems!![x]
                        val mSectionTopicComment = mItem["comment"] as TopicComment?

                        if (type != null && type == "comment" && mSectionTopicComment != null &&
                            mSectionTopicComment.commentIndex == commentIndex) {

                            mRecyclerView!!.scrollToPosition(x)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the next page of comments after the last one held. It shows a progress row while
     * waiting, appends the new comments to mTopic and to the row list, marks any comment named by
     * the launching Intent, and adds a "message" row when the list still has no comments.
     */
    private fun loadMore() {
        // For showing the progress bar
        if (!loader) {
            // An entry without a "type" is the progress-bar row. The loader flag keeps only one in
            // the list while a page is loading.
            mCommentItems!!.add(HashMap())
            // The placeholder is always the last row, so its position is size - 1.
            mAdapter!!.notifyItemInserted(mCommentItems!!.size - 1)
            loader = true
        }

        val url: String

        val uriBuilder = Uri.Builder()
        uriBuilder.path("global/more-comments")
        uriBuilder.appendQueryParameter("appComments", "1")
        // The createdAt of the last held comment is the paging cursor. Each page is appended to
        // mTopic.comments before the next call, so the cursor moves forward page by page.
        uriBuilder.appendQueryParameter("lastCommentDate", mTopic!!.comments[mTopic!!.comments.size-1].createdAt)
        uriBuilder.appendQueryParameter("order", mSortFilter!!.value)
        uriBuilder.appendQueryParameter("readOnlyMode", "1")
        uriBuilder.appendQueryParameter("referenceId", mTopicId)
        uriBuilder.appendQueryParameter("section", "discussions")
        uriBuilder.appendQueryParameter("targetId", mTopicId)
        url = uriBuilder.build().toString()

        // Captures the topic object this request belongs to, for the check in the response
        // handler.
        val requestTopic = mTopic
        requestManager.jsonObjectRequest(Request.Method.GET, url, null) { response ->
                    // A page asked for before the comments were reloaded, as under the other sort
                    // order, is dropped. The reload has already cleared its progress row.
                    if (requestTopic !== mTopic) {
                        loader = false
                        return@jsonObjectRequest
                    }
                    val gson = Gson()
                    // Overwrites the parsed response kept from the first load. processData reads
                    // this field, so a later call of processData sees this page's payload.
                    mTopicCommentMain = gson.fromJson(response.toString(), TopicCommentMappingObject::class.java)

                    // On a null parse the progress placeholder is removed and paging may ask
                    // again.
                    if (mTopicCommentMain == null) {
                        // notifyItemRemoved gets the new size, which after removeAt equals the
                        // placeholder's old index. With 21 rows, index 20 is removed, size becomes
                        // 20, and 20 is notified.
                        if (loader) {
                            mCommentItems!!.removeAt(mCommentItems!!.size - 1)
                            mAdapter!!.notifyItemRemoved(mCommentItems!!.size)
                            loader = false
                        }
                        // Resetting loading lets the scroll listener ask for this page again.
                        mAdapter!!.setLoaded()
                        val customDialog = CustomDialog(mContext, -1, getString(R.string.error), getString(R.string.functional_error))
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                        return@jsonObjectRequest
                    }

                    if (mTopicCommentMain!!.hasMore == "false") {
                        // With no listener the scroll listener still sets loading, but it calls
                        // nothing, so paging stops.
                        mAdapter!!.setOnLoadMoreListener(null)
                    }


                    // Appending here, before the rows are built, puts the newest comment last, so
                    // the next cursor is read from this page.
                    mTopic!!.comments.addAll(mTopicCommentMain!!.payload!!.comments)


                    // Both values are read while the placeholder is still in the list, so the size
                    // used here counts it.
                    val lastVisibleItem = mAdapter!!.lastVisibleItem
                    val isLastItem = (mAdapter!!.lastVisibleItem == mCommentItems!!.size)

                    if (loader) {
                        mCommentItems!!.removeAt(mCommentItems!!.size - 1)
                        // Same position arithmetic as in the failure branch above: after removeAt,
                        // the size equals the removed index.
                        mAdapter!!.notifyItemRemoved(mCommentItems!!.size)
                        loader = false
                    }


                    // // region get the tag for scroll to comment ids
                    var moveTo = ""
                    var commentID = ""
                    var commentIndex = ""
                    if (intent.extras != null) {
                        // A missing key gives the text "null", so when extras lack these keys no
                        // branch below matches.
                        moveTo      = intent.extras!!.getString("moveTo") ?: "null"
                        commentID   = intent.extras!!.getString("commentID") ?: "null"
                        commentIndex= intent.extras!!.getString("commentIndex") ?: "null"
                    }
                    // // endregion

                    if (!mTopicCommentMain!!.payload!!.comments.isEmpty()) {
                        for (i in 0 until mTopicCommentMain!!.payload!!.comments.size) {

                            // Sets the folder fields on the comment's files and its replies' files
                            // before they are bound.
                            processComment(mTopicCommentMain!!.payload!!.comments[i])

                            // // region check if it is the message to mention
                            when(moveTo) {
                                "discussionComment" -> {
                                    if (mTopicCommentMain!!.payload!!.comments[i].commentID == commentID) {
                                        mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                    }

                                    if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                        if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                            for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                    mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                }
                                            }
                                        }
                                    }

                                    if (commentIndex.contains(".")) {
                                        if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                            if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                                for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                    if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                        mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mTopicCommentMain!!.payload!!.comments[i].commentIndex == commentIndex) {
                                            mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                        }
                                    }
                                }

                                "discussionCommentReply" -> {
                                    if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                        if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                            for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                    mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                }
                                            }
                                        }
                                    }

                                    if (commentIndex.contains(".")) {
                                        if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                            if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                                for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                    if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                        mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mTopicCommentMain!!.payload!!.comments[i].commentIndex == commentIndex) {
                                            mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                        }
                                    }
                                }

                                "discussionMention" -> {
                                    if (commentIndex.contains(".")) {
                                        if (mTopicCommentMain!!.payload!!.comments[i].replies != null) {
                                            if (!mTopicCommentMain!!.payload!!.comments[i].replies!!.isEmpty()) {
                                                for (j in 0 until mTopicCommentMain!!.payload!!.comments[i].replies!!.size) {
                                                    if (mTopicCommentMain!!.payload!!.comments[i].replies!![j].commentIndex == commentIndex) {
                                                        mTopicCommentMain!!.payload!!.comments[i].replies!![j].showBorder = true
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (mTopicCommentMain!!.payload!!.comments[i].commentIndex == commentIndex) {
                                            mTopicCommentMain!!.payload!!.comments[i].showBorder = true
                                        }
                                    }
                                }
                            }
                            // // endregion

                            if (mTopic!!.firstCommentOnTop == "1") {
                                // The pinned comment is already near the top of the list from
                                // processData, so it is not added again when a page brings it.
                                if (mTopicCommentMain!!.payload!!.comments[i].commentID == mFirstCommentId) continue
                            }

                            // Each page comment becomes a "comment" row at the end, and each
                            // insertion is notified on its own.
                            val map1 : HashMap<String, Any?> = HashMap()
                            map1["comment"] = mTopicCommentMain!!.payload!!.comments[i]
                            map1["type"] = "comment"

                            mCommentItems!!.add(map1)

                            mAdapter!!.notifyItemInserted(mCommentItems!!.size - 1)
                        }
                    }
                    // Lets the scroll listener start another page. When the listener was removed
                    // above, nothing further is requested.
                    mAdapter!!.setLoaded()
                    if (!mTopicCommentMain!!.payload!!.comments.isEmpty()) {
                        // smoothScrollToPosition is called only when the page brought comments and
                        // the isLastItem test above holds.
                        if (isLastItem) mRecyclerView!!.smoothScrollToPosition(lastVisibleItem-1)
                    }

                    // Recomputes noComments from the rows as they are now.
                    getCommentStartIndex()

                    if (noComments) {
                        for (i in 0 until mCommentItems!!.size) {
                            val messageItem = mCommentItems!![i]!!["type"]
                            if (messageItem != null) {
                                // Returns from the whole response handler, so a second "message"
                                // row is never added.
                                if (messageItem as String== "message")  return@jsonObjectRequest// if message is already added stop here
                            }
                        }

                        val mapMessage: HashMap<String, Any?> = HashMap()
                        // The binder reads only commentsAvailable from a message row. "0" shows
                        // the disabled text and any other value shows the no-comments text.
                        mapMessage["commentsAvailable"] = mTopic!!.commentsAllowed
                        mapMessage["commentsCount"] = "0"
                        mapMessage["type"] = "message"

                        mCommentItems!!.add(mapMessage)

                        mAdapter!!.notifyItemInserted(mCommentItems!!.size - 1)
                    }
                }
    }

    /**
     * loadData starts the reload and shows the full-screen loader. The share selection and bar are
     * cleared at once, and the pull spinner is stopped right away, since the loader shows the
     * progress instead.
     */
    private fun refresh() {
        loadData()
        shareAttachments.clear()
        fileShare!!.visibility = View.GONE
        mSwipeRefreshLayout!!.isRefreshing = false
    }

    // Sets noComments from the first "comment" or "message" item in the list
    private fun getCommentStartIndex() {
        // The first "comment" or "message" row decides the value. Every row before it that is
        // untyped or "main" sets true and moves on. For [main, comment] the result is false, and
        // for [main, message] it is true. An empty or null list leaves the value as it was.
        if (mCommentItems!=null) {
            for (i in 0 until mCommentItems!!.size) {
                val section = mCommentItems!![i]["type"] as String?
                if (section!=null) {
                    if (section=="comment") {
                        noComments = false
                        break
                    } else if (section=="message") {
                        noComments = true
                        break
                    }
                }
                // Reached for rows that are neither "comment" nor "message", so a list holding
                // only the main row ends with noComments true.
                noComments = true
            }
        }
    }

    /**
     * A true argument sends inUnsubscribes "0" and a false one sends "1". On success the field
     * becomes "true" or "false". From "0", tapping Subscribe sends "0" and stores "true", and the
     * menu then offers Unsubscribe.
     */
    private fun unSubscribe(subscribe: Boolean) {
        val params = JSONObject()
        try {
            params.put("topicId", mTopicId)
            params.put("inUnsubscribes", if (subscribe) "0" else "1")
        } catch (e: JSONException) {
            // A failed put is only logged, and the request is still sent with whatever params it
            // holds.
            e.printStackTrace()
        }
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "discussions/unsubscribe",
            params,
        )
        { response ->
            val gson = Gson()
            try {
                val result = gson.fromJson(response.toString(), Result::class.java)
                if (result != null && result.success == "true") {
                    // The topic menu reads inUnsubscribes when it is tapped, so the next tap shows
                    // the new label.
                    inUnsubscribes = if (subscribe) {
                        "true"
                    } else {
                        "false"
                    }
                    mAdapter!!.notifyItemChanged(1)
                }
            } catch (e: JsonSyntaxException) {
                // A response that Gson cannot parse leaves the subscription state unchanged.
                e.printStackTrace()
            }
        }
    }


    /**
     * Used for both Archive and Unarchive: the same request is sent and the archived value in the
     * response is stored. The Archive or Unarchive label and the reply area both read
     * mTopic.archived, so every row is rebound.
     */
    private fun unArchive() {
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            "discussions/topic/archive?id=$mTopicId",
            null
        ) { response ->
            val gson = Gson()
            val unarchiveResult = gson.fromJson(response.toString(), Result::class.java)
            if (unarchiveResult == null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else {
                // The response decides the new state, and the code keeps no local flip of its own.
                mTopic!!.archived = unarchiveResult.archived
                mAdapter!!.notifyDataSetChanged()
            }
        }
    }
    

    /**
     * Sends mDeleteID as the target, reference and comment id. On success it removes the row at
     * mDelete, takes a deleted reply out of its parent's replies list, and removes any shown reply
     * rows of a deleted comment. When only the main row is left, it reloads, so the empty-list
     * message row is built.
     */
    private fun deleteComment() {
        loaderView!!.visibility = View.VISIBLE
        val params = JSONObject()
        try {
            params.put("section", "discussions")
            params.put("targetId", mDeleteID)
            params.put("referenceId", mDeleteID)
            params.put("commentId", mDeleteID)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "global/comments/delete",
            params
        )
        { response ->
            val gson = Gson()
            val deleteResult = gson.fromJson(response.toString(), Result::class.java)
            if (deleteResult==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else {
                // For a reply row, the reply is also removed from the parent comment's replies
                // list, so the parent's reply count and a later expand do not bring it back.
                if (mCommentItems!![mDelete]["type"] as String? =="comment_reply") {
                    val deletedComment: TopicComment? = mCommentItems!![mDelete]["reply"] as TopicComment?
                    if (deletedComment!=null) {
                        for (i in 0 until mCommentItems!!.size) {
                            val section = mCommentItems!![i]["type"] as String?
                            if (section!=null) {
                                if (section=="comment") {
                                    val parentComment: TopicComment? = mCommentItems!![i]["comment"] as TopicComment?
                                    if (parentComment!=null && parentComment.commentID==deletedComment.replyTo) {
                                        parentComment.replies.remove(deletedComment)
                                    }
                                }
                            }
                        }
                    }
                }
                // With rows [main, c1, r1, r2, c2] and c1 deleted at index 1, c1 is removed here
                // and its shown replies r1 and r2 below, leaving [main, c2].
                mCommentItems!!.removeAt(mDelete)
                val replies = ArrayList<HashMap<String, Any?>>()
                for (comment in mCommentItems!!) {
                    if (comment["type"] as String? =="comment_reply") {
                        val `object`: TopicComment? = comment["reply"] as TopicComment?
                        if (`object`!=null && `object`.replyTo==mDeleteID) {
                            replies.add(comment)
                        }
                    }
                }
                mCommentItems!!.removeAll(replies)
                // A size of 1 means that only the "main" row is left.
                if (mCommentItems!!.size==1) {
                    loadData()
                }
                mAdapter!!.notifyDataSetChanged()
                loaderView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Asks the server to delete the topic in mDeleteID. A response with success "true" closes this
     * screen with RESULT_OK, and any other response shows the generic error.
     */
    private fun deleteTopic() {
        loaderView!!.visibility = View.VISIBLE
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            "discussions/admin/discussions/delete/$mDeleteID",
            null
        ) { response ->
            val gson = Gson()
            // The response is parsed as a DiscussionTopic, and only its success field is read.
            val deleteResult = gson.fromJson(response.toString(), DiscussionTopic::class.java)
            loaderView!!.visibility = View.GONE
            if (deleteResult==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else if (deleteResult.success=="true") {
                // A successful delete finishes this screen with OK and an empty Intent, so the
                // caller gets no topic back.
                val intent = Intent()
                setResult(Activity.RESULT_OK, intent)
                finish()
                overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            } else {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            }
        }
    }


    /**
     * Marks mCommentID as the topic's solution through a GET with the topic and comment ids.
     * Success reloads the screen through refresh, so the solution frame in the main row shows the
     * new text.
     */
    private fun setSolution() {
        loaderView!!.visibility = View.VISIBLE
        val url = Uri.Builder()
        url.path("discussions/set-solution")
        url.appendQueryParameter("topicID", mTopicId)
        url.appendQueryParameter("commentID", mCommentID)
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            url.build().toString(),
            null
        )
        { response ->
            val gson = Gson()
            val result = gson.fromJson(response.toString(), Result::class.java)
            if (result==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else if (result.success=="true") {
                refresh()
            } else {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            }
            // The loader is hidden on every outcome, but refresh's own loadData shows it again on
            // success.
            loaderView!!.visibility = View.GONE
        }
    }

    /**
     * Clears the topic's solution. The request passes the topic id under the solution_id
     * parameter, and success reloads the screen.
     */
    private fun removeSolution() {
        loaderView!!.visibility = View.VISIBLE
        val url = Uri.Builder()
        url.path("discussions/remove-solution")
        url.appendQueryParameter("solution_id", mTopicId)
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            url.build().toString(),
            null
        )
        { response ->
            val gson = Gson()
            val result = gson.fromJson(response.toString(), Result::class.java)
            if (result==null) {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            } else if (result.success=="true") {
                refresh()
            } else {
                val errorDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                errorDialog.setBtnOption1(errorDialog.simpleDismiss())
            }
            loaderView!!.visibility = View.GONE
        }
    }

    /**
     * Orders links by descending name length. For names "ab" and "abc" it returns 3 - 2 = 1, so
     * "abc" comes first. Names of equal length compare as 0 and keep their relative order. A null
     * link throws at !!.
     */
    class CustomComparator : Comparator<Link> {
        override fun compare(o1: Link?, o2: Link?): Int {
            val o1Length = o1!!.linkName.length
            val o2Length = o2!!.linkName.length
            return o2Length - o1Length
        }
    }

    /**
     * Rebuilds mCommentItems from the current topic and response: the main row, an optional
     * message row, the pinned first comment and then every loaded comment. It also marks the
     * comment or reply that the launching Intent points to with showBorder.
     */
    private fun processData() {
        var moveTo = ""
        var commentID = ""
        var commentIndex = ""
        val bundle = intent.extras
        if (bundle != null) {
            // Without a bundle, the three values stay empty. A missing key gives the text
            // "null".
            moveTo = bundle.getString("moveTo") ?: "null"
            commentID = bundle.getString("commentID") ?: "null"
            commentIndex = bundle.getString("commentIndex") ?: "null"
        }
        // The list object is kept and cleared in place, not replaced.
        if (mCommentItems == null) {
            mCommentItems = ArrayList()
        } else {
            mCommentItems!!.clear()
        }
        // The main row is always added first, so row 0 always holds the topic. The edit intents
        // read it from there, and deleteComment treats a size of 1 as "main only".
        val map: HashMap<String, Any?> = HashMap()
        map["topic"] = mTopic
        map["type"] = "main"
        mCommentItems!!.add(map)

        // Message row when comments are disabled, or when there are no comments at all
        if (mTopic!!.commentsAllowed == "0" || mTopic!!.comments.size == 0 && mTopicCommentMain!!.payload!!.firstComment == null) {
            // && binds tighter than ||, so the message row is added when comments are disabled, or
            // when there are no comments and no pinned comment. With comments allowed, zero
            // comments and a pinned comment present, no message row is added.
            val mapTwo: HashMap<String, Any?> = HashMap()
            mapTwo["commentsAvailable"] = mTopic!!.commentsAllowed
            // Stored as an Int here, while loadMore stores the text "0", but the binder does not
            // read this key.
            mapTwo["commentsCount"] = mTopic!!.comments.size
            mapTwo["type"] = "message"
            mCommentItems!!.add(mapTwo)
        }

        if (mTopicCommentMain != null) {
            if (mTopicCommentMain!!.payload!!.firstComment != null) {
                if (mTopicCommentMain!!.payload!!.target!!.firstCommentOnTop == "1") {
                    // The pinned comment gets its file folders set and is added as a normal
                    // "comment" row right after main and any message row.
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
            // Each comment has its file folders set, is checked against the Intent target, and is
            // then added as a row unless it is the pinned one.
            for (x in mTopic!!.comments.indices) {
                processComment(mTopic!!.comments[x])
                // The branches decide which comment or reply gets showBorder. A moveTo of "null"
                // or "" matches no branch, and nothing is marked.
                when (moveTo) {
                    "discussionCommentReply" -> {

                        //MY COMMENT REPLY
                        if (mTopic!!.comments[x].replies != null) {
                            // A reply whose commentIndex equals the target is marked. The "."
                            // branch below repeats this same test.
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
                if (mTopic!!.firstCommentOnTop == "1") {
                    // The pinned comment was already added above, so here it is left out.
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
     * Sets the storage folder name and the topic id on every file of the comment and of each of
     * its replies. The attachment views use these values when they load files. A null comment
     * throws at !!.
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
        val intent = Intent()
        // The topic is returned to the caller as a Serializable extra, with whatever comments and
        // flags it holds at this moment.
        intent.putExtra("topic", mTopic as Serializable?)
        // The returned topic carries any showBorder flags set in processData.
        setResult(RESULT_OK, intent)
        super.onBackPressed()
        finish()
    }

    /**
     * Turns plain comment text into a SpannableString with clickable spans for every literal
     * occurrence of a tag name from mLinks and for every web URL. When a URL contains a tag name,
     * both spans are set on the overlapping range.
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
                // Pattern.quote matches the name literally, so characters such as "." or "+" in a
                // tag name are not read as regex syntax.
                val linkPattern = Pattern.compile(
                    Pattern.quote(mLinks[x].linkName)
                )
                // Matching always runs on the original text, so earlier spans do not change where
                // later names are found.
                val matcher = linkPattern.matcher(rawText)
                while (matcher.find()) {
                    val newSpan = LinkClickableSpan(
                        matcher.group(), mLinks[x].linkTypeFull, mLinks[x].linkID, mContext
                    )
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps a span from growing when text is inserted at
                    // its edges.
                    str.setSpan(newSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        //END - SPAN FOR LINKS/TAGS

        //START - SPAN FOR URL
        val matcher = Patterns.WEB_URL.matcher(rawText)
        // Every WEB_URL match gets a span with type "web" and id "0".
        while (matcher.find()) {
            val newSpan = LinkClickableSpan(
                matcher.group(), "web", "0", mContext
            )
            str.setSpan(newSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //END - SPAN FOR URL
        return str
    }

    /**
     * A null object shows the error dialog and leaves mLinks as it was. Otherwise mLinks is
     * replaced by the user tags and then the misc tags, with each name prefixed and cleaned. A
     * null tag list throws at !!.
     */
    private fun loadedLinks(linkObj: TopicMappingObject?) {
        when {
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
                mLinks = ArrayList()
                for (link in linkObj.tags!!.userTags!!) {
                    // The Link objects themselves are changed. A user tag named "x" becomes "@x"
                    // before clearText, and a misc tag gets "#" the same way.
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

    /*
        Shows a hint row for the matching topic links; the arrows page through them and
        tapping the hint puts the selected link name in place of the last typed word.
    */
    private fun showLinkHints(topicLinks: ArrayList<Map<String, Any>>, subString: String, editComment: EditText, lastWord: String) {
        // An empty list hides the hint row.
        if (topicLinks.isNotEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE
            // The hint row's views are looked up again on every call.
            val textSwitcher = findViewById<TextView>(R.id.textSwitcher)
            val imgNext = findViewById<ImageView>(R.id.imgNext)
            imgNext.setColorFilter(Settings.getThemeColor(mContext))
            val imgPrevious = findViewById<ImageView>(R.id.imgPrevious)
            imgPrevious.setColorFilter(Settings.getThemeColor(mContext))

            // index is shared by the three listeners below, so the arrows and the tap all act on
            // the same hint.
            val itemCount = topicLinks.size
            var index = 0
            // The cursor position is taken once, when the hints are shown. The tap listener uses
            // it to find the word that it replaces.
            val start = editComment.selectionEnd
            val mapType = topicLinks[index]["linkTypeFull"]
            val mapName = topicLinks[index]["linkName"]
            if (mapType != null && mapName != null) {
                val type = mapType.toString().uppercase(Locale.getDefault())
                val name = mapName.toString()

                // The mask drops the alpha byte, so a theme color of 0xFF336699 formats as
                // "#336699".
                val color = String.format(
                    "#%06X",
                    0xFFFFFF and Settings.getThemeColor(this@DiscussionComments)
                )
                // (?i) makes the match ignore case, and $1 puts back the matched text in its
                // original case inside the colored bold tag. Only the first match in the name is
                // highlighted.
                val str = "<font color='#808080'><b>$type: </b></font>" +
                        "(?i)(${Regex.escape(subString)})".toRegex()
                            .replaceFirst(name, "<font color='$color'><b>$1</b></font>")
                val result = TextFormatting.fromHtml(str)
                textSwitcher.text = result
            }


            imgNext.setOnClickListener {
                // Wraps to 0 after the last hint, so with 3 hints the indexes go 0, 1, 2, 0.
                index++
                if (index == itemCount) {
                    index = 0
                }
                val type = topicLinks[index]["linkTypeFull"]
                val name = topicLinks[index]["linkName"]
                if (type != null && name != null) {
                    val linkTypeFull =
                        type.toString().uppercase(Locale.getDefault())
                    val linkName = name.toString()

                    val color = String.format(
                        "#%06X", 0xFFFFFF and Settings.getThemeColor(
                            this@DiscussionComments
                        )
                    )
                    val str = "<font color='#808080'><b>$linkTypeFull: </b></font>" +
                            "(?i)(${Regex.escape(subString)})".toRegex()
                                .replaceFirst(linkName, "<font color='$color'><b>$1</b></font>")
                    textSwitcher.text = TextFormatting.fromHtml(str)
                }
            }

            imgPrevious.setOnClickListener {
                // Wraps to the last hint before 0, so with 3 hints the indexes go 0, 2, 1, 0.
                index--
                if (index == -1) {
                    index = (itemCount - 1)
                }
                val type = topicLinks[index]["linkTypeFull"]
                val name = topicLinks[index]["linkName"]
                if (type != null && name != null) {
                    val linkTypeFull =
                        type.toString().uppercase(Locale.getDefault())
                    val linkName = name.toString()

                    val color = String.format(
                        "#%06X", 0xFFFFFF and Settings.getThemeColor(
                            this@DiscussionComments
                        )
                    )

                    val str = "<font color='#808080'><b>$linkTypeFull: </b></font>" +
                            "(?i)(${Regex.escape(subString)})".toRegex()
                                .replaceFirst(linkName, "<font color='$color'><b>$1</b></font>")
                    textSwitcher.text = TextFormatting.fromHtml(str)
                }
            }

            textSwitcher.setOnClickListener {

                val sb = StringBuilder(editComment.text)
                // Deletes the lastWord.length characters just before the stored cursor. For "hi
                // @an" with the cursor at 6 and lastWord "@an", i runs 6, 5, 4, which deletes
                // indexes 5, 4 and 3 and leaves "hi ".
                for (i in start downTo (start - lastWord.length + 1)) {
                    sb.deleteCharAt(i - 1)
                }
                // The current hint's link name is inserted where the deleted word began. The text
                // then ends at that name, and the cursor moves to the end.
                sb.insert(start - lastWord.length, topicLinks[index]["linkName"])
                editComment.setText(sb.toString())
                editComment.setSelection(editComment.text.length)
            }
        }else{
            hideLinkHints()
        }
    }

    /**
     * Rebuilds mMetaLinks from the given text, adding one entry for each link name present. The
     * main editor's watcher calls this on every change, so the meta string always follows the
     * draft.
     */
    private fun getMeta(string: String) {

        var tempString = string
        // Longest link names first, so a shorter name inside a longer one is not matched first
        val sortedLinks = mLinks.sortedWith(CustomComparator())

        // Reset on each call, so links that are no longer in the text drop out.
        mMetaLinks = ""

        for (i in sortedLinks.indices) {
            if (tempString.contains(sortedLinks[i].linkName)) {
                // A found name is replaced by a space before shorter names are checked. With links
                // "#abc" and "#ab", the text "see #abc" yields only the "#abc" entry.
                tempString = tempString.replace(sortedLinks[i].linkName, " ")
                // A link is listed once however many times its name appears.
                mMetaLinks += sortedLinks[i].linkType + ":" + sortedLinks[i].linkID + "|"
            }
        }
    }

    private fun hideLinkHints() {
        mSuggestionRow!!.visibility = View.GONE
    }


    /**
     * Shows the loader and, when there are draft attachments, uploads them all to
     * "<selectedBrand>/<selectedCountry>/discussion_comment_files/<topicId>" behind the progress
     * dialog. actionSave follows when the upload completes, or straight away when there are no
     * attachments.
     */
    private fun actionUploadFiles() {
        loaderView!!.visibility = View.VISIBLE
        if (Validator.listHasItems(mAttachments)) {
            // mDialog must already exist, which createFileUploadDialog in onCreate makes sure of.
            mDialog!!.show()
            val uploader = S3FileUploader(mContext)
            val awsBucketDestinationPath =
                Settings.loginResult.user.selectedBrand + "/" +
                        Settings.loginResult.user.selectedCountry + "/" +
                        "discussion_comment_files/" + mTopicId
            uploader.destinationPath = awsBucketDestinationPath
            uploader.setProgressHandler { i ->
                Log.d("Uploaded complete", ": $i")
                // The progress value is a Float percentage. It is truncated to Int for the bar.
                statusBar!!.progress = i.toInt()
            }

            uploader.setCompletionHandler {
                Log.d("File upload", "completed")
                mDialog!!.dismiss()
                // Saving waits for upload completion, so the comment is posted only after every
                // file's transfer has ended, stored or failed.
                actionSave()
            }
            // The uploader receives the draft list itself, and each document's hash is later sent
            // by actionSave.
            uploader.uploadFiles(mAttachments)
        } else {
            actionSave()
        }
    }

    /**
     * Builds the comment payload from the draft and POSTs it to "global/comments/add". On success
     * the draft is emptied and the screen reloaded.
     */
    private fun actionSave() {
        val payload = JSONObject()

        try {
            val attachments = JSONArray()
            for (document in mAttachments!!) {

                val att = JSONObject()
                // Every file is sent with id "0" together with the name, hash and size that the
                // picker set.
                att.put("id", "0")
                att.put("name", document!!.name)
                att.put("hash", document.hash)
                att.put("size", document.size)
                attachments.put(att)
            }
            payload.put("files", attachments)
            payload.put("section", "discussions")
            payload.put("targetId", mTopicId)
            payload.put("referenceId",mTopicId)
            payload.put("article", mTopicId)
            var str:String = mBody[0]!!
            // Line breaks are sent as <br> tags, so "a\nb" goes out as "a<br>b".
            str = str.replace("\n","<br>")
            payload.put("text", str);
            payload.put("topic_country_id", mTopic!!.brandCountryID)
            // A non-empty meta string ends with "|", so the last character is cut. "A:1|B:2|" is
            // sent as "A:1|B:2", and a length of 0 or 1 sends "".
            if (mMetaLinks!!.length > 1){
                val metaStr = mMetaLinks!!.substring(0,mMetaLinks!!.length-1)
                payload.put("meta", metaStr)
            }else{
                payload.put("meta", "")
            }
        } catch (e: JSONException) {
            // A failed put is only logged, and the request is still sent with the fields added so
            // far.
            e.printStackTrace()
        }

        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "global/comments/add",
            payload
        ) { response ->
            val result: Result? = Gson().fromJson(response.toString(), Result::class.java)
            // A null Result (no answer) or one whose success is not "true" is a failed save.
            // Nothing is cleared, so the user can retry.
            if (result == null || result.success != "true") {
                val customDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
            } else {
                // The draft is emptied before refresh, so the rebound main row shows an empty
                // editor and no attachment rows.
                mAttachments!!.clear()
                mTableAttachments!!.removeAllViews()
                mBody[0] = ""
                mMetaLinks = ""
                mAdapter!!.notifyItemChanged(0)
                refresh()
            }
            // The loader is hidden after either outcome, but refresh's own loadData shows it again
            // after a success.
            loaderView!!.visibility = View.GONE
        }
    }

    private fun hideKeyboard() {
        // With nothing focused, nothing happens.
        val view = currentFocus
        if (view != null) {
            // Clearing focus fires the main editor's focus listener, which copies its text into
            // mBody before the draft is read.
            view.clearFocus()
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves the keyboard open when the user opened it explicitly.
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }


    /**
     * Adds one small attachment row to mTableAttachments for each draft attachment, in list order.
     * Callers clear the table first, because this only appends. Each row shows a thumbnail that
     * opens the file, an editable title that renames the document, and a delete button with a
     * confirmation.
     */
    private fun makeAttachmentsTable() {
        for (i in mAttachments!!.indices) {
            val attachmentView = View.inflate(mContext, R.layout.cell_universal_attachment_small, null)
            val document: Document? = mAttachments!![i]
            val imgFile = attachmentView.findViewById<ImageView>(R.id.imgAttachment)
            val spinner = attachmentView.findViewById<LoadingWheel>(R.id.spinner)
            spinner.visibility = View.INVISIBLE

            // The thumbnail comes from the document's local Uri, so it works before the upload.
            CustomFileHandler.setFileImageFromUri(mContext, document, imgFile)
            imgFile.setOnClickListener {
                CustomFileHandler.openFileFromUri(document, mContext)
            }
            //Set the title
            val editTitle = attachmentView.findViewById<EditText>(R.id.editTitle)
            // The extension text is removed in its stored and in its lower-case form, so only the
            // base name can be edited.
            val title =
                document!!.name.replace(document.extension, "").replace(
                    document.extension.lowercase(Locale.getDefault()),
                    ""
                )
            editTitle.setText(title)
            editTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    var title = editable.toString()
                    // Characters other than ASCII letters and digits become spaces, runs of
                    // whitespace collapse to one, and the ends are trimmed. With extension "pdf",
                    // typing "my-file  v2" sets the name "my file v2.pdf".
                    title = title.replace("[^A-Za-z0-9]".toRegex(), " ")
                    title = title.replace("\\s+".toRegex(), " ").trim()
                    document.name = title + "." + document.extension
                }
            })
            // The key listener accepts only ASCII letters, digits and space. The watcher above
            // also turns any other character that reaches the text into a space.
            editTitle.keyListener = object : NumberKeyListener() {
                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_TEXT
                }

                override fun getAcceptedChars(): CharArray {
                    return "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ".toCharArray()
                }
            }
            val imgDelete = attachmentView.findViewById<ImageView>(R.id.btnDelete)
            imgDelete.setColorFilter(ContextCompat.getColor(mContext!!, R.color.red))
            imgDelete.setOnClickListener {
                val customDialog = CustomDialog(
                    mContext,
                    0,
                    getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) + " " + '"' + document.name + '"' + "?" + "\n"
                )
                customDialog.setBtnTitle1(getString(R.string.yes))
                customDialog.setBtnOption1 {
                    // i is the index captured when this row was built. The table is rebuilt right
                    // away, so the remaining rows get fresh indexes.
                    mAttachments!!.removeAt(i)
                    customDialog.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
                customDialog.setBtnTitle2(getString(R.string.no))
                customDialog.setBtnOption2(customDialog.simpleDismiss())
            }
            // Each row is tagged with its list index.
            attachmentView.tag = i
            mTableAttachments!!.addView(attachmentView)
        }
    }

    /**
     * ** SORT FILTER DATA
     */
    private fun addSortFilterList() {
        // Builds the two sort options. groupID "1" sends "asc" and groupID "2" sends "desc".
        mSortFilters = ArrayList()

        val filter = FilterGroup().apply {
            this.groupID = "1"
            this.name = "Oldest First"
            this.value = "asc"
        }
        mSortFilters?.add(filter)

        val filter2 = FilterGroup().apply {
            this.groupID = "2"
            this.name = "Latest First"
            this.value = "desc"
        }
        mSortFilters?.add(filter2)

        // Latest first is the default order.
        mSortFilter = filter2
    }

    private fun sortFilterChanged() {
        // A change of order reloads everything with the new "order" value. loadMore drops any page
        // response from before the reload, because mTopic is replaced.
        loadData()
    }
    /**
     * ** END SORT FILTER DATA
     */


    /**
     * ** FILE UPLOADING
     */
    private fun createFileUploadDialog() {
        // The loading layout is inflated once, and the same dialog is shown for every upload.
        val dialog: LayoutInflater = layoutInflater
        val dialogView: View = dialog.inflate(R.layout.dialog_loading, parent, false)

        mDialog = Dialog(this)
        mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog!!.setContentView(dialogView)
        // Touches outside do not close it. Only the upload completion handler dismisses it.
        mDialog!!.setCanceledOnTouchOutside(false)

        if (mDialog!!.window != null) {
            // The transparent window background leaves only the layout's own shape visible.
            mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val txtTitle = dialogView.findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = getString(R.string.upload_progress)

        statusBar = dialogView.findViewById(R.id.statusBar)
        statusBar!!.progressDrawable.setColorFilter(
                Settings.getThemeColor(this),
                PorterDuff.Mode.SRC_IN
        )
        // The bar starts at 0. It is not reset before the next upload, so it shows the old value
        // until the first progress update.
        statusBar!!.progress = 0
    }

    /**
     * Creates an empty image file, remembers its path and hands the camera a FileProvider Uri for
     * it. The authority is this package's name followed by ".regulator.provider", which must match
     * the provider declared for the app. When the file cannot be created, no camera is launched.
     */
    fun newImage() {
        var photoURI: Uri? = null

        try {
            val photoFile: File = GalleryHelper.createImageFile(this@DiscussionComments)
            mCurrentPhotoPath = photoFile.absolutePath
            photoURI = FileProvider.getUriForFile(this@DiscussionComments, "${applicationContext.packageName}.regulator.provider", photoFile)
        } catch (ex: IOException) {
            // Error occurred while creating the File
            ex.printStackTrace()
            // Clearing the path on failure stops cameraResultLauncher from using a file that was
            // not created.
            mCurrentPhotoPath = null
        }
        // Continue only if the File was successfully created
        if (photoURI != null) {
            cameraResultLauncher.launch(photoURI)
        }
    }
    /**
     * ** END FILE UPLOADING
     */

    private inner class CommentAttachmentListAdapter (private val commentAttachments: List<Document>) : BaseAdapter() {
        /**
         * Adapts one comment's attachment list to a ListView. Each row loads its thumbnail, shows
         * the name and formatted size, and has a share toggle that adds the file to or removes it
         * from shareAttachments and updates the share bar.
         */
        private val mInflater: LayoutInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return commentAttachments.size
        }

        /**
         * Returns the position and not the document.
         */
        override fun getItem(i: Int): Any {
            return i
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
            var viewVar = view
            val viewHolder: ViewHolder

            // A recycled row keeps its views in the ViewHolder stored as its tag, so findViewById
            // runs only for new rows.
            if (view == null) {
                viewHolder = ViewHolder()
                viewVar = mInflater.inflate(R.layout.cell_topic_comments_comment_attachment, viewGroup, false)
                viewHolder.imgAttachment = viewVar.findViewById(R.id.imgAttachment)
                viewHolder.txtTitle = viewVar.findViewById(R.id.txtTitle)
                viewHolder.spinner = viewVar.findViewById(R.id.spinner)
                viewHolder.btnShare = viewVar.findViewById(R.id.btnShare)
                viewHolder.btnShareFrame = viewVar.findViewById(R.id.btnShareFrame)
                viewVar.tag = viewHolder
            } else {
                viewHolder = viewVar?.tag as ViewHolder
            }

            val cell = viewVar!!

            viewHolder.spinner!!.barColor = Settings.getThemeColor(mContext)
            viewHolder.spinner!!.rimColor = Settings.getThemeAlphaColor(mContext)
            viewHolder.spinner!!.visibility = View.VISIBLE
            // The spinner starts on every bind. Stopping it is left to the image loaders that
            // receive it.
            viewHolder.spinner!!.spin()

            val file = commentAttachments[i]
            // The document's folder is set to "/discussion_comment_files/<topicID>" on every bind,
            // before its key is read for the download.
            file.folderPath = "/discussion_comment_files/${file.topicID}"

            S3FileDownloader.setImage(file.tKey(), mContext, viewHolder.spinner, viewHolder.imgAttachment)

            viewHolder.imgAttachment!!.setOnClickListener {
                CustomFileHandler.openImageSlider(file, ArrayList(commentAttachments), mContext)
            }

            // A size that is unset is shown as 0. A set size is parsed as a whole number of bytes.
            var size: Long = 0
            if (Validator.stringIsSet(file.size)) {
                size = file.size.toLong()
            }

            viewHolder.txtTitle!!.text = "${file.name} (${Formatter.formatFileSize(size)})"

            viewHolder.btnShare!!.visibility = View.VISIBLE

            // The icon shows the theme color when the file is already selected and black when it
            // is not, so a recycled row reflects the current selection.
            if (shareAttachments.contains(file)) {
                viewHolder.btnShare!!.setColorFilter(Settings.getThemeColor(mContext))
            }
            else {
                viewHolder.btnShare!!.setColorFilter(ContextCompat.getColor(this@DiscussionComments, R.color.black))
            }

            viewHolder.btnShareFrame!!.setOnClickListener {
                if (shareAttachments.contains(file)) {
                    shareAttachments.remove(file)
                    viewHolder.btnShare!!.setColorFilter(ContextCompat.getColor(this@DiscussionComments, R.color.black))
                }
                else {
                    shareAttachments.add(file)
                    viewHolder.btnShare!!.setColorFilter(Settings.getThemeColor(mContext))
                }

                // The count label is updated on every toggle, including when it drops to 0.
                fileShareCount!!.text = getString(R.string.share_count, shareAttachments.size)

                if (Validator.listHasItems(shareAttachments)) {
                    fileShare!!.visibility = View.VISIBLE
                }
                else {
                    fileShare!!.visibility = View.GONE
                }
            }

            return cell
        }
    }

    /**
     * Discussion adapter
     */
    inner class DataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private var onLoadMoreListener: OnLoadMoreListener? = null

        /**
         * True from the moment the scroll listener fires until setLoaded. Meanwhile, further
         * scrolling triggers no more loads.
         */
        internal var loading: Boolean = false
        internal var totalItemCount: Int = 0
        /**
         * The last visible position from the latest scroll event. loadMore reads it to decide
         * whether to scroll after a page arrives.
         */
        var lastVisibleItem: Int = 0
        /**
         * The row types. The value 0 is left for the progress footer.
         */
        private val VIEW_MAIN = 1
        private val VIEW_COMMENT = 2
        private val VIEW_COMMENT_REPLY = 3
        private val VIEW_MESSAGE = 4

        internal constructor(recyclerView: RecyclerView) : super() {
            // The scroll listener is attached only when the RecyclerView uses a
            // LinearLayoutManager. onCreate sets one before any adapter is made.
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        totalItemCount = linearLayoutManager.itemCount
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                        // Fires within two rows of the end. With 20 items, last visible position
                        // 18 triggers (20 <= 20), and 17 does not (20 <= 19 is false).
                        if (!loading && totalItemCount <= lastVisibleItem + 2) {
                            /*
                             * START LOADING
                             */
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener!!.onLoadMore()
                            }
                            // loading is set even when no listener is attached, so without a
                            // listener the check stays blocked until setLoaded.
                            loading = true
                        }
                    }
                })
            }// END IF
        }// END CONSTRUCTOR

        /**
         * A missing row map, a missing "type" or an unknown type all give 0, which
         * onCreateViewHolder turns into the progress footer.
         */
        override fun getItemViewType(position: Int): Int {
            var view = 0
            if (mCommentItems!![position] == null) {
                view = 0
            }
            else if (mCommentItems!![position]["type"] == null) {
                view = 0
            }
            else {
                when (mCommentItems!![position]["type"] as String?) {
                    "main" -> view = VIEW_MAIN
                    "comment" -> view = VIEW_COMMENT
                    "comment_reply" -> view = VIEW_COMMENT_REPLY
                    "message" -> view = VIEW_MESSAGE
                }
            }

            return view
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder

            // Each type gets its own layout and holder class, and onBindViewHolder branches on the
            // holder class.
            if (viewType == VIEW_MAIN) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_topic_comments_main_with_reply, parent, false)
                viewHolder = CellHolders.MainWithReplyViewHolder(v)
            }
            else if (viewType == VIEW_COMMENT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_order_comments_comment, parent, false)
                viewHolder = CellHolders.CommentViewHolder(v)
            }
            else if (viewType == VIEW_COMMENT_REPLY) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_topic_comments_reply, parent, false)
                viewHolder = CellHolders.CommentReplyViewHolder(v)
            }
            else if (viewType == VIEW_MESSAGE) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_item_title_2, parent, false)
                viewHolder = CellHolders.MessageViewHolder(v)
            }
            else {
                // Type 0, the untyped placeholder row, uses the load-more footer.
                val v = LayoutInflater.from(parent.context).inflate(R.layout.load_more_footer, parent, false)
                viewHolder = CellHolders.ProgressViewHolder(v)
            }

            return viewHolder
        }


        /**
         * Fills a row according to its holder class. The main row shows the topic, its solution,
         * the topic menu and the draft editor. Comment and reply rows show the author, date,
         * quote, linked text, attachments and a menu. The message row shows why there are no
         * comments, and anything else is styled as the progress footer.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            // topic view
            if (holder is CellHolders.MainWithReplyViewHolder) {
                val viewMainViewHolder = holder

                val map: HashMap<String, Any?> = mCommentItems!![position]
                val topic = map["topic"] as DiscussionTopic?

                if (topic != null) {

                    // Unique ID
                    val idString =
                        "<big><font color=" + Settings.getThemeColor(mContext) + ">#" + topic.topicID + "</font></big>"
                    // The theme color int is put directly into the font tag's color attribute.
                    viewMainViewHolder.txtTopicID.text = TextFormatting.fromHtml(idString)

                    // Title
                    viewMainViewHolder.txtTopicTitle.text =
                        TextFormatting.fromHtml(
                            "<big>" + TextFormatting.clearText(topic.name).trim() + "</big>"
                        )

                    // Author
                    val formatter = CustomDateFormatter()
                    // The author line shows the topic's updatedAt and not its creation time.
                    val infoString =
                        "Created by <font color=" + Settings.getThemeColor(mContext) + ">" + topic.author.firstName + " " + topic.author.lastName + "</font> " + formatter.formatDate(
                            topic.updatedAt
                        )

                    viewMainViewHolder.txtTopicInfo.text = TextFormatting.fromHtml(infoString)

                    // Categories
                    if (topic.categories != null && !topic.categories.isEmpty()) {
                        // Category names are joined with ", ", for example "A, B, C".
                        val catMerged = StringBuilder()
                        for (category in topic.categories) {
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


                    viewMainViewHolder.txtTopicText.visibility = View.GONE

                    viewMainViewHolder.lvTopicAttachments.visibility = View.GONE


                    // Solution
                    if (topic.topicSolution != null && topic.topicSolution != "") {
                        viewMainViewHolder.frameSolution.visibility = View.VISIBLE
                        // The solution HTML is flattened to text, cleaned and trimmed, and then
                        // passed through LinkSpan, so tags and URLs in it become clickable.
                        viewMainViewHolder.txtSolution.text =
                            LinkSpan(
                                    TextFormatting.clearText(
                                        TextFormatting.fromHtml(
                                            topic.topicSolution
                                        ).toString()
                                    ).trim().toString()
                            )

                        // Only the topic's author gets the solution action icon. Others can still
                        // reach "Remove solution" from the topic menu when they have edit access.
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
                                // Item id 1 is the only entry and opens the remove-solution
                                // confirmation.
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

                        // The label follows the value at tap time: "0" or "false" offer Subscribe,
                        // and anything else offers Unsubscribe.
                        when (inUnsubscribes) {
                            "0", "false" -> {
                                popupMenu.menu.add(1, 1, 1, "Subscribe")
                            }

                            else -> {
                                popupMenu.menu.add(1, 1, 1, "Unsubscribe")
                            }
                        }

                        // Edit, solution removal, delete and archive need authorship of the topic,
                        // or a result of 2 from hasAccess for the general edit key or for the key
                        // built from mCategoryTypeId.
                        if (mCanEdit || Settings.hasAccess("BR.discussions.edit") == 2 || Settings.hasAccess(
                                "BR.discussions.$mCategoryTypeId"
                            ) == 2
                        ) {

                            popupMenu.menu.add(1, 3, 2, "Edit")

                            // Remove solution is offered only when the topic has a solution.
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

                            // An archived value of "0" offers Archive, and any other value offers
                            // Unarchive.
                            if (mTopic!!.archived == "0") {
                                popupMenu.menu.add(1, 2, 2, "Archive")
                            } else {
                                popupMenu.menu.add(1, 2, 2, "Unarchive")
                            }
                        }

                        // The menu offers the order that is not current. With groupID "1" (oldest
                        // first) it reads "Sort Latest First".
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
                                    // Passes true when the user is currently unsubscribed, so the
                                    // tap subscribes.
                                    unSubscribe(inUnsubscribes == "0" || inUnsubscribes == "false")
                                    return@setOnMenuItemClickListener true
                                }

                                2 -> {
                                    val message: String
                                    val action: String
                                    // The dialog wording follows the current archived value, and
                                    // the confirmation calls unArchive in both cases.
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
                                    // EditDiscussion gets the topic object from this row.
                                    intent.putExtra("discussion", topic as Serializable)
                                    intent.putExtra("group_id", mCategoryTypeId)
                                    discussionEditResultLauncher.launch(intent)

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
                                                // The prompt is cut when it exceeds 111 characters.
                                                // A 150-character prompt keeps its first 110
                                                // characters and ends with ..."? followed by a
                                                // newline.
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
                                        // The id is stored in the shared field just before
                                        // deleteTopic reads it.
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
                            // Returning true marks every menu item as handled.
                            true
                        }

                        popupMenu.show()
                    }

                    // Reply
                    holder.fullScreen.setOnClickListener {
                        // Hiding the keyboard first copies the editor's text into mBody through
                        // the focus listener, so the full-screen input gets the latest draft.
                        hideKeyboard()
                        val intent = Intent(mContext, FullCommentInput::class.java)
                        intent.putExtra("text", mBody[0])
                        // FullCommentInput receives the current draft, the attachments, the tag
                        // links for hints, and the meta string.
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

                        // The reply area appears only when comments are allowed and the topic is
                        // not archived. The action bar's new-comment button follows the same rule.
                        viewMainViewHolder.linearAddReply.visibility = View.VISIBLE

                        // enable add comment and attachment button
                        customActionBar!!.showExtraBtn(true)

                        // get text edit
                        viewMainViewHolder.editCommentText.onFocusChangeListener =
                            OnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    // On focus loss, the editor's current text becomes the draft.
                                    val editText =
                                        holder.editCommentText.text
                                    mBody[0] = editText?.toString() ?: ""
                                }
                            }
                        // Each bind of the main row registers this watcher on the editor.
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

                                override fun afterTextChanged(s: Editable?) {
                                    // keep the typed text in sync
                                    mBody[0] = holder.editCommentText.text?.toString() ?: ""
                                    getMeta(mBody[0]!!)
                                }
                            }
                        )


                        // Text
                        viewMainViewHolder.editCommentText.setText(mBody[0])

                        // Attachments
                        mTableAttachments = (holder).tableCommentAttachments
                        // Each bind points mTableAttachments at this holder's table and clears it
                        // before redrawing the draft attachments.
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
                            alertDialog.setView(alertLayout)

                            // More Options
                            val dialog = alertDialog.create()

                            val btnNewPhoto = alertLayout.findViewById<Button>(R.id.btnNewPhoto)
                            // The camera option is wired only when some app can handle the image
                            // capture Intent. Otherwise the button is made non-clickable.
                            if (GalleryHelper.isIntentAvailable(
                                    mContext,
                                    MediaStore.ACTION_IMAGE_CAPTURE
                                )
                            ) {

                                //set on click
                                btnNewPhoto.setOnClickListener { v ->
                                    onCameraOptionClick(dialog, this@DiscussionComments, v)
                                }

                            } else {
                                btnNewPhoto.isClickable = false
                            }


                            //set on click
                            alertLayout.findViewById<Button>(R.id.btnBrowsePhoto)
                                .setOnClickListener { v ->
                                    onGalleryOptionClick(dialog, this@DiscussionComments, v)

                                }

                            //set on click
                            alertLayout.findViewById<Button>(R.id.btnBrowseFile)
                                .setOnClickListener { v ->
                                    onAllFilesOptionClick(dialog, this@DiscussionComments, v)

                                }

                            //set on click
                            alertLayout.findViewById<Button>(R.id.btnCancel)
                                .setOnClickListener { v: View? -> dialog.dismiss() }

                            // Each of the three options closes this chooser before it checks
                            // permissions.
                            dialog.show()
                        }

                        // save text or file
                        viewMainViewHolder.txtSave.setOnClickListener {

                            hideKeyboard()

                            var message = ""


                            // The same checks as for a save from the full-screen input: a blank
                            // draft is rejected, and so is any attachment whose name is only its
                            // extension.
                            if (mBody[0]!!.trim() == "") {
                                message += getString(R.string.comment_text) + "\n"
                            }

                            for (doc in mAttachments!!) {
                                val name = doc.name.replace(doc.extension, "")
                                if (name.trim() == "") {
                                    message += getString(R.string.no_attachment_name) + "\n"
                                    break
                                }
                            }

                            if (message != "") {
                                val dialog = CustomDialog(
                                    mContext,
                                    -1,
                                    getString(R.string.fields_required),
                                    message
                                )
                                dialog.setBtnOption1(dialog.simpleDismiss())
                            } else {
                                // Valid input goes to the upload, and actionSave follows.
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

                // The background is set in both cases, so a recycled row does not keep the
                // highlight of another comment.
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
                commentViewHolder.spinner.visibility = View.VISIBLE
                commentViewHolder.spinner.spin()
                // The swipe frame is colored, but swiping is turned off just above.
                commentViewHolder.swipeFrame.setBackgroundColor(Settings.getThemeColor(mContext))

                // A stockAvatar of "0" loads the author's own avatar through S3FileDownloader. Any
                // other value loads a stock avatar URL through Glide.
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


                // An unset updatedAt shows an empty date and not the text of a null value.
                if (Validator.stringIsSet(comment.updatedAt)) {
                    val formatter = CustomDateFormatter()

                    commentViewHolder.txtDate.text = formatter.formatDate(comment.updatedAt)
                } else {
                    commentViewHolder.txtDate.text = ""
                }

                // set quote if set
                if (comment.quote != null) {

                    // The quote frame shows the quoted comment's index, author, date and linked
                    // text.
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
                        LinkSpan(TextFormatting.clearText(comment.quote.commentText).trim().toString())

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
                    LinkSpan(TextFormatting.clearText(comment.commentText).trim().toString())
                // LinkMovementMethod is what lets a tap on one of the LinkSpan spans reach its
                // ClickableSpan.
                commentViewHolder.txtText.movementMethod = LinkMovementMethod.getInstance()

                // attachments
                if (comment.files != null && !comment.files.isEmpty()) {
                    // Attachments are shown in a nested ListView with a fixed height.
                    commentViewHolder.lvCommentAttachments.visibility = View.VISIBLE

                    commentViewHolder.lvCommentAttachments.adapter =
                        CommentAttachmentListAdapter(comment.files)

                    // change height of listview
                    val layoutParams =
                        commentViewHolder.lvCommentAttachments.layoutParams
                    // The height is set to the measured total of all rows, so the ListView shows
                    // every attachment inside the recycler row without scrolling on its own.
                    layoutParams.height =
                        getItemHeightOfListView(commentViewHolder.lvCommentAttachments)

                } else {
                    commentViewHolder.lvCommentAttachments.visibility = View.GONE
                }


                if (comment.replies != null && !comment.replies.isEmpty()) {

                    commentViewHolder.btnReplies.visibility = View.VISIBLE

                    commentViewHolder.btnReplies.setTextColor(Settings.getThemeColor(mContext))

                    // The label shows the reply count. Its wording follows the current expanded
                    // state, so a recycled row shows the right action.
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

                commentViewHolder.btnReplies.setOnClickListener {
                    if (comment.expanded) {
                        // toggleGroup reads expanded before the next line flips it. The holder's
                        // current layout position is used, because rows above may have been added
                        // or removed since the bind.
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

                    // Editing, deleting and setting as solution are offered to the comment's own
                    // author, and to users for whom hasAccess returns 2 for the comments key.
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

                    // Reply and quote are offered unless comments are disabled on the topic.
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
                                            // The comment text is cut when the prompt exceeds 101
                                            // characters, keeping the first 100 and adding "...".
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
                                    // The id goes into the shared field just before setSolution
                                    // reads it.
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
                                intent.putExtra(
                                    "topic",
                                    mCommentItems!![0]["topic"] as DiscussionTopic? as Serializable?
                                )
                                intent.putExtra("topicID", mTopicId)
                                // EditDiscussionComment receives "edit", "reply", "quote" or, from
                                // the action bar, "new".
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
                                // A reply sends the same comment and topic as an edit, and only
                                // the actionType differs.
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
                                    // are stored in fields before it is called. The index is read
                                    // at tap time, since rows above may have moved since binding.
                                    mDeleteID = comment.commentID
                                    mDelete = holder.layoutPosition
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

                // Reply rows come from toggleGroup and hold their object under "reply" and not
                // under "comment".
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
                // Reply rows show a relative "ago" date based on createdAt, unlike comment rows,
                // which format updatedAt.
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
                        LinkSpan(TextFormatting.clearText(comment.quote.commentText).trim().toString())

                    // handle links in text
                    replyViewHolder.txtQuoteText.movementMethod = LinkMovementMethod.getInstance()

                } else {
                    replyViewHolder.frameQuote.visibility = View.GONE
                }


                // text
                replyViewHolder.txtText.text =
                    LinkSpan(TextFormatting.clearText(comment.commentText).trim().toString())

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

                    // Set as solution is offered on every reply, without the author or access
                    // check that guards it on comments.
                    popupMenu.menu.add(1, 1, 3, "Set as solution")

                    // Edit and delete on replies need the same authorship or access check as on
                    // comments.
                    if (Settings.hasAccess("BR.discussions.comments") == 2 || comment.userId == Settings.loginResult.user.userID) {
                        popupMenu.menu.add(1, 2, 2, "Edit")
                        popupMenu.menu.add(
                            1, 4, 4,
                            TextFormatting.fromHtml("<font color=\"red\">Delete</font>")
                        )
                    }

                    // A reply can be quoted when comments are allowed. Replies offer no reply of
                    // their own.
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

                                val dialog = CustomDialog(
                                    mContext, 3,
                                    getString(R.string.set_solution), message
                                )
                                // In this dialog the second button confirms and the first cancels,
                                // the reverse of the comment menu's solution dialog.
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
                                    // The reply's id and current position are stored before
                                    // deleteComment. That method then also removes the reply from
                                    // its parent's replies list.
                                    mDeleteID = comment.commentID
                                    mDelete = holder.layoutPosition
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
                    // "0" marks comments as disabled and hides the new-comment button. Any other
                    // value shows the empty-list text and shows the button.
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
                // Padding is in pixels: 25 above and 25 below.
                holder.txtTitle.setPadding(0, 25, 0, 25)
            } else {

                // styling
                val progressViewHolder = holder as CellHolders.ProgressViewHolder
                // Every holder not matched above is cast to the progress footer holder and given
                // an indeterminate bar in the theme color.
                progressViewHolder.progressBar.setSmoothProgressDrawableColor(
                    Settings.getThemeColor(
                        mContext
                    )
                )
                progressViewHolder.progressBar.setSmoothProgressDrawableStrokeWidth(15f)
                progressViewHolder.progressBar.isIndeterminate = true
            }
        }


        /**
         * Closes the chooser and checks the camera and storage permissions through
         * PermissionHelper, which is given the activity's permission launcher. The camera starts
         * only when checkAll returns true.
         */
        private fun onCameraOptionClick(dialog: AlertDialog, activity: DiscussionComments, v: View?) {
            dialog.dismiss()
            val requestPermission = PermissionHelper(
                activity,
                arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ),
                activity.requestPermissionsLauncher
            )
            if (requestPermission.checkAll()) {
                activity.newImage() // take picture with the camera
            }
        }

        private fun onGalleryOptionClick(dialog: AlertDialog, activity: DiscussionComments, v: View?) {
            dialog.dismiss()
            // From API 33 on, the media read permissions and MANAGE_EXTERNAL_STORAGE are checked.
            // Older versions check only READ_EXTERNAL_STORAGE.
            val toTest: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            val requestPermission = PermissionHelper(
                activity,
                toTest,
                activity.requestPermissionsLauncher
            )
            if (requestPermission.checkAll()) {
                activity.mBrowseFile.launch("image/*") // use a gallery to collect picture
            }
        }

        private fun onAllFilesOptionClick(dialog: AlertDialog, activity: DiscussionComments, v: View?) {
            dialog.dismiss()
            val toTest: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            val requestPermission = PermissionHelper(
                activity,
                toTest,
                activity.requestPermissionsLauncher
            )
            if (requestPermission.checkAll()) {
                activity.mBrowseFile.launch("*/*") // pick any file
            }
        }

        /**
         * Called after each page has been handled, including a failed one, so the scroll listener
         * can ask again.
         */
        fun setLoaded() {
            loading = false
        }

        override fun getItemCount(): Int {
            // The adapter holds no rows of its own. It reads the activity's list every time.
            return mCommentItems!!.size
        }

        fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
            this.onLoadMoreListener = onLoadMoreListener
        }

        /**
         * Shows or hides the reply rows of the comment at position, based on its expanded value
         * before the caller flips it. Replies are inserted right below the comment, or the same
         * number of rows right below it is removed. The caller must flip expanded afterwards.
         */
        fun toggleGroup(topicComment: TopicComment, position: Int) {
            val replyItems = ArrayList<HashMap<String, Any?>>()
            val replies = topicComment.replies
            if (replies != null && replies.isNotEmpty()) {
                for (comment in replies) {
                    val map = HashMap<String, Any?>()
                    map["reply"] = comment
                    map["type"] = "comment_reply"
                    replyItems.add(map)
                }
            }
            if (topicComment.expanded) {
                for (i in replyItems.indices) {
                    // Always removes the row at position + 1, so the removal relies on the
                    // comment's replies being the rows directly below it.
                    mCommentItems!!.removeAt(position + 1)
                    mAdapter!!.notifyItemRemoved(position + 1)
                }
            } else {
                // insert in reverse so the replies keep their order below the group
                for (i in replyItems.indices.reversed()) {
                    // Inserting at the same index in reverse keeps the order. For replies r1, r2
                    // and r3 under row 2, r3, then r2, then r1 go into row 3, ending as r1, r2, r3
                    // at rows 3 to 5.
                    mCommentItems!!.add(position + 1, replyItems[i])
                    mAdapter!!.notifyItemInserted(position + 1)
                }
            }
        }
    }


    /**
     * Caches the views of one attachment list row, stored as the row's tag by
     * CommentAttachmentListAdapter.
     */
    class ViewHolder {
        var txtTitle: TextView? = null
        var btnShareFrame:FrameLayout? = null
        var btnShare: ImageView? = null
        var imgAttachment: ImageView? = null
        var spinner:LoadingWheel? = null
    }

    /**
     * Gson target for the topic load response. A null topic is read as a deleted topic, and the
     * tags become mLinks.
     */
    private class TopicMappingObject : Serializable {
        var topic: DiscussionTopic? = null
        var inUnsubscribes: String? = null
        var tags: Tags? = null

        class Tags : Serializable {
            var miscTags: List<Link>? = null
            var userTags: List<Link>? = null
        }
    }

    /**
     * Gson target for both comment requests. hasMore arrives as the text "true" or "false".
     */
    private class TopicCommentMappingObject : Serializable {
        var hasMore: String? = null
        var payload: Payload? = null

        /**
         * The first page's comments come from target.comments and later pages from comments. The
         * pinned comment comes from firstComment.
         */
        internal class Payload : Serializable {
            var target: Target? = null
            var firstComment: TopicComment? = null
            val comments: MutableList<TopicComment> = ArrayList()

            class Target : Serializable {
                var text: String? = null

                // The SerializedName annotations map the response's snake_case keys onto these
                // fields.
                @SerializedName("brand_id")
                var brandId: String? = null

                @SerializedName("brand_country_id")
                var brandCountryId: String? = null

                @SerializedName("first_comment_on_top")
                var firstCommentOnTop: String? = null

                @SerializedName("project_id")
                var projectId: String? = null

                @SerializedName("category_id")
                var categoryId: String? = null

                @SerializedName("comment_sequence")
                var commentSequence: String? = null

                // updated_at is parsed as an object with a nested date string, while created_at
                // and deleted_at are plain strings.
                @SerializedName("updated_at")
                var updatedAt: Date? = null

                @SerializedName("created_at")
                var createdAt: String? = null

                @SerializedName("deleted_at")
                var deletedAt: String? = null
                var id: String? = null
                val comments: MutableList<TopicComment> = ArrayList()
                var type: String? = null
                var name: String? = null
                var email: String? = null

                class Date : Serializable {
                    var date: String? = null
                }
            }
        }
    }

    companion object {
        /**
         * Measures each row with no size limit and adds up their heights, plus one divider between
         * each pair of rows. Three rows of 100 px with 2 px dividers give 300 + 2 × 2 = 304. Both
         * callers use it only when the list has at least one file.
         */
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()
            val listAdapter: ListAdapter = listView.adapter
            var height = 0
            for (i in 0 until listAdapter.count) {
                // Each row view is built fresh with no recycled view, just to measure it.
                val listItem = listAdapter.getView(i, null, listView)
                listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                height += listItem.measuredHeight
            }
            return height + listView.dividerHeight * (listAdapter.count - 1)
        }
    }
}
