/*
 * An activity that collects email recipients, a subject and a body, then posts them with the IDs
 * of the creatives from the launching intent to "cdm/mail-creatives-details". Recipients arrive
 * three ways: typed into editRecipient, tapped in the previous-address list fetched from
 * "file-cart-tokens" at startup, or chosen in DealerSelect and returned through startForResult.
 * All three go through addRecipient, which rejects duplicates and malformed addresses.
 * TextWatchers copy the text fields into string fields, and shareFiles reads those strings rather
 * than the views. Each adapter wraps the activity's own list, so a removal edits the shared list
 * and then notifies; after each change the list's height is set to the sum of its row heights so
 * every row shows.
 */
package com.symevio.regulator.other

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Creative
import com.symevio.regulator.objects.Dealer
import com.symevio.regulator.objects.Result
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Share : FragmentActivity() {

    /**
     * Made visible when either network request starts and hidden first thing in each callback; the
     * request runs in the background while it shows.
     */
    var loaderView            : RelativeLayout?              = null

    var editRecipient         : EditText?                    = null
    var moreRecipients        : LinearLayout?                = null
    var buttonAddRecipient    : Button?                       = null

    var editSubject           : EditText?                    = null
    var editBody              : EditText?                    = null
    var buttonShare           : Button?                       = null
    lateinit var lvAttachments        : ListView
    var attachmentAdapter     : CreativeListAdapter?         = null

    /**
     * Created in onCreate before RecipientListAdapter is built, because that adapter keeps this
     * same list and its getCount dereferences it with !!.
     */
    var mAllRecipients        : ArrayList<String>?           = null
    lateinit var lvRecipients         : ListView
    var recipientAdapter      : RecipientListAdapter?        = null

    /**
     * Filled only when mType is 0; otherwise it stays null and CreativeListAdapter reports zero
     * rows.
     */
    var mAllCreatives          : ArrayList<Creative>?        = null

    lateinit var lvPreviousRecipients   : ListView
    var previousRecipientAdapter: PreviousRecipientListAdapter?        = null

    /**
     * Taken from the "type" extra; when the extra is absent it stays 0, so the creatives extra is
     * read.
     */
    var mType                 = 0

    /**
     * The TextWatchers below keep these three strings equal to their EditText contents. The add
     * button and shareFiles read them instead of querying the views.
     */
    var editRecipientValue    = ""
    var editSubjectValue      = ""
    var editBodyValue         = ""

    /**
     * Replaced as a whole by the server's token list in previousEmails(); it is never appended to.
     */
    var previousEmails                = mutableListOf<String>()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts, which
     * registerForActivityResult requires. On RESULT_OK it reads the "values" list of Dealer from
     * the nested "extras" bundle.
     */
    var startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data

                intent?.extras?.let { extras ->
                    if (extras.containsKey("extras")) {
                        extras.getBundle("extras")?.let { bundle ->
                            if (bundle.containsKey("values")) {
                                // The cast is unchecked; the list's element type is assumed from
                                // the "values" key.
                                val mAllSelectedDealers =
                                    bundle.getSerializable("values") as ArrayList<Dealer>
                                for (dealer in mAllSelectedDealers) {
                                    // Each dealer goes through addRecipient one at a time, so
                                    // every duplicate or malformed email shows its own toast and
                                    // the rest are still added.
                                    addRecipient(dealer.email)
                                }
                            }
                        }
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_share)

        val context = this

        // The header's option button, labelled with the send string, runs the same
        // validate-then-share path as buttonShare.
        val customActionBarHelper = CustomModalActionBar(
            this,
            R.id.frameHeader,
            1,
            R.id.btnCancel,
            R.id.txtLayoutName,
            R.id.btnOption
        )
        customActionBarHelper.setValues(getString(R.string.choose_recipients), getString(R.string.close), getString(R.string.send))
        customActionBarHelper.setOptionAction {
            if (validate()){
                shareFiles()
            }
        }
        customActionBarHelper.setCancelAction {
            // overridePendingTransition is called right after finish so the exit uses push_down
            // and has no enter animation.
            finish()
            overridePendingTransition(0, R.anim.push_down)
        }

        val extras = intent.extras
        if (extras != null) {
            if (extras.containsKey("type")) {
                mType = extras.getInt("type")
            }

            // Creatives are read only for type 0; for any other type the attachment list starts
            // empty.
            if (mType == 0) {
                mAllCreatives = extras.getSerializable("creatives") as ArrayList<Creative>?
            }
        }

        mAllRecipients = ArrayList()

        loaderView = findViewById(R.id.loaderView)
        lvRecipients = findViewById(R.id.lvRecipients)
        lvPreviousRecipients = findViewById(R.id.lvPreviousRecipients)
        editRecipient = findViewById(R.id.editRecipient)
        buttonAddRecipient = findViewById(R.id.btnAddRecipient)
        editSubject = findViewById(R.id.editSubject)
        buttonShare = findViewById(R.id.btnShare)
        editBody = findViewById(R.id.editBody)
        moreRecipients = findViewById(R.id.moreRecioients)

        // The adapter is handed mAllRecipients itself, so addRecipient and the remove buttons
        // change what it shows.
        recipientAdapter = RecipientListAdapter(mAllRecipients)
        lvRecipients.adapter = recipientAdapter

        buttonAddRecipient?.setBackgroundColor(Settings.getThemeColor(context))
        buttonShare?.setBackgroundColor(Settings.getThemeColor(context))

        // The body becomes a multi-line field of at least three lines, with text starting at the
        // top.
        editBody?.setSingleLine(false)
        editBody?.setGravity(Gravity.TOP)
        editBody?.setMinLines(3)

        editRecipient?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                editRecipientValue = editable.toString()
            }
        })

        // Adds the last typed value, then clears the field; clearing fires afterTextChanged, which
        // resets editRecipientValue to an empty string even when the address was rejected.
        buttonAddRecipient?.setOnClickListener{
            addRecipient(editRecipientValue)
            editRecipient?.setText("")
        }

        editSubject?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                editSubjectValue = editable.toString()
            }
        })

        editBody?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                editBodyValue = editable.toString()
            }
        })

        buttonShare?.setOnClickListener{
            if(validate())
                shareFiles()
        }

        // Called only after loaderView and lvPreviousRecipients are bound, because the request and
        // its callback use both.
        previousEmails()

        moreRecipients?.setOnClickListener{
            // DealerSelect's picked dealers come back through startForResult and are added as
            // recipients.
            val intent = Intent(this, DealerSelect::class.java)
            startForResult.launch(intent)
        }

        lvAttachments    = findViewById(R.id.attachmentList)

        attachmentAdapter = CreativeListAdapter(mAllCreatives)

        lvAttachments.adapter = attachmentAdapter
        // The ListView is given the full height of all attachment rows, computed by
        // getItemHeightOfListView.
        lvAttachments.layoutParams?.height = getItemHeightOfListView(lvAttachments)
    }

    private fun addRecipient(email: String){
        if (Validator.stringIsSet(email) && mAllRecipients!!.contains(element = email)){
            Toast.makeText(this, "Email already added", Toast.LENGTH_SHORT).show()
            return
        }


        if (Validator.stringIsSet(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            mAllRecipients?.add(email)
            recipientAdapter!!.notifyDataSetChanged()
            // Resized after each addition so the new row is visible without the list scrolling.
            lvRecipients.layoutParams?.height = getItemHeightOfListView(lvRecipients)
        } else {
            Toast.makeText(this, R.string.email_is_not_valid, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Per-row cache of the title and remove views, kept in the row's tag so recycled rows skip
     * findViewById.
     */
    class RecipientHolder {
        var txtTitle: TextView? = null
        var btnRemove: ImageView? = null
    }

    /**
     * Shows mAllRecipients by index; getItem returns the position rather than the address.
     */
    inner class RecipientListAdapter(recipients: ArrayList<String>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        private val commentRecipient: List<String>?

        init {
            mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            commentRecipient = recipients

            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return commentRecipient!!.size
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
            parent: ViewGroup
        ): View {
            val holder: RecipientHolder
            val view: View
            if (convertView == null) {
                holder = RecipientHolder()
                view = mInflater.inflate(R.layout.cell_file_share_recipient, parent, false)
                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.btnRemove = view.findViewById(R.id.btnRemove)
                view.tag = holder
            } else {
                holder = convertView.tag as RecipientHolder
                view = convertView
            }

            // commentRecipient and mAllRecipients are the same list, so the position read here is
            // the one the remove button deletes.
            val recipient = commentRecipient?.get(position)
            holder.txtTitle!!.text = recipient

            // The listener is reattached on every bind, so a recycled row removes the position it
            // currently shows. After notifyDataSetChanged all rows rebind with updated positions.
            holder.btnRemove!!.setOnClickListener{
                mAllRecipients!!.removeAt(position)
                recipientAdapter!!.notifyDataSetChanged()
                lvRecipients.layoutParams.height = getItemHeightOfListView(lvRecipients)
            }

            return view
        }
    }

    /**
     * Row cache for the previous-recipient cells: the title and the tappable container.
     */
    class PreviousRecipientHolder {
        var txtTitle: TextView? = null
        var frameContent: LinearLayout? = null
    }

    /**
     * Lists addresses from the server. Tapping a row copies it into the recipients through
     * addRecipient and leaves this list unchanged, so a second tap hits the duplicate toast.
     */
    inner class PreviousRecipientListAdapter(previousRecipients: List<String>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        private val commentPreviousRecipients: List<String>?

        init {
            mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            commentPreviousRecipients = previousRecipients

            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return commentPreviousRecipients!!.size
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
            parent: ViewGroup
        ): View {
            val holder: PreviousRecipientHolder
            val view: View
            if (convertView == null) {
                holder = PreviousRecipientHolder()
                view = mInflater.inflate(R.layout.cell_file_share_recipient_old, parent, false)
                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.frameContent = view.findViewById(R.id.frameContent)
                view.tag = holder
            } else {
                holder = convertView.tag as PreviousRecipientHolder
                view = convertView
            }

            val email = commentPreviousRecipients?.get(position)
            holder.txtTitle!!.text = email

            holder.frameContent!!.setOnClickListener{
                if (email != null) {
                    addRecipient(email)
                }
            }

            return view
        }
    }

    /**
     * Builds {"emails", "subject", "body", "creative_ids"} from the recipient list, the mirrored
     * text fields and each creative's creativeID. If a JSONException occurs, it is logged and the
     * request is still sent with the keys already put. A response whose parsed status is "ok" ends
     * the activity with RESULT_OK. A null result or any other status shows a generic error dialog,
     * and unparsable JSON shows the exception text.
     */
    private fun shareFiles(){
        loaderView!!.visibility = View.VISIBLE
        val creativeObject = JSONObject()
        try {
            val recipients = JSONArray()
            for (email in mAllRecipients!!) {
                recipients.put(email)
            }
            creativeObject.put("emails", recipients)
            creativeObject.put("subject", editSubjectValue)
            creativeObject.put("body", editBodyValue)
            val c_ids = JSONArray()
            // Creatives removed from the attachment list are already gone from mAllCreatives, so
            // their IDs are not sent.
            for (creative in mAllCreatives!!){
                c_ids.put(creative.creativeID)
            }
            creativeObject.put("creative_ids", c_ids)

        } catch (e: JSONException) {
            e.printStackTrace()
        }

        NetworkRequestManager.getInstance(this).jsonObjectRequest(
            Request.Method.POST, "cdm/mail-creatives-details", creativeObject
        )
        { result ->
            loaderView!!.visibility = View.GONE
            // A null result reaches the callback as null and gets the generic error dialog; the
            // screen stays open so the user can retry.
            if (result == null){
                val customDialog = CustomDialog(
                    this@Share,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                return@jsonObjectRequest
            }

            val gson = Gson()
            try {
                val creativeResponse =
                    gson.fromJson(result.toString(), Result::class.java)

                if (creativeResponse != null && creativeResponse.status == "ok") {

                    //successfully added

                    setResult(Activity.RESULT_OK)
                    finish()

                } else {
                    val customDialog = CustomDialog(
                        this@Share,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                loaderView!!.visibility = View.GONE

            } catch (e: JsonSyntaxException) {
                val customDialog = CustomDialog(
                    this@Share,
                    -1,
                    getString(R.string.error),
                    e.toString()
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }


    /**
     * getCount treats a null list as zero rows, so the attachment list can be built even when no
     * creatives were passed.
     */
    inner class CreativeListAdapter(creatives: ArrayList<Creative>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        private val mCreatives: List<Creative>?

        init {
            mInflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            mCreatives = creatives

            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return mCreatives?.size ?: 0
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
            parent: ViewGroup
        ): View {
            val holder: AttachmentHolder
            val view: View
            if (convertView == null) {
                holder = AttachmentHolder()
                view = mInflater.inflate(R.layout.cell_file_share_attachment, parent, false)
                holder.imgAttachment = view.findViewById(R.id.imgAttachment)
                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.spinner = view.findViewById(R.id.spinner)
                holder.btnRemove = view.findViewById(R.id.btnRemove)
                view.tag = holder
            } else {
                holder = convertView.tag as AttachmentHolder
                view = convertView
            }

            val attachment = mCreatives?.get(position)

            holder.txtTitle!!.text = attachment?.name

            // When there is no image, or tKey() yields an empty key, the placeholder is shown and
            // the spinner hidden. Both are set explicitly here so a recycled row doesn't keep the
            // previous creative's picture. Otherwise S3FileDownloader fills the image view and is
            // handed the spinner.
            if (attachment?.image == null) {
                holder.imgAttachment?.setImageResource(R.drawable.no_image)
                holder.spinner?.visibility = View.INVISIBLE
            } else {
                val imageKey = attachment.image.tKey()
                if (imageKey == "") {
                    holder.imgAttachment?.setImageResource(R.drawable.no_image)
                    holder.spinner?.visibility = View.INVISIBLE
                } else {
                    S3FileDownloader.setImage(imageKey, this@Share, holder.spinner, holder.imgAttachment)
                }
            }

            // Removes the creative from the shared list by bound position, refreshes the adapter
            // and shrinks the list to its new row total.
            holder.btnRemove!!.setOnClickListener{
                mAllCreatives!!.removeAt(position)
                attachmentAdapter!!.notifyDataSetChanged()
                lvAttachments.layoutParams.height = getItemHeightOfListView(lvAttachments)
            }

            return view
        }
    }

    class AttachmentHolder {
        var spinner        : LoadingWheel? = null
        var imgAttachment  : ImageView?    = null
        var txtTitle       : TextView?     = null
        var btnRemove      : ImageView?    = null
    }


    /**
     * The only rule is at least one recipient; an empty subject or body is allowed through.
     */
    private fun validate(): Boolean {

        if (!Validator.listHasItems(mAllRecipients)) {
            Toast.makeText(this, "Please add at least one recipient", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * Fetches previously used addresses with a GET to "file-cart-tokens" and parses the reply into
     * Result. A non-empty tokens list replaces previousEmails and gets a fresh adapter and height.
     * An empty list leaves lvPreviousRecipients without an adapter. Null, unparsable or unparsed
     * responses show an error dialog.
     */
    private fun previousEmails(){
        loaderView!!.visibility = View.VISIBLE

        NetworkRequestManager.getInstance(this).jsonObjectRequest(
            Request.Method.GET, "file-cart-tokens", null
        )
        { result ->
            loaderView!!.visibility = View.GONE
            if (result == null){
                val customDialog = CustomDialog(
                    this@Share,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                return@jsonObjectRequest
            }

            val gson = Gson()
            try {
                val creativeResponse =
                    gson.fromJson(result.toString(), Result::class.java)

                if (creativeResponse != null) {

                    if (Validator.listHasItems(creativeResponse.tokens)) {
                        previousEmails = creativeResponse.tokens
                        // A new adapter is built each time because the adapter keeps the list
                        // reference it was given.
                        previousRecipientAdapter = PreviousRecipientListAdapter(previousEmails)
                        lvPreviousRecipients.adapter = previousRecipientAdapter
                        lvPreviousRecipients.layoutParams.height = getItemHeightOfListView(lvPreviousRecipients)
                    }

                } else {
                    val customDialog = CustomDialog(
                        this@Share,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    customDialog.setBtnOption1(customDialog.simpleDismiss())
                }

                loaderView!!.visibility = View.GONE

            } catch (e: JsonSyntaxException) {
                val customDialog = CustomDialog(
                    this@Share,
                    -1,
                    getString(R.string.error),
                    e.toString()
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Measures every row by inflating it fresh through the adapter's getView with no
         * convertView. Each row is measured with UNSPECIFIED specs and the heights are summed.
         * Dividers are added between rows only: three 48px rows with a 2px divider give 144 + 2 ×
         * 2 = 148, and zero rows give 0 because maxOf clamps −1 to 0. The caller assigns the
         * result to the list's layout height.
         */
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()

            val listAdapter = listView.adapter
            var heightOfItems = 0
            val itemsTotalCount = listAdapter.count
            for (itemIndex in 0 until itemsTotalCount) {
                // These views are built only to be measured and are never attached; passing null
                // keeps the list's on-screen rows from being reused.
                val view = listAdapter.getView(itemIndex, null, listView)
                view.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    ),
                    View.MeasureSpec.makeMeasureSpec(
                        0,
                        View.MeasureSpec.UNSPECIFIED
                    )
                )

                heightOfItems += view.measuredHeight

            }
            val mDividerHeight = listView.dividerHeight
            return heightOfItems + mDividerHeight * maxOf(itemsTotalCount - 1, 0)
        }
    }
}
