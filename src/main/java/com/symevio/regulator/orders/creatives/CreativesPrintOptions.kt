/*
 * Lets the user pick print options for the creative held in CustomOrderedArtSingleton. loadData
 * posts its creative_id, processData turns the returned groups into typed row maps in
 * mAllOptionList, and checkCellStatus filters those into mOptionList, which the adapter draws.
 * Both lists hold the same HashMap objects, so a tick written to a row's "value" survives every
 * rebuild. Each tick reruns checkForPublishings, which narrows mSelectedPublishings, and then
 * checkCellStatus, whose locking rules read that list. done() writes the ticked options, the
 * delivery subtype and the newest matching publishing back to the singleton and opens the next
 * screen.
 */
package com.symevio.regulator.orders.creatives

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.SideMenu
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.objects.Option
import com.symevio.regulator.objects.Publishing
import com.symevio.regulator.objects.PublishingOption
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

import info.hoang8f.android.segmented.SegmentedGroup

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

import org.json.JSONObject

/**
 * Needs CustomOrderedArtSingleton.selectedCreative to be set before onCreate, because onCreate and
 * loadData read its publishings and creativeID directly.
 */
class CreativesPrintOptions : FragmentActivity() {
    /**
     * Holds every row built by processData, in display order. Check rows keep their tick state in
     * the "value" entry as the string "0" or "1".
     */
    private var mAllOptionList: ArrayList<HashMap<String, Any?>>? = null
    /**
     * Holds the rows of mAllOptionList that checkCellStatus lets through, as the same map objects.
     * It stays null until the first response is processed, and the adapter dereferences it with
     * !!.
     */
    private var mOptionList: ArrayList<HashMap<String, Any?>>? = null

