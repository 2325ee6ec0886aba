/*
 * Shows a single dealer image widget inside a fragment: the stored picture fetched through
 * S3FileDownloader or, when there is no widget value or it has no sKey, a static Google map of the
 * passed coordinates. The edit button opens a dialog to take a camera photo or pick an image.
 * Either result is wrapped in a Document held in tmpAttachment and passed to uploadImage. The S3
 * upload's completion handler copies that Document's name, size and hash into widgetValue and
 * calls saveFile, whose response adds the server id and updates dealerWidget and
 * Settings.selectedDealer. The three activity-result launchers are property initializers, so they
 * are registered when the fragment is constructed.
 */
package com.symevio.regulator.dealers.widgets.image

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.DealerWidget
import com.symevio.regulator.objects.DealerWidgetValue
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Image
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.FullImage
import com.symevio.regulator.other.LocationActivity
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.google.gson.Gson

import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Random

import org.json.JSONObject

class ImageWidget : Fragment() {

    /**
     * Set from the hosting activity in onCreateView and null before that; the edit dialog casts it
     * to Activity.
     */
    private var context: Context? = null

    // Variables
    private var dealerId : String? = null
    private var mContactGroup : MenuItem? = null
    private var dealerWidget : DealerWidget? = null
    /**
     * Written by newImage just before the camera is launched and read by mGetContent when the
     * camera returns. It is null before the first capture, after a handled one and after a failed
     * file creation.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Starts as an empty DealerWidgetValue and is replaced by the widget's first value when one
     * exists. uploadImage and saveFile fill it in place.
     */
    private var widgetValue : DealerWidgetValue? = DealerWidgetValue()
    private var spinner: LoadingWheel? = null
    /**
     * True when the map is shown instead of a stored image; it decides which click handlers
     * imgMain and imgMenu get.
     */
    private var mapImage = false
    private var mLatitude : String? = null
    private var mLongitude : String? = null
    private var name: String? = ""

