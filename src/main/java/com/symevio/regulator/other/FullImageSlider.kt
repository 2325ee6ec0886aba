/*
 * Shows a list of documents full screen, one pager page each, with a like, comment and info bar
 * for media documents and a menu for download and link copy. onCreate reads the "document" and
 * "documents" extras, rewrites each document's attachmentType, opens the page whose name matches
 * the passed document, and wires the bar and the action bar. mDocument is the shared current
 * document, read by likeRequest, onActivityResult, updateActionBar and the bar's click listeners.
 * When the page changes, the edited current document is written back into mAllDocuments by id
 * before the new page's document becomes current. CustomSwipeAdapter builds each page from the
 * list entry at its position.
 */
package com.symevio.regulator.other

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.globalClasses.CustomActionBarUpdated
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.extra.globalClasses.ViewPagerV2
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.utils.Validator
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.widgetClasses.LoadingWheel
import com.symevio.regulator.media.widgets.DocumentsSection.DocumentComments
import com.symevio.regulator.media.widgets.DocumentsSection.DocumentInfo
import com.symevio.regulator.objects.Document
import com.symevio.regulator.objects.Result
import com.symevio.regulator.other.helpers.FileHelper
import com.symevio.regulator.other.slider.FullExcel
import com.symevio.regulator.other.slider.FullMusic
import com.symevio.regulator.other.slider.FullVideo
import com.github.chrisbanes.photoview.PhotoView
import com.github.chrisbanes.photoview.PhotoViewAttacher
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.viewpagerindicator.UnderlinePageIndicator

import io.sentry.instrumentation.file.SentryFileInputStream

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Locale

