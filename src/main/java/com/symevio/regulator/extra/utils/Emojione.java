package com.symevio.regulator.extra.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns emoji shortnames (":smile:"), as the web messenger writes them, into the emoji
 * characters. Only the common shortnames below are known.
 */
public class Emojione {

    private static final Map<String, String> SHORTNAMES = new HashMap<>();
    /** A shortname: letters, digits, "_", "+" or "-" between colons, with at least one letter. */
    private static final Pattern SHORTNAME = Pattern.compile(":([a-z0-9_+\\-]*[a-z][a-z0-9_+\\-]*|\\+1|-1|100):");

    static {
        add("smile", 0x1F604);
        add("smiley", 0x1F603);
        add("grinning", 0x1F600);
        add("grin", 0x1F601);
        add("laughing", 0x1F606);
        add("sweat_smile", 0x1F605);
        add("joy", 0x1F602);
        add("rofl", 0x1F923);
        add("slight_smile", 0x1F642);
        add("wink", 0x1F609);
        add("blush", 0x1F60A);
        add("innocent", 0x1F607);
        add("heart_eyes", 0x1F60D);
        add("kissing_heart", 0x1F618);
        add("yum", 0x1F60B);
        add("stuck_out_tongue", 0x1F61B);
        add("sunglasses", 0x1F60E);
        add("thinking", 0x1F914);
        add("neutral_face", 0x1F610);
        add("expressionless", 0x1F611);
        add("unamused", 0x1F612);
        add("rolling_eyes", 0x1F644);
        add("confused", 0x1F615);
        add("worried", 0x1F61F);
        add("slight_frown", 0x1F641);
        add("disappointed", 0x1F61E);
        add("cry", 0x1F622);
        add("sob", 0x1F62D);
        add("angry", 0x1F620);
        add("rage", 0x1F621);
        add("open_mouth", 0x1F62E);
        add("scream", 0x1F631);
        add("sleeping", 0x1F634);
        add("thumbsup", 0x1F44D);
        add("+1", 0x1F44D);
        add("thumbsdown", 0x1F44E);
        add("-1", 0x1F44E);
        add("ok_hand", 0x1F44C);
        add("clap", 0x1F44F);
        add("wave", 0x1F44B);
        add("raised_hands", 0x1F64C);
        add("pray", 0x1F64F);
        add("muscle", 0x1F4AA);
        add("point_up", 0x261D, 0xFE0F);
        add("eyes", 0x1F440);
        add("heart", 0x2764, 0xFE0F);
        add("broken_heart", 0x1F494);
        add("fire", 0x1F525);
        add("star", 0x2B50);
        add("sparkles", 0x2728);
        add("tada", 0x1F389);
        add("rocket", 0x1F680);
        add("100", 0x1F4AF);
        add("white_check_mark", 0x2705);
        add("heavy_check_mark", 0x2714, 0xFE0F);
        add("x", 0x274C);
        add("warning", 0x26A0, 0xFE0F);
        add("question", 0x2753);
        add("exclamation", 0x2757);
        add("coffee", 0x2615);
        add("beers", 0x1F37B);
        add("gift", 0x1F381);
    }

    private static void add(String shortname, int... codePoints) {
        SHORTNAMES.put(shortname, new String(codePoints, 0, codePoints.length));
    }

    /**
     * Replaces each known shortname with its emoji. A shortname with no emoji here stays as
     * written, or is taken out when removeIfUnsupported is set. Text that is not a shortname
     * (a time such as "12:30:") stays.
     */
    public static String shortnameToUnicode(String input, boolean removeIfUnsupported) {
        if (input == null) return null;

        Matcher matcher = SHORTNAME.matcher(input);
        StringBuilder result = new StringBuilder();
        int last = 0;
        int from = 0;
        while (from < input.length() && matcher.find(from)) {
            String unicode = SHORTNAMES.get(matcher.group(1));
            if (unicode == null && !removeIfUnsupported) {
                // The closing colon may open the next shortname.
                from = matcher.end() - 1;
                continue;
            }

            result.append(input, last, matcher.start());
            if (unicode != null) result.append(unicode);
            last = matcher.end();
            from = last;
        }
        result.append(input.substring(last));
        return result.toString();
    }
}
