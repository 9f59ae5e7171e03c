/*
 * On Android O and later, creates a channel group and two channels for transaction notices. One
 * channel is high-importance, with a red light, a custom vibration pattern, Do Not Disturb bypass
 * and a badge. The other is default-importance, without vibration, and plays a packaged sound
 * resource tagged as speech. Both channels are public on the lock screen. A non-clearable
 * notification is also built for the second channel, and the static flag is set at the end of
 * every call.
 */
package com.talvatia.pay.saas.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

public class NotificationUtils {
    /**
     * ID of the high-importance channel.
     */
    public static final String CHANNEL_ID = "1";

    public static final String GROUP_ID = "group_1";

    /**
     * ID used for the second, sound-only channel.
     */
    public static final String CHANNEL_HUAWEI_ID = "com.huawei.android.pushagent";

    public static final String NOTIFICATION_GROUP = "group_1";
    /**
     * Set to true at the end of each call, including on versions where no channel is created.
     */
    private static boolean setNotification = false;//是否已设置
    public static void setNotificationChanl(Context context){
        // Notification channels exist only from API 26, so older versions skip all of this setup.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){

            String name = context.getString(R.string.app_name);//应用名称
            String smsName = name+ I18nUtils.getString(R.string.tong_zhi);//信息通知

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.getActiveNotifications();
            manager.getNotificationChannelGroups();
            manager.getNotificationChannels();
            //创建渠道组
            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(GROUP_ID, name);
            manager.createNotificationChannelGroup(notificationChannelGroup);


            //创建渠道
            String channelName = I18nUtils.getString(R.string.jiao_yi_tong_zhi);//交易通知
            // Once a channel with this ID exists, a repeated call only updates its name and
            // description. The system keeps the earlier light, vibration, DND and sound settings,
            // so changing those requires a new channel ID.
            NotificationChannel smsChannel = new NotificationChannel(CHANNEL_ID,channelName, NotificationManager.IMPORTANCE_HIGH);
            smsChannel.setGroup(GROUP_ID);
            smsChannel.setDescription(smsName);

            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            smsChannel.enableLights(true);
            smsChannel.setLightColor(Color.RED);

            smsChannel.enableVibration(true);//设置震动

            //APP处于前台或者勿扰模式下，通知依旧可以发出声音、震动
            smsChannel.setBypassDnd(true);

            // 设置在锁屏界面上显示这条通知
            smsChannel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);


            //设置是否显示角标
            smsChannel.setShowBadge(true);

            // Values alternate between off and on durations in milliseconds, starting with a
            // pause: wait 100, vibrate 200, wait 300, vibrate 400, and so on.
            smsChannel.setVibrationPattern(new long[]{100,200,300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(smsChannel);

            Uri uri = null;
            try {
                // If parsing throws, uri stays null and the second channel is given a null sound.
                uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131755010");
            } catch (Exception e) {
                e.printStackTrace();
            }

            NotificationChannel channel_huawei= new NotificationChannel(CHANNEL_HUAWEI_ID, I18nUtils.getString(R.string.jiao_yi_tong_zhi), NotificationManager.IMPORTANCE_DEFAULT);//交易通知
            channel_huawei.setGroup(GROUP_ID);
            channel_huawei.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);  // 设置在锁屏界面上显示这条通知
            channel_huawei.enableVibration(false);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            channel_huawei.setSound(uri,audioAttributes);

            manager.createNotificationChannel(channel_huawei);
            //huawei push
            Notification notification = new NotificationCompat.Builder(context, CHANNEL_HUAWEI_ID)
                    .setContentTitle(context.getResources().getString(R.string.app_name)+I18nUtils.getString(R.string.zheng_zai_yun_xing))
                    .setContentText(I18nUtils.getString(R.string.shi_shi_jian_ce_zhi_fu_tong_zhi))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .build();

            // The flag keeps the user from removing the notification with clear-all.
            notification.flags = Notification.FLAG_NO_CLEAR;
        }

        setNotification = true;
    }
}
