/*
 * Carries one page of watch history, made of three paging ints and a list of rows. Each row holds
 * the fields needed to show a watched item, plus two flags, playing and selected, that can be
 * flipped in place on the row object. Every member is a plain getter and setter pair with no
 * checks.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 观看历史
 */
public class WatchHistoryBean {

  private int total;
  private int page;
  private int records;
  /**
   * Null until setRows; getRows returns that same list, so removing a row from it also changes
   * this object.
   */
  private List<RowsBean> rows;

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public int getPage() {
    return page;
  }

  public void setPage(int page) {
    this.page = page;
  }

  public int getRecords() {
    return records;
  }

  public void setRecords(int records) {
    this.records = records;
  }

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * One watched item; playing and selected are set by the app only.
   */
  public static class RowsBean {

    /**
     * Id of the history row, used to delete it.
     */
    private int seqId;
    private String resourceCode;
    private String resourceName;
    /**
     * Two separate image strings, each with its own getter; nothing here picks one over the other.
     */
    private String resourceImag;
    private String resourcePic;
    private String resourceSubtitle;
    private int hotCount;
    /**
     * Minutes watched.
     */
    private int seek;
    private boolean playing;
    private boolean selected;

    /**
     * 0 until set, so a row that never got an id cannot be told apart from one whose id is 0.
     */
    public int getSeqId() {
      return seqId;
    }

    public void setSeqId(int seqId) {
      this.seqId = seqId;
    }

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

    public String getResourceImag() {
      return resourceImag;
    }

    public void setResourceImag(String resourceImag) {
      this.resourceImag = resourceImag;
    }

    public String getResourcePic() {
      return resourcePic;
    }

    public void setResourcePic(String resourcePic) {
      this.resourcePic = resourcePic;
    }

    public String getResourceSubtitle() {
      return resourceSubtitle;
    }

    public void setResourceSubtitle(String resourceSubtitle) {
      this.resourceSubtitle = resourceSubtitle;
    }

    public int getHotCount() {
      return hotCount;
    }

    public void setHotCount(int hotCount) {
      this.hotCount = hotCount;
    }

    public int getSeek() {
      return seek;
    }

    /**
     * Stores the int as given, with no range check, so a negative value is kept as it is.
     */
    public void setSeek(int seek) {
      this.seek = seek;
    }

    public boolean isPlaying() {
      return playing;
    }

    public void setPlaying(boolean playing) {
      this.playing = playing;
    }

    public boolean isSelected() {
      return selected;
    }

    /**
     * Sets only this row's flag; counting or clearing selections across the list is done by the
     * caller.
     */
    public void setSelected(boolean selected) {
      this.selected = selected;
    }
  }
}
