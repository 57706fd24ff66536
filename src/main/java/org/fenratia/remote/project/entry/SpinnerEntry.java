/*
 * An immutable share-menu entry fixed in the constructor: a display title, a share-type value and
 * an icon resource id, each read through a getter.
 */
package org.fenratia.remote.project.entry;

/**
 * 分享菜单中的一项
 */
public class SpinnerEntry {
    private String title;// 显示的名称
    private int value;// 分享类型, 见Configure.SHARE_TAG
    private int imageView;// 图标资源id

    public SpinnerEntry(String title, int value, int imageView) {
        this.title = title;
        this.value = value;
        this.imageView = imageView;
    }

    public int getImageView() {
        return imageView;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }
}
