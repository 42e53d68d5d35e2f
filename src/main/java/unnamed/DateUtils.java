/*
 * parseDate picks a pattern by whether the text has a dot, parses strictly in GMT, and returns
 * null unless the whole string was consumed.
 */
package unnamed;


import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * Parses timestamps in the yyyyMMddHHmmss[.SSS] format into GMT calendars.
 */
public abstract class DateUtils {
    static {
        HashMap<String, Integer> mlstFormats = new HashMap<String, Integer>();
        mlstFormats.put("file", 0);
        Integer directory = 1;
        mlstFormats.put("cdir", directory);
        mlstFormats.put("pdir", directory);
        mlstFormats.put("dir", directory);
    }

    /**
     * A null input throws NullPointerException at the contains check.
     */
    public static GregorianCalendar parseDate(String str) {
        SimpleDateFormat simpleDateFormat;
        boolean hasMillis = false;
        // Any dot selects the millisecond pattern, so a dot in the wrong place makes parsing fail
        // rather than fall back.
        if (str.contains(".")) {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss.SSS");
            hasMillis = true;
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        simpleDateFormat.setTimeZone(timeZone);
        GregorianCalendar gregorianCalendar = new GregorianCalendar(timeZone);
        ParsePosition parsePosition = new ParsePosition(0);
        // Non-lenient parsing rejects out-of-range fields such as month 13 or hour 25 instead of
        // rolling them over.
        simpleDateFormat.setLenient(false);
        Date parse = simpleDateFormat.parse(str, parsePosition);
        // ParsePosition stops before unparsed trailing text, so a string with extra characters
        // after the seconds returns null even though parse produced a date.
        if (parse == null || parsePosition.getIndex() != str.length()) {
            return null;
        }
        gregorianCalendar.setTime(parse);
        if (!hasMillis) {
            // The milliseconds are cleared, not set to 0, when no fraction was given.
            gregorianCalendar.clear(Calendar.MILLISECOND);
        }
        return gregorianCalendar;
    }
}
