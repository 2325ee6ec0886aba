/*
 * Shows the fields of one form submission as a read-only list, with an action bar whose option
 * button opens SubmissionActions to edit it. onCreate reads the title, submission and form from
 * the intent extras, wires the back and option actions, then calls processData. processData turns
 * each submitted field into a map with a "title", a "type" and either a "value" or a "files"
 * entry, and stores them in mCustomFieldObjects. customFieldAdapter draws those maps by position
 * as info, file or header rows, and each file row holds a ListView backed by FileAdapter.
 * mCustomFieldObjects must be built before the adapter is attached, since every adapter method
 * reads it with a non-null assertion.
 */
package com.symevio.regulator.media.widgets.FormsSection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBar
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Form
import com.symevio.regulator.other.helpers.FileHelper

class SubmissionInfo : FragmentActivity() {

    private var customActionBar: CustomActionBar? = null

    private var mTitle: String? = null
    private var mSubmission: Form.Submission? = null
    private var mForm: Form? = null
    /**
     * One map per shown field, in submission order; keys used are "title", "type", "value" and
     * "files", and the adapter indexes it directly by position.
     */
    private var mCustomFieldObjects: ArrayList<Map<String, Any>>? = null

    private var txtNothingFound: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mAdapter: customFieldAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_recyclerview)

        val extras = intent.extras
        if (extras != null) {
            mTitle = extras.getString("title")
            // Submission and form arrive as Serializable extras; the nullable cast turns a missing
            // key into null instead of failing the cast.
            mSubmission = extras.getSerializable("submission") as Form.Submission?
            mForm = extras.getSerializable("form") as Form?
        }

        customActionBar = CustomActionBar(this, R.id.frameHeader, 6, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra)
        // Header text joins the passed title with the submission id, so title "Audit" and id 42
        // give "Audit: #42".
        customActionBar!!.setValues(mTitle + ": #" + mSubmission!!.id, "Edit")
        // Back reports RESULT_CANCELED to the caller; the transition override after finish gives
        // the slide-out animation for this exit.
        customActionBar!!.setBackAction {
            val intent = Intent()
            this.setResult(Activity.RESULT_CANCELED, intent)
            this.finish()
            this.overridePendingTransition(R.anim.push_to_left, R.anim.push_from_left)
        }

        // Request code 1 here is the one onActivityResult matches to close this screen after
        // editing.
        customActionBar!!.setOptionAction {
            val intent = Intent(this, SubmissionActions::class.java)
            intent.putExtra("form", mForm)
            intent.putExtra("action", "edit")
            intent.putExtra("submission", mSubmission)
            startActivityForResult(intent, 1)
            this.overridePendingTransition(R.anim.push_up, R.anim.stay_still)
        }

        txtNothingFound = findViewById<TextView>(R.id.txtNothingFound)
        mRecyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        mRecyclerView?.setHasFixedSize(true)
        val layoutManager = LinearLayoutManager(this)
        mRecyclerView?.setLayoutManager(layoutManager)

        if (mSubmission != null) {
            processData()
        }
    }

    /**
     * Builds mCustomFieldObjects from fields_data. When fields_data is empty the list stays empty
     * and neither the visibilities nor the adapter are touched.
     */
    fun processData() {
        mCustomFieldObjects = ArrayList()
        if (mSubmission!!.fields_data.size > 0) {

            for (field in mSubmission!!.fields_data) {
                val fieldMap = HashMap<String, Any>()
                fieldMap.put("title", field.name)
                when (field.type) {
                    "file" -> {
                        fieldMap.put("type", "file")
                        val files = field.documents
                        fieldMap.put("files", files)
                    }
                    "header" -> fieldMap.put("type", "header")
                    "text", "date", "datetime", "textarea", "address" -> {
                        fieldMap.put("value", field.value)
                        fieldMap.put("type", "info")
                    }
                    "select", "radio" -> {
                        // The stored value is an option id, so it is mapped to that option's name.
                        // If several options match, the last one wins; if none match, no "value"
                        // key is set and the row later shows an empty string.
                        for (option in field.options) {
                            if (option.optionID == field.value) {
                                fieldMap.put("value", option.name)
                            }
                        }
                        fieldMap.put("type", "info")
                    }
                    "checkbox","multiselect" -> {
                        // Joins the chosen names with a comma and space, so "Red" and "Blue" give
                        // "Red, Blue"; no chosen values gives an empty string.
                        val stringBuilder = StringBuilder()

                        for (value in field.values) {
                            if (stringBuilder.isNotEmpty()) {
                                stringBuilder.append(", ")
                            }
                            stringBuilder.append(value.name)
                        }

                        fieldMap.put("value", stringBuilder.toString())
                        fieldMap.put("type", "info")
                    }
                }

                // Field types not handled above never get a "type" key and are left out of the
                // list.
                if(fieldMap.containsKey("type")) {
                    mCustomFieldObjects!!.add(fieldMap)
                }
            }

            // Shows the list when there are items, otherwise the "nothing found" text.
            if (Validator.listHasItems(mCustomFieldObjects)) {
                txtNothingFound!!.visibility = View.GONE
                mRecyclerView!!.visibility = View.VISIBLE

                mAdapter = customFieldAdapter()
                mRecyclerView!!.adapter = mAdapter
            } else {
                txtNothingFound!!.visibility = View.VISIBLE
                mRecyclerView!!.visibility = View.GONE
            }
        }
    }

    /**
     * Any result for request 1, cancel included, closes this screen and hands RESULT_OK back to
     * the caller.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1) {
            val intent = Intent()
            this.setResult(Activity.RESULT_OK, intent)
            this.finish()
            this.overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
    }

    /**
     * Picks a row layout from each map's "type": "file" and "header" get their own rows, and
     * anything else is drawn as an info row.
     */
    private inner class customFieldAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val VIEW_INFO = 0
        private val VIEW_FILE = 1
        private val VIEW_HEADER = 2

        override fun getItemViewType(position: Int): Int {
            return if (mCustomFieldObjects!![position]["type"] == "file") {
                VIEW_FILE
            } else if (mCustomFieldObjects!![position]["type"] == "header") {
                VIEW_HEADER
            } else {
                VIEW_INFO
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            var holder: RecyclerView.ViewHolder
            if (viewType == VIEW_FILE) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_text_view_with_list, parent, false)
                holder = FileHolder(view)
            } else if (viewType == VIEW_HEADER) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_custom_field_header, parent, false)
                holder = HeaderHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.cell_universal_two_text_views, parent, false)
                holder = InfoHolder(view)
            }

            return holder
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val item = mCustomFieldObjects!![position]

            if (viewHolder is InfoHolder) {
                val holder = viewHolder

                holder.txtTitle.text = item["title"].toString()
                // An info row with no "value" key, such as an unmatched select option, shows an
                // empty string.
                holder.txtValue.text = item["value"]?.toString() ?: ""
            } else if (viewHolder is FileHolder) {
                val holder = viewHolder

                holder.txtTitle.text = item["title"].toString()
                // The "files" entry is the field's Document list, stored by processData.
                holder.listView.adapter = FileAdapter(item["files"] as List<Document>)
                // The inner ListView gets an explicit height equal to all its rows, so every
                // attachment is laid out inside the cell instead of the ListView scrolling on its
                // own.
                holder.listView.layoutParams.height = getItemHeightOfListView(holder.listView)
            } else if (viewHolder is HeaderHolder) {
                val holder = viewHolder

                holder.txtTitle.text = item["title"].toString()
            }
        }

        override fun getItemCount(): Int {
            return mCustomFieldObjects!!.size
        }

        private inner class InfoHolder(v: View) : RecyclerView.ViewHolder(v) {
            val txtTitle: TextView = v.findViewById(R.id.txtTitle) as TextView
            val txtValue: TextView = v.findViewById(R.id.txtValue) as TextView

            init {
                // Values are drawn in the theme color from Settings.
                txtValue.setTextColor(Settings.getThemeColor(this@SubmissionInfo))
            }
        }

        private inner class FileHolder(v: View) : RecyclerView.ViewHolder(v) {
            val txtTitle: TextView = v.findViewById(R.id.txtTitle) as TextView
            val listView: ListView = v.findViewById(R.id.listView) as ListView
        }

        private inner class HeaderHolder(v: View) : RecyclerView.ViewHolder(v) {
            val txtTitle: TextView = v.findViewById(R.id.txtTitle) as TextView
        }
    }

    /**
     * Lists one attachment cell per Document. getItem returns the position, not the Document, and
     * getView reads the Documents from the constructor list directly.
     */
    private inner class FileAdapter(private val commentAttachments: List<Document>) : BaseAdapter() {
        private val mInflater: LayoutInflater

        init {
            mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.notifyDataSetChanged()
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

        /**
         * A new cell is inflated with a ViewHolder stored as its tag, and a recycled cell gives
         * back the holder from that tag.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var holder: ViewHolder? = null
            val convertView_: View

            val v = convertView
                    //if it's not recycled, initialize some attributes
                    ?: mInflater.inflate(R.layout.cell_universal_file, parent, false).apply {
                        holder = ViewHolder().apply {
                            imgAttachment = findViewById(R.id.imgAttachment) as ImageView
                            txtTitle = findViewById(R.id.txtTitle) as TextView
                            spinner = findViewById(R.id.spinner) as LoadingWheel
                            btnShare = findViewById(R.id.btnShare) as ImageView
                            btnShareFrame = findViewById(R.id.btnShareFrame) as FrameLayout
                        }
                        tag = holder
                    }

            if (convertView != null) {
                holder = convertView.tag as ViewHolder
            }

            // The spinner starts hidden and is passed to S3FileDownloader along with the image
            // view. The thumbnail key is brand/country/path/hash/t/name, so brand "b", country
            // "c", path "p", hash "h" and name "f.pdf" give "b/c/p/h/t/f.pdf".
            holder!!.spinner!!.visibility = View.GONE
            S3FileDownloader.setImage(Settings.user.selectedBrand + "/" + Settings.user.selectedCountry + "/" + commentAttachments[position].path + "/" + commentAttachments[position].hash + "/t/" + commentAttachments[position].name, this@SubmissionInfo, holder!!.spinner, holder!!.imgAttachment)


            // A tap opens the "xl" variant of the same key, using the extension taken from the
            // file name.
            holder!!.imgAttachment!!.setOnClickListener {
                val extension = FileHelper.getExtension(commentAttachments[position].name)

                CustomFileHandler.openFileFromAws(this@SubmissionInfo, extension, Settings.user.selectedBrand + "/" + Settings.user.selectedCountry + "/" + commentAttachments[position].path + "/" + commentAttachments[position].hash + "/xl/" + commentAttachments[position].name)
            }

            // An unset size string counts as zero bytes.
            val fileSize = if (Validator.stringIsSet(commentAttachments[position].size)) {
                commentAttachments[position].size.toLong()
            } else {
                0L
            }
            // replace removes every occurrence of the extension text from the name, not only a
            // trailing one, and the formatted size is then added in parentheses.
            holder!!.txtTitle!!.text = commentAttachments[position].name.replace(commentAttachments[position].extension, "") + " (" + Formatter.formatFileSize(fileSize) + ")"
            convertView_ = v

            return convertView_
        }
    }

    /**
     * Holds the views of one attachment cell so recycled cells skip the findViewById lookups.
     */
    class ViewHolder {
        var imgAttachment: ImageView? = null
        var txtTitle: TextView? = null
        var spinner: LoadingWheel? = null
        var btnShare: ImageView? = null
        var btnShareFrame: FrameLayout? = null
    }

    companion object {

        //Measures the total height of all of a ListView's items plus the dividers between them
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()
            val adapter = listView.adapter
            var itemHeightSum = 0
            for (i in 0 until adapter.count) {
                // Passing a null convertView inflates a new cell for each item, and that also runs
                // FileAdapter's image loading for it.
                val view = adapter.getView(i, null, listView)
                // UNSPECIFIED specs measure each cell at its natural height, whatever the
                // ListView's width.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                itemHeightSum += view.measuredHeight
            }
            // Dividers sit only between items: three items with a divider height of 2 add 4, and
            // an empty adapter adds 0 because of the coercion.
            val dividerHeight = listView.dividerHeight * (adapter.count - 1).coerceAtLeast(0)
            itemHeightSum += dividerHeight

            return itemHeightSum
        }
    }
}
