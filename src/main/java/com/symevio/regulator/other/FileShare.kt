/*
 * Lets the user send a set of documents to email recipients with an optional comment, or fetch a
 * shareable link for them that is copied to the clipboard. The documents come from the launching
 * intent. Recipients are typed in, or picked from previously used addresses that the server
 * returns at startup. Three list views share their backing lists with the activity, so every add
 * or remove edits the shared list, calls notifyDataSetChanged and then resets the list's height to
 * the sum of its rows. A loader overlay is shown before each network request and hidden in that
 * request's callback.
 */
package com.symevio.regulator.other

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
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

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomModalActionBar
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Result
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * On a successful share the activity sets result code 3 and finishes, so the caller can tell a
 * completed share from a plain close.
 */
class FileShare : FragmentActivity() {

    /**
     * Mirrors the recipient field through a TextWatcher; the add button reads this string rather
     * than the EditText.
     */
    var editRecipientValue: String = ""
    /**
     * Mirrors the comment field, and is sent as "comment" by shareFiles only.
     */
    var editCommentValue: String = ""

    var buttonAddRecipient: Button? = null
    var editRecipient: EditText? = null
    var buttonShare: Button? = null
    var editComment: EditText? = null
    var buttonLink: Button? = null

    lateinit var lvAttachments: ListView
    var attachmentAdapter: AttachmentListAdapter? = null
    /**
     * The same list object is held by AttachmentListAdapter, so a removal here is what the adapter
     * shows after notifyDataSetChanged. It stays null without the "documents" extra, yet getCount
     * and both request builders dereference it with !!, so that extra is required.
     */
    var mAllDocuments: ArrayList<Document>? = null

    lateinit var lvRecipients: ListView
    var recipientAdapter: RecipientListAdapter? = null
    /**
     * Shared with recipientAdapter. It is filled by the add button and by taps on previous
     * recipients, and emptied by row remove buttons; validate needs it to be non-empty.
     */
    var mAllRecipients: ArrayList<String>? = null

    lateinit var lvPreviousRecipients: ListView
    /**
     * Starts empty with no adapter attached; previousEmails() replaces it with server tokens only
     * when the list is non-empty.
     */
    var previousEmails: List<String> = ArrayList()
    var previousRecipientAdapter: PreviousRecipientListAdapter? = null

    var mSectionId: String? = null
    /**
     * Defaults to "0" but is only sent inside extraData, which exists only when mSectionId is set.
     */
    var mFolderId: String? = "0"

