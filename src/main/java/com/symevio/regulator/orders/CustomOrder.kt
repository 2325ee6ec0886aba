/*
 * Builds a custom-order form for one menu item, sends it to the cart and uploads any attached
 * files. loadData fetches the item's field definitions, and processData flattens fixed fields plus
 * the fetched options into the shared mOrderFields list. OrderListAdapter draws one row per entry
 * according to its type string, and its text watchers, dialogs and pickers write user input
 * straight back into those same Option objects. Attachments from the camera or file picker are
 * added to a file option's selectedFiles and also shown as extra "selected_file" rows inserted
 * below that option. The save row checks required entries, then addToCart turns mOrderFields into
 * JSON and posts it. On success the files go to S3, and after that actionComplete resets the form.
 */
package com.symevio.regulator.orders

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.text.method.TextKeyListener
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
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.CellHolders
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.NumberPickerPopWin
import com.symevio.regulator.menu.checkout.CartCheckout
import com.symevio.regulator.objects.Column
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Field
import com.symevio.regulator.objects.MenuItem
import com.symevio.regulator.objects.Option
import com.symevio.regulator.objects.Result
import com.symevio.regulator.objects.Value
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.universal.PermissionHelper
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import java.io.File
import java.io.IOException
import java.util.Locale
import java.util.Random

import org.json.JSONArray
import org.json.JSONObject

/**
 * Activity that holds all form state in mOrderFields; every row callback reads and writes that
 * list by adapter position rather than keeping its own copy.
 */
