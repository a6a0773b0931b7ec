/*
 * Carries a login result across Parcels: a ticket string plus a nested LoginUser profile. The
 * ticket is written first, then the nested user goes through writeParcelable. Both are read back
 * in the same order, using LoginUser's class loader so its CREATOR can be found.
 */
package com.belmenex.narrate.resource.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginUserBean implements Parcelable {

  public String ticket;
  public LoginUser loginUser;

  /**
   * The only constructor is protected and takes a Parcel, so code outside the package and
   * subclasses obtains instances through CREATOR. The fields are public and may be assigned
   * directly.
   */
  protected LoginUserBean(Parcel in) {
    ticket = in.readString();
    // readParcelable returns null when null was written, so loginUser can be null after
    // unparceling.
    loginUser = (LoginUser) in.readParcelable(LoginUser.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(ticket);
    dest.writeParcelable(loginUser, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }


  public static class LoginUser implements Parcelable {

    public String userCode;
    public String userName;
    public String photoUrl;
    public String plateform;
    public String sessionId;
    public String advLimitDate;
    public boolean supperUser;

    public LoginUser() {
    }

    /**
     * Reads the six strings and then the flag byte in the order writeToParcel writes them. A new
     * field must be added at the same position on both sides.
     */
    public LoginUser(Parcel in) {
      userCode = in.readString();
      userName = in.readString();
      photoUrl = in.readString();
      plateform = in.readString();
      sessionId = in.readString();
      advLimitDate = in.readString();
      // The boolean travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
      supperUser = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(userCode);
      dest.writeString(userName);
      dest.writeString(photoUrl);
      dest.writeString(plateform);
      dest.writeString(sessionId);
      dest.writeString(advLimitDate);
      dest.writeByte((byte) (supperUser ? 1 : 0));
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public static final Creator<LoginUser> CREATOR = new Creator<LoginUser>() {
      @Override
      public LoginUser createFromParcel(Parcel in) {
        return new LoginUser(in);
      }

      @Override
      public LoginUser[] newArray(int size) {
        return new LoginUser[size];
      }
    };
  }

  public static final Creator<LoginUserBean> CREATOR = new Creator<LoginUserBean>() {
    @Override
    public LoginUserBean createFromParcel(Parcel in) {
      return new LoginUserBean(in);
    }

    @Override
    public LoginUserBean[] newArray(int size) {
      return new LoginUserBean[size];
    }
  };
}