    /**
     * 0 means finished print and 1 means digital file delivery, matching the btnOne and btnTwo
     * segment buttons. The value is seeded from the singleton and written back in done().
     */
    private var mSelectedDeliverySubType = 0
    /**
     * Holds the publishings of the selected creative that contain every ticked option, as computed
     * by checkForPublishings. It starts as a copy of all of them, and checkCellStatus and the
     * adapter read it to decide which options stay selectable.
     */
    private var mSelectedPublishings: MutableList<Publishing> = mutableListOf()
    private var loaderView: RelativeLayout? = null
    /**
     * Sets up the header so that back returns to Creatives and the option button submits through
     * done(). Local state is then seeded from the singleton before loadData, because
     * checkCellStatus reads mSelectedPublishings while it builds the rows.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listview)
        SideMenu(this)
        loaderView = findViewById(R.id.loaderView)
        val navigationBar = CustomActionBar(this, R.id.frameHeader, 1, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra)
        navigationBar.setValues(getString(R.string.print_options).uppercase(Locale.getDefault()).uppercase(Locale.getDefault()), getString(R.string.submit))
        navigationBar.setBackAction {
            // Starts Creatives explicitly and finishes this activity, using the reverse slide
            // animation.
            startActivity(Intent(this@CreativesPrintOptions, Creatives::class.java))
            finish()
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }
        // The header's option button submits the same way as the button row at the end of the
        // list.
        navigationBar.setOptionAction { done() }
        mSelectedDeliverySubType = CustomOrderedArtSingleton.optionDeliveryType
        // toMutableList makes a new list, so checkForPublishings can clear and refill
        // mSelectedPublishings without touching the creative's own publishings.
        mSelectedPublishings = CustomOrderedArtSingleton.selectedCreative.publishings.toMutableList()
        findViewById<TextView>(R.id.txtNothingFound).visibility = View.GONE
        loadData()
    }

    /**
     * Fetches the option groups for the selected creative, then builds the rows in a fixed order.
     * processData fills mAllOptionList, checkCellStatus derives mOptionList from it, and only then
     * is the adapter attached, because getCount reads mOptionList with !!. The loader is hidden
     * again on each handled path of the callback.
     */
    private fun loadData() {
        loaderView!!.visibility = View.VISIBLE
        val params = JSONObject()
        try {
            // JSONObject.put throws only for invalid values such as non-finite numbers. The catch
            // just logs, and the request is still sent.
            params.put("creative_id", CustomOrderedArtSingleton.selectedCreative.creativeID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(this).customJsonArrayRequest(Request.Method.POST, "cdm/order/options", params) { jsonArray ->
            if (jsonArray == null) {
                CustomDialog(
                    this@CreativesPrintOptions,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                ).apply { setBtnOption1(simpleDismiss()) }
                loaderView!!.visibility = View.GONE
                return@customJsonArrayRequest
            }

            val gson = Gson()
            // The TypeToken keeps the generic element type, which a plain class literal would lose
            // to erasure. Without it, Gson would not build PublishingOption objects.
            val listType = object : TypeToken<List<PublishingOption>>() {}.type
            try {
                val data = gson.fromJson<List<PublishingOption>>(jsonArray.toString(), listType)
                // Gson returns null for input such as a JSON null, and that case gets the same
                // error dialog as a failed request.
                if (data == null) {
                    CustomDialog(
                        this@CreativesPrintOptions,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    ).apply { setBtnOption1(simpleDismiss()) }
                } else {
                    processData(data)
                    checkCellStatus(mAllOptionList!!)
                    val listView: ListView = findViewById(R.id.listView)
                    listView.adapter = PublishingOptionsListAdapter()
                }
            } catch (e: JsonSyntaxException) {
                // A malformed body is only logged. No dialog appears, the list stays unbuilt, and
                // the loader is still hidden below.
                e.printStackTrace()
            }
            loaderView!!.visibility = View.GONE
        }
    }

    // Complete the rows based on lock status and whether they are checked or not
    private fun checkCellStatus(data: ArrayList<HashMap<String, Any?>>) {
        // Rebuilds mOptionList from scratch on each call by appending references to the maps in
        // data, not copies. A later tick on a visible row therefore lands in mAllOptionList too.
        // Check rows pass only when their lock code is 0. Header and category rows are kept,
        // replaced or dropped depending on the last kept row, so that sections left empty
        // collapse.
        mOptionList = ArrayList()
        var hasPrintableMaterials: Boolean
        // 0 = selectable, 1 = size too big, 2 = not available for the selected publishings
        var isLocking: Int

        for (count in data.indices) {
            // Null for non-check rows, and only check rows dereference it, with !!.
            val option = data[count]["option"] as Option?
            if (data[count]["type"] == "check") {
                isLocking = 0
                // "category" holds the group name written by processData, not the category title.
                // Groups named anything other than printable_materials or substrates take the
                // finishing-option path in the last else.
                if (data[count]["category"] == "printable_materials") {
                    // Printable materials depend only on the publishings. If any matching
                    // publishing contains the option, only the size check can lock it, so a per
                    // item option stays at 0. Otherwise the option is locked as unavailable (2),
                    // or as too big (1) when the size check also fails.
                    if (mSelectedPublishings.any { CustomOrderedArtSingleton.containsPrintableMaterial(it, option!!.optionID) }) {
                        when (option!!.unit) {
                            "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 0 else 1
                            "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 0 else 1
                            else -> {}
                        }
                    } else {
                        when (option!!.unit) {
                            "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                            "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                            "per item" -> isLocking = 2
                            else -> {}
                        }
                    }
                } else if (data[count]["category"] == "substrates") {
                    // With no matching publishing left, every substrate is locked: 1 when the size
                    // check fails, otherwise 2, and per item is always 2.
                    if (mSelectedPublishings.isEmpty()) {
                        when (option!!.unit) {
                            "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                            "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                            "per item" -> isLocking = 2
                            else -> {}
                        }
                    } else {
                        // Substrates unlock only after some printable material is ticked. The scan
                        // covers every row in data, including rows that are currently hidden.
                        hasPrintableMaterials = false

                        for (counter in data.indices) {
                            if (data[counter]["category"] != null && data[counter]["category"] == "printable_materials" && data[counter]["value"] == "1") {
                                hasPrintableMaterials = true
                                break
                            }
                        }

                        // For example, take a ticked material, a selected publishing that lists
                        // this substrate, unit per square foot, and validPerSquareFoot true. That
                        // gives 0, so the row is kept. The same option with no publishing listing
                        // it gives 2 and is dropped.
                        if (hasPrintableMaterials && mSelectedPublishings.any { CustomOrderedArtSingleton.containsSubstrate(it, option!!.optionID) }) {
                            when (option!!.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 0 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 0 else 1
                                else -> {}
                            }
                        } else {
                            when (option!!.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per item" -> isLocking = 2
                                else -> {}
                            }
                        }
                    }
                } else {
                    // The remaining groups follow the substrate rules, but test membership with
                    // containsFinishingOption.
                    if (mSelectedPublishings.isEmpty()) {
                        when (option!!.unit) {
                            "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                            "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                            "per item" -> isLocking = 2
                            else -> {}
                        }
                    } else {
                        hasPrintableMaterials = false

                        for (counter in data.indices) {
                            if (data[counter]["category"] != null && data[counter]["category"] == "printable_materials" && data[counter]["value"] == "1") {
                                hasPrintableMaterials = true
                                break
                            }
                        }

                        if (hasPrintableMaterials && mSelectedPublishings.any { CustomOrderedArtSingleton.containsFinishingOption(it, option!!.optionID) }) {
                            when (option!!.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 0 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 0 else 1
                                else -> {}
                            }
                        } else {
                            when (option!!.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per item" -> isLocking = 2
                                else -> {}
                            }
                        }
                    }
                }

                // Locked options are left out of mOptionList entirely. Their maps stay in data
                // with their value unchanged.
                if (isLocking == 0) {
                    mOptionList!!.add(data[count])
                }
            } else {
                // Non-check rows are placed according to the last kept row. The first row of any
                // type is kept. After that, a header follows a check or deliveryType row, a header
                // or category replaces a category that got no options, and a category follows a
                // header or check. Any other case is dropped, including a button row after the
                // first row. For example, deliveryType, header A, category X, locked x1, category
                // Y, open y1 becomes deliveryType, A, Y, y1.
                if (mOptionList!!.isNotEmpty()) {
                    when (data[count]["type"]) {
                        "header" -> if (mOptionList!![mOptionList!!.size - 1]["type"] == "check" || mOptionList!![mOptionList!!.size - 1]["type"] == "deliveryType") {
                            mOptionList!!.add(data[count])
                        } else if (mOptionList!![mOptionList!!.size - 1]["type"] == "category" ) {
                            mOptionList!![mOptionList!!.size - 1] = data[count]
                        }
                        "category" -> if (mOptionList!![mOptionList!!.size - 1]["type"] == "category" ) {
                            mOptionList!![mOptionList!!.size - 1] = data[count]
                        } else if (mOptionList!![mOptionList!!.size - 1]["type"] == "header" || mOptionList!![mOptionList!!.size - 1]["type"] == "check") {
                            mOptionList!!.add(data[count])
                        }
                    }
                } else {
                    mOptionList!!.add(data[count])
                }
            }
        }

        // Removes trailing header and category rows that were left without options, working back
        // from the end and stopping at the first other row. Index 0 is never removed, so a list
        // with no open options can still keep one leading row.
        for (count in mOptionList!!.size - 1 downTo 1) {
            when (mOptionList!![count]["type"]) {
                "header" -> mOptionList!!.removeAt(count)
                "category" -> mOptionList!!.removeAt(count)
                else -> break
            }
        }
    }

    // Use data to build row based on which section is used
    private fun processData(publishingOptionList: List<PublishingOption>) {
        // Flattens the response into rows: an optional deliveryType row, then for each group a
        // header, a title row for each category and one check row per option, then a trailing
        // button row. Selections already stored in the singleton are ticked by matching optionID
        // and category. That is why each Option's category is set to its group name first.
        mAllOptionList = ArrayList()
        for (publishing in CustomOrderedArtSingleton.selectedCreative.publishings) {
            // Adds a single deliveryType row if at least one of the creative's publishings has
            // digitalDelivery equal to "1". The break prevents duplicates.
            if (publishing.digitalDelivery == "1") {
                val data = HashMap<String, Any?>()
                data["type"] = "deliveryType"
                mAllOptionList!!.add(data)
                break
            }
        }

        for (publishingOption in publishingOptionList) {
            val dataHeader = HashMap<String, Any?>()
            dataHeader["title"] = publishingOption.name
            dataHeader["type"] = "header"
            mAllOptionList!!.add(dataHeader)

            // Add each item with the type it is
            for (category in publishingOption.data) {
                val dataCategory = HashMap<String, Any?>()
                dataCategory["title"] = category.categoryName
                dataCategory["type"] = "category"
                mAllOptionList!!.add(dataCategory)

                for (publishingOptionItem in category.options) {
                    // Writes the group name into the Option object itself. The restore pass below
                    // compares stored options against this field together with optionID.
                    publishingOptionItem.category = publishingOption.name
                    val data = HashMap<String, Any?>()
                    data["option"] = publishingOptionItem
                    // Every option starts unticked, and the restore pass below ticks the stored
                    // ones.
                    data["value"] = "0"
                    data["category"] = publishingOption.name
                    data["type"] = "check"
                    mAllOptionList!!.add(data)
                }
            }
        }

        // Runs only when the singleton already holds selected options. It ticks every row whose
        // Option has the same optionID and category, then recomputes mSelectedPublishings from
        // those ticks.
        if (CustomOrderedArtSingleton.selectedPublishingOptions != null && CustomOrderedArtSingleton.selectedPublishingOptions.isNotEmpty()) {
            for (option in CustomOrderedArtSingleton.selectedPublishingOptions) {
                for (overallCount in mAllOptionList!!.indices) {
                    if (mAllOptionList!![overallCount]["option"] != null && (mAllOptionList!![overallCount]["option"] as Option?)!!.optionID == option.optionID && (mAllOptionList!![overallCount]["option"] as Option?)!!.category == option.category) {
                        mAllOptionList!![overallCount]["value"] = "1"
                    }
                }
            }
            // When mOptionList is still null, checkForPublishings builds it here, before the
            // button row below exists. The later checkCellStatus call in loadData rebuilds it from
            // the complete list. This call can also clear substrate and finishing ticks if no
            // printable material is ticked among the visible rows.
            checkForPublishings()
        }

        // Has an empty title, and the adapter draws this type as the submit button.
        val dataButton = HashMap<String, Any?>()
        dataButton["title"] = ""
        dataButton["type"] = "button"
        mAllOptionList!!.add(dataButton)
    }

    /**
     * Estimates the cost shown in the info dialog as size times unit cost plus setup cost. The
     * size depends on the singleton's size type. Fixed sizes use the selected size, custom sizes
     * sum over each area, and survey sizes count only per item options. Any other size type, or a
     * survey option with another unit, leaves the size at 0, so only the setup cost remains.
     */
    private fun calculatePriceForPublishingOption(option: Option): Double {
        var sizeCount = 0.0
        when (CustomOrderedArtSingleton.getSizeTypeName()) {
            "fixed" -> sizeCount = if (option.unit == "per item") {
                1.0
            } else if (option.unit == "per linear foot") {
                (if (CustomOrderedArtSingleton.getSizeHeight() > CustomOrderedArtSingleton.getSizeWidth()) {
                    CustomOrderedArtSingleton.getSizeHeight()
                } else {
                    CustomOrderedArtSingleton.getSizeWidth()
                }) * 3.28084
            } else {
                // Any unit other than per item or per linear foot uses the singleton's total
                // selected area.
                CustomOrderedArtSingleton.getSelectedAreaTotalSquereSize()
            }
            "custom" -> if (option.unit == "per item") {
                sizeCount = 1.0
            } else {
                if (option.unit == "per linear foot") {
                    // Each area adds its longer side in feet. A null or empty areas list leaves
                    // sizeCount at 0.
                    if (CustomOrderedArtSingleton.areas != null && !CustomOrderedArtSingleton.areas.isEmpty()) {
                        for (area in CustomOrderedArtSingleton.areas) {
                            if (area.height.toDouble() > area.width.toDouble()) {
                                area.height.toDouble() * 3.28084
                            } else {
                                area.width.toDouble() * 3.28084
                            }.also { sizeCount += it }
                        }
                    }
                } else {
                    if (CustomOrderedArtSingleton.areas != null && !CustomOrderedArtSingleton.areas.isEmpty()) {
                        for (area in CustomOrderedArtSingleton.areas) {
                            (area.height.toDouble() * area.width.toDouble() * 3.28084 * 3.28084).also { sizeCount += it }
                        }
                    }
                }
            }
            "survey" -> if (option.unit == "per item") {
                sizeCount = 1.0
            }
        }

        // Tiered pricing: each tier whose inclusive min to max range contains sizeCount overwrites
        // costPerUnit on the Option object itself. With overlapping tiers the last match wins, and
        // the new cost stays in place for later displays and calculations.
        if (option.advanced.isNotEmpty()) {
            for (advanced in option.advanced) {
                if (sizeCount >= advanced.min.toDouble() && sizeCount <= advanced.max.toDouble()) {
                    option.costPerUnit = advanced.cost
                }
            }
        }

        // For example, 6.56168 linear feet at costPerUnit 1.5 with setupCost 10 returns 19.84252.
        // The dialog formats that as 19.84.
        return sizeCount * option.costPerUnit.toDouble() + option.setupCost.toDouble()
    }

    /**
     * super.onBackPressed() finishes this activity by default. Creatives is then started
     * explicitly with the reverse slide.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this@CreativesPrintOptions, Creatives::class.java))
        overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
    }

    // Keep only the publishings that contain every selected printable material, substrate and finishing option
    private fun checkForPublishings() {
        // Builds mOptionList first if it does not exist yet. Only visible rows count as ticked, so
        // a ticked option that locking has hidden is ignored. Which branch runs depends on the
        // categories that have ticks, and each branch tests only the categories it names. For
        // example, say P1 lists material a and substrate b, and P2 lists only a. Ticking a and b
        // keeps P1 and skips P2 through continue@publishLoop.
        if (mOptionList == null) {
            if (mAllOptionList != null) {
                checkCellStatus(mAllOptionList!!)
            }
        }
        var hasPrintableMaterial = false
        var hasSubstrate = false
        var hasFinishingOption = false

        // Each scan stops at the first ticked row of its category.
        for (counter in mOptionList!!.indices) {
            if (mOptionList!![counter]["category"] != null) {
                if (mOptionList!![counter]["category"] == "printable_materials") {
                    if (mOptionList!![counter]["value"] == "1") {
                        hasPrintableMaterial = true
                        break
                    }
                }
            }
        }

        for (counter in mOptionList!!.indices) {
            if (mOptionList!![counter]["category"] != null) {
                if (mOptionList!![counter]["category"] == "substrates") {
                    if (mOptionList!![counter]["value"] == "1") {
                        hasSubstrate = true
                        break
                    }
                }
            }
        }

        for (counter in mOptionList!!.indices) {
            if (mOptionList!![counter]["category"] != null) {
                if (mOptionList!![counter]["category"] == "finishing_options") {
                    if (mOptionList!![counter]["value"] == "1") {
                        hasFinishingOption = true
                        break
                    }
                }
            }
        }

        // clear() empties the current list in place before it is refilled. The last else instead
        // replaces it with a fresh copy of all publishings.
        mSelectedPublishings.clear()
        // With all three categories ticked, a publishing survives only if it contains every ticked
        // row of each category. For any one row, only the check for that row's own category can
        // fire.
        if (hasPrintableMaterial && hasSubstrate && hasFinishingOption) {
            publishLoop@ for (publishing in CustomOrderedArtSingleton.selectedCreative.publishings) {
                for (counter in mOptionList!!.indices) {
                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "printable_materials") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsPrintableMaterial(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }

                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "substrates") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsSubstrate(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }

                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "finishing_options") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsFinishingOption(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }
                }
                mSelectedPublishings.add(publishing)
            }
        } else if (hasPrintableMaterial && hasSubstrate) {
            publishLoop@ for (publishing in CustomOrderedArtSingleton.selectedCreative.publishings) {
                for (counter in mOptionList!!.indices) {
                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "printable_materials") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsPrintableMaterial(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }

                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "substrates") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsSubstrate(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }
                }
                mSelectedPublishings.add(publishing)
            }
        } else if (hasPrintableMaterial && hasFinishingOption) {
            publishLoop@ for (publishing in CustomOrderedArtSingleton.selectedCreative.publishings) {
                for (counter in mOptionList!!.indices) {
                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "printable_materials") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsPrintableMaterial(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }

                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "finishing_options") {
                            if (mOptionList!![counter]["value"] == "1") {
                                if (!CustomOrderedArtSingleton.containsFinishingOption(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }
                }
                mSelectedPublishings.add(publishing)
            }
        } else if (hasPrintableMaterial) {
            publishLoop@ for (publishing in CustomOrderedArtSingleton.selectedCreative.publishings) {
                for (counter in mOptionList!!.indices) {
                    if (mOptionList!![counter]["category"] != null) {
                        if (mOptionList!![counter]["category"] == "printable_materials") {
                            if (mOptionList!![counter]["value"] == "1") {
                                println(publishing.printableMaterials + " --- " + (mOptionList!![counter]["option"] as Option?)!!.optionID)
                                if (!CustomOrderedArtSingleton.containsPrintableMaterial(
                                        publishing,
                                        (mOptionList!![counter]["option"] as Option?)!!.optionID
                                    )
                                ) continue@publishLoop
                            }
                        }
                    }
                }
                mSelectedPublishings.add(publishing)
            }
        } else {
            // Without a ticked printable material nothing is filtered, and every publishing
            // matches again. Ticks on substrate and finishing option rows are cleared, because
            // checkCellStatus unlocks those rows only while a material is ticked.
            mSelectedPublishings = CustomOrderedArtSingleton.selectedCreative.publishings.toMutableList()
            for (counter in mOptionList!!.indices) {
                if (mOptionList!![counter]["category"] != null) {
                    if (mOptionList!![counter]["category"] == "substrates" || mOptionList!![counter]["category"] != null && mOptionList!![counter]["category"] == "finishing_options") {
                        mOptionList!![counter]["value"] = "0"
                    }
                }
            }
        }
        println("COUNT -- " + mSelectedPublishings.size)
    }

    // Return data once the options have been selected and continue through within the necessary steps
    private fun done() {
        // Stores the page's choices in the singleton and picks the next screen. Previously chosen
        // extra costs are reset to null on every submit. Ticked options are gathered only from the
        // visible rows in mOptionList.
        CustomOrderedArtSingleton.selectedExtraCosts = null
        val optionsList: MutableList<Option> = mutableListOf()
        if (mOptionList != null) {
            for (count in mOptionList!!.indices) {
                if (mOptionList!![count]["value"] != null) {
                    if (mOptionList!![count]["value"] == "1") {
                        // Deduplication compares optionID only. An ID that appears under two group
                        // names is added once, keeping the Option from the first row.
                        var hasOption = false
                        for (option in optionsList) {
                            if ((option.optionID == (mOptionList!![count]["option"] as Option?)!!.optionID)) {
                                hasOption = true
                            }
                        }
                        if (!hasOption) {
                            optionsList.add(mOptionList!![count]["option"] as Option)
                        }
                    }
                }
            }
        }

        // Check if what was selected as digital delivery or print delivery
        if (mSelectedDeliverySubType == 0) {
            // optionDeliveryType is written on both branches, so onCreate seeds the same subtype
            // on the next visit.
            CustomOrderedArtSingleton.optionDeliveryType = mSelectedDeliverySubType
            if (optionsList.isNotEmpty()) {
                CustomOrderedArtSingleton.selectedPublishingOptions = optionsList
                if (mSelectedPublishings.isNotEmpty()) {
                    if (mSelectedPublishings.size == 1) {
                        CustomOrderedArtSingleton.selectedPublishing = mSelectedPublishings[0]
                    } else {
                        // With several matches, selection starts from the first and replaces it
                        // whenever a later entry's createdAt parses to a later instant, which
                        // leaves the newest. A createdAt that fails to parse only skips that one
                        // comparison.
                        CustomOrderedArtSingleton.selectedPublishing = mSelectedPublishings[0]
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                        for (count in mSelectedPublishings.indices) {
                            try {
                                val date1 = formatter.parse(CustomOrderedArtSingleton.selectedPublishing.createdAt)
                                val date2 = formatter.parse(mSelectedPublishings[count].createdAt)
                                if (date1.time < date2.time) {
                                    CustomOrderedArtSingleton.selectedPublishing = mSelectedPublishings[count]
                                }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }
            } else {
                CustomOrderedArtSingleton.selectedPublishingOptions = null
                CustomOrderedArtSingleton.setDeliveryType(0)
                CustomOrderedArtSingleton.selectedPublishing = null
            }
        } else {
            // For digital delivery (1), ticked options are dropped and only the newest matching
            // publishing is stored, chosen the same way as above.
            CustomOrderedArtSingleton.optionDeliveryType = mSelectedDeliverySubType
            CustomOrderedArtSingleton.selectedPublishingOptions = null
            if (mSelectedPublishings.isNotEmpty()) {
                if (mSelectedPublishings.size == 1) {
                    CustomOrderedArtSingleton.selectedPublishing = mSelectedPublishings[0]
                } else {
                    CustomOrderedArtSingleton.selectedPublishing = mSelectedPublishings[0]
                    val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                    for (count in mSelectedPublishings.indices) {
                        try {
                            val date1 = formatter.parse(CustomOrderedArtSingleton.selectedPublishing.createdAt)
                            val date2 = formatter.parse(mSelectedPublishings[count].createdAt)
                            if (date1.time < date2.time) {
                                CustomOrderedArtSingleton.selectedPublishing = mSelectedPublishings[count]
                            }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }

        // Check if the delivery type is correct to move forward
        val deliveryType = CustomOrderedArtSingleton.getDeliveryType()
        // Goes on to CreativesExtraCosts when either delivery type value is 1 or options were
        // stored, and otherwise returns to Creatives. This activity is not finished on either
        // path.
        if ((deliveryType != null && deliveryType == 1) || CustomOrderedArtSingleton.optionDeliveryType == 1 || CustomOrderedArtSingleton.selectedPublishingOptions != null && !CustomOrderedArtSingleton.selectedPublishingOptions.isEmpty()) {
            val intent = Intent(this@CreativesPrintOptions, CreativesExtraCosts::class.java)
            startActivity(intent)
            overridePendingTransition(R.anim.push_from_right, R.anim.push_to_right)
        } else {
            startActivity(Intent(this@CreativesPrintOptions, Creatives::class.java))
            overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }
    }

    /**
     * Draws mOptionList with five row layouts chosen by each map's "type", and turns taps into
     * tick changes followed by full rebuilds. It reads the activity's fields directly, so after
     * notifyDataSetChanged the rows reflect the current mOptionList, mSelectedPublishings and
     * subtype.
     */
    private inner class PublishingOptionsListAdapter : BaseAdapter() {
        val mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            // Throws if called before checkCellStatus has built mOptionList. loadData attaches the
            // adapter only after that.
            return mOptionList!!.size
        }

        /**
         * Returns the position rather than the row map.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getViewTypeCount(): Int {
            return 5
        }

        /**
         * Maps row types to the five view types declared above. A missing or unknown type falls
         * back to 1, the header layout.
         */
        override fun getItemViewType(position: Int): Int {
            val type = mOptionList!![position]["type"] as String?
                ?: return 1

            when (type) {
                "deliveryType" -> return 0
                "header" -> return 1
                "category" -> return 2
                "check" -> return 3
                "button" -> return 4
            }

            return 1
        }

        /**
         * ListView reuses convertView only within the same view type, so the ViewHolder in its tag
         * always matches the layout inflated for that type. Every bind resets text, colours and
         * listeners, because a recycled row still carries the state from its previous position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            var convertView = convertView
            var holder: ViewHolder? = null
            val itemViewType = getItemViewType(position)

            when (itemViewType) {
                0 -> {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_segments_with_title, parent, false)
                        holder = ViewHolder().apply {
                            txtTitle = convertView!!.findViewById(R.id.txtTitle)
                            segmentedGroup = convertView!!.findViewById(R.id.segmentedGroup)
                        }
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    holder.txtTitle!!.text = getString(R.string.delivery_type)
                    val btnFinishedPrint = convertView?.findViewById<RadioButton>(R.id.btnOne)
                    btnFinishedPrint?.text = getString(R.string.finished_print)
                    val btnDigitalDelivery = convertView?.findViewById<RadioButton>(R.id.btnTwo)
                    btnDigitalDelivery?.text = getString(R.string.digital_file_delivery)
                    // The checked segment is reapplied on each bind, because a recycled row may
                    // show an older choice.
                    if (mSelectedDeliverySubType == 0) {
                        btnFinishedPrint?.isChecked = true
                    } else {
                        btnDigitalDelivery?.isChecked = true
                    }
                    holder.segmentedGroup!!.setTintColor(Settings.getThemeColor(this@CreativesPrintOptions))
                    // Switching the subtype rebuilds the visible rows and redraws them, which
                    // greys out category titles and disables check rows for digital delivery.
                    holder.segmentedGroup!!.setOnCheckedChangeListener { _, checkedId ->
                        when (checkedId) {
                            R.id.btnOne -> {
                                mSelectedDeliverySubType = 0
                                checkCellStatus(mAllOptionList!!)
                                notifyDataSetChanged()
                            }
                            R.id.btnTwo -> {
                                mSelectedDeliverySubType = 1
                                checkCellStatus(mAllOptionList!!)
                                notifyDataSetChanged()
                            }
                        }
                    }
                }
                1 -> {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_3, parent, false)
                        holder = ViewHolder().apply {
                            txtTitle = convertView!!.findViewById(R.id.txtTitle)
                        }
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }

                    // Header titles are group names mapped to localized strings, and only the
                    // three names listed here are translated.
                    if (mOptionList!![position]["title"] == "printable_materials") {
                        holder.txtTitle!!.text = getString(R.string.printable_materials)
                    } else if (mOptionList!![position]["title"] == "substrates") {
                        holder.txtTitle!!.text = getString(R.string.substrates)
                    } else if (mOptionList!![position]["title"] == "finishing_options") {
                        holder.txtTitle!!.text = getString(R.string.finishing_options)
                    }
                }
                2 -> {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_item_title_4, parent, false)
                        holder = ViewHolder().apply {
                            txtTitle = convertView!!.findViewById(R.id.txtTitle)
                        }
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }

                    holder.txtTitle!!.text = mOptionList!![position]["title"].toString()
                    // Category titles turn grey while digital delivery is selected, matching the
                    // disabled check rows below.
                    if (mSelectedDeliverySubType == 0) {
                        holder.txtTitle!!.setTextColor(ContextCompat.getColor(this@CreativesPrintOptions, R.color.black))
                    } else {
                        holder.txtTitle!!.setTextColor(ContextCompat.getColor(this@CreativesPrintOptions, R.color.lightest_grey))
                    }
                }
                3 -> {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_title_radio, parent, false)
                        holder = ViewHolder().apply {
                            txtTitle = convertView!!.findViewById(R.id.txtTitle)
                            txtMessage = convertView!!.findViewById(R.id.txtMessage)
                            imgInfo = convertView!!.findViewById(R.id.imgInfo)
                            imgCheck = convertView!!.findViewById(R.id.imgRadio)
                            linearLayout = convertView!!.findViewById(R.id.linearLayout)
                        }
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    val option = mOptionList!![position]["option"] as Option?
                    holder.imgInfo!!.setColorFilter(Settings.getThemeColor(this@CreativesPrintOptions))
                    // Shows the option's size limits, unit cost, setup cost and an estimate from
                    // calculatePriceForPublishingOption. The estimate can change costPerUnit
                    // through tiered pricing. Because txtCost is filled before that call, it shows
                    // the cost from before this calculation.
                    holder.imgInfo!!.setOnClickListener(View.OnClickListener {
                        val inflater = layoutInflater
                        val vlayout = inflater.inflate(R.layout.dialog_info, parent, false)
                        val dialog = Dialog(this@CreativesPrintOptions, R.style.DialogSlideAnim)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(vlayout)
                        dialog.setCanceledOnTouchOutside(true)
                        val window: Window? = dialog.window
                        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        dialog.findViewById<TextView>(R.id.txtTitle).text = option!!.name
                        dialog.findViewById<FrameLayout>(R.id.titleFrame).setBackgroundColor(Settings.getThemeColor(this@CreativesPrintOptions))
                        dialog.findViewById<TextView>(R.id.txtMaxWidth).text = TextFormatting.fromHtml(
                            TextFormatting.boldBlackTitleHtml(getString(R.string.max_width))
                                    + Formatter.formattedMeasurement(option.maxSizeX)
                        )
                        dialog.findViewById<TextView>(R.id.txtMaxHeight).text = TextFormatting.fromHtml(
                            TextFormatting.boldBlackTitleHtml(getString(R.string.max_height))
                                    + Formatter.formattedMeasurement(option.maxSizeY)
                        )
                        dialog.findViewById<TextView>(R.id.txtCost).text = TextFormatting.fromHtml(
                            TextFormatting.boldBlackTitleHtml(getString(R.string.cost))
                                    + "$" + option.costPerUnit + " " + option.unit
                        )
                        dialog.findViewById<TextView>(R.id.txtSetupCost).text = TextFormatting.fromHtml(
                            TextFormatting.boldBlackTitleHtml(getString(R.string.setup_cost))
                                    + "$" + option.setupCost
                        )
                        dialog.findViewById<TextView>(R.id.txtEstimatedCost).text = TextFormatting.fromHtml(
                            TextFormatting.boldBlackTitleHtml(getString(R.string.estimated_cost))
                                    + "$" + String.format(
                                Locale.US,
                                "%.2f",
                                calculatePriceForPublishingOption(option)
                            )
                        )
                        dialog.show()
                    })
                    holder.txtTitle!!.text = option!!.name
                    holder.txtTitle!!.setTextColor(ContextCompat.getColor(this@CreativesPrintOptions, R.color.grey))
                    holder.txtMessage!!.text = getString(R.string.selected_size_is_too_big_for_this_option)
                    holder.txtMessage!!.setTextColor(ContextCompat.getColor(this@CreativesPrintOptions, R.color.red))
                    // 0 = selectable, 1 = size too big, 2 = not available for the selected publishings
                    var isLocking = 0
                    // Recomputes the lock code with the same rules as checkCellStatus, except that
                    // ticked printable materials are looked for among the visible rows instead of
                    // all rows.
                    if (mOptionList!![position]["category"] == "printable_materials") {
                        if (mSelectedPublishings.any { CustomOrderedArtSingleton.containsPrintableMaterial(it, option.optionID) }) {
                            when (option.unit) {
                                "per square foot" -> if (!CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) {
                                    isLocking = 1
                                }
                                "per linear foot" -> if (!CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) {
                                    isLocking = 1
                                }
                                else -> {}
                            }
                        } else {
                            when (option.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per item" -> isLocking = 2
                                else -> {}
                            }
                        }
                    } else if (mOptionList!![position]["category"] == "substrates") {
                        if (mSelectedPublishings.isEmpty()) {
                            when (option.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per item" -> isLocking = 2
                                else -> {}
                            }
                        } else {
                            var hasPrintableMaterials = false
                            for (count in mOptionList!!.indices) {
                                if (mOptionList!![count]["category"] != null && mOptionList!![count]["category"] == "printable_materials"
                                    && mOptionList!![count]["value"] == "1"
                                ) {
                                    hasPrintableMaterials = true
                                    break
                                }
                            }

                            if (hasPrintableMaterials && mSelectedPublishings.any { CustomOrderedArtSingleton.containsSubstrate(it, option.optionID) }) {
                                when (option.unit) {
                                    "per square foot" -> if (!CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) {
                                        isLocking = 1
                                    }
                                    "per linear foot" -> if (!CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) {
                                        isLocking = 1
                                    }
                                    else -> {}
                                }
                            } else {
                                when (option.unit) {
                                    "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                    "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                    "per item" -> isLocking = 2
                                    else -> {}
                                }
                            }
                        }
                    } else {
                        if (mSelectedPublishings.isEmpty()) {
                            when (option.unit) {
                                "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                "per item" -> isLocking = 2
                                else -> {}
                            }
                        } else {
                            var hasPrintableMaterials = false
                            for (count in mOptionList!!.indices) {
                                if (mOptionList!![count]["category"] != null && mOptionList!![count]["category"] == "printable_materials"
                                    && mOptionList!![count]["value"] == "1"
                                ) {
                                    hasPrintableMaterials = true
                                    break
                                }
                            }

                            if (hasPrintableMaterials && mSelectedPublishings.any { CustomOrderedArtSingleton.containsFinishingOption(it, option.optionID) }) {
                                when (option.unit) {
                                    "per square foot" -> if (!CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) {
                                        isLocking = 1
                                    }
                                    "per linear foot" -> if (!CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) {
                                        isLocking = 1
                                    }
                                    else -> {}
                                }
                            } else {
                                when (option.unit) {
                                    "per square foot" -> isLocking = if (CustomOrderedArtSingleton.validPerSquareFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                    "per linear foot" -> isLocking = if (CustomOrderedArtSingleton.validPerLinearFoot(option.maxSizeX, option.maxSizeY)) 2 else 1
                                    "per item" -> isLocking = 2
                                    else -> {}
                                }
                            }
                        }
                    }

                    // Both icons take the theme tint. The lock and delivery blocks below may then
                    // grey them out.
                    if (mOptionList!![position]["value"] == "1") {
                        holder.imgCheck!!.setImageResource(R.drawable.zzz_checkbox_marked_outline)
                        holder.imgCheck!!.setColorFilter(Settings.getThemeColor(this@CreativesPrintOptions))
                    } else if (mOptionList!![position]["value"] == "0") {
                        holder.imgCheck!!.setImageResource(R.drawable.zzz_checkbox_blank_outline)
                        holder.imgCheck!!.setColorFilter(Settings.getThemeColor(this@CreativesPrintOptions))
                    }

                    // A tap flips the tick on the shared map, then runs checkForPublishings before
                    // checkCellStatus, because the locking rules read mSelectedPublishings. In the
                    // reverse order, rows would be locked against the publishings from before the
                    // tap.
                    val listener = View.OnClickListener {
                        if (mOptionList!![position]["value"] == "0") {
                            mOptionList!![position]["value"] = "1"
                        } else if (mOptionList!![position]["value"] == "1") {
                            mOptionList!![position]["value"] = "0"
                        }
                        checkForPublishings()
                        checkCellStatus(mAllOptionList!!)
                        notifyDataSetChanged()
                    }

                    holder.imgCheck!!.setOnClickListener(listener)
                    holder.linearLayout!!.setOnClickListener(listener)

                    // This runs after setOnClickListener, which marks a view clickable, so
                    // isClickable = false set here for locked rows is the value that holds.
                    when (isLocking) {
                        0 -> {
                            holder.txtMessage!!.visibility = View.GONE
                            holder.imgCheck!!.visibility = View.VISIBLE
                            holder.imgCheck!!.setColorFilter(Settings.getThemeColor(this@CreativesPrintOptions))
                            holder.imgCheck!!.isClickable = true
                            holder.linearLayout!!.isClickable = true
                            holder.txtTitle!!.setTextColor(
                                ContextCompat.getColor(
                                    this@CreativesPrintOptions, R.color.dark_grey
                                )
                            )
                        }
                        // Code 1 means the option is too large for the chosen size. It shows the
                        // red message and cannot be tapped.
                        1 -> {
                            holder.txtMessage!!.visibility = View.VISIBLE
                            holder.txtMessage!!.setTextColor(
                                ContextCompat.getColor(
                                    this@CreativesPrintOptions, R.color.red
                                )
                            )
                            holder.imgCheck!!.visibility = View.VISIBLE
                            holder.imgCheck!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@CreativesPrintOptions, R.color.lightest_grey
                                )
                            )
                            holder.imgCheck!!.isClickable = false
                            holder.linearLayout!!.isClickable = false
                            holder.txtTitle!!.setTextColor(
                                ContextCompat.getColor(
                                    this@CreativesPrintOptions, R.color.lightest_grey
                                )
                            )
                        }
                        // Code 2 means no matching publishing offers the option. It cannot be
                        // tapped and shows no message.
                        2 -> {
                            holder.txtMessage!!.visibility = View.GONE
                            holder.imgCheck!!.visibility = View.VISIBLE
                            holder.imgCheck!!.setColorFilter(
                                ContextCompat.getColor(
                                    this@CreativesPrintOptions, R.color.lightest_grey
                                )
                            )
                            holder.imgCheck!!.isClickable = false
                            holder.linearLayout!!.isClickable = false
                            holder.txtTitle!!.setTextColor(
                                ContextCompat.getColor(
                                    this@CreativesPrintOptions, R.color.lightest_grey
                                )
                            )
                        }
                    }

                    // Digital delivery disables every check row whatever its lock code. Because
                    // this runs after the lock block, it overrides it.
                    if (mSelectedDeliverySubType == 1) {
                        holder.txtMessage!!.setTextColor(
                            ContextCompat.getColor(
                                this@CreativesPrintOptions, R.color.lightest_grey
                            )
                        )
                        holder.imgCheck!!.setColorFilter(
                            ContextCompat.getColor(
                                this@CreativesPrintOptions, R.color.lightest_grey
                            )
                        )
                        holder.imgCheck!!.isClickable = false
                        holder.linearLayout!!.isClickable = false
                        holder.txtTitle!!.setTextColor(
                            ContextCompat.getColor(
                                this@CreativesPrintOptions, R.color.lightest_grey
                            )
                        )
                    }
                }
                // The submit row calls done(), the same as the header's option button.
                4 -> {
                    if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.cell_universal_large_button, parent, false)
                        holder = ViewHolder().apply {
                            btnSave = convertView.findViewById(R.id.btnSave)
                        }
                        convertView.tag = holder
                    } else {
                        holder = convertView.tag as ViewHolder
                    }
                    holder.btnSave!!.text = getString(R.string.submit)
                    holder.btnSave!!.setBackgroundColor(Settings.getThemeColor(this@CreativesPrintOptions))
                    holder.btnSave!!.setOnClickListener { done() }
                }
            }

            // convertView is non-null here, because getItemViewType returns only 0 to 4 and each
            // of those branches inflates or reuses a view.
            return convertView
        }

    }

    /**
     * One holder type serves all rows. Each view type fills only the fields it uses and leaves the
     * rest null.
     */
    private class ViewHolder {
        var imgInfo: ImageView? = null
        var imgCheck: ImageView? = null
        var linearLayout: LinearLayout? = null
        var txtTitle: TextView? = null
        var txtMessage: TextView? = null
        var segmentedGroup: SegmentedGroup? = null
        var btnSave: Button? = null
    }
}