class FullImageSlider : FragmentActivity() {
    var viewPager: ViewPagerV2? = null
    var adapter: CustomSwipeAdapter? = null
    var customActionBarUpdated: CustomActionBarUpdated? = null
    var mLinearLayout: LinearLayout? = null
    var txtCommentsCount: TextView? = null
    var imgComments: ImageView? = null
    var txtLikesCount: TextView? = null
    var imgLikes: ImageView? = null
    var txtViewsCount: TextView? = null
    var imgViews: ImageView? = null
    var linearActions: LinearLayout? = null
    var linearShare: LinearLayout? = null
    var linearLikes: LinearLayout? = null
    var linearComments: LinearLayout? = null
    var linearViews: LinearLayout? = null
    var mIndicator: UnderlinePageIndicator? = null
    /**
     * The document on the selected page. It is replaced at start by the matching list entry, on
     * each page change, and by the copy returned from the comments or info screen.
     */
    var mDocument: Document? = null
    /**
     * Backs the pager: its size is the page count and its index is the page position. Entries may
     * be swapped for an edited copy when the page changes.
     */
    var mAllDocuments: ArrayList<Document>? = null
    /**
     * Compared only against "local": when it equals "local", image pages decode the file at the
     * document's path on the device instead of loading it by key.
     */
    var mType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image_slider)
        val extras = intent.extras
        if (extras != null) {
            // The "document" extra is required, because the lines below dereference mDocument with
            // !! and onCreate throws without it.
            mDocument = extras.getSerializable("document") as Document?
            mAllDocuments = extras.getSerializable("documents") as ArrayList<Document>?
        }
        mLinearLayout = findViewById(R.id.llLayout)
        linearActions = findViewById(R.id.linearActions)
        txtCommentsCount = findViewById(R.id.txtCommentsCount)
        imgComments = findViewById(R.id.imgComments)
        txtLikesCount = findViewById(R.id.txtLikesCount)
        imgLikes = findViewById(R.id.imgLikes)
        linearLikes = findViewById(R.id.linearLikes)
        linearViews = findViewById(R.id.linearViews)
        txtViewsCount = findViewById(R.id.txtViewsCount)
        imgViews = findViewById(R.id.imgViews)
        linearShare = findViewById(R.id.linearShare)
        linearComments = findViewById(R.id.linearComments)

        // The page-change listener is added only after the starting page is chosen, so it is not
        // called for that page; this block sets up the bar for the starting document instead. For
        // a non-media start, the bar keeps its visibility from the layout.
        if (mDocument!!.isMediaDocument) {
            FileHandler.openMediaLog(this, mDocument!!.name, mDocument!!.hash, mDocument!!.folderPath, mDocument!!.size)
            linearActions?.visibility = View.VISIBLE
            txtCommentsCount?.text = mDocument!!.commentsCount
            imgComments?.setColorFilter(Settings.getThemeColor(this@FullImageSlider))
            txtLikesCount?.text = mDocument!!.likesCount
            // A liked document gets the theme color on its like icon, and an unliked one gets
            // black.
            if (mDocument!!.liked) imgLikes?.setColorFilter(Settings.getThemeColor(this@FullImageSlider)) else imgLikes?.setColorFilter(ContextCompat.getColor(this@FullImageSlider, R.color.black))
            // The lambda reads mDocument when the click happens, so it likes whichever document is
            // current at that moment.
            linearLikes?.setOnClickListener { likeRequest(mDocument!!.id) }
            // The views slot shows no count here; with the info icon it becomes a button that
            // opens DocumentInfo.
            txtViewsCount?.visibility = View.GONE
            imgViews?.setColorFilter(Settings.getThemeColor(this@FullImageSlider))
            imgViews?.setImageDrawable(ContextCompat.getDrawable(this@FullImageSlider, R.drawable.ic_info))
            // The comments and info screens both start with request code 1, which onActivityResult
            // checks so it can take back an updated document.
            linearComments?.setOnClickListener {
                val intent = Intent(this@FullImageSlider, DocumentComments::class.java)
                intent.putExtra("document", mDocument)
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            }
            linearViews?.setOnClickListener {
                val intent = Intent(this@FullImageSlider, DocumentInfo::class.java)
                intent.putExtra("document", mDocument)
                startActivityForResult(intent, 1)
                overridePendingTransition(R.anim.push_up, R.anim.stay_still)
            }
            linearLikes?.setOnClickListener { likeRequest(mDocument!!.id) }
            linearShare?.visibility = View.GONE
        }
        viewPager = findViewById(R.id.view_pager)
        adapter = CustomSwipeAdapter(this@FullImageSlider)
        viewPager?.adapter = adapter
        // Up to four pages on each side of the current one stay instantiated, so swiping among
        // nearby pages does not rebuild their views.
        viewPager?.offscreenPageLimit = 4
        // Every document's attachmentType except "preview" is overwritten here, whatever else it
        // arrived with. It becomes "excel" for xls/xlsx, "music" for mp3, and "other" otherwise.
        // The adapter's open button checks exactly these values.
        for (i in mAllDocuments!!) {
            if (i.attachmentType == "preview") continue
            val fileType = Validator.extension(i.name)
            i.attachmentType = "other"
            when (fileType){
                "xls", "xlsx" -> {
                    i.attachmentType = "excel"
                }
                "mp3" -> {
                    i.attachmentType = "music"
                }
            }
        }
        // Picks the starting page as the first list entry whose name equals the passed document's
        // name. mDocument becomes that entry, so later edits land in the object the list holds.
        // For example, passing "b.jpg" with a list [a.png, b.jpg] opens page 1. With no match the
        // pager stays on page 0, and mDocument stays the passed object.
        if (mAllDocuments != null) for ((i, type) in mAllDocuments!!.withIndex()) {
            if (type.name == mDocument!!.name) {
                mDocument = type
                viewPager?.currentItem = i
                break
            }
        }
        customActionBarUpdated = CustomActionBarUpdated(this@FullImageSlider, R.id.frameHeader, 5, R.id.btnCancel, R.id.btnMenu, R.id.btnBack, R.id.txtLayoutName, R.id.btnOption, R.id.btnExtra, R.id.btnExtra2)
        // Cancel closes the screen with the push_down exit animation.
        customActionBarUpdated!!.setCancelAction {
            finish()
            overridePendingTransition(0, R.anim.push_down)
        }
        // updateActionBar needs mDocument and its name to be non-null, so it runs only after the
        // starting document is settled.
        updateActionBar()
        viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Put the possibly edited copy of the previous document back into the list
                if (mDocument != null) {
                    var i = 0
                    val count = mAllDocuments!!.size
                    while (i < count) {
                        if (mAllDocuments!![i].isMediaDocument) {
                            if (mAllDocuments!![i].id == mDocument!!.id) {
                                mAllDocuments!![i] = mDocument!!
                                break
                            }
                        }
                        i++
                    }
                }
                // position is a direct index into mAllDocuments, which the adapter's getCount
                // keeps in range.
                mDocument = mAllDocuments!![position]
                updateActionBar()
                // This repeats the start-up bar setup for the newly selected media document,
                // including the like color and the click listeners bound to the current document.
                if (mDocument!!.isMediaDocument) {
                    FileHandler.openMediaLog(this@FullImageSlider, mDocument!!.name, mDocument!!.hash, mDocument!!.folderPath, mDocument!!.size)
                    linearActions?.visibility = View.VISIBLE
                    txtCommentsCount?.text = mDocument!!.commentsCount
                    imgComments?.setColorFilter(Settings.getThemeColor(this@FullImageSlider))
                    txtLikesCount?.text = mDocument!!.likesCount
                    if (mDocument!!.liked) imgLikes?.setColorFilter(Settings.getThemeColor(this@FullImageSlider)) else imgLikes?.setColorFilter(ContextCompat.getColor(this@FullImageSlider, R.color.black))
                    linearLikes?.setOnClickListener { likeRequest(mDocument!!.id) }
                    txtViewsCount?.visibility = View.GONE
                    imgViews?.setColorFilter(Settings.getThemeColor(this@FullImageSlider))
                    imgViews?.setImageDrawable(ContextCompat.getDrawable(this@FullImageSlider, R.drawable.ic_info))
                    linearComments?.setOnClickListener {
                        val intent = Intent(this@FullImageSlider, DocumentComments::class.java)
                        intent.putExtra("document", mDocument)
                        startActivityForResult(intent, 1)
                        overridePendingTransition(R.anim.push_up, R.anim.stay_still)
                    }
                    linearViews?.setOnClickListener {
                        val intent = Intent(this@FullImageSlider, DocumentInfo::class.java)
                        intent.putExtra("document", mDocument)
                        startActivityForResult(intent, 1)
                        overridePendingTransition(R.anim.push_up, R.anim.stay_still)
                    }
                    linearLikes?.setOnClickListener { likeRequest(mDocument!!.id) }
                } else {
                    // Non-media pages hide the whole like, comment and info bar.
                    linearActions?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Sends a PUT to the document's like endpoint and, on an "ok" status, flips the local liked
     * flag and adjusts the count by one. likedDocument is captured when the call is made, so a
     * response that arrives after a swipe still updates the document that was liked. The visible
     * icon and count change only if that same object is still current, which the === checks test.
     * The direction of the flip follows the local liked flag, not anything in the response.
     */
    private fun likeRequest(mDocumentId: String) {
        val likedDocument = mDocument!!
        NetworkRequestManager.getInstance(this@FullImageSlider).jsonObjectRequest(Request.Method.PUT,
            "media-and-news/social/like/document/$mDocumentId", null) { response ->
            if (response == null) {
                val dialog = CustomDialog(this@FullImageSlider, -1, getString(R.string.error), getString(R.string.functional_error))
                dialog.setBtnOption1(dialog.simpleDismiss())
                return@jsonObjectRequest
            }
            val gson = Gson()
            try {
                // The response is parsed into Result, and only a status of exactly "ok" counts as
                // success; any other status takes the error-dialog path.
                val result = gson.fromJson(response.toString(), Result::class.java)
                if (result.status == "ok") {
                    if (likedDocument.liked) {
                        if (likedDocument === mDocument) imgLikes!!.setColorFilter(ContextCompat.getColor(this@FullImageSlider, R.color.black))
                        // likesCount is held as a string and goes through an int round trip. For
                        // example, "5" with liked true becomes "4" and liked false, and "5" with
                        // liked false becomes "6" and liked true.
                        likedDocument.likesCount = (likedDocument.likesCount.toInt() - 1).toString()
                        if (likedDocument === mDocument) txtLikesCount!!.text = likedDocument.likesCount
                        likedDocument.liked = false
                    } else {
                        if (likedDocument === mDocument) imgLikes!!.setColorFilter(Settings.getThemeColor(this@FullImageSlider))
                        likedDocument.likesCount = (likedDocument.likesCount.toInt() + 1).toString()
                        if (likedDocument === mDocument) txtLikesCount!!.text = likedDocument.likesCount
                        likedDocument.liked = true
                    }
                } else {
                    val dialog = CustomDialog(this@FullImageSlider, -1, getString(R.string.error), getString(R.string.functional_error))
                    dialog.setBtnOption1(dialog.simpleDismiss())
                }
            } catch (e: JsonSyntaxException) {
                // Malformed JSON puts the exception text into the dialog message.
                val dialog = CustomDialog(this@FullImageSlider, -1, getString(R.string.error), e.toString())
                dialog.setBtnOption1(dialog.simpleDismiss())
                e.printStackTrace()
            }
        }
    }

    /**
     * Takes back the document returned under request code 1 by the comments or info screen. It
     * replaces mDocument with the deserialized copy rather than the list entry, and the
     * page-change write-back later puts that copy into the list. Only the comment and like counts
     * are refreshed here.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (data != null) {
                if (data.hasExtra("document")) {
                    mDocument = data.getSerializableExtra("document") as Document?
                    if (mDocument != null) if (mDocument!!.isMediaDocument) {
                        txtCommentsCount!!.text = mDocument!!.commentsCount
                        txtLikesCount!!.text = mDocument!!.likesCount
                    }
                }
            }
        }
    }

    /**
     * Puts the link on the clipboard as plain text labeled "Link" and confirms with a short toast.
     */
    fun copy(link: String?) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Link", link)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, "Link copied to clipboard", Toast.LENGTH_SHORT).show()
    }

    /**
     * Builds one page view per entry in mAllDocuments, choosing the layout from the document's
     * name and attachmentType.
     */
    inner class CustomSwipeAdapter(private val ctx: Context) : PagerAdapter() {
        override fun getCount(): Int {
            // The list must be non-null once the adapter is attached, or this !! throws.
            return mAllDocuments!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Pages are keyed by the view that instantiateItem returns, so a page matches only its
            // own view instance.
            return view === `object`
        }

        /**
         * Branches are checked in order: an image name, then attachmentType "preview", then a
         * video name, then everything else. Because the image check comes first, an image document
         * marked "preview" still gets the zoomable image page. Every branch hides the page
         * layout's own header, since the activity's action bar is used instead.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            var view: View
            val layoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val lHeader: FrameLayout
            val imgFullImage: PhotoView
            val imgFullImageOther: ImageView
            val imgFullImagePreview: ImageView
            val spinner: LoadingWheel
            val previewSpinner: LoadingWheel
            val videoSpinner: LoadingWheel
            val fileSpinner: LoadingWheel
            val imageView: ImageView
            val fileOpen: LinearLayout
            val documentName = mAllDocuments!![position].name
            if (Validator.isImage(documentName!!)) {
                view = layoutInflater.inflate(R.layout.activity_full_image, container, false)
                lHeader = view.findViewById(R.id.frameHeader)
                lHeader.visibility = View.GONE
                imgFullImage = view.findViewById(R.id.imgFullImage)
                spinner = view.findViewById(R.id.spinner)
                spinner.visibility = View.VISIBLE
                // Local mode hides the spinner at once, because decoding from the device is
                // synchronous.
                if (mType != null && mType == "local") {
                    try {
                        spinner.visibility = View.GONE
                        val imgFile = File(mAllDocuments!![position].path)
                        val exif = ExifInterface(imgFile.path)
                        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
                        // Rotate the bitmap according to its EXIF orientation
                        var rotate = 0
                        // EXIF orientation maps to a clockwise angle; for example,
                        // ORIENTATION_ROTATE_90 gives 90. Any other value, including normal and
                        // the mirrored orientations, leaves the rotation at 0.
                        when (orientation) {
                            ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                            ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                            ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                        }
                        val matrix = Matrix()
                        matrix.postRotate(rotate.toFloat())
                        val bitmapOptions = BitmapFactory.Options()
                        // A sample size of 1 decodes the image at full resolution, with no
                        // downscaling.
                        bitmapOptions.inSampleSize = 1
                        // The file stream is wrapped in Sentry's instrumented stream, and use
                        // closes it after decoding.
                        val bm = SentryFileInputStream.Factory.create(FileInputStream(imgFile), imgFile).use { BitmapFactory.decodeStream(it, null, bitmapOptions) }
                        // The rotated copy is drawn through the matrix with filtering enabled. For
                        // a 90-degree turn, a 4000x3000 bitmap comes out as 3000x4000.
                        val bmRotated = Bitmap.createBitmap(bm!!, 0, 0, bm.width, bm.height, matrix, true)
                        imgFullImage.setImageBitmap(bmRotated)
                        imgFullImage.visibility = View.VISIBLE
                    } catch (e1: IOException) {
                        e1.printStackTrace()
                    }
                } else {
                    // Remote images load by the document's xlKey through S3FileDownloader, which
                    // is given the spinner. A document without a key shows the no_image
                    // placeholder instead.
                    val key = mAllDocuments!![position].xlKey()
                    if (key == "") {
                        imgFullImage.setImageResource(R.drawable.no_image)
                    } else {
                        S3FileDownloader.setImage(key, this@FullImageSlider, spinner, imgFullImage)
                    }
                }
                // Attaches the PhotoView zoom and pan handling to the image.
                PhotoViewAttacher(imgFullImage)
            }else
                if (mAllDocuments!![position].attachmentType == "preview"){
                    view = layoutInflater.inflate(R.layout.activity_full_preview_image, container, false)
                    lHeader = view.findViewById(R.id.frameHeader)
                    lHeader.visibility = View.GONE
                    imgFullImagePreview = view.findViewById(R.id.imgFullImage)
                    previewSpinner = view.findViewById(R.id.spinner)
                    previewSpinner.visibility = View.VISIBLE
                    val key = mAllDocuments!![position].xlKey()
                    if (key == "") {
                        imgFullImagePreview.setImageResource(R.drawable.no_image)
                    } else {
                        S3FileDownloader.setImage(key, this@FullImageSlider, previewSpinner, imgFullImagePreview)
                    }
                    // Tapping the preview opens the file through FileHandler.openAwsFile with this
                    // page's folder path, hash and name. position is captured per page, so each
                    // page opens its own document.
                    imgFullImagePreview.setOnClickListener { view ->
                        FileHandler.openAwsFile(
                            this@FullImageSlider,
                            mAllDocuments!![position].folderPath,
                            mAllDocuments!![position].hash,
                            mAllDocuments!![position].name, "/o/"
                        )
                    }
                } else if (Validator.isVideo(mAllDocuments!![position].name!!)){
                    // currentDocument is captured when the page is built, so the thumbnail and the
                    // play button both open FullVideo with the document this page was built for.
                    val currentDocument = mAllDocuments!![position]
                    view = layoutInflater.inflate(R.layout.activity_full_video_preview, container, false)
                    lHeader = view.findViewById(R.id.frameHeader)
                    lHeader.visibility = View.GONE
                    videoSpinner = view.findViewById(R.id.spinner)
                    videoSpinner.visibility = View.VISIBLE
                    imgFullImagePreview = view.findViewById(R.id.imgThumb)
                    val imgFullImageVideo : ImageView = view.findViewById(R.id.playButton)
                    val key = mAllDocuments!![position].xlKey()
                    if (key == "") {
                        imgFullImagePreview.setImageResource(R.drawable.no_image)
                    } else {
                        S3FileDownloader.setImage(key, this@FullImageSlider, videoSpinner, imgFullImagePreview)
                    }
                    imgFullImagePreview.setOnClickListener { view ->
                        val intent = Intent(this@FullImageSlider, FullVideo::class.java)
                        intent.putExtra("document", currentDocument)
                        startActivity(intent)
                    }
                    imgFullImageVideo.setOnClickListener { view ->
                        val intent = Intent(this@FullImageSlider, FullVideo::class.java)
                        intent.putExtra("document", currentDocument)
                        startActivity(intent)
                    }
                } else {
                    view = layoutInflater.inflate(R.layout.activity_full_other, container, false)
                    lHeader = view.findViewById(R.id.frameHeader)
                    lHeader.visibility = View.GONE
                    fileSpinner = view.findViewById(R.id.spinner)
                    fileSpinner.visibility = View.VISIBLE
                    imgFullImageOther = view.findViewById(R.id.imgType)
                    imageView = imgFullImageOther
                    fileOpen = view.findViewById(R.id.fileOpen)
                    // Opening relies on the attachmentType values set in onCreate: "excel" opens
                    // FullExcel, "music" opens FullMusic, and any other type only shows a toast.
                    fileOpen.setOnClickListener { view ->
                        if (mAllDocuments!![position].attachmentType == "excel"){
                            val intent =  Intent(this@FullImageSlider, FullExcel::class.java)
                            intent.putExtra("document", mAllDocuments!![position])
                            startActivity(intent)
                        }else if (mAllDocuments!![position].attachmentType == "music"){
                            val intent =  Intent(this@FullImageSlider, FullMusic::class.java)
                            intent.putExtra("document", mAllDocuments!![position])
                            startActivity(intent)
                        }else
                            Toast.makeText(ctx, getString(R.string.no_application_available_to_open), Toast.LENGTH_SHORT)
                                .show()
                    }
                    // The icon comes from the extension of name, lowercased and without its dot,
                    // as the attachment type does. getExtension must return non-null here because
                    // of the !!. Unlisted extensions get the no-extension icon.
                    when (FileHelper.getExtension(mAllDocuments!![position].name)!!.lowercase(Locale.getDefault()).removePrefix(".")) {
                        "js" -> {
                            imageView.setImageResource(R.drawable.file_format_js)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "avi" -> {
                            imageView.setImageResource(R.drawable.file_format_avi)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "css" -> {
                            imageView.setImageResource(R.drawable.file_format_css)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "dll" -> {
                            imageView.setImageResource(R.drawable.file_format_dll)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "doc" -> {
                            imageView.setImageResource(R.drawable.file_format_doc)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "eps" -> {
                            imageView.setImageResource(R.drawable.file_format_eps)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "mp3" -> {
                            imageView.setImageResource(R.drawable.file_format_mp3)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "mp4" -> {
                            imageView.setImageResource(R.drawable.file_format_mp4)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "pdf" -> {
                            imageView.setImageResource(R.drawable.file_format_pdf)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "php" -> {
                            imageView.setImageResource(R.drawable.file_format_php)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "ppt" -> {
                            imageView.setImageResource(R.drawable.file_format_ppt)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "psd" -> {
                            imageView.setImageResource(R.drawable.file_format_psd)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "txt" -> {
                            imageView.setImageResource(R.drawable.file_format_txt)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "xls" -> {
                            imageView.setImageResource(R.drawable.file_format_xls)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "zip" -> {
                            imageView.setImageResource(R.drawable.file_format_zip)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "docx" -> {
                            imageView.setImageResource(R.drawable.file_format_docx)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "html" -> {
                            imageView.setImageResource(R.drawable.file_format_html)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "pptx" -> {
                            imageView.setImageResource(R.drawable.file_format_pptx)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        "xlsx" -> {
                            imageView.setImageResource(R.drawable.file_format_xlsx)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                        else -> {
                            imageView.setImageResource(R.drawable.file_format_no_ext)
                            fileSpinner.visibility = View.GONE
                            imageView.visibility = View.VISIBLE
                        }
                    }
                }

            // The page view is added to the container and also returned as the page's key object,
            // which isViewFromObject relies on.
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The cast requires the root of every inflated page layout to be a LinearLayout; any
            // other root would throw ClassCastException when the pager drops the page.
            container.removeView(`object` as LinearLayout)
        }
    }

    /**
     * Sets the action bar title to the current document's name in upper case, with the close
     * string as the cancel label. It also installs an extra-button action that builds a fresh
     * popup on each tap from whatever mDocument is at that moment. It runs at start and on every
     * page change, so the title follows the current page.
     */
    fun updateActionBar() {
        customActionBarUpdated!!.setValues(mDocument!!.name!!.uppercase(Locale.getDefault()), getString(R.string.close), "")
        customActionBarUpdated!!.setExtraAction {
            var popup: PopupMenu? = null
            popup = PopupMenu(this@FullImageSlider, it)
            // "Download" (id 1) is offered only for image names, and "Copy link to clipboard" (id
            // 2) is always offered.
            if (Validator.isImage(mDocument!!.name!!)) popup.menu.add(1, 1, 1, "Download")
            popup.menu.add(1, 2, 1, "Copy link to clipboard")
            popup.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        1 -> {
                            // Download logs the action through FileHandler and shows a
                            // "downloading" snackbar. It then asks S3FileDownloader for the
                            // document, and the completion handler shows a second snackbar
                            // anchored to the same root layout.
                            FileHandler.downloadMediaLog(this@FullImageSlider, mDocument!!.name, mDocument!!.hash, mDocument!!.folderPath, mDocument!!.size)
                            val snackbar = Snackbar.make(mLinearLayout!!, getString(R.string.downloading_image), Snackbar.LENGTH_LONG)
                            snackbar.show()
                            val downloader = S3FileDownloader()
                            downloader.setCompletionHandler {
                                val snackbar1 = Snackbar.make(mLinearLayout!!, getString(R.string.image_downloaded), Snackbar.LENGTH_LONG)
                                snackbar1.show()
                            }
                            downloader.downloadDocument(mDocument, this@FullImageSlider)
                        }
                        2 -> {
                            // The link is built as the server, then "media-and-news/open/", then
                            // brand, country, media page id, section id and document id, separated
                            // by slashes. For example, brand B, country C, page P, section S and
                            // id D give the server followed by media-and-news/open/B/C/P/S/D.
                            copy(Settings.getServer() + "media-and-news/open/" + Settings.loginResult.user
                                .selectedBrand + "/" + Settings.loginResult.user.selectedCountry + "/"
                                    + mDocument!!.mediaPageId + "/" + mDocument!!.mediaPageSectionId + "/" + mDocument!!.id)
                        }
                    }
                    // Returning true marks every item click as handled, including ids other than 1
                    // and 2.
                    return true
                }
            })
            popup.show()
        }
    }
}
