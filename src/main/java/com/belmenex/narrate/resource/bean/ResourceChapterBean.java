/*
 * Carries one album's header fields together with a list of episode rows. The outer fields
 * describe the album as a whole, while each RowsBean is one episode whose downloadState and
 * playing values can be changed in place on the row object. Every member is a plain field with a
 * getter and setter; no method computes or checks anything.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 专辑详情及其剧集
 * page is the page of rows that was returned.
 */
public class ResourceChapterBean {

  private String resourceTitle;
  private String resourceImg;
  private boolean completed;
  private int episodes;
  private int mark;
  private int totalHotCount;
  private String resourceLabels;
  private String resourceDesc;
  /**
   * True when the logged-in member has favorited this album.
   */
  private boolean favorite;
  private int page;
  /**
   * Null until setRows runs; setRows keeps the caller's list itself rather than a copy, so edits
   * made through either reference show through getRows.
   */
  private List<RowsBean> rows;

  public String getResourceTitle() {
    return resourceTitle;
  }

  public void setResourceTitle(String resourceTitle) {
    this.resourceTitle = resourceTitle;
  }

  public String getResourceImg() {
    return resourceImg;
  }

  public void setResourceImg(String resourceImg) {
    this.resourceImg = resourceImg;
  }

  public boolean isCompleted() {
    return completed;
  }

  public void setCompleted(boolean completed) {
    this.completed = completed;
  }

  public int getEpisodes() {
    return episodes;
  }

  /**
   * 0 until set; nothing here ties this count to rows.size().
   */
  public void setEpisodes(int episodes) {
    this.episodes = episodes;
  }

  public int getMark() {
    return mark;
  }

  public void setMark(int mark) {
    this.mark = mark;
  }

  public int getTotalHotCount() {
    return totalHotCount;
  }

  public void setTotalHotCount(int totalHotCount) {
    this.totalHotCount = totalHotCount;
  }

  public String getResourceLabels() {
    return resourceLabels;
  }

  public void setResourceLabels(String resourceLabels) {
    this.resourceLabels = resourceLabels;
  }

  public String getResourceDesc() {
    return resourceDesc;
  }

  public void setResourceDesc(String resourceDesc) {
    this.resourceDesc = resourceDesc;
  }

  public boolean isFavorite() {
    return favorite;
  }

  /**
   * Only assigns the field; nothing else happens when the value changes.
   */
  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * One episode; downloadState and playing are set by the app only.
   */
  public static class RowsBean {

    private String resourceCode;
    private String resourceName;
    private String resourceImg;
    private int priority;
    private int hotCount;
    /**
     * 0 not downloaded, 1 downloading, 2 downloaded, 3 stopped.
     */
    private int downloadState;
    /**
     * False by default, so a newly built row reads as not playing until setPlaying(true) is
     * called.
     */
    private boolean playing;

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

    public int getPriority() {
      return priority;
    }

    public void setPriority(int priority) {
      this.priority = priority;
    }

    public int getHotCount() {
      return hotCount;
    }

    public void setHotCount(int hotCount) {
      this.hotCount = hotCount;
    }

    public int getDownloadState() {
      return downloadState;
    }

    /**
     * Stores any int without a check, so a value outside 0 to 3 is kept exactly as given.
     */
    public void setDownloadState(int downloadState) {
      this.downloadState = downloadState;
    }

    public boolean isPlaying() {
      return playing;
    }

    /**
     * Sets only this row; clearing the flag on the row that played before is up to the caller.
     */
    public void setPlaying(boolean playing) {
      this.playing = playing;
    }
  }
}
