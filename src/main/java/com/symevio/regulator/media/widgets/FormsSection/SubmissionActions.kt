/*
 * Renders a form's custom fields as one scrolling list, lets the user fill them in, and posts the
 * answers as a new submission or as an edit of an existing one. onCreate reads the form and, for
 * an edit, copies the earlier submission's answers onto the fields before MainListAdapter builds
 * one cell per field according to its type. The select dialogs, the file picker, the camera and
 * the address result all write into mForm.customFields and then refresh the list, so that form
 * object is the state every piece shares. The save button runs validate, then actionSave, which
 * sends the JSON and uploads attached files only after the server reply parses, finishing with
 * RESULT_OK.
 */
package com.symevio.regulator.media.widgets.FormsSection

import android.annotation.SuppressLint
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
import android.os.Handler
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.CellHolders
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Address
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Form
import com.symevio.regulator.objects.Option
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Needs a "form" extra holding a Form, because onCreate dereferences mForm without a check.
 * Callers get RESULT_OK after a successful submit and RESULT_CANCELED from the cancel button.
 */
class SubmissionActions : FragmentActivity() {

    private var listView: ListView? = null
    /**
     * Used only as the layout parent when the dialog views are inflated, so their layout params
     * resolve; the views are never attached to it.
     */
    private var parent: LinearLayout? = null

    /**
     * The form being edited. Its customFields list is changed in place by prefill, the dialogs,
     * the launcher callbacks and the text watchers, and actionSave reads it back to build the
     * request.
     */
    var mForm: Form? = null
    /**
     * Set only when action is "edit". It supplies the prefill answers and the submissionId sent on
     * save.
     */
    private var mSubmission: Form.Submission? = null
    /**
     * Cleared and refilled in every actionSave with the documents of all file fields, then handed
     * to the uploader once the server accepts the submission.
     */
    private val mFiles: MutableList<Document> = mutableListOf()
    /**
     * The adapter of the main list. Every callback that changes a field calls notifyDataSetChanged
     * on it so the cells rebind from mForm.
     */
    internal var mAdapter: MainListAdapter? = null

    /**
     * Index into mForm.customFields of the field that receives file and photo results.
     * showFileSelectDialog sets it before any picker is launched, and all three launcher callbacks
     * dereference it.
     */
    private var mFieldSelectFileFor: Int? = null
    /**
     * Index of the field that onActivityResult writes the returned address into; it must hold a
     * valid position before that result arrives.
     */
    var mFieldSelectAddressFor: Int? = null

    /**
     * Scratch slot for the Document being built in a launcher callback. It is replaced on each new
     * pick, and the object itself ends up in the field's selectedFiles.
     */
    private var tmpAttachment: Document? = null
    private var loaderView: RelativeLayout? = null

    /**
     * Absolute path of the file handed to the camera. newImage sets it before launching, and the
     * TakePicture callback reads it and then clears it.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Starts as "new" but is overwritten by the "action" extra whenever extras exist, so it can
     * become null; only the value "edit" changes behaviour.
     */
    private var action: String? = "new"
    /**
     * Upload progress dialog, built once in createFileUploadDialog and shown only while
     * attachments upload.
     */
    private var mDialog: Dialog? = null
    /**
     * Progress bar inside mDialog, updated from the uploader's progress handler.
     */
    private var statusBar: ProgressBar? = null

    lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>
    private lateinit var mBrowseFile: ActivityResultLauncher<String>
    lateinit var mGetContent: ActivityResultLauncher<Uri>

