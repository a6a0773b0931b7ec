/*
 * Holds a list of release rows, each with a version string, its notes and a current flag; only
 * plain getters and setters.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 版本历史
 */
public class VersionBean {

  /**
   * Null until set.
   */
  private List<RowsBean> rows;

  public List<RowsBean> getRows() {
    return rows;
  }

  public void setRows(List<RowsBean> rows) {
    this.rows = rows;
  }

  /**
   * One release.
   */
  public static class RowsBean {

    private String version;
    private String issueDesc;
    /**
     * Set by the app on the installed version; the server does not send it.
     */
    private boolean current;

    public String getVersion() {
      return version;
    }

    public void setVersion(String version) {
      this.version = version;
    }

    public String getIssueDesc() {
      return issueDesc;
    }

    public void setIssueDesc(String issueDesc) {
      this.issueDesc = issueDesc;
    }

    public boolean isCurrent() {
      return current;
    }

    /**
     * Marks only this row; keeping at most one row current across the list is up to the caller.
     */
    public void setCurrent(boolean current) {
      this.current = current;
    }
  }
}
