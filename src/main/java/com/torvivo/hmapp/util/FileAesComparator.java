package com.torvivo.hmapp.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files oldest first, by last-modified time.
 */
public class FileAesComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        return Long.compare(a.lastModified(), b.lastModified());
    }
}
