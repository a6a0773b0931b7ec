package com.belmenex.narrate.common.video.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity (indexes = {@Index(value = "video_code")})
public class WatchVideoEntity {
	@Id(autoincrement = true)
	private Long id;
	/**
	 * 视频名称
	 */
	private String video_name;
	/**
	 * 视频副标题无则为空""
	 */
	private String video_subname;
	/**
	 * 集数,无则为0
	 */
	private int gather;
	/**
	 * 视频类型
	 */
	private String resourceType;
	/**
	 * 视频code
	 */
	private String video_code;
	/**
	 * 视频路径
	 */
	private String video_url;
	/**
	 * 视频id
	 */
	private String vid;
	/**
	 * 已下载的视频大小
	 */
	private long cache_size;
	/**
	 * 视频大小
	 */
	private long file_size;
	/**
	 * 视频时长
	 */
	private long video_duration;
	private int down_present;
	/**
	 * 是否下载完成
	 */
	private boolean complete;
	/**
	 * 0:未开始 1:已开始
	 */
	private int downState;
	/**
	 * 视频封面
	 */
	private String video_pic;
	public boolean selected;


    @Generated(hash = 920779764)
    public WatchVideoEntity(Long id, String video_name, String video_subname,
            int gather, String resourceType, String video_code, String video_url,
            String vid, long cache_size, long file_size, long video_duration,
            int down_present, boolean complete, int downState, String video_pic) {
        this.id = id;
        this.video_name = video_name;
        this.video_subname = video_subname;
        this.gather = gather;
        this.resourceType = resourceType;
        this.video_code = video_code;
        this.video_url = video_url;
        this.vid = vid;
        this.cache_size = cache_size;
        this.file_size = file_size;
        this.video_duration = video_duration;
        this.down_present = down_present;
        this.complete = complete;
        this.downState = downState;
        this.video_pic = video_pic;
    }


    @Generated(hash = 475220748)
    public WatchVideoEntity() {
    }


    public String getVideo_name() {
		return video_name;
	}
	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}
	public String getVideo_url() {
		return video_url;
	}
	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}
	public long getCache_size() {
		return cache_size;
	}
	public void setCache_size(long cache_size) {
		this.cache_size = cache_size;
	}
	public String getVideo_pic() {
		return video_pic;
	}
	public void setVideo_pic(String video_pic) {
		this.video_pic = video_pic;
	}
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public boolean getComplete() {
		return complete;
	}
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
	public String getVideo_code() {
		return video_code;
	}
	public void setVideo_code(String video_code) {
		this.video_code = video_code;
	}
	public long getFile_size() {
		return file_size;
	}
	public void setFile_size(long file_size) {
		this.file_size = file_size;
	}
	public long getVideo_duration() {
		return video_duration;
	}
	public void setVideo_duration(long video_duration) {
		this.video_duration = video_duration;
	}
	public Long getId() {
			return this.id;
	}
	public void setId(Long id) {
			this.id = id;
	}
	public int getDown_present() {
		return down_present;
	}
	public void setDown_present(int down_present) {
		this.down_present = down_present;
	}
	public String getVideo_subname() {
		return video_subname;
	}
	public void setVideo_subname(String video_subname) {
		this.video_subname = video_subname;
	}
	public int getGather() {
		return gather;
	}
	public void setGather(int gather) {
		this.gather = gather;
	}
	public String getResourceType() {
		return resourceType;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	public int getDownState() {
		return downState;
	}
	public void setDownState(int downState) {
		this.downState = downState;
	}
	
}
