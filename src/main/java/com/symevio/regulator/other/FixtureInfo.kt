/*
 * Shows one fixture inventory record passed in through the intent extras and lets the user change
 * its assigned quantity and manage its images. processData flattens the record into typed row maps
 * in fixtureInfoList. ItemListAdapter draws those rows, and one of them holds a horizontal
 * RecyclerView over imageList. Each user action posts JSON through NetworkRequestManager, then
 * patches the in-memory FixtureInventory, rebuilds imageList where needed and refreshes the
 * adapter. A new photo goes from the camera or picker callback to uploadImage (S3), then to
 * addImage (server record), then to setMain, and closing the screen returns the possibly changed
 * inventory with its index.
 */
package com.symevio.regulator.other

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.dealers.widgets.fixtures.ReportBrokenFixture
import com.symevio.regulator.dealers.widgets.fixtures.RequestFixtureTransfer
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.CustomModalCloseActionBar
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.BadgeView
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.NumberPickerPopWin
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FixtureInventory
import com.symevio.regulator.objects.Image
import com.symevio.regulator.objects.Item
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.util.Locale
import java.util.Random

/**
 * Expects a "fixture_inventory" extra: onCreate and processData dereference fixtureInventory with
 * !!, so starting this screen without it throws before any view is shown.
 */
class FixtureInfo : FragmentActivity() {
    /**
     * One map per ListView row, in display order; the "type" key picks the view type in
     * ItemListAdapter, and the other keys ("text", "title", "value") depend on that type. Filled
     * only by processData, which onCreate calls once.
     */
    private var fixtureInfoList: ArrayList<HashMap<String, Any>>? = null
    private var parent: LinearLayout? =
        null //holds all other layouts and customDialog in an alert
    /**
     * Overlay made visible at the start of each server request; the request callbacks set it back
     * to GONE.
     */
    private var loaderView: RelativeLayout? = null


    /**
     * Stays 0 when the "checkinId" extra is absent, and quantityChange only adds it to the request
     * when it is above 0.
     */
    private var checkInId = 0


    /**
     * Forwarded to the service screens and sent by quantityChange as section_type
     * "contacts/<contactTypeId>".
     */
    private var contactTypeId: String? = null

    /**
     * The record shown here and the one mutated by setMain, removeImage and addImage; the close
     * action and a quantity of 0 hand this same object back through setResult.
     */
    private var fixtureInventory: FixtureInventory? = null
    /**
     * Read with getInt, so it is 0 when the extra is missing; echoed back unchanged in the result
     * bundle so the caller can find which entry it passed in.
     */
    private var inventoryIndex: Int? = null
    private var itemListAdapter: ItemListAdapter? = null

    /**
     * Obtained while the activity is constructed, with this activity as the context argument.
     */
    private val requestManager = NetworkRequestManager.getInstance(this)
    /**
     * Strip contents in order: the "add_image" placeholder first, then fixture.inventoryImages,
     * then fixture.images. Typed Any, but every entry is an Image and the strip adapter casts each
     * one.
     */
    private var imageList: ArrayList<Any>? = null
    /**
     * Assigned quantity shown by the stepper row. The +, - and picker handlers change it first and
     * then call quantityChange, which posts this value.
     */
    private var mQuantity = 0
    /**
     * Set by newImage just before the camera is launched and cleared by the capture callback once
     * the photo is used; null means no capture is waiting.
     */
    private var mCurrentPhotoPath: String? = null



