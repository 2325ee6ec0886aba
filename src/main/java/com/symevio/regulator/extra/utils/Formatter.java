/*
 * Turns numbers and strings into display text and back: byte sizes and counts with unit letters,
 * distances by the user's length unit, lengths stored in meters shown in the chosen measure
 * system, random alphanumeric strings, durations and UTC timestamps. formatMeasurement renders
 * meters as text such as "5 1/4" or "5 ' 3", and convertMeasurementTo parses such text back into
 * meters. Both feet paths lean on the inch code: rendering hands the leftover to convertToInches,
 * and parsing recurses into the inch case. Units and locale are read from Settings on every call.
 */
package com.symevio.regulator.extra.utils;

import com.symevio.regulator.extra.Settings;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Formatter {

    /**
     * The power of 1024 comes from a logarithm and picks the letter at exp - 1, so 1536 gives exp
     * 1 and "1.5 KB". Below 1024 plain bytes are shown, and String.format uses the default locale,
     * so the decimal mark may be a comma.
     */
    public static String formatFileSize(long bytes){
        if(bytes < 1024) return bytes +" B";
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        String pre = (""+"KMGTPE".charAt(exp-1));
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);
    }

    /**
     * Same scheme in powers of 1000, so 2500 gives "2.5 K". Below 1000 the float's own text is
     * returned, so 999 gives "999.0".
     */
    public static String formatWithSuffix(float count) {
        if (count < 1000) return "" + count;
        int exp = (int) (Math.log(count) / Math.log(1000));
        return String.format("%.1f %c", count / Math.pow(1000, exp), "KMGTPE".charAt(exp-1));
    }

    /**
     * Stripping stops at one character, so "//a/b//" becomes "a/b" while "/" stays "/".
     */
    public static String removeLeadingAndTrailingSlashes(String path) {
        StringBuilder sb = new StringBuilder(path);
        while (sb.length() > 1 && sb.charAt(0) == '/') sb.deleteCharAt(0);
        while (sb.length() > 1 && sb.charAt(sb.length() - 1) == '/')
            sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    public static String formatDistance(String meters) {
        try {
            // Any unit other than "metric", ignoring case, shows miles: 800 gives "800 m", 1500
            // gives "1.5 km" and 1609 gives "1.00 mi". Non-numeric text returns an empty string.
            if (Settings.loginResult.user.lenghtUnit.toLowerCase().equals("metric")) {
                if (Double.parseDouble(meters) < 1000)
                    return String.format("%.0f m", Double.parseDouble(meters));
                else
                    return String.format("%.1f km", Double.parseDouble(meters) / 1000);
            } else {
                return String.format("%.2f mi", Double.parseDouble(meters) * 0.000621371);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static double convertDistance(double meters) {
        // Unformatted: kilometres for metric, miles for any other unit.
        if (Settings.loginResult.user.lenghtUnit.toLowerCase().equals("metric")) return meters / 1000;
        else return meters * 0.000621371;
    }

    public static String formatMeasurement(String meters) {
        // Empty text and a literal "0" give an empty string; formattedMeasurement shows "0" for
        // those instead.
        if (meters.equals("") || meters.equals("0")) 
            return ""; 
        
        // Commas become dots so input such as "1,5" parses.
        meters = meters.replaceAll(",", ".");
        double[] QUALITY_OF_FRACTION = {1, 2, 4, 8, 12, 16, 32, 64};
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        
        switch (Settings.getLengthMeasureSystem()) {
            case "\"":
                double metersAsInches = Double.parseDouble(meters) * 39.3701;
                long inches = (long) metersAsInches;
                double fraction = Math.abs(metersAsInches - inches);
                // Picks the denominator whose scaled fraction lies nearest a whole number. Ties
                // keep the earlier, smaller denominator.
                int indexQuality = 0;
                // Example: 0.1335 m is 5.2559 in, so 5 inches and fraction 0.2559. Times 4 that is
                // 1.0236, off a whole number by 0.0236, the smallest residue of the eight, so the
                // result is "5 1/4".
                double[] residue = new double[QUALITY_OF_FRACTION.length];
                for (int i = 0; i < QUALITY_OF_FRACTION.length; i++) {
                    double distribution = Math.round(QUALITY_OF_FRACTION[i] * fraction) - QUALITY_OF_FRACTION[i] * fraction;
                    distribution = Math.abs(distribution);
                    residue[i] = distribution;
                    if (residue[i] < residue[indexQuality]) indexQuality = i;
                }

                StringBuilder inchesAsString = new StringBuilder(Long.toString(Math.round(inches)));
                StringBuilder numerator = new StringBuilder(Long.toString(Math.round(fraction * QUALITY_OF_FRACTION[indexQuality])));
                StringBuilder denominator = new StringBuilder(Long.toString(Math.round(QUALITY_OF_FRACTION[indexQuality])));

                if (fraction != 0.0 && inches > 0 && fraction > 0.0) {
                    // A fraction that rounds up to the full denominator becomes one more inch:
                    // 0.995 picks denominator 1 with numerator 1, so 5.995 in prints "6". A
                    // numerator of 0 drops the fraction instead.
                    if ((numerator.toString()).equals(denominator.toString())) {
                        long roundInches = inches + 1;
                        return Long.toString(Math.round(roundInches));
                    }

                    if ((numerator.toString()).equals("0"))
                        return Long.toString(Math.round(inches));

                    return inchesAsString.toString() + " " + numerator + "/" + denominator;
                } else if (fraction != 0.0) {
                    return numerator.toString() + "/" + denominator.toString();
                } else {
                    return inchesAsString.toString();
                }

            case "'":

                double metersAsFoot = Double.parseDouble(meters) * 3.28083990;
                // Building from the double's decimal text lets BigDecimal split whole feet from
                // the remainder by exact decimal subtraction.
                BigDecimal metersAsFootBD = new BigDecimal(String.valueOf(metersAsFoot));
                int footAsInt = metersAsFootBD.intValue();
                BigDecimal footNotIntBD = metersAsFootBD.subtract(new BigDecimal(footAsInt));
                double footNotInt = Double.parseDouble(footNotIntBD.toPlainString());
                // The leftover goes back to meters so convertToInches can reuse the inch rounding:
                // 1.6 m is 5.2493 ft, and the 0.2493 ft is about 0.076 m or 2.992 in, which rounds
                // up to 3, giving "5 ' 3".
                double footNotIntAsMeters = footNotInt * 0.3048;

                // With no remainder the whole feet print without a mark; under one foot the text
                // starts with "0 '".
                if (footAsInt > 0 && footNotInt > 0)
                    return Long.toString(Math.round(footAsInt)) + " ' " + convertToInches(footNotIntAsMeters);
                else if (footNotInt > 0)
                    return "0 ' " + convertToInches(footNotIntAsMeters);
                else
                    return Long.toString(Math.round(footAsInt));

            case "cm":
                // "#.##" keeps at most two decimals and drops trailing zeros, so 0.1234 m gives
                // "12.34". The locale decimal mark is not replaced here, and any unknown unit key
                // shows plain meters.
                return decimalFormat.format(Double.parseDouble(meters) * 100);

            case "mm":
                return decimalFormat.format(Double.parseDouble(meters) * 1000);

            default:
                return decimalFormat.format(Double.parseDouble(meters));
        }
    }

    /**
     * Same nearest-fraction rounding as the inch branch of formatMeasurement, but it takes meters
     * as a double; the feet branch uses it for the inch part.
     */
    private static String convertToInches(double meters) {
        double[] QUALITY_OF_FRACTION = {1, 2, 4, 8, 12, 16, 32, 64};
        double metersAsInches = meters * 39.3701;
        long inches = (long) metersAsInches;
        double fraction = Math.abs(metersAsInches - inches);
        int indexQuality = 0;
        double[] residue = new double[QUALITY_OF_FRACTION.length];
        for (int i = 0; i < QUALITY_OF_FRACTION.length; i++) {
            double distribution = Math.round(QUALITY_OF_FRACTION[i] * fraction) - QUALITY_OF_FRACTION[i] * fraction;
            distribution = Math.abs(distribution);
            residue[i] = distribution;
            if (residue[i] < residue[indexQuality]) indexQuality = i;
        }
        StringBuilder inchesAsString = new StringBuilder(Long.toString(Math.round(inches)));
        StringBuilder numerator = new StringBuilder(Long.toString(Math.round(fraction * QUALITY_OF_FRACTION[indexQuality])));
        StringBuilder denominator = new StringBuilder(Long.toString(Math.round(QUALITY_OF_FRACTION[indexQuality])));
        if (fraction != 0.0 && inches > 0 && fraction > 0.0) {
            if ((numerator.toString()).equals(denominator.toString())) {
                long roundInches = inches + 1;
                return Long.toString(Math.round(roundInches));
            }
            if ((numerator.toString()).equals("0")) return Long.toString(Math.round(inches));
            return inchesAsString.toString() + " " + numerator + "/" + denominator;
        } else if (fraction != 0.0) {
            return numerator.toString() + "/" + denominator.toString();
        } else return inchesAsString.toString();
    }

    public static String convertMeasurement(String valueInSystem) {
        return convertMeasurementTo(valueInSystem, Settings.getLengthMeasureSystem());
    }

    /**
     * The second argument names the unit the input is written in. For inches, feet, cm and mm the
     * result is meters with at most three decimals and a dot as decimal mark; any other unit
     * returns the comma-normalised input. Empty input counts as "0", and splitting on spaces and
     * slashes turns "5 1/4" into 5, 1 and 4.
     */
    public static String convertMeasurementTo(String valueInSystem, String to) {
        DecimalFormat decimalFormat = new DecimalFormat("#.###");
        String valueAsString = valueInSystem.replace(",", ".");

        if (valueAsString.equals("")) valueAsString = "0";

        String[] splittedString = valueAsString.split("[ /]");

        switch (to) {
            case "\"": // from inches
                if (valueAsString.contains(" ") && valueAsString.contains("/")) {
                    double firstPart = 0, secondPart = 0, thirdPart = 0;
                    for (int i = 0; i < splittedString.length; i++) {
                        if (i == 0) firstPart = Double.parseDouble(splittedString[0]);
                        if (i == 1) secondPart = Double.parseDouble(splittedString[1]);
                        if (i == 2) thirdPart = Double.parseDouble(splittedString[2]);
                    }
                    // 5 + 1/4 = 5.25 in, and times 0.0254 that is 0.13335 m, printed "0.133".
                    // replaceAll restores a dot where the locale gave DecimalFormat a comma.
                    firstPart = firstPart + (secondPart / thirdPart);
                    firstPart = firstPart * 0.0254;
                    return decimalFormat.format(firstPart).replaceAll(",", ".");
                } else if (valueAsString.contains("/")) {
                    double firstPart = 0, secondPart = 0;
                    for (int i = 0; i < splittedString.length; i++) {
                        if (i == 0) firstPart = Double.parseDouble(splittedString[0]);
                        if (i == 1) secondPart = Double.parseDouble(splittedString[1]);
                    }
                    // "3/8" is 0.375 in, or 0.009525 m, printed "0.01".
                    double outcome = firstPart / secondPart;
                    outcome = outcome * 0.0254;
                    return decimalFormat.format(outcome).replaceAll(",", ".");
                } else {
                    double valueAsDouble = Double.parseDouble(splittedString[0]);
                    valueAsDouble = valueAsDouble * 0.0254;
                    return decimalFormat.format(valueAsDouble).replaceAll(",", ".");
                }

            case "'": // from feet

                double inches = 0;
                if (valueAsString.contains("'")) {
                    // The text after the mark is parsed recursively as inches, so inches ends up
                    // holding meters. A trailing slash, as in a half-typed "3/", skips that part
                    // instead of failing to parse.
                    String temp = valueAsString.substring(valueAsString.indexOf("'") + 1).trim();
                    if (temp.length() > 0) {
                        if (!String.valueOf(temp.charAt(temp.length() - 1)).equals("/")) {
                            inches = Double.parseDouble(convertMeasurementTo(temp, "\""));
                        }
                    }
                    // Keeps only the feet before the mark, or strips the marks when one ends the
                    // text, and then re-splits.
                    if (String.valueOf(valueAsString.charAt(valueAsString.length() - 1)).equals("'")) {
                        valueAsString = valueAsString.replace("'", "");
                    } else {
                        valueAsString = valueAsString.substring(0, valueAsString.indexOf("'"));
                    }
                    splittedString = valueAsString.split("[ /]");
                }

                if (valueAsString.contains(" ") && valueAsString.contains("/")) {
                    double firstPart = 0, secondPart = 0, thirdPart = 0;
                    for (int i = 0; i < splittedString.length; i++) {
                        if (i == 0) firstPart = Double.parseDouble(splittedString[0]);
                        if (i == 1) secondPart = Double.parseDouble(splittedString[1]);
                        if (i == 2) thirdPart = Double.parseDouble(splittedString[2]);
                    }
                    firstPart = firstPart + (secondPart / thirdPart);
                    firstPart = firstPart * 0.3048; // in meters
                    firstPart = firstPart + inches;
                    return decimalFormat.format(firstPart).replaceAll(",", ".");
                } else if (valueAsString.contains("/")) {
                    double firstPart = 0, secondPart = 0;
                    for (int i = 0; i < splittedString.length; i++) {
                        if (i == 0) firstPart = Double.parseDouble(splittedString[0]);
                        if (i == 1) secondPart = Double.parseDouble(splittedString[1]);
                    }
                    double outcome = firstPart / secondPart;
                    outcome = outcome * 0.3048;
                    outcome = outcome + inches;
                    return decimalFormat.format(outcome).replaceAll(",", ".");
                } else {
                    // Example "5 ' 3 1/2": the inch part gives 0.0889 m, already rounded to 0.089
                    // by the recursive call. "5 " splits to just 5, times 0.3048 is 1.524, and the
                    // sum prints "1.613".
                    double valueAsDouble = Double.parseDouble(splittedString[0]);
                    valueAsDouble = valueAsDouble * 0.3048;
                    valueAsDouble = valueAsDouble + inches;
                    return decimalFormat.format(valueAsDouble).replaceAll(",", ".");
                }
            case "cm":
                // cm and mm need a plain number; spaces or slashes throw NumberFormatException.
                double centimeters = Double.parseDouble(valueAsString) / 100;
                return decimalFormat.format(centimeters).replaceAll(",", ".");
            case "mm":
                double millimeters = Double.parseDouble(valueAsString) / 1000;
                return decimalFormat.format(millimeters).replaceAll(",", ".");
            default:
                return valueAsString;
        }
    }

    public static String formattedMeasurement(String meters) {
        // Appends the unit key to the rendered value, or to "0" when the text is unset or "0", so
        // 0.1335 with the inch key gives 5 1/4".
        return ((Validator.stringIsSet(meters) && !meters.equals("0"))
                ? Formatter.formatMeasurement(meters)
                : "0")
                .concat(Settings.getLengthMeasureSystem());
    }

    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom rnd = new SecureRandom();

    /**
     * Each position picks one of the 62 characters in AB through SecureRandom. A length of 0 gives
     * an empty string, and a negative length makes the StringBuilder constructor throw.
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }

    public static String secondsToReadableTime(long inSeconds) {

        // 2629743 seconds counts as one month; days, hours, minutes and seconds are taken from the
        // remainder within it.
        long months = inSeconds / 2629743;
        long days = (inSeconds % 2629743) / 86400;
        long hours = ((inSeconds % 2629743) % 86400) / 3600;
        long minutes = ((inSeconds % 2629743) % 3600) / 60;
        long seconds = (inSeconds % 2629743) % 60;

        String time = "";

        // Smaller units are skipped by rank: hours appear only without months, minutes only
        // without days, and seconds only without hours. 90061 s is 1 day, 1 hour, 1 minute and 1
        // second, but it prints "1 day 1 hour " with a trailing space; 0 gives an empty string.
        if (months > 0)
            if (months > 1) time += months + " months ";
            else time += months + " month ";

        if (days > 0)
            if (days > 1) time += days + " days ";
            else time += days + " day ";

        if (months == 0 && hours > 0)
            if (hours > 1) time += hours + " hours ";
            else time += hours + " hour ";

        if (days == 0 && minutes > 0)
            if (minutes > 1) time += minutes + " minutes ";
            else time += minutes + " minute ";

        if (hours == 0 && seconds > 0)
            if (seconds > 1) time += seconds + " seconds";
            else time += seconds + " second";

        return time;
    }

    /**
     * Parses the fixed text as UTC in "yyyy-MM-dd HH:mm:ss", then formats it with the given
     * pattern, or with "HH:mm dd/MM/yyyy" when that is null. The output formatter has no zone set,
     * so it prints in the default time zone. Unparseable text returns an empty string.
     */
    public static String formattedDateString(String DateString, String format) {
        DateString = fixDateString(DateString);
        if (format == null) {
            format = "HH:mm dd/MM/yyyy";
        }
        Date date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Settings.getLocale());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            date = sdf.parse(DateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat(format, Settings.getLocale());
        return outputFormat.format(date);
    }

    public static String fixDateString(String dateString) {
        // Turns every "T" into a space and keeps at most 19 characters, dropping fractional
        // seconds and zone suffixes so the fixed pattern can parse the rest. Shorter text is kept
        // whole.
        return dateString.replace("T", " ").substring(0, Math.min(dateString.length(), 19));
    }

}