    /**
     * All three launchers are registered in the initializer so registration happens before the
     * activity is created, as the Activity Result API requires.
     */
    init {
        requestPermissionsLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            if (result.containsValue(false)) {
                for ((key, value) in result.filterValues { !it }) {
                    println("$key/$value")
                    // After a refusal, a false rationale flag means the system will not show the
                    // prompt again, so the user is sent to the app's settings screen instead.
                    if (!shouldShowRequestPermissionRationale(key)) {
                        val message =
                            getString(R.string.permissions_denied_permanently) + " :" + key
                        // CustomDialog is built with the activity, 0, a title and a message;
                        // button 1 opens settings and button 2 only dismisses.
                        val customDialog = CustomDialog(this, 0,
                            getString(R.string.permissions_required),
                            message)
                        customDialog.setBtnTitle1(getString(R.string.settings))
                        customDialog.setBtnOption1 {
                            customDialog.dismissDialog()
                            val intent = Intent()
                            // Opens the system app-details settings page for this package, where
                            // the user can grant the permission by hand.
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                        customDialog.setBtnTitle2(getString(R.string.cancel))
                        customDialog.setBtnOption2(customDialog.simpleDismiss())
                    }
                    break // Only the first entry is handled
                }
            }
        }

        // GetContent launcher used for both the image and the any-file pickers. A null Uri means
        // the user backed out, and nothing is added.
        mBrowseFile = registerForActivityResult(
            ActivityResultContracts.GetContent()
        ) { uri: Uri? ->
            if (uri != null) {
                // FileHelper resolves the Uri to a path; when isLocal accepts that path, the file
                // is attached in place without copying.
                val path = FileHelper.getPath(this@SubmissionActions, uri)
                if (FileHelper.isLocal(path)) {
                    val file = File(path.toString())
                    // A new attachment is marked aws = false; FileAdapter uses that flag to show a
                    // local preview and an open-on-tap action.
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file.path
                    tmpAttachment!!.path = file.path
                    tmpAttachment!!.name = file.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    tmpAttachment!!.size = file.length().toString()
                    val random = Random()
                    // The hash is Formatter.randomString(32) followed by a five-digit suffix:
                    // nextInt(90000) gives 0..89999, plus 10000 gives 10000..99999, so nextInt
                    // 4321 yields 14321. actionSave sends this hash as both "hash" and "id".
                    tmpAttachment!!.hash = Formatter.randomString(32) + (random.nextInt(90000) + 10000)

                    // Appends to the field chosen in showFileSelectDialog and rebinds the list,
                    // which rebuilds that cell's FileAdapter.
                    mForm!!.customFields[mFieldSelectFileFor!!].selectedFiles.add(tmpAttachment)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    // Otherwise the Uri is passed to saveFileIntoExternalStorageByUri and the
                    // returned File is attached. Any exception, including a null File reaching
                    // file!!, is printed and the pick is dropped.
                    try {
                        val file = FileHelper.saveFileIntoExternalStorageByUri(
                            this@SubmissionActions, uri
                        )

                        tmpAttachment = Document()
                        tmpAttachment!!.aws = false
                        tmpAttachment!!.thumb = file?.path
                        tmpAttachment!!.path = file?.path
                        tmpAttachment!!.name = file?.name
                        tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                        tmpAttachment!!.size = file!!.length().toString()
                        val random = Random()
                        tmpAttachment!!.hash = Formatter.randomString(32) + (random.nextInt(
                            90000
                        ) + 10000)
                        mForm!!.customFields[mFieldSelectFileFor!!].selectedFiles.add(tmpAttachment)
                        mAdapter!!.notifyDataSetChanged()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }

        // TakePicture launcher. Its result is a success flag, and the image is read from
        // mCurrentPhotoPath, which newImage set before launching.
        mGetContent = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { result: Boolean ->
            if (result) {
                // A null path means newImage never recorded a file, so a success flag alone adds
                // nothing.
                if (mCurrentPhotoPath != null) {
                    val file = File(mCurrentPhotoPath.toString())
                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file.path
                    tmpAttachment!!.path = file.path
                    tmpAttachment!!.name = file.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    // Only camera captures record originalName, here equal to the generated file
                    // name.
                    tmpAttachment!!.originalName = file.name
                    tmpAttachment!!.size = file.length().toString()
                    val random = Random()
                    tmpAttachment!!.hash = Formatter.randomString(32) + (random.nextInt(90000) + 10000)

                    mForm!!.customFields[mFieldSelectFileFor!!].selectedFiles.add(tmpAttachment)
                    mAdapter!!.notifyDataSetChanged()

                    // Cleared so a later capture that returns without newImage setting a path
                    // cannot attach this file twice.
                    mCurrentPhotoPath = null
                }
            }
        }
    }

    /**
     * Order matters: the views and extras are read first, the prefill changes mForm before the
     * adapter binds, and the upload dialog is built last for actionSave to use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listview_modal)

        parent = findViewById(R.id.linearLayout)
        listView = findViewById<ListView>(R.id.listView)
        loaderView = findViewById<RelativeLayout>(R.id.loaderView)

        val extras = intent.extras
        if (extras != null) {
            // The form arrives as a Serializable extra, so these field objects are this screen's
            // own deserialized copies.
            mForm = extras.getSerializable("form") as Form?
            action = extras.getString("action")

            if (action == "edit") {
                // The submission is read only for edits; in any other action mSubmission stays
                // null.
                mSubmission = extras.getSerializable("submission") as Form.Submission?
            }
        }

        // Prefill pairs each form field with the submission entry that has the same id; the branch
        // taken follows the submission entry's type, not the form field's.
        if (action == "edit" && mSubmission!!.fields_data.isNotEmpty()) {
            for (field in mForm!!.customFields) {
                for (fieldsData in mSubmission!!.fields_data) {
                    if (field.id == fieldsData.id) {
                        when (fieldsData.type) {
                            "text", "textarea", "date", "datetime", "address" -> {
                                // Plain and address fields copy the stored string. Address fields
                                // get only the display text here, not the structured address
                                // object.
                                field.value = fieldsData.value
                            }
                            "file" -> {
                                for (document in fieldsData.documents) {
                                    // Documents that come from an existing submission are flagged
                                    // aws = true, so FileAdapter skips the local preview for them.
                                    document.aws = true
                                }
                                // The field's list is replaced by the submission's document list
                                // itself, so later adds and removes act on that same list.
                                field.selectedFiles = fieldsData.documents
                            }
                            "select", "radio" -> {
                                // The chosen option is looked up among the submission entry's own
                                // options by matching value against optionID; with no match,
                                // selectedValue is left unchanged.
                                for (option in fieldsData.options) {
                                    if (fieldsData.value == option.optionID) {
                                        field.selectedValue = option
                                    }
                                }
                            }
                            "multiselect", "checkbox" -> {
                                // Each stored valueID is matched against the form field's options,
                                // and every match is appended to selectedValues.
                                for (value in fieldsData.values) {
                                    for (option in field.options) {
                                        if (value.valueID == option.optionID) {
                                            field.selectedValues.add(option)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Wires the header views by id. The title is the form name in upper case, the left button
        // cancels and the right button saves.
        val modalActionBar = CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
        modalActionBar.setValues(mForm!!.name.uppercase(Locale.getDefault()), getString(R.string.cancel), getString(R.string.save))
        modalActionBar.setCancelAction {
            // Cancel returns RESULT_CANCELED with an empty intent and plays the slide-out
            // animation.
            setResult(RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }
        modalActionBar.setOptionAction {
            // Save goes through validate, which calls actionSave only when every required field
            // has a value.
            validate()
        }

        mAdapter = MainListAdapter()
        listView?.adapter = mAdapter

        // Built now so actionSave can show mDialog and update statusBar without null checks.
        createFileUploadDialog()
    }

    /**
     * Clears focus before hiding the keyboard, so a focused text cell loses focus; its focus
     * listener then detaches the text watcher.
     */
    private fun hideKeyboard() {
        val focusedView = currentFocus
        if (focusedView != null) {
            focusedView.clearFocus()
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Opens a single-choice list for the field at position. The tick shows on the option whose
     * optionID equals the field's current selectedValue.
     */
    private fun showSelectDialog(position: Int) {
        hideKeyboard()
        val field = mForm!!.customFields[position]

        val inflater = layoutInflater
        // Inflated with the activity layout as parent but not attached, since the view becomes the
        // dialog's own content.
        val convertView = inflater.inflate(R.layout.dialog_list, parent, false)
        val dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(convertView)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            // A transparent window background lets the rounded or inset dialog layout show without
            // the default frame.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val txtTitle: TextView = convertView.findViewById(R.id.txtTitle)
        txtTitle.text = field.name

        val titleFrame: FrameLayout = convertView.findViewById(R.id.titleFrame)
        // The title strip takes the theme colour from Settings, as the list ticks do.
        titleFrame.setBackgroundColor(Settings.getThemeColor(this))

        val list: ListView = convertView.findViewById(R.id.lvOptions)
        val adapter = DialogListAdapter(field.options, field.selectedValue)
        list.adapter = adapter

        dialog.show()

        // Selection handling is delegated to SelectDialogItemClickListener, which receives the
        // field, this dialog and the activity.
        list.onItemClickListener = SelectDialogItemClickListener(field, dialog, this)
    }

    /**
     * Multi-choice counterpart of showSelectDialog. Taps toggle options through
     * MultiSelectDialogItemClickListener, and the button only closes the dialog.
     */
    private fun showMultiSelectDialog(position: Int) {
        val field = mForm!!.customFields[position]

        val inflater = layoutInflater
        val convertView = inflater.inflate(R.layout.dialog_list_with_button, parent, false)
        val dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(convertView)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val txtTitle: TextView = convertView.findViewById(R.id.txtTitle)
        txtTitle.text = field.name

        val titleFrame: FrameLayout = convertView.findViewById(R.id.titleFrame)
        titleFrame.setBackgroundColor(Settings.getThemeColor(this))

        val button: Button = convertView.findViewById(R.id.btnOption)
        button.setBackgroundColor(Settings.getThemeColor(this))
        button.text = getString(R.string.select).uppercase(Locale.getDefault())

        val list: ListView = convertView.findViewById(R.id.lvOptions)
        // The adapter reads field.selectedValues live, so the item listener can change that list
        // and refresh the ticks through the adapter.
        val adapter = MultipleChoiceDialogListAdapter(field.options, field.selectedValues)
        list.adapter = adapter

        dialog.show()

        list.onItemClickListener = MultiSelectDialogItemClickListener(field, adapter, this)
        button.setOnClickListener(MultiSelectDialogButtonClickListener(dialog))
    }

    /**
     * Offers camera, image picker, any-file picker and cancel for the file field at position. Each
     * launch path first checks permissions through PermissionHelper.
     */
    private fun showFileSelectDialog(position: Int) {
        // Recorded first because every launcher callback resolves its target field through
        // mFieldSelectFileFor.
        mFieldSelectFileFor = position

        hideKeyboard()
        val context: Context = this
        val builder = AlertDialog.Builder(context)
        val view = layoutInflater.inflate(R.layout.dialog_file_upload, parent, false)
        builder.setView(view)

        val dialog = builder.create()

        val btnNewPhoto: Button = view.findViewById<View>(R.id.btnNewPhoto) as Button
        // The camera button gets a listener only when some activity can handle
        // ACTION_IMAGE_CAPTURE; otherwise it is made non-clickable.
        if (GalleryHelper.isIntentAvailable(context, MediaStore.ACTION_IMAGE_CAPTURE)) {
            btnNewPhoto.setOnClickListener {
                dialog.dismiss()
                // newImage runs only when checkAll returns true. The launcher is passed in so any
                // permission result reaches the callback registered in the initializer.
                if (PermissionHelper(
                        this@SubmissionActions,
                        arrayOf(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        requestPermissionsLauncher
                    ).checkAll()
                ) {
                    newImage()
                }
            }
        } else {
            btnNewPhoto.isClickable = false
        }

        val btnBrowsePhoto: Button = view.findViewById<View>(R.id.btnBrowsePhoto) as Button
        btnBrowsePhoto.setOnClickListener {
            dialog.dismiss()
            // On API 33 and above the request asks for the granular media permissions plus
            // MANAGE_EXTERNAL_STORAGE; older versions ask for READ_EXTERNAL_STORAGE alone.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    android.Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (PermissionHelper(
                    this@SubmissionActions,
                    permissions,
                    requestPermissionsLauncher
                ).checkAll()
            ) {
                mBrowseFile.launch(
                    "image/*"
                )
            }
        }

        val btnBrowseFile: Button = view.findViewById<View>(R.id.btnBrowseFile) as Button
        btnBrowseFile.setOnClickListener {
            dialog.dismiss()
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_MEDIA_IMAGES,
                    android.Manifest.permission.READ_MEDIA_AUDIO,
                    android.Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            if (PermissionHelper(
                    this@SubmissionActions,
                    permissions,
                    requestPermissionsLauncher
                ).checkAll()
            ) {
                mBrowseFile.launch("*/*")
            }
        }

        val btnCancel: Button = view.findViewById<View>(R.id.btnCancel) as Button
        // Cancel only closes the dialog, through FileSelectDialogCancelListener.
        // mFieldSelectFileFor keeps the position set above.
        btnCancel.setOnClickListener(FileSelectDialogCancelListener(dialog))

        dialog.show()
    }

    /**
     * Only request code 5 with RESULT_OK is handled; every other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // The "address" extra is cast straight to Address, so a successful result without it
            // throws here.
            val address: Address = data?.getSerializableExtra("address") as Address
            // Both the display string and the structured Address are stored; actionSave sends the
            // structured parts under "addresses" and the string under "values".
            mForm!!.customFields[mFieldSelectAddressFor!!].value = address.address
            mForm!!.customFields[mFieldSelectAddressFor!!].address = address

            // Notify adapter
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Collects the names of required fields that have no value. Types outside the when, such as
     * header, are never checked.
     */
    private fun validate() {
        val errors = mutableListOf<String>()

        for (field in mForm!!.customFields) {
            // Required is the string "1"; any other value, including null, makes the field
            // optional.
            if (field.required == "1") {
                when (field.type) {
                    "date", "address", "datetime", "textarea", "text" -> {
                        // Text-like fields, address included, count as set only when
                        // Validator.stringIsSet accepts their value.
                        if (!Validator.stringIsSet(field.value)) errors.add(field.name)
                    }
                    "file" -> {
                        if (!Validator.listHasItems(field.selectedFiles)) errors.add(field.name)
                    }
                    "select", "radio" -> {
                        // An empty optionID means nothing was picked, as in the select cell's "not
                        // selected" branch.
                        if (field.selectedValue.optionID == "") errors.add(field.name)
                    }
                    "multiselect", "checkbox" -> {
                        if (field.selectedValues.size == 0) errors.add(field.name)
                    }
                }
            }
        }

        if (errors.size > 0) {
            // Names are joined with ",\n" and the not_set text follows a space: missing "Name" and
            // "Phone" give "Name,\nPhone " plus that text.
            val message = errors.joinToString(",\n") + " " + getString(R.string.not_set)
            val dialog = CustomDialog(this, -1, getString(R.string.fields_required),
                message)
            // Only button 1 is wired and it only dismisses; nothing is sent while any required
            // field is empty.
            dialog.setBtnOption1(dialog.simpleDismiss())
        } else {
            actionSave()
        }
    }

    /**
     * Builds the submit request from every field and posts it. Attached files are uploaded only
     * after the server reply parses into a non-null Result.
     */
    private fun actionSave() {
        // The loader overlay stays visible until the response callback hides it at its end.
        loaderView!!.visibility = View.VISIBLE
        val params = JSONObject()

        try {
            params.put("formId", mForm!!.id)
            // statusId is always sent as "0"; only edits add submissionId.
            params.put("statusId", "0")

            if (action == "edit") {
                params.put("submissionId", mSubmission!!.id)
            }

            // Cleared so a repeated save does not upload documents collected by an earlier
            // attempt.
            mFiles.clear()
            val addresses = JSONObject()
            val values = JSONObject()
            // Each field writes under its id. The types handled are text, textarea, date,
            // datetime, select, radio, multiselect, checkbox, address and file; header and unknown
            // types send nothing.
            for (field in mForm!!.customFields) {
                when (field.type) {
                    "text", "textarea", "date", "datetime" -> {
                        values.put(field.id, field.value)
                    }
                    "select", "radio" -> {
                        // For select and radio the optionID is sent; with nothing picked that is
                        // the empty string.
                        values.put(field.id, field.selectedValue.optionID)
                    }
                    "multiselect", "checkbox" -> {
                        // Multi-choice values go out as a JSON array of optionIDs in selection
                        // order.
                        val val1 = JSONArray()
                        for (option in field.selectedValues) {
                            val1.put(option.optionID)
                        }
                        values.put(field.id, val1)
                    }
                    "address" -> {
                        // The structured address goes into the separate "addresses" object under
                        // the same field id, with five keys taken from field.address.
                        val address = JSONObject()
                        address.put("city",field.address.city)
                        address.put("country",field.address.country)
                        address.put("latitude",field.address.latitude)
                        address.put("longitude",field.address.longitude)
                        address.put("postal_code",field.address.postalCode)
                        addresses.put(field.id,address)

                        // The display string is also sent in "values", so address fields appear in
                        // both objects.
                        values.put(field.id, field.value)
                    }
                    "file" -> {
                        val val1 = JSONArray()
                        // Every document of every file field joins mFiles, including ones flagged
                        // aws = true from an edited submission.
                        mFiles.addAll(field.selectedFiles)
                        for (document in field.selectedFiles) {
                            val object1 = JSONObject()
                            // Each document entry carries its path as "file" and its hash as both
                            // "hash" and "id"; isPreviewable and isSelected are always the string
                            // "false".
                            object1.put("file", document.path)
                            object1.put("hash", document.hash)
                            object1.put("id", document.hash)
                            object1.put("isImage", document.isImage)
                            object1.put("isPreviewable", "false")
                            object1.put("isSelected", "false")
                            object1.put("name", document.name)
                            object1.put("size", document.size)
                            val1.put(object1)
                        }
                        values.put(field.id, val1)
                    }
                }
            }
            params.put("addresses",addresses)
            params.put("values",values)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }

        // POST to the forms submit endpoint through NetworkRequestManager. The lambda handles both
        // a null and a non-null response.
        NetworkRequestManager.getInstance(this)
            .jsonObjectRequest(
                Request.Method.POST, "media-and-news/forms/submit", params
            ) { response: JSONObject? ->
                if (response != null) {
                    val gson = Gson()
                    try {
                        // Gson maps the body onto Result; a body it cannot parse raises
                        // JsonSyntaxException, which the catch below shows in an error dialog.
                        val result = gson.fromJson(response.toString(), Result::class.java)
                        if (result != null) {
                            // With attachments, the activity stays open behind the progress dialog
                            // until the uploader's completion handler finishes it.
                            if (mFiles.size > 0) {
                                mDialog!!.show()
                                val s3FileUploader = S3FileUploader(this@SubmissionActions)
                                // The upload folder comes from the logged-in user's selectedBrand
                                // and selectedCountry, followed by "media_form_custom_fields".
                                s3FileUploader.destinationPath = Settings.loginResult.user
                                    .selectedBrand + "/" + Settings.loginResult.user
                                    .selectedCountry + "/media_form_custom_fields"
                                s3FileUploader.setProgressHandler { progress: Float? ->
                                    Log.d(
                                        "Progress", ": $progress"
                                    )
                                    // The progress value is truncated to an Int for the bar: 42.9
                                    // becomes 42. A null value throws at progress!!.
                                    statusBar!!.progress = progress!!.toInt()
                                }
                                // Completion dismisses the progress dialog and returns RESULT_OK
                                // with the slide-down animation.
                                s3FileUploader.setCompletionHandler {

                                    // Notify user
                                    mDialog!!.dismiss()

                                    // Result OK
                                    setResult(RESULT_OK, Intent())
                                    finish()
                                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                                }

                                // Uploading starts 500 ms after the dialog is shown, through a
                                // Handler on the current thread.
                                Handler().postDelayed({
                                    s3FileUploader.uploadFiles(
                                        mFiles
                                    )
                                }, 500)
                            } else {
                                // Result OK
                                val returnIntent = Intent()
                                // With no attachments, a parsed reply ends the screen straight
                                // away with RESULT_OK.
                                setResult(RESULT_OK, returnIntent)
                                finish()
                                overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                            }
                        }
                    } catch (ex: JsonSyntaxException) {
                        // The error dialog shows the exception text itself; the user stays on the
                        // form and can save again.
                        val customDialog = CustomDialog(this, -1,
                            getString(R.string.error), ex.toString())
                        customDialog.setBtnOption1(customDialog.simpleDismiss())
                        ex.printStackTrace()
                    }
                } else {
                    // A null response gets the generic functional_error message.
                    val customDialog = CustomDialog(this, -1, getString(R.string.error),
                        getString(R.string.functional_error))
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                // Runs after every branch, so the overlay is hidden even when the activity is
                // finishing or an upload has started.
                loaderView!!.visibility = View.GONE
            }
    }

    /**
     * One row per custom field. The row type chosen in getItemViewType decides the layout, the
     * holder class and which picker the row opens.
     */
    internal inner class MainListAdapter : BaseAdapter() {
        /**
         * The inflater is fetched once, when the adapter is created in onCreate.
         */
        val mInflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            // Reads the count live from mForm, so fields added or removed only appear after
            // notifyDataSetChanged.
            return mForm!!.customFields.size
        }

        /**
         * Returns the position itself rather than a field; nothing in this class reads items
         * through getItem.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        /**
         * Must be greater than the largest type number returned below, which is 9, or ListView
         * recycling would break.
         */
        override fun getViewTypeCount(): Int {
            return 10
        }

        /**
         * Maps the field type string to a row type. Select and radio share 3 and multiselect and
         * checkbox share 4, so each pair reuses the same recycled cells; any other string,
         * "header" aside, gets 0.
         */
        override fun getItemViewType(position: Int): Int {
            val type = mForm!!.customFields[position].type
            return when {
                type == "header" -> {
                    8
                }
                type == "text" -> {
                    1
                }
                type == "textarea" -> {
                    2
                }
                type == "select" -> {
                    3
                }
                type == "radio" -> {
                    3
                }
                type == "multiselect" -> {
                    4
                }
                type == "checkbox" -> {
                    4
                }
                type == "file" -> {
                    5
                }
                type == "date" -> {
                    6
                }
                type == "datetime" -> {
                    7
                }
                type == "address" -> {
                    9
                }
                else -> 0
            }
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * Each branch reuses the recycled view's holder when one exists and otherwise inflates and
         * tags a new one, then binds the field at position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val viewType = getItemViewType(position)
            var convertViewLocal:View? = convertView
            when (viewType) {
                // Unknown field types show only their name in a plain title cell.
                0 -> {
                    val holder: CellHolders.TitleHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_universal_item_title, parent, false)
                        holder = CellHolders.TitleHolder(convertViewLocal)
                        holder.txtTitle = convertViewLocal.findViewById(R.id.txtTitle)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.TitleHolder
                    }
                    holder.txtTitle?.text = mForm!!.customFields[position].name

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : TEXT
                // --------------------------------------------------
                1 -> {
                    val holder: CellHolders.TextCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                        holder = CellHolders.TextCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.TextCustomFieldHolder
                    }

                    // Required fields get a red "*" appended through TextFormatting.fromHtml; the
                    // same pattern repeats in every input branch below.
                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    // extra_info serves as the hint here, while date cells show it as a caption
                    // instead.
                    holder.editValue!!.hint = mForm!!.customFields[position].extra_info
                    // Text is set only when the value passes Validator.stringIsSet; an empty value
                    // leaves whatever the recycled EditText already holds.
                    if (Validator.stringIsSet(mForm!!.customFields[position].value)) {
                        holder.editValue!!.setText(mForm!!.customFields[position].value)
                    }
                    holder.editValue!!.isSingleLine = true
                    // A new watcher bound to this position is made on every bind; it is attached
                    // only while the EditText has focus.
                    val textWatcher = CustomFieldTextWatcher(this@SubmissionActions, position)
                    holder.editValue!!.onFocusChangeListener =
                        View.OnFocusChangeListener { _: View?, b: Boolean ->
                            holder.editValue!!.post {
                                if (b) {
                                    holder.editValue!!.addTextChangedListener(textWatcher)
                                } else {
                                    holder.editValue!!.removeTextChangedListener(textWatcher)
                                }
                            }
                        }

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : TEXTAREA
                // --------------------------------------------------
                2 -> {
                    val holder: CellHolders.TextCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                        holder = CellHolders.TextCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.TextCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    holder.editValue!!.hint = mForm!!.customFields[position].extra_info
                    // The textarea reuses the single-line layout, turned into a top-aligned box at
                    // least three lines tall.
                    holder.editValue!!.isSingleLine = false
                    holder.editValue!!.gravity = Gravity.TOP
                    holder.editValue!!.minLines = 3
                    if (Validator.stringIsSet(mForm!!.customFields[position].value)) {
                        holder.editValue!!.setText(mForm!!.customFields[position].value)
                    }
                    val textWatcher = CustomFieldTextWatcher(this@SubmissionActions, position)
                    holder.editValue!!.onFocusChangeListener =
                        View.OnFocusChangeListener { _: View?, b: Boolean ->
                            holder.editValue!!.post {
                                if (b) {
                                    holder.editValue!!.addTextChangedListener(textWatcher)
                                } else {
                                    holder.editValue!!.removeTextChangedListener(textWatcher)
                                }
                            }
                        }

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : SELECT
                // --------------------------------------------------
                3 -> {
                    val holder: CellHolders.SelectCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_custom_field_select, parent, false)
                        holder = CellHolders.SelectCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.SelectCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    // An empty optionID shows "not selected" in black; otherwise the chosen
                    // option's name is shown in the theme colour.
                    if (mForm!!.customFields[position].selectedValue.optionID == "") {
                        holder.txtValue!!.text = getString(R.string.not_selected)
                        holder.txtValue!!.setTextColor(
                            ContextCompat.getColor(
                                this@SubmissionActions,
                                R.color.black
                            )
                        )
                    } else {
                        holder.txtValue!!.text = mForm!!.customFields[position].selectedValue.name
                        holder.txtValue!!.setTextColor(Settings.getThemeColor(this@SubmissionActions))
                    }
                    // Tapping the row opens the single-choice dialog for this position, which
                    // first hides the keyboard.
                    holder.linearLayout?.setOnClickListener {
                        showSelectDialog(
                            position
                        )
                    }

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : MULTISELECT
                // --------------------------------------------------
                4 -> {
                    val holder: CellHolders.SelectCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_custom_field_select, parent, false)
                        holder = CellHolders.SelectCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.SelectCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    // Get names of selected
                    var selectedValue = ""
                    // Names are cleaned with TextFormatting.clearText and joined with ",\n" and no
                    // trailing separator: A, B, C give "A,\nB,\nC".
                    for (i in 0 until mForm!!.customFields[position].selectedValues.size) {
                        selectedValue += if (i != mForm!!.customFields[position].selectedValues.size - 1) {
                            TextFormatting.clearText(
                                mForm!!.customFields[position].selectedValues[i].name
                            ) + ",\n"
                        } else {
                            TextFormatting.clearText(
                                mForm!!.customFields[position].selectedValues[i].name
                            )
                        }
                    }

                    holder.txtValue!!.text = selectedValue
                    holder.txtValue!!.setTextColor(Settings.getThemeColor(this@SubmissionActions))
                    // An empty join means nothing is selected, so the theme-coloured text is
                    // replaced by "not selected" in black.
                    if (selectedValue == "") {
                        holder.txtValue!!.text = getString(R.string.not_selected)
                        holder.txtValue!!.setTextColor(
                            ContextCompat.getColor(
                                this@SubmissionActions,
                                R.color.black
                            )
                        )
                    }
                    // The keyboard is hidden here because showMultiSelectDialog does not hide it
                    // itself.
                    holder.linearLayout!!.setOnClickListener {
                        hideKeyboard()
                        showMultiSelectDialog(
                            position
                        )
                    }

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : FILE
                // --------------------------------------------------
                5 -> {
                    val holder: CellHolders.FileCustomFieldHolder
                    if (convertViewLocal == null) {
                        // File rows contain a nested ListView of the attachments already chosen
                        // for this field.
                        convertViewLocal = mInflater.inflate(R.layout.cell_custom_field_file_with_listview, parent, false)
                        holder = CellHolders.FileCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.FileCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    // The caption always reads "add files"; tapping it opens the source chooser
                    // for this position.
                    holder.txtValue!!.text = getString(R.string.add_files)
                    holder.txtValue!!.setTextColor(Settings.getThemeColor(this@SubmissionActions))
                    holder.txtValue!!.setOnClickListener {
                        showFileSelectDialog(
                            position
                        )
                    }
                    // A fresh FileAdapter is built on each bind over the field's own selectedFiles
                    // list, so delete actions in it change the form directly.
                    holder.listView!!.adapter = FileAdapter(
                        mForm!!.customFields[position].selectedFiles,
                        position
                    )
                    // The nested list's height is set to the measured sum of its rows plus
                    // dividers, so every attachment shows without inner scrolling.
                    val listviewParams = holder.listView!!.layoutParams
                    listviewParams.height = getItemHeightOfListView(holder.listView!!)

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : DATE
                // --------------------------------------------------
                6 -> {
                    val holder: CellHolders.DateCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_universal_field_datetime, parent, false)
                        holder = CellHolders.DateCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.DateCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    // The caption row shows extra_info only when it is set and is hidden
                    // otherwise.
                    if (Validator.stringIsSet(mForm!!.customFields[position].extra_info)) {
                        holder.txtCaption!!.text = mForm!!.customFields[position].extra_info
                        holder.txtCaption!!.visibility = View.VISIBLE
                    } else {
                        holder.txtCaption!!.visibility = View.GONE
                    }
                    if (Validator.stringIsSet(mForm!!.customFields[position].value)) {
                        // Converts a stored value in dd.MM.yyyy form to dd/MM/yyyy and saves it
                        // back. On later binds the slashed text no longer parses, the
                        // ParseException is printed, and the value stays as it is.
                        @SuppressLint("SimpleDateFormat") val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
                        try {
                            mForm!!.customFields[position].value = DateFormat.format(
                                "dd/MM/yyyy",
                                sdf.parse(mForm!!.customFields[position].value)!!.time
                            ).toString()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // Whether or not parsing succeeded, the field's current value is displayed
                        // in the theme colour.
                        holder.txtValue!!.text = mForm!!.customFields[position].value
                        holder.txtValue!!.setTextColor(Settings.getThemeColor(this@SubmissionActions))
                    } else {
                        // With no value, txtValue keeps its current text and only turns black.
                        holder.txtValue!!.setTextColor(
                            ContextCompat.getColor(
                                this@SubmissionActions,
                                R.color.black
                            )
                        )
                    }
                    // DateFieldClickListener receives the holder and the position, so a picked
                    // date can update both this cell and the field.
                    holder.linearLayout!!.setOnClickListener(DateFieldClickListener(this@SubmissionActions, holder, position))

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : DATETIME
                // --------------------------------------------------
                7 -> {
                    val holder: CellHolders.DateCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_universal_field_datetime, parent, false)
                        holder = CellHolders.DateCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.DateCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    if (Validator.stringIsSet(mForm!!.customFields[position].extra_info)) {
                        holder.txtCaption!!.text = mForm!!.customFields[position].extra_info
                        holder.txtCaption!!.visibility = View.VISIBLE
                    } else {
                        holder.txtCaption!!.visibility = View.GONE
                    }
                    if (Validator.stringIsSet(mForm!!.customFields[position].value)) {
                        // The stored form uses a 12-hour clock with an AM/PM marker and is
                        // re-rendered as 24-hour dd/MM/yyyy HH:mm, so 02:30 PM becomes 14:30. As
                        // with dates, an already converted value fails to parse and is kept.
                        @SuppressLint("SimpleDateFormat") val sdf =
                            SimpleDateFormat("dd.MM.yyyy hh:mm a", Locale.getDefault())
                        try {
                            mForm!!.customFields[position].value = DateFormat.format(
                                "dd/MM/yyyy HH:mm",
                                sdf.parse(mForm!!.customFields[position].value)!!.time
                            ).toString()
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        holder.txtValue!!.text = mForm!!.customFields[position].value
                        holder.txtValue!!.setTextColor(Settings.getThemeColor(this@SubmissionActions))
                    } else {
                        holder.txtValue!!.setTextColor(
                            ContextCompat.getColor(
                                this@SubmissionActions,
                                R.color.black
                            )
                        )
                    }
                    // DateTimeFieldClickListener is the datetime counterpart of the date listener
                    // and gets the same holder and position.
                    holder.linearLayout!!.setOnClickListener(
                        DateTimeFieldClickListener(
                            this@SubmissionActions,
                            holder,
                            position
                        )
                    )

                    return convertViewLocal
                }
                // --------------------------------------------------

                // FIELD : HEADER
                // --------------------------------------------------
                8 -> {
                    // Header rows show only the field name, with no asterisk and no input.
                    val holder: CellHolders.HeaderCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_custom_field_header, parent, false)
                        holder = CellHolders.HeaderCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.HeaderCustomFieldHolder
                    }
                    holder.txtTitle?.text = mForm!!.customFields[position].name

                    return convertViewLocal
                }
                // --------------------------------------------------

                // ADDRESS
                // --------------------------------------------------
                9 -> {
                    val holder: CellHolders.AddressCustomFieldHolder
                    if (convertViewLocal == null) {
                        convertViewLocal = mInflater.inflate(R.layout.cell_universal_address_with_title, parent, false)
                        holder = CellHolders.AddressCustomFieldHolder(convertViewLocal)
                        convertViewLocal.tag = holder
                    } else {
                        holder = convertViewLocal.tag as CellHolders.AddressCustomFieldHolder
                    }

                    if (mForm!!.customFields[position].required == "1") {
                        holder.txtTitle?.text = TextFormatting.fromHtml(
                            mForm!!.customFields[position].name
                                    + "<font color=\"#FF0505\">*</font>"
                        )
                    } else {
                        holder.txtTitle?.text = mForm!!.customFields[position].name
                    }
                    // The EditText shows the address display string and is set on every bind, even
                    // when empty.
                    holder.editValue!!.setText(mForm!!.customFields[position].value)
                    // Tapping hands the position to AddressFieldClickListener; the chosen address
                    // comes back through onActivityResult.
                    holder.editValue!!.setOnClickListener(AddressFieldClickListener(this@SubmissionActions, position))

                    return convertViewLocal
                }
                // --------------------------------------------------
                else -> return convertViewLocal
            }
        }
    }

    /**
     * Row holder shared by both option-dialog adapters: a title and a tick icon.
     */
    private class CellHolder {
        var txtTitle: TextView? = null
        var imgTick: ImageView? = null
    }

    /**
     * Adapter for the single-choice dialog. oldValue is the option selected when the dialog opened
     * and is fixed for the adapter's life.
     */
    inner class DialogListAdapter(val list: List<Option>, val oldValue: Option) : BaseAdapter() {
        val mInflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertViewLocal = convertView
            val holder: CellHolder
            if (convertViewLocal == null) {
                convertViewLocal = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false)

                holder = CellHolder()
                holder.txtTitle = convertViewLocal.findViewById(R.id.txtTitle)
                holder.imgTick = convertViewLocal.findViewById(R.id.imgTick)
                convertViewLocal.tag = holder
            } else {
                holder = convertViewLocal.tag as CellHolder
            }

            holder.txtTitle!!.text = list[position].name

            // Tint the tick with the theme color
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@SubmissionActions))

            // Options are compared by optionID, not by object identity. INVISIBLE rather than GONE
            // keeps every row the same width.
            if (list[position].optionID == oldValue.optionID) {
                holder.imgTick?.visibility = View.VISIBLE
            } else {
                holder.imgTick?.visibility = View.INVISIBLE
            }

            return convertViewLocal!!
        }
    }

    /**
     * Holds the views of one attachment row in FileAdapter.
     */
    class ViewHolder {
        var imgAttachment: ImageView? = null
        var editTitle: EditText? = null
        var spinner: LoadingWheel? = null
        var btnDelete: ImageView? = null
    }

    /**
     * Lists the attachments of one file field. fieldPosition lets the delete button remove from
     * that field in mForm.
     */
    internal inner class FileAdapter(val commentAttachments: MutableList<Document>,
                                     private val fieldPosition: Int
    ) : BaseAdapter() {
        private val mInflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return commentAttachments.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertViewLocal = convertView // re-use an existing view, if one

            val holder = if (convertViewLocal == null) {
                val holder2 = ViewHolder()
                convertViewLocal = mInflater.inflate(R.layout.cell_universal_attachment, parent, false)
                holder2.imgAttachment = convertViewLocal.findViewById(R.id.imgAttachment)
                holder2.editTitle = convertViewLocal.findViewById(R.id.editTitle)
                holder2.spinner = convertViewLocal.findViewById(R.id.spinner)
                holder2.btnDelete = convertViewLocal.findViewById(R.id.btnDelete)
                convertViewLocal.tag = holder2
                holder2
            } else {
                convertViewLocal.tag as ViewHolder
            }

            // Previews and open-on-tap are set up only for local files (aws = false); uploaded
            // documents leave those views as the recycled row had them.
            if (!commentAttachments[position].aws) {
                holder.spinner!!.visibility = View.GONE
                CustomFileHandler.setFileImageFromUri(this@SubmissionActions,  commentAttachments[position], holder.imgAttachment)
                holder.imgAttachment!!.setOnClickListener {
                    CustomFileHandler.openFileFromUri(
                        commentAttachments[position],this@SubmissionActions
                    )
                }
            }
            // The title shows the name with every occurrence of the extension string removed.
            holder.editTitle!!.setText(
                commentAttachments[position].name.replace(
                    commentAttachments[position].extension, ""
                )
            )
            // A new FileAdapterTextWatcher is added on each bind, together with
            // FileAdapterKeyListener on the same field.
            holder.editTitle!!.addTextChangedListener(FileAdapterTextWatcher(this, position))
            holder.editTitle!!.keyListener = FileAdapterKeyListener()
            // Removal goes through mForm's own list and then rebinds the main adapter, which
            // builds a new FileAdapter and resizes the nested list.
            holder.btnDelete!!.setOnClickListener {
                mForm!!.customFields[fieldPosition].selectedFiles.remove(
                    commentAttachments[position]
                )
                mAdapter!!.notifyDataSetChanged()
            }

            return convertViewLocal!!
        }
    }

