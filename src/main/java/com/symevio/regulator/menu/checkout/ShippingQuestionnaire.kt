/*
 * Lets the user answer the custom shipping questions for one cart item, or for every item in a
 * cart group, and posts the answers to the server. onCreate reads the extras and calls
 * processData, which flattens the fields into mCustomFieldObjects, adding synthetic "headerFor"
 * rows and one "selected_file" row per attached file. CustomFieldsAdapter draws that list and
 * writes each edit straight into the Field objects it holds. The Save button runs validate, which
 * checks required fields, copies the answered Field objects back into cartItem or the group's
 * items, and calls save or saveGroup; these build the JSON body, POST it, and on success upload
 * any newly picked files before finishing with RESULT_OK. The file popup, the three result
 * launchers and the adapter share activeFileField, mAttachments and row positions in
 * mCustomFieldObjects, so every row insertion or removal must be paired with the matching adapter
 * notification.
 */
package com.symevio.regulator.menu.checkout

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.text.format.DateFormat
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DateTimePickerPopWin
import com.symevio.regulator.objects.CartGroup
import com.symevio.regulator.objects.CartItem
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Field
import com.symevio.regulator.objects.Option
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.kyleduo.switchbutton.SwitchButton
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random

/**
 * The three result launchers are registered from init blocks further down in the class body. Those
 * blocks run while the activity object is being constructed, so the launchers exist before
 * onCreate and before any picker or permission request can use them.
 */
