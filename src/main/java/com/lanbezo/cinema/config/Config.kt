/*
 * Holds fixed app-wide settings: the app keys and secrets for WeChat, Sina and QQ, the local
 * database name and version, and the Weibo OAuth redirect address and requested scope list.
 */
package com.lanbezo.cinema.config

object Config {
    /**
     * Each credential here is a plain string compiled into the app.
     */
    val WX_APPID = "YOUR_WX_APP_ID"
    val WX_SECRET = "YOUR_WX_SECRET"

    val SINA_APPKEY = "YOUR_SINA_APP_KEY"
    val SINA_SECRET = "YOUR_SINA_SECRET"

    val QQ_APPID = "YOUR_QQ_APP_ID"

    val DB_NAME = "lanbezo_db"
    val DB_VERSION = 3
    //    RedirectURL	        与第三方应用的回调地址页一致即可。
    val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"
    /**
     *申请的scope权限:
     * email:邮箱信息的读写权限
     * direct_messages_read:读取当前登录用户的私信列表
     * direct_messages_write:发送私信给指定用户
     * friendships_groups_read:读取用户好友分组信息
     * friendships_groups_write:管理当前用户好友分组
     * statuses_to_me_read:读取用户收到的@微博信息
     * follow_app_official_microblog:关注应用官方微博
     */
    val SCOPE = "email,direct_messages_read,direct_messages_write," +
        "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
        "follow_app_official_microblog,invitation_write"

}
