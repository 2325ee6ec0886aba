package com.symevio.regulator.extra.utils

import android.content.Context
import android.content.res.Configuration
import android.util.Patterns
import com.symevio.regulator.other.helpers.FileHelper
import java.io.File
import java.util.Locale
import kotlin.math.pow
import kotlin.math.sqrt

class Validator {
    companion object{

        // returns true if a string exists, used everywhere
        @JvmStatic
        fun stringIsSet(string: String?): Boolean {
            if (string != null && string.isNotEmpty()) {
                var start = 0
                var end = string.length - 1
                var startFound = false
                // skip whitespace and control characters at both ends
                while (start <= end) {
                    if (!startFound) {
                        val p = string[start] <= ' '
                        if (!p) {
                            startFound = true
                        } else {
                            start++
                        }
                    } else {
                        if (string[end] <= ' ') {
                            end--
                        } else {
                            break
                        }
                    }
                }
                var trimmedStr = string.subSequence(start, end + 1)
                return trimmedStr.toString() != ""
            }
            return false
        }

        @JvmStatic
        fun listHasItems(list:List<*>?):Boolean{
            // if list is not null
            if(list != null) {
                // check if list has items
                val isEmpty = list.isEmpty()

                // if list has items
                if (!isEmpty) {
                    // return true
                    return true
                }
            }

            // if list is null or empty, return false
            return false
        }

        @JvmStatic
        fun imagePath(path: String): Boolean {
            var newPath = path
            newPath = newPath.lowercase(Locale.getDefault())
            val ext = FileHelper.getExtension(newPath)
            return listOf(
                ".png", ".jpg", ".jpeg", ".gif"
            ).contains(ext)
        }

        // allows developers to check if current device is tablet or phone
        @JvmStatic
        fun isTablet(context: Context): Boolean {
            try {
                val dm = context.resources.displayMetrics
                val screenWidth = dm.widthPixels / dm.xdpi
                val screenHeight = dm.heightPixels / dm.ydpi
                val size = sqrt(
                    screenWidth.toDouble().pow(2.0) + screenHeight.toDouble()
                        .pow(2.0)
                )
                return size >= 6 && (context.resources.configuration.screenLayout and
                    Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
            } catch (t: Throwable) {
                return false
            }
        }

        // checks if email address provided is valid
        @JvmStatic
        fun isEmailValid(email: CharSequence?): Boolean {
            return Patterns.EMAIL_ADDRESS.matcher(email.toString()).matches()
        }

        // extract extension from specified file and return
        @JvmStatic
        fun extension(name: String): String {
            // get file extension
            val result = FileHelper.getExtension(name)?.replace(".", "")
                ?.lowercase(Locale.getDefault())

            // if file extension contains an ?
            return if (result!!.contains("?")) {
                // get extension before ?
                val lowerName = name.lowercase(Locale.getDefault())
                val nameBeforeQuery = lowerName.substring(0, lowerName.indexOf("?"))
                FileHelper.getExtension(nameBeforeQuery).toString().replace(".", "")
            } else {
                // return file extension
                result
            }
        }

        // takes file path and removes the extension
        @JvmStatic
        fun removeExtension(s: String): String {
            // define new path
            var newPath = s

            // get separator
            val sep = System.getProperty("file.separator") ?: return newPath

            // get last occurrence of file separator and extract everything after it
            var index = newPath.lastIndexOf(sep)
            if (index != -1) {
                newPath = newPath.substring(index + 1)
            }
            index = newPath.lastIndexOf(".")
            if (index != -1) {
                newPath = newPath.substring(0, index)
            }
            return newPath
        }

        // check if name is a valid image or not, first argument is the file name or path
        @JvmStatic
        fun isImage(name: String): Boolean {
            return if (!stringIsSet(name)) {
                false
            } else listOf(
                "png", "jpg", "jpeg", "gif", "bmp"
                // get extension of name and see if it is in the list of acceptable image extensions
            ).contains(extension(name))
        }

        // check if file is a video by extension, parameter is file path
        // return true if path matches one of the listed extensions
        // otherwise return false
        @JvmStatic
        fun isVideo(name: String): Boolean {
            return if (!stringIsSet(name)) {
                false
            } else listOf("mp4", "avi", "mov", "wmv").contains(extension(name))
        }

        // check if file passed as parameter is in image by checking if the extension is valid
        @JvmStatic
        fun fileIsAnImage(file: File): Boolean {
            return isImage(file.name.lowercase(Locale.getDefault()))
        }
    }
}
