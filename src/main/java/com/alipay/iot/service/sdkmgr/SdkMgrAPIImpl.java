/*
 * Implementation of the SDK management part that only keeps the given Context.
 */
package com.alipay.iot.service.sdkmgr;

import android.content.Context;

public class SdkMgrAPIImpl implements SdkMgrAPI {
    public final Context context;

    public SdkMgrAPIImpl(Context context) {
        this.context = context;
    }
}
