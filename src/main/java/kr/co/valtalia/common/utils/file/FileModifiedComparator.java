/*
 * Orders files newest first by last-modified time, as used to sort a cache directory before
 * trimming it.
 */
package kr.co.valtalia.common.utils.file;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator {
    @Override
    public int compare(Object object, Object object1) {
        return compareByModified((File)object, (File)object1);
    }

    public int compareByModified(File file, File file1) {
        long lastModified = file.lastModified();
        long lastModified1 = file1.lastModified();
        // Returns -1 when the first file is newer, 1 when it is older and 0 on equal times; times
        // 200 and 100 give -1.
        return lastModified >= lastModified1 ? lastModified > lastModified1 ? -1 : 0 : 1;
    }
}
