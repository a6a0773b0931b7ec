// Stand-in for the Aliyun player SDK (TrackInfo): one VOD track (play URL, file size, format) as the media service gives it.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private final String vodPlayUrl;
    private final long vodFileSize;
    private final String vodFormat;

    public TrackInfo(String vodPlayUrl, long vodFileSize, String vodFormat) {
        this.vodPlayUrl = vodPlayUrl;
        this.vodFileSize = vodFileSize;
        this.vodFormat = vodFormat;
    }

    public String getVodPlayUrl() {
        return vodPlayUrl;
    }

    public long getVodFileSize() {
        return vodFileSize;
    }

    public String getVodFormat() {
        return vodFormat;
    }
}
