/*
 * Relaunches this app's own launcher activity after the device finishes booting, reacts to no
 * other broadcast, and logs rather than throws when the launch cannot be made.
 */
package com.talvatia.pay.saas.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elvishew.xlog.XLog;

public class BootCompletedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            try {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // Null when the package exposes no launcher entry, so there is nothing to start.
                if (launchIntent == null) {
                    XLog.w("BootCompletedReceiver 未找到应用启动入口");
                    return;
                }
                // A receiver context has no task of its own, so starting an activity from it needs
                // this flag.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                XLog.i("BootCompletedReceiver 请求开机启动：" + launchIntent.getComponent());
                context.startActivity(launchIntent);
            } catch (RuntimeException exception) {
                XLog.e("BootCompletedReceiver 开机自启动失败", exception);
            }
        }
    }
}
