package com.symevio.regulator.discussions.discussionComments

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.utils.CellHolders
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.Link
import java.io.File
import java.io.IOException

class DiscussionComments : FragmentActivity() {

    private var parent: LinearLayout? = null

    private var fileShare: FrameLayout? = null
    private var fileShareCount: TextView? = null
    private val shareAttachments = ArrayList<Document>()

    private lateinit var cameraResultLauncher: ActivityResultLauncher<Uri>
    private var mCurrentPhotoPath: String? = null

    private var mCommentItems: ArrayList<HashMap<String, Any>>? = null
    private var statusBar: ProgressBar? = null
    private var mSortFilter: FilterGroup? = null
    private var mSortFilters: MutableList<FilterGroup>? = null
    var mContext: Context? = null

    private var mDialog: Dialog? = null

    /**
     * ** SORT FILTER DATA
     */
    private fun addSortFilterList() {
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

        // Newest comments show first by default.
        mSortFilter = filter2
    }

    private fun sortFilterChanged() {
        // Changing the sort reloads the whole list.
        loadData()
    }
    /**
     * ** END SORT FILTER DATA
     */


    /**
     * ** FILE UPLOADING
     */
    private fun createFileUploadDialog() {
        val dialog: LayoutInflater = layoutInflater
        val dialogView: View = dialog.inflate(R.layout.dialog_loading, parent, false)

        mDialog = Dialog(this)
        mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog!!.setContentView(dialogView)
        // A tap outside cannot dismiss the dialog while an upload is running.
        mDialog!!.setCanceledOnTouchOutside(false)

        // The transparent background only shows the dialog layout's own shape.
        if (mDialog!!.window != null) {
            mDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val txtTitle = dialogView.findViewById<TextView>(R.id.txtTitle)
        txtTitle.text = getString(R.string.upload_progress)

        statusBar = dialogView.findViewById(R.id.statusBar)
        statusBar!!.progressDrawable.setColorFilter(
                Settings.getThemeColor(this),
                PorterDuff.Mode.SRC_IN
        )
        statusBar!!.progress = 0
    }

    fun newImage() {
        var photoURI: Uri? = null

        try {
            val photoFile: File = GalleryHelper.createImageFile(this@DiscussionComments)
            mCurrentPhotoPath = photoFile.absolutePath
            // The authority must match a FileProvider declared in the manifest, or getUriForFile
            // throws.
            photoURI = FileProvider.getUriForFile(this@DiscussionComments, "${applicationContext.packageName}.regulator.provider", photoFile)
        } catch (ex: IOException) {
            // Error occurred while creating the File
            ex.printStackTrace()
            // Cleared so that a failed attempt leaves no stale path behind.
            mCurrentPhotoPath = null
        }
        // Continue only if the File was successfully created
        if (photoURI != null) {
            // The camera is launched only when both the file and its URI were created.
            cameraResultLauncher.launch(photoURI)
        }
    }
    /**
     * ** END FILE UPLOADING
     */

    private inner class CommentAttachmentListAdapter (private val commentAttachments: List<Document>) : BaseAdapter() {
        /**
         * This string is the value of Context.LAYOUT_INFLATER_SERVICE.
         */
        private val mInflater: LayoutInflater = getSystemService("layout_inflater") as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return commentAttachments.size
        }

        /**
         * Returns the position, not the Document.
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
                // A recycled row already carries its holder in its tag, so its views are not
                // looked up again.
                viewHolder = viewVar?.tag as ViewHolder
            }

            val cell = viewVar!!

            viewHolder.spinner!!.barColor = Settings.getThemeColor(mContext)
            viewHolder.spinner!!.rimColor = Settings.getThemeAlphaColor(mContext)
            viewHolder.spinner!!.visibility = View.VISIBLE
            viewHolder.spinner!!.spin()

            val file = commentAttachments[i]
            // Set on every bind, before tKey() is called and before the file is handed to the
            // slider.
            file.folderPath = "/discussion_comment_files/${file.topicID}"

            S3FileDownloader.setImage(file.tKey(), mContext, viewHolder.spinner, viewHolder.imgAttachment)

            viewHolder.imgAttachment!!.setOnClickListener {
                // The slider gets its own copy of the attachment list.
                CustomFileHandler.openImageSlider(file, ArrayList(commentAttachments), mContext)
            }

            // A missing size shows as 0. A value that is not numeric throws on toLong().
            var size: Long = 0
            if (Validator.stringIsSet(file.size)) {
                size = file.size.toLong()
            }

            viewHolder.txtTitle!!.text = "${file.name} (${Formatter.formatFileSize(size)})"

            viewHolder.btnShare!!.visibility = View.VISIBLE

            // The tint is set on every bind because a recycled row keeps the colour of the file it
            // showed last.
            if (shareAttachments.contains(file)) {
                viewHolder.btnShare!!.setColorFilter(Settings.getThemeColor(mContext))
            }
            else {
                viewHolder.btnShare!!.setColorFilter(ContextCompat.getColor(this@DiscussionComments, R.color.black))
            }

            // Each tap toggles this file in or out of the shared selection. The counter and the
            // share panel are then updated from the list size, and the panel shows only while
            // something is selected.
            viewHolder.btnShareFrame!!.setOnClickListener {
                if (shareAttachments.contains(file)) {
                    shareAttachments.remove(file)
                    viewHolder.btnShare!!.setColorFilter(ContextCompat.getColor(this@DiscussionComments, R.color.black))
                }
                else {
                    shareAttachments.add(file)
                    viewHolder.btnShare!!.setColorFilter(Settings.getThemeColor(mContext))
                }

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

    inner class DataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private var onLoadMoreListener: OnLoadMoreListener? = null

        internal var loading: Boolean = false
        internal var totalItemCount: Int = 0
        var lastVisibleItem: Int = 0
        private val VIEW_MAIN = 1
        private val VIEW_COMMENT = 2
        private val VIEW_COMMENT_REPLY = 3
        private val VIEW_MESSAGE = 4

        internal constructor(recyclerView: RecyclerView) : super() {
            // Load-more paging only works with a LinearLayoutManager; any other layout manager
            // gets no scroll listener.
            if (recyclerView.layoutManager is LinearLayoutManager) {
                val linearLayoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        totalItemCount = linearLayoutManager.itemCount
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                        // Asks for more rows once the last visible row is within two of the end:
                        // with 20 items, row 18 visible gives 20 <= 20. The flag is set even with
                        // no listener, so this block will not run again until loading is cleared.
                        if (!loading && totalItemCount <= lastVisibleItem + 2) {
                            /*
                             * START LOADING
                             */
                            if (onLoadMoreListener != null) {
                                onLoadMoreListener!!.onLoadMore()
                            }
                            loading = true
                        }
                    }
                })
            }// END IF
        }// END CONSTRUCTOR

        /**
         * A null row, a row without "type", or an unrecognised type all map to 0, which
         * onCreateViewHolder turns into the load-more footer. A "type" value that is not a String
         * throws on the cast.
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
                val v = LayoutInflater.from(parent.context).inflate(R.layout.load_more_footer, parent, false)
                viewHolder = CellHolders.ProgressViewHolder(v)
            }

            return viewHolder
        }
    }

    companion object {
        private fun getItemHeightOfListView(listView: ListView): Int {
            val mAdapter = listView.adapter
            var totalHeight = 0
            listView.requestLayout()

            for (i in 0 until mAdapter.count) {
                // Passing null makes the adapter inflate a fresh row each time, so every row is
                // measured from scratch.
                val mView = mAdapter.getView(i, null, listView)

                // An UNSPECIFIED spec of size 0 lets each row measure at its natural height, with
                // no limit from the parent.
                mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))

                totalHeight += mView.measuredHeight
            }
            // Dividers sit only between rows. For example, 3 rows of 40px with a 2px divider give
            // 120 + 2 * 2 = 124.
            return totalHeight + listView.dividerHeight * (mAdapter.count - 1)
        }
    }

    class CustomComparator : Comparator<Link> {

        override fun compare(linkA: Link?, linkB: Link?): Int {
            // Sorts longest link name first: the result is positive when linkB is longer, so linkB
            // goes ahead. For names of 3 and 6 characters this gives 6 - 3 = 3. A null link
            // throws.
            return linkB!!.linkName.length - linkA!!.linkName.length
        }
    }
}// END DISCUSSION COMMENTS
