package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Makes DateValue (CalendarDate) objects from millis, Date objects, parts and texts.
 */
public abstract class DateConverter {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

    /** Formats tried, in order, when a text comes without its format. */
    private static final String[] KNOWN_FORMATS = {
            "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd",
            "yyyyMMddHHmmssSSS", "yyyyMMddHHmmss", "yyyyMMdd", "yyyy.MM.dd HH:mm:ss", "yyyy.MM.dd",
            "dd.MM.yyyy HH:mm:ss:SSS", "dd.MM.yyyy HH:mm:ss", "dd.MM.yyyy"
    };

    public static DateValue fromMillis(long millis) {
        return new DateValue(millis);
    }

    public static DateValue create(long millis) {
        return fromMillis(millis);
    }

    public static DateValue fromLong(long millis) {
        return fromMillis(millis);
    }

    /** A null date gives null. */
    public static DateValue fromDate(Date date) {
        return date == null ? null : new DateValue(date.getTime());
    }

    public static DateValue fromTimestamp(Date date) {
        return fromDate(date);
    }

    public static DateValue fromValue(Date date) {
        return fromDate(date);
    }

    public static DateValue convert(Date date) {
        return fromDate(date);
    }

    public static DateValue toCalendarDate(Date date) {
        return fromDate(date);
    }

    public static DateValue toCalendarDate(CalendarDate date) {
        return copy(date);
    }

    /** A copy of the instant; null gives null. */
    public static DateValue copy(CalendarDate date) {
        return date == null ? null : new DateValue(date.calendar.getTimeInMillis());
    }

    public static DateValue now() {
        return new DateValue();
    }

    public static DateValue currentDate() {
        return normalize(new DateValue());
    }

    /** Today at 00:00. */
    public static DateValue today() {
        return normalize(new DateValue());
    }

    /** The day of the date at 00:00:00.000; null gives null. */
    public static DateValue normalize(CalendarDate date) {
        if (date == null) {
            return null;
        }
        DateValue result = copy(date);
        result.calendar.set(Calendar.HOUR_OF_DAY, 0);
        result.calendar.set(Calendar.MINUTE, 0);
        result.calendar.set(Calendar.SECOND, 0);
        result.calendar.set(Calendar.MILLISECOND, 0);
        result.date = result.calendar.getTime();
        return result;
    }

    public static CalendarDate initialize(CalendarDate date) {
        return normalize(date);
    }

    /** The first moment of the day; null gives null. */
    public static DateValue toStartDate(CalendarDate date) {
        return normalize(date);
    }

    /** The last millisecond of the day; null gives null. */
    public static DateValue toEndDate(CalendarDate date) {
        if (date == null) {
            return null;
        }
        DateValue result = normalize(date);
        result.calendar.add(Calendar.DAY_OF_MONTH, 1);
        result.calendar.add(Calendar.MILLISECOND, -1);
        result.date = result.calendar.getTime();
        return result;
    }

    /** month is 1-based. */
    public static DateValue fromParts(int year, int month, int day) {
        DateValue result = new DateValue();
        result.calendar.clear();
        result.calendar.set(year, month - 1, day, 0, 0, 0);
        result.date = result.calendar.getTime();
        return result;
    }

    public static DateValue fromYearMonthDay(int year, int month, int day) {
        return fromParts(year, month, day);
    }

    public static DateValue of(int year, int month, int day) {
        return fromParts(year, month, day);
    }

    /** The date must be set; it is returned as it is. */
    public static CalendarDate requireValidDate(CalendarDate date) throws DateParseException {
        if (date == null || date.calendar == null) {
            throw new DateParseException("Nieprawid\u0142owa data");
        }
        return date;
    }

    /**
     * Parses the whole text in the given format (strictly). An empty format tries the known
     * formats.
     */
    public static DateValue parse(String format, CharSequence text) throws DateParseException {
        if (text == null) {
            throw new DateParseException("Brak daty");
        }
        if (format == null || format.length() == 0) {
            return parse(text.toString());
        }
        String s = text.toString().trim();
        SimpleDateFormat parser = new SimpleDateFormat(format, Locale.getDefault());
        parser.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = parser.parse(s, position);
        if (date == null || position.getIndex() != s.length()) {
            throw new DateParseException("Nieprawid\u0142owa data \"" + s + "\" (format " + format + ")");
        }
        return new DateValue(date.getTime());
    }

    /** Parses a text in any of the known formats. */
    public static DateValue parse(String text) throws DateParseException {
        if (text == null) {
            throw new DateParseException("Brak daty");
        }
        String s = text.trim();
        for (String format : KNOWN_FORMATS) {
            if (format.replace("'", "").length() != s.length()) {
                continue;
            }
            try {
                return parse(format, s);
            } catch (DateParseException e) {
                // next format
            }
        }
        throw new DateParseException("Nieprawid\u0142owa data \"" + s + "\"");
    }

    public static DateValue parseDate(String text) throws DateParseException {
        return parse(text);
    }

    public static DateValue fromString(String text) throws DateParseException {
        return parse(text);
    }

    /** A date and time from its parts (month 1-based); parts out of range throw. */
    public static DateValue createDateTime(int year, int month, int day, int hour, int minute, int second)
            throws DateParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month - 1, day, hour, minute, second);
        try {
            return new DateValue(calendar.getTimeInMillis());
        } catch (IllegalArgumentException e) {
            throw new DateParseException("Nieprawid\u0142owa data");
        }
    }

    /** The date used when no other can be made: now. */
    public static DateValue defaultDateTime() {
        return now();
    }

    /** A date as the exchange structures print it; null gives null. */
    public static DateValue format(Date date) {
        return fromDate(date);
    }
}
