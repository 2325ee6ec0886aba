/*
 * Shows the file values of one dealer module's first widget as a one-column list or a two-column
 * grid, and lets the user add a file from the camera or a picker or delete one. A new file goes
 * from an activity-result callback into tmpAttachment. uploadFiles sends it to S3, and on
 * completion uploadFile registers it with the backend and appends it to mFiles. Deletion runs
 * deleteFile and then deleteStoredFile, which removes the entry from mFiles by hash. mFiles backs
 * FilesAdapter directly. The layout is kept in Settings' dealer file widget type, which both the
 * column count and the adapter's row type read.
 */
package com.symevio.regulator.dealers.widgets.file

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadMoreGridView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.DealerModule
import com.symevio.regulator.objects.DealerWidgetValue
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Random

import org.json.JSONObject

class FileListWidget : Fragment() {
    /**
     * Starts hidden. onCreateView shows it only when the widget already has values, and the upload
     * and delete callbacks toggle it against mTxtNothingFound.
     */
    private var mGridDealerFiles: LoadMoreGridView? = null
    private lateinit var mAdapter: FilesAdapter
    private lateinit var mContext: Context
    private var mContactGroup: MenuItem? = null
    private lateinit var mDealerModule: DealerModule
    private var mDealerID: String? = null
    private var mTxtNothingFound: TextView? = null
    private var mFileHashToDelete: String? = null
    private var mFileNameToDelete: String? = null
    private var mFileValueID: String? = null
    /**
     * Backing list that FilesAdapter reads on every call. It is filled in onCreateView, appended
     * by uploadFile and shrunk by deleteStoredFile, and each change must be followed by
     * notifyDataSetChanged for the grid to show it.
     */
    private var mFiles: MutableList<DealerWidgetValue> = ArrayList()
    private var spinner: LoadingWheel? = null
    /**
     * Holds the file being added. mBrowseFile or mGetContent set it right before calling
     * uploadFiles. Both uploadFiles and uploadFile read it, so calling uploadFiles before either
     * callback has run throws UninitializedPropertyAccessException.
     */
    private lateinit var tmpAttachment: Document
    /**
     * Absolute path of the camera target file. newImage sets it and mGetContent reads it and then
     * clears it. A null value makes the camera result be ignored.
     */
    private var mCurrentPhotoPath: String? = null

    /**
     * Needs the arguments "dealerID", "contactGroup" and "dealerModule". The module is cast to
     * non-null and must hold at least one widget, because every use here reads widgets[0].
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_gridview, container, false)
        mContext = activity as Context
        mDealerID = requireArguments().getString("dealerID")
        mContactGroup = requireArguments().getSerializable("contactGroup") as MenuItem?
        mDealerModule = requireArguments().getSerializable("dealerModule") as DealerModule
        spinner = rootView.findViewById(R.id.spinner)
        spinner?.visibility = View.GONE
        mTxtNothingFound = rootView.findViewById(R.id.txtNothingFound)
        mTxtNothingFound?.text = mContext.getString(R.string.no_files_added)
        mTxtNothingFound?.visibility = View.GONE
        mGridDealerFiles = rootView.findViewById(R.id.loadMoreGridView)
        mGridDealerFiles?.visibility = View.GONE
        // Copies the values into a new list, so adding and removing here leaves the module's own
        // list unchanged. Null values give an empty list.
        mFiles = ArrayList(mDealerModule.widgets[0].values ?: emptyList())
        // Every loaded value gets its path replaced with "dealers/widgets/<widgetID>/<dealerID>".
        // For widget 7 and dealer 42 that is "dealers/widgets/7/42".
        for (file in mFiles) file.path =
            "dealers/widgets/" + mDealerModule.widgets[0].dealerWidgetID + "/" + mDealerID
        mAdapter = FilesAdapter()
        mGridDealerFiles?.adapter = mAdapter

        // The progress bar is styled with the theme colour and a 15f stroke but left hidden, and
        // nothing in this class shows it.
        val smoothProgressBar = rootView.findViewById<SmoothProgressBar>(R.id.loader)
        val smoothDrawable = SmoothProgressDrawable.Builder(mContext)
            .interpolator(AccelerateInterpolator())
            .build()
        smoothProgressBar.indeterminateDrawable = smoothDrawable
        smoothProgressBar.setSmoothProgressDrawableColor(Settings.getThemeColor(mContext))
        smoothProgressBar.setSmoothProgressDrawableStrokeWidth(15f)
        smoothProgressBar.visibility = View.GONE
        // The grid becomes visible only for a non-null, non-empty list. A setting of "1" gives one
        // column and any other value gives two. The early return skips the empty-state lines
        // below.
        if (mDealerModule.widgets[0].values != null) {
            if (!mDealerModule.widgets[0].values.isEmpty()) {
                mGridDealerFiles?.visibility = View.VISIBLE
                mTxtNothingFound?.visibility = View.GONE
                if (Settings.getDealerFileWidgetType(mContext) == "1") mGridDealerFiles?.setNumColumns(
                    1
                ) else mGridDealerFiles?.setNumColumns(2)
                return rootView
            }
        }
        // Reached when the values are null or empty, so the "no files added" text replaces the
        // grid.
        mGridDealerFiles?.visibility = View.GONE
        mTxtNothingFound?.visibility = View.VISIBLE
        return rootView
    }

    /**
     * The spinner turns on here and stays on until uploadFile gets a response. The S3 destination
     * is brand/country/dealers/widgets/<widgetID>/<dealerID>, for example
     * "B/C/dealers/widgets/7/42".
     */
    fun uploadFiles() {
        spinner!!.visibility = View.VISIBLE
        val tmpAttachments = ArrayList<Document>()
        tmpAttachments.add(tmpAttachment)
        val fileUploader = S3FileUploader(mContext)
        fileUploader.destinationPath =
            Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/dealers/widgets/" + mDealerModule.widgets[0].dealerWidgetID + "/" + mDealerID
        // Progress values are only logged and are not shown in the UI.
        fileUploader.setProgressHandler { x: Float? -> Log.d("Uploaded complete", ": $x") }
        // Chains to uploadFile, so the backend record is created only after S3 reports completion.
        fileUploader.setCompletionHandler {
            Log.d("File upload", "completed")
            uploadFile()
        }
        fileUploader.uploadFiles(tmpAttachments)
    }

