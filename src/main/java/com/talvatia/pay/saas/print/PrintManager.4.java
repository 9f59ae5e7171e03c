package com.talvatia.pay.saas.print;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.List;

public class PrintManager {

    // 充值小票
    public void printRechargeInfo(RechargePrintModel model) {
        // A null model prints nothing.
        if(model == null) {
            return;
        }

        // The copy count depends on the channel. Cashier-app recharges and other recharges each
        // have their own ticket setting.
        int printCount = model.isCashierAppChannel() ? SSAppConfig.getTicketConfig().getRechangePrintCount() : SSAppConfig.getTicketConfig().getOtherRechangePrintCount();
        XLog.d("发起充值小票打印，打印张数：printCount=" + printCount);
        // A configured count of zero or less means no receipt at all, so nothing is built or sent.
        if(printCount < 1) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(printCount);
        // 门店名称
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.shopName), TicketAlign.CENTER,
                LoginCtrl.getInstance()
                        .getUserModel().getShopName()));
        // 单据类型
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.invoiceName), TicketAlign.CENTER,
                I18nUtils.getString(model.isMealAssistRecharge ? R.string.chong_zhi_dan : R.string.vip_print_recharge_ticket)));
        // 订单号
        if(!TextUtils.isEmpty(model.orderNo)) {
            // The order number line appears only when the order number is non-empty.
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.orderNo), TicketAlign.LEFT,
                    I18nUtils.getString(R.string.ding_dan_hao) + ":" + model.orderNo));
        }
        // 充值渠道
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qu_dao_b_1) + I18nUtils.getString(R.string.zhong_duan_chong_zhi)));
        // Separators split the receipt into sections: channel, member details, amounts, then time
        // and payment.
        printBean.addLineStr();
        // 手机号
        printBean.addLineBean(new SimpleLineBean(
                getTextSize(null,FieldKey.phone),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_ji_hao_b_3)
                        + StringHelp.keepPhoneScreat(model.phone)));
        // 会员名称
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.memberName),
                TicketAlign.LEFT,
                (model.isMealAssistRecharge ? I18nUtils.getString(R.string.xing_ming_b_1)
                        : I18nUtils.getString(R.string.hui_yuan_ming_cheng_b))
                        + model.name));
        // 会员实体卡号
        if (!TextUtils.isEmpty(model.cardNo)) {
            printBean.addLineBean(new SimpleLineBean(
                    getTextSize(null,FieldKey.memberCard),
                    TicketAlign.LEFT,
                    (model.isMealAssistRecharge ? I18nUtils
                            .getString(R.string.shen_fen_zheng_hao_b_2)
                            : I18nUtils.getString(R.string.hui_yuan_shi_ti_ka_hao_b))
                            + model.cardNo));
        }

        printBean.addLineStr();

        //门店名称
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.shopName),
                TicketAlign.LEFT, I18nUtils.getString(R.string.chong_zhi_men_dian_b) + model.shop));
        // 充值金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeAmt),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_jin_e_b_1)
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.charge)));

        // 赠送金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationAmt), TicketAlign.LEFT,
                I18nUtils.getString(R.string.zeng_song_jin_e_b_1)
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.free)));

        // 赠送积分
        if(!model.isMealAssistRecharge) {
            // Points are shown only for ordinary member recharges, not for meal-assist recharges.
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationPoint),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.zeng_song_ji_fen_b_1)
                            + model.freePoint));
        }
        // 充值前余额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qian_yu_e_b)
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.preBlance)));
        // 充值后余额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_hou_yu_e)
                        + ":"
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.curMoney)));

        printBean.addLineStr();

        //充值时间
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeTime),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_shi_jian_b) + model.time));
        //支付方式
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.payType),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)
                        + ConstHelps.getPayTypeStr(model.payType)));

        // 推广人
        if(!model.isMealAssistRecharge) {
            // The promoter line is likewise left out for meal-assist recharges.
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.tui_guang_yuan_b) + model.getPromoter()));
        }
        // 备注
        String remark = model.remark;
        // A missing remark becomes "" so that the remark line never ends in the text "null" when
        // it is concatenated below.
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }

        StringBuilder remarkBuff = new StringBuilder();

        // The gift-amount sentence is added only for a positive gift. A zero or negative gift adds
        // nothing.
        if (model.free > 0) {
            //充值下赠送描述
            remarkBuff.append(I18nUtils.getString(R.string.chong_zhi)
                    + StringHelp.formatPrintMoneyFen(model.charge) + I18nUtils
                    .getString(R.string.yuan_zeng_song)
                    + StringHelp.formatPrintMoneyFen(model.free) + I18nUtils
                    .getString(R.string.yuan_e));
        }
        // Points are mentioned only when positive, so a recharge with no points leaves them out of
        // the summary.
        if (model.freePoint > 0) {
            remarkBuff.append(I18nUtils.getString(R.string.dialogs_give) + model.freePoint
                    + I18nUtils.getString(R.string.ji_fen_e));
        }
        if(!TextUtils.isEmpty(model.couponStr)){
            // The coupon and time-card texts are appended as given, each ending with "。" so that
            // sentences stay separated.
            remarkBuff.append(model.couponStr+"。");
        }
        if(!TextUtils.isEmpty(model.timeCardStr)) {
            remarkBuff.append(model.timeCardStr+"。");
        }

        //备注
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.bei_zhu_b) + remarkBuff + remark));

        // 收银员
        String cashierName = TextUtils.isEmpty(model.cashierName) ? PrintUtils.getCurrentCashierName() : model.cashierName;
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_yuan) + ":"
                        + cashierName));

        printBean.setPrintType("10");
        // The finished bean is handed to the device ticket task, which does the printing.
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * Prints a receipt from a RechargeModel, with an optional QR code at the end. This method
     * always prints one copy, whatever the ticket settings say.
     */
    public void printRechargeInfo(RechargeModel model,String qrCode) {
        // A null model prints nothing.
        if(model == null) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);

        // The small notice for an unpaid order is added before the shop name, so it is printed at
        // the very top.
        if(!model.isPaySuccess()) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,TicketAlign.LEFT,
                    I18nUtils.getString(R.string.vip_print_once_more)));
        }
        // 门店名称
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance()
                        .getUserModel().getShopName()));
        // 单据类型
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.invoiceName),TicketAlign.CENTER,I18nUtils.getString(R.string.vip_print_recharge_ticket)));

        //收银员
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,TicketAlign.LEFT,I18nUtils.getString(R.string.dialogs_cashier)+
                LoginCtrl.getInstance().getUserModel().getCashierId()));

        //充值时间
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeTime),TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_shi_jian_b)+model.getPayTimeStr()));

        //支付订单号
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_ding_dan_hao_b)+model.getMchntOrderNo()));

        //充值渠道
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qu_dao_b_1) +
                        ConstHelps.getChargeChannelStr(model.getOrderSource())));
        printBean.addLineStr();

        //会员名称
        if(!TextUtils.isEmpty(model.getMemberName())) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.memberName),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + model.getMemberName()));
        }

        //会员手机号
        if(!TextUtils.isEmpty(model.getPhone())) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.phone),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shou_ji_hao_b_3) + StringHelp.keepPhoneScreat(model.getPhone())));
        }

        //会员卡号
        if(!TextUtils.isEmpty(model.getMemberCardNo())) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.memberName),
                                TicketAlign.LEFT,
                                I18nUtils.getString(R.string.hui_yuan_ka_hao_b)+model.getMemberCardNo()));
        }
        printBean.addLineStr();

        //充值金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeAmt),TicketAlign.LEFT,
                I18nUtils.getString(R.string.ben_ci_chong_zhi_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getPayAmt())));
        //赠送金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationAmt),TicketAlign.LEFT,
                I18nUtils.getString(R.string.ben_ci_zeng_song_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getDiscountAmt())));

        //支付方式
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationAmt),TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3) + ConstHelps.getPayTypeStr(model.getPayType())));
        // The gift-points line is skipped when there are no positive points.
        if(model.getFreePoint()>0){
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationPoint),TicketAlign.LEFT,
                    I18nUtils.getString(R.string.ben_ci_zeng_song_ji_fen_b)+model.getFreePoint()));
        }
        printBean.addLineStr();

        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qian_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getBalance()-model.getPayAmt()-model.getDiscountAmt())));
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_hou_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getBalance())));

        String payTypeStr = model.getPayTypeStr();
        if(!TextUtils.isEmpty(payTypeStr)) {
            // Both scan-direction labels are turned into the plain pay label, so either direction
            // reads the same. An empty string is left as it is.
            payTypeStr = payTypeStr.replace(I18nUtils.getString(R.string.bei_sao), I18nUtils.getString(R.string.pay));
            payTypeStr = payTypeStr.replace(I18nUtils.getString(R.string.zhu_sao), I18nUtils.getString(R.string.pay));
        }
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.payType),TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)+payTypeStr));
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.tui_guang_yuan_b) + model.getPromoterNameTxt()));
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),TicketAlign.LEFT,
                I18nUtils.getString(R.string.bei_zhu_b) + model.getRechargeRemark()));
        // The QR image and its caption are added only for a non-empty code. The bitmap is
        // generated at 320 by 320.
        if(!TextUtils.isEmpty(qrCode)){
            TicketImageBean imageBean = new TicketImageBean();
            imageBean.image = FyQRCodeUtil.createQRCodeBitmap(qrCode, 320, 320, false);
            printBean.addLineBean(imageBean);
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,TicketAlign.CENTER
                    ,I18nUtils.getString(R.string.order_print_end_scan_invoice)));
        }
        // All three receipts in this class use the same print type value.
        printBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);


    }

    /**
     * With a null template or a null key this returns FONT_SIZE_NORMAL. Every call in this class
     * passes a null template, so all field sizes chosen through it come out normal.
     */
    private TicketTextSize getTextSize(BaseTemplate template,FieldKey fieldKey) {
        if(template != null && fieldKey != null) {
            return getTextSize(template,fieldKey);
        }
        return TicketTextSize.FONT_SIZE_NORMAL;
    }


    /**
     * Prints one ticket listing several recharge records. The list must not be empty and may hold
     * only RechargeModel items. An empty list fails at get(0), and any other type fails the cast.
     */
    public void printRechargeList(List<BaseModel> list) {
        // The card number and phone in the header come from the first record only.
        RechargeModel model = (RechargeModel) list.get(0);

        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);

        //店铺名称
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        //充值记录
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.CENTER,
                I18nUtils.getString(R.string.ffchong_zhi_ji_lu_ff)));

        printBean.addLineStr();
        //卡号，手机号，操作人，打印时间
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.hui_yuan_ka_hao_b_1)
                        + StringHelp.keepCardScreat(model.getMemberCardNo())));

        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_ji_hao_b)
                        + StringHelp.keepPhoneScreat(model.getPhone())));

        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.cao_zuo_ren_b)
                        + LoginCtrl.getInstance().getUserModel().getCashierName()));

        // The print time is the current clock, not the time of any recharge.
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.formatDateSDF10(System
                        .currentTimeMillis())));

        printBean.addLineStr();

        //充值/赠送/支付方式
        printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                new String[]{I18nUtils.getString(R.string.chong_zhi_jin_e), I18nUtils.getString
                    (R.string.zeng_song_jin_e), I18nUtils.getString(R.string.zhi_fu_fang_shi)},
                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                new int[]{40, 30, 30}));
        printBean.addLineStr();

        // Each record prints an amounts row, its own time line and a separator, in list order.
        for (BaseModel baseModel : list) {
            RechargeModel info = (RechargeModel) baseModel;
            printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{StringHelp.formatPrintMoneyFen(info.getOrderAmt()), StringHelp
                            .formatPrintMoneyFen(info.getFreeAmt()),
                            ConstHelps.getPayTypeStr(info.getPayType())},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                    new int[]{40, 30, 30}));

            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shi_jian_b) + info.getPayTime()));
            printBean.addLineStr();
        }

        printBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

}
