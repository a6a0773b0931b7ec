package com.belmenex.narrate.common.palyer;

/**
 * 播放参数。Process-wide statics that record the source being played: "vidsts" (VOD id with STS
 * credentials) or "localSource" (a file or URL in PLAY_PARAM_URL).
 */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "vidsts";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
    public static String PLAY_PARAM_REGION = "";
}
