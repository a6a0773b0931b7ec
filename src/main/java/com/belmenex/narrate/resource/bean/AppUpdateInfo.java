package com.belmenex.narrate.resource.bean;

/**
 * app更新信息
 * version echoes the version the app sent; a prompt is due when it differs from newVersion or
 * when forceUpdate is set.
 */
public class AppUpdateInfo {

  private String version;
  private String newVersion;
  private boolean forceUpdate;
  /**
   * Absolute URL of the apk.
   */
  private String androidDownload;
  private String issueDesc;

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getNewVersion() {
    return newVersion;
  }

  public void setNewVersion(String newVersion) {
    this.newVersion = newVersion;
  }

  public boolean isForceUpdate() {
    return forceUpdate;
  }

  public void setForceUpdate(boolean forceUpdate) {
    this.forceUpdate = forceUpdate;
  }

  public String getAndroidDownload() {
    return androidDownload;
  }

  public void setAndroidDownload(String androidDownload) {
    this.androidDownload = androidDownload;
  }

  public String getIssueDesc() {
    return issueDesc;
  }

  public void setIssueDesc(String issueDesc) {
    this.issueDesc = issueDesc;
  }
}
