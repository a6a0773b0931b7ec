// Stand-in for the Aliyun player SDK (PlayerConfig): player settings; the stand-in uses mNetworkTimeout for its VOD look-up.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** ms; the time limit of the stand-in's VOD look-up. */
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount;
    public int mMaxBufferDuration;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
}