    var loaderView: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_file_share)

        val mContext: Context = this@FileShare
        // The option button runs the same validate-then-share path as buttonShare, so both entry
        // points behave the same.
        val mBar = CustomModalActionBar(
            mContext,
            R.id.frameHeader,
            1,
            R.id.btnCancel,
            R.id.txtLayoutName,
            R.id.btnOption
        )
        mBar.setValues(getString(R.string.share_files), getString(R.string.close), getString(R.string.share))
        mBar.setOptionAction(View.OnClickListener {
            if(validate()){
                shareFiles()
            }
        })
        mBar.setCancelAction(View.OnClickListener {
            this@FileShare.finish()
            this@FileShare.overridePendingTransition(0, R.anim.push_down)
        })

        // Retrieve intent data
        val mExtras = intent.extras
        if (mExtras != null) {
            // Unchecked cast of the serialized extra; a missing key leaves mAllDocuments null.
            mAllDocuments = mExtras.getSerializable("documents") as ArrayList<Document>?

            if(mExtras.containsKey("sectionId") && mExtras.containsKey("folderId")){
                mSectionId = mExtras.getString("sectionId")
                mFolderId = mExtras.getString("folderId")
            }
        }

        // Created before RecipientListAdapter so that the adapter and the activity hold the same
        // list instance.
        mAllRecipients = ArrayList()

        loaderView = findViewById(R.id.loaderView)
        lvAttachments = findViewById(R.id.lvAttachments)
        lvRecipients = findViewById(R.id.lvRecipients)
        lvPreviousRecipients = findViewById(R.id.lvPreviousRecipients)
        buttonAddRecipient = findViewById(R.id.btnAddRecipient)
        editRecipient = findViewById(R.id.editRecipient)
        buttonShare = findViewById(R.id.btnShare)
        buttonLink = findViewById(R.id.btnLink)
        editComment = findViewById(R.id.editComment)

        attachmentAdapter = AttachmentListAdapter(mAllDocuments)
        lvAttachments.setAdapter(attachmentAdapter)
        // ListView rows do not scroll independently here; the view is sized to show every
        // attachment at once.
        val attachmentParams: ViewGroup.LayoutParams? = lvAttachments.layoutParams
        if (attachmentParams != null) {
            attachmentParams.height = getItemHeightOfListView(lvAttachments)
        }

        recipientAdapter = RecipientListAdapter(mAllRecipients)
        lvRecipients.setAdapter(recipientAdapter)

        buttonAddRecipient?.setBackgroundColor(Settings.getThemeColor(mContext))

        buttonShare?.setBackgroundColor(Settings.getThemeColor(mContext))

        editComment?.setSingleLine(false)
        editComment?.setGravity(Gravity.TOP)
        editComment?.setMinLines(3)

        // Events
        editRecipient?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                editRecipientValue = s.toString()
            }
        })

        buttonAddRecipient?.setOnClickListener {
            // The duplicate check runs first, so re-adding an existing address shows "Email
            // already added" instead of the invalid-email message.
            if (Validator.stringIsSet(editRecipientValue)) {
                if (mAllRecipients!!.contains(editRecipientValue)) {
                    Toast.makeText(this@FileShare, "Email already added", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }
            // An empty or malformed value, such as "bob@" or "", falls to the invalid-email toast
            // and nothing is added.
            if (Validator.stringIsSet(editRecipientValue) && Patterns.EMAIL_ADDRESS.matcher(editRecipientValue)
                    .matches()
            ) {
                mAllRecipients?.add(editRecipientValue)
                recipientAdapter!!.notifyDataSetChanged()
                val recipientParams: ViewGroup.LayoutParams? = lvRecipients.layoutParams
                if (recipientParams != null) {
                    recipientParams.height = getItemHeightOfListView(lvRecipients)
                }
                // Clearing the field fires afterTextChanged, which resets editRecipientValue to
                // "", so a second tap on add shows the invalid-email toast.
                editRecipient?.setText("")
            } else {
                Toast.makeText(this@FileShare, R.string.email_is_not_valid, Toast.LENGTH_SHORT).show()
            }
        }

        editComment?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                editCommentValue = s.toString()
            }
        })

        buttonShare?.setOnClickListener {
            if(validate()){
                shareFiles()
            }
        }

        buttonLink?.setOnClickListener {
            getShareableLink()
        }

        // Called last because its callback uses loaderView and lvPreviousRecipients, which must
        // already be found.
        previousEmails()
    }

    /**
     * Builds {comment, emails[], files[], optional extraData} from the current lists and POSTs it
     * to "file-cart".
     */
    private fun shareFiles() {
        loaderView!!.visibility = View.VISIBLE

        // Prepare post data
        var hasFolders = false
        val mApiJSON = JSONObject()
        try {
            mApiJSON.put("comment", editCommentValue)

            // Recipients
            val mRecipientJSON = JSONArray()
            for (emailAddress in mAllRecipients!!) {
                mRecipientJSON.put(emailAddress)
            }
            mApiJSON.put("emails", mRecipientJSON)

            // Files
            val mDocumentJSON = JSONArray()
            // Folders are sent as name plus type only, while files carry hash, size and
            // fullPath(). Any folder sets hasFolders, which affects extraData.
            for (d in mAllDocuments!!) {
                val mDocumentObjectJSON = JSONObject()
                mDocumentObjectJSON.put("name", d.name)
                if (d.type == "folder") {
                    // Folder
                    mDocumentObjectJSON.put("type", "folder")
                    hasFolders = true
                } else {
                    // File
                    mDocumentObjectJSON.put("hash", d.hash)
                    mDocumentObjectJSON.put("size", d.size)
                    mDocumentObjectJSON.put("path", d.fullPath())
                }
                mDocumentJSON.put(mDocumentObjectJSON)
            }
            mApiJSON.put("files", mDocumentJSON)

            // Extra data
            if (mSectionId != null) {
                val mExtraDataObject = JSONObject()
                mExtraDataObject.put("sectionId", mSectionId)
                // "backendLoad": "folders" is added only when at least one folder was selected;
                // files alone leave the key out.
                if (hasFolders) {
                    // Contains folders, we need to tell the backend to load them
                    mExtraDataObject.put("backendLoad", "folders")
                }

                // Multiple IDs
                val mMultipleIdsArray = JSONArray()
                // selectedIds lists the id of every selected document, folders and files alike, in
                // list order.
                for (d in mAllDocuments!!) {
                    mMultipleIdsArray.put(d.id)
                }
                mExtraDataObject.put("selectedIds", mMultipleIdsArray)

                // Folder
                mExtraDataObject.put("folderId", mFolderId)

                mApiJSON.put("extraData", mExtraDataObject)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        // The callback treats a null response as failure and shows the generic error dialog.
        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, "file-cart", mApiJSON) {
            loaderView!!.visibility = View.GONE
            if (it == null) {
                val mDialog = CustomDialog(
                    this@FileShare,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                mDialog.setBtnOption1(mDialog.simpleDismiss())
                return@jsonObjectRequest

            }

            val gson = Gson()
            try {
                // Parsed with a plain Gson here, unlike getShareableLink, which registers
                // Result.Deserilizer.
                val result = gson.fromJson(it.toString(), Result::class.java)
                // A null result and any status other than "ok" both lead to the same generic error
                // dialog.
                if (result == null) {
                    val mDialog = CustomDialog(
                        this@FileShare,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    mDialog.setBtnOption1(mDialog.simpleDismiss())
                }else if(result.status == "ok"){
                    // Close activity
                    setResult(3)
                    finish()
                } else {
                    val mDialog = CustomDialog(
                        this@FileShare,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    mDialog.setBtnOption1(mDialog.simpleDismiss())
                }
                // The loader was already hidden at the start of the callback; this only repeats it
                // on the non-exception path.
                loaderView!!.visibility = View.GONE
            } catch (e: JsonSyntaxException) {
                // A malformed body shows the Gson exception text itself in the dialog.
                val mDialog = CustomDialog(
                    this@FileShare,
                    -1,
                    getString(R.string.error),
                    e.toString()
                )
                mDialog.setBtnOption1(mDialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }

    /**
     * Only checks that at least one recipient exists. The document list is not checked, so an
     * empty files array can still be posted.
     */
    private fun validate(): Boolean{
        var v = true
        if (!Validator.listHasItems(mAllRecipients)) {
            Toast.makeText(this@FileShare, "Please add at least one recipient", Toast.LENGTH_SHORT).show()
            v = false
        }
        return v
    }

    /**
     * Sends the same files and extraData structure as shareFiles, without comment or emails, to
     * "shareable-link". On status "ok" it copies result.link.
     */
    private fun getShareableLink() {
        loaderView!!.visibility = View.VISIBLE

        // Prepare post data
        var hasFolders = false
        val mApiJSON = JSONObject()
        try {
            // Files
            val mDocumentJSON = JSONArray()
            for (d in mAllDocuments!!) {
                val mDocumentObjectJSON = JSONObject()
                mDocumentObjectJSON.put("name", d.name)
                if (d.type == "folder") {
                    // Folder
                    mDocumentObjectJSON.put("type", "folder")
                    hasFolders = true
                } else {
                    // File
                    mDocumentObjectJSON.put("hash", d.hash)
                    mDocumentObjectJSON.put("size", d.size)
                    mDocumentObjectJSON.put("path", d.fullPath())
                }
                mDocumentJSON.put(mDocumentObjectJSON)
            }
            mApiJSON.put("files", mDocumentJSON)

            // Extra data
            if (mSectionId != null) {
                val mExtraDataObject = JSONObject()
                mExtraDataObject.put("sectionId", mSectionId)
                if (hasFolders) {
                    // Contains folders, we need to tell the backend to load them
                    mExtraDataObject.put("backendLoad", "folders")
                }

                // Multiple IDs
                val mMultipleIdsArray = JSONArray()
                for (d in mAllDocuments!!) {
                    mMultipleIdsArray.put(d.id)
                }
                mExtraDataObject.put("selectedIds", mMultipleIdsArray)

                // Folder
                mExtraDataObject.put("folderId", mFolderId)

                mApiJSON.put("extraData", mExtraDataObject)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.POST, "shareable-link", mApiJSON) {
            loaderView!!.visibility = View.GONE
            // Registers Result.Deserilizer, so the "link" field is filled by that custom
            // deserializer rather than by Gson's default mapping.
            val gson = GsonBuilder().registerTypeAdapter(Result::class.java, Result.Deserilizer()).create()
            val result: Result?

            try {
                result = gson.fromJson(it.toString(), Result::class.java)
            } catch (e: JsonSyntaxException) {
                Toast.makeText(this@FileShare, e.toString(), Toast.LENGTH_LONG).show()
                return@jsonObjectRequest
            }
            // Only a non-null result with status "ok" copies; everything else shows the
            // functional_error toast.
            if(result != null && result.status == "ok"){
                copy(result.link)
            }else{
                Toast.makeText(this@FileShare, this@FileShare.getString(R.string.functional_error), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Puts the link on the system clipboard as plain text labelled "Link", replacing the current
     * primary clip, then confirms with a toast.
     */
    fun copy(link: String?){
        val clipboard =
            this@FileShare.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Link", link)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(this@FileShare, "Link copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip findViewById.
     */
    class AttachmentHolder {
        var imgAttachment: ImageView? = null
        var txtTitle: TextView? = null
        var spinner: LoadingWheel? = null
        var btnRemove: ImageView? = null
    }

    /**
     * Backs lvAttachments. getItem returns the position rather than the Document, and rows read
     * the list directly by index.
     */
    inner class AttachmentListAdapter(commentAttachments: ArrayList<Document>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        private val commentAttachments: List<Document>?

        init {
            mInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.commentAttachments = commentAttachments
            notifyDataSetChanged()
        }

        override fun getCount(): Int {
            return commentAttachments!!.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: AttachmentHolder
            val view: View
            // A null convertView means a fresh row is inflated and tagged; otherwise the holder is
            // taken back from the recycled view's tag.
            if (convertView == null) {
                holder = AttachmentHolder()

                view = mInflater.inflate(R.layout.cell_file_share_attachment, parent, false)

                holder.imgAttachment = view.findViewById(R.id.imgAttachment)
                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.spinner = view.findViewById(R.id.spinner)
                holder.btnRemove = view.findViewById(R.id.btnRemove)

                view.setTag(holder)
            }else{
                view = convertView
                holder = view.getTag() as AttachmentHolder
            }

            val c: Document? = if (commentAttachments != null) commentAttachments!![position] else null
            val spinner = holder.spinner
            // The spinner is reset to visible and spinning on every bind, because a recycled row
            // may have hidden it earlier.
            spinner!!.setBarColor(Settings.getThemeColor(this@FileShare))
            spinner!!.setRimColor(Settings.getThemeAlphaColor(this@FileShare))
            spinner!!.setVisibility(View.VISIBLE)
            spinner!!.spin()

            var fileSize: Long = 0
            var title: String? = null
            // Size is parsed only when set, otherwise 0 is used, e.g. "2048" becomes 2048L. A
            // non-numeric size string would make toLong throw.
            if (Validator.stringIsSet(c?.size)) {
                fileSize = c!!.size!!.toLong()
            }
            var thumbnail: String? = null
            title = c?.name
            // Folders get the outline icon, no spinner and no size suffix.
            if (c!!.type == "folder") {
                spinner!!.visibility = View.GONE
                holder.imgAttachment!!.setImageDrawable(
                    ContextCompat.getDrawable(
                        this@FileShare, R.drawable.zzz_folder_outline
                    )
                )
            } else {
                thumbnail = c.tKey()
                // An empty thumbnail key shows the no_image placeholder and hides the spinner
                // without calling the downloader.
                if (thumbnail == "") {
                    spinner!!.setVisibility(View.INVISIBLE)
                    holder.imgAttachment!!.setImageResource(R.drawable.no_image)
                } else {
                    // The downloader receives both the spinner and the image view, so it owns them
                    // from here on for this row.
                    S3FileDownloader.setImage(thumbnail, this@FileShare, holder.spinner, holder.imgAttachment)
                }

                // Modify title with size
                title += " (" + Formatter.formatFileSize(fileSize) + ")"
            }

            holder.txtTitle!!.text = title

            // The listener captures the position of this bind. notifyDataSetChanged rebinds every
            // row, so the positions match the list again after each removal.
            holder.btnRemove!!.setOnClickListener{
                mAllDocuments!!.removeAt(position)
                attachmentAdapter!!.notifyDataSetChanged()
                val recipientParams: ViewGroup.LayoutParams? = lvAttachments!!.layoutParams
                // Recomputes the list height so the view shrinks by the removed row.
                recipientParams!!.height = getItemHeightOfListView(lvAttachments)
            }
            return view
        }
    }

    class RecipientHolder {
        var txtTitle: TextView? = null
        var btnRemove: ImageView? = null
    }

    /**
     * Backs lvRecipients over the same list as mAllRecipients, with one row per address and a
     * remove button.
     */
    inner class RecipientListAdapter(recipients: ArrayList<String>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        private val commentRecipient: List<String>?

        init {
            mInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.commentRecipient = recipients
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

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: RecipientHolder
            val view: View
            if (convertView == null) {
                holder = RecipientHolder()

                view = mInflater.inflate(R.layout.cell_file_share_recipient, parent, false)

                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.btnRemove = view.findViewById(R.id.btnRemove)

                view.setTag(holder)
            }else{
                view = convertView
                holder = view.getTag() as RecipientHolder
            }

            // Reads the shared list by index, so the text always reflects the list's current
            // order.
            val c: String? = if (commentRecipient != null) commentRecipient!![position] else null
            holder.txtTitle!!.text = c
            holder.btnRemove!!.setOnClickListener{
                // Removes by the bound position from the shared list, then refreshes and resizes,
                // mirroring the attachment removal.
                mAllRecipients!!.removeAt(position)
                recipientAdapter!!.notifyDataSetChanged()
                val recipientParams: ViewGroup.LayoutParams? = lvRecipients!!.layoutParams
                recipientParams!!.height = getItemHeightOfListView(lvRecipients)
            }

            return view
        }
    }

    class PreviousRecipientHolder {
        var txtTitle: TextView? = null
        var frameContent: LinearLayout? = null
    }

    /**
     * Backs lvPreviousRecipients with server-supplied addresses; tapping a row copies it into
     * mAllRecipients.
     */
    inner class PreviousRecipientListAdapter(previousRecipients: List<String>?) : BaseAdapter() {
        private val mInflater: LayoutInflater
        private val commentPreviousRecipients: List<String>?

        init {
            mInflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.commentPreviousRecipients = previousRecipients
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

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: PreviousRecipientHolder
            val view: View
            if (convertView == null) {
                holder = PreviousRecipientHolder()

                view = mInflater.inflate(R.layout.cell_file_share_recipient_old, parent, false)

                holder.txtTitle = view.findViewById(R.id.txtTitle)
                holder.frameContent = view.findViewById(R.id.frameContent)

                view.setTag(holder)
            }else{
                view = convertView
                holder = view.getTag() as PreviousRecipientHolder
            }

            val c: String? = if (commentPreviousRecipients != null) commentPreviousRecipients!![position] else null
            holder.txtTitle!!.text = c
            holder.frameContent!!.setOnClickListener{
                // A duplicate is rejected first. A server address that fails the email pattern is
                // still not added and shows the invalid-email toast.
                if (mAllRecipients!!.contains(c)) {
                    Toast.makeText(this@FileShare, "Email already added", Toast.LENGTH_SHORT).show()
                }else if (Patterns.EMAIL_ADDRESS.matcher(c).matches()) {
                    mAllRecipients!!.add(c!!)
                    recipientAdapter!!.notifyDataSetChanged()
                    // The recipient list, not this list, is resized, because only the recipient
                    // list grows.
                    val recipientParams: ViewGroup.LayoutParams? = lvRecipients!!.layoutParams
                    recipientParams!!.height = getItemHeightOfListView(lvRecipients)
                } else {
                    Toast.makeText(this@FileShare, R.string.email_is_not_valid, Toast.LENGTH_SHORT).show()
                }
            }

            return view
        }
    }

    /**
     * GETs "file-cart-tokens". A non-empty tokens list creates the adapter and sizes the list; an
     * empty one leaves the list blank without an error.
     */
    private fun previousEmails(){
        loaderView!!.visibility = View.VISIBLE

        NetworkRequestManager.getInstance(this).jsonObjectRequest(Request.Method.GET, "file-cart-tokens", null) {
            loaderView!!.visibility = View.GONE
            if (it == null) {
                val mDialog = CustomDialog(
                    this@FileShare,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                mDialog.setBtnOption1(mDialog.simpleDismiss())
                return@jsonObjectRequest
            }

            val gson = Gson()
            try {
                val result = gson.fromJson(it.toString(), Result::class.java)
                if (result != null) {
                    if (Validator.listHasItems(result.tokens)) {
                        previousEmails = result.tokens
                        // A new adapter is built over the fetched list, so previousEmails and the
                        // adapter share the same tokens instance.
                        previousRecipientAdapter = PreviousRecipientListAdapter(previousEmails)
                        lvPreviousRecipients!!.adapter = previousRecipientAdapter
                        lvPreviousRecipients!!.layoutParams.height = getItemHeightOfListView(lvPreviousRecipients)
                    }
                } else {
                    val mDialog = CustomDialog(
                        this@FileShare,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    mDialog.setBtnOption1(mDialog.simpleDismiss())

                }
                // Hidden again here although the start of the callback already hid it; the
                // exception path relies on that earlier call.
                loaderView!!.visibility = View.GONE
            } catch (e: JsonSyntaxException) {
                val mDialog = CustomDialog(
                    this@FileShare,
                    -1,
                    getString(R.string.error),
                    e.toString()
                )
                mDialog.setBtnOption1(mDialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }
    companion object {
        /**
         * Sums the measured height of every row plus the dividers between them, e.g. 3 rows of
         * 48px with a 1px divider give 144 + 2 = 146, and 0 rows give 0. The list must already
         * have an adapter. Each call inflates fresh rows through getView, so side effects such as
         * starting thumbnail loads in the attachment adapter run again for every row.
         */
        private fun getItemHeightOfListView(listView: ListView): Int {
            var totalHeight = 0
            var i = 0
            val adapter = listView.adapter
            listView.requestLayout()
            i = 0
            val len = adapter.count
            while (i < len) {
                val listItem = adapter.getView(i, null, listView)
                // UNSPECIFIED specs let each row report its natural height, with no parent width
                // constraint, so wrapped text may measure shorter than on screen.
                listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                totalHeight += listItem.measuredHeight
                i++
            }
            return totalHeight + listView.dividerHeight * maxOf(adapter.count - 1, 0)
        }
    }
}
