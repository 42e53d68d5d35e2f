/*
 * Holds a selected time in milliseconds, which is null until assigned.
 */
package unnamed;

import java.util.Calendar;

public final class CalendarBounds {
    public Long selectedMillis;

    static {
        // Builds UTC calendars at the starts of months (1900, 0) and (2100, 11), takes each one's
        // day copy through CalendarUtils and reads its millis.
        long start = CalendarMonth.of(1900, 0).startMillis;
        Calendar calendar = CalendarUtils.getUtcCalendar(null);
        calendar.setTimeInMillis(start);
        CalendarUtils.getDayCopy(calendar).getTimeInMillis();
        long end = CalendarMonth.of(2100, 11).startMillis;
        Calendar calendar1 = CalendarUtils.getUtcCalendar(null);
        calendar1.setTimeInMillis(end);
        CalendarUtils.getDayCopy(calendar1).getTimeInMillis();
    }
}
