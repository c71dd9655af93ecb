/*
 * Formats, parses, shifts and compares dates held as strings or millisecond timestamps, mostly in
 * the yyyy-MM-dd HH:mm pattern and, where a zone applies, in the system default zone. The
 * threetenbp parsing in daysBetween and isInRange throws on malformed input. The SimpleDateFormat
 * helpers instead catch parse errors and fall back: parseTimeMillis gives 0, shiftDateTime an
 * empty string, convertDateFormat the unchanged input and parseToCalendarWithFormat the current
 * time. Many methods are thin wrappers, such as the two-hour shifts over shiftDateTime and
 * getWeekdayName over parseToCalendarWithFormat and getChineseWeekday.
 */
package app.main.module.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.temporal.ChronoUnit;

/**
 * 日期相关工具类
 */

public class DateUtil {
    // 表达式： yyyy-MM-dd HH:mm
    public static final DateTimeFormatter DATE_TIME_FORMATTER =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /**
     * 将时间戳格式化为指定格式的字符串
     */
    public static String formatMillis(long timeMillis, String format) {
        // Example: 0 ms with pattern yyyy-MM-dd HH:mm in a UTC+8 default zone gives 1970-01-01
        // 08:00. An invalid pattern throws IllegalArgumentException.
        ZoneId zoneId = ZoneId.systemDefault();  // 使用系统默认时区
        Instant instant = Instant.ofEpochMilli(timeMillis);  // 将毫秒时间戳转换为Instant对象
        LocalDateTime localDateTime = instant.atZone(zoneId).toLocalDateTime();  // 将Instant对象转换为本地日期时间
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);
        return localDateTime.format(formatter);
    }

    /**
     * 计算两个日期之间的天数差
     */
    public static long daysBetween(String startDateString, String endDateString) {
        // The result is signed: 2023-06-01 to 2023-06-04 gives 3, and the reverse gives -3.
        // Strings not in yyyy-MM-dd make parse throw DateTimeParseException.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        LocalDate startDate = LocalDate.parse(startDateString, formatter);
        LocalDate endDate = LocalDate.parse(endDateString, formatter);
        return ChronoUnit.DAYS.between(startDate, endDate);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm 字符串成 Calendar
     */
    public static Calendar parseToCalendar(String dateString) {
        // An empty, null or unparsable string yields a Calendar set to now.
        return parseToCalendarWithFormat(dateString, "yyyy-MM-dd HH:mm");
    }

    /**
     * 判断给定日期时间是否在开始和结束时间之间（含边界）。
     * 输入含义为：
     * dateTime - 单日期时间的字符串（yyyy-MM-dd HH:mm）。
     * startDateTime - dateTime中时间的开始日期（yyyy-MM-dd HH:mm）。
     * endDateTime - dateTime日期时间结束时间（yyyy-MM-dd HH:mm）。
     * 例如：
     * isInRange("2023-06-04 10:10","2023-06-04 10:00","2023-06-04 10:15") = true.
     * 不同日期也支持。
     * isInRange("2023-06-05 10:10","2023-06-04 10:00","2023-06-04 10:15") = false.
     */
    public static boolean isInRange(String dateTime, String startDateTime, String endDateTime) {
        // Any string not matching the shared formatter makes parsing throw. Negating isBefore and
        // isAfter keeps both bounds inclusive, so a date equal to start or end passes; if start is
        // after end, nothing passes.
        LocalDateTime date = LocalDateTime.parse(dateTime, DATE_TIME_FORMATTER);
        LocalDateTime start = LocalDateTime.parse(startDateTime, DATE_TIME_FORMATTER);
        LocalDateTime end = LocalDateTime.parse(endDateTime, DATE_TIME_FORMATTER);
        return !date.isBefore(start) && !date.isAfter(end);
    }

    /**
     * 获取指定字符串时分前两个小时
     */
    public static String getTwoHoursBefore(String timeString) {
        // Crosses midnight: 2023-06-04 01:00 becomes 2023-06-03 23:00. Unparsable input returns an
        // empty string.
        return shiftDateTime(timeString, Calendar.HOUR_OF_DAY, -2);
    }

    /**
     * 获取当前时分
     */
    public static String getCurrentTime() {
        // Uses the default zone and a 24-hour clock, for example 21:05.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date currentTime = new Date();
        return sdf.format(currentTime);
    }

    /**
     * 获取当前时间字符串 yyyy-MM-dd HH:mm
     */
    public static String getCurrentDateTime() {
        return formatWithPattern("yyyy-MM-dd HH:mm");
    }

    /**
     * 获取指定字符串时分后两个小时
     */
    public static String getTwoHoursAfter(String timeString) {
        // Example: 2023-06-04 23:30 becomes 2023-06-05 01:30.
        return shiftDateTime(timeString, Calendar.HOUR_OF_DAY, 2);
    }


    /*获取当前日期n天后或前的日期字符串*/
    public static String getDateOffsetDays(int offset) {
        // Calendar.add carries into the month and year: offset 1 on 2023-01-31 gives 2023-02-01,
        // and a negative offset moves backwards.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        c.add(Calendar.DATE, offset);//偏移天数
        return sdf.format(c.getTime());
    }


    /**
     * 判断两个时间戳是否在同一天。
     */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        // Compares calendar dates in the default zone, not a 24-hour window: 23:59 and 00:01 the
        // next day are two minutes apart yet give false.
        ZoneId zoneId = ZoneId.systemDefault();
        LocalDate localDate1 = Instant.ofEpochMilli(timeMillis1)
                .atZone(zoneId)
                .toLocalDate();
        LocalDate localDate2 = Instant.ofEpochMilli(timeMillis2)
                .atZone(zoneId)
                .toLocalDate();
        return localDate1.equals(localDate2);
    }

    /**
     * 将Calendar对象格式化为指定格式的字符串
     */
    public static String formatCalendar(Calendar calendar, String format) {
        // Only the Calendar's instant is used; the output is rendered in the formatter's default
        // zone, not in the Calendar's own zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(calendar.getTime());
    }

    /**
     * 判断输入的日期时间字符串代表是否在当天的23:00至23:59期间
     */
    public static boolean isInLastHourOfDay(String dateTimeString) {
        try {
            // Any exception, including a parse failure or null input, is caught, so bad input
            // yields false rather than throwing.
            LocalDateTime dateTime = LocalDateTime.parse(dateTimeString, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            int hour = dateTime.getHour();
            int minute = dateTime.getMinute();
            // 23:00 | 23:00 - 23:59
            return hour == 23 && minute >= 0 && minute <= 59;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 将时间戳转换为 yyyy-MM-dd 格式的日期字符串
     */
    public static String formatDate(long timeMillis) {
        return formatMillis(timeMillis, "yyyy-MM-dd");
    }

    /**
     * 根据输入的日期字符串和格式，获取对应的星期名称
     */
    public static String getWeekdayName(String dateString, String format) {
        // An empty or unparsable string falls back to the current time, so the result is today's
        // weekday name.
        Calendar calendar = parseToCalendarWithFormat(dateString, format);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return getChineseWeekday(dayOfWeek);
    }

    /**
     * 根据传入的日期时间字符串和格式获取相应的毫秒时间戳，解析失败时返回0。
     */
    public static long parseTimeMillis(String dateTimeStr, String format) {
        // SimpleDateFormat is lenient by default, so out-of-range fields roll over; for example,
        // month 13 of 2023 parses as January 2024. A ParseException gives 0, the same value as the
        // epoch itself.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(dateTimeStr).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * 根据传入的日期时间字符串获取相应的毫秒时间戳 yyyy-MM-dd HH:mm:ss
     */
    public static long parseDateTimeMillis(String dateTimeStr) {
        // The input must include seconds: 2023-06-04 10:00 without :ss fails to parse and yields
        // 0.
        return parseTimeMillis(dateTimeStr, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 将传入的日期时间字符串，按照指定的输入格式和输出格式进行转换
     */
    public static String convertDateFormat(String dateTimeStr, String inputFormat, String outputFormat) {
        // Any failure, whether a bad pattern or unparsable input, returns dateTimeStr unchanged.
        // For example, 2023/06/04 with input pattern yyyy-MM-dd comes back as 2023/06/04.
        try {
            SimpleDateFormat inputSdf = new SimpleDateFormat(inputFormat);
            SimpleDateFormat outputSdf = new SimpleDateFormat(outputFormat);
            Date date = inputSdf.parse(dateTimeStr);
            return outputSdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateTimeStr;
    }

    /**
     * 将时间字符串解析为Calendar对象，使用指定格式
     * param dateString 时间字符串
     * param pattern 时间字符串的格式
     * return Calendar对象
     */
    public static Calendar parseToCalendarWithFormat(String dateString, String pattern) {
        // Starts at the current time, so empty input and parse failures both return now rather
        // than null.
        Calendar calendar = Calendar.getInstance();
        if (TextUtils.isEmpty(dateString)) {
            return calendar;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            calendar.setTime(sdf.parse(dateString));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 获取输入时间字符串相对于指定字段偏移指定单位后的时间字符串。
     */
    public static String shiftDateTime(String timeString, int field, int amount) {
        // field is a Calendar field constant, and amount may be negative. The same formatter
        // parses and formats, so the output has the input's shape.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = dateFormat.parse(timeString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(field, amount);
            return dateFormat.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取当前时间的格式化字符串
     */
    public static String formatWithPattern(String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date currentDateTime = new Date();
        return sdf.format(currentDateTime);
    }

    /**
     * 获取当前日期
     */
    public static String getCurrentDotDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * 获取当前年份
     */
    public static String getCurrentYear() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date date = new Date();
        return formatter.format(date);
    }

    /**
     * 获取中文星期名称
     */
    public static String getChineseWeekday(int dayOfWeek) {
        // Expects Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday; any other
        // value returns an empty string.
        String result;
        switch (dayOfWeek) {
            case 2:
                result = "星期一";
                break;
            case 3:
                result = "星期二";
                break;
            case 4:
                result = "星期三";
                break;
            case 5:
                result = "星期四";
                break;
            case 6:
                result = "星期五";
                break;
            case 7:
                result = "星期六";
                break;
            case 1:
                result = "星期日";
                break;
            default:
                result = "";
        }
        return result;
    }


}