class ShippingQuestionnaire : FragmentActivity() {
    /**
     * Overlay shown while save or saveGroup is in flight. It is hidden again on a null response,
     * on an unsuccessful result, or when the file upload completes.
     */
    private var loaderView: RelativeLayout? = null
    /**
     * Used only as the parent argument when dialog layouts are inflated with attachToRoot false,
     * so their layout params resolve without adding them to this layout.
     */
    private var parent: LinearLayout? = null
    private var mAdapter: CustomFieldsAdapter? = null
    /**
     * Backing list of CustomFieldsAdapter; an index here is an adapter position. It holds the real
     * Field objects of cartItem or the group's items, so edits made through the adapter change
     * those objects directly, plus synthetic "headerFor" and "selected_file" rows that exist only
     * for display.
     */
    private var mCustomFieldObjects: ArrayList<Field> = ArrayList()
    /**
     * Documents picked or photographed in this session, waiting for upload. Each one is also
     * appended to a field's selectedFiles, and the delete action removes it from both places.
     */
    private   val mAttachments: MutableList<Document> = ArrayList()
    /**
     * Set to true by every picker callback that adds a document. Together with a non-empty
     * mAttachments, it decides whether save and saveGroup upload files before finishing.
     */
    private var fileUpload  = false
    /**
     * The Document being assembled by the most recent picker or camera callback, before it is
     * added to mAttachments and to activeFileField.
     */
    private var tmpAttachment : Document? = null
    /**
     * Absolute path of the file handed to the camera by newImage. The TakePicture callback reads
     * it to build the attachment, and it is set to null when the file could not be created.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * The "file" field whose popup started the current pick. Every launcher callback appends to
     * its selectedFiles and inserts the new row at its position + 1.
     */
    private var activeFileField: Field? = null
    var cartGroup: CartGroup? = null
    var cartItem: CartItem? = null
    /**
     * The value "cartGroup" selects group mode. Any other value, including null, selects
     * single-item mode, because equals on a nullable String returns false for null.
     */
    private var setFor: String? = null
    /**
     * Obtained at construction time with this activity as its context.
     */
    private val requestManager = NetworkRequestManager.getInstance(this)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_questionnaire)
        // The extras are read with unchecked casts. Single-item mode still needs cartGroup,
        // because save reads its groupID and the attachment rows read its brand ids. Group mode
        // still needs cartItem, because processData checks its first receiver's type.
        cartItem = intent.getSerializableExtra("cartItem") as CartItem?
        cartGroup = intent.getSerializableExtra("cartGroup") as CartGroup?
        setFor = intent.getSerializableExtra("setFor") as String?

        loaderView = findViewById(R.id.loaderView)
        parent = findViewById(R.id.linearLayout)
        val scrollView: ScrollView = findViewById(R.id.scrollView)
        scrollView.visibility = View.GONE
        val txtWarning: TextView = findViewById(R.id.warning)
        // The warning text is shown only when the screen edits a whole group at once.
        if (setFor.equals("cartGroup")) {
            txtWarning.visibility = View.VISIBLE
        } else {
            txtWarning.visibility = View.GONE
        }

        // MARK Setup header
        val headerBar = CustomModalActionBar(this, R.id.frameHeader, 0, R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
        // The option button acts as Save. Its action is wired below to validate.
        headerBar.setValues("Shipping Questionnaire", getString(R.string.cancel), getString(R.string.save))
        val mList: RecyclerView = findViewById(R.id.shippingQuestionnaireCustomFields)
        mList.layoutManager = LinearLayoutManager(this)
        mAdapter = CustomFieldsAdapter()
        mList.adapter = mAdapter
        scrollView.visibility = View.VISIBLE
        // Cancel returns RESULT_CANCELED with an empty Intent, so the caller receives no edited
        // objects back.
        headerBar.setCancelAction {
            hideKeyboard()
            setResult(Activity.RESULT_CANCELED, Intent())
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
        // The keyboard is hidden first. Clearing focus fires the text rows' focus listeners, which
        // detach their TextWatchers before validation reads the values.
        headerBar.setOptionAction {
            hideKeyboard()
            validate()
        }
        // The adapter reads the activity's mCustomFieldObjects property on every call, so the new
        // list assigned inside processData is picked up. The list is filled synchronously here in
        // onCreate, before the RecyclerView's first layout, which is why no notify call follows.
        processData()
    }
    /**
     * Builds mCustomFieldObjects. Group mode merges the fields of all items: fields present in
     * every item appear once, with a value kept only when all items agree, and the remaining
     * fields are listed per item under a "headerFor" row. Single-item mode copies the item's
     * fields in order. Both modes add a "not selected" option to optional select and radio fields,
     * and add a "selected_file" row after a field for each file it already has.
     */
    private fun processData(){

            if (setFor.equals("cartGroup")) {

                // Collect each distinct field of the group once
                var uniqueIds = ArrayList<Field>()
                for (item in cartGroup!!.items.indices) {

                    for (field in cartGroup!!.items.get(item).customFields.indices) {

                        var set = false
                        for (f in uniqueIds.indices){
                            if (uniqueIds.get(f).id == cartGroup!!.items.get(item).customFields.get(field).id && uniqueIds.get(f).identifier == cartGroup!!.items.get(item).customFields.get(field).identifier){
                                set = true
                            }
                        }

                        if (set == false){
                            // Only the first instance of a field reaches this branch, because
                            // later duplicates are skipped by the set flag. So only that instance
                            // gets the extra option at index 0, which carries just a name.
                            if ((cartGroup!!.items.get(item).customFields.get(field).type == "select" || cartGroup!!.items.get(item).customFields.get(field).type == "radio") && cartGroup!!.items.get(item).customFields.get(field).required == "0") {
                                val option = Option()
                                option.name = getString(R.string.not_selected)
                                cartGroup!!.items.get(item).customFields.get(field).options.add(0, option)
                            }
                            uniqueIds.add(cartGroup!!.items.get(item).customFields.get(field))
                        }
                    }
                }
                // Fields present in every item are shown once; the rest per item
                var group_clone = ArrayList<Field>(uniqueIds)
                mCustomFieldObjects = ArrayList()
                for (field in uniqueIds){
                    // go ends true only if every item contains a field with the same id and
                    // identifier. The outer loop stops at the first item that lacks one. In the
                    // example above, f1 becomes shared, while f2 and f3 stay in group_clone.
                    var go = false
                    for (item in cartGroup!!.items){
                        go = false
                        for (field2 in item.customFields){
                            if (field.id == field2.id && field.identifier == field2.identifier){
                                go = true
                                break
                            }
                        }
                        if (!go){
                            break;
                        }
                    }
                    if (go == true ){
                        group_clone.remove(field)
                        mCustomFieldObjects.add(field)
                    }
                }

                // Shared fields keep a value only if all items agree on it
                for (field in mCustomFieldObjects){
                    for (item in cartGroup!!.items){
                        for (field2 in item.customFields){
                            if (field.id == field2.id && field.identifier == field2.identifier){
                                when (field.type){
                                    "text","textarea", "date", "datetime" -> {
                                        if (field.value != field2.value){
                                            field.value = ""
                                        }
                                    }
                                    "select","radio"-> {
                                        // Select and radio fields are compared only by the
                                        // optionID of their selected option. On any mismatch, the
                                        // selection is replaced with a fresh Option.
                                        if (field.selectedValue.optionID != field2.selectedValue.optionID){
                                            field.selectedValue = Option()
                                        }
                                    }
                                    "multiselect", "checkbox" -> {
                                        // Multiselect and checkbox fields match only when
                                        // selectedValuesIds() returns equal results for both
                                        // items. Otherwise every selection is dropped.
                                        if (field.selectedValuesIds() != field2.selectedValuesIds()){
                                            field.selectedValues.clear()
                                        }
                                    }
                                    "file" -> {
                                        // File lists match only when they have the same count and
                                        // every file name of this field is found among the other
                                        // item's names. Example: [a.jpg, b.pdf] against [b.pdf,
                                        // a.jpg] is kept, but against [a.jpg] it is cleared.
                                        if (field.selectedFiles.size == field2.selectedFiles.size){
                                            for (file in field.selectedFiles){
                                                var otherFile = field2.selectedFiles.filter { x -> x.name == file.name}
                                                if (otherFile.size == 0){
                                                field.selectedFiles.clear()
                                                break
                                                }
                                            }
                                        } else{
                                            field.selectedFiles.clear()
                                        }
                                    }
                                }
                            }

                        }
                    }
                }

                if (group_clone.size > 0) {

                    for (i in cartGroup!!.items.indices) {
                        // Makes sure each item gets at most one "headerFor" row, placed just
                        // before its first non-shared field. Items with no such field get no
                        // header.
                        var header_for = false
                        for (field in cartGroup!!.items.get(i).customFields.indices) {
                            for (j in group_clone.indices) {
                                if (group_clone.get(j).id == cartGroup!!.items.get(i).customFields.get(field).id && group_clone.get(j).identifier == cartGroup!!.items.get(i).customFields.get(field).identifier) {

                                    if (!header_for) {
                                        val header_field = Field()
                                        header_field.type = "headerFor"
                                        header_field.name =
                                            "Questions specific to " + cartGroup!!.items.get(i).name
                                        mCustomFieldObjects.add(header_field)
                                        header_for = true
                                    }
                                    // Each item's own Field instance is added, not the
                                    // deduplicated one, and it is tagged with its item id. A field
                                    // shared by A and B but missing from C therefore appears
                                    // twice, once under each of those items' headers, and validate
                                    // writes each answer back only to its own item.
                                    cartGroup!!.items.get(i).customFields.get(field).itemId =
                                        cartGroup!!.items.get(i).id
                                    mCustomFieldObjects.add(cartGroup!!.items.get(i).customFields.get(field))
                                }
                            }
                        }
                    }
                }
                // tmp_items collects account_number rows to drop when cartItem's first receiver is
                // a dealer. They are removed after the loop, so the indices used for insertion
                // stay valid while iterating.
                var tmp_items = ArrayList<Field>()
                // The loop walks backwards, so rows inserted at i + 1 and beyond never shift the
                // indices still to be visited. Example: [f (two files), g] becomes [f, file1,
                // file2, g].
                for (i in mCustomFieldObjects.indices.reversed()) {
                    // Both branches add file rows whenever a field has selectedFiles. The dealer
                    // account_number check runs only for non-file fields that have no files.
                    if (mCustomFieldObjects.get(i).type != "file") {
                        if (mCustomFieldObjects.get(i).selectedFiles.size > 0) {
                            for (k in mCustomFieldObjects.get(i).selectedFiles.indices) {
                                val tmp = Field()
                                tmp.type = "selected_file"
                                tmp.fieldId =
                                    mCustomFieldObjects.get(i).fieldId
                                tmp.selectedFile =
                                    mCustomFieldObjects.get(i).selectedFiles.get(k)
                                // Inserting at i + 1 + k keeps the file rows in the same order as
                                // selectedFiles, directly after their field.
                                mCustomFieldObjects.add(i + 1 + k, tmp)
                            }
                        } else {
                            if (cartItem!!.receivers.get(0).type == "dealers") {
                                if (Validator.stringIsSet(mCustomFieldObjects.get(i).identifier)) {
                                    if (mCustomFieldObjects.get(i).identifier == "account_number") {
                                        tmp_items.add(mCustomFieldObjects.get(i))
                                    }
                                }
                            }
                        }
                    } else if (mCustomFieldObjects.get(i).type == "file") {
                        if (mCustomFieldObjects.get(i).selectedFiles.size > 0) {
                            for (k in mCustomFieldObjects.get(i).selectedFiles.indices) {
                                val tmp = Field()
                                tmp.type = "selected_file"
                                tmp.fieldId =
                                    mCustomFieldObjects.get(i).fieldId
                                tmp.selectedFile =
                                    mCustomFieldObjects.get(i).selectedFiles.get(k)
                                mCustomFieldObjects.add(i + 1 + k, tmp)
                            }
                        }
                    }
                }
                if (Validator.listHasItems(tmp_items)) {
                    mCustomFieldObjects.removeAll(tmp_items)
                }
            }else {
                // Single-item mode keeps only the types listed in this when. A field of any other
                // type gets no row and is never sent back by validate.
                mCustomFieldObjects = ArrayList()
                for (field in cartItem!!.customFields) {
                    when (field.type) {
                        "header", "textarea", "date", "text", "multiselect", "checkbox", "datetime" -> {
                            addNonSelectField(field)
                        }

                        "select", "radio" -> {
                            // An optional select or radio field gets a "not selected" option at
                            // index 0. It carries only a name and lets the user undo a choice.
                            if (field.required == "0") {
                                val option = Option()
                                option.name = getString(R.string.not_selected)
                                field.options.add(0, option)
                            }
                            mCustomFieldObjects.add(field)
                        }

                        "file" -> {
                            // The file field row is followed by one "selected_file" row per file
                            // it already has, in list order.
                            mCustomFieldObjects.add(field)
                            for (file in field.selectedFiles) {
                                val tmp = Field()
                                tmp.type = "selected_file"
                                tmp.fieldId = field.fieldId
                                tmp.selectedFile = file
                                mCustomFieldObjects.add(tmp)
                            }
                        }

                    }
                }
            }
    }
    // Account number fields of dealer receivers are left out
    private fun addNonSelectField(field: Field) {
        if (cartItem!!.receivers.get(0).type == "dealers") {
            if (Validator.stringIsSet(field.identifier)) {
                if (field.identifier != "account_number") {
                    mCustomFieldObjects.add(field)
                }
            } else {
                mCustomFieldObjects.add(field)
            }
        } else {
            mCustomFieldObjects.add(field)
        }
    }
    /**
     * Does nothing when no view has focus. Clearing focus first makes the focused EditText's
     * listener remove its TextWatcher, and the window token of that view is then used to hide the
     * soft keyboard.
     */
    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            view.clearFocus()
            val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }
    /**
     * position is an index into mCustomFieldObjects and must point to a select, radio or carrier
     * row. Tapping an option stores that Option object itself as selectedValue and refreshes only
     * that row. Closing the dialog by touching outside leaves the value unchanged.
     */
    private fun showSelectDialog(position: Int) {
        hideKeyboard()
        val field = mCustomFieldObjects[position]
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_list, parent, false)
        val dialog: Dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogLayout)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val title: TextView = dialogLayout.findViewById(R.id.txtTitle)
        title.text = field.name
        val frameTitle: FrameLayout = dialogLayout.findViewById(R.id.titleFrame)
        frameTitle.setBackgroundColor(Settings.getThemeColor(this))
        val lvOptions: ListView = dialogLayout.findViewById(R.id.lvOptions)
        // The adapter gets the selection as it is when the dialog opens. It does not need to track
        // changes, because the dialog closes on the first tap.
        val adapter = DialogListAdapter(field.options, field.selectedValue)
        lvOptions.adapter = adapter
        dialog.show()
        // The listener can be attached after show(), because no tap can reach the list before this
        // method returns on the main thread.
        lvOptions.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                field.selectedValue = field.options[i]
                dialog.dismiss()
                mAdapter!!.notifyItemChanged(position)
            }
    }
    /**
     * List adapter for the multiple-choice dialog. It keeps a reference to the field's live
     * selectedValues list, so the toggles made in the click listener show up after
     * notifyDataSetChanged. getItem returns the position, not the Option.
     */
    private inner class MultipleChoiceDialogListAdapter(
        val list: List<Option>,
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

        /**
         * Reuses convertView when the ListView offers one, taking its cached views from the
         * CellHolder stored in its tag.
         */
        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var convertView: View? = convertView
            val holder: CellHolder
            if (convertView == null) {
                convertView =
                    mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false)
                holder = CellHolder()
                holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                holder.imgTick = convertView.findViewById(R.id.imgTick)
                convertView.tag = holder
            } else {
                holder = convertView.tag as CellHolder
            }
            // Option names are passed through TextFormatting.clearText here, unlike in the
            // single-choice dialog.
            holder.txtTitle!!.text = TextFormatting.clearText(list[position].name)
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@ShippingQuestionnaire))
            // The tick is reset before the check, because a recycled row keeps the visibility from
            // its previous position. It becomes visible when any selected option has the same
            // optionID.
            holder.imgTick!!.visibility = View.INVISIBLE
            for (option in selectedValuesList) {
                if (option.optionID == list[position].optionID) {
                    holder.imgTick!!.visibility = View.VISIBLE
                    break
                }
            }
            return convertView!!
        }
    }
    /**
     * Each tap toggles one option and applies the change to the field at once. The Select button
     * only dismisses the dialog, so closing it by touching outside keeps the toggles too.
     */
    private fun showMultiSelectDialog(position: Int) {
        val field = mCustomFieldObjects[position]
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_list_with_button, parent, false)
        val dialog: Dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogLayout)
        dialog.setCanceledOnTouchOutside(true)
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val title: TextView = dialogLayout.findViewById(R.id.txtTitle)
        title.text = field.name
        val frameTitle: FrameLayout = dialogLayout.findViewById(R.id.titleFrame)
        frameTitle.setBackgroundColor(Settings.getThemeColor(this))
        val btnOption: Button = dialogLayout.findViewById(R.id.btnOption)
        btnOption.setBackgroundColor(Settings.getThemeColor(this))
        btnOption.text = getString(R.string.select).uppercase(Locale.getDefault())
        val lvOptions: ListView = dialogLayout.findViewById(R.id.lvOptions)
        val adapter = MultipleChoiceDialogListAdapter(field.options, field.selectedValues)
        lvOptions.adapter = adapter
        dialog.show()
        lvOptions.onItemClickListener =
            AdapterView.OnItemClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
                var notSelected = true
                // Options are matched by optionID. The loop breaks right after the remove, so it
                // never continues iterating over the list it just modified.
                for (option in field.selectedValues) {
                    if (option.optionID == field.options[i].optionID) {
                        notSelected = false
                        field.selectedValues.remove(option)
                        break
                    }
                }
                // An option that was not found is appended, so selectedValues keeps the order in
                // which options were tapped.
                if (notSelected) {
                    field.selectedValues.add(field.options[i])
                }
                adapter.notifyDataSetChanged()
                // Refreshes both the open dialog's ticks and the summary row behind it, which
                // lists the chosen names.
                mAdapter!!.notifyItemChanged(position)
            }
        btnOption.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Single-choice list adapter. oldValue is fixed at construction, and the tick marks the row
     * whose optionID equals that selection's optionID.
     */
    inner class DialogListAdapter(list: List<Option>, oldValue: Option) :
        BaseAdapter() {
        val list: List<Option>
        val oldValue: Option

        val mInflater: LayoutInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup?
        ): View {
            var convertView: View? = convertView
            val holder: CellHolder
            if (convertView == null) {
                convertView =
                    mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false)
                holder = CellHolder()
                holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                holder.imgTick = convertView.findViewById(R.id.imgTick)
                convertView.tag = holder
            } else {
                holder = convertView.tag as CellHolder
            }
            holder.txtTitle!!.text = list[position].name
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@ShippingQuestionnaire))
            // Both branches set the tick's visibility, because a recycled row may carry the
            // previous state.
            if (list[position].optionID == oldValue.optionID) {
                holder.imgTick!!.visibility = View.VISIBLE
            } else {
                holder.imgTick!!.visibility = View.INVISIBLE
            }
            return convertView!!
        }

        init {
            this.list = list
            this.oldValue = oldValue
            notifyDataSetChanged()
        }
    }

    /**
     * Caches the two child views of a list cell in the cell's tag, so getView avoids repeated
     * findViewById calls.
     */
    private class CellHolder internal constructor() {
        var txtTitle: TextView? = null
        var imgTick: ImageView? = null
    }

    /**
     * Offers three sources for a file field: the camera, images, or any file. Each button stores
     * field in activeFileField before anything else, so the result callbacks know which field to
     * extend. A picker starts only when PermissionHelper.checkAll() returns true; the permission
     * result callback does not start one, so after granting, the user taps again.
     */
    private fun showFilePopup(field: Field) {
        hideKeyboard()
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val dialogLayout: View = inflater.inflate(R.layout.dialog_file_upload, parent, false)
        builder.setView(dialogLayout)
        val dialog = builder.create()
        val btnNewPhoto: Button = dialogLayout.findViewById(R.id.btnNewPhoto)
        // When no app handles ACTION_IMAGE_CAPTURE, the camera button gets no listener and is
        // marked not clickable.
        if (!GalleryHelper.isIntentAvailable(
                this,
                MediaStore.ACTION_IMAGE_CAPTURE
            )
        ) {
            btnNewPhoto.isClickable = false
        } else {
            btnNewPhoto.setOnClickListener {
                dialog.dismiss()
                activeFileField = field
                if (PermissionHelper(
                        this,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ), requestPermissionsLauncher
                    ).checkAll()
                ) {
                    newImage()
                }
            }
        }
        val btnBrowsePhoto: Button = dialogLayout.findViewById(R.id.btnBrowsePhoto)
        btnBrowsePhoto.setOnClickListener { view: View? ->
            dialog.dismiss()
            activeFileField = field
            // On API 33 (TIRAMISU) and above, the media permissions are checked. Below that, only
            // READ_EXTERNAL_STORAGE is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionHelper(
                        this, arrayOf(
                            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO
                        ), requestPermissionsLauncher
                    ).checkAll()
                ) {
                    mBrowseFile.launch("image/*")
                }
            } else {
                if (PermissionHelper(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        requestPermissionsLauncher
                    ).checkAll()
                ) mBrowseFile.launch("image/*")
            }
        }
        val btnBrowseFile: Button = dialogLayout.findViewById(R.id.btnBrowseFile)
        btnBrowseFile.setOnClickListener { view: View? ->
            dialog.dismiss()
            activeFileField = field
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (PermissionHelper(
                        this, arrayOf(
                            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.READ_MEDIA_VIDEO
                        ), requestPermissionsLauncher
                    ).checkAll()
                ) {
                    mBrowseFile.launch("*/*")
                }
            } else {
                if (PermissionHelper(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        requestPermissionsLauncher
                    ).checkAll()
                ) mBrowseFile.launch("*/*")
            }
        }
        val btnCancel: Button = dialogLayout.findViewById(R.id.btnCancel)
        btnCancel.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
    /**
     * Only fields with required "1" are checked, and only text-like, select or radio, and
     * multiselect or checkbox types; file fields are never checked. Missing names are joined with
     * ",\n" and followed by the not_set string, so "Size" and "Color" give "Size,\nColor" followed
     * by a space and that string.
     */
    private fun validate() {
        val notSetFields: MutableList<String?> = ArrayList()
        for (field in mCustomFieldObjects) {
            if (field.required == "1") {
                when (field.type) {
                    "textarea", "date", "text", "datetime" -> if (!Validator.stringIsSet(field.value)) {
                        notSetFields.add(field.name)
                    }

                    "select","radio" -> if (field.selectedValue.optionID == "") {
                        notSetFields.add(field.name)
                    }

                    "multiselect","checkbox" -> if (field.selectedValues.size == 0) {
                        notSetFields.add(field.name)
                    }

                }
            }
        }
        if (notSetFields.size > 0) {
            val message =
                TextUtils.join(",\n", notSetFields) + " " + getString(R.string.not_set)
            val dialog = CustomDialog(
                this,
                -1,
                getString(R.string.fields_required),
                message
            )
            dialog.setBtnOption1(dialog.simpleDismiss())
        } else {
            // Group mode writes each row back into every item that has a field with the same id
            // and identifier. A row whose itemId is "0" is written to all matching items; any
            // other row only to the item with that id. Writing replaces the item's Field with the
            // row's instance, so shared answers end up as one object referenced by several items.
            if (setFor.equals("cartGroup")) {
                for (i in mCustomFieldObjects.indices) {
                    for (item in cartGroup!!.items) {
                        for (field in item.customFields.indices) {
                            // Carrier and account number share id "0"; the identifier keeps them apart.
                            if (mCustomFieldObjects.get(i).id == item.customFields.get(field).id && mCustomFieldObjects.get(i).identifier == item.customFields.get(field).identifier) {
                                if (mCustomFieldObjects.get(i).itemId == "0") {
                                    item.customFields.set(field, mCustomFieldObjects.get(i))
                                } else {
                                    if (mCustomFieldObjects.get(i).itemId == item.id) {
                                        item.customFields.set(field, mCustomFieldObjects.get(i))
                                    }
                                }
                            }
                        }
                        }
                }
                saveGroup()
            }else{
                // Single-item mode replaces each matching field of cartItem with the row's
                // instance. Rows without a match, such as "selected_file" rows, are ignored.
                for (i in mCustomFieldObjects.indices) {
                    for (field in cartItem!!.customFields.indices) {
                        if (mCustomFieldObjects.get(i).id == cartItem!!.customFields.get(field).id && mCustomFieldObjects.get(i).identifier == cartItem!!.customFields.get(field).identifier) {
                            cartItem!!.customFields.set(field, mCustomFieldObjects.get(i))
                        }
                    }
                }
                save()
            }
        }
    }
    /**
     * Posts one item's answers. The body holds the group row id, the item id, and its first
     * receiver's type, target id and receiver id, plus a "values" array with one entry per field.
     * On success it uploads pending attachments if any, then finishes with the edited cartItem and
     * cartGroup and setFor "cartItem".
     */
    private fun save(){

        loaderView!!.visibility= View.VISIBLE

        val result = JSONObject()
        try {
            result.put("row_id", cartGroup!!.groupID)
            result.put("item_id", cartItem!!.id)
            result.put("receiver_type", cartItem!!.receivers.get(0).type)
            result.put(
                "receiver_id",
                cartItem!!.receivers.get(0).targetID
            )
            result.put("cart_receiver_id", cartItem!!.receivers.get(0).receiverID)

            // MARK custom fields
            val customFieldsArray = JSONArray()
            for (field in cartItem!!.customFields) {

                // Fields with id "0" are sent with an empty id and an "index" key instead of a
                // type. The carrier field sends its chosen optionID; every other id "0" field is
                // sent as account_number with its text. The continue keeps them out of the type
                // switch.
                if (field.id == "0") {
                    if (field.identifier == "carrier"){
                        val customField = JSONObject()
                        customField.put("id", "")
                        customField.put("index", "carrier")
                        customField.put("value", field.selectedValue.optionID)
                        customFieldsArray.put(customField)
                    }else{
                    val customField = JSONObject()
                    customField.put("id", "")
                    customField.put("index", "account_number")
                    customField.put("value", field.value)
                    customFieldsArray.put(customField)
                    }
                    continue
                }
                // Types not listed here, such as "header", produce no entry in this request,
                // unlike in saveGroup.
                when (field.type) {
                    "select", "radio" -> {
                        val customField = JSONObject()
                        customField.put("id", field.id)
                        customField.put("type", field.type)
                        customField.put(
                            "value",
                            field.selectedValue.optionID
                        )
                        customFieldsArray.put(customField)
                    }

                    "multiselect", "checkbox" -> {
                        val customField = JSONObject()
                        customField.put("id", field.id)
                        customField.put("type", field.type)
                        customField.put(
                            "value",
                            field.selectedValuesIds()
                        )
                        customFieldsArray.put(customField)
                    }

                    "file" -> {
                        val customField = JSONObject()
                        customField.put("id", field.id)
                        customField.put("type", field.type)

                        // Attached files data
                        val filesArray = JSONArray()
                        for (file in field.selectedFiles) {
                            val fileObject = JSONObject()
                            fileObject.put("file", file.path)
                            fileObject.put("hash", file.hash)
                            // The document hash is sent as both "hash" and "id", and the two flags
                            // go out as the string "false".
                            fileObject.put("id", file.hash)
                            fileObject.put("isImage", file.isImage)
                            fileObject.put("isPreviewable", "false")
                            fileObject.put("isSelected", "false")
                            fileObject.put("name", file.name)
                            fileObject.put("size", file.size)
                            filesArray.put(fileObject)
                        }
                        customField.put("value", filesArray)
                        customFieldsArray.put(customField)
                    }

                    "textarea", "date", "text", "datetime" -> {
                        val customField = JSONObject()
                        customField.put("id", field.id)
                        customField.put("type", field.type)
                        customField.put("value", field.value)
                        customFieldsArray.put(customField)
                    }
                }
                }

            result.put("values", customFieldsArray)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The callback treats a null response as a failure. Otherwise the JSON is parsed with Gson
        // into Result, and success is compared with the string "true".
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "orders/cart/save-custom-fields",
            result
        ) { response ->
            if (response == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val gson = Gson()
            val reqResult = gson.fromJson(
                response.toString(),
                Result::class.java
            )
            if (reqResult == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                if (reqResult.success == "true") {
                    // Files are uploaded only after the answers were saved. They go under
                    // brand_id/brand_country_id/order_custom_fields, the same prefix the
                    // attachment rows use to load remote thumbnails, and the activity finishes
                    // only from the completion handler.
                    if (mAttachments.size > 0&&fileUpload) {

                        val uploader = S3FileUploader(this)
                        uploader.destinationPath = cartGroup!!.brand_id+"/"+cartGroup!!.brand_country_id+"/order_custom_fields"
                        uploader.setProgressHandler { progress ->
                            Log.d(
                                "Progress",
                                ": $progress"
                            )
                        }
                        uploader.setCompletionHandler {
                            loaderView!!.visibility = View.GONE
                            // The same Intent instance is passed to setResult and then filled, so
                            // the extras are set before finish() returns the result.
                            val resultIntent = Intent()
                            setResult(Activity.RESULT_OK, resultIntent)
                            resultIntent.putExtra("cartItem",cartItem)
                            resultIntent.putExtra("cartGroup",cartGroup)
                            resultIntent.putExtra("setFor","cartItem")
                            finish()
                            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                        }
                        uploader.uploadFiles(mAttachments)
                    }else{
                        // With nothing to upload, the activity finishes right away with the same
                        // result extras.
                        val resultIntent = Intent()
                        setResult(Activity.RESULT_OK, resultIntent)
                        resultIntent.putExtra("cartItem",cartItem)
                        resultIntent.putExtra("cartGroup",cartGroup)
                        resultIntent.putExtra("setFor","cartItem")
                        finish()
                        overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                    }
                } else {
                    val dialog = CustomDialog(
                        this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    loaderView!!.visibility = View.GONE
                }
            }
        }
    }
    /**
     * Posts the answers of every item in the group in one request. There is one "recipients" entry
     * per item, with its row id, item id and first receiver's data, and that item's own fields as
     * "values". The flow after the response matches save, except that setFor is returned as
     * "cartGroup".
     */
    private fun saveGroup(){

        loaderView!!.visibility= View.VISIBLE

        val result = JSONObject()
        try {
            val recipientsArray = JSONArray()
            for (i in cartGroup!!.items.indices ) {
                val recipient = JSONObject()
                recipient.put("row_id", cartGroup!!.groupID)
                recipient.put("item_id", cartGroup!!.items.get(i).id)
                recipient.put(
                    "receiver_type",
                    cartGroup!!.items.get(i).receivers.get(0).type
                )
                recipient.put(
                    "receiver_id",
                    cartGroup!!.items.get(i).receivers.get(0).targetID
                )
                recipient.put(
                    "cart_receiver_id",
                    cartGroup!!.items.get(i).receivers.get(0).receiverID
                )

                // MARK custom fields
                val customFieldsArray = JSONArray()
                for (field in cartGroup!!.items.get(i).customFields) {

                    // In this body, id "0" fields carry only "index" and "value", with no "id" key
                    // at all.
                    if (field.id == "0") {
                        val customField = JSONObject()

                        if (field.identifier == "carrier") {
                            customField.put("index", "carrier")
                            customField.put(
                                "value",
                                field.selectedValue.optionID
                            )
                        }else{

                            customField.put("index", "account_number")
                            customField.put("value", field.value)
                        }
                        customFieldsArray.put(customField)
                        continue
                    }
                    when (field.type) {
                        "header" -> {
                            val customField = JSONObject()
                            customField.put("id", field.id)
                            customField.put("value", JSONArray())
                            customFieldsArray.put(customField)
                        }

                        "textarea", "date", "text", "datetime" -> {
                            val customField = JSONObject()
                            customField.put("id", field.id)
                            customField.put("value", field.value)
                            customFieldsArray.put(customField)
                        }

                        "select", "radio" -> {
                            val customField = JSONObject()
                            customField.put("id", field.id)
                            customField.put("type", field.type)
                            customField.put("value", field.selectedValue.optionID)
                            customFieldsArray.put(customField)
                        }

                        "multiselect", "checkbox" -> {
                            val customField = JSONObject()
                            customField.put("id", field.id)
                            customField.put("type", field.type)
                            customField.put("value", field.selectedValuesIds())
                            customFieldsArray.put(customField)
                        }

                        "file" -> {
                            val customField = JSONObject()
                            customField.put("id", field.id)
                            customField.put("type", field.type)

                            // Attached files data
                            val filesArray = JSONArray()
                            for (file in field.selectedFiles) {
                                val fileObject = JSONObject()
                                fileObject.put("file", file.path)
                                fileObject.put("hash", file.hash)
                                fileObject.put("id", file.hash)
                                fileObject.put("isImage", file.isImage)
                                fileObject.put("isPreviewable", "false")
                                fileObject.put("isSelected", "false")
                                fileObject.put("name", file.name)
                                fileObject.put("size", file.size)
                                filesArray.put(fileObject)
                            }
                            customField.put("value", filesArray)
                            customFieldsArray.put(customField)
                        }

                    }
                }

                recipient.put("values", customFieldsArray)
                recipientsArray.put(recipient)
            }
            result.put("recipients",recipientsArray)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "orders/cart/save-all-custom-fields",
            result
        ) { response ->
            if (response == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                loaderView!!.visibility = View.GONE
                return@jsonObjectRequest
            }
            val gson = Gson()
            val reqResult = gson.fromJson(
                response.toString(),
                Result::class.java
            )
            if (reqResult == null) {
                val dialog = CustomDialog(
                    this,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                if (reqResult.success == "true") {

                    // Upload gating and the destination path are the same as in save. Finishing
                    // waits for the upload's completion handler.
                    if (mAttachments.size > 0&& fileUpload) {
                        val uploader = S3FileUploader(this)
                        uploader.destinationPath = cartGroup!!.brand_id+"/"+cartGroup!!.brand_country_id+"/order_custom_fields"
                        uploader.setProgressHandler { progress ->
                            Log.d(
                                "File upload : Progress",
                                ": $progress"
                            )
                        }
                        uploader.setCompletionHandler {
                            loaderView!!.visibility = View.GONE
                            Log.d("File upload : ", "completed")
                            val resultIntent = Intent()
                            setResult(Activity.RESULT_OK, resultIntent)
                            resultIntent.putExtra("cartItem",cartItem)
                            resultIntent.putExtra("cartGroup",cartGroup)
                            resultIntent.putExtra("setFor","cartGroup")
                            finish()
                            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                        }
                        uploader.uploadFiles(mAttachments)
                    }else{
                        val resultIntent = Intent()
                        setResult(Activity.RESULT_OK, resultIntent)
                        resultIntent.putExtra("cartItem",cartItem)
                        resultIntent.putExtra("cartGroup",cartGroup)
                        resultIntent.putExtra("setFor","cartGroup")
                        finish()
                        overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                    }
                } else {
                    val dialog = CustomDialog(
                        this,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    loaderView!!.visibility = View.GONE
                }
            }
        }
    }
    /**
     * Passed to every PermissionHelper created in showFilePopup. Its callback below only reports
     * denials and starts no picker.
     */
    lateinit var requestPermissionsLauncher: ActivityResultLauncher<Array<String>>

    /**
     * Registration happens in an init block, because registerForActivityResult has to be called
     * before the activity reaches STARTED. Instance initializers run during construction, before
     * onCreate.
     */
    init {
        requestPermissionsLauncher = registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            if (result.containsValue(false)) {
                // Only the first denied result entry is inspected
                for (entry in result.entries) {
                    val key: String = entry.key
                    val value: Boolean = entry.value
                    // Each entry is printed until the first denied one is reached, so granted
                    // entries that come before it are printed too.
                    println("$key/$value")
                    if (value) continue
                    // If a permission is denied and no rationale may be shown, it is treated as
                    // permanently denied. The dialog's first button opens this app's details
                    // screen in system settings through a package URI. When a rationale would be
                    // shown, nothing is displayed.
                    if (!shouldShowRequestPermissionRationale(key)) {
                        val message = getString(R.string.permissions_denied_permanently) + " :" + key
                        val dialog = CustomDialog(
                            this@ShippingQuestionnaire,
                            0,
                            getString(R.string.permissions_required),
                            message
                        )
                        dialog.setBtnTitle1(getString(R.string.settings))
                        dialog.setBtnOption1 {
                            dialog.dismissDialog()
                            val intent = Intent()
                            intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            val uri = Uri.fromParts("package", packageName, null)
                            intent.data = uri
                            startActivity(intent)
                        }
                        dialog.setBtnTitle2(getString(R.string.cancel))
                        dialog.setBtnOption2(dialog.simpleDismiss())
                    }
                    break
                }
            }
        }
    }

    /**
     * Receives the content picked by both browse buttons and does nothing without a URI or an
     * active file field. A path resolved by FileHelper that counts as local is referenced in
     * place; any other content is first copied through
     * FileHelper.saveFileIntoExternalStorageByUri.
     */
    private lateinit var mBrowseFile: ActivityResultLauncher<String>
    init {
        mBrowseFile =  registerForActivityResult<String, Uri>(
            ActivityResultContracts.GetContent()
        ) { uri: Uri? ->
            if (uri != null && activeFileField != null) {
                val myUri = FileHelper.getPath(this@ShippingQuestionnaire, uri)
                if (FileHelper.isLocal(myUri)) {
                    // The attachment points at the file's own path, is marked as not on S3 (aws
                    // false), and uses its length in bytes, as text, as its size.
                    val file = File(myUri.toString())

                    tmpAttachment = Document()
                    tmpAttachment!!.aws = false
                    tmpAttachment!!.thumb = file.path
                    tmpAttachment!!.path = file.path
                    tmpAttachment!!.name = file.name
                    tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                    tmpAttachment!!.size = java.lang.Long.toString(file.length())
                    val rnd = Random()
                    // The hash is randomString(32) followed by nextInt(90000) + 10000, which
                    // always gives a five-digit number from 10000 to 99999. It also forms the
                    // remote folder of the file.
                    tmpAttachment!!.hash = Formatter.randomString(32) + (rnd.nextInt(90000) + 10000)
                    fileUpload= true
                    mAttachments.add(tmpAttachment!!)
                    if(activeFileField!!.selectedFiles == null){
                        activeFileField!!.selectedFiles = ArrayList()
                    }
                    // The same Document instance goes into mAttachments and selectedFiles, which
                    // lets the delete action remove it from both by equality.
                    activeFileField!!.selectedFiles.add(tmpAttachment!!)
                    val tmp = Field()
                    tmp.type = "selected_file"
                    tmp.fieldId =
                        activeFileField!!.fieldId
                    tmp.selectedFile =
                        tmpAttachment
                    // position was stored when the file field's row was tapped. The new row goes
                    // straight after that field, so the newest file is shown first even though it
                    // is last in selectedFiles.
                    mCustomFieldObjects.add(activeFileField!!.position!!.toInt() + 1, tmp)
                    mAdapter!!.notifyItemInserted(activeFileField!!.position!!.toInt()+1)
                } else {

                    // If the copy or any later step throws, the exception is printed and no
                    // attachment is added.
                    var file: File? = null
                    try {
                        file = FileHelper.saveFileIntoExternalStorageByUri(
                            this@ShippingQuestionnaire,
                            uri
                        )
                        tmpAttachment = Document()
                        tmpAttachment!!.aws = false
                        tmpAttachment!!.thumb = file?.path
                        tmpAttachment!!.path = file?.path
                        tmpAttachment!!.name = file?.name
                        tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                        // The length is read through file!!, so a null result from the copy throws
                        // and ends in the catch below.
                        tmpAttachment!!.size = java.lang.Long.toString(file!!.length())
                        val rnd = Random()
                        tmpAttachment!!.hash = Formatter.randomString(32) + (rnd.nextInt(90000) + 10000)
                        fileUpload = true
                        mAttachments.add(tmpAttachment!!)
                        if(activeFileField!!.selectedFiles == null){
                            activeFileField!!.selectedFiles = ArrayList()
                        }
                        activeFileField!!.selectedFiles.add(tmpAttachment!!)
                        val tmp = Field()
                        tmp.type = "selected_file"
                        tmp.fieldId =
                            activeFileField!!.fieldId
                        tmp.selectedFile =
                            tmpAttachment
                        mCustomFieldObjects.add(activeFileField?.position!!.toInt() + 1, tmp)
                        mAdapter!!.notifyItemInserted(activeFileField!!.position!!.toInt()+1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }


    /**
     * Creates an empty image file and exposes it through a FileProvider URI for the camera to
     * write into. The authority, packageName + ".regulator.provider", must match a provider
     * declared for the app. If the file cannot be created, the path is cleared and the camera is
     * not launched.
     */
    fun newImage() {
        try {
            val photoFile: File = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = photoFile.absolutePath

            val itemUri = FileProvider.getUriForFile(
                this,
                applicationContext.packageName + ".regulator.provider",
                photoFile
            )

            mGetContent.launch(itemUri)
        } catch (ex: IOException) {
            ex.printStackTrace()
            mCurrentPhotoPath = null
        }
    }
    lateinit var mGetContent: ActivityResultLauncher<Uri>

    /**
     * TakePicture reports true when the camera saved an image into the given URI. Only then is the
     * file at mCurrentPhotoPath turned into an attachment.
     */
    init {
        mGetContent = registerForActivityResult(
            ActivityResultContracts.TakePicture()
        ) { result ->

            if (result != null) {
                if (result == true){
                    if (mCurrentPhotoPath != null) {
                        val file = File(mCurrentPhotoPath.toString())

                        tmpAttachment = Document()
                        tmpAttachment!!.aws = false
                        tmpAttachment!!.thumb = file.path
                        tmpAttachment!!.path = file.path
                        tmpAttachment!!.name = file.name
                        tmpAttachment!!.extension = Validator.extension(tmpAttachment!!.name)
                        // Unlike the browse callbacks, this also records originalName, set to the
                        // generated file's name.
                        tmpAttachment!!.originalName = file.name
                        tmpAttachment!!.size = java.lang.Long.toString(file.length())
                        val rnd = Random()
                        tmpAttachment!!.hash = Formatter.randomString(32) + (rnd.nextInt(90000) + 10000)
                        fileUpload= true

                        mAttachments.add(tmpAttachment!!)

                        // activeFileField is accessed with safe calls here, but the row insertion
                        // below still requires both it and its position to be set.
                        if(activeFileField?.selectedFiles == null){
                            if (activeFileField != null) {
                                activeFileField!!.selectedFiles = ArrayList()
                            }
                        }
                        activeFileField?.selectedFiles?.add(tmpAttachment!!)
                        val tmp = Field()
                        tmp.type = "selected_file"
                        tmp.fieldId =
                            activeFileField?.fieldId
                        tmp.selectedFile =
                            tmpAttachment
                        mCustomFieldObjects.add(activeFileField?.position!!.toInt() + 1, tmp)
                        mAdapter!!.notifyItemInserted(activeFileField?.position!!.toInt()+1)
                    }
                }
            }
        }
    }
    /**
     * Maps each row of mCustomFieldObjects to one of twelve view types and binds it. Bound views
     * write user input straight back into the row's Field, either through TextWatchers, dialogs
     * and pickers, or through the switch, so validate later reads the same objects.
     */
    inner class CustomFieldsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The constants only need to be distinct. Their numbers carry no order.
         */
        private val VIEW_TEXT = 0
        private val VIEW_TEXTAREA = 1
        private val VIEW_SELECT = 2
        private val VIEW_MULTISELECT = 3
        private val VIEW_HEADER = 4
        private val VIEW_FILE = 8
        private val VIEW_DATETIME = 5
        private val VIEW_DATE = 6
        private val VIEW_FILE_SELECT = 7
        private val VIEW_FOR = 9
        private val VIEW_ACCOUNT_NUMBER = 10
        private val VIEW_CARRIER = 11
        private fun getHeader(v: View): ShippingQuestionnaire.CustomFieldsAdapter.HeaderHolder {
            return HeaderHolder(v)
        }

        private fun getTextField(v: View): ShippingQuestionnaire.CustomFieldsAdapter.TextHolder {
            return TextHolder(v)
        }

        private fun getTextAreaField(v: View): ShippingQuestionnaire.CustomFieldsAdapter.TextAreaHolder {
            return TextAreaHolder(v)
        }

        private fun getAccountNumberField(v: View): ShippingQuestionnaire.CustomFieldsAdapter.AccountNumberHolder {
            return AccountNumberHolder(v)
        }

        private fun getSelectField(v: View): ShippingQuestionnaire.CustomFieldsAdapter.SelectHolder {
            return SelectHolder(v)
        }

        private fun getMultiSelect(v: View): ShippingQuestionnaire.CustomFieldsAdapter.MultiSelectHolder {
            return MultiSelectHolder(v)
        }

        private fun getDatetimePicker(v: View): ShippingQuestionnaire.CustomFieldsAdapter.DatetimeHolder {
            return DatetimeHolder(v)
        }

        private fun getDatePicker(v: View): ShippingQuestionnaire.CustomFieldsAdapter.DateHolder {
            return DateHolder(v)
        }

        private fun getFileSelect(v: View): ShippingQuestionnaire.CustomFieldsAdapter.FileSelectHolder {
            return FileSelectHolder(v)
        }

        private fun getFile(v: View): ShippingQuestionnaire.CustomFieldsAdapter.FileHolder {
            return FileHolder(v)
        }
        private fun getFor(v: View): ShippingQuestionnaire.CustomFieldsAdapter.HeaderHolder {
            return HeaderHolder(v)
        }

        private fun getCarrier(v: View): ShippingQuestionnaire.CustomFieldsAdapter.CarrierHolder {
            return CarrierHolder(v)
        }
        /**
         * Picks the view type from the row's type, with the identifier as tie-breaker. Example:
         * "text" with identifier "account_number" gives VIEW_ACCOUNT_NUMBER, "radio" with
         * "carrier" gives VIEW_CARRIER, and an unknown type falls back to VIEW_TEXT.
         */
        override fun getItemViewType(position: Int): Int {
            val customField = mCustomFieldObjects[position]
            return when (customField.type) {
                "header" -> VIEW_HEADER
                "text" -> if (Validator.stringIsSet(customField.identifier)) {
                    if (customField.identifier == "account_number") {
                        VIEW_ACCOUNT_NUMBER
                    } else {
                        VIEW_TEXT
                    }
                } else {
                    VIEW_TEXT
                }

                "textarea" -> VIEW_TEXTAREA
                "select", "radio" -> {if (Validator.stringIsSet(customField.identifier)) {
                    if (customField.identifier == "carrier") {
                        VIEW_CARRIER
                    } else {
                        VIEW_SELECT
                    }
                } else {
                    VIEW_SELECT
                }}
                "multiselect","checkbox" -> VIEW_MULTISELECT
                "file" -> VIEW_FILE_SELECT
                "selected_file" -> VIEW_FILE
                "datetime" -> VIEW_DATETIME
                "date" -> VIEW_DATE
                "headerFor" -> VIEW_FOR
                else -> VIEW_TEXT
            }
        }

        /**
         * Text, textarea and account-number rows share one layout and differ only in their holder
         * and binding. VIEW_HEADER has no branch of its own and reaches the final else, which
         * inflates the header layout.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            var vh: RecyclerView.ViewHolder? = null
            if (viewType == VIEW_FOR) {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_header_for, parent, false)
                vh = getFor(v)
            }else if (viewType == VIEW_TEXT) {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                vh = getTextField(v)
            } else if (viewType == VIEW_TEXTAREA) {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                vh = getTextAreaField(v)
            } else if (viewType == VIEW_SELECT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_select, parent, false)
                vh = getSelectField(v)
            } else if (viewType == VIEW_MULTISELECT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_select, parent, false)
                vh = getMultiSelect(v)
            }else if (viewType == VIEW_DATETIME) {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_field_datetime, parent, false)
                vh = getDatetimePicker(v)
            }else if (viewType == VIEW_DATE) {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_field_datetime, parent, false)
                vh = getDatePicker(v)
            }else if (viewType == VIEW_FILE_SELECT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_select, parent, false)
                vh = getFileSelect(v)
            } else if (viewType == VIEW_FILE) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_attachment, parent, false)
                vh = getFile(v)
            }else if (viewType == VIEW_ACCOUNT_NUMBER) {
                val v =
                    LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                vh = getAccountNumberField(v)
            }else if (viewType == VIEW_CARRIER) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_select_with_button, parent, false)
                vh = getCarrier(v)
            }else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_header, parent, false)
                vh = getHeader(v)
            }
            return vh
        }

        /**
         * Binds by holder class. Each branch sets every view state it depends on, because holders
         * are reused for other rows of the same view type.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val currentItem = mCustomFieldObjects[position]
            if (holder is HeaderHolder) {
                holder.txtTitle.text = TextFormatting.fromHtml(
                    currentItem.name
                )
            } else if (holder is TextHolder) {

                // Required fields get a red asterisk appended through HTML markup parsed by
                // TextFormatting.fromHtml.
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }
                // A maxSize of null or 0 means no length limit. The filters are replaced on every
                // bind, so a recycled EditText does not keep the previous row's limit.
                var filterArray = arrayOf<InputFilter>()
                if (currentItem.maxSize != null && currentItem.maxSize.toInt() != 0) {
                    filterArray = arrayOf(
                        InputFilter.LengthFilter(
                            currentItem.maxSize.toInt()
                        )
                    )
                }
                holder.editValue.filters = filterArray


                holder.editValue.hint = currentItem.extra_info
                // The text is set before any watcher is attached, so binding does not write it
                // back. Each watcher is attached only while its EditText has focus and is removed
                // on blur. Both steps are posted to run after the focus change.
                holder.editValue.setText(currentItem.value)
                holder.editValue.isSingleLine = true
                val textWatcher: TextWatcher = titleTextWatcher(currentItem)
                holder.editValue.onFocusChangeListener =
                    View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                        holder.editValue.post {
                            if (hasFocus) {
                                holder.editValue.addTextChangedListener(textWatcher)
                            } else {
                                holder.editValue.removeTextChangedListener(textWatcher)
                            }
                        }
                    }
            } else if (holder is TextAreaHolder) {
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }

                var filterArray = arrayOf<InputFilter>()
                if (currentItem.maxSize != null && currentItem.maxSize.toInt() != 0) {
                    filterArray = arrayOf(
                        InputFilter.LengthFilter(
                            currentItem.maxSize.toInt()
                        )
                    )
                }
                holder.editValue.filters = filterArray

                holder.editValue.hint = currentItem.extra_info
                holder.editValue.setText(currentItem.value)
                holder.editValue.isSingleLine = false
                holder.editValue.gravity = Gravity.TOP
                holder.editValue.setMinLines(3)
                val textWatcher: TextWatcher = multilineTextWatcher(currentItem)
                holder.editValue.onFocusChangeListener =
                    View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                        holder.editValue.post {
                            if (hasFocus) {
                                holder.editValue.addTextChangedListener(textWatcher)
                            } else {
                                holder.editValue.removeTextChangedListener(textWatcher)
                            }
                        }
                    }
            } else if (holder is AccountNumberHolder) {
                // The account-number row always shows the fixed sap_delivery_number title in red
                // with an asterisk, whatever the field's own name is.
                holder.txtTitle.text =
                    TextFormatting.fromHtml("<font color=\"#FF0505\">" + getString(R.string.sap_delivery_number) + " *</font>")

                holder.editValue.setText(currentItem.value)
                holder.editValue.isSingleLine = true
                val textWatcher: TextWatcher = accountNumberTextWatcher(currentItem)
                holder.editValue.onFocusChangeListener =
                    View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                        holder.editValue.post {
                            if (hasFocus) {
                                holder.editValue.addTextChangedListener(textWatcher)
                            } else {
                                holder.editValue.removeTextChangedListener(textWatcher)
                            }
                        }
                    }


            } else if (holder is SelectHolder) {
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }
                // An empty optionID is shown as "not selected" in black. Otherwise the selected
                // option's name is shown in the theme color.
                if (currentItem.selectedValue.optionID == "") {
                    holder.txtValue.text = getString(R.string.not_selected)
                    holder.txtValue.setTextColor(
                        ContextCompat.getColor(
                            this@ShippingQuestionnaire,
                            R.color.black
                        )
                    )
                } else {
                    holder.txtValue.text = currentItem.selectedValue.name
                    holder.txtValue.setTextColor(
                        Settings.getThemeColor(
                            this@ShippingQuestionnaire
                        )
                    )
                }
                // layoutPosition is read when the row is tapped, not when it is bound, so it stays
                // correct after file rows are inserted or removed above it.
                holder.linearLayout.setOnClickListener(View.OnClickListener {
                    showSelectDialog(
                        holder.layoutPosition
                    )
                })
            } else if (holder is MultiSelectHolder) {
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }

                // Names are joined with ",\n" and no separator after the last one. Example: Red
                // and Blue give "Red,\nBlue"; an empty selection falls through to the black "not
                // selected" text.
                var tmp = ""
                for (i in 0 until currentItem.selectedValues.size) {
                    if (i != (currentItem.selectedValues.size - 1)) {
                        tmp = tmp + TextFormatting.clearText(currentItem.selectedValues[i].name) + ",\n"
                    } else {
                        tmp = tmp + TextFormatting.clearText(currentItem.selectedValues[i].name)
                    }
                }
                holder.txtValue.text = tmp
                holder.txtValue.setTextColor(
                    Settings.getThemeColor(
                        this@ShippingQuestionnaire
                    )
                )
                if (tmp == ""){
                    holder.txtValue.text = getString(R.string.not_selected)
                    holder.txtValue.setTextColor(
                        ContextCompat.getColor(
                            this@ShippingQuestionnaire,
                            R.color.black
                        )
                    )
                }
                holder.linearLayout.setOnClickListener(View.OnClickListener {
                    hideKeyboard()
                    showMultiSelectDialog(
                        holder.layoutPosition
                    )
                })
            }else if (holder is DatetimeHolder) {
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }

                if (Validator.stringIsSet(currentItem.extra_info)){
                    holder.txtCaption.text = currentItem.extra_info
                    holder.txtCaption.visibility = View.VISIBLE
                }else{
                    holder.txtCaption.visibility = View.GONE
                }
                if (Validator.stringIsSet(currentItem.value)) {
                    holder.txtValue.text = currentItem.value
                    holder.txtValue.setTextColor(Settings.getThemeColor(this@ShippingQuestionnaire))
                } else {
                    holder.txtValue.setTextColor(ContextCompat.getColor(this@ShippingQuestionnaire, R.color.black))
                }
                // The picker reports its value as "dd/MM/yyyy HH:mm". It is stored as "yyyy-MM-dd
                // HH:mm:ss", while the row shows the picker's own text.
                holder.linearLayout.setOnClickListener { view: View? ->
                    val pickerPopWin = DateTimePickerPopWin(
                        this@ShippingQuestionnaire
                    ) { year, month, day, hour, minute, value ->
                        try {
                            val simpleDateFormat =
                                SimpleDateFormat(
                                    "dd/MM/yyyy HH:mm",
                                    Locale.getDefault()
                                )
                            val date = simpleDateFormat.parse(value)
                            currentItem.value = DateFormat.format("yyyy-MM-dd HH:mm:ss", date!!.time).toString()
                            holder.txtValue.setTextColor(Settings.getThemeColor(this@ShippingQuestionnaire))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // The displayed text is updated even when parsing fails. In that case the
                        // stored value is left as it was.
                        holder.txtValue.text = value
                    }

                    // The picker is seeded with the displayed text. That is the stored format
                    // right after binding, and the picker's format after a pick in this row.
                    pickerPopWin.setSelectedDate(holder.txtValue.text.toString())
                    pickerPopWin.showPopWin(this@ShippingQuestionnaire)

                }
            }else if (holder is DateHolder) {
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }

                if (Validator.stringIsSet(currentItem.extra_info)){
                    holder.txtCaption.text = currentItem.extra_info
                    holder.txtCaption.visibility = View.VISIBLE
                }else{
                    holder.txtCaption.visibility = View.GONE
                }
                if (Validator.stringIsSet(currentItem.value)) {
                    holder.txtValue.text = currentItem.value
                    holder.txtValue.setTextColor(Settings.getThemeColor(this@ShippingQuestionnaire))
                } else {
                    holder.txtValue.setTextColor(ContextCompat.getColor(this@ShippingQuestionnaire, R.color.black))
                }
                // Same flow as the datetime row, with "dd/MM/yyyy" from the picker stored as
                // "yyyy-MM-dd".
                holder.linearLayout.setOnClickListener { view: View? ->
                    val pickerPopWin = DatePickerPopWin(
                        this@ShippingQuestionnaire
                    ) { year, month, day, value ->
                        try {
                            val simpleDateFormat =
                                SimpleDateFormat( "dd/MM/yyyy",Locale.getDefault())
                            val date = simpleDateFormat.parse( value)
                            currentItem.value = DateFormat.format("yyyy-MM-dd", date!!.time).toString()
                            holder.txtValue.setTextColor( Settings.getThemeColor(this@ShippingQuestionnaire))
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        holder.txtValue.text = value
                    }

                    pickerPopWin.setSelectedDate(holder.txtValue.text.toString())
                    pickerPopWin.showPopWin(this@ShippingQuestionnaire)

                }
            }else if (holder is FileSelectHolder) {
                // The "add files" row of a file field. Its layout position is saved into the field
                // before the popup opens, so the picker callbacks insert new file rows right after
                // it.
                holder.imgMore.visibility = View.GONE
                if (currentItem.required != null && currentItem.required == "1") {
                    holder.txtTitle.text = TextFormatting.fromHtml(
                        currentItem.name + "<font color=\"#FF0505\">*</font>"
                    )
                } else {
                    holder.txtTitle.text = TextFormatting.fromHtml(currentItem.name)
                }
                holder.txtValue.text = getString(R.string.add_files)
                holder.txtValue.setTextColor(
                    Settings.getThemeColor(
                        this@ShippingQuestionnaire
                    )
                )
                holder.linearLayout.setOnClickListener { view ->
                    hideKeyboard()
                    currentItem.position = holder.layoutPosition
                    showFilePopup(currentItem)
                }
            } else if (holder is FileHolder) {

                // Swiping from the right edge reveals the delete button beneath the row.
                holder.swipeLayout.showMode = SwipeLayout.ShowMode.LayDown
                holder.swipeLayout.dragEdge = SwipeLayout.DragEdge.Right

                holder.spinner.visibility = View.INVISIBLE
                // A local path is loaded from disk. Otherwise a remote thumbnail key is built;
                // example: hash h and name a.jpg give
                // brand_id/brand_country_id/order_custom_fields/h/t/a.jpg.
                if (Validator.stringIsSet(currentItem.selectedFile.path)) {
                    val attachmentFile = File(currentItem.selectedFile.path)
                    GlideLoader.setImage(this@ShippingQuestionnaire, holder.spinner, attachmentFile, holder.imgAttachment)

                } else {
                    val imageUrl =
                        cartGroup!!.brand_id+"/"+cartGroup!!.brand_country_id+"/order_custom_fields/" +
                                currentItem.selectedFile.hash + "/t/" + currentItem.selectedFile.name
                    S3FileDownloader.setImage(imageUrl, this@ShippingQuestionnaire, holder.spinner, holder.imgAttachment)
                }
                // The dot and extension are removed from the name, and the title is shown read-only.
                holder.editTitle.setText(currentItem.selectedFile.name.replace("." + currentItem.selectedFile.extension,""))
                holder.editTitle.isEnabled = false
                holder.editTitle.isFocusable = false

                // After confirmation, the document is removed from the first file field with the
                // same fieldId, from mAttachments, and from the list as its own row. Removal from
                // the lists uses equality with currentItem.selectedFile.
                holder.btnDelete.setOnClickListener { view ->


                    val dialog = CustomDialog(this@ShippingQuestionnaire, 0, getString(R.string.delete),getString(R.string.do_you_want_to_delete) + " \"" + currentItem.selectedFile.name + "\"?\n")
                    dialog.setBtnTitle1(getString(R.string.yes))
                    dialog.setBtnOption1 {
                        dialog.dismissDialog()
                        for (i in mCustomFieldObjects.indices) {
                            // File fields without a fieldId are skipped, and the search stops at
                            // the first match.
                            if (mCustomFieldObjects.get(i).type == "file"&&mCustomFieldObjects.get(i).fieldId != null) {
                                if (mCustomFieldObjects.get(i).fieldId == currentItem.fieldId){
                                    mCustomFieldObjects.get(i).selectedFiles.remove(currentItem.selectedFile)
                                    break
                                }
                            }
                        }
                        mAttachments.remove(currentItem.selectedFile)
                        // layoutPosition is read when the user confirms, so both the removal and
                        // the notification use the row's position at that moment.
                        mCustomFieldObjects.removeAt(holder.layoutPosition)
                        mAdapter!!.notifyItemRemoved(holder.layoutPosition)
                    }
                    dialog.setBtnTitle2(getString(R.string.no))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }
            } else if (holder is CarrierHolder) {
                // The carrier title is fixed and always marked required. When several options are
                // flagged as forced, the last one in the list wins.
                holder.txtTitle.text = TextFormatting.fromHtml(
                    getString(R.string.carrier) + "<font color=\"#FF0505\">*</font>"
                )
                var forcedOption : Option? = null
                for (option in currentItem.options){
                    if (option.forced == true){
                        forcedOption = option
                    }
                }
                if (forcedOption != null){

                    // With a forced option, the row shows only that option's name and a switch,
                    // and sets no click listener for the select dialog.
                    holder.txtValue.text = forcedOption.name
                    holder.switchButton.visibility = View.VISIBLE
                    holder.switchButton.setTintColor(Settings.getThemeColor(this@ShippingQuestionnaire))
                    holder.txtValue.setTextColor(
                        Settings.getThemeColor(
                            this@ShippingQuestionnaire
                        )
                    )

                    // With nothing chosen, the forced option's id is preselected and the switch
                    // turned on; the listener of this bind is set afterwards, so this initial
                    // state does not pass through it.
                    if (Validator.stringIsSet(currentItem.selectedValue.optionID)){
                        holder.switchButton.setCheckedImmediately(true)
                    }else{
                        if (Validator.listHasItems(currentItem.options)){
                            // Only optionID is copied into the current selection. Its name is not
                            // changed, and the row shows forcedOption's name anyway.
                            currentItem.selectedValue.optionID = forcedOption.optionID
                            holder.switchButton.setCheckedImmediately(true)
                        }

                    }

                    val finalForcedOption: Option = forcedOption
                    // Turning the switch off empties optionID, which validate then treats as
                    // unanswered if the field is required.
                    holder.switchButton.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked){
                            currentItem.selectedValue.optionID = finalForcedOption.optionID
                        }else{
                            currentItem.selectedValue.optionID = ""
                        }
                    }

                } else {
                    // Without a forced option, the carrier row behaves like a plain select row,
                    // and the switch is hidden.
                    if (currentItem.selectedValue.optionID == "") {
                        holder.txtValue.text = getString(R.string.not_selected)
                        holder.txtValue.setTextColor(
                            ContextCompat.getColor(
                                this@ShippingQuestionnaire,
                                R.color.black
                            )
                        )
                    } else {
                        holder.txtValue.text = currentItem.selectedValue.name
                        holder.txtValue.setTextColor(
                            Settings.getThemeColor(
                                this@ShippingQuestionnaire
                            )
                        )
                    }
                    holder.linearLayout.setOnClickListener(View.OnClickListener {
                        showSelectDialog(
                            holder.layoutPosition
                        )
                    })
                    holder.switchButton.visibility = View.GONE
                }
            }
        }

        /**
         * The count follows mCustomFieldObjects directly, so every change to that list must be
         * followed by the matching notify call.
         */
        override fun getItemCount(): Int {
            return mCustomFieldObjects.size
        }

        /**
         * Copies the full text into the field's value on every change. The multiline and
         * account-number watchers below do the same.
         */
        private fun titleTextWatcher(currentItem: Field): TextWatcher {
            return object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    currentItem.value = s.toString()
                }

                override fun afterTextChanged(editable: Editable) {}
            }
        }

        private fun multilineTextWatcher(currentItem: Field): TextWatcher {
            return object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    currentItem.value = s.toString()
                }

                override fun afterTextChanged(editable: Editable) {}
            }
        }

        private fun accountNumberTextWatcher(currentItem: Field): TextWatcher {
            return object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    currentItem.value = s.toString()
                }

                override fun afterTextChanged(editable: Editable) {}
            }
        }

        /**
         * Used for both "header" and "headerFor" rows. Each of their layouts must contain a
         * txtTitle view.
         */
        private inner class HeaderHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var txtTitle: TextView

            init {
                txtTitle =
                    itemView.findViewById(R.id.txtTitle)
            }
        }

        private inner class TextHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var txtTitle: TextView
            var editValue: EditText

            init {
                txtTitle = itemView.findViewById(R.id.txtTitle)
                editValue = itemView.findViewById(R.id.editValue)
            }
        }

        private inner class TextAreaHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var txtTitle: TextView
            var editValue: EditText

            init {
                txtTitle = itemView.findViewById(R.id.txtTitle)
                editValue = itemView.findViewById(R.id.editValue)
            }
        }

        private inner class AccountNumberHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var txtTitle: TextView
            var editValue: EditText

            init {
                txtTitle = itemView.findViewById(R.id.txtTitle)
                editValue = itemView.findViewById(R.id.editValue)
            }
        }

        private inner class CarrierHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var linearLayout: LinearLayout
            var txtTitle: TextView
            var txtValue: TextView
            var switchButton: SwitchButton

            init {
                linearLayout = itemView.findViewById(R.id.llLayout)
                txtTitle = itemView.findViewById(R.id.txtTitle)
                txtValue = itemView.findViewById(R.id.txtValue)
                switchButton = itemView.findViewById(R.id.switchState)
            }
        }

        private inner class SelectHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var linearLayout: LinearLayout
            var txtTitle: TextView
            var txtValue: TextView

            init {
                linearLayout = itemView.findViewById(R.id.llLayout)
                txtTitle = itemView.findViewById(R.id.txtTitle)
                txtValue = itemView.findViewById(R.id.txtValue)
            }
        }

        private inner class MultiSelectHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var linearLayout: LinearLayout
            var txtTitle: TextView
            var txtValue: TextView

            init {
                linearLayout = itemView.findViewById(R.id.llLayout)
                txtTitle = itemView.findViewById(R.id.txtTitle)
                txtValue = itemView.findViewById(R.id.txtValue)
            }
        }

        /**
         * The clickable container of the datetime layout has the id linearLayoutt, which
         * DateHolder also uses because both share one layout.
         */
        private inner class DatetimeHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var linearLayout: LinearLayout
            var txtTitle: TextView
            var txtCaption: TextView
            var txtValue: TextView

            init {
                linearLayout = itemView.findViewById(R.id.linearLayoutt)
                txtTitle = itemView.findViewById(R.id.txtTitle)
                txtCaption = itemView.findViewById(R.id.txtCaption)
                txtValue = itemView.findViewById(R.id.txtValue)
            }
        }

        private inner class DateHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var linearLayout: LinearLayout
            var txtTitle: TextView
            var txtCaption: TextView
            var txtValue: TextView

            init {
                linearLayout = itemView.findViewById(R.id.linearLayoutt)
                txtTitle = itemView.findViewById(R.id.txtTitle)
                txtCaption = itemView.findViewById(R.id.txtCaption)
                txtValue = itemView.findViewById(R.id.txtValue)
            }
        }

        private inner class FileSelectHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var linearLayout: LinearLayout
            var txtTitle: TextView
            var txtValue: TextView
            var imgMore: ImageView

            init {
                linearLayout = itemView.findViewById(R.id.llLayout)
                txtTitle = itemView.findViewById(R.id.txtTitle)
                txtValue = itemView.findViewById(R.id.txtValue)
                imgMore = itemView.findViewById(R.id.imgMore)
            }
        }

        /**
         * Holds the views of one attachment row: the swipe container, the thumbnail with its
         * loading wheel, the read-only name field and the delete button revealed by swiping.
         */
        private inner class FileHolder(v: View?) :
            RecyclerView.ViewHolder((v!!)) {
            var swipeLayout: SwipeLayout
            var imgAttachment: ImageView
            var spinner: LoadingWheel
            var editTitle: EditText
            var btnDelete: ImageView

            init {
                swipeLayout = itemView.findViewById(R.id.swipeLayout)
                imgAttachment = itemView.findViewById(R.id.imgAttachment)
                spinner = itemView.findViewById(R.id.spinner)
                editTitle = itemView.findViewById(R.id.editTitle)
                btnDelete = itemView.findViewById(R.id.btnDelete)
            }
        }
    }
}
