/*
 * Reads its arguments in onCreate and loads the check-in from the server each time the view is
 * created. processData then turns the custom fields into mCustomFieldObjects, the list that
 * CustomFieldsAdapter draws and edits. The adapter writes answers into those FieldCheckIn objects
 * and back through updatList. save reads the same list together with the reminder and follow-up
 * views, posts it, and on success records the id and leaves through actionBack. save does nothing
 * until a load has filled mCustomFieldObjects.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.databinding.FragmentMarketCheckEditBinding
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.dialogs.MultipleItemSelectDialog
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DatePickerPopWin
import com.symevio.regulator.objects.CheckIn
import com.symevio.regulator.objects.FieldCheckIn
import com.symevio.regulator.objects.FilterGroup
import com.google.android.material.slider.Slider
import com.google.gson.GsonBuilder
import org.json.JSONObject

/**
 * The check-in form of MarketCheckActivity: a new check-in (subtype 0), a draft (1) or an existing
 * one (2). It loads the check-in (id "0" gives the group's empty form), edits its reminder,
 * follow-up and custom fields, and saves them to contacts/pages/checkins/{group}/save.
 */
class MarketCheckEdit : Fragment() {

    private lateinit var binding: FragmentMarketCheckEditBinding
    private var mSubType = 0
    private var mDealerId = ""
    private var mContactGroupId = ""
    private var mLatitude = ""
    private var mLongitude = ""
    /**
     * The id used in the load URL and the save body. "0" asks for an empty form; a successful save
     * replaces it with the server's id.
     */
    private var mCheckInId = "0"
    /**
     * Sent unchanged as forced; defaults to "0" when the argument is missing.
     */
    private var mForced = "0"
    private var mCheckIn = CheckIn()
    /**
     * Set only after a save reply that carries an id; actionBack reads it to choose the result
     * code.
     */
    private var mSaved = false
    /**
     * Null until processData runs. The adapter reads it with !!, so the adapter is attached only
     * after the list is filled.
     */
    var mCustomFieldObjects: ArrayList<FieldCheckIn?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSubType = it.getInt("subType")
            mDealerId = it.getString("dealerId", "")
            mContactGroupId = it.getString("contactGroupId", "")
            mLatitude = it.getString("latitude", "")
            mLongitude = it.getString("longitude", "")
            mCheckInId = it.getString("checkInId", "0")
            mForced = it.getString("forced", "0")
            // Needs a checkIn argument, which newInstance always puts; load later replaces it with
            // the server copy.
            mCheckIn = it.getSerializable("checkIn") as CheckIn
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMarketCheckEditBinding.inflate(inflater, container, false)
        // Delete and the attachment views are hidden for every subtype in this form.
        binding.btnDelete.visibility = View.GONE
        binding.txtSelectAttachment.visibility = View.GONE
        binding.txtAttachments.visibility = View.GONE
        // Each new view triggers a fresh request and rebinds everything from the reply.
        load()
        return binding.root
    }

    private fun load() {
        binding.loader.loaderView.visibility = View.VISIBLE
        NetworkRequestManager.getInstance(requireContext()).jsonObjectRequest(
            Request.Method.GET, "contacts/pages/checkins/$mContactGroupId/checkin/$mCheckInId", null
        ) { jsonObject: JSONObject? ->
            if (!isAdded) return@jsonObjectRequest
            binding.loader.loaderView.visibility = View.GONE
            val checkIn = jsonObject?.optJSONObject("checkin")
            // A missing reply, or a reply without a checkin object, shows the generic error and
            // leaves the field list as it was.
            if (checkIn == null) {
                val dialog = CustomDialog(requireContext(), -1, getString(R.string.error), getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                return@jsonObjectRequest
            }
            // FieldCheckIn's own deserializer is registered, so every field inside the check-in
            // goes through it.
            val gson = GsonBuilder().registerTypeAdapter(FieldCheckIn::class.java, FieldCheckIn.fieldOptionsDeserializer(true)).create()
            mCheckIn = gson.fromJson(checkIn.toString(), CheckIn::class.java)
            processData()
        }
    }

    private fun processData() {
        val color = Settings.getThemeColor(requireContext())
        binding.txtReminder.setTextColor(color)
        binding.txtFollow.setTextColor(color)
        // Only a reminder of exactly 1 counts as on; the same rule applies to followUp below.
        binding.switchReminder.isChecked = mCheckIn.reminder == 1
        binding.txtDateValue.text = mCheckIn.reminderDate
        binding.rowDatePicker.visibility = if (mCheckIn.reminder == 1) View.VISIBLE else View.GONE
        // The switch only shows or hides the date row; save reads its checked state.
        binding.switchReminder.setOnCheckedChangeListener { _, checked ->
            binding.rowDatePicker.visibility = if (checked) View.VISIBLE else View.GONE
        }
        binding.rowDatePicker.setOnClickListener {
            val picker = DatePickerPopWin(requireContext()) { _, _, _, dateDesc -> binding.txtDateValue.text = dateDesc }
            // Preselects the date already shown, so the picker opens on it.
            if (binding.txtDateValue.text.isNotEmpty()) picker.setSelectedDate(binding.txtDateValue.text.toString())
            picker.showPopWin(requireActivity())
        }
        binding.switchFollow.isChecked = mCheckIn.followUp == 1
        binding.editFollowUpNotes.setText(mCheckIn.followUpNotes)
        binding.rowFollowMessage.visibility = if (mCheckIn.followUp == 1) View.VISIBLE else View.GONE
        binding.switchFollow.setOnCheckedChangeListener { _, checked ->
            binding.rowFollowMessage.visibility = if (checked) View.VISIBLE else View.GONE
        }

        // A stored answer arrives in values_list; the form edits it in value (option ids for choices).
        val fields = ArrayList<FieldCheckIn?>()
        for (field in mCheckIn.customFields) {
            // Fields whose type is outside EDITABLE_TYPES are dropped here, so they are neither
            // shown nor sent on save.
            if (field.type !in EDITABLE_TYPES) continue
            // Only the first entry of values is read. For example, a multiselect with an empty
            // value and stored values 12 and 15 gets value 12, and selectedValues becomes the
            // options whose ids are 12 or 15.
            val stored = if (field.values.isNotEmpty()) field.values[0] else emptyList()
            // A value already present is kept; the stored answer only fills an empty one.
            if (field.value.isEmpty() && stored.isNotEmpty()) {
                field.value = stored[0].value
            }
            if (field.type == "multiselect" || field.type == "checkbox") {
                val ids = stored.map { it.value }
                field.selectedValues = field.options.filter { it.optionID in ids }
            }
            fields.add(field)
        }
        mCustomFieldObjects = fields
        binding.checkinCustomFields.layoutManager = LinearLayoutManager(requireContext())
        // Attached only after the list exists, which the adapter's !! reads depend on.
        binding.checkinCustomFields.adapter = CustomFieldsAdapter(this)
    }

    /**
     * Puts the field back at its adapter position. The adapter passes the object it just changed,
     * so save reads the edited answer.
     */
    fun updatList(field: FieldCheckIn, position: Int) {
        mCustomFieldObjects!![position] = field
    }

    /**
     * Cancel or back while the form is open: the screen closes with RESULT_OK once a save went
     * through, otherwise with RESULT_CANCELED.
     */
    fun actionBack() {
        // A detached fragment has no activity to close.
        val activity = activity ?: return
        activity.setResult(if (mSaved) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
        activity.finish()
        activity.overridePendingTransition(R.anim.stay_still, R.anim.push_down)
    }

    /**
     * Validates in list order and stops at the first required field with an empty answer, showing
     * one dialog and sending nothing. Choice fields count as empty when no option is selected; the
     * others when value is empty.
     */
    fun save() {
        val fields = mCustomFieldObjects ?: return
        val values = JSONObject()
        for (field in fields) {
            if (field == null || field.type == "header") continue
            val multiple = field.type == "multiselect" || field.type == "checkbox"
            val empty = if (multiple) field.selectedValues.isEmpty() else field.value.isEmpty()
            if (field.required == "1" && empty) {
                val dialog = CustomDialog(requireContext(), -1, getString(R.string.error), getString(R.string.fields_required))
                dialog.setBtnOption1(dialog.simpleDismiss())
                return
            }
            // Keys are field ids. Multiselect and checkbox fields send selectedValuesIds(); the
            // others send their value string, so a text field with id 7 sends 7 mapped to its
            // text.
            values.put(field.id, if (multiple) field.selectedValuesIds() else field.value)
        }
        val data = JSONObject()
        data.put("checkin_id", mCheckInId)
        data.put("subtype", mSubType.toString())
        data.put("dealer_id", mDealerId)
        data.put("latitude", mLatitude)
        data.put("longitude", mLongitude)
        data.put("forced", mForced)
        // Switches go as "1" or "0"; reminder_date is sent as shown, even when the reminder is
        // off.
        data.put("reminder", if (binding.switchReminder.isChecked) "1" else "0")
        data.put("reminder_date", binding.txtDateValue.text.toString())
        data.put("follow_up", if (binding.switchFollow.isChecked) "1" else "0")
        data.put("follow_up_notes", binding.editFollowUpNotes.text.toString())
        data.put("fields", values)
        binding.loader.loaderView.visibility = View.VISIBLE
        NetworkRequestManager.getInstance(requireContext()).jsonObjectRequest(
            Request.Method.POST, "contacts/pages/checkins/$mContactGroupId/save", data
        ) { jsonObject: JSONObject? ->
            if (!isAdded) return@jsonObjectRequest
            binding.loader.loaderView.visibility = View.GONE
            val id = jsonObject?.optJSONObject("checkin")?.optString("id", "") ?: ""
            // No id in the reply counts as failure: mSaved stays false and the form stays open.
            if (id.isEmpty()) {
                val dialog = CustomDialog(requireContext(), -1, getString(R.string.error), getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                return@jsonObjectRequest
            }
            mCheckInId = id
            mSaved = true
            (activity as MarketCheckActivity).setReferenceId(id)
            // Closes with RESULT_OK, because mSaved was just set.
            actionBack()
        }
    }

    /**
     * One row a custom field: header, text (text, textarea), slider, date, or a choice opened in a
     * select dialog (select, radio, multiselect, checkbox).
     */
    class CustomFieldsAdapter(private val edit: MarketCheckEdit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Relies on processData having filled the list before the adapter was attached.
         */
        override fun getItemCount(): Int = edit.mCustomFieldObjects!!.size

        /**
         * date, select, radio, multiselect and checkbox all fall to the select row; choose tells
         * date apart from the rest.
         */
        override fun getItemViewType(position: Int): Int = when (edit.mCustomFieldObjects!![position]!!.type) {
            "header" -> VIEW_HEADER
            "text", "textarea" -> VIEW_TEXT
            "slider" -> VIEW_SLIDER
            else -> VIEW_SELECT
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                VIEW_HEADER -> TitleHolder(inflater.inflate(R.layout.cell_custom_field_header, parent, false))
                VIEW_TEXT -> TextHolder(inflater.inflate(R.layout.cell_universal_edit_text_with_title, parent, false))
                VIEW_SLIDER -> SliderHolder(inflater.inflate(R.layout.cell_custom_field_slider, parent, false))
                else -> SelectHolder(inflater.inflate(R.layout.cell_custom_field_select, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val field = edit.mCustomFieldObjects!![position]!!
            (holder as TitleHolder).txtTitle.text = field.name
            when (holder) {
                is TextHolder -> {
                    // A recycled holder keeps its old watcher. It is removed first, so setText and
                    // later typing don't write into the field previously shown in this row.
                    holder.watcher?.let { holder.editValue.removeTextChangedListener(it) }
                    // The text is set before the new watcher is attached, so binding does not
                    // register as an edit.
                    holder.editValue.setText(field.value)
                    val watcher: TextWatcher =
                        if (field.type == "text") FieldTextWatcher(field, edit, position) else FieldValueWatcher(field, edit, position)
                    holder.editValue.addTextChangedListener(watcher)
                    holder.watcher = watcher
                }
                is SliderHolder -> {
                    val options = field.fieldOptions
                    holder.slider.valueFrom = options.minValue
                    holder.slider.valueTo = options.maxValue
                    // A step of zero or less leaves the slider's default step.
                    if (options.incrementValue > 0) holder.slider.stepSize = options.incrementValue
                    // A non-numeric value falls back to the minimum, and the result is clamped
                    // into range. With min 0 and max 10, "abc" gives 0 and "15" gives 10.
                    holder.slider.value = (field.value.toFloatOrNull() ?: options.minValue).coerceIn(options.minValue, options.maxValue)
                    // Shows the stored text, not the clamped number.
                    holder.txtValue.text = field.value
                    holder.slider.addOnSliderTouchListener(SliderTouchListener(edit, holder))
                }
                is SelectHolder -> {
                    // The label comes from label(); a click opens the picker or dialog for this
                    // field.
                    holder.txtValue.text = label(field)
                    holder.itemView.setOnClickListener { choose(field, position, holder) }
                }
            }
        }

        /**
         * A date shows its raw value and a multi-choice field its selected names joined by commas.
         * A single choice shows the name of the option whose id equals value, or an empty string
         * when none matches.
         */
        private fun label(field: FieldCheckIn): String = when (field.type) {
            "date" -> field.value
            "multiselect", "checkbox" -> field.selectedValues.joinToString(", ") { it.name }
            else -> field.options.firstOrNull { it.optionID == field.value }?.name ?: ""
        }

        /**
         * Dates open DatePickerPopWin and store the picked text; other types open a select dialog
         * built from the field's options.
         */
        private fun choose(field: FieldCheckIn, position: Int, holder: SelectHolder) {
            val activity = edit.requireActivity()
            if (field.type == "date") {
                val picker = DatePickerPopWin(activity) { _, _, _, dateDesc ->
                    field.value = dateDesc
                    edit.updatList(field, position)
                    holder.txtValue.text = dateDesc
                }
                if (field.value.isNotEmpty()) picker.setSelectedDate(field.value)
                picker.showPopWin(activity)
                return
            }
            // Builds one FilterGroup per option, in option order, so dialog index i is
            // field.options[i]; the checked flags come from selectedValues.
            val groups = field.options.map { option ->
                FilterGroup().apply {
                    groupID = option.optionID
                    name = option.name
                    checked = field.selectedValues.any { it.optionID == option.optionID }
                }
            }
            if (field.type == "multiselect" || field.type == "checkbox") {
                val dialog = MultipleItemSelectDialog(activity, field.name, groups)
                // Taps only toggle the dialog's flags; the field is untouched until the option
                // button confirms.
                dialog.setOnItemClickListener { _, _, index, _ ->
                    groups[index].checked = !groups[index].checked
                    dialog.adapter.notifyDataSetChanged()
                }
                // Clear unchecks every option, but the change still waits for confirmation.
                dialog.setOnClearListener {
                    groups.forEach { it.checked = false }
                    dialog.adapter.notifyDataSetChanged()
                }
                dialog.setOnOptionClickListener {
                    // The confirmed selection keeps the options whose group is checked, relying on
                    // the shared order; for example, checks at 0 and 2 pick options 0 and 2.
                    field.selectedValues = field.options.filterIndexed { index, _ -> groups[index].checked }
                    edit.updatList(field, position)
                    holder.txtValue.text = label(field)
                    dialog.dialogDismiss()
                }
            } else {
                // Single choice passes the current value to the dialog; one tap stores the option
                // id and closes the dialog.
                val dialog = SingleItemSelectDialog(activity, field.name, groups, field.value)
                dialog.setOnItemClickListener { _, _, index, _ ->
                    field.value = field.options[index].optionID
                    edit.updatList(field, position)
                    holder.txtValue.text = label(field)
                    dialog.dialogDismiss()
                }
            }
        }

        open class TitleHolder(v: View) : RecyclerView.ViewHolder(v) {
            val txtTitle: TextView = v.findViewById(R.id.txtTitle)
        }

        class TextHolder(v: View) : TitleHolder(v) {
            val editValue: EditText = v.findViewById(R.id.editValue)
            var watcher: TextWatcher? = null
        }

        class SliderHolder(v: View) : TitleHolder(v) {
            val slider: Slider = v.findViewById(R.id.slider)
            val txtValue: TextView = v.findViewById(R.id.txtValue)
        }

        class SelectHolder(v: View) : TitleHolder(v) {
            val txtValue: TextView = v.findViewById(R.id.txtValue)
        }

        /**
         * View type codes returned by getItemViewType and matched in onCreateViewHolder.
         */
        companion object {
            private const val VIEW_HEADER = 0
            private const val VIEW_TEXT = 1
            private const val VIEW_SLIDER = 2
            private const val VIEW_SELECT = 3
        }
    }

    companion object {
        /**
         * The types processData keeps. header is included so section titles show; save skips it.
         */
        private val EDITABLE_TYPES = setOf("header", "text", "textarea", "slider", "date", "select", "radio", "multiselect", "checkbox")

        /**
         * Packs each parameter into the arguments Bundle under its own key; onCreate reads the
         * keys it needs from there.
         */
        @JvmStatic
        fun newInstance(
            subType: Int, dealerId: String, dealerName: String, contactGroupId: String, mandatoryPhoto: String,
            latitude: String, longitude: String, checkInId: String, forced: String, checkIn: CheckIn
        ): MarketCheckEdit {
            return MarketCheckEdit().apply {
                arguments = Bundle().apply {
                    putInt("subType", subType)
                    putString("dealerId", dealerId)
                    putString("dealerName", dealerName)
                    putString("contactGroupId", contactGroupId)
                    putString("mandatoryPhoto", mandatoryPhoto)
                    putString("latitude", latitude)
                    putString("longitude", longitude)
                    putString("checkInId", checkInId)
                    putString("forced", forced)
                    putSerializable("checkIn", checkIn)
                }
            }
        }
    }
}
