/*
 * Holds one refresh-ticket string. It is null until set, and the setter does no validation.
 */
package com.belmenex.narrate.resource.bean;

public class RefreshTicketBean {

  /**刷新令牌**/

  private String refreshTicket;

  public String getRefreshTicket() {
    return refreshTicket;
  }

  public void setRefreshTicket(String refreshTicket) {
    this.refreshTicket = refreshTicket;
  }
}
