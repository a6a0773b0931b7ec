/*
 * Holds one string, the user agreement address, exposed through a plain getter and setter.
 */
package com.belmenex.narrate.resource.bean;

/*
* 用户协议 URL
* */
public class ProtocolUrl {

  private String protocolUrl; //用户协议 地址URL

  public String getProtocolUrl() {
    return protocolUrl;
  }

  public void setProtocolUrl(String protocolUrl) {
    this.protocolUrl = protocolUrl;
  }
}
