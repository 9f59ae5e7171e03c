package com.ta.audid;

/**
 * The device-id SDK's settings: the app key it runs for and the id it last produced.
 */
public class AudidSettings {
    private static final AudidSettings INSTANCE = new AudidSettings();

    private volatile String appkey = "";
    private volatile String audid = "";

    public static AudidSettings getInstance() {
        return INSTANCE;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey == null ? "" : appkey;
    }

    public String getAudid() {
        return audid;
    }

    public void setAudid(String audid) {
        this.audid = audid == null ? "" : audid;
    }
}
