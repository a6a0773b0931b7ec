/*
 * Callback that MobShare.showShare calls with the platform name when a share completes.
 */
package com.belmenex.narrate.common.base;

public interface ShareCallBack{

    /**
     * 分享成功回调
     */
    void ShareSuccess(String platform);
}
