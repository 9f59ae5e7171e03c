package com.alipay.iot.bpaas.api.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A BPaaS app as the caller registers it: its id, its version and the extra settings that go with
 * each of its calls. inited turns true once its init has completed.
 */
public class AppInfo implements Parcelable {
    public String appId;
    public String version;
    public Bundle extInfo;
    public boolean inited;

    public AppInfo(String appId, String version, Bundle extInfo) {
        this.appId = appId;
        this.version = version;
        this.extInfo = extInfo == null ? new Bundle() : extInfo;
    }

    protected AppInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readBundle(AppInfo.class.getClassLoader()));
        inited = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(version);
        dest.writeBundle(extInfo);
        dest.writeInt(inited ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", version=" + version + ", inited=" + inited + "}";
    }
}
