/*
 * Holds the list of channel tabs; each row carries a code, a description, a show type and a
 * selection flag, all plain fields with getters and setters.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 频道列表
 */
public class ResourceChannel {

  /**
   * Null until setRows is called.
   */
  private List<RowsBean> rows;

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * One channel tab.
   */
  public static class RowsBean {

    private String channelCode;
    private String channelDesc;
    private String showType;
    /**
     * Set by the app for the selected tab; the server does not send it.
     */
    private boolean select;

    public String getChannelCode() {
      return channelCode;
    }

    public void setChannelCode(String channelCode) {
      this.channelCode = channelCode;
    }

    public String getChannelDesc() {
      return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
      this.channelDesc = channelDesc;
    }

    public String getShowType() {
      return showType;
    }

    public void setShowType(String showType) {
      this.showType = showType;
    }

    public boolean isSelect() {
      return select;
    }

    /**
     * Changes only this row's flag; keeping a single selected tab across all rows is up to the
     * caller.
     */
    public void setSelect(boolean select) {
      this.select = select;
    }
  }
}
