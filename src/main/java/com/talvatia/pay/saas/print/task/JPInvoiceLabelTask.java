/*
 * Prints a Japanese invoice as an image, once for the whole order or once per split part. For each
 * print, beforeInit copies template "200" and reads the shop address. printInvoiceLabel then
 * writes every field's demoText from the order, the logged-in user, or the part. startPrintBitmap
 * renders the template through PrintUtils.getJPInvoiceBitmap and queues the image as a centered
 * ticket. manualPrint runs the same first two steps and returns the bitmap instead of printing it.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.OrderTaxInfoModel;
import com.talvatia.pay.saas.print.InvoiceSplit;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 日本发票打印
 */
public class JPInvoiceLabelTask extends PrintQueueTask {

    /**
     * Can be null; printInvoiceLabel then logs and fills nothing.
     */
    OrderModel orderModel;

    private final List<InvoiceSplit.Part> invoiceParts;

    public JPInvoiceLabelTask(OrderModel model) {
        this(model, Collections.emptyList());
    }

    public JPInvoiceLabelTask(OrderModel orderModel, List<InvoiceSplit.Part> parts) {
        this.orderModel = orderModel;
        // Copied, so later changes to the caller's list do not change which parts print.
        this.invoiceParts = new ArrayList<>(parts);
    }

    @Override
    public void work() {
        // With no parts, a single invoice is printed for the full order; otherwise each part gets
        // its own init, fill and print cycle.
        if (invoiceParts.isEmpty()) {
            print(null);
        } else {
            for (InvoiceSplit.Part part : invoiceParts) {
                print(part);
            }
        }
    }

    private void print(InvoiceSplit.Part part) {
        // Order matters: beforeInit sets template and shopAddr, which printInvoiceLabel reads, and
        // startPrintBitmap renders the texts printInvoiceLabel wrote.
        beforeInit();
        printInvoiceLabel(part);
        startPrintBitmap();
    }

    public Bitmap manualPrint() {
        beforeInit();
        // A null part means amounts and taxes come from the whole order.
        printInvoiceLabel(null);
        return PrintUtils.getJPInvoiceBitmap(orderModel, template);
    }

    private void printInvoiceLabel(InvoiceSplit.Part invoicePart) {
        if (null == template) {
            printLog("打印日本发票： 模板为空");
            return;
        }
        if (null == orderModel) {
            printLog("打印日本发票： orderModel为空");
            return;
        }
        printLog("打印日本发票 orderNo=" + orderModel.getOrderNo() + " thirdOrderNo=" + orderModel.getLogThirdOrderNo());
        if (invoicePart != null) {
            printLog("日本拆分发票 金额=" + invoicePart.amount + " 税额=" + invoicePart.tax);
        }
        try {
            List<PrintField> sortList = template.getEditSortList();
            for (PrintField s : sortList) {
                // 设置每个field的标签信息
                s.printFieldParam.enable = true;
                switch (s.fieldId) {
                    case invoiceName:
                        s.demoText = getInvoiceName();
                        break;
                    case customerTitle:
                        s.demoText = getString(R.string.xian_sheng_gnu_shi);
                        break;
                    case invoiceAmt:
                        // Cancelled, refunded and isCanPay orders leave the amount text as it was.
                        if (orderModel.isCancelOrder() || orderModel.isRefundOrder() || orderModel.isCanPay()) {
                            // 不展示金额
                        } else {
                            // A split part prints its own amount instead of the order's pay
                            // amount, with a trailing "-".
                            s.demoText = StringHelp.formatPrintSymbolMoneyFen((invoicePart == null ? orderModel.getPayAmt() : invoicePart.amount)) + "-";
                        }
                        break;
                    case regTaxNo:
                        if (!TextUtils.isEmpty(LoginCtrl.getInstance().getUserModel().getTaxNumber())) {
                            s.demoText = s.title + ": " + LoginCtrl.getInstance().getUserModel().getTaxNumber();
                        }
                        break;
                    case invoiceDesc:
                        // Tax is the order's outside plus inside tax, or the part's tax; only a
                        // positive total is shown in the sentence, and zero or less uses the fixed
                        // text.
                        long totalTax = invoicePart == null ? (orderModel.taxOutFee + orderModel.taxInFee) : invoicePart.tax;
                        if (totalTax > 0) {
                            String taxFeePrint = I18nUtils.getUniString(R.string.invoice_desc_str, template.getMainLocale(), StringHelp.formatPrintSymbolMoneyFen(totalTax));
                            s.demoText = taxFeePrint;
                        } else {
                            s.demoText = getString(R.string.invoice_desc_str_1);
                        }
                        break;
                    case shopName:
                        s.demoText = s.title + ": " + LoginCtrl.getInstance().getUserModel().getShopName();
                        break;
                    case shopAddr:
                        s.demoText = s.title + ": " + shopAddr;
                        break;
                    case companyNum:
                        s.demoText = LoginCtrl.getInstance().getUserModel().getCredentialNo();
                        break;
                    case shopPhone:
                        String shopPhone = LoginCtrl.getInstance().getUserModel().getPhone();
                        if (!TextUtils.isEmpty(shopPhone)) {
                            // Only the second piece of a dash-separated phone is printed, so
                            // "81-3-1234" prints "3"; a phone with no dash prints whole.
                            String[] pArray = shopPhone.split("-");
                            if (pArray.length > 1) {
                                s.demoText = s.title + ": " + pArray[1];
                            } else {
                                s.demoText = s.title + ": " + pArray[0];
                            }
                        }
                        break;
                    case taxFeePayType:
                        s.demoText = s.title + ": " + ConstHelps.getPayTypeStr(orderModel.getPayType());
                        break;
                    case taxFeeList:
                        // Each tax rate adds two lines: the taxable amount, then the tax. The tax
                        // line is padded as wide as the rate text so both amounts start at about
                        // the same place.
                        StringBuilder sb = new StringBuilder();
                        double taxRate;
                        long afterTax;
                        long taxFee;
                        String taxRateStr;
                        if (invoicePart == null) {
                            // Rates appear in the order the tax map's values iterate.
                            for (OrderTaxInfoModel infoModel : orderModel.getOrderTaxInfoMap().values()) {
                                taxRate = infoModel.getTaxRate();
                                // 税后金额
                                afterTax = infoModel.getAfterTaxAmt();
                                taxFee = infoModel.getTaxAmount();
                                taxRateStr = StringHelp.formatDoubleCount(taxRate) + "%";

                                sb.append(getString(R.string.dui_xiang)).append("     ").append(taxRateStr).append("     ").append(StringHelp.formatPrintSymbolMoneyFen(afterTax)).append("-\n");

                                sb.append(getString(R.string.shui_e)).append("     ").append(createSameWidthSpaces(taxRateStr, s.isBold)).append("     ").append(StringHelp.formatPrintSymbolMoneyFen(taxFee)).append("-\n");
                            }

                        } else {
                            for (InvoiceSplit.TaxLine tx : invoicePart.taxes) {
                                taxRate = tx.rate;
                                afterTax = tx.amount;
                                taxFee = tx.tax;
                                taxRateStr = StringHelp.formatDoubleCount(taxRate) + "%";

                                sb.append(getString(R.string.dui_xiang)).append("     ").append(taxRateStr).append("     ").append(StringHelp.formatPrintSymbolMoneyFen(afterTax)).append("-\n");

                                sb.append(getString(R.string.shui_e)).append("     ").append(createSameWidthSpaces(taxRateStr, s.isBold)).append("     ").append(StringHelp.formatPrintSymbolMoneyFen(taxFee)).append("-\n");
                            }
                        }
                        s.demoText = sb.toString();
                        break;
                    case printTime:
                        s.demoText = StringHelp.currentShortDateYear();
                        break;
                    case saveTips:
                        // The field's own remark takes priority over the default storage tip.
                        s.demoText = TextUtils.isEmpty(s.remark) ? getString(R.string.bao_guan_ti_shi) : s.remark;
                        break;
                }
            }
        } catch (Exception e) {
            // An exception stops filling the remaining fields, but printing still goes ahead with
            // the texts already set.
            e.printStackTrace();
        }
    }

