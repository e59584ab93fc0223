/*
 * Computes the MD5 digest of a string's bytes as 32 lower-case hex characters.
 */
package com.torvivo.network.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

    /**
     * Lower-case hex MD5 of the text's bytes in charsetname; null or "" means the platform
     * default charset.
     */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            byte[] bytes = (charsetname == null || charsetname.isEmpty())
                    ? origin.getBytes() : origin.getBytes(charsetname);
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // The & 0xff stops sign extension, so byte -1 prints "ff", and %02x pads, so 0x0a
                // prints "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Checked failures become unchecked, so an unknown charset name surfaces as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