    /**
     * Builds a body of the form {dealer_id, widget_id, files: {<hash>: {name, size, hash}}}, keyed
     * by the attachment hash, and posts it to the contact group's multiple-upload endpoint. The
     * response maps to FileUploadMappingObject. Only a success value equal to the string "true"
     * adds the new entry.
     */
    private fun uploadFile() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("dealer_id", mDealerID)
            jsonObject.put("widget_id", mDealerModule.widgets[0].dealerWidgetID)
            val files = JSONObject()
            val file = JSONObject()
            file.put("name", tmpAttachment.name)
            file.put("size", tmpAttachment.size)
            file.put("hash", tmpAttachment.hash)
            files.put(tmpAttachment.hash, file)
            jsonObject.put("files", files)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(mContext).jsonObjectRequest(
            Request.Method.POST,
            "contacts/index/" + mContactGroup!!.itemID + "/file-upload/multiple",
            jsonObject
        ) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                spinner!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val fileUploadMappingObject = Gson().fromJson(
                response.toString(),
                FileUploadMappingObject::class.java
            )
            // Gson can return null, for example for empty input, so that case shows the same error
            // dialog.
            if (fileUploadMappingObject == null) {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                if (fileUploadMappingObject.result?.success == "true") {
                    val dealerWidgetValue = DealerWidgetValue()
                    // On success the response must contain at least one data entry. Its id and
                    // createdAt are the only server values copied into the new entry.
                    dealerWidgetValue.id = fileUploadMappingObject.data!![0].dataID
                    dealerWidgetValue.widgetID = mDealerModule.widgets[0].dealerWidgetID
                    // Thumb and path stay the local file path.
                    dealerWidgetValue.thumbPath = tmpAttachment.thumb
                    dealerWidgetValue.path = tmpAttachment.path
                    dealerWidgetValue.size = tmpAttachment.size
                    dealerWidgetValue.name = tmpAttachment.name
                    dealerWidgetValue.createdAt = fileUploadMappingObject.data!![0].createdAt
                    dealerWidgetValue.hash = tmpAttachment.hash
                    // With aws false, the adapter loads the image through Glide from the local
                    // path rather than from S3.
                    dealerWidgetValue.aws = false
                    mFiles.add(dealerWidgetValue)
                    if (!mFiles.isEmpty()) {
                        mAdapter.notifyDataSetChanged()
                        mGridDealerFiles!!.visibility = View.VISIBLE
                        mTxtNothingFound!!.visibility = View.GONE
                    } else {
                        mGridDealerFiles!!.visibility = View.GONE
                        mTxtNothingFound!!.visibility = View.VISIBLE
                    }
                } else {
                    val dialog = CustomDialog(
                        mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }
            // Every branch that gets past the null-response check ends here, so the spinner is
            // hidden after success, a null parse or a failure result.
            spinner!!.visibility = View.GONE
        }
    }

