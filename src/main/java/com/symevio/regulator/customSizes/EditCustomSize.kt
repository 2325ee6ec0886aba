/*
 * Loads the size form from custom-sizes/custom-sizes/form (with size_id when editing), keeps the
 * working Size in mSize, and shows its name, type radios, custom fields, areas and images. Areas
 * and images are edited in EditCustomSizeArea and EditCustomSizeImage: each gets the whole mSize
 * as extra "mSize", and areaLauncher replaces mSize with a returned one and redraws both lists.
 * Listeners and watchers set the edited flag, which onBackPressed reads. save validates, uploads
 * local images through S3FileUploader, and posts the size to custom-sizes/custom-sizes/save only
 * in the uploader's completion handler.
 */
package com.symevio.regulator.customSizes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.google.gson.Gson
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.Area
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Field
import com.symevio.regulator.objects.Image
import com.symevio.regulator.objects.Size
import com.symevio.regulator.other.helpers.FileHelper
import org.json.JSONObject
import java.io.File
import java.util.Random

/**
 * Creates a custom size for the recipient in extras "dealer_id" and "type" (dealer, user or event),
 * or edits the one in extra "size_id": its name, printable or digital type, custom fields, areas
 * (EditCustomSizeArea) and images (EditCustomSizeImage). Saving returns RESULT_OK.
 */
class EditCustomSize : FragmentActivity() {
    /** Set by every change, so that leaving asks before the changes are dropped. */
    var edited = false
    /**
     * The working copy that every view reads and writes. The form reply and each editor result
     * replace it whole, so the lists must be redrawn after each assignment.
     */
    private var mSize = Size()
    /** Custom field definitions that each new area starts with. */
    private var mAreaFields: List<Field> = ArrayList()
    /**
     * Sent as recipient_id. It starts from the extra dealer_id and is replaced by the form's
     * recipientId when an existing size loads.
     */
    private var recipientId: String? = null
    /**
     * Sent as recipient_type. It has the same source order as recipientId and falls back to dealer
     * when the extra is absent.
     */
    private var recipientType = "dealer"
    private lateinit var tableAreas: TableLayout
    private lateinit var tableImages: TableRow
    private lateinit var fieldsView: RecyclerView

