/*
 * Holds a list of keyword rows, each a single keyWord string, with getters and setters and no
 * logic; rows stays null until setRows is called, so readers must check for null.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 热门搜索关键字
 * Rows come most searched first.
 */
public class HotLetterBean {

  private List<RowsBean> rows;

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * One keyword.
   */
  public static class RowsBean {

    private String keyWord;

    public String getKeyWord() {
      return keyWord;
    }

    public void setKeyWord(String keyWord) {
      this.keyWord = keyWord;
    }
  }
}
