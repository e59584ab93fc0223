/*
 * Static helpers for package info, cutting text, price and date formatting, and dp-to-pixel
 * conversion; none keeps state between calls.
 */
package com.torvivo.hmapp.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapped unchecked, so getVersion and getVersionCode need no throws clause; the app's
            // own package name is normally found.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Keeps at most maxLength characters and marks a cut with "...": ("厦门市思明区湖里区", 7) gives
     * "厦门市思明区湖...". A null stays null.
     */
    public static String strEndWithdDot(String str, int maxLength) {
        if (str == null || str.length() <= maxLength) {
            return str;
        }
        // A cut result is maxLength + 3 characters long; a negative maxLength makes substring
        // throw StringIndexOutOfBoundsException.
        return str.substring(0, maxLength) + "...";
    }

    /**
     * Two decimals: 12 gives "12.00", 9.5 gives "9.50".
     */
    public static String formatPrice(float price) {
        // DecimalFormat uses the default locale's symbols, so some locales print "12,00", and it
        // rounds half-even: 0.125 gives "0.12".
        return new DecimalFormat("0.00").format(price);
    }

    public static String DateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Null when the text is null or does not match the pattern.
     */
    public static Date stringToDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        try {
            // Lenient parsing rolls an out-of-range field such as month 13 into the next year, and
            // text after a match is ignored.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
