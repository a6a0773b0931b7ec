/*
 * Holds one string, the privacy policy address, with a plain getter and setter.
 */
package com.belmenex.narrate.resource.bean;

/*
* 隐私政策 URL
* */
public class PolicyUrl {

  private String policyUrl; //隐私政策地址

  public String getPolicyUrl() {
    return policyUrl;
  }

  public void setPolicyUrl(String policyUrl) {
    this.policyUrl = policyUrl;
  }
}
