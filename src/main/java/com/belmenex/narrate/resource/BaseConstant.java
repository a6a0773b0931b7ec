/*
 * Holds string constants shared across the app: keys for stored user and login values, event
 * names, extra keys for passing data between screens, and a few fields that can change at run
 * time. Most are final literals. OTHER.PROTOCOL_POLICY, OTHER.AGE_SEC, OTHER.GENDER and
 * ASSETS_PATH.VIDEO_PLAY_FIRST are plain static fields that any code may overwrite, so they act as
 * process-wide shared state.
 */
package com.belmenex.narrate.resource;

public class BaseConstant {

    /**
     * Declared static, unlike USER, LOGIN and NORMAL_PASS, which is what lets it hold the
     * non-final static fields below.
     */
    public static class OTHER {
        //更新主APP
        public static final String INTENT_ACTION_UPDATE_MAIN_APP = "app_update";
        // 数据库
        public static final String GREEN_DAO_DATABASE = "narrate_child";
        //广点通广告
        public static final String TX_AD_APP_ID = "YOUR_TX_AD_APP_ID"; //应用Id

        public static final String TX_AD_APP_BANNER = "YOUR_TX_AD_BANNER_ID"; // 开机banner
        public static final String TX_AD_APP_SPLASH = "YOUR_TX_AD_SPLASH_ID"; //开机屏

        public static final String TX_AD_APP_PIC = "YOUR_TX_AD_PIC_ID"; // 插页
        public static final String TX_AD_APP_VIDEO_BANNER = "YOUR_TX_AD_VIDEO_BANNER_ID"; // 视频暂停
        public static final String TX_AD_APP_VIDEO_BANNER1 = "YOUR_TX_AD_VIDEO_BANNER1_ID"; // 视频暂停

        public static final String UPDATE_VERSION = "UPDATE_VERSION";

        //协议和政策
        public static String PROTOCOL_POLICY = "PROTOCOL_POLICY";
        //用户年龄
        public static String AGE_SEC = "";
        //用户性别
        public static String GENDER = "";

    }

    public static class ASSETS_PATH {
        /**
         * Non-final and static, so its value is whatever was last assigned to it anywhere in the
         * process.
         */
        public static String VIDEO_PLAY_FIRST = "";

    }

    /**
     * Key names for per-user values. These are lowercase strings that mostly follow the constant
     * name, but USER_NICKNAME maps to user_nick_name, so copy the literal rather than deriving it
     * from the name.
     */
    public class USER {


        public final static String USER_TICKET = "user_ticket";
        public final static String USER_NAME = "user_name";
        public static final String USER_PASSWORD = "user_password";
        public final static String USER_HEAD_PHOTO = "user_head_photo";
        public final static String USER_NICKNAME = "user_nick_name";
        public final static String USER_PLAY_TIME = "user_play_time";
        public final static String USER_PLAY_FLOW = "user_play_flow";
        public final static String USER_DOWNLOAD_FLOW = "user_download_flow";
        public final static String USER_PLAY_CACHE = "user_play_cache";


        public final static String USER_MEMBER_ID = "user_member_id";
        public final static String USER_MEMBER_SUPER = "user_member_super"; // 判断是否为超级VIP
        public final static String BABY_AGE_RANGE = "baby_age_range";// 宝宝年龄
        public final static String BABY_SEX = "baby_sex";//宝宝性别

        public final static String FIRST_IN_APP = "first_in_app";

        /**
         * From here down the values are upper case and equal to their constant names, unlike the
         * keys above.
         */
        public final static String WATCH_VIDEO_TIME = "WATCH_VIDEO_TIME";//用户看视频的次数

        public final static String WATCH_VIDEO_DAY = "WATCH_VIDEO_DAY";//用户看视频的天

        public final static String WATCH_VIDEO_FIRST = "WATCH_VIDEO_FIRST";//用户第一次看视频

    }

    public class LOGIN {

        /**
         * These two hold login-type values such as APP_PWD, whereas the four below hold camelCase
         * field names.
         */
        public final static String PASSWORD_LOGIN_TYPE = "APP_PWD";//密码登录
        public final static String CODE_LOGIN_TYPE = "APP_SMS";//验证码登录

        public final static String LOGIN_ACCOUNT = "account";
        public final static String LOGIN_PASSWORD = "password";
        public final static String LOGIN_MSG_CODE = "smsCode";
        public final static String LOGIN_TYPE = "loginType";

        public final static String NEED_SAVE_PASS = "save_pass";

    }

    /**
     * Each event name is spelled exactly as its constant name.
     */
    public static class POST_EVENT {

        public final static String UPDATE_EDU_DOWNLOAD_SOURCE = "UPDATE_EDU_DOWNLOAD_SOURCE";//更新教育下载数据
        public final static String UPDATE_SEE_DOWNLOAD_SOURCE = "UPDATE_SEE_DOWNLOAD_SOURCE";//更新视频下载数据
        public final static String CANCEL_NOTIFICATION = "CANCEL_NOTIFICATION";// 取消通知
        public final static String UPDATE_AGE_SOURCE = "UPDATE_AGE_SOURCE";// 年龄，性别

        public final static String EVENT_UPDATE_SONG_STATE = "EVENT_UPDATE_SONG_STATE";// 歌曲暂停开始
        //通知暂停歌曲
        public final static String EVENT_PAUSE_SONG = "EVENT_PAUSE_SONG";// 歌曲暂停
        //下一首
        public final static String EVENT_NEXT_SONG = "EVENT_NEXT_SONG";// 下一首
    }

    /**
     * Extra key names for handing a display type, a channel code and a resource type to another
     * screen.
     */
    public class NORMAL_PASS {
        //跳转其他Activity列表
        //类型
        public final static String FRAGMENT_SHOW_TYPE = "fragment_show_type";
        //频道Code码
        public final static String FRAGMENT_CHANNEL_CODE = "fragment_channel_code";
        //频道资源类型
        public final static String FRAGMENT_SHOW_RESOURCE_TYPE = "fragment_show_resource_type";
    }
}
