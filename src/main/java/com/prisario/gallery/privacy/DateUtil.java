/*
 * Formats times for display: a fixed yyyy-MM-dd date, a relative label (today, yesterday, a month
 * format or a year format) and a clock-style duration. Resources, locale, label texts, day and
 * month boundaries and formatters are static fields filled lazily on the first formatDateLabel
 * call and reused by later calls.
 */
package com.prisario.gallery.privacy;

import android.content.Context;
import android.content.res.Resources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import photo.album.hd.gallery.quickpic.R;

public final class DateUtil {
    private static Resources resources;
    private static Locale locale;
    /**
     * The zero value of these boundaries means "not yet computed".
     */
    private static long todayStart;
    private static long yesterdayStart;
    private static long monthStart;
    private static String todayText;
    private static String yesterdayText;
    private static SimpleDateFormat monthFormat;
    private static SimpleDateFormat yearFormat;
    private static SimpleDateFormat dateFormat;


    static {
        // Created without a locale, so it uses the default locale at class load.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    // 将给定的date格式化为字符串 （yyyy-MM-dd）
    public static String formatDate(long timeS) {
        return dateFormat.format(new Date(timeS));
    }

    // 根据给定的time给出合适的日期文案
    public static String formatDateLabel(Context context, long time) {
        // 检查resources，locale，todaytext，yesterdaytext是否初始化过了，如果没有就进行初始化
        if (resources == null) {
            resources = context.getResources();
        }
        if (locale == null) {
            locale = resources.getConfiguration().locale;
        }
        if (todayText == null) {
            todayText = resources.getString(R.string.today);
        }
        if (yesterdayText == null) {
            yesterdayText = resources.getString(R.string.yesterday);
        }

        // 如果 todayStart 还没有进行过初始化，那么进行初始化
        if (todayStart == 0) {
            // 创建Calendar的实例
            Calendar today = Calendar.getInstance(locale);
            today.setTimeInMillis(System.currentTimeMillis());
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.SECOND, 1);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.MILLISECOND, 0);
            // The boundary is 00:00:01 of the current day, computed once and kept for all later
            // calls in the process.
            todayStart = today.getTimeInMillis();
        }

        // 初始化昨天的起始时间点
        if (yesterdayStart == 0) {
            // Exactly 24 hours of milliseconds before todayStart.
            yesterdayStart = todayStart - 86400000;
        }

        // 初始化本月的起始时间点
        if (monthStart == 0) {
            Calendar month = Calendar.getInstance(locale);
            month.setTimeInMillis(System.currentTimeMillis());
            month.set(Calendar.HOUR_OF_DAY, 0);
            month.set(Calendar.SECOND, 1);
            month.set(Calendar.MINUTE, 0);
            month.set(Calendar.MILLISECOND, 0);
            month.set(Calendar.DAY_OF_MONTH, 1);
            // The same 00:00:01 boundary, moved to day 1 of the current month.
            monthStart = month.getTimeInMillis();
        }

        // 初始化月份的日期格式
        if (monthFormat == null) {
            monthFormat = new SimpleDateFormat(resources.getString(R.string.date_format_month), locale);
        }

        // 初始化年的日期格式
        if (yearFormat == null) {
            yearFormat = new SimpleDateFormat(resources.getString(R.string.date_format_year), locale);
        }

        // Comparisons are strict, so a time exactly on a boundary falls into the older bucket;
        // anything at or before monthStart uses the year format.
        return time > todayStart ? todayText : time > yesterdayStart ? yesterdayText : time > monthStart ? monthFormat.format(new Date(time)) : yearFormat.format(new Date(time));
    }

    public static String formatDuration(long timeMS) {
        // Fractions of a second are dropped, and the value is then split into hours (catalog),
        // minutes (department) and seconds.
        int timeS = (int) (timeMS / 1000L);
        int department = 0;
        int catalog = 0;
        String result = null;
        if (timeS >= 60) {
            department = timeS / 60;
            timeS %= 60;
        }

        if (department >= 60) {
            catalog = department / 60;
            department %= 60;
        }

        // Each part is zero-padded to two digits, but hours of 100 or more print in full.
        if (catalog > 0) {
            if (catalog < 10) {
                result = "0" + catalog;
            } else {
                result = String.valueOf(catalog);
            }
        }

        if (department > 0) {
            if (result != null) {
                if (department < 10) {
                    result = result + ":0" + department;
                } else {
                    result = result + ":" + department;
                }
            } else if (department < 10) {
                result = "0" + department;
            } else {
                result = String.valueOf(department);
            }
        } else if (result != null) {
            // When hours exist but minutes are zero, ":00" keeps the minute slot, so 3600000 ms
            // gives "01:00:00".
            result = result + ":00";
        }

        if (timeS > 0) {
            if (result != null) {
                if (timeS < 10) {
                    result = result + ":0" + timeS;
                } else {
                    result = result + ":" + timeS;
                }
            } else if (timeS < 10) {
                result = "00:0" + timeS;
            } else {
                result = "00:" + timeS;
            }
        } else if (result != null) {
            result = result + ":00";
        }

        // Worked values: 3725000 ms gives "01:02:05", 45000 ms gives "00:45", 600000 ms gives
        // "10:00", and anything under one second gives "00:01".
        return result == null ? "00:01" : result;
    }
}
