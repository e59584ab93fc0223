package com.torvivo.hmapp.util;

import android.os.Environment;

import java.io.File;
import java.util.List;

public class FileUtil {

    /**
     * Folder of the app's crash logs on external storage.
     */
    public static String getCrashLogPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/hmapp/crash/";
    }

    /**
     * Adds every file under path, sub-folders included, to list. A missing folder adds nothing.
     */
    public static void getCrashFiles(List<File> list, String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                getCrashFiles(list, file.getPath());
            } else {
                list.add(file);
            }
        }
    }
}
