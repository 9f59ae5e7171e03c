package com.talvatia.pay.baselibrary.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * 设备管理员组件，设备所有者通道设置系统时间时使用
 */
public class SystemTimeAdminReceiver extends DeviceAdminReceiver {
}
