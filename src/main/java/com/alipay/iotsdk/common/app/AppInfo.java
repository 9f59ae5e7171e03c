package com.alipay.iotsdk.common.app;

import android.content.Context;

/**
 * The host app as the SDK knows it; init(Context) sets it once at start.
 */
public class AppInfo {
    private static final AppInfo INSTANCE = new AppInfo();

    private Context context;

    public static AppInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
