/*
 * Shows a dealer widget's files in a swipeable pager, four files to a page, as either a two-column
 * grid or a one-column list, and lets the user add and delete files. The stored setting
 * Settings.getDealerFileWidgetType picks the mode: "0" means grid and anything else means list.
 * Files start as the widget's values and live in mFiles; buildTabView splits mFiles into PagerView
 * pages, each holding a ListView and a GridView bound to WidgetAdapter, and CustomPagerAdapter
 * puts one of the two on screen per page. Adding runs from the file dialog through a camera or
 * picker launcher into tmpAttachment, then an S3 upload, then a POST that registers the file and
 * appends it to mFiles. Deleting stores the chosen file in three fields, then runs two POSTs in
 * turn before removing it from mFiles and rebuilding the pages.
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
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.android.volley.Request.Method
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.HeightResizeAnimation
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.CustomViewPager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.DealerWidget
import com.symevio.regulator.objects.DealerWidgetValue
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.viewpagerindicator.UnderlinePageIndicator
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.ArrayList
import java.util.Random
import java.util.Vector
import org.json.JSONObject

/**
 * The fragment reads its dealer, contact group and widget from its arguments in onCreateView. The
 * three activity-result launchers are assigned in the init block at construction, so each exists
 * before any click handler can launch it.
 */
class FileTabWidget : Fragment() {
    /**
     * Made visible while an upload or delete request runs, and hidden again by the callbacks that
     * end those requests.
     */
    var mSpinner: LoadingWheel? = null
    private var mViewPager: CustomViewPager? = null
    private var mIndicator: UnderlinePageIndicator? = null
    private var mContext: Context? = null
    private var mDealerID: String? = null
    private var mContactGroup: MenuItem? = null
    private var mDealerWidget: DealerWidget? = null
    /**
     * Absolute path of the photo file handed to the camera. newImage sets it just before
     * launching, and the TakePicture callback reads it. It is cleared after use or on IOException,
     * so a later result cannot pick up an old path.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * The file being added. The camera and picker callbacks write it, uploadFiles reads it, and
     * uploadFile reads it again once the S3 upload completes. It must stay unchanged from the pick
     * until uploadFile's response arrives, because both requests and the new list entry are built
     * from it.
     */
    private var tmpAttachment: Document? = null
    private var mTxtNothingFound: TextView? = null
    /**
     * Source of truth for the cells shown; its order is the order of cells across pages. Upload
     * appends to it and deleteStoredFile removes from it.
     */
    private val mFiles: MutableList<DealerWidgetValue> = ArrayList()
    /**
     * Rebuilt from scratch by every buildTabView call, with one entry per group of four files.
     */
    private val mViewPagerPages = Vector<PagerView>()

    /**
     * These three fields are set together by the delete confirmation in WidgetAdapter. deleteFile
     * reads mFileValueID, and deleteStoredFile reads the name and hash, so they hold only the most
     * recent confirmed selection.
     */
    private var mFileNameToDelete: String? = null
    private var mFileHashToDelete: String? = null
    private var mFileValueID: String? = null
    /**
     * Handed to every PermissionHelper so permission requests report to the callback registered in
     * init.
     */
    lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the shared pager-with-header layout, reads the arguments, sizes the pager for
        // the current mode, wires the header menu and builds the first set of pages. The
        // "dealerWidget" argument is required, because its values are read with !! at the end.
        val view: View =
            inflater.inflate(R.layout.fragment_card_pager_with_header, container, false)
        // The hosting activity is kept as the context for all later calls. Most uses dereference
        // it with !!, so they assume the fragment is still attached.
        mContext = activity
        mDealerID = requireArguments().getString("dealerID")
        mContactGroup = requireArguments().getSerializable("contactGroup") as MenuItem?
        mDealerWidget = requireArguments().getSerializable("dealerWidget") as DealerWidget?

