package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.app.AppInfo;
import com.alipay.iot.bpaas.api.ipc.IpcListener;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;

/**
 * The link between a BPaaS app and the service that runs its abilities.
 */
public interface AppLifecycle {
    void addListener(IpcListener listener);

    void registerListener(IpcListener listener);

    void sendRequest(String appId, BPaaSRequest request, Bundle extra, BPaaSCallback callback);

    void invoke(String api, String client, Bundle args, BPaaSCallback callback);

    interface AppInitListener {
        void onAppInited(AppInfo info);
    }
}
