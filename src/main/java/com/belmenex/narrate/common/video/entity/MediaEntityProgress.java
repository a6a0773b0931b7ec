/*
 * Holds a single WatchVideoEntity in a mutable wrapper with a plain getter and setter.
 */
package com.belmenex.narrate.common.video.entity;

public class MediaEntityProgress {
    private WatchVideoEntity entity;

    public WatchVideoEntity getEntity() {
        return entity;
    }

    public void setEntity(WatchVideoEntity entity) {
        this.entity = entity;
    }
}
