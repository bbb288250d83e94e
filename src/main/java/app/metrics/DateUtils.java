/*
 * Converts between Date, Calendar and offsets counted in seconds from the current clock, builds a
 * fixed-rule Central European zone, parses day-first date strings and formats dates for display.
 * Only calendarAt and parseDate take an explicit zone; the field getters and formatters use the
 * device's default zone and locale. Offsets are whole seconds, truncated toward zero by integer
 * division.
 */
package app.metrics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/*
 * Date helpers. Times "in seconds" are counted from now: positive in the future, negative in the past.
 */
public final class DateUtils {

    // The day of date in zone, at secondsOfDay after its midnight
    public static Calendar calendarAt(Date date, int secondsOfDay, TimeZone zone) {
        // Clearing the time fields in the given zone makes the start that zone's midnight. add,
        // not set, is used so secondsOfDay may pass a day: 90000 gives 01:00 on the next day.
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.SECOND, secondsOfDay);
        return calendar;
    }

    public static Calendar calendarFromNow(long seconds) {
        Calendar calendar = Calendar.getInstance();
        // The multiplication is done in long, so large offsets do not overflow int.
        calendar.setTimeInMillis(System.currentTimeMillis() + seconds * 1000L);
        return calendar;
    }

    public static Date calendarToDate(Calendar calendar) {
        return calendar.getTime();
    }

    public static long secondsFromNow(Calendar calendar) {
        // Integer division truncates toward zero: 1500 ms ahead gives 1, and 999 ms in the past
        // gives 0.
        return (calendar.getTimeInMillis() - System.currentTimeMillis()) / 1000L;
    }

    public static long secondsFromNow(Date date) {
        return (date.getTime() - System.currentTimeMillis()) / 1000L;
    }

    // Central European time with the EU summer time rule
    public static SimpleTimeZone centralEuropeTimeZone() {
        // Standard offset of one hour in milliseconds. Summer time runs from the last Sunday of
        // March at 02:00 to the last Sunday of October at 03:00, both wall-clock times (day -1
        // with SUNDAY means the last Sunday).
        return new SimpleTimeZone(3600000, "CET", Calendar.MARCH, -1, Calendar.SUNDAY, 7200000,
                Calendar.OCTOBER, -1, Calendar.SUNDAY, 10800000);
    }

    // "dd-MM-yyyy HH:mm:ss" or "dd/MM/yyyy HH:mm:ss", the time part optional; null when it does not parse
    public static Date parseDate(String s, TimeZone zone) {
        // A date-only string such as "05-03-2021" is exactly 10 characters, so anything longer is
        // read as having a time part. s must not be null.
        String pattern = s.length() > 10 ? "dd-MM-yyyy HH:mm:ss" : "dd-MM-yyyy";
        // One slash anywhere switches every separator to a slash, so a mix of '-' and '/' fails to
        // parse.
        SimpleDateFormat format = new SimpleDateFormat(s.contains("/") ? pattern.replace('-', '/') : pattern);
        format.setTimeZone(zone);
        // Non-lenient parsing rejects values such as "32-01-2021" instead of rolling them into the
        // next month.
        format.setLenient(false);
        try {
            return format.parse(s);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String formatDayMonth(Date date) {
        return new SimpleDateFormat("d. MMM").format(date);
    }

    public static long millisFromNow(Date date) {
        return date.getTime() - System.currentTimeMillis();
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static int yearOf(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    // 1-12
    public static int monthOf(Date date) {
        // Calendar.MONTH counts from 0, so January becomes 1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int dayOfMonth(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static String yearString(Date date) {
        return String.valueOf(yearOf(date));
    }

    public static String monthYearTitle(Date date) {
        return new SimpleDateFormat("MMMM yyyy").format(date);
    }

    public static String shortMonthName(Date date, String language) {
        return new SimpleDateFormat("MMM", new java.util.Locale(language)).format(date).toUpperCase();
    }

    public static String formatHourMinute(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
}
