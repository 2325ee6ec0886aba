package com.symevio.regulator.other.helpers

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * Paths, names and copies of the files that the user picks.
 */
class FileHelper {
    companion object {
        /**
         * The extension with its dot (".pdf"), "" when the name has none, null for no name. A
         * query string after the name stays on ("report.pdf?sig=1" gives ".pdf?sig=1"); a dot in
         * a folder name does not count.
         */
        @JvmStatic
        fun getExtension(name: String?): String? {
            if (name == null) return null
            val end = name.indexOf('?').let { if (it < 0) name.length else it }
            val dot = name.lastIndexOf('.', end - 1)
            return if (dot < 0 || dot < name.lastIndexOf('/', end - 1)) "" else name.substring(dot)
        }

        /** "Report.PDF" gives "Report.pdf". */
        @JvmStatic
        fun changeFileExtensionToLowerCase(name: String): String {
            val dot = name.lastIndexOf('.')
            if (dot < 0) return name
            return name.substring(0, dot) + name.substring(dot).lowercase(Locale.ROOT)
        }

        /**
         * The file system path behind a picked Uri, or null when the provider gives none (the
         * content must then be copied, see saveFileIntoExternalStorageByUri).
         */
        @JvmStatic
        fun getPath(context: Context, uri: Uri): String? {
            if ("file".equals(uri.scheme, ignoreCase = true)) return uri.path
            if (!"content".equals(uri.scheme, ignoreCase = true)) return null
            try {
                context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use { cursor ->
                    val column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (column >= 0 && cursor.moveToFirst()) return cursor.getString(column)
                }
            } catch (e: Exception) {
                // Providers that have no data column refuse the query.
            }
            return null
        }

        /** True when the path names a file on this device that can be read in place. */
        @JvmStatic
        fun isLocal(path: String?): Boolean {
            if (path == null || path.startsWith("http://") || path.startsWith("https://")) return false
            return File(path).canRead()
        }

        /**
         * Copies the content behind the Uri into the app's external files folder, under the name
         * the provider shows (with an extension from its MIME type if the name has none), and
         * returns the copy; null when the content can't be opened.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun saveFileIntoExternalStorageByUri(context: Context, uri: Uri): File? {
            val resolver = context.contentResolver
            var name: String? = null
            try {
                resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                    val column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (column >= 0 && cursor.moveToFirst()) name = cursor.getString(column)
                }
            } catch (e: Exception) {
                // No display name: the Uri's last segment stands in.
            }
            var fileName = (name ?: uri.lastPathSegment ?: "file").replace('/', '_')
            if (getExtension(fileName).isNullOrEmpty()) {
                val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri))
                if (ext != null) fileName += ".$ext"
            }

            val dir = context.getExternalFilesDir(null) ?: context.filesDir
            val file = File(dir, fileName)
            val input = resolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            return file
        }
    }
}
