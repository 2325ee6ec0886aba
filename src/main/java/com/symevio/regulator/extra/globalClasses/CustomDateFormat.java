package com.symevio.regulator.extra.globalClasses;

import android.content.Context;
import android.text.format.DateFormat;

import com.symevio.regulator.R;
import com.symevio.regulator.extra.utils.Formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Date class to basically handle formatting
 */
public class CustomDateFormat {

    /**
     * All of these fit in an int. DAY_MILLIS is 86,400,000 and 48 * HOUR_MILLIS is 172,800,000.
     * Comparisons against a long diff widen them.
     */
    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;


    /**
     * Any failure is swallowed and "00:00" is returned, so the caller cannot tell a failed parse
     * from real midnight.
     */
    public static String formatToDeviceTime(String string) {
        String dataString = Formatter.fixDateString(string);
        String deviceTime = "00:00";


        try {
            // create SimpleDateFormat object with source string date format
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            // The source text is read as UTC. Without this it would be read in the device zone,
            // and the shift in the output formatter would do nothing. For example, 14:05 UTC on a
            // UTC+2 device gives "16:05".
            sdfSource.setTimeZone(TimeZone.getTimeZone("UTC"));

            //parse the string into Date object
            Date date = sdfSource.parse(dataString);

            if (date == null){
                return dataString;
            }

            // create SimpleDateFormat object with desired date format
            SimpleDateFormat sdfDestination = new SimpleDateFormat("HH:mm", Locale.US);
            sdfDestination.setTimeZone(TimeZone.getDefault());

            //parse the date into another format
            deviceTime = sdfDestination.format(date);
        } catch (Exception e){
        }

        return deviceTime;
    }

    public static String formatWithOrder(String dateString){
        // A parse failure leaves this empty, so "" is returned.
        String formattedDate = "";

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateString);

            if (date == null){
                return dateString;
            }


            String orderNum = new SimpleDateFormat("d", Locale.US).format(date.getTime());

            // Days 11, 12 and 13 fall through to "th". Days 1, 21 and 31 get "st", 2 and 22 get
            // "nd", and 3 and 23 get "rd".
            if (orderNum.endsWith("1") && !orderNum.endsWith("11")){
                formattedDate = new SimpleDateFormat("MMM d'st', yyyy", Locale.US).format(date.getTime());
            } else if (orderNum.endsWith("2") && !orderNum.endsWith("12")) {
                formattedDate = new SimpleDateFormat("MMM d'nd', yyyy", Locale.US).format(date.getTime());
            } else if (orderNum.endsWith("3") && !orderNum.endsWith("13")){
                formattedDate = new SimpleDateFormat("MMM d'rd', yyyy", Locale.US).format(date.getTime());
            } else {
                formattedDate = new SimpleDateFormat("MMM d'th', yyyy", Locale.US).format(date.getTime());
            }
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Convert a date string in UTC to a simplified version e.g 8 hours ago
     * @param dateString (relevant in UTC)
     * @return (date converted in String)
     */
    public static String formatDateAgo(Context context, String dateString){
        String formattedDate;
        String dataString = Formatter.fixDateString(dateString);

        try {
            // create SimpleDateFormat object with source string date format
            SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

            sdfSource.setTimeZone(TimeZone.getTimeZone("UTC"));

            //parse the string into Date object
            Date date = sdfSource.parse(dataString);

            if (date == null){
                return dataString;
            }

            // Get msec from each, and subtract.
            long now = System.currentTimeMillis();
            long diff = now - date.getTime();

            // A future instant, or one at or before the epoch, shows the generic R.string.date
            // text, the same text a parse failure gives.
            if (date.getTime() > now || date.getTime() <= 0){
                formattedDate = context.getString(R.string.date);
            } else if (diff < MINUTE_MILLIS) {
                formattedDate = context.getString(R.string.just_now);
            } else if (diff < 2 * MINUTE_MILLIS) {
                formattedDate = context.getString(R.string.minute_ago);
            } else if (diff < 50 * MINUTE_MILLIS) {
                // Minutes are truncated, so a gap of 49 min 59 s gives "49".
                formattedDate = (diff / MINUTE_MILLIS) + " " + context.getString(R.string.minutes_ago);
            } else if (diff < 2 * HOUR_MILLIS) {
                formattedDate = Math.max(1, diff / HOUR_MILLIS) + " " + context.getString(R.string.hour_ago);
            } else if (diff < 24 * HOUR_MILLIS) {
                // Hours are truncated, so a gap of 5 h 40 min gives "5".
                formattedDate = (diff / HOUR_MILLIS) + " " + context.getString(R.string.hours_ago);
            } else if (diff < 48 * HOUR_MILLIS) {
                formattedDate = context.getString(R.string.yesterday);
            } else {
                // older dates show the full time and date
                formattedDate = DateFormat.format("HH:mm dd/MM/yyyy", date.getTime()).toString();
            }
        } catch (ParseException ex){
            ex.printStackTrace();
            formattedDate = context.getString(R.string.date);
        }

        return formattedDate;
    }

