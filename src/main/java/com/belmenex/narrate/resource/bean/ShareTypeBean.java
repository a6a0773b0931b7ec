/*
 * Holds a list of per-platform share rows, each with a type code, an int count and a time kept as
 * a plain string; no method reads or combines them.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 分享统计
 */
public class ShareTypeBean {

  private List<RowsBean> rows;

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * Share count and last share time of one platform.
   */
  public static class RowsBean {

    /**
     * WX, QQ, WB and so on.
     */
    private String shareType;
    private int shareQty;
    /**
     * Kept as text and never parsed here, so whatever format is given is stored unchanged.
     */
    private String shareTime;

    public String getShareType() {
      return shareType;
    }

    public void setShareType(String shareType) {
      this.shareType = shareType;
    }

    public int getShareQty() {
      return shareQty;
    }

    public void setShareQty(int shareQty) {
      this.shareQty = shareQty;
    }

    public String getShareTime() {
      return shareTime;
    }

    public void setShareTime(String shareTime) {
      this.shareTime = shareTime;
    }
  }
}
