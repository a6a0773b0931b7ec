/*
 * Wraps one MembershipBean of profile strings with plain getter and setter pairs and no checks, so
 * membership itself and every profile field stay null until set.
 */
package com.belmenex.narrate.resource.bean;

/**
 * 会员个人信息
 */
public class PersonalInformation {

  private MembershipBean membership;

  /**
   * Returns null when no membership was set, so callers must check before reading any profile
   * field.
   */
  public MembershipBean getMembership() {
    return membership;
  }

  public void setMembership(MembershipBean membership) {
    this.membership = membership;
  }

  /**
   * The member's profile fields.
   */
  public static class MembershipBean {

    private String nickName;
    private String personalSign;
    private String avatorPhoto;
    /**
     * "M" or "F".
     */
    private String gender;

    public String getNickName() {
      return nickName;
    }

    public void setNickName(String nickName) {
      this.nickName = nickName;
    }

    public String getPersonalSign() {
      return personalSign;
    }

    public void setPersonalSign(String personalSign) {
      this.personalSign = personalSign;
    }

    public String getAvatorPhoto() {
      return avatorPhoto;
    }

    public void setAvatorPhoto(String avatorPhoto) {
      this.avatorPhoto = avatorPhoto;
    }

    public String getGender() {
      return gender;
    }

    /**
     * Stores the string as given; nothing here limits it to the two letters named on the field.
     */
    public void setGender(String gender) {
      this.gender = gender;
    }
  }
}
