package com.talvatia.pay.saas.print;
import android.text.TextUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderProductModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.List;

/**
 * @description 打印管理
 */
public class PrintManager {

    /**
     * 打印会员消费记录小票
     */
    public void printRechargeFeeList(MemberInfoModel model, List<BaseModel> list) {
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        // Each of these tickets is printed as a single copy.
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , "" + LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER
                , I18nUtils.getString(R.string.ffxiao_fei_ji_lu_ff)));
        ticketPrintBean.addLineStr();
        // The card number and phone are masked through StringHelp before printing.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.hui_yuan_ka_hao_b_1) + StringHelp.keepCardScreat(model.getCardNum())));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.shou_ji_hao_b) + StringHelp.keepPhoneScreat(model.getPhone())));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.cao_zuo_ren_b) + LoginCtrl.getInstance().getUserModel().getCashierName()));
        // The print time comes from the current clock, so each print of the same record shows a
        // different time.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        ticketPrintBean.addLineStr();
        // The column widths 40/30/30 add up to 100. The header and each row must use the same
        // widths and alignments, or the amounts will not line up under their titles.
        ticketPrintBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                new String[]{I18nUtils.getString(R.string.xiao_fei_jin_e), I18nUtils.getString(R.string.you_hui_jin_e), I18nUtils.getString(R.string.zhi_fu_fang_shi)},
                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                new int[]{40, 30, 30}));
        ticketPrintBean.addLineStr();
        // A null list throws here. An empty list still prints the header and the column titles,
        // with no rows after them.
        for (BaseModel baseModel : list) {
            // Every element of the list must be a UserConsumeModel, or this cast throws
            // ClassCastException partway through building the ticket. Nothing has been sent to the
            // printer at that point, because execute runs only after the loop.
            UserConsumeModel model1 = (UserConsumeModel) baseModel;
            ticketPrintBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{StringHelp.formatPrintMoneyFen(model1.getOrderAmt()), StringHelp.formatPrintMoneyFen(model1.getDecutAmt()),
                            ConstHelps.getPayTypeStr(model1.getPayType())},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                    new int[]{40, 30, 30}));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.shi_jian_b) + model1.getPayTimeStr()));
            ticketPrintBean.addLineStr();
        }
        ticketPrintBean.setPrintType("10");
        // The bean is handed to the device ticket task only after every line has been added.
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 礼包支付成功+退款 小票
     */
    public void printGiftPck(BuyGiftPckModel mBuyPckModel) {
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , "" + LoginCtrl.getInstance().getUserModel().getShopName()));
        // The equals call is made on the REFUND value, so a null pay state is not dereferenced
        // here. A null state falls through to the purchase layout.
        if (BuyGiftPckModel.PayState.REFUND.getValue().equals(mBuyPckModel.getPayState())) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_li_bao_gou_mai_ftui_kuan_dan)));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.dialogs_cashier) + LoginCtrl.getInstance().getUserModel().getCashierName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_shi_jian_b_2) + mBuyPckModel.getRefundTimeStr()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_men_dian_b_1) + mBuyPckModel.getShopName()));
            ticketPrintBean.addLineStr();
            // TextUtils.isEmpty is true for both null and "", so a missing name, phone or card
            // number drops that whole line. It does not print a bare label.
            if (!TextUtils.isEmpty(mBuyPckModel.getUserName()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.fy_customer_name) + mBuyPckModel.getUserName()));
            if (!TextUtils.isEmpty(mBuyPckModel.getPhone()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + StringHelp.keepPhoneScreat(mBuyPckModel.getPhone())));
            if (!TextUtils.isEmpty(mBuyPckModel.getOfflineCardNo()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_ka_hao_b) + StringHelp.keepCardScreat(mBuyPckModel.getOfflineCardNo())));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.history_order_refund_goods_amt) + StringHelp.formatPrintMoneyFen(mBuyPckModel.getPayPrice())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_fang_shi_b) + mBuyPckModel.getPayName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_li_bao_ming_cheng_b) + mBuyPckModel.getPackagesName()));
        } else {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_li_bao_gou_mai)));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.dialogs_cashier) + LoginCtrl.getInstance().getUserModel().getCashierId()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_shi_jian_b) + mBuyPckModel.getPayTimeStr()));
            ticketPrintBean.addLineStr();
            if (!TextUtils.isEmpty(mBuyPckModel.getUserName()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.fy_customer_name) + mBuyPckModel.getUserName()));
            if (!TextUtils.isEmpty(mBuyPckModel.getPhone()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + StringHelp.keepPhoneScreat(mBuyPckModel.getPhone())));
            if (!TextUtils.isEmpty(mBuyPckModel.getOfflineCardNo()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_ka_hao_b) + StringHelp.keepCardScreat(mBuyPckModel.getOfflineCardNo())));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.li_bao_ming_cheng_b) + mBuyPckModel.getPackagesName()));
            // The count line is printed only for a positive count. Zero or a negative count leaves
            // it off.
            if (mBuyPckModel.getBuyNum() > 0)
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.gou_mai_fen_shu) + ": " + mBuyPckModel.getBuyNum() + I18nUtils.getString(R.string.fen)));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.fy_pay_amount) + StringHelp.formatPrintMoneyFen(mBuyPckModel.getPayPrice())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.zhi_fu_fang_shi_b) + mBuyPckModel.getPayName()));
        }
        ticketPrintBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 打印购买详情纸小票
     */
    public void printVipBuyLevelInfo(BuyLevelInfoModel mModel) {
        // This delegates with isReprint false, so the vip_print_once_more line is included.
        printVipBuyLevelInfo(mModel, false);
    }

    /**
     * 打印购买详情纸小票
     *
     * @param isReprint 为 false 时额外打印 vip_print_once_more 提示行
     */
    public void printVipBuyLevelInfo(BuyLevelInfoModel mModel, boolean isReprint) {
        // A null model prints nothing and returns silently.
        if (mModel == null) {
            return;
        }
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , "" + LoginCtrl.getInstance().getUserModel().getShopName()));
        // The extra prompt line is printed only when isReprint is false. Because the one-argument
        // overload passes false, that prompt is printed by default.
        if (!isReprint) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.vip_print_once_more)));
        }
        // A model that is not pay-success is printed as a refund slip. The checks at 170 and 183
        // must stay in step with this one so the title matches the body.
        if (!mModel.isPaySuccess()) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_gou_mai_deng_ji_ftui_kuan_dan)));
        } else {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_fgou_mai_deng_ji)));
        }
        // This small blank line only adds vertical space under the title.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER
                , " "));
        ticketPrintBean.addLineStr();
        // The serial number line appears only on the refund form and uses the changeOrderNo field
        // directly.
        if (!mModel.isPaySuccess()) {
            // Lines built without a text size take whatever the two-argument SimpleLineBean
            // constructor sets.
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.liu_shui_hao_b_4) + mModel.changeOrderNo));
        }
        if (!TextUtils.isEmpty(mModel.getPhone()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + mModel.getPhone()));//会员手机号
        if (!TextUtils.isEmpty(mModel.getOfflineCardNo()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shi_ti_ka_hao_b) + mModel.getOfflineCardNo()));//实体卡卡号
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + mModel.getUserName()));//会员名称
        ticketPrintBean.addLineStr();
        // The refund form prints the logged-in shop as the refund shop, not a shop taken from the
        // model.
        if (!mModel.isPaySuccess()) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_men_dian_b) + LoginCtrl.getInstance().getUserModel().getShopName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_jin_e_b_2) + StringHelp.formatPrintSymbolMoneyFen(mModel.getPayAmt())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_fang_shi) + ":" + mModel.getPayTypeSContent()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_shi_jian) + ":" + mModel.getPayTime()));
            // The refund time is the moment of printing, not a value stored on the model. A
            // reprint shows a new time.
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_shi_jian) + ":" + StringHelp.formatDateSDF10(System.currentTimeMillis())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_deng_ji_zhi) + ":" + mModel.getAfterLevelValue()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_deng_ji_ming_cheng) + ":" + mModel.getAfterLevelName()));
        } else {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_deng_ji_ming_cheng) + ":" + mModel.getAfterLevelName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_deng_ji_zhi) + ":" + mModel.getAfterLevelValue()));
            // A before-level value of zero or less prints as an empty field instead of a number.
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_qian_deng_ji_zhi) + ":" + (mModel.getBeforeLevelValue() > 0 ? mModel.getBeforeLevelValue() : "")));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.zhi_fu_jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(mModel.getPayAmt())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.zhi_fu_shi_jian) + ":" + mModel.getPayTime()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_men_dian_b) + LoginCtrl.getInstance().getUserModel().getShopName()));
        }

        // Unlike the other two tickets, this one calls execute without setting a print type first.
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * VIP礼包购买记录打印
     *
     * @param isReprint 为 false 时额外打印 vip_print_once_more 提示行
     */
    public void printVipGiftPack(VipOrderProductModel.VipCouponPkgModel model, boolean isReprint) {
        if (model == null) {
            return;
        }
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        // Here the prompt line comes before the title, and this ticket has no shop-name header
        // line.
        if (!isReprint) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.vip_print_once_more)));
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , I18nUtils.getString(R.string.hui_yuan_fgou_mai_li_bao)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER
                , " "));
        ticketPrintBean.addLineStr();

        if (!TextUtils.isEmpty(model.getPhone()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + StringHelp.keepPhoneScreat(model.getPhone())));//会员手机号
        if (!TextUtils.isEmpty(model.getVipNo()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shi_ti_ka_hao_b) + model.getVipNo()));//实体卡卡号
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + model.getVipName()));//会员名称
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.li_bao_ming_cheng) + ":" + model.getPackagesName()));//礼包名称
        // The purchase count is fixed text from resources and is not read from the model.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.gou_mai_fen_shu) + I18nUtils.getString(R.string.byifen)));//购买份数
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.zhi_fu_jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(model.getPayPrice())));//支付金额
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.zhi_fu_shi_jian) + ":" + model.getPaytime()));//支付时间
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.gou_mai_men_dian_b) + LoginCtrl.getInstance().getUserModel().getShopName()));//购买门店
        // The purchase channel is always the cash-register string, whatever the model holds.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.gou_mai_qu_dao) + ":" + I18nUtils.getString(R.string.shou_yin_ji)));//购买渠道

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

}