    /**
     * Just like the formatDateAgo method, only that this takes a date already converted
     * and converts that into a simplified version e.g 8 hours ago
     * @param dateString time-ago text or a date with month name and ordinal day
     * @return (date converted in String)
     */
    public static String formatAgoDate(Context context, String dateString){
        String formattedDate = "";

        try {
            // create SimpleDateFormat object with source string date format
            SimpleDateFormat sdfSource = new SimpleDateFormat("HH:mm MM dd, yyyy", Locale.US);

            // These are plain substring tests on English phrases. Singular phrases are replaced by
            // a whole resource string. Plural phrases keep their leading count and only swap the
            // phrase, so "3 hours ago" becomes "3 " plus the hours_ago text.
            if (dateString.contains("second ago")){
                formattedDate = context.getString(R.string.second_ago);
            } else if (dateString.contains("seconds ago")){
                formattedDate = dateString.replace("seconds ago", context.getString(R.string.seconds_ago));
            } else if (dateString.contains("minute ago")){
                formattedDate = context.getString(R.string.minute_ago);
            } else if (dateString.contains("minutes ago")){
                formattedDate = dateString.replace("minutes ago", context.getString(R.string.minutes_ago));
            } else if (dateString.contains("hour ago")){
                formattedDate = context.getString(R.string.an_hour_ago);
            } else if (dateString.contains("hours ago")){
                formattedDate = dateString.replace("hours ago", context.getString(R.string.hours_ago));
            } else if (dateString.contains("day ago")){
                formattedDate = context.getString(R.string.yesterday);
            } else if (dateString.contains("days ago")){
                formattedDate = dateString.replace("days ago", context.getString(R.string.days_ago));
            } else if (dateString.contains("now")){
                formattedDate = dateString.replace("now", context.getString(R.string.just_now));
            } else {
                // Replace month names with numbers and strip ordinal suffixes
                String cleanString = dateString.replace("Jan", "01");
                cleanString = cleanString.replace("Feb", "02");
                cleanString = cleanString.replace("Mar", "03");
                cleanString = cleanString.replace("Apr", "04");
                cleanString = cleanString.replace("May", "05");
                cleanString = cleanString.replace("Jun", "06");
                cleanString = cleanString.replace("Jul", "07");
                cleanString = cleanString.replace("Aug", "08");
                cleanString = cleanString.replace("Sep", "09");
                cleanString = cleanString.replace("Oct", "10");
                cleanString = cleanString.replace("Nov", "11");
                cleanString = cleanString.replace("Dec", "12");
                cleanString = cleanString.replace("st", "");
                cleanString = cleanString.replace("nd", "");
                cleanString = cleanString.replace("rd", "");
                cleanString = cleanString.replace("th", "");

                //parse the string into Date object
                Date date = sdfSource.parse(cleanString);
                
                if (date == null){
                    return dateString;
                }

                // get only the date portion
                formattedDate = DateFormat.format("HH:mm dd/MM/yyyy", date.getTime()).toString();
            }
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Formats a timestamp into a localized time-ago text
     * @param time Long value of the time
     * @return The time in format
     */
    public static String formatAgoTimeStamp(Context context, Long time){
        PrettyTime prettyTime = new PrettyTime();
        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // time must be non-null because it is unboxed here.
        calendar.setTimeInMillis(time);

        String timeAgo = prettyTime.format(calendar.getTime());

        // These checks only match English phrases. Any text that matches none of them is returned
        // as PrettyTime produced it.
        if (timeAgo.contains("second ago")){
            timeAgo = context.getString(R.string.second_ago);
        } else if (timeAgo.contains("seconds ago")){
            timeAgo = timeAgo.replace("seconds ago", context.getString(R.string.seconds_ago));
        } else if (timeAgo.contains("minute ago")){
            timeAgo = context.getString(R.string.minute_ago);
        } else if (timeAgo.contains("minutes ago")){
            timeAgo = timeAgo.replace("minutes ago", context.getString(R.string.minutes_ago));
        } else if (timeAgo.contains("hour ago")){
            timeAgo = context.getString(R.string.an_hour_ago);
        } else if (timeAgo.contains("hours ago")){
            timeAgo = timeAgo.replace("hours ago", context.getString(R.string.hours_ago));
        } else if (timeAgo.contains("day ago")){
            timeAgo = context.getString(R.string.yesterday);
        } else if (timeAgo.contains("days ago")){
            timeAgo = timeAgo.replace("days ago", context.getString(R.string.days_ago));
        } else if (timeAgo.contains("week ago")){
            timeAgo = timeAgo.replace("week ago", context.getString(R.string.week_ago));
        } else if (timeAgo.contains("weeks ago")){
            timeAgo = timeAgo.replace("weeks ago", context.getString(R.string.weeks_ago));
        } else if (timeAgo.contains("month ago")){
            timeAgo = timeAgo.replace("month ago", context.getString(R.string.month_ago));
        } else if (timeAgo.contains("months ago")){
            timeAgo = timeAgo.replace("months ago", context.getString(R.string.months_ago));
        } else if (timeAgo.contains("moments ago")){
            timeAgo = timeAgo.replace("moments ago", context.getString(R.string.just_now));
        }


        return timeAgo;
    }

    /**
     * Loads the date from the given string
     * @param stringDate String date of the date and time
     * @return A the formatted date from the date string
     */
    public static String formatDate(String stringDate){
        String formattedDate = "";

        try {
            // Expects text like "02:05 PM Mar 3rd", which becomes "02:05 PM 03 3" once month names
            // and ordinal suffixes are replaced. The result is dd/MM/yyyy, or "" when parsing
            // fails.
            Date date = new SimpleDateFormat("hh:mm a MM d, yyyy", Locale.US).parse(stringDate.replace("Jan", "01").replace("Feb", "02")
                    .replace("Mar", "03").replace("Apr", "04").replace("May", "05").replace("Jun", "06")
                    .replace("Jul", "07").replace("Aug", "08").replace("Sep", "09").replace("Oct", "10")
                    .replace("Nov", "11").replace("Dec", "12").replace("st", "").replace("nd", "")
                    .replace("rd", "").replace("th", ""));

            if (date == null){
                return stringDate;
            }

            // get only the date portion
            formattedDate = DateFormat.format("dd/MM/yyyy", date.getTime()).toString();
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Loads the date from the given string
     * @param dateString String date of the date and time
     * @return A the formatted date from the date string
     */
    public static String formatDateTimeToDate(String dateString){
        String formattedDate = "";
        String dataString = Formatter.fixDateString(dateString);

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).parse(dataString);

            if (date == null){
                return dataString;
            }

            // get only the date portion
            formattedDate = DateFormat.format("dd MMM yyyy", date.getTime()).toString();
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Loads the date from the given string
     * @param dateString String date of the date and time
     * @return A the formatted date from the date string
     */
    public static String formatDateTimeToSlashedDate(String dateString){
        String formattedDate = "";
        String dataString = Formatter.fixDateString(dateString);

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US).parse(dataString);

            if (date == null){
                return dataString;
            }

            // get only the date portion
            formattedDate = DateFormat.format("dd/MM/yyyy", date.getTime()).toString();
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Loads the date from the given string
     * @param dateString String date of the date and time
     * @return A the formatted date from the date string
     */
    public static String formatDateOrDateTimeToSlashedDate(String dateString){
        String formattedDate = "";
        try {
            Date date;

            // Length 10 is exactly "yyyy-MM-dd". Anything else must carry a time after the date.
            if (dateString.length() == 10){
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateString);
            }else{
                date = new SimpleDateFormat("yyyy-MM-dd hh:mm", Locale.US).parse(dateString);
            }

            if (date == null){
                return dateString;
            }

            // get only the date portion
            formattedDate = DateFormat.format("dd/MM/yyyy", date.getTime()).toString();
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }


    /**
     * Loads the date from the given string
     * @param dateString String date of the date and time
     * @return A the formatted date from the date string
     */
    public static String formatDateTimeToMinutes(String dateString){
        String formattedDate = "";
        String dataString = Formatter.fixDateString(dateString);

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dataString);

            if (date == null){
                return dataString;
            }

            // get only the date portion
            formattedDate = DateFormat.format("yyyy-MM-dd HH:mm", date.getTime()).toString();
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedDate;
    }

    /**
     * Loads the time from a given date
     * @param dateString String date of the date and time
     * @return A the formatted time from the date string
     */
    public static String formatDateTimeToTime(String dateString){
        String formattedTime = "";
        String dataString = Formatter.fixDateString(dateString);

        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dataString);

            if (date == null){
                return dataString;
            }

            // get only the time portion
            formattedTime = DateFormat.format("HH:mm", date.getTime()).toString();
        } catch (ParseException ex){
            ex.printStackTrace();
        }

        return formattedTime;
    }

    /**
     * Loads the date from the given string
     * @param date Long date of the date and time
     * @return A the formatted date from the date string
     */
    public static String formatLongToDate(Long date){
        // Both null and 0 mean no date and give "".
        if (date == null || date == 0){
            return "";
        }

        // get only the date portion
        return DateFormat.format("dd/MM/yyyy", date).toString();
    }

    /**
     * Returns the time ago from a long time
     * @param rawTime timestamp in seconds or milliseconds
     * @param context app context
     * @return the formatted date, or null for future or non-positive timestamps
     */
    public static String getTimeAgo(long rawTime, Context context) {
        long time = rawTime;

        // Values below 10^12 are taken as seconds, because a millisecond timestamp already has 13
        // digits. For example, 1,700,000,000 becomes 1,700,000,000,000.
        if (time < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            time *= 1000;
        }

        long now = System.currentTimeMillis();
        // Future and non-positive times return null rather than text, so callers must handle null.
        if (time > now || time <= 0) {
            return null;
        }

        final long diff = now - time;
        if (diff < MINUTE_MILLIS) {
            return context.getString(R.string.just_now);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return context.getString(R.string.minute_ago);
        } else if (diff < 50 * MINUTE_MILLIS) {
            return (diff / MINUTE_MILLIS) + " " + context.getString(R.string.minutes_ago);
        } else if (diff < 90 * MINUTE_MILLIS) {
            // Gaps from 50 up to 90 minutes all show the same single-hour text.
            return context.getString(R.string.an_hour_ago);
        } else if (diff < 24 * HOUR_MILLIS) {
            return (diff / HOUR_MILLIS) + " " + context.getString(R.string.hours_ago);
        } else if (diff < 48 * HOUR_MILLIS) {
            return context.getString(R.string.yesterday);
        } else {
            // Days are truncated, so a 75-hour gap gives "3".
            return (diff / DAY_MILLIS) + " " + context.getString(R.string.days_ago);
        }
    }

    /**
     * Formats a date in string format to a readable date format
     * @param rawDate raw date string
     * @return a readable formatted date
     */
    public static String formatStringToFormattedDate(String rawDate){
        String date = Formatter.fixDateString(rawDate);
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Input is read as GMT and written in the device zone on a 12-hour clock. For example,
        // 13:30:00 GMT on a GMT+1 device becomes "… 02:30 PM".
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date parsed = null;
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On parse failure the fixed input string is returned unchanged.
        if (parsed != null){
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
            outputFormat.setTimeZone(TimeZone.getDefault());

            date = outputFormat.format(parsed);
        }

        return date;
    }

    /**
     * Formats a date in string format to a readable date format and appends the time ago
     * @param rawDate raw date string
     * @return a readable formatted date
     */
    public static String formatStringToDate(Context context, String rawDate){
        String date = Formatter.fixDateString(rawDate);

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date parsed = null;
        try {
            parsed = inputFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Unparseable input becomes timestamp 0, which is still passed on for time-ago formatting.
        long millis = parsed != null ? parsed.getTime() : 0;
        return formatAgoTimeStamp(context, millis);
    }


    /**
     * Formats a date in string format to time zone date
     *
     * @param dateString raw date string
     * @return a readable formatted date
     */
    public static String formatTimeZoneStringToDate(String dateString) {
        String timeZoneDate = Formatter.fixDateString(dateString);
        SimpleDateFormat sourceSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        sourceSdf.setTimeZone(TimeZone.getTimeZone("UTC"));

        //parse the string into Date object
        Date date = null;
        try {
            date = sourceSdf.parse(timeZoneDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The same formatter is reused for output, so the result keeps the input pattern, only
        // moved from UTC to the device zone. On parse failure the fixed input is returned as is.
        sourceSdf.setTimeZone(TimeZone.getDefault());

        //parse the date into another format
        if (date != null) {
            timeZoneDate = sourceSdf.format(date);
        }

        return timeZoneDate;
    }


    public static String formatTimeZoneStringToDateAgo(Context context, String dateString) {

        // The UTC text is read as GMT and turned into time-ago text.
        return formatStringToDate(context, dateString);
    }
}
