/*
 * Holds one string, the about-us address, behind a plain getter and setter pair.
 */
package com.belmenex.narrate.resource.bean;

/*
* 关于我们 URL
* */
public class AboutUsUrl {

  private String aboutUsUrl; //关于我们地址

  public String getAboutUsUrl() {
    return aboutUsUrl;
  }

  public void setAboutUsUrl(String aboutUsUrl) {
    this.aboutUsUrl = aboutUsUrl;
  }
}
