/*
 * Builds and prints a shift-handover collection summary ticket from a CashierShiftStatisticsModel.
 * work() calls printGLTicket, which loads template "14" and walks its fields in order, turning
 * each into a text line or a two-column line on one TicketPrintBean. Amounts come from the model's
 * shiftSaleResData. Base fields and the before and after hooks for each field come from
 * PrintQueueTask. When the cloud flag is set and cloud shift printers are registered, each printer
 * gets its own copy of the ticket through CloudPrintTask, and the original ticket is then handed
 * to the local ticket task whether or not cloud printing ran.
 */
package com.talvatia.pay.saas.print.task;

import android.content.Context;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ShiftSaleResDataModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**交班收款概览打印*/
public class ShiftChangeGLTask extends PrintQueueTask {

    /**
     * Context passed in at construction; it is held here, but the code below never reads it.
     */
    Context context;
    /**
     * Source of the login and logout time strings and of shiftSaleResData, which holds every
     * amount on the ticket.
     */
    CashierShiftStatisticsModel logoutModel;

    /**
     * Set only by the three-argument constructor, so the two-argument form always prints locally
     * only.
     */
    boolean isCloud = false;

    /**
     * Leaves isCloud false, so only the local ticket task prints.
     */
    public ShiftChangeGLTask(Context context,CashierShiftStatisticsModel logoutModel){
        this.context = context;
        this.logoutModel =logoutModel;
    }
    public ShiftChangeGLTask(Context context, CashierShiftStatisticsModel logoutModel,boolean isCloud){
        this.context = context;
        this.logoutModel =logoutModel;
        this.isCloud = isCloud;
    }
    /**
     * Logs a label, then builds and prints the ticket on the same call.
     */
    @Override
    public void work() {
        printLog("交接班收款概览打印");
        printGLTicket();
    }

