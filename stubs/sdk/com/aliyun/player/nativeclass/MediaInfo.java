// Stand-in for the Aliyun player SDK (MediaInfo): duration, cover and tracks of a prepared media.
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {
    private final int duration;
    private final String coverUrl;
    private final List<TrackInfo> trackInfos;

    public MediaInfo(int duration, String coverUrl, List<TrackInfo> trackInfos) {
        this.duration = duration;
        this.coverUrl = coverUrl;
        this.trackInfos = trackInfos;
    }

    /** ms */
    public int getDuration() {
        return duration;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
