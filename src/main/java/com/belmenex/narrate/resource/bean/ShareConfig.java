/*
 * Wraps a single ShareBean holding title, description, image and URL strings for one share; every
 * member is a plain getter and setter pair.
 */
package com.belmenex.narrate.resource.bean;

/**
 * 分享配置
 */
public class ShareConfig {

  private ShareBean share;

  /**
   * Null when no share was set, so callers must check before reading its four fields.
   */
  public ShareBean getShare() {
    return share;
  }

  public void setShare(ShareBean share) {
    this.share = share;
  }

  /**
   * What the share panel sends.
   */
  public static class ShareBean {

    private String shareTitle;
    private String shareDesc;
    private String shareImg;
    private String shareUrl;

    public String getShareTitle() {
      return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
      this.shareTitle = shareTitle;
    }

    public String getShareDesc() {
      return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
      this.shareDesc = shareDesc;
    }

    public String getShareImg() {
      return shareImg;
    }

    public void setShareImg(String shareImg) {
      this.shareImg = shareImg;
    }

    public String getShareUrl() {
      return shareUrl;
    }

    /**
     * Stores the string as given, with no check that it forms a valid URL.
     */
    public void setShareUrl(String shareUrl) {
      this.shareUrl = shareUrl;
    }
  }
}
