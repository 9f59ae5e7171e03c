/*
 * Adds one extra string to the tiny app run state, placed in the parcel after the three inherited
 * fields.
 */
package com.alipay.iot.api.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The run state of a tiny app with its extra detail, as the app reports it.
 */
public class TinyAppInfoPro extends TinyAppInfo {
    public String extInfo;

    public TinyAppInfoPro(String appId, String version, String state, String extInfo) {
        super(appId, version, state);
        this.extInfo = extInfo;
    }

    protected TinyAppInfoPro(Parcel in) {
        super(in);
        // Read only after super has taken the first three strings, matching writeToParcel, which
        // writes extInfo last.
        extInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(extInfo);
    }

    /**
     * Its own creator, so a parcel read as TinyAppInfoPro also gets extInfo back.
     */
    public static final Parcelable.Creator<TinyAppInfoPro> CREATOR = new Parcelable.Creator<TinyAppInfoPro>() {
        @Override
        public TinyAppInfoPro createFromParcel(Parcel in) {
            return new TinyAppInfoPro(in);
        }

        @Override
        public TinyAppInfoPro[] newArray(int size) {
            return new TinyAppInfoPro[size];
        }
    };
}
