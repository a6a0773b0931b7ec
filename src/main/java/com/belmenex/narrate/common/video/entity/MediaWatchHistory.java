package com.belmenex.narrate.common.video.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

//播放记录
@Entity(indexes = {@Index(value = "resourceCode")})
public class MediaWatchHistory {
	@Id(autoincrement = true)
	private Long id;
	/**
	 * 视频名称
	 */
	private String mediaName;
	/**
	 * 视频
	 */
	private String resourceCode;
	/**
	 * 观看进度
	 */
	private int seek;
	/**
	 * 资源类型
	 */
	private String resourceType;
	/**
	 * 封面图
	 */
	private String mediaCover;
	public boolean selected;
    @Generated(hash = 576289491)
    public MediaWatchHistory(Long id, String mediaName, String resourceCode,
            int seek, String resourceType, String mediaCover) {
        this.id = id;
        this.mediaName = mediaName;
        this.resourceCode = resourceCode;
        this.seek = seek;
        this.resourceType = resourceType;
        this.mediaCover = mediaCover;
    }
    @Generated(hash = 104513732)
    public MediaWatchHistory() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getMediaName() {
        return this.mediaName;
    }
    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }
    public String getResourceCode() {
        return this.resourceCode;
    }
    public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
    }
    public int getSeek() {
        return this.seek;
    }
    public void setSeek(int seek) {
        this.seek = seek;
    }
    public String getResourceType() {
        return this.resourceType;
    }
    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }
    public String getMediaCover() {
        return this.mediaCover;
    }
    public void setMediaCover(String mediaCover) {
        this.mediaCover = mediaCover;
    }
}
