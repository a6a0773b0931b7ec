/*
 * Holds one page of series rows with its paging fields and a showType string; each row names a
 * series, its image and a resource count. All members are plain getter and setter pairs, with ints
 * at 0 and the strings and list at null until set.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 系列列表
 */
public class ResourceSeriesBean {

  /**
   * The three paging ints are stored as given; no method relates them to each other or to
   * rows.size().
   */
  private int total;
  private int page;
  private int records;
  private String showType;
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

  public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public List<RowsBean> getRows() {
    return rows;
  }

  /**
   * Keeps the given list itself, not a copy.
   */
  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * One series.
   */
  public static class RowsBean {

    private String seriesCode;
    private String seriesDesc;
    private String seriesImg;
    private int resourceCount;

    public String getSeriesCode() {
      return seriesCode;
    }

    public void setSeriesCode(String seriesCode) {
      this.seriesCode = seriesCode;
    }

    public String getSeriesDesc() {
      return seriesDesc;
    }

    public void setSeriesDesc(String seriesDesc) {
      this.seriesDesc = seriesDesc;
    }

    public String getSeriesImg() {
      return seriesImg;
    }

    public void setSeriesImg(String seriesImg) {
      this.seriesImg = seriesImg;
    }

    public int getResourceCount() {
      return resourceCount;
    }

    public void setResourceCount(int resourceCount) {
      this.resourceCount = resourceCount;
    }
  }
}