    /**
     * Measures at size 100 because only the ratio of widths matters. If "10%" measures 3.4 space
     * widths, Math.ceil gives 4 spaces; fake bold is applied so bold rates are measured as
     * printed.
     */
    private String createSameWidthSpaces(String num, boolean isBold) {
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(100); // 反正最后是比例，所以大小不重要
        paint.setFakeBoldText(isBold);

        float spaceW = paint.measureText(" ");
        int count;

        if (spaceW > 0) {
            count = (int) Math.ceil(paint.measureText(num) / spaceW);
        } else {
            count = num.length(); // 极端兜底：按字符数
        }
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) sb.append(' ');
        return sb.toString();
    }

    /**
     * Set on each beforeInit call from the logged-in user's address.
     */
    String shopAddr = "";
    String phoneNum = "";

    private void startPrintBitmap() {
        if (null == template) {
            printLog("打印日本发票： 模板为空");
            return;
        }
        // The part is not passed here; its values reach the image only through the demoText
        // written by printInvoiceLabel.
        Bitmap mShopInvoiceUtils = PrintUtils.getJPInvoiceBitmap(orderModel, template);
        TicketPrintBean ticketBean1 = new TicketPrintBean();
        ticketBean1.setPrintType(template.getType());
        ticketBean1.setPrintCount(1);
        TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER, mShopInvoiceUtils);
        imageBean.logoType = 5;
        ticketBean1.addLineBean(imageBean);

        // 交给打印机真正打印
        SSDeviceManager.getInstance().getTicketTask().execute(ticketBean1);
    }

    private void beforeInit() {
        // An exception from fetching or copying the template is only logged and leaves template as
        // it was; if that is null, printInvoiceLabel and startPrintBitmap stop at their null
        // checks.
        BaseTemplate baseTemplate = PrintTemplateManager.getTemplast().getTemplate("200");
        try {
            template = baseTemplate.copyTemplate();
        } catch (Exception e) {
            Log.d("PrintQueueTask", "print label error: " + e);
        }
        shopAddr = LoginCtrl.getInstance().getUserModel().getAddress();
        if (orderModel != null && !TextUtils.isEmpty(orderModel.getContactMobile())) {
            phoneNum = orderModel.getContactMobile();

        } else {
            phoneNum = "";
        }
    }
}
