/*
 * Provides the screen for creating a new discussion topic, or for editing one passed in the
 * intent, in a chosen channel. onCreate reads the extras, calls loadData to fetch channels and
 * tags, seeds the one-element state arrays and builds the form; listeners in buildForm keep those
 * arrays, mMetaLinks and mAttachments up to date as the user types, toggles and picks files. On
 * save, a new topic first goes through topicCreate to obtain a topic id, while an edit starts
 * fileUpload with the existing id; fileUpload's completion handler then assembles the JSON body
 * and actionSave posts it, closing the screen on success. In the body field a TextWatcher finds @
 * and # words, offers matches from mTags through showLinkHints, re-applies link spans, and getMeta
 * rebuilds the tag list that feeds both the request's meta field and the notification info dialog.
 */
package com.symevio.regulator.discussions

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.Editable
import android.text.InputType
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.KeyListener
import android.text.method.TextKeyListener
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.dialogs.SingleItemSelectDialog
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.CustomFileHandler
import com.symevio.regulator.extra.globalClasses.EditTextV2
import com.symevio.regulator.extra.globalClasses.LinkClickableSpan
import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.S3FileUploader
import com.symevio.regulator.extra.utils.TextFormatting
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.utils.imageGalleryHelper.GalleryHelper
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.extra.widgetClasses.dateTimePicker.popwindow.DateTimePickerPopWin
import com.symevio.regulator.objects.DiscussionCategory
import com.symevio.regulator.objects.DiscussionTopic
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.FilterGroup
import com.symevio.regulator.objects.Link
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
import java.io.Serializable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * State sits in fields rather than locals so the listeners created in buildForm, the
 * activity-result callbacks and the network callbacks all read and write the same values.
 */
class EditDiscussion : FragmentActivity() {
    /**
     * Null means add mode and non-null means edit mode; nearly every branch in this class tests
     * it, and in edit mode the body and attachment sections are hidden and sent empty.
     */
    private var discussion: DiscussionTopic? = null
    /**
     * Used only as the parent when inflating dialog layouts, so their layout parameters resolve
     * without the views being attached to it.
     */
    private var parent: RelativeLayout? = null
    /**
     * The row that shows one @ or # suggestion at a time; showLinkHints makes it visible and
     * hideLinkHints makes it invisible.
     */
    private var mSuggestionRow: TableRow? = null

    /**
     * Each value is held in a one-element array so lambdas and listeners can replace it; mTitle
     * and mBody are copied from their fields when focus leaves them, not on every keystroke.
     */
    private val mTitle = arrayOfNulls<String>(1)
    private val mCategory = arrayOfNulls<String>(2)
    private val mBody = arrayOfNulls<String>(1)
    /**
     * The flag arrays hold "1" for on and "0" for off; the switches flip between those two
     * strings, and fileUpload sends them or derives request values from them.
     */
    private val mAllowComments = arrayOfNulls<String>(1)
    private val mPinToTop = arrayOfNulls<String>(1)
    private val mPinPostToTop = arrayOfNulls<String>(1)

    /**
     * Every user and group tag (name prefixed with "@") and every other tag (name prefixed with
     * "#") loaded by loadData; suggestion matching, span marking and getMeta all search this list.
     */
    private val mTags: MutableList<Link> = ArrayList()
    /**
     * Rebuilt by getMeta from the tags whose names occur in the body text; the info dialog in
     * onCreate reads the "u" and "ug" entries from it.
     */
    private val mSelectedTags: MutableList<Link> = ArrayList()

    private var mTxtCategoryValue: TextView? = null
    private var mEditSubject: EditTextV2? = null
    private var mEditBody: EditTextV2? = null
    private var mTableAttachments: TableLayout? = null
    private var loaderViewBackground: View? = null
    private var loadingWheel: LoadingWheel? = null

    /**
     * Flat, depth-first list of channels built by setupCategories, with each entry's level
     * recording how deep it sat in the server tree.
     */
    private var mCategoriesList: MutableList<FilterGroup> = ArrayList()
    /**
     * Starts as an empty FilterGroup rather than null, so showChannelPicker and fileUpload can
     * read its groupID before the user picks anything.
     */
    private var mSelectedCategory: FilterGroup? = FilterGroup()
    /**
     * Kept in the display format dd/MM/yyyy HH:mm; fileUpload converts it to yyyy-MM-dd HH:mm:ss
     * when building the request.
     */
    private var mSelectedTime: String? = null

    /**
     * Documents with aws true are already stored remotely and keep their id and fixed name; those
     * added here have aws false, a local path and a random hash.
     */
    private var mAttachments: MutableList<Document> = ArrayList()
    /**
     * Concatenation of "type:id|" entries for the tags found in the body, for example "u:5|t:9|";
     * it stays null until the body changes, and fileUpload drops the trailing pipe.
     */
    private var mMetaLinks: String? = null

    /**
     * Set by newImage just before the camera starts and cleared once the photo has been turned
     * into an attachment or the file could not be created.
     */
    private var mCurrentPhotoPath: String? = null

    companion object {
        /**
         * Because this lives in the companion object it outlives a single instance: when the
         * intent has no extras, the value from an earlier launch of this activity is used again.
         */
        private var mGroupID: String? = ""
    }

