/*
 * Shows one check-in, fetched by contact group id and check-in id, and lets the user delete it.
 * onCreate reads both ids from the arguments, and onCreateView inflates the binding and calls
 * init, which starts the GET request. The request's callback parses the reply with a Gson instance
 * using FieldCheckIn's options deserializer, stores the result in mCheckIn and calls processData.
 * processData informs the host activity, fills the fixed rows, loads a static map image and one
 * row per image, and flattens the custom fields into maps that CheckinAdapter renders by their
 * "type" entry; file fields appear through a nested FileAdapter. Deleting goes through a confirm
 * dialog and a POST, then finishes the host activity with RESULT_OK.
 */
package com.symevio.regulator.dealers.widgets.checkIn

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.databinding.FragmentMarketCheckDetailsBinding
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.ListViewV2
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.glideUtils.GlideLoader
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.CheckIn
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FieldCheckIn
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.FullImage
import com.symevio.regulator.other.slider.FullVideo
import com.daimajia.swipe.SwipeLayout
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONObject
import java.io.Serializable


/**
 * Bundle keys for the two ids; the companion object declares the same names with the same values.
 */
private const val ARG_CONTACT_GROUP_ID = "param1"
private const val ARG_MARKET_CHECK_ID = "param2"

class MarketCheckDetails : Fragment() {

    private lateinit var binding: FragmentMarketCheckDetailsBinding
    /**
     * Starts as an empty CheckIn and is replaced once the GET reply parses; delete reads its
     * checkInID.
     */
    private var mCheckIn = CheckIn()
    private var mContactGroupId: String? = null
    private var mMarketCheckId: String? = null
    /**
     * Display rows for CheckinAdapter, built anew in processData; each map has a "type" of
     * "header", "info" or "file" plus the entries that type uses.
     */
    private lateinit var mCustomFieldObjects: ArrayList<Map<String?, Any?>?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mContactGroupId = it.getString(ARG_CONTACT_GROUP_ID)
            mMarketCheckId = it.getString(ARG_MARKET_CHECK_ID)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMarketCheckDetailsBinding.inflate(inflater, container, false)
        val view: View = binding.root

        // init runs after binding is assigned because the request's callback writes to binding.
        init()