    public void printGLTicket(){
        // Returns without printing anything when the model or its sale data is missing.
        if(logoutModel==null)return;
        ShiftSaleResDataModel shiftSaleResData = logoutModel.shiftSaleResData;
        if(shiftSaleResData==null)return;
        // Stores template "14" in the inherited template field; its field list decides which lines
        // appear and in what order.
        template = PrintTemplateManager.getTemplast().getTemplate("14");
        TicketPrintBean printBean = new TicketPrintBean();
        // Prints a single copy of the ticket.
        printBean.setPrintCount(1);
        // 检测下是能否支持云打印
        boolean couldPrint = false;
        // couldPrint becomes true only when the cloud shift device map is non-null and has at
        // least one entry.
        HashMap<String, PrintDeviceModel> printCloudShiftDeviceHash = DataManager.getInstance().getPrintCloudShiftDeviceHash();
        if (printCloudShiftDeviceHash != null && !printCloudShiftDeviceHash.isEmpty()) {
            couldPrint = true;
        }
        // Cloud printing was asked for but no device exists, so the only effect is a debug log;
        // the ticket is still built and printed locally.
        if (isCloud && !couldPrint ) {
            Log.d("PrintQueueTask", "没有可用的云打印机");
        }


        List<PrintField> printFields = template.getNewTemplateFields();
        for (PrintField field : printFields) {
            // Fields handled by isBasePrint skip the before hook, the switch and the after hook.
            if(isBasePrint(field,printBean)){
                continue;
            }
            //把特殊处理的提前
            addBeanBefour(field,printBean);
            // A fieldId with no case here adds no line of its own, but the before and after hooks
            // still run for it.
            switch (field.fieldId){

                case cashierId:
                    printBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title+": "+ PrintUtils.getCurrentCashierName()));
                    break;
                case startTime:
                    printBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title+": "+logoutModel.loginTimeStr));
                    break;
                case endTime:
                    printBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title+": "+logoutModel.logoutTimeStr));
                    break;
                case staticWeidu:
                    printBean.addLineBean(new SimpleLineBean(field.printTextSize,field.align, field.title+": "+ I18nUtils.getString(R.string.men_dian_jiao_yi)));
                    break;
                case totalSkAmt://总实收金额
                    // Amounts are in fen and go through formatPrintMoneyFen; the title and the
                    // amount share the width 45 to 55.
                    printBean.addLineBean(new ColumnLineBean(field.printTextSize,
                            new String[]{field.title, StringHelp.formatPrintMoneyFen(shiftSaleResData.getRealAmt())},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},new int[]{45,55}));
                    break;
                case factSkAmt://商户实收实收
                    long realAmtWithoutMember = shiftSaleResData.getRealAmtWithoutMember();
                    // The line is left out when the amount is zero or negative, for example when
                    // realAmtWithoutMember is 0.
                    if (realAmtWithoutMember > 0){
                        printBean.addLineBean(new ColumnLineBean(field.printTextSize,
                                new String[]{field.title, StringHelp.formatPrintMoneyFen(shiftSaleResData.getRealAmtWithoutMember())},
                                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},new int[]{45,55}));
                    }
                    break;
                case factAmtTips://商户实收金额备注
                    // Reuses the same local variable and the same greater-than-zero test, so this
                    // note prints only when the factSkAmt amount would also print.
                    realAmtWithoutMember = shiftSaleResData.getRealAmtWithoutMember();
                    if (realAmtWithoutMember > 0) {
                        printBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title));
                    }
                    break;
                case settleTitle://结算概览
                    printBean.addLineBean(new SimpleLineBean(field.printTextSize,field.align,field.title));
                    break;
                case skName://收款信息
                    // getColumnTitle builds a header from the field; the same object is then the
                    // column layout for each value row under it.
                    ColumnLineBean skNames = getColumnTitle(field);
                    addTitleColumn(skNames,field,printBean);
                    // Two fixed rows follow the header, business income and then recharge income,
                    // whether or not either amount is zero.
                    addColumnValue(field,new String[]{I18nUtils.getString(R.string.ying_ye_shou_kuan),StringHelp.formatPrintMoneyFen(shiftSaleResData.getOrderIncomeAmt())},skNames,printBean);
                    addColumnValue(field,new String[]{I18nUtils.getString(R.string.chong_zhi_shou_kuan),StringHelp.formatPrintMoneyFen(shiftSaleResData.getChargeIncomeAmt())},skNames,printBean);
                    break;
                case settleAmt://结算金额
                    // Printed as a plain text line: a translated label followed by the formatted
                    // amount, with no column layout.
                    printBean.addLineStr(I18nUtils.getString(R.string.jie_suan_jin_e_b_1)+ StringHelp.formatPrintMoneyFen(shiftSaleResData.getSettleAmt()));
                    break;
                case otherSettleAmt://其它金额
                    printBean.addLineStr(I18nUtils.getString(R.string.qi_ta_jin_e_b)+StringHelp.formatPrintMoneyFen(shiftSaleResData.getNotSettleAmt()));
                    break;
                case shiftSalePayType://结算金额详情类别
                    ColumnLineBean shiftSalePayTypes = getColumnTitle(field);
                    List<ShiftSaleResDataModel.SfPayTypeRespData> detailList = shiftSaleResData.getSettleDetail();
                    // The header is added only when the list has entries, so a null or empty
                    // settle detail list prints neither a header nor any rows.
                    if(detailList!=null&&!detailList.isEmpty()){
                        addTitleColumn(shiftSalePayTypes,field,printBean);
                        for(ShiftSaleResDataModel.SfPayTypeRespData payType:detailList){
                            addColumnValue(field,new String[]{payType.getPayName(),StringHelp.formatPrintMoneyFen(payType.getOrderAmt())},shiftSalePayTypes,printBean);
                        }
                    }
                    break;
                case otherSettleName://其它金额详情类别
                    ColumnLineBean otherSettleNames = getColumnTitle(field);
                    // Reuses detailList from the settle case; each case reads its own list before
                    // using it.
                    detailList = shiftSaleResData.getNotSettleDetail();
                    if(detailList!=null&&!detailList.isEmpty()){
                        addTitleColumn(otherSettleNames,field,printBean);
                        for(ShiftSaleResDataModel.SfPayTypeRespData payType:detailList){
                            addColumnValue(field,new String[]{payType.getPayName(),StringHelp.formatPrintMoneyFen(payType.getOrderAmt())},otherSettleNames,printBean);
                        }
                    }
                    break;
                case totalYySkAmt:
                    // Unlike the 45/55 rows above, these amount rows split the width 60 to 40.
                    printBean.addLineBean(new ColumnLineBean(field.printTextSize,
                            new String[]{field.title, StringHelp.formatPrintMoneyFen(shiftSaleResData.getOrderIncomeAmt())},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},new int[]{60,40}));
                    break;
                case totalRechargeSkAmt:
                    printBean.addLineBean(new ColumnLineBean(field.printTextSize,
                            new String[]{field.title, StringHelp.formatPrintMoneyFen(shiftSaleResData.getChargeIncomeAmt())},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},new int[]{60,40}));
                    break;
                case perPayAmt:
                    // The if governs only the next statement, so the prepaid line appears only
                    // when this permission check passes.
                    if(AppPermissionHelps.actionCheckPermission("50111901"))
                    printBean.addLineBean(new ColumnLineBean(field.printTextSize,
                            new String[]{field.title, StringHelp.formatPrintMoneyFen(shiftSaleResData.getPrePayAmt())},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},new int[]{60,40}));
                    break;
                case dateRefundCount:
                    // Here the variable holds the total history refund amount. A line is printed
                    // only when that total is positive, and the line shows the history refund
                    // order amount formatted with a currency symbol.
                    realAmtWithoutMember = shiftSaleResData.getTotalHistoryRefundAmt();
                    if (realAmtWithoutMember > 0) {
                        String orderDateRefundAmt = StringHelp.formatPrintSymbolMoneyFen(shiftSaleResData.getHistoryRefundOrderAmt());
                        printBean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title+": " + orderDateRefundAmt));
                    }
                    break;
                case skType://营业收款详情类别
                    ColumnLineBean skTypes = getColumnTitle(field);
                    // Each business income pay type becomes one row of name and amount under a
                    // header, which is only printed when the list has entries.
                    List<ShiftSaleResDataModel.PayTypeRespData> skList = shiftSaleResData.getOrderIncomeDetail();
                    if(skList!=null&&!skList.isEmpty()){
                        addTitleColumn(skTypes,field,printBean);
                        for(ShiftSaleResDataModel.PayTypeRespData payType:skList){
                            addColumnValue(field,new String[]{payType.getPayName(),StringHelp.formatPrintMoneyFen(payType.getOrderAmt())},skTypes,printBean);
                        }
                    }
                    break;
                case rechargeType://充值收款详情类别
                    ColumnLineBean rechargeTypes = getColumnTitle(field);
                    // Reuses skList for the recharge income detail, with the same rule that a null
                    // or empty list prints nothing.
                    skList = shiftSaleResData.getChargeIncomeDetail();
                    if(skList!=null&&!skList.isEmpty()){
                        addTitleColumn(rechargeTypes,field,printBean);
                        for(ShiftSaleResDataModel.PayTypeRespData payType:skList){
                            addColumnValue(field,new String[]{payType.getPayName(),StringHelp.formatPrintMoneyFen(payType.getOrderAmt())},rechargeTypes,printBean);
                        }
                    }
                    break;
            }
            // 特殊处理之后可做一些特殊的添加
            addBeanAfter(field,printBean);
        }
        // Runs only when cloud printing was asked for and at least one cloud shift device exists.
        if (isCloud && couldPrint) {
            // 构建云打印的List
            List<TicketPrintBean> printCloudList = new ArrayList<>();
            // Each device gets its own TicketPrintBean filled by copy from the built ticket, and
            // the device is set on that bean instead of on printBean.
            for (String key: printCloudShiftDeviceHash.keySet()) {
                PrintDeviceModel printDeviceModel = printCloudShiftDeviceHash.get(key);
                TicketPrintBean printBeanTem = new TicketPrintBean();
                printBeanTem.copy(printBean);
                printBeanTem.setPrintDevice(printDeviceModel);
                printCloudList.add(printBeanTem);
            }
            // All per-device tickets go to CloudPrintTask in one call.
            CloudPrintTask.getInstance().printCloud(printCloudList);
        }
        // The built ticket always reaches the local ticket task after any cloud dispatch, so cloud
        // mode adds cloud copies and still prints locally.
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }


}