        //GRAB XML VIEWS
        mTxtNothingFound = view.findViewById(R.id.txtNothingFound)
        if (mTxtNothingFound != null) {
            mTxtNothingFound!!.setText(mContext!!.getString(R.string.no_files_added))
        }
        mViewPager = view.findViewById(R.id.viewPager)
        mIndicator = view.findViewById(R.id.indicator)
        val height: Int
        val layoutParams: ViewGroup.LayoutParams?
        if (Settings.getDealerFileWidgetType(mContext) == "0") {
            val v: View =
                inflater.inflate(R.layout.cell_universal_vertical_grid_item, container, false)
            v.findViewById<View>(R.id.txtOption3).setVisibility(View.GONE)
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            height = v.measuredHeight
            layoutParams = if (mViewPager != null) mViewPager!!.getLayoutParams() else null
            if (layoutParams != null) {
                // Grid mode shows two columns, so four cells fill two rows. A vertical cell
                // measuring 150 px gives a 300 px pager.
                layoutParams.height = height * 2
            }
        } else {
            val v: View =
                inflater.inflate(R.layout.cell_universal_horizontal_grid_item, container, false)
            v.findViewById<View>(R.id.txtOption3).setVisibility(View.GONE)
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            height = v.measuredHeight
            layoutParams = if (mViewPager != null) mViewPager!!.getLayoutParams() else null
            if (layoutParams != null) {
                // List mode stacks the four cells in one column. A horizontal cell measuring 80 px
                // gives a 320 px pager.
                layoutParams.height = height * 4
            }
        }
        mSpinner = view.findViewById(R.id.spinner)
        if (mSpinner != null) {
            // Hidden until an upload or delete starts.
            mSpinner!!.visibility = View.GONE
        }
        val txtTitle: TextView = view.findViewById(R.id.txtWidgetTitle)
        if (mDealerWidget != null) {
            txtTitle.setText(mDealerWidget!!.name)
        }
        val imgMenu: ImageView = view.findViewById(R.id.imgMenu)
        imgMenu.setColorFilter(Settings.getThemeColor(mContext))
        imgMenu.setOnClickListener(View.OnClickListener {
            // Clicks that arrive after the fragment has been detached are ignored, because the
            // menu needs mContext.
            if (!isAdded) return@OnClickListener
            val menu: PopupMenu = PopupMenu(mContext!!, imgMenu)
            // Menu item ids: 0 adds an attachment, 1 switches to grid and is offered only in list
            // mode, 2 switches to list and is offered only in grid mode, so exactly two items are
            // shown.
            menu.getMenu().add(1, 0, 1, mContext!!.getString(R.string.add_attachment))
            if (Settings.getDealerFileWidgetType(mContext) == "1") {
                menu.getMenu().add(1, 1, 1, mContext!!.getString(R.string.grid_view))
            } else {
                menu.getMenu().add(1, 2, 1, mContext!!.getString(R.string.list_view))
            }
            menu.setOnMenuItemClickListener(PopupMenu.OnMenuItemClickListener setOnMenuItemClickListener@{ item: android.view.MenuItem ->
                when (item.itemId) {
                    0 -> {
                        showFileAddDialog()
                        return@setOnMenuItemClickListener true
                    }

                    // Switches to grid. The setting is saved first, because CustomPagerAdapter and
                    // WidgetAdapter read it when the pages are re-instantiated below.
                    1 -> {
                        Settings.setDealerFileWidgetType(mContext, "0")
                        val li: LayoutInflater =
                            getContext()!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val v: View = li.inflate(
                            R.layout.cell_universal_vertical_grid_item,
                            container,
                            false
                        )
                        v.findViewById<View>(R.id.txtOption3).setVisibility(View.GONE)
                        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        // Animates the pager's height between its current layout height and twice
                        // a measured vertical cell, which is the same size onCreateView would give
                        // in grid mode.
                        val resizeAnimation: HeightResizeAnimation = HeightResizeAnimation(
                            mViewPager!!,
                            v.measuredHeight * 2,
                            mViewPager!!.getLayoutParams().height
                        )
                        resizeAnimation.setDuration(50)
                        if (mViewPager != null) {
                            mViewPager!!.startAnimation(resizeAnimation)
                        }
                        // notifyDataSetChanged makes the pager rebuild every page, because
                        // getItemPosition returns POSITION_NONE, so each page comes back as its
                        // GridView instead of its ListView.
                        if (mViewPager != null && mViewPager!!.getAdapter() != null) {
                            if (mViewPager != null) {
                                mViewPager!!.getAdapter()!!.notifyDataSetChanged()
                            }
                        }
                        return@setOnMenuItemClickListener true
                    }

                    // Switches to list mode. This mirrors case 1 with the horizontal cell and a
                    // height of four cells.
                    2 -> {
                        Settings.setDealerFileWidgetType(mContext, "1")
                        val li: LayoutInflater =
                            getContext()!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                        val v: View = li.inflate(
                            R.layout.cell_universal_horizontal_grid_item,
                            container,
                            false
                        )
                        v.findViewById<View>(R.id.txtOption3).setVisibility(View.GONE)
                        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        val resizeAnimation = HeightResizeAnimation(
                            mViewPager!!,
                            v.measuredHeight * 4,
                            mViewPager!!.getLayoutParams().height
                        )
                        resizeAnimation.setDuration(50)
                        if (mViewPager != null) {
                            mViewPager!!.startAnimation(resizeAnimation)
                        }
                        if (mViewPager != null && mViewPager!!.getAdapter() != null) {
                            if (mViewPager != null) {
                                mViewPager!!.getAdapter()!!.notifyDataSetChanged()
                            }
                        }
                        return@setOnMenuItemClickListener true
                    }
                }
                // Any other id is still reported as handled.
                true
            })
            menu.show()
        })
        // The displayed list is reset from the widget's values each time the view is created, so
        // files added in an earlier view of this fragment are reloaded only if the widget object
        // carries them.
        mFiles.clear()
        mFiles.addAll(mDealerWidget!!.values)
        buildTabView()
        return view
    }

    /********************************-  BUSINESS LOGIC  -**************************** */
    lateinit var mGetContent: ActivityResultLauncher<Uri>
    /**
     * Step one of adding a file: uploads tmpAttachment to S3. The server is told about the file
     * only after the upload completes, in uploadFile. The spinner stays visible across both steps
     * and is hidden in uploadFile's callback.
     */
    fun uploadFiles() {
        mSpinner!!.visibility = View.VISIBLE
        val documents = ArrayList<Document?>()
        documents.add(tmpAttachment)
        val uploader = S3FileUploader(mContext)
        // Example: brand "b1", country "de", widget "7" and dealer "42" give
        // "b1/de/dealers/widgets/7/42". buildTabView later writes the same path without the brand
        // and country prefix into each value's path.
        uploader.destinationPath =
            (Settings.loginResult!!.user.selectedBrand) + "/" +
                    (Settings.loginResult!!.user.selectedCountry) + "/" +
                    "dealers/widgets/" + mDealerWidget!!.dealerWidgetID + "/" + mDealerID
        // Progress is only logged; the UI shows just the spinner.
        uploader.setProgressHandler { progress ->
            Log.d(
                "Uploaded complete",
                ": $progress"
            )
        }
        // The completion handler registers the uploaded file with the server.
        uploader.setCompletionHandler {
            uploadFile()
        }
        uploader.uploadFiles(documents)
    }

    /**
     * Step two of adding a file: POSTs the file's metadata to the contact group's multiple-upload
     * endpoint. On success it appends a new DealerWidgetValue built from tmpAttachment and the
     * returned id and date to mFiles. Every other outcome builds the error dialog and hides the
     * spinner.
     */
    private fun uploadFile() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("dealer_id", mDealerID)
            jsonObject.put("widget_id", mDealerWidget!!.dealerWidgetID)
            val files = JSONObject()
            val file = JSONObject()
            file.put("name", tmpAttachment!!.name)
            file.put("size", tmpAttachment!!.size)
            file.put("hash", tmpAttachment!!.hash)
            // The "files" object is keyed by the file's hash, for example {"abc…12345": {"name":
            // "IMG_1.jpg", "size": "20480", "hash": "abc…12345"}}.
            files.put(tmpAttachment!!.hash, file)
            jsonObject.put("files", files)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val networkRequestManager: NetworkRequestManager =
            NetworkRequestManager.getInstance(mContext!!)
        networkRequestManager.jsonObjectRequest(
            Method.POST,
            "contacts/index/" + mContactGroup!!.itemID + "/file-upload/multiple",
            jsonObject,
            { response: JSONObject? ->
                if (response == null) {
                    val dialog: CustomDialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mSpinner!!.visibility = View.GONE
                    return@jsonObjectRequest
                }
                // Maps the response onto FileUploadMappingObject. Only result.success and the
                // first data entry are used.
                val documentMappingObject: FileUploadMappingObject? =
                    Gson().fromJson<FileUploadMappingObject>(
                        response.toString(),
                        FileUploadMappingObject::class.java
                    )
                if (documentMappingObject != null) {
                    // success is compared as the string "true", so a missing result or any other
                    // value falls through to the error dialog below.
                    if (documentMappingObject.result?.success == "true") {
                        val dwv: DealerWidgetValue = DealerWidgetValue()
                        // Only the first returned entry is read, since the request carries one
                        // file. An empty data list makes this index throw inside the response
                        // callback.
                        dwv.id = documentMappingObject.data!![0].dataID
                        dwv.widgetID = mDealerWidget!!.dealerWidgetID
                        dwv.thumbPath = tmpAttachment!!.thumb
                        dwv.path = tmpAttachment!!.path
                        dwv.size = tmpAttachment!!.size
                        dwv.name = tmpAttachment!!.name
                        dwv.createdAt = documentMappingObject.data!![0].createdAt
                        dwv.hash = tmpAttachment!!.hash
                        mFiles.add(dwv)
                        buildTabView()
                        // Selects the page index equal to the new page count, one past the last
                        // index, to bring the view toward the end where the new file was appended.
                        mViewPager!!.setCurrentItem(mViewPagerPages.size)
                        mSpinner!!.visibility = View.GONE
                        return@jsonObjectRequest
                    }
                }
                // Reached when the body cannot be mapped or success is not "true".
                val dialog: CustomDialog = CustomDialog(
                    mContext,
                    -1,
                    mContext!!.getString(R.string.error),
                    mContext!!.getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                mSpinner!!.visibility = View.GONE
            })
    }

    /**
     * Step one of deleting: asks the server to drop the widget value mFileValueID. Only when that
     * reports success does deleteStoredFile run to delete the stored file and update the list.
     */
    private fun deleteFile() {
        mSpinner!!.visibility = View.VISIBLE
        val jsonObject = JSONObject()
        try {
            // A failing put is only logged, and the request is still sent.
            jsonObject.put("value_id", mFileValueID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val networkRequestManager: NetworkRequestManager =
            NetworkRequestManager.getInstance(mContext!!)
        networkRequestManager.jsonObjectRequest(
            Method.POST,
            "contacts/index/" + mContactGroup!!.itemID + "/widget-value-delete",
            jsonObject,
            { response: JSONObject? ->
                if (response == null) {
                    val dialog: CustomDialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mSpinner!!.visibility = View.GONE
                    return@jsonObjectRequest
                }
                // The response is read only for its success flag, compared as the string "true".
                val result: com.symevio.regulator.objects.Result? = Gson().fromJson(
                    response.toString(), com.symevio.regulator.objects.Result::class.java
                )
                if (result == null) {
                    val dialog: CustomDialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mSpinner!!.visibility = View.GONE
                } else {
                    if (result.success == "true") {
                        // Deletion takes two requests. The widget value is removed first, and the
                        // file itself is deleted only when that succeeds. The spinner stays
                        // visible between the two calls and is hidden at the end of deleteStoredFile.
                        deleteStoredFile()
                    } else {
                        val dialog: CustomDialog = CustomDialog(
                            mContext,
                            -1,
                            mContext!!.getString(R.string.error),
                            mContext!!.getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                        mSpinner!!.visibility = View.GONE
                    }
                }
            })
    }

    /**
     * Step two of deleting: asks the server to delete the stored file by name and hash for this
     * dealer and widget. On success it removes the file from mFiles and rebuilds the pages near
     * the page the user was on. The spinner is hidden at the end for every non-null response.
     */
    private fun deleteStoredFile() {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("dealer_id", mDealerID)
            jsonObject.put("file", mFileNameToDelete)
            jsonObject.put("hash", mFileHashToDelete)
            // All four values come from fields set by the delete confirmation, so they must not
            // change between that click and this request.
            jsonObject.put("widget_id", mDealerWidget!!.dealerWidgetID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val networkRequestManager: NetworkRequestManager =
            NetworkRequestManager.getInstance(mContext!!)
        networkRequestManager.jsonObjectRequest(
            Method.POST,
            "contacts/index/" + mContactGroup!!.itemID + "/file-delete",
            jsonObject,
            { response: JSONObject? ->
                if (response == null) {
                    val dialog: CustomDialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    mSpinner!!.visibility = View.GONE
                    return@jsonObjectRequest
                }
                val result: com.symevio.regulator.objects.Result? = Gson().fromJson(
                    response.toString(), com.symevio.regulator.objects.Result::class.java
                )

                // IF RESULT IS NULL, ERROR
                if (result == null) {
                    val dialog: CustomDialog = CustomDialog(
                        mContext,
                        -1,
                        mContext!!.getString(R.string.error),
                        mContext!!.getString(R.string.functional_error)
                    )
                    // The spinner is not hidden here, because the last statement of this callback
                    // hides it for every non-null response.
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    if (result.success == "true") {
                        // The current page is read before buildTabView resets the pager to page 0.
                        val mCurrentPage: Int = mViewPager!!.getCurrentItem()

                        //find the file in the List and remove it
                        for (i in mFiles.indices) {
                            if (mFiles[i].hash != null) {
                                if (mFiles[i].hash == mFileHashToDelete) {
                                    mFiles.removeAt(i)
                                    break
                                }
                            }
                        }
                        buildTabView()
                        // Restores the old page, clamped to the new last page. Example: on page
                        // index 2 of three pages, deleting the only file on that page leaves two
                        // pages, so min(2, 1) selects index 1.
                        mViewPager!!.setCurrentItem(Math.min(mCurrentPage, mViewPagerPages.size - 1))
                    } else {
                        val dialog: CustomDialog = CustomDialog(
                            mContext,
                            -1,
                            mContext!!.getString(R.string.error),
                            mContext!!.getString(R.string.functional_error)
                        )
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    }
                }
                // Hides the spinner for every response that reached this point, success or not.
                mSpinner!!.visibility = View.GONE
            })
    }

    /********************************-  UTILITIES  -**************************** */
    private lateinit var mBrowseFile: ActivityResultLauncher<String>
    /**
     * Shows the add-file dialog with three sources: take a new photo, pick an image, or pick any
     * file. Each button dismisses the dialog and launches its source only when
     * PermissionHelper.checkAll returns true. The permission callback in init never starts a
     * source, so after granting the user has to choose the option again.
     */
    private fun showFileAddDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(mContext)
        // The cast requires the context to be an Activity, which holds because mContext is set
        // from activity.
        val inflater: LayoutInflater = (mContext as Activity?)!!.getLayoutInflater()
        val v: View = inflater.inflate(R.layout.dialog_file_upload, null)
        builder.setView(v)
        val alertDialog: AlertDialog = builder.create()
        val btnNewPhoto: Button = v.findViewById(R.id.btnNewPhoto)
        btnNewPhoto.setOnClickListener(View.OnClickListener { v2: View? ->
            alertDialog.dismiss()
            // Taking a photo asks for the camera and both external-storage permissions.
            if (PermissionHelper(
                    mContext!!, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    requestPermissionsLauncher
                ).checkAll()
            ) {
                newImage()
            }
        })
        val btnBrowsePhoto: Button = v.findViewById(R.id.btnBrowsePhoto)
        btnBrowsePhoto.setOnClickListener(View.OnClickListener { v1: View? ->
            alertDialog.dismiss()
            val permissions: Array<String>
            // On Android 13 (TIRAMISU) and later the media-read permissions and
            // MANAGE_EXTERNAL_STORAGE are checked; earlier versions check only
            // READ_EXTERNAL_STORAGE.
            permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //android 13
                arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                //older
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            if (
                PermissionHelper(mContext!!, permissions, requestPermissionsLauncher).checkAll()
            ) {
                // The picker is limited to images; the result goes to mBrowseFile's callback in
                // init.
                mBrowseFile.launch("image/*")
            }
        })
        val btnBrowseFile: Button = v.findViewById(R.id.btnBrowseFile)
        btnBrowseFile.setOnClickListener(View.OnClickListener { v1: View? ->
            alertDialog.dismiss()
            val permissions: Array<String>
            // Uses the same permission set as the image picker.
            permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                //android 13
                arrayOf(
                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_AUDIO,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                //older
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
            if (
                PermissionHelper(mContext!!, permissions, requestPermissionsLauncher).checkAll()
            ) {
                // Any MIME type is accepted here, so the picked file may not be an image.
                mBrowseFile.launch("*/*")
            }
        })
        val btnCancel: Button = v.findViewById(R.id.btnCancel)
        // Cancel only closes the dialog.
        btnCancel.setOnClickListener(View.OnClickListener { v1: View? -> alertDialog.dismiss() })
        alertDialog.show()
    }

    /**
     * Creates an empty image file through GalleryHelper, records its path, and launches the camera
     * to write into it through a content Uri. The TakePicture callback in init then turns that
     * file into tmpAttachment.
     */
    fun newImage() {
        // Create an image file
        try {
            val photoFile: File = GalleryHelper.createImageFile(mContext)
            mCurrentPhotoPath = photoFile.absolutePath

            // Continue only if the File was successfully created
            val photoURI: Uri = FileProvider.getUriForFile(
                mContext!!,
                mContext!!.applicationContext.packageName + ".regulator.provider",
                photoFile
            )
            // The camera writes into photoURI, and the callback reads the same file through
            // mCurrentPhotoPath.
            mGetContent.launch(photoURI)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // If the file could not be created, the camera is not launched and no error is shown.
            mCurrentPhotoPath = null
        }
    }


    /********************************-  VIEW SETUP  -**************************** */
    private fun buildTabView() {
        // With no files, the pager and indicator are hidden and the "no files" text is shown. The
        // method returns before touching mViewPagerPages, so the old pages are left in place.
        if (!mFiles.isEmpty()) {
            mViewPager!!.visibility = View.VISIBLE
            mIndicator!!.visibility = View.VISIBLE
            mTxtNothingFound!!.visibility = View.GONE
        } else {
            /**NOTHING FOUND**/
            mViewPager!!.visibility = View.GONE
            mIndicator!!.visibility = View.GONE
            mTxtNothingFound!!.visibility = View.VISIBLE
            return
        }
        // Pages are rebuilt from scratch; the old adapter is replaced below.
        mViewPagerPages.clear()

        //SET UP PAGES
        var c: Int = (Math.ceil(mFiles.size.toDouble() / 4)).toInt()
        for (i in 0 until c) {
            val listView: ListView = ListView(mContext)
            listView.setDivider(null)
            // Two columns, matching the two-row height set in onCreateView for grid mode.
            val gridView: GridView = GridView(mContext)
            gridView.setNumColumns(2)
            val pagerView: PagerView = PagerView()
            pagerView.listView = listView
            pagerView.gridView = gridView
            pagerView.values = ArrayList()
            mViewPagerPages.add(pagerView)
        }
        // A new adapter is set each time, so the pager starts over at page 0 and callers that need
        // another page select it afterwards.
        val adapter: CustomPagerAdapter = CustomPagerAdapter(mViewPagerPages)
        mViewPager!!.setAdapter(adapter)
        mIndicator!!.setViewPager(mViewPager, 0)
        mIndicator!!.setBackgroundColor(Settings.getThemeAlphaColor(mContext))
        mIndicator!!.setSelectedColor(Settings.getThemeColor(mContext))
        mIndicator!!.setFades(false)
        mViewPager!!.setCurrentItem(0)

        //SET UP EACH PAGE
        var pageCount: Int = 0
        // c is reused here as a 1-based index into mFiles that carries on across pages.
        c = 1
        while (pageCount < (Math.ceil(mFiles.size.toDouble() / 4)).toInt()) {
            // Fills pages four files at a time. With 9 files, page 0 takes indexes 1 to 4 and
            // breaks when c becomes 5 because (5 - 1) % 4 == 0, page 1 takes 5 to 8, and page 2
            // takes 9 and stops when c reaches 10.
            while (c < mFiles.size + 1) {
                // Every file's path is overwritten with the widget and dealer folder on each
                // rebuild.
                mFiles.get(c - 1).path =
                    "dealers/widgets/" + mDealerWidget!!.dealerWidgetID + "/" + mDealerID
                mViewPagerPages.get(pageCount).values.add(mFiles.get(c - 1))
                c += 1
                if ((c - 1) % 4 == 0) {
                    break
                }
            }
            // The adapters are attached only after the page's values are complete.
            mViewPagerPages.get(pageCount).setAdapter()
            pageCount += 1
        }
    }

    /**
     * Feeds the pages to the pager. For each page it shows the GridView in mode "0" and the
     * ListView otherwise, and it uses that view itself as the page key.
     */
    inner class CustomPagerAdapter(pager: Vector<PagerView>) : PagerAdapter() {
        val pages: Vector<PagerView> = pager
        override fun getCount(): Int {
            return pages.size
        }

        /**
         * The mode is read at instantiation, so after a mode switch the re-created pages show the
         * other view.
         */
        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val view: View = if (Settings.getDealerFileWidgetType(mContext) == "0") {
                pages.get(position).gridView!!
            } else {
                pages.get(position).listView!!
            }
            collection.addView(view)
            return view
        }

        /**
         * Removes the view that instantiateItem returned for this position.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View?)
        }

        /**
         * Reporting POSITION_NONE for every page makes notifyDataSetChanged destroy and
         * re-instantiate all pages, which is what swaps grid and list views after a mode switch.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        /**
         * The view is its own key, so identity comparison is enough.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }
    }

    /*******************************-  OBJECTS  -**************************** */
    inner class PagerView : Serializable {
        /**
         * Each page holds both possible views over the same values, so switching modes needs no
         * rebuild of the page data.
         */
        var listView: ListView? = null
        var gridView: GridView? = null
        var values: ArrayList<DealerWidgetValue> = ArrayList()

        /**
         * The list and grid each get their own WidgetAdapter, both backed by the same values list.
         */
        fun setAdapter() {
            listView!!.setAdapter(WidgetAdapter(mContext!!, values))
            gridView!!.setAdapter(WidgetAdapter(mContext!!, values))
        }
    }

    /**
     * Gson mapping for the multiple-upload response. Only result.success and data[0].dataID and
     * createdAt are read.
     */
    private class FileUploadMappingObject : Serializable {
        var result: Result? = null
        var data: List<Data>? = null

        class Data : Serializable {
            /**
             * Fields without a SerializedName take their Kotlin name as the JSON key under a
             * default Gson, so createdAt matches "createdAt" and dataID matches "id".
             */
            @SerializedName("id")
            var dataID: String? = null

            @SerializedName("widget_id")
            var widgetID: String? = null
            var name: String? = null
            var size: String? = null
            var createdAt: String? = null
            var hash: String? = null
            var path: String? = null
        }

        class Result : Serializable {
            /**
             * Compared as the string "true".
             */
            var success: String? = null
        }
    }

    /*******************************-  HOLDERS  -**************************** */
    private class ViewHolder {
        /**
         * Caches a cell's subviews in the cell's tag, so recycled cells are rebound without
         * looking them up again.
         */
        var swipeLayout: SwipeLayout? = null
        var linearLayout: LinearLayout? = null
        var btnDelete: ImageView? = null
        var imgAvatar: ImageView? = null
        var spinner: LoadingWheel? = null
        var txtTitle: TextView? = null
        var txtOption1: TextView? = null
        var txtOption2: TextView? = null
        var txtOption3: TextView? = null
    }

    /******************************-  ADAPTERS  -**************************** */
    inner class WidgetAdapter(context: Context, values: List<DealerWidgetValue>) :
        BaseAdapter() {
        /**
         * Binds one page's files to cells, with a grid cell in mode "0" and a list cell otherwise.
         * Inside this adapter mContext is the constructor's context, which shadows the fragment's
         * field of the same name. The delete and open actions it sets on each cell call back into
         * the fragment.
         */
        val mContext: Context
        private val values: List<DealerWidgetValue>
        val mInflater: LayoutInflater

        init {
            mContext = context
            this.values = values
            mInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        override fun getCount(): Int {
            return values.size
        }

        /**
         * Returns the position itself, not the file. Code that needs the file reads values
         * directly.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        /**
         * The type follows the global mode setting, so every item in the adapter has the same type
         * at any moment. With two types declared, a recycled cell is reused only for the layout it
         * was inflated from.
         */
        override fun getItemViewType(position: Int): Int {
            return if (Settings.getDealerFileWidgetType(mContext) == "0") 0 else 1
        }

        override fun getViewTypeCount(): Int {
            return 2
        }

        /**
         * The position serves as the id, and hasStableIds returns true for it.
         */
        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Inflates or reuses the cell for the current mode and fills it from the value at
         * position. The grid and list branches differ only in the layout inflated.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView: View? = convertView
            var holder: ViewHolder
            when (getItemViewType(position)) {
                0 -> {
                    // A new cell stores its ViewHolder in the tag, and a recycled cell takes its
                    // holder back from the tag.
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(R.layout.cell_universal_vertical_grid_item, parent, false)
                        holder = ViewHolder()
                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                        holder.btnDelete = convertView.findViewById(R.id.btnDelete)
                        holder.linearLayout = convertView.findViewById(R.id.linearLayout)
                        holder.imgAvatar = convertView.findViewById(R.id.imgAvatar)
                        holder.spinner = convertView.findViewById(R.id.spinner)
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        holder.txtOption1 = convertView.findViewById(R.id.txtOption1)
                        holder.txtOption2 = convertView.findViewById(R.id.txtOption2)
                        holder.txtOption3 = convertView.findViewById(R.id.txtOption3)
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    val value: DealerWidgetValue = values.get(position)
                    // Swiping reveals the delete button laid under the cell.
                    holder.swipeLayout!!.setSwipeEnabled(true)
                    holder.swipeLayout!!.setShowMode(SwipeLayout.ShowMode.LayDown)
                    holder.spinner!!.setBarColor(Settings.getThemeColor(mContext))
                    holder.spinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
                    // The spinner is restarted on every bind, because a recycled cell may still
                    // show the previous file's state.
                    holder.spinner!!.visibility = View.VISIBLE
                    holder.spinner!!.spin()
                    var url: String? = ""
                    url = value.tKey()
                    // An empty string from tKey shows the placeholder image and hides the spinner.
                    // Any other value is passed to S3FileDownloader.setImage together with the
                    // spinner and image view.
                    if (url == "") {
                        holder.imgAvatar!!.setImageResource(R.drawable.no_image)
                        holder.spinner!!.visibility = View.INVISIBLE
                    } else {
                        S3FileDownloader.setImage(url, mContext, holder.spinner, holder.imgAvatar)
                    }
                    holder.txtTitle!!.text = value.name
                    holder.txtOption1!!.text = TextFormatting.fromHtml(
                        TextFormatting.boldThemeColorTitleHtml(
                            mContext,
                            mContext.getString(R.string.size)
                        ) + Formatter.formatFileSize(
                            value.size.toLong()
                        )
                    )
                    holder.txtOption2!!.text = TextFormatting.fromHtml(
                        TextFormatting.boldThemeColorTitleHtml(
                            mContext,
                            mContext.getString(R.string.added)
                        ) + value.createdAt
                    )
                    // The third text line is hidden, matching the cell measured in onCreateView to
                    // size the pager.
                    holder.txtOption3!!.visibility = View.GONE

                    //DELETE
                    holder.btnDelete!!.setOnClickListener(View.OnClickListener { v ->
                        val dialog: CustomDialog = CustomDialog(
                            mContext,
                            0,
                            mContext.getString(R.string.delete),
                            mContext.getString(R.string.do_you_want_to_delete) + " \"" + value.name + "\"?\n"
                        )
                        dialog.setBtnTitle1(mContext.getString(R.string.yes))
                        // The choice is copied into the fragment's delete fields before deleteFile
                        // runs, because both delete requests read those fields rather than this
                        // value.
                        dialog.setBtnOption1(View.OnClickListener setBtnOption1@{ v1: View? ->
                            mFileNameToDelete = value.name
                            mFileHashToDelete = value.hash
                            mFileValueID = value.id
                            dialog.dismissDialog()
                            deleteFile()
                        })
                        dialog.setBtnTitle2(mContext.getString(R.string.no))
                        dialog.setBtnOption2(dialog.simpleDismiss())
                    })

                    //OPEN
                    holder.linearLayout!!.setOnClickListener(View.OnClickListener { v: View? ->
                        val list: ArrayList<Document?> = ArrayList()
                        list.add(value)
                        CustomFileHandler.openImageSlider(value, list, mContext)
                    })
                }

                // Same binding as the grid branch, using the horizontal cell layout.
                1 -> {
                    if (convertView == null) {
                        convertView = mInflater.inflate(
                            R.layout.cell_universal_horizontal_grid_item,
                            parent,
                            false
                        )
                        holder = ViewHolder()
                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                        holder.btnDelete = convertView.findViewById(R.id.btnDelete)
                        holder.linearLayout = convertView.findViewById(R.id.linearLayout)
                        holder.imgAvatar = convertView.findViewById(R.id.imgAvatar)
                        holder.spinner = convertView.findViewById(R.id.spinner)
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        holder.txtOption1 = convertView.findViewById(R.id.txtOption1)
                        holder.txtOption2 = convertView.findViewById(R.id.txtOption2)
                        holder.txtOption3 = convertView.findViewById(R.id.txtOption3)
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    val value: DealerWidgetValue = values.get(position)
                    holder.swipeLayout!!.setSwipeEnabled(true)
                    holder.swipeLayout!!.setShowMode(SwipeLayout.ShowMode.LayDown)
                    holder.spinner!!.setBarColor(Settings.getThemeColor(mContext))
                    holder.spinner!!.setRimColor(Settings.getThemeAlphaColor(mContext))
                    holder.spinner!!.visibility = View.VISIBLE
                    holder.spinner!!.spin()
                    var url: String? = ""
                    url = value.tKey()
                    if (url == "") {
                        holder.imgAvatar!!.setImageResource(R.drawable.no_image)
                        holder.spinner!!.visibility = View.INVISIBLE
                    } else {
                        S3FileDownloader.setImage(url, mContext, holder.spinner, holder.imgAvatar)
                    }
                    holder.txtTitle!!.text = value.name
                    holder.txtOption1!!.text = TextFormatting.fromHtml(
                        TextFormatting.boldThemeColorTitleHtml(
                            mContext,
                            mContext.getString(R.string.size)
                        ) + Formatter.formatFileSize(
                            value.size.toLong()
                        )
                    )
                    holder.txtOption2!!.text = TextFormatting.fromHtml(
                        TextFormatting.boldThemeColorTitleHtml(
                            mContext,
                            mContext.getString(R.string.added)
                        ) + value.createdAt
                    )
                    holder.txtOption3!!.visibility = View.GONE

                    //DELETE
                    holder.btnDelete!!.setOnClickListener(View.OnClickListener { v: View? ->
                        val dialog: CustomDialog = CustomDialog(
                            mContext,
                            0,
                            mContext.getString(R.string.delete),
                            mContext.getString(R.string.do_you_want_to_delete) + " \"" + value.name + "\"?\n"
                        )
                        dialog.setBtnTitle1(mContext.getString(R.string.yes))
                        dialog.setBtnOption1(View.OnClickListener setBtnOption1@{ v12: View? ->
                            mFileNameToDelete = value.name
                            mFileHashToDelete = value.hash
                            mFileValueID = value.id
                            dialog.dismissDialog()
                            deleteFile()
                        })
                        dialog.setBtnTitle2(mContext.getString(R.string.no))
                        dialog.setBtnOption2(dialog.simpleDismiss())
                    })

                    //OPEN
                    holder.linearLayout!!.setOnClickListener(View.OnClickListener { v1: View? ->
                        val list: ArrayList<Document?> = ArrayList()
                        list.add(value)
                        CustomFileHandler.openImageSlider(value, list, mContext)
                    })
                }
            }

            // Both branches assign convertView, and every type returned by getItemViewType is
            // covered.
            return convertView
        }

        override fun hasStableIds(): Boolean {
            return true
        }
    }

    /**
     * The launchers are registered in the constructor, because the Activity Result API requires
     * registration before the fragment is created. Launching them later from click handlers is
     * then allowed.
     */
    init {
        requestPermissionsLauncher =
            registerForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                ActivityResultCallback { result ->
                    if (result.containsValue(java.lang.Boolean.FALSE)) {
                        // only the first permanently denied entry of the result is reported
                        for ((key, value) in result) {
                            // Logs each permission with its grant result.
                            println(key + "/" + value)
                            if (value) continue
                            // A denied permission for which no rationale should be shown is
                            // treated as permanently denied, and the dialog offers the app's
                            // system settings page.
                            if (!shouldShowRequestPermissionRationale(key)) {
                                val message = getString(com.symevio.regulator.R.string.permissions_denied_permanently) + " :" + key
                                val dialog = CustomDialog(
                                    mContext, 0,
                                    getString(
                                        com.symevio.regulator.R.string.permissions_required
                                    ), message
                                )
                                dialog.setBtnTitle1(getString(com.symevio.regulator.R.string.settings))
                                dialog.setBtnOption1 { v: View ->
                                    dialog.dismissDialog()
                                    // The settings page is opened only while the fragment is still
                                    // attached to an activity.
                                    if (activity == null) {
                                        return@setBtnOption1
                                    }
                                    val intent = Intent()
                                    // Opens the system app-details screen for this package, where
                                    // the user can grant the permission by hand.
                                    intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                    val uri = Uri.fromParts("package", requireActivity().packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                                dialog.setBtnTitle2(getString(com.symevio.regulator.R.string.cancel))
                                dialog.setBtnOption2(dialog.simpleDismiss())
                                break
                            }
                        }
                    }
                })

        // Handles the camera result. When the photo was saved and a path is recorded, it builds
        // tmpAttachment from the file and starts the upload.
        mGetContent = registerForActivityResult(
            ActivityResultContracts.TakePicture(),
            ActivityResultCallback { result ->
                if (result == true && Validator.stringIsSet(mCurrentPhotoPath)) {
                    val file: File = File(mCurrentPhotoPath)
                    val tmpAttachment: Document = Document()
                    this.tmpAttachment = tmpAttachment
                    tmpAttachment.aws = false
                    tmpAttachment.thumb = file.path
                    tmpAttachment.path = file.path
                    tmpAttachment.name = file.name
                    tmpAttachment.extension = Validator.extension(tmpAttachment.name)
                    tmpAttachment.size = file.length().toString()
                    val rand: Random = Random()
                    // The hash is 32 random characters followed by a number from 10000 to 99999,
                    // because nextInt(90000) gives 0 to 89999. Example: nextInt returning 123
                    // appends 10123.
                    tmpAttachment.hash = Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                    uploadFiles()
                    // Adds the photo to the gallery while the upload runs.
                    GalleryHelper.galleryAddPic(mCurrentPhotoPath, mContext)
                    // Clearing the path means a repeated result cannot upload the same photo
                    // again.
                    mCurrentPhotoPath = null
                }
            })

        // Handles the picker result. A null Uri, as on cancel, is ignored.
        mBrowseFile = registerForActivityResult(
            ActivityResultContracts.GetContent(),
            ActivityResultCallback { uri: Uri? ->
                if (uri != null) {
                    // The Uri is resolved to a file path with FileHelper.
                    val filePath = FileHelper.getPath(requireContext(), uri)
                    // When isLocal accepts the path, the file is uploaded from where it is.
                    // Otherwise the content is first copied through
                    // saveFileIntoExternalStorageByUri and the copy is uploaded.
                    if (FileHelper.isLocal(filePath)) {
                        val file: File = File(filePath)
                        val tmpAttachment: Document = Document()
                        this.tmpAttachment = tmpAttachment
                        tmpAttachment.aws = false
                        tmpAttachment.thumb = file.path
                        tmpAttachment.path = file.path
                        tmpAttachment.name = file.name
                        tmpAttachment.extension = Validator.extension(tmpAttachment.name)
                        tmpAttachment.size = file.length().toString()
                        val rand: Random = Random()
                        tmpAttachment.hash = Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                        uploadFiles()
                    } else {
                        try {
                            val f: File? = FileHelper.saveFileIntoExternalStorageByUri(requireContext(), uri)
                            val tmpAttachment: Document = Document()
                            this.tmpAttachment = tmpAttachment
                            tmpAttachment.aws = false
                            tmpAttachment.thumb = f?.path
                            tmpAttachment.path = f?.path
                            tmpAttachment.name = f?.name
                            tmpAttachment.extension = Validator.extension(tmpAttachment.name)
                            // A failed copy leaves f null. The throw here is caught below, so
                            // nothing is uploaded and the error dialog is shown.
                            tmpAttachment.size = f!!.length().toString()
                            val rand: Random = Random()
                            tmpAttachment.hash = Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                            uploadFiles()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            val dialog: CustomDialog = CustomDialog(
                                mContext,
                                -1,
                                mContext!!.getString(R.string.error),
                                mContext!!.getString(R.string.functional_error)
                            )
                            dialog.setBtnOption1(dialog.simpleDismiss())
                        }
                    }
                }
            })
    }
}