        return view
    }

    private fun loadCheckin() {
        binding.loader.loaderView.visibility = View.VISIBLE
        // The loader stays visible until the callback runs; every path after the isAdded check
        // hides it and shows the content area, error paths included.
        NetworkRequestManager.getInstance(requireContext()).jsonObjectRequest(
            Request.Method.GET,
            "contacts/pages/checkins/$mContactGroupId/checkin/$mMarketCheckId",
            null
        ) { jsonObject: JSONObject? ->
            if (!isAdded) return@jsonObjectRequest
            // The reply can arrive after the fragment has been detached; the isAdded check just
            // before returns early so requireContext and getString are not called then. A null
            // reply shows the error dialog and still reveals the content area.
            if (jsonObject == null) {
                val dialog = CustomDialog(
                    requireContext(),
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                binding.loader.loaderView.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
                return@jsonObjectRequest
            }
            // Every FieldCheckIn value in the reply is built by
            // FieldCheckIn.fieldOptionsDeserializer(true) instead of by Gson's default reflection.
            val builder =
                GsonBuilder().registerTypeAdapter(
                    FieldCheckIn::class.java,
                    FieldCheckIn.fieldOptionsDeserializer(true)
                )
            val gson = builder.create()

            // A null response would become the text "null", which Gson parses to null; a missing
            // body is handled above.
            val checkinMappingObject =
                gson.fromJson(
                    "$jsonObject",
                    CheckinMappingObject::class.java
                )
            // Covers both a reply that Gson could not turn into an object and a reply without a
            // "checkin" member.
            if (checkinMappingObject?.checkin == null) {
                val dialog =
                    CustomDialog(
                        requireContext(),
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                // The check above ensures the response carries a "checkin" object.
                mCheckIn = checkinMappingObject.checkin!!
                processData()
            }
            binding.loader.loaderView.visibility = View.GONE
            binding.content.visibility = View.VISIBLE

        }
    }

    /**
     * Mirrors the top level of the reply, whose only member read here is "checkin".
     */
    private class CheckinMappingObject : Serializable {
        var checkin: CheckIn? = null
    }


    fun init() {
        loadCheckin()
    }

    /**
     * Assumes the host activity is a MarketCheckActivity; the cast throws in any other host.
     * processData calls it after mCheckIn has been replaced by the loaded check-in.
     */
    fun setMenu() {
        (activity as MarketCheckActivity).editAvailable(mCheckIn)
    }

    fun processData() {
        setMenu()

        // Delete only asks for confirmation here; the request itself is sent from the dialog's
        // first button.
        binding.btnDelete.setOnClickListener {
            deleteDialog()
        }


        binding.txtUser.setTextColor(Settings.getThemeColor(requireContext()))
        binding.txtUserValue.text = mCheckIn.user
        binding.txtDate.setTextColor(Settings.getThemeColor(requireContext()))
        binding.txtDateValue.text = mCheckIn.createdAtFormated
        binding.txtNotes.setTextColor(Settings.getThemeColor(requireContext()))
        // The notes rows are shown only for non-empty notes.
        if (mCheckIn.notes != "") {
            binding.txtNotes.visibility = View.VISIBLE
            binding.txtNotesValue.visibility = View.VISIBLE
            binding.txtNotesValue.text = mCheckIn.notes
        } else {
            binding.txtNotes.visibility = View.GONE
            binding.txtNotesValue.visibility = View.GONE
        }

        binding.txtReminder.setTextColor(Settings.getThemeColor(requireContext()))
        binding.txtReminderValue.text = mCheckIn.reminderLabel

        // The reminder rows are hidden only when reminder is exactly 0; a null reminder keeps them
        // visible with whatever reminderLabel holds.
        if (mCheckIn.reminder != null && mCheckIn.reminder == 0) {
            binding.txtReminder.visibility = View.GONE
            binding.txtReminderValue.visibility = View.GONE
            binding.rowReminder.visibility = View.GONE
        } else {
            binding.txtReminder.visibility = View.VISIBLE
            binding.txtReminderValue.visibility = View.VISIBLE
            binding.rowReminder.visibility = View.VISIBLE
        }

//LATITUDE LONGITUDE
        binding.spinner.setBarColor(Settings.getThemeColor(requireContext()))
        binding.spinner.rimColor = Settings.getThemeAlphaColor(requireContext())
        binding.spinner.visibility = View.VISIBLE
        binding.spinner.spin()
        val metrics: DisplayMetrics = this.resources.displayMetrics
        // Static map size uses scale 2 on screens denser than 1, a width capped at 640 pixels and
        // a height of a third of the width. For example, a 1080-pixel-wide screen with density
        // 2.75 asks for scale=2 and size=640x213, while a 480-pixel screen at density 1 asks for
        // scale=1 and size=480x160.
        val scale = if (metrics.density > 1) 2 else 1
        var width = metrics.widthPixels
        if (metrics.widthPixels > 640) {
            width = 640
        }
        val height = width / 3

        // The Maps Static API image is centred on the check-in's coordinates at zoom 14, with a
        // gray, unlabeled marker at the same point; GlideLoader loads it into imgMap using the
        // spinner started above.
        val urlString =
            "https://maps.googleapis.com/maps/api/staticmap?" +
                    "center=${mCheckIn.latitude},${mCheckIn.longitude}" +
                    "&scale=$scale" +
                    "&zoom=14" +
                    "&markers=color:gray%7Clabel:%7C${mCheckIn.latitude},${mCheckIn.longitude}" +
                    "&size=${width}x$height" +
                    "&key=${Settings.GOOGLE_API_KEY}"
        GlideLoader.setImage(
            requireContext(),
            binding.spinner,
            urlString,
            binding.imgMap
        )

        // The label and the row loop below use the same null-or-empty test, so the images label
        // appears exactly when at least one row is added.
        if (mCheckIn.images == null || mCheckIn.images.isEmpty()) {
            binding.txtImages.visibility = View.GONE
        } else {
            binding.txtImages.visibility = View.VISIBLE
            binding.txtImages.text = getString(R.string.images)
            binding.txtImages.setTextColor(Settings.getThemeColor(requireContext()))
        }

        if (mCheckIn.images != null && !mCheckIn.images.isEmpty()) {
            for (i in mCheckIn.images.indices) {
                val c =
                    View.inflate(requireContext(), R.layout.cell_universal_attachment, null)
                c.tag = i
                val reference = mCheckIn.images[i]
                val swipeLayout: SwipeLayout = c.findViewById(R.id.swipeLayout)
                // Swiping is turned off, so these rows expose no swipe actions.
                swipeLayout.isSwipeEnabled = false
                val imgAttachment: ImageView = c.findViewById(R.id.imgAttachment)
                val spinner: LoadingWheel = c.findViewById(R.id.spinner)
                spinner.setBarColor(Settings.getThemeColor(requireContext()))
                spinner.rimColor = Settings.getThemeAlphaColor(requireContext())
                spinner.visibility = View.VISIBLE
                spinner.spin()
                val key = reference.tKey()
                // An empty thumbnail key shows the no_image placeholder instead of starting a
                // download.
                if (key == "") {
                    imgAttachment.setImageResource(R.drawable.no_image)
                } else {
                    S3FileDownloader.setImage(
                        key,
                        requireContext(),
                        spinner,
                        imgAttachment
                    )
                }
                imgAttachment.setOnClickListener {
                    // A new Document carries only name, hash and path to FullImage; the reference
                    // object itself is not passed.
                    val document = Document()
                    document.name = reference.name
                    document.hash = reference.hash
                    document.path = reference.path


                    val documentIntent = Intent(requireContext(), FullImage::class.java)
                    documentIntent.putExtra("document", document as Serializable)
                    startActivity(documentIntent)
                }

                val editTitle: EditText = c.findViewById(R.id.editTitle)
                // A size that is not set counts as 0 bytes; for example, a file named plan.png
                // with size "2048" gets the title plan.png followed by the formatted size in
                // brackets.
                val size: Long =
                    if (Validator.stringIsSet(reference.size)) reference.size.toLong()
                    else 0L
                editTitle.setText(
                    reference.name + " (" + Formatter.formatFileSize(size) + ")"
                )
                // The title is display-only: it can be neither clicked nor focused.
                editTitle.isClickable = false
                editTitle.isFocusable = false
                editTitle.clearFocus()
                binding.tableAttachments.addView(c)
            }

        }


        // Each custom field becomes one map. Headers keep only their title, text-like and
        // single-choice fields store one value string, multi-choice fields join the chosen option
        // names, and file fields keep their documents, the first value's name and the field type.
        // Field types not listed are left out.
        mCustomFieldObjects = ArrayList()

        if (mCheckIn.customFields.size > 0) {
            for (field in mCheckIn.customFields) {
                val map = HashMap<String?, Any?>()
                val name = field.name
                map["title"] = name
                when (field.type) {
                    "header" -> {
                        map["type"] = "header"
                    }
                    "textarea", "slider", "date", "text" -> {
                        // Reads the first entry of the first value group, so these field types
                        // need field.values to hold at least one group with one entry.
                        val value = field.values[0][0].value
                        map["value"] = value
                        map["type"] = "info"
                    }
                    "select", "radio" -> {
                        val value = field.values[0][0].name
                        map["value"] = value
                        map["type"] = "info"
                    }
                    "multiselect", "checkbox" -> {
                        val sb = StringBuilder()
                        // Option names are joined with ", ", so options A, B and C give "A, B, C";
                        // an empty group gives an empty string.
                        for (checkBoxOption in field.values[0]) {
                            if (sb.isNotEmpty()) {
                                sb.append(", ")
                            }
                            sb.append(checkBoxOption.name)
                        }
                        val value = sb.toString()
                        map["value"] = value
                        map["type"] = "info"
                    }
                    "file", "video", "updatable_image" -> {
                        // fileType keeps the field's own type so that FileAdapter can tell videos
                        // from images.
                        val values: List<Document> = field.documents
                        map["files"] = values
                        val value = field.values[0][0].name
                        map["name"] = value
                        map["fileType"] = field.type
                        map["type"] = "file"
                    }
                    else -> {
                        continue
                    }
                }
                mCustomFieldObjects.add(map)
            }
        }

        //remove all headers that are followed by another header or by nothing
        var nextWasAHeader = true
        val duplicates = ArrayList<Map<String?, Any?>?>()
        // The list is walked from its end, with nextWasAHeader starting true so that a trailing
        // header counts as followed by nothing. Example: [H1, H2, info, H3] visits H3 (collected),
        // info, H2 (kept, since the next row was info) and H1 (collected, since the next row was
        // H2), leaving [H2, info].
        var i = mCustomFieldObjects.size - 1
        while (i >= 0) {
            val map: Map<String?, Any?> = mCustomFieldObjects[i]!!
            i -= 1
            if (map["type"] == "header") {
                if (nextWasAHeader) {
                    duplicates.add(map)
                }
                nextWasAHeader = true
            } else {
                nextWasAHeader = false
            }
        }
        // Removal matches by identity, so only the collected header maps are removed.
        mCustomFieldObjects.removeAll { m -> duplicates.any { it === m } }



        // setHasFixedSize tells the RecyclerView that its own size does not depend on the adapter
        // contents.
        binding.checkinCustomFields.setHasFixedSize(true)
        val mLayoutManager: RecyclerView.LayoutManager = LinearLayoutManager(requireContext())
        binding.checkinCustomFields.layoutManager = mLayoutManager as LinearLayoutManager?
        val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> = CheckinAdapter(
            mCustomFieldObjects,
            requireContext()
        )
        binding.checkinCustomFields.adapter = mAdapter
        binding.scrollView.visibility = View.VISIBLE
    }

    /**
     * Renders mCustomFieldObjects with three row layouts chosen from each map's "type": file rows,
     * header rows, and two-text info rows for everything else.
     */
    private class CheckinAdapter
        (
        private val mCustomFieldObjects: ArrayList<Map<String?, Any?>?>,
        private val mContext: Context
    ) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {



        // Any type other than "file" or "header" falls to VIEW_INFO, matching the default branch
        // in onCreateViewHolder.
        override fun getItemViewType(position: Int): Int {
            val map = mCustomFieldObjects[position]
            return if (map!!["type"] == "file") {
                VIEW_FILE
            } else  if (map["type"] == "header"){
                VIEW_HEADER
            } else {
                VIEW_INFO
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                VIEW_FILE -> {
                    val v = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_universal_multiple_files,
                        parent,
                        false
                    )
                    FileHolder(v)
                }
                VIEW_HEADER -> {
                    val v = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_custom_field_header,
                        parent,
                        false
                    )
                    HeaderHolder(v)
                }
                else -> {
                    val v = LayoutInflater.from(parent.context).inflate(
                        R.layout.cell_universal_two_text_views,
                        parent,
                        false
                    )
                    InfoHolder(v)
                }
            }
        }

        // Replace the contents of a view (invoked by the layout manager)
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val map: Map<String?, Any?>? = mCustomFieldObjects[position]
            if (holder is InfoHolder) {
                // A missing title entry shows as the text "null", while a missing value shows as
                // an empty string.
                holder.txtTitle.text = map!!["title"].toString()
                holder.txtValue.text =
                    if (map["value"] != null) map["value"].toString() else ""
            } else if (holder is FileHolder) {
                holder.txtTitle.text = map!!["title"].toString()
                // File rows hide the plain value text and list the field's documents in a nested
                // ListViewV2, with a new FileAdapter created on each bind.
                holder.txtValue.visibility = View.GONE
                holder.listView.visibility = View.VISIBLE
                holder.listView.adapter = FileAdapter(
                    mContext,
                    map["files"] as List<Document>,
                    map["fileType"] as String?
                )
            } else if (holder is HeaderHolder){
                holder.txtTitle.text = map!!["title"].toString()
            }
        }

        override fun getItemCount(): Int {
            return mCustomFieldObjects.size
        }

        class InfoHolder
        constructor(v: View) : RecyclerView.ViewHolder(v) {
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
            var txtValue: TextView = v.findViewById(R.id.txtValue)
        }

        class FileHolder
        constructor(v: View) : RecyclerView.ViewHolder(v) {
            var linearLayout: LinearLayout = v.findViewById(R.id.llLayout)
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
            var txtValue: TextView = v.findViewById(R.id.txtValue)
            var listView: ListViewV2 = v.findViewById(R.id.listView)

        }
        class HeaderHolder
        constructor(v: View) : RecyclerView.ViewHolder(v) {
            var txtTitle: TextView = v.findViewById(R.id.txtTitle)
        }

        // View type ids returned by getItemViewType; they only need to differ from each other.
        companion object {
            private val VIEW_INFO = 0
            private val VIEW_FILE = 1
            private val VIEW_HEADER = 2
        }
    }

    /**
     * ListView adapter for one file field's documents. For fileType "video" it shows a t_2x
     * thumbnail that opens FullVideo; for any other type it shows the tKey thumbnail that opens
     * FullImage.
     */
    private class FileAdapter(
        context: Context
        , var commentAttachments: List<Document>
        , var fileType: String?
    ) : BaseAdapter() {
        var attachments: List<Document> =
            commentAttachments
        private val mInflater: LayoutInflater
        private val mContext: Context = context

        override fun getCount(): Int {
            return attachments.size
        }

        /**
         * Returns the position itself, not the Document.
         */
        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            val row: View
            // A new row is inflated only when there is none to recycle. Its views are cached in a
            // ViewHolder stored as the row tag, and a recycled row reuses that holder.
            if (convertView == null) {
                holder = ViewHolder()
                row = mInflater.inflate(
                    R.layout.cell_universal_file, parent, false
                )
                holder.imgAttachment = row.findViewById(R.id.imgAttachment)
                holder.txtTitle = row.findViewById(R.id.txtTitle)
                holder.spinner = row.findViewById(R.id.spinner)
                holder.btnShare = row.findViewById(R.id.btnShare)
                holder.btnShareFrame = row.findViewById(R.id.btnShareFrame)
                row.tag = holder
            } else {
                row = convertView
                holder = row.tag as ViewHolder
            }
            // The row's spinner is hidden before the thumbnail load starts.
            holder.spinner!!.visibility = View.GONE
            if (fileType == "video") {
                S3FileDownloader.setImage(
                    commentAttachments[position].key("t_2x"),
                    mContext,
                    holder.spinner,
                    holder.imgAttachment
                )
                holder.imgAttachment!!.setOnClickListener {
                    val playVideo =
                        Intent(mContext, FullVideo::class.java)
                    playVideo.putExtra("document", commentAttachments[position] as Serializable)
                    mContext.startActivity(playVideo)
                }
            } else {
                // An empty key shows the no_image placeholder without a download.
                val key: String = attachments[position].tKey()
                if (key == "") {
                    holder.imgAttachment!!.setImageResource(R.drawable.no_image)
                } else {
                    S3FileDownloader.setImage(
                        key,
                        mContext, holder.spinner, holder.imgAttachment
                    )
                }
                holder.imgAttachment!!.setOnClickListener {
                    val intent = Intent(mContext, FullImage::class.java)
                    intent.putExtra("document", commentAttachments[position] as Serializable)
                    mContext.startActivity(intent)
                }
                holder.imgAttachment!!.setOnClickListener {
                    //region Send to Full Image
                    val intent = Intent(
                        mContext, FullImage::class.java
                    )
                    intent.putExtra(
                        "document",
                        attachments[position] as Serializable
                    )
                    mContext.startActivity(intent)
                }
            }
            // Unset sizes count as 0. The title removes every occurrence of the document's
            // extension text from the name, then appends the formatted size in brackets.
            val size: Long
            size = if (Validator.stringIsSet(attachments[position].size)) {
                attachments[position].size.toLong()
            } else {
                0
            }
            holder.txtTitle!!.text = attachments[position].name
                .replace(
                    attachments[position].extension, ""
                ) + " (" + Formatter.formatFileSize(size) + ")"
            return row
        }

        /**
         * The inflater is fetched from the context's system service at construction.
         */
        init {
            mInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            notifyDataSetChanged()
        }
    }

    /**
     * Cached views of one FileAdapter row, stored in the row's tag.
     */
    class ViewHolder {
        var imgAttachment: ImageView? = null
        var txtTitle: TextView? = null
        var spinner: LoadingWheel? = null
        var btnShare: ImageView? = null
        var btnShareFrame: FrameLayout? = null
    }

    /**
     * Button 1 deletes; button 2 only dismisses.
     */
    private fun deleteDialog() {
        val dialog =
            CustomDialog(
                requireContext(),
                0,
                getString(R.string.delete),
                getString(R.string.are_you_sure_you_want_to_delete, "Market Check")
            )
        dialog.setBtnTitle1(getString(R.string.delete))
        dialog.setBtnTitle2(getString(R.string.cancel))
        dialog.setBtnOption2(dialog.simpleDismiss())
        dialog.setBtnOption1 { delete() }
    }

    /**
     * POSTs with no body to the delete path built from the check-in id.
     */
    private fun delete() {
        binding.loader.loaderView.visibility = View.VISIBLE

        NetworkRequestManager.getInstance(requireContext()).jsonObjectRequest(
            Request.Method.POST,
            "contacts/pages/checkins/delete/" + mCheckIn.checkInID,
            null
        ) { jsonObject: JSONObject? ->
            if (!isAdded) return@jsonObjectRequest
            // A missing reply and an unparseable one both end in the null branch below.
            val result =
                Gson().fromJson("$jsonObject", Result::class.java)
            if (result == null) {
                val dialog =
                    CustomDialog(
                        requireContext(),
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                // Success finishes the host activity with RESULT_OK, an empty intent and the
                // stay_still/push_down transition.
                val returnIntent = Intent()
                activity?.setResult(Activity.RESULT_OK, returnIntent)
                activity?.finish()
                activity?.overridePendingTransition(R.anim.stay_still, R.anim.push_down)
            }
            binding.loader.loaderView.visibility = View.GONE
        }
    }

    companion object {

        private const val ARG_CONTACT_GROUP_ID = "param1"
        private const val ARG_MARKET_CHECK_ID = "param2"

        /**
         * Builds the fragment with both ids in its arguments; onCreate reads them back under the
         * same keys.
         */
        @JvmStatic
        fun newInstance(contactGroupId: String, marketCheckId: String): MarketCheckDetails {
            return MarketCheckDetails().apply {
                arguments = Bundle().apply {
                    putString(ARG_CONTACT_GROUP_ID, contactGroupId)
                    putString(ARG_MARKET_CHECK_ID, marketCheckId)
                }
            }
        }
    }
}
