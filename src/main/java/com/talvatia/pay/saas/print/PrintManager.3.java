package com.talvatia.pay.saas.print;

import android.content.Context;
import android.text.TextUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.print.task.CloudPrintTask;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrintManager {
    /**
     * Prints the shift report without per-category sales. It shows login and logout times, cash
     * handed over, cash received, the reserve, cash due, the cash difference and total sales, and
     * ends with a fixed notice line.
     */
    public void printCashierShiftInfoNoPermission(final Context context,
                                                  final CashierShiftStatisticsModel statisticsModel, final long handedOverAmt,
                                                  final boolean withCloudPrint) {
        // With no statistics nothing is printed at all, neither locally nor on cloud devices.
        if (statisticsModel == null) {
            return;
        }

        TicketPrintBean dataBean = new TicketPrintBean();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER,
                I18nUtils.getString(R.string.jiao_ban_bao_biao)));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.dian_ming_b)
                        + LoginCtrl.getInstance().getUserModel().getShopName()));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)
                        + PrintUtils.getCurrentCashierName()));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_login_time)
                        + statisticsModel.loginTimeStr));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_logout_time)
                        + statisticsModel.logoutTimeStr));
        // The print time is taken when the ticket is built, not when the printer runs.
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        dataBean.addLineStr();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_yuan_shi_jiao_jin_e_b)
                        + StringHelp.formatPrintMoneyFen(handedOverAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.hxian_jin_shou_kuan_b)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.cashAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.hbei_yong_jin_b)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.imprestAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.ying_jiao_xian_jin_b_1)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.payCashAmt)));


        String cashDiff = "0.00";
        // The difference is amount due minus amount handed over. For example, 10000 due and 9500
        // handed over gives 500, which prints with the shao prefix. 9500 due and 10000 handed over
        // gives -500, which prints with the duo prefix and the absolute value 500. Zero keeps the
        // literal "0.00" with no prefix.
        long diff = statisticsModel.payCashAmt - handedOverAmt;
        if (diff > 0) {
            cashDiff = I18nUtils.getString(R.string.shao) + StringHelp.formatPrintMoneyFen(diff);
        } else if (diff < 0) {
            cashDiff = I18nUtils.getString(R.string.duo) + StringHelp.formatPrintMoneyFen(Math.abs(diff));
        }
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.xian_jin_wu_cha_b)
                        + cashDiff));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.zong_xiao_shou_e_b)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.totalAmt)));
        // A small line holding a single space is used as a blank spacer around the notice.
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER,
                " "));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.CENTER,
                I18nUtils.getString(R.string.dang_qian_zhang_hao_wu_bao_biao_cha_kan_quan_xian)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER,
                " "));

        // Cloud printing is extra. The local ticket at the end is always printed, whether
        // withCloudPrint is set or not. Cloud jobs go out only when the flag is set and at least
        // one cloud shift device is registered.
        if (withCloudPrint && !DataManager.getInstance().getPrintCloudShiftDeviceHash().isEmpty()) {
            List<TicketPrintBean> dataBeanList = new ArrayList<>();
            HashMap<String, PrintDeviceModel> deviceModelHashMap = DataManager.getInstance().getPrintCloudShiftDeviceHash();
            // The key set is copied to an array before the loop. Each key is cast to String, so
            // the map must be keyed by String.
            Object[] keys = deviceModelHashMap.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String device = (String) keys[i];
                PrintDeviceModel deviceModel = deviceModelHashMap.get(device);
                // Each device gets its own bean. Setting the device on that bean leaves dataBean
                // and the other devices' beans untouched, and dataBean is still sent to the local
                // printer afterwards.
                TicketPrintBean printBean = new TicketPrintBean();
                printBean.copy(dataBean);
                printBean.setPrintDevice(deviceModel);
                dataBeanList.add(printBean);
            }
            CloudPrintTask.getInstance().printCloud(dataBeanList);
        }

        // This runs after the cloud jobs are handed off, so a cloud dispatch always comes before
        // the local print.
        SSDeviceManager.getInstance().getTicketTask().execute(dataBean);
    }

    /**
     * 打印核销券
     *
     * @param couponInfo
     */
    public void printHandelCoupon(MemberInfoModel memberInfo, MemberCouponInfo couponInfo) {
        // Both arguments are required. If either is null, no ticket is printed.
        if (memberInfo == null || couponInfo == null) {
            return;
        }
        TicketPrintBean dataBean = new TicketPrintBean();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, I18nUtils.getString(R.string.vip_print_write_off_coupons)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER,
                " "));

        dataBean.addLineStr();

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.he_xiao_men_dian_b) +
                LoginCtrl.getInstance().getUserModel().getShopName()));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,  I18nUtils.getString(R.string.shou_yin_yuan_b_1) +
                PrintUtils.getCurrentCashierName()));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.he_xiao_shi_jian_b) +
                StringHelp.currentDateAndTime()));
        dataBean.addLineStr();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) +
                memberInfo.getShowName()));
        // When there is no phone number, the offline card number is printed in its place. The
        // phone is printed through keepPhoneScreat, not as is.
        if (!TextUtils.isEmpty(memberInfo.getPhone())) {
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_2) +
                    StringHelp.keepPhoneScreat(memberInfo.getPhone())));
        }else{
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.shi_ti_ka_hao_b) +
                    memberInfo.getOfflineCardNo()));
        }

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.you_hui_quan_lei_xing_b) +
                ConstHelps.getMemberCouponTypeStr(couponInfo.getFavbType(),
                        couponInfo.getDiscount())));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.you_hui_quan_ming_cheng_b) +
                couponInfo.getCouponName()));

        // For favbType "02" the deduction amount line is left out. Any other value, including
        // null, prints it.
        if (!"02".equals(couponInfo.getFavbType())) {
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.di_kou_jin_e_b) +
                    StringHelp.formatPrintSymbolMoneyFen(couponInfo.getCouponFee())));
        }

        SSDeviceManager.getInstance().getTicketTask().execute(dataBean);
    }

    /**
     * 打印会员充值退款单
     * @param rechargeModel
     */
    public void printRechargeRufundInfo(RechargeModel rechargeModel, MemberInfoModel memberInfoModel,
                                        boolean cashRefund, boolean isReprint) {
        // Only rechargeModel is null-checked. memberInfoModel is read without a check from the
        // phone line onward, so callers must pass a non-null value.
        if (rechargeModel == null) {
            return;
        }
        TicketPrintBean dataBean = new TicketPrintBean();
        // This ticket is always printed as one copy.
        dataBean.setPrintCount(1);
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        if(isReprint){
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.vip_print_once_more)));
        }
        String title = I18nUtils.getString(R.string.hui_yuan_fchong_zhi_tui_kuan_dan);
        // For meal-assist users the title becomes empty, but the big centered line is still added,
        // so the layout keeps the same number of lines.
        if(rechargeModel.getMealAssistUserInfo()!=null){
            title = "";
        }

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, title));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER, " "));
        dataBean.addLineStr();

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,I18nUtils.getString(R.string.history_order_item_order_no) +
                rechargeModel.getMchntOrderNo()));
        if (!TextUtils.isEmpty(memberInfoModel.getPhone())) {
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_3) +
                    StringHelp.keepPhoneScreat(memberInfoModel.getPhone())));
        }

        // Meal-assist users get a different label for the same show name.
        int idTId= R.string.hui_yuan_ming_cheng_b;
        if(rechargeModel.getMealAssistUserInfo()!=null){
            idTId = R.string.xing_ming_b_1;
        }

        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(idTId)
                        + memberInfoModel.getShowName()));


        // For meal-assist users, the offline card number is printed under the ID number label.
        if (rechargeModel.getMealAssistUserInfo() != null) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shen_fen_zheng_hao_b_2)
                            + memberInfoModel.getOfflineCardNo()));
        }

        dataBean.addLineStr();

        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)
                        + LoginCtrl.getInstance().getUserModel().getCashierName()));
        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.tui_kuan_men_dian_b) +
                        LoginCtrl.getInstance().getUserModel().getShopName()));

        // A reprint shows the refund amount and the member's current balance. The first print
        // shows the order amount, or the refund amount for meal-assist users, then the deducted
        // free amount and the balance carried by rechargeModel.
        if(isReprint) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ben_ci_tui_kuan_jin_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen(rechargeModel.getRefundAmt())));

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ke_yong_yu_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen(memberInfoModel.getBalance())));
        }else{

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ben_ci_tui_kuan_jin_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen( rechargeModel.getMealAssistUserInfo() != null ? rechargeModel.getRefundAmt() :
                    rechargeModel.getOrderAmt())));

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jian_kou_zeng_song_jin_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen( rechargeModel.getRefundFreeAmt())));

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ke_yong_yu_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen( rechargeModel.getBalance())));
        }

        // 非助餐用户才打印支付方式
        if (rechargeModel.getMealAssistUserInfo() == null) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)
                    + rechargeModel.getPayName()));
        }

        // 现金退款或原路退回
        if (cashRefund || "YMSS".equalsIgnoreCase(rechargeModel.getPayType())) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_fang_shi_bxian_jin_tui_kuan)));
        } else {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.chong_zhi_shi_jian_b)
                    + rechargeModel.getPayTimeStr()));
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_fang_shi_byuan_lu_tui_hui)));
        }

        // A reprint shows the stored update time as the refund time. The first print uses the
        // current time.
        if(isReprint){
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_shi_jian_b)
                    + rechargeModel.getUpdTime()));
        }else{

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_shi_jian_b)
                    + StringHelp.currentDateAndTime()));
        }

        // The print time is always the current time, so on a first print it matches the refund
        // time line.
        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.currentDateAndTime()));

        SSDeviceManager.getInstance().getTicketTask()
                .execute(dataBean);
    }
}
