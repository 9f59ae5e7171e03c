/*
 * Wraps the current SDK APIManager in a process-wide singleton. initialize fetches that instance,
 * starts it and records whether startup succeeded. The DeviceAPI and CollectionAPI views forward
 * their calls to it.
 */
package com.alipay.iot.sdk;

import android.content.Context;

import java.util.Map;

/**
 * The older IoT SDK api. It runs on the current one, com.alipay.iot.sdk.api.APIManager.
 */
public class APIManager {

    public static class APIInitException extends Exception {
        public APIInitException(String message) {
            super(message);
        }
    }

    /**
     * Inner rather than static, so it reads the outer api field at each call; before initialize it
     * answers null.
     */
    public class DeviceAPI {
        public String getDeviceId() {
            return api == null ? null : api.getDeviceId();
        }

        public String getDeviceSn() {
            return api == null ? null : api.getDeviceSN();
        }
    }

    public class CollectionAPI {
        public void report(String eventId, String eventType, Map<String, String> args) {
            // Reports made before initialize are dropped.
            if (api != null) {
                api.collectionReport(eventId, eventType, args);
            }
        }
    }

    private static final APIManager INSTANCE = new APIManager();

    private com.alipay.iot.sdk.api.APIManager api;
    /**
     * Volatile because the init callback may set it on a different thread from the one that reads
     * it.
     */
    private volatile boolean activated;
    private final DeviceAPI deviceAPI = new DeviceAPI();
    private final CollectionAPI collectionAPI = new CollectionAPI();

    public static APIManager getInstance() {
        return INSTANCE;
    }

    public boolean getIsActivated() {
        return activated;
    }

    /**
     * Starts the IoT SDK for appId; callback hears whether it came up.
     */
    public void initialize(Context context, String appId, final InitFinishCallback callback) throws APIInitException {
        if (context == null || appId == null) {
            // Thrown before api is touched, so a failed call leaves the earlier state as it was.
            throw new APIInitException("context and appId are required");
        }
        api = com.alipay.iot.sdk.api.APIManager.getInstance(context);
        api.initialize(appId, new com.alipay.iot.sdk.api.InitFinishCallback() {
            @Override
            public void initFinished(boolean success) {
                // Set before the caller's callback runs, so getIsActivated inside that callback
                // already gives the result.
                activated = success;
                callback.initFinished(success);
            }
        });
    }

    public DeviceAPI getDeviceAPI() {
        return deviceAPI;
    }

    public CollectionAPI getCollectionAPI() {
        return collectionAPI;
    }
}
