/*
 * Wraps a GregorianCalendar whose weeks start on Monday. Dates are ordered field by field from
 * year down to millisecond, using wall-clock fields rather than the instant. equals and hashCode
 * use those same fields, which keeps them consistent with compareTo. dayDifference counts calendar
 * days through day-of-year values and ignores the time of day. Text output goes through
 * SimpleDateFormat.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class CalendarDate implements Comparable
{
  /**
   * Stays null after the int constructor, so any accessor called before calendar is assigned
   * throws NullPointerException.
   */
  public GregorianCalendar calendar = null;

  public CalendarDate() { calendar = new GregorianCalendar(); calendar.setFirstDayOfWeek( Calendar.MONDAY ); }

  public CalendarDate( int unused ) { }

  /**
   * Calendar.add carries over months and years: 31 January plus 1 gives 1 February.
   */
  public final void addDays( int days ) { calendar.add( Calendar.DAY_OF_MONTH, days ); }

  @Override
  public final int  compareTo( Object o )                   { return compareToDate( ( CalendarDate ) o ); }
  /** Same as compareToDate: -1, 0 or 1. */
  public final int  compare( CalendarDate operandum )       { return compareToDate( operandum ); }
  /**
   * Returns -1, 0 or 1. Time zones are not consulted; only the field values are compared.
   */
  public final int  compareToDate( CalendarDate operandum )
  { if( getYear() < operandum.getYear() ) return -1;
    if( getYear() > operandum.getYear() ) return 1;
    if( getMonth() < operandum.getMonth() ) return -1;
    if( getMonth() > operandum.getMonth() ) return 1;
    if( getDayOfMonth() < operandum.getDayOfMonth() ) return -1;
    if( getDayOfMonth() > operandum.getDayOfMonth() ) return 1;
    if( getHour() < operandum.getHour() ) return -1;
    if( getHour() > operandum.getHour() ) return 1;
    if( getMinute() < operandum.getMinute() ) return -1;
    if( getMinute() > operandum.getMinute() ) return 1;
    if( getSecond() < operandum.getSecond() ) return -1;
    if( getSecond() > operandum.getSecond() ) return 1;
    if( calendar.get( Calendar.MILLISECOND ) < operandum.calendar.get( Calendar.MILLISECOND ) ) return -1;
    if( calendar.get( Calendar.MILLISECOND ) > operandum.calendar.get( Calendar.MILLISECOND ) ) return 1;
    return 0;
  }

  /**
   * Subtracts 1 because getMonth is 1-based. Milliseconds are dropped, and the new calendar uses
   * the default zone.
   */
  public final GregorianCalendar toGregorianCalendar() { return new GregorianCalendar( getYear(), getMonth() - 1, getDayOfMonth(), getHour(), getMinute(), getSecond() ); }

  @Override
  public final boolean equals( Object o ) { return ( o instanceof CalendarDate ) && ( compareToDate( ( CalendarDate ) o ) == 0 ); }

  @Override
  public final int hashCode() { return ( ( ( ( ( getYear() * 31 + getMonth() ) * 31 + getDayOfMonth() ) * 31 + getHour() ) * 31 + getMinute() ) * 31 + getSecond() ) * 31 + calendar.get( Calendar.MILLISECOND ); }

  public final int getDayOfMonth() { return calendar.get( Calendar.DAY_OF_MONTH ); }
  public final int getDayOfYear()  { return calendar.get( Calendar.DAY_OF_YEAR ); }
  public final int getHour()       { return calendar.get( Calendar.HOUR_OF_DAY ); }
  public final int getMinute()     { return calendar.get( Calendar.MINUTE ); }
  /**
   * Converts the 0-based Calendar month, so January is reported as 1.
   */
  public final int getMonth()      { return calendar.get( Calendar.MONTH ) + 1; }
  public final int getSecond()     { return calendar.get( Calendar.SECOND ); }
  public final int getYear()       { return calendar.get( Calendar.YEAR ); }

  /**
   * Depends only on the year argument, not on the wrapped date: 2024 gives 366 and 2023 gives 365.
   */
  public final int daysInYear( int year ) { return calendar.isLeapYear( year ) ? 366 : 365; }

  public final String format( String format ) { return new SimpleDateFormat( format ).format( calendar.getTime() ); }
  public final String toCompactString() { return new SimpleDateFormat( "yyyyMMddHHmmssSSS" ).format( calendar.getTime() ); }

  /**
   * Positive when this is later than operandum. Within one year it subtracts the day-of-year
   * values. Across years it adds the days left in the earlier year, the whole years between, and
   * the later date's day-of-year. Example: operandum 30 Dec 2023 (day 364) and this 2 Jan 2024
   * (day 2) give 365-364 + 2 = 3. Two times on the same day give 0.
   */
  public final int dayDifference( CalendarDate operandum )
  { if( operandum.compareToDate( this ) < 0 )
      if( operandum.getYear() == this.getYear() ) return this.getDayOfYear() - operandum.getDayOfYear();
      else
      { int divergenceYear = operandum.getYear();
        int fawaYear       = this.getYear();
        int result         = 0;
        for( int year = divergenceYear; year <= fawaYear; year++ )
          result += ( year == divergenceYear ? daysInYear( year ) - operandum.getDayOfYear() : ( ( year == fawaYear ) ? this.getDayOfYear() : daysInYear( year ) ) );
        return result;
      }
    else if( operandum.compareToDate( this ) > 0 )
      if( operandum.getYear() == this.getYear() ) return ( operandum.getDayOfYear() - this.getDayOfYear() ) * -1;
      else
      { int divergenceYear = this.getYear();
        int fawaYear       = operandum.getYear();
        int result         = 0;
        for( int year = divergenceYear; year <= fawaYear; year++ )
          result += ( year == divergenceYear ? daysInYear( year ) - this.getDayOfYear() : ( ( year == fawaYear ) ? operandum.getDayOfYear() : daysInYear( year ) ) );
        return result * -1;
      }
    else return 0;
  }
  @Override
  public final String toString() { return format( "dd.MM.yyyy HH:mm:ss:SSS" ); }
  /**
   * Copies only the instant into a fresh Monday-first calendar in the default zone.
   */
  public final CalendarDate copy() { CalendarDate copy = new CalendarDate(); copy.calendar.setTimeInMillis( this.calendar.getTimeInMillis() ); return copy; }
}
