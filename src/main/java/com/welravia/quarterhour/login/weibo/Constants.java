package com.welravia.quarterhour.login.weibo;

/**
 * @see: 存放应用的一些常量
 */
public interface Constants {

    /**
     * 请注意保护你App的Appkey
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * 微博开放平台设置的回调页面
     */
    public static final String REDIRECT_URL = "http://www.sina.com";

    /**
     * 授权请求的 scope 列表
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
}
