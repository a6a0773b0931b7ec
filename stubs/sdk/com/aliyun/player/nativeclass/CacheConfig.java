// Stand-in for the Aliyun player SDK (CacheConfig): cache settings; the stand-in player keeps them and caches nothing.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
