/*
 * Implementation of the update part that only keeps the given Context.
 */
package com.alipay.iot.service.ota;

import android.content.Context;

public class OTAAPIImpl implements OTAAPI {
    public final Context context;

    public OTAAPIImpl(Context context) {
        this.context = context;
    }
}
