/*
 * Serializable holder for one download's notification state: app id, title, icons, progress,
 * notification id and local package path. NotificationUpdateUtil reads it to build each
 * notification. It also puts the whole object into the install broadcast, so the class must stay
 * Serializable.
 */
package com.welravia.quarterhour.notification;

import java.io.Serializable;

/**
 * 方便在通知栏增添动态时使用
 */
public class NotificationItemInfo implements Serializable {
    /**
     * Fixed so that an instance carried in an Intent extra still deserializes after compatible
     * class changes.
     */
    private static final long serialVersionUID = -429489214171475460L;
    // 下载的id
    private String appId;

    // 通知栏标题
    private String title;

    // 通知栏的大图标
    private int bigIcon;

    // 通知栏网络图标url
    private String appIconUrl;

    // 通知栏标题下面的进度
    private int progress;

    // 通知栏的通知id
    private int notifyId;

    // 安装包本地存放的地址
    private String localPath;

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public NotificationItemInfo() {
        super();
    }

    /**
     * The argument order differs from the field order: notifyId comes second, right after appId.
     */
    public NotificationItemInfo(String appId, int notifyId, String title,
            int bigIcon, String appIconUrl, int progress, String localPath) {
        super();
        this.appId = appId;
        this.notifyId = notifyId;
        this.title = title;
        this.bigIcon = bigIcon;
        this.appIconUrl = appIconUrl;
        this.progress = progress;
        this.localPath = localPath;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBigIcon() {
        return bigIcon;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    /**
     * NotificationUpdateUtil draws this against a maximum of 100, so values are read as 0 to 100.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Used by the pause log line; it lists every field.
     */
    @Override
    public String toString() {
        return "NotificationItemInfo [appId=" + appId + ", title=" + title
                + ", bigIcon=" + bigIcon + ", appIconUrl=" + appIconUrl
                + ", progress=" + progress + ", notifyId=" + notifyId
                + ", localPath=" + localPath + "]";
    }


}