    /**
     * Views used by loadData and hideLinkHints are looked up first, because both dereference them
     * with !!, and buildForm runs last so it can read the seeded state arrays.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_discussion)

        parent = findViewById(R.id.relativeLayout)
        loaderViewBackground = findViewById(R.id.loaderViewBackground)
        loadingWheel = findViewById(R.id.loadingWheel)

        mSuggestionRow = findViewById(R.id.rowSuggestions)
        // Starts the suggestion row hidden; it depends on mSuggestionRow having been found on the
        // line above.
        hideLinkHints()

        if (intent.extras != null) {
            discussion = intent.extras!!.getSerializable("discussion") as DiscussionTopic?
            mGroupID = intent.extras!!.getString("group_id")
        }

        // An id that is missing or not set falls back to "2", which then becomes the
        // categoryTypeId query value in loadData.
        if (!Validator.stringIsSet(mGroupID)) {
            mGroupID = "2"
        }

        // Shows the loader and requests channels and tags; in edit mode its response handler
        // writes the category, title, body, comment and pin values again from the discussion.
        loadData()

        // In edit mode the channel label stays at the "not selected" text until loadData matches
        // the discussion's categoryId and replaces it.
        if (discussion != null) {
            mCategory[0] = getString(R.string.not_selected)
            mTitle[0] = TextFormatting.clearText(discussion!!.name)
            mBody[0] = discussion?.topicText
            mAllowComments[0] = discussion?.commentsAllowed

            // showOnTop is compared with the string "true" while firstCommentOnTop is compared
            // with "1"; both end up as the "1"/"0" flags that the switches and fileUpload expect.
            if (discussion?.showOnTop == "true") {
                mPinToTop[0] = "1"
            } else {
                mPinToTop[0] = "0"
            }

            if (discussion?.firstCommentOnTop == "1") {
                mPinPostToTop[0] = "1"
            } else {
                mPinPostToTop[0] = "0"
            }
        } else {
            mCategory[0] = getString(R.string.not_selected)
            mBody[0] = ""
            mAllowComments[0] = "1"
            mPinToTop[0] = "0"
            mPinPostToTop[0] = "0"
        }

        // The action bar wires three handlers below: cancel leads to cancelEdit, the extra button
        // opens the notification info dialog, and the option button validates and saves.
        val actionBar = CustomActionBarUpdated(
            this,
            R.id.frameHeader,
            3,
            R.id.btnCancel,
            R.id.btnMenu,
            R.id.btnBack,
            R.id.txtLayoutName,
            R.id.btnOption,
            R.id.btnExtra,
            R.id.btnExtra2
        )
        val mTitleLayout =
            if (discussion == null) getString(R.string.add_discussion).uppercase(Locale.getDefault()) else getString(
                R.string.edit_discussion
            ).uppercase(Locale.getDefault())
        actionBar.setValues(mTitleLayout, getString(R.string.cancel), getString(R.string.save))
        // Same path as the back button, so a confirmation about unsaved changes appears whichever
        // way the user leaves.
        actionBar.setCancelAction({ cancelEdit() })
        // Lists who will be notified, based on mSelectedTags as getMeta last left it; the list is
        // only as current as the last body edit.
        actionBar.setExtraAction({ v ->
            val context = this@EditDiscussion
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_info_discussion)
            val txtHeader = dialog.findViewById<View>(R.id.titleFrame)
            txtHeader.setBackgroundColor(Settings.getThemeColor(context))
            (dialog.findViewById<View>(R.id.txtTitle) as TextView).text =
                getString(R.string.users_that_will_get_notified)
            val txtInfoTitle = dialog.findViewById<View>(R.id.txtInfoTitle) as TextView
            val txtInfoValue = dialog.findViewById<View>(R.id.txtInfoValue) as TextView
            val usersInString = StringBuilder()
            var hasUsers = false
            // substring(1) drops the "@" prefix that loadData added, so a tag named "@team"
            // appears as "team" in a comma-separated list.
            for (i in mSelectedTags.indices) {
                if (mSelectedTags[i].linkType == "u") {
                    if (usersInString.isNotEmpty()) {
                        usersInString.append(", ")
                    }
                    usersInString.append(mSelectedTags[i].linkName.substring(1))
                    hasUsers = true
                }
            }
            val txtInfo2Title = dialog.findViewById<View>(R.id.txtInfo2Title) as TextView
            val txtInfo2Value = dialog.findViewById<View>(R.id.txtInfo2Value) as TextView
            val userGroupsInString = StringBuilder()
            var hasUserGroups = false
            // The same joining for user-group tags ("ug"); the "@" prefix is removed in the same
            // way.
            for (i in mSelectedTags.indices) {
                if (mSelectedTags[i].linkType == "ug") {
                    if (userGroupsInString.isNotEmpty()) {
                        userGroupsInString.append(", ")
                    }
                    userGroupsInString.append(mSelectedTags[i].linkName.substring(1))
                    hasUserGroups = true
                }
            }
            val txtMessage = dialog.findViewById<View>(R.id.txtMessage) as TextView
            // The fallback message appears only when the body names no user and no user group;
            // each non-empty list hides its own empty title and value pair.
            if (!hasUsers && !hasUserGroups) {
                txtMessage.visibility = View.VISIBLE
                txtMessage.setText(R.string.no_notifications_will_be_sent)
            } else {
                txtMessage.visibility = View.GONE
            }
            if (hasUsers) {
                txtInfoTitle.setText(R.string.users_mentioned_in_discussion_body)
                txtInfoValue.text = usersInString
            } else {
                txtInfoTitle.visibility = View.GONE
                txtInfoValue.visibility = View.GONE
            }
            if (hasUserGroups) {
                txtInfo2Title.text = getString(R.string.user_groups_mentioned_in_discussion_body)
                txtInfo2Value.text = userGroupsInString
            } else {
                txtInfo2Title.visibility = View.GONE
                txtInfo2Value.visibility = View.GONE
            }
            dialog.show()
        })
        // Collects the label of every missing field into errorMessage, one per line, so a single
        // dialog reports all of them.
        actionBar.setOptionAction({ v ->
            var errorMessage = ""

            // Clearing focus fires the subject and body focus listeners, which copy the fields
            // into mTitle and mBody; the checks below read those arrays, so this call has to come
            // first.
            hideKeyboard()

            // A channel counts as missing while the label still equals the "not selected" text
            // that onCreate set.
            if (mCategory[0] == getString(R.string.not_selected)) {
                errorMessage += getString(R.string.channels) + "\n"
            }
            // Trimming with it <= ' ' removes spaces and control characters, so a subject made
            // only of whitespace counts as empty.
            if (mTitle[0]?.trim { it <= ' ' }?.isEmpty() == true) {
                errorMessage += getString(R.string.subject) + "\n"
            }
            // The body is required only when adding, since in edit mode the body field is hidden
            // and fileUpload sends an empty body.
            if (discussion == null && mBody[0]?.trim { it <= ' ' }?.isEmpty() == true) {
                errorMessage += getString(R.string.body) + "\n"
            }

            // An attachment whose name is nothing but its extension leaves an empty remainder
            // here; the loop stops at the first such case, so the message appears once however
            // many attachments share the problem.
            for (i in mAttachments.indices) {
                val mDoc = mAttachments[i]
                val filename = mDoc.name.replace(mDoc.extension, "").trim { it <= ' ' }
                if (filename.isEmpty()) {
                    errorMessage += getString(R.string.no_attachment_name) + "\n"
                    break
                }
            }

            // With no errors, an edit uploads straight to the existing topic id, while a new topic
            // calls topicCreate first to get an id for fileUpload.
            if (Validator.stringIsSet(errorMessage)) {
                val dialog =
                    CustomDialog(this, -1, getString(R.string.fields_required), errorMessage)
                dialog.setBtnOption1(dialog.simpleDismiss())
            } else {
                if (discussion != null) {
                    fileUpload(discussion!!.topicID)
                } else {
                    topicCreate()
                }

                // Hiding the save button and covering the form keeps a second save from starting
                // while these requests run; a failed request shows the button again.
                actionBar.setOptionBtnGone()
                // The overlay stays until actionSave or a failed topicCreate hides it.
                loaderViewBackground?.visibility = View.VISIBLE
                loadingWheel?.visibility = View.VISIBLE
            }
        })
        buildForm()
    }

    /**
     * Shared by every PermissionHelper created in buildForm. When all permissions are granted this
     * callback does nothing further; otherwise it looks only at the first denied entry in the
     * result map.
     */
    var requestPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.containsValue(false)) {
            for ((key, value) in permissions) {
                System.out.println("$key/$value")
                if (value) continue
                // A false rationale after a denial means the system will not prompt again, so the
                // dialog offers the app's system settings page instead of a new request.
                if (!shouldShowRequestPermissionRationale(key)) {
                    val message =
                        getString(R.string.permissions_denied_permanently) + " :" + key
                    val dialog = CustomDialog(
                        this,
                        0,
                        getString(R.string.permissions_required),
                        message
                    )
                    dialog.setBtnTitle1(getString(R.string.settings))
                    dialog.setBtnOption1({
                        dialog.dismissDialog()
                        val intent = Intent()
                        // This action string opens the system details page for the package URI
                        // built on the next line, where the user can grant permissions by hand.
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        val uri = Uri.fromParts("package", packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    })
                    dialog.setBtnTitle2(getString(R.string.cancel))
                    dialog.setBtnOption2(dialog.simpleDismiss())
                }
                // only the first denied permission is handled
                break
            }
        }
    }

    /**
     * Shows a progress dialog while S3FileUploader uploads mAttachments, and when the upload
     * completes builds the JSON body from the form state and passes it to actionSave.
     */
    private fun fileUpload(id: String) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_loading, parent, false)
        val dialog = Dialog(this@EditDiscussion, R.style.DialogSlideAnim)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(dialogView)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (dialogView.findViewById<View>(R.id.txtTitle) as TextView).text =
            getString(R.string.upload_progress)
        val filePercentage =
            dialogView.findViewById<View>(R.id.statusBar) as ProgressBar
        filePercentage.progressDrawable.setColorFilter(
            Settings.getThemeColor(this),
            PorterDuff.Mode.SRC_IN
        )
        filePercentage.progress = 0
        val uploader =
            S3FileUploader(this@EditDiscussion)

        // Requires Settings.loginResult to be set; with brand "b", country "c" and id "42" the
        // destination becomes "b/c/discussion_comment_files/42".
        val discussionPath = Settings.loginResult!!.user.selectedBrand + "/" +
                Settings.loginResult!!.user.selectedCountry + "/discussion_comment_files/" + id

        uploader.destinationPath = discussionPath
        // The dialog is shown from the first progress callback rather than before the upload
        // starts, and the progress value is truncated to an int for the bar.
        uploader.setProgressHandler { progress ->
            Log.d("Uploaded complete", ": $progress")
            dialog.show()
            filePercentage.progress = progress.toInt()
        }
        // Everything from the JSON body to the save request happens inside this handler; if
        // building the body throws, the exception is printed and no save request is sent.
        uploader.setCompletionHandler {
            Log.d("File upload", "completed")
            dialog.dismiss()
            try {
                val data = JSONObject()
                // categoryId comes from mSelectedCategory, which is either the group picked in
                // showChannelPicker or the one matched to the discussion in loadData.
                data.put("categoryId", mSelectedCategory!!.groupID)
                data.put("topicId", id)
                data.put("title", mTitle[0])

                // In edit mode an empty body is sent because the body field is hidden; in add mode
                // newlines become HTML breaks, so "a\nb" is sent as "a<br>b".
                if (discussion != null) {
                    data.put("body", "")
                } else {
                    var discussionBody = mBody[0]

                    // replace \n => <br>
                    discussionBody = discussionBody!!.replace("\n".toRegex(), "<br>")

                    data.put("body", discussionBody)
                }

                data.put("commentsAllowed", mAllowComments[0])

                // Edit mode sends an empty meta; in add mode the trailing pipe is removed, so
                // "u:5|t:9|" becomes "u:5|t:9", and an empty mMetaLinks leaves the key out.
                if (discussion != null) {
                    data.put("meta", "")
                } else {
                    if (mMetaLinks != "") {
                        data.put("meta", mMetaLinks!!.substring(0, mMetaLinks!!.length - 1))
                    }
                }

                // Converts the stored display time to the server format, with seconds always
                // written as 00; if parsing fails, pinToTopDate stays an empty string.
                val dateFormatFullOld =
                    SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
                val dateFormatFullNew =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                var pinToTopDate = ""

                try {
                    if (Validator.stringIsSet(mSelectedTime)) {
                        val dateOld = dateFormatFullOld.parse(mSelectedTime!!)
                        if (dateOld != null) {
                            pinToTopDate = dateFormatFullNew.format(dateOld.time)
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }

                // "0" means not pinned; otherwise the converted time is sent, which is an empty
                // string if conversion failed.
                if (mPinToTop[0] == "0") {
                    data.put("showOnTopDate", "0")
                } else {
                    data.put("showOnTopDate", pinToTopDate)
                }

                if (mPinPostToTop[0] == "0") {
                    data.put("firstCommentOnTop", "0")
                } else {
                    data.put("firstCommentOnTop", "1")
                }

                // The files array is sent only when adding; remote attachments keep their id,
                // local ones are sent with id "0", and each carries the hash assigned when it was
                // picked.
                if (discussion == null) {
                    val jsonArray = JSONArray()
                    for (i in mAttachments.indices) {
                        val obj = JSONObject()
                        val mAttachment = mAttachments[i]

                        obj.put("id", if (mAttachment.aws) mAttachment.id else "0")
                        obj.put("name", mAttachment.name)
                        obj.put("size", mAttachment.size)
                        obj.put("hash", mAttachment.hash)

                        jsonArray.put(obj)
                    }
                    data.put("files", jsonArray)
                }

                actionSave(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Starts the upload; the save continues only in the completion handler registered above.
        uploader.uploadFiles(mAttachments)
    }

    /**
     * Binds every form view to the state arrays; the body and attachment sections are built only
     * in add mode and hidden otherwise.
     */
    private fun buildForm() {
        mEditBody = findViewById(R.id.editBody)

        (findViewById<View>(R.id.txtParent) as TextView).text = TextFormatting.fromHtml(
            getString(R.string.channels)
                    + "<font color=\"#FF0505\"> *</font>"
        )

        mTxtCategoryValue = findViewById<View>(R.id.txtParentValue) as TextView
        mTxtCategoryValue?.text = mCategory[0]
        val rowSelect = findViewById<View>(R.id.rowParentSelect) as TableRow

        // Opens the non-initial picker, so choosing a channel here only updates the label and does
        // not move focus to the subject.
        rowSelect.setOnClickListener {
            hideKeyboard()
            showChannelPicker(false)
        }

        (findViewById<View>(R.id.txtSubject) as TextView).text =
            TextFormatting.fromHtml(
                getString(R.string.subject)
                        + "<font color=\"#FF0505\"> *</font>"
            )

        mEditSubject =
            findViewById(R.id.editSubject)
        mEditSubject?.setText(mTitle[0])
        // This listener is the only place the subject text reaches mTitle, which is why the save
        // and cancel paths clear focus before reading mTitle.
        mEditSubject?.onFocusChangeListener =
            View.OnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    if (mEditSubject?.text != null) {
                        mTitle[0] = (mEditSubject!!.text).toString()
                    }
                }
            }
        // Enables the body field only while the subject is set, so the body cannot be typed before
        // a subject exists.
        mEditSubject?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                if (Validator.stringIsSet(editable.toString())) {
                    mEditBody?.isFocusableInTouchMode = true
                    mEditBody?.isEnabled = true
                    mEditBody?.setBackground(
                        ContextCompat.getDrawable(
                            this@EditDiscussion,
                            R.drawable.layout_border
                        )
                    )
                } else {
                    mEditBody?.isFocusable = false
                    mEditBody?.isEnabled = false
                    mEditBody?.setBackgroundColor(
                        ContextCompat.getColor(
                            this@EditDiscussion,
                            R.color.mega_light_grey
                        )
                    )
                }
            }
        })

        val txtBody = findViewById<View>(R.id.txtBody) as TextView

        if (discussion == null) {
            txtBody.text = TextFormatting.fromHtml(
                getString(R.string.body)
                        + "<font color=\"#FF0505\"> *</font>"
            )
            mEditBody?.setText(mBody[0])
            mEditBody?.hint = getString(R.string.post_body)
            // When the form opens with no title yet, the body starts disabled and grey to match
            // what the subject watcher does on an empty subject.
            if (Validator.stringIsSet(mTitle[0]) == false) {
                mEditBody?.isFocusable = false
                mEditBody?.isEnabled = false
                mEditBody?.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.mega_light_grey
                    )
                )
            }
            // Copies the body text into mBody when focus leaves, which the save validation and
            // cancelEdit then read.
            mEditBody?.onFocusChangeListener =
                View.OnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        if (mEditBody?.text != null) {
                            mBody[0] = mEditBody?.text.toString()
                        }
                    }
                }
            // Watches the body for @ and # words to suggest tags, re-marks tag names and web
            // addresses with spans, and, after a deletion that removed a tag from the meta list,
            // removes that whole tag name from the text.
            mEditBody?.addTextChangedListener(object : TextWatcher {
                // previousLength and backSpace detect a shortening edit; oldLinks and
                // tmpEditTextValue snapshot the meta list and text from before the change for the
                // deletion handling in afterTextChanged.
                private var previousLength = 0
                private var backSpace = false
                var oldLinks = ""
                var tmpEditTextValue = ""
                override fun beforeTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                    // oldLinks takes mMetaLinks as it was before this edit; afterTextChanged
                    // compares it with the value getMeta produces afterwards.
                    if (mMetaLinks != null) {
                        oldLinks = mMetaLinks!!
                    } else if (discussion != null && Validator.listHasItems(discussion?.links)) {
                        oldLinks =
                            discussion!!.links.joinToString(separator = "") { item -> item.linkType + ":" + item.linkID + "|" }
                    }

                    previousLength = charSequence.length
                    tmpEditTextValue = charSequence.toString()
                }

                override fun onTextChanged(
                    charSequence: CharSequence,
                    i: Int,
                    i1: Int,
                    i2: Int
                ) {
                    // True for any edit that leaves the text shorter, including replacing a
                    // selection with fewer characters.
                    backSpace = previousLength > charSequence.length
                    val edtSelectionEnd: Int? = mEditBody?.selectionEnd
                    // full text up to selected cursor position
                    var lastWord: String? =
                        if (mEditBody?.text != null) mEditBody?.text.toString() else ""
                    if (edtSelectionEnd != null && edtSelectionEnd >= 0) {
                        lastWord = lastWord?.substring(0, edtSelectionEnd)
                    }
                    // The current word starts after whichever comes later, the last newline or the
                    // last space, before the cursor; with "hi @pl" and the cursor at the end,
                    // lastWord becomes "@pl".
                    if ((lastWord ?: "").lastIndexOf("\n") > (lastWord
                            ?: "").lastIndexOf(" ")
                    ) {
                        val index = (lastWord ?: "").lastIndexOf("\n")
                        if (index != -1) {
                            lastWord = lastWord?.substring(index + 1)
                        }
                    } else {
                        val index = (lastWord ?: "").lastIndexOf(" ")
                        if (index != -1) {
                            lastWord = lastWord?.substring(index + 1)
                        }
                    }
                    // A word needs at least one character after "@"; the query is matched
                    // case-insensitively against user and user-group tag names, so "@pl" matches a
                    // tag named "@Planning".
                    if ((lastWord ?: "").startsWith("@") && (lastWord ?: "").length > 1) {
                        // search matching links from @ char
                        val links = ArrayList<Map<String, Any>>()
                        var i = 0
                        while (i < mTags.size) {
                            if (mTags[i].linkName.lowercase(Locale.getDefault())
                                    .contains(
                                        (lastWord ?: "").lowercase(Locale.getDefault())
                                            .replace("@", "")
                                    ) && (mTags[i].linkType == "u" || mTags[i].linkType == "ug")
                            ) {
                                val link = HashMap<String, Any>()
                                link["linkId"] = mTags[i].linkID
                                link["linkName"] = mTags[i].linkName
                                link["linkType"] = mTags[i].linkType
                                link["linkTypeFull"] = mTags[i].linkTypeFull
                                links.add(link)
                            }
                            i++
                        }
                        showLinkHints(
                            links,
                            (lastWord ?: "").replace("@", ""),
                            mEditBody!!,
                            lastWord ?: ""
                        )
                    } else if ((lastWord ?: "").startsWith("#") && (lastWord ?: "").length > 1) {
                        // search matching links from # char
                        val links = ArrayList<Map<String, Any>>()
                        var i = 0
                        while (i < mTags.size) {
                            if (mTags[i].linkName.lowercase(
                                    Locale.getDefault()
                                ).contains(
                                    (lastWord ?: "").lowercase(Locale.getDefault())
                                        .replace("#", "")
                                ) &&
                                mTags[i].linkType != "u" && mTags[i].linkType != "ug"
                            ) {
                                val link = HashMap<String, Any>()
                                link["linkId"] = mTags[i].linkID
                                link["linkName"] = mTags[i].linkName
                                link["linkType"] = mTags[i].linkType
                                link["linkTypeFull"] = mTags[i].linkTypeFull
                                links.add(link)
                            }
                            i++
                        }
                        showLinkHints(
                            links,
                            (lastWord ?: "").replace("#", ""),
                            mEditBody!!,
                            lastWord ?: ""
                        )
                    } else {
                        // Any other word, including a bare "@" or "#", hides the suggestion row.
                        hideLinkHints()
                    }
                    // Set the cursor back to its position
                    mEditBody?.setSelection(edtSelectionEnd!!)
                }

                // Removes every LinkClickableSpan, then marks each occurrence of each tag name and
                // each web address again, so the spans always match the current text.
                override fun afterTextChanged(editable: Editable) {
                    val editableUpdated: Editable = editable
                    val editableUpdatedLength: Int = editableUpdated.length
                    // disable all links currently applied to the text (if any)
                    val spans = editableUpdated.getSpans(
                        0, editableUpdatedLength, LinkClickableSpan::class.java
                    )
                    for (span in spans) {
                        editableUpdated.removeSpan(span)
                    }
                    // Loop over each link (@ or #) to make them links again before printing.
                    mMetaLinks = ""
                    if (mTags.isNotEmpty()) {
                        for (i in mTags.indices) {
                            // Pattern.quote makes the tag name match literally, so characters in
                            // names that are special in regex do not change the search.
                            val mRegExp = Pattern.quote(mTags[i].linkName)
                            val pattern: Pattern = Pattern.compile(mRegExp)
                            val matcher: Matcher = pattern.matcher(editableUpdated)
                            while (matcher.find()) {
                                editableUpdated.setSpan(
                                    LinkClickableSpan(
                                        matcher.group(), "notClickable",
                                        mTags[i].linkID, this@EditDiscussion
                                    ),
                                    matcher.start(), matcher.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }

                        getMeta(editableUpdated.toString())
                    }
                    // Makes any web address a link
                    val webURLs: Matcher = Patterns.WEB_URL.matcher(editableUpdated)
                    while (webURLs.find()) {
                        editableUpdated.setSpan(
                            LinkClickableSpan(
                                webURLs.group(), "web",
                                "0", this@EditDiscussion
                            ), webURLs.start(), webURLs.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // remove deleted links
                    if (backSpace) {
                        if (oldLinks.length > mMetaLinks!!.length) {
                            // clear last | char
                            val oldLinksTrimmed = oldLinks.substring(0, oldLinks.length - 1)

                            // Pipes are turned into commas and split, so "u:5|t:9" yields ["u:5",
                            // "t:9"], the same "type:id" form built from each tag below.
                            val oldLinksSplit =
                                oldLinksTrimmed.replace("|", ",")
                                    .split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()
                            val newLinksSplit =
                                mMetaLinks!!.replace("|", ",")
                                    .split(",".toRegex()).dropLastWhile { it.isEmpty() }
                                    .toTypedArray()

                            val meta = newLinksSplit.asList()
                            val deleted: MutableList<String> =
                                ArrayList()
                            for (s in oldLinksSplit) {
                                if (!meta.contains(s) && !deleted.contains(s)) {
                                    deleted.add(s)
                                }
                            }

                            for (del in deleted) {
                                for (tag in mTags) {
                                    if (tag.linkType + ":" + tag.linkID == del) {
                                        // The removal works on the text from before the edit,
                                        // which still holds the full tag name, so deleting one
                                        // character of "#Planning" removes the whole name; every
                                        // occurrence of that name is removed.
                                        val mUpdatedValue = tmpEditTextValue.replace(
                                            tag.linkName,
                                            ""
                                        )
                                        val mPos =
                                            tmpEditTextValue.indexOf(tag.linkName)
                                        // setText runs this watcher again on the new text, which
                                        // rebuilds the spans and mMetaLinks; the cursor moves to
                                        // where the first removed occurrence began.
                                        mEditBody?.setText(mUpdatedValue)
                                        mEditBody?.setSelection(mPos)
                                    }
                                }
                            }
                        }
                    }
                }
            })
        } else {
            // In edit mode the body cannot be changed here, which is why fileUpload sends an empty
            // body and meta.
            txtBody.visibility = View.GONE
            mEditBody?.visibility = View.GONE
        }

        (findViewById<View>(R.id.txtAllowComments) as TextView).text =
            getString(R.string.allow_comments)
        // Each tap flips the stored string between "1" and "0"; any stored value other than "0"
        // becomes "0" on the first tap.
        val btnAllowComments =
            findViewById<View>(R.id.switchAllowComments) as SwitchButton
        btnAllowComments.setTintColor(Settings.getThemeColor(this))
        btnAllowComments.setCheckedImmediately(mAllowComments[0] == "1")

        btnAllowComments.setOnClickListener {
            if (mAllowComments[0] == "0") {
                mAllowComments[0] = "1"
            } else {
                mAllowComments[0] = "0"
            }
        }
        val myCalendar = arrayOf(Calendar.getInstance())
        val rowDatePicker =
            findViewById<View>(R.id.rowDatePicker) as TableRow
        val viewDatePicker = findViewById<View>(R.id.viewDatePicker)
        val txtDate = findViewById<View>(R.id.txtDate) as TextView
        txtDate.text = getString(R.string.pint_to)
        val txtDateValue = findViewById<View>(R.id.txtDateValue) as TextView
        // The pin date row is visible only while pinning to the top is on; the pin switch below
        // toggles it again.
        if (mPinToTop[0] == "0") {
            rowDatePicker.visibility = View.GONE
            viewDatePicker.visibility = View.GONE
        } else {
            rowDatePicker.visibility = View.VISIBLE
            viewDatePicker.visibility = View.VISIBLE
        }
        // dateFormatFullOld is the display and picker format and dateFormatFullNew is the server
        // format; the lambdas below capture both.
        val dateFormatFullOld =
            SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        val dateFormatFullNew =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // In edit mode the server date is converted for display, falling back to the current time
        // when there is none; the value is drawn in the theme color when it lies in the future and
        // in grey otherwise.
        if (discussion != null) {
            try {
                if (discussion?.showOnTopDate != null) {
                    val date = dateFormatFullNew.parse(discussion?.showOnTopDate!!)
                    if (date != null) {
                        mSelectedTime = dateFormatFullOld.format(date.time)
                        myCalendar[0].time = Date(date.time)
                    }
                } else {
                    // end date display format - today
                    mSelectedTime = dateFormatFullOld.format(System.currentTimeMillis())
                }

                // Upper-casing leaves the digits, slashes and colon of the dd/MM/yyyy HH:mm value
                // unchanged.
                txtDateValue.text = mSelectedTime!!.uppercase(Locale.getDefault())
                // dd/MM/yyyy HH:mm
                val choosableDateOld = dateFormatFullOld.parse(mSelectedTime!!)
                if (choosableDateOld != null) {
                    if (choosableDateOld.time > System.currentTimeMillis()) {
                        txtDateValue.setTextColor(Settings.getThemeColor(this))
                    } else {
                        txtDateValue.setTextColor(Color.GRAY)
                    }
                } else {
                    txtDateValue.setTextColor(Color.GRAY)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        } else {
            // end date display format - today
            mSelectedTime = dateFormatFullOld.format(System.currentTimeMillis())
            txtDateValue.text = mSelectedTime
            try {
                val choosableDateOld = dateFormatFullOld.parse(mSelectedTime!!)
                if (choosableDateOld != null) {
                    if (choosableDateOld.time > System.currentTimeMillis()) {
                        txtDateValue.setTextColor(Settings.getThemeColor(this))
                    } else {
                        txtDateValue.setTextColor(Color.GRAY)
                    }
                } else {
                    txtDateValue.setTextColor(Color.GRAY)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }

        // The picker returns its description in the display format; it becomes mSelectedTime, the
        // label and its color, using the same future-or-past rule as above.
        rowDatePicker.setOnClickListener {
            val endDatePopWin = DateTimePickerPopWin(
                this
            ) { year, month, day, hour, minute, dateDesc -> // dd/MM/yyyy HH:mm
                mSelectedTime = dateDesc
                txtDateValue.text = dateDesc
                try {
                    val choosableDateOld = dateFormatFullOld.parse(mSelectedTime!!)
                    if (choosableDateOld != null) {
                        if (choosableDateOld.time > System.currentTimeMillis()) {
                            txtDateValue.setTextColor(Settings.getThemeColor(this))
                        } else {
                            txtDateValue.setTextColor(Color.GRAY)
                        }
                    } else {
                        txtDateValue.setTextColor(Color.GRAY)
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
            // Opens the picker at the time currently stored, so it reflects the last choice or the
            // default.
            endDatePopWin.setSelectedDate(mSelectedTime)
            endDatePopWin.showPopWin(this)
        }

        (findViewById<View>(R.id.txtPinPostToTop) as TextView).text =
            getString(R.string.pin_post_show_on_top)
        val btnPinPostToTop =
            findViewById<View>(R.id.switchPinPostToTop) as SwitchButton
        btnPinPostToTop.setTintColor(Settings.getThemeColor(this))
        btnPinPostToTop.setCheckedImmediately(mPinPostToTop[0] == "1")

        // Flips the "first comment on top" flag between "1" and "0"; fileUpload sends "1" for any
        // value other than "0".
        btnPinPostToTop.setOnClickListener {
            if (mPinPostToTop[0] == "0") {
                mPinPostToTop[0] = "1"
            } else {
                mPinPostToTop[0] = "0"
            }
        }

        (findViewById<View>(R.id.txtPinToTop) as TextView).text =
            getString(R.string.pin_to_show_on_top)
        val btnPinToTop = findViewById<View>(R.id.switchPinToTop) as SwitchButton
        btnPinToTop.setTintColor(Settings.getThemeColor(this))
        btnPinToTop.setCheckedImmediately(mPinToTop[0] == "1")

        // Besides flipping the flag, this shows or hides the date row, so the chosen time matters
        // only while pinning is on.
        btnPinToTop.setOnClickListener {
            if (mPinToTop[0] == "0") {
                mPinToTop[0] = "1"
                rowDatePicker.visibility = View.VISIBLE
                viewDatePicker.visibility = View.VISIBLE
            } else {
                mPinToTop[0] = "0"
                rowDatePicker.visibility = View.GONE
                viewDatePicker.visibility = View.GONE
            }
        }

        val txtAttachments = findViewById<View>(R.id.txtAttachments) as TextView
        val btnSelectAttachment =
            findViewById<View>(R.id.txtSelectAttachment) as TextView
        mTableAttachments =
            findViewById<View>(R.id.tableAttachments) as TableLayout

        // Attachments can be added only in add mode; in edit mode the whole section is hidden and
        // no files array is sent.
        if (discussion == null) {
            txtAttachments.text = getString(R.string.attachments)

            btnSelectAttachment.text = getString(R.string.add_files)
            btnSelectAttachment.setTextColor(Settings.getThemeColor(this))
            // Offers three sources in one dialog: a new camera photo, an image from the device, or
            // any file.
            btnSelectAttachment.setOnClickListener {
                hideKeyboard()
                val builder =
                    AlertDialog.Builder(this@EditDiscussion)
                val inflater = layoutInflater
                val view = inflater.inflate(R.layout.dialog_file_upload, parent, false)
                builder.setView(view)
                val dialog = builder.create()

                // take a new photo
                val buttonNew = view.findViewById<View>(R.id.btnNewPhoto) as Button
                // The camera button is wired only if some app can handle the capture intent;
                // otherwise it is made not clickable.
                if (GalleryHelper.isIntentAvailable(this, MediaStore.ACTION_IMAGE_CAPTURE)) {
                    buttonNew.setOnClickListener {
                        dialog.dismiss()
                        // PermissionHelper checks these with the shared launcher; newImage runs
                        // only when checkAll returns true on this tap.
                        val mMandatoryPermissions = arrayOf<String?>(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                        val mHelper = PermissionHelper(
                            this,
                            mMandatoryPermissions,
                            requestPermissionsLauncher
                        )
                        val mSummary = mHelper.checkAll()
                        if (mSummary) {
                            newImage()
                        }
                    }
                } else {
                    buttonNew.isClickable = false
                }
                val buttonDevice = view.findViewById<View>(R.id.btnBrowsePhoto) as Button
                buttonDevice.setOnClickListener {
                    dialog.dismiss()

                    val mMandatoryPermissions: Array<String?>
                    // From API 33 the media permissions and MANAGE_EXTERNAL_STORAGE are checked;
                    // on older versions only READ_EXTERNAL_STORAGE is.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mMandatoryPermissions = arrayOf<String?>(
                            android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO
                        )
                    } else {
                        mMandatoryPermissions = arrayOf<String?>(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }

                    val mHelper = PermissionHelper(
                        this,
                        mMandatoryPermissions,
                        requestPermissionsLauncher
                    )
                    val mSummary = mHelper.checkAll()
                    if (mSummary) {
                        mBrowseFile.launch("image/*")
                    }
                }
                val buttonFile = view.findViewById<View>(R.id.btnBrowseFile) as Button
                buttonFile.setOnClickListener {
                    dialog.dismiss()

                    val mMandatoryPermissions: Array<String?>
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mMandatoryPermissions = arrayOf<String?>(
                            android.Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_MEDIA_IMAGES,
                            android.Manifest.permission.READ_MEDIA_AUDIO,
                            android.Manifest.permission.READ_MEDIA_VIDEO
                        )
                    } else {
                        mMandatoryPermissions = arrayOf<String?>(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    }

                    val mHelper = PermissionHelper(
                        this,
                        mMandatoryPermissions,
                        requestPermissionsLauncher
                    )
                    val mSummary = mHelper.checkAll()
                    if (mSummary) {
                        mBrowseFile.launch("*/*")
                    }
                }
                val buttonCancel = view.findViewById<View>(R.id.btnCancel) as Button
                buttonCancel.setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
            if (discussion != null) {
                if (discussion?.discussions_files != null) {
                    discussion?.attachments = discussion?.discussions_files
                }
            }
            if (discussion != null) {
                if (Validator.listHasItems(discussion?.attachments)) {
                    mAttachments = discussion!!.attachments
                    makeAttachmentsTable()
                }
            }
        } else {
            txtAttachments.visibility = View.GONE
            btnSelectAttachment.visibility = View.GONE
            mTableAttachments?.visibility = View.GONE
        }
    }

    /**
     * The initial picker, shown by loadData in add mode, has its own title and moves focus to the
     * subject after a choice.
     */
    private fun showChannelPicker(initialChannelPicker: Boolean) {
        val mTitle = if (initialChannelPicker) getString(R.string.please_select_which_channel_you_would_like_to_post_in) else getString(
            R.string.select_channels
        )

        // Prepare list of filters (duplicated)
        val items: MutableList<FilterGroup> = ArrayList()
        for (filterGroup in mCategoriesList) {
            val filterGroupCloned = filterGroup.clone()
            items.add(filterGroupCloned)
        }

        val channelsList: SingleItemSelectDialog = SingleItemSelectDialog(this@EditDiscussion, mTitle, items, mSelectedCategory!!.groupID)
        channelsList.setOnItemClickListener(AdapterView.OnItemClickListener {
                parent, view, position, id ->
                if (items[position].isSelectable) {
                    mSelectedCategory = items[position]
                    mCategory[0] =
                        if (mSelectedCategory == null) getString(R.string.not_selected) else mSelectedCategory!!.name
                    mTxtCategoryValue!!.text = mCategory[0]
                    mTxtCategoryValue!!.setTextColor(Settings.getThemeColor(this@EditDiscussion))

                    // In the initial case the focus request is posted 100 ms later on the current
                    // thread's looper, after the dismiss calls have been made.
                    if (initialChannelPicker) {
                        channelsList.dialogDismiss();
                        Handler().postDelayed({
                            showKeyboard(mEditSubject!!)
                        }, 100)
                    }
                    channelsList.dialogDismiss();
                }
        })
    }

    // Show soft keyboard
    private fun showKeyboard(editText: EditText) {
        editText.clearFocus()
        editText.requestFocus()
        editText.setSelection(editText.text.length)
        val imm =
            getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * Fetches channels and tags for the group id; the response fills mCategoriesList and mTags
     * and, in edit mode, reseeds the form state from the discussion. With mGroupID "2" the query
     * ends in "categoryTypeId=2".
     */
    private fun loadData() {
        loadingWheel!!.visibility = View.VISIBLE
        loaderViewBackground!!.visibility = View.VISIBLE
        val requestManager: NetworkRequestManager =
            NetworkRequestManager.getInstance(this)
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            "discussions/admin/discussions/add?id=0&categoryTypeId=" + mGroupID,
            null,
            { response ->
                val mData: DataMappingObject? =
                    Gson().fromJson(
                        response.toString(),
                        DataMappingObject::class.java
                    )

                // A response Gson cannot map shows a generic error; the loader is hidden in both
                // branches at the end.
                if (mData == null) {
                    val dialog = CustomDialog(
                        this@EditDiscussion,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                } else {
                    // The list is reset before setupCategories flattens the tree starting at level
                    // 0.
                    mCategoriesList = ArrayList()
                    setupCategories(mData.categories, 0)

                    // Picks the last group whose id matches the discussion's categoryId; if none
                    // matches, mSelectedCategory keeps its earlier value.
                    if (discussion != null) {
                        mTxtCategoryValue!!.setTextColor(Settings.getThemeColor(this))
                        for (filterGroup in mCategoriesList) {
                            if (discussion!!.categoryId == filterGroup.groupID) {
                                mSelectedCategory = filterGroup
                            }
                        }
                        // Replacing the "not selected" placeholder with the real channel name lets
                        // the save validation in onCreate pass.
                        mCategory[0] = mSelectedCategory!!.name
                        mTitle[0] = TextFormatting.clearText(discussion!!.name)
                        mBody[0] = discussion!!.topicText
                        mAllowComments[0] = discussion!!.commentsAllowed
                        if (discussion!!.showOnTop == "true") {
                            mPinToTop[0] = "1"
                        } else {
                            mPinToTop[0] = "0"
                        }
                    }

                    mTxtCategoryValue!!.text = mCategory[0]

                    // The "@" and "#" prefixes added here are what the body watcher matches and
                    // what the info dialog strips with substring(1).
                    for (q in mData.tags!!.userTags!!) {
                        q.linkName = TextFormatting.clearText("@" + q.linkName)
                    }
                    for (t in mData.tags!!.miscTags!!) {
                        t.linkName = TextFormatting.clearText("#" + t.linkName)
                    }
                    mTags.addAll(mData.tags!!.userTags!!)
                    mTags.addAll(mData.tags!!.miscTags!!)

                    // select group before EditText is displayed
                    if (discussion == null) {
                        // A new discussion starts by choosing a channel, before anything is typed.
                        showChannelPicker(true)
                    }
                }

                loadingWheel!!.visibility = View.GONE
                loaderViewBackground!!.visibility = View.GONE
            }
        )
    }

    /**
     * Requests the add URL for a new topic and passes the topicId from the response to fileUpload,
     * which ends with the POST in actionSave.
     */
    private fun topicCreate() {
        val url: String = if (discussion == null) {
            "discussions/admin/discussions/add"
        } else {
            "discussions/admin/discussions/edit/" + discussion!!.topicID
        }

        val requestManager: NetworkRequestManager =
            NetworkRequestManager.getInstance(this)
        requestManager.jsonObjectRequest(
            Request.Method.GET,
            url,
            null
        ) { response ->
            val mData: Result? =
                Gson().fromJson(
                    response.toString(),
                    Result::class.java
                )

            // On an unmappable response the save button, found by id because the action bar object
            // is local to onCreate, is shown again and the loader hidden, so the user can retry.
            if (mData == null) {
                val dialog = CustomDialog(
                    this@EditDiscussion,
                    -1,
                    getString(R.string.error),
                    getString(R.string.functional_error)
                )
                dialog.setBtnOption1(dialog.simpleDismiss())
                findViewById<View>(R.id.btnOption)?.visibility = View.VISIBLE
                loadingWheel!!.visibility = View.GONE
                loaderViewBackground!!.visibility = View.GONE
            } else {
                // Upload files
                fileUpload(mData.topicId)
            }
        }
    }

    /**
     * Posts the JSON body built in fileUpload to the add or edit URL; only a result whose success
     * equals the string "true" counts as saved.
     */
    private fun actionSave(parameters: JSONObject) {
        val url: String = if (discussion == null) {
            "discussions/admin/discussions/add"
        } else {
            "discussions/admin/discussions/edit/" + discussion!!.topicID
        }

        val requestManager: NetworkRequestManager =
            NetworkRequestManager.getInstance(this)
        requestManager.jsonObjectRequest(
            Request.Method.POST,
            url,
            parameters,
            { response ->
                val mData: Result? =
                    Gson().fromJson(
                        response.toString(),
                        Result::class.java
                    )

                if (mData == null || mData.success != "true") {
                    val dialog = CustomDialog(
                        this@EditDiscussion,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                    findViewById<View>(R.id.btnOption)?.visibility = View.VISIBLE
                } else {
                    // A successful save returns RESULT_OK to the caller and closes the screen with
                    // the push-down animation.
                    val data = Intent()
                    setResult(RESULT_OK, data)
                    finish()
                    overridePendingTransition(R.anim.stay_still, R.anim.push_down)
                }

                // The loader is hidden whether the save succeeded or failed.
                loadingWheel!!.visibility = View.GONE
                loaderViewBackground!!.visibility = View.GONE
            }
        )
    }

    /**
     * Flattens the category tree depth-first, parents before children, recording depth in level;
     * the tree A{B, C}, D becomes A(0), B(1), C(1), D(0).
     */
    private fun setupCategories(categories: List<DiscussionCategory>?, level: Int) {
        if (Validator.listHasItems(categories)) {
            for (category in categories!!) {
                val filterGroup = FilterGroup()
                // An empty categoryID falls back to staticId, and the same rule is used below when
                // matching the discussion's category.
                filterGroup.groupID =
                    if (category.categoryID.isEmpty()) category.staticId else category.categoryID
                filterGroup.name = TextFormatting.clearText(category.name)
                // Only categories whose headerOnly equals "0" can be chosen; any other value makes
                // the entry a header.
                filterGroup.isSelectable = "0" == category.headerOnly
                filterGroup.level = level

                // select topic in discussion options
                if (discussion != null) {
                    val discussionCategory =
                        if (category.categoryID.isEmpty()) category.staticId else category.categoryID
                    // In edit mode the matching group is marked checked and becomes the selection.
                    if (discussion!!.categoryId == discussionCategory) {
                        filterGroup.checked = true
                        mSelectedCategory = filterGroup
                    }
                }

                mCategoriesList.add(filterGroup)

                if (Validator.listHasItems(category.childs)) {
                    setupCategories(category.childs, level + 1)
                }
            }
        }
    }

    /**
     * Shows the matches one at a time in the suggestion row; next and previous cycle through them,
     * and tapping the text puts the chosen tag name in place of the typed word.
     */
    private fun showLinkHints(
        topicLinks: ArrayList<Map<String, Any>>,
        subString: String, editComment: EditText, lastWord: String
    ) {
        if (topicLinks.isNotEmpty()) {
            mSuggestionRow!!.visibility = View.VISIBLE

            val textSwitcher =
                findViewById<View>(R.id.textSwitcher) as TextView
            val btnNext = findViewById<View>(R.id.imgNext) as ImageView
            btnNext.setColorFilter(Settings.getThemeColor(this))
            val btnPrevious =
                findViewById<View>(R.id.imgPrevious) as ImageView
            btnPrevious.setColorFilter(Settings.getThemeColor(this))
            val size = topicLinks.size
            // The index sits in a one-element array so the click lambdas can change it; each call
            // to this method sets new listeners with a fresh index and a fresh captured cursor
            // position.
            val currentIndex = intArrayOf(0)

            // set initial text
            val getCursorStart: Int = editComment.selectionEnd
            val typeFull: Any? = topicLinks[currentIndex[0]]["linkTypeFull"]
            val linkName: Any? = topicLinks[currentIndex[0]]["linkName"]

            if (typeFull != null && linkName != null) {
                val typeFullStr = typeFull.toString().uppercase(Locale.getDefault())
                val linkNameStr = linkName.toString()
                // The escaped query wrapped in a case-insensitive group marks the first match
                // while keeping its original case through $1; query "pl" on "#Planning" bolds
                // "Pl".
                val rx = Regex("(?i)(" + Regex.escape(subString) + ")")
                // Masking with 0xFFFFFF drops the alpha byte, so a theme color of 0xFF3366CC is
                // written as "#3366CC" for the HTML font tag.
                val rxStr = String.format("#%06X", 0xFFFFFF and Settings.getThemeColor(this))
                textSwitcher.text = TextFormatting.fromHtml(
                    "<font color='#808080'><b>$typeFullStr: </b></font>" + rx.replaceFirst(
                        linkNameStr,
                        "<font color='$rxStr'><b>$1</b></font>"
                    )
                )
            }

            // listeners
            btnNext.setOnClickListener(View.OnClickListener {
                // Wraps forward: with three matches, index 2 goes to 3 and is reset to 0.
                currentIndex[0] = currentIndex[0] + 1
                if (currentIndex[0] == size) {
                    currentIndex[0] = 0
                }

                val typeFull: Any? = topicLinks[currentIndex[0]]["linkTypeFull"]
                val linkName: Any? = topicLinks[currentIndex[0]]["linkName"]

                if (typeFull != null && linkName != null) {
                    val typeFullStr = typeFull.toString().uppercase(Locale.getDefault())
                    val linkNameStr = linkName.toString()
                    val rx = Regex("(?i)(" + Regex.escape(subString) + ")")
                    val rxStr = String.format(
                        "#%06X",
                        0xFFFFFF and Settings.getThemeColor(this@EditDiscussion)
                    )
                    textSwitcher.text = TextFormatting.fromHtml(
                        "<font color='#808080'><b>$typeFullStr: </b></font>" + rx.replaceFirst(
                            linkNameStr,
                            "<font color='$rxStr'><b>$1</b></font>"
                        )
                    )
                }
            })
            btnPrevious.setOnClickListener(View.OnClickListener {
                // Wraps backward: from index 0 the value -1 becomes size - 1, the last match.
                currentIndex[0] = currentIndex[0] - 1
                if (currentIndex[0] == -1) {
                    currentIndex[0] = size - 1
                }

                val typeFull: Any? = topicLinks[currentIndex[0]]["linkTypeFull"]
                val linkName: Any? = topicLinks[currentIndex[0]]["linkName"]
                if (typeFull != null && linkName != null) {
                    val typeFullStr = typeFull.toString().uppercase(Locale.getDefault())
                    val linkNameStr = linkName.toString()
                    val rx = Regex("(?i)(" + Regex.escape(subString) + ")")
                    val rxStr = String.format(
                        "#%06X",
                        0xFFFFFF and Settings.getThemeColor(this@EditDiscussion)
                    )
                    textSwitcher.text = TextFormatting.fromHtml(
                        "<font color='#808080'><b>$typeFullStr: </b></font>" + rx.replaceFirst(
                            linkNameStr,
                            "<font color='$rxStr'><b>$1</b></font>"
                        )
                    )
                }
            })
            // Deletes lastWord.length characters before the cursor position captured when the
            // hints were shown, then inserts the chosen name there; for "hi @pl" at cursor 6 it
            // deletes indices 5, 4 and 3 and inserts at 3.
            textSwitcher.setOnClickListener(View.OnClickListener {
                val st = StringBuilder(editComment.text)
                val pos: Int = getCursorStart
                val minus: Int = pos - lastWord.length
                for (i in pos downTo minus + 1) {
                    st.deleteCharAt(i - 1)
                }
                val selected: Any? = topicLinks[currentIndex[0]]["linkName"]
                if (selected != null) {
                    val ins = selected.toString()
                    st.insert(getCursorStart - lastWord.length, ins)
                }
                // setText runs the body watcher again, so the inserted name is marked and added to
                // the meta list at once.
                editComment.setText(st.toString())
                editComment.setSelection(editComment.text.length)
            })
        } else {
            hideLinkHints()
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the row's space in the layout while it is hidden.
     */
    private fun hideLinkHints() {
        mSuggestionRow!!.visibility = View.INVISIBLE
    }

    // Collects the tags used in the text (longest names first) into mMetaLinks and mSelectedTags
    private fun getMeta(string: String) {
        val csLinks: MutableList<Link> = ArrayList(mTags)
        var mText = string
        csLinks.sortWith(CustomComparator())
        var meta = ""
        mSelectedTags.clear()
        for (i in csLinks.indices) {
            if (mText.contains(csLinks[i].linkName)) {
                // A found name is replaced with a space so that a shorter tag contained in it is
                // not counted again: with "#Planning" and "#Plan", the text "#Planning" records
                // only "#Planning". Each tag is recorded once however often it appears.
                mText = mText.replace(csLinks[i].linkName, " ")
                meta += csLinks[i].linkType + ":" + csLinks[i].linkID + "|"
                mSelectedTags.add(csLinks[i])
            }
        }
        mMetaLinks = meta
    }

    /**
     * Clearing focus also fires the focus listeners that copy field text into mTitle and mBody,
     * which the save and cancel paths rely on.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            view.clearFocus()
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * Appends one row per attachment without clearing the table, so every caller calls
     * removeAllViews first; otherwise rows would be duplicated.
     */
    private fun makeAttachmentsTable() {
        for (i in mAttachments.indices) {
            val v: View =
                View.inflate(this@EditDiscussion, R.layout.cell_universal_attachment, null)

            val mSelectedItem: Document = mAttachments[i]

            val swipeLayout = v.findViewById<View>(R.id.swipeLayout) as SwipeLayout
            val bottomWrapper = v.findViewById<View>(R.id.bottom_wrapper) as FrameLayout
            swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown)
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, bottomWrapper)

            // Remote attachments load their image by key through S3FileDownloader; local ones hide
            // the spinner and set the image from their file.
            val imgAttachment = v.findViewById<View>(R.id.imgAttachment) as ImageView
            val loadingWheel = v.findViewById<View>(R.id.spinner) as LoadingWheel

            // load image
            if (mSelectedItem.aws) {
                S3FileDownloader.setImage(
                    mSelectedItem.tKey(), this, loadingWheel,
                    imgAttachment
                )
            } else {
                loadingWheel.visibility = View.GONE
                CustomFileHandler.setFileImageFromUri(this, mSelectedItem, imgAttachment)
            }

            // on click - image slider
            imgAttachment.setOnClickListener(View.OnClickListener {
                // The slider receives the whole attachment list along with the tapped item.
                CustomFileHandler.openImageSlider(
                    mSelectedItem, mAttachments as ArrayList<Document>,
                    this
                )
            })

            val editTitle = v.findViewById<View>(R.id.editTitle) as EditText

            // Remote attachment names cannot be changed. Local names are shown without the
            // extension; the watcher appends it again, and the key listener blocks dots so no
            // other extension can be typed.
            if (mSelectedItem.aws) {
                editTitle.isEnabled = false
                editTitle.setText(mSelectedItem.name)
            } else {
                editTitle.isEnabled = true
                editTitle.background = ContextCompat.getDrawable(
                    this,
                    R.drawable.layout_border
                )

                editTitle.setText(mSelectedItem.name.replace(mSelectedItem.extension, ""))
                editTitle.addTextChangedListener(AttachmentNameWatcher(mSelectedItem))

                editTitle.keyListener = AttachmentKeyListener()
            }

            val txtSize = v.findViewById<View>(R.id.txtSize) as TextView
            txtSize.visibility = View.VISIBLE

            // A size that is not set shows as 0; otherwise the stored string is parsed as a number
            // of bytes for formatting.
            val itemSize =
                if (Validator.stringIsSet(mSelectedItem.size)) mSelectedItem.size
                    .toLong() else 0
            txtSize.text = "(" + Formatter.formatFileSize(itemSize) + ")"

            val btnDelete = v.findViewById<View>(R.id.btnDelete) as ImageView
            btnDelete.setOnClickListener(View.OnClickListener {
                val message =
                    getString(R.string.do_you_want_to_delete) + " \"" + mSelectedItem.name + "\"?\n"
                val dialog = CustomDialog(
                    this@EditDiscussion,
                    0,
                    getString(R.string.delete),
                    message
                )
                dialog.setBtnTitle1(getString(R.string.yes))
                dialog.setBtnOption1 {
                    // The index i was captured when the row was built; rebuilding the whole table
                    // after removal keeps every row's index in line with mAttachments.
                    mAttachments.removeAt(i)
                    dialog.dismissDialog()
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                }
                dialog.setBtnTitle2(getString(R.string.no))
                dialog.setBtnOption2(dialog.simpleDismiss())
            })

            // add table row and set index
            v.tag = i
            mTableAttachments!!.addView(v)
        }
    }

    // Keeps the attachment name (edited without extension) in sync with the title field
    private class AttachmentNameWatcher(private val attachment: Document) : TextWatcher {
        /**
         * Only afterTextChanged does work; every edit rewrites the document's name as the text
         * plus the stored extension string.
         */
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            attachment.name = s.toString() + attachment.extension
        }
    }

    /**
     * Replaces the title field's key handling so the dot character is refused while other key
     * events go through the standard TextKeyListener.
     */
    private class AttachmentKeyListener : KeyListener {
        override fun getInputType(): Int {
            // Reports a text input type with suggestions turned off and the filter variation.
            return InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS or InputType.TYPE_TEXT_VARIATION_FILTER
        }

        override fun onKeyDown(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean {
            // A key whose character is 46 ('.') is consumed by returning true, so it never
            // reaches the text. Other keys go to the standard text key listener.
            return if (event.unicodeChar != 46) {
                TextKeyListener.getInstance().onKeyDown(view, text, keyCode, event)
            } else {
                Toast.makeText(view.context, "Dots are not allowed.", Toast.LENGTH_SHORT)
                    .show()
                true
            }
        }

        override fun onKeyUp(view: View, text: Editable, keyCode: Int, event: KeyEvent): Boolean {
            return TextKeyListener.getInstance().onKeyUp(view, text, keyCode, event)
        }

        /**
         * Returning false leaves other key events unhandled by this listener.
         */
        override fun onKeyOther(view: View, text: Editable, event: KeyEvent): Boolean {
            return false
        }

        /**
         * Left empty, so no meta key state is tracked or cleared by this listener.
         */
        override fun clearMetaKeyState(
            view: View,
            content: Editable,
            states: Int
        ) {
        }
    }

    /**
     * super is not called, so back never closes the screen directly; cancelEdit decides whether to
     * confirm or finish.
     */
    override fun onBackPressed() {
        cancelEdit()
    }

    /**
     * Builds a list of what would be lost; if it is non-empty a confirmation dialog appears,
     * otherwise the screen closes with RESULT_CANCELED.
     */
    private fun cancelEdit() {
        hideKeyboard()
        var message = ""

        if (discussion == null) {
            // trimIndent removes the common indentation and the leading and trailing blank lines,
            // so the pieces join into plain lines such as the subject message, then the body
            // message, then the attachments message.
            val subjectMessage = if (Validator.stringIsSet(mTitle[0])) {
                ("\n                    \n                    " + getString(R.string.discussion_subject_edited)
                        + "\n                    ").trimIndent()
            } else {
                ""
            }
            // mBody is never null in add mode because onCreate sets it to an empty string.
            message = if (mBody[0]!!.trim { it <= ' ' }.isNotEmpty()) {
                ("\n                    " + subjectMessage + "\n                    "
                        + getString(R.string.body_text_edited) + "\n                    ").trimIndent()
            } else {
                subjectMessage
            }
            if (mAttachments.isNotEmpty()) {
                message = ("\n                    " + message + "\n                    "
                        + getString(R.string.attachments_added) + "\n                    ").trimIndent()
            }
        } else {
            // In edit mode only the subject is compared, against the cleaned topicTitle; any
            // difference leads to the confirmation.
            val mTitleOld: String? = mTitle[0]
            val mTitleNew: String? = TextFormatting.clearText(discussion!!.topicTitle)
            if (mTitleOld != mTitleNew) {
                message = ("\n                    \n                    " + getString(R.string.discussion_subject_edited)
                        + "\n                    ").trimIndent()
            }
        }

        if (Validator.stringIsSet(message)) {
            val dialog = CustomDialog(
                this@EditDiscussion,
                0,
                getString(R.string.cancel_changes),
                message
            )
            dialog.setBtnTitle1(getString(R.string.do_not_save))
            dialog.setBtnOption1(dialog.returnableDismiss(this@EditDiscussion))
            dialog.setBtnTitle2(getString(R.string.cancel))
            dialog.setBtnOption2(dialog.simpleDismiss())
        } else {
            val data = Intent()
            setResult(RESULT_CANCELED, data)
            finish()
            overridePendingTransition(R.anim.stay_still, R.anim.push_down)
        }
    }

    /**
     * TakePicture reports whether the photo was written to the URI passed by newImage; on success
     * the file at mCurrentPhotoPath becomes a local attachment and the table is rebuilt.
     */
    private val cameraResultLauncher: ActivityResultLauncher<Uri> =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { result ->
            if (result != null) {
                if (result && mCurrentPhotoPath != null) {
                    val file = File(mCurrentPhotoPath.toString())

                    val buffer = Document()
                    buffer.aws = false
                    buffer.thumb = file.path
                    buffer.path = file.path
                    buffer.name = file.name
                    buffer.extension = Validator.extension(buffer.name)
                    buffer.size = file.length().toString()

                    val rand = Random()
                    // The hash is 32 random characters followed by a five-digit number, since
                    // nextInt(90000) + 10000 lies between 10000 and 99999.
                    buffer.hash = "" + Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                    mAttachments.add(buffer)
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                    // Cleared only after a successful capture; if the capture fails, the path from
                    // newImage stays set until the next newImage call replaces it.
                    mCurrentPhotoPath = null
                }
            }
        }

    /**
     * Creates the image file first so the camera has a content URI to write to; an IOException
     * clears the path and the camera is not started.
     */
    fun newImage() {
        try {
            val image: File?
            image = GalleryHelper.createImageFile(this)

            mCurrentPhotoPath = image.absolutePath

            // The authority is the package name plus ".regulator.provider", and FileProvider
            // resolves it only if a provider with that authority is declared.
            val photoURI = FileProvider.getUriForFile(
                this,
                this.getApplicationContext().getPackageName() + ".regulator.provider", image
            )
            cameraResultLauncher.launch(photoURI)
        } catch (ex: IOException) {
            ex.printStackTrace()
            mCurrentPhotoPath = null
        }
    }

    /**
     * A picked URI that resolves to a local path is used in place, with its extension lower-cased;
     * any other URI is copied into external storage first, and a failed copy shows the generic
     * error.
     */
    private var mBrowseFile: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            val path = FileHelper.getPath(this, uri)
            if (FileHelper.isLocal(path)) {
                val file = File(path.toString())
                val buffer = Document()
                buffer.aws = false
                buffer.thumb = file.path
                buffer.path = file.path
                buffer.name = FileHelper.changeFileExtensionToLowerCase(file.name)
                buffer.extension = Validator.extension(buffer.name)
                buffer.size = file.length().toString()

                val rand = Random()
                buffer.hash = "" + Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                mAttachments.add(buffer)
                mTableAttachments!!.removeAllViews()
                makeAttachmentsTable()
            } else {
                // copy URI data to destination
                try {
                    val file =
                        FileHelper.saveFileIntoExternalStorageByUri(this, uri)
                    val buffer = Document()
                    buffer.aws = false
                    buffer.thumb = file!!.path
                    buffer.path = file.path
                    buffer.name = file.name
                    buffer.extension = Validator.extension(buffer.name)
                    buffer.size = file.length().toString()

                    val rand = Random()
                    buffer.hash = "" + Formatter.randomString(32) + (rand.nextInt(90000) + 10000)
                    mAttachments.add(buffer)
                    mTableAttachments!!.removeAllViews()
                    makeAttachmentsTable()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    val dialog = CustomDialog(
                        this@EditDiscussion,
                        -1,
                        getString(R.string.error),
                        getString(R.string.functional_error)
                    )
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            }
        }
    }

    // Orders links by name length, longest first
    private class CustomComparator : Comparator<Link> {
        override fun compare(a: Link, b: Link): Int {
            // A positive result puts a after b, so longer names come first: comparing "#Plan" (5)
            // with "#Planning" (9) gives 4.
            return b.linkName.length - a.linkName.length
        }
    }

    /**
     * Gson target for the loadData response: a category tree plus user and misc tag lists, any of
     * which stays null when its key is missing.
     */
    class DataMappingObject : Serializable {
        val categories: List<DiscussionCategory>? = null
        val tags: Tags? = null

        class Tags {
            val userTags: List<Link>? = null
            val miscTags: List<Link>? = null
        }
    }
}
