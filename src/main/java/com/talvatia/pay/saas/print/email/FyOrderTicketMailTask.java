/*
 * Emails an order ticket to a customer as an inline image. Before the base upload step, it renders
 * the ticket bean to a bitmap, adds a white border, saves it to a file and queues that file as a
 * content image. After sending, it deletes the saved file. If rendering or saving fails, the mail
 * is still sent with only the default text.
 */
package com.talvatia.pay.saas.print.email;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.utils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FyOrderTicketMailTask extends FyBaseEmailTask {
    private TicketPrintBean ticketBean;
    private final List<File> ticketImageFiles = new ArrayList<>(2);

    private OrderModel orderModel;

    /**
     * 小票邮件给顾客
     *
     * @param ticketBean
     */
    public FyOrderTicketMailTask(OrderModel orderModel, TicketPrintBean ticketBean, String customerEmail) {
        // ticketBean must not be null, because its action id is read here for the subject.
        // orderModel may be null; it only supplies the order number used as a log tag.
        this.toEmail = customerEmail;
        this.ticketBean = ticketBean;
        this.orderModel = orderModel;
        String actionId = ticketBean.getActionId();
        this.subject = "Order Ticket ( Bill No. " + actionId + ")";
        this.content = "Please find the attached order ticket.<br/><br/>";
        XLog.d(TAG + " actionId=" + actionId + " toEmail=" + this.toEmail);
    }

    @Override
    protected void befourSend() {
        // The ticket image must be in contentImages before super.befourSend runs, because that
        // step is where files are uploaded and embedded in content.
        saveTicketImage();
        super.befourSend();
    }

    private void saveTicketImage() {
        // 保存小票内容图片
        Bitmap bitmap = SSDeviceManager.getInstance().bitmapRenderer.getTicketBitmap(ticketBean);
        String tag = orderModel == null?"":orderModel.getOrderNoStr();
        if (bitmap == null) {
            XLog.e(TAG + " 生成小票bitmap失败 orderNo=" + tag);
            return;
        }
        // The padded copy is what gets saved. An empty path means nothing is queued, and the mail
        // goes out without the image.
        String path = BitmapUtils.saveBitmap(addWhitePadding(bitmap));
        if (TextUtils.isEmpty(path)) {
            XLog.e(TAG + " 保存小票图片失败 orderNo=" + tag);
            return;
        }
        File file = new File(path);
        this.ticketImageFiles.add(file);
        this.contentImages.add(file);
    }
    
    /**
     * 给 bitmap 左右各添加 15px、上下各添加 30px 白色背景
     *
     * @param bitmap 原始 bitmap
     * @return 添加白边后的新 bitmap
     */
    private Bitmap addWhitePadding(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        
        // For a 400x800 ticket, the result is 30 wider and 60 taller (430x860). The original is
        // drawn at (15, 30), which leaves 15 px on the left and right and 30 px on the top and
        // bottom.
        int padding = 15;
        int newWidth = bitmap.getWidth() + padding * 2;
        int newHeight = bitmap.getHeight() + padding * 4;
        
        // 创建新的 bitmap
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        
        // 填充白色背景
        canvas.drawColor(Color.WHITE);
        
        // 将原始 bitmap 绘制到中心
        canvas.drawBitmap(bitmap, padding, padding * 2, null);
        
        // 回收原始 bitmap
        if (bitmap != result) {
            // The source bitmap is recycled, so it must not be used after this call.
            // saveTicketImage keeps only the returned padded copy.
            bitmap.recycle();
        }
        
        return result;
    }

    @Override
    protected void afterSend() {
        super.afterSend();
        // Only files recorded in ticketImageFiles are deleted. A file that is already gone is
        // skipped, and a failed delete is logged rather than thrown.
        for (File file : ticketImageFiles) {
            if (file.exists() && !file.delete()) {
                XLog.e(TAG + " 删除临时小票图片失败 " + file.getAbsolutePath());
            }
        }
        // Clearing both lists means a later work() call renders and uploads a new ticket image
        // instead of pointing at the deleted file.
        ticketImageFiles.clear();
        contentImages.clear();
    }

}
