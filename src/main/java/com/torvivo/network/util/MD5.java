package com.torvivo.network.util;

public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String MD5(String s) {
        return MD5Util.MD5Encode(s, "UTF-8");
    }
}
