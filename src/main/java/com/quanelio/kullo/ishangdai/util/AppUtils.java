/*
 * Static helpers for formatting dates, durations and percentages, for reading this app's package
 * info through the application instance, and for checking the APK signature. The millisecond
 * constants are ints shared by formatDuration and describeRemainingTime. describeRemainingTime
 * picks one of several string resources by comparing calendar fields of two dates, with separate
 * windows for gaps under a day. startSignatureCheck runs isSignatureTampered on
 * SignatureCheckThread, which reports back through the caller's handler.
 */
package com.quanelio.kullo.ishangdai.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.base.ApplicationContext;
import com.quanelio.kullo.ishangdai.base.LookupTable;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AppUtils {

    public static int millisPerSecond = 1000;
    /**
     * Each derived value is computed once at class load from the one above it; millisPerWeek is
     * 604,800,000, which still fits in an int.
     */
    public static int millisPerMinute = millisPerSecond * 60;
    public static int millisPerHour = millisPerMinute * 60;
    public static int millisPerDay = millisPerHour * 24;
    public static int millisPerWeek = millisPerDay * 7;


    /**
     * Returns null for a null or empty format, so callers must check the result.
     */
    public static Gson createGson(String dateFormat) {
        if (dateFormat != null && !dateFormat.equals("")) {
            return new GsonBuilder()
                    .setDateFormat(dateFormat).create();
        } else {
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionName;
        } else {
            return "";
        }
    }

    /**
     * Empty body: every log and logDemo call is discarded.
     */
    public static void log(String tag, String msg) {
        // 不输出日志
    }


    public static String formatPercentValue(float value) {

        // Delegates to formatPercentTrimmed; in a locale that puts the percent sign last, 0.1234f
        // gives 12.34.
        return formatPercentTrimmed(value);
    }

    public static String formatDuration(long millis) {

        // Each unit takes the remainder left by the larger one: 90,061,000 ms gives 1 day, 1 hour,
        // 1 minute and 1 second.
        int days = (int) (millis / millisPerDay);
        int hours = (int) ((millis % millisPerDay) / millisPerHour);
        int minutes = (int) ((millis % millisPerHour) / millisPerMinute);
        int seconds = (int) ((millis % millisPerMinute) / millisPerSecond);

        return days + "天" + hours + "小时" + minutes + "分" + seconds + "秒";
    }

    public static String describeRemainingTime(Context context, Date beginTime, Date endTime) {

        String ret = "";

        if (context == null) {
            return ret;
        }



        if (beginTime == null || endTime == null) {
            return ret;
        }


        Calendar cal = Calendar.getInstance();
        // Positive when endTime is later; it is used only for the two under-a-day checks, and
        // every later branch works on calendar-field differences.
        long milliseconds = endTime.getTime() - beginTime.getTime();

        cal.setTime(beginTime);

        int d1 = cal.get(Calendar.DAY_OF_MONTH);
        // Months are shifted to 1–12, but only differences are used, so the shift cancels out.
        int m1 = cal.get(Calendar.MONTH) + 1;
        int y1 = cal.get(Calendar.YEAR);
        int h1 = cal.get(Calendar.HOUR_OF_DAY);

        cal.setTime(endTime);
        int d2 = cal.get(Calendar.DAY_OF_MONTH);
        int m2 = cal.get(Calendar.MONTH) + 1;
        int y2 = cal.get(Calendar.YEAR);
        int h2 = cal.get(Calendar.HOUR_OF_DAY);


        int years = y2 - y1;
        int months = m2 - m1;
        int days = d2 - d1;
        int hours = h2 - h1;


        // End later by less than a day selects has_finished_by_now; end at or before begin by less
        // than a day selects will_being_finished.
        if (milliseconds > 0 && milliseconds < millisPerDay) {
            ret = context.getString(R.string.ui_text_has_finished_by_now);

        } else if (milliseconds <= 0 && milliseconds > -millisPerDay) {
            ret = context.getString(R.string.ui_text_will_being_finished);

        } else if (years > 1) {

            // A year gap with a month difference of zero or less is not yet full, so one year is
            // taken off: begin in June, end in March three years later gives 3 − 1 = 2.
            if (months <= 0) {
                years = years - 1;
            }

            ret = String.format(context.getString(R.string.ui_text_has_finished_by_year), years);

        } else if (years < 0) {
            ret = context.getString(R.string.ui_text_not_be_finished);

        } else if (years == 1) {

            // Exactly one year apart: a positive month difference reports one year, otherwise
            // months are borrowed, e.g. begin in October, end in March the next year gives −7 + 12
            // = 5 months.
            if (months > 0) {
                ret = String.format(context.getString(R.string.ui_text_has_finished_by_year), years);
            } else {

                months = months + 12;
                ret = String.format(context.getString(R.string.ui_text_has_finished_by_month), months);
            }


        } else if (months > 1) {

            // Same borrowing one level down: a day difference of zero or less takes one month off.
            if (days <= 0) {
                months = months - 1;
            }

            ret = String.format(context.getString(R.string.ui_text_has_finished_by_month), months);

        } else if (months < 0) {
            ret = context.getString(R.string.ui_text_not_be_finished);

        } else if (months == 1) {

            if (days > 0) {
                ret = String.format(context.getString(R.string.ui_text_has_finished_by_month), months);
            } else {

                // Days are borrowed as a flat 30 whatever the month's length: begin on the 25th,
                // end on the 5th of the next month gives −20 + 30 = 10 days.
                days = days + 30;
                ret = String.format(context.getString(R.string.ui_text_has_finished_by_day), days);
            }


        } else if (days > 1) {

            // Hours of zero or less mean the last day is not complete, so one day is taken off.
            if (hours <= 0) {
                days = days - 1;
            }

            ret = String.format(context.getString(R.string.ui_text_has_finished_by_day), days);

        } else if (days < 0) {

            ret = context.getString(R.string.ui_text_not_be_finished);

        } else if (days == 1) {

            if (hours > 0) {
                ret = String.format(context.getString(R.string.ui_text_has_finished_by_day), days);
            } else {
                ret = context.getString(R.string.ui_text_has_finished_by_now);
            }


        } else if (hours > 0) {

            // Same day beyond the one-day window: a positive hour difference selects
            // has_finished_by_now, anything else will_being_finished.
            ret = context.getString(R.string.ui_text_has_finished_by_now);

        } else {

            ret = context.getString(R.string.ui_text_will_being_finished);

        }


        return ret;


    }

    public static String formatDateTime(Date date) {
        return formatDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String formatDateOnly(Date date) {


        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatTimeOnly(Date date) {


        return formatDate(date, "HH:mm:ss");
    }

    public static String formatDaysBetween(Date beginDate, Date endDate) {

        String ret = "";

        if (beginDate == null || endDate == null) {
            return ret;
        }

        // nd is seconds per day, so diff is first turned into seconds; long division truncates
        // toward zero, so 36 hours gives 1天 and any gap under a full day, either way, gives 即刻.
        long nd = 24 * 60 * 60;

        long diff = endDate.getTime() - beginDate.getTime();

        long day = diff / 1000 / nd;

        if (0 != day) {
            ret = day + "天";
        } else {
            ret = "即刻";
        }

        return ret;

    }

    public static void startSignatureCheck(Context context, Handler handler) {


        // Runs the check off the calling thread; the result arrives as a message on the given
        // handler.
        Thread t = new SignatureCheckThread(handler);
        t.start();

    }

    public static String formatDate(Date date, String format) {

        if (date == null) {
            return "";
        }

        // The pattern must be non-empty, since createDateFormat returns null otherwise; a new
        // formatter on each call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat sdf = createDateFormat(format);
        return sdf.format(date);

    }

    public static String formatDateAndTime(Date date) {

        // A null date yields only the newline, because formatDate returns an empty string for
        // null.
        return formatDate(date, "yyyy-MM-dd") + "\n" + formatDate(date, "HH:mm:ss");
    }

    public static void logDemo(String msg) {
        log("demo", msg);
    }

    public static PackageInfo getPackageInfo() {
        PackageInfo info = null;
        try {
            // Flags of 0 fetch only basic fields such as versionName; a missing package prints the
            // trace and returns null.
            info = ApplicationContext.getInstance().getPackageManager().getPackageInfo(
                    ApplicationContext.getInstance().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return info;
    }

    public static SimpleDateFormat createDateFormat(String pattern) {

        if (pattern != null && !pattern.equals("")) {
            // Formats with the default locale.
            return new SimpleDateFormat(pattern);
        } else {
            return null;
        }
    }

    public static String formatPercent(float value) {
        NumberFormat fmt = NumberFormat.getPercentInstance();
        // Always exactly two decimals: 0.05f becomes 5.00% in an English locale.
        fmt.setMaximumFractionDigits(2);
        fmt.setMinimumFractionDigits(2);
        return fmt.format(value);
    }

    public static String formatPercentTrimmed(float value) {

        String percent = formatPercent(value);
        // Drops the last character, which is the percent sign only in locales that place it at the
        // end.
        return percent.substring(0, percent.length() - 1);
    }

    /**
     * 检测当前apk文件是是否已经被重新打包过。
     */
    public static boolean isSignatureTampered() {
        // Starts as tampered, so a failed lookup, a wrong length or a mismatch all return true;
        // only an exact match clears it.
        boolean ret = true;
        PackageInfo pi = null;
        try {
            pi = ApplicationContext.getInstance().getPackageManager().getPackageInfo(
                    ApplicationContext.getInstance().getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }

        if (pi != null) {
            Signature[] signs = pi.signatures;
            // Only the first signature in the array is checked.
            Signature sign = signs[0];
            String codeFromSignature = sign.toCharsString();
            char[] signChar = sign.toChars();


            // The character form must have exactly this length before any characters are sampled;
            // any other length leaves the result true.
            if (codeFromSignature.length() == 1738) {

                StringBuilder strb = new StringBuilder();
                // Builds a 256-character string by taking, for each entry of LookupTable.values in
                // turn, the signature character at that index.
                for (int i = 0; i < 256; i++) {
                    strb.append(signChar[LookupTable.values[i]]);
                }
                String calculate = strb.toString();
                String codeFromFile = "50053755c08032c4f3095340760020736b2242f73511684068a744ae9692a300a07320c5300703a0113111224e03008a01a637496212c67626d388e4c48e0717b1cc08f74d4ab632f90ac362f622db4f1b8a621f8032743b0ec607663efd18059b541bed431c40132251050ea03a8ad812920fd2093463300d23d035db175c10";

                // The sampled string must equal the embedded string exactly.
                if (codeFromFile.equals(calculate)) {
                    ret = false;

                }

            }
        }


        return ret;

    }

}
