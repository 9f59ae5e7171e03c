/*
 * Builds one JSON record of device and app details, plus the command, trace and result of the
 * current DynamicModel when one is set, on the shared two-thread pool. Each run replaces the
 * stored record. start can be called repeatedly and two runs can overlap, so the one that finishes
 * last decides the record.
 */
package com.alipay.deviceid.apdid.collecttask;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alipay.deviceid.apdid.dynamic.DynamicModel;
import com.alipay.deviceid.tool.logger.Logger;
import com.alipay.deviceid.tool.other.ThreadPoolFrame;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the device's environment, with the latest dynamic check result, into one JSON record.
 */
public class CollectTask implements Runnable {
    private static final String TAG = "CollectTask";

    public final Context context;
    public DynamicModel dynamicModel;
    private volatile String collected;

    public CollectTask(Context context) {
        this.context = context;
    }

    public void start() {
        ThreadPoolFrame.getInstance().normalExecute(this);
    }

    @Override
    public void run() {
        // A LinkedHashMap keeps insertion order, so the JSON fields come out in this order.
        Map<String, String> data = new LinkedHashMap<>();
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        data.put("package", context.getPackageName());
        // The field is read once into a local, so all three fields come from one model even if
        // dynamicModel is replaced meanwhile.
        DynamicModel model = dynamicModel;
        if (model != null) {
            data.put("dynamicCmd", model.dynamicCmd);
            data.put("dynamicTrace", model.dynamicTrace);
            data.put("dynamicData", model.result);
        }
        // The volatile write lets getCollected on another thread see the finished record.
        collected = JSON.toJSONString(data);
        Logger.d(TAG, "collected " + collected);
    }

    /**
     * The last collected record, or null before the first run.
     */
    public String getCollected() {
        return collected;
    }
}
