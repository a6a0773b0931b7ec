/*
 * Describes play navigation as a tree: a list of PlayNavBean groups, each with a sequence id, a
 * resource code, an image and a list of ResourceDetailsBean entries. Each entry holds one
 * resource's name, codes, subtitle, hot count, priority, dates kept as raw strings, and current
 * and sync flags. Nothing here keeps at most one entry current or orders entries by priority.
 * Those flags and numbers are stored exactly as set.
 */
package com.belmenex.narrate.resource.bean;

import java.util.List;

/**
 * 播放导航
 */
public class PlayVideoNav {

  /**
   * playNav stays null until setPlayNav is called, so readers must guard against null before
   * iterating.
   */
  private List<PlayNavBean> playNav;

  public List<PlayNavBean> getPlayNav() {
    return playNav;
  }

  public void setPlayNav(List<PlayNavBean> playNav) {
    this.playNav = playNav;
  }

  /**
   * Static nested, so a group exists without a PlayVideoNav instance. Its resourceDetails list is
   * also null until set.
   */
  public static class PlayNavBean {
    private int seqId;
    /**
     * A resourceCode sits both on the group and on each detail entry; this code does not require
     * the two to match.
     */
    private String resourceCode;
    private List<ResourceDetailsBean> resourceDetails;
    private String resourceImg;


    public String getResourceImg() {
      return resourceImg;
    }

    public void setResourceImg(String resourceImg) {
      this.resourceImg = resourceImg;
    }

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

    public List<ResourceDetailsBean> getResourceDetails() {
      return resourceDetails;
    }

    public void setResourceDetails(List<ResourceDetailsBean> resourceDetails) {
      this.resourceDetails = resourceDetails;
    }

    /**
     * A plain holder. Both date fields are Strings, so no parsing or format checking happens here,
     * and hotCount and priority default to 0.
     */
    public static class ResourceDetailsBean {
      private String resourceName;
      //资源图片
      private String resourceImg;
      //是否为当前播放对象
      private boolean current;
      //上架时间
      private String upperShelfDate;
      //资源code
      private String resourceCode;
      //系列code
      private String seriesCode;
      /**
       * resourceSubtitle, like resourceName, is returned exactly as set and may be null.
       */
      private String resourceSubtitle;
      //热度
      private int hotCount;
      //优先级
      private int priority;
      private String createDateTime;
      /**
       * sync is a boolean here, while ResourceListBean.RowsBean keeps a String field of the same
       * name, so copying between them needs a conversion.
       */
      private boolean sync;

      public String getResourceImg() {
        return resourceImg;
      }

      public void setResourceImg(String resourceImg) {
        this.resourceImg = resourceImg;
      }

      public boolean isCurrent() {
        return current;
      }

      public void setCurrent(boolean current) {
        this.current = current;
      }

      public String getResourceCode() {
        return resourceCode;
      }

      public void setResourceCode(String resourceCode) {
        this.resourceCode = resourceCode;
      }

      public String getSeriesCode() {
        return seriesCode;
      }

      public void setSeriesCode(String seriesCode) {
        this.seriesCode = seriesCode;
      }

      public int getHotCount() {
        return hotCount;
      }

      public void setHotCount(int hotCount) {
        this.hotCount = hotCount;
      }

      public String getResourceSubtitle() {
        return resourceSubtitle;
      }

      public void setResourceSubtitle(String resourceSubtitle) {
        this.resourceSubtitle = resourceSubtitle;
      }

      public String getUpperShelfDate() {
        return upperShelfDate;
      }

      public void setUpperShelfDate(String upperShelfDate) {
        this.upperShelfDate = upperShelfDate;
      }

      public String getResourceName() {
        return resourceName;
      }

      public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
      }

      public int getPriority() {
        return priority;
      }

      public void setPriority(int priority) {
        this.priority = priority;
      }

      public boolean isSync() {
        return sync;
      }

      public void setSync(boolean sync) {
        this.sync = sync;
      }

      public String getCreateDateTime() {
        return createDateTime;
      }

      public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
      }
    }
  }
}
