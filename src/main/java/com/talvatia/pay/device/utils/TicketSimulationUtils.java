package com.talvatia.pay.device.utils;

import android.graphics.Bitmap;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.debug.DebugPrintPreviewServer;

/**
 * 模拟打印：把小票画成图片，发布到局域网预览页
 */
public class TicketSimulationUtils {

    public static void workPrint(TicketPrintBean bean) {
        SSDeviceManager.BitmapRenderer renderer = SSDeviceManager.getInstance().bitmapRenderer;
        if (renderer == null || bean == null || bean.getLineList().isEmpty()) {
            return;
        }
        try {
            Bitmap bitmap = renderer.getTicketBitmap(bean);
            DebugPrintPreviewServer.publishTicket(bitmap, bean.getPrintType());
        } catch (RuntimeException e) {
            Log.e("TicketSimulationUtils", "模拟打印失败 " + bean.getBeanId(), e);
        }
    }
}
