/*
 * Stores and reads typed values in the private preference file "share_data". On a write the
 * runtime type of the value picks the typed editor call, and on a read the runtime type of the
 * default picks the typed getter. Values of any other type are written as their String.valueOf
 * text. serialize and deSerialization turn a Serializable object into one Base64 string and back,
 * so an object can be kept with setParam and read with getParam using a String default.
 */
package com.torvivo.hmapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key-value store of the app in one preference file. The type of the default (or of the value)
 * decides how a key is read (or written).
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * The write goes through apply(), so the in-memory preferences change at once but the method
     * returns before the file is written.
     */
    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Doubles, Strings and any other objects end here; a null object is stored as the text
            // "null", because String.valueOf(Object) maps null to it.
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // Any other default, null included, falls through to getString, so a default such as a
        // Double fails this cast with ClassCastException.
        return sp.getString(key, (String) defaultObject);
    }

    /**
     * Java-serializes the object into a Base64 string that fits in a preference.
     */
    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing the object stream flushes its buffered data into bytes; reading toByteArray
        // before this could yield an incomplete stream.
        out.close();
        // NO_WRAP keeps the text on one line, and deSerialization decodes with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object deSerialization(String str) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
