/*
 * Static helpers that format Date and epoch-millisecond values as strings, parse strings back with
 * SimpleDateFormat, compare dates or count the days between them, and build relative time labels
 * in Chinese. Formatters are created on each call in the default locale and time zone, so no state
 * is shared between calls. Most helpers that parse catch ParseException, print it and fall back to
 * null, false, zero, an empty string or "no".
 */
package com.common.android.library_common.fragment.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Pattern strings for callers to pass to the pattern-taking helpers. monthDayTimePattern and
     * shortDateTimePattern hold the same text.
     */
    public static String compactDateTimePattern = "yyMMddHHmm";
    public static String compactFullPattern = "yyyyMMddHHmmss";
    public static String fullDateTimePattern = "yyyy-MM-dd HH:mm:ss";
    public static String dateTimeMinutePattern = "yyyy-MM-dd HH:mm";
    public static String datePattern = "yyyy-MM-dd";
    public static String shortDateTimePattern = "MM-dd HH:mm";
    public static String compactDatePattern = "yyyyMMdd";
    public static String weekDatePattern = "yyyy-MM-dd E";
    public static String shortWeekDatePattern = "MM-dd E";
    public static String slashFullDateTimePattern = "yyyy/MM/dd HH:mm:ss";
    public static String slashDatePattern = "yyyy/MM/dd";
    public static String monthDayTimePattern = "MM-dd HH:mm";
    public static String monthDayPattern = "MM-dd";
    public static String timePattern = "HH:mm";

    private final static long secondsPerMinute = 60;
    private final static long secondsPerHour = 3600;
    private final static long secondsPerDay = 86400;
    /**
     * A flat 30 days (30 × 86400). secondsPerYear is a flat 360 days (12 × 2592000), so the month
     * and year counts below are approximations.
     */
    private final static long secondsPerMonth = 2592000;
    private final static long secondsPerYear = 31104000;


    /**
     * Chat-list label for an epoch-millisecond time. It gives HH:mm when the time is under 24
     * hours old and on the same day of the month, yyyy-MM-dd when it falls in an earlier calendar
     * year, and MM-dd otherwise. Example: a message at 08:07 today gives "08:07", one from the 4th
     * of March this year gives "03-04", and one from the 31st of December last year gives the year
     * followed by "-12-31".
     */
    public static String formatChatTime(long milliseconds) {

        // Age in milliseconds. A future time gives a negative value, which passes the
        // under-24-hours test.
        long timesamp = new Date().getTime() - milliseconds;


        StringBuffer buf = new StringBuffer();
        try {
            Calendar cnow = Calendar.getInstance();// 当前时间
            cnow.setTime(new Date());
            String curryear = String.valueOf(cnow.get(Calendar.YEAR));
            String currmonth = String.valueOf(cnow.get(Calendar.MONTH) + 1);
            String currdate = String.valueOf(cnow.get(Calendar.DAY_OF_MONTH));

            Date tdate = new Date(milliseconds);
            Calendar ctom = Calendar.getInstance();
            ctom.setTime(tdate);

            String toyear = String.valueOf(ctom.get(Calendar.YEAR));
            // The month is zero-padded here, while the day is padded inside each branch.
            String tomonth = ctom.get(Calendar.MONTH) + 1 < 10 ? "0" + String.valueOf(ctom.get(Calendar.MONTH) + 1) : String.valueOf(ctom.get(Calendar.MONTH) + 1);
            String todate = String.valueOf(ctom.get(Calendar.DAY_OF_MONTH));
            String tohour = String.valueOf(ctom.get(Calendar.HOUR_OF_DAY));
            String tominu = String.valueOf(ctom.get(Calendar.MINUTE));

            // Hour and minute are zero-padded to two digits for the HH:mm output.
            if (Integer.parseInt(tohour) < 10) {
                tohour = "0" + tohour;
            }
            if (Integer.parseInt(tominu) < 10) {
                tominu = "0" + tominu;
            }
            // 当天
            if (timesamp < 24 * 60 * 60 * 1000 && currdate.equals(todate)) {
                // Both tests are needed here. Under 24 hours alone would also match yesterday
                // evening, and the same day of month alone would match a month ago.
                buf.append(tohour + ":" + tominu);
            } else if (ctom.get(Calendar.YEAR) < cnow.get(Calendar.YEAR)) {
                // Earlier calendar year: the label shows the full date with the year, and the day
                // is padded to two digits.
                int today = ctom.get(Calendar.DAY_OF_MONTH);
                String todayStr = today < 10 ? "0" + String.valueOf(ctom.get(Calendar.DAY_OF_MONTH)) : todate;
                buf.append(toyear + "-" + tomonth + "-" + todayStr);

            } else {
                // Same year, but not today: the label shows only month and day.
                int today = ctom.get(Calendar.DAY_OF_MONTH);
                String todayStr = today < 10 ? "0" + String.valueOf(ctom.get(Calendar.DAY_OF_MONTH)) : todate;
                buf.append(tomonth + "-" + todayStr);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return buf.toString();
    }

    /**
     * Returns null when dateStr does not match pattern.
     */
    public static Date parseDate(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatDateWithPattern(Date date, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatYmd(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static Date parseFullDateTime(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatChineseDateTime(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(date);
    }

    public static String formatClock(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String formatChineseYearMonth(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        return sdf.format(date);
    }

    public static String formatFullDateTime(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * Age of date in whole seconds, shown in the smallest bucket that contains it. Example: a diff
     * of 5400 s is over an hour and within a day, so it gives "1小时30分钟". A diff of 90000 s (25 h)
     * falls in the 昨天 bucket; one day is subtracted, leaving 3600, so it gives "昨天1点0分".
     */
    public static String formatTimeSince(Date date){
        long timesamp = date.getTime() / 1000;
        long currentTimesamp = new Date().getTime() / 1000;
        long diff = currentTimesamp - timesamp;
        // A future date gives a negative diff, which lands in this first branch.
        if (diff <= secondsPerHour) {
            return diff / secondsPerMinute + "分钟";
        } else if (diff <= secondsPerDay) {
            return diff / secondsPerHour + "小时" + diff % secondsPerHour / secondsPerMinute + "分钟";
        } else if (diff <= 2 * secondsPerDay) {
            // The 点/分 values after 昨天 and 前天 are elapsed time beyond the whole days, not the clock
            // time of the date.
            diff = diff - secondsPerDay;
            return "昨天" + diff / secondsPerHour + "点" + diff % secondsPerHour / secondsPerMinute + "分";
        } else if (diff <= 3 * secondsPerDay) {
            diff = diff - 2 * secondsPerDay;
            return "前天" + diff / secondsPerHour + "点" + diff % secondsPerHour / secondsPerMinute + "分";
        } else if (diff <= secondsPerMonth) {
            // Example: 200000 s gives 2 days, with 27200 s left, that is 7 hours and 33 minutes,
            // so it prints "2天前7点33分".
            return (diff / secondsPerDay) + "天前" + diff % secondsPerDay / secondsPerHour + "点" + (diff % secondsPerDay) % secondsPerHour / secondsPerMinute + "分";
        } else if (diff <= secondsPerYear) {
            return (diff / secondsPerMonth) + "个月" + (diff % secondsPerMonth) / secondsPerDay + "天" + ((diff % secondsPerMonth) % secondsPerDay) / secondsPerHour + "点" + ((diff % secondsPerMonth) % secondsPerDay) % secondsPerHour / secondsPerMinute + "分前";
        } else {
            return (diff / secondsPerYear) + "年前" + (diff % secondsPerYear) / secondsPerMonth + "月" + ((diff % secondsPerYear) % secondsPerMonth) / secondsPerDay + "天";
        }
    }

    /**
     * An empty pattern falls back to yyyy-MM-dd. pattern must not be null, because equals is
     * called on it.
     */
    public static String formatCurrentDate(String pattern) {
        String pattermStrs;
        if (pattern.equals("")) {
            pattermStrs = "yyyy-MM-dd";
        } else {
            pattermStrs = pattern;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(pattermStrs);
        Date curDate=new Date(System.currentTimeMillis());//获取当前时间
        String nowDate = formatter.format(curDate);
        return nowDate;
    }

    /**
     * Returns the days from end to start (start minus end), computed as a float and then cast
     * toward zero. The one exception is a gap strictly between 0 and -1, which becomes -1.
     * Example: start 10:00 and end 22:00 on the same day gives -0.5, which becomes -1. An end 12
     * hours before start gives 0.5, which becomes 0. A parse failure leaves day at 0 and returns
     * 0.
     */
    public static int daysBetweenStrings(String start, String end){
        SimpleDateFormat sdf_ymdhm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        float day = 0;
        try {
            Date date_start = sdf_ymdhm.parse(start);
            Date date_end = sdf_ymdhm.parse(end);
            long l = date_start.getTime() - date_end.getTime();
            day = l / 1000f / 60f /60f /24f;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Without the -1 case, the cast would turn any negative fraction into 0, hiding the fact
        // that start is before end.
        return (int) (day==0?day: day < 0 && day > -1 ? -1 : day);
    }

    /**
     * True when date1 is in the same minute as date2 or later. A parse failure gives false.
     */
    public static boolean isNotEarlierMinute(String date1, String date2){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date dateOne = format.parse(date1);
            Date dateTwo = format.parse(date2);
            if (dateOne.getTime() >= dateTwo.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Date parseChineseDate(String dateStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Compares calendar days only. Two times on the same day, or a parse failure, give false.
     */
    public static boolean isAfterDay(String date1, String date2){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateOne = format.parse(date1);
            Date dateTwo = format.parse(date2);
            if (dateOne.getTime()>dateTwo.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String formatDate(Date date, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatYearMonth(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        return sdf.format(date);
    }

    /**
     * Parses a yyyy-MM-dd'T'HH:mm:ss string, then passes the result through Date.toString, a
     * reparse and a yyyy-MM-dd HH:mm:ss string before parsing it a final time. Every stage uses
     * the default time zone, and a failure at any stage returns null.
     */
    public static Date parseIsoDateTime(String date){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date finalDate = null;
        try {

            String oldDate = formatter.parse(date).toString();
            // Locale.US is needed because Date.toString writes English day and month names.
            SimpleDateFormat formatter2 = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            Date date1 = formatter2.parse(oldDate);
            SimpleDateFormat formatter3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String finalDateString = formatter3.format(date1);
            finalDate = sdf.parse(finalDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    public static String formatMonthDay(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(date);
    }

    /**
     * Reads dateStr as yyyy-MM-dd HH:mm:ss and writes it out again in pattern.
     */
    public static String convertDateFormat(String dateStr, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdf.format(date);
    }

    /**
     * Uses the same buckets as formatTimeSince, but from one day upward it prints the date's own
     * clock hour and minute taken from the Calendar, and in the year bucket its month and day.
     * Example: a date 30 hours ago at 14:05 gives "昨天14点5分". Hours and minutes are not
     * zero-padded.
     */
    public static String formatRelativeChinese(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long timesamp = date.getTime() / 1000;
        long currentTimesamp = new Date().getTime() / 1000;
        long diff = currentTimesamp - timesamp;
        if (diff <= secondsPerHour) {
            return diff / secondsPerMinute + "分钟前";
        } else if (diff <= secondsPerDay) {
            return diff / secondsPerHour + "小时" + diff % secondsPerHour / secondsPerMinute + "分钟前";
        } else if (diff <= 2 * secondsPerDay) {
            return "昨天" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
        } else if (diff <= 3 * secondsPerDay) {
            return "前天" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
        } else if (diff <= secondsPerMonth) {
            return (diff / secondsPerDay) + "天前" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
        } else if (diff <= secondsPerYear) {
            return (diff / secondsPerMonth) + "个月" + (diff % secondsPerMonth) / secondsPerDay + "天前" + calendar.get(Calendar.HOUR_OF_DAY) + "点" + calendar.get(Calendar.MINUTE) + "分";
        } else {
            return (diff / secondsPerYear) + "年前" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        }
    }

    public static String formatMinute(long timeStr){
        Date date = new Date(timeStr);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * True only when timeStr (epoch ms) is strictly later than the start of the parsed minute.
     * Equal instants and parse failures give false.
     */
    public static boolean isAfterMinute(long timeStr, String compareTimeStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(compareTimeStr);
            if (timeStr > date.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Date parseChineseYearMonth(String dateStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String formatHourMinute(Date date){
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }

    public static String formatWithPattern(Date date, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Date parseWithPattern(String dateStr, String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            date = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * is24 is unboxed, so it must not be null. The hh pattern gives hours 1–12 with no AM/PM
     * marker.
     */
    public static String formatDateTime24Or12(Date date, Boolean is24){
        SimpleDateFormat sdf = null;
        if (is24) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        }
        return sdf.format(date);
    }

    public static String getCurrentTime(){
        SimpleDateFormat   sdf   = new SimpleDateFormat("HH:mm");
        String dateString = sdf.format(new Date(System.currentTimeMillis()));
        return dateString;
    }

    /**
     * Note the argument order: the target pattern comes before the pattern that originalDate is
     * written in. Any exception returns an empty string.
     */
    public static String convertPattern(String originalDate, String finalPattern, String rawPattern){
        SimpleDateFormat sdf1 = new SimpleDateFormat(finalPattern);
        SimpleDateFormat sdf2 = new SimpleDateFormat(rawPattern);

        String format  = "";
        try {
            format = sdf1.format(sdf2.parse(originalDate));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * Whole days from postTimeStr (yyyy-MM-dd) to the day of timeStr. Example: timeStr on the 5th
     * at 18:00 with postTimeStr on the 3rd gives 2. A parse failure gives 0, and a post date after
     * timeStr gives a negative count.
     */
    public static int daysSince(long timeStr, String postTimeStr){
        Date date = new Date(timeStr);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long diff = 0;
        try {
            // Formatting to yyyy-MM-dd and parsing back drops the time of day, so both sides start
            // at local midnight.
            date = sdf.parse(sdf.format(date));
            Date postDate = sdf.parse(postTimeStr);
            diff = date.getTime() - postDate.getTime();
            diff = diff / 1000 / 60 / 60 / 24;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (int) diff;
    }

    /**
     * Uses the absolute difference, so the argument order does not matter. Partial days are
     * dropped.
     */
    public static int daysBetween(Date beginDate, Date endDate){
        long diff = Math.abs(beginDate.getTime() - endDate.getTime());
        // The int product 1000*60*60*24 = 86,400,000 fits within int range.
        long days = diff / (1000 * 60 * 60 *24);
        return (int) days;
    }


    /**
     * Adds times × interval hours to the HH:mm time base. It returns "next" if that passes 23:59,
     * the new HH:mm if it is still later than the current time of day, and "no" otherwise or on a
     * parse failure. Example: base "08:00", times 2, interval 3 gives 14:00. At 10:30 this returns
     * "14:00", and at 15:00 it returns "no". Base "20:00" with the same offsets returns "next".
     */
    public static String calculateNextTime(String base, int times, int interval) {
        Date currentTime = new Date();
        Date current = new Date();
        Date final_ = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Formatting now as HH:mm and parsing it back puts the current time of day on the same
            // reference day that parsing base uses, so the two compare directly.
            current = sdf.parse(sdf.format(System.currentTimeMillis()));
            Date countBefore = sdf.parse(base);

            // The long cast keeps times × interval × 3,600,000 in long arithmetic.
            long count = countBefore.getTime() + times * (long)interval * 1000 * 60 * 60;
            //今天0点
            long today = dateFormat.parse(dateFormat.format(System.currentTimeMillis())).getTime();
            //今日23:59分
            long point = today + sdf.parse("23:59").getTime();
            System.out.println(count + ":" + point);
            //超过今天23:59则返回next
            if (count + today > point) {
                // today is added on both sides of the test, so it cancels out. What is really
                // checked is whether count passes 23:59 on the shared reference day.
                return "next";
            }

            if (count > current.getTime()) {
                return sdf.format(count);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "no";
    }

    public static Date addDaysToDate(String dateString, String pattern, int days){
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date1 = null;
        try {
            date1 = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 1000L keeps the product in long, so large day counts do not overflow int. Negative days
        // move the date backward.
        long newTime = date1.getTime() + days * 1000L * 60 * 60 * 24;
        return new Date(newTime);
    }
}