class CustomOrder : FragmentActivity() {
    private var mRecyclerView: RecyclerView? = null
    private var mMenuItem: MenuItem? = null
    /**
     * Ordered list behind the RecyclerView: index 0 is the title, 1 a header, 2 name, 3 SKU, 4
     * quantity and 5 a header, followed by the fetched options and finally the save row. addToCart
     * reads indices 2 to 4 directly, so this fixed prefix must stay in this order, and attachment
     * rows may only be inserted after it.
     */
    internal lateinit var mOrderFields : MutableList<Option>
    /**
     * Parsed server response whose options are reused on every processData call and reset in place
     * rather than fetched again.
     */
    private var mMenuFields : Field? = null
    private lateinit var mAdapter : OrderListAdapter
    /**
     * Rebuilt on each addToCart from the selectedFiles of every file option, then handed to the
     * uploader only after the cart save succeeds.
     */
    private lateinit var mFiles: MutableList<Document>
    private lateinit var mSideMenu: SideMenu
    /**
     * Position of the file row last tapped; the camera and picker callbacks insert the new
     * attachment row right after it, so it must still point at that row when the result arrives.
     */
    private var mAttachmentAddPosition: Int = 0
    /**
     * Absolute path of the image file created before launching the camera; set in newImage and
     * read then cleared by the camera callback.
     */
    private var mCurrentPhotoPath: String? = null
    /**
     * Parent passed when inflating the dialog layouts, so their layout parameters resolve against
     * this layout.
     */
    private lateinit var parent: LinearLayout
    /**
     * Overlay shown while a request or upload is running and hidden in each completion and error
     * branch.
     */
    private lateinit var loaderView: RelativeLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview)
        parent = findViewById<View>(R.id.linearLayout) as LinearLayout
        mSideMenu = SideMenu(this)
        loaderView = findViewById<View>(R.id.loaderView) as RelativeLayout

        // The activity must be started with a MenuItem extra under "custom_order"; loadData and
        // processData dereference mMenuItem with !!, so a missing extra throws a
        // NullPointerException there.
        val extras = intent.extras
        if (extras != null) {
            mMenuItem = extras.getSerializable("custom_order") as MenuItem?
        }


        val mActionBar = CustomActionBar(this, R.id.frameHeader, 0, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra)//creating and assigning top bar
        mActionBar.setValues(getString(R.string.custom_order).uppercase(Locale.getDefault()), "")
        mActionBar.setBackAction { mSideMenu.showSlidingMenu() }

        mRecyclerView = findViewById(R.id.recyclerView)
        // Tells the RecyclerView that changes to its items never change its own size, which lets
        // it skip relayout of itself on item updates.
        mRecyclerView?.setHasFixedSize(true)
        mRecyclerView?.layoutManager = LinearLayoutManager(this)

        (findViewById<View>(R.id.txtNothingFound) as TextView).visibility = View.GONE
        // Runs on every onCreate, so a recreated activity fetches the fields again and starts with
        // an empty form.
        loadData()
    }


    /**
     * Fetches the field definitions with a GET on "app/orders/custom/" plus the item ID and parses
     * them into a Field with Gson. On success it builds the row list and attaches a new adapter,
     * in that order, because the adapter reads the lateinit mOrderFields and would throw if it
     * were still unassigned.
     */
    private fun loadData(){
        loaderView.visibility = View.VISIBLE
        NetworkRequestManager.getInstance(this)
                .jsonObjectRequest(Request.Method.GET, "app/orders/custom/" + mMenuItem!!.itemID, null){response ->
                    if (response == null){
                        // A null response means the request failed; an error dialog is shown and
                        // nothing is built, so the list stays without an adapter.
                        val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                        loaderView.visibility = View.GONE
                        return@jsonObjectRequest}
                    val gson = Gson()
                    // Gson maps the whole JSON object onto Field; processData later reads its
                    // options list.
                    mMenuFields = gson.fromJson(response.toString(), Field::class.java)

                    if (mMenuFields == null) {
                        val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    }
                    else {
                        processData()
                        // A fresh adapter is created on each successful load instead of refreshing
                        // an old one, because mAdapter is lateinit and has no value before the
                        // first load.
                        mAdapter = OrderListAdapter()
                        mRecyclerView!!.adapter = mAdapter
                    }

                    loaderView.visibility = View.GONE

                }

    }




    /**
     * Creates a new list on each call, so anything added since the last call, such as
     * selected_file rows or text typed into the fixed fields, is discarded. actionComplete relies
     * on this to clear the form after a successful order.
     */
    private fun processData(){
        mOrderFields = ArrayList()

        val optionTitle = Option()
        optionTitle.type = "title"
        optionTitle.name = mMenuItem!!.title
        mOrderFields.add(optionTitle)

        val optionHeader1 = Option()
        optionHeader1.type = "header"
        optionHeader1.name = getString(R.string.general_information)
        mOrderFields.add(optionHeader1)

        val optionName = Option()
        optionName.type = "text"
        optionName.name = getString(R.string.name)
        optionName.value = ""
        // Required is the string "1"; both the asterisk in the row title and the save-time check
        // test for exactly that value.
        optionName.required = "1"
        mOrderFields.add(optionName)


        val optionSKU = Option()
        optionSKU.type = "text"
        optionSKU.name = getString(R.string.sku)
        optionSKU.value = ""
        optionSKU.required = "1"
        mOrderFields.add(optionSKU)

        val optionQuantity = Option()
        optionQuantity.type = "quantity"
        optionQuantity.name = getString(R.string.quantity)
        // The quantity starts at "0"; the plus and minus buttons parse it with toInt, and a
        // required quantity still equal to "0" counts as missing when saving.
        optionQuantity.value = "0"
        optionQuantity.required = "1"
        mOrderFields.add(optionQuantity)


        val optionHeader2 = Option()
        optionHeader2.type = "header"
        optionHeader2.name = getString(R.string.extra_information)
        mOrderFields.add(optionHeader2)


        // Each fetched option is reset in place: an empty value, a selectedValue set to the
        // "n/a"/"-1" sentinel that select and radio rows show as unselected and that addToCart
        // skips, and fresh empty lists for multiple choices and files. Because the same objects
        // are reused, a second call clears the earlier selections.
        for (option in mMenuFields!!.options){
            option.value = ""
            val value = Value()
            with(value) {
                this.option = "n/a"
                valueID = "-1"
            }
            option.selectedValue = value
            option.selectedValues = ArrayList()
            option.selectedFiles = ArrayList()
            mOrderFields.add(option)
        }
        // The save row is always last, and its binding holds both validation and submission.
        val optionSave= Option()
        optionSave.type = "save"
        mOrderFields.add(optionSave)

    }

    /**
     * The side menu opens instead of the default back handling, the same as the top bar's back action.
     */
    override fun onBackPressed() {
        mSideMenu.showSlidingMenu()
    }

    /**
     * Does nothing when no view has focus; otherwise it clears focus and hides the soft keyboard
     * using that view's window token.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Opens a single-choice dialog for select and radio rows; tapping an entry replaces that row's
     * selectedValue, closes the dialog and rebinds the one row.
     */
    private fun showSelectDialog(position: Int){
        hideKeyboard()

        val mInflater = layoutInflater
        val drawerView = mInflater.inflate(R.layout.dialog_list, parent, false)
        val selectDialog = Dialog(this, R.style.DialogSlideAnim)
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        selectDialog.setContentView(drawerView)
        selectDialog.setCanceledOnTouchOutside(true)
        val dialogWindow = selectDialog.window
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val root: View = drawerView.rootView
        val mTxtTitle = root.findViewById<TextView>(R.id.txtTitle)
        val mOptions = root.findViewById<ListView>(R.id.lvOptions)

        mTxtTitle.text = mOrderFields[position].name

        val frameTitle = root.findViewById<FrameLayout>(R.id.titleFrame)
        frameTitle.setBackgroundColor(Settings.getThemeColor(this))

        // The adapter may prepend an "n/a" entry into the option's own values list, so the click
        // handler's mPosition indexes that same, possibly extended list. Picking index 0 then puts
        // the sentinel back into selectedValue and clears the choice.
        val mAdaper = DialogListAdapter(mOrderFields[position].values, mOrderFields[position].selectedValue)
        mOptions.adapter = mAdaper

        selectDialog.show()

        mOptions.onItemClickListener = AdapterView.OnItemClickListener { _, _, mPosition, _ ->
            mOrderFields[position].selectedValue = mOrderFields[position].values[mPosition]
            selectDialog.dismiss()
            mAdapter.notifyItemChanged(position)
        }




    }

    /**
     * Opens a multiple-choice dialog for multiselect and checkbox rows. Each tap changes
     * selectedValues immediately and the button only closes the dialog, so closing never restores
     * the earlier selection.
     */
    private fun showMultiSelectDialog(position: Int){
        val mInflater = layoutInflater
        val drawerView = mInflater.inflate(R.layout.dialog_list_with_button, parent, false)
        val selectDialog = Dialog(this, R.style.DialogSlideAnim)
        selectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        selectDialog.setContentView(drawerView)
        selectDialog.setCanceledOnTouchOutside(true)
        val dialogWindow = selectDialog.window
        dialogWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val root: View = drawerView.rootView
        val mTxtTitle = root.findViewById<TextView>(R.id.txtTitle)
        val mOptions = root.findViewById<ListView>(R.id.lvOptions)
        val mDone = root.findViewById<Button>(R.id.btnOption)

        mTxtTitle.text = mOrderFields[position].name

        val frameTitle = root.findViewById<FrameLayout>(R.id.titleFrame)
        frameTitle.setBackgroundColor(Settings.getThemeColor(this))

        mDone.setBackgroundColor(Settings.getThemeColor(this))
        mDone.text = getString(R.string.select).uppercase(Locale.getDefault())


        val mAdaper = MultipleChoiceDialogListAdapter(mOrderFields[position].values, mOrderFields[position].selectedValues)
        mOptions.adapter = mAdaper



        selectDialog.show()


        // Membership is tested by valueID rather than by object identity. Example: values [A id 7,
        // B id 9] with B selected; tapping B finds id 9 and removes it, and tapping A finds
        // nothing and adds A.
        mOptions.onItemClickListener = AdapterView.OnItemClickListener { _, _, mPosition, _ ->
            var toDelete: Value? = null
            for (value in mOrderFields[position].selectedValues){
                if (value.valueID == mOrderFields[position].values[mPosition].valueID){
                    toDelete = value
                    break
                }
            }

            if (toDelete == null)
                mOrderFields[position].selectedValues.add(mOrderFields[position].values[mPosition])
            else
                mOrderFields[position].selectedValues.remove(toDelete)

            // Both the tick marks in the dialog and the summary text of the form row are refreshed
            // after every toggle.
            mAdaper.notifyDataSetChanged()
            mAdapter.notifyItemChanged(position)
        }

        mDone.setOnClickListener {
            selectDialog.dismiss()
        }


    }

    /**
     * Adapter over the option's values that shows a tick for each one in selectedValuesList; it
     * holds the live selection list, so notifyDataSetChanged after a toggle shows the new state
     * without rebuilding.
     */
    private inner class MultipleChoiceDialogListAdapter(
            val list: List<Value>,
            val selectedValuesList: List<Value>):
            BaseAdapter() {
        val mInflater: LayoutInflater = this@CustomOrder.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        init { notifyDataSetChanged() }
        override fun getCount(): Int { return list.size }
        /**
         * The position itself is returned here; the click handlers index the value lists directly
         * and never call getItem.
         */
        override fun getItem(position: Int): Any { return position }
        override fun getItemId(position: Int): Long { return position.toLong() }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: CellHolder
            var localView = convertView
            // Views are recycled through a CellHolder kept in the view's tag, which saves repeated
            // findViewById calls.
            if (localView == null) {
                localView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false)
                holder = CellHolder()
                holder.txtTitle = localView.findViewById(R.id.txtTitle)
                holder.imgTick = localView.findViewById(R.id.imgTick)
                localView.tag = holder

            } else holder = localView.tag as CellHolder
            holder.txtTitle!!.text = TextFormatting.clearText(list[position].option)
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@CustomOrder))
            // The tick is reset to invisible before the scan, because a recycled view may still
            // show the tick of the row it held before.
            holder.imgTick!!.visibility = View.INVISIBLE
            for (value in selectedValuesList){
                if (value.valueID == list[position].valueID){
                    holder.imgTick!!.visibility = View.VISIBLE
                    break
                }
            }

            return localView!!
        }
    }

    /**
     * Single-choice adapter that shows a tick on the value whose valueID equals that of the
     * current selection.
     */
    inner class DialogListAdapter(
            val list: ArrayList<Value>,
            val oldValue: Value):
            BaseAdapter() {
        val mInflater: LayoutInflater = this@CustomOrder.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        init {
            // Prepend an empty choice so the selection can be cleared
            if (list.isNotEmpty() && list[0].option != "n/a"){
                val value  = Value()
                with(value){
                    option = "n/a"
                    valueID = "-1"
                }
                list.add(0, value)
            }
            notifyDataSetChanged()
        }
        override fun getCount(): Int { return list.size }
        override fun getItem(position: Int): Any { return position }
        override fun getItemId(position: Int): Long { return position.toLong() }
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: CellHolder
            var localView = convertView
            if (localView == null) {
                localView = mInflater.inflate(R.layout.cell_universal_item_with_image, parent, false)
                holder = CellHolder()
                holder.txtTitle = localView.findViewById(R.id.txtTitle)
                holder.imgTick = localView.findViewById(R.id.imgTick)
                localView.tag = holder

            } else holder = localView.tag as CellHolder
            holder.txtTitle!!.text = list[position].option
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@CustomOrder))
            // With nothing chosen, selectedValue holds the "-1" sentinel, which matches the
            // prepended "n/a" entry, so that entry shows the tick.
            if (list[position].valueID == oldValue.valueID) holder.imgTick!!.visibility = View.VISIBLE
            else holder.imgTick!!.visibility = View.INVISIBLE
            return localView!!
        }
    }

    /**
     * Holder shared by both dialog adapters and stored in each cell's tag.
     */
    private class CellHolder {
        var txtTitle: TextView? = null
        var imgTick: ImageView? = null
    }

    /**
     * Builds the cart request: itemgroup_id, one-element name, sku and quantity arrays, a "field"
     * object keyed by optionID and a "files" object keyed by optionID. It posts the request, then
     * either uploads the collected files or completes directly.
     */
    private fun addToCart(){
        loaderView.visibility = View.VISIBLE
        // Reset here so that files from an earlier submission are not uploaded again.
        mFiles = ArrayList()
        val mRequestJson = JSONObject()
        try {
            mRequestJson.put("itemgroup_id", mMenuItem!!.itemID)
            val nameArray = JSONArray()
            val skuArray = JSONArray()
            val quantityArray = JSONArray()

            val filesJson = JSONObject()



            // Indices 2, 3 and 4 are the name, SKU and quantity rows that processData places; each
            // value is sent as a one-element array.
            nameArray.put(mOrderFields[2].value)
            skuArray.put(mOrderFields[3].value)
            quantityArray.put(mOrderFields[4].value)

            mRequestJson.put("name", nameArray)
            mRequestJson.put("sku", skuArray)
            mRequestJson.put("quantity", quantityArray)

            val mOptionValues = JSONObject()

            // Only the listed types add data here; title, header, quantity, selected_file and save
            // rows have no branch and are skipped.
            for (option in mOrderFields){
                when (option.type){
                    "checkbox" -> {
                        if (option.selectedValues.size > 0){
                            val mIdsArray = JSONArray()
                            for (value in option.selectedValues){
                                val mValueObject = JSONObject()
                                // Checkbox shape: each selected value becomes an object that maps
                                // its valueID to "on". For example, IDs 4 and 6 give
                                // [{"4":"on"},{"6":"on"}].
                                mValueObject.put(value.valueID, "on")
                                mIdsArray.put(mValueObject)
                            }
                            mOptionValues.put(option.optionID, mIdsArray)
                        }
                    }
                    "text", "textarea" -> {
                        // A text or textarea entry is sent only when both its optionID and its
                        // value pass Validator.stringIsSet; the fixed name and SKU rows are
                        // already sent through indices 2 and 3.
                        if (Validator.stringIsSet(option.optionID) && Validator.stringIsSet(option.value)) {
                            mOptionValues.put(option.optionID, option.value)
                        }
                    }
                    "file" -> {
                        // Only name, hash and size of each attachment go into the request; the
                        // Document objects themselves are gathered into mFiles for upload once the
                        // server accepts the order.
                        if (option.selectedFiles.size > 0) {
                            val mFilesArray = JSONArray()
                            for (file in option.selectedFiles){
                                val mFileJson = JSONObject()
                                mFileJson.put("name", file.name)
                                mFileJson.put("hash", file.hash)
                                mFileJson.put("size", file.size)
                                mFilesArray.put(mFileJson)
                                mFiles.add(file)
                            }
                            filesJson.put(option.optionID, mFilesArray)
                        }
                    }
                    "table" -> {
                        // Reads only the first value of a table option. Each row becomes {"id",
                        // "field-N"}, where N is the fields index plus one, and cells that are not
                        // set are left out. Example: fields ["A", "", "5"] give "field-1":"A" and
                        // "field-3":"5". The column definitions are sent back too, and the whole
                        // object is wrapped in a one-element array under the optionID.
                        val test = JSONArray()
                        for (i in 0 until option.values[0].rows.size){
                            val rowObject = JSONObject()
                            rowObject.put("id", option.values[0].rows[i].id)
                            for (j in 0 until option.values[0].rows[i].fields.size){
                                if (Validator.stringIsSet(option.values[0].rows[i].fields[j])) {
                                    rowObject.put("field-" + (j + 1), option.values[0].rows[i].fields[j])
                                }
                            }
                            test.put(rowObject)
                        }
                        val rowObject = JSONObject()
                        rowObject.put("rows", test)
                        val columns = JSONArray()
                        for (i in 0 until option.values[0].columns.size){
                            val columnObject = JSONObject()
                            columnObject.put("title",  option.values[0].columns[i].title)
                            columnObject.put("field", option.values[0].columns[i].field)
                            columnObject.put("width", option.values[0].columns[i].width)
                            columnObject.put("visible", option.values[0].columns[i].visible)
                            columns.put(columnObject)
                        }
                        rowObject.put("columns", columns)
                        val array = JSONArray()
                        array.put(rowObject)
                        mOptionValues.put(option.optionID, array)
                    }
                    "select" ->{
                        // The "-1" sentinel means nothing was chosen, so the key is left out
                        // rather than sent empty.
                        if (Validator.stringIsSet(option.selectedValue.valueID) && option.selectedValue.valueID != "-1") {
                            mOptionValues.put(option.optionID, option.selectedValue.valueID)
                        }
                    }
                    "multiselect" ->{
                        if (option.selectedValues.size > 0) {
                            val valuesArray = JSONArray()

                            // Multiselect sends a plain array of valueIDs, unlike the objects that
                            // checkbox sends.
                            for (value in option.selectedValues){
                                valuesArray.put(value.valueID)

                            }
                            mOptionValues.put(option.optionID, valuesArray)
                        }
                    }
                    "radio" ->{
                        if (Validator.stringIsSet(option.selectedValue.valueID) && option.selectedValue.valueID != "-1") {
                            mOptionValues.put(option.optionID, option.selectedValue.valueID)
                        }
                    }
                }
            }
            mRequestJson.put("files", filesJson)
            mRequestJson.put("field", mOptionValues)

        }catch (exception: Exception){ exception.printStackTrace() }

        // Posts to "orders/admin/items/save-to-cart" and parses the reply as a Result; only the
        // result string "success" counts as accepted.
        NetworkRequestManager.getInstance(this)
                 .jsonObjectRequest(Request.Method.POST, "orders/admin/items/save-to-cart", mRequestJson) { response ->
                     if (response == null){
                         val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                         dialog.setBtnOption1(dialog.simpleDismiss())
                         loaderView.visibility = View.GONE
                         return@jsonObjectRequest}
                     val gson = Gson()
                     try {
                         val result = gson.fromJson(response.toString(), Result::class.java)
                         if (result == null) {
                             val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                             dialog.setBtnOption1(dialog.simpleDismiss())
                             loaderView.visibility = View.GONE
                             return@jsonObjectRequest
                         }


                         // When there are files, the loader stays visible until the uploader's
                         // completion handler runs, so the form is reset only after the upload has
                         // finished.
                         if (result.result == "success") {
                             if (mFiles.size > 0) {
                                 val uploader = S3FileUploader(this)
                                 // The upload folder is built from the selected brand, the
                                 // selected country, "custom_orders" and the item ID returned by
                                 // the server, joined with slashes.
                                 uploader.destinationPath = Settings.loginResult.user.selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/custom_orders/" + result.itemId
                                 // Upload progress is only written to the log.
                                 uploader.setProgressHandler { progress -> Log.d("Progress", ": $progress") }
                                 uploader.setCompletionHandler {
                                     loaderView.visibility = View.GONE
                                     Log.d("File upload", "completed")
                                     actionComplete() }
                                 uploader.uploadFiles(mFiles)
                             }
                             else{
                                 loaderView.visibility = View.GONE
                                 actionComplete()
                             }
                         }
                         else {
                             val dialog = CustomDialog(this, -1, getString(R.string.error), getString(R.string.functional_error))
                             dialog.setBtnOption1(dialog.simpleDismiss())
                             loaderView.visibility = View.GONE
                         }
                     } catch (exception: JsonSyntaxException) {
                         // A JsonSyntaxException from Gson is shown to the user as its own text in
                         // the error dialog.
                         val dialog = CustomDialog(this, -1, getString(R.string.error), exception.toString())
                         dialog.setBtnOption1(dialog.simpleDismiss())
                         loaderView.visibility = View.GONE
                     }

                 }
    }

    /**
     * Resets the form through processData plus a full adapter refresh, then offers a choice:
     * dismiss and place another order, or go to the cart.
     */
    private fun actionComplete(){
        processData()
        mAdapter.notifyDataSetChanged()
        val dialog = CustomDialog(this, 1,
                getString(R.string.success),
                getString(R.string.order_added_to_cart)+"\n")
        dialog.setBtnOption1(dialog.simpleDismiss())
        dialog.setBtnTitle1(this.getString(R.string.another_order))
        dialog.setBtnOption1 { dialog.dismissDialog() }

        // The second button finishes this activity, sets the shared menu selection to "checkout"
        // and opens CartCheckout with a slide transition.
        dialog.setBtnTitle2(this.getString(R.string.view_cart))
        dialog.setBtnOption2 {
            dialog.dismissDialog()
            finish()
            Settings.menuSelected = "checkout"
            startActivity(Intent(this, CartCheckout::class.java))
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
        }
    }

    /**
     * Writes each edit of a table cell straight into the row's fields at the column index, given
     * as a decimal string; validation and addToCart read the same list, so no further syncing is
     * needed.
     */
    private inner class TableCellWatcher(private val row: Column, private val position: String): TextWatcher {
        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
            row.fields[position.toInt()] = charSequence.toString()
        }
        override fun afterTextChanged(editable: Editable) {}
    }

    /**
     * Stores typed text into the option of the row being edited, looked up again through
     * holder.layoutPosition on each change, so it still hits the right option after rows above it
     * are inserted or removed.
     */
    private inner class EditValueWatcher(private val document: CustomOrder, private val holder: RecyclerView.ViewHolder): TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // For "number" rows, every occurrence of the hash_sign string resource is removed and
            // dot_sign is replaced by "." before storing; all other types store the raw text.
            if (mOrderFields[holder.layoutPosition].type == "number") {
                var number = s.toString()
                number = number
                        .replace(document.getString(R.string.hash_sign), "")
                        .replace(document.getString(R.string.dot_sign), ".")


                mOrderFields[holder.layoutPosition].value = number
            }
            else mOrderFields[holder.layoutPosition].value = s.toString()

        }
        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Stores textarea input raw; like EditValueWatcher, it finds the row through layoutPosition at
     * the time of each change.
     */
    private inner class TextAreaValueWatcher(private val document: CustomOrder, private val holder: RecyclerView.ViewHolder): TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            mOrderFields[holder.layoutPosition].value = s.toString()
        }
        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Renames the attachment while its title is edited. Empty text is ignored, so clearing the
     * field keeps the last non-empty name, and file.extension is appended again to each new title.
     */
    private inner class FileTitleWatcher(private val document: CustomOrder, private val holder: RecyclerView.ViewHolder): TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (Validator.stringIsSet(s.toString())) {
                val file = mOrderFields[holder.layoutPosition].selectedFile
                val oldTitle = file.name
                val newTitle = s.toString()
                if (file != null) {
                    file.name = newTitle + file.extension
                    // After the row's own Document is renamed, the loop finds the first entry with
                    // the same optionID and renames the first of its selectedFiles whose name
                    // still equals the old name.
                    for (i in mOrderFields.indices) {
                        if (mOrderFields[i].optionID != null && mOrderFields[i].optionID == mOrderFields[holder.layoutPosition].optionID) {
                            for (j in mOrderFields[i].selectedFiles.indices) {
                                if (mOrderFields[i].selectedFiles[j].name == oldTitle) {
                                    mOrderFields[i].selectedFiles[j].name = newTitle + file.extension
                                    break
                                }
                            }
                            break
                        }
                    }
                }
            }
        }
        override fun afterTextChanged(s: Editable?) {
        }
    }

    /**
     * Key listener with no automatic capitalization and no autotext, set on the attachment title
     * field.
     */
    private class FileTitleKeyListener : TextKeyListener(TextKeyListener.Capitalize.NONE, false)

    /**
     * Adapter over mOrderFields that picks one layout and holder per type string and wires each
     * row's listeners to write back into the matching Option.
     */
    private inner class OrderListAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Zero is also the fallback type for any type string with no mapping, "title" included.
         */
        private var VIEW_TITLE = 0
        private val VIEW_TEXT = 1
        private val VIEW_QUANTITY = 2
        private val VIEW_TEXTAREA = 3
        private val VIEW_SELECT = 4
        private val VIEW_MULTISELECT = 5
        private val VIEW_FILE_SELECT = 6
        private val VIEW_FILE = 7
        private val VIEW_SAVE = 8

        private val VIEW_HEADER = 9
        private val VIEW_TABLE = 10

        val mInflater: LayoutInflater

        init {
            mInflater = this@CustomOrder.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }

        /**
         * Radio shares the select view and checkbox shares the multiselect view; their differences
         * appear only in validation and serialization.
         */
        override fun getItemViewType(position: Int): Int {
            return when(mOrderFields[position].type){
                "text" -> VIEW_TEXT
                "textarea" -> VIEW_TEXTAREA
                "quantity" -> VIEW_QUANTITY
                "select" -> VIEW_SELECT
                "multiselect" -> VIEW_MULTISELECT
                "radio" -> VIEW_SELECT
                "selected_file" -> VIEW_FILE
                "file" -> VIEW_FILE_SELECT
                "save" -> VIEW_SAVE
                "header" -> VIEW_HEADER
                "table" -> VIEW_TABLE
                "checkbox" -> VIEW_MULTISELECT
                else -> VIEW_TITLE
            }
        }

        override fun getItemCount(): Int { return mOrderFields.size }

        /**
         * Select and multiselect share one layout and holder; text and textarea share one layout
         * but use different holder classes.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
             if(viewType == VIEW_TITLE) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_item_title_5, parent, false)
                return CellHolders.TitleHolder(v)
            } else if(viewType == VIEW_TEXT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                return CellHolders.EditTextHolder(v)
            } else if(viewType == VIEW_QUANTITY) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_number_switcher, parent, false)
                return CellHolders.QuantityHolder(v)
            } else if(viewType == VIEW_TEXTAREA) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                return CellHolders.TextAreaHolder(v)
            } else if(viewType == VIEW_SELECT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_select, parent, false)
                return CellHolders.CustomFieldSelectHolder(v)
            } else if(viewType == VIEW_MULTISELECT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_select, parent, false)
                return CellHolders.CustomFieldSelectHolder(v)
            }  else if(viewType == VIEW_FILE_SELECT) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_select, parent, false)
                return CellHolders.FileSelectHolder(v)
            }  else if(viewType == VIEW_FILE) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_attachment, parent, false)
                return CellHolders.FileHolder(v)
            }  else if(viewType == VIEW_SAVE) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_large_button, parent, false)
                return CellHolders.SaveHolder(v)
            } else if (viewType == VIEW_HEADER) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_item_title_3, parent, false)
                return CellHolders.HeaderHolder(v)
            } else if (viewType == VIEW_TABLE) {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_table, parent, false)
                return CellHolders.TableHolder(v)
            } else {
                val v = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_item_title, parent, false)
                return CellHolders.TitleHolder(v)
            }

        }


        /**
         * Fills each row from mOrderFields at the given position. The click and text listeners
         * look the row up again through holder.layoutPosition when they fire, because attachment
         * rows inserted or removed above can move it.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


            if (getItemViewType(position) == VIEW_TITLE) {
                val titleHolder = holder as CellHolders.TitleHolder
                titleHolder.txtTitle.text = mOrderFields[position].name

            } else if (getItemViewType(position) == VIEW_HEADER) {

                val headerHolder = holder as CellHolders.HeaderHolder

                headerHolder.txtTitle.text = mOrderFields[position].name


            } else if (getItemViewType(position) == VIEW_TEXT) {
                // Required rows get a red asterisk through HTML; the same pattern repeats for the
                // other field types below.
                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") {
                    val fieldHolder1 = holder as CellHolders.EditTextHolder
                    fieldHolder1.txtTitle.text = TextFormatting.fromHtml(mOrderFields[position].name + "<font color=\"#FF0505\">*</font>")
                }
                else {
                    val fieldHolder1 = holder as CellHolders.EditTextHolder
                    fieldHolder1.txtTitle.text = mOrderFields[position].name
                }
                val fieldHolder = holder

                fieldHolder.editValue.hint = mOrderFields[position].name
                fieldHolder.editValue.setText(mOrderFields[position].value)

                (fieldHolder.editValue.tag as? TextWatcher)?.let { fieldHolder.editValue.removeTextChangedListener(it) }
                val editValueWatcher = EditValueWatcher(this@CustomOrder, holder)
                fieldHolder.editValue.addTextChangedListener(editValueWatcher)
                fieldHolder.editValue.tag = editValueWatcher

            } else if (getItemViewType(position) == VIEW_QUANTITY) {
                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") {
                    val fieldHolder = holder as CellHolders.QuantityHolder
                    fieldHolder.txtTitle.text = TextFormatting.fromHtml(getString(R.string.quantity) + "<font color=\"#FF0505\">*</font>")
                }
                else {
                    val fieldHolder = holder as CellHolders.QuantityHolder
                    fieldHolder.txtTitle.text = getString(R.string.quantity)
                }
                val quantityHolder = holder


                // Shows the stored quantity string as it is; the handlers below keep it a whole
                // number between 0 and 1000.
                quantityHolder.txtValue.text = mOrderFields[holder.layoutPosition].value


                // A 2-pixel border in the theme color with a 5-pixel corner radius marks the
                // quantity as tappable.
                val border = GradientDrawable()
                border.setStroke(2, Settings.getThemeColor(this@CustomOrder))
                border.cornerRadius = 5f

                quantityHolder.txtValue.background = border
                quantityHolder.txtValue.setTextColor(Settings.getThemeColor(this@CustomOrder))

                quantityHolder.txtValue.setOnClickListener {
                    // Opens a number picker over 0 to 1000 that starts at the current value; the
                    // picked number is written back as a string and the whole list is refreshed.
                    val mNumberPopWin = NumberPickerPopWin(this@CustomOrder, 0, 1000, mOrderFields[holder.layoutPosition].value.toInt(), NumberPickerPopWin.OnNumberPickedListener { numberValue -> mOrderFields[holder.layoutPosition].value = numberValue.toString()
                        notifyDataSetChanged() })
                    mNumberPopWin.showPopWin(this@CustomOrder)
                    val cancelButtonName = getString(R.string.cancel).uppercase(Locale.getDefault())
                    mNumberPopWin.setCancelBtnTitle(cancelButtonName)
                    mNumberPopWin.setCancelBtnAction { mNumberPopWin.dismissPopWin() }
                }

                quantityHolder.btnMore.setColorFilter(Settings.getThemeColor(this@CustomOrder))
                quantityHolder.btnMore.setOnClickListener {
                    // The buttons change the value by one and clamp it: plus at 1000 stays 1000,
                    // and minus at 0 stays 0.
                    var value = mOrderFields[holder.layoutPosition].value.toInt()
                    value++
                    if (value > 1000) value = 1000
                    mOrderFields[holder.layoutPosition].value = value.toString()
                    notifyDataSetChanged()
                }

                quantityHolder.btnLess.setColorFilter(Settings.getThemeColor(this@CustomOrder))
                quantityHolder.btnLess.setOnClickListener {
                    var value = mOrderFields[holder.layoutPosition].value.toInt()
                    value--
                    if (value < 0) value = 0
                    mOrderFields[holder.layoutPosition].value = value.toString()
                    notifyDataSetChanged()
                }


            } else if (getItemViewType(position) == VIEW_TEXTAREA) {
                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") {
                    val fieldHolder1 = holder as CellHolders.TextAreaHolder
                    fieldHolder1.txtTitle.text = TextFormatting.fromHtml(mOrderFields[position].name + "<font color=\"#FF0505\">*</font>")
                }
                else {
                    val fieldHolder1 = holder as CellHolders.TextAreaHolder
                    fieldHolder1.txtTitle.text = mOrderFields[position].name
                }
                val fieldHolder = holder

                fieldHolder.editValue.hint = mOrderFields[position].name
                fieldHolder.editValue.setText(mOrderFields[position].value)
                // Allows the textarea input to wrap over several lines, although it reuses the
                // single-line text layout.
                fieldHolder.editValue.isSingleLine = false

                (fieldHolder.editValue.tag as? TextWatcher)?.let { fieldHolder.editValue.removeTextChangedListener(it) }
                val textAreaValueWatcher = TextAreaValueWatcher(this@CustomOrder, holder)
                fieldHolder.editValue.addTextChangedListener(textAreaValueWatcher)
                fieldHolder.editValue.tag = textAreaValueWatcher

            } else if (getItemViewType(position) == VIEW_SELECT) {
                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") {
                    val fieldHolder1 = holder as CellHolders.CustomFieldSelectHolder
                    fieldHolder1.txtTitle.text = TextFormatting.fromHtml(mOrderFields[position].name + "<font color=\"#FF0505\">*</font>")
                }
                else {
                    val fieldHolder1 = holder as CellHolders.CustomFieldSelectHolder
                    fieldHolder1.txtTitle.text = mOrderFields[position].name
                }
                val fieldHolder = holder

                // Shows the label of the current choice; the "n/a" sentinel is shown in light grey
                // so an empty choice looks unset.
                fieldHolder.txtValue.text = mOrderFields[position].selectedValue.option
                if (mOrderFields[position].selectedValue.option == "n/a") fieldHolder.txtValue.setTextColor(ContextCompat.getColor(this@CustomOrder, R.color.light_grey))
                else fieldHolder.txtValue.setTextColor(Settings.getThemeColor(this@CustomOrder))

                fieldHolder.linearLayout.setOnClickListener {
                    hideKeyboard()
                    showSelectDialog(holder.layoutPosition)
                }

            } else if (getItemViewType(position) == VIEW_MULTISELECT) {
                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") {
                    val fieldHolder1 = holder as CellHolders.CustomFieldSelectHolder
                    fieldHolder1.txtTitle.text = TextFormatting.fromHtml(mOrderFields[position].name + "<font color=\"#FF0505\">*</font>")
                }
                else {
                    val fieldHolder1 = holder as CellHolders.CustomFieldSelectHolder
                    fieldHolder1.txtTitle.text = mOrderFields[position].name
                }
                val fieldHolder = holder

                // The summary joins the cleaned labels with a comma and a line break, so Red and
                // Blue show as "Red," on one line and "Blue" on the next; with no selection the
                // grey not_selected text is shown instead.
                val selectedOptions = StringBuilder()
                for (i in mOrderFields[position].selectedValues.indices) {
                    if (i != 0) selectedOptions.append(",\n")
                    selectedOptions.append(TextFormatting.clearText(mOrderFields[position].selectedValues[i].option))
                }
                fieldHolder.txtValue.text = selectedOptions
                fieldHolder.txtValue.setTextColor(Settings.getThemeColor(this@CustomOrder))
                if (selectedOptions.toString() == "") {
                    fieldHolder.txtValue.text = getString(R.string.not_selected)
                    fieldHolder.txtValue.setTextColor(ContextCompat.getColor(this@CustomOrder, R.color.light_grey))
                }

                fieldHolder.linearLayout.setOnClickListener {
                    hideKeyboard()
                    showMultiSelectDialog(holder.layoutPosition)
                }

            } else if (getItemViewType(position) == VIEW_FILE_SELECT) {

                val fieldHolder = holder as CellHolders.FileSelectHolder
                // The file row always shows the add_files text and no more icon; the attachments
                // themselves appear as separate rows below it.
                fieldHolder.imgMore.visibility = View.GONE
                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") fieldHolder.txtTitle.text = TextFormatting.fromHtml(mOrderFields[position].name + "<font color=\"#FF0505\">*</font>")
                else fieldHolder.txtTitle.text = mOrderFields[position].name

                fieldHolder.txtValue.text = getString(R.string.add_files)
                fieldHolder.txtValue.setTextColor(Settings.getThemeColor(this@CustomOrder))

                fieldHolder.linearLayout.setOnClickListener {
                    hideKeyboard()

                    // The position is stored for the camera and picker callbacks, which arrive
                    // later and need to know where to insert the new row.
                    mAttachmentAddPosition = holder.layoutPosition
                    showFileAttachmentDialog()
                }

            } else if (getItemViewType(position) == VIEW_FILE) {

                val fileHolder = holder as CellHolders.FileHolder

                // LayDown mode reveals the delete button beneath the row when it is swiped.
                fileHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)

                fileHolder.spinner.visibility = View.INVISIBLE
                // The thumbnail is loaded from the document; tapping it opens the file, looked up
                // again by layoutPosition.
                CustomFileHandler.setFileImageFromUri(this@CustomOrder, mOrderFields[position].selectedFile, fileHolder.imgAttachment)
                fileHolder.imgAttachment.setOnClickListener {
                    CustomFileHandler.openFileFromUri(mOrderFields[holder.layoutPosition].selectedFile, this@CustomOrder)
                }

                // The edit field shows the name with every occurrence of the extension string
                // removed; FileTitleWatcher adds the extension back when the title changes.
                fileHolder.editTitle.setText(mOrderFields[position].selectedFile.name.replace(mOrderFields[position].selectedFile.extension, "", false))
                (fileHolder.editTitle.tag as? TextWatcher)?.let { fileHolder.editTitle.removeTextChangedListener(it) }
                val fileTitleWatcher = FileTitleWatcher(this@CustomOrder, holder)
                fileHolder.editTitle.addTextChangedListener(fileTitleWatcher)
                fileHolder.editTitle.tag = fileTitleWatcher
                fileHolder.editTitle.keyListener = FileTitleKeyListener()

                // After confirmation, the Document is taken out of the selectedFiles of the first
                // entry with the same optionID, then the attachment row itself is removed and the
                // adapter is told about that single removal.
                fileHolder.btnDelete.setOnClickListener {
                    val dialog = CustomDialog(this@CustomOrder, 0, this@CustomOrder.getString(R.string.delete), this@CustomOrder.getString(R.string.do_you_want_to_delete) + " \"" + mOrderFields[holder.layoutPosition].selectedFile.name + "\"?\n")
                    dialog.setBtnTitle1(this@CustomOrder.getString(R.string.yes))
                    dialog.setBtnOption1 {
                        dialog.dismissDialog()
                        for (i in mOrderFields.indices) {
                            if (mOrderFields[i].optionID != null && mOrderFields[i].optionID == mOrderFields[holder.layoutPosition].optionID) {
                                mOrderFields[i].selectedFiles.remove(mOrderFields[holder.layoutPosition].selectedFile)
                                break
                            }
                        }

                        mOrderFields.removeAt(holder.layoutPosition)
                        mAdapter.notifyItemRemoved(holder.layoutPosition)
                    }
                    dialog.setBtnTitle2(this@CustomOrder.getString(R.string.no))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }


            }  else if (getItemViewType(position) == VIEW_SAVE) {
                val saveHolder = holder as CellHolders.SaveHolder
                saveHolder.btnSave.text = getString(R.string.add_to_cart)
                saveHolder.btnSave.setBackgroundColor(Settings.getThemeColor(this@CustomOrder))


                // Collects the names of required entries that have no input and submits only when
                // none are missing.
                saveHolder.btnSave.setOnClickListener {
                    hideKeyboard()

                    val mErrors = StringBuilder()

                    for (option in mOrderFields) {
                        // Adds a separator before each option once errors exist. Example: missing
                        // Name and SKU give "Name", then "Name, " before SKU, then "Name, SKU",
                        // and later passes add ", ", which the final removeSuffix drops.
                        if (mErrors.isNotEmpty() && !mErrors.endsWith(", ")) {
                            mErrors.append(", ")
                        }
                        when (option.type) {
                            "quantity", "text", "textarea" -> {
                                if (option.type == "quantity") {
                                    // A required quantity counts as missing while it is "0";
                                    // trimming with this predicate strips control characters as
                                    // well as spaces.
                                    if (option.required == "1" && option.value.trim { it <= ' ' } == "0") {
                                        mErrors.append(option.name)
                                    }
                                } else if (option.required != null && option.required == "1" && option.value.trim { it <= ' ' } == "") {
                                    mErrors.append(option.name)
                                }
                            }
                            "select", "radio" -> {
                                if (option.required != null && option.required == "1") {
                                    // A select or radio counts as missing while selectedValue is
                                    // still the "-1" sentinel.
                                    if (option.selectedValue.valueID == "-1") mErrors.append(option.name)
                                }
                            }
                            "file" -> if (option.required == "1") {
                                if (option.selectedFiles != null && option.selectedFiles.isEmpty()) mErrors.append(option.name)}
                            "table" -> if (option.required == "1") {
                                // A required table counts as empty unless some cell in column 1 or
                                // later of any row is set; column 0 is the read-only label and is
                                // not checked.
                                var isEmpty = true
                                for (i in option.values[0].rows.indices) {
                                    for (j in 1 until option.values[0].rows[i].fields.size) {
                                        if (Validator.stringIsSet(option.values[0].rows[i].fields[j])) {
                                            isEmpty = false
                                            break
                                        }
                                    }
                                }
                                if (isEmpty) mErrors.append(option.name)
                            }
                            "multiselect", "checkbox" -> if (option.required != null && option.required == "1") {
                                if (option.selectedValues.isEmpty()) mErrors.append(option.name)
                            }
                        }
                    }

                    // With errors, a dialog lists the missing field names; otherwise addToCart
                    // runs.
                    val errors = mErrors.toString().removeSuffix(", ")
                    if (errors != "") {
                        val dialog = CustomDialog(this@CustomOrder, -1, getString(R.string.fields_required), errors + "\n")
                        dialog.setBtnOption1(dialog.simpleDismiss())
                    } else addToCart()
                }


            }else if (getItemViewType(position) == VIEW_TABLE) {

                if (mOrderFields[position].required != null && mOrderFields[position].required == "1") {
                    val fieldHolder1 = holder as CellHolders.TableHolder
                    fieldHolder1.txtTitle.text = TextFormatting.fromHtml(mOrderFields[position].name + "<font color=\"#FF0505\">*</font>")
                }
                else {
                    val fieldHolder1 = holder as CellHolders.TableHolder
                    fieldHolder1.txtTitle.text = mOrderFields[position].name
                }


                // The table is rebuilt from scratch on each bind: it is cleared, then a header row
                // and one row per data row are added.
                val layout = holder.table
                layout.removeAllViewsInLayout()
                // A 1-by-1 grey drawable serves as the divider between cells in each row.
                val drawable = GradientDrawable()
                drawable.setColor(Color.GRAY)
                drawable.setSize(1, 1)
                // The column count sets both the number of header cells and how far each row's
                // fields list must reach.
                val width = mOrderFields[position].values[0].columns.size
                val rowHeader = TableRow(this@CustomOrder)
                rowHeader.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                rowHeader.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                rowHeader.dividerDrawable = drawable
                for (wtf in 0 until mOrderFields[position].values[0].columns.size){
                    val tv = TextView(this@CustomOrder)
                    tv.gravity = Gravity.CENTER
                    tv.text = mOrderFields[position].values[0].columns[wtf].title
                    tv.setPadding(10, 10,10, 10)
                    tv.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                    rowHeader.addView(tv, wtf)
                }
                layout.addView(rowHeader, TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT))


                for (i in 0 until mOrderFields[position].values[0].rows.size){
                    val row = mOrderFields[position].values[0].rows[i]
                    // A row whose fields are shorter than the column count gets field1 followed by
                    // width empty strings. Example: width 3 and empty fields give [field1, "", "",
                    // ""], so indices 1 and 2 exist for the editors; later binds find it long
                    // enough and skip this.
                    if (row.fields.size < width){
                        row.fields.add(row.field1)
                        for (j in 0 until width) row.fields.add("")
                    }
                    val tableRow = TableRow(this@CustomOrder)
                    tableRow.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                    tableRow.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
                    tableRow.dividerDrawable = drawable

                    // Odd rows are white and even rows use the theme's alpha color, which gives
                    // alternating stripes.
                    if(i % 2 == 1) tableRow.setBackgroundColor(Color.WHITE)
                    else tableRow.setBackgroundColor(Settings.getThemeAlphaColor(this@CustomOrder))

                    // Column 0 is a read-only TextView showing field1; only columns 1 and up can
                    // be edited.
                    val tv0 = TextView(this@CustomOrder)
                    tv0.text = row.field1
                    tv0.gravity = Gravity.CENTER
                    tv0.setPadding(10, 10, 10, 10)
                    tv0.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                    tableRow.addView(tv0, 0)

                    // One EditText per column from 1 to width minus one, each with a
                    // TableCellWatcher that writes to row.fields at that column.
                    for (j in 1 until width){
                        val position = j.toString()
                        val et = EditText(this@CustomOrder)
                        et.setText(row.fields[j])
                        et.layoutParams = TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT)
                        et.minimumWidth = 120
                        et.setBackgroundResource(android.R.color.transparent)
                        tableRow.addView(et, j)
                        et.addTextChangedListener(TableCellWatcher(row, position))
                    }

                    layout.addView(tableRow, TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT))

                }

            }

        }


    }
    
    /**
     * Passed to PermissionHelper for its requests; the callback acts only when at least one
     * permission was denied. It is registered in a property initializer because result launchers
     * must be registered before the activity is started.
     */
    var requestPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.containsValue(false)){
            // Only the first permanently denied permission is handled
            for (entry in result) {
                println(entry.key + "/" + entry.value)
                // A denied permission with no rationale to show counts as permanently denied, so
                // the dialog offers a jump to the app settings instead of asking again.
                if (!entry.value && !shouldShowRequestPermissionRationale(entry.key)) {
                    val message = getString(R.string.permissions_denied_permanently) + " :" + entry.key
                    val dialog = CustomDialog(this, 0, getString(R.string.permissions_required), message)
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1 {
                        dialog.dismissDialog()
                        val intent = Intent()
                        intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                        // A package URI opens the details page for this app in particular.
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                    break
                }
            }
        }
    }

    /**
     * TakePicture writes the photo to the URI given in newImage and reports only success; on
     * success the file at mCurrentPhotoPath is wrapped in a Document and attached to the file row
     * last tapped.
     */
    private val cameraResultLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { isPictureTaken: Boolean ->
        if (isPictureTaken && mCurrentPhotoPath != null) {
            val file = File(mCurrentPhotoPath.toString())
            val document = Document()
            document.aws = false
            document.thumb = file.path
            document.path = file.path
            document.name = file.name
            document.extension = Validator.extension(document.name)
            document.originalName = file.name
            document.size = file.length().toString()
            // The hash is 32 random characters followed by a five-digit number from 10000 to
            // 99999: nextInt(90000) returns 0 to 89999, and adding 10000 shifts that range.
            document.hash = Formatter.randomString(32) + (10_000 + Random().nextInt(90_000))



            if (mOrderFields[mAttachmentAddPosition].selectedFiles == null) {
                mOrderFields[mAttachmentAddPosition].selectedFiles = ArrayList()
            }

            mOrderFields[mAttachmentAddPosition].selectedFiles.add(document)
            val newOption = Option()
            newOption.type = "selected_file"
            newOption.optionID = mOrderFields[mAttachmentAddPosition].optionID
            newOption.selectedFile = document
            // The new row goes directly below the file option, so the newest attachment appears
            // first, and every row after it moves down by one.
            mOrderFields.add(mAttachmentAddPosition + 1, newOption)
            mAdapter.notifyItemInserted(mAttachmentAddPosition + 1)


            // The photo is added to the gallery, and the path is cleared so a later result cannot
            // reuse it.
            GalleryHelper.galleryAddPic(mCurrentPhotoPath, this)
            mCurrentPhotoPath = null
        }
    }




    /**
     * Creates an empty image file and remembers its path, wraps the file in a FileProvider URI
     * under the package name plus ".regulator.provider", and launches the camera. On IOException
     * the path is cleared and the camera is not launched.
     */
    fun newImage() {
        var photoURI: Uri? = null
        try {
            val createdPhoto = GalleryHelper.createImageFile(this)
            mCurrentPhotoPath = createdPhoto.absolutePath
            photoURI = FileProvider.getUriForFile(this, applicationContext.packageName + ".regulator.provider", createdPhoto)
            cameraResultLauncher.launch(photoURI)

        } catch (ex: IOException) {
            ex.printStackTrace()
            mCurrentPhotoPath = null
        }
    }


    /**
     * GetContent returns null when the picker is cancelled. A local path is used directly, with
     * the file's extension lowercased; any other URI is first copied to external storage through
     * FileHelper, and the copy is attached.
     */
    private val fileLibraryResultLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { result ->
        if (result == null) return@registerForActivityResult
        var path = FileHelper.getPath(this, result!!)
        if (FileHelper.isLocal(path)) {
            val file = File(path!!)
            val document = Document()
            document.aws = false
            document.thumb = file.path
            document.path = file.path
            document.name = FileHelper.changeFileExtensionToLowerCase(file.name)
            document.extension = Validator.extension(document.name)
            document.size = file.length().toString()
            document.hash = Formatter.randomString(32) + (10_000 + Random().nextInt(90_000))

            if (mOrderFields[mAttachmentAddPosition].selectedFiles == null) {
                mOrderFields[mAttachmentAddPosition].selectedFiles = ArrayList()
            }

            mOrderFields[mAttachmentAddPosition].selectedFiles.add(document)
            val newOption = Option()
            newOption.type = "selected_file"
            newOption.optionID = mOrderFields[mAttachmentAddPosition].optionID
            newOption.selectedFile = document
            mOrderFields.add(mAttachmentAddPosition + 1, newOption)
            mAdapter.notifyItemInserted(mAttachmentAddPosition + 1)

        } else {
            // If copying fails, or returns null and the !! throws, the exception is only printed
            // and no attachment row is added.
            try { val file = FileHelper.saveFileIntoExternalStorageByUri(this, result)!!
                val document = Document()
                document.aws = false
                document.thumb = file.path
                document.path = file.path
                document.name = file.name
                document.extension = Validator.extension(document.name)
                document.size = file.length().toString()
                document.hash = Formatter.randomString(32) + (10_000 + Random().nextInt(90_000))



                if (mOrderFields[mAttachmentAddPosition].selectedFiles == null) {
                    mOrderFields[mAttachmentAddPosition].selectedFiles = ArrayList()
                }

                mOrderFields[mAttachmentAddPosition].selectedFiles.add(document)
                val newOption = Option()
                newOption.type = "selected_file"
                newOption.optionID = mOrderFields[mAttachmentAddPosition].optionID
                newOption.selectedFile = document
                mOrderFields.add(mAttachmentAddPosition + 1, newOption)
                mAdapter.notifyItemInserted(mAttachmentAddPosition + 1)

            }catch (exception: Exception){exception.printStackTrace() }
        }
    }


    /**
     * Offers camera, image, any-file and cancel choices. Each choice closes the dialog first, and
     * its action runs only when PermissionHelper.checkAll returns true; requestPermissionsLauncher
     * is handed over for any request it makes.
     */
    private fun showFileAttachmentDialog(){
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val mInflater: LayoutInflater = layoutInflater
        val dialogView = mInflater.inflate(R.layout.dialog_file_upload, parent, false)
        builder.setView(dialogView)
        val dialog = builder.create()

        val btnNewPhoto = dialogView.findViewById<Button>(R.id.btnNewPhoto)
        // The camera button gets a handler only when an app can handle the image capture intent;
        // otherwise it is made unclickable.
        val isNewPhotoButtonAvailable = GalleryHelper.isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)

        if (isNewPhotoButtonAvailable) {
            btnNewPhoto.setOnClickListener {
                dialog.dismiss()
                if (PermissionHelper(
                                this,
                                arrayOf(
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE
                                ),
                                requestPermissionsLauncher
                        ).checkAll()
                        ) newImage()

            }
        } else { btnNewPhoto.isClickable = false }
        dialogView.findViewById<Button>(R.id.btnBrowsePhoto).setOnClickListener {
            dialog.dismiss()
            if (PermissionHelper(
                            this,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            ) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            requestPermissionsLauncher
                    ).checkAll()
                    ) fileLibraryResultLauncher.launch("image/*")
        }
        // Same permission check as the image button, but the picker accepts any MIME type.
        dialogView.findViewById<Button>(R.id.btnBrowseFile).setOnClickListener {
            dialog.dismiss()
            if (PermissionHelper(
                            this,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_MEDIA_IMAGES,
                                    Manifest.permission.READ_MEDIA_AUDIO,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            ) else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            requestPermissionsLauncher
                    ).checkAll()
                    ) fileLibraryResultLauncher.launch("*/*")
        }
        dialogView.findViewById<Button>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        dialog.show()
    }
}
