package unnamed;

import java.util.Date;

/**
 * A CalendarDate made by DateConverter; date holds the instant it was made with.
 */
public class DateValue extends CalendarDate {
    public Date date;

    public DateValue() {
        super();
        this.date = calendar.getTime();
    }

    public DateValue(long millis) {
        super();
        calendar.setTimeInMillis(millis);
        this.date = calendar.getTime();
    }

    /** The date in DateConverter's default form, yyyy-MM-dd HH:mm:ss.SSS. */
    public String format() {
        return format(DateConverter.DEFAULT_FORMAT);
    }

    /** The date in the locale-independent form yyyy-MM-dd HH:mm:ss.SSS. */
    public String toInvariantTime() {
        return new java.text.SimpleDateFormat(DateConverter.DEFAULT_FORMAT, java.util.Locale.US).format(calendar.getTime());
    }
}
