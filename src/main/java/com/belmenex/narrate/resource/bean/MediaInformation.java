/*
 * A plain mutable record of one media item: id, title, duration, playback progress, status, cover
 * link and media type. Each field starts as an empty string or 0, but the seven-argument
 * constructor, the only one, overwrites them all. A null argument therefore leaves null rather
 * than the empty-string default.
 */
package com.belmenex.narrate.resource.bean;

public class MediaInformation {
  private String mVideoId = "";
  private String mTitle = ""; // 标题
  private int mDuration = 0; // 时长
  private int progress = 0; // 播放进度
  private String mStatus = "";
  private String mCoverUrl = ""; // 封面或视频链接
  private String mMediaType = "";

  /**
   * Arguments map one-to-one onto fields. progress is the fourth argument, between duration and
   * status, and no value is checked.
   */
  public MediaInformation(String mVideoId, String mTitle, int mDuration, int progress, String mStatus, String mCoverUrl,
                          String mMediaType) {
    this.mVideoId = mVideoId;
    this.mTitle = mTitle;
    this.mDuration = mDuration;
    this.progress = progress;
    this.mStatus = mStatus;
    this.mCoverUrl = mCoverUrl;
    this.mMediaType = mMediaType;
  }

  public String getmVideoId() {
    return mVideoId;
  }

  public void setmVideoId(String mVideoId) {
    this.mVideoId = mVideoId;
  }

  public String getmTitle() {
    return mTitle;
  }

  public void setmTitle(String mTitle) {
    this.mTitle = mTitle;
  }

  public int getmDuration() {
    return mDuration;
  }

  public void setmDuration(int mDuration) {
    this.mDuration = mDuration;
  }

  public String getmStatus() {
    return mStatus;
  }

  public void setmStatus(String mStatus) {
    this.mStatus = mStatus;
  }

  public String getmCoverUrl() {
    return mCoverUrl;
  }

  public void setmCoverUrl(String mCoverUrl) {
    this.mCoverUrl = mCoverUrl;
  }

  public String getmMediaType() {
    return mMediaType;
  }

  public void setmMediaType(String mMediaType) {
    this.mMediaType = mMediaType;
  }

  public int getProgress() {
    return progress;
  }

  public void setProgress(int progress) {
    this.progress = progress;
  }
}