    /**
     * Deletion takes two requests. This one removes the widget value by value_id, and only when it
     * reports "true" does deleteStoredFile remove the stored file by name and hash. The spinner stays
     * visible across both requests, and every failure path here hides it. The target comes from
     * mFileValueID, mFileNameToDelete and mFileHashToDelete, which the delete confirmation sets
     * just before calling this.
     */
    private fun deleteFile() {
        // Stays visible until deleteStoredFile's response arrives, or until a failure path in this
        // method hides it.
        spinner!!.visibility = View.VISIBLE
        val jsonObject = JSONObject()
        try {
            jsonObject.put("value_id", mFileValueID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(mContext).jsonObjectRequest(
            Request.Method.POST,
            "contacts/index/" + mContactGroup!!.itemID + "/widget-value-delete",
            jsonObject
        ) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                spinner!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val result = Gson().fromJson(
                response.toString(),
                com.symevio.regulator.objects.Result::class.java
            )
            if (result == null) {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                spinner!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            // Compared as a string, so only the literal "true" moves on to the second request.
            if (result.success == "true") {
                deleteStoredFile()
            } else {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                spinner!!.visibility = View.GONE
            }
        }
    }

    /**
     * Second deletion step. It sends dealer, file name, hash and widget id to the file-delete
     * endpoint. On success it removes the matching entry locally and updates the empty state.
     * Failures show the generic error dialog.
     */
    private fun deleteStoredFile() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("dealer_id", mDealerID)
            jsonObject.put("file", mFileNameToDelete)
            jsonObject.put("hash", mFileHashToDelete)
            jsonObject.put("widget_id", mDealerModule.widgets[0].dealerWidgetID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(mContext).jsonObjectRequest(
            Request.Method.POST,
            "contacts/index/" + mContactGroup!!.itemID + "/file-delete",
            jsonObject
        ) { response: JSONObject? ->
            if (response == null) {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                spinner!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val result = Gson().fromJson(
                response.toString(),
                com.symevio.regulator.objects.Result::class.java
            )
            if (result == null) {
                val dialog = CustomDialog(
                    mContext, -1, mContext.getString(R.string.error),
                    mContext.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                if (result.success == "true") {
                    // Removes the first entry whose hash equals mFileHashToDelete and skips
                    // entries with a null hash. The break stops the index loop right after
                    // removal, so at most one entry goes. When nothing matches, the list stays as
                    // it was and the views are still refreshed.
                    for (i in mFiles.indices) {
                        if (mFiles.get(i).hash != null) {
                            if (mFiles.get(i).hash == mFileHashToDelete) {
                                mFiles.removeAt(i)
                                break
                            }
                        }
                    }
                    // After the last file is removed, the grid hides and the "no files added" text
                    // shows.
                    if (!mFiles.isEmpty()) {
                        mAdapter.notifyDataSetChanged()
                        mGridDealerFiles!!.visibility = View.VISIBLE
                        mTxtNothingFound!!.visibility = View.GONE
                    } else {
                        mGridDealerFiles!!.visibility = View.GONE
                        mTxtNothingFound!!.visibility = View.VISIBLE
                    }
                } else {
                    val dialog = CustomDialog(
                        mContext, -1, mContext.getString(R.string.error),
                        mContext.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }
            spinner!!.visibility = View.GONE
        }
    }

    /**
     * Returns a listener for the host to attach to a menu button. It does nothing while the
     * fragment is not added. Item 0 always appears. Item 1 (switch to grid) appears only when the
     * setting is "1", otherwise item 2 (switch to list) does, so exactly one switch option is
     * offered.
     */
    fun setMenu(): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            if (isAdded) {
                val popupMenu = PopupMenu(mContext, v!!)
                popupMenu.menu.add(1, 0, 1, mContext.getString(R.string.add_attachment))
                if (Settings.getDealerFileWidgetType(mContext) == "1") popupMenu.menu.add(
                    1,
                    1,
                    1,
                    mContext.getString(R.string.grid_view)
                ) else popupMenu.menu.add(1, 2, 1, mContext.getString(R.string.list_view))
                popupMenu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        // Saves "0" and sets two columns. Because getItemViewType reads the
                        // setting again, the refresh redraws every row with the vertical cell.
                        1 -> {
                            Settings.setDealerFileWidgetType(mContext, "0")
                            mGridDealerFiles!!.setNumColumns(2)
                            mGridDealerFiles!!.deferNotifyDataSetChanged()
                        }

                        // Saves "1" and sets one column, so refreshed rows use the horizontal
                        // cell.
                        2 -> {
                            Settings.setDealerFileWidgetType(mContext, "1")
                            mGridDealerFiles!!.setNumColumns(1)
                            mGridDealerFiles!!.deferNotifyDataSetChanged()
                        }

                        0 -> showFileSelectDialog()
                    }
                    true
                }
                popupMenu.show()
            }
        }
    }

    /**
     * Offers camera, image picker, file picker or cancel. Each choice first dismisses the dialog.
     * It starts its action only if PermissionHelper.checkAll is true, and the permission
     * launcher's callback only handles denials. So after granting, the user has to tap the choice
     * again.
     */
    private fun showFileSelectDialog() {
        val alertDialog = AlertDialog.Builder(mContext)
        val inflater = (mContext as FragmentActivity).layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_file_upload, null)
        alertDialog.setView(dialogView)
        val dialog = alertDialog.create()
        dialogView.findViewById<Button>(R.id.btnNewPhoto).setOnClickListener { v: View? ->
            dialog.dismiss()
            val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            val perm = PermissionHelper(
                mContext,
                permissions,
                requestPermissionsLauncher
            )
            // The camera path asks for CAMERA plus external storage read and write.
            if (perm.checkAll()) newImage()
        }
        dialogView.findViewById<Button>(R.id.btnBrowsePhoto).setOnClickListener { v: View? ->
            dialog.dismiss()
            val permissions: Array<String>
            // From API 33 (TIRAMISU) on, the media permissions are requested. Older versions ask
            // only for READ_EXTERNAL_STORAGE.
            permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            val perm = PermissionHelper(
                requireContext(),
                permissions,
                requestPermissionsLauncher
            )
            // Restricts the picker to images. The result goes to mBrowseFile.
            if (perm.checkAll()) mBrowseFile!!.launch("image/*")
        }
        dialogView.findViewById<Button>(R.id.btnBrowseFile).setOnClickListener { v: View? ->
            dialog.dismiss()
            val permissions: Array<String>
            permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            val perm = PermissionHelper(
                requireContext(),
                permissions,
                requestPermissionsLauncher
            )
            if (perm.checkAll()) mBrowseFile!!.launch("*/*")
        }
        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.show()
    }

    /**
     * Creates the target file, records its absolute path and exposes it through FileProvider under
     * the authority "<package>.regulator.provider". That authority has to match a provider
     * declared in the manifest, or getUriForFile throws. The capture result arrives in
     * mGetContent. On IOException the path is cleared, so no later result uses a stale file.
     */
    fun newImage() {
        var photoFile: File? = null
        try {
            photoFile = GalleryHelper.createImageFile(mContext)
            mCurrentPhotoPath = photoFile!!.absolutePath
            val photoURI = FileProvider.getUriForFile(
                mContext,
                mContext.applicationContext.packageName + ".regulator.provider",
                photoFile
            )
            mGetContent!!.launch(photoURI)
        } catch (e: IOException) {
            e.printStackTrace()
            mCurrentPhotoPath = null
        }
    }

    /**
     * Registered as a property initializer, so the registration happens while the fragment is
     * being created, which registerForActivityResult requires. When any permission is denied, the
     * first denied one whose rationale should not be shown gets a dialog. The dialog offers to
     * open the app's details settings. When every denied permission can still show a rationale, no
     * dialog appears.
     */
    var requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        if (result.containsValue(false)) {
            for ((key, value) in result) {
                println(key+"/"+value)
                if (!value && !shouldShowRequestPermissionRationale(key)) {

                    val msg = getString(R.string.permissions_denied_permanently) + " :" + key
                    val d = CustomDialog(mContext, 0, getString(R.string.permissions_required), msg)
                    d.setBtnTitle1(getString(R.string.settings))
                    d.setBtnOption1 {
                        d.dismissDialog()
                        // The button can be tapped after the fragment has detached, so a null
                        // activity ends the handler before requireActivity would throw.
                        if (activity == null) return@setBtnOption1
                        val intent = Intent()
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        val uri = Uri.fromParts("package", requireActivity().packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    d.setBtnTitle2(getString(R.string.cancel))
                    d.setBtnOption2(d.simpleDismiss())
                    // Stops after one dialog, even if several permissions were denied permanently.
                    break
                }
            }
        }
    }


    /**
     * GetContent returns null when the user cancels. FileHelper resolves the Uri to a path, and
     * only a local path continues. The Document is built from java.io.File metadata and uploaded
     * at once.
     */
    private var mBrowseFile = registerForActivityResult<String, Uri>(
        ActivityResultContracts.GetContent()
    ) { fileUri: Uri? ->
        if (fileUri == null) return@registerForActivityResult
        val context = requireContext()
        val path = FileHelper.getPath(context, fileUri)

        /* non-local files are ignored */
        if (!FileHelper.isLocal(path)) return@registerForActivityResult
        /* handle local files */
        val file = File(path)
        tmpAttachment = Document()
        tmpAttachment.aws = false
        tmpAttachment.thumb = file.path
        tmpAttachment.path = file.path
        tmpAttachment.name = file.name
        tmpAttachment.extension = Validator.extension(tmpAttachment.name)
        tmpAttachment.size =file.length().toString()
        val rand = Random()
        // Builds the hash from Formatter.randomString(32) and a number from nextInt(90000) +
        // 10000. That number ranges from 0 + 10000 = 10000 to 89999 + 10000 = 99999, so it always
        // has five digits.
        tmpAttachment.hash = Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
        uploadFiles()
    }

    /**
     * TakePicture reports true when the camera wrote to the given Uri. The result is used only
     * when a path was recorded by newImage.
     */
    var mGetContent = registerForActivityResult<Uri, Boolean>(
        ActivityResultContracts.TakePicture(),
        ActivityResultCallback { result: Boolean? ->
            if (result != null && result && mCurrentPhotoPath != null) {
                val file = File(mCurrentPhotoPath!!)
                tmpAttachment = Document()
                tmpAttachment.aws = false
                tmpAttachment.thumb = file.path
                tmpAttachment.path = file.path
                tmpAttachment.name = file.name
                tmpAttachment.extension = Validator.extension(tmpAttachment.name)
                tmpAttachment.size = file.length().toString()
                val rand = Random()
                tmpAttachment.hash = Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                uploadFiles()
                // The upload has already started from the local file. Adding the photo to the
                // gallery comes after, and clearing the path makes any later callback without a
                // new newImage call do nothing.
                GalleryHelper.galleryAddPic(mCurrentPhotoPath, mContext)
                mCurrentPhotoPath = null
            }
        })

    private class FileUploadMappingObject : Serializable {
        var result: Result? = null
        var data: MutableList<Data>? = null

        class Data : Serializable {
            @SerializedName("id")
            var dataID: String? = null
            @SerializedName("widget_id")
            var widgetID: String? = null
            var name: String? = null
            var path: String? = null
            var hash: String? = null
            var size: String? = null
            var createdAt: String? = null
        }

        class Result : Serializable {
            var success: String? = null
        }
    }

    /**
     * Reads mFiles directly, so it holds no copy of its own. It renders each row with one of two
     * cell layouts chosen from the file widget setting.
     */
    private inner class FilesAdapter : BaseAdapter() {
        val mInflater =
            mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            return mFiles.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Two view types keep ListView-style recycling from handing a vertical cell to a
         * horizontal row, or the other way round.
         */
        override fun getViewTypeCount(): Int {
            return 2
        }

        /**
         * The setting is read on every call. "0" gives type 0 (vertical cell) and any other value
         * gives type 1 (horizontal cell), so all rows share one type at any moment.
         */
        override fun getItemViewType(position: Int): Int {
            return if (Settings.getDealerFileWidgetType(mContext) != "0") 1 else 0
        }

        /**
         * Both branches bind the same data. They differ only in the inflated layout.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val type = getItemViewType(position)
            when (type) {
                0 -> {
                    val view: View
                    val holder: ViewHolder
                    // Inflates once and stores the found views in the tag. Recycled views reuse
                    // the holder instead of searching again.
                    if (convertView == null) {
                        view = mInflater.inflate(
                            R.layout.cell_universal_vertical_grid_item,
                            parent,
                            false
                        )
                        holder = ViewHolder()
                        holder.swipeLayout = view.findViewById(R.id.swipeLayout)
                        holder.btnDelete = view.findViewById(R.id.btnDelete)
                        holder.linearLayout = view.findViewById(R.id.linearLayout)
                        holder.imgAvatar = view.findViewById(R.id.imgAvatar)
                        holder.spinner = view.findViewById(R.id.spinner)
                        holder.txtTitle = view.findViewById(R.id.txtTitle)
                        holder.txtOption1 = view.findViewById(R.id.txtOption1)
                        holder.txtOption2 = view.findViewById(R.id.txtOption2)
                        holder.txtOption3 = view.findViewById(R.id.txtOption3)
                        view.tag = holder
                    } else {
                        view = convertView
                        holder = view.tag as ViewHolder
                    }
                    val attachment = mFiles[position]
                    holder.swipeLayout!!.isSwipeEnabled = true
                    holder.swipeLayout!!.showMode = SwipeLayout.ShowMode.LayDown
                    holder.spinner!!.setBarColor(Settings.getThemeColor(mContext))
                    holder.spinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
                    // The loaders receive this spinner, so it starts visible and spinning on every
                    // bind, including recycled views.
                    holder.spinner!!.visibility = View.VISIBLE
                    holder.spinner!!.spin()
                    // S3 entries load by tKey. An empty key shows the no_image placeholder and
                    // hides the spinner. Local entries load through Glide from File(path).
                    if (attachment.aws) {
                        val key = attachment.tKey()
                        if (key == "") {
                            holder.imgAvatar!!.setImageResource(R.drawable.no_image)
                            holder.spinner!!.visibility = View.INVISIBLE
                        } else S3FileDownloader.setImage(
                            key,
                            mContext,
                            holder.spinner,
                            holder.imgAvatar
                        )
                    } else {
                        val file = File(attachment.path)
                        GlideLoader.setImage( mContext,  holder.spinner,  file,  holder.imgAvatar)
                    }
                    holder.txtTitle!!.text = attachment.name
                    // The size string must be non-null and numeric. A value like "2048" becomes
                    // formatFileSize(2048L), and anything else throws here.
                    val size =
                        (TextFormatting.boldThemeColorTitleHtml(mContext, mContext.getString(R.string.size))
                                + Formatter.formatFileSize(attachment.size!!.toLong()))
                    holder.txtOption1!!.text = TextFormatting.fromHtml(size)
                    holder.txtOption2!!.text =
                        TextFormatting.fromHtml(
                            (TextFormatting.boldThemeColorTitleHtml(
                                mContext,
                                mContext.getString(R.string.added)
                            ) + attachment.createdAt)
                        )
                    // The third option line is unused in these cells.
                    holder.txtOption3!!.visibility = View.GONE
                    // The confirmation copies this row's name, hash and id into fields that
                    // deleteFile and deleteStoredFile read later. They stay set until the next
                    // confirmation overwrites them.
                    holder.btnDelete!!.setOnClickListener { v: View? ->
                        val d = CustomDialog(
                            mContext, 0, mContext.getString(R.string.delete),
                            mContext.getString(R.string.do_you_want_to_delete) + " \"" + attachment.name + "\"?\n"
                        )
                        d.setBtnTitle1(mContext.getString(R.string.yes))
                        d.setBtnOption1 {
                            mFileNameToDelete = attachment.name
                            mFileHashToDelete = attachment.hash
                            mFileValueID = attachment.id
                            d.dismissDialog()
                            deleteFile()
                        }
                        d.setBtnTitle2(mContext.getString(R.string.no))
                        d.setBtnOption2(d.simpleDismiss())
                    }
                    // Opens the image slider with a one-item list, so only this file can be
                    // browsed.
                    holder.linearLayout!!.setOnClickListener { v: View? ->
                        val documentList = ArrayList<Document>()
                        documentList.add(attachment)
                        CustomFileHandler.openImageSlider(attachment, documentList, mContext)
                    }
                    return view
                }

                // Same binding as type 0, with the horizontal cell layout.
                1 -> {
                    val view: View
                    val holder: ViewHolder
                    if (convertView == null) {
                        view =
                            mInflater.inflate(
                                R.layout.cell_universal_horizontal_grid_item,
                                parent,
                                false
                            )
                        holder = ViewHolder()
                        holder.swipeLayout = view.findViewById(R.id.swipeLayout)
                        holder.btnDelete = view.findViewById(R.id.btnDelete)
                        holder.linearLayout = view.findViewById(R.id.linearLayout)
                        holder.imgAvatar = view.findViewById(R.id.imgAvatar)
                        holder.spinner = view.findViewById(R.id.spinner)
                        holder.txtTitle = view.findViewById(R.id.txtTitle)
                        holder.txtOption1 = view.findViewById(R.id.txtOption1)
                        holder.txtOption2 = view.findViewById(R.id.txtOption2)
                        holder.txtOption3 = view.findViewById(R.id.txtOption3)
                        view.tag = holder
                    } else {
                        view = convertView
                        holder = view.tag as ViewHolder
                    }
                    val attachment = mFiles[position]
                    holder.swipeLayout!!.isSwipeEnabled = true
                    holder.swipeLayout!!.showMode = SwipeLayout.ShowMode.LayDown
                    holder.spinner!!.setBarColor(Settings.getThemeColor(mContext))
                    holder.spinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
                    holder.spinner!!.visibility = View.VISIBLE
                    holder.spinner!!.spin()
                    if (attachment.aws) {
                        val key = attachment.tKey()
                        if (key == "") {
                            holder.imgAvatar!!.setImageResource(R.drawable.no_image)
                            holder.spinner!!.visibility = View.INVISIBLE
                        } else S3FileDownloader.setImage(
                            key,
                            mContext,
                            holder.spinner,
                            holder.imgAvatar
                        )
                    } else {
                        val file = File(attachment.path)
                        GlideLoader.setImage( mContext,  holder.spinner,  file,  holder.imgAvatar)
                    }
                    holder.txtTitle!!.text = attachment.name
                    val size =
                        (TextFormatting.boldThemeColorTitleHtml(mContext, mContext.getString(R.string.size))
                                + Formatter.formatFileSize(attachment.size!!.toLong()))
                    holder.txtOption1!!.text = TextFormatting.fromHtml(size)
                    holder.txtOption2!!.text =
                        TextFormatting.fromHtml(
                            (TextFormatting.boldThemeColorTitleHtml(
                                mContext,
                                mContext.getString(R.string.added)
                            ) + attachment.createdAt)
                        )
                    holder.txtOption3!!.visibility = View.GONE
                    // Same confirmation as in the vertical cell. It copies this row's name, hash
                    // and id into the shared delete fields before calling deleteFile.
                    holder.btnDelete!!.setOnClickListener { v: View? ->
                        val d = CustomDialog(
                            mContext, 0, mContext.getString(R.string.delete),
                            mContext.getString(R.string.do_you_want_to_delete) + " \"" + attachment.name + "\"?\n"
                        )
                        d.setBtnTitle1(mContext.getString(R.string.yes))
                        d.setBtnOption1 {
                            mFileNameToDelete = attachment.name
                            mFileHashToDelete = attachment.hash
                            mFileValueID = attachment.id
                            d.dismissDialog()
                            deleteFile()
                        }
                        d.setBtnTitle2(mContext.getString(R.string.no))
                        d.setBtnOption2(d.simpleDismiss())
                    }
                    holder.linearLayout!!.setOnClickListener { v: View? ->
                        val documentList = ArrayList<Document>()
                        documentList.add(attachment)
                        CustomFileHandler.openImageSlider(attachment, documentList, mContext)
                    }
                    return view
                }

                else -> return convertView
            }
        }

        /**
         * Ids come from getItemId, which returns the position.
         */
        override fun hasStableIds(): Boolean {
            return true
        }
    }

    /**
     * Holds the views found in either cell layout. getView dereferences each with !!, so both
     * layouts must contain every one of these ids.
     */
    private class ViewHolder {
        var btnDelete: ImageView? = null
        var imgAvatar: ImageView? = null
        var linearLayout: LinearLayout? = null
        var spinner: LoadingWheel? = null
        var swipeLayout: SwipeLayout? = null
        var txtOption1: TextView? = null
        var txtOption2: TextView? = null
        var txtOption3: TextView? = null
        var txtTitle: TextView? = null
    }
}