    /**
     * Handles the results of both editors. A returned mSize replaces the working size and both
     * lists are redrawn; a result with no data or no mSize extra leaves everything as it was.
     */
    private val areaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val size = result.data?.getSerializableExtra("mSize") as Size?
        if (size != null) {
            mSize = size
            edited = true
            showAreas()
            showImages()
        }
    }

    /**
     * Gallery pick. A null uri adds nothing. A path that FileHelper calls local is used as it is;
     * otherwise the content is first copied to external storage, and a null copy adds nothing.
     */
    private val imageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri == null) return@registerForActivityResult
        val path = FileHelper.getPath(this, uri)
        val file = if (FileHelper.isLocal(path)) File(path!!) else FileHelper.saveFileIntoExternalStorageByUri(this, uri)
            ?: return@registerForActivityResult
        val image = Image()
        // aws false marks the image as not yet uploaded; save collects only such images for S3.
        image.aws = false
        image.path = file.path
        image.name = FileHelper.changeFileExtensionToLowerCase(file.name)
        image.originalName = image.name
        image.extension = "." + Validator.extension(image.name)
        // Random().nextInt(90_000) gives 0 to 89,999, so the suffix is always a five-digit number
        // from 10,000 to 99,999, appended to Formatter's random string.
        image.hash = Formatter.randomString(32) + (10_000 + Random().nextInt(90_000))
        image.primary = "no"
        image.mediumId = ""
        mSize.images.add(image)
        // Opens the image editor on the grown list with index -1 instead of a list position.
        editImage(-1)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_custom_size)
        val extras = intent.extras
        recipientId = extras?.getString("dealer_id")
        recipientType = extras?.getString("type") ?: "dealer"
        // Null means a new size: the title says new, Delete stays hidden, and the form request
        // carries no size_id.
        val sizeId = extras?.getString("size_id")

        val actionBar = CustomModalActionBar(this, R.id.frameHeader, 1, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
        actionBar.setValues(getString(if (sizeId == null) R.string.new_custom_size else R.string.edit_custom_size), getString(R.string.cancel), getString(R.string.save))
        actionBar.setCancelAction { onBackPressed() }
        actionBar.setOptionAction { save() }

        (findViewById<View>(R.id.textSizeName) as TextView).text = TextFormatting.fromHtml(getString(R.string.name) + "<font color=\"#FF0505\">*</font>")
        tableAreas = findViewById(R.id.mTableAreas)
        tableImages = findViewById(R.id.mTableImage)
        fieldsView = findViewById(R.id.sizeCustomFields)
        fieldsView.layoutManager = LinearLayoutManager(this)
        fieldsView.isNestedScrollingEnabled = false
        // A new area gets fresh Field objects through a Gson round trip, so values typed into one
        // area never change mAreaFields or another area. It is appended before editArea(null)
        // opens the editor.
        findViewById<Button>(R.id.btnAddArea).setOnClickListener {
            val area = Area()
            area.areaFields = Gson().fromJson(Gson().toJson(mAreaFields), Array<Field>::class.java).toMutableList()
            mSize.areas.add(area)
            editArea(null)
        }
        findViewById<Button>(R.id.btnAddImage).setOnClickListener { imageLauncher.launch("image/*") }
        val btnDelete = findViewById<Button>(R.id.btnDelete)
        btnDelete.visibility = if (sizeId == null) View.GONE else View.VISIBLE
        btnDelete.setOnClickListener { delete() }

        val uri = android.net.Uri.Builder().path("custom-sizes/custom-sizes/form")
        if (sizeId != null) uri.appendQueryParameter("size_id", sizeId)
        // The form arrives asynchronously. Until it does, mSize is the empty Size from
        // construction and showSize has not bound the name or field views.
        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.GET, uri.build().toString(), null) { response ->
            if (response == null) {
                val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                val form = Gson().fromJson(response.toString(), Form::class.java)
                mAreaFields = form.areaFields
                // No size in the reply means a new one: it is printable by default and takes the
                // form's customFields as its fields.
                mSize = form.size ?: Size().apply { type = "printable"; customFields = form.customFields }
                // Only an existing size replaces the recipient from the extras with the recipient
                // it belongs to.
                if (form.size != null) {
                    recipientId = form.recipientId
                    recipientType = form.recipientType
                }
                showSize()
            }
        }
    }

    /** What custom-sizes/custom-sizes/form answers. */
    private class Form {
        /**
         * Gson fills these by property name from the reply; a missing key keeps the default
         * written here.
         */
        var size: Size? = null
        var customFields: List<Field> = ArrayList()
        var areaFields: List<Field> = ArrayList()
        var recipientId: String? = null
        var recipientType = "dealer"
    }

    /**
     * Binds the loaded mSize to the views. Listeners are attached after the initial values are
     * set, and edited is cleared at the end, so loading never counts as a change.
     */
    private fun showSize() {
        val editName = findViewById<EditText>(R.id.editSizeName)
        editName.setText(mSize.name)
        editName.addTextChangedListener(object : android.text.TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: android.text.Editable) {
                mSize.name = s.toString()
                edited = true
            }
        })
        val radioPrintable = findViewById<RadioButton>(R.id.radioPrintable)
        val radioDigital = findViewById<RadioButton>(R.id.radioDigital)
        radioPrintable.text = getString(R.string.printable)
        radioDigital.text = getString(R.string.digital)
        // Any type value other than digital checks Printable.
        if (mSize.type == "digital") radioDigital.isChecked = true else radioPrintable.isChecked = true
        // Switching type redraws the areas, because their units and the add button label depend on
        // the type.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, checkedId ->
            mSize.type = if (checkedId == R.id.radioDigital) "digital" else "printable"
            edited = true
            showAreas()
        }
        fieldsView.adapter = FieldsAdapter()
        showAreas()
        showImages()
        edited = false
    }

    /**
     * Rebuilds the area rows from scratch on each call. Digital areas show raw width and height in
     * px; printable ones show formatted measurements with the unit from Settings. For example, a
     * digital area Banner 300 by 250 reads Banner (300 px x 250 px).
     */
    private fun showAreas() {
        tableAreas.removeAllViews()
        findViewById<Button>(R.id.btnAddArea).text = getString(if (mSize.type == "digital") R.string.add_space else R.string.add_area)
        for ((index, area) in mSize.areas.withIndex()) {
            val row = layoutInflater.inflate(R.layout.cell_universal_item_title_3, tableAreas, false)
            val unit = if (mSize.type == "digital") " px" else Settings.getLengthMeasureSystem()
            val width = if (mSize.type == "digital") area.width else Formatter.formatMeasurement(area.width)
            val height = if (mSize.type == "digital") area.height else Formatter.formatMeasurement(area.height)
            row.findViewById<TextView>(R.id.txtTitle).text = "${area.name} ($width$unit x $height$unit)"
            // Each row captures its own position and sends it as the string area_id, so it must
            // match the order of mSize.areas.
            row.setOnClickListener { editArea(index.toString()) }
            tableAreas.addView(row)
        }
    }

    /**
     * Rebuilds the image cells, titling each by its alias when set and otherwise by its original
     * file name; a tap opens the image editor at that list position.
     */
    private fun showImages() {
        tableImages.removeAllViews()
        for ((index, image) in mSize.images.withIndex()) {
            val cell = layoutInflater.inflate(R.layout.cell_universal_item_title_3, tableImages, false)
            cell.findViewById<TextView>(R.id.txtTitle).text = if (Validator.stringIsSet(image.alias)) image.alias else image.originalName
            cell.setOnClickListener { editImage(index) }
            tableImages.addView(cell)
        }
    }

    /**
     * Sends the whole size. area_id is the position as text for an existing area and is absent for
     * an area just appended.
     */
    private fun editArea(areaId: String?) {
        val intent = Intent(this, EditCustomSizeArea::class.java)
        intent.putExtra("mSize", mSize)
        if (areaId != null) intent.putExtra("area_id", areaId)
        areaLauncher.launch(intent)
        overridePendingTransition(R.anim.push_up, R.anim.stay_still)
    }

    /**
     * Also goes through areaLauncher, whose handler reads a returned mSize extra.
     */
    private fun editImage(index: Int) {
        val intent = Intent(this, EditCustomSizeImage::class.java)
        intent.putExtra("mSize", mSize)
        intent.putExtra("mSize_id", index)
        areaLauncher.launch(intent)
        overridePendingTransition(R.anim.push_up, R.anim.stay_still)
    }

    /**
     * Checks the name, at least one area and each custom field whose required is "1". All messages
     * go into one dialog, and nothing is uploaded if anything is missing.
     */
    private fun save() {
        var alert = ""
        if (!Validator.stringIsSet(mSize.name)) alert += getString(R.string.size_name_field_required)
        if (mSize.areas.isEmpty()) alert += getString(R.string.size_area_required)
        for (field in mSize.customFields) {
            // Each missing field adds its name on its own line, so two missing fields list both.
            if (field.required == "1" && !Validator.stringIsSet(field.value)) alert += field.name + "\n"
        }
        if (alert.isNotEmpty()) {
            val dialog = CustomDialog(this, -1, getString(R.string.required_fields_not_set), alert)
            dialog.setBtnOption1(dialog.simpleDismiss())
            return
        }
        // Local images go to S3 first; the size then names them by hash and name.
        val documents = ArrayList<Document>()
        for (image in mSize.images) {
            // Only images not yet uploaded become upload documents; images already marked aws are
            // left out.
            if (!image.aws) documents.add(Document().apply { aws = false; path = image.path; name = image.name; hash = image.hash })
        }
        val uploader = S3FileUploader(this)
        // Uploads land under the logged-in user's selected brand, then selected country, then
        // custom_sizes.
        uploader.destinationPath = Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/custom_sizes"
        uploader.setProgressHandler { progress -> android.util.Log.d("Progress", ": $progress") }
        // The save request runs only here, after the uploads. Every image is first marked aws, so
        // the posted size lists them all as uploaded.
        uploader.setCompletionHandler {
            for (image in mSize.images) image.aws = true
            val params = JSONObject()
            params.put("recipient_type", recipientType)
            params.put("recipient_id", recipientId)
            // The size is sent as a nested JSON object built by Gson, not as a string, so its
            // property names become the keys.
            params.put("size", JSONObject(Gson().toJson(mSize)))
            NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, "custom-sizes/custom-sizes/save", params) { response ->
                if (response != null && response.optString("result") == "success") {
                    setResult(RESULT_OK, Intent().putExtra("size_id", response.optString("id")))
                    finish()
                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                } else {
                    // A reply without success shows its message field; only a missing reply falls
                    // back to the generic error.
                    val dialog = CustomDialog(this, -1, getString(R.string.error), response?.optString("message") ?: getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }
        }
        uploader.uploadFiles(documents)
    }

    /**
     * Asks first. Only a success reply closes the screen with RESULT_OK; any other reply leaves it
     * open without a message.
     */
    private fun delete() {
        val dialog = CustomDialog(this, 0, getString(R.string.delete), getString(R.string.are_you_sure_you_want_to_delete_this_size))
        dialog.setBtnTitle1(getString(R.string.delete))
        dialog.setBtnOption1 {
            dialog.dismissDialog()
            // Uses mSize.sizeID, which comes from a loaded existing size; Delete is shown only
            // when size_id was given.
            NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, "custom-sizes/custom-sizes/delete/" + mSize.sizeID, null) { response ->
                if (response != null && response.optString("result") == "success") {
                    setResult(RESULT_OK)
                    finish()
                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                }
            }
        }
        dialog.setBtnTitle2(getString(R.string.cancel))
        dialog.setBtnOption2(dialog.simpleDismiss())
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Nothing changed, so the screen closes at once and the result stays at the activity
        // default, RESULT_CANCELED.
        if (!edited) {
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            return
        }
        // Changes exist, so the user confirms before discarding them; No just dismisses the dialog
        // and keeps editing.
        val dialog = CustomDialog(this, 0, getString(R.string.cancel_changes), getString(R.string.are_you_sure_you_want_to_cancel_changes))
        dialog.setBtnTitle1(getString(R.string.yes))
        dialog.setBtnOption1 {
            dialog.dismissDialog()
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
        dialog.setBtnTitle2(getString(R.string.no))
        dialog.setBtnOption2(dialog.simpleDismiss())
    }

    /** The size's own custom fields, one line for "text" and several for the other types. */
    private inner class FieldsAdapter : RecyclerView.Adapter<FieldsAdapter.Holder>() {
        inner class Holder(v: View) : RecyclerView.ViewHolder(v) {
            val txtTitle: TextView = v.findViewById(R.id.txtTitle)
            val editValue: EditText = v.findViewById(R.id.editValue)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_edit_text_with_title, parent, false))

        /**
         * Binds to the live Field objects in mSize.customFields, so the watchers write straight
         * into the size that save posts.
         */
        override fun onBindViewHolder(holder: Holder, position: Int) {
            val field = mSize.customFields[position]
            // Required fields get a colored asterisk, like the size name label.
            holder.txtTitle.text = if (field.required == "1") TextFormatting.fromHtml(field.name + "<font color=\"#FF0505\">*</font>") else field.name
            holder.editValue.setText(field.value)
            // Only text is single-line; every other type gets multi-line input and
            // CustomFieldValueWatcher.
            holder.editValue.setSingleLine(field.type == "text")
            holder.editValue.addTextChangedListener(
                if (field.type == "text") CustomFieldTextWatcher(field, this@EditCustomSize) else CustomFieldValueWatcher(field, this@EditCustomSize)
            )
        }

        override fun getItemCount() = mSize.customFields.size
    }
}
