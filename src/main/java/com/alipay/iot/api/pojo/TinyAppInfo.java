/*
 * Holds a tiny app's id, version and state as three strings that travel across binder in a fixed
 * order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The run state of a tiny app, as the app reports it.
 */
public class TinyAppInfo implements Parcelable {
    public String appId;
    public String version;
    public String state;

    public TinyAppInfo(String appId, String version, String state) {
        this.appId = appId;
        this.version = version;
        this.state = state;
    }

    protected TinyAppInfo(Parcel in) {
        // The order must follow writeToParcel: appId, version, state; TinyAppInfoPro also relies
        // on this constructor reading exactly these three strings first.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when a parcel is read as a plain TinyAppInfo; only the first three strings are read.
     */
    public static final Creator<TinyAppInfo> CREATOR = new Creator<TinyAppInfo>() {
        @Override
        public TinyAppInfo createFromParcel(Parcel in) {
            return new TinyAppInfo(in);
        }

        @Override
        public TinyAppInfo[] newArray(int size) {
            return new TinyAppInfo[size];
        }
    };
}
