package com.alipay.iot.bpaas.api.service;

import android.os.Bundle;

/**
 * Answer of a BPaaS call: events while it runs, then one final response.
 */
public interface BPaaSCallback {
    void onResponse(BPaaSResponse response);

    void onEvent(String eventId, String data, Bundle extInfo);
}
