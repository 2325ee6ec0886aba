package com.symevio.regulator.discussions.discussionComments

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.NumberKeyListener
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Link
import com.symevio.regulator.objects.Result
import com.google.gson.Gson
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DiscussionComments : FragmentActivity() {

    private var mContext: Context? = null
    private var mAdapter: DataAdapter? = null
    private var loaderView: RelativeLayout? = null
    private var mTableAttachments: TableLayout? = null
    private var mDialog: Dialog? = null
    private var mTopic: DiscussionTopic? = null
    private var mSuggestionRow: TableRow? = null
    private var mLinks: MutableList<Link> = ArrayList()
    private var mMetaLinks: String? = null
    private val mBody = arrayOfNulls<String>(1)
    private var mTopicId: String? = null
    private var mAttachments: MutableList<Document?>? = ArrayList()
    private val requestManager = NetworkRequestManager.getInstance(this)
    private var statusBar: ProgressBar? = null

    companion object {
        private fun getItemHeightOfListView(listView: ListView): Int {
            listView.requestLayout()
            val listViewAdapter = listView.adapter
            var totalItemHeight = 0
            var itemCount = 0
            var listItem: View?
            val itemCountTotal = listViewAdapter.count
            while (itemCount < itemCountTotal) {
                listItem = listViewAdapter.getView(itemCount, null, listView)
                // UNSPECIFIED lets each row report its natural height, not one bounded by the
                // list.
                listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                totalItemHeight += listItem.measuredHeight
                itemCount++
            }
            // Adds one divider between each pair of rows. Three 100 px rows with 2 px dividers
            // give 304. With zero rows, the result is minus one divider height.
            val mTotalHeight: Int = totalItemHeight + listView.dividerHeight * (itemCountTotal - 1)
            return mTotalHeight
        }
    }


    /*
        Shows a hint row for the matching topic links; the arrows page through them and
        tapping the hint puts the selected link name in place of the last typed word.
    */
    private fun showLinkHints(topicLinks: ArrayList<Map<String, Any>>, subString: String, editComment: EditText, lastWord: String) {
        // An empty match list hides the row instead of leaving stale hints visible.
        if (topicLinks.isNotEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE
            val textSwitcher = findViewById<TextView>(R.id.textSwitcher)
            val imgNext = findViewById<ImageView>(R.id.imgNext)
            imgNext.setColorFilter(Settings.getThemeColor(mContext))
            val imgPrevious = findViewById<ImageView>(R.id.imgPrevious)
            imgPrevious.setColorFilter(Settings.getThemeColor(mContext))

            val itemCount = topicLinks.size
            var index = 0
            // The cursor end is read once, when the hints are built. Every later tap on the hint
            // uses this value, not the cursor position at tap time.
            val start = editComment.selectionEnd
            val mapType = topicLinks[index]["linkTypeFull"]
            val mapName = topicLinks[index]["linkName"]
            if (mapType != null && mapName != null) {
                val type = mapType.toString().uppercase(Locale.getDefault())
                val name = mapName.toString()

                // Masking with 0xFFFFFF drops the alpha byte so the value fits a six-digit HTML
                // colour. For example, 0xFF2196F3 becomes "#2196F3".
                val color = String.format(
                    "#%06X",
                    0xFFFFFF and Settings.getThemeColor(this@DiscussionComments)
                )
                // The typed text is regex-escaped and wrapped in a case-insensitive group. Only
                // the first match in the link name is highlighted, and $1 keeps the link name's
                // own casing. If nothing matches, the name shows unhighlighted.
                val str = "<font color='#808080'><b>$type: </b></font>" +
                        "(?i)(${Regex.escape(subString)})".toRegex()
                            .replaceFirst(name, "<font color='$color'><b>$1</b></font>")
                val result = TextFormatting.fromHtml(str)
                textSwitcher.text = result
            }


            // `index` is one captured variable shared by both arrows and the hint tap. The tap
            // always inserts the link currently displayed, and the arrows wrap around at both
            // ends.
            imgNext.setOnClickListener {
                index++
                if (index == itemCount) {
                    index = 0
                }
                val type = topicLinks[index]["linkTypeFull"]
                val name = topicLinks[index]["linkName"]
                if (type != null && name != null) {
                    val linkTypeFull =
                        type.toString().uppercase(Locale.getDefault())
                    val linkName = name.toString()

                    val color = String.format(
                        "#%06X", 0xFFFFFF and Settings.getThemeColor(
                            this@DiscussionComments
                        )
                    )
                    val str = "<font color='#808080'><b>$linkTypeFull: </b></font>" +
                            "(?i)(${Regex.escape(subString)})".toRegex()
                                .replaceFirst(linkName, "<font color='$color'><b>$1</b></font>")
                    textSwitcher.text = TextFormatting.fromHtml(str)
                }
            }

            imgPrevious.setOnClickListener {
                index--
                if (index == -1) {
                    index = (itemCount - 1)
                }
                val type = topicLinks[index]["linkTypeFull"]
                val name = topicLinks[index]["linkName"]
                if (type != null && name != null) {
                    val linkTypeFull =
                        type.toString().uppercase(Locale.getDefault())
                    val linkName = name.toString()

                    val color = String.format(
                        "#%06X", 0xFFFFFF and Settings.getThemeColor(
                            this@DiscussionComments
                        )
                    )

                    val str = "<font color='#808080'><b>$linkTypeFull: </b></font>" +
                            "(?i)(${Regex.escape(subString)})".toRegex()
                                .replaceFirst(linkName, "<font color='$color'><b>$1</b></font>")
                    textSwitcher.text = TextFormatting.fromHtml(str)
                }
            }

            textSwitcher.setOnClickListener {

                val sb = StringBuilder(editComment.text)
                // The deletion runs from `start` down to `start - lastWord.length + 1` and removes
                // index i-1 each time, so it clears exactly the lastWord.length characters before
                // the cursor. For example, with start=10 and "ab", it deletes index 9 and then
                // index 8. The link name is then inserted at index 8. This relies on `start` being
                // the cursor position captured when the row was shown.
                for (i in start downTo (start - lastWord.length + 1)) {
                    sb.deleteCharAt(i - 1)
                }
                sb.insert(start - lastWord.length, topicLinks[index]["linkName"])
                editComment.setText(sb.toString())
                editComment.setSelection(editComment.text.length)
            }
        }else{
            hideLinkHints()
        }
    }

    private fun getMeta(string: String) {

        var tempString = string
        // Longest link names first, so a shorter name inside a longer one is not matched first
        val sortedLinks = mLinks.sortedWith(CustomComparator())

        // Rebuilt from scratch on every call. Each found link appends "type:id|".
        mMetaLinks = ""

        // A matched name is replaced by a space, so a shorter link name contained in it cannot
        // match again. With "Big Tower" (A, 1) and "Tower" (B, 2), the text "see Big Tower" yields
        // only "A:1|".
        for (i in sortedLinks.indices) {
            if (tempString.contains(sortedLinks[i].linkName)) {
                tempString = tempString.replace(sortedLinks[i].linkName, " ")
                mMetaLinks += sortedLinks[i].linkType + ":" + sortedLinks[i].linkID + "|"
            }
        }
    }
    class CustomComparator : Comparator<Link?> {
        override fun compare(a: Link?, b: Link?): Int {
            // Sorts by descending name length. Null entries throw.
            return (b!!.linkName.length - a!!.linkName.length)
        }
    }

    private fun hideLinkHints() {
        mSuggestionRow!!.visibility = View.GONE
    }


    private fun actionUploadFiles() {
        // The loader is hidden only in the response callback of actionSave.
        loaderView!!.visibility = View.VISIBLE
        if (Validator.listHasItems(mAttachments)) {
            mDialog!!.show()
            val uploader = S3FileUploader(mContext)
            // Files go under brand/country/discussion_comment_files/<topic id>.
            val awsBucketDestinationPath =
                Settings.loginResult.user.selectedBrand + "/" +
                        Settings.loginResult.user.selectedCountry + "/" +
                        "discussion_comment_files/" + mTopicId
            uploader.destinationPath = awsBucketDestinationPath
            uploader.setProgressHandler { i ->
                Log.d("Uploaded complete", ": $i")
                // The progress value must be a Double. It is truncated to Int for the bar.
                statusBar!!.progress = (i as Double).toInt()
            }

            uploader.setCompletionHandler {
                Log.d("File upload", "completed")
                mDialog!!.dismiss()
                // Saving waits for upload completion, so the comment is posted only after every
                // file has been uploaded.
                actionSave()
            }
            uploader.uploadFiles(mAttachments)
        } else {
            actionSave()
        }
    }

    private fun actionSave() {
        val payload = JSONObject()

        try {
            val attachments = JSONArray()
            for (document in mAttachments!!) {

                val att = JSONObject()
                att.put("id", "0")
                att.put("name", document!!.name)
                att.put("hash", document.hash)
                att.put("size", document.size)
                attachments.put(att)
            }
            payload.put("files", attachments)
            payload.put("section", "discussions")
            payload.put("targetId", mTopicId)
            payload.put("referenceId",mTopicId)
            payload.put("article", mTopicId)
            var str:String = mBody[0]!!
            // Newlines become <br> because the comment text is sent as HTML. Element 0 must be
            // non-null here or the call throws.
            str = str.replace("\n","<br>")
            payload.put("text", str);
            payload.put("topic_country_id", mTopic!!.brandCountryID)
            // Drops the trailing separator, so "A:1|B:2|" is sent as "A:1|B:2". A value of length
            // 0 or 1 is sent as an empty meta.
            if (mMetaLinks!!.length > 1){
                val metaStr = mMetaLinks!!.substring(0,mMetaLinks!!.length-1)
                payload.put("meta", metaStr)
            }else{
                payload.put("meta", "")
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        requestManager.jsonObjectRequest(
            Request.Method.POST,
            "global/comments/add",
            payload
        ) { response ->
            val result: Result? = Gson().fromJson(response.toString(), Result::class.java)
            // A null Result means the response body did not parse. Nothing is cleared, so the user
            // can retry.
            if (result == null) {
                val customDialog = CustomDialog(
                    mContext,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                customDialog.setBtnOption1(customDialog.simpleDismiss())
            } else {
                // On success the attachments, body and meta are all reset before the list is
                // refreshed, so the next comment starts empty.
                mAttachments!!.clear()
                mTableAttachments!!.removeAllViews()
                mBody[0] = ""
                mMetaLinks = ""
                mAdapter!!.notifyItemChanged(0)
                refresh()
            }
            loaderView!!.visibility = View.GONE
        }
    }

    private fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            view.clearFocus()
            val inputManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }


    private fun makeAttachmentsTable() {
        for (i in mAttachments!!.indices) {
            val attachmentView = View.inflate(mContext, R.layout.cell_universal_attachment_small, null)
            val document: Document? = mAttachments!![i]
            val imgFile = attachmentView.findViewById<ImageView>(R.id.imgAttachment)
            val spinner = attachmentView.findViewById<LoadingWheel>(R.id.spinner)
            spinner.visibility = View.INVISIBLE

            CustomFileHandler.setFileImageFromUri(mContext, document, imgFile)
            imgFile.setOnClickListener {
                CustomFileHandler.openFileFromUri(document, mContext)
            }
            //Set the title
            val editTitle = attachmentView.findViewById<EditText>(R.id.editTitle)
            // Removes every occurrence of the extension, both as stored and in lowercase, not just
            // a trailing one.
            val title =
                document!!.name.replace(document.extension, "").replace(
                    document.extension.lowercase(Locale.getDefault()),
                    ""
                )
            editTitle.setText(title)
            // The watcher is attached after setText, so the initial title does not rewrite the
            // document name. The name changes only once the user edits.
            editTitle.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    var title = editable.toString()
                    // Non-alphanumerics become spaces, runs of spaces collapse, and the ends are
                    // trimmed. For example, "my_file--v2" becomes "my file v2" and the name
                    // becomes "my file v2.<extension>".
                    title = title.replace("[^A-Za-z0-9]".toRegex(), " ")
                    title = title.replace("\\s+".toRegex(), " ").trim()
                    document.name = title + "." + document.extension
                }
            })
            // Restricts typing to letters, digits and space while reporting a text input type, so
            // a normal keyboard is shown.
            editTitle.keyListener = object : NumberKeyListener() {
                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_TEXT
                }

                override fun getAcceptedChars(): CharArray {
                    return "1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ ".toCharArray()
                }
            }
            val imgDelete = attachmentView.findViewById<ImageView>(R.id.btnDelete)
            imgDelete.setColorFilter(ContextCompat.getColor(mContext!!, R.color.red))
            imgDelete.setOnClickListener {
                val customDialog = CustomDialog(
                    mContext,
                    0,
                    getString(R.string.delete),
                    getString(R.string.do_you_want_to_delete) + " " + '"' + document.name + '"' + "?" + "\n"
                )
                customDialog.setBtnTitle1(getString(R.string.yes))
                customDialog.setBtnOption1 {
                    // `i` is the position captured when this row was built. The whole table is
                    // rebuilt right after, so positions stay aligned with the list.
                    mAttachments!!.removeAt(i)
                    customDialog.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
                customDialog.setBtnTitle2(getString(R.string.no))
                customDialog.setBtnOption2(customDialog.simpleDismiss())
            }
            attachmentView.tag = i
            mTableAttachments!!.addView(attachmentView)
        }
    }

}
