package com.symevio.regulator.discussions.discussionComments

import android.Manifest
import android.app.AlertDialog
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.OnLoadMoreListener
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.TopicComment
import com.symevio.regulator.universal.PermissionHelper
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DiscussionComments : FragmentActivity() {

    /**
     * Each row is a map whose "type" entry tells the row kind; reply rows use "comment_reply" and
     * keep the TopicComment under "reply".
     */
    private var mCommentItems: ArrayList<HashMap<String, Any>>? = null
    private var mAdapter: DataAdapter? = null
    private var inUnsubscribes: String? = null

    /** launcher for picking images or files */
    private lateinit var mBrowseFile: ActivityResultLauncher<String>

    inner class DataAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var onLoadMoreListener: OnLoadMoreListener? = null
        private var loading = false

        private fun onCameraOptionClick(dialog: AlertDialog, activity: DiscussionComments, v: View?) {
            // Dismissed first so the chooser dialog does not stay on screen over the permission
            // prompt or the camera.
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
            // The action runs only when checkAll() reports every listed permission as granted;
            // otherwise nothing is started here.
            if (requestPermission.checkAll()) {
                activity.newImage() // take picture with the camera
            }
        }

        private fun onGalleryOptionClick(dialog: AlertDialog, activity: DiscussionComments, v: View?) {
            dialog.dismiss()
            // From Android 13 (API 33) media access uses the granular READ_MEDIA_* permissions
            // instead of READ_EXTERNAL_STORAGE.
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
                // The argument is the MIME filter handed to the picker.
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

        // Clears the in-progress flag so the next load-more request can fire.
        fun setLoaded() {
            loading = false
        }

        override fun getItemCount(): Int {
            // mCommentItems must be assigned before the adapter is attached, or this throws.
            return mCommentItems!!.size
        }

        fun setOnLoadMoreListener(onLoadMoreListener: OnLoadMoreListener?) {
            this.onLoadMoreListener = onLoadMoreListener
        }

        // Replies sit directly below their group row at position. The expanded flag is only read
        // here, so it must describe the state before this call. Null or empty replies add or
        // remove nothing.
        fun toggleGroup(topicComment: TopicComment, position: Int) {
            val replyItems = ArrayList<HashMap<String, Any>>()
            val replies = topicComment.replies
            if (replies != null && replies.isNotEmpty()) {
                for (comment in replies) {
                    val map = HashMap<String, Any>()
                    map["reply"] = comment
                    map["type"] = "comment_reply"
                    replyItems.add(map)
                }
            }
            if (topicComment.expanded) {
                for (i in replyItems.indices) {
                    // Each removal shifts the next reply up to position + 1, so removing there
                    // replies.size times clears exactly the group's replies.
                    mCommentItems!!.removeAt(position + 1)
                    mAdapter!!.notifyItemRemoved(position + 1)
                }
            } else {
                // insert in reverse so the replies keep their order below the group
                for (i in replyItems.indices.reversed()) {
                    // With the group at 3 and replies A, B: B goes to 4, then A goes to 4 and
                    // pushes B to 5.
                    mCommentItems!!.add(position + 1, replyItems[i])
                    mAdapter!!.notifyItemInserted(position + 1)
                }
            }
        }
    }

    class ViewHolder {
        var txtTitle: TextView? = null
        var btnShareFrame:FrameLayout? = null
        var btnShare: ImageView? = null
        var imgAttachment: ImageView? = null
        var spinner:LoadingWheel? = null
    }

    private class TopicMappingObject : Serializable {
        var topic: DiscussionTopic? = null
        var inUnsubscribes: String? = null
        var tags: Tags? = null

        class Tags : Serializable {
            var miscTags: List<Link>? = null
            var userTags: List<Link>? = null
        }
    }

    private class TopicCommentMappingObject : Serializable {
        var hasMore: String? = null
        var payload: Payload? = null

        internal class Payload : Serializable {
            var target: Target? = null
            var firstComment: TopicComment? = null
            val comments: MutableList<TopicComment> = ArrayList()

            class Target : Serializable {
                var text: String? = null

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

                // updated_at arrives as an object holding a date string, while created_at and
                // deleted_at are plain strings.
                @SerializedName("updated_at")
                var updatedAt: Date? = null

                @SerializedName("created_at")
                var createdAt: String? = null

                @SerializedName("deleted_at")
                var deletedAt: String? = null
                // Fields without @SerializedName are matched by their own name.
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
}
