/*
 * Keeps callbacks per topic in a shared singleton. For each dispatched message it calls onEvent on
 * every callback registered under that topic, in registration order, on the dispatching thread.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

import com.alipay.iot.bpaas.api.service.BPaaSCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the messages of a subscribed topic to the callbacks registered for that topic.
 */
public class TopicDispatcher {
    private static final TopicDispatcher INSTANCE = new TopicDispatcher();

    private final Map<String, List<BPaaSCallback>> listeners = new ConcurrentHashMap<>();

    public static TopicDispatcher getInstance() {
        return INSTANCE;
    }

    public void register(String topic, BPaaSCallback callback) {
        List<BPaaSCallback> list;
        // The lock stops two threads that register the same new topic from each creating a list,
        // which would drop one callback.
        synchronized (listeners) {
            list = listeners.get(topic);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(topic, list);
            }
        }
        list.add(callback);
    }

    public void dispatch(String topic, String data, Bundle extra) {
        // Checked first because ConcurrentHashMap.get throws on a null key.
        if (topic == null) {
            LogUtils.warn("TopicDispatcher", "dispatch without topic, data=" + data);
            return;
        }
        List<BPaaSCallback> list = listeners.get(topic);
        if (list == null) {
            LogUtils.info("TopicDispatcher", "no listener for topic " + topic);
            return;
        }
        // The copy-on-write list lets callbacks register during the loop; the loop sees the list
        // as it was when the loop began.
        for (BPaaSCallback callback : list) {
            callback.onEvent(topic, data, extra);
        }
    }
}
