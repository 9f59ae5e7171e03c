/*
 * Wraps the default EventBus so that registering a subscriber that is already registered, or
 * unregistering one that is not, does nothing, and adds a post variant that logs its source tag
 * and the event first.
 */
package com.talvatia.pay.saas.utils;

import com.elvishew.xlog.XLog;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 的统一入口，重复注册和未注册的注销都会被忽略
 */
public class EventBusHelp {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * @param logTag 记录发送来源
     */
    public static void post(String logTag, Object event) {
        // The log entry is written before post is called, so it comes before any delivery of the
        // event.
        XLog.d("EventBus post from " + logTag + " : " + event);
        post(event);
    }
}
