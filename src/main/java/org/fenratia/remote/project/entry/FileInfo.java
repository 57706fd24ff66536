/*
 * A plain mutable holder for a file's name, path and last-modified time, with a getter and setter
 * for each field and no validation.
 */
package org.fenratia.remote.project.entry;

/**
 * 文件信息
 */
public class FileInfo {
    private String name;// 文件名
    private String filepath;// 文件路径
    private long lastModified;// 最后修改时间(毫秒)

    public String getFilepath() {
        return filepath;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }
}
