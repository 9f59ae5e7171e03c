package com.alipay.iot.sdk.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alipay.iot.service.IWorker2ServiceInterface;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's own service, used when the device has no IoT service: a binder pool where the SDK's
 * parts register their binders by name. "initMode" in the start intent tells the mode it runs in.
 */
public class SdkService extends Service {
    private static final Map<String, IBinder> BINDERS = new ConcurrentHashMap<>();

    public static String initMode = "onlineMode";

    public static void registerBinder(String name, IBinder binder) {
        BINDERS.put(name, binder);
    }

    private final IWorker2ServiceInterface.Stub worker = new IWorker2ServiceInterface.Stub() {
        @Override
        public boolean isServiceInitSuccess() {
            return true;
        }

        @Override
        public IBinder queryBinderByName(String name) {
            return name == null ? null : BINDERS.get(name);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("initMode")) {
            initMode = intent.getStringExtra("initMode");
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return worker;
    }
}
