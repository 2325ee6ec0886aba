/*
 * Shows the one file attached to a dealer widget and lets the user add it from the camera, an
 * image picker or a file picker, or delete it. Each picker callback builds `tmpAttachment` from
 * the chosen file and calls `uploadFiles`. When the S3 upload completes, `saveWidgetValue` posts
 * the metadata to the server. Only after the server confirms does `buildView` redraw the card.
 * `mWidgetValue` is the shared state that `buildView` renders and that both save and delete change
 * in place. `onCreateView` must run before any callback fires, because the callbacks read the
 * `lateinit` `mContext` and `mView`.
 */
package com.symevio.regulator.dealers.widgets.file

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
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
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.DealerWidget
import com.symevio.regulator.objects.DealerWidgetValue
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Random

/**
 * Registers the activity-result launchers in `init`, because AndroidX only allows
 * `registerForActivityResult` before the fragment is created. The launchers are then used later
 * from click listeners.
 */
class SingleFileWidget : Fragment() {
    /**
     * Holds the hosting activity, assigned in `onCreateView`. The click listeners also cast it to
     * `Activity`.
     */
    private lateinit var mContext: Context
    private lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var mBrowseFile: ActivityResultLauncher<String>
    private lateinit var mTakePicture: ActivityResultLauncher<Uri>
    private lateinit var mView: View
    /**
     * These views stay null until `onCreateView` assigns them, and the upload and delete paths
     * force-unwrap them.
     */
    private var mSpinner: LoadingWheel? = null
    private var mTxtNothingFound: TextView? = null
    private var mCardView: CardView? = null
    /**
     * Comes from the `dealerID` argument and is the last segment of both the S3 upload path and
     * the stored value path.
     */
    private var mDealerID: String? = null
    /**
     * Set by `newImage` just before the camera launches and reset to empty afterwards. An empty
     * string means no photo is pending.
     */
    private var mCurrentPhotoPath: String? = ""
    private var mContactGroup: MenuItem? = null
    private var mDealerWidget: DealerWidget? = null
    /**
     * Starts as an empty value so that `buildView` shows the "nothing found" placeholder when the
     * arguments hold no named value.
     */
    private var mWidgetValue: DealerWidgetValue? = DealerWidgetValue()
    /**
     * Metadata of the file just picked or photographed; `uploadFiles` and then `saveWidgetValue`
     * read it.
     */
    private var tmpAttachment: Document? = null

    init {
        requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(), ActivityResultCallback { result ->
            if (result.containsValue(false)) {
                for (entry in result.entries) {
                    val permissionName = entry.key
                    val isGranted = entry.value
                    println("$permissionName/$isGranted")
                    if (isGranted) continue
                    // After a refusal, a false rationale flag means the system will not show the
                    // prompt again, so the user is sent to the app settings instead.
                    if (!shouldShowRequestPermissionRationale(permissionName)) {
                        val mBodyMessage = getString(R.string.permissions_denied_permanently) + " :$permissionName"
                        val permissionsDeniedDialog = CustomDialog(mContext, 0, getString(R.string.permissions_required), mBodyMessage)
                        permissionsDeniedDialog.setBtnTitle1(getString(R.string.settings))
                        permissionsDeniedDialog.setBtnOption1 {
                            permissionsDeniedDialog.dismissDialog()
                            // `requireActivity` below would throw if the fragment were detached,
                            // so the click does nothing in that case.
                            if (this.activity == null) return@setBtnOption1
                            val intent = Intent()
                            // Opens this app's details page in system settings, where the user can
                            // grant the permission by hand.
                            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", requireActivity().packageName, null)
                            intent.data = uri
                            this.startActivity(intent)
                        }
                        permissionsDeniedDialog.setBtnTitle2(getString(R.string.cancel))
                        permissionsDeniedDialog.setBtnOption2(permissionsDeniedDialog.simpleDismiss())
                        // Only the first permanently denied entry gets the settings dialog.
                        break
                    }
                }
            }
        })

