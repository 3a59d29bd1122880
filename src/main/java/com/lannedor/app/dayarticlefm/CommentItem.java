/*
 * Plain holder for one comment row, with avatar address, content, time and details strings, all
 * null until set. CommentListAdapter joins content and details into one HTML text and needs the
 * avatar address to be non-null.
 */
package com.lannedor.app.dayarticlefm;

public class CommentItem {
    // 头像地址
    private String iconUrl = null;
    // 内容
    private String content = null;
    // 时间
    private String time = null;
    // 具体数据
    private String details = null;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String icon) {
        this.iconUrl = icon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String message) {
        this.content = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

}
