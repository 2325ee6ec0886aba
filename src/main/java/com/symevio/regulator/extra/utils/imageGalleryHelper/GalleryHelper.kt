package com.symevio.regulator.extra.utils.imageGalleryHelper

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Files for camera photos, and the gallery's view of them.
 */
class GalleryHelper {
    companion object {
        /**
         * A new empty "JPEG_<date>_<time>_….jpg" in the app's external pictures folder (a folder
         * the FileProvider serves), for the camera to write into.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createImageFile(context: Context): File {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
            storageDir.mkdirs()
            return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
        }

        /** Has the media scanner add the photo at path to the gallery. */
        @JvmStatic
        fun galleryAddPic(path: String?, context: Context) {
            if (path.isNullOrEmpty()) return
            MediaScannerConnection.scanFile(context, arrayOf(path), null, null)
        }

        /** True when some app on the device answers the action (for example the camera). */
        @JvmStatic
        fun isIntentAvailable(context: Context, action: String): Boolean {
            return context.packageManager
                .queryIntentActivities(Intent(action), PackageManager.MATCH_DEFAULT_ONLY)
                .isNotEmpty()
        }
    }
}