    // Views
    private var imgMain: ImageView? = null
    private var imgEdit: ImageView? = null
    private var imgMenu: ImageView? = null
    private var frameEdit: FrameLayout? = null
    private var frameMenu: FrameLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.cell_universal_image, container, false)
        context = activity
        // All widget data comes from the fragment arguments. saveFile and uploadImage assert that
        // dealerWidget and mContactGroup are non-null, so an upload needs these arguments.
        if (arguments != null) {
            dealerId = requireArguments().getString("dealerId")
            mContactGroup = requireArguments().getSerializable("contactGroup") as MenuItem?
            mLatitude = requireArguments().getString("latitude")
            mLongitude = requireArguments().getString("longitude")
            dealerWidget = requireArguments().getSerializable("dealerWidget") as DealerWidget?
            name = requireArguments().getString("name")
        }
        // Only the first entry of dealerWidget.values is used; an empty or missing list keeps the
        // default empty value.
        if (dealerWidget != null){
            if (dealerWidget!!.values != null){
                if (dealerWidget!!.values.isNotEmpty()) {
                    widgetValue = dealerWidget!!.values.get(0)
                }
            }
        }
        imgMain = view.findViewById(R.id.imgImg)
        spinner = view.findViewById(R.id.spinner)
        spinner?.visibility = View.VISIBLE
        frameEdit = view.findViewById(R.id.frameEdit)
        imgEdit = view.findViewById(R.id.imgEdit)
        frameMenu = view.findViewById(R.id.frameMenu)
        imgMenu = view.findViewById(R.id.imgMenu)
        frameEdit?.visibility = View.VISIBLE
        // Chooses the content: a non-empty sKey is loaded as the stored image. Otherwise, or when
        // there is no value at all, the map is generated and mapImage is set, which the listener
        // setup below reads.
        if (widgetValue != null){
            val s = widgetValue!!.sKey()
            if (s != ""){
                S3FileDownloader.setImage(s, context, spinner, imgMain)
            }else {
                generateMapImage(context)
                mapImage = true
            }
        }else{
            generateMapImage(context)
            mapImage = true
        }
        imgEdit?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))
        imgMenu?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white))

        imgEdit?.setOnClickListener{
            val builder = AlertDialog.Builder(context)
            // context was set from activity above, so this cast gives the host's inflater for the
            // dialog layout.
            val inflater1 = (context as Activity?)!!.layoutInflater
            val dialogView = inflater1.inflate(R.layout.dialog_photo_upload, container, false)
            builder.setView(dialogView)
            val alertDialog = builder.create()
            val btnNewPhoto = dialogView.findViewById<Button>(R.id.btnNewPhoto)
            // The camera button is wired only when some app can handle ACTION_IMAGE_CAPTURE;
            // otherwise it stays in the dialog but is made non-clickable.
            if (GalleryHelper.isIntentAvailable(
                    context,
                    MediaStore.ACTION_IMAGE_CAPTURE
                )
            ) {
                btnNewPhoto.setOnClickListener {
                    alertDialog.dismiss()
                    // newImage runs only if checkAll reports success. The launcher handed to
                    // PermissionHelper has a callback below that handles only denials and never
                    // starts the camera.
                    val permissions = PermissionHelper(
                        requireContext(),
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE),
                        requestPermissionsLauncher)
                    if (permissions.checkAll()) {
                        newImage()
                    }
                }
            } else {
                btnNewPhoto.isClickable = false
            }
            val btnBrowsePhoto = dialogView.findViewById<Button>(R.id.btnBrowsePhoto)
            btnBrowsePhoto.setOnClickListener {
                alertDialog.dismiss()
                val permissions: Array<String>
                // From API 33 (TIRAMISU) the request lists the media permissions; older versions
                // ask only for READ_EXTERNAL_STORAGE. The picker opens only when checkAll passes.
                permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    arrayOf(
                        Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_AUDIO,
                        Manifest.permission.READ_MEDIA_VIDEO)
                } else {
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                val perms = PermissionHelper(requireContext(), permissions, requestPermissionsLauncher)
                if (perms.checkAll()) {
                    mBrowseFile.launch("image/*")
                }
            }
            val btnCancel = dialogView.findViewById<Button>(R.id.btnCancel)
            btnCancel.setOnClickListener { alertDialog.dismiss() }
            alertDialog.show()
        }
        // In map mode a tap on the image opens LocationActivity with the coordinates and name. The
        // menu button, shown only here, starts a navigation intent to the same point.
        if (mapImage){
            frameMenu?.visibility = View.VISIBLE
            imgMain?.setOnClickListener{
                val intent = Intent(context, LocationActivity::class.java)
                intent.putExtra("lat", mLatitude)
                intent.putExtra("lon", mLongitude)
                intent.putExtra("title", name)
                startActivity(intent)
                requireActivity().overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            }
            imgMenu?.setOnClickListener{
                // Coordinates are inserted as given; a null latitude or longitude becomes the text
                // "null" in the URI.
                val uri = Uri.parse("google.navigation:q=$mLatitude,$mLongitude")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }else{
            frameMenu?.visibility = View.GONE
            // widgetValue is non-null here because mapImage stays false only when a value with a
            // non-empty sKey was found. lKey supplies the large image key for FullImage.
            imgMain?.setOnClickListener{
                val document = Document()
                document.name = ""
                document.large = widgetValue!!.lKey()
                val fullImage = Intent(context, FullImage::class.java)
                fullImage.putExtra("document", document)
                fullImage.putExtra("type", "large")
                startActivity(fullImage)
            }
        }
        return view
    }

    // Permissions
    var requestPermissionsLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions: Map<String, Boolean> ->
        if (permissions.containsValue(false)) {
            // Runs only when at least one permission was refused. The first permission that is
            // refused and needs no rationale, which is treated as permanently denied, gets a
            // dialog that leads to the app's system settings page. break keeps it to one dialog
            // per request.
            for ((key, value) in permissions) {
                println("$key/$value")
                if (!value && !shouldShowRequestPermissionRationale(key)) {
                    val s = "${getString(R.string.permissions_denied_permanently)} :$key"
                    val dialog = CustomDialog(requireContext(), 0, getString(R.string.permissions_required), s)
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1{
                        dialog.dismissDialog()
                        val i = Intent()
                        i.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        i.data = Uri.fromParts("package", context?.packageName, null)
                        requireContext().startActivity(i)
                    }
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                    break
                }
            }
        }
    }

    /**
     * TakePicture writes into the URI given by newImage and reports a Boolean, true on success.
     * The photo is then read back from mCurrentPhotoPath.
     */
    var mGetContent = registerForActivityResult(ActivityResultContracts.TakePicture()) {
        val resultBitmap = it
        if (resultBitmap == true){
            mCurrentPhotoPath?.let { it1 ->
                val tmpRemoteFile = File(it1)
                tmpAttachment = Document()
                tmpAttachment?.aws = false
                tmpAttachment?.thumb = tmpRemoteFile.path
                tmpAttachment?.path = tmpRemoteFile.path
                tmpAttachment?.name = tmpRemoteFile.name
                tmpAttachment?.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment?.originalName = tmpRemoteFile.name
                tmpAttachment?.size = tmpRemoteFile.length().toString()
                // The hash is a random string followed by nextInt(90000) + 10000, a number from
                // 10000 to 99999; nextInt returning 42 gives 10042. It is copied to
                // widgetValue.hash and sent in the save request.
                tmpAttachment?.hash = "${Formatter.randomString(32)}${Random().nextInt((99999 - 10000) + 1) + 10000}"
                uploadImage()
                // Cleared so a later result cannot reuse this path; newImage sets it again before
                // each capture.
                mCurrentPhotoPath = null
            }
        }
    }

    /**
     * Holds the file awaiting upload. It must be set before uploadImage is called, because the
     * upload's completion handler reads its size, name and hash.
     */
    private var tmpAttachment: Document? = null

    /**
     * GetContent returns a content URI, or null when the user backs out, in which case nothing
     * happens.
     */
    private val mBrowseFile = registerForActivityResult(ActivityResultContracts.GetContent()) { file ->
        if (file != null){
            val path: String? = FileHelper.getPath(requireContext(), file)
            var tmpLocalFile: File?
            val remoteFile: Boolean = FileHelper.isLocal(path)
            // The flag holds FileHelper.isLocal(path). When it is true, the resolved path is used
            // directly. Otherwise the content is first copied through
            // saveFileIntoExternalStorageByUri and that copy is uploaded.
            if (remoteFile) {
                tmpLocalFile = File(path.toString())
                tmpAttachment = Document()
                tmpAttachment?.aws = false
                tmpAttachment?.thumb = tmpLocalFile.path
                tmpAttachment?.path = tmpLocalFile.path
                tmpAttachment?.name = tmpLocalFile.name
                tmpAttachment?.extension = Validator.extension(tmpAttachment!!.name)
                tmpAttachment?.size = tmpLocalFile.length().toString()
                tmpAttachment?.hash = "${Formatter.randomString(32)}${Random().nextInt((99999 - 10000) + 1) + 10000}"
                uploadImage()
            } else {
                try {
                    tmpLocalFile = FileHelper.saveFileIntoExternalStorageByUri(requireContext(), file)
                    tmpAttachment = Document()
                    tmpAttachment?.aws = false
                    tmpAttachment?.thumb = tmpLocalFile?.path
                    tmpAttachment?.path = tmpLocalFile?.path
                    tmpAttachment?.name = tmpLocalFile?.name
                    tmpAttachment?.extension = Validator.extension(tmpAttachment!!.name)
                    // If the copy returned null, this throws and the catch below skips the upload
                    // and shows the error dialog.
                    tmpAttachment?.size = tmpLocalFile!!.length().toString()
                    tmpAttachment?.hash = "${Formatter.randomString(32)}${Random().nextInt((99999 - 10000) + 1) + 10000}"
                    uploadImage()
                } catch (e: Exception) {
                    // Any failure in the copy or in the Document setup ends here, so uploadImage
                    // is not called.
                    e.printStackTrace()
                    val dialog = CustomDialog(
                        context,
                        -1,
                        requireContext().getString(R.string.error),
                        requireContext().getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }

        }
    }

    private fun generateMapImage(context: Context?) {
        // Maximum width passed to the static map request; wider screens are clamped to it.
        val maxMapSizeLimit = 640

        // Create a display metrics object to obtain screen measurements in pixels.
        val displayMetrics: DisplayMetrics = resources.displayMetrics

        // Check if the device supports high-density screens (`2x` refers to twice the screen density).
        val scale = if (displayMetrics.density > 1.0) "2" else "1"

        // Determine the screen width and limit it to a maximum of 640 pixels.
        var width = displayMetrics.widthPixels
        // A 1080 px wide screen with density 2.75 gives width 640, height 320 and scale "2". A 480
        // px screen with density 1.0 gives 480 by 240 at scale "1".
        if (displayMetrics.widthPixels > maxMapSizeLimit) width = maxMapSizeLimit

        // Define the height for the map image as half of the width.
        val height = width / 2

        // Store the latitude value.
        val lat = mLatitude
        // Store the longitude value.
        val lng = mLongitude

        // Construct the URL for the static map image from Google Maps API.
        val url =
            "https://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng + "&scale=" + scale + "&zoom=" + 14 + "&markers=color:gray%7Clabel:%7C" + lat + "," + lng + "&size=" + width + "x" + height + "&key=" + Settings.GOOGLE_API_KEY
        // The map is loaded into imgMain together with the spinner, the same pair used by the S3
        // download.
        GlideLoader.setImage(context, spinner, url, imgMain)
    }

    /**
     * Called only from the upload completion handler, after widgetValue has the new name, hash and
     * size. Posts them for this dealer and widget to the contact group's widget-save endpoint.
     */
    private fun saveFile(){
        val body = JSONObject()
        try {
            body.put("dealer_id", dealerId)
            body.put("widget_id", dealerWidget!!.dealerWidgetID)
            body.put("order", dealerWidget!!.order.toInt())
            // The value is nested as a JSON string, not as an object. Fields added before a
            // JSONException are kept, and the request is sent anyway.
            val value = JSONObject()
            value.put("name", widgetValue!!.name)
            value.put("hash", widgetValue!!.hash)
            value.put("size", widgetValue!!.size)

            // Add the assembled data package to the request
            body.put("value", value.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // mContactGroup.itemID is part of the path; an itemID of 5 posts to
        // contacts/index/5/widget-save.
        NetworkRequestManager.getInstance(requireContext()).jsonObjectRequest(Request.Method.POST, "contacts/index/${mContactGroup!!.itemID}/widget-save", body){ response ->

            if (response == null) {
                val dialog = CustomDialog(
                    context,
                    -1,
                    requireContext().getString(R.string.error),
                    requireContext().getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                spinner?.visibility = View.GONE
                imgMain?.visibility = View.VISIBLE
                return@jsonObjectRequest
            }

            // Gson maps the response onto ImageUploadMappingObject. success is compared as the
            // string "true", and data must then hold at least one entry, whose id and createdAt
            // are copied.
            val mappingObject = Gson().fromJson(response.toString(), ImageUploadMappingObject::class.java)

            if (mappingObject == null) {
                val dialog = CustomDialog(
                    context,
                    -1,
                    requireContext().getString(R.string.error),
                    requireContext().getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            }else{
                if ((mappingObject.result?.success == "true")){
                    val data = mappingObject.data!!
                    val result = data[0]
                    widgetValue!!.id = result.id
                    widgetValue!!.createdAt = result.createdAt
                    widgetValue!!.path = "dealers/widgets"
                    widgetValue!!.pathItemId = dealerWidget!!.dealerWidgetID
                    // The saved value becomes the selected dealer's main image. It also replaces
                    // the widget's first value, or is appended when the list has no items.
                    Settings.selectedDealer.mainImage = widgetValue as Image
                    if (Validator.listHasItems(dealerWidget!!.values)){
                        dealerWidget!!.values[0] = widgetValue!!
                    }else{
                        dealerWidget!!.values.add(widgetValue!!)
                    }
                    Settings.selectedDealer.setImage(context, imgMain, spinner)
                }else{
                    val dialog = CustomDialog(
                        context,
                        -1,
                        requireContext().getString(R.string.error),
                        requireContext().getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }
            // Hides the spinner and shows the image again in both the success and the failure
            // branch, undoing what uploadImage set.
            spinner?.visibility = View.GONE
            imgMain?.visibility = View.VISIBLE
        }
    }

    /**
     * Creates the target file first and records its path so mGetContent can read it. On
     * IOException the path is cleared and the camera is not launched.
     */
    fun newImage() { // Create an image file name
        try {
            val imageFile = GalleryHelper.createImageFile(requireContext())
            mCurrentPhotoPath = imageFile.absolutePath
            // The FileProvider authority is the app package name plus ".regulator.provider";
            // getUriForFile requires a provider declared with exactly that authority.
            val imageUri = FileProvider.getUriForFile(requireContext(),
                requireContext().applicationContext.packageName + ".regulator.provider",
                imageFile)
            mGetContent.launch(imageUri)
        } catch (i: IOException) {
            i.printStackTrace()
            mCurrentPhotoPath = null
        }
    }

    /**
     * Gson target for the widget-save reply: a Result carrying success, and the list of saved
     * values.
     */
    private class ImageUploadMappingObject : Serializable {
        var result: Result? = null
        var data: List<DealerWidgetValue>? = null
    }

    fun uploadImage(){
        spinner!!.visibility = View.VISIBLE
        // INVISIBLE keeps the image's space in the layout while the spinner shows; saveFile's
        // response handler makes it visible again.
        imgMain!!.visibility = View.INVISIBLE
        val mUploadFileArray = ArrayList<Document?>()
        mUploadFileArray.add(tmpAttachment)
        val uploader = S3FileUploader(context)
        // Files go under brand/country/dealers/widgets/widgetId/dealerId; brand b, country gr,
        // widget 7 and dealer 42 give "b/gr/dealers/widgets/7/42". Settings.loginResult and its
        // user must be non-null.
        uploader.destinationPath = "${Settings.loginResult!!.user!!.selectedBrand}/${Settings.loginResult!!.user!!.selectedCountry}/dealers/widgets/${dealerWidget!!.dealerWidgetID}/${dealerId}"
        uploader.setProgressHandler { progress: Float ->
            Log.d(
                "Uploaded complete",
                ": $progress"
            )
        }
        // The server record is written only after the upload completes, because saveFile is called
        // from this handler. The progress handler above only logs.
        uploader.setCompletionHandler {
            Log.d("File upload", "completed")
            widgetValue!!.widgetID = dealerWidget!!.dealerWidgetID
            widgetValue!!.size = tmpAttachment!!.size
            widgetValue!!.name = tmpAttachment!!.name
            widgetValue!!.hash = tmpAttachment!!.hash
            saveFile()
        }
        uploader.uploadFiles(mUploadFileArray)
    }

}
