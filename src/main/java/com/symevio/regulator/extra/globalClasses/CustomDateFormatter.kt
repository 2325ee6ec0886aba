package com.symevio.regulator.extra.globalClasses

import com.symevio.regulator.extra.utils.Formatter
import com.symevio.regulator.extra.utils.Validator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

open class CustomDateFormatter {

    // define function to take date string and return timestamp
    private fun formatDateToTimestamp(dateString:String):Long{
        // define date format, set timezone to match server
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH)
        formatter.timeZone =  TimeZone.getTimeZone("GMT")

        // parse date and return unix timestamp
        val date = formatter.parse(dateString)

        return date!!.time
    }

    // Function to format date into seconds, minutes, hours days, before converting date to yyyy-MM-dd HH:mm:ss format if 31 or more days ago
    fun formatDate(dateString:String):String{
        // format date string
        val newDateString = Formatter.fixDateString(dateString)

        // create a blank formatted date variable
        var formattedDate:String

        // if date string is set
        if(Validator.stringIsSet(newDateString)){
            // get timestamp of date string
            val timestamp = formatDateToTimestamp(newDateString!!)

            // define date from timestamp
            val date = Date(timestamp)

            // define current date
            val currentDate = Date()

            // calculate number of seconds ago
            val seconds = TimeUnit.MILLISECONDS.toSeconds(currentDate.time - date.time)

            // calculate number of minutes ago
            val minutes = TimeUnit.MILLISECONDS.toMinutes(currentDate.time - date.time)

            // calculate number of hours ago
            val hours = TimeUnit.MILLISECONDS.toHours(currentDate.time - date.time)

            // calculate amount of days ago
            val daysAgo = TimeUnit.MILLISECONDS.toDays(currentDate.time - date.time)

            // if less than 60 seconds
            if(seconds <60){
                formattedDate = "$seconds seconds ago"

            // else if less than 60 minutes
            }else if(minutes < 60){
                formattedDate = "$minutes minutes ago"

            // else if less than 24 hours
            }else if(hours <24){
                formattedDate = "$hours hours ago"

            // else if days are less than 31
            }else if(daysAgo<31){
                formattedDate = "$daysAgo days ago"

            // else convert date to specified format
            }else {
                formattedDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(date)
            }
        }else{
            // return blank string
            formattedDate = ""
        }

        // return formatted date string
        return formattedDate

    }
}
