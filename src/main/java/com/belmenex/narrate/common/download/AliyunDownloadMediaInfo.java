package com.belmenex.narrate.common.download;

/**
 * @Desc 阿里云下载信息实体，一条对应 player_download_info 表的一行
 */

public class AliyunDownloadMediaInfo {

    /**
     * Prepare: media info fetched, not yet started. Wait: queued behind the running downloads.
     * Stop is kept for rows the list screens compare against; nothing stops a download here.
     */
    public enum Status {
        Prepare, Wait, Start, Stop, Complete, Error
    }

    /** Row id in player_download_info; 0 until the row is inserted. */
    private int id;
    private String vid;
    /** Stored in the resourceName column. */
    private String resourceCode;
    private String resourceType;
    private String coverUrl;
    /** ms */
    private int duration;
    /** bytes */
    private long size;
    private int progress;
    private Status status = Status.Prepare;
    private String savePath;
    private String format;
    /** Track URL from the last prepare; not stored, it is only valid for that session. */
    private String playUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getResourceCode() {
        return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