    /**
     * Permissions
     */
    var requestPermissionsLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { isGranted ->
        if (isGranted.containsValue(false)) {
            // Runs only when at least one requested permission was refused; granted entries are
            // skipped by the continue below.
            for (entry in isGranted.entries) {
                val permissionName = entry.key
                val permissionResult = entry.value
                println("$permissionName/$permissionResult")
                if (permissionResult) continue
                // After a refusal, a false rationale flag means the system will not show its
                // prompt again, so the only way forward offered is the app's settings page. When
                // the flag is true no dialog is shown, and the break still ends the loop.
                if (!shouldShowRequestPermissionRationale(permissionName)) {
                    val message =
                        this.getString(R.string.permissions_denied_permanently) + " :$permissionName"
                    val customDialog = CustomDialog(
                        this, 0,
                        this.getString(R.string.permissions_required), message
                    )
                    customDialog.setBtnTitle1(this.getString(R.string.settings))
                    customDialog.setBtnOption1 {
                        customDialog.dismissDialog()
                        val intent = Intent()
                        // This is the action string of
                        // Settings.ACTION_APPLICATION_DETAILS_SETTINGS; the "package" URI built
                        // from packageName makes it open this app's own details page.
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri = Uri.fromParts("package", this.packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    customDialog.setBtnTitle2(this.getString(R.string.cancel))
                    customDialog.setBtnOption2(customDialog.simpleDismiss())
                }
                // The loop stops after its first denied entry, so one result shows at most one dialog.
                break
            }
        }
    }
    /**
     * GetContent hands back a content Uri, or null when the user cancels, in which case nothing
     * happens.
     */
    private var mBrowseFile = registerForActivityResult(ActivityResultContracts.GetContent()){
            uri: Uri? ->
        if (uri != null){
            // The path FileHelper resolves for the Uri picks the branch. A local path is read in
            // place as an Image. Any other path is first copied through
            // saveFileIntoExternalStorageByUri and wrapped in a Document.
            val fileString = FileHelper.getPath(this, uri)
            val islocal = FileHelper.isLocal(fileString)
            // Compared with == true, so a null from isLocal takes the copy branch.
            if(islocal == true){
                val file = File(fileString.toString())
                val image = Image();
                image.id = "0";
                image.aws = false;
                image.thumb = file.path
                image.small = file.path
                image.large = file.path
                image.path = file.path
                image.name = file.name
                image.aws = false
                image.extension = Validator.extension(image.name)
                image.size = file.length().toString()
                val random = Random()
                // A 32-character random string followed by a five-digit number: nextInt(90000)
                // gives 0..89999, so adding 10000 yields 10000..99999 (e.g. 0 -> 10000, 89999 ->
                // 99999). uploadImage passes this hash on, and addImage later posts it.
                image.hash = Formatter.randomString(32) + (random.nextInt(90000) + 10000)
                uploadImage(image)
            }else{
                try {
                    val file = FileHelper.saveFileIntoExternalStorageByUri(this, uri)
                    val document = Document();
                    document.aws = false;
                    document.thumb = file?.path
                    document.path = file?.path
                    document.name = file?.name
                    document.extension = Validator.extension(document.name)
                    document.size = file?.length().toString()
                    val random = Random()
                    document.hash = Formatter.randomString(32) + (random.nextInt(90000) + 10000)
                    // uploadImage takes an Image, so passing a Document here compiles only because
                    // Document is assignable to Image.
                    uploadImage(document)

                }catch (e: java.lang.Exception ){
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * TakePicture writes the photo into the Uri given to launch (see newImage) and reports true
     * only when the file was saved.
     */
    var mGetContent = registerForActivityResult<Uri, Boolean>(
        ActivityResultContracts.TakePicture()
    ) { isSaved: Boolean ->
        if (isSaved == true && mCurrentPhotoPath != null) {
            val file = File(mCurrentPhotoPath.toString())
            val image = Image();
            image.id = "0";
            image.aws = false;
            image.thumb = file.path
            image.small = file.path
            image.large = file.path
            image.path = file.path
            image.name = file.name
            image.aws = false
            image.extension = Validator.extension(image.name)
            image.size = file.length().toString()
            val random = Random()
            image.hash = Formatter.randomString(32) + (random.nextInt(90000) + 10000)
            // The saved photo is handed to GalleryHelper.galleryAddPic, then the path is cleared
            // so the next result cannot pick up this file again.
            mCurrentPhotoPath?.let{
                GalleryHelper.galleryAddPic(it, this);
                mCurrentPhotoPath = null
            }

            uploadImage(image)

        }
    }

    /**
     * Creates the target file first and only then launches the camera, because TakePicture needs a
     * Uri that already points at a writable file.
     */
    fun newImage() {
        var photo: File? = null
        try {
            photo = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = photo!!.absolutePath
        } catch (ex: IOException) {
            ex.printStackTrace()
            // On an IOException the path is reset and the camera is not launched, so the capture
            // callback never sees a stale path.
            mCurrentPhotoPath = null
            return
        }
        // The authority is the package name plus ".regulator.provider". FileProvider.getUriForFile
        // throws if no provider with that exact authority is declared for the app.
        val photoURI =
            FileProvider.getUriForFile(this, applicationContext.packageName + ".regulator.provider", photo)
        mGetContent.launch(photoURI)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Layout and view lookups come first because the close bar and the list below find their
        // views by id in this content view.
        setContentView(R.layout.activity_item)
        parent = findViewById(R.id.linearLayout)
        loaderView = findViewById(R.id.loaderView)

        //get extras
        var information = intent.extras
        // Missing extras leave fixtureInventory null, and the header line below then throws on
        // fixtureInventory!!.
        if (information != null) {
            fixtureInventory = information.getSerializable("fixture_inventory") as FixtureInventory?
            inventoryIndex = information.getInt("inventory_index")
            // The key is checked first so that checkInId keeps its default of 0 instead of
            // whatever getInt would return for an absent key.
            if(information.containsKey("checkinId"))
                checkInId = information.getInt("checkinId")
        }

        // Both ids fall back to "0" only when there are no extras at all; when extras exist but
        // lack a key, getString yields null.
        contactTypeId = if (information != null) information.getString("contactTypeId") else "0"
        val dealerId = if (information != null) information.getString("dealerId") else "0"
        //set Close Action Bar
        val closeNHeaderOption = CustomModalCloseActionBar(
            this, R.id.frameHeader,
            R.id.btnClose, R.id.txtLayoutName, R.id.btnOption
        )
        // The header shows "#" followed by the fixture id, e.g. "#57", together with the localized
        // service label for the option button.
        closeNHeaderOption.setValues("#" + fixtureInventory!!.fixture?.id, this.getString(R.string.service))
        // Returns RESULT_OK with the current inventory and its index, the same bundle
        // quantityChange builds when the quantity reaches 0. The caller receives the image and
        // main-image changes made here.
        closeNHeaderOption.setCloseAction {
            val bundle = Bundle()
            bundle.putSerializable("fixture_inventory", fixtureInventory)
            bundle.putInt("inventory_index", inventoryIndex!!)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
            // Called after finish so that the push-down exit animation replaces the default one.
            overridePendingTransition(0, R.anim.push_down)
        }

        // Reuses the upload dialog layout as a two-way menu. The new-photo and browse-photo
        // buttons are recoloured red and relabelled "report broken" and "request transfer", and
        // the file button is hidden.
        closeNHeaderOption.setOptionAction{
            val builder = AlertDialog.Builder(this)
            val inflater = this.layoutInflater
            val dialogLayout = inflater.inflate(R.layout.dialog_file_upload, null)
            builder.setView(dialogLayout)
            val dialogBuilder = builder.create()
            val txtTitle = dialogLayout.findViewById<TextView>(R.id.txtTitle);
            txtTitle.text = this.getString(R.string.choose_service_type)

            val txtDescription = dialogLayout.findViewById<TextView>(R.id.txtDescription)
            txtDescription.visibility = View.GONE

            val btnNewPhoto = dialogLayout.findViewById<Button>(R.id.btnNewPhoto);


            btnNewPhoto.setBackgroundColor(
                ContextCompat.getColor(this, R.color.red)
            )
            btnNewPhoto.text = this.getString(R.string.report_broken)
            btnNewPhoto.setOnClickListener {
                dialogBuilder.dismiss()
                val intent = Intent(this, ReportBrokenFixture::class.java)
                val bundle = Bundle()
                // The service screens receive the inventory under "fixtureInventory", while this
                // activity reads and returns "fixture_inventory"; the two spellings must not be
                // swapped.
                bundle.putString("orderTypeId",fixtureInventory!!.fixture.orderTypeId)
                bundle.putString("contactTypeId",contactTypeId)
                bundle.putString("dealerId",dealerId)
                bundle.putSerializable("fixtureInventory", fixtureInventory)
                intent.putExtras(bundle)
                // Both service screens are started with request code 1 and identical extras.
                startActivityForResult(intent,1)
                this.overridePendingTransition(
                    R.anim.push_up,
                    R.anim.stay_still
                )
            }


            val btnBrowsePhoto = dialogLayout.findViewById<Button>(R.id.btnBrowsePhoto);

            btnBrowsePhoto.setBackgroundColor(
                ContextCompat.getColor(this, R.color.red)
            )
            btnBrowsePhoto.text = this.getString(R.string.request_transfer)
            btnBrowsePhoto.setOnClickListener {
                dialogBuilder.dismiss()
                val intent = Intent(this, RequestFixtureTransfer::class.java)
                val bundle = Bundle()
                bundle.putString("orderTypeId",fixtureInventory!!.fixture.orderTypeId)
                bundle.putString("contactTypeId",contactTypeId)
                bundle.putString("dealerId",dealerId)
                bundle.putSerializable("fixtureInventory", fixtureInventory)
                intent.putExtras(bundle)
                startActivityForResult(intent,1)
                this.overridePendingTransition(
                    R.anim.push_up,
                    R.anim.stay_still
                )
            }

            val btnBrowseFile = dialogLayout.findViewById<Button>(R.id.btnBrowseFile);
            btnBrowseFile.visibility = View.GONE;

            val btnCancel  = dialogLayout.findViewById<Button>(R.id.btnCancel);
            btnCancel.text = this.getString(R.string.cancel)
            btnCancel.setBackgroundColor(
                ContextCompat.getColor(this, R.color.light_grey)
            )
            btnCancel.setOnClickListener { dialogBuilder.dismiss() };

            dialogBuilder.show()

        }

        // processData must run before the adapter is built and attached: the ListView calls
        // getCount as soon as the adapter is set, and getCount dereferences fixtureInfoList!!.
        processData()
        //set list view
        itemListAdapter = ItemListAdapter()
        val lvItemInfo = findViewById<ListView>(R.id.lvItemInfo)
        lvItemInfo.adapter = itemListAdapter
    }

    /**
     * Row order is fixed: header, main image (optional), image strip, price, sku (optional),
     * quantity, assigned-quantity stepper, description (optional), then one row per item. For
     * example, a record with a main image, empty sku, empty description and two items yields 8
     * rows.
     */
    private fun processData() {
        fixtureInfoList = ArrayList()
        var item = HashMap<String, Any>()
        item["text"] = fixtureInventory!!.fixture.name
        item["type"] = "header" //title
        fixtureInfoList!!.add(item)
        // The image row is added only when mainImage() returns non-null, so the list has no empty
        // picture cell.
        if (fixtureInventory!!.mainImage() != null) {
            item = HashMap<String, Any>()
            item["type"] = "image"
            fixtureInfoList!!.add(item)
        }

        // imageList has to be ready before the strip row can be drawn, since the strip adapter
        // reads imageList!! directly.
        processImages()
        item = HashMap<String, Any>()
        item["type"] = "images"
        fixtureInfoList!!.add(item)

        item = HashMap<String, Any>()
        item["title"] = this.getString(R.string.price) + ":"
        // The price is concatenated after "$" as is, with no number formatting.
        item["value"] = "$" + fixtureInventory!!.fixture.price
        item["type"] = "other" //other
        fixtureInfoList!!.add(item)
        if (fixtureInventory!!.fixture.sku != "") {
            item = HashMap<String, Any>()
            item["title"] = this.getString(R.string.sku) + ":"
            item["value"] = fixtureInventory!!.fixture.sku
            item["type"] = "other" //other
            fixtureInfoList!!.add(item)
        }
        item = HashMap<String, Any>()
        // This read-only row is built once, so it keeps the starting quantity even after the
        // stepper has changed mQuantity.
        item["title"] = this.getString(R.string.quantity) + ":"
        item["value"] = fixtureInventory!!.quantity.toString()
        item["type"] = "other" //other
        fixtureInfoList!!.add(item)


        item = HashMap<String, Any>()
        item["title"] = this.getString(R.string.assigned) + ":"
        item["value"] = fixtureInventory!!.quantity.toString()
        item["type"] = "quantity" //quantity
        fixtureInfoList!!.add(item)
        // Seeds the stepper value; !! throws here if the record has no quantity.
        mQuantity = fixtureInventory!!.quantity!!

        if (fixtureInventory!!.fixture.description != "") {
            item = HashMap<String, Any>()
            // The description is stored already decoded by clearText, so the adapter can set it as
            // plain text.
            item["text"] = clearText(fixtureInventory!!.fixture.description)
            item["type"] = "description" //description
            fixtureInfoList!!.add(item)
        }
        //section for items
        if (fixtureInventory!!.items.isNotEmpty()) {
            // Each row keeps the Item object itself under "value", which is why the row maps are
            // typed String to Any.
            for (item_inner in fixtureInventory!!.items) {
                val serial_info = HashMap<String, Any>()
                serial_info["value"] = item_inner
                serial_info["type"] = "item" //item
                fixtureInfoList!!.add(serial_info)
            }
        }
    }

    /**
     * Rebuilds the strip list from the current fixture lists. Callers must refresh ItemListAdapter
     * afterwards; the strip picks up the new list because getView builds a fresh ImageListAdapter
     * on every bind.
     */
    private fun processImages(){
        imageList  = ArrayList()

        /**
         * Placeholder entry that is shown as the add image button
         */
        val addImage = Image()
        // The id "add_image" is the marker that ImageListAdapter.getItemViewType checks to choose
        // the add button view.
        addImage.id = "add_image"
        imageList?.add(addImage)
        // Inventory images come before fixture images. Only the inventory images get a delete
        // button in the strip; e.g. with 2 inventory and 3 fixture images the list holds 6
        // entries, and only positions 1 and 2 can be deleted.
        imageList?.addAll(fixtureInventory!!.fixture.inventoryImages)
        imageList?.addAll(fixtureInventory!!.fixture.images)
    }

    /**
     * set on Back Press
     */
    override fun onBackPressed() {
        // Unlike the close button, back never calls setResult, so the caller gets the default
        // cancelled result without the inventory bundle.
        super.onBackPressed()
        finish()
        overridePendingTransition(0, R.anim.push_down)
    }
    /**
     * clear Text
     */

    private fun clearText(string: String): String {
        // The entities are replaced in this order, so "&amp;quot;" becomes "&quot;" and stays that
        // way, because the &quot; pass has already run. Only one trailing newline is removed:
        // "a&nbsp;b\n\n" becomes "a b\n".
        return string.replace("&quot;", "\"").replace("&amp;", "&").replace("&nbsp;", " ")
            .replace("&rsquo;", "'").replace("&rdquo;", "\"").replace("&#039;", "'")
            .replace("&scaron;", "š").removeSuffix("\n")
    }

    /**
     * set the given image as the main inventory image
     */
    private fun setMain(image: Image?) {
        // The loader is shown first and hidden by the response callback; a null response leaves it
        // as it is.
        loaderView!!.visibility = View.VISIBLE
        val postObject = JSONObject()
        try {
            postObject.put("inventory_id", fixtureInventory?.id!!)
            // Sends "1" when the image sits in fixture.inventoryImages and "0" when it comes from
            // fixture.images. The success branch stores the same rule in
            // fixtureInventory.inventoryImage.
            postObject.put("inventory_image", if(fixtureInventory?.fixture!!.inventoryImages.contains(image)) "1" else "0")
            postObject.put("image_id",image!!.id )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        requestManager!!.jsonObjectRequest(
            Request.Method.POST,
            "fixtures/admin/inventories/set-main-fixture-inventory-image",
            postObject
        ) {responseString ->

            /**
             * No Response
             */
            if (responseString == null) {
                val customDialog =
                    CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                val result =
                    gson.fromJson(responseString.toString(), Result::class.java)

                /**
                 * Success
                 */
                if (result != null && (result.status  == "success"  )) {
                    // On success the local record mirrors the new main image. parseInt requires a
                    // numeric id, which holds for the server images the strip offers, since the
                    // add placeholder never reaches setMain.
                    fixtureInventory?.imageId = Integer.parseInt(image!!.id)
                    fixtureInventory?.inventoryImage = if(fixtureInventory?.fixture!!.inventoryImages.contains(image)) 1 else 0

                    // A full refresh redraws the main image row and rebinds the strip, where the
                    // check icon of the image matching imageId switches to the success colour.
                    itemListAdapter?.notifyDataSetChanged()
                } else {
                    val customDialog = CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                loaderView?.visibility = View.GONE
            } catch (e: JsonSyntaxException) {
                val customDialog = CustomDialog(
                    this,
                    -1,
                    this.getString(R.string.error), e.toString()
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
        }


    }
    /**
     * change quantity
     */
    private fun quantityChange() {
        // By the time this runs, mQuantity already holds the new value chosen by the +, - or
        // picker handler, and that value is what gets posted.
        loaderView!!.visibility = View.VISIBLE
        val postObject = JSONObject()
        try {
            postObject.put("inventoryId", fixtureInventory!!.id)
            postObject.put("quantity", mQuantity)
            postObject.put("itemId", fixtureInventory!!.itemId)
            postObject.put("itemType", fixtureInventory!!.itemType)
            postObject.put("type", "assignment")
            postObject.put("advanced", fixtureInventory!!.advanced)
            postObject.put("fixtureId", fixtureInventory!!.fixtureId)
            // The section is built from contactTypeId, e.g. contactTypeId "3" gives "contacts/3".
            postObject.put("section_type", "contacts/$contactTypeId")

            // checkinId is included only when the screen was opened with a positive check-in id.
            if(checkInId >0 )
                postObject.put("checkinId",checkInId)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            // If the body cannot be built, no request is sent at all.
            return
        }
        requestManager!!.jsonObjectRequest(
            Request.Method.POST,
            "fixtures/admin/inventories/quantity-change",
            postObject
        ) { responseString ->

            /**
             * No Response
             */
            if (responseString == null) {
                // Unlike the image requests, a missing response shows no dialog here.
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                val result =
                    gson.fromJson(responseString.toString(), CountChangeResult::class.java)

                /**
                 * Success
                 */
                if (result != null && (result.success == "true")) {
                    // Redraws the rows so the stepper shows the posted mQuantity.
                    itemListAdapter?.notifyDataSetInvalidated()

                    // A confirmed quantity of 0 closes the screen with the same result bundle as
                    // the close button, so the caller can act on the zero-quantity record at
                    // inventoryIndex.
                    if(mQuantity == 0){
                        val bundle = Bundle()
                        bundle.putSerializable("fixture_inventory", fixtureInventory)
                        bundle.putInt("inventory_index", inventoryIndex!!)
                        val intent = Intent()
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                        overridePendingTransition(0, R.anim.push_down)
                    }
                } else {
                    val customDialog = CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                loaderView!!.visibility = View.GONE
            } catch (e: JsonSyntaxException) {
                loaderView?.visibility = View.GONE
                val customDialog = CustomDialog(
                    this,
                    -1,
                    this.getString(R.string.error), e.toString()
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }


    /**
     * Deletes an inventory image on the server and then from the local lists. The strip offers the
     * delete button only for inventory images, never for fixture.images.
     */
    private fun removeImage(image: Image) {
        loaderView!!.visibility = View.VISIBLE
        val postObject = JSONObject()
        try {
            postObject.put("image_id", image.id)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }


        requestManager!!.jsonObjectRequest(
            Request.Method.POST,
            "fixtures/admin/inventories/delete-fixture-inventory-image",
            postObject
        ) {responseString ->

            /**
             * No Response
             */
            if (responseString == null) {
                val customDialog =
                    CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                val result =
                    gson.fromJson(responseString.toString(), Result::class.java)

                /**
                 * Success
                 */
                if (result != null && (result.status  == "success"  )) {
                    // Removal from the local list relies on Image equality, the same check setMain
                    // uses with contains.
                    fixtureInventory!!.fixture.inventoryImages.remove(image)
                    /**
                     * if it is a main image then remove and set next image as main
                     */
                    processImages()
                    // Applies only when the deleted image was the current main inventory image
                    // (inventoryImage == 1 and imageId equal to its id). Example: imageId 42 and
                    // deleting id "42" with fixture.images [7, 9] calls setMain with image 7.
                    if(fixtureInventory!!.inventoryImage != null &&  fixtureInventory!!.inventoryImage == 1 && fixtureInventory!!.imageId != null && fixtureInventory!!.imageId == Integer.parseInt(image.id)){
                        if(fixtureInventory!!.fixture.images.size>0){
                            setMain(fixtureInventory!!.fixture.images[0])
                            // setMain shows the loader and refreshes the adapter in its own
                            // callback, so this callback stops here instead of refreshing twice.
                            return@jsonObjectRequest
                        }
                    }

                    // Also reached when the main image was deleted but fixture.images is empty;
                    // imageId then keeps the deleted id and no strip image shows the check colour.
                    itemListAdapter?.notifyDataSetChanged()
                } else {
                    val customDialog = CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                loaderView?.visibility = View.GONE
            } catch (e: JsonSyntaxException) {
                val customDialog = CustomDialog(
                    this,
                    -1,
                    this.getString(R.string.error), e.toString()
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
        }


    }

    /**
     * First step of adding an image: the file goes to S3, and its completion handler calls
     * addImage to create the server record.
     */
    private fun uploadImage(image: Image) {
        loaderView!!.visibility = View.VISIBLE

        val s3FileUploader = S3FileUploader(this)

        // The key prefix is "<selectedBrand>/<selectedCountry>/fixture_inventory_images/<inventory
        // id>", read from the login result in Settings.
        s3FileUploader.destinationPath = Settings.loginResult.user.selectedBrand+"/"+Settings.loginResult.user.selectedCountry+"/fixture_inventory_images/"+fixtureInventory?.id
        // Progress is only logged; the loader shown above is the only sign of progress on screen.
        s3FileUploader.setProgressHandler { p0 -> Log.d("Progress",": "+p0) }
        s3FileUploader.setCompletionHandler {
            // The image is registered with the server only after the S3 upload has ended, stored
            // or failed, so addImage never runs while the file is still being sent.
            addImage(image)
        }
        // The uploader works on Documents, so the image's name, hash, size and local path are
        // copied into a new one marked not yet on S3. addImage later posts the same hash and size.
        val document = Document()
        document.aws = false
        document.name = image.name
        document.hash = image.hash
        document.size = image.size
        document.path = image.path
        s3FileUploader.uploadFiles(listOf(document))
    }

    private fun addImage(image: Image){
        val postObject = JSONObject()
        try {
            postObject.put("hash", image.hash)
            // Throws if the inventory has no id; the catch below prints the exception and the
            // request is still sent.
            postObject.put("inventory_id", fixtureInventory!!.id!!)
            postObject.put("size", image.size)
            postObject.put("name", image.name)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

        requestManager!!.jsonObjectRequest(
            Request.Method.POST,
            "fixtures/admin/inventories/add-fixture-inventory-image",
            postObject,
        ) {responseString ->


            /**
             * No Response
             */
            if (responseString == null) {
                val customDialog =
                    CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                // This endpoint returns the created image inside the body, parsed into
                // UploadedImageMapping.
                val result =
                    gson.fromJson(responseString.toString(), UploadedImageMapping::class.java)

                /**
                 * Success
                 */
                if (result != null && (result.status == "success")) {
                    // The returned image is marked as not on S3 and given the local path, so the
                    // strip and main row load the file already on the device through Glide instead
                    // of downloading it.
                    result.image!!.aws = false
                    result.image!!.path = image.path

                    // Inserted at index 0, so after processImages the newest upload sits right
                    // after the add placeholder.
                    fixtureInventory!!.fixture.inventoryImages.add(0,result.image)
                    processImages()

                    // Every successful upload becomes the main image; setMain's own callback
                    // refreshes the adapter.
                    setMain(result.image)
                } else {
                    val customDialog = CustomDialog(
                        this,
                        -1,
                        this.getString(R.string.error),
                        this.getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                loaderView?.visibility = View.GONE

            } catch (e: JsonSyntaxException) {
                val customDialog = CustomDialog(
                    this,
                    -1,
                    this.getString(R.string.error), e.toString()
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
        }

    }

    /**
     * ListView adapter over fixtureInfoList. The view type comes from each row's "type" key, and
     * every view type keeps its own holder in the recycled view's tag.
     */
    private inner class ItemListAdapter : BaseAdapter() {
        val mInflater: LayoutInflater
        override fun getCount(): Int {
            return fixtureInfoList!!.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Returns the position itself; rows are read through fixtureInfoList, never through
         * getItem.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        /**
         * Must be one more than the highest type returned below (6). The ListView recycles views
         * only within a type, which keeps the tag casts in getView valid.
         */
        override fun getViewTypeCount(): Int {
            return 7
        }

        /**
         * "header" and any unknown type fall to 0, the title layout.
         */
        override fun getItemViewType(position: Int): Int {
            //types
            return when (fixtureInfoList!![position]["type"] as String?) {
                "image" -> 1
                "images" -> 2
                "other" -> 3
                "description" -> 4
                "item" -> 5
                "quantity" -> 6
                else -> 0
            }
        }

        /**
         * A recycled convertView always comes from the same view type, so its tag can be cast
         * straight to that type's holder.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: CellHolder
            when (getItemViewType(position)) {
                //title
                0 -> {
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(
                                R.layout.cell_universal_item_title,
                                parent,
                                false
                            ) //view assigning
                        holder = CellHolder()
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        convertView.tag = holder
                    } else holder = convertView.tag as CellHolder
                    holder.txtTitle!!.text = fixtureInfoList!![position]["text"] as String?
                }
                //image
                1 -> {
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(R.layout.cell_universal_image, parent, false) //view assigning
                        holder = CellHolder()
                        holder.imgImg = convertView.findViewById(R.id.imgImg)
                        convertView.tag = holder
                    } else holder = convertView.tag as CellHolder
                    // The spinner is looked up on every bind and restarted before each load; the
                    // image loaders receive it together with the target view.
                    val spinner = convertView!!.findViewById<LoadingWheel>(R.id.spinner)
                    spinner.setBarColor(Settings.getThemeColor(this@FixtureInfo))
                    spinner.setRimColor(Settings.getThemeAlphaColor(this@FixtureInfo))
                    spinner.setVisibility(View.VISIBLE)
                    spinner.spin()
                    val image = fixtureInventory!!.mainImage()
                    if (image != null) {
                        // Images marked aws are loaded by key through S3FileDownloader. Others are
                        // read from image.path on the device through GlideLoader, which is how
                        // fresh uploads appear before any download.
                        if(image.aws == true)
                        {
                            val key =  image.lKey()
                            if (key != null) {
                                S3FileDownloader.setImage(key, this@FixtureInfo,spinner, holder.imgImg)
                            }else{
                                // An S3 image without a key gets the no_image drawable.
                                holder.imgImg!!.setImageResource(R.drawable.no_image)
                            }
                        }else{
                            val file = File(image.path)
                            GlideLoader.setImage(this@FixtureInfo,spinner, file, holder.imgImg)
                        }

                    } else holder.imgImg!!.setImageResource(R.drawable.no_image)
                }
                //images
                2 -> {
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(
                                R.layout.cell_recycler_view_horizontal,
                                parent,
                                false
                            ) //view assigning
                        holder = CellHolder()
                        holder.recyclerView = convertView.findViewById(R.id.recyclerView)
                        convertView.tag = holder
                    } else holder = convertView.tag as CellHolder
                    // A new layout manager and ImageListAdapter are set on every bind, so any list
                    // change that processImages makes shows up after the next notify of this
                    // adapter.
                    val layoutManager = LinearLayoutManager(this@FixtureInfo, RecyclerView.HORIZONTAL, false);
                    holder.recyclerView!!.layoutManager = layoutManager
                    holder.recyclerView!!.setBackgroundColor(Settings.getThemeAlphaColor(this@FixtureInfo))
                    //setup adapter
                    val adapter = ImageListAdapter()
                    holder.recyclerView!!.adapter = adapter
                }
                //other
                3 -> {
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(
                                R.layout.cell_universal_two_text_views,
                                parent,
                                false
                            ) //view assigning
                        holder = CellHolder()
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        holder.txtValue = convertView.findViewById(R.id.txtValue)
                        convertView.tag = holder
                    } else holder = convertView.tag as CellHolder
                    // Shared by the price, sku and read-only quantity rows; every value is drawn
                    // in the theme colour.
                    holder.txtTitle!!.text = fixtureInfoList!![position]["title"] as String?
                    holder.txtValue!!.text = fixtureInfoList!![position]["value"] as String?
                    holder.txtValue!!.setTextColor(Settings.getThemeColor(this@FixtureInfo))
                }
                //description
                4 -> {
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(
                                R.layout.cell_universal_text_view,
                                parent,
                                false
                            ) //view assigning
                        holder = CellHolder()
                        holder.txtAbout = convertView.findViewById(R.id.txtAbout)
                        convertView.tag = holder
                    } else holder = convertView.tag as CellHolder
                    holder.txtAbout!!.text = fixtureInfoList!![position]["text"] as String?
                }
                //item
                5 -> {
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(
                                R.layout.cell_discussions_n_level,
                                parent,
                                false
                            ) //view assigning
                        holder = CellHolder()
                        holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        holder.txtUnread = convertView.findViewById(R.id.txtUnread)
                        holder.imgMore = convertView.findViewById(R.id.imgIndicator)
                        holder.swipeLayout = convertView.findViewById(R.id.swipeLayout)
                        holder.swipeBtnEdit = convertView.findViewById(R.id.btnEdit)
                        holder.swipeBtnDelete = convertView.findViewById(R.id.btnDelete)
                        holder.swipeFrame = convertView.findViewById(R.id.swipeFrame)
                        holder.frameColor = convertView.findViewById(R.id.frameColor)
                        convertView.tag = holder
                    } else holder = convertView.tag as CellHolder
                    // The discussion cell is reused as a plain display row: colour bar hidden,
                    // edit button hidden, swipe disabled, indicator and badge hidden.
                    holder.frameColor!!.visibility = View.GONE
                    holder.frameColor!!.setBackgroundColor(Settings.getThemeColor(this@FixtureInfo))
                    holder.swipeFrame!!.setBackgroundColor(Settings.getThemeColor(this@FixtureInfo))
                    holder.swipeBtnDelete!!.setBackgroundColor(Settings.getThemeColor(this@FixtureInfo))
                    holder.swipeBtnEdit!!.visibility = View.GONE
                    holder.swipeLayout!!.showMode = SwipeLayout.ShowMode.PullOut
                    holder.swipeLayout!!.addDrag(
                        SwipeLayout.DragEdge.Right,
                        holder.swipeFrame
                    )
                    holder.swipeLayout!!.isSwipeEnabled = false
                    holder.swipeBtnDelete!!.setColorFilter(Color.WHITE)
                    // The row's Item object is stored in "value" by processData.
                    val item_inner = fixtureInfoList!![position]["value"] as Item?
                    val damaged: String = if (item_inner!!.damaged != null && item_inner.damaged.equals("1")) {
                        " <i>" + this@FixtureInfo.getString(R.string.damaged) + "</i>"
                    } else {
                        ""
                    }
                    // Rendered as HTML with the localized labels; e.g. serial "A12", condition 80
                    // and damaged "1" give a bold "A12", then the condition label with "80%", then
                    // an italic damaged label. Any damaged value other than "1" adds nothing.
                    holder.txtTitle!!.text = TextFormatting.fromHtml("<b>" + item_inner.serialNumber + "</b> " + this@FixtureInfo.getString(R.string.condition) + ": " + item_inner.condition + "%" + damaged)
                    holder.imgMore!!.visibility = View.INVISIBLE
                    holder.txtUnread!!.visibility = View.GONE
                }
                //quantity
                6 -> {
                    // The stepper has its own holder class, so its tag is cast to QuantityHolder
                    // and never to CellHolder.
                    var quantityHolder: QuantityHolder
                    if (convertView == null) {
                        convertView =
                            mInflater.inflate(
                                R.layout.cell_universal_number_switcher_with_warning,
                                parent,
                                false
                            ) //view assigning
                        quantityHolder = QuantityHolder()
                        quantityHolder.txtTitle = convertView.findViewById(R.id.txtTitle)
                        quantityHolder.txtValue= convertView.findViewById(R.id.txtValue)
                        quantityHolder.btnMore= convertView.findViewById(R.id.imgPlus)
                        quantityHolder.btnLess= convertView.findViewById(R.id.imgMinus)
                        quantityHolder.txtWarning = convertView.findViewById(R.id.txtWarning)

                        convertView.tag= quantityHolder
                    } else quantityHolder = convertView.tag as QuantityHolder
                    //set data
                    quantityHolder.txtTitle?.text = fixtureInfoList!![position]["title"] as String?
                    quantityHolder.txtValue?.text = mQuantity.toString()
                    quantityHolder.txtValue?.setTextColor(Settings.getThemeColor(this@FixtureInfo))
                    quantityHolder.txtWarning?.visibility = View.GONE
                    // Tapping the number opens a picker seeded with fixtureInventory.quantity and
                    // capped at the current mQuantity.
                    quantityHolder.txtValue?.setOnClickListener{
                        val numberPickerPopWin: NumberPickerPopWin
                        val selectedValue: Int = fixtureInventory!!.quantity!!.toInt()
                        val max: Int = mQuantity
                        val mNumberChangeListener =
                            NumberPickerPopWin.OnNumberPickedListener { i ->
                                mQuantity = i!! + 1
                                quantityChange()
                            }

                        numberPickerPopWin = NumberPickerPopWin(
                            this@FixtureInfo,
                            1,
                            selectedValue,
                            max,
                            mNumberChangeListener
                        )
                        numberPickerPopWin.showPopWin(this@FixtureInfo)
                        numberPickerPopWin.setCancelBtnTitle(
                            this@FixtureInfo.getString(R.string.cancel).uppercase(
                                Locale.getDefault()
                            )
                        )
                        numberPickerPopWin.setCancelBtnAction { v ->
                            numberPickerPopWin.dismissPopWin()
                        }
                    }
                    quantityHolder.btnMore?.setColorFilter(Settings.getThemeColor(this@FixtureInfo))
                    // Plus has no upper bound here; each tap adds 1 and posts straight away.
                    quantityHolder.btnMore?.setOnClickListener { view ->
                        mQuantity += 1
                        quantityChange()
                    }
                    quantityHolder.btnLess?.setColorFilter(Settings.getThemeColor(this@FixtureInfo))
                    // Minus clamps at 0. Reaching 0 asks for confirmation first, because a
                    // successful change to 0 closes the screen. Example: mQuantity 3 posts 2,
                    // while mQuantity 1 opens the remove dialog.
                    quantityHolder.btnLess?.setOnClickListener { view ->
                        var quantity = mQuantity - 1
                        if (quantity < 0) {
                            quantity = 0
                        }
                        if (quantity == 0) {
                            val customDialog =
                                CustomDialog(
                                    this@FixtureInfo,
                                    0,
                                    "Remove",
                                    "Are you sure you want to remove this inventory?"
                                )
                            customDialog.setBtnTitle1("Remove")
                            customDialog.setBtnOption1 { view ->
                                mQuantity = 0
                                quantityChange()
                                customDialog.dismissDialog()
                            }
                            customDialog.setBtnTitle2(this@FixtureInfo.getString(R.string.cancel))
                            customDialog.setBtnOption2(customDialog.simpleDismiss())
                        } else {
                            mQuantity = quantity
                            quantityChange()
                        }
                    }
                }
            }
            // Each of the seven view types assigns convertView, so the inflated or recycled row is
            // returned.
            return convertView
        }

        /**
         * One holder class shared by view types 0 to 5; each type fills only the fields its layout
         * has, and the rest stay null.
         */
        private inner class CellHolder {
            var recyclerView: RecyclerView? = null
            var txtAbout: TextView? = null
            var txtTitle: TextView? = null
            var txtUnread: BadgeView? = null
            var imgMore: ImageView? = null
            var txtValue: TextView? = null
            var swipeLayout: SwipeLayout? = null
            var swipeBtnEdit: ImageView? = null
            var swipeBtnDelete: ImageView? = null
            var swipeFrame: FrameLayout? = null
            var frameColor: FrameLayout? = null
            var imgImg: ImageView? = null

        }
        /**
         * Holder for the stepper row (type 6); txtValue doubles as the tap target that opens the
         * number picker.
         */
        private inner class QuantityHolder {
            var txtTitle: TextView? = null
            var txtValue: TextView? = null
            var btnMore: ImageView? = null
            var btnLess: ImageView? = null

            var txtWarning: TextView? = null
        }

        /**
         * Horizontal strip over imageList: position 0 is the add button, and the other positions
         * show images with main-image and delete controls.
         */
        private inner class ImageListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            private var VIEW_ADD_IMAGE = 0
            private val VIEW_IMAGE = 1

            /**
             * Return Item
             */
            override fun getItemCount(): Int {
                return imageList!!.size
            }

            /**
             * Every entry is cast to Image; the placeholder is told apart only by its "add_image"
             * id.
             */
            override fun getItemViewType(position: Int): Int {
                //types
                return if((imageList!![position] as Image).id == "add_image")
                    VIEW_ADD_IMAGE
                else
                    VIEW_IMAGE
            }

            /**
             * Bind Data with views
             *
             * @param viewHolder
             * @param listPosition
             */
            override fun onBindViewHolder(
                viewHolder: RecyclerView.ViewHolder,
                listPosition: Int
            ) {
                var viewHolder = viewHolder
                if (getItemViewType(listPosition) == VIEW_ADD_IMAGE) {
                    // A size above 1 means at least one real image is present. The button then
                    // shrinks to a 70dp "+" beside them; otherwise it spans the row with the "tap
                    // to add image" prompt. At density 2.0, 70dp is 140 px.
                    if (imageList!!.size > 1) {
                        (viewHolder as AddImageHolder).btnAddImage.setTextColor(Settings.getThemeColor(this@FixtureInfo))
                        viewHolder.btnAddImage.text = "+"
                        viewHolder.btnAddImage.textSize = 44f
                        viewHolder.containerAddImage.layoutParams.width = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 70f, this@FixtureInfo.resources.displayMetrics
                        ).toInt()
                    } else {
                        (viewHolder as AddImageHolder).btnAddImage.setTextColor(
                            ContextCompat.getColor(
                                this@FixtureInfo, R.color.light_grey
                            )
                        )
                        viewHolder.btnAddImage.textSize = 14f
                        viewHolder.btnAddImage.text = this@FixtureInfo.getString(R.string.tap_to_add_image)
                        viewHolder.containerAddImage.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    // Needed so that the width changed on the existing layout params takes effect
                    // on a recycled holder.
                    viewHolder.containerAddImage.requestLayout()
                    viewHolder.btnAddImage.setOnClickListener{
                        val builder = AlertDialog.Builder(this@FixtureInfo)
                        val inflater = this@FixtureInfo.layoutInflater
                        // Here parent resolves to the activity's LinearLayout field; with
                        // attachToRoot false it only supplies layout params for the inflated
                        // dialog.
                        val dialogLayout = inflater.inflate(R.layout.dialog_file_upload, parent, false)
                        builder.setView(dialogLayout)
                        val dialogBuilder = builder.create()
                        var btnNewPhoto = dialogLayout.findViewById<Button>(R.id.btnNewPhoto);

                        // The camera button is wired only when some app can handle
                        // ACTION_IMAGE_CAPTURE; otherwise it is made unclickable.
                        if (GalleryHelper.isIntentAvailable(
                                this@FixtureInfo,
                                MediaStore.ACTION_IMAGE_CAPTURE
                            )
                        ) {
                            //if Camera Exists
                            btnNewPhoto.setOnClickListener{
                                dialogBuilder.dismiss()
                                val permissionHelper = PermissionHelper(
                                    this@FixtureInfo, arrayOf(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                    ), requestPermissionsLauncher!!
                                )
                                // newImage runs only if every permission is already granted at
                                // this moment. The permission result callback above never starts
                                // the capture, so the user taps again after granting.
                                if (permissionHelper.checkAll()) {
                                    newImage()
                                }
                            }

                        }else{
                            btnNewPhoto.setClickable(false)
                        }
                        val btnBrowsePhoto = dialogLayout.findViewById<Button>(R.id.btnBrowsePhoto);
                        btnBrowsePhoto.setOnClickListener{
                            dialogBuilder.dismiss()
                            // On API 33 and above the media-specific permissions are checked;
                            // older versions check only READ_EXTERNAL_STORAGE.
                            val permissions: Array<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                arrayOf(
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO
                                )
                            } else{
                                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                            }
                            val permissionHelper =  PermissionHelper(this@FixtureInfo, permissions,
                                requestPermissionsLauncher!!)

                            // The picker is limited to image MIME types; its result arrives in
                            // mBrowseFile.
                            if (permissionHelper.checkAll()) mBrowseFile.launch("image/*")


                        }


                        // The generic file button is hidden, so this dialog offers only camera,
                        // gallery and cancel.
                        val btnBrowseFile = dialogLayout.findViewById<Button>(R.id.btnBrowseFile);
                        btnBrowseFile.visibility = View.GONE;

                        val btnCancel  = dialogLayout.findViewById<Button>(R.id.btnCancel);
                        btnCancel.setOnClickListener { dialogBuilder.dismiss() };

                        dialogBuilder.show()

                    }
                } else {
                    if ( imageList!![listPosition] is Image) {
                        (viewHolder as ImageHolder).spinner.setBarColor(Settings.getThemeColor(this@FixtureInfo))
                        viewHolder.spinner.setRimColor(Settings.getThemeAlphaColor(this@FixtureInfo))
                        viewHolder.spinner.setVisibility(View.VISIBLE)
                        viewHolder.spinner.spin()

                        val image = imageList!![listPosition] as Image
                        if(image?.aws == true)
                        {
                            val key =  image.lKey()
                            if (key != null) {
                                S3FileDownloader.setImage(key, this@FixtureInfo,viewHolder.spinner, viewHolder.imageView)
                            }else{
                                viewHolder.imageView!!.setImageResource(R.drawable.no_image)
                            }
                        }else{
                            val file = File(image.path)
                            GlideLoader.setImage(this@FixtureInfo,viewHolder.spinner, file, viewHolder.imageView)
                        }

                        // Tapping a picture opens its xl address through CustomFileHandler,
                        // whatever its aws flag.
                        viewHolder.imageView!!.setOnClickListener {
                            CustomFileHandler.openFileFromUrl(
                                image.xl,
                                this@FixtureInfo
                            )
                        }

                        // Only the image whose numeric id equals imageId gets the success colour;
                        // with no imageId every check icon uses the theme colour.
                        if (fixtureInventory!!.imageId == null || fixtureInventory!!.imageId != Integer.parseInt(image.id)){
                            viewHolder.btnCheck.setColorFilter(Settings.getThemeColor(this@FixtureInfo))
                        }else{
                            viewHolder.btnCheck.setColorFilter(
                                ContextCompat.getColor(
                                    this@FixtureInfo, R.color.success_stroke_color
                                )
                            )
                        }
                        // Tapping the check always posts setMain, even for the image that is
                        // already main.
                        viewHolder.containerCheck.setOnClickListener{
                            setMain(image)
                        }

                        // Fixture images can be made main but not deleted: the delete area is
                        // hidden and the check area loses its left margin. Inventory images get a
                        // 2-pixel margin and a delete button behind a confirm dialog.
                        if (fixtureInventory!!.fixture.images.contains(image)) {
                            viewHolder.containerDelete.visibility = View.GONE
                            val params =
                                viewHolder.containerCheck.layoutParams as LinearLayout.LayoutParams
                            params.setMargins(0, 0, 0, 0)
                            viewHolder.containerCheck.layoutParams = params
                        } else {
                            val params =
                                viewHolder.containerCheck.layoutParams as LinearLayout.LayoutParams
                            params.setMargins(2, 0, 0, 0)
                            viewHolder.containerCheck.layoutParams = params

                            viewHolder.btnDelete!!.setColorFilter(Settings.getThemeColor(this@FixtureInfo))
                            viewHolder.containerDelete.visibility = View.VISIBLE
                            viewHolder.containerDelete.setOnClickListener{
                                val customDialog = CustomDialog(
                                    this@FixtureInfo,
                                    0,
                                    this@FixtureInfo.getString(R.string.delete),
                                    this@FixtureInfo.getString(R.string.do_you_want_to_delete) + " \"" + image.name + "\"?\n"

                                )
                                customDialog.setBtnTitle1(this@FixtureInfo.getString(R.string.delete))
                                // The dialog closes before removeImage starts, and the loader
                                // shown by removeImage then covers the screen.
                                customDialog.setBtnOption1 { view1: View? ->
                                    customDialog.dismissDialog()
                                    removeImage(image)
                                }
                                customDialog.setBtnTitle2(this@FixtureInfo.getString(R.string.cancel))
                                customDialog.setBtnOption2(customDialog.simpleDismiss())
                            }
                        }

                    }
                }

            }

            /**
             * View Holder for List
             *
             * @param parent
             * @param viewType
             */
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Any view type other than VIEW_IMAGE gets the add button layout.
                val viewHolder: RecyclerView.ViewHolder = if (viewType == VIEW_IMAGE) {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_fixture_image_horizontal,
                        parent,
                        false
                    )
                    ImageHolder(view)
                } else {
                    val view = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_add_image_button,
                        parent,
                        false
                    )
                    AddImageHolder(view)
                }
                return viewHolder
            }

            /**
             * View holder for the add image button
             */
            private  inner class AddImageHolder(v: View) :
                RecyclerView.ViewHolder(v) {
                var containerAddImage: LinearLayout = v.findViewById(R.id.btnAddImageContainer)
                var btnAddImage: Button = v.findViewById(R.id.btnAddImage)

            }

            private  inner class ImageHolder(v: View) : RecyclerView.ViewHolder(v) {
                var spinner = v.findViewById<LoadingWheel>(R.id.spinner)

                var imageView: ImageView = v.findViewById(R.id.image)

                var containerDelete: LinearLayout= v.findViewById(R.id.containerDelete)
                var btnDelete  = v.findViewById<ImageView>(R.id.btnDelete)

                var containerCheck: LinearLayout = v.findViewById(R.id.containerCheck)
                var btnCheck = v.findViewById<ImageView>(R.id.btnCheck)

            }

        }

        /**
         * The inflater comes from the activity's layout inflater system service and is reused for
         * every row the adapter inflates.
         */
        init {
            mInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            notifyDataSetChanged()
        }
    }
    /**
     * Gson target for the quantity-change response; only the "success" string is read, and it must
     * equal "true".
     */
    private class CountChangeResult : Serializable {
        var success: String? = null
    }



    /**
     * Gson target for the add-image response: "status" must be "success", and "image" is the
     * created record that goes into the inventory list.
     */
    private class UploadedImageMapping: Serializable {
        var image: Image? = null
        var status: String? = null
    }
}
