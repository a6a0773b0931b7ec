package com.belmenex.narrate.resource.bean;

/**
 * 播放凭证
 * The fields fill a VidSts: videoId as vid, regionId as region and playAuth as the STS
 * key pair and security token.
 */
public class PlayAuth {

  /**
   * The resource the credential was asked for.
   */
  private String resourceCode;
  private String videoId;
  private String regionId;
  private PlayAuthBean playAuth;

  public String getResourceCode() {
    return resourceCode;
  }

  public void setResourceCode(String resourceCode) {
    this.resourceCode = resourceCode;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  public String getRegionId() {
    return regionId;
  }

  public void setRegionId(String regionId) {
    this.regionId = regionId;
  }

  public PlayAuthBean getPlayAuth() {
    return playAuth;
  }

  public void setPlayAuth(PlayAuthBean playAuth) {
    this.playAuth = playAuth;
  }

  /**
   * STS credential.
   */
  public static class PlayAuthBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String token;

    public String getAccessKeyId() {
      return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
      this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
      return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
      this.accessKeySecret = accessKeySecret;
    }

    public String getToken() {
      return token;
    }

    public void setToken(String token) {
      this.token = token;
    }
  }
}
