package unnamed;

/**
 * A range of dates for a filter (SqlFilter codes 33-35, receipt queries); either end may be null.
 */
public final class DateRange {
    public final CalendarDate fromDate;
    public final CalendarDate toDate;

    public DateRange(CalendarDate fromDate, CalendarDate toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public final CalendarDate getFromDate() {
        return fromDate;
    }

    public final CalendarDate getStartDate() {
        return fromDate;
    }

    /** The end of the range; an open range ends now. */
    public final CalendarDate getToDate() {
        return toDate == null ? new CalendarDate() : toDate;
    }
}
