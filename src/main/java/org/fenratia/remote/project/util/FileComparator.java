/*
 * Comparator that orders FileInfo objects newest first by lastModified; equal times compare as 0.
 */
package org.fenratia.remote.project.util;

import java.util.Comparator;

import org.fenratia.remote.project.entry.FileInfo;

public class FileComparator implements Comparator {

    @Override
    public int compare(Object arg0, Object arg1) {
        // The raw Comparator form casts both arguments, so a non-FileInfo element throws
        // ClassCastException.
        FileInfo fileinfo1=(FileInfo)arg0;
        FileInfo fileinfo2=(FileInfo)arg1;
        return compare(fileinfo1, fileinfo2);
    }

    // 按最后修改时间倒序
    public int compare(FileInfo fileinfo1, FileInfo fileinfo2) {
        if (fileinfo1.getLastModified() > fileinfo2.getLastModified()) {
            return -1;
        }
        return fileinfo1.getLastModified() < fileinfo2.getLastModified() ? 1 : 0;
    }
}
