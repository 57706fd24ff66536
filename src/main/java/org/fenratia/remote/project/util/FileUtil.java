/*
 * Keeps only the newest files of one type in a single directory. getSdcardFileInfo lists the files
 * whose names end with the given extension, non-recursively. It wraps them as FileInfo and sorts
 * them newest first with FileComparator. It then deletes from disk every file after the first vol
 * and trims the list to match. All of this runs only when ToolUtil reports an SD card with free
 * size of at least 50; otherwise null is returned.
 */
package org.fenratia.remote.project.util;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.fenratia.remote.project.entry.FileInfo;

/**
 * 获取sdcard里特定后缀的文件
 * 获取sdcard下所以特定后缀的文件集合
 *
 */
public class FileUtil {
    private static final QTTLog log = new QTTLog(FileUtil.class.getSimpleName());

    public void FileUtil() {

    }

    public String getSDPath(String filePath) {
        String sdDir = "";
        try {
            File sdDir1 = null;
            // When storage is not mounted, sdDir1 stays null and toString throws. The catch below
            // then leaves the returned path as "".
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
            if (sdCardExist) {
                // 获取跟目录
                sdDir1 = Environment.getExternalStorageDirectory();
            }
            sdDir = sdDir1.toString();
            // A non-empty filePath is added as a subfolder, e.g. "logs" gives root + "/logs".
            if (filePath != null && !filePath.equals("")) {
                sdDir += "/" + filePath;
            }
            log.E("path........."+sdDir);

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return sdDir;// 字符串，sd卡的跟目录
    }
    // 搜索目录下指定扩展名的文件（不含子目录）
    private List searchFile(String filePath, String extension) {
        // Returns null when the path is null, cannot be listed or is empty. Returns an empty list
        // when it has entries but none match.
        List lstFile = null;
        // 最终返回的值

        try {
            if (filePath != null) {
                File direct = new File(filePath);
                File[] files = direct.listFiles();
                if (files != null) {
                    for (File file : files) {
                        if (file != null) {
                            if (lstFile == null) {
                                lstFile = new ArrayList();
                            }
                            if (isAccept(file, extension)) {
                                lstFile.add(file);
                            }
                        }
                    }
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return lstFile;
    }

    // 判断是否为相应的文件
    public boolean isAccept(File dir, String name) {
        boolean isAccept = false;
        if (dir != null && name != null) {
            // Only the file name is lowercased, so the extension should be passed in lowercase.
            // Matching is a plain suffix test.
            isAccept = dir.getName().toLowerCase().endsWith(name);
        }
        return isAccept;
    }

    public List getSdcardFileInfo(String filePath,String extension,int vol){
        List fileInfoList=null;
        FileInfo fileInfo;
        if(ToolUtil.ExistSDCard()&&(ToolUtil.getSDFreeSize()>=50)){
            try {
                List list= searchFile(filePath, extension);
                if (list != null) {
                    // fileInfoList is always null at this point. The list is created once
                    // searchFile returns any list, even an empty one.
                    if (fileInfoList == null) {
                        fileInfoList = new ArrayList();
                    }

                    for (Iterator it = list.iterator(); it.hasNext(); ) {
                        File file = (File) it.next();
                        if (file != null) {
                            fileInfo = new FileInfo();
                            fileInfo.setName(file.getName());
                            fileInfo.setFilepath(file.getPath());
                            fileInfo.setLastModified(file.lastModified());
                            fileInfoList.add(fileInfo);
                        }
                    }
                }

                log(fileInfoList);
                if(fileInfoList!=null){
                    // After sorting, indices 0 to vol-1 hold the newest files, which is what
                    // deleteFileInfo and the trim below keep. For example, 7 files with vol 5
                    // deletes and drops the entries at indices 5 and 6.
                    Collections.sort(fileInfoList, new FileComparator());
                }
                // Deletes from disk every file beyond the newest vol, and drops their entries from
                // the returned list.
                deleteFileInfo(fileInfoList,vol);
                if (fileInfoList != null && fileInfoList.size() > vol) {
                    // Math.max keeps the subList start at 0 or more, so a negative vol clears the
                    // whole list.
                    fileInfoList.subList(Math.max(vol, 0), fileInfoList.size()).clear();
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        return fileInfoList;
    }

    private void deleteFileInfo(List fileInfoList,int keepCount){
        if(fileInfoList!=null) {
            try {
                for (int i = 0; i < fileInfoList.size(); i++) {
                    FileInfo fileInfo = (FileInfo) fileInfoList.get(i);
                    if (fileInfo != null) {
                        // Indices 0..keepCount-1 are kept. With keepCount <= 0, every listed file is deleted.
                        if (i >= keepCount) {
                            File fileDelete = new File(fileInfo.getFilepath());
                            // Paths that no longer exist are skipped. The result of delete is not
                            // checked, so the entry is dropped from the list even if the file
                            // stays on disk.
                            if (fileDelete.exists() == true) {
                                fileDelete.delete();
                            }
                        }
                    }
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Writes each entry's name and modification time to the log.
     */
    private void log(List fileInfoList){
        try{
            if(fileInfoList!=null){
                for(Iterator it = fileInfoList.iterator();it.hasNext();){
                    FileInfo fileInfo=(FileInfo)it.next();
                    log.E("fileInfoList......."+fileInfo.getName()+"  : "+ fileInfo.getLastModified()+" \n ");
                }

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

    }
    /**
     * Same log format as above, for raw File objects.
     */
    private void logs(List files){
        if(files!=null){
            for(Iterator it = files.iterator();it.hasNext();){
                File file=(File)it.next();
                log.E("fileInfoList......."+file.getName()+"  : "+ file.lastModified()+" \n ");
            }

        }
    }

}
