/*
 * Static factories that wrap the platform NotificationChannel and NotificationChannelGroup
 * constructors and pass each argument straight through; the private constructor keeps the class
 * from being instantiated.
 */
package com.talvatia.pay.saas.utils;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;

public final class NotificationChannels {

    private NotificationChannels() {
    }

    public static NotificationChannel newNotificationChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    public static NotificationChannelGroup newNotificationChannelGroup(String id, CharSequence name) {
        return new NotificationChannelGroup(id, name);
    }
}
