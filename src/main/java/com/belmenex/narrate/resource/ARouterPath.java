/*
 * Groups the route strings for the app's screens into nested holder classes by area: login, user
 * center, media, web pages and tablet main screen. Each value is a slash-separated path whose
 * first segment names the area, such as /center or /media, and whose last segment names the target
 * screen. Nothing here runs. Callers read the constants by qualified name, for example
 * ARouterPath.Login.LOGIN_PATH.
 */
package com.belmenex.narrate.resource;

/**
 * The nested holders are inner (non-static) classes, yet their fields can be used without any
 * instance because every one is a static final compile-time constant. A static field that is not a
 * constant would not compile in such a class on Java versions before 16.
 */
public class ARouterPath {


    /*******************************Login********************************/
    public class Login {
        /* 登录的group路由地址. */
        public static final String LOGIN_PATH = "/userAction/LoginActivity";
        /**
         * Each route in this file is a distinct string, so no two constants lead to the same
         * destination.
         */
        public static final String REGISTER_PATH = "/userAction/RegisterActivity";
        public static final String RETRIEVE_PASSWORD_PATH = "/userAction/RetrieveActivity";



    }

    /*****************************USER Center******************************/
    public class USER_CENTER {
        /**
         * All user-center routes share the /center first segment.
         */
        public static final String USER_CENTER_PERSONAL_PATH = "/center/PersonalActivity";
        public static final String USER_CENTER_FAVORITE_PATH = "/center/FavoriteActivity";
        public static final String USER_CENTER_CACHED_PATH = "/center/CacheActivity";
        public static final String USER_CENTER_WATCH_HISTORY = "/center/WatchHistoryActivity";
        public static final String USER_CENTER_SHARED_PATH = "/center/ShareActivity";
        public static final String USER_CENTER_FORGET_PASSWORD = "/center/ForgetPasswordActivity";
        public static final String USER_CENTER_SETTING_PATH = "/center/SettingActivity";
        public static final String USER_CENTER_FEEDBACK_PATH = "/center/ChatFeedBackActivity";
        public static final String USER_CENTER_SYSTEM_VERSION_PATH = "/center/SystemVersionActivity";

        /**
         * Differs from USER_CENTER_CACHED_PATH only in its last segment, and both stay under
         * /center.
         */
        public final static String USER_CENTER_PAD_CACHED_PATH = "/center/PadCacheActivity";

    }

    /* 媒体的group路由地址. */
    public class MEDIA {

        //系列
        public final static String SERIES_LIST_PATH = "/media/SeriesListActivity";

        //系列详情
        public final static String SERIES_DETAIL_PATH = "/media/MediaSeriesDetailActivity";

        //季度列表
        public final static String QUARTER_LIST_PATH = "/media/QuarterListActivity";
        //课程列表
        public final static String VIDEO_LIST_PATH = "/media/VideoListActivity";
        //视频
        public final static String RESOURCE_VIDEO_PATH = "/media/VideoActivity";
        //本地视频
        public final static String RESOURCE_LOCAL_VIDEO_PATH = "/media/LocalVideoActivity";
        //视频内容 搜索
        public final static String SEARCH_VIDEO_PATH = "/media/VideoSearchActivity";
        //故事内容 搜索
        public final static String SEARCH_AUDIO_PATH = "/media/AudioSearchActivity";

        //PAD 系列
        public final static String PAD_SERIES_LIST_PATH = "/media/PadSeriesListActivity";
        //PAD 系列详情
        public final static String PAD_SERIES_DETAIL_PATH = "/media/PadMediaSeriesDetailActivity";
        //PAD 季度列表
        public final static String PAD_QUARTER_LIST_PATH = "/media/PadQuarterListActivity";


        // ============ 音频播放 ==================================================================

        //系列详情
        public final static String AUDIO_SERIES_DETAIL_PATH = "/media/AudioSeriesDetailActivity";

        //季度列表
        public final static String AUDIO_QUARTER_LIST_PATH = "/media/AudioQuarterlyListActivity";

        //PAD 系列详情
        public final static String PAD_AUDIO_SERIES_DETAIL_PATH = "/media/PadAudioSeriesDetailActivity";

        //PAD 季度列表
        public final static String PAD_AUDIO_QUARTER_LIST_PATH = "/media/PadAudioQuarterlyListActivity";


    }



    /* WEB的group路由地址. */
    public class WEB {

        /**
         * The sole route of the WEB holder, under its own /web segment.
         */
        public final static String WEB_PATH = "/web/WebActivity";
    }



    /**
     * PAD
     */
    public class PAD {
        /* PAD主界面 */
        public final static String PAD_MAIN = "/pad/main/PadMainActivity";
    }


}