    /**
     * Adapter for the multi-choice dialog. selectedValuesList is the field's live selectedValues,
     * so the ticks follow changes made by the item listener.
     */
    internal inner class MultipleChoiceDialogListAdapter(val list: List<Option>,
                                                         val selectedValuesList: List<Option>
    ) : BaseAdapter() {
        val mInflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater

        init {
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertViewLocal = convertView
            val holder: CellHolder
            if (convertViewLocal == null) {
                convertViewLocal = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false)

                holder = CellHolder()
                holder.txtTitle = convertViewLocal.findViewById(R.id.txtTitle)
                holder.imgTick = convertViewLocal.findViewById(R.id.imgTick)
                convertViewLocal.tag = holder
            } else {
                holder = convertViewLocal.tag as CellHolder
            }

            // Option names are passed through TextFormatting.clearText before display, as in the
            // multiselect cell.
            holder.txtTitle!!.text = TextFormatting.clearText(list[position].name)

            // Tint the tick with the theme color
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@SubmissionActions))
            // Reset to INVISIBLE first because rows are recycled; a match in the loop below turns
            // the tick back on.
            holder.imgTick!!.visibility = View.INVISIBLE
            for (selectedValue in selectedValuesList) {
                if (selectedValue.optionID == list[position].optionID) {
                    holder.imgTick!!.visibility = View.VISIBLE
                    break
                }
            }

            return convertViewLocal!!
        }
    }

    /** Starts the camera; the taken photo is handled by the mGetContent callback
     */
    fun newImage() {
        try {
            // GalleryHelper.createImageFile supplies the target file; an IOException from it lands
            // in the catch below.
            val photoFile = GalleryHelper.createImageFile(this)
            // Stored before launch because the TakePicture callback only gets a success flag and
            // must find the file through this path.
            mCurrentPhotoPath = photoFile.absolutePath
            // The authority is the package name plus ".regulator.provider"; FileProvider throws
            // unless a provider with exactly this authority is declared.
            val photoURI = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".regulator.provider",
                photoFile
            )
            mGetContent.launch(photoURI)
        } catch (ex: IOException) {
            ex.printStackTrace()
            // Cleared so a stale path cannot be attached by a later successful capture.
            mCurrentPhotoPath = null
        }
    }

    /**
     * Builds the upload progress dialog once, without showing it; actionSave shows it and the
     * uploader's completion handler dismisses it.
     */
    private fun createFileUploadDialog() {
        val inflater = layoutInflater
        // Inflated with no parent because the view becomes the dialog's content.
        val convertView = inflater.inflate(R.layout.dialog_loading, null)
        mDialog = Dialog(this)
        mDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog!!.setContentView(convertView)
        // Touches outside do not close it, so the dialog stays up while the upload runs.
        mDialog!!.setCanceledOnTouchOutside(false)
        val window = mDialog!!.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val txtTitle: TextView = convertView.findViewById(R.id.txtTitle)
        txtTitle.text = getString(R.string.upload_progress)

        statusBar = convertView.findViewById<View>(R.id.statusBar) as ProgressBar?
        if (statusBar != null) {
            // Tints the bar's progress drawable with the theme colour; the bar starts at 0 until
            // progress reports arrive.
            statusBar!!.progressDrawable?.setColorFilter(Settings.getThemeColor(this), PorterDuff.Mode.SRC_IN)
        }
        statusBar?.progress = 0
    }

    companion object {
        // Total measured height of all items plus dividers, used to size a ListView to its content
        private fun getItemHeightOfListView(listView: ListView): Int {
            // Asks for a new layout pass so the height set by the caller is applied.
            listView.requestLayout()
            val listAdapter = listView.adapter
            var totalHeight = 0
            var items = 0
            for (i in 0..<listAdapter.count) {
                // Each row is built afresh by the adapter's getView with no recycled view, so
                // every row is measured from its current data.
                val listItem = listAdapter.getView(i, null, listView)
                // UNSPECIFIED width and height let each row report its natural size regardless of
                // the list's current bounds.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                totalHeight += listItem.measuredHeight
                items++
            }

            // Dividers sit only between rows, so n rows add n - 1 dividers: three rows of 48 px
            // with a 2 px divider give 144 + 4 = 148. With no rows, coerceAtLeast keeps the
            // divider term at 0.
            return totalHeight + listView.dividerHeight * (items - 1).coerceAtLeast(0)
        }
    }
}
