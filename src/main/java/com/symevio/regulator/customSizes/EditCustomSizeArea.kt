/*
 * Edits one area of a Size passed in through the intent and hands the changed Size back as the
 * activity result. onCreate picks the area by the "area_id" index or, without one, the last area
 * in the list; reloadData and updateFields then fill the editors and attach listeners that write
 * each edit straight into that Area. The unit popup changes a global setting and re-runs
 * reloadData. Printable sizes take metric or imperial lengths, and the allowed keys are narrowed
 * character by character through the shared symbol field; other sizes take whole pixel numbers.
 * Custom field values are moved from the area's customFields into Field objects, edited through a
 * RecyclerView and two list dialogs, and kept in areaFields when Done passes validateData.
 */
package com.symevio.regulator.customSizes

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.NumberKeyListener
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
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.objects.Area
import com.symevio.regulator.objects.Field
import com.symevio.regulator.objects.Option
import com.symevio.regulator.objects.Size
import java.io.Serializable
import java.util.Locale

/**
 * Needs the extras "mSize", a Serializable Size, and optionally "area_id", a decimal index into
 * its areas. With an index the screen edits that area; without one it works on the last area and
 * runs in the new-area mode, where Cancel offers to remove the area.
 */
class EditCustomSizeArea : FragmentActivity() {
    /**
     * Every listener changes this Size and its Area in place, and each result Intent carries this
     * same instance back, so edits made before Cancel are also in the returned object.
     */
    private var mSize: Size? = null
    /**
     * Kept as text and parsed with toInt each time it is used as an index; null marks the new-area
     * mode.
     */
    private var areaId: String? = null
    private var mArea: Area? = null
    /**
     * Used only as the layout parent when inflating the popup and the dialogs with attachToRoot
     * false, so their root layout params are resolved.
     */
    private var parent: ViewGroup? = null
    private var mPop: PopupWindow? = null
    private var widthUnit: TextView? = null
    private var heightUnit: TextView? = null
    private var depthUnit: TextView? = null
    private var editHeight: EditText? = null
    private var editWidth: EditText? = null
    private var editDepth: EditText? = null
    private var editNotes: TextView? = null
    private var editAreaName: EditText? = null
    /**
     * Filled by processCustomFields from the area's areaFields, read by the RecyclerView adapter
     * and both dialogs, and assigned back to areaFields by validateData.
     */
    private var mAreaCustomFieldObjects //Field caches to receive customField options and selected value
            : ArrayList<Field>? = null
    /**
     * Raw text last typed into width, paired with the unit active at the time; updateFields shows
     * this text again instead of Formatter.formatMeasurement of the stored value while the unit
     * has not changed.
     */
    private var widthInput: String? = null
    private var widthInputType: String? = null
    private var heightInput: String? = null
    private var heightInputType: String? = null
    private var customModalActionBar: CustomModalActionBar? = null
    /**
     * True only when "area_id" was given; it selects what Cancel and Back do.
     */
    private var editing = false
    /**
     * Holds only the delete confirmation, so onPause and onDestroy can close it.
     */
    private var customDialog: CustomDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_custom_size_area)
        parent = findViewById(R.id.linearLayout)
        // The activity requires extras; starting it without any throws here.
        val extras = intent.extras!!
        mSize = extras.getSerializable("mSize") as Size?
        areaId = extras.getString("area_id")
        if (areaId != null) {
            // A non-numeric or out-of-range "area_id" throws here.
            mArea = mSize!!.areas[areaId!!.toInt()]
            editing = true
        } else {
            // New-area mode takes the last area; an empty areas list gives index -1 and throws.
            mArea = mSize!!.areas[mSize!!.areas.size - 1]
        }
        // Both branches build the same action bar; only the title differs, edit_area for
        // "printable" and edit_space for any other type.
        if (mSize!!.type == "printable"){
            customModalActionBar = CustomModalActionBar(this, R.id.frameHeader, 1,
                    R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
            customModalActionBar!!.setValues(
                    getString(R.string.edit_area),
                    getString(R.string.cancel),
                    getString(R.string.done)
            )
        }else{
            customModalActionBar = CustomModalActionBar(this, R.id.frameHeader, 1,
                    R.id.btnCancel, R.id.txtLayoutName, R.id.btnOption)
            customModalActionBar!!.setValues(
                    getString(R.string.edit_space),
                    getString(R.string.cancel),
                    getString(R.string.done)
            )
        }

        // Built once and shared by the width and height unit labels, which only show or dismiss
        // it.
        initPopupWindow()
        (findViewById<View>(R.id.txtAreaName) as TextView).append(TextFormatting.fromHtml("<font color=\"#FF0505\">*</font>"))
        (findViewById<View>(R.id.txtWidth) as TextView).append(TextFormatting.fromHtml("<font color=\"#FF0505\">*</font>"))
        (findViewById<View>(R.id.txtHeight) as TextView).append(TextFormatting.fromHtml("<font color=\"#FF0505\">*</font>"))
        editAreaName = findViewById(R.id.editAreaName)
        // Prefills the name only for the sole area of a size that has no name yet and whose
        // initialArea flag is set. post defers the setText until after onCreate, so it runs after
        // reloadData has filled the name from mArea and attached the name watcher, and that
        // watcher then copies the size name into mArea.name.
        if (mSize!!.areas.size == 1 && !Validator.stringIsSet(if (mArea != null) mArea!!.name else null) && mSize!!.initialArea) {
            if (editAreaName != null) {
                editAreaName!!.post { editAreaName?.setText(mSize!!.name) }
            }
        }
        // Done hides the keyboard first so pending focus changes run, then validates and, on
        // success, finishes.
        customModalActionBar!!.setOptionAction {
            hideKeyboard()
            validateData()
        }
        customModalActionBar!!.setCancelAction {
            // When editing, Cancel returns RESULT_CANCELED yet still attaches mSize, which already
            // holds every change the listeners wrote.
            if (editing){
                val returnIntent = Intent()
                setResult(RESULT_CANCELED, returnIntent)
                returnIntent.putExtra("mSize", mSize as Serializable?)
                finish()
                overridePendingTransition(R.anim.stay_still, R.anim.push_down)

            } else {
                // The word is passed into both string formats; "area" for printable sizes and
                // "digital space" for the rest.
                var areaOrSpace = "area"
                if(mSize!!.type == "printable"){
                    areaOrSpace = "area"
                }else{
                    areaOrSpace = "digital space"
                }
                val dialog = CustomDialog(this, 0, getString(R.string.remove_area_space, areaOrSpace), getString(R.string.remove_area_space_text, areaOrSpace))
                dialog.setBtnTitle1(getString(R.string.remove))
                dialog.setBtnOption1 {
                    // In new-area mode Cancel removes the first area equal to mArea and returns
                    // RESULT_OK; images linked to it are not touched on this path.
                    mSize!!.areas.remove(mArea)
                    val areaDelete = Intent()
                    setResult(RESULT_OK, areaDelete)
                    areaDelete.putExtra("mSize", mSize as Serializable?)
                    finish()
                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                }
                dialog.setBtnTitle2(getString(R.string.cancel))
                dialog.setBtnOption2(dialog.simpleDismiss())

            }
        }

        // The depth row is hidden for every size type, although a depth key listener is still set
        // for printable sizes.
        val txtDepth: TextView = findViewById(R.id.txtDepth)
        editDepth = findViewById(R.id.editDepth)
        depthUnit = findViewById(R.id.depthUnit)
        txtDepth.visibility = View.GONE
        editDepth?.visibility = View.GONE
        depthUnit?.visibility = View.GONE
        val btnRemove = findViewById<Button>(R.id.btnDelete)
        if(mSize!!.type == "digital"){
            btnRemove.text = getString(R.string.delete_space)
        } else {
            btnRemove.text = getString(R.string.delete_area)
        }
        // Confirmation wording depends on the type: "digital" gets the space strings, every other
        // type the area strings.
        btnRemove.setOnClickListener(View.OnClickListener {
            if (mSize!!.type == "digital") {
                customDialog = CustomDialog(
                    this,
                    0,
                    getString(R.string.delete_space),
                    getString(R.string.are_you_sure_you_want_to_remove_this_space)
                )
                customDialog!!.setBtnTitle1(getString(R.string.delete_space))
            }else {
                customDialog = CustomDialog(
                    this,
                    0,
                    getString(R.string.remove_area),
                    getString(R.string.are_you_sure_you_want_to_remove_this_area)
                )
                customDialog!!.setBtnTitle1(getString(R.string.delete_area))
            }
                customDialog!!.setBtnOption1 {
                    // Images are matched by reference identity to the area at areaId; in new-area
                    // mode areaId is null, so no images are collected.
                    val imagesToDelete: MutableList<Any?> = ArrayList()
                    for (i in 0 until mSize!!.images.size) {
                        if (areaId != null && mSize!!.images[i].area === mSize!!.areas[areaId!!.toInt()]) {
                            imagesToDelete.add(mSize!!.images[i])
                        }
                    }
                    if (Validator.listHasItems(imagesToDelete)) {
                        mSize!!.images.removeAll(imagesToDelete)
                    }
                    // Removes by index: the area being edited, or in new-area mode the last area,
                    // which is mArea.
                    if (areaId != null) {
                        mSize!!.areas.removeAt(areaId!!.toInt())
                    } else {
                        mSize!!.areas.removeAt(mSize!!.areas.size -1)
                    }
                    val switchAreas = Intent()
                    setResult(RESULT_OK, switchAreas)
                    switchAreas.putExtra("mSize", mSize as Serializable?)
                    finish()
                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                }

                customDialog!!.setBtnTitle2(getString(R.string.cancel))
                customDialog!!.setBtnOption2(customDialog!!.simpleDismiss())

        })
        // These views must be found before reloadData, which dereferences them with !! and would
        // throw on null.
        editWidth = findViewById(R.id.editWidth)
        widthUnit = findViewById(R.id.widthUnit)
        editHeight = findViewById(R.id.editHeight)
        heightUnit = findViewById(R.id.heightUnit)
        editNotes = findViewById(R.id.editNotes)
        reloadData()

        //Custom fields
        val rvCustomAreaFields = findViewById<RecyclerView>(R.id.customAreaFields)
        rvCustomAreaFields.isNestedScrollingEnabled = false
        rvCustomAreaFields.setLayoutManager(LinearLayoutManager(this))
        // Must run before the adapter is attached, because getItemCount dereferences
        // mAreaCustomFieldObjects.
        processCustomFields()
        mAdapter = AreaFieldsAdapter()
        rvCustomAreaFields.setAdapter(mAdapter)

    }

    /**
     * Checks the values the listeners have already written into mArea, joining one message per
     * missing field into a single alert. Only when no message was produced does it keep the custom
     * fields and finish with RESULT_OK.
     */
    private fun validateData() {
        var alertStr = ""
        if (!Validator.stringIsSet(mArea!!.name)){
            alertStr += getString(R.string.area_name_field_required)
        }
        // Width is parsed with toFloat, so an empty text, "0" or "0.0" all count as missing; the
        // same holds for height.
        if (mArea!!.width.length == 0 || mArea!!.width.toFloat() == 0f) {
            alertStr += getString(R.string.area_width_field_required)
        }
        if (mArea!!.height.length == 0 || mArea!!.height.toFloat() == 0f) {
            alertStr += getString(R.string.area_height_field_required)
        }
        if (alertStr.length > 0) {
            val requiredFieldsAlert = CustomDialog(
                    this, -1,
                    getString(R.string.required_fields_not_set), alertStr
            )
            requiredFieldsAlert.setBtnOption1(requiredFieldsAlert.simpleDismiss())
        } else {

            // Replaces areaFields with the processed list, whose Field objects now carry the
            // values taken from customFields.
            mArea!!.areaFields = mAreaCustomFieldObjects!!
            val returnIntent = Intent()
            setResult(RESULT_OK, returnIntent)
            returnIntent.putExtra("mSize", mSize as Serializable?)
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
    }

    /**
     * Builds the unit chooser. Each of the five entries stores its symbol in Settings, closes the
     * popup and re-runs reloadData so labels, fields and key rules follow the new unit.
     */
    private fun initPopupWindow() {
        // popup window metrics selection

        val layout = layoutInflater.inflate(
            R.layout.dialog_metrics, parent,
            false
        )

        mPop = PopupWindow(
            layout, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Focusable, outside-touchable and a non-null background together let a tap outside or
        // Back close the popup.
        mPop!!.isOutsideTouchable = true
        mPop!!.isFocusable = true
        mPop!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val textMM = layout.findViewById<TextView>(R.id.txtMM)
        textMM.setOnClickListener {
            // The unit is a global setting; every measurement field and key listener reads it
            // again on each use.
            Settings.setLengthMeasureSystem("mm")
            mPop!!.dismiss()
            reloadData()
        }
        val textCM = layout.findViewById<TextView>(R.id.txtCM)
        textCM.setOnClickListener {
            Settings.setLengthMeasureSystem("cm")
            mPop!!.dismiss()
            reloadData()
        }
        val textM = layout.findViewById<TextView>(R.id.txtM)
        textM.setOnClickListener {
            Settings.setLengthMeasureSystem("m")
            mPop!!.dismiss()
            reloadData()
        }
        val textFeet = layout.findViewById<TextView>(R.id.txtFeet)
        textFeet.setOnClickListener {
            // Feet and inches are stored as the apostrophe and double-quote characters themselves.
            Settings.setLengthMeasureSystem("\'")
            mPop!!.dismiss()
            reloadData()
        }
        val textInch = layout.findViewById<TextView>(R.id.txtInch)
        textInch.setOnClickListener {
            Settings.setLengthMeasureSystem("\"")
            mPop!!.dismiss()
            reloadData()
        }
    }

    /**
     * Runs from onCreate and after each unit choice; it refreshes the unit labels and then redraws
     * all editors.
     */
    private fun reloadData() {
        widthUnit!!.text = Settings.getLengthMeasureSystem()
        heightUnit!!.text = Settings.getLengthMeasureSystem()
        updateFields()
    }

    /**
     * Does nothing when no view has focus. Clearing focus also fires the width and height focus
     * listeners, which detach their measurement watchers.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Each run sets every editor from mArea and attaches listeners; because it runs again after
     * every unit change, each run adds another name and notes watcher, and they all write the same
     * value.
     */
    private fun updateFields() {
        // Area name
        editAreaName!!.setText(mArea!!.name)
        // Typing a name also sets the size's initialArea flag, which the name prefill in onCreate
        // checks.
        editAreaName!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mSize!!.initialArea = true
                mArea!!.name = s.toString()
            }
        })

        // For metric, imperial or point measurement system
        if (widthInput == null || Settings.getLengthMeasureSystem() != widthInputType) {
            editWidth!!.setText(Formatter.formatMeasurement(mArea!!.width))
        } else {
            editWidth!!.setText(widthInput)
        }
        widthUnit!!.setBackgroundColor(Settings.getThemeColor(this))
        if (heightInput == null || Settings.getLengthMeasureSystem() != heightInputType) {
            editHeight!!.setText(Formatter.formatMeasurement(mArea!!.height))
        } else {
            editHeight!!.setText(heightInput)
        }
        heightUnit!!.setBackgroundColor(Settings.getThemeColor(this))
        if (mSize!!.type == "printable") {  //Printables measurements
            // This watcher is attached only while width has focus, so the setText calls in
            // updateFields do not pass through convertMeasurement; the unit labels clear focus
            // before the popup opens.
            val widthMeasureListener: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    val newText = s.toString()
                    // symbol is shared by the width, height and depth key listeners and holds the
                    // last separator of the field that last gained focus or was typed in;
                    // getAcceptedChars reads it on every key to decide what may be typed next.
                    symbol = lastSeparator(newText)
                    // In imperial, right after a space the filter drops separators, so "12 "
                    // accepts no '/', '.' or second space; typing "1" gives "12 1", the filter is
                    // lifted, and symbol ' ' then lets the key listener accept '/', giving "12
                    // 1/2".
                    if (Settings.imperialMeasurementSystem()) {
                        val symbolEnd = lastChar(newText)
                        if (symbol == ' ' && symbolEnd == ' ') {
                            editWidth!!.filters = arrayOf(filter)
                        } else {
                            editWidth!!.filters = arrayOf<InputFilter>()
                        }
                    }
                    // The Area keeps the converted value, while the raw text and its unit are
                    // cached for updateFields.
                    mArea!!.width = (Formatter.convertMeasurement(newText))
                    widthInput = newText
                    widthInputType = Settings.getLengthMeasureSystem()
                }
            }
            // On focus, symbol is recomputed from this field's own text, so the key rules reflect
            // width and not the field typed in last.
            editWidth!!.onFocusChangeListener =
                View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        symbol = lastSeparator(editWidth!!.text.toString())
                        editWidth!!.addTextChangedListener(widthMeasureListener)
                    } else {
                        editWidth!!.removeTextChangedListener(widthMeasureListener)
                    }
                }
            // The accepted keys are worked out again on each key press from the current unit and
            // symbol, so they change as the text grows.
            editWidth!!.keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    // This full set stays in force in non-metric units when symbol is 'm', that
                    // is, text that has digits but no separator yet.
                    var keyChars =
                        charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', '/', ' ')
                    // Metric examples: an empty field (symbol 's') takes digits only, so a value
                    // cannot start with '.'; "12" ('m') takes digits and '.'; "12.5" ('.') takes
                    // digits only, allowing one decimal point.
                    if (Settings.metricMeasurementSystem()) {
                        if (symbol != '.' && symbol != 's') {
                            keyChars = charArrayOf(
                                '1',
                                '2',
                                '3',
                                '4',
                                '5',
                                '6',
                                '7',
                                '8',
                                '9',
                                '0',
                                '.'
                            )
                        } else {
                            keyChars = charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                        }
                    } else {// for imperial
                        // Non-metric examples: after '.' or '/', or in an empty field, digits
                        // only; after "12 " digits and '/'; after "12" digits, '.', '/' and space.
                        if (symbol == '.' || symbol == '/' || symbol == 's') {
                            keyChars =
                                charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                        } else if (symbol == ' ') {
                            keyChars =
                                charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '/')
                        }
                    }
                    return keyChars
                }

                override fun getInputType(): Int {
                    return 4080
                }
            }
            widthUnit!!.text = Settings.getLengthMeasureSystem()
            // Clearing focus first detaches the measurement watcher before the popup can trigger
            // reloadData; tapping the label again closes an open popup.
            widthUnit!!.setOnClickListener { v ->
                val currentFocus = this@EditCustomSizeArea.currentFocus
                currentFocus?.clearFocus()
                if (mPop!!.isShowing) {
                    mPop!!.dismiss()
                } else {
                    mPop!!.showAsDropDown(v)
                }
            }
            // Mirrors the width watcher for height, with its own raw-text cache and the same
            // shared symbol.
            val heightMeasureListener: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    val newText = s.toString()
                    symbol = lastSeparator(newText)
                    if (Settings.imperialMeasurementSystem()) {
                        val symbolEnd = lastChar(newText)
                        if (symbol == ' ' && symbolEnd == ' ') {
                            editHeight!!.filters = arrayOf(filter)
                        } else {
                            editHeight!!.filters = arrayOf<InputFilter>()
                        }
                    }
                    mArea!!.height = (Formatter.convertMeasurement(newText))
                    heightInput = newText
                    heightInputType = Settings.getLengthMeasureSystem()
                }
            }
            // Same focus rule as width: symbol is reset from height's text and the watcher is
            // attached only while height has focus.
            editHeight!!.onFocusChangeListener =
                View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                    if (hasFocus) {
                        symbol = lastSeparator(editHeight!!.text.toString())
                        editHeight!!.addTextChangedListener(heightMeasureListener)
                    } else {
                        editHeight!!.removeTextChangedListener(heightMeasureListener)
                    }
                }
            // Same key rules as width, driven by the same shared symbol.
            editHeight!!.keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    var keyChars =
                        charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', '/', ' ')
                    if (Settings.metricMeasurementSystem()) {
                        if (symbol != '.' && symbol != 's') {
                            keyChars = charArrayOf(
                                '1',
                                '2',
                                '3',
                                '4',
                                '5',
                                '6',
                                '7',
                                '8',
                                '9',
                                '0',
                                '.'
                            )
                        } else {
                            keyChars = charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                        }
                    } else {// for imperial
                        if (symbol == '.' || symbol == '/' || symbol == 's') {
                            keyChars =
                                charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                        } else if (symbol == ' ') {
                            keyChars =
                                charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '/')
                        }
                    }
                    return keyChars
                }

                override fun getInputType(): Int {
                    return 4080
                }
            }
            heightUnit!!.text = Settings.getLengthMeasureSystem()
            heightUnit!!.setOnClickListener { v ->
                val currentFocus = this@EditCustomSizeArea.currentFocus
                currentFocus?.clearFocus()
                if (mPop!!.isShowing) {
                    mPop!!.dismiss()
                } else {
                    mPop!!.showAsDropDown(v)
                }
            }
            // Depth gets the same key rules, but its row stays hidden and no watcher sets symbol
            // from its text.
            editDepth!!.keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    var keyChars =
                        charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '.', '/', ' ')
                    if (Settings.metricMeasurementSystem()) {
                        if (symbol != '.' && symbol != 's') {
                            keyChars = charArrayOf(
                                '1',
                                '2',
                                '3',
                                '4',
                                '5',
                                '6',
                                '7',
                                '8',
                                '9',
                                '0',
                                '.'
                            )
                        } else {
                            keyChars = charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                        }
                    } else {// for imperial
                        if (symbol == '.' || symbol == '/' || symbol == 's') {
                            keyChars =
                                charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                        } else if (symbol == ' ') {
                            keyChars =
                                charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0', '/')
                        }
                    }
                    return keyChars
                }

                override fun getInputType(): Int {
                    return 4080
                }
            }
        } else { // Digital measurements
            // Digital sizes keep one permanent watcher that stores the raw digit string; no
            // conversion or raw-text cache is involved.
            editWidth!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    mArea!!.width = (s.toString())
                }
            })
            // Pixel values take digits only
            editWidth!!.keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    return charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                }

                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_NUMBER
                }
            }
            // Pixel labels get no click listener, so the unit popup is not offered for digital
            // sizes.
            widthUnit!!.text = (getString(R.string.px))
            editHeight!!.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable) {
                    mArea!!.height = (s.toString())
                }
            })
            editHeight!!.keyListener = object : NumberKeyListener() {
                override fun getAcceptedChars(): CharArray {
                    return charArrayOf('1', '2', '3', '4', '5', '6', '7', '8', '9', '0')
                }

                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_NUMBER
                }
            }
            heightUnit!!.text = (getString(R.string.px))
        }
        // Notes are free text written back on every change.
        editNotes!!.text = mArea!!.notes
        editNotes!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                mArea!!.notes = (s.toString())
            }
        })
    }

    /**
     * Shared by the width, height and depth key listeners: 's' marks empty text, 'm' text without
     * a separator, and otherwise it holds the last '.', '/' or space.
     */
    private var symbol = 's'
    /**
     * Returns the final character of the input, or 's' when the input is empty; for example "12 "
     * gives ' '.
     */
    fun lastChar(input: String): Char {
        val ca = input.toCharArray()
        val len = input.length
        var chars = 's'
        for (i in 0 until len) {
            chars = ca[i]
        }
        return chars
    }

    /**
     * Returns 's' for "", 'm' for "12", '.' for "3.5", '/' for "12 1/2" and ' ' for "12 1", since
     * the last separator seen wins.
     */
    fun lastSeparator(input: String): Char {
        val ca = input.toCharArray()
        val len = input.length
        var chars = 's'
        if (len > 0) {
            chars = 'm'
        }
        for (i in 0 until len) {
            val ch = ca[i]
            if (ch == '.' || ch == '/' || ch == ' ') {
                chars = ch
            }
        }
        return chars
    }

    /**
     * Turns the area's stored custom values into editable state on the Field objects from
     * areaFields. Only fields of the six listed types enter the list, in areaFields order. The
     * Fields are changed in place, so the entries in areaFields already carry the values before
     * validateData assigns the list back.
     */
    private fun processCustomFields() {
        mAreaCustomFieldObjects = ArrayList()
        for (field in mArea!!.areaFields) {
            if (field.type == null) continue
            when (field.type) {
                "textarea", "text" -> {
                    for (customField in mArea!!.customFields) {
                        // Ids are compared as integers; only the first stored value is used, and a
                        // field with no matching entry keeps its current value.
                        if (customField.id.toInt() == field.id.toInt() && customField.values.size > 0) {
                            field.value = (customField.values[0].value)
                        }
                    }
                    mAreaCustomFieldObjects!!.add(field)
                }
                "select", "radio" -> {
                    val noSelection = Option()
                    noSelection.name = getString(R.string.not_selected)
                    // The check stops a second placeholder from being added when the same Field
                    // object is processed again; it reads the first option, so the options list
                    // must not be empty.
                    if (field.options[0].name != getString(R.string.not_selected)) {
                        field.options.add(0, noSelection)
                    }
                    for (customField in mArea!!.customFields) {
                        if (customField.id.toInt() == field.id.toInt()) {
                            field.selectedValue = Option()
                            // A fresh Option replaces any earlier selection, and when several
                            // values are stored the last one wins.
                            for (selectedOption in customField.values) {
                                field.selectedValue.optionID = (selectedOption.value)
                                field.selectedValue.name = (selectedOption.name)
                            }
                        }
                    }
                    mAreaCustomFieldObjects!!.add(field)
                }
                "multiselect", "checkbox" -> {
                    for (customField in mArea!!.customFields) {
                        if (customField.id.toInt() == field.id.toInt()) {
                            // The selection list is rebuilt with new Option objects, which the
                            // dialogs later match to options by optionID rather than by reference.
                            field.selectedValues = (ArrayList())
                            for (selectedOption in customField.values) {
                                val option = Option()
                                option.optionID = (selectedOption.value)
                                option.name = (selectedOption.name)
                                field.selectedValues.add(option)
                            }
                        }
                    }
                    mAreaCustomFieldObjects!!.add(field)
                }
            }
        }
        // The stored values now live only in the Field objects, so customFields is emptied to keep
        // a single copy.
        mArea!!.customFields = (ArrayList())
    }

    /**
     * Caches the two row views of a list cell in the view's tag, so recycled cells skip
     * findViewById.
     */
    private class CellHolder {
        var txtTitle: TextView? = null
        var imgTick: ImageView? = null
    }

    /**
     * position is the row index in mAreaCustomFieldObjects. Choosing an option assigns that Option
     * instance itself as the selection, closes the dialog and redraws only that row.
     */
    private fun showSelectDialog(position: Int) {
        hideKeyboard()
        val field = mAreaCustomFieldObjects!![position]
        //Building dialog
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.dialog_list, parent, false)
        val dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(true)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val txtDialogTitle = layout.findViewById<TextView>(R.id.txtTitle)
        txtDialogTitle.text = field.name
        val titleFrame = layout.findViewById<FrameLayout>(R.id.titleFrame)
        titleFrame.setBackgroundColor(Settings.getThemeColor(this))
        val lvItems = layout.findViewById<ListView>(R.id.lvOptions)
        // The tick marks the option whose optionID matches the selection at the time the dialog
        // opened.
        lvItems.adapter = DialogListAdapter(field.options, field.selectedValue)
        dialog.show()
        lvItems.onItemClickListener = AdapterView.OnItemClickListener { _, _, arg2, _ ->
            field.selectedValue = field.options[arg2]
            dialog.dismiss()
            mAdapter!!.notifyItemChanged(position)
        }
    }

    /**
     * getItem returns the position rather than an Option, so click handlers index field.options
     * directly.
     */
    inner class DialogListAdapter(list: List<Option>, val oldValue: Option) : BaseAdapter() {
        val list: List<Option>
        val mInflater: LayoutInflater
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: CellHolder
            if (convertView == null) {
                convertView = mInflater.inflate(
                    R.layout.cell_universal_item_with_image, parent,
                    false
                )
                holder = CellHolder()
                holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                holder.imgTick = convertView.findViewById(R.id.imgTick)
                convertView.tag = holder
            } else {
                holder = convertView.tag as CellHolder
            }
            holder.txtTitle!!.text = (list[position].name)
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@EditCustomSizeArea))
            // Matching is by optionID, so a selection rebuilt as a new Option object still gets
            // its tick.
            if (list[position].optionID == oldValue.optionID) {
                holder.imgTick!!.visibility = View.VISIBLE
            } else {
                holder.imgTick!!.visibility = View.INVISIBLE
            }
            return convertView
        }

        init {
            this.list = list
            mInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            notifyDataSetChanged()
        }
    }

    /**
     * Keeps a reference to the field's live selectedValues list, so a plain notifyDataSetChanged
     * after a toggle is enough to redraw the ticks.
     */
    inner class MultipleChoiceDialogListAdapter(list: List<Option>, selectedValuesList: List<Option>
    ) : BaseAdapter() {
        val list: List<Option>
        val selectedValuesList: List<Option>
        val mInflater: LayoutInflater
        override fun getCount(): Int {
            return list.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            val holder: CellHolder
            if (convertView == null) {
                convertView = mInflater.inflate(
                    R.layout.cell_universal_item_with_image, parent,
                    false
                )
                holder = CellHolder()
                holder.txtTitle = convertView.findViewById(R.id.txtTitle)
                holder.imgTick = convertView.findViewById(R.id.imgTick)
                convertView.tag = holder
            } else {
                holder = convertView.tag as CellHolder
            }
            holder.txtTitle!!.text = (TextFormatting.clearText(list[position].name))
            holder.imgTick!!.setColorFilter(Settings.getThemeColor(this@EditCustomSizeArea))
            // Reset before the search because a recycled cell may still show the tick of another
            // option.
            holder.imgTick!!.visibility = View.INVISIBLE
            for (option in selectedValuesList) {
                if (option.optionID == list[position].optionID) {
                    holder.imgTick!!.visibility = View.VISIBLE
                    break
                }
            }
            return convertView
        }

        init {
            this.list = list
            this.selectedValuesList = selectedValuesList
            mInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            notifyDataSetChanged()
        }
    }

    private fun showMultiSelectDialog(position: Int) {
        val field = mAreaCustomFieldObjects!![position]

        //Building dialog
        val inflater = layoutInflater
        val layout = inflater.inflate(R.layout.dialog_list_with_button, parent, false)
        val dialog = Dialog(this, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(layout)
        dialog.setCanceledOnTouchOutside(true)
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val txtDialogTitle = layout.findViewById<TextView>(R.id.txtTitle)
        txtDialogTitle.text = field.name
        val titleFrame = layout.findViewById<FrameLayout>(R.id.titleFrame)
        titleFrame.setBackgroundColor(Settings.getThemeColor(this))
        val btnSelect = layout.findViewById<Button>(R.id.btnOption)
        btnSelect.setBackgroundColor(Settings.getThemeColor(this))
        btnSelect.text = getString(R.string.select).uppercase(Locale.getDefault())
        val lvItems = layout.findViewById<ListView>(R.id.lvOptions)
        val listAdapter = MultipleChoiceDialogListAdapter(field.options, field.selectedValues)
        lvItems.adapter = listAdapter
        dialog.show()
        lvItems.onItemClickListener = AdapterView.OnItemClickListener { _, _, arg2, _ ->
            var alreadyContainsItem = false
            for (option in field.selectedValues) {
                if (option.optionID == field.options[arg2].optionID) {
                    alreadyContainsItem = true
                    field.selectedValues.remove(option)
                    break
                }
            }
            if (!alreadyContainsItem) {
                field.selectedValues.add(field.options[arg2])
            }
            listAdapter.notifyDataSetChanged()
            mAdapter!!.notifyItemChanged(position)
        }
        // Each tap has already changed field.selectedValues, so the button only closes the dialog,
        // as a tap outside does.
        btnSelect.setOnClickListener { v: View? -> dialog.dismiss() }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back on a new area does what Cancel does, which asks before leaving without it; Back on
        // an edit leaves without a result.
        if (editing) super.onBackPressed() else findViewById<View>(R.id.btnCancel).performClick()
    }

    /**
     * Closes the delete confirmation whenever the activity leaves the foreground; other dialogs
     * are not tracked here.
     */
    override fun onPause() {
        super.onPause()
        if (customDialog != null) customDialog!!.dismissDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (customDialog != null) customDialog!!.dismissDialog()
    }

    private var mAdapter: AreaFieldsAdapter? = null
    private inner class AreaFieldsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A null or unlisted type maps to 0, the same value as VIEW_TEXT, so such a field would
         * render as a one-line text row.
         */
        override fun getItemViewType(position: Int): Int {
            val field = mAreaCustomFieldObjects!![position]
            if (field.type == null) return 0
            when (field.type) {
                "textarea" -> return VIEW_TEXTAREA
                "select", "radio" -> return VIEW_SELECT
                "text" -> return VIEW_TEXT
                "multiselect" ,"checkbox"-> return VIEW_MULTISELECT
            }
            return 0
        }

        /**
         * Text and textarea rows share one layout and differ only in the single-line setting
         * applied at bind time; select and multiselect share another.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == VIEW_TEXTAREA) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
                return TextAreaHolder(view)
            } else if (viewType == VIEW_SELECT) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_custom_field_select, parent, false)
                return SelectHolder(view)
            } else if (viewType == VIEW_MULTISELECT) {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.cell_custom_field_select, parent, false)
                return MultiSelectHolder(view)
            }
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.cell_universal_edit_text_with_title, parent, false)
            return TextHolder(view)
        }

        /**
         * Each branch marks a field whose required value is "1" with a red asterisk after its
         * name.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val field = mAreaCustomFieldObjects!![position]
            if (holder is TextHolder) {
                if (field.required != null && field.required == "1") {
                    holder.txtTitle.text = (TextFormatting.fromHtml(field.name + "<font color=\"#FF0505\">*</font>"))
                } else {
                    holder.txtTitle.text = (field.name)
                }
                // The watcher of the field this holder was last bound to goes first, so neither
                // the text set here nor later typing reaches that field.
                holder.editValue.removeTextChangedListener(holder.watcher)
                // With the old watcher removed, this setText changes no field, and the new watcher
                // then writes into the field for this position.
                holder.editValue.setText(field.value)
                holder.editValue.setSingleLine(true)
                holder.watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        field.value = s.toString()
                    }
                }
                holder.editValue.addTextChangedListener(holder.watcher)
            } else if (holder is TextAreaHolder) {
                if (field.required != null && field.required == "1") {
                    holder.txtTitle.text = (TextFormatting.fromHtml(field.name + "<font color=\"#FF0505\">*</font>"))
                } else {
                    holder.txtTitle.text = (field.name)
                }
                holder.editValue.removeTextChangedListener(holder.watcher)
                holder.editValue.setText(field.value)
                holder.editValue.setSingleLine(false)
                holder.watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable) {
                        field.value = s.toString()
                    }
                }
                holder.editValue.addTextChangedListener(holder.watcher)
            } else if (holder is SelectHolder) {
                if (field.required != null && field.required == "1") {
                    holder.txtTitle.text = (TextFormatting.fromHtml(field.name + "<font color=\"#FF0505\">*</font>"))
                } else {
                    holder.txtTitle.text = (field.name)
                }
                // A selection with an empty optionID shows not_selected in light grey; any other
                // shows the chosen name in the theme colour.
                if (field.selectedValue.optionID == "") {
                    holder.txtValue.setText(getString(R.string.not_selected))
                    holder.txtValue.setTextColor(
                        ContextCompat.getColor(
                            this@EditCustomSizeArea,
                            R.color.light_grey
                        )
                    )
                } else {
                    holder.txtValue.setText(field.selectedValue.name)
                    holder.txtValue.setTextColor(Settings.getThemeColor(this@EditCustomSizeArea))
                }
                holder.linearLayout.setOnClickListener {
                    hideKeyboard()
                    // getLayoutPosition is read at click time, so the dialog opens for the row the
                    // holder shows now even if rows moved after binding.
                    showSelectDialog(holder.getLayoutPosition())
                }

            }else if (holder is MultiSelectHolder) {
                if (field.required != null && field.required == "1") {
                    holder.txtTitle.text = (TextFormatting.fromHtml(field.name + "<font color=\"#FF0505\">*</font>"))
                } else {
                    holder.txtTitle.text = (field.name)
                }

                // Get checked items as string
                var checkedItems = ""
                // Names are cleaned and joined with a comma and line break; for example A, B and C
                // become "A,\nB,\nC".
                for (i in 0 until field.selectedValues.size) {
                    if (i != field.selectedValues.size - 1) { // if not last item
                        checkedItems += TextFormatting.clearText(field.selectedValues[i].name)+ ",\n"
                    } else {
                        checkedItems += TextFormatting.clearText(field.selectedValues[i].name)
                    }
                }
                holder.txtValue.text = (checkedItems)
                holder.txtValue.setTextColor(Settings.getThemeColor(this@EditCustomSizeArea))
                // An empty selection list replaces the joined text with not_selected in light
                // grey.
                if (checkedItems == "" ){
                    holder.txtValue.text = (getString(R.string.not_selected))
                    holder.txtValue.setTextColor(
                        ContextCompat.getColor(
                            this@EditCustomSizeArea,
                            R.color.light_grey
                        )
                    )
                }

                holder.linearLayout.setOnClickListener {
                    hideKeyboard()
                    showMultiSelectDialog(holder.getLayoutPosition())
                }

            }

        }

        override fun getItemCount(): Int {
            return mAreaCustomFieldObjects!!.size
        }

        /**
         * These numbers are the view types from getItemViewType; VIEW_TEXT shares 0 with the
         * fallback there.
         */
        private val VIEW_TEXT = 0
        private val VIEW_TEXTAREA = 1
        private val VIEW_SELECT = 2
        private val VIEW_MULTISELECT = 3

        /**
         * watcher keeps the listener attached at the last bind, so the next bind can detach it
         * before reusing the row.
         */
        private inner class TextHolder(v: View) : RecyclerView.ViewHolder(v) {
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
            var editValue: EditText = v.findViewById(R.id.editValue)
            var watcher: TextWatcher? = null

        }

        private inner class TextAreaHolder(v: View) : RecyclerView.ViewHolder(v) {
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
            var editValue: EditText = v.findViewById(R.id.editValue)
            var watcher: TextWatcher? = null

        }

        private inner class SelectHolder(v: View) : RecyclerView.ViewHolder(v) {
            var linearLayout: LinearLayout = v.findViewById(R.id.llLayout)
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
            var txtValue: TextView = v.findViewById(R.id.txtValue)

        }

        private inner class MultiSelectHolder(v: View) : RecyclerView.ViewHolder(v) {
            var linearLayout: LinearLayout = v.findViewById(R.id.llLayout)
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
            var txtValue: TextView = v.findViewById(R.id.txtValue)
        }
    }

    companion object {
        /**
         * Drops inserted text that is a substring of "/. ", such as a single '/', '.' or space, by
         * returning ""; returning null keeps the input as typed. It sits in the companion object,
         * so one instance serves both measurement fields.
         */
        var filter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
            if (source != null && "/. ".contains("" + source)) {
                return@InputFilter ""
            }
            null
        }
    }
}
