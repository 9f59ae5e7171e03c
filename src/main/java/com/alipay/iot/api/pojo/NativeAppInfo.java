/*
 * Carries one delivered native app across binder as three strings, written and read in a fixed
 * order.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A native (apk) app delivered to the device.
 */
public class NativeAppInfo implements Parcelable {
    public String appId;
    public String packageName;
    public String versionName;

    public NativeAppInfo(String appId, String packageName, String versionName) {
        this.appId = appId;
        this.packageName = packageName;
        this.versionName = versionName;
    }

    protected NativeAppInfo(Parcel in) {
        // Reads appId, packageName and versionName in the same order writeToParcel writes them;
        // changing the order on only one side would shuffle the fields.
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(versionName);
    }

    @Override
    public int describeContents() {
        // The parcel holds only strings, so no content flags are reported.
        return 0;
    }

    /**
     * Lets Android rebuild the object from a parcel on the receiving side of a binder call.
     */
    public static final Creator<NativeAppInfo> CREATOR = new Creator<NativeAppInfo>() {
        @Override
        public NativeAppInfo createFromParcel(Parcel in) {
            return new NativeAppInfo(in);
        }

        @Override
        public NativeAppInfo[] newArray(int size) {
            return new NativeAppInfo[size];
        }
    };
}
