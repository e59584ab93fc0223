/*
 * Reads the Android release string and, through CommonUtil, the app's own version code.
 */
package com.torvivo.hmapp.util;

import android.content.Context;
import android.os.Build;

public class AppUtil {

    /**
     * The Android release, for example "15".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getAppVersionCode(Context context) {
        return CommonUtil.getVersionCode(context);
    }
}
