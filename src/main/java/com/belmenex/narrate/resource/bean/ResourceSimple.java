/*
 * A plain mutable holder for the values used to address one resource: a route path, a name, a show
 * type, series, channel and resource codes, vId and a sequence id, plus a favorite flag. Every
 * identifier is a String, including seqId, which the list beans elsewhere here store as an int, so
 * values copied from them need converting.
 */
package com.belmenex.narrate.resource.bean;

public class ResourceSimple {

  /**
   * The accessors for this field keep its lowercase a prefix: getaRouterPath and setaRouterPath.
   */
  private String aRouterPath;
  private String resourceName;
  private String showType;
  private String seriesCode;
  private String channelCode;
  private String vId;
  private String seqId;
  private String resourceCode;
  /**
   * favorite is the only non-String field and changes only through setFavorite.
   */
  private boolean favorite;//是否收藏，默认false

  public String getaRouterPath() {
    return aRouterPath;
  }

  public void setaRouterPath(String aRouterPath) {
    this.aRouterPath = aRouterPath;
  }

  public String getResourceName() {
    return resourceName;
  }

  public void setResourceName(String resourceName) {
    this.resourceName = resourceName;
  }


  public String getResourceCode() {
    return resourceCode;
  }

  public void setResourceCode(String resourceCode) {
    this.resourceCode = resourceCode;
  }

  public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public String getSeriesCode() {
    return seriesCode;
  }

  public void setSeriesCode(String seriesCode) {
    this.seriesCode = seriesCode;
  }

  public String getChannelCode() {
    return channelCode;
  }

  public void setChannelCode(String channelCode) {
    this.channelCode = channelCode;
  }

  public String getvId() {
    return vId;
  }

  public void setvId(String vId) {
    this.vId = vId;
  }

  public String getSeqId() {
    return seqId;
  }

  public void setSeqId(String seqId) {
    this.seqId = seqId;
  }

  public boolean isFavorite() {
    return favorite;
  }

  public void setFavorite(boolean favorite) {
    this.favorite = favorite;
  }
}
