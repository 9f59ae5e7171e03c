package com.talvatia.pay.saas.views;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.TaxFeeAdapter;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.InputOrderAmtDialog;
import com.talvatia.pay.saas.dialog.OrderBillListDialog;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.model.ExchangeRateConfig;
import com.talvatia.pay.saas.model.TipConfigModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.WipeZeroOptionHelper;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OrderPayView extends BaseLayoutView implements View.OnClickListener {

    TitleValueView befourPayAmtTv;
    private OrderBillListDialog billListDialog;
    DeskInfoModel deskInfoModel;
    TextView fixAmtTv;
    TextView memberDisAmtInfoTv;
    TitleValueView memberDisAmtTv;
    long needPayAmt;
    TitleValueView oldWeakDisAmtTv;
    TitleValueView orderAmtTv;
    TitleValueView orderDisAmtTv;
    OrderDisCalcRspData orderDisCalcRspData;
    OrderModel orderModel;
    TitleValueView payAmtTv;
    private TaxFeeAdapter taxFeeAdapter;
    TitleValueView taxInDisAmtTv;
    TitleValueView tipPayAmtTv;
    HeavyActionWork heavyActionWork = new HeavyActionWork();

    int textColor;
    TextView zeroPointTv;

    PopupWindow zeroWipePop;

    TitleValueView cashierDiscountTv;

    //抹零快捷按钮布局
    LinearLayout zeroQuickLayout;
    //抹零方式
    String zeroQuickType;
    //抹零快捷按钮展示的抹零方式，与上面的抹零方式不是一一对应，这里单独保存
    String zeroQuickUiType;
    //抹零快捷按钮选中的金额
    long zeroQuickAmt;

    private void selectZeroOption(WipeZeroOptionHelper.Option option) {
        // A custom option opens the input dialog instead of applying an amount directly.
        if (option.isCustom()) {
            showInputWipeZeroAmt();
            return;
        }

        applyZeroQuick(option.amount, option.type);
    }

    private void dismissZeroWipeMenu() {
        if (zeroWipePop == null) {
            return;
        }
        // The reference is cleared after dismissing, so a second call does nothing.
        zeroWipePop.dismiss();
        zeroWipePop = null;
    }

    /**
     * 打开抹零输入功能
     */
    private void showInputWipeZeroAmt() {

        long baseAmt = getWipeZeroBaseAmt();
        // With nothing to wipe, a toast is shown and the dialog is not opened.
        if (baseAmt <= 0) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }

        String inputAmt = "";
        // 只有上一次选中的是自定义抹零金额时，才回显输入金额
        if ("09".equals(zeroQuickUiType)
                && zeroQuickAmt > 0) {
            inputAmt = StringHelp.formatInputAmt(zeroQuickAmt);
        }
        InputOrderAmtDialog mInputOrderAmtDialog = new InputOrderAmtDialog(
                6,
                baseAmt,
                orderDisCalcRspData.getShouldPayAmt(),
                inputAmt);
        mInputOrderAmtDialog.setOnInputOrderAmtListener(new InputOrderAmtDialog.OnInputOrderAmtListener() {
            @Override
            public void onOrderAmtChange(int actionType, long money, String reuting) {
                applyZeroQuick(money, "09");
            }
        });
        mInputOrderAmtDialog.show(activity);
    }

    /**
     * 应用自定义抹零金额
     */
    private void applyZeroQuick(long amt, String uiType) {
        if (orderDisCalcRspData == null) {
            return;
        }

        // When isBillSplitToast returns true, the wipe is not applied.
        if (heavyActionWork.isBillSplitToast(orderModel)) return;

        long wipeMaxMount = getWipeZeroBaseAmt();
        // The requested amount is capped at the base. With a base of 1200, a request of 1500 is
        // applied as 1200.
        long amt1 = Math.min(amt, wipeMaxMount);
        // A zero amount is always rejected. A negative amount is rejected only for manual entry
        // ("09"), so quick options may still apply a negative wipe, which is shown with "+".
        if (wipeMaxMount <= 0 || amt1 == 0
                || ("09".equals(uiType) && amt1 < 0)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.mei_you_ke_mo_ling_de_jin_e));
            return;
        }

        // The stored wipe type is always "09", whichever button was used. The button's own type is
        // kept separately in zeroQuickUiType so that the selected highlight follows the button.
        zeroQuickType = "09";
        zeroQuickUiType = uiType;
        zeroQuickAmt = amt1;
        // 保存自定义抹零方式
        AppCalcManager.getInstance().setWipeZeroType(zeroQuickType);
        AppCalcManager.getInstance().setWipeZeroAmt(zeroQuickAmt);

        // 刷新抹零数据
        refreshPayAmt();
    }

    /**
     * 清空抹零选中状态和金额
     */
    private void clearZeroQuickState() {
        zeroQuickType = null;
        zeroQuickUiType = null;
        zeroQuickAmt = 0;

        // Only the amount is reset in the calculator. The wipe type stored there is left as it
        // was.
        AppCalcManager.getInstance().setWipeZeroAmt(zeroQuickAmt);
        dismissZeroWipeMenu();
    }

    /**
     * 修改优惠时清空
     */
    private void resetZeroQuickOnDisChange() {
        // An empty type means no quick wipe is active, so there is nothing to clear. The same
        // guard is used in the other reset methods.
        if (TextUtils.isEmpty(zeroQuickType)) {
            return;
        }

        clearZeroQuickState();
        updateZeroType(false);
    }

    /**
     * 结账时清空抹零
     */
    private void resetZeroQuickOnCheckout() {
        if (TextUtils.isEmpty(zeroQuickType)) {
            return;
        }

        clearZeroQuickState();
        updateZeroType(false);
        // The type is reset first, and the totals are recalculated only when an order is present.
        if (orderModel == null) {
            return;
        }
        refreshPayAmt();
    }

    /**
     * 返回时清空抹零
     */
    private void resetZeroQuickOnReturn() {
        if (TextUtils.isEmpty(zeroQuickType)) {
            return;
        }

        clearZeroQuickState();
        // The state is cleared even when there is no order data. Updating the type and
        // recalculating need both the result and the order.
        if (orderDisCalcRspData == null || orderModel == null) {
            return;
        }

        updateZeroType(false);
        refreshPayAmt();
    }

    /**
     * 首页快捷按钮和弹出层共用的抹零基础金额
     */
    private long getWipeZeroBaseAmt() {
        if (orderDisCalcRspData == null) {
            return 0L;
        }
        // The base adds the current discount amount, the tip and the wipe already applied, so
        // existing wipes are included in it. For example, 1050 + 100 + 50 gives 1200, which is the
        // largest amount that can be wiped.
        long amt = orderDisCalcRspData.getCurrentDisAmt()
                + orderDisCalcRspData.getTipAmt()
                + orderDisCalcRspData.getWipeZeroDisAmt();
        // In tax wipe mode, the extra tax is added and the tax-inclusive exempt amount is
        // subtracted. The result is then floored at 0, so callers never see a negative base.
        if (SSAppConfig.getShopConfig().isTaxWipeType()) {
            amt += orderDisCalcRspData.getTotalExtraTax() - orderDisCalcRspData.getTotalFreeIncTaxAmt();
        }
        return Math.max(amt, 0);
    }

    /**
     * 刷新首页快捷抹零按钮
     */
    private void updateZeroQuickUI() {
        if (zeroQuickLayout == null) return;

        if (orderDisCalcRspData == null) {
            zeroQuickLayout.setVisibility(GONE);
            return;
        }
        // The quick buttons stay hidden unless the preference is switched on, the shop allows
        // wiping and the order is not a split-bill payment.
        boolean isBillSplitPay = orderModel == null ? false : orderModel.isBillSplitPay();
        if (false == SharedPreferencesUtil.get("order_zero_quick_show", false)
                || SSAppConfig.getShopConfig().noZeroWiping()
                || isBillSplitPay) {
            zeroQuickLayout.setVisibility(GONE);
            return;
        }
        zeroQuickLayout.removeAllViews();
        String effectZeroType = getEffectZeroType();
        for (WipeZeroOptionHelper.Option option : WipeZeroOptionHelper.create(
                getWipeZeroBaseAmt(), SSAppConfig.getShopConfig().getZeroWipingMethod())) {

            // Options that are not enabled get no button.
            if (false == option.isEnabled()) {
                continue;
            }

            TextView quickItem = (TextView) LayoutInflater.from(getContext()).inflate(
                    R.layout.item_wipe_zero_quick,
                    zeroQuickLayout,
                    false);
            quickItem.setText(option.getQuickText());
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) quickItem.getLayoutParams();
            if (option.isCustom()) {
                layoutParams.setMarginEnd(0);
            }
            quickItem.setLayoutParams(layoutParams);
            quickItem.setSelected(option.type.equals(effectZeroType));
            // The options are rebuilt from the base amount at click time and matched by type, so
            // the applied amount reflects the current order and not the amount when the button was
            // drawn.
            quickItem.setOnClickListener(v -> {
                for (WipeZeroOptionHelper.Option option1 : WipeZeroOptionHelper.create(
                        getWipeZeroBaseAmt(), SSAppConfig.getShopConfig().getZeroWipingMethod())) {
                    if (option.type.equals(option1.type)) {
                        selectZeroOption(option1);
                        break;
                    }
                }
            });
            zeroQuickLayout.addView(quickItem);
        }
        zeroQuickLayout.setVisibility(VISIBLE);
    }

    /**
     * 快捷按钮的选中状态跟随实际生效的抹零方式，而不是仅跟随按钮点击。
     * 手动输入的结构本质仍是 09，按钮态需要继续区分它应选中自定义。
     */
    private String getEffectZeroType() {
        // While a quick wipe is active, its button type is returned. So a manual amount still
        // highlights the custom button, even though its stored type is "09".
        if (false == TextUtils.isEmpty(zeroQuickType)) {
            return zeroQuickUiType;
        }
        // With no quick wipe, but a wipe amount present, the shop's default method is highlighted.
        // Otherwise null is returned and no button is selected.
        if (orderDisCalcRspData != null && orderDisCalcRspData.getWipeZeroDisAmt() != 0) {
            return SSAppConfig.getShopConfig().getZeroWipingMethod();
        }
        return null;
    }

    /**
     * 清空金额展示
     */
    private void resetPayAmt() {
        if (zeroQuickLayout != null) {
            zeroQuickLayout.setVisibility(GONE);
        }
        // When both amounts already show empty, the reset is skipped. The quick layout above is
        // still hidden in every case.
        if (TextUtils.isEmpty(payAmtTv.getValue()) && TextUtils.isEmpty(befourPayAmtTv.getValue())) {
            return;
        }
        zeroPointTv.setVisibility(GONE);
        memberDisAmtInfoTv.setVisibility(GONE);
        setTipRowVisibility(GONE);
        cashierDiscountTv.setValue("");
        orderDisAmtTv.setValue("");
        memberDisAmtTv.setValue("");
        befourPayAmtTv.setValue("");
        payAmtTv.setValue("");
        fixAmtTv.setText("");
        updateGroupList(null);
        updatePayList(false, false);
    }

    private void updateMemberDisAmt() {

        // This reads the calculator's latest result and not the field, which may not have been
        // refreshed yet.
        OrderDisCalcRspData orderDisCalcRspData = AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData == null) return;

        SpannableStringBuilder text = new SpannableStringBuilder();

        // The total discount is the member discount plus the coupon discount, plus the times-card
        // amount when one is present.
        long disAmt = orderDisCalcRspData.getMemberDisData().getMemberDisAmt()
                + orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt();

        if (orderDisCalcRspData.getTimesCardDisData() != null
                && orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt() > 0) {
            long amt = orderDisCalcRspData.getTimesCardDisData().getTimesCardDisGoodsAmt();
            if (text.length() > 0) {
                text.append("\n");
            }

            text.append(I18nUtils.getString(R.string.ci_ka_di_kou)
                    + StringHelp.formatSymbolMoneyFen(amt));
            disAmt += amt;
        }
        // 会员优惠金额
        if (orderDisCalcRspData.getMemberDisData().getMemberDisAmt() > 0) {
            String memberDiscountTypeStr = ConstHelps.getMemberDiscountTypeStr(orderDisCalcRspData.getMemberDisData().getMemberDisType());
            text.append(memberDiscountTypeStr + "  ");
            StringHelp.hignStr(text,
                    StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getMemberDisData().getMemberDisAmt()), textColor);
        }
        // 优惠券优惠金额
        if (orderDisCalcRspData.getCouponDisData().getCouponTotalDisAmt() > 0) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(AppCalcManager.getInstance().getSelectVaildCouponNames());
        }

        if (text.length() > 0) {
            memberDisAmtInfoTv.setText(text);
            memberDisAmtInfoTv.setVisibility(VISIBLE);
        } else {
            memberDisAmtInfoTv.setVisibility(GONE);
        }


        memberDisAmtTv.setValue(StringHelp.getDisAmtPre(disAmt)
                + StringHelp.formatSymbolMoneyFen(Math.abs(disAmt)));
    }

    private void updatePayAmtUI() {
        AppCalcManager instance = AppCalcManager.getInstance();
        updateTipChargeModeUI();
        // With no calculation result, the quick-button refresh is still run so that it hides the
        // layout.
        orderDisCalcRspData = instance.getOrderDisCalcRspData();
        if (orderDisCalcRspData == null) {
            updateZeroQuickUI();
            return;
        }

        //有分单的需要同步下之前的分单抹零
        if (billListDialog != null && !OrderBillManager.getInstance().getBillPayMap().isEmpty()) {
            long wipeZeroDisAmt = orderDisCalcRspData.getWipeZeroDisAmt();
            OrderBillManager.getInstance().updateOrderModel(orderModel, orderDisCalcRspData);
            if (orderModel.getBillWipeZeroAmt() != wipeZeroDisAmt) {
                instance.orderCalc(orderModel);
                // The calculation has been rerun, so the result is re-read and the rest of the
                // method uses the new figures.
                orderDisCalcRspData = instance.getOrderDisCalcRspData();
            }
        }

        // If a quick wipe pushes the amount to pay below zero, the wipe is cleared and the whole
        // refresh runs again. This return skips drawing the stale negative result.
        if (false == TextUtils.isEmpty(zeroQuickType)
                && orderDisCalcRspData.getShouldPayAmt() < 0) {
            clearZeroQuickState();
            updateZeroType(false);
            refreshPayAmt();
            return;
        }

        // In desk business mode the customer-side prompt is stopped. Otherwise it is started with
        // the cart and the amount to pay.
        if (LMAppConfig.isDeskBusi) {
            WxFacePayManager.getInstance().stopAlipayTouchCustomer();
        } else {
            WxFacePayManager.getInstance().startAlipayTouchCustomer(getCartUuid(), orderDisCalcRspData.getOrderPayAmt());
        }

        orderAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getOrderTotalAmt()));

        // The right action shows only for orders that already have an order number greater than 0.
        orderAmtTv.setRightActionVisibility(orderModel != null && orderModel.getOrderNo() > 0 ?
                View.VISIBLE : View.GONE);

        //折扣折
        cashierDiscountTv.setValue(StringHelp.formatPriceDiscount(
                orderDisCalcRspData.getWholeOrderDisData().getDiscount()));
        //折扣金额

        long discountAmt = orderDisCalcRspData.getWholeOrderDisData().getWholeOrderDisAmt();

        orderDisAmtTv.setValue(StringHelp.getDisAmtPre(discountAmt)
                + StringHelp.formatSymbolMoneyFen(Math.abs(discountAmt)));

        //调整后应付
        needPayAmt = orderDisCalcRspData.getNeedPayAmt();

        befourPayAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getNeedPayAmt()));

        TipConfigModel tipConfig = AppCalcManager.getInstance().getCurrentTipConfig();
        boolean isUseTip = AppCalcManager.getInstance().getShopTipConfigModel() != null;

        setTipRowVisibility(isUseTip ? VISIBLE : GONE);
        // The tip's left button shows only when tips are configured and the current tip config is
        // absent or applies to all pay types.
        if (isUseTip && (tipConfig == null || tipConfig.isAllPayTypeUsed())) {
            tipPayAmtTv.setLeftBtnVisibility(VISIBLE);
        } else {
            tipPayAmtTv.setLeftBtnVisibility(View.INVISIBLE);
        }
        tipPayAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTipAmt()));

        payAmtTv.setValue(StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getShouldPayAmt()));

        //固价金额和不打折金额都不大于0时，不显示
        long fixedPriceTotalAmt = orderDisCalcRspData.getFixedPriceTotalAmt();
        long notDisPriceTotalAmt = orderDisCalcRspData.getNotDisPriceTotalAmt();
        if (fixedPriceTotalAmt <= 0 && notDisPriceTotalAmt <= 0) {
            fixAmtTv.setText("");
            fixAmtTv.setVisibility(GONE);
        } else {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (fixedPriceTotalAmt > 0) {
                sb.append(I18nUtils.getString(R.string.gu_jia_jin_e_b));
                StringHelp.hignStr(sb, StringHelp.formatSymbolMoneyFen(fixedPriceTotalAmt),
                        Color.RED);
            }

            // The not-discounted amount is shown only when it is positive and differs from the
            // fixed amount. With both at 500, only the fixed amount line appears.
            if (fixedPriceTotalAmt != notDisPriceTotalAmt && notDisPriceTotalAmt > 0) {
                sb.append("\t");
                sb.append(I18nUtils.getString(R.string.zhe_kou_bu_da_zhe_jin_e_b));
                StringHelp.hignStr(sb, StringHelp.formatSymbolMoneyFen(notDisPriceTotalAmt), Color.RED);
            }
            fixAmtTv.setText(sb);
            fixAmtTv.setVisibility(VISIBLE);
        }

        //抹零&积分
        SpannableStringBuilder sb = new SpannableStringBuilder();
        long integralAmt = orderDisCalcRspData.getIntegralDisData().getIntegralDisAmt();
        if (integralAmt > 0) {
            sb.append(I18nUtils.getString(R.string.ji_fen_you_hui_1));
            StringHelp.hignStr(sb, StringHelp.formatSymbolMoneyFen(-integralAmt), textColor);
        }

        //抹零金额为负时在前加上+，否则加上-
        long amt = orderDisCalcRspData.getWipeZeroDisAmt();
        if (amt != 0) {
            if (sb.length() > 0) {
                sb.append("\n");
            }

            sb.append(I18nUtils.getString(R.string.mo_ling_jin_e_1));
            // For example, a wipe of -20 is shown as "+" followed by the formatted 20.
            StringHelp.hignStr(sb, (amt < 0 ? "+" : "-")
                    + StringHelp.formatSymbolMoneyFen(Math.abs(amt)), textColor);
        }

        // The action text switches as soon as any non-zero wipe is in effect.
        if (amt != 0) {
            payAmtTv.setRightActionText(I18nUtils.getString(R.string.che_xiao));
        } else {
            payAmtTv.setRightActionText(I18nUtils.getString(R.string.mo_ling));
        }

        if (sb.length() > 0) {
            zeroPointTv.setText(sb);
            zeroPointTv.setVisibility(VISIBLE);
        } else {
            zeroPointTv.setVisibility(GONE);
        }

        if (deskInfoModel != null && isHeavyOrder()) {
            DeskStateModel termStateModel = DeskStateManager.getInstance().getDeskStateModel(deskInfoModel.getTermId());
            termStateModel.waitPayAmt = orderDisCalcRspData.getOrderPayAmt();
            termStateModel.updateOrderModel(orderModel);
        }

        taxFeeAdapter.setDataList(orderDisCalcRspData.getTaxList());

        updateCurrencyInfo(orderDisCalcRspData.getOrderPayAmt());

        //反算的税前优惠金额
        taxInDisAmtTv.setValue("-" + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getTotalFreeIncTaxAmt()));
        taxInDisAmtTv.setVisibility(orderDisCalcRspData.getTotalFreeIncTaxAmt() <= 0 ?
                View.GONE : View.VISIBLE);

        if (orderDisCalcRspData.getSpecialWholeDisData() != null) {
            oldWeakDisAmtTv.setValue("-"
                    + StringHelp.formatSymbolMoneyFen(orderDisCalcRspData.getSpecialWholeDisData().getWholeOrderDisAmt()));
        } else {

            oldWeakDisAmtTv.setValue(StringHelp.formatSymbolMoneyFen(0L));
        }

        // This runs after orderDisCalcRspData has been assigned, because the quick buttons read
        // their base amount from that field.
        updateZeroQuickUI();

        updateGroupList(orderDisCalcRspData.getGroupPayDisData());
        updateOrderPayList();
        updateSubmitBtn();
        cacheData();
        debugOrderNo();

        EventBusHelp.post(new ModelMessage(13, deskInfoModel));
        PayQueryManager.showScanAmt(orderDisCalcRspData.getOrderPayAmt());
    }

    /*
     * 多币种视图显示配置
     */
    TextView currencyNameTv, currencyValueTv;
    View currencyLayout;

    private void updateCurrencyInfo(long payAmt) {
        if (currencyLayout == null) return;

        HashMap<String, PayTypeModel> currencyMap = DataManager.getInstance().getCurrencyPayTypeMap();
        HashMap<String, ExchangeRateConfig> configMap = DataManager.getInstance().getCurrencyConfigMap();
        // With no currency pay types, no rate configs or a zero amount, the panel is hidden. The
        // visibility check avoids setting it again when it is already hidden.
        if (currencyMap.isEmpty() || configMap.isEmpty()
                || payAmt == 0) {
            if (currencyLayout.getVisibility() == GONE) return;
            currencyLayout.setVisibility(GONE);

            return;
        }

        HashMap<String, CurrencyModel> currencyModelMap = DataManager.getInstance().getCurrencyMapMap();
        StringBuilder nameSb = new StringBuilder();
        StringBuilder valueSb = new StringBuilder();

        Iterator<Map.Entry<String, PayTypeModel>> currencyIter = currencyMap.entrySet().iterator();
        long amt = 0;
        String valueSign = "";
        while (currencyIter.hasNext()) {
            Map.Entry<String, PayTypeModel> entry = currencyIter.next();
            String currencyKey = entry.getKey();
            PayTypeModel payTypeModel = entry.getValue();
            ExchangeRateConfig rateModel = configMap.get(currencyKey);
            CurrencyModel currencyModel = currencyModelMap.get(currencyKey);
            // Currencies without a rate config are skipped entirely. A missing CurrencyModel only
            // drops the currency symbol.
            if (rateModel == null) {
                continue;
            }
            if (nameSb.length() > 0) {
                nameSb.append("\n");
                valueSb.append("\n");
            }
            nameSb.append(payTypeModel.getPayName());
            nameSb.append("(1 ");
            nameSb.append(rateModel.getBaseCurrency());
            nameSb.append(" = ");
            nameSb.append(rateModel.getExchangeRate());
            nameSb.append(" ");
            nameSb.append(rateModel.getTargetCurrency());
            nameSb.append(")");

            amt = AmtHelps.currencyFormat(currencyKey, payAmt, rateModel);
            // The sign is written before the symbol, and the absolute value follows. For example,
            // -1234 becomes "-", the symbol, then the formatted 1234.
            valueSign = "";
            if (amt < 0) {
                valueSign = "-";
            }
            if (currencyModel == null) {
                valueSb.append(valueSign);
            } else {
                valueSb.append(valueSign).append(currencyModel.currencySign);
            }

            valueSb.append(StringHelp.formatMoneyFen(Math.abs(amt)));

        }

        // If every currency was skipped, the panel is hidden and not shown empty.
        if (nameSb.length() == 0) {
            currencyLayout.setVisibility(GONE);
        } else {
            currencyLayout.setVisibility(VISIBLE);
            currencyNameTv.setText(nameSb.toString());
            currencyValueTv.setText(valueSb.toString());
        }
    }


    /**
     * 刷新券列表对应的支付方式
     */
    private void updateCouponListUI() {
        //合并券时不刷新
        if (SSAppConfig.getShopConfig().isCouponMerge()) return;

        // The pay types are reloaded before the list is redrawn.
        loadPayType(false);
        notifyPayListUI();
    }
}
