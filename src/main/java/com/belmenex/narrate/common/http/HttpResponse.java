/*
 * Holds the server's reply envelope: a success flag, an error message and code, and a typed
 * payload. It can be written to and rebuilt from an Android Parcel.
 */
package com.belmenex.narrate.common.http;

import android.os.Parcel;
import android.os.Parcelable;

public class HttpResponse<T> implements Parcelable {
    public boolean success;
    public String errMsg;
    public String errorCode;
    /**
     * data is never written to or read from the parcel, so a copy rebuilt through CREATOR always
     * has data null.
     */
    public T data = null;

    /**
     * Reads the fields in the same order writeToParcel writes them: flag, message, then code.
     */
    protected HttpResponse(Parcel in) {
        success = in.readByte() != 0;
        errMsg = in.readString();
        errorCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(errMsg);
        dest.writeString(errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HttpResponse> CREATOR = new Creator<HttpResponse>() {
        @Override
        public HttpResponse createFromParcel(Parcel in) {
            return new HttpResponse(in);
        }

        @Override
        public HttpResponse[] newArray(int size) {
            return new HttpResponse[size];
        }
    };
}
