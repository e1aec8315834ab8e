/*
 * Formats Date values to strings and parses strings back with SimpleDateFormat. It also compares
 * or subtracts times given as epoch millis or as pattern-formatted strings. Each method builds its
 * own formatter, so no formatter instance is shared between calls. Most parsing paths print the
 * ParseException and fall back to a default result (null, 0, false, "" or "no") instead of
 * throwing, so callers must check that value. Comparisons run on epoch milliseconds after parsing,
 * and day counts are whole 24-hour periods truncated toward zero.
 */
package com.melnetec.superclean.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * These patterns are public and not final, so reassigning one changes it for every caller that
     * reads it afterwards.
     */
    public static String compactMinutePattern = "yyMMddHHmm";

    public static String compactSecondPattern = "yyyyMMddHHmmss";

    public static String dateTimeSecondPattern = "yyyy-MM-dd HH:mm:ss";

    public static String dateTimeMinutePattern = "yyyy-MM-dd HH:mm";

    public static String datePattern = "yyyy-MM-dd";

    public static String shortDateTimePattern = "MM-dd HH:mm";

    public static String compactDatePattern = "yyyyMMdd";

    public static String dateWeekPattern = "yyyy-MM-dd E";

    public static String shortDateWeekPattern = "MM-dd E";

    public static String slashDateTimePattern = "yyyy/MM/dd HH:mm:ss";

    public static String ampmTimeSecondPattern = "a HH:mm:ss";

    public static String slashDatePattern = "yyyy/MM/dd";

    public static String monthDayHourMinutePattern = "MM-dd HH:mm";

    public static String monthDayPattern = "MM-dd";

    public static String hourMinutePattern = "HH:mm";

    public static String chineseDatePattern = "yyyy年MM月dd日";

    /**
     * Returns null when dateString does not match pattern, and the exception is only printed; the
     * helpers that delegate here pass that null on to their callers.
     */
    public static Date parseDate(String dateString, String pattern) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDate(Date d, String pattern) {
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        return sf.format(d);
    }

    public static String formatWithPattern(Date d, String pattern) {
        return formatDate(d, pattern);
    }

    public static String format(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    public static String formatDay(Date date) {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static Date parseWithPattern(String dateString, String pattern) {
        return parseDate(dateString, pattern);
    }

    /**
     * The input must use the "yyyy-MM-dd HH:mm:ss" layout; it is parsed with that layout and
     * written out with pattern, so with "HH:mm" only the hour and minute of the input remain.
     */
    public static String reformatDateTime(String dateString, String pattern) {
        SimpleDateFormat hour_sf = new SimpleDateFormat(pattern);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour_sf.format(date);
    }

    public static String formatDateTime(Date d) {
        return formatDate(d, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 为 true 时使用24小时制，否则使用12小时制
     */
    public static String formatDateTimeMinute(Date d, Boolean use24Hour) {
        // With use24Hour false, the hh field gives 12-hour values with no AM/PM marker, so 14:30
        // prints as 02:30; a null use24Hour throws on unboxing.
        String pattern = use24Hour.booleanValue() ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm";
        return new SimpleDateFormat(pattern).format(d);
    }

    public static Date parseDateTime(String dateString) {
        return parseDate(dateString, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatChineseDateTime(Date d) {
        return formatDate(d, "yyyy年MM月dd日 HH:mm");
    }

    public static Date parseChineseDate(String dateString) {
        return parseDate(dateString, "yyyy年MM月dd日");
    }

    public static String formatChineseYearMonth(Date d) {
        return formatDate(d, "yyyy年MM月");
    }

    public static Date parseChineseYearMonth(String dateString) {
        return parseDate(dateString, "yyyy年MM月");
    }

    public static String formatYearMonth(Date d) {
        return formatDate(d, "yyyy-MM");
    }

    public static String formatTime(Date d) {
        return formatDate(d, "HH:mm");
    }

    public static String formatHourMinute(Date d) {
        return formatDate(d, "HH:mm");
    }

    public static String formatMonthDay(Date d) {
        return formatDate(d, "MM-dd");
    }

    /**
     * Treats the argument as an epoch timestamp, not a length of time. The output is "HH:mm" when
     * less than 24 hours have passed and the day of month matches today, "yyyy-MM-dd" for an
     * earlier calendar year, and "MM-dd" otherwise. For example, a timestamp 3 hours old on the
     * same day gives its hour and minute, while one two days old in the current year gives month
     * and day.
     */
    public static String formatRelative(long durationInMilliseconds) {
        long duration = new Date().getTime() - durationInMilliseconds;
        StringBuffer resultBuffer = new StringBuffer();
        try {
            Calendar calender = Calendar.getInstance();
            calender.setTime(new Date());
            String current_year = String.valueOf(calender.get(Calendar.YEAR));
            String current_month = String.valueOf(calender.get(Calendar.MONTH) + 1);
            String current_day = String.valueOf(calender.get(Calendar.DAY_OF_MONTH));
            Date d = new Date(durationInMilliseconds);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = (c.get(Calendar.MONTH) + 1) < 10 ? "0" + String.valueOf(c.get(Calendar.MONTH) + 1) : String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            String minute = String.valueOf(c.get(12));
            // Pads a single-digit hour or minute, so 9 and 5 become "09:05".
            if (Integer.parseInt(hour) < 10) {
                hour = "0" + hour;
            }
            if (Integer.parseInt(minute) < 10) {
                minute = "0" + minute;
            }
            // Only the day of month is compared; the 24-hour bound keeps the same day number in
            // another month from matching.
            if (duration < 86400000 && (current_day.equals(day))) {
                resultBuffer.append(hour + ":" + minute);
            } else {
                if (c.get(Calendar.YEAR) < calender.get(Calendar.YEAR)) {

                    // The month is already padded; the day is padded inline here for both
                    // branches.
                    resultBuffer.append(year + "-" + month + "-" + ((c.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) : day));
                } else {
                    resultBuffer.append(month + "-" + ((c.get(Calendar.DAY_OF_MONTH) < 10) ? "0" + String.valueOf(c.get(Calendar.DAY_OF_MONTH)) : day));
                }

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return resultBuffer.toString();

    }

    public static String formatMillis(long millis, String pattern) {
        Date date = new Date(millis);
        return formatDate(date, pattern);
    }

    /**
     * Strict comparison at minute precision: equal times give false, and an unparseable when also
     * gives false.
     */
    public static boolean isAfterMinute(long compared, String when) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        long when_date = 0L;
        try {
            when_date = sf.parse(when).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        return compared > when_date;
    }

    /**
     * Formatting and reparsing compared truncates it to midnight of its local day before counting
     * whole days since when. For example, compared at 18:00 two days after when gives 2, not a
     * fraction. A parse failure returns 0, the same value as the same day.
     */
    public static int daysSince(long compared, String when) {
        Date compared_date = new Date(compared);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        long diff = 0L;
        try {
            Date today = sf.parse(sf.format(compared_date));
            Date when_date = sf.parse(when);
            diff = today.getTime() - when_date.getTime();
            diff = ((diff / 1000) / 60) / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();

        }

        return (int) diff;
    }

    /**
     * The absolute difference makes argument order irrelevant, and partial days are dropped, so 47
     * hours gives 1.
     */
    public static int daysBetweenDates(Date compared, Date when_date) {
        long diff = Math.abs(compared.getTime() - when_date.getTime());
        diff = ((diff / 1000) / 60) / 60 / 24;
        return (int) diff;
    }

    /**
     * Works at day precision only: the same day returns false, and an unparseable input also
     * returns false.
     */
    public static boolean isDayAfter(String compared, String when) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

        long compared_diff = 0L;
        long when_diff = 0L;
        try {
            Date compared_date = sf.parse(compared);
            Date when_date = sf.parse(when);
            compared_diff = compared_date.getTime();
            when_diff = when_date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return compared_diff > when_diff;
    }

    /**
     * Works at minute precision, and equal times count as true; a parse failure returns false, the
     * same answer as "before".
     */
    public static boolean isMinuteAfterOrEqual(String compared, String when) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        long compared_diff = 0L;
        long when_diff = 0L;
        try {
            Date compared_date = sf.parse(compared);
            Date when_date = sf.parse(when);
            compared_diff = compared_date.getTime();
            when_diff = when_date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        return compared_diff >= when_diff;
    }

    /**
     * 计算两个时间相差的天数，不足一天的负差值记为 -1
     */
    public static int dayDifference(String compared, String when) {
        // The difference is kept as a float so that fractions of a day survive until the final
        // cast.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        float diff = 0.0f;
        try {
            Date compared_date = sf.parse(compared);
            Date when_date = sf.parse(when);
            diff = compared_date.getTime() - when_date.getTime();
            diff = ((((diff / 1000) / 60) / 60) / 24);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        // Casting truncates toward zero, so a negative gap of less than a day would become 0; it
        // is mapped to -1 instead. For example, compared 2 hours before when gives about -0.08 and
        // returns -1, 36 hours after gives 1.5 and returns 1, and a parse failure leaves 0.
        return (int) (diff == 0 ? 0 : diff < 0 && diff > -1 ? -1 : diff);

    }

    /**
     * 按指定格式返回当前时间
     *
     * @param pattern 目标格式如  "yyyy-MM-dd HH:mm:ss"，为空时使用 "yyyy-MM-dd"
     * @return
     */
    public static String currentDate(String pattern) {
        // An empty string selects the date-only default; any other pattern goes straight to
        // SimpleDateFormat.
        if (pattern.equals("")) {
            pattern = "yyyy-MM-dd";
        }
        Date date = new Date(System.currentTimeMillis());
        return formatDate(date, pattern);
    }

    public static String currentHourMinute() {
        Date timeDate = new Date(System.currentTimeMillis());
        return formatTime(timeDate);
    }


    /**
     * 目标时间加上 addTime * floor 小时后：
     * 如果超过了当天23:59，返回 next；
     * 如果晚于当前时间，返回其 HH:mm 格式；
     * 否则返回 no
     *
     * @param sourceTime HH:mm 格式的目标时间
     * @return
     */
    public static String checkTimeAfterOffset(String sourceTime, int addTime, int floor) {

        String result = "no";

        Date dateSend = new Date();          //添加当前时间
        Date dateHead = new Date();
        Date dateNextHead = new Date();

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        SimpleDateFormat datefatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Formatting and reparsing with "HH:mm" drops the date, so the current time and
            // sourceTime both become times of day on the formatter's same base date and can be
            // compared directly.
            dateSend = formatter.parse(formatter.format(System.currentTimeMillis()));  //当前HH:mm时间
            long currentHour = formatter.parse(sourceTime).getTime();               //目标时间戳
            // The offset is addTime * floor hours; for example, sourceTime "10:00" with addTime 2
            // and floor 3 adds 6 hours, giving 16:00.
            currentHour = currentHour + (long) addTime * floor * 1000L * 60 * 60;          //目标加上增量得到可比较时间

            long startTimeInDay = datefatter.parse(datefatter.format(System.currentTimeMillis())).getTime();
            long endTimeInDay = startTimeInDay + formatter.parse("23:59").getTime();

            System.out.println(currentHour + ":" + endTimeInDay);

            // startTimeInDay is added on both sides, so this effectively tests whether the shifted
            // time passes 23:59 on the base date; for example, "20:00" plus 6 hours returns
            // "next".
            if (currentHour + startTimeInDay > endTimeInDay) {
                result = "next";
            } else {
                // For example, a shifted 16:00 when the time is now 12:00 returns "16:00"; a
                // shifted time at or before now keeps "no".
                if (currentHour > dateSend.getTime())
                    result = formatter.format(currentHour);        //目标时间在今日之内且晚于当前时间
            }

        } catch (ParseException pe) {
            pe.printStackTrace();
        }
        return result;
    }

    /**
     * 某个日期 加几天
     */
    public static Date addDays(String when, String pattern, int day) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        Date source = null;
        try {
            source = formatter.parse(when);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long tmp = source.getTime();
        // Adds whole 24-hour periods; a negative day moves backwards, and the 1000L factor keeps
        // the product in long arithmetic.
        tmp = tmp + day * 1000L * 60 * 60 * 24;
        return new Date(tmp);
    }


    /**
     * dateStr is read with patternStr and written with inPutPattern; any exception, including a
     * parse failure, yields "".
     */
    public static String conversionDateFormat(String dateStr, String inPutPattern,
                                              String patternStr) {
        SimpleDateFormat format1 = new SimpleDateFormat(inPutPattern);
        SimpleDateFormat format2 = new SimpleDateFormat(patternStr);

        Date date = null;
        String str = "";
        try {
            date = format2.parse(dateStr);
            str = format1.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

}
