/*
 * Immutable result of a BPaaS call that crosses processes as a Parcelable. The constructor fills
 * the five final fields, and writeToParcel writes them in order. The Parcel constructor reads them
 * back in that same order through the five-argument constructor.
 */
package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Result of a BPaaS call. Code 1000 means success; subCode and subMsg tell why a call failed.
 */
public class BPaaSResponse implements Parcelable {
    private final int code;
    private final String subCode;
    private final String subMsg;
    private final Bundle result;
    /**
     * A raw Map of extra values; the four-argument constructor leaves it null.
     */
    private final Map extInfo;

    public BPaaSResponse(int code, String subCode, String subMsg, Bundle result) {
        this(code, subCode, subMsg, result, null);
    }

    public BPaaSResponse(int code, String subCode, String subMsg, Bundle result, Map extInfo) {
        this.code = code;
        this.subCode = subCode;
        this.subMsg = subMsg;
        this.result = result;
        this.extInfo = extInfo;
    }

    /**
     * Reads must follow the order of writeToParcel exactly: code, subCode, subMsg, result, then
     * extInfo. Reordering either side shifts every later field.
     */
    protected BPaaSResponse(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readBundle(BPaaSResponse.class.getClassLoader()),
                in.readHashMap(BPaaSResponse.class.getClassLoader()));
    }

    public int getCode() {
        return code;
    }

    public String getSubCode() {
        return subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public Bundle getResult() {
        return result;
    }

    public Map getExtInfo() {
        return extInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(subCode);
        dest.writeString(subMsg);
        dest.writeBundle(result);
        // Written as a HashMap copy so that the reader's readHashMap gets a map of that type; a
        // null extInfo is handed on as null rather than copied.
        dest.writeMap(extInfo == null ? null : new HashMap(extInfo));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BPaaSResponse> CREATOR = new Creator<BPaaSResponse>() {
        @Override
        public BPaaSResponse createFromParcel(Parcel in) {
            return new BPaaSResponse(in);
        }

        @Override
        public BPaaSResponse[] newArray(int size) {
            return new BPaaSResponse[size];
        }
    };

    @Override
    public String toString() {
        // extInfo is left out of this text.
        return "BPaaSResponse{code=" + code + ", subCode=" + subCode + ", subMsg=" + subMsg + ", result=" + result + "}";
    }
}
