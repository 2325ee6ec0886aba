/*
 * Static text helpers: unescaping HTML entities, stripping line breaks, spaces, phone punctuation
 * and tags, parsing "#RGB" colors, formatting numbers with a decimal point and grouping, and
 * wrapping titles in colored font markup. The theme color comes from Settings.
 */
package com.symevio.regulator.extra.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;

import com.symevio.regulator.extra.Settings;

import java.util.Locale;

public class TextFormatting {

    /**
     * Indexed by precision; its ten entries cap precision at 9 digits.
     */
    private static final int[] POW_10 = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000};

    /**
     * Replacements run in order. "&amp;quot;" becomes "&quot;" and not a quote, because "&quot;"
     * is handled before "&amp;".
     */
    public static String clearText(String string) {
        String unescapeQuote = string.replace("&quot;","\"");
        unescapeQuote = unescapeQuote.replace("&amp;", "&");
        unescapeQuote = unescapeQuote.replace("&nbsp;", " ");
        unescapeQuote = unescapeQuote.replace("&rsquo;","'");
        unescapeQuote = unescapeQuote.replace("&#039;","'");
        unescapeQuote = unescapeQuote.replace("&scaron;","š");
        unescapeQuote = unescapeQuote.replace("&Scaron;","Š");
        unescapeQuote = unescapeQuote.replace("&lt;", "<");
        unescapeQuote = unescapeQuote.replace("&gt;", ">");
        unescapeQuote = unescapeQuote.replace("&deg;", "°");
        unescapeQuote = unescapeQuote.replace("&reg;", "®");
        unescapeQuote = unescapeQuote.replace("&copy;", "©");
        unescapeQuote = unescapeQuote.replace("&trademark;", "®");
        unescapeQuote = unescapeQuote.replace("&cent;", "¢");
        unescapeQuote = unescapeQuote.replace("&pound;", "£");
        unescapeQuote = unescapeQuote.replace("&yen;", "¥");
        unescapeQuote = unescapeQuote.replace("&euro;", "€");
        unescapeQuote = unescapeQuote.replace("Š", "Š");

        return unescapeQuote;
    }

    public static String removeBreaksAndWhitespaces(String string) {
        // replaceAll takes regexes. Newline-tab pairs go first, then bare newlines; a tab that
        // does not follow a newline stays.
        String stringWithoutNewLines = string.replaceAll("\n\t", "");
        stringWithoutNewLines = stringWithoutNewLines.replaceAll("\n", "");
        // Each run of four spaces becomes one, so eight spaces become two and three spaces stay as
        // they are.
        stringWithoutNewLines = stringWithoutNewLines.replaceAll("    ", " ");
        stringWithoutNewLines = stringWithoutNewLines.trim();
        return stringWithoutNewLines;
    }

    public static String clearLinks(String link) {
        // Only spaces are percent-encoded; every other character passes through unchanged.
        return link.replaceAll(" ", "%20");
    }

    public static String clearPhone(String phone) {
        // Example: "(12) 345-678" becomes "12345678".
        return phone.replaceAll("-", "").replaceAll(" ", "").replaceAll("\\(", "").replaceAll("\\)", "");
    }

    /**
     * Expects "#RGB". Character 0 is skipped and each hex digit is doubled: "#f80" gives red 0xff
     * = 255, green 0x88 = 136 and blue 0, with full alpha from Color.rgb.
     */
    public static int parseShortHexToColor(String string) {
        int red = Integer.parseInt(string.substring(1, 2), 16);
        int green = Integer.parseInt(string.substring(2, 3), 16);
        int blue = Integer.parseInt(string.substring(3, 4), 16);

        int opaque_red = (red << 4) | red;
        int opaque_green = (green << 4) | green;
        int opaque_blue = (blue << 4) | blue;
        return Color.rgb( opaque_red, opaque_green, opaque_blue );
    }

    public static String convertToDouble(String doubleString) {
        double doubleValue = Double.parseDouble(doubleString);
        doubleValue = doubleValue * 1.0;
        // Locale.US gives a dot separator with two decimals, so "3.456" becomes "3.46".
        return String.format(Locale.US,"%.2f", doubleValue);
    }

    public static String formatNumber(float val, int precision, boolean commas) {
        return format(val, precision, commas, ',');
    }

    /**
     * Digits are written from right to left into buf. The counter "right" counts the positions
     * used, including the point and separators; that is why groups of three digits plus a
     * separator repeat every four positions.
     */
    private static String format(float val, int precision, boolean commas,
                                 char groupSeparator) {
        char buf[] = new char[35]; // room for sign, digits, '.' and group separators
        // Zero returns "0.00" whatever the precision.
        if (val == 0.0) {
            return "0.00";
        }
        boolean negative = (val < 0.0f);
        boolean commaPrinted = false;

        if (negative) {
            val = -val;
        }
        boolean insertZero = ((val < 1.0f) && (val > -1.0f));
        int i;

        if (precision >= POW_10.length) {
            precision = POW_10.length - 1;
        }

        // Math.round on a double returns a long, so the scaled value is not limited to the int
        // range.
        long lval = Math.round((double) val * POW_10[precision]);
        i = buf.length - 1;

        // The loop runs for at least precision + 1 positions, so small values still get their
        // fractional zeros: 0.05 at precision 2 gives lval 5, then ".05".
        for (int right = 0; ((lval != 0) || (right < precision + 1)); right++) {
            int digit = (int) (lval % 10);
            lval /= 10;
            buf[i--] = (char) (digit + '0');

            // The point goes after the precision-th digit. With precision 0 this never matches,
            // commaPrinted stays false, and the % 4 == 3 branch places separators.
            if (right + 1 == precision) {
                buf[i--] = '.';
                right++;
                commaPrinted = true;
            } else if (commas && (lval != 0) && (right + 1 > precision)) {
                if (commaPrinted) {
                    if ((right + 1 - precision) % 4 == 0) {
                        buf[i--] = groupSeparator;
                        right++;
                    }
                } else {
                    if ((right + 1 - precision) % 4 == 3) {
                        buf[i--] = groupSeparator;
                        right++;
                    }
                }
            }
        }

        // The loop ends at the point for values below one, so the leading "0" is added here: ".50"
        // becomes "0.50".
        if (insertZero) {
            buf[i--] = '0';
        }

        if (negative) {
            buf[i--] = '-';
        }

        // i points one before the leftmost character written, so the string is the filled tail of
        // buf.
        return String.valueOf(buf, i + 1, buf.length - (i + 1));
    }

    public static String html2text(String html) {
        // The lazy ".*?" removes each tag on its own, so "<b>Hi</b> there" becomes "Hi there".
        return html.replaceAll("<.*?>" ,"");
    }

    /**
     * null yields an empty Spanned and not an exception.
     */
    public static Spanned fromHtml(String html){
        if (html == null) {
            return (new SpannedString(""));
        } else {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
    }

    /**
     * Masking with 0xFFFFFF drops alpha, so a theme color 0xFF3366CC is written as "#3366CC". The
     * title wrappers below all append ": " after the title.
     */
    public static String themeColorTitleHtml(Context context, String sourceTitle) {
        return "<font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(context))) + ">" + sourceTitle + ": </font>";
    }

    public static String boldThemeColorTitleHtml(Context context, String sourceTitle) {
        return "<b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(context))) + ">" + sourceTitle + ": </font></b>";
    }

    public static String grayTitleHtml(String sourceTitle) {
        return "<font color=#808080>" + sourceTitle + ": </font>";
    }

    /**
     * Unlike the title variants, no ": " is appended.
     */
    public static String blackHtml(String source) {
        return "<font color=#000000>" + source + "</font>";
    }
    
    public static String blackTitleHtml(String sourceTitle) {
        return "<font color=#000000>" + sourceTitle + ": </font>";
    }

    public static String boldBlackTitleHtml(String sourceTitle) {
        return "<b><font color=#000000>" + sourceTitle + ": </font></b>";
    }

    public static String underlinedBoldThemeColorHtml(Context context, String source) {
        return "<u><b><font color=" + String.format("#%06X", (0xFFFFFF & Settings.getThemeColor(context))) + ">" + source +"</font></b></u>";
    }

}
