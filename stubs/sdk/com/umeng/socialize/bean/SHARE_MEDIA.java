// Stand-in for the UMeng share SDK (SHARE_MEDIA): the share platforms the app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, WEIXIN
}
