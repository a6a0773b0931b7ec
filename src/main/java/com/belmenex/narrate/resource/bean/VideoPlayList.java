/*
 * The outer class has no members of its own and only namespaces ResourceDetailsBean, one entry per
 * downloaded video with code, name, image, file path and a current flag, all plain getter and
 * setter pairs.
 */
package com.belmenex.narrate.resource.bean;

/**
 * 本地视频播放列表
 */
public class VideoPlayList {

  /**
   * One downloaded video.
   */
  public static class ResourceDetailsBean {

    private String resourceCode;
    private String resourceName;
    private String resourceImg;
    /**
     * Path of the downloaded file.
     */
    private String videoUrl;
    /**
     * True on the video being played.
     */
    private boolean current;

    public String getResourceCode() {
      return resourceCode;
    }

    public void setResourceCode(String resourceCode) {
      this.resourceCode = resourceCode;
    }

    public String getResourceName() {
      return resourceName;
    }

    public void setResourceName(String resourceName) {
      this.resourceName = resourceName;
    }

    public String getResourceImg() {
      return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
      this.resourceImg = resourceImg;
    }

    public String getVideoUrl() {
      return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
      // Stored unchanged, with no check that the file exists.
      this.videoUrl = videoUrl;
    }

    public boolean isCurrent() {
      return current;
    }

    /**
     * Sets only this entry; moving the mark to another video means clearing the previous entry's
     * flag as well.
     */
    public void setCurrent(boolean current) {
      this.current = current;
    }
  }
}
