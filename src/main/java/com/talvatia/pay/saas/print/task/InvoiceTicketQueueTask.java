/*
 * Prints an electronic invoice ticket from the template fetched for its type code. Each template
 * field becomes lines of one TicketPrintBean, which is sent once to the device ticket task. Set
 * the amount and QR url, or an order, before work runs. setOrderModel overwrites an earlier
 * amount, and a later setInvoiceAmt overrides the order's amount.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 电子发票小票：开票金额和扫码开票的二维码
 */
public class InvoiceTicketQueueTask extends PrintQueueTask {
    private long invoiceAmt;
    private String qrCodeUrl;
    private OrderModel orderModel;

    public void setInvoiceAmt(long invoiceAmt) {
        this.invoiceAmt = invoiceAmt;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    /**
     * 订单开票时金额取订单的开票金额
     */
    public void setOrderModel(OrderModel orderModel) {
        this.orderModel = orderModel;
        // Requires a non-null order. The amount is copied now, so later changes to the order are
        // not seen.
        this.invoiceAmt = orderModel.getInvoiceAmt();
    }

    @Override
    public void work() {
        printLog("打印电子发票小票");
        template = PrintTemplateManager.getTemplast().getTemplate("24");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        for (PrintField printField : template.getNewTemplateFields()) {
            // Fields that the base printing handles are skipped, including their before and after
            // content.
            if (isBasePrint(printField, bean)) {
                continue;
            }
            addBeanBefour(printField, bean);
            // Fields other than these three add only their before and after content.
            switch (printField.fieldId) {
                case orderNo:
                    // The order number line is printed only when an order was set.
                    if (orderModel != null) {
                        bean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + orderModel.getOrderNoStr()));
                    }
                    break;
                case invoiceAmt:
                    bean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(invoiceAmt)));
                    break;
                case billQRCode:
                    // A null or empty url prints neither the QR code nor its hint line. Otherwise
                    // a 320 by 320 code is centred whatever the field's alignment.
                    if (!TextUtils.isEmpty(qrCodeUrl)) {
                        bean.addLineBean(new TicketImageBean(TicketAlign.CENTER, FyQRCodeUtil.createQRCodeBitmap(qrCodeUrl, 320, 320, false)));
                        bean.addLineBean(new SimpleLineBean(printField.printTextSize, TicketAlign.CENTER, I18nUtils.getString(R.string.order_print_end_scan_invoice)));
                    }
                    break;
            }
            addBeanAfter(printField, bean);
        }
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }
}
