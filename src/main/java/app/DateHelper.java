package app;

import java.util.Calendar;

/**
 * Today's date and the names used to write a date such as "Mon Jan 05 2015". The form fills year,
 * dayPadded and formattedDate from calendar when no date was picked.
 */
public final class DateHelper
{
  /**
   * The calendar is read once, when the helper is made, so it gives that day and not the day it is
   * used.
   */
  Calendar calendar = Calendar.getInstance();
  int year;
  String dayPadded;
  String formattedDate;
  // Indexed by Calendar.DAY_OF_WEEK - 1 and by Calendar.MONTH.
  String[] dayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
  String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
}
