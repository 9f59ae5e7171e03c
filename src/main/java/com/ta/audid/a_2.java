package com.ta.audid;

/**
 * The device-id SDK's settings: the app key it runs for and the id it last produced.
 */
public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private volatile String appkey = "";
    private volatile String audid = "";

    public static a_2 a() {
        return INSTANCE;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey == null ? "" : appkey;
    }

    public String a_7() {
        return audid;
    }

    public void a_7(String audid) {
        this.audid = audid == null ? "" : audid;
    }
}
