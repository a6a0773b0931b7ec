// Stand-in for the UMeng share SDK (PlatformConfig): takes the platforms' app keys; the stand-in shares through Android's share sheet and needs none.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