        // `GetContent` returns null when the user backs out, and nothing is uploaded then.
        mBrowseFile = registerForActivityResult(ActivityResultContracts.GetContent(), ActivityResultCallback<Uri?> { result ->
            if (result == null) return@ActivityResultCallback
            // A resolvable local path is used in place. Any other URI is first copied to external
            // storage, and the copy is uploaded.
            val path = FileHelper.getPath(mContext, result)
            if (FileHelper.isLocal(path)) {
                val file = File(path!!)
                tmpAttachment = Document()
                tmpAttachment!!.aws = false
                tmpAttachment!!.thumb = file.path
                tmpAttachment!!.path = file.path
                tmpAttachment!!.name = file.name
                tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment!!.size = file.length().toString()
                val rnd = Random()
                // The hash is 32 random characters followed by a five-digit number, because
                // `nextInt(90000)` gives 0 to 89999. For example, a draw of 123 adds 10123, making
                // a 37-character hash.
                tmpAttachment!!.hash = Formatter.randomString(32) + (10000 + rnd.nextInt(90000))
                uploadFiles()
            } else {
                // Copying can fail. The catch then shows a generic error dialog and leaves
                // `tmpAttachment` and the upload untouched.
                try {
                    val file = FileHelper.saveFileIntoExternalStorageByUri(mContext, result)
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file!!.path
                    tmpAttachment!!.path = file.path
                    tmpAttachment!!.name = file.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    tmpAttachment!!.size = file.length().toString()
                    val rnd = Random()
                    tmpAttachment!!.hash = Formatter.randomString(32) + (10000 + rnd.nextInt(90000))
                    uploadFiles()
                } catch (e: Exception) {
                    e.printStackTrace()
                    val errMessage = CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error))
                    errMessage.setBtnOption1(errMessage.simpleDismiss())
                }
            }
        })

        // `TakePicture` reports true only when the camera wrote the image to the URI passed in by
        // `newImage`.
        mTakePicture = registerForActivityResult(ActivityResultContracts.TakePicture(), ActivityResultCallback { result ->
            if (result != true) return@ActivityResultCallback
            if (Validator.stringIsSet(mCurrentPhotoPath)) {
                val file = File(mCurrentPhotoPath!!)
                tmpAttachment = Document()
                tmpAttachment!!.aws = false
                tmpAttachment!!.thumb = file.path
                tmpAttachment!!.path = file.path
                tmpAttachment!!.name = file.name
                tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment!!.size = file.length().toString()
                val rnd = Random()
                tmpAttachment!!.hash = Formatter.randomString(32) + (10000 + rnd.nextInt(90000))
                uploadFiles()
                // The photo is added to the gallery after the upload starts. The path is then
                // cleared so a later capture cannot reuse it.
                GalleryHelper.galleryAddPic(mCurrentPhotoPath, mContext)
                mCurrentPhotoPath = ""
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_dealer_single_file_upload_widget, container, false)
        // `mContext` is the activity, not the application context, because it is later cast to
        // `Activity` and used to build dialogs.
        mContext = requireActivity()
        mSpinner = mView.findViewById(R.id.spinner)
        // The spinner stays hidden until an upload or delete is in progress.
        mSpinner?.visibility = View.GONE
        mCardView = mView.findViewById(R.id.cardView)

        mDealerID = requireArguments().getString("dealerID")
        mContactGroup = requireArguments().getSerializable("contactGroup") as MenuItem?
        mDealerWidget = requireArguments().getSerializable("dealerWidget") as DealerWidget?

        if (mDealerWidget != null) {
            if (mDealerWidget!!.values != null && mDealerWidget!!.values.isNotEmpty()) {
                val valueCount = mDealerWidget!!.values.size

                // Keeps the last value whose name is set. For names `["", "a.pdf", "b.png"]` the
                // value `b.png` is chosen; with no named value, the empty default stays.
                for (i in 0 until valueCount) {
                    if (Validator.stringIsSet(mDealerWidget!!.values[i].name)) {
                        mWidgetValue = mDealerWidget!!.values[i]
                    }
                }
            }
        }

        val txtWidgetTitle = mView.findViewById<TextView>(R.id.txtWidgetTitle)
        if (mDealerWidget != null) {
            txtWidgetTitle?.text = mDealerWidget!!.name
        }

        mTxtNothingFound = mView.findViewById(R.id.txtNothingFound)
        mTxtNothingFound?.text = mContext.getString(R.string.no_file_added_tap_to_add)
        // Starts hidden; `buildView` at the end of this method decides between the placeholder and
        // the card.
        mTxtNothingFound?.visibility = View.GONE

        // Tapping the placeholder opens a chooser with three sources: a new photo, an image from
        // storage, or any file.
        mTxtNothingFound?.setOnClickListener {
            val builder = AlertDialog.Builder(mContext)
            val inflater2 = (mContext as Activity).layoutInflater
            val contentView = inflater2.inflate(R.layout.dialog_file_upload, container, false)
            builder.setView(contentView)
            val dialog = builder.create()

            val btnNewPhoto = contentView.findViewById<Button>(R.id.btnNewPhoto)
            btnNewPhoto.setOnClickListener {
                dialog.dismiss()
                // The camera is started only when `checkAll` reports every listed permission
                // granted. Refusals are handled by the launcher passed in here.
                val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                val permissionHelper = PermissionHelper(mContext, permissions, requestPermissionsLauncher)
                if (permissionHelper.checkAll()) { newImage() }
            }

            val btnBrowsePhoto = contentView.findViewById<Button>(R.id.btnBrowsePhoto)
            btnBrowsePhoto.setOnClickListener {
                dialog.dismiss()
                // From Android 13, storage access is split into media-type permissions, so the
                // requested set depends on the SDK level.
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES)
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }

                val permissionHelper = PermissionHelper(mContext, permissions, requestPermissionsLauncher)
                if (permissionHelper.checkAll()) { mBrowseFile.launch("image/*") }
            }

            val btnBrowseFile = contentView.findViewById<Button>(R.id.btnBrowseFile)
            // Unlike the other buttons, this one dismisses the chooser only once permissions pass,
            // so it stays open otherwise.
            btnBrowseFile.setOnClickListener {
                val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }

                val permissionHelper = PermissionHelper(mContext, permissions, requestPermissionsLauncher)
                if (permissionHelper.checkAll()) {
                    dialog.dismiss()
                    mBrowseFile.launch("*/*")
                }
            }

            val btnCancel = contentView.findViewById<Button>(R.id.btnCancel)
            btnCancel.setOnClickListener { dialog.dismiss() }

            dialog.show()
        }

        // Renders the initial state from the value chosen out of the arguments.
        buildView()

        return mView
    }

    /**
     * Requires `tmpAttachment` to be set and `mDealerWidget` to be non-null. It shows the spinner
     * and hides the placeholder while the upload runs.
     */
    fun uploadFiles() {
        mSpinner!!.visibility = View.VISIBLE
        mTxtNothingFound!!.visibility = View.GONE

        // The uploader takes a list, so the single attachment is wrapped in one.
        val attachments = arrayListOf<Document?>(tmpAttachment)

        val fileUploader = S3FileUploader(mContext)
        val brand = Settings.loginResult.user.selectedBrand
        val country = Settings.loginResult.user.selectedCountry
        // The path is built from brand, country, widget ID and dealer ID. For example, brand `b1`,
        // country `nl`, widget `7` and dealer `42` give `b1/nl/dealers/widgets/7/42`.
        fileUploader.destinationPath = "$brand/$country/dealers/widgets/${mDealerWidget!!.dealerWidgetID}/$mDealerID"
        fileUploader.setProgressHandler { progress -> Log.d("Uploaded complete", ": $progress") }
        // Progress is only logged. Completion chains into the server save.
        fileUploader.setCompletionHandler { saveWidgetValue() }
        fileUploader.uploadFiles(attachments)
    }

    /**
     * Copies the attachment metadata into `mWidgetValue` before the request. The stored path
     * leaves out the brand and country prefix used for the upload.
     */
    private fun saveWidgetValue() {
        mWidgetValue!!.widgetID = mDealerWidget!!.dealerWidgetID
        mWidgetValue!!.thumbPath = tmpAttachment!!.thumb
        mWidgetValue!!.path = "dealers/widgets/${mDealerWidget!!.dealerWidgetID}/$mDealerID"
        mWidgetValue!!.size = tmpAttachment!!.size
        mWidgetValue!!.name = tmpAttachment!!.name
        mWidgetValue!!.hash = tmpAttachment!!.hash

        val json = JSONObject()

        try {
            json.put("dealer_id", mDealerID)
            json.put("widget_id", mDealerWidget!!.dealerWidgetID)

            // Order is sent only when positive, so a zero order leaves the field out of the
            // request.
            if (mDealerWidget!!.order > 0) { json.put("order", mDealerWidget!!.order.toString()) }

            val value = JSONObject()
            value.put("hash", mWidgetValue!!.hash)
            value.put("size", mWidgetValue!!.size)
            value.put("name", mWidgetValue!!.name)
            // The nested value goes in as a serialized string, not a JSON object, so the server
            // receives a string field.
            json.put("value", value.toString())

        } catch (e: Exception) { e.printStackTrace() }

        val networkRequestManager = NetworkRequestManager.getInstance(mContext)
        networkRequestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/${mContactGroup!!.itemID}/widget-save", json) { response: JSONObject? ->
            if (response == null) {
                val errMessage = CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error))
                errMessage.setBtnOption1(errMessage.simpleDismiss())
                mSpinner!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            // Gson maps the reply onto `FileUploadMappingObject`. Success means `result.success`
            // equals the string `"true"`.
            val mappingObject = Gson().fromJson(response.toString(), FileUploadMappingObject::class.java)
            if (mappingObject == null) {
                val errMessage = CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error))
                errMessage.setBtnOption1(errMessage.simpleDismiss())
            } else if (mappingObject.result?.success == "true") {
                // The server's new ID and creation time are taken from the first element of
                // `data`.
                mWidgetValue!!.id = mappingObject.data!![0].dataID
                mWidgetValue!!.createdAt = mappingObject.data!![0].createdAt
                mWidgetValue!!.order = mDealerWidget!!.order
                // The saved value lands at index 0, either replacing the existing first value or
                // becoming the only one.
                if (Validator.listHasItems(mDealerWidget!!.values)) {
                    mDealerWidget!!.values[0] = mWidgetValue
                } else {
                    mDealerWidget!!.values.add(mWidgetValue)
                }
                // Redraws the card only after the server confirms the save.
                buildView()
            } else {
                val errMessage = CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error))
                errMessage.setBtnOption1(errMessage.simpleDismiss())
            }
            mSpinner!!.visibility = View.GONE
        }
    }

    /**
     * Hides the card right away and shows it again on any failure, so the user sees the file
     * disappear at once.
     */
    private fun deleteFile(dealerWidgetValue: DealerWidgetValue?) {
        mSpinner!!.visibility = View.VISIBLE
        mCardView!!.visibility = View.GONE

        val json = JSONObject()

        try {
            json.put("value_id", dealerWidgetValue!!.id)
            // `order` is sent as a string, matching the save request.
            json.put("order", dealerWidgetValue.order.toString())

        } catch (e: Exception) { e.printStackTrace() }

        val networkRequestManager = NetworkRequestManager.getInstance(mContext)
        networkRequestManager.jsonObjectRequest(Request.Method.POST, "contacts/index/${mContactGroup!!.itemID}/widget-value-delete", json) { response: JSONObject? ->
            if (response != null) {
                val fileDeleteSuccess = Gson().fromJson(response.toString(), Result::class.java)

                // Both an unparseable reply and any `success` value other than `"true"` count as
                // failure.
                if (fileDeleteSuccess == null || fileDeleteSuccess.success != "true") {
                    val errMessage = CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error))
                    errMessage.setBtnOption1(errMessage.simpleDismiss())
                    mCardView!!.visibility = View.VISIBLE
                } else {
                    // Clears the fields in place instead of removing the value. `buildView` then
                    // sees an empty name and switches to the placeholder, since the delete button
                    // passes `mWidgetValue` itself.
                    dealerWidgetValue!!.id = ""
                    dealerWidgetValue.widgetID = ""
                    dealerWidgetValue.thumbPath = ""
                    dealerWidgetValue.path = ""
                    dealerWidgetValue.size = ""
                    dealerWidgetValue.name = ""
                    dealerWidgetValue.createdAt = ""
                    dealerWidgetValue.hash = ""
                    buildView()
                }
            } else {
                val errMessage = CustomDialog(mContext, -1, mContext.getString(R.string.error), mContext.getString(R.string.functional_error))
                errMessage.setBtnOption1(errMessage.simpleDismiss())
                mCardView!!.visibility = View.VISIBLE
            }
            mSpinner!!.visibility = View.GONE
        }
    }

    /**
     * Creates the target file first and records its path, so the `TakePicture` callback knows
     * where the image was written.
     */
    private fun newImage() {
        try {
            val photoFile = GalleryHelper.createImageFile(mContext)
            mCurrentPhotoPath = photoFile.absolutePath
            // A `FileProvider` URI is needed to hand the file to the camera app. The authority
            // string must match the provider declared in the manifest.
            val photoUri = FileProvider.getUriForFile(mContext, mContext.applicationContext.packageName + ".regulator.provider", photoFile)
            mTakePicture.launch(photoUri)
        } catch (e: IOException) {
            e.printStackTrace()
            mCurrentPhotoPath = ""
        }
    }

    /**
     * Shows the file card when `mWidgetValue` has a name, and otherwise hides it and shows the
     * tap-to-add placeholder.
     */
    private fun buildView() {
        val cardView = mView.findViewById<CardView>(R.id.cardView)

        if (Validator.stringIsSet(mWidgetValue!!.name)) {
            val imgAvatar = mView.findViewById<ImageView>(R.id.imgAvatar)
            // Clears the previous image so a stale picture is not shown while the new one loads.
            imgAvatar.setImageDrawable(null)

            val imgSpinner = mView.findViewById<LoadingWheel>(R.id.imgSpinner)
            imgSpinner.setBarColor(Settings.getThemeColor(mContext))
            imgSpinner.setRimColor(Settings.getThemeAlphaColor(mContext))
            imgSpinner.spin()

            if (mWidgetValue != null) {
                // The path is rewritten before `tKey` is read. An empty key shows the `no_image`
                // drawable instead of starting a download.
                mWidgetValue!!.path = "dealers/widgets/${mDealerWidget!!.dealerWidgetID}/$mDealerID"
                val key = mWidgetValue!!.tKey()

                if (key == "") {
                    imgSpinner.visibility = View.INVISIBLE
                    imgAvatar.setImageResource(R.drawable.no_image)
                } else {
                    S3FileDownloader.setImage(key, mContext, imgSpinner, imgAvatar)
                }
            } else {
                imgSpinner.visibility = View.INVISIBLE
                imgAvatar.setImageResource(R.drawable.no_image)
            }
            val txtTitle = mView.findViewById<TextView>(R.id.txtTitle)
            txtTitle.text = mWidgetValue!!.name

            val txtOption1 = mView.findViewById<TextView>(R.id.txtOption1)
            // `size` holds a byte count as a string and is parsed to `Long` before formatting.
            if (Validator.stringIsSet(mWidgetValue!!.size)) {
                val scopeLabelHtml = TextFormatting.boldThemeColorTitleHtml(mContext, mContext.getString(R.string.size))
                val size = mWidgetValue!!.size
                txtOption1.text = TextFormatting.fromHtml(scopeLabelHtml + Formatter.formatFileSize(size.toLong()))
            }

            val txtOption2 = mView.findViewById<TextView>(R.id.txtOption2)
            if (Validator.stringIsSet(mWidgetValue!!.createdAt)) {
                val scopeLabelHtml = TextFormatting.boldThemeColorTitleHtml(mContext, mContext.getString(R.string.added))
                txtOption2.text = TextFormatting.fromHtml(scopeLabelHtml + mWidgetValue!!.createdAt)
            } else {
                // `INVISIBLE` keeps the row's space in the layout when no creation time is known,
                // such as before the server has replied.
                txtOption2.visibility = View.INVISIBLE
            }

            mView.findViewById<TextView>(R.id.txtOption3).visibility = View.GONE

            val btnDelete = mView.findViewById<ImageView>(R.id.btnDelete)
            // The listener is reassigned on every rebuild. The delete runs only after the user
            // confirms in the dialog.
            btnDelete.setOnClickListener {
                val mBodyMessage = mContext.getString(R.string.do_you_want_to_delete) + " \"" + mWidgetValue!!.name + "\"?\n"
                val confirmDeleteDialog = CustomDialog(mContext, 0, mContext.getString(R.string.delete), mBodyMessage)
                confirmDeleteDialog.setBtnTitle1(mContext.getString(R.string.delete))
                confirmDeleteDialog.setBtnOption1 {
                    confirmDeleteDialog.dismissDialog()
                    deleteFile(mWidgetValue)
                }
                confirmDeleteDialog.setBtnTitle2(mContext.getString(R.string.cancel))
                confirmDeleteDialog.setBtnOption2(confirmDeleteDialog.simpleDismiss())
            }

            // The slider gets a one-item list holding the current value, which is also passed as
            // the item to open.
            val mAttachmentImages = ArrayList<Document?>()
            mAttachmentImages.add(mWidgetValue)

            val imagePreviewLayout = mView.findViewById<LinearLayout>(R.id.linearLayout)
            imagePreviewLayout.setOnClickListener {
                CustomFileHandler.openImageSlider(mWidgetValue as Document?, mAttachmentImages, mContext)
            }
            mTxtNothingFound!!.visibility = View.GONE

            cardView.visibility = View.VISIBLE
        } else {
            cardView.visibility = View.GONE
            mTxtNothingFound!!.visibility = View.VISIBLE
        }
    }

    /**
     * The Gson shape of the widget-save reply: a `result` object carrying `success` as a string,
     * plus a `data` list whose first entry holds the new ID and creation time.
     */
    private class FileUploadMappingObject : Serializable {
        var result: Result? = null
        var data: List<Data>? = null

        class Data : Serializable {
            /**
             * Maps the JSON `id` key onto `dataID`; `createdAt` relies on matching the JSON key by
             * name.
             */
            @SerializedName("id")
            var dataID: String? = null
            var createdAt: String? = null
        }

        class Result : Serializable {
            var success: String? = null
        }
    }
}
