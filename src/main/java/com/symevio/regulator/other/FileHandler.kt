/*
 * Provides static helpers that open files from S3 storage and report file previews and downloads
 * to the server. openAwsFile builds an S3 key from the selected brand and country plus the given
 * path, hash, type and name. It shows a progress dialog whose only exit is its Cancel button, and
 * on completion opens the file through a FileProvider URI, with the MIME type chosen by extension.
 * The log helpers send name, hash, path and size, as a POST JSON body or as GET query parameters,
 * and show an error dialog only when the response is null. The public JvmStatic methods simply
 * delegate to the private implementations.
 */
package com.symevio.regulator.other

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.android.volley.Request
import com.symevio.regulator.R
import com.symevio.regulator.extra.Settings
import com.symevio.regulator.extra.utils.S3FileDownloader
import com.symevio.regulator.extra.volley.NetworkRequestManager
import com.symevio.regulator.extra.globalClasses.CustomDialog
import com.symevio.regulator.other.helpers.FileHelper
import java.io.File
import java.util.Locale
import org.json.JSONObject

class FileHandler {
    companion object {
        @JvmStatic
        fun openAwsFile(context: Context, path: String, hash: String, name: String, type: String) {
            // Lowercased so ".PDF" matches ".pdf"; the when below only matches values with a
            // leading dot, and a null extension falls to the generic type.
            val extension = FileHelper.getExtension(name)?.lowercase(Locale.ROOT)

            //download
            val s3FileDownloader = S3FileDownloader()
            // Parts are joined without separators after the country. For example, brand 3, country
            // 7, path "/docs/", hash "h1", type "" and name "a.pdf" give "3/7/docs/h1a.pdf", so
            // path must carry its own slashes.
            val file = File(Settings.getUser()!!.selectedBrand.toString() + "/" + Settings.getUser()!!.selectedCountry + path + hash + type + name)
            val message = context.getString(R.string.loading) + ": \"" + name + "\""
            val mProgressDialog = ProgressDialog(context, R.style.ProgressDialog)
            mProgressDialog.setMessage(message)
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            mProgressDialog.isIndeterminate = false
            mProgressDialog.max = 100
            // Back presses and outside touches are ignored, so the Cancel button is the only way
            // to stop the download from the dialog.
            mProgressDialog.setCancelable(false)
            mProgressDialog.setCanceledOnTouchOutside(false)
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { dialogInterface: DialogInterface, i: Int ->
                s3FileDownloader.cancelDownload()
                dialogInterface.dismiss()
            }
            mProgressDialog.show()

            // Progress values are expected in 0..100 to match the max set above.
            s3FileDownloader.setProgressHandler { p: Int ->
                mProgressDialog.progress = p
            }
            s3FileDownloader.setCompletionHandler { file: File ->
                val intent = Intent(Intent.ACTION_VIEW)
                // Assigning flags replaces any earlier flags, so it must come before the addFlags
                // calls.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws.
                val photoURI = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".regulator.provider", file)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                // Without a read grant, the receiving app cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                when (extension) {
                    ".doc" -> {
                        intent.setDataAndType(photoURI, "application/msword")
                    }
                    ".ppt" -> {
                        intent.setDataAndType(photoURI, "application/vnd.ms-powerpoint")
                    }
                    ".xls" -> {
                        intent.setDataAndType(photoURI, "application/vnd.ms-excel")
                    }
                    ".docx" -> {
                        intent.setDataAndType(photoURI, "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
                    }
                    ".pptx" -> {
                        intent.setDataAndType(photoURI, "application/vnd.openxmlformats-officedocument.presentationml.presentation")
                    }
                    ".xlsx" -> {
                        intent.setDataAndType(photoURI, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
                    }
                    ".pdf" -> {
                        intent.setDataAndType(photoURI, "application/pdf")
                    }
                    ".mp4" -> {
                        intent.setDataAndType(photoURI, "video/*")
                    }
                    ".avi" -> {
                        intent.setDataAndType(photoURI, "video/*")
                    }
                    ".mp3" -> {
                        intent.setDataAndType(photoURI, "audio/mp3")
                    }
                    else -> {
                        // Unknown or missing extensions use a generic application type and let the
                        // system pick a viewer.
                        intent.setDataAndType(photoURI, "application/*")
                    }
                }

                try {
                    context.startActivity(intent)
                    (context as FragmentActivity).overridePendingTransition(R.anim.push_up, R.anim.stay_still)
                } catch (e: ActivityNotFoundException) {
                    Toast.makeText(context, context.getString(R.string.no_application_available_to_open_this_file), Toast.LENGTH_SHORT).show()
                }
                // The dialog closes whether or not a viewer was found.
                mProgressDialog.dismiss()
            }
            // Both handlers are registered before the download starts, so the earliest progress
            // and completion events are not lost.
            s3FileDownloader.downloadFileToOpen(file, context)
        }

        @JvmStatic
        fun openMediaLog(context: Context, name: String, hash: String, path: String, size: String) {
            openLog(context, name, hash, path, size)
        }

        private fun openLog(context: Context, name: String, hash: String, path: String, size: String) {
            val jsonObject = JSONObject()

            try {
                jsonObject.put("name", name)
                jsonObject.put("hash", hash)
                jsonObject.put("path", path)
                jsonObject.put("size", size)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The request path is relative, and a null result is treated as failure. That case
            // creates an error dialog whose first button just dismisses it.
            NetworkRequestManager.getInstance(context).jsonObjectRequest(
                    Request.Method.POST, "log-file-preview", jsonObject) { result: JSONObject? ->
                if (result == null) {
                    val cd = CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error))
                    cd.setBtnOption1(cd.simpleDismiss())
                }
            }
        }

        @JvmStatic
        fun downloadMediaLog(context: Context, name: String, hash: String, path: String, size: String) {
            downloadLog(context, name, hash, path, size)
        }

        private fun downloadLog(context: Context, name: String, hash: String, path: String, size: String) {
            // With only a path set, the builder yields a relative "log-file-download-app?..."
            // string and URL-encodes each query value.
            val builder = Uri.Builder()
            builder.path("log-file-download-app")
            builder.appendQueryParameter("name", name)
            builder.appendQueryParameter("hash", hash)
            builder.appendQueryParameter("path", path)
            builder.appendQueryParameter("size", size)

            // GET with no body, and the same null-result error dialog as the preview log.
            NetworkRequestManager.getInstance(context).jsonObjectRequest(Request.Method.GET, builder.build().toString(), null) { result: JSONObject? ->
                if (result == null) {
                    val cd = CustomDialog(context, -1, context.getString(R.string.error), context.getString(R.string.functional_error))
                    cd.setBtnOption1(cd.simpleDismiss())
                }
            }
        }
    }
}
