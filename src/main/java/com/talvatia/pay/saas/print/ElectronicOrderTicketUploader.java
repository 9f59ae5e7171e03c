/*
 * Keeps an image copy of a printed ticket on the server. It renders the ticket bean to a bitmap
 * and saves it to a temporary file. It then uploads the file synchronously and asks the backend,
 * asynchronously, to link the returned image url to the order. Reprints skip all of this, and
 * every failure is only logged.
 */
package com.talvatia.pay.saas.print;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.utils.BitmapUtils;

import java.io.File;

/**
 * 电子小票：结账单打印后，把小票图片上传并保存到订单，补打不重复上传
 */
public class ElectronicOrderTicketUploader {

    public static void upload(OrderModel orderModel, TicketPrintBean ticketBean, boolean isRePrint, boolean isRefundTicket) {
        // A reprint's ticket was already uploaded when it was first printed.
        if (isRePrint) {
            return;
        }
        Bitmap bitmap = SSDeviceManager.getInstance().bitmapRenderer.getTicketBitmap(ticketBean);
        // A rendering failure and a saving failure both end up as an empty path.
        String path = bitmap == null ? null : BitmapUtils.saveBitmap(bitmap);
        if (TextUtils.isEmpty(path)) {
            XLog.e("电子小票生成图片失败 orderNo=" + orderModel.getOrderNoStr());
            return;
        }
        HttpFile httpFile = new HttpFile();
        httpFile.setKey("file");
        httpFile.setFilePath(path);
        // Blocks the calling thread until the upload returns.
        HttpStatus uploadStatus = DataManager.getInstance().uploadImageSync(httpFile);
        // The temporary file is removed before the result is checked, so it is deleted whether or
        // not the upload worked.
        new File(path).delete();
        if (!uploadStatus.success || uploadStatus.obj == null) {
            XLog.e("电子小票上传图片失败 orderNo=" + orderModel.getOrderNoStr() + " msg=" + uploadStatus.msg);
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderModel.getOrderNoStr());
        // "1" marks a refund ticket and "0" a sale ticket.
        params.put("ticketType", isRefundTicket ? "1" : "0");
        // The upload result object is taken as the image url.
        params.put("ticketUrl", String.valueOf(uploadStatus.obj));
        HttpUtils.asyncWithUri(HttpUri.SAVE_ORDER_TICKET, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                // The result is only logged; a failed save is not retried.
                XLog.d("电子小票保存 orderNo=" + orderModel.getOrderNoStr() + " success=" + status.success + " msg=" + status.msg);
            }
        });
    }
}
