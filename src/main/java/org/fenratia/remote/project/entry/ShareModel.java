/*
 * A mutable holder for share content: title, text, link and local image path. The image path has
 * only a setter, while the other three fields have both a getter and a setter.
 */
package org.fenratia.remote.project.entry;

/**
 * 分享内容
 */
public class ShareModel {
    private String title;// 分享标题
    private String text;// 分享文字
    private String url;// 分享链接
    private String imageUrl;// 分享图片的本地路径

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
