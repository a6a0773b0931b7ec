package com.belmenex.narrate.resource.bean;

/**
 * 上传头像的返回结果
 */
public class MemberAvator {

  /**
   * Absolute URL of the stored avatar.
   */
  private String avatorUrl;

  public String getAvatorUrl() {
    return avatorUrl;
  }

  public void setAvatorUrl(String avatorUrl) {
    this.avatorUrl = avatorUrl;
  }
}
