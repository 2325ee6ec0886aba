package com.symevio.regulator.discussions.discussionComments

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.symevio.regulator.R
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.Link
import com.symevio.regulator.other.helpers.FileHelper
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Random

class DiscussionComments : FragmentActivity() {
    internal lateinit var mContext: Context

    private var mCurrentPhotoPath: String? = null

    internal var mMetaLinks: String? = null
    internal var mLinks: MutableList<Link> = ArrayList<Link>()

    private var mAdapter: DataAdapter? = null
    private var loader: Boolean = false
    private var noComments: Boolean = false

    private var mTopicId: String? = null
    private var mTopic: DiscussionTopic? = null
    private var mCanEdit: Boolean = false
    private var mCommentID = ""
    private var customActionBar: CustomActionBarUpdated? = null
    private var loaderView: RelativeLayout? = null
    private var statusBar: ProgressBar? = null
    private val shareAttachments = arrayListOf<Document>()
    private var mCommentItems: ArrayList<HashMap<String, Any?>>? = null
    private var mFirstCommentId: String? = null
    private var mCategoryTypeId = "0"

    private var mTableAttachments: TableLayout? = null
    private val mBody = arrayOfNulls<String>(1)
    private var parent: LinearLayout? = null

    private var mDelete: Int = 0
    private var mDeleteID: String? = null
    private var inUnsubscribes: String? = null
    private var mDialog: Dialog? = null
    private var mRecyclerView: RecyclerView? = null

    private var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    private var mSuggestionRow: TableRow? = null
    private var fileShare: FrameLayout? = null
    private var fileShareCount: TextView? = null
    private var mSortFilter: FilterGroup? = null
    private var mSortFilters: List<FilterGroup>? = null

    private var mAttachments: MutableList<Document>? = ArrayList<Document>()

    private var mTopicMain: TopicMappingObject? = null
    private var mTopicCommentMain: TopicCommentMappingObject? = null

    private var mSideMenu: SideMenu? = null
    private val requestManager: NetworkRequestManager = NetworkRequestManager.getInstance(this)

    /**
     * Only the first entry of the result map is examined, because the loop always breaks after it.
     * The settings dialog appears only if some permission was refused and no rationale should be
     * shown for that first entry.
     */
    var requestPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.containsValue(false)) {
            for ((key, value) in permissions) {
                println("$key/$value")
                if (!shouldShowRequestPermissionRationale(key)) {
                    val btnTitle2: String = getString(R.string.permissions_denied_permanently) + " :" + key
                    val dialog =
                        CustomDialog(
                            this,
                            0,
                            getString(R.string.permissions_required),
                            btnTitle2
                        )
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1 { v: View? ->
                        dialog.dismissDialog()
                        val i = Intent()
                        // Opens the system details page for this app so the user can grant the
                        // permission by hand. The "package" Uri names this application.
                        i.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        i.data = Uri.fromParts("package", packageName, null)
                        startActivity(i)
                    }
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }
                break
            }
        }
    }
    /**
     * All launchers are registered as properties so registration happens during construction,
     * before the activity is started.
     */
    private val commentEditResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                refresh()
            }
        }
    private val shareActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                shareAttachments.clear()
                fileShare!!.visibility = View.GONE
                mAdapter!!.notifyDataSetChanged()
            }
        }
    private val discussionEditResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The load-more listener is attached again before reloading. A cancelled or failed
                // edit only refreshes.
                this.mAdapter!!.setOnLoadMoreListener(this@DiscussionComments::loadMore)
                loadData()
            } else {
                refresh()
            }
        }
    private val fullCommentResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // A result without data is ignored. A result without extras only redraws the
                // editor row at position 0.
                val intent = result.data ?: return@registerForActivityResult
                val extras = intent.extras
                if (extras == null) {
                    mAdapter!!.notifyItemChanged(0)
                    return@registerForActivityResult
                }
                // The returned text, documents and metalinks replace the current draft before
                // validation, so row 0 shows them whether or not saving goes ahead.
                mBody[0] = extras.getString("text")
                mAttachments = extras.getSerializable("documents") as MutableList<Document>?
                mMetaLinks = extras.getString("metalinks")
                val errMsg = StringBuilder()
                if (extras.getBoolean("save")) {
                    hideKeyboard()
                    mAdapter!!.notifyItemChanged(0)
                    // The trim drops spaces and control characters, so text that is only
                    // whitespace counts as missing.
                    if (mBody[0]!!.trim { it <= ' ' } == "") {
                        errMsg.append(getString(R.string.comment_text)).append("\n")
                    }
                    for (document in mAttachments!!) {
                        // The name is tested with its extension removed, so a name that is only an
                        // extension is rejected. The message is added at most once, however many
                        // documents fail.
                        val name = document.name.replace(document.extension, "")
                        if (name.trim { it <= ' ' } == "") {
                            errMsg.append(getString(R.string.no_attachment_name)).append("\n")
                            break
                        }
                    }

                    // Any collected error stops here, and nothing is uploaded.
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
                // and any exception there drops the selection after only a stack trace.
                if (FileHelper.isLocal(path)) {
                    val originalFile = File(path.toString())
                    val tempDocument = Document()
                    tempDocument.aws = false
                    tempDocument.thumb = originalFile.path
                    tempDocument.path = originalFile.path
                    val name = FileHelper.changeFileExtensionToLowerCase(originalFile.name)
                    tempDocument.name = name
                    tempDocument.extension = Validator.extension(name)
                    tempDocument.size = originalFile.length().toString()
                    val r = Random()
                    tempDocument.hash =
                        Formatter.randomString(32) + (r.nextInt(90000) + 10000)
                    mAttachments!!.add(tempDocument)

                    // The attachments table is cleared and rebuilt from the whole list after each
                    // addition.
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                } else {
                    try {
                        val file = FileHelper.saveFileIntoExternalStorageByUri(
                            this,
                            selectedUri
                        )
                        val tempDocument = Document()
                        tempDocument.aws = false
                        tempDocument.thumb = file?.path
                        tempDocument.path = file?.path
                        tempDocument.name = file?.name
                        // A null file from FileHelper throws here and ends in the catch below.
                        tempDocument.extension = Validator.extension(file!!.name)
                        tempDocument.size = file.length().toString()
                        val r = Random()
                        tempDocument.hash =
                            Formatter.randomString(32) + (r.nextInt(90000) + 10000)
                        mAttachments!!.add(tempDocument)

                        mTableAttachments!!.removeAllViews()
                        makeAttachmentsTable()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

    private val cameraResultLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { isSuccess ->
            if (isSuccess == true && mCurrentPhotoPath != null) {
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

                mCurrentPhotoPath = null
            }
        }

    companion object {
        /**
         * Returns the total height of every row when each is measured with no size limit, plus one
         * divider between each pair of rows. For example, three rows of 50 px with a 2 px divider
         * give 150 + 2 × 2 = 154. With an empty adapter the result is minus one divider height. A
         * list with no adapter throws at the assignment below.
         */
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()
            val listAdapter: ListAdapter = listView.adapter
            var height = 0
            // getView is called with no recycled view, so every row is inflated anew.
            for (i in 0 until listAdapter.count) {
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
