/*
 * A paged favorites result: page counters plus a list of RowsBean entries, each describing one
 * saved resource with title, subtitle, image, episode count, hot count and playing and completed
 * flags. The class does no checking or computation. Every field is set from outside and read back
 * unchanged, and rows stays null until setRows is called.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 收藏列表资源
 */

public class FavoritesListBean {

  /**
   * total, page and records are stored as given; nothing here relates them to each other or to the
   * size of rows.
   */
  private int total;
  private int page;
  private int records;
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
   * Static nested, so a row needs no outer FavoritesListBean instance and can be built or passed
   * around on its own.
   */
  public static class RowsBean {

    /**
     * Flags default to false and the int fields seqId, episodes and totalHotCount to 0 when never
     * set.
     */
    private boolean playing;
    private String resourceTitle;
    private boolean completed;
    private int totalHotCount;
    private String resourceImg;
    private String resourceSubtitle;
    private int seqId;
    private int episodes;


    public int getSeqId() {
      return seqId;
    }

    public void setSeqId(int seqId) {
      this.seqId = seqId;
    }

    public String getResourceTitle() {
      return resourceTitle;
    }

    public void setResourceTitle(String resourceTitle) {
      this.resourceTitle = resourceTitle;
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

    public void setEpisodes(int episodes) {
      this.episodes = episodes;
    }

    public int getTotalHotCount() {
      return totalHotCount;
    }

    public void setTotalHotCount(int totalHotCount) {
      this.totalHotCount = totalHotCount;
    }

    public String getResourceImg() {
      return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
      this.resourceImg = resourceImg;
    }

    public String getResourceSubtitle() {
      return resourceSubtitle;
    }

    public void setResourceSubtitle(String resourceSubtitle) {
      this.resourceSubtitle = resourceSubtitle;
    }

    public boolean isPlaying() {
      return playing;
    }

    public void setPlaying(boolean playing) {
      this.playing = playing;
    }


  }
}
