/*
 * Holds one lazily created AliPlayer for the process, plus helpers that adjust its cache, network
 * and buffering settings. The player is built from the context passed on the first getInstance
 * call; contexts passed later are ignored. Each setter builds or reads a config, changes a few
 * fields and writes it back, so its changes apply to the shared player.
 */
package com.belmenex.narrate.common.video;

import android.content.Context;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;

/**
 * 功能描述：阿里播放实例类
 */
public class AliVideoManager {
    private AliPlayer aliyunVodPlayer = null;

    private AliVideoManager(Context context) {
        super();
        if (aliyunVodPlayer == null) {
            aliyunVodPlayer = AliPlayerFactory.createAliPlayer(context);
        }
    }

    private static AliVideoManager instance;

    /**
     * 获取AliVideoManager单例
     */
    public static AliVideoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AliVideoManager.class) {
                if (instance == null) {
                    // Only the first caller's context reaches the player factory.
                    instance = new AliVideoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 获取播放器实例
     */
    public AliPlayer getAliyunVodPlayer() {
        return aliyunVodPlayer;
    }

    /**
     * 功能描述：开启缓存【需要在播放器实例化之后，setdatasource之前】
     */
    public void setChcheEnable(long time, String url, int size) {
        // A new CacheConfig replaces any earlier one; as the method's doc says, it must be set
        // before the data source.
        CacheConfig cacheConfig = new CacheConfig();
        //开启缓存功能
        cacheConfig.mEnable = true;
        // 能缓存多少秒的视频
        cacheConfig.mMaxDurationS = time;
        //设置缓存目录
        cacheConfig.mDir = url;
        //单个视频最大多少MB
        cacheConfig.mMaxSizeMB = size;
        //在播放器中设置缓存配置
        aliyunVodPlayer.setCacheConfig(cacheConfig);
    }

    /**
     * 功能描述：网络配置
     */
    public void setNetConfig(int timeOut, int retryCount) {
        // Starting from the current config keeps all fields other than timeout and retry count
        // unchanged.
        PlayerConfig playerConfig = aliyunVodPlayer.getConfig();
        // 超时时间，单位ms
        playerConfig.mNetworkTimeout = timeOut;
        // 最大重试次数
        playerConfig.mNetworkRetryCount = retryCount;
        aliyunVodPlayer.setConfig(playerConfig);
    }


    /**
     * 功能描述：播放器配置
     */
    public void setPlayerConfig(int buffer, int highBuffer, int startBuffer) {
        // Like setNetConfig, this starts from the current config, so earlier network settings
        // survive.
        PlayerConfig playerConfig = aliyunVodPlayer.getConfig();
        //最大缓冲区时长。播放器每次最多加载这么长时间的缓冲数据。
        playerConfig.mMaxBufferDuration = buffer;
        //高缓冲时长
        playerConfig.mHighBufferDuration = highBuffer;
        //起播缓冲区时长。当视频起播时，首先加载数据到缓冲区中，当缓冲区时长超过起播缓冲时长后才开始起播。
        playerConfig.mStartBufferDuration = startBuffer;
        aliyunVodPlayer.setConfig(playerConfig);
    }
}
