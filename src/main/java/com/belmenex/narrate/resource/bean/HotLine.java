/*
 * Carries the hotline string behind a plain getter and setter.
 */
package com.belmenex.narrate.resource.bean;

public class HotLine {

  private String hotline; //客服电话

  public String getHotline() {
    return hotline;
  }

  public void setHotline(String hotline) {
    this.hotline = hotline;
  }
}
